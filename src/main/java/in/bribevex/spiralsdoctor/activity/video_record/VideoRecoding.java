/*
 * Drives Camera2 and MediaRecorder for a single-recording screen. onResume opens the camera once
 * the texture view has a surface, after asking for camera and microphone permission, and the
 * opened device starts a preview-only session. The first tap prepares a recorder and replaces that
 * session with one feeding both the preview and the recorder, then starts recording once the
 * session runs. A second tap stops it and moves to DisplayActivity with the file path.
 * cameraDevice, session, mediaRecorder and isRecording are shared by these callbacks, and onPause
 * tears them all down through closeCamera, stopping any recording in progress.
 */
package in.bribevex.spiralsdoctor.activity.video_record;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;

/**
 * Records a temporary doctor's intro video: the front camera (Camera2) previews on the
 * AutoFitTextureView, and "Record" starts MediaRecorder writing an .mp4. "Stop" hands the file,
 * with the auth_key, user_id, temp_user and json_value extras, to DisplayActivity.
 */
public class VideoRecoding extends BaseActivity {
    private static final int REQUEST_PERMISSIONS = 1;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private AutoFitTextureView textureView;
    private Button btn_record;
    private CameraDevice cameraDevice;
    private CameraCaptureSession session;
    private Size videoSize;
    private int sensorOrientation;
    private MediaRecorder mediaRecorder;
    private String mOutputFilePath;
    private boolean isRecording;
    /**
     * Set after a refusal so that openCamera, which runs again on every resume, stops asking;
     * otherwise the permission dialog could reopen after each refusal.
     */
    private boolean permissionsDenied;
    /**
     * The button's starting text, put back when closeCamera cuts a recording short.
     */
    private CharSequence recordLabel;

