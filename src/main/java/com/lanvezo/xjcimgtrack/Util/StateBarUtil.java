/*
 * Gives a view a top padding of the status bar's height, keeping its other paddings.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.content.Context;
import android.view.View;

public class StateBarUtil {

    public static void setPadding(Context context, View view) {
        int height = com.syvolin.intentsdklibrary.Utils.StateBarUtil.getStatusBarHeight(context);
        view.setPadding(view.getPaddingLeft(), height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
