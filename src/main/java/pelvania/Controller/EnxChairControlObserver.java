/*
 * Declares ten void callbacks, each taking one JSONObject, that an implementing class supplies to
 * react to floor-request events; it holds no state and sets no call order.
 */
package pelvania.Controller;

import org.json.JSONObject;

public interface EnxChairControlObserver {

    public void onFloorRequestReceived(JSONObject roomInfo);
    public void onFloorRequested(JSONObject roomInfo);
    public void onProcessFloorRequested(JSONObject roomInfo);
    public void onGrantedFloorRequest(JSONObject roomInfo);
    public void onDeniedFloorRequest(JSONObject roomInfo);
    public void onReleasedFloorRequest(JSONObject roomInfo);
    public void onCancelledFloorRequest(JSONObject roomInfo);
    public void onFinishedFloorRequest(JSONObject roomInfo);

    /**
     * Kept apart from the eight FloorRequest callbacks above, with the same signature.
     */
    public void onFloorCancelled(JSONObject roomInfo);
    public void onFloorFinished(JSONObject roomInfo);

}
