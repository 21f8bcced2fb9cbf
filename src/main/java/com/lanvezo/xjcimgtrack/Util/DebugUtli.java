/*
 * Tells whether the installed app is a debug build (its ApplicationInfo is debuggable).
 */
package com.lanvezo.xjcimgtrack.Util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class DebugUtli {

    public static boolean isDebugVersion(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
