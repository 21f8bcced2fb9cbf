/*
 * Lets the user assemble an automation from a list of recorded actions, name it, and save it. The
 * list comes from the shared TempData.mActionList, and the name and ID come from
 * TempData.mAutoName and TempData.mAutoID. New actions are added through the FloatEnum.actionView
 * floating view, which this screen shows on request. The view is destroyed whenever the screen is
 * left by saving or by confirmed exit. Saving builds an AutoBean from the adapter's current data,
 * stores it through AutoBeanSqlUtil, and returns to MainActivity.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvezo.xjcimgtrack.AutoUtils.ImgActionAdapter;
import com.lanvezo.xjcimgtrack.Bean.SQL.ActionBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.LayoutDialogUtil;
import com.lanvezo.xjcimgtrack.Util.TimeUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.MyEditView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

public class AddDesignActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AddDesignActivity";
    private SwipeMenuRecyclerView mIdActionListview;
    private TextView mIdAddAction;
    private TitleBarView mIdTitleBar;
    private MyEditView mIdEditName;
    private ImgActionAdapter mActionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_add_design);
        initView();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdEditName = findViewById(R.id.id_edit_name);
        mIdActionListview = findViewById(R.id.id_action_listview);
        mIdAddAction = findViewById(R.id.id_add_action);
        mIdAddAction.setOnClickListener(this);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                // Leaving asks for confirmation first. Only when the dialog reports true is the
                // floating view torn down and the activity finished, so cancelling keeps the edit
                // and the overlay.
                LayoutDialogUtil.showSureDialog(AddDesignActivity.this, true, "温馨提示", "您是否要退出本次编辑么？", true, true, "取消", "确定退出", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            FloatEnum.destroy(FloatEnum.actionView);
                            finish();
                        }
                    }
                });
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                saveData();
            }
        });
        // The name field is prefilled from shared state, so an existing name carries into this
        // edit.
        mIdEditName.setText(TempData.mAutoName);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is rebuilt on every resume, so the list shows whatever TempData.mActionList
        // holds when the user comes back.
        showListView();
    }

    private void showListView() {
        mActionAdapter = new ImgActionAdapter(this, mIdActionListview, TempData.mActionList);
        mIdActionListview.setAdapter(mActionAdapter);
    }

    private void saveData() {
        List<ActionBean> list = mActionAdapter.getData();
        // An empty action list aborts with an error toast and nothing is written.
        if (list.size() == 0) {
            ToastUtil.err("您还没添加动作哦！");
            return;
        }
        String nameStr = mIdEditName.getText().toString();
        if (TextUtils.isEmpty(nameStr)) {
            // A blank name falls back to a fixed prefix plus the current time, so a saved entry
            // never has an empty name.
            nameStr = "新自动化" + TimeUtils.getCurrentTime();
        }
        for (ActionBean actionBean : list) {
            if (actionBean.isAs()) {
                break;
            }
        }
        // The count of already saved entries is passed as the new entry's position. For example,
        // with 3 saved entries it gets 3, which places it after them.
        AutoBean autoBean = new AutoBean(null, TempData.mAutoID,
                "", nameStr, "",
                -1, false, TimeUtils.getCurrentTime(),
                AutoBeanSqlUtil.getInstance().searchAll().size(), list);
        AutoBeanSqlUtil.getInstance().add(autoBean);
        ToastUtil.success("保存成功！");
        FloatEnum.destroy(FloatEnum.actionView);
        startActivity(new Intent(this,MainActivity.class));
        finish();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_add_action) {
            // Without YYPerUtils.hasOp() the user is warned and sent to openOp(). The method then
            // returns, so the floating view is never shown unless that check passes.
            if (!YYPerUtils.hasOp()) {
                ToastUtil.warning("请先打开悬浮权限！");
                YYPerUtils.openOp();
                return;
            }
            ToastUtil.warning("请拖动瞄准图标，然后点击并选择动作！！");
            FloatEnum.show(FloatEnum.actionView);
        }
    }
}
