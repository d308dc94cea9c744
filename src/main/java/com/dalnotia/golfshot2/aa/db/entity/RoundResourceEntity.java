/*
 * Maps a row of the Room table round_resources, a media item or note attached to a golfer's round
 * and hole, keyed by its own unique id string.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "round_resources",
        indices = {
                @Index(value = "round_id"),
                @Index(value = "golfer_account_id")
        })
public class RoundResourceEntity {

    // These are MIME types for resourceType that tell JPEG images, QuickTime videos and plain-text
    // notes apart.
    static public final String IMAGE_RESOURCE_TYPE = "image/jpeg";
    static public final String VIDEO_RESOURCE_TYPE = "video/quicktime";
    static public final String NOTE_RESOURCE_TYPE = "text/plain";

    // The key must be set before insert, and a second insert with the same unique_id conflicts
    // with the primary key.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @NonNull
    @ColumnInfo(name = "round_id")
    public String roundId;

    @ColumnInfo(name = "golfer_account_id")
    public String golferAccountId;

    // holeNumber is a primitive int, so the column is NOT NULL and defaults to 0 when unset.
    @ColumnInfo(name = "hole_number")
    public int holeNumber;

    @ColumnInfo(name = "resource_type")
    public String resourceType;

    @ColumnInfo(name = "latitude")
    public double latitude;

    @ColumnInfo(name = "longitude")
    public double longitude;

    @ColumnInfo(name = "note")
    public String note;
}
