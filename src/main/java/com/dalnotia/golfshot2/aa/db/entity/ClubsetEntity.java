package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Several column names differ from the field names: MODIFIED_TIME maps to "modified", INDEX to
 * "club_index", AUTO_DISTANCE to "club_auto_distance". Queries must use these constants, not the
 * Java field names. favorite, ismanual and ison are boxed Integers rather than Booleans and may be
 * null. modified is a String, not a numeric time.
 */
@Entity(tableName = "clubset",
        indices = {
                @Index(value = {
                        "_id"
                }),
                @Index(value = {
                        "clubid"
                })
        })
public class ClubsetEntity {
    // The table name.
    public static final String TABLE_NAME = "clubset";

    // The _ID column.
    public static final String ID = "_id";
    // The CLUB_ID column.
    public static final String CLUB_ID = "clubid";
    // The MODIFIED_TIME column.
    public static final String MODIFIED_TIME = "modified";
    // The IS_FAVORITE column.
    public static final String IS_FAVORITE = "favorite";
    // The TYPE column.
    public static final String TYPE = "type";
    // The IS_MANUAL column.
    public static final String IS_MANUAL = "ismanual";
    // The DISTANCE column.
    public static final String DISTANCE = "distance";
    // The IS_ON column.
    public static final String IS_ON = "ison";
    // The CLUB_INDEX column.
    public static final String INDEX = "club_index";
    // The SUB_TYPE column.
    public static final String SUB_TYPE = "sub_type";
    // The AUTO_DISTANCE column.
    public static final String AUTO_DISTANCE = "club_auto_distance";

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = ID)
    public Integer id;

    // The clubid column.
    @ColumnInfo(name = CLUB_ID)
    public String clubId;

    // Club slot index.
    @ColumnInfo(name = INDEX)
    public Integer clubIndex;

    // Is the club a favorite.
    @ColumnInfo(name = IS_FAVORITE)
    public Integer favorite;

    // Type of the club.
    @ColumnInfo(name = TYPE)
    public String type;

    // Subtype of the club.
    @ColumnInfo(name = SUB_TYPE)
    public String subType;

    // Is the club manually manipulated by user.
    @ColumnInfo(name = IS_MANUAL)
    public Integer ismanual;

    // Stock distance for the club.
    @ColumnInfo(name = DISTANCE)
    public Double distance;

    // Automatic distance for the club.
    @ColumnInfo(name = AUTO_DISTANCE)
    public Double club_auto_distance;

    // Is the club active.
    @ColumnInfo(name = IS_ON)
    public Integer ison;

    // The timestamp of when the club was last modified.
    @ColumnInfo(name = MODIFIED_TIME)
    public String modified;

}
