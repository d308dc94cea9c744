package com.dalnotia.golfshot.wearable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.view.ViewConfigurationCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.wear.widget.WearableLinearLayoutManager;
import androidx.wear.widget.WearableRecyclerView;

import com.dalnotia.golfshot.wearable.autoshottracking.AutoShotTrackingService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.events.BackToHoleView;
import com.dalnotia.golfshot.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.hazardlist.HazardFragment;
import com.dalnotia.golfshot.wearable.provider.ScoreTable;
import com.dalnotia.golfshot.wearable.scoring.ScoreActivity;
import com.dalnotia.golfshot.wearable.tracking.TrackActivity;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.wearable.dataitems.EndManualTrackingEvent;
import com.dalnotia.golfshot2.common.wearable.dataitems.Settings;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * A fragment that shows the menu of actions for the current hole.
 */
public class MenuFragment extends Fragment
        implements LoaderManager.LoaderCallbacks {

    /**
     * Every list keeps Score first and End Round last. In the five-item lists, index 1 holds the
     * state-dependent action.
     */
    private static final int[] BASE_TEXT_IDS = {
            R.string.score,
            R.string.track_a_shot,
            R.string.holes,
            R.string.hazards_targets,
            R.string.end_round
    };

    private static final int[] TRACKING_TEXT_IDS = {
            R.string.score,
            R.string.continue_tracking,
            R.string.holes,
            R.string.hazards_targets,
            R.string.end_round
    };

    private static final int[] AST_BASE_TEXT_IDS = {
            R.string.score,
            R.string.missed_shot,
            R.string.holes,
            R.string.hazards_targets,
            R.string.end_round
    };

    private static final int[] AST_TRACKING_TEXT_IDS = {
            R.string.score,
            R.string.cancel_shot,
            R.string.holes,
            R.string.hazards_targets,
            R.string.end_round
    };

    private static final int[] AST_END_SHOT_TEXT_IDS = {
            R.string.score,
            R.string.end_shot,
            R.string.holes,
            R.string.hazards_targets,
            R.string.end_round
    };

    /**
     * The free menu has no shot tracking or hazards items.
     */
    private static final int[] FREE_TEXT_IDS = {
            R.string.score,
            R.string.holes,
            R.string.end_round
    };

    private static final String IS_PRO = "is_pro";

	public static final String TAG = "MenuFragment";

    private static final String BACK_COURSE_ID = "back_course_id";

    private static final String COURSE_ID = "course_id";

    private static final String HOLE_NUMBER = "hole_number";

    private MainMenuAdapter mAdapter;

    private String mBackCourseId;

    private String mCourseId;

    private double mCurrentLat;

    private double mCurrentLon;

    private int mHoleNumber;

    private WearableRecyclerView mListView;

    /**
     * -1 means no score has been loaded. onLoaderReset sets it back to -1.
     */
    private int mStrokes = -1;

    private boolean mIsPro;

    private boolean mIsAutoTracking;

    private boolean mIsAstEnabled;

    List<Feature> features;

    private String mTargetClub = null;

    private final android.os.Handler mFocusDelayHandler = new android.os.Handler();

    /**
     * A callback that handles what to do when the user selects a menu item.
     */
    MainMenuAdapter.AdapterCallback menuCallback = new MainMenuAdapter.AdapterCallback() {

        @Override
        public void onItemClicked(Integer viewId) {
            if (viewId == R.string.view_gps) {
                if (isAdded()) {
                }
            } else if (viewId == R.string.score) {
                if (isAdded()) {
                    ScoreActivity.start(getActivity(), HoleActivity.SCORE_REQUEST_CODE, mHoleNumber, mStrokes);

                    // Clear the currently visible fragment before the menu closes.
                    HoleActivity activity = (HoleActivity) requireActivity();
                    activity.setCurrentlyVisibleFragment ( null );
                }
            } else if (viewId == R.string.track_a_shot) {
                if (isAdded()) {
                    // (0, 0) means no fix yet. Location events only store nonzero pairs, so both
                    // fields stay 0 until the first usable fix.
                    if (mCurrentLat == 0 && mCurrentLon == 0) {
                        Toast.makeText(requireContext().getApplicationContext(), getString(R.string.searching_for_location), Toast.LENGTH_SHORT).show();
                    } else {
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(requireContext()).edit();
                        // Stored as float. Near 37 degrees a float step is 2^-18, about 0.0000038
                        // degrees, or roughly 0.4 m of latitude.
                        editor.putFloat("start_lat", (float) mCurrentLat);
                        editor.putFloat("start_lon", (float) mCurrentLon);
                        editor.apply();

                        TrackActivity.start(getActivity(), HoleActivity.TRACK_REQUEST_CODE, mHoleNumber, mTargetClub, mCurrentLat, mCurrentLon, false, false);

                        // Clear the currently visible fragment before the menu closes.
                        HoleActivity activity = (HoleActivity) requireActivity();
                        activity.setCurrentlyVisibleFragment ( null );
                    }
                }
            } else if (viewId == R.string.continue_tracking) {
                // This uses the same arguments as track_a_shot except the first flag is true. The
                // start coordinates in preferences are not rewritten here.
                TrackActivity.start(getActivity(), HoleActivity.TRACK_REQUEST_CODE, mHoleNumber, mTargetClub, mCurrentLat, mCurrentLon, true, false);

                // Clear the currently visible fragment before the menu closes.
                HoleActivity activity = (HoleActivity) requireActivity();
                activity.setCurrentlyVisibleFragment ( null );
            } else if (viewId == R.string.hazards_targets) {
                if (isAdded()) {
                    DialogFragment fragment = HazardFragment.newInstance(mCourseId, mHoleNumber);
                    fragment.show(getParentFragmentManager(), HazardFragment.TAG);

                    HoleActivity activity = (HoleActivity) requireActivity();
                    activity.setCurrentlyVisibleFragment(fragment);
                }
            } else if (viewId == R.string.missed_shot) {
                LogUtility.d(TAG, "Missed Shot selected.");
                // The flag is set before the shot is created, so a start broadcast that arrives
                // later is ignored by the start receiver's guard.
                mIsAutoTracking = true;
                // Show the tracking menu for the new shot.
                setAdapterForAst(AST_TRACKING_TEXT_IDS);

                // Create a tracked shot on the service.
                AutoShotTrackingService.createTrackedShot(getContext());

                // Ask for the hole view to be shown again.
                EventBus.getDefault().postSticky(new BackToHoleView());

                // After the action slot changes, the list returns to the top.
                mListView.smoothScrollToPosition(0);
            } else if (viewId == R.string.cancel_shot) {
                LogUtility.d(TAG, "Cancel Shot selected.");
                // Broadcast delivery is asynchronous. By the time this fragment's own stop
                // receiver runs, mIsAutoTracking has already been cleared below, so its guard
                // skips the adapter swap that is done here directly.
                broadcastStopAutoShotTracking();

                // Report that auto shot tracking has stopped.
                WearableDataService.sendAutoShotTrackingStatusEvent(getContext(), false, "", 0d, 0d, -1);

                EventBus.getDefault().postSticky(new BackToHoleView());

                mIsAutoTracking = false;
                // Show the base AST menu again.
                setAdapterForAst(AST_BASE_TEXT_IDS);

                mListView.smoothScrollToPosition(0);
            } else if (viewId == R.string.end_shot) {
                LogUtility.d(TAG, "End Shot selected.");
                // Save the shot that the service is currently tracking and end tracking.
                AutoShotTrackingService.saveCurrentlyTrackedShotAndEndTracking(getContext());

                // Report that auto shot tracking has stopped.
                WearableDataService.sendAutoShotTrackingStatusEvent(getContext(), false, "", 0d, 0d, -1);

                EventBus.getDefault().postSticky(new BackToHoleView());

                mIsAutoTracking = false;
                // Show the base AST menu again.
                setAdapterForAst(AST_BASE_TEXT_IDS);

                mListView.smoothScrollToPosition(0);
            } else if (viewId == R.string.holes) {
                DialogFragment fragment = ChangeHoleFragment.newInstance(mCourseId, mHoleNumber);
                fragment.show(getParentFragmentManager(), ChangeHoleFragment.TAG);

                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
                SharedPreferences.Editor editor = preferences.edit();
                // This must be written before createSettings reads it, so the synced settings
                // carry false for this alert.
                editor.putBoolean("should_show_change_holes_alert", false);
                editor.apply();

                // Sync the settings so the change holes alert is no longer shown.
                Settings settings = createSettings();
                WearableDataService.updateSettings(getActivity(), settings);

                HoleActivity activity = (HoleActivity) requireActivity();
                activity.setCurrentlyVisibleFragment(fragment);
            } else if (viewId == R.string.end_round) {
                DialogFragment fragment = EndRoundFragmentDelayed.newInstance();
                fragment.show(getParentFragmentManager(), EndRoundFragmentDelayed.TAG);

                HoleActivity activity = (HoleActivity) requireActivity();
                activity.setCurrentlyVisibleFragment(fragment);
            }
        }

    };

    private final BroadcastReceiver startAutoShotTrackingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored while AST is off or a shot is already tracked, so a repeated start does not
            // overwrite the stored hole.
            if ("start_auto_shot_tracking_action".equals(intent.getAction())
                    && mIsAstEnabled
                    && !mIsAutoTracking) {
                // A shot is now being tracked.
                mIsAutoTracking = true;
                int trackingHole = intent.getIntExtra("tracking_hole_number_extra", -1);
                // A missing extra reads as -1, and then no tracking hole is stored. The menu still
                // switches to the tracking items.
                if (trackingHole > -1) {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("currently_ast_tracking_hole", trackingHole);
                    editor.apply();
                }
                setAdapterForAst(AST_TRACKING_TEXT_IDS);
            }
        }
    };

    private final BroadcastReceiver stopAutoShotTrackingBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("stop_auto_shot_tracking_action")
                    && mIsAstEnabled
                    && mIsAutoTracking) {
                // Update the adapters if necessary.
                mIsAutoTracking = false;
                setAdapterForAst(AST_BASE_TEXT_IDS);
            }
        }
    };

    /**
     * Builds and returns a new instance of this fragment.
     *
     * @param courseId The course identifier for this menu.
     * @param backCourseId The back course identifier for this course.
     * @param holeNumber The hole number that is currently selected.
     * @param isPro Whether the pro menu items are shown.
     */
    public static MenuFragment newInstance(String courseId, String backCourseId, int holeNumber , boolean isPro) {
        // Create a new class instance.
        MenuFragment fragment = new MenuFragment();

        // Add the arguments to the fragment.
        Bundle arguments = new Bundle();
        arguments.putString(COURSE_ID, courseId);
        arguments.putString(BACK_COURSE_ID, backCourseId);
        arguments.putInt(HOLE_NUMBER, holeNumber);
        arguments.putBoolean(IS_PRO, isPro);

        fragment.setArguments(arguments);

        // Return the new instance.
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetch the course id, current hole number, and features.
        Bundle arguments = getArguments();
        mCourseId = arguments.getString(COURSE_ID);
        mBackCourseId = arguments.getString(BACK_COURSE_ID);
        mHoleNumber = arguments.getInt(HOLE_NUMBER);
        mIsPro = arguments.getBoolean(IS_PRO);

        // Initialize the base pro adapter.
        mAdapter = new MainMenuAdapter(getContext(), BASE_TEXT_IDS, menuCallback);

        // Register the receiver for the AST so that they can fire events that will change this view.
        IntentFilter startAutoShotTrackingFilter = new IntentFilter("start_auto_shot_tracking_action");
        // Android 13 and later require receivers to be registered as exported or not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Registered in onCreate and unregistered in onDestroy, so the menu follows AST
            // broadcasts while in the back stack.
            getContext().registerReceiver(startAutoShotTrackingBroadcastReceiver, startAutoShotTrackingFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(startAutoShotTrackingBroadcastReceiver, startAutoShotTrackingFilter);
        }

        // Register the receiver for the AST so that they can fire events that will change this view.
        IntentFilter stopAutoShotTrackingFilter = new IntentFilter("stop_auto_shot_tracking_action");
        // Android 13 and later require receivers to be registered as exported or not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(stopAutoShotTrackingBroadcastReceiver, stopAutoShotTrackingFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(stopAutoShotTrackingBroadcastReceiver, stopAutoShotTrackingFilter);
        }

        if (mIsPro) {
            // Create the main menu adapter with the pro menu items.
            mAdapter = new MainMenuAdapter(getContext(), BASE_TEXT_IDS, menuCallback);
        } else {
            // Create the main menu adapter with the free menu items.
            mAdapter = new MainMenuAdapter(getContext(), FREE_TEXT_IDS, menuCallback);
        }

        // Features are loaded once, for the hole given in the arguments.
        features = PolygonUtils.getInstance().getFeaturesForHole(getContext(), mCourseId,
                mBackCourseId, mHoleNumber, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Load the view for this hole.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        // Configure the list view.
        mListView = (WearableRecyclerView) view.findViewById(R.id.list);
        mListView.setHasFixedSize(true);
        mListView.setEdgeItemsCenteringEnabled(true);
        ScrollView scrollV = (ScrollView) view.findViewById(R.id.scrollV);
        CustomScrollingLayoutCallback customScrollingLayoutCallback = new CustomScrollingLayoutCallback(getContext(), mIsPro);
        mListView.setLayoutManager(new WearableLinearLayoutManager(getContext(), customScrollingLayoutCallback));

        mListView.setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View view, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_SCROLL && ev.isFromSource(InputDevice.SOURCE_ROTARY_ENCODER)) {
                    float verticalVelocity = ev.getAxisValue(MotionEvent.AXIS_SCROLL);

                    ViewConfiguration configuration = ViewConfiguration.get(getContext());
                    float scrollSensitivity = ViewConfigurationCompat.getScaledVerticalScrollFactor(configuration, requireContext());

                    boolean blnIsUp = verticalVelocity < 0.0f;

                    LogUtility.d ( TAG, "setOnGenericMotionListener Move Up: " + blnIsUp );

                    // Scroll offset is compared with the ScrollView's bottom edge in its parent.
                    // Returning false leaves the event unhandled so the default scrolling applies.
                    if (scrollV.getScrollY() < scrollV.getBottom()) {
                        // If not at the end of the scroll view,
                        // then the user should be able to scroll the ScrollView up using the bezel.
                        return false;
                    } else if (scrollV.getScrollY() >= scrollV.getBottom()) {
                        if (verticalVelocity > 0.0f) {
                            // If at the bottom of the scroll view, and the user is scrolling down using the bezel,
                            // then the user should be able to scroll the RecyclerView down the list using the bezel.
                            return false;
                        }
                    }
                }

                // Returning true consumes the event, so an upward bezel turn at or past the bottom
                // edge, and any other generic motion, never reaches the default scroll handling.
                return true;
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // registerSticky also delivers any sticky events already posted for the handled types. It
        // is paired with the unregister in onStop.
        EventBus.getDefault().registerSticky(this);
    }

    /**
     * Informs us that our activity is visible to the user.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The user could have scored a hole, so make sure we retrieve all the data.
        LoaderManager.getInstance(this).restartLoader(0, null, this);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        boolean isTracking = preferences.contains("club_id");
        int currentlyTrackingHole = preferences.getInt("currently_ast_tracking_hole", -1);
        mIsAstEnabled = preferences.getBoolean("is_ast_enabled", false);

        // Tracking applies only when the stored hole is this hole. For example, a stored 7 on hole
        // 7 shows the tracking menu, but on hole 8 it shows the base AST menu. The default -1
        // never matches a hole number of zero or more.
        mIsAutoTracking = currentlyTrackingHole == mHoleNumber;

        // AST takes priority over manual tracking, and both apply only to the pro menu. The free
        // menu never shows tracking or hazard items.
        if (mIsPro) {
            if (mIsAstEnabled) {
                if (mIsAutoTracking) {
                    mAdapter = new MainMenuAdapter ( getContext(), AST_TRACKING_TEXT_IDS, menuCallback );
                } else {
                    mAdapter = new MainMenuAdapter ( getContext(), AST_BASE_TEXT_IDS, menuCallback );
                }
            } else if (isTracking) {
                mAdapter = new MainMenuAdapter(getContext(), TRACKING_TEXT_IDS, menuCallback);
            } else {
                mAdapter = new MainMenuAdapter(getContext(), BASE_TEXT_IDS, menuCallback);
            }
        } else {
            mAdapter = new MainMenuAdapter(getContext(), FREE_TEXT_IDS, menuCallback);
        }

        // Update the recycler view and notify the player that score has changed.
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The adapter was just rebuilt, so a count from an earlier load is applied again. The -1
        // default and 0 show no count.
        if (mStrokes > 0) {
            // Set the score label.
            mAdapter.setScoreText(getString(R.string.score) + " (" + mStrokes + ")");
        }

        // Make sure we check for changed holes!
        CurrentHoleChanged changedEvent = EventBus.getDefault().getStickyEvent(CurrentHoleChanged.class);
        if (changedEvent != null) {
            // Log the new hole number.
            Log.d(TAG, "Caught current hole changed event. New hole number: " + changedEvent.getNewHoleNumber());
            // Remove the change hole sticky event.
            EventBus.getDefault().removeStickyEvent(CurrentHoleChanged.class);
        }

        // Run a delayed focus request.
        requestFocusDelayed();
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Allow Clean up to happen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregister the receivers.
        requireActivity().unregisterReceiver ( startAutoShotTrackingBroadcastReceiver );
        requireActivity().unregisterReceiver ( stopAutoShotTrackingBroadcastReceiver );
    }

    public void requestFocusDelayed() {
        // Run a delayed focus request so the list receives rotary input.
        mFocusDelayHandler.postDelayed(mFocusDelayRunnable, 1000);
    }

    /**
     * Sets the current coordinates to what has been passed in.
     *
     * @param event An event that contains new location information.
     */
    public void onEventMainThread(LocationUpdatedEvent event) {
        double latitude = event.latitude;
        // Both coordinates must be nonzero, so a fix lying exactly on the equator or the prime
        // meridian is dropped and the previous position is kept.
        if ( latitude != 0 ) {
            double longitude = event.longitude;
            if ( longitude != 0 ) {
                mCurrentLat = latitude;
                mCurrentLon = longitude;
            }
        }
    }

    public void onEventMainThread(EndManualTrackingEvent event) {
        // When tracking ends, we need to remove the club ID from the SharedPreferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("club_id");
        editor.apply();

        // Return back to the hole view.
        HoleActivity activity = (HoleActivity) requireActivity();
        activity.setCurrentlyVisibleFragment(activity.isPointLocatedInsideGreen());
    }

    public void onEventMainThread(ScoresChanged event) {
        // Make sure we have an activity to update.
        if (getActivity() != null) {
            // The user could have scored a hole, so make sure we retrieve all the data.
            getLoaderManager().restartLoader(0, null, this);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {

        // Build the content uri for the score table.
        Uri contentUri = ScoreTable.getContentUri();
        // Return a new cursor loader.
        return new CursorLoader(requireActivity(), contentUri, new String[]{"strokes"}, "hole_number=?", new String[]{String.valueOf(mHoleNumber)}, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The callbacks are raw-typed, so the loader result arrives as Object and is cast to a
        // Cursor here.
        onLoadFinished(loader, (Cursor) data);
    }

    /**
     * A null or empty cursor leaves mStrokes and the score label unchanged. Only the first
     * matching row is read.
     */
    public void onLoadFinished(Loader loader, Cursor data) {
        if (data != null) {
            if (data.moveToFirst()) {
                // Read the stroke count.
                int strokesColumn = data.getColumnIndexOrThrow("strokes");
                mStrokes = data.getInt(strokesColumn);
                // A positive count gives, for example, "Score (5)". A count of zero or less clears
                // the label.
                if (mStrokes > 0) {
                    // Set the score label.
                    mAdapter.setScoreText(getString(R.string.score) + " (" + mStrokes + ")");
                } else {
                    mAdapter.setScoreText(null);
                }

            }
        }
    }

    public void onEventMainThread(CaddieResult event) {
        // Store the target club.
        if (event.getHole() == mHoleNumber) {
            mTargetClub = event.getClubId();
        }

        // On the green, an active shot offers End Shot. Off the green it offers Cancel Shot, and
        // without a shot both cases offer Missed Shot. setTextIds keeps the current adapter rather
        // than replacing it.
        if (mIsAstEnabled) {
            HoleActivity activity = (HoleActivity) getActivity();
            if (activity != null && activity.isPointLocatedInsideGreen()) {
                if (mIsAutoTracking) {
                    mAdapter.setTextIds(AST_END_SHOT_TEXT_IDS);
                } else {
                    mAdapter.setTextIds(AST_BASE_TEXT_IDS);
                }
            } else {
                if (mIsAutoTracking) {
                    mAdapter.setTextIds(AST_TRACKING_TEXT_IDS);
                } else {
                    mAdapter.setTextIds(AST_BASE_TEXT_IDS);
                }
            }
        }
    }

    /**
     * The menu is chosen from the activity's own green check and AST state.
     */
    public void setGreenModeMenu (  boolean isPointLocatedInsideGreen ) {
        if (mIsAstEnabled) {
            HoleActivity activity = (HoleActivity) getActivity();
            if (activity != null && activity.isPointLocatedInsideGreen()) {
                if (mIsAutoTracking) {
                    mAdapter.setTextIds(AST_END_SHOT_TEXT_IDS);
                } else {
                    mAdapter.setTextIds(AST_BASE_TEXT_IDS);
                }
            } else {
                if (mIsAutoTracking) {
                    mAdapter.setTextIds(AST_TRACKING_TEXT_IDS);
                } else {
                    mAdapter.setTextIds(AST_BASE_TEXT_IDS);
                }
            }
        }
    }

    /**
     * Builds a fresh adapter and attaches it, unlike setTextIds, which changes the existing one.
     */
    private void setAdapterForAst(int[] ids) {
        mAdapter = new MainMenuAdapter(getContext(), ids, menuCallback);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // When the loader resets, the stored count is forgotten.
        mStrokes = -1;
    }

    /**
     * Broadcasts within this app that auto shot tracking should stop.
     */
    private void broadcastStopAutoShotTracking() {
        Intent intent = new Intent();
        intent.setAction("stop_auto_shot_tracking_action");
        // Limiting the broadcast to this package matches the receivers' not-exported registration,
        // which accepts broadcasts only from this app.
        intent.setPackage(getContext().getPackageName());

        requireActivity().sendBroadcast(intent);
    }

    /**
     * Returns a new settings dataitem that can be synced with the mobile application.
     *
     * @return A new settings dataitem that can be synced with the mobile application.
     */
    private Settings createSettings() {
        Settings settings = new Settings();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        settings.setUsePuttDistances(preferences.getBoolean("use_putt_distances", true));
        settings.setUseMetric(preferences.getBoolean("use_metric", false));
        // Missing keys fall back to the Settings object's own defaults. The two settings above use
        // fixed defaults instead.
        settings.setLogPutts(preferences.getBoolean("log_putts", settings.logPutts()));
        settings.setUseAggressiveCaddie(preferences.getBoolean("use_aggressive_caddie", settings.useAggressiveCaddie()));
        settings.setGpsUpdateFrequency(preferences.getInt("gps_update_frequency", settings.getGpsUpdateFrequency()));
        settings.setBackgroundGpsTimeout(preferences.getInt("background_gps_timeout", settings.getBackgroundGpsTimeout()));
        settings.setUseCustomLayups(preferences.getBoolean("use_custom_layups", settings.useCustomLayups()));
        settings.setUserIsRightHanded(preferences.getBoolean("user_is_right_handed", settings.isUserIsRightHanded()));
        settings.setHasSeenAstTooltip(preferences.getBoolean("ast_screen_tooltip_shown", settings.hasSeenAstTooltip()));
        settings.setShouldShowChangeHolesAlert(preferences.getBoolean("should_show_change_holes_alert", settings.shouldShowChangeHolesAlert()));

        // Assign a random identifier to this settings instance.
        settings.setRequestId(UUID.randomUUID().toString());

        return settings;
    }

    private final Runnable mFocusDelayRunnable = () -> {
        if (mListView != null) {
            mListView.requestFocus();
        }
    };
}
