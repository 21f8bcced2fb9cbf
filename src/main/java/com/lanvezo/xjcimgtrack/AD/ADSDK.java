/*
 * Stand-in for the ad SDK: no ads are built into this app. init only logs, showADWith24HourCheck
 * shows nothing and lets the caller go ahead, and mIsGDT is false because there is no ad network.
 * isNetworkConnected is real. HOST, the site of /server.html and /private.html, comes from the
 * system property xjc.host and points at this machine by default.
 */
package com.lanvezo.xjcimgtrack.AD;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanvezo.xjcimgtrack.Util.LogUtil;

public class ADSDK {
    private static final String TAG = "ADSDK";
    private static final ADSDK ourInstance = new ADSDK();

    /**
     * 没有广告平台，始终为false
     */
    public static boolean mIsGDT = false;
    public static String HOST = System.getProperty("xjc.host", "http://127.0.0.1");
    /**
     * 应用的版本号(versionCode)，交给YYHttpSDK.init
     */
    public static int nowCheckVersion = 1;

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    public void init(Context context) {
        LogUtil.d(TAG, "无广告平台，不做初始化");
    }

    /**
     * True when the active network is connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 不展示广告，直接放行
     */
    public void showADWith24HourCheck(Context context, OnADActionListener listener) {
        listener.onActionExecute(true);
    }

    public interface OnADActionListener {
        void onActionExecute(boolean isOK);
    }
}
