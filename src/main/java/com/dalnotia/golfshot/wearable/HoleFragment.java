/*
 * Shows one hole's front, center and back green distances, a caddie club and target distance, and
 * an auto-shot-tracking (AST) readout on the watch, keeping them current as positions arrive.
 * onCreate reads the course ids and zero-based hole number from the arguments, starts AST when
 * enabled, and registers two broadcast receivers and the EventBus subscriber, all of which
 * onDestroy releases. onStart loads the hole's segment points first, and only when that load
 * finishes is the hole-data load started, because the tee box point is computed from those
 * segments. Each LocationUpdatedEvent snaps the position to the hole or the tee box and recomputes
 * the distances; for pro users it also asks CaddieService for a club and target, whose
 * CaddieResult returns over the EventBus. After each change, the visibility of the loading,
 * no-data, distance and ambient-time containers is recomputed from the shared fields.
 */
package com.dalnotia.golfshot.wearable;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.app.LocationActivity;
import com.dalnotia.golfshot.wearable.autoshottracking.AutoShotTrackingService;
import com.dalnotia.golfshot.wearable.caddie.CaddieService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.events.ActiveHoleChanged;
import com.dalnotia.golfshot.wearable.events.AstDistanceUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.LocationForClubPriorToShotEvent;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.events.PolygonTransferCompletedEvent;
import com.dalnotia.golfshot.wearable.events.SettingsChanged;
import com.dalnotia.golfshot.wearable.events.SwingMLModelDownloadComplete;
import com.dalnotia.golfshot.wearable.provider.HoleTable;
import com.dalnotia.golfshot.wearable.provider.SegmentTable;
import com.dalnotia.golfshot.wearable.widgets.HoleLabel;
import com.dalnotia.golfshot.wearable.widgets.NumberTextView;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.wearable.dataitems.Settings;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the raw LoaderCallbacks type, so the framework calls the Object overload of
 * onLoadFinished, which casts the data to Cursor and forwards it to the typed overload below.
 */
