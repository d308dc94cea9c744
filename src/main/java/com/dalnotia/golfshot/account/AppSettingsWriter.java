/*
 * Copies the account settings list returned by the account-settings endpoint into the settings
 * content provider, replacing every row already there. The response is looked up in the collection
 * by its endpoint URL, and the whole table is wiped before the new rows are written in one bulk
 * insert.
 */
package com.dalnotia.golfshot.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.golfshot.provider.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App settings writer.
 *
 */
public class AppSettingsWriter implements JsonConsumer {
    public static final String TAG = AppSettingsWriter.class.getSimpleName();
    private Context context;

    public AppSettingsWriter(Context context) {
        this.context = context;
    }

    @Override
    public void onJsonReceived(JsonCollection result, JsonTask<?> source) {
        // Key under which the collection holds this endpoint's response; if it is absent, nothing
        // is deleted or written.
        final String URL =  "https://app.dalnotia.com/api/FindUserAccountSettings";
        JSONObject settings = result.getAsObject(URL);

        try {
            if (settings != null) {
                // wipe anything in db
                ContentResolver contentResolver = context.getContentResolver();
                // The delete runs before the array is read, so a response without a "Settings"
                // array leaves the table empty.
                contentResolver.delete(
                        AppSettings.CONTENT_URI,
                        null,
                        null
                );

                JSONArray list = settings.getJSONArray("Settings");
                // Sized to the list, and the loop fills every slot, so bulkInsert gets no null
                // entries; an empty list inserts nothing.
                ContentValues[] values = new ContentValues[list.length()];
                for(int i = 0; i < list.length(); ++i) {
                    JSONObject object = list.getJSONObject(i);
                    // optString gives an empty string, not null, for a missing field, so every row
                    // has all three columns.
                    String key = object.optString("Key");
                    String value = object.optString("Value");
                    String modified = object.optString("ModifiedTS");

                    ContentValues insert = new ContentValues();
                    insert.put("key", key);
                    insert.put("value", value);
                    insert.put("modified_time", modified);
                    values[i] = insert;
                }
                context.getContentResolver().bulkInsert(AppSettings.CONTENT_URI, values);
            }
        } catch (JSONException e) {
            // A malformed item stops the loop before bulkInsert, so none of the parsed rows are
            // written.
            e.printStackTrace();
        }
    }
}
