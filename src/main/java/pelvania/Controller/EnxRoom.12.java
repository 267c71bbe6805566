package pelvania.Controller;

import android.app.Activity;
import org.json.JSONObject;

// The room's event handlers: they receive signalling callbacks, update room state and forward
// results to the observers.
public class EnxRoom implements EnxSignalingObserver {

        /**
         * Compared case-insensitively with the moderator ids in role-change events to decide which
         * branch applies.
         */
        private String mClientId;
        private EnxMuteRoomObserver mEnxMuteRoomObserver;
        /**
         * String flags that carry room state across events, for example "muteroom" is "mutedroom"
         * while the room is muted, "self_mute_audio" is "hard_mute_audio" while this client is
         * hard-muted, and "startrecord" is "recording" while recording runs.
         */
        protected JSONObject eventState;
        private EnxFaceXObserver mEnxFaceXObserver;
        private boolean isPublish;
        protected volatile Activity mActivity;

        private boolean moderatorHardMuteActiveState;
        private EnxStream publishedStream ;


        private  EnxLockRoomManagementObserver mEnxLockRoomManagementObserver;

        private JSONObject roomMetadata;
        private String mRole;
        private EnxUtilityManager mEnxUtilityManager = null;
        /**
         * Only changed while this client's role is moderator.
         */
        private boolean rooomLock = false;
        /**
         * Overwritten with the disconnect reason ("disconnected-by-moderator", "user-denied" or
         * "Conference Expired") before disconnect() is called.
         */
        private String roomDisconnected = "Room Disconnected";
        private EnxRoomObserver mEnxRoomObserver;


        /**
         * Outbound call progress as reported by dial-state events. Ringing stands for the server
         * status "proceeding".
         */
        public enum EnxOutBoundCallState{
                Initiated,
                Ringing,
                Connected,
                Failed,
                Disconnected
        }




        @Override
        public void onAcknowledgeFailLogs(String message, int errorCode, String desc) {

                // Failure details are passed straight on to reportEventError.
                reportEventError( message,  errorCode,  desc);

        }

            @Override
            public void OnGenericEvents(Object... args) {

                    // Any exception, including a cast failure or a missing key, is caught here, so
                    // one bad event never reaches the signalling caller.
                    try
                    {
                            if(args[0]!=null)
                            {
                                    JSONObject data=(JSONObject) args[0];
                                    String id = data.optString("id");

                                    // optString returns "" for a missing key, so a message without
                                    // an id is passed to triggerGenericEvents.
                                    if(id!=null && id.equalsIgnoreCase("update-pin-users"))
                                    {
                                            String request = data.optString("request");
                                            // Only "add" adds a pin. Any other request removes
                                            // one, including a missing request, which optString
                                            // turns into "".
                                            if (request.equalsIgnoreCase("add"))
                                            {
                                                    triggerAckAddPinnedUser(data);
                                            }
                                            else
                                                    {
                                                    triggerAckRemovePinnedUser(data);
                                            }
                                    }
                                    else if (id!=null && (id.equalsIgnoreCase("speaker-notification") || id.equalsIgnoreCase("speaker_notification")))
                                    {
                                            triggerAckTalkerAndSpeakerNotification(data);
                                    }
                                    else 
                                    {
                                            triggerGenericEvents((JSONObject)args[0]);
                                    }

                                    // Logging comes after dispatch, so a payload whose handler
                                    // throws is not logged.
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGenericEventsInRoom :"+(JSONObject)args[0]);
                            }
                            else
                            {
                                    // An error payload is only logged here. No trigger fires.
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGenericEventsInRoom :"+(JSONObject)args[1]);
                            }
                    }
                    catch (Exception e)
                    {
                            e.printStackTrace();
                    }

            }

