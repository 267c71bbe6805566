package pelvania.Controller;

import android.app.Activity;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * Signalling events arrive here and are forwarded to the registered observers. Most handlers post
 * the callback to mActivity's UI thread, so if mActivity is null the event is dropped.
 */
public class EnxRoom implements EnxSignalingObserver {

    //! Room observer
    private EnxRoomObserver mEnxRoomObserver;

    private EnxStatsObserver mEnxStatsObserver;

    private EnxTalkerObserver mEnxTalkerObserver;

    private EnxReconnectObserver mEnxReconnectObserver;

    private EnxLogsObserver mEnxLogsObserver;

    private EnxScreenShareObserver mEnxScreenShareObserver;

    private EnxRecordingObserver mEnxRecordingObserver;

    private EnxLiveStreamingObserver mEnxLiveStreamingObserver;

    private EnxFileShareObserver mEnxFileShareObserver;

    private EnxBreakoutRoomObserver mEnxBreakoutRoomObserver;

    private EnxMuteRoomObserver mEnxMuteRoomObserver;

    private EnxBandwidthObserver mEnxBandwidthObserver;

    /**
     * This flag is static, so it applies to every EnxRoom instance at once. It decides whether
     * renderers created for screen shares show the stats overlay.
     */
    protected static boolean stasEnable = false;

    private EnxScreenShotObserver mEnxScreenShotObserver;

    private int mServerMaxVideoBW;

    private int mSelfMaxBW;

    private EnxStream publishedStream;

    /**
     * Volatile so that a change is seen by the threads that check it before posting to the UI
     * thread.
     */
    protected volatile Activity mActivity;

    private String mClientId;

    private String mToken;

    /**
     * Concurrent because streams are looked up both on the calling thread and inside UI-thread
     * runnables.
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();

    private HashMap<String, SessionDescription> LocalSDPHashMap = new HashMap<>();
    protected JSONObject mPlayerConfiguration;

    private EnxUtilityManager mEnxUtilityManager = null;

    private String roomDisconnected = "Room Disconnected";
    private SessionDescription localAnswerSdp;
    private EnxStream localAnswerStream;

    /**
     * Running index given to each announced file. It starts at 0 and goes up by one per
     * "fs-file-available" message.
     */
    private int fileIndex = 0;
    private List<JSONObject> availableFilesJSON;

    private MyPcObserver pcObsPublish;

    private String messageToUser = "";

    protected JSONObject eventState;
    private String mediaConfiguration;
    private boolean moderatorHardMuteActiveState;

