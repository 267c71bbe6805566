package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxStatsObserver: the callbacks the room code invokes on it. */
public interface EnxStatsObserver {
    void onAcknowledgeStats(JSONObject jsonObject);
    void onReceivedStats(JSONObject jsonObject);
}
