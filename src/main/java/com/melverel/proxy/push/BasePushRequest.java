/*
 * Common base for push-service requests; it passes the request parameters and context up to
 * ProxyPresenter, typed by the model the request yields.
 */
package com.melverel.proxy.push;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.base.presenter.ProxyPresenter;

public abstract class BasePushRequest<T extends BaseModel> extends ProxyPresenter<T> {

    public BasePushRequest(RequestParams params, Context context) {
        super(params, context);
    }
}
