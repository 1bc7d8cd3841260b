package com.melverel.proxy.setting.lock.presenter;

import android.os.Bundle;

/**
 * Contract for creating, modifying or closing a lock pattern, with its mode kept across activity
 * recreation.
 */
public interface PasswordPresenter {
    /**
     * 恢复状态
     */
    void restoreState(Bundle savedInstanceState);

    /**
     * 保存状态
     */
    void saveState(Bundle outState);

    /**
     * @param password the password to verify or confirm
     */
    public void onPasswordEntered(String password);

    /**
     * @param strength The strength of the pattern.
     */
    public void showStrength(int strength);

    /**
     * 清除输入
     */
    public void clearInput();

    /**
     * 忘记密码
     */
    public void onForgetPassword();

}
