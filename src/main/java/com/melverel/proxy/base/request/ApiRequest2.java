/*
 * Turns a synchronous HTTP response into a typed result. requestSync makes the call; a successful
 * response is parsed by parseResponse, and any other response goes to parseCachedResponse with the
 * same status code and content.
 */
package com.melverel.proxy.base.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.HttpResponse2;
import com.melverel.proxy.base.SyncApiRequest;

public abstract class ApiRequest2<T> extends SyncApiRequest {

    public ApiRequest2(Context activity) {
        this(new RequestParams(), activity);
    }

    public ApiRequest2(RequestParams client, Context activity) {
        super(client, activity);
    }

    public T request(BaseRequest.RequestMethod requestMethod) {
        HttpResponse2 result = super.requestSync(requestMethod);
        return result.isSuccess() ?
                parseResponse(result.getStatusCode(), result.getContent()) : parseCachedResponse(result.getStatusCode(), result.getContent());
    }

    protected abstract T parseResponse(int statusCode, String content);

    protected abstract T parseCachedResponse(int statusCode, String content);

}
