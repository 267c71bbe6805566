/*
 * Runs an outgoing one-to-one video call screen. onCreate loads the stored user values, shows a
 * full-screen ringing dialog with a ringtone, and once permissions are granted initialize() joins
 * the room, puts the camera preview in the moderator frame and starts a 40-second no-answer timer.
 * EnxRtc and EnxRoom callbacks drive the rest: a connected room publishes the local stream, each
 * added remote stream is subscribed, a joining remote user stops the ringing, and the
 * active-talker list fills the participant frame. The shared flag checkCallconnect is read by the
 * timer, so an answer, a reject or any disconnect path stops it from opening the not-accepted
 * screen. roomDisconnect, the reject request, a local finish broadcast and onDestroy each end the
 * call.
 */
package in.bribevex.spiralsdoctor.enablex;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import pelvania.Controller.EnxActiveTalkerViewObserver;
import pelvania.Controller.EnxPlayerView;
import pelvania.Controller.EnxReconnectObserver;
import pelvania.Controller.EnxRoom;
import pelvania.Controller.EnxRoomObserver;
import pelvania.Controller.EnxRtc;
import pelvania.Controller.EnxStream;
import pelvania.Controller.EnxStreamObserver;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.video.Communication;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoConferenceActivity extends BaseActivity implements EnxRoomObserver, EnxStreamObserver, View.OnClickListener,
        EnxReconnectObserver, EnxActiveTalkerViewObserver {

    private static final String TAG = "Checkresponce";
    ImageView disconnect, mute, video, camera, volume;
    FrameLayout moderator, participant;
    EnxStream localStream;
    EnxRtc enxRtc;
    EnxPlayerView enxPlayerView;
    EnxPlayerView enxPlayerViewRemote;
    /**
     * Changed only by onVideoEvent, not by the video button, so it follows the state the room
     * reports; camera switching is ignored while it is true.
     */
    boolean isVideoMuted = false;
    /**
     * Flips on each camera switch and picks the icon to show; it starts true because the local
     * stream is assumed to open on the front camera.
     */
    boolean isFrontCamera = true;
    boolean isAudioMuted = false;
    boolean check_phoneaudio = false;
    EnxRoom enxRooms;
    /**
     * Request code for the permission dialog; onRequestPermissionsResult matches it with the
     * literal case 1, so both must change together.
     */
    int PERMISSION_ALL = 1;
    /**
     * Set once a touch listener has been added to an active-talker list, so later list updates do
     * not add another.
     */
    boolean touch = false;
    /**
     * All four are requested in one dialog, and the result handler reads exactly four result
     * entries in this order.
     */
    String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
    };
    RelativeLayout rl;
    RecyclerView mRecyclerView;
    ProgressDialog progressDialog;
    Gson gson;
    Ringtone ringtoneSound;
    /**
     * True once the call is answered or ended by any path; the no-answer timer reads it when it
     * expires and does nothing if it is true.
     */
    boolean checkCallconnect = false;
    /**
     * Ringing dialog created in Open_QRCode; it is dismissed on answer, reconnect, reject and
     * destroy.
     */
    Dialog consulted_dialog;
    SharedPreferences sharedpreferences;
    /**
     * Filled from shared preferences in getPreviousIntent, each defaulting to an empty string;
     * name joins first and last name for the local stream.
     */
    String token,Patient_Name,name,first_Name = "",last_Name = "",User_id = "",User_type_id = "",spin_aspatient_id = "",appinstallyes = "";

    /**
     * Closes this screen when another component sends the local broadcast registered in onCreate;
     * onDestroy unregisters it, so the two calls stay paired.
     */
    private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("lifecycle", "BroadcastReceiver invoked");
            finish();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conference);
        // Must run before initialize(), because token and name are read there for joinRoom and the
        // stream settings.
        getPreviousIntent();
        // Creates consulted_dialog and ringtoneSound. Later callbacks and onDestroy call the
        // dialog without a null check, so this must run before initialize().
        Open_QRCode();
        // initialize() runs here only when all permissions are already held; otherwise it is
        // deferred to onRequestPermissionsResult after the user answers the dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissions(this, PERMISSIONS)) {
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            } else {
                initialize();
            }
        }
        // Registered with the application context and removed in onDestroy; a second register
        // without unregister would deliver the broadcast twice.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, new IntentFilter("yourpackagename.ACTION_FINISH"));
    }

    @Override
    public void onRoomConnected(EnxRoom enxRoom, JSONObject roomMetaData) {
        Log.e(TAG, "onRoomConnected" + roomMetaData);
        // Every later room call (subscribe, device switch, disconnect, pause handling) goes
        // through this stored reference, so those paths do nothing until this callback arrives.
        this.enxRooms = enxRoom;
        if (!(enxRoom == null)) {
            // The local stream was created by joinRoom before the connection existed; it can only
            // be published now that the room is connected.
            this.enxRooms.publish(localStream);
            this.enxRooms.setReconnectObserver(this);
            this.enxRooms.setActiveTalkerViewObserver(VideoConferenceActivity.this);
        }
    }

    @Override
    public void onRoomError(JSONObject error) {
        Log.e(TAG, "onRoomError" + error);
        // A room error ends the screen; onDestroy then does the cleanup and sends the call-ended
        // state.
        Toast.makeText(this, error.optString("msg"), Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onUserConnected(JSONObject roomMetaData) {
        Log.e(TAG, "onUserConnected" + roomMetaData);
        // Marks the call answered so the running 40-second timer will not open the not-accepted
        // screen.
        checkCallconnect = true;
        if (!(ringtoneSound == null)) {
            ringtoneSound.stop();
        }
        consulted_dialog.dismiss();
    }

    @Override
    public void onUserDisConnected(JSONObject roomMetaData) {
        Log.e(TAG, "onUserDisConnected" + roomMetaData);
        // The other side leaving ends this side too; roomDisconnect leaves the room and
        // onRoomDisConnected then closes the screen.
        roomDisconnect();
    }

    @Override
    public void onPublishedStream(EnxStream enxStream) {
        Log.e(TAG, "onPublishedStream" + enxStream);
    }

    @Override
    public void onUnPublishedStream(EnxStream enxStream) {
        Log.e(TAG, "onUnPublishedStream" + enxStream);
    }

    @Override
    public void onStreamAdded(EnxStream enxStream) {
        if (!(enxStream == null)) {
            Log.e(TAG, "onStreamAdded" + enxStream);
            // Each remote stream is subscribed as soon as it is announced; its video reaches the
            // screen through the list passed to onActiveTalkerList.
            enxRooms.subscribe(enxStream);
        }
    }

    @Override
    public void onSubscribedStream(EnxStream enxStream) {
        Log.e(TAG, "onSubscribedStream" + enxStream);
    }

    @Override
    public void onUnSubscribedStream(EnxStream enxStream) {
        Log.e(TAG, "onUnSubscribedStream" + enxStream);
    }

    @Override
    public void onRoomDisConnected(JSONObject response) {
        Log.e(TAG, "onRoomDisConnected" + response);
        // Final step of a normal hang-up started by roomDisconnect; finishing here triggers
        // onDestroy.
        finish();
    }

    @Override
    public void onEventError(JSONObject error) {
        Log.e(TAG, "onEventError" + error);
        // Unlike onRoomError, an event error only shows the message and keeps the call running.
        Toast.makeText(this, error.optString("msg"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEventInfo(JSONObject info) {
        Log.e(TAG, "onEventInfo" + info);
    }

    @Override
    public void onNotifyDeviceUpdate(String s) {
        Log.e(TAG, "onNotifyDeviceUpdate" + s);
    }

    @Override
    public void onAcknowledgedSendData(JSONObject jsonObject) {
        Log.e(TAG, "onAcknowledgedSendData" + jsonObject);
    }

    @Override
    public void onMessageReceived(JSONObject jsonObject) {
        Log.e(TAG, "onMessageReceived" + jsonObject);
    }

    @Override
    public void onUserDataReceived(JSONObject jsonObject) {
        Log.e(TAG, "onUserDataReceived" + jsonObject);
    }

    @Override
    public void onSwitchedUserRole(JSONObject jsonObject) {
        Log.e(TAG, "onSwitchedUserRole" + jsonObject);
    }

    @Override
    public void onUserRoleChanged(JSONObject jsonObject) {
        Log.e(TAG, "onUserRoleChanged" + jsonObject);
    }

    @Override
    public void onConferencessExtended(JSONObject jsonObject) {
        Log.e(TAG, "onConferencessExtended" + jsonObject);
    }

    @Override
    public void onConferenceRemainingDuration(JSONObject jsonObject) {
        Log.e(TAG, "onConferenceRemainingDuration" + jsonObject);
    }

    @Override
    public void onAckDropUser(JSONObject jsonObject) {
        Log.e(TAG, "onAckDropUser" + jsonObject);
    }

    @Override
    public void onAckDestroy(JSONObject jsonObject) {
        Log.e(TAG, "onAckDestroy" + jsonObject);
    }

    @Override
    public void onRoomAwaited(EnxRoom enxRoom, JSONObject jsonObject) {
        Log.e(TAG, "Check-onRoomAwaited " + jsonObject);
    }

    @Override
    public void onUserAwaited(JSONObject jsonObject) {
        Log.e(TAG, "Check-onUserAwaited " + jsonObject);
    }

    @Override
    public void onAckForApproveAwaitedUser(JSONObject jsonObject) {
        Log.e(TAG, "Check-onAckForApproveAwaitedUser " + jsonObject);
    }

    @Override
    public void onAckForDenyAwaitedUser(JSONObject jsonObject) {
        Log.e(TAG, "Check-onAckForDenyAwaitedUser " + jsonObject);
    }

    @Override
    public void onAudioEvent(JSONObject jsonObject) {
        Log.e(TAG, "onAudioEvent" + jsonObject);
        try {
            jsonObject.getString("msg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoEvent(JSONObject jsonObject) {
        Log.e(TAG, "onVideoEvent" + jsonObject);
        try {
            // A missing "msg" key throws JSONException, caught below, leaving icon and flag
            // unchanged; for example "Video Off" sets the off icon and isVideoMuted true, so the
            // next tap on the video button sends muteSelfVideo(false).
            String data = jsonObject.getString("msg");
            if (data.equalsIgnoreCase("Video On")) {
                video.setImageResource(R.drawable.ic_videocam);
                isVideoMuted = false;
            } else if (data.equalsIgnoreCase("Video Off")) {
                video.setImageResource(R.drawable.ic_videocam_off);

                isVideoMuted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedData(JSONObject jsonObject) {
        Log.e(TAG, "onReceivedData" + jsonObject);
    }

    @Override
    public void onRemoteStreamAudioMute(JSONObject jsonObject) {
        Log.e(TAG, "onRemoteStreamAudioMute" + jsonObject);
    }

    @Override
    public void onRemoteStreamAudioUnMute(JSONObject jsonObject) {
        Log.e(TAG, "onRemoteStreamAudioUnMute" + jsonObject);
    }

    @Override
    public void onRemoteStreamVideoMute(JSONObject jsonObject) {
        Log.e(TAG, "onRemoteStreamVideoMute" + jsonObject);
    }

    @Override
    public void onRemoteStreamVideoUnMute(JSONObject jsonObject) {
        Log.e(TAG, "onRemoteStreamVideoUnMute" + jsonObject);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.disconnect:
                roomDisconnect();
                break;
            case R.id.camera:
                // Ignored before initialize() has created the stream and while video is muted;
                // each tap toggles the camera and swaps the icon between rear and front.
                if (localStream != null && !isVideoMuted) {
                    if (isFrontCamera) {
                        localStream.switchCamera();
                        camera.setImageResource(R.drawable.rear_camera);
                        isFrontCamera = false;
                    } else {
                        localStream.switchCamera();
                        camera.setImageResource(R.drawable.front_camera);
                        isFrontCamera = true;
                    }
                }
                break;
            case R.id.mute:
                if (localStream != null) {
                    // The flag is flipped locally right away, unlike video; while muted the button
                    // shows the unmute icon, the action the next tap will take.
                    if (!isAudioMuted) {
                        isAudioMuted = true;
                        mute.setImageResource(R.drawable.unmute);
                        localStream.muteSelfAudio(true);
                    } else {
                        isAudioMuted = false;
                        mute.setImageResource(R.drawable.mute);
                        localStream.muteSelfAudio(false);
                    }
                }
                break;
            case R.id.video:
                // isVideoMuted is updated from onVideoEvent
                if (localStream != null) {
                    if (!isVideoMuted) {
                        localStream.muteSelfVideo(true);
                    } else {
                        localStream.muteSelfVideo(false);
                    }
                }
                break;
            case R.id.volume:
                // The device list comes from the connected room, so the dialog only opens after
                // onRoomConnected.
                if (enxRooms != null) {
                    showRadioButtonDialog();
                }
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so OR-ing the four results
                // gives 0 only when all are granted; for example 0|0|-1|0 is -1 and the else
                // branch shows the toast.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED && (grantResults[0]
                        | grantResults[1] | grantResults[2] | grantResults[3]) == PackageManager.PERMISSION_GRANTED) {
                    initialize();
                } else {
                    Toast.makeText(this, "Please enable permissions to further proceed.", Toast.LENGTH_SHORT).show();
                    // Permission request was denied.
                }
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not finished; REORDER_TO_FRONT brings the
        // existing main screen forward and leaves the call screen, still in its room, behind it.
        Intent intent=new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setClassName(this, "in.bribevex.spiralsdoctor.activity.MainActivity");
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!(enxRooms == null)) {
            // Pauses video tracks while the screen is in the background; onResume restarts them
            // with the same two flags, and both skip the call when no room is held yet.
            enxRooms.stopVideoTracksOnApplicationBackground(true, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!(enxRooms == null)) {
            enxRooms.startVideoTracksOnApplicationForeground(true, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("lifecycle", "onDestroy invoked");
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
        // A 40-second timer may still be running after the screen is gone; setting the flag makes
        // its onFinish do nothing.
        checkCallconnect = true;
        if (!(ringtoneSound == null)) {
            ringtoneSound.stop();
        }
        // The dialog is attached to this activity's window, so it is dismissed here before the
        // activity goes away.
        consulted_dialog.dismiss();
        // roomDisconnect may already have released and nulled these views, which is why each
        // release is guarded.
        if (!(enxPlayerViewRemote == null)) {
            enxPlayerViewRemote.release();
        }
        if (!(enxPlayerView == null)) {
            enxPlayerView.release();
        }
        if (!(localStream == null)) {
            localStream.detachRenderer();
        }
        if (!(enxRooms == null)) {
            // A screen closed by reject or by the no-answer timer leaves the room too.
            if (enxRooms.isConnected()) {
                enxRooms.disconnect();
            }
            enxRooms = null;
        }
        if (!(enxRtc == null)) {
            enxRtc = null;
        }
        try {
            // A NullPointerException from the call-state notification is caught so the remaining
            // teardown still completes.
            Communication.getInstance().notifyCallState(Communication.CallState.CALL_ENDED);
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
            finish();
        }

        finish();

    }

    private void initialize() {
        if (!checkCallconnect) {
            // Give up after 40 seconds if the other side has not joined
            new CountDownTimer(40000, 1000) {
                public void onTick(long millisUntilFinished) {
                    System.out.println("millisUntilFinished" + millisUntilFinished / 1000);
                }

                public void onFinish() {
                    System.out.println("checkCallconnect" + checkCallconnect);
                    if (!checkCallconnect) {
                        Intent intent=new Intent(VideoConferenceActivity.this,CallNotAccept.class);
                        startActivity(intent);
                        finishActivity();
                    }
                }
            }.start();
        }
        // setUI must run before setClickListener, which attaches listeners to the views it looks
        // up.
        setUI();
        setClickListener();
        gson = new Gson();
        enxRtc = new EnxRtc(this, this, this);
        // joinRoom returns the local stream at once while the room connection completes later in
        // onRoomConnected, which publishes this same stream.
        localStream = enxRtc.joinRoom(token, getLocalStreamJsonObject(), getReconnectInfo(), new JSONArray());
        // The local preview renderer is attached to the stream and placed in the moderator frame;
        // onDestroy and roomDisconnect release it.
        enxPlayerView = new EnxPlayerView(this, EnxPlayerView.ScalingType.SCALE_ASPECT_BALANCED, true);
        localStream.attachRenderer(enxPlayerView);
        moderator.addView(enxPlayerView);
        progressDialog = new ProgressDialog(this);
        // Paired with the CALL_ENDED notification sent by roomDisconnect and onDestroy.
        Communication.getInstance().notifyCallState(Communication.CallState.CALL_STARTED);
    }

    private void setClickListener() {
        disconnect.setOnClickListener(this);
        mute.setOnClickListener(this);
        video.setOnClickListener(this);
        camera.setOnClickListener(this);
        volume.setOnClickListener(this);

        // The local preview frame gets an OnDragTouchListener, so touches on it are handled there
        // rather than by the buttons.
        moderator.setOnTouchListener(new OnDragTouchListener(moderator));

    }

    private void setUI() {
        moderator = (FrameLayout) findViewById(R.id.moderator);
        participant = (FrameLayout) findViewById(R.id.participant);
        disconnect = (ImageView) findViewById(R.id.disconnect);
        mute = (ImageView) findViewById(R.id.mute);
        video = (ImageView) findViewById(R.id.video);
        camera = (ImageView) findViewById(R.id.camera);
        volume = (ImageView) findViewById(R.id.volume);
        rl = (RelativeLayout) findViewById(R.id.rl);

    }

    /**
     * Asks for audio, video and a data channel, starting unmuted, with video between 320x180 and
     * 1280x720, both 16:9. A JSONException stops filling and returns the object with the keys
     * added so far.
     */
    private JSONObject getLocalStreamJsonObject() {
        JSONObject object = new JSONObject();
        JSONObject videoSize = new JSONObject();
        try {
            object.put("audio", true);
            object.put("video", true);
            object.put("data", true);
            videoSize.put("minWidth", 320);
            videoSize.put("minHeight", 180);
            videoSize.put("maxWidth", 1280);
            videoSize.put("maxHeight", 720);
            object.put("videoSize", videoSize);
            object.put("audioMuted", false);
            object.put("videoMuted", false);
            // With no stored names this is a single space, since name always joins first and last
            // name with one.
            object.put("name", name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private void getPreviousIntent() {
        // All values come from shared preferences, not from the launching intent, and each falls
        // back to an empty string when absent.
        sharedpreferences = getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);

        User_id = sharedpreferences.getString("user_id", "");
        User_type_id = sharedpreferences.getString("user_type_id", "");
        first_Name = sharedpreferences.getString("first_name", "");
        last_Name = sharedpreferences.getString("last_name", "");
        token = sharedpreferences.getString("Token", "");
        Patient_Name = sharedpreferences.getString("Patient_Name", "");
        spin_aspatient_id = sharedpreferences.getString("spin_aspatient_id", "");
        appinstallyes = sharedpreferences.getString("appinstallyes", "");

        name = first_Name+" "+last_Name;

        // An empty appinstallyes value only raises a message; call setup still continues.
        if (appinstallyes.equalsIgnoreCase(""))
        {
            ToastMessage("User not installed app");
        }
    }

    public JSONObject getReconnectInfo() {
        JSONObject reconnectObject = new JSONObject();
        try {

            // Passed to joinRoom with the local stream settings: reconnection allowed with 3
            // attempts and a timeout_interval of 15, plus playerConfiguration for the players the
            // room creates.
            reconnectObject.put("allow_reconnect", true);
            reconnectObject.put("number_of_attempts", 3);
            reconnectObject.put("timeout_interval", 15);
            reconnectObject.put("activeviews", "view");
            JSONObject playerConfiguration = new JSONObject();
            playerConfiguration.put("audiomute", true);
            playerConfiguration.put("videomute", true);
            playerConfiguration.put("bandwidth", true);
            playerConfiguration.put("screenshot", true);
            playerConfiguration.put("avatar", true);
            // The icon colour is read from the app's colorPrimary resource, so it follows the
            // theme colour.
            playerConfiguration.put("iconColor", getResources().getColor(R.color.colorPrimary));
            playerConfiguration.put("iconHeight", 30);
            playerConfiguration.put("iconWidth", 30);
            playerConfiguration.put("avatarHeight", 200);
            playerConfiguration.put("avatarWidth", 200);
            reconnectObject.put("playerConfiguration", playerConfiguration);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return reconnectObject;
    }


    /**
     * Returns false at the first permission not granted; a null context or null array returns true
     * without checking.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void showRadioButtonDialog() {
        // Local list shadowing the name field; it holds a copy of the room's device names for
        // building the buttons.
        List<String> name = new ArrayList<String>();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.radiogroup);

        List<String> list = enxRooms.getDevices();
        for (int i = 0; i < list.size(); i++) {
            name.add(list.get(i));
        }
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radio_group);
        String select_audio_Id = enxRooms.getSelectedDevice();
        System.out.println("select_audio_Id" + select_audio_Id);
        // With no selected device reported, no buttons are added and the dialog is never shown.
        if (!(select_audio_Id == null)) {
            for (int i = 0; i < name.size(); i++) {
                RadioButton radioButton = new RadioButton(this);
                radioButton.setText(name.get(i));
                radioGroup.addView(radioButton);
                // Case-insensitive match, so the current device is preselected even if its letter
                // case differs from the list entry.
                if (select_audio_Id.equalsIgnoreCase(name.get(i))) {
                    radioButton.setChecked(true);
                }
            }
            dialog.show();
        }

        // The listener is set after the buttons are built, so preselecting the current device does
        // not call switchMediaDevice; only a user tap switches and closes the dialog.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (rb.getId() == checkedId) {
                        enxRooms.switchMediaDevice(rb.getText().toString());
                        dialog.dismiss();
                    }
                }
            }
        });


    }

    private void roomDisconnect() {
        // Set before leaving so the no-answer timer cannot fire after a hang-up.
        checkCallconnect = true;
        if (!(enxRooms == null)) {
            if (!(enxPlayerView == null)) {
                enxPlayerView.release();
                enxPlayerView = null;
            }
            if (!(enxPlayerViewRemote == null)) {
                enxPlayerViewRemote.release();
                enxPlayerViewRemote = null;
            }
            // The screen is not finished here; it closes when the room reports onRoomDisConnected.
            // Without a room there is nothing to leave, so the else branch finishes at once.
            enxRooms.disconnect();
            Communication.getInstance().notifyCallState(Communication.CallState.CALL_ENDED);
        } else {
            finish();
        }

    }

    @Override
    public void onReconnect(String status) {
        Log.e(TAG, "onReconnect" + status);
        // A reconnect status ends the ringing state as well, since the call was already connected.
        if (!(ringtoneSound == null)) {
            ringtoneSound.stop();
        }
        consulted_dialog.dismiss();
        try {
            // "Reconnecting" shows the progress dialog that onUserReconnectSuccess later hides;
            // any other status only shows a toast.
            if (status.equalsIgnoreCase("Reconnecting")) {
                progressDialog.setMessage("Wait, Reconnecting");
                progressDialog.show();
            } else {
                Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    public void onUserReconnectSuccess(EnxRoom enxRoomReconnect, JSONObject jsonObject) {
        Log.e(TAG, "onUserReconnectSuccess" + jsonObject);
        // progressDialog is created in initialize(), so this assumes a join has already happened.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Toast.makeText(this, "Reconnect Success", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAckPinUsers(JSONObject jsonObject) {
        Log.e(TAG, "onAckPinUsers" + jsonObject);
    }

    @Override
    public void onAckUnpinUsers(JSONObject jsonObject) {
        Log.e(TAG, "onAckUnpinUsers" + jsonObject);
    }

    @Override
    public void onPinnedUsers(JSONObject jsonObject) {
        Log.e(TAG, "onPinnedUsers" + jsonObject);
    }

    @Override
    public void onActiveTalkerList(RecyclerView recyclerView) {
        Log.e(TAG, "onActiveTalkerListjsonObject");
        mRecyclerView = recyclerView;
        // The participant frame always holds at most the latest list, or nothing when the list is
        // null.
        if (recyclerView == null) {
            participant.removeAllViews();
        } else {
            participant.removeAllViews();
            participant.addView(recyclerView);
        }
        // Only the first non-null list receives the touch listener; a new list object passed later
        // gets none, because touch stays true.
        if (touch) {
            return;
        }
        if (!(mRecyclerView == null)) {
            touch = true;
            mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Returning false means the list never takes over touches, so its item views
                    // still receive them.
                    return false;
                }

            });

        }

    }


    public void Open_QRCode() {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = layoutInflaterAndroid.inflate(R.layout.tranparant_dialog, null);

        ImageButton store = (ImageButton) mView.findViewById(R.id.bt_reject_call);

        TextView Consulted_patient_name = mView.findViewById(R.id.tv_patient_name);

        // Full-screen, bottom-aligned and not cancelable, so Back cannot dismiss the ringing
        // screen; it closes only on answer, reconnect, reject or destroy.
        consulted_dialog = new Dialog(this, R.style.MaterialDialogSheet);
        consulted_dialog.setContentView(mView);
        consulted_dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        consulted_dialog.getWindow().setGravity(Gravity.BOTTOM);
        consulted_dialog.show();
        consulted_dialog.getWindow().setDimAmount((float) 0.1);
        consulted_dialog.setCancelable(false);

        Consulted_patient_name.setText("Ringing");

        // Builds an android.resource URI for the bundled ringing tone; RingtoneManager may return
        // null, which is why play and every later stop are guarded.
        String uri = "android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.ringing_tone;
        Uri uri1 = Uri.parse(uri);
        ringtoneSound = RingtoneManager.getRingtone(getApplicationContext(), uri1);

        if (!(ringtoneSound == null)) {
            ringtoneSound.play();
        }


        store.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                      // The reject button does not leave the room itself; it asks the server to
                      // cancel the call and acts on the reply in Cancel_Video.
                      Cancel_Video();
                }
            });

    }

    public void Cancel_Video()
    {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.clinic-portal.example/calling/disconnectcall",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {


                        Log.e("Disconned_Not_Api", "=" + response);

                        try {
                            JSONObject root = new JSONObject(response);
                            // Only "200" ends the ringing and closes the screen; "440" logs out,
                            // and any other code or a network error leaves the ringing dialog up
                            // until the timer expires.
                            String resultCode = root.getString("resultCode");
                            if (resultCode.equalsIgnoreCase("200")) {
                                if (!(ringtoneSound == null)) {
                                    ringtoneSound.stop();
                                }
                                consulted_dialog.dismiss();
                                // Set before closing so the no-answer timer does nothing when it
                                // expires.
                                checkCallconnect = true;
                                finishActivity();
                            } else if (resultCode.equalsIgnoreCase("440")) {
                               Logout();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("Response", "=="+error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Form fields sent with the POST: the stored spin_aspatient_id and a fixed
                // user_type_id of "2".
                params.put("user_id", spin_aspatient_id);
                params.put("user_type_id", "2");

                Log.d("calldisconnected", "=="+params);
                return params;
            }
        };
        // Each attempt waits up to 50000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest);
    }

}
