/*
 * Base class that keeps the context given to its constructor for subclasses.
 */
package com.melverel.proxy.base;

import android.content.Context;

public abstract class ContextHolder {
    protected Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
