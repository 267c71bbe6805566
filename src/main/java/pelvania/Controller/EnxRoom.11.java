package pelvania.Controller;

import android.app.Activity;
import java.util.List;
import org.json.JSONObject;

/**
 * Handles the room's incoming signaling events: mute and unmute notices,
 * acknowledgements for recording, talker counts, canvas and annotation start
 * and stop, and stats subscription.
 */
public class EnxRoom implements EnxSignalingObserver {

    private List<EnxStream> storedActiveList;

    protected boolean isChatOnly;


    private int videoTalkerCount, audioTalkerCount;

    private JSONObject canvasJsonObject;
    protected boolean appIsInBackground;
    protected volatile Activity mActivity;
    private EnxAnnotationObserver mEnxAnnotationObserver;
    private boolean localCanvasStarted;
    private EnxCanvasObserver mEnxCanvasObserver;
    private int mSelfMaxBW;

    protected boolean isAudioOnlyRoom;
    private EnxRoomObserver mEnxRoomObserver;
    private EnxUtilityManager mEnxUtilityManager = null;
    private EnxSignaling enxSignaling;
    protected JSONObject eventState;
    private String mClientId;
    private String mRole;
    private EnxStream publishedStream;
    private String externalIp = "";

    @Override
    public void userUnMuteVideoInRoom(Object... args) {
        try {
            // When args[0] is null, the payload is read from args[1] and the "failed" log is
            // written. The same split is used by the other two-argument handlers.
            if (args[0] != null) {
                JSONObject jsonObject = (JSONObject) args[0];
                // Notices about this client's own clientId are not forwarded. Only other
                // participants' changes reach the stream.
                if (!mClientId.equalsIgnoreCase(jsonObject.getString("clientId"))) {
                    publishedStream.participantUnMutedVideo(jsonObject);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "userUnMuteVideoInRoom");
            } else {
                JSONObject jsonObject = (JSONObject) args[1];
                if (!mClientId.equalsIgnoreCase(jsonObject.getString("clientId"))) {
                    publishedStream.participantUnMutedVideo((JSONObject) args[1]);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "userUnMuteVideoInRoom failed");
            }
        } catch (Exception e) {
            // Every handler here catches and prints its exceptions, so a malformed payload
            // silently stops the remaining steps of that handler.
            e.printStackTrace();
        }
    }

