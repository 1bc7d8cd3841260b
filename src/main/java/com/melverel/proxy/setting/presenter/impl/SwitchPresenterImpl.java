/*
 * When the lock switch is toggled, the view is closed and the new state is sent through
 * LogoutLoader; the loader's result is passed to view.setPermissionHandler.
 */
package com.melverel.proxy.setting.presenter.impl;

import com.melverel.proxy.setting.loader.LogoutCallback;
import com.melverel.proxy.setting.loader.LogoutLoader;
import com.melverel.proxy.setting.lock.presenter.SwitchPresenter;
import com.melverel.proxy.setting.lock.view.ActivityView;
import com.melverel.proxy.setting.model.ApiResult;

public class SwitchPresenterImpl implements SwitchPresenter {
    private LogoutLoader loader;

    /**
     * This is created before the constructor assigns view, but it reads view only when a result
     * arrives.
     */
    LogoutCallback listener = new LogoutCallback() {
        @Override
        public void onResult(ApiResult result) {
            view.setPermissionHandler(result);
        }
    };
    private ActivityView view;
    public SwitchPresenterImpl(ActivityView view) {
        this.view = view;
        this.loader = new LogoutLoader(view.getActivity(), listener);
    }

    /**
     * 设置锁屏开关
     */
    @Override
    public void setLockEnabled(boolean mLockEnabled) {

        // The view is closed before the request starts, and the result is still delivered to the
        // same view object.
        view.close();
        loader.logout(mLockEnabled);

    }

}