            @Override
            public void OnGetAdvancedOptions(Object... args) {

                    try
                    {
                            if(args[0]!=null)
                            {
                                    // Only the success payload goes through parseAdvancedOptions.
                                    // The error payload is forwarded as received.
                                    triggerGetAdvancedOptions(parseAdvancedOptions((JSONObject)args[0]));
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGetAdvancedOptionsInRoom :"+(JSONObject)args[0]);
                            }
                            else
                            {
                                    triggerGetAdvancedOptions((JSONObject)args[1]);
                                    mEnxUtilityManager.d(EnxConstant.LogId, "OnGetAdvancedOptionsInRoom :"+(JSONObject)args[1]);
                            }
                    }
                    catch (Exception e)
                    {
                            e.printStackTrace();
                    }
            }


            @Override
            public void onUserRoleChanged(Object... args) {

                    try
                    {
                            if(args[0]!=null)
                            {
                                    JSONObject mdata=(JSONObject) args[0];
                                    // Observers are told about the role change before local state
                                    // is updated. Handlers for that callback still see the
                                    // previous role, mode flags and user list.
                                    triggerRoleChanged(mdata);

                                    if(mdata.has("moderator")) {
                                            JSONObject data=mdata.getJSONObject("moderator");
                                            // getString throws if "old" or "new" is missing. The
                                            // catch below then ends the handler, so no local role
                                            // change happens and nothing is logged.
                                            String oldModerator= data.getString("old");
                                            String newModerator= data.getString("new");
                                            if(mClientId.equalsIgnoreCase(oldModerator)){
                                                    // In lecture mode a moderator that loses the role
                                                    // gives up the floor if it is publishing.
                                                    if(getMode()!=null && getMode().equalsIgnoreCase("lecture")) {
                                                        if(isPublish) {
                                                                releaseFloor();
                                                        }
                                                    }
                                                    // The role is updated in roomMetadata, in who-am-I,
                                                    // in the user list and in mRole, so all four agree
                                                    // after a handover.
                                                    roomMetadata.getJSONObject("user").put("role", "participant");
                                                    updateWhoAmI("participant");
                                                    updateUserList("participant", oldModerator);
                                                    updateUserList("moderator", newModerator);

                                                    setRole("participant");


                                                    if(eventState.has("muteroom"))
                                                    {
                                                            if(eventState.getString("muteroom").equalsIgnoreCase("mutedroom"))
                                                            {


                                                                    // Handing off the moderator role while the room is
                                                                    // muted: this client's own audio becomes hard-muted,
                                                                    // and "self_mute_audio" is set to "hard_mute_audio"
                                                                    // so the new-moderator branch below can undo it if
                                                                    // this client becomes moderator again. "muteroom" is
                                                                    // set to "muteroom" so the room no longer counts as
                                                                    // muted from this client's view.
                                                                    eventState.put("muteroom","muteroom");
                                                                    boolean hardmuteStatus=publishedStream.hardMuteAudioRemotely(false,mdata,"");

                                                                    eventState.put("self_mute_audio","hard_mute_audio");

                                                                    // Listeners are notified on the UI thread, and only
                                                                    // when an Activity is attached. Without an Activity
                                                                    // the state changes above still happen, but no
                                                                    // callback fires.
                                                                    if(hardmuteStatus && mActivity !=null)
                                                                            {
                                                                        Runnable myRunnable = new Runnable() {
                                                                            public void run() {
                                                                                if(mEnxMuteRoomObserver !=null)
                                                                                {

                                                                                        try{
                                                                                                JSONObject hardmuteAudioRemotely = new JSONObject();
                                                                                                hardmuteAudioRemotely.put("status",true);
                                                                                                mEnxMuteRoomObserver.onReceivedHardMute(hardmuteAudioRemotely);
                                                                                        }catch (Exception e)
                                                                                        {
                                                                                                e.printStackTrace();
                                                                                        }

                                                                                }
                                                                            }

                                                                    };
                                                                        mActivity.runOnUiThread(myRunnable);
                                                                            }


                                                                    if(mActivity!=null) {
                                                                            mActivity.runOnUiThread(new Runnable() {
                                                                                    public void run() {
                                                                                            // The moderator hard-mute flag is cleared on the UI
                                                                                            // thread as well, together with the unmute callback.
                                                                                            moderatorHardMuteActiveState = false;
                                                                                            if (mEnxMuteRoomObserver != null) {
                                                                                                    mEnxMuteRoomObserver.onHardUnMuted(getJsonObject("success"));
                                                                                            }
                                                                                    }
                                                                            });
                                                                    }

                                                            }
                                                    }
                                                    // While recording is on, the old moderator is told
                                                    // recording stopped, and the new moderator below is
                                                    // told it started. Both calls are followed by
                                                    // triggerRoomRecordOn.
                                                    if(eventState.has("startrecord")) {
                                                            if(eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                                                                    triggerAcknowledgeRecordingStop(getJsonObject("Success"));
                                                                    triggerRoomRecordOn();
                                                            }
                                            }
                                            // Chair-control states are refreshed for whichever
                                            // side of the handover this client is on.
                                            updateChairControlStates(mdata);
                            }
                                    // This is not an else. If old and new moderator are the same
                                    // client id, both branches run in order, and the final role is
                                    // "moderator". A client that is neither old nor new skips both
                                    // branches and keeps its local role state.
                                    if(mClientId.equalsIgnoreCase(newModerator)){

                                            // In lecture mode the new moderator publishes at once
                                            // and marks the floor as requested.
                                            if(getMode()!=null && getMode().equalsIgnoreCase("lecture")) {
                                                    doPublish(publishedStream, "publish");
                                                    eventState.put("requestfloor", "requestfloor");
                                            }
                                            roomMetadata.getJSONObject("user").put("role", "moderator");
                                            updateWhoAmI("moderator");
                                            updateUserList("moderator", newModerator);
                                            updateUserList("participant", oldModerator);

                                            setRole("moderator");

                                            if(eventState.has("self_mute_audio"))
                                            {
                                                    if(eventState.getString("self_mute_audio").equalsIgnoreCase("hard_mute_audio"))
                                                    {

                                                            // This reverses the old-moderator branch. A client
                                                            // that was hard-muted when it lost the role is
                                                            // unmuted, its "self_mute_audio" flag is reset, and
                                                            // "muteroom" is set back to "mutedroom" because the
                                                            // room mute now belongs to this client again.
                                                            eventState.put("self_mute_audio","self_mute_audio");
                                                            // The flag is cleared both before and after the
                                                            // remote call, so it ends up false whatever the call
                                                            // does to it.
                                                            publishedStream.hardMuteAudio=false;
                                                            boolean hardmuteStatus=publishedStream.hardMuteAudioRemotely(false,mdata,"");
                                                            publishedStream.hardMuteAudio=false;
                                                            eventState.put("muteroom","mutedroom");

                                                            if(hardmuteStatus && mActivity != null) {
                                                                    Runnable myRunnable = new Runnable() {
                                                                        public void run() {
                                                                            if(mEnxMuteRoomObserver !=null)
                                                                            {
                                                                                    mEnxMuteRoomObserver.onReceivedHardUnMute(getJsonObject("success"));
                                                                            }
                                                                        }

                                                                };
                                                                        mActivity.runOnUiThread(myRunnable);
                                                            }


                                                            triggerAcknowledgeMuteAll(getJsonObject("success"));
                                                    }
                                            }
                                            if(eventState.has("startrecord")) {
                                                    if(eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                                                            triggerAcknowledgeRecordingStart(getJsonObject("Success"));
                                                            triggerRoomRecordOn();
                                                    }
                                            }
                                            updateChairControlStates(mdata);
                                    }

                                    }
                                    mEnxUtilityManager.d(EnxConstant.LogId, "onUserRoleChangedInRoom :"+(JSONObject)args[0]);

                        }
                        else
                        {
                                // On the error path the error payload is passed to
                                // triggerRoleChanged. No local role state changes.
                                triggerRoleChanged((JSONObject)args[1]);
                                mEnxUtilityManager.d(EnxConstant.LogId, "onUserRoleChangedInRoom :"+(JSONObject)args[1]);
                        }
                }
                catch (Exception e)
                {
                                e.printStackTrace();
                }
            }

