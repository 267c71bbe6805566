package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxRoomObserver: the callbacks the room code invokes on it. */
public interface EnxRoomObserver {
    void onAckDestroy(JSONObject jsonObject);
    void onAckDropUser(JSONObject jsonObject);
    void onAckForApproveAwaitedUser(JSONObject jsonObject);
    void onAckForDenyAwaitedUser(JSONObject jsonObject);
    void onAckPinUsers(JSONObject jsonObject);
    void onAckUnpinUsers(JSONObject jsonObject);
    void onAcknowledgedSendData(JSONObject jsonObject);
    void onConferenceRemainingDuration(JSONObject jsonObject);
    void onConferencessExtended(JSONObject jsonObject);
    void onEventError(JSONObject jsonObject);
    void onEventInfo(JSONObject jsonObject);
    void onMessageReceived(JSONObject jsonObject);
    void onNotifyDeviceUpdate(String key);
    void onPinnedUsers(JSONObject jsonObject);
    void onPublishedStream(EnxStream enxStream);
    void onRoomAwaited(EnxRoom enxRoom, JSONObject jsonObject);
    void onRoomConnected(EnxRoom enxRoom, JSONObject jsonObject);
    void onRoomDisConnected(JSONObject jsonObject);
    void onRoomError(JSONObject jsonObject);
    void onStreamAdded(EnxStream enxStream);
    void onSubscribedStream(EnxStream enxStream);
    void onSwitchedUserRole(JSONObject jsonObject);
    void onUnPublishedStream(EnxStream enxStream);
    void onUnSubscribedStream(EnxStream enxStream);
    void onUserAwaited(JSONObject jsonObject);
    void onUserConnected(JSONObject jsonObject);
    void onUserDataReceived(JSONObject jsonObject);
    void onUserDisConnected(JSONObject jsonObject);
    void onUserRoleChanged(JSONObject jsonObject);
}
