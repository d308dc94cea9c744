/*
 * Shows an OpenGL preview of one golf hole that combines hole data from a loader with club
 * recommendations from CaddieService before giving both to the renderer. onCreate picks the
 * course, hole and tee box from the active round or, for a course preview, from the extras or
 * saved state. It then sends a caddie request and starts the loader side by side. Results arrive
 * through onLoadFinished and the CaddieResult event handler, and each sets a flag;
 * notifyPreviewRendererDataSourceIsReady hands the data to the GL thread only once both flags are
 * true. The golfer and tee-box buttons ask again for recommendations from the user's position or
 * from the tee, and in course-preview mode a horizontal hole list reloads another hole. EventBus
 * events are received only between onStart and onStop.
 */
package com.dalnotia.golfshot2.holepreview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.caddie.CaddieRecommendation;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.caddie.CaddieTargetRecommendation;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUpdateReceivedEvent;
import com.dalnotia.golfshot2.location.LocationUpdatedEvent;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.tracking.HoleChangedEvent;
import com.dalnotia.golfshot2.round.tracking.TrackingShotHoleAdapter;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays a rendered preview of a hole that the user can drag through.
 */
public class HolePreviewActivity extends BaseActivity implements HolePreviewRenderer.HolePreviewRendererListener, View.OnClickListener, LoaderManager.LoaderCallbacks<HolePreviewDataSource>, TrackingShotHoleAdapter.HoleItemClickListener {

	static final String TAG = HolePreviewActivity.class.getSimpleName();

	/**
	 * These keys name values in both the launching intent and the saved instance state, so
	 * onCreate can read either source with the same key.
	 */
	private static final String EXTRA_LATITUDE_TARGET = "latitude_target";
	private static final String EXTRA_LONGITUDE_TARGET = "longitude_target";
	private static final String EXTRA_CLUB_ID = "club_id";
	private static final String EXTRA_UNIQUE_ID = "unique_id";
	private static final String EXTRA_COURSE_PREVIEW = "course_preview";

	/**
	 * Used only in isCloseToHole as the distance passed to GIS.isWithinDistanceOfSegments together
	 * with the hole's segments.
	 */
	private static final double DISTANCE_THRESHOLD = 75D; // Distance from a hole to allow enabling golfer preview

	/**
	 * One-based hole labels for the hole adapter, filled only in course-preview mode; label i sits
	 * at position i-1, which matches the zero-based mHole.
	 */
	ArrayList<String> mHoleNumberList = new ArrayList<>();

	/**
	 * Set by onLoadFinished; notifyPreviewRendererDataSourceIsReady writes the latest caddie
	 * recommendations into it before the renderer receives it.
	 */
	private HolePreviewDataSource mHolePreviewDataSource;
	private HolePreviewRenderer mRenderer;
	private GLSurfaceView mGLSurfaceView;
	private View mLoadingView;
	private View mPreviewView;
	private ActionBar ab;

	private Button mGolferButton;
	private Button mTeeboxButton;
	private Button mGetProButton;
	private View teeBoxUnderline;
	private View golferUnderline;
	private LinearLayoutManager mLayoutManager;

	private CoordD mTarget = null;
	private String mClubID = null;
	private String mUniqueCourseId;

	/**
	 * While true, taps on the golfer and tee-box buttons are ignored. onCreate and onClick set it
	 * when a request is sent, and only notifyPreviewRendererDataSourceIsReady clears it.
	 */
	private boolean mDisableButtons;
	/**
	 * These are boxed and stay null until the OpenGL ES 2.0 branch of onCreate sets both to false;
	 * the renderer gets data only when both are true.
	 */
	private Boolean caddieRecommendationsReceived;
	private Boolean holeDataReceived;
	/**
	 * True when recommendations are made from the user's position, false when they are made from
	 * the tee box.
	 */
	private boolean mIsGolferSelected;
	private boolean mIsCoursePreview;
	private boolean mHasPro;
	/**
	 * True when the user has no pro or trial subscription, or has turned off the club
	 * recommendation preference; passed to both the renderer and the caddie request.
	 */
	private boolean mIsLiteCaddie;

