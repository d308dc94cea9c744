/*
 * Records one tracked golf shot: it takes start, current and target points from the launch extras
 * and shows the shot's distance, club and result over a 3D hole preview. A loader supplies the
 * hole data to an OpenGL renderer, and the renderer's SwingTrackModel is the shared state that
 * every later edit writes into and that saving reads back. Event-bus location updates move the
 * shot's end point and, unless the distance is locked, recompute the yardage, which is kept in
 * yards even when meters are shown. Saving waits for an accurate fix through a progress dialog and
 * a handler message. It then looks up the round in content providers, classifies the shot and lie,
 * inserts the shot on a background thread and reports analytics.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.CaddieResultEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.PointD;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.holepreview.HolePreviewDataSource;
import com.dalnotia.golfshot2.holepreview.HolePreviewDataSourceLoader;
import com.dalnotia.golfshot2.holepreview.HolePreviewRenderer;
import com.dalnotia.golfshot2.holepreview.SwingTrackModel;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUpdateReceivedEvent;
import com.dalnotia.golfshot2.location.LocationUpdatedEvent;
import com.dalnotia.golfshot2.location.LocationUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.GpsSignalLevelUpdatedEvent;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler.Callback receives the accurate-location message that finishes a pending save, and the
 * loader callbacks deliver hole preview data to the renderer.
 */
