package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxTalkerNotificationObserver: the callbacks the room code invokes on it. */
public interface EnxTalkerNotificationObserver {
    void onAckSubscribeTalkerNotification(JSONObject jsonObject);
    void onAckUnsubscribeTalkerNotification(JSONObject jsonObject);
    void onTalkerNtification(JSONObject jsonObject);
}
