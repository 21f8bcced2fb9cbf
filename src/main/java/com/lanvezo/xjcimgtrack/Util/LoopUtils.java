/*
 * Holds the listener that MyApp hands each posted app list to.
 */
package com.lanvezo.xjcimgtrack.Util;

import com.lanvezo.xjcimgtrack.Bean.AppBean;

import java.util.List;

public class LoopUtils {
    public static OnAppListListener mOnAppListListener;

    public interface OnAppListListener {
        void result(List<AppBean> list);
    }
}
