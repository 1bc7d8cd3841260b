/*
 * Issues the two keep-alive HTTP requests for KeepAliveManager through its context. fetchKeepAlive
 * sends an ImSignRequest as a GET with empty params, and postKeepAlive sends a YunSignInRequest as
 * a POST. setListener passes a connection callback to the shared KeepAliveConnection singleton.
 */
package com.melverel.proxy.push.manager;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.ContextHolder;
import com.melverel.proxy.push.connection.ImSignRequest;
import com.melverel.proxy.push.connection.KeepAliveConnection;
import com.melverel.proxy.push.connection.YunSignInRequest;
import com.melverel.proxy.push.model.PushParams;
import com.melverel.proxy.push.service.ChatPushAlarmService;

public class KeepAliveClient extends ContextHolder {

    KeepAliveConnection pushSettings = KeepAliveConnection.getInstance();

    public KeepAliveClient(Context context) {
        super(context);
    }

    public void fetchKeepAlive() {
        ImSignRequest request = new ImSignRequest(new RequestParams(), context);
        request.request(BaseRequest.RequestMethod.Get);
    }

    public void postKeepAlive() {
        // Params start as the key=value pairs in PushParams.extraParams, which ImParamsResponse
        // fills; from=3 is added before sending.
        RequestParams params = PushParams.buildRequestParams();
        YunSignInRequest request = new YunSignInRequest(params, context);
        params.put("from", "3");
        request.request(BaseRequest.RequestMethod.Post);
    }

    public void setListener(ChatPushAlarmService.ConnectionCallback listener) {
        pushSettings.keepAlive(listener);
    }
}
