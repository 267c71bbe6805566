package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxLockRoomManagementObserver: the callbacks the room code invokes on it. */
public interface EnxLockRoomManagementObserver {
    void onAckLockRoom(JSONObject jsonObject);
    void onAckUnLockRoom(JSONObject jsonObject);
    void onLockedRoom(JSONObject jsonObject);
    void onUnLockedRoom(JSONObject jsonObject);
}
