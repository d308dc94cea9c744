package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalnotia.golfshot.handicap.AutoHandicaps;
import com.dalnotia.golfshot.images.CloudImages;
import com.dalnotia.golfshot.images.HoleImages;
import com.dalnotia.golfshot.images.ThumbnailImages;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.news.News;
import com.dalnotia.golfshot.playingnotes.CoursePlayingNotes;
import com.dalnotia.golfshot.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot.regions.Regions;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.statistics.data.HoleStatistics;
import com.dalnotia.golfshot.statistics.data.RoundStatistics;
import com.dalnotia.golfshot.upload.AccountSettingUpload;
import com.dalnotia.golfshot.upload.AppSettingUpload;
import com.dalnotia.golfshot.upload.RoundGroupUpload;

/**
 * SQLite database helper.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * One helper is shared by every caller of getInstance, so all providers use the same database
     * connection pool.
     */
    private static DatabaseHelper sInstance = null;
    private Context mContext;
    
	public static final String DATABASE_NAME = "tourcaddie.db";
    /**
     * When an existing database has a lower version, raising this value makes onUpgrade run with
     * the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 5;
    
    /**
     * Array order is the creation order, and delete drops tables in reverse. A table should
     * therefore appear after any table it references.
     */
    private Table[] mTables = {
        new Golfers(),
        new RoundGroups(),
        new Rounds(),
        new RoundHole(),
        new Shot(),
        new Regions(),
        new TrackedRegions(),
        new Courses(),
        new AppSettings(),
        new UserLayups(),
        new UserEquipment(),
        new Equipment(),
        new ProfilePhotos(),
        new AutoHandicaps(),
        new HoleImages(),
        new CloudImages(),
        new ThumbnailImages(),
        new RoundPhotos(),
        new RoundPlayingNotes(),
        new CoursePlayingNotes(),
        new HoleStatistics(),
        new RoundStatistics(),
        new AccountSettingUpload(),
        new AppSettingUpload(),
        new RoundGroupUpload(),
        new News(),
        new Subscriptions(),
        new WebImageCache()
    };

    /**
     * Construct a database helper.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
        mContext = context;
    }

    /**
     * Gets an instance of this class, constructing a new one if necessary.
     * @param context
     * @return
     */
    public static DatabaseHelper getInstance(Context context) {
    	if (sInstance == null) {
    		// Only the context passed on the first call is kept. Contexts passed later are
    		// ignored.
    		sInstance = new DatabaseHelper(context);
    	}
        return sInstance;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            // Enable foreign key constraints.
            db.execSQL("PRAGMA foreign_keys = ON;");
        }
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
    	create(db);
        // Runs only after every table exists, so a table's initialize may write into other tables.
        initialize(db, mContext);
    }
    
    private void create(SQLiteDatabase db) {
    	for (Table table: mTables) {
    		table.create(db);
    	}
    }
    
    /**
     * Deletes all tables from the database.
     * @param db
     */
    private void delete(SQLiteDatabase db) {
    	// Reverse order drops referencing tables before the tables they reference.
    	for (int i = mTables.length - 1; i >= 0; i--) {
    		db.execSQL("DROP TABLE IF EXISTS " + mTables[i].getTableName());
    	}
    }
    
    private void initialize(SQLiteDatabase db, Context context) {
    	for (Table table: mTables) {
    		table.initialize(db, mContext);
    	}
    }
    
    /**
     * Performs a database reset, so all data is deleted.
     */
    public void reset() {
        SQLiteDatabase db = getWritableDatabase();
        // If any step throws, endTransaction runs without setTransactionSuccessful. Everything is
        // rolled back and the old tables and data remain.
        db.beginTransaction();
        try {
            delete(db);
            create(db);
            initialize(db, mContext);
            db.setTransactionSuccessful();    
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	// Each table handles its own upgrade. A table with an empty upgrade keeps its old schema.
    	for (Table table: mTables) {
    		table.upgrade(db, oldVersion, newVersion);
    	}
    }
}
