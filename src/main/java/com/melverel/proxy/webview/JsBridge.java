/*
 * Exposes native app functions to JavaScript running in a WebView: methods marked
 * @JavascriptInterface return data such as the app version or an encrypted password, show toasts,
 * or pass page requests on to listener interfaces that the hosting screen registers through the
 * setters. Each forwarding method checks its listener for null and otherwise drops the call
 * silently, so listeners must be set before the page calls them. The WebView invokes these methods
 * on its own background thread, so listener code that touches views has to switch to the UI thread
 * itself.
 */
package com.melverel.proxy.webview;

import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.encrypt.EncryptNative;
import com.melverel.proxy.util.AesUtil;
import com.melverel.proxy.util.PrettyLog;
import com.melverel.proxy.util.helper.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class JsBridge {

    private static JsBridge instance;
    /**
     * Returned to the page by show_top; it starts empty and no method in this class changes it.
     */
    private String topText = "";

    public static void setInstance(JsBridge mInstance) {
        instance = mInstance;
    }

    @JavascriptInterface
    public String show_top() {
        return topText;
    }

    @JavascriptInterface
    public String get_version() {
        return ProxyApplication.getInstance().getVersionName();
    }

    FinishListener finishListener;

    public void setFinishListener(FinishListener listener) {
        this.finishListener = listener;
    }

    @JavascriptInterface
    public void finishActivity() {
        if (finishListener != null) {
            finishListener.finish();
        }
    }

    public interface FinishListener {
        void finish();
    }



    /**
     * Returns a two-element JSON array string: index 0 is "android." plus the version name, for
     * example "android.2.1.0" for version 2.1.0, and index 1 is the password. A password is
     * produced only when passwordCoder is exactly "1" and paramString is non-empty. In that case a
     * key is derived natively from the current user id and the token, and paramString is
     * AES-encrypted with it. The bytes are then Base64-encoded without line breaks so they fit one
     * JSON string. In every other case index 1 is null.
     */
    @JavascriptInterface
    public String convertStringsbyclient(String paramString, String passwordCoder, String token) {
        String pasword = null;
        String owner = "android." + ProxyApplication.getInstance().getVersionName();

        if ("1".equals(passwordCoder)) {
            if (!TextUtils.isEmpty(paramString)) {
                byte[] user_seed_bytes = EncryptNative.genKey(ProxyApplication.getInstance().getAccount().getUserId(), token);
                byte[] key = AesUtil.encryptString(paramString, user_seed_bytes);
                pasword = Base64.encodeToString(key, Base64.NO_WRAP);
            }
        }
        JSONArray array = new JSONArray();
        // The catch only prints the stack trace, and the array is still returned in whatever state
        // it reached.
        try {
            array.put(0, owner);
            array.put(1, pasword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array.toString();
    }

    /**
     * 显示Toast
     * @param type 1、2、3显示对应类型的Toast，其它值显示普通文本
     */
    @JavascriptInterface
    public void showToast(String message, int type) {
        // A null or empty message shows nothing at all.
        if (!TextUtils.isEmpty(message)) {

            if (type == 1) {
                ToastUtils.showTypedToast(ProxyApplication.getInstance().getApplicationContext(), message, 1);
            } else if (type == 2) {
                ToastUtils.showTypedToast(ProxyApplication.getInstance().getApplicationContext(), message, 2);
            } else if (type == 3) {
                ToastUtils.showTypedToast(ProxyApplication.getInstance().getApplicationContext(), message, 3);
            } else {
                ToastUtils.showText(ProxyApplication.getInstance().getApplicationContext(), message);
            }
        }
    }
    public interface FeedBackListener{
        void feedBack(String url);
    }
    FeedBackListener feedBackListener;

    public void setFeedBackListener(FeedBackListener listener) {
        this.feedBackListener = listener;
    }

    @JavascriptInterface
    public void goToFeedBack(String url) {
         // With no listener registered the URL is ignored; otherwise it is logged under a jsdebug
         // tag and then passed on unchanged.
         if (feedBackListener != null) {
             PrettyLog.debug("jsdebug JavascriptInterface", url);
             feedBackListener.feedBack(url);
         }
    }
    public interface OrganizationListener{
        void start(String url,String groupId,boolean isPayUpdate);
    }
    OrganizationListener organizationListener;
    @JavascriptInterface
    public void startOrganizationDetailActivity(String url,String groupId,boolean isPayUpdate) {
        // All three page arguments reach the listener unchanged; only the URL is logged.
        if (organizationListener != null) {
            PrettyLog.debug("jsdebug JavascriptInterface", url);
            organizationListener.start(url,groupId,isPayUpdate);
        }
    }
    public void setOrganizationListener(OrganizationListener listener){
        this.organizationListener = listener;
    }

    public interface AlertListener{
        void show(String content,String title,String callbackUrl);
    }
    AlertListener alertListener;

    public void setAlertListener(AlertListener listener) {
        this.alertListener = listener;
    }


    @JavascriptInterface
    public void onShowAlertDialog(String content,String title,String callbackUrl) {
        // Only content is logged; title and callbackUrl go to the listener as given.
        if (alertListener != null) {
            PrettyLog.debug("jsdebug JavascriptInterface", content);
            alertListener.show(content,title,callbackUrl);
        }
    }

    public interface OpenPageListener {
        void onOpen(String url);
    }

    OpenPageListener pageListener;

    public void setPageListener(OpenPageListener pageListener) {
        this.pageListener = pageListener;
    }

    @JavascriptInterface
    public void openNewPage(String url) {
        // Unlike the other forwarders this one logs nothing before handing the URL over.
        if (pageListener != null) {
            pageListener.onOpen(url);
        }
    }

}
