/*
 * Entry point for actions done through the accessibility service (ActionAsService): checkAs tells
 * whether the user has enabled the service in the system settings, and clickXY taps a screen
 * point with a dispatched gesture and posts ClickViewBean for the click animation.
 */
package com.syvolin.intentsdklibrary.SDK.Action;

import android.accessibilityservice.GestureDescription;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Path;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.syvolin.intentsdklibrary.ClickViewBean;

import org.greenrobot.eventbus.EventBus;

public class ActionAsSDK {
    private static final ActionAsSDK ourInstance = new ActionAsSDK();
    /**
     * 点击手势的按下时长（毫秒）
     */
    private static final int CLICK_DURATION = 50;

    public static ActionAsSDK getInstance() {
        return ourInstance;
    }

    /**
     * True only when accessibility is on and this app's service is among the enabled ones
     * (entries are "package/class" separated by ':').
     */
    public boolean checkAs(Context context) {
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        ComponentName me = new ComponentName(context, ActionAsService.class);
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String service : splitter) {
            if (me.equals(ComponentName.unflattenFromString(service))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called before each run. Nothing needs preparing here: every action looks up the running
     * service (ActionAsService.mService) when it runs, so a service that reconnected since is used.
     */
    public void init(Context context) {
    }

    /**
     * Taps x,y (screen pixels) with a short one-finger gesture. False when the service is not
     * running (gestures need Android 7) or the gesture could not be dispatched.
     */
    public boolean clickXY(int x, int y) {
        ActionAsService service = ActionAsService.mService;
        if (service == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        Path path = new Path();
        path.moveTo(x, y);
        GestureDescription gesture = new GestureDescription.Builder()
                .addStroke(new GestureDescription.StrokeDescription(path, 0, CLICK_DURATION))
                .build();
        boolean isClick = service.dispatchGesture(gesture, null, null);
        if (isClick) {
            EventBus.getDefault().post(new ClickViewBean(x, y));
        }
        return isClick;
    }
}
