package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

/**
 * Video calls: {@code calling/ringapp} rings a patient's app and issues the room tokens (the
 * doctor's, which the reply carries, and the patient's, which the patient's app would get with
 * the ring), {@code calling/disconnectcall} stops the ringing. A token names the room and the
 * signalling stand-in's URL; SignalingServer admits only tokens stored here.
 */
public final class VideoModules {
    private VideoModules() {
    }

    public static void register(Map<String, Module> modules) {
        modules.put("calling/ringapp", VideoModules::ring);
        modules.put("calling/disconnectcall", VideoModules::disconnect);
        modules.put("calling/roomjoin", VideoModules::roomJoin);
        modules.put("calling/roomleave", VideoModules::roomLeave);
    }

    /** Fields user_id, user_type_id, auth_key, calling_id (patient), calling_type_id, call_type (the caller's role). */
    static JSONObject ring(Request req, Store store) throws Exception {
        JSONObject doctor = store.requireUser(req);
        JSONObject patient = store.find("patients", "id", req.get("calling_id"));
        if (patient == null) {
            return Reply.error("No such patient");
        }
        JSONObject call = store.insert("video_calls", "call_id", new JSONObject()
                .put("doctor_id", doctor.optString("id"))
                .put("patient_id", patient.optString("id"))
                .put("room_id", UUID.randomUUID().toString())
                .put("status", "ringing"));
        String doctorToken = token(store, call, doctor.optString("id"), req.get("call_type"),
                doctor.optString("first_name") + " " + doctor.optString("last_name"));
        token(store, call, patient.optString("id"), "participant", patient.optString("first_name") + " " + patient.optString("last_name"));
        return Reply.ok("Ringing")
                .put("result", new JSONObject().put("success", "1".equals(patient.optString("app_installed")) ? "1" : "0"))
                .put("token", new JSONObject().put("result", "0").put("token", doctorToken));
    }

    /** header.payload.key: the payload (base64 JSON) names the room and the signalling server. */
    private static String token(Store store, JSONObject call, String userId, String role, String name) throws Exception {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String payload = new JSONObject().put("host", SignalingServer.url()).put("roomId", call.optString("room_id")).put("role", role).toString();
        String token = base64.encodeToString("{\"typ\":\"room\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + "." + UUID.randomUUID();
        store.insert("video_tokens", new JSONObject().put("token", token).put("room_id", call.optString("room_id"))
                .put("user_id", userId).put("role", role).put("name", name));
        return token;
    }

    /** Fields user_id (the patient rung), user_type_id: the patient's ringing call ends. */
    static JSONObject disconnect(Request req, Store store) throws Exception {
        JSONObject call = null;
        for (JSONObject row : store.findAll("video_calls", "patient_id", req.get("user_id"))) {
            if ("ringing".equals(row.optString("status"))) {
                call = row;
            }
        }
        if (call == null) {
            return Reply.error("No call is ringing");
        }
        call.put("status", "rejected");
        return Reply.ok("Call disconnected");
    }

    /** The signalling stand-in's check of a token (fields token, client_id): its room, name and role; two in the room connect the call. */
    static JSONObject roomJoin(Request req, Store store) throws Exception {
        JSONObject token = store.find("video_tokens", "token", req.get("token"));
        if (token == null) {
            return Reply.error("Invalid token");
        }
        token.put("client_id", req.get("client_id"));
        if (store.findAll("video_tokens", row -> row.optString("room_id").equals(token.optString("room_id")) && row.has("client_id")).size() > 1) {
            store.update("video_calls", "room_id", token.optString("room_id"), new JSONObject().put("status", "connected"));
        }
        return Reply.ok("Joined").put("room_id", token.optString("room_id")).put("name", token.optString("name")).put("role", token.optString("role"));
    }

    /** The signalling stand-in reports that a token's holder left (fields token): a connected call has ended. */
    static JSONObject roomLeave(Request req, Store store) throws Exception {
        JSONObject token = store.find("video_tokens", "token", req.get("token"));
        if (token == null) {
            return Reply.error("Invalid token");
        }
        token.remove("client_id");
        JSONObject call = store.find("video_calls", "room_id", token.optString("room_id"));
        if ("connected".equals(call.optString("status"))) {
            call.put("status", "ended");
        }
        return Reply.ok("Left");
    }
}
