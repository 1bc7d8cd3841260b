/*
 * Protected status fields that subclasses such as TicketDetail assign directly, having no
 * accessors.
 */
package com.melverel.proxy.ticket.model;

public class ResultBase {
    protected boolean success;
    protected int code;
    protected String message;
}
