/*
 * Receives the new on/off state of the app lock switch.
 */
package com.melverel.proxy.setting.lock.presenter;

public interface SwitchPresenter {
    void setLockEnabled(boolean checked);
}