	/**
	 * Zero-based hole index: titles and analytics show mHole + 1, and the loader, caddie request
	 * and hole list all use it as is.
	 */
	private int mHole;
	private int mTeeBoxId;
	/**
	 * Read from the course row only in course-preview mode; otherwise it stays 0, and no hole
	 * labels are built.
	 */
	private int mHolesCount;

	private RecyclerView mHoleRecyclerView;
	private TrackingShotHoleAdapter mTrackingShotHoleAdapter;

	private ArrayList<CaddieRecommendation> caddieRecommendations;
	/**
	 * Taken from the loaded data source; its segments decide whether the user counts as near the
	 * hole.
	 */
	private HoleRequestParams mHoleRequestParams;
	/**
	 * Stays 0.0 until onCreate finds a current location or a non-demo LocationUpdatedEvent
	 * arrives.
	 */
	private double mUserLatitude;
	private double mUserLongitude;

	/**
	 * Check whether the user's current position is close enough to the tracking hole to display
	 * a golfer preview with their position marker
	 *
	 * @return true if currently close to the loaded hole, false otherwise
	 */
	private boolean isCloseToHole() {

		// Require non-null and valid hole request params to decide
		if (mHoleRequestParams == null || !mHoleRequestParams.isValid || mIsCoursePreview) {
			// Until the loader has delivered valid params, and always in course-preview mode, the
			// golfer preview cannot be chosen.
			return false;
		}

		// If no location has been received yet, this checks the point (0, 0) against the hole
		// segments.
		final CoordD userLocation = new CoordD(mUserLatitude, mUserLongitude);
		return GIS.isWithinDistanceOfSegments(userLocation, DISTANCE_THRESHOLD, mHoleRequestParams.segments);

	}

	/**
	 * Starts with no extras, so the preview uses the active round's hole and sends a plain caddie
	 * request of type 1.
	 */
	public static void start(Context context) {
		Intent starter = new Intent(context, HolePreviewActivity.class);
		startActivitySafely(context, starter);
	}

	/**
	 * Sends the preview caddie request for the current course, hole and tee box. The request type
	 * is 2 when a target is set, 3 when only a club id is set, and 1 otherwise, so a target wins
	 * over a club when both are present. isTeeBox true sends NaN coordinates in place of the
	 * user's position.
	 */
	protected void callCaddieService(Boolean isTeeBox) {
		Location userLocation = LocationService.getCurrentLocation(this);
		Intent intent = new Intent(this, CaddieService.class);
		intent.putExtra("course_unique_id", mUniqueCourseId);
		intent.putExtra("hole", mHole);
		intent.putExtra("tee_box", mTeeBoxId);

		if (mIsLiteCaddie) {
			intent.putExtra("is_lite_user", true);
		}
		// NaN coordinates also go out when no current location is known, so a golfer request then
		// looks the same as a tee-box request.
		if (isTeeBox || userLocation == null) {
			intent.putExtra("latitude", Double.NaN);
			intent.putExtra("longitude", Double.NaN);
		} else {
			intent.putExtra("latitude", userLocation.getLatitude());
			intent.putExtra("longitude", userLocation.getLongitude());
		}
		// The CaddieResult handler here accepts only results that report isPreview() and whose
		// hole matches mHole.
		intent.putExtra("is_preview", true);
		if (mTarget != null) {
			intent.putExtra("request_type", 2);
			intent.putExtra("latitude_target", mTarget.latitude);
			intent.putExtra("longitude_target", mTarget.longitude);
		} else if (mClubID != null) {
			intent.putExtra("request_type", 3);
			intent.putExtra("club_id", mClubID);
		} else {
			intent.putExtra("request_type", 1);
		}
		CaddieService.start(this, intent);
	}

	/**
	 * Passes the data source to the renderer once both the caddie recommendations and the hole
	 * data have arrived
	 */
	void notifyPreviewRendererDataSourceIsReady() {

		// Called from both onLoadFinished and the CaddieResult handler, so whichever of the two
		// finishes second is the one that triggers the renderer.
		if (caddieRecommendationsReceived && holeDataReceived) {

			// Modify our data source table with new caddie recommendations
			mHolePreviewDataSource.caddieRecommendations = caddieRecommendations;

			// This ends the button lock set in onCreate or onClick, because the requested
			// recommendations are now in place.
			mDisableButtons = false;

			// Hand the data source to the renderer on the GL thread
			mGLSurfaceView.queueEvent(() -> mRenderer.dataSourceReady(mHolePreviewDataSource));

		}

	}

