package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The doctor's profile: {@code profile}, {@code alldropdownvalues}, {@code updateDoctorDetails},
 * {@code updatepImage}, and a temporary doctor's intro video ({@code upload/savevideoapi}); the place
 * suggestions of the address boxes are ClinicModules'.
 */
public final class ProfileModules {
    /** The doctor's fields the profile reply carries; "" where nothing is stored. */
    private static final String[] PROFILE_FIELDS = {"id", "user_type_id", "profile_image", "first_name",
        "last_name", "display_name", "mobile_number", "email", "dob", "gender", "locality", "latitude",
        "longitude", "doctor_address", "city", "zipcode", "ug_degree", "ug_institude", "pg_degree",
        "pg_institude", "other_qualification", "designation", "language_spoken", "expertise", "experience",
        "awards", "statement", "notes", "search_keyword", "specialities_id", "registration_state_id",
        "registration_no", "emergency_availability", "emergency_number", "emergency_address"};

    /** The fields updateDoctorDetails changes, as sent. */
    private static final String[] UPDATE_FIELDS = {"gender", "display_name", "dob", "locality", "latitude",
        "longitude", "doctor_address", "city", "zipcode", "ug_degree", "ug_institude", "pg_degree",
        "pg_institude", "other_qualification", "designation", "language_spoken", "expertise", "experience",
        "awards", "statement", "notes", "search_keyword", "emergency_number", "emergency_address"};

    /** C9: reply name -> table of master rows. Other areas' lists go here too. */
    static final Map<String, String> DROPDOWNS = new LinkedHashMap<>();

    static {
        DROPDOWNS.put("Practice_type", "practice_types");
        DROPDOWNS.put("Specialties", "specialities");
        DROPDOWNS.put("States", "states");
    }

    private ProfileModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("profile", ProfileModules::profile);
        modules.put("updateDoctorDetails", ProfileModules::update);
        modules.put("updatepImage", ProfileModules::uploadPhoto);
        modules.put("upload/savevideoapi", ProfileModules::uploadVideo);
    }

    /** C8. Fields userid, user_type_id, auth_key. Reply: doctor, with the names of its ids, and doctor_package. */
    static JSONObject profile(Request req, Store store) throws Reply.SessionExpired {
        JSONObject doctor = store.requireUser(req);
        JSONObject profile = new JSONObject();
        for (String field : PROFILE_FIELDS) {
            Store.put(profile, field, doctor.optString(field, ""));
        }
        Store.put(profile, "specialities_name", name(store, "specialities", "id", doctor.optString("specialities_id"), "name"));
        Store.put(profile, "practice_type", name(store, "practice_types", "id", doctor.optString("practice_type_id"), "name"));
        Store.put(profile, "registration_state_name",
                name(store, "states", "state_id", doctor.optString("registration_state_id"), "state_name"));
        JSONObject reply = Reply.ok("Doctor profile");
        Store.put(reply, "doctor", profile);
        Store.put(reply, "doctor_package", doctor.optString("doctor_package", ""));
        return reply;
    }

    private static String name(Store store, String table, String idField, String id, String nameField) {
        JSONObject row = store.find(table, idField, id);
        return row == null ? "" : row.optString(nameField, "");
    }

    /** C9. The master lists; no result code (the app checks none). */
    static JSONObject dropdowns(Request req, Store store) {
        JSONObject reply = Reply.ok("Dropdown values");
        for (Map.Entry<String, String> list : DROPDOWNS.entrySet()) {
            Store.put(reply, list.getKey(), new JSONArray(store.table(list.getValue())));
        }
        return reply;
    }

    /** C10. Stores the sent fields; practice_type is the practice type's id. */
    static JSONObject update(Request req, Store store) throws Reply.SessionExpired {
        JSONObject doctor = store.requireUser(req);
        for (String field : UPDATE_FIELDS) {
            Store.put(doctor, field, req.get(field));
        }
        Store.put(doctor, "practice_type_id", req.get("practice_type"));
        Store.put(doctor, "emergency_availability", req.get("emergency_availiability"));
        return Reply.ok("Profile updated successfully");
    }

    /** C12. Text parts userid, usertype; file part imagename. Keeps the photo and serves it back. */
    static JSONObject uploadPhoto(Request req, Store store) {
        JSONObject doctor = store.find(Store.DOCTORS, "id", req.get("userid"));
        Request.FilePart photo = req.file("imagename");
        if (doctor == null || photo == null || photo.bytes.length == 0) {
            return Reply.error("Please choose a photo");
        }
        Store.put(doctor, "profile_image", "https://" + req.host() + "/" + store.putFile(photo));
        return Reply.ok("Profile photo updated");
    }

    /** C13. Text parts user_id, user_type_id, auth_key; file part video_name. */
    static JSONObject uploadVideo(Request req, Store store) throws Reply.SessionExpired {
        JSONObject doctor = store.requireUser(req);
        Request.FilePart video = req.file("video_name");
        if (video == null || video.bytes.length == 0) {
            return Reply.error("Please record your video again");
        }
        Store.put(doctor, "video", store.putFile(video));
        return Reply.ok("Video uploaded successfully");
    }
}
