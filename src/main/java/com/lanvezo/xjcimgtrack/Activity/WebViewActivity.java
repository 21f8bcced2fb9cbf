/*
 * Shows a web page whose title and URL come from the launching Intent's title and url extras, as
 * the settings screen sends them. onCreate binds the views and loads the page, and onNewIntent
 * repeats the load for a new Intent. A centered loading dialog stays up until a page finishes
 * loading.
 */
package com.lanvezo.xjcimgtrack.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvezo.xjcimgtrack.R;
import com.lanvezo.xjcimgtrack.Util.LogUtil;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends AppCompatActivity {

    WebView mWebView;
    TitleBarView mIdTitleBar;
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa_webview);
        initView();
        intentMethod(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intentMethod(intent);
    }

    /**
     * Each call replaces the title, back handler and WebViewClient, so a reused activity shows
     * only the latest Intent's page.
     */
    private void intentMethod(Intent intent) {
        String title = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        LogUtil.d(WebViewActivity.class.getSimpleName(), mUrl);

        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View backView) {
                // Back closes the screen instead of stepping back through the WebView history.
                finish();
            }

            @Override
            public void onMenuClick(View menuView) {

            }

            @Override
            public void onTitleClick(View titleView) {

            }
        });

        // Shown on every load and hidden by onPageFinished below.
        LoadingDialog.show(WebViewActivity.this, LoadingDialog.DialogType.CENTER, true, "");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hidden();
            }
        });
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }
}
