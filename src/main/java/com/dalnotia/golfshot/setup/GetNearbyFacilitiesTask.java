/*
 * Loads every facility from the facilities content provider on a background thread. Each facility
 * is paired with its straight-line distance in meters from the given location, and the list is
 * sorted with Collections.sort. The first result is kept in mFacilities, so a later start delivers
 * it again without querying.
 */
package com.dalnotia.golfshot.setup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.provider.Facilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetNearbyFacilitiesTask extends AsyncTaskLoader<List<Facility>> {

	List<Facility> mFacilities;
	Location mLocation;
	
	public GetNearbyFacilitiesTask(Context context, Location location) {
		super(context);
		mLocation = location;
	}
	
	@Override
	protected void onStartLoading() {
		// Only the first start queries; later starts reuse the cached list, so a new location
		// needs a new loader instance.
		if (mFacilities == null) {
			forceLoad();
		} else {
			deliverResult(mFacilities);
		}
	}
	
	@Override
	public List<Facility> loadInBackground() {
		ContentResolver resolver = getContext().getContentResolver();
		// Only the name, city and coordinates are read below; _id is requested but not used here.
		final String PROJECTION[] = { "_id", "facility_name", "city", "latitude", "longitude", };
            
		Cursor cursor = resolver.query(Facilities.CONTENT_URI, PROJECTION, null, null, null);
		List<Facility> facilities = new ArrayList<Facility>();
		try {
		int nameIndex = cursor.getColumnIndex("facility_name");
		int cityIndex = cursor.getColumnIndex("city");
		int latitudeIndex = cursor.getColumnIndex("latitude");
		int longitudeIndex = cursor.getColumnIndex("longitude");
		while (cursor.moveToNext()) {
			String name = cursor.getString(nameIndex);
			String city = cursor.getString(cityIndex);
			float latitude = cursor.getFloat(latitudeIndex);
			float longitude = cursor.getFloat(longitudeIndex);
			// distanceBetween writes the distance in meters into results[0]. With no location the
			// entry stays 0.
			float[] results = new float[1];
			if (mLocation != null) {
				Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(), latitude, longitude, results);
			}
			float distance = results[0];
			facilities.add(new Facility(name, city, distance));
		}
		} finally {
			// Closing in finally releases the cursor even if reading a row throws.
			cursor.close();
		}
		// Sort by distance.
		Collections.sort(facilities);
		mFacilities = facilities;
		return mFacilities;
	}

}
