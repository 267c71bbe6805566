package in.bribevex.spiralsdoctor.enablex;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

/**
 * One call to the video room service (create-room/, get-room/, create-token/): a GET when asked,
 * else a POST of the JSON body. The reply text, or the error, goes to the listener on the main
 * thread with the request code.
 */
public class WebCall {

    private static final String BASE_URL = "https://api.clinic-portal.example/video/";

    private final Context context;
    private final WebResponse listener;
    private final JSONObject body;
    private final String path;
    private final int requestCode;
    private final boolean get;

    public WebCall(Context context, WebResponse listener, JSONObject body, String path, int requestCode, boolean get) {
        this.context = context;
        this.listener = listener;
        this.body = body;
        this.path = path;
        this.requestCode = requestCode;
        this.get = get;
    }

    public void execute() {
        Request<?> request = get
                ? new StringRequest(Request.Method.GET, BASE_URL + path,
                        response -> listener.onWebResponse(response, requestCode),
                        error -> listener.onWebResponseError(String.valueOf(error), requestCode))
                : new JsonObjectRequest(Request.Method.POST, BASE_URL + path, body == null ? new JSONObject() : body,
                        response -> listener.onWebResponse(response.toString(), requestCode),
                        error -> listener.onWebResponseError(String.valueOf(error), requestCode));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }
}
