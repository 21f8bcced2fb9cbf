/*
 * Plain system actions that need no accessibility: opening the accessibility, overlay-permission
 * and app-details settings screens (from any Context, so in a new task), turning the screen on
 * for a run, copying text to the clipboard and telling the screen orientation.
 */
package com.syvolin.intentsdklibrary.SDK.Action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

public class ActionNormalSDK {
    private static final ActionNormalSDK ourInstance = new ActionNormalSDK();
    /**
     * 亮屏保持时长（毫秒），到时自动释放
     */
    private static final long WAKE_TIME = 10 * 1000;

    public static ActionNormalSDK getInstance() {
        return ourInstance;
    }

    /**
     * 打开无障碍设置
     */
    public void gotoAsSetting(Context context) {
        startSetting(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    public void gotoAssibilityPermissionSetting(Context context) {
        gotoAsSetting(context);
    }

    /**
     * 打开本应用的悬浮窗权限设置（只在Android 6以上才需要授权）
     */
    public void gotoFloatPermissionSetting(Context context) {
        startSetting(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
    }

    /**
     * 打开本应用的详情设置
     */
    public void gotoSelfSetting(Context context) {
        startSetting(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    private void startSetting(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Turns the screen on (bright) with a wake lock that releases itself after WAKE_TIME.
     */
    @SuppressWarnings("deprecation")
    public void wakeUp(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ActionNormalSDK:wakeUp");
        wakeLock.acquire(WAKE_TIME);
    }

    public boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 复制文字到剪贴板
     */
    public void setCopyText(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
