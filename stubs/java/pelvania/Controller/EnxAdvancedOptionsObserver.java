package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxAdvancedOptionsObserver: the callbacks the room code invokes on it. */
public interface EnxAdvancedOptionsObserver {
    void onAdvancedOptionsUpdate(JSONObject jsonObject);
    void onGetAdvancedOptions(JSONObject jsonObject);
}
