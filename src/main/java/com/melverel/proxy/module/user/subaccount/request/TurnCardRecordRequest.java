/*
 * Fetches the sub-account card transfer record. parseSuccess hands the response text to
 * parseModel, and parseFailure hands it to buildErrorModel, so a caller gets a MachCardModel
 * either way. getUrl joins the base URL with a string resource for this endpoint.
 */
package com.melverel.proxy.module.user.subaccount.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.presenter.BaseModel;
import com.melverel.proxy.base.presenter.NetworkPresenter;
import com.melverel.proxy.customer.subaccount.model.MachCardModel;
import com.melverel.proxy.util.HttpUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 *  轉卡記錄
 */
public final class TurnCardRecordRequest extends NetworkPresenter<MachCardModel> {
    private Context context3;

    private RequestParams params;

    @Override
    public MachCardModel parseFailure(int code, String responseString) {
        return this.buildErrorModel(code, responseString);
    }

    @Override
    public MachCardModel parseSuccess(int code, String responseString) {
        return this.parseModel(code, responseString);
    }

   /**
    * The null checks run only after super has received both arguments, so a null still reaches the
    * base constructor first.
    */
   public TurnCardRecordRequest(Context context, RequestParams params) {
        super(params, context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(params, "params");
       context3 = context;
       this.params=params;
    }

    protected MachCardModel parseModel(int code, String responseString)  {
        Intrinsics.checkParameterIsNotNull(responseString, "responseString");
        // parse returns a BaseModel, so the cast relies on it returning the model it was
        // called on.
        BaseModel model = new MachCardModel().parse(responseString);
        Intrinsics.checkExpressionValueIsNotNull(model, "MachCardModel().parseJson(responseString)");
        return (MachCardModel)model;
    }

    protected MachCardModel buildErrorModel(int code, String errorMessage)  {
        Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
        // The failure model is built straight from the status code and the raw response text;
        // nothing is parsed.
        return new MachCardModel(false, code, errorMessage);
    }

    @Override
    public String getUrl() {
        // The endpoint path comes from a string resource, which HttpUtils.appendBaseUrl resolves
        // and prefixes.
        String url = HttpUtils.appendBaseUrl(R.string.api_subaccount_turncard_record);
        Intrinsics.checkExpressionValueIsNotNull(url, "HttpUtils.appendBaseUrl(…baccount_turncard_record)");
        return url;
    }


}
