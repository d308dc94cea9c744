/*
 * Collects the IDs of courses changed on the server for every tracked region that has not been
 * fully downloaded, and returns them in a Bundle under "courseIds". For each such region, the
 * newest local modified_time of its courses becomes the "modified after" time for a web service
 * query. US and CA regions are matched by country and state, and all others by country only. An
 * IOException from any region ends the loop, and the IDs gathered so far are still returned. The
 * completed flag stops later starts from reloading.
 */
package com.dalnotia.golfshot.tasks;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finds courses that have been modified since the last time they were synced
 */
public class FindModifiedCoursesTask extends AsyncTaskLoader<Bundle> {

	/**
	 * Set after every load, including one cut short by an IOException.
	 */
	boolean completed;
	DalnotiaWeb mDalnotiaWeb;

	public FindModifiedCoursesTask(Context context, Bundle bundle) {
		super(context);
		completed = false;

		Golfshot app = Golfshot.getInstance();
		mDalnotiaWeb = app.getDalnotiaWeb();
	}

	@Override
	protected void onStartLoading() {
		if (!completed) {
			forceLoad();
		}
	}

	@Override
	public Bundle loadInBackground() {
		Golfshot app = Golfshot.getInstance();

		ArrayList<String> courseIds = new ArrayList<String>();
		try {
			// Only regions whose downloaded flag is 0 or NULL are checked.
			Cursor trackedRegionCursor = app.getContentResolver().
					query(TrackedRegions.CONTENT_URI,
							new String[]{"country", "state", "modified_time"},
							"downloaded=0 OR downloaded IS NULL",
							null,
							null);
			try {
				// The getCount check is needed because the do-while reads the first row
				// unconditionally.
				if (trackedRegionCursor.getCount() > 0) {
					trackedRegionCursor.moveToFirst();
					do {
						String countryCode = trackedRegionCursor.getString(trackedRegionCursor.getColumnIndex("country"));
						String stateCode = trackedRegionCursor.getString(trackedRegionCursor.getColumnIndex("state"));

						// US and CA courses are compared per state, while other countries use a
						// single country-wide maximum.
						if (countryCode.equals("US") || countryCode.equals("CA")) {
							Cursor coursesCursor = app.getContentResolver()
									.query(Courses.CONTENT_URI,
											new String[]{"max(modified_time) AS modified"},
											"country=? AND state=?",
											new String[]{countryCode, stateCode},
											null);
							try {
								// An aggregate max query yields one row even when no course
								// matches.
								if (coursesCursor.getCount() > 0) {
									coursesCursor.moveToFirst();
									long modifiedTime = coursesCursor.getLong(coursesCursor.getColumnIndex("modified"));
									courseIds.addAll(Arrays.asList(modifiedCoursesForRegion(countryCode, stateCode, modifiedTime)));
								}
							} finally {
								coursesCursor.close();
							}
						} else {
							Cursor coursesCursor = app.getContentResolver()
									.query(Courses.CONTENT_URI,
											new String[]{"max(modified_time) AS modified"},
											"country=?",
											new String[]{countryCode},
											null);
							try {
								if (coursesCursor.getCount() > 0) {
									coursesCursor.moveToFirst();
									long modifiedTime = coursesCursor.getLong(coursesCursor.getColumnIndex("modified"));
									// The state code is still sent to the service for countries
									// outside US and CA.
									courseIds.addAll(Arrays.asList(modifiedCoursesForRegion(countryCode, stateCode, modifiedTime)));
								}
							} finally {
								coursesCursor.close();
							}
						}
					} while (trackedRegionCursor.moveToNext());
				}
			} finally {
				// Closed in finally so the cursor is released even if a region query throws.
				trackedRegionCursor.close();
			}
		} catch (IOException e) {
			Log.e("", "error finding modified courses");
			e.printStackTrace();
		}

		Bundle resultBundle = new Bundle();
		resultBundle.putSerializable("courseIds", courseIds);

		completed = true;
		return resultBundle;
	}

	/**
	 * Reads the stored auth token, which may be null, formats modifiedTime as an ISO 8601 string,
	 * and calls the service. It then returns the "UniqueID" of each element of the "Courses"
	 * array, in order. JSON errors are rethrown as IOException so the caller needs only one catch.
	 */
	private String[] modifiedCoursesForRegion(String countryCode, String stateCode, long modifiedTime) throws IOException {

		Golfshot app = Golfshot.getInstance();
		DalnotiaWeb dalnotiaWeb = app.getDalnotiaWeb();
		JSONObject json;
		try {
			String authToken = PreferenceManager.getDefaultSharedPreferences(app).getString("auth_token", null);
			String modifiedAfterTimeString = DateUtility.iso8601InvariantStringFromMillis(modifiedTime);

			json = dalnotiaWeb.findModifiedCourses(
					UserAgent.get(app),
					DeviceId.get(app),
					authToken,
					modifiedAfterTimeString,
					countryCode,
					stateCode
			);
		} catch (IOException e) {
			Log.e("", "Error downloading course IDs: " + e.getMessage());
			// Rethrown after logging so loadInBackground stops its loop.
			throw e;
		}

		try {
			JSONArray coursesJSONArray = json.getJSONArray("Courses");
			String[] ids = new String[coursesJSONArray.length()];
			for (int i = 0; i < ids.length; i++) {
				ids[i] = coursesJSONArray.getJSONObject(i).getString("UniqueID");
			}
			return ids;
		} catch (JSONException e) {
			Log.e("", "Error getting course IDs from JSONObject: " + e.getMessage());
			throw new IOException("Error getting course IDs from JSONObject: " + e.getMessage());
		}
	}

}
