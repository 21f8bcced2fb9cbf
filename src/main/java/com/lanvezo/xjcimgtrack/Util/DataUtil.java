/*
 * The app's settings in SharedPreferences (file DataUtil_1, as FloatEnum's float positions), one
 * getter and setter per key. The defaults are those the settings reset restores: delay 1 s, run
 * tip 1, float point 50, pause-on-call and click animation on, lock stop, hide float and
 * close-all-vibrate off; the first-launch flag stays true until it is cleared.
 */
package com.lanvezo.xjcimgtrack.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvezo.xjcimgtrack.AD.MyApp;

import java.util.HashMap;
import java.util.Map;

public class DataUtil {

    /**
     * Every getter and setter reaches the file through this helper; FloatEnum's float positions
     * share the same file, so a key of the same name written there would overwrite one of these.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
    }

    private static void putInt(Context context, String key, int value) {
        // commit writes to disk synchronously before returning, so the value is stored before the
        // next line runs, at the cost of blocking the calling thread for that write.
        sp(context).edit().putInt(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).commit();
    }

    //首次启动
    public static boolean getFisrtData(Context context) {
        // The default true makes a fresh install report a first launch; changing the key string
        // would lose the value stored under it.
        return sp(context).getBoolean("FisrtData", true);
    }

    public static void setFisrtData(Context context, boolean value) {
        putBoolean(context, "FisrtData", value);
    }

    //暂停面板位置
    public static int getPauseLayoutX(Context context) {
        return sp(context).getInt("PauseLayoutX", 0);
    }

    public static void setPauseLayoutX(Context context, int value) {
        putInt(context, "PauseLayoutX", value);
    }

    public static int getPauseLayoutY(Context context) {
        return sp(context).getInt("PauseLayoutY", 0);
    }

    public static void setPauseLayoutY(Context context, int value) {
        putInt(context, "PauseLayoutY", value);
    }

    //默认延时(秒)
    public static int getNormalDelayTime(Context context) {
        // In seconds: AutoThread multiplies it by 1000 before sleeping, so the default 1 waits
        // 1000 ms between searches for an image not yet on screen, and 0 searches again with no
        // pause.
        return sp(context).getInt("NormalDelayTime", 1);
    }

    public static void setNormalDelayTime(Context context, int value) {
        putInt(context, "NormalDelayTime", value);
    }

    //运行提示：1悬浮窗 2Toast 3不提示
    public static int getRunTip(Context context) {
        // The value is stored and returned as given; nothing here checks that it is 1, 2 or 3.
        return sp(context).getInt("RunTip", 1);
    }

    public static void setRunTip(Context context, int value) {
        putInt(context, "RunTip", value);
    }

    //瞄准浮窗大小
    public static int getFloatPoint(Context context) {
        return sp(context).getInt("FloatPoint", 50);
    }

    public static void setFloatPoint(Context context, int value) {
        putInt(context, "FloatPoint", value);
    }

    //隐藏浮窗
    public static boolean getHideFloat(Context context) {
        // AutoThread reads this before every frame it takes, so a change takes effect at the next
        // search of a running automation.
        return sp(context).getBoolean("HideFloat", false);
    }

    public static void setHideFloat(Context context, boolean value) {
        putBoolean(context, "HideFloat", value);
    }

    //锁屏停止
    public static boolean getLockStop(Context context) {
        return sp(context).getBoolean("LockStop", false);
    }

    public static void setLockStop(Context context, boolean value) {
        putBoolean(context, "LockStop", value);
    }

    //来电暂停
    public static boolean getPauseCall(Context context) {
        // AutoThread reads this once when a run starts, so switching it mid-run changes nothing
        // until the next run.
        return sp(context).getBoolean("PauseCall", true);
    }

    public static void setPauseCall(Context context, boolean value) {
        putBoolean(context, "PauseCall", value);
    }

    //点击动画
    public static boolean getClickView(Context context) {
        return sp(context).getBoolean("ClickView", true);
    }

    public static void setClickView(Context context, boolean value) {
        putBoolean(context, "ClickView", value);
    }

    //关闭所有震动
    public static boolean getCloseAllVibrate(Context context) {
        return sp(context).getBoolean("CloseAllVibrate", false);
    }

    public static void setCloseAllVibrate(Context context, boolean value) {
        putBoolean(context, "CloseAllVibrate", value);
    }

    /**
     * The stored notification-text automation map, empty when none.
     */
    public static Map<String, String> getNoticTextAutoList() {
        return getMap("NoticTextAutoList");
    }

    /**
     * The stored screen-text automation map, empty when none.
     */
    public static Map<String, String> getScreenTextAutoList() {
        return getMap("ScreenTextAutoList");
    }

    private static Map<String, String> getMap(String key) {
        // Uses MyApp's context rather than a passed one, so MyApp must have its context before the
        // first call.
        String json = sp(MyApp.getContext()).getString(key, null);
        // A missing key gives a new empty HashMap, so callers can iterate without a null check.
        if (json == null) {
            return new HashMap<>();
        }
        // The anonymous TypeToken subclass keeps the generic Map<String, String> type for Gson;
        // text that is not valid JSON makes fromJson throw a JsonSyntaxException.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }
}
