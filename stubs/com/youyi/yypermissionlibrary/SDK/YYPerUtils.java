/*
 * Stand-in for the maker's permission library (no registry serves it): permission checks and
 * requests over Android's own APIs. The overlay permission (Settings.canDrawOverlays) answers
 * both hasOp and hasBgOp, and openOp opens this app's overlay settings screen. Storage means
 * READ/WRITE_EXTERNAL_STORAGE and camera means CAMERA; sd, sdThree and cameraThree answer true
 * at once when granted, else toast the purpose text, ask for the runtime permission through a
 * headless Fragment of the given Activity and hand its outcome to the listener.
 */
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.Locale;

public class YYPerUtils {
    private static final String[] SD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private static Context mContext;

    public static void initContext(Context context) {
        mContext = context;
    }

    /**
     * 手机厂商，小写，例如 xiaomi
     */
    public static String getPhoneCompany() {
        return Build.MANUFACTURER.toLowerCase(Locale.ROOT);
    }

    /**
     * 悬浮窗权限（6.0 以下安装时即已授予）
     */
    public static boolean hasOp() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(mContext);
    }

    public static void openOp() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + mContext.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * 后台弹窗：这里就是悬浮窗权限
     */
    public static boolean hasBgOp() {
        return hasOp();
    }

    public static boolean hasSD() {
        return has(SD);
    }

    public static boolean hasCamera() {
        return has(CAMERA);
    }

    public static void sd(FragmentActivity activity, String purpose, OnPerListener listener) {
        request(activity, purpose, SD, listener);
    }

    public static void sdThree(FragmentActivity activity, String purpose, OnPerListener listener) {
        request(activity, purpose, SD, listener);
    }

    public static void cameraThree(FragmentActivity activity, String purpose, OnPerListener listener) {
        request(activity, purpose, CAMERA, listener);
    }

    private static boolean has(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void request(FragmentActivity activity, String purpose, String[] permissions, OnPerListener listener) {
        if (has(permissions)) {
            listener.result(true, "已授权");
            return;
        }
        ToastUtil.info(purpose);
        PerFragment fragment = new PerFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("permissions", permissions);
        fragment.setArguments(bundle);
        fragment.mListener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    /**
     * Headless Fragment that asks for the permissions once it is created and removes itself when
     * the answer comes. It is retained, so the listener outlives a rotation of the Activity.
     */
    public static class PerFragment extends Fragment {
        private OnPerListener mListener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            requestPermissions(getArguments().getStringArray("permissions"), 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            mListener.result(granted, granted ? "授权成功" : "权限被拒绝");
        }
    }
}
