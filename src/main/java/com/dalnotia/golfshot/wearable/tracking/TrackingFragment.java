/*
 * Shows the live distance from a manual-tracking start point to the watch's current location for
 * one hole, and saves it as a tracked shot when the user taps a delayed-confirmation circle and
 * lets the countdown run out. onCreate reads the hole and end point from its arguments and the
 * start point and club from default shared preferences, counts the shots already stored to set the
 * shot order, and records a start point under "manual_tracking_start_lat/lon" if none is stored.
 * Between onStart and onStop, location and settings events from EventBus update the end point or
 * the units and redraw the distance. When the timer finishes, a shot row is inserted with a
 * classified shot type and lie, the stored start point is reset to zero, and the activity finishes
 * after opening ShotSavedActivity.
 */
package com.dalnotia.golfshot.wearable.tracking;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.wearable.view.DelayedConfirmationView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.ShotSavedActivity;
import com.dalnotia.golfshot.wearable.caddie.CaddieService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataSyncService;
import com.dalnotia.golfshot.wearable.events.BackToHoleView;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.SettingsChanged;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.ShotTable;
import com.dalnotia.golfshot.wearable.widgets.HoleLabel;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.wearable.dataitems.EndManualTrackingEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TrackingFragment extends Fragment implements DelayedConfirmationView.DelayedConfirmationListener {

	static final String TAG = TrackingFragment.class.getSimpleName();
	public static final String START_LAT = "start_lat";
	public static final String START_LON = "start_lon";
	public static final String END_LAT = "end_lat";
	public static final String END_LON = "end_lon";
	private static final String HOLE_NUMBER = "hole_number";
	private static final float INVISIBLE = 0.0f;
	private static final float VISIBLE = 1.0f;
	/** The countdown time until the user's input is registered. */
	private static final int DELAY_TIMER = 1500;
	/**
	 * Length in milliseconds of the fade that brings the distance group back to full opacity in
	 * exitAmbient.
	 */
	private static final int TRANSITION_LENGTH = 325;

	/** The alpha to use while the button is pressed. */
	public static final float SELECTED = 0.7f;

	/** A string to display when the distance is really large. */
	private static final String MAX_DISPLAY_DISTANCE = "999+";

	private DelayedConfirmationView mConfirmationCircleView;
	private RelativeLayout mDistanceGroup;
	private TextView mDistanceTextView;
	private TextView mSavingText;
	private Drawable mXDrawable;
	private Drawable mCheckDrawable;

	// Location the shot is measured from
	private double mStartLat;
	private double mStartLon;
	// Current location of the user
	private double mEndLat = -1;
	private double mEndLon = -1;

	/** The id for the round the distances are being displayed for. */
	private String mRoundId;
	/** The number of the hole that the distances are being displayed for. */
	private int mHoleNumber;
	/** The club id stored with the tracked shot. */
	private String mClubId;
	/** Whether or not the timer is currently running. */
	private boolean mTimerRunning;
	/** Variable to store if timerFinished was called so that we don't call it multiple time */
	private boolean mTimerFinishedCalled;
	/**
	 * One more than the number of shots already stored for this round and hole, set in onCreate;
	 * it stays 0 if the query returns no cursor.
	 */
	private int mShotOrder = 0;
	private double mDistance;
	/**
	 * Hole features set in onStart; a null list or a list of one feature makes both classifiers
	 * fall back to CaddieService zone checks.
	 */
	private List<Feature> polygonFeatures;
	private boolean mUseMetric;
	private TextView mTime;

	public TrackingFragment() {

	}

	/**
	 * The hole value is stored as given; the label and the shot table use it plus one.
	 */
	public static TrackingFragment newInstance(int hole, double endLat, double endLon) {
		final TrackingFragment fragment = new TrackingFragment();
		Bundle args = new Bundle();
		args.putInt(HOLE_NUMBER, hole);
		args.putDouble(END_LAT, endLat);
		args.putDouble(END_LON, endLon);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
			mHoleNumber = args.getInt(HOLE_NUMBER);
			mEndLat = args.getDouble(END_LAT);
			mEndLon = args.getDouble(END_LON);
		}

		// Pull down our x and check icons to use
		TypedArray arr = getActivity().obtainStyledAttributes(new int[] {R.attr.endRoundIcon, R.attr.checkmarkIcon});
		mXDrawable = getContext().getDrawable(arr.getResourceId(0, 0));
		mCheckDrawable = getContext().getDrawable(arr.getResourceId(1, 0));
		// Recycled only after both resource ids have been read from it.
		arr.recycle();

		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The start point is kept in preferences as floats and defaults to 0.0 when absent.
		mStartLat = prefs.getFloat(START_LAT, 0.0f);
		mStartLon = prefs.getFloat(START_LON, 0.0f);
		mClubId = prefs.getString("club_id", "1W");

		// If no end location was passed in, use the start location
		if (mEndLat == -1) {
			mEndLat = mStartLat;
		}
		if (mEndLon == -1) {
			mEndLon = mStartLon;
		}

		// Attempt to load the round id if we don't already have one
		if (mRoundId == null || mRoundId.isEmpty()) {
			mRoundId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("round_id", null);
		}

		// The query is used only for its row count, so the sort order has no effect. For example,
		// two stored shots for this round and hole give mShotOrder 3.
		final Cursor shotCursor = getContext().getContentResolver().query(ShotTable.getContentUri(), null, "round_id=? AND hole_number=?", new String[] {mRoundId, String.valueOf(mHoleNumber+1)}, "_id ASC");
		if (shotCursor != null) {
			mShotOrder = shotCursor.getCount() + 1;
			shotCursor.close();
		}

		// Store the initial starting point to be used in Tracked Shots
		// in case the user moves
		final SharedPreferences manualTrackPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final double manualTrackingStartLat = manualTrackPrefs.getFloat("manual_tracking_start_lat", 0);
		final double manualTrackingStartLon = manualTrackPrefs.getFloat("manual_tracking_start_lon", 0);
		// Both zero is the cleared state that onTimerFinished writes. A start point is therefore
		// recorded and synced only on the first tracking screen after a save, and later screens
		// for the same shot keep that first point even if the user has moved.
		if (manualTrackingStartLat == 0 && manualTrackingStartLon == 0) {
			WearableDataService.syncTrackedShotsStartCoordinate(getContext(), mHoleNumber + 1, mStartLat, mStartLon);
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putFloat("manual_tracking_start_lat", (float) mStartLat);
			editor.putFloat("manual_tracking_start_lon", (float) mStartLon);
			editor.commit();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_track, container, false);

		mConfirmationCircleView = (DelayedConfirmationView) view.findViewById(R.id.confirmation);
		// Taps start or cancel the countdown through onTimerTouch; setListener routes the finished
		// countdown to onTimerFinished.
		mConfirmationCircleView.setOnTouchListener(onTimerTouch);
		mConfirmationCircleView.setListener(this);

		mSavingText = (TextView) view.findViewById(R.id.savingText);
		mDistanceTextView = (TextView) view.findViewById(R.id.distance);

		HoleLabel holeLabel = (HoleLabel) view.findViewById(R.id.hole_number);
		holeLabel.setHoleNumber(mHoleNumber + 1);

		mTime = (TextView) view.findViewById(R.id.time);
		mTime.setAlpha(INVISIBLE);

		mDistanceGroup = (RelativeLayout) view.findViewById(R.id.distance_group);

		// Draws the first distance before any location event arrives, now that mDistanceTextView
		// exists.
		updateDistance();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		WearableDataService.sendScreenView(getActivity(), "WatchTrackShot");

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		mUseMetric = prefs.getBoolean("use_metric", false);
		// The round id is read again on every start and replaces the one loaded in onCreate.
		mRoundId = prefs.getString("round_id", null);
		int frontNumHoles = prefs.getInt("front_hole_count", 0);
		int backNumHoles = prefs.getInt("back_hole_count", 0);
		String facilityName = prefs.getString("facility_name", "");
		String frontCourseId = prefs.getString("front_course_id", "");
		String backCourseId = prefs.getString("back_course_id", "");
		// The notification is given the hole count of the front and back parts added together.
		WearableDataSyncService.updateNotification(getActivity(), frontNumHoles + backNumHoles, facilityName);

		//Get the data for the features corresponding to the hole
		final PolygonUtils utils = PolygonUtils.getInstance();
		List<Feature> features = utils.getFeaturesForHole(getContext(), frontCourseId, backCourseId, mHoleNumber, true);
		setPolygonFeatureData(features);

		// registerSticky at once delivers any sticky event already posted, such as a pending
		// LocationUpdatedEvent or EndManualTrackingEvent, to the matching onEventMainThread
		// handler. The subscription is removed in onStop.
		EventBus.getDefault().registerSticky(this);
	}

	public void updateAmbient() {

	}

	public void enterAmbient() {

	}

	/**
	 * Hides the time and fades the distance group back in over TRANSITION_LENGTH.
	 */
	public void exitAmbient() {
		mTime.setAlpha(INVISIBLE);
		mDistanceGroup.animate().alpha(VISIBLE).setDuration(TRANSITION_LENGTH).start();
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Replaces the start point with the stored manual-tracking point when both of its coordinates
	 * are non-zero, then measures from start to end. The value is rounded in meters or, when
	 * metric is off, in yards. Values of 999 or more show "999+": 998.4 rounds to 998 and is shown
	 * as is, while 998.6 rounds to 999 and shows "999+".
	 */
	private void updateDistance() {
		// Use the stored manual tracking start point if there is one
		final SharedPreferences manualTrackPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final double manualTrackingStartLat = manualTrackPrefs.getFloat("manual_tracking_start_lat", 0);
		final double manualTrackingStartLon = manualTrackPrefs.getFloat("manual_tracking_start_lon", 0);
		if (manualTrackingStartLat != 0 && manualTrackingStartLon != 0) {
			mStartLat = manualTrackingStartLat;
			mStartLon = manualTrackingStartLon;
		}

		CoordD current = new CoordD(mStartLat, mStartLon);
		CoordD end = new CoordD(mEndLat, mEndLon);

		// mDistance stays in meters; onTimerFinished converts it to yards for storage.
		mDistance = GIS.getDistance(current, end);

		double distance;
		if (mUseMetric) {
			distance = Math.round(mDistance);
		} else {
			distance = Math.round(ConversionUtils.metersToYards(mDistance));
		}
		LogUtility.d(TAG, "Distance: " + distance);

		// The text view is null until onCreateView runs, and in that case only mDistance is
		// updated.
		if (mDistanceTextView != null) {
			if (distance < 999) {
				mDistanceTextView.setText(String.valueOf((int) distance));
			} else {
				mDistanceTextView.setText(MAX_DISPLAY_DISTANCE);
			}
		}
	}

	/**
	 * Once a shot has been saved, every touch returns false and is left unconsumed. Before that,
	 * ACTION_DOWN dims the circle and the distance. ACTION_UP restores them and toggles the
	 * countdown: a running countdown is reset to the checkmark, and an idle one starts a
	 * DELAY_TIMER countdown with the X icon. The countdown does not start while the end point is
	 * exactly 0,0.
	 */
	View.OnTouchListener onTimerTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (!mTimerFinishedCalled) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					mConfirmationCircleView.setAlpha(SELECTED);
					mDistanceTextView.setAlpha(SELECTED);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					mConfirmationCircleView.setAlpha(VISIBLE);
					mDistanceTextView.setAlpha(VISIBLE);
					if (mTimerRunning) {
						mTimerRunning = false;
						// Cancel timer
						mConfirmationCircleView.reset();
						mConfirmationCircleView.setImageDrawable(mCheckDrawable);
						mDistanceTextView.setVisibility(View.VISIBLE);
						mSavingText.setVisibility(View.GONE);
					} else {
						// The location handler never stores a zero coordinate, so 0,0 here can
						// only come from the initial arguments or start point and lasts until a
						// real fix arrives.
						if (mEndLat == 0 && mEndLon == 0) {
							// Show a toast letting the user know we don't have a location yet
							Toast.makeText(getActivity(), getString(R.string.searching_for_location), Toast.LENGTH_SHORT).show();
						} else {
							mTimerRunning = true;
							mDistanceTextView.setVisibility(View.GONE);
							mSavingText.setVisibility(View.VISIBLE);
							mConfirmationCircleView.setImageDrawable(mXDrawable);
							mConfirmationCircleView.setTotalTimeMs(DELAY_TIMER);
							mConfirmationCircleView.start();
						}
					}
				} else if (motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
					// Any other action except a move just restores the alpha
					mConfirmationCircleView.setAlpha(VISIBLE);
					mDistanceTextView.setAlpha(VISIBLE);
				}
				// Consumes every event, moves included, while the shot is not yet saved.
				return true;
			} else {
				return false;
			}
		}
	};

	@Override
	public void onTimerFinished(View view) {
		if (mTimerRunning) {
			mTimerFinishedCalled = true;
			mTimerRunning = false;
			// Posted as sticky so a subscriber that registers later still receives it.
			EventBus.getDefault().postSticky(new BackToHoleView());
			// Read the club the user selected
			final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Read again here so a club chosen after onCreate is the one stored.
			mClubId = prefs.getString("club_id", "1W");

			// Save the shot in the content provider
			ContentValues values = new ContentValues();
			values.put("direction", "Hit");

			// Yardage is always stored in yards, whatever mUseMetric says.
			values.put("yardage", ConversionUtils.metersToYards(mDistance));
			values.put("club_id", mClubId);
			values.put("start_lat", mStartLat);
			values.put("start_lon", mStartLon);
			values.put("end_lat", mEndLat);
			values.put("end_lon", mEndLon);
			values.put("round_id", mRoundId);
			values.put("hole_number", mHoleNumber + 1);
			values.put("auto_tracked", false);
			values.put("shot_order", mShotOrder);
			values.put("auto_accuracy", false);
			// Both classifiers use the start point, where the shot was hit.
			String shot_type = getShotType(getContext(), mShotOrder, polygonFeatures, new PointD(mStartLat, mStartLon));
			String lie_type = getLieType(polygonFeatures, new PointD(mStartLat, mStartLon));

			if (shot_type != null) {
				values.put("shot_type", shot_type);
			}
			else {
				// Null comes back when no features are loaded, or when the polygon lookup returns
				// none.
				values.put("shot_type", "ApproachTheGreen");
			}

			if (lie_type != null) {
				values.put("shot_lie_type", lie_type);
			}
			else {
				// getLieType defaults to "Unknown" by itself, so this fallback applies only when
				// the polygon lookup returns null.
				values.put("shot_lie_type", "Fairway");
			}

			getActivity().getContentResolver().insert(ShotTable.getContentUri(), values);

			// Update the list of tracked shots to include the club just tracked
			if (mRoundId == null || mRoundId.isEmpty()) {
				mRoundId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("round_id", null);
			}
			WearableDataService.updateTrackedShots(getActivity(), mRoundId);
			WearableDataService.sendEvent(getActivity(), "Round", "TrackedSwing", "Watch", Long.MIN_VALUE);

			// Reset the starting point for the next tracked shot
			WearableDataService.syncTrackedShotsStartCoordinate(getContext(), mHoleNumber + 1, 0, 0);
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
			editor.putFloat("manual_tracking_start_lat", 0);
			editor.putFloat("manual_tracking_start_lon", 0);
			editor.commit();

			// ShotSavedActivity is started first; then this activity finishes with RESULT_OK.
			Intent shotSavedIntent = new Intent(getActivity(), ShotSavedActivity.class);
			getActivity().startActivity(shotSavedIntent);
			getActivity().overridePendingTransition(R.anim.fade_in_confirmation, R.anim.slide_out_through_right);
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.fade_in_confirmation, R.anim.fade_out_confirmation);
		}
	}

	@Override
	public void onTimerSelected(View view) {

	}

	/**
	 * Called once manual tracking has been stopped
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(EndManualTrackingEvent event) {
		// Leaves without saving a shot. The sticky event is removed afterwards so a later
		// registerSticky does not deliver it again.
		EventBus.getDefault().postSticky(new BackToHoleView());
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
		getActivity().overridePendingTransition(R.anim.fade_in_confirmation, R.anim.fade_out_confirmation);
		EventBus.getDefault().removeStickyEvent(event);
	}

	/**
	 * Called whenever the location is updated and stores that in the fragment
	 * so we can get distances in real time as the user moves
	 * @param event the location that was updated
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(LocationUpdatedEvent event) {
		// A zero in either coordinate counts as no fix, so the last end point is kept.
		if (event.latitude == 0 || event.longitude == 0) {
			return;
		}
		mEndLat = event.latitude;
		mEndLon = event.longitude;

		updateDistance();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(SettingsChanged event) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Units are read again from preferences and the distance is redrawn in the new unit.
		mUseMetric = prefs.getBoolean("use_metric", false);

		updateDistance();
	}

	public void setPolygonFeatureData(List<Feature> features) {
		polygonFeatures = features;
	}

	/**
	 * Returns null when features is null. With more than one feature, PolygonUtils classifies by
	 * position. With a single feature, the first shot is OffTheTee, or ApproachTheGreen on a par
	 * 3; later shots are AroundTheGreen inside the expanded green octagon and ApproachTheGreen
	 * outside it. For example, a second shot inside the octagon but off the green gives
	 * AroundTheGreen.
	 */
	public String getShotType(Context context, int shot_order, List<Feature> features, PointD shot_location) {
		//Shot Types: [OFFTHETEE, APPROACHTHEGREEN, AROUNDTHEGREEN, ONTHEGREEN]
		String shot_type = null;

		if (features != null) {
			final PolygonUtils utils = PolygonUtils.getInstance();
			if (features.size() > 1) {
				shot_type =	utils.getShotTypeFromShotPosition(context, shot_order, features, shot_location, isPar3());
			}
			else {
				CoordD shot_location_coordD = new CoordD(shot_location.x, shot_location.y);
				boolean isOnGreen = CaddieService.isDestinationOnGreen(context, mHoleNumber, shot_location_coordD);
				boolean isNearGreen = CaddieService.isPointInsideExpandedGreenOctagon(context, mHoleNumber, shot_location);

				if (shot_order == 1) {
					shot_type = isPar3() ? "ApproachTheGreen" : "OffTheTee";
				}
				else {
					if (isNearGreen) {
						shot_type = "AroundTheGreen";
					}
					else {
						shot_type = "ApproachTheGreen";
					}

					// Checked after the near-green test so that OnTheGreen overrides
					// AroundTheGreen.
					if (isOnGreen) {
						shot_type = "OnTheGreen";
					}
				}
			}
		}
		return shot_type;
	}

	/**
	 * Starts as "Unknown". With more than one feature, PolygonUtils decides the lie. Otherwise,
	 * whether features is null or holds a single feature, the field mShotOrder (not a parameter)
	 * below 3 allows the tee-box check, which can set the tee string. For example, shot order 3
	 * with no features stays "Unknown".
	 */
	public String getLieType(List<Feature> features, PointD shot_location) {
		String lie_type = "Unknown";

		if (features != null) {
			final PolygonUtils utils = PolygonUtils.getInstance();

			if (features.size() > 1) {
				lie_type = utils.getLieTypeFromShotPosition(getContext(), features, shot_location);
			}
			else {
				if (mShotOrder < 3) {
					boolean isOnTee = CaddieService.isLocationInTeeboxZoneForHole(requireContext(), mHoleNumber, new CoordD(shot_location.x, shot_location.y));
					if (isOnTee) {
						lie_type = requireActivity().getString(R.string.lie_tee);
					}
				}
			}
		}
		else if (mShotOrder < 3) {
			boolean isOnTee = CaddieService.isLocationInTeeboxZoneForHole(requireContext(), mHoleNumber, new CoordD(shot_location.x, shot_location.y));
			if (isOnTee) {
				lie_type = requireActivity().getString(R.string.lie_tee);
			}
		}

		return lie_type;
	}

	/**
	 * True only when the first HoleTable row whose hole_number equals mHoleNumber (without the +1
	 * used for ShotTable) has par 3. A null cursor, no row or any other par gives false.
	 */
	private boolean isPar3() {
		int par = 0;
		String par_field;
		boolean par_fits_criteria = false;
		Cursor cursor;

		String projection[] = {
				"par",
		};

		par_field = "par";

		String selection = "hole_number=?";
		String[] selection_args = {
				String.valueOf(mHoleNumber),
		};

		cursor = requireActivity().getContentResolver().query(HoleTable.getContentUri(), projection, selection, selection_args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws if the cursor has no "par" column.
				par = cursor.getInt(cursor.getColumnIndexOrThrow(par_field));
			}
			cursor.close();


			if (par == 3) {
				par_fits_criteria = true;
			}
		}

		return par_fits_criteria;
	}
}
