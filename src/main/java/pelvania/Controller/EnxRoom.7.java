package pelvania.Controller;

import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Room-side entry point for pinning, stats, talker notification, live streaming and file transfer.
 * Failures are reported through reportEventError with a numeric code rather than thrown.
 */
public class EnxRoom implements EnxSignalingObserver {

    protected volatile Activity mActivity;
    /**
     * These flags are static, so a value set through one room is seen by every EnxRoom in the
     * process.
     */
    protected static boolean mEnableTalkerNotification, stasEnable;
    protected boolean isChatOnly;
    /**
     * Request progress keyed by request name, such as "subscribe_stats",
     * "subscribe_talker_notofication" and "streamingstart". A pending value makes repeated calls
     * fail with an error code instead of sending the request again.
     */
    protected JSONObject eventState;
    private EnxSignaling enxSignaling;
    /**
     * Remote streams keyed by stream id. The screen-share and canvas objects are looked up here by
     * their "streamId".
     */
    private ConcurrentHashMap<String, EnxStream> mRemoteStream = new ConcurrentHashMap<>();
    private List<EnxStream> storedActiveList;
    private EnxRoomObserver mEnxRoomObserver;
    private EnxStatsObserver mEnxStatsObserver;
    private EnxTalkerNotificationObserver mEnxTalkerNotificationObserver;
    private String mRole, mToken;
    private EnxFileShare fileShare;
    private EnxStream publishedStream;
    private JSONObject fileObject, screenSharedJsonObject, canvasJsonObject;
    private List<JSONObject> availableFilesJSON;
    private List<JSONObject> uploadsInProgress, downloadInProgress;
    /**
     * Cleared at the start of each sendFiles or downloadFile call.
     */
    private boolean isAllUploadCancelled = false, isAllDownloadCancelled = false;

    /*
     * Function to unpin the selected client ids
     * @param clientIds
     * */

