package com.dalnotia.golfshot2.aa.db.dao;

import android.database.Cursor;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.dalnotia.golfshot2.aa.db.entity.CoursePlayingNotesEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPlayingNotesEntity;

/**
 * Room DAO for the playing notes: the notes taken during a round (round_playing_notes, by round
 * group and 0-based hole) and the notes kept for a course (course_playing_notes).
 */
@Dao
public interface RoundPlayingNoteDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertRoundPlayingNote(RoundPlayingNotesEntity roundPlayingNotesEntity);

    /**
     * Matches the row by its _id, and returns the number of rows changed.
     */
    @Update
    int updateRoundPlayingNote(RoundPlayingNotesEntity roundPlayingNotesEntity);

    @Query("DELETE FROM round_playing_notes WHERE round_group_id LIKE :roundGroupId")
    void deleteRoundPlayingNotesByRoundGroupId(String roundGroupId);

    /**
     * The caller owns the returned Cursor and must close it.
     */
    @Query("SELECT * FROM round_playing_notes WHERE round_group_id LIKE :roundGroupId")
    Cursor getRoundPlayingNoteByRoundGroupIdCursor(String roundGroupId);

    @Query("SELECT COUNT(*) FROM round_playing_notes WHERE round_group_id LIKE :roundGroupId AND round_hole = :roundHole")
    int getRoundPlayingNoteCountByRoundGroupIdAndHole(String roundGroupId, int roundHole);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertCoursePlayingNote(CoursePlayingNotesEntity coursePlayingNotesEntity);

    /**
     * The caller owns the returned Cursor and must close it.
     */
    @Query("SELECT * FROM course_playing_notes WHERE course_id LIKE :courseId")
    Cursor getCoursePlayingNoteByCourseId(String courseId);
}
