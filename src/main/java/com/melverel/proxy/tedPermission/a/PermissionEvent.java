package com.melverel.proxy.tedPermission.a;

import de.greenrobot.event.EventBus;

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
     * Builds a new event on every call and hands it to post on the object returned by EventBus.getDefault().
     */
    public static void post(boolean granted, ArrayList<String> deniedPermissions) {
        final EventBus bus = EventBus.getDefault();
        PermissionEvent event = new PermissionEvent(granted, deniedPermissions);
        bus.post(event);
    }
}
