/*
 * Defines the on-disk SQLite schema of a Room database and connects it to Room's create, migrate,
 * open and validate steps. createOpenHelper builds a RoomOpenHelper whose delegate creates every
 * table and index, drops them all on a destructive migration, turns on foreign keys and change
 * tracking each time the file opens, and checks each existing table against the expected columns,
 * foreign keys and indexes. createInvalidationTracker and clearAllTables work on the same list of
 * tables, so a new table has to be added to createAllTables, dropAllTables, onValidateSchema, the
 * tracker list and clearAllTables together. The five DAO accessors each create one DAO lazily and
 * share it with every caller of this instance.
 */
package com.dalnotia.golfshot2.aa.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalnotia.golfshot2.aa.db.dao.CoursesDao;
import com.dalnotia.golfshot2.aa.db.dao.CoursesDao_Impl;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao;
import com.dalnotia.golfshot2.aa.db.dao.EquipmentDao_Impl;
import com.dalnotia.golfshot2.aa.db.dao.NewsDao;
import com.dalnotia.golfshot2.aa.db.dao.NewsDao_Impl;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundDao_Impl;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao;
import com.dalnotia.golfshot2.aa.db.dao.RoundPlayingNoteDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class for the abstract parent it extends; the parent declares the DAO
 * accessors, and this class implements them along with the schema hooks Room calls while opening
 * the file.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GolfshotDatabase_Impl extends GolfshotDatabase {
  // Lazily created EquipmentDao, set by equipmentDao(). It is volatile because the accessor reads
  // it outside any lock; without volatile, another thread could see the reference before the
  // EquipmentDao_Impl constructor's writes are visible to it.
  private volatile EquipmentDao _equipmentDao;

  // Lazily created NewsDao, set by newsDao() under the instance lock and read without the lock
  // afterwards; null until the first call.
  private volatile NewsDao _newsDao;

  // Lazily created RoundDao, set by roundDao(); it uses the same volatile, double-checked scheme
  // as the equipment field.
  private volatile RoundDao _roundDao;

  // Lazily created CoursesDao, set by coursesDao(); null until the first call, then shared by all
  // callers.
  private volatile CoursesDao _coursesDao;

  // Lazily created RoundPlayingNoteDao, set by roundPlayingNoteDao(); null until the first call.
  private volatile RoundPlayingNoteDao _roundPlayingNoteDao;

  // Builds the SQLite open helper that Room uses for every connection to this database. The
  // helper's callback is a RoomOpenHelper wrapping the anonymous delegate below, so creation,
  // migration, opening and schema checks of the file all pass through the delegate's methods. The
  // helper itself comes from the factory in the configuration, which lets whoever built the
  // database choose the SQLite implementation.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration configuration) {
    // Version 9 is the schema version this code expects. RoomOpenHelper compares it with the
    // version stored in the file: a new file goes to createAllTables, and an older one goes
    // through the configured migrations, or through dropAllTables and then createAllTables when
    // destructive fallback applies. The first hash string passed after the delegate is the same
    // literal stored in room_master_table at the end of createAllTables, and a file that holds a
    // different value is refused as having another schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      // Creates the full schema on an empty file, and again after dropAllTables during a
      // destructive migration. Each table statement comes before that table's indexes, because
      // CREATE INDEX needs the table to exist. The order between tables does not matter, because
      // SQLite checks foreign keys only when rows are written; that is why the handicaps_* child
      // tables can be created before handicaps_search. IF NOT EXISTS turns each statement into a
      // no-op for an object that is already present.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Equipment table keyed by the text unique_id, its only NOT NULL column; every other
        // column may hold NULL. It has no secondary index. user_equipment.equipment_id points at
        // unique_id, which makes this table the parent side of that foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `equipment` (`unique_id` TEXT NOT NULL, `name` TEXT, `brand` TEXT, `category` TEXT, `subcategory` TEXT, `description` TEXT, `image_url` TEXT, `standard_loft` TEXT, `standard_lie` TEXT, `standard_length` TEXT, `standard_flex` TEXT, `modified_time` INTEGER, PRIMARY KEY(`unique_id`))");
        // News rows keyed by text unique_id. pinned is NOT NULL, so every insert must bind a value
        // for it or the insert fails with a NOT NULL constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`banner_image_url` TEXT, `logo_image_url` TEXT, `pinned` INTEGER NOT NULL, `published_date` TEXT, `title` TEXT, `unique_id` TEXT NOT NULL, `url` TEXT, PRIMARY KEY(`unique_id`))");
        // Round rows keyed by the integer _id. unique_id and round_group_id are NOT NULL text
        // columns. round_group_id has no FOREIGN KEY clause, so SQLite does not check it against
        // any table. Ratings, scores and times are nullable, and binary_object holds a raw BLOB.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rounds` (`_id` INTEGER NOT NULL, `unique_id` TEXT NOT NULL, `round_group_id` TEXT NOT NULL, `back_course_id` TEXT, `back_course_name` TEXT, `back_tee_id` INTEGER, `back_tee_name` TEXT, `course_golfer_handicap` REAL, `course_golfer_par` INTEGER, `course_golfer_rating` REAL, `course_golfer_slope` REAL, `course_rating` REAL, `course_slope` REAL, `deleted` INTEGER, `facility_name` TEXT, `front_course_id` TEXT, `front_course_name` TEXT, `front_tee_id` INTEGER, `front_tee_name` TEXT, `game_type` TEXT, `golfer_account_id` TEXT, `golfer_email_address` TEXT, `golfer_first_name` TEXT, `golfer_gender` TEXT, `golfer_last_name` TEXT, `golfer_nickname` TEXT, `handicap_after` REAL, `handicap_before` REAL, `rate_conditions` INTEGER, `rate_overall` INTEGER, `rate_pace` INTEGER, `rate_service` INTEGER, `rate_value` INTEGER, `round_end_time` INTEGER, `round_start_time` INTEGER, `scoring_info` TEXT, `scoring_type` TEXT, `sort_order` INTEGER, `team_number` INTEGER, `total_hole_count` INTEGER, `total_net_score` INTEGER, `total_par` INTEGER, `total_score` INTEGER, `binary_object` BLOB, `course_image_url` TEXT, `use_in_strokes_gained` INTEGER, PRIMARY KEY(`_id`))");
        // Index on the key column itself; onValidateSchema expects exactly this name, column and
        // ascending order, so renaming or dropping it makes validation fail for rounds.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rounds__id` ON `rounds` (`_id`)");
        // Non-unique index on unique_id: lookups by the text id avoid a full scan, but SQLite does
        // not stop two rows from sharing a unique_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rounds_unique_id` ON `rounds` (`unique_id`)");
        // Per-hole rows. _id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL, so inserting
        // NULL for _id lets SQLite assign the next id. AUTOINCREMENT records the highest id in
        // sqlite_sequence, so ids of deleted rows are not handed out again. round_id is NOT NULL,
        // and every scoring field may be NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `round_holes` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `round_id` TEXT NOT NULL, `golfer_account_id` TEXT, `gir` INTEGER, `handicap` INTEGER, `handicap_strokes` INTEGER, `hole_number` INTEGER, `logged_on` INTEGER, `par` INTEGER, `penalties` INTEGER, `picked_up_ball` INTEGER, `putts` INTEGER, `sand_shots` INTEGER, `sender` TEXT, `strokes` INTEGER, `tee_club` TEXT, `tee_shot_result` TEXT, `yardage` INTEGER)");
        // Index for reading all holes of one round by round_id; the link is by value only, with no
        // declared foreign key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_holes_round_id` ON `round_holes` (`round_id`)");
        // Second index on round_holes, for filtering by golfer_account_id. The validator compares
        // indexes as a set, so the order of these two statements does not matter, but both must
        // exist.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_holes_golfer_account_id` ON `round_holes` (`golfer_account_id`)");
        // Per-hole resources with coordinates. The key is the text unique_id even though it is
        // declared sixth. hole_number, latitude, longitude, unique_id and round_id are NOT NULL,
        // so a resource without a position cannot be stored.
        db.execSQL("CREATE TABLE IF NOT EXISTS `round_resources` (`hole_number` INTEGER NOT NULL, `resource_type` TEXT, `note` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `unique_id` TEXT NOT NULL, `round_id` TEXT NOT NULL, `golfer_account_id` TEXT, PRIMARY KEY(`unique_id`))");
        // Index that lets the resources of one round be read without scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_resources_round_id` ON `round_resources` (`round_id`)");
        // Index on golfer_account_id, the nullable link column here; rows whose value is NULL are
        // still entered in the index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_resources_golfer_account_id` ON `round_resources` (`golfer_account_id`)");
        // Round group rows. _id is AUTOINCREMENT and also NOT NULL, unlike round_holes, so the
        // validator expects notNull true for it. unique_id is nullable here, although
        // rounds.round_group_id is NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `rounds_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `unique_id` TEXT, `start_time` INTEGER, `end_time` INTEGER, `front_course_id` TEXT, `front_course_name` TEXT, `back_course_id` TEXT, `back_course_name` TEXT, `facility_name` TEXT, `game_type` TEXT, `scoring_type` TEXT, `scoring_info` TEXT, `rating` REAL, `slope` INTEGER, `rate_conditions` INTEGER, `rate_pace` INTEGER, `rate_service` INTEGER, `rate_value` INTEGER, `rate_overall` INTEGER, `deleted` INTEGER)");
        // Index on _id that onValidateSchema expects under this exact name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rounds_group__id` ON `rounds_group` (`_id`)");
        // Index for finding a group by its text unique_id; it is non-unique, so duplicate ids are
        // accepted.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_rounds_group_unique_id` ON `rounds_group` (`unique_id`)");
        // Shot rows. Apart from the text fields club, direction, facility_name, golfer_account_id,
        // auto_accuracy, lie_type and shot_type, every column is NOT NULL. Each shot must
        // therefore carry its round_id, hole, yardage, start and end coordinates, round times,
        // auto_tracked flag, shot_order and yardage_to_pin, or the insert fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `shots` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `round_id` TEXT NOT NULL, `hole_number` INTEGER NOT NULL, `club` TEXT, `direction` TEXT, `yardage` REAL NOT NULL, `start_lat` REAL NOT NULL, `start_lon` REAL NOT NULL, `end_lat` REAL NOT NULL, `end_lon` REAL NOT NULL, `facility_name` TEXT, `round_start_time` INTEGER NOT NULL, `round_end_time` INTEGER NOT NULL, `golfer_account_id` TEXT, `auto_tracked` INTEGER NOT NULL, `auto_accuracy` TEXT, `lie_type` TEXT, `shot_order` INTEGER NOT NULL, `shot_type` TEXT, `yardage_to_pin` REAL NOT NULL)");
        // Index on _id, expected by name during validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_shots__id` ON `shots` (`_id`)");
        // Index for reading all shots of one round; round_id is matched by value, with no foreign
        // key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_shots_round_id` ON `shots` (`round_id`)");
        // A golfer's own equipment, keyed by text unique_id. equipment_id references
        // equipment.unique_id with NO ACTION on update and on delete. Once foreign keys are on,
        // deleting an equipment row that is still referenced here fails at the end of that
        // statement unless the check is deferred, as clearAllTables does. equipment_id is
        // nullable, and SQLite does not check a NULL value.
        db.execSQL("CREATE TABLE IF NOT EXISTS `user_equipment` (`activated_time` INTEGER, `club_key` TEXT, `deleted_time` INTEGER, `equipment_id` TEXT, `fitted_length` TEXT, `fitted_lie` TEXT, `fitted_loft` TEXT, `fitted_flex` TEXT, `is_deleted` INTEGER NOT NULL, `is_retired` INTEGER NOT NULL, `modified_time` INTEGER, `retired_time` INTEGER, `unique_id` TEXT NOT NULL, PRIMARY KEY(`unique_id`), FOREIGN KEY(`equipment_id`) REFERENCES `equipment`(`unique_id`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Index on the child column of the foreign key; without it, each delete or key update of
        // an equipment row would make SQLite scan user_equipment for referencing rows.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_equipment_equipment_id` ON `user_equipment` (`equipment_id`)");
        // Course rows. The key is the text unique_id, while _id is a separate NOT NULL integer
        // outside the key, so SQLite allows two courses to share an _id. Seven indexes cover
        // lookups by id, facility, location and hole count.
        db.execSQL("CREATE TABLE IF NOT EXISTS `course` (`_id` INTEGER NOT NULL, `unique_id` TEXT NOT NULL, `name` TEXT, `facility_name` TEXT, `city` TEXT, `state` TEXT, `country` TEXT, `hole_count` INTEGER, `latitude` REAL, `longitude` REAL, `modified_time` INTEGER, `binary_object` BLOB, `course_image_url` TEXT, `rating_count` INTEGER, `rating` INTEGER, `hardest_hole` INTEGER, `pace_of_play` INTEGER, `has_polygon_data` INTEGER, PRIMARY KEY(`unique_id`))");
        // Index on the integer _id; because _id is not the key of this table, this index is what
        // lets lookups by _id avoid a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course__id` ON `course` (`_id`)");
        // Index on unique_id, the key column; validation requires it by this name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_unique_id` ON `course` (`unique_id`)");
        // This index and the next four single-column indexes (facility_name, city, state, country,
        // hole_count) are each expected by exact name and column in onValidateSchema; replacing
        // them with one combined index would change the expected set and fail validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_facility_name` ON `course` (`facility_name`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_city` ON `course` (`city`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_state` ON `course` (`state`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_country` ON `course` (`country`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_hole_count` ON `course` (`hole_count`)");
        // Notes taken during a round. _id is the INTEGER key without AUTOINCREMENT, so SQLite may
        // reuse the id of the highest row after that row is deleted. round_hole, latitude,
        // longitude and date are NOT NULL, and date is an INTEGER here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `round_playing_notes` (`_id` INTEGER NOT NULL, `unique_id` TEXT, `round_group_id` TEXT, `round_hole` INTEGER NOT NULL, `note` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_playing_notes__id` ON `round_playing_notes` (`_id`)");
        // Non-unique index on the nullable unique_id, for finding a note by its text id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_playing_notes_unique_id` ON `round_playing_notes` (`unique_id`)");
        // Golfer profiles keyed by integer _id. Only _id is NOT NULL, so a profile row can exist
        // with every name, email and handicap field set to NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `golfer` (`_id` INTEGER NOT NULL, `unique_id` TEXT, `first_name` TEXT, `last_name` TEXT, `nickname` TEXT, `email` TEXT, `email_hash` TEXT, `gender` TEXT, `has_handicap` INTEGER, `handicap` REAL, `handicap_type` TEXT, `modified_time` INTEGER, `profile_photo_url` TEXT, `profile_photo_uri` TEXT, `golfer_removed_on` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_golfer__id` ON `golfer` (`_id`)");
        // Index for finding a golfer by the nullable text unique_id; duplicates are allowed.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_golfer_unique_id` ON `golfer` (`unique_id`)");
        // Per-hole aggregate counts. _id is nullable AUTOINCREMENT, which the validator reflects
        // with notNull false. facility_name is the only NOT NULL column, so each row must name a
        // facility.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hole_statistics` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `facility_name` TEXT NOT NULL, `course_name` TEXT, `golfer_id` TEXT, `hole_number` INTEGER, `strokes` INTEGER, `stroke_attempts` INTEGER, `putts` INTEGER, `putt_attempts` INTEGER, `fairway_hits_left` INTEGER, `fairway_hits_right` INTEGER, `fairway_hits` INTEGER, `fairway_attempts` INTEGER, `greens_hit` INTEGER, `greens_attempts` INTEGER)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_hole_statistics__id` ON `hole_statistics` (`_id`)");
        // Index on golfer_id for loading one golfer's statistics; golfer_id is nullable and is not
        // checked by any foreign key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_hole_statistics_golfer_id` ON `hole_statistics` (`golfer_id`)");
        // Per-hole image blobs for a course, keyed by integer _id; course_id and hole_number are
        // nullable links with no foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cloud` (`_id` INTEGER NOT NULL, `course_id` TEXT, `hole_number` INTEGER, `image` BLOB, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cloud__id` ON `cloud` (`_id`)");
        // Index on course_id for loading all images of one course without a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cloud_course_id` ON `cloud` (`course_id`)");
        // Per-hole geometry: a reference latitude and longitude, meters_per_pixel and direction as
        // REAL, plus a file_name. Everything except _id is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `hole` (`_id` INTEGER NOT NULL, `course_id` TEXT, `hole_number` INTEGER, `latitude` REAL, `longitude` REAL, `meters_per_pixel` REAL, `direction` REAL, `file_name` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_hole__id` ON `hole` (`_id`)");
        // Index on course_id for loading every hole of one course.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_hole_course_id` ON `hole` (`course_id`)");
        // Photo records for a round group. They hold a text path, not image bytes, and every
        // column except _id is nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `round_photos` (`_id` INTEGER NOT NULL, `unique_id` TEXT, `round_group_id` TEXT, `hole` INTEGER, `path` TEXT, `latitude` REAL, `longitude` REAL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_photos__id` ON `round_photos` (`_id`)");
        // Non-unique index for finding a photo by its text unique_id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_photos_unique_id` ON `round_photos` (`unique_id`)");
        // Per-hole course statistics with a nullable AUTOINCREMENT _id and a NOT NULL course_id.
        // score, putts, gir and the fairway and handicap columns are REAL, while hole_number and
        // par are INTEGER, so only the former can hold fractional values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `course_hole_statistics` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `course_id` TEXT NOT NULL, `hole_number` INTEGER, `par` INTEGER, `score` REAL, `putts` REAL, `gir` REAL, `fairway_hit` REAL, `fairway_left` REAL, `fairway_right` REAL, `handicap_score` REAL, `handicap_putts` REAL, `handicap_gir` REAL, `handicap_fairway_hit` REAL, `handicap_fairway_left` REAL, `handicap_fairway_right` REAL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_hole_statistics__id` ON `course_hole_statistics` (`_id`)");
        // Index on course_id, the one required link column, for reading all holes of a course.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_hole_statistics_course_id` ON `course_hole_statistics` (`course_id`)");
        // Per-round statistics: a nullable AUTOINCREMENT _id, a NOT NULL round_group_id, and
        // nullable integer counters such as gir_hit, fairway_hit, putts, sand_saves, scrambles,
        // par_3_count through par_6_score, and the score distribution counts.
        db.execSQL("CREATE TABLE IF NOT EXISTS `round_statistics` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `round_group_id` TEXT NOT NULL, `round_id` TEXT, `strokes` INTEGER, `round_score` INTEGER, `handicap_strokes` INTEGER, `gir_attempts` INTEGER, `gir_hit` INTEGER, `fairway_attempts` INTEGER, `fairway_hit` INTEGER, `fairway_left` INTEGER, `fairway_right` INTEGER, `fairway_long` INTEGER, `fairway_short` INTEGER, `putt_attempts` INTEGER, `putts` INTEGER, `putt_gir_attempts` INTEGER, `putts_gir` INTEGER, `sand_save_attempts` INTEGER, `sand_saves` INTEGER, `scramble_attempts` INTEGER, `scrambles` INTEGER, `par_3_count` INTEGER, `par_3_score` INTEGER, `par_4_count` INTEGER, `par_4_score` INTEGER, `par_5_count` INTEGER, `par_5_score` INTEGER, `par_6_count` INTEGER, `par_6_score` INTEGER, `eagle_minus_count` INTEGER, `birdie_count` INTEGER, `par_count` INTEGER, `bogie_count` INTEGER, `double_bogie_plus_count` INTEGER)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_statistics__id` ON `round_statistics` (`_id`)");
        // Index on round_group_id for collecting the statistics rows of one group.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_statistics_round_group_id` ON `round_statistics` (`round_group_id`)");
        // Key/value settings. key_str and value_str are text, and modified_time is TEXT here
        // rather than INTEGER as in most tables. Nothing makes key_str unique, so the same key can
        // appear in several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_setting` (`_id` INTEGER NOT NULL, `key_str` TEXT, `value_str` TEXT, `modified_time` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_app_setting__id` ON `app_setting` (`_id`)");
        // Non-unique index for looking settings up by key_str.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_app_setting_key_str` ON `app_setting` (`key_str`)");
        // Club set rows keyed by integer _id. clubid is a text link, distance and
        // club_auto_distance are REAL, and ison, favorite and ismanual are integer columns; all
        // are nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `clubset` (`_id` INTEGER NOT NULL, `clubid` TEXT, `distance` REAL, `ison` INTEGER, `favorite` INTEGER, `ismanual` INTEGER, `type` TEXT, `sub_type` TEXT, `club_index` INTEGER, `modified` TEXT, `club_auto_distance` REAL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_clubset__id` ON `clubset` (`_id`)");
        // Index on clubid for finding a club row by its text id.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_clubset_clubid` ON `clubset` (`clubid`)");
        // Stored caddie results: a request position, a target, and a resulting club and position.
        // Each coordinate is a nullable REAL, and creation_time is an integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `caddie_result` (`_id` INTEGER NOT NULL, `course_id` TEXT, `hole_number` INTEGER, `request_type` INTEGER, `tee_box_id` INTEGER, `latitude` REAL, `longitude` REAL, `target_latitude` REAL, `target_longitude` REAL, `club_id` TEXT, `result_club_id` TEXT, `result_latitude` REAL, `result_longitude` REAL, `creation_time` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_caddie_result__id` ON `caddie_result` (`_id`)");
        // Index on course_id for loading the results of one course.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_caddie_result_course_id` ON `caddie_result` (`course_id`)");
        // Per-region rows with downloaded and total as nullable integers and an integer
        // modified_time.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tracked_region` (`_id` INTEGER NOT NULL, `country` TEXT, `state` TEXT, `downloaded` INTEGER, `total` INTEGER, `modified_time` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tracked_region__id` ON `tracked_region` (`_id`)");
        // Index on country for listing the tracked regions of one country.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_tracked_region_country` ON `tracked_region` (`country`)");
        // The one table whose _id is TEXT. The text key is not an alias of the rowid, so rows are
        // found by that string through the key's own index.
        db.execSQL("CREATE TABLE IF NOT EXISTS `layup` (`_id` TEXT NOT NULL, `layup` INTEGER, `club` TEXT, `modified_time` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_layup__id` ON `layup` (`_id`)");
        // Index on the integer layup column, expected by name during validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_layup_layup` ON `layup` (`layup`)");
        // Account setting rows keyed by integer _id, with name, value and modified_time as text;
        // nothing makes name unique, so one name can appear in several rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `account_setting_upload` (`_id` INTEGER NOT NULL, `name` TEXT, `value` TEXT, `modified_time` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_account_setting_upload__id` ON `account_setting_upload` (`_id`)");
        // Non-unique index for finding account settings by name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_account_setting_upload_name` ON `account_setting_upload` (`name`)");
        // App setting rows. One column is literally named key, and the backticks let the statement
        // parse even though KEY is an SQLite keyword.
        db.execSQL("CREATE TABLE IF NOT EXISTS `app_setting_upload` (`_id` INTEGER NOT NULL, `key` TEXT, `value` TEXT, `modified_time` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_app_setting_upload__id` ON `app_setting_upload` (`_id`)");
        // Index on the key column; it also needs the backticks.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_app_setting_upload_key` ON `app_setting_upload` (`key`)");
        // Queued round-group entries: round_group_id and extra as text and action as an integer,
        // all nullable.
        db.execSQL("CREATE TABLE IF NOT EXISTS `round_group_upload` (`_id` INTEGER NOT NULL, `round_group_id` TEXT, `extra` TEXT, `action` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_group_upload__id` ON `round_group_upload` (`_id`)");
        // Index for finding the queued entries of one round group.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_round_group_upload_round_group_id` ON `round_group_upload` (`round_group_id`)");
        // Subscription rows with a text type and an integer expiration.
        db.execSQL("CREATE TABLE IF NOT EXISTS `subscription` (`_id` INTEGER NOT NULL, `type` TEXT, `expiration` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_subscription__id` ON `subscription` (`_id`)");
        // Index on type for finding a subscription by its type.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_subscription_type` ON `subscription` (`type`)");
        // Brand and category pairs. Unlike most tables here, this one has no index on _id; only
        // brand and category are indexed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `brand_category` (`_id` INTEGER NOT NULL, `brand` TEXT, `category` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_brand_category_brand` ON `brand_category` (`brand`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_brand_category_category` ON `brand_category` (`category`)");
        // Brand search records. brand_equipment rows point at them through search_id with ON
        // DELETE CASCADE, so deleting a search also deletes its equipment rows while foreign keys
        // are enabled.
        db.execSQL("CREATE TABLE IF NOT EXISTS `brand_search` (`_id` INTEGER NOT NULL, `created` INTEGER, `brand` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_brand_search_created` ON `brand_search` (`created`)");
        // Index on brand for finding earlier searches for a brand.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_brand_search_brand` ON `brand_search` (`brand`)");
        // Equipment results belonging to a brand_search row. search_id references brand_search._id
        // with ON DELETE CASCADE, so removing the parent search removes these rows, and a NULL
        // search_id is not checked. Three indexes cover _id, unique_id and search_id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `brand_equipment` (`_id` INTEGER NOT NULL, `unique_id` TEXT, `image_url` TEXT, `brand` TEXT, `name` TEXT, `category` TEXT, `subcategory` TEXT, `description` TEXT, `standard_loft` TEXT, `standard_lie` TEXT, `standard_length` TEXT, `standard_flex` TEXT, `modified_time` INTEGER, `search_id` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`search_id`) REFERENCES `brand_search`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_brand_equipment__id` ON `brand_equipment` (`_id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_brand_equipment_unique_id` ON `brand_equipment` (`unique_id`)");
        // Index on the foreign key's child column, which lets a cascading delete find the child
        // rows without a full scan.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_brand_equipment_search_id` ON `brand_equipment` (`search_id`)");
        // Region rows with text code and parent_code and an integer has_sub_regions. Only _id is
        // indexed, so a lookup by code scans the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `region` (`_id` INTEGER NOT NULL, `name` TEXT, `code` TEXT, `parent_code` TEXT, `has_sub_regions` INTEGER, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_region__id` ON `region` (`_id`)");
        // Facilities tied to a handicaps_search row; search_id references handicaps_search._id
        // with ON DELETE CASCADE. This statement runs before handicaps_search exists, which SQLite
        // accepts because the reference is resolved only when rows are written.
        db.execSQL("CREATE TABLE IF NOT EXISTS `handicaps_facilities` (`_id` INTEGER NOT NULL, `city` TEXT, `unique_id` TEXT, `latitude` REAL, `longitude` REAL, `name` TEXT, `state` TEXT, `search_id` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`search_id`) REFERENCES `handicaps_search`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_facilities__id` ON `handicaps_facilities` (`_id`)");
        // Index on search_id that supports the cascade and reads of one search's facilities.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_facilities_search_id` ON `handicaps_facilities` (`search_id`)");
        // Tee box lookups tied to a search; they cascade from handicaps_search in the same way as
        // the facilities table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `handicaps_lookup` (`_id` INTEGER NOT NULL, `course_id` TEXT, `tee_box_name` TEXT, `tee_box_unique_id` TEXT, `search_id` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`search_id`) REFERENCES `handicaps_search`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_lookup__id` ON `handicaps_lookup` (`_id`)");
        // Index on search_id for the cascade and for per-search reads.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_lookup_search_id` ON `handicaps_lookup` (`search_id`)");
        // Country and state entries tied to a search; they are deleted together with their parent
        // search row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `handicaps_regions` (`_id` INTEGER NOT NULL, `country_code` TEXT, `country_name` TEXT, `state_code` TEXT, `state_name` TEXT, `search_id` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`search_id`) REFERENCES `handicaps_search`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_regions__id` ON `handicaps_regions` (`_id`)");
        // Index on search_id, used by the cascade from handicaps_search.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_regions_search_id` ON `handicaps_regions` (`search_id`)");
        // Score records tied to a search: front and back nine tee box colour, id and name as text,
        // dates as integers, and rating as REAL. All are nullable except _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `handicaps_scores` (`_id` INTEGER NOT NULL, `esc_score` INTEGER, `facility_name` TEXT, `gender` TEXT, `local_date` INTEGER, `posted` INTEGER, `rating` REAL, `round_group_id` TEXT, `score` INTEGER, `slope` INTEGER, `tee_box_color_back_nine` TEXT, `tee_box_color_front_nine` TEXT, `tee_box_id_back_nine` TEXT, `tee_box_id_front_nine` TEXT, `tee_box_name_back_nine` TEXT, `tee_box_name_front_nine` TEXT, `utc_date` INTEGER, `yards` INTEGER, `search_id` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`search_id`) REFERENCES `handicaps_search`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_scores__id` ON `handicaps_scores` (`_id`)");
        // Index on search_id for the cascade and per-search reads.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_scores_search_id` ON `handicaps_scores` (`search_id`)");
        // Parent of the five handicaps_* child tables: facilities, lookup, regions, scores and
        // tee_boxes. With foreign keys on, deleting a row here removes every child row whose
        // search_id holds its _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `handicaps_search` (`_id` INTEGER NOT NULL, `created` INTEGER, `is_dirty` INTEGER, `type` INTEGER, `gender` TEXT, `latitude` REAL, `longitude` REAL, `query` TEXT, `current_count` INTEGER, `total_count` INTEGER, PRIMARY KEY(`_id`))");
        // Only _id is indexed; none of the query columns such as type or gender have an index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_search__id` ON `handicaps_search` (`_id`)");
        // Tee boxes tied to a search. unique_id is NOT NULL but is not the key, so two tee box
        // rows can share it; the key is the integer _id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `handicaps_tee_boxes` (`_id` INTEGER NOT NULL, `color` TEXT, `course_id` TEXT, `course_name` TEXT, `facility_id` TEXT, `holes` INTEGER, `unique_id` TEXT NOT NULL, `name` TEXT, `rating` REAL, `slope` INTEGER, `yards` INTEGER, `search_id` INTEGER, PRIMARY KEY(`_id`), FOREIGN KEY(`search_id`) REFERENCES `handicaps_search`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_tee_boxes__id` ON `handicaps_tee_boxes` (`_id`)");
        // Index on search_id, used by the cascade from handicaps_search.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_handicaps_tee_boxes_search_id` ON `handicaps_tee_boxes` (`search_id`)");
        // Handicap rows by type and gender, with handicap as REAL and valid_rounds as an integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auto_handicaps` (`_id` INTEGER NOT NULL, `type` TEXT, `handicap` REAL, `valid_rounds` INTEGER, `gender` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_auto_handicaps__id` ON `auto_handicaps` (`_id`)");
        // Thumbnails per course hole, stored as a BLOB with an optional file_name.
        db.execSQL("CREATE TABLE IF NOT EXISTS `thumbnail` (`_id` INTEGER NOT NULL, `course_id` TEXT, `hole_number` INTEGER, `image` BLOB, `file_name` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_thumbnail__id` ON `thumbnail` (`_id`)");
        // Index on course_id for loading the thumbnails of one course.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_thumbnail_course_id` ON `thumbnail` (`course_id`)");
        // Pin positions per course hole. latitude and longitude are NOT NULL, while the two
        // timestamps and sync_status are text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `pin_location` (`_id` INTEGER NOT NULL, `pin_location_id` INTEGER, `pin_location_uid` TEXT, `course_id` TEXT, `round_id` TEXT, `hole_number` INTEGER, `name_index` INTEGER, `name` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `flag_color` TEXT, `created_ts_utc` TEXT, `set_ts_utc` TEXT, `sync_status` TEXT, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pin_location__id` ON `pin_location` (`_id`)");
        // Index on course_id for loading the pins of one course.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_pin_location_course_id` ON `pin_location` (`course_id`)");
        // Notes per course hole. date is a nullable REAL here, whereas round_playing_notes stores
        // date as a NOT NULL INTEGER, so the two tables do not share one date type.
        db.execSQL("CREATE TABLE IF NOT EXISTS `course_playing_notes` (`_id` INTEGER NOT NULL, `course_id` TEXT, `course_hole` INTEGER, `note` TEXT, `date` REAL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_playing_notes__id` ON `course_playing_notes` (`_id`)");
        // Index on course_id for loading the notes of one course.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_course_playing_notes_course_id` ON `course_playing_notes` (`course_id`)");
        // Elevation samples with NOT NULL latitude, longitude and elevation, linked to a course
        // hole by nullable course_id and hole_number.
        db.execSQL("CREATE TABLE IF NOT EXISTS `elevations` (`_id` INTEGER NOT NULL, `course_id` TEXT, `hole_number` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` REAL NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_elevations__id` ON `elevations` (`_id`)");
        // Cached result rows keyed by integer _id, with nullable text round_uid,
        // md5_filter_hash_string and cached_on_date_time. The five REAL columns, off_the_tee
        // through tee_to_green, are NOT NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS `strokes_gained_calculations` (`_id` INTEGER NOT NULL, `round_uid` TEXT, `md5_filter_hash_string` TEXT, `cached_on_date_time` TEXT, `off_the_tee` REAL NOT NULL, `approach_the_green` REAL NOT NULL, `around_the_green` REAL NOT NULL, `on_the_green` REAL NOT NULL, `tee_to_green` REAL NOT NULL, PRIMARY KEY(`_id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_strokes_gained_calculations__id` ON `strokes_gained_calculations` (`_id`)");
        // Room's bookkeeping table for the identity hash. It is not one of the entity tables, so
        // it is left out of dropAllTables, clearAllTables and the invalidation tracker.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash under a fixed row id, so INSERT OR REPLACE overwrites that
        // single row when the schema is created again instead of adding another row. The literal
        // must equal the first hash passed to RoomOpenHelper, or the next open reports a mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a46219e4537fec03011cbaf274f97284')");
      }

      // Drops every entity table for a destructive migration. DROP TABLE also removes the table's
      // indexes, so no DROP INDEX statements are needed, and IF EXISTS tolerates a file that lacks
      // some tables. room_master_table is kept, and createAllTables later overwrites its row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `equipment`");
        db.execSQL("DROP TABLE IF EXISTS `news`");
        db.execSQL("DROP TABLE IF EXISTS `rounds`");
        db.execSQL("DROP TABLE IF EXISTS `round_holes`");
        db.execSQL("DROP TABLE IF EXISTS `round_resources`");
        db.execSQL("DROP TABLE IF EXISTS `rounds_group`");
        db.execSQL("DROP TABLE IF EXISTS `shots`");
        db.execSQL("DROP TABLE IF EXISTS `user_equipment`");
        db.execSQL("DROP TABLE IF EXISTS `course`");
        db.execSQL("DROP TABLE IF EXISTS `round_playing_notes`");
        db.execSQL("DROP TABLE IF EXISTS `golfer`");
        db.execSQL("DROP TABLE IF EXISTS `hole_statistics`");
        db.execSQL("DROP TABLE IF EXISTS `cloud`");
        db.execSQL("DROP TABLE IF EXISTS `hole`");
        db.execSQL("DROP TABLE IF EXISTS `round_photos`");
        db.execSQL("DROP TABLE IF EXISTS `course_hole_statistics`");
        db.execSQL("DROP TABLE IF EXISTS `round_statistics`");
        db.execSQL("DROP TABLE IF EXISTS `app_setting`");
        db.execSQL("DROP TABLE IF EXISTS `clubset`");
        db.execSQL("DROP TABLE IF EXISTS `caddie_result`");
        db.execSQL("DROP TABLE IF EXISTS `tracked_region`");
        db.execSQL("DROP TABLE IF EXISTS `layup`");
        db.execSQL("DROP TABLE IF EXISTS `account_setting_upload`");
        db.execSQL("DROP TABLE IF EXISTS `app_setting_upload`");
        db.execSQL("DROP TABLE IF EXISTS `round_group_upload`");
        db.execSQL("DROP TABLE IF EXISTS `subscription`");
        db.execSQL("DROP TABLE IF EXISTS `brand_category`");
        db.execSQL("DROP TABLE IF EXISTS `brand_search`");
        db.execSQL("DROP TABLE IF EXISTS `brand_equipment`");
        db.execSQL("DROP TABLE IF EXISTS `region`");
        db.execSQL("DROP TABLE IF EXISTS `handicaps_facilities`");
        db.execSQL("DROP TABLE IF EXISTS `handicaps_lookup`");
        db.execSQL("DROP TABLE IF EXISTS `handicaps_regions`");
        db.execSQL("DROP TABLE IF EXISTS `handicaps_scores`");
        db.execSQL("DROP TABLE IF EXISTS `handicaps_search`");
        db.execSQL("DROP TABLE IF EXISTS `handicaps_tee_boxes`");
        db.execSQL("DROP TABLE IF EXISTS `auto_handicaps`");
        db.execSQL("DROP TABLE IF EXISTS `thumbnail`");
        db.execSQL("DROP TABLE IF EXISTS `pin_location`");
        db.execSQL("DROP TABLE IF EXISTS `course_playing_notes`");
        db.execSQL("DROP TABLE IF EXISTS `elevations`");
        db.execSQL("DROP TABLE IF EXISTS `strokes_gained_calculations`");
        // Tells each registered RoomDatabase.Callback that data was destroyed. This happens after
        // the drops, so callbacks see the emptied file. The list size is read once before the
        // loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after the tables are first created. The delegate adds no SQL of its own here; it only
      // forwards the event to the registered callbacks in list order.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      // Runs on every open of the file, after any creation or migration has finished.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the opened connection on the RoomDatabase before anything else, so the tracker
        // setup and callbacks below, which go through this database instance, find it set.
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the temporary table and triggers that the InvalidationTracker uses to detect
        // writes to the tables listed in createInvalidationTracker; observers receive no change
        // notices until this has run.
        internalInitInvalidationTracker(db);
        // User callbacks run last, when foreign keys and change tracking are already active on the
        // connection.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migrations and removes any FTS content-sync triggers so that migration SQL can
      // change tables freely; none of the tables declared in createAllTables is an FTS table.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Left empty: this schema has no FTS tables, so no sync triggers need to be created again
      // after a migration.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Compares each table in the file with the expected TableInfo and stops at the first table
      // that differs. It then returns false with a message naming the table, its entity class, and
      // the expected and found shapes, and RoomOpenHelper turns that into an exception so the
      // database does not open with a mismatched table. Every block follows the same steps: build
      // the expected columns, foreign keys and indexes, read the actual table with TableInfo.read,
      // and compare with equals.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Expected equipment columns; 12 is the map's initial capacity and matches the 12 columns.
        // Each Column gives the name, declared type, notNull, key position and default. unique_id
        // has notNull true and position 1, meaning it is the first column of the key, while 0
        // marks a column outside the key. These values mirror the CREATE TABLE statement, so
        // changing one without the other makes validation fail.
        final HashMap<String, TableInfo.Column> _columnsEquipment = new HashMap<String, TableInfo.Column>(12);
        _columnsEquipment.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("subcategory", new TableInfo.Column("subcategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("standard_loft", new TableInfo.Column("standard_loft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("standard_lie", new TableInfo.Column("standard_lie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("standard_length", new TableInfo.Column("standard_length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("standard_flex", new TableInfo.Column("standard_flex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEquipment.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The empty sets say that equipment is expected to have neither foreign keys nor indexes.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEquipment = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEquipment = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEquipment = new TableInfo("equipment", _columnsEquipment, _foreignKeysEquipment, _indicesEquipment);
        final TableInfo _existingEquipment = TableInfo.read(db, "equipment");
        // On a mismatch the method returns at once, so later tables are not checked and only this
        // first difference is reported.
        if (!_infoEquipment.equals(_existingEquipment)) {
          // The message names the table and its entity class and then prints the expected and
          // found TableInfo, which is the text that shows up in the exception when a migration
          // leaves a table in the wrong shape.
          return new RoomOpenHelper.ValidationResult(false, "equipment(com.dalnotia.golfshot2.aa.db.entity.EquipmentEntity).\n"
                  + " Expected:\n" + _infoEquipment + "\n"
                  + " Found:\n" + _existingEquipment);
        }
        // News expects 7 columns. pinned has notNull true because of its NOT NULL clause, and
        // unique_id has key position 1 even though it is the sixth column, since the position
        // counts within the key, not within the table.
        final HashMap<String, TableInfo.Column> _columnsNews = new HashMap<String, TableInfo.Column>(7);
        _columnsNews.put("banner_image_url", new TableInfo.Column("banner_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("logo_image_url", new TableInfo.Column("logo_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("pinned", new TableInfo.Column("pinned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("published_date", new TableInfo.Column("published_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNews.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNews = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
        final TableInfo _existingNews = TableInfo.read(db, "news");
        if (!_infoNews.equals(_existingNews)) {
          return new RoomOpenHelper.ValidationResult(false, "news(com.dalnotia.golfshot2.aa.db.entity.NewsEntity).\n"
                  + " Expected:\n" + _infoNews + "\n"
                  + " Found:\n" + _existingNews);
        }
        // Rounds expects 46 columns. _id is at key position 1 with notNull true, and unique_id and
        // round_group_id have notNull true at position 0. The type strings are compared by SQLite
        // type affinity rather than exact text, so each column must keep its INTEGER, REAL, TEXT
        // or BLOB affinity class.
        final HashMap<String, TableInfo.Column> _columnsRounds = new HashMap<String, TableInfo.Column>(46);
        _columnsRounds.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("round_group_id", new TableInfo.Column("round_group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("back_course_id", new TableInfo.Column("back_course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("back_course_name", new TableInfo.Column("back_course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("back_tee_id", new TableInfo.Column("back_tee_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("back_tee_name", new TableInfo.Column("back_tee_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("course_golfer_handicap", new TableInfo.Column("course_golfer_handicap", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("course_golfer_par", new TableInfo.Column("course_golfer_par", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("course_golfer_rating", new TableInfo.Column("course_golfer_rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("course_golfer_slope", new TableInfo.Column("course_golfer_slope", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("course_rating", new TableInfo.Column("course_rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("course_slope", new TableInfo.Column("course_slope", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("facility_name", new TableInfo.Column("facility_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("front_course_id", new TableInfo.Column("front_course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("front_course_name", new TableInfo.Column("front_course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("front_tee_id", new TableInfo.Column("front_tee_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("front_tee_name", new TableInfo.Column("front_tee_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("game_type", new TableInfo.Column("game_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("golfer_account_id", new TableInfo.Column("golfer_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("golfer_email_address", new TableInfo.Column("golfer_email_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("golfer_first_name", new TableInfo.Column("golfer_first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("golfer_gender", new TableInfo.Column("golfer_gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("golfer_last_name", new TableInfo.Column("golfer_last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("golfer_nickname", new TableInfo.Column("golfer_nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("handicap_after", new TableInfo.Column("handicap_after", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("handicap_before", new TableInfo.Column("handicap_before", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("rate_conditions", new TableInfo.Column("rate_conditions", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("rate_overall", new TableInfo.Column("rate_overall", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("rate_pace", new TableInfo.Column("rate_pace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("rate_service", new TableInfo.Column("rate_service", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("rate_value", new TableInfo.Column("rate_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("round_end_time", new TableInfo.Column("round_end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("round_start_time", new TableInfo.Column("round_start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("scoring_info", new TableInfo.Column("scoring_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("scoring_type", new TableInfo.Column("scoring_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("team_number", new TableInfo.Column("team_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("total_hole_count", new TableInfo.Column("total_hole_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("total_net_score", new TableInfo.Column("total_net_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("total_par", new TableInfo.Column("total_par", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("total_score", new TableInfo.Column("total_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("binary_object", new TableInfo.Column("binary_object", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("course_image_url", new TableInfo.Column("course_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRounds.put("use_in_strokes_gained", new TableInfo.Column("use_in_strokes_gained", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys are expected, so SQLite enforces no link from rounds to any other table.
        final HashSet<TableInfo.ForeignKey> _foreignKeysRounds = new HashSet<TableInfo.ForeignKey>(0);
        // Two expected indexes. The false argument marks each as non-unique, and each covers one
        // column in ascending order; the name, uniqueness and column list must all match what
        // SQLite reports.
        final HashSet<TableInfo.Index> _indicesRounds = new HashSet<TableInfo.Index>(2);
        _indicesRounds.add(new TableInfo.Index("index_rounds__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesRounds.add(new TableInfo.Index("index_rounds_unique_id", false, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        final TableInfo _infoRounds = new TableInfo("rounds", _columnsRounds, _foreignKeysRounds, _indicesRounds);
        final TableInfo _existingRounds = TableInfo.read(db, "rounds");
        if (!_infoRounds.equals(_existingRounds)) {
          return new RoomOpenHelper.ValidationResult(false, "rounds(com.dalnotia.golfshot2.aa.db.entity.RoundEntity).\n"
                  + " Expected:\n" + _infoRounds + "\n"
                  + " Found:\n" + _existingRounds);
        }
        // round_holes: _id has notNull false yet key position 1, which matches its CREATE
        // statement, where AUTOINCREMENT appears without NOT NULL. round_id is the only notNull
        // column.
        final HashMap<String, TableInfo.Column> _columnsRoundHoles = new HashMap<String, TableInfo.Column>(18);
        _columnsRoundHoles.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("round_id", new TableInfo.Column("round_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("golfer_account_id", new TableInfo.Column("golfer_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("gir", new TableInfo.Column("gir", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("handicap", new TableInfo.Column("handicap", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("handicap_strokes", new TableInfo.Column("handicap_strokes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("logged_on", new TableInfo.Column("logged_on", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("par", new TableInfo.Column("par", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("penalties", new TableInfo.Column("penalties", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("picked_up_ball", new TableInfo.Column("picked_up_ball", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("putts", new TableInfo.Column("putts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("sand_shots", new TableInfo.Column("sand_shots", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("sender", new TableInfo.Column("sender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("strokes", new TableInfo.Column("strokes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("tee_club", new TableInfo.Column("tee_club", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("tee_shot_result", new TableInfo.Column("tee_shot_result", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundHoles.put("yardage", new TableInfo.Column("yardage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoundHoles = new HashSet<TableInfo.ForeignKey>(0);
        // Both lookup indexes for round_holes; they sit in an unordered set, so only names,
        // uniqueness, columns and order values are compared.
        final HashSet<TableInfo.Index> _indicesRoundHoles = new HashSet<TableInfo.Index>(2);
        _indicesRoundHoles.add(new TableInfo.Index("index_round_holes_round_id", false, Arrays.asList("round_id"), Arrays.asList("ASC")));
        _indicesRoundHoles.add(new TableInfo.Index("index_round_holes_golfer_account_id", false, Arrays.asList("golfer_account_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoundHoles = new TableInfo("round_holes", _columnsRoundHoles, _foreignKeysRoundHoles, _indicesRoundHoles);
        final TableInfo _existingRoundHoles = TableInfo.read(db, "round_holes");
        if (!_infoRoundHoles.equals(_existingRoundHoles)) {
          return new RoomOpenHelper.ValidationResult(false, "round_holes(com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity).\n"
                  + " Expected:\n" + _infoRoundHoles + "\n"
                  + " Found:\n" + _existingRoundHoles);
        }
        // round_resources: unique_id is notNull with key position 1, and hole_number, latitude,
        // longitude and round_id are notNull as well, so five of the eight columns are required.
        final HashMap<String, TableInfo.Column> _columnsRoundResources = new HashMap<String, TableInfo.Column>(8);
        _columnsRoundResources.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundResources.put("resource_type", new TableInfo.Column("resource_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundResources.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundResources.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundResources.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundResources.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundResources.put("round_id", new TableInfo.Column("round_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundResources.put("golfer_account_id", new TableInfo.Column("golfer_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoundResources = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoundResources = new HashSet<TableInfo.Index>(2);
        _indicesRoundResources.add(new TableInfo.Index("index_round_resources_round_id", false, Arrays.asList("round_id"), Arrays.asList("ASC")));
        _indicesRoundResources.add(new TableInfo.Index("index_round_resources_golfer_account_id", false, Arrays.asList("golfer_account_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoundResources = new TableInfo("round_resources", _columnsRoundResources, _foreignKeysRoundResources, _indicesRoundResources);
        final TableInfo _existingRoundResources = TableInfo.read(db, "round_resources");
        if (!_infoRoundResources.equals(_existingRoundResources)) {
          return new RoomOpenHelper.ValidationResult(false, "round_resources(com.dalnotia.golfshot2.aa.db.entity.RoundResourceEntity).\n"
                  + " Expected:\n" + _infoRoundResources + "\n"
                  + " Found:\n" + _existingRoundResources);
        }
        // rounds_group: _id has notNull true at key position 1, because its CREATE statement adds
        // NOT NULL to AUTOINCREMENT. Every other column, including unique_id, is nullable.
        final HashMap<String, TableInfo.Column> _columnsRoundsGroup = new HashMap<String, TableInfo.Column>(20);
        _columnsRoundsGroup.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("start_time", new TableInfo.Column("start_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("end_time", new TableInfo.Column("end_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("front_course_id", new TableInfo.Column("front_course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("front_course_name", new TableInfo.Column("front_course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("back_course_id", new TableInfo.Column("back_course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("back_course_name", new TableInfo.Column("back_course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("facility_name", new TableInfo.Column("facility_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("game_type", new TableInfo.Column("game_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("scoring_type", new TableInfo.Column("scoring_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("scoring_info", new TableInfo.Column("scoring_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("slope", new TableInfo.Column("slope", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("rate_conditions", new TableInfo.Column("rate_conditions", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("rate_pace", new TableInfo.Column("rate_pace", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("rate_service", new TableInfo.Column("rate_service", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("rate_value", new TableInfo.Column("rate_value", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("rate_overall", new TableInfo.Column("rate_overall", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundsGroup.put("deleted", new TableInfo.Column("deleted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoundsGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoundsGroup = new HashSet<TableInfo.Index>(2);
        _indicesRoundsGroup.add(new TableInfo.Index("index_rounds_group__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesRoundsGroup.add(new TableInfo.Index("index_rounds_group_unique_id", false, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoundsGroup = new TableInfo("rounds_group", _columnsRoundsGroup, _foreignKeysRoundsGroup, _indicesRoundsGroup);
        final TableInfo _existingRoundsGroup = TableInfo.read(db, "rounds_group");
        if (!_infoRoundsGroup.equals(_existingRoundsGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "rounds_group(com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity).\n"
                  + " Expected:\n" + _infoRoundsGroup + "\n"
                  + " Found:\n" + _existingRoundsGroup);
        }
        // shots: 13 of the 20 columns are notNull, matching the NOT NULL clauses; an existing file
        // in which any of them is nullable fails here.
        final HashMap<String, TableInfo.Column> _columnsShots = new HashMap<String, TableInfo.Column>(20);
        _columnsShots.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("round_id", new TableInfo.Column("round_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("direction", new TableInfo.Column("direction", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("yardage", new TableInfo.Column("yardage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("start_lat", new TableInfo.Column("start_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("start_lon", new TableInfo.Column("start_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("end_lat", new TableInfo.Column("end_lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("end_lon", new TableInfo.Column("end_lon", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("facility_name", new TableInfo.Column("facility_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("round_start_time", new TableInfo.Column("round_start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("round_end_time", new TableInfo.Column("round_end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("golfer_account_id", new TableInfo.Column("golfer_account_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("auto_tracked", new TableInfo.Column("auto_tracked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("auto_accuracy", new TableInfo.Column("auto_accuracy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("lie_type", new TableInfo.Column("lie_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("shot_order", new TableInfo.Column("shot_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("shot_type", new TableInfo.Column("shot_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShots.put("yardage_to_pin", new TableInfo.Column("yardage_to_pin", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShots = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShots = new HashSet<TableInfo.Index>(2);
        _indicesShots.add(new TableInfo.Index("index_shots__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesShots.add(new TableInfo.Index("index_shots_round_id", false, Arrays.asList("round_id"), Arrays.asList("ASC")));
        final TableInfo _infoShots = new TableInfo("shots", _columnsShots, _foreignKeysShots, _indicesShots);
        final TableInfo _existingShots = TableInfo.read(db, "shots");
        if (!_infoShots.equals(_existingShots)) {
          return new RoomOpenHelper.ValidationResult(false, "shots(com.dalnotia.golfshot2.aa.db.entity.ShotEntity).\n"
                  + " Expected:\n" + _infoShots + "\n"
                  + " Found:\n" + _existingShots);
        }
        // user_equipment: unique_id is the key at position 1, and is_deleted and is_retired are
        // the notNull integer columns.
        final HashMap<String, TableInfo.Column> _columnsUserEquipment = new HashMap<String, TableInfo.Column>(13);
        _columnsUserEquipment.put("activated_time", new TableInfo.Column("activated_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("club_key", new TableInfo.Column("club_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("deleted_time", new TableInfo.Column("deleted_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("equipment_id", new TableInfo.Column("equipment_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("fitted_length", new TableInfo.Column("fitted_length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("fitted_lie", new TableInfo.Column("fitted_lie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("fitted_loft", new TableInfo.Column("fitted_loft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("fitted_flex", new TableInfo.Column("fitted_flex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("is_deleted", new TableInfo.Column("is_deleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("is_retired", new TableInfo.Column("is_retired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("retired_time", new TableInfo.Column("retired_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserEquipment.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // One expected foreign key: the referenced table is equipment, the delete and update
        // actions are both NO ACTION, and the child column equipment_id maps to the parent's
        // unique_id. The constructor takes the delete action before the update action, the reverse
        // of the SQL text ON UPDATE ... ON DELETE.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserEquipment = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysUserEquipment.add(new TableInfo.ForeignKey("equipment", "NO ACTION", "NO ACTION", Arrays.asList("equipment_id"), Arrays.asList("unique_id")));
        // Index on the foreign key's child column, required by name.
        final HashSet<TableInfo.Index> _indicesUserEquipment = new HashSet<TableInfo.Index>(1);
        _indicesUserEquipment.add(new TableInfo.Index("index_user_equipment_equipment_id", false, Arrays.asList("equipment_id"), Arrays.asList("ASC")));
        final TableInfo _infoUserEquipment = new TableInfo("user_equipment", _columnsUserEquipment, _foreignKeysUserEquipment, _indicesUserEquipment);
        final TableInfo _existingUserEquipment = TableInfo.read(db, "user_equipment");
        if (!_infoUserEquipment.equals(_existingUserEquipment)) {
          return new RoomOpenHelper.ValidationResult(false, "user_equipment(com.dalnotia.golfshot2.aa.db.entity.UserEquipmentEntity).\n"
                  + " Expected:\n" + _infoUserEquipment + "\n"
                  + " Found:\n" + _existingUserEquipment);
        }
        // course: _id is notNull but at key position 0, and unique_id is at position 1, so the key
        // is the text id. Swapping these positions would describe a different table and fail
        // validation.
        final HashMap<String, TableInfo.Column> _columnsCourse = new HashMap<String, TableInfo.Column>(18);
        _columnsCourse.put("_id", new TableInfo.Column("_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("facility_name", new TableInfo.Column("facility_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("hole_count", new TableInfo.Column("hole_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("binary_object", new TableInfo.Column("binary_object", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("course_image_url", new TableInfo.Column("course_image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("rating_count", new TableInfo.Column("rating_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("rating", new TableInfo.Column("rating", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("hardest_hole", new TableInfo.Column("hardest_hole", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("pace_of_play", new TableInfo.Column("pace_of_play", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourse.put("has_polygon_data", new TableInfo.Column("has_polygon_data", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourse = new HashSet<TableInfo.ForeignKey>(0);
        // Seven expected single-column indexes. They include one on _id, which is what supports
        // lookups by the integer id, since _id is not the key of this table.
        final HashSet<TableInfo.Index> _indicesCourse = new HashSet<TableInfo.Index>(7);
        _indicesCourse.add(new TableInfo.Index("index_course__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesCourse.add(new TableInfo.Index("index_course_unique_id", false, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        _indicesCourse.add(new TableInfo.Index("index_course_facility_name", false, Arrays.asList("facility_name"), Arrays.asList("ASC")));
        _indicesCourse.add(new TableInfo.Index("index_course_city", false, Arrays.asList("city"), Arrays.asList("ASC")));
        _indicesCourse.add(new TableInfo.Index("index_course_state", false, Arrays.asList("state"), Arrays.asList("ASC")));
        _indicesCourse.add(new TableInfo.Index("index_course_country", false, Arrays.asList("country"), Arrays.asList("ASC")));
        _indicesCourse.add(new TableInfo.Index("index_course_hole_count", false, Arrays.asList("hole_count"), Arrays.asList("ASC")));
        final TableInfo _infoCourse = new TableInfo("course", _columnsCourse, _foreignKeysCourse, _indicesCourse);
        final TableInfo _existingCourse = TableInfo.read(db, "course");
        if (!_infoCourse.equals(_existingCourse)) {
          return new RoomOpenHelper.ValidationResult(false, "course(com.dalnotia.golfshot2.aa.db.entity.CoursesEntity).\n"
                  + " Expected:\n" + _infoCourse + "\n"
                  + " Found:\n" + _existingCourse);
        }
        // round_playing_notes: _id is the key with notNull true. round_hole, latitude, longitude
        // and date are notNull, while unique_id, round_group_id and note are nullable.
        final HashMap<String, TableInfo.Column> _columnsRoundPlayingNotes = new HashMap<String, TableInfo.Column>(8);
        _columnsRoundPlayingNotes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPlayingNotes.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPlayingNotes.put("round_group_id", new TableInfo.Column("round_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPlayingNotes.put("round_hole", new TableInfo.Column("round_hole", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPlayingNotes.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPlayingNotes.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPlayingNotes.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPlayingNotes.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoundPlayingNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoundPlayingNotes = new HashSet<TableInfo.Index>(2);
        _indicesRoundPlayingNotes.add(new TableInfo.Index("index_round_playing_notes__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesRoundPlayingNotes.add(new TableInfo.Index("index_round_playing_notes_unique_id", false, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoundPlayingNotes = new TableInfo("round_playing_notes", _columnsRoundPlayingNotes, _foreignKeysRoundPlayingNotes, _indicesRoundPlayingNotes);
        final TableInfo _existingRoundPlayingNotes = TableInfo.read(db, "round_playing_notes");
        if (!_infoRoundPlayingNotes.equals(_existingRoundPlayingNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "round_playing_notes(com.dalnotia.golfshot2.aa.db.entity.RoundPlayingNotesEntity).\n"
                  + " Expected:\n" + _infoRoundPlayingNotes + "\n"
                  + " Found:\n" + _existingRoundPlayingNotes);
        }
        // golfer: 15 columns, with only _id notNull, at key position 1.
        final HashMap<String, TableInfo.Column> _columnsGolfer = new HashMap<String, TableInfo.Column>(15);
        _columnsGolfer.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("email_hash", new TableInfo.Column("email_hash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("has_handicap", new TableInfo.Column("has_handicap", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("handicap", new TableInfo.Column("handicap", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("handicap_type", new TableInfo.Column("handicap_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("profile_photo_url", new TableInfo.Column("profile_photo_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("profile_photo_uri", new TableInfo.Column("profile_photo_uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGolfer.put("golfer_removed_on", new TableInfo.Column("golfer_removed_on", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGolfer = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGolfer = new HashSet<TableInfo.Index>(2);
        _indicesGolfer.add(new TableInfo.Index("index_golfer__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesGolfer.add(new TableInfo.Index("index_golfer_unique_id", false, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        final TableInfo _infoGolfer = new TableInfo("golfer", _columnsGolfer, _foreignKeysGolfer, _indicesGolfer);
        final TableInfo _existingGolfer = TableInfo.read(db, "golfer");
        if (!_infoGolfer.equals(_existingGolfer)) {
          return new RoomOpenHelper.ValidationResult(false, "golfer(com.dalnotia.golfshot2.aa.db.entity.GolferEntity).\n"
                  + " Expected:\n" + _infoGolfer + "\n"
                  + " Found:\n" + _existingGolfer);
        }
        // hole_statistics: _id is nullable at key position 1 because of its AUTOINCREMENT
        // declaration, and facility_name is notNull.
        final HashMap<String, TableInfo.Column> _columnsHoleStatistics = new HashMap<String, TableInfo.Column>(15);
        _columnsHoleStatistics.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("facility_name", new TableInfo.Column("facility_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("course_name", new TableInfo.Column("course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("golfer_id", new TableInfo.Column("golfer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("strokes", new TableInfo.Column("strokes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("stroke_attempts", new TableInfo.Column("stroke_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("putts", new TableInfo.Column("putts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("putt_attempts", new TableInfo.Column("putt_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("fairway_hits_left", new TableInfo.Column("fairway_hits_left", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("fairway_hits_right", new TableInfo.Column("fairway_hits_right", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("fairway_hits", new TableInfo.Column("fairway_hits", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("fairway_attempts", new TableInfo.Column("fairway_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("greens_hit", new TableInfo.Column("greens_hit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHoleStatistics.put("greens_attempts", new TableInfo.Column("greens_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHoleStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHoleStatistics = new HashSet<TableInfo.Index>(2);
        _indicesHoleStatistics.add(new TableInfo.Index("index_hole_statistics__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesHoleStatistics.add(new TableInfo.Index("index_hole_statistics_golfer_id", false, Arrays.asList("golfer_id"), Arrays.asList("ASC")));
        final TableInfo _infoHoleStatistics = new TableInfo("hole_statistics", _columnsHoleStatistics, _foreignKeysHoleStatistics, _indicesHoleStatistics);
        final TableInfo _existingHoleStatistics = TableInfo.read(db, "hole_statistics");
        if (!_infoHoleStatistics.equals(_existingHoleStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "hole_statistics(com.dalnotia.golfshot2.aa.db.entity.HoleStatisticsEntity).\n"
                  + " Expected:\n" + _infoHoleStatistics + "\n"
                  + " Found:\n" + _existingHoleStatistics);
        }
        // cloud: four columns. image is expected with BLOB affinity, so a file that stores it
        // under another type class fails.
        final HashMap<String, TableInfo.Column> _columnsCloud = new HashMap<String, TableInfo.Column>(4);
        _columnsCloud.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloud.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloud.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCloud.put("image", new TableInfo.Column("image", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCloud = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCloud = new HashSet<TableInfo.Index>(2);
        _indicesCloud.add(new TableInfo.Index("index_cloud__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesCloud.add(new TableInfo.Index("index_cloud_course_id", false, Arrays.asList("course_id"), Arrays.asList("ASC")));
        final TableInfo _infoCloud = new TableInfo("cloud", _columnsCloud, _foreignKeysCloud, _indicesCloud);
        final TableInfo _existingCloud = TableInfo.read(db, "cloud");
        if (!_infoCloud.equals(_existingCloud)) {
          return new RoomOpenHelper.ValidationResult(false, "cloud(com.dalnotia.golfshot2.aa.db.entity.CloudEntity).\n"
                  + " Expected:\n" + _infoCloud + "\n"
                  + " Found:\n" + _existingCloud);
        }
        // hole: eight columns, all nullable except _id; meters_per_pixel and direction are REAL.
        final HashMap<String, TableInfo.Column> _columnsHole = new HashMap<String, TableInfo.Column>(8);
        _columnsHole.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHole.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHole.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHole.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHole.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHole.put("meters_per_pixel", new TableInfo.Column("meters_per_pixel", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHole.put("direction", new TableInfo.Column("direction", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHole.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHole = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHole = new HashSet<TableInfo.Index>(2);
        _indicesHole.add(new TableInfo.Index("index_hole__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesHole.add(new TableInfo.Index("index_hole_course_id", false, Arrays.asList("course_id"), Arrays.asList("ASC")));
        final TableInfo _infoHole = new TableInfo("hole", _columnsHole, _foreignKeysHole, _indicesHole);
        final TableInfo _existingHole = TableInfo.read(db, "hole");
        if (!_infoHole.equals(_existingHole)) {
          return new RoomOpenHelper.ValidationResult(false, "hole(com.dalnotia.golfshot2.aa.db.entity.HoleEntity).\n"
                  + " Expected:\n" + _infoHole + "\n"
                  + " Found:\n" + _existingHole);
        }
        // round_photos: seven columns, with only _id required.
        final HashMap<String, TableInfo.Column> _columnsRoundPhotos = new HashMap<String, TableInfo.Column>(7);
        _columnsRoundPhotos.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPhotos.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPhotos.put("round_group_id", new TableInfo.Column("round_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPhotos.put("hole", new TableInfo.Column("hole", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPhotos.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPhotos.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundPhotos.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoundPhotos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoundPhotos = new HashSet<TableInfo.Index>(2);
        _indicesRoundPhotos.add(new TableInfo.Index("index_round_photos__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesRoundPhotos.add(new TableInfo.Index("index_round_photos_unique_id", false, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoundPhotos = new TableInfo("round_photos", _columnsRoundPhotos, _foreignKeysRoundPhotos, _indicesRoundPhotos);
        final TableInfo _existingRoundPhotos = TableInfo.read(db, "round_photos");
        if (!_infoRoundPhotos.equals(_existingRoundPhotos)) {
          return new RoomOpenHelper.ValidationResult(false, "round_photos(com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity).\n"
                  + " Expected:\n" + _infoRoundPhotos + "\n"
                  + " Found:\n" + _existingRoundPhotos);
        }
        // course_hole_statistics: a nullable AUTOINCREMENT _id at key position 1 and a notNull
        // course_id. The statistic columns are REAL, apart from hole_number and par.
        final HashMap<String, TableInfo.Column> _columnsCourseHoleStatistics = new HashMap<String, TableInfo.Column>(16);
        _columnsCourseHoleStatistics.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("course_id", new TableInfo.Column("course_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("par", new TableInfo.Column("par", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("score", new TableInfo.Column("score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("putts", new TableInfo.Column("putts", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("gir", new TableInfo.Column("gir", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("fairway_hit", new TableInfo.Column("fairway_hit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("fairway_left", new TableInfo.Column("fairway_left", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("fairway_right", new TableInfo.Column("fairway_right", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("handicap_score", new TableInfo.Column("handicap_score", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("handicap_putts", new TableInfo.Column("handicap_putts", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("handicap_gir", new TableInfo.Column("handicap_gir", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("handicap_fairway_hit", new TableInfo.Column("handicap_fairway_hit", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("handicap_fairway_left", new TableInfo.Column("handicap_fairway_left", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCourseHoleStatistics.put("handicap_fairway_right", new TableInfo.Column("handicap_fairway_right", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseHoleStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseHoleStatistics = new HashSet<TableInfo.Index>(2);
        _indicesCourseHoleStatistics.add(new TableInfo.Index("index_course_hole_statistics__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesCourseHoleStatistics.add(new TableInfo.Index("index_course_hole_statistics_course_id", false, Arrays.asList("course_id"), Arrays.asList("ASC")));
        final TableInfo _infoCourseHoleStatistics = new TableInfo("course_hole_statistics", _columnsCourseHoleStatistics, _foreignKeysCourseHoleStatistics, _indicesCourseHoleStatistics);
        final TableInfo _existingCourseHoleStatistics = TableInfo.read(db, "course_hole_statistics");
        if (!_infoCourseHoleStatistics.equals(_existingCourseHoleStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "course_hole_statistics(com.dalnotia.golfshot2.aa.db.entity.CourseHoleStatisticsEntity).\n"
                  + " Expected:\n" + _infoCourseHoleStatistics + "\n"
                  + " Found:\n" + _existingCourseHoleStatistics);
        }
        // round_statistics: 35 columns. _id is nullable at key position 1, round_group_id is
        // notNull, and every counter is a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsRoundStatistics = new HashMap<String, TableInfo.Column>(35);
        _columnsRoundStatistics.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("round_group_id", new TableInfo.Column("round_group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("round_id", new TableInfo.Column("round_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("strokes", new TableInfo.Column("strokes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("round_score", new TableInfo.Column("round_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("handicap_strokes", new TableInfo.Column("handicap_strokes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("gir_attempts", new TableInfo.Column("gir_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("gir_hit", new TableInfo.Column("gir_hit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("fairway_attempts", new TableInfo.Column("fairway_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("fairway_hit", new TableInfo.Column("fairway_hit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("fairway_left", new TableInfo.Column("fairway_left", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("fairway_right", new TableInfo.Column("fairway_right", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("fairway_long", new TableInfo.Column("fairway_long", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("fairway_short", new TableInfo.Column("fairway_short", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("putt_attempts", new TableInfo.Column("putt_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("putts", new TableInfo.Column("putts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("putt_gir_attempts", new TableInfo.Column("putt_gir_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("putts_gir", new TableInfo.Column("putts_gir", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("sand_save_attempts", new TableInfo.Column("sand_save_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("sand_saves", new TableInfo.Column("sand_saves", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("scramble_attempts", new TableInfo.Column("scramble_attempts", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("scrambles", new TableInfo.Column("scrambles", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_3_count", new TableInfo.Column("par_3_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_3_score", new TableInfo.Column("par_3_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_4_count", new TableInfo.Column("par_4_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_4_score", new TableInfo.Column("par_4_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_5_count", new TableInfo.Column("par_5_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_5_score", new TableInfo.Column("par_5_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_6_count", new TableInfo.Column("par_6_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_6_score", new TableInfo.Column("par_6_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("eagle_minus_count", new TableInfo.Column("eagle_minus_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("birdie_count", new TableInfo.Column("birdie_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("par_count", new TableInfo.Column("par_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("bogie_count", new TableInfo.Column("bogie_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundStatistics.put("double_bogie_plus_count", new TableInfo.Column("double_bogie_plus_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoundStatistics = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoundStatistics = new HashSet<TableInfo.Index>(2);
        _indicesRoundStatistics.add(new TableInfo.Index("index_round_statistics__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesRoundStatistics.add(new TableInfo.Index("index_round_statistics_round_group_id", false, Arrays.asList("round_group_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoundStatistics = new TableInfo("round_statistics", _columnsRoundStatistics, _foreignKeysRoundStatistics, _indicesRoundStatistics);
        final TableInfo _existingRoundStatistics = TableInfo.read(db, "round_statistics");
        if (!_infoRoundStatistics.equals(_existingRoundStatistics)) {
          return new RoomOpenHelper.ValidationResult(false, "round_statistics(com.dalnotia.golfshot2.aa.db.entity.RoundStatisticsEntity).\n"
                  + " Expected:\n" + _infoRoundStatistics + "\n"
                  + " Found:\n" + _existingRoundStatistics);
        }
        // app_setting: modified_time is expected as TEXT here, so it must keep text affinity or
        // validation fails.
        final HashMap<String, TableInfo.Column> _columnsAppSetting = new HashMap<String, TableInfo.Column>(4);
        _columnsAppSetting.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSetting.put("key_str", new TableInfo.Column("key_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSetting.put("value_str", new TableInfo.Column("value_str", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSetting.put("modified_time", new TableInfo.Column("modified_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppSetting = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppSetting = new HashSet<TableInfo.Index>(2);
        _indicesAppSetting.add(new TableInfo.Index("index_app_setting__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesAppSetting.add(new TableInfo.Index("index_app_setting_key_str", false, Arrays.asList("key_str"), Arrays.asList("ASC")));
        final TableInfo _infoAppSetting = new TableInfo("app_setting", _columnsAppSetting, _foreignKeysAppSetting, _indicesAppSetting);
        final TableInfo _existingAppSetting = TableInfo.read(db, "app_setting");
        if (!_infoAppSetting.equals(_existingAppSetting)) {
          return new RoomOpenHelper.ValidationResult(false, "app_setting(com.dalnotia.golfshot2.aa.db.entity.AppSettingEntity).\n"
                  + " Expected:\n" + _infoAppSetting + "\n"
                  + " Found:\n" + _existingAppSetting);
        }
        // clubset: 11 columns. distance and club_auto_distance are REAL, and the rest are text or
        // integer; all are nullable except _id.
        final HashMap<String, TableInfo.Column> _columnsClubset = new HashMap<String, TableInfo.Column>(11);
        _columnsClubset.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("clubid", new TableInfo.Column("clubid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("distance", new TableInfo.Column("distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("ison", new TableInfo.Column("ison", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("favorite", new TableInfo.Column("favorite", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("ismanual", new TableInfo.Column("ismanual", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("sub_type", new TableInfo.Column("sub_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("club_index", new TableInfo.Column("club_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("modified", new TableInfo.Column("modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsClubset.put("club_auto_distance", new TableInfo.Column("club_auto_distance", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysClubset = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClubset = new HashSet<TableInfo.Index>(2);
        _indicesClubset.add(new TableInfo.Index("index_clubset__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesClubset.add(new TableInfo.Index("index_clubset_clubid", false, Arrays.asList("clubid"), Arrays.asList("ASC")));
        final TableInfo _infoClubset = new TableInfo("clubset", _columnsClubset, _foreignKeysClubset, _indicesClubset);
        final TableInfo _existingClubset = TableInfo.read(db, "clubset");
        if (!_infoClubset.equals(_existingClubset)) {
          return new RoomOpenHelper.ValidationResult(false, "clubset(com.dalnotia.golfshot2.aa.db.entity.ClubsetEntity).\n"
                  + " Expected:\n" + _infoClubset + "\n"
                  + " Found:\n" + _existingClubset);
        }
        // caddie_result: 14 columns, and all six coordinate columns are nullable REAL.
        final HashMap<String, TableInfo.Column> _columnsCaddieResult = new HashMap<String, TableInfo.Column>(14);
        _columnsCaddieResult.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("request_type", new TableInfo.Column("request_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("tee_box_id", new TableInfo.Column("tee_box_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("target_latitude", new TableInfo.Column("target_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("target_longitude", new TableInfo.Column("target_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("club_id", new TableInfo.Column("club_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("result_club_id", new TableInfo.Column("result_club_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("result_latitude", new TableInfo.Column("result_latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("result_longitude", new TableInfo.Column("result_longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaddieResult.put("creation_time", new TableInfo.Column("creation_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaddieResult = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaddieResult = new HashSet<TableInfo.Index>(2);
        _indicesCaddieResult.add(new TableInfo.Index("index_caddie_result__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesCaddieResult.add(new TableInfo.Index("index_caddie_result_course_id", false, Arrays.asList("course_id"), Arrays.asList("ASC")));
        final TableInfo _infoCaddieResult = new TableInfo("caddie_result", _columnsCaddieResult, _foreignKeysCaddieResult, _indicesCaddieResult);
        final TableInfo _existingCaddieResult = TableInfo.read(db, "caddie_result");
        if (!_infoCaddieResult.equals(_existingCaddieResult)) {
          return new RoomOpenHelper.ValidationResult(false, "caddie_result(com.dalnotia.golfshot2.aa.db.entity.CaddieResultEntity).\n"
                  + " Expected:\n" + _infoCaddieResult + "\n"
                  + " Found:\n" + _existingCaddieResult);
        }
        // tracked_region: six columns, with the key on _id and an index on country.
        final HashMap<String, TableInfo.Column> _columnsTrackedRegion = new HashMap<String, TableInfo.Column>(6);
        _columnsTrackedRegion.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackedRegion.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackedRegion.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackedRegion.put("downloaded", new TableInfo.Column("downloaded", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackedRegion.put("total", new TableInfo.Column("total", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTrackedRegion.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackedRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackedRegion = new HashSet<TableInfo.Index>(2);
        _indicesTrackedRegion.add(new TableInfo.Index("index_tracked_region__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesTrackedRegion.add(new TableInfo.Index("index_tracked_region_country", false, Arrays.asList("country"), Arrays.asList("ASC")));
        final TableInfo _infoTrackedRegion = new TableInfo("tracked_region", _columnsTrackedRegion, _foreignKeysTrackedRegion, _indicesTrackedRegion);
        final TableInfo _existingTrackedRegion = TableInfo.read(db, "tracked_region");
        if (!_infoTrackedRegion.equals(_existingTrackedRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "tracked_region(com.dalnotia.golfshot2.aa.db.entity.TrackedRegionEntity).\n"
                  + " Expected:\n" + _infoTrackedRegion + "\n"
                  + " Found:\n" + _existingTrackedRegion);
        }
        // layup: _id is expected as TEXT, notNull, at key position 1; it is the only table here
        // with a text _id.
        final HashMap<String, TableInfo.Column> _columnsLayup = new HashMap<String, TableInfo.Column>(4);
        _columnsLayup.put("_id", new TableInfo.Column("_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayup.put("layup", new TableInfo.Column("layup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayup.put("club", new TableInfo.Column("club", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLayup.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLayup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLayup = new HashSet<TableInfo.Index>(2);
        _indicesLayup.add(new TableInfo.Index("index_layup__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesLayup.add(new TableInfo.Index("index_layup_layup", false, Arrays.asList("layup"), Arrays.asList("ASC")));
        final TableInfo _infoLayup = new TableInfo("layup", _columnsLayup, _foreignKeysLayup, _indicesLayup);
        final TableInfo _existingLayup = TableInfo.read(db, "layup");
        if (!_infoLayup.equals(_existingLayup)) {
          return new RoomOpenHelper.ValidationResult(false, "layup(com.dalnotia.golfshot2.aa.db.entity.LayupEntity).\n"
                  + " Expected:\n" + _infoLayup + "\n"
                  + " Found:\n" + _existingLayup);
        }
        // account_setting_upload: four columns, with modified_time as TEXT.
        final HashMap<String, TableInfo.Column> _columnsAccountSettingUpload = new HashMap<String, TableInfo.Column>(4);
        _columnsAccountSettingUpload.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountSettingUpload.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountSettingUpload.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAccountSettingUpload.put("modified_time", new TableInfo.Column("modified_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccountSettingUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccountSettingUpload = new HashSet<TableInfo.Index>(2);
        _indicesAccountSettingUpload.add(new TableInfo.Index("index_account_setting_upload__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesAccountSettingUpload.add(new TableInfo.Index("index_account_setting_upload_name", false, Arrays.asList("name"), Arrays.asList("ASC")));
        final TableInfo _infoAccountSettingUpload = new TableInfo("account_setting_upload", _columnsAccountSettingUpload, _foreignKeysAccountSettingUpload, _indicesAccountSettingUpload);
        final TableInfo _existingAccountSettingUpload = TableInfo.read(db, "account_setting_upload");
        if (!_infoAccountSettingUpload.equals(_existingAccountSettingUpload)) {
          return new RoomOpenHelper.ValidationResult(false, "account_setting_upload(com.dalnotia.golfshot2.aa.db.entity.AccountSettingUploadEntity).\n"
                  + " Expected:\n" + _infoAccountSettingUpload + "\n"
                  + " Found:\n" + _existingAccountSettingUpload);
        }
        // app_setting_upload: the same shape as account_setting_upload, but with a column named
        // key instead of name, and its index follows that column.
        final HashMap<String, TableInfo.Column> _columnsAppSettingUpload = new HashMap<String, TableInfo.Column>(4);
        _columnsAppSettingUpload.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettingUpload.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettingUpload.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAppSettingUpload.put("modified_time", new TableInfo.Column("modified_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppSettingUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppSettingUpload = new HashSet<TableInfo.Index>(2);
        _indicesAppSettingUpload.add(new TableInfo.Index("index_app_setting_upload__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesAppSettingUpload.add(new TableInfo.Index("index_app_setting_upload_key", false, Arrays.asList("key"), Arrays.asList("ASC")));
        final TableInfo _infoAppSettingUpload = new TableInfo("app_setting_upload", _columnsAppSettingUpload, _foreignKeysAppSettingUpload, _indicesAppSettingUpload);
        final TableInfo _existingAppSettingUpload = TableInfo.read(db, "app_setting_upload");
        if (!_infoAppSettingUpload.equals(_existingAppSettingUpload)) {
          return new RoomOpenHelper.ValidationResult(false, "app_setting_upload(com.dalnotia.golfshot2.aa.db.entity.AppSettingUploadEntity).\n"
                  + " Expected:\n" + _infoAppSettingUpload + "\n"
                  + " Found:\n" + _existingAppSettingUpload);
        }
        // round_group_upload: action is an INTEGER and extra is TEXT; both are nullable.
        final HashMap<String, TableInfo.Column> _columnsRoundGroupUpload = new HashMap<String, TableInfo.Column>(4);
        _columnsRoundGroupUpload.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundGroupUpload.put("round_group_id", new TableInfo.Column("round_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundGroupUpload.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRoundGroupUpload.put("action", new TableInfo.Column("action", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRoundGroupUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRoundGroupUpload = new HashSet<TableInfo.Index>(2);
        _indicesRoundGroupUpload.add(new TableInfo.Index("index_round_group_upload__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesRoundGroupUpload.add(new TableInfo.Index("index_round_group_upload_round_group_id", false, Arrays.asList("round_group_id"), Arrays.asList("ASC")));
        final TableInfo _infoRoundGroupUpload = new TableInfo("round_group_upload", _columnsRoundGroupUpload, _foreignKeysRoundGroupUpload, _indicesRoundGroupUpload);
        final TableInfo _existingRoundGroupUpload = TableInfo.read(db, "round_group_upload");
        if (!_infoRoundGroupUpload.equals(_existingRoundGroupUpload)) {
          return new RoomOpenHelper.ValidationResult(false, "round_group_upload(com.dalnotia.golfshot2.aa.db.entity.RoundGroupUploadEntity).\n"
                  + " Expected:\n" + _infoRoundGroupUpload + "\n"
                  + " Found:\n" + _existingRoundGroupUpload);
        }
        // subscription: three columns; expiration is an integer.
        final HashMap<String, TableInfo.Column> _columnsSubscription = new HashMap<String, TableInfo.Column>(3);
        _columnsSubscription.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscription.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSubscription.put("expiration", new TableInfo.Column("expiration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSubscription = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSubscription = new HashSet<TableInfo.Index>(2);
        _indicesSubscription.add(new TableInfo.Index("index_subscription__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesSubscription.add(new TableInfo.Index("index_subscription_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
        final TableInfo _infoSubscription = new TableInfo("subscription", _columnsSubscription, _foreignKeysSubscription, _indicesSubscription);
        final TableInfo _existingSubscription = TableInfo.read(db, "subscription");
        if (!_infoSubscription.equals(_existingSubscription)) {
          return new RoomOpenHelper.ValidationResult(false, "subscription(com.dalnotia.golfshot2.aa.db.entity.SubscriptionEntity).\n"
                  + " Expected:\n" + _infoSubscription + "\n"
                  + " Found:\n" + _existingSubscription);
        }
        // brand_category: three columns. The expected index set has no entry for _id, only brand
        // and category.
        final HashMap<String, TableInfo.Column> _columnsBrandCategory = new HashMap<String, TableInfo.Column>(3);
        _columnsBrandCategory.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandCategory.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandCategory.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrandCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrandCategory = new HashSet<TableInfo.Index>(2);
        _indicesBrandCategory.add(new TableInfo.Index("index_brand_category_brand", false, Arrays.asList("brand"), Arrays.asList("ASC")));
        _indicesBrandCategory.add(new TableInfo.Index("index_brand_category_category", false, Arrays.asList("category"), Arrays.asList("ASC")));
        final TableInfo _infoBrandCategory = new TableInfo("brand_category", _columnsBrandCategory, _foreignKeysBrandCategory, _indicesBrandCategory);
        final TableInfo _existingBrandCategory = TableInfo.read(db, "brand_category");
        if (!_infoBrandCategory.equals(_existingBrandCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "brand_category(com.dalnotia.golfshot2.aa.db.entity.BrandCategoryEntity).\n"
                  + " Expected:\n" + _infoBrandCategory + "\n"
                  + " Found:\n" + _existingBrandCategory);
        }
        // brand_search: three columns, indexed on created and brand.
        final HashMap<String, TableInfo.Column> _columnsBrandSearch = new HashMap<String, TableInfo.Column>(3);
        _columnsBrandSearch.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandSearch.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandSearch.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrandSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrandSearch = new HashSet<TableInfo.Index>(2);
        _indicesBrandSearch.add(new TableInfo.Index("index_brand_search_created", false, Arrays.asList("created"), Arrays.asList("ASC")));
        _indicesBrandSearch.add(new TableInfo.Index("index_brand_search_brand", false, Arrays.asList("brand"), Arrays.asList("ASC")));
        final TableInfo _infoBrandSearch = new TableInfo("brand_search", _columnsBrandSearch, _foreignKeysBrandSearch, _indicesBrandSearch);
        final TableInfo _existingBrandSearch = TableInfo.read(db, "brand_search");
        if (!_infoBrandSearch.equals(_existingBrandSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "brand_search(com.dalnotia.golfshot2.aa.db.entity.BrandSearchEntity).\n"
                  + " Expected:\n" + _infoBrandSearch + "\n"
                  + " Found:\n" + _existingBrandSearch);
        }
        // brand_equipment: 14 columns, with search_id as the nullable link column.
        final HashMap<String, TableInfo.Column> _columnsBrandEquipment = new HashMap<String, TableInfo.Column>(14);
        _columnsBrandEquipment.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("subcategory", new TableInfo.Column("subcategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("standard_loft", new TableInfo.Column("standard_loft", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("standard_lie", new TableInfo.Column("standard_lie", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("standard_length", new TableInfo.Column("standard_length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("standard_flex", new TableInfo.Column("standard_flex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("modified_time", new TableInfo.Column("modified_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrandEquipment.put("search_id", new TableInfo.Column("search_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // One foreign key to brand_search with delete action CASCADE and update action NO ACTION,
        // matching the SQL clause ON UPDATE NO ACTION ON DELETE CASCADE; the first action argument
        // is the delete action.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrandEquipment = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBrandEquipment.add(new TableInfo.ForeignKey("brand_search", "CASCADE", "NO ACTION", Arrays.asList("search_id"), Arrays.asList("_id")));
        // Three indexes, including one on search_id, which lets the cascade from brand_search find
        // child rows without a full scan.
        final HashSet<TableInfo.Index> _indicesBrandEquipment = new HashSet<TableInfo.Index>(3);
        _indicesBrandEquipment.add(new TableInfo.Index("index_brand_equipment__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesBrandEquipment.add(new TableInfo.Index("index_brand_equipment_unique_id", false, Arrays.asList("unique_id"), Arrays.asList("ASC")));
        _indicesBrandEquipment.add(new TableInfo.Index("index_brand_equipment_search_id", false, Arrays.asList("search_id"), Arrays.asList("ASC")));
        final TableInfo _infoBrandEquipment = new TableInfo("brand_equipment", _columnsBrandEquipment, _foreignKeysBrandEquipment, _indicesBrandEquipment);
        final TableInfo _existingBrandEquipment = TableInfo.read(db, "brand_equipment");
        if (!_infoBrandEquipment.equals(_existingBrandEquipment)) {
          return new RoomOpenHelper.ValidationResult(false, "brand_equipment(com.dalnotia.golfshot2.aa.db.entity.BrandEquipmentEntity).\n"
                  + " Expected:\n" + _infoBrandEquipment + "\n"
                  + " Found:\n" + _existingBrandEquipment);
        }
        // region: five columns, with one index on _id.
        final HashMap<String, TableInfo.Column> _columnsRegion = new HashMap<String, TableInfo.Column>(5);
        _columnsRegion.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("parent_code", new TableInfo.Column("parent_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRegion.put("has_sub_regions", new TableInfo.Column("has_sub_regions", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegion = new HashSet<TableInfo.Index>(1);
        _indicesRegion.add(new TableInfo.Index("index_region__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoRegion = new TableInfo("region", _columnsRegion, _foreignKeysRegion, _indicesRegion);
        final TableInfo _existingRegion = TableInfo.read(db, "region");
        if (!_infoRegion.equals(_existingRegion)) {
          return new RoomOpenHelper.ValidationResult(false, "region(com.dalnotia.golfshot2.aa.db.entity.RegionEntity).\n"
                  + " Expected:\n" + _infoRegion + "\n"
                  + " Found:\n" + _existingRegion);
        }
        // handicaps_facilities: eight columns; search_id is nullable and links to
        // handicaps_search.
        final HashMap<String, TableInfo.Column> _columnsHandicapsFacilities = new HashMap<String, TableInfo.Column>(8);
        _columnsHandicapsFacilities.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsFacilities.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsFacilities.put("unique_id", new TableInfo.Column("unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsFacilities.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsFacilities.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsFacilities.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsFacilities.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsFacilities.put("search_id", new TableInfo.Column("search_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Cascade on delete from handicaps_search. The lookup, regions, scores and tee_boxes
        // tables use the same foreign key shape.
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandicapsFacilities = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHandicapsFacilities.add(new TableInfo.ForeignKey("handicaps_search", "CASCADE", "NO ACTION", Arrays.asList("search_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesHandicapsFacilities = new HashSet<TableInfo.Index>(2);
        _indicesHandicapsFacilities.add(new TableInfo.Index("index_handicaps_facilities__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesHandicapsFacilities.add(new TableInfo.Index("index_handicaps_facilities_search_id", false, Arrays.asList("search_id"), Arrays.asList("ASC")));
        final TableInfo _infoHandicapsFacilities = new TableInfo("handicaps_facilities", _columnsHandicapsFacilities, _foreignKeysHandicapsFacilities, _indicesHandicapsFacilities);
        final TableInfo _existingHandicapsFacilities = TableInfo.read(db, "handicaps_facilities");
        if (!_infoHandicapsFacilities.equals(_existingHandicapsFacilities)) {
          return new RoomOpenHelper.ValidationResult(false, "handicaps_facilities(com.dalnotia.golfshot2.aa.db.entity.HandicapsFacilitiesEntity).\n"
                  + " Expected:\n" + _infoHandicapsFacilities + "\n"
                  + " Found:\n" + _existingHandicapsFacilities);
        }
        // handicaps_lookup: five columns, all nullable except _id.
        final HashMap<String, TableInfo.Column> _columnsHandicapsLookup = new HashMap<String, TableInfo.Column>(5);
        _columnsHandicapsLookup.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsLookup.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsLookup.put("tee_box_name", new TableInfo.Column("tee_box_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsLookup.put("tee_box_unique_id", new TableInfo.Column("tee_box_unique_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsLookup.put("search_id", new TableInfo.Column("search_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandicapsLookup = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHandicapsLookup.add(new TableInfo.ForeignKey("handicaps_search", "CASCADE", "NO ACTION", Arrays.asList("search_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesHandicapsLookup = new HashSet<TableInfo.Index>(2);
        _indicesHandicapsLookup.add(new TableInfo.Index("index_handicaps_lookup__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesHandicapsLookup.add(new TableInfo.Index("index_handicaps_lookup_search_id", false, Arrays.asList("search_id"), Arrays.asList("ASC")));
        final TableInfo _infoHandicapsLookup = new TableInfo("handicaps_lookup", _columnsHandicapsLookup, _foreignKeysHandicapsLookup, _indicesHandicapsLookup);
        final TableInfo _existingHandicapsLookup = TableInfo.read(db, "handicaps_lookup");
        if (!_infoHandicapsLookup.equals(_existingHandicapsLookup)) {
          return new RoomOpenHelper.ValidationResult(false, "handicaps_lookup(com.dalnotia.golfshot2.aa.db.entity.HandicapsLookupEntity).\n"
                  + " Expected:\n" + _infoHandicapsLookup + "\n"
                  + " Found:\n" + _existingHandicapsLookup);
        }
        // handicaps_regions: six columns, with country and state codes and names as text.
        final HashMap<String, TableInfo.Column> _columnsHandicapsRegions = new HashMap<String, TableInfo.Column>(6);
        _columnsHandicapsRegions.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsRegions.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsRegions.put("country_name", new TableInfo.Column("country_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsRegions.put("state_code", new TableInfo.Column("state_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsRegions.put("state_name", new TableInfo.Column("state_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsRegions.put("search_id", new TableInfo.Column("search_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandicapsRegions = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHandicapsRegions.add(new TableInfo.ForeignKey("handicaps_search", "CASCADE", "NO ACTION", Arrays.asList("search_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesHandicapsRegions = new HashSet<TableInfo.Index>(2);
        _indicesHandicapsRegions.add(new TableInfo.Index("index_handicaps_regions__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesHandicapsRegions.add(new TableInfo.Index("index_handicaps_regions_search_id", false, Arrays.asList("search_id"), Arrays.asList("ASC")));
        final TableInfo _infoHandicapsRegions = new TableInfo("handicaps_regions", _columnsHandicapsRegions, _foreignKeysHandicapsRegions, _indicesHandicapsRegions);
        final TableInfo _existingHandicapsRegions = TableInfo.read(db, "handicaps_regions");
        if (!_infoHandicapsRegions.equals(_existingHandicapsRegions)) {
          return new RoomOpenHelper.ValidationResult(false, "handicaps_regions(com.dalnotia.golfshot2.aa.db.entity.HandicapsRegionsEntity).\n"
                  + " Expected:\n" + _infoHandicapsRegions + "\n"
                  + " Found:\n" + _existingHandicapsRegions);
        }
        // handicaps_scores: 19 columns. rating is REAL, while score, esc_score, slope and yards
        // are INTEGER.
        final HashMap<String, TableInfo.Column> _columnsHandicapsScores = new HashMap<String, TableInfo.Column>(19);
        _columnsHandicapsScores.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("esc_score", new TableInfo.Column("esc_score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("facility_name", new TableInfo.Column("facility_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("local_date", new TableInfo.Column("local_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("posted", new TableInfo.Column("posted", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("round_group_id", new TableInfo.Column("round_group_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("score", new TableInfo.Column("score", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("slope", new TableInfo.Column("slope", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("tee_box_color_back_nine", new TableInfo.Column("tee_box_color_back_nine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("tee_box_color_front_nine", new TableInfo.Column("tee_box_color_front_nine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("tee_box_id_back_nine", new TableInfo.Column("tee_box_id_back_nine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("tee_box_id_front_nine", new TableInfo.Column("tee_box_id_front_nine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("tee_box_name_back_nine", new TableInfo.Column("tee_box_name_back_nine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("tee_box_name_front_nine", new TableInfo.Column("tee_box_name_front_nine", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("utc_date", new TableInfo.Column("utc_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("yards", new TableInfo.Column("yards", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsScores.put("search_id", new TableInfo.Column("search_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandicapsScores = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHandicapsScores.add(new TableInfo.ForeignKey("handicaps_search", "CASCADE", "NO ACTION", Arrays.asList("search_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesHandicapsScores = new HashSet<TableInfo.Index>(2);
        _indicesHandicapsScores.add(new TableInfo.Index("index_handicaps_scores__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesHandicapsScores.add(new TableInfo.Index("index_handicaps_scores_search_id", false, Arrays.asList("search_id"), Arrays.asList("ASC")));
        final TableInfo _infoHandicapsScores = new TableInfo("handicaps_scores", _columnsHandicapsScores, _foreignKeysHandicapsScores, _indicesHandicapsScores);
        final TableInfo _existingHandicapsScores = TableInfo.read(db, "handicaps_scores");
        if (!_infoHandicapsScores.equals(_existingHandicapsScores)) {
          return new RoomOpenHelper.ValidationResult(false, "handicaps_scores(com.dalnotia.golfshot2.aa.db.entity.HandicapsScoresEntity).\n"
                  + " Expected:\n" + _infoHandicapsScores + "\n"
                  + " Found:\n" + _existingHandicapsScores);
        }
        // handicaps_search: ten columns and no foreign keys of its own; it is the parent that the
        // five child tables reference.
        final HashMap<String, TableInfo.Column> _columnsHandicapsSearch = new HashMap<String, TableInfo.Column>(10);
        _columnsHandicapsSearch.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("created", new TableInfo.Column("created", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("is_dirty", new TableInfo.Column("is_dirty", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("type", new TableInfo.Column("type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("latitude", new TableInfo.Column("latitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("longitude", new TableInfo.Column("longitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("query", new TableInfo.Column("query", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("current_count", new TableInfo.Column("current_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsSearch.put("total_count", new TableInfo.Column("total_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandicapsSearch = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHandicapsSearch = new HashSet<TableInfo.Index>(1);
        _indicesHandicapsSearch.add(new TableInfo.Index("index_handicaps_search__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoHandicapsSearch = new TableInfo("handicaps_search", _columnsHandicapsSearch, _foreignKeysHandicapsSearch, _indicesHandicapsSearch);
        final TableInfo _existingHandicapsSearch = TableInfo.read(db, "handicaps_search");
        if (!_infoHandicapsSearch.equals(_existingHandicapsSearch)) {
          return new RoomOpenHelper.ValidationResult(false, "handicaps_search(com.dalnotia.golfshot2.aa.db.entity.HandicapsSearchEntity).\n"
                  + " Expected:\n" + _infoHandicapsSearch + "\n"
                  + " Found:\n" + _existingHandicapsSearch);
        }
        // handicaps_tee_boxes: unique_id is notNull at key position 0, so it is required but is
        // not the key.
        final HashMap<String, TableInfo.Column> _columnsHandicapsTeeBoxes = new HashMap<String, TableInfo.Column>(12);
        _columnsHandicapsTeeBoxes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("course_name", new TableInfo.Column("course_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("facility_id", new TableInfo.Column("facility_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("holes", new TableInfo.Column("holes", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("rating", new TableInfo.Column("rating", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("slope", new TableInfo.Column("slope", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("yards", new TableInfo.Column("yards", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHandicapsTeeBoxes.put("search_id", new TableInfo.Column("search_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHandicapsTeeBoxes = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHandicapsTeeBoxes.add(new TableInfo.ForeignKey("handicaps_search", "CASCADE", "NO ACTION", Arrays.asList("search_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesHandicapsTeeBoxes = new HashSet<TableInfo.Index>(2);
        _indicesHandicapsTeeBoxes.add(new TableInfo.Index("index_handicaps_tee_boxes__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesHandicapsTeeBoxes.add(new TableInfo.Index("index_handicaps_tee_boxes_search_id", false, Arrays.asList("search_id"), Arrays.asList("ASC")));
        final TableInfo _infoHandicapsTeeBoxes = new TableInfo("handicaps_tee_boxes", _columnsHandicapsTeeBoxes, _foreignKeysHandicapsTeeBoxes, _indicesHandicapsTeeBoxes);
        final TableInfo _existingHandicapsTeeBoxes = TableInfo.read(db, "handicaps_tee_boxes");
        if (!_infoHandicapsTeeBoxes.equals(_existingHandicapsTeeBoxes)) {
          return new RoomOpenHelper.ValidationResult(false, "handicaps_tee_boxes(com.dalnotia.golfshot2.aa.db.entity.HandicapsTeeBoxesEntity).\n"
                  + " Expected:\n" + _infoHandicapsTeeBoxes + "\n"
                  + " Found:\n" + _existingHandicapsTeeBoxes);
        }
        // auto_handicaps: five columns, with handicap as REAL and valid_rounds as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsAutoHandicaps = new HashMap<String, TableInfo.Column>(5);
        _columnsAutoHandicaps.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoHandicaps.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoHandicaps.put("handicap", new TableInfo.Column("handicap", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoHandicaps.put("valid_rounds", new TableInfo.Column("valid_rounds", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAutoHandicaps.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAutoHandicaps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAutoHandicaps = new HashSet<TableInfo.Index>(1);
        _indicesAutoHandicaps.add(new TableInfo.Index("index_auto_handicaps__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoAutoHandicaps = new TableInfo("auto_handicaps", _columnsAutoHandicaps, _foreignKeysAutoHandicaps, _indicesAutoHandicaps);
        final TableInfo _existingAutoHandicaps = TableInfo.read(db, "auto_handicaps");
        if (!_infoAutoHandicaps.equals(_existingAutoHandicaps)) {
          return new RoomOpenHelper.ValidationResult(false, "auto_handicaps(com.dalnotia.golfshot2.aa.db.entity.AutoHandicapsEntity).\n"
                  + " Expected:\n" + _infoAutoHandicaps + "\n"
                  + " Found:\n" + _existingAutoHandicaps);
        }
        // thumbnail: five columns, with both an image BLOB and a text file_name.
        final HashMap<String, TableInfo.Column> _columnsThumbnail = new HashMap<String, TableInfo.Column>(5);
        _columnsThumbnail.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThumbnail.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThumbnail.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThumbnail.put("image", new TableInfo.Column("image", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThumbnail.put("file_name", new TableInfo.Column("file_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThumbnail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThumbnail = new HashSet<TableInfo.Index>(2);
        _indicesThumbnail.add(new TableInfo.Index("index_thumbnail__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesThumbnail.add(new TableInfo.Index("index_thumbnail_course_id", false, Arrays.asList("course_id"), Arrays.asList("ASC")));
        final TableInfo _infoThumbnail = new TableInfo("thumbnail", _columnsThumbnail, _foreignKeysThumbnail, _indicesThumbnail);
        final TableInfo _existingThumbnail = TableInfo.read(db, "thumbnail");
        if (!_infoThumbnail.equals(_existingThumbnail)) {
          return new RoomOpenHelper.ValidationResult(false, "thumbnail(com.dalnotia.golfshot2.aa.db.entity.ThumbnailEntity).\n"
                  + " Expected:\n" + _infoThumbnail + "\n"
                  + " Found:\n" + _existingThumbnail);
        }
        // pin_location: 14 columns. Besides _id, latitude and longitude are the notNull columns.
        final HashMap<String, TableInfo.Column> _columnsPinLocation = new HashMap<String, TableInfo.Column>(14);
        _columnsPinLocation.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("pin_location_id", new TableInfo.Column("pin_location_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("pin_location_uid", new TableInfo.Column("pin_location_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("round_id", new TableInfo.Column("round_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("name_index", new TableInfo.Column("name_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("flag_color", new TableInfo.Column("flag_color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("created_ts_utc", new TableInfo.Column("created_ts_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("set_ts_utc", new TableInfo.Column("set_ts_utc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPinLocation.put("sync_status", new TableInfo.Column("sync_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPinLocation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPinLocation = new HashSet<TableInfo.Index>(2);
        _indicesPinLocation.add(new TableInfo.Index("index_pin_location__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesPinLocation.add(new TableInfo.Index("index_pin_location_course_id", false, Arrays.asList("course_id"), Arrays.asList("ASC")));
        final TableInfo _infoPinLocation = new TableInfo("pin_location", _columnsPinLocation, _foreignKeysPinLocation, _indicesPinLocation);
        final TableInfo _existingPinLocation = TableInfo.read(db, "pin_location");
        if (!_infoPinLocation.equals(_existingPinLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "pin_location(com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity).\n"
                  + " Expected:\n" + _infoPinLocation + "\n"
                  + " Found:\n" + _existingPinLocation);
        }
        // course_playing_notes: date is expected as a nullable REAL, unlike the notNull INTEGER
        // date of round_playing_notes.
        final HashMap<String, TableInfo.Column> _columnsCoursePlayingNotes = new HashMap<String, TableInfo.Column>(5);
        _columnsCoursePlayingNotes.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursePlayingNotes.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursePlayingNotes.put("course_hole", new TableInfo.Column("course_hole", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursePlayingNotes.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCoursePlayingNotes.put("date", new TableInfo.Column("date", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoursePlayingNotes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoursePlayingNotes = new HashSet<TableInfo.Index>(2);
        _indicesCoursePlayingNotes.add(new TableInfo.Index("index_course_playing_notes__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        _indicesCoursePlayingNotes.add(new TableInfo.Index("index_course_playing_notes_course_id", false, Arrays.asList("course_id"), Arrays.asList("ASC")));
        final TableInfo _infoCoursePlayingNotes = new TableInfo("course_playing_notes", _columnsCoursePlayingNotes, _foreignKeysCoursePlayingNotes, _indicesCoursePlayingNotes);
        final TableInfo _existingCoursePlayingNotes = TableInfo.read(db, "course_playing_notes");
        if (!_infoCoursePlayingNotes.equals(_existingCoursePlayingNotes)) {
          return new RoomOpenHelper.ValidationResult(false, "course_playing_notes(com.dalnotia.golfshot2.aa.db.entity.CoursePlayingNotesEntity).\n"
                  + " Expected:\n" + _infoCoursePlayingNotes + "\n"
                  + " Found:\n" + _existingCoursePlayingNotes);
        }
        // elevations: latitude, longitude and elevation are notNull REAL.
        final HashMap<String, TableInfo.Column> _columnsElevations = new HashMap<String, TableInfo.Column>(6);
        _columnsElevations.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevations.put("course_id", new TableInfo.Column("course_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevations.put("hole_number", new TableInfo.Column("hole_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevations.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevations.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsElevations.put("elevation", new TableInfo.Column("elevation", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysElevations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesElevations = new HashSet<TableInfo.Index>(1);
        _indicesElevations.add(new TableInfo.Index("index_elevations__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoElevations = new TableInfo("elevations", _columnsElevations, _foreignKeysElevations, _indicesElevations);
        final TableInfo _existingElevations = TableInfo.read(db, "elevations");
        if (!_infoElevations.equals(_existingElevations)) {
          return new RoomOpenHelper.ValidationResult(false, "elevations(com.dalnotia.golfshot2.aa.db.entity.ElevationEntity).\n"
                  + " Expected:\n" + _infoElevations + "\n"
                  + " Found:\n" + _existingElevations);
        }
        // strokes_gained_calculations: the five REAL result columns are notNull, while round_uid
        // and the two other text columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsStrokesGainedCalculations = new HashMap<String, TableInfo.Column>(9);
        _columnsStrokesGainedCalculations.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("round_uid", new TableInfo.Column("round_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("md5_filter_hash_string", new TableInfo.Column("md5_filter_hash_string", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("cached_on_date_time", new TableInfo.Column("cached_on_date_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("off_the_tee", new TableInfo.Column("off_the_tee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("approach_the_green", new TableInfo.Column("approach_the_green", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("around_the_green", new TableInfo.Column("around_the_green", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("on_the_green", new TableInfo.Column("on_the_green", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStrokesGainedCalculations.put("tee_to_green", new TableInfo.Column("tee_to_green", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStrokesGainedCalculations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStrokesGainedCalculations = new HashSet<TableInfo.Index>(1);
        _indicesStrokesGainedCalculations.add(new TableInfo.Index("index_strokes_gained_calculations__id", false, Arrays.asList("_id"), Arrays.asList("ASC")));
        final TableInfo _infoStrokesGainedCalculations = new TableInfo("strokes_gained_calculations", _columnsStrokesGainedCalculations, _foreignKeysStrokesGainedCalculations, _indicesStrokesGainedCalculations);
        final TableInfo _existingStrokesGainedCalculations = TableInfo.read(db, "strokes_gained_calculations");
        if (!_infoStrokesGainedCalculations.equals(_existingStrokesGainedCalculations)) {
          return new RoomOpenHelper.ValidationResult(false, "strokes_gained_calculations(com.dalnotia.golfshot2.aa.db.entity.StrokesGainedCalculationsEntity).\n"
                  + " Expected:\n" + _infoStrokesGainedCalculations + "\n"
                  + " Found:\n" + _existingStrokesGainedCalculations);
        }
        // Reached only when every table matched; a true result with no message lets the open
        // continue.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a46219e4537fec03011cbaf274f97284", "ce58aaa491c504eca663a8cdac28def7");
    // Wraps the context, the file name and the RoomOpenHelper callback into the configuration the
    // SQLite helper needs; the callback is what routes open events back into the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database configuration, so whoever built the database chooses the
    // SQLite helper implementation; RoomDatabase keeps the returned helper as its open helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Builds the tracker that notices writes to the listed tables and notifies the observers
  // registered for them.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here is an FTS table with a content shadow table to map.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the schema declares no views whose underlying tables would need tracking.
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the tables in createAllTables exactly. A table left out here would
    // raise no observer notices, and Room rejects an observer that names a table not in this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "equipment","news","rounds","round_holes","round_resources","rounds_group","shots","user_equipment","course","round_playing_notes","golfer","hole_statistics","cloud","hole","round_photos","course_hole_statistics","round_statistics","app_setting","clubset","caddie_result","tracked_region","layup","account_setting_upload","app_setting_upload","round_group_upload","subscription","brand_category","brand_search","brand_equipment","region","handicaps_facilities","handicaps_lookup","handicaps_regions","handicaps_scores","handicaps_search","handicaps_tee_boxes","auto_handicaps","thumbnail","pin_location","course_playing_notes","elevations","strokes_gained_calculations");
  }

  // Deletes every row of every entity table in one transaction and then compacts the file. The
  // tables, indexes and room_master_table stay in place, so the schema still validates afterwards.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless main-thread queries were allowed when the
    // database was built, since the deletes and VACUUM can take long.
    super.assertNotMainThread();
    // Gets the writable connection, opening the file if needed; the same connection is used for
    // the checkpoint and VACUUM after the transaction.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction, so a failure rolls them all back;
      // setTransactionSuccessful is reached only after the last delete.
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // equipment is emptied before its child table user_equipment; that order works only because
      // of the deferral above.
      _db.execSQL("DELETE FROM `equipment`");
      _db.execSQL("DELETE FROM `news`");
      _db.execSQL("DELETE FROM `rounds`");
      _db.execSQL("DELETE FROM `round_holes`");
      _db.execSQL("DELETE FROM `round_resources`");
      _db.execSQL("DELETE FROM `rounds_group`");
      _db.execSQL("DELETE FROM `shots`");
      _db.execSQL("DELETE FROM `user_equipment`");
      _db.execSQL("DELETE FROM `course`");
      _db.execSQL("DELETE FROM `round_playing_notes`");
      _db.execSQL("DELETE FROM `golfer`");
      _db.execSQL("DELETE FROM `hole_statistics`");
      _db.execSQL("DELETE FROM `cloud`");
      _db.execSQL("DELETE FROM `hole`");
      _db.execSQL("DELETE FROM `round_photos`");
      _db.execSQL("DELETE FROM `course_hole_statistics`");
      _db.execSQL("DELETE FROM `round_statistics`");
      _db.execSQL("DELETE FROM `app_setting`");
      _db.execSQL("DELETE FROM `clubset`");
      _db.execSQL("DELETE FROM `caddie_result`");
      _db.execSQL("DELETE FROM `tracked_region`");
      _db.execSQL("DELETE FROM `layup`");
      _db.execSQL("DELETE FROM `account_setting_upload`");
      _db.execSQL("DELETE FROM `app_setting_upload`");
      _db.execSQL("DELETE FROM `round_group_upload`");
      _db.execSQL("DELETE FROM `subscription`");
      _db.execSQL("DELETE FROM `brand_category`");
      // Deleting brand_search rows also cascades to brand_equipment while foreign keys are on, so
      // the next DELETE on brand_equipment finds fewer rows, or none, left.
      _db.execSQL("DELETE FROM `brand_search`");
      _db.execSQL("DELETE FROM `brand_equipment`");
      _db.execSQL("DELETE FROM `region`");
      _db.execSQL("DELETE FROM `handicaps_facilities`");
      _db.execSQL("DELETE FROM `handicaps_lookup`");
      _db.execSQL("DELETE FROM `handicaps_regions`");
      _db.execSQL("DELETE FROM `handicaps_scores`");
      // The same cascade: handicaps_search deletions remove rows of handicaps_tee_boxes, the one
      // child table not yet cleared at this point, because the other four were emptied just above.
      _db.execSQL("DELETE FROM `handicaps_search`");
      _db.execSQL("DELETE FROM `handicaps_tee_boxes`");
      _db.execSQL("DELETE FROM `auto_handicaps`");
      _db.execSQL("DELETE FROM `thumbnail`");
      _db.execSQL("DELETE FROM `pin_location`");
      _db.execSQL("DELETE FROM `course_playing_notes`");
      _db.execSQL("DELETE FROM `elevations`");
      _db.execSQL("DELETE FROM `strokes_gained_calculations`");
      // Marks the transaction for commit; the deferred foreign key checks run when it ends.
      super.setTransactionSuccessful();
    } finally {
      // Commits if the transaction was marked successful and rolls back otherwise; it runs even
      // when a DELETE throws.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still has an outer
      // transaction open; in that case the rows are gone but the file does not shrink.
      if (!_db.inTransaction()) {
        // Rebuilds the database file to release the space that the deleted rows used.
        _db.execSQL("VACUUM");
      }
    }
  }

  // No automatic migrations are declared, and the specs map is not read. Version changes rely on
  // migrations passed when the database is built; without one, RoomOpenHelper cannot move an older
  // file to version 9 except by destructive fallback.
  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // An empty list, so nothing is added to the migrations Room knows about.
    return Arrays.asList();
  }

  // Returns an empty, mutable set, because no automatic migration needs a spec class.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the type converter classes that its implementation requires; Room
  // compares this map with the converters supplied when the database is built.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each entry asks the DAO implementation class for its own list, so a converter added to a DAO
    // shows up here without editing this method; only these five DAOs are listed.
    _typeConvertersMap.put(EquipmentDao.class, EquipmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(NewsDao.class, NewsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoundDao.class, RoundDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CoursesDao.class, CoursesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RoundPlayingNoteDao.class, RoundPlayingNoteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns the single EquipmentDao for this database, creating it on first use with
  // double-checked locking.
  @Override
  public EquipmentDao equipmentDao() {
    // Fast path without locking once the field is set; volatile guarantees that the fully
    // constructed DAO is visible here.
    if (_equipmentDao != null) {
      return _equipmentDao;
    } else {
      // Locks on the database instance itself, so the five accessors block one another and any
      // other code synchronized on this object.
      synchronized(this) {
        // Checks again inside the lock, so two threads that both saw null create only one DAO.
        if(_equipmentDao == null) {
          // The DAO receives this database, so its queries run through the shared open helper and
          // transactions.
          _equipmentDao = new EquipmentDao_Impl(this);
        }
        // Returns inside the lock, so the caller always gets the instance stored in the field.
        return _equipmentDao;
      }
    }
  }

  // NewsDao accessor with the same lazy, locked creation as equipmentDao; one instance per
  // database.
  @Override
  public NewsDao newsDao() {
    if (_newsDao != null) {
      return _newsDao;
    } else {
      synchronized(this) {
        if(_newsDao == null) {
          _newsDao = new NewsDao_Impl(this);
        }
        return _newsDao;
      }
    }
  }

  // RoundDao accessor using the same double-checked pattern and the same lock on this instance.
  @Override
  public RoundDao roundDao() {
    if (_roundDao != null) {
      return _roundDao;
    } else {
      synchronized(this) {
        if(_roundDao == null) {
          _roundDao = new RoundDao_Impl(this);
        }
        return _roundDao;
      }
    }
  }

  // CoursesDao accessor; the DAO is created once and then shared by every caller.
  @Override
  public CoursesDao coursesDao() {
    if (_coursesDao != null) {
      return _coursesDao;
    } else {
      synchronized(this) {
        if(_coursesDao == null) {
          _coursesDao = new CoursesDao_Impl(this);
        }
        return _coursesDao;
      }
    }
  }

  // RoundPlayingNoteDao accessor; it uses the same locking as the other four.
  @Override
  public RoundPlayingNoteDao roundPlayingNoteDao() {
    if (_roundPlayingNoteDao != null) {
      return _roundPlayingNoteDao;
    } else {
      synchronized(this) {
        if(_roundPlayingNoteDao == null) {
          _roundPlayingNoteDao = new RoundPlayingNoteDao_Impl(this);
        }
        return _roundPlayingNoteDao;
      }
    }
  }
}
