package com.melverel.proxy.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melverel.proxy.tedPermission.PermissionRequest;
import com.melverel.proxy.util.KeyboardUtils;
import com.melverel.proxy.view.LoadingDialog;

/**
 * Base of the app's fragments: inflates getLayoutId(), binds ButterKnife, and offers the loading
 * dialog, keyboard hiding and permission requests.
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreArguments(savedInstanceState);
    }

    /**
     * Hook for reading the arguments and the saved state when the fragment is created.
     */
    protected void restoreArguments(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    protected abstract int getLayoutId();

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Hides the soft keyboard of the host window.
     */
    protected void hideSoftInput() {
        if (mActivity != null) {
            KeyboardUtils.hideKeyboard(mActivity.getWindow().getDecorView());
        }
    }

    /**
     * Requests one permission with the rationale text msgResId; the listener gets the outcome.
     */
    protected void requestPermission(String permission, int msgResId, PermissionRequest.RequestListener listener) {
        PermissionRequest request = new PermissionRequest(mContext);
        request.addPermission(permission, getString(msgResId));
        request.setListener(listener);
        request.execute();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
