package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxBreakoutRoomObserver: the callbacks the room code invokes on it. */
public interface EnxBreakoutRoomObserver {
    void onAckCreateAndInviteBreakOutRoom(JSONObject jsonObject);
    void onAckCreateBreakOutRoom(JSONObject jsonObject);
    void onAckInviteBreakOutRoom(JSONObject jsonObject);
    void onAckMuteRoom(JSONObject jsonObject);
    void onAckPause(JSONObject jsonObject);
    void onAckResume(JSONObject jsonObject);
    void onAckUnmuteRoom(JSONObject jsonObject);
    void onConnectedBreakoutRoom(EnxRoom enxRoom, JSONObject jsonObject);
    void onDestroyedBreakoutRoom(JSONObject jsonObject);
    void onDisconnectedBreakoutRoom(JSONObject jsonObject);
    void onFailedJoinBreakOutRoom(JSONObject jsonObject);
    void onInvitationForBreakoutRoom(JSONObject jsonObject);
    void onUserDisconnectedFromBreakoutRoom(JSONObject jsonObject);
    void onUserJoinedBreakoutRoom(JSONObject jsonObject);
}
