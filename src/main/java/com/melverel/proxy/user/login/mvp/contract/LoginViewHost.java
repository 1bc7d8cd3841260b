package com.melverel.proxy.user.login.mvp.contract;

import android.content.Context;

/**
 * 登录相关controller托管
 */
public interface LoginViewHost {
    /**
     * Gives login controllers a Context plus calls keyed by request type (1 password login,
     * 2 SMS check, 3 SMS send): progress text, end of the request, then success or failure.
     */
    Context getContext();
    void onSuccess(int type, Object result);
    void showProgress(int type, String message);
    void onFailure(int type, Object result);
    void updateStatus(int type);
}
