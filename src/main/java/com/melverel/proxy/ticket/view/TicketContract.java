/*
 * Pairs two roles. Presenter receives submit and load results as TicketLogResponse and is typed on
 * View2, which extends the base request Presenter.
 */
package com.melverel.proxy.ticket.view;

import com.melverel.proxy.base.request.BaseView;
import com.melverel.proxy.ticket.model.TicketLogResponse;

public interface TicketContract {
    /**
     * Extends BaseView with View2 as its type parameter, adding the two result callbacks.
     */
    public interface Presenter extends BaseView<View2>{
        void onSubmitSuccess(TicketLogResponse result);
        void onLoadSuccess(TicketLogResponse result);

    }
    public interface View2 extends com.melverel.proxy.base.request.Presenter{

    }
}
