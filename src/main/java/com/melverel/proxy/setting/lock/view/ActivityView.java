/*
 * Lets callers reach a host Activity, pass it an ApiResult for permission handling, and close it.
 */
package com.melverel.proxy.setting.lock.view;

import android.app.Activity;

import com.melverel.proxy.setting.model.ApiResult;

public interface ActivityView {
    Activity getActivity();

    void setPermissionHandler(ApiResult result);

    void close();
}
