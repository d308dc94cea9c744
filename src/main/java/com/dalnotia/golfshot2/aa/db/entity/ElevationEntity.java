/*
 * Maps one row of the Room table "elevations", which holds a latitude/longitude point with its
 * elevation, tagged with a course id and a hole number. The column names are public constants so
 * that other queries can use the same strings.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {
	@Index(ElevationEntity.ID)
}, tableName = "elevations")
public class ElevationEntity {

	public static final String ID = "_id";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String ELEVATION = "elevation";
	public static final String COURSE_ID = "course_id";

	// ===========================================================
	// Fields
	// ===========================================================

	@NonNull
	@PrimaryKey
	@ColumnInfo(name = ID)
	public Integer id;

	@ColumnInfo(name = LATITUDE)
	public double latitude;

	@ColumnInfo(name = LONGITUDE)
	public double longitude;

	@ColumnInfo(name = ELEVATION)
	public double elevation;

	@ColumnInfo(name = COURSE_ID)
	public String courseId;

	// HOLE_NUMBER is declared further down, which is allowed because the annotation only needs a
	// compile-time constant. The field is a boxed Integer, so a row may have no hole number.
	@ColumnInfo(name = HOLE_NUMBER)
	public Integer holeNumber;

	public static final String HOLE_NUMBER = "hole_number";

}
