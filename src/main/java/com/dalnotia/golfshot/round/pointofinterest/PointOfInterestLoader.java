/*
 * Builds, on a background thread, the point-of-interest list for one hole. The list starts with
 * the back edge, center and front edge of the green from the hole request, followed by every
 * hazard row the content provider returns for this course and hole. Each point's signed distance
 * is then measured from the playing tee box against the hole direction. The list is sorted with
 * the farthest point first and cached in hazardList, so onStartLoading delivers it again instead
 * of running the queries again.
 */
package com.dalnotia.golfshot.round.pointofinterest;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot.hazards.HazardNames;
import com.dalnotia.golfshot.provider.Hazards;
import com.dalnotia.golfshot.provider.SegmentMarkers;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PointOfInterestLoader extends AsyncTaskLoader<List<PointOfInterest>> {

	HoleRequestParams holeRequest;
	ArrayList<PointOfInterest> hazardList;
	Resources resources;
	int hole;
	String uniqueCourseId;
	
	public PointOfInterestLoader(Context context, String uniqueCourseId, int hole, HoleRequestParams holeRequest) {
		super(context);
		resources = context.getResources();
		this.uniqueCourseId = uniqueCourseId;
		this.hole = hole;
		this.holeRequest = holeRequest;
	}

    @Override
    protected void onStartLoading() {
        // A cached list is delivered without running the queries again; only a start with no cache
        // forces a background load.
        if (hazardList == null)
            forceLoad();
        else
            deliverResult(hazardList);
    }
	
	@Override
	public List<PointOfInterest> loadInBackground() {
		// A local list is filled and only assigned to the field at the end, so the cache never
		// holds a partly built list.
		ArrayList<PointOfInterest> hazardList = new ArrayList<PointOfInterest>();
		
		CoordD greenMarker = holeRequest.greenBack;
		CoordD greenPoint = holeRequest.greenCenter;
		CoordD greenMarker1 = holeRequest.greenFront;
		
		String name = resources.getString(R.string.back_edge).toUpperCase();
		hazardList.add(new PointOfInterest(PointOfInterest.PointOfInterestType.NORMAL, name, greenMarker.latitude, greenMarker.longitude));
		
		name = resources.getString(R.string.green_center).toUpperCase();	
		hazardList.add(new PointOfInterest(PointOfInterest.PointOfInterestType.GREEN_CENTER, name, greenPoint.latitude, greenPoint.longitude));
		
		name = resources.getString(R.string.front_edge).toUpperCase();
		hazardList.add(new PointOfInterest(PointOfInterest.PointOfInterestType.NORMAL, name, greenMarker1.latitude, greenMarker1.longitude));
		
		Cursor data = getContext().getContentResolver().query(Hazards.getUri(uniqueCourseId, hole), null, null, null, null);
		
		// moveToFirst is false on an empty cursor, so a hole with no hazard rows adds nothing and
		// the loop is skipped.
		if(data != null && data.moveToFirst()) {
			do {
				int nameIndex = data.getInt(data.getColumnIndex("name_index"));
				
				String name1;
				
				// 255 marks a custom hazard whose name is stored in the row itself.
				if (nameIndex == 255)
					name1 = data.getString(data.getColumnIndex("name"));
				else
					name1 = HazardNames.getName(resources, nameIndex);
				
				double latitude = data.getDouble(data.getColumnIndex("latitude"));
				double longitude = data.getDouble(data.getColumnIndex("longitude"));
				// Hazards use the two-argument constructor, so they get the NORMAL type and are
				// drawn in the standard color.
				hazardList.add(new PointOfInterest(name1, latitude, longitude));
			} while(data.moveToNext());
		}
		
		// close the cursor
		if(data != null)
			data.close();
		
		// now handle segment markers
		data = getContext().getContentResolver().query(SegmentMarkers.getUri(uniqueCourseId, hole), null, null, null, null);

		// Distances are measured from the playing tee box.
		for (PointOfInterest poi : hazardList) {
			// This has to run before the sort, because compareTo orders points by the distance set
			// here.
			poi.calculateDistance(holeRequest.playingTeebox, holeRequest.holeDirection);
		}
		
		// close the cursor
		if(data != null)
			data.close();
		
		// The order is descending by distance, so points behind the tee box, which have negative
		// distances, end up last.
		Collections.sort(hazardList);
		
		this.hazardList = hazardList;
		return hazardList;
	}


	
}
