package com.melverel.proxy.base.request;

import android.content.Context;

import com.d.a.a.p;
import com.melverel.proxy.base.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request runs inside the returned stream, on whichever thread it is subscribed from.
 */
public abstract class ApiRequest<T extends ApiModel> extends ApiRequest2<T> {
    private static final ExecutorService executor = Executors.newFixedThreadPool(8);
    private boolean useCache = true;

    public ApiRequest(Context context) {
        super(context);
    }

    public ApiRequest(p client, Context context) {
        super(client, context);
    }

    public g.a_2<T> observe() {
        BaseRequest.RequestMethod method = getMethod();
        if (method == null)
            throw new IllegalArgumentException("Please set HttpRequestType first.");

        // No params, so the client set at construction or by an earlier observeWith is kept.
        return observeWith(method, null);
    }

    public g.a_2<T> observeWith(BaseRequest.RequestMethod method, p params) {
        // The new client replaces the field for every later call on this request object.
        if (params != null)
            client = params;

        return g.a_2.a(new g.a_2.b_2<T>() {
            @Override
            public void a(g.e_2<? super T> subscriber) {
                // Checked again after the blocking request, because its state can change while the
                // request runs.
                if (!subscriber.c()) {
                    T result = ApiRequest.this.request(method);

                    if (!subscriber.c()) {
                        // request() must not return null here. A valid result goes out wrapped in
                        // WrappedThrowable. Any other result is passed on as-is and followed by
                        // a().
                        if (useCache && result.isValid())
                            subscriber.a(WrappedThrowable.wrap(result));
                        else {
                            subscriber.a((T) result);
                            subscriber.a();
                        }
                    }
                }
            }
        });
    }

    protected abstract BaseRequest.RequestMethod getMethod();
}
