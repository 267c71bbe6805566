/*
 * Tests video calls against the stub HTTP server and a signaling server. The doctor rings a
 * patient from check-in or from patient details, and the test plays the patient by joining the
 * room through a socket.io client with the participant token the ring created. Before each test
 * the device gets a front camera, a ringtone with a known length and granted permissions, and the
 * doctor is signed in with patient names in prefs. The tests then follow the call's status in the
 * video_calls table and the room events the patient's socket hears.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.hardware.Camera;
import android.net.Uri;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.prescription.PatientDetailsActivity;
import in.bribevex.spiralsdoctor.enablex.CallNotAccept;
import in.bribevex.spiralsdoctor.enablex.VideoConferenceActivity;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import stubserver.SignalingServer;
import stubserver.Store;
import stubserver.StubServer;

public class VideoCallTest extends TestSupport {

    @Before
    public void device() {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front-facing camera at index 0 gives the call screen a camera to find.
        ShadowCamera.addCameraInfo(0, front);
        Uri ringtone = Uri.parse("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ringing_tone);
        // Robolectric's media player can prepare only data sources that have registered MediaInfo.
        // Here that is a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), ringtone), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The permissions are granted up front, so the screens find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signedIn();
        prefs().edit().putString("first_name", "Asha").putString("last_name", "Rao")
                .putString("Patient_Name", "Ravi Kumar").putString("spin_aspatient_id", "1").commit();
    }

    /** Check-in of today's booking, from its row on the home screen. */
    private static Activity checkIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicks the check-in control on today's booking row on the home screen, then opens the
        // screen that the click starts.
        BookingsTest.bookingRow(main).findViewById(R.id.ll_movetoclinic).performClick();
        return next(main);
    }

    @Test
    public void callButton_ringsThePatientOnlyWithAVideoPlan() throws Exception {
        JSONObject booking = BookingsTest.booking("Ravi", LocalDate.now(), "booked");
        Activity form = checkIn();
        form.findViewById(R.id.bt_videoCall).performClick();
        // Without the video plan, the call button opens an alert dialog and writes no call row.
        Dialog premiumPlan = ShadowDialog.getLatestDialog();
        assertTrue(premiumPlan instanceof androidx.appcompat.app.AlertDialog && premiumPlan.isShowing());
        assertTrue(StubServer.store().table("video_calls").isEmpty());

        // Turns on doctor 1's video plan in the store, and the second check-in then rings the
        // patient.
        StubServer.store().find(Store.DOCTORS, "id", "1").put("is_videocalling", "1");
        form = checkIn();
        form.findViewById(R.id.bt_videoCall).performClick();
        assertTrue(next(form) instanceof VideoConferenceActivity);
        // The call row carries the booking's patient id.
        assertEquals(booking.getString("patient_id"), StubServer.store().table("video_calls").get(0).getString("patient_id"));
        // client_id appears on the moderator token once the doctor's app has joined the room.
        waitFor("the doctor in the room", () -> StubServer.store().find("video_tokens", "role", "moderator").has("client_id"));
    }

    /** With a video plan (made active here; home reads it), the video button of patient details rings the patient. */
    private static ActivityController<VideoConferenceActivity> ringFromPatientDetails() throws Exception {
        StubServer.store().find(Store.DOCTORS, "id", "1").put("is_videocalling", "1");
        // Building home is what copies is_videocalling into prefs. The wait below makes sure the
        // value is there before patient details reads it.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the plan", () -> "1".equals(prefs().getString("is_videocalling", "")));
        Activity details = Robolectric.buildActivity(PatientDetailsActivity.class, PatientDetailsTest.fromQueue(PrescriptionTest.todaysVisit())).setup().get();
        details.findViewById(R.id.bt_videoCall).performClick();
        waitFor("the call screen", () -> shadowOf(details).peekNextStartedActivity() != null);
        // The started intent is built here instead of through next, so the caller gets a
        // controller and can drive lifecycle steps.
        return Robolectric.buildActivity(VideoConferenceActivity.class, shadowOf(details).getNextStartedActivity()).setup();
    }

    /** "Ring again" on the no-answer screen rings once more. */
    private static VideoConferenceActivity ringAgain() {
        CallNotAccept noAnswer = Robolectric.buildActivity(CallNotAccept.class).setup().get();
        noAnswer.findViewById(R.id.bt_ring_again).performClick();
        return (VideoConferenceActivity) next(noAnswer);
    }

    /** What the room server answered the patient's join: who is in the room. */
    private final AtomicReference<JSONObject> joined = new AtomicReference<>();

    /** The test plays the patient's app: it joins the room with the token the ring gave it and notes what it hears. */
    private Socket patientJoins(List<String> heard) throws Exception {
        // The participant token is the one the ring wrote to the store.
        JSONObject join = new JSONObject().put("token", StubServer.store().find("video_tokens", "role", "participant").getString("token"));
        // forceNew gives this socket its own connection instead of a cached manager shared with
        // other sockets to the same URL.
        Socket patient = IO.socket(SignalingServer.url(), IO.Options.builder().setForceNew(true).build());
        // The patient joins on connect by emitting "token" with an ack. The ack stores the room's
        // answer, its first argument, in joined, which is an AtomicReference because the ack runs
        // on the socket's thread while the test polls from the main thread.
        patient.on(Socket.EVENT_CONNECT, args -> patient.emit("token", new Object[]{join}, (Ack) reply -> joined.set((JSONObject) reply[0])));
        // Each listener adds its event name to heard on the socket's thread, so a caller that
        // reads heard while events arrive passes a thread-safe list.
        for (String event : new String[]{"user-audio-muted", "user-video-muted", "user-disconnected"}) {
            patient.on(event, args -> heard.add(event));
        }
        patient.connect();
        waitFor("the patient in the room", () -> joined.get() != null);
        return patient;
    }

    @Test
    public void patientAnswersTheRingAndLeaving_endsTheCall() throws Exception {
        VideoConferenceActivity call = ringFromPatientDetails().get();
        Dialog ringing = ShadowDialog.getLatestDialog();
        assertTrue(ringing.isShowing());
        waitFor("the doctor in the room", () -> StubServer.store().find("video_tokens", "role", "moderator").has("client_id"));
        Socket patient = patientJoins(new ArrayList<>());
        // The first user the patient is told about is the doctor, in the moderator role.
        assertEquals("moderator", joined.get().getJSONArray("userList").getJSONObject(0).getString("role"));
        // The patient joining makes the doctor's app dismiss the ringing dialog.
        waitFor("the ringing to stop", () -> !ringing.isShowing());
        assertEquals("connected", StubServer.store().find("video_calls", "patient_id", "1").getString("status"));

        // The patient leaving is enough on its own to close the doctor's call screen.
        patient.disconnect();
        waitFor("the call screen to close", call::isFinishing);
    }

    @Test
    public void inCallButtons_muteForThePatient_andHangUp() throws Exception {
        VideoConferenceActivity call = ringFromPatientDetails().get();
        // A CopyOnWriteArrayList lets socket threads add events while waitFor reads them.
        List<String> heard = new CopyOnWriteArrayList<>();
        waitFor("the doctor in the room", () -> StubServer.store().find("video_tokens", "role", "moderator").has("client_id"));
        patientJoins(heard);
        ImageView video = call.findViewById(R.id.video);
        video.performClick();
        // Moves the main looper's clock past the half-second delay so the video-off change is
        // sent.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);  // the stream turns video off half a second later
        waitFor("video off", () -> heard.contains("user-video-muted"));
        // The button's icon switches to the video-off drawable.
        assertEquals(R.drawable.ic_videocam_off, shadowOf(video.getDrawable()).getCreatedFromResId());
        call.findViewById(R.id.mute).performClick();
        waitFor("microphone off", () -> heard.contains("user-audio-muted"));

        call.findViewById(R.id.disconnect).performClick();
        waitFor("the call screen to close", call::isFinishing);
        waitFor("the patient told", () -> heard.contains("user-disconnected"));
    }

    @Test
    public void noAnswerIn40Seconds_opensTheNoAnswerScreen_whoseRingAgainRingsAgain() throws Exception {
        VideoConferenceActivity call = ringFromPatientDetails().get();
        // Jumping the looper's clock forty seconds triggers the no-answer timeout without a real
        // wait.
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertEquals(CallNotAccept.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(call.isFinishing());

        ringAgain();
        // The second ring adds a second video_calls row, one row per ring.
        assertEquals(2, StubServer.store().table("video_calls").size());
    }

    @Test
    public void rejectWhileRinging_endsTheCall_andAnExpiredSessionSignsOut() throws Exception {
        ActivityController<VideoConferenceActivity> call = ringFromPatientDetails();
        waitFor("the doctor in the room", () -> StubServer.store().find("video_tokens", "role", "moderator").has("client_id"));
        // The reject button is inside the ringing dialog, which is the latest dialog shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_reject_call).performClick();
        waitFor("the call screen to close", call.get()::isFinishing);
        assertEquals("rejected", StubServer.store().find("video_calls", "patient_id", "1").optString("status"));
        // Destroying the call screen takes the doctor out of the room, so a patient who then joins
        // sees a one-user list.
        call.pause().stop().destroy();
        patientJoins(new ArrayList<>());
        waitFor("the doctor out of the room", () -> joined.get().optJSONArray("userList").length() == 1);

        // The server does not know this auth_key. Ringing again must open sign-in and write no new
        // call row, so the table keeps only the rejected call.
        prefs().edit().putString("auth_key", "expired").commit();  // ring again, with the session gone
        CallNotAccept noAnswer = Robolectric.buildActivity(CallNotAccept.class).setup().get();
        noAnswer.findViewById(R.id.bt_ring_again).performClick();
        waitFor("sign-in", () -> shadowOf(noAnswer).peekNextStartedActivity() != null);
        assertEquals("in.bribevex.spiralsdoctor.activity.login.SignInActivity", shadowOf(noAnswer).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, StubServer.store().table("video_calls").size());
    }
}
