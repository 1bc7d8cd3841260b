/*
 * POST request for business statistics, sent to the URL built from url_business_stat. Live and
 * cached response bodies are both turned into a BusinessModel by the same parse call. The two
 * protected parse methods are override points for subclasses.
 */
package com.melverel.proxy.main.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.main.model.BusinessModel;
import com.melverel.proxy.util.HttpHelper;

public class BusinessStatRequest extends ApiRequest {

    public BusinessStatRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Post;
    }

    @Override
    protected BusinessModel parseResponse(int method, String content) {
        return parseBusinessStat(method, content);
    }

    @Override
    protected BusinessModel parseCachedResponse(int method, String content) {
        return parseBusinessStatCache(method, content);
    }

    protected BusinessModel parseBusinessStat(int method, String content) {
        // The cast is needed because the declared return type of parse is not BusinessModel.
        return (BusinessModel) new BusinessModel().parse(content);
    }

    protected BusinessModel parseBusinessStatCache(int method, String content) {
        // Same parsing as the live path; cached and fresh content are not told apart here.
        return (BusinessModel) new BusinessModel().parse(content);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.url_business_stat);
    }
}
