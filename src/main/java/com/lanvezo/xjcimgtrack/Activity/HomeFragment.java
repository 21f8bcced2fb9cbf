/*
 * Home screen fragment that lists the stored AutoBean records, shows a tip when any of three
 * permission checks fails, and starts the flow for adding a new action. Each resume rechecks the
 * permissions and reloads the list from AutoBeanSqlUtil. A ChangeAutoBean event on EventBus
 * reloads the list again while the fragment is visible. The add button and the title bar's back
 * control both go through addMethod, which requires a network connection and may show an ad first.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvezo.xjcimgtrack.AD.ADSDK;
import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.AutoUtils.ImgAutoAdapter;
import com.lanvezo.xjcimgtrack.Bean.ChangeAutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBean;
import com.lanvezo.xjcimgtrack.Bean.SQL.AutoBeanSqlUtil;
import com.lanvezo.xjcimgtrack.Deving.ImgSetting001;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.ActivityUtil;
import com.lanvezo.xjcimgtrack.Util.DebugUtli;
import com.lanvezo.xjcimgtrack.Util.DpUtil;
import com.syvolin.intentsdklibrary.CheckUtil;
import com.syvolin.intentsdklibrary.SDK.Action.ActionAsSDK;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    private Context mContext;
    private TitleBarView mIdTitleBar;
    private TextView mIdAdd;
    private LinearLayout mIdTipLayout;
    private TextView mIdTipMsg;

    private Intent mIntent;
    private Activity mActivity;
    private LinearLayout mIdEmpty;

    private List<AutoBean> mAutoBeanList;
    private ImgAutoAdapter mAutoAdapter;
    private SwipeMenuRecyclerView mRecyclerView;

    public HomeFragment() {
    }

    /**
     * The adapter, the activity launches and the click handlers all use mContext, which this
     * constructor sets and onAttach sets again to the host activity, also for a fragment the
     * system recreates through the no-argument constructor.
     */
    public HomeFragment(Context context) {
        mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This is the reference getMyActivity returns.
        mActivity = activity;
        mContext = activity;
    }

    public Activity getMyActivity() {
        return mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewMain = inflater.inflate(R.layout.fragment_home, null);

        mIdTitleBar = viewMain.findViewById(R.id.id_title_bar);
        mIdTipMsg = viewMain.findViewById(R.id.id_tip_msg);
        mIdTipLayout = viewMain.findViewById(R.id.id_tip_layout);
        mRecyclerView = viewMain.findViewById(R.id.recycler_view);
        mIdAdd = viewMain.findViewById(R.id.id_add);
        mIdEmpty = viewMain.findViewById(R.id.id_empty);

        mIdAdd.setOnClickListener(this);
        mIdTipLayout.setOnClickListener(this);


        // The title bar's back control starts the add flow rather than leaving, and its menu
        // control opens ImgSettingActivity.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                addMethod();
            }

            @Override
            public void onMenuClick(View view) {
                ActivityUtil.skipActivity(mContext, ImgSettingActivity.class);
            }

            @Override
            public void onTitleClick(View view) {
            }
        });

        // Guarded because EventBus rejects registering the same subscriber twice; onDestroyView
        // unregisters it, and a recreated view registers it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Adds transparent 10dp gaps between list items, converted to pixels through
        // DpUtil.dip2px.
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.transparent),
                DpUtil.dip2px(MyApp.getContext(), 10), DpUtil.dip2px(MyApp.getContext(), 10),
                99));
        mRecyclerView.setNestedScrollingEnabled(false);

        // Only debug builds, as judged by DebugUtli.isDebugVersion, get a long press on the add
        // button that opens the dev settings screen ImgSetting001. Returning true consumes the press,
        // so no click follows it.
        if (DebugUtli.isDebugVersion(MyApp.getContext())) {
            mIdAdd.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    ActivityUtil.skipActivity(mContext, ImgSetting001.class);
                    return true;
                }
            });
        }
        return viewMain;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display and on every return, so permission changes and records edited on
        // other screens show up without waiting for an event.
        checkPermission();
        showListView();

    }

    private void checkPermission() {
        boolean checkAs = ActionAsSDK.getInstance().checkAs(MyApp.getContext());
        boolean checkOp = CheckUtil.checkOp(MyApp.getContext());
        boolean hasBgOp = YYPerUtils.hasBgOp();

        // The tip is hidden only when all three checks pass; any single false shows it, so the
        // user can tap through to PermissionSetting.
        if (checkAs && checkOp && hasBgOp) {
            mIdTipLayout.setVisibility(View.GONE);
        } else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeAutoBean changeAutoBean) {
        // Skipped when the fragment is not visible, because onResume reloads the list anyway when
        // it comes back.
        if (isVisible()) {
            showListView();
        }
    }

    /**
     * 获取数据显示列表
     */
    private void showListView() {
        try {
            // Every reload queries all records and builds a fresh adapter. Any exception is
            // printed and swallowed, so the views keep their previous state.
            mAutoBeanList = AutoBeanSqlUtil.getInstance().searchAll();
            // An empty result shows the empty placeholder and hides the list.
            if (mAutoBeanList.size() == 0) {
                if (mIdEmpty != null) {
                    mIdEmpty.setVisibility(View.VISIBLE);
                }
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mIdEmpty.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAutoAdapter = new ImgAutoAdapter(mContext, mRecyclerView, mAutoBeanList);
                mRecyclerView.setAdapter(mAutoAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add:
                addMethod();
                break;
            case R.id.id_tip_layout:
                // Opens PermissionSetting with an empty autoID extra.
                mIntent = new Intent(mContext, PermissionSetting.class);
                mIntent.putExtra("autoID", "");
                mContext.startActivity(mIntent);
                break;
        }
    }

    private void addMethod() {
        // Stops with a warning toast when there is no network, before any ad or screen is
        // involved.
        if (!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())) {
            ToastUtil.warning("请先打开网络");
            return;
        }
        // With ADSDK.mIsGDT set, it goes straight to the add screen. Otherwise ADSDK shows an ad
        // under its 24-hour check, and the add screen opens only when the listener reports isOK
        // as true.
        if (ADSDK.mIsGDT) {
            TempData.gotAddActionActivity(mContext, null, null);
        } else {
            ADSDK.getInstance().showADWith24HourCheck(mContext, new ADSDK.OnADActionListener() {
                @Override
                public void onActionExecute(boolean isOK) {
                    if (isOK) {
                        TempData.gotAddActionActivity(mContext, null, null);
                    }
                }
            });
        }
    }
}
