package com.melverel.proxy.base.request;

/**
 * Adds the loading-state callback to the presenter hand-over.
 */
public interface BaseView<T> extends BaseSubscriberView<T> {

    /**
     * Receives whether a load is currently in progress.
     */
    void showLoading(boolean isLoading);
}
