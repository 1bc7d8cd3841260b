/*
 * Base activity that hides the loading view and reads the "key_common_gid" extra into groupId,
 * which is null when absent. When the subclass asks for a presenter, it creates one, attaches
 * itself as the presenter's view, and detaches it on destroy.
 */
package com.melverel.proxy.base.presenter;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.melverel.proxy.R;
import com.melverel.proxy.base.adapter.BaseActivity;

public abstract class MVPBaseActivity<Presenter extends ViewPresenter> extends BaseActivity {
    @BindView(R.id.loading_layout)
    protected View mLoading;
    protected String groupId;
    protected Presenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideLoading();
        groupId=getIntent().getStringExtra("key_common_gid");
        if (hasPresenter()) {
            this.presenter=createPresenter();
            // getSelf casts this to MvpView, so a subclass that returns true from hasPresenter
            // must implement MvpView, or this line throws ClassCastException.
            presenter.attachView(getSelf());
        }
    }

    @Override
    public void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detachView(this.getSelf());
            // Cleared before super.onDestroy, so any later code sees no presenter.
            this.presenter = null;
        }
        super.onDestroy();
    }

    protected void hideLoading(){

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
