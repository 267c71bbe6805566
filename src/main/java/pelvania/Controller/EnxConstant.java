/*
 * Defines the fixed text labels that the controller classes in this package exchange and compare:
 * socket event names, labels for operations that are in flight or finished, success and failure
 * log event names, subscription kinds, and video codec and WebRTC field-trial strings. It also
 * holds two integer limits. Five static fields are not final, so they act as one shared, mutable
 * slot each for every thread in the process: CUSTOM_EVENTS, LogId, g_flag, g_data and g_rotation.
 * The class has no methods, so no call order applies. Class initialization leaves g_flag true,
 * g_rotation 0, and CUSTOM_EVENTS and g_data null.
 */
package pelvania.Controller;

import org.json.JSONObject;

/**
 * Holds only string and number constants plus a few shared mutable fields. Each static final
 * String is a compile-time constant, so javac copies the literal into every class that reads it.
 * After changing a value, recompile all users. Values are matched as text, so compare strings from
 * outside with equals, not ==. Only literals are interned. Protected members of a final class are
 * reachable only from pelvania.Controller.
 */
public final class EnxConstant {

     /**
      * These upper-case labels are compared with String.equals, which is case-sensitive, so a
      * lower-case "active" arriving from elsewhere matches none of them.
      */
     protected static final String ACTIVE = "ACTIVE";
     protected static final String BLOCKED = "BLOCKED";
     protected static final String CLOSING = "CLOSING";
     protected static final String DESTROYED = "DESTROYED";
     protected static final String OPENING = "OPENING";
     protected static final String UNKNOWN = "UNKNOWN";
     protected static final String LOCAL = "LOCAL";


    /*Floor and stream related events*/
     protected static final String kEventOnRequestFloor = "requestFloor";
     protected static final String kEventOnProcessFloorRequest = "processFloorRequest";
     protected static final String kEventOnfloorRequested = "floorRequested";
     protected static final String kEventOnfloorGranted = "floorGranted";
     protected static final String kEventOnfloorDenied = "floorDenied";
     protected static final String kEventOnfloorReleased = "floorReleased";
     /**
      * These two are mode values that sit among the event names, not events. A mode string equal
      * to neither will match neither constant.
      */
     protected static final String groupMode = "group";
     protected static final String lectureMode = "lecture";
     protected static final String kEventOnAddStream = "onAddStream";
     protected static final String kEventPingBack = "pingBack";
     protected static final String kEventOnPublish = "publish";
     /**
      * Here the underscore form "unpublish_me" is used; its counterpart kEventPublishMe uses the
      * same "_me" pattern, so the two stay symmetric as text.
      */
     protected static final String kEventOnUnpublishme = "unpublish_me";
     /**
      * This has the same text as SUBSCRIBE, and kEventOnUnSubscribe matches UNSUBSCRIBE. Because
      * the values are equal compile-time constants, a string switch cannot use both members of a
      * pair as case labels: that is a duplicate-label compile error.
      */
     protected static final String kEventOnSubscribe = "subscribe";
     protected static final String kEventOnUnSubscribe = "unsubscribe";
     protected static final String kEventOnPublishP2P = "onPublishP2P";
     protected static final String kEventOnSubscribeP2P = "onSubscribeP2P";
     protected static final String kEventOnBandwidthAlert = "onBandwidthAlert";
     protected static final String kEventOnStatSubscription = "onStatSubscription";
     protected static final String kEventOnDataStream = "onDataStream";
     /**
      * The outgoing name "sendDataStreamToRoom" and the incoming kEventOnSendDataStreamToRoom
      * ("onDataStreamToRoom") differ by more than a prefix. The value of the incoming one lacks
      * the word Send that its field name carries.
      */
     protected static final String kEventSendDataStreamToRoom = "sendDataStreamToRoom";
     protected static final String kEventOnSendDataStreamToRoom = "onDataStreamToRoom";
     protected static final String kEventOnRemoveStream = "onRemoveStream";
     protected static final String kEventgetMaxNumberOfTalker = "getMaxNumberOfTalker";
     protected static final String kEventsetNumberOfTalker = "setNumberOfTalker";
     protected static final String kEventgetNumberOfTalker = "getNumberOfTalker";
     /**
      * From here on, values mix hyphenated, camelCase and underscore styles, for example
      * "user-subscribed", "userRoleChanged" and "speaker_notification". Matching needs the exact
      * form stored here.
      */
     protected static final String kEventOnUserSubscribed = "user-subscribed";
     protected static final String kEventOnUserUnsubscribed = "user-unsubscribed";
     /**
      * "error" and "drop" are short generic words. A comparison against them matches any event
      * carrying just that text.
      */
     protected static final String kEventOnError = "error";
     protected static final String kEventDropUserEvents = "drop";
     /**
      * There are three distinct texts here: "reconnecting" and "reconnected" below, and
      * "reconnect" further down. A match on one never matches the others.
      */
     protected static final String kEventOnReconnecting = "reconnecting";
     protected static final String kEventOnReconnected = "reconnected";

