/*
 * Shows a 3D flyover of one hole of a tracked round on an OpenGL ES 2 surface, with a horizontal
 * strip of hole numbers for switching holes. onCreate reads the course ids, round ids and hole
 * from saved state, the launch intent or the active round, sets up the renderer, and restarts the
 * hole-preview data loader. When that loader delivers data, the loading view fades out, the
 * preview fades in, and the data is handed to the renderer on the GL thread. When it delivers
 * null, a round-info loader and thumbnail task queue aerial downloads, and a matching
 * download-complete event restarts the preview loader. Touches reach the renderer only after data
 * has arrived.
 */
package com.dalnotia.golfshot2.holepreview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.holemenu.DownloadRequest;
import com.dalnotia.golfshot2.holemenu.RoundInfoLoader;
import com.dalnotia.golfshot2.holemenu.RoundThumbnailLoaderAsyncTask;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.MapFragment;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.tracking.HoleChangedEvent;
import com.dalnotia.golfshot2.round.tracking.TrackingShotHoleAdapter;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for renderer callbacks, hole-strip clicks, view clicks and round thumbnail
 * results, so every callback runs against the fields below.
 */
public class TrackedShotHoleFlyoverActivity extends BaseActivity implements TrackedShotsHolePreviewRenderer.TrackedShotsHolePreviewRendererListener, TrackingShotHoleAdapter.HoleItemClickListener, View.OnClickListener, RoundThumbnailLoaderAsyncTask.HoleMenuImageLoaderListener {

    static final String TAG = TrackedShotHoleFlyoverActivity.class.getSimpleName();
    /**
     * The EXTRA_ keys name values both in the launch intent built by start() and in the bundle
     * written by onSaveInstanceState, so one key reads either source.
     */
    private static final String EXTRA_ROUND_GROUP_UID  = "round_group_id";
    private static final String EXTRA_ROUND_ID         = "round_id";
    private static final String EXTRA_FRONT_COURSE_ID   = "front_course_id";
    private static final String EXTRA_BACK_COURSE_ID    = "back_course_id";
    private static final String EXTRA_HOLE_NUMBER     = "hole_number";
    private static final String EXTRA_IN_ROUND_EDITING = "in_round_editing";
    /**
     * Preference key set to true the first time the missing-imagery dialog is shown.
     */
    public static final String AERIAL_MESSAGE_SHOWN = "aerial_message_shown";

    /**
     * The target and club keys are read in onCreate but are not written by start() or
     * onSaveInstanceState.
     */
    private static final String EXTRA_LATITUDE_TARGET    = "latitude_target";
    private static final String EXTRA_LONGITUDE_TARGET    = "longitude_target";
	private static final String EXTRA_CLUB_ID = "club_id";

    /**
     * Distinct loader ids let the preview loader and the round-info loader exist side by side in
     * the same LoaderManager.
     */
    private static final int ROUND_INFO_LOADER = 0;
    private static final int HOLE_PREVIEW_DATA_LOADER = 2;
    private static final double DISTANCE_THRESHOLD = 75;
    private String mRoundId;
    private String mRoundGroupId;
    private String mClubID = null;
    private CoordD mTarget = null;
    private String mFrontCourseId;
    private String mBackCourseId;
    /**
     * Zero-based hole index within the whole round; the title and the analytics event show mHole +
     * 1.
     */
    private int mHole;
    private String mFrontCourseUniqueId;
    private String mBackCourseUniqueId;
    private int mFrontHoleCount;
    private int mBackHoleCount;
    private HolePreviewDataSource mHolePreviewDataSource;
    /**
     * Stops the missing-imagery dialog from being shown more than once per activity instance.
     */
    private boolean mShownNoAerialDialog;
	private GLSurfaceView mGLSurfaceView;
	private View mLoadingView;
	private View mPreviewView;
	private boolean mIsLiteCaddie;
	private TrackedShotsHolePreviewRenderer mRenderer;
	private int mTeeBoxId;
	private ActionBar actionBar;
	private RecyclerView mHoleRecyclerView;
	LinearLayoutManager layoutManager;
    /**
     * Labels "1" to mHolesCount for the hole strip; the adapter position is the zero-based hole
     * index.
     */
    ArrayList<String> holeNumbers = new ArrayList<>();
    private TrackingShotHoleAdapter mTrackingShotHoleAdapter;
    /**
     * Sum of the front and back course hole counts, read from the courses table in onCreate.
     */
    private int mHolesCount = 0;
    /**
     * Boxed flag, set to false once the renderer is created and to true when preview data arrives;
     * onTouchEvent forwards touches only when it is true.
     */
    private Boolean holeDataReceived;
    boolean inRoundEditing = false;

