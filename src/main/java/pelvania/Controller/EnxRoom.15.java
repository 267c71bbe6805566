package pelvania.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.CapturerObserver;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.TextureBufferImpl;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSource;
import org.webrtc.YuvConverter;

/**
 * Room controller that receives signaling callbacks and owns the local publish peer connection and
 * the canvas, annotation and screen-share streams built on the shared factory.
 */
public class EnxRoom implements EnxSignalingObserver {
    protected volatile Activity mActivity;
    private String quality;
    private boolean isSetTokenCalled;
    private EnxUtilityManager mEnxUtilityManager = null;
    /**
     * Volatile because signaling callbacks and capture threads read it; state names are compared
     * ignoring case.
     */
    private volatile String mState = "kUninitialized";
    private boolean mData, mAudio, mVideo, mAudioMuted, mVideoMuted;
    private boolean subscribedDone = false;
    private EnxStream publishedStream;
    protected boolean isForceTurn, isChatOnly;
    private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;
    private boolean isAdvancedOptions = false;
    private EnxStreamObserver mEnxStreamObserver;
    private PeerConnectionFactory sFactory = null;
    private JSONArray serverAdvancedOptions;
    private EnxSignaling enxSignaling;

    protected JSONObject eventState;
    private EnxAnnotationFragment mEnxScreensharingFragment;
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


    private int mServerMaxVideoBW;
    private boolean updateConfigureOption;
    private int mSelfMaxBW;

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

    private MyPcObserver pcObsPublish;
    private PeerConnection pc_local = null;
    private volatile ArrayList<PeerConnection.IceServer> mIceServers = new ArrayList<>();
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



    private Bitmap bitmap;

    TextureBufferImpl buffer;
    long start =0;
    YuvConverter yuvConverter;
    SurfaceTextureHelper canvasSurfaceTextureHelper;
    CapturerObserver capturerObserver;

    private EnxStream canvasStream;
    private EnxStream annotationSharingStream;
    private MediaStream canvasMediaStream;
    private JSONObject canvasJsonObject;
    private boolean localCanvasStarted;
    private AudioSource audioSource;
    private AudioSource mCanvasAudioSource;
    private VideoSource mCanvasVideoSource;
    private VideoCapturer mCanvasVideoCapturer;
    private int mFrameRate;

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

    private int mMediaProjectionResultCode;
    private Intent mMediaProjectionResultData;

    private WindowManager wm;
    private EnxAnnotationBar mEnxAnnotationSharingBar;
    private JSONObject screenSharedJsonObject;

    private boolean startAnnotationSharing;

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

}
