/*
 * Callbacks an SMS-login screen provides: showing and hiding SMS progress, and receiving the
 * parsed SmsLoginResponse on success or failure.
 */
package com.melverel.proxy.user.login.mvp.contract;

import com.melverel.proxy.user.login.model.SmsLoginResponse;

/**
 * description 短信登陆相关协议
 *
 */
public interface SmsLoginView extends LoginBaseView {

    /**
     * 显示短信发送进度
     */
    void showSmsProgress();

    /**
     * 隐藏短信发送进度
     */
    void hideSmsProgress();

    void onSmsSuccess(SmsLoginResponse response);

    void onSmsFailure(SmsLoginResponse response);
}
