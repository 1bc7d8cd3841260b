package com.melverel.proxy.base.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.ApiRequest;

/**
 * Turns raw responses into T through the parse methods and hands each one to a single callback on
 * the main thread.
 */
public abstract class NetworkPresenter<T> extends ApiRequest {

    protected Callback<T> callback;

    public NetworkPresenter(RequestParams params, Context context) {
        super(params, context);
    }

    /**
     * set the receiver of the results
     *
     * @param callback result deliverer
     */
    public void setCallback(Callback<T> callback) {
        // Only stores the receiver; results that arrive while it is null are dropped.
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int statusCode, String response) {
        this.deliver(this.parseSuccess(statusCode, response));
    }

    @Override
    public final void onError(int statusCode, String response) {
        this.deliver(this.parseFailure(statusCode, response));
    }

    /**
     * deliver a result to the callback on the main thread
     */
    protected void deliver(final T result) {
        if (this.callback != null) {
            if (onSessionExpired()) {
                // Already on the main thread, so the result is delivered synchronously.
                this.callback.onResult(result);
            } else {
                // The posted task reads callback when it runs, not when it is posted.
                new Handler(Looper.getMainLooper()).post(() -> NetworkPresenter.this.callback.onResult(result));
            }
        }
    }

    // true when called on the main thread
    public static boolean onSessionExpired() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * get a result when onSuccess
     */
    protected abstract T parseSuccess(int statusCode, String response);

    /**
     * get a result when onError
     */
    protected abstract T parseFailure(int statusCode, String response);


    public interface Callback<T> {
        void onResult(T result);
    }


}
