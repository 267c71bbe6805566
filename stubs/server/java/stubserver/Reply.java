package stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/** The reply envelope the app reads: {@code resultCode} as text, and always a {@code message}. */
public final class Reply {
    public static final String OK = "200";
    public static final String FAILED = "400";
    public static final String EXPIRED = "440";

    private Reply() {
    }

    public static JSONObject of(String resultCode, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("resultCode", resultCode);
            reply.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /** {"resultCode":"200","message":message} */
    public static JSONObject ok(String message) {
        return of(OK, message);
    }

    /** {"resultCode":"400","message":message} */
    public static JSONObject error(String message) {
        return of(FAILED, message);
    }

    /** {"resultCode":"440","message":"Session expired"} */
    public static JSONObject expired() {
        return of(EXPIRED, "Session expired");
    }

    /** Thrown by a module when the request's auth key is not a live session; the server answers 440. */
    public static final class SessionExpired extends Exception {
        private static final long serialVersionUID = 1L;

        public SessionExpired() {
            super("Session expired");
        }
    }
}
