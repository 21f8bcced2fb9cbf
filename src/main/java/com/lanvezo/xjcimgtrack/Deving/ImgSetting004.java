/*
 * Shows and edits app-wide settings kept through DataUtil: a default delay in seconds, four on/off
 * rows and a run-tip mode chosen by three radio buttons. It also backs up every AutoBean record
 * from AutoBeanSqlUtil as a JSON file in a folder the user picks, and restores records by reading
 * such a file back into the database. onCreate binds the views, then wires the title bar, then the
 * row listeners. onResume reloads every displayed value from DataUtil. The title menu resets the
 * defaults, redraws the screen and posts a ChangViewBean event to EventBus.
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
 * Implements OnClickListener only for the three run-tip radio buttons; every other control gets an
 * anonymous listener in init or setSwitch.
 */
public class ImgSetting004 extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ImgSettingActivity";
    private TitleBarView mIdTitleBar;
    /**
     * The save, restore and delay rows act on onItemClick; the float-hide, lock, call and
     * click-view rows act on onChecked.
     */
    private MyNameDetailView mIdSavefileLayout, mIdBackfileLayout, mIdDelaytimeLayout, mIdFloatHideLayout, mIdShowClickviewLayout, mIdLockLayout, mIdCallLayout;
    private RadioButton mIdBt1, mIdBt2, mIdBt3;
    private TextView mIdDelaytime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_setting);
        // initView must run first, because init and setSwitch dereference the fields it fills;
        // calling them earlier would throw NullPointerException.
        initView();
        init();
        // setSwitch only attaches listeners; the shown values are filled by showAllData in
        // onResume, which runs after onCreate.
        setSwitch();
    }

    /**
     * 备份到本地
     */
    private void saveFileMethod() {
        // On success the chosen folder path goes to saveBackupFile; on failure the picker's own
        // message is shown as an error toast.
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean isSuccess, String fileResultMessage, String folderPath) {
                if (isSuccess) {
                    saveBackupFile(folderPath);
                } else {
                    ToastUtil.err(fileResultMessage);
                }
            }
        });
    }

    /**
     * 从本地恢复
     */
    private void backFileData() {
        // The "qc" argument matches the extension that saveBackupFile gives backup files.
        YYPickSDK.getInstance(this).choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isSuccess, String fileResultMessage, List<String> fileList) {
                if (isSuccess) {
                    // Only the first picked file is read; an empty or null list ends the flow with
                    // no toast.
                    if (fileList != null && fileList.size() > 0) {
                        final String filePath = fileList.get(0);
                        // Reading the file and inserting the records run on a new thread rather
                        // than on the picker callback's thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                File file = new File(filePath);
                                String json = FileUtils.readFileToString(file);
                                // A null list from the parser takes the failure branch, and
                                // nothing is written to the database.
                                List<AutoBean> beans = new ArrayGson().fromJsonList(json, AutoBean.class);
                                if (beans != null) {
                                    AutoBeanSqlUtil.getInstance().addList(beans);
                                    ToastUtil.success("数据恢复成功");
                                } else {
                                    ToastUtil.err("数据恢复失败");
                                }
                            }
                        }.start();

                    }
                } else {
                    ToastUtil.err(fileResultMessage);
                }
            }
        });

    }

    /**
     * Runs on the thread that invokes the picker callback and writes the whole database in one
     * call; a failed createNewFile or write surfaces as IOException and an error toast.
     */
    private void saveBackupFile(String path) {
        try {
            File parent = new File(path);
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // The file name ends with the current time from TimeUtils, so backups made at
            // different times get distinct names in the same folder.
            File file = new File(parent, "图片跟踪点击器备份文件" + TimeUtils.getCurrentTime() + ".qc");
            if (!file.exists()) {
                // createNewFile needs its parent directory to exist, otherwise it throws
                // IOException.
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            List<AutoBean> beans = AutoBeanSqlUtil.getInstance().searchAll();
            // Gson writes the list as a JSON array, the form that backFileData reads back through
            // ArrayGson.fromJsonList with AutoBean as the element type.
            FileUtils.saveStringToFile(new Gson().toJson(beans), file);
            ToastUtil.success("备份成功：" + file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    private void init() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
                // The menu button leads to a confirmation dialog; nothing changes until the user
                // confirms.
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
        // Rereading here refreshes the screen on first show and on every return, for example from
        // the pickers or permission screens.
        showAllData();
    }
    private void setSwitch() {

        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The storage-permission request comes first; if it is denied, the callback does
                // nothing and no picker opens.
                YYPerUtils.sd(ImgSetting004.this, "备份到本地需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String message) {
                        if (isGranted) {
                            saveFileMethod();
                        }
                    }
                });


            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
        mIdBackfileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                YYPerUtils.sd(ImgSetting004.this, "恢复本地备份需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String message) {
                        if (isGranted) {
                            backFileData();

                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean checked) {
            }
        });


        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                // Each toggle writes straight to DataUtil; the switch already shows the new state,
                // so nothing is reread.
                DataUtil.setHideFloat(ImgSetting004.this, checked);
            }
        });
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setLockStop(ImgSetting004.this, checked);
            }
        });
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setPauseCall(ImgSetting004.this, checked);

            }
        });
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean checked) {
                DataUtil.setClickView(ImgSetting004.this, checked);

            }
        });
        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // The dialog is prefilled with the stored delay, and the label is refreshed by
                // reading the value back from DataUtil after saving.
                LayoutDialogUtil.getInstance().edit(ImgSetting004.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时", "单位秒", DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String text) {
                        // Only whole numbers are accepted. Input such as "1.5" or an empty string
                        // throws NumberFormatException, which is caught, so the stored delay and
                        // its label stay unchanged and an error toast says so.
                        try {
                            DataUtil.setNormalDelayTime(MyApp.getContext(), Integer.parseInt(text));
                            mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            ToastUtil.err("输入有误");
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean checked) {

            }
        });
    }


    //加载全部数据
    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));


        // Values 1 to 3 check the matching button; any other stored value leaves all three buttons
        // as they were.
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
     * 跳转到后台设置界面
     */
    public void gotoPowerSet() {
        try {
            // Asks the system to exempt this package, given as a "package:" URI, from battery
            // optimization; any exception, such as no activity to handle the intent, is printed
            // and ignored.
            Intent power = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            power.setData(Uri.parse("package:" + getPackageName()));
            startActivity(power);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检测应用是否开启清理
     */
    public boolean isIgnoringBatteryOptimizations() {
        try {
            boolean flag = false;
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // The PowerManager query exists only from API 23 (M); on older versions, and on any
            // exception, the method returns false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag = powerManager.isIgnoringBatteryOptimizations(getPackageName());
            }
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //显示恢复弹窗
    private void showResetDialog() {
        // Only a confirm result resets the data and redraws; cancelling leaves every stored value
        // untouched.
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

    //恢复默认值设置
    private void resetData() {
        // The defaults are a 1-second delay, run tip 1, call pause on, click view on, float hide
        // off, lock stop off, vibration not disabled and a float point of 50. The last two are not
        // shown on this screen.
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setCloseAllVibrate(this, false);
        DataUtil.setHideFloat(this, false);
        DataUtil.setRunTip(this, 1);
        DataUtil.setLockStop(this, false);
        DataUtil.setPauseCall(this, true);
        DataUtil.setClickView(this, true);
        DataUtil.setFloatPoint(this, 50);
        // Posting ChangViewBean with "actionView" lets any registered EventBus subscriber react to
        // the reset, since some reset values are not shown here.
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
        // Only the radio buttons use the activity as their click listener, which is why onClick
        // handles just these three ids.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_bt1:
                // The click is handled after the button's state changes, so the mode is stored
                // only if this button ended up checked.
                if (mIdBt1.isChecked()) {
                    DataUtil.setRunTip(this, 1);
                }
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
