package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxOutBoundCallObserver: the callbacks the room code invokes on it. */
public interface EnxOutBoundCallObserver {
    void onDialStateEvents(EnxRoom.EnxOutBoundCallState enxOutBoundCallState);
    void onOutBoundCallInitiated(JSONObject jsonObject);
}
