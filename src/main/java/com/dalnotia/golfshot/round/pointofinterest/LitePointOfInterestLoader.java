/*
 * Builds, on a background thread, a one-item list that holds only the hole's green center, named
 * from the upper-cased localized string. The list is cached in hazardList, so when loading starts
 * again the cached list is delivered instead of being built again. The item's distance stays at
 * its default of zero, because calculateDistance is not called here.
 */
package com.dalnotia.golfshot.round.pointofinterest;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.List;

public class LitePointOfInterestLoader extends AsyncTaskLoader<List<PointOfInterest>> {

	HoleRequestParams holeRequest;
	ArrayList<PointOfInterest> hazardList;
	Resources resources;
	int hole;
	String uniqueCourseId;
	
	public LitePointOfInterestLoader(Context context, String uniqueCourseId, int hole, HoleRequestParams holeRequest) {
		super(context);
		resources = context.getResources();
		this.uniqueCourseId = uniqueCourseId;
		this.hole = hole;
		this.holeRequest = holeRequest;
	}

    @Override
    protected void onStartLoading() {
        // A cached result is delivered as it is; only a start with no cache runs loadInBackground.
        if (hazardList == null)
            forceLoad();
        else
            deliverResult(hazardList);
    }
	
	@Override
	public List<PointOfInterest> loadInBackground() {
		ArrayList<PointOfInterest> hazardList = new ArrayList<PointOfInterest>();
		
		CoordD greenPoint = holeRequest.greenCenter;
		String name = resources.getString(R.string.green_center).toUpperCase();	
		hazardList.add(new PointOfInterest(PointOfInterest.PointOfInterestType.GREEN_CENTER, name, greenPoint.latitude, greenPoint.longitude));
		
		// The list is stored only after it is fully built, so the cache never holds a partly
		// filled list.
		this.hazardList = hazardList;
		return hazardList;
	}


	
}
