/*
 * Stand-in for the maker's web view library (no registry serves it): a WebView whose init loads
 * a url and relays page start and finish, the page title and links of non-web schemes to an
 * OnWebListener; a scheme the listener doesn't take is handed to the phone (ACTION_VIEW), as
 * openUrlByPhone does. fresh reloads and onDestroy releases the view; goBack, goForward,
 * getUrl, onPause and onResume are the WebView's own.
 */
package com.youyi.yywebviewlibrary.SDK;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

public class YYWebView extends WebView {
    private Activity mActivity;

    public YYWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, String url, final OnWebListener listener) {
        mActivity = activity;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                if (!listener.onUrlSchemeBack(url)) {
                    openUrlByPhone(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                listener.onTitleBack(title);
            }
        });
        loadUrl(url);
    }

    public void fresh() {
        reload();
    }

    public void openUrlByPhone(String url) {
        try {
            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            ToastUtil.err("没有可以打开此链接的应用");
        }
    }

    public void onDestroy() {
        destroy();
    }

    public interface OnWebListener {
        void onPageFinished(WebView webView, String url);

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onTitleBack(String title);

        boolean onUrlSchemeBack(String url);
    }
}