public class HoleFragment extends Fragment implements
        LoaderManager.LoaderCallbacks {

    static final String TAG = HoleFragment.class.getSimpleName();

    /**
     * Meters, compared with distanceForPriorToShotClub: a club the user picked before a shot stays
     * in use while they are less than this from the point recorded for that pick. For example, 5 m
     * keeps the pick, while 6 m or more drops it and clears the stored preference.
     */
    private static final double DISTANCE_FOR_PRIOR_TO_SHOT_CLUB = 6;

    /**
     * Argument bundle keys written by newInstance and read back in onCreate.
     */
    private static final String FRONT_COURSE_ID = "front_course_id";
    private static final String BACK_COURSE_ID = "back_course_id";
    private static final String HOLE_NUMBER = "hole_number";

    /**
     * Loader ids. The segment loader is always started first, and its completion restarts the
     * hole-data loader.
     */
    private static final int LOAD_HOLE_DATA = 0;
    private static final int LOAD_SEGMENT_DATA = 1;

    /**
     * Fade-in duration in milliseconds for the alpha animations in
     * animateUpdateProgressVisibility. VISIBLE and INVISIBLE below are alpha values, not View
     * visibility constants.
     */
    private static final int TRANSITION_LENGTH = 325;
    private static final float VISIBLE = 1f;
    private static final float INVISIBLE = 0f;

    /**
     * Radius around the hole's segment polyline. A GPS fix inside it is treated as on the hole,
     * and a fix farther away is replaced by the tee box in updateUserPosition.
     */
    private static final double DISTANCE_THRESHOLD = 75.0; // Meters
    public static final String USER_ENTERED_GREEN_ACTION = "user_entered_green_action";

    /**
     * Default format for ambient time display.
     */
    public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm aa");

    /**
     * Zero-based hole number: the label shows it plus one, and numbers above 8 (the tenth hole
     * onward) use the back course id when one is set.
     */
    private int mHoleNumber;
    private String mFrontCourseId;
    private String mBackCourseId;

    /**
     * Outside ambient mode, the update methods show one of the no-data, loading and distances
     * containers at a time. The ambient-time container replaces them while ambient.
     */
    private View mNoDataContainer;
    private View mLoadingDistancesContainer;
    private View mClubContainer;
    private View mDistancesContainer;
    private View mBackViewContainer;
    private View mCenterViewContainer;
    private View mFrontViewContainer;
    private View mAmbientTimeContainer;
    private TextView mAmbientTimeView;
    private TextClock mTopTimeView;

    private View mTopTimeContainer;

    private HoleLabel mHoleNumberHoleLabel;

    private TextView mTargetClubTextView;
    private TextView mTargetClubDistanceTextView;

    private TextView mParTextView;
    private TextView mHandicapTextView;

    private NumberTextView mFrontDistanceView;
    private NumberTextView mCenterDistanceView;
    private NumberTextView mBackDistanceView;

    /**
     * The image shows where the last fix came from: phone, watch, or off when the fix had a zero
     * coordinate.
     */
    private ImageView mPhoneGpsIndicator;
    private ImageView mPhoneAstIndicator;

    private boolean mHasGps;

    /**
     * AST readout. It is shown only while this hole is the one being tracked and the activity is
     * not ambient.
     */
    private TextView mAstTrackingDistance;
    private TextView mAstTrackingDistanceUnits;

    /**
     * A list of {@link CoordD} points on the hole, from beginning to end (Tees to Green).
     */
    private List<CoordD> mSegments;
    /**
     * Whether or not our segment data was loaded at least once from the database.
     */
    private boolean mAreSegmentsLoaded;
    /**
     * True once at least one loaded segment point has a non-zero coordinate. Empty or all-zero
     * segment data leaves it false, and once loading has finished that selects the no-data view.
     */
    private boolean mAreSegmentsValid;

    /**
     * Green points from the hole-data load. They stay null until that load succeeds. An all-zero
     * center makes all three distance views show "---".
     */
    private CoordD mGreenBackPosition;
    private CoordD mGreenCenterPosition;
    private CoordD mGreenFrontPosition;
    /**
     * Tee box point. It stands in for the user's position whenever a fix is farther than
     * DISTANCE_THRESHOLD from the segments.
     */
    private CoordD mTeeBoxCoord;

    // The user's current position (adjusted for off-hole weirdness)
    private CoordD mUserPosition;
    /**
     * Caddie target from the latest CaddieResult for this hole. It is null until one arrives, and
     * pro users keep the loading view while it is null.
     */
    private CoordD mTargetPosition;
    /**
     * Club id shown in the club view. It comes either from the caddie result or from the user's
     * prior-to-shot selection stored in preferences.
     */
    private String mTargetClub;
    private boolean mUseClubRecommendations;

    private boolean mUseMetric;
    private boolean mIsPro;

    private boolean mPinLocationEnabled;

    /**
     * Gates the AST distance readout in the AstDistanceUpdatedEvent handler. The stop receiver
     * sets it back to false.
     */
    private boolean mIsAutoShotTracking; // setting to true in updateAstIcon()

    /**
     * Point last reported by LocationForClubPriorToShotEvent. It stays at 0,0 until an event with
     * two non-zero coordinates arrives.
     */
    private double latitudeForSelectedClubPriorToShot;
    private double longitudeForSelectedClubPriorToShot;
    /**
     * Whole meters between that stored point and the latest non-zero fix, recomputed on each such
     * LocationUpdatedEvent. It starts at 0, so a stored club is kept until the first fix arrives.
     */
    private int distanceForPriorToShotClub;

    /**
     * Posts to the Looper of the thread that constructed the fragment. requestFocusDelayed uses
     * it.
     */
    private final Handler mFocusDelayHandler = new Handler();

    /**
     * Polygon features for the active hole, which may be a different hole from this fragment's.
     * They are reloaded in onStart and after a completed polygon transfer.
     */
    public List<Feature> holeFeatureList;

    /**
     * On the start action, turns the AST icon orange and marks tracking even when the
     * is_ast_enabled preference is off. Only when that preference is on does it start
     * AutoShotTrackingService, store the tracking hole and show the one-time tooltip.
     */
    private final BroadcastReceiver startAutoShotTrackingBroadcastReceiver =
        new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if ("start_auto_shot_tracking_action".equals(intent.getAction())) {

                    final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());

                    int trackingHoleNumber       = intent.getIntExtra("tracking_hole_number_extra", -1);
                    boolean isAutoShotTrackingOn = sharedPrefs.getBoolean("is_ast_enabled", false);

                    mPhoneAstIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ast_icon_orange, null));

                    mIsAutoShotTracking = true;

                    if (isAutoShotTrackingOn) {
                        AutoShotTrackingService.start(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber);

                        // -1 is the default when the intent carries no hole extra, so in that case
                        // the stored tracking hole is left as it was.
                        if (trackingHoleNumber > -1) {
                            SharedPreferences.Editor editor = sharedPrefs.edit();
                            editor.putInt("currently_ast_tracking_hole", trackingHoleNumber);
                            editor.apply();
                        }
                        // If they haven't seen the AST Info / Tooltip Dialog, show it
                        if (!sharedPrefs.getBoolean("ast_screen_tooltip_shown", false) && isAdded()) {
                            showAstTooltipDialog(sharedPrefs);
                        }
                    }
                }
            }
        };

    /**
     * On the stop action, stores -1 as the tracking hole, the same value updateAstIcon reads as
     * its default when nothing is stored. It then whitens the icon and hides the AST readout.
     */
    private final BroadcastReceiver stopAutoShotTrackingBroadcastReceiver =
        new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if ("stop_auto_shot_tracking_action".equals(intent.getAction())) {
                    SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt("currently_ast_tracking_hole", -1);
                    editor.apply();

                    mPhoneAstIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ast_icon_white, null));
                    mAstTrackingDistance.setVisibility(View.GONE);
                    mAstTrackingDistanceUnits.setVisibility(View.GONE);

                    mIsAutoShotTracking = false;
                }
            }
        };

    /**
     * Hole length in yards from the hole table (converted with yardsToMeters below). Zero means no
     * length is known, and the table's tee box point is then used as is.
     */
    private int mHoleDistance;

    /**
     * Acts only when the is_ast_enabled preference is on, the click came from the club container
     * and the fragment is attached. It then opens the club-selection dialog for the course that
     * owns this hole, choosing the course by the same rule as sendCaddieRequest, and tells
     * HoleActivity which dialog is showing.
     */
    private final View.OnClickListener mClubSelectionClickListener =
        new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
                boolean isAutoShotTrackingOn = sharedPrefs.getBoolean("is_ast_enabled", false);

                if (isAutoShotTrackingOn) {
                    if (v.getId() == R.id.clubContainer) {
                        if (isAdded()) {
                            DialogFragment dialog;
                            if (mBackCourseId != null && mHoleNumber > 8) {
                                dialog = SelectClubPriorToAstShotFragment.newInstance(mBackCourseId, mHoleNumber, mTargetClub);
                            } else {
                                dialog = SelectClubPriorToAstShotFragment.newInstance(mFrontCourseId, mHoleNumber, mTargetClub);
                            }
                            dialog.show(getParentFragmentManager(), SelectClubPriorToAstShotFragment.TAG);
                            ((HoleActivity) requireActivity()).setCurrentlyVisibleFragment(dialog);
                        }
                    }
                }
            }
        };

    /**
     * Set by setGreenModeForHole. While true, updateTargetClub leaves the "P" shown in the club
     * view in place.
     */
    private boolean blockCaddie;

    /**
     * The center distance view exists only after onCreateView, so the check covers a post that
     * runs before the view is built.
     */
    private final Runnable mFocusDelayRunnable = () -> {
        if (mCenterDistanceView != null) {
            mCenterDistanceView.requestFocus();
        }
    };


    /**
     * Forwards to the Cursor overload. Both loaders built in onCreateLoader are CursorLoaders.
     */
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object data) {
        onLoadFinished(loader, (Cursor) data);
    }

    /**
     * holeNumber is zero-based. A null backCourseId, which the front/back course checks allow for,
     * makes every hole use the front course.
     */
    public static HoleFragment newInstance(@NonNull final String frontCourseId, @NonNull final String backCourseId, final int holeNumber) {
        final HoleFragment fragment = new HoleFragment();
        // The ids travel in the argument bundle rather than in fields, because the framework
        // recreates fragments through the empty constructor and restores only their arguments.
        final Bundle args = new Bundle();
        args.putString(FRONT_COURSE_ID, frontCourseId);
        args.putString(BACK_COURSE_ID, backCourseId);
        args.putInt(HOLE_NUMBER, holeNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor, which the framework needs when it recreates the fragment.
     */
    public HoleFragment() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes the fragment was built through newInstance. Without arguments, getArguments
        // returns null here.
        final Bundle args = getArguments();
        this.mFrontCourseId = args.getString(FRONT_COURSE_ID);
        this.mBackCourseId = args.getString(BACK_COURSE_ID);
        this.mHoleNumber = args.getInt(HOLE_NUMBER);

        // These preferences are read again in onStart, so changes made while the fragment was
        // stopped are picked up on the next start.
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        this.mUseMetric = sharedPrefs.getBoolean("use_metric", false);
        this.mIsPro = sharedPrefs.getBoolean("is_pro", false);
        this.mPinLocationEnabled = sharedPrefs.getBoolean("pin_location_enabled", false);

        // AST is started at creation whenever it is enabled, whether or not this hole is the
        // active one.
        boolean isAutoShotTrackingOn = sharedPrefs.getBoolean("is_ast_enabled", false);
        if (isAutoShotTrackingOn) {
            AutoShotTrackingService.start(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber);
        }

        // From Android 13 (TIRAMISU), a receiver registered at runtime must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        IntentFilter startASTIntentFilter = new IntentFilter("start_auto_shot_tracking_action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(startAutoShotTrackingBroadcastReceiver, startASTIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(startAutoShotTrackingBroadcastReceiver, startASTIntentFilter);
        }

        IntentFilter stopASTIntentFilter = new IntentFilter("stop_auto_shot_tracking_action");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(stopAutoShotTrackingBroadcastReceiver, stopASTIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(stopAutoShotTrackingBroadcastReceiver, stopASTIntentFilter);
        }

        // We also want to listen for LocationUpdatedEvent
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view reference is cached here. The update methods and event handlers use these
        // references directly, so they rely on this having run.
        View view = inflater.inflate(R.layout.fragment_gps, container, false);

        mClubContainer = view.findViewById(R.id.clubContainer);
        mClubContainer.setOnClickListener(mClubSelectionClickListener);

        mTargetClubTextView = view.findViewById(R.id.clubTextView);
        mTargetClubDistanceTextView = view.findViewById(R.id.clubDistanceTextView);

        mHoleNumberHoleLabel = view.findViewById(R.id.holeNumber);
        // Converts the zero-based hole number to the number the user sees, e.g. 0 shows as hole 1.
        mHoleNumberHoleLabel.setHoleNumber(mHoleNumber + 1);

        mParTextView = view.findViewById(R.id.parTextView);
        mHandicapTextView = view.findViewById(R.id.handicapTextView);

        mDistancesContainer = view.findViewById(R.id.distancesContainer);

        mBackViewContainer = view.findViewById(R.id.backContainer);
        mBackDistanceView = view.findViewById(R.id.backDistance);

        mCenterViewContainer = view.findViewById(R.id.centerContainer);
        mCenterDistanceView = view.findViewById(R.id.centerDistance);

        mFrontViewContainer = view.findViewById(R.id.frontContainer);
        mFrontDistanceView = view.findViewById(R.id.frontDistance);

        mLoadingDistancesContainer = view.findViewById(R.id.loadingDistancesContainer);

        mAmbientTimeContainer = view.findViewById(R.id.ambientTimeContainer);
        mAmbientTimeView = view.findViewById(R.id.ambientTime);

        mTopTimeContainer = view.findViewById(R.id.topTimeContainer);
        mTopTimeView = view.findViewById(R.id.topTime);

        mNoDataContainer = view.findViewById(R.id.noDataContainer);

        // Both indicators start hidden. The GPS indicator appears on the first location event
        // outside ambient mode, and the AST indicator appears through updateAstIcon or a completed
        // model download.
        mPhoneGpsIndicator = view.findViewById(R.id.gpsIndicator);
        mPhoneGpsIndicator.setVisibility(View.GONE);

        mPhoneAstIndicator = view.findViewById(R.id.astIndicator);
        mPhoneAstIndicator.setVisibility(View.GONE);

        mAstTrackingDistance = view.findViewById(R.id.astTrackingDistance);
        mAstTrackingDistance.setVisibility(View.GONE);

        mAstTrackingDistanceUnits = view.findViewById(R.id.astTrackingDistanceUnits);
        mAstTrackingDistanceUnits.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mHasGps = getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        mPhoneGpsIndicator.setVisibility(View.GONE);

        // Fetch the currently active hole
        this.mActiveHoleNumber = ((HoleActivity)getActivity()).getActiveHole();
        // Features are fetched for the active hole reported by HoleActivity, not for mHoleNumber.
        this.holeFeatureList = PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mActiveHoleNumber, true);

        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        mUseMetric = sharedPrefs.getBoolean("use_metric", false);
        mIsPro = sharedPrefs.getBoolean("is_pro", false);
        // Club recommendations default to on, unlike the other flags read here.
        mUseClubRecommendations = sharedPrefs.getBoolean("use_club_recommendations", true);

        updateTargetClubVisibility();

        // The position is cleared on each start so the loading view shows until a fresh
        // LocationUpdatedEvent arrives.
        this.mUserPosition = null;
        updateProgressVisibility();

        // Cleared so that later visibility updates treat the segments as still loading until the
        // restarted segment load finishes.
        this.mAreSegmentsLoaded = false;
        // restartLoader drops any earlier result and runs the segment query again. The hole-data
        // load is chained from onLoadFinished.
        LoaderManager.getInstance(this).restartLoader(LOAD_SEGMENT_DATA, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate, so the receivers and the subscriber live for
        // the whole fragment lifetime, not just while it is started.
        EventBus.getDefault().unregister(this);
        getContext().unregisterReceiver(startAutoShotTrackingBroadcastReceiver);
        getContext().unregisterReceiver(stopAutoShotTrackingBroadcastReceiver);
    }

    /**
     * Both queries filter only by the zero-based hole number. Segments are ordered by
     * segment_index, so mSegments runs in stored index order. Any other id yields a null loader.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader loader;
        switch (id) {

            case LOAD_HOLE_DATA:
                loader = new CursorLoader(getActivity(), HoleTable.getContentUri(),
                        new String[] {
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
                                "handicap",
                        },
                        "hole_number=?",
                        new String[] {
                                String.valueOf(mHoleNumber)
                        },
                        null);
                break;
            case LOAD_SEGMENT_DATA:
                loader = new CursorLoader(getActivity(), SegmentTable.getContentUri(),
                        new String[] {
                                "latitude",
                                "longitude"
                        },
                        "hole_number=?",
                        new String[] {
                                String.valueOf(mHoleNumber)
                        },
                        "segment_index ASC");
                break;
            default:
                loader = null;
                break;
        }
        return loader;
    }

    /**
     * Handles both loads. A hole-data cursor that is null or empty changes nothing, so the green
     * points stay null and the loading view remains.
     */
    public void onLoadFinished(@NonNull Loader loader, Cursor cursor) {
        // We have data
        switch (loader.getId()) {
            case LOAD_HOLE_DATA:
                if (cursor != null && cursor.moveToFirst()) {
                    int index;

                    // Par
                    index = cursor.getColumnIndexOrThrow("par");
                    int par = cursor.getInt(index);
                    mParTextView.setText(getString(R.string.p_x, par));

                    // Handicap
                    index = cursor.getColumnIndexOrThrow("handicap");
                    int handicap = cursor.getInt(index);
                    mHandicapTextView.setText(getString(R.string.x_h, handicap));

                    // Distance
                    index = cursor.getColumnIndexOrThrow("distance");
                    // Yards, as the yardsToMeters conversion below shows.
                    this.mHoleDistance = cursor.getInt(index);

                    // Center
                    index = cursor.getColumnIndexOrThrow("green_center_lat");
                    double lat = cursor.getDouble(index);
                    index = cursor.getColumnIndexOrThrow("green_center_lon");
                    double lng = cursor.getDouble(index);
                    mGreenCenterPosition = new CoordD(lat, lng);

                    // Back
                    index = cursor.getColumnIndexOrThrow("green_back_lat");
                    lat = cursor.getDouble(index);
                    index = cursor.getColumnIndexOrThrow("green_back_lon");
                    lng = cursor.getDouble(index);
                    mGreenBackPosition = new CoordD(lat, lng);

                    // Front
                    index = cursor.getColumnIndexOrThrow("green_front_lat");
                    lat = cursor.getDouble(index);
                    index = cursor.getColumnIndexOrThrow("green_front_lon");
                    lng = cursor.getDouble(index);
                    mGreenFrontPosition = new CoordD(lat, lng);

                    // Start / Tee Box
                    index = cursor.getColumnIndexOrThrow("tee_box_lat");
                    lat = cursor.getDouble(index);
                    index = cursor.getColumnIndexOrThrow("tee_box_lon");
                    lng = cursor.getDouble(index);
                    CoordD startCoord = new CoordD(lat, lng);
                    // Tee box point is derived from the segments when the hole distance is known.
                    if (mHoleDistance == 0) {
                        mTeeBoxCoord = startCoord;
                    } else {
                        // Despite its name, this holds meters between the back and center of the
                        // green. Added to the hole length in meters, it gives the distance GIS
                        // walks along the extended segments. For example, a 400-yard hole gives
                        // 365.76 m; plus 10 m back to center, that makes 375.76 m. This reads
                        // mSegments, which is filled because the segment load restarts this
                        // loader.
                        double yardage = GIS.getDistance(mGreenBackPosition, mGreenCenterPosition);
                        double distance = ConversionUtils.yardsToMeters(mHoleDistance);
                        mTeeBoxCoord = GIS.segmentDestinationWithDistance(
                            yardage + distance,
                            GIS.extendSegmentArray(mSegments),
                            Boolean.TRUE
                        );
                    }
                    // Falls back to the table's tee point when GIS finds no point on the extended
                    // segments.
                    if (mTeeBoxCoord == null) {
                        mTeeBoxCoord = startCoord;
                    }
                    // Refreshes the views with the new green points. With no position yet, the
                    // distances stay at -1 and the views keep their text.
                    updateGreenDistance();
                    updateTargetDistance();
                }
                break;
            case LOAD_SEGMENT_DATA:
                if (cursor != null) {
                    // This enables us to manually check segment validity, and not just rely on cursor.getCount();
                    this.mAreSegmentsValid = false;
                    // A fresh list on each load keeps points from an earlier load out of it.
                    this.mSegments = new ArrayList<>();
                    if (cursor.moveToFirst()) {
                        int latitudeIndex = cursor.getColumnIndex("latitude");
                        int longitudeIndex = cursor.getColumnIndex("longitude");
                        do {
                            double latitude = cursor.getDouble(latitudeIndex);
                            double longitude = cursor.getDouble(longitudeIndex);

                            // A point counts toward validity only if at least one coordinate is
                            // non-zero, but all-zero points are still added to the list.
                            if (latitude != 0 || longitude != 0) {
                                this.mAreSegmentsValid = true;
                            }

                            this.mSegments.add(new CoordD(latitude, longitude));
                        } while (cursor.moveToNext());
                    }
                }
                // Marked loaded even when the cursor is null, which leaves validity false and so
                // brings up the no-data view.
                this.mAreSegmentsLoaded = true;
                // If the segments are invalid, then we allow the updateProgressVisibility()
                // method to fire and show and empty / no data view.
                if (!this.mAreSegmentsValid) {
                    updateProgressVisibility();
                }
                // Restarted after every segment load, including an invalid one, so par, handicap
                // and green points still fill in.
                LoaderManager.getInstance(this).restartLoader(LOAD_HOLE_DATA, null, this);
                break;
        }
    }

    /**
     * Draws the time once and hides every distance, indicator and state container. Like the other
     * ambient hooks, it does nothing before the view exists.
     */
    public void onEnterAmbientMode() {
        if (getView() != null) {
            String ambientTimeString = TIME_FORMAT.format(System.currentTimeMillis());

            SpannableString timeSpan = new SpannableString(ambientTimeString);
            // Shrinks the last two characters, which hold the AM/PM marker from the aa pattern in
            // an English locale, to 30% size. For example, "7:05 PM" keeps "7:05 " at full size
            // and shrinks "PM".
            timeSpan.setSpan(new RelativeSizeSpan(0.30f),
                    ambientTimeString.length() - 2,
                    ambientTimeString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAmbientTimeView.setText(timeSpan);

            mPhoneGpsIndicator.setVisibility(View.GONE);
            mPhoneAstIndicator.setVisibility(View.GONE);
            mTopTimeContainer.setVisibility(View.GONE);
            mAstTrackingDistance.setVisibility(View.GONE);
            mAstTrackingDistanceUnits.setVisibility(View.GONE);
            LogUtility.d(TAG, "Enter Ambient Mode");

            // Hide the distance views and show the ambient time
            mLoadingDistancesContainer.setVisibility(View.INVISIBLE);
            mNoDataContainer.setVisibility(View.INVISIBLE);
            mDistancesContainer.setVisibility(View.INVISIBLE);
            mFrontViewContainer.setVisibility(View.INVISIBLE);
            mBackViewContainer.setVisibility(View.INVISIBLE);
            mAmbientTimeContainer.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Redraws only the time text and leaves the visibility that onEnterAmbientMode set.
     */
    public void onUpdateAmbientMode() {
        if(getView() != null){
            String ambientTimeString = TIME_FORMAT.format(System.currentTimeMillis());

            SpannableString timeSpan = new SpannableString(ambientTimeString);
            timeSpan.setSpan(new RelativeSizeSpan(0.30f),
                    ambientTimeString.length() - 2,
                    ambientTimeString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mAmbientTimeView.setText(timeSpan);
        }
    }
    /**
     * Restores the normal layout through the animated path, which does nothing while HoleActivity
     * still reports ambient.
     */
    public void onExitAmbientMode() {
        if(getView() != null){
            animateUpdateProgressVisibility();
        }
    }

    /**
     * Shows the top time, restores the front and back containers hidden on entering ambient mode,
     * and fades in whichever of the no-data, loading or distances containers applies.
     */
    private void animateUpdateProgressVisibility() {
        if (!isActivityAmbient()) {
            // We always want our top time visible when we're not in ambient mode.
            mTopTimeContainer.setVisibility(View.VISIBLE);
            mAmbientTimeContainer.setVisibility(View.GONE);

            // If we have no valid data, we don't show anything
            LocationActivity activity = (LocationActivity)getActivity();
            if ((activity != null && activity.getHasDeniedLocationPermission()) || (this.mAreSegmentsLoaded && !this.mAreSegmentsValid)) {
                mLoadingDistancesContainer.setVisibility(View.GONE);
                mDistancesContainer.setVisibility(View.GONE);
                mNoDataContainer.setVisibility(View.VISIBLE);
                mNoDataContainer.animate().alpha(VISIBLE).setDuration(TRANSITION_LENGTH).start();
            } else {
                mFrontViewContainer.setVisibility(View.VISIBLE);
                mBackViewContainer.setVisibility(View.VISIBLE);

                if (mUserPosition == null || mGreenCenterPosition == null || mTargetPosition == null) {
                    mDistancesContainer.setVisibility(View.GONE);
                    mNoDataContainer.setVisibility(View.GONE);
                    mLoadingDistancesContainer.setVisibility(View.VISIBLE);
                    mLoadingDistancesContainer.animate().alpha(VISIBLE).setDuration(TRANSITION_LENGTH).start();
                } else {
                    // We have data to show, so we hide the loading and no data views, and animate the new data in.
                    mNoDataContainer.setVisibility(View.GONE);
                    mLoadingDistancesContainer.setVisibility(View.GONE);
                    mDistancesContainer.setVisibility(View.VISIBLE);
                    mDistancesContainer.animate().alpha(VISIBLE).setDuration(TRANSITION_LENGTH).start();
                }
            }
        }
    }

    /**
     * Examples: a fix 40 m from the segment line is kept, and a fix 120 m away is replaced by the
     * tee box. Either way, every later distance and caddie request uses the result.
     */
    private void updateUserPosition(CoordD current) {
        if (mSegments == null || mSegments.isEmpty() || mTeeBoxCoord == null) {
            // Without segments or a tee box for this hole, the raw position is used as is.
            mUserPosition = current;
        } else if (GIS.isWithinDistanceOfSegments(current, DISTANCE_THRESHOLD, mSegments)) {
            mUserPosition = current;
        } else {
            // Off hole, user's position is the tee box.
            mUserPosition = mTeeBoxCoord;
        }
    }

    /**
     * Hole HoleActivity reports as active. It is set in onStart and by ActiveHoleChanged, and
     * caddie requests are sent only while it equals mHoleNumber.
     */
    private int mActiveHoleNumber;

    /**
     * Updates the loading, error View's visibility settings and all those accoutrements.
     * Called anytime we get an update to what the User's calculated position is.
     */
    private void updateProgressVisibility() {
        // Permission denial or loaded-but-invalid segments selects the no-data view. Otherwise pro
        // users need a position, a green center and a caddie target before distances show, while
        // other users need only the position and green center.
        if(!isActivityAmbient()){
            mAmbientTimeContainer.setVisibility(View.GONE);
            // If we have no valid data, we don't show anything
            LocationActivity activity = (LocationActivity)getActivity();
            if ((activity != null && activity.getHasDeniedLocationPermission()) || (this.mAreSegmentsLoaded && !this.mAreSegmentsValid)) {
                mNoDataContainer.setVisibility(View.VISIBLE);
                mLoadingDistancesContainer.setVisibility(View.GONE);
                mDistancesContainer.setVisibility(View.GONE);
            } else {
                // We have data
                if (mIsPro) {
                    if (mUserPosition == null || mGreenCenterPosition == null || mTargetPosition == null) {
                        // Loading distances animation
                        mNoDataContainer.setVisibility(View.GONE);
                        mLoadingDistancesContainer.setVisibility(View.VISIBLE);
                        mDistancesContainer.setVisibility(View.GONE);
                    } else {
                        // We have location coords
                        mNoDataContainer.setVisibility(View.GONE);
                        mLoadingDistancesContainer.setVisibility(View.GONE);
                        mDistancesContainer.setVisibility(View.VISIBLE);
                        mCenterViewContainer.setVisibility(View.VISIBLE);
                        mFrontViewContainer.setVisibility(View.VISIBLE);
                        mBackViewContainer.setVisibility(View.VISIBLE);
                        mTopTimeContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mUserPosition == null || mGreenCenterPosition == null) {
                        // Loading distances animation
                        mNoDataContainer.setVisibility(View.GONE);
                        mLoadingDistancesContainer.setVisibility(View.VISIBLE);
                        mDistancesContainer.setVisibility(View.GONE);
                    } else {
                        // We have location coords
                        mNoDataContainer.setVisibility(View.GONE);
                        mLoadingDistancesContainer.setVisibility(View.GONE);
                        // Non-pro users get no caddie request, so the club container is hidden
                        // here. INVISIBLE keeps its layout space.
                        mClubContainer.setVisibility(View.INVISIBLE);
                        mDistancesContainer.setVisibility(View.VISIBLE);
                        mCenterViewContainer.setVisibility(View.VISIBLE);
                        mBackViewContainer.setVisibility(View.VISIBLE);
                        mFrontViewContainer.setVisibility(View.VISIBLE);
                        mTopTimeContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // We are in ambient mode
            mAmbientTimeContainer.setVisibility(View.VISIBLE);
            mLoadingDistancesContainer.setVisibility(View.GONE);
            mDistancesContainer.setVisibility(View.GONE);
            // In ambient mode, this also redraws the time so it is current.
            onUpdateAmbientMode();
        }
    }

    /**
     * The icon is hidden until the stored model file exists and is large enough. Once shown, it is
     * orange while AST is enabled and tracking this fragment's active hole, white while AST is
     * enabled but tracking another hole or none, and red while AST is disabled.
     */
    private void updateAstIcon() {
        HoleActivity activity = (HoleActivity)getActivity();
        if (activity != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            int currentHoleNumber         = sharedPrefs.getInt("currently_ast_tracking_hole", -1);
            File file = new File(getContext().getFilesDir(), "/w-golfshot-plus-ast-model-01.tflite/");
            // Whole megabytes, truncated: 47,000,000 bytes gives 44, which is below the 46
            // threshold. File.length is 0 for a missing file.
            int fileSizeMb                = (int) (file.length() / 1048576);
            boolean isAutoShotTrackingOn  = sharedPrefs.getBoolean("is_ast_enabled", false);

            // The AST model must be present and complete before the indicator is shown
            if (!file.exists() || fileSizeMb < 46) {
                mPhoneAstIndicator.setVisibility(View.GONE);
                return;
            }
            if (!isActivityAmbient()) {
                mPhoneAstIndicator.setVisibility(View.VISIBLE);
            }
            if (isAutoShotTrackingOn) {
                LogUtility.d(TAG, "updateAstIcon - currentAstTrackingHoleNumber: " + currentHoleNumber + " mActiveHole: " + mActiveHoleNumber);
                // The stored tracking hole is compared with the active hole, not with mHoleNumber.
                if (currentHoleNumber == mActiveHoleNumber) {
                    mIsAutoShotTracking = true;
                    mPhoneAstIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ast_icon_orange, null));
                    if (!isActivityAmbient()) {
                        mAstTrackingDistance.setVisibility(View.VISIBLE);
                        mAstTrackingDistanceUnits.setVisibility(View.VISIBLE);
                    }
                } else {
                    mAstTrackingDistance.setVisibility(View.GONE);
                    mAstTrackingDistanceUnits.setVisibility(View.GONE);
                    mPhoneAstIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ast_icon_white, null));
                }
            } else {
                mPhoneAstIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ast_icon_red, null));
            }
        }
    }

    /**
     * Update the display of our distance values to the proper values given the data and user's current position.
     */
    private void updateGreenDistance() {
        // -1 marks a distance that could not be computed because a point is missing. The matching
        // view then keeps its previous text.
        double backDistance = -1;
        double centerDistance = -1;
        double frontDistance = -1;

        if (mUserPosition != null) {
            // Back
            if (mGreenBackPosition != null) {
                backDistance = GIS.getDistance(mGreenBackPosition, mUserPosition);
            }
            // Center
            if (mGreenCenterPosition != null) {
                centerDistance = GIS.getDistance(mGreenCenterPosition, mUserPosition);
            }
            // Front
            if (mGreenFrontPosition != null) {
                frontDistance = GIS.getDistance(mGreenFrontPosition, mUserPosition);
            }
        }

        // An all-zero green center blanks all three views, even when the front and back points are
        // set.
        if (mGreenCenterPosition != null && mGreenCenterPosition.latitude == 0 && mGreenCenterPosition.longitude == 0) {
            mCenterDistanceView.setText("---");
            mBackDistanceView.setText("---");
            mFrontDistanceView.setText("---");
        } else {
            if (centerDistance != -1) {
                double centerDouble = getMetricConversion(centerDistance);
                // Values of 999 or more in the display unit show "---". For example, 1000 m shown
                // in yards rounds to 1094 and is blanked.
                if (centerDouble < 999) {
                    mCenterDistanceView.setText(String.valueOf((int)centerDouble));
                } else {
                    mCenterDistanceView.setText("---");
                }
            }

            if (backDistance != -1) {
                double backDouble = getMetricConversion(backDistance);
                if (backDouble < 999) {
                    mBackDistanceView.setText(String.valueOf((int)backDouble));
                } else {
                    mBackDistanceView.setText("---");
                }
            }

            if (frontDistance != -1) {
                double frontDouble = getMetricConversion(frontDistance);
                if (frontDouble < 999) {
                    mFrontDistanceView.setText(String.valueOf((int)frontDouble));
                } else {
                    mFrontDistanceView.setText("---");
                }
            }
        }
    }

    /**
     * Takes meters and returns the rounded absolute value in the chosen unit. For example, 150 m
     * stays 150 in metric and becomes 164 in yards.
     */
    private double getMetricConversion(double distance) {
        return mUseMetric ? Math.abs(Math.round(distance)) : Math.abs(Math.round(ConversionUtils.metersToYards(distance)));
    }

    /**
     * Update the display of our target distance values to the proper values given the data and user's current position.
     */
    private void updateTargetDistance() {
        // Follows the same rules as the green distances: an all-zero target blanks the view, a
        // missing point leaves it unchanged, and 999 or more in the display unit shows "---".
        double targetDistance = -1;

        if (mUserPosition != null && mTargetPosition != null)
            targetDistance = GIS.getDistance(mTargetPosition, mUserPosition);

        if (mTargetPosition != null && mTargetPosition.latitude == 0 && mTargetPosition.longitude == 0) {
            mTargetClubDistanceTextView.setText("---");
        } else if (targetDistance != -1) {
            // The view is made visible once a target distance exists.
            mTargetClubDistanceTextView.setVisibility(View.VISIBLE);

            double calculatedDistance;
            if (mUseMetric) {
                calculatedDistance = Math.abs(Math.round(targetDistance));
            } else {
                calculatedDistance = Math.abs(Math.round(ConversionUtils.metersToYards(targetDistance)));
            }

            if (calculatedDistance < 999) {
                mTargetClubDistanceTextView.setText(String.valueOf((int)calculatedDistance));
            } else {
                mTargetClubDistanceTextView.setText("---");
            }
        }
    }

    /**
     * Update the View of our target club with the data we have available.
     */
    private void updateTargetClub(boolean fromCaddie) {
        // A null or empty club, or green mode, leaves the club view as it is.
        if (!blockCaddie && !StringUtils.isEmpty(mTargetClub)) {
            mTargetClubTextView.setText(mTargetClub);

            // A caddie pick is shown in white, with a white border when AST is on and a
            // transparent one otherwise. A club picked by the user is shown in orange.
            if (fromCaddie) {
                mTargetClubTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

                // If AST is on, and this club selection is coming from caddie, then we have to change the background color
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean isAutoShotTrackingOn   = sharedPrefs.getBoolean("is_ast_enabled", false);
                if (isAutoShotTrackingOn) {
                    mTargetClubTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bordered_bkg_white_smal));
                } else {
                    mTargetClubTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bordered_bkg_transparent_smal));
                }
            } else {
                // We have a custom club set by the user
                mTargetClubTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.gs_orange));
                mTargetClubTextView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bordered_bkg_orange_smal));
            }
        }
    }

    /**
     * Updates the visibility settings of our target club UI element.
     * The club container is shown when club recommendations are enabled, otherwise it is hidden.
     */
    private void updateTargetClubVisibility() {
        // INVISIBLE rather than GONE keeps the club container's space in the layout.
        if (this.mUseClubRecommendations) {
            mClubContainer.setVisibility(View.VISIBLE);
        } else {
            mClubContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sends a request to the caddie service to get the proper target club and distances.
     *
     * @param position (nullable) The user's current position.
     */
    private void sendCaddieRequest(CoordD position) {
        // Only pro users on the active hole send requests. A missing position is sent as NaN
        // coordinates rather than skipping the request.
        if (this.mIsPro && this.mActiveHoleNumber == this.mHoleNumber) {
            if (position == null) {
                position = new CoordD(Double.NaN, Double.NaN);
            }

            HoleActivity activity = (HoleActivity)getActivity();
            if (activity != null) {
                final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                boolean isAutoShotTrackingOn = sharedPrefs.getBoolean("is_ast_enabled", false);

                Intent intent = new Intent(activity, CaddieService.class);
                // Holes numbered above 8, i.e. the tenth onward with zero-based numbers, go to the
                // back course when one is set.
                if (mBackCourseId != null && mHoleNumber > 8) {
                    intent.putExtra("course_unique_id", mBackCourseId);
                } else {
                    intent.putExtra("course_unique_id", mFrontCourseId);
                }
                intent.putExtra("hole", mHoleNumber);
                intent.putExtra("latitude", position.latitude);
                intent.putExtra("longitude", position.longitude);
                // Pro is already required above, so the flag comes down to recommendations and AST
                // both being off. For example, with recommendations off and AST off, it is true.
                intent.putExtra("is_lite_user", (!mIsPro) || (!mUseClubRecommendations && !isAutoShotTrackingOn));
                intent.putExtra("request_type", CaddieService.REQUEST_TYPE_FOR_CLUB_AND_TARGET);
                // The answer returns as a CaddieResult on the EventBus, handled below.
                getActivity().startService(intent);
            }
        }
    }

    /**
     * Stores the point where a prior-to-shot club was chosen. An event with either coordinate
     * equal to zero is ignored, keeping the earlier point.
     */
    public void onEventMainThread(LocationForClubPriorToShotEvent event) {
        LogUtility.d(TAG, "Received LocationForClubPriorToShotEvent event");
        double latitude = event.latitude;
        double longitude = event.longitude;
        if (latitude != 0 && longitude != 0) {
            latitudeForSelectedClubPriorToShot = latitude;
            longitudeForSelectedClubPriorToShot = longitude;
        }
    }

    /**
     * This method gets called when a {@link CaddieResult} is broadcast via the {@link EventBus}.
     *
     * @param result the result of the {@link CaddieService} operation.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(@NonNull CaddieResult result) {
        // Every registered HoleFragment receives each result, so this keeps only the one for its
        // own hole.
        if (result.getHole() == this.mHoleNumber) {
            this.mTargetPosition = new CoordD(result.getLatitude(), result.getLongitude());
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

            String selectedClub = sharedPrefs.getString("selected_prior_to_shot_club_id", null);
            // The user-selected club is still valid while the user stays near where it was selected
            if (selectedClub != null && distanceForPriorToShotClub < DISTANCE_FOR_PRIOR_TO_SHOT_CLUB) {
                this.mTargetClub = selectedClub;
                updateTargetClub(false);
            } else { // The club we previously selected is no longer valid, so we flush the cache in SharedPrefs
                // Once the user is 6 m or more from the recorded point, the stored club is cleared
                // on every result, even if none was stored.
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString("selected_prior_to_shot_club_id", null);
                editor.apply();

                this.mTargetClub = result.getClubId();
                updateTargetClub(true);
            }

            // The new target feeds the target distance and may be what lets a pro user leave the
            // loading view.
            updateTargetDistance();
            updateProgressVisibility();
        }
    }

    /**
     * Entering green mode stores this hole number as a string preference, blocks caddie updates,
     * shows "P" and removes the club click. Leaving green mode reattaches the click; the club text
     * changes again only at the next updateTargetClub call. HoleActivity is told in both cases.
     */
    public void setGreenModeForHole(boolean greenMode, Context context) {
        HoleActivity activity = (HoleActivity)getActivity();
        if (greenMode) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("ast_last_green_entered_hole_number", String.valueOf(mHoleNumber));
            editor.apply();
            blockCaddie = true;
            mTargetClubTextView.setText("P");
            mTargetClubTextView.setTextColor(ContextCompat.getColor(context, R.color.white));
            mTargetClubTextView.setBackground(ContextCompat.getDrawable(context, R.drawable.bordered_bkg_transparent_smal));
            mClubContainer.setOnClickListener(null);
        } else {
            blockCaddie = false;
            if (mClubContainer != null) {
                mClubContainer.setOnClickListener(mClubSelectionClickListener);
            }
        }

        if (activity != null) {
            activity.updateGreenMode();
        }
    }

    /**
     * This method gets called when the active hole has finally been updated.
     *
     * @param activeHole the event holding the new active hole.
     */
    public void onEventMainThread(ActiveHoleChanged activeHole) {
        // A caddie request goes out as soon as this fragment becomes active, rather than waiting
        // for the next location event.
        this.mActiveHoleNumber = activeHole.activeHole;

        // If we were just made the active hole and we have position data, we send a caddieRequest!
        if (this.mActiveHoleNumber == this.mHoleNumber && mUserPosition != null) {
            sendCaddieRequest(mUserPosition);
        }
    }

    /**
     * Logs the permission carried by a PermissionEvent, ignoring events without one.
     */
    public void onEventMainThread(@NonNull PermissionEvent event) {
        if (event != null && event.getPermission() != null) {
            LogUtility.d(TAG, "PermissionEvent: " + event.getPermission());
        }
    }

    /**
     * The number is shown as the event gives it, truncated to an int. Only the unit label follows
     * the metric setting.
     */
    public void onEventMainThread(@NonNull AstDistanceUpdatedEvent event) {
        if (!isActivityAmbient() && mIsAutoShotTracking) {
            mAstTrackingDistanceUnits.setVisibility(View.VISIBLE);
            mAstTrackingDistance.setVisibility(View.VISIBLE);
            mAstTrackingDistance.setText(String.valueOf((int)event.distance));
            if (mUseMetric) {
                mAstTrackingDistanceUnits.setText("M");
            } else {
                mAstTrackingDistanceUnits.setText("Y");
            }
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(@NonNull SettingsChanged event) {
        // Only the metric flag is re-read. Other preferences wait for the next onStart.
        LogUtility.d(TAG, "SettingsChanged event: " + event.toString());

        // We need to update distances
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        mUseMetric = sharedPrefs.getBoolean("use_metric", false);

        updateGreenDistance();

        if (this.mIsPro) {
            updateTargetDistance();
        }
    }

    /**
     * This method gets called when the location has been updated from the data layer.
     *
     * @param event the location updated event.
     */
    @SuppressWarnings("UnusedDeclaration")
    public void onEventMainThread(@NonNull LocationUpdatedEvent event) {
        if (this.mIsPro) {
            // Pro users have the AST icon rechecked on every location event, including the
            // model-file size check.
            updateAstIcon();
        }

        if(!isActivityAmbient()){
            mPhoneGpsIndicator.setVisibility(View.VISIBLE);
        }

        // Filter junk GPS values
        if (event.latitude != 0 && event.longitude != 0) {
            // When no prior-to-shot point has been stored, this measures from 0,0, which yields a
            // large distance, so the next caddie result drops any stored club.
            CoordD startCoord = new CoordD(latitudeForSelectedClubPriorToShot, longitudeForSelectedClubPriorToShot);
            CoordD currentCoord = new CoordD(event.latitude, event.longitude);

            distanceForPriorToShotClub = (int)GIS.getDistance(startCoord, currentCoord);

            // Snaps the fix to the hole or tee box. Both the caddie request and the distances use
            // that snapped position.
            updateUserPosition(new CoordD(event.latitude, event.longitude));
            if (this.mIsPro) {
                sendCaddieRequest(mUserPosition);
                updateTargetDistance();
            }

            updateGreenDistance();
            // A sender of "HANDHELD", compared without regard to case, shows the phone icon. Any
            // other sender shows the watch icon.
            if (StringUtils.equalsIgnoreCase(event.sender, "HANDHELD")) {
                mPhoneGpsIndicator.setImageResource(R.drawable.ic_gps_indicator_phone);
            } else {
                mPhoneGpsIndicator.setImageResource(R.drawable.ic_gps_indicator_wear);
            }
        } else {
            // A fix with a zero coordinate only switches the icon off. The position and distances
            // keep their last values.
            mPhoneGpsIndicator.setImageResource(R.drawable.ic_gps_indicator_off);
        }

        updateProgressVisibility();
    }

    /**
     * Shows the AST icon in white and starts tracking when it is enabled. This does not check the
     * file size as updateAstIcon does.
     */
    public void onEventMainThread(@NonNull SwingMLModelDownloadComplete event) {
        if (event.modelIsDownloaded()) {
            mPhoneAstIndicator.setVisibility(View.VISIBLE);
            mPhoneAstIndicator.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ast_icon_white, null));
            final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
            boolean isAutoShotTrackingOn = sharedPrefs.getBoolean("is_ast_enabled", false);
            if (isAutoShotTrackingOn) {
                AutoShotTrackingService.start(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber);
            }
        }
    }


    /**
     * This method gets called when a polygon transfer has finished. When it completed, the
     * features of the active hole are reloaded.
     *
     * @param event the polygon transfer event.
     */
    public void onEventMainThread(PolygonTransferCompletedEvent event) {
        LogUtility.d(TAG, "Received PolygonTransferCompletedEvent event: " + event.toString());
        if (event.isPolygonTransferCompleted()) {
            this.holeFeatureList = PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mActiveHoleNumber, true);
        }

        // Removed whether or not the transfer completed, so the sticky event is not handed to
        // later sticky subscribers.
        EventBus.getDefault().removeStickyEvent(PolygonTransferCompletedEvent.class);
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {}

    /**
     * @return returns true if the target activity is in ambient mode
     */
    public boolean isActivityAmbient(){
        // False whenever the host is not a HoleActivity, including when the fragment is detached.
        return (getActivity() instanceof HoleActivity) &&((HoleActivity)getActivity()).isAmbient();
    }

    /**
     * Shows a full screen dialog with information about the Auto Shot Tracking screen.
     *
     * @param sharedPrefs our app settings.
     */
    private void showAstTooltipDialog(SharedPreferences sharedPrefs) {
        // Marks the tooltip as shown as soon as it is displayed, not on dismissal. It then pushes
        // the updated settings to the phone app.
        final Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Translucent_NoTitleBar);
        final View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_ast_tooltip, null);

        dialog.setContentView(view);
        dialog.show();

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("ast_screen_tooltip_shown", true);
        editor.apply();

        // Sync Settings with app
        WearableDataService.updateSettings(getActivity(), createSettings());
    }

    /**
     * Most keys fall back to the defaults a new Settings holds, but putt distances default to true
     * and metric to false explicitly. Each call gets a fresh random request id.
     */
    private Settings createSettings() {
        Settings settings = new Settings();
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        settings.setUsePuttDistances(sharedPrefs.getBoolean("use_putt_distances", true));

        settings.setUseMetric(sharedPrefs.getBoolean("use_metric", false));
        settings.setLogPutts(sharedPrefs.getBoolean("log_putts", settings.logPutts()));

        settings.setUseAggressiveCaddie(sharedPrefs.getBoolean("use_aggressive_caddie", settings.useAggressiveCaddie()));
        settings.setGpsUpdateFrequency(sharedPrefs.getInt("gps_update_frequency", settings.getGpsUpdateFrequency()));
        settings.setBackgroundGpsTimeout(sharedPrefs.getInt("background_gps_timeout", settings.getBackgroundGpsTimeout()));
        settings.setUseCustomLayups(sharedPrefs.getBoolean("use_custom_layups", settings.useCustomLayups()));
        settings.setUserIsRightHanded(sharedPrefs.getBoolean("user_is_right_handed", settings.isUserIsRightHanded()));
        settings.setHasSeenAstTooltip(sharedPrefs.getBoolean("ast_screen_tooltip_shown", settings.hasSeenAstTooltip()));
        settings.setShouldShowChangeHolesAlert(sharedPrefs.getBoolean("should_show_change_holes_alert", settings.shouldShowChangeHolesAlert()));
        settings.setRequestId(UUID.randomUUID().toString());

        return settings;
    }

    /**
     * Each call posts another runnable one second out. Earlier posts are not removed.
     */
    public void requestFocusDelayed() {
        mFocusDelayHandler.postDelayed(mFocusDelayRunnable, 1000);
    }
}
