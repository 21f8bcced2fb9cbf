/*
 * A settings row built in code: a title, a detail text and an optional switch, set from the
 * layout attributes nd_title, nd_detail and nd_switch. A tap on the row calls onItemClick and a
 * switch change calls onChecked.
 */
package com.lanvezo.xjcimgtrack.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.DpUtil;

public class MyNameDetailView extends LinearLayout {
    private TextView mTitle;
    private TextView mDetail;
    private SwitchCompat mSwitch;
    /**
     * Shared by the row tap and the switch change; stays null until setOnItemClickListener is
     * called.
     */
    private onItemClickListener mOnItemClickListener;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = DpUtil.dip2px(context, 15);
        setPadding(pad, pad, pad, pad);
        // All three attributes must be read before the array is recycled below; nothing reads it
        // after recycle.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MyNameDetailView);
        mTitle = new TextView(context);
        mTitle.setTextSize(16);
        mTitle.setText(array.getString(R.styleable.MyNameDetailView_nd_title));
        addView(mTitle);
        // 说明文字占据剩余宽度，靠右
        mDetail = new TextView(context);
        mDetail.setTextColor(Color.GRAY);
        mDetail.setGravity(Gravity.END);
        mDetail.setPadding(pad, 0, 0, 0);
        mDetail.setText(array.getString(R.styleable.MyNameDetailView_nd_detail));
        addView(mDetail, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new SwitchCompat(context);
        // nd_switch defaults to false, so the switch is GONE and takes no room unless the layout
        // sets it.
        mSwitch.setVisibility(array.getBoolean(R.styleable.MyNameDetailView_nd_switch, false) ? VISIBLE : GONE);
        addView(mSwitch);
        array.recycle();
        // The listener is set after the initial visibility is applied, and it fires for user
        // toggles and also for setChecked calls.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Needed because the switch can change before any listener is set, for example
                // when setChecked runs first.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onChecked(isChecked);
                }
            }
        });
    }

    /**
     * Replaces the text taken from nd_detail.
     */
    public void setDetail(String detail) {
        mDetail.setText(detail);
    }

    /**
     * The switch calls its change listener only when the state actually changes. So restoring a
     * saved value that differs from the current one also reaches onChecked; setting the same value
     * again does not.
     */
    public void setChecked(boolean checked) {
        mSwitch.setChecked(checked);
    }

    /**
     * The row becomes clickable only once this is called. The same listener then receives both row
     * taps and switch changes.
     */
    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickListener.onItemClick(v);
            }
        });
    }

    public interface onItemClickListener {
        void onItemClick(View view);

        void onChecked(boolean isChecked);
    }
}
