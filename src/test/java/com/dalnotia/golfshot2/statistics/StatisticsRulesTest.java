/*
 * Checks, under Robolectric, the per-round figures that StatisticsService writes to the
 * round_statistics table and the totals that the statistics loaders derive from those rows. Each
 * test stores finished rounds for one golfer through FinishedRounds. It then either reads the
 * group's row back with roundStatistics or runs a loader through figures and reads the Bundle the
 * loader leaves behind. setUp writes the golfer's id to the account_id preference before any test
 * stores a round, so the stored rounds and the account the service works for agree. Holes are
 * built as hole(par, strokes, putts, green hit, tee-shot result), the order the asserted totals
 * bear out.
 */
package com.dalnotia.golfshot2.statistics;

import static org.junit.Assert.assertEquals;
import static com.dalnotia.golfshot2.statistics.FinishedRounds.hole;

import android.app.Application;
import android.database.Cursor;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.statistics.data.FairwaysLoader;
import com.dalnotia.golfshot2.statistics.data.GreensLoader;
import com.dalnotia.golfshot2.statistics.data.PuttingLoader;
import com.dalnotia.golfshot2.statistics.data.ScoringLoader;
import com.dalnotia.golfshot2.statistics.data.StatisticsLoader;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;

import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules of the statistics: what StatisticsService works out from a round's holes, and how the
 * statistics loaders sum the rounds and apply the filter.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsRulesTest {

    /**
     * Kept in one constant so the preference written in setUp and the owner of every stored round
     * are the same account.
     */
    private static final String GOLFER = "golfer-1";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FinishedRounds.newProcess();
        // StatisticsService works out the signed-in golfer's round.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account_id", GOLFER).commit();
    }

    @Test
    public void strokePlayRoundFiguresCountOnlyTheHolesEachFigureAppliesTo() {
        // A bogey on a par 4 that also carries one handicap stroke and one sand shot, used for
        // both the net score and the sand-save figures.
        RoundHoleEntity bogeyFromSand = hole(4, 5, 2, false, "Hit");
        bogeyFromSand.handicapStrokes = 1;
        bogeyFromSand.sandShots = 1;
        RoundHoleEntity parThree = hole(3, 3, 2, true, "Left");
        RoundHoleEntity birdieFromSand = hole(5, 4, 1, false, "Right");
        birdieFromSand.sandShots = 1;
        // Zero strokes marks a hole as not played, which leaves it out of every count below,
        // par_4_count included.
        RoundHoleEntity notPlayed = hole(4, 0, 0, false, "Hit");
        // A 7 on a par 4 that was picked up: it still adds its strokes, a fairway attempt and a
        // scramble attempt, but no green attempt.
        RoundHoleEntity pickedUp = hole(4, 7, 0, false, "Short");
        pickedUp.pickedUpBall = true;
        String group = store(day(1), bogeyFromSand, parThree, birdieFromSand, notPlayed, pickedUp);

        Cursor stats = roundStatistics(group);
        // 5 + 3 + 4 + 0 + 7 = 19 raw strokes; the handicap stroke is kept in its own column and
        // not taken off here.
        assertEquals(19, stats.getInt(stats.getColumnIndex("strokes")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("handicap_strokes")));
        // Net of the handicap stroke: 0, 0, -1 and +3 against par.
        assertEquals(2, stats.getInt(stats.getColumnIndex("round_score")));
        // Par 3 tee shots are no fairway attempts; a short tee shot is one that misses no side.
        assertEquals(3, stats.getInt(stats.getColumnIndex("fairway_attempts")));
        // Of the three fairway attempts, one each went Hit, Right and Short; no Left is counted
        // because the only Left tee shot was on the par 3.
        assertEquals(1, stats.getInt(stats.getColumnIndex("fairway_hit")));
        assertEquals(0, stats.getInt(stats.getColumnIndex("fairway_left")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("fairway_right")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("fairway_short")));
        // A picked up ball is no green attempt.
        assertEquals(3, stats.getInt(stats.getColumnIndex("gir_attempts")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("gir_hit")));
        // The four holes with strokes, the picked-up one included, took 2 + 2 + 1 + 0 = 5 putts;
        // the one green hit, the par 3, took 2.
        assertEquals(4, stats.getInt(stats.getColumnIndex("putt_attempts")));
        assertEquals(5, stats.getInt(stats.getColumnIndex("putts")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("putt_gir_attempts")));
        assertEquals(2, stats.getInt(stats.getColumnIndex("putts_gir")));
        // Saved from the sand and scrambled only at par or better.
        assertEquals(2, stats.getInt(stats.getColumnIndex("sand_save_attempts")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("sand_saves")));
        // The three missed greens are the bogey, the birdie and the picked-up hole; only the
        // birdie finished at par or better.
        assertEquals(3, stats.getInt(stats.getColumnIndex("scramble_attempts")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("scrambles")));
        // The bogey's 5 and the picked-up 7 are the only par 4s with strokes, 5 + 7 = 12.
        assertEquals(2, stats.getInt(stats.getColumnIndex("par_4_count")));
        assertEquals(12, stats.getInt(stats.getColumnIndex("par_4_score")));
        // Raw strokes against par: bogey, par, birdie, and 7 on a par 4.
        assertEquals(1, stats.getInt(stats.getColumnIndex("birdie_count")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("par_count")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("bogie_count")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("double_bogie_plus_count")));
        stats.close();
    }

    @Test
    public void stablefordScoresPointsAndLeavesOutThePuttsOfPickedUpHoles() {
        RoundHoleEntity birdie = hole(4, 3, 1, true, "Hit");
        RoundHoleEntity pickedUp = hole(4, 8, 3, false, "Left");
        pickedUp.pickedUpBall = true;
        // Unlike the store helpers, this call passes a game type and a setting string straight to
        // FinishedRounds.
        String group = FinishedRounds.store(app, GOLFER, "Pine Valley Links", "pine-north", "North", day(1),
                "Stableford", "0,1,2,3,4,5,6", birdie, pickedUp);

        Cursor stats = roundStatistics(group);
        // A birdie is 3 points and anything past a double bogey 0, not strokes against par.
        assertEquals(3, stats.getInt(stats.getColumnIndex("round_score")));
        // Only the birdie's single putt counts here, while stroke play above does count the
        // picked-up hole among its putt attempts.
        assertEquals(1, stats.getInt(stats.getColumnIndex("putt_attempts")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("putts")));
        stats.close();
    }

    @Test
    public void holesSentFromTheWatchCountTheirScoreButNoTeeShotOrSandSave() {
        RoundHoleEntity fromWatch = hole(4, 4, 2, false, "Hit");
        fromWatch.sender = "Wearable";
        fromWatch.sandShots = 1;
        String group = store(day(1), fromWatch);

        Cursor stats = roundStatistics(group);
        // A Wearable hole still adds its strokes and a green attempt, but its tee shot and sand
        // shot are ignored, so the missed green brings no scramble attempt either.
        assertEquals(4, stats.getInt(stats.getColumnIndex("strokes")));
        assertEquals(1, stats.getInt(stats.getColumnIndex("gir_attempts")));
        assertEquals(0, stats.getInt(stats.getColumnIndex("fairway_attempts")));
        assertEquals(0, stats.getInt(stats.getColumnIndex("sand_save_attempts")));
        assertEquals(0, stats.getInt(stats.getColumnIndex("scramble_attempts")));
        stats.close();
    }

    @Test
    public void workingARoundOutAgainReplacesItsFigures() {
        RoundHoleEntity first = hole(4, 4, 2, true, "Hit");
        String group = store(day(1), first);

        // A later edit of the round's strokes, then the round's statistics once more.
        FinishedRounds.offMainThread(() -> DatabaseHelper.getInstance(app).getWritableDatabase()
                .execSQL("UPDATE round_holes SET strokes = 6 WHERE round_id = ?", new Object[] {first.roundId}));
        // Runs the service again for the same group; awaitJobs then blocks until the queued job
        // has written its row.
        StatisticsService.generateRoundStats(app, group);
        ShadowJobIntentService.awaitJobs();

        Cursor rows = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT strokes FROM round_statistics WHERE round_group_id = ?", new String[] {group});
        // One row, not two, shows that the second run replaced the first; the value 6 shows it
        // read the edited hole.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(6, rows.getInt(0));
        rows.close();
    }

    @Test
    public void fairwayMissesShareWhatWasNotHitInTheRatioOfLeftToRight() {
        // 6 tee shots over two rounds: 2 hit, 2 left, 1 right and 1 long (a miss to no side).
        store(day(1), hole(4, 4, 2, true, "Hit"), hole(4, 5, 2, false, "Left"), hole(5, 6, 2, false, "Long"));
        store(day(2), hole(4, 4, 2, true, "Hit"), hole(4, 5, 2, false, "Left"), hole(4, 5, 2, false, "Right"));

        // A round count of 0 with no course and no dates takes every stored round, as the filter
        // test below shows for putting.
        Bundle fairways = figures(new FairwaysLoader(app, 0, null, null, -1, -1));
        assertEquals(6, fairways.getInt(FairwaysLoader.EXTRA_ATTEMPTS));
        assertEquals(2f / 6, fairways.getFloat(FairwaysLoader.EXTRA_FAIRWAY_HIT_PERCENTAGE), 0.0001);
        // The four misses (4/6) are split 2:1 after the Left and Right counts, so the Long shot's
        // share goes to both sides: left 2/3 × 4/6 ≈ 0.444, right 1/3 × 4/6 ≈ 0.222.
        assertEquals(2f / 3 * (4f / 6), fairways.getFloat(FairwaysLoader.EXTRA_FAIRWAY_LEFT_PERCENTAGE), 0.0001);
        assertEquals(1f / 3 * (4f / 6), fairways.getFloat(FairwaysLoader.EXTRA_FAIRWAY_RIGHT_PERCENTAGE), 0.0001);
    }

    @Test
    public void theFilterTakesTheLastRoundsTheCourseAndTheDates() {
        // One hole per round with 2, 3 and 4 putts, so each per-hole average is the mean of the
        // chosen rounds' putts.
        store("pine-north", day(1), hole(4, 4, 2, true, "Hit"));
        store("oak-east", day(2), hole(4, 5, 3, false, "Hit"));
        store("pine-north", day(3), hole(4, 6, 4, false, "Hit"));

        // Round count 0 with no course and no dates takes all three rounds: (2 + 3 + 4) / 3 = 3.
        assertEquals(3, figures(new PuttingLoader(app, 0, null, null, -1, -1)).getFloat(PuttingLoader.EXTRA_PUTTING_PER_HOLE_AVERAGE), 0.0001);
        // The last two rounds: 3 and 4 putts.
        assertEquals(3.5, figures(new PuttingLoader(app, 2, null, null, -1, -1)).getFloat(PuttingLoader.EXTRA_PUTTING_PER_HOLE_AVERAGE), 0.0001);
        // Pine Valley's rounds: 2 and 4 putts.
        assertEquals(3, figures(new PuttingLoader(app, -1, "pine-north", "", -1, -1)).getFloat(PuttingLoader.EXTRA_PUTTING_PER_HOLE_AVERAGE), 0.0001);
        // The first two days: 2 and 3 putts.
        assertEquals(2.5, figures(new PuttingLoader(app, -1, "", "", day(1), day(2))).getFloat(PuttingLoader.EXTRA_PUTTING_PER_HOLE_AVERAGE), 0.0001);
        // A course without rounds has nothing to show.
        StatisticsLoader none = new GreensLoader(app, -1, "willow-south", "", -1, -1);
        // With no matching rounds the totals come back as 0 and the loader reports that no data
        // exists.
        assertEquals(0, figures(none).getInt("greens_attempts"));
        assertEquals(false, none.getStatisticsDataExists());
    }

    @Test
    public void scoringRanksTheScoresFromMostToLeastFrequent() {
        store(day(1), hole(4, 4, 2, true, "Hit"), hole(4, 4, 2, true, "Hit"), hole(4, 4, 2, true, "Hit"),
                hole(4, 5, 2, false, "Hit"), hole(4, 5, 2, false, "Hit"), hole(4, 3, 1, true, "Hit"));

        // Three pars, two bogeys and one birdie: par is 3/6 = 0.5, and the three names come back
        // in the order of those counts.
        Bundle scoring = figures(new ScoringLoader(app, 0, null, null, -1, -1));
        assertEquals(6, scoring.getInt(ScoringLoader.EXTRA_ATTEMPTS));
        assertEquals(0.5f, scoring.getFloat(ScoringLoader.EXTRA_PAR_PERCENTAGE), 0.0001);
        assertEquals("par", scoring.getString(ScoringLoader.EXTRA_HIGHEST));
        assertEquals("bogie", scoring.getString(ScoringLoader.EXTRA_SECOND_HIGHEST));
        assertEquals("birdie", scoring.getString(ScoringLoader.EXTRA_THIRD_HIGHEST));
    }

    private String store(long startTime, RoundHoleEntity... holes) {
        // Rounds are filed at the Pine Valley course unless a test names another.
        return store("pine-north", startTime, holes);
    }

    private String store(String courseId, long startTime, RoundHoleEntity... holes) {
        // The course name comes from the id's prefix and the short name from the text after the
        // first '-': 'pine-north' gives 'Pine Valley Links' and 'north', and any id not starting
        // with 'pine' is named 'Oak Hills'.
        return FinishedRounds.store(app, GOLFER, courseId.startsWith("pine") ? "Pine Valley Links" : "Oak Hills",
                courseId, courseId.substring(courseId.indexOf('-') + 1), startTime, holes);
    }

    /** Noon of a day in May 2024. */
    private static long day(int dayOfMonth) {
        // Calendar months count from 0, so 4 is the fifth month; the time is taken in the default
        // time zone.
        return new GregorianCalendar(2024, 4, dayOfMonth, 12, 0).getTimeInMillis();
    }

    private Cursor roundStatistics(String group) {
        // Reads the one row the service wrote for the group; moveToFirst places the cursor on it
        // so callers can read columns at once, and every caller closes it.
        Cursor stats = DatabaseHelper.getInstance(app).getReadableDatabase().rawQuery(
                "SELECT * FROM round_statistics WHERE round_group_id = ?", new String[] {group});
        stats.moveToFirst();
        return stats;
    }

    private static Bundle figures(StatisticsLoader loader) {
        // The sums are worked out inside loadInBackground and left in the loader's auxiliary
        // Bundle; the rows themselves are not needed, so the cursor is closed straight away.
        Cursor cursor = loader.loadInBackground();
        cursor.close();
        return loader.getAuxiliaryData();
    }
}