     /*Recording Events Starts*/
     protected static final String kEventOnStartRecord = "startRecord";
     protected static final String kEventOnStopRecord = "stopRecord";
     protected static final String kEventOnRemoveTrack = "onRemoveTrack";





     /*Room related Events*/
     protected static final String kEventOnRoomManagementEvents = "roomManagementEvents";

     protected static final String kEventExtendConferenceDuration = "extendConferenceDuration";
     protected static final String kEventStartClientUsage = "startClientUsage";
    protected static final String kEventStopClientUsage = "stopClientUsage";

     protected static final String kEventOnUserJoinBreakOutRoom = "user-joined-breakout-room";
     protected static final String kEventOnUserRoleChangedEvents = "userRoleChanged";
     protected static final String kEventOnUpdateAttributeStream = "onUpdateAttributeStream";
     protected static final String kEventSubscribeTalkerEventsForClient = "subscribeTalkerEventsForClient";
     protected static final String kEventOnTalkerEventNotification = "talker-event-notification";
     /**
      * Here the value "speaker_notification" shares no wording with the field name, so code must
      * be read by value when tracing which text is matched.
      */
     protected static final String kEventSubscribeStreamSpeakerNotificationForClient = "speaker_notification";
     protected static final String kEventMediaCodecChange = "switch-publish-media-codec";
     protected static final String kEventSwitchUserRoleEvents = "switchUserRole";
     /**
      * Here, too, the value "logClientEvents" is unrelated to the field name; go by the value.
      */
     protected static final String kEventLogRequestId = "logClientEvents";
     protected static final String kEventMakeOutboundCallEvents = "makeOutboundCall";
    protected static final String kEventActiveTalkerList="active-talkers-updated";
     protected static final String kEventOnFloorManagementEvents = "floorManagementEvents";
     protected static final String kEventLock = "lockRoom";
     protected static final String kEventJoinBreakOutRoom = "join-breakout-room";
     protected static final String kEventGetAdvancedOptions = "getAdvancedOptions";
     protected static final String kEventInviteBreakOutRoom = "invite-breakout-room";
     protected static final String kEventOnDialStateEventsEvents = "dialStateEvents";
     protected static final String kEventUserAllowed = "user-allowed";
     protected static final String kEventUserdenied = "user-denied";
     /**
      * "create-invite-breakout-room" and "create-breakout-room" share a prefix. A startsWith check
      * on the shorter form's opening words would match both; equals does not.
      */
     protected static final String kEventCreatAndInviteBreakoutRoom = "create-invite-breakout-room";
     protected static final String kEventCreatBreakoutRoom = "create-breakout-room";
     protected static final String kEventMuteRoom ="muteRoom";
     protected static final String kEventUnMuteRoom ="unMuteRoom";
     protected static final String kEventBreakoutRoomUserDisconnected = "breakout-user-disconnected";
     protected static final String kEventBreakoutRoomDestroyed = "breakout-room-destroyed";
     protected static final String kEventOnGenericEvents = "genericEvents";
     protected static final String kEventSetAdvancedOptions = "setAdvancedOptions";
     protected static final String kEventOnUserConnected = "user-connected";
     protected static final String kEventOnRoomrecordOn = "room-record-on";
     protected static final String kEventOnSubscriberVideoMute = "subscriber-video-mute";
    /**
     * The four hard-mute values pair "hardmute" with "hardunmute" per medium; the field names'
     * spelling does not change the values.
     */
    protected static final String kEventOnHardmutUserAudio = "hardmute-user-audio";
    protected static final String kEventOnHardUnmutUserAudio = "hardunmute-user-audio";
     protected static final String kEventOnHardmutUserVideo = "hardmute-user-video";
     protected static final String kEventOnHardUnmutUserVideo = "hardunmute-user-video";
     /**
      * This is "publish_me", the counterpart text of "unpublish_me" above.
      */
     protected static final String kEventPublishMe = "publish_me";
     protected static final String kEventStartLiveRecording = "startLiveRecording";
     protected static final String kEventStopLiveRecording = "stopLiveRecording";
     protected static final String kEventOnRoomrecordOff = "room-record-off";
     protected static final String kEventOnUserDisconnected = "user-disconnected";
     protected static final String kEventSubscribeStreamStatsForClient = "subscribeStreamStatsForClient";
     protected static final String kEventOnUserAwaited = "user-awaited";
     protected static final String kEventOnRoomConnected = "room-connected";
     protected static final String kEventOnRoomDisconnectEvents = "room-disconnected";
     protected static final String kEventOnLiveRecordingNotification = "onLiveRecordingNotification";

