package pelvania.Controller;

import android.app.Activity;

import com.enablex.pelvania.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.VideoSource;

/**
 * Receives signaling callbacks for one room, keeps its state (users, remote streams, ICE servers,
 * resolution and bitrate limits, event state) and forwards each event to the room observer or the
 * breakout room.
 */
public class EnxRoom implements EnxSignalingObserver {

    protected volatile Activity mActivity = null;
    /**
     * Moves from "kUninitialized" to "kAwaited" when a participant is held in the lobby, or to
     * "kConnected" once connectedToUser runs.
     */
    private volatile String mState="kUninitialized";
    private String mClientId;
    private EnxRtc enxRtc;
    private String mStunServerUrl;
    private volatile ArrayList<PeerConnection.IceServer> mIceServers= new ArrayList<PeerConnection.IceServer>();

    private EnxStream publishedStream;
    private EnxBreakoutRoom enxBreakoutRoom;

    protected boolean isBreakoutRoom;
    private VideoSource mVideoSource;
    private String externalIp = "";

    private  EnxUtilityManager mEnxUtilityManager=null ;

    private EnxSignaling enxSignaling;
    private boolean roomError=false;
    private JSONArray userList;
    private String mRole;
    private JSONArray streams;
    private EnxRoomObserver mEnxRoomObserver;
    private JSONObject videoBitrateQualityMap;

    private  String mediaConfiguration;

    private  String loggingVideoCodecName="";

   private boolean subscribedDone = false;

    private JSONObject whoAmI;

