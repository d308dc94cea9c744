/*
 * Serves equipment, user equipment, brand, search and club set rows through an Android content
 * provider. Each URI path is matched to an integer code, and query, insert, bulkInsert, update and
 * delete switch on that code to pick a table and build the SQL. Most reads and single inserts go
 * through DAOs held by the singleton from Golfshot.getInstance(). The DATABASE helper's
 * SQLiteDatabase handles the V1 club set read, club set writes, the bulkInsert transaction with
 * its conflict updates, and most updates and deletes. insert, update and delete call notifyChange
 * on their URI, which reloads cursors that query tied to that URI.
 */
package com.dalnotia.golfshot2.provider.equipment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.RoomDbUtility;
import com.dalnotia.golfshot2.aa.db.entity.BrandCategoryEntity;
import com.dalnotia.golfshot2.aa.db.entity.BrandEquipmentEntity;
import com.dalnotia.golfshot2.aa.db.entity.BrandSearchEntity;
import com.dalnotia.golfshot2.aa.db.entity.EquipmentEntity;
import com.dalnotia.golfshot2.aa.db.entity.UserEquipmentEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.provider.GolfshotProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * DATABASE and updateArgs are not declared here, so they are inherited. onCreate must assign
 * DATABASE before any other method runs.
 */
public class EquipmentProvider extends GolfshotProvider {

