package com.dalnotia.golfshot.wearable.autoshottracking;

import android.content.Context;
import android.view.Surface;
import android.view.WindowManager;

/**
 * Works out how the watch is worn, for the swing model's input.
 */
public final class AutoShotTrackingUtils {

    private AutoShotTrackingUtils() {
    }

    /**
     * The crown faces right unless the screen is turned half round, as it is for a watch worn
     * with the crown on the other side.
     */
    public static boolean isButtonOrientationRight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay().getRotation() != Surface.ROTATION_180;
    }

    /**
     * Returns the transform from the watch as the user wears it to the model's orientation.
     *
     * @param modelOrientation the orientation the model was trained with
     * @param userIsRightHanded whether the golfer plays right-handed
     * @param isLeftWrist whether the watch is on the left wrist
     * @param isButtonOrientationRight whether the crown faces right
     */
    public static MotionBufferTransform getMotionBufferTransformOrientation(
            SwingMLModelOrientation modelOrientation,
            boolean userIsRightHanded,
            boolean isLeftWrist,
            boolean isButtonOrientationRight) {
        boolean mirrored = isLeftWrist != modelOrientation.isLeftWrist();
        boolean rotated = isButtonOrientationRight != modelOrientation.isButtonOrientationRight();
        return new MotionBufferTransform(userIsRightHanded, mirrored, rotated);
    }
}
