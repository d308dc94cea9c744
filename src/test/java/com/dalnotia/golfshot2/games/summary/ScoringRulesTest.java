/*
 * Three holes per golfer are stored through the app's round DAO, then the skins and match play
 * scorecard loaders and the round-end loaders are run over a hole and their summaries are checked.
 * Each test writes its own holes with storeScores before it loads anything. setUp signs Alex in
 * through the "account_id" preference and builds both golfers, whose round ids are the ones
 * storeScores writes under. The loaders' second and third arguments pick the hole by index from
 * zero: (1, 1) is the second hole and (2, 2) the third.
 */
package com.dalnotia.golfshot2.games.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.ResultUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.roundend.MatchPlayRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.roundend.StrokePlayRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.MatchPlayScorecardListAdapter;
import com.dalnotia.golfshot2.games.summary.scorecard.MatchPlayScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.SkinsScorecardListLoader;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The game rules the scorecard and the round end rest on, worked out from holes stored as score
 * entry stores them: skins that carry over, the match play standing and Stableford points.
 * Two golfers: Alex (the signed-in golfer, team 1) and Sam (team 2); pars 4, 4, 3.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoringRulesTest {

    /**
     * Indexed by hole position from zero, so any strokes array given to storeScores may hold at
     * most three entries before PARS runs out.
     */
    private static final int[] PARS = {4, 4, 3};

    private Application app;
    private Golfer alex;
    private Golfer sam;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the loaders read Alex as the signed-in golfer.
        // aSignedInGolferOnTeamTwoPlaysForTeamTwo overwrites this with "sam".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account_id", "alex").commit();
        // The second argument must match the round id given to storeScores, or the loaders find no
        // holes for the golfer. The last argument is the team: 1 for Alex, 2 for Sam.
        alex = new Golfer("alex", "round-alex", "Alex", null, null, null, null, 0f, 1);
        sam = new Golfer("sam", "round-sam", "Sam", null, null, null, null, 0f, 2);
    }

    @Test
    public void tiedSkinsCarryOverUntilAGolferWinsAHoleOutright() {
        // Worked case: holes one and two are tied at 4 and 5, and Alex's 3 beats Sam's 4 on the
        // third. No handicap strokes are given, so gross and net are the same.
        storeScores("round-alex", new int[] {4, 5, 3}, new int[] {0, 0, 0});
        storeScores("round-sam", new int[] {4, 5, 4}, new int[] {0, 0, 0});
        List<Golfer> golfers = Arrays.asList(alex, sam);

        // After two tied holes two skins ride on the third.
        List<ScorecardSummary> second = new SkinsScorecardListLoader(app, 1, 1, null, null, golfers).loadInBackground();
        // Three rows: one per golfer and a carry-over row last, at index 2, because the skin is
        // still open after the second hole.
        assertEquals(3, second.size());
        assertEquals(2, ((CarryOverScorecardSummary) second.get(2)).getCarryOver());
        // Alex's row after the second hole: both holes so far were tied, so no skin has been won
        // yet.
        assertFalse(((SkinsScoreSummary) second.get(0).getScoreSummary()).wonSomething());

        // Alex wins the third outright and takes all three skins; nothing carries on.
        List<ScorecardSummary> third = new SkinsScorecardListLoader(app, 2, 2, null, null, golfers).loadInBackground();
        // Only the two golfer rows: once Alex wins outright, no carry-over row follows.
        assertEquals(2, third.size());
        SkinsScoreSummary alexSkins = (SkinsScoreSummary) third.get(0).getScoreSummary();
        SkinsScoreSummary samSkins = (SkinsScoreSummary) third.get(1).getScoreSummary();
        assertEquals("Alex", third.get(0).getGolferSummary().getName());
        // 3 = the two carried skins plus the third hole's own. The match score shows the same
        // total.
        assertEquals(3, alexSkins.getPointsWon());
        assertEquals(3, alexSkins.getMatchScore());
        assertEquals(app.getString(R.string.won_skin_carry_over), alexSkins.getStringQualifer(app.getResources()));
        assertEquals(0, samSkins.getMatchScore());
        assertEquals(ResultUtils.Result.LOSE, samSkins.getHoleResult());
    }

    @Test
    public void aNetScoreOfZeroWinsTheSkin() {
        // Two strokes given on the third make Alex's 2 a net 0 against Sam's 3.
        storeScores("round-alex", new int[] {4, 5, 2}, new int[] {0, 0, 2});
        // Alex's net 2 - 2 = 0 is compared like any other score and beats Sam's 3; a net of zero
        // does not count as no score.
        storeScores("round-sam", new int[] {4, 5, 3}, new int[] {0, 0, 0});

        List<ScorecardSummary> third = new SkinsScorecardListLoader(app, 2, 2, null, null, Arrays.asList(alex, sam)).loadInBackground();
        assertEquals(2, third.size());
        // The two tied holes carry over here as well, so the outright win takes 3 skins.
        assertEquals(3, ((SkinsScoreSummary) third.get(0).getScoreSummary()).getPointsWon());
        assertEquals(ResultUtils.Result.LOSE, ((SkinsScoreSummary) third.get(1).getScoreSummary()).getHoleResult());
    }

    @Test
    public void theMatchStandingCountsHolesWonOnNetScoresAndShowsUpOrDown() {
        // Alex wins the first, Sam the second (a stroke given makes Sam's 5 a net 4 against 5),
        // Alex the third.
        storeScores("round-alex", new int[] {4, 5, 3}, new int[] {0, 0, 0});
        // Hole by hole: Alex 4 beats Sam 5, so Alex is 1 up. Sam's net 5 - 1 = 4 beats Alex's 5,
        // so all square. Alex's 3 beats Sam's 4, so Alex is 1 up again.
        storeScores("round-sam", new int[] {5, 5, 4}, new int[] {0, 1, 0});
        List<Golfer> golfers = Arrays.asList(alex, sam);

        // The match score is the running standing from the golfer's side after the chosen hole: +1
        // is one up and -1 one down.
        List<ScorecardSummary> first = new MatchPlayScorecardListLoader(app, 0, 0, null, null, golfers).loadInBackground();
        assertEquals(1, ((MatchPlayScoreSummary) first.get(0).getScoreSummary()).getMatchScore());

        List<ScorecardSummary> second = new MatchPlayScorecardListLoader(app, 1, 1, null, null, golfers).loadInBackground();
        MatchPlayScoreSummary alexAfterTwo = (MatchPlayScoreSummary) second.get(0).getScoreSummary();
        assertEquals(0, alexAfterTwo.getMatchScore());
        // The standing is back to 0, and the hole result still records that Alex lost this hole.
        assertEquals(ResultUtils.Result.LOSE, alexAfterTwo.getHoleResult());

        List<ScorecardSummary> third = new MatchPlayScorecardListLoader(app, 2, 2, null, null, golfers).loadInBackground();
        MatchPlayScoreSummary alexAfterThree = (MatchPlayScoreSummary) third.get(0).getScoreSummary();
        MatchPlayScoreSummary samAfterThree = (MatchPlayScoreSummary) third.get(1).getScoreSummary();
        assertEquals(1, alexAfterThree.getMatchScore());
        // Sam's standing is Alex's with the sign flipped.
        assertEquals(-1, samAfterThree.getMatchScore());
        assertTrue(alexAfterThree.wonSomething());

        // The scorecard row shows the standing.
        MatchPlayScorecardListAdapter adapter = new MatchPlayScorecardListAdapter(app, third);
        // getView with a null convertView inflates a new row; the FrameLayout is only the parent
        // the row is inflated against.
        FrameLayout parent = new FrameLayout(app);
        View alexRow = adapter.getView(0, null, parent);
        View samRow = adapter.getView(1, null, parent);
        assertEquals(app.getString(R.string.match_up, 1), text(alexRow, R.id.golfer_round_score));
        // Sam's -1 shows as "down" with the count 1, not as a negative number.
        assertEquals(app.getString(R.string.match_down, 1), text(samRow, R.id.golfer_round_score));
    }

    @Test
    public void aSignedInGolferOnTeamTwoPlaysForTeamTwo() {
        // Same holes as the match play test, but signed in as Sam, who is on team 2.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("account_id", "sam").commit();
        storeScores("round-alex", new int[] {4, 5, 3}, new int[] {0, 0, 0});
        storeScores("round-sam", new int[] {5, 5, 4}, new int[] {0, 1, 0});
        List<Golfer> golfers = Arrays.asList(alex, sam);

        List<ScorecardSummary> card = new MatchPlayScorecardListLoader(app, 2, 2, null, null, golfers).loadInBackground();
        assertEquals(2, card.size());
        assertEquals("Sam", card.get(1).getGolferSummary().getName());
        // Sam is still one down after the third hole: the standing stays on each golfer's own side
        // whoever is signed in.
        assertEquals(-1, ((MatchPlayScoreSummary) card.get(1).getScoreSummary()).getMatchScore());

        // The round-end loader, given 3, must give the same final standing as the scorecard after
        // the third hole.
        List<ScorecardSummary> end = new MatchPlayRoundEndListLoader(app, 3, golfers).loadInBackground();
        assertEquals(2, end.size());
        assertEquals(-1, ((MatchPlayScoreSummary) end.get(1).getScoreSummary()).getMatchScore());
    }

    @Test
    public void stablefordRoundsAddUpPointsForNetScoresAgainstPar() {
        // Alex's stroke on the second hole makes net scores of 4, 4 and 3: par on every hole.
        storeScores("round-alex", new int[] {4, 5, 3}, new int[] {0, 1, 0});
        storeScores("round-sam", new int[] {5, 6, 2}, new int[] {0, 0, 0});

        List<ScorecardSummary> totals = new StrokePlayRoundEndListLoader(app, 3, Arrays.asList(alex, sam),
                "Stableford", Stableford.getDefault()).loadInBackground();

        // Alex: three net pars, 2 points each. Sam: bogey 1, double bogey 0, birdie 3.
        assertEquals(6, ((StrokePlayScoreSummary) totals.get(0).getScoreSummary()).getRoundScore());
        assertEquals(4, ((StrokePlayScoreSummary) totals.get(1).getScoreSummary()).getRoundScore());
        // Strokes stay gross: Sam's 5 + 6 + 2 = 13, while the Stableford round score is 4.
        assertEquals(13, totals.get(1).getScoreSummary().getStrokes());
    }

    /** Stores a round's holes as the score entry does, through the app's round DAO. */
    private static void storeScores(String roundId, int[] strokes, int[] handicapStrokes) {
        // holeNumber counts from 1 while PARS counts from 0. Putts are fixed at 2 and the ball is
        // never picked up, so only strokes and handicap strokes differ between tests.
        for (int i = 0; i < strokes.length; i++) {
            RoundHoleEntity hole = new RoundHoleEntity();
            hole.roundId = roundId;
            hole.holeNumber = i + 1;
            hole.par = PARS[i];
            hole.strokes = strokes[i];
            hole.putts = 2;
            hole.handicapStrokes = handicapStrokes[i];
            hole.pickedUpBall = false;
            // Each hole is inserted as its own row; the loaders find them by roundId.
            Golfshot.getInstance().roundDao.insertRoundHole(hole);
        }
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView in the row, and with a
     * NullPointerException if the id is missing from it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
