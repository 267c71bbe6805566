/*
 * Fragment that hosts a WebView running a bundled HTML loader for pre-call diagnostics. The page
 * calls back through the "Android" JavaScript interface, whose methods forward results to the
 * PreCallTestListener and notify the FileShareChannel. The FileShareChannel hears
 * onFragmentAvailable when a page load finishes and onFragmentDestroyed after a finished
 * diagnosis. Both listeners must be set before the page loads, and performPreCallTest only works
 * once onActivityCreated has configured the WebView. One instance is shared through a static
 * field: newInstance reuses it, and removeFragment detaches it and clears the field.
 */
package pelvania.Controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.enablex.pelvania.R;

import org.json.JSONObject;

public class EnxWebRtcTroubleShooter extends Fragment {

    private PreCallTestListener mPreCallTestListener;
    private FileShareChannel mFileListener;
    /**
     * Process-wide shared instance; it stays non-null until removeFragment clears it.
     */
    public static EnxWebRtcTroubleShooter enxWebRtcTroubleShooter;
    /**
     * Null until onCreateView runs, so anything touching it before then throws.
     */
    public WebView webView;
    private EnxTroubleShooterObserver mEnxTroubleShooterObserver;

    public void setPreCallTestListener(PreCallTestListener mPreCallTestListener) {
        this.mPreCallTestListener = mPreCallTestListener;
    }

    /**
     * Returns the existing instance while the static field is set, so a fresh fragment is built
     * only after removeFragment has cleared it.
     */
    public static EnxWebRtcTroubleShooter newInstance() {
        if (enxWebRtcTroubleShooter == null) {
            enxWebRtcTroubleShooter = new EnxWebRtcTroubleShooter();
        }
        return enxWebRtcTroubleShooter;
    }

