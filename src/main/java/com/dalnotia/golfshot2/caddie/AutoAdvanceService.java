package com.dalnotia.golfshot2.caddie;

import android.app.ActivityManager;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.common.caddie.AutoAdvanceDebugInfo;
import com.dalnotia.golfshot2.common.caddie.AutoAdvanceDebugResult;
import com.dalnotia.golfshot2.common.caddie.AutoAdvanceResult;
import com.dalnotia.golfshot2.common.caddie.Hazard;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.CourseLayups;
import com.dalnotia.golfshot2.provider.Holes;
import com.dalnotia.golfshot2.provider.SegmentMarkers;
import com.dalnotia.golfshot2.provider.TeeBoxHoles;
import com.dalnotia.golfshot2.utils.AccountUtils;
import com.dalnotia.golfshot2.utils.NotificationCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Foreground service that decides, from location fixes, whether the player has reached the tee
 * zone of the next hole, and posts the answer on EventBus. Course geometry is cached in static
 * fields guarded by AA_CACHE_LOCK. The static getters return those values without checking which
 * course or hole they were loaded for. Only updateCachedValues and onDestroy clear them.
 */
public class AutoAdvanceService extends Service {

	// The tag used in log files
	static final String TAG = "AutoAdvanceService";
	
	// Whether the service is currently running
	public static boolean IS_RUNNING = false;
    /**
     * Also the "missing" default for the tee box id and the hole count extras.
     */
    static final int NO_HOLE_SPECIFIED = -1;

    // Bundle keys
    public static final String REQUEST_TYPE = "request_type";
	public static final String LATITUDE_TARGET = "latitude_target";
	public static final String LONGITUDE_TARGET = "longitude_target";
	public static final String OUTER_RADIUS = "outer_radius";
	public static final String INNER_RADIUS = "inner_radius";
	public static final String IS_PREVIEW = "is_preview";
	public static final String DEBUG_STRING = "request_type";

    // Bundle keys for starting AutoAdvanceService
    public static final String COURSE_UNIQUE_ID = "course_unique_id";
	public static final String HOLE = "hole";
	public static final String TEE_BOX_ID = "tee_box";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String CLUB_ID = "club_id";
	public static final String IS_LITEUSER = "is_lite_user";
    public static final String NUMBERS_OF_HOLES = "numbers_of_holes";

    // Variables
	private static double DEPTH;
	private static double BEARING;
	private static final Object AA_CACHE_LOCK = new Object();
	private static CoordD TEE_BOX_COORDS;
    private static CoordD GREEN_BACK_COORDS;
    private static CoordD GREEN_FRONT_COORDS;
    private static CoordD GREEN_CENTER_COORDS;
    private static List<CoordD> SEGMENTS;
    private static List<Hazard> HAZARDS;
    private static int YARDAGE;
    private static int[] LAYUPS;
    private static int DISTANCE_UNIT;
    private static String COURSE_ID;
    private static int HOLE_NUMBER;
    private static int HOLE_NUMBERS;
    private static int TEE_BOX_ID_NUMBER;

    // Debugging logic
    static AutoAdvanceDebugInfo cdi;

	// AutoAdvance logic
    static final int TEEBOX_PADDING_FORWARD_METERS = 30;
    static final int TEEBOX_PADDING_BACKWARD_METERS = 20;
    static final int TEEBOX_PADDING_SIDES_METERS = 20;
    static final int GREEN_PADDING_SIDES_METERS = 20;
    static final int DEFAULT_HAZARD_SIDES_METERS = 15;
    static final int DOGLEG_TEST_RADIUS_METERS = 30;
    static final int DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE = 40;
    static final int ONHOLE_SIDES_METERS = 75;

    private static final String ACTION_START = "action_start";
    private static final String ACTION_STOP = "action_stop";

	/**
	 * Touched only on the handler thread.
	 */
	int processedCount = 0;

	// Code for messages passed to and from the service
	private static final int AA_MESSAGE_LOOP = 1;
	private volatile Looper mServiceLooper;
	private volatile ServiceHandler mServiceHandler;
	private LinkedBlockingQueue<AutoAdvanceRequest> mQueue;

	long startTime;
	long endTime;

