package pelvania.Controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.enablex.vad.EnxVoiceRecorder;

import io.socket.client.Ack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.VideoCapturer;

public class EnxRoom implements EnxSignalingObserver {

    private EnxSignaling enxSignaling;
    private HashMap<String, PeerConnection> peerConnectionHashMap;
    /**
     * Enable Stats check
     */
    protected static boolean stasEnable;
    private String processClientId;
    private JSONArray streams;
    private boolean isPublish;
    /**
     * This variable is used to check whether roomType is "audioOnly" or video.
     */
    protected boolean isAudioOnlyRoom;
    /**
     * This variable is used to check whether the room is chat only; streams are not subscribed then.
     */
    protected boolean isChatOnly;
    /**
     * This variable is used to check whether the LocalStream videotrack is muted
     */
    protected boolean isVideoMute = false;
    private MediaStream lMS;
    protected JSONObject eventState;
    /**
     * -1 until the user sets a talker count.
     */
    private int talkerCountByUser = -1;
    private EnxStreamObserver mEnxStreamObserver;
    private EnxRoomObserver mEnxRoomObserver;
    private EnxUtilityManager mEnxUtilityManager = null;
    private EnxStream publishedStream;
    private EnxStream canvasStream;
    private MediaStream canvasMediaStream;
    private String mVideoQuality;
    public VideoCapturer mVideoCapturer;
    private int mMaxHeightSupported;
    private int mMaxWidthSupported;
    private int mFrameRate;
    private boolean isSetTalkerCheck;
    private int audioTalkerCount;
    private int videoTalkerCount;
    private PowerManager.WakeLock wl;
    private boolean proximitySensor = false;
    int totalStreamSubscriberCount = 0;
    private Timer statsTimer;
    private String currentNetwork;
    private Timer networkTimer;
    private int timeCount = 0;
    /**
     * Seconds of "unknown" network the watchdog allows before the connection is reported lost.
     */
    private int userTime = 45;
    private JSONObject canvasJsonObject;
    private JSONObject screenSharedJsonObject;
    private boolean activeTalker;
    /**
     * Counts renderers attached since the last full round; compared with streams.length().
     */
    private int attachRendererIndex = 0;
    private EnxVoiceRecorder recorder;
    protected volatile Activity mActivity;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private RecyclerView mRecyclerView;
    private EnxRecyclerViewAdapter mEnxRecyclerViewAdapter;
    private GridLayoutManager mGridLayoutManager;
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, EnxStream> mLocalStream = new ConcurrentHashMap<>();
    /**
     * Holds {"fail": streamId} entries sent with the stream info report.
     */
    private List<JSONObject> subscribeSuccessOrFailedStream = new ArrayList();
    private int mScreenWidth;
    private int mScreenHeight;



    /**
     * Tears down one stream: removes it, closes its peer connection, notifies it and optionally
     * unpublishes it. Every exception is logged and swallowed, so callers never see a failure.
     */
    private void destroy(final EnxStream mEnxStream, final boolean unpublish) {
        try {
            mEnxUtilityManager.d(EnxConstant.LogId,"stream removed before destroy :"+mEnxStream.getId()+" : "+peerConnectionHashMap.size());
            mEnxUtilityManager.d(EnxConstant.LogId,"stream removed in destroy duringautoboxing:"+mEnxStream);
            if (mEnxStream == null)
                return;

            mEnxUtilityManager.d(EnxConstant.LogId,"stream removed checking stream:"+mEnxStream.pc);
            if (mEnxStream.pc != null) {
                mEnxUtilityManager.d(EnxConstant.LogId,"stream "+mEnxStream.getId()+" checking iceConnectionState "+mEnxStream.pc.iceConnectionState());

                // Both branches remove the stream from the view and close the peer connection.
                // Only a connection that is still new, checking, connected or completed, in group
                // mode and without canvas, is also disposed. Dispose errors are swallowed so that
                // pc is still set to null.
                if (!((mEnxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED) ||

                        (mEnxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.COMPLETED) ||
                        (mEnxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.NEW) ||
                        (mEnxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.CHECKING))
                ) {
                    removeStream(mEnxStream);
                    mEnxStream.pc.close();
                    mEnxStream.pc = null;
                    mEnxUtilityManager.d(EnxConstant.LogId,"stream "+mEnxStream.getId()+" peerconnection closed");
                } else {
                    removeStream(mEnxStream);
                    mEnxStream.pc.close();
                    if (getMode().equalsIgnoreCase("group")) {
                        if (!mEnxStream.hasCanvas()) {
                            try {
                                mEnxStream.pc.dispose();
                            } catch (Exception mE) {
                                mE.printStackTrace();
                            }
                        }
                    }
                    mEnxStream.pc = null;
                    mEnxUtilityManager.d(EnxConstant.LogId,"stream "+mEnxStream.getId()+" peerconnection closed");
                }
            }
            // onDestroyed fires when no reconnect state exists or it is exactly "reconnect". Any
            // other value, such as "reconnect_in_progress", skips the callback.
            if(eventState.has("reconnect")) {
                if (eventState.getString("reconnect").equalsIgnoreCase("reconnect")){
                    mEnxStream.onDestroyed();
                }
            }else {
                mEnxStream.onDestroyed();
            }
            // Only local streams are unpublished, and only when the caller asks for it.
            if (mEnxStream.isLocal()) {
                if (unpublish) unPublishStream(mEnxStream, true);
            }
        } catch (Exception mException) {
            mException.printStackTrace();
        }
    }


