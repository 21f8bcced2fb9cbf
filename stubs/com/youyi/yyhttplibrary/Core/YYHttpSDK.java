/*
 * Stand-in for the maker's HTTP library (no registry serves it): init keeps the context, the
 * app's version and the device id that the maker's server calls would carry. That server is
 * not rebuilt, so no call leaves the machine.
 */
package com.youyi.yyhttplibrary.Core;

import android.content.Context;

public class YYHttpSDK {
    private static final YYHttpSDK ourInstance = new YYHttpSDK();

    private Context mContext;
    private int mVersion;
    private String mDeviceId;

    public static YYHttpSDK getInstance() {
        return ourInstance;
    }

    public void init(Context context, int version, String deviceId) {
        mContext = context;
        mVersion = version;
        mDeviceId = deviceId;
    }
}
