package com.melverel.proxy.base.request;

/**
 * Adds loading-state callbacks to value delivery.
 */
public interface BaseView<T> extends BaseSubscriberView<T> {

    /**
     * Receives whether a load is currently in progress.
     */
    void onLoadingChanged(boolean isLoading);
}
