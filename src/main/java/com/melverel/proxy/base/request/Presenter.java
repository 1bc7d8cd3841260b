/*
 * Single-method contract that lets an owner release a presenter's work.
 */
package com.melverel.proxy.base.request;

public interface Presenter {
    
    void release();
}
