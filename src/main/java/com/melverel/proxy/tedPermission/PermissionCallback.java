/*
 * Result of a permission check: either all granted, or the list that was denied.
 */
package com.melverel.proxy.tedPermission;

import java.util.ArrayList;

public interface PermissionCallback {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
