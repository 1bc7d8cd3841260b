/*
 * A Handler that holds its target only weakly and passes each message with the target to
 * onMessage, dropping messages once the target has been garbage collected.
 */
package com.melverel.proxy.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    private WeakReference<T> mWeakObject;

    public WeakHandler(T obj) {
        mWeakObject = new WeakReference<T>(obj);
    }

    public abstract void onMessage(Message msg, T object);

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        T object = mWeakObject.get();

        if (object == null) {
            return;
        }

        onMessage(msg, object);
    }
}
