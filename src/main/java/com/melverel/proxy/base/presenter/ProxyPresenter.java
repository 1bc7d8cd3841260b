/*
 * Network presenter whose results must be BaseModel subclasses. getStrings passes its string
 * resource ids straight to HttpHelper.buildApiUrl.
 */
package com.melverel.proxy.base.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.util.HttpHelper;

public abstract class ProxyPresenter<T extends BaseModel> extends NetworkPresenter<T> {

    public ProxyPresenter(RequestParams params, Context context) {
        super(params, context);
    }

    protected String getStrings(int... apis) {
        return HttpHelper.buildApiUrl(apis);
    }

}
