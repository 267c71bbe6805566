package pelvania.Controller;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.view.WindowManager;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.enablex.vad.EnxVoiceRecorder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;

/**
 * A room session: it owns the peer connection factory, local, canvas and remote peer connections,
 * signaling and observers. destroyAllObject releases the media and connections, and
 * destroyAllObservers drops the callbacks.
 */
public class EnxRoom implements EnxSignalingObserver {

    private WindowManager wm;
    private EnxUtilityManager mEnxUtilityManager = null;

    protected volatile Activity mActivity;
    private boolean roomError = false;

    private EnxStream annotationSharingStream;
    private EnxAnnotationBar mEnxAnnotationSharingBar;
    private EnxAnnotationFragment mEnxScreensharingFragment;
    protected JSONObject eventState;

    private EnxVoiceRecorder recorder;

    protected boolean isForceTurn = false;


    protected boolean isBreakoutRoom = false;
    private EnxBreakoutRoom enxBreakoutRoom;

    /**
     * Static, so the flag is shared by every room in the process. destroyAllObject resets it.
     */
    protected static boolean stasEnable = false;

    private PeerConnectionFactory sFactory;
    private PeerConnectionFactory.Options options = null;
    private boolean subscribedDone=false;


    private PeerConnection pc_local = null;
    private PeerConnection pc_local_canvas = null;


    private boolean mAudio;
    private boolean mVideo;
    private boolean mData;

