package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxLiveStreamingObserver: the callbacks the room code invokes on it. */
public interface EnxLiveStreamingObserver {
    void onAckStartStreaming(JSONObject jsonObject);
    void onAckStopStreaming(JSONObject jsonObject);
    void onStreamingNotification(JSONObject jsonObject);
}
