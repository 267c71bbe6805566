package pelvania.Controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the EnableX SDK's facial-expression fragment: a WebView that reports through the
 * room code's EnxWebAppInterface. The SDK's face-analysis page is not part of this tree, so it
 * loads no page.
 */
public class EnxFacialExpression extends Fragment {

    private EnxFacialExpressionObserver observer;
    private EnxRoom room;

    public static EnxFacialExpression newInstance() {
        return new EnxFacialExpression();
    }

    public void setEnxFacialExpressionObserver(EnxFacialExpressionObserver observer, EnxRoom room) {
        this.observer = observer;
        this.room = room;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new EnxWebAppInterface(requireContext(), observer, room), "Android");
        return webView;
    }

    public void removeFragment() {
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
