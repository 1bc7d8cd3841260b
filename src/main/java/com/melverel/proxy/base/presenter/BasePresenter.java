package com.melverel.proxy.base.presenter;

import android.content.Context;

import com.melverel.proxy.application.ProxyApplication;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends ViewContext> implements MvpPresenter<T> {

    /**
     * Weak so a presenter that outlives its view does not keep that view from being collected.
     */
    private WeakReference<T> viewRef;

    public void attachView(T view) {
        // A null view is ignored and any earlier view stays attached.
        if (view != null) {
            viewRef = new WeakReference<T>(view);
        }
    }

    @Override

    public void detachView(T view) {
        // Clears whatever view is attached; the argument is not compared.
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected Context getContext() {
        Context context = null;
        T view = getView();
        if (view != null) {
            context = view.getContext2();
        }
        // Falls back to the application context when no view is attached or the view gives none,
        // so callers still get a context.
        return context == null ?
                ProxyApplication.getInstance().getApplicationContext() :
                context;
    }

    /**
     * Get the attached view. You should always call {@link #isViewAttached()} to check if the view
     * is attached to avoid {@link NullPointerException}.
     *
     * @return view
     * @see #isViewAttached()
     */
    protected T getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Checks if a view is attached to this presenter. You should always call this method before
     * calling
     * {@link #getView()} to get the view instance.
     */
    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    /**
     * Get self if view is attached, may be a different view other than T.
     *
     * @return AU
     * @see #getView()
     */
    @SuppressWarnings("unchecked")
    protected <AU extends T> AU getAttachedView() {
        return !isViewAttached() ? null : (AU) getView();
    }

}
