/*
 * Starts a screen of the app by its class.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void skipActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }
}
