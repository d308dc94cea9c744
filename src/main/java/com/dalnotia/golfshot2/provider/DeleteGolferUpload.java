package com.dalnotia.golfshot2.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Queue of golfer deletions waiting to be sent to the server, served by UploadProvider under
 * delete_golfer. A row names the golfer's last round.
 */
public class DeleteGolferUpload implements Table {

    public static final String TABLE_NAME = "delete_golfer_upload";

    public static final String ID = "_id";

    public static final String ROUND_ID = "round_id";

    public static final String MODIFIED_TIME = "modified_time";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public void create(SQLiteDatabase db) {
        db.execSQL(
              "CREATE TABLE " + getTableName() + "("
            + ID + " INTEGER PRIMARY KEY,"
            + ROUND_ID + " TEXT,"
            + MODIFIED_TIME + " TEXT"
            + ");"
        );
    }

    @Override
    public void initialize(SQLiteDatabase db, Context context) {
        // No default data.
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade steps for this table.
    }
}
