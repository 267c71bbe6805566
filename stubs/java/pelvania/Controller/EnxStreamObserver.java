package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxStreamObserver: the callbacks the room code invokes on it. */
public interface EnxStreamObserver {
    void onAudioEvent(JSONObject jsonObject);
    void onReceivedData(JSONObject jsonObject);
    void onRemoteStreamAudioMute(JSONObject jsonObject);
    void onRemoteStreamAudioUnMute(JSONObject jsonObject);
    void onRemoteStreamVideoMute(JSONObject jsonObject);
    void onRemoteStreamVideoUnMute(JSONObject jsonObject);
    void onVideoEvent(JSONObject jsonObject);
}
