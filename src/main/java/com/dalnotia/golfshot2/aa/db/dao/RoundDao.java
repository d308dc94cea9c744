/*
 * Declares the Room data-access interface for the app's local golf database, covering rounds,
 * round groups, round holes, shots, golfers, club sets, course holes and thumbnails, handicap
 * tables, settings and upload queues. Room generates the implementation, and every abstract method
 * is a single generated statement or query. The three default methods hand off to
 * RoundDaoDefaults, which calls back into this interface's own lookup, insert and update methods.
 * Cursor results must be closed by whoever receives them, while LiveData results are re-queried by
 * Room when a table they read changes. Many filters use LIKE, which in SQLite ignores ASCII case
 * and treats % and _ in an argument as wildcards.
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
import androidx.room.Update;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.dalnotia.golfshot2.aa.db.entity.AccountSettingUploadEntity;
import com.dalnotia.golfshot2.aa.db.entity.AppSettingEntity;
import com.dalnotia.golfshot2.aa.db.entity.AppSettingUploadEntity;
import com.dalnotia.golfshot2.aa.db.entity.AutoHandicapsEntity;
import com.dalnotia.golfshot2.aa.db.entity.BrandCategoryEntity;
import com.dalnotia.golfshot2.aa.db.entity.BrandEquipmentEntity;
import com.dalnotia.golfshot2.aa.db.entity.BrandSearchEntity;
import com.dalnotia.golfshot2.aa.db.entity.CaddieResultEntity;
import com.dalnotia.golfshot2.aa.db.entity.CloudEntity;
import com.dalnotia.golfshot2.aa.db.entity.ClubsetEntity;
import com.dalnotia.golfshot2.aa.db.entity.CourseHoleStatisticsEntity;
import com.dalnotia.golfshot2.aa.db.entity.CoursePlayingNotesEntity;
import com.dalnotia.golfshot2.aa.db.entity.GeneralQueryResult;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsFacilitiesEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsLookupEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsRegionsEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsScoresEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity;
import com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity;
import com.dalnotia.golfshot2.aa.db.entity.HoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.HoleStatisticsEntity;
import com.dalnotia.golfshot2.aa.db.entity.LayupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RegionEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupUploadEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundResourceEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundStatisticsEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity;
import com.dalnotia.golfshot2.aa.db.entity.SubscriptionEntity;
import com.dalnotia.golfshot2.aa.db.entity.ThumbnailEntity;
import com.dalnotia.golfshot2.aa.db.entity.TrackedRegionEntity;

import java.util.List;

@Dao
@SuppressWarnings("unused")
public interface RoundDao {

	/**
	 * Clears the whole account-setting upload queue at once; single queued rows are removed by row
	 * id through deleteAccountSettingUploadEntityById.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM account_setting_upload")
	void deleteAllAccountSettingUploadEntity();

	/**
	 * Empties caddie_result with no filter, whereas deleteCaddieResult removes one row matched by
	 * its primary key.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM caddie_result")
	void deleteAllCaddieResult();


	// RoundGroupUploadEntity
	@SuppressWarnings("all") @Query("DELETE FROM round_group_upload")
	void deleteAllFromRoundGroupUpload();

	//AppSettingEntity
	@SuppressWarnings("all") @Query("DELETE FROM app_setting WHERE key_str LIKE :key")
	void deleteKeyFromAppSetting(String key);
	/**
	 * Removes every app setting, unlike deleteKeyFromAppSetting just above, which only drops keys
	 * matching its LIKE pattern.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM app_setting")
	void deleteAllFromAppSetting();

	//RoundHolesEntity
	@SuppressWarnings("all") @Query("DELETE FROM round_holes")
	void deleteAllFromRoundHoles();

	/**
	 * Uses an exact match on round_id, so a % or _ in the id has no wildcard effect here; every
	 * hole row of that round is deleted.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM round_holes WHERE round_id =:roundId")
	void deleteRoundHolesByRoundId(String roundId);



	//ShotEntity
	@SuppressWarnings("all") @Query("DELETE FROM shots WHERE round_id =:roundId AND hole_number =:holeNumber")
	void deleteShotsByRoundIdAndHoleNumber(String roundId, String holeNumber);

	/**
	 * Keeps the shots of the given lie type and deletes the rest of the hole. A row whose lie_type
	 * is NULL is kept too, because NULL != x is never true in SQL. Together with
	 * deletePuttsByRoundIdAndHoleNumberAndLieType, which deletes exactly the rows of that type, it
	 * splits a hole's non-null shots into two disjoint sets.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM shots WHERE round_id =:roundId AND hole_number =:holeNumber AND  lie_type !=:lieType")
	void deleteShotsByRoundIdAndHoleNumberAndNotLieType(String roundId, String holeNumber, String lieType);

	/**
	 * Deletes only the shots whose lie_type equals the argument and leaves the hole's other shots.
	 * A NULL lie_type never matches.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM shots WHERE round_id =:roundId AND hole_number =:holeNumber  AND lie_type =:lieType")
	void deletePuttsByRoundIdAndHoleNumberAndLieType(String roundId, String holeNumber, String lieType);

	/**
	 * Clears the shots of one round across all its holes. Strokes-gained rows for the same round
	 * are not touched here; deleteStrokesGainedByRoundId removes them.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM shots WHERE round_id =:roundId")
	void deleteShotsByRoundId(String roundId);

	/**
	 * Keyed on round_uid, the column getStrokesGainedStatisticsLive joins to rounds.unique_id.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM strokes_gained_calculations WHERE round_uid =:roundId")
	void deleteStrokesGainedByRoundId(String roundId);

	@SuppressWarnings("all") @Delete
	void deleteCaddieResult(CaddieResultEntity caddieResultEntity);

	/**
	 * Deletes by primary key, like deleteCaddieResult.
	 */
	@Delete	void deleteCourseHoleStatistics(CourseHoleStatisticsEntity courseHoleStatisticsEntity);
	
	/**
	 * Returns how many rows changed, 0 when no photo matches; insertOrUpdateRoundPhoto hands this
	 * count back on its update path. Because the match is LIKE, every row whose unique_id fits the
	 * pattern gets the same path, whatever its round group.
	 */
	@Query("UPDATE round_photos SET path =:path WHERE unique_id LIKE :uniqueId")
	int updateRoundPhotosByUniqueId(String path,String uniqueId);
	
	/**
	 * Looks for a photo with the same unique_id and round_group_id and then either rewrites its
	 * path or inserts the entity. Returns the updated row count or the new row id, and 0 when the
	 * lookup or write fails or takes longer than its one-second wait.
	 */
	default long insertOrUpdateRoundPhoto(RoundPhotosEntity entity) {
		return RoundDaoDefaults.insertOrUpdateRoundPhoto(this, entity);
	}

	/**
	 * Inserts the entity and, when the insert is ignored because of a key clash, writes it over
	 * the existing row instead.
	 */
	default void upsertAccountSettingUploadEntity(AccountSettingUploadEntity inAsue) {
		RoundDaoDefaults.upsertAccountSettingUploadEntity(this, inAsue);
	}

/**
 * With IGNORE, an update that would break a unique constraint skips the row instead of throwing;
 * the row is located by primary key.
 */
