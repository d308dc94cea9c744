package com.dalnotia.golfshot.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.provider.Facilities;
import com.dalnotia.golfshot2.provider.Tables;

/**
 * Provides access to a database of appSettings.
 */
public class TourCaddieContentProvider extends ContentProvider {
    
	/** The authority for this provider */
	public static final String AUTHORITY = "com.dalnotia.tourcaddie.provider.TourCaddieContentProvider";
	
	/** The query parameter for the applicable location for the query */
	public static final String LOCATION_QUERY_PARAMETER = "location_query_parameter";

	/** The uri path for round groups */
	static final String ROUND_GROUPS_PATH = "round_groups";
	
	/** The URI code for round groups */
	static final int ROUND_GROUPS_URI_CODE = 100;
	
	/** The URI code for a specific round group */
	static final int ROUND_GROUPS_ID_URI_CODE = 101;
	
	/** The uri path for courses */
	static final String COURSES_PATH = "courses";

    /** The URI code for courses */
	static final int COURSES_URI_CODE = 102;
	
	/** The URI code for a specific course */
	static final int COURSES_ID_URI_CODE = 103;
	
	/** The uri path for facilities */
	static final String FACILITIES_PATH = "facilities";
	
	/** The URI code for facilities */
	static final int FACILITIES_URI_CODE = 200;
	
	/** The uri path for settings */
	static final String SETTINGS_PATH = "settings";

	/** The URI code for settings */
	static final int SETTINGS_URI_CODE = 300;

	/** The uri path for layups */
	static final String LAYUPS_PATH = "layups";
	
	/** The URI code for layups */
	static final int LAYUPS_URI_CODE = 500;
	
	static final String SCORING_SYSTEMS_PATH = "scoring_systems";
	
	/** The URI code for scoring systems */
	static final int SCORING_SYSTEMS_URI_CODE = 700;

	static final String GAME_TYPES_PATH = "game_types";
	
	/** The URI code for game types */
	static final int GAME_TYPES_URI_CODE = 750;
	
	static final String USER_ACCOUNT_PATH = "useraccount";
	
	/** The URI code for the user account */
	static final int USER_ACCOUNT_URI_CODE = 800;
	
	/** The uri path for news */
	static final String NEWS_PATH = "news";
	
	/** The URI code for NEWS data */
	static final int NEWS_URI_CODE = 900;

    /** The invalid URI message */
	static final String INVALID_URI_MESSAGE = "Invalid URI";

    /** The {@code UriMatcher} object used in this class. */
	static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
    /** The {@code DatabaseHelper} object used in this class. */
    DatabaseHelper mDatabase;
    
	static {
		// "#" matches only an all-digit segment, so round_groups/abc is NO_MATCH and reaches the
		// default branch that throws. Only round groups and courses have an id form.
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH, ROUND_GROUPS_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/#", ROUND_GROUPS_ID_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH, COURSES_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, COURSES_PATH + "/#", COURSES_ID_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, FACILITIES_PATH, FACILITIES_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, SETTINGS_PATH, SETTINGS_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, LAYUPS_PATH, LAYUPS_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, SCORING_SYSTEMS_PATH, SCORING_SYSTEMS_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, GAME_TYPES_PATH, GAME_TYPES_URI_CODE);		
		URI_MATCHER.addURI(AUTHORITY, USER_ACCOUNT_PATH, USER_ACCOUNT_URI_CODE);
		URI_MATCHER.addURI(AUTHORITY, NEWS_PATH, NEWS_URI_CODE);
	}

    @Override
    public boolean onCreate() {
        mDatabase = DatabaseHelper.getInstance(getContext());
        // Returning true marks the provider as loaded. No database is opened here.
        return true;
    }
    
	/**
	 * Every URI, matched or not, reports a null MIME type.
	 */
	@Override
	public String getType(Uri uri) {
		// Currently not used
		return null;
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsDeleted = 0;
		
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int uriType = URI_MATCHER.match(uri);
		switch (uriType) {
			case SETTINGS_URI_CODE:
				rowsDeleted = db.delete(Tables.APP_SETTING, selection, selectionArgs);
				break;
			case USER_ACCOUNT_URI_CODE:
				rowsDeleted = db.delete(Tables.USER_ACCOUNT, selection, selectionArgs);
				break;
            case NEWS_URI_CODE:
                // The news table is named by a literal; Tables has no constant for it.
                rowsDeleted = db.delete("news", selection, selectionArgs);
                break;
	        case FACILITIES_URI_CODE:
	        	// Deleting through the facilities URI removes rows from the course table.
	        	rowsDeleted = db.delete(Tables.COURSE, selection, selectionArgs);
	        	break;
			default:
				// Only settings, user account, news and facilities accept deletes. Because this
				// throws first, observers are notified only after a handled delete.
				throw new IllegalArgumentException("Invalid URI");
		}
		
		// Notify any registered observers of the change in the data.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsDeleted;
	}
	

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowId;
		
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int uriType = URI_MATCHER.match(uri);
		switch (uriType) {
			case ROUND_GROUPS_URI_CODE:
				// db.insert yields -1 when no row is inserted. That value is passed into the
				// returned URI unchanged.
				rowId = db.insert(Tables.ROUND_GROUP, null, values);				
		        break;
			case SETTINGS_URI_CODE:
				rowId = db.insert(Tables.APP_SETTING, null, values);				
		        break;
			case LAYUPS_URI_CODE:
				rowId = db.insert(Tables.LAYUP, null, values);
				break;
			case USER_ACCOUNT_URI_CODE:
				rowId = db.insert(Tables.USER_ACCOUNT, null, values);
	            break;
            case NEWS_URI_CODE:
                rowId = db.insert("news", null, values);
                break;
	        default:
				throw new IllegalArgumentException("Invalid URI");
		}
		
