package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "course_hole_statistics",
        indices = {
                @Index(value = {"_id"}),
                @Index(value = {"course_id"})
        })
public class CourseHoleStatisticsEntity {

    /**
     * User's current performance stats for a given course and hole.
     */


    // The unique ID for a row.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Integer id;

    // The course this stat is for.
    @NonNull
    @ColumnInfo(name = "course_id")
    public String courseId;

    // The hole this stat is for.
    @ColumnInfo(name = "hole_number")
    public Integer holeNumber;

    // The overall score on this hole.
    @ColumnInfo(name = "score")
    public Double score;

    // The overall gir on this hole.
    @ColumnInfo(name = "gir")
    public Double gir;

    // The overall putts on this hole.
    @ColumnInfo(name = "putts")
    public Double putts;

    // The total fairways hit on this hole.
    @ColumnInfo(name = "fairway_hit")
    public Double fairwayHit;

    // The total left fairways missed.
    @ColumnInfo(name = "fairway_left")
    public Double fairwayLeft;

    // The total right fairways missed.
    @ColumnInfo(name = "fairway_right")
    public Double fairwayRight;

    // The scoring "par" of the hole.
    @ColumnInfo(name = "par")
    public Integer par;

    // The latest gir handicap for this hole.
    @ColumnInfo(name = "handicap_gir")
    public Double handicapGir;

    // The latest putt handicap for this hole.
    @ColumnInfo(name = "handicap_putts")
    public Double handicapPutts;

    // The latest score handicap for this hole.
    @ColumnInfo(name = "handicap_score")
    public Double handicapScore;

    // The latest fairway hit handicap for this hole.
    @ColumnInfo(name = "handicap_fairway_hit")
    public Double handicapFairwayHit;

    // The latest left fairway missed handicap for this hole.
    @ColumnInfo(name = "handicap_fairway_left")
    public Double handicapFairwayLeft;

    // The latest right fairway missed handicap for this hole.
    @ColumnInfo(name = "handicap_fairway_right")
    public Double handicapFairwayRight;


}
