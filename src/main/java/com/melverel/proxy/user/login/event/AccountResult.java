/*
 * Wraps an Account as an ApiResult for broadcasting, copying its state, code and message into the
 * common fields.
 */
package com.melverel.proxy.user.login.event;

import com.melverel.proxy.user.login.model.Account;

/**
 * 登录结果, 解析了账号数据
 */
public class AccountResult extends ApiResult {

    public Account account;

    /**
     * 构建账号结果
     */
    public static AccountResult fromAccount(Account account) {
        AccountResult result = new AccountResult();
        result.account = account;
        // A null account yields a failed result with statusCode 0 and a null message, so
        // subscribers take the failure path.
        if (account != null) {
            result.success = account.isState();
            result.statusCode = account.getCode();
            result.message = account.getMessage();
        } else {
            result.success = false;
        }
        return result;
    }
}
