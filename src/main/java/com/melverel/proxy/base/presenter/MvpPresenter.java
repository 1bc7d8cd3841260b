/*
 * Presenter contract with a single call, detachView, that releases its view.
 */
package com.melverel.proxy.base.presenter;

public interface MvpPresenter<T extends ViewContext> {
    void detachView(T view);
}