	/**
	 * Handles queued requests on a separate thread from where the intent was
	 * received, so the calling thread is freed up.
	 */
	private final class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the HandlerThread, so requests are processed one at a time in arrival order.
			// The message is skipped if the queue is empty when it arrives.
			if (msg.what == AA_MESSAGE_LOOP) {
				try {

					// Take the top object and run auto advance with it
					AutoAdvanceRequest request = mQueue.poll(0, TimeUnit.MILLISECONDS);
					if (request != null) {
						startAutoAdvanceAlgorithm(request);
					}

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A single auto advance request taken from the start intent.
	 */
	private final class AutoAdvanceRequest {
		public String courseId;
		public int hole;
		public int holeNumbers;
		public double latitude;
		public double longitude;
		public int teeBoxId;
	}

	/**
	 * This is a call from another activity to start the service.
	 */
	public static void start(@NonNull Context context, @NonNull Intent intent) {
        // Do not start the AutoAdvanceService when battery usage is restricted.
        if (!AccountUtils.batteryUsageSettingIsRestricted(context)) {
            intent.setAction(ACTION_START);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    startServiceIntent(context, intent);
                });
            } else {
                startServiceIntent(context, intent);
            }
        }
	}

    /**
     * Both start and stop go through here, so a stop is also dropped when the location permissions
     * are missing. Coarse location is checked only once fine location is granted.
     */
    private static void startServiceIntent(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                boolean checkLocationFineResults =
                    ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
                boolean checkLocationBackgroundResults = checkLocationFineResults
                    && ContextCompat.checkSelfPermission(
                        context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
                if (checkLocationFineResults && checkLocationBackgroundResults) {
                    ContextCompat.startForegroundService(context, intent);
                } else {
                    String message = "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!";
                    Log.e(TAG, message);
                }
            } catch (ForegroundServiceStartNotAllowedException fatalException) {
                ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                if (am.isBackgroundRestricted()
                    || AccountUtils.isNotIgnoringBatteryOptimizations(context)) {
                    LogUtility.d(TAG, "App battery usage is restricted.");
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("should_show_restricted_battery_dialog", true);
                    editor.apply();
                }
            }
        } else {
            boolean checkLocationFineResults =
                ContextCompat.checkSelfPermission(
                    context, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean checkLocationBackgroundResults = checkLocationFineResults
                && ContextCompat.checkSelfPermission(
                    context, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            if (checkLocationFineResults && checkLocationBackgroundResults) {
                ContextCompat.startForegroundService(context, intent);
            } else {
                String message = "No permissions ACCESS_FINE_LOCATION and ACCESS_COARSE_LOCATION!";
                Log.e(TAG, message);
            }
        }
    }

	/**
	 * Method to stop the AutoAdvanceService.
	 */
	public static void stop(@NonNull Context context) {
        // Do nothing when battery usage is restricted.
        if (!AccountUtils.batteryUsageSettingIsRestricted(context)) {
            Intent intent = new Intent(context, AutoAdvanceService.class);
            intent.setAction(ACTION_STOP);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    startServiceIntent(context, intent);
                });
            } else {
                startServiceIntent(context, intent);
            }
        }
	}

    @Override
	public void onTaskRemoved(Intent rootIntent) {
	    NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	    // Cancels every notification of the app, not only this service's.
	    notificationManager.cancelAll();
    }

	/**
	 * The system invokes this callback when another component (such as an
	 * activity) requests that the service be started, by calling
	 * Context.startService(). Once it executes, the service is started and can
	 * run in the background indefinitely. If you implement this, it is your
	 * responsibility to stop the service when its work is done, by calling
	 * Service.stopSelf() or Service.stopService(). IMPORTANT: this method is
	 * called on the main thread of its process.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // startForeground must run for every start, including ACTION_STOP, because stop()
                // also goes through startForegroundService. That is why it comes before the action
                // is read. API 34 and later require the location service type to be passed here.
                startForeground(NotificationCreator.getNotificationId(),
                                NotificationCreator.getNotification(this),
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(NotificationCreator.getNotificationId(), NotificationCreator.getNotification(this));
            }
        } catch (RuntimeException fatalError) {
            // If promotion fails the service stops itself, but the intent below is still
            // processed.
            FirebaseCrashlytics.getInstance().recordException(fatalError);
            stopForeground(true);
            stopSelf();
        }

		if (intent != null) {
			String action = intent.getAction();
            if (StringUtils.equals(action, ACTION_START)) {
                AutoAdvanceRequest request = new AutoAdvanceRequest();
                request.courseId = intent.getStringExtra(AutoAdvanceService.COURSE_UNIQUE_ID);
                request.hole = intent.getIntExtra(AutoAdvanceService.HOLE, NO_HOLE_SPECIFIED);
                request.teeBoxId = intent.getIntExtra(AutoAdvanceService.TEE_BOX_ID, NO_HOLE_SPECIFIED);
                // A request needs a non-empty course id, a hole and a tee box. Missing coordinates
                // are not checked and become NaN.
                if (StringUtils.isNotEmpty(request.courseId) && request.hole != NO_HOLE_SPECIFIED
                    && request.teeBoxId != NO_HOLE_SPECIFIED) {
                    request.latitude = intent.getDoubleExtra(AutoAdvanceService.LATITUDE, Double.NaN);
                    request.longitude = intent.getDoubleExtra(AutoAdvanceService.LONGITUDE, Double.NaN);
                    request.holeNumbers = intent.getIntExtra(AutoAdvanceService.NUMBERS_OF_HOLES, NO_HOLE_SPECIFIED);
                    queueRequest(request);
                    // Only a valid start request returns START_STICKY. Stop and rejected intents
                    // fall through to the default.
                    return START_STICKY;
                }
            } else if (StringUtils.equals(action, ACTION_STOP)) {
                mQueue.clear();
                stopForeground(true);
                stopSelf();
            }
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Return the communication channel to the service. This Service does not
	 * allow binding, so we're returning null here.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		LogUtility.d(TAG, "Create AutoAdvanceService");
				
		// Update Service Started status
		IS_RUNNING = true;
		
		// Create the thread handling all the work
		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		
	    mServiceLooper = thread.getLooper();
	    mServiceHandler = new ServiceHandler(mServiceLooper);
		
		// Queue set up
	    mQueue = new LinkedBlockingQueue<AutoAdvanceRequest>();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		LogUtility.d(TAG, "Destroy AutoAdvanceService");
				
		// Update Service Started status
		IS_RUNNING = false;
		
		mQueue.clear();
		mServiceLooper.quit();
		
		// Clears the static cache so a later service instance reloads from the provider.
		synchronized (AA_CACHE_LOCK) {
			COURSE_ID = null;
			HOLE_NUMBER = -1;
			TEE_BOX_ID_NUMBER = -1;
			SEGMENTS = null;
			HAZARDS = null;
			TEE_BOX_COORDS = null;
		    GREEN_BACK_COORDS = null;
		    GREEN_CENTER_COORDS = null;
		    GREEN_FRONT_COORDS = null;
			BEARING = 0;
			DEPTH = 0;
			YARDAGE = 0;
			LAYUPS = null;
			DISTANCE_UNIT = -1;
            HOLE_NUMBERS = -1;
		}
		
        stopForeground(true);
        stopSelf();
	}
	
	/**
	 * Place incoming AutoAdvance requests on the queue to be processed.
	 */
	private void queueRequest(AutoAdvanceRequest request) {
		// Exactly one AA_MESSAGE_LOOP message is posted per queued request, so each take() in the
		// handler pairs with one request unless the queue was cleared.
		mQueue.add(request);
		mServiceHandler.sendEmptyMessage(AA_MESSAGE_LOOP);
	}
	
	/**
	 * Posts a debug result on EventBus. Nothing in this class calls it.
	 */
	void broadcastDebugResult(int hole, Boolean aa, int requestType, String debugString) {
		
		AutoAdvanceDebugResult dbResult = new AutoAdvanceDebugResult();
		dbResult.setHole(hole);
		dbResult.setPreview(aa);
		dbResult.setRequestType(requestType);
		dbResult.setDebugString(debugString);
		EventBus.getDefault().post(dbResult);
	}

	/**
	 * Also logs the time since startTime. This is only logged on the calls that evaluate, not on
	 * throttled ones.
	 */
	void broadcastResult(int hole, Boolean inTeebox) {

        AutoAdvanceResult result = new AutoAdvanceResult();
        result.setHole(hole);
        result.setInTeebox(inTeebox);
        EventBus.getDefault().post(result);

        endTime = System.currentTimeMillis();
        LogUtility.d(TAG, "Finished AutoAdvance processing in " + (endTime - startTime) + " milliseconds");
	}

	void startAutoAdvanceAlgorithm(AutoAdvanceRequest request) {
		startAutoAdvanceAlgorithm(
				request.courseId,
				request.hole,
				request.teeBoxId,
				request.latitude,
				request.longitude,
                request.holeNumbers);
	}

	void startAutoAdvanceAlgorithm(String courseId, int hole, int teeBoxId,
			double latitude, double longitude, int holeNumbers) {
		
		startTime = System.currentTimeMillis();
		
		// Update the cached values if need be
		updateCachedValues(courseId, hole, teeBoxId);

		// Get the segments, this will take some time
		List<CoordD> segments = getSegmentMarkers(this, courseId, hole);
		if (segments == null || segments.size() == 0) {
			return;
		}

        // Determine target hole to auto advance to
        int targetHole = (hole == (holeNumbers - 1)) ? 0 : (hole + 1);
		
		// Evaluate the coordinates
		CoordD location = new CoordD(latitude, longitude);

		// Throttle and calculate the AA for every third reading
		processedCount++;
		// Throttle: calls 1 and 2 only count, and call 3 evaluates and resets to 0, so one fix in
		// three is tested. Requests that returned early above are not counted.
		if (processedCount > 2) {
			processedCount = 0;

			// The request's hole keyed the cache reset above, but these lookups pass targetHole.
			// Lazily filled fields such as TEE_BOX_COORDS, BEARING and YARDAGE take the data of
			// the first hole number a getter receives after a reset.
			Boolean inTeebox = isLocationInTeeboxZoneForHole(
					this,
					courseId,
					targetHole,
					teeBoxId,
					location);
			
			// Broadcast the result
			broadcastResult(hole, inTeebox);
		}

		// Message 0 is not handled by ServiceHandler
		mServiceHandler.sendEmptyMessage(0);
	}

	private synchronized void updateCachedValues(String courseId, int hole, int teeBoxId) {

		synchronized (AA_CACHE_LOCK) {

			// Any change of course, hole or tee box drops every cached value. HOLE_NUMBERS is
			// reset too, but nothing here reads it.
			if (!StringUtils.equals(COURSE_ID, courseId)
					|| HOLE_NUMBER != hole
					|| TEE_BOX_ID_NUMBER != teeBoxId) {

				// Set the caches to null
				SEGMENTS = null;
				HAZARDS = null;
				TEE_BOX_COORDS = null;
				GREEN_BACK_COORDS = null;
				GREEN_CENTER_COORDS = null;
				GREEN_FRONT_COORDS = null;
				BEARING = 0;
				DEPTH = 0;
				YARDAGE = 0;
				LAYUPS = null;
				DISTANCE_UNIT = -1;

				// Set the cache variables
				COURSE_ID = courseId;
				HOLE_NUMBER = hole;
				TEE_BOX_ID_NUMBER = teeBoxId;
                HOLE_NUMBERS = -1;
			}
		}
	}

	/**
	 * Get the teebox location, which is the last segment marker of the hole.
	 * The value is cached.
	 */
	static CoordD getTeeboxLocation(Context context, String courseId, int holeNumber) {
		
		synchronized (AA_CACHE_LOCK) {
			
			if (TEE_BOX_COORDS == null) {	
				// Returns null when the hole has no markers. The value cached is the last marker,
				// i.e. the tee end.
				List<CoordD> segments = getSegmentMarkers(context, courseId, holeNumber);
				if (segments.size() == 0) {
					return null;
				} else {
					TEE_BOX_COORDS = segments.get(segments.size() - 1);
					return TEE_BOX_COORDS;
				}
			} else {
				return TEE_BOX_COORDS;
			}
		}
	}

    /**
     * Return the back location of the green, read from segment marker 0.
     */
    static CoordD getGreenBackLocation(Context context, String shotManagerCourseId, int holeNumber) {

        synchronized (AA_CACHE_LOCK) {

            if (GREEN_BACK_COORDS == null) {

                // First get from the database the values for this hole, segment 0/back location
                final Uri uri = SegmentMarkers.getUri(shotManagerCourseId, holeNumber, 0);
                final Cursor cursor = context.getContentResolver()
                        .query(uri, SegmentMarkers.DEFAULT_PROJECTION, null, null, null);
                // Stays null when the provider has no marker 0, and the query then repeats on
                // every call.
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        final int latitudeColumn = cursor.getColumnIndex("latitude");
                        final int longitudeColumn = cursor.getColumnIndex("longitude");
                        double latitude = cursor.getDouble(latitudeColumn);
                        double longitude = cursor.getDouble(longitudeColumn);
                        GREEN_BACK_COORDS = new CoordD(latitude, longitude);
                    }
                    cursor.close();
                }
            }

            return GREEN_BACK_COORDS;
        }
    }

    static CoordD getGreenFrontLocation(Context context, String shotManagerCourseId, int holeNumber) {
		
		synchronized (AA_CACHE_LOCK) {
			if (GREEN_FRONT_COORDS == null) {
				// Front of the green is the back point moved along the hole bearing by the full
				// green depth.
				GREEN_FRONT_COORDS = GIS.getDestination(
						getGreenBackLocation(context, shotManagerCourseId, holeNumber),
						getGreenBackBearing(context, shotManagerCourseId, holeNumber),
						getGreenDepth(context, shotManagerCourseId, holeNumber));
			}
			return GREEN_FRONT_COORDS;
		}
	} 
	
	static CoordD getGreenCenterLocation(Context context, String shotManagerCourseId, int holeNumber) {
		
		synchronized (AA_CACHE_LOCK) {
			if (GREEN_CENTER_COORDS == null) {
				// Center is half the depth from the back. A 30 m deep green puts it 15 m from the
				// back point.
				GREEN_CENTER_COORDS = GIS.getDestination(
					getGreenBackLocation(context, shotManagerCourseId, holeNumber),
					getGreenBackBearing(context, shotManagerCourseId, holeNumber),
					getGreenDepth(context, shotManagerCourseId, holeNumber) / 2.0);
			}
			return GREEN_CENTER_COORDS;
		}
	}

    /**
     * Returns the teebox location on the segment path that represents where the
     * player is playing from by measuring the player's yardage.
     */
    static CoordD actualTeeboxLocationPlayerIsPlayingFrom(Context context, String shotManagerCourseId, int holeNumber, int teeBoxId) {

        // Get the data we need
        int yardage = getYardage(context, shotManagerCourseId, holeNumber, teeBoxId);

        // Get the distance to pin from back green and add to teebox yardage
        double totalMeters = GIS.getDistance(getGreenBackLocation(context, shotManagerCourseId, holeNumber), getGreenCenterLocation(context, shotManagerCourseId, holeNumber));
        // The distance is measured along the segment path from the back of the green. The tee
        // yardage is to the green center, so the back-to-center gap is added. For example, 15 m
        // plus 400 yd in meters. With yardage 0 this is only the back-to-center gap.
        totalMeters += ConversionUtils.yardsToMeters(yardage);

        // Get the segments
        List<CoordD> segments = getSegmentMarkers(context, shotManagerCourseId, holeNumber);
        if (segments == null) {
            return getTeeboxLocation(context, shotManagerCourseId, holeNumber);
        }

        // Find the CoordD on the segment path that represents the player's teebox
        CoordD result = GIS.segmentDestinationWithDistance(totalMeters, GIS.extendSegmentArray(segments), Boolean.TRUE);
        // Falls back to the last segment marker when the path is shorter than the distance.
        if (result == null) {
            return getTeeboxLocation(context, shotManagerCourseId, holeNumber);
        }

        return result;
    }

	static double getGreenBackBearing(Context context, String shotManagerCourseId, int holeNumber) {
		
		synchronized (AA_CACHE_LOCK) {
			// 0 doubles as "not loaded", so a hole whose stored bearing converts to exactly 0 is
			// re-queried on every call. The same holds for DEPTH and YARDAGE below.
			if (BEARING == 0) {

				// First get from the database the values for this hole
	        	final Uri uri = Holes.getUri(shotManagerCourseId, holeNumber);
	            Cursor cursor = context.getContentResolver().query(uri, new
	            		String[] {"bearing"}, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						final int column = cursor.getColumnIndex("bearing");
		    			BEARING = GIS.deg(cursor.getFloat(column));
					}
					cursor.close();
				}
				
				return BEARING;
			} else {
				return BEARING;
			}
		}
	} 
	
	static double getGreenDepth(Context context, String shotManagerCourseId, int holeNumber) {
		
		synchronized (AA_CACHE_LOCK) {
			if (DEPTH == 0) {

				// First get from the database the values for this hole
	        	final Uri uri = Holes.getUri(shotManagerCourseId, holeNumber);
	            Cursor cursor = context.getContentResolver().query(uri, new
	            		String[] {"depth"}, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						final int column = cursor.getColumnIndex("depth");
						DEPTH = GIS.convertDepth(cursor.getDouble(column));
					}
					cursor.close();
				}
				
				return DEPTH;
			} else {
				return DEPTH;
			}
		}
	}
	
	/**
	 * Teebox yardage information.
	 * @return Yardage, or 0 when no info is available
	 */
	static int getYardage(Context context, String shotManagerCourseId, int holeNumber, int teeBoxId) {
		
		synchronized (AA_CACHE_LOCK) {
			if (YARDAGE == 0) {

				// First get from the database the values for this hole
	        	final Uri uri = TeeBoxHoles.getUri(shotManagerCourseId, holeNumber, teeBoxId);
	            Cursor cursor = context.getContentResolver().query(uri, new
	            		String[] {"yardage"}, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {	
						final int column = cursor.getColumnIndex("yardage");
						// Stays 0 when the tee box has no row, and the query then repeats on every
						// call.
						YARDAGE = cursor.getInt(column);
					}
					cursor.close();
				}
				
				return YARDAGE;
			} else {
				return YARDAGE;
			}
		}
	}

	/**
	 * Never returns null: a null cursor yields an empty list. Unlike the other getters, every call
	 * re-queries the provider and replaces SEGMENTS. The order is the provider's: marker 0 is the
	 * back of the green and the last marker is the tee.
	 */
	static List<CoordD> getSegmentMarkers(Context context, String shotManagerCourseId, int holeNumber) {

		synchronized (AA_CACHE_LOCK) {

			// Set up our local cache
	        SEGMENTS = new ArrayList<>();

			final Uri uri = SegmentMarkers.getUri(shotManagerCourseId, holeNumber);
            Cursor cursor = context.getContentResolver().query(uri, SegmentMarkers.DEFAULT_PROJECTION, null, null, null);
			if (cursor != null) {
				
				final int markers = cursor.getCount();
	            SEGMENTS = new ArrayList<>(markers);
	            final int latitudeColumn = cursor.getColumnIndex("latitude");
                final int longitudeColumn = cursor.getColumnIndex("longitude");

	            for (int i = 0; i < markers; i++) {
	            	if (cursor.moveToPosition(i)) {
						double latitude = cursor.getDouble(latitudeColumn);
						double longitude = cursor.getDouble(longitudeColumn);
	            		SEGMENTS.add(new CoordD(latitude, longitude));
					}
				}
				cursor.close();
			}
			
			
			return SEGMENTS;
		}
	}

	static HashMap<Object, Object> getAutoAdvanceDebugInfoMap() {
		if (cdi == null) {
			cdi = new AutoAdvanceDebugInfo();
		}
		return cdi.mm;
	}

	static int[] getCourseLayups(Context context, String shotManagerCourseId, int holeNumber) {
		synchronized (AA_CACHE_LOCK) {
			if (LAYUPS == null) {
				// Eight slots, matching the eight layup distances 75, 100 … 250 tested below. Rows
				// past the eighth are ignored, and unfilled slots stay 0, which never matches a
				// tested distance.
				LAYUPS = new int[8];
				Cursor c = context.getContentResolver().query(
						CourseLayups.getUri(shotManagerCourseId, holeNumber), 
						null,
						null, 
						null, 
						null);

				if (c != null) {				
				    int distanceColumn = c.getColumnIndex("distance");
					
					for (int i = 0; i < c.getCount(); i++) {
						c.moveToPosition(i);
						if (i < LAYUPS.length) {
							LAYUPS[i] = c.getInt(distanceColumn);
						}						
					}
					c.close();
				}
				return LAYUPS;
			}
		}
		// Reached on a cache hit. The array is returned outside the lock.
		return LAYUPS;
	}
	
	/**
	 * A layup zone is considered only for 75 to 250 yards. Its point lies on the segment path at
	 * that distance from the green center. It exists only if it is at least 150 yards from the
	 * tee. On a hole about 380 yd long, a 100 yd layup sits about 280 yd from the tee and
	 * qualifies. On a 220 yd hole it sits about 120 yd away and does not.
	 */
	static Boolean shouldLayupZoneExist(Context context, String shotManagerCourseId, int holeNumber, int layupYards) {
		if (layupYards < 75) {
			return Boolean.FALSE;
		}
		if (layupYards > 250) {
			return Boolean.FALSE;
		}

		// Create circle zone
		CoordD center = getGreenCenterLocation(context, shotManagerCourseId, holeNumber);
		double layup = ConversionUtils.yardsToMeters(layupYards);
		List<CoordD> segments = getSegmentMarkers(context, shotManagerCourseId, holeNumber);
		CoordD pointOfInterest = GIS.bestSegmentDestinationWithDistanceFromPoint(center, layup, segments);
		if (pointOfInterest == null) {
			return Boolean.FALSE;
		}	
		
		// Get teebox and return whether it could exist: at least 150 yards away
		CoordD teebox = getTeeboxLocation(context, shotManagerCourseId, holeNumber);
		double distance = ConversionUtils.metersToYards(GIS.getDistance(teebox, pointOfInterest));
		return distance >= 150;
	}
	
	/**
	 * Returns the standard distances that the course does not list as layups but that
	 * shouldLayupZoneExist accepts.
	 */
	static ArrayList<Integer> disabledLayupZonesForHole(Context context, String shotManagerCourseId, int holeNumber) {
		
		// Generate an array containing the layups set specified for this hole
		ArrayList<Integer> destinations = new ArrayList<>();
		int[] layups = getCourseLayups(context, shotManagerCourseId, holeNumber);
		
		// Run through all the possible distances
		for (int i = 75; i <= 250; i += 25) {
			Boolean inArray = Boolean.FALSE;
			
			// Detemine if this is in the course array
			for (int layup : layups) {
				if (layup == i) {
					inArray = Boolean.TRUE;
					break;
				}
			}
			
			// Not set as a course layup but the zone could exist
			if (inArray == Boolean.FALSE) {
				if (shouldLayupZoneExist(context, shotManagerCourseId, holeNumber, i)) {
					destinations.add(i);				
				}
			}					
		}
		
		return destinations;	
	}

	/**
	 * Determine if the coordinate destination falls within the green rectangle.
	 */
	static Boolean isDestinationOnGreen(Context context, String shotManagerCourseId, int holeNumber, CoordD destination) {

		CoordD green_front = getGreenFrontLocation(context, shotManagerCourseId, holeNumber);
		CoordD green_back = getGreenBackLocation(context, shotManagerCourseId, holeNumber);
		return GIS.isInRectangularZone(destination, green_front, green_back, GREEN_PADDING_SIDES_METERS);
	}

	static HashMap<Object, Object> greenDebugInfoForHole(Context context, String shotManagerCourseId, int holeNumber) {

		// Green zone as a rectangle between front and back of the green
		HashMap<Object, Object> mm = new HashMap<>();
		mm.put("type", "rect");
		mm.put("label", "green");
		mm.put("pointA", getGreenFrontLocation(context, shotManagerCourseId, holeNumber));
		mm.put("pointB", getGreenBackLocation(context, shotManagerCourseId, holeNumber));
		mm.put("width", GREEN_PADDING_SIDES_METERS);

		return mm;
	}

	public static ArrayList<HashMap<Object, Object>> autoAdvanceDebugInfoForHole(Context context, String shotManagerCourseId, int holeNumber, int teeBoxId) {
		ArrayList<HashMap<Object, Object>> a = new ArrayList<>();

		// Get teebox respect for where player is playing from
		CoordD teebox = actualTeeboxLocationPlayerIsPlayingFrom(context, shotManagerCourseId, holeNumber, teeBoxId);

		// Marker to represent where the player is playing from
		HashMap<Object, Object> mm = new HashMap<>();
		mm.put("type", "point");
		mm.put("label", "tee");
		mm.put("point", teebox);
		a.add(mm);

		// Adds null when both tee points coincide, as teeboxDebugInfoForHole returns null then.
		a.add(teeboxDebugInfoForHole(context, shotManagerCourseId, holeNumber, teeBoxId));

		// Add green location to the array
		a.add(greenDebugInfoForHole(context, shotManagerCourseId, holeNumber));

		// Show the segments
		List<CoordD> segments = getSegmentMarkers(context, shotManagerCourseId, holeNumber);
		// One line per consecutive marker pair, so n markers give n - 1 lines.
		if (segments.size() > 1) {
			CoordD firstPoint = segments.get(0);
			for (int i = 1; i < segments.size(); i++) {
				CoordD secondPoint = segments.get(i);

				mm = new HashMap<>();
				mm.put("type", "line");
				mm.put("label", "segment");
				mm.put("pointA", firstPoint);
				mm.put("pointB", secondPoint);
				a.add(mm);
				firstPoint = secondPoint;
			}
		}

		return a;
	}

	static HashMap<Object, Object> teeboxDebugInfoForHole(Context context, String shotManagerCourseId, int holeNumber, int teeBoxId) {

		// Calculate teebox zone using points and width
		CoordD teeboxLocation = getTeeboxLocation(context, shotManagerCourseId, holeNumber);
		CoordD teeboxAuthorLocation = actualTeeboxLocationPlayerIsPlayingFrom(context, shotManagerCourseId, holeNumber, teeBoxId);
		
		// Same tee ordering and rectangle as isLocationInTeeboxZoneForHole, so the debug overlay
		// matches the zone actually tested.
		if (!GIS.isInFrontOfPoint(teeboxAuthorLocation, teeboxLocation,
				getGreenCenterLocation(context, shotManagerCourseId, holeNumber))) {
			CoordD swapCoords = teeboxLocation;
			teeboxLocation = teeboxAuthorLocation;
			teeboxAuthorLocation = swapCoords;
		}

		
		double distance = GIS.getDistance(teeboxLocation, teeboxAuthorLocation);
		double direction = GIS.getDirection(teeboxLocation, teeboxAuthorLocation);
		if (distance == 0) {
			return null;
		} else {
			
			// Determine teebox front and back locations of the rectangular zone
			CoordD teebox_front = GIS.getDestination(
					teeboxLocation,
					direction,
					distance + TEEBOX_PADDING_FORWARD_METERS);
			double frontToCurrent = GIS.getDistance(teebox_front, teeboxLocation);
			double frontToCurrentDirection = GIS.getDirection(teebox_front, teeboxLocation);
			CoordD teebox_back = GIS.getDestination(
					teebox_front,
					frontToCurrentDirection,
					frontToCurrent + TEEBOX_PADDING_BACKWARD_METERS);
			
			HashMap<Object, Object> mm = new HashMap<>();
			mm.put("type", "rect");
			mm.put("label", "teebox");
			mm.put("pointA", teebox_front);
			mm.put("pointB", teebox_back);
			mm.put("width", TEEBOX_PADDING_SIDES_METERS);
			
			return mm;
		}
	}

	/**
	 * Test whether the location is in the teebox zone or not, this 
	 * information can be used to perform a hole advance.
	 * 
	 * If the teebox and the player's teebox coincide, the location is tested to be
	 * within 30 meters of the teebox; otherwise a rectangular zone around both
	 * teebox locations is tested.
	 */
	public static Boolean isLocationInTeeboxZoneForHole(Context context, String shotManagerCourseId, int holeNumber, int teeBoxId, CoordD to) {

		CoordD teeboxLocation = getTeeboxLocation(context, shotManagerCourseId, holeNumber);
		CoordD teeboxAuthorLocation = actualTeeboxLocationPlayerIsPlayingFrom(context, shotManagerCourseId, holeNumber, teeBoxId);
		
		// Orders the two tee points, as GIS.isInFrontOfPoint judges them against the green center,
		// so the rectangle is built from teeboxLocation toward teeboxAuthorLocation.
		if (!GIS.isInFrontOfPoint(teeboxAuthorLocation, teeboxLocation,
				getGreenCenterLocation(context, shotManagerCourseId, holeNumber))) {
			CoordD swapCoords = teeboxLocation;
			teeboxLocation = teeboxAuthorLocation;
			teeboxAuthorLocation = swapCoords;
		}

		double distance = GIS.getDistance(teeboxLocation, teeboxAuthorLocation);
		double direction = GIS.getDirection(teeboxLocation, teeboxAuthorLocation);
		// With both points equal there is no direction, so the zone becomes a 30 m radius around
		// the tee.
		if (distance == 0) {
			
			// We don't have valid details to dermine the teebox rectangle zone, so test
			// just simple distance from teebox location
			double distanceZero = GIS.getDistance(to, teeboxLocation);
			return distanceZero <= TEEBOX_PADDING_FORWARD_METERS;
			
		} else {
			
			// Determine teebox front and back locations of the rectangular zone
			CoordD teebox_front = GIS.getDestination(
					teeboxLocation,
					direction,
					distance + TEEBOX_PADDING_FORWARD_METERS);
			double frontToCurrent = GIS.getDistance(teebox_front, teeboxLocation);
			double frontToCurrentDirection = GIS.getDirection(teebox_front, teeboxLocation);
			CoordD teebox_back = GIS.getDestination(
					teebox_front,
					frontToCurrentDirection,
					frontToCurrent + TEEBOX_PADDING_BACKWARD_METERS);
			
			if (GIS.isInRectangularZone(to, teebox_front, teebox_back, TEEBOX_PADDING_SIDES_METERS)) {
				return Boolean.TRUE;
			}
			
		}
		
		return Boolean.FALSE;
	}

}