    @Override
    public void userHardMuteVideoInRoom(Object... args) {
        try {
            // Video hard-mute notices are ignored in the background, in audio-only rooms and in
            // chat-only rooms. The audio handlers skip only chat-only rooms.
            if (appIsInBackground || isAudioOnlyRoom || isChatOnly) {
                return;
            }
            // A moderator applies the mute to its own published stream at once, with no result
            // check. Everyone else acts only when the server result is "0".
            if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                if (publishedStream != null) {
                    publishedStream.muteVideoForModerator(true);
                }
            } else {
                if (args[0] != null) {
                    JSONObject streamObject = (JSONObject) args[0];
                    if (streamObject.getString("result").equalsIgnoreCase("0")) {
                        // The flag is false for a hard mute and true for a hard unmute below, so
                        // it is the reverse of the event name.
                        publishedStream.hardMuteVideoRemotely(false, streamObject, "userHardMute");
                    }
                    mEnxUtilityManager.d(EnxConstant.LogId, "userHardMuteVideoInRoom: " + streamObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userHardUnMutedVideoInRoom(Object... args) {
        try {
            if (appIsInBackground || isAudioOnlyRoom || isChatOnly) {
                return;
            }
            if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                if (publishedStream != null) {
                    publishedStream.muteVideoForModerator(false);
                }
            } else {
                if (args[0] != null) {
                    JSONObject streamObject = (JSONObject) args[0];
                    if (streamObject.getString("result").equalsIgnoreCase("0")) {
                        publishedStream.hardMuteVideoRemotely(true, streamObject, "userHardMute");
                    }
                    mEnxUtilityManager.d(EnxConstant.LogId, "userHardUnMutedVideoInRoom: " + streamObject);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userMuteAudioInRoom(Object... args) {
        try {

            if (args[0] != null) {
                JSONObject jsonObject = (JSONObject) args[0];
                // Own-client notices skip the callback and overlay, but the user list is still
                // updated below for every clientId.
                if (!mClientId.equalsIgnoreCase(jsonObject.getString("clientId"))) {
                    triggerUserAudioMuted(jsonObject);

                    // Only the first stream with a matching clientId gets the audio overlay.
                    for (int i = 0; i < storedActiveList.size(); i++) {
                        EnxStream stream = storedActiveList.get(i);
                        if (stream.mClientId.equalsIgnoreCase(jsonObject.getString("clientId"))) {
                            stream.mEnxPlayerView.createAudioOverlayIcons();
                            break;
                        }
                    }
                }
                // true marks the user as audio-muted. The unmute handler passes false.
                updateUserList(true, jsonObject.getString("clientId"));
                mEnxUtilityManager.d(EnxConstant.LogId, "userMuteAudioInRoom");
            } else {
                triggerUserAudioMuted((JSONObject) args[1]);
                mEnxUtilityManager.d(EnxConstant.LogId, "userMuteAudioInRoom failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userUnMuteAudioInRoom(Object... args) {
        try {

            if (args[0] != null) {
                JSONObject jsonObject = (JSONObject) args[0];
                if (!mClientId.equalsIgnoreCase(jsonObject.getString("clientId"))) {
                    triggerUserAudioUnMuted(jsonObject);

                    for (int i = 0; i < storedActiveList.size(); i++) {
                        EnxStream stream = storedActiveList.get(i);
                        if (stream.mClientId.equalsIgnoreCase(jsonObject.getString("clientId"))) {
                            stream.mEnxPlayerView.removeAudioOverlayIcons();
                            break;
                        }
                    }
                }
                updateUserList(false, jsonObject.getString("clientId"));
                mEnxUtilityManager.d(EnxConstant.LogId, "userUnMuteAudioInRoom");
            } else {
                triggerUserAudioUnMuted((JSONObject) args[1]);
                mEnxUtilityManager.d(EnxConstant.LogId, "userUnMuteAudioInRoom failed");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userHardAudioMutedInRoom(Object... args) {
        try {
            if (isChatOnly) {
                return;
            }
            if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                if (publishedStream != null) {
                    publishedStream.muteAudioForModerator(true);
                }
            } else {
                if (args[0] != null) {
                    JSONObject streamObject = (JSONObject) args[0];
                    if (streamObject.getString("result").equalsIgnoreCase("0")) {
                        // As with video, false means muted and true means unmuted. A result other
                        // than "0" leaves the stream untouched but still logs.
                        publishedStream.hardMuteAudioRemotely(false, streamObject, "userHardMute");
                    }
                    mEnxUtilityManager.d(EnxConstant.LogId, "userHardAudioMutedInRoom: " + streamObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userHardAudioUnMutedInRoom(Object... args) {
        try {
            if (isChatOnly) {
                return;
            }
            if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                if (publishedStream != null) {
                    publishedStream.muteAudioForModerator(false);
                }
            } else {
                if (args[0] != null) {
                    JSONObject streamObject = (JSONObject) args[0];
                    if (streamObject.getString("result").equalsIgnoreCase("0")) {
                        publishedStream.hardMuteAudioRemotely(true, streamObject, "userHardMute");

                    }

                    mEnxUtilityManager.d(EnxConstant.LogId, "userHardAudioUnMutedInRoom: " + streamObject);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the first argument unchanged. A null or non-JSONObject argument is caught below.
     */
    @Override
    public void onAcknowledgeHardMuteVideo(Object... args) {
        try {
            triggerAcknowledgeHardMutedVideo((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeHardMuteVideoInRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeHardUnMuteVideo(Object... args) {
        try {
            triggerAcknowledgeHardUnMutedVideo((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeHardUnMuteVideoInRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSwitchPublishMediaCodec(Object... args) {
        try {
            triggerAcknowledgeSwitchPublishMediaCodec((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeHardUnMuteVideoInRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelfBandwidthAlert(Object... args) {
        try {
            triggerAcknowledgeSelfBandwidthAlert((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "triggerAcknowledgeSelfBandwidthAlert: " + (JSONObject) args[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCanvasStarted(Object... args) {
        String eventType = null;
        try {
            // The start payload is kept so that onCanvasStopped can later read its canvasType and
            // result.
            canvasJsonObject = ((JSONObject) args[0]);
            // optString never returns null, so a missing canvasType falls to the last branch and
            // is handled as a canvas start.
            String canvasType = canvasJsonObject.optString("canvasType");
            if (canvasType != null) {
                // An annotation start is this client's own acknowledgement only when eventState
                // records "annotations_started". Any other state, or no state at all, is treated
                // as another participant's annotation.
                if (canvasType.equalsIgnoreCase("annotation")) {
                    if (eventState != null) {
                        if (eventState.has("annotations")) {
                            eventType = eventState.getString("annotations");
                            if (eventType.equalsIgnoreCase("annotations_started")) {
                                if (canvasJsonObject.getInt("result") == 0) {
                                    reportSuccessEventLogs("0000", "event_start_annotation_success", "Annotation started", "Annotation started With :" + canvasJsonObject.get("clientId"));
                                } else {
                                    reportErrorEventLogs("0000", "event_start_annotation_failed", "Annotation failed", "Annotation failed With :" + canvasJsonObject.get("clientId"));
                                }
                                if (null != mActivity) {
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mEnxAnnotationObserver.onStartAnnotationAck(getJsonObject("success"));
                                        }
                                    });
                                }
                            } else {
                                triggerAnnotationStarted(canvasJsonObject);
                            }
                        } else {
                            triggerAnnotationStarted(canvasJsonObject);
                        }
                    } else {
                        triggerAnnotationStarted(canvasJsonObject);
                    }
                } else if (canvasType.equalsIgnoreCase("canvas")) {
                    // localCanvasStarted marks a canvas this client started. Only then is the
                    // start reported as an acknowledgement. Otherwise it is a remote canvas.
                    if (localCanvasStarted) {
                        if (canvasJsonObject.getInt("result") == 0) {
                            reportSuccessEventLogs("0000", "event_start_canvas_success", "Canvas started", "Canvas started With :" + canvasJsonObject.get("clientId"));
                        } else {
                            reportErrorEventLogs("0000", "event_start_canvas_failed", "Canvas failed", "Canvas failed With :" + canvasJsonObject.get("clientId"));
                        }
                        if (null != mActivity) {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEnxCanvasObserver.onStartCanvasAck(getJsonObject("success"));
                                }
                            });
                        }
                    } else {
                        triggerCanvasStarted(canvasJsonObject);
                    }
                } else {
                    triggerCanvasStarted(canvasJsonObject);
                }
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onCanvasStartedInRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCanvasStopped(Object... args) {
        String eventType = null;
        try {
            // Stop handling reads canvasType and result from the payload stored by
            // onCanvasStarted, not from args. With no stored start, nothing runs, not even the
            // bandwidth reset below.
            if (canvasJsonObject != null) {
                String canvasType = canvasJsonObject.optString("canvasType");
                if (canvasType != null) {
                    if (canvasType.equalsIgnoreCase("annotation")) {
                        if (eventState != null) {
                            if (eventState.has("annotations")) {
                                // Annotation stop results are logged whenever eventState has an
                                // "annotations" entry, before its value is checked.
                                if (canvasJsonObject.getInt("result") == 0) {
                                    reportSuccessEventLogs("0000", "event_start_screenshare_success", "Stop Annotation Success", "Annotation Stopped");
                                } else {
                                    reportErrorEventLogs("0000", "event_start_screenshare_failed", "Stop Annotation  failed", "Annotation Stopped");
                                }

                                eventType = eventState.getString("annotations");
                                if (eventType.equalsIgnoreCase("annotations_stopped")) {
                                    if (null != mActivity) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The stored payload is cleared on the UI thread,
                                                // after the stop has been handled.
                                                canvasJsonObject = null;
                                                mEnxAnnotationObserver.onStoppedAnnotationAck(getJsonObject("success"));
                                            }
                                        });
                                    }
                                } else {
                                    triggerAnnotationStopped(canvasJsonObject);
                                }
                            } else {
                                triggerAnnotationStopped(canvasJsonObject);
                            }
                        } else {
                            triggerAnnotationStopped(canvasJsonObject);
                        }
                    } else if (canvasType.equalsIgnoreCase("canvas")) {
                        if (localCanvasStarted) {
                            if (canvasJsonObject.getInt("result") == 0) {
                                reportSuccessEventLogs("0000", "event_start_screenshare_success", "Stop Canvas success", "Canvas Stopped Success");
                            } else {
                                reportErrorEventLogs("0000", "event_start_screenshare_failed", "Stop Canvas failed", "Canvas Stopped Failed");
                            }

                            if (null != mActivity) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEnxCanvasObserver.onStoppedCanvasAck(getJsonObject("success"));
                                        // The local-canvas flag and stored payload are reset only
                                        // inside the UI-thread task, after the observer has been
                                        // told.
                                        localCanvasStarted = false;
                                        canvasJsonObject = null;
                                    }
                                });
                            }

                        } else {
                            triggerCanvasStopped(canvasJsonObject);
                        }
                    } else {
                        triggerCanvasStopped(canvasJsonObject);
                    }
                }
                // The bandwidth reset runs after every canvas or annotation stop that had a stored
                // start payload, whichever branch ran above. maxVideoBW uses this client's own
                // limit unless it is 0, then the server value. Example: mSelfMaxBW 0 and
                // mServerMaxVideoBW 1000 give 1000, while mSelfMaxBW 500 gives 500. The three
                // other limits are always the string "120".
                JSONObject configurationObject = new JSONObject();
                if (mSelfMaxBW == 0) {
                    configurationObject.put("maxVideoBW", mServerMaxVideoBW);
                } else {
                    configurationObject.put("maxVideoBW", mSelfMaxBW);
                }

                configurationObject.put("minVideoBW", "120");
                configurationObject.put("maxAudioBW", "120");
                configurationObject.put("minAudioBW", "120");
                updateConfiguration(configurationObject);
                mEnxUtilityManager.d(EnxConstant.LogId, "onCanvasStoppedInRoom");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatSubscription(Object... args) {
        try {
            triggerStatsSubscription((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onStatSubscriptionInRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeInRoom(Object... args) {
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            String result = jsonObject.getString("result");
            String msg = jsonObject.getString("msg");
            // The connected IP is stored even when the token result is a failure.
            if (jsonObject.has("connectedIP")) {
                externalIp = jsonObject.getString("connectedIP");
            }
            // Any result other than "0" is passed on as a room error.
            if (!result.equalsIgnoreCase("0")) {
                mEnxUtilityManager.d(EnxConstant.LogId, "Token Acknowledged failed: " + msg);
                onRoomErrorInRoom(jsonObject, 0);
            } else {
                mEnxUtilityManager.d(EnxConstant.LogId, "Token Acknowledged");
            }
        } catch (Exception e) {
            // An unreadable acknowledgement, such as one missing "result" or "msg", is reported as
            // a room error with result "1161".
            try {
                JSONObject errorObject = new JSONObject();
                errorObject.put("msg", "Token Acknowledged Failed");
                errorObject.put("result", "1161");
                onRoomErrorInRoom(errorObject, 0);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "Token Acknowledge failed: " + e.getMessage());
        }
    }

    @Override
    public void onAcknowledgeStartRecording(Object... args) {

        try {
            if (args[0] != null) {
                // Successful start marks recording as running. A failed start returns the state to
                // "startrecord", so a start can be requested again.
                eventState.put("startrecord", "recording");
                reportSuccessEventLogs("0000", "event_start_recording_success", "Recording Started");
                triggerAcknowledgeRecordingStart((JSONObject) args[0]);
            } else {
                if (args[1] != null) {
                    triggerAcknowledgeRecordingStart((JSONObject) args[1]);
                    eventState.put("startrecord", "startrecord");
                    mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.ERROR, "event_start_recording_failed", (JSONObject) args[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeStopRecording(Object... args) {
        try {
            if (args[0] != null) {
                triggerAcknowledgeRecordingStop((JSONObject) args[0]);
                reportSuccessEventLogs("0000", "event_stop_recording_success", "Recording Stopped");
                // Successful stop returns the state to "startrecord". A failed stop keeps it at
                // "recording".
                eventState.put("startrecord", "startrecord");
            } else {
                if (args[1] != null) {
                    eventState.put("startrecord", "recording");
                    triggerAcknowledgeRecordingStop((JSONObject) args[1]);

                    mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.ERROR, "event_stop_recording_failed", (JSONObject) args[1]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 until a talker count is set, either by a set-talker acknowledgement or by the server
     * maximum in onAcknowledgeMaxTalkerCount.
     */
    private int talkerCountByUser = -1;

    @Override
    public void onAcknowledgeSetTalkerCount(boolean isVideo, Object... args) {
        try {
            if (args[0] != null) {
                JSONObject streamObject = (JSONObject) args[0];
                if (streamObject.getString("result").equalsIgnoreCase("0")) {
                    String numTalkers = streamObject.getString("numTalkers");
                    if (!isVideo) {
                        eventState.put("set_active_talker", "set_active_talker");
                        // Integer.valueOf throws on a non-numeric count, which skips the trigger
                        // and the list re-parse below.
                        talkerCountByUser = Integer.valueOf(numTalkers);
                        triggerAcknowledgeSetTalkerCount(streamObject);
                        parseActiveTalkerList();
                    } else {
                        String numVideoTalkers = streamObject.getString("numVideoTalkers");
                        // A video talker count of 0 marks the switch to audio as done only in an
                        // audio-only room. Every other case leaves "change_to_audio".
                        if (numVideoTalkers.equalsIgnoreCase("0")) {
                            if (isAudioOnlyRoom) {
                                eventState.put("change_to_audio", "changed_to_audio");
                            } else {
                                eventState.put("change_to_audio", "change_to_audio");
                            }
                        } else {
                            eventState.put("change_to_audio", "change_to_audio");
                        }
                    }
                    mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeSetTalkerCountInRoom: " + streamObject);
                }
            } else {
                JSONObject streamObject = (JSONObject) args[1];
                if (streamObject.getString("result").equalsIgnoreCase("0")) {

                    String numTalkers = streamObject.getString("numTalkers");
                    if (!isVideo) {
                        eventState.put("set_active_talker", "set_active_talker");
                        talkerCountByUser = Integer.valueOf(numTalkers);
                        triggerAcknowledgeSetTalkerCount(streamObject);
                        parseActiveTalkerList();
                    } else {
                        // This error-payload branch checks numTalkers, not numVideoTalkers.
                        if (numTalkers.equalsIgnoreCase("0")) {
                            if (isAudioOnlyRoom) {
                                eventState.put("change_to_audio", "changed_to_audio");
                            } else {
                                eventState.put("change_to_audio", "change_to_audio");
                            }
                        } else {
                            eventState.put("change_to_audio", "change_to_audio");
                        }
                    }
                    mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeSetTalkerCountInRoom: " + streamObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeGetTalkerCount(Object... args) {
        try {
            triggerAcknowledgeGetTalkerCount((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeGetTalkerCountInRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int mServerMaxVideoBW;
    protected boolean isFirstTimemaxTalkerCount;

    @Override
    public void onAcknowledgeMaxTalkerCount(int type, Object... args) {
        try {
            JSONObject object;
            if (args[0] != null) {
                // Type 0 only forwards the acknowledgement. Any other type records the server
                // maximum and, in audio-only rooms, applies it.
                if (type == 0) {
                    triggerAcknowledgeMaxTalkerCount((JSONObject) args[0]);
                } else {
                    // Set on every non-zero type, before the count is parsed.
                    isFirstTimemaxTalkerCount = true;
                    object = (JSONObject) args[0];
                    int talkerCount = Integer.parseInt(object.getString("maxTalkers"));
                    // -1 means the user has never set a talker count. Only then does the server's
                    // maxTalkers fill it. Example: user set 3, server max 6, the count stays 3.
                    // User never set one, server max 6, the count becomes 6.
                    if (talkerCountByUser == -1) {
                        talkerCountByUser = talkerCount;
                    }
                    if (isAudioOnlyRoom) {
                        mEnxUtilityManager.d(EnxConstant.LogId, "setTalkerCount: setNumberOfTalker" + talkerCount + " " + isAudioOnlyRoom);
                        audioTalkerCount = talkerCountByUser;
                        videoTalkerCount = 0;
                        // In an audio-only room all talkers are audio and the video count is 0,
                        // e.g. a count of 4 is sent as (4, 4, 0, true).
                        enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, 0, true);

                        // publishedStream must be set here. A null stream throws and is caught,
                        // skipping the player and video-mute updates.
                        if (publishedStream.mEnxPlayerView != null) {
                            publishedStream.mEnxPlayerView.updateAudioOnlyPlayer(isAudioOnlyRoom);
                        }
                        if (!publishedStream.muteSelfVideo) {
                            publishedStream.muteSelfVideoForAudioOnly(false);
                        }
                    }
                }
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeMaxTalkerCountInRoom");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeStats(Object... args) {
        JSONObject object;
        try {
            if (args[0] != null) {
                object = (JSONObject) args[0];
                if (object.getString("status").equalsIgnoreCase("Success")) {
                    triggerAcknowledgeStats((JSONObject) args[0]);
                    String event = object.getString("details");
                    // Only the exact detail "subscription started" marks stats as subscribed. Any
                    // other successful detail resets the state to "subscribe_stats".
                    if (event.equalsIgnoreCase("subscription started")) {
                        eventState.put("subscribe_stats", "subscribed_stats");
                    } else {
                        eventState.put("subscribe_stats", "subscribe_stats");
                    }
                    mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeStatsInRoom");
                } else {
                    // Failures are reported with code 5081 only when an observer is set and a
                    // "details" field is present. Otherwise they are dropped.
                    JSONObject data = (JSONObject) args[0];
                    if (mEnxRoomObserver != null) {
                        if (data.has("details")) {
                            reportEventError(data.getString("details"), 5081, "");
                        }
                    }
                }
            } else {
                if (mEnxRoomObserver != null) {
                    if (mEnxRoomObserver != null) {
                        object = (JSONObject) args[1];
                        if (object.has("details")) {
                            reportEventError(object.getString("details"), 5081, "");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
