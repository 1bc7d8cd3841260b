/*
 * Marker type for views that a ViewPresenter attaches; it adds nothing beyond ViewContext.
 */
package com.melverel.proxy.base.presenter;

public interface MvpView extends ViewContext {
}
