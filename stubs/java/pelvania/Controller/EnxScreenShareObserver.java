package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxScreenShareObserver: the callbacks the room code invokes on it. */
public interface EnxScreenShareObserver {
    void onScreenSharedStarted(EnxStream enxStream);
    void onScreenSharedStopped(EnxStream enxStream);
    void onStartScreenShareACK(JSONObject jsonObject);
    void onStoppedScreenShareACK(JSONObject jsonObject);
}
