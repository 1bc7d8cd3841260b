/*
 * Builds paging parameters and sends a GET LoginRequest, which reports its results to the given
 * LoginLogCallback.
 */
package com.melverel.proxy.setting.loader;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.setting.request.LoginRequest;

public class LoginLogLoader {

    private Context context;
    private LoginLogCallback callback;

    public LoginLogLoader(Context context, LoginLogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void loadPage(int page, int pageSize) {
        RequestParams params = new RequestParams();
        // The page number is sent unchanged as start and pageSize as limit; a new request is built
        // for each call.
        params.put("start", String.valueOf(page));
        params.put("limit", String.valueOf(pageSize));
        LoginRequest request = new LoginRequest(params, context, callback);
        request.request(BaseRequest.RequestMethod.Get);
    }
}
