/*
 * Maps one row of the Room table "equipment": a catalogue item with its name, brand, category,
 * image URL and standard length, lie, loft and flex. The row is keyed by a string unique id and
 * carries a modification timestamp. Every column name is a public constant, so queries and other
 * code can share the same strings.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * TABLE_NAME is declared below the fields; the annotation can still use it because it is a
 * compile-time constant.
 */
@Entity(tableName = EquipmentEntity.TABLE_NAME)
public class EquipmentEntity {

	// ===========================================================
	// Fields
	// ===========================================================

	@NonNull
	@PrimaryKey
	@ColumnInfo(name = UNIQUE_ID)
	public String uniqueId;

	@ColumnInfo(name = NAME)
	public String name;

	@ColumnInfo(name = BRAND)
	public String brand;

	@ColumnInfo(name = CATEGORY)
	public String category;

	@ColumnInfo(name = SUBCATEGORY)
	public String subcategory;

	@ColumnInfo(name = DESCRIPTION)
	public String description;

	@ColumnInfo(name = IMAGE_URL)
	public String imageUrl;

	/**
	 * Length, lie, loft and flex are all stored as text, so any numeric handling happens wherever
	 * the values are read.
	 */
	@ColumnInfo(name = STANDARD_LENGTH)
	public String standardLength;

	@ColumnInfo(name = STANDARD_LIE)
	public String standardLie;

	@ColumnInfo(name = STANDARD_LOFT)
	public String standardLoft;

	@ColumnInfo(name = STANDARD_FLEX)
	public String standardFlex;

	/**
	 * A boxed Long, so a row can exist with no modification time.
	 */
	@ColumnInfo(name = MODIFIED_TIME)
	public Long modifiedTime;

	public static final String TABLE_NAME = "equipment";
	
	public static final String UNIQUE_ID = "unique_id";
	public static final String NAME = "name";
	public static final String BRAND = "brand";
	public static final String CATEGORY = "category";
	public static final String SUBCATEGORY = "subcategory";
	public static final String DESCRIPTION = "description";
	public static final String IMAGE_URL = "image_url";
	public static final String STANDARD_LENGTH = "standard_length";
	public static final String STANDARD_LIE = "standard_lie";
	public static final String STANDARD_LOFT = "standard_loft";
	public static final String STANDARD_FLEX = "standard_flex";
	public static final String MODIFIED_TIME = "modified_time";

}
