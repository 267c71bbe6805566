package pelvania.Controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the EnableX SDK's screen-capture fragment: asks the platform for screen-capture
 * permission and hands the result to its listener.
 */
public class EnxAnnotationFragment extends Fragment {

    public interface ScreenSharingListener {
        void onScreenCapturerReady(Intent intent, int resultCode);

        void onError(String error);
    }

    private static final int CAPTURE_REQUEST = 1001;
    private ScreenSharingListener listener;

    public static EnxAnnotationFragment newInstance() {
        return new EnxAnnotationFragment();
    }

    public void setListener(ScreenSharingListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MediaProjectionManager manager = (MediaProjectionManager) requireContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), CAPTURE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAPTURE_REQUEST || listener == null) return;
        if (resultCode == Activity.RESULT_OK) listener.onScreenCapturerReady(data, resultCode);
        else listener.onError("Screen capture permission denied");
    }
}