	@Override
	public void onClick(View view) {

		// The golfer branch checks, in this order, the pending-request lock, the subscription and
		// then closeness to the hole. A failed check leaves the current selection unchanged.
		int id = view.getId();
		if (id == R.id.preview_golfer) {

			if (mDisableButtons) return;

			// Quit here and show upgrade activity if user does not have pro or trial subscription
			if (!Subscription.hasProOrTrialSubscription(this)) {
				_UpgradeActivity.start(this);
				return;
			}

			if (!isCloseToHole()) {
				Toast.makeText(this, R.string.golfer_preview_invalid, Toast.LENGTH_LONG).show();
				return;
			}
			// Only a switch from tee box to golfer sends a new request; tapping the golfer button
			// when it is already selected just sets the same visuals again.
			boolean wasSelectedBeforeTap = mIsGolferSelected;
			mIsGolferSelected = true;
			mGolferButton.setSelected(true);
			mTeeboxButton.setSelected(false);
			golferUnderline.setVisibility(View.VISIBLE);
			teeBoxUnderline.setVisibility(View.GONE);
			if (!wasSelectedBeforeTap) {
				// Locks both buttons until the new recommendations arrive and
				// notifyPreviewRendererDataSourceIsReady clears the lock.
				mDisableButtons = true;
				if (!mIsCoursePreview) {
					callCaddieService(false);
				}
			}

		} else if (id == R.id.preview_teebox) {

			// Unlike the golfer branch, the tee-box branch needs no subscription and no closeness
			// to the hole.
			if (mDisableButtons) return;

			boolean wasSelectedBeforeTap = mIsGolferSelected;
			mIsGolferSelected = false;
			mGolferButton.setSelected(false);
			mTeeboxButton.setSelected(true);
			golferUnderline.setVisibility(View.GONE);
			teeBoxUnderline.setVisibility(View.VISIBLE);
			// Only a switch from golfer back to tee box sends a request, and it is sent with NaN
			// coordinates.
			if (wasSelectedBeforeTap) {
				mDisableButtons = true;
				callCaddieService(true);
			}

		} else if (id == R.id.get_pro_button) {
			// The get-pro button always opens the upgrade screen; onStart hides it when a caddie
			// subscription exists.
			_UpgradeActivity.start(this);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Whether an active round exists decides where the course, hole and tee box come from
		// below.
		ActiveRound activeRound = ActiveRound.getInstance(this);

		mIsCoursePreview = false;

		Tracker.trackScreenView(this, "Preview");
		if (activeRound.exists()) {
			// Sends the round's hole with the event, or 0L when no round is active.
			Tracker.sendFirebaseEvent("Round", "Preview", activeRound.getHole());
		} else {
			Tracker.sendFirebaseEvent("Round", "Preview", 0L);
		}

		setContentView(R.layout.activity_preview);

		mLoadingView = findViewById(R.id.loading);
		mLoadingView.setVisibility(View.VISIBLE);

		mPreviewView = findViewById(R.id.preview);
		mPreviewView.setVisibility(View.INVISIBLE);

		// Saved state comes before the launching intent, so a recreated activity keeps its
		// course-preview mode and course id.
		String uniqueid = "";
		if (savedInstanceState != null) {
			mIsCoursePreview = savedInstanceState.getBoolean(EXTRA_COURSE_PREVIEW);
			uniqueid = savedInstanceState.getString(EXTRA_UNIQUE_ID);
		} else if (getIntent() != null) {
			mIsCoursePreview = getIntent().getBooleanExtra(EXTRA_COURSE_PREVIEW, false);
			uniqueid = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
		}
		// An active round comes before the course-preview flag, so a course-preview launch during
		// a round still shows the round's course and hole.
		if (activeRound.exists()) {
			Course course = activeRound.getCourse();
			mUniqueCourseId = course.getUniqueId();
			mHole = activeRound.getCourseHole();
			mTeeBoxId = course.getTeeBox();
		} else if (mIsCoursePreview) {
			findViewById(R.id.footer_container).setVisibility(View.INVISIBLE);
			mUniqueCourseId = uniqueid;
			mHole = 0;
			mTeeBoxId = 0;
		} else {
			LogUtility.e(TAG, "Must have active round group to display hole menu");
			this.finish();
		}


		// Setup the action bar for this activity
		ab = getSupportActionBar();
		if (ab != null) {

			ab.setDisplayHomeAsUpEnabled(true);
			// mHole is zero-based, so hole index 0 is passed to the string as 1.
			ab.setTitle(getString(R.string.hole, (mHole + 1)));

			// Remove the action bar shadow
			ab.setElevation(0);

			// Use a solid color for the background of the action bar
			ab.setBackgroundDrawable(getResources().getDrawable(R.color.gs_light_gray, null));
		}

		// Get the latest location of the user
		Location currentLocation = LocationService.getCurrentLocation(this);
		// Without a known location the user coordinates keep their value of 0.
		if (currentLocation != null) {
			mUserLatitude = currentLocation.getLatitude();
			mUserLongitude = currentLocation.getLongitude();
		}

		mGolferButton = (Button) findViewById(R.id.preview_golfer);
		mTeeboxButton = (Button) findViewById(R.id.preview_teebox);
		mGetProButton = (Button) findViewById(R.id.get_pro_button);
		teeBoxUnderline = findViewById(R.id.tee_box_underline);
		golferUnderline = findViewById(R.id.golfer_underline);
		// mHoleRequestParams is not loaded yet at this point, so isCloseToHole returns false and
		// the tee box starts selected; onLoadFinished works out the selection again.
		if (mIsCoursePreview) {
			mIsGolferSelected = false;
		} else {
			mIsGolferSelected = isCloseToHole();
		}
		mGolferButton.setSelected(mIsGolferSelected);
		mTeeboxButton.setSelected(!mIsGolferSelected);
		if (mIsGolferSelected) {
			golferUnderline.setVisibility(View.VISIBLE);
			teeBoxUnderline.setVisibility(View.GONE);
		} else {
			golferUnderline.setVisibility(View.GONE);
			teeBoxUnderline.setVisibility(View.VISIBLE);
		}
		mGolferButton.setEnabled(true);
		mTeeboxButton.setEnabled(true);
		// The buttons look enabled, but taps are ignored until the first recommendations and hole
		// data have both arrived.
		mDisableButtons = true;
		mGolferButton.setOnClickListener(this);
		mTeeboxButton.setOnClickListener(this);
		mGetProButton.setOnClickListener(this);

		final Intent intent = getIntent();

		// Check if the system supports OpenGL ES 2.0 or runs on an emulator
		final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion packs the major version in its upper 16 bits, so 0x20000 means version
		// 2.0.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;
		// Emulator builds whose fingerprint starts with "generic" are let through as well. When
		// this branch is skipped, no renderer, loader or caddie request is ever created.
		if (supportsEs2 || Build.FINGERPRINT.startsWith("generic")) {

			// Set up the GLSurfaceView for OpenGL ES 2.0
			mGLSurfaceView = (GLSurfaceView) findViewById(R.id.GLSurfaceView);
			// GLSurfaceView needs the client version set before setRenderer is called.
			mGLSurfaceView.setEGLContextClientVersion(2);

			mHasPro = Subscription.hasProOrTrialSubscription(this, true);

			// Get the value from preferences allowing the user to enable/disable the club recommendations
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			boolean isDetailedAnalysisEnabled = sharedPref.getBoolean("use_club_recommendations", true);

			// For example, a pro user who has turned off club recommendations still gets the lite
			// caddie.
			mIsLiteCaddie = !mHasPro || !isDetailedAnalysisEnabled;

			// Create the renderer and assign it to the GLSurfaceView
			mRenderer = new HolePreviewRenderer(0, mIsLiteCaddie, HolePreviewActivity.this, mUniqueCourseId, mHole);
			String currentUnit = AppSettings.getValue(this, "distanceUnit");
			mRenderer.mIsMetricSystem = AppSettings.isMetric(currentUnit);

			mGLSurfaceView.setRenderer(mRenderer);

			// Both flags start false so that the renderer waits for the first loader result and
			// the first matching caddie result.
			this.caddieRecommendationsReceived = false;
			this.holeDataReceived = false;

			// Read an optional target location and club
			double latitudeTarget = Double.NaN;
			double longitudeTarget = Double.NaN;
			// In both branches the club id comes from the launching intent, while the target
			// coordinates come from saved state when it exists.
			if (savedInstanceState != null) {
				latitudeTarget = savedInstanceState.getDouble(EXTRA_LATITUDE_TARGET, Double.NaN);
				longitudeTarget = savedInstanceState.getDouble(EXTRA_LONGITUDE_TARGET, Double.NaN);
				mClubID = intent.getStringExtra(EXTRA_CLUB_ID);
			} else if (getIntent() != null) {
				latitudeTarget = getIntent().getDoubleExtra(EXTRA_LATITUDE_TARGET, Double.NaN);
				longitudeTarget = getIntent().getDoubleExtra(EXTRA_LONGITUDE_TARGET, Double.NaN);
				mClubID = intent.getStringExtra(EXTRA_CLUB_ID);
			}

			// A target is kept only when both coordinates are present; a missing one reads back as
			// NaN.
			if (!Double.isNaN(latitudeTarget) && !Double.isNaN(longitudeTarget)) {
				mTarget = new CoordD(latitudeTarget, longitudeTarget);
			}

			// A course preview asks from the tee box, while a round preview asks from the user's
			// current location when one is known.
			callCaddieService(mIsCoursePreview);

			// Fire off a query to the loader to create the hole object needed to populate data
			// in the renderer
			LoaderManager.getInstance(this).restartLoader(0, null, this);

			// Builds the analytics event from the active round when there is one, or else from the
			// course row in the courses database.
			try {
				JSONObject event = new JSONObject();
				if (activeRound.exists()) {
					Course currentCourse = activeRound.getCourse();
					event.put("Facility Name", activeRound.getFacilityName());
					event.put("Facility Country", activeRound.getCountry());
					event.put("Facility State", activeRound.getState());
					event.put("Facility City", activeRound.getCity());
					event.put("Hole Number", mHole + 1);
					event.put("Course Name", currentCourse.getName());
				} else {
					// hole_count is read only in course-preview mode. If no course row is found,
					// mHolesCount stays 0 and the hole list is empty.
					Cursor cursor = Golfshot.getInstance().coursesDao.getCourseByCourseId(mUniqueCourseId);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							event.put("Facility Name", cursor.getString(cursor.getColumnIndex("facility_name")));
							event.put("Facility Country", cursor.getString(cursor.getColumnIndex("country")));
							event.put("Facility State", cursor.getString(cursor.getColumnIndex("state")));
							event.put("Facility City", cursor.getString(cursor.getColumnIndex("city")));
							event.put("Hole Number", mHole + 1);
							event.put("Course Name", cursor.getString(cursor.getColumnIndex("name")));
							if (mIsCoursePreview) {
								mHolesCount = cursor.getInt(cursor.getColumnIndexOrThrow("hole_count"));
							}
						}
						cursor.close();
					}
				}
				Tracker.trackEvent("Round Hole Previewed", event);
			} catch (JSONException e) {
				// A JSON error is only recorded, and the screen setup below still runs.
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
			mHoleRecyclerView = (RecyclerView) findViewById(R.id.hole_recycler_view);
			if (mIsCoursePreview) {
				mHoleRecyclerView.setVisibility(View.VISIBLE);
				mHoleRecyclerView.setLayoutManager(mLayoutManager);
				// With a hole_count of 18, for example, the labels "1" to "18" fill positions 0 to
				// 17.
				for (int i = 1; i < (mHolesCount + 1); i++) {
					mHoleNumberList.add(String.valueOf(i));
				}
				mTrackingShotHoleAdapter = new TrackingShotHoleAdapter(this, mHoleNumberList);
				mTrackingShotHoleAdapter.setClickListener(this);
				// Highlights the starting hole, which is position 0 in a course preview.
				mTrackingShotHoleAdapter.setSelectedItem(mHole);
				mHoleRecyclerView.setAdapter(mTrackingShotHoleAdapter);
			} else {
				mHoleRecyclerView.setVisibility(View.GONE);
			}
		}
	}

