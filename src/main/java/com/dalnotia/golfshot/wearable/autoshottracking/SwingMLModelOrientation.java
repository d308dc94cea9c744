package com.dalnotia.golfshot.wearable.autoshottracking;

/**
 * How the swing model's training data was recorded, read from its name: "RH" or "LH" for the
 * golfer's hand, "LW" or "RW" for the wrist the watch was on, "RC" or "LC" for the side the
 * crown (button) faced. For example "SwingMLModelOrientationRHLWRC" is a right-handed golfer with
 * the watch on the left wrist and the crown facing right.
 */
public class SwingMLModelOrientation {

    private static final String PREFIX = "SwingMLModelOrientation";

    private final String mOrientation;

    public SwingMLModelOrientation(String name) {
        mOrientation = name.startsWith(PREFIX) ? name.substring(PREFIX.length()) : name;
    }

    public boolean isRightHanded() {
        return mOrientation.startsWith("RH");
    }

    public boolean isLeftWrist() {
        return mOrientation.startsWith("LW", 2);
    }

    public boolean isButtonOrientationRight() {
        return mOrientation.startsWith("RC", 4);
    }
}
