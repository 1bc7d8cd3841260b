/*
 * Fetches one page of system notices by building a SystemNoticeRequest with start and limit
 * parameters.
 */
package com.melverel.proxy.main.provider;

import android.content.Context;

import com.melverel.proxy.main.model.NoticeListModel;
import com.melverel.proxy.main.request.SystemNoticeRequest;

public class PagedListProviderImpl implements PagedListProvider {
    private final Context context;

    public PagedListProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public rx.Observable<NoticeListModel> loadRange(int offset, int pageSize) {
        // A new request per call keeps the parameters of one page from leaking into the next.
        SystemNoticeRequest request = new SystemNoticeRequest(this.context);
        // The offset is sent as "start" and the page size as "limit"; for example, offset 20 with
        // size 10 asks for items 20 to 29.
        request.setIntParam("start", offset);
        request.setIntParam("limit", pageSize);
        return request.observe();
    }
}
