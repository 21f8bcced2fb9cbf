/*
 * Stand-in for the maker's floating view library (no registry serves it): one floating window
 * put on screen through the WindowManager as an application overlay, the root that holds the
 * caller's view. Move windows follow a drag of the finger (reported as onMove with the window's
 * new x and y) and report a tap as onClick; their child views keep their own clicks. Stop
 * windows stay where they are. NoTouch windows let touches pass through and hide themselves
 * showDuration ms after each show when that is positive. Hidden windows are taken off the
 * screen but kept, so show puts them back.
 */
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class YYFloatView extends FrameLayout {
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams;
    private final String mTag;
    private final FloatType mFloatType;
    private final int mShowDuration;
    private final OnViewClickListener mOnViewClickListener;
    private final OnMoveListener mOnMoveListener;
    private final int mTouchSlop;
    private View mView;
    private boolean mShowing;
    // 拖动开始时手指与窗口的位置
    private float mDownRawX;
    private float mDownRawY;
    private int mDownX;
    private int mDownY;
    private boolean mDragging;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    YYFloatView(Context context, String tag, int x, int y, int width, int height, FloatType floatType, View view,
                int showDuration, OnViewClickListener onViewClickListener, OnMoveListener onMoveListener) {
        super(context);
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mTag = tag;
        mFloatType = floatType;
        mShowDuration = showDuration;
        mOnViewClickListener = onViewClickListener;
        mOnMoveListener = onMoveListener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (floatType == FloatType.NoTouch) {
            flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        // 宽高 -1 或 0 时包裹内容
        mParams = new WindowManager.LayoutParams(width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT, type, flags, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP | Gravity.START;
        mParams.x = x;
        mParams.y = y;
        setView(view);
    }

    View getView() {
        return mView;
    }

    void setView(View view) {
        removeAllViews();
        mView = view;
        addView(view);
    }

    void setSize(int width, int height) {
        mParams.width = width;
        mParams.height = height;
    }

    /**
     * Places the window so that its middle is at centerX, centerY.
     */
    void setCenter(int centerX, int centerY) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mParams.x = centerX - (mParams.width > 0 ? mParams.width : getMeasuredWidth()) / 2;
        mParams.y = centerY - (mParams.height > 0 ? mParams.height : getMeasuredHeight()) / 2;
    }

    void show() {
        if (mShowing) {
            mWindowManager.updateViewLayout(this, mParams);
        } else {
            mWindowManager.addView(this, mParams);
            mShowing = true;
        }
        if (mFloatType == FloatType.NoTouch && mShowDuration > 0) {
            removeCallbacks(mHideRunnable);
            postDelayed(mHideRunnable, mShowDuration);
        }
    }

    void hide() {
        removeCallbacks(mHideRunnable);
        if (mShowing) {
            mWindowManager.removeViewImmediate(this);
            mShowing = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mFloatType == FloatType.Move && trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFloatType != FloatType.Move) {
            return super.onTouchEvent(event);
        }
        if (!trackDrag(event) && event.getActionMasked() == MotionEvent.ACTION_UP && mOnViewClickListener != null) {
            mOnViewClickListener.onClick(mTag, mView);
        }
        return true;
    }

    /**
     * Moves the window with the finger once it has gone past the touch slop; true while it
     * drags.
     */
    private boolean trackDrag(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = mParams.x;
                mDownY = mParams.y;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mParams.x = mDownX + (int) dx;
                    mParams.y = mDownY + (int) dy;
                    mWindowManager.updateViewLayout(this, mParams);
                    if (mOnMoveListener != null) {
                        mOnMoveListener.onMove(mParams.x, mParams.y);
                    }
                }
                break;
        }
        return mDragging;
    }

    public enum FloatType {
        Move, Stop, NoTouch
    }

    public interface OnViewClickListener {
        void onClick(String tag, View view);
    }

    public interface OnMoveListener {
        void onMove(int x, int y);
    }
}