     /**
      * This holds the same text as RECONNECT, so the earlier switch-label rule applies to this
      * pair too.
      */
     protected static final String kEventOnReconnect = "reconnect";
     protected static final String kEventStartStreaming = "startStreaming";
     protected static final String kEventStopStreaming = "stopStreaming";
     protected static final String kEventOnStreamingNotification = "onStreamingNotification";
     protected static final String kEventonSelfBandwidthAlert = "onSelfBandwidthAlert";
     protected static final String kEventshareStarted = "shareStarted";
     protected static final String kEventshareStopped = "shareStopped";
     protected static final String kEventOnRoomMuted = "room-muted";
     protected static final String kEventOnRoomUnMuted = "room-unmuted";
     protected static final String kEventOnUserAudioUnmuted = "user-audio-unmuted";
     protected static final String kEventOnUserVideoUnmuted = "user-video-unmuted";
     protected static final String kEventOnUserAudiomuted = "user-audio-muted";
     protected static final String kEventOnUserVideomuted = "user-video-muted";
     protected static final String kEventOnCanvasStarted = "canvasStarted";
     protected static final String kEventOnCanvasStopped = "canvasStopped";
     /**
      * Three signaling values. Only two contain "signaling"; kEventSignalingMessageEnx holds
      * "media_engine_connecting", so a contains("signaling") test would skip it.
      */
     protected static final String kEventSignalingMessage = "signaling_message";
     protected static final String kEventSignalingMessageEnx = "media_engine_connecting";
     protected static final String kEventSignalingMessagePeer = "signaling_message_peer";
     /*Room related Events END*/

    /* Client SideEvents*/
     protected static final String kEventClientConnSuccess = "clientConnSuccess";
     protected static final String kEventClientConnFailed = "clientConnFailed";
     protected static final String kEventClientStreamPublishFailed =  "clientStreamPublishFailed";
     protected static final String kEventClientStreamPublishSuccess =  "clientStreamPublishSuccess";
     protected static final String kEventClientStreamSubscribeSuccess =  "clientStreamSubscribeSuccess";
     protected static final String kEventClientStreamSusbscribeFailed = "clientStreamSusbscribeFailed";

    /*Share state Events*/
    protected static final String kEventShareStateEvent = "shareStateEvents";
    protected static final String kEventCanvasStateEvent = "canvasStateEvents";

    /**
     * Role values are lower-case, unlike the field names. A role string "Moderator" would not
     * equal Moderator.
     */
    protected final static String Participant = "participant";
    protected final static String Moderator = "moderator";
    /**
     * These four use underscores ("connection_failed", "reconnect_attempt") and differ from the
     * camelCase and hyphenated reconnect events above.
     */
    protected static final String kEventOnConnectionFailed = "connection_failed";
    protected static final String kEventOnReconnectFailed = "reconnect_failed";

    protected static final String kEventOnReconnectAttempt = "reconnect_attempt";

    protected static final String kEventOnReconnectError = "reconnect_error";

    protected static final String kEventOnClientLogPosted = "clientLogPosted";

    /**
     * The audio pair uses underscores, but SELF_MUTE_VIDEO is "selfmutevideo" with none. A pattern
     * built from the audio form, such as "self_mute_" plus "video", gives "self_mute_video", which
     * does not equal this value.
     */
    protected static final String SELF_MUTE_AUDIO = "self_mute_audio";
    protected static final String SELF_UNMUTE_AUDIO = "self_unmute_audio";
    protected static final String SELF_MUTE_VIDEO = "selfmutevideo";

