package com.dalnotia.golfshot.wearable;

/**
 * Carries the name of a permission that a screen asked about.
 */
public class PermissionEvent {

    private final String mPermission;

    public PermissionEvent(String permission) {
        mPermission = permission;
    }

    public String getPermission() {
        return mPermission;
    }
}
