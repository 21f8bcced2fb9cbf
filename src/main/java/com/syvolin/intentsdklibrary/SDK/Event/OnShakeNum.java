/*
 * Callback of EvenSDK.setOnShakeListener: called with true and the computed shake value when the
 * gyroscope reading passes the threshold.
 */
package com.syvolin.intentsdklibrary.SDK.Event;

public interface OnShakeNum {
    void onResult(boolean isShake, int num);
}