        @Override
        public void OnSendDataStream(Object... args) {

                // No try/catch here. A payload that is not a JSONObject throws a
                // ClassCastException back to the caller.
                if(args[0]!=null)
                {

                        triggerReceivedChatData((JSONObject)args[0]);

                }
                else {
                        triggerReceivedChatData((JSONObject)args[1]);

                }


        }

        @Override
        public void onDialStateEvents(Object... args) {

                EnxOutBoundCallState state = null;
                if( args[0]!=null)
                {
                        mEnxUtilityManager.d(EnxConstant.LogId, "onDialStateEventsnRoom  " +args[0]);

                        try{
                                String dialState = ((JSONObject)args[0]).getString("status");
                                // Server statuses map to the enum, with "proceeding" becoming
                                // Ringing. An unrecognised status leaves state null, and listeners
                                // are still called with null. A missing "status" throws, and then
                                // no trigger fires.
                                if (dialState.equalsIgnoreCase("initiated")) {
                                        state = EnxOutBoundCallState.Initiated;
                                } else if (dialState.equalsIgnoreCase("proceeding")) {
                                        state = EnxOutBoundCallState.Ringing;
                                } else if (dialState.equalsIgnoreCase("connected")) {
                                        state = EnxOutBoundCallState.Connected;
                                } else if (dialState.equalsIgnoreCase("failed")) {
                                        state = EnxOutBoundCallState.Failed;
                                } else if (dialState.equalsIgnoreCase("disconnected")) {
                                        state = EnxOutBoundCallState.Disconnected;
                                }
                                triggerDialStateEvents(state);
                        }catch (Exception e)
                        {
                                e.printStackTrace();
                        }




                }
                else{
                       // On the error path listeners get a null state, the same as for an unknown
                       // status.
                       triggerDialStateEvents(null);
                        mEnxUtilityManager.d(EnxConstant.LogId, "onDialStateEventsnRoom  " +args[1]);

                }




        }

