package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxMuteAudioStreamObserver: the callbacks the room code invokes on it. */
public interface EnxMuteAudioStreamObserver {
    void onHardMutedAudio(JSONObject jsonObject);
    void onHardUnMutedAudio(JSONObject jsonObject);
    void onReceivedHardMuteAudio(JSONObject jsonObject);
    void onReceivedHardUnMuteAudio(JSONObject jsonObject);
}
