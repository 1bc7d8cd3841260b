/*
 * Describes the request that applies an organization transfer: getUrl builds the endpoint from a
 * string resource, and the response becomes a ProxyDefaultParser whether the call succeeds or
 * fails, so both outcomes hand callers the same model type.
 */
package com.melverel.proxy.ticket.transfer;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.base.presenter.ProxyPresenter;
import com.melverel.proxy.setting.model.ProxyDefaultParser;
import com.melverel.proxy.util.HttpHelper;
import com.melverel.proxy.util.PrettyLog;

public final class TransferOrgPresenter extends ProxyPresenter {
    public TransferOrgPresenter(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    public Object parseFailure(int code, String responseString) {
        // A failure body is not parsed, and its raw text becomes the model's message.
        return buildOrgResult(code, responseString);
    }

    @Override
    public Object parseSuccess(int code, String responseString) {
        // Only a success body is parsed into a ProxyDefaultParser.
        return parseOrgResult(code, responseString);
    }

    protected ProxyDefaultParser parseOrgResult(int code, String responseString) {
        // The cast throws ClassCastException if parse returns a model of another type.
        BaseModel baseModel = new ProxyDefaultParser().parse(responseString);
        return (ProxyDefaultParser) baseModel;
    }

    protected ProxyDefaultParser buildOrgResult(int code, String responseString) {
        ProxyDefaultParser model = new ProxyDefaultParser();
        // A null body becomes an empty message so this path never leaves the message null; a
        // non-null body is also written to the debug log.
        if (responseString != null) {
            model.setMessage(responseString);
            PrettyLog.debug(responseString);
        }else{
            model.setMessage("");
        }
        return model;
    }

    @Override
    public String getUrl() {
      return HttpHelper.buildApiUrl(R.string.apply_transfer_org_do);
    }
}
