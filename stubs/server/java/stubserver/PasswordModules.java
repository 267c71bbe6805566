package stubserver;

import java.security.SecureRandom;
import java.util.Map;
import org.json.JSONObject;

/**
 * Sign-up and passwords: {@code signup}, {@code verifyotp}, {@code resendotp}, {@code setpassword},
 * {@code forgetpassword}, {@code forgetotp}, {@code resetpassword} and {@code changePassword}.
 * One-time codes are made and checked here; they reach the doctor through
 * the stand-in SMS/e-mail gateway, which writes each message to the server's log and keeps it in
 * the table "outbox" (to, text).
 */
public final class PasswordModules {
    private static final String OTPS = "otps";
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("signup", PasswordModules::signUp);
        modules.put("verifyotp", PasswordModules::verifySignUp);
        modules.put("resendotp", PasswordModules::resend);
        modules.put("setpassword", PasswordModules::setPassword);
        modules.put("forgetpassword", PasswordModules::forgotPassword);
        modules.put("forgetotp", PasswordModules::verifyReset);
        modules.put("resetpassword", PasswordModules::resetPassword);
        modules.put("changePassword", PasswordModules::changePassword);
    }

    /** Fields first_name, last_name, email, mobile_number, user_type_id. Reply: userid, user_type_id, otp_id. */
    static JSONObject signUp(Request req, Store store) {
        if (findAccount(store, req.get("email")) != null || findAccount(store, req.get("mobile_number")) != null) {
            return Reply.error("This email or mobile number is already registered");
        }
        JSONObject doctor = new JSONObject();
        for (String field : new String[]{"first_name", "last_name", "email", "mobile_number", "user_type_id"}) {
            Store.put(doctor, field, req.get(field));
        }
        Store.put(doctor, "display_name", "Dr. " + req.get("first_name") + " " + req.get("last_name"));
        Store.put(doctor, "password", "");
        Store.put(doctor, "temp_user", "0");
        Store.put(doctor, "is_verified", "0");
        Store.put(doctor, "status", "0");
        store.insert(Store.DOCTORS, doctor);
        JSONObject otp = sendCode(store, doctor);
        JSONObject reply = Reply.ok("A code has been sent to your mobile number");
        Store.put(reply, "userid", doctor.optString("id"));
        Store.put(reply, "user_type_id", doctor.optString("user_type_id"));
        Store.put(reply, "otp_id", otp.optString("id"));
        return reply;
    }

    /** C2. Fields userid, otp_id, otp_sms. Reply: userid, user_type_id. */
    static JSONObject verifySignUp(Request req, Store store) {
        JSONObject otp = checkCode(store, req.get("userid"), req.get("otp_id"), req.get("otp_sms"));
        if (otp == null) {
            return Reply.error("The code is not correct");
        }
        JSONObject doctor = store.find(Store.DOCTORS, "id", req.get("userid"));
        JSONObject reply = Reply.ok("Mobile number verified");
        Store.put(reply, "userid", doctor.optString("id"));
        Store.put(reply, "user_type_id", doctor.optString("user_type_id"));
        return reply;
    }

    /** C3. Fields userid, otp_id: a new code under the same otp_id. */
    static JSONObject resend(Request req, Store store) {
        JSONObject otp = store.find(OTPS, "id", req.get("otp_id"));
        JSONObject doctor = store.find(Store.DOCTORS, "id", req.get("userid"));
        if (otp == null || doctor == null || !otp.optString("user_id").equals(doctor.optString("id"))) {
            return Reply.error("Please sign up again");
        }
        Store.put(otp, "code", newCode());
        Store.put(otp, "verified", "0");
        deliver(store, doctor, otp);
        return Reply.ok("A new code has been sent");
    }

    /** Fields userid, user_type_id, password: the first password, once the mobile code is verified. */
    static JSONObject setPassword(Request req, Store store) {
        return usePassword(store, req.get("userid"), store.find(OTPS, "user_id", req.get("userid")), req.get("password"));
    }

    /** C5. Fields email (email or mobile number), usertype. Reply: user_id, mobile_number, otp_mobile, otpid_email. */
    static JSONObject forgotPassword(Request req, Store store) {
        JSONObject doctor = findAccount(store, req.get("email").trim());
        if (doctor == null) {
            return Reply.error("No account with this email or mobile number");
        }
        JSONObject otp = sendCode(store, doctor);
        JSONObject reply = Reply.ok("A code has been sent to your mobile number and email");
        Store.put(reply, "user_id", doctor.optString("id"));
        Store.put(reply, "mobile_number", doctor.optString("mobile_number"));
        Store.put(reply, "otp_mobile", otp.optString("id"));
        Store.put(reply, "otpid_email", otp.optString("id"));
        return reply;
    }

    /** C4. Fields userid, otpid_email, otp_mobile (the typed code). */
    static JSONObject verifyReset(Request req, Store store) {
        if (checkCode(store, req.get("userid"), req.get("otpid_email"), req.get("otp_mobile")) == null) {
            return Reply.error("The code is not correct");
        }
        return Reply.ok("Code verified");
    }

    /** Fields userid, usertype, otpid_email, otp_mobile, password: the new password, once the code is verified. */
    static JSONObject resetPassword(Request req, Store store) {
        return usePassword(store, req.get("userid"), store.find(OTPS, "id", req.get("otpid_email")), req.get("password"));
    }

    /** C6. Fields user_id, user_type_id, old_password, new_password, auth_key. */
    static JSONObject changePassword(Request req, Store store) throws Reply.SessionExpired {
        JSONObject doctor = store.requireUser(req);
        if (!doctor.optString("password").equals(req.get("old_password"))) {
            return Reply.error("The old password is not correct");
        }
        Store.put(doctor, "password", req.get("new_password"));
        return Reply.ok("Password changed successfully");
    }

    /** The doctor whose email or mobile number this is, or null. */
    private static JSONObject findAccount(Store store, String emailOrMobile) {
        for (JSONObject row : store.table(Store.DOCTORS)) {
            if (!emailOrMobile.isEmpty() && (row.optString("email").equalsIgnoreCase(emailOrMobile)
                    || row.optString("mobile_number").equals(emailOrMobile))) {
                return row;
            }
        }
        return null;
    }

    private static String newCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }

    /** Makes a code for the doctor, stores it (one per doctor) and sends it. */
    private static JSONObject sendCode(Store store, JSONObject doctor) {
        store.delete(OTPS, "user_id", doctor.optString("id"));
        JSONObject otp = new JSONObject();
        Store.put(otp, "user_id", doctor.optString("id"));
        Store.put(otp, "code", newCode());
        Store.put(otp, "verified", "0");
        store.insert(OTPS, otp);
        deliver(store, doctor, otp);
        return otp;
    }

    /** The stand-in SMS/e-mail gateway. */
    private static void deliver(Store store, JSONObject doctor, JSONObject otp) {
        JSONObject message = new JSONObject();
        Store.put(message, "to", doctor.optString("mobile_number") + ", " + doctor.optString("email"));
        Store.put(message, "text", "Your clinic app code is " + otp.optString("code"));
        store.table("outbox").add(message);
        System.err.println("stand-in SMS/e-mail gateway: to " + message.optString("to") + ": " + message.optString("text"));
    }

    /** Marks the code verified if it is the user's code under this id; returns it, or null. */
    private static JSONObject checkCode(Store store, String userId, String otpId, String code) {
        JSONObject otp = store.find(OTPS, "id", otpId);
        if (otp == null || !otp.optString("user_id").equals(userId) || !otp.optString("code").equals(code)) {
            return null;
        }
        Store.put(otp, "verified", "1");
        return otp;
    }

    /** Sets the password if the user's code has been verified; the code is then used up. */
    private static JSONObject usePassword(Store store, String userId, JSONObject otp, String password) {
        JSONObject doctor = store.find(Store.DOCTORS, "id", userId);
        if (doctor == null || otp == null || !otp.optString("user_id").equals(userId) || !otp.optString("verified").equals("1")) {
            return Reply.error("Please verify your mobile number first");
        }
        store.delete(OTPS, "id", otp.optString("id"));
        Store.put(doctor, "password", password);
        return Reply.ok("Your password has been set, please sign in");
    }
}
