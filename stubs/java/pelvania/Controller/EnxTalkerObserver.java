package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxTalkerObserver: the callbacks the room code invokes on it. */
public interface EnxTalkerObserver {
    void onGetTalkerCount(JSONObject jsonObject);
    void onMaxTalkerCount(JSONObject jsonObject);
    void onSetTalkerCount(JSONObject jsonObject);
}
