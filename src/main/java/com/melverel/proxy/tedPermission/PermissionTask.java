package com.melverel.proxy.tedPermission;

import android.content.Context;

/**
 * One permission check of a PermissionRequest; PermissionBuilder does the work.
 */
public class PermissionTask {
    private final PermissionBuilder builder;

    public PermissionTask(Context context) {
        builder = new PermissionBuilder(context);
    }

    public void setPermissions(String[] permissions) {
        builder.permissions = permissions;
    }

    public void setRationaleMessage(String message) {
        builder.rationaleMessage = message;
    }

    public void setCallback(PermissionCallback callback) {
        builder.callback = callback;
    }

    public String getRationaleMessage() {
        return builder.rationaleMessage;
    }

    /**
     * Permissions and callback must be set first. The callback answers once.
     */
    public void check() {
        builder.request();
    }
}
