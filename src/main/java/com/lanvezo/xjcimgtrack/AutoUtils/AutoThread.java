/*
 * The run engine that MyApp starts for a saved automation or for one action. Its actions are the
 * automation's enabled actions in their saved list order (as the editor shows them), or the one
 * action. For each action it takes the current frame of the screen recording, looks for the
 * action's image in it with OpenCV template matching, and when the best match reaches the action's
 * threshold (likeNum percent) it taps the centre of the match through the accessibility service and
 * waits the action's delay. An image that is not on screen is looked for again after the default
 * delay, until it shows or the run stops. An automation runs repeatNum rounds, without end for -1;
 * one action runs once. A run that ends by itself posts DoAutoBean 104, which MyApp turns into
 * stopAuto.
 */
package com.lanvezo.xjcimgtrack.AutoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Activity.FloatEnum;
import com.lanvezo.xjcimgtrack.Bean.DoAutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.TopTipBean;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.ImgUtil;
import com.syvolin.intentsdklibrary.Bean.TopClickType;
import com.syvolin.intentsdklibrary.Bean.TopClickTypeBean;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.syvolin.intentsdklibrary.SDK.Event.EvenSDK;
import com.syvolin.intentsdklibrary.SDK.SDK;
import com.youyi.yyscreencutlibrary.Track.YYTrackSDK;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class AutoThread extends Thread {
    private AutoBean mAutoBean;
    private String mName;
    private List<ActionBean> mActionList = new ArrayList<>();
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Object mPauseLock = new Object();
    private volatile boolean mPause;
    private volatile boolean mStop;
    /**
     * Set when a phone call paused the run, so that only the end of that call resumes it.
     */
    private boolean mCallPaused;

    /**
     * Exactly one of autoBean and actionBean is non-null.
     */
    public AutoThread(AutoBean autoBean, ActionBean actionBean) {
        mAutoBean = autoBean;
        List<ActionBean> actions = new ArrayList<>();
        if (autoBean == null) {
            mName = actionBean.getActionName();
            actions.add(actionBean);
        } else {
            mName = autoBean.getAutoName();
            if (autoBean.getActionList() != null) {
                actions.addAll(autoBean.getActionList());
            }
        }
        for (ActionBean action : actions) {
            if (action.isEnable()) {
                mActionList.add(action);
            }
        }
    }

    @Override
    public void run() {
        Context context = MyApp.getContext();
        SDK.allActionNum = mActionList.size();
        SDK.nowActionNum = 0;
        EventBus.getDefault().post(new TopClickTypeBean(TopClickType.SHOW, mName));
        YYTrackSDK.getInstance().startRecording(context);
        if (DataUtil.getPauseCall(context)) {
            listenPhoneCall(context);
        }
        // -1 repeats without end; an automation runs at least once.
        boolean endless = mAutoBean != null && mAutoBean.getRepeatNum() == -1;
        int rounds = mAutoBean == null ? 1 : Math.max(mAutoBean.getRepeatNum(), 1);
        try {
            for (int round = 0; !mActionList.isEmpty() && (endless || round < rounds); round++) {
                for (int i = 0; i < mActionList.size(); i++) {
                    ActionBean action = mActionList.get(i);
                    SDK.nowActionNum = i;
                    // A paused run keeps the pause tip; the step's tip shows when it goes on.
                    holdWhilePaused();
                    EventBus.getDefault().post(new TopTipBean("正在跟踪第" + (i + 1) + "个图片：" + action.getActionName()));
                    Bitmap img = ImgUtil.stringToBitMap(action.getImgString());
                    while (!findAndClick(context, img, action.getLikeNum())) {
                        sleep(DataUtil.getNormalDelayTime(context) * 1000L);
                    }
                    sleep(action.isMsUnit() ? action.getDelayTime() : action.getDelayTime() * 1000L);
                }
            }
        } catch (InterruptedException e) {
            return;
        }
        if (!mStop) {
            EventBus.getDefault().post(new DoAutoBean(104, null));
        }
    }

    /**
     * Takes a frame and taps the image's centre when it is found. The pause panel is hidden while
     * the frame is taken when the hide-float setting is on.
     */
    private boolean findAndClick(Context context, Bitmap img, int likeNum) throws InterruptedException {
        holdWhilePaused();
        boolean hideFloat = DataUtil.getHideFloat(context);
        if (hideFloat) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    FloatEnum.hide(FloatEnum.pause);
                }
            });
        }
        Bitmap frame = YYTrackSDK.getInstance().getFrame();
        if (hideFloat) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    FloatEnum.show(FloatEnum.pause);
                }
            });
        }
        int[] center = match(frame, img, likeNum / 100.0);
        if (center == null) {
            return false;
        }
        holdWhilePaused();
        ActionAsSDK.getInstance().clickXY(center[0], center[1]);
        return true;
    }

    /**
     * Finds img in frame with TM_CCOEFF_NORMED and returns the centre of the best match when its
     * score reaches threshold, else null.
     */
    private static int[] match(Bitmap frame, Bitmap img, double threshold) {
        if (frame == null || img == null || img.getWidth() > frame.getWidth() || img.getHeight() > frame.getHeight()) {
            return null;
        }
        Mat screen = toMat(frame);
        Mat template = toMat(img);
        Mat result = new Mat();
        Imgproc.matchTemplate(screen, template, result, Imgproc.TM_CCOEFF_NORMED);
        Core.MinMaxLocResult best = Core.minMaxLoc(result);
        screen.release();
        template.release();
        result.release();
        if (best.maxVal < threshold) {
            return null;
        }
        return new int[]{(int) best.maxLoc.x + img.getWidth() / 2, (int) best.maxLoc.y + img.getHeight() / 2};
    }

    /**
     * Builds a BGR Mat from the bitmap's pixels (OpenCV's own bitmap helpers need Android's native
     * bitmap library).
     */
    private static Mat toMat(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bgr = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            bgr[i * 3] = (byte) pixels[i];
            bgr[i * 3 + 1] = (byte) (pixels[i] >> 8);
            bgr[i * 3 + 2] = (byte) (pixels[i] >> 16);
        }
        Mat mat = new Mat(height, width, CvType.CV_8UC3);
        mat.put(0, 0, bgr);
        return mat;
    }

    /**
     * Pauses the run (MyApp's code 102) while a call rings or is taken, and resumes it (103) when
     * that call ends.
     */
    private void listenPhoneCall(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                EvenSDK.getInstance().setOnPhoneCallListener(context, new EvenSDK.OnPhoneCallEventListener() {
                    @Override
                    public void onResult(EvenSDK.PhoneCallType phoneCallType, String number) {
                        if (mStop) {
                            return;
                        }
                        if (phoneCallType == EvenSDK.PhoneCallType.PHONE_RING || phoneCallType == EvenSDK.PhoneCallType.PHONE_LISTEN) {
                            if (!mCallPaused) {
                                mCallPaused = true;
                                EventBus.getDefault().post(new DoAutoBean(102, null));
                            }
                        } else if (phoneCallType == EvenSDK.PhoneCallType.PHONE_HAND_UP && mCallPaused) {
                            mCallPaused = false;
                            EventBus.getDefault().post(new DoAutoBean(103, null));
                        }
                    }
                });
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    private void holdWhilePaused() throws InterruptedException {
        if (mStop) {
            throw new InterruptedException();
        }
        synchronized (mPauseLock) {
            while (mPause) {
                mPauseLock.wait();
            }
        }
    }

    public void pauseThread() {
        mPause = true;
    }

    public void resumeThread() {
        synchronized (mPauseLock) {
            mPause = false;
            mPauseLock.notifyAll();
        }
    }

    /**
     * Ends the run at once, also during a wait or a pause; no 104 is posted for it.
     */
    public void stopThread() {
        mStop = true;
        interrupt();
    }
}
