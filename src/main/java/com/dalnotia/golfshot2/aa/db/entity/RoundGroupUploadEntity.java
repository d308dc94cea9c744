/*
 * Maps a row of the Room table round_group_upload, pairing a round group's id string with an
 * integer action and an optional extra string. The constants repeat its column names for raw
 * queries.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = RoundGroupUploadEntity.TABLE_NAME,
        indices = {
                @Index(value = "_id"),
                @Index(value = "round_group_id")
        }
)
public class RoundGroupUploadEntity {

    static public final String TABLE_NAME = "round_group_upload";
    static public final String ID = "_id";
    static public final String ROUND_GROUP_ID = "round_group_id";
    static public final String ACTION = "action";
    static public final String EXTRA = "extra";

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name="round_group_id")
    public String roundGroupId;

    @ColumnInfo(name = "action")
    public Integer action;

    @ColumnInfo(name = "extra")
    public String extra;
}
