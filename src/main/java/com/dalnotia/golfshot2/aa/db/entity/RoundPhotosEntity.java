/*
 * Maps a row of the Room table round_photos: a photo's file path, its round group and unique ids,
 * the hole and an optional location.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "round_photos",
        indices = {
                @Index(value = "_id"),
                @Index(value = "unique_id")
        }
)
public class RoundPhotosEntity {

    @ColumnInfo(name = "round_group_id")
    public String roundGroupId;

    @ColumnInfo(name = "path")
    public String path;

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @ColumnInfo(name = "hole")
    public Integer hole;

    // latitude and longitude are boxed Doubles, so they may be NULL when no position is stored.
    @ColumnInfo(name = "latitude")
    public Double latitude;

    @ColumnInfo(name = "longitude")
    public Double longitude;
}
