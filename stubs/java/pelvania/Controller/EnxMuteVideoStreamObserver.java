package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxMuteVideoStreamObserver: the callbacks the room code invokes on it. */
public interface EnxMuteVideoStreamObserver {
    void onHardMutedVideo(JSONObject jsonObject);
    void onHardUnMutedVideo(JSONObject jsonObject);
    void onReceivedHardMuteVideo(JSONObject jsonObject);
    void onReceivedHardUnMuteVideo(JSONObject jsonObject);
}
