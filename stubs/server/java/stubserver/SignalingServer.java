/*
 * Stand-in for the video platform's room server, which cannot be had. A socket.io server
 * (io.socket:socket.io-server on Jetty, long polling) on port 8080 of the stand-in's address. It
 * speaks what the room code's EnxSignaling stand-in sends: "token" joins the room the token
 * (issued by VideoModules' calling/ringapp, and checked with calling/roomjoin) names and answers with the room's data; the others
 * in the room hear "user-connected"/"user-disconnected"; "publish" gives a stream id and
 * announces the stream ("onAddStream", and the active talkers) to the others; "subscribe" and
 * the offers of "signaling_message" are answered as a media server would ("answer", "ready");
 * self-mute events are passed on. It carries no media: the devices' media engine isn't here.
 */
package stubserver;

import io.socket.engineio.server.EngineIoServer;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;
import jakarta.servlet.http.HttpServlet;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import org.eclipse.jetty.ee10.servlet.ServletContextHandler;
import org.eclipse.jetty.ee10.servlet.ServletHolder;
import org.eclipse.jetty.server.Server;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignalingServer {
    public static final int PORT = 8080;
    private static final String RUNNING = "stubserver.signaling";
    private static final String[] SELF_MUTE = {"user-audio-muted", "user-audio-unmuted", "user-video-muted", "user-video-unmuted"};

    /** One person in a room: who they are, and their socket. */
    private static final class Member {
        final SocketIoSocket socket;
        final JSONObject user;
        final String roomId;
        final String token;
        final Set<String> subscribed = ConcurrentHashMap.newKeySet();

        Member(SocketIoSocket socket, JSONObject user, String roomId, String token) {
            this.socket = socket;
            this.user = user;
            this.roomId = roomId;
            this.token = token;
        }
    }

    private static final Map<String, Member> MEMBERS = new ConcurrentHashMap<>();
    /** stream id -> the stream as announced, with "clientId" of its publisher */
    private static final Map<String, JSONObject> STREAMS = new ConcurrentHashMap<>();
    private static int nextStream = 1000;

    private SignalingServer() {
    }

    /** The URL the room code connects to (put in each room token). */
    public static String url() {
        return "http://" + System.getProperty("stub.host", "www.clinicapp.example") + ":" + PORT;
    }

    public static synchronized void start() {
        if (System.getProperties().get(RUNNING) != null) {
            return;
        }
        try {
            EngineIoServer engine = new EngineIoServer();
            SocketIoNamespace rooms = new SocketIoServer(engine).namespace("/");
            rooms.on("connection", args -> accept((SocketIoSocket) args[0]));
            Server server = new Server(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.host", "www.clinicapp.example")), PORT));
            ServletContextHandler context = new ServletContextHandler();
            ServletHolder holder = new ServletHolder(new HttpServlet() {
                @Override
                protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                    engine.handleRequest(request, response);
                }
            });
            holder.setAsyncSupported(true);
            context.addServlet(holder, "/socket.io/*");
            server.setHandler(context);
            server.start();
            System.getProperties().put(RUNNING, server);
            System.err.println("signalling stand-in: " + url());
        } catch (Exception e) {
            // only the video calls need it: the other tests go on, and it is not tried again
            System.getProperties().put(RUNNING, e.toString());
            System.err.println("signalling stand-in did not start: " + e);
        }
    }

    private static void accept(SocketIoSocket socket) {
        socket.on("token", args -> join(socket, (JSONObject) args[0], ack(args)));
        socket.on("publish", args -> publish(socket, (JSONObject) args[0], ack(args)));
        socket.on("subscribe", args -> subscribe(socket, (JSONObject) args[0], ack(args)));
        socket.on("signaling_message", args -> signal(socket, (JSONObject) args[0]));
        socket.on("unpublish", args -> {
            unpublish(String.valueOf(args[0]));
            reply(ack(args), result("0"));
        });
        socket.on("unsubscribe", args -> reply(ack(args), result("0")));
        socket.on("getMaxNumberOfTalker", args -> reply(ack(args), put(result("0"), "maxTalkers", "2")));
        socket.on("setNumberOfTalker", args -> {
            JSONObject asked = (JSONObject) args[0];
            reply(ack(args), put(put(result("0"), "numTalkers", asked.optString("numTalkers")), "numVideoTalkers", asked.optString("numVideoTalkers")));
        });
        for (String event : SELF_MUTE) {
            socket.on(event, args -> {
                Member me = MEMBERS.get(socket.getId());
                if (me != null) {
                    put(me.user, event.contains("audio") ? "audioMuted" : "videoMuted", !event.endsWith("unmuted"));
                    socket.broadcast(me.roomId, event, put(new JSONObject(), "clientId", socket.getId()));
                }
            });
        }
        socket.on("disconnect", args -> leave(socket));
    }

    private static SocketIoSocket.ReceivedByLocalAcknowledgementCallback ack(Object[] args) {
        Object last = args.length > 0 ? args[args.length - 1] : null;
        return last instanceof SocketIoSocket.ReceivedByLocalAcknowledgementCallback ? (SocketIoSocket.ReceivedByLocalAcknowledgementCallback) last : null;
    }

    private static void reply(SocketIoSocket.ReceivedByLocalAcknowledgementCallback ack, JSONObject data) {
        if (ack != null) {
            ack.sendAcknowledgement(data);
        }
    }

    private static JSONObject size(String width, String height) {
        return put(put(new JSONObject(), "width", width), "height", height);
    }

    private static JSONObject result(String code) {
        return put(new JSONObject(), "result", code);
    }

    private static JSONObject put(JSONObject json, String name, Object value) {
        try {
            return json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the clinic stand-in (calling/roomjoin, calling/roomleave) about a token. Robolectric loads
     * these classes once per sandbox and the first one binds the port, so the store is reached the
     * way the app reaches it, through the clinic server, which answers from the running test's store.
     */
    private static JSONObject clinic(String operation, String token, String clientId) {
        try {
            String form = "token=" + URLEncoder.encode(token, StandardCharsets.UTF_8) + "&client_id=" + clientId;
            HttpRequest request = HttpRequest.newBuilder(URI.create("https://" + System.getProperty("stub.host", "www.clinicapp.example") + "/calling/" + operation))
                    .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build();
            return new JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body());
        } catch (Exception e) {
            throw new IllegalStateException("clinic stand-in: " + e, e);
        }
    }

    /** Checks the token against those the clinic stand-in issued and joins its room. */
    private static void join(SocketIoSocket socket, JSONObject request, SocketIoSocket.ReceivedByLocalAcknowledgementCallback ack) {
        JSONObject token = clinic("roomjoin", request.optString("token"), socket.getId());
        if (!"200".equals(token.optString("resultCode"))) {
            reply(ack, put(result("4101"), "msg", token.optString("message")));
            return;
        }
        String roomId = token.optString("room_id");
        JSONObject user = new JSONObject();
        put(user, "clientId", socket.getId());
        put(user, "name", token.optString("name"));
        put(user, "role", token.optString("role"));
        put(user, "audioMuted", false);
        put(user, "videoMuted", false);
        Member me = new Member(socket, user, roomId, request.optString("token"));
        JSONArray userList = new JSONArray();
        JSONArray streams = new JSONArray();
        for (Member other : MEMBERS.values()) {
            if (other.roomId.equals(roomId)) {
                userList.put(other.user);
            }
        }
        for (JSONObject stream : STREAMS.values()) {
            if (MEMBERS.containsKey(stream.optString("clientId")) && MEMBERS.get(stream.optString("clientId")).roomId.equals(roomId)) {
                streams.put(stream);
            }
        }
        userList.put(user);
        MEMBERS.put(socket.getId(), me);
        socket.joinRoom(roomId);

        JSONObject settings = put(put(put(put(new JSONObject(), "quality", "SD"), "active_talker", true), "canvas", false), "mode", "group");
        JSONObject range = put(put(new JSONObject(), "min", size("320", "180")), "max", size("1280", "720"));
        JSONObject room = put(put(put(new JSONObject(), "id", roomId), "settings", settings), "videoResolutionRange", range);
        JSONObject data = result("0");
        put(data, "id", roomId);
        put(data, "clientId", socket.getId());
        put(data, "user", user);
        put(data, "userList", userList);
        put(data, "room", room);
        put(data, "streams", streams);
        put(data, "mediaConfiguration", "default");
        put(data, "videoBitrateQualityMap", new JSONObject());
        put(data, "raisedHands", new JSONArray());
        put(data, "approvedHands", new JSONArray());
        reply(ack, data);
        socket.broadcast(roomId, "user-connected", user);
        talkers(roomId);
    }

    private static void publish(SocketIoSocket socket, JSONObject offer, SocketIoSocket.ReceivedByLocalAcknowledgementCallback ack) {
        Member me = MEMBERS.get(socket.getId());
        if (me == null) {
            reply(ack, put(result("4102"), "msg", "Not in a room"));
            return;
        }
        String id;
        synchronized (SignalingServer.class) {
            id = String.valueOf(nextStream++);
        }
        JSONObject stream = new JSONObject();
        for (String key : new String[]{"data", "audio", "video", "screen", "canvas", "scheme", "attributes", "audioMuted", "videoMuted"}) {
            if (offer.has(key)) {
                put(stream, key, offer.opt(key));
            }
        }
        put(stream, "id", id);
        put(stream, "clientId", socket.getId());
        STREAMS.put(id, stream);
        reply(ack, put(result("0"), "id", id));
        socket.broadcast(me.roomId, "onAddStream", stream);
        talkers(me.roomId);
    }

    /** Asks the subscriber for its offer, as the media server does. */
    private static void subscribe(SocketIoSocket socket, JSONObject request, SocketIoSocket.ReceivedByLocalAcknowledgementCallback ack) {
        String id = request.optString("streamId");
        Member me = MEMBERS.get(socket.getId());
        if (me == null || !STREAMS.containsKey(id)) {
            reply(ack, put(result("4103"), "msg", "No such stream"));
            return;
        }
        reply(ack, result("0"));
        me.subscribed.add(id);
        socket.send("signaling_message_peer", put(put(new JSONObject(), "peerId", id), "msg", put(new JSONObject(), "type", "started")));
        talkers(me.roomId);
    }

    /** An offer is answered (with the offer's own media description) and then reported ready. */
    private static void signal(SocketIoSocket socket, JSONObject message) {
        JSONObject msg = message.optJSONObject("msg");
        if (msg == null || !"offer".equals(msg.optString("type"))) {
            return;
        }
        boolean published = STREAMS.containsKey(message.optString("streamId"))
                && socket.getId().equals(STREAMS.get(message.optString("streamId")).optString("clientId"));
        String key = published ? "streamId" : "peerId";
        String id = message.optString("streamId");
        JSONObject answer = put(put(new JSONObject(), "type", "answer"), "sdp", msg.optString("sdp"));
        put(answer, "media", new JSONArray().put(put(put(new JSONObject(), "media", "video"),
                "codecs", new JSONArray().put(put(put(new JSONObject(), "name", "VP8"), "payload", 96)))));
        socket.send("signaling_message_peer", put(put(new JSONObject(), key, id), "msg", answer));
        socket.send("signaling_message_peer", put(put(new JSONObject(), key, id), "msg", put(new JSONObject(), "type", "ready")));
    }

    private static void unpublish(String id) {
        JSONObject stream = STREAMS.remove(id);
        Member owner = stream == null ? null : MEMBERS.get(stream.optString("clientId"));
        if (owner != null) {
            owner.socket.broadcast(owner.roomId, "onRemoveStream", put(new JSONObject(), "id", id));
            talkers(owner.roomId);
        }
    }

    private static void leave(SocketIoSocket socket) {
        Member me = MEMBERS.get(socket.getId());
        if (me == null) {
            return;
        }
        List<String> mine = new ArrayList<>();
        STREAMS.forEach((id, stream) -> {
            if (socket.getId().equals(stream.optString("clientId"))) {
                mine.add(id);
            }
        });
        mine.forEach(SignalingServer::unpublish);
        MEMBERS.remove(socket.getId());
        socket.broadcast(me.roomId, "user-disconnected", me.user);
        clinic("roomleave", me.token, socket.getId());
    }

    /** Tells each member of the room whose video to show: the streams of others it subscribed to. */
    private static void talkers(String roomId) {
        for (Member member : MEMBERS.values()) {
            if (!member.roomId.equals(roomId)) {
                continue;
            }
            JSONArray active = new JSONArray();
            STREAMS.forEach((id, stream) -> {
                Member owner = MEMBERS.get(stream.optString("clientId"));
                if (owner != null && owner != member && member.subscribed.contains(id)) {
                    JSONObject talker = put(new JSONObject(), "streamId", id);
                    put(talker, "clientId", owner.socket.getId());
                    put(talker, "name", owner.user.optString("name"));
                    put(talker, "mediatype", stream.optBoolean("video") ? "audiovideo" : "audio");
                    put(talker, "pinned", false);
                    put(talker, "reason", "");
                    put(talker, "videomuted", owner.user.optBoolean("videoMuted"));
                    active.put(talker);
                }
            });
            member.socket.send("active-talkers-updated", put(new JSONObject(), "activeList", active));
        }
    }
}
