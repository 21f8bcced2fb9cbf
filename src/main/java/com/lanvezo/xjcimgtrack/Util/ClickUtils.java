/*
 * Touch feedback: a short vibration, skipped when the close-all-vibrate setting is on.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.content.Context;
import android.os.Vibrator;

public class ClickUtils {

    public static void onlyVibrate(Context context) {
        if (DataUtil.getCloseAllVibrate(context)) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(30);
    }

    /**
     * 点击反馈，用Application的context震动
     */
    public static void Click(Context context) {
        onlyVibrate(context.getApplicationContext());
    }
}
