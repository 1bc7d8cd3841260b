/*
 * Carries any object through an error channel as a Throwable. wrap stores the object, and toString
 * reports its class and string form, or a fixed message when it is null.
 */
package com.melverel.proxy.base.request;

/**
 * 把数据对象包装成 Throwable
 */
public class WrappedThrowable extends Throwable {

    private Object obj;

    @Override
    public String toString() {
        if (obj == null)
            return "RxSimpleThrowable.obj is null.";
        else
            return "RxSimpleThrowable, obj class: " + obj.getClass().getName() + ", obj.toString: " + obj.toString();
    }

    public static <T> WrappedThrowable wrap(T obj) {
        WrappedThrowable throwable = new WrappedThrowable();
        throwable.obj = obj;
        return throwable;
    }
}
