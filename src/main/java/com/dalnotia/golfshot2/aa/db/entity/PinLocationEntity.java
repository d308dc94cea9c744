/*
 * Stores pin positions for a course and hole number in the pin_location table, each with a string
 * uid, an integer id, a name and name index, the round it was set in, creation and set timestamps,
 * a flag colour and a sync status. The constants repeat most of the column names for use in
 * queries. The class also defines "server" and "local" as the two sync-status values, plus a "Pin
 * Location" label that is not a column.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Contains pin locations per course/hole.
 */

@Entity(
        tableName = "pin_location",
        indices = { @Index(value = "_id"), @Index(value = "course_id")}
)
public class PinLocationEntity {

    // The caller supplies the id, because autoGenerate is not set.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "course_id")
    public String courseId;

    @ColumnInfo(name = "hole_number")
    public Integer holeNumber;

    // A pin carries two identifiers, this string uid and the integer pin_location_id.
    @ColumnInfo(name = "pin_location_uid")
    public String pinLocationUid;

    @ColumnInfo(name = "pin_location_id")
    public Integer pinLocationId;

    @ColumnInfo(name = "name")
    public String name;

    @ColumnInfo(name = "name_index")
    public Integer nameIndex;

    @ColumnInfo(name = "round_id")
    public String roundId;

    // Primitive doubles make latitude and longitude NOT NULL columns; a pin saved without
    // coordinates is stored at 0.0, 0.0.
    @ColumnInfo(name = "latitude")
    public double latitude;

    @ColumnInfo(name = "longitude")
    public double longitude;

    // Timestamps are stored as text, so SQL ordering on them compares strings and depends on a
    // fixed-width format.
    @ColumnInfo(name = "created_ts_utc")
    public String createdTsUtc;

    @ColumnInfo(name = "set_ts_utc")
    public String setTsUtc;

    @ColumnInfo(name = "flag_color")
    public String flagColor;

    // This is free text as far as Room is concerned; SYNC_SERVER and SYNC_LOCAL below are the two
    // values the class defines for it.
    @ColumnInfo(name = "sync_status")
    public String syncStatus;

    // Unlike the other constants, this is a display label and not a column name.
    public static final String PIN_LOCATION = "Pin Location";
    public static final String COURSE_ID = "course_id";
    public static final String PIN_LOCATION_UID = "pin_location_uid";
    public static final String PIN_LOCATION_ID = "pin_location_id";
    public static final String NAME_INDEX = "name_index";
    public static final String NAME = "name";
    public static final String SYNC_STATUS = "sync_status";
    public static final String HOLE_NUMBER = "hole_number";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    public static final String CREATED_TS_UTC = "created_ts_utc";
    public static final String SET_TS_UTC = "set_ts_utc";
    public static final String ROUND_ID = "round_id";
    // The sync-status values are "server" and "local", stored in the sync_status column.
    public static final String SYNC_SERVER = "server";
    public static final String SYNC_LOCAL = "local";
    public static final String FLAG_COLOR = "flag_color";

}
