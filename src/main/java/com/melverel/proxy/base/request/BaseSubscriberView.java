package com.melverel.proxy.base.request;

public interface BaseSubscriberView<T> {

    /**
     * Receives each delivered value.
     */
    void onValue(T value);
}
