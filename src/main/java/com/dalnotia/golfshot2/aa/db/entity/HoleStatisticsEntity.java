/*
 * Holds one golfer's running totals for one hole, in the hole_statistics table. Most of the counts
 * come as attempts and hits: greens, fairways (with separate left and right counts), putts and
 * strokes. The table is indexed on golfer_id so that one golfer's rows can be fetched.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Contains golfer hole statistics information.
 */
@Entity(
        tableName = "hole_statistics",
        indices = { @Index(value = "_id"), @Index(value = "golfer_id") }
)
public class HoleStatisticsEntity {

    // autoGenerate with a boxed Integer means a null id on insert lets SQLite assign the next
    // rowid.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "golfer_id")
    public String golferId;

    // This is the only column besides the key that Room makes NOT NULL, so every row needs a
    // facility name.
    @NonNull
    @ColumnInfo(name = "facility_name")
    public String facilityName;

    @ColumnInfo(name = "course_name")
    public String courseName;

    @ColumnInfo(name = "hole_number")
    public Integer holeNumber;

    // A rate comes from a pair of counts, e.g. greensHit 9 over greensAttempts 14; this entity
    // only stores the counts.
    @ColumnInfo(name = "greens_attempts")
    public Integer greensAttempts;

    @ColumnInfo(name = "greens_hit")
    public Integer greensHit;

    @ColumnInfo(name = "fairway_attempts")
    public Integer fairwayAttempts;

    @ColumnInfo(name = "fairway_hits")
    public Integer fairwayHits;

    @ColumnInfo(name = "fairway_hits_left")
    public Integer fairwayHitsLeft;

    @ColumnInfo(name = "fairway_hits_right")
    public Integer fairwayHitsRight;

    @ColumnInfo(name = "putts")
    public Integer putts;

    @ColumnInfo(name = "putt_attempts")
    public Integer puttAttempts;

    @ColumnInfo(name = "strokes")
    public Integer strokes;

    @ColumnInfo(name = "stroke_attempts")
    public Integer strokeAttempts;
}