    /**
     * Each value here appears under exactly this spelling in the matching _IN_PROGRESS and
     * SUBSCRIBED_ labels further down.
     */
    protected static final String SUBSCRIBE_STATS= "subscribe_stats";
    protected static final String SUBSCRIBE_TALKER_NOTIFICATION= "subscribe_talker_notofication";
    protected static final String SUBSCRIBE_EVENT_TALKER= "subscribe_event_talkers";

    /**
     * These action labels equal several event names: SUBSCRIBE equals kEventOnSubscribe, PUBLISH
     * equals kEventOnPublish, and RECONNECT equals kEventOnReconnect. Code holding a bare
     * "publish" cannot tell from the text which constant it came from.
     */
    protected static final String SUBSCRIBE= "subscribe";
    protected static final String PUBLISH= "publish";
    protected static final String UNSUBSCRIBE = "unsubscribe";
    protected static final String DISCONNECT = "disconnect";
    protected static final String RECONNECT = "reconnect";

    /**
     * Floor labels come in groups of action, in-progress and done. Requested becomes
     * "requestedfloor", grant becomes "grantedfloorrequest", and deny becomes
     * "deniedfloorrequest".
     */
    protected static final String REQUEST_FLOOR = "requestfloor";
    protected static final String GRANT_FLOOR_REQUEST = "grantfloorrequest";
    protected static final String REQUEST_FLOOR_IN_PROGRESS = "requestfloor_in_progress";
    protected static final String CANCEL_FLOOR = "cancelfloor";
    protected static final String CANCEL_FLOOR_IN_PROGRESS = "cancelfloor_in_progress";
    protected static final String FINISH_FLOOR = "finishfloor";
    protected static final String FINISH_FLOOR_IN_PROGRESS ="finishfloor_in_progress";
    protected static final String DENY_FLOOR_REQUEST = "denyfloorrequest";
    /**
     * Several in-progress labels here use an -ing word instead of an "_in_progress" suffix, for
     * example "deningfloorrequest", "grantingfloorrequest" and "releasingfloorrequest". A check
     * with endsWith("_in_progress") misses them.
     */
    protected static final String DENY_FLOOR_REQUEST_IN_PROGRESS = "deningfloorrequest";
    protected static final String REQUESTED_FLOOR = "requestedfloor";
    protected static final String GRANTED_FLOOR_REQUEST = "grantedfloorrequest";
    protected static final String DENIED_FLOOR_REQUEST = "deniedfloorrequest";
    protected static final String SET_ACTIVE_TALKER = "set_active_talker";
    protected static final String SET_ACTIVE_TALKER_IN_PROGRESS = "activetalker_in_progress";
    protected static final String GRANT_FLOOR_REQUEST_IN_PROGRESS = "grantingfloorrequest";
    protected static final String RELEASE_FLOOR_REQUEST_IN_PROGRESS = "releasingfloorrequest";


    /**
     * DISCONNECTED holds "kDisconnected", which belongs to the "k"-prefixed connection labels near
     * the end, not to the lower-case labels beside it.
     */
    protected static final String PUBLISHED= "published";
    protected static final String SUBSCRIBED= "subscribed";
    protected static final String UNSUBSCRIBED = "unsubscribed";
    protected static final String DISCONNECTED = "kDisconnected";
    protected static final String RECONNECT_IN_PROGRESS = "reconnect_in_progress";

