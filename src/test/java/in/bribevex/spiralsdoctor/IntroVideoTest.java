/*
 * Robolectric tests of the intro video that a temporary doctor records after signing in. The
 * @Before method installs a front camera and grants camera and audio permissions. recordIntro then
 * signs in, starts the preview surface, and records and stops a clip to reach DisplayActivity. One
 * test submits the clip and checks the pending-verification screen, the stored video and that back
 * leads to sign-in. The other empties the recorded file and expects the server's refusal toast
 * with no next activity started.
 */
package in.bribevex.spiralsdoctor;

import static in.bribevex.spiralsdoctor.ProfileTest.signIn;
import static in.bribevex.spiralsdoctor.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.TextureView;
import android.widget.Button;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.FileOutputStream;

import in.bribevex.spiralsdoctor.activity.MainActivity;
import in.bribevex.spiralsdoctor.activity.home.TempararyLogin;
import in.bribevex.spiralsdoctor.activity.login.SignInActivity;
import in.bribevex.spiralsdoctor.activity.video_record.DisplayActivity;
import in.bribevex.spiralsdoctor.activity.video_record.VideoRecoding;
import stubserver.StubServer;

public class IntroVideoTest extends TestSupport {

    /** The device: a front camera, and the permissions granted. */
    @Before
    public void camera() {
        // The camera and microphone permissions are granted up front so the recorder does not stop
        // to request them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1280, 720)).build());
        // A single front camera with id "1", sensor orientation 270 and one 1280 by 720 output
        // size is registered with the shadow CameraManager.
        shadowOf((CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE)).addCamera("1", front);
    }

    /** Signs in as the seeded temporary doctor and records a video; returns the screen that plays it. */
    static DisplayActivity recordIntro() {
        // These credentials sign in as doctor 4, the temporary doctor, whose next screen is the
        // recorder.
        VideoRecoding recorder = (VideoRecoding) next(signIn("vikram@clinic.example", "secret123"));
        TextureView preview = recorder.findViewById(R.id.texture);
        preview.setSurfaceTexture(new SurfaceTexture(0));
        // A SurfaceTexture is attached and the listener is called directly with a 720 by 1280
        // size, since no real surface becomes available in the test.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(preview.getSurfaceTexture(), 720, 1280);
        // Running the main looper lets the work started by the surface callback finish before
        // recording.
        ShadowLooper.idleMainLooper();
        Button record = recorder.findViewById(R.id.btn_record);
        record.performClick();
        // The record button's text turns to the Stop string once recording is under way; the
        // second click stops it and opens DisplayActivity.
        waitFor("recording", () -> record.getText().toString().equals(recorder.getString(R.string.Stop)));
        record.performClick();
        return (DisplayActivity) next(recorder);
    }

    @Test
    public void aTemporaryDoctorRecordsAndUploadsAVideoThenWaitsForVerification() throws Exception {
        DisplayActivity display = recordIntro();
        display.findViewById(R.id.btn_submit_video).performClick();

        // Submitting passes through one more activity before TempararyLogin, so next is taken
        // twice.
        TempararyLogin pending = (TempararyLogin) next(next(display));
        assertEquals("Vikram", text(pending, R.id.input_fname));
        assertEquals("Family medicine", text(pending, R.id.input_exprtise));
        // The pending screen shows a dialog while verification is awaited.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        JSONObject doctor = StubServer.store().find("doctors", "id", "4");
        // The stored video file's bytes read as "intro clip", the content recorded in this
        // environment.
        assertEquals("intro clip", new String(StubServer.store().file(doctor.getString("video")).bytes));

        pending.onBackPressed();
        // Back from the pending screen leads to SignInActivity.
        assertTrue(next(pending) instanceof SignInActivity);
    }

    @Test
    public void anEmptyRecordingIsRefusedWithTheServersMessage() throws Exception {
        DisplayActivity display = recordIntro();
        // Opening and closing an output stream on the recorded file empties it, so the upload
        // carries no video data.
        new FileOutputStream(display.getIntent().getStringExtra("mOutputFilePath")).close();
        display.findViewById(R.id.btn_submit_video).performClick();
        waitFor("reply", () -> toastShown("Please record your video again"));
        // After the refusal, DisplayActivity starts no further activity.
        assertNull(shadowOf(display).peekNextStartedActivity());
    }
}
