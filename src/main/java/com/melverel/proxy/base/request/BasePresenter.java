package com.melverel.proxy.base.request;

import g.i.b_2;

public class BasePresenter implements Presenter {

    /**
     * Filled by addSubscription and cleared only in release().
     */
    private final b_2 subscriptions = new b_2();

    @Override
    public void release() {
        subscriptions.b();
        subscriptions.a();
    }

    /**
     * A null subscription is ignored, so callers can pass a result without checking it.
     */
    protected void addSubscription(g.f_2 subscription) {
        if (subscription != null) {
            subscriptions.a(subscription);
        }
    }

    /**
     * Every stream using this picks up subclass overrides of subscribeScheduler and
     * observeScheduler.
     */
    protected <OT> g.a_2.d_2<OT, OT> applySchedulers() {
        return upstream -> upstream.b(subscribeScheduler()).a(observeScheduler());
    }

    protected g.d_2 subscribeScheduler() {
        return g.g.d_2.b();
    }

    protected g.d_2 observeScheduler() {
        return g.a.b.a_2.a();
    }

}
