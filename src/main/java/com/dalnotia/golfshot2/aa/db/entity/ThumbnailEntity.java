package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "thumbnail",
        indices = { @Index(value = {"_id"}), @Index(value = {"course_id"}) })
public class ThumbnailEntity {

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    // The course ID.
    @ColumnInfo(name = "course_id")
    public String courseId;

    // The hole this thumbnail is for.
    @ColumnInfo(name = "hole_number")
    public Integer holeNumber;

    // The thumbnail image.
    @ColumnInfo(name = "image", typeAffinity = ColumnInfo.BLOB)
    public byte[] image;

    // The file the full image is stored in.
    @ColumnInfo(name = "file_name")
    public String fileName;

}
