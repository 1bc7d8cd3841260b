package com.melverel.proxy.user.login.mvp.contract;

import android.content.Context;

import com.melverel.proxy.user.login.model.SmsLoginResponse;

/**
 * description 登陆基本协议相关逻辑
 *
 */
public abstract class LoginBasePresenter {
    /**
     * Subclasses supply the Context the login logic works against.
     */
    public abstract Context getContext();

    /**
     * 停止所有工作
     */
    public abstract void detach();

    /**
     * 请求开始; screens with a loading view override this to show it.
     */
    public void showLoading() {
    }

    /**
     * 是否仍可接收结果; subclasses narrow it once their view is gone.
     */
    public boolean isAlive() {
        return true;
    }

	/**
	 * 向前兼容,Activity是否可以返回
	 */
	public boolean isBackEnabled() {
		// The default keeps back navigation disabled unless a subclass returns true.
		return false;
	}

    /**
     * 请求短信服务返回
     *
     * @param ok
     * @param response
     * @return 是否已处理
     */
    public boolean onSmsResult(boolean ok, SmsLoginResponse response) {
        // The default leaves the SMS result unhandled, so the caller must deal with it.
        return false;
    }
}