    private void triggerScreenSharedStart(JSONObject response){
        try {
            // If annotations reads "screenshare_started" (any case), the response is the
            // acknowledgement of this client's own share request. Otherwise it announces a remote
            // participant's share, found in mRemoteStream by streamId.
            if (eventState.has("annotations") && eventState.getString("annotations").equalsIgnoreCase("screenshare_started")) {
                // A result of 0 is logged as success and anything else as failure. The observer
                // gets the acknowledgement either way.
                if (response.getInt("result") == 0) {
                    reportSuccessEventLogs("0000", "event_start_screenshare_success", "Screen shared Started", "Screen shared Started With :" + response.get("clientId"));
                } else {
                    reportErrorEventLogs("1145", "event_start_screenshare_failed", "Screen shared failed", "Strat Screen shared failed With :" + response.get("clientId"));
                }

                if (mEnxScreenShareObserver != null) {
                    mEnxScreenShareObserver.onStartScreenShareACK(response);
                }
            } else {
                // The stream object is reused, so media type, audio-only flag, mute reason and
                // aspect ratio are reset. This keeps values from its earlier use out of the share
                // view.
                final EnxStream stream = mRemoteStream.get(response.getString("streamId"));
                stream.setMediaType("");
                stream.mClientId = response.getString("clientId");
                stream.setAudioOnlyStream(false);
                String name = response.getString("name");
                // The name goes into the attributes map and through setName so that both places
                // hold the same value.
                stream.getAttributes().put("name",name);
                stream.setName(name);
                stream.setReasonForMuteVideo("");
                stream.setVideoAspectRatio("");

                // Player views must be built on the Android UI thread, so renderer creation is
                // posted there.
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (stream.mEnxPlayerView == null) {
                                EnxPlayerView remoteRenderer = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_FIT, true);
                                remoteRenderer.setPlayerViewOptions(mPlayerConfiguration);
                                stream.attachRenderer(remoteRenderer);
                                remoteRenderer.createScreenShotOverlayIcons();
                                remoteRenderer.setScreenShotObserver(mEnxScreenShotObserver);
                                if (EnxRoom.stasEnable) {
                                    remoteRenderer.createStatsOverlayIcons();
                                } else {
                                    remoteRenderer.removeStatsOverlayIcons();
                                }
                            } else {
                                stream.mEnxPlayerView.release();
                                stream.mEnxPlayerView = null;

                                EnxPlayerView remoteRenderer = new EnxPlayerView(mActivity,EnxPlayerView.ScalingType.SCALE_ASPECT_FIT, true);
                                remoteRenderer.setPlayerViewOptions(mPlayerConfiguration);
                                stream.attachRenderer(remoteRenderer);
                                remoteRenderer.createScreenShotOverlayIcons();

                                remoteRenderer.setScreenShotObserver(mEnxScreenShotObserver);

                                if (EnxRoom.stasEnable) {
                                    remoteRenderer.createStatsOverlayIcons();
                                } else {
                                    remoteRenderer.removeStatsOverlayIcons();
                                }
                            }

                            // The observer is called only after the renderer is attached, so it
                            // receives a stream with its view ready.
                            if (mEnxScreenShareObserver != null) {
                                mEnxScreenShareObserver.onScreenSharedStarted(stream);
                            }

                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void triggerScreenSharedStop(JSONObject response) {

        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject msg = new JSONObject();

                        // A mSelfMaxBW of 0 means no limit of our own, so the server maximum is
                        // sent. For example, self 0 and server 2048 sends 2048, while self 1024
                        // sends 1024.
                        if (mSelfMaxBW == 0) {
                            msg.put("maxVideoBW", mServerMaxVideoBW);
                        } else {
                            msg.put("maxVideoBW", mSelfMaxBW);
                        }

                        // The minimum bounds and audio maximum are sent as the string "120", while
                        // maxVideoBW is sent as an int.
                        msg.put("minVideoBW", "120");
                        msg.put("maxAudioBW", "120");
                        msg.put("minAudioBW", "120");
                        // Bandwidth is restored before branching, so it happens when our own share
                        // stops and when a remote share stops.
                        updateConfiguration(msg);

                        if (eventState.has("annotations") && eventState.getString("annotations").equalsIgnoreCase("screenshare_started")) {
                            // Overwriting the marker makes later share start and stop responses be
                            // treated as remote events until it is set to "screenshare_started"
                            // again.
                            eventState.put("annotations", "annotations");
                            if (response.getInt("result") == 0) {
                                reportSuccessEventLogs("0000", "event_stop_screenshare_success", "Screen shared stopprd", "Screen shared has stopped");
                            } else {
                                reportErrorEventLogs("0000", "event_stop_screenshare_failed", "Screen shared failed", "Stop Screen shared failed");
                            }

                            if (mEnxScreenShareObserver != null) {
                                mEnxScreenShareObserver.onStoppedScreenShareACK(response);
                            }
                        } else {
                            EnxStream stream = mRemoteStream.get(response.getString("streamId"));
                            // The renderer is detached before its overlays are removed and it is
                            // released. Nulling the field makes the next share start build a new
                            // one.
                            if (stream.mEnxPlayerView != null) {
                                stream.detachRenderer();
                                stream.mEnxPlayerView.removeStatsOverlayIcons();
                                stream.mEnxPlayerView.removeScreenShotOverlayIcons();
                                stream.mEnxPlayerView.release();
                                stream.mEnxPlayerView = null;
                            }

                            // The observer is told even when the stream had no renderer to tear
                            // down.
                            if (mEnxScreenShareObserver != null) {
                                mEnxScreenShareObserver.onScreenSharedStopped(stream);
                            }


                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void triggerStreamingNotification(final JSONObject response) {
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxLiveStreamingObserver != null) {
                        mEnxLiveStreamingObserver.onStreamingNotification(response);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeLogUpload(final JSONObject response) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxLogsObserver != null) {
                        mEnxLogsObserver.onLogUploaded(response);
                    }
                }
            });
        }
    }


    private void triggerBandwidthUpdate(final JSONArray response) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBandwidthObserver != null) {
                        mEnxBandwidthObserver.onBandWidthUpdated(response);
                    }
                }
            });
        }
    }

    private void triggerSharedStreamEvent(final JSONObject response) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBandwidthObserver != null) {
                        mEnxBandwidthObserver.onShareStreamEvent(response);
                    }
                }
            });
        }
    }

    private void triggerCanvasStreamEvent(final JSONObject response) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBandwidthObserver != null) {
                        mEnxBandwidthObserver.onCanvasStreamEvent(response);
                    }
                }
            });
        }
    }

    private void triggerStreamRemoved(EnxStream stream, String streamId) {
        // Removal runs only while a room observer is registered.
        if(mEnxRoomObserver!=null) {
            streamRemoved(stream, false);
        }
    }

    private void triggerMediaAvailable(EnxStream stream){
        attachRenderer(stream);
    }

    private void triggerReconnect(int attemptState) {
        if(mEnxReconnectObserver!=null){
            // An attemptState of 1 means the retry limit was hit and the user is told. Any other
            // value retries by joining again with the stored token. Without a reconnect observer,
            // neither happens.
            if(attemptState == 1){
                triggerReconnectToUser("Maximum attempt reached");
                mEnxUtilityManager.d(EnxConstant.LogId, "triggerReconnect Maximum attempt reached");
            } else {
                setToken(mToken);
                mEnxUtilityManager.d(EnxConstant.LogId, "triggerReconnect Reconnecting");
            }
        }
    }

    private void triggerReconnectToUser(final String msg) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxReconnectObserver!=null) {
                        mEnxReconnectObserver.onReconnect(msg);
                    }
                }
            });
        }

    }

    private void triggerDisconnect(int disconnectState) {
        // Only disconnectState 0 counts as a disconnection, and only while a room observer is
        // registered.
        if(mEnxRoomObserver!=null && disconnectState == 0){
            try {

                if(eventState != null) {
                    eventState.put("disconnect", "kDisconnected");
                }
                reportSuccessEventLogs("0000", "event_room_disconnection_success", "Room Disconnected");

                if(mActivity != null){
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mEnxRoomObserver.onRoomDisConnected(getJsonObject(roomDisconnected));
                            // The observer is notified before the observers are cleared, so the
                            // disconnect callback is still delivered.
                            destroyAllObservers();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void triggerUserConnected(final JSONObject usrData) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxRoomObserver!=null) {
                        mEnxRoomObserver.onUserConnected(usrData);
                    }
                }
            });
        }

    }

    private void triggerUserDisConnected(final JSONObject usrData) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(mEnxRoomObserver!=null) {
                        mEnxRoomObserver.onUserDisConnected(usrData);
                    }
                }
            });
        }
    }

    private void triggerReceivedChatData(final JSONObject remoteData) {

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // Messages without a "type" are ignored. "data-internal-in" carries
                        // file-share signalling, "chat" goes to onMessageReceived, and every other
                        // type goes to onUserDataReceived.
                        if(remoteData.has("type")) {
                            String type = remoteData.getString("type");

                            if (type.equalsIgnoreCase("data-internal-in")) {

                                    String innertype =remoteData.optJSONObject("message").optString("type");

                                    // File-share signalling is dropped when no file-share observer
                                    // is registered.
                                    if(mEnxFileShareObserver!=null){
                                        JSONObject data1 = fileDetails(remoteData.optJSONObject("message"),innertype);
                                        data1.put("senderId",remoteData.optString("senderId"));
                                        data1.put("sender",remoteData.optString("sender"));
                                        data1.put("broadcast",remoteData.optBoolean("broadcast"));
                                        switch (innertype) {

                                            case "fs-upload-started":
                                                mEnxFileShareObserver.onFileUploadStarted(data1);
                                                break;

                                            case "fs-file-available":
                                               // The same index is written into the stored raw
                                               // message and into the data sent to the observer, so
                                               // the app's index matches the stored entry. For
                                               // example, the third announced file gets index 2.
                                               remoteData.put("index",fileIndex);
                                               data1.put("index",fileIndex);
                                               fileIndex++;
                                               availableFilesJSON.add(remoteData);
                                               mEnxFileShareObserver.onFileAvailable(data1);
                                                break;

                                            default:

                                                break;

                                        }
                                    }

                            } else if (type.equalsIgnoreCase("chat")) {
                                    mEnxRoomObserver.onMessageReceived(remoteData);
                            } else {
                                    mEnxRoomObserver.onUserDataReceived(remoteData);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Codes 0 to 5 map to user messages. Any other value leaves messageToUser as it was, and that
     * text is delivered again.
     */
    private void triggerNotifyDeviceUpdate(int result, EnxUtilityManager.AudioDevice audioDevice, String deviceName) {
        if(result == 0 ){
            messageToUser = "Bluetooth Connected";
        }else if(result == 1){
            messageToUser = "Bluetooth Disconnected";
        }else if(result == 2){
            messageToUser = "WireHeadset attached";
        }else if(result == 3){
            messageToUser = "WireHeadset Removed";
        }else if(result == 4){
            messageToUser = "Audio is on "+audioDevice.name();
        }else if(result == 5){
            messageToUser = deviceName +" is not right input to switch your media device";
        }

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxRoomObserver!=null && messageToUser != null) {
                        mEnxRoomObserver.onNotifyDeviceUpdate(messageToUser);
                    }
                }
            });
        }
    }

    private void triggerRoomError(final JSONObject roomError) {
        try {
            if(mActivity != null){
                // The room is marked disconnected before the error callback is posted.
                if(eventState != null) {
                    eventState.put("disconnect", "kDisconnected");
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(mEnxRoomObserver != null){
                            mEnxRoomObserver.onRoomError(roomError);
                            // The cache directory is deleted and observers are cleared only after
                            // onRoomError returns. Both steps depend on a room observer being
                            // registered.
                            EnxUtils.deleteDir(mActivity.getCacheDir());
                            destroyAllObservers();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void triggerUserJoinedBreakoutRoom(final JSONObject jsonObject) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxBreakoutRoomObserver != null){
                        mEnxBreakoutRoomObserver.onUserJoinedBreakoutRoom(jsonObject);
                    }
                }
            });
        }

    }

    private void triggerAcknowledgeRecordingStart(final JSONObject jsonData) {

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxRecordingObserver != null){
                        mEnxRecordingObserver.onStartRecordingEvent(jsonData);
                    }
                }
            });

        }
    }

    private void triggerAcknowledgeRecordingStop(final JSONObject jsonData) {

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxRecordingObserver != null){
                        mEnxRecordingObserver.onStopRecordingEvent(jsonData);

                    }

                }
            });
        }
    }

    private void triggerAcknowledgeMuteAll(final JSONObject jsonData) {

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxMuteRoomObserver != null){
                        mEnxMuteRoomObserver.onHardMuted(jsonData);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeUnMuteAll(final JSONObject jsonData) {
        // The audio unmute is applied at once on the calling thread. The hard-mute flag and the
        // callback follow on the UI thread.
        if(publishedStream != null) {
            publishedStream.muteAudioForModerator(false);//false for UnMuted Audio
        }

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    moderatorHardMuteActiveState = false;
                    if(mEnxMuteRoomObserver != null){
                        mEnxMuteRoomObserver.onHardUnMuted(jsonData);
                    }
                }
            });
        }
    }

    /**
     * User mute and unmute, and video hard mute and unmute, acknowledgements go straight to
     * publishedStream on the calling thread. They require a published stream to exist.
     */
    private void triggerAcknowledgeMuteUser(final JSONObject jsonData) {
        //MuteUser ACK
        publishedStream.hardMutedAudio(jsonData);
    }

    private void triggerAcknowledgeUnMuteUser(final JSONObject jsonData) {
        //UnMuteUser ACK
        publishedStream.hardUnMutedAudio(jsonData);
    }

    private void triggerAcknowledgeHardMutedVideo(final JSONObject jsonData) {
        //Hard mute video ACK
        publishedStream.hardMutedVideo(jsonData);
    }

    private void triggerAcknowledgeHardUnMutedVideo(final JSONObject jsonData) {
        //Hard unmute video ACK
        publishedStream.hardUnMutedVideo(jsonData);
    }

    private void triggerAcknowledgeSetTalkerCount(final JSONObject jsonObject) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxTalkerObserver != null){
                        mEnxTalkerObserver.onSetTalkerCount(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeGetTalkerCount(final JSONObject jsonObject) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxTalkerObserver != null){
                        mEnxTalkerObserver.onGetTalkerCount(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeMaxTalkerCount(final JSONObject jsonObject) {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxTalkerObserver != null){
                        mEnxTalkerObserver.onMaxTalkerCount(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeStats(final JSONObject msg) {

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxStatsObserver != null){
                        mEnxStatsObserver.onAcknowledgeStats(msg);
                    }
                }
            });
        }
    }


    private void triggerAcknowledgeSendMessage(final JSONObject msg) {

        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxRoomObserver != null){
                        mEnxRoomObserver.onAcknowledgedSendData(msg);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeSwitchPublishMediaCodec(final JSONObject msg) {
        try {
            // The result is compared as the string "0". On success the new media configuration is
            // kept for the SDP rewrite below.
            if (msg.getString("result").equalsIgnoreCase("0")) {
                mediaConfiguration = msg.getString("mediaConfiguration");

                //Set Local description for publish stream
                SessionDescription sdp = LocalSDPHashMap.get("");
                // Order matters here: the publisher's local description is set first. Then the
                // answer stream's remote description is set from its stored SDP, rewritten by
                // modifySDP for the switched codec.
                publishedStream.pc.setLocalDescription(pcObsPublish.getSdpObserver(), sdp);


                //Set remote description for local answer stream
                SessionDescription sdp2 = modifySDP(localAnswerSdp, mediaConfiguration, "switchMediaCodec");
                localAnswerStream.pc.setRemoteDescription(pcObsPublish.getSdpObserver(), sdp2);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
