/*
 * Reads the current state of system switches for EvenSDK's broadcast receivers: airplane mode
 * and the GPS location provider.
 */
package com.syvolin.intentsdklibrary.SDK.Search;

import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

public class SearchSDK {
    private static final SearchSDK ourInstance = new SearchSDK();

    public static SearchSDK getInstance() {
        return ourInstance;
    }

    /**
     * 飞行模式是否打开
     */
    public boolean getFlyState(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /**
     * GPS是否打开
     */
    public boolean getGPSState(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
