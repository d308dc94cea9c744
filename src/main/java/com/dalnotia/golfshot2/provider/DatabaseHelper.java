package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimes;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesProfileSettings;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesUpload;
import com.dalnotia.golfshot2.provider.videos.Categories;
import com.dalnotia.golfshot2.provider.videos.Experts;
import com.dalnotia.golfshot2.provider.videos.VideoLookups;
import com.dalnotia.golfshot2.provider.videos.Videos;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SQLite database helper. It opens the same file as the Room database GolfshotDatabase, at the
 * same version, so the providers read and write Room's tables through it too. The tables listed
 * here are the ones Room does not hold. When Room created the file, onCreate does not run for it
 * and onOpen creates any of these tables the file still lacks; when this helper created it, onOpen
 * lets Room create its tables before the file is used.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * One helper is shared by every caller of getInstance, so all providers use the same database
     * connection pool.
     */
    private static DatabaseHelper sInstance = null;
    private Context mContext;
    
	public static final String DATABASE_NAME = "golfshot.db";
    /**
     * Must equal GolfshotDatabase's version: the file holds one version number, and Room refuses
     * a file whose version differs from its own.
     */
    public static final int SCHEMA_VERSION = 9;
    
    /**
     * Array order is the creation order, and delete drops tables in reverse. A table should
     * therefore appear after any table it references. The legacy round table (Rounds) is left
     * out: its foreign keys name rounds_group(unique_id) and golfer(unique_id), which are not
     * unique in Room's schema, and with foreign keys on that makes every delete from those two
     * tables fail ("foreign key mismatch").
     */
    private Table[] mTables = {
        new RoundHole(),
        new ShotTable(),
        new Videos(),
        new Experts(),
        new Categories(),
        new VideoLookups(),
        new TeeTimesCourses(),
        new TeeTimes(),
        new TeeTimesProfileSettings(),
        new TeeTimesSearch(),
        new TeeTimesUpload(),
        new DeleteGolferUpload()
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
            createMissing(db);
            if (!hasTable(db, "room_master_table")) {
                // This helper made the file, so Room's tables are not there yet. At version 0 Room
                // creates them as for a new file and then sets the version itself.
                db.setVersion(0);
                openRoomDatabase();
            }
        }
    }

    private static boolean hasTable(SQLiteDatabase db, String name) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[] { name });
        boolean exists = cursor.moveToFirst();
        cursor.close();
        return exists;
    }

    /**
     * Opens the Room database with a first query, off the calling thread as Room requires, and
     * waits for it.
     */
    private static void openRoomDatabase() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            executor.submit(() -> Golfshot.getInstance().roundDao.getRawQuery(new SimpleSQLiteQuery("SELECT 1")).close()).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException("The Room database could not be opened", e);
        } finally {
            executor.shutdown();
        }
    }

    /**
     * Creates and initializes the tables of this helper that the file lacks, as in a file that
     * Room created.
     */
    private void createMissing(SQLiteDatabase db) {
        for (Table table: mTables) {
            if (!hasTable(db, table.getTableName())) {
                table.create(db);
                table.initialize(db, mContext);
            }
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
