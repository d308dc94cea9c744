/*
 * Shows a Wear screen for tracking shots on one hole: a scrollable club list while not tracking,
 * and a live distance with a shot counter while tracking. Broadcasts from the tracking side switch
 * between the two layouts. They also set the shot start point in the shared ASTViewModel and save
 * the chosen club in the default shared preferences. EventBus location events supply the end
 * point; the start-to-end distance is shown in yards or meters, posted again as
 * AstDistanceUpdatedEvent, and each update also checks the on-device model files and the distance
 * to the green to pick a status message. Loading is chained: onStart restarts the club loader,
 * whose completion restarts the hole query that supplies the green center.
 */
package com.dalnotia.golfshot.wearable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.app.LocationService;
import com.dalnotia.golfshot.wearable.autoshottracking.AutoShotTrackingService;
import com.dalnotia.golfshot.wearable.autoshottracking.FileUtils;
import com.dalnotia.golfshot.wearable.events.AstDistanceUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.StartLatLonUpdatedEvent;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.SegmentTable;
import com.dalnotia.golfshot.wearable.provider.ShotTable;
import com.dalnotia.golfshot.wearable.tracking.AstClubItemView;
import com.dalnotia.golfshot.wearable.tracking.AstClubListAdapter;
import com.dalnotia.golfshot.wearable.tracking.ClubLoader;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.wearable.events.ClubSetChanged;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

/**
 * Fragment that displays a list of a golfer bag's clubs.
 */
public class ASTFragment extends Fragment implements BaseASTWearableListViewItem.OnClickInterface, BaseASTWearableListViewItem.OnBlockCaddieInterface, LoaderManager.LoaderCallbacks {
	static final String TAG = "ASTFragment";
	private static final String COURSE_ID = "course_id";
	private static final String HOLE_NUMBER = "hole_number";
	/**
	 * Used both as a fragment argument key and as the preference key for the selected club; the
	 * receivers, onClick and onStart all read or write it under this name.
	 */
	private static final String CLUB_ID = "club_id";
	/**
	 * Shares the value 0 with LOAD_HOLE_DATA; the two are kept apart only by the callbacks object
	 * passed to restartLoader, mClubLoaderCallbacks for clubs and the fragment itself for hole and
	 * segment queries.
	 */
	private static final int CLUB_LOADER = 0;
	private static final int LOAD_HOLE_DATA = 0;
	private static final int LOAD_SEGMENT_DATA = 1;
	/**
	 * Status codes returned by checkSwingMLStatus, which returns -1 when no check sets one or when
	 * the fragment has no context.
	 */
	private static final int MODEL_NOT_PRESENT_ERROR = 3;
	private static final int MODEL_CORRUPTED_ERROR = 4;
	private static final int CONNECTION_WITH_PHONE_ERROR = 5;
	private static final int MODEL_TRANSFER_IN_PROGRESS = 6;

	private static final int NOT_AT_COURSE_ERROR = 1;

	private static final int TRACKING_ANOTHER_HOLE_ERROR = 2;

	/**
	 * Extra keys and actions shared with the senders of the tracking broadcasts; the receivers
	 * read coordinates as doubles defaulting to 0 and the hole number as an int defaulting to -1.
	 */
	public static final String CLUB_ID_EXTRA = "club_id_extra";
	public static final String START_LATITUDE_EXTRA = "start_latitude_extra";
	public static final String START_LONGITUDE_EXTRA = "start_longitude_extra";
	public static final String SHOT_TYPE_EXTRA = "shot_type_extra";
	public static final String TRACKING_HOLE_NUMBER_EXTRA = "tracking_hole_number_extra";
	public static final String SAVE_TRACKED_SHOT_ACTION = "save_tracked_shot_action";
	public static final String START_AUTO_SHOT_TRACKING_ACTION = "start_auto_shot_tracking_action";
	public static final String STOP_AUTO_SHOT_TRACKING_ACTION = "stop_auto_shot_tracking_action";

	private Context ctx;
	/**
	 * Holds the start and end coordinates so they outlive view re-creation; a start of 0/0 is
	 * treated throughout as not yet known.
	 */
	private ASTViewModel astViewModel;

