/*
 * Room entity for the course table, one row per course, keyed by the string unique_id rather than
 * by the integer _id. Each row holds names, place (city, state, country, latitude, longitude),
 * hole count, image link, modified time, pace, ratings, hardest hole, a polygon-data flag and a
 * byte blob. The annotations reuse the public column-name constants, and UNIQUE_ID_EQUALS is a
 * selection with one placeholder for a unique_id value.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Seven single-column indices cover _id, unique_id, facility_name, city, state, country and
 * hole_count; filters on name or on coordinates have no index.
 */
@Entity(tableName = "course",
        indices = {
                @Index(value = {
                        "_id"
                }),
                @Index(value = {
                        "unique_id"
                }),
                @Index(value = {
                        "facility_name"
                }),
                @Index(value = {
                        "city"
                }),
                @Index(value = {
                        "state"
                }),
                @Index(value = {
                        "country"
                }),
                @Index(value = {
                        "hole_count"
                })
        })
public class CoursesEntity {

    // The table name.
    public static final String TABLE_NAME = "course";

    // The _id column.
    public static final String ID = "_id";
    // The unique_id column.
    public static final String UNIQUE_ID = "unique_id";
    // Selection by unique_id.
    public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + "=?";
    // The name column.
    public static final String NAME = "name";
    // The facility_name column.
    public static final String FACILITY_NAME = "facility_name";
    // The city column.
    public static final String CITY = "city";
    // The state column.
    public static final String STATE = "state";
    // The country column.
    public static final String COUNTRY = "country";
    // The COURSE_IMAGE_URL column.
    public static final String COURSE_IMAGE_URL = "course_image_url";
    // The MODIFIED_TIME column.
    public static final String MODIFIED_TIME = "modified_time";
    // The latitude column.
    public static final String LATITUDE = "latitude";
    // The longitude column.
    public static final String LONGITUDE = "longitude";
    // The hole_count column.
    public static final String HOLE_COUNT = "hole_count";
    public static final String BINARY_OBJECT = "binary_object";
    public static final String PACE_OF_PLAY = "pace_of_play";
    public static final String RATING = "rating";
    public static final String RATING_COUNT = "rating_count";
    public static final String HARDEST_HOLE = "hardest_hole";
    public static final String HAS_POLYGON_DATA = "has_polygon_data";

    // The ID for a row.
    @NonNull
    @ColumnInfo(name = ID)
    public Integer id;

    // The unique ID of the course; the primary key.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = UNIQUE_ID)
    public String uniqueId;

    // name and facility_name are separate columns, so a course and its facility are stored as two
    // strings.
    @ColumnInfo(name = NAME)
    public String name;

    @ColumnInfo(name = FACILITY_NAME)
    public String facilityName;

    @ColumnInfo(name = CITY)
    public String city;

    @ColumnInfo(name = STATE)
    public String state;

    @ColumnInfo(name = COUNTRY)
    public String country;

    // Stored as a Long, unlike the String modified times in the setting tables.
    @ColumnInfo(name = MODIFIED_TIME)
    public Long modifiedTime;

    @ColumnInfo(name = COURSE_IMAGE_URL)
    public String courseImageUrl;

    @ColumnInfo(name = LATITUDE)
    public Double latitude;

    @ColumnInfo(name = LONGITUDE)
    public Double longitude;

    @ColumnInfo(name = HOLE_COUNT)
    public Integer holeCount;

    @ColumnInfo(name = PACE_OF_PLAY)
    public Long paceOfPlay;

    @ColumnInfo(name = RATING)
    public Integer rating;

    @ColumnInfo(name = RATING_COUNT)
    public Integer ratingCount;

    @ColumnInfo(name = HARDEST_HOLE)
    public Integer hardestHole;

    // Room writes a Boolean as 0 or 1, and because the field is boxed a null stays null.
    @ColumnInfo(name = HAS_POLYGON_DATA)
    public Boolean hasPolygonData;  // whether the course has polygon data.

    // BLOB affinity stores the array as raw bytes; a null array leaves the column null.
    @ColumnInfo(name = BINARY_OBJECT, typeAffinity = ColumnInfo.BLOB)
    public byte[]   binaryObject;

    // Joins only id, name, facility name, city, state, modified time and image link with " / ";
    // uniqueId, coordinates and ratings are left out.
    @Override
    public String toString() {
        // StringBuilder writes each null field as "null", so a course with only id 12 and name
        // "Pines" set prints "12 / Pines / null / null / null / null / null".
        StringBuilder builder = new StringBuilder();
        builder.append(id);
        builder.append(" / ");
        builder.append(name);
        builder.append(" / ");
        builder.append(facilityName);
        builder.append(" / ");
        builder.append(city);
        builder.append(" / ");
        builder.append(state);
        builder.append(" / ");
        builder.append(modifiedTime);
        builder.append(" / ");
        builder.append(courseImageUrl);
        return builder.toString();
    }
}
