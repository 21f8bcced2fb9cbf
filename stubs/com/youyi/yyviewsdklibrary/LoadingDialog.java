/*
 * Stand-in for the maker's view library (no registry serves it): a small loading dialog with a
 * spinning ProgressBar and an optional message. show replaces any dialog still open; hidden
 * dismisses it.
 */
package com.youyi.yyviewsdklibrary;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog {
    /**
     * Where the dialog sits; CENTER is the dialog's own place, the middle of the screen.
     */
    public enum DialogType {
        CENTER
    }

    private static Dialog mDialog;

    public static void show(Activity activity, DialogType type, boolean cancelable, String msg) {
        hidden();
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (24 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(msg)) {
            TextView textView = new TextView(activity);
            textView.setText(msg);
            layout.addView(textView);
        }
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public static void hidden() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
