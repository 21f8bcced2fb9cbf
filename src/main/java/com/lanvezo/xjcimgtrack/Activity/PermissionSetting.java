/*
 * Permission status screen in which each MyPerssionView row shows the state of the accessibility
 * service, the overlay window, background popups, storage or the camera. onResume re-checks every
 * permission each time the screen comes into view, so returning from a system settings page
 * refreshes the rows. A tap acts only in one state. The accessibility, overlay and background rows
 * jump to the matching system settings when shown as NO. The storage and camera rows request the
 * permission at runtime in the NORMAL state and update their label when it is granted.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.View.MyPerssionView;
import com.syvolin.intentsdklibrary.CheckUtil;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class PermissionSetting extends AppCompatActivity {

    MyPerssionView mIdPerAs;
    MyPerssionView mIdPerFloat;
    MyPerssionView mIdPerHou;
    MyPerssionView mIdPerSd;
    TitleBarView mIdTitleBar;
    MyPerssionView mIdPerCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_permission);
        initView();
        // Back closes the screen; title and menu clicks do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });

        setClick();
    }


    private void setClick() {
        //无障碍
        mIdPerAs.setOnItemClickListener(new MyPerssionView.onItemClickListener() {
            @Override
            public void onItemClick(MyPerssionView.ShowType showType) {
                // Only the NO state opens settings, so a row already shown as YES does nothing
                // when tapped.
                if (showType == MyPerssionView.ShowType.NO) {
                    ActionNormalSDK.getInstance().gotoAsSetting(MyApp.getContext());
                }
            }
        });
        //浮窗
        mIdPerFloat.setOnItemClickListener(new MyPerssionView.onItemClickListener() {
            @Override
            public void onItemClick(MyPerssionView.ShowType showType) {
                if (showType == MyPerssionView.ShowType.NO) {
                    ActionNormalSDK.getInstance().gotoFloatPermissionSetting(MyApp.getContext());
                }
            }
        });
        //后台弹窗
        mIdPerHou.setOnItemClickListener(new MyPerssionView.onItemClickListener() {
            @Override
            public void onItemClick(MyPerssionView.ShowType showType) {
                if (showType == MyPerssionView.ShowType.NO) {
                    // The background popup permission is reached through the app's own settings
                    // page, via gotoSelfSetting.
                    ActionNormalSDK.getInstance().gotoSelfSetting(MyApp.getContext());
                }
            }
        });
        //存储权限
        mIdPerSd.setOnItemClickListener(new MyPerssionView.onItemClickListener() {
            @Override
            public void onItemClick(MyPerssionView.ShowType showType) {
                // Storage and camera rows react to the NORMAL state instead of NO, and request the
                // permission in place rather than leaving the screen.
                if (showType == MyPerssionView.ShowType.NORMAL) {
                    YYPerUtils.sdThree(PermissionSetting.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                        @Override
                        public void result(boolean isSuccess, String message) {
                            if (isSuccess) {
                                ToastUtil.success("申请成功！");
                                // On a grant the label updates at once instead of waiting for the
                                // next onResume.
                                mIdPerSd.setNorMalName("已授权");
                            }
                        }
                    });
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //无障碍
        if (ActionAsSDK.getInstance().checkAs(MyApp.getContext())) {
            mIdPerAs.showType(MyPerssionView.ShowType.YES);
        } else {
            mIdPerAs.showType(MyPerssionView.ShowType.NO);
        }
        //浮窗
        if (CheckUtil.checkOp(MyApp.getContext())) {
            mIdPerFloat.showType(MyPerssionView.ShowType.YES);
        } else {
            mIdPerFloat.showType(MyPerssionView.ShowType.NO);
        }
        //后台弹窗
        if (YYPerUtils.hasBgOp()) {
            mIdPerHou.showType(MyPerssionView.ShowType.YES);
        } else {
            mIdPerHou.showType(MyPerssionView.ShowType.NO);
        }
        //存储权限
        if (YYPerUtils.hasSD()) {
            mIdPerSd.setNorMalName("已授权");
        } else {
            mIdPerSd.setNorMalName("未授权");
        }
        //相机权限
        if (YYPerUtils.hasCamera()) {
            mIdPerCamera.setNorMalName("已授权");
        } else {
            mIdPerCamera.setNorMalName("未授权");
        }
        // The camera listener is set here rather than in setClick, so it is set again on every
        // resume.
        mIdPerCamera.setOnItemClickListener(new MyPerssionView.onItemClickListener() {
            @Override
            public void onItemClick(MyPerssionView.ShowType showType) {
                if (showType == MyPerssionView.ShowType.NORMAL) {
                    YYPerUtils.cameraThree(PermissionSetting.this, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
                        @Override
                        public void result(boolean isSuccess, String message) {
                            if (isSuccess) {
                                ToastUtil.success("申请成功！");
                                mIdPerCamera.setNorMalName("已授权");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Every row must be bound before setClick and onResume use it, which is why onCreate calls
     * this first.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdPerAs = findViewById(R.id.id_per_as);
        mIdPerFloat = findViewById(R.id.id_per_float);
        mIdPerHou = findViewById(R.id.id_per_hou);
        mIdPerSd = findViewById(R.id.id_per_sd);
        mIdPerCamera = findViewById(R.id.id_per_camera);
    }
}