@Update(onConflict = OnConflictStrategy.IGNORE) void updateAccountSettingUploadEntity(AccountSettingUploadEntity accountSettingUploadEntity);

	/**
	 * IGNORE makes the return value -1 when the row clashes with an existing key, and
	 * upsertAccountSettingUploadEntity checks for exactly that before falling back to an update.
	 */
	@Insert(onConflict = OnConflictStrategy.IGNORE) long insertAccountSettingUploadEntity(AccountSettingUploadEntity accountSettingUploadEntity);

	/**
	 * Removes one queued account-setting upload by row id; an unknown id deletes nothing.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM account_setting_upload WHERE _id =:id")
	void deleteAccountSettingUploadEntityById(long id);

	/**
	 * REPLACE deletes any row that clashes on a primary or unique key before inserting, so the
	 * returned id is that of the freshly inserted row.
	 */
	@SuppressWarnings("all") @Insert(onConflict = OnConflictStrategy.REPLACE)  
    long insertAutoHandicap(AutoHandicapsEntity autoHandicapsEntity);  

	/**
	 * Returns the rowid of the inserted shot. On a key clash the stored row is removed first, so
	 * every column takes the passed entity's value and no old value survives.
	 */
	@SuppressWarnings("all") @Insert(onConflict = OnConflictStrategy.REPLACE)
	long insertShot(ShotEntity shotEntity);

	/**
	 * Room runs a list insert inside one transaction, so a failure part-way leaves none of the
	 * shots stored; an empty list inserts nothing.
	 */
	@SuppressWarnings("all") @Insert(onConflict = OnConflictStrategy.REPLACE)
	void insertShots(List<ShotEntity> list);

	/**
	 * Replaces a club with a clashing key rather than failing.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertClubsetEntity(ClubsetEntity clubsetEntity);
	
	/**
	 * List form of insertClubsetEntity, written in one transaction.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertClubsetEntities(List<ClubsetEntity> list);

	/**
	 * Returns the row id of the stored caddie result.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)	long insertCaddieResultEntity(CaddieResultEntity caddieResultEntity);
	
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertCourseHoleStatistic(CourseHoleStatisticsEntity courseHoleStatisticsEntity);
	
	/**
	 * List form of insertCourseHoleStatistic, written in one transaction with REPLACE on each
	 * clash.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertCourseHoleStatistics(List<CourseHoleStatisticsEntity> list);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertLayupEntity(LayupEntity layupEntity);
	
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRegion(RegionEntity regionEntity);
	
	/**
	 * Returns no ids, unlike insertRoundEntities, which takes the same kind of list and reports
	 * one row id per entity.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRounds(List<RoundEntity> list);
	
	/**
	 * Returns the row id of the inserted round.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertRound(RoundEntity roundEntity);

	/**
	 * Stores a round's hole rows in one transaction; a single row goes through insertRoundHole.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRoundHoleEntities(List<RoundHoleEntity> list);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRoundStatisticEntity(RoundStatisticsEntity roundStatisticsEntity);

	/**
	 * Queues one round-group upload and returns its row id, the _id that
	 * deleteRoundGroupUploadsById later takes.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertRoundGroupUploadEntity(RoundGroupUploadEntity roundGroupUploadEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRoundGroupUploadEntities(List<RoundGroupUploadEntity> list);

	/**
	 * Returns row ids in the same order as the input list; an empty list gives an empty array.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long[] insertRoundEntities(List<RoundEntity> list);
	
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRoundGroupEntities(List<RoundGroupEntity> list);
	
	/**
	 * List form of insertRoundStatisticEntity, written in one transaction.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRoundStatisticEntities(List<RoundStatisticsEntity> list);
	
	/**
	 * Replaces tracked regions that clash on a key; updateTrackedRegionModifiedTime later stamps
	 * all of them at once.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertTrackedRegionEntities(List<TrackedRegionEntity> list);
	
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertTrackedRegionEntity(TrackedRegionEntity trackedRegionEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertHole(HoleEntity holeEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertHoleStatistics(HoleStatisticsEntity holeStatisticsEntity);
	
	/**
	 * List form of insertHoleStatistics; updateHoleStatisticsWithId changes a single row in place
	 * instead of reinserting it.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertHoleStatisticsEntities(List<HoleStatisticsEntity> list);
	
	/**
	 * Returns one row id per thumbnail in list order.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long[] insertThumbnailEntities(List<ThumbnailEntity> list);
	
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertCloud(CloudEntity cloudEntity);

	/**
	 * insertOrUpdateThumbnail calls this when getThumbnailEntityByCourseIdAndHoleNumber finds no
	 * row; returns the new row id.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertThumbnail(ThumbnailEntity thumbnailEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertGolfer(GolferEntity golferEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertCoursePlayingNotesEntities(List<CoursePlayingNotesEntity> list);

	/**
	 * Returns the row id of the stored strokes-gained calculation.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertCalculatedStrokesGained(StrokesGainedCalculationsEntity strokesGainedCalculationsEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertSubscription(SubscriptionEntity subscriptionEntity);
	
	/**
	 * insertOrUpdateRoundPhoto calls this when its lookup cursor is empty; returns the new row id.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertRoundPhotosEntity(RoundPhotosEntity roundPhotosEntity);
	
	/**
	 * Returns the row id of the stored round group.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertRoundGroup(RoundGroupEntity roundGroupEntity);
	
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertRoundResources(List<RoundResourceEntity> list);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertBrandSearch(BrandSearchEntity brandSearchEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertBrandCategory(BrandCategoryEntity brandCategoryEntity);

	/**
	 * ABORT throws an SQLiteConstraintException when the equipment row clashes with an existing
	 * key and rolls back just this statement, whereas the other brand inserts replace the old row.
	 */
	@Insert (onConflict = OnConflictStrategy.ABORT)
	long insertBrandEquipment(BrandEquipmentEntity brandEquipmentEntity);

	/**
	 * Replaces any setting row that clashes on a key, whereas updateAppSetting changes value and
	 * time in place for an exact key.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	void insertAppSettingEntity(AppSettingEntity appSettingEntity);

	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertAppSettingUploadEntity(AppSettingUploadEntity appSettingUploadEntity);
	
	/**
	 * Inserts the thumbnail when no row exists for its course and hole, and otherwise overwrites
	 * the stored image and file name. Returns the new row id or the number of rows updated.
	 */
	default long insertOrUpdateThumbnail(ThumbnailEntity entity) {
		return RoundDaoDefaults.insertOrUpdateThumbnail(this, entity);
	}

	@SuppressWarnings("all") @Insert(onConflict = OnConflictStrategy.REPLACE)
	long insertHandicapsLookup(HandicapsLookupEntity handicapsLookupEntity);

	/**
	 * Deletes all holes of a course. courseId is a LIKE pattern, so a % in it would widen the
	 * delete to several courses.
	 */
	@Query("DELETE FROM hole WHERE course_id LIKE :courseId")
	void deleteHole(String courseId);
	
	/**
	 * holeNumber is an int compared with LIKE, so SQLite compares its text form. 3 matches hole 3
	 * but not 13, because the pattern holds no wildcard.
	 */
	@Query("DELETE FROM hole WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
	void deleteHoleByCourseIdAndHoleNumber(String courseId, int holeNumber);
	
	/**
	 * Removes the thumbnail of a single hole; deleteThumbnail clears the whole course.
	 */
	@Query("DELETE FROM thumbnail WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
	void deleteThumbnailByHoleNumber(String courseId, int holeNumber);
	
	/**
	 * Removes one hole's cloud rows; deleteCloud clears the whole course.
	 */
	@Query("DELETE FROM cloud WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
	void deleteCloudByHoleNumber(String courseId, int holeNumber);
	
	@Query("DELETE FROM thumbnail WHERE course_id LIKE :courseId")
	void deleteThumbnail(String courseId);

	/**
	 * Finds one golfer's statistics for one hole of a course named by facility and course name.
	 * The _id in the cursor is the key that updateHoleStatisticsWithId takes.
	 */
	@Query("SELECT * FROM hole_statistics WHERE facility_name LIKE :facilityName AND course_name LIKE :courseName AND golfer_id LIKE :golferId AND hole_number LIKE :holeNumber")
	Cursor getHoleStatisticsByFacilityNameAndCourseNameAndGolferIdAndHoleNumber(String facilityName, String courseName, String golferId, int holeNumber);

	/**
	 * Same match without the golfer filter, reading only id and name columns, so it gives one row
	 * per golfer holding statistics for that hole.
	 */
	@Query("SELECT _id, facility_name, course_name, golfer_id FROM hole_statistics WHERE facility_name LIKE :facilityName AND course_name LIKE :courseName AND hole_number LIKE :holeNumber")
	Cursor getHoleStatisticsByFacilityNameAndCourseNameAndHoleNumber(String facilityName, String courseName, int holeNumber);

	@Query("DELETE FROM cloud WHERE course_id LIKE :courseId")
	void deleteCloud(String courseId);

	@Query("DELETE FROM app_setting_upload")
	void deleteAllAppSettingUploadEntity();

	/**
	 * Removes one queued app-setting upload by row id.
	 */
	@Query("DELETE FROM app_setting_upload WHERE _id =:id")
	void deleteAppSettingUploadEntityById(long id);


	// RoundGroupUploadEntity
	@Query("DELETE FROM round_group_upload WHERE _id =:id")
	void deleteRoundGroupUploadsById(long id);

	/**
	 * Matches the argument against _id, exactly as deleteRoundGroupUploadsById does, so it takes
	 * the upload's row id and not a round id.
	 */
	@Query("DELETE FROM round_group_upload WHERE _id =:id")
	void deleteRoundGroupUploadByRoundId(long id);

	@Query("DELETE FROM layup")
	void deleteAllLayup();

	@Query("DELETE FROM subscription")
	void deleteAllSubscriptions();

	@Query("DELETE FROM round_photos")
	void deleteAllRoundPhotos();

	@Query("DELETE FROM round_statistics")
	void deleteAllRoundStatistics();

	/**
	 * Clears every stored strokes-gained calculation; deleteStrokesGainedByRoundId removes a
	 * single round's rows.
	 */
	@Query("DELETE FROM strokes_gained_calculations")
	void deleteAllStrokesGainedCalculations();

	@Update
	int updateRoundEntity(RoundEntity roundEntity);
	
	/**
	 * Rewrites the round-hole row with the same primary key; the update methods further down
	 * change chosen columns instead.
	 */
	@Update
	void updateRoundHole(RoundHoleEntity roundHoleEntity);
	
	@Update
	void updateHoleStatistics(HoleStatisticsEntity holeStatisticsEntity);
	
	/**
	 * Returns the number of caddie results changed, 0 when the key is unknown.
	 */
	@Update
	int updateCaddieResultEntity(CaddieResultEntity caddieResultEntity);

	/**
	 * Overwrites the image and file name of one thumbnail found by row id; its course and hole
	 * number stay as stored.
	 */
	@SuppressWarnings("all") @Query("UPDATE thumbnail SET image =:image, file_name =:fileName WHERE _id =:id")
	void updateThumbnailWithId(long id, byte[] image, String fileName);
	
	/**
	 * Has no WHERE clause, so every layup row gets the same modified_time.
	 */
	@Query("UPDATE layup SET modified_time =:modifiedTime")
	void updateLayupModifiedTime(int modifiedTime);
	
	/**
	 * Has no WHERE clause, so every tracked region gets the same modified_time.
	 */
	@Query("UPDATE tracked_region SET modified_time =:modifiedTime")
	void updateTrackedRegionModifiedTime(int modifiedTime);
	
	/**
	 * course_id must match exactly while hole_number is compared with LIKE. Returns the count of
	 * changed rows, which insertOrUpdateThumbnail passes back as its result; 0 means no thumbnail
	 * matched.
	 */
	@SuppressWarnings("all") @Query("UPDATE thumbnail SET image =:image, file_name =:fileName WHERE course_id =:courseId AND hole_number LIKE :holeNumber")
	int updateThumbnail(String courseId, Integer holeNumber, byte[] image, String fileName);

	/**
	 * Matches by email only when the stored email is non-null and non-empty, so golfers without an
	 * address can be found only by first and last name together. Both branches are tried, and one
	 * call can return several golfers.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM golfer WHERE ((email LIKE :email AND email IS NOT NULL AND email<>'' ) OR (first_name LIKE :firstName AND last_name LIKE :lastName))")
    Cursor getGolferByEmailOrName(String email, String firstName, String lastName);

	/**
	 * Looks the golfer up by unique_id with LIKE; getGolferEntityById returns the same row as an
	 * entity.
	 */
	@Query("SELECT * FROM golfer WHERE unique_id LIKE :uniqueId")
	Cursor getGolferById(String uniqueId);

	/**
	 * Applies only when the stored modified_time is older than timeStamp or NULL, so a stale write
	 * leaves newer data alone. With stored 200 and timeStamp 150 nothing changes; with stored 100
	 * the row is rewritten and modified_time becomes modifiedTime. The row is found by exact
	 * unique_id.
	 */
	@Query("UPDATE golfer SET first_name = :firstName, last_name = :lastName, nickname = :nickName, email = :email, gender = :gender, " +
			"has_handicap = :hasHandicap ,handicap = :handicap, handicap_type = :handicapType, modified_time = :modifiedTime, profile_photo_url = :photoUrl, " +
			"profile_photo_uri = :photoUri, golfer_removed_on = :removedOn  " +
			"WHERE unique_id =:uniqueId AND (modified_time < :timeStamp OR modified_time IS NULL)")
	void updateGolfer(String firstName, String lastName, String nickName, String email,
					  String gender, Boolean hasHandicap, Double handicap, String handicapType,
					  Long modifiedTime, String photoUrl, String photoUri, Long removedOn, String uniqueId, Long timeStamp);

	/**
	 * Sets the photo fields without the modified_time test that updateGolfer applies, so it
	 * changes any golfer row with that exact id.
	 */
	@Query("UPDATE golfer SET profile_photo_url = :photoUrl, profile_photo_uri = :photoUri WHERE unique_id =:uniqueId")
	void updateGolferPhoto(String photoUrl, String photoUri, String uniqueId);

	/**
	 * Cloud rows for one hole, matched with LIKE on both course and hole number.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM cloud WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
	Cursor getCloudByCourseIdAndHoleNumber(String courseId, int holeNumber);
	
	@SuppressWarnings("all") @Query("DELETE FROM round_photos WHERE path =:path")
    void deleteRoundPhotoByPath(String path);
	
	/**
	 * The id is bound as a String. SQLite converts text compared with an INTEGER-affinity column
	 * to a number, so numeric text still matches.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM round_photos WHERE _id =:id")
	void deleteRoundPhotoById(String id);
	
	/**
	 * Removes all photos of a round group at once.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM round_photos WHERE round_group_id =:roundGroupId")
    void deleteRoundPhotoByRoundGroupId(String roundGroupId);

	/**
	 * Returns the number of rows removed, 0 for an already empty table.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM brand_equipment")
	int deleteAllBrandEquipment();

	@SuppressWarnings("all") @Query("DELETE FROM brand_search")
	int deleteAllBrandSearching();

	@SuppressWarnings("all") @Query("DELETE FROM brand_category")
	int deleteAllBrandCategories();

	/**
	 * Rewrites the listed columns of one round hole found by _id, including round_id and
	 * hole_number, so it can also move the row to another round or hole. Returns the count of
	 * changed rows.
	 */
	@SuppressWarnings("all") @Query("UPDATE round_holes SET round_id =:roundId, hole_number =:holeNumber, strokes =:strokes, putts =:putts, " +
			"gir =:greenInRegulation, sand_shots =:sandShots, penalties =:penalties, tee_club =:teeClub, tee_shot_result =:teeShotResult,  " +
			"picked_up_ball =:pickedUpBall,   logged_on =:loggedOn, sender =:sender WHERE _id =:id")
	int updateRoundHoleById(String roundId, int holeNumber, int strokes, int putts, Boolean greenInRegulation, int sandShots, int penalties, String teeClub, String teeShotResult, boolean pickedUpBall, long loggedOn, String sender, long id);

	/**
	 * Updates the golfer and tee fields of one round matched by both group id and round id.
	 * Returns 0 when the round is not in that group.
	 */
	@SuppressWarnings("all") @Query("UPDATE rounds SET golfer_account_id =:golferId, golfer_email_address =:golferEmailAddress, golfer_first_name =:golferFirstName, golfer_last_name =:golferLastName, golfer_nickname =:golferNickname, golfer_gender =:golferGender, handicap_before =:handicapBefore, handicap_after =:handicapAfter, sort_order =:sortOrder, team_number =:teamNumber, front_tee_name =:frontTeeName, back_tee_name =:backTeeName, course_golfer_handicap =:courseGolferHandicap  WHERE round_group_id =:roundGroupId AND unique_id =:roundId ")
	int updateRound(String roundGroupId, String roundId, String golferId, String golferEmailAddress, String golferFirstName, String golferLastName, String golferNickname, String golferGender, double handicapBefore, double handicapAfter, int sortOrder, int teamNumber, String frontTeeName, String backTeeName, double courseGolferHandicap);
	
	/**
	 * Same column set as updateRound, but keyed by round id alone, so the group is not checked.
	 */
	@SuppressWarnings("all") @Query("UPDATE rounds SET golfer_account_id =:golferId, golfer_email_address =:golferEmailAddress, golfer_first_name =:golferFirstName, golfer_last_name =:golferLastName, golfer_nickname =:golferNickname, golfer_gender =:golferGender, handicap_before =:handicapBefore, handicap_after =:handicapAfter, sort_order =:sortOrder, team_number =:teamNumber, front_tee_name =:frontTeeName, back_tee_name =:backTeeName, course_golfer_handicap =:courseGolferHandicap  WHERE unique_id =:roundId ")
	int updateRoundByRoundId(String roundId, String golferId, String golferEmailAddress, String golferFirstName, String golferLastName, String golferNickname, String golferGender, double handicapBefore, double handicapAfter, int sortOrder, int teamNumber, String frontTeeName, String backTeeName, double courseGolferHandicap);

	@Query("DELETE FROM round_statistics WHERE round_group_id =:roundGroupId")
    void deleteRoundStatisticsByRoundGroupId(String roundGroupId);
	
	/**
	 * Removes every round of a group; the group row itself goes through
	 * deleteRoundsGroupByUniqueId.
	 */
	@Query("DELETE FROM rounds WHERE round_group_id =:roundGroupId")
	void deleteRoundsByRoundGroupId(String roundGroupId);
	
	@Query("DELETE FROM rounds WHERE unique_id =:roundId")
	void deleteRoundsByRoundId(String roundId);
	
	/**
	 * Acts as a soft delete: listing queries such as getAllRoundsInfo keep only deleted=0, so
	 * writing 1 hides the group and keeps its rows.
	 */
	@Query("UPDATE rounds_group SET deleted =:deletedFlag WHERE unique_id =:roundGroupId")
	void updateRoundGroupDeletedFlag(String roundGroupId, int deletedFlag);
	
	/**
	 * Removes the group row by exact id. Rounds and statistics have their own delete methods,
	 * deleteRoundsByRoundGroupId and deleteRoundStatisticsByRoundGroupId.
	 */
	@Query("DELETE FROM rounds_group WHERE unique_id =:uniqueId")
	void deleteRoundsGroupByUniqueId(String uniqueId);

	/**
	 * Collects strokes, putts, tee-shot result and GIR for one hole from each round a golfer
	 * played at a facility on a course named as front or back course. The WHERE tests on rounds
	 * and round_holes drop any row the outer joins left unmatched, so the joins behave as inner
	 * joins.
	 */
	@Query("SELECT strokes, putts, tee_shot_result, gir FROM rounds_group " +
			"LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN round_holes ON (round_holes.round_id=rounds.unique_id) " +
			"WHERE rounds_group.facility_name LIKE :facilityName AND rounds.golfer_account_id LIKE :golferId AND " +
			"(rounds_group.front_course_name LIKE :frontCourseName OR rounds_group.back_course_name LIKE :backCourseName) AND " +
			"round_holes.hole_number LIKE :holesNumber")
	Cursor getSetStrokesPuttsTeeShotGir(String facilityName,
										String golferId,
										String frontCourseName,
										String backCourseName,
										int holesNumber
	);

	/**
	 * Builds one menu row per round hole, pairing the round's score with the golfer's hole
	 * statistics and the hole thumbnail. Statistics and thumbnails are numbered one below round
	 * holes: round hole 1 joins statistics hole 0 and round hole 5 joins hole 4, and with
	 * holeNumber 9 only statistics holes 0 to 8 pass. The WHERE tests on hole_statistics drop
	 * round holes that have no statistics row. GROUP BY leaves one row per round hole, and SQLite
	 * fills the other columns from one row of each group.
	 */
	@Query("SELECT round_holes._id, round_holes.hole_number AS round_hole_number, round_holes.strokes AS round_hole_strokes, " +
			"round_holes.putts AS round_hole_putts,	par, yardage, handicap, tee_shot_result, hole_statistics.strokes, hole_statistics.putts, stroke_attempts, " +
			"putt_attempts, fairway_hits, fairway_attempts, greens_hit, greens_attempts, file_name, course_id, image, rounds.front_tee_name AS front_tee_name, rounds.back_tee_name AS back_tee_name " +
			"FROM round_holes LEFT OUTER JOIN hole_statistics ON (round_holes.hole_number - 1) = hole_statistics.hole_number " +
			"LEFT OUTER JOIN thumbnail  ON (round_holes.hole_number - 1) = thumbnail.hole_number " +
			"LEFT OUTER JOIN rounds ON rounds.unique_id = round_holes.round_id " +
			"WHERE hole_statistics.facility_name LIKE :facilityName AND hole_statistics.course_name LIKE :courseName AND " +
			"golfer_id LIKE :golferId AND hole_statistics.hole_number <:holeNumber AND " +
			"round_id  LIKE :roundId AND course_id LIKE :courseId GROUP BY round_holes.hole_number")
	Cursor getRoundHoleMenuScoreInfo(String facilityName,
									 String courseName,
									 String golferId,
									 int holeNumber,
									 String roundId,
									 String courseId
	);

	// Back nine: round hole numbers are offset by 10 against the statistics and thumbnail hole numbers
	@SuppressWarnings("all") @Query("SELECT round_holes._id, round_holes.hole_number AS round_hole_number, round_holes.strokes AS round_hole_strokes, " +
			"round_holes.putts AS round_hole_putts,	par, yardage, handicap, tee_shot_result, hole_statistics.strokes, hole_statistics.putts, stroke_attempts, " +
			"putt_attempts, fairway_hits, fairway_attempts, greens_hit, greens_attempts, file_name, course_id, image, rounds.front_tee_name AS front_tee_name, rounds.back_tee_name AS back_tee_name " +
			"FROM round_holes LEFT OUTER JOIN hole_statistics ON (round_holes.hole_number - 10) = hole_statistics.hole_number " +
			"LEFT OUTER JOIN thumbnail  ON (round_holes.hole_number - 10) = thumbnail.hole_number " +
			"LEFT OUTER JOIN rounds ON rounds.unique_id = round_holes.round_id " +

			"WHERE hole_statistics.facility_name LIKE :facilityName AND hole_statistics.course_name LIKE :courseName AND " +
			"golfer_id LIKE :golferId AND hole_statistics.hole_number <:holeNumber AND " +
			"round_id  LIKE :roundId AND course_id LIKE :courseId GROUP BY round_holes.hole_number")
    Cursor getBackRoundHoleMenuScoreInfo(String facilityName,
							String courseName,
							String golferId,
							int holeNumber,
							String roundId,
							String courseId
	);

	/**
	 * Room re-runs the query off the calling thread and posts a new list whenever the rounds table
	 * changes.
	 */
	@Query("SELECT * FROM rounds")
	LiveData<List<RoundEntity>> getAll();

	/**
	 * Same rows as getAll, but as a one-off Cursor that is not refreshed.
	 */
	@Query("SELECT * FROM rounds")
	Cursor getAllRoundsCursor();

	@Query("SELECT * FROM caddie_result")
	Cursor getCaddieResult();
	
	/**
	 * Unordered; getRoundHolesASC returns the same rows sorted by hole number.
	 */
	@Query("SELECT * FROM round_holes WHERE round_id LIKE :roundId")
    Cursor getRoundHoles(String roundId);
	
	/**
	 * All shots of a round across its holes, in no set order.
	 */
	@Query("SELECT * FROM shots WHERE round_id LIKE :roundId")
    Cursor getRoundShots(String roundId);
	
	@Query("SELECT * FROM round_holes WHERE round_id LIKE :roundId ORDER BY hole_number ASC")
    Cursor getRoundHolesASC(String roundId);

	/**
	 * Entity-list form of getRoundHolesASC.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM round_holes WHERE round_id LIKE :roundId ORDER BY hole_number ASC")
	List<RoundHoleEntity> getRoundHolesEntities(String roundId);
	
	/**
	 * Counts rows with a non-null round_id across the whole table, not within one round.
	 */
	@SuppressWarnings("all") @Query("SELECT COUNT(round_id) FROM round_holes;")
	int getRoundHolesCount();

	/**
	 * Holes numbered up to and including holeNumber, ascending; with 9 it returns holes 9 and
	 * below.
	 */
	@Query("SELECT * FROM round_holes WHERE round_id LIKE :roundId AND hole_number <=:holeNumber ORDER BY hole_number ASC")
    Cursor getRoundHolesByRoundIdAndHoleNumberASC(String roundId, int holeNumber);
	
	/**
	 * LIKE on an int with no wildcard behaves as an equality test, so this yields at most that
	 * hole's rows, sorted.
	 */
	@Query("SELECT * FROM round_holes WHERE round_id LIKE :roundId AND hole_number LIKE :holeNumber ORDER BY hole_number ASC")
    Cursor getRoundHolesByRoundIdAndHoleNumberLike(String roundId, int holeNumber);

	@Query("SELECT * FROM round_holes WHERE round_id LIKE :roundId AND hole_number LIKE :holeNumber")
	Cursor getRoundHolesByRoundIdAndHoleNumber(String roundId, int holeNumber);

	@SuppressWarnings("all") @Query("SELECT * FROM round_statistics WHERE round_group_id LIKE :roundGroupId")
    Cursor getRoundStatisticsByRoundGroupId(String roundGroupId);
	
	/**
	 * The id is passed as text and matched with LIKE.
	 */
	@Query("SELECT * FROM round_statistics WHERE _id LIKE :id")
    Cursor getRoundStatisticsById(String id);
	
	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE round_group_id LIKE :roundGroupId")
    Cursor getRoundPhotosByRoundGroupId(String roundGroupId);
	
	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE _id LIKE :id")
    Cursor getRoundPhotosById(String id);

	/**
	 * The photo table names its hole column hole, not hole_number.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE round_group_id LIKE :roundGroupId AND hole LIKE :holeNumber")
	Cursor getRoundPhotosByRoundGroupIdAndHoleNumber(String roundGroupId, int holeNumber);
	
	/**
	 * insertOrUpdateRoundPhoto runs this lookup through findRoundPhotoByUniqueIdAndGroup, and any
	 * row in the cursor sends it down the update path.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE unique_id LIKE :uniqueId AND round_group_id LIKE :roundGroupId")
    Cursor getRoundPhotosByUniqueIdAndRoundGroupId(String uniqueId, String roundGroupId);
	
	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE unique_id LIKE :uniqueId")
    Cursor getRoundPhotosByUniqueId(String uniqueId);

	/**
	 * Entity-list form of getRoundPhotosByRoundGroupId, sorted by hole.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE round_group_id LIKE :roundGroupId ORDER BY hole ASC")
	List<RoundPhotosEntity> getRoundPhotosEntityByRoundGroupId(String roundGroupId);

	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE round_group_id LIKE :roundGroupId AND hole LIKE :holeNumber")
	List<RoundPhotosEntity> getRoundPhotosEntityByRoundGroupIdAndHoleNumber(String roundGroupId, int holeNumber);

	/**
	 * LiveData form of the same query, re-run when round_photos changes.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM round_photos WHERE round_group_id LIKE :roundGroupId ORDER BY hole ASC")
	LiveData<List<RoundPhotosEntity>> getRoundPhotosLD(String roundGroupId);
	
	/**
	 * Runs SQL built by the caller. Room checks neither its text nor its columns at build time, so
	 * mistakes surface only when it runs.
	 */
	@SuppressWarnings("all") @RawQuery
    Cursor getRawQuery(SupportSQLiteQuery query);

	/**
	 * Same raw-SQL route as getRawQuery with an int result; the insert and update variants below
	 * share it.
	 */
	@SuppressWarnings("all") @RawQuery
	int getRawDeleteQuery(SupportSQLiteQuery query);

	@SuppressWarnings("all") @RawQuery
    int getRawInsertQuery(SupportSQLiteQuery query);

	@SuppressWarnings("all") @RawQuery
    int getRawUpdateQuery(SupportSQLiteQuery query);
	
	/**
	 * Every group joined with its statistics, newest start first. Groups without statistics still
	 * appear with NULL statistics columns, and soft-deleted groups are included.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) ORDER BY start_time DESC")
    Cursor getRoundsGroupRoundStatistics();
	
	/**
	 * Room maps each column onto the GeneralQueryResult field of the same name. round_group_id
	 * comes from round_statistics, since the group's own key is unique_id, so IS NOT NULL keeps
	 * only groups that have statistics, and deleted=0 drops hidden groups. holes_scored adds the
	 * four par counts: 4 par-3, 10 par-4 and 4 par-5 holes give 18.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group._id, deleted, rounds_group.facility_name, rounds_group.start_time AS start_time, " +
			"front_course_id, front_course_name, back_course_id, back_course_name, rounds_group.scoring_type, round_group_id, " +
			"round_id, strokes, round_score, handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, " +
			"fairway_right, fairway_long, fairway_short, putt_attempts, putts, " +
			"course.hole_count AS hole_count, course.course_image_url AS course_image_url, " +
			"(round_statistics.par_3_count + round_statistics.par_4_count + round_statistics.par_5_count + round_statistics.par_6_count) as holes_scored " +
			"FROM rounds_group " +
			"LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN course ON (rounds_group.front_course_id=course.unique_id) " +
			"WHERE (round_group_id IS NOT NULL AND deleted=0) ORDER BY rounds_group.start_time DESC")
	LiveData<List<GeneralQueryResult>> getAllRoundsInfo();

	/**
	 * Every round with its group's facility, the front course id and image, and the group start
	 * time renamed round_start_time. There is no filter or ordering, so rounds of soft-deleted
	 * groups are included.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds.*, rounds_group.facility_name AS facility_name, rounds_group.front_course_id AS front_course_id, " +
			" rounds_group.start_time AS round_start_time, " +
			" course.course_image_url AS course_image_url " +
			" FROM rounds " +
			"LEFT OUTER JOIN rounds_group " +
			" ON (rounds.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN course " +
			"ON (rounds_group.front_course_id=course.unique_id)")
	LiveData<List<RoundEntity>> getAllRoundInfo();

	/**
	 * Runs the same SQL as getAllRoundInfo; the query applies no ranking of its own.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds.*, rounds_group.facility_name AS facility_name, rounds_group.front_course_id AS front_course_id, " +
			" rounds_group.start_time AS round_start_time, " +
			" course.course_image_url AS course_image_url " +
			" FROM rounds " +
			"LEFT OUTER JOIN rounds_group " +
			" ON (rounds.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN course " +
			"ON (rounds_group.front_course_id=course.unique_id)")
	LiveData<List<RoundEntity>> getBestRoundInfo();

	/**
	 * Fairway, GIR and putt figures for each visible group that has statistics, newest first,
	 * mapped onto RoundStatisticsEntity by column name.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, " +
			"front_course_name, back_course_id, back_course_name, " +
			"scoring_type, round_group_id, round_id, strokes, round_score, " +
			"handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, " +
			"fairway_right, fairway_long, fairway_short, putt_attempts, putts" +
			"   FROM rounds_group" +
			"   LEFT OUTER JOIN round_statistics" +
			"   ON (round_statistics.round_group_id=rounds_group.unique_id)" +
			"   WHERE (round_group_id IS NOT NULL AND deleted=0) ORDER BY start_time DESC")
	LiveData<List<RoundStatisticsEntity>> getRoundFairwayStatisticsInfo();
	
	/**
	 * MAX(start_time) without GROUP BY folds all matching rows into one, and SQLite takes the
	 * other bare columns from the row holding that maximum. The result is the latest visible group
	 * with statistics, and the LiveData emits null when none qualifies.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group._id, deleted, rounds_group.facility_name, MAX(rounds_group.start_time) AS start_time, " +
			"front_course_id, front_course_name, back_course_id, back_course_name, " +
			"rounds_group.scoring_type, round_group_id, round_id, strokes, round_score, " +
			"handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, " +
			"fairway_right, fairway_long, fairway_short, putt_attempts, putts, " +
			"course.hole_count AS hole_count, course.course_image_url AS course_image_url FROM rounds_group " +
			"LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN course ON (rounds_group.front_course_id=course.unique_id) " +
			"WHERE (round_group_id IS NOT NULL AND deleted=0) ORDER BY rounds_group.start_time DESC")
	LiveData<GeneralQueryResult> getLastRoundInfo();
	
	/**
	 * strokes!=0 also drops groups with no statistics, because a NULL strokes makes the test NULL.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, " +
			"front_course_id, front_course_name, back_course_id, back_course_name, " +
			"round_group_id, round_id, eagle_minus_count, birdie_count, par_count, bogie_count, double_bogie_plus_count, " +
			"gir_hit, gir_attempts" +
			" FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) " +
			" WHERE (deleted=0 AND strokes!=0) ORDER BY start_time DESC")
	LiveData<List<RoundStatisticsEntity>> getRoundsGroupRoundStatisticsLive();

	@SuppressWarnings("all") @Query("SELECT * FROM round_group_upload")
	Cursor getRoundGroupUploads();
	
	/**
	 * action is quoted with backticks because ACTION is an SQLite keyword.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM round_group_upload WHERE round_group_id LIKE :roundGroupId AND `action` LIKE :actionArg")
    Cursor getRoundGroupUploadsByRoundGroupIdAndAction(String roundGroupId, int actionArg);
	
	/**
	 * Ordered by action and then by _id, so within one action lower row ids come first.
	 */
	@Query("SELECT * FROM round_group_upload ORDER BY `action` ASC,_id ASC")
	Cursor getRoundGroupUploadsSorted();

	@SuppressWarnings("all") @Query("SELECT * FROM auto_handicaps WHERE gender LIKE :gender AND type LIKE :handicapType")
	Cursor getAutoHandicapByHandicapType(String gender, String handicapType);
	
	/**
	 * Lists every group that used the course as its front or back course; the same courseId binds
	 * both placeholders.
	 */
	@Query("SELECT unique_id, front_course_id, back_course_id FROM rounds_group WHERE front_course_id LIKE :courseId OR back_course_id LIKE :courseId")
	Cursor getFrontBackCourseId(String courseId);

	/**
	 * No golfer columns are read; the golfer_account_id filter is on rounds and narrows the result
	 * to that golfer's round in the group.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds.unique_id, rounds_group.scoring_type, rounds_group.scoring_info, rounds_group.game_type FROM rounds_group " +
			"LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN golfer ON (golfer.unique_id=rounds.golfer_account_id) " +
			"WHERE rounds_group.unique_id LIKE :roundGroupId AND golfer_account_id LIKE :golferId")
	Cursor getScoringTypeScoringInfoGameType(String roundGroupId, String golferId);

	/**
	 * Gives one row per round in the group that has the hole, with that hole's handicap, yardage
	 * and par from round_holes; rounds_group is joined but none of its columns is read.
	 */
	@SuppressWarnings("all") @Query("SELECT round_holes.handicap, round_holes.yardage, round_holes.par FROM rounds LEFT OUTER JOIN rounds_group " +
			"ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN round_holes " +
			"ON (rounds.unique_id=round_holes.round_id) WHERE rounds.round_group_id=:roundGroupId AND round_holes.hole_number=:hole")
    Cursor getRoundHoleInfoByRoundGroupIdAndHoleNumber(String roundGroupId, int hole);

	@SuppressWarnings("all") @Query("SELECT * FROM rounds WHERE round_group_id LIKE :roundGroupId")
    Cursor getRoundByRoundGroupId(String roundGroupId);

	/**
	 * Runs the same SQL as getGolferByRoundGroupId.
	 */
	@SuppressWarnings("all") @Query("SELECT golfer.unique_id AS guid, " +
			"first_name, last_name, email, gender, nickname, has_handicap, handicap, handicap_type, profile_photo_url, profile_photo_uri, " +
			"rounds.unique_id AS ruid, handicap_before, handicap_after, team_number, sort_order, course_golfer_handicap, " +
			"front_tee_id, front_tee_name, back_tee_id, back_tee_name, " +
			"rounds_group.unique_id AS rguid " +
			"FROM rounds_group " +
			"LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN golfer ON (golfer.unique_id=rounds.golfer_account_id) " +
			"WHERE rounds_group.unique_id LIKE :roundGroupId")
	Cursor getGolferByRoundGroupIdOld(String roundGroupId);

	/**
	 * Joins each round of the group to its golfer. The three unique_id columns are aliased guid,
	 * ruid and rguid so the cursor keeps them apart. Golfer columns are NULL for a round whose
	 * golfer_account_id has no golfer row.
	 */
	@SuppressWarnings("all") @Query("SELECT golfer.unique_id AS guid, " +
			"first_name, last_name, email, gender, nickname, has_handicap, handicap, handicap_type, profile_photo_url, profile_photo_uri, " +
			"rounds.unique_id AS ruid, handicap_before, handicap_after, team_number, sort_order, course_golfer_handicap, " +
			"front_tee_id, front_tee_name, back_tee_id, back_tee_name, " +
			"rounds_group.unique_id AS rguid " +
			"FROM rounds_group " +
			"LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) " +
			"LEFT OUTER JOIN golfer ON (golfer.unique_id=rounds.golfer_account_id) " +
			"WHERE rounds_group.unique_id LIKE :roundGroupId")
	Cursor getGolferByRoundGroupId(String roundGroupId);

	/**
	 * Returns null when no golfer matches; if the pattern matches several, Room returns the first
	 * row.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM golfer WHERE unique_id LIKE :uniqueId")
	GolferEntity getGolferEntityById(String uniqueId);

	/**
	 * Same SQL and null result as getGolferEntityById.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM golfer WHERE unique_id LIKE :uniqueId")
	GolferEntity getGolferEntityByUniqueId(String uniqueId);

	@SuppressWarnings("all") @Query("SELECT * FROM clubset")
	Cursor getClubset();
	
	/**
	 * == compares type exactly and case-sensitively, unlike the LIKE filters elsewhere, and
	 * favorite must be stored as 1.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM clubset WHERE favorite == 1 AND (type == \"Iron\" OR type == \"Wedge\")")
    Cursor getFavoriteApproach();
	
	/**
	 * Same exact matching as getFavoriteApproach, over the long-club types.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM clubset WHERE favorite == 1 AND (type == \"Driver\" OR type == \"Wood\" OR type == \"Hybrid\")")
    Cursor getFavoriteDriver();
	
	@SuppressWarnings("all") @Query("SELECT * FROM course_hole_statistics WHERE course_id =:courseId AND hole_number =:holeNumber")
    Cursor getCourseHoleStatisticsByCourseIdAndHoleNumber(String courseId, int holeNumber);
	
	/**
	 * Clears every hole's statistics for the course.
	 */
	@SuppressWarnings("all") @Query("DELETE FROM course_hole_statistics WHERE course_id =:courseId")
	void deleteCourseHoleStatisticsItem(String courseId);
	
	/**
	 * Minimal round fields for a group, ordered by sort_order, which fixes the order of players in
	 * the cursor.
	 */
	@SuppressWarnings("all") @Query("SELECT _id, unique_id, golfer_account_id, team_number, sort_order, front_tee_name, back_tee_name " +
			"FROM rounds WHERE round_group_id LIKE :roundGroupId ORDER BY sort_order ASC")
    Cursor getRoundsUidGidTeamNumberSortOrder(String roundGroupId);

	@SuppressWarnings("all") @Query("SELECT * FROM account_setting_upload")
    Cursor getAccountSettingUpload();

	@SuppressWarnings("all") @Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertHandicapsFacilities(HandicapsFacilitiesEntity handicapsFacilitiesEntity);

	@SuppressWarnings("all") @Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertHandicapsScores(HandicapsScoresEntity handicapsScoresEntity);

	@SuppressWarnings("all") @Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertHandicapsSearch(HandicapsSearchEntity handicapsSearchEntity);

	@SuppressWarnings("all") @Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertHandicapsRegions(HandicapsRegionsEntity handicapsRegionsEntity);

	@SuppressWarnings("all") @Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertHandicapsTeeBoxes(HandicapsTeeBoxesEntity handicapsTeeBoxesEntity);

	/**
	 * Flags every handicaps_search row of one score type; the int type is compared through LIKE.
	 */
	@SuppressWarnings("all") @Query("UPDATE handicaps_search SET is_dirty =:isDirty WHERE type LIKE :scoreType")
	void updateHandicapsSearchIsDirtyByType(int isDirty, int scoreType);
	
	@SuppressWarnings("all") @Query("SELECT * FROM hole WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    Cursor getHoleByCourseIdAndHoleNumber(String courseId, int holeNumber);

	@SuppressWarnings("all") @Query("SELECT * FROM hole WHERE course_id LIKE :courseId")
    Cursor getHoleByCourseId(String courseId);
	
	/**
	 * Rewrites one statistics row found by _id, including its facility, course, golfer and hole
	 * number; columns outside the SET list keep their stored values.
	 */
	@SuppressWarnings("all") @Query("UPDATE hole_statistics SET facility_name =:facilityName, course_name =:courseName, " +
			" golfer_id =:golferId, hole_number =:holeNumber, strokes =:strokes, stroke_attempts =:strokeAttempts, " +
			"putts =:putts, putt_attempts =:puttAttempts, fairway_hits =:fairwayHits, fairway_hits_left =:fairwayHitsLeft, " +
			"fairway_hits_right =:fairwayHitsRight, fairway_attempts =:fairwayAttempts, greens_hit =:greensHit, greens_attempts =:greensAttempts " +
			" WHERE _id =:id")
    void updateHoleStatisticsWithId(long id, String facilityName, String courseName, String golferId, int holeNumber, int strokes, int strokeAttempts, int putts, int puttAttempts, int fairwayHits, int fairwayHitsLeft, int fairwayHitsRight, int fairwayAttempts, int greensHit, int greensAttempts);
	
	/**
	 * Returns null when no club matches; if several match, only the first row.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM clubset WHERE clubid LIKE :clubId")
    ClubsetEntity getClubsetEntityByClubId(String clubId);
	
	/**
	 * Returns the number of clubs changed; 0 means the clubid is unknown.
	 */
	@SuppressWarnings("all") @Query("UPDATE clubset SET club_auto_distance=:autoDistance WHERE clubid =:clubId")
    int updateClubsetAutoDistanceByClubId(String clubId, double autoDistance);
	
	/**
	 * Matches clubid with LIKE, unlike the exact match in the neighbouring club updates.
	 */
	@SuppressWarnings("all") @Query("UPDATE clubset SET favorite =:favorite WHERE clubid LIKE :clubId")
    int updateFavoriteClubByClubId(int favorite, String clubId);
	
	@SuppressWarnings("all") @Query("UPDATE clubset SET ismanual=:ismanual WHERE clubid =:clubId")
    int updateClubsetIsManualByClubId(String clubId, int ismanual);
	
	/**
	 * Sets the manual flag and the auto distance in one statement, so the two never disagree
	 * between separate writes.
	 */
	@SuppressWarnings("all") @Query("UPDATE clubset SET ismanual=:ismanual, club_auto_distance=:auto_distance WHERE clubid =:clubId")
    int updateClubsetIsManualAndAutoDistanceByClubId(String clubId, int ismanual, double auto_distance);
	
	/**
	 * Rewrites a club's settings by exact clubid and returns the number of changed rows; modified
	 * is stored as text.
	 */
	@SuppressWarnings("all") @Query("UPDATE clubset SET distance =:distance, ison =:ison, favorite =:favorite, " +
			"ismanual =:isManual, type =:type, sub_type =:subType, club_index =:clubIndex, modified =:modified WHERE clubid =:clubId")
    int updateClubsetByClubId(String clubId, double distance, int ison, int favorite, int isManual, String type, String subType, int clubIndex, String modified);

	 @SuppressWarnings("all") @Query("SELECT front_course_id, back_course_id FROM rounds_group WHERE unique_id LIKE :groupId")
	Cursor getFrontBackCourseIdFromRoundGroup(String groupId);
	
	 /**
	  * One row per round of that golfer in the group, carrying both tee ids and names.
	  */
	 @SuppressWarnings("all") @Query("SELECT front_tee_id, back_tee_id, unique_id, front_tee_name, back_tee_name FROM rounds WHERE round_group_id LIKE :roundGroupId AND golfer_account_id LIKE :golferId")
	Cursor getFrontBackTeeIdByRoundGroupIdAndGolferId(String roundGroupId, String golferId);

	@SuppressWarnings("all") @Query("SELECT * FROM layup WHERE _id LIKE :id")
    Cursor getLayupById(String id);
	
	/**
	 * Returns null when no thumbnail exists, and insertOrUpdateThumbnail uses that to choose an
	 * insert.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM thumbnail WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    ThumbnailEntity getThumbnailEntityByCourseIdAndHoleNumber(String courseId, int holeNumber);
	
	@SuppressWarnings("all") @Query("SELECT * FROM thumbnail WHERE course_id LIKE :courseId AND hole_number LIKE :holeNumber")
    Cursor getThumbnailByCourseIdAndHoleNumber(String courseId, int holeNumber);
	
	@SuppressWarnings("all") @Query("SELECT * FROM caddie_result WHERE club_id LIKE :clubId")
    Cursor getCaddieResultByClubId(String clubId);
	
	@SuppressWarnings("all") @Query("SELECT * FROM thumbnail WHERE course_id LIKE :courseId")
    Cursor getThumbnailByCourseId(String courseId);
	
	/**
	 * Only thumbnails that carry image bytes; rows with a NULL image are skipped.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM thumbnail WHERE course_id LIKE :courseId AND image IS NOT NULL")
    Cursor getThumbnailWithImageByCourseId(String courseId);

	/**
	 * Matches the key exactly, unlike getAppSettingByKey and deleteKeyFromAppSetting, which use
	 * LIKE. Nothing changes when the key is absent, and no count is returned.
	 */
	@SuppressWarnings("all") @Query("UPDATE app_setting SET value_str =:value, modified_time =:modifiedTime WHERE key_str =:key")
    void updateAppSetting(String value, String modifiedTime, String key);
	
	/**
	 * Highest _id first. NOT LIKE also drops shots whose lie_type is NULL.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM shots WHERE round_id LIKE :roundId AND hole_number LIKE :hole AND lie_type NOT LIKE :lieType ORDER BY _id DESC")
    List<ShotEntity> getShotsByRoundIdAndHoleNumberExcludeLieType(String roundId, int hole, String lieType);

	/**
	 * Only shots of the given lie type, highest _id first.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM shots WHERE round_id LIKE :roundId AND hole_number LIKE :hole AND lie_type LIKE :lieType ORDER BY _id DESC")
    List<ShotEntity> getShotsByRoundIdAndHoleNumberOnlyLieType(String roundId, int hole, String lieType);

	/**
	 * Every shot of the hole whatever its lie type, highest _id first.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM shots WHERE round_id LIKE :roundId AND hole_number LIKE :hole ORDER BY _id DESC")
    List<ShotEntity> getShotsByRoundIdAndHoleNumber(String roundId, int hole);

	@SuppressWarnings("all") @Query("SELECT * FROM rounds_group WHERE unique_id LIKE :roundGroupId")
	Cursor getRoundsGroupByUniqueId(String roundGroupId);

	/**
	 * Returns null when no group matches.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM rounds_group WHERE unique_id LIKE :roundGroupId")
	RoundGroupEntity getRoundsGroupEntityByUniqueId(String roundGroupId);

	/**
	 * Returns the number of groups changed, found by primary key.
	 */
	@SuppressWarnings("all") @Update
	int updateRoundGroupEntity(RoundGroupEntity roundGroupEntity);

	@SuppressWarnings("all") @Update
	void updateRoundStatisticEntity(RoundStatisticsEntity roundStatisticsEntity);

	/**
	 * Replaces the front and back course ids and names of one group in one statement.
	 */
	@SuppressWarnings("all") @Query("UPDATE rounds_group SET front_course_id =:frontCourseId, front_course_name =:frontCourseName, " +
			"back_course_id =:backCourseId, back_course_name =:backCourseName WHERE unique_id =:roundGroupId")
	void updateRoundGroupFrontIdNameAndBackIdName(String roundGroupId, String frontCourseId, String frontCourseName, String backCourseId, String backCourseName);
	
	/**
	 * Scoring fields for holes up to holeNumber of one round, in no set order.
	 */
	@SuppressWarnings("all") @Query("SELECT round_holes.strokes, round_holes.putts, round_holes.par, " +
			"round_holes.handicap_strokes, round_holes.hole_number, round_holes.picked_up_ball " +
			"FROM round_holes WHERE round_id LIKE :roundId AND hole_number <=:holeNumber")
    Cursor getRoundHoleInfoByRoundIdAndHoleNumber(String roundId, int holeNumber);

	/**
	 * One row per stored strokes-gained calculation, linked to its round and group through outer
	 * joins. A calculation whose round is gone still appears, with NULL names and start time, and
	 * sorts last.
	 */
	@SuppressWarnings("all") @Query("SELECT strokes_gained_calculations._id, rounds_group.facility_name, start_time, " +
			"rounds_group.front_course_name, rounds_group.back_course_name, round_group_id, rounds.unique_id, " +
			"off_the_tee, " +
			"approach_the_green, " +
			"around_the_green, " +
			"on_the_green, " +
			"tee_to_green " +
			"FROM strokes_gained_calculations " +
			"LEFT OUTER JOIN rounds ON (rounds.unique_id=strokes_gained_calculations.round_uid) " +
			" LEFT OUTER JOIN rounds_group ON (rounds.round_group_id=rounds_group.unique_id) " +
			" ORDER BY start_time DESC")
	LiveData<List<StrokesGainedCalculationsEntity>> getStrokesGainedStatisticsLive();
	
	/**
	 * deleted is an int compared with LIKE, and one group, uniqueId, is left out with NOT LIKE.
	 * For example, deleted 0 with the current group's id lists every other visible group that has
	 * statistics.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, " +
			"front_course_name, back_course_id, back_course_name, " +
			"scoring_type, round_group_id, round_id, strokes, round_score, " +
			"handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, " +
			"fairway_right, fairway_long, fairway_short, putt_attempts, putts " +
			" FROM rounds_group " +
			" LEFT OUTER JOIN round_statistics " +
			" ON (round_statistics.round_group_id=rounds_group.unique_id) " +
			" WHERE (round_group_id IS NOT NULL AND deleted LIKE :deleted " +
			" AND rounds_group.unique_id NOT LIKE :uniqueId ) ORDER BY start_time DESC")
    Cursor getRoundsGroupRoundStatisticsWithDeletedFlagAndUniqueId(int deleted, String uniqueId);
	
	/**
	 * Statistics row of a single group, with no deleted check.
	 */
	@SuppressWarnings("all") @Query(" SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, " +
			"front_course_name, back_course_id, back_course_name, " +
			"    scoring_type, round_group_id, round_id, strokes, round_score, " +
			"handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, " +
			"    fairway_right, fairway_long, fairway_short, putt_attempts, putts" +
			"    FROM rounds_group " +
			"    LEFT OUTER JOIN round_statistics " +
			"    ON (round_statistics.round_group_id=rounds_group.unique_id)" +
			"    WHERE (round_group_id IS NOT NULL AND rounds_group.unique_id LIKE :uniqueId )")
    Cursor getRoundsGroupRoundStatisticsByUniqueId(String uniqueId);
	
	/**
	 * Room binds the boolean as 1 or 0. strokes LIKE an int selects groups with exactly that
	 * stroke total, for example 0.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time," +
			" front_course_id, front_course_name, back_course_id, back_course_name, " +
			"round_group_id, round_id, " +
			"par_3_count, par_3_score, par_4_count, par_4_score, par_5_count, " +
			"par_5_score, par_6_count, par_6_score" +
			" FROM rounds_group LEFT OUTER JOIN round_statistics " +
			"ON (round_statistics.round_group_id=rounds_group.unique_id)" +
			" WHERE (deleted LIKE :deleted  AND strokes LIKE :strokes) ORDER BY start_time DESC")
    Cursor getRoundsGroupRoundStatisticsWithDeletedFlagAndStrokes(boolean deleted, int strokes);
	
	/**
	 * Joins shots through round_statistics.round_id, so each shot gives a row. A group with
	 * statistics but no shots gives one row with NULL club, direction and yardage.
	 */
	@SuppressWarnings("all") @Query("SELECT club, direction, yardage," +
			" start_time, front_course_name, rounds_group.facility_name, round_statistics.round_id" +
			" FROM rounds_group " +
			"    LEFT OUTER JOIN round_statistics " +
			"    ON (round_statistics.round_group_id=rounds_group.unique_id)" +
			"    LEFT OUTER JOIN shots " +
			"    ON (round_statistics.round_id=shots.round_id)" +
			"    WHERE (deleted LIKE :deleted ) ORDER BY start_time DESC")
    Cursor getRoundsGroupRoundStatisticsWithDeletedFlag(int deleted);
	
	@SuppressWarnings("all") @Query("SELECT start_time FROM rounds_group WHERE unique_id LIKE :roundGroupId")
    Cursor getRoundGroupStartTime(String roundGroupId);
	
	/**
	 * Unions groups that used the course as front course with those that used it as back course,
	 * then takes the latest start time for course uniqueId, grouped by facility. UNION drops
	 * duplicate rows, so a group that used the same course front and back counts once.
	 */
	@SuppressWarnings("all") @Query("SELECT MAX(start_time) AS start_time FROM (SELECT course.*, rounds_group.start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id" +
			" UNION SELECT course.*, rounds_group.start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id ORDER BY start_time DESC)" +
			" WHERE unique_id=:uniqueId GROUP BY facility_name ORDER BY start_time DESC")
    Cursor getRecentCourseStartTime(String uniqueId);

	 @SuppressWarnings("all") @Query("SELECT * FROM rounds WHERE round_group_id LIKE :roundGroupId AND unique_id LIKE :uniqueId")
	Cursor getRoundByRoundGroupIdAndUniqueId(String roundGroupId, String uniqueId);

	/**
	 * round_holes is joined but none of its columns is selected, so the same facility, course and
	 * golfer values repeat once per hole of the round.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group.facility_name, rounds_group.front_course_id, " +
			"rounds_group.back_course_id, rounds.golfer_account_id" +
			" FROM rounds_group " +
			"LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id)" +
			" LEFT OUTER JOIN round_holes ON (round_holes.round_id=rounds.unique_id)" +
			" WHERE (rounds_group.unique_id LIKE :roundGroupId " +
			" AND rounds.unique_id LIKE :roundId)")
    Cursor getRoundGroupStatisticsCursor(String roundGroupId, String roundId);
	
	/**
	 * As in getRoundGroupStatisticsCursor, the round_holes join repeats the row once per hole of
	 * the round.
	 */
	@SuppressWarnings("all") @Query("SELECT rounds_group.facility_name," +
			" rounds_group.front_course_id, rounds.front_tee_id, " +
			"rounds_group.back_course_id, " +
			"rounds.golfer_account_id, rounds.back_tee_id, " +
			"rounds.front_tee_name, rounds.back_tee_name" +
			" FROM rounds_group" +
			" LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id)" +
			" LEFT OUTER JOIN round_holes ON (round_holes.round_id=rounds.unique_id)" +
			" WHERE rounds_group.unique_id LIKE :roundGroupId " +
			"AND rounds.unique_id LIKE :roundId")
    Cursor getRoundInfoByRoundGroupIdAndRoundId(String roundGroupId, String roundId);

	@SuppressWarnings("all") @Query("SELECT * FROM tracked_region")
	Cursor getAllFromTrackedRegion();

	@SuppressWarnings("all") @Query("SELECT country, state, modified_time FROM tracked_region")
    Cursor getTrackedRegion();
	
	/**
	 * The int flag is compared through LIKE, which behaves as equality for plain digits.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM tracked_region WHERE downloaded LIKE :downloadedArg")
    Cursor getTrackedRegionByDownloadedArg(int downloadedArg);
	
	@SuppressWarnings("all") @Query("SELECT * FROM tracked_region WHERE country LIKE :countryArg")
    Cursor getTrackedRegionByCountry(String countryArg);
	
	@SuppressWarnings("all") @Query("SELECT * FROM tracked_region WHERE country LIKE :countryArg AND state LIKE :stateArg")
    Cursor getTrackedRegionByCountryAndState(String countryArg, String stateArg);

	/**
	 * Addresses the hole by round id and hole number instead of _id, and returns 0 when no such
	 * hole row exists yet.
	 */
	@SuppressWarnings("all") @Query(
			"UPDATE round_holes SET golfer_account_id =:golferAccountId, gir =:greenInRegulation, " +
					"handicap =:handicap, handicap_strokes =:handicapStrokes, " +
					"logged_on =:loggedOn, par =:par, penalties =:penalties, " +
					"picked_up_ball =:pickedUpBall, putts =:putts, " +
					"sand_shots =:sandShots, sender =:sender, strokes =:strokes, " +
					"tee_club =:teeClub, tee_shot_result =:teeShotResult, yardage =:yardage " +
					"WHERE round_id =:roundId AND hole_number =:holeNumber")
	int updateRoundHoleByRoundIdAndHoleNumber(String golferAccountId,
											  Boolean greenInRegulation,
											  int handicap,
											  int handicapStrokes,
											  long loggedOn,
											  int par,
											  int penalties,
											  boolean pickedUpBall,
											  int putts,
											  int sandShots,
											  String sender,
											  int strokes,
											  String teeClub,
											  String teeShotResult,
											  int yardage,
											  String roundId,
											  int holeNumber
	);

	/**
	 * Full rewrite by _id. It sets the same columns as updateRoundHoleById plus golfer_account_id,
	 * handicap, handicap_strokes, par and yardage.
	 */
	@SuppressWarnings("all") @Query(
			"UPDATE round_holes SET round_id =:roundId, golfer_account_id =:golferAccountId, gir =:greenInRegulation, " +
					"handicap =:handicap, handicap_strokes =:handicapStrokes, hole_number =:holeNumber, " +
					"logged_on =:loggedOn, par =:par, penalties =:penalties, " +
					"picked_up_ball =:pickedUpBall, putts =:putts, " +
					"sand_shots =:sandShots, sender =:sender, strokes =:strokes, " +
					"tee_club =:teeClub, tee_shot_result =:teeShotResult, yardage =:yardage " +
					"WHERE _id =:id")
	int fullUpdateRoundHoleById(String roundId,
								String golferAccountId,
								Boolean greenInRegulation,
								int handicap,
								int handicapStrokes,
								int holeNumber,
								long loggedOn,
								int par,
								int penalties,
								boolean pickedUpBall,
								int putts,
								int sandShots,
								String sender,
								int strokes,
								String teeClub,
								String teeShotResult,
								int yardage,
								long id
	);

	/**
	 * Changes only the course-derived fields of one hole and leaves the golfer's score untouched.
	 */
	@SuppressWarnings("all") @Query(
			"UPDATE round_holes SET handicap =:handicap, handicap_strokes =:handicapStrokes, par =:par, yardage =:yardage WHERE round_id =:roundId AND hole_number =:holeNumber")
	int updateRoundHoleForEditRoundGroupTask(int handicap, int handicapStrokes, int par, int yardage, String roundId, int holeNumber);

	/**
	 * Returns the row id of the inserted hole; REPLACE removes a row that clashes on a key first.
	 */
	@Insert (onConflict = OnConflictStrategy.REPLACE)
	long insertRoundHole(RoundHoleEntity roundHoleEntity);

	/**
	 * Course ids and game and scoring settings of a group, matched with LIKE.
	 */
	@SuppressWarnings("all") @Query("SELECT _id, front_course_id, back_course_id, " +
			"game_type, scoring_type, scoring_info FROM rounds_group WHERE unique_id LIKE :uniqueId")
	Cursor getAllFromRoundGroup(String uniqueId);

	/**
	 * The Boolean is bound as 1 or 0, and a null Boolean binds NULL.
	 */
	@SuppressWarnings("all") @Query("UPDATE rounds SET use_in_strokes_gained =:flag WHERE unique_id LIKE :roundId")
	int updateRoundUseInStrokesGainedByRoundId(Boolean flag, String roundId);

	@SuppressWarnings("all") @Query("SELECT use_in_strokes_gained FROM rounds WHERE unique_id =:roundId")
	Cursor getStrokesGainedFlagByRoundId(String roundId);

	/**
	 * Sets end_time and the five rating values of one group in one statement.
	 */
	@SuppressWarnings("all") @Query("UPDATE rounds_group SET end_time =:date, " +
			"rate_conditions =:rateCondition, rate_pace =:ratePace, rate_service =:rateService, " +
			"rate_value =:rateValue, rate_overall =:rateOverall WHERE unique_id =:roundGroupId")
	void updateRoundGroupRating(String roundGroupId, long date, int rateCondition, int ratePace, int rateService, int rateValue, int rateOverall);

	/**
	 * Returns null when the key is absent; LIKE makes the key case-insensitive for ASCII letters.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM app_setting WHERE key_str LIKE :key")
	AppSettingEntity getAppSettingByKey(String key);

	@SuppressWarnings("all") @Query("SELECT * FROM app_setting_upload")
	Cursor getAppSettingUpload();

	@SuppressWarnings("all") @Query("SELECT * FROM app_setting")
	Cursor getAppSettings();

	@SuppressWarnings("all") @Query("SELECT * FROM brand_category WHERE brand LIKE :brand")
	Cursor getBrandCategory(String brand);

	/**
	 * Equipment rows for one unique_id; insertBrandEquipment fails with ABORT when the same key is
	 * inserted again.
	 */
	@SuppressWarnings("all") @Query("SELECT * FROM brand_equipment WHERE unique_id LIKE :uniqueId")
	Cursor getBrandEquipment(String uniqueId);

	@SuppressWarnings("all") @Query("SELECT * FROM brand_search WHERE brand LIKE :brand")
	Cursor getBrandSearch(String brand);

}
