package com.melverel.proxy.base.request;

public interface BaseSubscriberView<T> {

    /**
     * Receives the presenter that serves this view.
     */
    void setPresenter(T presenter);
}
