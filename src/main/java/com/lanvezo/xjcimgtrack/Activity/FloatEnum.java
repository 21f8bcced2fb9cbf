/*
 * Describes each overlay window the app can put on screen as an enum constant holding its start
 * position, centre, size, touch mode, content view, show duration and listeners, and drives
 * YYFloatViewSDK with it. The static show, showCenter, updateView, hide and destroy methods
 * address the SDK by the constant's name, so each constant maps to at most one live float. The
 * first show builds the float from the constant's current fields, and later calls reuse it.
 * Tapping the action float captures a screen region and appends it as a new image action to
 * TempData.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yyfloatviewlibrary.YYFloatView;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.DpUtil;
import com.lanvezo.xjcimgtrack.Util.ImgUtil;
import com.lanvezo.xjcimgtrack.Util.TimeUtils;
import com.syvolin.intentsdklibrary.SDK.FloatView.PathView;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

/**
 * Every constant's view is created once, during enum class initialisation, with
 * MyApp.getContext(). That context must be ready before FloatEnum is first touched, and the same
 * View instance is reused each time a float is rebuilt.
 */
public enum FloatEnum {
    /**
     * Draggable float, 100 by 100 dp through dp2px. It starts at the last saved position, or
     * at half of MyApp.mWidth and MyApp.mHeight when nothing was saved. A tap starts choseAction,
     * and each move saves x and y under the tag actionView.
     */
    actionView(getFloatStartX("actionView"), getFloatStartY("actionView"), 0, 0, dp2px(100), dp2px(100), YYFloatView.FloatType.Move, getImaView(R.drawable.location), -1, new YYFloatView.OnViewClickListener() {
        @Override
        public void onClick(String tag, View view) {
            choseAction();
        }
    }, new YYFloatView.OnMoveListener() {
        @Override
        public void onMove(int x, int y) {
            // Writes on every move event, each with a synchronous commit. The saved values are
            // read only when the enum class loads, so they take effect on the next process start;
            // mStartX and mStartY in memory are not changed here.
            setFloatStartX("actionView", x);
            setFloatStartY("actionView", y);
        }
    }),
    /**
     * Fixed float whose content is inflated from a layout and whose listeners do nothing; width
     * and height of -1 are passed to the SDK builder unchanged.
     */
    pointPlusView(0, 0, 0, 0, -1, -1, YYFloatView.FloatType.Stop, getPointPlus(), -1, new YYFloatView.OnViewClickListener() {
        @Override
        public void onClick(String tag, View view) {

        }
    }, new YYFloatView.OnMoveListener() {
        @Override
        public void onMove(int x, int y) {

        }
    }),
    pointListView(0, 0, 0, 0, -1, -1, YYFloatView.FloatType.Stop, getPointList(), -1, new YYFloatView.OnViewClickListener() {
        @Override
        public void onClick(String tag, View view) {

        }
    }, new YYFloatView.OnMoveListener() {
        @Override
        public void onMove(int x, int y) {

        }
    }),
    pathPlus(0, 0, 0, 0, -1, -1, YYFloatView.FloatType.Stop, getPathPlus(), -1, new YYFloatView.OnViewClickListener() {
        @Override
        public void onClick(String tag, View view) {

        }
    }, new YYFloatView.OnMoveListener() {
        @Override
        public void onMove(int x, int y) {

        }
    }),
    threadDialog(0, 0, 0, 0, -1, -1, YYFloatView.FloatType.Stop, getThreadDialog(), -1, new YYFloatView.OnViewClickListener() {
        @Override
        public void onClick(String tag, View view) {

        }
    }, new YYFloatView.OnMoveListener() {
        @Override
        public void onMove(int x, int y) {

        }
    }),
    swipPlus(0, 0, 0, 0, -1, -1, YYFloatView.FloatType.Stop, getSwipPlus(), -1, new YYFloatView.OnViewClickListener() {
        @Override
        public void onClick(String tag, View view) {

        }
    }, new YYFloatView.OnMoveListener() {
        @Override
        public void onMove(int x, int y) {

        }
    }),
    /**
     * Draggable pause control whose position is kept through DataUtil rather than the tag-keyed
     * preferences below. Width and height of 0 are passed to the builder as given.
     */
    pause(DataUtil.getPauseLayoutX(MyApp.getContext()), DataUtil.getPauseLayoutY(MyApp.getContext()), 0, 0, 0, 0, YYFloatView.FloatType.Move, getPauseView(), -1, new YYFloatView.OnViewClickListener() {
        @Override
        public void onClick(String tag, View view) {

        }
    }, new YYFloatView.OnMoveListener() {
        @Override
        public void onMove(int x, int y) {
            DataUtil.setPauseLayoutX(MyApp.getContext(), x);
            DataUtil.setPauseLayoutY(MyApp.getContext(), y);
        }
    }),
    /**
     * Non-touch overlays with a show duration of 50 and no listeners, so the builder receives null
     * for both listeners.
     */
    circleView(0, 0, 0, 0, dp2px(100), dp2px(100), YYFloatView.FloatType.NoTouch, getImaView(R.drawable.wave), 50, null, null),
    pathView(0, 0, 0, 0, 0, 0, YYFloatView.FloatType.NoTouch, new PathView(MyApp.getContext()), 50, null, null),
    rectView(0, 0, 0, 0, 0, 0, YYFloatView.FloatType.NoTouch, new View(MyApp.getContext()), 50, null, null),
    ;
    /**
     * Per-constant state read by create(). Enum constants are single shared instances, so a setter
     * changes this float's configuration for every later create anywhere in the app.
     */
    private int mStartX = 0;
    private int mStartY = 0;
    private int mCenterX = 0;
    private int mCenterY = 0;
    private int mWidth = 0;
    private int mHeight = 0;
    private YYFloatView.FloatType mFloatType = YYFloatView.FloatType.NoTouch;
    private View mView;
    private int mShowDuration = -1;
    private YYFloatView.OnViewClickListener mOnViewClickListener;
    private YYFloatView.OnMoveListener mOnMoveListener;

