package pelvania.Controller;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class EnxRoom implements EnxSignalingObserver {

    protected volatile Activity mActivity;

    public VideoCapturer mVideoCapturer;

    private String mToken;

    private JSONObject mRoomoInfo;

    private volatile String mState = "kUninitialized";

    private EnxSignaling enxSignaling;

    private JSONArray serverAdvancedOptions;

    protected boolean isForceTurn;

    protected boolean isChatOnly;

    protected JSONObject eventState;

    private EnxUtilityManager mEnxUtilityManager = null;

    protected JSONObject subscriptionJsonObject;

    protected String isPlayerViewReturns = "list";

    private int userTime = 45;

    private MediaStream lMS;

    private String publisherName;

    private AudioSource audioSource;

    protected AudioTrack mAudioTrack;

    private int mMinWidth;

    private int mMinHeight;

    private int mMaxWidth;

    private int mMaxHeight;

    private int mMinWidthSupported;

    private int mMinHeightSupported;

    private int mMaxWidthSupported;

    private int mMaxHeightSupported;

    private int mFrameRate;

    private boolean isVideoResolution;

    private int mMaxVideoLayers;

    private PeerConnectionFactory sFactory;

    private SurfaceTextureHelper surfaceTextureHelper = null;

    protected boolean isFirstTimemaxTalkerCount;

    private int talkerCountByUser = -1;

    private VideoSource mVideoSource;

    protected JSONObject mPlayerConfiguration;

    protected boolean joinAsVideoMuted = false;

    private boolean subscribedDone = false;

    private boolean publishByUser;

    private JSONArray streams;

    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();

    private EnxStream publishedStream;

    private EnxStreamObserver mEnxStreamObserver;

    private boolean mAudio;

    private boolean mAudioMuted;

    private boolean mVideo;

    private boolean mVideoMuted;

    private boolean mData;

    private JSONObject mPublishStreamInfo;

    /**
     * A single thread runs the connect and publish tasks in the order they were submitted, so a
     * publish queued after connect sees the state that connect set.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    protected boolean isAudioOnlyRoom;

    /**
     * Builds the local audio/video stream from the publish options and attaches a player view to
     * it. Returns null for a chat-only room, a missing activity, an invalid configuration, denied
     * permissions, no media requested, or more than 3 video layers. Any other exception is logged,
     * and whatever publishedStream already held is returned.
     */
    public EnxStream initLocalStream(JSONObject pubStreamOptions) {
        try {
            // The options are stored even when the method returns null below.
            mPublishStreamInfo = pubStreamOptions;
            if(isChatOnly)
                return null;
            if (null == mActivity) {
                mEnxUtilityManager.d(EnxConstant.LogId, "LocalStream context " + "error ");
                return null;
            }
            if (null == enxSignaling) {
                enxSignaling = new EnxSignaling(this, mActivity, this);
            }
            int cameraPermission = PermissionChecker.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.CAMERA);
            int micPermission = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), Manifest.permission.RECORD_AUDIO);
            mEnxUtilityManager.d(EnxConstant.LogId, "Publish Stream Info" + pubStreamOptions);
            if (!checkTypeValue(pubStreamOptions)) {
                reportEventError("Invalid Stream Configuration", 5016, "Failed to public Stram with invalid stream configuration parameter");
                // An invalid configuration also sets subscribedDone before returning.
                subscribedDone = true;
                return null;
            }

            try {
                // When a key is absent, audioOnlyMode defaults to false, while audio, video and
                // data default to true.
                if (pubStreamOptions.has("audioOnlyMode"))
                    isAudioOnlyRoom = pubStreamOptions.getBoolean("audioOnlyMode");
                else
                    isAudioOnlyRoom = false;
                if (pubStreamOptions.has("audio"))
                    mAudio = pubStreamOptions.getBoolean("audio");
                else
                    mAudio = true;
                if (pubStreamOptions.has("video"))
                    mVideo = pubStreamOptions.getBoolean("video");
                else
                    mVideo = true;
                if (pubStreamOptions.has("data"))
                    mData = pubStreamOptions.getBoolean("data");
                else
                    mData = true;

                // Permission rules when both media are requested. Both denied, or only the
                // microphone denied, aborts with null. Only the camera denied continues with audio
                // alone, because mVideo is cleared.
                if (mAudio && mVideo) {
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED && micPermission != PackageManager.PERMISSION_GRANTED) {
                        reportErrorEventLogs(String.valueOf(5017), "event_media_access_denied", "permission denied");
                        setEnxStreamEventError("Camera & Microphone Access denied", 5017, "Failed to get Camera and Microphone Access to initiate local stream");
                        return null;
                    } else {
                        if (micPermission != PackageManager.PERMISSION_GRANTED) {
                            reportErrorEventLogs(String.valueOf(5017), "event_media_access_denied", "audio permission denied");
                            setEnxStreamEventError("Microphone  Access denied", 5019, "Failed to get Microphone Access. Session may not conitnue");
                            return null;
                        } else if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                            reportSuccessEventLogs("0000", "event_audio_device_access_success", "Mice premission Given");
                            reportErrorEventLogs(String.valueOf(5017), "event_media_access_denied", "video permission denied");
                            setEnxStreamEventError("Camera  Access denied", 5018, "Failed to get Camera Access. Stream may continue with Audio only");
                            // Video is turned off so the capture setup below is skipped for this
                            // stream.
                            mVideo = false;
                        } else if (cameraPermission != PackageManager.PERMISSION_GRANTED && micPermission == PackageManager.PERMISSION_GRANTED) {
                            reportSuccessEventLogs("0000", "event_video_device_access_success", "Camera premission Given");
                        } else {
                            reportSuccessEventLogs("0000", "event_media_access_success", "Media premission Given");
                        }
                    }
                } else if (!mAudio && mVideo) {
                    // In a video-only request, a denied camera aborts the stream.
                    if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
                        reportSuccessEventLogs("0000", "event_media_access_success", "Mice premission Given");
                        reportErrorEventLogs(String.valueOf(5017), "event_media_access_denied", "permission denied");
                        setEnxStreamEventError("Microphone  Access denied", 5019, "Failed to get Microphone Access. Session may not conitnue");
                        return null;
                    }
                } else if (mAudio && !mVideo) {
                    if (micPermission != PackageManager.PERMISSION_GRANTED) {
                        reportErrorEventLogs(String.valueOf(5017), "event_media_access_denied", "permission denied");
                        setEnxStreamEventError("Microphone  Access denied", 5019, "Failed to get Microphone Access. Session may not conitnue");
                        return null;
                    }
                } else if (!mAudio && !mVideo)
                    return null;

                if (pubStreamOptions.has("audioMuted"))
                    mAudioMuted = pubStreamOptions.getBoolean("audioMuted");
                else
                    mAudioMuted = false;
                if (pubStreamOptions.has("videoMuted"))
                    mVideoMuted = pubStreamOptions.getBoolean("videoMuted");
                else
                    mVideoMuted = false;
                JSONObject jsonObject = null;
                if (pubStreamOptions.has("videoSize"))
                    jsonObject = pubStreamOptions.getJSONObject("videoSize");

                // When videoSize is missing, the size falls back to a 320x180 minimum and a
                // 640x480 maximum.
                if (jsonObject != null) {
                    if (jsonObject.has("minWidth"))
                        mMinWidth = jsonObject.getInt("minWidth");
                    else
                        mMinWidth = 320;
                    if (jsonObject.has("minHeight"))
                        mMinHeight = jsonObject.getInt("minHeight");
                    else
                        mMinHeight = 180;

                    // The max size is only taken when both fields are still zero. The first call's
                    // values therefore stay for every later call, while the min size is reset each
                    // time.
                    if (mMaxWidth == 0 && mMaxHeight == 0) {
                        if (jsonObject.has("maxWidth"))
                            mMaxWidth = jsonObject.getInt("maxWidth");
                        else
                            mMaxWidth = 640;
                        if (jsonObject.has("maxHeight"))
                            mMaxHeight = jsonObject.getInt("maxHeight");
                        else
                            mMaxHeight = 480;
                    }

                } else {
                    mMinWidth = 320;
                    mMinHeight = 180;
                    if (mMaxWidth == 0 && mMaxHeight == 0) {
                        mMaxWidth = 640;
                        mMaxHeight = 480;
                    }

                }

                if (pubStreamOptions.has("name"))
                    publisherName = pubStreamOptions.getString("name");
                else
                    publisherName = "";

                if (pubStreamOptions.has("isVideoResolution"))
                    isVideoResolution = pubStreamOptions.getBoolean("isVideoResolution");
                else
                    isVideoResolution = false;


                if (pubStreamOptions.has("framerate")) {
                    mFrameRate = pubStreamOptions.getInt("framerate");

                    // Any rate of 30 or more is lowered and reported as info, not rejected. For
                    // example, 30 with isVideoResolution false becomes 25, and with it true
                    // becomes 20. Rates under 30 are kept as given.
                    if (mFrameRate >= 30) {
                        if (isVideoResolution) {
                            mFrameRate = 20;
                        } else {
                            mFrameRate = 25;
                        }
                        reportEventInfo("Invaid Frame Rate", 5088, "Failed to initiate stream with invalid Frame Rate. Max Frame Rate is 30");
                    }
                } else {
                    if (isVideoResolution) {
                        mFrameRate = 20;
                    } else {
                        mFrameRate = 25;
                    }
                }


                if (pubStreamOptions.has("maxVideoLayers"))
                    mMaxVideoLayers = pubStreamOptions.getInt("maxVideoLayers");
                else
                    mMaxVideoLayers = 0;


                // Layers default to 0. Anything above 3 aborts with error 5084.
                if (mMaxVideoLayers > 3) {
                    reportEventError("Invalid Video Layer", 5084, "Failed to initialize Local Stream with invalid Vider Valyer. Max Video Layer supported is 3");
                    return null;
                }


            } catch (JSONException e) {
                // Options read before the failing key keep their parsed values, and the rest keep
                // earlier values. Setup then continues with those.
                mEnxUtilityManager.d(EnxConstant.LogId, "Parsing Publish Stream Info error" + e.getMessage());
                e.printStackTrace();
            }


            // The factory is built once and reused by later calls.
            if (sFactory == null) {
                initPeerFactory();
                mEnxUtilityManager.getLogsEnable();

            }

            // Create a AudioSource instance.
            MediaConstraints mAudioMediaConstraints = new MediaConstraints();
            mAudioMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "true"));
            mAudioMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
            mAudioMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));

            lMS = sFactory.createLocalMediaStream("ARDAMS");


            mEnxUtilityManager.d(EnxConstant.LogId, "Requested access to local media: " + lMS);
            if (mVideo) {
                mVideoCapturer = getVideoCapturer();

                // The capturer must be initialized with the texture helper and the source's
                // observer before startCapture. Capture runs at the max size and the clamped frame
                // rate.
                surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EnxEglBased.getInstance().getEglBaseContext());
                mVideoSource = sFactory.createVideoSource(mVideoCapturer.isScreencast());
                mVideoCapturer.initialize(surfaceTextureHelper, mActivity, mVideoSource.getCapturerObserver());
                mVideoCapturer.startCapture(mMaxWidth, mMaxHeight, mFrameRate);
                VideoTrack videoTrack = sFactory.createVideoTrack("ARDAMSv0", mVideoSource);

                lMS.addTrack(videoTrack);
            }
            if (mAudio) {


                audioSource = sFactory.createAudioSource(mAudioMediaConstraints);

                mAudioTrack = sFactory.createAudioTrack("ARDAMSa0", audioSource);
                lMS.addTrack(mAudioTrack);
            }

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("name", publisherName);
            publishedStream = new EnxStream("", mData, mVideo, mAudio, false, false, "", "notify-break-recover", mMinWidth, mMinHeight, mMaxWidth, mMaxHeight, mAudioMuted, mVideoMuted, null, enxSignaling, mEnxStreamObserver);

            publishedStream.setLocal(true);
            publishedStream.setMedia(lMS);
            publishedStream.enxRoom = this;

            EnxPlayerView view = new EnxPlayerView(mActivity,
                    EnxPlayerView.ScalingType.SCALE_ASPECT_FILL, true);





            publishedStream.attachRenderer(view);
            publishedStream.getAttributes().put("name", publisherName);
            // Created lazily so this method can work before any event state exists.
            if(eventState==null){
                eventState = new JSONObject();
            }

            // Joining with video muted mutes self video now. joinAsVideoMuted is set on the main
            // thread 600 ms later, not right away.
            if(mVideo && mVideoMuted){
                eventState.put("selfmutevideo", "selfmutevideo");
                publishedStream.callSelfVideo(false);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        joinAsVideoMuted = true;
                    }
                }, 600);
            }
            // In an audio-only room, the player switches to its audio-only look. Self video is
            // muted unless it is already muted.
            if(isAudioOnlyRoom){
                view.updateAudioOnlyPlayer(isAudioOnlyRoom);
                if(!publishedStream.muteSelfVideo)
                    publishedStream.muteSelfVideoForAudioOnly(false);
            }
        } catch (Exception roomException) {
            mEnxUtilityManager.d(EnxConstant.LogId, "Local Media Stream: " + roomException.getMessage());
            roomException.printStackTrace();
        }
       return publishedStream;
    }

    public EnxStream getLocalStream() {
        return publishedStream;
    }

    public void connect(final String token, JSONObject roomoInfo, JSONArray options) {

        mToken = token;
        mRoomoInfo = roomoInfo;
        if (null == enxSignaling) {
            enxSignaling = new EnxSignaling(this, mActivity, this);
        }
        // Reconnect is off by default, with 3 attempts. setReconnectAttempt is only called when
        // roomoInfo is non-null and every key above it parses without throwing.
        boolean allowReconnect = false;
        int attemptCount = 3;
        if (roomoInfo != null) {
            try {
                if (roomoInfo.has("allow_reconnect"))
                    allowReconnect = roomoInfo.getBoolean("allow_reconnect");
                if (roomoInfo.has("number_of_attempts")) {
                    attemptCount = roomoInfo.getInt("number_of_attempts");
                }
                if (roomoInfo.has("timeout_interval")) {
                    // This replaces the default of 45 for userTime.
                    userTime = roomoInfo.getInt("timeout_interval");
                }
                if (roomoInfo.has("forceTurn")) {
                    isForceTurn = roomoInfo.getBoolean("forceTurn");
                }
                if (roomoInfo.has("activeviews")) {
                    isPlayerViewReturns = roomoInfo.getString("activeviews");
                }
                if (roomoInfo.has("playerConfiguration")) {
                    mPlayerConfiguration = roomoInfo.getJSONObject("playerConfiguration");

                }
                if (roomoInfo.has("chat_only")) {
                    isChatOnly = roomoInfo.getBoolean("chat_only");
                }
                enxSignaling.setReconnectAttempt(allowReconnect, attemptCount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (options != null) {
           parseOptions(options);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Signaling starts only after mState has left kUninitialized and the room is not
                // already connected. The state becomes kConnecting before the signaling call.
                if (mState.equalsIgnoreCase("kUninitialized")) {
                    return;
                }
                if (isConnected()) {
                    return;
                }
                mState = "kConnecting";
                if (enxSignaling != null) {
                    enxSignaling.connectSignaling(token, serverAdvancedOptions);
                }
            }
        });
    }

    
    /**
     * Checks run here on the caller's thread: connection, chat-only, then subscription limits. The
     * publish state and role checks run later on the executor.
     */
    public void publish(final EnxStream enxStream) {
        try {
            
            if(!isConnected()){
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");

                return;
            }
            if(isChatOnly){
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }

            // The subscription gate applies only when both audio_video and audio_only are present.
            if (this.subscriptionJsonObject != null && this.subscriptionJsonObject.has("audio_video") && this.subscriptionJsonObject.has("audio_only")) {

                // Condition for With Video room
                if (!this.subscriptionJsonObject.getBoolean("audio_video") && !this.subscriptionJsonObject.getBoolean("audio_only")) {

                    // Now Current Subscription Does Not Support Video in Publish Stream
                    if (publishedStream.getMedia().videoTracks != null) {
                        reportEventError("Feature not supported", 1170, "Current Subscription doesn't support publishing of stream");
                        return;
                    }
                }
                // Condition for Audio only room
                else if (!this.subscriptionJsonObject.getBoolean("audio_video") && this.subscriptionJsonObject.getBoolean("audio_only")) {
                    if(!isAudioOnlyRoom) {
                        mEnxUtilityManager.d(EnxConstant.LogId, "setTalkerCount: setNumberOfTalker isFirstTimemaxTalkerCount" + isFirstTimemaxTalkerCount);
                        if (!isFirstTimemaxTalkerCount) {
                            mEnxUtilityManager.d(EnxConstant.LogId, "setTalkerCount: setNumberOfTalker isFirstTimemaxTalkerCount if part" + isFirstTimemaxTalkerCount);
                            isAudioOnlyRoom = true;
                        } else {

                            mEnxUtilityManager.d(EnxConstant.LogId, "setTalkerCount: setNumberOfTalker isFirstTimemaxTalkerCount else part " + isFirstTimemaxTalkerCount);
                            isAudioOnlyRoom = true;
                            enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, 0, true);
                            if (!publishedStream.muteSelfVideo)
                                publishedStream.muteSelfVideoForAudioOnly(false);
                        }
                        // This error is reported after switching to audio-only, but there is no
                        // return, so publishing still goes ahead below.
                        reportEventError("Feature not supported", 1170, "Current Subscription doesn't support publishing of stream");
                    }

                }
            }

            // Uses the supported resolution limits, not the ones requested in initLocalStream.
            handleResolutions(mMinWidthSupported, mMinHeightSupported, mMaxWidthSupported, mMaxHeightSupported);
            // A null stream is ignored without any error.
            if (enxStream != null) {
                executor.execute(new Runnable() {
                    public void run() {
                        try {

                            // The check that the stream is not a remote one only runs when the
                            // room holds a streams list and the stream has an id.
                            if (streams != null && enxStream.getId() != null) {
                                for (String key : mRemoteStream.keySet()) {
                                    if (key.equalsIgnoreCase(enxStream.getId())) {
                                        reportEventError("Method Call not permitted", 5025, "Publishing a Remote Stream is not permitted");
                                        reportWarningEventLogs("5025", "event_stream_publish_failed", "Remote stream can not be publish");
                                        return;
                                    }
                                }

                            }
                            // eventState must already hold a "publish" entry by this point.
                            // Otherwise get throws, the catch below prints it, and nothing is
                            // published or reported.
                            if (eventState.get("publish").toString().equalsIgnoreCase("publish_in_progress")) {
                                reportEventError("Stream publishing is in process", 5024, "Wait for completion of previous publishing process before retrying");
                                reportWarningEventLogs("5024", "event_stream_publish_failed", "Stream is publishing");
                            } else if (eventState.get("publish").toString().equalsIgnoreCase("published")) {
                                reportEventError("Non-Contextual Method Call", 5023, "Stream is already published. Retrying to publish stream is illegible");
                                reportWarningEventLogs("5023", "event_stream_publish_failed", "Stream is already published");
                            } else if (eventState.get("publish").toString().equalsIgnoreCase("unpublish_in_progress")) {
                                reportEventError("Stream unpublishing is in process", 5029, "Wait for completion of previous unpublishing process before retrying");
                                reportWarningEventLogs("5029", "event_stream_publish_failed", "Wait, Stream is going for unpublished");
                            } else {
                                // publishByUser is set before the mode and role checks, so it
                                // stays set even if those checks do not end in publishing.
                                publishByUser = true;
                                boolean isConnected = isConnected();
                                if (isConnected && getMode() != null) {

                                    // In group mode anyone may publish. In any other mode only a
                                    // moderator may. With a null mode or null role, nothing is
                                    // published and nothing is reported.
                                    if (getMode().trim().equalsIgnoreCase("group")) {
                                        doPublish(enxStream, "publish");
                                    } else {
                                        if (getRole() != null) {
                                            // Moderator Role Permission Single time there is no need to ask permission
                                            if (getRole().equalsIgnoreCase("moderator")) {
                                                doPublish(enxStream, "publish");

                                            } else {
                                                reportEventError("Method Call not permitted", 5022, "Trying to publish local stream in lecture mode without getting Floor Access approved by Moderator");
                                                reportWarningEventLogs("5022", "event_stream_publish_failed", "Could not be publish without getting the floor approved from Moderator");
                                            }
                                        }
                                    }

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {


            e.printStackTrace();
        }
    }

}
