/*
 * Loads a page given a page number and start offset, and reads or sets the offset.
 */
package com.melverel.proxy.setting.lock.presenter;

public interface PagedListPresenter {
    void loadPage(int p, int offset);

    int getOffset();

    void setOffset(int o);
}
