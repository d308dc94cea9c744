/*
 * Maps one hole of a course in the hole table: its number, a map image file name, a scale in
 * meters per pixel, a direction, and a latitude/longitude. The table is indexed on course_id so
 * that a course's holes can be looked up.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "hole",
        indices = { @Index(value = "_id"), @Index(value = "course_id") }
)
public class HoleEntity {

    // No autoGenerate is set, so the caller supplies the id.
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "course_id")
    public String courseId;

    @ColumnInfo(name = "hole_number")
    public Integer holeNumber;

    @ColumnInfo(name = "meters_per_pixel")
    public Double metersPerPixel;

    @ColumnInfo(name = "direction")
    public Double direction;

    @ColumnInfo(name = "file_name")
    public String fileName;

    @ColumnInfo(name = "latitude")
    public Double latitude;

    @ColumnInfo(name = "longitude")
    public Double longitude;
}
