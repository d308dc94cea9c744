/*
 * Builds a short point-of-interest list for a hole from three green positions: back, centre and
 * front, taken from the HoleRequestParams given to the constructor. Each point gets its distance
 * from the playing tee box along the hole direction. The list is then sorted and cached, so later
 * starts redeliver it without recomputing.
 */
package com.dalnotia.golfshot2.round.pointofinterest;

import android.content.Context;
import android.content.res.Resources;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.common.gis.CoordD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LitePointOfInterestLoader extends AsyncTaskLoader<List<PointOfInterest>> {

    List<PointOfInterest> hazardList;
    Resources resources;
    String uniqueCourseId;
    int hole;
    HoleRequestParams holeRequest;

    public LitePointOfInterestLoader(Context context, String uniqueCourseId, int hole, HoleRequestParams holeRequest) {
        super(context);

        // Resources are taken from the context here so the background load can fetch the row
        // names.
        this.resources = context.getResources();
        this.uniqueCourseId = uniqueCourseId;
        this.hole = hole;
        this.holeRequest = holeRequest;
    }

    @Override
    protected void onStartLoading() {
        if (hazardList == null) {
            forceLoad();
        } else {
            deliverResult(hazardList);
        }
    }

    @Override
    public List<PointOfInterest> loadInBackground() {
        List<PointOfInterest> hazardList = new ArrayList<>();

        int size = 255; // default size
        String name;

        // Need a new PointOfInterest for the lite version of the hole.
        // The hole only needs the back center and front.
        CoordD backEdge = holeRequest.greenBack;
        // greenBack, greenCenter and greenFront must all be non-null, or loading throws a
        // NullPointerException when the coordinates are read.
        name = resources.getString(R.string.back_edge).toUpperCase();
        hazardList.add(new PointOfInterest(0, size, name, backEdge.latitude, backEdge.longitude));

        // Same here for the center of the hole.
        CoordD centerEdge = holeRequest.greenCenter;
        name = resources.getString(R.string.green_center).toUpperCase();
        hazardList.add(new PointOfInterest(1, size, name, centerEdge.latitude, centerEdge.longitude));

        // Lastly we want the front.
        CoordD frontEdge = holeRequest.greenFront;
        name = resources.getString(R.string.front_edge).toUpperCase();
        hazardList.add(new PointOfInterest(0, size, name, frontEdge.latitude, frontEdge.longitude));

        // Fill in yardage distance for each hazard
        for (PointOfInterest hazard : hazardList) {
            hazard.calculateDestinationDistance(holeRequest.playingTeebox, holeRequest.holeDirection);
        }

        if (hazardList != null) {
            // The adapter labels its rows back, centre and front by list position, so this
            // ordering decides which distance appears under each label.
            Collections.sort(hazardList);
        }

        // The local list shadows the field; storing it here is what lets onStartLoading skip a
        // reload.
        this.hazardList = hazardList;
        return hazardList;
    }
}
