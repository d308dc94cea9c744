package com.dalnotia.golfshot.wearable.autoshottracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;

/**
 * The swing model was trained with a right-handed golfer wearing the watch on the left wrist,
 * crown to the right; other ways of wearing the watch are turned into that orientation.
 */
public class AutoShotTrackingUtilsTest {

    private static final SwingMLModelOrientation MODEL = new SwingMLModelOrientation("SwingMLModelOrientationRHLWRC");

    /** Sign flips as "accel xyz / gyro xyz / grav xyz", "-" for an inverted axis. */
    private static String flips(MotionBufferTransform t) {
        return sign(t.shouldInvertAccelX()) + sign(t.shouldInvertAccelY()) + sign(t.shouldInvertAccelZ()) + "/"
                + sign(t.shouldInvertGyroX()) + sign(t.shouldInvertGyroY()) + sign(t.shouldInvertGyroZ()) + "/"
                + sign(t.shouldInvertGravX()) + sign(t.shouldInvertGravY()) + sign(t.shouldInvertGravZ());
    }

    private static String sign(boolean invert) {
        return invert ? "-" : "+";
    }

    @Test
    public void watchWornOtherwiseThanTheModelIsTurnedIntoTheModelsAxes() {
        // Worn as the model: nothing changes.
        MotionBufferTransform same = AutoShotTrackingUtils.getMotionBufferTransformOrientation(MODEL, true, true, true);
        assertTrue(same.userIsRightHanded());
        assertEquals("+++/+++/+++", flips(same));

        // Left-handed golfer, watch on the right wrist: the mirror image of the model.
        MotionBufferTransform mirrored = AutoShotTrackingUtils.getMotionBufferTransformOrientation(MODEL, false, false, true);
        assertEquals("-++/+--/-++", flips(mirrored));

        // Crown turned to the left as well: the half turn comes on top of the mirror.
        MotionBufferTransform mirroredAndTurned = AutoShotTrackingUtils.getMotionBufferTransformOrientation(MODEL, false, false, false);
        assertEquals("+-+/-+-/+-+", flips(mirroredAndTurned));

        // Only the crown turned: X and Y of every sensor.
        MotionBufferTransform turned = AutoShotTrackingUtils.getMotionBufferTransformOrientation(MODEL, true, true, false);
        assertEquals("--+/--+/--+", flips(turned));
    }

    @Test
    public void strikeLateInTheWindowCountsAsABallStrike() throws Exception {
        // The window's 450 Z values of linear acceleration: still, but for a 2 g strike about 4 s in.
        ArrayList<Float> accel = new ArrayList<>(Collections.nCopies(450, 0f));
        accel.set(400, 2f);
        Method ballStruck = AutoShotTrackingService.class.getDeclaredMethod("ballStruckForML", int.class, ArrayList.class);
        ballStruck.setAccessible(true);
        assertTrue((Boolean) ballStruck.invoke(new AutoShotTrackingService(), AutoShotTrackingService.SWING_INDEX, accel));
    }
}
