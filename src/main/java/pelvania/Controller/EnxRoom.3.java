package pelvania.Controller;

import android.app.Activity;
import android.util.Log;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

/**
 * Room controller. Each public call checks the connection, chat-only mode and a per-operation
 * state string in eventState. A repeat while an operation is pending is reported instead of being
 * sent again.
 */
public class EnxRoom implements EnxSignalingObserver {
    private EnxRoomObserver mEnxRoomObserver;
    protected volatile Activity mActivity;
    /**
     * Holds per-operation state strings such as "publish", "subscribe", "disconnect",
     * "startrecord" and "sendlogs". "subscribe" and "unsubscribe" are maps keyed by stream id.
     */
    protected JSONObject eventState;

    /**
     * Concurrent maps, since streams are read from executor and timer threads as well as the
     * caller's.
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, EnxStream> mLocalStream = new ConcurrentHashMap<>();

    private boolean subscribedDone = false;
    protected boolean isChatOnly;
    private boolean proximitySensor = false;
    protected JSONObject subscriptionJsonObject;
    private JSONObject screenSharedJsonObject;
    private JSONObject canvasJsonObject;
    private boolean disconnectingState;

    private boolean subscribingStart;
    private boolean publishByUser;

    private List<EnxStream> storedActiveList;
    private EnxSignaling enxSignaling;
    /**
     * Volatile so the caller and the background threads see the latest room state.
     */
    private volatile String mState = "kUninitialized";
    private EnxUtilityManager mEnxUtilityManager = null;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Timer disconnectingTimer;

