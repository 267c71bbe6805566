package pelvania.Controller;

import android.app.Activity;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.VideoSource;

public class EnxRoom implements  EnxSignalingObserver{
    protected JSONObject mPlayerConfiguration;
    private int mSelfMaxBW;
    private EnxStatsObserver mEnxStatsObserver;
    private boolean isVideoResolution;
    private EnxSignaling enxSignaling;
    /**
     * Read on signaling threads and inside posted runnables. A null activity makes every event in
     * this class be dropped without notice.
     */
    protected volatile Activity mActivity;
    private String mClientId;
    private VideoSource mVideoSource;
    private EnxStream publishedStream;
    int statsbitrate;
    private List<EnxStream> storedActiveList;

    private JSONObject screenSharedJsonObject;
    private EnxScreenShotObserver mEnxScreenShotObserver;


    private JSONObject canvasJsonObject;
    private EnxCanvasObserver mEnxCanvasObserver;
    private EnxLiveStreamingObserver mEnxLiveStreamingObserver;
    private JSONObject videoBitrateQualityMap;
    private int subscribedCount = 0;
    private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;
    private EnxAnnotationObserver mEnxAnnotationObserver;
    protected static boolean stasEnable;
    private EnxLiveRecordingObserver mEnxLiveRecordingObserver;
    private EnxUtilityManager mEnxUtilityManager = null;
    private boolean rooomLock = false;
    private int subscriberStreamCount = 0;
    private EnxLockRoomManagementObserver mEnxLockRoomManagementObserver;
    /**
     * Remote streams keyed by stream id. They are read both from signaling callbacks and from
     * runnables on the UI thread.
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();
    private EnxRoomObserver mEnxRoomObserver;

    /**
     * Handles a bandwidth alert for the local stream. The value "1" is handled on its own and
     * passed to callSelfVideo(true), except in audio-only rooms. Any other value is parsed as a
     * number. A value that is not numeric throws inside the try, so the cap and the resolution
     * stay unchanged.
     */
    private void triggerAcknowledgeSelfBandwidthAlert(JSONObject responseObject) {
        try {
            mEnxUtilityManager.d(EnxConstant.LogId, "SelfBandwidthAlert: " + responseObject);
            if (responseObject.has("bandwidth")) {
                String bandwidth = responseObject.getString("bandwidth");
                if (bandwidth.equalsIgnoreCase("1")) {
                    if (isAudioOnlyRoom) {
                        return;
                    }
                    publishedStream.callSelfVideo(true);
                } else {
                    int bandwidthInt = Integer.valueOf(bandwidth);
                    // Zero keeps the previous cap. With bandwidth "0" and a positive statsbitrate,
                    // updateBitRate still runs with the old mSelfMaxBW, and setServerResolution(0)
                    // finds no entry, so the capture format is left as it was.
                    if(bandwidthInt!= 0) {
                        this.mSelfMaxBW = bandwidthInt;
                    }
                    // The bitrate and the capture resolution are only lowered when the new
                    // bandwidth is under the last measured bitrate. They are never raised here.
                    if(bandwidthInt < this.statsbitrate) {
                        if (canvasJsonObject != null || screenSharedJsonObject != null) {
                            updateBitRate(this.mSelfMaxBW);
                        } else {
                            updateBitRate(this.mSelfMaxBW);
                        }
                        setServerResolution(bandwidthInt);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int mFrameRate;
    private int mMaxWidth;
    private int mMaxHeight;
    /**
     * Picks a capture width, height and frame rate for the given bandwidth from
     * videoBitrateQualityMap. Missing tables or keys throw and are caught below. Because
     * mFrameRate is stored before the resolution lookup, a failure after that point leaves the new
     * frame rate in place without a matching width and height.
     */
    private void setServerResolution(int bps)
    {
        try {
            JSONArray bpsQualityMapTable = null;
            JSONArray resTable = null;
            if(this.videoBitrateQualityMap.has("bpsQualityMapTable"))
            {
                bpsQualityMapTable  = this.videoBitrateQualityMap.getJSONArray("bpsQualityMapTable");
            }
            if(this.videoBitrateQualityMap.has("camResTable"))
            {
                resTable = this.videoBitrateQualityMap.getJSONArray("camResTable");
            }
            int kbps = 0;
            int resIndex = -1;
            int fposMax = 0;
            // Pick the first quality entry whose bitrate is below the allowed bandwidth
            for(int i=0;i<bpsQualityMapTable.length();i++)
            {
                JSONObject json =   bpsQualityMapTable.getJSONObject(i);
                kbps = json.getInt("kbps");
                // The first entry under the limit wins, so the table order decides the result.
                // With entries of 1000, 500 and 200 kbps and bps = 600, index 1 (500) is chosen
                // even though 200 also qualifies. If no entry is below bps, resIndex stays -1 and
                // nothing is changed.
                if(kbps < bps)
                {
                    resIndex = json.getJSONObject("resTable").getInt("index");
                    // When isVideoResolution is set, the frame rate is capped at 23. A table max
                    // of 30 becomes 23, while a max of 15 stays 15.
                    if(isVideoResolution && json.getJSONObject("fps").getInt("max") >23)
                    {
                        fposMax = 23;
                    }else{
                        fposMax = json.getJSONObject("fps").getInt("max");
                    }
                    mFrameRate = fposMax;
                    break;
                }
            }
            if(resIndex != -1)
            {
                int height = 0;
                int width = 0;
                // If resIndex is outside camResTable, or its "res" array is empty, width and
                // height stay 0 and 0 is still passed to adaptOutputFormat.
                if(resTable.length() > resIndex) {
                    JSONArray jsonArray = resTable.getJSONObject(resIndex).getJSONArray("res");
                    if(jsonArray.length() > 0) {
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        height =  jsonObject.getInt("height");
                        width =jsonObject.getInt("width");
                    }

                }
                mEnxUtilityManager.d(EnxConstant.LogId, "resolutions server: "+width+" :   "+height+" : "+ mFrameRate+" : "+resIndex+" : "+bps);
                EnxCaptureQualityController
                        mEnxCaptureQualityInterface = new EnxCaptureQualityController();
                List<Object> maxWidthConfig = mEnxCaptureQualityInterface.adaptOutputFormat(width, bps);
                // adaptOutputFormat returns the width at position 0 and the height at position 1.
                // Both are parsed from their string form.
                mMaxWidth = Integer.parseInt(maxWidthConfig.get(0).toString());
                mMaxHeight = Integer.parseInt(maxWidthConfig.get(1).toString());
                // The published stream's max size is updated even when no video source is attached
                // yet.
                publishedStream.mMaxWidth = mMaxWidth;
                publishedStream.mMaxHeight = mMaxHeight;
                if (mVideoSource != null){
                    mVideoSource.adaptOutputFormat(mMaxWidth, mMaxHeight, mFrameRate);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "resolutions setted: "+mMaxWidth+" :   "+mMaxHeight);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Like the other acknowledgement handlers, this checks the observer inside the runnable. An
     * observer set or cleared between the post and the run is honoured.
     */
    private void triggerAcknowledgeSwitchUserRole(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onSwitchedUserRole(jsonObject);
                    }
                }
            });
        }

    }


    private void triggerAcknowledgeExtendConference(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onConferencessExtended(jsonObject);
                    }
                }
            });
        }

    }

    private void triggerAcknowledgeLockedRoom(final JSONObject jsonObject) {
        // The lock flag changes before and apart from the UI post, so it updates even when no
        // activity or lock observer is set.
        rooomLock = true;
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxLockRoomManagementObserver != null) {
                        mEnxLockRoomManagementObserver.onAckLockRoom(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeUnLockedRoom(final JSONObject jsonObject) {
        // The flag is cleared the same way, whether or not anyone is notified.
        rooomLock = false;
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxLockRoomManagementObserver != null) {
                        mEnxLockRoomManagementObserver.onAckUnLockRoom(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeDropUserInRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckDropUser(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeDestroyInRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckDestroy(jsonObject);
                    }
                }
            });
        }
    }


    private void triggerAcknowledgeStreamingStartInRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxLiveStreamingObserver != null) {
                        mEnxLiveStreamingObserver.onAckStartStreaming(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeStreamingStopInRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxLiveStreamingObserver != null) {
                        mEnxLiveStreamingObserver.onAckStopStreaming(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeLiveRecordingStartInRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxLiveRecordingObserver != null) {
                        mEnxLiveRecordingObserver.onAckStartLiveRecording(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeLIveRecordingStopInRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxLiveRecordingObserver != null) {
                        mEnxLiveRecordingObserver.onAckStopLiveRecording(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * Reuses the remote stream keyed by "streamId" to show canvas content. Media type, the
     * audio-only flag, the mute reason and the aspect ratio are reset before the view is built. An
     * unknown streamId fails here, is caught, and no UI work is posted.
     */
    private void triggerCanvasStarted(JSONObject jsonObject) {
        try {
            String connectionId = jsonObject.getString("streamId");
            final EnxStream stream = mRemoteStream.get(connectionId);
            stream.setMediaType("");
            stream.setAudioOnlyStream(false);
            String streamName = jsonObject.getString("name");
            (stream.getAttributes()).put("name", streamName);
            stream.setName(streamName);
            stream.setReasonForMuteVideo("");
            stream.setVideoAspectRatio("");
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (stream.mEnxPlayerView == null) {
                            EnxPlayerView playerView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_FIT, true);
                            playerView.setPlayerViewOptions(mPlayerConfiguration);
                            stream.attachRenderer(playerView);
                            playerView.createScreenShotOverlayIcons();
                            playerView.setScreenShotObserver(mEnxScreenShotObserver);
                            // stasEnable is static, so this choice follows the last value set for
                            // every room.
                            if(stasEnable) {
                                playerView.createStatsOverlayIcons();
                            }else {
                                playerView.removeStatsOverlayIcons();
                            }
                        } else {
                            // An existing view is released and replaced rather than reused, so
                            // every start attaches a fresh renderer with the current player
                            // options.
                            stream.mEnxPlayerView.release();
                            stream.mEnxPlayerView = null;
                            EnxPlayerView playerView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_FIT, true);
                            playerView.setPlayerViewOptions(mPlayerConfiguration);
                            stream.attachRenderer(playerView);
                            playerView.createScreenShotOverlayIcons();
                            playerView.setScreenShotObserver(mEnxScreenShotObserver);
                            if(stasEnable) {
                                playerView.createStatsOverlayIcons();
                            }else {
                                playerView.removeStatsOverlayIcons();
                            }
                        }
                        if (mEnxCanvasObserver != null) {
                            mEnxCanvasObserver.onCanvasStarted(stream);
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stream is looked up on the UI thread. The renderer is detached before its overlays are
     * removed and the view is released.
     */
    private void triggerCanvasStopped(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        EnxStream stream = mRemoteStream.get(jsonObject.getString("streamId"));
                        if (stream.mEnxPlayerView != null) {
                            stream.detachRenderer();
                            stream.mEnxPlayerView.removeStatsOverlayIcons();
                            stream.mEnxPlayerView.removeScreenShotOverlayIcons();
                            stream.mEnxPlayerView.release();
                            stream.mEnxPlayerView = null;
                        }
                        // canvasJsonObject is only cleared when a canvas observer is registered.
                        if (mEnxCanvasObserver != null) {
                            canvasJsonObject = null;
                            mEnxCanvasObserver.onCanvasStopped(stream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Same flow as the canvas start, but the annotation observer is notified.
     */
    private void triggerAnnotationStarted(JSONObject jsonObject) {
        try {
            String connectionId = jsonObject.getString("streamId");
            final EnxStream stream = mRemoteStream.get(connectionId);
            stream.setMediaType("");
            stream.setAudioOnlyStream(false);
            String streamName = jsonObject.getString("name");
            (stream.getAttributes()).put("name", streamName);
            stream.setName(streamName);
            stream.setReasonForMuteVideo("");
            stream.setVideoAspectRatio("");
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (stream.mEnxPlayerView == null) {
                            EnxPlayerView playerView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_FIT, true);
                            playerView.setPlayerViewOptions(mPlayerConfiguration);
                            stream.attachRenderer(playerView);
                            playerView.createScreenShotOverlayIcons();
                            playerView.setScreenShotObserver(mEnxScreenShotObserver);
                            if(stasEnable) {
                                playerView.createStatsOverlayIcons();
                            }else {
                                playerView.removeStatsOverlayIcons();
                            }
                        } else {
                            stream.mEnxPlayerView.release();
                            stream.mEnxPlayerView = null;
                            EnxPlayerView playerView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_FIT, true);
                            playerView.setPlayerViewOptions(mPlayerConfiguration);
                            stream.attachRenderer(playerView);
                            playerView.createScreenShotOverlayIcons();
                            playerView.setScreenShotObserver(mEnxScreenShotObserver);
                            if(stasEnable) {
                                playerView.createStatsOverlayIcons();
                            }else {
                                playerView.removeStatsOverlayIcons();
                            }
                        }
                        if (mEnxAnnotationObserver != null) {
                            mEnxAnnotationObserver.onAnnotationStarted(stream);
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void triggerAnnotationStopped(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        EnxStream stream = mRemoteStream.get(jsonObject.getString("streamId"));
                        if (stream.mEnxPlayerView != null) {
                            stream.detachRenderer();
                            stream.mEnxPlayerView.removeStatsOverlayIcons();
                            stream.mEnxPlayerView.removeScreenShotOverlayIcons();
                            stream.mEnxPlayerView.release();
                            stream.mEnxPlayerView = null;
                        }
                        // Stopping an annotation also clears canvasJsonObject, again only when an
                        // annotation observer is registered.
                        if (mEnxAnnotationObserver != null) {
                            canvasJsonObject = null;
                            mEnxAnnotationObserver.onAnnotationStopped(stream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Stats are parsed on the UI thread. A null parse result is dropped without notifying the
     * observer.
     */
    private void triggerStatsSubscription(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxStatsObserver != null) {
                        JSONObject parseJsonStats = parseJsonStats(jsonObject);
                        if (parseJsonStats != null)
                            mEnxStatsObserver.onReceivedStats(parseJsonStats);
                    }
                }
            });
        }

    }

    private void triggerGenericEvents(final JSONObject payload) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxAdvancedOptionsObserver != null) {
                        mEnxAdvancedOptionsObserver.onAdvancedOptionsUpdate(payload);
                    }
                }
            });
        }
    }


    private EnxTalkerNotificationObserver mEnxTalkerNotificationObserver;
    protected static boolean  mEnableTalkerNotification = false;
    /**
     * Does nothing unless a talker observer is set. A payload with "result" acknowledges a
     * subscribe or an unsubscribe, chosen by the static mEnableTalkerNotification. A payload with
     * "data" carries the current talker list instead. JSON errors are ignored.
     */
    private void triggerAckTalkerAndSpeakerNotification(JSONObject jsonObject) {

        if (mEnxTalkerNotificationObserver != null) {
            try {
                if (jsonObject.has("result")) {
                    if(mEnableTalkerNotification) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        if (jsonObject1.getString("msg").equalsIgnoreCase("Success")) {
                            onAckSubscribeTalkerNotification(jsonObject1);
                            eventState.put("subscribe_talker_notofication", "subscribed_talker_notofication");
                        } else {
                            eventState.put("subscribe_talker_notofication", "subscribe_talker_notofication");
                        }
                    }else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                        if (jsonObject1.getString("msg").equalsIgnoreCase("Success")) {
                            onAckUnsubscribeTalkerNotification(jsonObject1);
                            eventState.put("subscribe_talker_notofication", "subscribe_talker_notofication");
                        }
                    }
                }else if(jsonObject.has("data"))
                {
                    setandRemoveSpekerIconsforPlayer(jsonObject);
                }
            } catch (JSONException e) {
            }
        }

    }

    /**
     * Gathers every clientId from all "data" entries, then shows the audio overlay on each stored
     * active stream whose client is listed and removes it from all others. A stream missing from
     * the latest payload therefore loses its icon. Duplicate ids make no difference.
     */
    private void setandRemoveSpekerIconsforPlayer(final JSONObject jsonObject1) {

        try {
            if(mActivity!= null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject jsonObject = jsonObject1;
                            Log.d("Notification:", jsonObject + "======================================");
                            ArrayList<String> currentbtIdsList = new ArrayList<>();
                            JSONArray jsonDataArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonDataArray.length(); i++) {
                                JSONObject typeObject = jsonDataArray.getJSONObject(i);
                                if (typeObject != null) {
                                    JSONArray users = typeObject.getJSONArray("users");
                                    for (int j = 0; j < users.length(); j++) {
                                        currentbtIdsList.add(users.getJSONObject(j).getString("clientId"));
                                    }
                                }
                            }
                            for (int k = 0; k < storedActiveList.size(); k++) {
                                EnxStream stream = storedActiveList.get(k);
                                if (currentbtIdsList.contains(stream.mClientId)) {
                                    stream.mEnxPlayerView.createAudioApiOverlayIcons();
                                } else {
                                    stream.mEnxPlayerView.removeAudioApiOverlayIcons();
                                }
                            }

                                // The speaker notification is sent only after the icons have been
                                // updated.
                                triggerSpeakerNotification(jsonObject);

                        } catch (JSONException e) {
                        }
                    }
                });
            }
        }catch (Exception e)
        {
        }
    }

    private void triggerAckAddPinnedUser(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckPinUsers(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAckRemovePinnedUser(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckUnpinUsers(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerGetAdvancedOptions(final JSONObject payload) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxAdvancedOptionsObserver != null) {
                        mEnxAdvancedOptionsObserver.onGetAdvancedOptions(payload);
                    }
                }
            });
        }
    }

    protected boolean isAudioOnlyRoom = false;
    protected JSONObject eventState;

    private void triggerRoleChanged(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onUserRoleChanged(jsonObject);
                    }
                }
            });
        }
    }


    /**
     * Delivers the room-connected event on the UI thread. If the activity is already finishing,
     * the socket is closed and the observer is never told. Nothing happens at all when no activity
     * or no room observer is set.
     */
    private void triggerRoomConnect(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRoomObserver != null) {
                        if (mActivity != null && mActivity.isFinishing()) {
                            if (enxSignaling != null) {
                                enxSignaling.closeSocket();
                            }
                            System.out.print("Enablex  finish"+mActivity);
                        } else {
                            mEnxRoomObserver.onRoomConnected(EnxRoom.this, jsonObject);
                            // The counters are reset after onRoomConnected returns, so the
                            // observer still sees the old values during the callback.
                            subscribedCount = 0;
                            subscriberStreamCount = 2;
                            subscribeAllStream(subscriberStreamCount, 0);
                        }

                    }
                }
            });
        }
    }
}