    @Override
    public void onAttach(@NonNull Context context) {

        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.enx_troubleshooter_fragment, container, false);
        webView = (WebView) mainView.findViewById(R.id.webView);
        return mainView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // "Android" is the global name the loaded page uses to reach WebInterface.
        webView.addJavascriptInterface(new WebInterface(getActivity()), "Android");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString("Enablex");
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowContentAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new EnxWebRtcTroubleShooter.CustomWebViewClient(getActivity()));
        webView.setWebChromeClient(new EnxWebRtcTroubleShooter.MyWebChromeClient(getActivity()));
        if (Build.VERSION.SDK_INT >= 19) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.loadUrl("file:///android_asset/enx_rtc_loader.html");
    }

    /**
     * Keeps all navigation inside the app's bundled assets.
     */
    public class CustomWebViewClient extends WebViewClient {


        Context mcontext;

        public CustomWebViewClient(Context context) {
            this.mcontext = context;
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Runs for each finished page load, including asset navigations made through loadUrl,
            // so the listener may hear it more than once. mFileListener must be set before the
            // first load completes, because this call has no exception guard.
            mFileListener.onFragmentAvailable();


        }


        /**
         * Both overloads return true, so the WebView never navigates by itself; the target is
         * handed to loadUrl, which loads it only if it is a bundled asset.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            loadUrl(url);
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri url = request.getUrl();
            loadUrl(url.toString());
            return true;
        }
    }

    private void loadUrl(String url) {
        if (url != null && url.startsWith("file:///android_asset/")) {
            webView.loadUrl(url);
        }
    }


    public class MyWebChromeClient extends WebChromeClient {

        Context mcontext;

        public MyWebChromeClient(Context context) {
            this.mcontext = context;
        }

        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            // The decision is posted to the UI thread, so the fragment must still be attached when
            // the request arrives, or getActivity returns null.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the bundled loader page (a file:// origin) gets the camera and
                    // microphone; a request from any other origin is refused.
                    if ("file".equals(request.getOrigin().getScheme())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            });
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Page console output is sent to logcat under the ConsoleMessage tag; the default
            // handling still runs afterwards.
            Log.d("ConsoleMessage", "" + consoleMessage.message().toString());
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * Methods the loaded page calls by name. Each wraps its work in try/catch, so a missing
     * listener or bad JSON is logged instead of thrown back into the page.
     */
    public class WebInterface {
        Context mcontext;

        public WebInterface(Context mcontext) {
            this.mcontext = mcontext;
        }

        @JavascriptInterface
        public void showToast(String message) {
            try {
                Toast.makeText(mcontext, message, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // If showing the toast throws, a second toast with the exception message is
                // attempted; that second call is not guarded.
                Toast.makeText(mcontext, e.getMessage(), Toast.LENGTH_LONG).show();
            }

        }

        @JavascriptInterface
        public void onClientDiagnosisFailed(String message) {
            try {
                mPreCallTestListener.onClientDiagnosisFailed(message);
            } catch (Exception e) {
                Log.e("Exception", "onClientDiagnosisFailed: " + e.getMessage(), e);
            }

        }

        @JavascriptInterface
        public void onClientDiagnosisStopped(String message) {
            try {
                mPreCallTestListener.onClientDiagnosisStopped(message);
            } catch (Exception e) {
                Log.e("Exception", "========================================= " + e.getMessage());
            }

        }

        @JavascriptInterface
        public void onClientDiagnosisFinished(String message) {
            try {
                mPreCallTestListener.onClientDiagnosisFinished(new JSONObject(message));
            } catch (Exception e) {
                Log.e("Exception", "onClientDiagnosisFinished: " + e.getMessage(), e);
            }
            try {
                mFileListener.onFragmentDestroyed();
            } catch (Exception e) {
                Log.e("Exception", "onFragmentDestroyed: " + e.getMessage(), e);
            }
        }

        @JavascriptInterface
        public void onClientDiagnosisStatus(String message) {
            // message must be a JSON object string; a parse failure is caught and logged, and the
            // listener is not called.
            try {
                Log.d("Status ================", message);
                mPreCallTestListener.onClientDiagnosisStatus(new JSONObject(message));
            } catch (Exception e) {
                Log.e("Exception", "onClientDiagnosisStatus: " + e.getMessage(), e);
            }
        }

    }

    /**
     * Lets the host learn when the loader page is ready and when a finished diagnosis means the
     * fragment can be let go.
     */
    public interface FileShareChannel {
        void onFragmentAvailable();

        void onFragmentDestroyed();
    }

    /**
     * Missing keys fall back to optString's empty string and optBoolean's false. The "stop" value
     * is passed as the third argument. Example: testNames "mic,camera" with nothing else set
     * becomes performPreTestCall("mic,camera","",false,"",""). Any exception, including webView
     * still being null, is swallowed, so a failed call gives no signal.
     */
    protected void performPreCallTest(JSONObject preCallTestJson) {
        try {

            String requiredTestsCsv = preCallTestJson.optString("testNames");
            String regionInput = preCallTestJson.optString("regionId");
            boolean startTest = preCallTestJson.optBoolean("stop");
            String audioDeviceId = preCallTestJson.optString("audioDeviceId");
            String videoDeviceId = preCallTestJson.optString("videoDeviceId");

            // values are quoted as JS string literals so they cannot break out of the call
            webView.loadUrl("javascript:performPreTestCall(" + JSONObject.quote(requiredTestsCsv) + "," + JSONObject.quote(regionInput) + "," + startTest + "," + JSONObject.quote(audioDeviceId) + "," + JSONObject.quote(videoDeviceId) + ")");
        } catch (Exception e) {
        }
    }

    /**
     * Must be called before the loader page finishes loading, since onPageFinished calls this
     * listener directly.
     */
    protected void setFileListener(FileShareChannel mFileListener) {
        this.mFileListener = mFileListener;
    }

    /**
     * Has the same four signatures as EnxTroubleShooterObserver, so one class can implement both.
     */
    public interface PreCallTestListener {
        void onClientDiagnosisFailed(String message);

        void onClientDiagnosisStopped(String message);

        void onClientDiagnosisFinished(JSONObject message);

        void onClientDiagnosisStatus(JSONObject message);

    }

    /**
     * Removes the static shared instance, not necessarily this one, using commitAllowingStateLoss
     * so the removal still commits after the host has saved its state. The static field is then
     * cleared so newInstance builds a fresh fragment. If there is no FragmentManager, nothing is
     * removed and the static field stays set.
     */
    protected void removeFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (EnxWebRtcTroubleShooter.enxWebRtcTroubleShooter != null) {
                fragmentTransaction.remove(EnxWebRtcTroubleShooter.enxWebRtcTroubleShooter);
                fragmentTransaction.commitAllowingStateLoss();
                EnxWebRtcTroubleShooter.enxWebRtcTroubleShooter = null;
            }
        }
    }

}
