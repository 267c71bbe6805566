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

}