	@NonNull
	@Override
	public Loader<HolePreviewDataSource> onCreateLoader(int id, Bundle args) {
		// Reads the current course and hole, so calling restartLoader after mHole has changed
		// loads the new hole.
		return new HolePreviewDataSourceLoader(this, mUniqueCourseId, mHole);
	}

	public void onEventMainThread(CaddieResult result) {

		// Results for another hole, and non-preview results, are ignored, so a stale response left
		// over from a hole change cannot replace the current recommendations.
		if (result.getHole() == mHole && result.isPreview()) {

			// The result arrays are read in parallel by index, and the length of clubIds sets the
			// number of recommendations.
			this.caddieRecommendations = new ArrayList<CaddieRecommendation>();
			String[] clubIds = result.getClubIds();
			double[] latitudes = result.getLatitudes();
			double[] longitudes = result.getLongitudes();
			double[] recommendationInnerRadii = result.getInnerRadii();
			double[] recommendationOuterRadii = result.getOuterRadii();

			for (int index = 0; index < clubIds.length; ++index) {

				CaddieRecommendation caddieRecommendation = new CaddieRecommendation();
				caddieRecommendation.target = new CaddieTargetRecommendation();

				// For the last polygon, use the stored pin location of the hole when one is found
				boolean isLastPolygon = (index == clubIds.length - 1);
				if (isLastPolygon) {

					Golfshot golfshot = Golfshot.getInstance();
					// The pin query runs on a separate single thread and is waited for at most one
					// second, so the main thread is held up for that long at worst.
					ExecutorService executor = Executors.newSingleThreadExecutor();
					Future<Cursor> future = executor.submit(() -> {
						return golfshot.coursesDao.getPinLocationByCourseIdAndHoleNumber(mUniqueCourseId, mHole);
					});

					Cursor cursor = null;
					try {
						cursor = future.get(1, TimeUnit.SECONDS);
					} catch (ExecutionException | InterruptedException | TimeoutException e) {
						e.printStackTrace();
						// On failure or timeout, a close task is queued on the same executor so
						// that a cursor produced later is still closed.
						executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
					} finally {
						// shutdown still lets tasks that are already queued run, including the
						// close task queued just above.
						executor.shutdown();
					}

					if (cursor != null) {

						// An empty cursor falls back to the coordinates the caddie service
						// returned.
						if (cursor.moveToFirst()) {
							double targetLatitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
							double targetLongitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
							caddieRecommendation.target.center = new CoordD(targetLatitude, targetLongitude);	
						} else {
							caddieRecommendation.target.center = new CoordD(latitudes[index], longitudes[index]);	
						}
						cursor.close();

					} else {
						caddieRecommendation.target.center = new CoordD(latitudes[index], longitudes[index]);
					}

				} else {
					caddieRecommendation.target.center = new CoordD(latitudes[index], longitudes[index]);
				}

				// The radii are narrowed from double to float for the target.
				caddieRecommendation.target.innerRadius = (float) recommendationInnerRadii[index];
				caddieRecommendation.target.outerRadius = (float) recommendationOuterRadii[index];
				caddieRecommendation.clubId = clubIds[index];

				this.caddieRecommendations.add(caddieRecommendation);

			}

			// Marks this half of the data as ready; the renderer updates only once the hole data
			// is also in.
			this.caddieRecommendationsReceived = true;

			notifyPreviewRendererDataSourceIsReady();

		}

	}