public class SwingTrackActivity extends BaseActivity implements HolePreviewRenderer.HolePreviewRendererListener,
  TrackResultViewTwo.TrackResultCallbacks,
  DistanceEntryDialog.DistanceEntryDialogListener,
  ClubSelectDialog.ClubSelectDialogListener,
  Handler.Callback, LoaderManager.LoaderCallbacks<HolePreviewDataSource> {

  /**
   * Holds the SwingTrackModel with club, start, end and lock state; created in onCreate, and every
   * later callback dereferences it without a null check.
   */
  private HolePreviewRenderer mRenderer;
  private ActiveRound mActiveRound;
  /**
   * Read from the extras and dereferenced at once in onCreate, so the launcher must supply a
   * non-null start location.
   */
  private Location mStartLocation;
  /**
   * Starts as the launch location and is replaced by each accepted location event; its accuracy
   * decides whether saving waits for a better fix.
   */
  private Location mCurrentLocation;
  private HolePreviewDataSource mHolePreviewDataSource;
  private GLSurfaceView mGLSurfaceView;
  private LinearLayout mGpsWeakSignalIndicator;
  private LinearLayout mNoGpsLocationIndicator;
  /**
   * Always in yards, even in metric mode; meters are derived only for display. Example: 100 m is
   * stored as about 109.4 and shown as 100.
   */
  private double mYardage;
  /**
   * Taken first from the extras, then overwritten in onCreate from the active round; the loader,
   * polygon lookup, par lookup and wearable calls use the overwritten value.
   */
  private int mHoleNumber;
  /**
   * English direction token written to the saved shot and to analytics; set by didSelectResult.
   */
  private String mResult;
  private TextView mResultTextView;
  private TextView mDistanceTextView;
  private TextView mClubTextView;
  /**
   * Stays null when there is no active round group.
   */
  private String mUniqueCourseId;
  /**
   * Location events are accepted only when their demo flag equals this value.
   */
  private boolean mIsDemoMode;

  private boolean mIsMetric;

  /**
   * Extra keys written by start and read back in onCreate.
   */
  private static final String CLUB = "club";
  private static final String TARGET_LAT = "target_lat";
  private static final String TARGET_LON = "target_lon";
  private static final String START_LOCATION = "start_location";
  private static final String CURRENT_LOCATION = "current_location";
  private static final String LOCK_DISTANCE = "lock_distance";
  private static final String IS_DEMO_MODE = "is_demo_mode";
  private static final String HOLE_NUMBER = "hole_number";

  /**
   * Exists only after save was pressed without an accurate fix; location events update its text,
   * and handleMessage dismisses it.
   */
  private ProgressDialog mProgressDialog;
  /**
   * Handler(Callback) binds to the looper of the thread that builds the activity and routes
   * messages to handleMessage.
   */
  private Handler mHandler = new Handler(this);

  /**
   * Filled in onStart; whether it is null, empty or larger selects the branches in getShotType and
   * getLieType.
   */
  private List<Feature> polygonFeatures;

  /**
   * Static activity launcher to ensure appropriate parameters are sent along to the activity
   * via the intent.
   *
   * @param context      the context used to build the intent.
   * @param fragment     the current fragment requesting the activity.
   * @param holeNumber   the hole being tracked.
   * @param club         the current club in use.
   * @param startLoc     the start location of the swing track.
   * @param currentLoc   the current location.
   * @param targetLat    the target location latitude.
   * @param targetLon    the target location longitude.
   * @param lockDistance whether or not the distance starts locked.
   * @param isDemoMode   whether or not this activity is being launched in demo mode.
   * @param requestCode  the request code for the result.
   */
  public static void start(Context context,
                           Fragment fragment,
                           int holeNumber,
                           String club,
                           Location startLoc,
                           Location currentLoc,
                           double targetLat,
                           double targetLon,
                           boolean lockDistance,
                           boolean isDemoMode,
                           int requestCode) {
    // The locations travel as Parcelable extras; onCreate reads both without checking them.
    Intent intent = new Intent(context, SwingTrackActivity.class);
    intent.putExtra(HOLE_NUMBER, holeNumber);
    intent.putExtra(CLUB, club);
    intent.putExtra(START_LOCATION, startLoc);
    intent.putExtra(CURRENT_LOCATION, currentLoc);
    intent.putExtra(TARGET_LAT, targetLat);
    intent.putExtra(TARGET_LON, targetLon);
    intent.putExtra(LOCK_DISTANCE, lockDistance);
    intent.putExtra(IS_DEMO_MODE, isDemoMode);
    // The fragment gets RESULT_OK after a save, RESULT_CANCELED from the cancel button and
    // RESULT_FIRST_USER from back or up.
    startActivityForResultLogged(fragment, intent, requestCode);
  }

  // Logs the call, then starts the activity from the fragment if there is an intent
  public static void startActivityForResultLogged(Fragment fragment, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent == null) {
      return;
    }
    fragment.startActivityForResult(intent, requestCode);
  }

  /**
   * The order matters here: the views are bound before didSelectResult and the listeners use them,
   * and the extras are read before the model and the distance text are built.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Tracker.trackScreenView(this, "Tracker");

    // Set up the layout
    setContentView(R.layout.activity_swing_track);

    // Set up the action bar
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.tracked_shot);
    }

    // Set up the draw view to display the trajectory
    TrackResultViewTwo trackResultView = (TrackResultViewTwo) findViewById(R.id.trackResultView);
    // Taps in the result view call back into didSelectResult.
    trackResultView.delegate = this;

    mResultTextView = (TextView) findViewById(R.id.resultTextView);
    mDistanceTextView = (TextView) findViewById(R.id.distanceTextView);

    // Buttons
    final Button saveButton = (Button) findViewById(R.id.saveButton);
    final Button cancelButton = (Button) findViewById(R.id.cancelButton);

    // Club name text view
    final RelativeLayout clubLayout = (RelativeLayout) findViewById(R.id.clubLayout);
    mClubTextView = (TextView) findViewById(R.id.clubTextView);

    // A signal indicator that shows up if the GPS signal is weak.
    mGpsWeakSignalIndicator = (LinearLayout) findViewById(R.id.gps_signal_indicator);
    mNoGpsLocationIndicator = (LinearLayout) findViewById(R.id.no_location_view);

    // Listeners
    saveButton.setOnClickListener(onSaveButtonClicked);
    cancelButton.setOnClickListener(onCancelButtonClicked);
    mDistanceTextView.setOnClickListener(onDistanceClicked);
    clubLayout.setOnClickListener(onClubClicked);
    mGpsWeakSignalIndicator.setOnClickListener(onGpsWeakClicked);
    mNoGpsLocationIndicator.setOnClickListener(onNoGpsLocationClicked);

    // Set the default result to hit
    didSelectResult(0);

    mGLSurfaceView = (GLSurfaceView) findViewById(R.id.GLSurfaceView);
    // An OpenGL ES 2 context has to be requested before setRenderer is called below.
    mGLSurfaceView.setEGLContextClientVersion(2);

    Bundle bundle = getIntent().getExtras();
    mStartLocation = bundle.getParcelable(START_LOCATION);
    mCurrentLocation = bundle.getParcelable(CURRENT_LOCATION);
    String club = bundle.getString(CLUB);
    mIsDemoMode = bundle.getBoolean(IS_DEMO_MODE);
    mHoleNumber = bundle.getInt(HOLE_NUMBER);

    SwingTrackModel swingTrackModel = new SwingTrackModel();
    swingTrackModel.holeNumber = mHoleNumber;
    swingTrackModel.club = club;
    // The Locations are copied into the model as CoordD; later moves and edits change the model,
    // not these Location objects.
    swingTrackModel.startCoord = new CoordD(mStartLocation.getLatitude(), mStartLocation.getLongitude());
    swingTrackModel.currentCoord = new CoordD(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
    swingTrackModel.targetCoord = new CoordD(bundle.getDouble(TARGET_LAT), bundle.getDouble(TARGET_LON));
    swingTrackModel.lockDistance = bundle.getBoolean(LOCK_DISTANCE);

    // Yardage and metric
    mYardage = ConversionUtils.metersToYards(mStartLocation.distanceTo(mCurrentLocation));
    float metric = (float) mYardage;
    mIsMetric = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));
    if (mIsMetric) {
      metric = (float) ConversionUtils.yardsToMeters(metric);
    }

    if (mIsMetric) {
      // Display only: the stored yards go back to meters and are rounded, so 100 yd shows as 91.
      mDistanceTextView.setText(String.valueOf((int) Math.round(ConversionUtils.yardsToMeters(mYardage))));
    } else {
      mDistanceTextView.setText(String.valueOf((int) Math.round(mYardage)));
    }
    mClubTextView.setText(club);

    mActiveRound = ActiveRound.getInstance(this);

    // Check that we are tracking an active round
    String roundGroupId = mActiveRound.getUniqueId();
    // The model keeps the hole number from the extras, while mHoleNumber becomes the round's hole
    // and then, when a group exists, the course hole.
    mHoleNumber = mActiveRound.getHole();

    if (StringUtils.isNotEmpty(roundGroupId)) {
      mUniqueCourseId = mActiveRound.getCourse().getUniqueId();
      mHoleNumber = mActiveRound.getCourseHole();

    } else {
      LogUtility.e("", "Must have active round group to display hole menu");
      // finish() only schedules the close, so the rest of onCreate still runs with mUniqueCourseId
      // left null.
      finish();
    }

    // The renderer uses the same course and hole as the loader and reports back to this activity
    // as its listener.
    mRenderer = new HolePreviewRenderer(1,
      false,
      this,
      mUniqueCourseId,
      mHoleNumber);
    mRenderer.mIsMetricSystem = mIsMetric;
    mRenderer.mSwingTrackModel = swingTrackModel;
    mGLSurfaceView.setRenderer(mRenderer);

    // Loader id 0 goes to onCreateLoader; restartLoader replaces any earlier load, which is also
    // how new imagery gets picked up later.
    getSupportLoaderManager().restartLoader(0, null, this);

    // The no-location banner reflects fine-location permission at creation; PermissionEvent
    // refreshes it afterwards.
    int hasLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
    if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
      mNoGpsLocationIndicator.setVisibility(View.GONE);

    } else {
      mNoGpsLocationIndicator.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public Loader<HolePreviewDataSource> onCreateLoader(int i, Bundle bundle) {
    // The loader captures the course and hole at creation, so a change to either needs a
    // restartLoader.
    return new HolePreviewDataSourceLoader(this, mUniqueCourseId, mHoleNumber);
  }

  @Override
  public void onLoadFinished(Loader<HolePreviewDataSource> loader, final HolePreviewDataSource holePreviewDataSource) {
    LogUtility.i("", "onHolePreviewDataSourceCompleted");
    // A null result is ignored and leaves any earlier data source in place.
    if (holePreviewDataSource != null) {
      mHolePreviewDataSource = holePreviewDataSource;
      // queueEvent runs dataSourceReady on the GLSurfaceView render thread, where the renderer
      // draws.
      mGLSurfaceView.queueEvent(new Runnable() {
        @Override
        public void run() {
          mRenderer.dataSourceReady(mHolePreviewDataSource);
        }
      });
    }
  }

  @Override
  public void onLoaderReset(Loader<HolePreviewDataSource> loader) {

  }

  @Override
  public void onHolePreviewRendererReady(HolePreviewRenderer renderer) {

  }

  @Override
  public void onBackPressed() {
    // Back returns RESULT_FIRST_USER, which the caller can tell apart from RESULT_CANCELED sent by
    // the cancel button.
    setResult(RESULT_FIRST_USER);
    finish();
  }

  // ----------------------------------------------------------------------------------------------------------------
  // Event Bus subscription methods

  @Override
  protected void onStart() {
    super.onStart();
    // Registering here and unregistering in onStop means events arrive only while the activity is
    // started.
    EventBus.getDefault().register(this);

    if (mActiveRound == null) {
      mActiveRound = ActiveRound.getInstance(this);
    }

    boolean isBackCourse = mActiveRound.hasBackCourse();
    int holeCount = mActiveRound.getHoleCount();

    String frontNine = mActiveRound.getCourse(0).getUniqueId();
    String backNine = null;

    // A back-nine course id is looked up through hole 10 only when the round has more than nine
    // holes and a back course; otherwise null is passed.
    if (holeCount > 9 && isBackCourse) {
      backNine = mActiveRound.getCourse(10).getUniqueId();
    }

    // The list may be null or empty; the shot and lie classification handle both cases.
    List<Feature> features = PolygonUtils.getInstance().getFeaturesForHole(this, frontNine, backNine, mHoleNumber, true);
    setPolygonFeatureData(features);

    // Ensure the location service is running
    LocationService.start(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Example: in demo mode only events with isDemo set are accepted, so real GPS fixes are ignored,
   * and in normal mode the reverse.
   */
  public void onEventMainThread(LocationUpdatedEvent event) {
    // Pass the event down to the renderer
    if ((!mIsDemoMode && !event.isDemo)
      || (mIsDemoMode && event.isDemo)) {
      mRenderer.updatePlayerLocation(event.location);
      mCurrentLocation = event.location;

      // Update the model
      SwingTrackModel swingTrackModel = mRenderer.mSwingTrackModel;

      if (swingTrackModel != null) {
        // The end point moves in the model in place, so a save after this uses the new end point.
        swingTrackModel.currentCoord.latitude = mCurrentLocation.getLatitude();
        mRenderer.mSwingTrackModel.currentCoord.longitude = event.location.getLongitude();

        // While the distance is locked, the end point still follows the player but the
        // user-entered distance is left untouched.
        if (!mRenderer.mSwingTrackModel.lockDistance) {

          Location startLocation = new Location("");
          startLocation.setLatitude(mRenderer.mSwingTrackModel.startCoord.latitude);
          startLocation.setLongitude(mRenderer.mSwingTrackModel.startCoord.longitude);
          // The distance is measured from the model's start point, not from mStartLocation.
          mYardage = (float) ConversionUtils.metersToYards(startLocation.distanceTo(event.location));

          if (mIsMetric) {
            mDistanceTextView.setText(String.valueOf((int) Math.round(ConversionUtils.yardsToMeters(mYardage))));
          } else {
            mDistanceTextView.setText(String.valueOf((int) Math.round(mYardage)));
          }
        }
      }

      // A valid but inaccurate fix only changes the wait text; an accurate fix sends message 0,
      // and handleMessage completes a pending save.
      if (LocationUtils.isValid(mCurrentLocation) && !LocationUtils.isAccurate(mCurrentLocation)) {
        if (mProgressDialog != null) {
          mProgressDialog.setProgressText(R.string.searching_for_accurate_location);
        }
      } else if (LocationUtils.isAccurate(mCurrentLocation)) {
        mHandler.sendEmptyMessage(0);
      }
    }

    // This acknowledgement is posted for every event, including ones filtered out above.
    EventBus.getDefault().post(new LocationUpdateReceivedEvent());
  }

  public void onEventMainThread(AerialImageDownloadService.HoleDownloadCompleteEvent event) {
    // The preview reloads only when the finished download matches this course and hole.
    if (StringUtils.equals(mUniqueCourseId, event.uniqueCourseId) && mHoleNumber == event.courseHoleNumber) {
      getSupportLoaderManager().restartLoader(0, null, this);
    }
  }

  public void onEventMainThread(GpsSignalLevelUpdatedEvent event) {
    if (event.isSignalWeak()) {
      mGpsWeakSignalIndicator.setVisibility(View.VISIBLE);
    } else {
      mGpsWeakSignalIndicator.setVisibility(View.GONE);
    }
  }

  public void onEventMainThread(PermissionEvent event) {
    //reset the layout view
    int hasLocationPermission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
    if (hasLocationPermission == PackageManager.PERMISSION_GRANTED) {
      mNoGpsLocationIndicator.setVisibility(View.GONE);
    } else {
      mNoGpsLocationIndicator.setVisibility(View.VISIBLE);
    }
  }

  // ----------------------------------------------------------------------------------------------------------------
  // Menu methods

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    switch (itemId) {
      // The up button ends the activity the same way as back.
      case android.R.id.home:
        setResult(RESULT_FIRST_USER);
        finish();
        return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The raw screen coordinates are tested against the view's on-screen bounds; the edges are
    // excluded by the strict comparisons.
    int[] location_ = new int[2];
    mGLSurfaceView.getLocationOnScreen(location_);
    int viewX = location_[0];
    int viewY = location_[1];
    int touchEventX = (int) event.getRawX();
    int touchEventY = (int) event.getRawY();

    // Touches do nothing until hole data has loaded, and only the vertical coordinate reaches the
    // renderer.
    if (mHolePreviewDataSource != null) {
      // Only pass along events for regions contained within the view
      if (touchEventX > viewX && touchEventX < viewX + mGLSurfaceView.getWidth() &&
        touchEventY > viewY && touchEventY < viewY + mGLSurfaceView.getHeight()) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            mRenderer.touchBegan(event.getY());
            break;
          case MotionEvent.ACTION_UP:
            mRenderer.touchEnded(event.getY());
            break;
          case MotionEvent.ACTION_MOVE:
            mRenderer.touchMoved(event.getY());
            break;
        }
      }
    }
    // Every touch is consumed, whether or not it was forwarded.
    return true;
  }

  // ----------------------------------------------------------------------------------------------------------------
  // TrackResultViewTwo.TrackResultCallbacks interface methods

  @Override
  public void didSelectResult(int result) {

    // 0 is a hit, 1 to 4 are misses left, right, long and short
    switch (result) {
      case 0:
        mResultTextView.setText(R.string.hit);
        mResult = "Hit";
        break;
      case 1:
        mResultTextView.setText(R.string.missed_left);
        mResult = "Left";
        break;
      case 2:
        mResultTextView.setText(R.string.missed_right);
        mResult = "Right";
        break;
      case 3:
        mResultTextView.setText(R.string.missed_long);
        mResult = "Long";
        break;
      case 4:
        mResultTextView.setText(R.string.missed_short);
        mResult = "Short";
        break;
    }
  }

  // ----------------------------------------------------------------------------------------------------------------
  // DistanceEntryDialog.DistanceEntryDialogListener interface methods

  @Override
  public void didCancelDistanceSelection() {
    // Unlocking lets location events drive the distance again; it is recomputed at once from the
    // model's start and end points.
    mRenderer.mSwingTrackModel.lockDistance = false;
    Location startLoc = new Location("");
    startLoc.setLatitude(mRenderer.mSwingTrackModel.startCoord.latitude);
    startLoc.setLongitude(mRenderer.mSwingTrackModel.startCoord.longitude);
    Location currentLoc = new Location("");
    currentLoc.setLatitude(mRenderer.mSwingTrackModel.currentCoord.latitude);
    currentLoc.setLongitude(mRenderer.mSwingTrackModel.currentCoord.longitude);
    float distance = startLoc.distanceTo(currentLoc);

    // The rounding depends on the unit: imperial rounds the yards, metric rounds the meters before
    // converting. Example: 91.6 m gives 100 yd shown as 100 imperial, or 92 m stored as about
    // 100.6 yd and shown as 92.
    if (!mIsMetric) {
      mYardage = Math.round((float) ConversionUtils.metersToYards(distance));
    } else {
      mYardage = ConversionUtils.metersToYards(Math.round(distance));
    }

    if (mIsMetric) {
      mDistanceTextView.setText(String.valueOf((int) Math.round(ConversionUtils.yardsToMeters(mYardage))));
    } else {
      mDistanceTextView.setText(String.valueOf((int) Math.round(mYardage)));
    }
  }

  @Override
  public void didSelectDistance(int yardage) {
    // Locking stops location events from overwriting the value the user entered.
    mRenderer.mSwingTrackModel.lockDistance = true;
    if (mIsMetric) {
      // The entered number is in the display unit; metric input is converted so mYardage stays in
      // yards, while the text shows the raw number.
      mYardage = ConversionUtils.metersToYards(yardage);
    } else {
      mYardage = yardage;
    }
    mDistanceTextView.setText(String.valueOf(yardage));
  }

  @Override
  public boolean handleMessage(Message message) {
    // An accurate location arrived while waiting: save once the dialog is dismissed
    if (dismiss(mProgressDialog)) {
      // Clearing the listener first keeps mProgressDialogDismissListener from showing its toast
      // and saving a second time.
      mProgressDialog.setOnDismissListener(null);
      saveAndFinish();
    }
    return true;
  }

  // ----------------------------------------------------------------------------------------------------------------
  // ClubSelectDialog.ClubSelectDialogListener interface methods

  @Override
  public void onClubSelected(String club) {
    // Only the model is updated; it is read when the shot is saved.
    mRenderer.mSwingTrackModel.club = club;
    mClubTextView.setText(club);
  }

  // ----------------------------------------------------------------------------------------------------------------
  // Misc

  /**
   * Logs an exception if endLocation is not null and its latitude or longitude is 0.0.
   */
  private static void logTrackedSwingException(Context context, Location endLocation) {
    if (context != null) {
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
      if (endLocation != null && (endLocation.getLatitude() == 0 || endLocation.getLongitude() == 0)) {
        FirebaseCrashlytics firebaseCrashlytics = FirebaseCrashlytics.getInstance();
        // The message includes the stored location provider type and the location itself; the
        // synthetic exception makes it show up as a non-fatal report.
        String errorMessage = BaseActivity.TAG + " : EndLoc is 0 " + "\nProviderType = " + preferences.getString("location_provider_type", "") + "\nEndLocation = " + endLocation.toString();
        firebaseCrashlytics.log(errorMessage);
        final Exception exception = new IllegalArgumentException("Error tracking shot");

        firebaseCrashlytics.recordException(exception);
      }
    }
  }

  /**
   * Saves the tracked shot and finishes the activity.
   */
  private void saveAndFinish() {

    // Get relevant preference values
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(SwingTrackActivity.this);
    String roundGroupId = preferences.getString("active_round_group", StringUtils.EMPTY);
    String golferAccountId = preferences.getString("account_id", StringUtils.EMPTY);

    // An inaccurate fix is logged but still saved.
    if (!LocationUtils.isAccurate(mCurrentLocation)) {
      logTrackedSwingException(this, mCurrentLocation);
    }

    // Stays null when no round row matches the group and golfer.
    String roundId = null;

    // Find the local round in question
    Cursor roundCursor = getContentResolver().query(Rounds.getContentUri(),
      new String[]{
        "unique_id",
      },
      "round_group_id=? AND golfer_account_id=?",
      new String[]{
        roundGroupId,
        golferAccountId
      },
      null);

    // Only the first matching row is used.
    if (roundCursor != null) {
      if (roundCursor.moveToFirst()) {
        roundId = roundCursor.getString(roundCursor.getColumnIndexOrThrow("unique_id"));
      }
      roundCursor.close();
    }

    // Stays 0 when the round group row is missing; it fills both the start and the end time of the
    // shot.
    long roundStartTime = 0;
    Cursor roundGroupCursor = getContentResolver().query(RoundGroups.getContentUri(),
      new String[]{
        "start_time"
      },
      "unique_id=?",
      new String[]{
        roundGroupId
      },
      null
    );

    if (roundGroupCursor != null) {
      if (roundGroupCursor.moveToFirst()) {
        roundStartTime = roundGroupCursor.getLong(roundGroupCursor.getColumnIndexOrThrow("start_time"));
      }
      roundGroupCursor.close();
    }

    // shotOrder becomes the count of shots already stored for this round and hole. Example: two
    // stored shots make the new shot number 3.
    int shotOrder = 0;
    // The hole is queried as the model's hole number plus one, the same value stored on the shot
    // below.
    Cursor shotsCursor = getContentResolver().query(ShotEntity.getContentUri(),
      null,
      "round_id=? AND hole_number=?",
      new String[]{
        roundId, String.valueOf(mRenderer.mSwingTrackModel.holeNumber + 1)
      },
      "hole_number ASC");
    if (shotsCursor != null) {
      if (shotsCursor.moveToFirst()) {
        shotOrder = shotsCursor.getCount();
      }
      shotsCursor.close();
    }

    String lieType = null;
    String shotType = null;

    final ShotEntity shotEntity = new ShotEntity();
    shotEntity.direction = mResult;
    // The yardage is saved in yards regardless of the display unit.
    shotEntity.yardage = mYardage;
    shotEntity.club = mRenderer.mSwingTrackModel.club;
    shotEntity.startLat = mRenderer.mSwingTrackModel.startCoord.latitude;
    shotEntity.startLon = mRenderer.mSwingTrackModel.startCoord.longitude;
    // The end point is the model's current coordinate, which location events or the launch
    // location set.
    shotEntity.endLat = mRenderer.mSwingTrackModel.currentCoord.latitude;
    shotEntity.endLon = mRenderer.mSwingTrackModel.currentCoord.longitude;
    shotEntity.roundId = roundId;
    shotEntity.holeNumber = mRenderer.mSwingTrackModel.holeNumber + 1;
    shotEntity.roundStartTime = roundStartTime;
    shotEntity.roundEndTime = roundStartTime;
    shotEntity.shotOrder = shotOrder + 1;
    shotEntity.facilityName = ActiveRound.getInstance(this).getFacilityName();
    shotEntity.golferAccountId = golferAccountId;

    // Both classifications use the shot's start point, with x as latitude and y as longitude.
    shotType = getShotType(this, shotEntity.shotOrder, polygonFeatures, new PointD(mRenderer.mSwingTrackModel.startCoord.latitude, mRenderer.mSwingTrackModel.startCoord.longitude));
    lieType = getLieType(this, shotEntity.shotOrder, polygonFeatures, new PointD(mRenderer.mSwingTrackModel.startCoord.latitude, mRenderer.mSwingTrackModel.startCoord.longitude));

    // When no shot type is found, the shot is treated as an approach.
    if (shotType != null) {
      shotEntity.shotType = shotType;
    } else {
      shotEntity.shotType = "ApproachTheGreen";
    }

    // When getLieType returns null, the lie falls back to fairway.
    if (lieType != null) {
      shotEntity.lieType = lieType;
    } else {
      shotEntity.lieType = "Fairway";

    }

    // Insert the shot off the main thread, then update tracking on the main thread
    final String roundIdForUpdate = roundId;
    // The shot is inserted on a single background thread, and the wearable update is then posted
    // back to the main looper.
    Golfshot golfshot = Golfshot.getInstance();
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(new Runnable() {
      @Override
      public void run() {
        // This handler is bound to the main looper, so updateTracking runs on the main thread
        // after the insert has completed.
        Handler handler = new Handler(Looper.getMainLooper());

        golfshot.roundDao.insertShot(shotEntity);
        LogUtility.d(TAG, "Shot inserted");

        handler.post(new Runnable() {
          @Override
          public void run() {
            WearableDataService.updateTracking(SwingTrackActivity.this, roundIdForUpdate);
            LogUtility.d(TAG, "updateTracking call");
          }
        });
      }
    });
    // shutdown lets the queued task finish and then ends the executor's thread.
    executor.shutdown();

    try {
      JSONObject properties = new JSONObject();
      properties.put("Club", mRenderer.mSwingTrackModel.club);
      // The analytics yardage is clamped to 0 through 1000. Example: 1234.5 is sent as 1000.
      double yardage = mYardage > 1000 ? 1000.0 : mYardage < 0 ? 0.0 : mYardage;
      properties.put("Yardage", yardage);
      properties.put("Direction", mResult);
      properties.put("Hole Number", mRenderer.mSwingTrackModel.holeNumber + 1);
      properties.put("Facility Name", ActiveRound.getInstance(this).getFacilityName());
      properties.put("Course Name", ActiveRound.getInstance(this).getCourse().getName());

      Tracker.trackEvent("Round Shot Tracked", properties);
    } catch (JSONException ex) {
      FirebaseCrashlytics.getInstance().recordException(ex);
    }

    // A null selection deletes every stored caddie result row.
    getContentResolver().delete(CaddieResultEntity.getContentUri(), null, null);
    setResult(RESULT_OK);
    finish();
  }

  /**
   * There are three paths. A non-empty polygon list delegates to PolygonUtils with a par-3 flag,
   * an empty list returns null, and a null list falls back to green geometry from CaddieService.
   */
  public String getShotType(Context context, int shotOrder, List<Feature> polygonFeatures, PointD startPoint) {

    String shotType = null;
    ActiveRound activeRound = ActiveRound.getInstance(this);
    // par comes from the active round for mHoleNumber; par 3 turns a first shot into an approach.
    int par = activeRound.getPar(mHoleNumber);

    if (polygonFeatures != null) {
      if (polygonFeatures.size() > 0) {
        shotType = PolygonUtils.getInstance().getShotTypeFromShotPosition(context, shotOrder, polygonFeatures, startPoint, (par == 3));
      } else {
        shotType = null;
      }

    } else { // Without polygons, work from lat/lon

      // x and y hold latitude and longitude as the caller built the point.
      CoordD start = new CoordD(startPoint.x, startPoint.y);

      boolean onGreen = CaddieService.isDestinationOnGreen(context, mUniqueCourseId, mHoleNumber, start);

      boolean aroundGreen = CaddieService.isDestinationOnExpandedGreen(this, mUniqueCourseId, mHoleNumber, start);

      // Both green checks run before this branch even for the first shot. Example: shot 1 on a par
      // 4 is OffTheTee, and a later shot inside the green is OnTheGreen.
      if (shotOrder == 1) {
        // The first shot is off the tee, unless the hole is a par 3
        shotType = par != 3 ? "OffTheTee" : "ApproachTheGreen";
      } else if (onGreen) {
        shotType = "OnTheGreen";

      } else if (aroundGreen) {
        shotType = "AroundTheGreen";
      } else {
        shotType = "ApproachTheGreen";
      }

    }

    return shotType;
  }

  private String getLieType(Context context, int shotOrder, List<Feature> polygonFeatures, PointD point) {

    // The default is Unknown; it is replaced by a polygon result or a tee lie.
    String lieType = "Unknown";
    if (polygonFeatures != null) {
      // A polygon lookup needs more than one feature, while getShotType accepts one; with exactly
      // one, only the tee check below applies.
      if (polygonFeatures.size() > 1) {
        lieType = PolygonUtils.getInstance().getLieTypeFromShotPosition(context, polygonFeatures, point);
      } else {
        // The tee-box test applies only to the first two shots and returns the localized tee
        // string, not an English token.
        if (shotOrder < 3) {
          CoordD start = new CoordD(point.x, point.y);
          boolean isOnTeebox = CaddieService.isLocationInTeeboxZoneForHole(context, mUniqueCourseId, mHoleNumber, mActiveRound.getCourse().getTeeBox(), start);
          if (isOnTeebox) {
            lieType = context.getString(R.string.lie_tee);
          }
        }
      }
    } else {
      if (shotOrder < 3) {
        CoordD start = new CoordD(point.x, point.y);
        boolean isOnTeebox = CaddieService.isLocationInTeeboxZoneForHole(context, mUniqueCourseId, mHoleNumber, mActiveRound.getCourse().getTeeBox(), start);
        if (isOnTeebox) {
          lieType = context.getString(R.string.lie_tee);
        }
      }
    }

    return lieType;
  }

  // ----------------------------------------------------------------------------------------------------------------
  // View.OnClickListener implementation

  View.OnClickListener onSaveButtonClicked = new View.OnClickListener() {

    // With an accurate fix the shot is saved at once; otherwise the dialog waits for a fix or for
    // the user to dismiss it.
    @Override
    public void onClick(View v) {
      Tracker.sendFirebaseEvent("Round", "TrackedSwing", "Mobile");
      if (LocationUtils.isAccurate(mCurrentLocation)) {
        saveAndFinish();
      } else {
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.searching_for_location);
        mProgressDialog.setCancelable(true);
        // Dismissing the dialog without an accurate fix still saves, through
        // mProgressDialogDismissListener.
        mProgressDialog.setOnDismissListener(mProgressDialogDismissListener);
        show(mProgressDialog, ProgressDialog.TAG);
      }

      // Send a zeroed tracking start coordinate to the wearable
      WearableDataService.sendManualTrackingStartCoordinate(SwingTrackActivity.this, 0d, 0d, mHoleNumber);
      // Clear the stored manual tracking start coordinate
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SwingTrackActivity.this).edit();
      editor.putFloat("manual_tracking_start_lat", 0f);
      editor.putFloat("manual_tracking_start_lon", 0f);
      // commit writes the preferences synchronously before returning.
      editor.commit();
    }
  };

  /**
   * Only fires while the listener is attached, so a user dismissal with no accurate fix shows a
   * toast and saves with the current location.
   */
  private DialogInterface.OnDismissListener mProgressDialogDismissListener = new DialogInterface.OnDismissListener() {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
      Toast.makeText(SwingTrackActivity.this, R.string.valid_location_not_found, Toast.LENGTH_SHORT).show();
      saveAndFinish();
    }
  };

  /**
   * Clears the same wearable and stored start state as saving, but returns RESULT_CANCELED and
   * stores nothing.
   */
  View.OnClickListener onCancelButtonClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Return a cancelled result to the caller
      setResult(RESULT_CANCELED);
      // Send a zeroed tracking start coordinate to the wearable
      WearableDataService.sendManualTrackingStartCoordinate(SwingTrackActivity.this, 0d, 0d, mHoleNumber);
      // Clear the stored manual tracking start coordinate
      SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(SwingTrackActivity.this).edit();
      editor.putFloat("manual_tracking_start_lat", 0f);
      editor.putFloat("manual_tracking_start_lon", 0f);
      editor.commit();
      finish();
    }
  };

  View.OnClickListener onGpsWeakClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      promptForWeakLocationAlert();
    }
  };

  View.OnClickListener onNoGpsLocationClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The PermissionEvent handler rechecks the permission afterwards and hides the banner once
      // it is granted.
      checkAndPromptForLocationPermissionAlert(101);
    }
  };

  View.OnClickListener onDistanceClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Resources res = getResources();
      // The dialog answers through didSelectDistance or didCancelDistanceSelection.
      DistanceEntryDialog distanceEntryDialog = DistanceEntryDialog.getInstance(res.getString(R.string.set_distance));
      distanceEntryDialog.setYardageEntryListener(SwingTrackActivity.this);
      SwingTrackActivity.this.show(distanceEntryDialog, "");
    }
  };

  View.OnClickListener onClubClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {

      // The chosen club comes back through onClubSelected.
      ClubSelectDialog clubSelectDialog = new ClubSelectDialog();
      clubSelectDialog.setClubSelectListener(SwingTrackActivity.this);
      SwingTrackActivity.this.show(clubSelectDialog, "");
    }
  };

  // ----------------------------------------------------------------------------------------------------------------
  // Polygon data

  public void setPolygonFeatureData(List<Feature> features) {

    // The list is stored as given, which may be null, and is read only when a shot is classified
    // on save.
    this.polygonFeatures = features;
  }

}
