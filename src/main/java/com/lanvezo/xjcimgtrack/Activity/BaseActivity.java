/*
 * Base screen of the app's activities. Its onCreate starts the program once (MyApp.init: the
 * database, OpenCV, the screen size and the key and screen listeners) and registers the screen
 * with MyApp, so that MyApp.exit() can finish it; onDestroy unregisters it.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lanvezo.xjcimgtrack.AD.MyApp;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 先初始化，恢复的Fragment在super.onCreate里就可能读数据库
        if (!MyApp.getInstance().mHasInit) {
            MyApp.getInstance().init();
        }
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }
}
