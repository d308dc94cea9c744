package com.dalnotia.golfshot.wearable.caddie;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.provider.ClubTable;
import com.dalnotia.golfshot.wearable.provider.HazardTable;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.SegmentTable;
import com.dalnotia.golfshot2.common.caddie.CaddieDebugInfo;
import com.dalnotia.golfshot2.common.caddie.CaddieRecommendation;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.caddie.CaddieTargetRecommendation;
import com.dalnotia.golfshot2.common.caddie.Club;
import com.dalnotia.golfshot2.common.caddie.ClubAccessor;
import com.dalnotia.golfshot2.common.caddie.Hazard;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.utility.ClubUtils;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.HazardUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class CaddieService extends IntentService {
	public static final String COURSE_UNIQUE_ID = "course_unique_id";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String LATITUDE_TARGET = "latitude_target";
	public static final String LONGITUDE_TARGET = "longitude_target";
	public static final String INNER_RADIUS = "inner_radius";
	public static final String OUTER_RADIUS = "outer_radius";
	public static final String REQUEST_TYPE = "request_type";
	public static final String TEE_BOX_ID = "tee_box";
	public static final String CLUB_ID = "club_id";
	public static final String HOLE = "hole";
	public static final String IS_PREVIEW = "is_preview";
	public static final String IS_LITEUSER = "is_lite_user";
	public static final String DEBUG_STRING = "request_type";
	
	/**
	 * Values for REQUEST_TYPE. Any other value, including the default 0, leads to nothing being
	 * broadcast for non-lite users.
	 */
	public static final int REQUEST_TYPE_FOR_CLUB_AND_TARGET = 1;
	public static final int REQUEST_TYPE_FOR_CLUB_PROVIDING_TARGET = 2;
	public static final int REQUEST_TYPE_FOR_TARGET_PROVIDING_CLUB = 3;

    final static int TEEBOX_PADDING_FORWARD_METERS = 50;
	final static int TEEBOX_PADDING_BACKWARD_METERS = 20;
	final static int TEEBOX_PADDING_SIDES_METERS = 50;
	final static int ONHOLE_SIDES_METERS = 75;
	final static int GREEN_PADDING_SIDES_METERS = 20;
	final static int HAZARD_PADDING_METERS = 10;
	/**
	 * Stored when the HOLE extra is missing. No caddie work runs while HOLE_NUMBER holds it.
	 */
	final static int NO_HOLE_SPECIFIED = -1;
	final static int DEFAULT_HAZARD_DEPTH_METERS = 40;
	final static int DEFAULT_HAZARD_SIDES_METERS = 15;
	/**
	 * Radius of the test circle around each dogleg point. The aggressive caddie setting uses the
	 * 40 m value instead.
	 */
	final static int DOGLEG_TEST_RADIUS_METERS = 30;
	final static int DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE = 40;
	
	static CaddieDebugInfo caddieDebugInfo;
	
	static final String TAG = "CaddieService";
	
	long startTime, endTime;

	private static String COURSE_ID;
    private static int HOLE_NUMBER;
    private static List<CoordD> SEGMENTS;
    private static List<Hazard> HAZARDS;
    private static CoordD TEE_BOX;
    private static CoordD GREEN_BACK;
    private static CoordD GREEN_CENTER;
    private static CoordD GREEN_FRONT;
    private static int YARDAGE;
    private static int PAR;
    private static double GREEN_BEARING;
    private static double GREEN_DEPTH;
    private static int[] LAYUPS;
    private static List<Club> CLUBS;
    private static int UNIT;
    private static Boolean AGGRESSIVE_CADDIE;
	
    public CaddieService() {
        super(TAG);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Clears every cache field but keeps COURSE_ID and HOLE_NUMBER. The getters reload from the
     * provider on next use.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SEGMENTS = null;
        HAZARDS = null;
        TEE_BOX = null;
        GREEN_BACK = null;
        GREEN_CENTER = null;
        GREEN_FRONT = null;
        YARDAGE = 0;
        PAR = 0;
        GREEN_BEARING = 0.0;
        GREEN_DEPTH = 0.0;
        LAYUPS = null;
        CLUBS = null;
        UNIT = -1;
        AGGRESSIVE_CADDIE = null;
    }

    /**
     * IntentService hands requests to this method one at a time on its worker thread. The hole
     * data is cached in static fields and survives between requests until the course or hole
     * changes or the service is destroyed.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
		// Extract bundle values
    	final String courseId = intent.getStringExtra(COURSE_UNIQUE_ID);
    	final int hole = intent.getIntExtra(HOLE, NO_HOLE_SPECIFIED);

    	// If course or hole has changed, flush cache
    	updateCachedValues(courseId, hole);
    	
		// A missing hole extra stores -1, and an empty course id fails the first test, so neither
		// runs the caddie or broadcasts anything.
		if (StringUtils.isNotEmpty(COURSE_ID) && HOLE_NUMBER != NO_HOLE_SPECIFIED) {
	    	final double latitude = intent.getDoubleExtra(LATITUDE, Double.NaN);
	    	final double longitude = intent.getDoubleExtra(LONGITUDE, Double.NaN);
	    	final Boolean isLiteUser = intent.getBooleanExtra(IS_LITEUSER, false);
	    	final Boolean isPreview = intent.getBooleanExtra(IS_PREVIEW, false);
	    	final int requestType = intent.getIntExtra(REQUEST_TYPE, 0);
	    	final String clubId = intent.getStringExtra(CLUB_ID);
	    	final double latitudeTarget = intent.getDoubleExtra(LATITUDE_TARGET, Double.NaN);
	    	final double longitudeTarget = intent.getDoubleExtra(LONGITUDE_TARGET, Double.NaN);
			startCaddieAlgorithm(hole, latitude, longitude, isLiteUser, isPreview, requestType, clubId, latitudeTarget, longitudeTarget);
		}
    }
    
    /**
     * Resets each cache field to the sentinel its getter treats as not loaded: null, 0, 0.0, or -1
     * for the unit. A stored yardage, par, bearing or depth of exactly 0 therefore queries the
     * provider again on every call.
     */
    private void updateCachedValues(final String courseId, final int holeNumber) {
    	if (!StringUtils.equals(COURSE_ID, courseId) ||
        		HOLE_NUMBER != holeNumber) {
    		SEGMENTS = null;
            HAZARDS = null;
            TEE_BOX = null;
            GREEN_BACK = null;
            GREEN_CENTER = null;
            GREEN_FRONT = null;
            YARDAGE = 0;
            PAR = 0;
            GREEN_BEARING = 0.0;
            GREEN_DEPTH = 0.0;
            LAYUPS = null;
            CLUBS = null;
            UNIT = -1;
            AGGRESSIVE_CADDIE = null;
            caddieDebugInfo = null;
            
    		COURSE_ID = courseId;
    		HOLE_NUMBER = holeNumber;
    	}
    }
    
    /**
     * Needs at least one segment marker for the hole. Only results with one or more
     * recommendations are broadcast, so a failed lookup ends silently.
     */
    void startCaddieAlgorithm(final int holeNumber, final double latitude, final double longitude, final Boolean isLiteUser,
            final Boolean isPreview, final int requestType, final String clubId, final double latitudeTarget, final double longitudeTarget) {
		CoordD location = null;
		
		// Use starting time for algorithm, to allow for performance testing later
		startTime = System.currentTimeMillis();

		// First, let's get the segments for the hole.
		List<CoordD> segments = getSegmentMarkers(this, holeNumber);
		// If this course doesn't have segments, we can't run the caddie, so exit out
		if (segments == null || segments.isEmpty()) {
			return;
		}

		// If our request includes a location, it has to be within a certain distance of the hole's segments,
		// otherwise the teebox the player is playing from is used.
		boolean locationProvided = !Double.isNaN(latitude) && !Double.isNaN(longitude);
		// A location more than 75 m from the hole's segments is replaced by the derived playing
		// tee, as is a missing one.
		if (locationProvided) {
			location = new CoordD(latitude, longitude);
			final Boolean onHole = GIS.isWithinDistanceOfSegments(location, ONHOLE_SIDES_METERS, segments);
			// If the user's location is NOT on the hole, we'll use the teebox location as the location to work from.
			if (!onHole) {
				location = actualTeeboxLocationPlayerIsPlayingFrom(this, holeNumber);
			}
		} else {
			location = actualTeeboxLocationPlayerIsPlayingFrom(this, holeNumber);
		}

		// Lite users get the hole's segment markers for a preview, otherwise the center of the green.
		if (isLiteUser) {
			// Lite users get this whatever the request type or location.
			CaddieRecommendation[] recommendations = caddieRecommendationsForLiteUserForHole(isPreview, holeNumber);
			if (recommendations.length > 0) {
				broadcastResult(holeNumber, isPreview, requestType, recommendations);
			}
		} else {
			// Determine what caddie action is needed from the request type
			if (requestType == REQUEST_TYPE_FOR_CLUB_AND_TARGET) {
				// Caddie is needed for a target and a club recommendation
				if (isPreview) {
					// If this request is for a preview of the hole, use the full preview method
					CaddieRecommendation[] recommendations = caddieRecommendationsForHolePreview(holeNumber, location);
					if (recommendations.length > 0) {
						broadcastResult(holeNumber, isPreview, requestType, recommendations);
					}
				} else {
					// Non preview call
					CaddieRecommendation recommendation = caddieRecommendationForNextShotForHoleWithLocation(holeNumber, location);
					if (recommendation != null) {
						broadcastResult(holeNumber, isPreview, requestType, recommendation);
					}
				}
			} else if (requestType == REQUEST_TYPE_FOR_TARGET_PROVIDING_CLUB) {
				// Caddie processing is needed for a specified club for a given target
				// Get our club from the passed in id
				Club club = null;
				List<Club> clubs = getClubSet(this);
				// A null or unknown CLUB_ID matches no club, and nothing is broadcast.
				for (Club c : clubs) {
					if (c.getClubId().equals(clubId)) {
						club = c;
						break;
					}
				}
				
				// If the Club could not be found, nothing is returned, exiting the caddie process
				if (club == null) {
					return;
				}

				// Club was found, so check if this is a preview or a runtime call
				if (isPreview) {
					// Generate the event data for a full hole preview
					CaddieRecommendation[] recommendations = caddieRecommendationsForHolePreviewForClub(holeNumber, location, club);
					if (recommendations.length > 0) {
						broadcastResult(holeNumber, isPreview, requestType, recommendations);
					}
				} else {
					// Dispatch the normal non-preview target for specified club method
					CaddieRecommendation recommendation = caddieTargetRecommendationForNextShotForHoleUsingClubWithLocation(holeNumber, location, club);
					if (recommendation != null) {
						broadcastResult(holeNumber, isPreview, requestType, recommendation);
					}
				}
			} else if (requestType == REQUEST_TYPE_FOR_CLUB_PROVIDING_TARGET) {
				// Caddie processing is needed for a club when a target is provided
				// Get our target position from the data provided
				CoordD target = new CoordD(latitudeTarget, longitudeTarget);
				if (isPreview) {
					// Generate the event data for a full hole preview for a target
					CaddieRecommendation[] recommendations = caddieRecommendationsForHolePreviewForTarget(holeNumber, location, target);
					if (recommendations.length > 0) {
						broadcastResult(holeNumber, isPreview, requestType, recommendations);
					}
				} else {
					// Dispatch the normal non-preview target processor
					CaddieRecommendation recommendation = caddieRecommendationWhenTargetAtLatLonForHoleWithLocation(holeNumber, location, target);
					if (recommendation != null) {
						broadcastResult(holeNumber, isPreview, requestType, recommendation);
					}
				}
			}
		}
    }
    
    void broadcastResult(final int holeNumber, final Boolean isPreview, final int requestType, final CaddieRecommendation recommendation) {
    	broadcastResult(holeNumber, isPreview, requestType, new CaddieRecommendation[]{ recommendation });
    }
    
    /**
     * Callers pass at least one recommendation, each with a non-null target. Preview origin
     * entries and lite-user entries never set clubId, which is how null reaches this loop.
     */
    void broadcastResult(final int holeNumber, final Boolean isPreview, final int requestType, final CaddieRecommendation[] recommendations) {
		// Create arrays first to hold all relevant data
		final int length = recommendations.length;
		String[] clubIds = new String[length];
		double[] lat = new double[length];
		double[] lon = new double[length];
		double[] innerRadii = new double[length];
		double[] outerRadii = new double[length];
		
		// Run through the recommendations and split them into individual params for the event
    	for (int i = 0; i < length; i++) {
			final CaddieRecommendation recommendation = recommendations[i];
			
			// TODO: Figure out why clubId can be null
			String clubId = recommendation.clubId;
			if (clubId == null) {
				clubId = "";
			}
			
			// Add them to our respective arrays
			clubIds[i] = clubId;
			lat[i] = recommendation.target.center.latitude;
			lon[i] = recommendation.target.center.longitude;
			innerRadii[i] = recommendation.target.innerRadius;
			outerRadii[i] = recommendation.target.outerRadius;
    	}
    	
    	// Now that we have individual array parameters for the event, we can broadcast
		broadcastResult(holeNumber, isPreview, requestType, clubIds, lat, lon, innerRadii, outerRadii);
    }

	void broadcastResult(final int holeNumber, final Boolean isPreview, final int requestType, final String clubId, final double latitude, final double longitude, final double innerRadius, final double outerRadius) {
    	// Forward request to array based broadcast
    	broadcastResult(holeNumber, isPreview, requestType, new String[]{ clubId }, new double[]{ latitude }, new double[]{ longitude }, new double[]{ innerRadius }, new double[]{ outerRadius });
    }
    
    /**
     * Element 0 of each array also fills the single-value fields. For previews that element is the
     * origin entry rather than a shot.
     */
    void broadcastResult(final int holeNumber, final Boolean isPreview, final int requestType,
                         final String[] clubIds, final double[] latitudes, final double[] longitudes, final double[] innerRadii, final double[] outerRadii) {
		CaddieResult result = new CaddieResult();
		result.setHole(holeNumber);
		result.setPreview(isPreview);
		result.setRequestType(requestType);
		result.setClubId(clubIds[0]);
		result.setLatitude(latitudes[0]);
		result.setLongitude(longitudes[0]);
		result.setInnerRadius(innerRadii[0]);
		result.setOuterRadius(outerRadii[0]);
		// Add the arrays for preview processing
		result.setClubIds(clubIds);
		result.setLatitudes(latitudes);
		result.setLongitudes(longitudes);
		result.setInnerRadii(innerRadii);
		result.setOuterRadii(outerRadii);
		
		EventBus.getDefault().post(result);
		
		// Use ending time for algorithm to test performance
		endTime = System.currentTimeMillis();
		// Time since startCaddieAlgorithm began, in milliseconds. It is only logged when something
		// was broadcast.
		LogUtility.d(TAG, "Finished caddie processing in " + (endTime - startTime));
    }
    
	/**
	 * The list is cached before the query runs, so a hole with no segment rows caches an empty
	 * list and this never returns null. Rows come ordered by segment_index.
	 */
	static List<CoordD> getSegmentMarkers(final Context context, final int holeNumber) {
		if (SEGMENTS != null) {
			return SEGMENTS;
		}
		SEGMENTS = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                SegmentTable.getContentUri(),	// Uri
                new String[] {	// projection
                		"latitude",
                		"longitude",
                },
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                "segment_index ASC"	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, rip through the cursor to populate the return array
	        if (cursor.moveToFirst()) {
				final int latitudeIndex = cursor.getColumnIndexOrThrow("latitude");
				final int longitudeIndex = cursor.getColumnIndexOrThrow("longitude");
	        	do {
	        		final double latitude = cursor.getDouble(latitudeIndex);
	        		final double longitude = cursor.getDouble(longitudeIndex);
	        		SEGMENTS.add(new CoordD(latitude, longitude));
	        	} while (cursor.moveToNext());
	        }
	        // Close our cursor
	        cursor.close();
        }
        // Finally, return an array of coordinates
		return SEGMENTS;
	}

	/**
	 * Unlike the segments, HAZARDS stays null when the query yields no rows. Callers must handle
	 * null, and the query repeats on each call.
	 */
	static List<Hazard> getHazards(final Context context, final int holeNumber) {
		if (HAZARDS != null) {
			return HAZARDS;
		}
        Cursor cursor = context.getContentResolver().query(
                HazardTable.getContentUri(),	// Uri
                null,	// projection
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, rip through the cursor to populate the return array
	        if (cursor.moveToFirst()) {
	        	HAZARDS = new ArrayList<>(cursor.getCount());
				final int nameindexIndex = cursor.getColumnIndexOrThrow("name_index");
				final int nameIndex = cursor.getColumnIndexOrThrow("name");
				final int latitudeIndex = cursor.getColumnIndexOrThrow("latitude");
				final int longitudeIndex = cursor.getColumnIndexOrThrow("longitude");
	        	do {
	        		final int nameindex = cursor.getInt(nameindexIndex);
	        		String name = cursor.getString(nameIndex);
	        		final double latitude = cursor.getDouble(latitudeIndex);
	        		final double longitude = cursor.getDouble(longitudeIndex);
	        		if (StringUtils.isEmpty(name)) {
	        			name = HazardUtils.getAbbreviation(nameindex);
	        		}
	        		HAZARDS.add(new Hazard(nameindex, name, latitude, longitude));
	        	} while (cursor.moveToNext());
	        }
			// Close our cursor
	        cursor.close();
        }
		// Finally, return the list of hazards
		return HAZARDS;
	}
	
	/**
	 * A missing hole row caches the coordinate (0, 0). The three green getters below behave the
	 * same way.
	 */
	static CoordD getTeeboxLocation(final Context context, final int holeNumber) {
		if (TEE_BOX != null) {
			return TEE_BOX;
		}
		double latitude = 0.0;
		double longitude = 0.0;
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"tee_box_lat",
					"tee_box_lon",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the coordinates
	        if (cursor.moveToFirst()) {
				final int latitudeIndex = cursor.getColumnIndexOrThrow("tee_box_lat");
				final int longitudeIndex = cursor.getColumnIndexOrThrow("tee_box_lon");
    			latitude = cursor.getDouble(latitudeIndex);
        		longitude = cursor.getDouble(longitudeIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		TEE_BOX = new CoordD(latitude, longitude);
		return TEE_BOX;
	}

	static CoordD getGreenBackLocation(final Context context, final int holeNumber) {
		if (GREEN_BACK != null) {
			return GREEN_BACK;
		}
		double latitude = 0.0;
		double longitude = 0.0;
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"green_back_lat",
					"green_back_lon",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the coordinates
	        if (cursor.moveToFirst()) {
				final int latitudeIndex = cursor.getColumnIndexOrThrow("green_back_lat");
				final int longitudeIndex = cursor.getColumnIndexOrThrow("green_back_lon");
    			latitude = cursor.getDouble(latitudeIndex);
        		longitude = cursor.getDouble(longitudeIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		GREEN_BACK = new CoordD(latitude, longitude);
		return GREEN_BACK;
	}

	static CoordD getGreenCenterLocation(final Context context, final int holeNumber) {
		if (GREEN_CENTER != null) {
			return GREEN_CENTER;
		}
		double latitude = 0.0;
		double longitude = 0.0;
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"green_center_lat",
					"green_center_lon",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the coordinates
	        if (cursor.moveToFirst()) {
				final int latitudeIndex = cursor.getColumnIndexOrThrow("green_center_lat");
				final int longitudeIndex = cursor.getColumnIndexOrThrow("green_center_lon");
    			latitude = cursor.getDouble(latitudeIndex);
        		longitude = cursor.getDouble(longitudeIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		GREEN_CENTER = new CoordD(latitude, longitude);
		return GREEN_CENTER;
	}

	static CoordD getGreenFrontLocation(final Context context, final int holeNumber) {
		if (GREEN_FRONT != null) {
			return GREEN_FRONT;
		}
		double latitude = 0.0;
		double longitude = 0.0;
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"green_front_lat",
					"green_front_lon",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the coordinates
	        if (cursor.moveToFirst()) {
				final int latitudeIndex = cursor.getColumnIndexOrThrow("green_front_lat");
				final int longitudeIndex = cursor.getColumnIndexOrThrow("green_front_lon");
    			latitude = cursor.getDouble(latitudeIndex);
        		longitude = cursor.getDouble(longitudeIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		GREEN_FRONT = new CoordD(latitude, longitude);
		return GREEN_FRONT;
	}
	
	static int getYardage(final Context context, final int holeNumber) {
		if (YARDAGE != 0) {
			return YARDAGE;
		}
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"distance",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the value
	        if (cursor.moveToFirst()) {
				final int yardageIndex = cursor.getColumnIndexOrThrow("distance");
    			YARDAGE = cursor.getInt(yardageIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		return YARDAGE;
	}

	static double getGreenBearing(final Context context, final int holeNumber) {
		if (GREEN_BEARING != 0.0) {
			return GREEN_BEARING;
		}
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"green_bearing",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the value
	        if (cursor.moveToFirst()) {
				final int bearingIndex = cursor.getColumnIndexOrThrow("green_bearing");
    			// The column is read with getInt, so any fractional part of the bearing is
    			// dropped.
    			GREEN_BEARING = cursor.getInt(bearingIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		return GREEN_BEARING;
	}

	static double getGreenDepth(final Context context, final int holeNumber) {
		if (GREEN_DEPTH != 0.0) {
			return GREEN_DEPTH;
		}
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"green_depth",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the value
	        if (cursor.moveToFirst()) {
				final int depthIndex = cursor.getColumnIndexOrThrow("green_depth");
    			// Read with getInt, so any fractional part of the depth is dropped before the
    			// octagon radius is scaled.
    			GREEN_DEPTH = cursor.getInt(depthIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		return GREEN_DEPTH;
	}

	/**
	 * Eight vertices lie around the green center at the bearing plus multiples of 45 degrees, each
	 * 2.0 × green depth out. Example: bearing 10 and depth 20 give vertices at 10, 55, …, 325
	 * degrees, each 40 out.
	 */
	public static  List<CoordD> getExpandedGreenOctagonCoordinates(final Context context, final int holeNumber) {
		final List<CoordD> octagonCoords = new ArrayList<>();
		
		final double direction = getGreenBearing(context, holeNumber);
		final double depth = getGreenDepth(context, holeNumber);
		LogUtility.d(TAG, "direction: " + direction + " depth: " + depth);
		final CoordD greenCenter = getGreenCenterLocation(context, holeNumber);
		
		final CoordD[] octagon = new CoordD[8];
		for (int i = 0; i < octagon.length; i++) {
			octagonCoords.add(octagon[i] = GIS.getDestination(greenCenter, (i * 45) + direction, 2.0 * depth));
		}

		return octagonCoords;
	}

	/**
	 * Same octagon as the expanded one but at 0.6 × depth, so depth 20 gives vertices 12 out.
	 */
	public static  List<CoordD> getGreenOctagonCoordinates(final Context context, final int holeNumber) {
		final List<CoordD> octagonCoords = new ArrayList<>();
		
		final double direction = getGreenBearing(context, holeNumber);
		final double depth = getGreenDepth(context, holeNumber);
		LogUtility.d(TAG, "direction: " + direction + " depth: " + depth);
		final CoordD greenCenter = getGreenCenterLocation(context, holeNumber);
		
		final CoordD[] octagon = new CoordD[8];
		for (int i = 0; i < octagon.length; i++) {
			octagonCoords.add(octagon[i] = GIS.getDestination(greenCenter, (i * 45) + direction, .6 * depth));
		}

		return octagonCoords;
	}

	public static boolean isPointInsideExpandedGreenOctagon(final Context context, final int holeNumber,
														final PointD point) {
		final List<CoordD> octagonCoords = getExpandedGreenOctagonCoordinates(context, holeNumber);
		return PolygonUtils.getInstance().isPointInsideGreenOctagon(point, octagonCoords);
	}
	
	public static boolean isPointInsideGreenOctagon(final Context context, final int holeNumber,
														final PointD point) {
		final List<CoordD> octagonCoords = getGreenOctagonCoordinates(context, holeNumber);
		return PolygonUtils.getInstance().isPointInsideGreenOctagon(point, octagonCoords);
	}
	
	static int getPar(final Context context, final int holeNumber) {
		if (PAR != 0) {
			return PAR;
		}
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"par",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the value
	        if (cursor.moveToFirst()) {
				final int parIndex = cursor.getColumnIndexOrThrow("par");
    			PAR = cursor.getInt(parIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
		return PAR;
	}
	
	static int[] getCourseLayups(final Context context, final int holeNumber) {
		if (LAYUPS != null) {
			return LAYUPS;
		}
		String layups = null;
        Cursor cursor = context.getContentResolver().query(
                HoleTable.getContentUri(),	// Uri
                new String[] {	// projection
					"layups",
        		},
                "hole_number=?",	// selection
                new String[] {	// selectionArgs
                	String.valueOf(holeNumber)
                },
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, read the value
	        if (cursor.moveToFirst()) {
				final int layupsIndex = cursor.getColumnIndexOrThrow("layups");
				layups = cursor.getString(layupsIndex);
	        }
	        // Close our cursor
	        cursor.close();
        }
        // The stored value is a bracketed comma list whose first and last characters are dropped,
        // so "[100,150]" gives {100, 150}. Each piece must be a bare integer, because
        // Integer.valueOf throws NumberFormatException on anything else, spaces included. A null,
        // empty or "{}" value leaves LAYUPS null and queries again next call.
        if (StringUtils.isNotEmpty(layups) && layups.length() > 2) {
        	// Strip the enclosing brackets and parse the comma separated distances
        	layups = layups.substring(1, layups.length() - 1);
	        String[] layupArray = layups.split(",");
	        LAYUPS = new int[layupArray.length];
	        for (int i = 0; i < layupArray.length; i++) {
	        	LAYUPS[i] = Integer.valueOf(layupArray[i]);
	        }
        }
		return LAYUPS;
	}
	
	static List<Club> getClubSet(final Context context) {
		if (CLUBS != null) {
			return CLUBS;
		}
		CLUBS = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                ClubTable.getContentUri(),	// Uri
                null,	// projection
                null,	// selection
                null,	// selectionArgs
                null	// sortOrder
        );
        // Check if the cursor is valid first
        if (cursor != null) {
        	// If it is, check if we have data and if we do, rip through the cursor to populate the return array
	        if (cursor.moveToFirst()) {
				final int clubIdIndex = cursor.getColumnIndexOrThrow("club_id");
				final int typeIndex = cursor.getColumnIndexOrThrow("type");
				final int distanceIndex = cursor.getColumnIndexOrThrow("distance");
				final int favoriteIndex = cursor.getColumnIndexOrThrow("favorite");
				final int manualIndex = cursor.getColumnIndexOrThrow("is_manual");
				final int swingIndex = cursor.getColumnIndexOrThrow("num_swings");
				final int yardageIndex = cursor.getColumnIndexOrThrow("computed_yardage");
	        	do {
	        		final String clubId = cursor.getString(clubIdIndex);
	        		final int type = ClubUtils.fromName(cursor.getString(typeIndex));
	        		double distance = cursor.getDouble(distanceIndex);
	        		final boolean favorite = cursor.getInt(favoriteIndex) == 1;
	        		final boolean isManual = cursor.getInt(manualIndex) == 1;
	        		final int numSwings = cursor.getInt(swingIndex);
	        		// Use the computed yardage for clubs that aren't manual and have recorded swings
	        		if (!isManual && numSwings > 0) {
		        		distance = cursor.getDouble(yardageIndex);
	        		}
	        		CLUBS.add(new Club(clubId, type, distance, favorite));
	        	} while (cursor.moveToNext());
	        }
	        // Close our cursor
	        cursor.close();
        }
        // An empty club table caches an empty list. doClubsExist then stops next-shot
        // recommendations.
        Collections.sort(CLUBS);
		return CLUBS;
	}
	
	/**
	 * Returns 1 when use_metric is set and 0 otherwise, with -1 meaning not loaded. With 0, GIS
	 * distances in meters are converted to yards before comparing with club distances, and club
	 * distances back to meters for GIS calls. With 1 both are used as stored.
	 */
	static int getDistanceUnit(final Context context) {
		if (UNIT != -1) {
			return UNIT;
		}
		UNIT = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_metric", false) ? 1 : 0;
		return UNIT;
	}
	
	static boolean aggressiveCaddieEnabled(final Context context) {
		if (AGGRESSIVE_CADDIE != null) {
			return AGGRESSIVE_CADDIE;
		}
		AGGRESSIVE_CADDIE = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_aggressive_caddie", false);
		return AGGRESSIVE_CADDIE;
	}
	
	/**
	 * Walks playingDistance along the extended hole segments. That distance is the listed yardage
	 * in meters plus the green back-to-center gap. Example: 400 yards is 365.76 m, and with a 15 m
	 * gap the walk is 380.76 m. Falls back to the stored tee when the walk yields no point.
	 */
	static CoordD actualTeeboxLocationPlayerIsPlayingFrom(final Context context, final int holeNumber) {
		final double playingDistance = ConversionUtils.yardsToMeters(getYardage(context, holeNumber))
				+ GIS.getDistance(getGreenBackLocation(context, holeNumber), getGreenCenterLocation(context, holeNumber));
		List<CoordD> holeSegments = getSegmentMarkers(context, holeNumber);
		if (holeSegments == null) {
			return getTeeboxLocation(context, holeNumber);
		}
		final CoordD teeboxLocation = GIS.segmentDestinationWithDistance(playingDistance, GIS.extendSegmentArray(holeSegments), true);
		if (teeboxLocation == null) {
			return getTeeboxLocation(context, holeNumber);
		}
		return teeboxLocation;
	}
	
	/**
	 * True when location lies in a rectangle from 20 m behind the rear tee point to 50 m past the
	 * forward one, using width argument 50 m. When the stored tee and the derived playing tee
	 * coincide, a 50 m circle around the tee is used instead.
	 */
	public static Boolean isLocationInTeeboxZoneForHole(final Context context, final int holeNumber, final CoordD location) {
		CoordD teebox = getTeeboxLocation(context, holeNumber);
		CoordD playerTeebox = actualTeeboxLocationPlayerIsPlayingFrom(context, holeNumber);
		// Swap the two tee points when the player's tee is not in front of the listed one
		if (!GIS.isInFrontOfPoint(playerTeebox, teebox, getGreenCenterLocation(context, holeNumber))) {
			final CoordD swap = playerTeebox;
			playerTeebox = teebox;
			teebox = swap;
		}
		
		final double dist = GIS.getDistance(teebox, playerTeebox);
		final double direction = GIS.getDirection(teebox, playerTeebox);
		CoordD destination = teebox;
		if (dist == 0) {
			if (GIS.getDistance(location, teebox) > TEEBOX_PADDING_SIDES_METERS) {
				return false;
			} else {
				return true;
			}
		} else {
			// destination lies 50 m past playerTeebox along the tee-to-tee line, and backPoint lies
			// 20 m behind teebox on the same line. Example: tees 30 m apart give a zone 30 + 50 +
			// 20 = 100 m long.
			destination = GIS.getDestination(teebox, direction, dist + TEEBOX_PADDING_FORWARD_METERS);
	        final double backDistance = GIS.getDistance(destination, teebox);
	        final double backDirection = GIS.getDirection(destination, teebox);
	        final CoordD backPoint = GIS.getDestination(destination, backDirection, backDistance + TEEBOX_PADDING_BACKWARD_METERS);
	        return GIS.isInRectangularZone(location, destination, backPoint, TEEBOX_PADDING_SIDES_METERS);
		}
	}

	/**
	 * True unless a point named td, t2d or t3d blocks the straight line from location to target.
	 * It is trivially true with no location or target, no such points, no segments, or a location
	 * farther than the test radius from the segments.
	 */
	static Boolean isPathDoglegSafeFromLocationToTargetForHole(final Context context, final int holeNumber,
			final CoordD location, final CoordD target) {
		if (location == null || target == null) {
			return true;
		}
		final double maxDoglegDistance;
		if (aggressiveCaddieEnabled(context)) {
			maxDoglegDistance = DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE;
		} else {
			maxDoglegDistance = DOGLEG_TEST_RADIUS_METERS;
		}
		
		// Round up the dogleg points
		ArrayList<CoordD> hazards = new ArrayList<>();
		List<Hazard> holeHazards = getHazards(context, holeNumber);
		if (holeHazards != null) {
			for (final Hazard hazard : holeHazards) {
				if (StringUtils.equals(hazard.Name, "td") ||
						StringUtils.equals(hazard.Name, "t2d") ||
						StringUtils.equals(hazard.Name, "t3d")) {
					hazards.add(new CoordD(hazard.Latitude, hazard.Longitude));
				}
			}
		}
		if (hazards.size() == 0) {
			return true;
		}
		
		final List<CoordD> holeSegments = GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber));
		if (holeSegments == null) {
			return true;
		}
		
		if (holeSegments.size() < 1) {
			return true;
		}
		
		if (!GIS.isWithinDistanceOfSegments(location, maxDoglegDistance, holeSegments)) {
			return true;
		}
		
		double fromDistance, throughDistance;
		CoordD fromPoint, greenPoint;
		for (final CoordD hazard : hazards) {
			// Compare the hazard's distance along the hole to the location's distance along the hole.
			// A dogleg point only obstructs when it lies ahead of the location, between location and target,
			// is not close to both ends and the line from location to target doesn't cross its test circle.
			fromPoint = GIS.segmentDestinationByProjectingPoint(location, holeSegments);
			greenPoint = GIS.segmentDestinationByProjectingPoint(getGreenCenterLocation(context, holeNumber), holeSegments);
			fromDistance = GIS.distanceFromSegmentPointToSegmentPoint(fromPoint, greenPoint, holeSegments);
			throughDistance = GIS.distanceFromSegmentPointToSegmentPoint(hazard, greenPoint, holeSegments);
			// Measured along the hole, a point farther from the green than the player is behind
			// the player and cannot obstruct.
			if (fromDistance < throughDistance) {
				continue;
			}
			if (!GIS.isBetweenPoint(hazard, location, target)) {
				continue;
			}
			// A point within the test radius of both ends is not treated as an obstruction.
			if (GIS.getDistance(hazard, location) < maxDoglegDistance && GIS.getDistance(hazard, target) < maxDoglegDistance) {
				continue;
			}
			// A non-null intersection of the shot line with this point's test circle lets the
			// point pass. Only a point whose circle the line misses, after the checks above,
			// blocks the shot.
			if (GIS.findPointsOfIntersectionOfLineAndCircle(location, target, hazard, maxDoglegDistance) != null) {
				continue;
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Rectangle from green front to green back with width argument 20 m.
	 */
	public static Boolean isDestinationOnGreen(final Context context, final int holeNumber, final CoordD destination) {
		CoordD front = getGreenFrontLocation(context, holeNumber);
		CoordD back = getGreenBackLocation(context, holeNumber);
		return GIS.isInRectangularZone(destination, front, back, GREEN_PADDING_SIDES_METERS);
	}
	
	/**
	 * Created on first use. Entries are keyed by hole number only and are dropped by
	 * updateCachedValues when the course or hole changes, but not by onDestroy.
	 */
	static HashMap<Object, Object> getCaddieDebugInfoMap() {
		if (caddieDebugInfo == null) {
			caddieDebugInfo = new CaddieDebugInfo();
		}
		return caddieDebugInfo.mm;
	}
	
	/**
	 * A layup distance qualifies only between 75 and 250 yards from the green center inclusive. A
	 * point at that distance along the segments must exist and lie at least 150 yards in a
	 * straight line from the stored tee. Example: the 100-yard point on a 400-yard straight hole
	 * lies about 300 yards from the tee and qualifies.
	 */
	static Boolean shouldLayupZoneExist(final Context context, final int holeNumber, final int layupDistanceYards) {
		if (layupDistanceYards < 75) {
			return false;
		} else if (layupDistanceYards > 250) {
			return false;
		}
		
		final CoordD green = getGreenCenterLocation(context, holeNumber);
		final CoordD point = GIS.bestSegmentDestinationWithDistanceFromPoint(green,
				ConversionUtils.yardsToMeters(layupDistanceYards), getSegmentMarkers(context, holeNumber));
		if (point == null) {
			return false;
		}
		final double distance = ConversionUtils.metersToYards(GIS.getDistance(getTeeboxLocation(context, holeNumber), point));
		if (distance < 150) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Distances from 75 to 250 yards in 25-yard steps (75, 100, …, 250) that are not course layups
	 * and pass shouldLayupZoneExist. Each one becomes a no-layup zone.
	 */
	static ArrayList<Integer> disabledLayupZonesForHole(final Context context, final int holeNumber) {
		ArrayList<Integer> layupZones = new ArrayList<>();
		
		final int layupStartingDistance = 75;
		final int layupEndingDistance = 250;
		final int layupIncrement = 25;

		int[] excludeLayups = ArrayUtils.nullToEmpty(getCourseLayups(context, holeNumber));
		
		for (int distance = layupStartingDistance; distance <= layupEndingDistance; distance += layupIncrement) {
			Boolean courseLayup = false;
			for (final int excludeDist : excludeLayups) {
				if (excludeDist == distance) {
					courseLayup = true;
					break;
				}
			}
			if (courseLayup) {
				// Exclude from main list if it's a course layup
				continue;
			}
			if (shouldLayupZoneExist(context, holeNumber, distance)) {
				layupZones.add(distance);
			}
		}

		return layupZones;
	}

	static ArrayList<HashMap<Object, Object>> disabledLayupZonesDebugInfoForHole(final Context context, final int holeNumber) {
		final String key = String.format("disabledLayupZonesDebugInfo%d", holeNumber);
		if (getCaddieDebugInfoMap().containsKey(key)) {
			return (ArrayList<HashMap<Object, Object>>)getCaddieDebugInfoMap().get(key);
		}
		ArrayList<HashMap<Object, Object>> layupZones = new ArrayList<>();
		// Par 3 and lower never get no-layup zones. The empty list is returned before caching, so
		// this check runs on every call.
		if (getPar(context, holeNumber) <= 3) {
			return layupZones;
		}
		CoordD pointA;
		CoordD pointB;
		CoordD centerPoint;
		for (final Integer layupDistance : disabledLayupZonesForHole(context, holeNumber)) {
			// Each zone spans 12.5 yards either side of its distance with width 15. Example: 100
			// covers 87.5 to 112.5 yards from the green center.
			centerPoint = GIS.bestSegmentDestinationWithDistanceFromPoint(getGreenCenterLocation(context, holeNumber),
					ConversionUtils.yardsToMeters(layupDistance - 12.5), getSegmentMarkers(context, holeNumber));
			pointA = centerPoint;
			centerPoint = GIS.bestSegmentDestinationWithDistanceFromPoint(getGreenCenterLocation(context, holeNumber),
					ConversionUtils.yardsToMeters(layupDistance + 12.5), getSegmentMarkers(context, holeNumber));
			pointB = centerPoint;
			if (pointA != null && pointB != null) {
				HashMap<Object, Object> entry = new HashMap<>();
				entry.put("type", "rect");
				entry.put("label", "nolayup");
				entry.put("pointA", pointA);
				entry.put("pointB", pointB);
				entry.put("width", DEFAULT_HAZARD_SIDES_METERS);
				layupZones.add(entry);
			}
		}
		getCaddieDebugInfoMap().put(key, layupZones);
		return layupZones;
	}

	static Boolean isDestinationInDisableLayupZone(final Context context, final int holeNumber, final CoordD destination) {
		ArrayList<HashMap<Object, Object>> layupZones = disabledLayupZonesDebugInfoForHole(context, holeNumber);
		for (final HashMap<Object, Object> entry : layupZones) {
			// Zone builders store width as an Integer constant, so this cast depends on them
			// keeping that type.
			if (GIS.isInRectangularZone(destination, (CoordD)entry.get("pointA"), (CoordD)entry.get("pointB"), (Integer)entry.get("width"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds rectangular no-go zones, each holding pointA, pointB and width 15, from hazard pairs,
	 * bunker pairs, and "ef" and "tf" points. The result is cached per hole number in the debug
	 * map.
	 */
	static ArrayList<HashMap<Object, Object>> hazardDebugInfoForHole(final Context context, final int holeNumber) {
		ArrayList<HashMap<Object, Object>> hazardZones;
		final String key = String.format("hazardDebugInfo%d", holeNumber);
		if (getCaddieDebugInfoMap().containsKey(key)) {
			return (ArrayList<HashMap<Object, Object>>)getCaddieDebugInfoMap().get(key);
		}

		hazardZones = new ArrayList<>();
		HashMap<Object, Object> entry;
		// Names come in pairs that are matched against each other
		String[] hazardNames = new String[]{"tc", "oc", "tw", "ow", "twh", "owh", "tdt", "odt", "tp", "op",
				"trd", "ord", "twa", "owa", "tcb", "ocb", "tcbb", "ocbb", "tcsb", "ocsb", "tcsbb", "ocsbb"};
		String[] fairwayNames = new String[] {"tf", "t2f", "t3f", "rf", "lf"};
		CoordD pointA, pointB;

		CoordD centerPoint;
		// Find hazards
		List<Hazard> hazards = getHazards(context, holeNumber);
		if (hazards != null) {
			for (final Hazard hazard : hazards) {
				// A name at an even index pairs with the name at the next odd index. An even-index
				// hazard's zone runs to the nearest partner that isInFrontOfPoint reports ahead
				// toward a point 40 m along the hole segment, or to that 40 m point when no
				// partner qualifies.
				for (int i = 0; i < hazardNames.length; i+=2) {
					if (StringUtils.equals(hazardNames[i], hazard.Name)) {
						final CoordD position = new CoordD(hazard.Latitude, hazard.Longitude);
						final CoordD[] points = GIS.closestSegmentEndPointsThatSurroundPoint(position,
								GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber)));
						if (points != null) {
							centerPoint = position;
							CoordD targetPoint = GIS.getDestination(position, GIS.getDirection(points[0], points[1]), DEFAULT_HAZARD_DEPTH_METERS);
							CoordD closestTargetPoint = null;
							double delta;
							double foundDistance = 999999.0;
							for (final Hazard possibleHazard : hazards) {
								if (StringUtils.equals(hazardNames[i + 1], possibleHazard.Name)) {
									final CoordD possiblePosition = new CoordD(possibleHazard.Latitude, possibleHazard.Longitude);
									delta = GIS.getDistance(position, possiblePosition);
									if (delta < foundDistance) {
										if (GIS.isInFrontOfPoint(possiblePosition, position, targetPoint)) {
											foundDistance = delta;
											closestTargetPoint = possiblePosition;
										}
									}
								}
							}
							if (closestTargetPoint != null) {
								targetPoint = closestTargetPoint;
							}
							// Each end is pushed 10 m outward along the zone's axis. Example: a
							// hazard and its partner 30 m apart give a 50 m long zone.
							pointA = GIS.getDestination(centerPoint, GIS.getDirection(targetPoint, centerPoint), HAZARD_PADDING_METERS);
							pointB = GIS.getDestination(targetPoint, GIS.getDirection(pointA, targetPoint), HAZARD_PADDING_METERS);
							entry = new HashMap<>();
							entry.put("type", "rect");
							entry.put("label", hazardNames[i]);
							entry.put("pointA", pointA);
							entry.put("pointB", pointB);
							entry.put("width", DEFAULT_HAZARD_SIDES_METERS);
							hazardZones.add(entry);
						}
					} else if (StringUtils.equals(hazardNames[i + 1], hazard.Name)) {
						final CoordD position = new CoordD(hazard.Latitude, hazard.Longitude);
						final CoordD[] points = GIS.closestSegmentEndPointsThatSurroundPoint(position,
								getSegmentMarkers(context, holeNumber));
						if (points != null) {
							centerPoint = position;
							CoordD targetPoint = GIS.getDestination(position, GIS.getDirection(points[0], points[1]), DEFAULT_HAZARD_DEPTH_METERS);
							double delta;
							CoordD closestTargetPoint = null;
							double foundDistance = 999999.0;
							for (final Hazard possibleHazard : hazards) {
								if (StringUtils.equals(hazardNames[i], possibleHazard.Name)) {
									final CoordD possiblePosition = new CoordD(possibleHazard.Latitude, possibleHazard.Longitude);
									delta = GIS.getDistance(position, possiblePosition);
									if (delta < foundDistance) {
										if (GIS.isInFrontOfPoint(possiblePosition, position, targetPoint)) {
											foundDistance = delta;
											closestTargetPoint = possiblePosition;
										}
									}
								}
							}
							if (closestTargetPoint == null) {
								pointA = GIS.getDestination(targetPoint, GIS.getDirection(position, targetPoint), HAZARD_PADDING_METERS);
								pointB = GIS.getDestination(position, GIS.getDirection(pointA, position), HAZARD_PADDING_METERS);
								entry = new HashMap<>();
								entry.put("type", "rect");
								entry.put("label", hazardNames[i + 1]);
								entry.put("pointA", pointA);
								entry.put("pointB", pointB);
								entry.put("width", DEFAULT_HAZARD_SIDES_METERS);
								hazardZones.add(entry);
							}
						}
					}
				}
			}
		}
		
		String[] bunkerNames = new String[] {"tb", "ob", "tbb", "obb", "trb", "orb", "trbb", "orbb", "tlb", "olb", "tlbb", "olbb",
				"t1b", "o1b", "t2b", "o2b", "t3b", "o3b", "t4b", "o4b", "t5b", "o5b", "t6b", "o6b",
				"t1rb", "o1rb", "t2rb", "o2rb", "t3rb", "o3rb", "t4rb", "o4rb", "t5rb", "o5rb", "t6rb", "o6rb",
				"t1lb", "o1lb", "t2lb", "o2lb", "t3lb", "o3lb", "t4lb", "o4lb", "t5lb", "o5lb", "t6lb", "o6lb",
				"tsb", "osb", "tsbb", "osbb", "trsb", "orsb", "trsbb", "orsbb", "tlsb", "olsb", "tlsbb", "olsbb"};
		if (hazards != null) {
			for (final Hazard hazard : hazards) {
				for (int i = 0; i < bunkerNames.length; i+=2) {
					if (StringUtils.equals(bunkerNames[i], hazard.Name)) {
						final CoordD position = new CoordD(hazard.Latitude, hazard.Longitude);
						final CoordD[] points = GIS.closestSegmentEndPointsThatSurroundPoint(position,
								GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber)));
						if (points != null) {
							centerPoint = position;
							CoordD targetPoint = GIS.getDestination(position, GIS.getDirection(points[0], points[1]), DEFAULT_HAZARD_DEPTH_METERS);
							double delta;
							CoordD closestTargetPoint = null;
							double foundDistance = 999999.0;
							for (final Hazard possibleHazard : hazards) {
								if (StringUtils.equals(bunkerNames[i + 1], possibleHazard.Name)) {
									final CoordD possiblePosition = new CoordD(possibleHazard.Latitude, possibleHazard.Longitude);
									delta = GIS.getDistance(position, possiblePosition);
									if (delta < foundDistance) {
										if (GIS.isInFrontOfPoint(possiblePosition, position, targetPoint)) {
											foundDistance = delta;
											closestTargetPoint = possiblePosition;
										}
									}
								}
							}
							// Bunker pairs need both halves, so an unpaired bunker adds no zone.
							if (closestTargetPoint == null) {
								continue;
							}
							pointA = GIS.getDestination(centerPoint, GIS.getDirection(closestTargetPoint, centerPoint), HAZARD_PADDING_METERS);
							pointB = GIS.getDestination(closestTargetPoint, GIS.getDirection(pointA, closestTargetPoint), HAZARD_PADDING_METERS);
							entry = new HashMap<>();
							entry.put("type", "rect");
							entry.put("label", bunkerNames[i]);
							entry.put("pointA", pointA);
							entry.put("pointB", pointB);
							entry.put("width", DEFAULT_HAZARD_SIDES_METERS);
							hazardZones.add(entry);
						}
					}
				}
			}
		}
		
		Boolean hasTf = false;
		Boolean hasEf = false;
		if (hazards != null) {
			for (final Hazard hazard : hazards) {
				// Each "ef" point gets a zone to the nearest fairway-named point ahead of it, or
				// to the green front when there is none.
				if (StringUtils.equals(hazard.Name, "ef")) {
					hasEf = true;
					final CoordD position = new CoordD(hazard.Latitude, hazard.Longitude);
					final CoordD[] points = GIS.closestSegmentEndPointsThatSurroundPoint(position,
							GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber)));
					if (points == null) {
						continue;
					}
					centerPoint = position;
					CoordD targetPoint = GIS.getDestination(position, GIS.getDirection(points[0], points[1]), DEFAULT_HAZARD_DEPTH_METERS);
					double delta;
					CoordD closestTargetPoint = null;
					double foundDistance = 999999.0;
					for (final Hazard possibleHazard : hazards) {
						if (Arrays.asList(fairwayNames).contains(possibleHazard.Name)) {
							final CoordD possiblePosition = new CoordD(possibleHazard.Latitude, possibleHazard.Longitude);
							delta = GIS.getDistance(position, possiblePosition);
							if (delta < foundDistance) {
								if (GIS.isInFrontOfPoint(possiblePosition, position, targetPoint)) {
									foundDistance = delta;
									closestTargetPoint = possiblePosition;
								}
							}
						}
					}
					if (closestTargetPoint == null) {
						closestTargetPoint = getGreenFrontLocation(context, holeNumber);
					}
					pointA = GIS.getDestination(centerPoint, GIS.getDirection(closestTargetPoint, centerPoint), HAZARD_PADDING_METERS);
					pointB = GIS.getDestination(closestTargetPoint, GIS.getDirection(pointA, closestTargetPoint), HAZARD_PADDING_METERS);
					entry = new HashMap<>();
					entry.put("type", "rect");
					entry.put("label", "nofairway");
					entry.put("pointA", pointA);
					entry.put("pointB", pointB);
					entry.put("width", DEFAULT_HAZARD_SIDES_METERS);
					hazardZones.add(entry);
				} else if (StringUtils.equals(hazard.Name, "tf")) {
					hasTf = true;
				}
			}
		}
		
		// Each "tf" point gets a zone from the stored tee to 10 m past the tf point projected onto
		// the hole. When "ef" points exist, the zone is added only if every ef lies ahead of that
		// tf.
		if (hasTf) {
			for (final Hazard hazard : hazards) {
				if (StringUtils.equals(hazard.Name, "tf")) {
					centerPoint = GIS.segmentDestinationByProjectingPoint(
							new CoordD(hazard.Latitude, hazard.Longitude), GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber)));
					if (hasEf) {
						final CoordD[] points = GIS.closestSegmentEndPointsThatSurroundPoint(centerPoint,
								GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber)));
						if (points == null) {
							continue;
						}
						CoordD targetPoint = GIS.getDestination(centerPoint, GIS.getDirection(points[0], points[1]), DEFAULT_HAZARD_DEPTH_METERS);
						boolean efInFront = true;
						for (final Hazard possibleHazard : hazards) {
							if (StringUtils.equals(possibleHazard.Name, "ef")
									&& !GIS.isInFrontOfPoint(new CoordD(possibleHazard.Latitude, possibleHazard.Longitude),
									centerPoint, targetPoint)) {
								efInFront = false;
								break;
							}
						}
						if (!efInFront) {
							continue;
						}
						CoordD destination = GIS.getDestination(
								centerPoint,
								GIS.getDirection(getTeeboxLocation(context, holeNumber), centerPoint),
								HAZARD_PADDING_METERS);
						entry = new HashMap<>();
						entry.put("type", "rect");
						entry.put("label", "nofairway");
						entry.put("pointA", destination);
						entry.put("pointB", getTeeboxLocation(context, holeNumber));
						entry.put("width", DEFAULT_HAZARD_SIDES_METERS);
						hazardZones.add(entry);
						continue;
					}
					
					CoordD destination = GIS.getDestination(centerPoint, GIS.getDirection(getTeeboxLocation(context, holeNumber), centerPoint), HAZARD_PADDING_METERS);
					entry = new HashMap<>();
					entry.put("type", "rect");
					entry.put("label", "nofairway");
					entry.put("pointA", destination);
					entry.put("pointB", getTeeboxLocation(context, holeNumber));
					entry.put("width", DEFAULT_HAZARD_SIDES_METERS);
					hazardZones.add(entry);
				}
				
			}
		}
		getCaddieDebugInfoMap().put(key, hazardZones);
		return hazardZones;
	}

	static Boolean isDestinationInHazard(final Context context, final int holeNumber, final CoordD destination) {
		ArrayList<HashMap<Object, Object>> hazards = hazardDebugInfoForHole(context, holeNumber);
		for (final HashMap<Object, Object> entry : hazards) {
			if (GIS.isInRectangularZone(destination, (CoordD)entry.get("pointA"), (CoordD)entry.get("pointB"), (Integer)entry.get("width"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Order matters. The dogleg check comes first and passes a null target; a location on the
	 * green then accepts any target, null included; only after that does a null target fail.
	 */
	static Boolean isTargetSafeAccessibleFromLocationToTarget(
			final Context context, final int holeNumber, final CoordD location, final CoordD target, StringBuilder debugInfo) {
		
		// Run through several test points to determine if the target
		// is safe to get to from the location.
		if (!isPathDoglegSafeFromLocationToTargetForHole(
				context, holeNumber, location, target)) {
			debugInfo.append(" - Dogleg obstruction\r\n");
			return false;
		}

		// If player is on the green, any shot is ok, so leave this
		if (CaddieService.isDestinationOnGreen(context, holeNumber, location)) {
			return true;
		}
		
		// If there is no target, obviously we can't get there
		if (target == null) {
			return false;
		}

		if (CaddieService.isDestinationInDisableLayupZone(context, holeNumber, target)) {
			debugInfo.append(" - Layup Zone Disabled\r\n");
			return false;
		}
		if (CaddieService.isDestinationInHazard(context, holeNumber, target)) {
			debugInfo.append(" - In Hazard\r\n");
			return false;
		}
		return true;
	}
	
	static CoordD safeAccessibleTargetFromLocationToDesiredTargetWithClub(
			final Context context, final int holeNumber, final ClubAccessor clubAccessor,
			final CoordD location, final CoordD desiredTarget, final Club club, StringBuilder debugInfo) {

		final double pinDistance = GIS.getDistance(location, getGreenCenterLocation(context, holeNumber));
		double pinDistanceYards;
		if (getDistanceUnit(context) == 0) {
			pinDistanceYards = ConversionUtils.metersToYards(pinDistance);
		} else {
			pinDistanceYards = pinDistance;
		}

		final List<CoordD> holeSegments = GIS.extendSegmentArray(GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber)));
		boolean testSmallerClub = true;
		Club smallerClub = club;
		Club largerClub = smallerClub;
		int attempts = 0;
		CoordD smallerTarget = desiredTarget;
		CoordD largerTarget = smallerTarget;
		// Alternate between stepping to larger and smaller clubs until a safe target is found
		while (true) {
			if (testSmallerClub) {
				debugInfo.append(String.format("Testing club:%s", smallerClub.getClubId()));
				// A club carrying 5 or more past the green-center distance counts as too far and
				// ends that side. Example: 180 yards out, a 190-yard club is too far and a
				// 184-yard club is tested.
				if (smallerClub.getDistance() < pinDistanceYards + 5) {
					if (smallerTarget == null) {
						debugInfo.append(" - Too short\r\n");
						smallerClub = null;
					} else if (isTargetSafeAccessibleFromLocationToTarget(context, holeNumber, location, smallerTarget, debugInfo)) {
						debugInfo.append(" - SAFE\r\n");
						return smallerTarget;
					}
				} else {
					debugInfo.append(" - Too far\r\n");
					largerClub = null;
				}
			}
			
			boolean smallerClubFound = false;
			if (largerClub != null) {
				largerClub = nextClubFromClub(clubAccessor, largerClub, true, true);
			}
			boolean testLargerClub;
			if (largerClub != null) {
				testLargerClub = true;
				double distance = largerClub.getDistance();
				if (getDistanceUnit(context) == 0) {
		            distance = ConversionUtils.yardsToMeters(distance);
				}
				largerTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(location, distance, holeSegments);
			} else {
				testLargerClub = false;
			}
			
			if (testLargerClub) {
				debugInfo.append(String.format("Testing club:%s", largerClub.getClubId()));
				if (largerClub.getDistance() < pinDistanceYards + 5) {
					if (largerTarget == null) {
						debugInfo.append(" - Too short\r\n");
						smallerClub = null;
					} else if (isTargetSafeAccessibleFromLocationToTarget(context, holeNumber, location, largerTarget, debugInfo)) {
						debugInfo.append(" - SAFE\r\n");
						return largerTarget;
					}
				} else {
					debugInfo.append(" - Too far\r\n");
					largerClub = null;
				}
			}
			
			// && binds tighter than ||, so the search ends when neither side was tested this pass
			// or the attempt counter has passed 20.
			if (!testLargerClub && !testSmallerClub || attempts > 20) {
				return null;
			}
			if (smallerClub != null) {
				smallerClub = nextClubFromClub(clubAccessor, smallerClub, false, true);
			}
			if (smallerClub != null) {
				smallerClubFound = true;
				double distance = smallerClub.getDistance();
				if (getDistanceUnit(context) == 0) {
					distance = ConversionUtils.yardsToMeters(distance);
				}
				smallerTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(location, distance, holeSegments);
			}
			attempts++;
			// The shorter side is tested next pass only if a shorter club exists. Otherwise the
			// check above ends the search once the longer side runs out too.
			testSmallerClub = smallerClubFound;
		}
	}
	
	/**
	 * Aim point used when no safe target exists. It is the nearest dogleg point ahead of the
	 * player, or the green center when the player is off the segments by more than the test radius
	 * or no point lies ahead.
	 */
	static CoordD doglegOrGreenFromLocationForHole(final Context context, final int holeNumber, final CoordD location) {
		final int maxDoglegDistance;
		if (CaddieService.aggressiveCaddieEnabled(context)) {
			maxDoglegDistance = DOGLEG_TEST_RADIUS_METERS_AGGRESSIVE;
		} else {
			maxDoglegDistance = DOGLEG_TEST_RADIUS_METERS;
		}
		final List<CoordD> holeSegments = GIS.reverseSegmentArray(getSegmentMarkers(context, holeNumber));
		if (!GIS.isWithinDistanceOfSegments(location, maxDoglegDistance, holeSegments)) {
			return getGreenCenterLocation(context, holeNumber);
		}
		
		CoordD fromPoint = GIS.segmentDestinationByProjectingPoint(location, holeSegments);
		CoordD greenPoint = GIS.segmentDestinationByProjectingPoint(getGreenCenterLocation(context, holeNumber), holeSegments);
		final double fromDistance = GIS.distanceFromSegmentPointToSegmentPoint(fromPoint, greenPoint, holeSegments);
		// Round up the hazards
		List<Hazard> holeHazards = getHazards(context, holeNumber);
		double holeHazardDistance, bestHazardDistance = 0.0;
		CoordD hazardPoint, hazardAlongHole, bestHazardPoint = null;
		boolean hazardImmuneToDrives;
		if (holeHazards != null) {
			for (final Hazard hazard : holeHazards) {
				if (StringUtils.equals(hazard.Name, "td") ||
						StringUtils.equals(hazard.Name, "t2d") ||
						StringUtils.equals(hazard.Name, "t3d")) {
					hazardPoint = new CoordD(hazard.Latitude, hazard.Longitude);
					
					// Stop searching at a dogleg point within the test radius of the location
					if (GIS.getDistance(hazardPoint, location) < maxDoglegDistance) {
						break;
					}
					
					hazardAlongHole = GIS.segmentDestinationByProjectingPoint(hazardPoint, holeSegments);
					holeHazardDistance = GIS.distanceFromSegmentPointToSegmentPoint(hazardAlongHole, greenPoint, holeSegments);
					if (holeHazardDistance < fromDistance) {
						hazardImmuneToDrives = false;
					} else {
						hazardImmuneToDrives = true;
					}
					
					// Among points still ahead of the player, keeps the one farthest from the
					// green along the hole, which is the next one the player reaches.
					if (!hazardImmuneToDrives && bestHazardDistance < holeHazardDistance) {
						bestHazardDistance = holeHazardDistance;
						bestHazardPoint = hazardPoint;
					}
				}
			}
		}
		if (bestHazardPoint == null) {
			return getGreenCenterLocation(context, holeNumber);
		} else {
			return bestHazardPoint;
		}
	}
	
	/**
	 * Picks the club with the smallest carry at or above distanceYards, then prefers a club up to
	 * 5 yards short if its shortfall is less than that pick's overage. Example: with 140, 145, 150
	 * and 160 and a distance of 147, the first pass picks 150 (3 over) and the second returns 145
	 * (2 short). Returns null when no club reaches the distance or falls within 5 yards short of
	 * it.
	 */
	static Club clubInBagForDistance(final ClubAccessor clubAccessor, final double distanceYards, final Boolean excludeDrivers) {
		int i, finishIndex = -1;
		double delta, finishDelta = Double.MAX_VALUE;
        Club[] clubAt;
        if (excludeDrivers) {
        	clubAt = clubAccessor.get(new int[] {3, 4, 5, 6}, 2, false);
        } else {
        	clubAt = clubAccessor.get(new int[] {1}, 2, false);
        }
        
        if (!ArrayUtils.isNotEmpty(clubAt)) {
        	return null;
        }

        // Find the shortest club that reaches the distance
        for (i = 0; i < clubAt.length; i++) {
        	final double clubAtYd = clubAt[i].getDistance();
        	delta = clubAtYd - distanceYards;
        	if (clubAtYd >= distanceYards && delta < finishDelta) {
        		finishIndex = i;
        		finishDelta = delta;
			}
        }
        
        // Replace the direct find with one from the end if there is one within 5 yards
        if (finishIndex > -1) {
	    	double clubAtYd = clubAt[finishIndex].getDistance();
	    	finishDelta = clubAtYd - distanceYards;
	    	for (i = clubAt.length - 1; i >= 0 ; i--) {
	        	clubAtYd = clubAt[i].getDistance();
	        	delta = distanceYards - clubAtYd;
	        	if (delta > 5) {
	        		// More than 5 less than target
	        		continue;
	        	}
	        	// finishDelta stays at the long pick's overage, so every short club within 5 yards
	        	// and closer than that overage qualifies. The loop runs backwards, so the
	        	// lowest-index qualifying club wins.
	        	if (clubAtYd < distanceYards && delta < finishDelta) {
	        		finishIndex = i;
	        	}
	        }
    	} else {
    		// We didn't get a one up club -- try passing back a one down club
    		for (i = clubAt.length - 1; i >= 0 ; i--) {
    			final double clubAtYd = clubAt[i].getDistance();
    			delta = distanceYards - clubAtYd;
    			if (clubAtYd < distanceYards && delta <= 5) {
	        		finishIndex = i;
    			}
    		}
    	}
        // Return our club, if we found one
        if (finishIndex > -1) {
        	return clubAt[finishIndex];
        }

		return null;
	}
	
	static Boolean doClubsExist(final ClubAccessor clubAccessor) {
		// Test that the bag holds at least one usable club
		return clubAccessor.get(new int[] {1}, 2, false).length != 0;
	}
	
	static Club preferedDriverClubOrBackup(final ClubAccessor clubAccessor) {
        final int clubRestraints[] = new int[]{ 2 };
        Club[] clubAt = clubAccessor.get(clubRestraints, 2, true);
        if (clubAt.length == 0) {
	        clubAt = clubAccessor.get(clubRestraints, 2, false);
        }
        if (clubAt.length == 0) {
	        clubAt = clubAccessor.get(new int[]{ 1 }, 2, false);
        }
        if (clubAt.length == 0) {
        	return null;
        }
        return clubAt[0];
	}
	
	static Club longestFairwayClubOrBackup(final ClubAccessor clubAccessor) {
        final int clubRestraints[] = new int[]{ 3 };
        Club[] clubAt = clubAccessor.get(clubRestraints, 2, false);
        if (clubAt.length == 0) {
	        clubAt = clubAccessor.get(new int[]{ 1 }, 2, false);
        }
        if (clubAt.length == 0) {
        	return null;
        }
        return clubAt[0];
	}
	
	static Club longestClubOrBackup(final ClubAccessor clubAccessor) {
        Club[] clubAt = clubAccessor.get(new int[]{ 1 }, 2, false);
        if (clubAt.length == 0) {
        	return null;
        }
        return clubAt[0];
	}
	
	static Club preferedLayupClubOrBackup(final ClubAccessor clubAccessor) {
        final int clubRestraints[] = new int[]{ 5, 6 };
        Club[] clubAt = clubAccessor.get(clubRestraints, 2, true);
        if (clubAt.length == 0) {
	        clubAt = clubAccessor.get(clubRestraints, 2, false);
        }
        if (clubAt.length == 0) {
	        clubAt = clubAccessor.get(new int[]{ 1 }, 2, false);
        }
        if (clubAt.length == 0) {
        	return null;
        }
        return clubAt[0];
	}
	
	static Club nextClubFromClub(final ClubAccessor clubAccessor, final Club club, final Boolean largeClub, final Boolean fairwayClub) {
		if (club == null) {
			return null;
		}
		Club[] clubAt;
		
		// Check first if we're testing a fairway club or a non-fairway club
		if (!fairwayClub) {
			clubAt = clubAccessor.get(club, largeClub ? 1 : 0, new int[] {1}, false);
		} else {
			// Fairway club testing
			clubAt = clubAccessor.get(club, largeClub ? 1 : 0, new int[] {3, 4, 5, 6}, false);
		}
		// Return an appropriate club if found
        if (clubAt.length == 0) {
        	return null;
        }
        return clubAt[0];
	}
	
	static Club nextLayupClubFromClub(final ClubAccessor clubAccessor, final Club club, final Boolean largeClub) {
		if (club == null) {
			return null;
		}
		Club[] clubAt = clubAccessor.get(club, largeClub ? 1 : 0, new int[] {5, 6}, false);
        if (clubAt.length == 0) {
        	return null;
        }
        return clubAt[0];
	}
	
	static Club anyClub(final ClubAccessor clubAccessor) {
		Club[] clubAt = clubAccessor.get(new int[] {1}, 0, false);
		if (clubAt.length == 0) {
        	return null;
        }
        return clubAt[0];
	}
	
	static Boolean smartCaddieApprovedShotWithClub(final Club club) {
		return true;
	}
	
	/**
	 * Measures from the green center to the midpoint of each hazard zone. The shot fails with one
	 * zone within 15 m, two within 35 m with the closest within 25 m, or three within 35 m.
	 * Example: midpoints at 20 m and 30 m fail, while one at 20 m alone passes.
	 */
	static Boolean greenShotIsSafeForSmartCaddieRecommendationForHole(final Context context, final int holeNumber) {
		final int outerRing = 35;
		int closeHazardCount = 0;
		final CoordD green = getGreenCenterLocation(context, holeNumber);
		CoordD mid;
		double delta, closestHazard = 999999.0;
		ArrayList<HashMap<Object, Object>> hazards = hazardDebugInfoForHole(context, holeNumber);
		for (final HashMap<Object, Object> entry : hazards) {
			mid = GIS.getMidpoint((CoordD)entry.get("pointA"), (CoordD)entry.get("pointB"));
			delta = GIS.getDistance(green, mid);
			closestHazard = Math.min(closestHazard, delta);
			if (delta < outerRing) {
				++closeHazardCount;
			}
		}
		if (closeHazardCount >= 1 && closestHazard <= 15.0) {
			return false;
		} else if (closeHazardCount >= 2 && closestHazard <= 25.0) {
			return false;
		} else if (closeHazardCount >= 3 && closestHazard <= outerRing) {
			return false;
		}
		return true;
	}

	/**
	 * Minimum share of the player-target-pin path that a layup must cover. Callers pass
	 * isTeeboxShot as longShot. A 1.00 ratio rejects every layup whose target is not at the pin,
	 * since the share never exceeds 1.
	 */
	static Double getCaddieAllowedRatio(final Boolean aggressiveCaddie, final Boolean firstLayup, final Boolean longShot) {
		if (aggressiveCaddie) {
			if (longShot) {
				if (firstLayup) {
					return 1.00;
				} else {
					return 1.00;
				}
			} else {
				if (firstLayup) {
					return 0.62;
				} else {
					return 0.67;
				}
			}
		} else {
			if (longShot) {
				if (firstLayup) {
					return 0.60;
				} else {
					return 0.65;
				}
			} else {
				if (firstLayup) {
					return 0.52;
				} else {
					return 0.57;
				}
			}
		}
	}
	
	static Double getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen() {
		return 0.50;
	}

	/**
	 * Picks a club for a fixed target, trying the closest fit and then the backup chain, and
	 * returns the target unchanged. A null target becomes the green center.
	 */
	CaddieRecommendation caddieRecommendationWhenTargetAtLatLonForHoleWithLocation(
			final int holeNumber, final CoordD location, CoordD target) {

		// If target is not provided, set it to the center of the green
		if (target == null) {
			target = getGreenCenterLocation(this, holeNumber);
		}

		// Get our clubs from storage
		final ClubAccessor clubAccessor = new ClubAccessor(CaddieService.getClubSet(this));	// Get the bag...
		final boolean isTeeboxShot = isLocationInTeeboxZoneForHole(this, holeNumber, location);
		final double pinDistance = GIS.getDistance(location, target);
		double pinDistanceYards;
		// Convert to yards for any distance required by the club set
		if (getDistanceUnit(this) == 0) {
			pinDistanceYards = ConversionUtils.metersToYards(pinDistance);
		} else {
			pinDistanceYards = pinDistance;
		}
		Club shotClub = clubInBagForDistance(clubAccessor, pinDistanceYards, !isTeeboxShot);
		
		// If no shot club was found, run through the chain of possible backup clubs
		if (shotClub == null) {
			// First try driver if on the tee box or fairway wood if not
			if (isTeeboxShot) {
				shotClub = preferedDriverClubOrBackup(clubAccessor);
			} else {
				shotClub = longestFairwayClubOrBackup(clubAccessor);
			}
		}
		
		// If shot club is STILL null, longest club wins
		if (shotClub == null) {
			shotClub = longestClubOrBackup(clubAccessor);
		}
		
		// And if there is STILL no shot club, just return the first one we find
		if (shotClub == null) {
			shotClub = anyClub(clubAccessor);
		}
		
		if (shotClub == null) {
			return null;
		}

		CaddieRecommendation recommendation = new CaddieRecommendation();
		recommendation.clubId = shotClub.getClubId();
		final CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
		targetRecommendation.center = target;
		recommendation.target = targetRecommendation;

		// Return the recommendation
		return recommendation;
	}

	CaddieRecommendation caddieRecommendationForNextShotForHoleWithLocation(final int holeNumber, final CoordD location) {
		Club shotClub;
		CoordD target;
		final StringBuilder debugInfo = new StringBuilder("");
		
		LogUtility.d(TAG, String.format("caddieRecommendationForNextShotForHoleWithLocation"));
		
		// First, let's get the segments for this hole. If we got null back, we're done!!!
		// Caddie can't execute without segments!
		List<CoordD> holeSegments = getSegmentMarkers(this, holeNumber);
		if (holeSegments == null) {
			// Nothing to do!
			return null;
		}
		
		// We can't do anything if there's no set, so get the available set
		final ClubAccessor clubAccessor = new ClubAccessor(CaddieService.getClubSet(this));	// Get the bag...
		if (!doClubsExist(clubAccessor)) {
			// Nothing to do!!!
			debugInfo.append(String.format("No Clubs in bag!!!!"));
			return null;
		}
		
		// Gather up the information starting with aggression:
		final Boolean aggressiveCaddie = aggressiveCaddieEnabled(this);
		// ...is the player on the tee box
		final boolean isTeeboxShot = CaddieService.isLocationInTeeboxZoneForHole(this, holeNumber, location);
		// ...what kind of hole is it?
		final int par = getPar(this, holeNumber);
		// ...where is the pin?
		final CoordD pin = getGreenCenterLocation(this, holeNumber);
		// ...where is the green's front?
		final CoordD front = getGreenFrontLocation(this, holeNumber);
		// ...where is the tee box?
		final CoordD teebox = getTeeboxLocation(this, holeNumber);

		// ...how far is the player from the pin and the front presently?
		final double pinDistance = GIS.getDistance(location, pin);
		final double frontDistance = GIS.getDistance(location, front);

		debugInfo.append(String.format("%s\r\n", aggressiveCaddie ? "Aggressive Caddie" : "Non-aggressive Caddie" ));
		debugInfo.append(String.format("Player in teebox:%s\r\n",
				isTeeboxShot ? "YES" : "NO"));

		// A player not in front of the pin relative to the tee is treated like a par 3 and aims
		// straight at the pin.
		final boolean behindPin = !GIS.isInFrontOfPoint(location, pin, teebox);
		if (behindPin) {
			debugInfo.append(String.format("Player behind green\r\n"));
		}

		if (par != 3 && !behindPin) {

/***********************************************************/
/***** Must be a par 4 or 5 with player not behind pin *****/
/***********************************************************/

			// First we gotta check to see if there's a possible shot to the green...
			shotClub = clubInBagForDistance(clubAccessor, getDistanceUnit(this) == 0 ? ConversionUtils.metersToYards(pinDistance) : pinDistance, !isTeeboxShot);
			boolean greenPossible;
			if (shotClub != null) {
				greenPossible = isPathDoglegSafeFromLocationToTargetForHole(
						this, holeNumber, location, pin);
				target = pin;
			} else {
				// With no club reaching the pin, the green stays marked possible, so the log
				// reports it as out of reach rather than obstructed.
				greenPossible = true;
				target = null;
			}

			// Test front directly if not able to get pin
			if (shotClub == null || !greenPossible) {
				// The front is nearer than the pin, so a club may reach it when none reaches the
				// pin. The target is then the club's carry along the hole, or the front itself.
				shotClub = clubInBagForDistance(clubAccessor, getDistanceUnit(this) == 0 ? ConversionUtils.metersToYards(frontDistance) : frontDistance, !isTeeboxShot);
				if (shotClub != null) {
					final double clubDistance = shotClub.getDistance();
					target = GIS.bestSegmentDestinationWithDistanceFromPoint(location,
							getDistanceUnit(this) == 0 ? ConversionUtils.yardsToMeters(clubDistance) : clubDistance,
							GIS.extendSegmentArray(GIS.reverseSegmentArray(holeSegments)));
					if (target == null) {
						target = front;	// Better than nothing...
					}
					greenPossible = isPathDoglegSafeFromLocationToTargetForHole(this, holeNumber, location, target);
				}
			}

			boolean smartCaddieApproved = true;

			// If we're aggressive, this value is true, otherwise,
			// we'll evaluate if the player has a club to put them onto the green
			if (shotClub != null && greenPossible && !aggressiveCaddie) {
				smartCaddieApproved = CaddieService.smartCaddieApprovedShotWithClub(shotClub);
				if (!smartCaddieApproved) {
					smartCaddieApproved = CaddieService.greenShotIsSafeForSmartCaddieRecommendationForHole(this, holeNumber);
				}
			}

			if (shotClub != null && greenPossible && smartCaddieApproved) {
				// If path is safe to green and caddie approves shot, hit to green
				debugInfo.append(String.format("Green within reach - Going for green\r\n"));
			} else {
				if (!greenPossible) {
					debugInfo.append(String.format("Green out of reach - Dogleg obstruction\r\n"));
				} else if (!smartCaddieApproved) {
					debugInfo.append(String.format("Green in reach but too aggressive for %s\r\n", shotClub.getClubId()));
				} else {
					debugInfo.append(String.format("Green out of reach\r\n"));
				}

				// Par 4s with an approved shot don't lay up
				final boolean noLayupShot = par < 5 && smartCaddieApproved;
				boolean badClubNone;
				boolean targetUnreachable;
				boolean targetRatioFail;
				boolean targetUnsafe = false;
				if (!noLayupShot) {
					// Start with the prefered layup club, then step through other layup clubs
					Club layupClub = preferedLayupClubOrBackup(clubAccessor);
					// Cannot be null here, because the last fallback of preferedLayupClubOrBackup
					// repeats the lookup doClubsExist already found non-empty.
					final double layupDistance = layupClub.getDistance();
					// Layup targets are measured back from the pin along the hole, at the layup
					// club's carry.
					target = GIS.bestSegmentDestinationWithDistanceFromPoint(pin,
							getDistanceUnit(this) == 0 ? ConversionUtils.yardsToMeters(layupDistance) : layupDistance,
							GIS.extendSegmentArray(holeSegments));
					debugInfo.append(String.format("Testing prefered layup:%s", layupClub.getClubId()));
					badClubNone = target == null;
					boolean layupClubFound;
					double allowedRatio;
					if (!badClubNone) {
						final double playerTargetDistance = GIS.getDistance(location, target);
						shotClub = clubInBagForDistance(clubAccessor,
								getDistanceUnit(this) == 0 ? ConversionUtils.metersToYards(playerTargetDistance) : playerTargetDistance,
								!isTeeboxShot);
						layupClubFound = true;
						targetUnreachable = shotClub == null;
						allowedRatio = getCaddieAllowedRatio(aggressiveCaddie, true, isTeeboxShot);
						if (!smartCaddieApproved) {
							allowedRatio = getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen();
						}
						final double totalDistance = GIS.getDistance(location, target) + GIS.getDistance(target, pin);
						// Share of the whole path covered by the player-to-target leg. Example:
						// 200 m to the target and 150 m on to the pin gives 200 / 350 = 0.571,
						// which fails the 0.60 non-aggressive tee-shot ratio. A zero total counts
						// as 1.0.
						targetRatioFail = (totalDistance > 0.0 ? GIS.getDistance(location, target) / totalDistance : 1.0) < allowedRatio;
						if (!targetUnreachable && !targetRatioFail) {
							// The dogleg test here runs from the layup target to the pin, not from
							// the player.
							greenPossible = isPathDoglegSafeFromLocationToTargetForHole(this, holeNumber, target, pin);
						} else {
							greenPossible = true;
						}
						if (!targetUnreachable && !targetRatioFail && greenPossible) {
							// Only targets that pass the cheaper checks get the hazard and
							// layup-zone test, which appends its own reason to debugInfo.
							targetUnsafe = !isTargetSafeAccessibleFromLocationToTarget(this, holeNumber, location, target, debugInfo);
						}
					} else {
						layupClubFound = true;
						targetRatioFail = false;
						targetUnreachable = false;
						allowedRatio = 0.0;
						greenPossible = true;
					}
					int attempts = 1;
					boolean testedOtherClub = true;
					Club otherLayupClub = layupClub;
					// Alternates a longer and a shorter layup club each pass, starting from the
					// preferred one. It ends on the first acceptable target, when both branches
					// run out, or after 20 passes.
					while (true) {
						if (testedOtherClub) {
							if (badClubNone) {
								debugInfo.append(String.format(" - Bad club\r\n"));
							} else if (targetUnreachable) {
								debugInfo.append(String.format(" - Unreachable\r\n"));
							} else if (targetRatioFail) {
								debugInfo.append(String.format(" - %.2f Ratio rule violated\r\n", allowedRatio));
							} else if (!greenPossible) {
								debugInfo.append(String.format(" - Dogleg obstruction\r\n"));
							} else if (!targetUnsafe) {
								debugInfo.append(String.format(" - SAFE\r\n"));
								break;
							}
						}
						// Ends when the longer branch found no club and the shorter branch was not
						// tested this pass.
						if (!layupClubFound && !testedOtherClub) {
							debugInfo.append(String.format("No More Layup Clubs\r\n"));
							break;
						}
						if (attempts > 20) {
							break;
						}
						// Shorter layup clubs leave the target farther from the player, so once a
						// target is unreachable the shorter branch stops.
						if (targetUnreachable) {
							otherLayupClub = null;
						}
						// Longer layup clubs bring the target nearer the player and lower the
						// ratio, so once the ratio fails the longer branch stops.
						if (targetRatioFail) {
							layupClub = null;
						}
						testedOtherClub = false;
						if (layupClub != null) {
							layupClub = nextLayupClubFromClub(clubAccessor, layupClub, true);
						}
						if (layupClub != null) {
							layupClubFound = true;
							debugInfo.append(String.format("Testing layup club:%s", layupClub.getClubId()));
							double clubDistance = layupClub.getDistance();
							if (getDistanceUnit(this) == 0) {
								clubDistance = ConversionUtils.yardsToMeters(clubDistance);
							}
							target = GIS.bestSegmentDestinationWithDistanceFromPoint(pin, clubDistance, holeSegments);
							badClubNone = target == null;
							if (!badClubNone) {
								double playerTargetDistance = GIS.getDistance(location, target);
								if (getDistanceUnit(this) == 0) {
									playerTargetDistance = ConversionUtils.metersToYards(playerTargetDistance);
								}
								shotClub = clubInBagForDistance(clubAccessor, playerTargetDistance, !isTeeboxShot);
								targetUnreachable = shotClub == null;
								allowedRatio = getCaddieAllowedRatio(aggressiveCaddie, false, isTeeboxShot);
								if (!smartCaddieApproved) {
									allowedRatio = getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen();
								}
								final double totalDistance = GIS.getDistance(location, target) + GIS.getDistance(target, pin);
								targetRatioFail = (totalDistance > 0.0 ? GIS.getDistance(location, target) / totalDistance : 1.0) < allowedRatio;
								if (!targetUnreachable && !targetRatioFail) {
									greenPossible = isPathDoglegSafeFromLocationToTargetForHole(this, holeNumber, target, pin);
								} else {
									greenPossible = true;
								}
								if (!targetUnreachable && !targetRatioFail && greenPossible) {
									targetUnsafe = !isTargetSafeAccessibleFromLocationToTarget(this, holeNumber, location, target, debugInfo);
								} else {
									targetUnsafe = false;
								}
							} else {
								targetUnreachable = false;
								targetRatioFail = false;
								targetUnsafe = false;
								greenPossible = true;
							}
							if (!badClubNone && !targetUnreachable && !targetRatioFail && greenPossible && !targetUnsafe) {
								debugInfo.append(String.format(" - SAFE\r\n"));
								break;
							}
						} else {
							layupClubFound = false;
						}
						if (layupClubFound) {
							if (badClubNone) {
								debugInfo.append(String.format(" - Bad club\r\n"));
							} else if (targetUnreachable) {
								debugInfo.append(String.format(" - Unreachable\r\n"));
							} else if (targetRatioFail) {
								debugInfo.append(String.format(" - %.2f Ratio rule violated\r\n", allowedRatio));
							} else if (!greenPossible) {
								debugInfo.append(String.format(" - Dogleg obstruction\r\n"));
							} else if (!targetUnsafe) {
								debugInfo.append(String.format(" - SAFE\r\n"));
								break;
							}
						}
						if (targetUnreachable) {
							otherLayupClub = null;
						}
						if (targetRatioFail) {
							layupClub = null;
						}
						if (otherLayupClub != null) {
							otherLayupClub = nextLayupClubFromClub(clubAccessor, otherLayupClub, false);
						}
						if (otherLayupClub != null) {
							debugInfo.append(String.format("Testing layup club:%s", otherLayupClub.getClubId()));
							double clubDistance = otherLayupClub.getDistance();
							if (getDistanceUnit(this) == 0) {
								clubDistance = ConversionUtils.yardsToMeters(clubDistance);
							}
							target = GIS.bestSegmentDestinationWithDistanceFromPoint(pin, clubDistance, holeSegments);
							badClubNone = target == null;
							boolean otherTargetUnsafe = false;
							if (!badClubNone) {
								double playerTargetDistance = GIS.getDistance(location, target);
								if (getDistanceUnit(this) == 0) {
									playerTargetDistance = ConversionUtils.metersToYards(playerTargetDistance);
								}
								shotClub = clubInBagForDistance(clubAccessor, playerTargetDistance, !isTeeboxShot);
								targetUnreachable = shotClub == null;
								allowedRatio = getCaddieAllowedRatio(aggressiveCaddie, false, isTeeboxShot);
								if (!smartCaddieApproved) {
									allowedRatio = getCaddieAllowedRatioForWhenSmartCaddieDisapprovesOfLongShotToGreen();
								}
								final double totalDistance = GIS.getDistance(location, target) + GIS.getDistance(target, pin);
								targetRatioFail = (totalDistance > 0.0 ? GIS.getDistance(location, target) / totalDistance : 1.0) < allowedRatio;
								if (!targetUnreachable && !targetRatioFail) {
									greenPossible = isPathDoglegSafeFromLocationToTargetForHole(this, holeNumber, target, pin);
								} else {
									greenPossible = true;
								}
								if (!targetUnreachable && !targetRatioFail && greenPossible) {
									otherTargetUnsafe = !isTargetSafeAccessibleFromLocationToTarget(this, holeNumber, location, target, debugInfo);
								}
							} else {
								targetUnreachable = false;
								targetRatioFail = false;
								greenPossible = true;
							}
							targetUnsafe = otherTargetUnsafe;
							if (!badClubNone && !targetUnreachable && !targetRatioFail && greenPossible && !targetUnsafe) {
								debugInfo.append(String.format(" - SAFE\r\n"));
								break;
							}
							testedOtherClub = true;
						}
						attempts++;
					} // next layup
				} else {
					badClubNone = false;
					targetRatioFail = false;
					targetUnreachable = false;
					target = null;
				}

				if (!noLayupShot && !badClubNone && !targetUnreachable && !targetRatioFail && greenPossible && !targetUnsafe) {
					debugInfo.append(String.format("Layup target within reach - hitting to layup\r\n"));
				} else {
					if (noLayupShot) {
						debugInfo.append(String.format("No laying up on Par 4s - hitting distance\r\n"));
					} else {
						debugInfo.append(String.format("Layup targets are no good - hitting distance\r\n"));
					}
					Club playerClub;
					if (isTeeboxShot) {
						playerClub = preferedDriverClubOrBackup(clubAccessor);
					} else {
						playerClub = longestFairwayClubOrBackup(clubAccessor);
					}
					// Cannot be null, because longestClubOrBackup repeats the lookup doClubsExist
					// already found non-empty.
					shotClub = playerClub == null ? longestClubOrBackup(clubAccessor) : playerClub;
					final double clubDistance = shotClub.getDistance();
					final double clubDistanceMeters = getDistanceUnit(this) == 0 ? ConversionUtils.yardsToMeters(clubDistance) : clubDistance;
					CoordD desiredTarget = GIS.bestSegmentDestinationWithDistanceFromPoint(location, clubDistanceMeters,
							GIS.extendSegmentArray(GIS.reverseSegmentArray(holeSegments)));
					if (desiredTarget == null) {
						desiredTarget = pin;
					}
					// The desired target is the distance club's carry along the hole, or the pin.
					// The search then steps through clubs for a safe target.
					target = safeAccessibleTargetFromLocationToDesiredTargetWithClub(this, holeNumber, clubAccessor, location,
							desiredTarget, shotClub, debugInfo);
					if (target != null) {
						final double targetDistance = GIS.getDistance(location, target);
						shotClub = clubInBagForDistance(clubAccessor,
								getDistanceUnit(this) == 0 ? ConversionUtils.metersToYards(targetDistance) : targetDistance,
								!isTeeboxShot);
					} else {
						debugInfo.append(String.format("No safe club - just hit it!\r\n"));
						// With no safe target, aim at the next dogleg or the green. If that is
						// closer than the club's carry, club down to it.
						final CoordD doglegOrGreen = CaddieService.doglegOrGreenFromLocationForHole(this, holeNumber, location);
						final double doglegDistance = GIS.getDistance(location, doglegOrGreen);
						if (doglegDistance < clubDistanceMeters) {
							shotClub = clubInBagForDistance(clubAccessor,
									getDistanceUnit(this) == 0 ? ConversionUtils.metersToYards(doglegDistance) : doglegDistance,
									!isTeeboxShot);
							if (shotClub != null) {
								double shotDistance = shotClub.getDistance();
								if (getDistanceUnit(this) == 0) {
									shotDistance = ConversionUtils.yardsToMeters(shotDistance);
								}
								target = GIS.bestSegmentDestinationWithDistanceFromPoint(location, shotDistance,
										GIS.extendSegmentArray(GIS.reverseSegmentArray(holeSegments)));
								if (target == null) {
									target = GIS.getDestination(location, GIS.getDirection(location, doglegOrGreen), shotDistance);
								}
							} else {
								target = null;
							}
						} else {
							target = desiredTarget;
						}
					}
				}
			}
		} else {

			/*******************************************/
			/***** par 3's or player behind the pin *****/
			/*******************************************/

			if (par == 3) {
				debugInfo.append(String.format("Par 3 - Going for green\r\n"));
			} else if (behindPin) {
				debugInfo.append(String.format("Behind green - Going for green\r\n"));
			}

			// Get a match for the player's distance to green
			shotClub = clubInBagForDistance(clubAccessor,
					getDistanceUnit(this) == 0 ? ConversionUtils.metersToYards(pinDistance) : pinDistance,
					!isTeeboxShot);

			// If no shot club was found, try driver if on the tee box or fairway wood if not
			if (shotClub == null) {
				if (isTeeboxShot) {
					shotClub = preferedDriverClubOrBackup(clubAccessor);
				} else {
					shotClub = longestFairwayClubOrBackup(clubAccessor);
				}
			}

			target = pin;
		}
		// Any branch above can end without a club. The first club anyClub returns is then aimed
		// along the hole at its carry when that exceeds the pin distance, and at the pin
		// otherwise.
		if (shotClub == null) {
			shotClub = anyClub(clubAccessor);
			debugInfo.append(String.format("Fallback club:%s", shotClub.getClubId()));
			double fallbackDistance = shotClub.getDistance();
			if (getDistanceUnit(this) == 0) {
				fallbackDistance = ConversionUtils.yardsToMeters(fallbackDistance);
			}
			if (fallbackDistance > pinDistance) {
				target = GIS.bestSegmentDestinationWithDistanceFromPoint(location, fallbackDistance, GIS.extendSegmentArray(GIS.reverseSegmentArray(holeSegments)));
				if (target == null) {
					target = GIS.getDestination(location, GIS.getDirection(location, pin), fallbackDistance);
				}
			} else {
				target = pin;
			}
		}
		
        CaddieRecommendation recommendation = new CaddieRecommendation();
        recommendation.clubId = shotClub.getClubId();
        final CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
        targetRecommendation.center = target;
        recommendation.target = targetRecommendation;

		// Return the recommendation
		return recommendation;
	}
	
	/**
	 * The target is the green center when the club reaches it. Otherwise it is where the club's
	 * carry reaches along the hole, or along the projection direction when no such point exists.
	 * Segment order is flipped when the player is behind the pin.
	 */
	CaddieRecommendation caddieTargetRecommendationForNextShotForHoleUsingClubWithLocation(
			final int holeNumber, final CoordD location, final Club club) {
		
    	if (club == null) {
    		return null;
    	}
		CoordD target = null;
		CoordD center = getGreenCenterLocation(this, holeNumber);
		double distance = club.getDistance();
		
		distance = getDistanceUnit(this) == 0 ? ConversionUtils.yardsToMeters(distance) : distance;
		
        // ...is the player behind the pin?
		boolean behindPin = GIS.isInFrontOfPoint(location, center, getTeeboxLocation(this, holeNumber)) ? false : true;
        
		final List<CoordD> holeSegments = getSegmentMarkers(this, holeNumber);
        final List<CoordD> omniSegments = GIS.extendSegmentArray(behindPin ? holeSegments : GIS.reverseSegmentArray(holeSegments));

        if (GIS.getDistance(location, center) <= distance) {
        	// Just go for the green
        	target = center;
        } else {
        	// Target destination requires calculation
        	target = GIS.bestSegmentDestinationWithDistanceFromPoint(location, distance, omniSegments);
        	if (target == null) {
        		target = GIS.getDestination(location, GIS.getDirection(location,
        				GIS.segmentDestinationByProjectingPoint(location, omniSegments)), distance);
        	}
        }

		CaddieRecommendation recommendation = new CaddieRecommendation();
		recommendation.clubId = club.getClubId();
		final CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
		targetRecommendation.center = target;
		recommendation.target = targetRecommendation;
		
		return recommendation;
	}
	
	CaddieTargetRecommendation caddieTargetRecommendationWhenTargetAtLatLonForHoleUsingClubWithLocation(
			final int holeNumber, final CoordD location, final Club club, final CoordD target) {
		CaddieTargetRecommendation recommendation = new CaddieTargetRecommendation();
		recommendation.center = location;
		
		return recommendation;
	}
	
	/**
	 * Returns an origin entry plus up to 7 next-shot recommendations, each starting from the
	 * previous target. It stops at the pin or once a target is closer to the pin than greenEdge
	 * is. A null recommendation keeps the same start but still counts toward the limit.
	 */
	CaddieRecommendation[] caddieRecommendationsForHolePreview(final int holeNumber, CoordD location) {
		final CoordD pin = getGreenCenterLocation(this, holeNumber);
		final CoordD front = getGreenFrontLocation(this, holeNumber);
		CoordD start = location;
		// Targets closer to the pin than this edge of the green end the preview
		CoordD greenEdge = front;
		// When start is not behind the pin the back edge is the threshold, otherwise the front.
		if (GIS.isInFrontOfPoint(start, pin, getTeeboxLocation(this, holeNumber))) {
			greenEdge = getGreenBackLocation(this, holeNumber);
		}
		final int kMaxRecommendations = 7;

		ArrayList<CaddieRecommendation> recommendations = new ArrayList<>();
		// The first entry is the starting location
		final CaddieRecommendation origin = new CaddieRecommendation();
		final CaddieTargetRecommendation originTarget = new CaddieTargetRecommendation();
		originTarget.center = start;
		origin.target = originTarget;
		recommendations.add(origin);

		// Cycle through up to 7 attempts to get recommendations back for an entire hole
		int counter = 0;
		CaddieRecommendation recommendation;
		do {
			// Get a caddie recommendation
			recommendation = caddieRecommendationForNextShotForHoleWithLocation(holeNumber, start);
			if (recommendation != null) {
				// We got a valid recommendation, add it to our array
				recommendations.add(recommendation);
				if (GIS.isSameSpot(recommendation.target.center, pin)) {
					// This is the pin, nothing left to do
					break;
				}
				if (GIS.getDistance(recommendation.target.center, pin) < GIS.getDistance(greenEdge, pin)) {
					// The target is on the green, nothing left to do
					break;
				}
				// Pass the destination of the previous iteration so we can generate a new iteration
				start = recommendation.target.center;
			}
		} while (++counter < kMaxRecommendations);

		// Finally, crunch our array back out into a native array to return back to the consumer
		return recommendations.toArray(new CaddieRecommendation[recommendations.size()]);
	}

	/**
	 * Returns the origin, the fixed-club shot, then up to 6 next-shot recommendations, so at most
	 * 8 entries.
	 */
	CaddieRecommendation[] caddieRecommendationsForHolePreviewForClub(final int holeNumber, CoordD location, Club club) {
		final CoordD pin = getGreenCenterLocation(this, holeNumber);
		final CoordD front = getGreenFrontLocation(this, holeNumber);
		CoordD start = location;
		// Targets closer to the pin than this edge of the green end the preview
		CoordD greenEdge = front;
		if (GIS.isInFrontOfPoint(start, pin, getTeeboxLocation(this, holeNumber))) {
			greenEdge = getGreenBackLocation(this, holeNumber);
		}

		int counter = 0;
		CaddieRecommendation recommendation;
		CoordD destination;

		final int kMaxRecommendations = 6;

		ArrayList<CaddieRecommendation> recommendations = new ArrayList<>();
		// The first entry is the starting location
		final CaddieRecommendation origin = new CaddieRecommendation();
		final CaddieTargetRecommendation originTarget = new CaddieTargetRecommendation();
		originTarget.center = start;
		origin.target = originTarget;
		recommendations.add(origin);

		// Never null here, since the caller already found the club.
		recommendation = caddieTargetRecommendationForNextShotForHoleUsingClubWithLocation(holeNumber, start, club);
		recommendations.add(recommendation);

		if (GIS.getDistance(recommendation.target.center, pin) < GIS.getDistance(greenEdge, pin)) {
			// Club derived destination is already on the green. Return early
			return recommendations.toArray(new CaddieRecommendation[recommendations.size()]);
		}
		destination = recommendation.target.center;

		// Cycle through at most 6 additional attempts to get recommendations back for an entire hole
		do {
			// Get a caddie recommendation
			recommendation = caddieRecommendationForNextShotForHoleWithLocation(holeNumber, destination);
			if (recommendation != null) {
				// We got a valid recommendation, add it to our array
				recommendations.add(recommendation);
				if (GIS.isSameSpot(recommendation.target.center, pin)) {
					// This is the pin, nothing left to do
					break;
				}
				if (GIS.getDistance(recommendation.target.center, pin) < GIS.getDistance(greenEdge, pin)) {
					// The target is on the green, nothing left to do
					break;
				}
				// Pass the destination of the previous iteration so we can generate a new iteration
				destination = recommendation.target.center;
			}
		} while (++counter < kMaxRecommendations);

		// Finally, crunch our array back out into a native array to return back to the consumer
		return recommendations.toArray(new CaddieRecommendation[recommendations.size()]);
	}

	CaddieRecommendation[] caddieRecommendationsForHolePreviewForTarget(final int holeNumber, CoordD location, CoordD provided) {
		final CoordD pin = getGreenCenterLocation(this, holeNumber);
		final CoordD front = getGreenFrontLocation(this, holeNumber);
		final CoordD start = location;
		// Targets closer to the pin than this edge of the green end the preview
		CoordD greenEdge = front;
		if (GIS.isInFrontOfPoint(start, pin, getTeeboxLocation(this, holeNumber))) {
			greenEdge = getGreenBackLocation(this, holeNumber);
		}

		int counter = 0;
		CaddieRecommendation recommendation;
		CoordD destination;
		CaddieRecommendation providedTargetRecommendation;

		final int kMaxRecommendations = 6;

		ArrayList<CaddieRecommendation> recommendations = new ArrayList<>();
		// The first entry is the starting location
		final CaddieRecommendation origin = new CaddieRecommendation();
		final CaddieTargetRecommendation originTarget = new CaddieTargetRecommendation();
		originTarget.center = start;
        origin.target = originTarget;
		recommendations.add(origin);

		// If this returns null, only the origin entry is returned.
		providedTargetRecommendation = caddieRecommendationWhenTargetAtLatLonForHoleWithLocation(holeNumber, start, provided);
		if (providedTargetRecommendation != null) {
			// Provided coordinate is a valid location. Start building recommendations
			recommendations.add(providedTargetRecommendation);

			if (GIS.getDistance(providedTargetRecommendation.target.center, pin) < GIS.getDistance(greenEdge, pin)) {
				// Provided destination is already on the green. Return early
				return recommendations.toArray(new CaddieRecommendation[recommendations.size()]);
			}
			destination = providedTargetRecommendation.target.center;

			// Cycle through up to 6 attempts to get recommendations for the remainder of the hole
			do {
				// Get a caddie recommendation, based on the previous destination
				recommendation = caddieRecommendationForNextShotForHoleWithLocation(holeNumber, destination);
				if (recommendation != null) {
					// We got a valid recommendation, add it to our array
					recommendations.add(recommendation);
					if (GIS.isSameSpot(recommendation.target.center, pin)) {
						// This is the pin, nothing left to do
						break;
					}
					if (GIS.getDistance(recommendation.target.center, pin) < GIS.getDistance(greenEdge, pin)) {
						// The target is on the green, nothing left to do
						break;
					}
					// Pass the destination of the previous iteration so we can generate a new iteration
					destination = recommendation.target.center;
				}
			} while (++counter < kMaxRecommendations);
		}

		// Crunch our recommendations array down into a native one for return back to the consumer
		return recommendations.toArray(new CaddieRecommendation[recommendations.size()]);
	}
	
	/**
	 * A preview returns one club-less entry per segment marker, in the order reverseSegmentArray
	 * gives. A non-preview call returns a single green-center target.
	 */
	CaddieRecommendation[] caddieRecommendationsForLiteUserForHole(boolean preview, int holeNumber) {
		final ArrayList<CaddieRecommendation> recommendations = new ArrayList<>();
		if (preview) {
			// Get the segment markers without using a location, then return that array as markers for the hole
			final List<CoordD> holeSegments = GIS.reverseSegmentArray(getSegmentMarkers(this, holeNumber));
			if (holeSegments != null) {
				for (CoordD location : holeSegments) {
					CaddieRecommendation rec = new CaddieRecommendation();
					final CaddieTargetRecommendation targetRecommendation = new CaddieTargetRecommendation();
					targetRecommendation.center = location;
					rec.target = targetRecommendation;
					recommendations.add(rec);
				}
			}
		} else {
			// Just return back a single caddie recommendation for the center of the green
			CaddieRecommendation recommendation = new CaddieRecommendation();
			final CaddieTargetRecommendation target = new CaddieTargetRecommendation();
			target.center = getGreenCenterLocation(this, holeNumber);
			recommendation.target = target;
			recommendations.add(recommendation);
		}
		return recommendations.toArray(new CaddieRecommendation[recommendations.size()]);
	}
}