    public static void choseAction() {
        // Asks YYScreenCutSDK for a user-selected rectangle; everything that follows runs in its
        // result callback.
        YYScreenCutSDK.getInstance().cutRect(MyApp.getContext(), null, new YYScreenCutSDK.OnCutListener() {
            @Override
            public void result(boolean isSuccess, Bitmap bitmap) {
                // A cancelled or failed capture adds nothing.
                if (!isSuccess) {
                    return;
                }
                // The captured bitmap is stored as a string through ImgUtil, so the action carries
                // its image inline rather than as a file.
                String imgString = ImgUtil.bitmapToString(bitmap);
                // Only the ID from TimeUtils.createActionID, the current time and the image vary
                // per capture; the other arguments are fixed values handed to ActionBean as they
                // are.
                ActionBean action = new ActionBean(TimeUtils.createActionID(), "点击图片",
                        1, false, 0, TimeUtils.getCurrentTime(), true, true,
                        imgString, 70);
                // The add comes before resumeAddActivity, so the new action is already in the
                // shared TempData list when the add screen returns.
                TempData.mActionList.add(action);
                ToastUtil.success("添加成功！");
                TempData.resumeAddActivity(MyApp.getContext());
            }
        });
    }

    /**
     * Wraps a drawable resource in a plain ImageView built on the application context.
     */
    private static View getImaView(int res) {
        ImageView imageView = new ImageView(MyApp.getContext());
        imageView.setImageResource(res);
        return imageView;
    }

    private static View getPauseView() {
        // Inflated with a null root, so the returned view has no parent and can be handed to the
        // float SDK as is.
        return View.inflate(MyApp.getContext(), R.layout.layout_float_pause, null);
    }

    private static View getRecordView() {
        return View.inflate(MyApp.getContext(), R.layout.layout_float_record, null);
    }

    private static View getPointPlus() {
        return View.inflate(MyApp.getContext(), R.layout.view_point, null);
    }

    private static View getPathPlus() {
        return View.inflate(MyApp.getContext(), R.layout.view_path, null);
    }

    private static View getSwipPlus() {
        return View.inflate(MyApp.getContext(), R.layout.view_swipe, null);
    }

