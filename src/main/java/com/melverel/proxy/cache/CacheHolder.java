/*
 * Holds one PublishSubject wrapped in SerializedSubject, so emissions from several threads reach
 * subscribers one at a time.
 */
package com.melverel.proxy.cache;

import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 缓存
 */

public class CacheHolder {

    private final Subject<Object, Object> cache = new SerializedSubject<>(PublishSubject.create());

}