        @Override
        public void onAcknowledgeOutboundCall(Object... args) {
                try{


                        if (args[0]!=null) {


                                String code= ((JSONObject)args[0]).getString("result");
                                // The server sends "result" as a string, and "0" means success.
                                // Any other value is taken as the numeric error code. For example,
                                // "4101" is reported as 4101. A non-numeric result makes parseInt
                                // throw, and then nothing is reported.
                                if(code.equalsIgnoreCase("0")) {
                                        reportSuccessEventLogs("0000","event_make_outbound_call_success","Success");
                                        triggerAcknowledgeOutboundCall((JSONObject)args[0]);
                                }
                                else {
                                        JSONObject object = (JSONObject) args[0];
                                        reportEventError( object.getString("msg"),Integer.parseInt(code),"");
                                        reportErrorEventLogs(object.getString("result"),"event_make_outbound_call_failed",object.getString("msg"));
                                }

                                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeOutboundCallInRoom  " +args[0]);

                        }else{
                                JSONObject object = (JSONObject) args[1];

                                reportEventError( object.getString("msg"),Integer.parseInt(object.getString("result")),"");
                                mEnxUtilityManager.d(EnxConstant.LogId, "onAcknowledgeOutboundCallInRoom  " +args[1]);
                                reportErrorEventLogs(object.getString("result"),"event_make_outbound_call_failed",object.getString("msg"));
                        }

                }catch (Exception e)
                {
                        e.printStackTrace();
                }
        }

