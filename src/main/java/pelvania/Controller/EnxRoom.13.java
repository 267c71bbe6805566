package pelvania.Controller;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

/**
 * Room state for a signaling session. Signaling callbacks arrive here and are passed on to the
 * registered observers on the activity's UI thread; mState carries the connection state as a
 * string.
 */
public class EnxRoom implements EnxSignalingObserver {

        private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;
        protected volatile Activity mActivity;
        private EnxRtc enxRtc;
        private EnxSignaling enxSignaling;
        public VideoCapturer mVideoCapturer;
        private String localStreamID, clientName;
        private volatile String mState = "kUninitialized";
        private VideoSource mVideoSource;
        private boolean mVideoStopped = false, mRemoteVideoStopped = false;

        private JSONObject roomMetadata;
        protected JSONObject eventState;
        private JSONObject whoAmI;
        private JSONArray userList;
        protected boolean appIsInBackground;
        private boolean mBatteryUpdate, isNetworkSwitch;
        protected boolean isChatOnly, isBreakoutRoom, isAudioOnlyRoom;
        private int mFrameRate;
        private int mMaxHeightSupported;
        private int  mMaxWidthSupported;
        private int audioTalkerCount;
        private int videoTalkerCount;
        /**
         * Starts at -1 and is passed unchanged as the audio and video counts in setTalkerCount.
         */
        private int talkerCountByUser = -1;
        private String previousNetwork;

        private JSONArray localAdvancedOptions,serverAdvancedOptions;

        private EnxUtilityManager mEnxUtilityManager = null;
        List<String> clientList = new ArrayList<>();
        private boolean  proximitySensor =false;

        private Timer publishTimer, subscribeTimer, facialExpressionTimer,
                statsTimer, disconnectingTimer, subscribeReadyTimer, reConnectTimer,networkTimer;
        Timer userDataTimer;
        private String mRoomId;
        private EnxTalkerNotificationObserver mEnxTalkerNotificationObserver;
        private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();
        private ConcurrentHashMap<String, EnxStream> mLocalStream = new ConcurrentHashMap<>();

        private HashMap<String,String> storedProcessFloorRequest;
        private List<EnxStream> storedActiveList;
        protected JSONObject subscriptionJsonObject;

        private EnxBatteryLevelReceiver mEnxBatteryLevelReceiver;

