package com.melverel.proxy.user.login.mvp.contract;

import com.melverel.proxy.base.presenter.ViewContext;

/**
 * 接口协议
 *
 */
public interface LoginBaseView extends ViewContext {
}
