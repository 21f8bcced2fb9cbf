/*
 * Runs the settings screen for the click tracker. It loads stored preferences from DataUtil into
 * switches, three radio buttons and a delay label whenever the screen resumes, and writes each
 * change back as soon as the user makes it. It can back up every AutoBean row as JSON into a
 * timestamped .qc file in a folder the user picks, and restore rows from such a file on a worker
 * thread; both actions first ask for storage permission. The title bar menu resets the preferences
 * to fixed defaults, redraws the views and posts a ChangViewBean on EventBus.
 */
package com.lanvezo.xjcimgtrack.Deving;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputType;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvezo.xjcimgtrack.Activity.BaseActivity;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Bean.ChangViewBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.FileUtils;
import com.lanvezo.xjcimgtrack.Util.LayoutDialogUtil;
import com.lanvezo.xjcimgtrack.Util.TimeUtils;
import com.lanvezo.xjcimgtrack.View.MyNameDetailView;
import com.syvolin.intentsdklibrary.Utils.ArrayGson;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener only for the three run-tip radio buttons. The switch rows and
 * the delay row get their own listeners in setSwitch.
 */
public class ImgSetting002 extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ImgSettingActivity";
    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdSavefileLayout;
    private MyNameDetailView mIdBackfileLayout;
    /**
     * The three radio buttons stand for run-tip values 1, 2 and 3. onClick writes the value and
     * showAllData reads it back.
     */
    private RadioButton mIdBt1;
    private RadioButton mIdBt2;
    private RadioButton mIdBt3;
    private MyNameDetailView mIdDelaytimeLayout;
    private TextView mIdDelaytime;
    private MyNameDetailView mIdFloatHideLayout;
    private MyNameDetailView mIdShowClickviewLayout;
    private MyNameDetailView mIdLockLayout;
    private MyNameDetailView mIdCallLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView calls findViewById. initView must run before init
        // and setSwitch, because both use the fields it assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_setting);
        initView();
        init();

        setSwitch();

    }


    /**
     * 本地存储
     */
    private void saveFileMethod() {
        // On success the chosen folder path goes straight to saveBackupFile. On failure the
        // picker's own message is shown as an error toast.
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean succeed, String msg, String filePath) {
                if (succeed) {
                    saveBackupFile(filePath);
                } else {
                    ToastUtil.err(msg);
                }
            }
        });
    }

    /**
     * 备份数据到文件
     */
    private void saveBackupFile(String folderPath) {
        try {
            // The folder is created if missing, and the return value of mkdirs is ignored. Any
            // write problem surfaces later as the IOException caught below.
            File mFolderFile = new File(folderPath);
            if (!mFolderFile.exists()) mFolderFile.mkdirs();
            // The name carries TimeUtils.getCurrentTime(), so backups made at different times sit
            // side by side instead of replacing each other.
            File mBackFile = new File(mFolderFile, "图片跟踪点击器备份文件" + TimeUtils.getCurrentTime() + ".qc");
            if (!mBackFile.exists()) {
                new File(mBackFile.getParent()).mkdirs();
                mBackFile.createNewFile();
            }
            // The whole table is read and serialized on the calling thread. The file holds one
            // JSON array of AutoBean objects, which is the format backFileData expects.
            List<AutoBean> mList = AutoBeanSqlUtil.getInstance().searchAll();
            String json = new Gson().toJson(mList);
            FileUtils.saveStringToFile(json, mBackFile);
            ToastUtil.success("备份成功：" + mBackFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    private void backFileData() {
        // The picker is limited to the "qc" extension. Only the first returned path is used, and
        // an empty or null list does nothing and shows no toast.
        YYPickSDK.getInstance(this)
                .choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
                    @Override
                    public void result(boolean succeed, String msg, List<String> pathList) {
                        if (succeed) {
                            if (pathList != null && pathList.size() > 0) {
                                String filePath = pathList.get(0);
                                // Reading and parsing run on a new plain thread, so a large file
                                // does not block the picker callback.
                                new Thread(){
                                    @Override
                                    public void run() {
                                        super.run();
                                        String json = FileUtils.readFileToString(new File(filePath));
                                        // ArrayGson turns the JSON array back into AutoBean
                                        // objects. A null result counts as failure, and nothing is
                                        // written to the database.
                                        ArrayList<AutoBean> mList = new ArrayGson().fromJsonList(json, AutoBean.class);
                                        if (mList != null) {
                                            //数据恢复完成
                                            AutoBeanSqlUtil.getInstance().addList(mList);
                                            ToastUtil.success("数据恢复成功");
                                        } else ToastUtil.err("数据恢复失败");
                                    }
                                }.start();
                            }

                        } else {
                            ToastUtil.err(msg);
                        }
                    }
                });
    }

    private void init() {
        // Back closes the screen and the menu button opens the reset confirmation. A click on the
        // title does nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                showResetDialog();
            }
        });

    }

    @Override
    public void onResume() {
        // Reloading here covers the first display after onCreate. It also shows values changed
        // elsewhere while this screen was hidden.
        super.onResume();
        showAllData();
    }

    /**
     * 事件发生
     */
    private void setSwitch() {
        // The two file rows act on a click and ignore onChecked. The switch rows below do the
        // reverse.
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // If storage permission is refused, the callback gets false and nothing else
                // happens, with no message shown here.
                YYPerUtils.sd(ImgSetting002.this, "备份到本地需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String message) {
                        if (isGranted){
                            //可以写入
                            saveFileMethod();
                        }
                    }
                });

            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdBackfileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                YYPerUtils.sd(ImgSetting002.this, "恢复本地备份需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String message) {
                        if (isGranted){
                            //可以读取
                            backFileData();
                        }
                    }
                });

            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        // Each switch persists its new state the moment it changes. There is no separate save
        // step, and showAllData later reads these same keys back.
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setHideFloat(ImgSetting002.this, isChecked);
            }
        });
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setLockStop(ImgSetting002.this, isChecked);
            }
        });
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setPauseCall(ImgSetting002.this, isChecked);
            }
        });
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setClickView(ImgSetting002.this, isChecked);
            }
        });

        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The edit dialog is prefilled with the current delay in seconds. Its input type
                // allows digits and a decimal point.
                LayoutDialogUtil.getInstance().edit(ImgSetting002.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时", "单位秒", DataUtil.getNormalDelayTime(MyApp.getContext())+"", new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                        try {
                            // The dialog allows a decimal point, but parseInt accepts only whole
                            // numbers. For example, "2" stores 2 seconds, while "1.5" or an empty
                            // entry throws, leaves the stored delay unchanged and shows an error
                            // toast.
                            int delay = Integer.parseInt(text);
                            DataUtil.setNormalDelayTime(MyApp.getContext(),delay);
                            // The label is re-read from storage instead of using delay, so it shows
                            // what was actually saved.
                            mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext())+"秒");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ToastUtil.err("输入有误");
                        }

                    }
                });

            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
    }

    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext())+"秒");
        // Each switch is set from storage, so a reset or a change made elsewhere shows up the next
        // time this runs.
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));
        int runTip = DataUtil.getRunTip(this);
        // Only 1, 2 and 3 select a button. Any other stored value falls through and leaves the
        // radio buttons unchanged, because there is no default case.
        switch (runTip) {
            case 1:
                mIdBt1.setChecked(true);
                break;
            case 2:
                mIdBt2.setChecked(true);
                break;
            case 3:
                mIdBt3.setChecked(true);
                break;
        }
    }


    /**
     * 设置后台运行权限
     */
    public void gotoPowerSet() {
        try {
            // Opens the system prompt asking to exempt this package from battery optimizations,
            // using a "package:" URI. Any exception, for example when no activity handles the
            // intent, is printed and ignored.
            Intent mIntent = new Intent();
            mIntent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            mIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否有后台运行权限
     */
    public boolean isIgnoringBatteryOptimizations() {
        try {
            PowerManager mManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Below API 23 (M) the check is skipped and the method returns false. It also returns
            // false if getting the service or making the query throws.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return mManager.isIgnoringBatteryOptimizations(getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //弹出重置设置的弹窗
    private void showResetDialog() {
        // Only the confirm button resets anything. Afterwards showAllData must run because the
        // views still show the old values until it does.
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要恢复默认设置?", true, true, "取消", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    //确认修改设置数据
                    resetData();
                    //刷新界面
                    showAllData();
                }
            }
        });
    }



    //初始化所有数据
    private void resetData() {
        // Defaults written: a delay of 1 second, vibration not fully closed, the float visible,
        // run tip 1, lock stop off, pause on call on, click view shown, and float point 50.
        // Vibration and float point have no control on this screen, so showAllData never shows
        // them.
        DataUtil.setNormalDelayTime(MyApp.getContext(),1);
        DataUtil.setCloseAllVibrate(this, false);
        DataUtil.setHideFloat(this, false);
        DataUtil.setRunTip(this, 1);
        DataUtil.setLockStop(this, false);
        DataUtil.setPauseCall(this, true);
        DataUtil.setClickView(this, true);

        DataUtil.setFloatPoint(this,50);

        //发送广播
        EventBus.getDefault().post(new ChangViewBean("actionView"));
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSavefileLayout = findViewById(R.id.id_savefile_layout);
        mIdBackfileLayout = findViewById(R.id.id_backfile_layout);
        mIdBt1 = findViewById(R.id.id_bt1);
        mIdBt2 = findViewById(R.id.id_bt2);
        mIdBt3 = findViewById(R.id.id_bt3);
        mIdDelaytimeLayout = findViewById(R.id.id_delaytime_layout);
        mIdDelaytime = findViewById(R.id.id_delaytime);
        mIdFloatHideLayout = findViewById(R.id.id_float_hide_layout);
        mIdShowClickviewLayout = findViewById(R.id.id_show_clickview_layout);
        mIdLockLayout = findViewById(R.id.id_lock_layout);
        mIdCallLayout = findViewById(R.id.id_call_layout);
        // Only the radio buttons use this activity as their click listener. The MyNameDetailView
        // rows are wired in setSwitch.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicking a RadioButton checks it, so the isChecked test passes on a normal tap. For
        // example, tapping the second button stores run tip 2. A click that leaves a button
        // unchecked stores nothing.
        switch (v.getId()) {
            case R.id.id_bt1://组合方式1
                if (mIdBt1.isChecked()){
                    DataUtil.setRunTip(this,1);
                }
                break;
            case R.id.id_bt2://组合方式2
                if (mIdBt2.isChecked()){
                    DataUtil.setRunTip(this,2);
                }
                break;
            case R.id.id_bt3://组合方式3
                if (mIdBt3.isChecked()){
                    DataUtil.setRunTip(this,3);
                }
                break;
        }
    }
}
