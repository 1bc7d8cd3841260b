/*
 * No-op receiver for a logout ApiResult; subclasses override onResult.
 */
package com.melverel.proxy.setting.loader;

import com.melverel.proxy.setting.model.ApiResult;

public class LogoutCallback {

    public void onResult(ApiResult result) {
        //empty implementation
    }
}
