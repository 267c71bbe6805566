package pelvania.Controller;

import android.graphics.Bitmap;

/** Stand-in for the EnableX SDK's EnxScreenShotObserver: the callbacks the room code invokes on it. */
public interface EnxScreenShotObserver {
    void OnCapturedView(Bitmap bitmap);
}
