/*
 * Serves the equipment and user_equipment SQLite tables through Android's content provider calls,
 * choosing the table and query by matching the incoming URI against the paths registered in
 * URI_MATCHER. Insert, update and delete accept only the two plain table paths and pass the
 * caller's selection through unchanged. Query also answers four user_equipment views whose filters
 * are fixed in code. Each write sends a change notification for the URI it received, and each
 * query cursor is registered on its own URI; onCreate must run first, since every operation reads
 * mDatabase.
 */
package com.dalnotia.golfshot.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Equipment content provider.
 */
public class EquipmentProvider extends ContentProvider {
    /**
     * Authority part of every URI the matcher accepts; a URI under any other authority matches
     * nothing and is rejected.
     */
    public static final String AUTHORITY = "com.dalnotia.tourcaddie.provider.EquipmentProvider";
    static final String EQUIPMENT_PATH = "equipment";
    
    static final String USER_EQUIPMENT_PATH = "user_equipment";
    
    /**
     * Built with NO_MATCH, so match returns -1 for any URI not added below, which reaches each
     * switch's default and throws.
     */
    static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    
    static final int ALL_EQUIPMENT = 1;
    
    static final int ALL_USER_EQUIPMENT = 3;
    
    static final int GROUPED_USER_EQUIPMENT = 4;
    static final int RETIRED_USER_EQUIPMENT = 5;
    static final int RETIRED_OTHER_EQUIPMENT = 6;
    static final int OTHER_EQUIPMENT = 7;

    static {
    	// Paths match exactly and no wildcard is registered, so for example user_equipment/5
    	// matches nothing.
    	URI_MATCHER.addURI(AUTHORITY, EQUIPMENT_PATH, ALL_EQUIPMENT);
    	URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH, ALL_USER_EQUIPMENT);
    	URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/grouped", GROUPED_USER_EQUIPMENT);
    	URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/retired", RETIRED_USER_EQUIPMENT);
    	URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/other_retired", RETIRED_OTHER_EQUIPMENT);
    	URI_MATCHER.addURI(AUTHORITY, USER_EQUIPMENT_PATH + "/other", OTHER_EQUIPMENT);
    }

	/** Message indicating that the URI was invalid. */
    static final String INVALID_URI_MESSAGE = "Invalid URI";
    
    /** A reference to the application database. */
    DatabaseHelper mDatabase;

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
    	return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
    	// Only the two whole-table codes can delete; the four view codes and unmatched URIs reach
    	// default and throw IllegalArgumentException.
    	int code = URI_MATCHER.match(uri);
    	int count = 0;
    	SQLiteDatabase db = mDatabase.getWritableDatabase();
    	
    	switch(code) {
		case ALL_EQUIPMENT: {
            count = db.delete("equipment", selection, selectionArgs);
            break;
		}
		case ALL_USER_EQUIPMENT: {
            count = db.delete("user_equipment", selection, selectionArgs);
            break;
		}
		default: {
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
    	}

        // Reached only after a delete that did not throw, and sent even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();

    	// SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that value is
    	// still placed in the returned URI.
    	long rowId = 0;
        
        int code = URI_MATCHER.match(uri);
        switch(code) {
            case ALL_EQUIPMENT:
            	// Handle inserts into the equipment table.
            	rowId = db.insert("equipment", null, values);
                break;
            case ALL_USER_EQUIPMENT:
            	// Handle inserts into the user equipment table.
            	rowId = db.insert("user_equipment", null, values);
                break;
    		default: {
    			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
    		}
        }
        
        // For a URI ending in /equipment and new row 42, the method returns the relative URI
        // equipment/42, with no scheme or authority.
        getContext().getContentResolver().notifyChange(uri, null);
        
        // Append the new row ID to the last path segment so we can return it.
        return Uri.parse(uri.getLastPathSegment() + "/" + rowId);
    }

    @Override
    public boolean onCreate() {
        // Returning true tells Android the provider loaded; every later call opens its database
        // from this shared helper.
        mDatabase = DatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	Cursor cursor = null;

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        int code = URI_MATCHER.match(uri);
        switch(code) {
        case ALL_EQUIPMENT: {
            qb.setTables("equipment");
            cursor = qb.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            break;
        }
        case ALL_USER_EQUIPMENT: {
            qb.setTables("user_equipment");
            cursor = qb.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
            break;
        }
        case GROUPED_USER_EQUIPMENT: {
            qb.setTables("user_equipment");
            // One row per clubkey and equipment_uid pair, and sortOrder is ignored; SQLite fills
            // non-grouped columns from an arbitrary row of each group.
            cursor = qb.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, "clubkey, equipment_uid", null, null);
            break;
        }
        case RETIRED_USER_EQUIPMENT: {
            qb.setTables("user_equipment");
            // Replaces the caller's selection, and selectionArgs are dropped at the query call. A
            // row passes when its clubkey is non-empty and no row with the same equipment_uid
            // joined to clubkey is unretired (retired_time 0 or NULL) or has deleted_time set.
            // Example: two rows for one pair, both retired and with NULL deleted_time, give one
            // grouped row; if either had retired_time 0, the pair drops out.
            selection = "equipment_uid||clubkey NOT IN (SELECT equipment_uid||clubkey"
            		+ " FROM user_equipment WHERE (retired_time=0 OR retired_time IS NULL)"
            		+ " OR (deleted_time>0 OR deleted_time IS NOT NULL)) AND (NULLIF(clubkey, '') IS NOT NULL)";
            cursor = qb.query(mDatabase.getReadableDatabase(), projection, selection, null, "clubkey, equipment_uid", null, null);
            break;
        }
        case RETIRED_OTHER_EQUIPMENT: {
            qb.setTables("user_equipment");
            // Keeps rows with no club key and deleted_time NULL or empty text, when no row at all
            // with that equipment_uid, keyed or not, has retired_time 0 or NULL.
            selection = "equipment_uid NOT IN (SELECT equipment_uid"
            	+ " FROM user_equipment"
            	+ " WHERE (retired_time=0 OR retired_time IS NULL)) AND (NULLIF(clubkey, '') IS NULL)"
            	+ " AND (NULLIF(deleted_time, '') IS NULL)";
            cursor = qb.query(mDatabase.getReadableDatabase(), projection, selection, null, "equipment_uid", null, null);
            break;
        }
        case OTHER_EQUIPMENT: {
            qb.setTables("user_equipment");
            // Active rows with no club key: clubkey NULL or empty, and both retired_time and
            // deleted_time NULL or 0; one row per equipment_uid.
            selection = "(clubkey IS NULL OR clubkey='')"
            	+ " AND (retired_time IS NULL OR retired_time=0)"
            	+ " AND (deleted_time IS NULL OR deleted_time=0)";
            cursor = qb.query(mDatabase.getReadableDatabase(), projection, selection, null, "equipment_uid", null, null);
            break;
        }
		default: {
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
        }

        // Registering the request URI lets a later notifyChange for that URI mark this cursor's
        // content as changed.
        if (cursor != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int code = URI_MATCHER.match(uri);
		int count = 0;
    	SQLiteDatabase db = mDatabase.getWritableDatabase();
    	
    	switch(code) {
		case ALL_EQUIPMENT: {
            count = db.update("equipment", values, selection, selectionArgs);
            break;
		}
		case ALL_USER_EQUIPMENT: {
            count = db.update("user_equipment", values, selection, selectionArgs);
            break;
		}
		default: {
			throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
    	}
		
		// As in insert and delete, a change notification is sent for the URI passed in.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

}
