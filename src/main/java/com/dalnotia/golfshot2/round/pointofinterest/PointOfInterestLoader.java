/*
 * Builds the full point-of-interest list for one hole on a background thread. It starts with the
 * green's back edge, center and front from the hole request, then adds the hole's hazards from the
 * content provider, today's pin placement for pro subscribers, and custom layups when that setting
 * is on. Each point then gets its signed distance from the playing tee along the hole direction,
 * and the list is sorted farthest first. The finished list is cached in a field so that
 * onStartLoading can redeliver it instead of loading again.
 */
package com.dalnotia.golfshot2.round.pointofinterest;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.HazardUtils;
import com.dalnotia.golfshot2.common.utility.RoundUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.CourseLayups;
import com.dalnotia.golfshot2.provider.Hazards;
import com.dalnotia.golfshot2.provider.UserLayups;
import com.dalnotia.golfshot2.subscriptions.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointOfInterestLoader extends AsyncTaskLoader<List<PointOfInterest>> {
	/**
	 * Null until the first load finishes. This is the cache that onStartLoading checks.
	 */
	List<PointOfInterest> hazardList;
	HoleRequestParams holeRequest;
	String uniqueCourseId;
	int hole;
	Resources resources;

	public PointOfInterestLoader(Context context, String uniqueCourseId, int hole, HoleRequestParams holeRequest) {
		super(context);
		this.resources = context.getResources();
		this.uniqueCourseId = uniqueCourseId;
		this.hole = hole;
		this.holeRequest = holeRequest;
	}

	@Override
	protected void onStartLoading() {
		// A cached list is delivered directly, so a restarted loader reuses its first result. The
		// data is only rebuilt when a new loader instance runs.
		if (hazardList == null) {
			forceLoad();
		} else {
			deliverResult(hazardList);
		}
	}

	@Override
	public List<PointOfInterest> loadInBackground() {
		// This local shadows the cache field. The field is assigned only after sorting, so it
		// holds finished lists.
		List<PointOfInterest> hazardList = new ArrayList<>();

		CoordD greenBack = holeRequest.greenBack;
		CoordD greenCenter = holeRequest.greenCenter;
		CoordD greenFront = holeRequest.greenFront;

		// Add the standard green elements (back, center, front edge)
		String greenBackName = resources.getString(R.string.back_edge).toUpperCase();
		// Uses 0xFF as nameIndex, the same value hazard rows use to mark a literal name rather
		// than a localized index.
		PointOfInterest greenBackPOI = new PointOfInterest(PointOfInterest.PointOfInterestType.NORMAL, 0xFF, greenBackName, greenBack.latitude, greenBack.longitude);
		hazardList.add(greenBackPOI);

		String greenCenterName = resources.getString(R.string.green_center).toUpperCase();
		PointOfInterest greenCenterPOI = new PointOfInterest(PointOfInterest.PointOfInterestType.GREEN_CENTER, 0xFF, greenCenterName, greenCenter.latitude, greenCenter.longitude);
		hazardList.add(greenCenterPOI);

		String greenFrontName = resources.getString(R.string.front_edge).toUpperCase();
		PointOfInterest greenFrontPOI = new PointOfInterest(PointOfInterest.PointOfInterestType.NORMAL, 0xFF, greenFrontName, greenFront.latitude, greenFront.longitude);
		hazardList.add(greenFrontPOI);

		// Add the hazards from the database
		Cursor hazardCursor = getContext().getContentResolver().query(Hazards.getUri(uniqueCourseId, hole), null, null, null, null);
		if (hazardCursor != null) {
			if (hazardCursor.moveToFirst()) {
				do {
					int nameIndex = hazardCursor.getInt(hazardCursor.getColumnIndexOrThrow("name_index"));
					String name;
					// 0xFF means the row carries its own name column. Any other value is turned
					// into a localized name by HazardUtils.
					if (nameIndex == 0xFF) {
						name = hazardCursor.getString(hazardCursor.getColumnIndexOrThrow("name"));
					} else {
						name = HazardUtils.getName(resources, nameIndex);
					}
					double latitude = hazardCursor.getDouble(hazardCursor.getColumnIndexOrThrow("latitude"));
					double longitude = hazardCursor.getDouble(hazardCursor.getColumnIndexOrThrow("longitude"));
					PointOfInterest hazard = new PointOfInterest(nameIndex, name, latitude, longitude);
					hazardList.add(hazard);
				} while (hazardCursor.moveToNext());
			}
			hazardCursor.close();
		}
		
		// The pin location is added only for pro subscribers, and only when its set_ts_utc
		// timestamp is today.
		boolean hasPro = Subscription.hasProSubscription(getContext(), true);
		if (hasPro) {
			// Add the pin location from the database
			Golfshot dbHelper = Golfshot.getInstance();
			Cursor pinLocationCursor = dbHelper.coursesDao.getPinLocationByCourseIdAndHoleNumber(uniqueCourseId, hole);
			if (pinLocationCursor != null) {
				if (pinLocationCursor.moveToFirst()) {
					String setDate = pinLocationCursor.getString(pinLocationCursor.getColumnIndexOrThrow("set_ts_utc"));
					// Ensure the pin was set there today.
					if (RoundUtils.isDateStringToday(setDate)) {
						int nameIndex = pinLocationCursor.getInt(pinLocationCursor.getColumnIndexOrThrow("name_index"));
						double latitude = pinLocationCursor.getDouble(pinLocationCursor.getColumnIndexOrThrow("latitude"));
						double longitude = pinLocationCursor.getDouble(pinLocationCursor.getColumnIndexOrThrow("longitude"));
						// The pin's label is a fixed string, not a resource. The adapter's icon
						// lookup matches its lower-cased form, "pin location".
						PointOfInterest pinLocation = new PointOfInterest(PointOfInterest.PointOfInterestType.PIN_LOCATION, nameIndex, "Pin Location", latitude, longitude);
						hazardList.add(pinLocation);
					}
				}
				pinLocationCursor.close();
			}
		}

		// Add the custom layups, if they are enabled
		boolean useCustomLayups = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getContext(), "useCustomLayups"));
		if (useCustomLayups) {
			Cursor courseLayupCursor = getContext().getContentResolver().query(CourseLayups.getUri(uniqueCourseId, hole), null, null, null, null);
			Cursor userLayupCursor = getContext().getContentResolver().query(UserLayups.getContentUri(), null, null, null, null);
			// Layups are processed only when both cursors exist. Any cursor that did come back is
			// closed in the else branch.
			if (userLayupCursor != null && courseLayupCursor != null) {
				if (userLayupCursor.moveToFirst()) {
					do {
						// Get values from layup
						int userLayupDistance = userLayupCursor.getInt(userLayupCursor.getColumnIndexOrThrow("layup"));
						// Ensure layup is within 15 of a course layup distance
						if (courseLayupCursor.moveToFirst()) {
							do {
								int courseLayupDistance = courseLayupCursor.getInt(courseLayupCursor.getColumnIndexOrThrow("distance"));
								if (courseLayupDistance != 0 && Math.abs(userLayupDistance - courseLayupDistance) <= 15) {
									double layupDistanceMeters = userLayupDistance;
									// User layup values are in the display unit, and non-metric
									// values are converted from yards so the generated coordinate
									// uses meters.
									if (!AppSettings.isMetric(AppSettings.getValue(getContext(), "distanceUnit"))) {
										// Convert layup distance to meters for use with holeRequest
										layupDistanceMeters = ConversionUtils.yardsToMeters(layupDistanceMeters);
									}
									// Create the POI point
									String layupName = String.format(getContext().getString(R.string.x_layup), userLayupDistance);
									int columnIndex = userLayupCursor.getColumnIndex("_id");
									// The coordinate is generated along the hole segments toward
									// the green center. When none is produced, the layup is
									// skipped but still counts as matched because of the break.
									CoordD pointOnElement = GIS.generateCoordForLayup(layupDistanceMeters, holeRequest.segments, holeRequest.greenCenter);
									if (pointOnElement != null) {
										PointOfInterest layupPOI = new PointOfInterest(columnIndex, layupName, pointOnElement.latitude, pointOnElement.longitude);
										hazardList.add(layupPOI);
									}
									break;
								}
							} while (courseLayupCursor.moveToNext());
						}
					} while (userLayupCursor.moveToNext());
				}
				userLayupCursor.close();
				courseLayupCursor.close();
			} else {
				if (userLayupCursor != null) {
					userLayupCursor.close();
				}
				if (courseLayupCursor != null) {
					courseLayupCursor.close();
				}
			}
		}

		// Calculate distances and sort
		for (PointOfInterest hazard : hazardList) {
			// Distance is measured from the playing tee. Points lying more than 90 degrees off the
			// hole direction from there get negative distances and sort to the end.
			hazard.calculateDestinationDistance(holeRequest.playingTeebox, holeRequest.holeDirection);
		}
		// compareTo orders by descending distance, which puts the farthest point first.
		Collections.sort(hazardList);

		this.hazardList = hazardList;
		return hazardList;
	}
}
