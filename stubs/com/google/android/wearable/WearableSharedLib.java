/*
 * Stand-in for the Wear OS system's shared library (com.google.android.wearable), which only a watch
 * has: androidx.wear asks for its version before it uses the ambient-mode controller.
 */
package com.google.android.wearable;

public class WearableSharedLib {

    public static int version() {
        return 1;
    }
}
