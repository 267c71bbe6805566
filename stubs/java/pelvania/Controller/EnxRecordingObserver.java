package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxRecordingObserver: the callbacks the room code invokes on it. */
public interface EnxRecordingObserver {
    void onRoomRecordingOff(JSONObject jsonObject);
    void onRoomRecordingOn(JSONObject jsonObject);
    void onStartRecordingEvent(JSONObject jsonObject);
    void onStopRecordingEvent(JSONObject jsonObject);
}
