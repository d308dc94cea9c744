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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements RoundDao over Room, in the shape Room generates: each write runs in its own
 * transaction, a query returning a Cursor hands it to the caller, who closes it, and a LiveData
 * query runs again whenever one of its tables changes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoundDao_Impl implements RoundDao {
  private final RoomDatabase __db;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAccountSettingUploadEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCaddieResult;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromRoundGroupUpload;

  private final SharedSQLiteStatement __preparedStmtOfDeleteKeyFromAppSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromAppSetting;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFromRoundHoles;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundHolesByRoundId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteShotsByRoundIdAndHoleNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteShotsByRoundIdAndHoleNumberAndNotLieType;

  private final SharedSQLiteStatement __preparedStmtOfDeletePuttsByRoundIdAndHoleNumberAndLieType;

  private final SharedSQLiteStatement __preparedStmtOfDeleteShotsByRoundId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteStrokesGainedByRoundId;

  private final EntityDeletionOrUpdateAdapter<CaddieResultEntity> __deletionAdapterOfCaddieResultEntity;

  private final EntityDeletionOrUpdateAdapter<CourseHoleStatisticsEntity> __deletionAdapterOfCourseHoleStatisticsEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundPhotosByUniqueId;

  private final EntityDeletionOrUpdateAdapter<AccountSettingUploadEntity> __updateAdapterOfAccountSettingUploadEntity;

  private final EntityInsertionAdapter<AccountSettingUploadEntity> __insertionAdapterOfAccountSettingUploadEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAccountSettingUploadEntityById;

  private final EntityInsertionAdapter<AutoHandicapsEntity> __insertionAdapterOfAutoHandicapsEntity;

  private final EntityInsertionAdapter<ShotEntity> __insertionAdapterOfShotEntity;

  private final EntityInsertionAdapter<ClubsetEntity> __insertionAdapterOfClubsetEntity;

  private final EntityInsertionAdapter<CaddieResultEntity> __insertionAdapterOfCaddieResultEntity;

  private final EntityInsertionAdapter<CourseHoleStatisticsEntity> __insertionAdapterOfCourseHoleStatisticsEntity;

  private final EntityInsertionAdapter<LayupEntity> __insertionAdapterOfLayupEntity;

  private final EntityInsertionAdapter<RegionEntity> __insertionAdapterOfRegionEntity;

  private final EntityInsertionAdapter<RoundEntity> __insertionAdapterOfRoundEntity;

  private final EntityInsertionAdapter<RoundHoleEntity> __insertionAdapterOfRoundHoleEntity;

  private final EntityInsertionAdapter<RoundStatisticsEntity> __insertionAdapterOfRoundStatisticsEntity;

  private final EntityInsertionAdapter<RoundGroupUploadEntity> __insertionAdapterOfRoundGroupUploadEntity;

  private final EntityInsertionAdapter<RoundGroupEntity> __insertionAdapterOfRoundGroupEntity;

  private final EntityInsertionAdapter<TrackedRegionEntity> __insertionAdapterOfTrackedRegionEntity;

  private final EntityInsertionAdapter<HoleEntity> __insertionAdapterOfHoleEntity;

  private final EntityInsertionAdapter<HoleStatisticsEntity> __insertionAdapterOfHoleStatisticsEntity;

  private final EntityInsertionAdapter<ThumbnailEntity> __insertionAdapterOfThumbnailEntity;

  private final EntityInsertionAdapter<CloudEntity> __insertionAdapterOfCloudEntity;

  private final EntityInsertionAdapter<GolferEntity> __insertionAdapterOfGolferEntity;

  private final EntityInsertionAdapter<CoursePlayingNotesEntity> __insertionAdapterOfCoursePlayingNotesEntity;

  private final EntityInsertionAdapter<StrokesGainedCalculationsEntity> __insertionAdapterOfStrokesGainedCalculationsEntity;

  private final EntityInsertionAdapter<SubscriptionEntity> __insertionAdapterOfSubscriptionEntity;

  private final EntityInsertionAdapter<RoundPhotosEntity> __insertionAdapterOfRoundPhotosEntity;

  private final EntityInsertionAdapter<RoundResourceEntity> __insertionAdapterOfRoundResourceEntity;

  private final EntityInsertionAdapter<BrandSearchEntity> __insertionAdapterOfBrandSearchEntity;

  private final EntityInsertionAdapter<BrandCategoryEntity> __insertionAdapterOfBrandCategoryEntity;

  private final EntityInsertionAdapter<BrandEquipmentEntity> __insertionAdapterOfBrandEquipmentEntity;

  private final EntityInsertionAdapter<AppSettingEntity> __insertionAdapterOfAppSettingEntity;

  private final EntityInsertionAdapter<AppSettingUploadEntity> __insertionAdapterOfAppSettingUploadEntity;

  private final EntityInsertionAdapter<HandicapsLookupEntity> __insertionAdapterOfHandicapsLookupEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHole;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHoleByCourseIdAndHoleNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteThumbnailByHoleNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCloudByHoleNumber;

  private final SharedSQLiteStatement __preparedStmtOfDeleteThumbnail;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCloud;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAppSettingUploadEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAppSettingUploadEntityById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundGroupUploadsById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundGroupUploadByRoundId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllLayup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllSubscriptions;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRoundPhotos;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllRoundStatistics;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllStrokesGainedCalculations;

  private final EntityDeletionOrUpdateAdapter<RoundEntity> __updateAdapterOfRoundEntity;

  private final EntityDeletionOrUpdateAdapter<RoundHoleEntity> __updateAdapterOfRoundHoleEntity;

  private final EntityDeletionOrUpdateAdapter<HoleStatisticsEntity> __updateAdapterOfHoleStatisticsEntity;

  private final EntityDeletionOrUpdateAdapter<CaddieResultEntity> __updateAdapterOfCaddieResultEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateThumbnailWithId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLayupModifiedTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTrackedRegionModifiedTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateThumbnail;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGolfer;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGolferPhoto;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundPhotoByPath;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundPhotoById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundPhotoByRoundGroupId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBrandEquipment;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBrandSearching;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllBrandCategories;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundHoleById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRound;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundByRoundId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundStatisticsByRoundGroupId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundsByRoundGroupId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundsByRoundId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundGroupDeletedFlag;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRoundsGroupByUniqueId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCourseHoleStatisticsItem;

  private final EntityInsertionAdapter<HandicapsFacilitiesEntity> __insertionAdapterOfHandicapsFacilitiesEntity;

  private final EntityInsertionAdapter<HandicapsScoresEntity> __insertionAdapterOfHandicapsScoresEntity;

  private final EntityInsertionAdapter<HandicapsSearchEntity> __insertionAdapterOfHandicapsSearchEntity;

  private final EntityInsertionAdapter<HandicapsRegionsEntity> __insertionAdapterOfHandicapsRegionsEntity;

  private final EntityInsertionAdapter<HandicapsTeeBoxesEntity> __insertionAdapterOfHandicapsTeeBoxesEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHandicapsSearchIsDirtyByType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateHoleStatisticsWithId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClubsetAutoDistanceByClubId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavoriteClubByClubId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClubsetIsManualByClubId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClubsetIsManualAndAutoDistanceByClubId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateClubsetByClubId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAppSetting;

  private final EntityDeletionOrUpdateAdapter<RoundGroupEntity> __updateAdapterOfRoundGroupEntity;

  private final EntityDeletionOrUpdateAdapter<RoundStatisticsEntity> __updateAdapterOfRoundStatisticsEntity;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundGroupFrontIdNameAndBackIdName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundHoleByRoundIdAndHoleNumber;

  private final SharedSQLiteStatement __preparedStmtOfFullUpdateRoundHoleById;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundHoleForEditRoundGroupTask;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundUseInStrokesGainedByRoundId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRoundGroupRating;

  public RoundDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__preparedStmtOfDeleteAllAccountSettingUploadEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM account_setting_upload";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCaddieResult = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM caddie_result";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFromRoundGroupUpload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_group_upload";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteKeyFromAppSetting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_setting WHERE key_str LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFromAppSetting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_setting";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFromRoundHoles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_holes";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundHolesByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_holes WHERE round_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteShotsByRoundIdAndHoleNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shots WHERE round_id =? AND hole_number =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteShotsByRoundIdAndHoleNumberAndNotLieType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shots WHERE round_id =? AND hole_number =? AND  lie_type !=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePuttsByRoundIdAndHoleNumberAndLieType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shots WHERE round_id =? AND hole_number =?  AND lie_type =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteShotsByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM shots WHERE round_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteStrokesGainedByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM strokes_gained_calculations WHERE round_uid =?";
        return _query;
      }
    };
    this.__deletionAdapterOfCaddieResultEntity = new EntityDeletionOrUpdateAdapter<CaddieResultEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `caddie_result` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaddieResultEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__deletionAdapterOfCourseHoleStatisticsEntity = new EntityDeletionOrUpdateAdapter<CourseHoleStatisticsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `course_hole_statistics` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseHoleStatisticsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    this.__preparedStmtOfUpdateRoundPhotosByUniqueId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE round_photos SET path =? WHERE unique_id LIKE ?";
        return _query;
      }
    };
    this.__updateAdapterOfAccountSettingUploadEntity = new EntityDeletionOrUpdateAdapter<AccountSettingUploadEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `account_setting_upload` SET `_id` = ?,`name` = ?,`value` = ?,`modified_time` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountSettingUploadEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.modifiedTime);
        }
        if (value.id == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.id);
        }
      }
    };
    this.__insertionAdapterOfAccountSettingUploadEntity = new EntityInsertionAdapter<AccountSettingUploadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `account_setting_upload` (`_id`,`name`,`value`,`modified_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AccountSettingUploadEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.modifiedTime);
        }
      }
    };
    this.__preparedStmtOfDeleteAccountSettingUploadEntityById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM account_setting_upload WHERE _id =?";
        return _query;
      }
    };
    this.__insertionAdapterOfAutoHandicapsEntity = new EntityInsertionAdapter<AutoHandicapsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `auto_handicaps` (`_id`,`handicap`,`valid_rounds`,`type`,`gender`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AutoHandicapsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.handicap == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindDouble(2, value.handicap);
        }
        if (value.validRounds == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.validRounds);
        }
        if (value.type == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.type);
        }
        if (value.gender == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.gender);
        }
      }
    };
    this.__insertionAdapterOfShotEntity = new EntityInsertionAdapter<ShotEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `shots` (`_id`,`round_id`,`shot_type`,`golfer_account_id`,`round_start_time`,`round_end_time`,`hole_number`,`shot_order`,`start_lat`,`start_lon`,`end_lat`,`end_lon`,`club`,`lie_type`,`auto_tracked`,`auto_accuracy`,`direction`,`yardage`,`facility_name`,`yardage_to_pin`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ShotEntity value) {
        stmt.bindLong(1, value.id);
        if (value.roundId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundId);
        }
        if (value.shotType == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.shotType);
        }
        if (value.golferAccountId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.golferAccountId);
        }
        stmt.bindLong(5, value.roundStartTime);
        stmt.bindLong(6, value.roundEndTime);
        stmt.bindLong(7, value.holeNumber);
        stmt.bindLong(8, value.shotOrder);
        stmt.bindDouble(9, value.startLat);
        stmt.bindDouble(10, value.startLon);
        stmt.bindDouble(11, value.endLat);
        stmt.bindDouble(12, value.endLon);
        if (value.club == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.club);
        }
        if (value.lieType == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.lieType);
        }
        final int _tmp = value.autoTracked ? 1 : 0;
        stmt.bindLong(15, _tmp);
        if (value.autoAccuracy == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.autoAccuracy);
        }
        if (value.direction == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.direction);
        }
        stmt.bindDouble(18, value.yardage);
        if (value.facilityName == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.facilityName);
        }
        stmt.bindDouble(20, value.yardageToPin);
      }
    };
    this.__insertionAdapterOfClubsetEntity = new EntityInsertionAdapter<ClubsetEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `clubset` (`_id`,`clubid`,`club_index`,`favorite`,`type`,`sub_type`,`ismanual`,`distance`,`club_auto_distance`,`ison`,`modified`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClubsetEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.clubId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.clubId);
        }
        if (value.clubIndex == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.clubIndex);
        }
        if (value.favorite == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.favorite);
        }
        if (value.type == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.type);
        }
        if (value.subType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.subType);
        }
        if (value.ismanual == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.ismanual);
        }
        if (value.distance == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.distance);
        }
        if (value.club_auto_distance == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.club_auto_distance);
        }
        if (value.ison == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.ison);
        }
        if (value.modified == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.modified);
        }
      }
    };
    this.__insertionAdapterOfCaddieResultEntity = new EntityInsertionAdapter<CaddieResultEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `caddie_result` (`_id`,`course_id`,`hole_number`,`tee_box_id`,`request_type`,`creation_time`,`latitude`,`longitude`,`club_id`,`result_latitude`,`result_longitude`,`result_club_id`,`target_latitude`,`target_longitude`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaddieResultEntity value) {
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
        if (value.teeBoxId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.teeBoxId);
        }
        if (value.requestType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.requestType);
        }
        if (value.creationTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.creationTime);
        }
        if (value.latitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.longitude);
        }
        if (value.clubId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.clubId);
        }
        if (value.resultLatitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.resultLatitude);
        }
        if (value.resultLongitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.resultLongitude);
        }
        if (value.resultClubId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.resultClubId);
        }
        if (value.targetLatitude == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.targetLatitude);
        }
        if (value.targetLongitude == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.targetLongitude);
        }
      }
    };
    this.__insertionAdapterOfCourseHoleStatisticsEntity = new EntityInsertionAdapter<CourseHoleStatisticsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `course_hole_statistics` (`_id`,`course_id`,`hole_number`,`score`,`gir`,`putts`,`fairway_hit`,`fairway_left`,`fairway_right`,`par`,`handicap_gir`,`handicap_putts`,`handicap_score`,`handicap_fairway_hit`,`handicap_fairway_left`,`handicap_fairway_right`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseHoleStatisticsEntity value) {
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
        if (value.score == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.score);
        }
        if (value.gir == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.gir);
        }
        if (value.putts == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.putts);
        }
        if (value.fairwayHit == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.fairwayHit);
        }
        if (value.fairwayLeft == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.fairwayLeft);
        }
        if (value.fairwayRight == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.fairwayRight);
        }
        if (value.par == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.par);
        }
        if (value.handicapGir == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.handicapGir);
        }
        if (value.handicapPutts == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.handicapPutts);
        }
        if (value.handicapScore == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.handicapScore);
        }
        if (value.handicapFairwayHit == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.handicapFairwayHit);
        }
        if (value.handicapFairwayLeft == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.handicapFairwayLeft);
        }
        if (value.handicapFairwayRight == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindDouble(16, value.handicapFairwayRight);
        }
      }
    };
    this.__insertionAdapterOfLayupEntity = new EntityInsertionAdapter<LayupEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `layup` (`_id`,`layup`,`club`,`modified_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LayupEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.layup == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.layup);
        }
        if (value.club == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.club);
        }
        if (value.modified_time == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.modified_time);
        }
      }
    };
    this.__insertionAdapterOfRegionEntity = new EntityInsertionAdapter<RegionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `region` (`_id`,`name`,`has_sub_regions`,`code`,`parent_code`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RegionEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        final Integer _tmp = value.hasSubRegions == null ? null : (value.hasSubRegions ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.code == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.code);
        }
        if (value.parentCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.parentCode);
        }
      }
    };
    this.__insertionAdapterOfRoundEntity = new EntityInsertionAdapter<RoundEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `rounds` (`_id`,`game_type`,`unique_id`,`round_group_id`,`deleted`,`scoring_type`,`scoring_info`,`handicap_after`,`handicap_before`,`course_slope`,`course_rating`,`course_golfer_slope`,`course_golfer_rating`,`course_golfer_par`,`course_golfer_handicap`,`team_number`,`use_in_strokes_gained`,`golfer_account_id`,`golfer_email_address`,`golfer_first_name`,`golfer_gender`,`golfer_last_name`,`golfer_nickname`,`round_start_time`,`round_end_time`,`facility_name`,`front_course_id`,`front_course_name`,`front_tee_id`,`front_tee_name`,`back_course_id`,`back_course_name`,`back_tee_id`,`back_tee_name`,`total_hole_count`,`total_par`,`total_score`,`total_net_score`,`rate_service`,`rate_conditions`,`rate_overall`,`rate_pace`,`rate_value`,`course_image_url`,`sort_order`,`binary_object`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.gameType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.gameType);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uniqueId);
        }
        if (value.roundGroupdId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.roundGroupdId);
        }
        final Integer _tmp = value.deleted == null ? null : (value.deleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.scoringType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.scoringType);
        }
        if (value.scoringInfo == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.scoringInfo);
        }
        if (value.handicapAfter == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.handicapAfter);
        }
        if (value.handicapBefore == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.handicapBefore);
        }
        if (value.courseSlope == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.courseSlope);
        }
        if (value.courseRating == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.courseRating);
        }
        if (value.courseGolferSlope == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.courseGolferSlope);
        }
        if (value.courseGolferRating == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.courseGolferRating);
        }
        if (value.courseGolferPar == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.courseGolferPar);
        }
        if (value.courseGolferHandicap == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.courseGolferHandicap);
        }
        if (value.teamNumber == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.teamNumber);
        }
        final Integer _tmp_1 = value.useInStrokesGained == null ? null : (value.useInStrokesGained ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        if (value.golferAccountId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.golferAccountId);
        }
        if (value.golferEmailAddress == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.golferEmailAddress);
        }
        if (value.golferFirstName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.golferFirstName);
        }
        if (value.golferGender == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.golferGender);
        }
        if (value.golferLastName == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.golferLastName);
        }
        if (value.golferNickname == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.golferNickname);
        }
        if (value.roundStartTime == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.roundStartTime);
        }
        if (value.roundEndTime == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.roundEndTime);
        }
        if (value.facilityName == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.facilityName);
        }
        if (value.frontCourseId == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.frontCourseId);
        }
        if (value.frontCourseName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.frontCourseName);
        }
        if (value.frontTeeId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.frontTeeId);
        }
        if (value.frontTeeName == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.frontTeeName);
        }
        if (value.backCourseId == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.backCourseId);
        }
        if (value.backCourseName == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.backCourseName);
        }
        if (value.backTeeId == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.backTeeId);
        }
        if (value.backTeeName == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.backTeeName);
        }
        if (value.totalHoleCount == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.totalHoleCount);
        }
        if (value.totalPar == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.totalPar);
        }
        if (value.totalScore == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.totalScore);
        }
        if (value.totalNetScore == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.totalNetScore);
        }
        if (value.rateService == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.rateService);
        }
        if (value.rateConditions == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.rateConditions);
        }
        if (value.rateOverall == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.rateOverall);
        }
        if (value.ratePace == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.ratePace);
        }
        if (value.rateValue == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.rateValue);
        }
        if (value.courseImageUrl == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.courseImageUrl);
        }
        if (value.sortOrder == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.sortOrder);
        }
        if (value.binaryObject == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindBlob(46, value.binaryObject);
        }
      }
    };
    this.__insertionAdapterOfRoundHoleEntity = new EntityInsertionAdapter<RoundHoleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `round_holes` (`_id`,`round_id`,`golfer_account_id`,`hole_number`,`par`,`yardage`,`handicap`,`strokes`,`putts`,`handicap_strokes`,`tee_club`,`tee_shot_result`,`gir`,`penalties`,`sender`,`sand_shots`,`logged_on`,`picked_up_ball`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundHoleEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.roundId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundId);
        }
        if (value.golferAccountId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.golferAccountId);
        }
        if (value.holeNumber == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.holeNumber);
        }
        if (value.par == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.par);
        }
        if (value.yardage == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.yardage);
        }
        if (value.handicap == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.handicap);
        }
        if (value.strokes == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.strokes);
        }
        if (value.putts == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.putts);
        }
        if (value.handicapStrokes == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.handicapStrokes);
        }
        if (value.teeClub == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.teeClub);
        }
        if (value.teeShotResult == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.teeShotResult);
        }
        final Integer _tmp = value.greenInRegulation == null ? null : (value.greenInRegulation ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.penalties == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.penalties);
        }
        if (value.sender == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.sender);
        }
        if (value.sandShots == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.sandShots);
        }
        if (value.loggedOn == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.loggedOn);
        }
        final Integer _tmp_1 = value.pickedUpBall == null ? null : (value.pickedUpBall ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_1);
        }
      }
    };
    this.__insertionAdapterOfRoundStatisticsEntity = new EntityInsertionAdapter<RoundStatisticsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `round_statistics` (`_id`,`round_group_id`,`round_id`,`fairway_hit`,`fairway_attempts`,`fairway_left`,`fairway_right`,`fairway_short`,`fairway_long`,`gir_hit`,`gir_attempts`,`putts_gir`,`putt_gir_attempts`,`putts`,`putt_attempts`,`scrambles`,`scramble_attempts`,`sand_saves`,`sand_save_attempts`,`par_3_count`,`par_3_score`,`par_4_count`,`par_4_score`,`par_5_count`,`par_5_score`,`par_6_count`,`par_6_score`,`eagle_minus_count`,`par_count`,`bogie_count`,`double_bogie_plus_count`,`strokes`,`round_score`,`birdie_count`,`handicap_strokes`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundStatisticsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.roundGroupId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundGroupId);
        }
        if (value.roundId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.roundId);
        }
        if (value.fairwayHit == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.fairwayHit);
        }
        if (value.fairwayAttempts == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.fairwayAttempts);
        }
        if (value.fairwayLeft == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.fairwayLeft);
        }
        if (value.fairwayRight == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.fairwayRight);
        }
        if (value.fairwayShort == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.fairwayShort);
        }
        if (value.fairwayLong == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.fairwayLong);
        }
        if (value.girHit == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.girHit);
        }
        if (value.girAttempts == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.girAttempts);
        }
        if (value.puttsGir == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.puttsGir);
        }
        if (value.puttGirAttempts == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.puttGirAttempts);
        }
        if (value.putts == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.putts);
        }
        if (value.puttAttempts == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.puttAttempts);
        }
        if (value.scrambles == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.scrambles);
        }
        if (value.scrambleAttempts == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.scrambleAttempts);
        }
        if (value.sandSaves == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.sandSaves);
        }
        if (value.sandSaveAttempts == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.sandSaveAttempts);
        }
        if (value.par3Count == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.par3Count);
        }
        if (value.par3Score == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.par3Score);
        }
        if (value.par4Count == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.par4Count);
        }
        if (value.par4Score == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.par4Score);
        }
        if (value.par5Count == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.par5Count);
        }
        if (value.par5Score == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.par5Score);
        }
        if (value.par6Count == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.par6Count);
        }
        if (value.par6Score == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.par6Score);
        }
        if (value.eagleMinusCount == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.eagleMinusCount);
        }
        if (value.parCount == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.parCount);
        }
        if (value.bogieCount == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.bogieCount);
        }
        if (value.doubleBogiePlusCount == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.doubleBogiePlusCount);
        }
        if (value.strokes == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.strokes);
        }
        if (value.roundScore == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.roundScore);
        }
        if (value.birdieCount == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.birdieCount);
        }
        if (value.handicapStrokes == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.handicapStrokes);
        }
      }
    };
    this.__insertionAdapterOfRoundGroupUploadEntity = new EntityInsertionAdapter<RoundGroupUploadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `round_group_upload` (`_id`,`round_group_id`,`action`,`extra`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundGroupUploadEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.roundGroupId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundGroupId);
        }
        if (value.action == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.action);
        }
        if (value.extra == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.extra);
        }
      }
    };
    this.__insertionAdapterOfRoundGroupEntity = new EntityInsertionAdapter<RoundGroupEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `rounds_group` (`_id`,`game_type`,`unique_id`,`scoring_type`,`scoring_info`,`facility_name`,`start_time`,`end_time`,`rating`,`slope`,`rate_service`,`rate_conditions`,`rate_overall`,`rate_pace`,`rate_value`,`deleted`,`front_course_id`,`front_course_name`,`back_course_id`,`back_course_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundGroupEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.gameType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.gameType);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uniqueId);
        }
        if (value.scoringType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.scoringType);
        }
        if (value.scoringInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.scoringInfo);
        }
        if (value.facilityName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.facilityName);
        }
        if (value.startTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.endTime);
        }
        if (value.rating == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.rating);
        }
        if (value.slope == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.slope);
        }
        if (value.rateService == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.rateService);
        }
        if (value.rateConditions == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.rateConditions);
        }
        if (value.rateOverall == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.rateOverall);
        }
        if (value.ratePace == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.ratePace);
        }
        if (value.rateValue == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.rateValue);
        }
        final Integer _tmp = value.deleted == null ? null : (value.deleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp);
        }
        if (value.frontCourseId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.frontCourseId);
        }
        if (value.frontCourseName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.frontCourseName);
        }
        if (value.backCourseId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.backCourseId);
        }
        if (value.backCourseName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.backCourseName);
        }
      }
    };
    this.__insertionAdapterOfTrackedRegionEntity = new EntityInsertionAdapter<TrackedRegionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `tracked_region` (`_id`,`country`,`state`,`downloaded`,`total`,`modified_time`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackedRegionEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.country == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.country);
        }
        if (value.state == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.state);
        }
        if (value.downloaded == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.downloaded);
        }
        if (value.total == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.total);
        }
        if (value.modified_time == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.modified_time);
        }
      }
    };
    this.__insertionAdapterOfHoleEntity = new EntityInsertionAdapter<HoleEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `hole` (`_id`,`course_id`,`hole_number`,`meters_per_pixel`,`direction`,`file_name`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HoleEntity value) {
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
        if (value.metersPerPixel == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindDouble(4, value.metersPerPixel);
        }
        if (value.direction == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.direction);
        }
        if (value.fileName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fileName);
        }
        if (value.latitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.longitude);
        }
      }
    };
    this.__insertionAdapterOfHoleStatisticsEntity = new EntityInsertionAdapter<HoleStatisticsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `hole_statistics` (`_id`,`golfer_id`,`facility_name`,`course_name`,`hole_number`,`greens_attempts`,`greens_hit`,`fairway_attempts`,`fairway_hits`,`fairway_hits_left`,`fairway_hits_right`,`putts`,`putt_attempts`,`strokes`,`stroke_attempts`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HoleStatisticsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.golferId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.golferId);
        }
        if (value.facilityName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.facilityName);
        }
        if (value.courseName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.courseName);
        }
        if (value.holeNumber == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.holeNumber);
        }
        if (value.greensAttempts == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.greensAttempts);
        }
        if (value.greensHit == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.greensHit);
        }
        if (value.fairwayAttempts == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.fairwayAttempts);
        }
        if (value.fairwayHits == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.fairwayHits);
        }
        if (value.fairwayHitsLeft == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.fairwayHitsLeft);
        }
        if (value.fairwayHitsRight == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.fairwayHitsRight);
        }
        if (value.putts == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.putts);
        }
        if (value.puttAttempts == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.puttAttempts);
        }
        if (value.strokes == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.strokes);
        }
        if (value.strokeAttempts == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.strokeAttempts);
        }
      }
    };
    this.__insertionAdapterOfThumbnailEntity = new EntityInsertionAdapter<ThumbnailEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `thumbnail` (`_id`,`course_id`,`hole_number`,`image`,`file_name`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThumbnailEntity value) {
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
        if (value.image == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.image);
        }
        if (value.fileName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileName);
        }
      }
    };
    this.__insertionAdapterOfCloudEntity = new EntityInsertionAdapter<CloudEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cloud` (`_id`,`course_id`,`hole_number`,`image`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CloudEntity value) {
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
        if (value.image == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.image);
        }
      }
    };
    this.__insertionAdapterOfGolferEntity = new EntityInsertionAdapter<GolferEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `golfer` (`_id`,`unique_id`,`first_name`,`last_name`,`nickname`,`email`,`email_hash`,`gender`,`has_handicap`,`handicap`,`handicap_type`,`modified_time`,`profile_photo_url`,`profile_photo_uri`,`golfer_removed_on`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GolferEntity value) {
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
        if (value.golferFirstName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.golferFirstName);
        }
        if (value.golferLastName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.golferLastName);
        }
        if (value.golferNickname == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.golferNickname);
        }
        if (value.golferEmailAddress == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.golferEmailAddress);
        }
        if (value.golferEmailHash == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.golferEmailHash);
        }
        if (value.golferGender == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.golferGender);
        }
        final Integer _tmp = value.hasHandicap == null ? null : (value.hasHandicap ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp);
        }
        if (value.handicap == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.handicap);
        }
        if (value.handicapType == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.handicapType);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.modifiedTime);
        }
        if (value.profilePhotoUrl == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.profilePhotoUrl);
        }
        if (value.profilePhotoUri == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.profilePhotoUri);
        }
        if (value.golferRemovedOn == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.golferRemovedOn);
        }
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
    this.__insertionAdapterOfStrokesGainedCalculationsEntity = new EntityInsertionAdapter<StrokesGainedCalculationsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `strokes_gained_calculations` (`_id`,`round_uid`,`md5_filter_hash_string`,`cached_on_date_time`,`off_the_tee`,`approach_the_green`,`around_the_green`,`on_the_green`,`tee_to_green`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, StrokesGainedCalculationsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.roundUid == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundUid);
        }
        if (value.md5FilterHashString == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.md5FilterHashString);
        }
        if (value.cachedOnDateTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cachedOnDateTime);
        }
        stmt.bindDouble(5, value.offTheTee);
        stmt.bindDouble(6, value.approachTheGreen);
        stmt.bindDouble(7, value.aroundTheGreen);
        stmt.bindDouble(8, value.onTheGreen);
        stmt.bindDouble(9, value.teeToGreen);
      }
    };
    this.__insertionAdapterOfSubscriptionEntity = new EntityInsertionAdapter<SubscriptionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `subscription` (`_id`,`type`,`expiration`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SubscriptionEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.type);
        }
        if (value.expiration == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.expiration);
        }
      }
    };
    this.__insertionAdapterOfRoundPhotosEntity = new EntityInsertionAdapter<RoundPhotosEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `round_photos` (`round_group_id`,`path`,`_id`,`unique_id`,`hole`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundPhotosEntity value) {
        if (value.roundGroupId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.roundGroupId);
        }
        if (value.path == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.path);
        }
        if (value.id == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.id);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uniqueId);
        }
        if (value.hole == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.hole);
        }
        if (value.latitude == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.longitude);
        }
      }
    };
    this.__insertionAdapterOfRoundResourceEntity = new EntityInsertionAdapter<RoundResourceEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `round_resources` (`unique_id`,`round_id`,`golfer_account_id`,`hole_number`,`resource_type`,`latitude`,`longitude`,`note`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundResourceEntity value) {
        if (value.uniqueId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uniqueId);
        }
        if (value.roundId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundId);
        }
        if (value.golferAccountId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.golferAccountId);
        }
        stmt.bindLong(4, value.holeNumber);
        if (value.resourceType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.resourceType);
        }
        stmt.bindDouble(6, value.latitude);
        stmt.bindDouble(7, value.longitude);
        if (value.note == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.note);
        }
      }
    };
    this.__insertionAdapterOfBrandSearchEntity = new EntityInsertionAdapter<BrandSearchEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `brand_search` (`_id`,`brand`,`created`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandSearchEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.brand == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.brand);
        }
        if (value.created == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.created);
        }
      }
    };
    this.__insertionAdapterOfBrandCategoryEntity = new EntityInsertionAdapter<BrandCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `brand_category` (`_id`,`brand`,`category`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandCategoryEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.brand == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.brand);
        }
        if (value.category == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.category);
        }
      }
    };
    this.__insertionAdapterOfBrandEquipmentEntity = new EntityInsertionAdapter<BrandEquipmentEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `brand_equipment` (`_id`,`name`,`brand`,`category`,`subcategory`,`unique_id`,`description`,`modified_time`,`image_url`,`standard_loft`,`standard_lie`,`standard_length`,`standard_flex`,`search_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrandEquipmentEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.brand == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.brand);
        }
        if (value.category == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.category);
        }
        if (value.subcategory == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subcategory);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.uniqueId);
        }
        if (value.description == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.description);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.modifiedTime);
        }
        if (value.imageUrl == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.imageUrl);
        }
        if (value.standardLoft == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.standardLoft);
        }
        if (value.standardLie == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.standardLie);
        }
        if (value.standardLength == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.standardLength);
        }
        if (value.standardFlex == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.standardFlex);
        }
        if (value.searchId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.searchId);
        }
      }
    };
    this.__insertionAdapterOfAppSettingEntity = new EntityInsertionAdapter<AppSettingEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `app_setting` (`_id`,`key_str`,`value_str`,`modified_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppSettingEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.modifiedTime);
        }
      }
    };
    this.__insertionAdapterOfAppSettingUploadEntity = new EntityInsertionAdapter<AppSettingUploadEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `app_setting_upload` (`_id`,`key`,`value`,`modified_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppSettingUploadEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.key == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.key);
        }
        if (value.value == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.value);
        }
        if (value.modifiedTime == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.modifiedTime);
        }
      }
    };
    this.__insertionAdapterOfHandicapsLookupEntity = new EntityInsertionAdapter<HandicapsLookupEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `handicaps_lookup` (`_id`,`search_id`,`course_id`,`tee_box_name`,`tee_box_unique_id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandicapsLookupEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.searchId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.searchId);
        }
        if (value.courseId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.courseId);
        }
        if (value.teeBoxName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.teeBoxName);
        }
        if (value.teeBoxUniqueId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.teeBoxUniqueId);
        }
      }
    };
    this.__preparedStmtOfDeleteHole = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hole WHERE course_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteHoleByCourseIdAndHoleNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM hole WHERE course_id LIKE ? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteThumbnailByHoleNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM thumbnail WHERE course_id LIKE ? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCloudByHoleNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloud WHERE course_id LIKE ? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteThumbnail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM thumbnail WHERE course_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCloud = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cloud WHERE course_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllAppSettingUploadEntity = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_setting_upload";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAppSettingUploadEntityById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_setting_upload WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundGroupUploadsById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_group_upload WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundGroupUploadByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_group_upload WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllLayup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM layup";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllSubscriptions = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM subscription";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRoundPhotos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_photos";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllRoundStatistics = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_statistics";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllStrokesGainedCalculations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM strokes_gained_calculations";
        return _query;
      }
    };
    this.__updateAdapterOfRoundEntity = new EntityDeletionOrUpdateAdapter<RoundEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `rounds` SET `_id` = ?,`game_type` = ?,`unique_id` = ?,`round_group_id` = ?,`deleted` = ?,`scoring_type` = ?,`scoring_info` = ?,`handicap_after` = ?,`handicap_before` = ?,`course_slope` = ?,`course_rating` = ?,`course_golfer_slope` = ?,`course_golfer_rating` = ?,`course_golfer_par` = ?,`course_golfer_handicap` = ?,`team_number` = ?,`use_in_strokes_gained` = ?,`golfer_account_id` = ?,`golfer_email_address` = ?,`golfer_first_name` = ?,`golfer_gender` = ?,`golfer_last_name` = ?,`golfer_nickname` = ?,`round_start_time` = ?,`round_end_time` = ?,`facility_name` = ?,`front_course_id` = ?,`front_course_name` = ?,`front_tee_id` = ?,`front_tee_name` = ?,`back_course_id` = ?,`back_course_name` = ?,`back_tee_id` = ?,`back_tee_name` = ?,`total_hole_count` = ?,`total_par` = ?,`total_score` = ?,`total_net_score` = ?,`rate_service` = ?,`rate_conditions` = ?,`rate_overall` = ?,`rate_pace` = ?,`rate_value` = ?,`course_image_url` = ?,`sort_order` = ?,`binary_object` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.gameType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.gameType);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uniqueId);
        }
        if (value.roundGroupdId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.roundGroupdId);
        }
        final Integer _tmp = value.deleted == null ? null : (value.deleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
        if (value.scoringType == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.scoringType);
        }
        if (value.scoringInfo == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.scoringInfo);
        }
        if (value.handicapAfter == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.handicapAfter);
        }
        if (value.handicapBefore == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.handicapBefore);
        }
        if (value.courseSlope == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.courseSlope);
        }
        if (value.courseRating == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.courseRating);
        }
        if (value.courseGolferSlope == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindDouble(12, value.courseGolferSlope);
        }
        if (value.courseGolferRating == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.courseGolferRating);
        }
        if (value.courseGolferPar == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.courseGolferPar);
        }
        if (value.courseGolferHandicap == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindDouble(15, value.courseGolferHandicap);
        }
        if (value.teamNumber == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.teamNumber);
        }
        final Integer _tmp_1 = value.useInStrokesGained == null ? null : (value.useInStrokesGained ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp_1);
        }
        if (value.golferAccountId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.golferAccountId);
        }
        if (value.golferEmailAddress == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.golferEmailAddress);
        }
        if (value.golferFirstName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.golferFirstName);
        }
        if (value.golferGender == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.golferGender);
        }
        if (value.golferLastName == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.golferLastName);
        }
        if (value.golferNickname == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.golferNickname);
        }
        if (value.roundStartTime == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.roundStartTime);
        }
        if (value.roundEndTime == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.roundEndTime);
        }
        if (value.facilityName == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.facilityName);
        }
        if (value.frontCourseId == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.frontCourseId);
        }
        if (value.frontCourseName == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.frontCourseName);
        }
        if (value.frontTeeId == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.frontTeeId);
        }
        if (value.frontTeeName == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.frontTeeName);
        }
        if (value.backCourseId == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.backCourseId);
        }
        if (value.backCourseName == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.backCourseName);
        }
        if (value.backTeeId == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.backTeeId);
        }
        if (value.backTeeName == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.backTeeName);
        }
        if (value.totalHoleCount == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.totalHoleCount);
        }
        if (value.totalPar == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.totalPar);
        }
        if (value.totalScore == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindLong(37, value.totalScore);
        }
        if (value.totalNetScore == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindLong(38, value.totalNetScore);
        }
        if (value.rateService == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.rateService);
        }
        if (value.rateConditions == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindLong(40, value.rateConditions);
        }
        if (value.rateOverall == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindLong(41, value.rateOverall);
        }
        if (value.ratePace == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindLong(42, value.ratePace);
        }
        if (value.rateValue == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindLong(43, value.rateValue);
        }
        if (value.courseImageUrl == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.courseImageUrl);
        }
        if (value.sortOrder == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindLong(45, value.sortOrder);
        }
        if (value.binaryObject == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindBlob(46, value.binaryObject);
        }
        if (value.id == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindLong(47, value.id);
        }
      }
    };
    this.__updateAdapterOfRoundHoleEntity = new EntityDeletionOrUpdateAdapter<RoundHoleEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `round_holes` SET `_id` = ?,`round_id` = ?,`golfer_account_id` = ?,`hole_number` = ?,`par` = ?,`yardage` = ?,`handicap` = ?,`strokes` = ?,`putts` = ?,`handicap_strokes` = ?,`tee_club` = ?,`tee_shot_result` = ?,`gir` = ?,`penalties` = ?,`sender` = ?,`sand_shots` = ?,`logged_on` = ?,`picked_up_ball` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundHoleEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.roundId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundId);
        }
        if (value.golferAccountId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.golferAccountId);
        }
        if (value.holeNumber == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.holeNumber);
        }
        if (value.par == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.par);
        }
        if (value.yardage == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.yardage);
        }
        if (value.handicap == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.handicap);
        }
        if (value.strokes == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.strokes);
        }
        if (value.putts == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.putts);
        }
        if (value.handicapStrokes == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.handicapStrokes);
        }
        if (value.teeClub == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.teeClub);
        }
        if (value.teeShotResult == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.teeShotResult);
        }
        final Integer _tmp = value.greenInRegulation == null ? null : (value.greenInRegulation ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp);
        }
        if (value.penalties == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.penalties);
        }
        if (value.sender == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.sender);
        }
        if (value.sandShots == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.sandShots);
        }
        if (value.loggedOn == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.loggedOn);
        }
        final Integer _tmp_1 = value.pickedUpBall == null ? null : (value.pickedUpBall ? 1 : 0);
        if (_tmp_1 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp_1);
        }
        if (value.id == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.id);
        }
      }
    };
    this.__updateAdapterOfHoleStatisticsEntity = new EntityDeletionOrUpdateAdapter<HoleStatisticsEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `hole_statistics` SET `_id` = ?,`golfer_id` = ?,`facility_name` = ?,`course_name` = ?,`hole_number` = ?,`greens_attempts` = ?,`greens_hit` = ?,`fairway_attempts` = ?,`fairway_hits` = ?,`fairway_hits_left` = ?,`fairway_hits_right` = ?,`putts` = ?,`putt_attempts` = ?,`strokes` = ?,`stroke_attempts` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HoleStatisticsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.golferId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.golferId);
        }
        if (value.facilityName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.facilityName);
        }
        if (value.courseName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.courseName);
        }
        if (value.holeNumber == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.holeNumber);
        }
        if (value.greensAttempts == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.greensAttempts);
        }
        if (value.greensHit == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.greensHit);
        }
        if (value.fairwayAttempts == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.fairwayAttempts);
        }
        if (value.fairwayHits == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.fairwayHits);
        }
        if (value.fairwayHitsLeft == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.fairwayHitsLeft);
        }
        if (value.fairwayHitsRight == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.fairwayHitsRight);
        }
        if (value.putts == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.putts);
        }
        if (value.puttAttempts == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.puttAttempts);
        }
        if (value.strokes == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.strokes);
        }
        if (value.strokeAttempts == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.strokeAttempts);
        }
        if (value.id == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.id);
        }
      }
    };
    this.__updateAdapterOfCaddieResultEntity = new EntityDeletionOrUpdateAdapter<CaddieResultEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `caddie_result` SET `_id` = ?,`course_id` = ?,`hole_number` = ?,`tee_box_id` = ?,`request_type` = ?,`creation_time` = ?,`latitude` = ?,`longitude` = ?,`club_id` = ?,`result_latitude` = ?,`result_longitude` = ?,`result_club_id` = ?,`target_latitude` = ?,`target_longitude` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CaddieResultEntity value) {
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
        if (value.teeBoxId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.teeBoxId);
        }
        if (value.requestType == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.requestType);
        }
        if (value.creationTime == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.creationTime);
        }
        if (value.latitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.longitude);
        }
        if (value.clubId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.clubId);
        }
        if (value.resultLatitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.resultLatitude);
        }
        if (value.resultLongitude == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.resultLongitude);
        }
        if (value.resultClubId == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.resultClubId);
        }
        if (value.targetLatitude == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.targetLatitude);
        }
        if (value.targetLongitude == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindDouble(14, value.targetLongitude);
        }
        if (value.id == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.id);
        }
      }
    };
    this.__preparedStmtOfUpdateThumbnailWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thumbnail SET image =?, file_name =? WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLayupModifiedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE layup SET modified_time =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTrackedRegionModifiedTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE tracked_region SET modified_time =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateThumbnail = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE thumbnail SET image =?, file_name =? WHERE course_id =? AND hole_number LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGolfer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE golfer SET first_name = ?, last_name = ?, nickname = ?, email = ?, gender = ?, has_handicap = ? ,handicap = ?, handicap_type = ?, modified_time = ?, profile_photo_url = ?, profile_photo_uri = ?, golfer_removed_on = ?  WHERE unique_id =? AND (modified_time < ? OR modified_time IS NULL)";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGolferPhoto = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE golfer SET profile_photo_url = ?, profile_photo_uri = ? WHERE unique_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundPhotoByPath = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_photos WHERE path =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundPhotoById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_photos WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundPhotoByRoundGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_photos WHERE round_group_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBrandEquipment = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM brand_equipment";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBrandSearching = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM brand_search";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllBrandCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM brand_category";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundHoleById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE round_holes SET round_id =?, hole_number =?, strokes =?, putts =?, gir =?, sand_shots =?, penalties =?, tee_club =?, tee_shot_result =?,  picked_up_ball =?,   logged_on =?, sender =? WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRound = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE rounds SET golfer_account_id =?, golfer_email_address =?, golfer_first_name =?, golfer_last_name =?, golfer_nickname =?, golfer_gender =?, handicap_before =?, handicap_after =?, sort_order =?, team_number =?, front_tee_name =?, back_tee_name =?, course_golfer_handicap =?  WHERE round_group_id =? AND unique_id =? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE rounds SET golfer_account_id =?, golfer_email_address =?, golfer_first_name =?, golfer_last_name =?, golfer_nickname =?, golfer_gender =?, handicap_before =?, handicap_after =?, sort_order =?, team_number =?, front_tee_name =?, back_tee_name =?, course_golfer_handicap =?  WHERE unique_id =? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundStatisticsByRoundGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM round_statistics WHERE round_group_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundsByRoundGroupId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rounds WHERE round_group_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundsByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rounds WHERE unique_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundGroupDeletedFlag = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE rounds_group SET deleted =? WHERE unique_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoundsGroupByUniqueId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rounds_group WHERE unique_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCourseHoleStatisticsItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_hole_statistics WHERE course_id =?";
        return _query;
      }
    };
    this.__insertionAdapterOfHandicapsFacilitiesEntity = new EntityInsertionAdapter<HandicapsFacilitiesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `handicaps_facilities` (`_id`,`search_id`,`name`,`unique_id`,`city`,`state`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandicapsFacilitiesEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.searchId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.searchId);
        }
        if (value.name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.name);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.uniqueId);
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
        if (value.latitude == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.longitude);
        }
      }
    };
    this.__insertionAdapterOfHandicapsScoresEntity = new EntityInsertionAdapter<HandicapsScoresEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `handicaps_scores` (`_id`,`search_id`,`facility_name`,`esc_score`,`tee_box_id_front_nine`,`tee_box_name_front_nine`,`tee_box_color_front_nine`,`tee_box_id_back_nine`,`tee_box_name_back_nine`,`tee_box_color_back_nine`,`utc_date`,`local_date`,`rating`,`score`,`slope`,`gender`,`posted`,`round_group_id`,`yards`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandicapsScoresEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.searchId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.searchId);
        }
        if (value.facilityName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.facilityName);
        }
        if (value.escScore == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.escScore);
        }
        if (value.teeBoxIdFrontNine == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.teeBoxIdFrontNine);
        }
        if (value.teeBoxNameFrontNine == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.teeBoxNameFrontNine);
        }
        if (value.teeBoxColorFrontNine == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.teeBoxColorFrontNine);
        }
        if (value.teeBoxIdBackNine == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.teeBoxIdBackNine);
        }
        if (value.teeBoxNameBackNine == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.teeBoxNameBackNine);
        }
        if (value.teeBoxColorBackNine == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.teeBoxColorBackNine);
        }
        if (value.utcDate == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.utcDate);
        }
        if (value.localDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.localDate);
        }
        if (value.rating == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindDouble(13, value.rating);
        }
        if (value.score == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.score);
        }
        if (value.slope == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.slope);
        }
        if (value.gender == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.gender);
        }
        final Integer _tmp = value.posted == null ? null : (value.posted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, _tmp);
        }
        if (value.roundGroupId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.roundGroupId);
        }
        if (value.yards == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.yards);
        }
      }
    };
    this.__insertionAdapterOfHandicapsSearchEntity = new EntityInsertionAdapter<HandicapsSearchEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `handicaps_search` (`_id`,`type`,`current_count`,`total_count`,`is_dirty`,`query`,`created`,`gender`,`latitude`,`longitude`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandicapsSearchEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.type == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.type);
        }
        if (value.currentCount == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.currentCount);
        }
        if (value.totalCount == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.totalCount);
        }
        if (value.isDirty == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.isDirty);
        }
        if (value.query == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.query);
        }
        if (value.created == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.created);
        }
        if (value.gender == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.gender);
        }
        if (value.latitude == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.latitude);
        }
        if (value.longitude == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.longitude);
        }
      }
    };
    this.__insertionAdapterOfHandicapsRegionsEntity = new EntityInsertionAdapter<HandicapsRegionsEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `handicaps_regions` (`_id`,`search_id`,`country_code`,`country_name`,`state_code`,`state_name`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandicapsRegionsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.searchId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.searchId);
        }
        if (value.countryCode == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.countryCode);
        }
        if (value.countryName == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.countryName);
        }
        if (value.stateCode == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.stateCode);
        }
        if (value.stateName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.stateName);
        }
      }
    };
    this.__insertionAdapterOfHandicapsTeeBoxesEntity = new EntityInsertionAdapter<HandicapsTeeBoxesEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `handicaps_tee_boxes` (`_id`,`search_id`,`unique_id`,`facility_id`,`course_name`,`course_id`,`name`,`yards`,`color`,`holes`,`rating`,`slope`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HandicapsTeeBoxesEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.searchId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.searchId);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uniqueId);
        }
        if (value.facilityId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.facilityId);
        }
        if (value.courseName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.courseName);
        }
        if (value.courseId == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.courseId);
        }
        if (value.name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.name);
        }
        if (value.yards == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.yards);
        }
        if (value.color == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.color);
        }
        if (value.holes == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.holes);
        }
        if (value.rating == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindDouble(11, value.rating);
        }
        if (value.slope == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.slope);
        }
      }
    };
    this.__preparedStmtOfUpdateHandicapsSearchIsDirtyByType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE handicaps_search SET is_dirty =? WHERE type LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateHoleStatisticsWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE hole_statistics SET facility_name =?, course_name =?,  golfer_id =?, hole_number =?, strokes =?, stroke_attempts =?, putts =?, putt_attempts =?, fairway_hits =?, fairway_hits_left =?, fairway_hits_right =?, fairway_attempts =?, greens_hit =?, greens_attempts =?  WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClubsetAutoDistanceByClubId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clubset SET club_auto_distance=? WHERE clubid =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavoriteClubByClubId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clubset SET favorite =? WHERE clubid LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClubsetIsManualByClubId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clubset SET ismanual=? WHERE clubid =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClubsetIsManualAndAutoDistanceByClubId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clubset SET ismanual=?, club_auto_distance=? WHERE clubid =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClubsetByClubId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE clubset SET distance =?, ison =?, favorite =?, ismanual =?, type =?, sub_type =?, club_index =?, modified =? WHERE clubid =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAppSetting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app_setting SET value_str =?, modified_time =? WHERE key_str =?";
        return _query;
      }
    };
    this.__updateAdapterOfRoundGroupEntity = new EntityDeletionOrUpdateAdapter<RoundGroupEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `rounds_group` SET `_id` = ?,`game_type` = ?,`unique_id` = ?,`scoring_type` = ?,`scoring_info` = ?,`facility_name` = ?,`start_time` = ?,`end_time` = ?,`rating` = ?,`slope` = ?,`rate_service` = ?,`rate_conditions` = ?,`rate_overall` = ?,`rate_pace` = ?,`rate_value` = ?,`deleted` = ?,`front_course_id` = ?,`front_course_name` = ?,`back_course_id` = ?,`back_course_name` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundGroupEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.gameType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.gameType);
        }
        if (value.uniqueId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.uniqueId);
        }
        if (value.scoringType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.scoringType);
        }
        if (value.scoringInfo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.scoringInfo);
        }
        if (value.facilityName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.facilityName);
        }
        if (value.startTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.endTime);
        }
        if (value.rating == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindDouble(9, value.rating);
        }
        if (value.slope == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.slope);
        }
        if (value.rateService == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.rateService);
        }
        if (value.rateConditions == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.rateConditions);
        }
        if (value.rateOverall == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.rateOverall);
        }
        if (value.ratePace == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.ratePace);
        }
        if (value.rateValue == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.rateValue);
        }
        final Integer _tmp = value.deleted == null ? null : (value.deleted ? 1 : 0);
        if (_tmp == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp);
        }
        if (value.frontCourseId == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.frontCourseId);
        }
        if (value.frontCourseName == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.frontCourseName);
        }
        if (value.backCourseId == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.backCourseId);
        }
        if (value.backCourseName == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.backCourseName);
        }
        if (value.id == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.id);
        }
      }
    };
    this.__updateAdapterOfRoundStatisticsEntity = new EntityDeletionOrUpdateAdapter<RoundStatisticsEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `round_statistics` SET `_id` = ?,`round_group_id` = ?,`round_id` = ?,`fairway_hit` = ?,`fairway_attempts` = ?,`fairway_left` = ?,`fairway_right` = ?,`fairway_short` = ?,`fairway_long` = ?,`gir_hit` = ?,`gir_attempts` = ?,`putts_gir` = ?,`putt_gir_attempts` = ?,`putts` = ?,`putt_attempts` = ?,`scrambles` = ?,`scramble_attempts` = ?,`sand_saves` = ?,`sand_save_attempts` = ?,`par_3_count` = ?,`par_3_score` = ?,`par_4_count` = ?,`par_4_score` = ?,`par_5_count` = ?,`par_5_score` = ?,`par_6_count` = ?,`par_6_score` = ?,`eagle_minus_count` = ?,`par_count` = ?,`bogie_count` = ?,`double_bogie_plus_count` = ?,`strokes` = ?,`round_score` = ?,`birdie_count` = ?,`handicap_strokes` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RoundStatisticsEntity value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.roundGroupId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.roundGroupId);
        }
        if (value.roundId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.roundId);
        }
        if (value.fairwayHit == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.fairwayHit);
        }
        if (value.fairwayAttempts == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.fairwayAttempts);
        }
        if (value.fairwayLeft == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.fairwayLeft);
        }
        if (value.fairwayRight == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.fairwayRight);
        }
        if (value.fairwayShort == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.fairwayShort);
        }
        if (value.fairwayLong == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.fairwayLong);
        }
        if (value.girHit == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.girHit);
        }
        if (value.girAttempts == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.girAttempts);
        }
        if (value.puttsGir == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.puttsGir);
        }
        if (value.puttGirAttempts == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.puttGirAttempts);
        }
        if (value.putts == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.putts);
        }
        if (value.puttAttempts == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.puttAttempts);
        }
        if (value.scrambles == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.scrambles);
        }
        if (value.scrambleAttempts == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.scrambleAttempts);
        }
        if (value.sandSaves == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.sandSaves);
        }
        if (value.sandSaveAttempts == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.sandSaveAttempts);
        }
        if (value.par3Count == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.par3Count);
        }
        if (value.par3Score == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.par3Score);
        }
        if (value.par4Count == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.par4Count);
        }
        if (value.par4Score == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.par4Score);
        }
        if (value.par5Count == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.par5Count);
        }
        if (value.par5Score == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.par5Score);
        }
        if (value.par6Count == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.par6Count);
        }
        if (value.par6Score == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.par6Score);
        }
        if (value.eagleMinusCount == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.eagleMinusCount);
        }
        if (value.parCount == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindLong(29, value.parCount);
        }
        if (value.bogieCount == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindLong(30, value.bogieCount);
        }
        if (value.doubleBogiePlusCount == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindLong(31, value.doubleBogiePlusCount);
        }
        if (value.strokes == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindLong(32, value.strokes);
        }
        if (value.roundScore == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindLong(33, value.roundScore);
        }
        if (value.birdieCount == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.birdieCount);
        }
        if (value.handicapStrokes == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.handicapStrokes);
        }
        if (value.id == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, value.id);
        }
      }
    };
    this.__preparedStmtOfUpdateRoundGroupFrontIdNameAndBackIdName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE rounds_group SET front_course_id =?, front_course_name =?, back_course_id =?, back_course_name =? WHERE unique_id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundHoleByRoundIdAndHoleNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE round_holes SET golfer_account_id =?, gir =?, handicap =?, handicap_strokes =?, logged_on =?, par =?, penalties =?, picked_up_ball =?, putts =?, sand_shots =?, sender =?, strokes =?, tee_club =?, tee_shot_result =?, yardage =? WHERE round_id =? AND hole_number =?";
        return _query;
      }
    };
    this.__preparedStmtOfFullUpdateRoundHoleById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE round_holes SET round_id =?, golfer_account_id =?, gir =?, handicap =?, handicap_strokes =?, hole_number =?, logged_on =?, par =?, penalties =?, picked_up_ball =?, putts =?, sand_shots =?, sender =?, strokes =?, tee_club =?, tee_shot_result =?, yardage =? WHERE _id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundHoleForEditRoundGroupTask = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE round_holes SET handicap =?, handicap_strokes =?, par =?, yardage =? WHERE round_id =? AND hole_number =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundUseInStrokesGainedByRoundId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE rounds SET use_in_strokes_gained =? WHERE unique_id LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRoundGroupRating = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE rounds_group SET end_time =?, rate_conditions =?, rate_pace =?, rate_service =?, rate_value =?, rate_overall =? WHERE unique_id =?";
        return _query;
      }
    };
  }

  @Override
  public void deleteAllAccountSettingUploadEntity() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAccountSettingUploadEntity.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAccountSettingUploadEntity.release(_stmt);
    }
  }

  @Override
  public void deleteAllCaddieResult() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCaddieResult.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCaddieResult.release(_stmt);
    }
  }

  @Override
  public void deleteAllFromRoundGroupUpload() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromRoundGroupUpload.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromRoundGroupUpload.release(_stmt);
    }
  }

  @Override
  public void deleteKeyFromAppSetting(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteKeyFromAppSetting.acquire();
    int _argIndex = 1;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteKeyFromAppSetting.release(_stmt);
    }
  }

  @Override
  public void deleteAllFromAppSetting() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromAppSetting.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromAppSetting.release(_stmt);
    }
  }

  @Override
  public void deleteAllFromRoundHoles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFromRoundHoles.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFromRoundHoles.release(_stmt);
    }
  }

  @Override
  public void deleteRoundHolesByRoundId(final String roundId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundHolesByRoundId.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoundHolesByRoundId.release(_stmt);
    }
  }

  @Override
  public void deleteShotsByRoundIdAndHoleNumber(final String roundId, final String holeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShotsByRoundIdAndHoleNumber.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    if (holeNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, holeNumber);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteShotsByRoundIdAndHoleNumber.release(_stmt);
    }
  }

  @Override
  public void deleteShotsByRoundIdAndHoleNumberAndNotLieType(final String roundId, final String holeNumber, final String lieType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShotsByRoundIdAndHoleNumberAndNotLieType.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    if (holeNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, holeNumber);
    }
    _argIndex = 3;
    if (lieType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lieType);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteShotsByRoundIdAndHoleNumberAndNotLieType.release(_stmt);
    }
  }

  @Override
  public void deletePuttsByRoundIdAndHoleNumberAndLieType(final String roundId, final String holeNumber, final String lieType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePuttsByRoundIdAndHoleNumberAndLieType.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    if (holeNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, holeNumber);
    }
    _argIndex = 3;
    if (lieType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lieType);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePuttsByRoundIdAndHoleNumberAndLieType.release(_stmt);
    }
  }

  @Override
  public void deleteShotsByRoundId(final String roundId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteShotsByRoundId.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteShotsByRoundId.release(_stmt);
    }
  }

  @Override
  public void deleteStrokesGainedByRoundId(final String roundId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStrokesGainedByRoundId.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteStrokesGainedByRoundId.release(_stmt);
    }
  }

  @Override
  public void deleteCaddieResult(final CaddieResultEntity caddieResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCaddieResultEntity.handle(caddieResultEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCourseHoleStatistics(final CourseHoleStatisticsEntity courseHoleStatisticsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCourseHoleStatisticsEntity.handle(courseHoleStatisticsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateRoundPhotosByUniqueId(final String path, final String uniqueId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundPhotosByUniqueId.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    _argIndex = 2;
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
      __preparedStmtOfUpdateRoundPhotosByUniqueId.release(_stmt);
    }
  }

  @Override
  public void updateAccountSettingUploadEntity(final AccountSettingUploadEntity accountSettingUploadEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAccountSettingUploadEntity.handle(accountSettingUploadEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAccountSettingUploadEntity(final AccountSettingUploadEntity accountSettingUploadEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAccountSettingUploadEntity.insertAndReturnId(accountSettingUploadEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAccountSettingUploadEntityById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAccountSettingUploadEntityById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAccountSettingUploadEntityById.release(_stmt);
    }
  }

  @Override
  public long insertAutoHandicap(final AutoHandicapsEntity autoHandicapsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAutoHandicapsEntity.insertAndReturnId(autoHandicapsEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertShot(final ShotEntity shotEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfShotEntity.insertAndReturnId(shotEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertShots(final List<ShotEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShotEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertClubsetEntity(final ClubsetEntity clubsetEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClubsetEntity.insert(clubsetEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertClubsetEntities(final List<ClubsetEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClubsetEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertCaddieResultEntity(final CaddieResultEntity caddieResultEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfCaddieResultEntity.insertAndReturnId(caddieResultEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCourseHoleStatistic(final CourseHoleStatisticsEntity courseHoleStatisticsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseHoleStatisticsEntity.insert(courseHoleStatisticsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCourseHoleStatistics(final List<CourseHoleStatisticsEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseHoleStatisticsEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLayupEntity(final LayupEntity layupEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLayupEntity.insert(layupEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRegion(final RegionEntity regionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegionEntity.insert(regionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRounds(final List<RoundEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoundEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertRound(final RoundEntity roundEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRoundEntity.insertAndReturnId(roundEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRoundHoleEntities(final List<RoundHoleEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoundHoleEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRoundStatisticEntity(final RoundStatisticsEntity roundStatisticsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoundStatisticsEntity.insert(roundStatisticsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertRoundGroupUploadEntity(final RoundGroupUploadEntity roundGroupUploadEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRoundGroupUploadEntity.insertAndReturnId(roundGroupUploadEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRoundGroupUploadEntities(final List<RoundGroupUploadEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoundGroupUploadEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertRoundEntities(final List<RoundEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfRoundEntity.insertAndReturnIdsArray(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRoundGroupEntities(final List<RoundGroupEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoundGroupEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRoundStatisticEntities(final List<RoundStatisticsEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoundStatisticsEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTrackedRegionEntities(final List<TrackedRegionEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackedRegionEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTrackedRegionEntity(final TrackedRegionEntity trackedRegionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackedRegionEntity.insert(trackedRegionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertHole(final HoleEntity holeEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHoleEntity.insert(holeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertHoleStatistics(final HoleStatisticsEntity holeStatisticsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHoleStatisticsEntity.insert(holeStatisticsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertHoleStatisticsEntities(final List<HoleStatisticsEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHoleStatisticsEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertThumbnailEntities(final List<ThumbnailEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long[] _result = __insertionAdapterOfThumbnailEntity.insertAndReturnIdsArray(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCloud(final CloudEntity cloudEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCloudEntity.insert(cloudEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertThumbnail(final ThumbnailEntity thumbnailEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfThumbnailEntity.insertAndReturnId(thumbnailEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertGolfer(final GolferEntity golferEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGolferEntity.insert(golferEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCoursePlayingNotesEntities(final List<CoursePlayingNotesEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCoursePlayingNotesEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertCalculatedStrokesGained(final StrokesGainedCalculationsEntity strokesGainedCalculationsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfStrokesGainedCalculationsEntity.insertAndReturnId(strokesGainedCalculationsEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertSubscription(final SubscriptionEntity subscriptionEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSubscriptionEntity.insert(subscriptionEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertRoundPhotosEntity(final RoundPhotosEntity roundPhotosEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRoundPhotosEntity.insertAndReturnId(roundPhotosEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertRoundGroup(final RoundGroupEntity roundGroupEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRoundGroupEntity.insertAndReturnId(roundGroupEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRoundResources(final List<RoundResourceEntity> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRoundResourceEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertBrandSearch(final BrandSearchEntity brandSearchEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBrandSearchEntity.insertAndReturnId(brandSearchEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertBrandCategory(final BrandCategoryEntity brandCategoryEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBrandCategoryEntity.insertAndReturnId(brandCategoryEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertBrandEquipment(final BrandEquipmentEntity brandEquipmentEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfBrandEquipmentEntity.insertAndReturnId(brandEquipmentEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAppSettingEntity(final AppSettingEntity appSettingEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppSettingEntity.insert(appSettingEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertAppSettingUploadEntity(final AppSettingUploadEntity appSettingUploadEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfAppSettingUploadEntity.insertAndReturnId(appSettingUploadEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertHandicapsLookup(final HandicapsLookupEntity handicapsLookupEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHandicapsLookupEntity.insertAndReturnId(handicapsLookupEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHole(final String courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHole.acquire();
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
      __preparedStmtOfDeleteHole.release(_stmt);
    }
  }

  @Override
  public void deleteHoleByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHoleByCourseIdAndHoleNumber.acquire();
    int _argIndex = 1;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHoleByCourseIdAndHoleNumber.release(_stmt);
    }
  }

  @Override
  public void deleteThumbnailByHoleNumber(final String courseId, final int holeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThumbnailByHoleNumber.acquire();
    int _argIndex = 1;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteThumbnailByHoleNumber.release(_stmt);
    }
  }

  @Override
  public void deleteCloudByHoleNumber(final String courseId, final int holeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCloudByHoleNumber.acquire();
    int _argIndex = 1;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCloudByHoleNumber.release(_stmt);
    }
  }

  @Override
  public void deleteThumbnail(final String courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteThumbnail.acquire();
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
      __preparedStmtOfDeleteThumbnail.release(_stmt);
    }
  }

  @Override
  public Cursor getHoleStatisticsByFacilityNameAndCourseNameAndGolferIdAndHoleNumber(final String facilityName, final String courseName, final String golferId, final int holeNumber) {
    final String _sql = "SELECT * FROM hole_statistics WHERE facility_name LIKE ? AND course_name LIKE ? AND golfer_id LIKE ? AND hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (courseName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseName);
    }
    _argIndex = 3;
    if (golferId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, golferId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, holeNumber);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getHoleStatisticsByFacilityNameAndCourseNameAndHoleNumber(final String facilityName, final String courseName, final int holeNumber) {
    final String _sql = "SELECT _id, facility_name, course_name, golfer_id FROM hole_statistics WHERE facility_name LIKE ? AND course_name LIKE ? AND hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (courseName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseName);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, holeNumber);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public void deleteCloud(final String courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCloud.acquire();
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
      __preparedStmtOfDeleteCloud.release(_stmt);
    }
  }

  @Override
  public void deleteAllAppSettingUploadEntity() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAppSettingUploadEntity.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllAppSettingUploadEntity.release(_stmt);
    }
  }

  @Override
  public void deleteAppSettingUploadEntityById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppSettingUploadEntityById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAppSettingUploadEntityById.release(_stmt);
    }
  }

  @Override
  public void deleteRoundGroupUploadsById(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundGroupUploadsById.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoundGroupUploadsById.release(_stmt);
    }
  }

  @Override
  public void deleteRoundGroupUploadByRoundId(final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundGroupUploadByRoundId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoundGroupUploadByRoundId.release(_stmt);
    }
  }

  @Override
  public void deleteAllLayup() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllLayup.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllLayup.release(_stmt);
    }
  }

  @Override
  public void deleteAllSubscriptions() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllSubscriptions.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllSubscriptions.release(_stmt);
    }
  }

  @Override
  public void deleteAllRoundPhotos() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRoundPhotos.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRoundPhotos.release(_stmt);
    }
  }

  @Override
  public void deleteAllRoundStatistics() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRoundStatistics.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRoundStatistics.release(_stmt);
    }
  }

  @Override
  public void deleteAllStrokesGainedCalculations() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllStrokesGainedCalculations.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllStrokesGainedCalculations.release(_stmt);
    }
  }

  @Override
  public int updateRoundEntity(final RoundEntity roundEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfRoundEntity.handle(roundEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRoundHole(final RoundHoleEntity roundHoleEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRoundHoleEntity.handle(roundHoleEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHoleStatistics(final HoleStatisticsEntity holeStatisticsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfHoleStatisticsEntity.handle(holeStatisticsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateCaddieResultEntity(final CaddieResultEntity caddieResultEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfCaddieResultEntity.handle(caddieResultEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateThumbnailWithId(final long id, final byte[] image, final String fileName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThumbnailWithId.acquire();
    int _argIndex = 1;
    if (image == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, image);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateThumbnailWithId.release(_stmt);
    }
  }

  @Override
  public void updateLayupModifiedTime(final int modifiedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLayupModifiedTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, modifiedTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLayupModifiedTime.release(_stmt);
    }
  }

  @Override
  public void updateTrackedRegionModifiedTime(final int modifiedTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTrackedRegionModifiedTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, modifiedTime);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTrackedRegionModifiedTime.release(_stmt);
    }
  }

  @Override
  public int updateThumbnail(final String courseId, final Integer holeNumber, final byte[] image, final String fileName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateThumbnail.acquire();
    int _argIndex = 1;
    if (image == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, image);
    }
    _argIndex = 2;
    if (fileName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fileName);
    }
    _argIndex = 3;
    if (courseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseId);
    }
    _argIndex = 4;
    if (holeNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, holeNumber);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateThumbnail.release(_stmt);
    }
  }

  @Override
  public Cursor getGolferByEmailOrName(final String email, final String firstName, final String lastName) {
    final String _sql = "SELECT * FROM golfer WHERE ((email LIKE ? AND email IS NOT NULL AND email<>'' ) OR (first_name LIKE ? AND last_name LIKE ?))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (email == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, email);
    }
    _argIndex = 2;
    if (firstName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, firstName);
    }
    _argIndex = 3;
    if (lastName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lastName);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getGolferById(final String uniqueId) {
    final String _sql = "SELECT * FROM golfer WHERE unique_id LIKE ?";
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

  @Override
  public void updateGolfer(final String firstName, final String lastName, final String nickName, final String email, final String gender, final Boolean hasHandicap, final Double handicap, final String handicapType, final Long modifiedTime, final String photoUrl, final String photoUri, final Long removedOn, final String uniqueId, final Long timeStamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGolfer.acquire();
    int _argIndex = 1;
    if (firstName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, firstName);
    }
    _argIndex = 2;
    if (lastName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastName);
    }
    _argIndex = 3;
    if (nickName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickName);
    }
    _argIndex = 4;
    if (email == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, email);
    }
    _argIndex = 5;
    if (gender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gender);
    }
    _argIndex = 6;
    final Integer _tmp = hasHandicap == null ? null : (hasHandicap ? 1 : 0);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 7;
    if (handicap == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindDouble(_argIndex, handicap);
    }
    _argIndex = 8;
    if (handicapType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, handicapType);
    }
    _argIndex = 9;
    if (modifiedTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, modifiedTime);
    }
    _argIndex = 10;
    if (photoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photoUrl);
    }
    _argIndex = 11;
    if (photoUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photoUri);
    }
    _argIndex = 12;
    if (removedOn == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, removedOn);
    }
    _argIndex = 13;
    if (uniqueId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uniqueId);
    }
    _argIndex = 14;
    if (timeStamp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, timeStamp);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGolfer.release(_stmt);
    }
  }

  @Override
  public void updateGolferPhoto(final String photoUrl, final String photoUri, final String uniqueId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGolferPhoto.acquire();
    int _argIndex = 1;
    if (photoUrl == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photoUrl);
    }
    _argIndex = 2;
    if (photoUri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, photoUri);
    }
    _argIndex = 3;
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
      __preparedStmtOfUpdateGolferPhoto.release(_stmt);
    }
  }

  @Override
  public Cursor getCloudByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM cloud WHERE course_id LIKE ? AND hole_number LIKE ?";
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

  @Override
  public void deleteRoundPhotoByPath(final String path) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundPhotoByPath.acquire();
    int _argIndex = 1;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoundPhotoByPath.release(_stmt);
    }
  }

  @Override
  public void deleteRoundPhotoById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundPhotoById.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoundPhotoById.release(_stmt);
    }
  }

  @Override
  public void deleteRoundPhotoByRoundGroupId(final String roundGroupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundPhotoByRoundGroupId.acquire();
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
      __preparedStmtOfDeleteRoundPhotoByRoundGroupId.release(_stmt);
    }
  }

  @Override
  public int deleteAllBrandEquipment() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBrandEquipment.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBrandEquipment.release(_stmt);
    }
  }

  @Override
  public int deleteAllBrandSearching() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBrandSearching.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBrandSearching.release(_stmt);
    }
  }

  @Override
  public int deleteAllBrandCategories() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllBrandCategories.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllBrandCategories.release(_stmt);
    }
  }

  @Override
  public int updateRoundHoleById(final String roundId, final int holeNumber, final int strokes, final int putts, final Boolean greenInRegulation, final int sandShots, final int penalties, final String teeClub, final String teeShotResult, final boolean pickedUpBall, final long loggedOn, final String sender, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundHoleById.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, holeNumber);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, strokes);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, putts);
    _argIndex = 5;
    final Integer _tmp = greenInRegulation == null ? null : (greenInRegulation ? 1 : 0);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, sandShots);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, penalties);
    _argIndex = 8;
    if (teeClub == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, teeClub);
    }
    _argIndex = 9;
    if (teeShotResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, teeShotResult);
    }
    _argIndex = 10;
    final int _tmp_1 = pickedUpBall ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 11;
    _stmt.bindLong(_argIndex, loggedOn);
    _argIndex = 12;
    if (sender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sender);
    }
    _argIndex = 13;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoundHoleById.release(_stmt);
    }
  }

  @Override
  public int updateRound(final String roundGroupId, final String roundId, final String golferId, final String golferEmailAddress, final String golferFirstName, final String golferLastName, final String golferNickname, final String golferGender, final double handicapBefore, final double handicapAfter, final int sortOrder, final int teamNumber, final String frontTeeName, final String backTeeName, final double courseGolferHandicap) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRound.acquire();
    int _argIndex = 1;
    if (golferId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferId);
    }
    _argIndex = 2;
    if (golferEmailAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferEmailAddress);
    }
    _argIndex = 3;
    if (golferFirstName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferFirstName);
    }
    _argIndex = 4;
    if (golferLastName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferLastName);
    }
    _argIndex = 5;
    if (golferNickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferNickname);
    }
    _argIndex = 6;
    if (golferGender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferGender);
    }
    _argIndex = 7;
    _stmt.bindDouble(_argIndex, handicapBefore);
    _argIndex = 8;
    _stmt.bindDouble(_argIndex, handicapAfter);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, sortOrder);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, teamNumber);
    _argIndex = 11;
    if (frontTeeName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, frontTeeName);
    }
    _argIndex = 12;
    if (backTeeName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, backTeeName);
    }
    _argIndex = 13;
    _stmt.bindDouble(_argIndex, courseGolferHandicap);
    _argIndex = 14;
    if (roundGroupId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 15;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRound.release(_stmt);
    }
  }

  @Override
  public int updateRoundByRoundId(final String roundId, final String golferId, final String golferEmailAddress, final String golferFirstName, final String golferLastName, final String golferNickname, final String golferGender, final double handicapBefore, final double handicapAfter, final int sortOrder, final int teamNumber, final String frontTeeName, final String backTeeName, final double courseGolferHandicap) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundByRoundId.acquire();
    int _argIndex = 1;
    if (golferId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferId);
    }
    _argIndex = 2;
    if (golferEmailAddress == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferEmailAddress);
    }
    _argIndex = 3;
    if (golferFirstName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferFirstName);
    }
    _argIndex = 4;
    if (golferLastName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferLastName);
    }
    _argIndex = 5;
    if (golferNickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferNickname);
    }
    _argIndex = 6;
    if (golferGender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferGender);
    }
    _argIndex = 7;
    _stmt.bindDouble(_argIndex, handicapBefore);
    _argIndex = 8;
    _stmt.bindDouble(_argIndex, handicapAfter);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, sortOrder);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, teamNumber);
    _argIndex = 11;
    if (frontTeeName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, frontTeeName);
    }
    _argIndex = 12;
    if (backTeeName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, backTeeName);
    }
    _argIndex = 13;
    _stmt.bindDouble(_argIndex, courseGolferHandicap);
    _argIndex = 14;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoundByRoundId.release(_stmt);
    }
  }

  @Override
  public void deleteRoundStatisticsByRoundGroupId(final String roundGroupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundStatisticsByRoundGroupId.acquire();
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
      __preparedStmtOfDeleteRoundStatisticsByRoundGroupId.release(_stmt);
    }
  }

  @Override
  public void deleteRoundsByRoundGroupId(final String roundGroupId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundsByRoundGroupId.acquire();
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
      __preparedStmtOfDeleteRoundsByRoundGroupId.release(_stmt);
    }
  }

  @Override
  public void deleteRoundsByRoundId(final String roundId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundsByRoundId.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoundsByRoundId.release(_stmt);
    }
  }

  @Override
  public void updateRoundGroupDeletedFlag(final String roundGroupId, final int deletedFlag) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundGroupDeletedFlag.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, deletedFlag);
    _argIndex = 2;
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
      __preparedStmtOfUpdateRoundGroupDeletedFlag.release(_stmt);
    }
  }

  @Override
  public void deleteRoundsGroupByUniqueId(final String uniqueId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoundsGroupByUniqueId.acquire();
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
      __preparedStmtOfDeleteRoundsGroupByUniqueId.release(_stmt);
    }
  }

  @Override
  public Cursor getSetStrokesPuttsTeeShotGir(final String facilityName, final String golferId, final String frontCourseName, final String backCourseName, final int holesNumber) {
    final String _sql = "SELECT strokes, putts, tee_shot_result, gir FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN round_holes ON (round_holes.round_id=rounds.unique_id) WHERE rounds_group.facility_name LIKE ? AND rounds.golfer_account_id LIKE ? AND (rounds_group.front_course_name LIKE ? OR rounds_group.back_course_name LIKE ?) AND round_holes.hole_number LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (golferId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, golferId);
    }
    _argIndex = 3;
    if (frontCourseName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, frontCourseName);
    }
    _argIndex = 4;
    if (backCourseName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, backCourseName);
    }
    _argIndex = 5;
    _statement.bindLong(_argIndex, holesNumber);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundHoleMenuScoreInfo(final String facilityName, final String courseName, final String golferId, final int holeNumber, final String roundId, final String courseId) {
    final String _sql = "SELECT round_holes._id, round_holes.hole_number AS round_hole_number, round_holes.strokes AS round_hole_strokes, round_holes.putts AS round_hole_putts,\tpar, yardage, handicap, tee_shot_result, hole_statistics.strokes, hole_statistics.putts, stroke_attempts, putt_attempts, fairway_hits, fairway_attempts, greens_hit, greens_attempts, file_name, course_id, image, rounds.front_tee_name AS front_tee_name, rounds.back_tee_name AS back_tee_name FROM round_holes LEFT OUTER JOIN hole_statistics ON (round_holes.hole_number - 1) = hole_statistics.hole_number LEFT OUTER JOIN thumbnail  ON (round_holes.hole_number - 1) = thumbnail.hole_number LEFT OUTER JOIN rounds ON rounds.unique_id = round_holes.round_id WHERE hole_statistics.facility_name LIKE ? AND hole_statistics.course_name LIKE ? AND golfer_id LIKE ? AND hole_statistics.hole_number <? AND round_id  LIKE ? AND course_id LIKE ? GROUP BY round_holes.hole_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (courseName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseName);
    }
    _argIndex = 3;
    if (golferId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, golferId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, holeNumber);
    _argIndex = 5;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    _argIndex = 6;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getBackRoundHoleMenuScoreInfo(final String facilityName, final String courseName, final String golferId, final int holeNumber, final String roundId, final String courseId) {
    final String _sql = "SELECT round_holes._id, round_holes.hole_number AS round_hole_number, round_holes.strokes AS round_hole_strokes, round_holes.putts AS round_hole_putts,\tpar, yardage, handicap, tee_shot_result, hole_statistics.strokes, hole_statistics.putts, stroke_attempts, putt_attempts, fairway_hits, fairway_attempts, greens_hit, greens_attempts, file_name, course_id, image, rounds.front_tee_name AS front_tee_name, rounds.back_tee_name AS back_tee_name FROM round_holes LEFT OUTER JOIN hole_statistics ON (round_holes.hole_number - 10) = hole_statistics.hole_number LEFT OUTER JOIN thumbnail  ON (round_holes.hole_number - 10) = thumbnail.hole_number LEFT OUTER JOIN rounds ON rounds.unique_id = round_holes.round_id WHERE hole_statistics.facility_name LIKE ? AND hole_statistics.course_name LIKE ? AND golfer_id LIKE ? AND hole_statistics.hole_number <? AND round_id  LIKE ? AND course_id LIKE ? GROUP BY round_holes.hole_number";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    if (facilityName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (courseName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseName);
    }
    _argIndex = 3;
    if (golferId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, golferId);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, holeNumber);
    _argIndex = 5;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    _argIndex = 6;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public LiveData<List<RoundEntity>> getAll() {
    final String _sql = "SELECT * FROM rounds";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"rounds"}, false, new Callable<List<RoundEntity>>() {
      @Override
      public List<RoundEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfGameType = CursorUtil.getColumnIndex(_cursor, "game_type");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfRoundGroupdId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
          final int _cursorIndexOfScoringType = CursorUtil.getColumnIndex(_cursor, "scoring_type");
          final int _cursorIndexOfScoringInfo = CursorUtil.getColumnIndex(_cursor, "scoring_info");
          final int _cursorIndexOfHandicapAfter = CursorUtil.getColumnIndex(_cursor, "handicap_after");
          final int _cursorIndexOfHandicapBefore = CursorUtil.getColumnIndex(_cursor, "handicap_before");
          final int _cursorIndexOfCourseSlope = CursorUtil.getColumnIndex(_cursor, "course_slope");
          final int _cursorIndexOfCourseRating = CursorUtil.getColumnIndex(_cursor, "course_rating");
          final int _cursorIndexOfCourseGolferSlope = CursorUtil.getColumnIndex(_cursor, "course_golfer_slope");
          final int _cursorIndexOfCourseGolferRating = CursorUtil.getColumnIndex(_cursor, "course_golfer_rating");
          final int _cursorIndexOfCourseGolferPar = CursorUtil.getColumnIndex(_cursor, "course_golfer_par");
          final int _cursorIndexOfCourseGolferHandicap = CursorUtil.getColumnIndex(_cursor, "course_golfer_handicap");
          final int _cursorIndexOfTeamNumber = CursorUtil.getColumnIndex(_cursor, "team_number");
          final int _cursorIndexOfUseInStrokesGained = CursorUtil.getColumnIndex(_cursor, "use_in_strokes_gained");
          final int _cursorIndexOfGolferAccountId = CursorUtil.getColumnIndex(_cursor, "golfer_account_id");
          final int _cursorIndexOfGolferEmailAddress = CursorUtil.getColumnIndex(_cursor, "golfer_email_address");
          final int _cursorIndexOfGolferFirstName = CursorUtil.getColumnIndex(_cursor, "golfer_first_name");
          final int _cursorIndexOfGolferGender = CursorUtil.getColumnIndex(_cursor, "golfer_gender");
          final int _cursorIndexOfGolferLastName = CursorUtil.getColumnIndex(_cursor, "golfer_last_name");
          final int _cursorIndexOfGolferNickname = CursorUtil.getColumnIndex(_cursor, "golfer_nickname");
          final int _cursorIndexOfRoundStartTime = CursorUtil.getColumnIndex(_cursor, "round_start_time");
          final int _cursorIndexOfRoundEndTime = CursorUtil.getColumnIndex(_cursor, "round_end_time");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfFrontCourseId = CursorUtil.getColumnIndex(_cursor, "front_course_id");
          final int _cursorIndexOfFrontCourseName = CursorUtil.getColumnIndex(_cursor, "front_course_name");
          final int _cursorIndexOfFrontTeeId = CursorUtil.getColumnIndex(_cursor, "front_tee_id");
          final int _cursorIndexOfFrontTeeName = CursorUtil.getColumnIndex(_cursor, "front_tee_name");
          final int _cursorIndexOfBackCourseId = CursorUtil.getColumnIndex(_cursor, "back_course_id");
          final int _cursorIndexOfBackCourseName = CursorUtil.getColumnIndex(_cursor, "back_course_name");
          final int _cursorIndexOfBackTeeId = CursorUtil.getColumnIndex(_cursor, "back_tee_id");
          final int _cursorIndexOfBackTeeName = CursorUtil.getColumnIndex(_cursor, "back_tee_name");
          final int _cursorIndexOfTotalHoleCount = CursorUtil.getColumnIndex(_cursor, "total_hole_count");
          final int _cursorIndexOfTotalPar = CursorUtil.getColumnIndex(_cursor, "total_par");
          final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndex(_cursor, "total_score");
          final int _cursorIndexOfTotalNetScore = CursorUtil.getColumnIndex(_cursor, "total_net_score");
          final int _cursorIndexOfRateService = CursorUtil.getColumnIndex(_cursor, "rate_service");
          final int _cursorIndexOfRateConditions = CursorUtil.getColumnIndex(_cursor, "rate_conditions");
          final int _cursorIndexOfRateOverall = CursorUtil.getColumnIndex(_cursor, "rate_overall");
          final int _cursorIndexOfRatePace = CursorUtil.getColumnIndex(_cursor, "rate_pace");
          final int _cursorIndexOfRateValue = CursorUtil.getColumnIndex(_cursor, "rate_value");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<RoundEntity> _result = new ArrayList<RoundEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoundEntity _item;
            _item = new RoundEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfGameType != -1) {
              if (_cursor.isNull(_cursorIndexOfGameType)) {
                _item.gameType = null;
              } else {
                _item.gameType = _cursor.getString(_cursorIndexOfGameType);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfRoundGroupdId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundGroupdId)) {
                _item.roundGroupdId = null;
              } else {
                _item.roundGroupdId = _cursor.getString(_cursorIndexOfRoundGroupdId);
              }
            }
            if (_cursorIndexOfDeleted != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
              }
              _item.deleted = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfScoringType != -1) {
              if (_cursor.isNull(_cursorIndexOfScoringType)) {
                _item.scoringType = null;
              } else {
                _item.scoringType = _cursor.getString(_cursorIndexOfScoringType);
              }
            }
            if (_cursorIndexOfScoringInfo != -1) {
              if (_cursor.isNull(_cursorIndexOfScoringInfo)) {
                _item.scoringInfo = null;
              } else {
                _item.scoringInfo = _cursor.getString(_cursorIndexOfScoringInfo);
              }
            }
            if (_cursorIndexOfHandicapAfter != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapAfter)) {
                _item.handicapAfter = null;
              } else {
                _item.handicapAfter = _cursor.getDouble(_cursorIndexOfHandicapAfter);
              }
            }
            if (_cursorIndexOfHandicapBefore != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapBefore)) {
                _item.handicapBefore = null;
              } else {
                _item.handicapBefore = _cursor.getDouble(_cursorIndexOfHandicapBefore);
              }
            }
            if (_cursorIndexOfCourseSlope != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseSlope)) {
                _item.courseSlope = null;
              } else {
                _item.courseSlope = _cursor.getDouble(_cursorIndexOfCourseSlope);
              }
            }
            if (_cursorIndexOfCourseRating != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseRating)) {
                _item.courseRating = null;
              } else {
                _item.courseRating = _cursor.getDouble(_cursorIndexOfCourseRating);
              }
            }
            if (_cursorIndexOfCourseGolferSlope != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferSlope)) {
                _item.courseGolferSlope = null;
              } else {
                _item.courseGolferSlope = _cursor.getDouble(_cursorIndexOfCourseGolferSlope);
              }
            }
            if (_cursorIndexOfCourseGolferRating != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferRating)) {
                _item.courseGolferRating = null;
              } else {
                _item.courseGolferRating = _cursor.getDouble(_cursorIndexOfCourseGolferRating);
              }
            }
            if (_cursorIndexOfCourseGolferPar != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferPar)) {
                _item.courseGolferPar = null;
              } else {
                _item.courseGolferPar = _cursor.getInt(_cursorIndexOfCourseGolferPar);
              }
            }
            if (_cursorIndexOfCourseGolferHandicap != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferHandicap)) {
                _item.courseGolferHandicap = null;
              } else {
                _item.courseGolferHandicap = _cursor.getDouble(_cursorIndexOfCourseGolferHandicap);
              }
            }
            if (_cursorIndexOfTeamNumber != -1) {
              if (_cursor.isNull(_cursorIndexOfTeamNumber)) {
                _item.teamNumber = null;
              } else {
                _item.teamNumber = _cursor.getInt(_cursorIndexOfTeamNumber);
              }
            }
            if (_cursorIndexOfUseInStrokesGained != -1) {
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUseInStrokesGained)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfUseInStrokesGained);
              }
              _item.useInStrokesGained = _tmp_1 == null ? null : _tmp_1 != 0;
            }
            if (_cursorIndexOfGolferAccountId != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferAccountId)) {
                _item.golferAccountId = null;
              } else {
                _item.golferAccountId = _cursor.getString(_cursorIndexOfGolferAccountId);
              }
            }
            if (_cursorIndexOfGolferEmailAddress != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferEmailAddress)) {
                _item.golferEmailAddress = null;
              } else {
                _item.golferEmailAddress = _cursor.getString(_cursorIndexOfGolferEmailAddress);
              }
            }
            if (_cursorIndexOfGolferFirstName != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferFirstName)) {
                _item.golferFirstName = null;
              } else {
                _item.golferFirstName = _cursor.getString(_cursorIndexOfGolferFirstName);
              }
            }
            if (_cursorIndexOfGolferGender != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferGender)) {
                _item.golferGender = null;
              } else {
                _item.golferGender = _cursor.getString(_cursorIndexOfGolferGender);
              }
            }
            if (_cursorIndexOfGolferLastName != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferLastName)) {
                _item.golferLastName = null;
              } else {
                _item.golferLastName = _cursor.getString(_cursorIndexOfGolferLastName);
              }
            }
            if (_cursorIndexOfGolferNickname != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferNickname)) {
                _item.golferNickname = null;
              } else {
                _item.golferNickname = _cursor.getString(_cursorIndexOfGolferNickname);
              }
            }
            if (_cursorIndexOfRoundStartTime != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundStartTime)) {
                _item.roundStartTime = null;
              } else {
                _item.roundStartTime = _cursor.getLong(_cursorIndexOfRoundStartTime);
              }
            }
            if (_cursorIndexOfRoundEndTime != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundEndTime)) {
                _item.roundEndTime = null;
              } else {
                _item.roundEndTime = _cursor.getLong(_cursorIndexOfRoundEndTime);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfFrontCourseId != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontCourseId)) {
                _item.frontCourseId = null;
              } else {
                _item.frontCourseId = _cursor.getString(_cursorIndexOfFrontCourseId);
              }
            }
            if (_cursorIndexOfFrontCourseName != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontCourseName)) {
                _item.frontCourseName = null;
              } else {
                _item.frontCourseName = _cursor.getString(_cursorIndexOfFrontCourseName);
              }
            }
            if (_cursorIndexOfFrontTeeId != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontTeeId)) {
                _item.frontTeeId = null;
              } else {
                _item.frontTeeId = _cursor.getInt(_cursorIndexOfFrontTeeId);
              }
            }
            if (_cursorIndexOfFrontTeeName != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontTeeName)) {
                _item.frontTeeName = null;
              } else {
                _item.frontTeeName = _cursor.getString(_cursorIndexOfFrontTeeName);
              }
            }
            if (_cursorIndexOfBackCourseId != -1) {
              if (_cursor.isNull(_cursorIndexOfBackCourseId)) {
                _item.backCourseId = null;
              } else {
                _item.backCourseId = _cursor.getString(_cursorIndexOfBackCourseId);
              }
            }
            if (_cursorIndexOfBackCourseName != -1) {
              if (_cursor.isNull(_cursorIndexOfBackCourseName)) {
                _item.backCourseName = null;
              } else {
                _item.backCourseName = _cursor.getString(_cursorIndexOfBackCourseName);
              }
            }
            if (_cursorIndexOfBackTeeId != -1) {
              if (_cursor.isNull(_cursorIndexOfBackTeeId)) {
                _item.backTeeId = null;
              } else {
                _item.backTeeId = _cursor.getInt(_cursorIndexOfBackTeeId);
              }
            }
            if (_cursorIndexOfBackTeeName != -1) {
              if (_cursor.isNull(_cursorIndexOfBackTeeName)) {
                _item.backTeeName = null;
              } else {
                _item.backTeeName = _cursor.getString(_cursorIndexOfBackTeeName);
              }
            }
            if (_cursorIndexOfTotalHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalHoleCount)) {
                _item.totalHoleCount = null;
              } else {
                _item.totalHoleCount = _cursor.getInt(_cursorIndexOfTotalHoleCount);
              }
            }
            if (_cursorIndexOfTotalPar != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalPar)) {
                _item.totalPar = null;
              } else {
                _item.totalPar = _cursor.getInt(_cursorIndexOfTotalPar);
              }
            }
            if (_cursorIndexOfTotalScore != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalScore)) {
                _item.totalScore = null;
              } else {
                _item.totalScore = _cursor.getInt(_cursorIndexOfTotalScore);
              }
            }
            if (_cursorIndexOfTotalNetScore != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalNetScore)) {
                _item.totalNetScore = null;
              } else {
                _item.totalNetScore = _cursor.getInt(_cursorIndexOfTotalNetScore);
              }
            }
            if (_cursorIndexOfRateService != -1) {
              if (_cursor.isNull(_cursorIndexOfRateService)) {
                _item.rateService = null;
              } else {
                _item.rateService = _cursor.getInt(_cursorIndexOfRateService);
              }
            }
            if (_cursorIndexOfRateConditions != -1) {
              if (_cursor.isNull(_cursorIndexOfRateConditions)) {
                _item.rateConditions = null;
              } else {
                _item.rateConditions = _cursor.getInt(_cursorIndexOfRateConditions);
              }
            }
            if (_cursorIndexOfRateOverall != -1) {
              if (_cursor.isNull(_cursorIndexOfRateOverall)) {
                _item.rateOverall = null;
              } else {
                _item.rateOverall = _cursor.getInt(_cursorIndexOfRateOverall);
              }
            }
            if (_cursorIndexOfRatePace != -1) {
              if (_cursor.isNull(_cursorIndexOfRatePace)) {
                _item.ratePace = null;
              } else {
                _item.ratePace = _cursor.getInt(_cursorIndexOfRatePace);
              }
            }
            if (_cursorIndexOfRateValue != -1) {
              if (_cursor.isNull(_cursorIndexOfRateValue)) {
                _item.rateValue = null;
              } else {
                _item.rateValue = _cursor.getInt(_cursorIndexOfRateValue);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfSortOrder != -1) {
              if (_cursor.isNull(_cursorIndexOfSortOrder)) {
                _item.sortOrder = null;
              } else {
                _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
              }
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
  public Cursor getAllRoundsCursor() {
    final String _sql = "SELECT * FROM rounds";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getCaddieResult() {
    final String _sql = "SELECT * FROM caddie_result";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundHoles(final String roundId) {
    final String _sql = "SELECT * FROM round_holes WHERE round_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundShots(final String roundId) {
    final String _sql = "SELECT * FROM shots WHERE round_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundHolesASC(final String roundId) {
    final String _sql = "SELECT * FROM round_holes WHERE round_id LIKE ? ORDER BY hole_number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public List<RoundHoleEntity> getRoundHolesEntities(final String roundId) {
    final String _sql = "SELECT * FROM round_holes WHERE round_id LIKE ? ORDER BY hole_number ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
      final int _cursorIndexOfGolferAccountId = CursorUtil.getColumnIndex(_cursor, "golfer_account_id");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final int _cursorIndexOfPar = CursorUtil.getColumnIndex(_cursor, "par");
      final int _cursorIndexOfYardage = CursorUtil.getColumnIndex(_cursor, "yardage");
      final int _cursorIndexOfHandicap = CursorUtil.getColumnIndex(_cursor, "handicap");
      final int _cursorIndexOfStrokes = CursorUtil.getColumnIndex(_cursor, "strokes");
      final int _cursorIndexOfPutts = CursorUtil.getColumnIndex(_cursor, "putts");
      final int _cursorIndexOfHandicapStrokes = CursorUtil.getColumnIndex(_cursor, "handicap_strokes");
      final int _cursorIndexOfTeeClub = CursorUtil.getColumnIndex(_cursor, "tee_club");
      final int _cursorIndexOfTeeShotResult = CursorUtil.getColumnIndex(_cursor, "tee_shot_result");
      final int _cursorIndexOfGreenInRegulation = CursorUtil.getColumnIndex(_cursor, "gir");
      final int _cursorIndexOfPenalties = CursorUtil.getColumnIndex(_cursor, "penalties");
      final int _cursorIndexOfSender = CursorUtil.getColumnIndex(_cursor, "sender");
      final int _cursorIndexOfSandShots = CursorUtil.getColumnIndex(_cursor, "sand_shots");
      final int _cursorIndexOfLoggedOn = CursorUtil.getColumnIndex(_cursor, "logged_on");
      final int _cursorIndexOfPickedUpBall = CursorUtil.getColumnIndex(_cursor, "picked_up_ball");
      final List<RoundHoleEntity> _result = new ArrayList<RoundHoleEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoundHoleEntity _item;
        _item = new RoundHoleEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _item.id = null;
          } else {
            _item.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfRoundId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundId)) {
            _item.roundId = null;
          } else {
            _item.roundId = _cursor.getString(_cursorIndexOfRoundId);
          }
        }
        if (_cursorIndexOfGolferAccountId != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferAccountId)) {
            _item.golferAccountId = null;
          } else {
            _item.golferAccountId = _cursor.getString(_cursorIndexOfGolferAccountId);
          }
        }
        if (_cursorIndexOfHoleNumber != -1) {
          if (_cursor.isNull(_cursorIndexOfHoleNumber)) {
            _item.holeNumber = null;
          } else {
            _item.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
          }
        }
        if (_cursorIndexOfPar != -1) {
          if (_cursor.isNull(_cursorIndexOfPar)) {
            _item.par = null;
          } else {
            _item.par = _cursor.getInt(_cursorIndexOfPar);
          }
        }
        if (_cursorIndexOfYardage != -1) {
          if (_cursor.isNull(_cursorIndexOfYardage)) {
            _item.yardage = null;
          } else {
            _item.yardage = _cursor.getInt(_cursorIndexOfYardage);
          }
        }
        if (_cursorIndexOfHandicap != -1) {
          if (_cursor.isNull(_cursorIndexOfHandicap)) {
            _item.handicap = null;
          } else {
            _item.handicap = _cursor.getInt(_cursorIndexOfHandicap);
          }
        }
        if (_cursorIndexOfStrokes != -1) {
          if (_cursor.isNull(_cursorIndexOfStrokes)) {
            _item.strokes = null;
          } else {
            _item.strokes = _cursor.getInt(_cursorIndexOfStrokes);
          }
        }
        if (_cursorIndexOfPutts != -1) {
          if (_cursor.isNull(_cursorIndexOfPutts)) {
            _item.putts = null;
          } else {
            _item.putts = _cursor.getInt(_cursorIndexOfPutts);
          }
        }
        if (_cursorIndexOfHandicapStrokes != -1) {
          if (_cursor.isNull(_cursorIndexOfHandicapStrokes)) {
            _item.handicapStrokes = null;
          } else {
            _item.handicapStrokes = _cursor.getInt(_cursorIndexOfHandicapStrokes);
          }
        }
        if (_cursorIndexOfTeeClub != -1) {
          if (_cursor.isNull(_cursorIndexOfTeeClub)) {
            _item.teeClub = null;
          } else {
            _item.teeClub = _cursor.getString(_cursorIndexOfTeeClub);
          }
        }
        if (_cursorIndexOfTeeShotResult != -1) {
          if (_cursor.isNull(_cursorIndexOfTeeShotResult)) {
            _item.teeShotResult = null;
          } else {
            _item.teeShotResult = _cursor.getString(_cursorIndexOfTeeShotResult);
          }
        }
        if (_cursorIndexOfGreenInRegulation != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfGreenInRegulation)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfGreenInRegulation);
          }
          _item.greenInRegulation = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfPenalties != -1) {
          if (_cursor.isNull(_cursorIndexOfPenalties)) {
            _item.penalties = null;
          } else {
            _item.penalties = _cursor.getInt(_cursorIndexOfPenalties);
          }
        }
        if (_cursorIndexOfSender != -1) {
          if (_cursor.isNull(_cursorIndexOfSender)) {
            _item.sender = null;
          } else {
            _item.sender = _cursor.getString(_cursorIndexOfSender);
          }
        }
        if (_cursorIndexOfSandShots != -1) {
          if (_cursor.isNull(_cursorIndexOfSandShots)) {
            _item.sandShots = null;
          } else {
            _item.sandShots = _cursor.getInt(_cursorIndexOfSandShots);
          }
        }
        if (_cursorIndexOfLoggedOn != -1) {
          if (_cursor.isNull(_cursorIndexOfLoggedOn)) {
            _item.loggedOn = null;
          } else {
            _item.loggedOn = _cursor.getLong(_cursorIndexOfLoggedOn);
          }
        }
        if (_cursorIndexOfPickedUpBall != -1) {
          final Integer _tmp_1;
          if (_cursor.isNull(_cursorIndexOfPickedUpBall)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfPickedUpBall);
          }
          _item.pickedUpBall = _tmp_1 == null ? null : _tmp_1 != 0;
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getRoundHolesCount() {
    final String _sql = "SELECT COUNT(round_id) FROM round_holes;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getRoundHolesByRoundIdAndHoleNumberASC(final String roundId, final int holeNumber) {
    final String _sql = "SELECT * FROM round_holes WHERE round_id LIKE ? AND hole_number <=? ORDER BY hole_number ASC";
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

  @Override
  public Cursor getRoundHolesByRoundIdAndHoleNumberLike(final String roundId, final int holeNumber) {
    final String _sql = "SELECT * FROM round_holes WHERE round_id LIKE ? AND hole_number LIKE ? ORDER BY hole_number ASC";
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

  @Override
  public Cursor getRoundHolesByRoundIdAndHoleNumber(final String roundId, final int holeNumber) {
    final String _sql = "SELECT * FROM round_holes WHERE round_id LIKE ? AND hole_number LIKE ?";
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

  @Override
  public Cursor getRoundStatisticsByRoundGroupId(final String roundGroupId) {
    final String _sql = "SELECT * FROM round_statistics WHERE round_group_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundStatisticsById(final String id) {
    final String _sql = "SELECT * FROM round_statistics WHERE _id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundPhotosByRoundGroupId(final String roundGroupId) {
    final String _sql = "SELECT * FROM round_photos WHERE round_group_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundPhotosById(final String id) {
    final String _sql = "SELECT * FROM round_photos WHERE _id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundPhotosByRoundGroupIdAndHoleNumber(final String roundGroupId, final int holeNumber) {
    final String _sql = "SELECT * FROM round_photos WHERE round_group_id LIKE ? AND hole LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, holeNumber);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundPhotosByUniqueIdAndRoundGroupId(final String uniqueId, final String roundGroupId) {
    final String _sql = "SELECT * FROM round_photos WHERE unique_id LIKE ? AND round_group_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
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

  @Override
  public Cursor getRoundPhotosByUniqueId(final String uniqueId) {
    final String _sql = "SELECT * FROM round_photos WHERE unique_id LIKE ?";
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

  @Override
  public List<RoundPhotosEntity> getRoundPhotosEntityByRoundGroupId(final String roundGroupId) {
    final String _sql = "SELECT * FROM round_photos WHERE round_group_id LIKE ? ORDER BY hole ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoundGroupId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfHole = CursorUtil.getColumnIndex(_cursor, "hole");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final List<RoundPhotosEntity> _result = new ArrayList<RoundPhotosEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoundPhotosEntity _item;
        _item = new RoundPhotosEntity();
        if (_cursorIndexOfRoundGroupId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundGroupId)) {
            _item.roundGroupId = null;
          } else {
            _item.roundGroupId = _cursor.getString(_cursorIndexOfRoundGroupId);
          }
        }
        if (_cursorIndexOfPath != -1) {
          if (_cursor.isNull(_cursorIndexOfPath)) {
            _item.path = null;
          } else {
            _item.path = _cursor.getString(_cursorIndexOfPath);
          }
        }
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
        if (_cursorIndexOfHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHole)) {
            _item.hole = null;
          } else {
            _item.hole = _cursor.getInt(_cursorIndexOfHole);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RoundPhotosEntity> getRoundPhotosEntityByRoundGroupIdAndHoleNumber(final String roundGroupId, final int holeNumber) {
    final String _sql = "SELECT * FROM round_photos WHERE round_group_id LIKE ? AND hole LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, holeNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRoundGroupId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfHole = CursorUtil.getColumnIndex(_cursor, "hole");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
      final List<RoundPhotosEntity> _result = new ArrayList<RoundPhotosEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RoundPhotosEntity _item;
        _item = new RoundPhotosEntity();
        if (_cursorIndexOfRoundGroupId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundGroupId)) {
            _item.roundGroupId = null;
          } else {
            _item.roundGroupId = _cursor.getString(_cursorIndexOfRoundGroupId);
          }
        }
        if (_cursorIndexOfPath != -1) {
          if (_cursor.isNull(_cursorIndexOfPath)) {
            _item.path = null;
          } else {
            _item.path = _cursor.getString(_cursorIndexOfPath);
          }
        }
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
        if (_cursorIndexOfHole != -1) {
          if (_cursor.isNull(_cursorIndexOfHole)) {
            _item.hole = null;
          } else {
            _item.hole = _cursor.getInt(_cursorIndexOfHole);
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
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<RoundPhotosEntity>> getRoundPhotosLD(final String roundGroupId) {
    final String _sql = "SELECT * FROM round_photos WHERE round_group_id LIKE ? ORDER BY hole ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"hole","round_photos"}, false, new Callable<List<RoundPhotosEntity>>() {
      @Override
      public List<RoundPhotosEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfRoundGroupId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndex(_cursor, "path");
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfHole = CursorUtil.getColumnIndex(_cursor, "hole");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndex(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndex(_cursor, "longitude");
          final List<RoundPhotosEntity> _result = new ArrayList<RoundPhotosEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoundPhotosEntity _item;
            _item = new RoundPhotosEntity();
            if (_cursorIndexOfRoundGroupId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundGroupId)) {
                _item.roundGroupId = null;
              } else {
                _item.roundGroupId = _cursor.getString(_cursorIndexOfRoundGroupId);
              }
            }
            if (_cursorIndexOfPath != -1) {
              if (_cursor.isNull(_cursorIndexOfPath)) {
                _item.path = null;
              } else {
                _item.path = _cursor.getString(_cursorIndexOfPath);
              }
            }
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
            if (_cursorIndexOfHole != -1) {
              if (_cursor.isNull(_cursorIndexOfHole)) {
                _item.hole = null;
              } else {
                _item.hole = _cursor.getInt(_cursorIndexOfHole);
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
  public Cursor getRawQuery(final SupportSQLiteQuery query) {
    final Cursor _tmpResult = __db.query(query);
    return _tmpResult;
  }

  @Override
  public int getRawDeleteQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(query.getSql());
    query.bindTo(_stmt);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getRawInsertQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  @Override
  public int getRawUpdateQuery(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __db.compileStatement(query.getSql());
    query.bindTo(_stmt);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getRoundsGroupRoundStatistics() {
    final String _sql = "SELECT * FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public LiveData<List<GeneralQueryResult>> getAllRoundsInfo() {
    final String _sql = "SELECT rounds_group._id, deleted, rounds_group.facility_name, rounds_group.start_time AS start_time, front_course_id, front_course_name, back_course_id, back_course_name, rounds_group.scoring_type, round_group_id, round_id, strokes, round_score, handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, fairway_right, fairway_long, fairway_short, putt_attempts, putts, course.hole_count AS hole_count, course.course_image_url AS course_image_url, (round_statistics.par_3_count + round_statistics.par_4_count + round_statistics.par_5_count + round_statistics.par_6_count) as holes_scored FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN course ON (rounds_group.front_course_id=course.unique_id) WHERE (round_group_id IS NOT NULL AND deleted=0) ORDER BY rounds_group.start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"course","round_statistics","rounds_group"}, false, new Callable<List<GeneralQueryResult>>() {
      @Override
      public List<GeneralQueryResult> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOf_id = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfRound_id = CursorUtil.getColumnIndex(_cursor, "round_id");
          final int _cursorIndexOfRound_group_id = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfFront_course_id = CursorUtil.getColumnIndex(_cursor, "front_course_id");
          final int _cursorIndexOfBack_course_id = CursorUtil.getColumnIndex(_cursor, "back_course_id");
          final int _cursorIndexOfCourse_image_url = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfFacility_name = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfStart_time = CursorUtil.getColumnIndex(_cursor, "start_time");
          final int _cursorIndexOfEnd_time = CursorUtil.getColumnIndex(_cursor, "end_time");
          final int _cursorIndexOfStrokes = CursorUtil.getColumnIndex(_cursor, "strokes");
          final int _cursorIndexOfRound_score = CursorUtil.getColumnIndex(_cursor, "round_score");
          final int _cursorIndexOfPar_count = CursorUtil.getColumnIndex(_cursor, "par_count");
          final int _cursorIndexOfHoles_scored = CursorUtil.getColumnIndex(_cursor, "holes_scored");
          final int _cursorIndexOfPutts = CursorUtil.getColumnIndex(_cursor, "putts");
          final int _cursorIndexOfFairway_hit = CursorUtil.getColumnIndex(_cursor, "fairway_hit");
          final int _cursorIndexOfFairway_short = CursorUtil.getColumnIndex(_cursor, "fairway_short");
          final int _cursorIndexOfFairway_long = CursorUtil.getColumnIndex(_cursor, "fairway_long");
          final int _cursorIndexOfFairway_left = CursorUtil.getColumnIndex(_cursor, "fairway_left");
          final int _cursorIndexOfFairway_right = CursorUtil.getColumnIndex(_cursor, "fairway_right");
          final int _cursorIndexOfEagle_minus_count = CursorUtil.getColumnIndex(_cursor, "eagle_minus_count");
          final int _cursorIndexOfPar_3_count = CursorUtil.getColumnIndex(_cursor, "par_3_count");
          final int _cursorIndexOfPar_3_score = CursorUtil.getColumnIndex(_cursor, "par_3_score");
          final int _cursorIndexOfPar_4_count = CursorUtil.getColumnIndex(_cursor, "par_4_count");
          final int _cursorIndexOfPar_4_score = CursorUtil.getColumnIndex(_cursor, "par_4_score");
          final int _cursorIndexOfPar_5_count = CursorUtil.getColumnIndex(_cursor, "par_5_count");
          final int _cursorIndexOfPar_5_score = CursorUtil.getColumnIndex(_cursor, "par_5_score");
          final int _cursorIndexOfPar_6_count = CursorUtil.getColumnIndex(_cursor, "par_6_count");
          final int _cursorIndexOfPar_6_score = CursorUtil.getColumnIndex(_cursor, "par_6_score");
          final int _cursorIndexOfBirdie_count = CursorUtil.getColumnIndex(_cursor, "birdie_count");
          final int _cursorIndexOfBogie_count = CursorUtil.getColumnIndex(_cursor, "bogie_count");
          final int _cursorIndexOfDouble_bogie_plus_count = CursorUtil.getColumnIndex(_cursor, "double_bogie_plus_count");
          final int _cursorIndexOfFairway_attempts = CursorUtil.getColumnIndex(_cursor, "fairway_attempts");
          final int _cursorIndexOfPutt_attempts = CursorUtil.getColumnIndex(_cursor, "putt_attempts");
          final int _cursorIndexOfHole_count = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfGir_hit = CursorUtil.getColumnIndex(_cursor, "gir_hit");
          final int _cursorIndexOfGir_attempts = CursorUtil.getColumnIndex(_cursor, "gir_attempts");
          final int _cursorIndexOfScramble_attempts = CursorUtil.getColumnIndex(_cursor, "scramble_attempts");
          final int _cursorIndexOfSand_save_attempts = CursorUtil.getColumnIndex(_cursor, "sand_save_attempts");
          final int _cursorIndexOfScrambles = CursorUtil.getColumnIndex(_cursor, "scrambles");
          final int _cursorIndexOfSand_saves = CursorUtil.getColumnIndex(_cursor, "sand_saves");
          final int _cursorIndexOfPutt_gir_attempts = CursorUtil.getColumnIndex(_cursor, "putt_gir_attempts");
          final int _cursorIndexOfPutts_gir = CursorUtil.getColumnIndex(_cursor, "putts_gir");
          final int _cursorIndexOfHandicap_strokes = CursorUtil.getColumnIndex(_cursor, "handicap_strokes");
          final int _cursorIndexOfScoring_type = CursorUtil.getColumnIndex(_cursor, "scoring_type");
          final List<GeneralQueryResult> _result = new ArrayList<GeneralQueryResult>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final GeneralQueryResult _item;
            _item = new GeneralQueryResult();
            if (_cursorIndexOf_id != -1) {
              if (_cursor.isNull(_cursorIndexOf_id)) {
                _item._id = null;
              } else {
                _item._id = _cursor.getInt(_cursorIndexOf_id);
              }
            }
            if (_cursorIndexOfRound_id != -1) {
              if (_cursor.isNull(_cursorIndexOfRound_id)) {
                _item.round_id = null;
              } else {
                _item.round_id = _cursor.getString(_cursorIndexOfRound_id);
              }
            }
            if (_cursorIndexOfRound_group_id != -1) {
              if (_cursor.isNull(_cursorIndexOfRound_group_id)) {
                _item.round_group_id = null;
              } else {
                _item.round_group_id = _cursor.getString(_cursorIndexOfRound_group_id);
              }
            }
            if (_cursorIndexOfFront_course_id != -1) {
              if (_cursor.isNull(_cursorIndexOfFront_course_id)) {
                _item.front_course_id = null;
              } else {
                _item.front_course_id = _cursor.getString(_cursorIndexOfFront_course_id);
              }
            }
            if (_cursorIndexOfBack_course_id != -1) {
              if (_cursor.isNull(_cursorIndexOfBack_course_id)) {
                _item.back_course_id = null;
              } else {
                _item.back_course_id = _cursor.getString(_cursorIndexOfBack_course_id);
              }
            }
            if (_cursorIndexOfCourse_image_url != -1) {
              if (_cursor.isNull(_cursorIndexOfCourse_image_url)) {
                _item.course_image_url = null;
              } else {
                _item.course_image_url = _cursor.getString(_cursorIndexOfCourse_image_url);
              }
            }
            if (_cursorIndexOfFacility_name != -1) {
              if (_cursor.isNull(_cursorIndexOfFacility_name)) {
                _item.facility_name = null;
              } else {
                _item.facility_name = _cursor.getString(_cursorIndexOfFacility_name);
              }
            }
            if (_cursorIndexOfStart_time != -1) {
              if (_cursor.isNull(_cursorIndexOfStart_time)) {
                _item.start_time = null;
              } else {
                _item.start_time = _cursor.getLong(_cursorIndexOfStart_time);
              }
            }
            if (_cursorIndexOfEnd_time != -1) {
              if (_cursor.isNull(_cursorIndexOfEnd_time)) {
                _item.end_time = null;
              } else {
                _item.end_time = _cursor.getLong(_cursorIndexOfEnd_time);
              }
            }
            if (_cursorIndexOfStrokes != -1) {
              if (_cursor.isNull(_cursorIndexOfStrokes)) {
                _item.strokes = null;
              } else {
                _item.strokes = _cursor.getInt(_cursorIndexOfStrokes);
              }
            }
            if (_cursorIndexOfRound_score != -1) {
              if (_cursor.isNull(_cursorIndexOfRound_score)) {
                _item.round_score = null;
              } else {
                _item.round_score = _cursor.getInt(_cursorIndexOfRound_score);
              }
            }
            if (_cursorIndexOfPar_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_count)) {
                _item.par_count = null;
              } else {
                _item.par_count = _cursor.getInt(_cursorIndexOfPar_count);
              }
            }
            if (_cursorIndexOfHoles_scored != -1) {
              if (_cursor.isNull(_cursorIndexOfHoles_scored)) {
                _item.holes_scored = null;
              } else {
                _item.holes_scored = _cursor.getInt(_cursorIndexOfHoles_scored);
              }
            }
            if (_cursorIndexOfPutts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutts)) {
                _item.putts = null;
              } else {
                _item.putts = _cursor.getInt(_cursorIndexOfPutts);
              }
            }
            if (_cursorIndexOfFairway_hit != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_hit)) {
                _item.fairway_hit = null;
              } else {
                _item.fairway_hit = _cursor.getInt(_cursorIndexOfFairway_hit);
              }
            }
            if (_cursorIndexOfFairway_short != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_short)) {
                _item.fairway_short = null;
              } else {
                _item.fairway_short = _cursor.getInt(_cursorIndexOfFairway_short);
              }
            }
            if (_cursorIndexOfFairway_long != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_long)) {
                _item.fairway_long = null;
              } else {
                _item.fairway_long = _cursor.getInt(_cursorIndexOfFairway_long);
              }
            }
            if (_cursorIndexOfFairway_left != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_left)) {
                _item.fairway_left = null;
              } else {
                _item.fairway_left = _cursor.getInt(_cursorIndexOfFairway_left);
              }
            }
            if (_cursorIndexOfFairway_right != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_right)) {
                _item.fairway_right = null;
              } else {
                _item.fairway_right = _cursor.getInt(_cursorIndexOfFairway_right);
              }
            }
            if (_cursorIndexOfEagle_minus_count != -1) {
              if (_cursor.isNull(_cursorIndexOfEagle_minus_count)) {
                _item.eagle_minus_count = null;
              } else {
                _item.eagle_minus_count = _cursor.getInt(_cursorIndexOfEagle_minus_count);
              }
            }
            if (_cursorIndexOfPar_3_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_3_count)) {
                _item.par_3_count = null;
              } else {
                _item.par_3_count = _cursor.getInt(_cursorIndexOfPar_3_count);
              }
            }
            if (_cursorIndexOfPar_3_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_3_score)) {
                _item.par_3_score = null;
              } else {
                _item.par_3_score = _cursor.getInt(_cursorIndexOfPar_3_score);
              }
            }
            if (_cursorIndexOfPar_4_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_4_count)) {
                _item.par_4_count = null;
              } else {
                _item.par_4_count = _cursor.getInt(_cursorIndexOfPar_4_count);
              }
            }
            if (_cursorIndexOfPar_4_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_4_score)) {
                _item.par_4_score = null;
              } else {
                _item.par_4_score = _cursor.getInt(_cursorIndexOfPar_4_score);
              }
            }
            if (_cursorIndexOfPar_5_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_5_count)) {
                _item.par_5_count = null;
              } else {
                _item.par_5_count = _cursor.getInt(_cursorIndexOfPar_5_count);
              }
            }
            if (_cursorIndexOfPar_5_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_5_score)) {
                _item.par_5_score = null;
              } else {
                _item.par_5_score = _cursor.getInt(_cursorIndexOfPar_5_score);
              }
            }
            if (_cursorIndexOfPar_6_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_6_count)) {
                _item.par_6_count = null;
              } else {
                _item.par_6_count = _cursor.getInt(_cursorIndexOfPar_6_count);
              }
            }
            if (_cursorIndexOfPar_6_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_6_score)) {
                _item.par_6_score = null;
              } else {
                _item.par_6_score = _cursor.getInt(_cursorIndexOfPar_6_score);
              }
            }
            if (_cursorIndexOfBirdie_count != -1) {
              if (_cursor.isNull(_cursorIndexOfBirdie_count)) {
                _item.birdie_count = null;
              } else {
                _item.birdie_count = _cursor.getInt(_cursorIndexOfBirdie_count);
              }
            }
            if (_cursorIndexOfBogie_count != -1) {
              if (_cursor.isNull(_cursorIndexOfBogie_count)) {
                _item.bogie_count = null;
              } else {
                _item.bogie_count = _cursor.getInt(_cursorIndexOfBogie_count);
              }
            }
            if (_cursorIndexOfDouble_bogie_plus_count != -1) {
              if (_cursor.isNull(_cursorIndexOfDouble_bogie_plus_count)) {
                _item.double_bogie_plus_count = null;
              } else {
                _item.double_bogie_plus_count = _cursor.getInt(_cursorIndexOfDouble_bogie_plus_count);
              }
            }
            if (_cursorIndexOfFairway_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_attempts)) {
                _item.fairway_attempts = null;
              } else {
                _item.fairway_attempts = _cursor.getInt(_cursorIndexOfFairway_attempts);
              }
            }
            if (_cursorIndexOfPutt_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutt_attempts)) {
                _item.putt_attempts = null;
              } else {
                _item.putt_attempts = _cursor.getInt(_cursorIndexOfPutt_attempts);
              }
            }
            if (_cursorIndexOfHole_count != -1) {
              if (_cursor.isNull(_cursorIndexOfHole_count)) {
                _item.hole_count = null;
              } else {
                _item.hole_count = _cursor.getInt(_cursorIndexOfHole_count);
              }
            }
            if (_cursorIndexOfGir_hit != -1) {
              if (_cursor.isNull(_cursorIndexOfGir_hit)) {
                _item.gir_hit = null;
              } else {
                _item.gir_hit = _cursor.getInt(_cursorIndexOfGir_hit);
              }
            }
            if (_cursorIndexOfGir_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfGir_attempts)) {
                _item.gir_attempts = null;
              } else {
                _item.gir_attempts = _cursor.getInt(_cursorIndexOfGir_attempts);
              }
            }
            if (_cursorIndexOfScramble_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfScramble_attempts)) {
                _item.scramble_attempts = null;
              } else {
                _item.scramble_attempts = _cursor.getInt(_cursorIndexOfScramble_attempts);
              }
            }
            if (_cursorIndexOfSand_save_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfSand_save_attempts)) {
                _item.sand_save_attempts = null;
              } else {
                _item.sand_save_attempts = _cursor.getInt(_cursorIndexOfSand_save_attempts);
              }
            }
            if (_cursorIndexOfScrambles != -1) {
              if (_cursor.isNull(_cursorIndexOfScrambles)) {
                _item.scrambles = null;
              } else {
                _item.scrambles = _cursor.getInt(_cursorIndexOfScrambles);
              }
            }
            if (_cursorIndexOfSand_saves != -1) {
              if (_cursor.isNull(_cursorIndexOfSand_saves)) {
                _item.sand_saves = null;
              } else {
                _item.sand_saves = _cursor.getInt(_cursorIndexOfSand_saves);
              }
            }
            if (_cursorIndexOfPutt_gir_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutt_gir_attempts)) {
                _item.putt_gir_attempts = null;
              } else {
                _item.putt_gir_attempts = _cursor.getInt(_cursorIndexOfPutt_gir_attempts);
              }
            }
            if (_cursorIndexOfPutts_gir != -1) {
              if (_cursor.isNull(_cursorIndexOfPutts_gir)) {
                _item.putts_gir = null;
              } else {
                _item.putts_gir = _cursor.getInt(_cursorIndexOfPutts_gir);
              }
            }
            if (_cursorIndexOfHandicap_strokes != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicap_strokes)) {
                _item.handicap_strokes = null;
              } else {
                _item.handicap_strokes = _cursor.getInt(_cursorIndexOfHandicap_strokes);
              }
            }
            if (_cursorIndexOfScoring_type != -1) {
              if (_cursor.isNull(_cursorIndexOfScoring_type)) {
                _item.scoring_type = null;
              } else {
                _item.scoring_type = _cursor.getString(_cursorIndexOfScoring_type);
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
  public LiveData<List<RoundEntity>> getAllRoundInfo() {
    final String _sql = "SELECT rounds.*, rounds_group.facility_name AS facility_name, rounds_group.front_course_id AS front_course_id,  rounds_group.start_time AS round_start_time,  course.course_image_url AS course_image_url  FROM rounds LEFT OUTER JOIN rounds_group  ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN course ON (rounds_group.front_course_id=course.unique_id)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"course","rounds","rounds_group"}, false, new Callable<List<RoundEntity>>() {
      @Override
      public List<RoundEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfGameType = CursorUtil.getColumnIndex(_cursor, "game_type");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfRoundGroupdId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
          final int _cursorIndexOfScoringType = CursorUtil.getColumnIndex(_cursor, "scoring_type");
          final int _cursorIndexOfScoringInfo = CursorUtil.getColumnIndex(_cursor, "scoring_info");
          final int _cursorIndexOfHandicapAfter = CursorUtil.getColumnIndex(_cursor, "handicap_after");
          final int _cursorIndexOfHandicapBefore = CursorUtil.getColumnIndex(_cursor, "handicap_before");
          final int _cursorIndexOfCourseSlope = CursorUtil.getColumnIndex(_cursor, "course_slope");
          final int _cursorIndexOfCourseRating = CursorUtil.getColumnIndex(_cursor, "course_rating");
          final int _cursorIndexOfCourseGolferSlope = CursorUtil.getColumnIndex(_cursor, "course_golfer_slope");
          final int _cursorIndexOfCourseGolferRating = CursorUtil.getColumnIndex(_cursor, "course_golfer_rating");
          final int _cursorIndexOfCourseGolferPar = CursorUtil.getColumnIndex(_cursor, "course_golfer_par");
          final int _cursorIndexOfCourseGolferHandicap = CursorUtil.getColumnIndex(_cursor, "course_golfer_handicap");
          final int _cursorIndexOfTeamNumber = CursorUtil.getColumnIndex(_cursor, "team_number");
          final int _cursorIndexOfUseInStrokesGained = CursorUtil.getColumnIndex(_cursor, "use_in_strokes_gained");
          final int _cursorIndexOfGolferAccountId = CursorUtil.getColumnIndex(_cursor, "golfer_account_id");
          final int _cursorIndexOfGolferEmailAddress = CursorUtil.getColumnIndex(_cursor, "golfer_email_address");
          final int _cursorIndexOfGolferFirstName = CursorUtil.getColumnIndex(_cursor, "golfer_first_name");
          final int _cursorIndexOfGolferGender = CursorUtil.getColumnIndex(_cursor, "golfer_gender");
          final int _cursorIndexOfGolferLastName = CursorUtil.getColumnIndex(_cursor, "golfer_last_name");
          final int _cursorIndexOfGolferNickname = CursorUtil.getColumnIndex(_cursor, "golfer_nickname");
          final int _cursorIndexOfRoundStartTime = CursorUtil.getColumnIndex(_cursor, "round_start_time");
          final int _cursorIndexOfRoundEndTime = CursorUtil.getColumnIndex(_cursor, "round_end_time");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfFrontCourseId = CursorUtil.getColumnIndex(_cursor, "front_course_id");
          final int _cursorIndexOfFrontCourseName = CursorUtil.getColumnIndex(_cursor, "front_course_name");
          final int _cursorIndexOfFrontTeeId = CursorUtil.getColumnIndex(_cursor, "front_tee_id");
          final int _cursorIndexOfFrontTeeName = CursorUtil.getColumnIndex(_cursor, "front_tee_name");
          final int _cursorIndexOfBackCourseId = CursorUtil.getColumnIndex(_cursor, "back_course_id");
          final int _cursorIndexOfBackCourseName = CursorUtil.getColumnIndex(_cursor, "back_course_name");
          final int _cursorIndexOfBackTeeId = CursorUtil.getColumnIndex(_cursor, "back_tee_id");
          final int _cursorIndexOfBackTeeName = CursorUtil.getColumnIndex(_cursor, "back_tee_name");
          final int _cursorIndexOfTotalHoleCount = CursorUtil.getColumnIndex(_cursor, "total_hole_count");
          final int _cursorIndexOfTotalPar = CursorUtil.getColumnIndex(_cursor, "total_par");
          final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndex(_cursor, "total_score");
          final int _cursorIndexOfTotalNetScore = CursorUtil.getColumnIndex(_cursor, "total_net_score");
          final int _cursorIndexOfRateService = CursorUtil.getColumnIndex(_cursor, "rate_service");
          final int _cursorIndexOfRateConditions = CursorUtil.getColumnIndex(_cursor, "rate_conditions");
          final int _cursorIndexOfRateOverall = CursorUtil.getColumnIndex(_cursor, "rate_overall");
          final int _cursorIndexOfRatePace = CursorUtil.getColumnIndex(_cursor, "rate_pace");
          final int _cursorIndexOfRateValue = CursorUtil.getColumnIndex(_cursor, "rate_value");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<RoundEntity> _result = new ArrayList<RoundEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoundEntity _item;
            _item = new RoundEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfGameType != -1) {
              if (_cursor.isNull(_cursorIndexOfGameType)) {
                _item.gameType = null;
              } else {
                _item.gameType = _cursor.getString(_cursorIndexOfGameType);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfRoundGroupdId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundGroupdId)) {
                _item.roundGroupdId = null;
              } else {
                _item.roundGroupdId = _cursor.getString(_cursorIndexOfRoundGroupdId);
              }
            }
            if (_cursorIndexOfDeleted != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
              }
              _item.deleted = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfScoringType != -1) {
              if (_cursor.isNull(_cursorIndexOfScoringType)) {
                _item.scoringType = null;
              } else {
                _item.scoringType = _cursor.getString(_cursorIndexOfScoringType);
              }
            }
            if (_cursorIndexOfScoringInfo != -1) {
              if (_cursor.isNull(_cursorIndexOfScoringInfo)) {
                _item.scoringInfo = null;
              } else {
                _item.scoringInfo = _cursor.getString(_cursorIndexOfScoringInfo);
              }
            }
            if (_cursorIndexOfHandicapAfter != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapAfter)) {
                _item.handicapAfter = null;
              } else {
                _item.handicapAfter = _cursor.getDouble(_cursorIndexOfHandicapAfter);
              }
            }
            if (_cursorIndexOfHandicapBefore != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapBefore)) {
                _item.handicapBefore = null;
              } else {
                _item.handicapBefore = _cursor.getDouble(_cursorIndexOfHandicapBefore);
              }
            }
            if (_cursorIndexOfCourseSlope != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseSlope)) {
                _item.courseSlope = null;
              } else {
                _item.courseSlope = _cursor.getDouble(_cursorIndexOfCourseSlope);
              }
            }
            if (_cursorIndexOfCourseRating != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseRating)) {
                _item.courseRating = null;
              } else {
                _item.courseRating = _cursor.getDouble(_cursorIndexOfCourseRating);
              }
            }
            if (_cursorIndexOfCourseGolferSlope != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferSlope)) {
                _item.courseGolferSlope = null;
              } else {
                _item.courseGolferSlope = _cursor.getDouble(_cursorIndexOfCourseGolferSlope);
              }
            }
            if (_cursorIndexOfCourseGolferRating != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferRating)) {
                _item.courseGolferRating = null;
              } else {
                _item.courseGolferRating = _cursor.getDouble(_cursorIndexOfCourseGolferRating);
              }
            }
            if (_cursorIndexOfCourseGolferPar != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferPar)) {
                _item.courseGolferPar = null;
              } else {
                _item.courseGolferPar = _cursor.getInt(_cursorIndexOfCourseGolferPar);
              }
            }
            if (_cursorIndexOfCourseGolferHandicap != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferHandicap)) {
                _item.courseGolferHandicap = null;
              } else {
                _item.courseGolferHandicap = _cursor.getDouble(_cursorIndexOfCourseGolferHandicap);
              }
            }
            if (_cursorIndexOfTeamNumber != -1) {
              if (_cursor.isNull(_cursorIndexOfTeamNumber)) {
                _item.teamNumber = null;
              } else {
                _item.teamNumber = _cursor.getInt(_cursorIndexOfTeamNumber);
              }
            }
            if (_cursorIndexOfUseInStrokesGained != -1) {
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUseInStrokesGained)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfUseInStrokesGained);
              }
              _item.useInStrokesGained = _tmp_1 == null ? null : _tmp_1 != 0;
            }
            if (_cursorIndexOfGolferAccountId != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferAccountId)) {
                _item.golferAccountId = null;
              } else {
                _item.golferAccountId = _cursor.getString(_cursorIndexOfGolferAccountId);
              }
            }
            if (_cursorIndexOfGolferEmailAddress != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferEmailAddress)) {
                _item.golferEmailAddress = null;
              } else {
                _item.golferEmailAddress = _cursor.getString(_cursorIndexOfGolferEmailAddress);
              }
            }
            if (_cursorIndexOfGolferFirstName != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferFirstName)) {
                _item.golferFirstName = null;
              } else {
                _item.golferFirstName = _cursor.getString(_cursorIndexOfGolferFirstName);
              }
            }
            if (_cursorIndexOfGolferGender != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferGender)) {
                _item.golferGender = null;
              } else {
                _item.golferGender = _cursor.getString(_cursorIndexOfGolferGender);
              }
            }
            if (_cursorIndexOfGolferLastName != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferLastName)) {
                _item.golferLastName = null;
              } else {
                _item.golferLastName = _cursor.getString(_cursorIndexOfGolferLastName);
              }
            }
            if (_cursorIndexOfGolferNickname != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferNickname)) {
                _item.golferNickname = null;
              } else {
                _item.golferNickname = _cursor.getString(_cursorIndexOfGolferNickname);
              }
            }
            if (_cursorIndexOfRoundStartTime != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundStartTime)) {
                _item.roundStartTime = null;
              } else {
                _item.roundStartTime = _cursor.getLong(_cursorIndexOfRoundStartTime);
              }
            }
            if (_cursorIndexOfRoundEndTime != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundEndTime)) {
                _item.roundEndTime = null;
              } else {
                _item.roundEndTime = _cursor.getLong(_cursorIndexOfRoundEndTime);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfFrontCourseId != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontCourseId)) {
                _item.frontCourseId = null;
              } else {
                _item.frontCourseId = _cursor.getString(_cursorIndexOfFrontCourseId);
              }
            }
            if (_cursorIndexOfFrontCourseName != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontCourseName)) {
                _item.frontCourseName = null;
              } else {
                _item.frontCourseName = _cursor.getString(_cursorIndexOfFrontCourseName);
              }
            }
            if (_cursorIndexOfFrontTeeId != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontTeeId)) {
                _item.frontTeeId = null;
              } else {
                _item.frontTeeId = _cursor.getInt(_cursorIndexOfFrontTeeId);
              }
            }
            if (_cursorIndexOfFrontTeeName != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontTeeName)) {
                _item.frontTeeName = null;
              } else {
                _item.frontTeeName = _cursor.getString(_cursorIndexOfFrontTeeName);
              }
            }
            if (_cursorIndexOfBackCourseId != -1) {
              if (_cursor.isNull(_cursorIndexOfBackCourseId)) {
                _item.backCourseId = null;
              } else {
                _item.backCourseId = _cursor.getString(_cursorIndexOfBackCourseId);
              }
            }
            if (_cursorIndexOfBackCourseName != -1) {
              if (_cursor.isNull(_cursorIndexOfBackCourseName)) {
                _item.backCourseName = null;
              } else {
                _item.backCourseName = _cursor.getString(_cursorIndexOfBackCourseName);
              }
            }
            if (_cursorIndexOfBackTeeId != -1) {
              if (_cursor.isNull(_cursorIndexOfBackTeeId)) {
                _item.backTeeId = null;
              } else {
                _item.backTeeId = _cursor.getInt(_cursorIndexOfBackTeeId);
              }
            }
            if (_cursorIndexOfBackTeeName != -1) {
              if (_cursor.isNull(_cursorIndexOfBackTeeName)) {
                _item.backTeeName = null;
              } else {
                _item.backTeeName = _cursor.getString(_cursorIndexOfBackTeeName);
              }
            }
            if (_cursorIndexOfTotalHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalHoleCount)) {
                _item.totalHoleCount = null;
              } else {
                _item.totalHoleCount = _cursor.getInt(_cursorIndexOfTotalHoleCount);
              }
            }
            if (_cursorIndexOfTotalPar != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalPar)) {
                _item.totalPar = null;
              } else {
                _item.totalPar = _cursor.getInt(_cursorIndexOfTotalPar);
              }
            }
            if (_cursorIndexOfTotalScore != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalScore)) {
                _item.totalScore = null;
              } else {
                _item.totalScore = _cursor.getInt(_cursorIndexOfTotalScore);
              }
            }
            if (_cursorIndexOfTotalNetScore != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalNetScore)) {
                _item.totalNetScore = null;
              } else {
                _item.totalNetScore = _cursor.getInt(_cursorIndexOfTotalNetScore);
              }
            }
            if (_cursorIndexOfRateService != -1) {
              if (_cursor.isNull(_cursorIndexOfRateService)) {
                _item.rateService = null;
              } else {
                _item.rateService = _cursor.getInt(_cursorIndexOfRateService);
              }
            }
            if (_cursorIndexOfRateConditions != -1) {
              if (_cursor.isNull(_cursorIndexOfRateConditions)) {
                _item.rateConditions = null;
              } else {
                _item.rateConditions = _cursor.getInt(_cursorIndexOfRateConditions);
              }
            }
            if (_cursorIndexOfRateOverall != -1) {
              if (_cursor.isNull(_cursorIndexOfRateOverall)) {
                _item.rateOverall = null;
              } else {
                _item.rateOverall = _cursor.getInt(_cursorIndexOfRateOverall);
              }
            }
            if (_cursorIndexOfRatePace != -1) {
              if (_cursor.isNull(_cursorIndexOfRatePace)) {
                _item.ratePace = null;
              } else {
                _item.ratePace = _cursor.getInt(_cursorIndexOfRatePace);
              }
            }
            if (_cursorIndexOfRateValue != -1) {
              if (_cursor.isNull(_cursorIndexOfRateValue)) {
                _item.rateValue = null;
              } else {
                _item.rateValue = _cursor.getInt(_cursorIndexOfRateValue);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfSortOrder != -1) {
              if (_cursor.isNull(_cursorIndexOfSortOrder)) {
                _item.sortOrder = null;
              } else {
                _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
              }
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
  public LiveData<List<RoundEntity>> getBestRoundInfo() {
    final String _sql = "SELECT rounds.*, rounds_group.facility_name AS facility_name, rounds_group.front_course_id AS front_course_id,  rounds_group.start_time AS round_start_time,  course.course_image_url AS course_image_url  FROM rounds LEFT OUTER JOIN rounds_group  ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN course ON (rounds_group.front_course_id=course.unique_id)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"course","rounds","rounds_group"}, false, new Callable<List<RoundEntity>>() {
      @Override
      public List<RoundEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfGameType = CursorUtil.getColumnIndex(_cursor, "game_type");
          final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
          final int _cursorIndexOfRoundGroupdId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
          final int _cursorIndexOfScoringType = CursorUtil.getColumnIndex(_cursor, "scoring_type");
          final int _cursorIndexOfScoringInfo = CursorUtil.getColumnIndex(_cursor, "scoring_info");
          final int _cursorIndexOfHandicapAfter = CursorUtil.getColumnIndex(_cursor, "handicap_after");
          final int _cursorIndexOfHandicapBefore = CursorUtil.getColumnIndex(_cursor, "handicap_before");
          final int _cursorIndexOfCourseSlope = CursorUtil.getColumnIndex(_cursor, "course_slope");
          final int _cursorIndexOfCourseRating = CursorUtil.getColumnIndex(_cursor, "course_rating");
          final int _cursorIndexOfCourseGolferSlope = CursorUtil.getColumnIndex(_cursor, "course_golfer_slope");
          final int _cursorIndexOfCourseGolferRating = CursorUtil.getColumnIndex(_cursor, "course_golfer_rating");
          final int _cursorIndexOfCourseGolferPar = CursorUtil.getColumnIndex(_cursor, "course_golfer_par");
          final int _cursorIndexOfCourseGolferHandicap = CursorUtil.getColumnIndex(_cursor, "course_golfer_handicap");
          final int _cursorIndexOfTeamNumber = CursorUtil.getColumnIndex(_cursor, "team_number");
          final int _cursorIndexOfUseInStrokesGained = CursorUtil.getColumnIndex(_cursor, "use_in_strokes_gained");
          final int _cursorIndexOfGolferAccountId = CursorUtil.getColumnIndex(_cursor, "golfer_account_id");
          final int _cursorIndexOfGolferEmailAddress = CursorUtil.getColumnIndex(_cursor, "golfer_email_address");
          final int _cursorIndexOfGolferFirstName = CursorUtil.getColumnIndex(_cursor, "golfer_first_name");
          final int _cursorIndexOfGolferGender = CursorUtil.getColumnIndex(_cursor, "golfer_gender");
          final int _cursorIndexOfGolferLastName = CursorUtil.getColumnIndex(_cursor, "golfer_last_name");
          final int _cursorIndexOfGolferNickname = CursorUtil.getColumnIndex(_cursor, "golfer_nickname");
          final int _cursorIndexOfRoundStartTime = CursorUtil.getColumnIndex(_cursor, "round_start_time");
          final int _cursorIndexOfRoundEndTime = CursorUtil.getColumnIndex(_cursor, "round_end_time");
          final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfFrontCourseId = CursorUtil.getColumnIndex(_cursor, "front_course_id");
          final int _cursorIndexOfFrontCourseName = CursorUtil.getColumnIndex(_cursor, "front_course_name");
          final int _cursorIndexOfFrontTeeId = CursorUtil.getColumnIndex(_cursor, "front_tee_id");
          final int _cursorIndexOfFrontTeeName = CursorUtil.getColumnIndex(_cursor, "front_tee_name");
          final int _cursorIndexOfBackCourseId = CursorUtil.getColumnIndex(_cursor, "back_course_id");
          final int _cursorIndexOfBackCourseName = CursorUtil.getColumnIndex(_cursor, "back_course_name");
          final int _cursorIndexOfBackTeeId = CursorUtil.getColumnIndex(_cursor, "back_tee_id");
          final int _cursorIndexOfBackTeeName = CursorUtil.getColumnIndex(_cursor, "back_tee_name");
          final int _cursorIndexOfTotalHoleCount = CursorUtil.getColumnIndex(_cursor, "total_hole_count");
          final int _cursorIndexOfTotalPar = CursorUtil.getColumnIndex(_cursor, "total_par");
          final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndex(_cursor, "total_score");
          final int _cursorIndexOfTotalNetScore = CursorUtil.getColumnIndex(_cursor, "total_net_score");
          final int _cursorIndexOfRateService = CursorUtil.getColumnIndex(_cursor, "rate_service");
          final int _cursorIndexOfRateConditions = CursorUtil.getColumnIndex(_cursor, "rate_conditions");
          final int _cursorIndexOfRateOverall = CursorUtil.getColumnIndex(_cursor, "rate_overall");
          final int _cursorIndexOfRatePace = CursorUtil.getColumnIndex(_cursor, "rate_pace");
          final int _cursorIndexOfRateValue = CursorUtil.getColumnIndex(_cursor, "rate_value");
          final int _cursorIndexOfCourseImageUrl = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndex(_cursor, "sort_order");
          final int _cursorIndexOfBinaryObject = CursorUtil.getColumnIndex(_cursor, "binary_object");
          final List<RoundEntity> _result = new ArrayList<RoundEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoundEntity _item;
            _item = new RoundEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfGameType != -1) {
              if (_cursor.isNull(_cursorIndexOfGameType)) {
                _item.gameType = null;
              } else {
                _item.gameType = _cursor.getString(_cursorIndexOfGameType);
              }
            }
            if (_cursorIndexOfUniqueId != -1) {
              if (_cursor.isNull(_cursorIndexOfUniqueId)) {
                _item.uniqueId = null;
              } else {
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
              }
            }
            if (_cursorIndexOfRoundGroupdId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundGroupdId)) {
                _item.roundGroupdId = null;
              } else {
                _item.roundGroupdId = _cursor.getString(_cursorIndexOfRoundGroupdId);
              }
            }
            if (_cursorIndexOfDeleted != -1) {
              final Integer _tmp;
              if (_cursor.isNull(_cursorIndexOfDeleted)) {
                _tmp = null;
              } else {
                _tmp = _cursor.getInt(_cursorIndexOfDeleted);
              }
              _item.deleted = _tmp == null ? null : _tmp != 0;
            }
            if (_cursorIndexOfScoringType != -1) {
              if (_cursor.isNull(_cursorIndexOfScoringType)) {
                _item.scoringType = null;
              } else {
                _item.scoringType = _cursor.getString(_cursorIndexOfScoringType);
              }
            }
            if (_cursorIndexOfScoringInfo != -1) {
              if (_cursor.isNull(_cursorIndexOfScoringInfo)) {
                _item.scoringInfo = null;
              } else {
                _item.scoringInfo = _cursor.getString(_cursorIndexOfScoringInfo);
              }
            }
            if (_cursorIndexOfHandicapAfter != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapAfter)) {
                _item.handicapAfter = null;
              } else {
                _item.handicapAfter = _cursor.getDouble(_cursorIndexOfHandicapAfter);
              }
            }
            if (_cursorIndexOfHandicapBefore != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapBefore)) {
                _item.handicapBefore = null;
              } else {
                _item.handicapBefore = _cursor.getDouble(_cursorIndexOfHandicapBefore);
              }
            }
            if (_cursorIndexOfCourseSlope != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseSlope)) {
                _item.courseSlope = null;
              } else {
                _item.courseSlope = _cursor.getDouble(_cursorIndexOfCourseSlope);
              }
            }
            if (_cursorIndexOfCourseRating != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseRating)) {
                _item.courseRating = null;
              } else {
                _item.courseRating = _cursor.getDouble(_cursorIndexOfCourseRating);
              }
            }
            if (_cursorIndexOfCourseGolferSlope != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferSlope)) {
                _item.courseGolferSlope = null;
              } else {
                _item.courseGolferSlope = _cursor.getDouble(_cursorIndexOfCourseGolferSlope);
              }
            }
            if (_cursorIndexOfCourseGolferRating != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferRating)) {
                _item.courseGolferRating = null;
              } else {
                _item.courseGolferRating = _cursor.getDouble(_cursorIndexOfCourseGolferRating);
              }
            }
            if (_cursorIndexOfCourseGolferPar != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferPar)) {
                _item.courseGolferPar = null;
              } else {
                _item.courseGolferPar = _cursor.getInt(_cursorIndexOfCourseGolferPar);
              }
            }
            if (_cursorIndexOfCourseGolferHandicap != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseGolferHandicap)) {
                _item.courseGolferHandicap = null;
              } else {
                _item.courseGolferHandicap = _cursor.getDouble(_cursorIndexOfCourseGolferHandicap);
              }
            }
            if (_cursorIndexOfTeamNumber != -1) {
              if (_cursor.isNull(_cursorIndexOfTeamNumber)) {
                _item.teamNumber = null;
              } else {
                _item.teamNumber = _cursor.getInt(_cursorIndexOfTeamNumber);
              }
            }
            if (_cursorIndexOfUseInStrokesGained != -1) {
              final Integer _tmp_1;
              if (_cursor.isNull(_cursorIndexOfUseInStrokesGained)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = _cursor.getInt(_cursorIndexOfUseInStrokesGained);
              }
              _item.useInStrokesGained = _tmp_1 == null ? null : _tmp_1 != 0;
            }
            if (_cursorIndexOfGolferAccountId != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferAccountId)) {
                _item.golferAccountId = null;
              } else {
                _item.golferAccountId = _cursor.getString(_cursorIndexOfGolferAccountId);
              }
            }
            if (_cursorIndexOfGolferEmailAddress != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferEmailAddress)) {
                _item.golferEmailAddress = null;
              } else {
                _item.golferEmailAddress = _cursor.getString(_cursorIndexOfGolferEmailAddress);
              }
            }
            if (_cursorIndexOfGolferFirstName != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferFirstName)) {
                _item.golferFirstName = null;
              } else {
                _item.golferFirstName = _cursor.getString(_cursorIndexOfGolferFirstName);
              }
            }
            if (_cursorIndexOfGolferGender != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferGender)) {
                _item.golferGender = null;
              } else {
                _item.golferGender = _cursor.getString(_cursorIndexOfGolferGender);
              }
            }
            if (_cursorIndexOfGolferLastName != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferLastName)) {
                _item.golferLastName = null;
              } else {
                _item.golferLastName = _cursor.getString(_cursorIndexOfGolferLastName);
              }
            }
            if (_cursorIndexOfGolferNickname != -1) {
              if (_cursor.isNull(_cursorIndexOfGolferNickname)) {
                _item.golferNickname = null;
              } else {
                _item.golferNickname = _cursor.getString(_cursorIndexOfGolferNickname);
              }
            }
            if (_cursorIndexOfRoundStartTime != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundStartTime)) {
                _item.roundStartTime = null;
              } else {
                _item.roundStartTime = _cursor.getLong(_cursorIndexOfRoundStartTime);
              }
            }
            if (_cursorIndexOfRoundEndTime != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundEndTime)) {
                _item.roundEndTime = null;
              } else {
                _item.roundEndTime = _cursor.getLong(_cursorIndexOfRoundEndTime);
              }
            }
            if (_cursorIndexOfFacilityName != -1) {
              if (_cursor.isNull(_cursorIndexOfFacilityName)) {
                _item.facilityName = null;
              } else {
                _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
              }
            }
            if (_cursorIndexOfFrontCourseId != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontCourseId)) {
                _item.frontCourseId = null;
              } else {
                _item.frontCourseId = _cursor.getString(_cursorIndexOfFrontCourseId);
              }
            }
            if (_cursorIndexOfFrontCourseName != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontCourseName)) {
                _item.frontCourseName = null;
              } else {
                _item.frontCourseName = _cursor.getString(_cursorIndexOfFrontCourseName);
              }
            }
            if (_cursorIndexOfFrontTeeId != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontTeeId)) {
                _item.frontTeeId = null;
              } else {
                _item.frontTeeId = _cursor.getInt(_cursorIndexOfFrontTeeId);
              }
            }
            if (_cursorIndexOfFrontTeeName != -1) {
              if (_cursor.isNull(_cursorIndexOfFrontTeeName)) {
                _item.frontTeeName = null;
              } else {
                _item.frontTeeName = _cursor.getString(_cursorIndexOfFrontTeeName);
              }
            }
            if (_cursorIndexOfBackCourseId != -1) {
              if (_cursor.isNull(_cursorIndexOfBackCourseId)) {
                _item.backCourseId = null;
              } else {
                _item.backCourseId = _cursor.getString(_cursorIndexOfBackCourseId);
              }
            }
            if (_cursorIndexOfBackCourseName != -1) {
              if (_cursor.isNull(_cursorIndexOfBackCourseName)) {
                _item.backCourseName = null;
              } else {
                _item.backCourseName = _cursor.getString(_cursorIndexOfBackCourseName);
              }
            }
            if (_cursorIndexOfBackTeeId != -1) {
              if (_cursor.isNull(_cursorIndexOfBackTeeId)) {
                _item.backTeeId = null;
              } else {
                _item.backTeeId = _cursor.getInt(_cursorIndexOfBackTeeId);
              }
            }
            if (_cursorIndexOfBackTeeName != -1) {
              if (_cursor.isNull(_cursorIndexOfBackTeeName)) {
                _item.backTeeName = null;
              } else {
                _item.backTeeName = _cursor.getString(_cursorIndexOfBackTeeName);
              }
            }
            if (_cursorIndexOfTotalHoleCount != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalHoleCount)) {
                _item.totalHoleCount = null;
              } else {
                _item.totalHoleCount = _cursor.getInt(_cursorIndexOfTotalHoleCount);
              }
            }
            if (_cursorIndexOfTotalPar != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalPar)) {
                _item.totalPar = null;
              } else {
                _item.totalPar = _cursor.getInt(_cursorIndexOfTotalPar);
              }
            }
            if (_cursorIndexOfTotalScore != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalScore)) {
                _item.totalScore = null;
              } else {
                _item.totalScore = _cursor.getInt(_cursorIndexOfTotalScore);
              }
            }
            if (_cursorIndexOfTotalNetScore != -1) {
              if (_cursor.isNull(_cursorIndexOfTotalNetScore)) {
                _item.totalNetScore = null;
              } else {
                _item.totalNetScore = _cursor.getInt(_cursorIndexOfTotalNetScore);
              }
            }
            if (_cursorIndexOfRateService != -1) {
              if (_cursor.isNull(_cursorIndexOfRateService)) {
                _item.rateService = null;
              } else {
                _item.rateService = _cursor.getInt(_cursorIndexOfRateService);
              }
            }
            if (_cursorIndexOfRateConditions != -1) {
              if (_cursor.isNull(_cursorIndexOfRateConditions)) {
                _item.rateConditions = null;
              } else {
                _item.rateConditions = _cursor.getInt(_cursorIndexOfRateConditions);
              }
            }
            if (_cursorIndexOfRateOverall != -1) {
              if (_cursor.isNull(_cursorIndexOfRateOverall)) {
                _item.rateOverall = null;
              } else {
                _item.rateOverall = _cursor.getInt(_cursorIndexOfRateOverall);
              }
            }
            if (_cursorIndexOfRatePace != -1) {
              if (_cursor.isNull(_cursorIndexOfRatePace)) {
                _item.ratePace = null;
              } else {
                _item.ratePace = _cursor.getInt(_cursorIndexOfRatePace);
              }
            }
            if (_cursorIndexOfRateValue != -1) {
              if (_cursor.isNull(_cursorIndexOfRateValue)) {
                _item.rateValue = null;
              } else {
                _item.rateValue = _cursor.getInt(_cursorIndexOfRateValue);
              }
            }
            if (_cursorIndexOfCourseImageUrl != -1) {
              if (_cursor.isNull(_cursorIndexOfCourseImageUrl)) {
                _item.courseImageUrl = null;
              } else {
                _item.courseImageUrl = _cursor.getString(_cursorIndexOfCourseImageUrl);
              }
            }
            if (_cursorIndexOfSortOrder != -1) {
              if (_cursor.isNull(_cursorIndexOfSortOrder)) {
                _item.sortOrder = null;
              } else {
                _item.sortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
              }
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
  public LiveData<List<RoundStatisticsEntity>> getRoundFairwayStatisticsInfo() {
    final String _sql = "SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, front_course_name, back_course_id, back_course_name, scoring_type, round_group_id, round_id, strokes, round_score, handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, fairway_right, fairway_long, fairway_short, putt_attempts, putts   FROM rounds_group   LEFT OUTER JOIN round_statistics   ON (round_statistics.round_group_id=rounds_group.unique_id)   WHERE (round_group_id IS NOT NULL AND deleted=0) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"round_statistics","rounds_group"}, false, new Callable<List<RoundStatisticsEntity>>() {
      @Override
      public List<RoundStatisticsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfRoundGroupId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
          final int _cursorIndexOfFairwayHit = CursorUtil.getColumnIndex(_cursor, "fairway_hit");
          final int _cursorIndexOfFairwayAttempts = CursorUtil.getColumnIndex(_cursor, "fairway_attempts");
          final int _cursorIndexOfFairwayLeft = CursorUtil.getColumnIndex(_cursor, "fairway_left");
          final int _cursorIndexOfFairwayRight = CursorUtil.getColumnIndex(_cursor, "fairway_right");
          final int _cursorIndexOfFairwayShort = CursorUtil.getColumnIndex(_cursor, "fairway_short");
          final int _cursorIndexOfFairwayLong = CursorUtil.getColumnIndex(_cursor, "fairway_long");
          final int _cursorIndexOfGirHit = CursorUtil.getColumnIndex(_cursor, "gir_hit");
          final int _cursorIndexOfGirAttempts = CursorUtil.getColumnIndex(_cursor, "gir_attempts");
          final int _cursorIndexOfPuttsGir = CursorUtil.getColumnIndex(_cursor, "putts_gir");
          final int _cursorIndexOfPuttGirAttempts = CursorUtil.getColumnIndex(_cursor, "putt_gir_attempts");
          final int _cursorIndexOfPutts = CursorUtil.getColumnIndex(_cursor, "putts");
          final int _cursorIndexOfPuttAttempts = CursorUtil.getColumnIndex(_cursor, "putt_attempts");
          final int _cursorIndexOfScrambles = CursorUtil.getColumnIndex(_cursor, "scrambles");
          final int _cursorIndexOfScrambleAttempts = CursorUtil.getColumnIndex(_cursor, "scramble_attempts");
          final int _cursorIndexOfSandSaves = CursorUtil.getColumnIndex(_cursor, "sand_saves");
          final int _cursorIndexOfSandSaveAttempts = CursorUtil.getColumnIndex(_cursor, "sand_save_attempts");
          final int _cursorIndexOfPar3Count = CursorUtil.getColumnIndex(_cursor, "par_3_count");
          final int _cursorIndexOfPar3Score = CursorUtil.getColumnIndex(_cursor, "par_3_score");
          final int _cursorIndexOfPar4Count = CursorUtil.getColumnIndex(_cursor, "par_4_count");
          final int _cursorIndexOfPar4Score = CursorUtil.getColumnIndex(_cursor, "par_4_score");
          final int _cursorIndexOfPar5Count = CursorUtil.getColumnIndex(_cursor, "par_5_count");
          final int _cursorIndexOfPar5Score = CursorUtil.getColumnIndex(_cursor, "par_5_score");
          final int _cursorIndexOfPar6Count = CursorUtil.getColumnIndex(_cursor, "par_6_count");
          final int _cursorIndexOfPar6Score = CursorUtil.getColumnIndex(_cursor, "par_6_score");
          final int _cursorIndexOfEagleMinusCount = CursorUtil.getColumnIndex(_cursor, "eagle_minus_count");
          final int _cursorIndexOfParCount = CursorUtil.getColumnIndex(_cursor, "par_count");
          final int _cursorIndexOfBogieCount = CursorUtil.getColumnIndex(_cursor, "bogie_count");
          final int _cursorIndexOfDoubleBogiePlusCount = CursorUtil.getColumnIndex(_cursor, "double_bogie_plus_count");
          final int _cursorIndexOfStrokes = CursorUtil.getColumnIndex(_cursor, "strokes");
          final int _cursorIndexOfRoundScore = CursorUtil.getColumnIndex(_cursor, "round_score");
          final int _cursorIndexOfBirdieCount = CursorUtil.getColumnIndex(_cursor, "birdie_count");
          final int _cursorIndexOfHandicapStrokes = CursorUtil.getColumnIndex(_cursor, "handicap_strokes");
          final List<RoundStatisticsEntity> _result = new ArrayList<RoundStatisticsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoundStatisticsEntity _item;
            _item = new RoundStatisticsEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfRoundGroupId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundGroupId)) {
                _item.roundGroupId = null;
              } else {
                _item.roundGroupId = _cursor.getString(_cursorIndexOfRoundGroupId);
              }
            }
            if (_cursorIndexOfRoundId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundId)) {
                _item.roundId = null;
              } else {
                _item.roundId = _cursor.getString(_cursorIndexOfRoundId);
              }
            }
            if (_cursorIndexOfFairwayHit != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayHit)) {
                _item.fairwayHit = null;
              } else {
                _item.fairwayHit = _cursor.getInt(_cursorIndexOfFairwayHit);
              }
            }
            if (_cursorIndexOfFairwayAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayAttempts)) {
                _item.fairwayAttempts = null;
              } else {
                _item.fairwayAttempts = _cursor.getInt(_cursorIndexOfFairwayAttempts);
              }
            }
            if (_cursorIndexOfFairwayLeft != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayLeft)) {
                _item.fairwayLeft = null;
              } else {
                _item.fairwayLeft = _cursor.getInt(_cursorIndexOfFairwayLeft);
              }
            }
            if (_cursorIndexOfFairwayRight != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayRight)) {
                _item.fairwayRight = null;
              } else {
                _item.fairwayRight = _cursor.getInt(_cursorIndexOfFairwayRight);
              }
            }
            if (_cursorIndexOfFairwayShort != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayShort)) {
                _item.fairwayShort = null;
              } else {
                _item.fairwayShort = _cursor.getInt(_cursorIndexOfFairwayShort);
              }
            }
            if (_cursorIndexOfFairwayLong != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayLong)) {
                _item.fairwayLong = null;
              } else {
                _item.fairwayLong = _cursor.getInt(_cursorIndexOfFairwayLong);
              }
            }
            if (_cursorIndexOfGirHit != -1) {
              if (_cursor.isNull(_cursorIndexOfGirHit)) {
                _item.girHit = null;
              } else {
                _item.girHit = _cursor.getInt(_cursorIndexOfGirHit);
              }
            }
            if (_cursorIndexOfGirAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfGirAttempts)) {
                _item.girAttempts = null;
              } else {
                _item.girAttempts = _cursor.getInt(_cursorIndexOfGirAttempts);
              }
            }
            if (_cursorIndexOfPuttsGir != -1) {
              if (_cursor.isNull(_cursorIndexOfPuttsGir)) {
                _item.puttsGir = null;
              } else {
                _item.puttsGir = _cursor.getInt(_cursorIndexOfPuttsGir);
              }
            }
            if (_cursorIndexOfPuttGirAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPuttGirAttempts)) {
                _item.puttGirAttempts = null;
              } else {
                _item.puttGirAttempts = _cursor.getInt(_cursorIndexOfPuttGirAttempts);
              }
            }
            if (_cursorIndexOfPutts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutts)) {
                _item.putts = null;
              } else {
                _item.putts = _cursor.getInt(_cursorIndexOfPutts);
              }
            }
            if (_cursorIndexOfPuttAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPuttAttempts)) {
                _item.puttAttempts = null;
              } else {
                _item.puttAttempts = _cursor.getInt(_cursorIndexOfPuttAttempts);
              }
            }
            if (_cursorIndexOfScrambles != -1) {
              if (_cursor.isNull(_cursorIndexOfScrambles)) {
                _item.scrambles = null;
              } else {
                _item.scrambles = _cursor.getInt(_cursorIndexOfScrambles);
              }
            }
            if (_cursorIndexOfScrambleAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfScrambleAttempts)) {
                _item.scrambleAttempts = null;
              } else {
                _item.scrambleAttempts = _cursor.getInt(_cursorIndexOfScrambleAttempts);
              }
            }
            if (_cursorIndexOfSandSaves != -1) {
              if (_cursor.isNull(_cursorIndexOfSandSaves)) {
                _item.sandSaves = null;
              } else {
                _item.sandSaves = _cursor.getInt(_cursorIndexOfSandSaves);
              }
            }
            if (_cursorIndexOfSandSaveAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfSandSaveAttempts)) {
                _item.sandSaveAttempts = null;
              } else {
                _item.sandSaveAttempts = _cursor.getInt(_cursorIndexOfSandSaveAttempts);
              }
            }
            if (_cursorIndexOfPar3Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar3Count)) {
                _item.par3Count = null;
              } else {
                _item.par3Count = _cursor.getInt(_cursorIndexOfPar3Count);
              }
            }
            if (_cursorIndexOfPar3Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar3Score)) {
                _item.par3Score = null;
              } else {
                _item.par3Score = _cursor.getInt(_cursorIndexOfPar3Score);
              }
            }
            if (_cursorIndexOfPar4Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar4Count)) {
                _item.par4Count = null;
              } else {
                _item.par4Count = _cursor.getInt(_cursorIndexOfPar4Count);
              }
            }
            if (_cursorIndexOfPar4Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar4Score)) {
                _item.par4Score = null;
              } else {
                _item.par4Score = _cursor.getInt(_cursorIndexOfPar4Score);
              }
            }
            if (_cursorIndexOfPar5Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar5Count)) {
                _item.par5Count = null;
              } else {
                _item.par5Count = _cursor.getInt(_cursorIndexOfPar5Count);
              }
            }
            if (_cursorIndexOfPar5Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar5Score)) {
                _item.par5Score = null;
              } else {
                _item.par5Score = _cursor.getInt(_cursorIndexOfPar5Score);
              }
            }
            if (_cursorIndexOfPar6Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar6Count)) {
                _item.par6Count = null;
              } else {
                _item.par6Count = _cursor.getInt(_cursorIndexOfPar6Count);
              }
            }
            if (_cursorIndexOfPar6Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar6Score)) {
                _item.par6Score = null;
              } else {
                _item.par6Score = _cursor.getInt(_cursorIndexOfPar6Score);
              }
            }
            if (_cursorIndexOfEagleMinusCount != -1) {
              if (_cursor.isNull(_cursorIndexOfEagleMinusCount)) {
                _item.eagleMinusCount = null;
              } else {
                _item.eagleMinusCount = _cursor.getInt(_cursorIndexOfEagleMinusCount);
              }
            }
            if (_cursorIndexOfParCount != -1) {
              if (_cursor.isNull(_cursorIndexOfParCount)) {
                _item.parCount = null;
              } else {
                _item.parCount = _cursor.getInt(_cursorIndexOfParCount);
              }
            }
            if (_cursorIndexOfBogieCount != -1) {
              if (_cursor.isNull(_cursorIndexOfBogieCount)) {
                _item.bogieCount = null;
              } else {
                _item.bogieCount = _cursor.getInt(_cursorIndexOfBogieCount);
              }
            }
            if (_cursorIndexOfDoubleBogiePlusCount != -1) {
              if (_cursor.isNull(_cursorIndexOfDoubleBogiePlusCount)) {
                _item.doubleBogiePlusCount = null;
              } else {
                _item.doubleBogiePlusCount = _cursor.getInt(_cursorIndexOfDoubleBogiePlusCount);
              }
            }
            if (_cursorIndexOfStrokes != -1) {
              if (_cursor.isNull(_cursorIndexOfStrokes)) {
                _item.strokes = null;
              } else {
                _item.strokes = _cursor.getInt(_cursorIndexOfStrokes);
              }
            }
            if (_cursorIndexOfRoundScore != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundScore)) {
                _item.roundScore = null;
              } else {
                _item.roundScore = _cursor.getInt(_cursorIndexOfRoundScore);
              }
            }
            if (_cursorIndexOfBirdieCount != -1) {
              if (_cursor.isNull(_cursorIndexOfBirdieCount)) {
                _item.birdieCount = null;
              } else {
                _item.birdieCount = _cursor.getInt(_cursorIndexOfBirdieCount);
              }
            }
            if (_cursorIndexOfHandicapStrokes != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapStrokes)) {
                _item.handicapStrokes = null;
              } else {
                _item.handicapStrokes = _cursor.getInt(_cursorIndexOfHandicapStrokes);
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
  public LiveData<GeneralQueryResult> getLastRoundInfo() {
    final String _sql = "SELECT rounds_group._id, deleted, rounds_group.facility_name, MAX(rounds_group.start_time) AS start_time, front_course_id, front_course_name, back_course_id, back_course_name, rounds_group.scoring_type, round_group_id, round_id, strokes, round_score, handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, fairway_right, fairway_long, fairway_short, putt_attempts, putts, course.hole_count AS hole_count, course.course_image_url AS course_image_url FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN course ON (rounds_group.front_course_id=course.unique_id) WHERE (round_group_id IS NOT NULL AND deleted=0) ORDER BY rounds_group.start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"course","round_statistics","rounds_group"}, false, new Callable<GeneralQueryResult>() {
      @Override
      public GeneralQueryResult call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOf_id = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfRound_id = CursorUtil.getColumnIndex(_cursor, "round_id");
          final int _cursorIndexOfRound_group_id = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfFront_course_id = CursorUtil.getColumnIndex(_cursor, "front_course_id");
          final int _cursorIndexOfBack_course_id = CursorUtil.getColumnIndex(_cursor, "back_course_id");
          final int _cursorIndexOfCourse_image_url = CursorUtil.getColumnIndex(_cursor, "course_image_url");
          final int _cursorIndexOfFacility_name = CursorUtil.getColumnIndex(_cursor, "facility_name");
          final int _cursorIndexOfStart_time = CursorUtil.getColumnIndex(_cursor, "start_time");
          final int _cursorIndexOfEnd_time = CursorUtil.getColumnIndex(_cursor, "end_time");
          final int _cursorIndexOfStrokes = CursorUtil.getColumnIndex(_cursor, "strokes");
          final int _cursorIndexOfRound_score = CursorUtil.getColumnIndex(_cursor, "round_score");
          final int _cursorIndexOfPar_count = CursorUtil.getColumnIndex(_cursor, "par_count");
          final int _cursorIndexOfHoles_scored = CursorUtil.getColumnIndex(_cursor, "holes_scored");
          final int _cursorIndexOfPutts = CursorUtil.getColumnIndex(_cursor, "putts");
          final int _cursorIndexOfFairway_hit = CursorUtil.getColumnIndex(_cursor, "fairway_hit");
          final int _cursorIndexOfFairway_short = CursorUtil.getColumnIndex(_cursor, "fairway_short");
          final int _cursorIndexOfFairway_long = CursorUtil.getColumnIndex(_cursor, "fairway_long");
          final int _cursorIndexOfFairway_left = CursorUtil.getColumnIndex(_cursor, "fairway_left");
          final int _cursorIndexOfFairway_right = CursorUtil.getColumnIndex(_cursor, "fairway_right");
          final int _cursorIndexOfEagle_minus_count = CursorUtil.getColumnIndex(_cursor, "eagle_minus_count");
          final int _cursorIndexOfPar_3_count = CursorUtil.getColumnIndex(_cursor, "par_3_count");
          final int _cursorIndexOfPar_3_score = CursorUtil.getColumnIndex(_cursor, "par_3_score");
          final int _cursorIndexOfPar_4_count = CursorUtil.getColumnIndex(_cursor, "par_4_count");
          final int _cursorIndexOfPar_4_score = CursorUtil.getColumnIndex(_cursor, "par_4_score");
          final int _cursorIndexOfPar_5_count = CursorUtil.getColumnIndex(_cursor, "par_5_count");
          final int _cursorIndexOfPar_5_score = CursorUtil.getColumnIndex(_cursor, "par_5_score");
          final int _cursorIndexOfPar_6_count = CursorUtil.getColumnIndex(_cursor, "par_6_count");
          final int _cursorIndexOfPar_6_score = CursorUtil.getColumnIndex(_cursor, "par_6_score");
          final int _cursorIndexOfBirdie_count = CursorUtil.getColumnIndex(_cursor, "birdie_count");
          final int _cursorIndexOfBogie_count = CursorUtil.getColumnIndex(_cursor, "bogie_count");
          final int _cursorIndexOfDouble_bogie_plus_count = CursorUtil.getColumnIndex(_cursor, "double_bogie_plus_count");
          final int _cursorIndexOfFairway_attempts = CursorUtil.getColumnIndex(_cursor, "fairway_attempts");
          final int _cursorIndexOfPutt_attempts = CursorUtil.getColumnIndex(_cursor, "putt_attempts");
          final int _cursorIndexOfHole_count = CursorUtil.getColumnIndex(_cursor, "hole_count");
          final int _cursorIndexOfGir_hit = CursorUtil.getColumnIndex(_cursor, "gir_hit");
          final int _cursorIndexOfGir_attempts = CursorUtil.getColumnIndex(_cursor, "gir_attempts");
          final int _cursorIndexOfScramble_attempts = CursorUtil.getColumnIndex(_cursor, "scramble_attempts");
          final int _cursorIndexOfSand_save_attempts = CursorUtil.getColumnIndex(_cursor, "sand_save_attempts");
          final int _cursorIndexOfScrambles = CursorUtil.getColumnIndex(_cursor, "scrambles");
          final int _cursorIndexOfSand_saves = CursorUtil.getColumnIndex(_cursor, "sand_saves");
          final int _cursorIndexOfPutt_gir_attempts = CursorUtil.getColumnIndex(_cursor, "putt_gir_attempts");
          final int _cursorIndexOfPutts_gir = CursorUtil.getColumnIndex(_cursor, "putts_gir");
          final int _cursorIndexOfHandicap_strokes = CursorUtil.getColumnIndex(_cursor, "handicap_strokes");
          final int _cursorIndexOfScoring_type = CursorUtil.getColumnIndex(_cursor, "scoring_type");
          final GeneralQueryResult _result;
          if(_cursor.moveToFirst()) {
            _result = new GeneralQueryResult();
            if (_cursorIndexOf_id != -1) {
              if (_cursor.isNull(_cursorIndexOf_id)) {
                _result._id = null;
              } else {
                _result._id = _cursor.getInt(_cursorIndexOf_id);
              }
            }
            if (_cursorIndexOfRound_id != -1) {
              if (_cursor.isNull(_cursorIndexOfRound_id)) {
                _result.round_id = null;
              } else {
                _result.round_id = _cursor.getString(_cursorIndexOfRound_id);
              }
            }
            if (_cursorIndexOfRound_group_id != -1) {
              if (_cursor.isNull(_cursorIndexOfRound_group_id)) {
                _result.round_group_id = null;
              } else {
                _result.round_group_id = _cursor.getString(_cursorIndexOfRound_group_id);
              }
            }
            if (_cursorIndexOfFront_course_id != -1) {
              if (_cursor.isNull(_cursorIndexOfFront_course_id)) {
                _result.front_course_id = null;
              } else {
                _result.front_course_id = _cursor.getString(_cursorIndexOfFront_course_id);
              }
            }
            if (_cursorIndexOfBack_course_id != -1) {
              if (_cursor.isNull(_cursorIndexOfBack_course_id)) {
                _result.back_course_id = null;
              } else {
                _result.back_course_id = _cursor.getString(_cursorIndexOfBack_course_id);
              }
            }
            if (_cursorIndexOfCourse_image_url != -1) {
              if (_cursor.isNull(_cursorIndexOfCourse_image_url)) {
                _result.course_image_url = null;
              } else {
                _result.course_image_url = _cursor.getString(_cursorIndexOfCourse_image_url);
              }
            }
            if (_cursorIndexOfFacility_name != -1) {
              if (_cursor.isNull(_cursorIndexOfFacility_name)) {
                _result.facility_name = null;
              } else {
                _result.facility_name = _cursor.getString(_cursorIndexOfFacility_name);
              }
            }
            if (_cursorIndexOfStart_time != -1) {
              if (_cursor.isNull(_cursorIndexOfStart_time)) {
                _result.start_time = null;
              } else {
                _result.start_time = _cursor.getLong(_cursorIndexOfStart_time);
              }
            }
            if (_cursorIndexOfEnd_time != -1) {
              if (_cursor.isNull(_cursorIndexOfEnd_time)) {
                _result.end_time = null;
              } else {
                _result.end_time = _cursor.getLong(_cursorIndexOfEnd_time);
              }
            }
            if (_cursorIndexOfStrokes != -1) {
              if (_cursor.isNull(_cursorIndexOfStrokes)) {
                _result.strokes = null;
              } else {
                _result.strokes = _cursor.getInt(_cursorIndexOfStrokes);
              }
            }
            if (_cursorIndexOfRound_score != -1) {
              if (_cursor.isNull(_cursorIndexOfRound_score)) {
                _result.round_score = null;
              } else {
                _result.round_score = _cursor.getInt(_cursorIndexOfRound_score);
              }
            }
            if (_cursorIndexOfPar_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_count)) {
                _result.par_count = null;
              } else {
                _result.par_count = _cursor.getInt(_cursorIndexOfPar_count);
              }
            }
            if (_cursorIndexOfHoles_scored != -1) {
              if (_cursor.isNull(_cursorIndexOfHoles_scored)) {
                _result.holes_scored = null;
              } else {
                _result.holes_scored = _cursor.getInt(_cursorIndexOfHoles_scored);
              }
            }
            if (_cursorIndexOfPutts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutts)) {
                _result.putts = null;
              } else {
                _result.putts = _cursor.getInt(_cursorIndexOfPutts);
              }
            }
            if (_cursorIndexOfFairway_hit != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_hit)) {
                _result.fairway_hit = null;
              } else {
                _result.fairway_hit = _cursor.getInt(_cursorIndexOfFairway_hit);
              }
            }
            if (_cursorIndexOfFairway_short != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_short)) {
                _result.fairway_short = null;
              } else {
                _result.fairway_short = _cursor.getInt(_cursorIndexOfFairway_short);
              }
            }
            if (_cursorIndexOfFairway_long != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_long)) {
                _result.fairway_long = null;
              } else {
                _result.fairway_long = _cursor.getInt(_cursorIndexOfFairway_long);
              }
            }
            if (_cursorIndexOfFairway_left != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_left)) {
                _result.fairway_left = null;
              } else {
                _result.fairway_left = _cursor.getInt(_cursorIndexOfFairway_left);
              }
            }
            if (_cursorIndexOfFairway_right != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_right)) {
                _result.fairway_right = null;
              } else {
                _result.fairway_right = _cursor.getInt(_cursorIndexOfFairway_right);
              }
            }
            if (_cursorIndexOfEagle_minus_count != -1) {
              if (_cursor.isNull(_cursorIndexOfEagle_minus_count)) {
                _result.eagle_minus_count = null;
              } else {
                _result.eagle_minus_count = _cursor.getInt(_cursorIndexOfEagle_minus_count);
              }
            }
            if (_cursorIndexOfPar_3_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_3_count)) {
                _result.par_3_count = null;
              } else {
                _result.par_3_count = _cursor.getInt(_cursorIndexOfPar_3_count);
              }
            }
            if (_cursorIndexOfPar_3_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_3_score)) {
                _result.par_3_score = null;
              } else {
                _result.par_3_score = _cursor.getInt(_cursorIndexOfPar_3_score);
              }
            }
            if (_cursorIndexOfPar_4_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_4_count)) {
                _result.par_4_count = null;
              } else {
                _result.par_4_count = _cursor.getInt(_cursorIndexOfPar_4_count);
              }
            }
            if (_cursorIndexOfPar_4_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_4_score)) {
                _result.par_4_score = null;
              } else {
                _result.par_4_score = _cursor.getInt(_cursorIndexOfPar_4_score);
              }
            }
            if (_cursorIndexOfPar_5_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_5_count)) {
                _result.par_5_count = null;
              } else {
                _result.par_5_count = _cursor.getInt(_cursorIndexOfPar_5_count);
              }
            }
            if (_cursorIndexOfPar_5_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_5_score)) {
                _result.par_5_score = null;
              } else {
                _result.par_5_score = _cursor.getInt(_cursorIndexOfPar_5_score);
              }
            }
            if (_cursorIndexOfPar_6_count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_6_count)) {
                _result.par_6_count = null;
              } else {
                _result.par_6_count = _cursor.getInt(_cursorIndexOfPar_6_count);
              }
            }
            if (_cursorIndexOfPar_6_score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar_6_score)) {
                _result.par_6_score = null;
              } else {
                _result.par_6_score = _cursor.getInt(_cursorIndexOfPar_6_score);
              }
            }
            if (_cursorIndexOfBirdie_count != -1) {
              if (_cursor.isNull(_cursorIndexOfBirdie_count)) {
                _result.birdie_count = null;
              } else {
                _result.birdie_count = _cursor.getInt(_cursorIndexOfBirdie_count);
              }
            }
            if (_cursorIndexOfBogie_count != -1) {
              if (_cursor.isNull(_cursorIndexOfBogie_count)) {
                _result.bogie_count = null;
              } else {
                _result.bogie_count = _cursor.getInt(_cursorIndexOfBogie_count);
              }
            }
            if (_cursorIndexOfDouble_bogie_plus_count != -1) {
              if (_cursor.isNull(_cursorIndexOfDouble_bogie_plus_count)) {
                _result.double_bogie_plus_count = null;
              } else {
                _result.double_bogie_plus_count = _cursor.getInt(_cursorIndexOfDouble_bogie_plus_count);
              }
            }
            if (_cursorIndexOfFairway_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfFairway_attempts)) {
                _result.fairway_attempts = null;
              } else {
                _result.fairway_attempts = _cursor.getInt(_cursorIndexOfFairway_attempts);
              }
            }
            if (_cursorIndexOfPutt_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutt_attempts)) {
                _result.putt_attempts = null;
              } else {
                _result.putt_attempts = _cursor.getInt(_cursorIndexOfPutt_attempts);
              }
            }
            if (_cursorIndexOfHole_count != -1) {
              if (_cursor.isNull(_cursorIndexOfHole_count)) {
                _result.hole_count = null;
              } else {
                _result.hole_count = _cursor.getInt(_cursorIndexOfHole_count);
              }
            }
            if (_cursorIndexOfGir_hit != -1) {
              if (_cursor.isNull(_cursorIndexOfGir_hit)) {
                _result.gir_hit = null;
              } else {
                _result.gir_hit = _cursor.getInt(_cursorIndexOfGir_hit);
              }
            }
            if (_cursorIndexOfGir_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfGir_attempts)) {
                _result.gir_attempts = null;
              } else {
                _result.gir_attempts = _cursor.getInt(_cursorIndexOfGir_attempts);
              }
            }
            if (_cursorIndexOfScramble_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfScramble_attempts)) {
                _result.scramble_attempts = null;
              } else {
                _result.scramble_attempts = _cursor.getInt(_cursorIndexOfScramble_attempts);
              }
            }
            if (_cursorIndexOfSand_save_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfSand_save_attempts)) {
                _result.sand_save_attempts = null;
              } else {
                _result.sand_save_attempts = _cursor.getInt(_cursorIndexOfSand_save_attempts);
              }
            }
            if (_cursorIndexOfScrambles != -1) {
              if (_cursor.isNull(_cursorIndexOfScrambles)) {
                _result.scrambles = null;
              } else {
                _result.scrambles = _cursor.getInt(_cursorIndexOfScrambles);
              }
            }
            if (_cursorIndexOfSand_saves != -1) {
              if (_cursor.isNull(_cursorIndexOfSand_saves)) {
                _result.sand_saves = null;
              } else {
                _result.sand_saves = _cursor.getInt(_cursorIndexOfSand_saves);
              }
            }
            if (_cursorIndexOfPutt_gir_attempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutt_gir_attempts)) {
                _result.putt_gir_attempts = null;
              } else {
                _result.putt_gir_attempts = _cursor.getInt(_cursorIndexOfPutt_gir_attempts);
              }
            }
            if (_cursorIndexOfPutts_gir != -1) {
              if (_cursor.isNull(_cursorIndexOfPutts_gir)) {
                _result.putts_gir = null;
              } else {
                _result.putts_gir = _cursor.getInt(_cursorIndexOfPutts_gir);
              }
            }
            if (_cursorIndexOfHandicap_strokes != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicap_strokes)) {
                _result.handicap_strokes = null;
              } else {
                _result.handicap_strokes = _cursor.getInt(_cursorIndexOfHandicap_strokes);
              }
            }
            if (_cursorIndexOfScoring_type != -1) {
              if (_cursor.isNull(_cursorIndexOfScoring_type)) {
                _result.scoring_type = null;
              } else {
                _result.scoring_type = _cursor.getString(_cursorIndexOfScoring_type);
              }
            }
          } else {
            _result = null;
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
  public LiveData<List<RoundStatisticsEntity>> getRoundsGroupRoundStatisticsLive() {
    final String _sql = "SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, front_course_name, back_course_id, back_course_name, round_group_id, round_id, eagle_minus_count, birdie_count, par_count, bogie_count, double_bogie_plus_count, gir_hit, gir_attempts FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id)  WHERE (deleted=0 AND strokes!=0) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"round_statistics","rounds_group"}, false, new Callable<List<RoundStatisticsEntity>>() {
      @Override
      public List<RoundStatisticsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfRoundGroupId = CursorUtil.getColumnIndex(_cursor, "round_group_id");
          final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
          final int _cursorIndexOfFairwayHit = CursorUtil.getColumnIndex(_cursor, "fairway_hit");
          final int _cursorIndexOfFairwayAttempts = CursorUtil.getColumnIndex(_cursor, "fairway_attempts");
          final int _cursorIndexOfFairwayLeft = CursorUtil.getColumnIndex(_cursor, "fairway_left");
          final int _cursorIndexOfFairwayRight = CursorUtil.getColumnIndex(_cursor, "fairway_right");
          final int _cursorIndexOfFairwayShort = CursorUtil.getColumnIndex(_cursor, "fairway_short");
          final int _cursorIndexOfFairwayLong = CursorUtil.getColumnIndex(_cursor, "fairway_long");
          final int _cursorIndexOfGirHit = CursorUtil.getColumnIndex(_cursor, "gir_hit");
          final int _cursorIndexOfGirAttempts = CursorUtil.getColumnIndex(_cursor, "gir_attempts");
          final int _cursorIndexOfPuttsGir = CursorUtil.getColumnIndex(_cursor, "putts_gir");
          final int _cursorIndexOfPuttGirAttempts = CursorUtil.getColumnIndex(_cursor, "putt_gir_attempts");
          final int _cursorIndexOfPutts = CursorUtil.getColumnIndex(_cursor, "putts");
          final int _cursorIndexOfPuttAttempts = CursorUtil.getColumnIndex(_cursor, "putt_attempts");
          final int _cursorIndexOfScrambles = CursorUtil.getColumnIndex(_cursor, "scrambles");
          final int _cursorIndexOfScrambleAttempts = CursorUtil.getColumnIndex(_cursor, "scramble_attempts");
          final int _cursorIndexOfSandSaves = CursorUtil.getColumnIndex(_cursor, "sand_saves");
          final int _cursorIndexOfSandSaveAttempts = CursorUtil.getColumnIndex(_cursor, "sand_save_attempts");
          final int _cursorIndexOfPar3Count = CursorUtil.getColumnIndex(_cursor, "par_3_count");
          final int _cursorIndexOfPar3Score = CursorUtil.getColumnIndex(_cursor, "par_3_score");
          final int _cursorIndexOfPar4Count = CursorUtil.getColumnIndex(_cursor, "par_4_count");
          final int _cursorIndexOfPar4Score = CursorUtil.getColumnIndex(_cursor, "par_4_score");
          final int _cursorIndexOfPar5Count = CursorUtil.getColumnIndex(_cursor, "par_5_count");
          final int _cursorIndexOfPar5Score = CursorUtil.getColumnIndex(_cursor, "par_5_score");
          final int _cursorIndexOfPar6Count = CursorUtil.getColumnIndex(_cursor, "par_6_count");
          final int _cursorIndexOfPar6Score = CursorUtil.getColumnIndex(_cursor, "par_6_score");
          final int _cursorIndexOfEagleMinusCount = CursorUtil.getColumnIndex(_cursor, "eagle_minus_count");
          final int _cursorIndexOfParCount = CursorUtil.getColumnIndex(_cursor, "par_count");
          final int _cursorIndexOfBogieCount = CursorUtil.getColumnIndex(_cursor, "bogie_count");
          final int _cursorIndexOfDoubleBogiePlusCount = CursorUtil.getColumnIndex(_cursor, "double_bogie_plus_count");
          final int _cursorIndexOfStrokes = CursorUtil.getColumnIndex(_cursor, "strokes");
          final int _cursorIndexOfRoundScore = CursorUtil.getColumnIndex(_cursor, "round_score");
          final int _cursorIndexOfBirdieCount = CursorUtil.getColumnIndex(_cursor, "birdie_count");
          final int _cursorIndexOfHandicapStrokes = CursorUtil.getColumnIndex(_cursor, "handicap_strokes");
          final List<RoundStatisticsEntity> _result = new ArrayList<RoundStatisticsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RoundStatisticsEntity _item;
            _item = new RoundStatisticsEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfRoundGroupId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundGroupId)) {
                _item.roundGroupId = null;
              } else {
                _item.roundGroupId = _cursor.getString(_cursorIndexOfRoundGroupId);
              }
            }
            if (_cursorIndexOfRoundId != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundId)) {
                _item.roundId = null;
              } else {
                _item.roundId = _cursor.getString(_cursorIndexOfRoundId);
              }
            }
            if (_cursorIndexOfFairwayHit != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayHit)) {
                _item.fairwayHit = null;
              } else {
                _item.fairwayHit = _cursor.getInt(_cursorIndexOfFairwayHit);
              }
            }
            if (_cursorIndexOfFairwayAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayAttempts)) {
                _item.fairwayAttempts = null;
              } else {
                _item.fairwayAttempts = _cursor.getInt(_cursorIndexOfFairwayAttempts);
              }
            }
            if (_cursorIndexOfFairwayLeft != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayLeft)) {
                _item.fairwayLeft = null;
              } else {
                _item.fairwayLeft = _cursor.getInt(_cursorIndexOfFairwayLeft);
              }
            }
            if (_cursorIndexOfFairwayRight != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayRight)) {
                _item.fairwayRight = null;
              } else {
                _item.fairwayRight = _cursor.getInt(_cursorIndexOfFairwayRight);
              }
            }
            if (_cursorIndexOfFairwayShort != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayShort)) {
                _item.fairwayShort = null;
              } else {
                _item.fairwayShort = _cursor.getInt(_cursorIndexOfFairwayShort);
              }
            }
            if (_cursorIndexOfFairwayLong != -1) {
              if (_cursor.isNull(_cursorIndexOfFairwayLong)) {
                _item.fairwayLong = null;
              } else {
                _item.fairwayLong = _cursor.getInt(_cursorIndexOfFairwayLong);
              }
            }
            if (_cursorIndexOfGirHit != -1) {
              if (_cursor.isNull(_cursorIndexOfGirHit)) {
                _item.girHit = null;
              } else {
                _item.girHit = _cursor.getInt(_cursorIndexOfGirHit);
              }
            }
            if (_cursorIndexOfGirAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfGirAttempts)) {
                _item.girAttempts = null;
              } else {
                _item.girAttempts = _cursor.getInt(_cursorIndexOfGirAttempts);
              }
            }
            if (_cursorIndexOfPuttsGir != -1) {
              if (_cursor.isNull(_cursorIndexOfPuttsGir)) {
                _item.puttsGir = null;
              } else {
                _item.puttsGir = _cursor.getInt(_cursorIndexOfPuttsGir);
              }
            }
            if (_cursorIndexOfPuttGirAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPuttGirAttempts)) {
                _item.puttGirAttempts = null;
              } else {
                _item.puttGirAttempts = _cursor.getInt(_cursorIndexOfPuttGirAttempts);
              }
            }
            if (_cursorIndexOfPutts != -1) {
              if (_cursor.isNull(_cursorIndexOfPutts)) {
                _item.putts = null;
              } else {
                _item.putts = _cursor.getInt(_cursorIndexOfPutts);
              }
            }
            if (_cursorIndexOfPuttAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfPuttAttempts)) {
                _item.puttAttempts = null;
              } else {
                _item.puttAttempts = _cursor.getInt(_cursorIndexOfPuttAttempts);
              }
            }
            if (_cursorIndexOfScrambles != -1) {
              if (_cursor.isNull(_cursorIndexOfScrambles)) {
                _item.scrambles = null;
              } else {
                _item.scrambles = _cursor.getInt(_cursorIndexOfScrambles);
              }
            }
            if (_cursorIndexOfScrambleAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfScrambleAttempts)) {
                _item.scrambleAttempts = null;
              } else {
                _item.scrambleAttempts = _cursor.getInt(_cursorIndexOfScrambleAttempts);
              }
            }
            if (_cursorIndexOfSandSaves != -1) {
              if (_cursor.isNull(_cursorIndexOfSandSaves)) {
                _item.sandSaves = null;
              } else {
                _item.sandSaves = _cursor.getInt(_cursorIndexOfSandSaves);
              }
            }
            if (_cursorIndexOfSandSaveAttempts != -1) {
              if (_cursor.isNull(_cursorIndexOfSandSaveAttempts)) {
                _item.sandSaveAttempts = null;
              } else {
                _item.sandSaveAttempts = _cursor.getInt(_cursorIndexOfSandSaveAttempts);
              }
            }
            if (_cursorIndexOfPar3Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar3Count)) {
                _item.par3Count = null;
              } else {
                _item.par3Count = _cursor.getInt(_cursorIndexOfPar3Count);
              }
            }
            if (_cursorIndexOfPar3Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar3Score)) {
                _item.par3Score = null;
              } else {
                _item.par3Score = _cursor.getInt(_cursorIndexOfPar3Score);
              }
            }
            if (_cursorIndexOfPar4Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar4Count)) {
                _item.par4Count = null;
              } else {
                _item.par4Count = _cursor.getInt(_cursorIndexOfPar4Count);
              }
            }
            if (_cursorIndexOfPar4Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar4Score)) {
                _item.par4Score = null;
              } else {
                _item.par4Score = _cursor.getInt(_cursorIndexOfPar4Score);
              }
            }
            if (_cursorIndexOfPar5Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar5Count)) {
                _item.par5Count = null;
              } else {
                _item.par5Count = _cursor.getInt(_cursorIndexOfPar5Count);
              }
            }
            if (_cursorIndexOfPar5Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar5Score)) {
                _item.par5Score = null;
              } else {
                _item.par5Score = _cursor.getInt(_cursorIndexOfPar5Score);
              }
            }
            if (_cursorIndexOfPar6Count != -1) {
              if (_cursor.isNull(_cursorIndexOfPar6Count)) {
                _item.par6Count = null;
              } else {
                _item.par6Count = _cursor.getInt(_cursorIndexOfPar6Count);
              }
            }
            if (_cursorIndexOfPar6Score != -1) {
              if (_cursor.isNull(_cursorIndexOfPar6Score)) {
                _item.par6Score = null;
              } else {
                _item.par6Score = _cursor.getInt(_cursorIndexOfPar6Score);
              }
            }
            if (_cursorIndexOfEagleMinusCount != -1) {
              if (_cursor.isNull(_cursorIndexOfEagleMinusCount)) {
                _item.eagleMinusCount = null;
              } else {
                _item.eagleMinusCount = _cursor.getInt(_cursorIndexOfEagleMinusCount);
              }
            }
            if (_cursorIndexOfParCount != -1) {
              if (_cursor.isNull(_cursorIndexOfParCount)) {
                _item.parCount = null;
              } else {
                _item.parCount = _cursor.getInt(_cursorIndexOfParCount);
              }
            }
            if (_cursorIndexOfBogieCount != -1) {
              if (_cursor.isNull(_cursorIndexOfBogieCount)) {
                _item.bogieCount = null;
              } else {
                _item.bogieCount = _cursor.getInt(_cursorIndexOfBogieCount);
              }
            }
            if (_cursorIndexOfDoubleBogiePlusCount != -1) {
              if (_cursor.isNull(_cursorIndexOfDoubleBogiePlusCount)) {
                _item.doubleBogiePlusCount = null;
              } else {
                _item.doubleBogiePlusCount = _cursor.getInt(_cursorIndexOfDoubleBogiePlusCount);
              }
            }
            if (_cursorIndexOfStrokes != -1) {
              if (_cursor.isNull(_cursorIndexOfStrokes)) {
                _item.strokes = null;
              } else {
                _item.strokes = _cursor.getInt(_cursorIndexOfStrokes);
              }
            }
            if (_cursorIndexOfRoundScore != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundScore)) {
                _item.roundScore = null;
              } else {
                _item.roundScore = _cursor.getInt(_cursorIndexOfRoundScore);
              }
            }
            if (_cursorIndexOfBirdieCount != -1) {
              if (_cursor.isNull(_cursorIndexOfBirdieCount)) {
                _item.birdieCount = null;
              } else {
                _item.birdieCount = _cursor.getInt(_cursorIndexOfBirdieCount);
              }
            }
            if (_cursorIndexOfHandicapStrokes != -1) {
              if (_cursor.isNull(_cursorIndexOfHandicapStrokes)) {
                _item.handicapStrokes = null;
              } else {
                _item.handicapStrokes = _cursor.getInt(_cursorIndexOfHandicapStrokes);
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
  public Cursor getRoundGroupUploads() {
    final String _sql = "SELECT * FROM round_group_upload";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundGroupUploadsByRoundGroupIdAndAction(final String roundGroupId, final int actionArg) {
    final String _sql = "SELECT * FROM round_group_upload WHERE round_group_id LIKE ? AND `action` LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, actionArg);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundGroupUploadsSorted() {
    final String _sql = "SELECT * FROM round_group_upload ORDER BY `action` ASC,_id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getAutoHandicapByHandicapType(final String gender, final String handicapType) {
    final String _sql = "SELECT * FROM auto_handicaps WHERE gender LIKE ? AND type LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gender == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gender);
    }
    _argIndex = 2;
    if (handicapType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, handicapType);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getFrontBackCourseId(final String courseId) {
    final String _sql = "SELECT unique_id, front_course_id, back_course_id FROM rounds_group WHERE front_course_id LIKE ? OR back_course_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    _argIndex = 2;
    if (courseId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, courseId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getScoringTypeScoringInfoGameType(final String roundGroupId, final String golferId) {
    final String _sql = "SELECT rounds.unique_id, rounds_group.scoring_type, rounds_group.scoring_info, rounds_group.game_type FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN golfer ON (golfer.unique_id=rounds.golfer_account_id) WHERE rounds_group.unique_id LIKE ? AND golfer_account_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    if (golferId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, golferId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundHoleInfoByRoundGroupIdAndHoleNumber(final String roundGroupId, final int hole) {
    final String _sql = "SELECT round_holes.handicap, round_holes.yardage, round_holes.par FROM rounds LEFT OUTER JOIN rounds_group ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN round_holes ON (rounds.unique_id=round_holes.round_id) WHERE rounds.round_group_id=? AND round_holes.hole_number=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, hole);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundByRoundGroupId(final String roundGroupId) {
    final String _sql = "SELECT * FROM rounds WHERE round_group_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getGolferByRoundGroupIdOld(final String roundGroupId) {
    final String _sql = "SELECT golfer.unique_id AS guid, first_name, last_name, email, gender, nickname, has_handicap, handicap, handicap_type, profile_photo_url, profile_photo_uri, rounds.unique_id AS ruid, handicap_before, handicap_after, team_number, sort_order, course_golfer_handicap, front_tee_id, front_tee_name, back_tee_id, back_tee_name, rounds_group.unique_id AS rguid FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN golfer ON (golfer.unique_id=rounds.golfer_account_id) WHERE rounds_group.unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getGolferByRoundGroupId(final String roundGroupId) {
    final String _sql = "SELECT golfer.unique_id AS guid, first_name, last_name, email, gender, nickname, has_handicap, handicap, handicap_type, profile_photo_url, profile_photo_uri, rounds.unique_id AS ruid, handicap_before, handicap_after, team_number, sort_order, course_golfer_handicap, front_tee_id, front_tee_name, back_tee_id, back_tee_name, rounds_group.unique_id AS rguid FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN golfer ON (golfer.unique_id=rounds.golfer_account_id) WHERE rounds_group.unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public GolferEntity getGolferEntityById(final String uniqueId) {
    final String _sql = "SELECT * FROM golfer WHERE unique_id LIKE ?";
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
      final int _cursorIndexOfGolferFirstName = CursorUtil.getColumnIndex(_cursor, "first_name");
      final int _cursorIndexOfGolferLastName = CursorUtil.getColumnIndex(_cursor, "last_name");
      final int _cursorIndexOfGolferNickname = CursorUtil.getColumnIndex(_cursor, "nickname");
      final int _cursorIndexOfGolferEmailAddress = CursorUtil.getColumnIndex(_cursor, "email");
      final int _cursorIndexOfGolferEmailHash = CursorUtil.getColumnIndex(_cursor, "email_hash");
      final int _cursorIndexOfGolferGender = CursorUtil.getColumnIndex(_cursor, "gender");
      final int _cursorIndexOfHasHandicap = CursorUtil.getColumnIndex(_cursor, "has_handicap");
      final int _cursorIndexOfHandicap = CursorUtil.getColumnIndex(_cursor, "handicap");
      final int _cursorIndexOfHandicapType = CursorUtil.getColumnIndex(_cursor, "handicap_type");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfProfilePhotoUrl = CursorUtil.getColumnIndex(_cursor, "profile_photo_url");
      final int _cursorIndexOfProfilePhotoUri = CursorUtil.getColumnIndex(_cursor, "profile_photo_uri");
      final int _cursorIndexOfGolferRemovedOn = CursorUtil.getColumnIndex(_cursor, "golfer_removed_on");
      final GolferEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new GolferEntity();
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
        if (_cursorIndexOfGolferFirstName != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferFirstName)) {
            _result.golferFirstName = null;
          } else {
            _result.golferFirstName = _cursor.getString(_cursorIndexOfGolferFirstName);
          }
        }
        if (_cursorIndexOfGolferLastName != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferLastName)) {
            _result.golferLastName = null;
          } else {
            _result.golferLastName = _cursor.getString(_cursorIndexOfGolferLastName);
          }
        }
        if (_cursorIndexOfGolferNickname != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferNickname)) {
            _result.golferNickname = null;
          } else {
            _result.golferNickname = _cursor.getString(_cursorIndexOfGolferNickname);
          }
        }
        if (_cursorIndexOfGolferEmailAddress != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferEmailAddress)) {
            _result.golferEmailAddress = null;
          } else {
            _result.golferEmailAddress = _cursor.getString(_cursorIndexOfGolferEmailAddress);
          }
        }
        if (_cursorIndexOfGolferEmailHash != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferEmailHash)) {
            _result.golferEmailHash = null;
          } else {
            _result.golferEmailHash = _cursor.getString(_cursorIndexOfGolferEmailHash);
          }
        }
        if (_cursorIndexOfGolferGender != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferGender)) {
            _result.golferGender = null;
          } else {
            _result.golferGender = _cursor.getString(_cursorIndexOfGolferGender);
          }
        }
        if (_cursorIndexOfHasHandicap != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasHandicap)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasHandicap);
          }
          _result.hasHandicap = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfHandicap != -1) {
          if (_cursor.isNull(_cursorIndexOfHandicap)) {
            _result.handicap = null;
          } else {
            _result.handicap = _cursor.getDouble(_cursorIndexOfHandicap);
          }
        }
        if (_cursorIndexOfHandicapType != -1) {
          if (_cursor.isNull(_cursorIndexOfHandicapType)) {
            _result.handicapType = null;
          } else {
            _result.handicapType = _cursor.getString(_cursorIndexOfHandicapType);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfProfilePhotoUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfProfilePhotoUrl)) {
            _result.profilePhotoUrl = null;
          } else {
            _result.profilePhotoUrl = _cursor.getString(_cursorIndexOfProfilePhotoUrl);
          }
        }
        if (_cursorIndexOfProfilePhotoUri != -1) {
          if (_cursor.isNull(_cursorIndexOfProfilePhotoUri)) {
            _result.profilePhotoUri = null;
          } else {
            _result.profilePhotoUri = _cursor.getString(_cursorIndexOfProfilePhotoUri);
          }
        }
        if (_cursorIndexOfGolferRemovedOn != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferRemovedOn)) {
            _result.golferRemovedOn = null;
          } else {
            _result.golferRemovedOn = _cursor.getLong(_cursorIndexOfGolferRemovedOn);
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

  @Override
  public GolferEntity getGolferEntityByUniqueId(final String uniqueId) {
    final String _sql = "SELECT * FROM golfer WHERE unique_id LIKE ?";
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
      final int _cursorIndexOfGolferFirstName = CursorUtil.getColumnIndex(_cursor, "first_name");
      final int _cursorIndexOfGolferLastName = CursorUtil.getColumnIndex(_cursor, "last_name");
      final int _cursorIndexOfGolferNickname = CursorUtil.getColumnIndex(_cursor, "nickname");
      final int _cursorIndexOfGolferEmailAddress = CursorUtil.getColumnIndex(_cursor, "email");
      final int _cursorIndexOfGolferEmailHash = CursorUtil.getColumnIndex(_cursor, "email_hash");
      final int _cursorIndexOfGolferGender = CursorUtil.getColumnIndex(_cursor, "gender");
      final int _cursorIndexOfHasHandicap = CursorUtil.getColumnIndex(_cursor, "has_handicap");
      final int _cursorIndexOfHandicap = CursorUtil.getColumnIndex(_cursor, "handicap");
      final int _cursorIndexOfHandicapType = CursorUtil.getColumnIndex(_cursor, "handicap_type");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final int _cursorIndexOfProfilePhotoUrl = CursorUtil.getColumnIndex(_cursor, "profile_photo_url");
      final int _cursorIndexOfProfilePhotoUri = CursorUtil.getColumnIndex(_cursor, "profile_photo_uri");
      final int _cursorIndexOfGolferRemovedOn = CursorUtil.getColumnIndex(_cursor, "golfer_removed_on");
      final GolferEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new GolferEntity();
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
        if (_cursorIndexOfGolferFirstName != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferFirstName)) {
            _result.golferFirstName = null;
          } else {
            _result.golferFirstName = _cursor.getString(_cursorIndexOfGolferFirstName);
          }
        }
        if (_cursorIndexOfGolferLastName != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferLastName)) {
            _result.golferLastName = null;
          } else {
            _result.golferLastName = _cursor.getString(_cursorIndexOfGolferLastName);
          }
        }
        if (_cursorIndexOfGolferNickname != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferNickname)) {
            _result.golferNickname = null;
          } else {
            _result.golferNickname = _cursor.getString(_cursorIndexOfGolferNickname);
          }
        }
        if (_cursorIndexOfGolferEmailAddress != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferEmailAddress)) {
            _result.golferEmailAddress = null;
          } else {
            _result.golferEmailAddress = _cursor.getString(_cursorIndexOfGolferEmailAddress);
          }
        }
        if (_cursorIndexOfGolferEmailHash != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferEmailHash)) {
            _result.golferEmailHash = null;
          } else {
            _result.golferEmailHash = _cursor.getString(_cursorIndexOfGolferEmailHash);
          }
        }
        if (_cursorIndexOfGolferGender != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferGender)) {
            _result.golferGender = null;
          } else {
            _result.golferGender = _cursor.getString(_cursorIndexOfGolferGender);
          }
        }
        if (_cursorIndexOfHasHandicap != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfHasHandicap)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfHasHandicap);
          }
          _result.hasHandicap = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfHandicap != -1) {
          if (_cursor.isNull(_cursorIndexOfHandicap)) {
            _result.handicap = null;
          } else {
            _result.handicap = _cursor.getDouble(_cursorIndexOfHandicap);
          }
        }
        if (_cursorIndexOfHandicapType != -1) {
          if (_cursor.isNull(_cursorIndexOfHandicapType)) {
            _result.handicapType = null;
          } else {
            _result.handicapType = _cursor.getString(_cursorIndexOfHandicapType);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _cursor.getLong(_cursorIndexOfModifiedTime);
          }
        }
        if (_cursorIndexOfProfilePhotoUrl != -1) {
          if (_cursor.isNull(_cursorIndexOfProfilePhotoUrl)) {
            _result.profilePhotoUrl = null;
          } else {
            _result.profilePhotoUrl = _cursor.getString(_cursorIndexOfProfilePhotoUrl);
          }
        }
        if (_cursorIndexOfProfilePhotoUri != -1) {
          if (_cursor.isNull(_cursorIndexOfProfilePhotoUri)) {
            _result.profilePhotoUri = null;
          } else {
            _result.profilePhotoUri = _cursor.getString(_cursorIndexOfProfilePhotoUri);
          }
        }
        if (_cursorIndexOfGolferRemovedOn != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferRemovedOn)) {
            _result.golferRemovedOn = null;
          } else {
            _result.golferRemovedOn = _cursor.getLong(_cursorIndexOfGolferRemovedOn);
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

  @Override
  public Cursor getClubset() {
    final String _sql = "SELECT * FROM clubset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getFavoriteApproach() {
    final String _sql = "SELECT * FROM clubset WHERE favorite == 1 AND (type == \"Iron\" OR type == \"Wedge\")";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getFavoriteDriver() {
    final String _sql = "SELECT * FROM clubset WHERE favorite == 1 AND (type == \"Driver\" OR type == \"Wood\" OR type == \"Hybrid\")";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getCourseHoleStatisticsByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM course_hole_statistics WHERE course_id =? AND hole_number =?";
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

  @Override
  public void deleteCourseHoleStatisticsItem(final String courseId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCourseHoleStatisticsItem.acquire();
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
      __preparedStmtOfDeleteCourseHoleStatisticsItem.release(_stmt);
    }
  }

  @Override
  public Cursor getRoundsUidGidTeamNumberSortOrder(final String roundGroupId) {
    final String _sql = "SELECT _id, unique_id, golfer_account_id, team_number, sort_order, front_tee_name, back_tee_name FROM rounds WHERE round_group_id LIKE ? ORDER BY sort_order ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getAccountSettingUpload() {
    final String _sql = "SELECT * FROM account_setting_upload";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public long insertHandicapsFacilities(final HandicapsFacilitiesEntity handicapsFacilitiesEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHandicapsFacilitiesEntity.insertAndReturnId(handicapsFacilitiesEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertHandicapsScores(final HandicapsScoresEntity handicapsScoresEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHandicapsScoresEntity.insertAndReturnId(handicapsScoresEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertHandicapsSearch(final HandicapsSearchEntity handicapsSearchEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHandicapsSearchEntity.insertAndReturnId(handicapsSearchEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertHandicapsRegions(final HandicapsRegionsEntity handicapsRegionsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHandicapsRegionsEntity.insertAndReturnId(handicapsRegionsEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertHandicapsTeeBoxes(final HandicapsTeeBoxesEntity handicapsTeeBoxesEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfHandicapsTeeBoxesEntity.insertAndReturnId(handicapsTeeBoxesEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHandicapsSearchIsDirtyByType(final int isDirty, final int scoreType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHandicapsSearchIsDirtyByType.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isDirty);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, scoreType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHandicapsSearchIsDirtyByType.release(_stmt);
    }
  }

  @Override
  public Cursor getHoleByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM hole WHERE course_id LIKE ? AND hole_number LIKE ?";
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

  @Override
  public Cursor getHoleByCourseId(final String courseId) {
    final String _sql = "SELECT * FROM hole WHERE course_id LIKE ?";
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

  @Override
  public void updateHoleStatisticsWithId(final long id, final String facilityName, final String courseName, final String golferId, final int holeNumber, final int strokes, final int strokeAttempts, final int putts, final int puttAttempts, final int fairwayHits, final int fairwayHitsLeft, final int fairwayHitsRight, final int fairwayAttempts, final int greensHit, final int greensAttempts) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHoleStatisticsWithId.acquire();
    int _argIndex = 1;
    if (facilityName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, facilityName);
    }
    _argIndex = 2;
    if (courseName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, courseName);
    }
    _argIndex = 3;
    if (golferId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferId);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, holeNumber);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, strokes);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, strokeAttempts);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, putts);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, puttAttempts);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, fairwayHits);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, fairwayHitsLeft);
    _argIndex = 11;
    _stmt.bindLong(_argIndex, fairwayHitsRight);
    _argIndex = 12;
    _stmt.bindLong(_argIndex, fairwayAttempts);
    _argIndex = 13;
    _stmt.bindLong(_argIndex, greensHit);
    _argIndex = 14;
    _stmt.bindLong(_argIndex, greensAttempts);
    _argIndex = 15;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateHoleStatisticsWithId.release(_stmt);
    }
  }

  @Override
  public ClubsetEntity getClubsetEntityByClubId(final String clubId) {
    final String _sql = "SELECT * FROM clubset WHERE clubid LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clubId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clubId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfClubId = CursorUtil.getColumnIndex(_cursor, "clubid");
      final int _cursorIndexOfClubIndex = CursorUtil.getColumnIndex(_cursor, "club_index");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndex(_cursor, "favorite");
      final int _cursorIndexOfType = CursorUtil.getColumnIndex(_cursor, "type");
      final int _cursorIndexOfSubType = CursorUtil.getColumnIndex(_cursor, "sub_type");
      final int _cursorIndexOfIsmanual = CursorUtil.getColumnIndex(_cursor, "ismanual");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "distance");
      final int _cursorIndexOfClub_auto_distance = CursorUtil.getColumnIndex(_cursor, "club_auto_distance");
      final int _cursorIndexOfIson = CursorUtil.getColumnIndex(_cursor, "ison");
      final int _cursorIndexOfModified = CursorUtil.getColumnIndex(_cursor, "modified");
      final ClubsetEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ClubsetEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfClubId != -1) {
          if (_cursor.isNull(_cursorIndexOfClubId)) {
            _result.clubId = null;
          } else {
            _result.clubId = _cursor.getString(_cursorIndexOfClubId);
          }
        }
        if (_cursorIndexOfClubIndex != -1) {
          if (_cursor.isNull(_cursorIndexOfClubIndex)) {
            _result.clubIndex = null;
          } else {
            _result.clubIndex = _cursor.getInt(_cursorIndexOfClubIndex);
          }
        }
        if (_cursorIndexOfFavorite != -1) {
          if (_cursor.isNull(_cursorIndexOfFavorite)) {
            _result.favorite = null;
          } else {
            _result.favorite = _cursor.getInt(_cursorIndexOfFavorite);
          }
        }
        if (_cursorIndexOfType != -1) {
          if (_cursor.isNull(_cursorIndexOfType)) {
            _result.type = null;
          } else {
            _result.type = _cursor.getString(_cursorIndexOfType);
          }
        }
        if (_cursorIndexOfSubType != -1) {
          if (_cursor.isNull(_cursorIndexOfSubType)) {
            _result.subType = null;
          } else {
            _result.subType = _cursor.getString(_cursorIndexOfSubType);
          }
        }
        if (_cursorIndexOfIsmanual != -1) {
          if (_cursor.isNull(_cursorIndexOfIsmanual)) {
            _result.ismanual = null;
          } else {
            _result.ismanual = _cursor.getInt(_cursorIndexOfIsmanual);
          }
        }
        if (_cursorIndexOfDistance != -1) {
          if (_cursor.isNull(_cursorIndexOfDistance)) {
            _result.distance = null;
          } else {
            _result.distance = _cursor.getDouble(_cursorIndexOfDistance);
          }
        }
        if (_cursorIndexOfClub_auto_distance != -1) {
          if (_cursor.isNull(_cursorIndexOfClub_auto_distance)) {
            _result.club_auto_distance = null;
          } else {
            _result.club_auto_distance = _cursor.getDouble(_cursorIndexOfClub_auto_distance);
          }
        }
        if (_cursorIndexOfIson != -1) {
          if (_cursor.isNull(_cursorIndexOfIson)) {
            _result.ison = null;
          } else {
            _result.ison = _cursor.getInt(_cursorIndexOfIson);
          }
        }
        if (_cursorIndexOfModified != -1) {
          if (_cursor.isNull(_cursorIndexOfModified)) {
            _result.modified = null;
          } else {
            _result.modified = _cursor.getString(_cursorIndexOfModified);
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

  @Override
  public int updateClubsetAutoDistanceByClubId(final String clubId, final double autoDistance) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClubsetAutoDistanceByClubId.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, autoDistance);
    _argIndex = 2;
    if (clubId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clubId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClubsetAutoDistanceByClubId.release(_stmt);
    }
  }

  @Override
  public int updateFavoriteClubByClubId(final int favorite, final String clubId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavoriteClubByClubId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, favorite);
    _argIndex = 2;
    if (clubId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clubId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavoriteClubByClubId.release(_stmt);
    }
  }

  @Override
  public int updateClubsetIsManualByClubId(final String clubId, final int ismanual) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClubsetIsManualByClubId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ismanual);
    _argIndex = 2;
    if (clubId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clubId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClubsetIsManualByClubId.release(_stmt);
    }
  }

  @Override
  public int updateClubsetIsManualAndAutoDistanceByClubId(final String clubId, final int ismanual, final double auto_distance) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClubsetIsManualAndAutoDistanceByClubId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, ismanual);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, auto_distance);
    _argIndex = 3;
    if (clubId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clubId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClubsetIsManualAndAutoDistanceByClubId.release(_stmt);
    }
  }

  @Override
  public int updateClubsetByClubId(final String clubId, final double distance, final int ison, final int favorite, final int isManual, final String type, final String subType, final int clubIndex, final String modified) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClubsetByClubId.acquire();
    int _argIndex = 1;
    _stmt.bindDouble(_argIndex, distance);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, ison);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, favorite);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, isManual);
    _argIndex = 5;
    if (type == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, type);
    }
    _argIndex = 6;
    if (subType == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, subType);
    }
    _argIndex = 7;
    _stmt.bindLong(_argIndex, clubIndex);
    _argIndex = 8;
    if (modified == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, modified);
    }
    _argIndex = 9;
    if (clubId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, clubId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateClubsetByClubId.release(_stmt);
    }
  }

  @Override
  public Cursor getFrontBackCourseIdFromRoundGroup(final String groupId) {
    final String _sql = "SELECT front_course_id, back_course_id FROM rounds_group WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getFrontBackTeeIdByRoundGroupIdAndGolferId(final String roundGroupId, final String golferId) {
    final String _sql = "SELECT front_tee_id, back_tee_id, unique_id, front_tee_name, back_tee_name FROM rounds WHERE round_group_id LIKE ? AND golfer_account_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    if (golferId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, golferId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getLayupById(final String id) {
    final String _sql = "SELECT * FROM layup WHERE _id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public ThumbnailEntity getThumbnailEntityByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM thumbnail WHERE course_id LIKE ? AND hole_number LIKE ?";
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
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndex(_cursor, "course_id");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndex(_cursor, "image");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndex(_cursor, "file_name");
      final ThumbnailEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ThumbnailEntity();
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
        if (_cursorIndexOfImage != -1) {
          if (_cursor.isNull(_cursorIndexOfImage)) {
            _result.image = null;
          } else {
            _result.image = _cursor.getBlob(_cursorIndexOfImage);
          }
        }
        if (_cursorIndexOfFileName != -1) {
          if (_cursor.isNull(_cursorIndexOfFileName)) {
            _result.fileName = null;
          } else {
            _result.fileName = _cursor.getString(_cursorIndexOfFileName);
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

  @Override
  public Cursor getThumbnailByCourseIdAndHoleNumber(final String courseId, final int holeNumber) {
    final String _sql = "SELECT * FROM thumbnail WHERE course_id LIKE ? AND hole_number LIKE ?";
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

  @Override
  public Cursor getCaddieResultByClubId(final String clubId) {
    final String _sql = "SELECT * FROM caddie_result WHERE club_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (clubId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clubId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getThumbnailByCourseId(final String courseId) {
    final String _sql = "SELECT * FROM thumbnail WHERE course_id LIKE ?";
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

  @Override
  public Cursor getThumbnailWithImageByCourseId(final String courseId) {
    final String _sql = "SELECT * FROM thumbnail WHERE course_id LIKE ? AND image IS NOT NULL";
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

  @Override
  public void updateAppSetting(final String value, final String modifiedTime, final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAppSetting.acquire();
    int _argIndex = 1;
    if (value == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, value);
    }
    _argIndex = 2;
    if (modifiedTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, modifiedTime);
    }
    _argIndex = 3;
    if (key == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, key);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAppSetting.release(_stmt);
    }
  }

  @Override
  public List<ShotEntity> getShotsByRoundIdAndHoleNumberExcludeLieType(final String roundId, final int hole, final String lieType) {
    final String _sql = "SELECT * FROM shots WHERE round_id LIKE ? AND hole_number LIKE ? AND lie_type NOT LIKE ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, hole);
    _argIndex = 3;
    if (lieType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lieType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
      final int _cursorIndexOfShotType = CursorUtil.getColumnIndex(_cursor, "shot_type");
      final int _cursorIndexOfGolferAccountId = CursorUtil.getColumnIndex(_cursor, "golfer_account_id");
      final int _cursorIndexOfRoundStartTime = CursorUtil.getColumnIndex(_cursor, "round_start_time");
      final int _cursorIndexOfRoundEndTime = CursorUtil.getColumnIndex(_cursor, "round_end_time");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final int _cursorIndexOfShotOrder = CursorUtil.getColumnIndex(_cursor, "shot_order");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndex(_cursor, "start_lat");
      final int _cursorIndexOfStartLon = CursorUtil.getColumnIndex(_cursor, "start_lon");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndex(_cursor, "end_lat");
      final int _cursorIndexOfEndLon = CursorUtil.getColumnIndex(_cursor, "end_lon");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndex(_cursor, "club");
      final int _cursorIndexOfLieType = CursorUtil.getColumnIndex(_cursor, "lie_type");
      final int _cursorIndexOfAutoTracked = CursorUtil.getColumnIndex(_cursor, "auto_tracked");
      final int _cursorIndexOfAutoAccuracy = CursorUtil.getColumnIndex(_cursor, "auto_accuracy");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndex(_cursor, "direction");
      final int _cursorIndexOfYardage = CursorUtil.getColumnIndex(_cursor, "yardage");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfYardageToPin = CursorUtil.getColumnIndex(_cursor, "yardage_to_pin");
      final List<ShotEntity> _result = new ArrayList<ShotEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShotEntity _item;
        _item = new ShotEntity();
        if (_cursorIndexOfId != -1) {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursorIndexOfRoundId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundId)) {
            _item.roundId = null;
          } else {
            _item.roundId = _cursor.getString(_cursorIndexOfRoundId);
          }
        }
        if (_cursorIndexOfShotType != -1) {
          if (_cursor.isNull(_cursorIndexOfShotType)) {
            _item.shotType = null;
          } else {
            _item.shotType = _cursor.getString(_cursorIndexOfShotType);
          }
        }
        if (_cursorIndexOfGolferAccountId != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferAccountId)) {
            _item.golferAccountId = null;
          } else {
            _item.golferAccountId = _cursor.getString(_cursorIndexOfGolferAccountId);
          }
        }
        if (_cursorIndexOfRoundStartTime != -1) {
          _item.roundStartTime = _cursor.getLong(_cursorIndexOfRoundStartTime);
        }
        if (_cursorIndexOfRoundEndTime != -1) {
          _item.roundEndTime = _cursor.getLong(_cursorIndexOfRoundEndTime);
        }
        if (_cursorIndexOfHoleNumber != -1) {
          _item.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
        }
        if (_cursorIndexOfShotOrder != -1) {
          _item.shotOrder = _cursor.getInt(_cursorIndexOfShotOrder);
        }
        if (_cursorIndexOfStartLat != -1) {
          _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        }
        if (_cursorIndexOfStartLon != -1) {
          _item.startLon = _cursor.getDouble(_cursorIndexOfStartLon);
        }
        if (_cursorIndexOfEndLat != -1) {
          _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        }
        if (_cursorIndexOfEndLon != -1) {
          _item.endLon = _cursor.getDouble(_cursorIndexOfEndLon);
        }
        if (_cursorIndexOfClub != -1) {
          if (_cursor.isNull(_cursorIndexOfClub)) {
            _item.club = null;
          } else {
            _item.club = _cursor.getString(_cursorIndexOfClub);
          }
        }
        if (_cursorIndexOfLieType != -1) {
          if (_cursor.isNull(_cursorIndexOfLieType)) {
            _item.lieType = null;
          } else {
            _item.lieType = _cursor.getString(_cursorIndexOfLieType);
          }
        }
        if (_cursorIndexOfAutoTracked != -1) {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAutoTracked);
          _item.autoTracked = _tmp != 0;
        }
        if (_cursorIndexOfAutoAccuracy != -1) {
          if (_cursor.isNull(_cursorIndexOfAutoAccuracy)) {
            _item.autoAccuracy = null;
          } else {
            _item.autoAccuracy = _cursor.getString(_cursorIndexOfAutoAccuracy);
          }
        }
        if (_cursorIndexOfDirection != -1) {
          if (_cursor.isNull(_cursorIndexOfDirection)) {
            _item.direction = null;
          } else {
            _item.direction = _cursor.getString(_cursorIndexOfDirection);
          }
        }
        if (_cursorIndexOfYardage != -1) {
          _item.yardage = _cursor.getDouble(_cursorIndexOfYardage);
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfYardageToPin != -1) {
          _item.yardageToPin = _cursor.getDouble(_cursorIndexOfYardageToPin);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShotEntity> getShotsByRoundIdAndHoleNumberOnlyLieType(final String roundId, final int hole, final String lieType) {
    final String _sql = "SELECT * FROM shots WHERE round_id LIKE ? AND hole_number LIKE ? AND lie_type LIKE ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, hole);
    _argIndex = 3;
    if (lieType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, lieType);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
      final int _cursorIndexOfShotType = CursorUtil.getColumnIndex(_cursor, "shot_type");
      final int _cursorIndexOfGolferAccountId = CursorUtil.getColumnIndex(_cursor, "golfer_account_id");
      final int _cursorIndexOfRoundStartTime = CursorUtil.getColumnIndex(_cursor, "round_start_time");
      final int _cursorIndexOfRoundEndTime = CursorUtil.getColumnIndex(_cursor, "round_end_time");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final int _cursorIndexOfShotOrder = CursorUtil.getColumnIndex(_cursor, "shot_order");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndex(_cursor, "start_lat");
      final int _cursorIndexOfStartLon = CursorUtil.getColumnIndex(_cursor, "start_lon");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndex(_cursor, "end_lat");
      final int _cursorIndexOfEndLon = CursorUtil.getColumnIndex(_cursor, "end_lon");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndex(_cursor, "club");
      final int _cursorIndexOfLieType = CursorUtil.getColumnIndex(_cursor, "lie_type");
      final int _cursorIndexOfAutoTracked = CursorUtil.getColumnIndex(_cursor, "auto_tracked");
      final int _cursorIndexOfAutoAccuracy = CursorUtil.getColumnIndex(_cursor, "auto_accuracy");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndex(_cursor, "direction");
      final int _cursorIndexOfYardage = CursorUtil.getColumnIndex(_cursor, "yardage");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfYardageToPin = CursorUtil.getColumnIndex(_cursor, "yardage_to_pin");
      final List<ShotEntity> _result = new ArrayList<ShotEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShotEntity _item;
        _item = new ShotEntity();
        if (_cursorIndexOfId != -1) {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursorIndexOfRoundId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundId)) {
            _item.roundId = null;
          } else {
            _item.roundId = _cursor.getString(_cursorIndexOfRoundId);
          }
        }
        if (_cursorIndexOfShotType != -1) {
          if (_cursor.isNull(_cursorIndexOfShotType)) {
            _item.shotType = null;
          } else {
            _item.shotType = _cursor.getString(_cursorIndexOfShotType);
          }
        }
        if (_cursorIndexOfGolferAccountId != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferAccountId)) {
            _item.golferAccountId = null;
          } else {
            _item.golferAccountId = _cursor.getString(_cursorIndexOfGolferAccountId);
          }
        }
        if (_cursorIndexOfRoundStartTime != -1) {
          _item.roundStartTime = _cursor.getLong(_cursorIndexOfRoundStartTime);
        }
        if (_cursorIndexOfRoundEndTime != -1) {
          _item.roundEndTime = _cursor.getLong(_cursorIndexOfRoundEndTime);
        }
        if (_cursorIndexOfHoleNumber != -1) {
          _item.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
        }
        if (_cursorIndexOfShotOrder != -1) {
          _item.shotOrder = _cursor.getInt(_cursorIndexOfShotOrder);
        }
        if (_cursorIndexOfStartLat != -1) {
          _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        }
        if (_cursorIndexOfStartLon != -1) {
          _item.startLon = _cursor.getDouble(_cursorIndexOfStartLon);
        }
        if (_cursorIndexOfEndLat != -1) {
          _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        }
        if (_cursorIndexOfEndLon != -1) {
          _item.endLon = _cursor.getDouble(_cursorIndexOfEndLon);
        }
        if (_cursorIndexOfClub != -1) {
          if (_cursor.isNull(_cursorIndexOfClub)) {
            _item.club = null;
          } else {
            _item.club = _cursor.getString(_cursorIndexOfClub);
          }
        }
        if (_cursorIndexOfLieType != -1) {
          if (_cursor.isNull(_cursorIndexOfLieType)) {
            _item.lieType = null;
          } else {
            _item.lieType = _cursor.getString(_cursorIndexOfLieType);
          }
        }
        if (_cursorIndexOfAutoTracked != -1) {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAutoTracked);
          _item.autoTracked = _tmp != 0;
        }
        if (_cursorIndexOfAutoAccuracy != -1) {
          if (_cursor.isNull(_cursorIndexOfAutoAccuracy)) {
            _item.autoAccuracy = null;
          } else {
            _item.autoAccuracy = _cursor.getString(_cursorIndexOfAutoAccuracy);
          }
        }
        if (_cursorIndexOfDirection != -1) {
          if (_cursor.isNull(_cursorIndexOfDirection)) {
            _item.direction = null;
          } else {
            _item.direction = _cursor.getString(_cursorIndexOfDirection);
          }
        }
        if (_cursorIndexOfYardage != -1) {
          _item.yardage = _cursor.getDouble(_cursorIndexOfYardage);
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfYardageToPin != -1) {
          _item.yardageToPin = _cursor.getDouble(_cursorIndexOfYardageToPin);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ShotEntity> getShotsByRoundIdAndHoleNumber(final String roundId, final int hole) {
    final String _sql = "SELECT * FROM shots WHERE round_id LIKE ? AND hole_number LIKE ? ORDER BY _id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, hole);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfRoundId = CursorUtil.getColumnIndex(_cursor, "round_id");
      final int _cursorIndexOfShotType = CursorUtil.getColumnIndex(_cursor, "shot_type");
      final int _cursorIndexOfGolferAccountId = CursorUtil.getColumnIndex(_cursor, "golfer_account_id");
      final int _cursorIndexOfRoundStartTime = CursorUtil.getColumnIndex(_cursor, "round_start_time");
      final int _cursorIndexOfRoundEndTime = CursorUtil.getColumnIndex(_cursor, "round_end_time");
      final int _cursorIndexOfHoleNumber = CursorUtil.getColumnIndex(_cursor, "hole_number");
      final int _cursorIndexOfShotOrder = CursorUtil.getColumnIndex(_cursor, "shot_order");
      final int _cursorIndexOfStartLat = CursorUtil.getColumnIndex(_cursor, "start_lat");
      final int _cursorIndexOfStartLon = CursorUtil.getColumnIndex(_cursor, "start_lon");
      final int _cursorIndexOfEndLat = CursorUtil.getColumnIndex(_cursor, "end_lat");
      final int _cursorIndexOfEndLon = CursorUtil.getColumnIndex(_cursor, "end_lon");
      final int _cursorIndexOfClub = CursorUtil.getColumnIndex(_cursor, "club");
      final int _cursorIndexOfLieType = CursorUtil.getColumnIndex(_cursor, "lie_type");
      final int _cursorIndexOfAutoTracked = CursorUtil.getColumnIndex(_cursor, "auto_tracked");
      final int _cursorIndexOfAutoAccuracy = CursorUtil.getColumnIndex(_cursor, "auto_accuracy");
      final int _cursorIndexOfDirection = CursorUtil.getColumnIndex(_cursor, "direction");
      final int _cursorIndexOfYardage = CursorUtil.getColumnIndex(_cursor, "yardage");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfYardageToPin = CursorUtil.getColumnIndex(_cursor, "yardage_to_pin");
      final List<ShotEntity> _result = new ArrayList<ShotEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShotEntity _item;
        _item = new ShotEntity();
        if (_cursorIndexOfId != -1) {
          _item.id = _cursor.getInt(_cursorIndexOfId);
        }
        if (_cursorIndexOfRoundId != -1) {
          if (_cursor.isNull(_cursorIndexOfRoundId)) {
            _item.roundId = null;
          } else {
            _item.roundId = _cursor.getString(_cursorIndexOfRoundId);
          }
        }
        if (_cursorIndexOfShotType != -1) {
          if (_cursor.isNull(_cursorIndexOfShotType)) {
            _item.shotType = null;
          } else {
            _item.shotType = _cursor.getString(_cursorIndexOfShotType);
          }
        }
        if (_cursorIndexOfGolferAccountId != -1) {
          if (_cursor.isNull(_cursorIndexOfGolferAccountId)) {
            _item.golferAccountId = null;
          } else {
            _item.golferAccountId = _cursor.getString(_cursorIndexOfGolferAccountId);
          }
        }
        if (_cursorIndexOfRoundStartTime != -1) {
          _item.roundStartTime = _cursor.getLong(_cursorIndexOfRoundStartTime);
        }
        if (_cursorIndexOfRoundEndTime != -1) {
          _item.roundEndTime = _cursor.getLong(_cursorIndexOfRoundEndTime);
        }
        if (_cursorIndexOfHoleNumber != -1) {
          _item.holeNumber = _cursor.getInt(_cursorIndexOfHoleNumber);
        }
        if (_cursorIndexOfShotOrder != -1) {
          _item.shotOrder = _cursor.getInt(_cursorIndexOfShotOrder);
        }
        if (_cursorIndexOfStartLat != -1) {
          _item.startLat = _cursor.getDouble(_cursorIndexOfStartLat);
        }
        if (_cursorIndexOfStartLon != -1) {
          _item.startLon = _cursor.getDouble(_cursorIndexOfStartLon);
        }
        if (_cursorIndexOfEndLat != -1) {
          _item.endLat = _cursor.getDouble(_cursorIndexOfEndLat);
        }
        if (_cursorIndexOfEndLon != -1) {
          _item.endLon = _cursor.getDouble(_cursorIndexOfEndLon);
        }
        if (_cursorIndexOfClub != -1) {
          if (_cursor.isNull(_cursorIndexOfClub)) {
            _item.club = null;
          } else {
            _item.club = _cursor.getString(_cursorIndexOfClub);
          }
        }
        if (_cursorIndexOfLieType != -1) {
          if (_cursor.isNull(_cursorIndexOfLieType)) {
            _item.lieType = null;
          } else {
            _item.lieType = _cursor.getString(_cursorIndexOfLieType);
          }
        }
        if (_cursorIndexOfAutoTracked != -1) {
          final int _tmp;
          _tmp = _cursor.getInt(_cursorIndexOfAutoTracked);
          _item.autoTracked = _tmp != 0;
        }
        if (_cursorIndexOfAutoAccuracy != -1) {
          if (_cursor.isNull(_cursorIndexOfAutoAccuracy)) {
            _item.autoAccuracy = null;
          } else {
            _item.autoAccuracy = _cursor.getString(_cursorIndexOfAutoAccuracy);
          }
        }
        if (_cursorIndexOfDirection != -1) {
          if (_cursor.isNull(_cursorIndexOfDirection)) {
            _item.direction = null;
          } else {
            _item.direction = _cursor.getString(_cursorIndexOfDirection);
          }
        }
        if (_cursorIndexOfYardage != -1) {
          _item.yardage = _cursor.getDouble(_cursorIndexOfYardage);
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _item.facilityName = null;
          } else {
            _item.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfYardageToPin != -1) {
          _item.yardageToPin = _cursor.getDouble(_cursorIndexOfYardageToPin);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getRoundsGroupByUniqueId(final String roundGroupId) {
    final String _sql = "SELECT * FROM rounds_group WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public RoundGroupEntity getRoundsGroupEntityByUniqueId(final String roundGroupId) {
    final String _sql = "SELECT * FROM rounds_group WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfGameType = CursorUtil.getColumnIndex(_cursor, "game_type");
      final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndex(_cursor, "unique_id");
      final int _cursorIndexOfScoringType = CursorUtil.getColumnIndex(_cursor, "scoring_type");
      final int _cursorIndexOfScoringInfo = CursorUtil.getColumnIndex(_cursor, "scoring_info");
      final int _cursorIndexOfFacilityName = CursorUtil.getColumnIndex(_cursor, "facility_name");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndex(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndex(_cursor, "end_time");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndex(_cursor, "rating");
      final int _cursorIndexOfSlope = CursorUtil.getColumnIndex(_cursor, "slope");
      final int _cursorIndexOfRateService = CursorUtil.getColumnIndex(_cursor, "rate_service");
      final int _cursorIndexOfRateConditions = CursorUtil.getColumnIndex(_cursor, "rate_conditions");
      final int _cursorIndexOfRateOverall = CursorUtil.getColumnIndex(_cursor, "rate_overall");
      final int _cursorIndexOfRatePace = CursorUtil.getColumnIndex(_cursor, "rate_pace");
      final int _cursorIndexOfRateValue = CursorUtil.getColumnIndex(_cursor, "rate_value");
      final int _cursorIndexOfDeleted = CursorUtil.getColumnIndex(_cursor, "deleted");
      final int _cursorIndexOfFrontCourseId = CursorUtil.getColumnIndex(_cursor, "front_course_id");
      final int _cursorIndexOfFrontCourseName = CursorUtil.getColumnIndex(_cursor, "front_course_name");
      final int _cursorIndexOfBackCourseId = CursorUtil.getColumnIndex(_cursor, "back_course_id");
      final int _cursorIndexOfBackCourseName = CursorUtil.getColumnIndex(_cursor, "back_course_name");
      final RoundGroupEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new RoundGroupEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfGameType != -1) {
          if (_cursor.isNull(_cursorIndexOfGameType)) {
            _result.gameType = null;
          } else {
            _result.gameType = _cursor.getString(_cursorIndexOfGameType);
          }
        }
        if (_cursorIndexOfUniqueId != -1) {
          if (_cursor.isNull(_cursorIndexOfUniqueId)) {
            _result.uniqueId = null;
          } else {
            _result.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
          }
        }
        if (_cursorIndexOfScoringType != -1) {
          if (_cursor.isNull(_cursorIndexOfScoringType)) {
            _result.scoringType = null;
          } else {
            _result.scoringType = _cursor.getString(_cursorIndexOfScoringType);
          }
        }
        if (_cursorIndexOfScoringInfo != -1) {
          if (_cursor.isNull(_cursorIndexOfScoringInfo)) {
            _result.scoringInfo = null;
          } else {
            _result.scoringInfo = _cursor.getString(_cursorIndexOfScoringInfo);
          }
        }
        if (_cursorIndexOfFacilityName != -1) {
          if (_cursor.isNull(_cursorIndexOfFacilityName)) {
            _result.facilityName = null;
          } else {
            _result.facilityName = _cursor.getString(_cursorIndexOfFacilityName);
          }
        }
        if (_cursorIndexOfStartTime != -1) {
          if (_cursor.isNull(_cursorIndexOfStartTime)) {
            _result.startTime = null;
          } else {
            _result.startTime = _cursor.getLong(_cursorIndexOfStartTime);
          }
        }
        if (_cursorIndexOfEndTime != -1) {
          if (_cursor.isNull(_cursorIndexOfEndTime)) {
            _result.endTime = null;
          } else {
            _result.endTime = _cursor.getLong(_cursorIndexOfEndTime);
          }
        }
        if (_cursorIndexOfRating != -1) {
          if (_cursor.isNull(_cursorIndexOfRating)) {
            _result.rating = null;
          } else {
            _result.rating = _cursor.getDouble(_cursorIndexOfRating);
          }
        }
        if (_cursorIndexOfSlope != -1) {
          if (_cursor.isNull(_cursorIndexOfSlope)) {
            _result.slope = null;
          } else {
            _result.slope = _cursor.getInt(_cursorIndexOfSlope);
          }
        }
        if (_cursorIndexOfRateService != -1) {
          if (_cursor.isNull(_cursorIndexOfRateService)) {
            _result.rateService = null;
          } else {
            _result.rateService = _cursor.getInt(_cursorIndexOfRateService);
          }
        }
        if (_cursorIndexOfRateConditions != -1) {
          if (_cursor.isNull(_cursorIndexOfRateConditions)) {
            _result.rateConditions = null;
          } else {
            _result.rateConditions = _cursor.getInt(_cursorIndexOfRateConditions);
          }
        }
        if (_cursorIndexOfRateOverall != -1) {
          if (_cursor.isNull(_cursorIndexOfRateOverall)) {
            _result.rateOverall = null;
          } else {
            _result.rateOverall = _cursor.getInt(_cursorIndexOfRateOverall);
          }
        }
        if (_cursorIndexOfRatePace != -1) {
          if (_cursor.isNull(_cursorIndexOfRatePace)) {
            _result.ratePace = null;
          } else {
            _result.ratePace = _cursor.getInt(_cursorIndexOfRatePace);
          }
        }
        if (_cursorIndexOfRateValue != -1) {
          if (_cursor.isNull(_cursorIndexOfRateValue)) {
            _result.rateValue = null;
          } else {
            _result.rateValue = _cursor.getInt(_cursorIndexOfRateValue);
          }
        }
        if (_cursorIndexOfDeleted != -1) {
          final Integer _tmp;
          if (_cursor.isNull(_cursorIndexOfDeleted)) {
            _tmp = null;
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfDeleted);
          }
          _result.deleted = _tmp == null ? null : _tmp != 0;
        }
        if (_cursorIndexOfFrontCourseId != -1) {
          if (_cursor.isNull(_cursorIndexOfFrontCourseId)) {
            _result.frontCourseId = null;
          } else {
            _result.frontCourseId = _cursor.getString(_cursorIndexOfFrontCourseId);
          }
        }
        if (_cursorIndexOfFrontCourseName != -1) {
          if (_cursor.isNull(_cursorIndexOfFrontCourseName)) {
            _result.frontCourseName = null;
          } else {
            _result.frontCourseName = _cursor.getString(_cursorIndexOfFrontCourseName);
          }
        }
        if (_cursorIndexOfBackCourseId != -1) {
          if (_cursor.isNull(_cursorIndexOfBackCourseId)) {
            _result.backCourseId = null;
          } else {
            _result.backCourseId = _cursor.getString(_cursorIndexOfBackCourseId);
          }
        }
        if (_cursorIndexOfBackCourseName != -1) {
          if (_cursor.isNull(_cursorIndexOfBackCourseName)) {
            _result.backCourseName = null;
          } else {
            _result.backCourseName = _cursor.getString(_cursorIndexOfBackCourseName);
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

  @Override
  public int updateRoundGroupEntity(final RoundGroupEntity roundGroupEntity) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfRoundGroupEntity.handle(roundGroupEntity);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRoundStatisticEntity(final RoundStatisticsEntity roundStatisticsEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRoundStatisticsEntity.handle(roundStatisticsEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRoundGroupFrontIdNameAndBackIdName(final String roundGroupId, final String frontCourseId, final String frontCourseName, final String backCourseId, final String backCourseName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundGroupFrontIdNameAndBackIdName.acquire();
    int _argIndex = 1;
    if (frontCourseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, frontCourseId);
    }
    _argIndex = 2;
    if (frontCourseName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, frontCourseName);
    }
    _argIndex = 3;
    if (backCourseId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, backCourseId);
    }
    _argIndex = 4;
    if (backCourseName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, backCourseName);
    }
    _argIndex = 5;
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
      __preparedStmtOfUpdateRoundGroupFrontIdNameAndBackIdName.release(_stmt);
    }
  }

  @Override
  public Cursor getRoundHoleInfoByRoundIdAndHoleNumber(final String roundId, final int holeNumber) {
    final String _sql = "SELECT round_holes.strokes, round_holes.putts, round_holes.par, round_holes.handicap_strokes, round_holes.hole_number, round_holes.picked_up_ball FROM round_holes WHERE round_id LIKE ? AND hole_number <=?";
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

  @Override
  public LiveData<List<StrokesGainedCalculationsEntity>> getStrokesGainedStatisticsLive() {
    final String _sql = "SELECT strokes_gained_calculations._id, rounds_group.facility_name, start_time, rounds_group.front_course_name, rounds_group.back_course_name, round_group_id, rounds.unique_id, off_the_tee, approach_the_green, around_the_green, on_the_green, tee_to_green FROM strokes_gained_calculations LEFT OUTER JOIN rounds ON (rounds.unique_id=strokes_gained_calculations.round_uid)  LEFT OUTER JOIN rounds_group ON (rounds.round_group_id=rounds_group.unique_id)  ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"rounds","rounds_group","strokes_gained_calculations"}, false, new Callable<List<StrokesGainedCalculationsEntity>>() {
      @Override
      public List<StrokesGainedCalculationsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
          final int _cursorIndexOfRoundUid = CursorUtil.getColumnIndex(_cursor, "round_uid");
          final int _cursorIndexOfMd5FilterHashString = CursorUtil.getColumnIndex(_cursor, "md5_filter_hash_string");
          final int _cursorIndexOfCachedOnDateTime = CursorUtil.getColumnIndex(_cursor, "cached_on_date_time");
          final int _cursorIndexOfOffTheTee = CursorUtil.getColumnIndex(_cursor, "off_the_tee");
          final int _cursorIndexOfApproachTheGreen = CursorUtil.getColumnIndex(_cursor, "approach_the_green");
          final int _cursorIndexOfAroundTheGreen = CursorUtil.getColumnIndex(_cursor, "around_the_green");
          final int _cursorIndexOfOnTheGreen = CursorUtil.getColumnIndex(_cursor, "on_the_green");
          final int _cursorIndexOfTeeToGreen = CursorUtil.getColumnIndex(_cursor, "tee_to_green");
          final List<StrokesGainedCalculationsEntity> _result = new ArrayList<StrokesGainedCalculationsEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final StrokesGainedCalculationsEntity _item;
            _item = new StrokesGainedCalculationsEntity();
            if (_cursorIndexOfId != -1) {
              if (_cursor.isNull(_cursorIndexOfId)) {
                _item.id = null;
              } else {
                _item.id = _cursor.getInt(_cursorIndexOfId);
              }
            }
            if (_cursorIndexOfRoundUid != -1) {
              if (_cursor.isNull(_cursorIndexOfRoundUid)) {
                _item.roundUid = null;
              } else {
                _item.roundUid = _cursor.getString(_cursorIndexOfRoundUid);
              }
            }
            if (_cursorIndexOfMd5FilterHashString != -1) {
              if (_cursor.isNull(_cursorIndexOfMd5FilterHashString)) {
                _item.md5FilterHashString = null;
              } else {
                _item.md5FilterHashString = _cursor.getString(_cursorIndexOfMd5FilterHashString);
              }
            }
            if (_cursorIndexOfCachedOnDateTime != -1) {
              if (_cursor.isNull(_cursorIndexOfCachedOnDateTime)) {
                _item.cachedOnDateTime = null;
              } else {
                _item.cachedOnDateTime = _cursor.getString(_cursorIndexOfCachedOnDateTime);
              }
            }
            if (_cursorIndexOfOffTheTee != -1) {
              _item.offTheTee = _cursor.getDouble(_cursorIndexOfOffTheTee);
            }
            if (_cursorIndexOfApproachTheGreen != -1) {
              _item.approachTheGreen = _cursor.getDouble(_cursorIndexOfApproachTheGreen);
            }
            if (_cursorIndexOfAroundTheGreen != -1) {
              _item.aroundTheGreen = _cursor.getDouble(_cursorIndexOfAroundTheGreen);
            }
            if (_cursorIndexOfOnTheGreen != -1) {
              _item.onTheGreen = _cursor.getDouble(_cursorIndexOfOnTheGreen);
            }
            if (_cursorIndexOfTeeToGreen != -1) {
              _item.teeToGreen = _cursor.getDouble(_cursorIndexOfTeeToGreen);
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
  public Cursor getRoundsGroupRoundStatisticsWithDeletedFlagAndUniqueId(final int deleted, final String uniqueId) {
    final String _sql = "SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, front_course_name, back_course_id, back_course_name, scoring_type, round_group_id, round_id, strokes, round_score, handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left, fairway_right, fairway_long, fairway_short, putt_attempts, putts  FROM rounds_group  LEFT OUTER JOIN round_statistics  ON (round_statistics.round_group_id=rounds_group.unique_id)  WHERE (round_group_id IS NOT NULL AND deleted LIKE ?  AND rounds_group.unique_id NOT LIKE ? ) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deleted);
    _argIndex = 2;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundsGroupRoundStatisticsByUniqueId(final String uniqueId) {
    final String _sql = " SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, front_course_name, back_course_id, back_course_name,     scoring_type, round_group_id, round_id, strokes, round_score, handicap_strokes, gir_attempts, gir_hit, fairway_attempts, fairway_hit, fairway_left,     fairway_right, fairway_long, fairway_short, putt_attempts, putts    FROM rounds_group     LEFT OUTER JOIN round_statistics     ON (round_statistics.round_group_id=rounds_group.unique_id)    WHERE (round_group_id IS NOT NULL AND rounds_group.unique_id LIKE ? )";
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

  @Override
  public Cursor getRoundsGroupRoundStatisticsWithDeletedFlagAndStrokes(final boolean deleted, final int strokes) {
    final String _sql = "SELECT rounds_group._id, deleted, rounds_group.facility_name, start_time, front_course_id, front_course_name, back_course_id, back_course_name, round_group_id, round_id, par_3_count, par_3_score, par_4_count, par_4_score, par_5_count, par_5_score, par_6_count, par_6_score FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) WHERE (deleted LIKE ?  AND strokes LIKE ?) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final int _tmp = deleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    _statement.bindLong(_argIndex, strokes);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundsGroupRoundStatisticsWithDeletedFlag(final int deleted) {
    final String _sql = "SELECT club, direction, yardage, start_time, front_course_name, rounds_group.facility_name, round_statistics.round_id FROM rounds_group     LEFT OUTER JOIN round_statistics     ON (round_statistics.round_group_id=rounds_group.unique_id)    LEFT OUTER JOIN shots     ON (round_statistics.round_id=shots.round_id)    WHERE (deleted LIKE ? ) ORDER BY start_time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, deleted);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundGroupStartTime(final String roundGroupId) {
    final String _sql = "SELECT start_time FROM rounds_group WHERE unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRecentCourseStartTime(final String uniqueId) {
    final String _sql = "SELECT MAX(start_time) AS start_time FROM (SELECT course.*, rounds_group.start_time FROM rounds_group INNER JOIN course ON front_course_id=course.unique_id UNION SELECT course.*, rounds_group.start_time FROM rounds_group INNER JOIN course ON back_course_id=course.unique_id ORDER BY start_time DESC) WHERE unique_id=? GROUP BY facility_name ORDER BY start_time DESC";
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

  @Override
  public Cursor getRoundByRoundGroupIdAndUniqueId(final String roundGroupId, final String uniqueId) {
    final String _sql = "SELECT * FROM rounds WHERE round_group_id LIKE ? AND unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    if (uniqueId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uniqueId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundGroupStatisticsCursor(final String roundGroupId, final String roundId) {
    final String _sql = "SELECT rounds_group.facility_name, rounds_group.front_course_id, rounds_group.back_course_id, rounds.golfer_account_id FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN round_holes ON (round_holes.round_id=rounds.unique_id) WHERE (rounds_group.unique_id LIKE ?  AND rounds.unique_id LIKE ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getRoundInfoByRoundGroupIdAndRoundId(final String roundGroupId, final String roundId) {
    final String _sql = "SELECT rounds_group.facility_name, rounds_group.front_course_id, rounds.front_tee_id, rounds_group.back_course_id, rounds.golfer_account_id, rounds.back_tee_id, rounds.front_tee_name, rounds.back_tee_name FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN round_holes ON (round_holes.round_id=rounds.unique_id) WHERE rounds_group.unique_id LIKE ? AND rounds.unique_id LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (roundGroupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundGroupId);
    }
    _argIndex = 2;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getAllFromTrackedRegion() {
    final String _sql = "SELECT * FROM tracked_region";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getTrackedRegion() {
    final String _sql = "SELECT country, state, modified_time FROM tracked_region";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getTrackedRegionByDownloadedArg(final int downloadedArg) {
    final String _sql = "SELECT * FROM tracked_region WHERE downloaded LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, downloadedArg);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getTrackedRegionByCountry(final String countryArg) {
    final String _sql = "SELECT * FROM tracked_region WHERE country LIKE ?";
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

  @Override
  public Cursor getTrackedRegionByCountryAndState(final String countryArg, final String stateArg) {
    final String _sql = "SELECT * FROM tracked_region WHERE country LIKE ? AND state LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (countryArg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, countryArg);
    }
    _argIndex = 2;
    if (stateArg == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, stateArg);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public int updateRoundHoleByRoundIdAndHoleNumber(final String golferAccountId, final Boolean greenInRegulation, final int handicap, final int handicapStrokes, final long loggedOn, final int par, final int penalties, final boolean pickedUpBall, final int putts, final int sandShots, final String sender, final int strokes, final String teeClub, final String teeShotResult, final int yardage, final String roundId, final int holeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundHoleByRoundIdAndHoleNumber.acquire();
    int _argIndex = 1;
    if (golferAccountId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferAccountId);
    }
    _argIndex = 2;
    final Integer _tmp = greenInRegulation == null ? null : (greenInRegulation ? 1 : 0);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, handicap);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, handicapStrokes);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, loggedOn);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, par);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, penalties);
    _argIndex = 8;
    final int _tmp_1 = pickedUpBall ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, putts);
    _argIndex = 10;
    _stmt.bindLong(_argIndex, sandShots);
    _argIndex = 11;
    if (sender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sender);
    }
    _argIndex = 12;
    _stmt.bindLong(_argIndex, strokes);
    _argIndex = 13;
    if (teeClub == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, teeClub);
    }
    _argIndex = 14;
    if (teeShotResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, teeShotResult);
    }
    _argIndex = 15;
    _stmt.bindLong(_argIndex, yardage);
    _argIndex = 16;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 17;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoundHoleByRoundIdAndHoleNumber.release(_stmt);
    }
  }

  @Override
  public int fullUpdateRoundHoleById(final String roundId, final String golferAccountId, final Boolean greenInRegulation, final int handicap, final int handicapStrokes, final int holeNumber, final long loggedOn, final int par, final int penalties, final boolean pickedUpBall, final int putts, final int sandShots, final String sender, final int strokes, final String teeClub, final String teeShotResult, final int yardage, final long id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfFullUpdateRoundHoleById.acquire();
    int _argIndex = 1;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 2;
    if (golferAccountId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, golferAccountId);
    }
    _argIndex = 3;
    final Integer _tmp = greenInRegulation == null ? null : (greenInRegulation ? 1 : 0);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, handicap);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, handicapStrokes);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, holeNumber);
    _argIndex = 7;
    _stmt.bindLong(_argIndex, loggedOn);
    _argIndex = 8;
    _stmt.bindLong(_argIndex, par);
    _argIndex = 9;
    _stmt.bindLong(_argIndex, penalties);
    _argIndex = 10;
    final int _tmp_1 = pickedUpBall ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp_1);
    _argIndex = 11;
    _stmt.bindLong(_argIndex, putts);
    _argIndex = 12;
    _stmt.bindLong(_argIndex, sandShots);
    _argIndex = 13;
    if (sender == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, sender);
    }
    _argIndex = 14;
    _stmt.bindLong(_argIndex, strokes);
    _argIndex = 15;
    if (teeClub == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, teeClub);
    }
    _argIndex = 16;
    if (teeShotResult == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, teeShotResult);
    }
    _argIndex = 17;
    _stmt.bindLong(_argIndex, yardage);
    _argIndex = 18;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfFullUpdateRoundHoleById.release(_stmt);
    }
  }

  @Override
  public int updateRoundHoleForEditRoundGroupTask(final int handicap, final int handicapStrokes, final int par, final int yardage, final String roundId, final int holeNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundHoleForEditRoundGroupTask.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, handicap);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, handicapStrokes);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, par);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, yardage);
    _argIndex = 5;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, holeNumber);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoundHoleForEditRoundGroupTask.release(_stmt);
    }
  }

  @Override
  public long insertRoundHole(final RoundHoleEntity roundHoleEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfRoundHoleEntity.insertAndReturnId(roundHoleEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Cursor getAllFromRoundGroup(final String uniqueId) {
    final String _sql = "SELECT _id, front_course_id, back_course_id, game_type, scoring_type, scoring_info FROM rounds_group WHERE unique_id LIKE ?";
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

  @Override
  public int updateRoundUseInStrokesGainedByRoundId(final Boolean flag, final String roundId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundUseInStrokesGainedByRoundId.acquire();
    int _argIndex = 1;
    final Integer _tmp = flag == null ? null : (flag ? 1 : 0);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, _tmp);
    }
    _argIndex = 2;
    if (roundId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, roundId);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRoundUseInStrokesGainedByRoundId.release(_stmt);
    }
  }

  @Override
  public Cursor getStrokesGainedFlagByRoundId(final String roundId) {
    final String _sql = "SELECT use_in_strokes_gained FROM rounds WHERE unique_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (roundId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roundId);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public void updateRoundGroupRating(final String roundGroupId, final long date, final int rateCondition, final int ratePace, final int rateService, final int rateValue, final int rateOverall) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRoundGroupRating.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, date);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, rateCondition);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, ratePace);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, rateService);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, rateValue);
    _argIndex = 6;
    _stmt.bindLong(_argIndex, rateOverall);
    _argIndex = 7;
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
      __preparedStmtOfUpdateRoundGroupRating.release(_stmt);
    }
  }

  @Override
  public AppSettingEntity getAppSettingByKey(final String key) {
    final String _sql = "SELECT * FROM app_setting WHERE key_str LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfKey = CursorUtil.getColumnIndex(_cursor, "key_str");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndex(_cursor, "value_str");
      final int _cursorIndexOfModifiedTime = CursorUtil.getColumnIndex(_cursor, "modified_time");
      final AppSettingEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new AppSettingEntity();
        if (_cursorIndexOfId != -1) {
          if (_cursor.isNull(_cursorIndexOfId)) {
            _result.id = null;
          } else {
            _result.id = _cursor.getInt(_cursorIndexOfId);
          }
        }
        if (_cursorIndexOfKey != -1) {
          if (_cursor.isNull(_cursorIndexOfKey)) {
            _result.key = null;
          } else {
            _result.key = _cursor.getString(_cursorIndexOfKey);
          }
        }
        if (_cursorIndexOfValue != -1) {
          if (_cursor.isNull(_cursorIndexOfValue)) {
            _result.value = null;
          } else {
            _result.value = _cursor.getString(_cursorIndexOfValue);
          }
        }
        if (_cursorIndexOfModifiedTime != -1) {
          if (_cursor.isNull(_cursorIndexOfModifiedTime)) {
            _result.modifiedTime = null;
          } else {
            _result.modifiedTime = _cursor.getString(_cursorIndexOfModifiedTime);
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

  @Override
  public Cursor getAppSettingUpload() {
    final String _sql = "SELECT * FROM app_setting_upload";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getAppSettings() {
    final String _sql = "SELECT * FROM app_setting";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getBrandCategory(final String brand) {
    final String _sql = "SELECT * FROM brand_category WHERE brand LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (brand == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brand);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  @Override
  public Cursor getBrandEquipment(final String uniqueId) {
    final String _sql = "SELECT * FROM brand_equipment WHERE unique_id LIKE ?";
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

  @Override
  public Cursor getBrandSearch(final String brand) {
    final String _sql = "SELECT * FROM brand_search WHERE brand LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (brand == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, brand);
    }
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
