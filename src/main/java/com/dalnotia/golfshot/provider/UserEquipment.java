package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class UserEquipment implements Table {

    public static final String ID = "_id";

    public static final String UNIQUE_ID = "unique_id";
    
    public static final String CLUBKEY = "clubkey";
    
    /**
     * Selection clause matching one club key, passed as its single argument.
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
    public static final Uri CONTENT_URI =
            Uri.parse("content://com.dalnotia.tourcaddie.provider.EquipmentProvider/user_equipment");

    @Override
    public String getTableName() {
        return Tables.USER_EQUIPMENT;
    }
    
    public static Uri getGroupedUri() {
        return Uri.withAppendedPath(CONTENT_URI, "/grouped");
    }

    public static Uri getRetiredClubsUri() {
        return Uri.withAppendedPath(CONTENT_URI, "/retired");
    }
    
    public static Uri getOtherEquipmentUri() {
    	return Uri.withAppendedPath(CONTENT_URI, "/other");
    }
    
    public static Uri getRetiredOtherEquipmentUri() {
    	return Uri.withAppendedPath(CONTENT_URI, "/other_retired");
    }

    @Override
    public void create(SQLiteDatabase db) {
        // The clubid column has no constant, so callers must use the literal "clubid". Only _id is
        // a key; unique_id has no UNIQUE constraint, so duplicates are accepted. The fitted values
        // are TEXT, so numbers stored there compare and sort as text.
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

    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // Do nothing at the moment.
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing at the moment.
    }
    
}
