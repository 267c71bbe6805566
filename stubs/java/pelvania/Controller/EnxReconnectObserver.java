package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxReconnectObserver: the callbacks the room code invokes on it. */
public interface EnxReconnectObserver {
    void onReconnect(String key);
    void onUserReconnectSuccess(EnxRoom enxRoom, JSONObject jsonObject);
}
