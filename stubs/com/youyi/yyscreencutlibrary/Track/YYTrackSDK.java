/*
 * Stand-in for the maker's screen cut library (no registry serves it): the screen recording
 * that the run engine reads frames from. The device's screen is not recorded; a frame is the
 * screen PNG of YYScreenCutSDK.getScreenFile decoded anew on each call, so the screen may change
 * during a run. Frames come only between startRecording and destroyRecording.
 */
package com.youyi.yyscreencutlibrary.Track;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;

public class YYTrackSDK {
    private static final YYTrackSDK ourInstance = new YYTrackSDK();

    private volatile Context mContext;
    private volatile boolean mRecording;

    public static YYTrackSDK getInstance() {
        return ourInstance;
    }

    public void startRecording(Context context) {
        mContext = context.getApplicationContext();
        mRecording = true;
    }

    public boolean isRecording() {
        return mRecording;
    }

    /**
     * 当前一帧；未在录屏或没有屏幕文件时为 null
     */
    public Bitmap getFrame() {
        if (!mRecording) {
            return null;
        }
        return BitmapFactory.decodeFile(YYScreenCutSDK.getScreenFile(mContext).getPath());
    }

    public void destroyRecording(OnDestroyRecordListener listener) {
        mRecording = false;
        listener.result(true, "录屏已结束");
    }

    public interface OnDestroyRecordListener {
        void result(boolean isSuccess, String msg);
    }
}
