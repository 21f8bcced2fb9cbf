/*
 * MyApp is the process-wide Application singleton. It keeps a static context, the screen size and
 * one automation worker thread, and it is the EventBus hub for the app. onCreate registers it with
 * EventBus and init() sets up the SDKs and the key and screen listeners; both must run before the
 * event paths below work. DoAutoBean and DoActionBean events start, pause, resume or stop an
 * AutoThread through the static flags SDK.isRunning and SDK.pause. TopClickTypeBean events drive
 * the floating pause panel, which posts the same events back here when tapped. Other events are
 * passed on to static listeners held by EvenSDK and LoopUtils.
 */
package com.lanvezo.xjcimgtrack.AD;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjcimgtrack.Activity.FloatEnum;
import com.lanvezo.xjcimgtrack.Activity.MainActivity;
import com.lanvezo.xjcimgtrack.AutoUtils.AutoThread;
import com.lanvezo.xjcimgtrack.Bean.AppBean;
import com.lanvezo.xjcimgtrack.Bean.ChangViewBean;
import com.lanvezo.xjcimgtrack.Bean.DoActionBean;
import com.lanvezo.xjcimgtrack.Bean.DoAutoBean;
import com.lanvezo.xjcimgtrack.Bean.ResetBean;
import com.lanvezo.xjcimgtrack.Bean.ResloveViewBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Bean.TopTipBean;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.ClickUtils;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.DpUtil;
import com.lanvezo.xjcimgtrack.Util.LayoutDialogUtil;
import com.lanvezo.xjcimgtrack.Util.LogUtil;
import com.lanvezo.xjcimgtrack.Util.LoopUtils;
import com.lanvezo.xjcimgtrack.Util.PhoneUtil;
import com.syvolin.intentsdklibrary.Bean.NowActivityNameBean;
import com.syvolin.intentsdklibrary.Bean.TopClickType;
import com.syvolin.intentsdklibrary.Bean.TopClickTypeBean;
import com.syvolin.intentsdklibrary.Bean.ViewBean;
import com.syvolin.intentsdklibrary.ClickViewBean;
import com.syvolin.intentsdklibrary.PathViewBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.NoteInfoViewSDK;
import com.syvolin.intentsdklibrary.SDK.FloatView.PathView;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.syvolin.intentsdklibrary.ScreenTextBean;
import com.syvolin.intentsdklibrary.Utils.StateBarUtil;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.ShowMainActivity;
import com.youyi.yyscreencutlibrary.Track.YYTrackSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;

public class MyApp extends Application {
    /**
     * Set in onCreate and returned by getInstance(); it is null until the Application has been
     * created.
     */
    private static MyApp instance;
    /**
     * Set to true on every call to init(); nothing in this class resets it.
     */
    public boolean mHasInit;
    private Handler mHandler = new Handler();
    /**
     * Reused each time MainActivity is started from a non-activity context, so it always holds the
     * most recent launch intent.
     */
    private Intent mIntent;

    /**
     * Activities register here through addActivity/removeActivity so that exit() can finish all of
     * them.
     */
    private List<Activity> activityList = new LinkedList<>();
    private Dialog mBottomDailog;
    /**
     * Cleared by stopAuto when an automation ends.
     */
    public static boolean isRunAuto;

    private static final String TAG = "MyApp";
    /**
     * The single worker that runs the current automation or action. startThread replaces it and
     * stopThread sets it to null.
     */
    private AutoThread mAutoThread;
    /**
     * The automation being run. Its name goes into the pause and resume tips, and it is null when
     * a lone action was started through startAction.
     */
    private AutoBean mAutoBeanNow;

    /**
     * The pause panel views below are looked up again each time a SHOW event calls
     * setFloatViewPause. They stay null until the first SHOW, which is why every handler checks
     * them for null.
     */
    private View mPauseInflate;
    private ImageView mPausePause;
    private ImageView mPauseResume;
    private ImageView mPauseExit;
    private TextView mPauseTip;
    private ImageView mPauseColorBg;
    private TextView mPauseStep;
    /**
     * Display size in pixels, filled by setWidthAndHeight during init(). Both stay 0 until then
     * and are not updated afterwards.
     */
    public static int mWidth;
    public static int mHeight;
    /**
     * Application context, set in onCreate and handed out statically through getContext().
     */
    private static Context mContext;
    /**
     * Makes sure YYSDK and YYPerUtils are set up only once, even though init() itself may run more
     * than once.
     */
    private boolean mHasSet;

