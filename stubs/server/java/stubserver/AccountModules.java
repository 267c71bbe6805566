package stubserver;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONObject;

/** Account operations: sign-in ({@code user}) and {@code logout}. */
public final class AccountModules {
    private AccountModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("user", AccountModules::signIn);
        modules.put("logout", AccountModules::logout);
    }

    /**
     * C1. Fields Username (email or mobile number), Password, UserType, device_token.
     * Reply: auth_key and user_id at the top level, and in data the doctor's profile, the new
     * auth_key, and the count and first of the doctor's clinics.
     */
    static JSONObject signIn(Request req, Store store) {
        String username = req.get("Username").trim();
        String password = req.get("Password");
        JSONObject doctor = null;
        for (JSONObject row : store.table(Store.DOCTORS)) {
            boolean sameName = row.optString("email", "").equalsIgnoreCase(username)
                    || row.optString("mobile_number", "").equals(username);
            if (!username.isEmpty() && sameName && row.optString("password", "").equals(password)) {
                doctor = row;
                break;
            }
        }
        if (doctor == null) {
            return Reply.error("Invalid username or password");
        }
        String userId = doctor.optString("id", "");
        if (req.has("device_token")) {
            Store.put(doctor, "device_token", req.get("device_token"));
        }
        String authKey = store.newSession(userId);
        List<JSONObject> clinics = store.findAll(Store.CLINICS, "doctor_id", userId);
        JSONObject firstClinic = clinics.isEmpty() ? new JSONObject() : clinics.get(0);

        JSONObject data = profile(doctor);
        Store.put(data, "auth_key", authKey);
        Store.put(data, "tot_clinic", String.valueOf(clinics.size()));
        Store.put(data, "clinic_id", firstClinic.optString("clinic_id", ""));
        Store.put(data, "clinic_name", firstClinic.optString("clinic_name", ""));
        // the fee shown with the clinic: the clinic's own if it has one, else the doctor's
        Store.put(data, "consulting_fee",
                firstClinic.optString("consulting_fee", doctor.optString("consulting_fee", "")));

        JSONObject reply = Reply.ok("Login successful");
        Store.put(reply, "auth_key", authKey);
        Store.put(reply, "user_id", userId);
        Store.put(reply, "data", data);
        return reply;
    }

    /** C7. Fields userid, user_type_id, auth_key. A live key is dropped (200); any other gives 440. */
    static JSONObject logout(Request req, Store store) {
        if (!store.endSession(req.authKey())) {
            return Reply.expired();
        }
        return Reply.ok("Logged out successfully");
    }

    /** The doctor's row as sent to the app: every stored field except the password. */
    static JSONObject profile(JSONObject doctor) {
        JSONObject profile = new JSONObject();
        for (Iterator<String> names = doctor.keys(); names.hasNext(); ) {
            String name = names.next();
            if (!name.toLowerCase(Locale.ROOT).contains("password")) {
                Store.put(profile, name, doctor.opt(name));
            }
        }
        return profile;
    }
}
