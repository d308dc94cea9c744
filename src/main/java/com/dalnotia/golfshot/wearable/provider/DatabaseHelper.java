/*
 * Owns the wearable SQLite database. One process-wide helper holds a fixed list of Table objects
 * and runs each through create, initialize, upgrade and drop. Creation calls create and then
 * initialize over the list in order, and reset drops the tables in reverse order and rebuilds them
 * inside one transaction. onUpgrade lets each table react to the old version before columns are
 * added to shots. A static method copies the database file to external storage.
 */
package com.dalnotia.golfshot.wearable.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Creates, upgrades, and manages the wearable database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the stored version
     * as oldVersion.
     */
    public static final int SCHEMA_VERSION = 11;
    public static final String DATABASE_NAME = "golfshot_wear.db";

    // Singleton
    private static DatabaseHelper sInstance = null;

    /**
     * This context is handed to each table's initialize.
     */
    private Context mContext;
    private Table[] mTables;

    /**
     * Lazy singleton pattern implementation
     *
     * @param context The context to use when managing the database
     * @return The database helper
     */
    public static DatabaseHelper getInstance(Context context) {
        // The helper is created on the first call; later calls ignore their context argument and
        // return the same helper.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context);
        }
        return sInstance;
    }

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, SCHEMA_VERSION);
        // Array order sets the order of create and initialize, and delete walks the array
        // backwards.
        mTables = new Table[]{
                new HoleTable(),
                new HazardTable(),
                new ScoreTable(),
                new ShotTable(),
                new ClubTable(),
                new SegmentTable(),
                new HoleImageTable(),
                new UserLayupTable(),
                new PinLocationTable()
        };

        mContext = context;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
        // at every writable open; read-only handles skip it.
        if (!db.isReadOnly()) {
            // Enable foreign key constraints
            db.execSQL("PRAGMA foreign_keys = ON;");
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        create(db);
        initialize(db, mContext);
    }

    private void create(SQLiteDatabase db) {
        for (Table t : mTables) {
            t.create(db);
        }
    }

    private void delete(SQLiteDatabase db) {
        // Tables are dropped in reverse of creation order, and DROP TABLE IF EXISTS tolerates a
        // table that is absent.
        for (int i = mTables.length - 1; i >= 0; i--) {
            db.execSQL("DROP TABLE IF EXISTS " + mTables[i].getTableName());
        }
    }

    private void initialize(SQLiteDatabase db, Context context) {
        for (Table t : mTables) {
            t.initialize(db, mContext);
        }
    }

    public void reset() {
        // The transaction makes drop, create and initialize all-or-nothing. If any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls everything back, leaving
        // the old tables in place.
        SQLiteDatabase db = getWritableDatabase();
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
        // Per-table upgrades run before the shots column changes below, and each table decides
        // what to do from oldVersion alone.
        for (Table t : mTables) {
            t.upgrade(db, oldVersion, newVersion);
        }

        // Cases fall through: from 9, shot_order and then the three later columns are added,
        // and from 10 only the three later columns.
        switch (oldVersion) {
            case 9:
                db.execSQL("ALTER TABLE shots ADD COLUMN shot_order INTEGER");
            case 10:
                db.execSQL("ALTER TABLE shots ADD COLUMN shot_lie_type TEXT");
                db.execSQL("ALTER TABLE shots ADD COLUMN shot_type TEXT");
                db.execSQL("ALTER TABLE shots ADD COLUMN yardage_to_pin REAL");
                break;
        }
    }

    // Copies the database file to external storage
    public static void exportWearableDB(Context context) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String databasePath = "//data//data//" + "com.dalnotia.golfshot2" + "//databases//" + DatabaseHelper.DATABASE_NAME;
            File oldDatabase = new File(databasePath);
            inputStream = new FileInputStream(oldDatabase);

            // The copy is written to the external storage root and replaces an earlier export of
            // the same name.
            String newDBName = Environment.getExternalStorageDirectory() + "//golfshot_wear.sqlite";
            File newDatabase = new File(newDBName);
            if (newDatabase.exists()) {
                newDatabase.delete();
                newDatabase.createNewFile();
            }

            outputStream = new FileOutputStream(newDBName);
            // transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, which ends the loop.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }

            // Close and clear the streams
            outputStream.flush();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            Log.e("UiUtils", "exportDB", e);
        } finally {
            IOUtils.closeQuietly(outputStream);
            IOUtils.closeQuietly(inputStream);
        }
    }

}
