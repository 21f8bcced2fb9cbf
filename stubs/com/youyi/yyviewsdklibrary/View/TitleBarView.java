/*
 * Stand-in for the maker's view library (no registry serves it): the title bar at the top of
 * the app's screens, a row of back control, title and menu control built in code. The texts
 * come from the layout (tb_back, tb_title, tb_menu); an empty back or menu text hides that
 * control. Taps on the three parts go to the onItemClickListener.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youyi.yyviewsdklibrary.R;

public class TitleBarView extends LinearLayout implements View.OnClickListener {
    private TextView mBack;
    private TextView mTitle;
    private TextView mMenu;
    private onItemClickListener mOnItemClickListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        mBack = addText(typedArray.getString(R.styleable.TitleBarView_tb_back), 15, 0);
        mTitle = addText(typedArray.getString(R.styleable.TitleBarView_tb_title), 18, 1);
        mMenu = addText(typedArray.getString(R.styleable.TitleBarView_tb_menu), 15, 0);
        typedArray.recycle();
        mTitle.setGravity(Gravity.CENTER);
        mBack.setVisibility(TextUtils.isEmpty(mBack.getText()) ? GONE : VISIBLE);
        mMenu.setVisibility(TextUtils.isEmpty(mMenu.getText()) ? GONE : VISIBLE);
    }

    private TextView addText(String text, int sp, float weight) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        addView(textView, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return textView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mOnItemClickListener = listener;
        mBack.setOnClickListener(this);
        mTitle.setOnClickListener(this);
        mMenu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mBack) {
            mOnItemClickListener.onBackClick(v);
        } else if (v == mMenu) {
            mOnItemClickListener.onMenuClick(v);
        } else {
            mOnItemClickListener.onTitleClick(v);
        }
    }

    public interface onItemClickListener {
        void onBackClick(View view);

        void onMenuClick(View view);

        void onTitleClick(View view);
    }
}
