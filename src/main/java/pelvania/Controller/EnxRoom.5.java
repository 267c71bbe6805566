package pelvania.Controller;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;

/**
 * Room-level calls on a connected room. Each public method checks the connection first, then
 * chat-only mode, and reports failures through error events instead of throwing. eventState keeps
 * one in-progress marker per feature so that duplicate requests are rejected until the marker
 * changes.
 */
public class EnxRoom implements EnxSignalingObserver {
    private EnxRoomObserver mEnxRoomObserver;
    private boolean isAdvanceOptionSetting = false;
    private JSONArray serverAdvancedOptions;
    private EnxAdvancedOptionsObserver mEnxAdvancedOptionsObserver;
    private EnxStream publishedStream;
    protected JSONObject eventState;
    private EnxSignaling enxSignaling;
    protected JSONObject subscriptionJsonObject;
    protected boolean isAudioOnlyRoom;

    protected boolean isChatOnly;


    public void makeOutboundCall(String number, String caller) {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            reportErrorEventLogs("5086", "event_make_outbound_call_failed", "Room is not connected");
            return;
        }


        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            reportErrorEventLogs("5097", "event_make_outbound_call_failed", "Room is chat only");
            return;
        }

        try {
            // A missing "sip_outbound" key is treated the same as false and reported as 1170. A
            // non-boolean value throws inside getBoolean; that exception is only printed, and no
            // error is reported.
            if (subscriptionJsonObject != null && subscriptionJsonObject.has("sip_outbound")){
                if (subscriptionJsonObject.getBoolean("sip_outbound")){
                    // The number is checked before the caller ID. Both report the same 5095 event
                    // and differ only in the log text.
                    if (number != null && number.length() > 0) {

                        if (caller != null && caller.length() > 0) {

                            if (enxSignaling != null) {
                                enxSignaling.makeOutboundCall(number, caller);
                            }
                        }else {
                            reportEventError("Invalid Phone Number", 5095, "Failed to dial an invalid Phone Number");
                            reportErrorEventLogs("5095", "event_make_outbound_call_failed", "Please enter valid caller Id");
                        }

                    }else {
                        reportEventError("Invalid Phone Number", 5095, "Failed to dial an invalid Phone Number");
                        reportErrorEventLogs("5095", "event_make_outbound_call_failed", "Please enter valid mobile number");
                    }
                }else {
                    reportEventError("Feature not supported", 1170, "Current Subscription doesn't support call feature");
                    reportErrorEventLogs("1170", "event_make_outbound_call_failed", "Not supported");
                }
            }else {
                reportEventError("Feature not supported", 1170, "Current Subscription doesn't support call feature");
                reportErrorEventLogs("1170", "event_make_outbound_call_failed", "Not supported");
            }

        }catch (Exception e){
           e.printStackTrace();
        }
    }

    /**
     * Maps the mute direction and the outcome onto one of four log events. Success calls pass
     * "0000" as the code.
     */
    private void signalingHardMuteUnmute(boolean isMuted, boolean isSuccess, String description, String errCode) {
        if (isMuted) {
            if (isSuccess) {
                reportSuccessEventLogs(errCode, "event_room_mute_success", description);
            } else {
                reportErrorEventLogs(errCode, "event_room_mute_failed", description);
            }
        } else {
            if (isSuccess) {
                reportSuccessEventLogs(errCode, "event_room_unmute_success", description);
            } else {
                reportErrorEventLogs(errCode, "event_room_unmute_failed", description);
            }
        }
    }

    public void hardMute() {

        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                signalingHardMuteUnmute(true, false, "Room is not connected", "5086");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                signalingHardMuteUnmute(true, false, "Room is chat only", "5097");
                return;
            }

            // If signaling or the room observer is null, nothing is sent and no error is reported.
            if (enxSignaling != null && mEnxRoomObserver != null) {

                // The role compare ignores case. Any role other than moderator gets 5001 here, and
                // 5002 in hardUnMute.
                if (getRole().equalsIgnoreCase("moderator")) {
                    // eventState "muteroom" acts as a small state machine. A request in progress
                    // is rejected with 5037 and an already muted room with 5038. Any other value,
                    // or no key, sends muteAll and marks the request in progress.
                    if (eventState.has("muteroom")) {
                        if (eventState.getString("muteroom").equalsIgnoreCase("muteroom_in_progress")) {
                            reportEventError("Request to hard mute Room is in process", 5037, "Wait for completion of previous request before retrying");
                            signalingHardMuteUnmute(true, false, "Wait, Mute Room is in progress", "5037");
                        } else if (eventState.getString("muteroom").equalsIgnoreCase("mutedroom")) {
                            reportEventError("Non-Contextual Method Call", 5038, "Room is already in hard-muted state");
                            signalingHardMuteUnmute(true, false, "Room has already muted", "5038");
                        } else {
                            enxSignaling.muteAll();
                            eventState.put("muteroom", "muteroom_in_progress");
                            // Success is logged when the request is sent, not when signaling
                            // confirms it.
                            signalingHardMuteUnmute(true, true, "Room has muted", "0000");
                        }
                    } else {
                        enxSignaling.muteAll();
                        eventState.put("muteroom", "muteroom_in_progress");
                        signalingHardMuteUnmute(true, true, "Room has muted", "0000");
                    }
                } else {
                    reportEventError("Unauthorized Access", 5001, "A User with participant role is not authorized to hard mute Room");
                    signalingHardMuteUnmute(true, false, "Unauthorized Access", "5001");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hardUnMute() {

        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                signalingHardMuteUnmute(false, false, "Room is not connected", "5086");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                signalingHardMuteUnmute(false, false, "Room is chat only", "5097");
                return;
            }

            if (enxSignaling != null && mEnxRoomObserver != null) {

                if (getRole().equalsIgnoreCase("moderator")) {
                    // Unmute is sent only from "mutedroom". A missing key, and also
                    // "muteroom_in_progress", are reported as 5039 "already unmuted".
                    if (eventState.has("muteroom")) {
                        if (eventState.getString("muteroom").equalsIgnoreCase("unmuteroom_in_progress")) {
                            reportEventError("Request to hard unmute Room is in process ", 5040, "Wait for completion of previous request before retrying");
                            signalingHardMuteUnmute(false, false, "Wait, UnMute Room is in progress", "5040");
                        } else if (eventState.getString("muteroom").equalsIgnoreCase("mutedroom")) {
                            enxSignaling.unMuteAll();
                            eventState.put("muteroom", "unmuteroom_in_progress");
                            signalingHardMuteUnmute(false, true, "Room has unmuted", "0000");
                        } else {
                            reportEventError("Non-Contextual Method Call ", 5039, "Room is already in unmuted state");
                            signalingHardMuteUnmute(false, false, "Room can not be unmute without muting", "5039");
                        }
                    } else {
                        reportEventError("Non-Contextual Method Call ", 5039, "Room is already in unmuted state");
                        signalingHardMuteUnmute(false, false, "Room can not be unmute without muting", "5039");
                    }
                } else {
                    reportEventError("Unauthorized Access", 5002, "A User with participant role is not authorized to hard unmute Room");
                    signalingHardMuteUnmute(false, false, "Unauthorized Access", "5002");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The value stays -1 until it is assigned. setAudioOnlyMode forwards it to signaling as is,
     * and setTalkerCount does not write to it.
     */
    private int talkerCountByUser = -1;
    private boolean isSetTalkerCheck;
    private int audioTalkerCount;
    private int videoTalkerCount;

    public void setTalkerCount(int talkers) {


        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }
            // Audio-only rooms pass 0 as the third count, matching videoTalkerCount being 0 in
            // audio-only mode. Otherwise the same count goes in all three places.
            if (!isAudioOnlyRoom) {
                // This is set before the in-progress check, so it is true even when the request is
                // rejected with 5055.
                isSetTalkerCheck = true;
                if (enxSignaling != null && mEnxRoomObserver != null) {
                    if (eventState.has("set_active_talker")) {
                        if (eventState.getString("set_active_talker").equalsIgnoreCase("activetalker_in_progress")) {
                            reportEventError("Setting Talker Count is in process", 5055, "Wait for completion of previous request to set Talker count before retrying");
                        } else {
                            enxSignaling.setTalkerCount(talkers, talkers, talkers, false);
                            eventState.put("set_active_talker", "activetalker_in_progress");
                        }
                    } else {
                        enxSignaling.setTalkerCount(talkers, talkers, talkers, false);
                        eventState.put("set_active_talker", "activetalker_in_progress");
                    }
                }
            } else {
                isSetTalkerCheck = true;

                if (enxSignaling != null && mEnxRoomObserver != null) {
                    if (eventState.has("set_active_talker")) {
                        // The same in-progress guard as above, keyed on "set_active_talker".
                        if (eventState.getString("set_active_talker").equalsIgnoreCase("activetalker_in_progress")) {
                            reportEventError("Setting Talker Count is in process", 5055, "Wait for completion of previous request to set Talker count before retrying");
                        } else {
                            enxSignaling.setTalkerCount(talkers, talkers, 0, false);
                            eventState.put("set_active_talker", "activetalker_in_progress");
                        }
                    } else {
                        enxSignaling.setTalkerCount(talkers, talkers, 0, false);
                        eventState.put("set_active_talker", "activetalker_in_progress");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void getTalkerCount() {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }
        if (enxSignaling != null) {
            enxSignaling.getTalkerCount();
        }
    }

    public void getMaxTalkers() {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }
        if (enxSignaling != null) {
            enxSignaling.getMaxTalkers(0);
        }
    }

    public void setAudioOnlyMode(boolean isAudioOnly) {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }
            // Publishing is blocked when "audio_video" is false, whatever "audio_only" says. A
            // null subscription, or one missing either key, lets the call through.
            if (subscriptionJsonObject != null) {
                if (subscriptionJsonObject.has("audio_video") && subscriptionJsonObject.has("audio_only")) {
                    if (!subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                        reportEventError("Feature not supported", 1170, "Current Subscription doesn't support publishing of stream");
                        return;
                    } else if (subscriptionJsonObject.getBoolean("audio_only") && !subscriptionJsonObject.getBoolean("audio_video")) {
                        reportEventError("Feature not supported", 1170, "Current Subscription doesn't support publishing of stream");
                        return;
                    }
                }
            }

            if (enxSignaling != null && mEnxRoomObserver != null) {
                if (eventState.has("change_to_audio")) {

                    // For the move to audio-only, 5051 means a request is in progress and 5052
                    // means the room is already audio-only.
                    if (isAudioOnly) {

                        if (eventState.getString("change_to_audio").equalsIgnoreCase("change_to_audio_in_progress")) {
                            reportEventError("In process to move to Audio Only mode", 5051, "Wait for completion of previous request to move to Audio Only mode before retrying");
                        } else if (eventState.getString("change_to_audio").equalsIgnoreCase("changed_to_audio")) {
                            reportEventError("Non-Contextual Method Call ", 5052, "Retrying to move to Audio Only mode being in Audio Only mode is illegible");
                        } else {
                            // The state is marked in progress before the signaling call, so a
                            // second request is rejected with 5051 even if this one throws.
                            // Nothing shown here moves it on to "changed_to_audio"; until
                            // something does, switching back reaches the final else branch.
                            eventState.put("change_to_audio", "change_to_audio_in_progress");
                            audioTalkerCount = talkerCountByUser;
                            videoTalkerCount = 0;
                            enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, 0, true);
                            // Only streams whose user has not muted their own video are touched.
                            // This keeps a user's own mute in place across mode switches. The
                            // argument is false when moving to audio-only and true when moving
                            // back. publishedStream must be set by now, or the exception is caught
                            // and printed with eventState already changed.
                            if (!publishedStream.muteSelfVideo) {
                                publishedStream.muteSelfVideoForAudioOnly(false);
                            }
                            isAudioOnlyRoom = isAudioOnly;
                        }
                    } else {

                        // Going back to audio-video is sent only from "changed_to_audio". The
                        // state "change_to_audio" and any unknown state are rejected with 5053; an
                        // unknown state is first rewritten to "change_to_audio".
                        if (eventState.getString("change_to_audio").equalsIgnoreCase("change_to_audio")) {
                            reportEventError("Non-Contextual Method Call ", 5053, "Retrying to move to Audio Only mode being in Audio Only mode is illegible");
                        } else if (eventState.getString("change_to_audio").equalsIgnoreCase("changed_to_audiovideo_in_progress")) {
                            reportEventError("In process to move to Audio Only mode", 5054, "Wait for completion of previous request to move to Audio Only mode before retrying");
                        } else if (eventState.getString("change_to_audio").equalsIgnoreCase(("changed_to_audio"))) {
                            isAudioOnlyRoom = isAudioOnly;
                            eventState.put("change_to_audio", "changed_to_audiovideo_in_progress");

                            audioTalkerCount = talkerCountByUser;
                            videoTalkerCount = talkerCountByUser;
                            enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, talkerCountByUser, true);
                            if (!publishedStream.muteSelfVideo) {
                                publishedStream.muteSelfVideoForAudioOnly(true);
                            }
                        } else {
                            eventState.put("change_to_audio", "change_to_audio");
                            reportEventError("Non-Contextual Method Call ", 5053, "Retrying to move to Audio Only mode being in Audio Only mode is illegible");
                        }
                    }
                } else {
                    if (isAudioOnly) {
                        // With no earlier mode change recorded, the request is sent straight away,
                        // then the state is marked in progress.
                        audioTalkerCount = talkerCountByUser;
                        videoTalkerCount = 0;
                        enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, 0, true);
                        if (!publishedStream.muteSelfVideo) {
                            publishedStream.muteSelfVideoForAudioOnly(false);
                        }
                        isAudioOnlyRoom = isAudioOnly;
                        eventState.put("change_to_audio", "change_to_audio_in_progress");
                    } else {
                        isAudioOnlyRoom = isAudioOnly;
                        eventState.put("change_to_audio", "changed_to_audiovideo_in_progress");
                        audioTalkerCount = talkerCountByUser;
                        videoTalkerCount = talkerCountByUser;
                        enxSignaling.setTalkerCount(talkerCountByUser, talkerCountByUser, talkerCountByUser, true);
                        if (!publishedStream.muteSelfVideo) {
                            publishedStream.muteSelfVideoForAudioOnly(true);
                        }
                    }
                }

                // This runs after every branch, including rejected ones, so the player always
                // shows the current isAudioOnlyRoom value.
                if (publishedStream.mEnxPlayerView != null) {
                    publishedStream.mEnxPlayerView.updateAudioOnlyPlayer(isAudioOnlyRoom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void muteSubscribeStreamsAudio(boolean mute) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }


        // This changes local playback only; no signaling request is made. Only the first audio
        // track of each remote stream is enabled or disabled.
        for (Map.Entry<String, EnxStream> entry : getRemoteStreams().entrySet()) {
            String streamId = entry.getKey().toString();
            // The stream is looked up again by key rather than taken from entry.getValue().
            MediaStream mediaStream = getRemoteStreams().get(streamId).getMedia();
            List<AudioTrack> audioTracks = mediaStream.audioTracks;
            if (audioTracks.size() > 0) {
                audioTracks.get(0).setEnabled(!mute);
            }
        }
    }


    //Advanced options.
    private boolean isAdvancedOptions = false;

    public void setAdvancedOptions(JSONArray advanceOptions, EnxAdvancedOptionsObserver enxAdvancedOptionsObserver) {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        // Errors here go through setEnxStreamEventError, not reportEventError like the other
        // checks in this class.
        if (isAdvancedOptions) {
            setEnxStreamEventError("Advance options forbidden", 5081, "Already advance option has been setted");
            return;
        }

        if (isAdvanceOptionSetting) {
            setEnxStreamEventError("Advance options forbidden", 5081, "Already advance option has been setted");
            return;
        }

        mEnxAdvancedOptionsObserver = enxAdvancedOptionsObserver;
        // This is set before parsing, so options that fail to parse still block every later call
        // with 5081.
        isAdvanceOptionSetting = true;

        try {

            parseOptions(advanceOptions);
            setLocalOptions();

            // Only two option ids are forwarded; other ids and entries without "id" are skipped.
            // The loop reads serverAdvancedOptions after parseOptions and setLocalOptions have
            // run.
            for (int i = 0; i < serverAdvancedOptions.length(); i++) {
                JSONObject currentObject = serverAdvancedOptions.getJSONObject(i);
                if (currentObject.has("id")) {
                    String id = currentObject.getString("id");
                    if (id.equalsIgnoreCase("notify-video-resolution-change")) {
                        if (enxSignaling != null) {
                            // The resolution-change option is sent only when an observer was
                            // given. optBoolean gives false when "enable" is missing.
                            if (mEnxAdvancedOptionsObserver != null) {
                                try {
                                    enxSignaling.setVideoResolutionChange(currentObject.optBoolean("enable"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else if (id.equalsIgnoreCase("publisher-video-bw-update")) {
                        if (enxSignaling != null) {
                            // The whole option object is forwarded, not just its flag.
                            enxSignaling.setAdvanceOption(currentObject);
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getAdvancedOptions() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }
        if (enxSignaling!=null)
            enxSignaling.getVideoResolutionChange();
    }
}
