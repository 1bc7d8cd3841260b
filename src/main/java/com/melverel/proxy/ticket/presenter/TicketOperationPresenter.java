/*
 * Submits a JSON string to a URL through TicketJsonRequest for a SubmitView and passes the
 * resulting TicketDetailResponse or error back to the view. Results are dropped once the view or
 * its activity is gone or finishing. With no network the view is finished and the requester
 * rebuilt instead of sending.
 */
package com.melverel.proxy.ticket.presenter;

import com.melverel.proxy.ticket.model.TicketDetailResponse;
import com.melverel.proxy.ticket.net.request.TicketJsonListener;
import com.melverel.proxy.ticket.net.request.TicketJsonRequest;
import com.melverel.proxy.ticket.view.SubmitView;
import com.melverel.proxy.util.NetworkUtil;

public class TicketOperationPresenter implements TicketOperationCallback {

    private SubmitView view;
    private TicketJsonRequest requester;
    TicketJsonListener listener = new TicketJsonListener() {

        // True when the view, its activity, or a live activity is missing; forwarding then stops.
        @Override
        public boolean isCancelled() {
            return view == null || view.getActivity() == null || view.getActivity().isFinishing();
        }

        // Forwards the result directly, with no call to the base handler first.
        public void onResult(TicketDetailResponse cost) {
            if (!isCancelled()) {
                view.onResult(cost);
            }
        }

        @Override
        public void onError(Exception e) {
            if (!isCancelled()) {
                view.onError(e);
            }
        }
    };

    /**
     * view.getActivity() is called here, so forceView must be non-null.
     */
    public TicketOperationPresenter(SubmitView forceView) {
        view = forceView;
        requester = new TicketJsonRequest(view.getActivity(), listener);
    }

    @Override
    public void onResult(String url, String json) {
        // Despite the name, this sends a request rather than receiving a result.
        if (!NetworkUtil.isNetworkAvailable(view.getActivity())) {
            view.finishView();
            requester = new TicketJsonRequest(view.getActivity(), listener);
        } else {
            requester.submitJson(url, json);
        }

    }

}