    private static View getPointList() {
        return View.inflate(MyApp.getContext(), R.layout.view_pointlist, null);
    }

    private static View getThreadDialog() {
        return View.inflate(MyApp.getContext(), R.layout.view_xy_sure, null);
    }

    private static View getClickView(int res) {
        // Inflates layout_float_click_view50 and puts the drawable res into its id_float
        // ImageView.
        View contentView = View.inflate(MyApp.getContext(), R.layout.layout_float_click_view50, null);
        ((ImageView) contentView.findViewById(R.id.id_float)).setImageResource(res);
        return contentView;
    }

    private static View getClickHandPlus(int num) {
        View contentView = View.inflate(MyApp.getContext(), R.layout.layout_float_click_plus, null);
        TextView idFloatNum = contentView.findViewById(R.id.id_float_num);
        // num + "" turns the number into its text, e.g. 3 becomes "3".
        idFloatNum.setText(num + "");
        return contentView;
    }


    /**
     * Stores the arguments exactly as given with no defaults, so a null view or listener reaches
     * the builder as null.
     */
    FloatEnum(int startX, int startY, int mCenterX, int mCenterY, int mWidth, int mHeight, YYFloatView.FloatType type, View view, int showDuration, YYFloatView.OnViewClickListener clickListener, YYFloatView.OnMoveListener moveListener) {
        this.mStartX = startX;
        this.mStartY = startY;
        this.mCenterX = mCenterX;
        this.mCenterY = mCenterY;
        this.mWidth = mWidth;
        this.mHeight = mHeight;
        this.mFloatType = type;
        this.mView = view;
        mShowDuration = showDuration;
        this.mOnViewClickListener = clickListener;
        this.mOnMoveListener = moveListener;
    }

    public int getStartX() {
        return mStartX;
    }

    /**
     * Setters change only the stored configuration. A float the SDK has already built is not
     * affected until it is destroyed and created again.
     */
    public void setStartX(int mStartX) {
        this.mStartX = mStartX;
    }

    public int getStartY() {
        return mStartY;
    }

    public void setStartY(int mStartY) {
        this.mStartY = mStartY;
    }

    public int getCenterX() {
        return mCenterX;
    }

    public void setCenterX(int mCenterX) {
        this.mCenterX = mCenterX;
    }

    public int getCenterY() {
        return mCenterY;
    }

