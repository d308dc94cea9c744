/*
 * Reads every facility row from the Facilities content provider on a background thread and works
 * out each one's distance from the given location. It returns the list sorted nearest first. The
 * result is kept in mFacilities, so a later start delivers it again without a new query.
 */
package com.dalnotia.golfshot2.setup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.Facilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetNearbyFacilitiesTask extends AsyncTaskLoader<List<Facility>> {

	List<Facility> mFacilities;
	Location mLocation;
	
	public GetNearbyFacilitiesTask(Context context, Location loc) {
		super(context);
		mLocation = loc;
	}
	
	@Override
	protected void onStartLoading() {
		// Loads only on the first start and after that delivers the cached list as it is, so later
		// changes in the provider are not picked up by this loader.
		if (mFacilities == null) {
			forceLoad();
		} else {
			deliverResult(mFacilities);
		}
	}

	@Override
	public List<Facility> loadInBackground() {
		final ContentResolver resolver = getContext().getContentResolver();
		final String[] projection = new String[] {"_id", "unique_id", "facility_name", "city", "state", "country", "latitude", "longitude" };
		// No selection and no sort order are given, so every facility row is read.
		Cursor cursor = resolver.query(Facilities.getContentUri(), projection, null, null, null);
		ArrayList<Facility> facilities = new ArrayList<Facility>();
		// Cache column indexes
		final int facilityUniqueIdColumn = cursor.getColumnIndex("unique_id");
		final int facilityFacilityNameColumn = cursor.getColumnIndex("facility_name");
		final int facilityCityColumn = cursor.getColumnIndex("city");
		final int facilityStateColumn = cursor.getColumnIndex("state");
		final int facilityCountryColumn = cursor.getColumnIndex("country");
		final int courseLatColumn = cursor.getColumnIndex("latitude");
		final int courseLongColumn = cursor.getColumnIndex("longitude");
		
		// Walk the cursor
		while (cursor.moveToNext()) {
			// Read the row's values
			final String uniqueId = cursor.getString(facilityUniqueIdColumn);
			final String facilityName = cursor.getString(facilityFacilityNameColumn);
			
			final String city = cursor.getString(facilityCityColumn);
			final String state = cursor.getString(facilityStateColumn);
			final String country = cursor.getString(facilityCountryColumn);
			
			final float latitude = cursor.getFloat(courseLatColumn);
			final float longitude = cursor.getFloat(courseLongColumn);
			
			// Location.distanceBetween writes the distance in meters into milesTo[0]. With no
			// location it stays 0, so every facility ties and the stable sort keeps the provider's
			// row order.
			float[] milesTo = new float[1];
			if (mLocation != null) {
				Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(), latitude, longitude, milesTo);
			}
			// The facility name fills both name fields, while hole count, image, rating, rating
			// count, hardest hole and pace of play are left as 0 or null.
			facilities.add(new Facility(uniqueId, facilityName, facilityName, 0, city, state, country, null, milesTo[0], 0, 0, 0, 0));
		}
		cursor.close();
		
		// Uses Facility.compareTo, so distances 5200, 800 and 3100 come out as 800, 3100 and 5200.
		Collections.sort(facilities);
		
		// Cached for onStartLoading; it is written on the loader's background thread.
		mFacilities = facilities;
		
		return facilities;
	}

}