    private String quality;
    private boolean activeTalker;
    private JSONObject fileObject;
    private JSONObject roomMetadata;
    List<String> clientList = new ArrayList<String>();
    private int mServerMaxVideoBW;
    private int mMaxHeightSupported;
    private int mMaxWidthSupported;
    private int mMinHeightSupported;
    private int mMinWidthSupported;
    private int mFrameRate;
    private int mMaxVideoLayers;
    private boolean rooomLock=false;
    protected boolean isLobby=false;
    private boolean roomScreenShareEnable=false;
    /**
     * A single worker thread runs reconnect checks one at a time and in arrival order, off the
     * thread that delivered the callback.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Keyed by the stream id the signaling server sends; the remove, bandwidth, canvas and share
     * handlers all look streams up by that id.
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<String,EnxStream>();
    private HashMap<String, String> storedProcessFloorRequest;
    protected JSONObject eventState;
    private boolean moderatorHardMuteActiveState;

    /**
     * A non-null args[0] means the unmute-all succeeded; on failure the payload is in args[1] and
     * eventState keeps the room marked as muted.
     */
    @Override
    public void onAcknowledgeUnMuteAll(Object... args){
        try {
            if(args[0] != null) {
                moderatorHardMuteActiveState = false;
                eventState.put("muteroom", "muteroom");
                JSONObject jsonData = (JSONObject) args[0];
                triggerAcknowledgeUnMuteAll(jsonData);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeUnMuteAllInRoom success");
            }else{
                JSONObject data = (JSONObject) args[1];
                triggerAcknowledgeUnMuteAll(data);
                eventState.put("muteroom", "mutedroom");
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeUnMuteAllInRoom failed");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeMuteUser(Object... args){
        try {
            triggerAcknowledgeMuteUser((JSONObject)args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeMuteUserInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeUnMuteUser(Object... args){
        try{
            triggerAcknowledgeUnMuteUser((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeUnMuteUserInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Success payload is args[0]; when it is null the failure payload in args[1] is forwarded
     * instead.
     */
    @Override
    public void onAcknowledgeSwitchUserRole(Object... args){
        try {
            if (args[0] != null) {
                triggerAcknowledgeSwitchUserRole((JSONObject) args[0]);
            } else {
                triggerAcknowledgeSwitchUserRole((JSONObject) args[1]);
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeSwitchUserRoleInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onReconnect(String msgComingFrom, String actualMessage) {
        mEnxUtilityManager.d(EnxConstant.LogId,"Reconnecting In Room "+msgComingFrom+" : "+actualMessage);
        final String msgComingFromTemp = msgComingFrom;
        final String actualMessageTemp = actualMessage;

        if (eventState != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (eventState.has("reconnect")) {
                            if (!(eventState.getString("reconnect").equalsIgnoreCase("reconnect_in_progress"))) {
                                validateReconnect(msgComingFromTemp, actualMessageTemp);
                            }
                        } else {
                            validateReconnect(msgComingFromTemp, actualMessageTemp);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // With no eventState and no client id, room id or role from signaling, the room never
            // joined, so this is reported as room error 1161 with no reconnect.
            if(enxSignaling != null) {
                if (enxSignaling.clientId == null && enxSignaling.roomId == null && enxSignaling.role == null) {
                    onRoomErrorInRoom(getCustomJsonObject("Network disconnected", 1161, "Network not responding"), 0);
                }
            }
        }
    }

    /**
     * A server-side disconnect tears the room down and then destroys enxRtc, a client-side one
     * only destroys enxRtc, and a ping timeout is treated as a network loss and sent to reconnect.
     * Other messages are ignored.
     */
    @Override
    public void onDisconnect(Object... args) {
        try {
            if (args[0] != null) {
                 String disconnectMsg = args[0].toString();
                if (disconnectMsg.equalsIgnoreCase("io server disconnect")) {
                    disconnect();
                    if((enxRtc != null) && (enxSignaling != null)) {
                        enxRtc.destroy();
                        // Cleared so that a later disconnect message cannot destroy the same
                        // instance again.
                        enxRtc = null;
                    }
                }else if(disconnectMsg.equalsIgnoreCase("io client disconnect")){
                    if((enxRtc != null) && (enxSignaling != null)) {
                        enxRtc.destroy();
                        enxRtc = null;
                    }
                }else if(disconnectMsg.equalsIgnoreCase("ping timeout")){
                    onReconnect("ping timeout","room Error");
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRoomErrorInRoom(JSONObject data,int isReconnect) {
        if (roomError) {
            return;
        }
        subscribedDone = true;
        roomError = true;
        if(enxSignaling !=null){
            enxSignaling.socketEnxLogEmit(EnxLogParser.clientConnFailed(this,externalIp));
        }
        mEnxUtilityManager.d(EnxConstant.LogId,"triggerRoomError " + mActivity +" "+mEnxRoomObserver);
        mEnxUtilityManager.eventLogging("room-event", "event_socket_connect_failed", data, EnxUtilityManager.LogsLavel.ERROR);
        if(isReconnect == 0){
            disconnectingConnection(1);
        }else{
            triggerReconnect(1);
            disconnectingConnection(1);
        }
        // Breakout rooms report through breakoutRoomError and are marked disconnected; a main room
        // reports through triggerRoomError.
        if (isBreakoutRoom) {
            enxBreakoutRoom.isConnected = false;
            breakoutRoomError();
        } else {
            triggerRoomError(data);
        }
    }

    @Override
    public void onRemoveStream(Object... args) {
        try {
            JSONObject streamList = new JSONObject(args[0].toString());
            String removeStreamId = streamList.getString("id");
            EnxStream stream = mRemoteStream.get(removeStreamId);
            if (stream != null) {
                mEnxUtilityManager.d(EnxConstant.LogId, "RemoveStreamInRoom: " + stream);
                removeStream(stream);
                mRemoteStream.remove(removeStreamId);
                triggerStreamRemoved(stream, removeStreamId);
                if (stream.pc!=null) {
                    stream.pc.close();
                }
            }
        }catch (Exception e){
           mEnxUtilityManager.d(EnxConstant.LogId, "RemoveStreamInRoom: " + e.getMessage());
           e.printStackTrace();
        }
    }

    /**
     * Linear scan that matches clientId with equals. It throws JSONException if either object has
     * no clientId.
     */
    private boolean containsObject(JSONObject object) throws JSONException {
        for(int i =0; i<userList.length();i++){
        JSONObject user = userList.getJSONObject(i);
            if (object.get("clientId").equals(user.get("clientId"))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onUserConnect(Object... args) {
        try{
            if(args[0] != null) {
                JSONObject user=(JSONObject) args[0];
                if(!getClientId().equalsIgnoreCase(user.getString("clientId"))){
                    triggerUserConnected(user);
                }
                if(!containsObject(user)) {
                    userList.put(user);
                }
                // Once someone else is in the room, the publisher resolution is set again.
                if(userList.length() > 1){
                    setPublisherResolution();
                }
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onUserConnectedInRoom");
          }
          catch (Exception e){
              e.printStackTrace();
          }
    }

    @Override
    public void onUserDisConnect(Object... args) {
        try {
            if(args[0] != null) {
                JSONObject user = (JSONObject) args[0];
                triggerUserDisConnected(user);
                for (int i = 0; i < userList.length(); i++) {
                    JSONObject userObject = userList.getJSONObject(i);
                    if (userObject.getString("clientId").equalsIgnoreCase(user.getString("clientId"))) {
                        userList.remove(i);
                    }
                }

                if(getRole() !=null) {
                    if (getRole().equalsIgnoreCase("moderator")) {
                        for (int i = 0; i < clientList.size(); i++) {
                            String clientId = clientList.get(i);
                            try {
                                if (clientId.equalsIgnoreCase(((JSONObject) args[0]).getString("clientId"))) {
                                    clientList.remove(clientId);
                                    storedProcessFloorRequest.remove(clientId);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // With only one user left, stats stop and capture goes back to the room's maximum.
                // For example, a videoResolutionRange max of 1280x720 adapts to 1280x720 at
                // mFrameRate.
                if (userList.length() == 1 ) {
                    stopLocalStas();
                    mVideoSource.adaptOutputFormat(mMaxWidthSupported,mMaxHeightSupported,mFrameRate);
                }
            }
            mEnxUtilityManager.d(EnxConstant.LogId, "onUserDisConnectedInRoom");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBandWidthAlert(Object... args) {
        mEnxUtilityManager.d(EnxConstant.LogId,"BandWidthAlert: "+(JSONArray) args[0]);
        if((JSONArray) args[0] != null){

            try {
                JSONArray bwArray = (JSONArray) args[0];
                for (int i = 0; i < bwArray.length(); i++) {
                    JSONObject bwObject = bwArray.getJSONObject(i);

                    if(bwObject.has("type")) {
                        if (!bwObject.getString("type").equalsIgnoreCase("subscriber")) {
                            bwObject.getString("name");
                        }
                        EnxStream stream = mRemoteStream.get(bwObject.getString("streamId"));
                        if(stream.mEnxPlayerView != null) {
                            if (bwObject.getString("bw").contains("low")) {
                                stream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxbandwidth);
                            } else {
                                stream.mEnxPlayerView.removeBandwidthOverlayIcons();
                            }
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }


            // The observer gets the whole array even when handling one entry threw.
            triggerBandwidthUpdate((JSONArray) args[0]);
        }else{
            triggerBandwidthUpdate((JSONArray) args[1]);
        }
    }

    @Override
    public void onCanvasStateEvent(Object... args) {
        mEnxUtilityManager.d(EnxConstant.LogId, "onCanvasStateEventInRoom: " + (JSONObject) args[0]);
        if((JSONObject) args[0] != null) {
            triggerCanvasStreamEvent((JSONObject)args[0]);
            try {
                JSONObject bwObject = (JSONObject) args[0];
                EnxStream stream = mRemoteStream.get(bwObject.getString("streamId"));
                if (bwObject.getString("bw").contains("low")) {
                    stream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxbandwidth);
                } else {
                    stream.mEnxPlayerView.removeBandwidthOverlayIcons();
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            }else{
            triggerCanvasStreamEvent((JSONObject) args[1]);
        }
    }

    @Override
    public void onShareStateEvent(Object... args) {
        mEnxUtilityManager.d(EnxConstant.LogId, "shareStateEventInRoom: " + (JSONObject) args[0]);
        if ((JSONObject) args[0] != null) {
            triggerSharedStreamEvent((JSONObject) args[0]);
            try {
            JSONObject bwObject = (JSONObject) args[0];
            EnxStream stream = mRemoteStream.get(bwObject.getString("streamId"));
                if (bwObject.getBoolean("videomuted")) {
                    stream.mEnxPlayerView.createBandwidthOverlayIcons(R.drawable.enxbandwidth);
                } else {
                    stream.mEnxPlayerView.removeBandwidthOverlayIcons();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            triggerSharedStreamEvent((JSONObject) args[1]);
        }
    }

    @Override
    public void onConnected(Object... args) {
        try {
            JSONObject roomData = (JSONObject) args[0];
            String result = roomData.getString("result");
            String message = null;

            if(roomData.has("msg")) {
                message = roomData.getString("msg");
            }

            if (!result.equalsIgnoreCase("0")) {
                onRoomErrorInRoom(roomData,0);
                mEnxUtilityManager.d(EnxConstant.LogId, "Room Connection failed: " +message);
                if(!(eventState.has("reconnect"))) {
                    reportErrorEventLogs("0000", "event_room_connection_failed", "Room Connection failed: " + message);
                }else{
                    reportErrorEventLogs("0000", "event_room_reconnection_failed", "Room reconnection failed: " + message);
                }
                return;
            }
            setUserList(roomData.getJSONArray("userList"));
            whoAmI = new JSONObject();
            JSONObject user=roomData.getJSONObject("user");
            whoAmI.put("whoAmI",user);
            setRole(user.getString("role"));
            //Ice Server details [TURN/STUN]
            if (roomData.has("iceServers")) {
                JSONArray temp = roomData.getJSONArray("iceServers");
                for (int i = 0; i < temp.length(); ++i) {
                    // An entry with "username" is a TURN server and must also carry "credential".
                    // Otherwise getString throws, the exception is caught below and
                    // connectedToUser is never reached.
                    if (((JSONObject) temp.get(i)).has("username")) {
                        // Only the first URL in "urls" is used, and an empty URL adds no server.
                        String turnURL = (String) ((JSONObject) temp.get(i)).getJSONArray("urls").get(0).toString();
                        String turnUserName = ((JSONObject) temp.get(i)).getString("username");
                        String turnPassword = ((JSONObject) temp.get(i)).getString("credential");
                         if (!turnURL.isEmpty()) {
                            PeerConnection.IceServer turnServer =
                                    PeerConnection.IceServer.builder(turnURL)
                                            .setUsername(turnUserName)
                                            .setPassword(turnPassword)
                                            .createIceServer();
                             mIceServers.add(turnServer);
                         }

                    } else {
                        // Holds the last STUN URL in the list.
                        mStunServerUrl = (String) ((JSONObject) temp.get(i)).getJSONArray("urls").get(0).toString();
                        if (!mStunServerUrl.isEmpty()) {
                            PeerConnection.IceServer stunServer = PeerConnection.IceServer.builder(mStunServerUrl).createIceServer();
                            mIceServers.add(stunServer);
                        }
                    }
                }
            }

            roomMetadata = parseMetaData(roomData);
            JSONObject room = roomData.getJSONObject("room");
            JSONObject settings = room.getJSONObject("settings");
            // Only participants can be held in the lobby; other roles go straight to
            // connectedToUser.
            if (mRole.equalsIgnoreCase("participant")) {
                if (settings.has("knock") && settings.getBoolean("knock")) {
                    mState = "kAwaited";
                    isLobby = true;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mEnxRoomObserver != null) {
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("event_type","wait_for_approval");
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                                mEnxRoomObserver.onRoomAwaited(EnxRoom.this,data);
                            }
                        }
                    });
                    // Returning here leaves the room in "kAwaited" without running
                    // connectedToUser.
                    return;
                } else if (settings.has("wait_for_moderator") && settings.getBoolean("wait_for_moderator")) {
                    // wait_for_moderator holds the participant only while the room reports
                    // waitRoom as true.
                    if (room.has("waitRoom") && room.getBoolean("waitRoom")){
                        mState = "kAwaited";
                        isLobby = true;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mEnxRoomObserver != null) {
                                    JSONObject data = new JSONObject();
                                    try {
                                        data.put("event_type","no_moderator");
                                    }catch (JSONException e){
                                        e.printStackTrace();
                                    }
                                    mEnxRoomObserver.onRoomAwaited(EnxRoom.this,data);
                                }
                            }
                        });
                        return;
                    }
                }
            }
            connectedToUser(roomData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

        /**
         * Completes the join. Any exception stops the remaining steps and is only printed.
         */
        private void connectedToUser(JSONObject roomData) {
            try {
                isLobby = false;
                // The logger token is set first, so buffered logs can be sent and later events are
                // logged with it.
                if (roomData.has("utilToken")) {
                    mEnxUtilityManager.setEventLoggerToken(roomData.getString("utilToken"));
                    mEnxUtilityManager.sendAllBufferLogs();
                }

                if (roomData.has("subscription")) {
                    JSONObject subscriptionData = roomData.getJSONObject("subscription");
                    handleSubscription(subscriptionData);
                }
                // Falls back to 1500 when the server sends no maxVideoBW.
                if (roomData.has("maxVideoBW")) {
                    mServerMaxVideoBW = roomData.getInt("maxVideoBW");
                } else {
                    mServerMaxVideoBW = 1500;
                }
                videoBitrateQualityMap = (JSONObject) roomData.getJSONObject("videoBitrateQualityMap");

                // The server can only lower the layer count. With 3 layers, a server value of 2
                // gives 2, while 4 keeps 3.
                if (roomData.has("maxVideoLayers")) {
                    int temp = Integer.parseInt(roomData.getString("maxVideoLayers"));
                    if (temp <= mMaxVideoLayers) {
                        mMaxVideoLayers = temp;
                    }
                }
                mState = "kConnected";
                setRoomId(roomData.getString("id"));

                if (roomData.getJSONObject("user").has("name")) {
                    setClientName(roomData.optJSONObject("user").getString("name"));
                }
                setClientId(roomData.getString("clientId"));
                if (enxSignaling != null) {
                    enxSignaling.socketEnxLogEmit(EnxLogParser.clientConnSuccess(this, externalIp));
                }
                streams = roomData.getJSONArray("streams");

                // eventState must be reset or created here, because the recording and
                // connect-callback checks below read it.
                if(eventState!=null && eventState.has("reconnect")){
                    resetEventState();
                }
                else {
                    createStateMechanismJsonObject();
                }

                JSONObject room = roomData.getJSONObject("room");
                // Recording is announced only on a fresh join, not after a reconnect.
                if (roomData.has("mediaRecord") && !eventState.has("reconnect")) {
                    if (roomData.getBoolean("mediaRecord")) {
                        triggerRoomRecordOn();
                        eventState.put("startrecord", "recording");
                    }
                }

                if (room.has("videoResolutionRange")) {
                    JSONObject temp = room.getJSONObject("videoResolutionRange");
                    JSONObject temp1 = temp.getJSONObject("min");
                    // These values arrive as strings; a non-numeric value throws and skips the
                    // rest of the setup.
                    mMinWidthSupported = Integer.parseInt(temp1.getString("width"));
                    mMinHeightSupported = Integer.parseInt(temp1.getString("height"));
                    JSONObject temp2 = temp.getJSONObject("max");
                    mMaxWidthSupported = Integer.parseInt(temp2.getString("width"));
                    mMaxHeightSupported = Integer.parseInt(temp2.getString("height"));
                }

                if (room.has("share")) {
                    roomScreenShareEnable = room.getBoolean("share");
                }

                JSONObject roomSettings = room.getJSONObject("settings");

                if (room.has("fileShareService")) {
                    fileObject = setFileObject(room.getJSONObject("fileShareService"), room.optString("service_id"), room.optString("conf_num"));
                }

                quality = roomSettings.getString("quality");
                activeTalker = roomSettings.getBoolean("active_talker");
                roomSettings.getBoolean("canvas");
                setActiveTalker(activeTalker);
                int maxSpeakerDefault = 1;
                // Starts by asking for a single active talker.
                enxSignaling.getMaxTalkers(maxSpeakerDefault);
                mediaConfiguration = roomData.getString("mediaConfiguration");

                // "default" is logged as VP8; any other configuration name is logged as the codec.
                if (mediaConfiguration.equalsIgnoreCase("default")) {
                    loggingVideoCodecName = "VP8";
                } else {
                    loggingVideoCodecName = mediaConfiguration;
                }

                // userList, whoAmI and role are replaced from this payload; the role comes from
                // the userList entry whose clientId matches this client.
                JSONArray users = roomData.getJSONArray("userList");
                setUserList(users);
                String clientid = roomData.getString("clientId");

                for (int i = 0; i < users.length(); i++) {
                    JSONObject user = users.getJSONObject(i);
                    if (user.getString("clientId").equalsIgnoreCase(clientid)) {
                        whoAmI = new JSONObject();
                        whoAmI.put("whoAmI", user);
                        setRole(user.getString("role"));
                    }
                }
                // A room_type setting marks a breakout room, which gets its own connect event.
                // Other rooms report either a fresh connect or a reconnect success.
                if (roomSettings.has("room_type")) {
                    triggerBreakoutRoomConnect(roomMetadata);
                } else {
                    if (!(eventState.has("reconnect"))) {
                        reportSuccessEventLogs("0000", "event_room_connection_success", "Room Connection Successfully");
                        triggerRoomConnect(roomMetadata);
                    }else{
                        reportSuccessEventLogs("0000", "event_room_reconnection_success", "Room reconnection Successfully");
                        triggerUserReconnectSuccess(roomMetadata);
                    }
                }
                // A locked room is reported to the observer as an acknowledged lock after the
                // connect callbacks.
                if (room.has("locked")) {
                    rooomLock = room.getBoolean("locked");
                    if (rooomLock) {
                        triggerAcknowledgeLockedRoom(getJsonObject("Success"));
                    }
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "Room Connected");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    @Override
    public void onAcknowledgeMode(String mode) {
        setMode(mode);
    }


    @Override
    public void userMuteVideoInRoom(Object... args){
        try {
            if (args[0] != null) {
                JSONObject user=(JSONObject)args[0];
                if(!(mClientId.equalsIgnoreCase(user.getString("clientId")))){
                    publishedStream.participantMutedVideo((JSONObject) args[0]);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "userMuteVideoInRoom");
            } else {
                JSONObject user=(JSONObject)args[1];
                if(!(mClientId.equalsIgnoreCase(user.getString("clientId")))){
                    publishedStream.participantMutedVideo((JSONObject) args[1]);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "userMuteVideoInRoom failed");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