	@Override
	public void onHoleItemClick(View view, int position) {
		// Requests aerial imagery for the chosen position, which equals the zero-based hole index;
		// the matching completion event restarts the loader again.
		AerialImageDownloadService.queueHoleDownload(this, mUniqueCourseId, position, position);
		mLoadingView.setVisibility(View.VISIBLE);
		mTrackingShotHoleAdapter.setSelectedItem(position);
		LogUtility.d(TAG, "Selected hole: " + position);
		// mHole must change before restartLoader, because onCreateLoader reads it to choose which
		// hole to load.
		mHole = position;
		mRenderer.setHoleNumber(mHole);
		ab.setTitle(getString(R.string.hole, (mHole + 1)));
		LoaderManager.getInstance(this).restartLoader(0, null, this);
		// Other listeners are told about the new zero-based hole.
		EventBus.getDefault().post(new HoleChangedEvent(mHole));
	}

	@Override
	public void onHolePreviewRendererReady(HolePreviewRenderer renderer) {
		LogUtility.i(TAG, "onHolePreviewRendererReady");
	}

	@Override
	protected void onPause() {
		// The GL view is paused first. Its context may be released while paused, so the renderer
		// is marked for setup again on resume. mGLSurfaceView is set only when the GL ES 2.0 branch
		// of onCreate ran.
		if (mGLSurfaceView == null) {
			super.onPause();
			return;
		}
		// The GL view is paused before the activity itself.
		mGLSurfaceView.onPause();
		super.onPause();
		mRenderer.mIsSetup = false;
		mRenderer.mActivityIsPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onResume();
			// The renderer's paused flag is cleared only after the GL view has resumed.
			mRenderer.mActivityIsPaused = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// NaN is saved when there is no target, so onCreate's NaN check restores no target.
		outState.putDouble(EXTRA_LATITUDE_TARGET, mTarget != null ? mTarget
				.latitude : Double.NaN);
		outState.putDouble(EXTRA_LONGITUDE_TARGET, mTarget != null ? mTarget
				.longitude : Double.NaN);
		outState.putString(EXTRA_CLUB_ID, mClubID);
		outState.putString(EXTRA_UNIQUE_ID, mUniqueCourseId);
		outState.putBoolean(EXTRA_COURSE_PREVIEW, mIsCoursePreview);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registration is paired with the unregister call in onStop, so events are handled only
		// while the activity is visible.
		EventBus.getDefault().register(this);
		// The get-pro button is hidden when either a CaddieTrial or a CaddiePro subscription
		// exists.
		if(Subscription.subscriptionExists(this, "CaddieTrial") || Subscription.subscriptionExists(this, "CaddiePro")){
			mGetProButton.setVisibility(View.GONE);
		} else {
			mGetProButton.setVisibility(View.VISIBLE);
		}
		// The list is null when the OpenGL ES 2.0 branch of onCreate was skipped.
		if (mHoleRecyclerView == null) {
			return;
		}
		// The hole list appears only when no round is active.
		if (ActiveRound.getInstance(this).exists()) {
			mHoleRecyclerView.setVisibility(View.GONE);
		} else {
			mHoleRecyclerView.setVisibility(View.VISIBLE);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int displayWidth = displayMetrics.widthPixels;
			// The current hole is placed half a screen width in from the start; on a screen 1080
			// pixels wide the offset is 540.
			mLayoutManager.scrollToPositionWithOffset(mHole, (displayWidth) / 2);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Passes a target, so the caddie request becomes type 2.
	 */
	public static void start(Context context, double latitudeTarget, double longitudeTarget) {
		Intent starter = new Intent(context, HolePreviewActivity.class);
		starter.putExtra(EXTRA_LATITUDE_TARGET, latitudeTarget);
		starter.putExtra(EXTRA_LONGITUDE_TARGET, longitudeTarget);
		startActivitySafely(context, starter);
	}

	/**
	 * Passes a club id, so the caddie request becomes type 3 unless a target is also present.
	 */
	public static void start(Context context, String clubId) {
		Intent starter = new Intent(context, HolePreviewActivity.class);
		starter.putExtra(EXTRA_CLUB_ID, clubId);
		startActivitySafely(context, starter);
	}

	/**
	 * Opens a preview of the given course, starting on its first hole, when no round is active.
	 */
	public static void start(Context context, String uniqueCourseId, boolean isCoursePreview) {
		Intent starter = new Intent(context, HolePreviewActivity.class);
		starter.putExtra(EXTRA_UNIQUE_ID, uniqueCourseId);
		starter.putExtra(EXTRA_COURSE_PREVIEW, isCoursePreview);
		startActivitySafely(context, starter);
	}

	/**
	 * Logs the call and starts the activity, skipping a null intent
	 */
	public static void startActivitySafely(Context context, Intent intent) {
		// The call is logged before the null check, so it is logged even when nothing starts.
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		context.startActivity(intent);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		// Only track responses to touch if hole data has been received
		if (!holeDataReceived) {
			return (true);
		}

		// Only the vertical position is passed to the renderer; other actions, such as a cancel,
		// are ignored.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mRenderer.touchBegan(event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				mRenderer.touchMoved(event.getY());
				break;
			case MotionEvent.ACTION_UP:
				mRenderer.touchEnded(event.getY());
				break;
		}
		return (true);
	}

	@Override
	public void onLoadFinished(@NonNull Loader<HolePreviewDataSource> loader, HolePreviewDataSource data) {

		LogUtility.i(TAG, "onHolePreviewDataSourceCompleted");

		// A null result leaves the earlier data source and selection as they were.
		if (data == null) {
			return;
		}

		// Save the data source for later
		this.mHolePreviewDataSource = data;

		// Save a copy of the request params
		mHoleRequestParams = mHolePreviewDataSource.params;

		if (mIsCoursePreview) {
			mIsGolferSelected = false;
		} else {
			// The params are known now, so the selection can move to golfer when the user is near
			// this hole.
			mIsGolferSelected = isCloseToHole();
		}
		mGolferButton.setSelected(mIsGolferSelected);
		mTeeboxButton.setSelected(!mIsGolferSelected);
		if (mIsGolferSelected) {
			golferUnderline.setVisibility(View.VISIBLE);
			teeBoxUnderline.setVisibility(View.GONE);
		} else {
			golferUnderline.setVisibility(View.GONE);
			teeBoxUnderline.setVisibility(View.VISIBLE);
		}

		// Forces the renderer to wait for recommendations that match this hole and this selection.
		this.caddieRecommendationsReceived = false;
		// The request is sent from the tee box unless the golfer preview was selected.
		callCaddieService(!mIsGolferSelected);

		// Fade out the loading spinner and fade in the preview
		Animation loadingFadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		loadingFadeOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The loading view is removed from the layout only after its fade-out has
				// finished.
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mLoadingView.startAnimation(loadingFadeOut);

		Animation previewFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		previewFadeIn.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The preview becomes visible for good only after its fade-in has finished.
				if (mPreviewView != null) {
					mPreviewView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		mPreviewView.startAnimation(previewFadeIn);

		// The hole data is marked ready after the caddie request has been sent, so the renderer
		// waits for that new request's result.
		this.holeDataReceived = true;

		notifyPreviewRendererDataSourceIsReady();

	}

	/**
	 * Nothing is cleared here, so the last data source stays referenced.
	 */
	@Override
	public void onLoaderReset(@NonNull Loader<HolePreviewDataSource> loader) {
	}

	/**
	 * Reloads the hole when its aerial imagery has finished downloading
	 *
	 * @param event the event notifying that hole data has been downloaded
	 */
	public void onEventMainThread(AerialImageDownloadService.HoleDownloadCompleteEvent event) {
		// StringUtils.equals treats two null ids as equal, and only the hole currently shown is
		// reloaded.
		if (StringUtils.equals(mUniqueCourseId, event.uniqueCourseId) && mHole == event.courseHoleNumber) {
			LoaderManager.getInstance(this).restartLoader(0, null, this);
		}
	}

	/**
	 * Receives the location updates forwarded from the LocationService
	 *
	 * @param event - LocationUpdatedEvent event argument
	 */
	public void onEventMainThread(LocationUpdatedEvent event) {

		// Ignore a location update that was a demo
		if (event.isDemo) {
			return;
		}

		// Update the internal latitude and longitude with the current location
		mUserLatitude = event.location.getLatitude();
		// The stored position is updated, but the current selection is not; the next golfer tap or
		// load checks closeness again.
		mUserLongitude = event.location.getLongitude();

		// Let listeners know that a location update was received
		EventBus.getDefault().post(new LocationUpdateReceivedEvent());

	}

}
