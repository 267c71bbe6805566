package pelvania.Controller;

import android.app.Activity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class EnxRoom implements EnxSignalingObserver {
    private JSONObject activeTalkerJsonObject;
    private String changedPayload;
    private int closePeersDuringReconnect;
    private String defaultPayload;
    private EnxSignaling enxSignaling;
    protected JSONObject eventState;
    private SessionDescription localAnswerSdp;
    private EnxStream localAnswerStream;
    protected volatile Activity mActivity;
    private EnxNetworkObserever mEnxNetworkObserver;
    private String mRole;
    private String mediaConfiguration;
    private boolean moderatorHardMuteActiveState;
    private MyPcObserver pcObsPublish;
    private HashMap<String, PeerConnection> peerConnectionHashMap;
    private String processClientId;
    private EnxStream publishedStream;
    private Timer reConnectTimer;
    private JSONObject roomMetadata;
    private JSONObject screenSharedJsonObject;
    private int subscribedReady = 0;
    private boolean subscribedDone = false;
    private EnxUtilityManager mEnxUtilityManager = null;
    private boolean roomError = false;
    List<String> clientList = new ArrayList<>();
    private boolean reconnect_Flag_SelfMute = false;
    /**
     * Remote streams are keyed by their stream id, which is also the peerId used in signaling
     * messages.
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, EnxStream> mLocalStream = new ConcurrentHashMap<>();
    private HashMap<String, MyPcObserver> pcObserverHashMap;
    /**
     * Pending floor decisions, keyed by the participant's clientId.
     */
    private HashMap<String, String> storedProcessFloorRequest;
    private EnxStreamObserver mEnxStreamObserver;


    private void validateReconnect(String event, String msg){
        try{
            if(enxSignaling.allowReconnect){
                // The counter is compared with one less than the attempt limit, so the retry
                // budget is used up once the counter reaches the limit. With reConnectAttempt 3,
                // counters 0 to 2 retry and counter 3 gives up.
                if((enxSignaling.reConnectCounter > (enxSignaling.reConnectAttempt-1))){
                    // Code 1161 is reported only once per room error. If a room error is already
                    // flagged, only the ICE connection path still reports, with 1160, so the same
                    // failure is not reported twice.
                    if(!roomError) {
                        JSONObject failedReConnectMsg = new JSONObject();
                        failedReConnectMsg.put("msg", msg);
                        failedReConnectMsg.put("result", 1161);
                        onRoomErrorInRoom(failedReConnectMsg, 1);
                    }else{
                        if(event.equalsIgnoreCase("onIceConnectionChange")) {
                            JSONObject failedReConnectMsg = new JSONObject();
                            failedReConnectMsg.put("msg", msg);
                            failedReConnectMsg.put("result", 1160);
                            onRoomErrorInRoom(failedReConnectMsg, 1);
                        }
                    }
                }else{
                    handleReconnect();
                }
            }else{
                JSONObject failedReConnectMsg = new JSONObject();
                failedReConnectMsg.put("msg", msg);
                if(event.equalsIgnoreCase("onIceConnectionChange")) {
                    failedReConnectMsg.put("result", 1160);
                }else{
                    failedReConnectMsg.put("result", 1161);
                }
                onRoomErrorInRoom(failedReConnectMsg, 1);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void handleReconnect(){
        try{
            triggerReconnectToUser("Reconnecting");
            eventState.put("reconnect", "reconnect_in_progress");
            // Marks the later subscription logs, sent when peers report ready, as part of a
            // reconnect.
            subscribedDone = true; // because reconnect is going on....
            // A second call while the timer is running neither starts another timer nor bumps the
            // counter. Overlapping failure events therefore count as one attempt.
            if(reConnectTimer == null) {
                enxSignaling.reConnectCounter++;
                mEnxUtilityManager.d(EnxConstant.LogId, "Going for Reconnect: " + enxSignaling.reConnectCounter);
                // Reset before the timer starts, because the first run fires immediately and reads
                // this count.
                closePeersDuringReconnect = 0;
                reConnectTimer = new Timer();
                // Runs on the Timer's own thread, not the UI thread, with no delay and then every
                // 1000 ms until the timer is cancelled and cleared elsewhere.
                reConnectTimer.schedule(new TimerTask(){
                    @Override
                    public void run() {
                        mEnxUtilityManager.d(EnxConstant.LogId, "Reconnecting schedule " + closePeersDuringReconnect);
                        closePeersDuringReconnect();
                    }
                }, 0L, 1000L);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    protected void onConnectionLostInRoom() {
        // Without an attached Activity the connection-lost event is dropped. Otherwise the
        // listener is called on the UI thread.
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportErrorEventLogs("0000", "event_connection_lost", "Connection Lost");
                    if (mEnxNetworkObserver != null) {
                        mEnxNetworkObserver.onConnectionLost(getCustomJsonObject("Network disconnected",
                                5074, "All attempts to reconnet to Server failed "));
                    }
                }
            });
        }
    }

    @Override
    public void onReceiveSignalingMessage(Object... args) {
        EnxStream stream;
        try {
            JSONObject jsonObject = (JSONObject) args[0];
            mEnxUtilityManager.d(EnxConstant.LogId, "SignalingMediaConnecting: " + jsonObject);
            JSONObject msg = ((JSONObject)args[0]).getJSONObject("msg");
            if(msg.getString("type").equalsIgnoreCase("answer")) {
                String sdp = msg.getString("sdp");
                JSONArray mediaArray = msg.getJSONArray("media");
                JSONArray codecJsonArray = null;
                // Only video media entries are scanned. If several exist, the codec list of the
                // last one wins. changedPayload keeps the last H264 payload, and defaultPayload
                // keeps the last payload of any other codec.
                for (int i = 0; i < mediaArray.length(); i++) {
                    JSONObject mediaObj = mediaArray.getJSONObject(i);
                    if (mediaObj.getString("media").equalsIgnoreCase("video")) {
                        codecJsonArray = mediaObj.getJSONArray("codecs");
                        for (int j = 0; j < codecJsonArray.length(); j++) {
                            JSONObject codecObj = codecJsonArray.getJSONObject(j);
                            if (codecObj.getString("name").equalsIgnoreCase("H264")) {
                                changedPayload = codecObj.getString("payload");
                            } else {
                                defaultPayload = codecObj.getString("payload");
                            }
                        }
                    }
                }
                // The route is chosen by a text search of the whole message. Any occurrence of
                // "streamId" sends it down the publish path, and every other answer is looked up
                // by peerId among the remote streams.
                if(jsonObject.toString().contains("streamId")) {
                    String streamId = jsonObject.getString("streamId");
                    stream = mLocalStream.get(streamId);
                    localAnswerStream = stream;
                }else{
                    String peerId = jsonObject.getString("peerId");
                    stream = mRemoteStream.get(peerId);
                }
                SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.ANSWER, sdp);
                SessionDescription modifyDescription;
                // The SDP is only rewritten when the answer offers a choice of video codecs. With
                // zero or one codec it is applied as received.
                if (codecJsonArray != null && codecJsonArray.length() > 1) {
                    modifyDescription = modifySDP(sessionDescription, mediaConfiguration, "switchMediaCodec");
                } else {
                    modifyDescription = sessionDescription;
                }
                // The inner catch keeps a failed remote description from aborting the rest of this
                // handler. The failure is only logged.
                try {
                    if(jsonObject.toString().contains("streamId")) {
                        // The unmodified answer is kept, not the codec-switched one.
                        localAnswerSdp = sessionDescription;
                        // An answer for a stream whose peer connection is missing or already
                        // closed is dropped without an error.
                        if (stream.pc != null && stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
                            stream.pc.setRemoteDescription(pcObsPublish.getSdpObserver(), modifyDescription);
                        }
                    }else{
                        if (stream.pc != null && stream.pc.iceConnectionState() != PeerConnection.IceConnectionState.CLOSED) {
                            stream.pc.setRemoteDescription(pcObserverHashMap.get(jsonObject.getString("peerId")).getSdpObserver(), modifyDescription);
                        }
                    }
                } catch (Exception e) {
                    mEnxUtilityManager.d(EnxConstant.LogId, "sdp for setting remote description: " + e.getMessage());
                    e.printStackTrace();
                }
            }else if(msg.getString("type").equalsIgnoreCase("ready")) {
                if(jsonObject.has("peerId")) {
                    subscribedReady++;
                    String peerId = jsonObject.getString("peerId");
                    // Assumes eventState already holds a "subscribe" object. Otherwise this
                    // throws, and the outer catch skips the logging below.
                    eventState.getJSONObject("subscribe").put(peerId,"subscribed");
                    sendSubscribeLogs(peerConnectionHashMap.get(peerId), peerId, subscribedDone);
                    mEnxUtilityManager.d(EnxConstant.LogId, "Stream " + peerId + " subscribed successfully");

                }else if(jsonObject.has("streamId")) {
                    String streamId = jsonObject.getString("streamId");
                    eventState.put("publish", "published"); //publish
                    // Once publishing is confirmed, a room already hard-muted in the room metadata
                    // is applied locally. An unmuted room triggers nothing here, and moderator
                    // fields are blank because no moderator action caused it.
                    if (roomMetadata.has("room")) {
                        if(roomMetadata.getJSONObject("room").has("mute")) {
                            boolean isRoomMuted = roomMetadata.getJSONObject("room").getBoolean("mute");
                            JSONObject data = new JSONObject();
                            data.put("status", isRoomMuted);
                            data.put("moderator", "");
                            data.put("moderatorId", "");

                            if (isRoomMuted) {
                                triggerHardMuteRoom(data);
                            }
                        }
                    }
                    // A self-mute recorded while publishing was pending is undone now that the
                    // stream is live, and the state goes back to its idle value.
                    if(eventState.getString("self_mute_audio").equalsIgnoreCase("self_muted_audio")) {
                        eventState.put("self_mute_audio", "self_mute_audio");
                        publishedStream.muteAudio(false);
                    }
                    // For Reconnection
                    if(reconnect_Flag_SelfMute){
                        publishedStream.muteAudio(false);
                    }
                    sendPublishLogs();
                    mEnxUtilityManager.d(EnxConstant.LogId, "Stream published successfully: " + streamId);
                }
            }else if(jsonObject.toString().contains("peerId")){ //for subscribe
                JSONObject sigMsg = new JSONObject();
                sigMsg.put("streamId", jsonObject.getString("peerId"));
                JSONObject innerObj = new JSONObject();
                innerObj.put("type", "offer");
                innerObj.put("sdp",pcObserverHashMap.get(jsonObject.getString("peerId")).getSdpObserver().mLocalSdp.description);

                sigMsg.put("msg", innerObj);
                if(enxSignaling != null) {
                    enxSignaling.emitEvent("signaling_message", sigMsg);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "signalingMessage with peerId: " + sigMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAddStream(Object... args) {
        try{
            JSONObject jsonResponse = (JSONObject)args[0];
            if(enxSignaling != null) {
                EnxStream enxStream = EnxStream.parseJson(jsonResponse, enxSignaling, mEnxStreamObserver);
                enxStream.setRemoteStreamJsonObject(jsonResponse);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAddStreamInRoom AddStreamListener: "+jsonResponse);

                boolean isOwnStream;
                // The server also announces the streams this client publishes. Any id already held
                // as a local stream is ignored, so it never shows up as a remote stream.
                EnxStream tempLocalStream = mLocalStream.get(enxStream.getId());
                isOwnStream = tempLocalStream != null;
                if (!isOwnStream) {
                    mRemoteStream.put(enxStream.getId(), enxStream);
                    triggerStreamAdded(enxStream);
                    mEnxUtilityManager.d(EnxConstant.LogId, "AddStreamInRoom: " + jsonResponse.toString());
                }
            }
        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId, "AddStreamInRoom: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void onDataAdded(Object... args) {
        try{
            // Success delivers the payload in args[0], and the chat body is its "msg" object.
            // Otherwise the whole of args[1] is passed on.
            if(!(args[0] == null)){
                JSONObject jsonObject=(JSONObject)args[0];
                triggerChatAdded(jsonObject.optJSONObject("msg"));
                mEnxUtilityManager.d(EnxConstant.LogId, "Chat Messages Recieved success: " + jsonObject); //log
            }else{
                JSONObject jsonObject=(JSONObject)args[1];
                triggerChatAdded(jsonObject);
                mEnxUtilityManager.d(EnxConstant.LogId, "Chat Messages Recieved success: " + jsonObject); //log
            }
        }catch (Exception e){
            mEnxUtilityManager.d(EnxConstant.LogId, "Chat Messages Recieved exception: " + e.getMessage()); //log
        }
    }

    @Override
    public void onFloorManagementEvents(Object... args) {
        try {
            if(!(args[0] == null)) {
                JSONObject jsonObject = (JSONObject) args[0];
                String result = jsonObject.optString("result");
                String jsonId = jsonObject.optString("id");
                // A participant has requested the floor
                if(jsonId != null && jsonId.equalsIgnoreCase("floorRequested")){
                    // Assumes the room metadata already has a raisedHands array. Each request is
                    // appended, so a repeated request from the same client appears twice.
                    JSONArray tempRaisehands = roomMetadata.getJSONArray("raisedHands");
                    tempRaisehands.put(jsonObject);

                    triggerReceivedFloorRequest(jsonObject);
                    clientList.add(jsonObject.getString("clientId"));

                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorGranted")){
                    // A grant is only acted on with result 1708. A moderator hands it to the
                    // moderator-side floor handling, while a participant starts publishing. Any
                    // other result is ignored, including the user callback.
                    if (result.equalsIgnoreCase("1708")) {
                        if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                            handleProcessFloorOnModeratorSide(args);
                        }else{
                            doPublish(publishedStream, "publish");
                        }
                        triggerGrantSuccess(jsonObject);
                    }

                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorDenied")){
                    // A denial counts only with result 1709. A participant's floor state returns
                    // to "requestfloor" so it can ask again.
                    if (result.equalsIgnoreCase("1709")) {
                        if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                            handleProcessFloorOnModeratorSide(args);
                        }else{
                            eventState.put("requestfloor", "requestfloor");
                        }
                        triggerDenySuccess(jsonObject);
                    }
                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorReleased")){
                    if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                        handleProcessFloorOnModeratorSide(args);
                    }else{
                        // A participant's floor is released locally before the callback fires, and
                        // the state goes back to "requestfloor".
                        releaseFloor();
                        eventState.put("requestfloor", "requestfloor");
                    }
                    triggerReleasedSuccess(jsonObject);
                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorCancelled")){
                    if(mRole != null && mRole.equalsIgnoreCase("moderator")){
                        handleProcessFloorOnModeratorSide(args);
                    }
                    triggerCancelledSuccess(jsonObject);
                }else if(jsonId != null && jsonId.equalsIgnoreCase("floorFinished")){
                    if(mRole != null && mRole.equalsIgnoreCase("moderator")) {
                        handleProcessFloorOnModeratorSide(args);
                    }
                    triggerFinishedSuccess(jsonObject);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHardMuteRoom(Object... args) {
        try{
            JSONObject jsonObjects = (JSONObject)args[0];
            triggerHardMuteRoom(jsonObjects);
            mEnxUtilityManager.d(EnxConstant.LogId, "onHardMuteRoomSuccessInRoom: " + jsonObjects); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHardUnMuteRoom(Object... args) {
        try{
            JSONObject jsonObjectUnMuteRoom = (JSONObject)args[0];
            triggerHardUnMuteRoom(jsonObjectUnMuteRoom);
            mEnxUtilityManager.d(EnxConstant.LogId, "onHardUnMuteRoomSuccessInRoom : " + jsonObjectUnMuteRoom); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordingStart(Object... args) {
        try{
            JSONObject object = (JSONObject)args[0];
            triggerRoomRecordOn();
            // The state value records whether recording is running. "startrecord" is the idle
            // value that allows a new start.
            eventState.put("startrecord", "recording");
            mEnxUtilityManager.d(EnxConstant.LogId, "roomRecordOnSuccessInRoom : " + object); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRecordingStop(Object... args) {
        try {
            JSONObject object = (JSONObject) args[0];
            triggerRoomRecordOff();
            eventState.put("startrecord", "startrecord");
            mEnxUtilityManager.d(EnxConstant.LogId, "roomRecordOffSuccessInRoom : " + object); //log
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onTalkerList(Object... args) {
        try{
            // Kept in a field because parseActiveTalkerList reads it from there, not from a
            // parameter.
            activeTalkerJsonObject=(JSONObject)args[0];
            parseActiveTalkerList();
            mEnxUtilityManager.d(EnxConstant.LogId, "ActiveList: " + activeTalkerJsonObject); //log

        }catch (Exception e){
            mEnxUtilityManager.d(EnxConstant.LogId, "ActiveList: " + e.getMessage()); //log
        }
    }

    @Override
    public void onScreenSharedStart(Object... args) {
        try {
            screenSharedJsonObject = (JSONObject) args[0];
            triggerScreenSharedStart(screenSharedJsonObject);
            mEnxUtilityManager.d(EnxConstant.LogId, "screenSharedStart : " + screenSharedJsonObject);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onScreenSharedStop(Object... args) {
        try {
            // Cleared before the callback, so code running inside it already sees no active screen
            // share.
            screenSharedJsonObject = null;
            triggerScreenSharedStop((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "screenSharedStop : " + (JSONObject) args[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStreamingNotification(Object... args) {
        try {
            triggerStreamingNotification((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onStreamingNotification : " + (JSONObject) args[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onUserJoinedBreakoutRoomEvent(Object... args) {
        try {
            triggerUserJoinedBreakoutRoom((JSONObject) args[0]);
            mEnxUtilityManager.d(EnxConstant.LogId, "onStreamingNotification : " + (JSONObject) args[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Event triggered when the log upload is acknowledged
     */
    @Override
    public void onAcknowledgeLogs(Object... args) {
        try {
            // On success the acknowledgement is in args[0], otherwise in args[1]. Either way the
            // send-logs state is reset so logs can be sent again.
            if (!(args[0] == null)) {
                triggerAcknowledgeLogUpload((JSONObject) args[0]);
            } else {
                triggerAcknowledgeLogUpload((JSONObject) args[1]);
            }
            eventState.put("sendlogs", "sendlogs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Event triggered when a floor action (request, cancel, finish, grant, deny, release) is acknowledged
     */
    @Override
    public void onAcknowledgeProcessFloor(Object... args) {
        try {
            if (!(args[0] == null)) {

                JSONObject object = (JSONObject) args[0];
                int result = object.optInt("result");
                JSONObject params = object.getJSONObject("request").getJSONObject("params");
                String clientId = params.getString("clientId");
                String action = params.getString("action");

                // Result 1719 is handled the same as success for a floor request. Both leave the
                // state at "requestedfloor".
                if(action.equalsIgnoreCase("requestFloor") && result == 0) {
                    eventState.put("requestfloor", "requestedfloor");
                    triggerAcknowledgeFloorRequest(object);
                }else if(action.equalsIgnoreCase("requestFloor") && result == 1719) {
                    eventState.put("requestfloor", "requestedfloor");
                    triggerAcknowledgeFloorRequest(object);
                }else {
                    // Cancel and finish return early, so the generic process-floor acknowledgement
                    // below is never sent for them.
                    if(action.equalsIgnoreCase("cancelFloor") && result == 0) {
                        eventState.put("requestfloor", "requestfloor");
                        eventState.put("cancelfloor", "cancelfloor");
                        triggerAcknowledgeFloorCancel(object);
                        return;
                    }
                    if(action.equalsIgnoreCase("finishFloor") && result == 0) {
                        eventState.put("requestfloor", "requestfloor");
                        eventState.put("finishfloor", "finishfloor");
                        triggerAcknowledgeFloorFinish(object);
                        releaseFloor();
                        return;
                    }
                    if(action.equalsIgnoreCase("grantFloor") && result == 0) {
                        JSONArray checkRaisedHands = roomMetadata.getJSONArray("raisedHands");
                        JSONArray tempapprovedhands = roomMetadata.getJSONArray("approvedHands");
                        // Only the first raised hand matching the client id is moved into
                        // approvedHands. Any duplicates stay in raisedHands.
                        for (int i = 0; i < checkRaisedHands.length(); i++) {
                            JSONObject tempObj = checkRaisedHands.getJSONObject(i);
                            if (tempObj.getString("clientId").equalsIgnoreCase(clientId)) {
                                tempapprovedhands.put(tempObj);
                                checkRaisedHands.remove(i);
                                break;
                            }
                        }
                        storedProcessFloorRequest.put(clientId,"grantedfloorrequest");
                        // While the moderator hard-mute is active, a granted participant has to be
                        // unmuted explicitly to speak, and is muted again when the floor is
                        // released.
                        if(moderatorHardMuteActiveState && processClientId != null){
                            if(enxSignaling != null){
                                enxSignaling.unMuteUser(processClientId);
                            }
                        }
                    }else if(action.equalsIgnoreCase("releaseFloor") && result == 0) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                        if(moderatorHardMuteActiveState && processClientId != null){
                            if(enxSignaling != null){
                                enxSignaling.muteUser(processClientId);
                            }
                        }
                    }else if(action.equalsIgnoreCase("denyFloor") && result == 0) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                    }else if(action.equalsIgnoreCase("grantFloor") && result == 1710) {
                        storedProcessFloorRequest.remove(clientId);
                    }else if(action.equalsIgnoreCase("denyFloor") && result == 1709) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                    }else if(action.equalsIgnoreCase("releaseFloor") && result == 1712) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);
                        if(moderatorHardMuteActiveState && processClientId != null){
                            if(enxSignaling != null){
                                enxSignaling.muteUser(processClientId);
                            }
                        }
                    }
                    triggerAcknowledgeProcessFloorRequest(object);
                }
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeProcessFloorInRoom: " + object); //log
            } else {
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeProcessFloorInRoom error: "); //log
            }
        } catch (Exception e) {
            mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeprocessFloorRequest" + e); //log
        }
    }

    @Override
    public void onAcknowledgeMuteAll(Object... args) {
        try{
            // A non-null args[0] means success, and only then is the moderator hard-mute flag set.
            // Failure data comes in args[1], and the state is reset to "muteroom".
            if(!(args[0] == null)){
                moderatorHardMuteActiveState = true;
                eventState.put("muteroom", "mutedroom");
                JSONObject jsonObject = (JSONObject) args[0];
                triggerAcknowledgeMuteAll(jsonObject);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeMuteAllInRoom success"); //log
            }else{
                eventState.put("muteroom", "muteroom");
                JSONObject jsonObject = (JSONObject) args[1];
                triggerAcknowledgeMuteAll(jsonObject);
                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeMuteAllInRoom failed"); //log
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
