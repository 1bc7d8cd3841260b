/*
 * Wraps the blocking request of ApiRequest2 in an RxJava Observable for models that can check
 * their own validity. The HTTP call runs on the subscribing thread when subscribed, and its result
 * is sent either as one value followed by completion or as an error.
 */
package com.melverel.proxy.base.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ApiRequest<T extends ApiModel> extends ApiRequest2<T> {
    private static final ExecutorService executor = Executors.newFixedThreadPool(8);
    /**
     * When true, invalid results are sent as errors instead of values.
     */
    private boolean useCache = true;

    public ApiRequest(Context context) {
        super(context);
    }

    public ApiRequest(RequestParams client, Context context) {
        super(client, context);
    }

    public rx.Observable<T> observe() {
        BaseRequest.RequestMethod method = getMethod();
        // The subclass's getMethod must return non-null, or observe throws before any Observable
        // is created.
        if (method == null)
            throw new IllegalArgumentException("Please set HttpRequestType first.");

        return observeWith(method, null);
    }

    public rx.Observable<T> observeWith(BaseRequest.RequestMethod method, RequestParams params) {
        // Replaces the shared params when observeWith is called, not on subscription, so later
        // requests on this instance also use them.
        if (params != null)
            client = params;

        return rx.Observable.create(new rx.Observable.OnSubscribe<T>() {
            @Override
            public void call(rx.Subscriber<? super T> subscriber) {
                // Skips the blocking call if the subscriber has already gone.
                if (!subscriber.isUnsubscribed()) {
                    T result = ApiRequest.this.request(method);

                    // Checked again because the subscriber may unsubscribe while the request
                    // blocks.
                    if (!subscriber.isUnsubscribed()) {
                        // request() must not return null here. An invalid result goes out wrapped in
                        // WrappedThrowable. A valid result is passed on as-is and followed by
                        // onCompleted().
                        if (useCache && !result.isValid())
                            subscriber.onError(WrappedThrowable.wrap(result));
                        else {
                            subscriber.onNext((T) result);
                            subscriber.onCompleted();
                        }
                    }
                }
            }
        });
    }

    protected abstract BaseRequest.RequestMethod getMethod();
}