    public void unpublish() {
        try {
            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            } else {
                mEnxUtilityManager.d(EnxConstant.LogId, "Going to unpublish : ");
                // Only the "published" state unpublishes. Missing state or any other value is
                // reported as 5030.
                if (eventState.has("publish")) {
                    if (eventState.getString("publish").equalsIgnoreCase("unpublish_in_progress")) {
                        reportEventError("Stream unpublishing is in process ", 5028, "Wait for completion of previous unpublishing process before retrying");
                        reportWarningEventLogs("5028", "event_stream_unpublish_failed", "Stream is going for unpublished");
                    } else if (eventState.getString("publish").equalsIgnoreCase("publish_in_progress")) {
                        reportEventError("Stream publishing is in process", 5024, "Wait for completion of previous publishing process before retrying");
                        reportWarningEventLogs("5024", "event_stream_unpublish_failed", "Stream is publishing");
                    } else if (eventState.getString("publish").equalsIgnoreCase("published")) {
                        // Every local stream is unpublished. The map is cleared afterwards rather
                        // than during the loop.
                        for (String str : mLocalStream.keySet()) {
                            doUnpublish(mLocalStream.get(str));
                        }
                        mLocalStream.clear();
                    } else {
                        reportEventError("Non-Contextual Method Call", 5030, "Unpublishing a Local Stream without publishing it is illegible");
                        reportWarningEventLogs("5030", "event_stream_unpublish_failed", "Can not be unpublish without publish");
                    }
                } else {
                    reportEventError("Non-Contextual Method Call", 5030, "Unpublishing a Local Stream without publishing it is illegible");
                    reportWarningEventLogs("5030", "event_stream_unpublish_failed", "Can not be unpublish without publish");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void subscribe(final EnxStream stream) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            reportWarningEventLogs("5086", "event_stream_subscribe_failed", "Room is not connected");
        } else if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            reportWarningEventLogs("5097", "event_stream_subscribe_failed", "Room is chat only");
        } else {
            // This is set on the caller's thread, before the queued checks run. From then on,
            // disconnect() waits for subscribedDone even if the checks later reject this stream.
            subscribingStart = true;

            // The single-thread executor runs subscribe requests one at a time, in call order. Two
            // quick calls for the same stream therefore see each other's "subscribing" mark.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (stream.isLocal()) {
                            reportEventError("Method Call not permitted ", 5028, "Subscribing a Local Stream is not permitted");
                            reportWarningEventLogs("5028", "event_stream_subscribe_failed", "Can not be subscribe local stream.");
                            return;
                        } else if (!eventState.getJSONObject("subscribe").getString(stream.getId()).equalsIgnoreCase("subscribing")) {
                            if (!eventState.getJSONObject("subscribe").getString(stream.getId()).equalsIgnoreCase("subscribed")) {
                                // The stream is marked "subscribing" before doSubscribe, so a
                                // repeat call reports 5027 instead of subscribing twice.
                                eventState.getJSONObject("subscribe").put(stream.getId(), "subscribing");
                            } else {
                                reportEventError("Non-Contextual Method Call", 5026, "Stream is already subscribed. Retrying to subscribe stream is illegible");
                                reportWarningEventLogs("5026", "event_stream_subscribe_failed", "Stream is already subscribed");
                                return;
                            }
                        } else {
                            reportEventError("Stream subscription is in process", 5027, "Wait for completion of previous subscription process before retrying");
                            reportWarningEventLogs("5026", "event_stream_subscribe_failed", "Stream is already subscribed");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    doSubscribe(stream, "subscribe");
                }
            });
        }
    }

    private void unSubscribe(EnxStream stream) {
        if (stream != null) {
            if (stream.isLocal()) {
                reportEventError("Method Call not permitted", 5072, "Unsubscribing a Local Stream is not permitted");
                reportErrorEventLogs("5072", "event_stream_unsubscribe_failed", "Local stream can not be unsubscribe");
                return;
            }
            try {
                // The per-stream subscribe state is checked before any unsubscribe bookkeeping.
                if (eventState.getJSONObject("subscribe").getString(stream.getId()).equalsIgnoreCase("subscribe")) {
                    reportEventError("Non-Contextual Method Call", 5068, "Unsubscribing  a Local Stream without subscribing it is illegible");
                    reportErrorEventLogs("5068", "event_stream_unsubscribe_failed", "Can not be subscribe local stream.");
                } else if (eventState.has("unsubscribe")) {
                    JSONObject jsonObject = eventState.getJSONObject("unsubscribe");
                    if (jsonObject.has(stream.getId())) {
                        if (jsonObject.getString(stream.getId()).equalsIgnoreCase("unsubscribe_in_progress")) {
                            reportEventError("Stream unsubscription is in process", 5067, "Wait for completion of previous unsubscription process before retrying");
                        } else {
                            jsonObject.put(stream.getId(), "unsubscribe_in_progress");
                            disable(stream);
                        }
                    } else {
                        jsonObject.put(stream.getId(), "unsubscribe_in_progress");
                        disable(stream);
                    }
                } else {
                    // The "unsubscribe" map is created on first use. Each stream id is marked in
                    // progress before disable(), so a repeat call reports 5067.
                    eventState.put("unsubscribe", new JSONObject().put(stream.getId(), "unsubscribe_in_progress"));
                    disable(stream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        try {

            // Stats overlay icons are removed first, even when the disconnect is then rejected as
            // already in progress or already done.
            if (storedActiveList != null) {
                for (int i = 0; i < storedActiveList.size(); i++) {
                    if (storedActiveList.get(i).mEnxPlayerView != null) {
                        storedActiveList.get(i).mEnxPlayerView.removeStatsOverlayIcons();
                    }
                }
            }
            if (screenSharedJsonObject != null) {
                // The screen-share and canvas streams are found by the "streamId" in their stored
                // JSON. They may be gone from mRemoteStream, so null is expected here.
                EnxStream mScreenSharedEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                if (mScreenSharedEnxStream != null && mScreenSharedEnxStream.mEnxPlayerView != null) {
                    mScreenSharedEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                }
            }
            if (canvasJsonObject != null) {
                EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                if (mEnxStream != null && mEnxStream.mEnxPlayerView != null) {
                    mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                }
            }
            if (eventState != null) {
                // The "disconnect" state decides the outcome. "disconnecting" is reported as 5031
                // and "kDisconnected" as 5032. Any other value, or no key, starts a new
                // disconnect.
                if (eventState.has("disconnect")) {
                    if (this.eventState.getString("disconnect").equalsIgnoreCase("disconnecting")) {
                        reportEventError("Room Disconnection is in process", 5031, "Wait for completion of previous process before retrying");
                        reportErrorEventLogs("5031", "event_room_disconnection_failed", "Room is disconnecting");
                    } else if (this.eventState.getString("disconnect").equalsIgnoreCase("kDisconnected")) {
                        reportEventError("Non-Contextual Method Call", 5032, "Room is disconnected already");
                        reportErrorEventLogs("5032", "event_room_disconnection_failed", "Room has already disconnected");
                    } else {
                        this.eventState.put("disconnect", "disconnecting");
                        if (getMode() == null || !getMode().equalsIgnoreCase("group")) {
                            // Polls immediately and then every 1000 ms on the Timer's own thread.
                            // disconnectingTimer must already exist, because it is not created
                            // here; if it is null, the exception is caught and only printed. A
                            // missing or null mode counts as non-group.
                            disconnectingTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (subscribingStart) {
                                        // When a subscription has been started, teardown waits for
                                        // subscribedDone. disconnectingState makes sure
                                        // disconnectingConnection(0) is started only once across
                                        // ticks.
                                        if (subscribedDone && !disconnectingState) {
                                            disconnectingConnection(0);
                                            disconnectingState = true;
                                        }
                                    } else {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                }
                            }, 0, 1000);
                        } else {
                            disconnectingTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (subscribingStart) {
                                        if (subscribedDone && !disconnectingState) {
                                            disconnectingConnection(0);
                                            disconnectingState = true;
                                        }
                                    } else if (!publishByUser) {
                                        // In group mode, if nothing was subscribed and the user
                                        // never published, there is no connection to close
                                        // gracefully. Objects are destroyed directly and the timer
                                        // is cancelled and nulled. A cancelled Timer cannot be
                                        // scheduled again.
                                        destroyAllObject(0);
                                        if (disconnectingTimer != null) {
                                            disconnectingTimer.cancel();
                                            disconnectingTimer = null;
                                        }
                                    } else {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                }
                            }, 0, 1000);
                        }
                    }
                } else {
                    this.eventState.put("disconnect", "disconnecting");
                    if (getMode() == null || !getMode().equalsIgnoreCase("group")) {
                        disconnectingTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (subscribingStart) {
                                    if (subscribedDone && !disconnectingState) {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                } else {
                                    disconnectingConnection(0);
                                    disconnectingState = true;
                                }
                            }
                        }, 0, 1000);
                    } else {
                        disconnectingTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                mEnxUtilityManager.d(EnxConstant.LogId, "disconnect() called checking state " + subscribingStart + " " + subscribedDone + " " + disconnectingState + " " + publishByUser);
                                if (subscribingStart) {
                                    if (subscribedDone && !disconnectingState) {
                                        disconnectingConnection(0);
                                        disconnectingState = true;
                                    }
                                } else if (!publishByUser) {
                                    destroyAllObject(0);
                                    if (disconnectingTimer != null) {
                                        disconnectingTimer.cancel();
                                        disconnectingTimer = null;
                                    }
                                } else {
                                    disconnectingConnection(0);
                                    disconnectingState = true;
                                }
                            }
                        }, 0, 1000);
                    }
                }
            } else if (isConnected() || mState.equalsIgnoreCase("kAwaited")) {
                // If the user never published, there is nothing to unpublish, so objects are torn
                // down at once. Otherwise the timer waits for subscribedDone before closing.
                if (!publishByUser) {
                    destroyAllObject(0);
                } else {
                    disconnectingTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (subscribedDone && !disconnectingState) {
                                disconnectingConnection(0);
                                disconnectingState = true;
                            }
                        }
                    }, 0, 1000);
                }
            } else {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Recording APIs

    public void startRecord() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                reportWarningEventLogs("5086", "event_start_recording_failed", "Room is not connected", "Start Recording Failed");
                return;
            }
            if (subscriptionJsonObject != null && subscriptionJsonObject.has("recording")) {
                if (!subscriptionJsonObject.getBoolean("recording")) {
                    reportEventError("Feature not supported", 1170, "Current Subscription doesn't support recording");
                    reportWarningEventLogs("1170", "event_start_recording_failed", "Not supported", "no subscription for recording");
                    return;
                }
            } else if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                reportWarningEventLogs("5097", "event_start_recording_failed", "Room is chat only", "Start Recording Failed");
                return;
            }
            // getRole() must not return null. Otherwise the exception is caught and only printed.
            if (getRole().equalsIgnoreCase("moderator")) {
                if (mEnxRoomObserver != null && enxSignaling != null) {
                    // Only "recording_in_progress" (5033) and "recording" (5034) block a start.
                    // Any other value, including after a stop, allows a new request.
                    if (eventState.has("startrecord")) {
                        if (eventState.getString("startrecord").equalsIgnoreCase("recording_in_progress")) {
                            reportEventError("Request to start Recording is in process", 5033, "Wait for completion of previous request before retrying");
                            reportWarningEventLogs("5033", "event_start_recording_failed", "Recording is starting");
                        } else if (eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                            reportEventError("Non-Contextual Method Call", 5034, "Session is being recorded. Retrying to start Recording is illegible");
                            reportWarningEventLogs("5034", "event_start_recording_failed", "Room has already putted on record");
                        } else {
                            enxSignaling.startRecording();
                            // The state is set after the request is sent. It stays in progress
                            // until some other code changes it.
                            eventState.put("startrecord", "recording_in_progress");
                        }
                    } else {
                        enxSignaling.startRecording();
                        eventState.put("startrecord", "recording_in_progress");
                    }
                }
            } else if (mEnxRoomObserver != null) {
                reportEventError("Unauthorized Access", 5007, "A User with participant role is not authorized to start Recording");
                reportWarningEventLogs("5007", "event_start_recording_failed", "Unauthorised to start recording Call");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }
            if (subscriptionJsonObject != null && subscriptionJsonObject.has("recording")) {
                if (!subscriptionJsonObject.getBoolean("recording")) {
                    reportEventError("Feature not supported", 1170, "Current Subscription doesn't support recording");
                    reportWarningEventLogs("1170", "event_stop_recording_failed", "Not supported", "no subscription for recording");
                    return;
                }
            } else if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }
            if (getRole().equalsIgnoreCase("moderator")) {
                // With no signaling object, a moderator's stop does nothing and reports nothing.
                if (enxSignaling != null) {
                    // Stop shares the "startrecord" key with start. Only the value "recording"
                    // lets a stop request go out, and it is then set to "recordingstopping".
                    if (eventState.has("startrecord")) {
                        if (eventState.getString("startrecord").equalsIgnoreCase("recordingstopping")) {
                            reportEventError("Request to stop Recording is in process", 5035, "Wait for completion of previous request before retrying");
                            reportWarningEventLogs("5035", "event_stop_recording_failed", "Recording is stopping");
                        } else if (eventState.getString("startrecord").equalsIgnoreCase("recording")) {
                            enxSignaling.stopRecording();
                            eventState.put("startrecord", "recordingstopping");
                        } else {
                            reportEventError("Non-Contextual Method Call", 5036, "Session is not being recorded. Trying to stop Recording is illegible");
                            reportWarningEventLogs("5036", "event_stop_recording_failed", "Can not be stopped without start");
                        }
                    } else {
                        reportEventError("Non-Contextual Method Call", 5036, "Session is not being recorded. Trying to stop Recording is illegible");
                        reportWarningEventLogs("5036", "event_stop_recording_failed", "Can not be stopped without start");
                    }
                }
            } else {
                reportEventError("Unauthorized Access", 5008, "A User with participant role is not authorized to stop Recording");
                reportWarningEventLogs("5008", "event_stop_recording_failed", "Unauthorised to stop recording call");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> getDevices() {
        List<String> list = new ArrayList<>();
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            // Null means the call was not allowed (not connected or chat-only). An empty list
            // means no utility manager is present.
            return null;
        } else if (!isChatOnly) {
            EnxUtilityManager enxUtilityManager = mEnxUtilityManager;
            if (enxUtilityManager == null) {
                return list;
            }
            for (EnxUtilityManager.AudioDevice name : enxUtilityManager.getAudioDevices()) {
                list.add(name.name());
            }
            return list;
        } else {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return null;
        }
    }

    public void switchMediaDevice(String str) {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            } else if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            } else {
                EnxUtilityManager enxUtilityManager = mEnxUtilityManager;
                if (enxUtilityManager != null) {
                    // Enum.valueOf throws for a name that is not an AudioDevice constant, and for
                    // null. That lands in the catch below.
                    enxUtilityManager.selectAudioDevice(EnxUtilityManager.AudioDevice.valueOf(str));
                }
            }
        } catch (Exception e) {
            // Any failure while switching is reported through the device-update callback with the
            // requested name, not through reportEventError.
            triggerNotifyDeviceUpdate(5, null, str);
        }
    }

    public String getSelectedDevice() {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return null;
        } else if (!isChatOnly) {
            // Null is returned here both when no manager exists and when no device is selected.
            EnxUtilityManager enxUtilityManager = mEnxUtilityManager;
            if (enxUtilityManager != null) {
                EnxUtilityManager.AudioDevice selectedAudioDevice = enxUtilityManager.getSelectedAudioDevice();
                if (selectedAudioDevice != null) {
                    Log.e("dbc", selectedAudioDevice.name());
                    return selectedAudioDevice.name();
                }
            }
            return null;
        } else {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return null;
        }
    }

    public void enableProximitySensor(boolean enabled) {
        // The flag is stored even when no utility manager exists yet.
        this.proximitySensor = enabled;
        if (enabled) {
            EnxUtilityManager enxUtilityManager = this.mEnxUtilityManager;
            if (enxUtilityManager != null) {
                // mActivity must be set before enabling while a manager exists. The application
                // context is passed, not the Activity.
                enxUtilityManager.startProximitySensors(this.mActivity.getApplicationContext());
                return;
            }
            return;
        }
        EnxUtilityManager enxUtilityManager = this.mEnxUtilityManager;
        if (enxUtilityManager != null) {
            enxUtilityManager.stopProximitySensors();
        }
    }

    public void postClientLogs() {
        try {
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            } else if (enxSignaling != null && mEnxRoomObserver != null) {
                // Logs are posted only with storage permission. Without it, 5022 is reported and
                // the state is left unchanged.
                if (checkStoragePermissions()) {
                    // Only "sendlogs_in_progress" blocks a post. Any other value, or no key, sends
                    // the logs and marks them in progress.
                    if (eventState.has("sendlogs")) {
                        if (eventState.getString("sendlogs").equalsIgnoreCase("sendlogs_in_progress")) {
                            reportEventError("Log Posting to Server is in progress", 5056, "Wait for completion of previous log posting process beforee retrying/reposting");
                            return;
                        }
                        enxSignaling.postClientLogs();
                        eventState.put("sendlogs", "sendlogs_in_progress");
                    } else {
                        enxSignaling.postClientLogs();
                        eventState.put("sendlogs", "sendlogs_in_progress");
                    }
                } else {
                    reportEventError("Read and Write  Access denied", 5022, "Failed to get Read and Write Access.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
