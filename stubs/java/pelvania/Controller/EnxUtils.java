package pelvania.Controller;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/** Stand-in for the EnableX SDK's helpers: event metadata for the logs, network check, folder removal. */
public class EnxUtils {

    public static JSONObject getEventMeta(String code, String msg, Object... data) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("code", code).put("msg", msg).put("data", new JSONArray(data == null ? new Object[0] : data));
        } catch (Exception ignored) {
        }
        return meta;
    }

    public static JSONObject getSuccessEventMeta(String code, String msg, Object... data) {
        JSONObject meta = getEventMeta(code, msg, data);
        try {
            meta.put("success", true);
        } catch (Exception ignored) {
        }
        return meta;
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetwork() != null;
    }

    public static void deleteDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) deleteDir(f);
        dir.delete();
    }
}
