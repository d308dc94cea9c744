package com.dalnotia.golfshot2.aa.db.entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * date is a Double, not the Long or String used for times in other tables, so time conversions
 * differ per table. Only _id and course_id are indexed; no uniqueness is enforced on a course's
 * notes.
 */
@Entity(tableName = "course_playing_notes",
        indices = {@Index(value = {"_id"}), @Index(value = {"course_id"})})
public class CoursePlayingNotesEntity {

    // The table name.
    public static final String TABLE_NAME = "course_playing_notes";

    // The _ID column.
    public static final String _ID = "_id";

    // The NOTE column.
    public static final String NOTE = "note";

    // The COURSE_HOLE column.
    public static final String COURSE_HOLE = "course_hole";

    // The COURSE_ID column.
    public static final String COURSE_ID = "course_id";

    // The DATE column.
    public static final String DATE = "date";

    // The unique ID for a row.
    @NonNull
    @PrimaryKey
    @ColumnInfo(name = _ID)
    public Integer id;

    // The private notes field.
    @ColumnInfo(name = NOTE)
    public String note;

    // Whether this note is for the course or a hole.
    @ColumnInfo(name = COURSE_HOLE)
    public Integer courseHole;

    // The unique ID for the course.
    @ColumnInfo(name = COURSE_ID)
    public String courseId;

    // The timestamp of when the note was created or last modified.
    @ColumnInfo(name = DATE)
    public Double date;
}
