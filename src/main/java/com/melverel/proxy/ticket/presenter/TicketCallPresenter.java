/*
 * Connects a LoadView to a CostLogRequest. The two TicketCallback methods start a query only when
 * the network is available. Otherwise they finish the view and build a fresh requester bound to
 * the same listener. The listener forwards results and errors to the view unless the view or its
 * activity is gone or finishing.
 */
package com.melverel.proxy.ticket.presenter;

import com.melverel.proxy.ticket.model.TicketDetail;
import com.melverel.proxy.ticket.net.request.CostLogDetailListener;
import com.melverel.proxy.ticket.net.request.CostLogRequest;
import com.melverel.proxy.ticket.view.LoadView;
import com.melverel.proxy.util.NetworkUtil;

public class TicketCallPresenter implements TicketCallback {

    private LoadView view;
    private CostLogRequest requester;
    CostLogDetailListener listener = new CostLogDetailListener() {

        // True when the view is null, its activity is null, or the activity is finishing; results
        // and errors are then dropped.
        @Override
        public boolean isCancelled() {
            return view == null || view.getActivity() == null || view.getActivity().isFinishing();
        }

        // The base handling runs first, and the view is told only if it is still live.
        public void onResult(TicketDetail cost) {
            super.onResult(cost);
            if (!isCancelled()) {
                view.onResult(cost);
            }
        }

        @Override
        public void onError(Exception e) {
            super.onError(e);
            if (!isCancelled()) {
                view.onError(e);
            }
        }
    };

    /**
     * view.getActivity() is called right away, so forceView must be non-null when the presenter is
     * built.
     */
    public TicketCallPresenter(LoadView forceView) {
        view = forceView;
        requester = new CostLogRequest(view.getActivity(), listener);

    }

    @Override
    public void onResult(String orgId, String type) {

        // The arguments are passed to queryByLine in the order received.
        if (!NetworkUtil.isNetworkAvailable(view.getActivity())) {
            view.finishView();
            requester = new CostLogRequest(view.getActivity(), listener);
        } else {
            requester.queryByLine(orgId, type);
        }

    }

    @Override
    public void onMessage(String pid) {
        // Same availability check as onResult, but it queries by a single id.
        if (!NetworkUtil.isNetworkAvailable(view.getActivity())) {
            view.finishView();
            requester = new CostLogRequest(view.getActivity(), listener);
        } else {
            requester.queryById(pid);
        }

    }

}
