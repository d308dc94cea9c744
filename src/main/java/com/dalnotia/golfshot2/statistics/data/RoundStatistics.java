package com.dalnotia.golfshot2.statistics.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Table of per-round statistics, plus the URIs and projections used to query it. The projections
 * mix this table's columns with rounds_group columns, so any query using them has rounds_group in
 * its FROM clause. _id is written as rounds_group._id because this table also has an _id column,
 * and a bare name would be ambiguous in SQLite. Every projection starts with the same ten columns.
 * The loaders find columns by name with getColumnIndex, so any column a loader reads must stay in
 * that loader's projection.
 */
public class RoundStatistics implements Table {

    // Table name.
    public static final String TABLE_NAME = "round_statistics";

    /**
     * Standard Uri for the round_statistics table.
     */
    public static final Uri ROUND_URI = Uri.withAppendedPath(StatisticsProvider.CONTENT_URI, "round_stats");

    /**
     * Returns the Uri of the round_statistics table.
     */
    public static Uri getRoundUri() {
        return ROUND_URI;
    }

    /**
     * Returns the URI for a round_statistics row.
     *
     * @param statsID The rowID of the round_statistics row
     * @return A Uri with the row id appended to it.
     */
    public static final Uri getRowUri(long statsID) {
        // Example: row 7 gives .../round_stats/7.
        return Uri.withAppendedPath(ROUND_URI, String.valueOf(statsID));
    }

    /**
     * Standard Uri for the category_statistics table.
     */
    public static final Uri CATEGORY_URI = Uri.withAppendedPath(StatisticsProvider.CONTENT_URI, "category_stats");

    /**
     * Returns the URI for category statistics.
     *
     * @param limit The value appended to the category Uri
     * @return A Uri with the limit appended to it.
     */
    public static final Uri getCategoryUri(int limit) {
        // The limit becomes the last path segment; e.g. 5 gives .../category_stats/5.
        return Uri.withAppendedPath(CATEGORY_URI, String.valueOf(limit));
    }

    /**
     * Statistics fields.  Most tables will have one of these per column.
     */
    public static final String ID = "_id";
    /**
     * Both ids are TEXT and reference unique_id in round_group and round through the foreign keys
     * in TABLE_CREATE. SQLite enforces these keys only while foreign key support is switched on
     * for the connection.
     */
    public static final String ROUND_GROUP_ID = "round_group_id";
    public static final String ROUND_ID = "round_id";
    public static final String STROKES = "strokes";
    public static final String ROUND_SCORE = "round_score";
    public static final String HANDICAP_STROKES = "handicap_strokes";
    /**
     * Each attempts column pairs with a success count. The loaders sum both over all rows before
     * dividing, so a round with zero attempts adds nothing to either side of the ratio.
     */
    public static final String GIR_ATTEMPTS = "gir_attempts";
    public static final String GIR_HIT = "gir_hit";
    public static final String FAIRWAY_ATTEMPTS = "fairway_attempts";
    public static final String FAIRWAY_HIT = "fairway_hit";
    public static final String FAIRWAY_LEFT = "fairway_left";
    public static final String FAIRWAY_RIGHT = "fairway_right";
    /**
     * FairwaysLoader does not sum these. Its left and right shares divide all misses between them,
     * so long and short misses are spread across left and right.
     */
    public static final String FAIRWAY_LONG = "fairway_long";
    public static final String FAIRWAY_SHORT = "fairway_short";
    /**
     * PuttingLoader averages PUTTS over PUTT_ATTEMPTS and PUTTS_GIR over PUTT_GIR_ATTEMPTS.
     */
    public static final String PUTT_ATTEMPTS = "putt_attempts";
    public static final String PUTTS = "putts";
    public static final String PUTT_GIR_ATTEMPTS = "putt_gir_attempts";
    public static final String PUTTS_GIR = "putts_gir";
    /**
     * RecoveryLoader divides SAND_SAVES by SAND_SAVE_ATTEMPTS and SCRAMBLES by SCRAMBLE_ATTEMPTS.
     */
    public static final String SAND_SAVE_ATTEMPTS = "sand_save_attempts";
    public static final String SAND_SAVES = "sand_saves";
    public static final String SCRAMBLE_ATTEMPTS = "scramble_attempts";
    public static final String SCRAMBLES = "scrambles";
    /**
     * Each pair holds a count and a total score for one par. ParsLoader divides score by count for
     * pars 3 to 5.
     */
    public static final String PAR_3_COUNT = "par_3_count";
    public static final String PAR_3_SCORE = "par_3_score";
    public static final String PAR_4_COUNT = "par_4_count";
    public static final String PAR_4_SCORE = "par_4_score";
    public static final String PAR_5_COUNT = "par_5_count";
    public static final String PAR_5_SCORE = "par_5_score";
    public static final String PAR_6_COUNT = "par_6_count";
    public static final String PAR_6_SCORE = "par_6_score";
    /**
     * These five counts are fetched together through SCORING_PROJECTION.
     */
    public static final String EAGLE_MINUS_COUNT = "eagle_minus_count";
    public static final String BIRDIE_COUNT = "birdie_count";
    public static final String PAR_COUNT = "par_count";
    public static final String BOGIE_COUNT = "bogie_count";
    public static final String DOUBLE_BOGIE_PLUS_COUNT = "double_bogie_plus_count";

