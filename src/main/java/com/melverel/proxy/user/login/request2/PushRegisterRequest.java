/*
 * Uploads or updates the push id at a dealer URL. Success and failure bodies are both parsed into
 * EmptyResponse, through parseModelChecked and parseModel.
 */
package com.melverel.proxy.user.login.request2;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.R;
import com.melverel.proxy.base.presenter.ProxyPresenter;
import com.melverel.proxy.user.login.model.EmptyResponse;
import com.melverel.proxy.util.AccountValidator;
import com.melverel.proxy.util.HttpHelper;

/**
 *
 * 上传或者更新推送ID
 */
public class PushRegisterRequest extends ProxyPresenter {

    @Override
    protected EmptyResponse parseFailure(int statusCode, String content) {
        return parseModel(statusCode, content);
    }

    @Override
    protected EmptyResponse parseSuccess(int statusCode, String content) {
        // Success responses go through parseModelChecked, which calls
        // AccountValidator.isValid(context) before parsing.
        return parseModelChecked(statusCode, content);
    }

    /**
     * The request params are passed straight to the presenter; this class adds none of its own.
     */
    public PushRegisterRequest(RequestParams params, Context context) {
        super(params, context);
    }

    @Override
    public String getUrl() {
        // Built with buildDealerUrl, while the login requests use buildApiUrl.
        return HttpHelper.buildDealerUrl(R.string.url_login_push_register);
    }

    /**
     * Null or empty content gives null rather than a parsed object, so callers of the failure path
     * must handle null.
     */
    protected EmptyResponse parseModel(int statusCode, String content) {
        return TextUtils.isEmpty(content) ? null :
                (EmptyResponse) new EmptyResponse().parse(content);
    }

    protected EmptyResponse parseModelChecked(int statusCode, String content) {
        boolean result = AccountValidator.isValid(context);
        return result ? (EmptyResponse) new EmptyResponse().parse(content)
                : (EmptyResponse) new EmptyResponse().parse(content);
    }
}
