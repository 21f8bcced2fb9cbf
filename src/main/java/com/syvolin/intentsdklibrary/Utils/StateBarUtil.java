/*
 * Height of the system status bar in pixels, read from the framework dimension; MyApp shifts
 * gesture paths up by it before drawing them in a float.
 */
package com.syvolin.intentsdklibrary.Utils;

import android.content.Context;

public class StateBarUtil {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
