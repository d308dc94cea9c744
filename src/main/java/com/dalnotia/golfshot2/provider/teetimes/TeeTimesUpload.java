package com.dalnotia.golfshot2.provider.teetimes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;

/**
 * Schema and URI for the tee_times_upload table, served by TeeTimesProvider under upload. Each
 * record holds a setting key, value and value type, with a type, method and modified time.
 */
public class TeeTimesUpload implements Table {

    /**
     * The name of the table maintained by this class.
     */
    public static final String TABLE_NAME = "tee_times_upload";

    /**
     * The content URI for this table.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(TeeTimesProvider.CONTENT_URI, TeeTimesProvider.UPLOAD_PATH);
    }
    
    /**
     * The id (Int) of the record
     */
    public static final String ID = "_id";
    
    /**
     * The type of the record (Int)
     */
    public static final String TYPE = "type";
    
    /**
     * The change method of the record (Int)
     */
    public static final String METHOD = "method";

    /**
     * The name (key) of the setting (String)
     */
    public static final String KEY = "key";

    /**
     * The value of the setting
     */
    public static final String VALUE = "value";

    /**
     * The type of value of the setting (String representation of the enumerated type)
     */
    public static final String VALUE_TYPE = "value_type";

    /**
     * The modified time of the record
     */
    public static final String MODIFIED_TIME = "modified_time";

    /**
     * Selection for one record by _id, with the id bound as the argument.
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
        // INTEGER PRIMARY KEY aliases the SQLite rowid, so insert returns this column's value.
        builder.append(ID + " INTEGER PRIMARY KEY, ");
        builder.append(TYPE + " INTEGER, ");
        builder.append(METHOD + " INTEGER, ");
        builder.append(KEY + " TEXT, ");
        builder.append(VALUE + " TEXT, ");
        builder.append(VALUE_TYPE + " TEXT, ");
        // Stored as TEXT, so sorting on it compares strings, not numbers.
        builder.append(MODIFIED_TIME + " TEXT");
        builder.append(");");
        
        db.execSQL(builder.toString());
    }

    /**
     * Created only for versions 0 through 9, which lack the table. CREATE TABLE has no IF NOT
     * EXISTS, so create must not run where the table already exists.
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
