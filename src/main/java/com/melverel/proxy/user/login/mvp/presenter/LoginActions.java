package com.melverel.proxy.user.login.mvp.presenter;

import com.melverel.proxy.user.login.model.Account;
import com.melverel.proxy.user.login.model.LoginParams;

/**
 * 登录操作
 */
public interface LoginActions {
    /**
     * 注册事件监听
     */
    void register();

    /**
     * 发起登录请求
     *
     * @param loginParams 登录所需的输入数据
     */
    void login(LoginParams loginParams);

    /**
     * 发起验证短信请求
     *
     * @param code    用户输入的短信校验码
     * @param account 要校验的账号
     */
    void verifySms(String code, Account account);

    /**
     * 反注册监听
     */
    void unregister();
}
