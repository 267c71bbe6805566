package stubserver;

import java.util.Map;
import org.json.JSONObject;

/** Help and feedback: {@code contact} stores the doctor's message and its optional picture. */
public final class HelpModules {
    private HelpModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("contact", HelpModules::contact);
    }

    /** C14. Fields user_id, user_type_id, auth_key, message; optional file part image. */
    static JSONObject contact(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        JSONObject row = new JSONObject()
                .put("user_id", doctor.optString("id"))
                .put("message", req.get("message"));
        Request.FilePart image = req.file("image");
        if (image != null) {
            row.put("image", store.putFile(image));
        }
        store.insert("messages", row);
        return Reply.ok("Thank you, your message has been sent");
    }
}