    /**
     * DISCONNECT_IN_PROGRESS is "disconnecting", not "disconnect_in_progress", so a suffix test
     * misses it. The others in this run do carry the suffix.
     */
    protected static final String PUBLISH_IN_PROGRESS= "publish_in_progress";
    protected static final String UNPUBLISH_IN_PROGRESS = "unpublish_in_progress";
    protected static final String UNSUBSCRIBE_IN_PROGRESS = "unsubscribe_in_progress";
    protected static final String DISCONNECT_IN_PROGRESS = "disconnecting";
    protected static final String RECORD = "startrecord";
    protected static final String ANNOTATIONS_IN_PROGRESS = "annotations_in_progress";
    protected static final String ANNOTATIONS_STARTED = "annotations_started";
    protected static final String ANNOTATIONS_STOPPED = "annotations_stopped";
    protected static final String CANVAS_IN_PROGRESS = "canvas_in_progress";
    protected static final String CANVAS_STARTED = "canvas_started";
    protected static final String CANVAS_STOPPED = "canvas_stopped";
    /**
     * Live-recording and streaming labels each have four texts: the action, the done form ending
     * in "started", and start and stop in-progress forms. There is no "stopped" label among them.
     */
    protected static final String LIVE_RECORDING_START = "liverecordingstart";
    protected static final String LIVE_RECORDING_STARTED = "liverecordingstarted";
    protected static final String LIVE_RECORDING_START_IN_PROGRESS = "liverecordingstart_in_progress";
    protected static final String LIVE_RECORDING_STOP_IN_PROGRESS = "liverecordingstop_in_progress";
    protected static final String STREAMING_START = "streamingstart";
    protected static final String STREAMING_STARTED = "streamingstarted";
    protected static final String STREAMING_START_IN_PROGRESS = "streamingstart_in_progress";
    protected static final String STREAMING_STOP_IN_PROGRESS = "streamingstop_in_progress";

    protected static final String MUTEROOM_IN_PROGRESS = "muteroom_in_progress";
    protected static final String UNMUTEROOM_IN_PROGRESS = "unmuteroom_in_progress";
    /**
     * Each in-progress label's value spells "video" in full; only the field name
     * SELF_MUTE_VEDIO_IN_PROGRESS differs. Match by value.
     */
    protected static final String SELF_MUTE_AUDIO_IN_PROGRESS = "self_mute_audio_in_progress";
    protected static final String SELF_UNMUTE_AUDIO_IN_PROGRESS= "self_unmute_audio_in_progress";
    protected static final String SELF_MUTE_VEDIO_IN_PROGRESS = "self_mute_video_in_progress";
    protected static final String SELF_UNMUTE_VIDEO_IN_PROGRESS = "self_unmute_video_in_progress";
    protected static final String SELF_MUTED_AUDIO = "self_muted_audio";
    protected static final String SELF_UNMUTED_AUDIO = "self_unmuted_audio";
    protected static final String SELF_MUTED_VIDEO = "self_muted_video";
    protected static final String SELF_UNMUTED_VIDEO = "self_unmuted_video";

    /**
     * These follow the action, in-progress and done pattern for audio.
     * CHANGED_TO_AUDIOVIDEO_IN_PROGRESS starts with "changed", unlike CHANGE_TO_AUDIO_IN_PROGRESS.
     */
    protected static final String CHANGE_TO_AUDIO = "change_to_audio";
    protected static final String CHANGE_TO_AUDIO_IN_PROGRESS = "change_to_audio_in_progress";
    protected static final String CHANGED_TO_AUDIO = "changed_to_audio";
    protected static final String CHANGED_TO_AUDIOVIDEO_IN_PROGRESS = "changed_to_audiovideo_in_progress";

    protected static final String SUBSCRIBING = "subscribing";

    /**
     * CANVAS holds "canvas", the same text as SUBSCRIPTION_CANVAS, so a bare "canvas" matches
     * both.
     */
    protected final static String MUTEDROOM = "mutedroom";
    protected final static String MUTEROOM = "muteroom";
    protected final static String CANVAS = "canvas";
    protected final static String CANVAS_VIDEO_QUALITY = "canvas_video_quality";
    protected final static String CURRENT_VIDEO_QUALITY = "current_video_quality";

     protected static final String SENDLOGS = "sendlogs";
     protected static final String SENDLOGS_IN_PROGRESS = "sendlogs_in_progress";



    /*Success and failure events*/
    final  protected static String event_file_shared_success = "event_file_shared_success";

    final  protected static String event_socket_connect_success = "event_socket_connect_success";

    final  protected static String event_room_connection_success = "event_room_connection_success";

    final  protected static String event_stream_publish_success = "event_stream_publish_success";

    final  protected static String event_stream_subscribe_success = "event_stream_subscribe_success";

    final  protected static String event_stream_unpublish_success = "event_stream_unpublish_success";

    final  protected static String event_stream_unsubscribe_success = "event_stream_unsubscribe_success";

    final  protected static String event_stop_canvas_success = "event_stop_canvas_success";

    final  protected static String event_start_canvas_success = "event_start_canvas_success";

