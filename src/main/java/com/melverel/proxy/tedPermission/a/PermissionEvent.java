package com.melverel.proxy.tedPermission.a;

import c.a.a.c_2;

import java.util.ArrayList;

/**
 * Carries the outcome of a permission request. The denied list is stored as passed, so later
 * changes by the caller show through.
 */
public class PermissionEvent {
    public boolean granted;
    public ArrayList<String> deniedPermissions;

    public PermissionEvent(boolean granted, ArrayList<String> deniedPermissions) {
        this.granted = granted;
        this.deniedPermissions = deniedPermissions;
    }

    public boolean getGranted() {
        return granted;
    }

    public ArrayList<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    /**
     * Builds a new event on every call and hands it to e on the object returned by c_2.a().
     */
    public static void post(boolean granted, ArrayList<String> deniedPermissions) {
        final c_2 bus = c_2.a();
        PermissionEvent event = new PermissionEvent(granted, deniedPermissions);
        bus.e(event);
    }
}