    @Override
    public void onAcknowledgeUserAllowed(Object... args) {

        try {
            JSONObject ob = null;

            // A non-null payload is turned into text and parsed again with getJsonObject.
            if(args[0]!= null) {
                ob = getJsonObject(args[0].toString());
                triggerUserAllowed(ob);
            }else {
                triggerUserAllowed((JSONObject) args[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeUserDenied(Object... args) {
        try {
            // The payload is taken from args[1] when args[0] is null; a value that is not a
            // JSONObject throws ClassCastException, which is caught and printed.
            if(args[0]!=null) triggerUserDenied((JSONObject) args[0]);
            else triggerUserDenied((JSONObject) args[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserAwaited(Object... args) {
        try {

            if(args[0]!=null)  triggerUserAwaited((JSONObject) args[0]);
            else triggerUserAwaited((JSONObject) args[1]);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAckSubscribeTalkerNotification(JSONObject message) {
        try{

            triggerAcknowledgeSubscribeTalkerNotification(message);

        }catch (Exception e){

        }
    }

    @Override
    public void onAckUnsubscribeTalkerNotification(JSONObject message) {
        try{
            triggerAcknowledgeUnSubscribeTalkerNotification(message);
            // An exception in any step skips the rest, including the overlay removal and the log
            // line.
            for(int  i = 0 ;i<storedActiveList.size() ; i++){
                storedActiveList.get(i).mEnxPlayerView.removeAudioApiOverlayIcons();
            }
            mEnxUtilityManager.d(EnxConstant.LogId,"onAckUnsubscribeTalkerNotification");
        }catch (Exception e){
        }
    }

    /**
     * Observer calls go to the UI thread; with no activity the event is dropped. The observer is
     * read when the runnable runs, not when it is posted.
     */
    private void triggerAcknowledgeSubscribeTalkerNotification(final JSONObject mObj){
        if(mActivity != null) mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mEnxTalkerNotificationObserver!= null) mEnxTalkerNotificationObserver.onAckSubscribeTalkerNotification(mObj);
            }
        });
    }
    private void triggerAcknowledgeUnSubscribeTalkerNotification(final JSONObject mObj){
        if(mActivity != null) mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mEnxTalkerNotificationObserver!= null) mEnxTalkerNotificationObserver.onAckUnsubscribeTalkerNotification(mObj);
            }
        });
    }

    private void triggerSpeakerNotification(final JSONObject mObj){
        if(mActivity != null) mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mEnxTalkerNotificationObserver!= null) mEnxTalkerNotificationObserver.onTalkerNtification(mObj);
            }
        });
    }

    @Override
    public void onAcknowledgeLiveRecordingStart(Object... args) {

        try {
            // A non-null first argument records "liverecordingstarted"; otherwise
            // "liverecordingstart" is stored, the same value a stop stores.
            if(args[0]!= null) {
                eventState.put("liverecordingstart","liverecordingstarted");
                triggerAcknowledgeStreamingStartInRoom((JSONObject) args[0]);
            } else {
                eventState.put("liverecordingstart","liverecordingstart");
                triggerAcknowledgeStreamingStartInRoom((JSONObject) args[1]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeLiveRecordingStop(Object... args) {

        try {

            if(args[0]!= null) {
                eventState.put("liverecordingstart","liverecordingstart");
                triggerAcknowledgeStreamingStopInRoom((JSONObject) args[0]);
            } else {
                eventState.put("liverecordingstart","liverecordingstart");
                triggerAcknowledgeStreamingStopInRoom((JSONObject) args[1]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateChairControlStates(JSONObject data){
        try{
            // Both arrays must be present: a missing key throws here and the whole update is
            // skipped. clientList is emptied only when both are empty; otherwise ids are appended
            // to what is already held, so one id can appear more than once.
            if(data.getJSONArray("raisedHands").length()==0&&data.getJSONArray("approvedHands").length()==0){
                clientList.removeAll(clientList);
            }

            if(data.has("raisedHands")){
                roomMetadata.put("raisedHands",data.getJSONArray("raisedHands"));
                JSONArray hands = data.getJSONArray("raisedHands");
                if(hands.length()>0) {
                    for (int k = 0; k < hands.length(); k++) {

                        JSONObject order = hands.getJSONObject(k);
                        clientList.add(order.getString("clientId"));
                    }
                }
            }

            if(data.has("approvedHands")){
                roomMetadata.put("approvedHands",data.getJSONArray("approvedHands"));
                JSONArray hands = data.getJSONArray("approvedHands");
                if(hands.length()>0) {

                    // Only approved hands get a "grantedfloorrequest" entry; nothing here removes
                    // entries for hands that are no longer approved.
                    for (int k = 0; k < hands.length(); k++) {
                        JSONObject order = hands.getJSONObject(k);
                        clientList.add(order.getString("clientId"));
                        storedProcessFloorRequest.put(order.getString("clientId"),"grantedfloorrequest");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateWhoAmI(String role) {
        try {
                whoAmI().put("role",role);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overloaded by value type: a String sets "role", a boolean sets "audioMuted". Ids match
     * ignoring case, every match is updated, and a null id does nothing.
     */
    private void updateUserList(String value, String clientId) {
        if(null!=clientId) {
            try {
                for (int i = 0; i < userList.length(); i++) {
                    JSONObject user = userList.getJSONObject(i);
                    if(user.getString("clientId").equalsIgnoreCase(clientId)) {
                        user.put("role", value);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void updateUserList(boolean value, String clientId) {
        if(null!=clientId) {
            try {
                for (int i = 0; i < userList.length(); i++) {
                    JSONObject user = userList.getJSONObject(i);
                    if(user.getString("clientId").equalsIgnoreCase(clientId)) {
                        user.put("audioMuted", value);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * When battery updates are on, {"id":"battery_updates","enable":true} is appended in place to
     * the existing "options" array and the same object is returned. data must then contain
     * "options", since optJSONArray gives null for a missing key.
     */
    private JSONObject parseAdvancedOptions(JSONObject data){
        if(mBatteryUpdate){
            JSONArray jsonArray = data.optJSONArray("options");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id","battery_updates");
                jsonObject.put("enable",true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return data;
    }

    /**
     * Every branch that can be reached sets isNetworkSwitch and returns true. Only a known type,
     * with the network available, can replace previousNetwork. Example: previousNetwork "wifi" and
     * type "WIFI" match ignoring case, so "wifi" is kept.
     */
    private boolean switchNetwork(String connectionType){
        if(!connectionType.equalsIgnoreCase("unknown")&&EnxUtils.isNetworkAvailable(mActivity)) {
            if(!connectionType.equalsIgnoreCase(previousNetwork)){
                previousNetwork = connectionType;
                isNetworkSwitch = true;
                return true;
            }else if(connectionType.equalsIgnoreCase(previousNetwork)){
                isNetworkSwitch = true;
                return true;
            }else {
                isNetworkSwitch = false;
                return false;
            }
        }else {
            isNetworkSwitch = true;
            return true;
        }
    }

    /**
     * mBatteryUpdate and the receiver's mBattery change only inside the posted runnable and only
     * when the advanced options observer is set. Until that runnable runs, parseAdvancedOptions
     * still sees the old value.
     */
    private void setLocalOptions(){
        try {
            for (int i = 0; i < localAdvancedOptions.length(); i++) {
                JSONObject object = localAdvancedOptions.getJSONObject(i);
                if(object.has("id")&&object.getString("id").equalsIgnoreCase("battery_updates")){
                    if(object.optBoolean("enable")){

                        // Registered for charger connect and disconnect and battery low and okay
                        // broadcasts.
                        IntentFilter ifilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
                        ifilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
                        ifilter.addAction(Intent.ACTION_BATTERY_LOW);
                        ifilter.addAction(Intent.ACTION_BATTERY_OKAY);
                        mEnxBatteryLevelReceiver = new EnxBatteryLevelReceiver(mEnxAdvancedOptionsObserver,this,mEnxUtilityManager);
                        if(mActivity!=null)mActivity.registerReceiver(mEnxBatteryLevelReceiver, ifilter);
                        if(mActivity!=null)mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mEnxAdvancedOptionsObserver!= null){
                                    mEnxAdvancedOptionsObserver.onAdvancedOptionsUpdate(getJsonObject("Battery updates event enabled"));
                                    mEnxBatteryLevelReceiver.mBattery =true;
                                    mBatteryUpdate = true;
                                }
                            }
                        });
                    }else {
                        // Unregistering needs both the observer and an existing receiver.
                        if(mEnxAdvancedOptionsObserver!= null&&mEnxBatteryLevelReceiver!=null){
                            if(mActivity!=null) { mActivity.unregisterReceiver(mEnxBatteryLevelReceiver);}
                        }
                        if(mActivity!=null)mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(mEnxAdvancedOptionsObserver!= null){
                                    mEnxAdvancedOptionsObserver.onAdvancedOptionsUpdate(getJsonObject("Battery updates event disabled"));
                                    // the receiver exists only once battery updates have been enabled
                                    if(mEnxBatteryLevelReceiver!=null) mEnxBatteryLevelReceiver.mBattery =true;
                                    mBatteryUpdate = false;
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopVideoTracksOnApplicationBackground(boolean pause,boolean capturer) {

        try {

            if (isConnected()==false){
                return;
            }
            if(isChatOnly) {
                return;
            }


            // The background flag is set before the audio-only and subscription checks, so it is
            // set even when no track is touched.
            appIsInBackground = true;

            if(mEnxUtilityManager!= null) {
                if (proximitySensor)
                mEnxUtilityManager.stopProximitySensors();
            }
        if(!isAudioOnlyRoom) {

            try {
                if (subscriptionJsonObject != null && subscriptionJsonObject.has("audio_video") && subscriptionJsonObject.has("audio_only")) {
                    // Together the two checks return whenever audio_video is false, whatever
                    // audio_only holds; when either key is missing the checks are skipped.
                    if (!subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                        return;
                    }
                    if (subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                        return;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            if(pause){
                mRemoteVideoStopped = true;
                if(enxSignaling!= null) {
                    // Remote video is paused by sending talkerCountByUser for audio and 0 for
                    // video; the foreground call restores video only while mRemoteVideoStopped
                    // stays set.
                    audioTalkerCount =talkerCountByUser;
                    videoTalkerCount = 0;
                    enxSignaling.setTalkerCount(talkerCountByUser,talkerCountByUser,0,true);
                }
            }

            if(capturer){
                if( mVideoSource!= null  )
                    mVideoStopped = true;

                if(mVideoCapturer!= null){

                    // Capture stops when selfmutevideo is absent or holds "selfmutevideo"; any
                    // other stored value leaves the camera running.
                    if(eventState.has("selfmutevideo")){
                        if(eventState.getString("selfmutevideo").equalsIgnoreCase("selfmutevideo")){
                            stopLocalStas();
                            mVideoCapturer.stopCapture();
                            enxSignaling.muteSelfVideo();
                        }
                    }else {
                        stopLocalStas();
                        mVideoCapturer.stopCapture();
                        enxSignaling.muteSelfVideo();
                    }


                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVideoTracksOnApplicationForeground(boolean audio,boolean video) {

        try {

            if (isConnected()==false){
                return;
            }
            if(isChatOnly) {
                return;
            }
            appIsInBackground = false;

            if(mEnxUtilityManager!= null && mActivity != null) {
                if (proximitySensor)
                mEnxUtilityManager.startProximitySensors(mActivity.getApplicationContext());
            }


            if(!isAudioOnlyRoom) {

                try {
                    if (subscriptionJsonObject != null && subscriptionJsonObject.has("audio_video") && subscriptionJsonObject.has("audio_only")) {
                        if (!subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                            return;
                        }
                        if (subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                            return;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }

                if(audio){
                    // Talker counts are resent only if the background call paused remote video, so
                    // a foreground without that pause sends nothing.
                    if(enxSignaling!= null&&mRemoteVideoStopped) {
                        mRemoteVideoStopped = false;
                        audioTalkerCount =talkerCountByUser;
                        videoTalkerCount = talkerCountByUser;
                        enxSignaling.setTalkerCount(talkerCountByUser,talkerCountByUser,talkerCountByUser,true);
                    }
                }


                if(video){
                    // The camera restarts only when the background call set mVideoStopped, which
                    // it does only while mVideoSource is non-null. Capture resumes at
                    // mMaxWidthSupported by mMaxHeightSupported at mFrameRate.
                    if (  mVideoSource != null && mVideoStopped ) {
                        mVideoStopped = false;


                    if (  mVideoCapturer != null) {
                            if(eventState.has("selfmutevideo")){
                                if(eventState.getString("selfmutevideo").equalsIgnoreCase("selfmutevideo")){
                                    mVideoCapturer.startCapture(mMaxWidthSupported,mMaxHeightSupported,mFrameRate);
                                    enxSignaling.unMuteSelfVideo();
                                    setPublisherResolution();
                                }

                            }else {
                                mVideoCapturer.startCapture(mMaxWidthSupported,mMaxHeightSupported,mFrameRate);
                                enxSignaling.unMuteSelfVideo();
                                setPublisherResolution();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disconnectingConnection(int error) {
        try {
            if (disconnectingTimer != null) {
                disconnectingTimer.cancel();
                disconnectingTimer = null;
            }

            if (statsTimer != null) {
                statsTimer.cancel();
                statsTimer = null;
            }
            if (publishTimer != null) {
                publishTimer.cancel();
                publishTimer = null;
            }
            if (subscribeTimer != null) {
                subscribeTimer.cancel();
                subscribeTimer = null;
            }

            if (subscribeReadyTimer != null) {
                subscribeReadyTimer.cancel();
                subscribeReadyTimer = null;
            }
            if (reConnectTimer != null) {
                reConnectTimer.cancel();
                reConnectTimer = null;
            }
            if (networkTimer != null) {
                networkTimer.cancel();
                networkTimer = null;
            }

            if (userDataTimer != null) {
                userDataTimer.cancel();
                userDataTimer = null;
            }

            if (facialExpressionTimer != null) {
                facialExpressionTimer.cancel();
                facialExpressionTimer = null;
            }
            // A breakout room keeps the utility manager running.
            if (mEnxUtilityManager != null && !isBreakoutRoom) {
                mEnxUtilityManager.stop();
            }


            // Timers are cancelled and nulled on every call, even when the room is already
            // uninitialized or disconnecting, so repeated calls only repeat the cheap part.
            if (mState.equalsIgnoreCase("kUninitialized") ||
                    mState.equalsIgnoreCase("kDisconnected") ||
                    mState.equalsIgnoreCase("kDisconnecting")) {
                return;
            }
            doDisconnect(error);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids match ignoring case. The two video option ids go to the server list and battery_updates
     * to the local list; other ids are dropped. Entries are appended, so parsing the same options
     * twice stores them twice.
     */
    private void parseOptions(JSONArray options){
        try {
            for (int i = 0; i < options.length(); i++) {
                JSONObject object = options.getJSONObject(i);
                if(object.has("id")){

                    String id = object.getString("id");
                    if(id.equalsIgnoreCase("notify-video-resolution-change")){
                        serverAdvancedOptions.put(object);
                    }else if(id.equalsIgnoreCase("publisher-video-bw-update")){
                        serverAdvancedOptions.put(object);
                    }else if(id.equalsIgnoreCase("battery_updates")){
                        localAdvancedOptions.put(object);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Every fsDetails field is read with getString, so a missing key throws JSONException to the
     * caller. The same callInfo object sits both inside fsDetails and at the top level, so a
     * change to one shows in both.
     */
    private JSONObject setFileObject(JSONObject data, String service_id, String conf_num) throws JSONException {

        JSONObject object = new JSONObject();
        object.put("hostName", data.getString("hostName"));
        object.put("port", data.getString("port"));
        object.put("ssl", data.getString("ssl"));
        object.put("url", data.getString("url"));
        object.put("maxSize", data.getString("maxSize"));

        JSONObject json = new JSONObject();
        JSONObject json1 = new JSONObject();
        json1.put("call_num", localStreamID);
        json1.put("room_id", mRoomId);
        json1.put("service_id", service_id);
        json1.put("conf_num", conf_num);
        json1.put("userName", clientName);
        json.put("isMobile", true);
        object.put("callInfo", json1);
        json.put("fsDetails", object);
        json.put("callInfo", json1);

        return json;

    }

    /**
     * State moves to kDisconnecting before any teardown, so a second disconnectingConnection call
     * made meanwhile returns after cancelling timers instead of tearing down twice. Every remote
     * stream gets a removal event before the map is cleared; the ConcurrentHashMap key set can be
     * walked while other threads change the map.
     */
    private  void doDisconnect(int error) {

        mState = "kDisconnecting";
        Set<String> keyset = mRemoteStream.keySet();
        mEnxUtilityManager.d(EnxConstant.LogId,"keyset size : "+ keyset.size());
        for (String key : keyset) {
            EnxStream remoteStream = mRemoteStream.get(key);
            triggerStreamRemoved(remoteStream,key);
        }

        if (mRemoteStream != null && mRemoteStream.size() > 0) {
            mRemoteStream.clear();
        }
        mEnxUtilityManager.d(EnxConstant.LogId,"remoteStream cleared : "+mRemoteStream.size() + " mLocalStream size "+mLocalStream.size());

        // With a local stream, unpublish runs before the signaling disconnect. In this branch the
        // state becomes kDisconnected only after destroyAllObject; in the other branch it is set
        // before.
        if(mLocalStream.size() > 0) {
            unpublish();

            if(enxSignaling!= null) {
                enxSignaling.disconnect();
            }

            destroyAllObject(error);
            mState = "kDisconnected";

            return;
        }else {

            if(enxSignaling!= null) {
                enxSignaling.disconnect();
            }

            mState = "kDisconnected";

            destroyAllObject(error);


            return;

        }
    }

    protected void setRtcObject(EnxRtc room) {
        enxRtc = room;
    }
}
