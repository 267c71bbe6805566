package pelvania.Controller;

import android.app.Activity;
import android.content.res.Configuration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnxRoom implements EnxSignalingObserver {
    protected boolean isBreakoutRoom;
    long start;
    private JSONObject whoAmI;
    private EnxRecyclerViewAdapter mEnxRecyclerViewAdapter;
    private GridLayoutManager mGridLayoutManager;
    private RecyclerView mRecyclerView;
    private List<EnxStream> activeTalkerList;
    protected volatile Activity mActivity;
    private int mScreenHeight, mScreenWidth;
    private EnxUtilityManager mEnxUtilityManager = null;
    private HashMap<String, String> storedProcessFloorRequest;
    private String processClientId;

    /**
     * The new size is stored before the early returns, so a later call still has the latest screen
     * dimensions when the view or list was not ready.
     */
    public void adjustLayout(int width, int heigth){
        mScreenWidth = width;
        mScreenHeight = heigth;

       if(mActivity == null) return;
            if(activeTalkerList == null) return;
        int screenHeigth, screenWidth;
        screenHeigth = heigth;
        screenWidth = width;
        // return if no view added yet to display video streams
        if(mRecyclerView == null) return;

        // Each tile's size is the screen divided by the columns (span) and the rows that fit on
        // screen. For example, 4 talkers in portrait on 1080x1920 give span 2 with 540x960 tiles.
        // 9 talkers in landscape on 1920x1080 give span 5 with 384x540 tiles. An empty list
        // matches no branch and keeps one full-screen column. Integer division truncates.
        int spanCount = 1;
        // depending on device orientation adjust the video stream's view accordingly
        int orientation = mActivity.getResources().getConfiguration().orientation;
        // Portrait stacks up to three talkers in one column. Landscape places up to three side by
        // side.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 1;
            if (activeTalkerList.size() == 1) {
                spanCount = 1;
            }else if(activeTalkerList.size() == 2) {
                spanCount = 1;
                screenHeigth = (heigth / 2);
            }else if(activeTalkerList.size() == 3){
                spanCount = 1;
                screenHeigth = (heigth / 3);
            }else if(activeTalkerList.size() == 4){
                spanCount = 2;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 2);
            }else if (activeTalkerList.size() == 5 || activeTalkerList.size() == 6 ){
                spanCount = 2;
                screenHeigth = (heigth / 3);
                screenWidth = (width / 2);
            }else if (activeTalkerList.size() == 7 || activeTalkerList.size() == 8 || activeTalkerList.size() == 9){
                spanCount = 3;
                screenHeigth = (heigth / 3);
                screenWidth = (width / 3);
            }else if (activeTalkerList.size() > 9){
                spanCount = 3;
                screenHeigth = (heigth / 3);
                screenWidth = (width / 3);
            }

        }else{
            spanCount = 1;
            if (activeTalkerList.size() == 1) {
                spanCount = 1;
            }else if(activeTalkerList.size() == 2) {
                spanCount = 2;
                screenWidth = (width / 2);
            }else if(activeTalkerList.size() == 3){
                spanCount = 3;
                screenWidth = (width / 3);
            }else if(activeTalkerList.size() == 4){
                spanCount = 2;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 2);
            }else if (activeTalkerList.size() == 5 || activeTalkerList.size() == 6 ){
                spanCount = 3;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 3);
            }else if (activeTalkerList.size() == 7 || activeTalkerList.size() == 8){
                spanCount = 4;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 4);
            }else if(activeTalkerList.size() == 9){
                screenHeigth = (heigth / 2);
                spanCount = 5;
                screenWidth = (width / 5);
            }else if (activeTalkerList.size() > 9){
                spanCount = 5;
                screenHeigth = (heigth / 2);
                screenWidth = (width / 5);
            }
        }
        // The adapter and layout manager are rebuilt on every call, so all tiles are recreated
        // with the new sizes.
        mEnxRecyclerViewAdapter = new EnxRecyclerViewAdapter(mActivity, activeTalkerList, screenHeigth, screenWidth);
        int span = spanCount;
        mGridLayoutManager = new GridLayoutManager(mActivity, span, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mEnxRecyclerViewAdapter);
    }

    /**
     * Chat messages go to signaling immediately and are neither queued nor size-checked, unlike
     * sendUserData.
     */
    public void sendMessage(String message, boolean b, List<String> clients) {
        if(!isConnected()){
            reportEventError("Room is not connected",5086,"End-Point application is not connected to a Room");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("broadcast", b);
            jsonObject.put("msg", message);
            jsonObject.put("type", "chat");

            // For a non-broadcast message, the recipient list is copied into a "clients" JSON
            // array.
            if (!b) {
                if (clients != null && clients.size() > 0) {
                    JSONArray clientIds = new JSONArray();
                    for(int i = 0; i < clients.size(); i++){
                        clientIds.put(clients.get(i));
                    }
                    jsonObject.put("clients", clientIds);
                }else{
                    if(mEnxRoomObserver != null){
                        mEnxRoomObserver.onEventError(getCustomJsonObject("Invalid Client ID", 1155, "Failed to send message with an Invalid Client ID"));
                        reportErrorEventLogs("1155", "event_send_message_failed", "clients undefined", "broadcast:"+b);
                        return;
                    }
                }
            }
            if(this.enxSignaling != null)
            this.enxSignaling.sendPrivateMessage(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User data goes through the one-per-second queue and the 100KB size check below.
     */
    public void sendUserData(JSONObject data, boolean b, List<String> clients) {
        if(!isConnected()){
            reportEventError("Room is not connected",5086,"End-Point application is not connected to a Room");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("broadcast", b);
            jsonObject.put("msg", data);
            jsonObject.put("type", "user_data");
            if (!b) {
                if (clients != null && clients.size() > 0) {
                    JSONArray clientIds = new JSONArray();
                    for(int i = 0; i < clients.size(); i++){
                        clientIds.put(clients.get(i));
                    }
                    jsonObject.put("clients", clientIds);
                }else{
                    if(mEnxRoomObserver != null){
                        mEnxRoomObserver.onEventError(getCustomJsonObject("Invalid Client ID", 1155, "Failed to send data with an Invalid Client ID"));
                        reportErrorEventLogs("1155", "event_send_data_failed", "clients undefined", "broadcast:"+b);
                        return;
                    }
                }
            }

            // The limit counts UTF-16 bytes, at two bytes per code unit, so 100000 bytes is about
            // 50000 characters of serialized JSON. For example, a 60000-character payload encodes
            // to 120000 bytes and is rejected. The measure is taken after the clients array is
            // added, so recipient IDs count toward the limit.
            int size = jsonObject.toString().getBytes("UTF-16BE").length;
            if(size > 100000){
                reportEventError("Large Data",5127,"Failed to handle larger text-data. Max allowed 100KB");
                return;
            }

            // queued data is sent one item per second
            userData.add(jsonObject);
            if(userDataTimer == null){
                userDataTimer = new Timer();
                userDataTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if(userData.size() > 0){
                            if(userData.size() > 0){
                                JSONObject item = userData.get(0);
                                if(enxSignaling != null)
                                    enxSignaling.sendPrivateMessage(item);
                                // The head is removed after each tick whether or not enxSignaling
                                // was present to send it. remove(Object) drops that exact object,
                                // since JSONObject uses identity equality.
                                userData.remove(item);

                            }
                        }else{
                            // When a tick finds the queue empty, the timer cancels itself and
                            // clears the field, so the next sendUserData call starts a fresh
                            // timer.
                            if(userDataTimer != null){
                                userDataTimer.cancel();
                                userDataTimer = null;
                            }
                        }
                    }
                }, 0, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createBreakOutRoom(JSONObject object) {
        // These room actions are refused inside a break-out room or in lecture mode. mMode must be
        // non-null before any of them is called.
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForCreateBreakOutRoom(object);
    }

    public void createAndInviteBreakoutRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecture mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
            this.enxSignaling.requestForCreateAndInviteBreakOutRoom(object);
    }

    public void joinBreakOutRoom(JSONObject object, JSONObject jsonObject) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForJoinBreakOutRoom(object,jsonObject);
    }

    public void inviteToBreakOutRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForinviteToBreakOutRoom(object);
    }

    public void pause(){
        // pause and resume send the same audio and video keys with opposite values: true here,
        // false in resume.
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        try{
            if(this.enxSignaling != null){
                JSONObject obj = new JSONObject();
                obj.put("audio", true);
                obj.put("video", true);
                this.enxSignaling.requestForPause(obj);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void resume(){
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        try{
            if(this.enxSignaling != null){
                JSONObject obj = new JSONObject();
                obj.put("audio", false);
                obj.put("video", false);
                this.enxSignaling.requestForResume(obj);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void muteRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForMuteRoom(object);
    }

    public void unmuteRoom(JSONObject object) {
        if(isBreakoutRoom || mMode.equalsIgnoreCase("lecture")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.requestForUnMuteRoom(object);
    }


    public void approveAwaitedUser(String clientId) {
        // Only the moderator role, compared case-insensitively, may admit or deny waiting users. A
        // null role is refused.
        if(mRole == null || !mRole.equalsIgnoreCase("moderator")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.approveAwaitedUser(clientId);
    }

    public void denyAwaitedUser(String clientId) {
        if(mRole == null || !mRole.equalsIgnoreCase("moderator")){
            reportEventError("Non-Contextual Method Call",5003,"Break-Out Room is not  available in Lecure mode Rooms");
            return;
        }

        if(this.enxSignaling != null)
        this.enxSignaling.denyAwaitedUser(clientId);
    }

    private void breakoutRoomDisconnected() {
        // Break-out callbacks run on the UI thread. They are dropped when no activity is attached.
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mEnxBreakoutRoomObserver != null)
                        mEnxBreakoutRoomObserver.onDisconnectedBreakoutRoom(getJsonObject("Breakout Room disconnected"));
                }
            });
        }
    }
    private void breakoutRoomError() {
        if(mActivity != null){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(mEnxBreakoutRoomObserver != null)

                            mEnxBreakoutRoomObserver.onFailedJoinBreakOutRoom(getJsonObject("Failed to connect breakoutRoom"));
                    }catch(Exception e){
                        e.printStackTrace();

                    }

                }
            });
        }
    }
    /**
     * The data string must parse as a JSON array. Otherwise JSONException is caught and nothing is
     * sent. Signals are always broadcast and share the user-data queue and size limit.
     */
    public void sendSignal(String eventName, String data){
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", eventName);
            jsonObject.put("data", new JSONArray(data));

            sendUserData(jsonObject, true, null);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getMode(){
        return mMode;
    }

    public String getRole(){
        return mRole;
    }

    public String getClientId(){
        return mClientId;
    }

    public String getRoomId(){
        return mRoomId;
    }

    public String getClientName(){
        return clientName;
    }

    public boolean isRoomActiveTalker(){
        return activeTalker;
    }

    public String getLocalStreamID(){
        return localStreamID;
    }

    public EnxStream getStreamByStreamId(String streamId) {
        // Returns null when no remote stream has this ID.
        if(mRemoteStream != null){
            return mRemoteStream.get(streamId);
        }

        return null;
    }

    public JSONArray getUserList(){
        return userList;
    }

    private void setMode(String mode){
        mMode = mode;
    }

    private void setRole(String role){
        mRole = role;
    }

    /**
     * mEnxUtilityManager starts null, so it must be assigned before a client ID is set, or this
     * call throws NullPointerException.
     */
    private void setClientId(String clientId){
        mClientId = clientId;
        mEnxUtilityManager.setClientId(clientId);
    }

    private void setRoomId(String roomId){
        mRoomId = roomId;
    }

    private void setClientName(String clientName){
        this.clientName = clientName;
    }

    private void setActiveTalker(boolean activeTalker){
        this.activeTalker = activeTalker;
    }

    private void setLocalStreamID(String localStreamID){
        this.localStreamID = localStreamID;
    }

    private void setUserList(JSONArray userDetails){
        userList = userDetails;
    }

    public List<EnxStream> getActiveTalkers(){
        return activeTalkerList;
    }

    public JSONObject getRoomMetadata(){
        return roomMetadata;
    }

    public String getState(){
        return mState;
    }

    public boolean isConnected(){
        if(mState == "kConnected")
            return true;
        else
            return false;
    }

    public JSONObject whoAmI(){
        return whoAmI;
    }

    public Map<String, EnxStream> getRemoteStreams(){
        return mRemoteStream;
    }

    List<String> clientList = new ArrayList<>();
    List<JSONObject> userData = new ArrayList<>();
    Timer userDataTimer;

    /**
     * volatile makes a state change written on one thread visible to reads on others.
     */
    private volatile String mState = "kUninitialized";

    /**
     * Remote streams of the room
     * key : streamId
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();

    private EnxRoomObserver mEnxRoomObserver;

    private EnxBreakoutRoomObserver mEnxBreakoutRoomObserver;

    private EnxNetworkObserever mEnxNetworkObserver;


    private String mRole;
    private String mClientId;
    private String mMode;
    private String mRoomId;
    private String clientName;
    private boolean activeTalker;
    private String localStreamID;
    private JSONObject roomMetadata;
    private JSONArray userList;
    private boolean isPublish;
    private EnxSignaling enxSignaling;

    public boolean isPublishing(){
        return isPublish;
    }

    private String currentNetwork;

    private String previousNetwork;


    /*Initialize the utility manager and listen for audio device and network changes */
    private void initUtilityManager() {
        // This does nothing unless both the utility manager and the activity are set. The starting
        // network class is captured before listening begins.
        if (mEnxUtilityManager != null && mActivity != null) {
            mEnxUtilityManager.create(mActivity.getApplicationContext(),this);
            previousNetwork=mEnxUtilityManager.getNetworkClass(mActivity);
            mEnxUtilityManager.start(new EnxUtilityManager.AudioManagerEvents() {
                @Override
                public void onAudioDeviceChanged(EnxUtilityManager.AudioDevice selectedAudioDevice, Set<EnxUtilityManager.AudioDevice> availableAudioDevices) {
                    onmEnxUtilityManagerDevicesChanged(selectedAudioDevice, availableAudioDevices);
                }

                @Override
                public void onNetworkConnectionChanged(String network) {
                    // The switch is applied on every change. The interruption event, log and timer
                    // run only when both signaling and a network observer exist.
                    switchNetwork(network);
                    if (enxSignaling != null && mEnxNetworkObserver != null) {

                        currentNetwork = mEnxUtilityManager.currentNetwork;
                        reportErrorEventLogs("0000", "event_network_changes", "Connection intrupted :"+currentNetwork);

                        if(mActivity != null){
                            // Observer callbacks are posted to the UI thread.
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mEnxNetworkObserver.onConnectionInterrupted(getCustomJsonObject("Network switched " + network, 5073, "Network has been scheduled to current Network"));
                                }
                            });

                        }

                        handleNetworkTimer(network);

                        String logMsg = "NetworkConnectionChanged: " + network;
                        mEnxUtilityManager.d(EnxConstant.LogId, logMsg);
                    }

                }

                @Override
                public void onAddOrRemoveDevice(int device) {
                    triggerNotifyDeviceUpdate(device, null, null);

                    String logMsg = "onAddOrRemoveDevice: " + device;
                    mEnxUtilityManager.d(EnxConstant.LogId, logMsg);
                }
            });
        }
    }


    /**
     * Only the first case-insensitive match is removed from each array. If raisedHands is missing,
     * the exception skips the approvedHands pass as well.
     */
    private void removeRaiseHandFromRoomMeta(String clientId) {
        try {
            JSONArray raisedHandsUserArray = (JSONArray) roomMetadata.getJSONArray("raisedHands");
            for (int i = 0; i < raisedHandsUserArray.length(); i++) {
                if (raisedHandsUserArray.getJSONObject(i).getString("clientId").equalsIgnoreCase(clientId)) {
                    raisedHandsUserArray.remove(i);
                    break;
                }
            }

            JSONArray approvedUserArray = (JSONArray) roomMetadata.getJSONArray("approvedHands");

            for (int i = 0; i < approvedUserArray.length(); i++) {
                if (approvedUserArray.getJSONObject(i).getString("clientId").equalsIgnoreCase(clientId)) {
                    approvedUserArray.remove(i);
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * args[0] must be a JSONObject with a clientId. A missing clientId throws, and the exception
     * is only logged.
     */
    private void handleProcessFloorOnModeratorSide(Object... args){
        try {
            if (args[0] != null) {
                JSONObject jsonObject = (JSONObject) args[0];
                // optInt yields 0 when "result" is absent or not numeric, which sends the message
                // into the id-based branch.
                int result = jsonObject.optInt("result");
                String clientId = jsonObject.getString("clientId");

                // On result 1708 the same raised-hand object is appended to approvedHands and
                // removed from raisedHands. Only the first case-insensitive match moves.
                if (result == 1708) {

                    // move the client's raised hand to the approved hands
                    JSONArray raisedHands = roomMetadata.getJSONArray("raisedHands");
                    JSONArray acceptedHands = roomMetadata.getJSONArray("approvedHands");
                    for (int i = 0; i < raisedHands.length(); i++) {
                        JSONObject raisehand = raisedHands.getJSONObject(i);
                        if (raisehand.getString("clientId").equalsIgnoreCase(clientId)) {
                            acceptedHands.put(raisehand);
                            raisedHands.remove(i);
                            break;
                        }
                    }

                    // Granted clients are recorded here. Every other outcome except 1709 clears
                    // the entry.
                    storedProcessFloorRequest.put(clientId, "grantedfloorrequest");
                } else if (result == 1709) {
                    // On 1709 the client leaves the metadata and clientList but keeps any stored
                    // floor-request entry.
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                } else if (result == 1712) {
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                    storedProcessFloorRequest.remove(clientId);
                }else if (result == 1711) {
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                    storedProcessFloorRequest.remove(clientId);
                }else if (result == 1707) {
                    removeRaiseHandFromRoomMeta(clientId);
                    clientList.remove(clientId);
                    storedProcessFloorRequest.remove(clientId);
                }
                else {

                    String id = jsonObject.optString("id");
                    if (id != null && id.equalsIgnoreCase("floorCancelled")) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);

                    } else if (id != null && id.equalsIgnoreCase("floorFinished")) {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);

                    } else {
                        removeRaiseHandFromRoomMeta(clientId);
                        clientList.remove(processClientId);
                        storedProcessFloorRequest.remove(clientId);

                    }
                }
            }
        }catch(Exception ex){
            String logMsg = "onAcknowledgeprocessFloorRequest"+ex;
            mEnxUtilityManager.d(EnxConstant.LogId, logMsg);
        }
    }
}
