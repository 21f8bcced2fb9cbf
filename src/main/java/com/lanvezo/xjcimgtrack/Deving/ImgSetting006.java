/*
 * Settings screen for the image click tool. Each time it resumes, it reads the stored preferences
 * through DataUtil into its widgets. Each switch, radio button or delay edit writes its value back
 * at once. It can export every AutoBean record as JSON into a timestamped .qc file in a chosen
 * folder, and import such a file back into the database on a worker thread. The title bar menu
 * restores defaults. onCreate must bind the view fields in initView before init and setSwitch
 * attach listeners to them.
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

/**
 * Implements View.OnClickListener only for the three run-tip radio buttons; every other row uses
 * its own MyNameDetailView or TitleBarView listener.
 */
public class ImgSetting006 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ImgSettingActivity";

    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdSavefileLayout;
    private MyNameDetailView mIdBackfileLayout;
    /**
     * The three radio buttons stand for run-tip values 1, 2 and 3, in the same mapping used by
     * showAllData and onClick.
     */
    private RadioButton mIdBt1;
    private RadioButton mIdBt2;
    private RadioButton mIdBt3;
    private MyNameDetailView mIdDelaytimeLayout;
    /**
     * Shows the stored default delay followed by "秒"; it is updated only from stored values, never
     * straight from user input.
     */
    private TextView mIdDelaytime;
    private MyNameDetailView mIdFloatHideLayout;
    private MyNameDetailView mIdShowClickviewLayout;
    private MyNameDetailView mIdLockLayout;
    private MyNameDetailView mIdCallLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null until the
        // content view exists.
        setContentView(R.layout.activity_img_setting);
        // initView comes first, since init and setSwitch dereference the fields it assigns and
        // would throw NullPointerException if called earlier.
        initView();
        init();
        setSwitch();
    }

    /**
     * Reached only after storage permission is granted in setSwitch; it opens a folder picker and
     * passes the chosen path on to saveBackupFile.
     */
    private void saveFileMethod() {
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean isOk, String message, String folderPath) {
                // On success the chosen folder path is used for the backup; on failure the
                // message is shown to the user.
                if (isOk) {
                    //备份文件
                    saveBackupFile(folderPath);
                } else {
                    ToastUtil.err(message);
                }
            }
        });
    }

    /**
     * 备份数据到所选目录
     */
    private void saveBackupFile(String path) {
        try {
            // Creates the target folder if it is missing, so a picker path that does not exist yet
            // still works.
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name joins a fixed prefix, the current time from TimeUtils and the ".qc"
            // extension. That extension is the one backFileData filters on when picking a file to
            // restore.
            File saveFile = new File(file, "图片跟踪点击器备份文件" + TimeUtils.getCurrentTime() + ".qc");
            if (!saveFile.exists()) {
                // The parent here is the same folder created above, so this mkdirs only matters if
                // that earlier call did not create it.
                new File(saveFile.getParent()).mkdirs();
                saveFile.createNewFile();
            }
            // Every stored record is serialized into a single JSON array; if the table is empty,
            // an empty array is written and success is still reported.
            List<AutoBean> list = AutoBeanSqlUtil.getInstance().searchAll();
            FileUtils.saveStringToFile(new Gson().toJson(list), saveFile);
            ToastUtil.success("备份成功：" + saveFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    /**
     * Opens a file picker filtered to .qc files, the extension saveBackupFile writes.
     */
    private void backFileData() {
        //文件选取
        YYPickSDK.getInstance(this).choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isOk, String msg, final List<String> result) {
                if (isOk) {
                    // A successful pick that returns no paths is silently ignored; when several
                    // paths come back, only the first one is restored.
                    if (result != null && result.size() > 0) {
                        final String filePath = result.get(0);
                        // Reading the file, parsing it and inserting the records happen on a new
                        // plain Thread rather than inside the picker callback.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                String json = FileUtils.readFileToString(new File(filePath));
                                //检查文件是否完整
                                List<AutoBean> autoBeans = new ArrayGson().fromJsonList(json, AutoBean.class);
                                // A null result from fromJsonList is treated as a damaged or
                                // foreign file. A parsed empty list counts as success even though
                                // it adds nothing.
                                if (autoBeans != null) {
                                    AutoBeanSqlUtil.getInstance().addList(autoBeans);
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


    /**
     * Wires the title bar so that the menu item opens the reset confirmation and the back item
     * closes this screen; title clicks do nothing.
     */
    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                showResetDialog();


            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //显示默认数据
        showAllData();
    }

    /**
     * The backup and restore rows first request storage permission through YYPerUtils.sd and start
     * their picker only when it is granted; a denial does nothing. Each switch row stores its new
     * state the moment it is toggled.
     */
    private void setSwitch() {
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                YYPerUtils.sd(ImgSetting006.this, "备份到本地需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isOk, String msg) {
                        if (isOk) {
                            saveFileMethod();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });
        mIdBackfileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                YYPerUtils.sd(ImgSetting006.this, "恢复本地备份需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isOk, String msg) {
                        if (isOk) {
                            backFileData();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });

        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {

            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isCheck) {
                DataUtil.setHideFloat(ImgSetting006.this, isCheck);
            }
        });

        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {

            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isCheck) {
                DataUtil.setLockStop(ImgSetting006.this, isCheck);
            }
        });

        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {

            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isCheck) {
                DataUtil.setPauseCall(ImgSetting006.this, isCheck);
            }
        });

        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {

            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isCheck) {
                DataUtil.setClickView(ImgSetting006.this, isCheck);
            }
        });

        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The edit dialog is prefilled with the current delay in seconds and its numeric
                // keyboard allows a decimal point.
                LayoutDialogUtil.getInstance()
                        .edit(ImgSetting006.this,
                                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时", "单位秒",
                                DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String value) {
                                        try {
                                            // Integer.parseInt accepts whole numbers only, so an
                                            // entry such as "1.5" or an empty entry throws, is
                                            // caught, leaves both the stored delay and the
                                            // label unchanged and shows an error toast.
                                            DataUtil.setNormalDelayTime(MyApp.getContext(), Integer.parseInt(value));
                                            // The label is read back from storage rather than
                                            // taken from the typed text. For example, entering "3"
                                            // stores 3 and the label then shows "3秒".
                                            mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) +
                                                    "秒");
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                            ToastUtil.err("输入有误");
                                        }

                                    }
                                });
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });
    }

    /**
     * Pushes every stored preference into the widgets; both resume and reset call it so that the
     * screen matches storage.
     */
    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");//默认延时
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));//隐藏悬浮球
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));//锁屏暂停
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));//打电话暂停
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));//显示点击视图


        int runTip = DataUtil.getRunTip(this);
        // A stored run-tip value outside 1 to 3 matches no case and leaves every radio button as
        // it was.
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
     * Opens the system request to exempt this package from battery optimization. Any exception,
     * for example when no activity handles the intent, is printed and otherwise ignored.
     */
    public void gotoPowerSet() {
        try {
            /*请求忽略电池优化*/
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    public boolean isIgnoringBatteryOptimizations() {
        try {
            /*判断后台运行权限*/
            PowerManager pManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            // The PowerManager check exists only from API 23 (M); on older versions, and after any
            // exception, the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return pManager.isIgnoringBatteryOptimizations(getPackageName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 重置设置弹窗
     */
    private void showResetDialog() {
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要恢复默认设置?", true, true, "取消",
                "确定重置", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isOk) {
                        // Only a confirmation (isOk true) resets the values and then refreshes the
                        // widgets; cancel leaves everything unchanged.
                        if (isOk) {
                            resetData();
                            showAllData();
                        }
                    }
                });
    }

    /**
     * 重置数据
     **/
    private void resetData() {
        // The defaults are a 1-second delay, vibration on, the float shown, run tip 1, no pause on
        // lock, pause on calls, click view shown and float point 50. Vibration and float point
        // have no widget on this screen, but they are reset as well.
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setCloseAllVibrate(this, false);
        DataUtil.setHideFloat(this, false);
        DataUtil.setRunTip(this, 1);
        DataUtil.setLockStop(this, false);
        DataUtil.setPauseCall(this, true);
        DataUtil.setClickView(this, true);
        DataUtil.setFloatPoint(this, 50);
        // Posts a ChangViewBean tagged "actionView" on the default EventBus, so that subscribers
        // elsewhere can react to the reset values.
        EventBus.getDefault().post(new ChangViewBean("actionView"));
    }

    /**
     * 初始化控件
     **/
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

        // Only the radio buttons are routed to this Activity's onClick; all other rows get their
        // listeners in setSwitch and init.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        // Each case stores its run-tip value only while its button is checked, keeping the same 1,
        // 2, 3 mapping that showAllData uses to restore the selection.
        switch (view.getId()) {
            case R.id.id_bt1:
                if (this.mIdBt1.isChecked())
                    DataUtil.setRunTip(this, 1);
                break;
            case R.id.id_bt2:
                if (mIdBt2.isChecked()) {
                    DataUtil.setRunTip(this, 2);
                }
                break;
            case R.id.id_bt3:
                if (mIdBt3.isChecked()) {
                    DataUtil.setRunTip(this, 3);
                }
                break;
        }
    }
}
