/*
 * Shows a web page in a YYWebView under a title bar, taking the page title and URL from the
 * "title" and "url" extras of the starting Intent. A fresh Intent delivered through onNewIntent
 * re-runs the same setup, so one instance can switch pages. The title bar's menu opens a popup
 * whose selected position drives refresh, copy, history navigation, or opening in the phone's
 * browser. The activity's pause, resume and destroy callbacks are forwarded to the web view.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.LogUtil;
import com.syvolin.intentsdklibrary.SDK.Action.ActionNormalSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.youyi.yywebviewlibrary.SDK.YYWebView;

public class ByWebViewActivity extends BaseActivity {

    YYWebView mIdYywebview;
    TitleBarView mIdTitleBar;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_by_webview);
        initView();
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
               showMenu(view);
            }
        });
        intentMethod(getIntent());
    }

    private void showMenu(View view) {
        String[] menuItems = {
                "刷新页面", "复制链接", "页面后退","页面前进","自带浏览器打开"
        };
        YYSDK.getInstance().showPopup(this, menuItems, null, view, new OnSelectListener() {
            @Override
            public void onSelect(int position, String tag) {
                // Each case number is the index in menuItems, so reordering that array changes which
                // action each entry runs.
                switch (position){
                    case 0:
                        mIdYywebview.fresh();
                        break;
                    case 1:
                        // The current URL of the web view is copied, not the launch URL, so the
                        // link follows any navigation inside the page.
                        ActionNormalSDK.getInstance().setCopyText(ByWebViewActivity.this,mIdYywebview.getUrl());
                        ToastUtil.success("已复制到剪切板！");
                        break;
                    case 2:
                        mIdYywebview.goBack();
                        break;
                    case 3:
                        mIdYywebview.goForward();
                        break;
                    case 4:
                        mIdYywebview.openUrlByPhone(mIdYywebview.getUrl());
                        break;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intentMethod(intent);
    }

    private void intentMethod(Intent intent) {
        // A missing extra gives null here, leaving the title blank and the URL null for init.
        String title = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        LogUtil.d("WebViewActivity", mUrl);
        mIdTitleBar.setTitle(title);
        mIdYywebview.init(this, mUrl, new YYWebView.OnWebListener() {
            @Override
            public void onPageFinished(WebView webView, String url) {

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

            }

            @Override
            public void onTitleBack(String titleStr) {
                // Once the page reports its own title, it replaces the title taken from the
                // Intent.
                mIdTitleBar.setTitle(titleStr);
            }

            @Override
            public boolean onUrlSchemeBack(String url) {
                // Always returns false for every URL scheme the web view reports.
                return false;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        mIdYywebview.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIdYywebview.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before super.onDestroy(), while the activity is still intact.
        mIdYywebview.onDestroy();
        super.onDestroy();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdYywebview = findViewById(R.id.id_yywebview);
    }
}
