/*
 * Stand-in for the maker's floating view library (no registry serves it): keeps one
 * YYFloatView window per tag. getBulider(context).set...().build() puts a new window on screen
 * through that context's WindowManager, at the start position or, when a centre is set,
 * centred on it. The other calls act on the window of the tag and do nothing for an unknown
 * tag; getView gives null then.
 */
package com.example.yyfloatviewlibrary;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class YYFloatViewSDK {
    private static final YYFloatViewSDK ourInstance = new YYFloatViewSDK();

    private final Map<String, YYFloatView> mFloatMap = new HashMap<>();

    public static YYFloatViewSDK getInstance() {
        return ourInstance;
    }

    public Builder getBulider(Context context) {
        return new Builder(context);
    }

    /**
     * The caller's view shown in the window of the tag, null for an unknown tag.
     */
    public View getView(String tag) {
        YYFloatView floatView = mFloatMap.get(tag);
        return floatView == null ? null : floatView.getView();
    }

    public void show(String tag) {
        YYFloatView floatView = mFloatMap.get(tag);
        if (floatView != null) {
            floatView.show();
        }
    }

    public void showCenter(String tag, int centerX, int centerY) {
        YYFloatView floatView = mFloatMap.get(tag);
        if (floatView != null) {
            floatView.setCenter(centerX, centerY);
            floatView.show();
        }
    }

    public void updateView(String tag, View view) {
        YYFloatView floatView = mFloatMap.get(tag);
        if (floatView != null) {
            floatView.setView(view);
            floatView.show();
        }
    }

    public void updateSizeAndshow(String tag, int width, int height) {
        YYFloatView floatView = mFloatMap.get(tag);
        if (floatView != null) {
            floatView.setSize(width, height);
            floatView.show();
        }
    }

    public void hide(String tag) {
        YYFloatView floatView = mFloatMap.get(tag);
        if (floatView != null) {
            floatView.hide();
        }
    }

    /**
     * Takes the window off the screen and forgets it; its view is let go, so it can go into a
     * new window.
     */
    public void destroy(String tag) {
        YYFloatView floatView = mFloatMap.remove(tag);
        if (floatView != null) {
            floatView.hide();
            floatView.removeAllViews();
        }
    }

    public class Builder {
        private final Context mContext;
        private String mTag;
        private int mStartX;
        private int mStartY;
        private int mCenterX;
        private int mCenterY;
        private int mWidth;
        private int mHeight;
        private YYFloatView.FloatType mFloatType;
        private View mView;
        private int mShowDuration;
        private YYFloatView.OnMoveListener mOnMoveListener;
        private YYFloatView.OnViewClickListener mOnViewClickListener;

        Builder(Context context) {
            mContext = context;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        public Builder setStartX(int startX) {
            mStartX = startX;
            return this;
        }

        public Builder setStartY(int startY) {
            mStartY = startY;
            return this;
        }

        public Builder setCenterX(int centerX) {
            mCenterX = centerX;
            return this;
        }

        public Builder setCenterY(int centerY) {
            mCenterY = centerY;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setFloatType(YYFloatView.FloatType floatType) {
            mFloatType = floatType;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setShowDuration(int showDuration) {
            mShowDuration = showDuration;
            return this;
        }

        public Builder setOnMoveListener(YYFloatView.OnMoveListener onMoveListener) {
            mOnMoveListener = onMoveListener;
            return this;
        }

        public Builder setOnViewClickListener(YYFloatView.OnViewClickListener onViewClickListener) {
            mOnViewClickListener = onViewClickListener;
            return this;
        }

        /**
         * Shows the new window, in place of any earlier window of the same tag.
         */
        public void build() {
            destroy(mTag);
            YYFloatView floatView = new YYFloatView(mContext, mTag, mStartX, mStartY, mWidth, mHeight, mFloatType,
                    mView, mShowDuration, mOnViewClickListener, mOnMoveListener);
            if (mCenterX != 0 || mCenterY != 0) {
                floatView.setCenter(mCenterX, mCenterY);
            }
            mFloatMap.put(mTag, floatView);
            floatView.show();
        }
    }
}
