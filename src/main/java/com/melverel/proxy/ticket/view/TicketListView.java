/*
 * Gives access to a ticket list screen's list, container, adapter and empty-state text, plus
 * control of its loading indicator.
 */
package com.melverel.proxy.ticket.view;

import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melverel.proxy.ticket.adapter.TicketListAdapter;

public interface TicketListView {
    ListView getListView();
    FrameLayout getContainerView();
    TicketListAdapter getAdapter();
    TextView getEmptyView();
    void showLoading();
    void hideLoading();

}
