/*
 * Recomputes, on a background thread, the signed distances of an existing point-of-interest list
 * from the player's GPS fix. When the fix is more than 85 from every hole segment, it measures
 * from the playing tee box instead. The items are updated in place and the same list object is
 * returned without being sorted again.
 */
package com.dalnotia.golfshot.round.pointofinterest;

import android.content.Context;
import android.location.Location;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.aerialimagery.GIS;
import com.dalnotia.golfshot.aerialimagery.HoleRequestParams;

import java.util.List;

public class PointOfInterestUpdater extends AsyncTaskLoader<List<PointOfInterest>> {

	HoleRequestParams holeRequest;
	CoordD gpsLocation;
	List<PointOfInterest> poiList;
	private final static double DISTANCE_THRESHOLD = 85;
	
	public PointOfInterestUpdater(Context context, HoleRequestParams holeRequest, List<PointOfInterest> poiList, Location gpsLocation) {
		super(context);
		this.holeRequest = holeRequest;
		this.poiList = poiList;
		// The Location is copied into a CoordD at construction, so gpsLocation must not be null.
		this.gpsLocation = new CoordD(gpsLocation.getLatitude(), gpsLocation.getLongitude());
	}

    @Override
    protected void onStartLoading() {
        // No result is cached, so every start recomputes from the location given at construction.
        forceLoad();
    }
	
	@Override
	public List<PointOfInterest> loadInBackground() {
		// When the hole request is not valid, the list is returned untouched with its old
		// distances.
		if (this.holeRequest.isValid) {
			boolean isWithinHole = GIS.isWithinDistanceOfSegments(gpsLocation, DISTANCE_THRESHOLD, holeRequest.segments);
			CoordD ballLocation;
			if(isWithinHole)
				ballLocation = this.gpsLocation;
			else
				ballLocation = holeRequest.playingTeebox;
			
			if (poiList != null) {
				for (PointOfInterest poi : poiList) {
					poi.calculateDistance(ballLocation, holeRequest.holeDirection);
				}
			}
		}
		return poiList;
	}
	
}