    /**
     * Builds the intent with only the round, course, hole and editing extras; the target and club
     * extras stay unset, so onCreate falls back to NaN and null for them.
     */
    public static void start(Context context, String roundGroupId, String roundId, String frontCourseId, String backCourseId, int hole, boolean inRoundEditing) {
        Intent intent = new Intent(context, TrackedShotHoleFlyoverActivity.class);
        intent.putExtra(EXTRA_ROUND_GROUP_UID, roundGroupId);
        intent.putExtra(EXTRA_ROUND_ID, roundId);
        intent.putExtra(EXTRA_FRONT_COURSE_ID, frontCourseId);
        intent.putExtra(EXTRA_BACK_COURSE_ID, backCourseId);
        intent.putExtra(EXTRA_HOLE_NUMBER, hole);
        intent.putExtra(EXTRA_IN_ROUND_EDITING, inRoundEditing);
        context.startActivity(intent);
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        String frontCourseId = "";
        String backCourseId = "";
        String roundGroupId = "";
        int hole = 0;
        // A saved-state bundle takes precedence over the intent, so after recreation the last
        // selected hole is restored rather than the hole the activity was launched with.
        if (savedInstanceState != null) {
            inRoundEditing = savedInstanceState.getBoolean(EXTRA_IN_ROUND_EDITING);
            frontCourseId = savedInstanceState.getString(EXTRA_FRONT_COURSE_ID);
            backCourseId = savedInstanceState.getString(EXTRA_BACK_COURSE_ID);
            hole = savedInstanceState.getInt(EXTRA_HOLE_NUMBER);
            roundGroupId = savedInstanceState.getString(EXTRA_ROUND_GROUP_UID);
            mRoundId = savedInstanceState.getString(EXTRA_ROUND_ID);
        } else if (getIntent() != null) {
            inRoundEditing = getIntent().getBooleanExtra(EXTRA_IN_ROUND_EDITING, false);
            frontCourseId = getIntent().getStringExtra(EXTRA_FRONT_COURSE_ID);
            backCourseId = getIntent().getStringExtra(EXTRA_BACK_COURSE_ID);
            hole = getIntent().getIntExtra(EXTRA_HOLE_NUMBER,0);
            roundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_UID);
            mRoundId = getIntent().getStringExtra(EXTRA_ROUND_ID);
        }

        Tracker.trackScreenView(this, "Preview");
        Tracker.sendFirebaseEvent("Round", "Preview", 0L);

        // Registration is needed for onEventMainThread to receive download events; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_tracked_shots_preview);
        mLoadingView = findViewById(R.id.loading);
        // The preview stays invisible behind the loading view until the preview loader delivers
        // data and the fade animations swap them.
        mLoadingView.setVisibility(View.VISIBLE);
        mPreviewView = findViewById(R.id.preview);
        mPreviewView.setVisibility(View.INVISIBLE);

