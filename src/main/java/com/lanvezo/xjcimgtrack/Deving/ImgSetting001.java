/*
 * Backs a settings screen for the click-tracking features. initView binds the layout's rows, init
 * and setSwitch wire the title bar and each row's listener, and showAllData rereads every stored
 * preference from DataUtil into the widgets on each resume and after a reset. Toggle and radio
 * changes write straight through to DataUtil, so the screen keeps no state of its own beyond view
 * references. Backup serializes every AutoBean row from AutoBeanSqlUtil into a timestamped .qc
 * JSON file in a chosen folder, and restore parses such a file on a worker thread and adds its
 * rows back. Both file actions start only after a storage permission request succeeds.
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ImgSetting001 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgSettingActivity";
    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdSavefileLayout;
    private MyNameDetailView mIdBackfileLayout;
    private RadioButton mIdBt1;
    private RadioButton mIdBt2;
    private RadioButton mIdBt3;
    private MyNameDetailView mIdDelaytimeLayout;
    private MyNameDetailView mIdFloatHideLayout;
    private MyNameDetailView mIdShowClickviewLayout;
    private MyNameDetailView mIdLockLayout;
    private MyNameDetailView mIdCallLayout;
    /**
     * Label beside the delay row, showing the stored delay followed by the seconds suffix.
     */
    private TextView mIdDelaytime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_setting);
        // initView must run first, because init and setSwitch attach listeners to the fields it
        // assigns and would hit null references otherwise.
        initView();
        init();
        setSwitch();
    }

    private void saveFileMethod() {
        // Opens a folder picker. On success the chosen path goes to saveBackupFile; otherwise the
        // picker's message is shown as an error toast.
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean isOk, String msg, String path) {
                if (isOk) {
                    saveBackupFile(path);
                } else {
                    ToastUtil.err(msg);
                }
            }
        });
    }

    /**
     * Creates missing directories, then writes the whole AutoBean table as a JSON array into a new
     * file under path. The file name carries TimeUtils.getCurrentTime(), so each backup gets its
     * own file unless two backups land on the same timestamp. An IOException in this block is
     * caught and reported with an error toast, and the success toast shows the absolute path.
     */
    private void saveBackupFile(String path) {
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            File backupFile = new File(file, "图片跟踪点击器备份文件" + TimeUtils.getCurrentTime() + ".qc");
            if (!backupFile.exists()) {
                // Makes the parent directory, which is the same folder made above, so
                // createNewFile has a directory to create the file in.
                new File(backupFile.getParent()).mkdirs();
                backupFile.createNewFile();
            }
            // searchAll supplies the rows to save, and Gson turns the list into a JSON array,
            // which is [] when the list is empty.
            List<AutoBean> autolist = AutoBeanSqlUtil.getInstance().searchAll();
            //把数据保存成数据到文件--【保存】
            String data = new Gson().toJson(autolist);
            FileUtils.saveStringToFile(data, backupFile);
            ToastUtil.success("备份成功：" + backupFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    private void backFileData() {
        // Lets the user pick a backup file. Only the first returned path is used, and a null or
        // empty list does nothing.
        YYPickSDK.getInstance(this).choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isOk, String msg, List<String> list) {
                if (isOk) {
                    if (list != null && list.size() > 0) {
                        final String filePath = list.get(0);
                        // Reading, parsing and inserting run on a new thread rather than inside
                        // the picker callback.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                File backupFile = new File(filePath);
                                String data = FileUtils.readFileToString(backupFile);
                                List<AutoBean> autoBeanList = new ArrayGson().fromJsonList(data, AutoBean.class);
                                // A null result from fromJsonList takes the failure branch and
                                // adds nothing; otherwise the whole parsed list goes to addList in
                                // one call.
                                if (autoBeanList != null) {
                                    AutoBeanSqlUtil.getInstance().addList(autoBeanList);
                                    ToastUtil.success("数据恢复成功");
                                } else {
                                    ToastUtil.err("数据恢复失败");
                                }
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
        // Back closes the screen, the menu action asks before resetting all settings, and title
        // taps do nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                showResetDialog();
            }

            @Override
            public void onTitleClick(View view) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereading on every resume keeps the widgets in step with values that other screens may
        // have changed while this one was in the background.
        showAllData();
    }

    private void setSwitch() {
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View v) {
                // Backup starts only when the permission result is ok; a refusal does nothing more
                // here.
                YYPerUtils.sd(ImgSetting001.this, "备份到本地需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isOk, String msg) {
                        if (isOk) {
                            saveFileMethod();
                        }
                    }
                });
            }
        });
        mIdBackfileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View v) {
                YYPerUtils.sd(ImgSetting001.this, "恢复本地备份需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isOk, String msg) {
                        if (isOk) {
                            backFileData();
                        }
                    }
                });
            }
        });
        // Each switch row saves its new state to DataUtil as soon as it changes; there is no
        // separate save step.
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setHideFloat(ImgSetting001.this, isChecked);
            }

            @Override
            public void onItemClick(View v) {

            }
        });
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setLockStop(ImgSetting001.this, isChecked);
            }

            @Override
            public void onItemClick(View v) {

            }
        });
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setPauseCall(ImgSetting001.this, isChecked);
            }

            @Override
            public void onItemClick(View v) {

            }
        });
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setClickView(ImgSetting001.this, isChecked);
            }

            @Override
            public void onItemClick(View v) {

            }
        });
        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {

            }

            @Override
            public void onItemClick(View v) {
                // The input type allows a decimal point, but the value is stored as an int. Input
                // such as "1.5" or an empty string makes parseInt throw, the exception is caught,
                // the stored delay and its label stay as they were and an error toast says so.
                LayoutDialogUtil.getInstance().edit(ImgSetting001.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        "默认延时", "单位秒", DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                try {
                                    DataUtil.setNormalDelayTime(MyApp.getContext(), Integer.parseInt(text));
                                    // The label is set from the value read back from DataUtil, not
                                    // from the typed text, so it shows what was stored. For
                                    // example, typing 3 shows 3 followed by the seconds suffix.
                                    mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    ToastUtil.err("输入有误");
                                }
                            }
                        });
            }
        });
    }

    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));

        // runTip selects one of three radio buttons. Any value other than 1, 2 or 3 leaves all
        // three as they were.
        int runTip = DataUtil.getRunTip(this);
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
     * 请求忽略电池优化
     */
    public void gotoPowerSet() {
        // Opens the system request to exempt this package from battery optimizations, addressing
        // it with a package: URI. Any failure to start it, such as no activity handling the
        // action, is only logged.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否已忽略电池优化
     */
    public boolean isIgnoringBatteryOptimizations() {
        // Returns true only on API 23 or later when the PowerManager reports this package as
        // exempt; older versions and any exception give false.
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return pm.isIgnoringBatteryOptimizations(getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }
    private void showResetDialog() {
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要恢复默认设置?", true, true, "取消", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                // On confirm, resetData writes the defaults and showAllData then refreshes the
                // widgets, because the screen stays in front and onResume does not run again.
                if (isSure) {
                    resetData();
                    showAllData();
                }
            }
        });
    }

    /**
     * Writes fixed defaults: a 1-second delay, run tip 1, pause on call and click view on, hide
     * float and lock stop off, close-all-vibrate off, and float point 50. Vibrate and float point
     * have no widget on this screen. The EventBus post at the end lets any subscriber to
     * ChangViewBean react after the new values are stored.
     */
    private void resetData() {
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setCloseAllVibrate(ImgSetting001.this, false);
        DataUtil.setHideFloat(ImgSetting001.this, false);
        DataUtil.setRunTip(ImgSetting001.this, 1);
        DataUtil.setLockStop(ImgSetting001.this, false);
        DataUtil.setPauseCall(ImgSetting001.this, true);
        DataUtil.setClickView(ImgSetting001.this, true);
        DataUtil.setFloatPoint(ImgSetting001.this, 50);
        //通知改变悬浮窗
        EventBus.getDefault().post(new ChangViewBean("actionView"));
    }

    private void initView(){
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

        // The three radio buttons share the activity as their listener, and onClick tells them
        // apart by view id.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        // A click also fires on a button that is already checked, so the value is written only
        // when the clicked button ends up checked. For example, tapping the second button stores
        // 2.
        switch (v.getId()){
            case R.id.id_bt1:
                if(mIdBt1.isChecked()){
                    DataUtil.setRunTip(ImgSetting001.this, 1);
                }
                break;
            case R.id.id_bt2:
                if(mIdBt2.isChecked()){
                    DataUtil.setRunTip(ImgSetting001.this, 2);
                }
                break;
            case R.id.id_bt3:
                if(mIdBt3.isChecked()){
                    DataUtil.setRunTip(ImgSetting001.this, 3);
                }
                break;
        }
    }
}