    public void unpinUsers(List<String> clientIds) {
        // Any exception, including JSONException from put, is printed and swallowed, and the
        // caller gets no error event.
        try {
            // A null or empty list is reported as an invalid client id (5126) and nothing is sent.
            if (clientIds != null && clientIds.size() > 0) {
                // Only the moderator role, in any letter case, may unpin; every other role gets
                // 5003.
                if (mRole != null && mRole.equalsIgnoreCase("moderator")) {
                    // With no signaling channel the call does nothing and reports nothing.
                    if (enxSignaling != null) {
                        JSONObject request = new JSONObject();
                        JSONArray ids = new JSONArray();
                        for(int i = 0; i < clientIds.size(); i++ ) {
                            ids.put(clientIds.get(i));
                        }
                        request.put("clientIds", ids);
                        // The server action is selected by "id" and "request"; "remove" unpins the
                        // listed ids.
                        request.put("id", "update-pin-users");
                        request.put("request", "remove");
                        enxSignaling.setAdvanceOption(request);
                    }
                } else {
                    reportEventError("Unauthorised Access", 5003, "A User with participant role is not authorized to pin or unpin user streams");
                }
            } else {
                reportEventError("Invalid Client ID", 5126, "Failed to pin a User Stream with an Invalid Client ID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to enable and setup for Stats
     *
     * @param：enable:Stats enable
     */
    public void enableStats(boolean enable, EnxStatsObserver observer) {
        try {
            // Checks run in this order, so a disconnected chat-only room reports 5086, not 5097.
            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }

            // A missing signaling channel, observer or mode ends the call with no error event.
            if (enxSignaling == null || mEnxRoomObserver == null || getMode() == null) {
                return;
            }

            // State machine on "subscribe_stats". While subscribing, both directions are refused
            // (5075 enable, 5079 disable), and while unsubscribing likewise (5076, 5080).
            // "subscribed_stats" allows only disable. Any other value allows only enable.
            if (eventState.has("subscribe_stats")) {
                if (eventState.getString("subscribe_stats").equalsIgnoreCase("subscribe_in-progress")) {
                    if (enable) {
                        reportEventError("Media Stats subscription is in process", 5075, "Wait for completion of previous request before retrying");
                    } else {
                        reportEventError("Media Stats subscription is in process", 5079, "Trying to unsubscribe Media Stats without waiting for completion of subscription request");
                    }

                } else if (eventState.getString("subscribe_stats").equalsIgnoreCase("stop_subscribe_in-progress")) {
                    if (enable) {
                        reportEventError("Media Stats unsubscription is in process", 5076, "Wait for completion of previous request before retrying");
                    } else {
                        reportEventError("Media Stats unsubscription is in process", 5080, "Retrying to unsubscribe Media Stats without waiting for completion of previous unsubscription request");
                    }
                } else if (eventState.getString("subscribe_stats").equalsIgnoreCase("subscribed_stats")) {
                    if (enable) {
                        reportEventError("Non-Contextual Method Call", 5077, "Retrying to subscribe Media Stats after subscribing it is illegible");
                    } else {
                        // The observer and the static flag are replaced before the request goes
                        // out, so they are already in place when it is sent.
                        mEnxStatsObserver = observer;
                        EnxRoom.stasEnable = enable;
                        // Group mode asks for stats on the published stream's id; any other mode
                        // uses the fixed id "localstream".
                        if (getMode().equalsIgnoreCase("group")) {
                            enxSignaling.enableStats(publishedStream.getId(), enable);
                        } else {
                            enxSignaling.enableStats("localstream", enable);
                        }
                        // Until this state changes again, further calls are refused with 5076 or
                        // 5080.
                        eventState.put("subscribe_stats", "stop_subscribe_in-progress");
                        // Overlays are toggled on every active stream view, plus the screen-share
                        // and canvas streams found by their stream id.
                        if (storedActiveList != null) {
                            int size = storedActiveList.size();
                            for (int i = 0; i < size; i++) {
                                storedActiveList.get(i).mEnxPlayerView.removeStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }
                    }

                } else {
                    if (!enable) {
                        reportEventError("Non-Contextual Method Call", 5078, "Trying to unsubscribe Media Stats without subscribing it is illegible");
                    } else {
                        mEnxStatsObserver = observer;
                        EnxRoom.stasEnable = enable;
                        if (getMode().equalsIgnoreCase("group")) {
                            enxSignaling.enableStats(publishedStream.getId(), enable);
                        } else {
                            enxSignaling.enableStats("localstream", enable);
                        }
                        eventState.put("subscribe_stats", "subscribe_in-progress");
                        if (this.storedActiveList != null) {
                            int length2 = this.storedActiveList.size();
                            for (int i = 0; i < length2; i++) {
                                storedActiveList.get(i).mEnxPlayerView.createStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }
                    }
                }
            } else {
                // No entry is treated like the unsubscribed state: disable gives 5078 and enable
                // subscribes.
                if (!enable) {
                    reportEventError("Non-Contextual Method Call", 5078, "Trying to unsubscribe Media Stats without subscribing it is illegible");
                } else {
                    mEnxStatsObserver = observer;
                    EnxRoom.stasEnable = enable;
                    if (getMode().equalsIgnoreCase("group")) {
                        enxSignaling.enableStats(publishedStream.getId(), enable);
                    } else {
                        enxSignaling.enableStats("localstream", enable);
                    }
                    if (enable) {
                        eventState.put("subscribe_stats", "subscribe_in-progress");
                        if (this.storedActiveList != null) {
                            int length2 = this.storedActiveList.size();
                            for (int i = 0; i < length2; i++) {
                                storedActiveList.get(i).mEnxPlayerView.createStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.createStatsOverlayIcons();
                        }
                    } else {
                        eventState.put("subscribe_stats", "stop_subscribe_in-progress");
                        if (this.storedActiveList != null) {
                            int length2 = this.storedActiveList.size();
                            for (int i = 0; i < length2; i++) {
                                storedActiveList.get(i).mEnxPlayerView.removeStatsOverlayIcons();
                            }
                        }

                        if (screenSharedJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(screenSharedJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }

                        if (canvasJsonObject != null) {
                            EnxStream mEnxStream = mRemoteStream.get(canvasJsonObject.getString("streamId"));
                            if (mEnxStream != null && mEnxStream.mEnxPlayerView != null)
                                mEnxStream.mEnxPlayerView.removeStatsOverlayIcons();
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to enable Talker Notification
     *
     * @param：enable:Talker Notification enable
     */
    public void subscribeForTalkerNotification(boolean enable, EnxTalkerNotificationObserver observer) {
        try {
            // The static flag and the observer are stored before the connection checks, so they
            // change even when the call is refused below.
            EnxRoom.mEnableTalkerNotification = enable;
            JSONObject option = new JSONObject();
            option.put("id", "speaker-notification");
            option.put("enable", enable);
            mEnxTalkerNotificationObserver = observer;

            if (!isConnected()) {
                reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
                return;
            }

            if (isChatOnly) {
                reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
                return;
            }

            if (enxSignaling == null || mEnxTalkerNotificationObserver == null) {
                return;
            }

            // This follows the static flag just set, which equals enable at this point.
            if (mEnableTalkerNotification) {

                // A stored value equal to the key name itself counts as no entry, so a new
                // subscribe request is sent in that case.
                if (eventState.has("subscribe_talker_notofication") && !eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication")) {
                    if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification subscription is in process", 5128, "Wait for completion of previous request before retrying");
                    } else if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("stop_subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification unsubscription is in process", 5129, "Wait for completion of previous request before retrying");
                    } else if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribed_talker_notofication")) {
                        reportEventError("Talker Notification has subscribed", 5130, "Talker Notification has all ready subscribed");
                    }
                } else {
                    enxSignaling.setAdvanceOption(option);
                    eventState.put("subscribe_talker_notofication", "subscribe_talker_notofication_in_progress");
                }

            } else {
                // Unsubscribing needs an existing entry. Pending states refuse with 5132 or 5133,
                // and any other state sends the option carrying enable false.
                if (eventState.has("subscribe_talker_notofication") && !eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication")) {
                    if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification subscription is in process", 5132, "Wait for completion of previous request before retrying");
                    } else if (eventState.getString("subscribe_talker_notofication").equalsIgnoreCase("stop_subscribe_talker_notofication_in_progress")) {
                        reportEventError("Talker Notification unsubscription is in process", 5133, "Wait for completion of previous request before retrying");
                    } else {
                        enxSignaling.setAdvanceOption(option);
                        eventState.put("subscribe_talker_notofication", "subscribe_talker_notofication_in_progress");
                    }
                } else {
                    // No entry at all means nothing was subscribed.
                    reportEventError("Talker Notification is not subscribe", 5131, "Please subscribe the talker notification before unsubscribe");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Function to start live streaming
    * @param：jsonObject
    */
    public void startStreaming(JSONObject jsonObject) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }

        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }

        // The config is validated before the state check, so a bad config gets 5125 even while
        // streaming is running.
        if (!validateStreamingConfig(jsonObject)) {
            reportEventError("Invalid Stream Configuration", 5125, "Failed to start live streaming with invalid configuration parameter passed");
            return;
        }

        try {
            // No entry, or any value other than in-progress or started (for example after a stop),
            // lets a new start through.
            if (eventState.has("streamingstart")) {
                if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstart_in_progress")) {
                    reportEventError("Starting Live Streaming is in process", 5121, "Wait for completion of previous request before retrying");
                } else if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstarted")) {
                    reportEventError("Non-Contextual Method Call", 5122, "Live Streaming is in progress. Retrying to start live streaming is illegible");
                } else {
                    if (enxSignaling != null) {
                        enxSignaling.startStreaming(jsonObject);
                        // The state is recorded only when the request was actually sent.
                        eventState.put("streamingstart", "streamingstart_in_progress");
                    }
                }
            } else {
                if (enxSignaling != null) {
                    enxSignaling.startStreaming(jsonObject);
                    eventState.put("streamingstart", "streamingstart_in_progress");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to stop live streaming
     * @param：jsonObject
     */
    public void stopStreaming(JSONObject jsonObject) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
            return;
        }

        if (isChatOnly) {
            reportEventError("Non-Contextual Method Call", 5097, "Audio Video methods are not available in a Chat-Only Room");
            return;
        }

        // Stop uses the same validation and the same 5125 error as start.
        if (!validateStreamingConfig(jsonObject)) {
            reportEventError("Invalid Stream Configuration", 5125, "Failed to start live streaming with invalid configuration parameter passed");
            return;
        }


        try {
            // Stopping is allowed only from "streamingstarted". While a start is still pending,
            // the call falls through to 5124.
            if (eventState.has("streamingstart")) {
                if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstop_in_progress")) {
                    reportEventError("Stopping Live Streaming is in process", 5123, "Wait for completion of previous request before retrying");
                } else if (eventState.getString("streamingstart").equalsIgnoreCase("streamingstarted")) {
                    if (enxSignaling != null) {
                        enxSignaling.stopStreaming(jsonObject);
                        eventState.put("streamingstart", "streamingstop_in_progress");
                    }
                } else {
                    reportEventError("Non-Contextual Method Call", 5124, "Live Streaming is neither being processed nor is in progress. Retrying to stop live streaming is illegible");
                }
            } else {
                reportEventError("Non-Contextual Method Call", 5124, "Live Streaming is neither being processed nor is in progress. Retrying to stop live streaming is illegible");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Function to upload files
     * @param：userList
     */
    public void sendFiles(boolean sendToAll, List<String> userList, Activity activity) {

        fileShareValidation();

        isAllUploadCancelled = false;
        // A new file-share fragment is created only when the static EnxFileShare.enxFileShare is
        // null and fileObject is set. Otherwise the existing fileShare is reused.
        if (EnxFileShare.enxFileShare == null && fileObject != null) {

            // The container comes from mActivity but the transaction uses the activity argument.
            // That argument must be a FragmentActivity, or the cast throws ClassCastException,
            // which is not caught.
            final View containerView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            fileShare = EnxFileShare.newInstance(mToken, fileObject);
            ((FragmentActivity) activity).getSupportFragmentManager()
                    .beginTransaction()
                    .add(containerView.getId(), fileShare, "fileShare-fragment")
                    .commit();
            // commit() only schedules the transaction, so the upload waits for onFragmentAvailable
            // instead of running here.
            fileShare.setFileListener(new EnxFileShare.FileShareChannel() {

                @Override
                public void onFragmentAvailable() {
                    setFileUploadListener(sendToAll, userList);

                    if (fileShare != null) {
                        fileShare.uploadFile();
                    }
                }

                @Override
                public void onFragmentDestroyed() {
                    if (fileShare != null) {
                        fileShare.removeFragment();
                    }
                }
            });
        } else {
            // On the reuse path, if fileShare is null the listener is set but nothing is uploaded.
            setFileUploadListener(sendToAll, userList);

            if (fileShare != null) {
                fileShare.uploadFile();
            }
        }
    }

    /*
     * Function to download file
     * @param：jsonObject
     * @param：isSave
     */
    public void downloadFile(JSONObject jsonObject, boolean isSave) {

        fileShareValidation();

        isAllDownloadCancelled = false;

        // Requests without an "index" return without any error event. The index must satisfy 0 <=
        // index < availableFilesJSON.size(); with 3 files, index 3 is refused with 1181.
        if (jsonObject.has("index")) {
            int index = jsonObject.optInt("index");
            if (index < 0 || availableFilesJSON.size() <= index) {
                reportEventError("Non-Contextual Method Call", 1181, "File is not available for downloading.");
                return;
            }

            if (EnxFileShare.enxFileShare == null && fileObject != null && availableFilesJSON != null) {
                final View containerView = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                fileShare = EnxFileShare.newInstance(mToken, fileObject);
                ((FragmentActivity) mActivity).getSupportFragmentManager()
                        .beginTransaction()
                        .add(containerView.getId(), fileShare, "fileShare-fragment")
                        .commit();

                fileShare.setFileListener(new EnxFileShare.FileShareChannel() {

                    @Override
                    public void onFragmentAvailable() {
                        try {
                            setFileDownloadListener(jsonObject, isSave);
                            fileShare.downloadFile(availableFilesJSON.get(index), isSave);
                            // Only this first-creation path adds the file to downloadInProgress,
                            // the list that cancelDownload and cancelAllDownloads check.
                            downloadInProgress.add(availableFilesJSON.get(index));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFragmentDestroyed() {
                        if (fileShare != null) {
                            fileShare.removeFragment();
                        }
                    }
                });
            } else {
                setFileDownloadListener(jsonObject, isSave);
                if (fileShare != null) {
                    fileShare.downloadFile(availableFilesJSON.get(index), isSave);
                }
            }
        }
    }

    /*
     * Function to Cancel Upload
     * @param：id
     */

    public void cancelUpload(int id) {

        // An empty list means nothing is left to cancel, which gives 5098.
        if (uploadsInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5098, "Trying to cancel file upload after the file got uploaded");
            return;
        }

        int i = 0;
        // Jobs are matched on "upJobId". An id that is not in the list does nothing and reports no
        // error.
        for (i = 0; i < uploadsInProgress.size(); i++) {
            if (uploadsInProgress.get(i).optInt("upJobId") == id) {
                // false with a job id cancels one upload; cancelAllUploads passes true with -1.
                fileShare.cancelUpload(false, id);
                break;
            }
        }

    }

    /*
     * Function to Cancel Download
     * @param：id
     */

    public void cancelDownload(int id) {

        if (downloadInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5101, "Retrying to download file after download is completed");
            return;
        }

        int i = 0;
        // Downloads are matched on the same "upJobId" field as uploads.
        for (i = 0; i < downloadInProgress.size(); i++) {
            if (downloadInProgress.get(i).optInt("upJobId") == id) {
                fileShare.cancelDownload(false, id);
                break;
            }
        }
    }

    /*
    * Function to Cancel all uploads
    */

    public void cancelAllUploads() {

        if (uploadsInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5098, "Trying to cancel file upload after the file got uploaded");
            return;
        }

        fileShare.cancelUpload(true, -1);
    }

    /*
    * Function to Cancel all downloads
    */
    public void cancelAllDownloads() {

        if (downloadInProgress.size() == 0) {
            reportEventError("Non-Contextual Method Call", 5101, "Retrying to download file after download is completed");
            return;
        }

        fileShare.cancelDownload(true, -1);
    }

}
