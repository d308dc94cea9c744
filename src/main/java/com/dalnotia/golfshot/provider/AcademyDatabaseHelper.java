/*
 * Provides a single SQLite helper whose database is a prebuilt file shipped in the app's assets,
 * not one built by SQL statements. On construction it probes the fixed path read-only; when
 * nothing opens there, it lets the helper create its database and then overwrites the file at that
 * path byte for byte from the asset of the same name. Callers then reach it through getInstance,
 * or open the file directly through getDatabase.
 */
package com.dalnotia.golfshot.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AcademyDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call and reused afterwards; the Context given on any later
     * call is ignored.
     */
    private static AcademyDatabaseHelper sInstance;

    private static String DB_PATH = "/data/data/com.dalnotia.golfshot2/databases/";

    private static String DB_NAME = "handicapstats-shell.db";

    private Context mContext;

    public static AcademyDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AcademyDatabaseHelper(context);
        }
        return sInstance;
    }

    public AcademyDatabaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.mContext = context;

        boolean dbExists = checkDatabase();

        if (!dbExists) {
            // open DB if not exist
            getReadableDatabase();
            // getReadableDatabase runs before this so the helper creates its database first; the
            // copy then writes over the file at DB_PATH + DB_NAME. Deleting a partial file on
            // failure means the next construction probes it as missing and copies again.
            try {
                copyDatabase();
            } catch (IOException e) {
                // A failed copy is logged, the incomplete file is removed and the constructor throws.
                e.printStackTrace();
                new File(DB_PATH + DB_NAME).delete();
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Left empty because the schema and rows come from the copied asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public SQLiteDatabase getDatabase() {
        // Opens a new connection to the file on each call, separate from the one the helper
        // caches; the caller owns it and must close it.
        return SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Check that the database exists in app's directory
     *
     * @return true if exists, false otherwise
     */
    private boolean checkDatabase() {
        SQLiteDatabase db = null;

        try {
            // Any SQLiteException, such as a missing or unreadable file, leaves db null and counts
            // as absent; a successful open is closed at once.
            db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database doesn't exist
        }

        if (db != null) {
            db.close();
            return true;
        }

        return false;
    }

    /**
     * Copy database from assets to app's directory
     *
     * @throws IOException
     */
    private void copyDatabase() throws IOException {
        // open input and output streams
        InputStream input = mContext.getAssets().open(DB_NAME);
        OutputStream out = null;
        try {
        String output = DB_PATH + DB_NAME;
        out = new FileOutputStream(output);

        // do file copying
        byte[] buf = new byte[1024];
        int len;

        // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
        while ((len = input.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        out.flush();
        } finally {
            // close streams
            try {
                // The nested finally closes the asset stream even when out is still null because
                // FileOutputStream failed, or when closing out throws.
                if (out != null) {
                    out.close();
                }
            } finally {
                input.close();
            }
        }
    }
}
