package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxLogsObserver: the callbacks the room code invokes on it. */
public interface EnxLogsObserver {
    void onLogUploaded(JSONObject jsonObject);
}
