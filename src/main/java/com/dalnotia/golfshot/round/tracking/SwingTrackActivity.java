/*
 * Shows a tracked swing on an OpenGL hole preview and lets the player set the result, distance and
 * club before saving the swing as a shot row. onCreate reads a SwingTrackModel from the intent,
 * measures the start-to-current distance, gives the model to the renderer and starts an
 * asynchronous hole-data load, whose result is passed to the renderer on the GL thread. The model
 * held by the renderer is the shared state: the dialogs change its club and lockDistance, location
 * updates move its currentCoord while the distance is unlocked, and the save handler reads it
 * back. Distances are shown and saved in meters or yards, per the distanceUnit setting, rounded to
 * a whole number.
 */
package com.dalnotia.golfshot.round.tracking;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.holepreview.HolePreviewDataSource;
import com.dalnotia.golfshot.holepreview.HolePreviewDataSourceLoader;
import com.dalnotia.golfshot.holepreview.HolePreviewRenderer;
import com.dalnotia.golfshot.holepreview.SwingTrackModel;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.provider.Shot;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public class SwingTrackActivity extends GolfshotActivity implements HolePreviewRenderer.HolePreviewRendererListener, HolePreviewDataSourceLoader.HolePreviewDataSourceLoaderListener, TrackResultView.TrackResultCallbacks, YardageEntryDialog.YardageEntryDialogListener, ClubSelectDialog.ClubSelectDialogListener {

	public static final String SWING_TRACK_MODEL = "SwingTrackModel";

	private HolePreviewRenderer mRenderer;
	private HolePreviewDataSource mHolePreviewDataSource;
	private GLSurfaceView mGLSurfaceView;
	private TrackResultView mTrackResultView;
	private TextView mResultTextView, mDistanceTextView, mClubTextView;
	private Button mSaveButton;
	private String mResult;
	private int mDistance, mHole;
	private String mUniqueCourseId;

	private boolean mIsMetric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setLocationMode(1);
        super.onCreate(savedInstanceState);
   	 	Golfshot.getGaTracker().send(MapBuilder
   	    	      .createAppView()
   	    	      .set("&cd", "Track")
   	    	      .build()
   	    	  );
        setContentView(R.layout.activity_swing_track);

        // Track result
		mTrackResultView = (TrackResultView)findViewById(R.id.trackResultView);
		// Setting the delegate routes the view's result picks into didSelectResult.
		mTrackResultView.delegate = this;
		mResultTextView = (TextView)findViewById(R.id.resultTextView);
		mDistanceTextView = (TextView)findViewById(R.id.distanceTextView);
		mSaveButton = (Button)findViewById(R.id.saveButton);
		mClubTextView = (TextView)findViewById(R.id.clubTextView);

		// Listeners
		mSaveButton.setOnClickListener(onSaveButtonClicked);
		mDistanceTextView.setOnClickListener(onDistanceClicked);
		mClubTextView.setOnClickListener(onClubClicked);

		// Default to "Hit"
		didSelectResult(0);
		
        // init OpenGL View
        mGLSurfaceView = (GLSurfaceView)findViewById(R.id.GLSurfaceView);
        // GLSurfaceView requires the client version to be set before setRenderer, so this must
        // stay ahead of the renderer setup below.
        mGLSurfaceView.setEGLContextClientVersion(2);
        
        // Grab the swing model from the intent
        SwingTrackModel intentSwingTrackModel = (SwingTrackModel) this.getIntent().getSerializableExtra(SWING_TRACK_MODEL);
        // The model holds plain latitude/longitude pairs, so throwaway Location objects with an
        // empty provider are built only to call distanceTo.
        Location startLocation = new Location("");
        startLocation.setLatitude(intentSwingTrackModel.startCoord.latitude);
        startLocation.setLongitude(intentSwingTrackModel.startCoord.longitude);
        Location endLocation = new Location("");
        endLocation.setLatitude(intentSwingTrackModel.currentCoord.latitude);
        endLocation.setLongitude(intentSwingTrackModel.currentCoord.longitude);
        float distance = startLocation.distanceTo(endLocation);

        // Set the distance
        mIsMetric = AppSettings.isMetric(AppSettings.getValue(SwingTrackActivity.this, "distanceUnit"));
        if (!mIsMetric) {
        	distance = (float)Utility.metersToYards(distance);
        }
        // Math.round on a float gives an int, so a converted 149.5 becomes 150 and 149.4 becomes
        // 149.
        mDistance = Math.round(distance);
        

		mClubTextView.setText(intentSwingTrackModel.club);
		mDistanceTextView.setText(mDistance + "");
		
		// Init renderer
        mRenderer = new HolePreviewRenderer(HolePreviewRenderer.HolePreviewModeType.TRACKING, false, this);
        // The renderer keeps this same model object, so later edits to club, lockDistance and
        // currentCoord here are seen by both the renderer and the save handler.
        mRenderer.mIsMetricSystem = mIsMetric;
        mRenderer.mSwingTrackModel = intentSwingTrackModel;
        mGLSurfaceView.setRenderer(mRenderer);
        
		String activeRoundGroupUID = ActiveRound.getUniqueId();

		// The round's hole is used as a fallback and is replaced by the course hole when a round
		// group is active.
		mHole = ActiveRound.getHole();

        // Active Round Group?
        if (StringUtils.isNotEmpty(activeRoundGroupUID)) {
            mUniqueCourseId = ActiveRound.getCourse().getUniqueId();
            mHole = ActiveRound.getCourseHole();
        }
        else {
            Log.e("", "Must have active round group to display hole menu");
            finish();
        }

		// The loader is built from the course id and hole, and start(this) reports back through
		// onHolePreviewDataSourceCompleted.
		HolePreviewDataSourceLoader loader = new HolePreviewDataSourceLoader(this, mUniqueCourseId, mHole);
		loader.start(this);	
    }

	@Override
	protected void onStart() {
		super.onStart();
		
		ActionBar ab = getSupportActionBar();
		// getSupportActionBar can return null when the theme has no action bar, so the title is
		// only set when one exists.
		if (ab != null) {
			ab.setTitle(R.string.tracking);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
    

	@Override
	public void onHolePreviewRendererReady(HolePreviewRenderer renderer) {

	}

	@Override
	public void onHolePreviewDataSourceCompleted(HolePreviewDataSource result) {
		Log.i("", "onHolePreviewDataSourceCompleted");
		mHolePreviewDataSource = result;
		// Data source is ready so commit changes to renderer
		mGLSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
		        mRenderer.dataSourceReady(mHolePreviewDataSource);
            }});
	}

	@Override
	public void didSelectResult(int result) {
		// Indexes 0 to 4 map to a label and to the direction string saved with the shot; any other
		// index leaves both the label and mResult unchanged.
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

	View.OnClickListener onSaveButtonClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
	   	 	Golfshot.getGaTracker().send(MapBuilder
	   	    	      .createEvent("Round", "TrackedSwing", "", null)
	   	    	      .build()
	   	    	  );

	   	    // Get round
	   	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SwingTrackActivity.this);
	   	    // Both lookup keys default to an empty string when the preference is absent.
	   	    String activeRoundGroup = prefs.getString("active_round_group", "");
	   	    String accountId = prefs.getString("account_id", "");
	   	    String roundUID = null;

	   	    // Lookup round id
	   	    String[] projection = {"unique_id"};
	   	    // Only the first matching round row is read; with no match roundUID stays null and the
	   	    // shot is still inserted with a null round_id.
	   	    Cursor c = getContentResolver().query(Rounds.CONTENT_URI, projection, "round_group_id=? AND golfer_id=?", new String[] {activeRoundGroup, accountId}, null);
	   	    if (c != null && c.moveToFirst() && c.getCount() > 0) {
	   	    	roundUID = c.getString(c.getColumnIndex("unique_id"));
	   	    }
	   	    if (c != null) {
	   	    	c.close();
	   	    }
	   	    
	   	    // Insert the shot to the database
	   	    ContentValues values = new ContentValues();
	   	    values.put("direction", mResult);
	   	    // mDistance is either the typed yardage or the computed distance, in whichever unit is
	   	    // on screen.
	   	    values.put("yardage", mDistance);
	   	    // Club and coordinates come from the renderer's model, so choices made in the club
	   	    // dialog and the latest unlocked location fix are what get saved.
	   	    values.put("club", mRenderer.mSwingTrackModel.club);
	   	    values.put("start_lat", mRenderer.mSwingTrackModel.startCoord.latitude);
	   	    values.put("start_lon", mRenderer.mSwingTrackModel.startCoord.longitude);
	   	    values.put("end_lat", mRenderer.mSwingTrackModel.currentCoord.latitude);
	   	    values.put("end_lon", mRenderer.mSwingTrackModel.currentCoord.longitude);
	   	    values.put("round_id", roundUID);
	   	    values.put("hole_number", mRenderer.mSwingTrackModel.holeNumber);
	   	    getContentResolver().insert(Shot.CONTENT_URI, values);
			// The activity closes right after the insert, so each saved swing leaves this screen.
			SwingTrackActivity.this.finish();
		}
	};
	
    /**
     * Touch Event
     */
    @Override
    public boolean onTouchEvent(MotionEvent myEvent) {
		// Verify that the GL surface view was touched
    	int[] location = new int[2];
    	// Raw screen coordinates are compared with the view's on-screen position so the check
    	// works regardless of where the view sits in the window; the strict comparisons exclude
    	// touches exactly on an edge.
    	mGLSurfaceView.getLocationOnScreen(location);
    	int viewX = location[0];
    	int viewY = location[1];
    	int eventX = (int)myEvent.getRawX();
    	int eventY = (int)myEvent.getRawY();

    	// Is the touch within the bounds of the GL surface view?
    	if (eventX > viewX &&
    			eventX < viewX + mGLSurfaceView.getWidth() &&
    			eventY > viewY &&
    			eventY < viewY + mGLSurfaceView.getHeight()) {

	    	switch (myEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The renderer only receives the vertical coordinate of each touch.
				mRenderer.touchBegan(myEvent.getY());
				break;
			case MotionEvent.ACTION_UP:
				mRenderer.touchEnded(myEvent.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				mRenderer.touchMoved(myEvent.getY());
				break;
			}
    	}    	
    	
    	// Returning true consumes every touch this method receives, including those outside the GL
    	// view.
    	return true;
    }

	View.OnClickListener onDistanceClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog reports back through didSelectYardage or didCancelYardageSelection.
			YardageEntryDialog dialog = new YardageEntryDialog(getResources().getString(R.string.set_distance));
					
			dialog.setYardageEntryListener(SwingTrackActivity.this);
			dialog.show(getSupportFragmentManager(), "");
		}
	};
	
	@Override
	public void didSelectYardage(int yardage) {
		// Locking keeps onLocationReceived from moving currentCoord or overwriting mDistance; the
		// typed value is stored without any unit conversion.
		mRenderer.mSwingTrackModel.lockDistance = true;
		mDistance = yardage;
		mDistanceTextView.setText(yardage + "");
	}

	@Override
	public void didCancelYardageSelection() {
		// Cancelling unlocks the distance and recomputes it from the stored coordinates with the
		// same steps as onCreate.
		mRenderer.mSwingTrackModel.lockDistance = false;
        Location startLocation = new Location("");
        startLocation.setLatitude(mRenderer.mSwingTrackModel.startCoord.latitude);
        startLocation.setLongitude(mRenderer.mSwingTrackModel.startCoord.longitude);
        Location endLocation = new Location("");
        endLocation.setLatitude(mRenderer.mSwingTrackModel.currentCoord.latitude);
        endLocation.setLongitude(mRenderer.mSwingTrackModel.currentCoord.longitude);
        float distance = startLocation.distanceTo(endLocation);
        if (!mIsMetric) {
        	distance = (float)Utility.metersToYards(distance);
        }
        mDistance = Math.round(distance);

		mDistanceTextView.setText(mDistance + "");
	}
	
	View.OnClickListener onClubClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ClubSelectDialog dialog = new ClubSelectDialog();

			dialog.setClubSelectListener(SwingTrackActivity.this);
			dialog.show(getSupportFragmentManager(), "");
		}
	};
	
	@Override
	public void didSelectClub(String club) {
		// Writing to the shared model, not just the label, is what makes the save handler store
		// the chosen club.
		mRenderer.mSwingTrackModel.club = club;
		mClubTextView.setText(club);
	}

	@Override
	public void onLocationReceived(Location location) {
		// Update the current location for the renderer to display
		mRenderer.updatePlayerLocation(location);
		
		if (!mRenderer.mSwingTrackModel.lockDistance) {
			// User hasn't locked the distance so update the current location as well
			mRenderer.mSwingTrackModel.currentCoord.latitude = location.getLatitude();
			mRenderer.mSwingTrackModel.currentCoord.longitude = location.getLongitude();
			
	        Location startLocation = new Location("");
	        startLocation.setLatitude(mRenderer.mSwingTrackModel.startCoord.latitude);
	        startLocation.setLongitude(mRenderer.mSwingTrackModel.startCoord.longitude);
	        // Measuring to the new fix directly gives the same result as using the currentCoord
	        // just set, e.g. start to a fix 120 m away yields 120 m before any yard conversion.
	        float distance = startLocation.distanceTo(location);
	        
	        // Set the distance unit according to user preference
	        if (!mIsMetric) {
	        	distance = (float)Utility.metersToYards(distance);
	        }
	        mDistance = Math.round(distance);
			
			mDistanceTextView.setText(mDistance + "");
		}
	}
}
