package pelvania.Controller;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * Stand-in for the EnableX SDK's file-share fragment. The video consultation never shares files
 * and the SDK's file service can't be had, so it only keeps its listeners and does no transfer.
 */
public class EnxFileShare extends Fragment {

    public interface FileShareChannel {
        void onFragmentAvailable();

        void onFragmentDestroyed();
    }

    public interface FileUploadListener {
        void onReceiveFile(String file);

        void onUploadFailed(String error);

        void onUploadStart(JSONObject jsonObject);

        void onUploadCancelled(JSONObject jsonObject);
    }

    public interface FileDownloadListener {
        void onDownloadCompleted(String file, int id);

        void onDownloadFailed(JSONObject jsonObject);

        void onDownloadStarted(JSONObject jsonObject);

        void onDownloadCancelled(JSONObject jsonObject);
    }

    public static EnxFileShare enxFileShare;
    private FileShareChannel channel;

    public static EnxFileShare newInstance(String token, JSONObject fileObject) {
        enxFileShare = new EnxFileShare();
        return enxFileShare;
    }

    public void setFileListener(FileShareChannel channel) {
        this.channel = channel;
    }

    public void setUploadListener(FileUploadListener listener) {
    }

    public void setDownloadListener(FileDownloadListener listener) {
    }

    public void uploadFile() {
    }

    public void downloadFile(JSONObject file, boolean save) {
    }

    public void cancelUpload(boolean all, int id) {
    }

    public void cancelDownload(boolean all, int id) {
    }

    public void removeFragment() {
        enxFileShare = null;
        if (channel != null) channel.onFragmentDestroyed();
    }
}
