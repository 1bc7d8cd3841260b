/*
 * A Runnable that holds its target weakly and calls onRun with it, doing nothing once the target
 * has been collected.
 */
package com.melverel.proxy.base;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {

    private WeakReference<T> mWeakObject;

    public WeakRunnable(T obj) {
        mWeakObject = new WeakReference<T>(obj);
    }

    public abstract void onRun(T object);

    @Override
    public void run() {
        T object = mWeakObject.get();

        if (object == null) {
            return;
        }

        onRun(object);
    }
}
