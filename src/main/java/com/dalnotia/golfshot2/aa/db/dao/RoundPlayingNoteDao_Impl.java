/*
 * Stores and reads the playing notes through the database handed to the constructor, which builds
 * one reusable SQL statement holder per write. Inserts and updates bind an entity's fields onto
 * placeholders in column order and run inside their own transaction. The delete binds the group id
 * onto a shared statement, runs it in a transaction, and returns the statement for reuse. The
 * count query reads one integer and closes its cursor. The two Cursor queries return the open
 * result to the caller.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnotia.golfshot2.aa.db.entity.CoursePlayingNotesEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPlayingNotesEntity;

import java.util.Collections;
import java.util.List;

/**
 * Implements RoundPlayingNoteDao over Room, in the shape Room generates: each write runs in its own
 * transaction, a query returning a Cursor hands it to the caller, who closes it, and a LiveData
 * query runs again whenever one of its tables changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoundPlayingNoteDao_Impl implements RoundPlayingNoteDao {
  // The database that every adapter and query here runs against; one instance serves the whole
  // object.
  private final RoomDatabase __db;

  // Builds and binds the round-note INSERT; Room compiles it once and reuses it for each call.
  private final EntityInsertionAdapter<RoundPlayingNotesEntity> __insertionAdapterOfRoundPlayingNotesEntity;

  // Builds and binds the UPDATE that matches a round note by its _id.
  private final EntityDeletionOrUpdateAdapter<RoundPlayingNotesEntity> __updateAdapterOfRoundPlayingNotesEntity;

  // Reusable compiled DELETE, taken with acquire and given back with release around each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundPlayingNotesByRoundGroupId;

  // Builds and binds the course-note INSERT.
  private final EntityInsertionAdapter<CoursePlayingNotesEntity> __insertionAdapterOfCoursePlayingNotesEntity;

  public RoundPlayingNoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRoundPlayingNotesEntity = new EntityInsertionAdapter<RoundPlayingNotesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint, such as the same _id, is
        // deleted and this row is written in its place instead of failing.
        return "INSERT OR REPLACE INTO `round_playing_notes` (`_id`,`unique_id`,`round_group_id`,`round_hole`,`note`,`latitude`,`longitude`,`date`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundPlayingNotesEntity value) {
        // Placeholders are 1-based and follow the column list above, so the order of these binds
        // must match it. A null reference field becomes SQL NULL.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uniqueId);
        }
        if (value.roundGroupId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.roundGroupId);
        }
        // The hole number, coordinates and date are bound with no null check, as bindLong and
        // bindDouble take plain numbers.
        stmt.bindLong(4, value.roundHole);
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        stmt.bindDouble(6, value.latitude);
        stmt.bindDouble(7, value.longitude);
        stmt.bindLong(8, value.date);
      }
    };
    this.__updateAdapterOfRoundPlayingNotesEntity = new EntityDeletionOrUpdateAdapter<RoundPlayingNotesEntity>(__db) {
      @Override
      public String createQuery() {
        // The first eight placeholders set the new values and the ninth picks the row. OR ABORT
        // makes a constraint failure undo this statement and raise an error.
        return "UPDATE OR ABORT `round_playing_notes` SET `_id` = ?,`unique_id` = ?,`round_group_id` = ?,`round_hole` = ?,`note` = ?,`latitude` = ?,`longitude` = ?,`date` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundPlayingNotesEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uniqueId);
        }
        if (value.roundGroupId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.roundGroupId);
        }
        stmt.bindLong(4, value.roundHole);
        if (value.note == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.note);
        }
        stmt.bindDouble(6, value.latitude);
        stmt.bindDouble(7, value.longitude);
        stmt.bindLong(8, value.date);
        // The _id is bound a second time, for the WHERE clause. An entity whose id is null gives
        // WHERE _id = NULL, which no row matches.
        if (value.id == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteRoundPlayingNotesByRoundGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats % and _ in the bound id as wildcards and, in SQLite by default, ignores
        // ASCII case. A value of % would match every group.
        final String _query = "DELETE FROM round_playing_notes WHERE round_group_id LIKE ?";
        return _query;
      }
    };
    this.__insertionAdapterOfCoursePlayingNotesEntity = new EntityInsertionAdapter<CoursePlayingNotesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `course_playing_notes` (`_id`,`note`,`course_hole`,`course_id`,`date`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursePlayingNotesEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.note == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.note);
        }
        // The hole and date are nullable here, so each gets a null check. The date is bound as a
        // double.
        if (value.courseHole == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.courseHole);
        }
        if (value.courseId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.courseId);
        }
        if (value.date == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.date);
        }
      }
    };
  }

  @Override
  public long insertRoundPlayingNote(final RoundPlayingNotesEntity roundPlayingNotesEntity) {
    // Blocking calls like this one are refused while a suspending transaction holds the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id SQLite gives the written row.
      final long _result = __insertionAdapterOfRoundPlayingNotesEntity.insertAndReturnId(roundPlayingNotesEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRoundPlayingNote(final RoundPlayingNotesEntity roundPlayingNotesEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows the UPDATE changed, 0 when no row has that _id.
      _total += __updateAdapterOfRoundPlayingNotesEntity.handle(roundPlayingNotesEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRoundPlayingNotesByRoundGroupId(final String roundGroupId) {
    __db.assertNotSuspendingTransaction();
    // The argument is bound before the transaction starts. The shared statement is taken for the
    // length of this call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundPlayingNotesByRoundGroupId.acquire();
    int _argIndex = 1;
    if (roundGroupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundGroupId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the statement goes back for reuse even when the delete throws.
      __preparedStmtOfDeleteRoundPlayingNotesByRoundGroupId.release(_stmt);
    }
  }

  @Override
  public Cursor getRoundPlayingNoteByRoundGroupIdCursor(final String roundGroupId) {
    final String _sql = "SELECT * FROM round_playing_notes WHERE round_group_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    // The cursor comes back unread. No transaction wraps this read.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public int getRoundPlayingNoteCountByRoundGroupIdAndHole(final String roundGroupId, final int roundHole) {
    final String _sql = "SELECT COUNT(*) FROM round_playing_notes WHERE round_group_id LIKE ? AND round_hole = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, roundHole);
    __db.assertNotSuspendingTransaction();
    // false means the rows are not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, holding 0 when nothing matches, so the else branch is only
      // a guard.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement gives both back even if reading
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long insertCoursePlayingNote(final CoursePlayingNotesEntity coursePlayingNotesEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same pattern as the round-note insert, against course_playing_notes.
      final long _result = __insertionAdapterOfCoursePlayingNotesEntity.insertAndReturnId(coursePlayingNotesEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getCoursePlayingNoteByCourseId(final String courseId) {
    final String _sql = "SELECT * FROM course_playing_notes WHERE course_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    // Like the round-note query, the cursor is returned open and the caller must close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Room calls this to learn which type converters the DAO needs. It needs none, since every
  // column binds as a plain string or number.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
