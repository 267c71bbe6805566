package pelvania.Controller;

import org.json.JSONArray;
import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxBandwidthObserver: the callbacks the room code invokes on it. */
public interface EnxBandwidthObserver {
    void onBandWidthUpdated(JSONArray jsonArray);
    void onCanvasStreamEvent(JSONObject jsonObject);
    void onShareStreamEvent(JSONObject jsonObject);
}
