/*
 * Base fragment that creates and attaches a presenter in onCreate when hasPresenter says so. It
 * hides the loading view once the fragment's view has been created, and detaches and drops the
 * presenter in onDestroy.
 */
package com.melverel.proxy.base.presenter;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseFragment;

public abstract class MVPBaseFragment<Presenter extends ViewPresenter> extends BaseFragment {
    @BindView(R.id.loading_layout)
    protected View mLoading;
    protected Presenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasPresenter()) {
            this.presenter=createPresenter();
            // As in the activity, the fragment must implement MvpView when hasPresenter returns
            // true, or the cast in getSelf throws.
            presenter.attachView(getSelf());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideLoading();
    }

    @Override
    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView(this.getSelf());
            // Nulled after detaching so nothing calls into a detached presenter.
            this.presenter = null;
        }
        super.onDestroy();
    }

    protected void hideLoading(){
        super.hideLoading();
        // mLoading stays null when no loading view was bound, so it is checked before use.
        if (mLoading!=null){
            mLoading.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("unchecked")
    protected <Ui extends MvpView> Ui getSelf() {
        return (Ui) this;
    }

    protected abstract boolean hasPresenter();

    protected  abstract Presenter createPresenter();
}