    public void onCreate() {
        super.onCreate();
        instance = this;
        mContext=getApplicationContext();
        EventBus.getDefault().register(this);
    }

    /**
     * Called after onCreate, separately from it. Only the first block is guarded by mHasSet; the
     * database helper, OpenCV loading, screen size, listeners and HTTP SDK setup run again on
     * every call. The database helper comes first so later steps can use it.
     */
    public void init() {
        if (!mHasSet) {
            mHasSet = true;
            YYSDK.getInstance().init(this);
            YYPerUtils.initContext(getContext());
        }
        mHasInit = true;
        AutoBeanSqlUtil.getInstance().initDbHelp(getApplicationContext());
        reslovePorvideFile();
        LoadOpenCV();
        setWidthAndHeight();
        setListenr();
        // The HTTP SDK gets the version value from ADSDK.nowCheckVersion and the device identifier
        // returned by PhoneUtil.getIMEI.
        YYHttpSDK.getInstance().init(getContext(), ADSDK.nowCheckVersion, PhoneUtil.getIMEI(getContext()));
    }

    /**
     * Any exception from the ad SDK is caught and printed, so a failure there cannot crash the
     * caller.
     */
    public void initAD() {
        try {
            ADSDK.getInstance().init(getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setListenr() {
        setKeyListner();
        setScreenListener();
    }

    /**
     * A long press on volume-down posts DoAutoBean code 104, which onMessageEv routes to stopAuto.
     * It only does so while SDK.isRunning is true; other key events are ignored.
     */
    private void setKeyListner() {
        EvenSDK.getInstance().setOnKeyClickListener(new EvenSDK.OnKeyEnumListener() {
            @Override
            public void onResult(EvenSDK.KeyEnum type) {
                switch (type) {
                    case VOLUME_DES_LONG:
                        if (SDK.isRunning) {
                            EventBus.getDefault().post(new DoAutoBean(104, null));
                        }
                        break;
                }
            }
        });
    }

    /**
     * When the screen turns off, the run is stopped through code 104 if the DataUtil.getLockStop
     * setting is on. This is not gated on SDK.isRunning, so stopAuto may also run when nothing is
     * active.
     */
    private void setScreenListener() {
        EvenSDK.getInstance().setOnScreenListener(getContext(), new EvenSDK.OnScreenEventListener() {
            @Override
            public void onResult(EvenSDK.ScreenType type) {
                switch (type) {
                    case SCREEN_OFF:
                        if (DataUtil.getLockStop(MyApp.getContext())) {
                            EventBus.getDefault().post(new DoAutoBean(104, null));
                        }
                        break;
                }
            }
        });
    }


    /**
     * Finds this process by matching its pid against the running processes and returns that
     * process name. It returns an empty string when no entry matches.
     */
    private String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads the default display once, so the values reflect the orientation at the moment init()
     * runs.
     */
    private void setWidthAndHeight() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        mHeight = display.getHeight();
        mWidth = display.getWidth();
    }

    /**
     * On success it only logs; every other status is handed to the base class handling.
     */
    private BaseLoaderCallback mLoaderCallback = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {
            switch (status) {
                case LoaderCallbackInterface.SUCCESS:
                    LogUtil.d(TAG, "OpenCV loaded successfully");
                    break;
                default:
                    super.onManagerConnected(status);
                    break;
            }
        }
    };

    /**
     * initDebug first tries to load OpenCV from the app's own native libraries. If that fails,
     * initAsync asks for version "3.0.0" to be loaded asynchronously. On success the callback is
     * called directly with SUCCESS, so both paths end in the same logging code.
     */
    private void LoadOpenCV() {
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback);
        } else {
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }

