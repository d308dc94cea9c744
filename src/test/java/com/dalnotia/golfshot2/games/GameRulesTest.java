package com.dalnotia.golfshot2.games;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scoring rules the games rest on: Stableford points per hole, standard and modified, and how
 * a score reads under each scoring type.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    @Test
    public void standardStablefordPointsFollowTheScoreAgainstPar() {
        Stableford standard = Stableford.getDefault();
        // Par 4: triple bogey and double bogey give nothing, then one point more per stroke less.
        assertEquals(0, standard.getPoints(7, 4));
        assertEquals(0, standard.getPoints(6, 4));
        assertEquals(1, standard.getPoints(5, 4));
        assertEquals(2, standard.getPoints(4, 4));
        assertEquals(3, standard.getPoints(3, 4));
        assertEquals(4, standard.getPoints(2, 4));
        // Par 5: albatross, condor and anything better stay at the condor's points.
        assertEquals(5, standard.getPoints(2, 5));
        assertEquals(6, standard.getPoints(1, 5));
        assertEquals(6, standard.getPoints(1, 6));
    }

    @Test
    public void modifiedStablefordPointsAreKeptAsTextAndABadValueFallsBackToStandard() {
        Stableford modified = Stableford.fromString("-3,-1,0,2,5,8,10");
        assertEquals(-3, modified.getPoints(6, 4));
        assertEquals(-1, modified.getPoints(5, 4));
        assertEquals(2, modified.getPoints(3, 4));
        assertEquals(8, modified.getPoints(2, 5));
        assertEquals("-3,-1,0,2,5,8,10", modified.toString());

        assertEquals(Stableford.getDefault().toString(), Stableford.fromString("1,2,3").toString());
        assertEquals(Stableford.getDefault().toString(), Stableford.fromString(null).toString());
    }

    @Test
    public void aScoreReadsAgainstParInStrokePlayAndAsPointsOtherwise() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertEquals("+3", ScoringTypeUtils.getFormattedScore(res, "StrokePlay", 3));
        assertEquals("E", ScoringTypeUtils.getFormattedScore(res, "StrokePlay", 0));
        assertEquals("-2", ScoringTypeUtils.getFormattedScore(res, "StrokePlay", -2));
        assertEquals("36", ScoringTypeUtils.getFormattedScore(res, "Stableford", 36));
        assertEquals("70", ScoringTypeUtils.getFormattedScore(res, "StrokePlay", 70, true));
        // A round stored without a known scoring type is stroke play.
        assertEquals("StrokePlay", ScoringTypeUtils.fromName(null));
        assertEquals("None", GameTypeUtils.fromName("Bingo"));
    }

    @Test
    public void aMatchResultForOneSideIsTheOppositeForTheOther() {
        assertEquals(ResultUtils.Result.LOSE, ResultUtils.getOpposite(ResultUtils.Result.WIN));
        assertEquals(ResultUtils.Result.WIN, ResultUtils.getOpposite(ResultUtils.Result.LOSE));
        assertEquals(ResultUtils.Result.TIE, ResultUtils.getOpposite(ResultUtils.Result.TIE));
    }
}
