/*
 * Maps one row of the Room table shots: a single shot on a hole with its order, start and end
 * coordinates, club, lie, tracking details and yardages, stamped with the round's start and end
 * times. Static helpers build content URIs under RoundProvider.CONTENT_URI for shots and their
 * sub-paths. The constants give column names plus a SQL filter that matches shots to equipment
 * active when the round began.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalnotia.golfshot2.provider.RoundProvider;

@Entity(
        tableName = ShotEntity.TABLE_NAME,
        indices = {
                @Index(value = ShotEntity.ID),
                @Index(value = ShotEntity.ROUND_ID)
        }
)
public class ShotEntity {

    static public final String TABLE_NAME = "shots";
    static public final String ID = "_id";
    static public final String ROUND_ID = "round_id";
    static public final String ROUND_START_TIME = "round_start_time";
    static public final String ROUND_END_TIME = "round_end_time";
    static public final String HOLE_NUMBER = "hole_number";
    static public final String SHOT_ORDER = "shot_order";
    static public final String SHOT_TYPE = "shot_type";
    static public final String START_LAT = "start_lat";
    static public final String START_LON = "start_lon";
    static public final String END_LAT = "end_lat";
    static public final String END_LON = "end_lon";
    static public final String CLUB = "club";
    static public final String AUTO_TRACKED = "auto_tracked";
    static public final String AUTO_ACCURACY = "auto_accuracy";
    static public final String DIRECTION = "direction";
    static public final String YARDAGE = "yardage";
    static public final String FACILITY_NAME = "facility_name";
    static public final String LIE_TYPE = "lie_type";
    static public final String YARDAGE_TO_PIN = "yardage_to_pin";

    // This SQL fragment keeps a row only if round_start_time is strictly after activated_time and
    // strictly before retired_time; NULL or 0 on either side means no limit on that side.
    // activated_time and retired_time are not columns of this table, so the fragment only works in
    // a query that joins a table providing them. For example, a start of 500 with activated 100
    // and retired 0 passes, but retired 400 fails because 500<400 is false.
    static public final String EQUIPMENT_JOIN_WHERE_CLAUSE = "(round_start_time>activated_time OR "
            + "activated_time IS NULL OR activated_time=0) AND (round_start_time<retired_time OR "
            + "retired_time IS NULL OR retired_time=0)";


    // This appends the segment shot to the provider's base URI. Each helper below appends one more
    // segment to it, for example giving .../shot/shots_for_club.
    public static Uri getContentUri() {
        return Uri.withAppendedPath(RoundProvider.CONTENT_URI, "shot");
    }

    public static Uri getShotsForClubUri() {
        return Uri.withAppendedPath(getContentUri(), "shots_for_club");
    }

    public static Uri getShotsForDefaultClubUri() {
        return Uri.withAppendedPath(getContentUri(), "shots_for_default_club");
    }

    public static Uri getShotWithRoundDataUri() {
        return Uri.withAppendedPath(getContentUri(), "shot_with_round_data");
    }

    // The key is a primitive int with autoGenerate, so Room treats 0 as unset and lets SQLite
    // assign the id on insert.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = ID)
    public int id;

    @NonNull
    @ColumnInfo(name = ROUND_ID)
    public String roundId;

    @ColumnInfo(name = SHOT_TYPE)
    public String shotType;

    @ColumnInfo(name = "golfer_account_id")
    public String golferAccountId;

    // Each shot keeps its own copy of the round times, so the equipment filter above can compare
    // round_start_time without joining rounds.
    @ColumnInfo(name = "round_start_time")
    public long roundStartTime;

    @ColumnInfo(name = "round_end_time")
    public long roundEndTime;

    @ColumnInfo(name = "hole_number")
    public int holeNumber;

    @ColumnInfo(name = "shot_order")
    public int shotOrder;

    // Coordinates and yardages are primitives, so their columns are NOT NULL, and a value never
    // recorded is stored as 0.0.
    @ColumnInfo(name = "start_lat")
    public double startLat;

    @ColumnInfo(name = "start_lon")
    public double startLon;

    @ColumnInfo(name = "end_lat")
    public double endLat;

    @ColumnInfo(name = "end_lon")
    public double endLon;

    @ColumnInfo(name = "club")
    public String club;

    @ColumnInfo(name = "lie_type")
    public String lieType;

    @ColumnInfo(name = "auto_tracked")
    public boolean autoTracked;

    @ColumnInfo(name = "auto_accuracy")
    public String autoAccuracy;

    @ColumnInfo(name = "direction")
    public String direction;

    @ColumnInfo(name = "yardage")
    public double yardage;

    @ColumnInfo(name = "facility_name")
    public String facilityName;

    @ColumnInfo(name = "yardage_to_pin")
    public double yardageToPin;
}