        // When editing in a round, the hole and tee box come from the active round and the hole
        // passed in is ignored; with no active round the course ids and hole stay null and 0.
        if (inRoundEditing) {
            ActiveRound activeRound = ActiveRound.getInstance(this);
            if (activeRound.exists()) {
                Course course = activeRound.getCourse();
                mFrontCourseId = frontCourseId;
                mBackCourseId = backCourseId;
                mRoundGroupId = roundGroupId;
                mHole = activeRound.getCourseHole();
                mTeeBoxId = course.getTeeBox();
            }
        } else {
            mFrontCourseId = frontCourseId;
            mBackCourseId = backCourseId;
            mRoundGroupId = roundGroupId;
            mHole = hole;
            mTeeBoxId = 0;
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The string resource gets the one-based hole, e.g. mHole 0 is shown as hole 1.
            actionBar.setTitle(getResources().getString(R.string.hole, mHole + 1));
            actionBar.setElevation(0);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.gs_light_gray, null));
        }

        final Intent intent = getIntent();
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means ES 2.0;
        // builds whose fingerprint starts with "generic" are let through as well.
        final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000 || Build.FINGERPRINT.startsWith("generic");

        // Returning here leaves the GL surface, renderer, loaders and hole strip unset; onStart,
        // onPause and onResume check for those nulls.
        if (!supportsEs2) {
            return;
        }

		
		mGLSurfaceView = (GLSurfaceView)findViewById(R.id.GLSurfaceView);
		// The EGL client version has to be set before setRenderer, which starts the GL thread.
		mGLSurfaceView.setEGLContextClientVersion(2);

		boolean isProOrTrial = Subscription.hasProOrTrialSubscription(this, true);
		
		SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean useClubRecommendations = mSharedPreferences.getBoolean("use_club_recommendations", true);
        // Use LiteCaddie setting if user does not have an active Pro or Trial subscription
        // OR has club recommendations turned off
        mIsLiteCaddie = (!isProOrTrial || useClubRecommendations != true);
		
		// The activity is passed twice, once as the context and once as the renderer listener.
		mRenderer = new TrackedShotsHolePreviewRenderer(0, this, false, this, mRoundId);
		mRenderer.setHoleNumber(mHole);
		// Chooses the renderer's distance units from the stored distanceUnit setting.
		mRenderer.mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));
		mGLSurfaceView.setRenderer(mRenderer);
		holeDataReceived = false;
        // NaN marks a coordinate as absent; mTarget is built only when both coordinates are
        // present.
        double latitudeTarget = Double.NaN, longitudeTarget = Double.NaN;
        if (savedInstanceState != null) {
            latitudeTarget = savedInstanceState.getDouble(EXTRA_LATITUDE_TARGET, Double.NaN);
            longitudeTarget = savedInstanceState.getDouble(EXTRA_LONGITUDE_TARGET, Double.NaN);
			// The club id is read from the intent even on the saved-state path, because
			// onSaveInstanceState does not store it.
			mClubID = intent.getStringExtra(EXTRA_CLUB_ID);
        } else if (getIntent() != null) {
            latitudeTarget = getIntent().getDoubleExtra(EXTRA_LATITUDE_TARGET, Double.NaN);
            longitudeTarget = getIntent().getDoubleExtra(EXTRA_LONGITUDE_TARGET, Double.NaN);
			mClubID = intent.getStringExtra(EXTRA_CLUB_ID);
        }
        if (!Double.isNaN(latitudeTarget) && !Double.isNaN(longitudeTarget)) {
            mTarget = new CoordD(latitudeTarget, longitudeTarget);
        }

        // restartLoader rather than initLoader makes the loader be created again from the current
        // course ids and hole, instead of returning data kept from an earlier load.
        LoaderManager.getInstance(this).restartLoader(HOLE_PREVIEW_DATA_LOADER, null, mHolePreviewDataSourceCallbacks);

        // Track the preview and count the holes of the round
        try {
            JSONObject properties = new JSONObject();
            Golfshot dao = Golfshot.getInstance();
            // The front course row supplies both the analytics properties and the hole count that
            // sizes the hole strip.
            Cursor loadCourse = dao.coursesDao.getCourseByCourseId(mFrontCourseId);
            if (loadCourse.moveToFirst()) {
                properties.put("Facility Name", getColumnString(loadCourse, "facility_name"));
                properties.put("Facility Country", getColumnString(loadCourse, "country"));
                properties.put("Facility State", getColumnString(loadCourse, "state"));
                properties.put("Facility City", getColumnString(loadCourse, "city"));
                properties.put("Hole Count", loadCourse.getInt(loadCourse.getColumnIndexOrThrow("hole_count")));
                properties.put("Hole Number", mHole + 1);
                properties.put("Course Name", getColumnString(loadCourse, "name"));
                mHolesCount = loadCourse.getInt(loadCourse.getColumnIndexOrThrow("hole_count"));

            }
            loadCourse.close();
            // Sets a static flag on MapFragment that outlives this activity; nothing in this class
            // clears it.
            if (mBackCourseId != null) {
                MapFragment.hasBackCourse = true;
                loadCourse = dao.coursesDao.getCourseByCourseId(mBackCourseId);
                if (loadCourse.moveToFirst()) {
                    // E.g. a 9-hole front course and a 9-hole back course give mHolesCount 18.
                    mHolesCount += loadCourse.getInt(loadCourse.getColumnIndexOrThrow("hole_count"));
                }
                loadCourse.close();
            }
            // The event is sent even when the course row was not found, in which case properties
            // is empty and mHolesCount stays 0.
            Tracker.trackEvent("Round Hole Previewed", properties);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        // Labels run from 1, e.g. mHolesCount 18 gives "1" to "18"; a count of 0 leaves the strip
        // empty.
        for (int i = 1; i < mHolesCount + 1; i++) {
            holeNumbers.add(String.valueOf(i));
        }

        mHoleRecyclerView = findViewById(R.id.tracked_shot_hole_recycler_view);
        layoutManager  = new LinearLayoutManager(TrackedShotHoleFlyoverActivity.this, LinearLayoutManager.HORIZONTAL, false);
        mHoleRecyclerView.setLayoutManager(layoutManager);
        mTrackingShotHoleAdapter = new TrackingShotHoleAdapter(this, holeNumbers);
        mTrackingShotHoleAdapter.setClickListener(this);
        // Highlights the starting hole by its zero-based position, which matches mHole.
        mTrackingShotHoleAdapter.setSelectedItem(mHole);
        mHoleRecyclerView.setAdapter(mTrackingShotHoleAdapter);
        // Clears both new-shots flags together, only when the auto-tracked-shots flag is set.
        if (mSharedPreferences.getBoolean("last_round_has_auto_tracked_shots", false)) {
            mSharedPreferences.edit()
                    .putBoolean("last_round_has_auto_tracked_shots", false)
                    .putBoolean("should_show_new_shots_round_labels", false)
                    .apply();
        }
	}

    // Returns the string value of the named column, or null when the cursor has no such column
    private static String getColumnString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index >= 0 ? cursor.getString(index) : null;
    }

    private final LoaderManager.LoaderCallbacks<HolePreviewDataSource> mHolePreviewDataSourceCallbacks =
            new LoaderManager.LoaderCallbacks<HolePreviewDataSource>() {

                @Override
                public Loader<HolePreviewDataSource> onCreateLoader(int id, Bundle args) {
                    if (id == HOLE_PREVIEW_DATA_LOADER) {
                        // With a back course, round holes 9 and above map onto it, e.g. mHole 12
                        // loads hole 3 of the back course; without one, mHole goes to the front
                        // course unchanged.
                        if (mBackCourseId != null && mHole > 8) {
                            return new HolePreviewDataSourceLoader(TrackedShotHoleFlyoverActivity.this, mBackCourseId, (mHole - 9));
                        } else {
                            return new HolePreviewDataSourceLoader(TrackedShotHoleFlyoverActivity.this, mFrontCourseId, mHole);
                        }
                    } else {
                        // Returning null for an unknown id means this callback object serves only
                        // the preview loader.
                        return null;
                    }
                }

                @Override
                public void onLoadFinished(Loader<HolePreviewDataSource> loader, HolePreviewDataSource holePreviewDataSource) {
                    if (loader.getId() == HOLE_PREVIEW_DATA_LOADER) {
                        LogUtility.i(TAG, "onHolePreviewDataSourceCompleted");
                        // A null result means the hole's data is not available yet, so the
                        // round-info path runs to queue image downloads instead of showing the
                        // preview.
                        if (holePreviewDataSource != null) {
                            mHolePreviewDataSource = holePreviewDataSource;
                            Animation fadeOutAnimation = AnimationUtils.loadAnimation(TrackedShotHoleFlyoverActivity.this,
                                    R.anim.fade_out);
                            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // Null check guards the animation end callback against a view
                                    // that is no longer set.
                                    if (mLoadingView != null) {
                                        mLoadingView.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            // The fade-out and fade-in start together, so the loading view and the
                            // preview cross-fade.
                            mLoadingView.startAnimation(fadeOutAnimation);

                            Animation fadeInAnimation = AnimationUtils.loadAnimation(TrackedShotHoleFlyoverActivity.this, R.anim.fade_in);
                            fadeInAnimation
                                    .setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            if (mPreviewView != null) {
                                                mPreviewView.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                            mPreviewView.startAnimation(fadeInAnimation);
                            // Set before handing data to the renderer so touches are forwarded
                            // from this point on.
                            holeDataReceived = true;
                            notifyPreviewRendererDataSourceIsReady();
                        } else {
                            // Not ready, fallback to round info
                            LoaderManager.getInstance(TrackedShotHoleFlyoverActivity.this).restartLoader(ROUND_INFO_LOADER, null,
                                    mRoundInfoCallbacks);
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<HolePreviewDataSource> loader) {
                }
            };

    /**
     * requestRender asks for a frame, and queueEvent runs dataSourceReady on the GL thread, so the
     * renderer gets the new data on the thread that draws with it.
     */
    void notifyPreviewRendererDataSourceIsReady() {
        mGLSurfaceView.requestRender();
        mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                mRenderer.dataSourceReady(mHolePreviewDataSource);
            }
        });

    }

    private final LoaderManager.LoaderCallbacks<Bundle> mRoundInfoCallbacks =
            new LoaderManager.LoaderCallbacks<Bundle>() {

                @Override
                public Loader<Bundle> onCreateLoader(int id, Bundle args) {
                    if (id == ROUND_INFO_LOADER) {
                        // Loads round info by the round group and round id from onCreate.
                        return new RoundInfoLoader(TrackedShotHoleFlyoverActivity.this, mRoundGroupId, mRoundId);
                    }
                    return null;
                }

                @Override
                public void onLoadFinished(Loader<Bundle> loader, Bundle data) {
                    // A null bundle or success false ends the fallback here, and nothing is queued
                    // for download.
                    if (loader.getId() == ROUND_INFO_LOADER && data != null) {
                        boolean success = data.getBoolean("success");
                        if (success) {
                            mFrontCourseUniqueId = data.getString("front_unique_id");
                            mFrontHoleCount = data.getInt("front_hole_count");
                            mBackCourseUniqueId = data.getString("back_unique_id");
                            mBackHoleCount = data.getInt("back_hole_count");

                            // The activity is passed as both context and listener, and the
                            // download requests come back through
                            // onRoundThumbnailDownloadComplete.
                            new RoundThumbnailLoaderAsyncTask(
                                    TrackedShotHoleFlyoverActivity.this,
                                    TrackedShotHoleFlyoverActivity.this,
                                    mFrontHoleCount,
                                    mFrontCourseUniqueId,
                                    mBackHoleCount,
                                    mBackCourseUniqueId).executeConcurrently();
                        }
                    }
                }

                @Override
                public void onLoaderReset(Loader<Bundle> loader) {

                }
            };



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_IN_ROUND_EDITING, inRoundEditing);
        outState.putString(EXTRA_FRONT_COURSE_ID, mFrontCourseId);
        outState.putString(EXTRA_BACK_COURSE_ID, mBackCourseId);
        outState.putInt(EXTRA_HOLE_NUMBER, mHole);
        outState.putString(EXTRA_ROUND_GROUP_UID, mRoundGroupId);
        outState.putString(EXTRA_ROUND_ID, mRoundId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so the activity stops receiving events after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AerialImageDownloadService.HoleDownloadCompleteEvent event) {
        // The preview reloads only when the finished download matches the course id the loader
        // uses, compared case-insensitively, and the current hole index within that course.
        String courseId = mFrontCourseId;
        // Uses the same front/back mapping as the preview loader, e.g. mHole 10 with a back course
        // is compared against the back course id and hole 1.
        int courseHole = mHole;
        if (mBackCourseId != null && mHole > 8) {
            courseId = mBackCourseId;
            courseHole = mHole - 9;
        }
        if (StringUtils.equalsIgnoreCase(courseId, event.uniqueCourseId) && courseHole == event.courseHoleNumber) {
            LoaderManager.getInstance(this).restartLoader(HOLE_PREVIEW_DATA_LOADER, null,
                    mHolePreviewDataSourceCallbacks);
        }
    }

    /**
     * Position is the zero-based hole index from the strip; the adapter, renderer, title and
     * loader are all updated to it before HoleChangedEvent is posted.
     */
    @Override
    public void onHoleItemClick(View view, int position) {
        mTrackingShotHoleAdapter.setSelectedItem(position);
        LogUtility.d(TAG, "Selected hole: " + position);
        mHole = position;
        mRenderer.setHoleNumber(mHole);
        actionBar.setTitle(getResources().getString(R.string.hole, mHole + 1));
        // Reloads preview data for the new hole; holeDataReceived keeps its value from the
        // previous hole, so touches go on reaching the renderer while the new data loads.
        LoaderManager.getInstance(this).restartLoader(HOLE_PREVIEW_DATA_LOADER, null, mHolePreviewDataSourceCallbacks);
        EventBus.getDefault().post(new HoleChangedEvent(mHole));
    }

    @Override
    public void onHolePreviewRendererReady(TrackedShotsHolePreviewRenderer renderer) {
        LogUtility.i(TAG, "onHolePreviewRendererReady");
    }

    /**
     * Runs at most once per activity instance; it hides the loading view and saves
     * AERIAL_MESSAGE_SHOWN as true before showing the message dialog.
     */
    @Override
    public void onNoAerialImageFound() {
        if (!mShownNoAerialDialog) {
            mLoadingView.setVisibility(View.GONE);
            mShownNoAerialDialog = true;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AERIAL_MESSAGE_SHOWN, mShownNoAerialDialog).apply();

            show(new MessageDialog.Builder(R.string.imagery_not_available, R.string.imagery_not_available_detailed)
                    .build(), MessageDialog.TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
	protected void onPause() {
		// The GL surface is paused before super.onPause; the null check covers the early return in
		// onCreate on devices without ES 2.
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onPause();
		}
		super.onPause();
		if (mRenderer != null) {
			// onResume clears only the paused flag, so mIsSetup stays false after a resume.
			mRenderer.mIsSetup = false;
			mRenderer.mActivityIsPaused = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mGLSurfaceView != null) {
			mGLSurfaceView.onResume();
			// mRenderer is assigned on the same path in onCreate as mGLSurfaceView, so it is set
			// whenever the surface is.
			mRenderer.mActivityIsPaused = false;
		}
	}

    @Override
    public void onRoundThumbnailDownloadComplete(List<DownloadRequest> requests) {
        // A null or empty list queues nothing.
        if (requests != null) {
            int length = requests.size();
            if (length > 0) {
                // Builds parallel arrays, so index i in each array describes the same download
                // request.
                String[] uniqueCourseIds = new String[length];
                int[] courseHoles = new int[length];
                int[] frontHoles = new int[length];
                for (int i = 0; i < length; i++) {
                    DownloadRequest item = requests.get(i);
                    uniqueCourseIds[i] = item.uniqueCourseId;
                    courseHoles[i] = item.courseHoleNumber;
                    frontHoles[i] = item.roundHoleNumber;
                }

                AerialImageDownloadService.queueRoundDownload(this, uniqueCourseIds, courseHoles, frontHoles, 1);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null strip means onCreate returned before setting up the GL views, and there is
        // nothing to show.
        if (mHoleRecyclerView == null) {
            return;
        }
        // In-round editing hides the hole strip, because the hole then comes from the active
        // round.
        if (inRoundEditing) {
            mHoleRecyclerView.setVisibility(View.GONE);
        } else {
            mHoleRecyclerView.setVisibility(View.VISIBLE);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            // Scrolls the selected hole so it starts half a screen width in, e.g. 540 px on a 1080
            // px wide display.
            layoutManager.scrollToPositionWithOffset(mHole, width / 2);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only the vertical position is passed on; actions other than down, move and up, such as
     * cancel, are ignored.
     */
    @Override
	public boolean onTouchEvent(MotionEvent e) {
        if (holeDataReceived) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mRenderer.touchBegan(e.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    mRenderer.touchMoved(e.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    mRenderer.touchEnded(e.getY());
                    break;
            }
        }
		// Returns true even before data arrives, so every touch event is marked as handled.
		return true;
	}

	@Override
	public void onClick(View v) {

	}
}
