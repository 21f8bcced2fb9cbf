/*
 * Permission check used by the home tip and the permission screen: whether this app may draw
 * overlay windows (floats). Before Android 6 the manifest permission is granted at install.
 */
package com.syvolin.intentsdklibrary;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class CheckUtil {

    public static boolean checkOp(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