    /**
     * Concurrent maps, because streams are added and removed from signaling and WebRTC callback
     * threads while teardown iterates them.
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, EnxStream> mLocalStream = new ConcurrentHashMap<>();

    private volatile ArrayList<PeerConnection.IceServer> mIceServers = new ArrayList<>();

    private EnxRoomObserver mEnxRoomObserver;
    private EnxStreamObserver mEnxStreamObserver;

    private EnxRecordingObserver mEnxRecordingObserver;
    private EnxChairControlObserver mEnxChairControlObserver;
    private EnxLogsObserver mEnxLogsObserver;
    private EnxMuteRoomObserver mEnxMuteRoomObserver;
    private EnxScreenShareObserver mEnxScreenShareObserver;
    private EnxTalkerObserver mEnxTalkerObserver;
    private EnxBandwidthObserver mEnxBandwidthObserver;
    private EnxStatsObserver mEnxStatsObserver;
    private EnxNetworkObserever mEnxNetworkObserver;
    private EnxReconnectObserver mEnxReconnectObserver;
    private EnxCanvasObserver mEnxCanvasObserver;
    private EnxAnnotationObserver mEnxAnnotationObserver;

    private EnxSignaling enxSignaling;

    public VideoCapturer mVideoCapturer;
    private VideoSource mVideoSource;
    private AudioSource audioSource;

    private int mMaxWidth, mMaxHeight,mServerMaxVideoBW;

    int statsbitrate;

    private HashMap<String, PeerConnection> peerConnectionHashMap;

    private HashMap<String, MyPcObserver> pcObserverHashMap;

    private EnxStream publishedStream;
    private MediaStream canvasMediaStream;
    private VideoCapturer mCanvasVideoCapturer;
    private VideoSource mCanvasVideoSource;
    private AudioSource mCanvasAudioSource;
    private EnxStream canvasStream;

    private boolean mVideoStopped = false;

    private MyPcObserver pcObsPublishCanvas;

    private EnxFileShare fileShare;

    private EnxBatteryLevelReceiver mEnxBatteryLevelReceiver;

    private EnxAppLifeCycleObserver mEnxAppLifecycleObserver;

    private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;
    private int mSelfMaxBW;
    protected JSONObject mPlayerConfiguration;

    private void createScreenPublisher() {
        // The cast requires mActivity to be a FragmentActivity. The fragment has no view and is
        // looked up by its tag.
        mEnxScreensharingFragment = EnxAnnotationFragment.newInstance();
        ((FragmentActivity) mActivity).getSupportFragmentManager().beginTransaction().add(mEnxScreensharingFragment, "screensharing-fragment").commit();
        mEnxScreensharingFragment.setListener(screenListener);

    }

    private void startAnnotationShare(Intent intent, int resultCode) {
        MediaConstraints audioConstrain = new MediaConstraints();
        audioConstrain.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "true"));
        audioConstrain.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstrain.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));

        canvasMediaStream = sFactory.createLocalMediaStream("ARDAMS");
        // If capture was not granted, createScreenCapturer returns null and the next calls throw
        // into the catch below. In that case nothing is published and eventState is left
        // unchanged.
        mCanvasVideoCapturer = createScreenCapturer(intent, resultCode);

        try {
            SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create( "CaptureThread",
                    EnxEglBased.getInstance().getEglBaseContext());
            mCanvasVideoSource = sFactory.createVideoSource(mCanvasVideoCapturer.isScreencast());
            mCanvasVideoCapturer.initialize(surfaceTextureHelper, mActivity, mCanvasVideoSource.getCapturerObserver());
            // Screen frames are captured at 1280x720 and 5 fps. This matches the maximum size
            // given to the canvas stream below.
            mCanvasVideoCapturer.startCapture(1280, 720, 5);
            canvasMediaStream.addTrack(sFactory.createVideoTrack("ARDAMSv0", mCanvasVideoSource));


            // An audio track is added to the canvas stream only when the room has audio enabled.
            if (mAudio) {
                mCanvasAudioSource = sFactory.createAudioSource(audioConstrain);
                canvasMediaStream.addTrack(sFactory.createAudioTrack("ARDAMSa0", mCanvasAudioSource));
            }
            canvasStream = new EnxStream("", false, true, false, false,
                    true, "annotation", "notify-break-recover", 320, 180, 1280, 720, false, false, null, enxSignaling, mEnxStreamObserver);
            canvasStream.setLocal(true);
            canvasStream.setMedia(canvasMediaStream);
            canvasStream.enxRoom = this;
            annotationSharingStream.mEnxPlayerView.initAnnotationView();
            publishCanvas(canvasStream, "annotation");

            // The annotation state is recorded only after publishCanvas returns without throwing.
            eventState.put("annotations", "annotations_started");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void publishCanvas(EnxStream mSelectedStream, String publishingScreen) {
        if (mSelectedStream == null)
            return;

        try {
            if (sFactory == null) {
                return;
            }

            // A publish needs at least one of audio, video or data. Otherwise error 5015 is
            // reported and subscribedDone is set so the caller does not wait on it.
            if (mAudio || mVideo || mData) {
                pcObsPublishCanvas = new MyPcObserver(new VCXSdpObserver(mSelectedStream, publishingScreen), mSelectedStream, true, pc_local_canvas);


                PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(mIceServers);
                // The publishing connection keeps gathering candidates, while subscriber
                // connections in doSubscribe gather only once.
                rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;


                // With forced TURN, only relay candidates are used, so media always goes through
                // the TURN servers in mIceServers.
                if (isForceTurn) {
                    rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
                }


                pc_local_canvas = sFactory.createPeerConnection(rtcConfig, pcObsPublishCanvas);
                pc_local_canvas.addStream(mSelectedStream.getMedia());
                mSelectedStream.initLocal(pc_local_canvas, pcObsPublishCanvas.getSdpObserver());
                mEnxUtilityManager.d(EnxConstant.LogId, "Publishing Stream:");
            } else {
                reportEventError("Method Call not permitted", 5015, "Publishing a Stream  without Audio, Video or Data Track is not permitted");
                subscribedDone = true;
            }
        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId, "Publishing Stream: Failed" + e.getMessage());
        }
    }

    private void attachPublisherScreenView(final EnxStream mSelectedStream) {
        if (mActivity != null) {
            // Views must be created on the UI thread. The old player view is released before a new
            // one is attached, and all of this happens only while an annotation observer is set.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxAnnotationObserver != null) {
                        if (publishedStream.mEnxPlayerView != null) {
                            publishedStream.mEnxPlayerView.release();
                            publishedStream.mEnxPlayerView = null;
                        }
                        EnxPlayerView playerView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_BALANCED,
                                false);
                        playerView.setPlayerViewOptions(mPlayerConfiguration);
                        publishedStream.attachRenderer(playerView);
                    }
                }
            });

        }
    }

    private VideoCapturer createScreenCapturer(Intent intent, int resultCode) {
        // Any result other than RESULT_OK means capture was not granted, and null is returned.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        ScreenCapturerAndroid screenCapturerAndroid = new ScreenCapturerAndroid(
                intent, new MediaProjection.Callback() {
            @Override
            public void onStop() {
            }
        });

        return screenCapturerAndroid;
    }


    /**
     * Method to unpublish local stream
     *
     * @param stream EnxStream
     */
    private void doUnpublish(EnxStream stream) {
        if (stream != null && stream.isLocal() && stream.getMedia() != null) {
            mEnxUtilityManager.d(EnxConstant.LogId, "local stream iceconnection : " + stream.pc.iceConnectionState());
            if (stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CONNECTED
                    && stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.DISCONNECTED
                    && stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.FAILED
                    && stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CHECKING) {
                // Returning here also skips the removal from mLocalStream at the end, so a stream
                // whose ICE state is NEW, COMPLETED or CLOSED stays registered as local.
                return;
            }
            try {
                // The unpublish state is recorded only for the camera stream, not for canvas or
                // screen streams.
                if (!stream.hasCanvas() && !stream.hasScreen()) {
                    eventState.put("publish", "unpublish_in_progress");
                }
                stream.pc.removeStream(stream.getMedia());
                streamRemoved(stream, false);
                mEnxUtilityManager.d(EnxConstant.LogId, "Unpublish Successfully");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This removal also runs when the stream is not local or has no media, so such an entry is
        // dropped without touching any peer connection.
        mLocalStream.remove(stream.getId());
    }

    private void destroyAllObject(int code) {

        if (mRemoteStream != null) {
            for (Map.Entry<String, EnxStream> entry : mRemoteStream.entrySet()) {
                EnxStream s = entry.getValue();

                if (s.mEnxPlayerView != null) {
                    s.detachRenderer();
                    s.mEnxPlayerView.release();
                    s.mEnxPlayerView = null;
                }
            }
        }
        if (recorder!= null) {
            recorder.stop();
            recorder = null;
        }

        // The renderer is detached before the view is released so no frames reach a released view.
        // The media is disposed afterwards.
        if (publishedStream != null) {
            if (publishedStream.mEnxPlayerView != null) {
                publishedStream.detachRenderer();
                publishedStream.mEnxPlayerView.release();
                publishedStream.mEnxPlayerView = null;
            }
        }

        if (publishedStream != null) {
            if (publishedStream.getMedia() != null) {
                publishedStream.getMedia().dispose();
            }
        }

        if (canvasStream != null) {
            if (canvasStream.mEnxPlayerView != null) {
                canvasStream.detachRenderer();
                canvasStream.mEnxPlayerView.clearImage();
                canvasStream.mEnxPlayerView.release();
                canvasStream.mEnxPlayerView = null;
            }
        }

        mEnxUtilityManager.d(EnxConstant.LogId, "Closing audio source.");
        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }

        mEnxUtilityManager.d(EnxConstant.LogId, "Stopping capture.");
        if (mVideoCapturer != null) {
                mVideoCapturer.dispose();
        }
        mVideoCapturer = null;

        if (mCanvasVideoCapturer != null) {
            mCanvasVideoCapturer.dispose();
        }
        mCanvasVideoCapturer = null;

        // Only the main room removes the process lifecycle observer and, below, closes the log
        // file and clears the log buffer. Breakout rooms leave both in place.
        if (!isBreakoutRoom) {
            if (mEnxAppLifecycleObserver != null) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(mEnxAppLifecycleObserver);
            }
        }

        mEnxUtilityManager.d(EnxConstant.LogId, "Stopping video source.");
        // When mVideoStopped is set the source is not disposed here, but the reference is still
        // cleared below, so nothing else can dispose it later.
        if (mVideoSource != null && !mVideoStopped) {
            mVideoSource.dispose();
        }
        mVideoSource = null;

        options = null;

        mEnxUtilityManager.d(EnxConstant.LogId, "kEventState removing " );
        stasEnable = false;

        if (mEnxAdvancedOptionsObserver != null) {
            // The battery receiver is unregistered only while mEnxAdvancedOptionsObserver is set.
            // destroyAllObservers clears both fields, so it must run after this method or the
            // receiver stays registered.
            if (mEnxBatteryLevelReceiver != null && mActivity != null) {
                mActivity.unregisterReceiver(mEnxBatteryLevelReceiver);
            }
        }
        if (mEnxAnnotationSharingBar != null) {
            wm.removeView(mEnxAnnotationSharingBar);
            mEnxAnnotationSharingBar = null;
        }

        if (fileShare != null) {
            fileShare.removeFragment();
            fileShare = null;
        }

        mEnxUtilityManager.d(EnxConstant.LogId, "Socket closing " );
        if (enxSignaling != null) {
            enxSignaling.closeSocket();
            enxSignaling = null;
        }

        if (!isBreakoutRoom) {
            if (mEnxUtilityManager != null) {
                mEnxUtilityManager.closeFile();
                mEnxUtilityManager.bufferStore.removeAll(mEnxUtilityManager.bufferStore);
                mEnxUtilityManager.setEventLoggerToken(null);
            }
        }
        stopFacialExpression();
        // A breakout room that ended through a room error does not report its own disconnect. A
        // main room always reports through triggerDisconnect.
        if (isBreakoutRoom) {
            if (!roomError) {
                enxBreakoutRoom.isConnected = false;
                breakoutRoomDisconnected();
            }
        } else {
            triggerDisconnect(code);
        }

        // The factory is disposed only after signaling is closed and the disconnect is reported.
        // Leaving it null makes doSubscribe build a new one through initPeerFactory.
        mEnxUtilityManager.d(EnxConstant.LogId, "disposing factory " );
        if (sFactory != null) {
            sFactory.dispose();
        }
        sFactory = null;

        // Tearing down the main room also notifies a breakout room that is still connected.
        if (!isBreakoutRoom) {
            if (enxBreakoutRoom != null && enxBreakoutRoom.isConnected) {
                enxBreakoutRoom.parentsRoomDisconnected();
            }
        }
    }

