package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Columns here are key_str and value_str, unlike app_setting_upload's key and value, so queries
 * cannot share column names between the two tables.
 */
@Entity(tableName = "app_setting",
        indices = {
                @Index(value = {"_id"}),
                @Index(value = {"key_str"})
        })
public class AppSettingEntity {


    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    // The key for the application setting.
    @ColumnInfo(name = "key_str")
    public String key;

    // The value for the application setting.
    @ColumnInfo(name = "value_str")
    public String value;

    // The time the setting was last modified.
    @ColumnInfo(name = "modified_time")
    public String modifiedTime;
}
