package com.dalnotia.golfshot2.regions.loaders;

import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.Courses;
import com.dalnotia.golfshot2.regions.TrackedRegions;

import org.json.JSONException;

/**
 * Removes tracked regions, stores the remaining list for upload, then deletes the region's courses
 * that no round uses. Without a province, every tracked row for the country goes, including state
 * rows, along with all unused courses in the country.
 */
public class UnsyncRegion extends AsyncTaskLoader<Void> {
    private Context context;
    private String providenceCode;
    private String countryCode;

    public UnsyncRegion(final Context context, final String providenceCode, final String countryCode) {
        super(context);
        this.context = context;
        this.providenceCode = providenceCode;
        this.countryCode = countryCode;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Void loadInBackground() {
        if (providenceCode != null && providenceCode.length() > 0) {
            context.getContentResolver().delete(TrackedRegions.getContentUri(),
                    "country=? AND state=?",
                    new String[] { countryCode, providenceCode });

            try {
                // Stored after the delete so the uploaded list no longer contains this region.
                TrackedRegions.syncTrackedRegions(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // "rounds_group._id IS NULL" keeps any course that belongs to a round. The qualified
            // "course.unique_id" column is read back under the name "unique_id".
            Cursor c = context.getContentResolver().query(Courses.getJoinedUri(), new String[] { "course.unique_id" },
                    "country=? AND state=? AND rounds_group._id IS NULL",
                    new String[] { countryCode, providenceCode }, null);
            deleteCourses(c);
        } else {
            context.getContentResolver().delete(TrackedRegions.getContentUri(),
                    "country=?",
                    new String[] { countryCode });

            try {
                TrackedRegions.syncTrackedRegions(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Cursor c = context.getContentResolver().query(Courses.getJoinedUri(), new String[] { "course.unique_id" },
                    "country=? AND rounds_group._id IS NULL",
                    new String[] { countryCode }, null);
            deleteCourses(c);
        }
        return null;
    }

    private void deleteCourses(Cursor c) {
        if (c != null) {
            if (c.moveToFirst()) {
                int idIndex = c.getColumnIndex("unique_id");
                do {
                    String id = c.getString(idIndex);
                    context.getContentResolver().delete(Courses.CONTENT_URI, Courses.UNIQUE_ID_EQUALS,
                            new String[] {id});
                } while (c.moveToNext());
            }
            c.close();
        }
    }

}