    /**
     * String for creating the round_statistics table.
     */
    private static final String TABLE_CREATE =
            "CREATE TABLE " + TABLE_NAME + "(" +
            ID + " INTEGER PRIMARY KEY, " +
            ROUND_GROUP_ID + " TEXT, " +
            ROUND_ID + " TEXT, " +
            STROKES + " INTEGER, " +
            HANDICAP_STROKES + " INTEGER, " +
            ROUND_SCORE + " INTEGER, " +
            GIR_ATTEMPTS + " INTEGER, " +
            GIR_HIT + " INTEGER, " +
            FAIRWAY_ATTEMPTS + " INTEGER, " +
            FAIRWAY_HIT + " INTEGER, " +
            FAIRWAY_LEFT + " INTEGER, " +
            FAIRWAY_RIGHT + " INTEGER, " +
            FAIRWAY_LONG + " INTEGER, " +
            FAIRWAY_SHORT + " INTEGER, " +
            PUTT_ATTEMPTS + " INTEGER, " +
            PUTTS + " INTEGER, " +
            PUTT_GIR_ATTEMPTS + " INTEGER, " +
            PUTTS_GIR + " INTEGER, " +
            SAND_SAVE_ATTEMPTS + " INTEGER, " +
            SAND_SAVES + " INTEGER, " +
            SCRAMBLE_ATTEMPTS + " INTEGER, " +
            SCRAMBLES + " INTEGER, " +
            PAR_3_COUNT + " INTEGER, " +
            PAR_3_SCORE + " INTEGER, " +
            PAR_4_COUNT + " INTEGER, " +
            PAR_4_SCORE + " INTEGER, " +
            PAR_5_COUNT + " INTEGER, " +
            PAR_5_SCORE + " INTEGER, " +
            PAR_6_COUNT + " INTEGER, " +
            PAR_6_SCORE + " INTEGER, " +
            EAGLE_MINUS_COUNT + " INTEGER, " +
            BIRDIE_COUNT + " INTEGER, " +
            PAR_COUNT + " INTEGER, " +
            BOGIE_COUNT + " INTEGER, " +
            DOUBLE_BOGIE_PLUS_COUNT + " INTEGER, " +
            "FOREIGN KEY(" + ROUND_GROUP_ID + ") REFERENCES round_group(unique_id), " +
            "FOREIGN KEY(" + ROUND_ID + ") REFERENCES round(unique_id)" +
        ");";

    /**
     * Default projection for the round_statistics table.
     */
    public static final String[] DEFAULT_PROJECTION = {
        ID,
        ROUND_GROUP_ID,
        ROUND_ID,
        STROKES,
        ROUND_SCORE,
        GIR_ATTEMPTS,
        GIR_HIT,
        FAIRWAY_ATTEMPTS,
        FAIRWAY_HIT,
        FAIRWAY_LEFT,
        FAIRWAY_RIGHT,
        FAIRWAY_LONG,
        FAIRWAY_SHORT,
        PUTT_ATTEMPTS,
        PUTTS,
        PUTT_GIR_ATTEMPTS,
        PUTTS_GIR,
        SAND_SAVE_ATTEMPTS,
        SAND_SAVES,
        SCRAMBLE_ATTEMPTS,
        SCRAMBLES,
        PAR_3_COUNT,
        PAR_3_SCORE,
        PAR_4_COUNT,
        PAR_4_SCORE,
        PAR_5_COUNT,
        PAR_5_SCORE,
        PAR_6_COUNT,
        PAR_6_SCORE,
        EAGLE_MINUS_COUNT,
        BIRDIE_COUNT,
        PAR_COUNT,
        BOGIE_COUNT,
        DOUBLE_BOGIE_PLUS_COUNT
    };

    /**
     * Default summary projection for fetching summary statistics.
     */
    public static final String[] SUMMARY_PROJECTION = new String[] {
            "rounds_group._id",
            "deleted",
            "facility_name",
            "start_time",
            "front_course_id",
            "front_course_name",
            "back_course_id",
            "back_course_name",
            RoundStatistics.ROUND_GROUP_ID,
            RoundStatistics.ROUND_ID,
            RoundStatistics.STROKES,
            RoundStatistics.ROUND_SCORE,
            RoundStatistics.HANDICAP_STROKES,
            RoundStatistics.GIR_ATTEMPTS,
            RoundStatistics.GIR_HIT,
            RoundStatistics.FAIRWAY_ATTEMPTS,
            RoundStatistics.FAIRWAY_HIT,
            RoundStatistics.FAIRWAY_LEFT,
            RoundStatistics.FAIRWAY_RIGHT,
            RoundStatistics.FAIRWAY_LONG,
            RoundStatistics.FAIRWAY_SHORT,
            RoundStatistics.PUTT_ATTEMPTS,
            RoundStatistics.PUTTS
    };

