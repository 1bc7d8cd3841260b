/*
 * Views supply a Context through getContext2; BasePresenter uses the application context when it
 * gets null.
 */
package com.melverel.proxy.base.presenter;

import android.content.Context;

public interface ViewContext {
    Context getContext2();
}
