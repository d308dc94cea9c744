package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Strokes gained of one round in each part of the game, cached under the hash of the filter
 * they were calculated with.
 */
@Entity(tableName = "strokes_gained_calculations",
        indices = { @Index(value = {"_id"}) })
public class StrokesGainedCalculationsEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "round_uid")
    public String roundUid;

    @ColumnInfo(name = "md5_filter_hash_string")
    public String md5FilterHashString;

    @ColumnInfo(name = "cached_on_date_time")
    public String cachedOnDateTime;

    @ColumnInfo(name = "off_the_tee")
    public double offTheTee;

    @ColumnInfo(name = "approach_the_green")
    public double approachTheGreen;

    @ColumnInfo(name = "around_the_green")
    public double aroundTheGreen;

    @ColumnInfo(name = "on_the_green")
    public double onTheGreen;

    @ColumnInfo(name = "tee_to_green")
    public double teeToGreen;

}
