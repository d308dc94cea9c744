/*
 * Stores pin locations from a course pin-location response, either as course pins or as pins tied
 * to a saved round. Each public path queues its database work on a new single-thread executor, so
 * tasks run one at a time in the order they were submitted: old rows are deleted first, then new
 * rows are inserted, and for course pins the wearable sync and the optional completion event come
 * last. The boolean result only says whether insert work was queued. Hole numbers are stored one
 * lower than received.
 */
package com.dalnotia.golfshot2.web.round.processors;

import android.content.ContentResolver;
import android.content.Context;

import com.dalnotia.golfshot2.aa.db.entity.PinLocationEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.round.SwitchPinLocationFunctionalityCompletedEvent;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.round.json.PinLocation;
import com.dalnotia.golfshot2.web.round.responses.CoursePinLocationResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

public class PinLocationProcessor extends
		DalnotiaWebResponseProcessor<CoursePinLocationResponse> {

	static final String TAG = "PinLocationProcessor";

	private ContentResolver resolver;
	private Context context;
	private boolean forceUpdate;

	private boolean exists;
	private boolean startServices;

	/**
	 * With this constructor forceUpdate is false, so processPinLocation posts no completion event,
	 * and startServices is true.
	 */
	public PinLocationProcessor(Context context) {
		super();
		this.context = context;
		this.resolver = context.getContentResolver();
		this.forceUpdate = false;
		this.startServices = true;
	}

	public PinLocationProcessor(Context context, boolean forceUpdate) {
		super();
		this.context = context;
		this.resolver = context.getContentResolver();
		this.forceUpdate = forceUpdate;
		this.startServices = true;

	}

	/**
	 * Sets both flags; the two shorter constructors fix startServices to true.
	 */
	public PinLocationProcessor(Context context, boolean forceUpdate,
                                boolean startServices) {
		super();
		this.context = context;
		this.resolver = context.getContentResolver();
		this.forceUpdate = forceUpdate;
		this.startServices = startServices;

	}

	/**
	 * Takes the course id and hole number from the first pin for the delete step and the wearable
	 * sync. An empty list queues nothing and returns false, which also keeps get(0) from running
	 * on an empty list.
	 */
	public boolean processPinLocation(final ArrayList<PinLocation> pinLocations,
			Context context) {

		if (pinLocations.size() > 0) {

            final Golfshot app = Golfshot.getInstance();

            // Use an executor service to place a task in a background queue,
            // This will run off the UI thread so we don't block lifecycle
            // events
            final String courseId = pinLocations.get(0).golfCourseUID;
            // Lowered by one to match the rows inserted below, so a single pin for hole 5 clears
            // stored rows for hole 4 before the new hole-4 row is added.
            final int holeNumber = pinLocations.get(0).holeNumber-1;
                    ExecutorService executor = Executors.newSingleThreadExecutor();

                    // Runs before the insert task on the same thread. Two or more pins replace
                    // every stored pin for the course, while a single pin replaces only the pins
                    // on its own hole.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {

                                    // If this pin location is for a course, remove older pin
                                    // locations based on course-id
                                        if (pinLocations.size() > 1) {
                                        app.coursesDao.deletePinLocationByCourseId(courseId);

                                    }
                                    // If this pin location is for a hole, remove older pin locations
                                    // based on course-id and hole number
                                        else if (pinLocations.size() == 1) {
                                                        app.coursesDao.deletePinLocationByCourseIdAndHoleNumber(courseId, holeNumber);
                                    }

                                }
                            });

                            executor.execute(new Runnable() {
                                @Override
                                public void run() {


				    // One row per response pin, inserted one at a time. name and nameIndex are
				    // fixed for every row and do not come from the response.
				    for (PinLocation pin : pinLocations) {
                                    PinLocationEntity pinLocationEntity = new PinLocationEntity();
                                        pinLocationEntity.pinLocationId = pin.pinLocationID;
                                        pinLocationEntity.pinLocationUid = pin.pinLocationUID;

                                                // Add the required pin fields (user-provided)
                                                pinLocationEntity.courseId = pin.golfCourseUID;
                                                pinLocationEntity.holeNumber = pin.holeNumber - 1;

                                                // Add default users fields
                                    pinLocationEntity.nameIndex = 1000;
                                    pinLocationEntity.name = "Pin Location";

                                    pinLocationEntity.latitude = pin.pinLat;
                                    pinLocationEntity.longitude = pin.pinLong;

				                    // Add remaining values from call
                                    pinLocationEntity.flagColor = pin.flagColor;
                                    pinLocationEntity.createdTsUtc = pin.createdTS_UTC;
                                    pinLocationEntity.setTsUtc = pin.setTS_UTC;
                                    app.coursesDao.insertPinLocation(pinLocationEntity);


                                }

                            }
							});

			// Queued last, so the wearable sync runs after the inserts. The event is posted only
			// when forceUpdate was set.
			executor.execute(new Runnable() {
				@Override
				public void run() {

					// Notify the Wearable DataService
					WearableDataService.syncPinLocationsForAllHoles(PinLocationProcessor.this.context,
							courseId);

					if (forceUpdate) {
						EventBus.getDefault().post(
								new SwitchPinLocationFunctionalityCompletedEvent());
					}

				}

			});

			executor.shutdown();
			return true;

		}

		return false;
	}

	/**
	 * Queues deletePinLocationsWithRoundId, which takes no round id, before anything else, so it
	 * runs even for an empty list. Given pins are then inserted under roundId. An empty list
	 * returns false; any other list returns true once the insert is queued.
	 */
	public boolean processPinLocationForSavedRound(
			final ArrayList<PinLocation> pinLocations, final String roundId) {
          ExecutorService executor = Executors.newSingleThreadExecutor();
        final  Golfshot app = Golfshot.getInstance();

            executor.execute(new Runnable() {
                @Override
                public void run() {

				            // Delete any pin location associated with a round
				            app.coursesDao.deletePinLocationsWithRoundId();

                                     }

                        });
		if (pinLocations.size() > 0) {
                // Use an executor service to place a task in a background queue,
                // This will run off the UI thread so we don't block lifecycle
                // events

                    executor.execute(new Runnable() {
                        // Sorts the caller's list in place on the worker thread, ascending by hole
                        // number, so holes 3, 1, 2 are inserted as 1, 2, 3.
                        @Override
                        public void run() {
                            // Make sure the pin locations are ordered by hole
                        Collections.sort(pinLocations, new Comparator<PinLocation>() {
                            @Override
                            public int compare(PinLocation first, PinLocation second) {
                                return (first.holeNumber - second.holeNumber);
                            }
                        });

                        for (PinLocation pin : pinLocations) {
                            PinLocationEntity pinLocationEntity = new PinLocationEntity();
                                pinLocationEntity.pinLocationId = pin.pinLocationID;
                                pinLocationEntity.pinLocationUid = pin.pinLocationUID;

                                        // Add the required pin fields (user-provided)
                                        pinLocationEntity.roundId = roundId;
                                        // These rows carry the round id but no course id, unlike
                                        // the rows written by processPinLocation.
                                        pinLocationEntity.holeNumber = pin.holeNumber - 1;

                                        // Add default users fields
                            pinLocationEntity.nameIndex = 1000;
                                        pinLocationEntity.name = "Pin Location";

                            pinLocationEntity.latitude = pin.pinLat;

                                        pinLocationEntity.longitude = pin.pinLong;

                        pinLocationEntity.flagColor = pin.flagColor;
                                        pinLocationEntity.createdTsUtc = pin.createdTS_UTC;
                                        pinLocationEntity.setTsUtc = pin.setTS_UTC;
                            app.coursesDao.insertPinLocation(pinLocationEntity);
		                }
                    }
		
		});
		executor.shutdown();
		return true;
	    }
		// Reached only for an empty list. The delete task queued earlier still runs before the
		// thread stops.
		executor.shutdown();
		return false;

	}

	/**
	 * Codes above 200 return false with no failed message, and a null list sets one. The
	 * processor's own context goes to processPinLocation, and the constructor's forceUpdate
	 * decides whether the completion event is posted.
	 */
	@Override
	public boolean processResponse(CoursePinLocationResponse response) {
		// Validate
		// First validate the response.
		if (response.getResponseCode() > 200) {
			return false;
		}

		// Now process the content.
		if (response.getPinLocation() == null) {
			setFailedMessage("Invalid pin location received");
			return false;
		}
		return processPinLocation(response.getPinLocation(), context);
	}
}
