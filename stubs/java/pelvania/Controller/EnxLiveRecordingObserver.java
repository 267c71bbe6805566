package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxLiveRecordingObserver: the callbacks the room code invokes on it. */
public interface EnxLiveRecordingObserver {
    void onAckStartLiveRecording(JSONObject jsonObject);
    void onAckStopLiveRecording(JSONObject jsonObject);
}
