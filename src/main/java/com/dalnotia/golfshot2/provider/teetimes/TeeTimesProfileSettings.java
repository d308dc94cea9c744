package com.dalnotia.golfshot2.provider.teetimes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.dalnotia.golfshot2.provider.Table;
import com.dalnotia.golfshot2.teetimes.profile.TeeTimesProfileSetting;
import com.dalnotia.golfshot2.teetimes.upload.TeeTimesUploadService;

/**
 * Schema, URIs and accessors for the tee times profile settings, one row per key, served by
 * TeeTimesProvider under profiles.
 */
public class TeeTimesProfileSettings implements Table {

    /**
     * The name of the table maintained by this class.
     */
    public static final String TABLE_NAME = "tee_times_profile_settings";

    /**
     * The content URI for this table.
     */
    public static Uri getContentUri() {
        return Uri.withAppendedPath(TeeTimesProvider.CONTENT_URI, TeeTimesProvider.PROFILE_SETTINGS_PATH);
    }

    /**
     * Provides a content URI for the setting with the given key.
     */
    public static Uri getProfileSettingUri(String key) {
        return Uri.withAppendedPath(getContentUri(), key);
    }

    /**
     * Returns the stored setting for the key, or null when no row holds it.
     */
    public static TeeTimesProfileSetting getValue(Context context, String key) {
        TeeTimesProfileSetting setting = null;
        Cursor cursor = context.getContentResolver().query(getProfileSettingUri(key),
                new String[] { "key", "value", "value_type", "modified_on" }, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                setting = new TeeTimesProfileSetting(
                        cursor.getString(cursor.getColumnIndex("key")),
                        cursor.getLong(cursor.getColumnIndex("modified_on")),
                        cursor.getString(cursor.getColumnIndex("value")),
                        cursor.getString(cursor.getColumnIndex("value_type")));
            }
            cursor.close();
        }
        return setting;
    }

    /**
     * Stores the setting under its key, updating the row when one exists, and queues it for
     * upload to the server.
     */
    public static void setValue(Context context, TeeTimesProfileSetting setting) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("key", setting.getKey());
        values.put("value", setting.getValue());
        values.put("value_type", setting.getValueType());
        values.put("modified_on", setting.getModifiedOn());

        int updated = contentResolver.update(getContentUri(), values, "key=?", new String[] { setting.getKey() });
        if (updated == 0) {
            contentResolver.insert(getContentUri(), values);
        }

        TeeTimesUploadService.uploadProfileSetting(context, setting);
    }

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
        builder.append("_id INTEGER PRIMARY KEY, ");
        builder.append("key TEXT, ");
        builder.append("value TEXT, ");
        builder.append("value_type TEXT, ");
        builder.append("modified_on INTEGER");
        builder.append(");");

        db.execSQL(builder.toString());
    }

    @Override
    public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No upgrade steps for this table
    }

    @Override
    public void initialize(final SQLiteDatabase db, final Context context) {
        // No default data to be created
    }

}