            @Override
            public void onRoomManagementEvents(Object... args) {


                    try
                    {
                            if(args[0]!=null)
                            {
                                    JSONObject mdata=(JSONObject) args[0];
                                    String evtId=mdata.getString("id");

                                    if(evtId.equalsIgnoreCase("conference-remaining-duration"))
                                    {
                                            if (mEnxRoomObserver!=null) {
                                                    // The remaining-duration payload is passed to the
                                                    // room observer on the UI thread.
                                                    mActivity.runOnUiThread(new Runnable() {
                                                            public void run() {

                                                                    JSONObject data = (JSONObject) args[0];
                                                                    mEnxRoomObserver .onConferenceRemainingDuration(data);

                                                            }
                                                    });

                                    }
                            }
                                    else if(evtId.equalsIgnoreCase("room-locked"))
                                    {

                                            // The lock flag is tracked only when this client is a
                                            // moderator. The observer is notified whatever the
                                            // role.
                                            if(mRole !=null && mRole.equalsIgnoreCase("moderator")) {
                                                    rooomLock = true;
                                            }




                                            if (mEnxLockRoomManagementObserver!=null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                    mEnxLockRoomManagementObserver.onLockedRoom(mdata);

                                                            }
                                                    });

                                            }
                                    }

                                    else if(evtId.equalsIgnoreCase("room-unlocked"))
                                    {
                                            if(mRole !=null && mRole.equalsIgnoreCase("moderator")) {
                                                    rooomLock= false;
                                            }

                                            if (mEnxLockRoomManagementObserver!=null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                    mEnxLockRoomManagementObserver.onUnLockedRoom(mdata);

                                                            }
                                                    });

                                            }
                                    }
                                    else if(evtId.equalsIgnoreCase("updated-pinned-users"))
                                    {
                                            if(mEnxRoomObserver!= null)
                                            {
                                                    mActivity.runOnUiThread((new Runnable() {
                                                            public void run() {

                                                                    mEnxRoomObserver.onPinnedUsers(mdata);

                                                            }
                                                    }));
                                            }
                                    }
                                    else if(evtId.equalsIgnoreCase("wait-room-disabled")) {
                                            //userList, roomMute, locked, mediaRecord, streams , videoMutedUser
                                            JSONObject roomData;
                                            // Only keys present in the event overwrite
                                            // roomMetadata. Keys that are absent keep their
                                            // earlier values rather than being cleared.
                                            if(mdata.has("roomData")){

                                                    roomData = mdata.getJSONObject("roomData");
                                                    if(roomData.has("userList")){
                                                            roomMetadata.put("userList", roomData.get("userList"));
                                                    }
                                                    if(roomData.has("streams")){
                                                            roomMetadata.put("streams", roomData.get("streams"));
                                                    }
                                                    if(roomData.has("videoMutedUser")){
                                                            roomMetadata.put("videoMutedUser", roomData.get("videoMutedUser"));
                                                    }
                                            }
                                            if(mdata.has("mediaRecord")){
                                                    roomMetadata.put("mediaRecord", mdata.get("mediaRecord"));
                                            }
                                            if(mdata.has("locked")){
                                                    // roomMetadata must already hold a "room" object, or
                                                    // getJSONObject throws. The catch then skips the
                                                    // event_type step below.
                                                    roomMetadata.getJSONObject("room").put("locked", mdata.get("locked"));
                                            }
                                            if(mdata.has("roomMute")){
                                                    roomMetadata.getJSONObject("room").put("mute", mdata.get("roomMute"));
                                            }
                                        // The room data is merged into roomMetadata first, so
                                        // connectedToUser receives the updated user list and
                                        // streams. Any event_type other than "user-allowed" ends
                                        // the session. Without a room observer, or without
                                        // "event_type", the metadata is still merged but the
                                        // client neither connects nor disconnects.
                                        if(mEnxRoomObserver != null && mdata.has("event_type"))
                                        {
                                            String eventType = mdata.getString("event_type");

                                            if(eventType.equalsIgnoreCase("user-allowed")) {
                                                connectedToUser(roomMetadata);
                                            }
                                            else {
                                                disconnect();
                                            }
                                        }


                                    }
                                    // Event ids not handled above are only logged.
                                    mEnxUtilityManager.d(EnxConstant.LogId, "onRoomManagementEventsInRoom " +args[0]);

                        }
                        else
                        {
                                mEnxUtilityManager.d(EnxConstant.LogId, "onRoomManagementEventsInRoom "+ args[1]);
                        }


                    }
                    catch (Exception e)
                    {
                            e.printStackTrace();
                    }

            }

            @Override
            public void onRoomDisconnectEvents(Object... args) {

                    try {
                            if (args[0] != null) {

                            JSONObject msgMeta = (JSONObject) args[0];
                            if(msgMeta.has("cause"))
                            {
                                    String causeObj = msgMeta.optString("msg");
                                    // The reason is stored before disconnect() runs, so the
                                    // disconnect path sees why the room ended. Any msg other than
                                    // the two known ones counts as "Conference Expired". Because
                                    // optString yields "" for a missing msg, that case also counts
                                    // as expired.
                                    if(causeObj.equalsIgnoreCase("disconnected-by-moderator"))
                                    {
                                            roomDisconnected = "disconnected-by-moderator";
                                            disconnect();
                                    }
                                    else if(causeObj.equalsIgnoreCase("user-denied"))
                                    {
                                            roomDisconnected = "user-denied";
                                            // A denied user's published track is removed before
                                            // disconnecting. This only happens when a stream was
                                            // published.
                                            if(publishedStream != null)
                                            {
                                                    publishedStream.removeTrack();
                                            }
                                            disconnect();
                                    }
                                    else
                                    {
                                            roomDisconnected = "Conference Expired";
                                            disconnect();
                                    }
                            }
                            else
                                    {
                                    // Without "cause", getString throws when "msg" is missing, and
                                    // the catch means disconnect() is not called. A disconnect
                                    // event with an error payload only (args[0] null) is ignored
                                    // completely.
                                    String msg = msgMeta.getString("msg");
                            if (msg.equalsIgnoreCase("disconnected-by-moderator")) {
                                    roomDisconnected = "disconnected-by-moderator";
                                    disconnect();
                            } else if (msg.equalsIgnoreCase("user-denied")) {
                                    roomDisconnected = "user-denied";
                                    if (publishedStream != null) {
                                            publishedStream.removeTrack();
                                    }
                                    disconnect();
                            } else {
                                    roomDisconnected = "Conference Expired";
                                    disconnect();
                            }
                    }
                            }

                    }
                            catch(
                    Exception e
                    )
                    {
                            e.printStackTrace();
                    }




}

    @Override
    public void onAcknowledgeExtendConferenceDuration(Object... args) {

        // Only the success payload is forwarded. An error-only acknowledgement is dropped without
        // a callback. The lock, unlock and drop-user acknowledgements below behave the same way.
        if (args[0] != null) {


            triggerAcknowledgeExtendConference((JSONObject) args[0]);
        }
    }


    @Override
    public void onAcknowledgeSendMessage(Object... args) {
        // Success and error payloads both reach the same trigger, so the receiver tells them apart
        // by content.
        if (args[0] != null) {
            triggerAcknowledgeSendMessage((JSONObject) args[0]);
        }else{
            triggerAcknowledgeSendMessage((JSONObject) args[1]);
        }
    }








