/*
 * Declares the Room queries for the course, pin_location, elevations, region and
 * round_playing_notes tables, plus joins with rounds_group for recently played courses. Most
 * filters use LIKE, so matching ignores ASCII case and a % or _ in an argument acts as a wildcard.
 * The delete and update statements written with = need an exact, case-sensitive match. Methods
 * that return Cursor hand the open cursor to the caller, who must close it. LiveData results
 * re-query when the tables they read change. insertOrUpdateCourse and upsertCourse pair
 * insertCourse, which ignores conflicts, with updateCourse to get upsert behaviour.
 */
package com.dalnotia.golfshot2.aa.db.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.RawQuery;
import androidx.room.Transaction;
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.db.entity.ElevationEntity;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;

import java.util.List;

@Dao
public interface CoursesDao {

    /**
     * Get all courses.
     *
     * @return All the courses in the table.
     */
    @Query("SELECT * FROM course")
    LiveData<List<CoursesEntity>> getAll();

    /**
     * Get all courses by unique_id
     *
     * @param uniqueId The course_id to search for.
     * @return The matching courses.
     */
    @Query("SELECT * FROM course WHERE unique_id LIKE :uniqueId")
    List<CoursesEntity> getCourseByUniqueId(String uniqueId);

    /**
     * GROUP BY facility_name, city returns one row per facility and city pair. SQLite takes the
     * other columns of that row from one arbitrary member of the group.
     */
    @Query("SELECT DISTINCT * FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city GROUP BY facility_name, city")
    LiveData<List<CoursesEntity>> getCourseInformation(String facilityName, String city);

    /**
     * course_id is matched with LIKE, so "abc" also matches "ABC", and passing "%" returns every
     * pin location.
     */
    @Query("SELECT * FROM pin_location WHERE course_id LIKE :course_id")
    List<PinLocationEntity> getCoursePinLocationsEntity(String course_id);

    /**
     * Get the courses by unique id.
     *
     * @param courseId The course_id to search for.
     * @return The matching courses.
     */
    @Query("SELECT * FROM course WHERE unique_id LIKE :courseId ")
    List<CoursesEntity> getCourseEntityByUniqueId(String courseId);

    /**
     * Both filters must match. With LIKE, a uniqueId of "%" returns every course of the facility.
     */
    @Query("SELECT * FROM course WHERE facility_name LIKE :facilityName AND unique_id LIKE :uniqueId")
    LiveData<List<CoursesEntity>> getAllFacilityCourses(String facilityName, String uniqueId);

    /**
     * The cursor holds only the binary_object column, one row per matching course.
     */
    @Query("SELECT binary_object FROM course WHERE unique_id LIKE :uniqueId")
    Cursor getCourseBinary(String uniqueId);

    @Query("SELECT hole_count FROM course WHERE unique_id LIKE :uniqueId")
    Cursor getCourseHoleCount(String uniqueId);

    /**
     * The column list leaves out name and binary_object, so those fields are not filled in the
     * returned entities. Grouping keeps one row per facility and city.
     */
    @Query("SELECT DISTINCT _id, unique_id, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, course_image_url, pace_of_play, has_polygon_data FROM course GROUP BY facility_name, city")
    List<CoursesEntity> getAllDistinctFacilities();

    /**
     * Only facility_name, latitude and longitude come back, one row per facility and city that
     * matches all three patterns.
     */
    @Query("SELECT DISTINCT facility_name, latitude, longitude FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city AND state LIKE :state GROUP BY facility_name, city")
    Cursor getAllDistinctFacilitiesByFacilityNameCityState(String facilityName, String city, String state);

    @Query("SELECT * FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city")
    List<CoursesEntity> getAllFacilityCoursesByNameAndCity(String facilityName, String city);

    /**
     * Room maps the first result row to the entity and returns null when nothing matches. name and
     * binary_object are not selected.
     */
    @Query("SELECT DISTINCT _id, unique_id, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, course_image_url, pace_of_play, has_polygon_data FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city")
    CoursesEntity getCourseEntityByFacilityNameAndCity(String facilityName, String city);

