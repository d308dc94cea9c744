/*
 * Maps one row of the handicaps_scores table through Room: a single posted or unposted round
 * score, with its course rating, slope, dates, and the front-nine and back-nine tee boxes. Each
 * row belongs to a handicaps_search row through search_id, and the CASCADE foreign key removes a
 * search's scores when that search is deleted. The string constants name every column; the
 * annotations here use them, so code elsewhere can build queries with the same names. Two static
 * helpers build content-provider URIs below HandicapsProvider.CONTENT_URI for reaching this table.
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

/**
 * Contains a golfer's handicaps scores.
 */

@Entity(
    tableName = "handicaps_scores",
    indices = { @Index(value = "_id"), @Index(value = "search_id")},
    foreignKeys = {
        @ForeignKey(
            entity = HandicapsSearchEntity.class,
            parentColumns = HandicapsSearchEntity.ID,
            childColumns = HandicapsScoresEntity.SEARCH_ID,
            onDelete = ForeignKey.CASCADE
        )
    }
)
public class HandicapsScoresEntity {

  // No autoGenerate is set, so the caller must fill in the id before insert; the boxed Integer is
  // marked NonNull, and Room makes the column NOT NULL.
  @PrimaryKey
  @NonNull
  @ColumnInfo(name = ID)
  public Integer id;
  // Refers to HandicapsSearchEntity._id. When getSearchId deletes a stale or dirty search, SQLite
  // also deletes every score row that points at it.
  @ColumnInfo(name = SEARCH_ID)
  public Integer searchId;
  @ColumnInfo(name = FACILITY_NAME)
  public String facilityName;
  @ColumnInfo(name = ESC_SCORE)
  public Integer escScore;
  // Each nine has its own id/name/color triple, so a round can mix tee boxes, such as one colour
  // on the front nine and another on the back.
  @ColumnInfo(name = TEE_BOX_ID_FRONT_NINE)
  public String teeBoxIdFrontNine;
  @ColumnInfo(name = TEE_BOX_NAME_FRONT_NINE)
  public String teeBoxNameFrontNine;
  @ColumnInfo(name = TEE_BOX_COLOR_FRONT_NINE)
  public String teeBoxColorFrontNine;
  @ColumnInfo(name = TEE_BOX_ID_BACK_NINE)
  public String teeBoxIdBackNine;
  @ColumnInfo(name = TEE_BOX_NAME_BACK_NINE)
  public String teeBoxNameBackNine;
  @ColumnInfo(name = TEE_BOX_COLOR_BACK_NINE)
  public String teeBoxColorBackNine;
  @ColumnInfo(name = UTC_DATE)
  public Long utcDate;
  @ColumnInfo(name = LOCAL_DATE)
  public Long localDate;
  @ColumnInfo(name = RATING)
  public Double rating;
  @ColumnInfo(name = SCORE)
  public Integer score;
  @ColumnInfo(name = SLOPE)
  public Integer slope;
  @ColumnInfo(name = GENDER)
  public String gender;
  // Room stores a Boolean as an INTEGER column holding 0 or 1, and as NULL when the field is left
  // null.
  @ColumnInfo(name = POSTED)
  public Boolean posted;
  @ColumnInfo(name = ROUND_GROUP_ID)
  public String roundGroupId;
  @ColumnInfo(name = YARDS)
  public Integer yards;

  public static final String TABLE_NAME = "handicaps_scores";

  // "_id" is the key-column name that Android's CursorAdapter requires in a cursor.
  public static final String ID = "_id";
  public static final String SEARCH_ID = "search_id";
  public static final String FACILITY_NAME = "facility_name";
  public static final String ESC_SCORE = "esc_score";
  public static final String RATING = "rating";
  public static final String SLOPE = "slope";
  public static final String SCORE = "score";
  public static final String UTC_DATE = "utc_date";
  public static final String LOCAL_DATE = "local_date";
  public static final String TEE_BOX_ID_FRONT_NINE = "tee_box_id_front_nine";
  public static final String TEE_BOX_NAME_FRONT_NINE = "tee_box_name_front_nine";
  public static final String TEE_BOX_COLOR_FRONT_NINE = "tee_box_color_front_nine";
  public static final String TEE_BOX_ID_BACK_NINE = "tee_box_id_back_nine";
  public static final String TEE_BOX_NAME_BACK_NINE = "tee_box_name_back_nine";
  public static final String TEE_BOX_COLOR_BACK_NINE = "tee_box_color_back_nine";
  public static final String GENDER = "gender";
  public static final String POSTED = "posted";
  public static final String ROUND_GROUP_ID = "round_group_id";
  public static final String YARDS = "yards";

  // Builds HandicapsProvider.CONTENT_URI + "/scores".
  public static Uri getContentUri() {
    return Uri.withAppendedPath(HandicapsProvider.CONTENT_URI, "scores");
  }

  // Adds one more segment to the content URI, giving HandicapsProvider.CONTENT_URI +
  // "/scores/combined".
  public static Uri getCombinedUri() {
    return Uri.withAppendedPath(getContentUri(), "combined");
  }

}
