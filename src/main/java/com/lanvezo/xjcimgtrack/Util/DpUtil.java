/*
 * Converts dp to pixels with the screen's real density.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.content.Context;

public class DpUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
