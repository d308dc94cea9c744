/*
 * Turns a course-hole elevation response into stored elevation rows. processResponse checks the
 * response code and the elevation list, then passes the list to processElevationData. That method
 * builds one entity per point on a background thread and saves them all in one batch insert, with
 * the constructor's course id and hole number on every row.
 */
package com.dalnotia.golfshot2.web.round.processors;

import android.content.Context;

import com.dalnotia.golfshot2.aa.db.entity.ElevationEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.round.json.Elevation;
import com.dalnotia.golfshot2.web.round.responses.CourseHoleElevationDataResponse;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ElevationDataProcessor extends
		DalnotiaWebResponseProcessor<CourseHoleElevationDataResponse> {

	static final String TAG = "ElevationDataProcessor";

	private Context context;
	private boolean forceUpdate;
	private int holeNumber;
	private String courseId;

	private boolean exists;

	public ElevationDataProcessor(Context context, String courseId,
			int holeNumber, boolean forceUpdate) {
		super();
		this.context = context;
		this.forceUpdate = forceUpdate;
		this.courseId = courseId;
		this.holeNumber = holeNumber;
	}

	/**
	 * Returns true as soon as the insert task is queued, not when it finishes. An empty list
	 * queues nothing and returns false, so stored data is left as it was.
	 */
	public boolean processElevationData(final ArrayList<Elevation> elevations,
			Context context) {
		if (elevations.size() > 0) {

            final Golfshot app = Golfshot.getInstance();
            // Use an executor service to place a task in a background queue,
            // This will run off the UI thread so we don't block lifecycle
            // events
            ExecutorService executor = Executors.newSingleThreadExecutor();

            // Entities to insert
            final ArrayList<ElevationEntity> elevationList = new ArrayList<ElevationEntity>();
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    // Loop through all elevations
                    for (Elevation elevation : elevations) {
                        // Build the entity
                        ElevationEntity item = new ElevationEntity();
                        // Course and hole come from this processor's fields, not from the point,
                        // so every point in one call lands under the same hole.
                        item.courseId = courseId;
                        item.holeNumber = holeNumber;
                        item.latitude = elevation.latitude;
                        item.longitude = elevation.longitude;
                        item.elevation = elevation.elevation;
                        // Add the entity
                        elevationList.add(item);
                    }

                    app.coursesDao.insertElevationsList(elevationList);
                }
            });
            // shutdown() lets the queued task run to the end but accepts no new ones, so the
            // worker thread stops once the insert is done.
            executor.shutdown();

			return true;

		}

		return false;
	}

	/**
	 * Any code above 200, such as 201 or 404, returns false without a failed message, while a null
	 * list sets one. Otherwise processElevationData decides the result.
	 */
	@Override
	public boolean processResponse(CourseHoleElevationDataResponse response) {
		// Validate
		// First validate the response.
		if (response.getResponseCode() > 200) {
			return false;
		}

		// Now process the content.
		if (response.getElevations() == null) {
			setFailedMessage("Invalid pin location received");
			return false;
		}
		return processElevationData(response.getElevations(), context);
	}
}
