package com.dalnotia.golfshot.wearable.app;

import androidx.fragment.app.FragmentActivity;
import androidx.wear.ambient.AmbientModeSupport;

/**
 * Base of the watch screens. Each screen gives the callback for ambient mode; a screen that
 * attaches AmbientModeSupport also answers isAmbient from it.
 */
public abstract class GolfshotWearableActivity extends FragmentActivity
        implements AmbientModeSupport.AmbientCallbackProvider {

    /**
     * Whether the screen is in ambient mode. Screens without ambient support never are.
     */
    public boolean isAmbient() {
        return false;
    }
}
