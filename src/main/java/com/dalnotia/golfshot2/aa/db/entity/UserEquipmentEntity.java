package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * A piece of equipment in the user's bag: the catalogue item it is, the club slot it fills, its
 * fitting, and when it was activated, retired or deleted (milliseconds).
 */
@Entity(tableName = "user_equipment",
        foreignKeys = @ForeignKey(entity = EquipmentEntity.class, parentColumns = "unique_id", childColumns = "equipment_id"),
        indices = { @Index(value = {"equipment_id"}) })
public class UserEquipmentEntity {

    @ColumnInfo(name = "activated_time")
    public Long activatedTime;

    @ColumnInfo(name = "club_key")
    public String clubKey;

    @ColumnInfo(name = "deleted_time")
    public Long deletedTime;

    @ColumnInfo(name = "equipment_id")
    public String equipmentId;

    @ColumnInfo(name = "fitted_length")
    public String fittedLength;

    @ColumnInfo(name = "fitted_lie")
    public String fittedLie;

    @ColumnInfo(name = "fitted_loft")
    public String fittedLoft;

    @ColumnInfo(name = "fitted_flex")
    public String fittedFlex;

    @ColumnInfo(name = "is_deleted")
    public boolean isDeleted;

    @ColumnInfo(name = "is_retired")
    public boolean isRetired;

    @ColumnInfo(name = "modified_time")
    public Long modifiedTime;

    @ColumnInfo(name = "retired_time")
    public Long retiredTime;

    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "unique_id")
    public String uniqueId;

}
