package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxNetworkObserever: the callbacks the room code invokes on it. */
public interface EnxNetworkObserever {
    void onConnectionInterrupted(JSONObject jsonObject);
    void onConnectionLost(JSONObject jsonObject);
}