	private WearableListView mListView;
	private TextView mMessageTextView;
	private AstClubListAdapter mAdapter;
	private RelativeLayout mTrackingContent;
	private RelativeLayout mNonTrackingContent;

	private TextView mDistanceTextView;
	private TextView mUnitsTextView;
	private TextView mShotCounterTextView;
	private TextView mHoleNumberTextView;
	private Button mDebugTrackShotButton;
	/**
	 * Number of the next shot: the stored shots for this round and hole, plus one.
	 */
	private int mSwingCount;

	/**
	 * Stays -1 until a green center is loaded and a location arrives, so the not-at-course check
	 * cannot fire before then.
	 */
	private double mCenterDistance = -1;
	/**
	 * The label and the shot query use this value plus one, while the hole and segment queries and
	 * the tracking-hole preference compare it unchanged.
	 */
	private int mHoleNumber;
	private String mRoundId;
	private List<String> mClubs;
	private String mClubId;
	private double mDistance;
	/**
	 * Re-read from the use_metric preference on each onStart; false means yards.
	 */
	private boolean mUseMetric = false;
	/**
	 * Set by the hole query; while it is null, checkSwingMLStatus leaves mCenterDistance
	 * unchanged.
	 */
	private CoordD mGreenCenterPosition;
	/**
	 * Created without a looper argument, so it posts to the looper of the thread that builds the
	 * fragment.
	 */
	private final Handler mFocusDelayHandler = new Handler();

	/**
	 * Create an instance of the ASTFragment.
	 * @param courseId Course ID that the user is on.
	 * @param holeNumber Hole that the shot is tracked on.
	 * @return New instance of ASTFragment
	 */
	public static ASTFragment newInstance(String courseId, int holeNumber) {
		// The club id is not stored in the arguments; onStart takes it from preferences instead.
		ASTFragment fragment = new ASTFragment();
		Bundle args = new Bundle();
		args.putString(COURSE_ID, courseId);
		args.putInt(HOLE_NUMBER, holeNumber);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * A separate callbacks object for the club list, so its List result does not pass through the
	 * fragment's own Cursor handler.
	 */
	private final LoaderManager.LoaderCallbacks mClubLoaderCallbacks = new LoaderManager.LoaderCallbacks() {
		@Override
		public void onLoadFinished(Loader loader, Object data) {
			// Forwards to the typed overload below; the cast assumes ClubLoader delivers a List of
			// club names.
			onLoadFinished(loader, (List) data);
		}

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			if (id == CLUB_LOADER) {
				return new ClubLoader(getActivity());
			} else {
				return null;
			}
		}

		// Builds a new adapter on every load, with the fragment as both click and caddie listener,
		// instead of updating the existing one.
		public void onLoadFinished(Loader loader, List<String> clubNames) {
			int id = loader.getId();
			if (id == CLUB_LOADER) {
				mClubs = clubNames;
				mAdapter = new AstClubListAdapter(getActivity(), mClubs, ASTFragment.this, ASTFragment.this);
				mListView.setAdapter(mAdapter);
				// With a null list the adapter is still set, but no scroll is attempted.
				if (mClubs != null) {
					mListView.scrollToPosition(mAdapter.getClubPosition(mClubId));
				}

				// Load the hole data once the club list is set up.
				LoaderManager.getInstance(ASTFragment.this).restartLoader(LOAD_HOLE_DATA, null, ASTFragment.this);

			}
		}

		@Override
		public void onLoaderReset(Loader loader) {
			// Only the club list is cleared; mClubId and the list view's adapter object remain in
			// place.
			if (loader.getId() == CLUB_LOADER) {
				// Clear the data in the adapter.
				mClubs = null;
				if (mAdapter != null) {
					mAdapter.setClubNames(null);
				}
			}
		}
	};

	/**
	 * Creates a tracked shot directly through AutoShotTrackingService with the current context.
	 */
	private final View.OnClickListener mDebugTrackedShotClickListener = view ->
			AutoShotTrackingService.createTrackedShot(getContext());

