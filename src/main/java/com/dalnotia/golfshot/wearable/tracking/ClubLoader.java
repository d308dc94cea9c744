/*
 * Queries the club provider off the main thread and returns the club ids sorted by club_index. It
 * keeps no cached result, so every start runs the query again.
 */
package com.dalnotia.golfshot.wearable.tracking;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot.wearable.provider.ClubTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the club ids of the bag synced from the phone, in the bag's order.
 */
public class ClubLoader extends AsyncTaskLoader<List<String>> {

    public ClubLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        // Loads on every start, even when a result was already delivered.
        forceLoad();
    }

    @Override
    public List<String> loadInBackground() {
        List<String> clubs = new ArrayList<>();
        Cursor cursor = getContext().getContentResolver().query(ClubTable.getContentUri(),
                new String[]{ClubTable.CLUB_ID}, null, null, ClubTable.CLUB_INDEX + " ASC");
        // A null cursor yields an empty list; the projection has one column, so the id is column
        // 0.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                clubs.add(cursor.getString(0));
            }
            cursor.close();
        }
        return clubs;
    }
}
