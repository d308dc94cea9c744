package com.dalnotia.golfshot2.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.games.summary.MatchPlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.NassauScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.SkinsScoreSummary;
import com.dalnotia.golfshot2.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.roundend.MatchPlayRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.roundend.NassauRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.roundend.SkinsRoundEndListLoader;
import com.dalnotia.golfshot2.games.summary.roundend.StrokePlayRoundEndListLoader;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Custom loader to gather the round info for a share image
 */
public class GetRoundShareImageTask extends AsyncTaskLoader<Boolean> {

    public static final String ROUND_GROUP_UID = "RoundGroupUID";
    public static final String ROUND_ID = "round_id";
    public static final String NAME = "name";
    public static final String SCORE = "score";
    public static final String FACILITY_NAME = "FacilityName";
    public static final String COURSE_NAME = "CourseName";
    public static final String DATE = "Date";
    public static final String HOLE_COUNT = "HoleCount";

    private Bitmap mBitmap;
    private String mSubject;
    private String mText;

    private Boolean mResult = null;

    private String mRoundGroupUID;
    private String mRoundId;
    private String mName;
    private int mScore;
    private int mTotalScore;
    private String mFacilityName;
    private String mCourseName;
    @SuppressWarnings("unused")
    private Date mDate;
    private int mHoleCount;
    private List<Golfer> mGolfers;

    /**
     * Reads the round info out of the supplied bundle
     * @param context  Application context
     * @param args  Supplied info
     */
    public GetRoundShareImageTask(Context context, Bundle args) {
        super(context);

        // Missing string keys read as null and missing int keys (score, hole count) as 0; DATE
        // must hold a Date or the cast throws.
        mRoundGroupUID = args.getString(ROUND_GROUP_UID);
        mRoundId = args.getString(ROUND_ID);
        mName = args.getString(NAME);
        mScore = args.getInt(SCORE);
        mFacilityName = args.getString(FACILITY_NAME);
        mCourseName = args.getString(COURSE_NAME);
        mDate = (Date) args.get(DATE);
        mHoleCount = args.getInt(HOLE_COUNT);

    }

    /**
     * Bitmap getter
     * @return  The drawn share image
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Share subject getter
     * @return  Share subject
     */
    public String getSubject() {
        return mSubject;
    }

    /**
     * Share text getter
     * @return  Share text
     */
    public String getText() {
        return mText;
    }

    /**
     * Tells the loader manager to start loading in the background
     */
    @Override
    protected void onStartLoading() {
        // Once loadInBackground has run, the cached result is delivered again instead of
        // rebuilding the bitmap, subject and text.
        if (mResult == null) {
            forceLoad();
        } else {
            deliverResult(mResult);
        }
    }

