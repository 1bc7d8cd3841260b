package com.melverel.proxy.cache;

import g.h.a_2;
import g.h.b_2;
import g.h.c_2;

/**
 * 缓存
 */

public class CacheHolder {

    /**
     * Created by ProxyApplication.initCache; this class itself never reads the field.
     */
    private final c_2<Object, Object> cache = new b_2<>(a_2.e());

}
