package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's client log builder: the connection and stream records sent to the room server. */
public class EnxLogParser {

    private static JSONObject log(EnxRoom room, String event, Object... keyValues) {
        JSONObject json = new JSONObject();
        try {
            json.put("event", event).put("clientId", room.getClientId());
            for (int i = 0; i + 1 < keyValues.length; i += 2) json.put((String) keyValues[i], keyValues[i + 1]);
        } catch (Exception ignored) {
        }
        return json;
    }

    public static JSONObject clientConnFailed(EnxRoom room, String externalIp) {
        return log(room, "client_conn_failed", "externalIp", externalIp);
    }

    public static JSONObject clientConnSuccess(EnxRoom room, String externalIp) {
        return log(room, "client_conn_success", "externalIp", externalIp);
    }

    public static JSONObject clientStreamPublishSuccess(EnxRoom room, JSONObject codec, String remoteAddress, String localAddress, String externalIp) {
        return log(room, "client_stream_publish_success", "codec", codec, "remoteAddress", remoteAddress, "localAddress", localAddress, "externalIp", externalIp);
    }

    public static JSONObject clientStreamPublishFailed(EnxRoom room, JSONObject codec, String remoteAddress, String localAddress, String externalIp) {
        return log(room, "client_stream_publish_failed", "codec", codec, "remoteAddress", remoteAddress, "localAddress", localAddress, "externalIp", externalIp);
    }

    public static JSONObject clientStreamSubscribeSuccess(EnxRoom room, String streamId, JSONObject codec, String remoteAddress, String localAddress, String externalIp) {
        return log(room, "client_stream_subscribe_success", "streamId", streamId, "codec", codec, "remoteAddress", remoteAddress, "localAddress", localAddress, "externalIp", externalIp);
    }

    public static JSONObject clientStreamSusbscribeFailed(EnxRoom room, JSONObject codec, String streamId, String remoteAddress, String localAddress, String externalIp) {
        return log(room, "client_stream_subscribe_failed", "streamId", streamId, "codec", codec, "remoteAddress", remoteAddress, "localAddress", localAddress, "externalIp", externalIp);
    }
}
