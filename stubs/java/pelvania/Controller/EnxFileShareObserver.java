package pelvania.Controller;

import org.json.JSONObject;

/** Stand-in for the EnableX SDK's EnxFileShareObserver: the callbacks the room code invokes on it. */
public interface EnxFileShareObserver {
    void onFileAvailable(JSONObject jsonObject);
    void onFileDownloadCancelled(JSONObject jsonObject);
    void onFileDownloadFailed(JSONObject jsonObject);
    void onFileDownloaded(JSONObject jsonObject);
    void onFileUploadCancelled(JSONObject jsonObject);
    void onFileUploadFailed(JSONObject jsonObject);
    void onFileUploadStarted(JSONObject jsonObject);
    void onFileUploaded(JSONObject jsonObject);
    void onInitFileDownload(JSONObject jsonObject);
    void onInitFileUpload(JSONObject jsonObject);
}
