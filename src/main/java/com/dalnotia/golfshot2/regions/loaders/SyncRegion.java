package com.dalnotia.golfshot2.regions.loaders;

import android.content.ContentValues;
import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.regions.TrackedRegions;

import java.util.Date;

import org.json.JSONException;

/**
 * Adds a region to the tracked regions, whose courses are kept on the device, then stores the new
 * list of tracked regions for upload. The courses themselves are downloaded by the caller.
 */
public class SyncRegion extends AsyncTaskLoader<Void> {
    private Context context;
    private String providenceCode;
    private String countryCode;

    public SyncRegion(final Context context, final String providenceCode, final String countryCode) {
        super(context);
        this.context = context;
        this.providenceCode = providenceCode;
        this.countryCode = countryCode;
    }

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start runs loadInBackground again.
        forceLoad();
    }

    @Override
    public Void loadInBackground() {
        Date now = new Date();
        ContentValues values = new ContentValues();
        values.put("country", countryCode);
        values.put("state", providenceCode);
        values.put("modified_time", now.getTime());
        context.getContentResolver().insert(TrackedRegions.getContentUri(), values);
        try {
            // A JSON failure is only logged. The inserted row stays in place.
            TrackedRegions.syncTrackedRegions(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