    final  protected static String event_set_local_description_success = "event_set_local_description_success";

    final  protected static String event_set_remote_description_success = "event_set_remote_description_success";

    final  protected static String event_stop_screenshare_success = "event_stop_screenshare_success";

    final  protected static String event_start_screenshare_success = "event_start_screenshare_success";

    final  protected static String event_video_device_access_success = "event_video_device_access_success";

    final  protected static String event_audio_device_access_success = "event_audio_device_access_success";

    final  protected static String event_gum_success = "event_gum_success";

    final  protected static String event_capture_canvas_stream_success = "event_capture_canvas_stream_success";

    final  protected static String event_remote_canvas_stream_success = "event_remote_canvas_stream_success";

    final  protected static String event_make_outbound_call_success = "event_make_outbound_call_success";

    /**
     * This is neither _success nor _failed, so a suffix sort puts it in neither group.
     */
    final  protected static String event_make_outbound_call_state = "event_make_outbound_call_state";

    final  protected static String event_room_mute_success = "event_room_mute_success";

    final  protected static String event_room_unmute_success = "event_room_unmute_success";

    final  protected static String event_mute_self_audio_success = "event_mute_self_audio_success";

    final  protected static String event_ice_success = "event_ice_success";

    final  protected static String event_mute_self_video_success = "event_mute_self_video_success";

    final  protected static String event_unmute_self_audio_success = "event_unmute_self_audio_success";

    final  protected static String event_unmute_self_video_success = "event_unmute_self_video_success";

    final  protected static String event_start_recording_success = "event_start_recording_success";

    final  protected static String event_stop_recording_success = "event_stop_recording_success";

    final  protected static String event_send_message_success = "event_send_message_success";

    final  protected static String event_start_annotation_success = "event_start_annotation_success";

    final  protected static String event_stop_annotation_success = "event_stop_annotation_success";

    final  protected static String event_room_disconnection_success = "event_room_disconnection_success";

    final  protected static String event_file_downlod_success = "event_file_downlod_success";

    final  protected static String event_stop_screenshare_failed = "event_stop_screenshare_failed";

    final  protected static String event_start_screenshare_failed = "event_start_screenshare_failed";

    final  protected static String event_stream_publish_failed = "event_stream_publish_failed";

    final  protected static String event_capture_canvas_stream_failed = "event_capture_canvas_stream_failed";

    final  protected static String event_file_shared_failed = "event_file_shared_failed";

    final  protected static String event_socket_connect_failed = "event_socket_connect_failed";

    final  protected static String event_room_connection_failed = "event_room_connection_failed";

    final  protected static String event_stream_subscribe_failed = "event_stream_subscribe_failed";

    final  protected static String event_stream_unpublish_failed = "event_stream_unpublish_failed";

    final  protected static String event_stream_unsubscribe_failed = "event_stream_unsubscribe_failed";

    final  protected static String event_stop_canvas_failed = "event_stop_canvas_failed";

    final  protected static String event_start_canvas_failed = "event_start_canvas_failed";

    /**
     * This is the failure counterpart of event_set_local_description_success, yet it has no
     * _failed suffix. The same holds for event_set_remote_description below, so
     * endsWith("_failed") skips both.
     */
    final  protected static String event_set_local_description = "event_set_local_description";

    final  protected static String event_set_remote_description = "event_set_remote_description";

    final  protected static String event_ice_failed = "event_ice_failed";

    final  protected static String event_video_device_access_failed = "event_video_device_access_failed";

    final  protected static String event_audio_device_access_failed = "event_audio_device_access_failed";

    final  protected static String event_gum_failed = "event_gum_failed";

    final  protected static String event_make_outbound_call_failed = "event_make_outbound_call_failed";

    final  protected static String event_remote_canvas_stream_failed = "event_remote_canvas_stream_failed";

    final  protected static String event_room_mute_failed = "event_room_mute_failed";

    final  protected static String event_room_unmute_failed = "event_room_unmute_failed";

    final  protected static String event_mute_self_audio_failed = "event_mute_self_audio_failed";

    final  protected static String event_mute_self_video_failed = "event_mute_self_video_failed";

    final  protected static String event_unmute_self_audio_failed = "event_unmute_self_audio_failed";

    final  protected static String event_unmute_self_video_failed = "event_unmute_self_video_failed";

