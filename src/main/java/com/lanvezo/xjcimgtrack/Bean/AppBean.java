/*
 * Element type of the app list that MyApp relays to LoopUtils.mOnAppListListener.
 */
package com.lanvezo.xjcimgtrack.Bean;

public class AppBean {
}
