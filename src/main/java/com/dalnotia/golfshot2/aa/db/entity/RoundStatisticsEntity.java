package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Totals per round group, optionally per round. Counts are paired with attempts, and percentages
 * are left to the reader. For example, 9 fairwayHit of 14 fairwayAttempts is about 64%. Guard
 * against 0 or null attempts before dividing.
 */
@Entity(
        tableName = RoundStatisticsEntity.TABLE_NAME,
        indices = {
                @Index(value = "_id"),
                @Index(value = RoundStatisticsEntity.ROUND_GROUP_ID)
        })
public class RoundStatisticsEntity {

    static public final String TABLE_NAME = "round_statistics";
    static public final String ROUND_GROUP_ID = "round_group_id";
    static public final String ROUND_ID = "round_id";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Integer id;

    // Required, while round_id may be null.
    @NonNull
    @ColumnInfo(name = "round_group_id")
    public String roundGroupId;

    @ColumnInfo(name = "round_id")
    public String roundId;

    /**
     *  The number of fairways hit
     */
    @ColumnInfo(name = "fairway_hit")
    public Integer fairwayHit;

    /**
     * The total number of fairways attempted
     */
    @ColumnInfo(name = "fairway_attempts")
    public Integer fairwayAttempts;

    /**
     * The number of fairways missed to the left
     */
    @ColumnInfo(name = "fairway_left")
    public Integer fairwayLeft;

    /**
     * The number of fairways missed to the right
     */
    @ColumnInfo(name = "fairway_right")
    public Integer fairwayRight;

    /**
     * The number of fairways missed short
     */
    @ColumnInfo(name = "fairway_short")
    public Integer fairwayShort;

    /**
     * The number of fairways missed long
     */
    @ColumnInfo(name = "fairway_long")
    public Integer fairwayLong;

    /**
     * Number of greens hit in regulation
     */
    @ColumnInfo(name = "gir_hit")
    public Integer girHit;

    /**
     * Total number of gir attempts
     */
    @ColumnInfo(name = "gir_attempts")
    public Integer girAttempts;

    /**
     * Number of holes putted on green in regulation
     */
    @ColumnInfo(name = "putts_gir")
    public Integer puttsGir;

    /**
     * Number of holes putted on gir
     */
    @ColumnInfo(name = "putt_gir_attempts")
    public Integer puttGirAttempts;

    /**
     * Total number of putts
     */
    @ColumnInfo(name = "putts")
    public Integer putts;

    /**
     * Total number of putt attempts
     */
    @ColumnInfo(name = "putt_attempts")
    public Integer puttAttempts;

    /**
     * Total number of scrambles
     */
    @ColumnInfo(name = "scrambles")
    public Integer scrambles;

    /**
     * Attempts at scrambling
     */
    @ColumnInfo(name = "scramble_attempts")
    public Integer scrambleAttempts;

    /**
     * Total number of bunker saves
     */
    @ColumnInfo(name = "sand_saves")
    public Integer sandSaves;

    /**
     * Attempts at sand saves
     */
    @ColumnInfo(name = "sand_save_attempts")
    public Integer sandSaveAttempts;

    /**
     * Total number of par 3's
     */
    @ColumnInfo(name = "par_3_count")
    public Integer par3Count;

    /**
     * Score on all par threes
     */
    @ColumnInfo(name = "par_3_score")
    public Integer par3Score;

    // Same count and score pairing as par 3. For example, a par4Score of 18 over a par4Count of 4
    // averages 4.5 per hole.
    @ColumnInfo(name = "par_4_count")
    public Integer par4Count;

    @ColumnInfo(name = "par_4_score")
    public Integer par4Score;

    @ColumnInfo(name = "par_5_count")
    public Integer par5Count;

    @ColumnInfo(name = "par_5_score")
    public Integer par5Score;

    @ColumnInfo(name = "par_6_count")
    public Integer par6Count;

    @ColumnInfo(name = "par_6_score")
    public Integer par6Score;

    /**
     * Eagles or better
     */
    @ColumnInfo(name = "eagle_minus_count")
    public Integer eagleMinusCount;

    /**
     * All pars
     */
    @ColumnInfo(name = "par_count")
    public Integer parCount;

    /**
     * All bogeys
     */
    @ColumnInfo(name = "bogie_count")
    public Integer bogieCount;

    /**
     * Double bogeys or worse
     */
    @ColumnInfo(name = "double_bogie_plus_count")
    public Integer doubleBogiePlusCount;

    // Column names spell bogey as "bogie". Queries must use the names as written.
    @ColumnInfo(name = "strokes")
    public Integer strokes;

    @ColumnInfo(name = "round_score")
    public Integer roundScore;

    @ColumnInfo(name = "birdie_count")
    public Integer birdieCount;

    @ColumnInfo(name = "handicap_strokes")
    public Integer handicapStrokes;

}