    final  protected static String event_start_recording_failed = "event_start_recording_failed";

    final  protected static String event_stop_recording_failed = "event_stop_recording_failed";

    final  protected static String event_send_message_failed = "event_send_message_failed";

    final  protected static String event_start_annotation_failed = "event_start_annotation_failed";

    final  protected static String event_stop_annotation_failed = "event_stop_annotation_failed";

    final  protected static String event_room_disconnection_failed = "event_room_disconnection_failed";

    final  protected static String event_file_downlod_failed = "event_file_downlod_failed";

    final  protected static String event_reconnect_socket_success = "event_reconnect_socket_success";

    /**
     * The low-bandwidth, network and connection-lost names carry no outcome suffix.
     */
    final  protected static String event_low_bandwidth_update = "event_low_bandwidth_update";

    final  protected static String event_current_connected_network = "event_current_connected_network";

    final  protected static String event_reconnect_socket_failed = "event_reconnect_socket_failed";

    /**
     * The denied outcome ends in "_denied", not "_failed". Treat it by name alongside
     * event_media_access_success.
     */
    final  protected static String event_media_access_denied = "event_media_access_denied";

    final  protected static String event_media_access_success = "event_media_access_success";

    final  protected static String event_send_data_success = "event_send_data_success";

    final  protected static String event_send_data_failed = "event_send_data_failed";

    final  protected static String event_network_changes= "event_network_changes";

    final  protected static String event_room_reconnection_success= "event_room_reconnection_success";

    final  protected static String event_room_reconnection_failed= "event_room_reconnection_failed";

    final  protected static String event_connection_lost= "event_connection_lost";

    /**
     * CUSTOM_EVENTS is null until some code assigns it. Calling a method on it before that throws
     * NullPointerException. Being static, one object is seen by all readers. This class adds no
     * locking.
     */
    protected static JSONObject CUSTOM_EVENTS;
    /**
     * LogId is not final, so it is not a compile-time constant. Readers load the current value at
     * run time instead of a copied literal, and an assignment anywhere is seen by later reads.
     */
    protected static String LogId = "";

    /**
     * g_flag is public and boxed. It can be assigned null, and then an unboxing read such as if
     * (g_flag) throws NullPointerException. It starts as true.
     */
    public static Boolean g_flag =true;
    /**
     * g_data starts null and holds one shared array reference. A writer that changes elements in
     * place affects every holder of that reference, while assigning a new array does not change
     * copies already taken.
     */
    public static byte[] g_data ;
    /**
     * g_rotation is a plain int starting at 0. It is not volatile, so a write on one thread has no
     * guaranteed visibility to another without other synchronization.
     */
    public static int g_rotation =0;

    /**
     * Subscription kind values. SUBSCRIPTION_RECORDING is "recording", the same text as RECORDING
     * below, and SUBSCRIPTION_CANVAS equals CANVAS.
     */
    protected final static String SUBSCRIPTION_AUDIO_VIDEO = "audio_video";
    protected final static String SUBSCRIPTION_AUDIO_ONLY = "audio_only";
    protected final static String SUBSCRIPTION_CANVAS = "canvas";
    protected final static String SUBSCRIPTION_SIP_OUTBOUND = "sip_outbound";
    protected final static String SUBSCRIPTION_HD = "hd";
    protected final static String SUBSCRIPTION_RECORDING = "recording";
    protected final static String SUBSCRIPTION_MORPHCAST = "morphcast";
     protected static final String ANNOTATIONS = "annotations";

    /**
     * The field-trial strings end in a slash, the WebRTC field-trial "name/group/" shape. Joining
     * them by plain concatenation, such as VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL +
     * VIDEO_H264_HIGH_PROFILE_FIELDTRIAL, keeps each entry intact.
     */
    protected static final String VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/";
    protected static final String VIDEO_CODEC_H264 = "H264";
    protected static final String VIDEO_H264_HIGH_PROFILE_FIELDTRIAL = "WebRTC-H264HighProfile/Enabled/";
    protected static final String VIDEO_CODEC_VP8 = "VP8";
    protected static final String VIDEO_CODEC_VP9 = "VP9";
    /**
     * "H264 High" and "H264 Baseline" contain a space and do not equal VIDEO_CODEC_H264.
     * startsWith("H264") matches all three; equals matches one.
     */
    protected static final String VIDEO_CODEC_H264_HIGH = "H264 High";
    protected static final String VIDEO_CODEC_H264_BASELINE = "H264 Baseline";

