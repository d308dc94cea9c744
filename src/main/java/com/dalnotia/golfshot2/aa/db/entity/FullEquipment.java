/*
 * Maps one row that joins an equipment item with a player's own copy of it. The row holds the
 * catalogue text columns, the player's fitted length/lie/loft/flex, flags for deleted, retired,
 * favorite and manual, and several timestamps. Because no tableName is given, Room names the table
 * after the class.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity
public final class FullEquipment {

	/**
	 * The string unique_id is the primary key, and Room requires a non-null value for it on
	 * insert.
	 */
	@NonNull
	@PrimaryKey
	@ColumnInfo(name = "unique_id")
	public String uniqueId;

	@ColumnInfo(name = "equipment_id")
	public String equipmentId;

	@ColumnInfo(name = "equipment_unique_id")
	public String equipmentUniqueId;

	@ColumnInfo(name = "club_key")
	public String clubKey;

	@ColumnInfo(name = "subcategory")
	public String subcategory;

	/**
	 * Room has no built-in mapping for java.util.Date, so the database must register a
	 * TypeConverter for the three Date columns.
	 */
	@ColumnInfo(name = "modified_time")
	public Date modifiedTime;

	@ColumnInfo(name = "activated_time")
	public Date activatedTime;

	@ColumnInfo(name = "equipment_modified_time")
	public Date equipmentModifiedTime;

	/**
	 * Unlike the Date timestamps, retired and deleted times are nullable Integers, stored
	 * separately from the is_retired and is_deleted flags.
	 */
	@ColumnInfo(name = "retired_time")
	public Integer retiredTime;

	@ColumnInfo(name = "deleted_time")
	public Integer deletedTime;

	@ColumnInfo(name = "distance")
	public String distance;

	/**
	 * The primitive boolean columns are NOT NULL and are false on a freshly built object.
	 */
	@ColumnInfo(name = "ismanual")
	public boolean ismanual;

	@ColumnInfo(name = "name")
	public String name;

	@ColumnInfo(name = "is_deleted")
	public boolean isDeleted;

	@ColumnInfo(name = "is_retired")
	public boolean isRetired;

	@ColumnInfo(name = "favorite")
	public boolean favorite;

	@ColumnInfo(name = "brand")
	public String brand;

	@ColumnInfo(name = "category")
	public String category;

	@ColumnInfo(name = "description")
	public String description;

	@ColumnInfo(name = "image_url")
	public String imageUrl;

	@ColumnInfo(name = "standard_length")
	public String standardLength;

	@ColumnInfo(name = "standard_lie")
	public String standardLie;

	@ColumnInfo(name = "standard_loft")
	public String standardLoft;

	@ColumnInfo(name = "standard_flex")
	public String standardFlex;

	/**
	 * The fitted_* columns mirror the standard_* columns and are also stored as text.
	 */
	@ColumnInfo(name = "fitted_length")
	public String fittedLength;

	@ColumnInfo(name = "fitted_lie")
	public String fittedLie;

	@ColumnInfo(name = "fitted_loft")
	public String fittedLoft;

	@ColumnInfo(name = "fitted_flex")
	public String fittedFlex;

}
