package com.dalnotia.golfshot.wearable.autoshottracking;

/**
 * The sign flips that turn the watch's sensor axes into the swing model's axes.
 * A watch worn on the other wrist than the model's is the model's mirror image: accelerations
 * and gravity change sign on X, rotations (which mirror the other way) on Y and Z. A watch turned
 * half round (crown on the other side) flips X and Y of every sensor. Both together leave the
 * combination of the two.
 */
public class MotionBufferTransform {

    private final boolean mUserIsRightHanded;
    private final boolean mMirrored;
    private final boolean mRotated;

    public MotionBufferTransform(boolean userIsRightHanded, boolean mirrored, boolean rotated) {
        mUserIsRightHanded = userIsRightHanded;
        mMirrored = mirrored;
        mRotated = rotated;
    }

    public boolean userIsRightHanded() {
        return mUserIsRightHanded;
    }

    public boolean shouldInvertAccelX() {
        return mMirrored != mRotated;
    }

    public boolean shouldInvertAccelY() {
        return mRotated;
    }

    public boolean shouldInvertAccelZ() {
        return false;
    }

    public boolean shouldInvertGyroX() {
        return mRotated;
    }

    public boolean shouldInvertGyroY() {
        return mMirrored != mRotated;
    }

    public boolean shouldInvertGyroZ() {
        return mMirrored;
    }

    public boolean shouldInvertGravX() {
        return shouldInvertAccelX();
    }

    public boolean shouldInvertGravY() {
        return shouldInvertAccelY();
    }

    public boolean shouldInvertGravZ() {
        return shouldInvertAccelZ();
    }
}
