/*
 * Carries a success flag and a message for an operation's outcome. Subclasses add their own
 * fields, and the message may be null.
 */
package com.melverel.proxy.customer.event;

public class OperationResult {
    protected boolean success;
    protected String message;

    public OperationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getMessage() {
        return this.message;
    }
}
