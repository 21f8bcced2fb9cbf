/*
 * Settings screen that shows and edits preferences stored through DataUtil, and backs up or
 * restores the AutoBean table as a JSON file. onCreate binds the views, wires the title bar, then
 * attaches a listener to each row. onResume re-reads every preference through showAllData, so the
 * controls always match stored values, including right after a reset. Backup and restore both
 * first request storage permission through YYPerUtils, then use YYPickSDK to pick a folder or a
 * .qc file. Switch rows write to DataUtil on every toggle, and the three radio buttons store a run
 * tip value of 1, 2 or 3.
 */
package com.lanvezo.xjcimgtrack.Activity;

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

public class ImgSettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ImgSettingActivity";
    /**
     * These views are bound in initView and must be non-null before init, setSwitch or showAllData
     * use them, which the call order in onCreate guarantees.
     */
    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdSavefileLayout;
    private MyNameDetailView mIdBackfileLayout;
    private MyNameDetailView mIdDelaytimeLayout;
    private MyNameDetailView mIdFloatHideLayout;
    private MyNameDetailView mIdLockLayout;
    private MyNameDetailView mIdCallLayout;
    private MyNameDetailView mIdShowClickviewLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_setting);
        // initView must run first, because init and setSwitch dereference the view fields it
        // fills.
        initView();
        init();
        setSwitch();
    }


    /**
     * Opens a folder picker. On success the chosen path goes to saveBackupFile; otherwise the
     * picker's message is shown as an error toast.
     */
    private void saveFileMethod() {
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean isSuccess, String message, String folderPath) {
                if (isSuccess) {
                    saveBackupFile(folderPath);
                } else {
                    ToastUtil.err(message);
                }
            }
        });
    }


    /**
     * Writes every AutoBean row into a new .qc file inside savePath as one Gson JSON array of
     * plain text, the same format that backFileData parses back.
     */
    private void saveBackupFile(String savePath) {
        try {
            File saveFile = new File(savePath);
            if (!saveFile.exists()) {
                saveFile.mkdirs();
            }
            // The file name joins a fixed prefix, TimeUtils.createID() and the .qc extension that
            // the restore picker filters on.
            File qcFile = new File(saveFile, "图片跟踪点击器备份文件" + TimeUtils.createID() + ".qc");
            // createNewFile can throw IOException, which lands in the catch below and shows the
            // failure toast.
            if (!qcFile.exists()) {
                qcFile.getParentFile().mkdirs();
                qcFile.createNewFile();
            }
            // An empty table still produces a valid file, because Gson writes an empty list as [].
            List<AutoBean> autoBeans = AutoBeanSqlUtil.getInstance().searchAll();
            Gson gson = new Gson();
            String json = gson.toJson(autoBeans);
            FileUtils.saveStringToFile(json, qcFile);
            ToastUtil.success("备份成功：" + qcFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    /**
     * Lets the user pick one .qc file, then reads, parses and inserts its rows on a new thread, so
     * the file read and the database write stay off the UI thread.
     */
    private void backFileData() {
        YYPickSDK.getInstance(this).choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isSuccess, String message, List<String> filePaths) {
                if (isSuccess) {
                    // A null or empty result list is ignored with no toast.
                    if (filePaths != null && filePaths.size() > 0) {
                        String filePath = filePaths.get(0);
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                String json = FileUtils.readFileToString(new File(filePath));
                                // A null result from ArrayGson selects the failure toast; any
                                // non-null list, even an empty one, counts as success.
                                ArrayList<AutoBean> autoBeans = new ArrayGson().fromJsonList(json, AutoBean.class);
                                if (autoBeans != null) {
                                    // This method clears nothing before adding, so the restored
                                    // rows go in alongside whatever the table already holds.
                                    AutoBeanSqlUtil.getInstance().addList(autoBeans);
                                    ToastUtil.success("数据恢复成功");
                                } else {
                                    ToastUtil.err("数据恢复失败");
                                }
                            }
                        }.start();
                    }
                } else {
                    ToastUtil.err(message);
                }
            }
        });
    }


    /**
     * The title bar's back button closes the screen, and its menu button opens the reset
     * confirmation.
     */
    private void init() {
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
                showResetDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        showAllData();
    }

    /**
     * Click rows (backup, restore, delay) act in onItemClick, while switch rows (float hide, lock,
     * call, click animation) act in onChecked and store the new state immediately.
     */
    private void setSwitch() {

        //保存备份文件
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The backup goes ahead only when the permission result is success; a refusal does
                // nothing more here.
                YYPerUtils.sdThree(ImgSettingActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String message) {
                        if (isSuccess) {
                            saveFileMethod();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        //恢复备份文件
        mIdBackfileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Restore is gated on the same storage permission as backup.
                YYPerUtils.sdThree(ImgSettingActivity.this, "本地存储权限申请目的：\n读取本地文件、文件分享、文件保存", new OnPerListener() {
                    @Override
                    public void result(boolean isSuccess, String message) {
                        if (isSuccess) {
                            backFileData();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });

        //隐藏浮窗
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setHideFloat(ImgSettingActivity.this, isChecked);
            }
        });

        //是否适配锁屏
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setLockStop(ImgSettingActivity.this, isChecked);
            }
        });

        //是否适配通话
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setPauseCall(ImgSettingActivity.this, isChecked);
            }
        });


        //显示点击动画
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setClickView(ImgSettingActivity.this, isChecked);
            }
        });


        //默认延时
        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Opens a numeric edit dialog prefilled with the current delay in seconds, for
                // example "1" after a reset.
                LayoutDialogUtil.getInstance().edit(ImgSettingActivity.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时", "单位秒",
                        DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                try {
                                    // Only whole numbers are stored: entering "3" saves 3 and
                                    // shows "3秒". Text that parseInt rejects, such as an empty
                                    // string, is caught here: the stored delay and the label stay
                                    // unchanged and an error toast says so.
                                    int delay = Integer.parseInt(text);
                                    DataUtil.setNormalDelayTime(MyApp.getContext(), delay);
                                    // The label is read back from DataUtil rather than built from
                                    // delay, so it shows the value that was actually stored.
                                    mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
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

    /**
     * Pushes every stored preference into the controls. It is called from onResume and again after
     * a reset.
     */
    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));
        int runTip = DataUtil.getRunTip(this);
        // A stored run tip outside 1 to 3 matches no case, so no radio button is checked here.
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
     * Asks the system to exempt this package from battery optimisation. If the intent cannot be
     * started, the exception is caught and nothing further happens.
     */
    public void gotoPowerSet() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reports whether the package is already exempt from battery optimisation. Below API 23 (M),
     * or when the lookup throws, it returns false.
     */
    public boolean isIgnoringBatteryOptimizations() {
        try {
            //是否处于白名单
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                return pm.isIgnoringBatteryOptimizations(getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Only the confirm button resets. Cancelling leaves every setting as it was, while confirming
     * writes the defaults and then redraws the controls from them.
     */
    private void showResetDialog() {
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示",
                "您是否要恢复默认设置?", true, true, "取消", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            resetData();
                            showAllData();
                        }
                    }
                });
    }


    /**
     * Restores the defaults: a 1 second delay, run tip 1 and float point 50; call pause and click
     * animation on; lock stop, float hide and close-all-vibrate off. EventBus subscribers are then
     * notified with ChangViewBean("actionView").
     */
    private void resetData() {
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setCloseAllVibrate(this, false);
        DataUtil.setHideFloat(this, false);
        DataUtil.setRunTip(this, 1);
        DataUtil.setLockStop(this, false);
        DataUtil.setPauseCall(this, true);
        DataUtil.setClickView(this, true);
        DataUtil.setFloatPoint(this, 50);
        //还原
        EventBus.getDefault().post(new ChangViewBean("actionView"));
    }


    /**
     * Radio buttons for run tip values 1, 2 and 3, checked from the stored value in showAllData.
     */
    private RadioButton mIdBt1;
    private RadioButton mIdBt2;
    private RadioButton mIdBt3;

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

        // The activity itself handles these clicks in onClick.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
    }

    /**
     * Label beside the delay row that shows the current delay followed by 秒.
     */
    private TextView mIdDelaytime;

    @Override
    public void onClick(View view) {
        // Each case stores its value only while the clicked button is checked, so a click that
        // leaves the button unchecked writes nothing.
        switch (view.getId()) {
            case R.id.id_bt1: {
                if (mIdBt1.isChecked()) {
                    DataUtil.setRunTip(this, 1);
                }
            }
            break;
            case R.id.id_bt2: {
                if (mIdBt2.isChecked()) {
                    DataUtil.setRunTip(this, 2);
                }
            }
            break;
            case R.id.id_bt3: {
                if (mIdBt3.isChecked()) {
                    DataUtil.setRunTip(this, 3);
                }
            }
            break;
        }
    }
}
