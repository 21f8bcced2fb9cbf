/*
 * The app's dialogs, built in code: a confirm dialog, a one-field edit dialog, a bottom menu, and
 * a Dialog made from a layout (createDailog / createSysDailog, shown at once). With a context that
 * is not an Activity (the Application) the dialog's window is a system overlay, which needs the
 * draw-over-other-apps permission.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class LayoutDialogUtil {
    /**
     * Eager singleton: edit and buttomMenuDialog are instance methods reached through getInstance,
     * while the other builders are static.
     */
    private static final LayoutDialogUtil ourInstance = new LayoutDialogUtil();

    public static LayoutDialogUtil getInstance() {
        return ourInstance;
    }

    private LayoutDialogUtil() {
    }

    /**
     * Shows the dialog; outside an Activity as a system overlay window.
     */
    private static void show(Context context, Dialog dialog) {
        // An Activity context gets an ordinary app window; any other context has no window token,
        // so without the overlay type show() would throw a BadTokenException.
        if (!(context instanceof Activity)) {
            setSysWindow(dialog);
        }
        dialog.show();
    }

    //系统级弹框，须在show之前设置
    private static void setSysWindow(Dialog dialog) {
        // From Android 8.0 (API 26) apps must use TYPE_APPLICATION_OVERLAY, since
        // TYPE_SYSTEM_ALERT is refused there; older versions lack the newer constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }

    /**
     * 确认弹框：cancelable 可按返回键/点外部关闭，showCancel 显示取消按钮，centerMsg 内容居中(分步说明时靠左)。
     * The listener gets true for the sure button and false for the cancel button.
     */
    public static void showSureDialog(Context context, boolean cancelable, String title, String msg, boolean showCancel, boolean centerMsg,
                                      String cancelText, String sureText, final OnResultClickListener listener) {
        TextView msgView = new TextView(context);
        // 20 dp in pixels, e.g. at density 3.0: 20 * 3 + 0.5 = 60.5, cut to 60 px; the bottom
        // padding stays 0 because the buttons follow.
        int pad = DpUtil.dip2px(context, 20);
        msgView.setPadding(pad, pad, pad, 0);
        msgView.setText(msg);
        msgView.setGravity(centerMsg ? Gravity.CENTER : Gravity.START);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(msgView)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener must not be null, as both buttons call it; closing by back
                        // key or outside tap (when cancelable) calls no listener, so the caller
                        // then gets no result at all.
                        listener.result(true);
                    }
                });
        // Without a cancel button and with cancelable false, the sure button is the only way to
        // close the dialog.
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        show(context, builder.create());
    }

    /**
     * One-field edit dialog; on sure the method gets the text.
     */
    public void edit(Context context, int inputType, String title, String hint, String value, final EditMethod method) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        editText.setHint(hint);
        editText.setText(value);
        // Puts the cursor after the prefilled value so typing appends to it.
        editText.setSelection(editText.length());
        // The cancel button's null listener only closes the dialog; method is not called then.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text goes out as typed, with no trim or empty check, so the
                        // EditMethod must handle an empty string or a value of the wrong form.
                        method.edit(editText.getText().toString());
                    }
                }).create();
        show(context, dialog);
    }

    /**
     * 底部菜单：每行图标+文字，点击后关闭并回调行号；showCancel 时末尾加一行“取消”。
     */
    public void buttomMenuDialog(Context context, List<MenuBean> menuBeans, final OnMenuClickListener listener, boolean showCancel) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuBeans.size(); i++) {
            // A final copy of i lets the anonymous listener keep its own row's index, e.g. the
            // third row reports 2.
            final int index = i;
            TextView row = menuRow(context, menuBeans.get(i).mName, menuBeans.get(i).mDrawable);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the listener runs, so the listener starts with this
                    // menu already gone.
                    dialog.dismiss();
                    listener.click(index);
                }
            });
            layout.addView(row);
        }
        if (showCancel) {
            // A drawable id of 0 gives the row no icon; this row is not counted among the reported
            // positions and calls no listener.
            TextView cancel = menuRow(context, "取消", 0);
            cancel.setGravity(Gravity.CENTER);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            layout.addView(cancel);
        }
        dialog.setContentView(layout);
        // Bottom gravity with a MATCH_PARENT width makes the window a full-width sheet at the foot
        // of the screen; both are set after setContentView.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        show(context, dialog);
    }

    private TextView menuRow(Context context, String name, int drawable) {
        TextView row = new TextView(context);
        int pad = DpUtil.dip2px(context, 15);
        row.setPadding(pad, pad, pad, pad);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(16);
        row.setText(name);
        // Only a left icon is set; 0 in the other places leaves them empty.
        row.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        row.setCompoundDrawablePadding(pad);
        return row;
    }

    /**
     * A dialog with the layout as its content, shown at once.
     */
    public static Dialog createDailog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /**
     * As createDailog, but as a system overlay window, for a context that is not an Activity.
     */
    public static Dialog createSysDailog(Context context, int layout) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // The window type has to be set before show(), as the ordinary path in show() also does.
        setSysWindow(dialog);
        dialog.show();
        return dialog;
    }

    public static class MenuBean {
        private int mDrawable;
        private String mName;
        private String mTag;

        public MenuBean(int drawable, String name, String tag) {
            mDrawable = drawable;
            mName = name;
            mTag = tag;
        }
    }

    public interface OnResultClickListener {
        void result(boolean isSure);
    }

    public interface EditMethod {
        void edit(String text);
    }

    /**
     * Hands back a delay with a unit flag; AutoThread treats an action's delay as milliseconds
     * when its msUnit flag is true and as seconds when it is false.
     */
    public interface EditDelayMethod {
        void edit(int delayTime, boolean isMsUnit);
    }

    public interface OnMenuClickListener {
        void click(int position);
    }
}
