package com.dalnotia.golfshot2.handicap;

import static org.junit.Assert.assertEquals;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot2.handicap.HandicapUtility.HandicapType;

import java.text.ParseException;

import org.junit.Test;

/**
 * The handicap rules the scores rest on: the hole's ESC cap, how a course handicap spreads its
 * strokes over the holes, the course handicap from an index, and the bounds of the kept handicap
 * (kept with the sign flipped: -12.4 is a 12.4 handicap).
 */
public class HandicapRuleTest {

    @Test
    public void escCapsAHoleAtParPlusStrokesPlusTwo() {
        assertEquals(7, HandicapUtility.computeEscScore(9, 4, 1));
        assertEquals(6, HandicapUtility.computeEscScore(6, 4, 1));
        assertEquals(5, HandicapUtility.computeEscScore(8, 3, 0));
    }

    @Test
    public void courseHandicapStrokesGoToTheHardestHolesFirst() {
        // 20 on 18 holes: ranks 1 and 2 get two strokes, every other hole one.
        assertEquals(2, HandicapUtility.computeHandicapStrokes(20, 1, 18));
        assertEquals(2, HandicapUtility.computeHandicapStrokes(20, 2, 18));
        assertEquals(1, HandicapUtility.computeHandicapStrokes(20, 3, 18));
        assertEquals(1, HandicapUtility.computeHandicapStrokes(20, 18, 18));
        // 5 gives strokes on ranks 1 to 5 only.
        assertEquals(1, HandicapUtility.computeHandicapStrokes(5, 5, 18));
        assertEquals(0, HandicapUtility.computeHandicapStrokes(5, 6, 18));
        // A plus 3 gives a stroke back on the three easiest holes.
        assertEquals(-1, HandicapUtility.computeHandicapStrokes(-3, 16, 18));
        assertEquals(-1, HandicapUtility.computeHandicapStrokes(-3, 18, 18));
        assertEquals(0, HandicapUtility.computeHandicapStrokes(-3, 15, 18));
        // A hole without a rank gets nothing.
        assertEquals(0, HandicapUtility.computeHandicapStrokes(20, 0, 18));
    }

    @Test
    public void courseHandicapScalesTheIndexBySlopeAndAddsRatingLessPar() {
        // 12.4 x 130 / 113 = 14.27, plus 72.5 - 72 gives 14.77: 15.
        assertEquals(15, HandicapUtility.getCourseHandicap(HandicapType.AVERAGE_TO_PAR, 72.5, 130, 18, 72, -12.4, false));
        // The unknown type leaves out rating less par: 14.
        assertEquals(14, HandicapUtility.getCourseHandicap(HandicapType.UNKNOWN, 72.5, 130, 18, 72, -12.4, false));
        // Without a rating the kept handicap is only rounded.
        assertEquals(-12, HandicapUtility.getCourseHandicap(HandicapType.AVERAGE_TO_PAR, 0, 130, 18, 72, -12.4, false));
    }

    @Test
    public void averageToParHandicapsAreBoundAndHalvedForNineHoles() {
        assertEquals(-54.0, HandicapUtility.getBoundHandicap(HandicapType.AVERAGE_TO_PAR, -60, false, 18), 0.0);
        assertEquals(10.0, HandicapUtility.getBoundHandicap(HandicapType.AVERAGE_TO_PAR, 12, false, 18), 0.0);
        assertEquals(-27.0, HandicapUtility.getBoundHandicap(HandicapType.AVERAGE_TO_PAR, -60, false, 9), 0.0);
        assertEquals(-60.0, HandicapUtility.getBoundHandicap(HandicapType.GHIN, -60, false, 18), 0.0);
        assertEquals(-54.0, HandicapUtility.getBoundHandicap(null, -60, false, 18), 0.0);
    }

    @Test
    public void anEnteredHandicapKeepsItsSignConvention() throws Exception {
        assertEquals(2.0, HandicapUtility.parseHandicapEntry("+2"), 0.0);
        assertEquals(-12.4, HandicapUtility.parseHandicapEntry("-12.4"), 0.0);
    }

    @Test(expected = ParseException.class)
    public void aBlankDecimalIsRefusedAsUnparsable() throws Exception {
        Utility.parseDecimal("  ");
    }
}
