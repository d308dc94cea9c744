/*
 * Replaces the content provider's automatic handicaps with those of a response. Then, if the
 * account has opted in, it copies the matching value into the "account_handicap" preference. The
 * order matters: the table is rewritten before it is queried, so the lookup sees the new rows. A
 * null list returns true before the table is touched, and an empty list clears it.
 */
package com.dalnotia.golfshot2.web.core.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.handicap.AutoHandicaps;
import com.dalnotia.golfshot2.web.DalnotiaWebResponse;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Stores the automatic handicaps that account calls return (one per gender and handicap type).
 * When the account uses its automatic handicap, the one for its gender and type becomes the
 * account's handicap. A response without handicaps changes nothing.
 */
public class HandicapProcessor extends DalnotiaWebResponseProcessor<DalnotiaWebResponse> {

    private final Context context;

    public HandicapProcessor(Context context) {
        this.context = context;
    }

    @Override
    public boolean processResponse(DalnotiaWebResponse response) {
        if (!isResponseValid(response)) {
            return false;
        }

        List<ContentValues> handicaps = response.getHandicaps();
        if (handicaps == null) {
            return true;
        }

        ContentResolver resolver = context.getContentResolver();
        // Every row is deleted first, so rows absent from this response do not linger beside the
        // new ones.
        resolver.delete(AutoHandicaps.CONTENT_URI, null, null);
        for (ContentValues handicap : handicaps) {
            // The screens look the type up in capitals (AVERAGETOPAR2021).
            handicap.put(AutoHandicaps.TYPE, StringUtils.upperCase(handicap.getAsString(AutoHandicaps.TYPE)));
            resolver.insert(AutoHandicaps.CONTENT_URI, handicap);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag is stored as text, and Boolean.valueOf is true only for "true" in any letter
        // case, so a missing (null) or other value skips the lookup.
        if (Boolean.valueOf(prefs.getString("account_use_auto_handicap", null))) {
            String gender = prefs.getString("account_gender", null);
            String handicapType = prefs.getString("account_handicap_type", null);
            if (gender != null && handicapType != null) {
                // The type is upper-cased the same way as at insert, so a preference of
                // "averageToPar2021" still matches the stored "AVERAGETOPAR2021" row.
                Cursor cursor = resolver.query(AutoHandicaps.CONTENT_URI, new String[] { AutoHandicaps.HANDICAP },
                        AutoHandicaps.GENDER + "=? AND " + AutoHandicaps.TYPE + "=?", new String[] { gender, StringUtils.upperCase(handicapType) }, null);
                String handicap = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        handicap = cursor.getString(0);
                    }
                    cursor.close();
                }
                // No matching row, or an empty value, leaves the current account handicap
                // unchanged.
                if (StringUtils.isNotEmpty(handicap)) {
                    prefs.edit().putString("account_handicap", handicap).apply();
                }
            }
        }
        return true;
    }

}
