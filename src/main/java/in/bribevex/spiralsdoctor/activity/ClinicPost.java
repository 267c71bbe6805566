/*
 * Callers take the map from params, add their own fields and pass it to send. send queues a Volley
 * POST on the VolleySingleton queue, and Volley calls the callbacks back on the main thread.
 * Logout comes in as a Runnable, so this class needs no activity type; each caller passes its own
 * Logout.
 */
package in.bribevex.spiralsdoctor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.volleynetwork.VolleySingleton;

/**
 * A POST of the clinic screens that have no request code of their own (clinic list and edit,
 * clinic verification, coordinators): "200" hands the reply on, "440" logs out, any other code
 * shows the message.
 */
final class ClinicPost {

    /**
     * May throw JSONException while reading the reply. send catches that the same way as an
     * unreadable response and shows the Something_wrong text.
     */
    interface OnOk {
        void onOk(JSONObject reply) throws JSONException;
    }

    private ClinicPost() {
    }

    /** The module and the session (user_id, user_type_id, auth_key) from the prefs. */
    static Map<String, String> params(Context context, String module) {
        SharedPreferences preferences = context.getSharedPreferences("in.bribevex.spiralsdoctor", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("module", module);
        // Missing prefs become empty strings, so the three session fields are always present,
        // empty when sign-in stored none.
        params.put("user_id", preferences.getString("user_id", ""));
        params.put("user_type_id", preferences.getString("user_type_id", ""));
        params.put("auth_key", preferences.getString("auth_key", ""));
        return params;
    }

    static void send(final Context context, final Map<String, String> params, final OnOk onOk, final Runnable logout) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.clinicportal.example/webservice-live/",
                response -> {
                    try {
                        JSONObject reply = new JSONObject(response);
                        String resultCode = reply.getString("resultCode");
                        if (resultCode.equals("200")) {
                            // An exception thrown by onOk itself, such as a JSONException while
                            // the caller reads its own fields, is caught below too. Such a reply
                            // ends in the Something_wrong toast.
                            onOk.onOk(reply);
                        } else if (resultCode.equals("440")) {
                            logout.run();
                        } else {
                            Toast.makeText(context, reply.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(context, context.getString(R.string.Something_wrong), Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(context, context.getString(R.string.Server_Error), Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the caller's map itself, so the body is whatever that map holds when
                // Volley reads it.
                return params;
            }
        };
        VolleySingleton.getInstance(context).addToRequestQueue(request);
    }
}
