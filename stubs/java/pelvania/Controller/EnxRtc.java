package pelvania.Controller;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the EnableX SDK's entry point: joinRoom builds the room, initialises it, makes the
 * local stream and connects with the token, in the order EnxRoom's API requires.
 */
public class EnxRtc {

    private final Activity activity;
    private final EnxRoomObserver roomObserver;
    private final EnxStreamObserver streamObserver;
    private EnxRoom room;

    public EnxRtc(Activity activity, EnxRoomObserver roomObserver, EnxStreamObserver streamObserver) {
        this.activity = activity;
        this.roomObserver = roomObserver;
        this.streamObserver = streamObserver;
    }

    public EnxStream joinRoom(String token, JSONObject localStreamInfo, JSONObject roomInfo, JSONArray advancedOptions) {
        room = new EnxRoom(roomObserver, streamObserver);
        room.init(activity);
        room.setRtcObject(this);
        EnxStream localStream = room.initLocalStream(localStreamInfo);
        room.connect(token, roomInfo, advancedOptions);
        return localStream;
    }

    /** The room lets go of this object when its socket is closed. */
    public void destroy() {
        room = null;
    }
}
