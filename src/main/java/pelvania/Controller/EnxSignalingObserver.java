/*
 * Declares the callbacks that an implementing listener receives for room events, signaling
 * messages and acknowledgements of room requests. Most of them take an untyped Object varargs
 * payload, so each implementer must check how many arguments arrived and cast each element itself.
 * Only a few fix their parameter types, such as the room error with its separate int code and the
 * three-part log failure report. The interface defines no shared state and no call order of its
 * own.
 */
package pelvania.Controller;

import org.json.JSONObject;

public interface EnxSignalingObserver {


    /**
     * Varargs payload: a caller may pass zero or more arguments, so read resource.length before
     * indexing to avoid an ArrayIndexOutOfBoundsException.
     */
    void OnGetAdvancedOptions(Object... resource);
    void OnGenericEvents(Object... resource);
    void onGotInvitationForBreakoutRoom(Object... resource);
    void OnSendDataStream(Object... resource);
    void onReceiveSignalingMessage(Object... resource);
    /**
     * The two talker-notification acknowledgements differ from their neighbours by receiving a
     * single typed JSONObject instead of varargs.
     */
    void onAckUnsubscribeTalkerNotification(JSONObject jsonObject);
    void onAckSubscribeTalkerNotification(JSONObject jsonObject);
    /**
     * The error code arrives as its own int next to the JSON payload, so an implementer need not
     * parse it out of the object.
     */
    void onRoomErrorInRoom(JSONObject jsonObject,int errorCode);
    void onAcknowledgeStreamingStart(Object... resource);
    void onAcknowledgeStreamingStop(Object... resource);
    void onAcknowledgeStartRecording(Object... resource);
    void onAcknowledgeStopRecording(Object... resource);
    void onAcknowledgeLiveRecordingStart(Object... resource);
    void onAcknowledgeLiveRecordingStop(Object... resource);
    void onAcknowledgeGetTalkerCount(Object... resource);
    /**
     * The typed count comes first because Java allows varargs only as the last parameter, so any
     * extra payload follows it.
     */
    void onAcknowledgeMaxTalkerCount(int talker_count, Object... resource);
    /**
     * As with the count above, the boolean precedes any untyped extra arguments.
     */
    void onAcknowledgeSetTalkerCount(boolean enable, Object... resource);
    /**
     * Takes exactly one String rather than an Object array.
     */
    void onAcknowledgeMode(String mode);
    void onAcknowledgeSendMessage(Object... resource);
    void onAcknowledgeMuteUser(Object... resource);
    void onAcknowledgeUnMuteUser(Object... resource);
    void onAcknowledgeMuteAll(Object... resource);
    void onAcknowledgeUnMuteAll(Object... resource);
    void onAcknowledgeUserAllowed(Object... resource);
    void onAcknowledgeUserDenied(Object... resource);
    void onAcknowledgeDropUser(Object... resource);
    void onAcknowledgeStats(Object... resource);
    void onAcknowledgeLogs(Object... resource);
    /**
     * A failure arrives as three typed values (a file path, a numeric code and reason text),
     * unlike the varargs success callback just above it.
     */
    void onAcknowledgeFailLogs(String filepath, int error_code, String error_reason);
    void onAcknowledgeHardMuteVideo(Object... resource);
    void onAcknowledgeHardUnMuteVideo(Object... resource);
    void onAcknowledgeLockRoom(Object... resource);
    void onAcknowledgeUnLockRoom(Object... resource);
    void onAcknowledgeInRoom(Object... resource);
    void onAcknowledgeSwitchUserRole(Object... resource);
    void onAcknowledgeInviteBreakoutRoom(Object... resource);
    void onAcknowledgeCreateBreakoutRoom(Object... resource);
    void onAcknowledgeCreateAndInviteBreakoutRoom(Object... resource);
    void onAcknowledgeJoinBreakoutRoom(Object... resource);
    void onAcknowledgeMuteRoomForBreakoutRoom(Object... resource);
    void onAcknowledgeUnMuteRoomForBreakoutRoom(Object... resource);
    void onAcknowledgePauseBreakoutRoom(Object... resource);
    void onAcknowledgeResumeBreakoutRoom(Object... resource);
    void onAcknowledgeProcessFloor(Object... resource);
    void onUserRoleChanged(Object... resource);
    void onAcknowledgePingBack(Object... resource);
    void onAcknowledgeOutboundCall(Object... resource);
    void onAcknowledgeExtendConferenceDuration(Object... resource);
    void onAcknowledgeStartClientUsage(Object... resource);
    void onAcknowledgeStopClientUsage(Object... resource);
    void onUserConnect(Object... resource);
    void onUserDisConnect(Object... resource);
    /**
     * Receives two plain strings instead of an untyped payload.
     */
    void onReconnect(String userName, String publishId);
    void onRemoveStream(Object... resource);
    void onAddStream(Object... resource);
    void onDataAdded(Object... resource);
    void onDisconnect(Object... resource);
    void onConnected(Object... resource);
    void onRecordingStart(Object... resource);
    void onRecordingStop(Object... resource);
    void onTalkerList(Object... resource);
    void onSwitchPublishMediaCodec(Object... resource);

    void onDialStateEvents(Object... resource);

    void onStreamingNotification(Object... resource);

    void onRoomDisconnectEvents(Object... resource);



    void onFloorManagementEvents(Object... resource);

    void onRoomManagementEvents(Object... resource);

    /**
     * The mute and hard-mute callbacks from here down to onHardUnMuteRoom all take varargs, so the
     * shape of each payload must be agreed with the code that fires it.
     */
    void userMuteAudioInRoom(Object... resource);

    void userUnMuteAudioInRoom(Object... resource);

    void userHardAudioMutedInRoom(Object... resource);

    void userHardAudioUnMutedInRoom(Object... resource);

    void userHardMuteVideoInRoom(Object... resource);

    void userHardUnMutedVideoInRoom(Object... resource);

    void userMuteVideoInRoom(Object... resource);

    void userUnMuteVideoInRoom(Object... resource);

    void onHardMuteRoom(Object... resource);

    void onHardUnMuteRoom(Object... resource);

    void onShareStateEvent(Object... resource);

    /**
     * Canvas state is reported both through a general state event and through separate start and
     * stop callbacks, so an implementer may see more than one of them for the same change.
     */
    void onCanvasStateEvent(Object... resource);
    void onCanvasStarted(Object... resource);
    void onCanvasStopped(Object... resource);

    void onScreenSharedStart(Object... resource);

    void onScreenSharedStop(Object... resource);

    void onBreakoutRoomDestroyedEvent(Object... resource);

    void onBreakoutRoomUserDisconnectedEvent(Object... resource);

    void onUserJoinedBreakoutRoomEvent(Object... resource);

    void onSelfBandwidthAlert(Object... resource);
    void onBandWidthAlert(Object... resource);

    void onStatSubscription(Object... resource);

    /**
     * Like every varargs callback here, this one can be called with an empty array.
     */
    void onUserAwaited(Object... resource);

}
