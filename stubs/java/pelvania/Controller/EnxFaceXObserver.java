package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxFaceXObserver: the callbacks the room code invokes on it. */
public interface EnxFaceXObserver {
    void onPingBack(JSONObject jsonObject);
    void onStartedClientUsage(JSONObject jsonObject);
    void onStoppedClientUsage(JSONObject jsonObject);
}
