/*
 * Turns the stored club set, a JSON array of club objects, into Club objects with string
 * properties. The Context overload reads the "clubSet" row's "value" from the AppSettings provider
 * and hands that string to the String overload.
 */
package com.dalnotia.golfshot.equipment2;

import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.provider.AppSettings;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static factory for creating sets of {@link Club}s.
 */
public class ClubSetFactory {
    
    public static Club[] buildClubs(String data) {
        final ArrayList<Club> clubs = new ArrayList<Club>();
        
        // Null or empty data yields an empty array, not null.
        if (StringUtils.isNotEmpty(data)) {
            try {
                final JSONArray json = new JSONArray(data);
                for (int i = 0; i < json.length(); i++) {
                    final JSONObject jsonClub = json.getJSONObject(i);
                    // Objects with no "clubid", or an empty one, are skipped. For example,
                    // [{"clubid":"7i","yardage":"150"},{"yardage":"90"}] gives one club with
                    // yardage "150" and every other property "0".
                    final String clubId = jsonClub.optString("clubid", null);
                    if (StringUtils.isNotEmpty(clubId)) {
                        Club club = new Club();
                        club.setProperty("clubid", clubId);
                        club.setProperty("distance", jsonClub.optString("distance", "0"));
                        club.setProperty("ison", jsonClub.optString("ison", "0"));
                        club.setProperty("ismanual", jsonClub.optString("ismanual", "0"));
                        club.setProperty("yardage", jsonClub.optString("yardage", "0"));
                        club.setProperty("favorite", jsonClub.optString("favorite", "0"));
                        club.setProperty("modified", jsonClub.optString("modified", "0"));
                        club.decorate(ClubSetDecorator.TAG);
                        clubs.add(club);
                    }
                }
            }
            catch (JSONException e) {
                // Malformed JSON, such as a top-level object or a non-object element, fails the
                // whole call rather than returning a partial set.
                throw new RuntimeException(e);
            }
        }
        
        return clubs.toArray(new Club[clubs.size()]);
    }
    
    public static Club[] buildClubs(Context context) {
        // Stays null when the query returns no cursor or no rows, unlike the empty array that an
        // empty value produces.
        Club[] clubs = null;
        final Cursor cursor = context.getContentResolver().query(
                AppSettings.CONTENT_URI,
                null,
                "key=?",
                new String[] { "clubSet" },
                null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final int valueColumn = cursor.getColumnIndex("value");
                final String data = cursor.getString(valueColumn);
                clubs = buildClubs(data);
            }
            // Closed on every path once the cursor exists, including when it has no rows.
            cursor.close();
        }
        
        return clubs;
    }

}