		// Notify any registered observers of the change in the data.
		getContext().getContentResolver().notifyChange(uri, null);

		// The result is relative, with no scheme or authority. For example, a settings insert with
		// row 12 returns "settings/12".
		return Uri.parse(uri.getLastPathSegment() + "/" + rowId);
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		int rowsInserted = 0;
		
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int uriType = URI_MATCHER.match(uri);
		switch (uriType) {
			case COURSES_URI_CODE:
					// The whole batch runs in one transaction and commits together.
					// CONFLICT_REPLACE drops any existing row that collides on a key and inserts
					// the new one.
					db.beginTransaction();
					try {
					for (ContentValues value : values) {
						db.insertWithOnConflict(Tables.COURSE, null, value, SQLiteDatabase.CONFLICT_REPLACE);
				        // This counts values processed; the result of insertWithOnConflict is not
				        // checked.
				        rowsInserted++;
				     }
				     db.setTransactionSuccessful();
					} finally {
				     // This commits only because setTransactionSuccessful ran just before; without
				     // that call the batch is rolled back.
				     db.endTransaction();
					}
				break;
			case SETTINGS_URI_CODE:
					db.beginTransaction();
					try {
					for (ContentValues value : values) {
						db.insertWithOnConflict(Tables.APP_SETTING, null, value, SQLiteDatabase.CONFLICT_REPLACE);
				        rowsInserted++;
				     }
				     db.setTransactionSuccessful();
					} finally {
				     db.endTransaction();
					}
				break;
			default:
				throw new IllegalArgumentException("Invalid URI");
		}
		
		// Notify any registered observers of the change in the data.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsInserted;
	}	

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		int uriType = URI_MATCHER.match(uri);
		switch (uriType) {
			case FACILITIES_URI_CODE:
				// Facilities builds its own query, so queryBuilder is not used for this code.
				cursor = Facilities.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, sortOrder);
				break;
			case COURSES_URI_CODE:
				// Course queries are not served here; no cursor is returned
				break;
			case ROUND_GROUPS_URI_CODE:
			    queryBuilder.setTables(Tables.ROUND_GROUP);
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case ROUND_GROUPS_ID_URI_CODE:
			    queryBuilder.setTables(Tables.ROUND_GROUP);
				// The segment matched "#", so only digits reach the WHERE clause. appendWhere is
				// ANDed with any caller selection.
				queryBuilder.appendWhere("_id=" + uri.getLastPathSegment());
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case SETTINGS_URI_CODE:
				queryBuilder.setTables(Tables.APP_SETTING);
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case LAYUPS_URI_CODE:
				queryBuilder.setTables(Tables.LAYUP);
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;				
			case SCORING_SYSTEMS_URI_CODE:
				queryBuilder.setTables(Tables.SCORING_SYSTEM);
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case GAME_TYPES_URI_CODE:
				queryBuilder.setTables(Tables.GAME_TYPE);
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case USER_ACCOUNT_URI_CODE:
				queryBuilder.setTables(Tables.USER_ACCOUNT);
				cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
            case NEWS_URI_CODE:
                queryBuilder.setTables("news");
                cursor = queryBuilder.query(mDatabase.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
                break;
			default:
				throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}

        // The cursor is null for the courses URI; null is returned to the caller as-is.
        if (cursor != null) {
            // Make sure to watch the content URI for changes
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }
        
        return cursor;
	}	

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Every handled case overwrites this and the default throws, so the initial 1 is never
		// returned.
		int rowsUpdated = 1;
		
		SQLiteDatabase db = mDatabase.getWritableDatabase();
		int uriType = URI_MATCHER.match(uri);
		switch (uriType) {
			case SETTINGS_URI_CODE:
					rowsUpdated = db.update(Tables.APP_SETTING, values, selection, selectionArgs);
				break;
			case LAYUPS_URI_CODE:
				rowsUpdated = db.update(Tables.LAYUP, values, selection, selectionArgs);
				break;				
			case USER_ACCOUNT_URI_CODE:
				rowsUpdated = db.update(Tables.USER_ACCOUNT, values, selection, selectionArgs);
				break;
            case NEWS_URI_CODE:
                rowsUpdated = db.update("news", values, selection, selectionArgs);
                break;
			default:
				// Only settings, layups, user account and news accept updates.
				throw new IllegalArgumentException("Invalid URI");
		}
		
		// Notify any registered observers of the change in the data.
		getContext().getContentResolver().notifyChange(uri, null);

		return rowsUpdated;
	}	
		
}