    /**
     * Gets all info from the database and stores to memory
     * @return  Success status
     */
    @Override
    public Boolean loadInBackground() {
        // Output values for the image
        String courseName = mCourseName;
        String fileName;
        int rectHeight;
        List<ShareImageCell> cellsToUse;
        // Build the share subject and text
        Resources res = this.getContext().getResources();
        mSubject = ShareUtils.getRoundShareSubject(getContext(), mName, mScore, mFacilityName);
        mText = ShareUtils.getRoundShareText(getContext(), mRoundId, mScore, mFacilityName);

        // Figure out the game type
        Cursor c = this.getContext().getContentResolver().query(RoundGroups.getContentUri(),
                new String[] { "game_type", "scoring_type", "scoring_info" },
                "unique_id=?",
                new String[] { mRoundGroupUID },
                null);
        Stableford stableford = null;
        String gameTypeDbName = null;
        String scoringType = null;
        if (c != null) {
            if (c.moveToFirst()) {
                // Only the first matching round group row is read; with no row, game type, scoring
                // type and Stableford info all stay null and stroke play cells are used.
                gameTypeDbName = GameTypeUtils.fromName(c.getString(c.getColumnIndexOrThrow("game_type")));
                scoringType = ScoringTypeUtils.fromName(c.getString(c.getColumnIndexOrThrow("scoring_type")));
                String scoreString = c.getString(c.getColumnIndexOrThrow("scoring_info"));
                stableford = Stableford.fromString(scoreString);
            }
            c.close();
        }

        mGolfers = Golfer.initialize(this.getContext(), mRoundGroupUID);

        // Operator precedence groups this as (game type set and not "None") or (golfer count not
        // 1), so zero or several golfers always take the game-type path.
        if (gameTypeDbName != null && !StringUtils.equals(gameTypeDbName, "None") || mGolfers.size() != 1) {
            // Get the cells rendered from the game type if there is one (use StrokePlay by default)
            if (StringUtils.equals(gameTypeDbName, "Match")) {
                cellsToUse = getCellsForMatchGameType();
                courseName += " (" + res.getString(R.string.game_type) + ":" + res.getString(R.string.match) + ")";
            } else if (StringUtils.equals(gameTypeDbName, "Nassau")) {
                cellsToUse = getCellsForNassauGameType();
                courseName += " (" + res.getString(R.string.game_type) + ": " + res.getString(R.string.nassau) + ")";
            } else if (StringUtils.equals(gameTypeDbName, "Skins")) {
                cellsToUse = getCellsForSkinsGameType();
                courseName += " (" + res.getString(R.string.game_type) + ": " + res.getString(R.string.skins) + ")";
            } else {
                // Stroke Play
                cellsToUse = getCellsForNoGameTypeWithMultipleGolfers(scoringType, stableford);
                courseName += " (" + res.getString(R.string.game_type) + ": " + res.getString(R.string.stroke_play) + ")";
            }
        } else {
            // No game type
            cellsToUse = getCellsForNoGameType();
        }

        // If there are 3 or 1 items, add a last one
        if (cellsToUse.size() == 3 || cellsToUse.size() == 1) {
            // The empty grey cell makes the count even, and compareTo always sorts grey after
            // every other color.
            ShareImageCell cell = new ShareImageCell();
            cell.largeValue = "";
            cell.mainText = "";
            cell.subText = "";
            cell.color = R.color.caddie_lighter_grey;
            cell.showsPercentage = false;
            cellsToUse.add(cell);
        }

        // Query for a photo of the round (only the last one if multiple are taken)
        Uri uri = RoundPhotos.getContentUri(mRoundGroupUID);
        Cursor cur = getContext().getContentResolver().query(uri, null, null, null, null);
        boolean hasPhoto = false;
        if (cur != null) {
            // Only the last row is used, so the newest photo wins; a missing path column leaves
            // hasPhoto false and fileName null.
            if (cur.getCount() > 0 && cur.moveToLast()) {
                try {
                    fileName = cur.getString(cur.getColumnIndexOrThrow("path"));
                    hasPhoto = true;
                } catch (Exception e) {
                    fileName = null;
                    e.printStackTrace();
                }
            } else {
                fileName = null;
            }
            cur.close();
        } else {
            fileName = null;
        }

        // Calculate the image height from the cell count
        switch (cellsToUse.size()) {
            // With the padding above, the usual counts are 0, 2 or 4, and the width is fixed at
            // 632, so four cells give a square image.
            case 0:
                rectHeight = 380;
                break;
            case 1:
                rectHeight = 508;
                break;
            case 2:
                // Several golfers or no photo keep two cells at the short height; a single golfer
                // with a photo gets the full 632.
                if (mGolfers.size() > 1 || !hasPhoto) {
                    rectHeight = 508;
                } else {
                    rectHeight = 632;
                }
                break;
            case 3:
            case 4:
                rectHeight = 632;
                break;
            default:
                rectHeight = 0;
                break;
        }

        Bitmap bitmap = Bitmap.createBitmap(632, rectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // mTotalScore is summed only in getCellsForNoGameType; on the game-type paths it keeps its
        // default of 0.
        RoundShareImage drawer = new RoundShareImage(this.getContext(), bitmap, rectHeight, mFacilityName, courseName,
                gameTypeDbName, mGolfers, mTotalScore, cellsToUse, fileName);
        drawer.draw(canvas);

        mBitmap = drawer.getBitmap();

        // Set only once the bitmap, subject and text exist, so a later onStartLoading delivers
        // the cached value only for a finished load.
        mResult = true;

        return true;
    }

    private List<ShareImageCell> getCellsForSkinsGameType() {
        List<ShareImageCell> cellsToUse = new ArrayList<ShareImageCell>();
        // Compute the cells here

        // Get the score summary for this round
        SkinsRoundEndListLoader loader = new SkinsRoundEndListLoader(this.getContext(), mHoleCount, mGolfers);
        // The loader is called directly on this background thread rather than through a
        // LoaderManager.
        List<ScorecardSummary> scorecardSummaries = loader.loadInBackground();

        // Set the text based on the game type and result
        for (ScorecardSummary summary : scorecardSummaries) {
            // Each loader's summaries are cast to that loader's own summary type; summaries
            // without a score summary produce no cell.
            SkinsScoreSummary skinsSummary = (SkinsScoreSummary) summary.getScoreSummary();

            // Build the share cell and add to the list
            if (skinsSummary == null) { continue; }

            ShareImageCell cell = new ShareImageCell();
            cell.largeValue = String.valueOf(skinsSummary.getStrokes());
            cell.mainText = summary.getGolferSummary().getName();

            int skinsWon = skinsSummary.getMatchScore();
            // Skin number
            String text = this.getContext().getResources().getString(R.string.skins);
            // Exactly one skin uses the singular string; zero and several use the plural.
            if (skinsWon == 1) {
                text = this.getContext().getResources().getString(R.string.skin);
            }
            cell.subText = (skinsWon + " " + text);

            // Highlight the cell if they won something
            if (skinsSummary.wonSomething()) {
                cell.boldSubtext = true;
                cell.color = R.color.share_round_another_blue;
            } else {
                cell.boldSubtext = false;
                cell.color = R.color.share_round_green;
            }

            cell.showsPercentage = false;

            // Add the cell
            cellsToUse.add(cell);
        }

        return cellsToUse;
    }

    private List<ShareImageCell> getCellsForNassauGameType() {
        List<ShareImageCell> cellsToUse = new ArrayList<ShareImageCell>();
        // Compute the cells here
        Resources res = this.getContext().getResources();

        // Get the score summary for this round
        NassauRoundEndListLoader loader = new NassauRoundEndListLoader(this.getContext(), mHoleCount, mGolfers);
        List<ScorecardSummary> scorecardSummaries = loader.loadInBackground();

        // Set the text based on the game type and result
        for (ScorecardSummary summary : scorecardSummaries) {
            NassauScoreSummary nassauSummary = (NassauScoreSummary) summary.getScoreSummary();
            // Build the share cell and add to the list
            if (nassauSummary == null) {
                continue;
            }

            ShareImageCell cell = new ShareImageCell();
            cell.largeValue = String.valueOf(nassauSummary.getStrokes());
            cell.mainText = summary.getGolferSummary().getName();
            // The qualifier text comes from the Nassau summary; the cell turns blue and bold only
            // when the golfer won something.
            cell.subText = nassauSummary.getStringQualifer(res);
            cell.color = R.color.share_round_green;
            // Highlight the cell if they won something
            if (nassauSummary.wonSomething()) {
                cell.boldSubtext = true;
                cell.color = R.color.share_round_another_blue;
            }
            cell.showsPercentage = false;

            // Add the cell
            cellsToUse.add(cell);
        }

        return cellsToUse;
    }

    private List<ShareImageCell> getCellsForMatchGameType() {
        List<ShareImageCell> cellsToUse = new ArrayList<ShareImageCell>();
        // Compute the cells here
        Resources res = this.getContext().getResources();

        // Get the score summary for this round
        MatchPlayRoundEndListLoader loader = new MatchPlayRoundEndListLoader(this.getContext(), mHoleCount, mGolfers);
        List<ScorecardSummary> scorecardSummaries = loader.loadInBackground();

        // Set the text based on the game type and result
        for (ScorecardSummary summary : scorecardSummaries) {
            MatchPlayScoreSummary matchPlaySummary = (MatchPlayScoreSummary) summary.getScoreSummary();
            // Build the share cell and add to the list
            if (matchPlaySummary == null) { continue; }
            ShareImageCell cell = new ShareImageCell();
            cell.largeValue = String.valueOf(matchPlaySummary.getStrokes());
            cell.mainText = summary.getGolferSummary().getName();
            int matchScore = matchPlaySummary.getMatchScore();
            String scoreString;
            // Positive means holes up, zero all square, negative holes down, shown as a positive
            // number: -2 passes 2 to match_down.
            if (matchScore > 0) {
                scoreString = res.getString(R.string.match_up, matchScore);
            } else if (matchScore == 0) {
                scoreString = res.getString(R.string.all_square);
            } else {
                scoreString = res.getString(R.string.match_down, Math.abs(matchScore));
            }
            cell.subText = scoreString;
            // Highlight the cell if they won something
            if (matchPlaySummary.wonSomething()) {
                cell.boldSubtext = true;
                cell.color = R.color.share_round_another_blue;
            } else {
                cell.boldSubtext = false;
                cell.color = R.color.share_round_green;
            }

            // Add the cell
            cellsToUse.add(cell);
        }

        return cellsToUse;
    }

    private List<ShareImageCell> getCellsForNoGameType() {
        List<ShareImageCell> cellsToUse = new ArrayList<ShareImageCell>();
        // Compute the cells here
        Resources res = getContext().getResources();
        // Find the user's round for this round group in this course
        ContentResolver cv = getContext().getContentResolver();
        String golferUid = null;

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The signed-in account picks this user's round in the group; with no matching round the
        // list stays empty and the image uses the 0-cell height.
        String accountId = settings.getString("account_id", "");
        Cursor c = cv.query(Rounds.getContentUri(),
                new String[] { "unique_id" },
                "round_group_id=? AND golfer_account_id=?",
                new String[] { mRoundGroupUID, accountId },
                null);
        if (c != null) {
            if (c.moveToFirst()) {
                golferUid = c.getString(c.getColumnIndexOrThrow("unique_id"));
            }
            c.close();
        }
        if (golferUid == null) { return cellsToUse; }
        // Calculate the stats for the round and build the cells
        mTotalScore = 0;
        // Total putts count
        int totalPutts = 0;
        // Holes with strokes > 0, used for putts per hole
        int totalPingedPuttsCount = 0;
        // Holes with strokes > 0, used for greens in regulation
        int playedHolesCount = 0;
        // Greens in regulation count
        int girCount = 0;
        // Fairway shots count
        int fairwayShotCount = 0;
        // Fairway hits count
        int fairwayHitCount = 0;

        boolean byHole = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "logPutts"));
        boolean hitMiss = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "logStatistics"));
        // Gather stats from round holes
        Cursor roundHoleCursor = getContext().getContentResolver().query(RoundHole.getContentUri(),
                new String[] { "tee_shot_result", "strokes", "putts", "gir" },
                "round_id=?",
                new String[] { golferUid },
                null);
        if (roundHoleCursor != null) {
            if (roundHoleCursor.moveToFirst()) {
                int strokesIndex = roundHoleCursor.getColumnIndex("strokes");
                int puttsIndex = roundHoleCursor.getColumnIndex("putts");
                int girIndex = roundHoleCursor.getColumnIndex("gir");
                int teeShotIndex = roundHoleCursor.getColumnIndex("tee_shot_result");

                do {
                    int currentHoleStrokes = roundHoleCursor.getInt(strokesIndex);
                    mTotalScore += currentHoleStrokes;
                    int currentHolePutts = roundHoleCursor.getInt(puttsIndex);
                    // Holes with no strokes add to neither putts nor the played-hole counts, but
                    // GIR is still counted on any row with gir set to 1.
                    if (currentHoleStrokes > 0) {
                        totalPutts += currentHolePutts;
                        totalPingedPuttsCount++;
                        playedHolesCount++;
                    }
                    int currentHoleGIR = roundHoleCursor.getInt(girIndex);
                    if (currentHoleGIR == 1) {
                        girCount++;
                    }

                    // Fairway shots and hits
                    String teeShotResult = roundHoleCursor.getString(teeShotIndex);
                    // Blank or "Unknown" results are not counted as fairway attempts; "Hit" or
                    // "H", in any case, count as hits.
                    if (StringUtils.isNotEmpty(teeShotResult) && !StringUtils.equalsIgnoreCase(teeShotResult, "Unknown")) {
                        fairwayShotCount++;
                        if (StringUtils.equalsIgnoreCase(teeShotResult, "Hit")
                                || StringUtils.equalsIgnoreCase(teeShotResult, "H")) {
                            fairwayHitCount++;
                        }
                    }
                } while (roundHoleCursor.moveToNext());
            }
            roundHoleCursor.close();
        }

        // Add a cell for each stat that we include
        // Fairway accuracy
        if (hitMiss) {
            // Example: 9 hits of 14 attempts gives 0.643, shown as 64. With no attempts this is
            // 0/0, a float NaN, which fails the > 0 test so no cell is added.
            float fairwayAccuracy = (float) fairwayHitCount / fairwayShotCount;
            if (fairwayAccuracy > 0) {
                ShareImageCell cell = new ShareImageCell();
                cell.largeValue = String.valueOf(Math.round(fairwayAccuracy * 100F));
                cell.mainText = res.getString(R.string.fairway_accuracy);
                cell.color = R.color.share_round_red;
                cell.showsPercentage = true;
                cellsToUse.add(cell);
            }

            // Greens in regulation
            float gir = (float) girCount / playedHolesCount;
            if (gir > 0) {
                ShareImageCell cell2 = new ShareImageCell();
                cell2.largeValue = String.valueOf(Math.round(gir * 100F));
                cell2.mainText = res.getString(R.string.gir);
                cell2.color = R.color.share_round_green;
                cell2.showsPercentage = true;
                cellsToUse.add(cell2);
            }
        }

        // Longest drive
        double longestDrive = 0.0;
        Cursor shotCursor = getContext().getContentResolver().query(ShotTable.getContentUri(),
                null,
                "round_id=?",
                new String[] { golferUid },
                null);
        if (shotCursor != null) {
            if (shotCursor.moveToFirst()) {
                int yardageIndex = shotCursor.getColumnIndex("yardage");
                // Takes the largest yardage of any shot in the round, not only tee shots.
                do {
                    double currentYards = shotCursor.getDouble(yardageIndex);
                    if (currentYards > longestDrive) {
                        longestDrive = currentYards;
                    }
                } while (shotCursor.moveToNext());
            }
            shotCursor.close();
        }
        String distanceUnit = AppSettings.getValue(getContext(), "distanceUnit");
        // Stored yardage is converted to meters only for display; 287.6 becomes 288 when shown in
        // yards.
        if (AppSettings.isMetric(distanceUnit)) {
            longestDrive = ConversionUtils.yardsToMeters(longestDrive);
        }
        if (longestDrive > 0.0) {
            ShareImageCell cell3 = new ShareImageCell();
            cell3.largeValue = String.valueOf((int) Math.round(longestDrive));
            cell3.mainText = res.getString(R.string.longest_drive);
            cell3.color = R.color.share_round_blue;
            cell3.showsPercentage = false;
            cellsToUse.add(cell3);
        }

        // Putts per hole
        if (byHole) {
            // totalPingedPuttsCount counts the same holes as playedHolesCount. Example: 32 putts
            // over 18 holes gives 1.78, shown as 1.8, formatted with the default locale's decimal
            // separator.
            float pph = (float) totalPutts / totalPingedPuttsCount;
            if (pph > 0) {
                ShareImageCell cell4 = new ShareImageCell();
                cell4.largeValue = String.format("%.1f", pph);
                cell4.mainText = res.getString(R.string.putts_per_hole);
                cell4.color = R.color.share_round_yellow;
                cell4.showsPercentage = false;
                cellsToUse.add(cell4);
            }
        }

        return cellsToUse;
    }

    private List<ShareImageCell> getCellsForNoGameTypeWithMultipleGolfers(String scoringType, Stableford stableford) {
        List<ShareImageCell> cellsToUse = new ArrayList<ShareImageCell>();
        // Compute the cells here
        // Get the score summary for this round
        StrokePlayRoundEndListLoader loader = new StrokePlayRoundEndListLoader(this.getContext(), mHoleCount,
                mGolfers, scoringType, stableford);
        List<ScorecardSummary> scorecardSummaries = loader.loadInBackground();

        // Set the text based on the game type and result
        for (ScorecardSummary summary : scorecardSummaries) {
            ScoreSummary scoreSummary = (StrokePlayScoreSummary) summary.getScoreSummary();
            // Build the share cell and add to the list
            if (scoreSummary == null) { continue; }
            ShareImageCell cell = new ShareImageCell();
            cell.largeValue = String.valueOf(scoreSummary.getStrokes());
            cell.mainText = summary.getGolferSummary().getName();
            cell.color = R.color.share_round_green;
            cell.showsPercentage = false;

            // Add the cell
            cellsToUse.add(cell);
        }

        return cellsToUse;
    }

    /**
     * Splits the text into lines that fit in the space
     * @param text  Text we're fitting in
     * @param space  Available width
     * @param paint  Paint to measure the text width
     * @return  A list of strings for each line to be drawn
     */
    @SuppressWarnings("unused")
    private List<String> splitStringForSpaceLeft(String text, int space, Paint paint) {
        List<String> finalList = new ArrayList<String>();

        String[] words = text.split(" ");

        for (String word : words) {
            String lastItem = "";
            if (finalList.size() > 0) {
                lastItem = finalList.get(finalList.size() - 1);
            }

            // Words are merged greedily only while the joined line is strictly narrower than
            // space; a word wider than space still gets its own line.
            if (StringUtils.isNotEmpty(lastItem) && paint.measureText(lastItem + " " + word) < space) {
                String mergedItem = lastItem + " " + word;
                finalList.set(finalList.size() - 1, mergedItem);
            } else {
                finalList.add(word);
            }
        }

        return finalList;
    }

    /**
     * Class to represent a bunch of strings/colours to show in the bubble of the
     * round share image.
     */
    public class ShareImageCell implements Comparable {
        public String largeValue;
        public String mainText;
        public String subText;
        @ColorRes
        public int color;
        public boolean showsPercentage = false;
        public boolean boldSubtext = false;

        /**
         * Orders cells by color: green, yellow, red, blue, then the empty grey cell.
         * @param other Other cell to compare against
         * @return Comparison result
         */
        @Override
        public int compareTo(Object other) {
            // other must be a ShareImageCell or the cast throws. Each case places this cell before
            // (-1) or after (1) other in the order green, yellow, red, blue, grey.
            switch (((ShareImageCell) other).color) {
                case R.color.share_round_red:
                    if (this.color == R.color.share_round_red) {
                        return 0;
                    } else if ((this.color == R.color.share_round_blue) ||
                            (this.color == R.color.caddie_lighter_grey)) {
                        return 1;
                    } else {
                        return -1;
                    }
                case R.color.share_round_blue:
                    if (this.color == R.color.share_round_blue) {
                        return 0;
                    } else if (this.color == R.color.caddie_lighter_grey) {
                        return 1;
                    } else {
                        return -1;
                    }
                case R.color.share_round_yellow:
                    if (this.color == R.color.share_round_yellow) {
                        return 0;
                    } else if (this.color == R.color.share_round_green) {
                        return -1;
                    } else {
                        return 1;
                    }
                case R.color.share_round_green:
                    if (this.color == R.color.share_round_green) {
                        return 0;
                    } else {
                        return 1;
                    }
                case R.color.caddie_lighter_grey:
                    if (this.color == R.color.caddie_lighter_grey) {
                        return 0;
                    } else {
                        return -1;
                    }
                default:
                    return -1;
            }
        }
    }
}
