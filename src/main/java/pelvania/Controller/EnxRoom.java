package pelvania.Controller;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.enablex.vad.EnxVadConfig;
import com.enablex.vad.EnxVadObserver;
import com.enablex.vad.EnxVoiceRecorder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CapturerObserver;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.YuvConverter;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import org.json.JSONException;
import org.webrtc.MediaConstraints;
import org.webrtc.VideoTrack;
import android.util.Log;
import java.util.TimerTask;
import java.util.Iterator;
import java.util.Map;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import android.content.res.Configuration;
import java.util.Set;
import com.enablex.pelvania.R;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Gravity;
import org.webrtc.VideoFrame;
import android.media.projection.MediaProjection;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.StatsObserver;
import org.webrtc.StatsReport;
import io.socket.client.Ack;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashSet;
import org.webrtc.SdpObserver;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.RtpReceiver;

/**
 * Room session for one activity. Implementing EnxSignalingObserver lets it receive signaling
 * callbacks directly. Call init before anything else, because some of its state is only created
 * there.
 */
public class EnxRoom implements EnxSignalingObserver {

	private String mClientId;

	private String mToken;

	/**
	 * Volatile, so a new activity set in init is seen by other threads without extra locking.
	 */
	protected volatile Activity mActivity;

	private Timer statsTimer;

	private Timer reConnectTimer;

	private Timer networkTimer;

	private String mStunServerUrl;

	private String mRoomId;

	private String mRole;

	private String mMode;

	protected JSONObject mPlayerConfiguration;

	/**
	 * Static, so the value is shared by every EnxRoom in the process, not kept per room.
	 */
	protected static boolean eventTalkerEnable;

	protected static boolean mEnableTalkerNotification;

	private WindowManager wm;

	/**
	 * State of the call
	 */
	private volatile String mState = "kUninitialized";

	/**
	 * A single worker runs submitted tasks one at a time, in the order they were submitted.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private ConcurrentHashMap<String, EnxStream> mRemoteStream;

	private org.json.JSONArray streams;

	private JSONArray userList;

	private ConcurrentHashMap<String, EnxStream> mLocalStream;

	private boolean mVideoStopped = false;

	private boolean mRemoteVideoStopped = false;

	private PeerConnectionFactory.Options options = null;

	private String googLocalAddress = "";

	private String googRemoteAddress = "";

	private String externalIp = "";

	private String loggingVideoCodecName = "";

	protected JSONObject eventState;

	protected boolean isVideoMute = false;

	private List<JSONObject> availableFilesJSON;

	// map = <streamId:SDP>
	private HashMap<String, SessionDescription> LocalSDPHashMap = new HashMap<>();


	// map = <streamId:PeerConnection>
	private HashMap<String, PeerConnection> peerConnectionHashMap;

	private JSONObject whoAmI;

	private JSONObject mRoomoInfo;

	private volatile ArrayList<PeerConnection.IceServer> mIceServers;

	// metadata of current room for a user
	private JSONObject roomMetadata;

	private EnxStream localAnswerStream;

	private SessionDescription localAnswerSdp;

	private String localStreamID;

	private String clientName;

	// Webrtc media objects
	private MediaStream lMS;

	protected AudioTrack mAudioTrack;

	private AudioSource audioSource;

	public VideoCapturer mVideoCapturer;

	private PeerConnectionFactory sFactory;

	// Tracks number of subscribed(displayed) streams
	private int subscribedCount = 0;


	// Tracks number of subscriber got onReady() on peerconnection
	private int subscribedReady = 0;

	private boolean subscribedDone = false;

	private boolean publishDone = false;

	private MyPcObserver pcObsPublish;

	private MyPcObserver pcObsPublishCanvas;

	private PowerManager.WakeLock wl;

	/**
	 * Fallback value, replaced in init when reflection finds the platform constant.
	 */
	private int field = 32;// PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK

	private boolean mAudioMuted;

	private boolean mVideoMuted;

	private PowerManager mPowerManager;

	private EnxSignaling enxSignaling;

	private Timer publishTimer;

	private Timer subscribeTimer;

	private Timer subscribeReadyTimer;

	private Timer disconnectingTimer;

	private int talkerCountByUser = -1;

	private List<EnxStream> activeTalkerList;

	private int attachRendererIndex = 0;

	protected String isPlayerViewReturns = "list";

	private PeerConnection pc_local = null;

	private PeerConnection pc_local_canvas = null;

	private boolean isSetTalkerCheck;

	private EnxUtilityManager mEnxUtilityManager = null;

	private RecyclerView mRecyclerView;

	private int mScreenHeight;

	private int mScreenWidth;

	private Bitmap bitmap;

	private String videoQualityForTalker = "Auto";

	private String videoQualityForCanvas = "HD";

	private JSONObject videoBitrateQualityMap;

	private int timeCount = 0;

	Timer userDataTimer;

	List<JSONObject> userData = new ArrayList<>();

	private int userTime = 45;

	private boolean isAdvancedOptions = false;

	// advance config
	private JSONArray localAdvancedOptions;


	private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;

	// advance stats
	private JSONArray serverAdvancedOptions;

	private boolean isAdvanceOptionSetting = false;

	private SurfaceTextureHelper surfaceTextureHelper = null;

	protected boolean joinAsVideoMuted = false;

	private List<JSONObject> uploadsInProgress;

	private List<JSONObject> downloadInProgress;

	private boolean roomError = false;

	private boolean isAllUploadCancelled = false;

	private boolean isAllDownloadCancelled = false;

	private EnxStream publishedStream;

	private boolean reconnect_Flag_SelfMute = false;

	List<String> clientList = new ArrayList<>();

	private boolean proximitySensor = false;

	private boolean rooomLock = false;

	private boolean isSdkFirst = false;

	private String roomDisconnected = "Room Disconnected";

	private EnxStream canvasStream;

	// Pushes the frames of a view canvas; cancelled when the canvas stops or the room closes.
	private Timer canvasTimer;

	private VideoCapturer mCanvasVideoCapturer;

	private int mFrameRate, mMaxHeightSupported, mMinHeightSupported, mMaxWidthSupported,
			mMinWidthSupported, mMaxHeight, mMinHeight, mMaxWidth, mMinWidth, mMaxVideoLayers, mServerMaxVideoBW;

	private boolean mData, mAudio, mVideo, publishByUser;

	private int mSelfMaxBW;

	private VideoSource mVideoSource, mCanvasVideoSource;

	private AudioSource mCanvasAudioSource;

	private BroadcastReceiver mPlayerViewStatsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String errorMessage = intent.getStringExtra("message");
			int errorCode = intent.getIntExtra("code", 0);

			// Only this exact message, compared without regard to case, is reported as info. Every
			// other message goes out as an error. The intent must carry a "message" extra, since a
			// missing one leaves errorMessage null before the comparison. A missing "code" extra
			// becomes 0.
			if (errorMessage.equalsIgnoreCase("Your video has been muted because it is a Audio Only Room")) {
				reportEventInfo(errorMessage, errorCode, "");
			} else {
				reportEventError(errorMessage, errorCode, "");
			}

		}
	};

	protected boolean appIsInBackground;

	private int fileIndex = 0;


	protected boolean isLobby = false;

	private List<JSONObject> subscribeSuccessOrFailedStream = new ArrayList<>();

	int totalStreamSubscriberCount = 0;

	/**
	 * Listener for the plain screen-share path: a granted capture intent goes straight to the
	 * publisher.
	 */
	EnxAnnotationFragment.ScreenSharingListener screenshareListener = new EnxAnnotationFragment.ScreenSharingListener() {
		@Override
		public void onScreenCapturerReady(Intent intent, int resultCode) {
			//intent and resultCode are required
			startScreenSharePublisher(intent, resultCode);
		}

		@Override
		public void onError(String error) {
			//Called when error while creating screen capture intent
			try {
				// eventState may not be set yet. Any exception from put, including a null
				// reference, is caught, so the 5093 error below is still reported.
				eventState.put("annotations", "annotations");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			reportEventError("Annotation Access denied", 5093, "");
		}
	};

	/**
	 * Listener for the annotation path. Unlike screenshareListener, it marks annotation sharing as
	 * started before handing over the capture intent.
	 */
	EnxAnnotationFragment.ScreenSharingListener screenListener = new EnxAnnotationFragment.ScreenSharingListener() {
		@Override
		public void onScreenCapturerReady(Intent intent, int resultCode) {
			//intent and resultCode are required
			startAnnotationSharing = true;
			// startAnnotationSharing is set just before this call, so it is already true while
			// startAnnotationShare runs.
			startAnnotationShare(intent, resultCode);
		}

		@Override
		public void onError(String error) {
			//Called when error while creating screen capture intent
			try {
				eventState.put("annotations", "annotations");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			reportEventError("Annotation Access denied", 5093, "");
		}
	};
	/**
	 * Static like the talker flags, so it is shared across all instances.
	 */
	protected static boolean stasEnable;
	private EnxChairControlObserver mEnxChairControlObserver;
	private EnxFileShare fileShare;
	private JSONObject fileObject;
	private EnxFileShareObserver mEnxFileShareObserver;
	private int mMediaProjectionResultCode;
	private Intent mMediaProjectionResultData;
	private EnxAnnotationFragment mEnxScreensharingFragment;
	private EnxAnnotationObserver mEnxAnnotationObserver;
	private JSONObject screenSharedJsonObject;
	private boolean startAnnotationSharing;
	private EnxAnnotationBar mEnxAnnotationSharingBar;
	private EnxStream annotationSharingStream;
	private boolean roomScreenShareEnable;
	private int speechDetectedCount = 0;
	private int noiseDetectedCount = 0;
	private int baseforSpeech = 3;
	private int baseforNoise = 4;
	private int exponentForSpeechDedector = 2;
	private long resultForSpeechDedector = 1L;
	private int exponentForNoiseDedector = 2;
	private long resultForNoiseDedector = 1L;
	private boolean disconnectingState;

	private HashMap<Integer, Integer> constantBandwidthPool;

	private JSONObject mPublishStreamInfo;

	private int subscriberStreamCount = 0;

	protected JSONObject subscriptionJsonObject;

	protected boolean isForceTurn;


	private EnxLogsObserver mEnxLogsObserver;

	private boolean isPublish;

	private boolean isNetworkSwitch;

	private String previousNetwork;

	private String currentNetwork;

	private EnxNetworkObserever mEnxNetworkObserver;

	private EnxReconnectObserver mEnxReconnectObserver;

	private EnxBandwidthObserver mEnxBandwidthObserver;

	private List<EnxStream> mFailedStreams = new ArrayList<>();

	private EnxTalkerObserver mEnxTalkerObserver;

	private String mediaConfiguration;

	private String processClientId;

	private HashMap<String, MyPcObserver> pcObserverHashMap;

	private HashMap<String, String> storedProcessFloorRequest;

	private String changedPayload;

	private boolean activeTalker;

	private JSONObject activeTalkerJsonObject;

	private JSONObject canvasJsonObject;

	protected boolean isFirstTimemaxTalkerCount;

	private int audioTalkerCount;

	private int videoTalkerCount;

	private EnxScreenShareObserver mEnxScreenShareObserver;

	private EnxMuteRoomObserver mEnxMuteRoomObserver;

	protected boolean isChatOnly;

	private int closePeersDuringReconnect;

	private EnxFaceXObserver mEnxFaceXObserver;

	private boolean moderatorHardMuteActiveState;
	private boolean localCanvasStarted;

	//facial expression variables
	private Activity mFacialExpressionActivity;

	private EnxFacialExpression enxFacialExpression;

	private EnxFacialExpressionObserver mEnxFacialExpressionObserver;

	private Timer facialExpressionTimer;

	protected HashMap<String,Boolean> facialExpressionMap = new HashMap<>();

	private EnxLiveStreamingObserver mEnxLiveStreamingObserver;

	private EnxTalkerNotificationObserver mEnxTalkerNotificationObserver;

	private boolean updateConfigureOption;

	//Vad variables
	private EnxVadObserver mEnxVadObserver;

	private EnxVadConfig config;

	/**
	 * 16 kHz with 160-sample frames means each frame covers 160 / 16000 = 10 ms of audio.
	 */
	private EnxVadConfig.SampleRate DEFAULT_SAMPLE_RATE = EnxVadConfig.SampleRate.SAMPLE_RATE_16K;

	private EnxVadConfig.FrameSize DEFAULT_FRAME_SIZE = EnxVadConfig.FrameSize.FRAME_SIZE_160;

	private EnxVadConfig.Mode DEFAULT_MODE = EnxVadConfig.Mode.VERY_AGGRESSIVE;

	private int DEFAULT_SILENCE_DURATION = 500;

	private int DEFAULT_VOICE_DURATION = 500;

	private EnxVoiceRecorder recorder;

	long start;

	private boolean isSetTokenCalled;

	private EnxActiveTalkerViewObserver mEnxActiveTalkerViewObserver;

	private EnxActiveTalkerListObserver mEnxActiveTalkerListObserver;

	private EnxStatsObserver mEnxStatsObserver;

	protected boolean isBreakoutRoom;

	private EnxBreakoutRoom enxBreakoutRoom;

	private EnxBreakoutRoomObserver mEnxBreakoutRoomObserver;

	private EnxLockRoomManagementObserver mEnxLockRoomManagementObserver;

	private EnxRecordingObserver mEnxRecordingObserver;

	private EnxLiveRecordingObserver mEnxLiveRecordingObserver;

	private EnxCanvasObserver mEnxCanvasObserver;

	private EnxRoomObserver mEnxRoomObserver;

	private EnxStreamObserver mEnxStreamObserver;

	protected boolean isAudioOnlyRoom;

	private String messageToUser = "";

	private EnxRecyclerViewAdapter mEnxRecyclerViewAdapter;

	private GridLayoutManager mGridLayoutManager;

	private boolean mBatteryUpdate;

	private EnxBatteryLevelReceiver mEnxBatteryLevelReceiver;

	private EnxRtc enxRtc;

	private EnxOutBoundCallObserver mEnxOutBoundCallObserver;

	private List<EnxStream> storedActiveList;

	private String defaultPayload;

	private boolean subscribingStart;

	private EnxScreenShotObserver mEnxScreenShotObserver;

	int statsbitrate;

	private boolean isVideoResolution;

	CapturerObserver capturerObserver;
	YuvConverter yuvConverter;
	SurfaceTextureHelper canvasSurfaceTextureHelper;
	TextureBufferImpl buffer;

	private MediaStream canvasMediaStream;
	private String quality;

	private String publisherName;

	private String mVideoQuality;

	private EnxAppLifeCycleObserver mEnxAppLifecycleObserver;

    /**
     * Builds the collections and timers that exist for the object's whole life. Activity-bound
     * state waits for init.
     */
    public EnxRoom(EnxRoomObserver mRoomObserver, EnxStreamObserver enxStreamObserver) {
        mRemoteStream = new ConcurrentHashMap<String, EnxStream>();
        mLocalStream = new ConcurrentHashMap<String, EnxStream>();
        LocalSDPHashMap = new HashMap<String, SessionDescription>();
        pcObserverHashMap = new HashMap<>();
        storedProcessFloorRequest = new HashMap<>();
        localAdvancedOptions = new JSONArray();
        serverAdvancedOptions = new JSONArray();
        mIceServers = new ArrayList<>();
        mEnxRoomObserver = mRoomObserver;
        mEnxStreamObserver = enxStreamObserver;
        publishTimer = new Timer();
        subscribeTimer = new Timer();
        subscribeReadyTimer = new Timer();
        disconnectingTimer = new Timer();
        constantBandwidthPool = new HashMap<>();
        // Fixed lookup with keys 1 to 7, and values rising with the key. For example, key 4 gives
        // 600000. Any key outside 1–7 returns null from the HashMap.
        constantBandwidthPool.put(1, 200000);
        constantBandwidthPool.put(2, 300000);
        constantBandwidthPool.put(3, 400000);
        constantBandwidthPool.put(4, 600000);
        constantBandwidthPool.put(5, 800000);
        constantBandwidthPool.put(6, 1024000);
        constantBandwidthPool.put(7, 1228000);
    }

    /**
     * This is the only constructor that turns on isAdvancedOptions. It also keeps the observer for
     * advanced-option callbacks.
     */
    public EnxRoom(EnxRoomObserver mRoomObserver, EnxStreamObserver enxStreamObserver,
				   EnxAdvancedOptionsObserver advancedOptionsObserver) {
		this(mRoomObserver, enxStreamObserver);
		mEnxAdvancedOptionsObserver = advancedOptionsObserver;
		isAdvancedOptions = true;
	}

	private static Object sVcLock = new Object();

	/*
	 * @param Activity provide the Activity object
	 */
	public void init(Activity activity) {

		synchronized (sVcLock) {
		}

		// An activity is mandatory. Without it no window, power service or broadcast registration
		// is possible, so init fails at once.
		if (activity == null)
			throw new NullPointerException("Failed to initialize EnxRoom. Activity is required");

		mActivity = activity;
		mEnxUtilityManager = EnxUtilityManager.getInstance();

		// Breakout rooms skip initUtilityManager. They still take the shared EnxUtilityManager
		// instance above.
		if(!isBreakoutRoom) {
			initUtilityManager();
		}
		// External permission is recorded only when the check passes. Otherwise the manager's
		// previous setting is left as it was.
		if (checkStoragePermissions()) {
			mEnxUtilityManager.setExternalPermission(true);
		}

		// The action string here must match the one used by whoever broadcasts player-view errors.
		// Otherwise mPlayerViewStatsReceiver never fires.
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPlayerViewStatsReceiver, new IntentFilter("enx-player-view"));

		// Created here and not in the constructor, so this map exists only after init has run.
		// Code reaching it on an instance that was never initialised gets null.
		peerConnectionHashMap = new HashMap<String, PeerConnection>();
		availableFilesJSON = new ArrayList<>();
		uploadsInProgress = new ArrayList<>();
		downloadInProgress = new ArrayList<>();
		// Moves the state from kUninitialized to kDisconnected. It only marks that init ran; no
		// connection exists yet.
		mState = "kDisconnected";

		try {
			// Reads the platform value of PROXIMITY_SCREEN_OFF_WAKE_LOCK by reflection. If the
			// field lookup throws, the preset 32 in field stays in use, and the wake lock below is
			// still created with it.
			field = PowerManager.class.getField("PROXIMITY_SCREEN_OFF_WAKE_LOCK").getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
		// Only created here, tagged with the activity's local class name. Nothing in init acquires
		// it.
		wl = mPowerManager.newWakeLock(field, mActivity.getLocalClassName());

		// Window flags must be changed on the UI thread, and init may be called from elsewhere.
		// The flag keeps the screen on while this activity is shown.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
		});

		mRecyclerView = new RecyclerView(mActivity);

		// Screen size is read once here. Later rotation or resizing does not update mScreenHeight
		// or mScreenWidth.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		mScreenHeight = displayMetrics.heightPixels;
		mScreenWidth = displayMetrics.widthPixels;
		mEnxAppLifecycleObserver = new EnxAppLifeCycleObserver(this);

		// Registered with the process lifecycle, so the observer sees the whole app move between
		// foreground and background, not just this activity.
		ProcessLifecycleOwner.get().getLifecycle().addObserver(mEnxAppLifecycleObserver);
    }

	/**
	 * Observer setters only store the reference. A later call replaces the earlier observer, and
	 * passing null clears it.
	 */
	public void setRecordingObserver(EnxRecordingObserver enxRecordingObserver) {

		mEnxRecordingObserver = enxRecordingObserver;
	}

	public void setFileShareObserver(EnxFileShareObserver observer) {
		mEnxFileShareObserver = observer;
	}

	public void setChairControlObserver(EnxChairControlObserver enxChairControlObserver) {
		mEnxChairControlObserver = enxChairControlObserver;
	}

	public void setLogsObserver(EnxLogsObserver enxLogsObserver) {

		mEnxLogsObserver = enxLogsObserver;
	}

	public void setMuteRoomObserver(EnxMuteRoomObserver enxRoomLockObserver) {
		mEnxMuteRoomObserver = enxRoomLockObserver;

	}

	public void setScreenShareObserver(EnxScreenShareObserver enxScreenShareObserver) {
		mEnxScreenShareObserver = enxScreenShareObserver;

	}

	public void setTalkerObserver(EnxTalkerObserver enxTalkerObserver) {
		mEnxTalkerObserver = enxTalkerObserver;
	}

	public void setBandwidthObserver(EnxBandwidthObserver enxBandwidthObserver) {
		mEnxBandwidthObserver = enxBandwidthObserver;
	}

	public void setNetworkChangeObserver(EnxNetworkObserever enxNetworkObserever) {
		mEnxNetworkObserver = enxNetworkObserever;
	}

	public void setReconnectObserver(EnxReconnectObserver enxReconnectObserver) {
		mEnxReconnectObserver = enxReconnectObserver;
	}

	public void setCanvasObserver(EnxCanvasObserver canvasObserver) {
		mEnxCanvasObserver = canvasObserver;
	}

	public void setAnnotationObserver(EnxAnnotationObserver annotationObserver) {
		mEnxAnnotationObserver = annotationObserver;
	}

	protected void setScreenShotObserver(EnxScreenShotObserver enxScreenShotObserver) {
		mEnxScreenShotObserver = enxScreenShotObserver;
	}

	public void setOutBoundCallObserver(EnxOutBoundCallObserver enxOutBoundCallObserver) {
		mEnxOutBoundCallObserver = enxOutBoundCallObserver;
	}

	public void setActiveTalkerViewObserver(EnxActiveTalkerViewObserver enxActiveTalkerViewObserver) {
		mEnxActiveTalkerViewObserver = enxActiveTalkerViewObserver;
	}

	public void setActiveTalkerListObserver(EnxActiveTalkerListObserver enxActiveTalkerListObserver) {
		mEnxActiveTalkerListObserver = enxActiveTalkerListObserver;
	}

	public void setLockRoomManagementObserver(EnxLockRoomManagementObserver lockRoomManagementObserver) {
		mEnxLockRoomManagementObserver = lockRoomManagementObserver;
	}

	public void setLiveStreamingObserver(EnxLiveStreamingObserver liveStreamingObserver) {
		mEnxLiveStreamingObserver = liveStreamingObserver;
	}

	public void setVadObserver(EnxVadObserver enxVadObserver) {
		mEnxVadObserver = enxVadObserver;
	}

	public void setBreakoutRoomObserver(EnxBreakoutRoomObserver enxBreakoutRoomObserver) {
		mEnxBreakoutRoomObserver = enxBreakoutRoomObserver;
	}

	public void setLiveRecordingObserver(EnxLiveRecordingObserver liveRecordingObserver) {
		mEnxLiveRecordingObserver = liveRecordingObserver;
	}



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


	/*
	 * Room controller. Each public call checks the connection, chat-only mode and a per-operation
	 * state string in eventState. A repeat while an operation is pending is reported instead of being
	 * sent again.
	 */

    public void unpublish() {
        try {
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            } else {
                mEnxUtilityManager.d(EnxConstant.LogId, "Going to unpublish : ");
                // Only the "published" state unpublishes. Missing state or any other value is
                // reported as 5030.
                if (eventState.has("publish")) {
                    if (eventState.getString("publish").equalsIgnoreCase("unpublish_in_progress")) {
                        reportEventError("Stream unpublishing is in process ", 5028, "Wait for completion of previous unpublishing process before retrying");
                        reportWarningEventLogs("5028", "event_stream_unpublish_failed", "Stream is going for unpublished");
                    } else if (eventState.getString("publish").equalsIgnoreCase("publish_in_progress")) {
                        reportEventError("Stream publishing is in process", 5024, "Wait for completion of previous publishing process before retrying");
                        reportWarningEventLogs("5024", "event_stream_unpublish_failed", "Stream is publishing");
                    } else if (eventState.getString("publish").equalsIgnoreCase("published")) {
                        // Every local stream is unpublished. The map is cleared afterwards rather
                        // than during the loop.
                        for (String str : mLocalStream.keySet()) {
                            doUnpublish(mLocalStream.get(str));
                        }
                        mLocalStream.clear();
                    } else {
                        reportEventError("Non-Contextual Method Call", 5030, "Unpublishing a Local Stream without publishing it is illegible");
                        reportWarningEventLogs("5030", "event_stream_unpublish_failed", "Can not be unpublish without publish");
                    }
                } else {
                    reportEventError("Non-Contextual Method Call", 5030, "Unpublishing a Local Stream without publishing it is illegible");
                    reportWarningEventLogs("5030", "event_stream_unpublish_failed", "Can not be unpublish without publish");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subscribe(final EnxStream stream) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            reportWarningEventLogs("5086", "event_stream_subscribe_failed", "Room is not connected");
        } else if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            reportWarningEventLogs("5097", "event_stream_subscribe_failed", "Room is chat only");
        } else {
            // This is set on the caller's thread, before the queued checks run. From then on,
            // disconnect() waits for subscribedDone even if the checks later reject this stream.
            subscribingStart = true;

            // The single-thread executor runs subscribe requests one at a time, in call order. Two
            // quick calls for the same stream therefore see each other's "subscribing" mark.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (stream.isLocal()) {
                            reportEventError("Method Call not permitted ", 5028, "Subscribing a Local Stream is not permitted");
                            reportWarningEventLogs("5028", "event_stream_subscribe_failed", "Can not be subscribe local stream.");
                            return;
                        } else if (!eventState.getJSONObject("subscribe").getString(stream.getId()).equalsIgnoreCase("subscribing")) {
                            if (!eventState.getJSONObject("subscribe").getString(stream.getId()).equalsIgnoreCase("subscribed")) {
                                // The stream is marked "subscribing" before doSubscribe, so a
                                // repeat call reports 5027 instead of subscribing twice.
                                eventState.getJSONObject("subscribe").put(stream.getId(), "subscribing");
                            } else {
                                reportEventError("Non-Contextual Method Call", 5026, "Stream is already subscribed. Retrying to subscribe stream is illegible");
                                reportWarningEventLogs("5026", "event_stream_subscribe_failed", "Stream is already subscribed");
                                return;
                            }
                        } else {
                            reportEventError("Stream subscription is in process", 5027, "Wait for completion of previous subscription process before retrying");
                            reportWarningEventLogs("5026", "event_stream_subscribe_failed", "Stream is already subscribed");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    doSubscribe(stream, "subscribe");
                }
            });
        }
    }

    private void unSubscribe(EnxStream stream) {
        if (stream != null) {
            if (stream.isLocal()) {
                reportEventError("Method Call not permitted", 5072, "Unsubscribing a Local Stream is not permitted");
                reportErrorEventLogs("5072", "event_stream_unsubscribe_failed", "Local stream can not be unsubscribe");
                return;
            }
            try {
                // The per-stream subscribe state is checked before any unsubscribe bookkeeping.
                if (eventState.getJSONObject("subscribe").getString(stream.getId()).equalsIgnoreCase("subscribe")) {
                    reportEventError("Non-Contextual Method Call", 5068, "Unsubscribing  a Local Stream without subscribing it is illegible");
                    reportErrorEventLogs("5068", "event_stream_unsubscribe_failed", "Can not be subscribe local stream.");
                } else if (eventState.has("unsubscribe")) {
                    JSONObject jsonObject = eventState.getJSONObject("unsubscribe");
                    if (jsonObject.has(stream.getId())) {
                        if (jsonObject.getString(stream.getId()).equalsIgnoreCase("unsubscribe_in_progress")) {
                            reportEventError("Stream unsubscription is in process", 5067, "Wait for completion of previous unsubscription process before retrying");
                        } else {
                            jsonObject.put(stream.getId(), "unsubscribe_in_progress");
                            disable(stream);
                        }
                    } else {
                        jsonObject.put(stream.getId(), "unsubscribe_in_progress");
                        disable(stream);
                    }
                } else {
                    // The "unsubscribe" map is created on first use. Each stream id is marked in
                    // progress before disable(), so a repeat call reports 5067.
                    eventState.put("unsubscribe", new JSONObject().put(stream.getId(), "unsubscribe_in_progress"));
                    disable(stream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        try {

            // Stats overlay icons are removed first, even when the disconnect is then rejected as
            // already in progress or already done.
            if (storedActiveList != null) {
                for (int i = 0; i < storedActiveList.size(); i++) {
                    if (storedActiveList.get(i).mEnxPlayerView != null) {
                        storedActiveList.get(i).mEnxPlayerView.removeStatsOverlayIcons();
                    }
                }
            }
            if (screenSharedJsonObject != null) {
                // The screen-share and canvas streams are found by the "streamId" in their stored
                // JSON. They may be gone from mRemoteStream, so null is expected here.
                EnxStream mScreenSharedEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                if (mScreenSharedEnxStream != null && mScreenSharedEnxStream.mEnxPlayerView != null) {
                    mScreenSharedEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                }
            }
            if (canvasJsonObject != null) {
                EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                if (mEnxStream != null && mEnxStream.mEnxPlayerView != null) {
                    mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                }
            }
            if (eventState != null) {
                // The "disconnect" state decides the outcome. "disconnecting" is reported as 5031
                // and "kDisconnected" as 5032. Any other value, or no key, starts a new
                // disconnect.
                if (eventState.has("disconnect")) {
                    if (this.eventState.getString("disconnect").equalsIgnoreCase("disconnecting")) {
                        reportEventError("Room Disconnection is in process", 5031, "Wait for completion of previous process before retrying");
                        reportErrorEventLogs("5031", "event_room_disconnection_failed", "Room is disconnecting");
                    } else if (this.eventState.getString("disconnect").equalsIgnoreCase("kDisconnected")) {
                        reportEventError("Non-Contextual Method Call", 5032, "Room is disconnected already");
                        reportErrorEventLogs("5032", "event_room_disconnection_failed", "Room has already disconnected");
                    } else {
                        this.eventState.put("disconnect", "disconnecting");
                        if (getMode() == null || !getMode().equalsIgnoreCase("group")) {
                            // Polls immediately and then every 1000 ms on the Timer's own thread.
                            // disconnectingTimer must already exist, because it is not created
                            // here; if it is null, the exception is caught and only printed. A
                            // missing or null mode counts as non-group.
                            disconnectingTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (subscribingStart) {
                                        // When a subscription has been started, teardown waits for
                                        // subscribedDone. disconnectingState makes sure
                                        // disconnectingConnection(0) is started only once across
                                        // ticks.
                                        if (subscribedDone && !disconnectingState) {
                                            disconnectingConnection(0);
                                            disconnectingState = true;
                                        }
                                    } else {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                }
                            }, 0, 1000);
                        } else {
                            disconnectingTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (subscribingStart) {
                                        if (subscribedDone && !disconnectingState) {
                                            disconnectingConnection(0);
                                            disconnectingState = true;
                                        }
                                    } else if (!publishByUser) {
                                        // In group mode, if nothing was subscribed and the user
                                        // never published, there is no connection to close
                                        // gracefully. Objects are destroyed directly and the timer
                                        // is cancelled and nulled. A cancelled Timer cannot be
                                        // scheduled again.
                                        destroyAllObject(0);
                                        if (disconnectingTimer != null) {
                                            disconnectingTimer.cancel();
                                            disconnectingTimer = null;
                                        }
                                    } else {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                }
                            }, 0, 1000);
                        }
                    }
                } else {
                    this.eventState.put("disconnect", "disconnecting");
                    if (getMode() == null || !getMode().equalsIgnoreCase("group")) {
                        disconnectingTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (subscribingStart) {
                                    if (subscribedDone && !disconnectingState) {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                } else {
                                    disconnectingConnection(0);
                                    disconnectingState = true;
                                }
                            }
                        }, 0, 1000);
                    } else {
                        disconnectingTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mEnxUtilityManager.d(EnxConstant.LogId, "disconnect() called checking state " + subscribingStart + " " + subscribedDone + " " + disconnectingState + " " + publishByUser);
                                if (subscribingStart) {
                                    if (subscribedDone && !disconnectingState) {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                } else if (!publishByUser) {
                                    destroyAllObject(0);
                                    if (disconnectingTimer != null) {
                                        disconnectingTimer.cancel();
                                        disconnectingTimer = null;
                                    }
                                } else {
                                    disconnectingConnection(0);
                                    disconnectingState = true;
                                }
                            }
                        }, 0, 1000);
                    }
                }
            } else if (isConnected() || mState.equalsIgnoreCase("kAwaited")) {
                // If the user never published, there is nothing to unpublish, so objects are torn
                // down at once. Otherwise the timer waits for subscribedDone before closing.
                if (!publishByUser) {
                    destroyAllObject(0);
                } else {
                    disconnectingTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (subscribedDone && !disconnectingState) {
                                disconnectingConnection(0);
                                disconnectingState = true;
                            }
                        }
                    }, 0, 1000);
                }
            } else {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Recording APIs

    public void startRecord() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                reportWarningEventLogs("5086", "event_start_recording_failed", "Room is not connected", "Start Recording Failed");
                return;
            }
            if (subscriptionJsonObject != null && subscriptionJsonObject.has("recording")) {
                if (!subscriptionJsonObject.getBoolean("recording")) {
                    reportEventError("Feature not supported", 1170, "Current Subscription doesn't support recording");
                    reportWarningEventLogs("1170", "event_start_recording_failed", "Not supported", "no subscription for recording");
                    return;
                }
            } else if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                reportWarningEventLogs("5097", "event_start_recording_failed", "Room is chat only", "Start Recording Failed");
                return;
            }
            // getRole() must not return null. Otherwise the exception is caught and only printed.
            if (getRole().equalsIgnoreCase("moderator")) {
                if (mEnxRoomObserver != null && enxSignaling != null) {
                    // Only "recording_in_progress" (5033) and "recording" (5034) block a start.
                    // Any other value, including after a stop, allows a new request.
                    if (eventState.has("startrecord")) {
                        if (eventState.getString("startrecord").equalsIgnoreCase("recording_in_progress")) {
                            reportEventError("Request to start Recording is in process", 5033, "Wait for completion of previous request before retrying");
                            reportWarningEventLogs("5033", "event_start_recording_failed", "Recording is starting");
                        } else if (eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                            reportEventError("Non-Contextual Method Call", 5034, "Session is being recorded. Retrying to start Recording is illegible");
                            reportWarningEventLogs("5034", "event_start_recording_failed", "Room has already putted on record");
                        } else {
                            enxSignaling.startRecording();
                            // The state is set after the request is sent. It stays in progress
                            // until some other code changes it.
                            eventState.put("startrecord", "recording_in_progress");
                        }
                    } else {
                        enxSignaling.startRecording();
                        eventState.put("startrecord", "recording_in_progress");
                    }
                }
            } else if (mEnxRoomObserver != null) {
                reportEventError("Unauthorized Access", 5007, "A User with participant role is not authorized to start Recording");
                reportWarningEventLogs("5007", "event_start_recording_failed", "Unauthorised to start recording Call");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }
            if (subscriptionJsonObject != null && subscriptionJsonObject.has("recording")) {
                if (!subscriptionJsonObject.getBoolean("recording")) {
                    reportEventError("Feature not supported", 1170, "Current Subscription doesn't support recording");
                    reportWarningEventLogs("1170", "event_stop_recording_failed", "Not supported", "no subscription for recording");
                    return;
                }
            } else if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }
            if (getRole().equalsIgnoreCase("moderator")) {
                // With no signaling object, a moderator's stop does nothing and reports nothing.
                if (enxSignaling != null) {
                    // Stop shares the "startrecord" key with start. Only the value "recording"
                    // lets a stop request go out, and it is then set to "recordingstopping".
                    if (eventState.has("startrecord")) {
                        if (eventState.getString("startrecord").equalsIgnoreCase("recordingstopping")) {
                            reportEventError("Request to stop Recording is in process", 5035, "Wait for completion of previous request before retrying");
                            reportWarningEventLogs("5035", "event_stop_recording_failed", "Recording is stopping");
                        } else if (eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                            enxSignaling.stopRecording();
                            eventState.put("startrecord", "recordingstopping");
                        } else {
                            reportEventError("Non-Contextual Method Call", 5036, "Session is not being recorded. Trying to stop Recording is illegible");
                            reportWarningEventLogs("5036", "event_stop_recording_failed", "Can not be stopped without start");
                        }
                    } else {
                        reportEventError("Non-Contextual Method Call", 5036, "Session is not being recorded. Trying to stop Recording is illegible");
                        reportWarningEventLogs("5036", "event_stop_recording_failed", "Can not be stopped without start");
                    }
                }
            } else {
                reportEventError("Unauthorized Access", 5008, "A User with participant role is not authorized to stop Recording");
                reportWarningEventLogs("5008", "event_stop_recording_failed", "Unauthorised to stop recording call");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getDevices() {
        List<String> list = new ArrayList<>();
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            // Null means the call was not allowed (not connected or chat-only). An empty list
            // means no utility manager is present.
            return null;
        } else if (!isChatOnly) {
            EnxUtilityManager enxUtilityManager = mEnxUtilityManager;
            if (enxUtilityManager == null) {
                return list;
            }
            for (EnxUtilityManager.AudioDevice name : enxUtilityManager.getAudioDevices()) {
                list.add(name.name());
            }
            return list;
        } else {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return null;
        }
    }

    public void switchMediaDevice(String str) {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            } else if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            } else {
                EnxUtilityManager enxUtilityManager = mEnxUtilityManager;
                if (enxUtilityManager != null) {
                    // Enum.valueOf throws for a name that is not an AudioDevice constant, and for
                    // null. That lands in the catch below.
                    enxUtilityManager.selectAudioDevice(EnxUtilityManager.AudioDevice.valueOf(str));
                }
            }
        } catch (Exception e) {
            // Any failure while switching is reported through the device-update callback with the
            // requested name, not through reportEventError.
            triggerNotifyDeviceUpdate(5, null, str);
        }
    }

    public String getSelectedDevice() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return null;
        } else if (!isChatOnly) {
            // Null is returned here both when no manager exists and when no device is selected.
            EnxUtilityManager enxUtilityManager = mEnxUtilityManager;
            if (enxUtilityManager != null) {
                EnxUtilityManager.AudioDevice selectedAudioDevice = enxUtilityManager.getSelectedAudioDevice();
                if (selectedAudioDevice != null) {
                    Log.e("dbc", selectedAudioDevice.name());
                    return selectedAudioDevice.name();
                }
            }
            return null;
        } else {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return null;
        }
    }

    public void enableProximitySensor(boolean enabled) {
        // The flag is stored even when no utility manager exists yet.
        this.proximitySensor = enabled;
        if (enabled) {
            EnxUtilityManager enxUtilityManager = this.mEnxUtilityManager;
            if (enxUtilityManager != null) {
                // mActivity must be set before enabling while a manager exists. The application
                // context is passed, not the Activity.
                enxUtilityManager.startProximitySensors(this.mActivity.getApplicationContext());
                return;
            }
            return;
        }
        EnxUtilityManager enxUtilityManager = this.mEnxUtilityManager;
        if (enxUtilityManager != null) {
            enxUtilityManager.stopProximitySensors();
        }
    }

    public void postClientLogs() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            } else if (enxSignaling != null && mEnxRoomObserver != null) {
                // Logs are posted only with storage permission. Without it, 5022 is reported and
                // the state is left unchanged.
                if (checkStoragePermissions()) {
                    // Only "sendlogs_in_progress" blocks a post. Any other value, or no key, sends
                    // the logs and marks them in progress.
                    if (eventState.has("sendlogs")) {
                        if (eventState.getString("sendlogs").equalsIgnoreCase("sendlogs_in_progress")) {
                            reportEventError("Log Posting to Server is in progress", 5056, "Wait for completion of previous log posting process beforee retrying/reposting");
                            return;
                        }
                        enxSignaling.postClientLogs();
                        eventState.put("sendlogs", "sendlogs_in_progress");
                    } else {
                        enxSignaling.postClientLogs();
                        eventState.put("sendlogs", "sendlogs_in_progress");
                    }
                } else {
                    reportEventError("Read and Write  Access denied", 5022, "Failed to get Read and Write Access.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/*
	 * Room state and floor-control checks for the local end point. Each public floor or quality method
	 * validates its preconditions in a fixed order (connected, not chat-only, then mode and role) and
	 * reports the first failure through reportEventError instead of throwing.
	 */

  /** Sets the video quality to receive for talker or canvas streams. */
  public void setReceiveVideoQuality(final JSONObject jsonObject) {
    if (isConnected()) {
      if (!isChatOnly) {
        executor.execute(
            new Runnable() {
              @Override
              public void run() {
                try {
                  if (jsonObject.has("streamType") && jsonObject.has("videoQuality")) {
                    String videoQuality = jsonObject.getString("videoQuality");
                    String streamType = jsonObject.getString("streamType");
                    // The HD subscription check runs before the empty-value check. A null
                    // subscriptionJsonObject, or one without an "hd" key, lets HD through.
                    if (videoQuality.equalsIgnoreCase("HD")
                        && subscriptionJsonObject != null
                        && subscriptionJsonObject.has("hd")
                        && !subscriptionJsonObject.getBoolean("hd")) {
                      reportEventError(
                          "Feature not supported",
                          1170,
                          "Current Subscription doesn't support hd video");
                      return;
                    }
                    if (videoQuality == null
                        || videoQuality.length() == 0
                        || streamType == null
                        || streamType.length() == 0) {
                      reportEventError(
                          "Invalid Param",
                          1200,
                          "Invalid Param - StreamType");
                      return;
                    }
                    if (streamType.equalsIgnoreCase("talker")) {
                      // The first call for talker finds no "current_video_quality" key and applies
                      // the value without comparing. Later calls with the same value, compared
                      // case-insensitively (e.g. "hd" after "HD"), report 5057 and send nothing.
                      if (eventState.has("current_video_quality")) {
                        String currentState = eventState.getString("current_video_quality");
                        if (currentState.equalsIgnoreCase(videoQuality)) {
                          reportEventError(
                              "Non-Contextual Method Call",
                              5057,
                              "Retrying to set receivable Audio to the same quality");

                        } else {
                          // The state is stored before anything is sent, so it changes even when
                          // enxSignaling is null or there are no remote streams. A repeat call
                          // then reports 5057.
                          mVideoQuality = videoQuality;
                          videoQualityForTalker = videoQuality;
                          eventState.put("current_video_quality", videoQualityForTalker);
                          Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                          while (mapIterator.hasNext()) {
                            Map.Entry mapElement = (Map.Entry) mapIterator.next();
                            EnxStream remoteStream = (EnxStream) mapElement.getValue();
                            String streamId = remoteStream.getId();
                            // Talker quality applies to every remote stream that carries neither
                            // screen nor canvas.
                            if (!remoteStream.hasScreen() && !remoteStream.hasCanvas()) {
                              if (enxSignaling != null) {
                                enxSignaling.setVideoQuality(videoQuality, streamId);
                              }
                            }
                          }
                        }
                      } else {
                        mVideoQuality = videoQuality;
                        videoQualityForTalker = videoQuality;
                        eventState.put("current_video_quality", videoQualityForTalker);
                        Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                        while (mapIterator.hasNext()) {
                          Map.Entry mapElement = (Map.Entry) mapIterator.next();
                          EnxStream remoteStream = (EnxStream) mapElement.getValue();
                          String streamId = remoteStream.getId();
                          if (!remoteStream.hasScreen() && !remoteStream.hasCanvas()) {
                            if (enxSignaling != null) {
                              enxSignaling.setVideoQuality(videoQuality, streamId);
                            }
                          }
                        }
                      }
                    } else if (streamType.equalsIgnoreCase("canvas")) {
                      // For canvas, only the first remote stream with canvas gets the new quality,
                      // and the method returns right after. With no canvas stream, or a null
                      // enxSignaling, the stored canvas quality and eventState stay unchanged and
                      // no error is reported.
                      if (eventState.has("canvas_video_quality")) {
                        String currentState = eventState.getString("canvas_video_quality");

                        if (currentState.equalsIgnoreCase(videoQuality)) {
                          reportEventError(
                              "Non-Contextual Method Call",
                              5057,
                              "Retrying to set receivable Audio to the same quality");

                        } else {
                          Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                          while (mapIterator.hasNext()) {
                            Map.Entry mapElement = (Map.Entry) mapIterator.next();
                            EnxStream remoteStream = (EnxStream) mapElement.getValue();
                            String streamId = remoteStream.getId();
                            if (enxSignaling != null) {
                              if (remoteStream.hasCanvas()) {
                                videoQualityForCanvas = videoQuality;
                                eventState.put("canvas_video_quality", videoQualityForCanvas);
                                enxSignaling.setVideoQuality(videoQuality, streamId);
                                return;
                              }
                            }
                          }
                        }
                      } else {
                        Iterator mapIterator = getRemoteStreams().entrySet().iterator();
                        while (mapIterator.hasNext()) {
                          Map.Entry mapElement = (Map.Entry) mapIterator.next();
                          EnxStream remoteStream = (EnxStream) mapElement.getValue();
                          String streamId = remoteStream.getId();
                          if (enxSignaling != null) {
                            if (remoteStream.hasCanvas()) {
                              videoQualityForCanvas = videoQuality;
                              eventState.put("canvas_video_quality", videoQualityForCanvas);
                              enxSignaling.setVideoQuality(videoQuality, streamId);
                              return;
                            }
                          }
                        }
                      }
                    } else {
                      reportEventError(
                          "Invalid Param",
                          1200,
                          "Invalid Param - StreamType");
                    }
                  } else {
                    reportEventError(
                        "Invalid Param - StreamType",
                        1200,
                        "Invalid Param - StreamType");
                  }
                } catch (Exception err) {
                  err.printStackTrace();
                }
              }
            });
      } else {
        reportEventError(
            "Non-Contextual Method Call",
            5097,
            "Audio Video methods are not available in a Chat-Only Room");
      }

    } else {
      reportEventError(
          "Room is not connected",
          5086,
          "End-Point application is not connected to a Room");
    }
  }

  /** Returns the receivable video quality for the given stream type. */
  public String getReceiveVideoQuality(String streamType) {
    if (isConnected()) {
      if (streamType == null || streamType.length() == 0) {
        return ("Invalid Param - StreamType");
      }
      if (streamType.equalsIgnoreCase("talker")) {
        return videoQualityForTalker;
      } else if (streamType.equalsIgnoreCase("canvas")) {
        return videoQualityForCanvas;
      } else {
        return ("Invalid Param - StreamType");
      }
    } else {
      reportEventError(
          "Room is not connected",
          5086,
          "End-Point application is not connected to a Room");
      return null;
    }
  }

  /**
   * Participant-side floor request in a lecture-mode room. Progress is tracked under the
   * "requestfloor" key of eventState. A request is sent only when that state is neither
   * "requestfloor_in_progress" nor "requestedfloor".
   */
  public void requestFloor() {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          boolean moderatorRole = false;
          // The call goes ahead only if some entry in userList has the role moderator. A null
          // userList, or an entry without "role", ends in the catch block with nothing reported.
          for (int i = 0; i < userList.length(); i++) {
            JSONObject userInfo = userList.getJSONObject(i);
            if (userInfo.getString("role").equalsIgnoreCase("moderator")) {
              moderatorRole = true;
              break;
            }
          }
          if (moderatorRole) {
            // If signaling, the observer or the mode is null, the method returns without sending
            // or reporting anything.
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                if (getRole().equalsIgnoreCase("participant")) {
                  if (eventState.has("requestfloor")) {

                    String currentState = eventState.getString("requestfloor");
                    if (currentState.equalsIgnoreCase("requestfloor_in_progress")) {
                      reportEventError(
                          "Request for Floor Access is in process",
                          5041,
                          "Wait for completion of previous request before retrying");
                      return;
                    }

                    if (currentState.equalsIgnoreCase("requestedfloor")) {
                      reportEventError(
                          "Floor Access Request is pending with Moderator ",
                          5042,
                          "Wait for Moderators approval or denial before requesting again");
                      return;
                    }
                    // The state is marked in progress after sending. This rejects a second call
                    // until the state is changed elsewhere.
                    enxSignaling.processFloorRequest("requestFloor", this.mClientId);
                    eventState.put("requestfloor", "requestfloor_in_progress");
                    return;
                  }
                  // A missing "requestfloor" key is treated as idle, so the request is sent just
                  // as in the branch above.
                  enxSignaling.processFloorRequest("requestFloor", this.mClientId);
                  eventState.put("requestfloor", "requestfloor_in_progress");
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5003,
                      "A User with moderator role is not authorized to request floor access");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5082,
                    "Floor Access Request is not available in Group mode Rooms");
              }
            }
          } else {
            reportEventError(
                "Request for Floor Access is in process",
                5041,
                "Wait for completion of previous request before retrying");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Participant-side cancellation of a pending floor request. Unlike requestFloor, the moderator
   * scan of userList runs before the connection check.
   */
  public void cancelFloor() {
    try {
      boolean moderatorRole = false;
      for (int i = 0; i < userList.length(); i++) {
        JSONObject userInfo = userList.getJSONObject(i);
        if (userInfo.getString("role").equalsIgnoreCase("moderator")) {
          moderatorRole = true;
          break;
        }
      }
      if (isConnected()) {
        if (!isChatOnly) {
          if (moderatorRole) {
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                if (getRole().equalsIgnoreCase("participant")) {
                  // Once a cancellation has been recorded, the cancellation is sent only when the
                  // request state is "requestedfloor". Progress is then tracked under
                  // "cancelfloor".
                  if (eventState.has("cancelfloor")) {
                    if (eventState
                        .getString("requestfloor")
                        .equalsIgnoreCase("requestfloor_in_progress")) {
                      reportEventError(
                          "Cancellation Request for Floor Access is in process",
                          5041,
                          "Wait for completion of previous request before retrying");
                      return;
                    } else if (eventState
                        .getString("cancelfloor")
                        .equalsIgnoreCase("cancelfloor_in_progress")) {
                      reportEventError(
                          "Cancelling Floor Access Request is pending/in progress ",
                          5042,
                          "Wait for completion of previous request before retrying");
                      return;
                    }
                    if (eventState.getString("requestfloor").equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("cancelFloor", this.mClientId);
                      eventState.put("cancelfloor", "cancelfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5117,
                          "Trying to unlock an unlocked Room is illegible");
                      return;
                    }
                  }
                  // Without a "cancelfloor" key, the cancellation is sent only for a
                  // "requestedfloor" state, and progress is recorded under "requestfloor". Until
                  // that state changes, requestFloor and this method see an in-progress request.
                  if (eventState.has("requestfloor")) {
                    if (eventState.getString("requestfloor").equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("cancelFloor", this.mClientId);
                      eventState.put("requestfloor", "requestfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5117,
                          "Trying to unlock an unlocked Room is illegible");
                      return;
                    }
                  } else {
                    reportEventError(
                        "Non-Contextual Method Call",
                        5117,
                        "Trying to unlock an unlocked Room is illegible");
                    return;
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5003,
                      "A User with moderator role is not authorized to cancel floor access request");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5082,
                    "Floor Access Request cancellation is not available in Group mode Rooms");
              }
            }
          } else {
            reportEventError(
                "Cancellation Request for Floor Access is in process",
                5041,
                "Wait for completion of previous request before retrying");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moderator grants the floor to a client. clientId must match an entry of clientList, ignoring
   * case. A null or empty id, or a null signaling, observer or mode, is reported as 5045.
   */
  public void grantFloor(String clientId) {

    try {
      if (isConnected()) {
        if (!isChatOnly) {
          if (clientId == null || clientId.equalsIgnoreCase("")) {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to grant Floor Access to an invalid Client ID");
            return;
          }
          if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
            if (getMode().equalsIgnoreCase("lecture")) {
              boolean isValidUser = false;
              for (int i = 0; i < clientList.size(); i++) {
                if (clientList.get(i).equalsIgnoreCase(clientId)) {
                  isValidUser = true;
                  break;
                }
              }
              if (isValidUser) {
                if (getRole().equalsIgnoreCase("moderator")) {

                  // Both branches do the same thing. On an empty map, get returns null anyway, so
                  // the size check changes nothing.
                  if (storedProcessFloorRequest.size() > 0) {
                    String state = storedProcessFloorRequest.get(clientId);
                    // Any recorded state for this client blocks a grant. Releasing reports 5069,
                    // granting reports 5043, and granted reports 5044. Any other recorded state,
                    // such as "deningfloorrequest", returns without a report.
                    if (state != null) {
                      if (state.equalsIgnoreCase("releasingfloorrequest")) {
                        reportEventError(
                            "Non-Contextual Method Call",
                            5069,
                            "Floor Access is  being released from a user. Granting Floor Access to same user is illegible");
                        return;
                      } else if (state.equalsIgnoreCase("grantingfloorrequest")) {
                        reportEventError(
                            "Granting Floor Access is in process",
                            5043,
                            "Wait for completion of previous request before retrying");
                        return;
                      } else if (state.equalsIgnoreCase("grantedfloorrequest")) {
                        reportEventError(
                            "Non-Contextual Method Call",
                            5044,
                            "To grant Froor Access to a user again after granting previously is illegible");
                      }
                      return;
                    }
                    // The grant is sent first and then recorded as "grantingfloorrequest", which
                    // blocks a repeat grant or a release for this client.
                    processFloorRequest("grantFloor", clientId);
                    storedProcessFloorRequest.put(clientId, "grantingfloorrequest");
                  } else {
                    processFloorRequest("grantFloor", clientId);
                    storedProcessFloorRequest.put(clientId, "grantingfloorrequest");
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5004,
                      "A User with participant role is not authorized to grant floor access");
                }
              } else {
                reportEventError(
                    "Invalid Client ID",
                    5045,
                    "Failed to grant Floor Access to an invalid Client ID");
              }
            } else {
              reportEventError(
                  "Non-Contextual Method Call",
                  5067,
                  "You are in group mode so your request is not processed");
            }
          } else {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to grant Floor Access to an invalid Client ID");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moderator denies a client's floor request, with the same id, mode and role checks as
   * grantFloor.
   */
  public void denyFloor(String clientId) {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          if (clientId == null || clientId.equalsIgnoreCase("")) {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to deny Floor Access to an invalid Client ID");
            return;
          }
          if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
            if (getMode().equalsIgnoreCase("lecture")) {
              boolean isValidUser = false;
              for (int i = 0; i < clientList.size(); i++) {
                if (clientList.get(i).equalsIgnoreCase(clientId)) {
                  isValidUser = true;
                  break;
                }
              }
              if (isValidUser) {
                if (getRole().equalsIgnoreCase("moderator")) {

                  if (storedProcessFloorRequest.size() > 0) {
                    String state = storedProcessFloorRequest.get(clientId);

                    // Granted reports 5048, and a denial in progress reports 5047. Any other
                    // recorded state, such as granting or releasing, returns without a report.
                    if (state != null) {
                      if (state.equalsIgnoreCase("grantedfloorrequest")) {
                        reportEventError(
                            "Non-Contextual Method Call",
                            5048,
                            "Floor Access is  already granted to user. Denial Floor Access is illegible");
                        return;
                      } else if (state.equalsIgnoreCase("deningfloorrequest")) {
                        reportEventError(
                            "Denial of Floor Access Request is in process",
                            5047,
                            "Wait for completion of previous request before retrying");
                      }
                      return;
                    }
                    // Here the state is recorded before the request is sent, the reverse of
                    // grantFloor. The client is marked even if processFloorRequest throws.
                    storedProcessFloorRequest.put(clientId, "deningfloorrequest");
                    processFloorRequest("denyFloor", clientId);
                  } else {
                    storedProcessFloorRequest.put(clientId, "deningfloorrequest");
                    processFloorRequest("denyFloor", clientId);
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5005,
                      "A User with participant role is not authorized to deny floor access");
                }
              } else {
                reportEventError(
                    "Invalid Client ID",
                    5045,
                    "Failed to deny Floor Access to an invalid Client ID");
              }
            } else {
              reportEventError(
                  "Non-Contextual Method Call",
                  5067,
                  "You are in group mode so your request is not processed");
            }
          } else {
            reportEventError(
                "Invalid Client ID",
                5045,
                "Failed to deny Floor Access to an invalid Client ID");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Moderator releases floor access from a client. Only a client recorded as "grantedfloorrequest"
   * gets a release. It is then marked "releasingfloorrequest", which blocks both a grant and a
   * second release.
   */
  public void releaseFloor(String clientId) {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          {
            if (clientId == null || clientId.equalsIgnoreCase("")) {
              reportEventError(
                  "Invalid Client ID",
                  5045,
                  "Failed to release Floor Access from an invalid Client ID");
              return;
            }
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                boolean isValidUser = false;
                for (int i = 0; i < clientList.size(); i++) {
                  if (clientList.get(i).equalsIgnoreCase(clientId)) {
                    isValidUser = true;
                    break;
                  }
                }
                if (isValidUser) {
                  if (getRole().equalsIgnoreCase("moderator")) {

                    if (storedProcessFloorRequest.size() > 0) {
                      String state = storedProcessFloorRequest.get(clientId);

                      // Granting reports 5043, and releasing reports 5049. Any other recorded
                      // state, and a client with no entry, report 5050.
                      if (state != null) {
                        if (state.equalsIgnoreCase("grantingfloorrequest")) {
                          reportEventError(
                              "Granting Floor Access is in process",
                              5043,
                              "Wait for completion of previous request before retrying");
                          return;
                        } else if (state.equalsIgnoreCase("releasingfloorrequest")) {
                          reportEventError(
                              "Releasing of Floor Access  is in process",
                              5049,
                              "Wait for completion of previous request before retrying");
                          return;
                        } else if (state.equalsIgnoreCase("grantedfloorrequest")) {
                          processFloorRequest("releaseFloor", clientId);
                          storedProcessFloorRequest.put(clientId, "releasingfloorrequest");
                          return;

                        } else {
                          reportEventError(
                              "Non-Contextual Method Call ",
                              5050,
                              "Floor Access is not granted. Trying to Release Floor Access is illegible");
                          return;
                        }
                      }
                      reportEventError(
                          "Non-Contextual Method Call ",
                          5050,
                          "Floor Access is not granted. Trying to Release Floor Access is illegible");
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call ",
                          5050,
                          "Floor Access is not granted. Trying to Release Floor Access is illegible");
                    }
                  } else {
                    reportEventError(
                        "Unauthorized Access",
                        5006,
                        "A User with participant role is not authorized to release granted floor access");
                  }
                } else {
                  reportEventError(
                      "Invalid Client ID",
                      5045,
                      "Failed to release Floor Access from an invalid Client ID");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5067,
                    "You are in group mode so your request is not processed");
              }
            } else {
              reportEventError(
                  "Invalid Client ID",
                  5045,
                  "Failed to release Floor Access from an invalid Client ID");
            }
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Participant side of ending floor access, tracked under "finishfloor" and "requestfloor" in
   * eventState.
   */
  public void finishFloor() {
    try {
      if (isConnected()) {
        if (!isChatOnly) {
          boolean moderatorRole = false;
          for (int i = 0; i < userList.length(); i++) {
            JSONObject userInfo = userList.getJSONObject(i);
            if (userInfo.getString("role").equalsIgnoreCase("moderator")) {
              moderatorRole = true;
              break;
            }
          }
          if (moderatorRole) {
            if (enxSignaling != null && mEnxRoomObserver != null && getMode() != null) {
              if (getMode().equalsIgnoreCase("lecture")) {
                if (getRole().equalsIgnoreCase("participant")) {
                  // Once "finishfloor" exists, "requestfloor" must already be set or getString
                  // throws into the catch block. An in-progress request reports 5041, and an
                  // in-progress finish reports 5042.
                  if (eventState.has("finishfloor")) {

                    String currentState = eventState.getString("requestfloor");
                    if (currentState.equalsIgnoreCase("requestfloor_in_progress")) {
                      reportEventError(
                          "Finishing Floor Access is in process",
                          5041,
                          "Wait for completion of previous request before retrying");
                      return;
                    }

                    if (eventState.getString("finishfloor").equalsIgnoreCase("finishfloor_in_progress")) {
                    reportEventError(
                    "Finishing Floor Access is pending/in progress ",
                    5042,
                    "Wait for completion of previous request before retrying");
                    return;
                    }
                    // The finish is sent only from the "requestedfloor" state. Progress is then
                    // recorded under "requestfloor", not "finishfloor".
                    if (currentState.equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("finishFloor", this.mClientId);
                      eventState.put("requestfloor", "requestfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5118,
                          "Trying to finish floor request is illegible");
                      return;
                    }
                  }
                  // Without a "finishfloor" key the same rule applies. Only "requestedfloor" sends
                  // the finish, and a missing or other state reports 5118.
                  if (eventState.has("requestfloor")) {
                    if (eventState.getString("requestfloor").equalsIgnoreCase("requestedfloor")) {
                      enxSignaling.processFloorRequest("finishFloor", this.mClientId);
                      eventState.put("requestfloor", "requestfloor_in_progress");
                      return;
                    } else {
                      reportEventError(
                          "Non-Contextual Method Call",
                          5118,
                          "Trying to finish floor request is illegible");
                      return;
                    }
                  } else {
                    reportEventError(
                        "Non-Contextual Method Call",
                        5118,
                        "Trying to finish floor request is illegible");
                    return;
                  }
                } else {
                  reportEventError(
                      "Unauthorized Access",
                      5003,
                      "A User with moderator role is not authorized to finish granted floor access");
                }
              } else {
                reportEventError(
                    "Non-Contextual Method Call",
                    5082,
                    "Finish Floor Access  is not available in Group mode Rooms");
              }
            }
          } else {
            reportEventError(
                "Finishing Floor Access is in process",
                5041,
                "Wait for completion of previous request before retrying");
          }
        } else {
          reportEventError(
              "Non-Contextual Method Call",
              5097,
              "Audio Video methods are not available in a Chat-Only Room");
        }
      } else {
        reportEventError(
            "Room is not connected",
            5086,
            "End-Point application is not connected to a Room");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


	/*
	 * Room-level calls on a connected room. Each public method checks the connection first, then
	 * chat-only mode, and reports failures through error events instead of throwing. eventState keeps
	 * one in-progress marker per feature so that duplicate requests are rejected until the marker
	 * changes.
	 */


    public void makeOutboundCall(String number, String caller) {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            reportErrorEventLogs("5086", "event_make_outbound_call_failed", "Room is not connected");
            return;
        }


        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            reportErrorEventLogs("5097", "event_make_outbound_call_failed", "Room is chat only");
            return;
        }

        try {
            // A missing "sip_outbound" key is treated the same as false and reported as 1170. A
            // non-boolean value throws inside getBoolean; that exception is only printed, and no
            // error is reported.
            if (subscriptionJsonObject != null && subscriptionJsonObject.has("sip_outbound")){
                if (subscriptionJsonObject.getBoolean("sip_outbound")){
                    // The number is checked before the caller ID. Both report the same 5095 event
                    // and differ only in the log text.
                    if (number != null && number.length() > 0) {

                        if (caller != null && caller.length() > 0) {

                            if (enxSignaling != null) {
                                enxSignaling.makeOutboundCall(number, caller);
                            }
                        }else {
                            reportEventError("Invalid Phone Number", 5095, "Failed to dial an invalid Phone Number");
                            reportErrorEventLogs("5095", "event_make_outbound_call_failed", "Please enter valid caller Id");
                        }

                    }else {
                        reportEventError("Invalid Phone Number", 5095, "Failed to dial an invalid Phone Number");
                        reportErrorEventLogs("5095", "event_make_outbound_call_failed", "Please enter valid mobile number");
                    }
                }else {
                    reportEventError("Feature not supported", 1170, "Current Subscription doesn't support call feature");
                    reportErrorEventLogs("1170", "event_make_outbound_call_failed", "Not supported");
                }
            }else {
                reportEventError("Feature not supported", 1170, "Current Subscription doesn't support call feature");
                reportErrorEventLogs("1170", "event_make_outbound_call_failed", "Not supported");
            }

        }catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * Maps the mute direction and the outcome onto one of four log events. Success calls pass
     * "0000" as the code.
     */
    private void signalingHardMuteUnmute(boolean isMuted, boolean isSuccess, String description, String errCode) {
        if (isMuted) {
            if (isSuccess) {
                reportSuccessEventLogs(errCode, "event_room_mute_success", description);
            } else {
                reportErrorEventLogs(errCode, "event_room_mute_failed", description);
            }
        } else {
            if (isSuccess) {
                reportSuccessEventLogs(errCode, "event_room_unmute_success", description);
            } else {
                reportErrorEventLogs(errCode, "event_room_unmute_failed", description);
            }
        }
    }

    public void hardMute() {

        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                signalingHardMuteUnmute(true, false, "Room is not connected", "5086");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                signalingHardMuteUnmute(true, false, "Room is chat only", "5097");
                return;
            }

            // If signaling or the room observer is null, nothing is sent and no error is reported.
            if (enxSignaling != null && mEnxRoomObserver != null) {

                // The role compare ignores case. Any role other than moderator gets 5001 here, and
                // 5002 in hardUnMute.
                if (getRole().equalsIgnoreCase("moderator")) {
                    // eventState "muteroom" acts as a small state machine. A request in progress
                    // is rejected with 5037 and an already muted room with 5038. Any other value,
                    // or no key, sends muteAll and marks the request in progress.
                    if (eventState.has("muteroom")) {
                        if (eventState.getString("muteroom").equalsIgnoreCase("muteroom_in_progress")) {
                            reportEventError("Request to hard mute Room is in process", 5037, "Wait for completion of previous request before retrying");
                            signalingHardMuteUnmute(true, false, "Wait, Mute Room is in progress", "5037");
                        } else if (eventState.getString("muteroom").equalsIgnoreCase("mutedroom")) {
                            reportEventError("Non-Contextual Method Call", 5038, "Room is already in hard-muted state");
                            signalingHardMuteUnmute(true, false, "Room has already muted", "5038");
                        } else {
                            enxSignaling.muteAll();
                            eventState.put("muteroom", "muteroom_in_progress");
                            // Success is logged when the request is sent, not when signaling
                            // confirms it.
                            signalingHardMuteUnmute(true, true, "Room has muted", "0000");
                        }
                    } else {
                        enxSignaling.muteAll();
                        eventState.put("muteroom", "muteroom_in_progress");
                        signalingHardMuteUnmute(true, true, "Room has muted", "0000");
                    }
                } else {
                    reportEventError("Unauthorized Access", 5001, "A User with participant role is not authorized to hard mute Room");
                    signalingHardMuteUnmute(true, false, "Unauthorized Access", "5001");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hardUnMute() {

        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                signalingHardMuteUnmute(false, false, "Room is not connected", "5086");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                signalingHardMuteUnmute(false, false, "Room is chat only", "5097");
                return;
            }

            if (enxSignaling != null && mEnxRoomObserver != null) {

                if (getRole().equalsIgnoreCase("moderator")) {
                    // Unmute is sent only from "mutedroom". A missing key, and also
                    // "muteroom_in_progress", are reported as 5039 "already unmuted".
                    if (eventState.has("muteroom")) {
                        if (eventState.getString("muteroom").equalsIgnoreCase("unmuteroom_in_progress")) {
                            reportEventError("Request to hard unmute Room is in process ", 5040, "Wait for completion of previous request before retrying");
                            signalingHardMuteUnmute(false, false, "Wait, UnMute Room is in progress", "5040");
                        } else if (eventState.getString("muteroom").equalsIgnoreCase("mutedroom")) {
                            enxSignaling.unMuteAll();
                            eventState.put("muteroom", "unmuteroom_in_progress");
                            signalingHardMuteUnmute(false, true, "Room has unmuted", "0000");
                        } else {
                            reportEventError("Non-Contextual Method Call ", 5039, "Room is already in unmuted state");
                            signalingHardMuteUnmute(false, false, "Room can not be unmute without muting", "5039");
                        }
                    } else {
                        reportEventError("Non-Contextual Method Call ", 5039, "Room is already in unmuted state");
                        signalingHardMuteUnmute(false, false, "Room can not be unmute without muting", "5039");
                    }
                } else {
                    reportEventError("Unauthorized Access", 5002, "A User with participant role is not authorized to hard unmute Room");
                    signalingHardMuteUnmute(false, false, "Unauthorized Access", "5002");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTalkerCount(int talkers) {


        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }
            // Audio-only rooms pass 0 as the third count, matching videoTalkerCount being 0 in
            // audio-only mode. Otherwise the same count goes in all three places.
            if (!isAudioOnlyRoom) {
                // This is set before the in-progress check, so it is true even when the request is
                // rejected with 5055.
                isSetTalkerCheck = true;
                if (enxSignaling != null && mEnxRoomObserver != null) {
                    if (eventState.has("set_active_talker")) {
                        if (eventState.getString("set_active_talker").equalsIgnoreCase("activetalker_in_progress")) {
                            reportEventError("Setting Talker Count is in process", 5055, "Wait for completion of previous request to set Talker count before retrying");
                        } else {
                            enxSignaling.setTalkerCount(talkers, talkers, talkers, false);
                            eventState.put("set_active_talker", "activetalker_in_progress");
                        }
                    } else {
                        enxSignaling.setTalkerCount(talkers, talkers, talkers, false);
                        eventState.put("set_active_talker", "activetalker_in_progress");
                    }
                }
            } else {
                isSetTalkerCheck = true;

                if (enxSignaling != null && mEnxRoomObserver != null) {
                    if (eventState.has("set_active_talker")) {
                        // The same in-progress guard as above, keyed on "set_active_talker".
                        if (eventState.getString("set_active_talker").equalsIgnoreCase("activetalker_in_progress")) {
                            reportEventError("Setting Talker Count is in process", 5055, "Wait for completion of previous request to set Talker count before retrying");
                        } else {
                            enxSignaling.setTalkerCount(talkers, talkers, 0, false);
                            eventState.put("set_active_talker", "activetalker_in_progress");
                        }
                    } else {
                        enxSignaling.setTalkerCount(talkers, talkers, 0, false);
                        eventState.put("set_active_talker", "activetalker_in_progress");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getTalkerCount() {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }
        if (enxSignaling != null) {
            enxSignaling.getTalkerCount();
        }
    }

    public void getMaxTalkers() {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }
        if (enxSignaling != null) {
            enxSignaling.getMaxTalkers(0);
        }
    }

    public void setAudioOnlyMode(boolean isAudioOnly) {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }
            // Publishing is blocked when "audio_video" is false, whatever "audio_only" says. A
            // null subscription, or one missing either key, lets the call through.
            if (subscriptionJsonObject != null) {
                if (subscriptionJsonObject.has("audio_video") && subscriptionJsonObject.has("audio_only")) {
                    if (!subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                        reportEventError("Feature not supported", 1170, "Current Subscription doesn't support publishing of stream");
                        return;
                    } else if (subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                        reportEventError("Feature not supported", 1170, "Current Subscription doesn't support publishing of stream");
                        return;
                    }
                }
            }

            if (enxSignaling != null && mEnxRoomObserver != null) {
                if (eventState.has("change_to_audio")) {

                    // For the move to audio-only, 5051 means a request is in progress and 5052
                    // means the room is already audio-only.
                    if (isAudioOnly) {

                        if (eventState.getString("change_to_audio").equalsIgnoreCase("change_to_audio_in_progress")) {
                            reportEventError("In process to move to Audio Only mode", 5051, "Wait for completion of previous request to move to Audio Only mode before retrying");
                        } else if (eventState.getString("change_to_audio").equalsIgnoreCase("changed_to_audio")) {
                            reportEventError("Non-Contextual Method Call ", 5052, "Retrying to move to Audio Only mode being in Audio Only mode is illegible");
                        } else {
                            // The state is marked in progress before the signaling call, so a
                            // second request is rejected with 5051 even if this one throws.
                            // Nothing shown here moves it on to "changed_to_audio"; until
                            // something does, switching back reaches the final else branch.
                            eventState.put("change_to_audio", "change_to_audio_in_progress");
                            audioTalkerCount = talkerCountByUser;
                            videoTalkerCount = 0;
                            enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, 0, true);
                            // Only streams whose user has not muted their own video are touched.
                            // This keeps a user's own mute in place across mode switches. The
                            // argument is false when moving to audio-only and true when moving
                            // back. publishedStream must be set by now, or the exception is caught
                            // and printed with eventState already changed.
                            if (!publishedStream.muteSelfVideo) {
                                publishedStream.muteSelfVideoForAudioOnly(false);
                            }
                            isAudioOnlyRoom = isAudioOnly;
                        }
                    } else {

                        // Going back to audio-video is sent only from "changed_to_audio". The
                        // state "change_to_audio" and any unknown state are rejected with 5053; an
                        // unknown state is first rewritten to "change_to_audio".
                        if (eventState.getString("change_to_audio").equalsIgnoreCase("change_to_audio")) {
                            reportEventError("Non-Contextual Method Call ", 5053, "Retrying to move to Audio Only mode being in Audio Only mode is illegible");
                        } else if (eventState.getString("change_to_audio").equalsIgnoreCase("changed_to_audiovideo_in_progress")) {
                            reportEventError("In process to move to Audio Only mode", 5054, "Wait for completion of previous request to move to Audio Only mode before retrying");
                        } else if (eventState.getString("change_to_audio").equalsIgnoreCase(("changed_to_audio"))) {
                            isAudioOnlyRoom = isAudioOnly;
                            eventState.put("change_to_audio", "changed_to_audiovideo_in_progress");

                            audioTalkerCount = talkerCountByUser;
                            videoTalkerCount = talkerCountByUser;
                            enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, talkerCountByUser, true);
                            if (!publishedStream.muteSelfVideo) {
                                publishedStream.muteSelfVideoForAudioOnly(true);
                            }
                        } else {
                            eventState.put("change_to_audio", "change_to_audio");
                            reportEventError("Non-Contextual Method Call ", 5053, "Retrying to move to Audio Only mode being in Audio Only mode is illegible");
                        }
                    }
                } else {
                    if (isAudioOnly) {
                        // With no earlier mode change recorded, the request is sent straight away,
                        // then the state is marked in progress.
                        audioTalkerCount = talkerCountByUser;
                        videoTalkerCount = 0;
                        enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, 0, true);
                        if (!publishedStream.muteSelfVideo) {
                            publishedStream.muteSelfVideoForAudioOnly(false);
                        }
                        isAudioOnlyRoom = isAudioOnly;
                        eventState.put("change_to_audio", "change_to_audio_in_progress");
                    } else {
                        isAudioOnlyRoom = isAudioOnly;
                        eventState.put("change_to_audio", "changed_to_audiovideo_in_progress");
                        audioTalkerCount = talkerCountByUser;
                        videoTalkerCount = talkerCountByUser;
                        enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, talkerCountByUser, true);
                        if (!publishedStream.muteSelfVideo) {
                            publishedStream.muteSelfVideoForAudioOnly(true);
                        }
                    }
                }

                // This runs after every branch, including rejected ones, so the player always
                // shows the current isAudioOnlyRoom value.
                if (publishedStream.mEnxPlayerView != null) {
                    publishedStream.mEnxPlayerView.updateAudioOnlyPlayer(isAudioOnlyRoom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void muteSubscribeStreamsAudio(boolean mute) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }


        // This changes local playback only; no signaling request is made. Only the first audio
        // track of each remote stream is enabled or disabled.
        for (Map.Entry<String, EnxStream> entry : getRemoteStreams().entrySet()) {
            String streamId = entry.getKey().toString();
            // The stream is looked up again by key rather than taken from entry.getValue().
            MediaStream mediaStream = getRemoteStreams().get(streamId).getMedia();
            List<AudioTrack> audioTracks = mediaStream.audioTracks;
            if (audioTracks.size() > 0) {
                audioTracks.get(0).setEnabled(!mute);
            }
        }
    }

    public void setAdvancedOptions(JSONArray advanceOptions, EnxAdvancedOptionsObserver enxAdvancedOptionsObserver) {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        // Errors here go through setEnxStreamEventError, not reportEventError like the other
        // checks in this class.
        if (isAdvancedOptions) {
            setEnxStreamEventError("Advance options forbidden", 5081, "Already advance option has been setted");
            return;
        }

        if (isAdvanceOptionSetting) {
            setEnxStreamEventError("Advance options forbidden", 5081, "Already advance option has been setted");
            return;
        }

        mEnxAdvancedOptionsObserver = enxAdvancedOptionsObserver;
        // This is set before parsing, so options that fail to parse still block every later call
        // with 5081.
        isAdvanceOptionSetting = true;

        try {

            parseOptions(advanceOptions);
            setLocalOptions();

            // Only two option ids are forwarded; other ids and entries without "id" are skipped.
            // The loop reads serverAdvancedOptions after parseOptions and setLocalOptions have
            // run.
            for (int i = 0; i < serverAdvancedOptions.length(); i++) {
                JSONObject currentObject = serverAdvancedOptions.getJSONObject(i);
                if (currentObject.has("id")) {
                    String id = currentObject.getString("id");
                    if (id.equalsIgnoreCase("notify-video-resolution-change")) {
                        if (enxSignaling != null) {
                            // The resolution-change option is sent only when an observer was
                            // given. optBoolean gives false when "enable" is missing.
                            if (mEnxAdvancedOptionsObserver != null) {
                                try {
                                    enxSignaling.setVideoResolutionChange(currentObject.optBoolean("enable"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else if (id.equalsIgnoreCase("publisher-video-bw-update")) {
                        if (enxSignaling != null) {
                            // The whole option object is forwarded, not just its flag.
                            enxSignaling.setAdvanceOption(currentObject);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAdvancedOptions() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (enxSignaling!=null)
            enxSignaling.getVideoResolutionChange();
    }




   /**
     *
     This method is used to start screen share.
     */
    public void startScreenShare() {
        // The guards run in a fixed order. The first failing one raises an event error, writes an
        // error log and returns. Only when every guard passes is the shared state marked and the
        // publisher created.
        try {

            // This check runs before the connection and feature checks, so an existing canvas
            // object is reported as 5108 even when the room is also disconnected. This guard and
            // the next share the 5108 event text; only the log description tells them apart.
            if (canvasJsonObject != null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Annotation is already running in Room";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            if (screenSharedJsonObject != null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Screen share is already running in the room";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Room is not connected";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (!roomScreenShareEnable) {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support screen share");
                int errorCode = 1170;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Feature is not enabled because of room config or no licence";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_start_screenshare_failed";
                String result = "Strat Screen shared failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // The "annotations" value in eventState is one slot shared by screen share, canvas and
            // annotation. Here every in-progress or started value blocks. Any other value, for
            // example annotations_stopped, lets screen share start, and comparisons ignore case.
            // eventState must be non-null; a null one ends in the catch below with no room event.
            if (eventState.has("annotations")) {
                if (eventState.getString("annotations")
                        .equalsIgnoreCase("annotations_in_progress")) {
                    /* Fire Event [5094] on Annotation start in progress */
                    reportEventError("In process to stop Annotation", 5094,
                            "Wait for completion of previous Stop Annotation request " +
                                    " before retrying");
                    int errorCode = 5094;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Annotations is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_in_progress")) {
                    /* Fire Event [5107] on Canvas Start in progress */
                    reportEventError("Canvas is in process", 5107,
                            "Wait for completion of previous screen share request before retrying");
                    int errorCode = 5107;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Canvas is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("screenshare_in_progress")) {
                    /* Fire Event [5107] on Screen Share Start in progress */
                    reportEventError("Screen Share is in process", 5107,
                            "Wait for completion of previous screen share request before retrying");
                    int errorCode = 5107;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Screen Sharing is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                    /* Fire Event [5103] on Canvas already started */
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another " +
                                    "Canvas Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Canvas is already in progress. Please stop this first";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("annotations_started")) {
                    /* Fire Event [5094] on Annotation already started */
                    reportEventError("In process to stop Annotation", 5094,
                            "Wait for completion of previous Stop Annotation request " +
                                    " before retrying");
                    int errorCode = 5094;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Annotation is already in progress";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("screenshare_started")) {
                    /* Fire Event [5103] on Screen Share already started */
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another " +
                                    "Canvas Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_start_screenshare_failed";
                    String result = "Strat Screen shared failed";
                    String resultDescription = "Screen Share is already in progress";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else {
                    // The shared state becomes screenshare_in_progress before the publisher is
                    // created. A second startScreenShare or a stopScreenShare that arrives
                    // meanwhile hits its in-progress branch and is turned away, so it cannot start
                    // a second publisher or tear this one down.
                    eventState.put("annotations", "screenshare_in_progress");
                    createScreenSharePublisher();
                }
            } else {
                eventState.put("annotations", "screenshare_in_progress");
                createScreenSharePublisher();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  This method is used to stop screen share.
     */
    public void stopScreenShare() {
        try {

            // Stop has no screenSharedJsonObject or canvasJsonObject guard; only the connection,
            // chat-only, feature flag and eventState checks decide. Chat-only is checked before
            // the feature flag here, the reverse of start, so a chat-only room without the feature
            // gets 5097 on stop but 1170 on start.
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_stop_screenshare_failed";
                String result = "Stop Screen shared failed";
                String resultDescription = "Room is not connected ";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_stop_screenshare_failed";
                String result = "Stop Screen shared failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }

            if (!roomScreenShareEnable) {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support screen share");
                int errorCode = 1170;
                String action = "event_stop_screenshare_failed";
                String result = "Stop Screen shared failed";
                String resultDescription = "Feature is not enabled because of room config or no licence";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // Stop is blocked for screenshare_in_progress, canvas_in_progress, canvas_started,
            // annotations_started and the bare value "annotations". Every other value goes on to
            // teardown, including screenshare_started, annotations_in_progress,
            // annotations_stopped and a missing key.
            if (eventState.has("annotations")) {
                if (eventState.getString("annotations").equalsIgnoreCase("screenshare_in_progress")) {
                    /*Fire Event [5107] on Screen Share Start in progress */
                    reportEventError("Screen Share is in process", 5107,
                            "Wait for completion of previous screen share request before retrying");
                    int errorCode = 1170;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Screen Share is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_in_progress")) {
                    /*Fire Event [5107] on Canvas Start in progress */
                    reportEventError("Canvas is in process", 5107,
                            "Wait for completion of previous Canvas request before retrying");
                    int errorCode = 5107;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Canvas is starting";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                /*Fire Event [5103] when a Canvas Stream is already in progress
                Stop the current Canvas first*/
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another Canvas " +
                                    "Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Canvas is already in progress. Please stop this first";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                } else if (eventState.getString("annotations").equalsIgnoreCase("annotations_started")) {
                /*Fire Event [5103] when an Annotation is already in progress*/
                    reportEventError("Method call not permitted", 5103,
                            "A new Canvas Stream is not permitted when another Canvas " +
                                    "Stream or Screen Share is in progress");
                    int errorCode = 5103;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "Canvas is already in progress. Please stop this first";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else if (eventState.getString("annotations").equalsIgnoreCase("annotations")) {
                /*Fire Event [5094] when screen share is not in progress*/
                    reportEventError("In process to stop Annotation", 5094,
                            "Wait for completion of previous Stop Annotation request " +
                                    " before retrying");
                    int errorCode = 5094;
                    String action = "event_stop_screenshare_failed";
                    String result = "Stop Screen shared failed";
                    String resultDescription = "screen share is not in progress";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);

                } else {
                    // This path leaves eventState unchanged. It runs the same unPublishCanvas then
                    // doStopCanvas pair that stopAnnotations uses.
                    unPublishCanvas();
                    doStopCanvas();
                }
            } else {
                unPublishCanvas();
                doStopCanvas();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCanvas(View view) {
        // A null view returns with no error event or log.
        if (view == null) {
            return;
        }
        /* Fire Event [5086] when Room is not connected
        Reconnect to the Room before retrying*/
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            int errorCode = 5086;
            String action = "event_start_canvas_failed";
            String result = "Start canvas failed";
            String resultDescription = "Room is not connected";
            reportErrorEventLogs(String.valueOf(errorCode), action,
                    result, resultDescription);
            return;
        }


        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097,
                    "Audio Video methods are not available in a Chat-Only Room");
            int errorCode = 5097;
            String action = "event_start_canvas_failed";
            String result = "Start canvas failed";
            String resultDescription = "Room is chat only";
            reportErrorEventLogs(String.valueOf(errorCode), action,
                    result, resultDescription);
            return;
        }

        if (startAnnotationSharing) {
            /*Fire Event [5104] when Annotations is already started
             Stop the Annotations before starting a new Stream*/
            reportEventError("In process to start Annotation", 5104,
                    "Wait for completion of previous Annotation " +
                            " before starting another");
            int errorCode = 5104;
            String action = "event_start_canvas_failed";
            String result = "Start canvas failed";
            String resultDescription = "Annotations is already in progress. " +
                    "Please stop annotation first";
            reportErrorEventLogs(String.valueOf(errorCode), action,
                    result, resultDescription);
            return;
        }
        // Only JSONException is caught in this block. Any other exception from the capture call
        // propagates to the caller, with localCanvasStarted already true.
        try {
            // Check canvas feature support by current subscription
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    // Check if canvas stream is already running

                    if (!localCanvasStarted) {
                        // The flag is set before capture begins, so a repeat call during or after
                        // it gets 5105. Canvas start is gated only by this flag and
                        // startAnnotationSharing. It does not read or write eventState,
                        // canvasJsonObject or screenSharedJsonObject.
                        localCanvasStarted = true;
                        canvasStream = startTakingViewScreenShot(view);
                    } else {
                        /* Fire Event [5105] when Canvas stream is already in progress
                        Stop the current Canvas Streaming before starting a new one*/
                        reportEventError("Canvas Streaming is in progress", 5105,
                                "Wait for completion of previous canvas streaming " +
                                        " before retrying");
                        int errorCode = 5105;
                        String action = "event_start_canvas_failed";
                        String result = "Start canvas failed";
                        String resultDescription = "Canvas is already in progress";
                        reportErrorEventLogs(String.valueOf(errorCode), action,
                                result, resultDescription);
                    }
                } else {
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support canvas share");
                    int errorCode = 1170;
                    String action = "event_start_canvas_failed";
                    String result = "Start canvas failed";
                    String resultDescription = "Not supported";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support canvas share");
                int errorCode = 1170;
                String action = "event_start_canvas_failed";
                String result = "Start canvas failed";
                String resultDescription = "Not supported";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void stopCanvas() {
        try {
            // No connection or chat-only check runs here, and eventState is not consulted.
            // canvasStream is whatever the last startCanvas stored, or null if none ran, in which
            // case there is nothing to unpublish. This method clears neither localCanvasStarted
            // nor canvasStream, but it stops the frames of a view canvas.
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    if (canvasStream != null) {
                        doUnpublish(canvasStream);
                        unPublishStream(canvasStream, false);
                    }
                    if (canvasTimer != null) {
                        canvasTimer.cancel();
                        canvasTimer = null;
                    }
                } else {
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support canvas share");
                    int errorCode = 1170;
                    String action = "event_stop_canvas_failed";
                    String result = "Stop canvas failed";
                    String resultDescription = "Not supported";
                    reportErrorEventLogs(String.valueOf(errorCode), action,
                            result, resultDescription);
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support canvas share");
                int errorCode = 1170;
                String action = "event_stop_canvas_failed";
                String result = "Stop canvas failed";
                String resultDescription = "Not supported";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This Method is used for starting the Annotation Sharing on the given stream.
     */
    public void startAnnotation(EnxStream enxStream) {
        try {
            // This check runs first, even before the null-stream check, so a running canvas object
            // is reported for a null stream argument too. Both cases share the 5108 event text.
            if (canvasJsonObject != null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Annotation is already running in Room";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);

                return;

            }
            if (enxStream == null) {
                reportEventError("Invalid Stream", 5108,
                        "Failed to start Canvas Streaming/Annotation with invalid Stream");
                int errorCode = 5108;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Stream is not valid";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;

            }
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Room is not connected";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;

            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_start_annotation_failed";
                String result = "Start annotation failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // Check canvas feature support by current subscription
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    // Check if an annotation, canvas or screen share is already running
                    if (eventState.has("annotations")) {
                        if (eventState.getString("annotations")
                                .equalsIgnoreCase("annotations_in_progress")) {
                            /* 5094 -- Annotation is starting */
                            reportEventError("In process to stop Annotation", 5094,
                                    "Wait for completion of previous Stop Annotation request " +
                                            " before retrying");
                            int errorCode = 5094;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Annotations is starting";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);


                        } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_in_progress")) {
                            /* 5107 -- Canvas Streaming is in process */
                            reportEventError("Canvas Streaming is in process", 5107,
                                    "Wait for completion of previous canvas streaming " +
                                            " request before retrying");
                            int errorCode = 5107;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Canvas is starting";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                            /* 5103 -- Method call not permitted while a canvas stream is in progress */
                            reportEventError("Method call not permitted", 5103,
                                    "A new Canvas Stream is not permitted when another " +
                                            "Canvas Stream or Screen Share is in progress");
                            int errorCode = 5103;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Canvas is already in progress. Please stop this first";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else if (eventState.getString("annotations").equalsIgnoreCase("annotations_started")) {
                            /* 5094 -- Annotation is already in progress */
                            reportEventError("In process to stop Annotation", 5094,
                                    "Wait for completion of previous Stop Annotation request " +
                                            " before retrying");
                            int errorCode = 5094;
                            String action = "event_start_annotation_failed";
                            String result = "Start annotation failed";
                            String resultDescription = "Annotation is already in progress";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else {
                            // The state is marked in progress and the stream is stored before the
                            // publisher is created. stopAnnotations reaches through
                            // annotationSharingStream.mEnxPlayerView, so this assignment has to
                            // come before any stop can reach teardown.
                            eventState.put("annotations", "annotations_in_progress");
                            this.annotationSharingStream = enxStream;
                            createScreenPublisher();
                        }
                    } else {
                        eventState.put("annotations", "annotations_in_progress");
                        this.annotationSharingStream = enxStream;
                        createScreenPublisher();
                    }
                } else {
                    // For an unsupported subscription only the event error is raised; no error log
                    // entry is written, unlike the connection and chat-only checks above.
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support Annotation");
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support Annotation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  This Method is used for stopping the Annotation Sharing.
     */
    public void stopAnnotations() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086,
                        "End-Point application is not connected to a Room");
                int errorCode = 5086;
                String action = "event_stop_annotation_failed";
                String result = "Stop annotation failed";
                String resultDescription = "Room is not connected";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097,
                        "Audio Video methods are not available in a Chat-Only Room");
                int errorCode = 5097;
                String action = "event_stop_annotation_failed";
                String result = "Stop annotation failed";
                String resultDescription = "Room is chat only";
                reportErrorEventLogs(String.valueOf(errorCode), action,
                        result, resultDescription);
                return;
            }
            // Check canvas feature support by current subscription
            if (subscriptionJsonObject != null &&
                    subscriptionJsonObject.has("canvas")) {
                if (subscriptionJsonObject.getBoolean("canvas")) {
                    // Check the current annotation state
                    if (eventState.has("annotations")) {
                        if (eventState.getString("annotations")
                                .equalsIgnoreCase("canvas_in_progress")) {
                       /* 5107 -- Canvas is in process */
                            reportEventError("Canvas Streaming is in process", 5107,
                                    "Wait for completion of previous canvas streaming " +
                                            " request before retrying");
                            int errorCode = 5107;
                            String action = "event_stop_annotation_failed";
                            String result = "Stop annotation failed";
                            String resultDescription = "Canvas is starting";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else if (eventState.getString("annotations").equalsIgnoreCase("canvas_started")) {
                          /*5103 -- Method call not permitted while a canvas stream is in progress */
                            reportEventError("Method call not permitted", 5103,
                                    "A new Canvas Stream is not permitted when another " +
                                            "Canvas Stream or Screen Share is in progress");
                            int errorCode = 5103;
                            String action = "event_stop_annotation_failed";
                            String result = "Stop annotation failed";
                            String resultDescription = "Canvas is already in progress. Please stop this first";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);

                        } else if (eventState.getString("annotations")
                                .equalsIgnoreCase("annotations_stopped") || eventState.getString("annotations").equalsIgnoreCase("annotations")) {
                              /*5094 -- Annotation is not in progress */
                            reportEventError("In process to stop Annotation", 5094,
                                    "Wait for completion of previous Stop Annotation request " +
                                            " before retrying");
                            int errorCode = 5094;
                            String action = "event_stop_annotation_failed";
                            String result = "Stop annotation failed";
                            String resultDescription = "Annotation is not in progress";
                            reportErrorEventLogs(String.valueOf(errorCode), action,
                                    result, resultDescription);
                        } else {
                            // The state is written first, so it reads annotations_stopped even if
                            // a later step throws. annotationSharingStream must be non-null here,
                            // and it is set only by startAnnotation. A null one ends in the catch
                            // below after unPublishCanvas has already run.
                            eventState.put("annotations", "annotations_stopped");
                            unPublishCanvas();
                            annotationSharingStream.mEnxPlayerView.removeAnnotationView();
                            doStopCanvas();
                        }
                    } else {
                        eventState.put("annotations", "annotations_stopped");
                        unPublishCanvas();
                        annotationSharingStream.mEnxPlayerView.removeAnnotationView();
                        doStopCanvas();
                    }
                } else {
                    reportEventError("Feature not supported", 1170,
                            "Current Subscription doesn't support Annotation");
                }
            } else {
                reportEventError("Feature not supported", 1170,
                        "Current Subscription doesn't support Annotation");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is used to switch the user role while the session is active.
     * Only a moderator can switch the role, and not of another moderator.
     */
    public void switchUserRole(String userID) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        try {
            // Only a role equal to moderator, ignoring case, may switch roles. A null role or a
            // null userList throws, and the exception is only printed.
            if (getRole().equalsIgnoreCase("moderator")) {
                // A target is refused only when both its clientId and its role match. An ID found
                // nowhere in userList is still sent to signaling. Both refusals use 5085.
                for (int i = 0; i < userList.length(); i++) {
                    JSONObject users = userList.getJSONObject(i);
                    if (users.getString("clientId").equalsIgnoreCase(userID)
                            && users.getString("role").equalsIgnoreCase("moderator")) {
                        int errorCode = 5085;
                        String errorDesc = "A User with participant role is not authorized " +
                                "to switch user role ";
                        reportEventError("Unauthorized Access", errorCode, errorDesc);
                        //Report Event Error: Unauthorized Attempt to Switch role of a moderator role
                        return;
                    }
                }

                // The field is read once into a local, so the null check and the call use the same
                // reference even if the field is reassigned between them. The same pattern appears
                // in extendConferenceDuration, lockedRoom and dropUser.
                EnxSignaling enxSignaling1 = enxSignaling;
                if (enxSignaling1 != null)
                    enxSignaling1.switchUserRole(userID);
            } else {
                int errorCode = 5085;
                String errorDesc = "A User with participant role is not authorized " +
                        "to switch user role ";
                reportEventError("Unauthorized Access", errorCode, errorDesc);
                //Report Event Error: Unauthorized Attempt to Switch role by a participant
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an extension of the conference duration.
     */
    public void extendConferenceDuration() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        EnxSignaling enxSignaling1 = enxSignaling;
        if (enxSignaling1 != null) {
            enxSignaling1.extendConferenceDuration();
        }
    }

    /**
     * The moderator of the Room can lock the room.
     */
    public void lockRoom() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5115;
            String errorDesc = "A User with participant role is not authorized to lock or unlock Room";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        } else {
            if (rooomLock) {
                int errorCode = 5117;
                String errorDesc = "Trying to lock a locked Room is illegible";
                reportEventError("Non-Contextual Method Call", errorCode, errorDesc);
                return;
            }
        }
        lockedRoom(true);
    }

    /**
     * The moderator of the Room can unlock the room.
     */
    public void unLockRoom() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5115;
            String errorDesc = "A User with participant role is not authorized to lock or unlock Room";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        } else {
            // An unlocked room gets 5118 and no request is sent. The role rule matches lockRoom.
            if (!rooomLock) {
                int errorCode = 5118;
                String errorDesc = "Trying to unlock an unlocked Room is illegible";
                reportEventError("ontextual Method Call", errorCode, errorDesc);
                return;
            }
        }
        lockedRoom(false);

    }

    /**
     * true asks signaling to lock and false to unlock. With no signaling object the request is
     * dropped without any event.
     */
    private void lockedRoom(boolean isLock) {
        EnxSignaling enxSignaling1 = enxSignaling;
        if (enxSignaling1 != null) {
            enxSignaling1.lockRoom(isLock);
        }
    }

    /**
     * As a moderator of the Room one can drop participants from the Room.
     */
    public void dropUser(List<String> clientIds) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5116;
            String errorDesc = "A User with participant role is not authorized to " +
                    "drop another user from Room";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        }

        try {
            // The role is checked before the list, so a participant passing null gets 5116, not
            // 1155.
            if (clientIds == null) {
                int errorCode = 1155;
                String errorDesc = "Failed to pin a User Stream with an Invalid Client ID";
                reportEventError("Invalid Client ID", errorCode, errorDesc);
                return;
            }
            // Example: ["c1","c2"] becomes {"all":false,"clientIds":["c1","c2"]}. An empty list is
            // not rejected and sends an empty clientIds array.
            JSONObject data = new JSONObject();
            data.put("all", false);
            JSONArray clientIdsArray = new JSONArray();
            for (int i = 0; i < clientIds.size(); i++) {
                clientIdsArray.put(clientIds.get(i));
            }
            data.put("clientIds", clientIdsArray);

            EnxSignaling enxSignaling1 = enxSignaling;
            if (enxSignaling1 != null) {
                enxSignaling1.dropUser(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * As a moderator of the Room one can destroy the session by dropping all users.
     */
    public void destroy() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086,
                    "End-Point application is not connected to a Room");
            return;
        }
        /* Check user role */

        if (getRole() != null && getRole().equalsIgnoreCase("participant")) {
            int errorCode = 5116;
            String errorDesc = "A User with participant role is not authorized to destroy Session";
            reportEventError("Unauthorized Access", errorCode, errorDesc);
            return;
        }

        try {
            // destroy uses the same participant-only role rule as dropUser, then sends one drop
            // request for all users. With no signaling object nothing is sent and no event is
            // raised.
            if (enxSignaling != null) {
                JSONObject data = new JSONObject();
                data.put("all", true);
                // org.json's put with a null value removes the key instead of storing JSON null,
                // so this request carries only {"all":true}, with no clientIds entry at all.
                data.put("clientIds", null);
                enxSignaling.dropUser(data);
            }
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }


    public void pinUsers(List<String> clientIds) {

        try {
            // A null or empty list fails with 5126 before the role is checked. No connection check
            // runs here. The role is read from mRole directly and must equal moderator, ignoring
            // case, so a null or any other role gets 5003.
            if (clientIds != null && clientIds.size() > 0) {
                if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                    if (enxSignaling != null) {
                        // Example: ["c1"] sends
                        // {"clientIds":["c1"],"id":"update-pin-users","request":"add"} through
                        // setAdvanceOption. With a moderator role but no signaling object, nothing
                        // is sent and no error is raised.
                        JSONObject data = new JSONObject();
                        JSONArray clientIdsArray = new JSONArray();
                        for (int i = 0; i < clientIds.size(); i++) {
                            clientIdsArray.put(clientIds.get(i));
                        }
                        data.put("clientIds", clientIdsArray);
                        data.put("id", "update-pin-users");
                        data.put("request", "add");
                        enxSignaling.setAdvanceOption(data);
                    }
                } else {
                    int errorCode = 5003;
                    String errorDesc = "A User with participant role is not authorized " +
                            "to pin or unpin user streams";
                    reportEventError("Unauthorised Access", errorCode, errorDesc);
                }
            } else {
                int errorCode = 5126;
                String errorDesc = "Failed to pin a User Stream with an Invalid Client ID";
                reportEventError("Invalid Client ID", errorCode, errorDesc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


	/*
	 * Room-side entry point for pinning, stats, talker notification, live streaming and file transfer.
	 * Failures are reported through reportEventError with a numeric code rather than thrown.
	 */

    /*
     * Function to unpin the selected client ids
     * @param clientIds
     * */

    public void unpinUsers(List<String> clientIds) {
        // Any exception, including JSONException from put, is printed and swallowed, and the
        // caller gets no error event.
        try {
            // A null or empty list is reported as an invalid client id (5126) and nothing is sent.
            if (clientIds != null && clientIds.size() > 0) {
                // Only the moderator role, in any letter case, may unpin; every other role gets
                // 5003.
                if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                    // With no signaling channel the call does nothing and reports nothing.
                    if (enxSignaling != null) {
                        JSONObject request = new JSONObject();
                        JSONArray ids = new JSONArray();
                        for(int i = 0; i < clientIds.size(); i++ ) {
                            ids.put(clientIds.get(i));
                        }
                        request.put("clientIds", ids);
                        // The server action is selected by "id" and "request"; "remove" unpins the
                        // listed ids.
                        request.put("id", "update-pin-users");
                        request.put("request", "remove");
                        enxSignaling.setAdvanceOption(request);
                    }
                } else {
                    reportEventError("Unauthorised Access", 5003, "A User with participant role is not authorized to pin or unpin user streams");
                }
            } else {
                reportEventError("Invalid Client ID", 5126, "Failed to pin a User Stream with an Invalid Client ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to enable and setup for Stats
     *
     * @param：enable:Stats enable
     */
    public void enableStats(boolean enable, EnxStatsObserver observer) {
        try {
            // Checks run in this order, so a disconnected chat-only room reports 5086, not 5097.
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }

            // A missing signaling channel, observer or mode ends the call with no error event.
            if (enxSignaling == null || mEnxRoomObserver == null || getMode() == null) {
                return;
            }

            // State machine on "subscribe_stats". While subscribing, both directions are refused
            // (5075 enable, 5079 disable), and while unsubscribing likewise (5076, 5080).
            // "subscribed_stats" allows only disable. Any other value allows only enable.
            if (eventState.has("subscribe_stats")) {
                if (eventState.getString("subscribe_stats").equalsIgnoreCase("subscribe_in-progress")) {
                    if (enable) {
                        reportEventError("Media Stats subscription is in process", 5075, "Wait for completion of previous request before retrying");
                    } else {
                        reportEventError("Media Stats subscription is in process", 5079, "Trying to unsubscribe Media Stats without waiting for completion of subscription request");
                    }

                } else if (eventState.getString("subscribe_stats").equalsIgnoreCase("stop_subscribe_in-progress")) {
                    if (enable) {
                        reportEventError("Media Stats unsubscription is in process", 5076, "Wait for completion of previous request before retrying");
                    } else {
                        reportEventError("Media Stats unsubscription is in process", 5080, "Retrying to unsubscribe Media Stats without waiting for completion of previous unsubscription request");
                    }
                } else if (eventState.getString("subscribe_stats").equalsIgnoreCase("subscribed_stats")) {
                    if (enable) {
                        reportEventError("Non-Contextual Method Call", 5077, "Retrying to subscribe Media Stats after subscribing it is illegible");
                    } else {
                        // The observer and the static flag are replaced before the request goes
                        // out, so they are already in place when it is sent.
                        mEnxStatsObserver = observer;
                        EnxRoom.stasEnable = enable;
                        // Group mode asks for stats on the published stream's id; any other mode
                        // uses the fixed id "localstream".
                        if (getMode().equalsIgnoreCase("group")) {
                            enxSignaling.enableStats(publishedStream.getId(), enable);
                        } else {
                            enxSignaling.enableStats("localstream", enable);
                        }
                        // Until this state changes again, further calls are refused with 5076 or
                        // 5080.
                        eventState.put("subscribe_stats", "stop_subscribe_in-progress");
                        // Overlays are toggled on every active stream view, plus the screen-share
                        // and canvas streams found by their stream id.
                        if (storedActiveList != null) {
                            int size = storedActiveList.size();
                            for (int i = 0; i < size; i++) {
                                storedActiveList.get(i).mEnxPlayerView.removeStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }
                    }

                } else {
                    if (!enable) {
                        reportEventError("Non-Contextual Method Call", 5078, "Trying to unsubscribe Media Stats without subscribing it is illegible");
                    } else {
                        mEnxStatsObserver = observer;
                        EnxRoom.stasEnable = enable;
                        if (getMode().equalsIgnoreCase("group")) {
                            enxSignaling.enableStats(publishedStream.getId(), enable);
                        } else {
                            enxSignaling.enableStats("localstream", enable);
                        }
                        eventState.put("subscribe_stats", "subscribe_in-progress");
                        if (this.storedActiveList != null) {
                            int length2 = this.storedActiveList.size();
                            for (int i = 0; i < length2; i++) {
                                storedActiveList.get(i).mEnxPlayerView.createStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }
                    }
                }
            } else {
                // No entry is treated like the unsubscribed state: disable gives 5078 and enable
                // subscribes.
                if (!enable) {
                    reportEventError("Non-Contextual Method Call", 5078, "Trying to unsubscribe Media Stats without subscribing it is illegible");
                } else {
                    mEnxStatsObserver = observer;
                    EnxRoom.stasEnable = enable;
                    if (getMode().equalsIgnoreCase("group")) {
                        enxSignaling.enableStats(publishedStream.getId(), enable);
                    } else {
                        enxSignaling.enableStats("localstream", enable);
                    }
                    if (enable) {
                        eventState.put("subscribe_stats", "subscribe_in-progress");
                        if (this.storedActiveList != null) {
                            int length2 = this.storedActiveList.size();
                            for (int i = 0; i < length2; i++) {
                                storedActiveList.get(i).mEnxPlayerView.createStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }
                    } else {
                        eventState.put("subscribe_stats", "stop_subscribe_in-progress");
                        if (this.storedActiveList != null) {
                            int length2 = this.storedActiveList.size();
                            for (int i = 0; i < length2; i++) {
                                storedActiveList.get(i).mEnxPlayerView.removeStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to enable Talker Notification
     *
     * @param：enable:Talker Notification enable
     */
    public void subscribeForTalkerNotification(boolean enable, EnxTalkerNotificationObserver observer) {
        try {
            // The static flag and the observer are stored before the connection checks, so they
            // change even when the call is refused below.
            EnxRoom.mEnableTalkerNotification = enable;
            JSONObject option = new JSONObject();
            option.put("id", "speaker-notification");
            option.put("enable", enable);
            mEnxTalkerNotificationObserver = observer;

            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }

            if (enxSignaling == null || mEnxTalkerNotificationObserver == null) {
                return;
            }

            // This follows the static flag just set, which equals enable at this point.
            if (mEnableTalkerNotification) {

                // A stored value equal to the key name itself counts as no entry, so a new
                // subscribe request is sent in that case.
                if (eventState.has("subscribe_talker_notofication") && !eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication")) {
                    if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification subscription is in process", 5128, "Wait for completion of previous request before retrying");
                    } else if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("stop_subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification unsubscription is in process", 5129, "Wait for completion of previous request before retrying");
                    } else if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribed_talker_notofication")) {
                        reportEventError("Talker Notification has subscribed", 5130, "Talker Notification has all ready subscribed");
                    }
                } else {
                    enxSignaling.setAdvanceOption(option);
                    eventState.put("subscribe_talker_notofication", "subscribe_talker_notofication_in_progress");
                }

            } else {
                // Unsubscribing needs an existing entry. Pending states refuse with 5132 or 5133,
                // and any other state sends the option carrying enable false.
                if (eventState.has("subscribe_talker_notofication") && !eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication")) {
                    if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification subscription is in process", 5132, "Wait for completion of previous request before retrying");
                    } else if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("stop_subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification unsubscription is in process", 5133, "Wait for completion of previous request before retrying");
                    } else {
                        enxSignaling.setAdvanceOption(option);
                        eventState.put("subscribe_talker_notofication", "subscribe_talker_notofication_in_progress");
                    }
                } else {
                    // No entry at all means nothing was subscribed.
                    reportEventError("Talker Notification is not subscribe", 5131, "Please subscribe the talker notification before unsubscribe");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Function to start live streaming
    * @param：jsonObject
    */
    public void startStreaming(JSONObject jsonObject) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }

        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }

        // The config is validated before the state check, so a bad config gets 5125 even while
        // streaming is running.
        if (!validateStreamingConfig(jsonObject)) {
            reportEventError("Invalid Stream Configuration", 5125, "Failed to start live streaming with invalid configuration parameter passed");
            return;
        }

        try {
            // No entry, or any value other than in-progress or started (for example after a stop),
            // lets a new start through.
            if (eventState.has("streamingstart")) {
                if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstart_in_progress")) {
                    reportEventError("Starting Live Streaming is in process", 5121, "Wait for completion of previous request before retrying");
                } else if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstarted")) {
                    reportEventError("Non-Contextual Method Call", 5122, "Live Streaming is in progress. Retrying to start live streaming is illegible");
                } else {
                    if (enxSignaling != null) {
                        enxSignaling.startStreaming(jsonObject);
                        // The state is recorded only when the request was actually sent.
                        eventState.put("streamingstart", "streamingstart_in_progress");
                    }
                }
            } else {
                if (enxSignaling != null) {
                    enxSignaling.startStreaming(jsonObject);
                    eventState.put("streamingstart", "streamingstart_in_progress");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to stop live streaming
     * @param：jsonObject
     */
    public void stopStreaming(JSONObject jsonObject) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }

        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }

        // Stop uses the same validation and the same 5125 error as start.
        if (!validateStreamingConfig(jsonObject)) {
            reportEventError("Invalid Stream Configuration", 5125, "Failed to start live streaming with invalid configuration parameter passed");
            return;
        }


        try {
            // Stopping is allowed only from "streamingstarted". While a start is still pending,
            // the call falls through to 5124.
            if (eventState.has("streamingstart")) {
                if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstop_in_progress")) {
                    reportEventError("Stopping Live Streaming is in process", 5123, "Wait for completion of previous request before retrying");
                } else if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstarted")) {
                    if (enxSignaling != null) {
                        enxSignaling.stopStreaming(jsonObject);
                        eventState.put("streamingstart", "streamingstop_in_progress");
                    }
                } else {
                    reportEventError("Non-Contextual Method Call", 5124, "Live Streaming is neither being processed nor is in progress. Retrying to stop live streaming is illegible");
                }
            } else {
                reportEventError("Non-Contextual Method Call", 5124, "Live Streaming is neither being processed nor is in progress. Retrying to stop live streaming is illegible");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to upload files
     * @param：userList
     */
    public void sendFiles(boolean sendToAll, List<String> userList, Activity activity) {

        fileShareValidation();

        isAllUploadCancelled = false;
        // A new file-share fragment is created only when the static EnxFileShare.enxFileShare is
        // null and fileObject is set. Otherwise the existing fileShare is reused.
        if (EnxFileShare.enxFileShare == null && fileObject != null) {

            // The container comes from mActivity but the transaction uses the activity argument.
            // That argument must be a FragmentActivity, or the cast throws ClassCastException,
            // which is not caught.
            final View containerView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            fileShare = EnxFileShare.newInstance(mToken, fileObject);
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .add(containerView.getId(), fileShare, "fileShare-fragment")
                    .commit();
            // commit() only schedules the transaction, so the upload waits for onFragmentAvailable
            // instead of running here.
            fileShare.setFileListener(new EnxFileShare.FileShareChannel() {

                @Override
                public void onFragmentAvailable() {
                    setFileUploadListener(sendToAll, userList);

                    if (fileShare != null) {
                        fileShare.uploadFile();
                    }
                }

                @Override
                public void onFragmentDestroyed() {
                    if (fileShare != null) {
                        fileShare.removeFragment();
                    }
                }
            });
        } else {
            // On the reuse path, if fileShare is null the listener is set but nothing is uploaded.
            setFileUploadListener(sendToAll, userList);

            if (fileShare != null) {
                fileShare.uploadFile();
            }
        }
    }

    /*
     * Function to download file
     * @param：jsonObject
     * @param：isSave
     */
    public void downloadFile(JSONObject jsonObject, boolean isSave) {

        fileShareValidation();

        isAllDownloadCancelled = false;

        // Requests without an "index" return without any error event. The index must satisfy 0 <=
        // index < availableFilesJSON.size(); with 3 files, index 3 is refused with 1181.
        if (jsonObject.has("index")) {
            int index = jsonObject.optInt("index");
            if (index < 0 || availableFilesJSON.size() <= index) {
                reportEventError("Non-Contextual Method Call", 1181, "File is not available for downloading.");
                return;
            }

            if (EnxFileShare.enxFileShare == null && fileObject != null && availableFilesJSON != null) {
                final View containerView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                fileShare = EnxFileShare.newInstance(mToken, fileObject);
                ((FragmentActivity) mActivity).getSupportFragmentManager()
                        .beginTransaction()
                        .add(containerView.getId(), fileShare, "fileShare-fragment")
                        .commit();

                fileShare.setFileListener(new EnxFileShare.FileShareChannel() {

                    @Override
                    public void onFragmentAvailable() {
                        try {
                            setFileDownloadListener(jsonObject, isSave);
                            fileShare.downloadFile(availableFilesJSON.get(index), isSave);
                            // Only this first-creation path adds the file to downloadInProgress,
                            // the list that cancelDownload and cancelAllDownloads check.
                            downloadInProgress.add(availableFilesJSON.get(index));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFragmentDestroyed() {
                        if (fileShare != null) {
                            fileShare.removeFragment();
                        }
                    }
                });
            } else {
                setFileDownloadListener(jsonObject, isSave);
                if (fileShare != null) {
                    fileShare.downloadFile(availableFilesJSON.get(index), isSave);
                }
            }
        }
    }

    /*
     * Function to Cancel Upload
     * @param：id
     */

    public void cancelUpload(int id) {

        // An empty list means nothing is left to cancel, which gives 5098.
        if (uploadsInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5098, "Trying to cancel file upload after the file got uploaded");
            return;
        }

        int i = 0;
        // Jobs are matched on "upJobId". An id that is not in the list does nothing and reports no
        // error.
        for (i = 0; i < uploadsInProgress.size(); i++) {
            if (uploadsInProgress.get(i).optInt("upJobId") == id) {
                // false with a job id cancels one upload; cancelAllUploads passes true with -1.
                fileShare.cancelUpload(false, id);
                break;
            }
        }

    }

    /*
     * Function to Cancel Download
     * @param：id
     */

    public void cancelDownload(int id) {

        if (downloadInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5101, "Retrying to download file after download is completed");
            return;
        }

        int i = 0;
        // Downloads are matched on the same "upJobId" field as uploads.
        for (i = 0; i < downloadInProgress.size(); i++) {
            if (downloadInProgress.get(i).optInt("upJobId") == id) {
                fileShare.cancelDownload(false, id);
                break;
            }
        }
    }

    /*
    * Function to Cancel all uploads
    */

    public void cancelAllUploads() {

        if (uploadsInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5098, "Trying to cancel file upload after the file got uploaded");
            return;
        }

        fileShare.cancelUpload(true, -1);
    }

    /*
    * Function to Cancel all downloads
    */
    public void cancelAllDownloads() {

        if (downloadInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5101, "Retrying to download file after download is completed");
            return;
        }

        fileShare.cancelDownload(true, -1);
    }




    /**
     * The new size is stored before the early returns, so a later call still has the latest screen
     * dimensions when the view or list was not ready.
     */
    public void adjustLayout(int width, int heigth){
        mScreenWidth = width;
        mScreenHeight = heigth;

       if(mActivity == null) return;
            if(activeTalkerList == null) return;
        int screenHeigth, screenWidth;
        screenHeigth = heigth;
        screenWidth = width;
        // return if no view added yet to display video streams
        if(mRecyclerView == null) return;

        // Each tile's size is the screen divided by the columns (span) and the rows that fit on
        // screen. For example, 4 talkers in portrait on 1080x1920 give span 2 with 540x960 tiles.
        // 9 talkers in landscape on 1920x1080 give span 5 with 384x540 tiles. An empty list
        // matches no branch and keeps one full-screen column. Integer division truncates.
        int spanCount = 1;
        // depending on device orientation adjust the video stream's view accordingly
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Portrait stacks up to three talkers in one column. Landscape places up to three side by
        // side.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 1;
            if (activeTalkerList.size() == 1) {
                spanCount = 1;
            }else if(activeTalkerList.size() == 2) {
                spanCount = 1;
                screenHeigth = (heigth / 2);
            }else if(activeTalkerList.size() == 3){
                spanCount = 1;
                screenHeigth = (heigth / 3);
            }else if(activeTalkerList.size() == 4){
                spanCount = 2;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 2);
            }else if (activeTalkerList.size() == 5 || activeTalkerList.size() == 6 ){
                spanCount = 2;
                screenHeigth = (heigth / 3);
                screenWidth = (width / 2);
            }else if (activeTalkerList.size() == 7 || activeTalkerList.size() == 8 || activeTalkerList.size() == 9){
                spanCount = 3;
                screenHeigth = (heigth / 3);
                screenWidth = (width / 3);
            }else if (activeTalkerList.size() > 9){
                spanCount = 3;
                screenHeigth = (heigth / 3);
                screenWidth = (width / 3);
            }

        }else{
            spanCount = 1;
            if (activeTalkerList.size() == 1) {
                spanCount = 1;
            }else if(activeTalkerList.size() == 2) {
                spanCount = 2;
                screenWidth = (width / 2);
            }else if(activeTalkerList.size() == 3){
                spanCount = 3;
                screenWidth = (width / 3);
            }else if(activeTalkerList.size() == 4){
                spanCount = 2;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 2);
            }else if (activeTalkerList.size() == 5 || activeTalkerList.size() == 6 ){
                spanCount = 3;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 3);
            }else if (activeTalkerList.size() == 7 || activeTalkerList.size() == 8){
                spanCount = 4;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 4);
            }else if(activeTalkerList.size() == 9){
                screenHeigth = (heigth / 2);
                spanCount = 5;
                screenWidth = (width / 5);
            }else if (activeTalkerList.size() > 9){
                spanCount = 5;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 5);
            }
        }
        // The adapter and layout manager are rebuilt on every call, so all tiles are recreated
        // with the new sizes.
        mEnxRecyclerViewAdapter = new EnxRecyclerViewAdapter(mActivity, activeTalkerList, screenHeigth, screenWidth);
        int span = spanCount;
        mGridLayoutManager = new GridLayoutManager(mActivity, span, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mEnxRecyclerViewAdapter);
    }

    /**
     * Chat messages go to signaling immediately and are neither queued nor size-checked, unlike
     * sendUserData.
     */
    public void sendMessage(String message, boolean b, List<String> clients) {
        if(!isConnected()){
            reportEventError("Room is not connected",5086,"End-Point application is not connected to a Room");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("broadcast", b);
            jsonObject.put("msg", message);
            jsonObject.put("type", "chat");

            // For a non-broadcast message, the recipient list is copied into a "clients" JSON
            // array.
            if (!b) {
                if (clients != null && clients.size() > 0) {
                    JSONArray clientIds = new JSONArray();
                    for(int i = 0; i < clients.size(); i++){
                        clientIds.put(clients.get(i));
                    }
                    jsonObject.put("clients", clientIds);
                }else{
                    if(mEnxRoomObserver != null){
                        mEnxRoomObserver.onEventError(getCustomJsonObject("Invalid Client ID", 1155, "Failed to send message with an Invalid Client ID"));
                        reportErrorEventLogs("1155", "event_send_message_failed", "clients undefined", "broadcast:"+b);
                        return;
                    }
                }
            }
            if(this.enxSignaling != null)
            this.enxSignaling.sendPrivateMessage(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User data goes through the one-per-second queue and the 100KB size check below.
     */
    public void sendUserData(JSONObject data, boolean b, List<String> clients) {
        if(!isConnected()){
            reportEventError("Room is not connected",5086,"End-Point application is not connected to a Room");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("broadcast", b);
            jsonObject.put("msg", data);
            jsonObject.put("type", "user_data");
            if (!b) {
                if (clients != null && clients.size() > 0) {
                    JSONArray clientIds = new JSONArray();
                    for(int i = 0; i < clients.size(); i++){
                        clientIds.put(clients.get(i));
                    }
                    jsonObject.put("clients", clientIds);
                }else{
                    if(mEnxRoomObserver != null){
                        mEnxRoomObserver.onEventError(getCustomJsonObject("Invalid Client ID", 1155, "Failed to send data with an Invalid Client ID"));
                        reportErrorEventLogs("1155", "event_send_data_failed", "clients undefined", "broadcast:"+b);
                        return;
                    }
                }
            }

            // The limit counts UTF-16 bytes, at two bytes per code unit, so 100000 bytes is about
            // 50000 characters of serialized JSON. For example, a 60000-character payload encodes
            // to 120000 bytes and is rejected. The measure is taken after the clients array is
            // added, so recipient IDs count toward the limit.
            int size = jsonObject.toString().getBytes("UTF-16BE").length;
            if(size > 100000){
                reportEventError("Large Data",5127,"Failed to handle larger text-data. Max allowed 100KB");
                return;
            }

            // queued data is sent one item per second
            userData.add(jsonObject);
            if(userDataTimer == null){
                userDataTimer = new Timer();
                userDataTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(userData.size() > 0){
                            if(userData.size() > 0){
                                JSONObject item = userData.get(0);
                                if(enxSignaling != null)
                                    enxSignaling.sendPrivateMessage(item);
                                // The head is removed after each tick whether or not enxSignaling
                                // was present to send it. remove(Object) drops that exact object,
                                // since JSONObject uses identity equality.
                                userData.remove(item);

                            }
                        }else{
                            // When a tick finds the queue empty, the timer cancels itself and
                            // clears the field, so the next sendUserData call starts a fresh
                            // timer.
                            if(userDataTimer != null){
                                userDataTimer.cancel();
                                userDataTimer = null;
                            }
                        }
                    }
                }, 0, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createBreakOutRoom(JSONObject object) {
        // These room actions are refused inside a break-out room or in lecture mode. mMode must be
        // non-null before any of them is called.
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForCreateBreakOutRoom(object);
    }

    public void createAndInviteBreakoutRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecture mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
            this.enxSignaling.requestForCreateAndInviteBreakOutRoom(object);
    }

    public void joinBreakOutRoom(JSONObject object, JSONObject jsonObject) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForJoinBreakOutRoom(object,jsonObject);
    }

    public void inviteToBreakOutRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForinviteToBreakOutRoom(object);
    }

    public void pause(){
        // pause and resume send the same audio and video keys with opposite values: true here,
        // false in resume.
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        try{
            if(this.enxSignaling != null){
                JSONObject obj = new JSONObject();
                obj.put("audio", true);
                obj.put("video", true);
                this.enxSignaling.requestForPause(obj);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void resume(){
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        try{
            if(this.enxSignaling != null){
                JSONObject obj = new JSONObject();
                obj.put("audio", false);
                obj.put("video", false);
                this.enxSignaling.requestForResume(obj);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void muteRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForMuteRoom(object);
    }

    public void unmuteRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForUnMuteRoom(object);
    }


    public void approveAwaitedUser(String clientId) {
        // Only the moderator role, compared case-insensitively, may admit or deny waiting users. A
        // null role is refused.
        if(mRole == null || !mRole.equalsIgnoreCase("moderator")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.approveAwaitedUser(clientId);
    }

    public void denyAwaitedUser(String clientId) {
        if(mRole == null || !mRole.equalsIgnoreCase("moderator")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.denyAwaitedUser(clientId);
    }

    private void breakoutRoomDisconnected() {
        // Break-out callbacks run on the UI thread. They are dropped when no activity is attached.
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxBreakoutRoomObserver != null)
                        mEnxBreakoutRoomObserver.onDisconnectedBreakoutRoom(getJsonObject("Breakout Room disconnected"));
                }
            });
        }
    }
    private void breakoutRoomError() {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(mEnxBreakoutRoomObserver != null)

                            mEnxBreakoutRoomObserver.onFailedJoinBreakOutRoom(getJsonObject("Failed to connect breakoutRoom"));
                    }catch(Exception e){
                        e.printStackTrace();

                    }

                }
            });
        }
    }
    /**
     * The data string must parse as a JSON array. Otherwise JSONException is caught and nothing is
     * sent. Signals are always broadcast and share the user-data queue and size limit.
     */
    public void sendSignal(String eventName, String data){
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", eventName);
            jsonObject.put("data", new JSONArray(data));

            sendUserData(jsonObject, true, null);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getMode(){
        return mMode;
    }

    public String getRole(){
        return mRole;
    }

    public String getClientId(){
        return mClientId;
    }

    public String getRoomId(){
        return mRoomId;
    }

    public String getClientName(){
        return clientName;
    }

    public boolean isRoomActiveTalker(){
        return activeTalker;
    }

    public String getLocalStreamID(){
        return localStreamID;
    }

    public EnxStream getStreamByStreamId(String streamId) {
        // Returns null when no remote stream has this ID.
        if(mRemoteStream != null){
            return mRemoteStream.get(streamId);
        }

        return null;
    }

    public JSONArray getUserList(){
        return userList;
    }

    private void setMode(String mode){
        mMode = mode;
    }

    private void setRole(String role){
        mRole = role;
    }

    /**
     * mEnxUtilityManager starts null, so it must be assigned before a client ID is set, or this
     * call throws NullPointerException.
     */
    private void setClientId(String clientId){
        mClientId = clientId;
        mEnxUtilityManager.setClientId(clientId);
    }

    private void setRoomId(String roomId){
        mRoomId = roomId;
    }

    private void setClientName(String clientName){
        this.clientName = clientName;
    }

    private void setActiveTalker(boolean activeTalker){
        this.activeTalker = activeTalker;
    }

    private void setLocalStreamID(String localStreamID){
        this.localStreamID = localStreamID;
    }

    private void setUserList(JSONArray userDetails){
        userList = userDetails;
    }

    public List<EnxStream> getActiveTalkers(){
        return activeTalkerList;
    }

    public JSONObject getRoomMetadata(){
        return roomMetadata;
    }

    public String getState(){
        return mState;
    }

    public boolean isConnected(){
        if(mState == "kConnected")
            return true;
        else
            return false;
    }

    public JSONObject whoAmI(){
        return whoAmI;
    }

    public Map<String, EnxStream> getRemoteStreams(){
        return mRemoteStream;
    }

    public boolean isPublishing(){
        return isPublish;
    }


    /*Initialize the utility manager and listen for audio device and network changes */
    private void initUtilityManager() {
        // This does nothing unless both the utility manager and the activity are set. The starting
        // network class is captured before listening begins.
        if (mEnxUtilityManager != null && mActivity != null) {
            mEnxUtilityManager.create(mActivity.getApplicationContext(),this);
            previousNetwork=mEnxUtilityManager.getNetworkClass(mActivity);
            mEnxUtilityManager.start(new EnxUtilityManager.AudioManagerEvents() {
                @Override
                public void onAudioDeviceChanged(EnxUtilityManager.AudioDevice selectedAudioDevice, Set<EnxUtilityManager.AudioDevice> availableAudioDevices) {
                    onmEnxUtilityManagerDevicesChanged(selectedAudioDevice, availableAudioDevices);
                }

                @Override
                public void onNetworkConnectionChanged(String network) {
                    // The switch is applied on every change. The interruption event, log and timer
                    // run only when both signaling and a network observer exist.
                    switchNetwork(network);
                    if (enxSignaling != null && mEnxNetworkObserver != null) {

                        currentNetwork = mEnxUtilityManager.currentNetwork;
                        reportErrorEventLogs("0000", "event_network_changes", "Connection intrupted :"+currentNetwork);

                        if(mActivity != null){
                            // Observer callbacks are posted to the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEnxNetworkObserver.onConnectionInterrupted(getCustomJsonObject("Network switched " + network, 5073, "Network has been scheduled to current Network"));
                                }
                            });

                        }

                        handleNetworkTimer(network);

                        String logMsg = "NetworkConnectionChanged: " + network;
                        mEnxUtilityManager.d(EnxConstant.LogId, logMsg);
                    }

                }

                @Override
                public void onAddOrRemoveDevice(int device) {
                    triggerNotifyDeviceUpdate(device, null, null);

                    String logMsg = "onAddOrRemoveDevice: " + device;
                    mEnxUtilityManager.d(EnxConstant.LogId, logMsg);
                }
            });
        }
    }


    /**
     * Only the first case-insensitive match is removed from each array. If raisedHands is missing,
     * the exception skips the approvedHands pass as well.
     */
    private void removeRaiseHandFromRoomMeta(String clientId) {
        try {
            JSONArray raisedHandsUserArray = (JSONArray) roomMetadata.getJSONArray("raisedHands");
            for (int i = 0; i < raisedHandsUserArray.length(); i++) {
                if (raisedHandsUserArray.getJSONObject(i).getString("clientId").equalsIgnoreCase(clientId)) {
                    raisedHandsUserArray.remove(i);
                    break;
                }
            }

            JSONArray approvedUserArray = (JSONArray) roomMetadata.getJSONArray("approvedHands");

            for (int i = 0; i < approvedUserArray.length(); i++) {
                if (approvedUserArray.getJSONObject(i).getString("clientId").equalsIgnoreCase(clientId)) {
                    approvedUserArray.remove(i);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * args[0] must be a JSONObject with a clientId. A missing clientId throws, and the exception
     * is only logged.
     */
    private void handleProcessFloorOnModeratorSide(Object... args){
        try {
            if (args[0] != null) {
                JSONObject jsonObject = (JSONObject) args[0];
                // optInt yields 0 when "result" is absent or not numeric, which sends the message
                // into the id-based branch.
                int result = jsonObject.optInt("result");
                String clientId = jsonObject.getString("clientId");

                // On result 1708 the same raised-hand object is appended to approvedHands and
                // removed from raisedHands. Only the first case-insensitive match moves.
                if (result == 1708) {

                    // move the client's raised hand to the approved hands
                    JSONArray raisedHands = roomMetadata.getJSONArray("raisedHands");
                    JSONArray acceptedHands = roomMetadata.getJSONArray("approvedHands");
                    for (int i = 0; i < raisedHands.length(); i++) {
                        JSONObject raisehand = raisedHands.getJSONObject(i);
                        if (raisehand.getString("clientId").equalsIgnoreCase(clientId)) {
                            acceptedHands.put(raisehand);
                            raisedHands.remove(i);
                            break;
                        }
                    }

                    // Granted clients are recorded here. Every other outcome except 1709 clears
                    // the entry.
                    storedProcessFloorRequest.put(clientId, "grantedfloorrequest");
                } else if (result == 1709) {
                    // On 1709 the client leaves the metadata and clientList but keeps any stored
                    // floor-request entry.
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                } else if (result == 1712) {
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                    storedProcessFloorRequest.remove(clientId);
                }else if (result == 1711) {
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                    storedProcessFloorRequest.remove(clientId);
                }else if (result == 1707) {
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                    storedProcessFloorRequest.remove(clientId);
                }
                else {

                    String id = jsonObject.optString("id");
                    if (id != null && id.equalsIgnoreCase("floorCancelled")) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);

                    } else if (id != null && id.equalsIgnoreCase("floorFinished")) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);

                    } else {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);

                    }
                }
            }
        }catch(Exception ex){
            String logMsg = "onAcknowledgeprocessFloorRequest"+ex;
            mEnxUtilityManager.d(EnxConstant.LogId, logMsg);
        }
    }





    private void validateReconnect(String event, String msg){
        try{
            if(enxSignaling.allowReconnect){
                // The counter is compared with one less than the attempt limit, so the retry
                // budget is used up once the counter reaches the limit. With reConnectAttempt 3,
                // counters 0 to 2 retry and counter 3 gives up.
                if((enxSignaling.reConnectCounter > (enxSignaling.reConnectAttempt-1))){
                    // Code 1161 is reported only once per room error. If a room error is already
                    // flagged, only the ICE connection path still reports, with 1160, so the same
                    // failure is not reported twice.
                    if(!roomError) {
                        JSONObject failedReConnectMsg = new JSONObject();
                        failedReConnectMsg.put("msg", msg);
                        failedReConnectMsg.put("result", 1161);
                        onRoomErrorInRoom(failedReConnectMsg, 1);
                    }else{
                        if(event.equalsIgnoreCase("onIceConnectionChange")) {
                            JSONObject failedReConnectMsg = new JSONObject();
                            failedReConnectMsg.put("msg", msg);
                            failedReConnectMsg.put("result", 1160);
                            onRoomErrorInRoom(failedReConnectMsg, 1);
                        }
                    }
                }else{
                    handleReconnect();
                }
            }else{
                JSONObject failedReConnectMsg = new JSONObject();
                failedReConnectMsg.put("msg", msg);
                if(event.equalsIgnoreCase("onIceConnectionChange")) {
                    failedReConnectMsg.put("result", 1160);
                }else{
                    failedReConnectMsg.put("result", 1161);
                }
                onRoomErrorInRoom(failedReConnectMsg, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void handleReconnect(){
        try{
            triggerReconnectToUser("Reconnecting");
            eventState.put("reconnect", "reconnect_in_progress");
            // Marks the later subscription logs, sent when peers report ready, as part of a
            // reconnect.
            subscribedDone = true; // because reconnect is going on....
            // A second call while the timer is running neither starts another timer nor bumps the
            // counter. Overlapping failure events therefore count as one attempt.
            if(reConnectTimer == null) {
                enxSignaling.reConnectCounter++;
                mEnxUtilityManager.d(EnxConstant.LogId, "Going for Reconnect: " + enxSignaling.reConnectCounter);
                // Reset before the timer starts, because the first run fires immediately and reads
                // this count.
                closePeersDuringReconnect = 0;
                reConnectTimer = new Timer();
                // Runs on the Timer's own thread, not the UI thread, with no delay and then every
                // 1000 ms until the timer is cancelled and cleared elsewhere.
                reConnectTimer.schedule(new TimerTask(){
                    @Override
                    public void run() {
                        mEnxUtilityManager.d(EnxConstant.LogId, "Reconnecting schedule " + closePeersDuringReconnect);
                        closePeersDuringReconnect();
                    }
                }, 0L, 1000L);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void onConnectionLostInRoom() {
        // Without an attached Activity the connection-lost event is dropped. Otherwise the
        // listener is called on the UI thread.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportErrorEventLogs("0000", "event_connection_lost", "Connection Lost");
                    if (mEnxNetworkObserver != null) {
                        mEnxNetworkObserver.onConnectionLost(getCustomJsonObject("Network disconnected",
                                5074, "All attempts to reconnet to Server failed "));
                    }
                }
            });
        }
    }

    @Override
    public void onReceiveSignalingMessage(Object... args) {
        EnxStream stream;
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            mEnxUtilityManager.d(EnxConstant.LogId, "SignalingMediaConnecting: " + jsonObject);
            JSONObject msg = ((JSONObject)args[0]).getJSONObject("msg");
            if(msg.getString("type").equalsIgnoreCase("answer")) {
                String sdp = msg.getString("sdp");
                JSONArray mediaArray = msg.getJSONArray("media");
                JSONArray codecJsonArray = null;
                // Only video media entries are scanned. If several exist, the codec list of the
                // last one wins. changedPayload keeps the last H264 payload, and defaultPayload
                // keeps the last payload of any other codec.
                for (int i = 0; i < mediaArray.length(); i++) {
                    JSONObject mediaObj = mediaArray.getJSONObject(i);
                    if (mediaObj.getString("media").equalsIgnoreCase("video")) {
                        codecJsonArray = mediaObj.getJSONArray("codecs");
                        for (int j = 0; j < codecJsonArray.length(); j++) {
                            JSONObject codecObj = codecJsonArray.getJSONObject(j);
                            if (codecObj.getString("name").equalsIgnoreCase("H264")) {
                                changedPayload = codecObj.getString("payload");
                            } else {
                                defaultPayload = codecObj.getString("payload");
                            }
                        }
                    }
                }
                // The route is chosen by a text search of the whole message. Any occurrence of
                // "streamId" sends it down the publish path, and every other answer is looked up
                // by peerId among the remote streams.
                if(jsonObject.toString().contains("streamId")) {
                    String streamId = jsonObject.getString("streamId");
                    stream = mLocalStream.get(streamId);
                    localAnswerStream = stream;
                }else{
                    String peerId = jsonObject.getString("peerId");
                    stream = mRemoteStream.get(peerId);
                }
                SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
                SessionDescription modifyDescription;
                // The SDP is only rewritten when the answer offers a choice of video codecs. With
                // zero or one codec it is applied as received.
                if (codecJsonArray != null && codecJsonArray.length() > 1) {
                    modifyDescription = modifySDP(sessionDescription, mediaConfiguration, "switchMediaCodec");
                } else {
                    modifyDescription = sessionDescription;
                }
                // The inner catch keeps a failed remote description from aborting the rest of this
                // handler. The failure is only logged.
                try {
                    if(jsonObject.toString().contains("streamId")) {
                        // The unmodified answer is kept, not the codec-switched one.
                        localAnswerSdp = sessionDescription;
                        // An answer for a stream whose peer connection is missing or already
                        // closed is dropped without an error.
                        if (stream.pc != null && stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
                            stream.pc.setRemoteDescription(pcObsPublish.getSdpObserver(), modifyDescription);
                        }
                    }else{
                        if (stream.pc != null && stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
                            stream.pc.setRemoteDescription(pcObserverHashMap.get(jsonObject.getString("peerId")).getSdpObserver(), modifyDescription);
                        }
                    }
                } catch (Exception e) {
                    mEnxUtilityManager.d(EnxConstant.LogId, "sdp for setting remote description: " + e.getMessage());
                    e.printStackTrace();
                }
            }else if(msg.getString("type").equalsIgnoreCase("ready")) {
                if(jsonObject.has("peerId")) {
                    subscribedReady++;
                    String peerId = jsonObject.getString("peerId");
                    // Assumes eventState already holds a "subscribe" object. Otherwise this
                    // throws, and the outer catch skips the logging below.
                    eventState.getJSONObject("subscribe").put(peerId,"subscribed");
                    sendSubscribeLogs(peerConnectionHashMap.get(peerId), peerId, subscribedDone);
                    mEnxUtilityManager.d(EnxConstant.LogId, "Stream " + peerId + " subscribed successfully");

                }else if(jsonObject.has("streamId")) {
                    String streamId = jsonObject.getString("streamId");
                    eventState.put("publish", "published"); //publish
                    // Once publishing is confirmed, a room already hard-muted in the room metadata
                    // is applied locally. An unmuted room triggers nothing here, and moderator
                    // fields are blank because no moderator action caused it.
                    if (roomMetadata.has("room")) {
                        if(roomMetadata.getJSONObject("room").has("mute")) {
                            boolean isRoomMuted = roomMetadata.getJSONObject("room").getBoolean("mute");
                            JSONObject data = new JSONObject();
                            data.put("status", isRoomMuted);
                            data.put("moderator", "");
                            data.put("moderatorId", "");

                            if (isRoomMuted) {
                                triggerHardMuteRoom(data);
                            }
                        }
                    }
                    // A self-mute recorded while publishing was pending is undone now that the
                    // stream is live, and the state goes back to its idle value.
                    if(eventState.getString("self_mute_audio").equalsIgnoreCase("self_muted_audio")) {
                        eventState.put("self_mute_audio", "self_mute_audio");
                        publishedStream.muteAudio(false);
                    }
                    // For Reconnection
                    if(reconnect_Flag_SelfMute){
                        publishedStream.muteAudio(false);
                    }
                    sendPublishLogs();
                    mEnxUtilityManager.d(EnxConstant.LogId, "Stream published successfully: " + streamId);
                }
            }else if(jsonObject.toString().contains("peerId")){ //for subscribe
                JSONObject sigMsg = new JSONObject();
                sigMsg.put("streamId", jsonObject.getString("peerId"));
                JSONObject innerObj = new JSONObject();
                innerObj.put("type", "offer");
                innerObj.put("sdp",pcObserverHashMap.get(jsonObject.getString("peerId")).getSdpObserver().mLocalSdp.description);

                sigMsg.put("msg", innerObj);
                if(enxSignaling != null) {
                    enxSignaling.emitEvent("signaling_message", sigMsg);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "signalingMessage with peerId: " + sigMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddStream(Object... args) {
        try{
            JSONObject jsonResponse = (JSONObject)args[0];
            if(enxSignaling != null) {
                EnxStream enxStream = EnxStream.parseJson(jsonResponse, enxSignaling, mEnxStreamObserver);
                enxStream.setRemoteStreamJsonObject(jsonResponse);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAddStreamInRoom AddStreamListener: "+jsonResponse);

                boolean isOwnStream;
                // The server also announces the streams this client publishes. Any id already held
                // as a local stream is ignored, so it never shows up as a remote stream.
                EnxStream tempLocalStream = mLocalStream.get(enxStream.getId());
                isOwnStream = tempLocalStream != null;
                if (!isOwnStream) {
                    mRemoteStream.put(enxStream.getId(), enxStream);
                    triggerStreamAdded(enxStream);
                    mEnxUtilityManager.d(EnxConstant.LogId, "AddStreamInRoom: " + jsonResponse.toString());
                }
            }
        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId, "AddStreamInRoom: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDataAdded(Object... args) {
        try{
            // Success delivers the payload in args[0], and the chat body is its "msg" object.
            // Otherwise the whole of args[1] is passed on.
            if(!(args[0] == null)){
                JSONObject jsonObject=(JSONObject)args[0];
                triggerChatAdded(jsonObject.optJSONObject("msg"));
                mEnxUtilityManager.d(EnxConstant.LogId, "Chat Messages Recieved success: " + jsonObject); //log
            }else{
                JSONObject jsonObject=(JSONObject)args[1];
                triggerChatAdded(jsonObject);
                mEnxUtilityManager.d(EnxConstant.LogId, "Chat Messages Recieved success: " + jsonObject); //log
            }
        }catch (Exception e){
            mEnxUtilityManager.d(EnxConstant.LogId, "Chat Messages Recieved exception: " + e.getMessage()); //log
        }
    }

    @Override
    public void onFloorManagementEvents(Object... args) {
        try {
            if(!(args[0] == null)) {
                JSONObject jsonObject = (JSONObject) args[0];
                String result = jsonObject.optString("result");
                String jsonId = jsonObject.optString("id");
                // A participant has requested the floor
                if(jsonId != null && jsonId.equalsIgnoreCase("floorRequested")){
                    // Assumes the room metadata already has a raisedHands array. Each request is
                    // appended, so a repeated request from the same client appears twice.
                    JSONArray tempRaisehands = roomMetadata.getJSONArray("raisedHands");
                    tempRaisehands.put(jsonObject);

                    triggerReceivedFloorRequest(jsonObject);
                    clientList.add(jsonObject.getString("clientId"));

                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorGranted")){
                    // A grant is only acted on with result 1708. A moderator hands it to the
                    // moderator-side floor handling, while a participant starts publishing. Any
                    // other result is ignored, including the user callback.
                    if (result.equalsIgnoreCase("1708")) {
                        if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                            handleProcessFloorOnModeratorSide(args);
                        }else{
                            doPublish(publishedStream, "publish");
                        }
                        triggerGrantSuccess(jsonObject);
                    }

                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorDenied")){
                    // A denial counts only with result 1709. A participant's floor state returns
                    // to "requestfloor" so it can ask again.
                    if (result.equalsIgnoreCase("1709")) {
                        if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                            handleProcessFloorOnModeratorSide(args);
                        }else{
                            eventState.put("requestfloor", "requestfloor");
                        }
                        triggerDenySuccess(jsonObject);
                    }
                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorReleased")){
                    if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                        handleProcessFloorOnModeratorSide(args);
                    }else{
                        // A participant's floor is released locally before the callback fires, and
                        // the state goes back to "requestfloor".
                        releaseFloor();
                        eventState.put("requestfloor", "requestfloor");
                    }
                    triggerReleasedSuccess(jsonObject);
                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorCancelled")){
                    if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                        handleProcessFloorOnModeratorSide(args);
                    }
                    triggerCancelledSuccess(jsonObject);
                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorFinished")){
                    if(mRole != null && mRole.equalsIgnoreCase("moderator")) {
                        handleProcessFloorOnModeratorSide(args);
                    }
                    triggerFinishedSuccess(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHardMuteRoom(Object... args) {
        try{
            JSONObject jsonObjects = (JSONObject)args[0];
            triggerHardMuteRoom(jsonObjects);
            mEnxUtilityManager.d(EnxConstant.LogId, "onHardMuteRoomSuccessInRoom: " + jsonObjects); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHardUnMuteRoom(Object... args) {
        try{
            JSONObject jsonObjectUnMuteRoom = (JSONObject)args[0];
            triggerHardUnMuteRoom(jsonObjectUnMuteRoom);
            mEnxUtilityManager.d(EnxConstant.LogId, "onHardUnMuteRoomSuccessInRoom : " + jsonObjectUnMuteRoom); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordingStart(Object... args) {
        try{
            JSONObject object = (JSONObject)args[0];
            triggerRoomRecordOn();
            // The state value records whether recording is running. "startrecord" is the idle
            // value that allows a new start.
            eventState.put("startrecord", "recording");
            mEnxUtilityManager.d(EnxConstant.LogId, "roomRecordOnSuccessInRoom : " + object); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordingStop(Object... args) {
        try {
            JSONObject object = (JSONObject) args[0];
            triggerRoomRecordOff();
            eventState.put("startrecord", "startrecord");
            mEnxUtilityManager.d(EnxConstant.LogId, "roomRecordOffSuccessInRoom : " + object); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTalkerList(Object... args) {
        try{
            // Kept in a field because parseActiveTalkerList reads it from there, not from a
            // parameter.
            activeTalkerJsonObject=(JSONObject)args[0];
            parseActiveTalkerList();
            mEnxUtilityManager.d(EnxConstant.LogId, "ActiveList: " + activeTalkerJsonObject); //log

        }catch (Exception e){
            mEnxUtilityManager.d(EnxConstant.LogId, "ActiveList: " + e.getMessage()); //log
        }
    }

    @Override
    public void onScreenSharedStart(Object... args) {
        try {
            screenSharedJsonObject = (JSONObject) args[0];
            triggerScreenSharedStart(screenSharedJsonObject);
            mEnxUtilityManager.d(EnxConstant.LogId, "screenSharedStart : " + screenSharedJsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onScreenSharedStop(Object... args) {
        try {
            // Cleared before the callback, so code running inside it already sees no active screen
            // share.
            screenSharedJsonObject = null;
            triggerScreenSharedStop((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "screenSharedStop : " + (JSONObject) args[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStreamingNotification(Object... args) {
        try {
            triggerStreamingNotification((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onStreamingNotification : " + (JSONObject) args[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUserJoinedBreakoutRoomEvent(Object... args) {
        try {
            triggerUserJoinedBreakoutRoom((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onStreamingNotification : " + (JSONObject) args[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Event triggered when the log upload is acknowledged
     */
    @Override
    public void onAcknowledgeLogs(Object... args) {
        try {
            // On success the acknowledgement is in args[0], otherwise in args[1]. Either way the
            // send-logs state is reset so logs can be sent again.
            if (!(args[0] == null)) {
                triggerAcknowledgeLogUpload((JSONObject) args[0]);
            } else {
                triggerAcknowledgeLogUpload((JSONObject) args[1]);
            }
            eventState.put("sendlogs", "sendlogs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event triggered when a floor action (request, cancel, finish, grant, deny, release) is acknowledged
     */
    @Override
    public void onAcknowledgeProcessFloor(Object... args) {
        try {
            if (!(args[0] == null)) {

                JSONObject object = (JSONObject) args[0];
                int result = object.optInt("result");
                JSONObject params = object.getJSONObject("request").getJSONObject("params");
                String clientId = params.getString("clientId");
                String action = params.getString("action");

                // Result 1719 is handled the same as success for a floor request. Both leave the
                // state at "requestedfloor".
                if(action.equalsIgnoreCase("requestFloor") && result == 0) {
                    eventState.put("requestfloor", "requestedfloor");
                    triggerAcknowledgeFloorRequest(object);
                }else if(action.equalsIgnoreCase("requestFloor") && result == 1719) {
                    eventState.put("requestfloor", "requestedfloor");
                    triggerAcknowledgeFloorRequest(object);
                }else {
                    // Cancel and finish return early, so the generic process-floor acknowledgement
                    // below is never sent for them.
                    if(action.equalsIgnoreCase("cancelFloor") && result == 0) {
                        eventState.put("requestfloor", "requestfloor");
                        eventState.put("cancelfloor", "cancelfloor");
                        triggerAcknowledgeFloorCancel(object);
                        return;
                    }
                    if(action.equalsIgnoreCase("finishFloor") && result == 0) {
                        eventState.put("requestfloor", "requestfloor");
                        eventState.put("finishfloor", "finishfloor");
                        triggerAcknowledgeFloorFinish(object);
                        releaseFloor();
                        return;
                    }
                    if(action.equalsIgnoreCase("grantFloor") && result == 0) {
                        JSONArray checkRaisedHands = roomMetadata.getJSONArray("raisedHands");
                        JSONArray tempapprovedhands = roomMetadata.getJSONArray("approvedHands");
                        // Only the first raised hand matching the client id is moved into
                        // approvedHands. Any duplicates stay in raisedHands.
                        for (int i = 0; i < checkRaisedHands.length(); i++) {
                            JSONObject tempObj = checkRaisedHands.getJSONObject(i);
                            if (tempObj.getString("clientId").equalsIgnoreCase(clientId)) {
                                tempapprovedhands.put(tempObj);
                                checkRaisedHands.remove(i);
                                break;
                            }
                        }
                        storedProcessFloorRequest.put(clientId,"grantedfloorrequest");
                        // While the moderator hard-mute is active, a granted participant has to be
                        // unmuted explicitly to speak, and is muted again when the floor is
                        // released.
                        if(moderatorHardMuteActiveState && processClientId != null){
                            if(enxSignaling != null){
                                enxSignaling.unMuteUser(processClientId);
                            }
                        }
                    }else if(action.equalsIgnoreCase("releaseFloor") && result == 0) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                        if(moderatorHardMuteActiveState && processClientId != null){
                            if(enxSignaling != null){
                                enxSignaling.muteUser(processClientId);
                            }
                        }
                    }else if(action.equalsIgnoreCase("denyFloor") && result == 0) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                    }else if(action.equalsIgnoreCase("grantFloor") && result == 1710) {
                        storedProcessFloorRequest.remove(clientId);
                    }else if(action.equalsIgnoreCase("denyFloor") && result == 1709) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                    }else if(action.equalsIgnoreCase("releaseFloor") && result == 1712) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                        if(moderatorHardMuteActiveState && processClientId != null){
                            if(enxSignaling != null){
                                enxSignaling.muteUser(processClientId);
                            }
                        }
                    }
                    triggerAcknowledgeProcessFloorRequest(object);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeProcessFloorInRoom: " + object); //log
            } else {
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeProcessFloorInRoom error: "); //log
            }
        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeprocessFloorRequest" + e); //log
        }
    }

    @Override
    public void onAcknowledgeMuteAll(Object... args) {
        try{
            // A non-null args[0] means success, and only then is the moderator hard-mute flag set.
            // Failure data comes in args[1], and the state is reset to "muteroom".
            if(!(args[0] == null)){
                moderatorHardMuteActiveState = true;
                eventState.put("muteroom", "mutedroom");
                JSONObject jsonObject = (JSONObject) args[0];
                triggerAcknowledgeMuteAll(jsonObject);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeMuteAllInRoom success"); //log
            }else{
                eventState.put("muteroom", "muteroom");
                JSONObject jsonObject = (JSONObject) args[1];
                triggerAcknowledgeMuteAll(jsonObject);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeMuteAllInRoom failed"); //log
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


	/*
	 * Receives signaling callbacks for one room, keeps its state (users, remote streams, ICE servers,
	 * resolution and bitrate limits, event state) and forwards each event to the room observer or the
	 * breakout room.
	 */

    /**
     * A non-null args[0] means the unmute-all succeeded; on failure the payload is in args[1] and
     * eventState keeps the room marked as muted.
     */
    @Override
    public void onAcknowledgeUnMuteAll(Object... args){
        try {
            if(args[0] != null) {
                moderatorHardMuteActiveState = false;
                eventState.put("muteroom", "muteroom");
                JSONObject jsonData = (JSONObject) args[0];
                triggerAcknowledgeUnMuteAll(jsonData);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeUnMuteAllInRoom success");
            }else{
                JSONObject data = (JSONObject) args[1];
                triggerAcknowledgeUnMuteAll(data);
                eventState.put("muteroom", "mutedroom");
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeUnMuteAllInRoom failed");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeMuteUser(Object... args){
        try {
            triggerAcknowledgeMuteUser((JSONObject)args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeMuteUserInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeUnMuteUser(Object... args){
        try{
            triggerAcknowledgeUnMuteUser((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeUnMuteUserInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Success payload is args[0]; when it is null the failure payload in args[1] is forwarded
     * instead.
     */
    @Override
    public void onAcknowledgeSwitchUserRole(Object... args){
        try {
            if (args[0] != null) {
                triggerAcknowledgeSwitchUserRole((JSONObject) args[0]);
            } else {
                triggerAcknowledgeSwitchUserRole((JSONObject) args[1]);
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeSwitchUserRoleInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReconnect(String msgComingFrom, String actualMessage) {
        mEnxUtilityManager.d(EnxConstant.LogId,"Reconnecting In Room "+msgComingFrom+" : "+actualMessage);
        final String msgComingFromTemp = msgComingFrom;
        final String actualMessageTemp = actualMessage;

        if (eventState != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (eventState.has("reconnect")) {
                            if (!(eventState.getString("reconnect").equalsIgnoreCase("reconnect_in_progress"))) {
                                validateReconnect(msgComingFromTemp, actualMessageTemp);
                            }
                        } else {
                            validateReconnect(msgComingFromTemp, actualMessageTemp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // With no eventState and no client id, room id or role from signaling, the room never
            // joined, so this is reported as room error 1161 with no reconnect.
            if(enxSignaling != null) {
                if (enxSignaling.clientId == null && enxSignaling.roomId == null && enxSignaling.role == null) {
                    onRoomErrorInRoom(getCustomJsonObject("Network disconnected", 1161, "Network not responding"), 0);
                }
            }
        }
    }

    /**
     * A server-side disconnect tears the room down and then destroys enxRtc, a client-side one
     * only destroys enxRtc, and a ping timeout is treated as a network loss and sent to reconnect.
     * Other messages are ignored.
     */
    @Override
    public void onDisconnect(Object... args) {
        try {
            if (args[0] != null) {
                 String disconnectMsg = args[0].toString();
                if (disconnectMsg.equalsIgnoreCase("io server disconnect")) {
                    disconnect();
                    if((enxRtc != null) && (enxSignaling != null)) {
                        enxRtc.destroy();
                        // Cleared so that a later disconnect message cannot destroy the same
                        // instance again.
                        enxRtc = null;
                    }
                }else if(disconnectMsg.equalsIgnoreCase("io client disconnect")){
                    if((enxRtc != null) && (enxSignaling != null)) {
                        enxRtc.destroy();
                        enxRtc = null;
                    }
                }else if(disconnectMsg.equalsIgnoreCase("ping timeout")){
                    onReconnect("ping timeout","room Error");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRoomErrorInRoom(JSONObject data,int isReconnect) {
        if (roomError) {
            return;
        }
        subscribedDone = true;
        roomError = true;
        if(enxSignaling !=null){
            enxSignaling.socketEnxLogEmit(EnxLogParser.clientConnFailed(this,externalIp));
        }
        mEnxUtilityManager.d(EnxConstant.LogId,"triggerRoomError " + mActivity +" "+mEnxRoomObserver);
        mEnxUtilityManager.eventLogging("room-event", "event_socket_connect_failed", data, EnxUtilityManager.LogsLavel.ERROR);
        if(isReconnect == 0){
            disconnectingConnection(1);
        }else{
            triggerReconnect(1);
            disconnectingConnection(1);
        }
        // Breakout rooms report through breakoutRoomError and are marked disconnected; a main room
        // reports through triggerRoomError.
        if (isBreakoutRoom) {
            enxBreakoutRoom.isConnected = false;
            breakoutRoomError();
        } else {
            triggerRoomError(data);
        }
    }

    @Override
    public void onRemoveStream(Object... args) {
        try {
            JSONObject streamList = new JSONObject(args[0].toString());
            String removeStreamId = streamList.getString("id");
            EnxStream stream = mRemoteStream.get(removeStreamId);
            if (stream != null) {
                mEnxUtilityManager.d(EnxConstant.LogId, "RemoveStreamInRoom: " + stream);
                removeStream(stream);
                mRemoteStream.remove(removeStreamId);
                triggerStreamRemoved(stream, removeStreamId);
                if (stream.pc!=null) {
                    stream.pc.close();
                }
            }
        }catch (Exception e){
           mEnxUtilityManager.d(EnxConstant.LogId, "RemoveStreamInRoom: " + e.getMessage());
           e.printStackTrace();
        }
    }

    /**
     * Linear scan that matches clientId with equals. It throws JSONException if either object has
     * no clientId.
     */
    private boolean containsObject(JSONObject object) throws JSONException {
        for(int i =0; i<userList.length();i++){
        JSONObject user = userList.getJSONObject(i);
            if (object.get("clientId").equals(user.get("clientId"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUserConnect(Object... args) {
        try{
            if(args[0] != null) {
                JSONObject user=(JSONObject) args[0];
                if(!getClientId().equalsIgnoreCase(user.getString("clientId"))){
                    triggerUserConnected(user);
                }
                if(!containsObject(user)) {
                    userList.put(user);
                }
                // Once someone else is in the room, the publisher resolution is set again.
                if(userList.length() > 1){
                    setPublisherResolution();
                }
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onUserConnectedInRoom");
          }
          catch (Exception e){
              e.printStackTrace();
          }
    }

    @Override
    public void onUserDisConnect(Object... args) {
        try {
            if(args[0] != null) {
                JSONObject user = (JSONObject) args[0];
                triggerUserDisConnected(user);
                for (int i = 0; i < userList.length(); i++) {
                    JSONObject userObject = userList.getJSONObject(i);
                    if (userObject.getString("clientId").equalsIgnoreCase(user.getString("clientId"))) {
                        userList.remove(i);
                    }
                }

                if(getRole() !=null) {
                    if (getRole().equalsIgnoreCase("moderator")) {
                        for (int i = 0; i < clientList.size(); i++) {
                            String clientId = clientList.get(i);
                            try {
                                if (clientId.equalsIgnoreCase(((JSONObject) args[0]).getString("clientId"))) {
                                    clientList.remove(clientId);
                                    storedProcessFloorRequest.remove(clientId);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // With only one user left, stats stop and capture goes back to the room's maximum.
                // For example, a videoResolutionRange max of 1280x720 adapts to 1280x720 at
                // mFrameRate.
                if (userList.length() == 1 ) {
                    stopLocalStas();
                    mVideoSource.adaptOutputFormat(mMaxWidthSupported,mMaxHeightSupported,mFrameRate);
                }
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onUserDisConnectedInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBandWidthAlert(Object... args) {
        mEnxUtilityManager.d(EnxConstant.LogId,"BandWidthAlert: "+(JSONArray) args[0]);
        if((JSONArray) args[0] != null){

            try {
                JSONArray bwArray = (JSONArray) args[0];
                for (int i = 0; i < bwArray.length(); i++) {
                    JSONObject bwObject = bwArray.getJSONObject(i);

                    if(bwObject.has("type")) {
                        if (!bwObject.getString("type").equalsIgnoreCase("subscriber")) {
                            bwObject.getString("name");
                        }
                        EnxStream stream = mRemoteStream.get(bwObject.getString("streamId"));
                        if(stream.mEnxPlayerView != null) {
                            if (bwObject.getString("bw").contains("low")) {
                                stream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxbandwidth);
                            } else {
                                stream.mEnxPlayerView.removeBandwidthOverlayIcons();
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // The observer gets the whole array even when handling one entry threw.
            triggerBandwidthUpdate((JSONArray) args[0]);
        }else{
            triggerBandwidthUpdate((JSONArray) args[1]);
        }
    }

    @Override
    public void onCanvasStateEvent(Object... args) {
        mEnxUtilityManager.d(EnxConstant.LogId, "onCanvasStateEventInRoom: " + (JSONObject) args[0]);
        if((JSONObject) args[0] != null) {
            triggerCanvasStreamEvent((JSONObject)args[0]);
            try {
                JSONObject bwObject = (JSONObject) args[0];
                EnxStream stream = mRemoteStream.get(bwObject.getString("streamId"));
                if (bwObject.getString("bw").contains("low")) {
                    stream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxbandwidth);
                } else {
                    stream.mEnxPlayerView.removeBandwidthOverlayIcons();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            }else{
            triggerCanvasStreamEvent((JSONObject) args[1]);
        }
    }

    @Override
    public void onShareStateEvent(Object... args) {
        mEnxUtilityManager.d(EnxConstant.LogId, "shareStateEventInRoom: " + (JSONObject) args[0]);
        if ((JSONObject) args[0] != null) {
            triggerSharedStreamEvent((JSONObject) args[0]);
            try {
            JSONObject bwObject = (JSONObject) args[0];
            EnxStream stream = mRemoteStream.get(bwObject.getString("streamId"));
                if (bwObject.getBoolean("videomuted")) {
                    stream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxbandwidth);
                } else {
                    stream.mEnxPlayerView.removeBandwidthOverlayIcons();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            triggerSharedStreamEvent((JSONObject) args[1]);
        }
    }

    @Override
    public void onConnected(Object... args) {
        try {
            JSONObject roomData = (JSONObject) args[0];
            String result = roomData.getString("result");
            String message = null;

            if(roomData.has("msg")) {
                message = roomData.getString("msg");
            }

            if (!result.equalsIgnoreCase("0")) {
                onRoomErrorInRoom(roomData,0);
                mEnxUtilityManager.d(EnxConstant.LogId, "Room Connection failed: " +message);
                if(!(eventState.has("reconnect"))) {
                    reportErrorEventLogs("0000", "event_room_connection_failed", "Room Connection failed: " + message);
                }else{
                    reportErrorEventLogs("0000", "event_room_reconnection_failed", "Room reconnection failed: " + message);
                }
                return;
            }
            setUserList(roomData.getJSONArray("userList"));
            whoAmI = new JSONObject();
            JSONObject user=roomData.getJSONObject("user");
            whoAmI.put("whoAmI",user);
            setRole(user.getString("role"));
            //Ice Server details [TURN/STUN]
            if (roomData.has("iceServers")) {
                JSONArray temp = roomData.getJSONArray("iceServers");
                for (int i = 0; i < temp.length(); ++i) {
                    // An entry with "username" is a TURN server and must also carry "credential".
                    // Otherwise getString throws, the exception is caught below and
                    // connectedToUser is never reached.
                    if (((JSONObject) temp.get(i)).has("username")) {
                        // Only the first URL in "urls" is used, and an empty URL adds no server.
                        String turnURL = (String) ((JSONObject) temp.get(i)).getJSONArray("urls").get(0).toString();
                        String turnUserName = ((JSONObject) temp.get(i)).getString("username");
                        String turnPassword = ((JSONObject) temp.get(i)).getString("credential");
                         if (!turnURL.isEmpty()) {
                            PeerConnection.IceServer turnServer =
                                    PeerConnection.IceServer.builder(turnURL)
                                            .setUsername(turnUserName)
                                            .setPassword(turnPassword)
                                            .createIceServer();
                             mIceServers.add(turnServer);
                         }

                    } else {
                        // Holds the last STUN URL in the list.
                        mStunServerUrl = (String) ((JSONObject) temp.get(i)).getJSONArray("urls").get(0).toString();
                        if (!mStunServerUrl.isEmpty()) {
                            PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder(mStunServerUrl).createIceServer();
                            mIceServers.add(stunServer);
                        }
                    }
                }
            }

            roomMetadata = parseMetaData(roomData);
            JSONObject room = roomData.getJSONObject("room");
            JSONObject settings = room.getJSONObject("settings");
            // Only participants can be held in the lobby; other roles go straight to
            // connectedToUser.
            if (mRole.equalsIgnoreCase("participant")) {
                if (settings.has("knock") && settings.getBoolean("knock")) {
                    mState = "kAwaited";
                    isLobby = true;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mEnxRoomObserver != null) {
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("event_type","wait_for_approval");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                mEnxRoomObserver.onRoomAwaited(EnxRoom.this,data);
                            }
                        }
                    });
                    // Returning here leaves the room in "kAwaited" without running
                    // connectedToUser.
                    return;
                } else if (settings.has("wait_for_moderator") && settings.getBoolean("wait_for_moderator")) {
                    // wait_for_moderator holds the participant only while the room reports
                    // waitRoom as true.
                    if (room.has("waitRoom") && room.getBoolean("waitRoom")){
                        mState = "kAwaited";
                        isLobby = true;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mEnxRoomObserver != null) {
                                    JSONObject data = new JSONObject();
                                    try {
                                        data.put("event_type","no_moderator");
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    mEnxRoomObserver.onRoomAwaited(EnxRoom.this,data);
                                }
                            }
                        });
                        return;
                    }
                }
            }
            connectedToUser(roomData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

        /**
         * Completes the join. Any exception stops the remaining steps and is only printed.
         */
        private void connectedToUser(JSONObject roomData) {
            try {
                isLobby = false;
                // The logger token is set first, so buffered logs can be sent and later events are
                // logged with it.
                if (roomData.has("utilToken")) {
                    mEnxUtilityManager.setEventLoggerToken(roomData.getString("utilToken"));
                    mEnxUtilityManager.sendAllBufferLogs();
                }

                if (roomData.has("subscription")) {
                    JSONObject subscriptionData = roomData.getJSONObject("subscription");
                    handleSubscription(subscriptionData);
                }
                // Falls back to 1500 when the server sends no maxVideoBW.
                if (roomData.has("maxVideoBW")) {
                    mServerMaxVideoBW = roomData.getInt("maxVideoBW");
                } else {
                    mServerMaxVideoBW = 1500;
                }
                videoBitrateQualityMap = (JSONObject) roomData.getJSONObject("videoBitrateQualityMap");

                // The server can only lower the layer count. With 3 layers, a server value of 2
                // gives 2, while 4 keeps 3.
                if (roomData.has("maxVideoLayers")) {
                    int temp = Integer.parseInt(roomData.getString("maxVideoLayers"));
                    if (temp <= mMaxVideoLayers) {
                        mMaxVideoLayers = temp;
                    }
                }
                mState = "kConnected";
                setRoomId(roomData.getString("id"));

                if (roomData.getJSONObject("user").has("name")) {
                    setClientName(roomData.optJSONObject("user").getString("name"));
                }
                setClientId(roomData.getString("clientId"));
                if (enxSignaling != null) {
                    enxSignaling.socketEnxLogEmit(EnxLogParser.clientConnSuccess(this, externalIp));
                }
                streams = roomData.getJSONArray("streams");

                // eventState must be reset or created here, because the recording and
                // connect-callback checks below read it.
                if(eventState!=null && eventState.has("reconnect")){
                    resetEventState();
                }
                else {
                    createStateMechanismJsonObject();
                }

                JSONObject room = roomData.getJSONObject("room");
                // Recording is announced only on a fresh join, not after a reconnect.
                if (roomData.has("mediaRecord") && !eventState.has("reconnect")) {
                    if (roomData.getBoolean("mediaRecord")) {
                        triggerRoomRecordOn();
                        eventState.put("startrecord", "recording");
                    }
                }

                if (room.has("videoResolutionRange")) {
                    JSONObject temp = room.getJSONObject("videoResolutionRange");
                    JSONObject temp1 = temp.getJSONObject("min");
                    // These values arrive as strings; a non-numeric value throws and skips the
                    // rest of the setup.
                    mMinWidthSupported = Integer.parseInt(temp1.getString("width"));
                    mMinHeightSupported = Integer.parseInt(temp1.getString("height"));
                    JSONObject temp2 = temp.getJSONObject("max");
                    mMaxWidthSupported = Integer.parseInt(temp2.getString("width"));
                    mMaxHeightSupported = Integer.parseInt(temp2.getString("height"));
                }

                if (room.has("share")) {
                    roomScreenShareEnable = room.getBoolean("share");
                }

                JSONObject roomSettings = room.getJSONObject("settings");

                if (room.has("fileShareService")) {
                    fileObject = setFileObject(room.getJSONObject("fileShareService"), room.optString("service_id"), room.optString("conf_num"));
                }

                quality = roomSettings.getString("quality");
                activeTalker = roomSettings.getBoolean("active_talker");
                roomSettings.getBoolean("canvas");
                setActiveTalker(activeTalker);
                int maxSpeakerDefault = 1;
                // Starts by asking for a single active talker.
                enxSignaling.getMaxTalkers(maxSpeakerDefault);
                mediaConfiguration = roomData.getString("mediaConfiguration");

                // "default" is logged as VP8; any other configuration name is logged as the codec.
                if (mediaConfiguration.equalsIgnoreCase("default")) {
                    loggingVideoCodecName = "VP8";
                } else {
                    loggingVideoCodecName = mediaConfiguration;
                }

                // userList, whoAmI and role are replaced from this payload; the role comes from
                // the userList entry whose clientId matches this client.
                JSONArray users = roomData.getJSONArray("userList");
                setUserList(users);
                String clientid = roomData.getString("clientId");

                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    if (user.getString("clientId").equalsIgnoreCase(clientid)) {
                        whoAmI = new JSONObject();
                        whoAmI.put("whoAmI", user);
                        setRole(user.getString("role"));
                    }
                }
                // A room_type setting marks a breakout room, which gets its own connect event.
                // Other rooms report either a fresh connect or a reconnect success.
                if (roomSettings.has("room_type")) {
                    triggerBreakoutRoomConnect(roomMetadata);
                } else {
                    if (!(eventState.has("reconnect"))) {
                        reportSuccessEventLogs("0000", "event_room_connection_success", "Room Connection Successfully");
                        triggerRoomConnect(roomMetadata);
                    }else{
                        reportSuccessEventLogs("0000", "event_room_reconnection_success", "Room reconnection Successfully");
                        triggerUserReconnectSuccess(roomMetadata);
                    }
                }
                // A locked room is reported to the observer as an acknowledged lock after the
                // connect callbacks.
                if (room.has("locked")) {
                    rooomLock = room.getBoolean("locked");
                    if (rooomLock) {
                        triggerAcknowledgeLockedRoom(getJsonObject("Success"));
                    }
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "Room Connected");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    @Override
    public void onAcknowledgeMode(String mode) {
        setMode(mode);
    }


    @Override
    public void userMuteVideoInRoom(Object... args){
        try {
            if (args[0] != null) {
                JSONObject user=(JSONObject)args[0];
                if(!(mClientId.equalsIgnoreCase(user.getString("clientId")))){
                    publishedStream.participantMutedVideo((JSONObject) args[0]);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "userMuteVideoInRoom");
            } else {
                JSONObject user=(JSONObject)args[1];
                if(!(mClientId.equalsIgnoreCase(user.getString("clientId")))){
                    publishedStream.participantMutedVideo((JSONObject) args[1]);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "userMuteVideoInRoom failed");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


	/*
	 * Handles the room's incoming signaling events: mute and unmute notices,
	 * acknowledgements for recording, talker counts, canvas and annotation start
	 * and stop, and stats subscription.
	 */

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





        /**
         * Outbound call progress as reported by dial-state events. Ringing stands for the server
         * status "proceeding".
         */
        public enum EnxOutBoundCallState{
                Initiated,
                Ringing,
                Connected,
                Failed,
                Disconnected
        }




        @Override
        public void onAcknowledgeFailLogs(String message, int errorCode, String desc) {

                // Failure details are passed straight on to reportEventError.
                reportEventError( message,  errorCode,  desc);

        }

            @Override
            public void OnGenericEvents(Object... args) {

                    // Any exception, including a cast failure or a missing key, is caught here, so
                    // one bad event never reaches the signalling caller.
                    try
                    {
                            if(args[0]!=null)
                            {
                                    JSONObject data=(JSONObject) args[0];
                                    String id = data.optString("id");

                                    // optString returns "" for a missing key, so a message without
                                    // an id is passed to triggerGenericEvents.
                                    if(id!=null && id.equalsIgnoreCase("update-pin-users"))
                                    {
                                            String request = data.optString("request");
                                            // Only "add" adds a pin. Any other request removes
                                            // one, including a missing request, which optString
                                            // turns into "".
                                            if (request.equalsIgnoreCase("add"))
                                            {
                                                    triggerAckAddPinnedUser(data);
                                            }
                                            else
                                                    {
                                                    triggerAckRemovePinnedUser(data);
                                            }
                                    }
                                    else if (id!=null && (id.equalsIgnoreCase("speaker-notification") || id.equalsIgnoreCase("speaker_notification")))
                                    {
                                            triggerAckTalkerAndSpeakerNotification(data);
                                    }
                                    else 
                                    {
                                            triggerGenericEvents((JSONObject)args[0]);
                                    }

                                    // Logging comes after dispatch, so a payload whose handler
                                    // throws is not logged.
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGenericEventsInRoom :"+(JSONObject)args[0]);
                            }
                            else
                            {
                                    // An error payload is only logged here. No trigger fires.
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGenericEventsInRoom :"+(JSONObject)args[1]);
                            }
                    }
                    catch (Exception e)
                    {
                            e.printStackTrace();
                    }

            }

            @Override
            public void OnGetAdvancedOptions(Object... args) {

                    try
                    {
                            if(args[0]!=null)
                            {
                                    // Only the success payload goes through parseAdvancedOptions.
                                    // The error payload is forwarded as received.
                                    triggerGetAdvancedOptions(parseAdvancedOptions((JSONObject)args[0]));
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGetAdvancedOptionsInRoom :"+(JSONObject)args[0]);
                            }
                            else
                            {
                                    triggerGetAdvancedOptions((JSONObject)args[1]);
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGetAdvancedOptionsInRoom :"+(JSONObject)args[1]);
                            }
                    }
                    catch (Exception e)
                    {
                            e.printStackTrace();
                    }
            }


            @Override
            public void onUserRoleChanged(Object... args) {

                    try
                    {
                            if(args[0]!=null)
                            {
                                    JSONObject mdata=(JSONObject) args[0];
                                    // Observers are told about the role change before local state
                                    // is updated. Handlers for that callback still see the
                                    // previous role, mode flags and user list.
                                    triggerRoleChanged(mdata);

                                    if(mdata.has("moderator")) {
                                            JSONObject data=mdata.getJSONObject("moderator");
                                            // getString throws if "old" or "new" is missing. The
                                            // catch below then ends the handler, so no local role
                                            // change happens and nothing is logged.
                                            String oldModerator= data.getString("old");
                                            String newModerator= data.getString("new");
                                            if(mClientId.equalsIgnoreCase(oldModerator)){
                                                    // In lecture mode a moderator that loses the role
                                                    // gives up the floor if it is publishing.
                                                    if(getMode()!=null && getMode().equalsIgnoreCase("lecture")) {
                                                        if(isPublish) {
                                                                releaseFloor();
                                                        }
                                                    }
                                                    // The role is updated in roomMetadata, in who-am-I,
                                                    // in the user list and in mRole, so all four agree
                                                    // after a handover.
                                                    roomMetadata.getJSONObject("user").put("role", "participant");
                                                    updateWhoAmI("participant");
                                                    updateUserList("participant", oldModerator);
                                                    updateUserList("moderator", newModerator);

                                                    setRole("participant");


                                                    if(eventState.has("muteroom"))
                                                    {
                                                            if(eventState.getString("muteroom").equalsIgnoreCase("mutedroom"))
                                                            {


                                                                    // Handing off the moderator role while the room is
                                                                    // muted: this client's own audio becomes hard-muted,
                                                                    // and "self_mute_audio" is set to "hard_mute_audio"
                                                                    // so the new-moderator branch below can undo it if
                                                                    // this client becomes moderator again. "muteroom" is
                                                                    // set to "muteroom" so the room no longer counts as
                                                                    // muted from this client's view.
                                                                    eventState.put("muteroom","muteroom");
                                                                    boolean hardmuteStatus=publishedStream.hardMuteAudioRemotely(false,mdata,"");

                                                                    eventState.put("self_mute_audio","hard_mute_audio");

                                                                    // Listeners are notified on the UI thread, and only
                                                                    // when an Activity is attached. Without an Activity
                                                                    // the state changes above still happen, but no
                                                                    // callback fires.
                                                                    if(hardmuteStatus && mActivity !=null)
                                                                            {
                                                                        Runnable myRunnable = new Runnable() {
                                                                            public void run() {
                                                                                if(mEnxMuteRoomObserver !=null)
                                                                                {

                                                                                        try{
                                                                                                JSONObject hardmuteAudioRemotely = new JSONObject();
                                                                                                hardmuteAudioRemotely.put("status",true);
                                                                                                mEnxMuteRoomObserver.onReceivedHardMute(hardmuteAudioRemotely);
                                                                                        }catch (Exception e)
                                                                                        {
                                                                                                e.printStackTrace();
                                                                                        }

                                                                                }
                                                                            }

                                                                    };
                                                                        mActivity.runOnUiThread(myRunnable);
                                                                            }


                                                                    if(mActivity!=null) {
                                                                            mActivity.runOnUiThread(new Runnable() {
                                                                                    public void run() {
                                                                                            // The moderator hard-mute flag is cleared on the UI
                                                                                            // thread as well, together with the unmute callback.
                                                                                            moderatorHardMuteActiveState = false;
                                                                                            if (mEnxMuteRoomObserver != null) {
                                                                                                    mEnxMuteRoomObserver.onHardUnMuted(getJsonObject("success"));
                                                                                            }
                                                                                    }
                                                                            });
                                                                    }

                                                            }
                                                    }
                                                    // While recording is on, the old moderator is told
                                                    // recording stopped, and the new moderator below is
                                                    // told it started. Both calls are followed by
                                                    // triggerRoomRecordOn.
                                                    if(eventState.has("startrecord")) {
                                                            if(eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                                                                    triggerAcknowledgeRecordingStop(getJsonObject("Success"));
                                                                    triggerRoomRecordOn();
                                                            }
                                            }
                                            // Chair-control states are refreshed for whichever
                                            // side of the handover this client is on.
                                            updateChairControlStates(mdata);
                            }
                                    // This is not an else. If old and new moderator are the same
                                    // client id, both branches run in order, and the final role is
                                    // "moderator". A client that is neither old nor new skips both
                                    // branches and keeps its local role state.
                                    if(mClientId.equalsIgnoreCase(newModerator)){

                                            // In lecture mode the new moderator publishes at once
                                            // and marks the floor as requested.
                                            if(getMode()!=null && getMode().equalsIgnoreCase("lecture")) {
                                                    doPublish(publishedStream, "publish");
                                                    eventState.put("requestfloor", "requestfloor");
                                            }
                                            roomMetadata.getJSONObject("user").put("role", "moderator");
                                            updateWhoAmI("moderator");
                                            updateUserList("moderator", newModerator);
                                            updateUserList("participant", oldModerator);

                                            setRole("moderator");

                                            if(eventState.has("self_mute_audio"))
                                            {
                                                    if(eventState.getString("self_mute_audio").equalsIgnoreCase("hard_mute_audio"))
                                                    {

                                                            // This reverses the old-moderator branch. A client
                                                            // that was hard-muted when it lost the role is
                                                            // unmuted, its "self_mute_audio" flag is reset, and
                                                            // "muteroom" is set back to "mutedroom" because the
                                                            // room mute now belongs to this client again.
                                                            eventState.put("self_mute_audio","self_mute_audio");
                                                            // The flag is cleared both before and after the
                                                            // remote call, so it ends up false whatever the call
                                                            // does to it.
                                                            publishedStream.hardMuteAudio=false;
                                                            boolean hardmuteStatus=publishedStream.hardMuteAudioRemotely(false,mdata,"");
                                                            publishedStream.hardMuteAudio=false;
                                                            eventState.put("muteroom","mutedroom");

                                                            if(hardmuteStatus && mActivity != null) {
                                                                    Runnable myRunnable = new Runnable() {
                                                                        public void run() {
                                                                            if(mEnxMuteRoomObserver !=null)
                                                                            {
                                                                                    mEnxMuteRoomObserver.onReceivedHardUnMute(getJsonObject("success"));
                                                                            }
                                                                        }

                                                                };
                                                                        mActivity.runOnUiThread(myRunnable);
                                                            }


                                                            triggerAcknowledgeMuteAll(getJsonObject("success"));
                                                    }
                                            }
                                            if(eventState.has("startrecord")) {
                                                    if(eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                                                            triggerAcknowledgeRecordingStart(getJsonObject("Success"));
                                                            triggerRoomRecordOn();
                                                    }
                                            }
                                            updateChairControlStates(mdata);
                                    }

                                    }
                                    mEnxUtilityManager.d(EnxConstant.LogId, "onUserRoleChangedInRoom :"+(JSONObject)args[0]);

                        }
                        else
                        {
                                // On the error path the error payload is passed to
                                // triggerRoleChanged. No local role state changes.
                                triggerRoleChanged((JSONObject)args[1]);
                                mEnxUtilityManager.d(EnxConstant.LogId, "onUserRoleChangedInRoom :"+(JSONObject)args[1]);
                        }
                }
                catch (Exception e)
                {
                                e.printStackTrace();
                }
            }

        @Override
        public void OnSendDataStream(Object... args) {

                // No try/catch here. A payload that is not a JSONObject throws a
                // ClassCastException back to the caller.
                if(args[0]!=null)
                {

                        triggerReceivedChatData((JSONObject)args[0]);

                }
                else {
                        triggerReceivedChatData((JSONObject)args[1]);

                }


        }

        @Override
        public void onDialStateEvents(Object... args) {

                EnxOutBoundCallState state = null;
                if( args[0]!=null)
                {
                        mEnxUtilityManager.d(EnxConstant.LogId, "onDialStateEventsnRoom  " +args[0]);

                        try{
                                String dialState = ((JSONObject)args[0]).getString("status");
                                // Server statuses map to the enum, with "proceeding" becoming
                                // Ringing. An unrecognised status leaves state null, and listeners
                                // are still called with null. A missing "status" throws, and then
                                // no trigger fires.
                                if (dialState.equalsIgnoreCase("initiated")) {
                                        state = EnxOutBoundCallState.Initiated;
                                } else if (dialState.equalsIgnoreCase("proceeding")) {
                                        state = EnxOutBoundCallState.Ringing;
                                } else if (dialState.equalsIgnoreCase("connected")) {
                                        state = EnxOutBoundCallState.Connected;
                                } else if (dialState.equalsIgnoreCase("failed")) {
                                        state = EnxOutBoundCallState.Failed;
                                } else if (dialState.equalsIgnoreCase("disconnected")) {
                                        state = EnxOutBoundCallState.Disconnected;
                                }
                                triggerDialStateEvents(state);
                        }catch (Exception e)
                        {
                                e.printStackTrace();
                        }




                }
                else{
                       // On the error path listeners get a null state, the same as for an unknown
                       // status.
                       triggerDialStateEvents(null);
                        mEnxUtilityManager.d(EnxConstant.LogId, "onDialStateEventsnRoom  " +args[1]);

                }




        }

        @Override
        public void onAcknowledgeOutboundCall(Object... args) {
                try{


                        if (args[0]!=null) {


                                String code= ((JSONObject)args[0]).getString("result");
                                // The server sends "result" as a string, and "0" means success.
                                // Any other value is taken as the numeric error code. For example,
                                // "4101" is reported as 4101. A non-numeric result makes parseInt
                                // throw, and then nothing is reported.
                                if(code.equalsIgnoreCase("0")) {
                                        reportSuccessEventLogs("0000","event_make_outbound_call_success","Success");
                                        triggerAcknowledgeOutboundCall((JSONObject)args[0]);
                                }
                                else {
                                        JSONObject object = (JSONObject) args[0];
                                        reportEventError( object.getString("msg"),Integer.parseInt(code),"");
                                        reportErrorEventLogs(object.getString("result"),"event_make_outbound_call_failed",object.getString("msg"));
                                }

                                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeOutboundCallInRoom  " +args[0]);

                        }else{
                                JSONObject object = (JSONObject) args[1];

                                reportEventError( object.getString("msg"),Integer.parseInt(object.getString("result")),"");
                                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeOutboundCallInRoom  " +args[1]);
                                reportErrorEventLogs(object.getString("result"),"event_make_outbound_call_failed",object.getString("msg"));
                        }

                }catch (Exception e)
                {
                        e.printStackTrace();
                }
        }

            @Override
            public void onRoomManagementEvents(Object... args) {


                    try
                    {
                            if(args[0]!=null)
                            {
                                    JSONObject mdata=(JSONObject) args[0];
                                    String evtId=mdata.getString("id");

                                    if(evtId.equalsIgnoreCase("conference-remaining-duration"))
                                    {
                                            if (mEnxRoomObserver!=null) {
                                                    // The remaining-duration payload is passed to the
                                                    // room observer on the UI thread.
                                                    mActivity.runOnUiThread(new Runnable() {
                                                            public void run() {

                                                                    JSONObject data = (JSONObject) args[0];
                                                                    mEnxRoomObserver .onConferenceRemainingDuration(data);

                                                            }
                                                    });

                                    }
                            }
                                    else if(evtId.equalsIgnoreCase("room-locked"))
                                    {

                                            // The lock flag is tracked only when this client is a
                                            // moderator. The observer is notified whatever the
                                            // role.
                                            if(mRole !=null && mRole.equalsIgnoreCase("moderator")) {
                                                    rooomLock = true;
                                            }




                                            if (mEnxLockRoomManagementObserver!=null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                    mEnxLockRoomManagementObserver.onLockedRoom(mdata);

                                                            }
                                                    });

                                            }
                                    }

                                    else if(evtId.equalsIgnoreCase("room-unlocked"))
                                    {
                                            if(mRole !=null && mRole.equalsIgnoreCase("moderator")) {
                                                    rooomLock= false;
                                            }

                                            if (mEnxLockRoomManagementObserver!=null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                    mEnxLockRoomManagementObserver.onUnLockedRoom(mdata);

                                                            }
                                                    });

                                            }
                                    }
                                    else if(evtId.equalsIgnoreCase("updated-pinned-users"))
                                    {
                                            if(mEnxRoomObserver!= null)
                                            {
                                                    mActivity.runOnUiThread((new Runnable() {
                                                            public void run() {

                                                                    mEnxRoomObserver.onPinnedUsers(mdata);

                                                            }
                                                    }));
                                            }
                                    }
                                    else if(evtId.equalsIgnoreCase("wait-room-disabled")) {
                                            //userList, roomMute, locked, mediaRecord, streams , videoMutedUser
                                            JSONObject roomData;
                                            // Only keys present in the event overwrite
                                            // roomMetadata. Keys that are absent keep their
                                            // earlier values rather than being cleared.
                                            if(mdata.has("roomData")){

                                                    roomData = mdata.getJSONObject("roomData");
                                                    if(roomData.has("userList")){
                                                            roomMetadata.put("userList", roomData.get("userList"));
                                                    }
                                                    if(roomData.has("streams")){
                                                            roomMetadata.put("streams", roomData.get("streams"));
                                                    }
                                                    if(roomData.has("videoMutedUser")){
                                                            roomMetadata.put("videoMutedUser", roomData.get("videoMutedUser"));
                                                    }
                                            }
                                            if(mdata.has("mediaRecord")){
                                                    roomMetadata.put("mediaRecord", mdata.get("mediaRecord"));
                                            }
                                            if(mdata.has("locked")){
                                                    // roomMetadata must already hold a "room" object, or
                                                    // getJSONObject throws. The catch then skips the
                                                    // event_type step below.
                                                    roomMetadata.getJSONObject("room").put("locked", mdata.get("locked"));
                                            }
                                            if(mdata.has("roomMute")){
                                                    roomMetadata.getJSONObject("room").put("mute", mdata.get("roomMute"));
                                            }
                                        // The room data is merged into roomMetadata first, so
                                        // connectedToUser receives the updated user list and
                                        // streams. Any event_type other than "user-allowed" ends
                                        // the session. Without a room observer, or without
                                        // "event_type", the metadata is still merged but the
                                        // client neither connects nor disconnects.
                                        if(mEnxRoomObserver != null && mdata.has("event_type"))
                                        {
                                            String eventType = mdata.getString("event_type");

                                            if(eventType.equalsIgnoreCase("user-allowed")) {
                                                connectedToUser(roomMetadata);
                                            }
                                            else {
                                                disconnect();
                                            }
                                        }


                                    }
                                    // Event ids not handled above are only logged.
                                    mEnxUtilityManager.d(EnxConstant.LogId, "onRoomManagementEventsInRoom " +args[0]);

                        }
                        else
                        {
                                mEnxUtilityManager.d(EnxConstant.LogId, "onRoomManagementEventsInRoom "+ args[1]);
                        }


                    }
                    catch (Exception e)
                    {
                            e.printStackTrace();
                    }

            }

            @Override
            public void onRoomDisconnectEvents(Object... args) {

                    try {
                            if (args[0] != null) {

                            JSONObject msgMeta = (JSONObject) args[0];
                            if(msgMeta.has("cause"))
                            {
                                    String causeObj = msgMeta.optString("msg");
                                    // The reason is stored before disconnect() runs, so the
                                    // disconnect path sees why the room ended. Any msg other than
                                    // the two known ones counts as "Conference Expired". Because
                                    // optString yields "" for a missing msg, that case also counts
                                    // as expired.
                                    if(causeObj.equalsIgnoreCase("disconnected-by-moderator"))
                                    {
                                            roomDisconnected = "disconnected-by-moderator";
                                            disconnect();
                                    }
                                    else if(causeObj.equalsIgnoreCase("user-denied"))
                                    {
                                            roomDisconnected = "user-denied";
                                            // A denied user's published track is removed before
                                            // disconnecting. This only happens when a stream was
                                            // published.
                                            if(publishedStream != null)
                                            {
                                                    publishedStream.removeTrack();
                                            }
                                            disconnect();
                                    }
                                    else
                                    {
                                            roomDisconnected = "Conference Expired";
                                            disconnect();
                                    }
                            }
                            else
                                    {
                                    // Without "cause", getString throws when "msg" is missing, and
                                    // the catch means disconnect() is not called. A disconnect
                                    // event with an error payload only (args[0] null) is ignored
                                    // completely.
                                    String msg = msgMeta.getString("msg");
                            if (msg.equalsIgnoreCase("disconnected-by-moderator")) {
                                    roomDisconnected = "disconnected-by-moderator";
                                    disconnect();
                            } else if (msg.equalsIgnoreCase("user-denied")) {
                                    roomDisconnected = "user-denied";
                                    if (publishedStream != null) {
                                            publishedStream.removeTrack();
                                    }
                                    disconnect();
                            } else {
                                    roomDisconnected = "Conference Expired";
                                    disconnect();
                            }
                    }
                            }

                    }
                            catch(
                    Exception e
                    )
                    {
                            e.printStackTrace();
                    }




}

    @Override
    public void onAcknowledgeExtendConferenceDuration(Object... args) {

        // Only the success payload is forwarded. An error-only acknowledgement is dropped without
        // a callback. The lock, unlock and drop-user acknowledgements below behave the same way.
        if (args[0] != null) {


            triggerAcknowledgeExtendConference((JSONObject) args[0]);
        }
    }


    @Override
    public void onAcknowledgeSendMessage(Object... args) {
        // Success and error payloads both reach the same trigger, so the receiver tells them apart
        // by content.
        if (args[0] != null) {
            triggerAcknowledgeSendMessage((JSONObject) args[0]);
        }else{
            triggerAcknowledgeSendMessage((JSONObject) args[1]);
        }
    }








@Override
public void onAcknowledgeLockRoom(Object... args) {
        if (args[0] != null) {


                triggerAcknowledgeLockedRoom((JSONObject) args[0]);
        }

        }

@Override
public void onAcknowledgeUnLockRoom(Object... args) {
        if (args[0] != null) {


                    triggerAcknowledgeUnLockedRoom((JSONObject) args[0]);

        }
        }
@Override
public void onAcknowledgeDropUser(Object... args) {
        if (args[0] != null) {


                triggerAcknowledgeDropUserInRoom((JSONObject) args[0]);


        }
        }


    @Override
    public void onAcknowledgeStreamingStart(Object... args) {
        // The catch covers eventState.put, which can throw JSONException.
        try {
            if (args[0] != null) {
                // "streamingstarted" marks an active stream. A failed start or any stop resets the
                // key to "streamingstart".
                eventState.put("streamingstart", "streamingstarted");

                triggerAcknowledgeStreamingStartInRoom((JSONObject) args[0]);

            } else {
                eventState.put("streamingstart", "streamingstart");
                triggerAcknowledgeStreamingStartInRoom((JSONObject) args[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeStreamingStop(Object... args) {
        try {

            if (args[0] != null) {
                eventState.put("streamingstart", "streamingstart");
                triggerAcknowledgeStreamingStopInRoom((JSONObject) args[0]);

            } else {
                eventState.put("streamingstart", "streamingstart");
                triggerAcknowledgeStreamingStopInRoom((JSONObject) args[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onAcknowledgePingBack(Object... args) {
        if (args[0] != null) {

            // The face observer is optional and is called directly, without the UI-thread hop used
            // for room-management events.
            if(mEnxFaceXObserver!=null)
            mEnxFaceXObserver.onPingBack((JSONObject) args[0]);

        }

    }

    @Override
    public void onAcknowledgeStartClientUsage(Object... args) {
        if (args[0] != null) {
            if(mEnxFaceXObserver!=null)
            mEnxFaceXObserver.onStartedClientUsage((JSONObject) args[0]);

        }
    }

    @Override
    public void onAcknowledgeStopClientUsage(Object... args) {
        if (args[0] != null) {
            if(mEnxFaceXObserver!=null)
            mEnxFaceXObserver.onStoppedClientUsage((JSONObject) args[0]);

        }
    }

    @Override
    public void onAcknowledgeCreateBreakoutRoom(Object... args) {

        try
        {
            // Breakout acknowledgements forward the error payload through the same trigger when
            // args[0] is null.
            if(args[0]!=null)
            {
                triggerAcknowledgeCreateBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeCreateBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeCreateAndInviteBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeCreateAndInviteBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeCreateAndInviteBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeJoinBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                // This payload is a String, not a JSONObject. The second argument tells success
                // (0) from error (1).
                triggerAcknowledgeJoinBreakoutRoom((String) args[0],0);

            }
            else {
                triggerAcknowledgeJoinBreakoutRoom((String) args[1],1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeInviteBreakoutRoom(Object... args) {
        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeInviteBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeInviteBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgePauseBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgePauseBreakoutRoom((JSONObject) args[0]);
            }
            else
                {
                triggerAcknowledgePauseBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeResumeBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeResumeBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeResumeBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeMuteRoomForBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeMuteRoomForBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeMuteRoomForBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onAcknowledgeUnMuteRoomForBreakoutRoom(Object... args) {
        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeUnMuteRoomForBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeUnMuteRoomForBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onGotInvitationForBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerInvitationBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerInvitationBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBreakoutRoomDestroyedEvent(Object... args) {
        try
        {
            if(args[0]!=null)
            {
                triggerBreakoutRoomDestroyed((JSONObject) args[0]);
            }
            else {

                triggerBreakoutRoomDestroyed((JSONObject) args[1]);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBreakoutRoomUserDisconnectedEvent(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerBreakoutRoomUserDisconnected((JSONObject) args[0]);
            }
            else {
                triggerBreakoutRoomUserDisconnected((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


	/*
	 * Room state for a signaling session. Signaling callbacks arrive here and are passed on to the
	 * registered observers on the activity's UI thread; mState carries the connection state as a
	 * string.
	 */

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



	protected void setBreakoutRoom(EnxBreakoutRoom breakoutRoom){enxBreakoutRoom = breakoutRoom; }

	//Modifies a session description to comply with certain video bitrate, codec and simulcast requirements.
	private SessionDescription modifySDP(SessionDescription sdp, String sdpSwitch, String maxBitrate) {

		String sdpDescription = sdp.description;
		int index = 0;
		int maxVideoLayers=mMaxVideoLayers;
		StringBuffer sb = new StringBuffer();

		//Sets the maximum bitrate (in kbps) for video streams. It iterates through each line of the SDP description and 
		//inserts "b=AS:<maxBitrate>" after each video line.
		if(sdpSwitch == null) {
			List intList = new ArrayList();
			String[] lines = sdpDescription.split("\r\n");
			for(int i=0;i<lines.length;i++) {
				if (lines[i].startsWith("m=video")) {
					sb.append(lines[i]+"\r\n");
					sb.append("b=AS:"+maxBitrate+"\r\n");
				} else {
					intList.add(i);
					sb.append(lines[i]+"\r\n");
				}
			}

		} else  if(maxBitrate.equalsIgnoreCase("switchMediaCodec")){
			//If sdpSwitch is "default", it removes the changed payload.
			if(sdpSwitch.equalsIgnoreCase("default")){
				if(changedPayload==null){
					return sdp;
				}
				List intList = new ArrayList();
				String[] lines = sdpDescription.split("\r\n");
				for(int i=0;i<lines.length;i++) {
					if (lines[i].startsWith("m=video")) {
						intList.add(i);
						if(lines[i].contains(changedPayload)){
							lines[i] = lines[i].replace(changedPayload, "");
						}
						if(lines[i].contains("  ")){
							lines[i] = lines[i].replace("  ", " ");
						}
						sb.append(lines[i]+"\r\n");
					} else {
						// The rtpmap, fmtp and rtcp-fb lines for the removed payload are dropped,
						// so the description no longer refers to it.
						if(lines[i].startsWith("a=rtpmap:"+changedPayload)
								|| lines[i].startsWith("a=fmtp:"+changedPayload) || lines[i].startsWith("a=rtcp-fb:"+changedPayload)) {

						} else {
							intList.add(i);
							sb.append(lines[i]+"\r\n");
						}
					}
				}

			}else {
				if(defaultPayload==null){//Otherwise it removes the defaultPayload
					return sdp;
				}
				List intList = new ArrayList();
				String[] lines = sdpDescription.split("\r\n");
				for(int i=0;i<lines.length;i++) {
					if (lines[i].startsWith("m=video")) {//If a line starts with "m=video," it removes the default payload.
						intList.add(i);
						if(lines[i].contains(defaultPayload)){
							lines[i] = lines[i].replace(defaultPayload, "");
						}
						if(lines[i].contains("  ")){
							lines[i] = lines[i].replace("  ", " ");
						}
						sb.append(lines[i]+"\r\n");
					} else {
						// Unlike the branch above, a=fmtp lines for the payload are kept; only the
						// rtpmap and rtcp-fb lines are dropped.
						if(lines[i].startsWith("a=rtpmap:"+defaultPayload)
								|| lines[i].startsWith("a=rtcp-fb:"+defaultPayload)
						) {

						} else {
							intList.add(i);
							sb.append(lines[i]+"\r\n");
						}
					}
				}
			}

		} else if (maxBitrate.equalsIgnoreCase("simulcast") && maxVideoLayers > 1) {//Handles the "simulcast" option.
			List intList = new ArrayList();

			//Simulcast refers to a technique where multiple video streams with different qualities or resolutions are sent 
			// for a single video source.
			//The purpose of simulcast is to allow receivers (e.g., viewers or endpoints) to choose the stream that best matches their capabilities
			// It provides flexibility and enables better quality of service, especially in scenarios with varying network conditions or device capabilities.
			String[] sslines = sdpDescription.split("\r\n");
			long ssrc0 = 0 ;
			long ssrc1= 0 ;
			long ssrc2 = 0;
			long ssrcRtx1=0;
			long originalssrc=0;
			int fidLineIndex = 0;
			for(index = 0; index < sslines.length; index++) {//If maxVideoLayers is greater than 1, it iterates through each line of the SDP description.
				if (sslines[index].startsWith("a=ssrc-group:FID")) {//It extracts SSRC (Synchronization Source) information for simulcast streams.
					String[] splitLine = sslines[index].split(" ");
					String splitLineZero ="";
					String splitLineOne ="";
					if (splitLine.length > 1) {
						splitLineZero = splitLine[1];
						splitLineOne = splitLine[2];
						// A non-numeric SSRC in the FID line throws NumberFormatException out of
						// this method, since nothing here catches it.
						ssrc0 = Long.parseLong(splitLineZero);
						ssrcRtx1 = Long.parseLong(splitLineOne);
						originalssrc=Long.parseLong(splitLineZero);

						// The SIM group is written only for 2 or 3 layers. Example:
						// "a=ssrc-group:FID 1111 2222" with 3 layers gives "a=ssrc-group:SIM 1111
						// 2111 3111".
						if(maxVideoLayers==2) {
							ssrc1 = originalssrc + 1000;
							sb.append("a=ssrc-group:SIM "+ originalssrc+" "+ ssrc1);
							sb.append("\r\n");
						} else if(maxVideoLayers==3) {
							ssrc1 = originalssrc + 1000;
							ssrc2 = ssrc1 + 1000;
							sb.append("a=ssrc-group:SIM "+ originalssrc+" "+ ssrc1+" "+ ssrc2);
							sb.append("\r\n");
						}
					}
					//It then constructs and appends FID (flow identification) groups for each simulcast stream.
					sb.append(sslines[index]);
					sb.append("\r\n");
					long tempSSRC0 ;
					long tempSSRCRtx;

					tempSSRC0 = ssrc0;
					tempSSRCRtx = ssrcRtx1;
					// Each extra layer shifts both the primary and the RTX SSRC by 1000. For the
					// example above this adds "FID 2111 3222" and "FID 3111 4222".
					for (int i = 0; i < maxVideoLayers - 1; i++) {
						tempSSRC0 = tempSSRC0 + 1000;
						tempSSRCRtx = tempSSRCRtx + 1000;
						sb.append("a=ssrc-group:FID " + tempSSRC0 + " " + tempSSRCRtx);
						sb.append("\r\n");
					}
					fidLineIndex = index;
				}else{
					sb.append(sslines[index]+"\r\n");
				}
			}


			if(maxVideoLayers>1) {
				//In the case of simulcast, it iterates through each simulcast stream and copies the SSRC lines following the FID group, replacing the original SSRC with the corresponding stream's SSRC.
				for (int layerIndex = 0; layerIndex < maxVideoLayers-1; layerIndex++) {
					for (int ssrcIndex = 0; ssrcIndex < 2; ssrcIndex++) {
						long ssrc = 0;
						// Layer indexes 0 and 1 match the second and third layers built above,
						// using the same +1000 steps.
						if (layerIndex == 0) {
							ssrc = (ssrcIndex == 0) ? ssrc1 : ssrcRtx1+1000;
						} else if (layerIndex == 1) {
							ssrc = (ssrcIndex == 0) ? ssrc2 : ssrcRtx1+1000+1000;
						}
						for (int line = 0; line < 4; line++) {
							if (line == 0) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							} else if (line == 1) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							} else if (line == 2) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							} else if (line == 3) {
								sb.append(sslines[fidLineIndex + line + 1].replace(String.valueOf(originalssrc), String.valueOf(ssrc)));
								sb.append("\r\n");
							}
						}
					}
				}

			}


		}


		// If neither the switch branches nor the simulcast branch ran, sb is still empty, so the
		// returned description is empty.
		return new SessionDescription(sdp.type, sb.toString());  //returns a modified session description with the modified SDP description.
	}


	//Parses room metadata: collects raised and approved hands and strips result and iceServers
	private JSONObject parseMetaData(JSONObject metaDataObject ) {

		try {
			// The list is cleared first so it holds only the clients from this metadata. A client
			// listed in both arrays is added twice.
			clientList.removeAll(clientList);
			//Handling RaisedHands
			JSONArray raisedHands = metaDataObject.getJSONArray("raisedHands");
			if(raisedHands.length()>0) {
				for (int a = 0; a < raisedHands.length(); a++) {
					JSONObject raisedhandobj = raisedHands.getJSONObject(a);
					clientList.add(raisedhandobj.getString("clientId"));
				}
			}

			//Handling ApprovedHands
			JSONArray approvedHands = metaDataObject.getJSONArray("approvedHands");
			if(approvedHands.length()>0) {
				for (int b = 0; b < approvedHands.length(); b++) {
					JSONObject approvedHandobj = approvedHands.getJSONObject(b);
					clientList.add(approvedHandobj.getString("clientId"));
					// Approved hands are also recorded as granted floor requests, keyed by
					// clientId.
					storedProcessFloorRequest.put(approvedHandobj.getString("clientId"),"grantedfloorrequest");//to store list of granted floor requests
				}
			}
			// result and iceServers are removed before the log line, so they are never logged. The
			// caller's object is changed in place.
			if (metaDataObject.has("result")){
				metaDataObject.remove("result");
			}
			if (metaDataObject.has("iceServers")){
				metaDataObject.remove("iceServers");
			}

			mEnxUtilityManager.d(EnxConstant.LogId, "Room MetaData: "+metaDataObject);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return metaDataObject;

	}

	//Handling Active talker list
	private void parseActiveTalkerList() {
		if(activeTalkerJsonObject == null){
			return;
		}
		try {
			EnxStream st;
			List<EnxStream> atlArray = new ArrayList<>();
			JSONArray jsonArray = activeTalkerJsonObject.getJSONArray("activeList");

			Log.d("jsonArray",""+jsonArray.length()+"======================================================");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				String mediatype = jsonObj.getString("mediatype");

				st = mRemoteStream.get(jsonObj.getString("streamId"));
				// One unknown streamId stops the whole update, so triggerActiveTalkerList gets no
				// partial list.
				if(st==null){return;}

				st.setPinned(jsonObj.getBoolean("pinned"));
				String clientID = jsonObj.getString("clientId");
				for(int j = 0; j<userList.length(); j++){
					JSONObject userObj = userList.getJSONObject(j);
					if(userObj.getString("clientId").equalsIgnoreCase(clientID)){
						st.mAudioActive = userObj.getBoolean("audioMuted");
					}

				}
				st.mClientId = clientID;
				st.setMediaType(mediatype);
				st.setAudioOnlyStream(getAudioOnly(mediatype));
				String name = jsonObj.getString("name");
				String videoMuteReason = jsonObj.getString("reason");

				// "bw" maps to a fixed bandwidth message, an empty reason stays empty, and any
				// other value is treated as the name of whoever muted the video.
				if(videoMuteReason.equalsIgnoreCase("bw")){
					videoMuteReason = "Video muted due to low bandwidth";
				}else if(!videoMuteReason.equalsIgnoreCase("")){
					videoMuteReason = "Video muted by "+videoMuteReason;
				}

				String videoAspectRatio = jsonObj.optString("videoaspectratio");
				st.getAttributes().put("name",name);
				st.setName(name);
				st.setReasonForMuteVideo(videoMuteReason);
				st.setVideoAspectRatio(videoAspectRatio);
				// The server flag means muted, so it is inverted here.
				st.mVideoActive = !(jsonObj.getBoolean("videomuted"));
				atlArray.add(st);
			}
			triggerActiveTalkerList(atlArray);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private boolean getAudioOnly(String mediatype) {
		// Matching ignores case; any other media type counts as not audio-only.
		if(mediatype.equalsIgnoreCase("audio") || mediatype.equalsIgnoreCase("audioOnly"))
			return true;
		else
			return false;
	}

	//Disabling audio in a room
	protected void disableAudio() {
		mEnxUtilityManager.d(EnxConstant.LogId,"disableAudio from onAudioFocusChange");
		if (publishedStream != null && publishedStream.getMedia()!=null && publishedStream.getMedia().audioTracks.size() >0) {
			try {
				// The local track is touched only when eventState exists. If a self_mute_audio
				// state is recorded, it is changed only when that state is an unmuted one, so a
				// mic the user muted stays as the user left it.
				if (eventState != null) {
					if (eventState.has("self_mute_audio")) {
						if (eventState.getString(

								"self_mute_audio").equalsIgnoreCase
								("self_unmute_audio") || eventState.getString("self_mute_audio").equalsIgnoreCase("self_unmuted_audio")) {
							publishedStream.getMedia().audioTracks.get(0).setEnabled(false);
						}
					} else {
						publishedStream.getMedia().audioTracks.get(0).setEnabled(false);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// Remote audio is switched off only when the local stream has an audio track. Only the
			// first track of each stream is changed.
			for(Map.Entry<String,EnxStream> entry : mRemoteStream.entrySet()) {

				EnxStream stream = (EnxStream)entry.getValue();
				if (stream.getMedia()!=null && stream.getMedia().audioTracks != null && stream.getMedia().audioTracks.size() >0) {
					stream.getMedia().audioTracks.get(0).setEnabled(false);
				}
			}
		}

	}

	//Enabling audio in a room
	protected void enableAudio() {
		mEnxUtilityManager.d(EnxConstant.LogId,"enableAudio from onAudioFocusChange");
		if (publishedStream != null && publishedStream.getMedia()!=null && publishedStream.getMedia().audioTracks.size() >0) {
			try {
				if (eventState != null) {
					if (eventState.has("self_mute_audio")) {
						if (eventState.getString(

								"self_mute_audio").equalsIgnoreCase
								("self_unmute_audio") || eventState.getString("self_mute_audio").equalsIgnoreCase("self_unmuted_audio")) {
							publishedStream.getMedia().audioTracks.get(0).setEnabled(true);
						}
					} else {
						publishedStream.getMedia().audioTracks.get(0).setEnabled(true);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			for(Map.Entry<String,EnxStream> entry : mRemoteStream.entrySet()) {

				EnxStream stream = (EnxStream)entry.getValue();
				if (stream.getMedia() != null && stream.getMedia().audioTracks != null && stream.getMedia().audioTracks.size() >0) {
					stream.getMedia().audioTracks.get(0).setEnabled(true);
				}
			}



		}

	}

	//Closes the given stream
	private void removeStream(EnxStream stream) {
		stream.onClosing();
	}

	//Creating a video capturer
	private VideoCapturer getVideoCapturer() {
		VideoCapturer videoCapturer = null;
		try {
			// The false argument asks Camera1 to deliver frames as byte buffers, not textures.
			videoCapturer = createCameraCapturer(new Camera1Enumerator(false));
			mEnxUtilityManager.d(EnxConstant.LogId,"Creating capturer using camera1 API.");
		} catch (Exception e) {
			mEnxUtilityManager.d(EnxConstant.LogId,"Creating capturer using camera1 API."+e.getMessage());
			e.printStackTrace();
		}
		return videoCapturer;
	}
	
	//Creating a camera capturer
	private VideoCapturer createCameraCapturer(CameraEnumerator enumerator) {
		final String[] deviceNames = enumerator.getDeviceNames();

		// First, try to find front facing camera
		mEnxUtilityManager.d(EnxConstant.LogId,"Looking for front facing cameras.");
		// Front cameras are tried first. Back or other cameras are used only when no front
		// capturer can be created.
		for (String deviceName : deviceNames) {
			if (enumerator.isFrontFacing(deviceName)) {
				mEnxUtilityManager.d(EnxConstant.LogId,"Creating front facing camera capturer.");
				CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if (videoCapturer != null) {
					return videoCapturer;
				}
			}
		}

		// Front facing camera not found, try something else
		mEnxUtilityManager.d(EnxConstant.LogId,"Looking for other cameras.");
		for (String deviceName : deviceNames) {
			if (!enumerator.isFrontFacing(deviceName)) {
				mEnxUtilityManager.d(EnxConstant.LogId,"Creating other camera capturer.");
				CameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, null);

				if (videoCapturer != null) {
					return videoCapturer;
				}
			}
		}

		throw new RuntimeException("Failed to open capturer");
	}
	
	//Mutes or unmutes the video track of the published stream
	private void requestToMuteVideo(boolean status){

		// status true disables the first video track, false enables it. The single-thread executor
		// applies requests in call order. A stream without a video track only logs the exception.
		if(!status) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try{
						if(publishedStream.getMedia()!=null) {
							publishedStream.getMedia().videoTracks.get(0).setEnabled(true);

						}
					}catch (Exception e){
						mEnxUtilityManager.d(EnxConstant.LogId,"MuteUnMuteVideo: "+e);
					}
					}


			});
		}else{
			executor.execute(new Runnable() {
				@Override
				public void run() {
					try {
						if(publishedStream.getMedia()!=null) {
							publishedStream.getMedia().videoTracks.get(0).setEnabled(false);

						}
					}catch (Exception e){
						mEnxUtilityManager.d(EnxConstant.LogId,"MuteUnMuteVideo: "+e);
					}
				}
			});
		}


	}
	 
	/**
	 * Returns the line number containing "m=audio|video", or -1 if no such line exists.
	 */
	private static int findMediaDescriptionLine(boolean isAudio, String[] sdpLines) {
		// The trailing space makes the match cover the whole media keyword. Only the first
		// matching line is returned.
		final String mediaDescription = isAudio ? "m=audio " : "m=video ";
		for (int i = 0; i < sdpLines.length; ++i) {
			if (sdpLines[i].startsWith(mediaDescription)) {
				return i;
			}
		}
		return -1;
	}
	
	private static String joinString(
			Iterable<? extends CharSequence> s, String delimiter, boolean delimiterAtEnd) {
		    Iterator<? extends CharSequence> iter = s.iterator();
		    // An empty input gives "", even when delimiterAtEnd is true.
		    if (!iter.hasNext()) {
		      return "";
		    }
		    StringBuilder buffer = new StringBuilder(iter.next());
		    while (iter.hasNext()) {
		      buffer.append(delimiter).append(iter.next());
		    }
		    if (delimiterAtEnd) {
		      buffer.append(delimiter);
		    }
		    return  buffer.toString();
	}
	
	//Moves the preferred payload types to the front of the media description line
	private static String movePayloadTypesToFront(List<String> preferredPayloadTypes, String mLine) {
			    // The format of the media description line should be: m=<media> <port> <proto> <fmt> ...
			    final List<String> origLineParts = Arrays.asList(mLine.split(" "));
			    // Three parts or fewer means the line lists no payload types, and null tells the
			    // caller to leave the SDP unchanged.
			    if (origLineParts.size() <= 3) {
			      return null;
			    }
			    final List<String> header = origLineParts.subList(0, 3);
			    final List<String> unpreferredPayloadTypes =
			        new ArrayList<String>(origLineParts.subList(3, origLineParts.size()));
			    // Example: "m=video 9 UDP/TLS/RTP/SAVPF 96 97 98" with preferred [98] becomes
			    // "m=video 9 UDP/TLS/RTP/SAVPF 98 96 97".
			    unpreferredPayloadTypes.removeAll(preferredPayloadTypes);
			    // Reconstruct the line with |preferredPayloadTypes| moved to the beginning of the
			    // payload types.
			    final List<String> newLineParts = new ArrayList<String>();
			    newLineParts.addAll(header);
			    newLineParts.addAll(preferredPayloadTypes);
			    newLineParts.addAll(unpreferredPayloadTypes);
			    return joinString(newLineParts, " ", false /* delimiterAtEnd */);
	 }
	
	 private static String preferCodec(String sdp, String codec, boolean isAudio) {
			    final String[] lines = sdp.split("\r\n");
			    final int mLineIndex = findMediaDescriptionLine(isAudio, lines);
			    if (mLineIndex == -1) {
			      return sdp;
			    }
			    // A list with the payload types of |codec|, stored as strings.
			    final List<String> codecPayloadTypes = new ArrayList<String>();
			    // a=rtpmap:<payload type> <encoding name>/<clock rate> [/<encoding parameters>]
			    final Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + codec + "(/\\d+)+[\r]?$");
			    for (int i = 0; i < lines.length; ++i) {
			      Matcher codecMatcher = codecPattern.matcher(lines[i]);
			      if (codecMatcher.matches()) {
 			        if(codecMatcher.group(1).trim().contains("H264")){
 			        	codecPayloadTypes.add(codecMatcher.group(1));
 			        }
			      }
			    }
			    if (codecPayloadTypes.isEmpty()) {
			      return sdp;
			    }
			    
			    final String newMLine = movePayloadTypesToFront(codecPayloadTypes, lines[mLineIndex]);
			    if (newMLine == null) {
			      return sdp;
			    }
			     lines[mLineIndex] = newMLine;
			    // The rejoined SDP ends with CRLF, as each line is followed by the delimiter.
			    return joinString(Arrays.asList(lines), "\r\n", true /* delimiterAtEnd */);

	}

	private void closePeersDuringReconnect(){
		List<String> keyList = new ArrayList<>();
		// keyset is a live view of mRemoteStream. After the removals below, its size counts the
		// streams still present.
		Set<String> keyset = mRemoteStream.keySet();
		// Keys are gathered first and removed in a second pass, after the removed-stream events
		// have fired.
		for(String key:keyset){
			EnxStream enxStream = mRemoteStream.get(key);
			if(enxStream!=null && enxStream.pc!=null){
				mEnxUtilityManager.d(EnxConstant.LogId,"closePeersDuringReconnect: "+enxStream.pc.iceConnectionState());
				if(enxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.DISCONNECTED || enxStream.pc.iceConnectionState() == PeerConnection.IceConnectionState.FAILED) {
					triggerStreamRemoved(enxStream,key);
					keyList.add(key);
				}
			}
		}
		mEnxUtilityManager.d(EnxConstant.LogId, "KeyList Size: "+keyList.size());
		for( int i=0; i<keyList.size(); i++){
			if(mRemoteStream != null && mRemoteStream.size() > 0){
				EnxStream enxStream = mRemoteStream.get(keyList.get(i));
				if(enxStream !=null && enxStream.mEnxPlayerView != null){
					// The player view is released and cleared before the stream is dropped from
					// the map.
					enxStream.mEnxPlayerView.release();
					enxStream.mEnxPlayerView.clearImage();
					enxStream.mEnxPlayerView = null;
				}
				mRemoteStream.remove(keyList.get(i));
			}

		}
		mEnxUtilityManager.d(EnxConstant.LogId, "Keyset Size: "+keyset.size());
		// No remote streams remain. The local stream is unpublished, the socket is closed, and a
		// fresh reconnect starts only if the network is up.
		if(keyset.size() == 0){

			if(mRemoteStream != null){
				if(mRemoteStream.size() > 0 ){
					mRemoteStream.clear();
				}
				mEnxUtilityManager.d(EnxConstant.LogId, "remoteStream cleared : "+mRemoteStream.size());

			}
			mEnxUtilityManager.d(EnxConstant.LogId, "local stream unpublishing : "+ mLocalStream.size());
			if(mLocalStream.size() > 0) {
				unpublish();
				// The state moves to kConnecting only when a local stream was published.
				mState = "kConnecting";

			}
			if(enxSignaling != null){
				enxSignaling.disconnect();
				enxSignaling.closeSocket();
			}
			if(reConnectTimer !=null) {
				reConnectTimer.cancel();
				reConnectTimer = null;
			}
			if(EnxUtils.isNetworkAvailable(mActivity))
				triggerReconnect(0);
			else {
				onConnectionLostInRoom();
				onRoomErrorInRoom(getCustomJsonObject("Network disconnected", 1161, "Network Not responding"), 0);
			}
		}else{
			closePeersDuringReconnect += 1;
			// The test is equality, so the reconnect failure is reported once, on the 50th call
			// that still finds remote streams.
			if(closePeersDuringReconnect == 50){
				if (reConnectTimer !=null) {
					reConnectTimer.cancel();
					reConnectTimer = null;
				}
				onRoomErrorInRoom(getCustomJsonObject("Network disconnected", 5087,
						"Failed to reconnect Server"),0);
			}
		}
	}


	/*
	 * Room controller that receives signaling callbacks and owns the local publish peer connection and
	 * the canvas, annotation and screen-share streams built on the shared factory.
	 */
    private MediaConstraints makePcConstraints() {
        final MediaConstraints mediaConstraint = new MediaConstraints();
        mediaConstraint.optional.add(
                new MediaConstraints.KeyValuePair("RtpDataChannels", "true"));
        mediaConstraint.optional.add(
                new MediaConstraints.KeyValuePair("EnableDtlsSrtp", "true"));
        mediaConstraint.optional.add(
                new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
        return mediaConstraint;
    }

    // True only when audio, video and data are all boolean values
    private boolean checkTypeValue(JSONObject options) {
        try {
            Object audio = options.get("audio");
            Object video = options.get("video");
            Object data = options.get("data");
            if (audio instanceof Boolean && video instanceof Boolean && data instanceof Boolean) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A null token is ignored. A repeat call is dropped only while the state is still
     * kUninitialized after an earlier call; any other state moves back to kConnecting and
     * reconnects.
     */
    protected void setToken(String sToken) {
        mEnxUtilityManager.d(EnxConstant.LogId, "reconnect token received");
        if (sToken != null) {
            if (mState.equalsIgnoreCase("kUninitialized") && isSetTokenCalled) {
                return;
            }
            isSetTokenCalled = true;
            mState = "kConnecting";
            if (enxSignaling != null) {
                enxSignaling.connectSignaling(sToken, serverAdvancedOptions);
            }
        }
    }
    /**
     * Silently does nothing when the stream or the factory is null. A stream with no audio, video
     * or data is rejected with 5015 and still marks subscribedDone so waiting logic can move on.
     */
    private void doPublish(EnxStream localStream, String type) {
        if (localStream == null) {
            return;
        }
        try {
            if (sFactory == null) return;
            if (!mAudio && !mVideo && !mData) {
                reportEventError("Method Call not permitted", 5015, "Publishing a Stream  without Audio, Video or Data Track is not permitted");
                reportErrorEventLogs("5015", "event_stream_publish_failed", "You are publishing a stream with no audio, no video and no data");
                subscribedDone = true;
                return;
            }

            if (type.equalsIgnoreCase("publish")) {
                eventState.put("publish", "publish_in_progress");
            }
            makePcConstraints();

            pcObsPublish = new MyPcObserver(new VCXSdpObserver(localStream, type), localStream, true, pc_local);
            PeerConnection.RTCConfiguration rtcConfig = new PeerConnection.RTCConfiguration(mIceServers);
            // Keeps gathering candidates after the first set so network changes can produce new
            // paths.
            rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            if (isForceTurn) {
                // Restricts ICE to relay candidates only, so the connection fails if no TURN
                // server is reachable.
                rtcConfig.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
            }
            pc_local = sFactory.createPeerConnection(rtcConfig,  pcObsPublish);
            // The stream must be added before initLocal, which starts SDP work through the
            // observer's callbacks.
            pc_local.addStream(localStream.getMedia());
            localStream.initLocal(pc_local, pcObsPublish.getSdpObserver());
            setPublisherResolution();
            mEnxUtilityManager.d(EnxConstant.LogId,  "Publishing Stream:");
        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId,  "Publishing Stream: Failed" + e.getMessage());
            reportErrorEventLogs("5015", "event_stream_publish_failed", "Publishing Stream: Failed");
        }
    }

    /**
     * The argument is in kbps and setBitrate takes bps, e.g. 1500 becomes 1,500,000 for both
     * current and max; the floor comes from getMinBandwidth.
     */
    private void updateBitRate(int mSelfMaxBW) {
        if (pc_local != null) {
            pc_local.setBitrate(getMinBandwidth(), mSelfMaxBW * 1000, mSelfMaxBW * 1000);
        }
    }

    /**
     * 120000 bps for HD or SD (any case), 80000 bps for every other value. quality must be
     * non-null here.
     */
    private int getMinBandwidth() {
        int minBandwidth = 80000;
        if (!quality.equalsIgnoreCase("HD") && !quality.equalsIgnoreCase("SD")) {
            minBandwidth = 80000;
        } else {
            minBandwidth = 120000;
        }
        return  minBandwidth;
    }



    /**
     * Sends the new ceiling to the server as an advanced option with a floor of 0. A null
     * publishedStream throws inside the try and is only printed.
     */
    private void notifyServerWithUserBW(int bitRate) {
        try {
            JSONObject  o = new JSONObject();
            o.put("id", "publisher-video-bw-update");
            o.put("streamId", publishedStream.getId());
            o.put("max", bitRate);
            o.put("min", 0);
            JSONArray a  = new JSONArray();
            a.put(o);
            if (enxSignaling != null) {
                // Cleared before the call so this request goes through as a fresh advanced-options
                // update.
                isAdvancedOptions = false;
                setAdvancedOptions(a, mEnxAdvancedOptionsObserver);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * All four keys must be present or 5113 is reported. The flag is set even for a null config or
     * one that fails parsing.
     */
    protected void updateConfiguration(JSONObject config) {
        try {
            updateConfigureOption = true;
            if (config != null) {
                if (config.has("maxVideoBW") && config.has("minVideoBW") &&
                        config.has("maxAudioBW") && config.has("minAudioBW")) {

                    String maxVideoBW = config.getString("maxVideoBW");
                    String minVideoBW = config.getString("minVideoBW");
                    String maxAudioBW = config.getString("maxAudioBW");
                    String minAudioBW = config.getString("minAudioBW");

                    // With no canvas or screen share active, the stored self limit wins. Otherwise
                    // the lower of the configured and server maxima applies, e.g. config 800 and
                    // server 500 gives 500.
                    if (canvasJsonObject == null && screenSharedJsonObject == null) {
                        updateBitRate(mSelfMaxBW);
                    } else {
                        // A non-numeric value throws NumberFormatException, caught below, so no
                        // bitrate or resolution change happens.
                        int selfMaxVideoBW = Integer.parseInt(maxVideoBW);
                        if (selfMaxVideoBW >= mServerMaxVideoBW) {
                            updateBitRate(mServerMaxVideoBW);
                        } else {
                            updateBitRate(selfMaxVideoBW);
                        }
                    }
                    setServerResolution(Integer.valueOf(maxVideoBW));

                } else {
                    reportEventError("Invalid Stream Configuration " , 5113, "Failed to update Stream with invalid configuration parameter passed");
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Order matters: the renderer is detached before its view is cleared and released, then the
     * media and sources are disposed.
     */
    private void doStopCanvas() {
        if(canvasStream != null && canvasStream.mEnxPlayerView != null) {
            canvasStream.detachRenderer();
            canvasStream.mEnxPlayerView.clearImage();
            canvasStream.mEnxPlayerView.release();
            canvasStream.mEnxPlayerView = null;
        }
        // canvasStream is cleared only when it still holds media.
        if (canvasStream != null && canvasStream.getMedia() != null) {
            canvasStream.getMedia().dispose();
            canvasStream = null;
        }
        if (mCanvasAudioSource != null) {
            mCanvasAudioSource.dispose();
            mCanvasAudioSource = null;
        }

        if (mCanvasVideoCapturer != null) {
            mCanvasVideoCapturer.dispose();
        }
        mCanvasVideoCapturer = null;

        if (mCanvasVideoSource != null) {
            mCanvasVideoSource.dispose();
        }
        mCanvasVideoSource = null;
        // Resets the projection result so a later share cannot reuse an earlier permission grant.
        mMediaProjectionResultCode = -1;
        mMediaProjectionResultData = null;
    }

    /**
     * Publishes a view as video. The capturer is a no-op shell; frames are pushed straight into
     * the source's CapturerObserver by the timer below.
     */
    private EnxStream startTakingViewScreenShot(View view) {

        // Create MediaConstraints - Will be useful for specifying video and audio constraints.
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "true"));
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        canvasMediaStream = (sFactory) .createLocalMediaStream("ARDAMS");
        VideoCapturer localVideoCapturer = new VideoCapturer() {
            @Override
            public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
            }

            @Override
            public void startCapture(int width, int height, int fps) {
            }

            @Override
            public void stopCapture() throws InterruptedException {
            }

            @Override
            public void changeCaptureFormat(int width, int height, int fps) {

            }

            @Override
            public void dispose() {

            }

            @Override
            public boolean isScreencast() {
                return false;
            }
        };
        try {
            canvasSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EnxEglBased.getInstance().getEglBaseContext());
            VideoSource canvasVideoSource = (sFactory).createVideoSource(localVideoCapturer.isScreencast());
            localVideoCapturer.initialize(canvasSurfaceTextureHelper, (Context)mActivity, canvasVideoSource.getCapturerObserver());
            localVideoCapturer.startCapture(1920, 1080, mFrameRate);
            capturerObserver = canvasVideoSource.getCapturerObserver();
            canvasMediaStream.addTrack((sFactory).createVideoTrack("ARDAMSv0", canvasVideoSource));
            if (mAudio) {
                audioSource = (sFactory).createAudioSource(audioConstraints);
                canvasMediaStream.addTrack((sFactory).createAudioTrack("ARDAMSa0", audioSource));
            }
            canvasStream = new EnxStream("", mData, true, false, false, true, "canvas", "notify-break-recover", 320, 180, 1920,
                    1080, mAudioMuted, mVideoMuted, null, enxSignaling, mEnxStreamObserver);
            canvasStream.setLocal(true);
            canvasStream.setMedia(canvasMediaStream);
            canvasStream.enxRoom = this;
            publishCanvas(canvasStream, "canvas");

            EnxPlayerView localVideoView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_BALANCED, true);
            canvasStream.attachRenderer(localVideoView);
            Timer timer = null;
            start = System.nanoTime();
            // Must precede the first onFrameCaptured so the source accepts frames.
            capturerObserver.onCapturerStarted(true);
            int textures[] = new int[1];
            //generate an texture identifier
            GLES20.glGenTextures(1, textures, 0);
            yuvConverter = new YuvConverter();
            // Wraps the generated texture; every frame is converted from this same texture id.
            buffer = new TextureBufferImpl(300, 300, VideoFrame.TextureBuffer.Type.RGB, textures[0], new Matrix(), canvasSurfaceTextureHelper.getHandler(), yuvConverter, null);

            timer = new Timer();
            canvasTimer = timer;
            // First frame at once, then one every 3000 ms, about 0.33 fps.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Skips the tick while no activity is attached.
                    if(mActivity == null){
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Views are drawn on the UI thread; the GL upload is then posted to
                            // the helper's thread, where its EGL context is current.
                            bitmap =getBitmapFromView(view);

                            canvasSurfaceTextureHelper.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // With a null bitmap, the texture's previous contents are
                                    // converted and sent again.
                                    if (bitmap != null) {
                                        //Bind texture in opengl
                                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                                        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                                        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                                    }
                                    VideoFrame.I420Buffer i420Buf = yuvConverter.convert(buffer);
                                    long frameTime = System.nanoTime() - start;
                                    // Rotation 180; the timestamp is nanoseconds since capture
                                    // started.
                                    VideoFrame videoFrame = new VideoFrame(i420Buf, 180, frameTime);
                                    capturerObserver.onFrameCaptured(videoFrame);

                                }
                            });
                        }
                    });
                }
            }, 0, 3000);


        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId, e.getMessage());
            return null;
        }
        return canvasStream;
    }


    /**
     * createBitmap throws IllegalArgumentException when the view has zero width or height, e.g.
     * before layout.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);

        view.draw(canvas);
        return returnedBitmap;
    }

    private Bitmap getBitmapFromView(View view, int color) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // Fills the background first, so transparent parts of the view take this colour.
        canvas.drawColor(color);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * The stream's player view becomes the capture source. Only one canvas may run; while
     * localCanvasStarted is set, 5105 is reported instead.
     */
    private void startCanvas(EnxStream inputStream) {
        if(inputStream == null) {
            return;
        }
        if(!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if(isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }
        if(startAnnotationSharing) {
            reportEventError("In process to start Annotation", 5104, "Wait for completion of previous Annotation  before starting another");
        }
        if(!localCanvasStarted) {
            annotationSharingStream = inputStream;
            canvasStream = startTakingScreenShot();
        } else {
            reportEventError("Canvas Streaming is in progress", 5105, "Wait for completion of previous canvas streaming  before retrying");
        }
    }

    /**
     * Frames here are not timer driven: each captured screenshot requests the next through
     * OnCapturedView.
     */
    private EnxStream startTakingScreenShot() {
        // Create MediaConstraints - Will be useful for specifying video and audio constraints.
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "true"));
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        canvasMediaStream = (sFactory) .createLocalMediaStream("ARDAMS");
        VideoCapturer localVideoCapturer = new VideoCapturer() {
            @Override
            public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
            }

            @Override
            public void startCapture(int width, int height, int fps) {
            }

            @Override
            public void stopCapture() throws InterruptedException {
            }

            @Override
            public void changeCaptureFormat(int width, int height, int fps) {

            }

            @Override
            public void dispose() {

            }

            @Override
            public boolean isScreencast() {
                return false;
            }
        };
        try {
            canvasSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EnxEglBased.getInstance().getEglBaseContext());
            VideoSource canvasVideoSource = (sFactory).createVideoSource(localVideoCapturer.isScreencast());
            localVideoCapturer.initialize(canvasSurfaceTextureHelper, (Context)mActivity, canvasVideoSource.getCapturerObserver());
            localVideoCapturer.startCapture(1280, 720, 5);
            capturerObserver = canvasVideoSource.getCapturerObserver();
            canvasMediaStream.addTrack((sFactory).createVideoTrack("ARDAMSv0", canvasVideoSource));
            if (mAudio) {
                audioSource = (sFactory).createAudioSource(audioConstraints);
                canvasMediaStream.addTrack((sFactory).createAudioTrack("ARDAMSa0", audioSource));
            }
            canvasStream = new EnxStream("", mData, true, false, false, true, "annotation", "notify-break-recover", 320, 180, 1280,
                    720, mAudioMuted, mVideoMuted, null, enxSignaling, mEnxStreamObserver);
            canvasStream.setLocal(true);
            canvasStream.setMedia(canvasMediaStream);
            canvasStream.enxRoom = this;
            publishCanvas(canvasStream, "annotation");

            EnxPlayerView localVideoView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_BALANCED, true);
            canvasStream.attachRenderer(localVideoView);
            start = System.nanoTime();
            capturerObserver.onCapturerStarted(true);
            int textures[] = new int[1];
            //generate an texture identifier
            GLES20.glGenTextures(1, textures, 0);
            yuvConverter = new YuvConverter();
            buffer = new TextureBufferImpl(300, 300, VideoFrame.TextureBuffer.Type.RGB, textures[0], new Matrix(), canvasSurfaceTextureHelper.getHandler(), yuvConverter, null);
            // annotationSharingStream and its player view must be non-null, or the exception path
            // returns null.
            annotationSharingStream.mEnxPlayerView.captureScreenShot(this::OnCapturedView);

        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId, e.getMessage());
            return null;
        }
        return canvasStream;
    }

    /**
     * Callback for each screenshot of the annotation view; also re-arms the capture loop.
     */
    public void OnCapturedView(Bitmap bitmapIn) {
        Bitmap bitmapOut = Bitmap.createBitmap(bitmapIn.getWidth(), bitmapIn.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapOut);
        // YUV has no alpha, so the image is composited onto white to send transparent areas as
        // white.
        canvas.drawRGB(255, 255, 255);
        canvas.drawBitmap(bitmapIn, 0, 0, null);
        // The upload and conversion run on the helper's thread, which owns the GL context and the
        // texture.
        canvasSurfaceTextureHelper.getHandler().post(() -> {
                //Bind texture in opengl
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmapOut, 0);
                VideoFrame.I420Buffer i420Buf = yuvConverter.convert(buffer);
                long frameTime = System.nanoTime() - start;
                VideoFrame videoFrame = new VideoFrame(i420Buf, 180, frameTime);
                capturerObserver.onFrameCaptured(videoFrame);
        });

        // The loop continues only while localCanvasStarted is true; clearing it stops the chain
        // after the frame in flight.
        if(localCanvasStarted) {
            annotationSharingStream.mEnxPlayerView.captureScreenShot(this::OnCapturedView);
        }
    }

    private void createAnnotationSharingBar() {
        mEnxAnnotationSharingBar = new EnxAnnotationBar(mActivity,new EnxAnnotationBar.ScreenSharingBarListener() {
            @Override
            public void onClose() {
            }
        });


        // An application panel sits above the activity window; FLAG_NOT_FOCUSABLE leaves key input
        // with the activity.
        wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 0;
        wm.addView(mEnxAnnotationSharingBar, params);
    }

    /**
     * mActivity must be a FragmentActivity, or the cast throws ClassCastException.
     */
    private void createScreenSharePublisher() {
        mEnxScreensharingFragment = EnxAnnotationFragment.newInstance();
        ((FragmentActivity) mActivity).getSupportFragmentManager()
                .beginTransaction()
                .add(mEnxScreensharingFragment, "screensharing-fragment")
                .commit();
        // commit() runs asynchronously, so the listener is in place before the fragment goes
        // through its lifecycle.
        mEnxScreensharingFragment.setListener(screenshareListener);
    }

    /**
     * intent and mResultCode are the screen-capture permission result passed to
     * createScreenCapturer.
     */
    private void startScreenSharePublisher(Intent intent, int mResultCode) {
        // Create MediaConstraints - Will be useful for specifying video and audio constraints.
        MediaConstraints audioConstraints = new MediaConstraints();
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "true"));
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", "true"));
        audioConstraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "true"));
        canvasMediaStream = (sFactory).createLocalMediaStream("ARDAMS");

        mCanvasVideoCapturer = createScreenCapturer(intent, mResultCode);

        try {
            // This helper is local; the field used by the bitmap capture paths is left unchanged.
            SurfaceTextureHelper canvasSurfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", EnxEglBased.getInstance().getEglBaseContext());
            mCanvasVideoSource = (sFactory).createVideoSource(mCanvasVideoCapturer.isScreencast());
            mCanvasVideoCapturer.initialize(canvasSurfaceTextureHelper, (Context) mActivity, mCanvasVideoSource.getCapturerObserver());
            mCanvasVideoCapturer.startCapture(1920, 1080, 5);
            canvasMediaStream.addTrack((sFactory).createVideoTrack("ARDAMSv0", mCanvasVideoSource));

            if (mAudio) {
                mCanvasAudioSource = (sFactory).createAudioSource(audioConstraints);
                canvasMediaStream.addTrack((sFactory).createAudioTrack("ARDAMSa0", mCanvasAudioSource));
            }
            canvasStream = new EnxStream("", false, true, false, true, false, "",
                    "notify-break-recover", 320, 180, 1920, 1080,
                    false, false, null, enxSignaling, mEnxStreamObserver);
            canvasStream.setLocal(true);
            canvasStream.setMedia(canvasMediaStream);
            canvasStream.enxRoom = this;
            publishCanvas(canvasStream, "screenshare");
            // Reached only when publishCanvas returns without throwing.
            eventState.put("annotations", "screenshare_started");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


	/*
	 * A room session: it owns the peer connection factory, local, canvas and remote peer connections,
	 * signaling and observers. destroyAllObject releases the media and connections, and
	 * destroyAllObservers drops the callbacks.
	 */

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

        if (canvasTimer != null) {
            canvasTimer.cancel();
            canvasTimer = null;
        }
        // A proximity wake lock taken while the sensor read near is not left held after the room.
        if (wl != null && wl.isHeld()) {
            wl.release();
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
                // The process lifecycle takes observers on the main thread only, and a disconnect
                // runs on a timer thread.
                final EnxAppLifeCycleObserver observer = mEnxAppLifecycleObserver;
                new Handler(Looper.getMainLooper()).post(() -> ProcessLifecycleOwner.get().getLifecycle().removeObserver(observer));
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





    /**
     * Runs once, 5000 ms after scheduling, so the stats reflect an established connection. It
     * reads stats from pc_local, records the active candidate pair's addresses and emits the
     * publish-success log. The timer is cancelled and cleared only after a log has been emitted.
     * Nothing happens when publishTimer is null.
     */
    private void sendPublishLogs()
    {
        if (publishTimer != null) {
            publishTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    pc_local.getStats(new StatsObserver() {
                        @Override
                        public void onComplete(StatsReport[] statsReport) {
                            parseStatReports(statsReport);
                            if (enxSignaling != null) {
                                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamPublishSuccess(EnxRoom.this, sendNegotiatedCodec(), googRemoteAddress, googLocalAddress, externalIp));
                                publishTimer.cancel();
                                publishTimer=null;
                            }
                        }
                    }, null);
                }
            }, 5000);
        }
    }

    /**
     * Same flow as the publish log, but the subscribe timer is shared across subscriptions. Only a
     * call with subscribedDone true cancels and clears it, so earlier calls must pass false to let
     * later tasks still run. Once the timer is cleared, further calls schedule nothing.
     */
    private void sendSubscribeLogs(final PeerConnection peerConnection, final String streamId, final boolean subscribedDone)
    {
        if (subscribeTimer != null) {
            subscribeTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // A subscription without a connection is skipped without logging.
                    if (peerConnection == null)
                        return;
                    peerConnection.getStats(new StatsObserver() {
                        @Override
                        public void onComplete(final StatsReport[] statsReport) {
                            parseStatReports(statsReport);
                            if (enxSignaling != null) {
                                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamSubscribeSuccess(EnxRoom.this, streamId, sendNegotiatedCodec(), googRemoteAddress, googLocalAddress, externalIp));
                                if (subscribeTimer != null && subscribedDone)
                                {
                                    subscribeTimer.cancel();
                                    subscribeTimer = null;
                                }
                            }
                        }
                    }, null);
                }
            }, 5000);
        }
    }
    /**
     * With duplicate value names, the later value wins.
     */
    private Map<String, String> getReportMap(StatsReport report) {
        Map<String, String> reportMap = new HashMap<String, String>();
        for (StatsReport.Value value : report.values) {
            reportMap.put(value.name, value.value);
        }

        return reportMap;
    }

    /**
     * Only a candidate pair whose googActiveConnection is "true" updates the addresses. Without
     * one, the previous values stay.
     */
    private void parseStatReports(StatsReport[] statsReport)
    {
        for (StatsReport r : statsReport) {

            //for sending the remote and local address
            if (r.type.equals("googCandidatePair")) {
                Map<String, String> metrics = getReportMap(r);
                String activeConnection = metrics.get("googActiveConnection");
                if (activeConnection != null && activeConnection.equals("true")) {

                    for (StatsReport.Value v : r.values) {
                        if (v.name.equalsIgnoreCase("googLocalAddress")){
                            if (v.value != null)
                                googLocalAddress = v.value.toString();
                        }

                        if (v.name.equalsIgnoreCase("googRemoteAddress")){
                            if (v.value != null)
                                googRemoteAddress = v.value.toString();
                        }
                    }
                }
            }
        }
    }

    /**
     * Audio is always reported as opus. On JSONException, whatever was added so far is returned.
     */
    private JSONObject sendNegotiatedCodec() {
        JSONObject jsonObject = new JSONObject();

        try {
            JSONObject audioObject = new JSONObject();
            audioObject.put("codec", "opus");
            jsonObject.put("audio", audioObject);

            JSONObject videoObject = new JSONObject();
            videoObject.put("codec", loggingVideoCodecName);
            jsonObject.put("video", videoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    /**
     * A user min or max size is kept only if its pixel area lies within [minWidth*minHeight,
     * maxWidth*maxHeight]. Otherwise it is replaced by the bound and an info event is raised. A
     * zero width or height counts as unset and takes the bound directly. Example: bounds
     * 320x240..1280x720 give areas 76800..921600. A user max of 1920x1080 (2073600) is out of
     * range and becomes 1280x720.
     */
    private void handleResolutions(int minWidth, int minHeight, int maxWidth, int maxHeight)
    {
        int availableMin = (minWidth * minHeight);
        int availableMax = (maxWidth * maxHeight);
        if(mMinWidth != 0 && mMinHeight != 0) {
            int mInitialMaxResolution = mMinWidth * mMinHeight;
            if (mInitialMaxResolution < availableMin || mInitialMaxResolution > availableMax) {
                mMinWidth = minWidth;
                mMinHeight = minHeight;
                reportEventInfo("user video resolution invalid range", 1184,"");
            }
        }
        else {
            mMinWidth = minWidth;
            mMinHeight = minHeight;
        }

        if(mMaxWidth != 0 && mMaxHeight != 0) {
            int mInitialMaxResolution = mMaxWidth * mMaxHeight;
            if (mInitialMaxResolution < availableMin || mInitialMaxResolution > availableMax) {
                mMaxWidth = maxWidth;
                mMaxHeight = maxHeight;
                reportEventInfo("user video resolution invalid range", 1184,"");
            }
        }
        else
        {
            mMaxWidth = maxWidth;
            mMaxHeight = maxHeight;
        }

        // Only the max width and server bandwidth feed the adaptation. The returned list is read
        // by position as width, height and frame rate, each parsed from its string form.
        EnxCaptureQualityController enxCaptureQualityController = new EnxCaptureQualityController();
        List<Object> out = enxCaptureQualityController.adaptOutputFormat(mMaxWidth, mServerMaxVideoBW);
        mMaxWidth = Integer.parseInt(out.get(0).toString());
        mMaxHeight = Integer.parseInt(out.get(1).toString());
        // The frame rate never drops here; it takes the larger of the current and adapted values.
        // It is capped at 23 only when isVideoResolution is set.
        if (isVideoResolution && Math.max(mFrameRate, Integer.parseInt(out.get(2).toString())) > 23)
            mFrameRate = 23;
        else
            mFrameRate = Math.max(mFrameRate, Integer.parseInt(out.get(2).toString()));

        // publishedStream must be set before this runs.
        publishedStream.mMinWidth = mMinWidth;
        publishedStream.mMinHeight = mMinHeight;
        publishedStream.mMaxWidth = mMaxWidth;
        publishedStream.mMaxHeight = mMaxHeight;

        // The stored limits apply even without a capture source; only the live source adjustment
        // is skipped.
        if(mVideoSource != null)
            mVideoSource.adaptOutputFormat(mMaxWidth, mMaxHeight, mFrameRate);
    }

    /**
     * Clamps the max size to the quality tier: HD 1280x720, SD 640x480, any other value 352x288.
     * Width and height are clamped independently, so a dimension already below the tier is kept.
     * The bandwidth adaptation then overwrites both. Only max limits reach the stream here. A
     * missing "quality" key throws, is caught, and leaves everything unchanged.
     */
    private void gettingPublishVideoQuality(JSONObject data)
    {
        try {
            quality= data.getString("quality");
            if(quality.equalsIgnoreCase("HD")){
                if(mMaxWidth > 1280)
                    mMaxWidth=1280;
                if(mMaxHeight > 720)
                    mMaxHeight=720;
            }else if(quality.equalsIgnoreCase("SD")){
                if(mMaxWidth > 640)
                    mMaxWidth=640;
                if(mMaxHeight > 480)
                    mMaxHeight=480;

            }else{
                if(mMaxWidth > 352)
                    mMaxWidth=352;
                if(mMaxHeight > 288)
                    mMaxHeight=288;
            }

            EnxCaptureQualityController enxCaptureQualityController=new EnxCaptureQualityController();
            List<Object> out = enxCaptureQualityController.adaptOutputFormat(mMaxWidth, mServerMaxVideoBW);

            mMaxWidth = Integer.parseInt(out.get(0).toString());
            mMaxHeight =Integer.parseInt(out.get(1).toString());

            if (isVideoResolution && Math.max(mFrameRate, Integer.parseInt(out.get(2).toString())) > 23)
                mFrameRate = 23;
            else
                mFrameRate = Math.max(mFrameRate, Integer.parseInt(out.get(2).toString()));

            publishedStream.mMaxWidth = mMaxWidth;
            publishedStream.mMaxHeight = mMaxHeight;

            if(mVideoSource != null)
                mVideoSource.adaptOutputFormat(mMaxWidth, mMaxHeight, mFrameRate);

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setEnxStreamEventInfo(String message, int errorcode, String data)
    {
        reportEventInfo(message, errorcode, data);

    }

    protected void setEnxStreamEventError(String message, int errorcode, String data)
    {
        reportEventError(message, errorcode, data);
    }

    /**
     * The observer is called on the UI thread. Without an activity the event is dropped. The
     * observer is checked when the runnable executes, so clearing it after posting suppresses
     * delivery.
     */
    private void reportEventError(final String message, final int errorCode, final String description) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null)
                        mEnxRoomObserver.onEventError(getCustomJsonObject(message, errorCode, description));
                }
            });
        }
    }

    private void reportEventInfo(final String message, final int errorCode, final String description) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null)
                        mEnxRoomObserver.onEventInfo(getInfoJsonObject(message, errorCode, description));
                }
            });
        }
    }

    /**
     * Creates eventState on first use, then rewrites only the publish and subscribe entries. Other
     * keys such as startrecord or self_mute_audio are kept. streams must be non-null. A JSON error
     * stops the loop, leaving subscribe unwritten.
     */
    private JSONObject createStateMechanismJsonObject()
    {
        if(eventState==null) {
            eventState = new JSONObject();
        }
        try {
            eventState.put("publish", "publish");
            JSONObject subObj = new JSONObject();
            for(int i=0;i<streams.length();i++) {
                subObj.put(streams.getJSONObject(i).getString("id"), "subscribe");
            }
            eventState.put("subscribe", subObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventState;
    }

    /**
     * Unlike createStateMechanismJsonObject, this needs eventState to exist already. Recording
     * restart and audio mute are applied before publish, so the stream goes out in its recorded
     * state. Any exception skips all later steps, including publish.
     */
    private void resetEventState() {
        try {
            eventState.put("publish", "publish");
            JSONObject subObj = new JSONObject();
            for(int i=0;i<streams.length();i++) {
                subObj.put(streams.getJSONObject(i).getString("id"), "subscribe");
            }
            eventState.put("subscribe",subObj);
            mEnxUtilityManager.d(EnxConstant.LogId,"resetEventState : "+eventState);

            // Both "recording" and "recording_in_progress" are reset to "startrecord" before
            // recording is started again.
            if(eventState.has("startrecord")){
                if(eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                    eventState.put("startrecord", "startrecord");
                    startRecord();
                }else if(eventState.getString("startrecord").equalsIgnoreCase("recording_in_progress")) {
                    eventState.put("startrecord", "startrecord");
                    startRecord();
                }
            }

            if(eventState.has("self_mute_audio") && eventState.getString("self_mute_audio").equalsIgnoreCase("hard_mute_audio"))
            {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", false);
                jsonObject.put("moderator","");
                jsonObject.put("moderatorId","");
                // The hard mute is replayed with status false and empty moderator fields.
                publishedStream.hardMuteAudioRemotely(true,jsonObject,"");
            }
            else if(eventState.has("self_mute_audio") && eventState.getString("self_mute_audio").equalsIgnoreCase("self_muted_audio"))
            {
                // The flag is set before muteAudio, so it is already true while that call runs.
                reconnect_Flag_SelfMute = true;
                publishedStream.muteAudio(true);
            }
            publish(publishedStream);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the presence of urlDetails.url is checked, not its value. A non-object urlDetails
     * throws and yields false.
     */
    private boolean validateLiveRecordingConfig(JSONObject configData) {
        try {
            if (configData.has("urlDetails")) {
                if (configData.getJSONObject("urlDetails").has("url")) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both rtmpDetails.rtmpUrl and urlDetails.url must be present; either missing yields false.
     */
    private boolean validateStreamingConfig(JSONObject object) {
        JSONObject rtmpDetails;
        JSONObject urlDetails;
        try {
            if (object.has("rtmpDetails") && object.has("urlDetails")) {
                rtmpDetails = object.getJSONObject("rtmpDetails");
                urlDetails = object.getJSONObject("urlDetails");
                if (rtmpDetails.has("rtmpUrl") && urlDetails.has("url")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //stats json parsing
    private JSONObject parseJsonStats(JSONObject response) {
        if(mRemoteStream == null && mRemoteStream.size() == 0)
        return null;
        // Groups statData.stats entries per stream id and hands each group to that stream's player
        // view. Returns id to entry array; on a parse error, what was gathered so far.
        JSONObject RootobjectStatData=new JSONObject();
        try {
            JSONArray statsArray = response.getJSONObject("statData").getJSONArray("stats");

            List<String> subStreamIds=new ArrayList<>();
            for (int j = 0; j < statsArray.length(); j++) {
                JSONObject subobj = statsArray.getJSONObject(j);
                if(subobj.has("subscriberStreamId")) {
                    subStreamIds.add(subobj.getString("subscriberStreamId"));
                }
            }

            // The LinkedHashSet drops duplicate ids and keeps first-seen order. The published id
            // is appended last unless already present.
            Set<String> hashIds = new LinkedHashSet<String>(subStreamIds);
            hashIds.add(publishedStream.getId());
            for (String s : hashIds) {
                JSONArray jsonArray=new JSONArray();
                for (int j = 0; j < statsArray.length(); j++) {
                    JSONObject subobj = statsArray.getJSONObject(j);
                    // An entry matching by subscriberStreamId is taken before the selfPubStat
                    // check. selfPubStat entries without that field go only to the published
                    // stream.
                    if(subobj.has("subscriberStreamId") && s.equalsIgnoreCase(subobj.getString("subscriberStreamId"))) {
                        jsonArray.put(subobj);
                    }else if(subobj.has("streamType") && subobj.getString("streamType").equalsIgnoreCase("selfPubStat")) {
                        if(s.equalsIgnoreCase(publishedStream.getId())) {
                            jsonArray.put(subobj);
                        }
                    }
                }
                JSONObject data1 = new JSONObject();
                data1.put(s, jsonArray);

                EnxStream enxStream;
                // Any id not in the remote map is treated as the published stream.
                if((enxStream = mRemoteStream.get(s)) != null) {
                    if (enxStream.mEnxPlayerView != null)
                        enxStream.mEnxPlayerView.setPlayerViewStats(data1);
                }else {
                    if (publishedStream.mEnxPlayerView != null)
                        publishedStream.mEnxPlayerView.setPlayerViewStats(data1);
                }
                RootobjectStatData.put(s, jsonArray);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        return RootobjectStatData;
    }

    /**
     * Every flag is required. getBoolean throws on the first missing or non-boolean key, and later
     * keys are left out. subscriptionJsonObject is still replaced in that case.
     */
    private void handleSubscription(JSONObject subscription) {
        try {
            subscriptionJsonObject = new JSONObject();
            subscriptionJsonObject.put("audio_video", subscription.getBoolean("audio_video"));
            subscriptionJsonObject.put("audio_only", subscription.getBoolean("audio_only"));
            subscriptionJsonObject.put("hd", subscription.getBoolean("hd"));
            subscriptionJsonObject.put("recording", subscription.getBoolean("recording"));
            subscriptionJsonObject.put("sip_outbound", subscription.getBoolean("sip_outbound"));
            subscriptionJsonObject.put("canvas", subscription.getBoolean("canvas"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs mActivity and mFacialExpressionActivity set, and the latter must be a FragmentActivity
     * or the cast throws. The fragment is added to the window's content view.
     */
    protected void startFacialExpression(){
        View view = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);

        enxFacialExpression=EnxFacialExpression.newInstance();
        enxFacialExpression.setEnxFacialExpressionObserver(mEnxFacialExpressionObserver, this);

        ((FragmentActivity) mFacialExpressionActivity).getSupportFragmentManager().beginTransaction().add(view.getId(), enxFacialExpression, "morphous-fragment").commit();

        // Captures the published view every second and keeps the latest frame as PNG bytes
        facialExpressionTimer = new Timer();
        // Starts at once and repeats every 1000 ms. EnxConstant.g_data holds only the latest
        // frame, overwritten on each capture. PNG is lossless, so the quality value 100 has no
        // effect.
        facialExpressionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Ticks before the player view exists are skipped; the timer keeps running.
                if (publishedStream != null && publishedStream.mEnxPlayerView != null) {
                    publishedStream.mEnxPlayerView.captureScreenShot(new EnxScreenShotObserver() {
                        @Override
                        public void OnCapturedView(Bitmap capturedImage) {
                                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                                capturedImage.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                                EnxConstant.g_data = outputStream.toByteArray();

                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Can be called repeatedly, since the timer is nulled after cancel. The fragment reference is
     * kept after removal.
     */
    protected void stopFacialExpression(){

        if(facialExpressionTimer!=null){
            facialExpressionTimer.cancel();
            facialExpressionTimer = null;
        }

        if(enxFacialExpression != null)
            enxFacialExpression.removeFragment();
    }
    protected void setEnxFacialExpressionObserver(EnxFacialExpressionObserver mEnxFacialExpressionObserver,Activity mFacialExpressionActivity) {
        this.mEnxFacialExpressionObserver = mEnxFacialExpressionObserver;
        this.mFacialExpressionActivity = mFacialExpressionActivity;

    }
    /**
     * Each enable* call only records a flag under its feature name; a later call overwrites an
     * earlier one.
     */
    protected void enableFeatures(boolean enable){
        facialExpressionMap.put("Features",enable);
    }

    protected void enableArousalValence(boolean enable){
        facialExpressionMap.put("ArousalValence",enable);
    }

    protected void enableAttention(boolean enable){
        facialExpressionMap.put("Attention",enable);
    }

    protected void enableAge(boolean enable){
        facialExpressionMap.put("Age",enable);
    }

    protected void enablePose(boolean enable){
        facialExpressionMap.put("Pose",enable);
    }

    protected void enableGender(boolean enable){
        facialExpressionMap.put("Gender",enable);
    }

    protected void enableEmotion(boolean enable){
        facialExpressionMap.put("Emotion",enable);
    }

    protected void enableDetector(boolean enable){
        facialExpressionMap.put("Detector",enable);
    }

    protected void enableWish(boolean enable){
        facialExpressionMap.put("Wish",enable);
    }

    /**
     * Removes only the first entry whose upJobId matches, ignoring case, so duplicates remain. A
     * request without upJobId removes nothing. Exceptions, such as from a null list, are
     * swallowed.
     */
    private void removeFromUploadList(JSONObject jsonObject) {
        try {
            if (uploadsInProgress.size() > 0) {
                Iterator<JSONObject> uploads = uploadsInProgress.iterator();
                while (uploads.hasNext()) {
                    JSONObject upload = uploads.next();
                    if (jsonObject.has("upJobId")) {
                        if (upload.optString("upJobId").equalsIgnoreCase(jsonObject.optString("upJobId"))) {
                            System.out.println("Removing " + upload.toString());
                            uploads.remove();
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same rule as for uploads, keyed on jobId.
     */
    private void removeFromDownloadList(JSONObject jsonObject) {
        try {
            if (downloadInProgress.size() > 0) {
                Iterator<JSONObject> downloads = downloadInProgress.iterator();
                while (downloads.hasNext()) {
                    JSONObject download = downloads.next();
                    if (jsonObject.has("jobId")) {
                        if (download.optString("jobId").equalsIgnoreCase(jsonObject.optString("jobId"))) {
                            System.out.println("Removing " + download.toString());
                            downloads.remove();
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Size is the given text with "KB" appended, with no conversion. An unknown type returns an
     * empty object.
     */
    private JSONObject fileDetails(JSONObject data, String type) throws JSONException {
        JSONObject fileDetails = new JSONObject();
        switch (type) {
            case "fs-upload-started":
                // If data or its "0" entry is absent, optJSONObject returns null and the next line
                // throws NullPointerException.
                JSONObject fsJson = data.optJSONObject("data").optJSONObject("0");
                fileDetails.put("name", fsJson.optString("name"));
                fileDetails.put("type", fsJson.optString("type"));
                fileDetails.put("size", fsJson.optString("size")+"KB");
                fileDetails.put("lastModifiedDate", fsJson.optString("lastModifiedDate"));
                fileDetails.put("lastModified", fsJson.optString("lastModified"));
                break;

            case "fs-file-available":
                fileDetails.put("name", data.optString("name"));
                fileDetails.put("size", data.optString("size")+"KB");
                fileDetails.put("speed", data.optString("speed"));
                fileDetails.put("createdAt", data.optString("createdAt"));
                fileDetails.put("dlimit", data.optString("dlimit"));
                fileDetails.put("time", data.optString("time"));
                fileDetails.put("expiresAt", data.optString("expiresAt"));
                fileDetails.put("timeLimit", data.optString("timeLimit"));
                break;
        }
        return fileDetails;
    }


	/*
	 * EnxRoom controls the Room and exposes Room level APIs and events.
	 */


    /**
     * Returns the files available for download, or null when there is no list.
     */

    public JSONObject getAvailableFiles() throws JSONException {
        // fileShareValidation only reports errors and returns nothing, so the list is built
        // whether or not the checks pass.
        fileShareValidation();

        JSONObject finalObj = new JSONObject();
        JSONArray mAvailableFiles = new JSONArray();
        if (availableFilesJSON != null) {
            for (int i = 0; i < availableFilesJSON.size(); i++) {
                JSONObject avalDataJSON = new JSONObject();
                avalDataJSON.put("senderId", availableFilesJSON.get(i).optString("senderId"));
                avalDataJSON.put("sender", availableFilesJSON.get(i).optString("sender"));
                JSONObject msgObj = availableFilesJSON.get(i).optJSONObject("message");
                avalDataJSON.put("name", msgObj.optString("name"));
                // The unit is appended to whatever text is stored, for example "120" becomes
                // "120KB".
                avalDataJSON.put("size", msgObj.optString("size") + "KB");
                avalDataJSON.put("speed", msgObj.optString("speed"));
                avalDataJSON.put("createdAt", msgObj.optString("createdAt"));
                avalDataJSON.put("dlimit", msgObj.optString("dlimit"));
                avalDataJSON.put("time", msgObj.optString("time"));
                avalDataJSON.put("expiresAt", msgObj.optString("expiresAt"));
                avalDataJSON.put("timeLimit", msgObj.optString("timeLimit"));
                avalDataJSON.put("index", msgObj.optString("index"));

                mAvailableFiles.put(avalDataJSON);
            }
            // An empty list still yields a "files" entry holding an empty array. Null comes back
            // only when no list exists.
            finalObj.put("files", mAvailableFiles);
            return finalObj;
        } else return null;
    }

    /**
     * All of these log helpers tag entries as "room-event". Only the success helper builds its
     * metadata with getSuccessEventMeta.
     */
    private void reportErrorEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.ERROR, status, map);
    }

    private void reportSuccessEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getSuccessEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.SUCCESS, status, map);
    }

    private void reportDebugEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.DEBUG, status, map);
    }

    private void reportWarningEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.WARNING, status, map);
    }

    private void reportInfoEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.INFO, status, map);
    }

    private void reportTraceEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.TRACE, status, map);
    }

    private boolean checkStoragePermissions() {
        int permissionWrite = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // File sharing needs both read and write storage permission.
        return permissionWrite == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isFileSharingAllowed() {
        String host =  fileObject.optJSONObject("fsDetails").optString("hostName");
        // optString gives "" for a missing hostName, so an absent host counts as not allowed.
        return !host.equalsIgnoreCase("");
    }

    private void fileShareValidation() {
        if (!checkStoragePermissions()) {
            reportEventError("Storage permission denied", 5089, "Failed to save downloaded file in an in accessible storage");
            return;
        }

        if (!isFileSharingAllowed()) {
            reportEventError("Feature not supported", 5091, "Current Subscription doesn't support file sharing");
            return;
        }
    }

    /**
     * Sets the download listener on the file share
     *
     * @param isBroadcast broadcast or selected
     */
    private void setFileDownloadListener(JSONObject info, boolean isBroadcast) {
        // This does nothing when no file share exists. The info and isBroadcast arguments are not
        // read here.
        if (fileShare != null) {
            fileShare.setDownloadListener(new EnxFileShare.FileDownloadListener() {
                @Override
                public void onDownloadCompleted(String data, int jobId) {
                    mEnxUtilityManager.d("onDownloadCompleted", data);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("data", data);
                                object.put("jobId", jobId);
                                // The removal key is this new object holding data and jobId, not
                                // the started entry.
                                removeFromDownloadList(object);
                                reportSuccessEventLogs("0000", "event_file_downlod_success", "Download file success");

                                if (mEnxFileShareObserver != null) {
                                    mEnxFileShareObserver.onFileDownloaded(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                @Override
                public void onDownloadFailed(JSONObject data) {
                    mEnxUtilityManager.d("onDownloadFailed", data.toString());
                    // After a cancel-all, later failures are ignored and not reported. Nothing in
                    // this class clears the flag.
                    if (isAllDownloadCancelled)
                        return;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // List removal and failure notification both happen only when an
                            // observer is set.
                            if (mEnxFileShareObserver != null) {
                                try {
                                    // An errorCode failure only reports the error. It neither
                                    // removes the download nor notifies the observer.
                                    if (data.has("errorCode")) {
                                        reportEventError("Failed to save file", data.optInt("errorCode"), "");

                                        return;
                                    } else if (data.has("result")) {
                                        // Only result 1181 is also reported as a room error. Every
                                        // result failure is removed from the list.
                                        if (data.optInt("result") == 1181) {
                                            reportEventError(data.optString("desc"), data.optInt("result"), "");
                                        }

                                        removeFromDownloadList(data);
                                    } else removeFromDownloadList(data.optJSONObject("downloadInfo"));

                                    reportErrorEventLogs("0000", "event_file_downlod_failed", "Failed to download");
                                    mEnxFileShareObserver.onFileDownloadFailed(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDownloadStarted(JSONObject object) {
                    mEnxUtilityManager.d("onDownloadStarted", object.toString());
                    // The entry is recorded even without an observer, unlike uploads.
                    downloadInProgress.add(object.optJSONObject("downloadInfo"));

                    if (mEnxFileShareObserver != null) {
                        JSONObject object1 = object.optJSONObject("downloadInfo");
                        try {
                            // optJSONObject returns the stored instance, so the entry added to
                            // downloadInProgress above also gains the jobId.
                            object1.put("jobId", object.optInt("jobId"));
                            mEnxFileShareObserver.onInitFileDownload(object1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onDownloadCancelled(JSONObject object) {
                    mEnxUtilityManager.d("onDownloadCancelled", object.toString());
                    // A cancel-all is recognised only by this description text, compared
                    // case-insensitively.
                    if (object.optString("description").equalsIgnoreCase("Cancelled all downloads")) {
                        downloadInProgress.clear();
                        isAllDownloadCancelled = true;
                    } else removeFromDownloadList(object.optJSONObject("downloadInfo"));

                    // Unlike completion and failure, this observer call runs on the callback's own
                    // thread.
                    if (mEnxFileShareObserver != null) {
                        mEnxFileShareObserver.onFileDownloadCancelled(object);
                    }
                }
            });
        }
    }

    private void setFileUploadListener(boolean isBroadcast, List<String> clientIdList) {
        if (fileShare != null) {
            fileShare.setUploadListener(new EnxFileShare.FileUploadListener() {
                @Override
                public void onReceiveFile(String data) {
                    mEnxUtilityManager.d("onReceiveFile", data);
                    try {
                        final JSONObject jsonObject = new JSONObject(data);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reportSuccessEventLogs("0000", "event_file_shared_success", "Upload file success");

                                if (mEnxFileShareObserver != null) {
                                    try {
                                        // fileDetails runs on the UI thread, after "type" may
                                        // already have been set on the same uploadInfo object
                                        // below.
                                        JSONObject obj = fileDetails(jsonObject.optJSONObject("uploadInfo"), "fs-file-available");
                                        obj.put("upJobId", jsonObject.optInt("upJobId"));
                                        mEnxFileShareObserver.onFileUploaded(obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        JSONObject object = jsonObject.optJSONObject("uploadInfo");
                        object.put("type", "fs-file-available");

                        if (uploadsInProgress.size() > 0) {
                            for (int i = 0; i < uploadsInProgress.size(); i++) {
                                // Job ids are compared as strings. When no entry matches, no
                                // fs-file-available message is sent, but the upload is still
                                // removed below.
                                if (uploadsInProgress.get(i).optString("upJobId").equalsIgnoreCase(jsonObject.optString("upJobId"))) {
                                    // This local shadows the listener parameter. The broadcast
                                    // flag and client list stored with the matching upload in
                                    // onUploadStart take precedence over the values captured when
                                    // the listener was set.
                                    boolean isBroadcast = uploadsInProgress.get(i).optBoolean("isBroadcast");
                                    if (isBroadcast)
                                    sendFileData(object, isBroadcast, null);
                                    else {
                                        List<String> clientIdList = new ArrayList<>();
                                        JSONArray clArray = uploadsInProgress.get(i).optJSONArray("clientIdList");
                                        if (clArray != null) {
                                            for (int j = 0; j < clArray.length(); j++) {
                                                clientIdList.add(clArray.get(j).toString());
                                            }
                                        }
                                        sendFileData(object, isBroadcast, clientIdList);
                                    }
                                    break;
                                }
                            }
                        }
                        removeFromUploadList(jsonObject);
                        mEnxUtilityManager.d("onReceiveFile", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUploadFailed(String data) {
                    mEnxUtilityManager.d("onUploadFailed", data);
                    // After a cancel-all, later upload failures are ignored.
                    if (isAllUploadCancelled)
                        return;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reportErrorEventLogs("0000", "event_file_shared_failed", "Failed to upload file");
                            if (mEnxFileShareObserver != null) {
                                try {
                                    JSONObject obj = new JSONObject(data);
                                    mEnxFileShareObserver.onFileUploadFailed(obj.optJSONObject("uploadInfo"));
                                    // The observer is told before the upload leaves the list.
                                    removeFromUploadList(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUploadStart(JSONObject object) {
                    mEnxUtilityManager.d("onUploadStart", object.toString());
                    try {
                        if (object.has("result")) {
                            // Results 1185 and 5100 abort before anything is announced or
                            // recorded.
                            if (object.optInt("result") == 1185) {
                                reportEventError(object.optString("msg"), object.optInt("result"), "");
                                return;
                            } else if (object.optInt("result") == 5100) {
                                reportEventError(object.optString("msg"), object.optInt("result"), "Failed to upload file or uploaded file is corrup");

                                return;
                            }
                        }

                        JSONObject finalObj = new JSONObject();
                        JSONObject dataObj = new JSONObject();
                        // The payload mimics an array: key "0" holds the single upload info and
                        // "length" is 1.
                        dataObj.put("0", object.optJSONObject("uploadInfo"));
                        dataObj.put("length", 1);

                        finalObj.put("data", dataObj);
                        finalObj.put("type", "fs-upload-started");
                        sendFileData(finalObj, isBroadcast, clientIdList);
                        mEnxUtilityManager.d("onUploadStart", finalObj.toString());

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mEnxFileShareObserver != null) {
                                    mEnxFileShareObserver.onInitFileUpload(object.optJSONObject("uploadInfo"));
                                    try {
                                        // This annotates the same object that goes into
                                        // uploadsInProgress, so onReceiveFile can read back the
                                        // broadcast flag and client ids.
                                        object.put("isBroadcast", isBroadcast);
                                        if (clientIdList != null && clientIdList.size() > 0) {
                                            JSONArray clArray = new JSONArray();
                                            for (int i = 0; i < clientIdList.size(); i++) {
                                                clArray.put(clientIdList.get(i));
                                            }
                                            object.put("clientIdList", clArray);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // An upload is recorded only when an observer is set, so
                                    // onReceiveFile finds no stored target for uploads started
                                    // without one.
                                    uploadsInProgress.add(object);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUploadCancelled(JSONObject object) {
                    mEnxUtilityManager.d("onUploadCancelled", object.toString());
                    if (mEnxFileShareObserver != null) {
                        // Clearing the list and setting the cancel-all flag happen only when an
                        // observer is set.
                        if (object.optString("description").equalsIgnoreCase("Cancelled all uploads")) {
                            uploadsInProgress.clear();
                            isAllUploadCancelled = true;
                        } else removeFromUploadList(object);
                        mEnxFileShareObserver.onFileUploadCancelled(object);
                    }
                }
            });
        }
    }

    //pingBack(Hit to keep client usage alive)
    public void pingBack(EnxFaceXObserver observer) {
        // The observer is stored even when the room is not connected.
        this.mEnxFaceXObserver = observer;
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
        } else {
            // When connected but without a signaling instance, the call is silently dropped.
            if (enxSignaling != null) {
                enxSignaling.pingBack();
            }
        }
    }

    //FACE-X end_point
    //The function creates a client usage event for the ongoing real-time session.
    public void startClientUsage(JSONObject fxObject) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
        } else {
            if (enxSignaling != null) {
                enxSignaling.startClientUsage(fxObject);
            }
        }
    }

    //FACE-X end_point
    //The function ends client usage event for an ongoing session.
    public void stopClientUsage(JSONObject stObject) {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
        } else {
            if (enxSignaling != null) {
                enxSignaling.stopClientUsage(stObject);
            }
        }
    }

    private void initVad() {


        // At a 16 kHz sample rate, a 160-sample frame is 10 ms of audio.
        config = EnxVadConfig.newBuilder()
                .setSampleRate(DEFAULT_SAMPLE_RATE)
                .setFrameSize(DEFAULT_FRAME_SIZE)
                .setMode(DEFAULT_MODE)
                .setSilenceDurationMillis(DEFAULT_SILENCE_DURATION)
                .setVoiceDurationMillis(DEFAULT_VOICE_DURATION)
                .build();

        recorder = new EnxVoiceRecorder(new EnxVoiceRecorder.Listener() {

            @Override
            public void onSpeechDetected() {
                // Any speech detection clears the noise back-off, so noise notifications start
                // again from the 500 step.
                noiseDetectedCount = 0;
                resultForNoiseDedector = 1;
                exponentForNoiseDedector = 2;
                if(publishedStream!=null) {
                    // Speech is counted only while the published stream reports active audio, and
                    // only when an observer is set at run time.
                    if (publishedStream.isAudioActive()) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("result", 0);
                            object.put("msg", "Audio is muted, Please unmute");

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEnxVadObserver != null) {

                                        // The counters are incremented here on the UI thread, but
                                        // the resets above run on the recorder callback thread.
                                        speechDetectedCount++;

                                        // Notifications back off geometrically. With base 3 and
                                        // multiplier 70, the first one fires at count 70
                                        // (multiplier becomes 3), then at 210 (3*70), where the
                                        // cycle ends. The cycle then restarts with count 0 and
                                        // multiplier 3, so later notifications fall at 210 and 630
                                        // of each cycle.
                                        if (speechDetectedCount == (resultForSpeechDedector*70)) {

                                            // The multiplier grows by the base once per
                                            // notification. The exponent counts how many
                                            // notifications remain before the cycle resets.
                                            resultForSpeechDedector = resultForSpeechDedector = resultForSpeechDedector*baseforSpeech;
                                            exponentForSpeechDedector--;
                                            if (exponentForSpeechDedector == 0) {
                                                exponentForSpeechDedector = 2;
                                                speechDetectedCount = 0;
                                                // The restart value is 3, not 1, so the short
                                                // 70-detection first step happens only after a noise
                                                // detection has reset these fields.
                                                resultForSpeechDedector = 3;
                                            }
                                            mEnxVadObserver.onSpeechDetected(object);
                                        }

                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNoiseDetected() {
                // Any noise detection clears the speech back-off, so speech notifications start
                // again from the 70 step.
                speechDetectedCount=0;
                resultForSpeechDedector = 1;
                exponentForSpeechDedector = 2;
                if(publishedStream!=null) {
                    // Noise is counted only while the published stream reports inactive audio.
                    if (!publishedStream.isAudioActive()) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("result", 0);
                            object.put("msg", "Too much Noise, Mute your audio");

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEnxVadObserver != null) {
                                        noiseDetectedCount++;

                                        // The same back-off as for speech, with base 4 and
                                        // multiplier 500. The first notifications fall at 500 and
                                        // 2000. After the reset to 8, each cycle fires at 4000
                                        // (8*500) and 16000 (32*500).
                                        if (noiseDetectedCount == (resultForNoiseDedector*500)) {
                                            resultForNoiseDedector = resultForNoiseDedector = resultForNoiseDedector*baseforNoise;
                                            exponentForNoiseDedector--;
                                            if (exponentForNoiseDedector == 0) {
                                                exponentForNoiseDedector = 2;
                                                noiseDetectedCount = 0;
                                                // The restart value is 8, not the base 4, so later
                                                // cycles are spaced far wider than the first.
                                                resultForNoiseDedector = 8;
                                            }
                                            mEnxVadObserver.onNoiseDetected(object);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, config);
    }
    public void updateVadConfig(EnxVadConfig vadConfig){
        // This does nothing until initVad has created the recorder. The five settings are copied
        // into a fresh config.
        if(recorder!=null) {
            config = EnxVadConfig.newBuilder()
                    .setSampleRate(vadConfig.getSampleRate())
                    .setFrameSize(vadConfig.getFrameSize())
                    .setMode(vadConfig.getMode())
                    .setSilenceDurationMillis(vadConfig.getSilenceDurationMillis())
                    .setVoiceDurationMillis(vadConfig.getVoiceDurationMillis())
                    .build();
            recorder.updateConfig(config);
        }

    }


	/*
	 * Receives signaling events and relays them to the app's observers, posting most of them onto the
	 * activity's UI thread.
	 */

    private void triggerStreamAdded(EnxStream stream) {
        try {
            // In a breakout room, or while a reconnect is in progress, a new stream is subscribed
            // automatically and the app gets no onStreamAdded. Otherwise the app is notified and
            // decides whether to subscribe.
            if (isBreakoutRoom) {
                subscribe(stream);
            } else if (eventState != null && eventState.has("reconnect") && eventState.getString("reconnect")
                    .equalsIgnoreCase("reconnect_in_progress")) {
                subscribe(stream);
            } else if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (mEnxRoomObserver != null) {
                            mEnxRoomObserver.onStreamAdded(stream);

                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat data goes straight to the published stream, so a stream must have been published before
     * chat arrives.
     */
    private void triggerChatAdded(JSONObject jsonObject) {
        publishedStream.receivedData(jsonObject);
    }

    /**
     * The floor-control relays below share one pattern: they post to the UI thread only when an
     * activity is set, and they check the observer when the task runs, so an observer cleared
     * before then receives nothing.
     */
    private void triggerReceivedFloorRequest(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorRequestReceived(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeProcessFloorRequest(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onProcessFloorRequested(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeFloorRequest(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorRequested(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeFloorCancel(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorCancelled(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerAcknowledgeFloorFinish(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFloorFinished(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerGrantSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onGrantedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerDenySuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onDeniedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerReleasedSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onReleasedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerCancelledSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onCancelledFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    private void triggerFinishedSuccess(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxChairControlObserver != null) {
                        mEnxChairControlObserver.onFinishedFloorRequest(jsonObject);

                    }
                }
            });
        }
    }

    /**
     * Any exception here is printed and swallowed, so a failing step also skips the notification.
     */
    private void triggerHardMuteRoom(final JSONObject jsonObject) {
        try {
            // A moderator records the room as muted and mutes its own audio, then is always
            // notified. Other participants record the hard-mute state and are notified only when
            // hardMuteAudioRemotely returns true.
            if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
                eventState.put("muteroom", "mutedroom");
                publishedStream.muteAudioForModerator(true);
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mEnxMuteRoomObserver != null) {
                                mEnxMuteRoomObserver.onReceivedHardMute(jsonObject);

                            }
                        }
                    });
                }

            } else if (publishedStream.hardMuteAudioRemotely(false, jsonObject, "")) {
                eventState.put("self_mute_audio", "hard_mute_audio");
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mEnxMuteRoomObserver != null) {
                                mEnxMuteRoomObserver.onReceivedHardMute(jsonObject);

                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void triggerHardUnMuteRoom(final JSONObject jsonObject) {
        try {
            if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
                eventState.put("muteroom", "muteroom");
                publishedStream.muteAudioForModerator(false);
                if (mActivity != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            if (mEnxMuteRoomObserver != null) {
                                mEnxMuteRoomObserver.onReceivedHardUnMute(jsonObject);

                            }
                        }
                    });
                }

            } else {
                // The self-mute state is recorded before the remote unmute call, so it is set
                // whatever that call returns. Only the notification depends on the result.
                eventState.put("self_mute_audio", "self_mute_audio");
                if (publishedStream.hardMuteAudioRemotely(true, jsonObject, "")) {
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (mEnxMuteRoomObserver != null) {
                                    mEnxMuteRoomObserver.onReceivedHardUnMute(jsonObject);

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

    private void triggerUserAudioMuted(JSONObject jsonObject) {
        publishedStream.participantMutedAudio(jsonObject);
    }

    private void triggerUserAudioUnMuted(JSONObject jsonObject) {
        publishedStream.participantUnMutedAudio(jsonObject);
    }

    /**
     * Only a moderator's eventState tracks recording: "recording" while on, "startrecord" when
     * off. Every role gets the observer callback.
     */
    private void triggerRoomRecordOn() {
        if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
            try {
                eventState.put("startrecord", "recording");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRecordingObserver != null) {
                        mEnxRecordingObserver.onRoomRecordingOn(getJsonObject("Room Recording On"));

                    }
                }
            });
        }
    }

    private void triggerRoomRecordOff() {
        if (mRole != null && this.mRole.equalsIgnoreCase("moderator")) {
            try {
                eventState.put("startrecord", "startrecord");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mEnxRecordingObserver != null) {
                        mEnxRecordingObserver.onRoomRecordingOff(getJsonObject("Room Recording Off"));

                    }
                }
            });
        }
    }

    /**
     * Applies a new active-talker list on the UI thread. In "view" mode it maintains the
     * RecyclerView grid. Otherwise it passes the list to the list observer.
     */
    private void triggerActiveTalkerList(final List<EnxStream> enxStreamList) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // Keeps the caller's list itself, not a copy, and assigns it on the UI thread
                    // like the rest of this handler.
                    activeTalkerList = enxStreamList;
                    // Streams without a player view get one created and attached. Streams that
                    // already have one only get their overlays refreshed.
                    for (int i = 0; i < enxStreamList.size(); i++) {
                        final EnxStream enxStream = enxStreamList.get(i);
                        if (enxStream.mEnxPlayerView == null) {
                            mEnxUtilityManager.d(EnxConstant.LogId, "PlayerView Created");
                            EnxPlayerView enxPlayerView = new EnxPlayerView(mActivity, EnxPlayerView.ScalingType.SCALE_ASPECT_FILL, false);
                            enxPlayerView.setPlayerViewOptions(mPlayerConfiguration);
                            enxPlayerView.setScreenShotObserver(mEnxScreenShotObserver);
                            enxStream.attachRenderer(enxPlayerView);
                            // Audio-only rooms never get the screenshot overlay.
                            if (!isAudioOnlyRoom) {
                                enxPlayerView.createScreenShotOverlayIcons();
                            }
                            if (stasEnable) {
                                enxPlayerView.createStatsOverlayIcons();
                            } else {
                                enxPlayerView.removeStatsOverlayIcons();
                            }
                            // The audio overlay is set only when the view is created. Existing
                            // views keep whatever audio overlay they had.
                            if (enxStream.mAudioActive) {
                                enxPlayerView.createAudioOverlayIcons();
                            } else {
                                enxPlayerView.removeAudioOverlayIcons();
                            }

                            // A stream whose video is inactive has its first video track disabled
                            // and shows the video-off overlay. A bandwidth reason adds the
                            // low-bandwidth icon. Active video re-enables the track and clears
                            // both overlays.
                            if (!enxStream.mVideoActive) {
                                if (enxStream.getMedia() != null) {
                                    if (enxStream.getMedia().videoTracks.size() > 0) {
                                        enxStream.getMedia().videoTracks.get(0).setEnabled(false);
                                    }
                                }
                                enxPlayerView.createVideoOverlayIcons();
                                if (enxStream.getReasonForMuteVideo().contains("bandwidth")) {
                                    enxPlayerView.createBandwidthOverlayIcons(R.drawable.enxlowbandwidth);
                                }
                            } else {
                                if (enxStream.getMedia() != null) {
                                    if (enxStream.getMedia().videoTracks.size() > 0) {
                                        enxStream.getMedia().videoTracks.get(0).setEnabled(true);
                                    }
                                }
                                enxPlayerView.removeVideoOverlayIcons();
                                enxPlayerView.removeBandwidthOverlayIcons();
                            }
                        } else {
                            if (enxStream.mEnxPlayerView != null) {
                                if (!isAudioOnlyRoom) {
                                    enxStream.mEnxPlayerView.createScreenShotOverlayIcons();
                                }
                                if (stasEnable) {
                                    enxStream.mEnxPlayerView.createStatsOverlayIcons();
                                } else {
                                    enxStream.mEnxPlayerView.removeStatsOverlayIcons();
                                }

                                if (!enxStream.mVideoActive) {
                                    if (enxStream != null) {
                                        if (enxStream.getMedia() != null) {
                                            if (enxStream.getMedia().videoTracks.size() > 0) {
                                                enxStream.getMedia().videoTracks.get(0).setEnabled(false);
                                            }
                                        }
                                        enxStream.mEnxPlayerView.createVideoOverlayIcons();
                                        if (enxStream.getReasonForMuteVideo().contains("bandwidth")) {
                                            enxStream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxlowbandwidth);
                                        }
                                    }

                                } else {
                                    if (enxStream != null) {
                                        if (enxStream.getMedia() != null) {
                                            if (enxStream.getMedia().videoTracks.size() > 0) {
                                                enxStream.getMedia().videoTracks.get(0).setEnabled(true);
                                            }
                                        }
                                        enxStream.mEnxPlayerView.removeVideoOverlayIcons();
                                        enxStream.mEnxPlayerView.removeBandwidthOverlayIcons();
                                    }
                                }
                                // Pinned overlays are only updated for streams that already had a
                                // view before this event.
                                if (enxStream.isPinned()) {
                                    enxStream.mEnxPlayerView.createPinnedOverlayIcons();
                                } else {
                                    enxStream.mEnxPlayerView.removePinnedOverlayIcons();
                                }
                            }
                        }
                    }
                    if (isPlayerViewReturns.equalsIgnoreCase("view")) {
                        if (enxStreamList.size() != 0) {
                            // The RecyclerView is built and handed to the observer only on the
                            // first non-empty list. Later lists update the same view through the
                            // adapter and styling.
                            if (!isSdkFirst) {
                                RecyclerView recyclerView = handleView(enxStreamList);
                                if (mEnxActiveTalkerViewObserver != null) {
                                    mEnxActiveTalkerViewObserver.onActiveTalkerList(recyclerView);
                                }
                                isSdkFirst = true;
                            } else {
                                if (enxStreamList.size() == 0 && storedActiveList.size() == 0) {
                                    return;
                                }
                                // The same size with different members means one stream was
                                // replaced by another, so the grid is patched in place instead of
                                // rebuilt. For example, stored [A,B,C] and new [A,D,C] give
                                // departed [B] at slot [1] and new [D].
                                if (storedActiveList.size() == enxStreamList.size()) {
                                    // streams that left the list, and the slots they held
                                    List<EnxStream> list = new ArrayList<>();
                                    List<Integer> list1 = new ArrayList<>();
                                    for (int i = 0; i < storedActiveList.size(); i++) {
                                        boolean isPresent = false;
                                        for (int j = 0; j < enxStreamList.size(); j++) {
                                            if (storedActiveList.get(i).getId().equalsIgnoreCase(enxStreamList.get(j).getId())) {
                                                isPresent = true;
                                            }
                                        }

                                        if (!isPresent) {
                                            list.add(storedActiveList.get(i));
                                            list1.add(i);
                                        }
                                    }

                                    // streams that are new in the list
                                    List<EnxStream> diffList = new ArrayList<>();
                                    for (int i = 0; i < enxStreamList.size(); i++) {
                                        boolean isPresent = false;
                                        for (int j = 0; j < storedActiveList.size(); j++) {
                                            if (enxStreamList.get(i).getId().equalsIgnoreCase(storedActiveList.get(j).getId())) {
                                                isPresent = true;
                                            }
                                        }

                                        if (!isPresent) {
                                            diffList.add(enxStreamList.get(i));
                                        }
                                    }

                                    // Detach and release the player view of each departed stream
                                    // and clear its reference, so a later list that brings the
                                    // stream back gets a fresh view from the creation loop.
                                    for (int i = 0; i < list.size(); i++) {
                                        for (int j = 0; j < storedActiveList.size(); j++) {
                                            if (list.get(i).getId().equalsIgnoreCase(storedActiveList.get(j).getId())) {
                                                EnxStream enxStream = storedActiveList.get(j);
                                                enxStream.detachRenderer();

                                                if (enxStream.mEnxPlayerView != null) {
                                                    enxStream.mEnxPlayerView.clearImage();
                                                    enxStream.mEnxPlayerView.release();
                                                    enxStream.mEnxPlayerView = null;
                                                    mEnxUtilityManager.d(EnxConstant.LogId, "PlayerView removed");
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    // Each slot that lost a stream is overwritten in
                                    // storedActiveList with the new stream of the same order, and
                                    // only that row is notified, so the other tiles keep their
                                    // positions. In the example above, slot 1 becomes D and row 1
                                    // is redrawn.
                                    for (int i = 0; i < list1.size(); i++) {
                                        int index = list1.get(i);
                                        storedActiveList.set(index, diffList.get(i));
                                        mEnxRecyclerViewAdapter.setItems(storedActiveList);
                                        mEnxRecyclerViewAdapter.notifyItemChanged(index);
                                    }
                                    // Every stream here has a player view because the creation
                                    // loop above gave one to each. The first entry gets the wider
                                    // padding and the selected background, and the others get the
                                    // unselected style.
                                    for (int i = 0; i < enxStreamList.size(); i++) {

                                        if (i == 0) {
                                            enxStreamList.get(i).mEnxPlayerView.setPadding(5, 5, 5, 5);
                                            enxStreamList.get(i).mEnxPlayerView.setSelectedColorBackground();
                                        } else {
                                            enxStreamList.get(i).mEnxPlayerView.setPadding(2, 2, 2, 2);
                                            enxStreamList.get(i).mEnxPlayerView.setUnSelectedColorBackground();

                                        }
                                    }

                                    // This early return skips the shrink cleanup and the snapshot
                                    // below, so storedActiveList stays as the in-place edited list
                                    // rather than a copy of enxStreamList.
                                    return;
                                }
                                // A size change outside the in-place path only restyles the tiles
                                // and reflows the layout with the stored screen size.
                                if (enxStreamList.size() > 0)

                                {
                                    for (int i = 0; i < enxStreamList.size(); i++) {

                                        if (i == 0) {
                                            enxStreamList.get(0).mEnxPlayerView.setPadding(5, 5, 5, 5);
                                            enxStreamList.get(0).mEnxPlayerView.setSelectedColorBackground();
                                        } else {
                                            enxStreamList.get(i).mEnxPlayerView.setPadding(2, 2, 2, 2);
                                            enxStreamList.get(i).mEnxPlayerView.setUnSelectedColorBackground();

                                        }
                                    }
                                }
                                adjustLayout(mScreenWidth, mScreenHeight);
                            }
                        } else {
                            // An empty list resets the first-time flag and passes null, so the
                            // next non-empty list builds and delivers a new RecyclerView.
                            isSdkFirst = false;
                            if (mEnxActiveTalkerViewObserver != null) {
                                mEnxActiveTalkerViewObserver.onActiveTalkerList(null);
                            }
                        }
                    } else {
                        if (mEnxActiveTalkerListObserver != null) {

                            mEnxActiveTalkerListObserver.onActiveTalkerList(enxStreamList);
                        }
                    }
                    // Runs in both view and list mode. When the list shrinks, for example stored
                    // [A,B,C] to new [A,C], B's renderer is detached, its view released and B
                    // dropped from storedActiveList.
                    if (storedActiveList != null) {
                        if (storedActiveList.size() > enxStreamList.size()) {
                            List<EnxStream> list = new ArrayList<>();
                            for (int i = 0; i < storedActiveList.size(); i++) {
                                boolean isPresent = false;
                                for (int j = 0; j < enxStreamList.size(); j++) {
                                    if (storedActiveList.get(i).getId().equalsIgnoreCase(enxStreamList.get(j).getId())) {
                                        isPresent = true;
                                    }
                                }

                                if (!isPresent) {
                                    list.add(storedActiveList.get(i));
                                }
                            }

                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < storedActiveList.size(); j++) {
                                    if (list.get(i).getId().equalsIgnoreCase(storedActiveList.get(j).getId())) {
                                        EnxStream enxStream = storedActiveList.get(j);
                                        enxStream.detachRenderer();
                                        enxStream.mEnxPlayerView.clearImage();
                                        enxStream.mEnxPlayerView.release();
                                        enxStream.mEnxPlayerView = null;
                                        // The break right after remove stops the inner loop from
                                        // indexing past the end of the shortened list.
                                        storedActiveList.remove(enxStream);
                                        mEnxUtilityManager.d(EnxConstant.LogId, "PlayerView removed");
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // Snapshot the current list into a separate ArrayList so the next event is
                    // compared against this call's members, even if the caller later changes its
                    // own list.
                    storedActiveList = new ArrayList<>();
                    storedActiveList.addAll(enxStreamList);
                }
            });
        }
    }


	/*
	 * Signalling events arrive here and are forwarded to the registered observers. Most handlers post
	 * the callback to mActivity's UI thread, so if mActivity is null the event is dropped.
	 */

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


	/*
	 * Room-level signaling observer that forwards events to the app's observers. Each trigger posts to
	 * the UI thread through mActivity and drops the event silently while mActivity is null.
	 */


    /**
     * After a reconnect the observer is told first, then subscription starts over from zero.
     * Nothing is resubscribed while mEnxReconnectObserver is null.
     */
    private void triggerUserReconnectSuccess(final JSONObject msg) {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mEnxReconnectObserver != null) {
                                isSdkFirst = false;
                                mEnxReconnectObserver.onUserReconnectSuccess(EnxRoom.this,msg);
                                subscribedCount=0;
                                subscriberStreamCount = 2;
                                subscribeAllStream(subscriberStreamCount, 0);
                            }
                    }
                });
            }
    }

    // Once every expected stream has reported a result, logs the collected
    // subscribe (or unsubscribe) successes and failures and clears the list.
    void sendStreamInfoToSignalingServer(boolean shouldSubscribed) throws JSONException {
        // Runs only on an exact match. A list that is still short, or has grown past the total, is
        // neither reported nor cleared.
        if(subscribeSuccessOrFailedStream.size() == totalStreamSubscriberCount){
            StringBuilder sb = new StringBuilder();
            StringBuilder sbfailed = new StringBuilder();
            if( shouldSubscribed){
                for (int i = 0; i < subscribeSuccessOrFailedStream.size(); i++) {
                    // Any entry without "success" is read as a failure. An entry with neither key
                    // makes get throw JSONException, and the callers catch it.
                    if (subscribeSuccessOrFailedStream.get(i).has("success")) {
                        sb.append(subscribeSuccessOrFailedStream.get(i).get("success"));
                        sb.append(",");
                    }
                    else{
                        sbfailed.append(subscribeSuccessOrFailedStream.get(i).get("fail"));
                        sbfailed.append(",");
                    }
                }
                String fStrem;
                String sStream;
                if(sbfailed.length() > 0){
                    // Drops the trailing comma: ids "a" and "b" give "a,b".
                    fStrem = sbfailed.substring(0, sbfailed.length() - 1);
                }else{
                    // These fixed strings mark "nothing collected", and the equalsIgnoreCase
                    // checks below skip the report for them. A real id list equal to the marker
                    // would also be skipped.
                    fStrem = "subscribe failed:";
                }
                if(sb.length() > 0){
                    sStream = sb.substring(0, sb.length() - 1);
                }else{
                    sStream = "subscribe success:";
                }
                // Successes and failures are reported independently, so one batch can produce both
                // a success and an error log.
                if(!sStream.equalsIgnoreCase("subscribe success:")){
                    reportSuccessEventLogs("0000",
                            "event_stream_subscribe_success",
                            "Stream Susbscribed with Stream ID" + sStream);
                }
                if(!fStrem.equalsIgnoreCase("subscribe failed:")){
                    reportErrorEventLogs("0000",
                            "event_stream_subscribe_failed",
                            "Subscribe failed with Stream ID : " + fStrem);
                }
                if(subscribeSuccessOrFailedStream.size() > 0){
                    subscribeSuccessOrFailedStream.clear();
                }
                sb.setLength(0);
                sbfailed.setLength(0);
            }else{
                // The unsubscribe path collects the same way and reuses the subscribe marker
                // strings, but logs under the unsubscribe event names.
                for (int i = 0; i < subscribeSuccessOrFailedStream.size(); i++) {
                    if (subscribeSuccessOrFailedStream.get(i).has("success")) {
                        sb.append(subscribeSuccessOrFailedStream.get(i).get("success"));
                        sb.append(",");
                    }
                    else{
                        sbfailed.append(subscribeSuccessOrFailedStream.get(i).get("fail"));
                        sbfailed.append(",");
                    }
                }
                String fStrem;
                String sStream;
                if(sbfailed.length() > 0){
                    fStrem = sbfailed.substring(0, sbfailed.length() - 1);
                }else{
                    fStrem = "subscribe failed:";
                }
                if(sb.length() > 0){
                    sStream = sb.substring(0, sb.length() - 1);
                }else{
                    sStream = "subscribe success:";
                }
                if(!sStream.equalsIgnoreCase("subscribe success:")) {
                    reportSuccessEventLogs("0000",
                            "event_stream_unsubscribe_success",
                            "Stream unsusbscribed with Stream ID:" + sStream);
                }
                if(!fStrem.equalsIgnoreCase("subscribe failed:")){
                    reportErrorEventLogs("0000",
                            "event_stream_unsubscribe_failed",
                            "UnSubscribed Failed for Stream ID " + fStrem);
                }
                if(subscribeSuccessOrFailedStream.size() > 0){
                    subscribeSuccessOrFailedStream.clear();
                }
                sb.setLength(0);
                sbfailed.setLength(0);
            }
        }
    }

    /**
     * The result is recorded and possibly flushed on the calling thread, before the UI-thread
     * callback. A JSONException only skips the bookkeeping, and the app is still handed the
     * stream. With mActivity null the stream is neither recorded nor delivered.
     */
    private void triggerSubscribedStream(final EnxStream enxStream) {
        if (mActivity != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", enxStream.getId());
                subscribeSuccessOrFailedStream.add(jsonObject);
                sendStreamInfoToSignalingServer(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                            mEnxUtilityManager.d(EnxConstant.LogId, "stream return to user for rendering");
                        mEnxRoomObserver.onSubscribedStream(enxStream);
                    }
                }
            });


        }
    }

    /**
     * Unsubscribe results go into the same list as subscribe results, so the flush reports
     * whichever kind the last arriving call passes.
     */
    private void triggerUnSubscribedStream(final EnxStream enxStream) {
        if (mActivity != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("success", enxStream.getId());
                subscribeSuccessOrFailedStream.add(jsonObject);
                sendStreamInfoToSignalingServer(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onUnSubscribedStream(enxStream);
                    }
                }
            });
        }
    }

    private void triggerDialStateEvents(final EnxOutBoundCallState enxOutBoundCallState) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The dial state is logged on the UI thread even when no outbound call
                    // observer is set.
                    reportInfoEventLogs("0000"
                            , "event_make_outbound_call_state",
                            "Dial State:"+String.valueOf(enxOutBoundCallState));
                    if (mEnxOutBoundCallObserver != null) {
                        mEnxOutBoundCallObserver.onDialStateEvents(enxOutBoundCallState);
                    }
                }
            });
        }
    }
    /**
     * Arguments are (limit, count), and the result is true only when count is strictly greater.
     * (2, 2) gives false, and (2, 3) gives true.
     */
    private boolean checkAvailableStream(int subscriberStreamCount, int subscribeCount){
        return subscribeCount>subscriberStreamCount;
    }

    private void setPublisherResolution(){

    }

    private void triggerAcknowledgeOutboundCall(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxOutBoundCallObserver != null) {
                        mEnxOutBoundCallObserver.onOutBoundCallInitiated(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerAcknowledgeCreateBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckCreateBreakOutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeCreateAndInviteBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckCreateAndInviteBreakOutRoom(jsonObject);
                    }
                }
            });
        }
    }
    // With index 0 the string is the breakout room token to join; otherwise it is the failure message.
    private void triggerAcknowledgeJoinBreakoutRoom(final String errorMessage, final int ReConnectedIndex) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        // With no breakout observer set, neither the join nor the failure report
                        // happens.
                        if(ReConnectedIndex == 0){

                            // Created lazily on the first successful join and reused afterwards.
                            // It keeps the publish info captured at creation.
                            if(enxBreakoutRoom == null ) {
                                enxBreakoutRoom = new EnxBreakoutRoom(mPublishStreamInfo);
                            }
                            enxBreakoutRoom.joinBreakOutRoom(mActivity,errorMessage, mRoomoInfo, mEnxRoomObserver, mEnxStreamObserver);
                            // The observer is attached after joinBreakOutRoom returns, so anything
                            // the join reports synchronously has no breakout observer yet.
                            enxBreakoutRoom.setBreakoutRoomObserver(mEnxBreakoutRoomObserver);

                        }else{
                            // The failure text is wrapped as {"msg": text}. A put failure is only
                            // printed.
                            try {
                                JSONObject msg = new JSONObject();
                                msg.put("msg",errorMessage);
                                mEnxBreakoutRoomObserver.onFailedJoinBreakOutRoom(msg);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeInviteBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckInviteBreakOutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgePauseBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckPause(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeResumeBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckResume(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeMuteRoomForBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckMuteRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerAcknowledgeUnMuteRoomForBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onAckUnmuteRoom(jsonObject);
                    }
                }
            });
        }
    }

    /**
     * The breakout room object is notified on the calling thread, before the UI-thread post. A
     * null enxBreakoutRoom skips only that step.
     */
    private void triggerBreakoutRoomConnect(final JSONObject jsonObject) {
        if (enxBreakoutRoom != null) {
            enxBreakoutRoom.onBreakoutRoomConnected(jsonObject);
        }
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onConnectedBreakoutRoom(EnxRoom.this, jsonObject);
                    }
                    // Unlike the reconnect path, resubscription here runs even when
                    // mEnxBreakoutRoomObserver is null.
                    subscribedCount=0;
                    subscriberStreamCount = 2;
                    subscribeAllStream(subscriberStreamCount, 0);
                }
            });
        }

    }
    private void triggerInvitationBreakoutRoom(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onInvitationForBreakoutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerBreakoutRoomUserDisconnected(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onUserDisconnectedFromBreakoutRoom(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerBreakoutRoomDestroyed(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxBreakoutRoomObserver != null) {
                        mEnxBreakoutRoomObserver.onDestroyedBreakoutRoom(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerUserAllowed(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckForApproveAwaitedUser(jsonObject);
                    }
                }
            });
        }
    }
    private void triggerUserDenied(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onAckForDenyAwaitedUser(jsonObject);
                    }
                }
            });
        }
    }

    private void triggerUserAwaited(final JSONObject jsonObject) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mEnxRoomObserver != null) {
                        mEnxRoomObserver.onUserAwaited(jsonObject);
                    }
                }
            });
        }
    }




    /**
     * One observer per peer connection. It drives create-offer, set-local and send-offer, then
     * handles the server ack for its signalling channel.
     */
    private class VCXSdpObserver implements SdpObserver {


        final EnxStream mStream;
        SessionDescription mLocalSdp = null;
        boolean mIsPublish = false;
        String mSignalChannel = "subscribe";
        boolean mIceReady = false;

        VCXSdpObserver(EnxStream stream, String channel) {
            mStream = stream;
            // These four channels are publish-type. Every other channel name is treated as a
            // subscription.
            if (channel.equalsIgnoreCase("publish") || channel.equalsIgnoreCase("annotation") ||
                    channel.equalsIgnoreCase("canvas") || channel.equalsIgnoreCase("screenshare")) {
                mIsPublish = true;
            } else {
                mIsPublish = false;
            }
            mSignalChannel = channel;
        }

        public boolean isLocal() {
            return mStream == null ? false : mStream.isLocal();
        }

        public void iceReady() {
            mIceReady = true;
            startConnecting();
        }

        private void startConnecting() {
            // An offer is created only when a connection and SDP constraints exist and the
            // connection is not CLOSED.
            if (mStream.pc != null) {
                if (mStream.sdpConstraints() != null && mStream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
                    mStream.pc.createOffer(this, mStream.sdpConstraints());
                }
            }
        }

        @Override
        public void onCreateSuccess(SessionDescription sessionDescription) {

            // Only the first offer created after ICE is ready is kept, so later createOffer
            // callbacks are ignored once mLocalSdp is set. Offers created before iceReady() leave
            // mLocalSdp null and do not block a later one.
            if (mLocalSdp != null) {

                return;
            }

            if (mIceReady) {
                mLocalSdp = sessionDescription;
            }
            if (mStream.getId().equalsIgnoreCase("")) {
                int maxVideoLayers = mMaxVideoLayers;
            }


            // The bandwidth cap from the server is written into the SDP before it is cached and
            // applied. mLocalSdp still holds the SDP as created, without this cap.
            sessionDescription = modifySDP(sessionDescription, null, String.valueOf(mServerMaxVideoBW));
            // The cache is keyed by the stream id at this moment, which may still be empty before
            // the server assigns one.
            LocalSDPHashMap.put(mStream.getId(), sessionDescription);

            // Skipped once ICE has FAILED, since applying a description to that connection is no
            // longer useful.
            if (mStream.pc != null && mStream.pc.iceConnectionState() != PeerConnection.IceConnectionState.FAILED) {
                mStream.pc.setLocalDescription(this, sessionDescription);
            }
        }

        @Override
        public void onSetSuccess() {

            // A null mLocalSdp means the offer was set before ICE was ready, so nothing is
            // signalled yet.
            if (mLocalSdp == null) {
                return;
            }

            // The offer is sent only while no remote answer is set, so a later set of the answer
            // does not send it again.
            if (mStream.pc.getRemoteDescription() == null) {

                mEnxUtilityManager.d(EnxConstant.LogId, "onSetSuccess for sending local description" + mStream.getId());
                sendLocalDescription();
            }


        }

        @Override
        public void onCreateFailure(String error) {
            mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#onCreateFailure: " + error);
        }

        @Override
        public void onSetFailure(String error) {


            // Any failed set ends the subscribe wait. The report prefers the local description
            // when one is present.
            subscribedDone = true;
            if (mStream.pc != null && mStream.pc.getLocalDescription() != null) {
                reportErrorEventLogs("0000", "event_set_local_description", "Failed to setting local description", mStream.pc.getLocalDescription().type, mStream.pc.getLocalDescription().description);
            } else if (mStream.pc != null && mStream.pc.getRemoteDescription() != null) {
                reportErrorEventLogs("0000", "event_set_remote_description", "Failed to setting remote description", mStream.pc.getRemoteDescription().type, mStream.pc.getRemoteDescription().description);
            }

            mEnxUtilityManager.d(EnxConstant.LogId, "#onSetSdpObserverFailure: " + mStream.getId() + ": " + error);

        }

        /**
         * Publish-type channels tag the offer with "media_engine". All four publish-type channels
         * go out on the "publish" socket event.
         */
        void sendLocalDescription() {
            JSONObject json = null;

            if (mIsPublish) {
                json = mStream.toJsonOffer("media_engine");
            } else {
                json = mStream.toJsonOffer(null);
            }
            // No offer JSON from the stream means nothing is sent.
            if (json == null) {
                return;
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription; " + "to: " + mSignalChannel + "; msg: " + json.toString());
            if (enxSignaling != null) {
                if (mSignalChannel.equalsIgnoreCase("publish") || mSignalChannel.equalsIgnoreCase("annotation")
                        || mSignalChannel.equalsIgnoreCase("canvas") || mSignalChannel.equalsIgnoreCase("screenshare")) {

                    enxSignaling.sendSDPSocket("publish", json, onAcknowledgeSDPPacket, "");
                } else {
                    enxSignaling.sendSDPSocket("subscribe", json, onAcknowledgeSDPPacket, "");
                }
            }

        }

        /**
         * Logs the failure, raises error 5014, records {"fail": id} for this stream and sends the
         * collected stream results to the server.
         */
        private void subscribeFailed() {
            if (enxSignaling != null) {
                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamSusbscribeFailed(EnxRoom.this, sendNegotiatedCodec(), mStream.getId(), googRemoteAddress, googLocalAddress, externalIp));
            }

            mEnxUtilityManager.d(EnxConstant.LogId, "Stream " + mStream.getId() + " subscribed failed");
            reportEventError("Failed to subscribe", 5014, "Subscribing to a Remote Stream has failed");
            JSONObject streamInfoJson = new JSONObject();

            try {
                streamInfoJson.put("fail", mStream.getId());
                subscribeSuccessOrFailedStream.add(streamInfoJson);
                sendStreamInfoToSignalingServer(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * Handles the server's reply to the offer. The branch is chosen by the channel this
         * observer was built for.
         */
        private Ack onAcknowledgeSDPPacket = new Ack() {
            @Override
            public void call(Object... args) {
                mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + args.toString());

                if (mSignalChannel.equalsIgnoreCase("publish")) {

                    try {
                        JSONObject info = (JSONObject) args[0];
                        // Only the result string "0" means success. A missing "result" key throws
                        // and is caught below, so nothing is published.
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            subscribedDone = true;
                            if (enxSignaling != null) {
                                enxSignaling.socketEnxLogEmit(EnxLogParser.clientStreamPublishFailed(EnxRoom.this, sendNegotiatedCodec(), googRemoteAddress, googLocalAddress, externalIp));
                            }

                            reportEventError(info.optString("msg"), 5013, "Publishing Local Stream has failed");
                            return;
                        }

                        // Mute states chosen before publishing are applied once the server accepts
                        // the stream.
                        if (mVideoMuted) {
                            if (enxSignaling != null) {
                                enxSignaling.muteSelfVideo();
                            }
                        }
                        // Audio mute is applied only when the stream carries audio.
                        if (mAudio && mAudioMuted) {
                            eventState.put("self_mute_audio", "self_mute_audio");
                            publishedStream.muteAudio(false);
                        }
                        // The server assigns the real stream id. Both the room's stream and this
                        // observer's stream take it before being registered under that id.
                        localStreamID = info.getString("id");

                        if (mIsPublish) {
                            publishedStream.setId(localStreamID);
                            mStream.setId(localStreamID);
                            // Media is attached only if the stream has none yet, so an existing
                            // track set is not replaced.
                            if (lMS != null && mStream.getMedia() == null) {
                                publishedStream.setMedia(lMS);
                                mStream.setMedia(lMS);
                            }

                            mLocalStream.put(localStreamID, mStream);

                            JSONObject msg = new JSONObject();
                            msg.put("streamId", localStreamID);

                            JSONObject sdpMsg = new JSONObject();
                            sdpMsg.put("type", "offer");
                            // The publish offer is rebuilt from the stored SDP with the server
                            // bandwidth cap. The annotation, canvas and screenshare branches below
                            // send mLocalSdp without that change.
                            sdpMsg.put("sdp", modifySDP(mLocalSdp, null, String.valueOf(mServerMaxVideoBW)).description);

                            msg.put("msg", sdpMsg);
                            mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                            if (enxSignaling != null) {
                                enxSignaling.emitEvent("signaling_message", msg, null);
                            }

                            //apply the server's maximum video bandwidth
                            updateBitRate(mServerMaxVideoBW);
                        }
                    } catch (Exception e) {
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (mSignalChannel.equalsIgnoreCase("annotation")) {
                    try {
                        JSONObject info = (JSONObject) args[0];
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            eventState.put("annotations", "annotations");
                            reportEventError("Failed to start Annotation", 5109, "Failed to publish annotation Stream");
                            return;
                        }
                        String canvasStreamId = info.getString("id");

                        canvasStream.setId(canvasStreamId);
                        mStream.setId(canvasStreamId);
                        if (canvasMediaStream != null && mStream.getMedia() == null) {
                            canvasStream.setMedia(canvasMediaStream);
                            mStream.setMedia(canvasMediaStream);
                        }

                        mLocalStream.put(canvasStreamId, mStream);

                        JSONObject msg = new JSONObject();
                        msg.put("streamId", canvasStreamId);

                        JSONObject sdpMsg = new JSONObject();
                        sdpMsg.put("type", "offer");
                        sdpMsg.put("sdp", mLocalSdp.description);

                        msg.put("msg", sdpMsg);
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                        if (enxSignaling != null) {
                            enxSignaling.emitEvent("signaling_message", msg, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSignalChannel.equalsIgnoreCase("canvas")) {
                    try {
                        JSONObject info = (JSONObject) args[0];
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            eventState.put("annotations", "annotations");
                            reportEventError("Failed to start Annotation", 5110, "Failed to publish annotation Stream");
                            return;
                        }
                        String canvasStreamId = info.getString("id");

                        canvasStream.setId(canvasStreamId);
                        mStream.setId(canvasStreamId);
                        if (canvasMediaStream != null && mStream.getMedia() == null) {
                            canvasStream.setMedia(canvasMediaStream);
                            mStream.setMedia(canvasMediaStream);
                        }

                        mLocalStream.put(canvasStreamId, mStream);

                        JSONObject msg = new JSONObject();
                        msg.put("streamId", canvasStreamId);

                        JSONObject sdpMsg = new JSONObject();
                        sdpMsg.put("type", "offer");
                        sdpMsg.put("sdp", mLocalSdp.description);

                        msg.put("msg", sdpMsg);
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                        if (enxSignaling != null) {
                            enxSignaling.emitEvent("signaling_message", msg, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (mSignalChannel.equalsIgnoreCase("screenshare")) {
                    try {
                        JSONObject info = (JSONObject) args[0];
                        if (!info.getString("result").equalsIgnoreCase("0")) {
                            eventState.put("annotations", "annotations");
                            reportEventError("Failed to start Annotation", 5110, "Failed to publish annotation Stream");
                            return;
                        }
                        String canvasStreamId = info.getString("id");

                        canvasStream.setId(canvasStreamId);
                        mStream.setId(canvasStreamId);
                        if (canvasMediaStream != null && mStream.getMedia() == null) {
                            canvasStream.setMedia(canvasMediaStream);
                            mStream.setMedia(canvasMediaStream);
                        }

                        mLocalStream.put(canvasStreamId, mStream);

                        JSONObject msg = new JSONObject();
                        msg.put("streamId", canvasStreamId);

                        JSONObject sdpMsg = new JSONObject();
                        sdpMsg.put("type", "offer");
                        sdpMsg.put("sdp", mLocalSdp.description);

                        msg.put("msg", sdpMsg);
                        mEnxUtilityManager.d(EnxConstant.LogId, "SdpObserver#sendLocalDescription#sendSDPSocket#Acknowledge: " + localStreamID);
                        if (enxSignaling != null) {
                            enxSignaling.emitEvent("signaling_message", msg, null);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Every subscribe ack is counted, whether it succeeded or failed. When the
                    // count reaches the current batch limit, the limit grows by 2 and the next
                    // batch is requested. For example, with a limit of 2, the second ack sets the
                    // limit to 4 and calls subscribeAllStream(4, 2).
                    subscribedCount++;
                    if (subscriberStreamCount == subscribedCount) {
                        int oldCount = subscriberStreamCount;
                        subscriberStreamCount = subscriberStreamCount + 2;
                        subscribeAllStream(subscriberStreamCount, oldCount);
                    }


                    // After the last stream's ack, a 30 s check runs on the timer thread. If fewer
                    // than streams.length streams are ready by then, the stream of the observer
                    // that got this last ack is reported as failed.
                    if (subscribedCount == streams.length()) {
                        subscribedDone = true;
                        if (subscribeReadyTimer != null) {
                            subscribeReadyTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (subscribedReady == streams.length()) {
                                        if (subscribeReadyTimer != null) {
                                            subscribeReadyTimer.cancel();
                                            subscribeReadyTimer = null;
                                        }
                                    } else {
                                        subscribeFailed();
                                    }
                                }

                            }, 30000);
                        }
                    }
                    // An ack with no payload is treated as a subscribe failure.
                    if (args.length > 0 && args[0] != null) {
                        JSONObject signalingError = (JSONObject) args[0];
                        try {
                            String result = signalingError.getString("result");
                            if (result.equalsIgnoreCase("0")) {

                                mEnxUtilityManager.d(EnxConstant.LogId, "Stream " + mStream.getId() + " subscribe acknowledged");
                            } else {

                                subscribeFailed();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {

                        subscribeFailed();
                    }
                }
            }
        };
    }





    /**
     * One observer per peer connection. mDesc is the stream it serves, and iceReady is driven
     * through mSdpObserver.
     */
    private class MyPcObserver implements PeerConnection.Observer {
        private VCXSdpObserver mSdpObserver;
        private EnxStream mDesc;
        PeerConnection peerConnection;
        private boolean isPublishing = true;
        private boolean isStartCall = false;

        public MyPcObserver(VCXSdpObserver mSdpObserver, EnxStream mDesc, boolean isPublishing, PeerConnection pcConnection) {
            this.mSdpObserver = mSdpObserver;
            this.mDesc = mDesc;
            this.isPublishing = isPublishing;
            peerConnection = pcConnection;
        }

        public VCXSdpObserver getSdpObserver() {
            return mSdpObserver;
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState newState) {
            mEnxUtilityManager.d(EnxConstant.LogId, "onSignalingChange: Stream " + mDesc.getId() + ":" + newState);

        }

        @Override
        public void onIceConnectionChange(final PeerConnection.IceConnectionState newState) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceConnectionState: Stream " + mDesc.getId() + ":" + newState.toString());
            if (newState == PeerConnection.IceConnectionState.DISCONNECTED
                    || newState == PeerConnection.IceConnectionState.FAILED) {
                // Set for both DISCONNECTED and FAILED, but only FAILED triggers recovery.
                subscribedDone = true;
                if (newState == PeerConnection.IceConnectionState.FAILED) {
                    // During a network switch the whole room reconnects at once, and the stream is
                    // not added to mFailedStreams.
                    if (isNetworkSwitch) {

                        Log.i("fdasds","g"+mFailedStreams.size());
                        onReconnect("onIceConnectionChange", "Media connection failure");
                    } else {
                        mFailedStreams.add(mDesc);
                        Log.i("fdasds","g"+mFailedStreams.size());
                        // After a delay, reconnect the room if too many streams failed, otherwise retry this stream
                        Timer t = new Timer();
                        // Runs on the Timer's own thread after 2000 ms, not on the UI thread.
                        t.schedule(new TimerTask() {
                            public void run() {
                                // More failed streams than half the remote map (integer division)
                                // reconnects the room: with 10 remote streams, 6 failed reconnects
                                // and 3 failed retries the stream. With 0 or 1 remote streams half
                                // is 0, so any failure reconnects the room.
                                if ((mRemoteStream.size() / 2) < mFailedStreams.size())
                                    onReconnect("onIceConnectionChange", "Media connection failure");
                                else {
                                    // Ids longer than four characters are republished; all shorter
                                    // ids are resubscribed.
                                    if (mDesc.getId().length() > 4)
                                        doPublish(mDesc, "publish");
                                    else
                                        doSubscribe(mDesc, "subscribe");
                                }
                            }
                        }, 2000);
                    }

                    // Reported for every FAILED state, whichever recovery branch was taken.
                    reportErrorEventLogs("1145", "event_ice_failed", "IceConnectionState failed:",
                            "IceConnectionState: Stream " + mDesc.getId() + ":" + newState.toString());
                }
            }
        }

        @Override
        public void onIceConnectionReceivingChange(boolean receiving) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceConnectionReceiving changed to: Stream " + mDesc.getId() + ":" + receiving);
        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceGatheringState: Stream " + mDesc.getId() + ":" + newState);
            switch (newState) {

                case COMPLETE:
                    mSdpObserver.iceReady();
                    break;
            }
        }

        @Override
        public void onIceCandidate(final IceCandidate candidate) {

            try {
                // A candidate is added to the peer connection only once a remote description
                // exists. It is still sent over signaling either way.
                if (mSdpObserver.mStream.pc.getRemoteDescription() != null) {
                    mSdpObserver.mStream.pc.addIceCandidate(candidate);
                    mEnxUtilityManager.d(EnxConstant.LogId, "Storing IceCandidate: Stream " + mDesc.getId() + ": " + candidate.toString());
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "Sending Signaling_Message: Stream " + mDesc.getId() + ": " + candidate.toString());
                JSONObject jsonObject = new JSONObject();
                // An empty id is sent as an empty string, and any other id as an integer. A
                // non-numeric id throws, and the catch below drops the candidate unsent.
                if (mSdpObserver.mStream.getId().equalsIgnoreCase(""))
                    jsonObject.put("streamId", "");
                else
                    jsonObject.put("streamId", Integer.parseInt(mSdpObserver.mStream.getId()));
                JSONObject obj = new JSONObject();
                jsonObject.put("msg", obj);
                obj.put("type", "candidate");
                JSONObject obj1 = new JSONObject();
                obj.put("candidate", obj1);
                obj1.put("sdpMid", candidate.sdpMid);
                obj1.put("sdpMLineIndex", candidate.sdpMLineIndex);
                String sdp = candidate.toString();
                // Only an "audio:0:" or "video:1:" prefix is rewritten to "a="; candidates for
                // other mids or indexes go out unchanged.
                if (sdp.contains("audio:0:")) {
                    sdp = sdp.replace("audio:0:", "a=");
                    obj1.put("candidate", sdp);
                } else if (candidate.toString().contains("video:1:")) {
                    sdp = sdp.replace("video:1:", "a=");
                    obj1.put("candidate", sdp);
                } else
                    obj1.put("candidate", sdp);
                if (enxSignaling != null)
                    enxSignaling.sendSDPSocket("signaling_message", jsonObject, new Ack() {
                        @Override
                        public void call(Object... args) {

                        }
                    }, "");
                // The first candidate of each peer connection calls iceReady without waiting for
                // gathering to finish. COMPLETE in onIceGatheringChange calls it again.
                if (!this.isStartCall) {
                    isStartCall = true;
                    mSdpObserver.iceReady();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAddStream(final MediaStream stream) {
            // A local stream reports the publish. A remote stream attaches the media to its
            // descriptor.
            if (mSdpObserver.isLocal()) {
                if (mDesc != null) {
                    reportSuccessEventLogs("0000", "event_stream_publish_success", "Published local stream success");
                    if (recorder != null) recorder.start();
                    isPublish = true;
                    // publishDone and the published callback depend on an observer being set. The
                    // callback is also dropped while mActivity is null.
                    if (mEnxRoomObserver != null) {
                        publishDone = true;
                        if (mActivity != null)
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEnxRoomObserver.onPublishedStream(publishedStream);
                                }
                            });
                        // Local advanced options are applied at most once per room, on the first
                        // publish.
                        if (isAdvancedOptions && !isAdvanceOptionSetting) {
                            isAdvanceOptionSetting = true;
                            setLocalOptions();
                        }
                    }
                }
            } else {
                if (mDesc != null) {
                    mDesc.setMedia(stream);
                    mEnxUtilityManager.d(EnxConstant.LogId, "Subscriber added");
                    triggerMediaAvailable(mDesc);
                }
            }
        }

        @Override
        public void onDataChannel(DataChannel aDataChannel) {
            mEnxUtilityManager.d(EnxConstant.LogId, "DataChannel: Stream " + mDesc.getId() + ": " + aDataChannel);
        }

        @Override
        public void onRenegotiationNeeded() {
            mEnxUtilityManager.v(EnxConstant.LogId, "Renegotiation Needed");
        }

        @Override
        public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {

        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceCandidateRemoved: Stream " + mDesc.getId() + ": " + candidates.toString());
        }

        @Override
        public void onRemoveStream(MediaStream mediaStream) {
            mEnxUtilityManager.d(EnxConstant.LogId, "IceRemoveStream: Stream " + mDesc.getId() + ":" + mediaStream);
        }
    }

}
