/*
 * Declares the Room database: the entity classes whose tables it holds, its schema version, the
 * converter used for date fields, and the DAOs callers reach through it. Room's annotation
 * processor generates the subclass that creates the tables and implements the abstract DAO
 * getters. When Room opens an existing file, it compares the stored schema with these entities.
 * Changing, adding or removing an entity therefore also needs the version raised and a way for
 * existing files to move to the new schema.
 */
package com.dalnotia.golfshot2.aa.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.dalnotia.golfshot2.aa.db.converter.DateTypeConverter;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.dao.NewsDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;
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
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.db.entity.ElevationEntity;
import com.dalnotia.golfshot2.aa.db.entity.EquipmentEntity;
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
import com.dalnotia.golfshot2.aa.db.entity.NewsEntity;
import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.aa.db.entity.RegionEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupUploadEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPlayingNotesEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundResourceEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundStatisticsEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity;
import com.dalnotia.golfshot2.aa.db.entity.SubscriptionEntity;
import com.dalnotia.golfshot2.aa.db.entity.ThumbnailEntity;
import com.dalnotia.golfshot2.aa.db.entity.TrackedRegionEntity;
import com.dalnotia.golfshot2.aa.db.entity.UserEquipmentEntity;

/**
 * The app's Room database, schema version 9. GolfshotDatabase_Impl creates its tables and hands
 * out the DAOs; RoomModule names the file.
 */
@Database(entities = {EquipmentEntity.class, NewsEntity.class, RoundEntity.class, RoundHoleEntity.class,
        RoundResourceEntity.class, RoundGroupEntity.class, ShotEntity.class, UserEquipmentEntity.class,
        CoursesEntity.class, RoundPlayingNotesEntity.class, GolferEntity.class, HoleStatisticsEntity.class,
        CloudEntity.class, HoleEntity.class, RoundPhotosEntity.class, CourseHoleStatisticsEntity.class,
        RoundStatisticsEntity.class, AppSettingEntity.class, ClubsetEntity.class, CaddieResultEntity.class,
        TrackedRegionEntity.class, LayupEntity.class, AccountSettingUploadEntity.class, AppSettingUploadEntity.class,
        RoundGroupUploadEntity.class, SubscriptionEntity.class, BrandCategoryEntity.class, BrandSearchEntity.class,
        BrandEquipmentEntity.class, RegionEntity.class, HandicapsFacilitiesEntity.class, HandicapsLookupEntity.class,
        HandicapsRegionsEntity.class, HandicapsScoresEntity.class, HandicapsSearchEntity.class,
        HandicapsTeeBoxesEntity.class, AutoHandicapsEntity.class, ThumbnailEntity.class, PinLocationEntity.class,
        CoursePlayingNotesEntity.class, ElevationEntity.class, StrokesGainedCalculationsEntity.class},
        version = 9)
@TypeConverters({DateTypeConverter.class})
public abstract class GolfshotDatabase extends RoomDatabase {

    // Implemented by the generated subclass; callers take the DAO from the database instance
    // instead of creating it.
    public abstract EquipmentDao equipmentDao();

    // Room checks a DAO's queries against the tables of the listed entities at compile time, so a
    // query on a table not listed here fails the build.
    public abstract NewsDao newsDao();

    // Like the other getters, this takes no arguments; the DAO it returns works on this database's
    // connection.
    public abstract RoundDao roundDao();

    // Room rejects plain blocking queries made on the main thread unless the database builder
    // allows them.
    public abstract CoursesDao coursesDao();

    // A DAO whose entities use Date fields gets them converted through DateTypeConverter, because
    // the database-level annotation above applies the converter to every DAO and entity.
    public abstract RoundPlayingNoteDao roundPlayingNoteDao();
}
