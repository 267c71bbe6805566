package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxMuteRoomObserver: the callbacks the room code invokes on it. */
public interface EnxMuteRoomObserver {
    void onHardMuted(JSONObject jsonObject);
    void onHardUnMuted(JSONObject jsonObject);
    void onReceivedHardMute(JSONObject jsonObject);
    void onReceivedHardUnMute(JSONObject jsonObject);
}
