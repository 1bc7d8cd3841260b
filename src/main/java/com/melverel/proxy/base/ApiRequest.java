/*
 * Base for asynchronous API calls that send the request parameters by GET or POST through
 * HttpHelper and report the text reply to subclasses through onSuccess or onError. Each reply
 * first goes through parseErrorCode, and it counts as an ordinary answer only when that returns
 * Integer.MIN_VALUE. A failed call may be rerun after one second while the network is up and
 * retries remain. For GET with notifyOnError set, good bodies are stored under the full URL and
 * replayed when the call fails, and a GET reply with an expired-session code logs the user out
 * instead.
 */
package com.melverel.proxy.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import cz.msebera.android.httpclient.Header;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.melverel.proxy.R;
import com.melverel.proxy.application.ProxyApplication;
import com.melverel.proxy.main.service.KeyValueProxy;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.util.LoginHelper;
import com.melverel.proxy.util.PrettyLog;

import org.json.JSONObject;

/**
 * Api请求基类
 */
public abstract class ApiRequest extends BaseRequest {

    /**
     * Checked against retryCount, which is never reset, so the limit covers every call made on
     * this object; with the default of 1, only the object's first failure is retried.
     */
    protected int maxRetries = 1; // 最大重试的次数

    private int retryCount;

    private long requestStartTime;

    public ApiRequest(Context context) {
        super(context);
    }

    public ApiRequest(RequestParams client, Context context) {
        super(client, context);
    }

    public abstract void onSuccess(int statusCode, String response);

    public abstract void onError(int statusCode, String message);

    private void onSessionExpired() {
        LoginHelper.logout(context);
    }

    /**
     * Returns true when a rerun has been scheduled on ProxyApplication.handler 1000 ms later, and
     * the failure handlers then stay silent. Returns false once retries are used up or the network
     * check fails, and the caller then reports the error.
     */
    private boolean retryIfNetworkAvailable(final RequestMethod requestMethod) {
        if (retryCount < maxRetries) {
            ++retryCount;
            if (AccountValidator.isNetworkAvailable(context)) {
                ProxyApplication.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        request(requestMethod);
                    }
                }, 1000L);
                return true;
            }
        }
        return false;
    }

    /**
     * Later keys win: code is read first, then errNo, then errno, so a body with code 0 and errno
     * 601 gives 601 and true. An empty body leaves the code at 0, and a body that is not JSON is
     * caught and gives false.
     */
    static boolean isSessionExpiredCode(String response) {
        boolean isTimeout = false;
        try {
            int code = 0;

            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                if (!json.isNull("code")) {
                    code = json.optInt("code");
                }
                if (!json.isNull("errNo")) {
                    code = json.optInt("errNo");
                }
                if (!json.isNull("errno")) {
                    code = json.optInt("errno");
                }
            }
            isTimeout = code == 601 || code == 500028;
        } catch (Exception e) {
            isTimeout = false;
        }
        return isTimeout;
    }

    public void request(final RequestMethod requestMethod) {
        requestStartTime = System.currentTimeMillis();
        // Prepares a looper only when the calling thread has none, because a second Looper.prepare
        // on the same thread throws.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        if (requestMethod == RequestMethod.Get) {

            // 1.4.9 has no TextHttpResponseHandler(Looper): the callbacks run on the pool thread.
            HttpHelper.get(context, getUrl(), client, new TextHttpResponseHandler() {
                { setUsePoolThread(true); }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    if (!retryIfNetworkAvailable(RequestMethod.Get)) {
                        // 如果支持缓存的情况下
                        if (notifyOnError) {
                            // The stored body for the same URL and query goes to onSuccess, and
                            // onError still follows with a message built from that stored value;
                            // an empty store gives the network-exception text.
                            response = new KeyValueProxy().getValue(AsyncHttpClient.getUrlWithQueryString(true, getUrl(), client));
                            if (!TextUtils.isEmpty(response)) {
                                ApiRequest.this.onSuccess(statusCode, response);
                            }
                        }
                        onError(statusCode, buildErrorMessage(statusCode, response, error));
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                    super.onSuccess(statusCode, headers, binaryData);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    int errCode = parseErrorCode(response);

                    // Any other value means parseErrorCode has already handled the reply
                    // (cancelled requests, switched mode), so neither callback fires.
                    if (errCode == Integer.MIN_VALUE) {
                        // An expired session only logs out: onSuccess is not called and the body
                        // is not stored.
                        if (isSessionExpiredCode(response)) {
                            onSessionExpired();
                        } else {
                            if (notifyOnError) {
                                // The key is the URL with the parameters appended, the same key
                                // the failure branch reads back.
                                String key = AsyncHttpClient.getUrlWithQueryString(true, getUrl(), client);
                                KeyValueProxy proxy = new KeyValueProxy();
                                proxy.putValue(key, response);
                            }
                            // 正常返回数据处理
                            ApiRequest.this.onSuccess(statusCode, response);
                        }
                    }//end if
                }

                @Override
                public void onRetry(int statusCode) {
                    PrettyLog.debug("========" + statusCode);
                }

            });

        } else {

            HttpHelper.post(context, getUrl(), client, new TextHttpResponseHandler() {
                { setUsePoolThread(true); }

                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                    if (!retryIfNetworkAvailable(RequestMethod.Post)) {
                        onError(statusCode, buildErrorMessage(statusCode, response, error));
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    int errCode = parseErrorCode(response);

                    // POST replies have no session check and no store; parseErrorCode is their
                    // only filter.
                    if (errCode == Integer.MIN_VALUE) {
                        // 正常返回数据处理
                        ApiRequest.this.onSuccess(statusCode, response);
                    }
                }

            });
        }
    }

    /**
     * Example: status 0 gives the network-exception text; status 200 with body x gives x; status
     * 404 gives api_request_error_msg with 404 filled in, whatever the body.
     */
    private String buildErrorMessage(final int statusCode, final String response, Throwable error) {
        String errorMessage;
        if (statusCode == 0 || TextUtils.isEmpty(response)) {
            errorMessage = context.getString(R.string.network_exception_message);
        } else {
            errorMessage = response;
        }
        // Any status of 400 or more overrides the text chosen above.
        if (statusCode >= 400) {
            String msg = context.getString(R.string.api_request_error_msg, statusCode);
            errorMessage = msg;
        }
        return errorMessage;
    }

}