    private void destroyAllObservers() {
        mEnxRoomObserver= null;
        mEnxStreamObserver = null;
        mEnxRecordingObserver = null;
        mEnxChairControlObserver = null;
        mEnxLogsObserver = null;
        mEnxMuteRoomObserver = null;
        mEnxScreenShareObserver = null;
        mEnxTalkerObserver = null;
        mEnxBandwidthObserver = null;
        mEnxStatsObserver = null;
        mEnxNetworkObserver = null;
        mEnxReconnectObserver = null;
        mEnxBatteryLevelReceiver = null;
        mEnxAdvancedOptionsObserver = null;
        mEnxCanvasObserver = null;
        // mActivity is cleared here, and UI work such as attachPublisherScreenView checks it for
        // null before posting.
        mActivity = null;
    }

    private void streamRemoved(EnxStream stream, boolean z) {
        destroy(stream, z);
    }

    private void initPeerFactory() {
        options = new PeerConnectionFactory.Options();
        String fieldTrials = "";
        // A mask of 0 ignores no network adapter types.
        options.networkIgnoreMask = 0;
        options.disableNetworkMonitor = true;

        fieldTrials += "WebRTC-IntelVP8/Enabled/";
        fieldTrials += "VideoFrameEmit/Enabled/";

        // initialize must run before the factory builder is used. Each field trial entry ends with
        // "/" so the entries can be concatenated.
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions
                .builder(mActivity.getApplicationContext())
                .setFieldTrials(fieldTrials)
                .createInitializationOptions());
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(
                EnxEglBased.getInstance().getEglBaseContext(), /* enableIntelVp8Encoder= */true, /* enableH264HighProfile= */true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(EnxEglBased.getInstance().getEglBaseContext());
        sFactory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .setOptions(options).createPeerConnectionFactory();
    }

