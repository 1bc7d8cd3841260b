/*
 * Concrete BasePresenter bound to MvpView, used by the MVP base activity and fragment.
 */
package com.melverel.proxy.base.presenter;

public class ViewPresenter extends BasePresenter<MvpView> {
}
