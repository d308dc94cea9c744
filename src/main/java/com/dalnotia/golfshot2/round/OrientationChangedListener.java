/*
 * Turns raw sensor angles into portrait or landscape events and fires a callback only when the
 * detected orientation changes. Angles within 5 degrees of 90 or 270 count as landscape. Angles
 * within 5 degrees of 0, 360 or 180 count as portrait. Any other angle keeps the last result, so
 * tilts between the bands do not flip the orientation back and forth.
 */
package com.dalnotia.golfshot2.round;

import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

public class OrientationChangedListener extends OrientationEventListener {

    public static interface OrientationChangedCallbacks {
        /**
         * Called when the orientation has changed to portrait mode.
         */
        void onPortraitOrientationDetected();

        /**
         * Called when the orientation has changed to landscape mode.
         */
        void onLandscapeOrientationDetected();
    }

    private static int ORIENTATION_THRESHOLD = 5;

    /**
     * Starts at 0, which is neither the portrait nor the landscape constant, so the first angle
     * inside any band always fires a callback.
     */
    private int previousOrientation;

    private OrientationChangedCallbacks mCallbacks;

    public OrientationChangedListener(Context context, int rate) {
        super(context, rate);
    }

    public OrientationChangedListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The device lying flat gives no angle, which says nothing of its orientation.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        int current = previousOrientation;
        // For example, 93 degrees gives landscape and 178 gives portrait. An angle of 120 matches
        // no band and leaves current unchanged.
        if (orientation >= 270 - ORIENTATION_THRESHOLD
                && orientation <= 270 + ORIENTATION_THRESHOLD
                || orientation >= 90 - ORIENTATION_THRESHOLD
                && orientation <= 90 + ORIENTATION_THRESHOLD) {
            current = Configuration.ORIENTATION_LANDSCAPE;
        } else if (orientation >= 360 - ORIENTATION_THRESHOLD
                || orientation <= ORIENTATION_THRESHOLD) {
            current = Configuration.ORIENTATION_PORTRAIT;
        } else if (orientation >= 180 - ORIENTATION_THRESHOLD
                && orientation <= 180 + ORIENTATION_THRESHOLD) {
            // Upside down is treated as portrait
            current = Configuration.ORIENTATION_PORTRAIT;
        }

        if (current != previousOrientation) {
            previousOrientation = current;
            // A change is recorded even when no callbacks are set, so a listener attached later
            // hears only the next change.
            if (mCallbacks != null) {
                if (current == Configuration.ORIENTATION_LANDSCAPE) {
                    mCallbacks.onLandscapeOrientationDetected();
                } else {
                    mCallbacks.onPortraitOrientationDetected();
                }
            }
        }
    }

    public void setOrientationCallbackListener(OrientationChangedCallbacks mCallbacks) {
        this.mCallbacks = mCallbacks;
    }

}
