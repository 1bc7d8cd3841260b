/*
 * Base for login requests: prepareParams stores a tag taken from the view host, and
 * applyAccountName later copies it into a result's accountName, so prepareParams has to run before
 * a result is built.
 */
package com.melverel.proxy.user.login.request2;

import android.content.Context;

import com.melverel.proxy.base.ApiRequest;
import com.melverel.proxy.user.login.event.ApiResult;
import com.melverel.proxy.user.login.mvp.contract.LoginViewHost;
import com.melverel.proxy.util.EventBusUtils;

/**
 * 登录 请求基类
 */
public abstract class BaseLoginRequest extends ApiRequest {
    /**
     * 请求的参数
     */
    protected String requestParams;

    public BaseLoginRequest(Context context) {
        super(context);
    }

    public void prepareParams(LoginViewHost viewHost) {
        requestParams = EventBusUtils.getTag(viewHost);
    }

    /**
     * A null result is skipped.
     */
    protected void applyAccountName(ApiResult result) {
        if(result != null) {
            result.accountName = requestParams;
        }
    }
}
