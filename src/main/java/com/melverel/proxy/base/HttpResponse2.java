/*
 * Keeps one request's outcome in final fields set once by a constructor; success is stored apart
 * from the status code.
 */
package com.melverel.proxy.base;

/**
 * Status code, body and success flag of one synchronous request (SyncApiRequest.requestSync).
 */
public class HttpResponse2 {

    private final int statusCode;
    private final String content;
    private final boolean success;

    public HttpResponse2(int statusCode, String content, boolean success) {
        this.statusCode = statusCode;
        this.content = content;
        this.success = success;
    }

    /**
     * A failed response.
     */
    public HttpResponse2(int statusCode, String content) {
        // Success is false whatever the status code, so even a 200 reads as failed.
        this(statusCode, content, false);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getContent() {
        return content;
    }
}
