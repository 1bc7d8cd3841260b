/*
 * Base for API requests that hand their result to one optional ResultCallback, set through
 * setCallback. The subclasses here call it on both success and error.
 */
package com.melverel.proxy.user.login.request;

import android.content.Context;

import com.melverel.proxy.base.ApiRequest;

public abstract class CallbackRequest<T> extends ApiRequest {

    protected ResultCallback<T> callback;

    public interface ResultCallback<T> {
        void onResult(T t);
    }

    public CallbackRequest(Context context) {
        super(context);
    }

    public void setCallback(ResultCallback<T> callback) {
        this.callback = callback;
    }
}
