package com.melverel.proxy.ticket.net.request;

import com.melverel.proxy.ticket.model.LevelListResponse;

/**
 * A base callback with no-op handlers for the industry list. onResult may receive null from the
 * cache loader.
 */
public class IndustryCallback {
    public boolean isCancelled() {
        return false;
    }

    public void onError(Exception e) {

    }

    public void onResult(LevelListResponse response) {
    }

}
