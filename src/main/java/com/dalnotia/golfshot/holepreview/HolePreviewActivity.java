/*
 * Shows an OpenGL ES 2.0 preview of the active round's current hole, drawn by HolePreviewRenderer
 * with caddie recommendations. onCreate starts two independent requests: a
 * HolePreviewDataSourceLoader for the hole image and geometry, and a CaddieService call whose
 * results come back as a local broadcast. Each arrival sets its own flag, and only when both are
 * true is the data source, with the recommendations attached, handed to the renderer on the GL
 * thread. The golfer and tee box buttons ask for new caddie results from the current location or
 * from the tee, and are locked until the next hand-off. Touches go to the renderer as vertical
 * positions only.
 */
package com.dalnotia.golfshot.holepreview;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.location.Location;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.caddie.CaddieRecommendation;
import com.dalnotia.golfshot.caddie.CaddieService;
import com.dalnotia.golfshot.caddie.CaddieTargetRecommendation;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.objects.Course;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;

public class HolePreviewActivity extends GolfshotActivity implements
    HolePreviewDataSourceLoader.HolePreviewDataSourceLoaderListener,
    HolePreviewRenderer.HolePreviewRendererListener {

	static final String TAG = HolePreviewActivity.class.getSimpleName();
	
	/**
	 * Optional intent extras read in onCreate; CLUB_ID is also reused as the extra key sent on to
	 * CaddieService.
	 */
	public static final String CLUB_ID = "club_id";
    public static final String LATITUDE_TARGET = "latitude_target";
    public static final String LONGITUDE_TARGET = "longitude_target";
    
    // Set up the renderer and attach it to our surface view
    private HolePreviewRenderer mRenderer;
    
    /**
     * Stays null when the device lacks OpenGL ES 2.0, as does mRenderer; onResume and onPause
     * check it before touching the view or renderer.
     */
    private GLSurfaceView mGLSurfaceView;

    /**
     * Set by the loader callback and passed to the renderer only once caddie results are in too.
     */
    private HolePreviewDataSource mHolePreviewDataSource;
    
    private String mClubID = null;
    
    /**
     * When set, takes precedence over mClubID in choosing the caddie request type.
     */
    private CoordD mTarget = null;
    
    /**
     * Rebuilt from each matching caddie broadcast and placed on the data source at hand-off.
     */
    private ArrayList<CaddieRecommendation> caddieRecommendations;
    
    /**
     * True without a pro or trial subscription; passed to the renderer and, as is_lite_user, to
     * CaddieService.
     */
    private boolean mIsLiteCaddie;
    /**
     * Hole index from ActiveRound; the title shows it plus one, and caddie broadcasts must carry
     * the same value.
     */
    private int mHole;
	private String mUniqueCourseId;
	private int mTeeBoxId; 
	
    private Button mGolferButton;
	private Button mTeeboxButton;
	/**
	 * Set true by a button click and back to false only at data hand-off, so further clicks are
	 * ignored while a request is outstanding.
	 */
	private Boolean mDisableButtons;
	
	/**
	 * Both start false in the ES 2.0 branch of onCreate; each callback sets its own flag and the
	 * hand-off needs both.
	 */
	private Boolean caddieRecommendationsReceived;
	private Boolean holeDataReceived;
	

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		// Reports a screen view named Preview and a Round/Preview event whose value is the round's
		// current hole.
		Tracker t = Golfshot.getGaTracker();
		t.send(MapBuilder.createAppView().set("&cd", "Preview").build());
		t.send(MapBuilder.createEvent("Round", "Preview", "", (long)ActiveRound.getHole()).build());
        
        // title set in onStart()
        setContentView(R.layout.activity_preview);
        
        // Set up preferences and data
        if (ActiveRound.exists()) {
	        Course course = ActiveRound.getCourse();
	        mUniqueCourseId = course.getUniqueId();
	        mHole = ActiveRound.getCourseHole();
	        mTeeBoxId = course.getTeeBox();
        } else {
        	// Handle no round group or course
        	Log.e(TAG, "Must have active round group to display hole menu");
        	finish();
        }
        
        mGolferButton = (Button)findViewById(R.id.preview_golfer);
		mTeeboxButton = (Button)findViewById(R.id.preview_teebox);
		
		// Golfer mode is the initial selection, so its button starts selected and disabled, while
		// mDisableButtons starts false so the tee box button works at once.
		mGolferButton.setSelected(true);
		mGolferButton.setEnabled(false);
		mDisableButtons = false;
		
		mGolferButton.setOnClickListener(onGolferButtonClicked);
		mTeeboxButton.setOnClickListener(onTeeboxButtonClicked);

        final Intent intent = getIntent();
        
        // Do we support OpenGL ES 2.0?
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion holds the major version in its high 16 bits, so 0x20000 means 2.0; a
        // build fingerprint starting with "generic" is also accepted.
        final boolean supportsEs2 =
                configurationInfo.reqGlEsVersion >= 0x20000
                        || Build.FINGERPRINT.startsWith("generic");
 
        if (supportsEs2) {
            // Create a GL surface view and set the renderer to our view in OpenGL ES 2.0
        	mGLSurfaceView = (GLSurfaceView) findViewById(R.id.GLSurfaceView);
        	// GLSurfaceView needs the client version set before setRenderer is called.
        	mGLSurfaceView.setEGLContextClientVersion(2);
        	
        	// Pro / trial subscribers get full caddie!
            mIsLiteCaddie = !(Subscription.hasProOrTrialSubscription(this));
            
            mRenderer = new HolePreviewRenderer(HolePreviewRenderer.HolePreviewModeType.PREVIEW, mIsLiteCaddie, this);
            // Unit choice is read once here, from the distanceUnit setting.
            mRenderer.mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));
            
            mGLSurfaceView.setRenderer(mRenderer);
            
            // Load hole image and data async, then hand the data to the renderer
        	// thread once both it and the caddie results have arrived.
            caddieRecommendationsReceived = false;
            holeDataReceived = false;
            // The activity is passed as listener and receives the result in
            // onHolePreviewDataSourceCompleted.
            HolePreviewDataSourceLoader loader = new HolePreviewDataSourceLoader(this, mUniqueCourseId, mHole);
            loader.start(this);
            
            // NaN marks a missing extra; a target is kept only when both coordinates are present,
            // so a latitude alone leaves mTarget null.
            double latitudeTarget = intent.getDoubleExtra(LATITUDE_TARGET, Double.NaN);
            double longitudeTarget = intent.getDoubleExtra(LONGITUDE_TARGET, Double.NaN);
            if (!Double.isNaN(latitudeTarget) && !Double.isNaN(longitudeTarget)) {
        		mTarget = new CoordD(latitudeTarget, longitudeTarget);
        	}
            
            mClubID = intent.getStringExtra(CLUB_ID);
            
        	// First request starts from the golfer's current location, matching the initially
        	// selected golfer button.
        	callCaddieService(false);
        }
    }
    
    View.OnClickListener onGolferButtonClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (!mDisableButtons) {
				mTeeboxButton.setSelected(false);
				mGolferButton.setSelected(true);
				
				// The chosen mode's button is disabled so it can't repeat the same request; the
				// other is enabled to switch back.
				mGolferButton.setEnabled(false);
				mTeeboxButton.setEnabled(true);
				
				mDisableButtons = true;
				
				callCaddieService(false);
			}	
		}
	};
	
	View.OnClickListener onTeeboxButtonClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (!mDisableButtons) {
				mGolferButton.setSelected(false);
				mTeeboxButton.setSelected(true);
				
				mGolferButton.setEnabled(true);
				mTeeboxButton.setEnabled(false);
				
				mDisableButtons = true;
				
				callCaddieService(true);
			}	
		}
	};
    
    /**
     * Starts CaddieService with the course, hole, tee box and a start position; with fromTeebox
     * the position is sent as NaN coordinates instead of the current location. The request type
     * follows what onCreate was given: 2 with mTarget's coordinates, else 3 with mClubID, else 1.
     */
    protected void callCaddieService(Boolean fromTeebox) {
    	// Send current location back to service and start caddie again
    	Location location = LocationService.getLocation(this);
		Intent intent = new Intent(this, CaddieService.class);
		intent.putExtra("course_unique_id", mUniqueCourseId);
		intent.putExtra("hole", mHole);
		intent.putExtra("tee_box", mTeeBoxId);
		if (mIsLiteCaddie) intent.putExtra("is_lite_user", true);
		
		if (fromTeebox) {
			intent.putExtra("latitude", Double.NaN);
			intent.putExtra("longitude", Double.NaN);
		} else {
			intent.putExtra("latitude", location.getLatitude());
			intent.putExtra("longitude", location.getLongitude());
		}
		
		// The receiver only accepts broadcasts carrying is_preview true, so this tags the results
		// as belonging to this screen.
		intent.putExtra("is_preview", true);
		
		if (mTarget != null) {
			intent.putExtra("request_type", 2);
			intent.putExtra("latitude_target", mTarget.latitude);
			intent.putExtra("longitude_target", mTarget.longitude);	
		} else if (mClubID != null) {
			intent.putExtra("request_type", 3);
			intent.putExtra(CLUB_ID, mClubID);	
		} else {
			intent.putExtra("request_type", 1);
		}
		
		startService(intent);
    }
    
    @Override
	protected void onStop() {
		// Registered in onStart and unregistered here, so results broadcast while the activity is
		// stopped are not received.
		super.onStop();
		// Unregister receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mCaddieResultReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Register to receive caddie results.
		IntentFilter pushNowIntentFilter = new IntentFilter("com.dalnotia.tourcaddie.CaddieResult");
		LocalBroadcastManager.getInstance(this).registerReceiver(mCaddieResultReceiver, pushNowIntentFilter);
		     
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			// Title shows a one-based hole number.
			ab.setTitle(getString(R.string.hole, (mHole + 1)));
		}
	}
    
    @Override
    protected void onResume() {
        // Ideally a game should implement onResume() and onPause()
        // to take appropriate action when the activity looses focus
        super.onResume();
        
        if (mGLSurfaceView == null) {
            return;
        }
        
        mGLSurfaceView.onResume();
        
        // Lets the renderer draw again after onPause marked it paused.
        mRenderer.mActivityIsPaused = false;
    }

    @Override
    protected void onPause() {
        // Ideally a game should implement onResume() and onPause()
        // to take appropriate action when the activity looses focus
        if (mGLSurfaceView == null) {
            super.onPause();
            return;
        }
        mGLSurfaceView.onPause();
        super.onPause();
        
        // Clearing mIsSetup marks the renderer's GL state as needing setup again, since
        // GLSurfaceView.onPause may release the EGL context and the GL objects in it.
        mRenderer.mIsSetup = false;
        mRenderer.mActivityIsPaused = true;
    }
    
    BroadcastReceiver mCaddieResultReceiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		String action = intent.getAction();
    		if (action.equals("com.dalnotia.tourcaddie.CaddieResult")) {
    			int hole = intent.getIntExtra("hole", -1);
    			Boolean isForPreview = intent.getBooleanExtra("is_preview", false);
    			
    			// Is it for this hole?
    			if (hole == mHole && isForPreview) {
    				
    				// Each matching broadcast replaces the whole list.
    				caddieRecommendations = new ArrayList<CaddieRecommendation>();
    				
    				// The five arrays are parallel: index i of each describes one recommendation,
    				// and the club id array sets the count.
    				String[] clubIdArray = intent.getStringArrayExtra("club_id_series");
    				double[] latitudeArray = intent.getDoubleArrayExtra("latitude_series");
					double[] longitudeArray = intent.getDoubleArrayExtra("longitude_series");
					double[] innerRadiusValues = intent.getDoubleArrayExtra("inner_radius_series");
					double[] outerRadiusValues =  intent.getDoubleArrayExtra("outer_radius_series");
    				
					for (int i = 0; i < clubIdArray.length; i++) {
						
						CaddieRecommendation cr = new CaddieRecommendation();
						cr.target = new CaddieTargetRecommendation();
						cr.target.center = new CoordD(latitudeArray[i], longitudeArray[i]);
						// Radii are narrowed from double to float.
						cr.target.innerRadius = (float)innerRadiusValues[i];
						cr.target.outerRadius = (float)outerRadiusValues[i];
						cr.clubId = clubIdArray[i];
						caddieRecommendations.add(cr);
					}
					
					// If the hole data is already in, the hand-off happens now; otherwise it
					// happens from the loader callback.
					caddieRecommendationsReceived = true;
					notifyPreviewRendererDataSourceIsReady();
    			}
    		}
    	}
	};
    
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home button is handled, by closing the screen; other items report false.
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			handled = true;
			break;
		}
		return handled;
	}
	
    @Override
	public void onHolePreviewDataSourceCompleted(HolePreviewDataSource result) {
		Log.i(TAG, "onHolePreviewDataSourceCompleted");
		mHolePreviewDataSource = result;
		// Mirrors the receiver: set the flag, then try the hand-off.
		holeDataReceived = true;
		notifyPreviewRendererDataSourceIsReady();
	}

    
    /**
     * Called from both the broadcast receiver and the loader callback, each after setting its
     * flag, and acts only when both are true. The flags are never cleared, so every later caddie
     * broadcast, such as after a button click, hands the data source to the renderer again with
     * the new recommendations.
     */
    void notifyPreviewRendererDataSourceIsReady() {
    	if (caddieRecommendationsReceived && holeDataReceived) {
    		mHolePreviewDataSource.caddieRecommendations = caddieRecommendations;
    		// Unlocks the mode buttons now that the requested results have reached the renderer.
    		mDisableButtons = false;
    		// Set up on GL thread as necessary
    		mGLSurfaceView.queueEvent(new Runnable() {
                public void run() {
                	mRenderer.dataSourceReady(mHolePreviewDataSource);
                }	
            });
    	}
    }
    
    @Override
	public void onHolePreviewRendererReady(HolePreviewRenderer renderer) {
		// Only logs; nothing here waits on this callback.
		Log.i(TAG, "onHolePreviewRendererReady");
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
	    // Only the y coordinate is forwarded; ACTION_CANCEL and other actions are ignored.
	    switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN: {
	            mRenderer.touchBegan(event.getY());
	            break;
	        }
	        case MotionEvent.ACTION_MOVE: {
	            mRenderer.touchMoved(event.getY());
	            break;
	        }
	        case MotionEvent.ACTION_UP: {
	            mRenderer.touchEnded(event.getY());
	            break;
	        }
	    }
	 
	    // Returning true consumes every touch event, including the ignored actions.
	    return true;
	}
}