    private void unPublishStream(EnxStream mEnxStream, boolean status) {
        final EnxStream stream = mEnxStream;
        final boolean avaliable = status;
        if (enxSignaling != null) {
            Ack mAck = new Ack() {
                @Override
                public void call(Object... args) {

                    try {
                        // The ack acts only when status is true. Canvas and screen streams neither
                        // reset the publish state nor reach onUnPublishedStream.
                        if (avaliable) {
                            if (!stream.hasCanvas() && !stream.hasScreen()) {
                                eventState.put("publish", "publish");
                                isPublish = false;
                            }
                            // Without an Activity, neither the success log nor the observer
                            // callback happens.
                            if (mActivity!= null) {
                                reportSuccessEventLogs("0000", "event_stream_unpublish_success","Stream Unpublished successfully");
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!stream.hasCanvas() && !stream.hasScreen()) {
                                            if (mEnxRoomObserver != null) {
                                                mEnxRoomObserver.onUnPublishedStream(stream);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            };

            this.enxSignaling.unpublishStream("unpublish", mEnxStream.getId(), mAck);

        }

    }




    private void disable(final EnxStream mEnxStream) {
        if (mEnxStream.isLocal()) {
            return;
        }
        // Unsubscribes run one at a time on the single-thread executor, off the caller's thread.
        // Local streams never get here.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (EnxRoom.this.enxSignaling != null) {
                    Ack mAck = new Ack() {
                        @Override
                        public void call(Object... args) {
                            try {
                                // Either way the stream's subscribe and unsubscribe states are
                                // reset and listeners are told. A null result also records
                                // {"fail": id} and reports the list to the server.
                                if (args[0] != null) {
                                    eventState.getJSONObject("unsubscribe").put(mEnxStream.getId(), "unsubscribe");
                                    eventState.getJSONObject("subscribe").put(mEnxStream.getId(), "subscribe");
                                    triggerUnSubscribedStream(mEnxStream);
                                } else {
                                    eventState.getJSONObject("unsubscribe").put(mEnxStream.getId(), "unsubscribe");
                                    eventState.getJSONObject("subscribe").put(mEnxStream.getId(), "subscribe");
                                    triggerUnSubscribedStream(mEnxStream);
                                    JSONObject mJsonObject = new JSONObject();
                                    try {
                                        mJsonObject.put("fail", mEnxStream.getId());
                                        subscribeSuccessOrFailedStream.add(mJsonObject);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                    sendStreamInfoToSignalingServer(false);
                                }
                            }catch (Exception mE){
                                mE.printStackTrace();
                            }
                        }
                    };
                    // The peer connection is closed and disposed right after the request is sent,
                    // without waiting for the ack.
                    EnxRoom.this.enxSignaling.sendMessageSocket("unsubscribe", mEnxStream.getId(), mAck);
                    mEnxStream.pc.close();
                    mEnxStream.pc.dispose();
                    mEnxStream.onDisable();
                    mEnxUtilityManager.d(EnxConstant.LogId,"Unsubscribe Stream Successfully");

                }
            }
        });

    }

    private void attachRenderer(final EnxStream mEnxStream) {
        attachRendererIndex++;
        triggerSubscribedStream(mEnxStream);

        if (activeTalker) {
            // Runs once every stream in streams has been attached. With 3 streams it runs on the
            // third call, and the counter goes back to 0 for the next round.
            if (attachRendererIndex == streams.length()) {
                attachRendererIndex = 0;
                parseActiveTalkerList();

                // Bluetooth wins if it is in the device list; otherwise audio goes to the
                // earpiece.
                List<String> mActiveAudioDeviceList = getDevices();
                boolean temp = false;
                for (int i = 0; i < mActiveAudioDeviceList.size(); i++) {
                    if (mActiveAudioDeviceList.get(i).equalsIgnoreCase(EnxUtilityManager.AudioDevice.BLUETOOTH.name())) {
                        temp = true;
                        switchMediaDevice(EnxUtilityManager.AudioDevice.BLUETOOTH.name());
                        break;
                    }
                }
                if (!temp) {
                    switchMediaDevice(EnxUtilityManager.AudioDevice.EARPIECE.name());
                }


                // Canvas and screen-share starts saved earlier are replayed only now, after all
                // renderers exist.
                if (canvasJsonObject != null) {
                    triggerCanvasStarted(canvasJsonObject);
                }
                if (screenSharedJsonObject != null) {
                    triggerScreenSharedStart(screenSharedJsonObject);
                }
                try {
                    // State is restored only after a reconnect, and the flag then moves to
                    // "reconnect", so this runs once per reconnect.
                    if (eventState.has("reconnect")
                            && eventState.getString("reconnect").equalsIgnoreCase("reconnect_in_progress") ) {
                        reconnectStateMaintain();
                        eventState.put("reconnect", "reconnect");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Re-applies settings that the server lost on reconnect: talker count, video quality for
     * camera streams, a pending floor request and stats.
     */
    private void reconnectStateMaintain() {

        try {
            // Audio-only rooms ask for the user's talker count as audio talkers and zero video
            // talkers.
            if (isAudioOnlyRoom) {
                audioTalkerCount = talkerCountByUser;
                videoTalkerCount = 0;
                enxSignaling.setTalkerCount(audioTalkerCount, audioTalkerCount, videoTalkerCount, true);
                if(!publishedStream.muteSelfVideo) {
                    publishedStream.muteSelfVideoForAudioOnly(false);
                }
            }
            if (isSetTalkerCheck) {
                setTalkerCount(talkerCountByUser);
            }
            if (null != mVideoQuality && mVideoQuality.length() != 0) {
                for (Map.Entry<String, EnxStream> entry : getRemoteStreams().entrySet()) {
                    EnxStream mEnxStream = entry.getValue();
                    final String streamId = mEnxStream.getId();
                    if (!mEnxStream.hasScreen() && !mEnxStream.hasCanvas()) {
                        if (null != enxSignaling) {
                            enxSignaling.setVideoQuality(mVideoQuality, streamId);
                        }
                    }

                }
            }
            if (eventState.has("requestfloor") &&
                    eventState.getString("requestfloor").equalsIgnoreCase("requestedfloor")) {
                eventState.put("requestfloor", "requestfloor");
            }
            // Group mode enables stats by the published stream id; other modes use the fixed id
            // "localstream".
            if (eventState.has("subscribe_stats") && eventState.getString("subscribe_stats").equalsIgnoreCase("subscribed_stats")) {
                if (getMode().equalsIgnoreCase("group")) {
                    enxSignaling.enableStats(publishedStream.getId(), stasEnable);

                } else {
                    enxSignaling.enableStats("localstream", stasEnable);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void onmEnxUtilityManagerDevicesChanged(EnxUtilityManager.AudioDevice device, Set<EnxUtilityManager.AudioDevice> availableDevices) {
        mEnxUtilityManager.d(EnxConstant.LogId,"onmEnxUtilityManagerDevicesChanged: " + availableDevices
                + ", selected: " + device);
        triggerNotifyDeviceUpdate(4, device,null);
    }


    private void handleNetworkTimer(String mNetwork) {
        // Starts a watchdog only when the network turns "unknown" and none is running; every other
        // call returns at once.
        if (mNetwork.equalsIgnoreCase("unknown") && networkTimer == null) {
            networkTimer = new Timer();
        } else {
            return;
        }
        // Ticks every 1000 ms from the start. With userTime 45, the room reports connection loss
        // (error 1161) after about 45 ticks if the network is still "unknown". The check is an
        // exact match, so timeCount must not skip past userTime.
        networkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    // Reaching the "reconnect" state by other means stops the watchdog without
                    // reporting anything.
                    if (eventState != null && eventState.has("reconnect")
                            && eventState.getString("reconnect").equalsIgnoreCase("reconnect")) {
                        timeCount = 0;
                        networkTimer.cancel();
                        networkTimer = null;
                        mEnxUtilityManager.d(EnxConstant.LogId,"handleReconnect isReconnected true");

                    } else {
                        if (timeCount == userTime && currentNetwork.equalsIgnoreCase("unknown")) {
                            mEnxUtilityManager.d(EnxConstant.LogId,"handleReconnect timeCount " + timeCount + " " + currentNetwork);
                            timeCount = 0;
                            networkTimer.cancel();
                            networkTimer = null;
                            onConnectionLostInRoom();
                            onRoomErrorInRoom(getCustomJsonObject("Network connection lost", 1161, "All attempts to reconnect to Server failed"), 0);

                            return;

                        }
                        // Any known network ends the watchdog and starts a reconnect.
                        if (!currentNetwork.equalsIgnoreCase("unknown")) {
                            mEnxUtilityManager.d(EnxConstant.LogId,"handleReconnect currentNetwork " + currentNetwork);
                            timeCount = 0;
                            networkTimer.cancel();
                            networkTimer = null;
                            onReconnect("NetworkConnectionChanged", "room error");
                        }
                        timeCount++;
                    }
                }catch (Exception mE){
                    mE.printStackTrace();
                }

            }
        }, 0, 1000);
    }

    /**
     * Subscribes streams from index i up to mLength. Chat-only rooms never subscribe.
     */
    private void subscribeAllStream(int mLength, int i) {
        if (isChatOnly) {
            return;
        }
        if (streams != null) {
            JSONObject obj;
            for (; i < mLength; i++) {
                try {
                    totalStreamSubscriberCount = streams.length();
                    // A failed availability check stops the whole loop, not just this stream.
                    if (!checkAvailableStream(i, totalStreamSubscriberCount)) {
                        return;
                    }
                    obj = streams.getJSONObject(i);
                    EnxStream mEnxStream = EnxStream.parseJson(obj, this.enxSignaling, mEnxStreamObserver);
                    // Streams without an id are skipped. A repeated id replaces the earlier entry
                    // in mRemoteStream.
                    if (mEnxStream.getId() != null) {
                        mEnxStream.setLocal(false);
                        mEnxStream.enxRoom = this;
                        mEnxStream.setRemoteStreamJsonObject(obj);
                        mRemoteStream.put(mEnxStream.getId(), mEnxStream);
                        triggerStreamAdded(mEnxStream);
                        mEnxUtilityManager.d(EnxConstant.LogId,"triggerStreamAdded :");

                    }
                } catch (Exception mE) {
                    mE.printStackTrace();
                }
            }
        }else {
            mEnxUtilityManager.d(EnxConstant.LogId,"subscribeAllStream failed:");
        }
    }


    protected void onSensorNearState() {
        try {
            // The wake lock is held only while the sensor is near and is released on far.
            if (!wl.isHeld()) {
                wl.acquire();
            }

        } catch (Exception mE) {
            mE.printStackTrace();
        }
        // Video is muted by the sensor only when the proximity feature is on and the user has not
        // muted it, so the far state never unmutes a user's own mute.
        if (proximitySensor && !isVideoMute) {
            requestToMuteVideo(true);
        }

    }

    protected void onSensorFarState() {
        try {
            if (wl.isHeld()) {
                wl.release();
            }

        } catch (Exception mE) {
            mE.printStackTrace();
        }
        if (proximitySensor && !isVideoMute) {
            requestToMuteVideo(false);
        }

    }

    protected void startCapture() {
        if (isAudioOnlyRoom) {
            return;
        }
        if (publishedStream != null) {
            if (publishedStream.getMedia() != null) {
                // The first video track is re-enabled at once; the capturer restarts 100 ms later
                // on the main thread, using the saved width, height and frame rate.
                publishedStream.getMedia().videoTracks.get(0).setEnabled(true);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mVideoCapturer != null) {
                                mVideoCapturer.startCapture(mMaxWidthSupported, mMaxHeightSupported, mFrameRate);
                            }
                            setPublisherResolution();

                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }

                    }
                }, 100);

            }

        }

    }

    protected void stopCapture() {
        if (isAudioOnlyRoom) {
            return;
        }
        if (publishedStream != null) {
            if (publishedStream.getMedia() != null) {
                // The track is disabled at once; stats and capture stop 100 ms later on the main
                // thread.
                publishedStream.getMedia().videoTracks.get(0).setEnabled(false);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mVideoCapturer != null) {
                                stopLocalStas();
                            }
                            mVideoCapturer.stopCapture();
                        } catch (Exception mE) {
                            mE.printStackTrace();
                        }
                    }
                }, 100);

            }

        }

    }

    /**
     * Stop the Local stas.
     */
    private void stopLocalStas() {
        // Nulling the timer makes a second call do nothing.
        if (statsTimer != null) {
            statsTimer.cancel();
            statsTimer = null;
        }
    }

    private void releaseFloor() {

        try {

            for (String key : mLocalStream.keySet()) {
                EnxStream mEnxStream = mLocalStream.get(key);
                if (mEnxStream != null && mEnxStream.isLocal()) {
                    if (mEnxStream.getMedia() != null) {
                        // lMS is detached from the peer connection before the stream is removed.
                        if (null != mEnxStream.pc) {
                            mEnxStream.pc.removeStream(lMS);
                        }
                        streamRemoved(mEnxStream, true);
                        if(recorder != null) {
                            recorder.stop();
                        }
                    }
                }
            }
            // The published stream keeps lMS as its media but loses its id, and all local streams
            // are dropped.
            publishedStream.setMedia(lMS);
            publishedStream.setId("");
            mLocalStream.clear();

        } catch (Exception mE) {
            mE.printStackTrace();
        }

    }

    protected void unPublishCanvas() {
        try {

            // Removing during this loop is allowed because mLocalStream is a ConcurrentHashMap.
            // Keys are compared to the canvas id ignoring case.
            for (String key : mLocalStream.keySet()) {
                if (key.equalsIgnoreCase(canvasStream.getId())) {
                    EnxStream mEnxStream = mLocalStream.get(key);
                    if (mEnxStream != null && mEnxStream.isLocal()) {
                        if (mEnxStream.getMedia() != null) {
                            streamRemoved(mEnxStream, true);
                            canvasStream.setMedia(canvasMediaStream);
                            canvasStream.setId("");
                            mLocalStream.remove(key);
                        }
                    }
                }
            }

        } catch (Exception mE) {
            mE.printStackTrace();
        }
    }

    private void processFloorRequest(String mAction, String processClientId) {
        // The client id is stored before the request is sent.
        this.processClientId = processClientId;
        enxSignaling.processFloorRequest(mAction, processClientId);
    }

    private JSONObject getJsonObject(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            // result here is the string "0"; getInfoJsonObject stores an int.
            jsonObject.put("result", "0");
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getCustomJsonObject(String msg, int mErrorCode, String mMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            jsonObject.put("errorCode", mErrorCode);
            jsonObject.put("desc", mMsg);
        } catch (Exception mE) {
            mE.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject getInfoJsonObject(String msg, int result, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", msg);
            jsonObject.put("result", result);
            jsonObject.put("desc", errorMsg);
        } catch (Exception mE) {
            mE.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * Create an adaptor for recycler view.
     *
     * @param mStreams streams to show in the grid
     * @return the recycler view holding the streams
     */
    private RecyclerView handleView(List<EnxStream> mStreams) {
        // Cell size by stream count: 1 gives full screen; 2 gives half height; 3 gives a third of
        // the height, all in one column. 4 gives two columns at half height. 5 or 6 gives two
        // columns at a third of the height and half the width; 7 gives a quarter of the height and
        // half the width. 0 or 8+ gives one column at full size. Example: 1080x1920 with 5 streams
        // gives 540x640 cells.
        int mHeight = mScreenHeight;
        int mWidth = mScreenWidth;
        int mSpanCount = 2;
        // The first stream is drawn with 5 px padding and the selected background.
        if (mStreams.size() > 0) {
            if (mStreams.get(0).mEnxPlayerView != null) {
                mStreams.get(0).mEnxPlayerView.setPadding(5, 5, 5, 5);
                mStreams.get(0).mEnxPlayerView.setSelectedColorBackground();
            }
        }
        if (mStreams.size() == 1) {
            mSpanCount = 1;
            mHeight = mScreenHeight;
            mWidth = mScreenWidth;
        } else if (mStreams.size() == 2) {
            mSpanCount = 1;
            mHeight = mScreenHeight / 2;
            mWidth = mScreenWidth;
        } else if (mStreams.size() == 3) {
            mHeight = mScreenHeight / 3;
            mWidth = mScreenWidth;
            mSpanCount = 1;
        } else if (mStreams.size() == 4) {

            // For 4 streams the width stays full screen even though the grid has 2 columns.
            mHeight = mScreenHeight / 2;

        } else if (mStreams.size() == 5 || mStreams.size() == 6) {
            mHeight = mScreenHeight / 3;
            mWidth = mScreenWidth / 2;

        } else if (mStreams.size() == 7) {
            mHeight = mScreenHeight / 4;
            mWidth = mScreenWidth / 2;

        } else {
            mSpanCount = 1;
        }
        // The same mRecyclerView is reused; each call replaces its adapter and layout manager.
        mEnxRecyclerViewAdapter = new EnxRecyclerViewAdapter(mActivity, mStreams, mHeight, mWidth);

        mGridLayoutManager = new GridLayoutManager(mActivity, mSpanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);

        mRecyclerView.setAdapter(mEnxRecyclerViewAdapter);
        return mRecyclerView;

    }






}
