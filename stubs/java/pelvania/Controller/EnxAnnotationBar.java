package pelvania.Controller;

import android.app.Activity;
import android.widget.Button;
import android.widget.FrameLayout;

/** Stand-in for the EnableX SDK's annotation bar: a bar with one button that closes the annotation. */
public class EnxAnnotationBar extends FrameLayout {

    public interface ScreenSharingBarListener {
        void onClose();
    }

    public EnxAnnotationBar(Activity activity, ScreenSharingBarListener listener) {
        super(activity);
        Button close = new Button(activity);
        close.setText(android.R.string.cancel);
        close.setOnClickListener(v -> listener.onClose());
        addView(close);
    }
}
