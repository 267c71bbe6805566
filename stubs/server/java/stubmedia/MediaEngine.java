/*
 * Stand-in for the media engine and the camera, which can't run here: the served org.webrtc AAR's
 * native code is built for Android devices only. Robolectric instruments org.webrtc
 * (robolectric.properties), which turns its native methods into ones that do nothing; these
 * shadows give the few that must hand back a handle one, and keep the renderer, the capture
 * thread and the camera from starting threads that would wait on a GPU. So the room code runs
 * (factory, local stream, tracks, peer connections) and no media flows.
 */
package stubmedia;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.CapturerObserver;
import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SSLCertificateVerifier;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;

public final class MediaEngine {
    private MediaEngine() {
    }

    /** The factory and what it makes are handles (1), never null ones. */
    @Implements(value = PeerConnectionFactory.class, isInAndroidSdk = false)
    public static class Factory {
        @Implementation
        protected static PeerConnectionFactory nativeCreatePeerConnectionFactory(Context context, PeerConnectionFactory.Options options,
                long audioDeviceModule, long audioEncoderFactory, long audioDecoderFactory, VideoEncoderFactory encoderFactory,
                VideoDecoderFactory decoderFactory, long audioProcessing, long fecControllerFactory, long networkControllerFactory,
                long networkStatePredictorFactory, long neteqFactory) {
            return ReflectionHelpers.callConstructor(PeerConnectionFactory.class, ClassParameter.from(long.class, 1L));
        }

        @Implementation
        protected static long nativeCreatePeerConnection(long factory, PeerConnection.RTCConfiguration config, MediaConstraints constraints,
                long observer, SSLCertificateVerifier verifier) {
            return 1;
        }

        @Implementation
        protected static long nativeCreateLocalMediaStream(long factory, String label) {
            return 1;
        }

        @Implementation
        protected static long nativeCreateVideoSource(long factory, boolean screencast, boolean alignTimestamps) {
            return 1;
        }

        @Implementation
        protected static long nativeCreateVideoTrack(long factory, String id, long source) {
            return 1;
        }

        @Implementation
        protected static long nativeCreateAudioSource(long factory, MediaConstraints constraints) {
            return 1;
        }

        @Implementation
        protected static long nativeCreateAudioTrack(long factory, String id, long source) {
            return 1;
        }
    }

    @Implements(value = PeerConnection.class, isInAndroidSdk = false)
    public static class Connection {
        @Implementation
        protected static long nativeCreatePeerConnectionObserver(PeerConnection.Observer observer) {
            return 1;
        }
    }

    /** A stream holds the tracks added to it. */
    @Implements(value = MediaStream.class, isInAndroidSdk = false)
    public static class Stream {
        @Implementation
        protected static boolean nativeAddAudioTrackToNativeStream(long stream, long track) {
            return true;
        }

        @Implementation
        protected static boolean nativeAddVideoTrackToNativeStream(long stream, long track) {
            return true;
        }

        @Implementation
        protected static boolean nativeRemoveAudioTrack(long stream, long track) {
            return true;
        }

        @Implementation
        protected static boolean nativeRemoveVideoTrack(long stream, long track) {
            return true;
        }
    }

    /** A renderer with no GPU: it never starts its render thread, so it draws nothing. */
    @Implements(value = EglRenderer.class, isInAndroidSdk = false)
    public static class Renderer {
        @Implementation
        protected void init(EglBase.Context sharedContext, int[] configAttributes, RendererCommon.GlDrawer drawer, boolean usePresentationTimeStamp) {
        }
    }

    /** No capture thread: there is no camera image to take in. */
    @Implements(value = SurfaceTextureHelper.class, isInAndroidSdk = false)
    public static class CaptureThread {
        @Implementation
        protected static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
            return null;
        }
    }

    /** The camera: it takes no pictures; switching reports the other side. */
    @Implements(className = "org.webrtc.CameraCapturer", isInAndroidSdk = false)
    public static class Camera {
        private boolean front = true;

        @Implementation
        protected void initialize(SurfaceTextureHelper helper, Context context, CapturerObserver observer) {
        }

        @Implementation
        protected void startCapture(int width, int height, int framerate) {
        }

        @Implementation
        protected void stopCapture() {
        }

        @Implementation
        protected void dispose() {
        }

        @Implementation
        protected void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
            front = !front;
            if (handler != null) {
                handler.onCameraSwitchDone(front);
            }
        }
    }
}