    /**
     * The authority comes from the class's simple name, so renaming the class changes the
     * authority and every URI built from CONTENT_URI. Android also requires it to match the
     * authority declared for this provider in the manifest.
     */
    public static final String AUTHORITY = "com.dalnotia.golfshot2." + EquipmentProvider.class.getSimpleName();
    /**
     * Root URI that callers extend with the path constants below, for example CONTENT_URI plus
     * "/user_equipment/retired" for retired rows that have a club key.
     */
    public static final Uri CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + AUTHORITY);

    /**
     * GROUPED_PATH, RETIRED_PATH, OTHER_PATH and OTHER_RETIRED_PATH are registered only as
     * sub-paths after USER_EQUIPMENT_PATH. BRAND_PATH is registered only after
     * BRAND_CATEGORY_PATH.
     */
    public static final String EQUIPMENT_PATH = "equipment";
    public static final String USER_EQUIPMENT_PATH = "user_equipment";
    public static final String GROUPED_PATH = "grouped";
    public static final String RETIRED_PATH = "retired";
    public static final String OTHER_PATH = "other";
    public static final String OTHER_RETIRED_PATH = "other_retired";
    public static final String CLUB_SET_PATH = "club_set_path";
    public static final String V1_CLUB_SET_PATH = "v1_club_set_path";
    public static final String BRAND_CATEGORY_PATH = "brand_category";
    public static final String BRAND_PATH = "brand";
    public static final String SEARCH_PATH = "search";
    public static final String BRAND_EQUIPMENT_PATH = "brand_equipment";

    /**
     * Match codes only need to be distinct inside URI_MATCHER. They are private and are never
     * stored, so their values have no meaning outside the switch statements.
     */
    private static final int ALL_EQUIPMENT = 1;
    private static final int ALL_USER_EQUIPMENT = 3;
    private static final int GROUPED_USER_EQUIPMENT = 4;
    private static final int RETIRED_USER_EQUIPMENT = 5;
    private static final int RETIRED_OTHER_EQUIPMENT = 6;
    private static final int OTHER_EQUIPMENT = 7;
    private static final int CLUBSET = 8;
    private static final int V1_CLUBSET = 9;

    private static final int BRAND_CATEGORY = 100;
    private static final int BRAND = 101;

    private static final int SEARCH = 200;
    private static final int SEARCH_ID = 201;

    private static final int BRAND_EQUIPMENT = 300;

    /**
     * Built with NO_MATCH, so an unregistered URI matches -1 and reaches the default branch of
     * each method, which throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        URI_MATCHER.addURI(AUTHORITY, EQUIPMENT_PATH, ALL_EQUIPMENT);
        URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH, ALL_USER_EQUIPMENT);
        URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/" + GROUPED_PATH, GROUPED_USER_EQUIPMENT);
        URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/" + RETIRED_PATH, RETIRED_USER_EQUIPMENT);
        URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/" + OTHER_RETIRED_PATH, RETIRED_OTHER_EQUIPMENT);
        URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/" + OTHER_PATH, OTHER_EQUIPMENT);
        URI_MATCHER.addURI(AUTHORITY, BRAND_CATEGORY_PATH, BRAND_CATEGORY);
        URI_MATCHER.addURI(AUTHORITY, BRAND_CATEGORY_PATH + "/" + BRAND_PATH, BRAND);
        URI_MATCHER.addURI(AUTHORITY, SEARCH_PATH, SEARCH);
        // "#" matches one all-digit segment, such as search/12. Only delete handles SEARCH_ID;
        // query, insert, bulkInsert and update throw for it.
        URI_MATCHER.addURI(AUTHORITY, SEARCH_PATH + "/#", SEARCH_ID);
        URI_MATCHER.addURI(AUTHORITY, BRAND_EQUIPMENT_PATH, BRAND_EQUIPMENT);
        URI_MATCHER.addURI(AUTHORITY, CLUB_SET_PATH, CLUBSET);
        URI_MATCHER.addURI(AUTHORITY, V1_CLUB_SET_PATH, V1_CLUBSET);
    }

    private static final String INVALID_URI_MESSAGE = "Invalid URI";

    @Override
    public boolean onCreate() {
        // Stores the shared helper in the inherited DATABASE field, which every
        // getReadableDatabase and getWritableDatabase call below relies on. Returning true tells
        // Android the provider loaded.
        DATABASE = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Only the V1_CLUBSET branch runs a query through this builder. Every other branch sends
        // raw SQL to roundDao.
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor cursor = null;
        // The singleton supplies the roundDao and equipmentDao used here and in the write methods.
        Golfshot golfshot = Golfshot.getInstance();
        switch (URI_MATCHER.match(uri)) {
            case ALL_EQUIPMENT:
                // The selection is wrapped in parentheses so its OR terms stay grouped. A null or
                // empty selection adds no WHERE clause and returns every row. sortOrder is ignored
                // for this URI.
                String equipmentWhere = StringUtils.isNotEmpty(selection) ? " WHERE (" + selection + ")" : "";
                // "FROM" is appended directly to the text returned by getProjectionString, with no
                // space added here.
                String equipmentQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM equipment" + equipmentWhere;
                // selectionArgs bind, in order, to the "?" marks inside the selection.
                SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(equipmentQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(simpleSQLiteQuery);
                break;
            case BRAND_EQUIPMENT:
                String brandOrder = sortOrder != null ? " ORDER BY " + sortOrder : "";
                // The selection is inserted without a check, so callers of this URI must pass a
                // non-empty selection. The ORDER BY is added only when sortOrder is non-null.
                String brandQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM brand_equipment WHERE (" + selection + ")" + brandOrder;
                SimpleSQLiteQuery queryBrandSimple = new SimpleSQLiteQuery(brandQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(queryBrandSimple);
                break;
            case ALL_USER_EQUIPMENT:
                String allUserWhere = StringUtils.isNotEmpty(selection) ? " WHERE (" + selection + ")" : "";
                String userOrder = sortOrder != null ? " ORDER BY " + sortOrder : "";
                // WHERE filters before GROUP BY, and ORDER BY sorts the groups. Three rows sharing
                // one equipment_id give one row. Under SQLite's bare-column rule, its other
                // columns come from one row of the group.
                String userQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM user_equipment" + allUserWhere + " GROUP BY equipment_id" + userOrder;
                SimpleSQLiteQuery queryUserSimple = new SimpleSQLiteQuery(userQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(queryUserSimple);
                break;
            case GROUPED_USER_EQUIPMENT:
                String groupedUserWhere = StringUtils.isNotEmpty(selection) ? " WHERE (" + selection + ")" : "";
                // With the LEFT JOIN, user_equipment rows that have no matching equipment still
                // appear, with null equipment columns. unique_id and modified_time exist in both
                // tables, so projection and selection must qualify them with a table name.
                // sortOrder is ignored.
                String groupQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM user_equipment LEFT JOIN equipment ON user_equipment.equipment_id=equipment.unique_id" + groupedUserWhere;
                SimpleSQLiteQuery queryGroupSimple = new SimpleSQLiteQuery(groupQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(queryGroupSimple);
                break;
            case RETIRED_USER_EQUIPMENT:
                // Uses a fixed filter and ignores selection and sortOrder. A row counts as retired
                // when retired_time is non-zero and non-null, and as live when deleted_time is 0
                // or NULL. For example, retired_time=500, deleted_time=NULL, club_key="abc" is
                // returned. The same row with club_key="" goes to RETIRED_OTHER_EQUIPMENT instead.
                String retiredQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM user_equipment WHERE " + "(((retired_time !=0 AND retired_time IS NOT NULL) AND (deleted_time=0 OR deleted_time IS NULL)) AND club_key IS NOT NULL AND club_key !='')";
                SimpleSQLiteQuery queryRetiredSimple = new SimpleSQLiteQuery(retiredQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(queryRetiredSimple);
                break;
            case RETIRED_OTHER_EQUIPMENT:
                // Same retired and not-deleted test as the branch above, but it keeps only rows
                // whose club_key is NULL or empty. The two URIs therefore split retired rows with
                // no overlap.
                String retiredOtherQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM user_equipment WHERE " + "(((retired_time !=0 AND retired_time IS NOT NULL) AND (deleted_time=0 OR deleted_time IS NULL)) AND (club_key IS NULL OR club_key =''))";
                SimpleSQLiteQuery queryRetiredOtherSimple = new SimpleSQLiteQuery(retiredOtherQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(queryRetiredOtherSimple);
                break;
            case OTHER_EQUIPMENT:
                queryBuilder.setTables("user_equipment");
                // Keeps rows that have no club key, are not retired and are not deleted. Selection
                // and sortOrder are ignored, and the GROUP BY returns one row per equipment_id.
                String otherWhere = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM user_equipment WHERE ((club_key IS NULL OR club_key='') AND (retired_time IS NULL OR retired_time=0) AND (deleted_time IS NULL OR deleted_time=0))";
                String otherQuery = otherWhere + " GROUP BY equipment_id";

                SimpleSQLiteQuery simpleOtherQuery = new SimpleSQLiteQuery(otherQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(simpleOtherQuery);
                break;
            case CLUBSET:
                String clubsetWhere = StringUtils.isNotEmpty(selection) ? " WHERE (" + selection + ")" : "";
                String orderCode = sortOrder != null ? " ORDER BY " + sortOrder : "";
                // Both the WHERE and the ORDER BY are optional here, so a null selection lists the
                // whole clubset table.
                String clubsetQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM clubset" + clubsetWhere + orderCode;
                SimpleSQLiteQuery simpleClubQuery = new SimpleSQLiteQuery(clubsetQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(simpleClubQuery);
                break;
            case V1_CLUBSET:
                queryBuilder.setTables("clubset");
                // Reads the same clubset table, but through the helper's readable database instead
                // of roundDao. A null projection selects all columns, and selection and sortOrder
                // are passed through unchanged.
                cursor = queryBuilder.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case BRAND_CATEGORY:
                String brandCategorySort = sortOrder != null ? " ORDER BY " + sortOrder : "";
                // The selection is inserted without a check, so this URI needs a non-empty
                // selection.
                String brandWhere = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM brand_category WHERE (" + selection + ")";
                String brandCategoryQuery = brandWhere + brandCategorySort;
                SimpleSQLiteQuery querySimpleCategory = new SimpleSQLiteQuery(brandCategoryQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(querySimpleCategory);
                break;
            case BRAND:
                // Groups the matching brand_category rows by brand, giving one row per brand.
                // sortOrder is ignored.
                String brandCategoryBrandQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM brand_category WHERE (" + selection + ") GROUP BY brand";
                SimpleSQLiteQuery queryBrandSimpleQuery = new SimpleSQLiteQuery(brandCategoryBrandQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(queryBrandSimpleQuery);
                break;
            case SEARCH:
                String searchSortOrder = sortOrder != null ? " ORDER BY " + sortOrder : "";
                // Like BRAND_EQUIPMENT, this URI needs a non-empty selection because it is always
                // wrapped in WHERE.
                String searchQuery = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM brand_search WHERE (" + selection + ")" + searchSortOrder;
                SimpleSQLiteQuery simpleSearchQuery = new SimpleSQLiteQuery(searchQuery, selectionArgs);
                cursor = golfshot.roundDao.getRawQuery(simpleSearchQuery);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        if (cursor != null) {
            // Ties the cursor to this URI so it is told to reload when insert, update or delete
            // calls notifyChange on the same URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        return cursor;
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        // Stays -1 when an SQLException is caught, so the returned URI then ends in "/-1".
        long retVal = -1;
        // Only the CLUBSET branch writes through this handle. The other branches go through DAOs.
        SQLiteDatabase database = DATABASE.getWritableDatabase();
        Golfshot golfshot = Golfshot.getInstance();
        try {
            switch (URI_MATCHER.match(uri)) {
                case ALL_EQUIPMENT:
                    EquipmentEntity equipmentEntity = new EquipmentEntity();
                    // ContentValues getters return null for a missing key, so any column the
                    // caller leaves out reaches the entity as null.
                    equipmentEntity.uniqueId = contentValues.getAsString("unique_id");
                    equipmentEntity.name = contentValues.getAsString("name");
                    equipmentEntity.brand = contentValues.getAsString("brand");
                    equipmentEntity.category = contentValues.getAsString("category");
                    equipmentEntity.subcategory = contentValues.getAsString("subcategory");
                    equipmentEntity.description = contentValues.getAsString("description");
                    equipmentEntity.imageUrl = contentValues.getAsString("image_url");
                    equipmentEntity.standardLoft = contentValues.getAsString("standard_loft");
                    equipmentEntity.standardLie = contentValues.getAsString("standard_lie");
                    equipmentEntity.standardLength = contentValues.getAsString("standard_length");
                    equipmentEntity.standardFlex = contentValues.getAsString("standard_flex");
                    equipmentEntity.modifiedTime = contentValues.getAsLong("modified_time");
                    retVal = golfshot.equipmentDao.insertSingleEquipment(equipmentEntity);
                    break;
                case ALL_USER_EQUIPMENT:
                    UserEquipmentEntity userEquipmentEntity = new UserEquipmentEntity();
                    userEquipmentEntity.activatedTime = contentValues.getAsLong("activated_time");
                    userEquipmentEntity.clubKey = contentValues.getAsString("club_key");
                    userEquipmentEntity.deletedTime = contentValues.getAsLong("deleted_time");
                    userEquipmentEntity.equipmentId = contentValues.getAsString("equipment_id");
                    userEquipmentEntity.fittedLength = contentValues.getAsString("fitted_length");
                    userEquipmentEntity.fittedLie = contentValues.getAsString("fitted_lie");
                    userEquipmentEntity.fittedLoft = contentValues.getAsString("fitted_loft");
                    userEquipmentEntity.fittedFlex = contentValues.getAsString("fitted_flex");
                    userEquipmentEntity.modifiedTime = contentValues.getAsLong("modified_time");
                    userEquipmentEntity.retiredTime = contentValues.getAsLong("retired_time");
                    userEquipmentEntity.uniqueId = contentValues.getAsString("unique_id");
                    retVal = golfshot.equipmentDao.insertSingleUserEquipment(userEquipmentEntity);
                    break;
                case CLUBSET:
                    // insertOrThrow returns the new row ID, or throws SQLException, which the
                    // catch below records.
                    retVal = database.insertOrThrow("clubset", null, contentValues);
                    break;
                case BRAND_CATEGORY:
                    BrandCategoryEntity brandCategoryEntity = new BrandCategoryEntity();
                    brandCategoryEntity.category = contentValues.getAsString("category");
                    brandCategoryEntity.brand = contentValues.getAsString("brand");
                    retVal = golfshot.roundDao.insertBrandCategory(brandCategoryEntity);
                    break;
                case SEARCH:
                    BrandSearchEntity brandSearchEntity = new BrandSearchEntity();
                    brandSearchEntity.created = contentValues.getAsLong("created");
                    brandSearchEntity.brand = contentValues.getAsString("brand");
                    retVal = golfshot.roundDao.insertBrandSearch(brandSearchEntity);
                    break;
                case BRAND_EQUIPMENT:
                    BrandEquipmentEntity brandEquipmentEntity = new BrandEquipmentEntity();
                    brandEquipmentEntity.uniqueId = contentValues.getAsString("unique_id");
                    brandEquipmentEntity.imageUrl = contentValues.getAsString("image_url");
                    brandEquipmentEntity.brand = contentValues.getAsString("brand");
                    brandEquipmentEntity.name = contentValues.getAsString("name");
                    brandEquipmentEntity.category = contentValues.getAsString("category");
                    brandEquipmentEntity.subcategory = contentValues.getAsString("subcategory");
                    brandEquipmentEntity.description = contentValues.getAsString("description");
                    brandEquipmentEntity.standardLoft = contentValues.getAsString("standard_loft");
                    brandEquipmentEntity.standardLie = contentValues.getAsString("standard_lie");
                    brandEquipmentEntity.standardLength = contentValues.getAsString("standard_length");
                    brandEquipmentEntity.standardFlex = contentValues.getAsString("standard_flex");
                    brandEquipmentEntity.modifiedTime = contentValues.getAsLong("modified_time");
                    // search_id is read as an Integer. bulkInsert reads the same key as a Long
                    // when it builds its conflict update.
                    brandEquipmentEntity.searchId = contentValues.getAsInteger("search_id");
                    retVal = golfshot.roundDao.insertBrandEquipment(brandEquipmentEntity);
                    break;
                default:
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        // Runs even after a caught SQLException, so observers reload even when nothing was
        // written.
        getContext().getContentResolver().notifyChange(uri, null);
        // The result has no scheme or authority, only the URI's last segment and retVal. For
        // example, a user equipment insert gives "user_equipment/42".
        return Uri.parse(uri.getLastPathSegment() + "/" + retVal);
    }

    @Override
    public int bulkInsert(@NonNull Uri uri, @NonNull ContentValues[] values) {
        // Counts new rows plus rows changed by the conflict updates. Null entries in values are
        // skipped and not counted, and an empty array returns 0.
        int numInserted = 0;

        int bulkSize = values.length;
        SQLiteDatabase database = DATABASE.getWritableDatabase();
        Golfshot golfshot = Golfshot.getInstance();
        try {
            // Every branch shares this one transaction. endTransaction in finally commits only if
            // the branch reached setTransactionSuccessful.
            database.beginTransaction();
            ContentValues contentValues;
            // Reused across iterations. ALL_EQUIPMENT and BRAND_EQUIPMENT reset modifiedTime for
            // each conflict, so one row's time never leaks into the next.
            String uniqueId = "";
            long modifiedTime = 0;
            switch (URI_MATCHER.match(uri)) {
                case ALL_EQUIPMENT:
                    for (int i = 0; i < bulkSize; i++) {
                        contentValues = values[i];
                        if (contentValues != null) {
                            try {
                                // CONFLICT_ABORT makes a constraint violation such as a duplicate
                                // unique_id throw SQLiteConstraintException instead of replacing
                                // the row. That sends the entry to the catch below.
                                database.insertWithOnConflict("equipment", null, contentValues, SQLiteDatabase.CONFLICT_ABORT);
                                numInserted += 1;
                            } catch (SQLiteConstraintException e) {
                                // Row already exists: update it only if the incoming copy is not older
                                uniqueId = values[i].getAsString("unique_id");
                                // With no modified_time in the incoming values, 0 is used, so only
                                // stored rows whose modified_time is 0 or less are overwritten.
                                modifiedTime = 0;
                                if (values[i].containsKey("modified_time")) {
                                    modifiedTime = values[i].getAsLong("modified_time");
                                }
                                // If the stored modified_time is 100, incoming 150 or 100 updates
                                // the row and adds 1. Incoming 90 matches nothing and adds 0.
                                numInserted += database.update("equipment", values[i], "unique_id=? AND modified_time<=?", new String[]{uniqueId, String.valueOf(modifiedTime)});
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                    break;
                case ALL_USER_EQUIPMENT:
                    // Entities are collected here and written in a single DAO call after the loop.
                    List<UserEquipmentEntity> userEquipmentEntities = new ArrayList<>();
                    for (int i = 0; i < bulkSize; i++) {
                        contentValues = values[i];
                        if (contentValues != null) {
                            try {
                                UserEquipmentEntity equipmentEntity = new UserEquipmentEntity();
                                equipmentEntity.activatedTime = values[i].getAsLong("activated_time");
                                equipmentEntity.clubKey = values[i].getAsString("club_key");
                                equipmentEntity.deletedTime = values[i].getAsLong("deleted_time");
                                equipmentEntity.equipmentId = values[i].getAsString("equipment_id");
                                equipmentEntity.fittedLength = values[i].getAsString("fitted_length");
                                equipmentEntity.fittedLie = values[i].getAsString("fitted_lie");
                                equipmentEntity.fittedLoft = values[i].getAsString("fitted_loft");
                                equipmentEntity.fittedFlex = values[i].getAsString("fitted_flex");
                                // getAsBoolean reads values stored as Boolean, numbers or strings,
                                // and returns null if the key is absent or cannot be converted.
                                equipmentEntity.isDeleted = values[i].getAsBoolean("is_deleted");
                                equipmentEntity.isRetired = values[i].getAsBoolean("is_retired");
                                equipmentEntity.modifiedTime = values[i].getAsLong("modified_time");
                                equipmentEntity.retiredTime = values[i].getAsLong("retired_time");
                                equipmentEntity.uniqueId = values[i].getAsString("unique_id");
                                userEquipmentEntities.add(equipmentEntity);
                                // Counted when the entity joins the list, before
                                // insertUserEquipment runs.
                                numInserted += 1;
                            } catch (SQLiteConstraintException e) {
                                uniqueId = values[i].getAsString("unique_id");
                                modifiedTime = values[i].getAsLong("modified_time");
                                numInserted += database.update("user_equipment", values[i], "unique_id=? AND modified_time<=?", new String[]{uniqueId, String.valueOf(modifiedTime)});
                            }
                        }
                    }
                    // Runs inside the open transaction, and after the loop, so every entry is
                    // written by this call.
                    golfshot.equipmentDao.insertUserEquipment(userEquipmentEntities);
                    database.setTransactionSuccessful();
                    break;
                case CLUBSET:
                    for (int i = 0; i < bulkSize; i++) {
                        contentValues = values[i];
                        if (contentValues != null) {
                            // CONFLICT_REPLACE deletes any conflicting row and inserts the new
                            // one. No modified_time check applies, and each non-null entry is
                            // counted.
                            database.insertWithOnConflict("clubset", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                            numInserted += 1;
                        }
                    }
                    database.setTransactionSuccessful();
                    break;
                case BRAND_CATEGORY:
                    for (int i = 0; i < bulkSize; i++) {
                        if (values[i] != null) {
                            BrandCategoryEntity categoryEntity = new BrandCategoryEntity();
                            categoryEntity.brand = values[i].getAsString("brand");
                            categoryEntity.category = values[i].getAsString("category");
                            // Each non-null entry is counted whatever the DAO call returns.
                            golfshot.roundDao.insertBrandCategory(categoryEntity);
                            numInserted += 1;
                        }
                    }
                    database.setTransactionSuccessful();
                    break;
                case BRAND_EQUIPMENT:
                    for (int i = 0; i < bulkSize; i++) {
                        contentValues = values[i];
                        if (contentValues != null) {
                            try {
                                BrandEquipmentEntity brandEquipmentEntity = new BrandEquipmentEntity();
                                brandEquipmentEntity.uniqueId = values[i].getAsString("unique_id");
                                brandEquipmentEntity.imageUrl = values[i].getAsString("image_url");
                                brandEquipmentEntity.brand = values[i].getAsString("brand");
                                brandEquipmentEntity.name = values[i].getAsString("name");
                                brandEquipmentEntity.category = values[i].getAsString("category");
                                brandEquipmentEntity.subcategory = values[i].getAsString("subcategory");
                                brandEquipmentEntity.description = values[i].getAsString("description");
                                brandEquipmentEntity.standardLoft = values[i].getAsString("standard_loft");
                                brandEquipmentEntity.standardLie = values[i].getAsString("standard_lie");
                                brandEquipmentEntity.standardLength = values[i].getAsString("standard_length");
                                brandEquipmentEntity.standardFlex = values[i].getAsString("standard_flex");
                                brandEquipmentEntity.modifiedTime = values[i].getAsLong("modified_time");
                                brandEquipmentEntity.searchId = values[i].getAsInteger("search_id");
                                // A constraint failure thrown by this DAO insert lands in the
                                // catch below, which turns the entry into a guarded update.
                                golfshot.roundDao.insertBrandEquipment(brandEquipmentEntity);
                                numInserted += 1;
                            } catch (SQLiteConstraintException e) {
                                uniqueId = values[i].getAsString("unique_id");
                                // Defaults to -1 when search_id is absent, so the update below
                                // then matches only stored rows whose search_id is -1.
                                long searchId = -1;
                                if (values[i].containsKey("search_id")) {
                                    searchId = values[i].getAsLong("search_id");
                                }
                                modifiedTime = 0;
                                if (values[i].containsKey("modified_time")) {
                                    modifiedTime = values[i].getAsLong("modified_time");
                                }
                                // Matches on unique_id, search_id and time together. Incoming u1,
                                // search_id 3, modified_time 200 updates only the u1 row under
                                // search 3 whose stored modified_time is at most 200.
                                numInserted += database.update("brand_equipment", values[i], "unique_id=? AND search_id=? AND modified_time<=?", new String[]{uniqueId, String.valueOf(searchId), String.valueOf(modifiedTime)});
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                    break;
                default:
                    throw new IllegalArgumentException(INVALID_URI_MESSAGE);
            }
        } catch (SQLException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            // Also runs when the IllegalArgumentException for an unknown URI propagates, which
            // rolls back the empty transaction.
            database.endTransaction();
        }
        // No change notification is sent from this method, unlike insert, update and delete.
        return numInserted;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String where, String[] whereArgs) {
        // Never returned as -1, because each case either assigns a count or throws.
        int retVal = -1;
        SQLiteDatabase database = DATABASE.getWritableDatabase();
        // The SET text is built before the switch for every URI. contentValues must therefore be
        // non-null and non-empty even for branches that pass it straight to database.update.
        String values = printContentValuesForUpdate(contentValues);
        Golfshot golfshot = Golfshot.getInstance();
        switch (URI_MATCHER.match(uri)) {
            case ALL_EQUIPMENT:
                // A null where updates every row in the equipment table.
                retVal = database.update("equipment", contentValues, where, whereArgs);
                break;
            case ALL_USER_EQUIPMENT:
                // The SET values are bound first, then whereArgs, in the order of their "?".
                String userEquipmentQuery = "UPDATE user_equipment SET " + values + " WHERE (" + where + ")";
                // where is wrapped without a check, so it must be non-empty for this URI. The
                // DAO's return value becomes the update count.
                SimpleSQLiteQuery simpleUserEquipmentQuery = new SimpleSQLiteQuery(userEquipmentQuery, updateArgs(contentValues, whereArgs));
                retVal =  golfshot.roundDao.getRawUpdateQuery(simpleUserEquipmentQuery);
                break;
            case BRAND_EQUIPMENT:
                retVal = database.update("brand_equipment", contentValues, where, whereArgs);
                break;
            case CLUBSET:
                retVal = database.update("clubset", contentValues, where, whereArgs);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        // Notifies observers after every matched update, including one that changed 0 rows.
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    /**
     * Turns contentValues into the body of an SQL SET clause with quoted column names and a "?"
     * for each value, which updateArgs binds. Each key and value is also logged under the
     * "DatabaseSync" tag.
     */
    public String printContentValuesForUpdate(ContentValues contentValues) {
        Set<Map.Entry<String, Object>> valueSet = contentValues.valueSet();
        Iterator<Map.Entry<String, Object>> iterator = valueSet.iterator();
        StringBuilder values = new StringBuilder();
        int length = contentValues.size();
        Log.d("DatabaseSync", "ContentValue Length :: " + length);
        // The "?" marks follow valueSet's iteration order, so the values bound by updateArgs must
        // follow that same order.
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey().toString();
            Object keyValue = entry.getValue();
            // Quoting keeps keys that are reserved words or hold spaces, such as order or fitted
            // loft, valid as column names.
            values.append(quoteIdentifier(key)).append("=?").append(", ");
            // A null value is logged as the text "null".
            Log.d("DatabaseSync", "Key:" + key + ", values: " + (keyValue == null ? null : keyValue.toString()));
        }
        String flattenedValues = values.toString();
        // Drops the trailing ", " left by the loop. For example, {a=1, b=x} gives "a"=?,
        // "b"=?. The contentValues must hold at least one entry; with none, substring(0, -2)
        // throws StringIndexOutOfBoundsException.
        return flattenedValues.substring(0, flattenedValues.length() - 2);
    }

    /**
     * Wraps the name in double quotes and doubles any quote inside it, so my"col becomes
     * "my""col".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    @Override
    public int delete(@NonNull Uri uri, String where, String[] whereArgs) {
        // Never returned as -1, because each case either assigns a count or throws.
        int retVal = -1;
        SQLiteDatabase database = DATABASE.getWritableDatabase();
        Golfshot golfshot = Golfshot.getInstance();
        switch (URI_MATCHER.match(uri)) {
            case ALL_EQUIPMENT:
                // A null where deletes every row in the equipment table.
                retVal = database.delete("equipment", where, whereArgs);
                break;
            case ALL_USER_EQUIPMENT:
                retVal = database.delete("user_equipment", where, whereArgs);
                break;
            case SEARCH:
                retVal = database.delete("brand_search", where, whereArgs);
                break;
            case SEARCH_ID:
                // The "#" pattern guarantees the segment is all digits, so Long.valueOf gets a
                // numeric string.
                long searchId = Long.valueOf(uri.getLastPathSegment());
                String searchWhere = "_id=?";
                String[] searchArgs = new String[] { String.valueOf(searchId) };
                // The id is always the first condition. For search/7 with where "brand=?" and args
                // ["x"], this gives "_id=? AND (brand=?)" with args ["7","x"].
                if (!StringUtils.isEmpty(where)) {
                    searchWhere += " AND (" + where + ")";
                    // ArrayUtils.add puts the id at index 0 so it binds to the leading _id=?
                    // before the caller's arguments.
                    searchArgs = ArrayUtils.add(whereArgs, 0, String.valueOf(searchId));
                }
                retVal = database.delete("brand_search", searchWhere, searchArgs);
                break;
            case BRAND_CATEGORY:
                // Ignores where and whereArgs and clears every brand category through the DAO.
                retVal = golfshot.roundDao.deleteAllBrandCategories();
                break;
            case BRAND_EQUIPMENT:
                retVal = database.delete("brand_equipment", where, whereArgs);
                break;
            case CLUBSET:
                retVal = database.delete("clubset", where,
                        whereArgs);
                break;
            default:
                throw new IllegalArgumentException(INVALID_URI_MESSAGE);
        }
        // Runs after any matched delete, even one that removed 0 rows. An unknown URI throws
        // before reaching it.
        getContext().getContentResolver().notifyChange(uri, null);
        return retVal;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Returns no MIME type for any URI.
        return null;
    }

}
