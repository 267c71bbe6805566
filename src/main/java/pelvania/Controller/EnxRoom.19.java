package pelvania.Controller;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import com.enablex.vad.EnxVadConfig;
import com.enablex.vad.EnxVadObserver;
import com.enablex.vad.EnxVoiceRecorder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * EnxRoom controls the Room and exposes Room level APIs and events.
 */

public class EnxRoom implements EnxSignalingObserver {

    protected volatile Activity mActivity;
    private EnxVadObserver mEnxVadObserver;
    private EnxFaceXObserver mEnxFaceXObserver;
    private EnxSignaling enxSignaling;

    private JSONObject fileObject;
    private EnxFileShare fileShare;
    private EnxFileShareObserver mEnxFileShareObserver;

    private List<JSONObject> availableFilesJSON;
    private List<JSONObject> uploadsInProgress;
    private List<JSONObject> downloadInProgress;

    private EnxUtilityManager mEnxUtilityManager = null;

    private boolean isAllUploadCancelled = false;
    private boolean isAllDownloadCancelled = false;

    private EnxVoiceRecorder recorder;
    private EnxVadConfig.SampleRate DEFAULT_SAMPLE_RATE = EnxVadConfig.SampleRate.SAMPLE_RATE_16K;
    private EnxVadConfig.FrameSize DEFAULT_FRAME_SIZE = EnxVadConfig.FrameSize.FRAME_SIZE_160;
    private EnxVadConfig.Mode DEFAULT_MODE = EnxVadConfig.Mode.VERY_AGGRESSIVE;
    /**
     * Silence and voice durations are in milliseconds.
     */
    private int DEFAULT_SILENCE_DURATION = 500;
    private int DEFAULT_VOICE_DURATION = 500;
    private EnxStream publishedStream;
    private EnxVadConfig config;
    /**
     * number of consecutive speech / noise detections
     */
    private int speechDetectedCount = 0;
    private int noiseDetectedCount = 0;
    /**
     * bases used to space out the speech / noise notifications
     */
    private int baseforSpeech = 3;
    private int baseforNoise = 4;

    /**
     * The exponent counts the notifications left in the current back-off cycle. The result is the
     * multiplier applied to the detection count.
     */
    private int exponentForSpeechDedector = 2;
    private long resultForSpeechDedector=1;
    private int exponentForNoiseDedector = 2;
    private long resultForNoiseDedector=1;


    /**
     * Returns the files available for download, or null when there is no list.
     */

    public JSONObject getAvailableFiles() throws JSONException {
        // fileShareValidation only reports errors and returns nothing, so the list is built
        // whether or not the checks pass.
        fileShareValidation();

        JSONObject finalObj = new JSONObject();
        JSONArray mAvailableFiles = new JSONArray();
        if (availableFilesJSON != null) {
            for (int i = 0; i < availableFilesJSON.size(); i++) {
                JSONObject avalDataJSON = new JSONObject();
                avalDataJSON.put("senderId", availableFilesJSON.get(i).optString("senderId"));
                avalDataJSON.put("sender", availableFilesJSON.get(i).optString("sender"));
                JSONObject msgObj = availableFilesJSON.get(i).optJSONObject("message");
                avalDataJSON.put("name", msgObj.optString("name"));
                // The unit is appended to whatever text is stored, for example "120" becomes
                // "120KB".
                avalDataJSON.put("size", msgObj.optString("size") + "KB");
                avalDataJSON.put("speed", msgObj.optString("speed"));
                avalDataJSON.put("createdAt", msgObj.optString("createdAt"));
                avalDataJSON.put("dlimit", msgObj.optString("dlimit"));
                avalDataJSON.put("time", msgObj.optString("time"));
                avalDataJSON.put("expiresAt", msgObj.optString("expiresAt"));
                avalDataJSON.put("timeLimit", msgObj.optString("timeLimit"));
                avalDataJSON.put("index", msgObj.optString("index"));

                mAvailableFiles.put(avalDataJSON);
            }
            // An empty list still yields a "files" entry holding an empty array. Null comes back
            // only when no list exists.
            finalObj.put("files", mAvailableFiles);
            return finalObj;
        } else return null;
    }

