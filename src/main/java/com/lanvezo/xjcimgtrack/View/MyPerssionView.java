/*
 * A permission row built in code: the name from the layout attribute per_title and a state text.
 * showType(YES/NO) shows the state as granted or not; NORMAL, the default, shows the text given
 * by setNorMalName. A tap calls onItemClick with the current ShowType.
 */
package com.lanvezo.xjcimgtrack.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.DpUtil;

public class MyPerssionView extends LinearLayout {
    private TextView mState;
    /**
     * Starts as NORMAL, so the constructor shows mNormalName, which is empty until setNorMalName
     * is called.
     */
    private ShowType mShowType = ShowType.NORMAL;
    private String mNormalName = "";

    public MyPerssionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DpUtil.dip2px(context, 15);
        setPadding(pad, pad, pad, pad);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyPerssionView);
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setText(array.getString(R.styleable.MyPerssionView_per_title));
        // Only per_title is needed, so the array is recycled as soon as it is read.
        array.recycle();
        // Width 0 with weight 1 gives the title all the spare width, which pushes the state text
        // to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mState = new TextView(context);
        addView(mState);
        // Applies the starting state through the same path later updates use.
        showType(mShowType);
    }

    /**
     * Stores the type so that setNorMalName and taps use it later; YES shows green, NO the red
     * color resource, and NORMAL gray.
     */
    public void showType(ShowType showType) {
        mShowType = showType;
        switch (showType) {
            case YES:
                mState.setText("已开启");
                mState.setTextColor(Color.parseColor("#43A047"));
                break;
            case NO:
                mState.setText("未开启，去开启");
                mState.setTextColor(getResources().getColor(R.color.red));
                break;
            case NORMAL:
                mState.setText(mNormalName);
                mState.setTextColor(Color.GRAY);
                break;
        }
    }

    /**
     * 普通状态下显示的文字
     */
    public void setNorMalName(String name) {
        mNormalName = name;
        // Shows the new name at once only in NORMAL; in YES or NO it is kept until
        // showType(NORMAL) is called.
        showType(mShowType);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads mShowType at tap time, so the listener gets the state current at the
                // click, not at registration.
                listener.onItemClick(mShowType);
            }
        });
    }

    public enum ShowType {
        YES, NO, NORMAL
    }

    public interface onItemClickListener {
        void onItemClick(ShowType showType);
    }
}
