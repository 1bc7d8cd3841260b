/*
 * Shared state for ApiRequest and SyncApiRequest: the request parameters, the context, the
 * notifyOnError flag, and parseErrorCode, which checks every reply for four fixed codes. When one
 * of them arrives, it cancels all pending HttpHelper requests, switches the application mode from
 * 0 to 1 once, and posts the reply's message as a ContentEvent unless the URL ends with /login.
 */
package com.melverel.proxy.base;

import android.content.Context;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.event.ContentEvent;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.util.PrettyLog;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {

    /**
     * ApiRequest and SyncApiRequest use this to cache GET bodies and fall back to them when a
     * request fails.
     */
    protected boolean notifyOnError = false;

    protected Context context;
    protected RequestParams client;
    //以此Thread的环境进行async的回调
    protected static HandlerThread handlerThread = null;

    /**
     * The HandlerThread is static, so every request shares one thread; a new one is made here only
     * when none exists or the last one has died.
     */
    public BaseRequest(RequestParams client, Context context) {
        this.client = client;
        this.context = context;
        if (handlerThread == null || !handlerThread.isAlive()) {
            PrettyLog.info("responshHandlerThread", "responshHandlerThread...new HandlerThread...");
            handlerThread = new HandlerThread("response_handler_thread");
            handlerThread.start();
        }
    }

    public BaseRequest(Context context) {
        this(new RequestParams(), context);
    }

    public void setNotifyOnError(boolean notifyOnError) {
        this.notifyOnError = notifyOnError;
    }

    public void setParam(String key, String value) {
        client.put(key, value);
    }

    public void setIntParam(String key, int value) {
        client.put(key, value);
    }

    public void setLongParam(String key, long value) {
        client.put(key, value);
    }

    /**
     * Returns Integer.MIN_VALUE for an empty body, a body that is not JSON or any other code, and
     * 41799037 for the four listed codes. On the call that switches the mode for a URL ending in
     * /login, break leaves the switch before result is set, so MIN_VALUE comes back.
     */
    protected final int parseErrorCode(String response) {
        int result = Integer.MIN_VALUE;
        if (!TextUtils.isEmpty(response)) {
            JSONObject json;
            int code;
            try {
                json = new JSONObject(response);
                code = json.optInt("code");
            } catch (JSONException e) {
                return result;
            }

            String errorMessage = json.optString("message");
            String url = getUrl();
            switch (code) {

                case 41799021:
                case 41799031:
                case 41799036:
                case 41799037:
                    HttpHelper.getHttpClient().cancelAllRequests(true);
                    // Locking on ApiRequest.class lets only one thread see mode 0 and switch it,
                    // so the event is posted at most once.
                    synchronized(ApiRequest.class) {
                        // 仅在首次收到时切换模式；登录接口不发送提示
                        if (ProxyApplication.getInstance().getMode() == 0) {
                            ProxyApplication.getInstance().setMode(1);
                            if (url.endsWith("/login")) {
                                break;
                            }
                            ContentEvent.post(errorMessage);
                        }
                        result = 41799037;
                    }
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    public enum RequestMethod {
        Get, Post
    }

    public abstract String getUrl();

}