	/**
	 * Handles a saved shot: it takes the new start point from the intent, recounts the stored
	 * shots to advance the counter, and makes the intent's club the selected one in the list and
	 * in preferences.
	 */
	private final BroadcastReceiver saveTrackedShotBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SAVE_TRACKED_SHOT_ACTION.equals(intent.getAction())) {
				astViewModel.mStartLat = intent.getDoubleExtra(START_LATITUDE_EXTRA, 0d);
				astViewModel.mStartLon = intent.getDoubleExtra(START_LONGITUDE_EXTRA, 0d);
				Cursor cursor = getShotsData();
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Example: two stored shots for this round and hole give a count of 2, so
						// the counter shows shot 3; an empty cursor leaves the counter as it was.
						mSwingCount = cursor.getCount() + 1;
						mShotCounterTextView.setText(getString(R.string.shot_x, mSwingCount));
					}
					cursor.close();
				}

				mClubId = intent.getStringExtra(CLUB_ID_EXTRA);
				if (mAdapter != null) {
					mListView.scrollToPosition(mAdapter.getClubPosition(mClubId));
				}
				Log.d(TAG, "saveTrackedShotBroadcastReceiver - mClubId: " + mClubId);
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
				SharedPreferences.Editor spe = sp.edit();
				// Saving the club lets onStart restore it into mClubId after the fragment is
				// stopped and started again.
				spe.putString(CLUB_ID, mClubId);
				spe.apply();
			}
		}
	};

	/**
	 * Switches to the tracking layout, records the start point and club, and stores which hole is
	 * being tracked so onStart can show the same layout later.
	 */
	private final BroadcastReceiver startAutoShotTrackingBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (START_AUTO_SHOT_TRACKING_ACTION.equals(intent.getAction())) {
				mTrackingContent.setVisibility(View.VISIBLE);
				mNonTrackingContent.setVisibility(View.GONE);

				astViewModel.mStartLat = intent.getDoubleExtra(START_LATITUDE_EXTRA, 0d);
				astViewModel.mStartLon = intent.getDoubleExtra(START_LONGITUDE_EXTRA, 0d);
				// Both coordinates at 0 means the sender gave no position, so a fresh fix is
				// requested from LocationService; until a start point is known, no distance is
				// shown.
				if (astViewModel.mStartLat == 0 && astViewModel.mStartLon == 0) {
					LocationService.getCurrentLocation(getContext());
				}
				mClubId = intent.getStringExtra(CLUB_ID_EXTRA);
				int trackingHoleNumber = intent.getIntExtra(TRACKING_HOLE_NUMBER_EXTRA, -1);

				if (mAdapter != null) {
					mListView.scrollToPosition(mAdapter.getClubPosition(mClubId));
				}
				Log.d(TAG, "startAutoShotTrackingBroadcastReceiver - mClubId: " + mClubId);
				SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
				SharedPreferences.Editor spe = sp.edit();
				spe.putString(CLUB_ID, mClubId);
				// A missing extra gives -1, and then the stored tracking hole is left unchanged.
				if (trackingHoleNumber > -1) {
					// onStart compares this value with mHoleNumber to decide which layout to show.
					spe.putInt("currently_ast_tracking_hole", trackingHoleNumber);
				}
				spe.apply();
			}
		}
	};

	/**
	 * Returns to the club list layout; the start point is overwritten with the intent's values,
	 * which become 0 when the extras are absent.
	 */
	private final BroadcastReceiver stopAutoShotTrackingBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (STOP_AUTO_SHOT_TRACKING_ACTION.equals(intent.getAction())) {
				mTrackingContent.setVisibility(View.GONE);
				mNonTrackingContent.setVisibility(View.VISIBLE);

				astViewModel.mStartLat = intent.getDoubleExtra(START_LATITUDE_EXTRA, 0d);
				astViewModel.mStartLon = intent.getDoubleExtra(START_LONGITUDE_EXTRA, 0d);
			}
		}
	};

	/**
	 * Replaces only the start point, without changing the layout or the club.
	 */
	private final BroadcastReceiver updateStartLatLonOnManualTrackingBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("update_start_lat_lon_on_manual_tracking".equals(intent.getAction())) {
				astViewModel.mStartLat = intent.getDoubleExtra(START_LATITUDE_EXTRA, 0d);
				astViewModel.mStartLon = intent.getDoubleExtra(START_LONGITUDE_EXTRA, 0d);
				LogUtility.d(TAG, "Start Lat/Lon after manual tracking: " + astViewModel.mStartLat + " / " + astViewModel.mStartLon);
			}
		}
	};

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Fragment-level loader result for the hole and segment queries; the cast assumes every
		// loader made by onCreateLoader below returns a Cursor.
		onLoadFinished(loader, (Cursor) data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getContext();
		// Scoped to this fragment, so the coordinates survive configuration changes but not
		// removal of the fragment.
		astViewModel = new ViewModelProvider(this).get(ASTViewModel.class);
		LogUtility.d(TAG, "ASTViewModel is Initialized!");

		IntentFilter filterSaveTrackedShot = new IntentFilter(SAVE_TRACKED_SHOT_ACTION);
		// On API 33 and above the receivers are registered as not exported, so only broadcasts
		// from this app reach them; older versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver((saveTrackedShotBroadcastReceiver), filterSaveTrackedShot, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver((saveTrackedShotBroadcastReceiver), filterSaveTrackedShot);
		}

		IntentFilter filterStartAutoShotTracking = new IntentFilter(START_AUTO_SHOT_TRACKING_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver((startAutoShotTrackingBroadcastReceiver), filterStartAutoShotTracking, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver((startAutoShotTrackingBroadcastReceiver), filterStartAutoShotTracking);
		}

		IntentFilter filterAutoShotFilter = new IntentFilter(STOP_AUTO_SHOT_TRACKING_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver((stopAutoShotTrackingBroadcastReceiver), filterAutoShotFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver((stopAutoShotTrackingBroadcastReceiver), filterAutoShotFilter);
		}

		IntentFilter filterUpdateStartLatLonOnManualTracking = new IntentFilter("update_start_lat_lon_on_manual_tracking");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getContext().registerReceiver((updateStartLatLonOnManualTrackingBroadcastReceiver), filterUpdateStartLatLonOnManualTracking, Context.RECEIVER_NOT_EXPORTED);
		} else {
			getContext().registerReceiver((updateStartLatLonOnManualTrackingBroadcastReceiver), filterUpdateStartLatLonOnManualTracking);
		}

		// Only the hole number comes from newInstance; any club id read here is replaced by the
		// preference read in onStart.
		Bundle args = getArguments();
		if (args != null) {
			mHoleNumber = args.getInt(HOLE_NUMBER);
			mClubId = args.getString(CLUB_ID);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each receiver registered in onCreate must be unregistered exactly once here;
		// unregistering one that was never registered throws IllegalArgumentException.
		getContext().unregisterReceiver(saveTrackedShotBroadcastReceiver);
		getContext().unregisterReceiver(startAutoShotTrackingBroadcastReceiver);
		getContext().unregisterReceiver(stopAutoShotTrackingBroadcastReceiver);
		getContext().unregisterReceiver(updateStartLatLonOnManualTrackingBroadcastReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ast, container, false);
		mNonTrackingContent = (RelativeLayout) view.findViewById(R.id.non_tracking_content);
		mTrackingContent = (RelativeLayout) view.findViewById(R.id.tracking_content);
		mMessageTextView = (TextView) view.findViewById(R.id.error_message);
		mListView = (WearableListView) view.findViewById(android.R.id.list);

		// Let list items draw past the edges of the list
		mListView.setClipChildren(false);

		// Greedy touch mode for touch scrolling
		mListView.setGreedyTouchMode(true);

		// Wheel scrolling
		mListView.setOnGenericMotionListener(motionListener);

		mHoleNumberTextView = (TextView) view.findViewById(R.id.hole_label);
		// Shows mHoleNumber + 1, so a stored hole 0 appears as hole 1.
		mHoleNumberTextView.setText(getString(R.string.hole_label, mHoleNumber + 1));

		mShotCounterTextView = (TextView) view.findViewById(R.id.shot_counter);
		// Starts at shot 1; onStart and the save receiver raise it when stored shots exist.
		mShotCounterTextView.setText(getString(R.string.shot_x, 1));

		mDistanceTextView = (TextView) view.findViewById(R.id.track_distance);

		mUnitsTextView = (TextView) view.findViewById(R.id.units);

		mDebugTrackShotButton = (Button) view.findViewById(R.id.debug_track_button);

		// Consume all touches that reach the root view.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true marks the event as handled, so it is not passed on to views
				// behind the fragment.
				return true;
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// registerSticky delivers the latest sticky events at once, so a location or start point
		// posted before the fragment started is applied right away; onStop unregisters.
		EventBus.getDefault().registerSticky(this);

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		mUseMetric = sharedPref.getBoolean("use_metric", false);

		// Starts the loading chain: when the club load finishes, it triggers the hole query.
		LoaderManager.getInstance(this).restartLoader(CLUB_LOADER, null, mClubLoaderCallbacks);
		int currentlyTrackingHole = sharedPref.getInt("currently_ast_tracking_hole", -1);
		mRoundId = sharedPref.getString("round_id", null);
		// Defaults to 1W when no club has been chosen yet, and replaces any club id read from the
		// arguments.
		mClubId = sharedPref.getString(CLUB_ID, "1W");
		// Runs a synchronous query on the calling thread; it needs mRoundId, which was just read
		// above.
		Cursor cursor = getShotsData();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				mSwingCount = cursor.getCount() + 1;
				mShotCounterTextView.setText(getString(R.string.shot_x, mSwingCount));
			}
			cursor.close();
		}

		LogUtility.d(TAG, "ASTFragment - onStart NOT ZERO: " + astViewModel.mStartLat + " ////// " + astViewModel.mStartLon + " ////// " + mHoleNumber);

		// The start is filled from preferences only when the view model has none; the stored
		// values are strings, so an unset key parses as 0 and the start stays unknown.
		if (astViewModel.mStartLat == 0 && astViewModel.mStartLon == 0) {
			astViewModel.mStartLat = Double.parseDouble(sharedPref.getString("tracking_start_lat", "0"));
			astViewModel.mStartLon = Double.parseDouble(sharedPref.getString("tracking_start_lon", "0"));

			LogUtility.d(TAG, "ASTFragment - onStart: " + astViewModel.mStartLat + " ////// " + astViewModel.mStartLon + " ////// " + mHoleNumber);
		}

		// Shows the tracking layout only if the hole stored by the start receiver is this
		// fragment's hole.
		if (currentlyTrackingHole == mHoleNumber) {
			mTrackingContent.setVisibility(View.VISIBLE);
			mNonTrackingContent.setVisibility(View.GONE);
		} else {
			mTrackingContent.setVisibility(View.GONE);
			mNonTrackingContent.setVisibility(View.VISIBLE);
		}

		if (mUseMetric) {
			mUnitsTextView.setText("M");
		} else {
			mUnitsTextView.setText("Y");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The delay leaves time for the list to exist before it takes focus, which it needs to
		// receive rotary scroll events.
		requestFocusDelayed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with registerSticky in onStart, so no events reach a stopped fragment.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Treats each location as the current end point of the shot and, when a start point is known,
	 * shows the start-to-end distance.
	 */
	public void onEventMainThread(LocationUpdatedEvent event) {

		// Update the latest location.
		astViewModel.mEndLat = event.latitude;
		astViewModel.mEndLon = event.longitude;

		// Falls back to the start stored in preferences when the view model has none, using the
		// ctx captured in onCreate.
		if (astViewModel.mStartLat == 0 && astViewModel.mStartLon == 0) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			astViewModel.mStartLat = Double.parseDouble(sp.getString("tracking_start_lat", "0"));
			astViewModel.mStartLon = Double.parseDouble(sp.getString("tracking_start_lon", "0"));
		}

		// Any zero coordinate, including an unknown start, skips the distance update, but the
		// model status below is still refreshed.
		if (astViewModel.mStartLat != 0 && astViewModel.mStartLon != 0 && astViewModel.mEndLat != 0 && astViewModel.mEndLon != 0) {

			CoordD start = new CoordD(astViewModel.mStartLat, astViewModel.mStartLon);
			CoordD end = new CoordD(astViewModel.mEndLat, astViewModel.mEndLon);

			// The result is treated as meters: for example, 137.16 becomes 150 yards when metric
			// is off, and the label truncates a value such as 150.9 to 150.
			mDistance = GIS.getDistance(start, end);

			if (!mUseMetric) {
				mDistance = ConversionUtils.metersToYards(mDistance);
			}

			LogUtility.d(TAG, "mStartLat: " + astViewModel.mStartLat + " mStartLon: " + astViewModel.mStartLon + " mEndLat: " + astViewModel.mEndLat + " mEndLon: " + astViewModel.mEndLon + " mDistance: " + mDistance);

			mDistanceTextView.setText(String.valueOf((int) mDistance));
			// Subscribers receive the value in display units, not always meters.
			EventBus.getDefault().post(new AstDistanceUpdatedEvent(mDistance));
		}

		// Runs on every location update, so the status message follows both the position and the
		// state of the model files.
		checkSwingMLStatus();
	}

	public void onEventMainThread(ClubSetChanged event) {
		// Reloads the clubs and, through the chain, the hole data as well.
		LoaderManager.getInstance(this).restartLoader(CLUB_LOADER, null, mClubLoaderCallbacks);
	}

	public void onEventMainThread(StartLatLonUpdatedEvent event) {
		// Overwrites the start without checking for 0, so an event carrying 0/0 makes the start
		// unknown again.
		astViewModel.mStartLat = event.latitude;
		astViewModel.mStartLon = event.longitude;
	}

	@Override
	public void onClick(View v) {

		// Casts without checking, so only AstClubItemView rows may call this.
		AstClubItemView clubItemView = (AstClubItemView) v;

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(CLUB_ID, clubItemView.getClubId());
		editor.apply();
		// apply updates the in-memory preferences at once, so this read returns the club just
		// written.
		mClubId = sharedPref.getString(CLUB_ID, "1W");
	}

	@Override
	public void onBlockCaddie(View v) {

	}

	/**
	 * Picks one status message for the model and position. The checks run in order, and each later
	 * match overwrites the text, colour and status. So a missing model wins, then a corrupted
	 * model, then a running transfer, then not being at the course.
	 */
	private int checkSwingMLStatus() {
		Context ctx = getContext();
		int status = -1;
		if (ctx != null) {
			File modelFile = FileUtils.getInternalStorageFile(ctx, "/model.zip/");
			// Whole megabytes, rounded down: a 20,000,000-byte file gives 19 and passes the 19 MB
			// check, while 19,000,000 bytes gives 18 and fails; a missing file has length 0.
			int modelSize = (int) (modelFile.length() / (1024 * 1024));
			int tfLiteSize = (int) (FileUtils.getInternalStorageFile(ctx, "/w-golfshot-plus-ast-model-01.tflite/").length() / (1024 * 1024));
			// Checks by class name whether the service is running; while it runs, small files are
			// not counted as corrupt.
			boolean isTransferProgressServiceRunning = PolygonUtils.getInstance().isServiceRunning(ctx, "com.dalnotia.golfshot.wearable.TransferProgressService");
			boolean modelIntegrity = true;

			// Model smaller than 19 MB or tflite file smaller than 46 MB while no transfer is running: model is corrupted
			if ((modelSize < 19 && !isTransferProgressServiceRunning)
					|| (tfLiteSize < 46 && !isTransferProgressServiceRunning)) {
				modelIntegrity = false;
			}

			mMessageTextView.setTextColor(ContextCompat.getColor(ctx, R.color.white));
			mMessageTextView.setText(getString(R.string.swing_ml_ready));

			// Distance from the green center to the latest end point held in the view model.
			if (mGreenCenterPosition != null) {
				mCenterDistance = GIS.getDistance(mGreenCenterPosition, new CoordD(astViewModel.mEndLat, astViewModel.mEndLon));
			}

			// More than 900 from the green center, in GIS.getDistance units, counts as not at the
			// course; the initial -1 never triggers this.
			if (mCenterDistance > 900.0) {
				status = NOT_AT_COURSE_ERROR;
				mMessageTextView.setTextColor(ContextCompat.getColor(ctx, R.color.gs_red));
				mMessageTextView.setText(getString(R.string.not_at_hole));
			}

			if (isTransferProgressServiceRunning) {
				mMessageTextView.setTextColor(ContextCompat.getColor(ctx, R.color.gs_orange));
				mMessageTextView.setText(getString(R.string.transfer_swing_ml));
				status = MODEL_TRANSFER_IN_PROGRESS;
			}

			if (!modelIntegrity) {
				status = MODEL_CORRUPTED_ERROR;
				mMessageTextView.setTextColor(ContextCompat.getColor(ctx, R.color.gs_red));
				mMessageTextView.setText(getString(R.string.model_corrupted));
			}

			// Checked last so it wins: a missing model.zip also fails the size test, but the
			// not-present message is the one shown.
			if (!modelFile.exists()) {
				status = MODEL_NOT_PRESENT_ERROR;
				mMessageTextView.setTextColor(ContextCompat.getColor(ctx, R.color.gs_red));
				mMessageTextView.setText(getString(R.string.model_not_present));
			}
		}
		return status;
	}

	public void onLoadFinished(Loader loader, Cursor cursor) {
		// Null cursors are ignored, and only the hole query's id is handled here.
		if (cursor == null) {
			return;
		}

		if (loader.getId() == LOAD_HOLE_DATA) {
			// Only the first row is used; a result with no rows leaves mGreenCenterPosition
			// unchanged.
			if (cursor.moveToFirst()) {

				int greenCenterLatIndex = cursor.getColumnIndexOrThrow("green_center_lat");
				double greenCenterLat = cursor.getDouble(greenCenterLatIndex);

				int greenCenterLonIndex = cursor.getColumnIndexOrThrow("green_center_lon");
				double greenCenterLon = cursor.getDouble(greenCenterLonIndex);

				mGreenCenterPosition = new CoordD(greenCenterLat, greenCenterLon);
			}
			cursor.close();
		}
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Both queries match mHoleNumber unchanged, without the +1 used for the shot query.
		switch (id) {
			case LOAD_HOLE_DATA:
				return new CursorLoader(requireContext(), HoleTable.getContentUri(), // Table to query
						new String[]{ // Projection to return
								"par",
								"distance",
								"green_center_lat",
								"green_center_lon",
								"green_back_lat",
								"green_back_lon",
								"green_front_lat",
								"green_front_lon",
								"tee_box_lat",
								"tee_box_lon",
								"handicap"
						},
						"hole_number=?", // Selection clause
						new String[]{String.valueOf(mHoleNumber)},  // Selection arguments
						null              // Default sort order
				);

			// Segment points come back in ascending segment_index order.
			case LOAD_SEGMENT_DATA:
				return new CursorLoader(requireContext(),
						SegmentTable.getContentUri(),
						new String[]{ // Projection to return
								"latitude",
								"longitude"
						},
						"hole_number=?", // Selection clause
						new String[]{String.valueOf(mHoleNumber)},  // Selection arguments
						"segment_index ASC"
				);

			default:
				return null;
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	/**
	 * Returns an open cursor that the caller must close, or null when there is no round id; its
	 * rows are this round's shots for hole mHoleNumber + 1, oldest first.
	 */
	private Cursor getShotsData() {
		// Reads the preference again when the cached id is null or empty, since it may have been
		// stored after onStart.
		if (mRoundId == null || mRoundId.isEmpty()) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
			mRoundId = sp.getString("round_id", null);
		}

		if (mRoundId != null) {

			return requireContext().getContentResolver().query(ShotTable.getContentUri(),
					null,
					"round_id=? AND hole_number=?",
					new String[]{mRoundId, String.valueOf(mHoleNumber + 1)},
					"_id ASC");

		}

		return null;
	}

	View.OnGenericMotionListener motionListener = new View.OnGenericMotionListener() {
		@Override
		public boolean onGenericMotion(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_SCROLL && event.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
				LogUtility.d(TAG, "Rotary input received");
				// The axis value is negated and scaled: an axis value of 1.0 with a scale factor
				// of 64 gives scrollBy(0, -64), moving the list up.
				v.scrollBy(0, Math.round(-event.getAxisValue(MotionEvent.AXIS_SCROLL)
						* ViewConfigurationCompat.getScaledVerticalScrollFactor(ViewConfiguration.get(getContext()), requireContext())));
				if (mAdapter != null) {
					// Rebinds every row after each rotary step.
					mAdapter.notifyDataSetChanged();
				}
				return true;
			}
			return false;
		}
	};

	public void requestFocusDelayed() {
		// Each call posts a new run 1000 ms later; the runnable checks mListView for null because
		// the view may not exist when it runs.
		mFocusDelayHandler.postDelayed(mFocusDelayRunnable, 1000);
	}

	private final Runnable mFocusDelayRunnable = () -> {
		if (mListView != null) {
			mListView.requestFocus();
		}
	};
}
