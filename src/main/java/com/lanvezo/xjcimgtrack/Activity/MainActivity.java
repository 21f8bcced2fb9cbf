/*
 * Main screen that hosts two fragments behind a bottom navigation bar. onCreate binds the views,
 * starts a one-time first-launch setup on a background thread, and exits the app when a non-debug
 * build fails the YYSDK signature check. It then builds the menu. Selecting a menu item replaces
 * the frame's content with one of two fragment instances that setMenu creates once and reuses on
 * every switch.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.lanvezo.xjcimgtrack.AD.MyApp;
import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.BackgroundExecutor;
import com.lanvezo.xjcimgtrack.Util.DataUtil;
import com.lanvezo.xjcimgtrack.Util.DebugUtli;
import com.lanvezo.xjcimgtrack.Util.RawUtils;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.YYSDK;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    FrameLayout mIdMainFramelayout;
    BottomNavigationView mNavigation;
    private SysFragment mSysFragment;
    private HomeFragment mHomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_main);
        initView();
        initFirstData();
        // The signature check is skipped for builds that DebugUtli reports as debug versions.
        if (!DebugUtli.isDebugVersion(MyApp.getContext())) {
            if (!YYSDK.getInstance().isRightSign(SignEnum.lanvezo)) {
                MyApp.getInstance().exit();
            }
        }
        setMenu();
    }


    /**
     * 判断首次加载
     */
    private void initFirstData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The first-launch flag is cleared before RawUtils.getAllRawFile runs, so later
                // launches skip this block.
                if (DataUtil.getFisrtData(MainActivity.this)) {
                    DataUtil.setFisrtData(MainActivity.this, false);
                    RawUtils.getAllRawFile();
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
    }


    private void setMenu() {
        mHomeFragment = new HomeFragment(this);
        mSysFragment = new SysFragment(this);

        MainActivityHelper.disableShiftMode(mNavigation);
        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.id_menu_auto: {
                        // commitAllowingStateLoss lets the switch go through even after the
                        // activity state has been saved, at the cost of not restoring this
                        // transaction.
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mHomeFragment).commitAllowingStateLoss();
                        break;
                    }
                    case R.id.id_menu_setting: {
                        getSupportFragmentManager().beginTransaction().replace(R.id.id_main_framelayout, mSysFragment).commitAllowingStateLoss();
                        break;
                    }
                }
                return true;
            }
        });
        // Selecting the item in code fires the listener above, so HomeFragment shows on start. For
        // that reason the listener must be set before this call.
        mNavigation.setSelectedItemId(R.id.id_menu_auto);
    }

    private void initView() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);
    }
}
