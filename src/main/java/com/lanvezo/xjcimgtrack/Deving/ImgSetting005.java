/*
 * A settings screen that ties its rows and radio buttons to values stored through DataUtil, and
 * that backs up and restores every AutoBean record. onCreate finds the views, wires the title bar,
 * then wires each row. onResume reloads every stored value into the widgets, so the screen matches
 * storage each time it returns to the foreground. A backup asks for storage permission, opens a
 * folder picker and writes the whole table as JSON into a timestamped .qc file. A restore asks for
 * permission, opens a file picker and parses and inserts the records on a background thread.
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
 * 设置界面
 */
public class ImgSetting005 extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ImgSettingActivity";
    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdSavefileLayout;
    private MyNameDetailView mIdBackfileLayout;
    /**
     * The three radio buttons stand for run tip values 1, 2 and 3; onClick stores the chosen value
     * and showAllData checks the matching button.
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
        // initView must run before init and setSwitch, because both attach listeners to the fields
        // it fills; stored values are loaded in onResume, which follows onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_setting);
        initView();
        init();
        setSwitch();
    }

    //保存数据到目录
    private void  saveFileMethod(){
        //弹出一个目录选择器
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            // On success the chosen folder goes to saveBackupFile; on failure the picker's own
            // message is shown as an error toast.
            @Override
            public void result(boolean isSuccess, String message, String folderPath) {
                //是否选择成功
                if (isSuccess) {
                    //备份数据到目录
                    saveBackupFile(folderPath);
                } else {
                    ToastUtil.err(message);
                }
            }
        });
    }

    //备份数据到目录中
    private void saveBackupFile(String filePath) {
        try {
            // The chosen folder is created when it does not exist; the result of mkdirs is not
            // checked, so only a later IOException from the file calls reaches the catch block.
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The name is a fixed prefix plus TimeUtils.getCurrentTime() plus ".qc"; that
            // extension matches the filter backFileData passes to its picker, so these files are
            // the ones offered for restore.
            File backupFile = new File(file, "图片跟踪点击器备份文件" + TimeUtils.getCurrentTime() + ".qc");
            if (!backupFile.exists()) {
                // createNewFile needs an existing parent directory, so the parent of the target
                // file is created first.
                new File(backupFile.getParent()).mkdirs();
                backupFile.createNewFile();
            }
            // The whole table is read with searchAll and serialized by Gson into one JSON array;
            // unlike a restore, this runs on the thread that delivered the picker result.
            List<AutoBean> autoBeans = AutoBeanSqlUtil.getInstance().searchAll();
            String json = new Gson().toJson(autoBeans);
            FileUtils.saveStringToFile(json, backupFile);
            ToastUtil.success("备份成功：" + backupFile.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }

    }

    //恢复数据
    private void backFileData() {
        //第一步：选择备份文件 文件过滤
        YYPickSDK.getInstance(this).choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
            @Override
            public void result(boolean isSuccess, String message, List<String> filepaths) {
                //是否选择成功
                if (isSuccess) {
                    //判断数据
                    if (filepaths != null && filepaths.size() > 0) {
                        //第二步：读取备份文件 然后将数据插入到数据库 在子线程中操作
                        final String filePath = filepaths.get(0);
                        // Reading the file, parsing it and inserting the records happen on a new
                        // thread, so the file and database work stays off the main thread.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // 读取备份文件内容
                                String  json= FileUtils.readFileToString(new File(filePath));
                                // 解析为列表
                                ArrayList<AutoBean> autoBeans=new ArrayGson().fromJsonList(json,AutoBean.class);
                                // A null result from fromJsonList counts as a failed restore;
                                // otherwise the parsed records are passed to addList, and the
                                // existing rows are not cleared here first.
                                if(autoBeans!=null){
                                    //数据装配成功！
                                    AutoBeanSqlUtil.getInstance().addList(autoBeans);
                                    ToastUtil.success("数据恢复成功");
                                }else{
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

    private void init() {
        // The back button closes the screen and the menu button opens the reset confirmation; a
        // click on the title does nothing.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onBackClick(View v) {
                ImgSetting005.this.finish();
            }

            @Override
            public void onMenuClick(View v) {
                //弹出提示框即可
                showResetDialog();
            }
        });


    }

    @Override
    public void onResume() {
        // Reloading here rather than in onCreate means values are re-read after every return to
        // this screen, including after the permission and picker screens.
        super.onResume();
        //加载所有设置 界面
        showAllData();
    }

    private void setSwitch() {
        // The backup row first requests storage permission through YYPerUtils.sd; if permission is
        // refused, nothing further happens.
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
            }

            @Override
            public void onItemClick(View v) {
                //备份到本地 需要申请存储权限
                YYPerUtils.sd(ImgSetting005.this, "备份到本地需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String message) {
                        //是否授权成功
                        if (isGranted) {
                            //打开目录选择器 备份数据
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
                //恢复本地备份 也需要申请权限 因为需要读取文件
                YYPerUtils.sd(ImgSetting005.this, "恢复本地备份需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String message) {
                        //开始选取数据
                        if(isGranted){
                            backFileData();
                        }
                    }
                });
            }
        });
        //悬浮窗隐藏 设置
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setHideFloat(ImgSetting005.this, checked);
            }

            @Override
            public void onItemClick(View v) {
            }
        });

        //锁屏暂停 设置
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setLockStop(ImgSetting005.this, checked);
            }

            @Override
            public void onItemClick(View v) {
            }
        });

        //来电暂停 设置
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setPauseCall(ImgSetting005.this, checked);
            }

            @Override
            public void onItemClick(View v) {
            }
        });

        //显示点击View
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checked) {
                DataUtil.setClickView(ImgSetting005.this, checked);
            }

            @Override
            public void onItemClick(View v) {
            }
        });

        // The edit dialog opens prefilled with the current delay converted to text, for example
        // "1" after a reset.
        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
            }

            @Override
            public void onItemClick(View v) {
                // The field accepts decimals, but parseInt rejects input such as "1.5" or an empty
                // string. The exception is caught, the stored delay stays unchanged, the label
                // is not updated and an error toast says so.
                LayoutDialogUtil.getInstance().edit(ImgSetting005.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "默认延时", "单位秒", DataUtil.getNormalDelayTime(MyApp.getContext()) + "", new LayoutDialogUtil.EditMethod() {
                    @Override
                    public void edit(String value) {
                        try {
                            DataUtil.setNormalDelayTime(MyApp.getContext(), Integer.parseInt(value));
                            // The label is re-read from DataUtil rather than built from the typed
                            // text, so it shows the value that was actually stored.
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

    //显示所有数据
    private void showAllData() {
        // The delay is shown as the stored integer plus the seconds suffix: a stored 3 becomes
        // "3秒".
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) + "秒");
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));
        int runTip=DataUtil.getRunTip(this);
        // A stored run tip outside 1 to 3 matches no case, so no button is checked by this method.
        switch (runTip){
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
     * Opens the system request to exempt this package from battery optimizations; the "package:"
     * URI names this app. Any exception, such as no activity handling the intent, is printed and
     * ignored.
     */
    public  void gotoPowerSet(){
        try{
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * 检查本应用是否已忽略电池优化
     * @return 已忽略时为 true
     */
    public  boolean isIgnoringBatteryOptimizations(){
        try{
           PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Below API 23 (M) the check is skipped and false is returned; an exception also falls
            // through to false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                return powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    //显示重置的 Dialog
    private void showResetDialog() {
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要恢复默认设置?", true, true, "取消", "确定重置", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean sure) {
                // Only the confirm button passes sure as true; cancelling leaves every setting
                // unchanged.
                if (sure) {
                    // The reset must come before showAllData so that the widgets read the new
                    // default values.
                    resetData();
                    //重载界面
                    showAllData();
                }
            }
        });
    }

    //重置所有数据到默认
    private void resetData() {

        // The defaults are a 1 second delay, vibration and hidden float off, run tip 1, lock pause
        // off, call pause and click view on, and float point 50. Vibration and float point have no
        // widget on this screen.
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setCloseAllVibrate(this, false);
        DataUtil.setHideFloat(this, false);
        DataUtil.setRunTip(this, 1);
        DataUtil.setLockStop(this, false);
        DataUtil.setPauseCall(this, true);
        DataUtil.setClickView(this, true);
        DataUtil.setFloatPoint(this, 50);
        // A ChangViewBean with "actionView" is posted on the default EventBus, so subscribers
        // elsewhere learn that the defaults were restored.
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

        // Only the radio buttons use this activity's OnClickListener; the rows get their own
        // listeners in setSwitch.
        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case stores its value only if the clicked button is checked after the click, so a
        // click that leaves it unchecked writes nothing.
        switch (v.getId()) {
            case R.id.id_bt1:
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