@Override
public void onAcknowledgeLockRoom(Object... args) {
        if (args[0] != null) {


                triggerAcknowledgeLockedRoom((JSONObject) args[0]);
        }

        }

@Override
public void onAcknowledgeUnLockRoom(Object... args) {
        if (args[0] != null) {


                    triggerAcknowledgeUnLockedRoom((JSONObject) args[0]);

        }
        }
@Override
public void onAcknowledgeDropUser(Object... args) {
        if (args[0] != null) {


                triggerAcknowledgeDropUserInRoom((JSONObject) args[0]);


        }
        }


    @Override
    public void onAcknowledgeStreamingStart(Object... args) {
        // The catch covers eventState.put, which can throw JSONException.
        try {
            if (args[0] != null) {
                // "streamingstarted" marks an active stream. A failed start or any stop resets the
                // key to "streamingstart".
                eventState.put("streamingstart", "streamingstarted");

                triggerAcknowledgeStreamingStartInRoom((JSONObject) args[0]);

            } else {
                eventState.put("streamingstart", "streamingstart");
                triggerAcknowledgeStreamingStartInRoom((JSONObject) args[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeStreamingStop(Object... args) {
        try {

            if (args[0] != null) {
                eventState.put("streamingstart", "streamingstart");
                triggerAcknowledgeStreamingStopInRoom((JSONObject) args[0]);

            } else {
                eventState.put("streamingstart", "streamingstart");
                triggerAcknowledgeStreamingStopInRoom((JSONObject) args[1]);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    @Override
    public void onAcknowledgePingBack(Object... args) {
        if (args[0] != null) {

            // The face observer is optional and is called directly, without the UI-thread hop used
            // for room-management events.
            if(mEnxFaceXObserver!=null)
            mEnxFaceXObserver.onPingBack((JSONObject) args[0]);

        }

    }

    @Override
    public void onAcknowledgeStartClientUsage(Object... args) {
        if (args[0] != null) {
            if(mEnxFaceXObserver!=null)
            mEnxFaceXObserver.onStartedClientUsage((JSONObject) args[0]);

        }
    }

    @Override
    public void onAcknowledgeStopClientUsage(Object... args) {
        if (args[0] != null) {
            if(mEnxFaceXObserver!=null)
            mEnxFaceXObserver.onStoppedClientUsage((JSONObject) args[0]);

        }
    }

    @Override
    public void onAcknowledgeCreateBreakoutRoom(Object... args) {

        try
        {
            // Breakout acknowledgements forward the error payload through the same trigger when
            // args[0] is null.
            if(args[0]!=null)
            {
                triggerAcknowledgeCreateBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeCreateBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeCreateAndInviteBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeCreateAndInviteBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeCreateAndInviteBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeJoinBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                // This payload is a String, not a JSONObject. The second argument tells success
                // (0) from error (1).
                triggerAcknowledgeJoinBreakoutRoom((String) args[0],0);

            }
            else {
                triggerAcknowledgeJoinBreakoutRoom((String) args[1],1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeInviteBreakoutRoom(Object... args) {
        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeInviteBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeInviteBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgePauseBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgePauseBreakoutRoom((JSONObject) args[0]);
            }
            else
                {
                triggerAcknowledgePauseBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeResumeBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeResumeBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeResumeBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAcknowledgeMuteRoomForBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeMuteRoomForBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeMuteRoomForBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    @Override
    public void onAcknowledgeUnMuteRoomForBreakoutRoom(Object... args) {
        try
        {
            if(args[0]!=null)
            {
                triggerAcknowledgeUnMuteRoomForBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerAcknowledgeUnMuteRoomForBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onGotInvitationForBreakoutRoom(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerInvitationBreakoutRoom((JSONObject) args[0]);
            }
            else {
                triggerInvitationBreakoutRoom((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBreakoutRoomDestroyedEvent(Object... args) {
        try
        {
            if(args[0]!=null)
            {
                triggerBreakoutRoomDestroyed((JSONObject) args[0]);
            }
            else {

                triggerBreakoutRoomDestroyed((JSONObject) args[1]);
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBreakoutRoomUserDisconnectedEvent(Object... args) {

        try
        {
            if(args[0]!=null)
            {
                triggerBreakoutRoomUserDisconnected((JSONObject) args[0]);
            }
            else {
                triggerBreakoutRoomUserDisconnected((JSONObject) args[1]);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