    public static MyApp getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * Exceptions from removal are caught so that a teardown path cannot crash.
     */
    public void removeActivity(Activity activity) {
        try {
            activityList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Finishes every tracked activity and then ends the process with System.exit(0). Any exception
     * is caught and printed, and in that case the process is not ended.
     */
    public void exit() {
        try {
            for (Activity activity : activityList) {
                activity.finish();
            }
            for (Activity activity : activityList) {
                activity.finish();
            }
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Exactly one of autoBean and actionBean is non-null. This method does not stop an existing
     * worker; startAuto and startAction call stopThread first so that two workers never run at
     * once.
     */
    public void startThread(AutoBean autoBean, ActionBean actionBean) {
        mAutoBeanNow = autoBean;
        mAutoThread = new AutoThread(autoBean, actionBean);
        mAutoThread.start();
    }

    /**
     * Does nothing when no worker exists, for example after stopAuto.
     */
    public void pauseThread() {
        if (mAutoThread != null) {
            mAutoThread.pauseThread();
        }
    }

    public void resumeThread() {
        if (mAutoThread != null) {
            mAutoThread.resumeThread();
        }
    }

    /**
     * The finally block clears the reference even if stopThread throws, so later pause and resume
     * calls become no-ops instead of acting on a dead thread.
     */
    public void stopThread() {
        try {
            if (mAutoThread != null) {
                mAutoThread.stopThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mAutoThread = null;
        }
    }


    private void reslovePorvideFile() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
    }

    /**
     * Shows a confirm dialog after an ID reset. Only the positive button (restart) calls exit();
     * cancelling leaves the app running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResetBean event) {
        LayoutDialogUtil.showSureDialog(getContext(), true, "温馨提示", "您的ID已经重置完成，请手动重启APP，谢谢～", true, true, "取消", "重启APP", new LayoutDialogUtil.OnResultClickListener() {
            @Override
            public void result(boolean isSure) {
                if (isSure) {
                    getInstance().exit();
                }
            }
        });
    }

    /**
     * Resizes the action floating view to a square whose side comes from getFloatPointWidth.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangViewBean event) {
        YYFloatViewSDK.getInstance().updateSizeAndshow(FloatEnum.actionView.toString(), getFloatPointWidth(), getFloatPointWidth());
    }

    /**
     * The user setting is mapped linearly from 20 to 50 dp and then converted to pixels. For
     * example, setting 50 gives 20 + 1500/100 = 35 dp, and setting 33 gives 20 + 990/100 = 29 dp
     * because of integer division.
     */
    private int getFloatPointWidth() {
        int px = 20 + DataUtil.getFloatPoint(getContext()) * 30 / 100;
        return DpUtil.dip2px(getContext(), px);
    }

    /**
     * Binds the pause panel views and wires the pause, resume and exit buttons. Each tap switches
     * the buttons on screen right away, then posts a TopClickTypeBean that the TopClickTypeBean
     * handler here receives and turns into pauseAuto, resumeAuto or stopAuto. A long press does
     * the same and returns true, so a click does not fire as well. Any exception is caught, so a
     * missing view can leave some fields unset.
     */
    private void setFloatViewPause() {
        try {
            mPauseInflate = FloatEnum.pause.getView();
            mPauseColorBg = mPauseInflate.findViewById(R.id.id_pause_color_img);
            mPausePause = mPauseInflate.findViewById(R.id.id_pause);
            mPauseResume = mPauseInflate.findViewById(R.id.id_play);
            mPauseExit = mPauseInflate.findViewById(R.id.id_exit);
            mPauseTip = mPauseInflate.findViewById(R.id.id_tip);
            mPauseStep = mPauseInflate.findViewById(R.id.id_step);
            mPausePause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.onlyVibrate(getContext());
                    mPausePause.setVisibility(View.GONE);
                    mPauseResume.setVisibility(View.VISIBLE);
                    // The panel background is tinted yellow while paused and red while running or
                    // exiting.
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.yellow));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.PAUSE, ""));
                }
            });
            mPausePause.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClickUtils.onlyVibrate(getContext());
                    mPausePause.setVisibility(View.GONE);
                    mPauseResume.setVisibility(View.VISIBLE);
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.yellow));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.PAUSE, ""));
                    return true;
                }
            });
            mPauseResume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseResume.setVisibility(View.GONE);
                    mPausePause.setVisibility(View.VISIBLE);
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.RESUME, ""));
                }
            });
            mPauseResume.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseResume.setVisibility(View.GONE);
                    mPausePause.setVisibility(View.VISIBLE);
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.RESUME, ""));
                    return true;
                }
            });
            mPauseExit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT, ""));
                }
            });
            mPauseExit.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ClickUtils.onlyVibrate(getContext());
                    mPauseColorBg.setColorFilter(getContext().getResources().getColor(R.color.red));
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.EXIT, ""));
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the app list to LoopUtils.mOnAppListListener when one is set; otherwise the event is
     * dropped. EventBus matches this handler on the raw List type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(List<AppBean> event) {
        if (LoopUtils.mOnAppListListener != null) {
            LoopUtils.mOnAppListListener.result(event);
        }
    }

    /**
     * DataUtil.getRunTip chooses how a running tip is shown: 1 shows it in the pause panel through
     * a SHOW event, 2 shows it as a toast, and any other value ignores it. Both cases act only
     * while SDK.isRunning is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopTipBean event) {
        switch (DataUtil.getRunTip(this)) {
            case 1:
                if (SDK.isRunning) {
                    EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, event.getTip()));
                }
                break;
            case 2:
                if (SDK.isRunning) {
                    ToastUtil.info(event.getTip());
                }
                break;
        }

    }

    /**
     * PAUSE and RESUME update the buttons and then call pauseAuto or resumeAuto in finally, so the
     * worker state still changes if the view update throws. Those calls post a SHOW event, which
     * comes back into this same handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TopClickTypeBean event) {
        switch (event.getTopClickType()) {
            case PAUSE:
                try {
                    if (mPausePause != null) {
                        mPausePause.setVisibility(View.GONE);
                    }
                    if (mPauseResume != null) {
                        mPauseResume.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    pauseAuto();
                }
                break;
            case RESUME:
                try {
                    if (mPauseResume != null) {
                        mPauseResume.setVisibility(View.GONE);
                    }
                    if (mPausePause != null) {
                        mPausePause.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    resumeAuto();
                }
                break;
            // SHOW makes the panel visible, binds it again, and sets which button shows from
            // SDK.pause. It then fills in the tip text and the step counter.
            case SHOW://展示
                FloatEnum.show(FloatEnum.pause);
                setFloatViewPause();
                try {
                    if (mPauseInflate != null) {
                        mPauseInflate.setVisibility(View.VISIBLE);
                    }
                    if (!SDK.pause) {
                        if (mPauseResume != null) {
                            mPauseResume.setVisibility(View.GONE);
                        }
                        if (mPausePause != null) {
                            mPausePause.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mPauseResume != null) {
                            mPauseResume.setVisibility(View.VISIBLE);
                        }
                        if (mPausePause != null) {
                            mPausePause.setVisibility(View.GONE);
                        }
                    }
                    if (mPauseTip != null) {
                        mPauseTip.setText(event.getMsg());
                    }
                    if (mPauseStep != null) {
                        // SDK.nowActionNum is zero-based, so one is added and the result is capped
                        // at the total. With 5 actions, index 2 shows "3/5", while index 4 and
                        // index 5 both show "5/5".
                        int nowNum = SDK.nowActionNum + 1;
                        int all = SDK.allActionNum;
                        if (nowNum >= all) {//如果当前执行大于等于总数量的话。
                            mPauseStep.setText(all + "/" + all);
                        } else {
                            mPauseStep.setText(nowNum + "/" + all);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // EXIT hides the panel and then calls stopAuto in finally, so the run stops even if
            // hiding fails.
            case EXIT:
                try {
                    if (mPauseInflate != null) {
                        mPauseInflate.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stopAuto();
                }
                break;
        }
    }

    /**
     * Maps command codes to actions: 101 starts, 102 pauses, 103 resumes and 104 stops. Any other
     * code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(DoAutoBean event) {
        switch (event.getType()) {
            case 101:
                startAuto(event);
                break;
            case 102:
                pauseAuto();
                break;
            case 103:
                resumeAuto();
                break;
            case 104:
                stopAuto();
                break;
        }
    }

    /**
     * Clears SDK.pause and SDK.isRunning before stopping the worker. ClickUtils.Click runs once
     * for each non-empty notification-text or screen-text map, so it can run twice. The method
     * then hides the panel and ends any active recording, ignoring its result. Everything is in
     * one try block, so an exception skips the remaining steps.
     */
    private void stopAuto() {
        try {
            SDK.pause = false;
            SDK.isRunning = false;
            Map<String, String> mListTypeNotic = DataUtil.getNoticTextAutoList();
            Map<String, String> mListTypeScreen = DataUtil.getScreenTextAutoList();
            if (mListTypeNotic != null && mListTypeNotic.size() > 0) {//说明有消息栏的
                ClickUtils.Click(this);
            }
            if (mListTypeScreen != null && mListTypeScreen.size() > 0) {//说明有屏幕的
                ClickUtils.Click(this);
            }
            getInstance().stopThread();
            isRunAuto = false;
            LogUtil.d(TAG, "结束自动化");
            FloatEnum.hide(FloatEnum.pause);
            if (YYTrackSDK.getInstance().isRecording()) {
                YYTrackSDK.getInstance().destroyRecording(new YYTrackSDK.OnDestroyRecordListener() {
                    @Override
                    public void result(boolean isSuccess, String msg) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs a single action rather than a whole automation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEv(DoActionBean event) {
        startAction(event.getActionBean());
    }

    /**
     * An action that does not need accessibility runs without the check, because the condition
     * short-circuits. Order matters: the pause flag is cleared, the old worker is stopped, the
     * accessibility SDK is set up and isRunning is set, and only then is the new worker started. A
     * null autoBean makes mAutoBeanNow null, so pause and resume will not post tips for this run.
     */
    private void startAction(ActionBean actionBean) {
        if (!actionBean.isAs() || ActionAsSDK.getInstance().checkAs(getContext())) {
            SDK.pause = false;
            MyApp.getInstance().stopThread();
            ActionAsSDK.getInstance().init(getApplicationContext());
            SDK.isRunning = true;
            startThread(null, actionBean);
        } else {//无障碍
            ToastUtil.warning("请先开启无障碍！");
            ActionNormalSDK.getInstance().gotoAssibilityPermissionSetting(getContext());
        }
    }

    /**
     * Unlike startAction, this always requires accessibility. It also calls wakeUp before the
     * worker starts.
     */
    private void startAuto(DoAutoBean event) {
        LogUtil.d(TAG, "开始自动化");
        AutoBean autoBean = event.getAutoBean();
        if (ActionAsSDK.getInstance().checkAs(getContext())) {
            SDK.pause = false;
            MyApp.getInstance().stopThread();
            ActionAsSDK.getInstance().init(getApplicationContext());
            SDK.isRunning = true;
            ActionNormalSDK.getInstance().wakeUp(this);
            startThread(autoBean, null);
        } else {//无障碍
            ToastUtil.warning("请先开启无障碍！");
            ActionNormalSDK.getInstance().gotoAssibilityPermissionSetting(getContext());
        }
    }

    /**
     * Clears the flag before resuming the thread. A resume tip naming the automation is posted
     * only when one is current.
     */
    private void resumeAuto() {
        SDK.pause = false;
        LogUtil.d(TAG, "恢复自动化");
        getInstance().resumeThread();
        if (mAutoBeanNow != null) {
            EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, "恢复执行：" + mAutoBeanNow.getAutoName()));
        }
    }

    /**
     * Sets SDK.pause before pausing the thread. A pause tip naming the automation is posted only
     * when one is current.
     */
    private void pauseAuto() {
        SDK.pause = true;
        LogUtil.d(TAG, "暂停自动化");
        getInstance().pauseThread();
        if (mAutoBeanNow != null) {
            EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, "暂停中：" + mAutoBeanNow.getAutoName()));
        }
    }

    /**
     * When the DataUtil.getClickView setting is on, shows the circle floating view centred on the
     * click coordinates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ClickViewBean event) {
        if (DataUtil.getClickView(this)) {
            FloatEnum.showCenter(FloatEnum.circleView, event.getX(), event.getY());
        }
    }

    /**
     * Shifts the gesture path up by the status-bar height before drawing it. offset changes the
     * Path object carried by the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PathViewBean event) {
        if (DataUtil.getClickView(this)) {
            PathView pathView = (PathView) FloatEnum.pathView.getView();
            Path path = event.getPath();
            if (ActionNormalSDK.getInstance().isScreenPortrait(getContext())) {
                path.offset(0, StateBarUtil.getStatusBarHeight(getContext()) * -1);
            } else {
                path.offset(0, StateBarUtil.getStatusBarHeight(getContext()) * -1);
            }
            pathView.setPath(path);
            FloatEnum.updateView(FloatEnum.pathView, pathView);
        }
    }

    /**
     * Passes the event to EvenSDK's static screen-text listener; it is dropped when none is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScreenTextBean event) {
        if (EvenSDK.mOnScreenTextListener != null) {
            EvenSDK.mOnScreenTextListener.onResult(event);
        }
    }

    /**
     * Passes the current activity name to EvenSDK's static listener, if one is set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NowActivityNameBean event) {
        if (EvenSDK.mOnActivityNameListener != null) {
            EvenSDK.mOnActivityNameListener.onResult(event);
        }
    }

    /**
     * With accessibility enabled it opens the view picker for all view types, and the picked
     * result is not used. Otherwise it shows setup steps whose wording depends on the phone maker
     * value from YYPerUtils.getPhoneCompany. The positive button shows a hint toast and opens the
     * accessibility settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResloveViewBean event) {
        if (ActionAsSDK.getInstance().checkAs(getContext())) {
            NoteInfoViewSDK.getInstance().chose(getContext(), NoteInfoViewSDK.FindViewType.ALL, new NoteInfoViewSDK.OnChoseViewListener() {
                @Override
                public void result(ViewBean bean, String imgPath) {
                }
            });
        } else {
            String phoneCompany = YYPerUtils.getPhoneCompany();
            if (phoneCompany.equals("xiaomi")) {
                LayoutDialogUtil.showSureDialog(getContext(), true, "请先开启无障碍", "请按以下步骤开启:\n\n无障碍 > 已下载的服务 > Quicker > 把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            ToastUtil.warning("请找到：已下载的服务");
                            ActionNormalSDK.getInstance().gotoAsSetting(getContext());
                        }
                    }
                });
            } else {
                LayoutDialogUtil.showSureDialog(getContext(), true, "请先开启无障碍", "请按以下步骤开启:\n\n无障碍 > Quicker > 把开关打开\n\n注：如果一直提示无法开启，请重启一次手机！", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            ToastUtil.warning("找到图片跟踪点击器，然后打开！");
                            ActionNormalSDK.getInstance().gotoAsSetting(getContext());
                        }
                    }
                });
            }
        }
    }

    /**
     * 分享图片
     * @param context
     * @param imgPath
     */
    public void shareImg(Context context, String imgPath) {
        // An empty or null path shows an error toast and returns without sharing. From Android N
        // the file is shared through FileProvider, whose authority is the package name plus
        // ".fileprovider"; if that does not match a declared provider, getUriForFile throws and
        // the exception is caught here.
        try {
            if (TextUtils.isEmpty(imgPath)) {
                ToastUtil.err("分享失败！");
                return;
            }
            // This plain file URI is only used below Android N.
            Uri uri = Uri.fromFile(new File(imgPath));
            Uri imgUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imgUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(imgPath));
            } else {
                imgUri = uri;
            }
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, imgUri);
            share.setType("*/*");
            // When the context is the Application rather than an Activity, a new-task flag is
            // needed to start an activity, so it is added to both the share intent and the
            // chooser.
            if (context instanceof MyApp) {
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            Intent chooser = Intent.createChooser(share, "分享到");
            if (context instanceof MyApp) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the dialog only if it is showing, then drops the reference in either case.
     */
    public void hideMenuDialog() {
        if (mBottomDailog != null) {
            if (mBottomDailog.isShowing()) {
                mBottomDailog.dismiss();
            }
            mBottomDailog = null;
        }
    }


    /**
     * From API 29 it tries to bring an existing task to the front. Below that, or if anything
     * throws, it starts MainActivity in a new task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ShowMainActivity event) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                bring2Front();
            } else {
                mIntent = new Intent(getContext(), MainActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(mIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mIntent = new Intent(getContext(), MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(mIntent);
        }
    }

    /**
     * Checks up to three running tasks. The first one whose top activity belongs to this package
     * and is not the screen-cut or colour-picker screen is moved to the front together with home.
     * If none qualifies, MainActivity is started in a new task.
     */
    private void bring2Front() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(3);
        boolean isHas = false;
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if (getPackageName().equals(task.topActivity.getPackageName())) {
                String className = task.topActivity.getClassName();
                LogUtil.d(TAG, "className00:" + className);
                if (className.contains("YYScreenCutActivity") || className.contains("YYColorPickerActivity")) {
                } else {
                    am.moveTaskToFront(task.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    isHas = true;
                    break;
                }
            }
        }
        LogUtil.d(TAG, "className00:" + isHas);
        if (!isHas) {
            mIntent = new Intent(getContext(), MainActivity.class);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(mIntent);
        }
    }

}
