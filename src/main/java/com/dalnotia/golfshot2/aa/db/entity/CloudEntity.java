package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * image is stored as a BLOB inside the row. Nothing enforces one row per course and hole.
 */
@Entity(tableName = "cloud",
        indices = { @Index(value = {"_id"}), @Index(value = {"course_id"}) })
public class CloudEntity {

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    // The course ID.
    @ColumnInfo(name = "course_id")
    public String courseId;

    // The hole this image is for.
    @ColumnInfo(name = "hole_number")
    public Integer holeNumber;

    // The image.
    @ColumnInfo(name = "image", typeAffinity = ColumnInfo.BLOB)
    public byte[] image;

}