    public void setCenterY(int mCenterY) {
        this.mCenterY = mCenterY;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int mWidth) {
        this.mWidth = mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void setHeight(int mHeight) {
        this.mHeight = mHeight;
    }

    public YYFloatView.FloatType getFloatType() {
        return mFloatType;
    }

    public void setFloatType(YYFloatView.FloatType mFloatType) {
        this.mFloatType = mFloatType;
    }

    public View getView() {
        return mView;
    }

    public void setView(View mView) {
        this.mView = mView;
    }

    public int getShowDuration() {
        return mShowDuration;
    }

    public void setShowDuration(int mShowDuration) {
        this.mShowDuration = mShowDuration;
    }

    public YYFloatView.OnViewClickListener getOnViewClickListener() {
        return mOnViewClickListener;
    }

    public void setOnViewClickListener(YYFloatView.OnViewClickListener mOnViewClickListener) {
        this.mOnViewClickListener = mOnViewClickListener;
    }

    public YYFloatView.OnMoveListener getOnMoveListener() {
        return mOnMoveListener;
    }

    public void setOnMoveListener(YYFloatView.OnMoveListener mOnMoveListener) {
        this.mOnMoveListener = mOnMoveListener;
    }

    /**
     * Builds and registers a new float through the SDK builder, tagged with the constant's name
     * (e.g. "pause"), copying every stored field. show, showCenter and updateView call it only
     * when the SDK has no view for that tag.
     */
    private static void create(FloatEnum floatEnum) {
        YYFloatViewSDK.getInstance().getBulider(MyApp.getContext())
                .setTag(floatEnum.toString())
                .setStartX(floatEnum.getStartX())
                .setStartY(floatEnum.getStartY())
                .setCenterX(floatEnum.getCenterX())
                .setCenterY(floatEnum.getCenterY())
                .setWidth(floatEnum.getWidth())
                .setHeight(floatEnum.getHeight())
                .setFloatType(floatEnum.getFloatType())
                .setView(floatEnum.getView())
                .setShowDuration(floatEnum.getShowDuration())
                .setOnMoveListener(floatEnum.getOnMoveListener())
                .setOnViewClickListener(floatEnum.getOnViewClickListener())
                .build();
    }

    /**
     * Removes the float for this tag from the SDK; the next show then goes through create again
     * with the constant's current fields.
     */
    public static void destroy(FloatEnum floatEnum) {
        YYFloatViewSDK.getInstance().destroy(floatEnum.toString());
    }

    /**
     * Creates the float on first use; otherwise it asks the SDK to show the existing one under the
     * same tag.
     */
    public static void show(FloatEnum floatEnum) {
        if (YYFloatViewSDK.getInstance().getView(floatEnum.toString()) == null) {
            create(floatEnum);
        } else {
            YYFloatViewSDK.getInstance().show(floatEnum.toString());
        }
    }

    /**
     * If the float does not exist yet, the centre is stored on the constant before create so the
     * builder receives it, and it stays stored for later rebuilds. If the float exists, the SDK
     * moves it and the stored centre is left unchanged.
     */
    public static void showCenter(FloatEnum floatEnum, int centerX, int centerY) {
        if (YYFloatViewSDK.getInstance().getView(floatEnum.toString()) == null) {
            floatEnum.setCenterX(centerX);
            floatEnum.setCenterY(centerY);
            create(floatEnum);
        } else {
            YYFloatViewSDK.getInstance().showCenter(floatEnum.toString(), centerX, centerY);
        }
    }

    /**
     * On first use the new view becomes the constant's view and is built into a float. When a
     * float already exists, the SDK swaps its content while mView keeps the earlier view, and a
     * rebuild after destroy uses that earlier view.
     */
    public static void updateView(FloatEnum floatEnum, View view) {
        if (YYFloatViewSDK.getInstance().getView(floatEnum.toString()) == null) {
            floatEnum.setView(view);
            create(floatEnum);
        } else {
            YYFloatViewSDK.getInstance().updateView(floatEnum.toString(), view);
        }
    }

    /**
     * Hides by tag but leaves the SDK view in place, so a later show takes the show path instead
     * of create.
     */
    public static void hide(FloatEnum floatEnum) {
        YYFloatViewSDK.getInstance().hide(floatEnum.toString());
    }

    /**
     * 设置动画悬浮球起始位置
     */
    public static void setFloatStartX(String tag, int startX) {
        // The key is "setFloatStartX" plus the tag, e.g. "setFloatStartXactionView", in the
        // preference file DataUtil_1.
        MyApp.getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().
                putInt("setFloatStartX" + tag, startX).commit();
    }

    /**
     * 获取 动画悬浮球起始X位置
     */
    public static int getFloatStartX(String tag) {
        // Falls back to half of MyApp.mWidth when no value is saved, e.g. 540 for a width of 1080.
        // This runs during enum initialisation, so mWidth must already be set to get that default.
        return MyApp.getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).
                getInt("setFloatStartX" + tag, MyApp.mWidth / 2);
    }

    /**
     * 设置动画悬浮球起始位置
     */
    public static void setFloatStartY(String tag, int startY) {
        MyApp.getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().
                putInt("setFloatStartY" + tag, startY).commit();
    }

    /**
     * 获取 动画悬浮球起始Y位置
     */
    public static int getFloatStartY(String tag) {
        // Same scheme as the X value, with the key prefix "setFloatStartY" and a default of half
        // of MyApp.mHeight, e.g. 960 for 1920.
        return MyApp.getContext().getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).
                getInt("setFloatStartY" + tag, MyApp.mHeight / 2);
    }

    /**
     * Converts dp to pixels with the screen's density through DpUtil.
     */
    public static int dp2px(float dpValue) {
        return DpUtil.dip2px(MyApp.getContext(), dpValue);
    }
}
