/*
 * Runs the settings screen: it shows values stored through DataUtil, writes each change straight
 * back, and offers backup and restore of all AutoBean rows. A backup turns the full row list into
 * JSON and writes it to a timestamped .qc file in a folder the user picks. A restore reads such a
 * file on a worker thread and hands the parsed rows to AutoBeanSqlUtil. onCreate binds the views
 * and then wires the listeners, and onResume reloads every value, so the screen matches storage
 * each time it comes to the front. The title bar menu resets the defaults and tells other
 * components through EventBus.
 */
package com.lanvezo.xjcimgtrack.Deving;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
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
 * Serves as the click listener for the three run-tip RadioButtons, which initView registers.
 */
public class ImgSetting007 extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "ImgSettingActivity";
    private TitleBarView mIdTitleBar;
    private MyNameDetailView mIdSavefileLayout;
    private MyNameDetailView mIdBackfileLayout;
    /**
     * These three buttons stand for the stored run-tip values 1, 2 and 3, in that order.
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
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_setting);
        // initView has to run before init and setSwitch, because both of those use the view fields
        // it fills; calling them earlier would throw NullPointerException.
        initView();
        init();
        setSwitch();
    }

    /**
     * Lets the user pick a folder. A successful pick writes the backup there, and a failed pick
     * shows the picker's own message as an error toast.
     */
    private void saveFileMethod() {
        YYPickSDK.getInstance(this).choseFolder(new YYPickSDK.OnFolderListener() {
            @Override
            public void result(boolean isSuccess, String message, String filePath) {
                if(isSuccess){
                    saveBackupFile(filePath);
                }else{
                    ToastUtil.err(message);
                }
            }
        });
    }

    /**
     * Makes the folder if needed and creates the file. It then serialises every row from
     * searchAll() with Gson and saves the JSON text into the file. An IOException, for example
     * from createNewFile when the path cannot be made, ends in the failure toast, and no data is
     * written.
     */
    private void saveBackupFile(String filePath){
        try {
            File folder = new File(filePath);
            if(!folder.exists()){
                folder.mkdirs();
            }
            // The file name is a fixed prefix, then the current time string, then ".qc". This is
            // the extension the restore picker filters on.
            File file = new File(folder,"图片跟踪点击器备份文件"+ TimeUtils.getCurrentTime()+".qc");
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            List<AutoBean> autoBeans = AutoBeanSqlUtil.getInstance().searchAll();
            String json = new Gson().toJson(autoBeans);
            FileUtils.saveStringToFile(json,file);
            ToastUtil.success("备份成功："+file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.err("备份失败！");
        }
    }

    /**
     * Lets the user pick a .qc file and restores from the first path returned, even when more than
     * one comes back.
     */
    private void backFileData() {
        YYPickSDK.getInstance(this)
                .choseFile("qc", 1, true, new YYPickSDK.OnPickListener() {
                    @Override
                    public void result(boolean isSuccess, String message, List<String> list) {
                        if (isSuccess) {
                            // When the pick succeeds but returns a null or empty list, the method
                            // does nothing and shows no toast.
                            if (list != null && list.size() > 0) {
                                String filePath = list.get(0);
                                // Reading the file and parsing the JSON run on a new plain Thread,
                                // so a large backup does not hold up the UI thread.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        File backUpFile = new File(filePath);
                                        String backJson = FileUtils.readFileToString(backUpFile);
                                        // ArrayGson parses the text as a JSON array of AutoBean. A
                                        // null result takes the failure branch below.
                                        ArrayList<AutoBean> autoBeans = new ArrayGson().fromJsonList(backJson, AutoBean.class);
                                        if(autoBeans!=null){
                                            // The whole parsed list goes to addList, and nothing
                                            // here clears the existing rows first.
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

    /**
     * Wires the title bar. Back closes the screen, the menu opens the reset confirmation, and a
     * title click does nothing.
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
        // Reloading here rather than in onCreate refreshes the controls whenever the user comes
        // back to this screen.
        showAllData();
    }

    /**
     * Attaches the click and checked handlers to each settings row. Switch rows write their new
     * state to DataUtil at once, and action rows open a dialog or picker.
     */
    private void setSwitch() {
        mIdSavefileLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Backup starts only after storage permission is granted. A refusal ends the flow
                // with no further action.
                YYPerUtils.sd(ImgSetting007.this, "备份到本地需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isAllow, String message) {
                        if(isAllow){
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
                // Restore has the same storage permission gate as backup.
                YYPerUtils.sd(ImgSetting007.this, "恢复本地备份需要申请存储权限哦", new OnPerListener() {
                    @Override
                    public void result(boolean isAllow, String message) {
                        if(isAllow){
                            backFileData();
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean isChecked) {

            }
        });
        mIdFloatHideLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setHideFloat(ImgSetting007.this,isChecked);
            }
        });
        mIdLockLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setLockStop(ImgSetting007.this,isChecked);
            }
        });
        mIdCallLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setPauseCall(ImgSetting007.this,isChecked);
            }
        });
        mIdShowClickviewLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {

            }

            @Override
            public void onChecked(boolean isChecked) {
                DataUtil.setClickView(ImgSetting007.this,isChecked);
            }
        });
        mIdDelaytimeLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // Opens a numeric input dialog, filled in with the delay stored now, in seconds.
                LayoutDialogUtil.getInstance().edit(ImgSetting007.this, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL,
                        "默认延时", "单位秒", "" + DataUtil.getNormalDelayTime(MyApp.getContext()), new LayoutDialogUtil.EditMethod() {
                            @Override
                            public void edit(String inputStr) {
                                // Input that is not a whole number is refused with an error
                                // toast, and the old delay stays as it is.
                                try {
                                    int delay = Integer.parseInt(inputStr);
                                    DataUtil.setNormalDelayTime(MyApp.getContext(), delay);
                                    // The label reads the stored value back instead of using the
                                    // parsed number, so it shows what was really saved. For
                                    // example, input "3" stores 3 and shows "3秒".
                                    mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext()) +"秒");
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
     * Copies each stored preference into its control: the delay label, four switch rows and the
     * run-tip radio group.
     */
    private void showAllData() {
        mIdDelaytime.setText(DataUtil.getNormalDelayTime(MyApp.getContext())+"秒");
        mIdFloatHideLayout.setChecked(DataUtil.getHideFloat(this));
        mIdLockLayout.setChecked(DataUtil.getLockStop(this));
        mIdCallLayout.setChecked(DataUtil.getPauseCall(this));
        mIdShowClickviewLayout.setChecked(DataUtil.getClickView(this));
        // Only the stored values 1, 2 and 3 check a button. Any other value leaves the radio
        // buttons as they are.
        switch (DataUtil.getRunTip(this)){
            case 1:mIdBt1.setChecked(true);break;
            case 2:mIdBt2.setChecked(true);break;
            case 3:mIdBt3.setChecked(true);break;
        }
    }

    /**
     * Asks the system to exempt this package from battery optimisation, using the package: URI of
     * the app. Any exception, such as no activity handling the intent, is printed and ignored.
     */
    public void gotoPowerSet() { //申请加入电池白名单
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true only on API level 23 or higher with the package already exempt. Because of the
     * short-circuit, the PowerManager call is skipped on older versions, and any exception returns
     * false.
     */
    public boolean isIgnoringBatteryOptimizations() {
        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
             return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && pm.isIgnoringBatteryOptimizations(getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Reset runs only when the user confirms. It rewrites the stored values first and then calls
     * showAllData, so the controls show the new defaults.
     */
    private void showResetDialog() {
        LayoutDialogUtil.showSureDialog(this, true, "温馨提示", "您是否要恢复默认设置?", true, true, "取消",
                "确定重置", new LayoutDialogUtil.OnResultClickListener() {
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
     * Writes the defaults: a 1-second delay, run tip 1, pause on call and click view on, hide
     * float and lock stop off. It also resets two settings this screen has no control for,
     * close-all-vibrate to false and float point to 50.
     */
    private void resetData() {
        DataUtil.setNormalDelayTime(MyApp.getContext(), 1);
        DataUtil.setCloseAllVibrate(this,false);
        DataUtil.setHideFloat(this,false);
        DataUtil.setRunTip(this,1);
        DataUtil.setLockStop(this,false);
        DataUtil.setPauseCall(this,true);
        DataUtil.setClickView(this,true);
        DataUtil.setFloatPoint(this,50);
        // Posts a ChangViewBean on the default EventBus, so any subscriber elsewhere can pick up
        // the reset values.
        EventBus.getDefault().post(new ChangViewBean("actionView"));
    }
    /**
     * Looks up every view field from activity_img_setting and registers this activity as the
     * listener for the three radio buttons.
     */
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

        mIdBt1.setOnClickListener(this);
        mIdBt2.setOnClickListener(this);
        mIdBt3.setOnClickListener(this);
    }

    /**
     * Maps each radio button's id to its run-tip value and stores that value.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_bt1:
                // The value is written only when the button is checked after the click, which
                // keeps the stored value in line with the visible selection.
                if(mIdBt1.isChecked()){
                    DataUtil.setRunTip(this,1);
                }
                break;
            case R.id.id_bt2:
                if(mIdBt2.isChecked()){
                    DataUtil.setRunTip(this,2);
                }
                break;
            case R.id.id_bt3:
                if(mIdBt3.isChecked()){
                    DataUtil.setRunTip(this,3);
                }
                break;
        }
    }
}
