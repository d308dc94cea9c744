/*
 * Reads a JSON string from one named column of the first row that a content-provider query
 * returns, and names itself by the queried URI.
 */
package com.dalnotia.common.json;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class JsonDatabaseSource implements JsonSource {

    private Context context;
    private String jsonColumnName;
    private Uri uri;
    private String[] projection;
    private String selection;
    private String[] selectionArgs;

    public JsonDatabaseSource(Context context, String jsonColumnName, Uri uri, String[] projection, String selection, String[] selectionArgs) {
        this.context = context;
        this.jsonColumnName = jsonColumnName;
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    @Override
    public String getJson() {
        String json = null;
        ContentResolver resolver = context.getContentResolver();
        // No sort order is passed, so when several rows match, which one comes first is up to the
        // provider.
        Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, null);
        // A null cursor and an empty result both leave the returned JSON null.
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                json = cursor.getString(cursor.getColumnIndex(jsonColumnName));
            }
            cursor.close();
        }
        return json;
    }

    @Override
    public String getName() {
        return uri.toString();
    }
}
