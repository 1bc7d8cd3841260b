/*
 * Relays page start and finish events to a CustomWebView, keeps link navigation inside the same
 * WebView, and replaces the page with a bundled 404 asset when the main page fails to load.
 * WebViews of other types get only the navigation and error handling.
 */
package com.melverel.proxy.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ProxyWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView webView, String s) {
        if (webView instanceof CustomWebView) {
            CustomWebView customWebView = (CustomWebView) webView;
            customWebView.onLoadFinished();
        }
        super.onPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (webView instanceof CustomWebView) {
            CustomWebView customWebView = (CustomWebView) webView;
            customWebView.onLoadStarted();
        }
        super.onPageStarted(webView, s, bitmap);
    }

    /**
     * Notifies a CustomWebView, then loads the URL into this same view and returns false, so
     * followed links stay in the WebView instead of going to an external app.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (webView instanceof CustomWebView) {
            CustomWebView customWebView = (CustomWebView) webView;
            customWebView.onUrlOverride();
        }
        webView.loadUrl(url);
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // On API 23 and later the request-based callback is turned into the legacy arguments, so
        // both paths share one error handler.
        onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only errors with no URL, or for the URL now shown (compared ignoring case), replace the
        // page. A failed image at /logo.png while /home is shown leaves the page as it is. Loading
        // empty data first blanks the broken content before the asset loads.
        if (failingUrl == null || failingUrl.equalsIgnoreCase(view.getUrl())) {
            view.loadData("", "text/html", "utf-8");
            view.loadUrl("file:///android_asset/404.html");
        }
    }
}
