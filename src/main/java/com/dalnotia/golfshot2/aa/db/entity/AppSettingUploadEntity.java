package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = "app_setting_upload",
        indices = {
                @Index(value = {"_id"}),
                @Index(value = {"key"})
        })
public class AppSettingUploadEntity {


    // The @ColumnInfo annotations below read these constants, so renaming a constant renames the
    // column and needs a schema migration.
    public static final String TABLE_NAME = "app_setting_upload";
    // Field names
    public static final String ID = "_id";
    public static final String KEY = "key";
    public static final String VALUE = "value";
    // The modified time is kept as text here, not as a number.
    public static final String MODIFIED_TIME = "modified_time";

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = ID)
    public Integer id;

    // The key for the application setting.
    @ColumnInfo(name = KEY)
    public String key;

    // The value for the application setting.
    @ColumnInfo(name = VALUE)
    public String value;

    // The time the setting was last modified.
    @ColumnInfo(name = MODIFIED_TIME)
    public String modifiedTime;
}
