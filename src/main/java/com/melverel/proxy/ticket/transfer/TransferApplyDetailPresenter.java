package com.melverel.proxy.ticket.transfer;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.base.presenter.ProxyPresenter;
import com.melverel.proxy.setting.model.ProxyApply;
import com.melverel.proxy.util.HttpHelper;

/**
 * Presenter for the apply_transfer_org_detail endpoint.
 */
public final class TransferApplyDetailPresenter extends ProxyPresenter {
    public TransferApplyDetailPresenter(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    public Object parseFailure(int code, String responseString) {
        // A failure body is not parsed. Its raw text becomes the message, and the other ProxyApply
        // fields stay at their defaults.
        return buildApplyDetail(code, responseString);
    }

    @Override
    public Object parseSuccess(int code, String responseString) {
        // Only a success body is parsed into a ProxyApply.
        return parseApplyDetail(code, responseString);
    }

    protected ProxyApply parseApplyDetail(int code, String responseString) {
        BaseModel baseModel = new ProxyApply().parse(responseString);
        // This cast throws ClassCastException if parse returns anything but a ProxyApply.
        return (ProxyApply) baseModel;
    }

    protected ProxyApply buildApplyDetail(int code, String responseString) {
        ProxyApply model = new ProxyApply();
        // A null body becomes an empty message.
        if (responseString != null) {
            model.setMessage(responseString);
        } else {
            model.setMessage("");
        }
        return model;
    }

   @Override
   public String getUrl() {
      return HttpHelper.buildApiUrl(R.string.apply_transfer_org_detail);
    }
}