    @Query("SELECT * FROM course")
    List<CoursesEntity> getAllCourses();

    /**
     * Removes every course row. Pin locations and elevations are cleared only by their own delete
     * methods.
     */
    @Query("DELETE FROM course")
    void deleteAllCourses();

    /**
     * Returns the number of elevation rows deleted, which is 0 on an empty table.
     */
    @Query("DELETE FROM elevations")
    int deleteAllElevations();

    /**
     * LIMIT 1 returns the course_id of one elevation row, or null when the table is empty.
     */
    @Query("SELECT course_id FROM elevations LIMIT 1")
    String getElevationCourseId();

    /**
     * Returns the number of pin rows removed.
     */
    @Query("DELETE FROM pin_location")
    int deleteAllPinLocations();

    /**
     * hole_number is compared with LIKE against the int's text form, so 1 matches hole 1 but not
     * hole 10, because the pattern has no wildcard.
     */
    @Query("SELECT * FROM pin_location WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    Cursor getPinLocationByCourseIdAndHoleNumber(String courseId, int holeNumber);

    /**
     * Room returns the first matching row, or null when there is none.
     */
    @Query("SELECT * FROM pin_location WHERE course_id LIKE :course_id AND hole_number LIKE :holeNumber")
    PinLocationEntity getPinLocationEntity(String course_id, int holeNumber);

    @Query("SELECT * FROM pin_location WHERE round_id LIKE :roundId AND hole_number LIKE :holeNumber")
    Cursor getPinLocationByRoundIdAndHoleNumber(String roundId, int holeNumber);

    @Query("SELECT * FROM pin_location WHERE round_id LIKE :roundId AND sync_status LIKE :status")
    Cursor getPinLocationByRoundIdAndSyncStatus(String roundId, String status);

    @Query("SELECT * FROM pin_location WHERE course_id LIKE :courseId AND sync_status LIKE :status")
    Cursor getPinLocationBySyncStatus(String courseId, String status);

    /**
     * Compares with =, so only a status of exactly 'local' matches. Unlike the LIKE filters, this
     * is case-sensitive.
     */
    @Query("SELECT * FROM pin_location WHERE sync_status='local'")
    Cursor getSyncLocallyPinLocation();

    /**
     * Rows whose status is null or 'server' are removed. Rows marked 'local' or with any other
     * status stay.
     */
    @Query("DELETE FROM pin_location WHERE sync_status IS NULL OR sync_status='server'")
    void deletePinLocationsSyncWithServer();

    /**
     * Removes every pin tied to a round and keeps the course-level pins, whose round_id is null.
     */
    @Query("DELETE FROM pin_location WHERE round_id IS NOT NULL")
    void deletePinLocationsWithRoundId();

    /**
     * Exact match on _id against the string argument.
     */
    @Query("DELETE FROM pin_location WHERE _id =:id")
    void deletePinLocationById(String id);

    /**
     * These deletes use =, so courseId must match exactly, including case.
     */
    @Query("DELETE FROM elevations WHERE course_id =:courseId AND hole_number =:holeNumber")
    void deleteElevationsByCourseIdAndHoleNumber(String courseId, int holeNumber);

    @Query("DELETE FROM elevations WHERE course_id =:courseId")
    void deleteElevationsByCourseId(String courseId);

    @Query("DELETE FROM pin_location WHERE course_id =:course_id AND hole_number =:hole_number")
    void deletePinLocationByCourseIdAndHoleNumber(String course_id, int hole_number);

    @Query("DELETE FROM pin_location WHERE course_id =:course_id")
    void deletePinLocationByCourseId(String course_id);

    /**
     * Room binds the arguments by name, so their order here need not follow the SQL. The method
     * returns the number of rows changed, which is 0 when no pin exists for that course and hole,
     * because this statement never inserts.
     */
    @Query("UPDATE pin_location SET latitude =:latitude, longitude =:longitude, flag_color =:flagColor, pin_location_uid =:pinLocationUID, set_ts_utc =:setGmtTime, sync_status =:syncStatus WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    int updatePinLocationByCourseId(double latitude, double longitude, String flagColor, String pinLocationUID, String setGmtTime, String syncStatus, int holeNumber, String courseId);

    /**
     * Changes only sync_status and returns the count of rows changed.
     */
    @Query("UPDATE pin_location SET sync_status =:syncStatus WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    int updatePinLocationSyncStatus(String courseId, int holeNumber, String syncStatus);

    @Query("UPDATE pin_location SET sync_status =:syncStatus WHERE round_id LIKE :roundId AND hole_number LIKE :holeNumber")
    int updateRoundPinLocationSyncStatus(String roundId, int holeNumber, String syncStatus);

    /**
     * Same as updatePinLocationByCourseId, keyed by round_id instead of course_id. It returns 0
     * when no round pin exists.
     */
    @Query("UPDATE pin_location SET latitude =:latitude, longitude =:longitude, flag_color =:flagColor, pin_location_uid =:pinLocationUID, set_ts_utc =:setGmtTime, sync_status =:syncStatus WHERE round_id LIKE :roundId AND hole_number LIKE :holeNumber")
    int updatePinLocationByRoundId(double latitude, double longitude, String flagColor, String pinLocationUID, String setGmtTime, String syncStatus, int holeNumber, String roundId);

    @Query("SELECT * FROM elevations WHERE course_id LIKE :courseId")
    List<ElevationEntity> getElevationEntitiesByCourseId(String courseId);

    @Query("SELECT * FROM elevations WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    Cursor getElevationCursorByCourseIdAndHoleNumber(String courseId, int holeNumber);

    /**
     * LIMIT 1 picks a single row when a hole has several elevation rows, and the result is null
     * when it has none.
     */
    @Query("SELECT * FROM elevations WHERE course_id LIKE :courseId  AND hole_number LIKE :holeNumber LIMIT 1")
    ElevationEntity getElevationEntityByCourseIdAndHoleNumber(String courseId, int holeNumber);

    @Query("SELECT * FROM elevations WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    List<ElevationEntity> getElevationEntitiesByCourseIdAndHoleNumber(String courseId, int holeNumber);

    /**
     * REPLACE deletes any row that conflicts on a key and inserts the new one. The method returns
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertElevation(ElevationEntity elevation);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertElevationsList(List<ElevationEntity> elevations);

    @Update
    void updateCourse(CoursesEntity course);

    @Query("SELECT * FROM course WHERE unique_id LIKE :uniqueId")
    CoursesEntity getCourseEntityByCourseId(String uniqueId);

    /**
     * Returns a cursor with only the listed columns, so readers must look them up by these names.
     */
    @Query("SELECT _id, facility_name, city, state, country, name, hole_count, course_image_url FROM course WHERE unique_id LIKE :uniqueId")
    Cursor getCourseByCourseId(String uniqueId);

    @Query("SELECT _id, unique_id, facility_name, name, hole_count FROM course WHERE unique_id LIKE :uniqueId")
    Cursor getFrontCourse(String uniqueId);

    @Query("SELECT * FROM course WHERE unique_id LIKE :uniqueId")
    CoursesEntity getCourseById(String uniqueId);

    /**
     * REPLACE overwrites courses whose keys already exist, as whole rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCourses(List<CoursesEntity> entities);

    /**
     * unique_id is compared with =, not LIKE. _id and has_polygon_data are not changed. Returns
     * the number of rows updated.
     */
    @Query("UPDATE course SET name =:name, facility_name =:facilityName, city =:city, state =:state, country =:country, hole_count =:holeCount, latitude =:latitude, longitude =:longitude, modified_time =:modified, binary_object =:binaryObject, course_image_url =:courseImageUrl, rating_count =:ratingCount, rating =:rating, hardest_hole =:hardestHole, pace_of_play =:paceOfPlay WHERE unique_id =:uniqueId")
    int updateCourseByUniqueId(String name, String facilityName, String city, String state, String country, String uniqueId, int holeCount, double latitude, double longitude, long modified, byte[] binaryObject, String courseImageUrl, int ratingCount, int rating, int hardestHole, long paceOfPlay);

    /**
     * IGNORE makes the insert return -1 when the row conflicts with an existing key, and the two
     * upsert methods below rely on that value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    long insertCourse(CoursesEntity entity);

    /**
     * Insert the course, or update it when it already exists.
     */
    @Transaction
    default void insertOrUpdateCourse(CoursesEntity entity) {
        // Example: when the course's key already exists, insertCourse returns -1 and updateCourse
        // overwrites the row by primary key. @Transaction runs both statements as one unit.
        if (insertCourse(entity) == -1L) {
            updateCourse(entity);
        }
    }

    /**
     * REPLACE means a pin with an existing key is deleted and inserted again. The method returns
     * the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertPinLocation(PinLocationEntity entity);

    /**
     * Deletes by the entity's primary key only.
     */
    @Delete
    void deleteCourse(CoursesEntity entities);

    /**
     * With LIKE, a pattern such as "%" deletes every course.
     */
    @Query("DELETE FROM course WHERE unique_id LIKE :uniqueId")
    void deleteCourseByUniqueId(String uniqueId);

    /**
     * Insert the course, or update it when it already exists.
     */
    default void upsertCourse(CoursesEntity entity) {
        // Same logic as insertOrUpdateCourse without @Transaction, so the insert and the update
        // run as separate statements.
        if (insertCourse(entity) == -1L) {
            updateCourse(entity);
        }
    }

    /**
     * Get recently played courses, one per facility.
     */
    @Query("SELECT _id, unique_id, name, facility_name, city, state, country FROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id) GROUP BY facility_name ORDER BY MAX(start_time) DESC")
    Cursor getRecentCourses();

    /**
     * Get recently played courses, one per facility.
     */
    @Query("SELECT _id, unique_id, name, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, pace_of_play, has_polygon_data FROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id) GROUP BY facility_name ORDER BY MAX(start_time) DESC")
    LiveData<List<CoursesEntity>> getRecentCoursesLiveData();

    /**
     * Get recently played courses, one per facility.
     */
    @Query("SELECT _id, unique_id, name, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, pace_of_play, has_polygon_data FROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id ORDER BY start_time DESC) GROUP BY facility_name ORDER BY MAX(start_time) DESC")
    List<CoursesEntity> getRecentCoursesList();

    /**
     * Get recently played facilities that match suggestion.
     */
    @Query("SELECT _id, unique_id, name, facility_name, city, state, country, latitude, longitude, hole_count, modified_time, rating_count, rating, hardest_hole, pace_of_play \n" +
            "FROM (SELECT course.*, start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id ORDER BY start_time DESC) " +
            "WHERE name LIKE :suggestion OR city LIKE :suggestion GROUP BY facility_name ORDER BY MAX(start_time) DESC LIMIT :limit")
    Cursor getSuggestionsRecentFacilities(String suggestion, int limit);

    /**
     * Get all distinct facilities that match suggestion.
     */
    @Query("SELECT * FROM course WHERE facility_name LIKE :suggestion OR city LIKE :suggestion GROUP BY facility_name, city LIMIT :limit")
    Cursor getSuggestionsFacilities(String suggestion, int limit);

    /**
     * Get all distinct countries that match suggestion.
     */
    @Query("SELECT * FROM region WHERE name LIKE :suggestion GROUP BY name LIMIT :limit")
    Cursor getSuggestionsCountries(String suggestion, int limit);

    /**
     * Get all distinct state/provinces that match suggestion with a given country.
     */
    @Query("SELECT * FROM region WHERE name LIKE :suggestion AND parent_code LIKE :parentCode GROUP BY name LIMIT :limit")
    Cursor getSuggestionsStateProvince(String suggestion, String parentCode, int limit);

    /**
     * Get the front or back course entities.
     */
    @Query("SELECT * FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city AND state LIKE :state AND country LIKE :country AND hole_count LIKE :holeCount")
    LiveData<List<CoursesEntity>> getBackCourses(String facilityName, String city, String state, String country, int holeCount);

    /**
     * Get the front or back course entities.
     */
    @Query("SELECT * FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city AND state LIKE :state AND country LIKE :country")
    LiveData<List<CoursesEntity>> getFrontCourses(String facilityName, String city, String state, String country);

    /**
     * Get the list of back course entities.
     */
    @Query("SELECT * FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city AND state LIKE :state AND country LIKE :country AND hole_count LIKE :holeCount")
    List<CoursesEntity> getBackCoursesEntities(String facilityName, String city, String state, String country, int holeCount);

    /**
     * Get the list of front course entities.
     */
    @Query("SELECT * FROM course WHERE facility_name LIKE :facilityName AND city LIKE :city AND state LIKE :state AND country LIKE :country")
    List<CoursesEntity> getFrontCoursesEntities(String facilityName, String city, String state, String country);

    /**
     * Joins notes to their round group and orders by the group's start_time. LIMIT 1 keeps a
     * single note row from the most recently started round on that front course.
     */
    @Query("SELECT round_playing_notes.*, rounds_group.front_course_id, rounds_group.start_time  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE rounds_group.front_course_id =:courseId ORDER BY rounds_group.start_time DESC LIMIT 1")
    Cursor getRoundPlayingNotesByFrontCourseId(String courseId);

    /**
     * Back-course version of the query above. It also returns a single row.
     */
    @Query("SELECT round_playing_notes.*, rounds_group.back_course_id, rounds_group.start_time  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE rounds_group.back_course_id =:courseId ORDER BY rounds_group.start_time DESC LIMIT 1")
    Cursor getRoundPlayingNotesByBackCourseId(String courseId);

    /**
     * GROUP BY note collapses repeated note texts to one row each, and the rows are then ordered
     * by date, newest first.
     */
    @Query("SELECT round_playing_notes.*, rounds_group.front_course_id  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE (rounds_group.front_course_id =:courseId AND round_playing_notes.round_group_id =:roundGroupId) GROUP BY round_playing_notes.note ORDER BY round_playing_notes.date DESC")
    Cursor getRoundPlayingNotesByCourseIdAndRoundGroupId(String courseId, String roundGroupId);

    @Query("SELECT round_playing_notes.*, rounds_group.back_course_id  FROM round_playing_notes INNER JOIN rounds_group ON round_playing_notes.round_group_id = rounds_group.unique_id WHERE (rounds_group.back_course_id =:courseId AND round_playing_notes.round_group_id =:roundGroupId) GROUP BY round_playing_notes.note ORDER BY round_playing_notes.date DESC")
    Cursor getRoundPlayingNotesByBackCourseIdAndRoundGroupId(String courseId, String roundGroupId);

    /**
     * An aggregate without GROUP BY always returns one row, so the cursor has a single
     * alt_modified value. That value is NULL when no course matches the country pattern.
     */
    @Query("SELECT max(modified_time) AS alt_modified FROM course WHERE country LIKE :countryArg")
    Cursor getMaxCourse(String countryArg);

    /**
     * Runs a statement built by the caller. Room cannot see which tables it reads, and the caller
     * must close the returned cursor.
     */
    @RawQuery
    Cursor getRawQuery(SupportSQLiteQuery sql);

    /**
     * Run a raw update and return the number of rows affected.
     */
    @RawQuery
    int getRawUpdateQuery(SupportSQLiteQuery sql);

    /**
     * Delete the row(s) affected and return the number of rowsAffected.
     *
     * @param sql The SQL statement that uses queries. ({@link SupportSQLiteQuery})
     * @return The amount of rows that were deleted.
     */
    @RawQuery
    int getRawDeleteQuery(SupportSQLiteQuery sql);

}
