/*
 * Builds the scorecard list for stroke play or Stableford at the current hole. loadInBackground
 * makes one summary per golfer and puts the account holder first, with stored name fallbacks. It
 * then reads each golfer's hole rows and totals either net score and par or Stableford points. A
 * StrokePlayScoreSummary is attached only when the current hole has strokes. Statistics for the
 * local golfer are calculated last, once the list is complete.
 */
package com.dalnotia.golfshot2.games.summary.scorecard;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.GolferSummary;
import com.dalnotia.golfshot2.games.summary.LocalScorecardSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StrokePlayScorecardListLoader extends ScorecardListLoader {

    /**
     * Compared with "Stableford" to choose between points and score relative to par.
     */
    private String mScoringType;
    /**
     * Used only when mScoringType is Stableford, to turn a net score and par into points.
     */
    private Stableford mStableford;

    public StrokePlayScorecardListLoader(Context context, int tabNumber, int totalNumberOfTabs,
                                         String customRoundId, String courseUserId,
                                         List<Golfer> golferList, String scoringType, Stableford stableford) {
        super(context, tabNumber, totalNumberOfTabs, customRoundId, courseUserId, golferList);
        mScoringType = scoringType;
        mStableford = stableford;
    }

    @Override
    public List<ScorecardSummary> loadInBackground() {
        mScorecardSummaryList = new ArrayList<>();
        LocalScorecardSummary localSummary = new LocalScorecardSummary();
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        final String accountId = sharedPreferences.getString("account_id", "");
        mContext.getContentResolver();
        final Golfshot golfshot = Golfshot.getInstance();

        Iterator<Golfer> iterator = mGolfers.iterator();
        while (iterator.hasNext()) {
            final Golfer golfer = iterator.next();
            final String roundId = golfer.getRoundId();
            final String playerId = golfer.getUniqueId();
            final String firstName = golfer.getFirstName();
            final String lastName = golfer.getLastName();
            final String nickName = golfer.getNickname();
            final float handicap = golfer.getHandicap();
            final int teamNumber = golfer.getTeamNumber();
            final String profilePhotoUrl = golfer.getProfilePhotoUrl();
            final Uri profilePhotoUri = golfer.getProfilePhotoUri();
            GolferSummary golferSummary = new GolferSummary(playerId, firstName, lastName,
                    nickName, handicap, teamNumber, profilePhotoUrl, profilePhotoUri);
            // StringUtils.equals treats two nulls as equal and a single null as unequal, so a null
            // id does not throw here.
            if (StringUtils.equals(playerId, accountId)) {
                // Fall back to the account's stored names when the golfer record lacks them
                if (StringUtils.isEmpty(firstName) || StringUtils.isEmpty(nickName)) {
                    String nickname = sharedPreferences.getString("account_nickname", "");
                    String fName = sharedPreferences.getString("account_first_name", "");
                    // The rebuilt summary takes both the first name and the nickname from
                    // preferences, even if only one of them was empty; the last name is kept from
                    // the golfer.
                    golferSummary = new GolferSummary(playerId, fName, lastName,
                            nickname, handicap, teamNumber, profilePhotoUrl, profilePhotoUri);
                }
                localSummary.setRoundId(roundId);
                localSummary.setGolferSummary(golferSummary);
                mScorecardSummaryList.add(0, localSummary);
            } else {
                ScorecardSummary summary = new ScorecardSummary();
                summary.setRoundId(roundId);
                summary.setGolferSummary(golferSummary);
                mScorecardSummaryList.add(summary);
            }
        }

        for (ScorecardSummary summary : mScorecardSummaryList) {
            // Queried with the one-based current hole number; the loop below totals every row the
            // cursor returns.
            Cursor holesMetaCursor = golfshot.roundDao.getRoundHoleInfoByRoundIdAndHoleNumber(summary.getRoundId(),
                    mRoundHole + 1);
            if (holesMetaCursor != null) {
                // An empty cursor is skipped but still closed below.
                if (holesMetaCursor.moveToFirst()) {
                    final int strokesColumn = holesMetaCursor.getColumnIndex("strokes");
                    final int strokesHandicapColumn = holesMetaCursor.getColumnIndex("handicap_strokes");
                    final int puttColumn = holesMetaCursor.getColumnIndex("putts");
                    final int parColumn = holesMetaCursor.getColumnIndex("par");
                    final int holeNumberColumn = holesMetaCursor.getColumnIndex("hole_number");
                    final int pickedUpColumn = holesMetaCursor.getColumnIndex("picked_up_ball");

                    int strokes = 0;
                    int holeNumber;
                    int putts = 0;
                    int strokeHandicaps;
                    int score = 0;
                    int matchScore = 0;
                    int adjustedScore = 0;
                    int linkedPar = 0;
                    boolean pickedUpBall = false;
                    do {
                        int currentStrokes = holesMetaCursor.getInt(strokesColumn);
                        strokeHandicaps = holesMetaCursor.getInt(strokesHandicapColumn);
                        int currentPar = holesMetaCursor.getInt(parColumn);
                        // Rows with no strokes add nothing to the score, par or points totals.
                        if (currentStrokes > 0) {
                            int currentScore = currentStrokes - strokeHandicaps;
                            // matchScore and linkedPar sum net score and par over the same scored
                            // holes, so unplayed holes do not skew their difference.
                            matchScore += currentScore;
                            final int currentLinkedPar = currentPar;
                            linkedPar += currentLinkedPar;
                            if (StringUtils.equals(mScoringType, "Stableford")) {
                                // For Stableford, adjustedScore becomes the running points total
                                // instead.
                                adjustedScore += mStableford.getPoints(currentScore, currentLinkedPar);
                            }
                            holeNumber = holesMetaCursor.getInt(holeNumberColumn);
                            if (holeNumber == mRoundHole + 1) {
                                summary.setPar(currentPar);
                                strokes = currentStrokes;
                                if (StringUtils.equals(mScoringType, "Stableford")) {
                                    // On the current hole the shown score becomes that hole's
                                    // Stableford points rather than its net score.
                                    currentScore = mStableford.getPoints(currentScore, currentPar);
                                }
                                score = currentScore;
                                putts = holesMetaCursor.getInt(puttColumn);
                                pickedUpBall = holesMetaCursor.getInt(pickedUpColumn) == 1;
                            }
                        }
                    } while (holesMetaCursor.moveToNext());
                    // A golfer who has not scored the current hole gets no score summary, even
                    // with earlier holes scored.
                    if (strokes != 0) {
                        if (!StringUtils.equals(mScoringType, "Stableford")) {
                            // For stroke play the adjusted score is the net total relative to par.
                            // For example, net 4 on a par 4 and net 6 on a par 5 give 10 - 9 = 1.
                            adjustedScore = matchScore - linkedPar;
                        }
                        StrokePlayScoreSummary strokePlayScoreSummary = new StrokePlayScoreSummary(strokes, putts, score,
                                adjustedScore, pickedUpBall);
                        summary.setScoreSummary(strokePlayScoreSummary);
                    }
                }
                holesMetaCursor.close();
            }
        }
        // Runs after the list is complete. localSummary is passed even if no golfer matched the
        // account, in which case it was never added to the list.
        calculateUserStatistics(localSummary, accountId);

        return mScorecardSummaryList;
    }
}
