package com.melverel.proxy.setting.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.webview.CustomWebView;
import com.melverel.proxy.webview.JsBridge;
import com.melverel.proxy.webview.ProxyWebViewClient;

/**
 * Shows the page named by the intent data in a web view. The page reaches the app through
 * jsBridge; subclasses set its listeners in onCreate after calling super. A "title" extra, when
 * present, becomes the screen title.
 */
public class WebBrowserActivity extends BaseActivity {

    protected CustomWebView webView;
    protected JsBridge jsBridge;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_browser;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webView = (CustomWebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ProxyWebViewClient());
        jsBridge = new JsBridge();
        // The page's finishActivity() closes this screen.
        jsBridge.setFinishListener(this::finish);
        webView.addJavascriptInterface(jsBridge, "JsBridge");
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getData().toString());
        }
    }

    public static void startWithUrl(Context context, String url) {
        startWithTitle(context, url, null);
    }

    public static void startWithTitle(Context context, String url, String title) {
        start(context, WebBrowserActivity.class, url, title);
    }

    /**
     * A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, as the other H5 screens do.
     */
    static void start(Context context, Class<? extends WebBrowserActivity> screen, String url, String title) {
        Intent intent = new Intent(context, screen);
        intent.setData(Uri.parse(url));
        if (title != null) {
            intent.putExtra("title", title);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
