/*
 * Maps the tee boxes found by a handicaps facilities search, one row per tee box with its course,
 * yardage, colour, hole count, rating and slope. Rows hang off a handicaps_search row, and CASCADE
 * deletes them with that search. Besides the column names, the class defines two sets of short
 * aliases, t1/t2 for the table and cn/ci/cr/s with suffix 1 or 2 for course name, course id,
 * rating and slope. It also defines "=?" selection strings and URI builders for reaching rows by
 * numeric id, by unique id, or through the courses path.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalnotia.golfshot2.provider.handicaps.HandicapsProvider;

@Entity(
    tableName = "handicaps_tee_boxes",
    indices = { @Index(value = "_id"), @Index(value = "search_id")},
    foreignKeys = {
        @ForeignKey(
            entity = HandicapsSearchEntity.class,
            parentColumns = HandicapsSearchEntity.ID,
            childColumns = HandicapsTeeBoxesEntity.SEARCH_ID,
            onDelete = ForeignKey.CASCADE
        )
    }
)
public class HandicapsTeeBoxesEntity {

  // The caller supplies the id, because autoGenerate is not set.
  @NonNull
  @PrimaryKey
  @ColumnInfo(name = ID)
  public Integer id;
  // Points at HandicapsSearchEntity._id, so these rows last only as long as their search.
  @ColumnInfo(name = SEARCH_ID)
  public Integer searchId;
  // A NOT NULL text column, matched by UNIQUE_ID_EQUALS, that gives a second way to look up a row
  // besides the integer _id.
  @NonNull
  @ColumnInfo(name = UNIQUE_ID)
  public String uniqueId;
  @ColumnInfo(name = FACILITY_ID)
  public String facilityId;
  @ColumnInfo(name = COURSE_NAME)
  public String courseName;
  @ColumnInfo(name = COURSE_ID)
  public String courseId;
  @ColumnInfo(name = NAME)
  public String name;
  @ColumnInfo(name = YARDS)
  public Integer yards;
  @ColumnInfo(name = COLOR)
  public String color;
  @ColumnInfo(name = HOLES)
  public Integer holes;
  @ColumnInfo(name = RATING)
  public Double rating;
  @ColumnInfo(name = SLOPE)
  public Integer slope;

  public static final String TABLE_NAME = "handicaps_tee_boxes";
  // These aliases come in pairs: everything ending in 1 goes with t1, and everything ending in 2
  // goes with t2.
  public static final String ALT_TABLE_NAME_1 = "t1";
  public static final String ALT_TABLE_NAME_2 = "t2";

  public static final String ID = "_id";
  // Selection "_id=?" with one placeholder; pass the id as the single selectionArgs entry.
  public static final String ID_EQUALS = ID + "=?";
  public static final String SEARCH_ID = "search_id";
  public static final String UNIQUE_ID = "unique_id";
  public static final String FACILITY_ID = "facility_id";
  public static final String COURSE_NAME = "course_name";
  public static final String COURSE_ID = "course_id";
  public static final String NAME = "name";
  public static final String YARDS = "yards";
  public static final String COLOR = "color";
  public static final String HOLES = "holes";
  public static final String SLOPE = "slope";
  public static final String RATING = "rating";

  public static final String COURSE_NAME_ALT_1 = "cn1";
  public static final String COURSE_ID_ALT_1 = "ci1";
  public static final String RATING_ALT_1 = "cr1";
  public static final String SLOPE_ALT_1 = "s1";

  public static final String COURSE_NAME_ALT_2 = "cn2";
  public static final String COURSE_ID_ALT_2 = "ci2";
  public static final String RATING_ALT_2 = "cr2";
  public static final String SLOPE_ALT_2 = "s2";

  public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + "=?";

  public static Uri getContentUri() {
    return Uri.withAppendedPath(HandicapsProvider.CONTENT_URI, "tee_boxes");
  }

  // Appends the number as a path segment, e.g. 42 gives CONTENT_URI + "/tee_boxes/42".
  public static Uri getTeeBoxesUri(long facilityId) {
    return Uri.withAppendedPath(getContentUri(), String.valueOf(facilityId));
  }

  // Uri.withAppendedPath treats its argument as already encoded, so uniqueId is added unchanged; a
  // '/' inside it would create extra path segments.
  public static Uri getTeeBoxesUri(String uniqueId) {
    return Uri.withAppendedPath(getContentUri(), uniqueId);
  }

  // Builds CONTENT_URI + "/tee_boxes/courses".
  public static Uri getCoursesUri() {
    return Uri.withAppendedPath(getContentUri(), "courses");
  }
}