    /**
     * All of these log helpers tag entries as "room-event". Only the success helper builds its
     * metadata with getSuccessEventMeta.
     */
    private void reportErrorEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.ERROR, status, map);
    }

    private void reportSuccessEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getSuccessEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.SUCCESS, status, map);
    }

    private void reportDebugEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.DEBUG, status, map);
    }

    private void reportWarningEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.WARNING, status, map);
    }

    private void reportInfoEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.INFO, status, map);
    }

    private void reportTraceEventLogs(String code, String status, String msg, Object... data) {
        JSONObject map = EnxUtils.getEventMeta(code, msg, data);
        mEnxUtilityManager.eventLogging("room-event", EnxUtilityManager.LogsLavel.TRACE, status, map);
    }

    private boolean checkStoragePermissions() {
        int permissionWrite = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionRead = ContextCompat.checkSelfPermission(mActivity.getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // File sharing needs both read and write storage permission.
        return permissionWrite == PackageManager.PERMISSION_GRANTED && permissionRead == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isFileSharingAllowed() {
        String host =  fileObject.optJSONObject("fsDetails").optString("hostName");
        // optString gives "" for a missing hostName, so an absent host counts as not allowed.
        return !host.equalsIgnoreCase("");
    }

    private void fileShareValidation() {
        if (!checkStoragePermissions()) {
            reportEventError("Storage permission denied", 5089, "Failed to save downloaded file in an in accessible storage");
            return;
        }

        if (!isFileSharingAllowed()) {
            reportEventError("Feature not supported", 5091, "Current Subscription doesn't support file sharing");
            return;
        }
    }

    /**
     * Sets the download listener on the file share
     *
     * @param isBroadcast broadcast or selected
     */
    private void setFileDownloadListener(JSONObject info, boolean isBroadcast) {
        // This does nothing when no file share exists. The info and isBroadcast arguments are not
        // read here.
        if (fileShare != null) {
            fileShare.setDownloadListener(new EnxFileShare.FileDownloadListener() {
                @Override
                public void onDownloadCompleted(String data, int jobId) {
                    mEnxUtilityManager.d("onDownloadCompleted", data);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject();
                                object.put("data", data);
                                object.put("jobId", jobId);
                                // The removal key is this new object holding data and jobId, not
                                // the started entry.
                                removeFromDownloadList(object);
                                reportSuccessEventLogs("0000", "event_file_downlod_success", "Download file success");

                                if (mEnxFileShareObserver != null) {
                                    mEnxFileShareObserver.onFileDownloaded(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                @Override
                public void onDownloadFailed(JSONObject data) {
                    mEnxUtilityManager.d("onDownloadFailed", data.toString());
                    // After a cancel-all, later failures are ignored and not reported. Nothing in
                    // this class clears the flag.
                    if (isAllDownloadCancelled)
                        return;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // List removal and failure notification both happen only when an
                            // observer is set.
                            if (mEnxFileShareObserver != null) {
                                try {
                                    // An errorCode failure only reports the error. It neither
                                    // removes the download nor notifies the observer.
                                    if (data.has("errorCode")) {
                                        reportEventError("Failed to save file", data.optInt("errorCode"), "");

                                        return;
                                    } else if (data.has("result")) {
                                        // Only result 1181 is also reported as a room error. Every
                                        // result failure is removed from the list.
                                        if (data.optInt("result") == 1181) {
                                            reportEventError(data.optString("desc"), data.optInt("result"), "");
                                        }

                                        removeFromDownloadList(data);
                                    } else removeFromDownloadList(data.optJSONObject("downloadInfo"));

                                    reportErrorEventLogs("0000", "event_file_downlod_failed", "Failed to download");
                                    mEnxFileShareObserver.onFileDownloadFailed(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onDownloadStarted(JSONObject object) {
                    mEnxUtilityManager.d("onDownloadStarted", object.toString());
                    // The entry is recorded even without an observer, unlike uploads.
                    downloadInProgress.add(object.optJSONObject("downloadInfo"));

                    if (mEnxFileShareObserver != null) {
                        JSONObject object1 = object.optJSONObject("downloadInfo");
                        try {
                            // optJSONObject returns the stored instance, so the entry added to
                            // downloadInProgress above also gains the jobId.
                            object1.put("jobId", object.optInt("jobId"));
                            mEnxFileShareObserver.onInitFileDownload(object1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onDownloadCancelled(JSONObject object) {
                    mEnxUtilityManager.d("onDownloadCancelled", object.toString());
                    // A cancel-all is recognised only by this description text, compared
                    // case-insensitively.
                    if (object.optString("description").equalsIgnoreCase("Cancelled all downloads")) {
                        downloadInProgress.clear();
                        isAllDownloadCancelled = true;
                    } else removeFromDownloadList(object.optJSONObject("downloadInfo"));

                    // Unlike completion and failure, this observer call runs on the callback's own
                    // thread.
                    if (mEnxFileShareObserver != null) {
                        mEnxFileShareObserver.onFileDownloadCancelled(object);
                    }
                }
            });
        }
    }

    private void setFileUploadListener(boolean isBroadcast, List<String> clientIdList) {
        if (fileShare != null) {
            fileShare.setUploadListener(new EnxFileShare.FileUploadListener() {
                @Override
                public void onReceiveFile(String data) {
                    mEnxUtilityManager.d("onReceiveFile", data);
                    try {
                        final JSONObject jsonObject = new JSONObject(data);
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reportSuccessEventLogs("0000", "event_file_shared_success", "Upload file success");

                                if (mEnxFileShareObserver != null) {
                                    try {
                                        // fileDetails runs on the UI thread, after "type" may
                                        // already have been set on the same uploadInfo object
                                        // below.
                                        JSONObject obj = fileDetails(jsonObject.optJSONObject("uploadInfo"), "fs-file-available");
                                        obj.put("upJobId", jsonObject.optInt("upJobId"));
                                        mEnxFileShareObserver.onFileUploaded(obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                        JSONObject object = jsonObject.optJSONObject("uploadInfo");
                        object.put("type", "fs-file-available");

                        if (uploadsInProgress.size() > 0) {
                            for (int i = 0; i < uploadsInProgress.size(); i++) {
                                // Job ids are compared as strings. When no entry matches, no
                                // fs-file-available message is sent, but the upload is still
                                // removed below.
                                if (uploadsInProgress.get(i).optString("upJobId").equalsIgnoreCase(jsonObject.optString("upJobId"))) {
                                    // This local shadows the listener parameter. The broadcast
                                    // flag and client list stored with the matching upload in
                                    // onUploadStart take precedence over the values captured when
                                    // the listener was set.
                                    boolean isBroadcast = uploadsInProgress.get(i).optBoolean("isBroadcast");
                                    if (isBroadcast)
                                    sendFileData(object, isBroadcast, null);
                                    else {
                                        List<String> clientIdList = new ArrayList<>();
                                        JSONArray clArray = uploadsInProgress.get(i).optJSONArray("clientIdList");
                                        if (clArray != null) {
                                            for (int j = 0; j < clArray.length(); j++) {
                                                clientIdList.add(clArray.get(j).toString());
                                            }
                                        }
                                        sendFileData(object, isBroadcast, clientIdList);
                                    }
                                    break;
                                }
                            }
                        }
                        removeFromUploadList(jsonObject);
                        mEnxUtilityManager.d("onReceiveFile", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUploadFailed(String data) {
                    mEnxUtilityManager.d("onUploadFailed", data);
                    // After a cancel-all, later upload failures are ignored.
                    if (isAllUploadCancelled)
                        return;

                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reportErrorEventLogs("0000", "event_file_shared_failed", "Failed to upload file");
                            if (mEnxFileShareObserver != null) {
                                try {
                                    JSONObject obj = new JSONObject(data);
                                    mEnxFileShareObserver.onFileUploadFailed(obj.optJSONObject("uploadInfo"));
                                    // The observer is told before the upload leaves the list.
                                    removeFromUploadList(obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onUploadStart(JSONObject object) {
                    mEnxUtilityManager.d("onUploadStart", object.toString());
                    try {
                        if (object.has("result")) {
                            // Results 1185 and 5100 abort before anything is announced or
                            // recorded.
                            if (object.optInt("result") == 1185) {
                                reportEventError(object.optString("msg"), object.optInt("result"), "");
                                return;
                            } else if (object.optInt("result") == 5100) {
                                reportEventError(object.optString("msg"), object.optInt("result"), "Failed to upload file or uploaded file is corrup");

                                return;
                            }
                        }

                        JSONObject finalObj = new JSONObject();
                        JSONObject dataObj = new JSONObject();
                        // The payload mimics an array: key "0" holds the single upload info and
                        // "length" is 1.
                        dataObj.put("0", object.optJSONObject("uploadInfo"));
                        dataObj.put("length", 1);

                        finalObj.put("data", dataObj);
                        finalObj.put("type", "fs-upload-started");
                        sendFileData(finalObj, isBroadcast, clientIdList);
                        mEnxUtilityManager.d("onUploadStart", finalObj.toString());

                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mEnxFileShareObserver != null) {
                                    mEnxFileShareObserver.onInitFileUpload(object.optJSONObject("uploadInfo"));
                                    try {
                                        // This annotates the same object that goes into
                                        // uploadsInProgress, so onReceiveFile can read back the
                                        // broadcast flag and client ids.
                                        object.put("isBroadcast", isBroadcast);
                                        if (clientIdList != null && clientIdList.size() > 0) {
                                            JSONArray clArray = new JSONArray();
                                            for (int i = 0; i < clientIdList.size(); i++) {
                                                clArray.put(clientIdList.get(i));
                                            }
                                            object.put("clientIdList", clArray);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // An upload is recorded only when an observer is set, so
                                    // onReceiveFile finds no stored target for uploads started
                                    // without one.
                                    uploadsInProgress.add(object);
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onUploadCancelled(JSONObject object) {
                    mEnxUtilityManager.d("onUploadCancelled", object.toString());
                    if (mEnxFileShareObserver != null) {
                        // Clearing the list and setting the cancel-all flag happen only when an
                        // observer is set.
                        if (object.optString("description").equalsIgnoreCase("Cancelled all uploads")) {
                            uploadsInProgress.clear();
                            isAllUploadCancelled = true;
                        } else removeFromUploadList(object);
                        mEnxFileShareObserver.onFileUploadCancelled(object);
                    }
                }
            });
        }
    }

    //pingBack(Hit to keep client usage alive)
    public void pingBack(EnxFaceXObserver observer) {
        // The observer is stored even when the room is not connected.
        this.mEnxFaceXObserver = observer;
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
        } else {
            // When connected but without a signaling instance, the call is silently dropped.
            if (enxSignaling != null) {
                enxSignaling.pingBack();
            }
        }
    }

    //FACE-X end_point
    //The function creates a client usage event for the ongoing real-time session.
    public void startClientUsage(JSONObject fxObject) {
        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
        } else {
            if (enxSignaling != null) {
                enxSignaling.startClientUsage(fxObject);
            }
        }
    }

    //FACE-X end_point
    //The function ends client usage event for an ongoing session.
    public void stopClientUsage(JSONObject stObject) {

        if (!isConnected()) {
            reportEventError("Room is not connected", 5086, "End-Point application is not connected to a Room");
        } else {
            if (enxSignaling != null) {
                enxSignaling.stopClientUsage(stObject);
            }
        }
    }

    private void initVad() {


        // At a 16 kHz sample rate, a 160-sample frame is 10 ms of audio.
        config = EnxVadConfig.newBuilder()
                .setSampleRate(DEFAULT_SAMPLE_RATE)
                .setFrameSize(DEFAULT_FRAME_SIZE)
                .setMode(DEFAULT_MODE)
                .setSilenceDurationMillis(DEFAULT_SILENCE_DURATION)
                .setVoiceDurationMillis(DEFAULT_VOICE_DURATION)
                .build();

        recorder = new EnxVoiceRecorder(new EnxVoiceRecorder.Listener() {

            @Override
            public void onSpeechDetected() {
                // Any speech detection clears the noise back-off, so noise notifications start
                // again from the 500 step.
                noiseDetectedCount = 0;
                resultForNoiseDedector = 1;
                exponentForNoiseDedector = 2;
                if(publishedStream!=null) {
                    // Speech is counted only while the published stream reports active audio, and
                    // only when an observer is set at run time.
                    if (publishedStream.isAudioActive()) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("result", 0);
                            object.put("msg", "Audio is muted, Please unmute");

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEnxVadObserver != null) {

                                        // The counters are incremented here on the UI thread, but
                                        // the resets above run on the recorder callback thread.
                                        speechDetectedCount++;

                                        // Notifications back off geometrically. With base 3 and
                                        // multiplier 70, the first one fires at count 70
                                        // (multiplier becomes 3), then at 210 (3*70), where the
                                        // cycle ends. The cycle then restarts with count 0 and
                                        // multiplier 3, so later notifications fall at 210 and 630
                                        // of each cycle.
                                        if (speechDetectedCount == (resultForSpeechDedector*70)) {

                                            // The multiplier grows by the base once per
                                            // notification. The exponent counts how many
                                            // notifications remain before the cycle resets.
                                            resultForSpeechDedector = resultForSpeechDedector = resultForSpeechDedector*baseforSpeech;
                                            exponentForSpeechDedector--;
                                            if (exponentForSpeechDedector == 0) {
                                                exponentForSpeechDedector = 2;
                                                speechDetectedCount = 0;
                                                // The restart value is 3, not 1, so the short
                                                // 70-detection first step happens only after a noise
                                                // detection has reset these fields.
                                                resultForSpeechDedector = 3;
                                            }
                                            mEnxVadObserver.onSpeechDetected(object);
                                        }

                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onNoiseDetected() {
                // Any noise detection clears the speech back-off, so speech notifications start
                // again from the 70 step.
                speechDetectedCount=0;
                resultForSpeechDedector = 1;
                exponentForSpeechDedector = 2;
                if(publishedStream!=null) {
                    // Noise is counted only while the published stream reports inactive audio.
                    if (!publishedStream.isAudioActive()) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("result", 0);
                            object.put("msg", "Too much Noise, Mute your audio");

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mEnxVadObserver != null) {
                                        noiseDetectedCount++;

                                        // The same back-off as for speech, with base 4 and
                                        // multiplier 500. The first notifications fall at 500 and
                                        // 2000. After the reset to 8, each cycle fires at 4000
                                        // (8*500) and 16000 (32*500).
                                        if (noiseDetectedCount == (resultForNoiseDedector*500)) {
                                            resultForNoiseDedector = resultForNoiseDedector = resultForNoiseDedector*baseforNoise;
                                            exponentForNoiseDedector--;
                                            if (exponentForNoiseDedector == 0) {
                                                exponentForNoiseDedector = 2;
                                                noiseDetectedCount = 0;
                                                // The restart value is 8, not the base 4, so later
                                                // cycles are spaced far wider than the first.
                                                resultForNoiseDedector = 8;
                                            }
                                            mEnxVadObserver.onNoiseDetected(object);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, config);
    }
    public void updateVadConfig(EnxVadConfig vadConfig){
        // This does nothing until initVad has created the recorder. The five settings are copied
        // into a fresh config.
        if(recorder!=null) {
            config = EnxVadConfig.newBuilder()
                    .setSampleRate(vadConfig.getSampleRate())
                    .setFrameSize(vadConfig.getFrameSize())
                    .setMode(vadConfig.getMode())
                    .setSilenceDurationMillis(vadConfig.getSilenceDurationMillis())
                    .setVoiceDurationMillis(vadConfig.getVoiceDurationMillis())
                    .build();
            recorder.updateConfig(config);
        }

    }

}
