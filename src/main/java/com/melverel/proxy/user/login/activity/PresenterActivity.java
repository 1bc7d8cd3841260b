/*
 * Pairs each screen with an AccountPresenter and a screen-specific LoginBasePresenter from
 * createPresenter. onCreate builds both and attaches the second to the first, and onDestroy
 * detaches it, clears its activity reference and drops both fields. WeakPresenter holds the
 * activity only through a WeakReference, so a pending callback does not keep a closed screen in
 * memory.
 */
package com.melverel.proxy.user.login.activity;

import android.content.Context;
import android.os.Bundle;

import com.melverel.proxy.base.adapter.BaseActivity;
import com.melverel.proxy.user.login.mvp.presenter.AccountPresenter;
import com.melverel.proxy.user.login.mvp.presenter.AccountPresenterImpl;
import com.melverel.proxy.user.login.mvp.contract.LoginBasePresenter;

import java.lang.ref.WeakReference;

public abstract class PresenterActivity extends BaseActivity {

    protected AccountPresenter presenter;
    private LoginBasePresenter viewPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new AccountPresenterImpl();
        // createPresenter runs inside super.onCreate of the subclass, so it cannot rely on fields
        // the subclass sets after that call.
        viewPresenter = createPresenter();
        presenter.attachView(viewPresenter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from the AccountPresenter before its activity reference is cleared.
        presenter.detachView(viewPresenter);

        if (viewPresenter != null) {
            viewPresenter.detach();
            viewPresenter = null;
        }

        presenter = null;
    }

    protected abstract LoginBasePresenter createPresenter();


    protected static class WeakPresenter<T extends PresenterActivity> extends LoginBasePresenter {
        protected WeakReference<T> viewRef;

        public WeakPresenter(T view) {
            this.viewRef = new WeakReference<T>(view);
        }

        @Override
        public Context getContext() {
            return viewRef.get();
        }

        @Override
        public void detach() {
            this.viewRef = null;
        }

        protected boolean isDetached() {
            // True after detach, after the activity is collected, or once it is finishing;
            // subclasses check this before touching the activity.
            return viewRef == null || viewRef.get() == null || viewRef.get().isFinishing();
        }
    }
}
