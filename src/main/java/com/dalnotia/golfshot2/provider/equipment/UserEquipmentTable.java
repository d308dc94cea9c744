/*
 * Names the user equipment columns, builds the EquipmentProvider URIs for the whole table and for
 * its views, and creates the table schema. Each view URI is the base content URI with one more
 * path segment appended, so EquipmentProvider tells the views apart by that segment.
 */
package com.dalnotia.golfshot2.provider.equipment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;
import com.dalnotia.golfshot2.provider.Tables;

/**
 * The user's equipment table (the Room table user_equipment), served by EquipmentProvider: all rows, and the
 * grouped, other-equipment and retired views.
 */
public class UserEquipmentTable implements Table {

    public static final String ID = "_id";

    public static final String UNIQUE_ID = "unique_id";
    
    public static final String CLUBKEY = "clubkey";
    
    /**
     * Selection for one club key, used with a single selection argument.
     */
    public static final String CLUBKEY_EQUALS = CLUBKEY + "=?";
    
    public static final String EQUIPMENT_UID = "equipment_uid";

    public static final String FITTED_LOFT = "fitted_loft";

    public static final String FITTED_LIE = "fitted_lie";

    public static final String FITTED_LENGTH = "fitted_length";

    public static final String FITTED_FLEX = "fitted_flex";

    public static final String MODIFIED_TIME = "modified_time";
    
    public static final String ACTIVATED_TIME = "activated_time";
    
    public static final String RETIRED_TIME = "retired_time";

    public static final String DELETED_TIME = "deleted_time";

    /** Content provider URI. */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.USER_EQUIPMENT_PATH);
    }

    @Override
    public String getTableName() {
        return Tables.USER_EQUIPMENT;
    }
    
    /**
     * Appends GROUPED_PATH to getContentUri, so the URI sits under the user equipment path like
     * the other view URIs.
     */
    public static Uri getGroupedUri() {
        return Uri.withAppendedPath(getContentUri(), EquipmentProvider.GROUPED_PATH);
    }

    public static Uri getRetiredClubsUri() {
        return Uri.withAppendedPath(getContentUri(), EquipmentProvider.RETIRED_PATH);
    }
    
    public static Uri getOtherEquipmentUri() {
    	return Uri.withAppendedPath(getContentUri(), EquipmentProvider.OTHER_PATH);
    }
    
    /**
     * OTHER_RETIRED_PATH is a single constant appended to the base URI, not OTHER_PATH followed by
     * RETIRED_PATH.
     */
    public static Uri getRetiredOtherEquipmentUri() {
    	return Uri.withAppendedPath(getContentUri(), EquipmentProvider.OTHER_RETIRED_PATH);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // _id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out; clubid is
        // written as a literal, the same name as ClubSet.CLUB_ID.
        db.execSQL(
              "CREATE TABLE " + getTableName() + "("
            + ID + " INTEGER PRIMARY KEY,"
            + UNIQUE_ID + " TEXT,"
            + EQUIPMENT_UID + " TEXT,"
            + CLUBKEY + " TEXT,"
            + "clubid TEXT,"
            + FITTED_LOFT + " TEXT,"
            + FITTED_LIE + " TEXT,"
            + FITTED_LENGTH + " TEXT,"
            + FITTED_FLEX + " TEXT,"
            + MODIFIED_TIME + " INTEGER,"
            + ACTIVATED_TIME + " INTEGER,"
            + RETIRED_TIME + " INTEGER,"
            + DELETED_TIME + " INTEGER"
            + ");"
        );
    }

    /**
     * Creates no default rows.
     */
    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // Do nothing at the moment.
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing at the moment.
    }
    
}
