package com.dalnotia.golfshot2.utils;

/**
 * Posted once per permission after a runtime permission request: the request code, the
 * permission, and whether it was granted.
 */
public class PermissionEvent {

    public final int requestCode;
    public final String permission;
    public final boolean granted;

    public PermissionEvent(int requestCode, String permission, boolean granted) {
        this.requestCode = requestCode;
        this.permission = permission;
        this.granted = granted;
    }

    public String getPermission() {
        return permission;
    }

    public boolean isGranted() {
        return granted;
    }
}
