/*
 * Reads and writes the course, elevations and pin_location tables, and reads rounds_group,
 * round_playing_notes and region, all through one RoomDatabase. The constructor builds every write
 * statement and every insert, update and delete adapter once. Each write method acquires one,
 * binds its arguments in the SQL's placeholder order, runs it and releases it in finally. Reads
 * come in three shapes: lists or single entities built by looking each column up by name and
 * skipping absent ones, observable lists whose Callable keeps one bound statement for its whole
 * life, and open cursors. Most filters use LIKE, so each argument is a pattern, and a null
 * argument matches no row.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.db.entity.ElevationEntity;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements CoursesDao over Room, in the shape Room generates: each write runs in its own
 * transaction, a query returning a Cursor hands it to the caller, who closes it, and a LiveData
 * query runs again whenever one of its tables changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CoursesDao_Impl implements CoursesDao {
  // The single database that every statement, adapter, query and transaction in this class goes
  // through. Each SharedSQLiteStatement and adapter below is tied to it when it is built, so they
  // can only be used against this database.
  private final RoomDatabase __db;

  // A reusable compiled statement. acquire hands out the cached statement while no other caller
  // holds it, and release frees it for the next caller. If a statement were acquired and never
  // released, every later acquire would compile a fresh copy, so each write method releases in
  // finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCourses;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllElevations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPinLocations;

  // Backs deletePinLocationsSyncWithServer. It takes no arguments, so the same compiled statement
  // runs unchanged on every call and nothing is bound before it executes.
  private final SharedSQLiteStatement __preparedStmtOfDeletePinLocationsSyncWithServer;

  private final SharedSQLiteStatement __preparedStmtOfDeletePinLocationsWithRoundId;

  // Backs deletePinLocationById. Its single placeholder is rebound on each call, and release
  // clears the old binding before the next caller gets the statement.
  private final SharedSQLiteStatement __preparedStmtOfDeletePinLocationById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteElevationsByCourseIdAndHoleNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteElevationsByCourseId;

  private final SharedSQLiteStatement __preparedStmtOfDeletePinLocationByCourseIdAndHoleNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeletePinLocationByCourseId;

  // The statements from here to the round-based update rewrite pin rows in place, keyed by course
  // or by round plus hole. None of them inserts, so a pin that is not stored yet stays absent and
  // the method reports 0 changed rows.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePinLocationByCourseId;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePinLocationSyncStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundPinLocationSyncStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePinLocationByRoundId;

  // Pairs an INSERT OR REPLACE for elevations with a bind method that copies one entity into its
  // six placeholders. insertElevation uses it for one entity and insertElevationsList for a list,
  // and both reuse this one compiled statement.
  private final EntityInsertionAdapter<ElevationEntity> __insertionAdapterOfElevationEntity;

  // Writes every course column of an entity over the stored row that has the same unique_id.
  // updateCourse uses it, and the row count from handle is dropped there.
  private final EntityDeletionOrUpdateAdapter<CoursesEntity> __updateAdapterOfCoursesEntity;

  // The replacing course insert. insertCourses uses it, so a course that collides with a stored
  // one on a unique or primary key constraint takes that row's place instead of failing.
  private final EntityInsertionAdapter<CoursesEntity> __insertionAdapterOfCoursesEntity;

  // A column-by-column course update keyed by unique_id. Unlike the entity update adapter it never
  // touches _id or has_polygon_data, and it takes the values as separate arguments.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCourseByUniqueId;

  // The ignoring course insert, used only by insertCourse. It binds the same eighteen columns as
  // the replacing adapter but leaves a colliding stored row untouched.
  private final EntityInsertionAdapter<CoursesEntity> __insertionAdapterOfCoursesEntity_1;

  // The replacing pin insert, used by insertPinLocation. It binds fourteen columns, including
  // round_id and sync_status, which the pin update statements also read or set.
  private final EntityInsertionAdapter<PinLocationEntity> __insertionAdapterOfPinLocationEntity;

  // Deletes the course whose unique_id equals the entity's unique_id. Only that field of the
  // passed entity is bound, so its other fields have no effect.
  private final EntityDeletionOrUpdateAdapter<CoursesEntity> __deletionAdapterOfCoursesEntity;

  // Backs deleteCourseByUniqueId. It matches with LIKE, unlike the deletion adapter above, which
  // compares unique_id with =.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCourseByUniqueId;

  // Builds each statement and adapter up front but compiles no SQL here. Each createQuery is
  // called only when its statement is first acquired, so an error in one SQL string shows up on
  // the first call of the matching method, not at construction.
  public CoursesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllCourses = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every course row is removed. The statement itself names no other
        // table.
        final String _query = "DELETE FROM course";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllElevations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the elevations table. deleteAllElevations returns how many rows this removed, so
        // a caller can tell whether anything was stored.
        final String _query = "DELETE FROM elevations";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllPinLocations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pin_location";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePinLocationsSyncWithServer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // IS NULL is needed because sync_status='server' alone would skip rows with no status.
        // Rows with any other status, such as the 'local' rows read by getSyncLocallyPinLocation,
        // are kept.
        final String _query = "DELETE FROM pin_location WHERE sync_status IS NULL OR sync_status='server'";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePinLocationsWithRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every pin that belongs to a round and keeps those whose round_id is NULL, which
        // are the course-level pins that getPinLocationEntity and the course-keyed updates work
        // on.
        final String _query = "DELETE FROM pin_location WHERE round_id IS NOT NULL";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePinLocationById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares _id with = against the text that deletePinLocationById binds. No rows are
        // affected when the id matches nothing.
        final String _query = "DELETE FROM pin_location WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteElevationsByCourseIdAndHoleNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // These elevation and pin deletes use =, while the matching reads use LIKE. A NULL
        // course_id argument deletes nothing here, because a comparison with NULL is never true.
        final String _query = "DELETE FROM elevations WHERE course_id =? AND hole_number =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteElevationsByCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM elevations WHERE course_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePinLocationByCourseIdAndHoleNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM pin_location WHERE course_id =? AND hole_number =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePinLocationByCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every pin of a course, including rows that belong to rounds on that course,
        // because only course_id is tested.
        final String _query = "DELETE FROM pin_location WHERE course_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinLocationByCourseId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 take the new values and 7 and 8 take the keys, which is the order
        // updatePinLocationByCourseId binds them in. Both keys use LIKE, so a % in the course
        // argument would update pins of several courses at once.
        final String _query = "UPDATE pin_location SET latitude =?, longitude =?, flag_color =?, pin_location_uid =?, set_ts_utc =?, sync_status =? WHERE course_id LIKE ? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinLocationSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only sync_status, for pins that match by course and hole. Coordinates and the
        // flag stay as stored.
        final String _query = "UPDATE pin_location SET sync_status =? WHERE course_id LIKE ? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundPinLocationSyncStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The round-keyed twin of the statement above. It tests round_id instead of course_id, so
        // the pins of one round can change status without touching course-level pins.
        final String _query = "UPDATE pin_location SET sync_status =? WHERE round_id LIKE ? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePinLocationByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same six new values as the course-keyed update, keyed by round_id and hole instead.
        // Rows with a NULL round_id can never match.
        final String _query = "UPDATE pin_location SET latitude =?, longitude =?, flag_color =?, pin_location_uid =?, set_ts_utc =?, sync_status =? WHERE round_id LIKE ? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__insertionAdapterOfElevationEntity = new EntityInsertionAdapter<ElevationEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the bind indices 1 to 6 below must stay in the same order. On a key
        // conflict the stored row is deleted and this one inserted, so re-adding an elevation with
        // a known _id overwrites it.
        return "INSERT OR REPLACE INTO `elevations` (`_id`,`latitude`,`longitude`,`elevation`,`course_id`,`hole_number`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ElevationEntity value) {
        // A null id is bound as NULL rather than left out, which keeps the placeholder count fixed
        // at six for every entity.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        // latitude, longitude and elevation are bound without a null check, unlike the boxed
        // fields around them, so each elevation row always gets all three values.
        stmt.bindDouble(2, value.latitude);
        stmt.bindDouble(3, value.longitude);
        stmt.bindDouble(4, value.elevation);
        if (value.courseId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseId);
        }
        if (value.holeNumber == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.holeNumber);
        }
      }
    };
    this.__updateAdapterOfCoursesEntity = new EntityDeletionOrUpdateAdapter<CoursesEntity>(__db) {
      @Override
      public String createQuery() {
        // Sets _id along with every other column, so the entity's id, even a null one, overwrites
        // the stored _id. OR ABORT makes a constraint failure end this statement with an error
        // instead of removing other rows.
        return "UPDATE OR ABORT `course` SET `_id` = ?,`unique_id` = ?,`name` = ?,`facility_name` = ?,`city` = ?,`state` = ?,`country` = ?,`modified_time` = ?,`course_image_url` = ?,`latitude` = ?,`longitude` = ?,`hole_count` = ?,`pace_of_play` = ?,`rating` = ?,`rating_count` = ?,`hardest_hole` = ?,`has_polygon_data` = ?,`binary_object` = ? WHERE `unique_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursesEntity value) {
        // Indices 1 to 18 follow the SET list and index 19 is the WHERE key. Each boxed field
        // binds NULL when it is null, so an entity with unset fields clears those columns.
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.facilityName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.facilityName);
        }
        if (value.city == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.city);
        }
        if (value.state == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.state);
        }
        if (value.country == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.country);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.modifiedTime);
        }
        if (value.courseImageUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.courseImageUrl);
        }
        if (value.latitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.longitude);
        }
        if (value.holeCount == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.holeCount);
        }
        if (value.paceOfPlay == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.paceOfPlay);
        }
        if (value.rating == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.rating);
        }
        if (value.ratingCount == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.ratingCount);
        }
        if (value.hardestHole == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.hardestHole);
        }
        // SQLite has no boolean type. The flag becomes 1, 0 or NULL, and the reads below turn any
        // nonzero value back into true.
        final Integer _tmp = value.hasPolygonData == null ? null : (value.hasPolygonData ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        if (value.binaryObject == null) {
          stmt.bindNull(18);
        } else {
          // The blob is bound whole, however large, so the row holds exactly the bytes of the
          // entity's array.
          stmt.bindBlob(18, value.binaryObject);
        }
        // unique_id is bound a second time as the WHERE key. A null key matches no row, so the
        // update then changes nothing and raises no error.
        if (value.uniqueId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.uniqueId);
        }
      }
    };
    this.__insertionAdapterOfCoursesEntity = new EntityInsertionAdapter<CoursesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: any stored row this one collides with on a unique or primary key constraint
        // is removed first, so a course sent again overwrites the stored copy instead of failing.
        return "INSERT OR REPLACE INTO `course` (`_id`,`unique_id`,`name`,`facility_name`,`city`,`state`,`country`,`modified_time`,`course_image_url`,`latitude`,`longitude`,`hole_count`,`pace_of_play`,`rating`,`rating_count`,`hardest_hole`,`has_polygon_data`,`binary_object`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursesEntity value) {
        // The same eighteen bindings as the update adapter, without the trailing key. A null id
        // binds NULL here as well.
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.facilityName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.facilityName);
        }
        if (value.city == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.city);
        }
        if (value.state == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.state);
        }
        if (value.country == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.country);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.modifiedTime);
        }
        if (value.courseImageUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.courseImageUrl);
        }
        if (value.latitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.longitude);
        }
        if (value.holeCount == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.holeCount);
        }
        if (value.paceOfPlay == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.paceOfPlay);
        }
        if (value.rating == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.rating);
        }
        if (value.ratingCount == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.ratingCount);
        }
        if (value.hardestHole == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.hardestHole);
        }
        // Stores the flag as 1 for true and 0 for false, and NULL when the entity leaves it unset.
        final Integer _tmp = value.hasPolygonData == null ? null : (value.hasPolygonData ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        if (value.binaryObject == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindBlob(18, value.binaryObject);
        }
      }
    };
    this.__preparedStmtOfUpdateCourseByUniqueId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the listed columns change, so _id, unique_id and has_polygon_data keep their stored
        // values. Placeholder 16 is the key, and a key that matches nothing updates 0 rows.
        final String _query = "UPDATE course SET name =?, facility_name =?, city =?, state =?, country =?, hole_count =?, latitude =?, longitude =?, modified_time =?, binary_object =?, course_image_url =?, rating_count =?, rating =?, hardest_hole =?, pace_of_play =? WHERE unique_id =?";
        return _query;
      }
    };
    this.__insertionAdapterOfCoursesEntity_1 = new EntityInsertionAdapter<CoursesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: on a constraint conflict the stored row stays and nothing is inserted. The
        // bind method below is the same as the replacing adapter's, so only the conflict rule
        // differs.
        return "INSERT OR IGNORE INTO `course` (`_id`,`unique_id`,`name`,`facility_name`,`city`,`state`,`country`,`modified_time`,`course_image_url`,`latitude`,`longitude`,`hole_count`,`pace_of_play`,`rating`,`rating_count`,`hardest_hole`,`has_polygon_data`,`binary_object`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursesEntity value) {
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
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.facilityName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.facilityName);
        }
        if (value.city == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.city);
        }
        if (value.state == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.state);
        }
        if (value.country == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.country);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.modifiedTime);
        }
        if (value.courseImageUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.courseImageUrl);
        }
        if (value.latitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.longitude);
        }
        if (value.holeCount == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.holeCount);
        }
        if (value.paceOfPlay == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.paceOfPlay);
        }
        if (value.rating == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.rating);
        }
        if (value.ratingCount == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.ratingCount);
        }
        if (value.hardestHole == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.hardestHole);
        }
        // Turns the flag into 1, 0 or NULL the same way as the other course adapters, so every
        // write path stores the same three values.
        final Integer _tmp = value.hasPolygonData == null ? null : (value.hasPolygonData ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        if (value.binaryObject == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindBlob(18, value.binaryObject);
        }
      }
    };
    this.__insertionAdapterOfPinLocationEntity = new EntityInsertionAdapter<PinLocationEntity>(__db) {
      @Override
      public String createQuery() {
        // Fourteen columns in a fixed order. round_id separates round pins from course pins, and
        // sync_status drives the status-based deletes and reads further down.
        return "INSERT OR REPLACE INTO `pin_location` (`_id`,`course_id`,`hole_number`,`pin_location_uid`,`pin_location_id`,`name`,`name_index`,`round_id`,`latitude`,`longitude`,`created_ts_utc`,`set_ts_utc`,`flag_color`,`sync_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PinLocationEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.courseId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.courseId);
        }
        if (value.holeNumber == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.holeNumber);
        }
        if (value.pinLocationUid == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.pinLocationUid);
        }
        if (value.pinLocationId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.pinLocationId);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.nameIndex == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.nameIndex);
        }
        if (value.roundId == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.roundId);
        }
        // Pin coordinates are bound without a null check, so every stored pin gets both values
        // from the entity.
        stmt.bindDouble(9, value.latitude);
        stmt.bindDouble(10, value.longitude);
        if (value.createdTsUtc == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.createdTsUtc);
        }
        if (value.setTsUtc == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.setTsUtc);
        }
        if (value.flagColor == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.flagColor);
        }
        if (value.syncStatus == null) {
          stmt.bindNull(14);
        } else {
          // sync_status is stored as given, or NULL when the entity leaves it unset. A NULL status
          // counts as synced for deletePinLocationsSyncWithServer.
          stmt.bindString(14, value.syncStatus);
        }
      }
    };
    this.__deletionAdapterOfCoursesEntity = new EntityDeletionOrUpdateAdapter<CoursesEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches unique_id exactly, so letter case and the characters % and _ are compared
        // literally, unlike the LIKE-based delete that follows.
        return "DELETE FROM `course` WHERE `unique_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CoursesEntity value) {
        if (value.uniqueId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId);
        }
      }
    };
    this.__preparedStmtOfDeleteCourseByUniqueId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE makes % and _ in the argument wildcards and ignores ASCII case. For example, 'ab_'
        // removes both 'ab1' and 'abc'.
        final String _query = "DELETE FROM course WHERE unique_id LIKE ?";
        return _query;
      }
    };
  }

  // An observable list of every course row. Rows come in the order SQLite returns them, because
  // there is no ORDER BY.
  @Override
  public LiveData<List<CoursesEntity>> getAll() {
    final String _sql = "SELECT * FROM course";
    // acquire with 0 arguments takes a query object from Room's pool. It is held for the
    // LiveData's whole life and given back only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the Callable runs outside a transaction. Only invalidations of the course table
    // cause a new run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"course"}, false, new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        // Each run executes the same statement with the same bound arguments. false means the
        // cursor is not copied into memory first before the rows are mapped.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column is looked up by name once per run. A result of -1 means the column is
          // absent, and the matching field then keeps the entity's default, so the same mapping
          // code can serve SELECT lists that leave columns out.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
          final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
          final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
          final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          // getCount sizes the list before the loop. An empty table gives an empty list, not null.
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursesEntity _item;
            _item = new CoursesEntity();
            if (_cursorIndexOfId != -1) {
              // isNull is checked first because getInt cannot return null. A NULL _id stays null
              // in the boxed field instead of becoming 0.
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfCity != -1) {
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _item.city = null;
              } else {
                _item.city = _cursor.getString(_cursorIndexOfCity);
              }
            }
            if (_cursorIndexOfState != -1) {
              if (_cursor.isNull(_cursorIndexOfState)) {
                _item.state = null;
              } else {
                _item.state = _cursor.getString(_cursorIndexOfState);
              }
            }
            if (_cursorIndexOfCountry != -1) {
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _item.country = null;
              } else {
                _item.country = _cursor.getString(_cursorIndexOfCountry);
              }
            }
            if (_cursorIndexOfModifiedTime != -1) {
              if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                _item.modifiedTime = null;
              } else {
                // modified_time is read with getLong, so values past the int range come through
                // whole.
                _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfLatitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _item.latitude = null;
              } else {
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
            }
            if (_cursorIndexOfLongitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _item.longitude = null;
              } else {
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
            }
            if (_cursorIndexOfHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfHoleCount)) {
                _item.holeCount = null;
              } else {
                _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
              }
            }
            if (_cursorIndexOfPaceOfPlay != -1) {
              if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
                _item.paceOfPlay = null;
              } else {
                _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
              }
            }
            if (_cursorIndexOfRating != -1) {
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _item.rating = null;
              } else {
                _item.rating = _cursor.getInt(_cursorIndexOfRating);
              }
            }
            if (_cursorIndexOfRatingCount != -1) {
              if (_cursor.isNull(_cursorIndexOfRatingCount)) {
                _item.ratingCount = null;
              } else {
                _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
              }
            }
            if (_cursorIndexOfHardestHole != -1) {
              if (_cursor.isNull(_cursorIndexOfHardestHole)) {
                _item.hardestHole = null;
              } else {
                _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
              }
            }
            if (_cursorIndexOfHasPolygonData != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
              }
              // NULL stays null, 0 becomes false, and any other value, for example 2, becomes
              // true.
              _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfBinaryObject != -1) {
              if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
                _item.binaryObject = null;
              } else {
                // getBlob copies the column's bytes into a new array for the entity.
                _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
              }
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes after success and after an exception. The statement is not released
          // here because the next run needs it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Gives the pooled statement back only when this Callable is garbage collected, because
        // every run uses it.
        _statement.release();
      }
    });
  }

  // Courses whose unique_id matches the argument as a LIKE pattern. With no % or _ in the argument
  // this is a match ignoring ASCII case, so the list usually has one entity or none.
  @Override
  public List<CoursesEntity> getCourseByUniqueId(final String uniqueId) {
    final String _sql = "SELECT * FROM course WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL. Because unique_id LIKE NULL is never true, the result is an
    // empty list.
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    // Room's check that this blocking read is not run inside a suspending transaction. The list
    // and single-entity reads make this check, while the cursor-returning methods call query
    // directly.
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread and blocks until the cursor is ready, unlike the LiveData reads,
    // whose Callable runs each time the tracked table is invalidated.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      // The list is complete before it is returned. Later changes to the table do not reach it,
      // unlike the LiveData variants.
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, the statement goes back to the pool as soon as the list is
      // built, even when mapping throws.
      _statement.release();
    }
  }

  // Courses at a facility and city, one row per facility_name and city pair because of GROUP BY. A
  // facility with several courses therefore gives one entity, not one per course.
  @Override
  public LiveData<List<CoursesEntity>> getCourseInformation(final String facilityName, final String city) {
    // With SELECT * and GROUP BY, each returned row's other columns come from one course in its
    // group that SQLite picks. name, unique_id and the rest therefore all belong to a single
    // course of that facility.
    final String _sql = "SELECT DISTINCT * FROM course WHERE facility_name LIKE ? AND city LIKE ? GROUP BY facility_name, city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    // Arguments bind by their 1-based position in the SQL: the facility pattern first, then the
    // city pattern.
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    // Watches only course, so the list is read again after course writes but not after writes to
    // other tables.
    return __db.getInvalidationTracker().createLiveData(new String[]{"course"}, false, new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
          final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
          final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
          final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursesEntity _item;
            _item = new CoursesEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfCity != -1) {
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _item.city = null;
              } else {
                _item.city = _cursor.getString(_cursorIndexOfCity);
              }
            }
            if (_cursorIndexOfState != -1) {
              if (_cursor.isNull(_cursorIndexOfState)) {
                _item.state = null;
              } else {
                _item.state = _cursor.getString(_cursorIndexOfState);
              }
            }
            if (_cursorIndexOfCountry != -1) {
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _item.country = null;
              } else {
                _item.country = _cursor.getString(_cursorIndexOfCountry);
              }
            }
            if (_cursorIndexOfModifiedTime != -1) {
              if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                _item.modifiedTime = null;
              } else {
                _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfLatitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _item.latitude = null;
              } else {
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
            }
            if (_cursorIndexOfLongitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _item.longitude = null;
              } else {
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
            }
            if (_cursorIndexOfHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfHoleCount)) {
                _item.holeCount = null;
              } else {
                _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
              }
            }
            if (_cursorIndexOfPaceOfPlay != -1) {
              if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
                _item.paceOfPlay = null;
              } else {
                _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
              }
            }
            if (_cursorIndexOfRating != -1) {
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _item.rating = null;
              } else {
                _item.rating = _cursor.getInt(_cursorIndexOfRating);
              }
            }
            if (_cursorIndexOfRatingCount != -1) {
              if (_cursor.isNull(_cursorIndexOfRatingCount)) {
                _item.ratingCount = null;
              } else {
                _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
              }
            }
            if (_cursorIndexOfHardestHole != -1) {
              if (_cursor.isNull(_cursorIndexOfHardestHole)) {
                _item.hardestHole = null;
              } else {
                _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
              }
            }
            if (_cursorIndexOfHasPolygonData != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
              }
              // Same conversion as elsewhere: NULL gives null, 0 gives false and anything else
              // gives true.
              _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfBinaryObject != -1) {
              if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
                _item.binaryObject = null;
              } else {
                _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
              }
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Every pin row of a course, whether or not it has a round_id, because only course_id is
  // filtered. The parameter name follows the column name.
  @Override
  public List<PinLocationEntity> getCoursePinLocationsEntity(final String course_id) {
    final String _sql = "SELECT * FROM pin_location WHERE course_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (course_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, course_id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final int _cursorIndexOfPinLocationUid = CursorUtil.getColumnIndex(_cursor, "pin_location_uid");
      final int _cursorIndexOfPinLocationId = CursorUtil.getColumnIndex(_cursor, "pin_location_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfNameIndex = CursorUtil.getColumnIndex(_cursor, "name_index");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfCreatedTsUtc = CursorUtil.getColumnIndex(_cursor, "created_ts_utc");
      final int _cursorIndexOfSetTsUtc = CursorUtil.getColumnIndex(_cursor, "set_ts_utc");
      final int _cursorIndexOfFlagColor = CursorUtil.getColumnIndex(_cursor, "flag_color");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndex(_cursor, "sync_status");
      final List<PinLocationEntity> _result = new ArrayList<PinLocationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PinLocationEntity _item;
        _item = new PinLocationEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfCourseId != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseId)) {
            _item.courseId = null;
          } else {
            _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
          }
        }
        if (_cursorIndexOfHoleNumber != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleNumber)) {
            _item.holeNumber = null;
          } else {
            _item.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
          }
        }
        if (_cursorIndexOfPinLocationUid != -1) {
          if (_cursor.isNull(_cursorIndexOfPinLocationUid)) {
            _item.pinLocationUid = null;
          } else {
            _item.pinLocationUid = _cursor.getString(_cursorIndexOfPinLocationUid);
          }
        }
        if (_cursorIndexOfPinLocationId != -1) {
          if (_cursor.isNull(_cursorIndexOfPinLocationId)) {
            _item.pinLocationId = null;
          } else {
            _item.pinLocationId = _cursor.getInt(_cursorIndexOfPinLocationId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfNameIndex != -1) {
          if (_cursor.isNull(_cursorIndexOfNameIndex)) {
            _item.nameIndex = null;
          } else {
            _item.nameIndex = _cursor.getInt(_cursorIndexOfNameIndex);
          }
        }
        if (_cursorIndexOfRoundId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundId)) {
            _item.roundId = null;
          } else {
            _item.roundId = _cursor.getString(_cursorIndexOfRoundId);
          }
        }
        // Pin latitude and longitude are read with getDouble and no null check, so these fields
        // get a value whenever the column exists in the result.
        if (_cursorIndexOfLatitude != -1) {
          _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        if (_cursorIndexOfLongitude != -1) {
          _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        if (_cursorIndexOfCreatedTsUtc != -1) {
          if (_cursor.isNull(_cursorIndexOfCreatedTsUtc)) {
            _item.createdTsUtc = null;
          } else {
            _item.createdTsUtc = _cursor.getString(_cursorIndexOfCreatedTsUtc);
          }
        }
        if (_cursorIndexOfSetTsUtc != -1) {
          if (_cursor.isNull(_cursorIndexOfSetTsUtc)) {
            _item.setTsUtc = null;
          } else {
            _item.setTsUtc = _cursor.getString(_cursorIndexOfSetTsUtc);
          }
        }
        if (_cursorIndexOfFlagColor != -1) {
          if (_cursor.isNull(_cursorIndexOfFlagColor)) {
            _item.flagColor = null;
          } else {
            _item.flagColor = _cursor.getString(_cursorIndexOfFlagColor);
          }
        }
        // sync_status comes back as stored text or null. The status strings that callers compare
        // against appear in the delete and select SQL of this class.
        if (_cursorIndexOfSyncStatus != -1) {
          if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
            _item.syncStatus = null;
          } else {
            _item.syncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
          }
        }
        _result.add(_item);
      }
      // An empty list, never null, when the course has no pins or the argument is null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the same rows as getCourseByUniqueId. The SQL differs only by a trailing space, and
  // the mapping is the same.
  @Override
  public List<CoursesEntity> getCourseEntityByUniqueId(final String courseId) {
    final String _sql = "SELECT * FROM course WHERE unique_id LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released in finally, so the pooled statement comes back even when reading a blob or other
      // column throws.
      _statement.release();
    }
  }

  // Courses that match both a facility pattern and a unique_id pattern. With exact arguments this
  // narrows to one course of one facility.
  @Override
  public LiveData<List<CoursesEntity>> getAllFacilityCourses(final String facilityName, final String uniqueId) {
    final String _sql = "SELECT * FROM course WHERE facility_name LIKE ? AND unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    // Re-reads on course changes. Both bound arguments stay fixed for the life of the returned
    // LiveData.
    return __db.getInvalidationTracker().createLiveData(new String[]{"course"}, false, new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
          final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
          final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
          final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursesEntity _item;
            _item = new CoursesEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfCity != -1) {
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _item.city = null;
              } else {
                _item.city = _cursor.getString(_cursorIndexOfCity);
              }
            }
            if (_cursorIndexOfState != -1) {
              if (_cursor.isNull(_cursorIndexOfState)) {
                _item.state = null;
              } else {
                _item.state = _cursor.getString(_cursorIndexOfState);
              }
            }
            if (_cursorIndexOfCountry != -1) {
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _item.country = null;
              } else {
                _item.country = _cursor.getString(_cursorIndexOfCountry);
              }
            }
            if (_cursorIndexOfModifiedTime != -1) {
              if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                _item.modifiedTime = null;
              } else {
                _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfLatitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _item.latitude = null;
              } else {
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
            }
            if (_cursorIndexOfLongitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _item.longitude = null;
              } else {
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
            }
            if (_cursorIndexOfHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfHoleCount)) {
                _item.holeCount = null;
              } else {
                _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
              }
            }
            if (_cursorIndexOfPaceOfPlay != -1) {
              if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
                _item.paceOfPlay = null;
              } else {
                _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
              }
            }
            if (_cursorIndexOfRating != -1) {
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _item.rating = null;
              } else {
                _item.rating = _cursor.getInt(_cursorIndexOfRating);
              }
            }
            if (_cursorIndexOfRatingCount != -1) {
              if (_cursor.isNull(_cursorIndexOfRatingCount)) {
                _item.ratingCount = null;
              } else {
                _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
              }
            }
            if (_cursorIndexOfHardestHole != -1) {
              if (_cursor.isNull(_cursorIndexOfHardestHole)) {
                _item.hardestHole = null;
              } else {
                _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
              }
            }
            if (_cursorIndexOfHasPolygonData != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
              }
              _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfBinaryObject != -1) {
              if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
                _item.binaryObject = null;
              } else {
                _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
              }
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Opens a cursor over the binary_object column alone for matching courses, so the blob can be
  // read without loading the other columns. Column 0 is the blob.
  @Override
  public Cursor getCourseBinary(final String uniqueId) {
    final String _sql = "SELECT binary_object FROM course WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    // The cursor comes back open and positioned before the first row. It is empty when no
    // unique_id matches or the argument is null.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // A one-column cursor of hole_count for matching courses. A caller reading column 0 of the first
  // row gets the count, or finds no row for an unknown id.
  @Override
  public Cursor getCourseHoleCount(final String uniqueId) {
    final String _sql = "SELECT hole_count FROM course WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // One course per facility_name and city pair across the whole table. The SELECT list leaves out
  // name and binary_object, so no blob is read and those two fields keep the entity's defaults.
  @Override
  public List<CoursesEntity> getAllDistinctFacilities() {
    // No WHERE clause. The grouped columns are exact, and the other columns of each row come from
    // one course in the group that SQLite picks, because there is no aggregate.
    final String _sql = "SELECT DISTINCT _id, unique_id, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, course_image_url, pace_of_play, has_polygon_data FROM course GROUP BY facility_name, city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      // name is not selected, so this index is -1 and the loop never sets name. binary_object
      // below works the same way.
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A cursor of facility name and coordinates. state filters the rows but is not in GROUP BY, so
  // the cursor has one row per facility_name and city among the rows whose state matches.
  @Override
  public Cursor getAllDistinctFacilitiesByFacilityNameCityState(final String facilityName, final String city, final String state) {
    final String _sql = "SELECT DISTINCT facility_name, latitude, longitude FROM course WHERE facility_name LIKE ? AND city LIKE ? AND state LIKE ? GROUP BY facility_name, city";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 3;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Every course row at a matching facility and city, with no grouping. A facility with three
  // courses gives three entities, where getCourseInformation gives one.
  @Override
  public List<CoursesEntity> getAllFacilityCoursesByNameAndCity(final String facilityName, final String city) {
    final String _sql = "SELECT * FROM course WHERE facility_name LIKE ? AND city LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      // Returns the entities in the order SQLite produced them, with one entity per course row.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps only the first matching row. With several courses at the facility, which one comes first
  // is not fixed, because there is no ORDER BY. name and binary_object are not selected, so they
  // stay at their defaults.
  @Override
  public CoursesEntity getCourseEntityByFacilityNameAndCity(final String facilityName, final String city) {
    final String _sql = "SELECT DISTINCT _id, unique_id, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, course_image_url, pace_of_play, has_polygon_data FROM course WHERE facility_name LIKE ? AND city LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final CoursesEntity _result;
      // moveToFirst is false on an empty result, and the method then returns null instead of an
      // entity.
      if(_cursor.moveToFirst()) {
        _result = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _result.uniqueId = null;
          } else {
            _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _result.facilityName = null;
          } else {
            _result.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _result.city = null;
          } else {
            _result.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _result.state = null;
          } else {
            _result.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _result.country = null;
          } else {
            _result.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _result.courseImageUrl = null;
          } else {
            _result.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _result.latitude = null;
          } else {
            _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _result.longitude = null;
          } else {
            _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _result.holeCount = null;
          } else {
            _result.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _result.paceOfPlay = null;
          } else {
            _result.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _result.rating = null;
          } else {
            _result.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _result.ratingCount = null;
          } else {
            _result.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _result.hardestHole = null;
          } else {
            _result.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _result.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _result.binaryObject = null;
          } else {
            _result.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
      } else {
        _result = null;
      }
      // Either one entity built from the first row or null. Rows after the first are never read.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The blocking counterpart of getAll. It reads all columns of every course, blobs included, into
  // memory at once.
  @Override
  public List<CoursesEntity> getAllCourses() {
    final String _sql = "SELECT * FROM course";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Removes every course. The row count from executeUpdateDelete is dropped here, unlike in
  // deleteAllElevations.
  @Override
  public void deleteAllCourses() {
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled statement, or a new one when another thread holds it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCourses.acquire();
    // Opens a transaction around the single statement. If the caller already has one open, this
    // one nests inside it and commits only when the outer one does.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marks success before endTransaction. If executeUpdateDelete throws, this line is skipped
      // and endTransaction rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, then hands the statement back. Both happen in finally, so an
      // exception leaves neither a transaction open nor the statement held.
      __db.endTransaction();
      __preparedStmtOfDeleteAllCourses.release(_stmt);
    }
  }

  // Empties elevations and returns the number of rows removed, which is 0 for an empty table.
  @Override
  public int deleteAllElevations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllElevations.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The count is read before the commit and returned only after finally has ended the
      // transaction and released the statement.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllElevations.release(_stmt);
    }
  }

  // The course_id of one stored elevation row, with no ORDER BY. It returns null both when the
  // table is empty and when that row's course_id is NULL, and the result does not tell these
  // apart.
  @Override
  public String getElevationCourseId() {
    final String _sql = "SELECT course_id FROM elevations LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The SELECT has a single column, so index 0 is read directly instead of looking the
        // column up by name.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empties pin_location, including the pins of every round, and returns the count removed.
  @Override
  public int deleteAllPinLocations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPinLocations.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllPinLocations.release(_stmt);
    }
  }

  // A cursor over pins of one course and hole. hole_number LIKE with a bound integer compares as
  // text: hole 1 matches only 1, not 10 or 11.
  @Override
  public Cursor getPinLocationByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM pin_location WHERE course_id LIKE ? AND hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    // Bound as a long. holeNumber is a primitive int, so there is no NULL branch.
    _statement.bindLong(_argIndex, holeNumber);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // The first pin of one course and hole, or null when there is none. Pins with and without a
  // round_id both qualify, and with no ORDER BY it is not fixed which of several comes first.
  @Override
  public PinLocationEntity getPinLocationEntity(final String course_id, final int holeNumber) {
    final String _sql = "SELECT * FROM pin_location WHERE course_id LIKE ? AND hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (course_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, course_id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, holeNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final int _cursorIndexOfPinLocationUid = CursorUtil.getColumnIndex(_cursor, "pin_location_uid");
      final int _cursorIndexOfPinLocationId = CursorUtil.getColumnIndex(_cursor, "pin_location_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfNameIndex = CursorUtil.getColumnIndex(_cursor, "name_index");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfCreatedTsUtc = CursorUtil.getColumnIndex(_cursor, "created_ts_utc");
      final int _cursorIndexOfSetTsUtc = CursorUtil.getColumnIndex(_cursor, "set_ts_utc");
      final int _cursorIndexOfFlagColor = CursorUtil.getColumnIndex(_cursor, "flag_color");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndex(_cursor, "sync_status");
      final PinLocationEntity _result;
      // Only the first row is mapped, so a second pin for the same course and hole is never seen
      // here.
      if(_cursor.moveToFirst()) {
        _result = new PinLocationEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfCourseId != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseId)) {
            _result.courseId = null;
          } else {
            _result.courseId = _cursor.getString(_cursorIndexOfCourseId);
          }
        }
        if (_cursorIndexOfHoleNumber != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleNumber)) {
            _result.holeNumber = null;
          } else {
            _result.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
          }
        }
        if (_cursorIndexOfPinLocationUid != -1) {
          if (_cursor.isNull(_cursorIndexOfPinLocationUid)) {
            _result.pinLocationUid = null;
          } else {
            _result.pinLocationUid = _cursor.getString(_cursorIndexOfPinLocationUid);
          }
        }
        if (_cursorIndexOfPinLocationId != -1) {
          if (_cursor.isNull(_cursorIndexOfPinLocationId)) {
            _result.pinLocationId = null;
          } else {
            _result.pinLocationId = _cursor.getInt(_cursorIndexOfPinLocationId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfNameIndex != -1) {
          if (_cursor.isNull(_cursorIndexOfNameIndex)) {
            _result.nameIndex = null;
          } else {
            _result.nameIndex = _cursor.getInt(_cursorIndexOfNameIndex);
          }
        }
        if (_cursorIndexOfRoundId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundId)) {
            _result.roundId = null;
          } else {
            _result.roundId = _cursor.getString(_cursorIndexOfRoundId);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          // Read without a null check because the entity takes these values directly. Whenever the
          // row exists, both coordinates are set.
          _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        if (_cursorIndexOfLongitude != -1) {
          _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        if (_cursorIndexOfCreatedTsUtc != -1) {
          if (_cursor.isNull(_cursorIndexOfCreatedTsUtc)) {
            _result.createdTsUtc = null;
          } else {
            _result.createdTsUtc = _cursor.getString(_cursorIndexOfCreatedTsUtc);
          }
        }
        if (_cursorIndexOfSetTsUtc != -1) {
          if (_cursor.isNull(_cursorIndexOfSetTsUtc)) {
            _result.setTsUtc = null;
          } else {
            _result.setTsUtc = _cursor.getString(_cursorIndexOfSetTsUtc);
          }
        }
        if (_cursorIndexOfFlagColor != -1) {
          if (_cursor.isNull(_cursorIndexOfFlagColor)) {
            _result.flagColor = null;
          } else {
            _result.flagColor = _cursor.getString(_cursorIndexOfFlagColor);
          }
        }
        if (_cursorIndexOfSyncStatus != -1) {
          if (_cursor.isNull(_cursorIndexOfSyncStatus)) {
            _result.syncStatus = null;
          } else {
            _result.syncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
          }
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A cursor over pins of one round and hole. A null roundId matches nothing, so course-level pins
  // never appear.
  @Override
  public Cursor getPinLocationByRoundIdAndHoleNumber(final String roundId, final int holeNumber) {
    final String _sql = "SELECT * FROM pin_location WHERE round_id LIKE ? AND hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, holeNumber);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // sync_status LIKE means a status pattern such as 'local' also matches 'LOCAL'. Rows with a NULL
  // status never match, whatever is bound.
  @Override
  public Cursor getPinLocationByRoundIdAndSyncStatus(final String roundId, final String status) {
    final String _sql = "SELECT * FROM pin_location WHERE round_id LIKE ? AND sync_status LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Despite its name, it also filters on course_id. Both arguments are LIKE patterns, and a null
  // in either gives an empty cursor.
  @Override
  public Cursor getPinLocationBySyncStatus(final String courseId, final String status) {
    final String _sql = "SELECT * FROM pin_location WHERE course_id LIKE ? AND sync_status LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Every pin, across all courses and rounds, whose status is exactly 'local'. = is case
  // sensitive, unlike the LIKE status filters above.
  @Override
  public Cursor getSyncLocallyPinLocation() {
    final String _sql = "SELECT * FROM pin_location WHERE sync_status='local'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Deletes pins with a NULL or 'server' status in one transaction. The count is not returned.
  @Override
  public void deletePinLocationsSyncWithServer() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePinLocationsSyncWithServer.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePinLocationsSyncWithServer.release(_stmt);
    }
  }

  // Removes all round pins at once. Course pins, whose round_id is NULL, stay.
  @Override
  public void deletePinLocationsWithRoundId() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePinLocationsWithRoundId.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePinLocationsWithRoundId.release(_stmt);
    }
  }

  // The id arrives as a String and is bound as text for the comparison with _id. A null id binds
  // NULL and deletes nothing.
  @Override
  public void deletePinLocationById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePinLocationById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The argument is bound before the transaction starts. Only the delete itself runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePinLocationById.release(_stmt);
    }
  }

  // Deletes the elevation points of one hole of one course, matched with = on both keys.
  @Override
  public void deleteElevationsByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteElevationsByCourseIdAndHoleNumber.acquire();
    int _argIndex = 1;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    // The hole is bound as an integer for hole_number =, so hole 1 and hole 10 are told apart here
    // too.
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteElevationsByCourseIdAndHoleNumber.release(_stmt);
    }
  }

  // Deletes every elevation point of a course, for all holes, in one statement.
  @Override
  public void deleteElevationsByCourseId(final String courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteElevationsByCourseId.acquire();
    int _argIndex = 1;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteElevationsByCourseId.release(_stmt);
    }
  }

  // Removes the pins of one course hole, including pins of rounds on that hole, because round_id
  // is not tested.
  @Override
  public void deletePinLocationByCourseIdAndHoleNumber(final String course_id, final int hole_number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePinLocationByCourseIdAndHoleNumber.acquire();
    int _argIndex = 1;
    if (course_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, course_id);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, hole_number);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePinLocationByCourseIdAndHoleNumber.release(_stmt);
    }
  }

  // Removes every pin of a course, including round pins, in one statement.
  @Override
  public void deletePinLocationByCourseId(final String course_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePinLocationByCourseId.acquire();
    int _argIndex = 1;
    if (course_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, course_id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePinLocationByCourseId.release(_stmt);
    }
  }

  // Overwrites the coordinates, flag, uid, set time and status of every pin whose course and hole
  // match, and returns how many rows changed. 0 means no such pin was stored, and nothing is
  // inserted.
  @Override
  public int updatePinLocationByCourseId(final double latitude, final double longitude, final String flagColor, final String pinLocationUID, final String setGmtTime, final String syncStatus, final int holeNumber, final String courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinLocationByCourseId.acquire();
    int _argIndex = 1;
    // The doubles are bound without null handling because they are primitives. Each matching row
    // always gets both coordinates.
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 3;
    if (flagColor == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flagColor);
    }
    _argIndex = 4;
    if (pinLocationUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pinLocationUID);
    }
    _argIndex = 5;
    if (setGmtTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, setGmtTime);
    }
    _argIndex = 6;
    if (syncStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, syncStatus);
    }
    // courseId binds at 7 and holeNumber at 8 to follow the WHERE clause, even though the
    // parameters come in the opposite order.
    _argIndex = 7;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 8;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      // The number of rows changed. Because course_id matches with LIKE, it can exceed 1 when the
      // argument contains wildcards.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePinLocationByCourseId.release(_stmt);
    }
  }

  // syncStatus is the last parameter but binds first, because it is the SET value and comes before
  // the keys in the SQL.
  @Override
  public int updatePinLocationSyncStatus(final String courseId, final int holeNumber, final String syncStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinLocationSyncStatus.acquire();
    int _argIndex = 1;
    if (syncStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, syncStatus);
    }
    _argIndex = 2;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returns the count of pins whose status was set. A caller can treat 0 as no pin stored for
      // that course and hole.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePinLocationSyncStatus.release(_stmt);
    }
  }

  // Sets the status of one round's pins on a hole. The bind order is status, then round, then
  // hole, following the SQL.
  @Override
  public int updateRoundPinLocationSyncStatus(final String roundId, final int holeNumber, final String syncStatus) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundPinLocationSyncStatus.acquire();
    int _argIndex = 1;
    if (syncStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, syncStatus);
    }
    _argIndex = 2;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoundPinLocationSyncStatus.release(_stmt);
    }
  }

  // The round-keyed overwrite. roundId binds at 7 and holeNumber at 8, following the WHERE clause
  // rather than the parameter list.
  @Override
  public int updatePinLocationByRoundId(final double latitude, final double longitude, final String flagColor, final String pinLocationUID, final String setGmtTime, final String syncStatus, final int holeNumber, final String roundId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePinLocationByRoundId.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 3;
    if (flagColor == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, flagColor);
    }
    _argIndex = 4;
    if (pinLocationUID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pinLocationUID);
    }
    _argIndex = 5;
    if (setGmtTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, setGmtTime);
    }
    _argIndex = 6;
    if (syncStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, syncStatus);
    }
    _argIndex = 7;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 8;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // Returns the rows changed. 0 means the round has no pin on that hole, and this method never
      // creates one.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePinLocationByRoundId.release(_stmt);
    }
  }

  // Every elevation point of a course, all holes mixed, in the order SQLite returns them.
  @Override
  public List<ElevationEntity> getElevationEntitiesByCourseId(final String courseId) {
    final String _sql = "SELECT * FROM elevations WHERE course_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndex(_cursor, "elevation");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final List<ElevationEntity> _result = new ArrayList<ElevationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ElevationEntity _item;
        _item = new ElevationEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          // The three doubles are read without null checks, matching how the insert adapter binds
          // them.
          _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        if (_cursorIndexOfLongitude != -1) {
          _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        if (_cursorIndexOfElevation != -1) {
          _item.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursorIndexOfCourseId != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseId)) {
            _item.courseId = null;
          } else {
            _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
          }
        }
        if (_cursorIndexOfHoleNumber != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleNumber)) {
            _item.holeNumber = null;
          } else {
            _item.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
          }
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A cursor over one hole's elevation points. The text-based LIKE on hole_number makes 1 match
  // only 1.
  @Override
  public Cursor getElevationCursorByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM elevations WHERE course_id LIKE ? AND hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, holeNumber);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // One elevation point of a hole, or null. LIMIT 1 with no ORDER BY means which point comes back
  // is not fixed when the hole has several.
  @Override
  public ElevationEntity getElevationEntityByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM elevations WHERE course_id LIKE ?  AND hole_number LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, holeNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndex(_cursor, "elevation");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final ElevationEntity _result;
      // An empty result gives null, so callers can test for missing elevation data with a single
      // check.
      if(_cursor.moveToFirst()) {
        _result = new ElevationEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        if (_cursorIndexOfLongitude != -1) {
          _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        if (_cursorIndexOfElevation != -1) {
          _result.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursorIndexOfCourseId != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseId)) {
            _result.courseId = null;
          } else {
            _result.courseId = _cursor.getString(_cursorIndexOfCourseId);
          }
        }
        if (_cursorIndexOfHoleNumber != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleNumber)) {
            _result.holeNumber = null;
          } else {
            _result.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
          }
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every elevation point of one hole, as entities. This is the list form of the cursor query
  // above, with the same WHERE clause.
  @Override
  public List<ElevationEntity> getElevationEntitiesByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM elevations WHERE course_id LIKE ? AND hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, holeNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfElevation = CursorUtil.getColumnIndex(_cursor, "elevation");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final List<ElevationEntity> _result = new ArrayList<ElevationEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ElevationEntity _item;
        _item = new ElevationEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
        }
        if (_cursorIndexOfLongitude != -1) {
          _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
        }
        if (_cursorIndexOfElevation != -1) {
          _item.elevation = _cursor.getDouble(_cursorIndexOfElevation);
        }
        if (_cursorIndexOfCourseId != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseId)) {
            _item.courseId = null;
          } else {
            _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
          }
        }
        if (_cursorIndexOfHoleNumber != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleNumber)) {
            _item.holeNumber = null;
          } else {
            _item.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
          }
        }
        _result.add(_item);
      }
      // An empty list when the hole has no points or courseId is null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the rowid SQLite assigns to the inserted row. Under the REPLACE rule a row with a
  // colliding key is removed first, so the insert is not rejected.
  @Override
  public long insertElevation(final ElevationEntity elevation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity through the adapter and runs the insert inside this method's transaction.
      final long _result = __insertionAdapterOfElevationEntity.insertAndReturnId(elevation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // All rows go in inside one transaction. If any insert throws, setTransactionSuccessful is
  // skipped and none of the list is kept. An empty list inserts nothing.
  @Override
  public void insertElevationsList(final List<ElevationEntity> elevations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfElevationEntity.insert(elevations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Writes every column of the entity over the row with the same unique_id. Null fields clear
  // their columns, and a missing row means nothing changes.
  @Override
  public void updateCourse(final CoursesEntity course) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows updated, but this method discards it, so the caller
      // cannot tell a hit from a miss.
      __updateAdapterOfCoursesEntity.handle(course);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The first course matching the unique_id pattern, or null. The query and mapping are the same
  // as getCourseById.
  @Override
  public CoursesEntity getCourseEntityByCourseId(final String uniqueId) {
    final String _sql = "SELECT * FROM course WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final CoursesEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _result.uniqueId = null;
          } else {
            _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _result.facilityName = null;
          } else {
            _result.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _result.city = null;
          } else {
            _result.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _result.state = null;
          } else {
            _result.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _result.country = null;
          } else {
            _result.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _result.courseImageUrl = null;
          } else {
            _result.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _result.latitude = null;
          } else {
            _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _result.longitude = null;
          } else {
            _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _result.holeCount = null;
          } else {
            _result.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _result.paceOfPlay = null;
          } else {
            _result.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _result.rating = null;
          } else {
            _result.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _result.ratingCount = null;
          } else {
            _result.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _result.hardestHole = null;
          } else {
            _result.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _result.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _result.binaryObject = null;
          } else {
            _result.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
      } else {
        _result = null;
      }
      // Returns null when moveToFirst found no row, so unknown ids come back as null rather than
      // as an empty entity.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // A cursor over a course's display columns: _id, facility, place, name, hole count and image
  // URL, with no blob.
  @Override
  public Cursor getCourseByCourseId(final String uniqueId) {
    final String _sql = "SELECT _id, facility_name, city, state, country, name, hole_count, course_image_url FROM course WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // A cursor over _id, unique_id, facility, name and hole count of matching courses. It is lighter
  // than the full row.
  @Override
  public Cursor getFrontCourse(final String uniqueId) {
    final String _sql = "SELECT _id, unique_id, facility_name, name, hole_count FROM course WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // The first course whose unique_id matches the pattern, as a full entity with its blob, or null.
  @Override
  public CoursesEntity getCourseById(final String uniqueId) {
    final String _sql = "SELECT * FROM course WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final CoursesEntity _result;
      // Only the first match is mapped, which is enough when the argument has no wildcards and
      // unique_id values differ.
      if(_cursor.moveToFirst()) {
        _result = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _result.uniqueId = null;
          } else {
            _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _result.name = null;
          } else {
            _result.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _result.facilityName = null;
          } else {
            _result.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _result.city = null;
          } else {
            _result.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _result.state = null;
          } else {
            _result.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _result.country = null;
          } else {
            _result.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _result.courseImageUrl = null;
          } else {
            _result.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _result.latitude = null;
          } else {
            _result.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _result.longitude = null;
          } else {
            _result.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _result.holeCount = null;
          } else {
            _result.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _result.paceOfPlay = null;
          } else {
            _result.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _result.rating = null;
          } else {
            _result.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _result.ratingCount = null;
          } else {
            _result.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _result.hardestHole = null;
          } else {
            _result.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _result.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _result.binaryObject = null;
          } else {
            _result.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts a list of courses with the replacing adapter in one transaction, so a failure part way
  // through keeps none of them.
  @Override
  public void insertCourses(final List<CoursesEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each entity in the list is bound and inserted in turn, reusing one compiled statement.
      __insertionAdapterOfCoursesEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Every numeric argument is a primitive, so hole_count, coordinates, modified_time, ratings,
  // hardest_hole and pace_of_play cannot be set to NULL here; only the strings and the blob can.
  // Returns the rows changed, 0 when no unique_id matches exactly.
  @Override
  public int updateCourseByUniqueId(final String name, final String facilityName, final String city, final String state, final String country, final String uniqueId, final int holeCount, final double latitude, final double longitude, final long modified, final byte[] binaryObject, final String courseImageUrl, final int ratingCount, final int rating, final int hardestHole, final long paceOfPlay) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCourseByUniqueId.acquire();
    int _argIndex = 1;
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (facilityName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, facilityName);
    }
    _argIndex = 3;
    if (city == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, city);
    }
    _argIndex = 4;
    if (state == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, state);
    }
    _argIndex = 5;
    if (country == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, country);
    }
    _argIndex = 6;
    // Primitive values bind directly. For example, a holeCount of 9 is stored as the integer 9.
    _stmt.bindLong(_argIndex, holeCount);
    _argIndex = 7;
    _stmt.bindDouble(_argIndex, latitude);
    _argIndex = 8;
    _stmt.bindDouble(_argIndex, longitude);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, modified);
    _argIndex = 10;
    if (binaryObject == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, binaryObject);
    }
    _argIndex = 11;
    if (courseImageUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseImageUrl);
    }
    _argIndex = 12;
    _stmt.bindLong(_argIndex, ratingCount);
    _argIndex = 13;
    _stmt.bindLong(_argIndex, rating);
    _argIndex = 14;
    _stmt.bindLong(_argIndex, hardestHole);
    _argIndex = 15;
    _stmt.bindLong(_argIndex, paceOfPlay);
    // uniqueId is the sixth parameter but binds last, as the WHERE key. Placeholders follow the
    // SQL, not the signature.
    _argIndex = 16;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCourseByUniqueId.release(_stmt);
    }
  }

  // Returns the new rowid, or -1 when OR IGNORE skips the row because of a conflict, so a caller
  // can tell whether the course was added.
  @Override
  public long insertCourse(final CoursesEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCoursesEntity_1.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the interface's default method in one transaction, so everything it reads and writes
  // commits together or rolls back on an exception. Unlike the other writes, it makes no
  // suspending-transaction check before starting.
  @Override
  public void insertOrUpdateCourse(final CoursesEntity entity) {
    __db.beginTransaction();
    try {
      // The default method's own DAO calls open nested transactions that join this one, so their
      // writes commit only when this transaction ends successfully.
      CoursesDao.super.insertOrUpdateCourse(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts one pin with the replacing adapter and returns its rowid. A pin colliding on a key
  // replaces the stored one.
  @Override
  public long insertPinLocation(final PinLocationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfPinLocationEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the entity's unique_id with =. The count from handle is dropped.
  @Override
  public void deleteCourse(final CoursesEntity entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCoursesEntity.handle(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every course whose unique_id matches the pattern. A null argument deletes nothing.
  @Override
  public void deleteCourseByUniqueId(final String uniqueId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCourseByUniqueId.acquire();
    int _argIndex = 1;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCourseByUniqueId.release(_stmt);
    }
  }

  // Courses played, most recent first. Each rounds_group row is joined to its front course and to
  // its back course, the two sets are merged, and the result is cut to one row per facility_name.
  @Override
  public Cursor getRecentCourses() {
    // UNION, not UNION ALL, drops identical rows, so a round whose front and back course are the
    // same course appears once. A course never used in a round is absent, because both joins are
    // inner.
    final String _sql = "SELECT _id, unique_id, name, facility_name, city, state, country FROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id) GROUP BY facility_name ORDER BY MAX(start_time) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public LiveData<List<CoursesEntity>> getRecentCoursesLiveData() {
    // The SELECT list leaves out course_image_url and binary_object, so those fields of each
    // entity keep their defaults.
    final String _sql = "SELECT _id, unique_id, name, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, pace_of_play, has_polygon_data FROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id) GROUP BY facility_name ORDER BY MAX(start_time) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both course and rounds_group, so a new round and a course change each trigger a new
    // run.
    return __db.getInvalidationTracker().createLiveData(new String[]{"course","rounds_group"}, false, new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
          final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
          final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
          final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursesEntity _item;
            _item = new CoursesEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfCity != -1) {
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _item.city = null;
              } else {
                _item.city = _cursor.getString(_cursorIndexOfCity);
              }
            }
            if (_cursorIndexOfState != -1) {
              if (_cursor.isNull(_cursorIndexOfState)) {
                _item.state = null;
              } else {
                _item.state = _cursor.getString(_cursorIndexOfState);
              }
            }
            if (_cursorIndexOfCountry != -1) {
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _item.country = null;
              } else {
                _item.country = _cursor.getString(_cursorIndexOfCountry);
              }
            }
            if (_cursorIndexOfModifiedTime != -1) {
              if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                _item.modifiedTime = null;
              } else {
                _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfLatitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _item.latitude = null;
              } else {
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
            }
            if (_cursorIndexOfLongitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _item.longitude = null;
              } else {
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
            }
            if (_cursorIndexOfHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfHoleCount)) {
                _item.holeCount = null;
              } else {
                _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
              }
            }
            if (_cursorIndexOfPaceOfPlay != -1) {
              if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
                _item.paceOfPlay = null;
              } else {
                _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
              }
            }
            if (_cursorIndexOfRating != -1) {
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _item.rating = null;
              } else {
                _item.rating = _cursor.getInt(_cursorIndexOfRating);
              }
            }
            if (_cursorIndexOfRatingCount != -1) {
              if (_cursor.isNull(_cursorIndexOfRatingCount)) {
                _item.ratingCount = null;
              } else {
                _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
              }
            }
            if (_cursorIndexOfHardestHole != -1) {
              if (_cursor.isNull(_cursorIndexOfHardestHole)) {
                _item.hardestHole = null;
              } else {
                _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
              }
            }
            if (_cursorIndexOfHasPolygonData != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
              }
              _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfBinaryObject != -1) {
              if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
                _item.binaryObject = null;
              } else {
                _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
              }
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<CoursesEntity> getRecentCoursesList() {
    // The inner ORDER BY only sorts the union's rows. The outer ORDER BY MAX(start_time) decides
    // the order of the returned list.
    final String _sql = "SELECT _id, unique_id, name, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, pace_of_play, has_polygon_data FROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id ORDER BY start_time DESC) GROUP BY facility_name ORDER BY MAX(start_time) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Recently played facilities whose course name or city matches suggestion as a LIKE pattern, at
  // most limit rows, newest first. WHERE filters the union's rows before they are grouped by
  // facility_name.
  @Override
  public Cursor getSuggestionsRecentFacilities(final String suggestion, final int limit) {
    final String _sql = "SELECT _id, unique_id, name, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, pace_of_play \nFROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id ORDER BY start_time DESC) WHERE name LIKE ? OR city LIKE ? GROUP BY facility_name ORDER BY MAX(start_time) DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (suggestion == null) {
      _statement.bindNull(_argIndex);
    } else {
      // suggestion is bound twice, once for each LIKE, because each ? is a separate placeholder
      // even when the value is the same.
      _statement.bindString(_argIndex, suggestion);
    }
    _argIndex = 2;
    if (suggestion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suggestion);
    }
    _argIndex = 3;
    // A limit of 0 returns no rows, and SQLite treats a negative limit as no limit.
    _statement.bindLong(_argIndex, limit);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Matches facility_name rather than course name, unlike the recent-facilities suggestion. There
  // is no ORDER BY, so which groups fill the limit is not fixed.
  @Override
  public Cursor getSuggestionsFacilities(final String suggestion, final int limit) {
    final String _sql = "SELECT * FROM course WHERE facility_name LIKE ? OR city LIKE ? GROUP BY facility_name, city LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (suggestion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suggestion);
    }
    _argIndex = 2;
    if (suggestion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suggestion);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Region names matching the pattern, one row per name because of GROUP BY, at most limit rows.
  @Override
  public Cursor getSuggestionsCountries(final String suggestion, final int limit) {
    final String _sql = "SELECT * FROM region WHERE name LIKE ? GROUP BY name LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (suggestion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suggestion);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, limit);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Region names under a parent whose code matches parentCode. A null parentCode matches nothing,
  // so every parent must be given explicitly.
  @Override
  public Cursor getSuggestionsStateProvince(final String suggestion, final String parentCode, final int limit) {
    final String _sql = "SELECT * FROM region WHERE name LIKE ? AND parent_code LIKE ? GROUP BY name LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (suggestion == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, suggestion);
    }
    _argIndex = 2;
    if (parentCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, parentCode);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Courses at one facility and place with a given hole count. hole_count LIKE with a bound int
  // compares as text, so 9 matches a stored 9 only.
  @Override
  public LiveData<List<CoursesEntity>> getBackCourses(final String facilityName, final String city, final String state, final String country, final int holeCount) {
    final String _sql = "SELECT * FROM course WHERE facility_name LIKE ? AND city LIKE ? AND state LIKE ? AND country LIKE ? AND hole_count LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 3;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 4;
    if (country == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, country);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, holeCount);
    // Re-reads when course changes. All five arguments, including holeCount, are fixed when this
    // LiveData is created.
    return __db.getInvalidationTracker().createLiveData(new String[]{"course"}, false, new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
          final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
          final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
          final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursesEntity _item;
            _item = new CoursesEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfCity != -1) {
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _item.city = null;
              } else {
                _item.city = _cursor.getString(_cursorIndexOfCity);
              }
            }
            if (_cursorIndexOfState != -1) {
              if (_cursor.isNull(_cursorIndexOfState)) {
                _item.state = null;
              } else {
                _item.state = _cursor.getString(_cursorIndexOfState);
              }
            }
            if (_cursorIndexOfCountry != -1) {
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _item.country = null;
              } else {
                _item.country = _cursor.getString(_cursorIndexOfCountry);
              }
            }
            if (_cursorIndexOfModifiedTime != -1) {
              if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                _item.modifiedTime = null;
              } else {
                _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfLatitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _item.latitude = null;
              } else {
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
            }
            if (_cursorIndexOfLongitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _item.longitude = null;
              } else {
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
            }
            if (_cursorIndexOfHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfHoleCount)) {
                _item.holeCount = null;
              } else {
                _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
              }
            }
            if (_cursorIndexOfPaceOfPlay != -1) {
              if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
                _item.paceOfPlay = null;
              } else {
                _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
              }
            }
            if (_cursorIndexOfRating != -1) {
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _item.rating = null;
              } else {
                _item.rating = _cursor.getInt(_cursorIndexOfRating);
              }
            }
            if (_cursorIndexOfRatingCount != -1) {
              if (_cursor.isNull(_cursorIndexOfRatingCount)) {
                _item.ratingCount = null;
              } else {
                _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
              }
            }
            if (_cursorIndexOfHardestHole != -1) {
              if (_cursor.isNull(_cursorIndexOfHardestHole)) {
                _item.hardestHole = null;
              } else {
                _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
              }
            }
            if (_cursorIndexOfHasPolygonData != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
              }
              _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfBinaryObject != -1) {
              if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
                _item.binaryObject = null;
              } else {
                _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
              }
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Every course at a facility matched by name, city, state and country, with no hole-count
  // filter. It is otherwise the same as getBackCourses.
  @Override
  public LiveData<List<CoursesEntity>> getFrontCourses(final String facilityName, final String city, final String state, final String country) {
    final String _sql = "SELECT * FROM course WHERE facility_name LIKE ? AND city LIKE ? AND state LIKE ? AND country LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 3;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 4;
    if (country == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, country);
    }
    // The Callable reuses this one bound statement on every run, and finalize below frees it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"course"}, false, new Callable<List<CoursesEntity>>() {
      @Override
      public List<CoursesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
          final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
          final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
          final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
          final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
          final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CoursesEntity _item;
            _item = new CoursesEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfName != -1) {
              if (_cursor.isNull(_cursorIndexOfName)) {
                _item.name = null;
              } else {
                _item.name = _cursor.getString(_cursorIndexOfName);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfCity != -1) {
              if (_cursor.isNull(_cursorIndexOfCity)) {
                _item.city = null;
              } else {
                _item.city = _cursor.getString(_cursorIndexOfCity);
              }
            }
            if (_cursorIndexOfState != -1) {
              if (_cursor.isNull(_cursorIndexOfState)) {
                _item.state = null;
              } else {
                _item.state = _cursor.getString(_cursorIndexOfState);
              }
            }
            if (_cursorIndexOfCountry != -1) {
              if (_cursor.isNull(_cursorIndexOfCountry)) {
                _item.country = null;
              } else {
                _item.country = _cursor.getString(_cursorIndexOfCountry);
              }
            }
            if (_cursorIndexOfModifiedTime != -1) {
              if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
                _item.modifiedTime = null;
              } else {
                _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfLatitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLatitude)) {
                _item.latitude = null;
              } else {
                _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
              }
            }
            if (_cursorIndexOfLongitude != -1) {
              if (_cursor.isNull(_cursorIndexOfLongitude)) {
                _item.longitude = null;
              } else {
                _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
              }
            }
            if (_cursorIndexOfHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfHoleCount)) {
                _item.holeCount = null;
              } else {
                _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
              }
            }
            if (_cursorIndexOfPaceOfPlay != -1) {
              if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
                _item.paceOfPlay = null;
              } else {
                _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
              }
            }
            if (_cursorIndexOfRating != -1) {
              if (_cursor.isNull(_cursorIndexOfRating)) {
                _item.rating = null;
              } else {
                _item.rating = _cursor.getInt(_cursorIndexOfRating);
              }
            }
            if (_cursorIndexOfRatingCount != -1) {
              if (_cursor.isNull(_cursorIndexOfRatingCount)) {
                _item.ratingCount = null;
              } else {
                _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
              }
            }
            if (_cursorIndexOfHardestHole != -1) {
              if (_cursor.isNull(_cursorIndexOfHardestHole)) {
                _item.hardestHole = null;
              } else {
                _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
              }
            }
            if (_cursorIndexOfHasPolygonData != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
              }
              _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfBinaryObject != -1) {
              if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
                _item.binaryObject = null;
              } else {
                _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
              }
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The blocking form of getBackCourses: one read that returns a finished list, with no LiveData.
  @Override
  public List<CoursesEntity> getBackCoursesEntities(final String facilityName, final String city, final String state, final String country, final int holeCount) {
    final String _sql = "SELECT * FROM course WHERE facility_name LIKE ? AND city LIKE ? AND state LIKE ? AND country LIKE ? AND hole_count LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 3;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 4;
    if (country == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, country);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, holeCount);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The blocking form of getFrontCourses, with the same four LIKE patterns and an immediate list.
  @Override
  public List<CoursesEntity> getFrontCoursesEntities(final String facilityName, final String city, final String state, final String country) {
    final String _sql = "SELECT * FROM course WHERE facility_name LIKE ? AND city LIKE ? AND state LIKE ? AND country LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (city == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, city);
    }
    _argIndex = 3;
    if (state == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, state);
    }
    _argIndex = 4;
    if (country == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, country);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndex(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndex(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final int _cursorIndexOfHoleCount = CursorUtil.getColumnIndex(_cursor, "hole_count");
      final int _cursorIndexOfPaceOfPlay = CursorUtil.getColumnIndex(_cursor, "pace_of_play");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfRatingCount = CursorUtil.getColumnIndex(_cursor, "rating_count");
      final int _cursorIndexOfHardestHole = CursorUtil.getColumnIndex(_cursor, "hardest_hole");
      final int _cursorIndexOfHasPolygonData = CursorUtil.getColumnIndex(_cursor, "has_polygon_data");
      final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
      final List<CoursesEntity> _result = new ArrayList<CoursesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CoursesEntity _item;
        _item = new CoursesEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _item.uniqueId = null;
          } else {
            _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfName != -1) {
          if (_cursor.isNull(_cursorIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _cursor.getString(_cursorIndexOfName);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfCity != -1) {
          if (_cursor.isNull(_cursorIndexOfCity)) {
            _item.city = null;
          } else {
            _item.city = _cursor.getString(_cursorIndexOfCity);
          }
        }
        if (_cursorIndexOfState != -1) {
          if (_cursor.isNull(_cursorIndexOfState)) {
            _item.state = null;
          } else {
            _item.state = _cursor.getString(_cursorIndexOfState);
          }
        }
        if (_cursorIndexOfCountry != -1) {
          if (_cursor.isNull(_cursorIndexOfCountry)) {
            _item.country = null;
          } else {
            _item.country = _cursor.getString(_cursorIndexOfCountry);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _item.modifiedTime = null;
          } else {
            _item.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfCourseImageUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
            _item.courseImageUrl = null;
          } else {
            _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
          }
        }
        if (_cursorIndexOfLatitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLatitude)) {
            _item.latitude = null;
          } else {
            _item.latitude = _cursor.getDouble(_cursorIndexOfLatitude);
          }
        }
        if (_cursorIndexOfLongitude != -1) {
          if (_cursor.isNull(_cursorIndexOfLongitude)) {
            _item.longitude = null;
          } else {
            _item.longitude = _cursor.getDouble(_cursorIndexOfLongitude);
          }
        }
        if (_cursorIndexOfHoleCount != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleCount)) {
            _item.holeCount = null;
          } else {
            _item.holeCount = _cursor.getInt(_cursorIndexOfHoleCount);
          }
        }
        if (_cursorIndexOfPaceOfPlay != -1) {
          if (_cursor.isNull(_cursorIndexOfPaceOfPlay)) {
            _item.paceOfPlay = null;
          } else {
            _item.paceOfPlay = _cursor.getLong(_cursorIndexOfPaceOfPlay);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _item.rating = null;
          } else {
            _item.rating = _cursor.getInt(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfRatingCount != -1) {
          if (_cursor.isNull(_cursorIndexOfRatingCount)) {
            _item.ratingCount = null;
          } else {
            _item.ratingCount = _cursor.getInt(_cursorIndexOfRatingCount);
          }
        }
        if (_cursorIndexOfHardestHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHardestHole)) {
            _item.hardestHole = null;
          } else {
            _item.hardestHole = _cursor.getInt(_cursorIndexOfHardestHole);
          }
        }
        if (_cursorIndexOfHasPolygonData != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasPolygonData)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasPolygonData);
          }
          _item.hasPolygonData = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfBinaryObject != -1) {
          if (_cursor.isNull(_cursorIndexOfBinaryObject)) {
            _item.binaryObject = null;
          } else {
            _item.binaryObject = _cursor.getBlob(_cursorIndexOfBinaryObject);
          }
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Joins each note to its round group and returns one row: a note from the latest round whose
  // front course equals courseId exactly (=, not LIKE). Empty when no such round has notes.
  @Override
  public Cursor getRoundPlayingNotesByFrontCourseId(final String courseId) {
    // The columns are round_playing_notes.* followed by front_course_id and start_time. With
    // several notes in that round, which one LIMIT 1 keeps is not fixed.
    final String _sql = "SELECT round_playing_notes.*, rounds_group.front_course_id, rounds_group.start_time  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE rounds_group.front_course_id =? ORDER BY rounds_group.start_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // The back-course form of the query above. It tests back_course_id and returns that column after
  // the note's columns.
  @Override
  public Cursor getRoundPlayingNotesByBackCourseId(final String courseId) {
    final String _sql = "SELECT round_playing_notes.*, rounds_group.back_course_id, rounds_group.start_time  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE rounds_group.back_course_id =? ORDER BY rounds_group.start_time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Notes of one round group on one front course. GROUP BY note gives one row per distinct note
  // text, newest date first.
  @Override
  public Cursor getRoundPlayingNotesByCourseIdAndRoundGroupId(final String courseId, final String roundGroupId) {
    final String _sql = "SELECT round_playing_notes.*, rounds_group.front_course_id  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE (rounds_group.front_course_id =? AND round_playing_notes.round_group_id =?) GROUP BY round_playing_notes.note ORDER BY round_playing_notes.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // The back-course form: one row per distinct note text in the given round group, newest date
  // first.
  @Override
  public Cursor getRoundPlayingNotesByBackCourseIdAndRoundGroupId(final String courseId, final String roundGroupId) {
    final String _sql = "SELECT round_playing_notes.*, rounds_group.back_course_id  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE (rounds_group.back_course_id =? AND round_playing_notes.round_group_id =?) GROUP BY round_playing_notes.note ORDER BY round_playing_notes.date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // An aggregate without GROUP BY always yields exactly one row. alt_modified is NULL when no
  // course matches the country pattern.
  @Override
  public Cursor getMaxCourse(final String countryArg) {
    final String _sql = "SELECT max(modified_time) AS alt_modified FROM course WHERE country LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (countryArg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryArg);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Runs a caller-built query as given. The SQL, its bindings and the tables it reads are entirely
  // the caller's.
  @Override
  public Cursor getRawQuery(final SupportSQLiteQuery sql) {
    final Cursor _tmpResult = __db.query(sql);
    return _tmpResult;
  }

  @Override
  public int getRawUpdateQuery(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    // Compiles the caller's SQL into a fresh statement on each call instead of using a shared one.
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql.getSql());
    // The query binds its own arguments into the compiled statement before the transaction starts.
    sql.bindTo(_stmt);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the rows changed by an UPDATE or DELETE. The count is returned
      // after commit.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The same steps as getRawUpdateQuery: compile, bind, execute in a transaction and return the
  // row count. Only the name differs.
  @Override
  public int getRawDeleteQuery(final SupportSQLiteQuery sql) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(sql.getSql());
    sql.bindTo(_stmt);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed. Every column here maps to a primitive, boxed, String or byte[]
  // field that is read and bound directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