    /**
     * Default summary projection for fetching GIR statistics.
     */
    public static final String[] GIR_PROJECTION = new String[] {
            "rounds_group._id",
            "deleted",
            "facility_name",
            "start_time",
            "front_course_id",
            "front_course_name",
            "back_course_id",
            "back_course_name",
            RoundStatistics.ROUND_GROUP_ID,
            RoundStatistics.ROUND_ID,
            RoundStatistics.GIR_ATTEMPTS,
            RoundStatistics.GIR_HIT
    };

    /**
     * Default summary projection for fetching fairway statistics.
     */
    public static final String[] FAIRWAY_PROJECTION = new String[] {
            "rounds_group._id",
            "deleted",
            "facility_name",
            "start_time",
            "front_course_id",
            "front_course_name",
            "back_course_id",
            "back_course_name",
            RoundStatistics.ROUND_GROUP_ID,
            RoundStatistics.ROUND_ID,
            RoundStatistics.FAIRWAY_ATTEMPTS,
            RoundStatistics.FAIRWAY_HIT,
            RoundStatistics.FAIRWAY_LEFT,
            RoundStatistics.FAIRWAY_RIGHT,
            RoundStatistics.FAIRWAY_LONG,
            RoundStatistics.FAIRWAY_SHORT
    };

    /**
     * Default summary projection for fetching sand save and scramble statistics.
     */
    public static final String[] RECOVERY_PROJECTION = new String[] {
            "rounds_group._id",
            "deleted",
            "facility_name",
            "start_time",
            "front_course_id",
            "front_course_name",
            "back_course_id",
            "back_course_name",
            RoundStatistics.ROUND_GROUP_ID,
            RoundStatistics.ROUND_ID,
            RoundStatistics.SAND_SAVE_ATTEMPTS,
            RoundStatistics.SAND_SAVES,
            RoundStatistics.SCRAMBLE_ATTEMPTS,
            RoundStatistics.SCRAMBLES
    };

    /**
     * Default summary projection for fetching putting statistics.
     */
    public static final String[] PUTTING_PROJECTION = new String[] {
            "rounds_group._id",
            "deleted",
            "facility_name",
            "start_time",
            "front_course_id",
            "front_course_name",
            "back_course_id",
            "back_course_name",
            RoundStatistics.ROUND_GROUP_ID,
            RoundStatistics.ROUND_ID,
            RoundStatistics.PUTT_ATTEMPTS,
            RoundStatistics.PUTTS,
            RoundStatistics.PUTT_GIR_ATTEMPTS,
            RoundStatistics.PUTTS_GIR
    };

    /**
     * Default summary projection for fetching par statistics.
     */
    public static final String[] PARS_PROJECTION = new String[] {
            "rounds_group._id",
            "deleted",
            "facility_name",
            "start_time",
            "front_course_id",
            "front_course_name",
            "back_course_id",
            "back_course_name",
            RoundStatistics.ROUND_GROUP_ID,
            RoundStatistics.ROUND_ID,
            RoundStatistics.PAR_3_COUNT,
            RoundStatistics.PAR_3_SCORE,
            RoundStatistics.PAR_4_COUNT,
            RoundStatistics.PAR_4_SCORE,
            RoundStatistics.PAR_5_COUNT,
            RoundStatistics.PAR_5_SCORE,
            RoundStatistics.PAR_6_COUNT,
            RoundStatistics.PAR_6_SCORE
    };

    /**
     * Default summary projection for fetching scoring statistics.
     */
    public static final String[] SCORING_PROJECTION = new String[] {
            "rounds_group._id",
            "deleted",
            "facility_name",
            "start_time",
            "front_course_id",
            "front_course_name",
            "back_course_id",
            "back_course_name",
            RoundStatistics.ROUND_GROUP_ID,
            RoundStatistics.ROUND_ID,
            RoundStatistics.EAGLE_MINUS_COUNT,
            RoundStatistics.BIRDIE_COUNT,
            RoundStatistics.PAR_COUNT,
            RoundStatistics.BOGIE_COUNT,
            RoundStatistics.DOUBLE_BOGIE_PLUS_COUNT
    };

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void initialize(SQLiteDatabase database, Context context) {
        // No initialization needed.
    }

    @Override
    public void create(SQLiteDatabase database) {
        // The statement has no IF NOT EXISTS, so SQLite fails if round_statistics already exists
        // in this database.
        database.execSQL(TABLE_CREATE);
    }

    /**
     * Does nothing for any version pair. A column added only to TABLE_CREATE exists only in tables
     * built through create, and adding it to a projection then affects queries against older
     * tables.
     */
    @Override
    public void upgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // No version changes to table just yet.
    }

}
