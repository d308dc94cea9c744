package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A country or state whose courses are kept downloaded.
 */
@Entity(tableName = "tracked_region",
        indices = { @Index(value = {"_id"}), @Index(value = {"country"}) })
public class TrackedRegionEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "country")
    public String country;

    @ColumnInfo(name = "state")
    public String state;

    // Courses of the region downloaded so far, out of total.
    @ColumnInfo(name = "downloaded")
    public Integer downloaded;

    @ColumnInfo(name = "total")
    public Integer total;

    // When the region was last synced, in milliseconds.
    @ColumnInfo(name = "modified_time")
    public Long modified_time;

}
