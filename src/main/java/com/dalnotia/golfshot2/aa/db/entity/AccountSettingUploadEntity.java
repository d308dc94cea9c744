package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Indexes name, so lookups by setting name avoid a table scan.
 */
@Entity(tableName = "account_setting_upload",
        indices = {
                @Index(value = {"_id"}),
                @Index(value = {"name"})
        })
public class AccountSettingUploadEntity {

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;

    // The "name" of the setting.
    @ColumnInfo(name = "name")
    public String name;

    // The "value" of the setting.
    @ColumnInfo(name = "value")
    public String value;

    // The time the setting was "modified_time".
    @ColumnInfo(name = "modified_time")
    public String modifiedTime;

}
