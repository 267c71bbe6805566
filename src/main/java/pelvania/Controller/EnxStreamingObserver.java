/*
 * Callback pair, each given one JSONObject, for room streaming turning on or off.
 */
package pelvania.Controller;

import org.json.JSONObject;

public interface EnxStreamingObserver {

    void onRoomStreamingOn(JSONObject resource);

    void onRoomStreamingOff(JSONObject resource);

}
