/*
 * Declares the lock-screen presenter: state is restored and saved through a Bundle, a drawn
 * pattern is checked, and too-short and forgotten-pattern cases are handled.
 */
package com.melverel.proxy.setting.lock.presenter;

import android.os.Bundle;

public interface LockPatternPresenter {
    /**
     * 恢复状态
     */
    void restoreState(Bundle savedInstanceState);
    /**
     * 保存状态
     */
    void saveState(Bundle outState);

    /**
     * 输入密码解密
     */
    void verifyPassword(String pwd);

    /**
     * 位数太短，密码错误
     */
    void showTooShortError();

    /**
     * 忘记密码
     */
    void onForgetPassword();

}
