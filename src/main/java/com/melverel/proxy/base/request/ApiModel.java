/*
 * Contract for response models that report whether they hold a usable result.
 */
package com.melverel.proxy.base.request;

public interface ApiModel {
    boolean isValid();
}