    /**
     * This text, "stop_subscribe_in-progress", is also the value of
     * STOP_SUBSCRIBE_EVENT_TALKER_IN_PROGRESS. A state holding it cannot say which of the two
     * stops is running.
     */
    protected static final String STOP_SUBSCRIBE_STATS_IN_PROGRESS = "stop_subscribe_in-progress";
    /**
     * Connection states share a "k" prefix with DISCONNECTED, giving "kUninitialized",
     * "kConnecting", "kConnected", "kDisconnecting" and "kAwaited". They are separate from the
     * lower-case labels.
     */
    protected static final String UNINITIALIZED = "kUninitialized";
    protected static final String CONNECTED = "kConnected";
    protected static final String DISCONNECTING ="kDisconnecting";
    protected static final String CONNECTING ="kConnecting";
    protected static final String AWAITED ="kAwaited";
    protected static final String CONNECTINGWAITINGFORTOKEN ="kConnectingWaitingForToken";
    protected static final String SUBSCRIBED_EVENT_TALKER = "subscribed_event_talkers";
    /**
     * Both of these hold "subscribe_in-progress", so an equals check against either matches the
     * other. They cannot both be case labels in one string switch.
     */
    protected final static String SUBSCRIBE_EVENT_TALKER_IN_PROGRESS = "subscribe_in-progress";
    protected final static String SUBSCRIBE_STATS_IN_PROGRESS = "subscribe_in-progress";
    protected final static String STOP_SUBSCRIBE_EVENT_TALKER_IN_PROGRESS = "stop_subscribe_in-progress";
    /**
     * The values use the same "notofication" spelling as SUBSCRIBE_TALKER_NOTIFICATION, which
     * differs from the field names. Compare against the constants, not a hand-typed word.
     */
    protected final static String SUBSCRIBED_TALKER_NOTIFICATION = "subscribed_talker_notofication";
    protected final static String STOP_SUBSCRIBE_TALKER_NOTIFICATION_IN_PROGRESS = "stop_subscribe_talker_notofication_in_progress";
    protected final static String SUBSCRIBE_TALKER_NOTIFICATION_IN_PROGRESS = "subscribe_talker_notofication_in_progress";
    protected final static String SUBSCRIBED_STATS = "subscribed_stats";
  /**
   * SPEAKERPHONE_TRUE and SPEAKERPHONE_FALSE equal String.valueOf(true) and String.valueOf(false).
   * "auto" cannot come from a boolean, and Boolean.parseBoolean("auto") returns false.
   */
  protected static final String SPEAKERPHONE_AUTO = "auto";
  protected static final String SPEAKERPHONE_TRUE = "true";
  protected static final String SPEAKERPHONE_FALSE = "false";

  /**
   * RECORDING_STOPPING is "recordingstopping", with no separator, while RECORDING_IN_PROGRESS uses
   * underscores.
   */
  protected static final String RECORDING = "recording";
  protected static final String RECORDING_IN_PROGRESS = "recording_in_progress";
  protected static final String RECORDING_STOPPING = "recordingstopping";
  protected static final String SINGLE_HARD_MUTE_VIDEO = "single_hardmute_video";

  protected static final String HARD_MUTE_AUDIO = "hard_mute_audio";

  /**
   * BLUETOOTH_SCO_TIMEOUT_MS is 4000; read as milliseconds per its suffix, that is 4 seconds. Like
   * the String constants, this static final int is inlined into the classes that use it.
   */
  protected static final int BLUETOOTH_SCO_TIMEOUT_MS = 4000;

  /**
   * The attempt limit is 2. As a compile-time constant, a change takes effect only in classes
   * recompiled afterwards.
   */
  protected static final int MAX_SCO_CONNECTION_ATTEMPTS = 2;

  /**
   * Scheme is the hyphenated text "notify-break-recover"; a lookup on it must use that exact form.
   */
  protected static final String Scheme = "notify-break-recover";

  /**
   * The screen-share labels give the in-progress and started forms only; SCREENSHARE has no
   * stopped label here.
   */
  protected static final String SCREENSHARE_IN_PROGRESS = "screenshare_in_progress";
  protected static final String SCREENSHARE_STARTED = "screenshare_started";


}
