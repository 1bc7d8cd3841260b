package com.melverel.proxy.module.user.subaccount.request;

import android.content.Context;

import com.d.a.a.p;
import com.melverel.proxy.R;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.base.presenter.NetworkPresenter;
import com.melverel.proxy.customer.subaccount.model.MachCardModel;
import com.melverel.proxy.util.HttpUtils;

import d.b.b.c_2;

/**
 *  轉卡記錄
 */
public final class TurnCardRecordRequest extends NetworkPresenter {
    /**
     * Kept alongside the copy passed to the superclass constructor.
     */
    private Context context3;

    private p params;

    @Override
    public Object parseFailure(int code, String responseString) {
        return this.buildErrorModel(code, responseString);
    }

    @Override
    public Object parseSuccess(int code, String responseString) {
        return this.parseModel(code, responseString);
    }

   /**
    * Both arguments are checked before anything is stored.
    */
   public TurnCardRecordRequest(Context context, p params) {
        super(params, context);
        c_2.b(context, "context");
        c_2.b(params, "params");
       context3 = context;
       this.params=params;
    }

    /**
     * Success and failure both yield a MachCardModel, so callers handle one result type.
     */
    protected MachCardModel parseModel(int code, String responseString)  {
        c_2.b(responseString, "responseString");
        // parseJson returns a BaseModel, so the cast relies on it returning the model it was
        // called on.
        BaseModel model = new MachCardModel().parseJson(responseString);
        c_2.a(model, "MachCardModel().parseJson(responseString)");
        return (MachCardModel)model;
    }

    /**
     * Error results carry state false plus the HTTP code and the raw message.
     */
    protected MachCardModel buildErrorModel(int code, String errorMessage)  {
        c_2.b(errorMessage, "errorMessage");
        return new MachCardModel(false, code, errorMessage);
    }

    @Override
    public String getUrl() {
        // The record endpoint path comes from a string resource appended to the shared base URL.
        String url = HttpUtils.appendBaseUrl(R.string.api_subaccount_turncard_record);
        c_2.a(url, "HttpUtils.appendBaseUrl(…baccount_turncard_record)");
        return url;
    }


}
