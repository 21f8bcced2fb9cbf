/*
 * Ids and times: createID and createActionID give ids unique within the app (the current time in
 * milliseconds, one more than the last id when called again within the same millisecond), and
 * getCurrentTime the time as yyyy-MM-dd HH:mm:ss.
 */
package com.lanvezo.xjcimgtrack.Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static long mLastID;

    public static synchronized String createID() {
        mLastID = Math.max(System.currentTimeMillis(), mLastID + 1);
        return String.valueOf(mLastID);
    }

    /**
     * 动作ID
     */
    public static String createActionID() {
        return "action" + createID();
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
