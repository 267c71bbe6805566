package pelvania.Controller;

import android.app.Activity;

import org.json.JSONObject;

/**
 * Stand-in for the EnableX SDK's breakout room. A video consultation has two people and never
 * opens a breakout room, so this is the plainest class the room code compiles against.
 */
public class EnxBreakoutRoom {

    public boolean isConnected;

    public EnxBreakoutRoom(JSONObject publishStreamInfo) {
    }

    public void joinBreakOutRoom(Activity activity, String token, JSONObject roomInfo, EnxRoomObserver roomObserver, EnxStreamObserver streamObserver) {
    }

    public void setBreakoutRoomObserver(EnxBreakoutRoomObserver observer) {
    }

    public void onBreakoutRoomConnected(JSONObject jsonObject) {
        isConnected = true;
    }

    public void parentsRoomDisconnected() {
        isConnected = false;
    }
}
