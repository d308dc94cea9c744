package com.dalnotia.golfshot2.aa.db.entity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalnotia.golfshot2.provider.RoundProvider;

/**
 * Hole results per round and golfer, indexed by round_id and golfer_account_id. No unique
 * constraint on round, golfer and hole, so duplicate hole rows are accepted.
 */
@Entity(
        tableName = RoundHoleEntity.TABLE_NAME,
        indices = {
                @Index(value=RoundHoleEntity.ROUND_ID),
                @Index(value="golfer_account_id")
        }
)
public class RoundHoleEntity {

    public static final String TABLE_NAME = "round_holes";
    public static final String ID = "_id";
    public static final String ROUND_ID = "round_id";
    public static final String ROUND_HOLE_NUMBER = "hole_number";
    public static final String PAR = "par";
    public static final String YARDAGE = "yardage";
    public static final String HANDICAP = "handicap";
    public static final String STROKES = "strokes";
    public static final String PUTTS = "putts";
    public static final String HANDICAP_STROKES = "handicap_strokes";
    public static final String TEE_CLUB = "tee_club";
    public static final String TEE_SHOT_RESULT = "tee_shot_result";
    public static final String GREEN_IN_REGULATION = "gir";
    public static final String PENALTIES = "penalties";
    public static final String SENDER = "sender";
    public static final String SAND_SHOTS = "sand_shots";
    public static final String LOGGED_ON = "logged_on";
    // Same column as ROUND_HOLE_NUMBER; either constant works in a query.
    public static final String HOLE_NUMBER = "hole_number";
    public static final String PICKED_UP_BALL = "picked_up_ball";

    // Content URIs under RoundProvider.CONTENT_URI. The v1 path is a separate segment from the
    // current one.
    public static Uri getV1ContentUri() {
        return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "v1_round_hole");
    }

    public static Uri getContentUri() {
        return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "round_hole");
    }

    // Nested under getContentUri(). The appended segment must match what the provider matches, or
    // queries to it resolve nothing.
    public static Uri getStatsAndRoundForHoleUri() {
        return Uri.withAppendedPath(getContentUri(), "/round_hole_with_stats_path");
    }

    public static Uri getStatsAndRoundForHoleBackUri() {
        return Uri.withAppendedPath(getContentUri(), "/round_hole_with_stats_back_path");
    }

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Integer id;

    /**
     * Round ID
     */
    @NonNull
    @ColumnInfo(name = "round_id")
    public String roundId;

    /**
     * Golfer ID
     */
    @ColumnInfo(name = "golfer_account_id")
    public String golferAccountId;

    /**
     * Round hole number
     */
    @ColumnInfo(name = "hole_number")
    public Integer holeNumber;

    /**
     * Hole par
     */
    @ColumnInfo(name = "par")
    public Integer par;

    /**
     * Hole yardage
     */
    @ColumnInfo(name = "yardage")
    public Integer yardage;

    /**
     * The hole handicap
     */
    @ColumnInfo(name = "handicap")
    public Integer handicap;

    /**
     * The number of strokes for the hole
     */
    @ColumnInfo(name = "strokes")
    public Integer strokes;

    /**
     * The number of putts for the hole
     */
    @ColumnInfo(name = "putts")
    public Integer putts;

    /**
     * The number of handicap strokes allocated on the hole
     */
    @ColumnInfo(name = "handicap_strokes")
    public Integer handicapStrokes;

    /**
     * The club used on the tee shot
     */
    @ColumnInfo(name = "tee_club")
    public String teeClub;

    /**
     * The result of the tee shot
     */
    @ColumnInfo(name = "tee_shot_result")
    public String teeShotResult;

    /**
     * Green in regulation
     */
    @ColumnInfo(name = "gir")
    public Boolean greenInRegulation;

    /**
     * The number of penalties incurred
     */
    @ColumnInfo(name = "penalties")
    public Integer penalties;

    @ColumnInfo(name = "sender")
    public String sender;

    /**
     * The number of shots played from the sand
     */
    @ColumnInfo(name = "sand_shots")
    public Integer sandShots;

    /**
     * The date the hole was completed
     */
    @ColumnInfo(name = "logged_on")
    public Long loggedOn;

    /**
     * If true, user picked up ball
     */
    @ColumnInfo(name = "picked_up_ball")
    public Boolean pickedUpBall;

}
