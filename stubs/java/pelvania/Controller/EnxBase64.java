package pelvania.Controller;

import android.util.Base64;

/** Stand-in for the EnableX SDK's Base64 helper: the platform's encoder. */
public class EnxBase64 {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
