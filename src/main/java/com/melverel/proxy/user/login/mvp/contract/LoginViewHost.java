package com.melverel.proxy.user.login.mvp.contract;

import android.content.Context;

/**
 * 登录相关controller托管
 */
public interface LoginViewHost {
    /**
     * Gives login controllers a Context plus int-keyed send, post and remove calls.
     */
    Context getContext();
    void sendData(int data, Object obj);
    void sendMessage(int what, String from);
    void postData(int data, Object obj);
    void removeMessage(int data);
}
