/*
 * Stand-in for CFAlertDialog (com.crowdfire.cfalertdialog), which no registry serves: only the
 * members this app calls. It shows the header view in a plain platform dialog.
 */
package com.crowdfire.cfalertdialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public class CFAlertDialog extends AppCompatDialog {

    public enum CFAlertStyle {
        NOTIFICATION, ALERT, BOTTOM_SHEET
    }

    CFAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View headerView;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The style is ignored, so every dialog is a plain centred platform dialog, unlike
         * CFAlertDialog itself, which lays the dialog out as a notification, alert or bottom sheet
         * by this style.
         */
        public Builder setDialogStyle(CFAlertStyle style) {
            return this;
        }

        public Builder setHeaderView(View view) {
            headerView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CFAlertDialog show() {
            CFAlertDialog dialog = new CFAlertDialog(context);
            dialog.supportRequestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            if (headerView != null) {
                dialog.setContentView(headerView);
            }
            dialog.setCancelable(cancelable);
            dialog.show();
            return dialog;
        }
    }
}
