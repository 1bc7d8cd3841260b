/*
 * GET request for the system notice list, sent to the URL built from api_system_notice_list. Live
 * and cached bodies are both parsed the same way into a new NoticeListModel.
 */
package com.melverel.proxy.main.request;

import android.content.Context;

import com.melverel.proxy.R;
import com.melverel.proxy.base.BaseRequest;
import com.melverel.proxy.base.request.ApiRequest;
import com.melverel.proxy.main.model.NoticeListModel;
import com.melverel.proxy.util.HttpHelper;

public class SystemNoticeRequest extends ApiRequest
{

    public SystemNoticeRequest(Context context) {
        super(context);
    }

    @Override
    protected BaseRequest.RequestMethod getMethod() {
        return BaseRequest.RequestMethod.Get;
    }

    @Override
    protected NoticeListModel parseResponse(int method, String content) {
        return parseNoticeList(method, content);
    }

    @Override
    protected NoticeListModel parseCachedResponse(int method, String content) {
        return parseNoticeListCache(method, content);
    }

    protected NoticeListModel parseNoticeList(int method, String content) {
        // The cast is needed because the declared return type of parse is not NoticeListModel.
        return (NoticeListModel) new NoticeListModel().parse(content);
    }

    protected NoticeListModel parseNoticeListCache(int method, String content) {
        return (NoticeListModel) new NoticeListModel().parse(content);
    }

    @Override
    public String getUrl() {
        return HttpHelper.buildApiUrl(R.string.api_system_notice_list);
    }
}
