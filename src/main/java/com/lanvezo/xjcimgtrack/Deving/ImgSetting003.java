/*
 * Settings screen for the image-tracking clicker: it shows and edits values stored through
 * DataUtil, and it backs up and restores the AutoBean table. onCreate binds the views, then wires
 * the title bar, the setting rows and three radio buttons, and onResume reloads every displayed
 * value. Backup runs permission prompt, folder picker, then writes all AutoBean rows as Gson JSON
 * into a timestamped .qc file. Restore runs permission prompt, file picker, then parses on a
 * worker thread and adds the rows to the database. Reset writes defaults, broadcasts a
 * ChangViewBean on EventBus and redraws the screen.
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
 * The settings values live in DataUtil, not here; the view fields are handles filled by initView.
 * The class implements OnClickListener so the three radio buttons share one onClick.
 */
public class ImgSetting003 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgSettingActivity";
    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdSavefileLayout;
    private MyNameDetailView mIdBackfileLayout;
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
        super.onCreate(savedInstanceState);
        // initView must run before init and setSwitch, since both call methods on view fields that
        // are null until findViewById fills them.
        setContentView(R.layout.activity_img_setting);
        initView();
        init();
        setSwitch();
    }

    /**
     * 备份数据
     */
    private void saveFileMethod() {
        // On success the chosen folder path goes straight to saveBackupFile; on failure the
        // picker's own message is shown.
        YYPickSDK.getInstance(ImgSetting003.this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean isSuccess, String failMsg, String path) {
                if (isSuccess) {
                    saveBackupFile(path);
                } else {
                    ToastUtil.err(failMsg);
                }
            }
        });
    }


    /**
     * 将所有数据以JSON保存到备份文件
     *
     * @param filePath 备份文件夹路径
     */
    private void saveBackupFile(String filePath) {
        try {
            File folder = new File(filePath);//创建文件夹
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The name is a fixed prefix, the current time string and the .qc extension. That
            // extension is the one backFileData filters on, so backups made here can be picked for
            // restore.
            File backupFile = new File(folder, "图片跟踪点击器备份文件" + TimeUtils.getCurrentTime() + ".qc");
            // An existing file of the same name is not recreated; saveStringToFile then writes
            // into it.
            if (!backupFile.exists()) {
                new File(backupFile.getParent()).mkdirs();
                backupFile.createNewFile();
            }
            // Every AutoBean row is serialized as one JSON array; an empty table gives "[]", which
            // restores as an empty list.
            List<AutoBean> autoBeans = AutoBeanSqlUtil.getInstance().searchAll();
            String json = new Gson().toJson(autoBeans);
            FileUtils.saveStringToFile(json, backupFile);
            ToastUtil.success("备份成功：" + backupFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }


    /**
     * 恢复备份文件
     */
    private void backFileData() {
        // Only the first returned path is used below. The "qc" filter matches the extension
        // written by saveBackupFile.
        YYPickSDK.getInstance(ImgSetting003.this).choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isSuccess, String failMsg, List<String> filePaths) {
                if (isSuccess) {
                    // A successful pick with a null or empty list does nothing and shows no
                    // message.
                    if (filePaths != null && filePaths.size() > 0) {
                        String path = filePaths.get(0);
                        // File reading, parsing and the database insert run on a new thread, off
                        // the picker callback.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                File file = new File(path);
                                String json = FileUtils.readFileToString(file);
                                ArrayList<AutoBean> autoBeans = new ArrayGson().fromJsonList(json, AutoBean.class);
                                // A null result from fromJsonList is treated as a bad file.
                                // Nothing in this method deletes existing rows first.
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
                    ToastUtil.err(failMsg);
                }
            }
        });
    }

    private void init() {
        // The menu item opens the reset confirmation, back closes the screen, and title clicks are
        // ignored.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onMenuClick(View view) {
                showResetDialog();
            }

            @Override
            public void onTitleClick(View view) {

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
        // Refreshing on every resume keeps the screen in step with values changed elsewhere while
        // it was in the background.
        showAllData();
    }

    private void setSwitch() {
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // Backup and restore both sit behind a storage permission request; if it is
                // denied, nothing further happens.
                YYPerUtils.sd(ImgSetting003.this, "备份到本地需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String msg) {
                        if (isGranted) saveFileMethod();
                    }
                });
            }

            @Override
            public void onChecked(boolean ischeck) {

            }
        });
        mIdBackfileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                YYPerUtils.sd(ImgSetting003.this, "恢复本地备份需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String msg) {
                        if (isGranted) backFileData();
                    }
                });
            }

            @Override
            public void onChecked(boolean ischeck) {

            }
        });
        // Toggle rows persist at once in onChecked; there is no separate save step.
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean ischeck) {
                DataUtil.setHideFloat(ImgSetting003.this, ischeck);
            }

            @Override
            public void onItemClick(View v) {

            }
        });
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }

            @Override
            public void onChecked(boolean ischeck) {
                DataUtil.setLockStop(ImgSetting003.this, ischeck);
            }
        });
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }

            @Override
            public void onChecked(boolean ischeck) {
                DataUtil.setPauseCall(ImgSetting003.this, ischeck);
            }
        });
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
            }

            @Override
            public void onChecked(boolean ischeck) {
                DataUtil.setClickView(ImgSetting003.this,ischeck);
            }
        });
        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The edit dialog is prefilled with the current delay as text and uses a numeric
                // keyboard that permits a decimal point.
                LayoutDialogUtil.getInstance().edit(ImgSetting003.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时", "单位秒", DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                        try {
                            // The dialog allows decimal input, but only whole numbers parse. For
                            // example "2" saves 2 seconds, while "1.5" throws and is refused with
                            // an error toast, keeping the old value.
                            int delay = Integer.parseInt(text);
                            DataUtil.setNormalDelayTime(MyApp.getContext(), delay);
                            // The label is re-read from DataUtil rather than built from delay, so
                            // it shows what was actually stored.
                            mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ToastUtil.err("输入有误");
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean ischeck) {
            }
        });
    }

    /**
     * Called from onResume and after a reset.
     */
    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));
        // The stored run tip selects a radio button: 1, 2 and 3 map to mIdBt1, mIdBt2 and mIdBt3.
        // Any other value leaves every button as it was.
        switch (DataUtil.getRunTip(this)) {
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
     * 跳转到电池使用设置
     */
    public void gotoPowerSet() {
        try {
            // Asks the system to exempt this package from battery optimization. Any exception, for
            // example when no activity handles the intent, is logged and swallowed.
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isIgnoringBatteryOptimizations() {
        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The SDK check comes first so that on versions below M the && short-circuits to
            // false. isIgnoringBatteryOptimizations is only available from M onward. Any exception
            // also yields false.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && powerManager.isIgnoringBatteryOptimizations(this.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void showResetDialog() {
        // Only the confirm button resets. showAllData follows resetData so the screen shows the
        // new defaults at once.
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要恢复默认设置?", true, true, "取消", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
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
     * Defaults are a delay of 1 second, floating window shown, run tip 1, lock stop off, pause on
     * call on and click view on. Vibration (not closed) and float point 50 are also written,
     * although this screen has no control for them.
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
        // Posted after every write, so EventBus subscribers that read DataUtil in response already
        // see the defaults.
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

        // All three radio buttons route to this activity's onClick, which stores a choice per
        // button id.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt1:
                // Each case stores a value only when its button ends up checked. The stored
                // numbers 1 to 3 are the same ones showAllData switches on.
                if (mIdBt1.isChecked())
                    DataUtil.setRunTip(this, 1);
                break;
            case R.id.id_bt2:
                if (mIdBt2.isChecked())
                    DataUtil.setRunTip(this, 2);
                break;
            case R.id.id_bt3:
                if (mIdBt3.isChecked())
                    DataUtil.setRunTip(this, 3);
                break;
        }
    }
}
