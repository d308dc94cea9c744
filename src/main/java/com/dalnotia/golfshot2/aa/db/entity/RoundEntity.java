/*
 * Maps one row of the Room table rounds, one golfer's round: scores, course and tee choices,
 * handicap figures, experience ratings and an opaque byte blob. Room reads and writes the public
 * fields directly by their column names. The string constants give other code those same names for
 * raw queries and content values. Many numeric fields start at -1 or -100.0, set by field
 * initializers and again by the constructor, so a row saved before they are filled holds those
 * values rather than NULL.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Both indices are plain, not unique, so several rows may share a unique_id value, and the index
 * only speeds up lookups by it.
 */
@Entity(
        tableName = RoundEntity.TABLE_NAME,
        indices = {
                @Index(value = "_id"),
                @Index(value = RoundEntity.UNIQUE_ID)
        })
public class RoundEntity {

    static public final String TABLE_NAME = "rounds";


    // These names must match the @ColumnInfo names exactly, because nothing ties a constant to its
    // field and a typo only fails when a query runs.
    static public final String FRONT_TEE_ID           = "front_tee_id";
    static public final String FRONT_TEE_NAME         = "front_tee_name";
    static public final String BACK_TEE_ID            = "back_tee_id";
    static public final String BACK_TEE_NAME          = "back_tee_name";
    static public final String COURSE_HANDICAP        = "course_handicap";
    static public final String COURSE_PAR             = "course_par";
    static public final String COURSE_RATING          = "course_rating";
    static public final String COURSE_SLOPE           = "course_slope";
    static public final String COURSE_GOLFER_HANDICAP = "course_golfer_handicap";
    static public final String COURSE_GOLFER_PAR      = "course_golfer_par";
    static public final String HANDICAP_BEFORE        = "handicap_before";
    static public final String HANDICAP_AFTER         = "handicap_after";
    static public final String USE_IN_STROKES_GAINED  = "use_in_strokes_gained";
    static public final String UNIQUE_ID              = "unique_id";
    static public final String TEAM_NUMBER            = "team_number";
    static public final String GOLFER_ID              = "golfer_account_id";
    static public final String ID                     = "_id";
    static public final String SORT_ORDER             = "sort_order";
    static public final String ROUND_GROUP_ID         = "round_group_id";



    @NonNull
    @PrimaryKey
    @ColumnInfo(name = "_id")
    public Integer id;


    // The field initializers have already run when this body starts, so the numeric assignments
    // repeat the same values. Email, first name, last name and gender become empty strings, while
    // nickname stays null.
    public RoundEntity() {

        this.frontTeeId = -1;
        this.backTeeId = -1;
        // With a handicap of -100.0, a stored row still reads as a number, so readers must test
        // for this value instead of checking for NULL.
        this.courseGolferHandicap = -100.0;
        this.handicapBefore = -100.0;
        this.handicapAfter = -100.0;
        this.teamNumber = -1;
        this.golferEmailAddress = "";
        this.golferFirstName = "";
        this.golferGender = "";
        this.golferLastName = "";
        // Every rate field starts at -1, so a round saved before the golfer rates it stores -1 in
        // each rate column.
        this.rateService = -1;
        this.rateConditions = -1;
        this.rateOverall = -1;
        this.ratePace = -1;
        this.rateValue = -1;
        this.sortOrder = -1;
    }

    @ColumnInfo(name = "game_type")
    public String gameType;

    // Neither uniqueId nor roundGroupdId is set by the constructor, yet both map to NOT NULL
    // columns, so each must be filled before insert or SQLite rejects the row.
    @NonNull
    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    // No foreign key is declared, so any link from this value to another table's row rests only on
    // matching strings kept by callers.
    @NonNull
    @ColumnInfo(name = "round_group_id")
    public String roundGroupdId;

    @ColumnInfo(name = "deleted")
    public Boolean deleted;

    @ColumnInfo(name = "scoring_type")
    public String scoringType;

    @ColumnInfo(name = "scoring_info")
    public String scoringInfo;

    @ColumnInfo(name = "handicap_after")
    public Double handicapAfter = -100.0;

    @ColumnInfo(name = "handicap_before")
    public Double handicapBefore = -100.0;

    @ColumnInfo(name = "course_slope")
    public Double courseSlope;

    @ColumnInfo(name = "course_rating")
    public Double courseRating;

    @ColumnInfo(name = "course_golfer_slope")
    public Double courseGolferSlope;

    @ColumnInfo(name = "course_golfer_rating")
    public Double courseGolferRating;

    @ColumnInfo(name = "course_golfer_par")
    public Integer courseGolferPar;

    @ColumnInfo(name = "course_golfer_handicap")
    public Double courseGolferHandicap = -100.0;

    // -1 here marks a round that has no team number assigned yet.
    @ColumnInfo(name = "team_number")
    public Integer teamNumber = -1;

    @ColumnInfo(name = "use_in_strokes_gained")
    public Boolean useInStrokesGained;

    @ColumnInfo(name = "golfer_account_id")
    public String golferAccountId;

    @ColumnInfo(name = "golfer_email_address")
    public String golferEmailAddress;

    @ColumnInfo(name = "golfer_first_name")
    public String golferFirstName;

    @ColumnInfo(name = "golfer_gender")
    public String golferGender;

    @ColumnInfo(name = "golfer_last_name")
    public String golferLastName;

    @ColumnInfo(name = "golfer_nickname")
    public String golferNickname;

    // The start and end times are boxed Longs, so either may be NULL until set.
    @ColumnInfo(name = "round_start_time")
    public Long roundStartTime;

    @ColumnInfo(name = "round_end_time")
    public Long roundEndTime;

    @ColumnInfo(name = "facility_name")
    public String facilityName;

    @ColumnInfo(name = "front_course_id")
    public String frontCourseId;

    @ColumnInfo(name = "front_course_name")
    public String frontCourseName;

    // Tee ids start at -1, while the matching tee names stay null until assigned.
    @ColumnInfo(name = "front_tee_id")
    public Integer frontTeeId;

    @ColumnInfo(name = "front_tee_name")
    public String frontTeeName;

    @ColumnInfo(name = "back_course_id")
    public String backCourseId;

    @ColumnInfo(name = "back_course_name")
    public String backCourseName;

    @ColumnInfo(name = "back_tee_id")
    public Integer backTeeId;

    @ColumnInfo(name = "back_tee_name")
    public String backTeeName;

    @ColumnInfo(name = "total_hole_count")
    public Integer totalHoleCount;

    @ColumnInfo(name = "total_par")
    public Integer totalPar;

    @ColumnInfo(name = "total_score")
    public Integer totalScore;

    @ColumnInfo(name = "total_net_score")
    public Integer totalNetScore;

    @ColumnInfo(name = "rate_service")
    public Integer rateService = -1;

    @ColumnInfo(name = "rate_conditions")
    public Integer rateConditions = -1;

    @ColumnInfo(name = "rate_overall")
    public Integer rateOverall = -1;

    @ColumnInfo(name = "rate_pace")
    public Integer ratePace = -1;

    @ColumnInfo(name = "rate_value")
    public Integer rateValue = -1;

    @ColumnInfo(name = "course_image_url")
    public String courseImageUrl;

    @ColumnInfo(name = "sort_order")
        public Integer sortOrder = -1;

    // BLOB affinity stores the array as raw bytes, and Room returns it as byte[]; this class never
    // reads or checks what it holds.
    @ColumnInfo(name = "binary_object", typeAffinity = ColumnInfo.BLOB)
    public byte[] binaryObject;

}
