/*
 * An OperationResult fixed at failure with no message, built only by subclasses or this package.
 */
package com.melverel.proxy.customer.event;

public class FailureEvent extends OperationResult {
    protected FailureEvent() {
        super(false, null);
    }
}
