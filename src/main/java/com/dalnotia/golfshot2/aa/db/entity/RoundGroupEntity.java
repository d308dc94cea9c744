/*
 * Maps one row of the Room table rounds_group, which holds data shared by a group of rounds:
 * facility, courses, start and end times, rating, slope and experience ratings. The string
 * constants repeat column names and a selection clause for code that queries the table without
 * Room's generated accessors.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(
        tableName = RoundGroupEntity.TABLE_NAME,
        indices = {
                @Index(value = "_id"),
                @Index(value = "unique_id")
        })
public class RoundGroupEntity {

    static public final String TABLE_NAME = "rounds_group";
    // This is a selection string with a single ? placeholder, so the caller binds exactly one
    // argument, the unique id. unique_id is indexed but not unique, so the lookup returns every
    // row that shares the value.
    static public final String UNIQUE_ID_EQUALS = "unique_id=?";

    static public final String FACILITY_NAME = "facility_name";
    static public final String START_TIME = "start_time";
    static public final String FRONT_COURSE_ID = "front_course_id";
    static public final String FRONT_COURSE_NAME = "front_course_name";
    static public final String BACK_COURSE_ID = "back_course_id";
    static public final String BACK_COURSE_NAME = "back_course_name";
    static public final String UNIQUE_ID = "unique_id";
    static public final String DELETED = "deleted";


    // Room has SQLite assign this key when an insert leaves it unset, unlike the key in
    // RoundEntity, which the caller supplies.
    @NonNull
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    public Integer id;

    @ColumnInfo(name = "game_type")
    public String gameType;

    @ColumnInfo(name = "unique_id")
    public String uniqueId;

    @ColumnInfo(name = "scoring_type")
    public String scoringType;

    @ColumnInfo(name = "scoring_info")
    public String scoringInfo;

    @ColumnInfo(name = "facility_name")
    public String facilityName;

    @ColumnInfo(name = "start_time")
    public Long startTime;

    @ColumnInfo(name = "end_time")
    public Long endTime;

    @ColumnInfo(name = "rating")
    public Double rating;

    @ColumnInfo(name = "slope")
    public Integer slope;

    // The rate fields here have no defaults and stay NULL until set, whereas RoundEntity starts
    // its rate fields at -1.
    @ColumnInfo(name = "rate_service")
    public Integer rateService;

    @ColumnInfo(name = "rate_conditions")
    public Integer rateConditions;

    @ColumnInfo(name = "rate_overall")
    public Integer rateOverall;

    @ColumnInfo(name = "rate_pace")
    public Integer ratePace;

    @ColumnInfo(name = "rate_value")
    public Integer rateValue;

    // deleted starts false, so a new group is stored as not deleted unless the flag is changed.
    @ColumnInfo(name = "deleted")
    public Boolean deleted = false;

    @ColumnInfo(name = "front_course_id")
    public String frontCourseId;

    @ColumnInfo(name = "front_course_name")
    public String frontCourseName;

    @ColumnInfo(name = "back_course_id")
    public String backCourseId;

    @ColumnInfo(name = "back_course_name")
    public String backCourseName;

}
