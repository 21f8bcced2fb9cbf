/*
 * Debug logging through android.util.Log.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.util.Log;

public class LogUtil {

    /**
     * Passes tag and message to Log.d unchanged, at debug level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