    private void doSubscribe(EnxStream stream, String title) {
        try {
            // Local streams are never subscribed to.
            if (stream.isLocal()) {
                mEnxUtilityManager.d(EnxConstant.LogId, "doSubscribe: Its a local stream");
                return;
            }

            if(sFactory==null){
                initPeerFactory();
            }

            // A stream that already has media is only rendered again. No second peer connection is
            // created for it.
            if(stream.getMedia()!=null){
                    mEnxUtilityManager.d(EnxConstant.LogId, "doSubscribe: media available in stream and going for rendering");
                    triggerMediaAvailable(stream);
                    return;
            }

            final MyPcObserver pcObserver = new MyPcObserver(new VCXSdpObserver(stream, title), stream, false, null);

            pcObserverHashMap.put(stream.getId().trim(),pcObserver);


            PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(mIceServers);
            rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;

            if (isForceTurn) {
                rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
            }

            PeerConnection pc_renderer = sFactory.createPeerConnection(rtcConfig, pcObserver);

            stream.initRemote(pc_renderer, pcObserver.getSdpObserver());

            peerConnectionHashMap.put(stream.getId(),pc_renderer);
            mEnxUtilityManager.d(EnxConstant.LogId, "Subscribing to " + stream.getId() + " : " + peerConnectionHashMap.size());
        } catch (Exception e) {
            mEnxUtilityManager.e(EnxConstant.LogId,"Stream "+stream.getId()+" failed "+e.getMessage());
        }
    }