    /**
     * Used only when the view's surface isn't ready at onResume; the camera opens as soon as the
     * surface exists.
     */
    private final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Returning true lets the view release the surface texture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recoding);
        textureView = findViewById(R.id.texture);
        btn_record = findViewById(R.id.btn_record);
        recordLabel = btn_record.getText();
        // While the recorder is prepared but its session isn't running yet (recorder set,
        // isRecording false), taps are ignored, so a quick double tap can't start or stop twice.
        btn_record.setOnClickListener(v -> {
            if (mediaRecorder == null) {
                startRecording();
            } else if (isRecording) {
                stopRecording();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a return from pause the surface already exists and the listener wouldn't fire again,
        // so the camera is opened directly.
        if (textureView.isAvailable()) {
            openCamera();
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    @Override
    protected void onPause() {
        // Closing before super.onPause frees the camera whenever this screen goes to the
        // background.
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        for (String permission : PERMISSIONS) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // At the first missing permission it asks for both at once, unless they were
                // refused before, and returns. onRequestPermissionsResult calls openCamera again
                // once all are granted.
                if (!permissionsDenied) {
                    requestPermissions(PERMISSIONS, REQUEST_PERMISSIONS);
                }
                return;
            }
        }
        CameraManager manager = getSystemService(CameraManager.class);
        try {
            String[] ids = manager.getCameraIdList();
            // Falls back to the first camera listed. The loop then prefers a front-facing camera,
            // taking the last one if there are several.
            String cameraId = ids[0];
            for (String id : ids) {
                if (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT) {
                    cameraId = id;
                }
            }
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            // The sensor's rotation in degrees, later given to the recorder as its orientation
            // hint.
            sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            videoSize = chooseVideoSize(characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                    .getOutputSizes(MediaRecorder.class));
            // Passed in height, width order; for example, a 1280x720 video size passes 720, then
            // 1280.
            textureView.setAspectRatio(videoSize.getHeight(), videoSize.getWidth());
            // With a null handler the callbacks run on the calling thread's looper, which here is
            // the main thread.
            manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    cameraDevice = camera;
                    // There is no onReady action because the preview needs nothing once its
                    // session starts.
                    startSession(CameraDevice.TEMPLATE_PREVIEW, null, previewSurface());
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    // On disconnect or error the device is closed and cleared, so startRecording's
                    // null check turns later taps into no-ops until the camera is reopened.
                    camera.close();
                    cameraDevice = null;
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    camera.close();
                    cameraDevice = null;
                    ToastMessage(getString(R.string.Camera_not_available));
                }
            }, null);
        } catch (CameraAccessException e) {
            ToastMessage(getString(R.string.Camera_not_available));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any refusal sets permissionsDenied, shows the toast and stops; the camera opens only
        // when all are granted. An empty result, as when the request is interrupted, falls through
        // to openCamera, which asks again.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionsDenied = true;
                ToastMessage(getString(R.string.Camera_not_available));
                return;
            }
        }
        openCamera();
    }

    /** The largest size up to 1280 wide (sizes come largest first), else the smallest. */
    private static Size chooseVideoSize(Size[] sizes) {
        // For example, [1920x1080, 1280x720, 640x480] gives 1280x720, while [3840x2160, 1920x1080]
        // has no size that fits and gives 1920x1080.
        for (Size size : sizes) {
            if (size.getWidth() <= 1280) {
                return size;
            }
        }
        return sizes[sizes.length - 1];
    }

    private Surface previewSurface() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // Sizes the preview buffer to the chosen video size so that preview and recording frames
        // match. Each call wraps the same texture in a new Surface.
        texture.setDefaultBufferSize(videoSize.getWidth(), videoSize.getHeight());
        return new Surface(texture);
    }

    /** Repeats a request of the template to the surfaces; onReady runs once the session is set up. */
    private void startSession(int template, Runnable onReady, Surface... surfaces) {
        // A device runs one session at a time, so the previous session is closed first.
        closeSession();
        try {
            final CaptureRequest.Builder request = cameraDevice.createCaptureRequest(template);
            for (Surface surface : surfaces) {
                request.addTarget(surface);
            }
            cameraDevice.createCaptureSession(Arrays.asList(surfaces), new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    session = configured;
                    try {
                        // A repeating request keeps sending frames to every target surface until
                        // the session closes.
                        session.setRepeatingRequest(request.build(), null, null);
                    } catch (CameraAccessException e) {
                        ToastMessage(getString(R.string.Camera_not_available));
                        return;
                    }
                    // onReady runs only after frames have been requested, so the recorder starts
                    // with input already arriving.
                    if (onReady != null) {
                        onReady.run();
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    ToastMessage(getString(R.string.Camera_not_available));
                }
            }, new Handler(getMainLooper()));
        } catch (CameraAccessException e) {
            ToastMessage(getString(R.string.Camera_not_available));
        }
    }

    private void startRecording() {
        // With no open camera, for example while still waiting for permission or after an error,
        // the tap does nothing.
        if (cameraDevice == null) {
            return;
        }
        // App-specific external storage needs no storage permission, and the millisecond timestamp
        // keeps file names apart between recordings.
        mOutputFilePath = new File(getExternalFilesDir(null), "intro_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder needs this order: sources first, then the output format, then the file,
        // encoding settings and encoders, and prepare last.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setOutputFile(mOutputFilePath);
        // Records at 2 Mbit/s and 30 frames per second, at the video size chosen in openCamera.
        mediaRecorder.setVideoEncodingBitRate(2000000);
        mediaRecorder.setVideoFrameRate(30);
        mediaRecorder.setVideoSize(videoSize.getWidth(), videoSize.getHeight());
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // Stores the sensor rotation, such as 270, as metadata so that players turn the video
        // upright.
        mediaRecorder.setOrientationHint(sensorOrientation);
        try {
            mediaRecorder.prepare();
        } catch (IOException e) {
            // Clearing the recorder lets the next tap start again from scratch.
            mediaRecorder.release();
            mediaRecorder = null;
            ToastMessage(getString(R.string.Camera_not_available));
            return;
        }
        // The recorder's surface is valid only after prepare. start runs once the session feeding
        // that surface is configured, and then the button changes to Stop.
        startSession(CameraDevice.TEMPLATE_RECORD, () -> {
            mediaRecorder.start();
            isRecording = true;
            btn_record.setText(R.string.Stop);
        }, previewSurface(), mediaRecorder.getSurface());
    }

    private void stopRecording() {
        // stop finalises the .mp4 before its path is handed on.
        mediaRecorder.stop();
        isRecording = false;
        mediaRecorder.release();
        mediaRecorder = null;
        Intent intent = new Intent(this, DisplayActivity.class);
        intent.putExtra("mOutputFilePath", mOutputFilePath);
        // These extras are passed through unchanged from the intent that opened this screen.
        intent.putExtra("auth_key", getIntent().getStringExtra("auth_key"));
        intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
        intent.putExtra("temp_user", getIntent().getStringExtra("temp_user"));
        intent.putExtra("json_value", getIntent().getStringExtra("json_value"));
        startActivity(intent);
        // Finishing means that going back from DisplayActivity doesn't return here. onPause still
        // closes the camera on the way out.
        finish();
    }

    private void closeSession() {
        if (session != null) {
            session.close();
            session = null;
        }
    }

    private void closeCamera() {
        closeSession();
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (mediaRecorder != null) {
            // stop throws when no frames were written yet, for example when the screen pauses
            // right after recording starts.
            if (isRecording) {
                try {
                    mediaRecorder.stop();
                } catch (RuntimeException e) {
                    // nothing was recorded yet
                }
                isRecording = false;
                btn_record.setText(recordLabel);
            }
            // The recorder is released whether it was started or only prepared, so the next tap
            // builds a new one.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }
}
