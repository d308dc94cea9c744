/*
 * Merges the account's settings from the server into the local app settings table. For each one,
 * the stored row is looked up by key, and the server's value is written unless the stored row is
 * newer by Setting.isNewerThan.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.core.json.Setting;
import com.dalnotia.golfshot2.web.core.responses.FindUserAccountSettingsResponse;

import java.util.List;

/**
 * Stores the account's app settings. A setting changed on this device after the server's copy
 * keeps the local value.
 */
public class FindUserAccountSettingsProcessor extends DalnotiaWebResponseProcessor<FindUserAccountSettingsResponse> {

    private final Context context;

    public FindUserAccountSettingsProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(FindUserAccountSettingsResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        List<Setting> settings = response.getSettings();
        if (settings == null) {
            setFailedMessage("Invalid settings received");
            return false;
        }

        for (Setting remote : settings) {
            Setting local = getLocalSetting(remote.key);
            // A key with no stored row always takes the server's value. A newer stored one keeps
            // both its value and its time.
            if (local != null && local.isNewerThan(remote)) {
                continue;
            }
            // The server's change time is stored as text, the form in which getLocalSetting reads
            // it back through parseTimeInMilliseconds.
            AppSettings.setValue(context, remote.key, remote.value,
                    DateUtils.iso8601InvariantStringFromMillis(remote.modifiedTs));
        }
        return true;
    }

    /**
     * The stored setting, or null when the key has none.
     */
    private Setting getLocalSetting(String key) {
        // Makes one query for each setting. Only the first row for the key is used, and columns 0
        // and 1 follow the projection: value, then modified time.
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        Cursor cursor = db.query(AppSettings.TABLE_NAME, new String[] { AppSettings.VALUE, AppSettings.MODIFIED_TIME },
                AppSettings.KEY_EQUALS, new String[] { key }, null, null, null);
        Setting setting = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                setting = new Setting(key, cursor.getString(0), DateUtils.parseTimeInMilliseconds(cursor.getString(1)));
            }
            cursor.close();
        }
        return setting;
    }

}
