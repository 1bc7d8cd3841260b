/*
 * Presenter base that collects RxJava subscriptions so release can unsubscribe them together. It
 * also provides a transformer that runs upstream work on the io scheduler and delivers results on
 * the Android main thread.
 */
package com.melverel.proxy.base.request;

import rx.subscriptions.CompositeSubscription;

public class BasePresenter implements Presenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void release() {
        // Once unsubscribed, the composite cancels anything added later, so the presenter cannot
        // be reused after release.
        subscriptions.unsubscribe();
        subscriptions.clear();
    }

    protected void addSubscription(rx.Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    protected <OT> rx.Observable.Transformer<OT, OT> applySchedulers() {
        return upstream -> upstream.subscribeOn(subscribeScheduler()).observeOn(observeScheduler());
    }

    protected rx.Scheduler subscribeScheduler() {
        return rx.schedulers.Schedulers.io();
    }

    protected rx.Scheduler observeScheduler() {
        return rx.android.schedulers.AndroidSchedulers.mainThread();
    }

}
