/*
 * Contract for fetching one page of notices by offset and page size.
 */
package com.melverel.proxy.main.provider;

import com.melverel.proxy.main.model.NoticeListModel;

public interface PagedListProvider {
    rx.Observable<NoticeListModel> loadRange(int offset, int pageSize);
}
