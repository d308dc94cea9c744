/*
 * Recomputes the distances of an existing point list for a new GPS fix and re-sorts it, keeping
 * any hole-number entry at the top. It also finds the entry whose distance is closest to the
 * distance to a target location, and exposes that index for callers to scroll to.
 */
package com.dalnotia.golfshot2.round.pointofinterest;

import android.content.Context;
import android.location.Location;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Updates the distances for points of interest whenever an update occurs.
 *
 */
public class PointOfInterestUpdater extends AsyncTaskLoader<List<PointOfInterest>> {
	/**
	 * Passed to GIS.isWithinDistanceOfSegments. A fix farther than this from the hole's segments
	 * is replaced by the playing tee.
	 */
	public static final double DISTANCE_THRESHOLD = 85;

	HoleRequestParams mHoleRequest;
	CoordD mGpsLocation;
	CoordD mTargetLocation;
	List<PointOfInterest> mPoiList;

	private int mScrollToIndex;

	public PointOfInterestUpdater(Context context, HoleRequestParams holeRequest, List<PointOfInterest> POIList, Location location, CoordD targetLocation) {
		super(context);

		this.mHoleRequest = holeRequest;
		mPoiList = POIList;
		mTargetLocation = targetLocation;

		if (location != null) {
			mGpsLocation = new CoordD(location.getLatitude(), location.getLongitude());
		} else {
			// A missing location becomes the 0,0 coordinate, which then goes through the same
			// segment-distance test.
			mGpsLocation = new CoordD(0, 0);
		}
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public List<PointOfInterest> loadInBackground() {
		// Stays null when the hole request is invalid or no list was given, so callers must handle
		// a null result.
		List<PointOfInterest> newList = null;
		PointOfInterest holeNumberAnchor = null;

		// Recalculate distances in the list for new location
		if (mHoleRequest.isValid) {
			CoordD gpsLocationToUse;
			if (GIS.isWithinDistanceOfSegments(mGpsLocation, DISTANCE_THRESHOLD, mHoleRequest.segments)) {
				gpsLocationToUse = mGpsLocation;
			} else {
				gpsLocationToUse = mHoleRequest.playingTeebox;
			}

			double targetDistance = GIS.getDistance(gpsLocationToUse, mTargetLocation);
			if (mPoiList != null) {
				int size = mPoiList.size();
				newList = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					PointOfInterest currentHazard = mPoiList.get(i);
					if (currentHazard.type != PointOfInterest.PointOfInterestType.HOLE_NUMBER) {
						// Distances are written into the shared PointOfInterest objects, so other
						// holders of them, such as the adapter's list, see the new values.
						currentHazard.calculateDestinationDistance(gpsLocationToUse, mHoleRequest.holeDirection);
						newList.add(currentHazard);
					} else {
						holeNumberAnchor = currentHazard;
					}
				}
				Collections.sort(newList);

				// mScrollToIndex changes only when an entry's difference is strictly smaller than
				// the best so far, starting from the first entry's. Otherwise it keeps its earlier
				// value, which is 0 for a new updater. For a target 150 away and sorted distances
				// 300, 160 and 120, the differences are 150, 10 and 30, giving index 1. The index
				// is counted before the anchor is re-inserted.
				double closestDistance = 0;
				int newListSize = newList.size();
				if (newListSize > 0) {
					closestDistance = Math.abs(newList.get(0).distance - targetDistance);
					for (int j = 0; j < newListSize; j++) {
						double distanceDiff = Math.abs(newList.get(j).distance - targetDistance);
						if (distanceDiff < closestDistance) {
							closestDistance = distanceDiff;
							mScrollToIndex = j;
						}
					}
				}
			}
		}

		// newList is non-null here, because an anchor is only found inside the loop that creates
		// the list.
		if (holeNumberAnchor != null) {
			// Make sure the anchor (if there is one) is still at the top of the list
			newList.add(0, holeNumberAnchor);
		}

		return newList;
	}

	public int getScrollToIndex() {
		return mScrollToIndex;
	}
}
