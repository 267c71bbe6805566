/*
 * Stand-in for BottomDialogs (com.github.javiersantos:BottomDialogs), which no registry serves:
 * only the members this app calls. It is a platform alert dialog with the title and two buttons.
 */
package com.github.javiersantos.bottomdialogs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class BottomDialog {

    public interface ButtonCallback {
        void onClick(@NonNull BottomDialog dialog);
    }

    private final AlertDialog dialog;

    private BottomDialog(Builder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setCancelable(builder.cancelable);
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, (d, which) -> {
                if (builder.onPositive != null) {
                    builder.onPositive.onClick(this);
                }
            });
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, (d, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onClick(this);
                }
            });
        }
        dialog = alert.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private boolean cancelable = true;
        private ButtonCallback onPositive;
        private ButtonCallback onNegative;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder setNegativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * All three colour setters are ignored, so the buttons keep the platform alert's own
         * styling, unlike BottomDialogs, which tints the positive button's background and the
         * buttons' text with these colour resources.
         */
        public Builder setPositiveBackgroundColorResource(int color) {
            return this;
        }

        public Builder setPositiveTextColorResource(int color) {
            return this;
        }

        public Builder setNegativeTextColorResource(int color) {
            return this;
        }

        public Builder onPositive(@NonNull ButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(@NonNull ButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(this);
        }
    }
}
