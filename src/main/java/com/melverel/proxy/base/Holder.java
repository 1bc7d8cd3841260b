/*
 * Base class that keeps a value of type T for subclasses.
 */
package com.melverel.proxy.base;

public abstract class Holder<T> {
    protected T value;

    public Holder(T value) {
        this.value = value;
    }
}
