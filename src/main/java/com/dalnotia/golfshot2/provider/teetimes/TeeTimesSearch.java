package com.dalnotia.golfshot2.provider.teetimes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Schema and URIs for stored tee time searches, served by TeeTimesProvider under tee_times_search.
 */
public class TeeTimesSearch implements Table {

    /**
     * The name of the table maintained by this class.
     */
    public static final String TABLE_NAME = "tee_times_search";

    /**
     * The content URI for this table.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(TeeTimesProvider.CONTENT_URI, TeeTimesProvider.TEE_TIMES_SEARCH_PATH);
    }

    /**
     * Provides a content URI for the specified search.
     */
    public static Uri getSearchUri(long searchId) {
        return Uri.withAppendedPath(getContentUri(), String.valueOf(searchId));
    }
    
    /**
     * The id of the search. (integer)
     */
    public static final String ID = "_id";
    
    /**
     * The created value of the search. (integer)
     */
    public static final String CREATED = "created";
    
    /**
     * Whether the search record is dirty. (int)
     */
    public static final String IS_DIRTY = "is_dirty";

    /**
     * The type of search. (integer)
     */
    public static final String TYPE = "type";

    /**
     * The latitude of the center of the search location. (double)
     */
    public static final String LATITUDE = "latitude";

    /**
     * The longitude of the center of the search location. (double)
     */
    public static final String LONGITUDE = "longitude";

    /**
     * The original query. (String)
     */
    public static final String QUERY = "query";

    /**
     * The current page count of results. (int)
     */
    public static final String CURRENT_COUNT = "current_count";

    /**
     * The total result count. (int)
     */
    public static final String TOTAL_COUNT = "total_count";

    /**
     * Selection for one search by _id. The provider binds the id as the first argument.
     */
    public static final String ID_EQUALS = ID + "=?";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append("(");
        // INTEGER PRIMARY KEY aliases the SQLite rowid, so the id returned by insert is this
        // column's value.
        builder.append(ID + " INTEGER PRIMARY KEY, ");
        builder.append(CREATED + " INTEGER, ");
        builder.append(IS_DIRTY + " INTEGER, ");
        builder.append(TYPE + " INTEGER, ");
        builder.append(LATITUDE + " REAL, ");
        builder.append(LONGITUDE + " REAL, ");
        builder.append(QUERY + " TEXT, ");
        builder.append(CURRENT_COUNT + " INTEGER, ");
        builder.append(TOTAL_COUNT + " INTEGER");
        builder.append(");");
        
        db.execSQL(builder.toString());
    }

    /**
     * Versions 0 through 9 predate the table, so it is created for them. Later versions already
     * have it and are left alone. CREATE TABLE has no IF NOT EXISTS, so running create on a
     * database that already has the table would throw.
     */
    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Older database versions lack this table, so create it.
        switch (oldVersion) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
        	case 9: {
        		create(db);
        		break;
        	}
        }
    }

    @Override
    public void initialize(final SQLiteDatabase db, final Context context) {
        // No default data to be created
    }

}
