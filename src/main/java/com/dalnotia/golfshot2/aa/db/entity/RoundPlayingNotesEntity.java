/*
 * Maps a row of the Room table round_playing_notes, a text note tied to a round group and a hole,
 * with a position and a date.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = RoundPlayingNotesEntity.TABLE_NAME,
        indices = {
                @Index(value = "_id"),
                @Index(value = "unique_id")
        })
public class RoundPlayingNotesEntity {

    static public final String TABLE_NAME = "round_playing_notes";
    static public final String ROUND_GROUP_ID = "round_group_id";
    static public final String ROUND_HOLE = "round_hole";
    static public final String NOTE = "note";
    static public final String DATE = "date";

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @ColumnInfo(name = "round_group_id")
    public String roundGroupId;

    // roundHole, latitude, longitude and date are primitives, so Room makes their columns NOT
    // NULL, and a value never set is stored as 0 rather than NULL.
    @ColumnInfo(name = "round_hole")
    public long roundHole;

    @ColumnInfo(name = "note")
    public String note;

    @ColumnInfo(name = "latitude")
    public double latitude;

    @ColumnInfo(name = "longitude")
    public double longitude;

    @ColumnInfo(name = "date")
    public long date;
}