    protected void sendFileData(JSONObject messageJSON, boolean bulk, List<String> toClientList) {
        if (isConnected()) {
            try {

                JSONObject data = new JSONObject();
                data.put("broadcast", bulk);
                data.put("msg", messageJSON);
                data.put("type", "data-internal-in");

                // A broadcast carries no clients array. A targeted send needs at least one client
                // ID; for a null or empty list, error 1155 goes to the room observer when one is
                // set.
                if (!bulk) {
                    if (toClientList != null && toClientList.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < toClientList.size(); i++) {
                            jsonArray.put(toClientList.get(i));
                        }
                        data.put("clients", jsonArray);
                    } else {
                        if (mEnxRoomObserver != null) {
                            mEnxRoomObserver.onEventError(getCustomJsonObject("Invalid Client ID", 1155, "Failed to send file with an Invalid Client ID"));
                            return;
                        }
                    }
                }
                if (enxSignaling != null) {
                    enxSignaling.sendPrivateMessage(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
        }
    }

    private void getStatsLocal() {
        // Without a publishing connection there are no stats, and the resolution is left as it is.
        if(pc_local == null)
            return;
        pc_local.getStats(new StatsObserver() {
            @Override
            public void onComplete(StatsReport[] reports) {

                for (StatsReport report : reports) {
                    if(report.id.equals("bweforvideo")){
                        Map<String, String> reportMap = getReportMap(report);
                        String bitrate = reportMap.get("googActualEncBitrate");
                        // Adapt the capture resolution to the actual encoder bitrate (kbps)
                        statsbitrate = (Integer.valueOf(bitrate))/1000;
                        if(statsbitrate<100){
                            publishedStream.mMaxWidth = 80;
                            publishedStream.mMaxHeight = 45;
                            if(mVideoSource!=null){
                                mVideoSource.adaptOutputFormat(80, 45, 10);
                            }

                        }else if(statsbitrate>=200  && statsbitrate<=350){
                            publishedStream.mMaxWidth = 480;
                            publishedStream.mMaxHeight = 360;
                            if(mVideoSource!=null){
                                mVideoSource.adaptOutputFormat(480, 360, 20);
                            }

                        }else if(statsbitrate>=350  && statsbitrate<=450){
                            publishedStream.mMaxWidth = 640;
                            publishedStream.mMaxHeight = 480;
                            if(mVideoSource!=null){
                                mVideoSource.adaptOutputFormat(640, 480, 20);
                            }
                        }else{
                            // A self cap of 0 means none was set, so the server cap applies. The
                            // resolution only changes when the measured rate is below whichever
                            // cap applies.
                            if(mSelfMaxBW==0) {
                                if (statsbitrate < mServerMaxVideoBW) {
                                    setServerResolution(statsbitrate);
                                }
                            }else{

                                if (statsbitrate < mSelfMaxBW) {
                                    setServerResolution(statsbitrate);
                                }
                            }


                        }
                    }
                }


            }
        }, null);
    }



}
