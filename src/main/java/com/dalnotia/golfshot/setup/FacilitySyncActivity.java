package com.dalnotia.golfshot.setup;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot.tasks.FindModifiedCoursesTask;
import com.dalnotia.golfshot.tasks.FindNearbyRegionsTask;
import com.dalnotia.golfshot.tasks.ServiceBinder;
import com.dalnotia.golfshot.tasks.TaskProgressCallbacks;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnMessageDialogClickListener;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A simple activity that finds regions and downloads their course data.
 */
public class FacilitySyncActivity extends GolfshotActivity implements LoaderManager.LoaderCallbacks<Bundle>, TaskProgressCallbacks, OnMessageDialogClickListener {

	// Define task codes
	private static final int FIND_NEARBY_REGIONS_TASK = 100;
	/**
	 * The task codes also serve as loader ids. onCreateLoader and onLoadFinished dispatch on them.
	 */
	private static final int FIND_MODIFIED_COURSES_TASK = 200;
	
	// Define codes to indicate type of sync to perform.
	public static final int FIND_NEARBY_AND_SYNC = 0;
	/**
	 * Values for the "type" intent extra read in onCreate. A missing or unknown type starts
	 * neither a loader nor the service.
	 */
	public static final int SYNC_SPECIFIC_REGIONS = 1;
	public static final int SYNC_MULTIPLE_REGIONS = 2;
	
	// Indicates whether we currently have a bound service.
    private boolean mServiceIsBound;
    
    private TextView mStatusTextView;
    private ProgressBar mProgressBar;

    // Registers this activity as the callback object of the bound download service.
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            ServiceBinder sb = (ServiceBinder) service;
            sb.setCallbackObject(FacilitySyncActivity.this);
        }

        public void onServiceDisconnected(ComponentName className) {
            // Nothing to do here
        }
    };
    
    /**
     * Fragment transactions are not allowed directly inside onLoadFinished, so the error dialog is
     * shown from a posted message instead. Its OK button finishes with RESULT_CANCELED.
     */
    private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
            MessageDialog dialog = new MessageDialog();
            dialog.setPrompt(getString(R.string.network_error_general));
            dialog.setMessage(getString(R.string.network_facility_error));
            dialog.setPositiveText(getString(R.string.ok));
            dialog.setOnMessageDialogClickListener(FacilitySyncActivity.this);
            dialog.show(getSupportFragmentManager(), MessageDialog.TAG);			
		}
    
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin_progress);
		
		mServiceIsBound = false;

		// Save references to views that will show progress.
		mStatusTextView = (TextView)findViewById(R.id.statusTextView);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mStatusTextView.setText(R.string.downloading_course_list);
		mProgressBar.setIndeterminate(false);
		
		// The default of -1 matches no case.
		int type = getIntent().getIntExtra("type", -1);
		switch (type) {
		case FIND_NEARBY_AND_SYNC:
			Location location = getIntent().getParcelableExtra("location");
			// Start a loader to find nearby regions, then sync any modified courses for them.
			Bundle bundle = new Bundle();
			bundle.putParcelable("location", location);
			getSupportLoaderManager().initLoader(FIND_NEARBY_REGIONS_TASK, bundle, this);
			break;
		case SYNC_SPECIFIC_REGIONS:
			String country = getIntent().getStringExtra("country");
			String state = getIntent().getStringExtra("state");
			// The activity will immediately sync all courses for the country and state.
			startSyncingCourses(country, state);
			break;
		case SYNC_MULTIPLE_REGIONS:
			@SuppressWarnings("unchecked")
			ArrayList<HashMap<String, String>> regions = (ArrayList<HashMap<String, String>>)getIntent().getExtras().get("regions");
			startSyncingCoursesWithMultipleRegions(regions);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.downloading_courses);
		}
	}

	@Override
	protected void onDestroy() {
		// Unbinds only if a bind was requested; unbindService on a connection that was never bound
		// throws IllegalArgumentException.
		if (mServiceIsBound) {
        	unbindService(mServiceConnection);
        }
		super.onDestroy();
	}
	
    /**
     * Download the course data for the requested courses.
     */
	private void startSyncingCourses(ArrayList<String> courseIds) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String authToken = preferences.getString("auth_token", null);
		Intent intent = new Intent(this, CourseDownloadService.class);
		intent.putExtra("user_agent", UserAgent.get(this));
		intent.putExtra("device_id", DeviceId.get(this));
		intent.putExtra("auth_token", authToken);
		intent.putExtra("courseIds", courseIds.toArray(new String[courseIds.size()]));
		// The service is both bound and started. Binding hands this activity to it as the callback
		// object in onServiceConnected, and starting keeps it running independently of the
		// binding.
		mServiceIsBound = true;
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		startService(intent);
	}
	
	/**
	 * Download the course data for the specified country and state.
	 */
    private void startSyncingCourses(String country, String state) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String authToken = preferences.getString("auth_token", null);
		Intent intent = new Intent(this, CourseDownloadService.class);
		intent.putExtra("user_agent", UserAgent.get(this));
		intent.putExtra("device_id", DeviceId.get(this));
		intent.putExtra("auth_token", authToken);
		intent.putExtra("country", country);
		intent.putExtra("state", state);
		mServiceIsBound = true;
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		startService(intent);
    }
    
	/**
	 * Download the course data for the specified regions.
	 */
    private void startSyncingCoursesWithMultipleRegions(ArrayList<HashMap<String, String>> regions) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String authToken = preferences.getString("auth_token", null);
		Intent intent = new Intent(this, CourseDownloadService.class);
		intent.putExtra("user_agent", UserAgent.get(this));
		intent.putExtra("device_id", DeviceId.get(this));
		intent.putExtra("auth_token", authToken);
		intent.putExtra("regions", regions);
		mServiceIsBound = true;
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
		startService(intent);
    	
    }

	@Override
	public Loader<Bundle> onCreateLoader(int loaderTypeCode, Bundle bundle) {
		
		// Any other id yields no loader.
		if (loaderTypeCode == FIND_NEARBY_REGIONS_TASK)
			return new FindNearbyRegionsTask(this, bundle);		
		if (loaderTypeCode == FIND_MODIFIED_COURSES_TASK)
			return new FindModifiedCoursesTask(this, bundle);
		
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Bundle> loader, Bundle result) {
		if (loader.getId() == FIND_NEARBY_REGIONS_TASK) {			
			if (result != null) {
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, String>> regions = (ArrayList<HashMap<String, String>>)result.get("regions");
				// If we have a region list, we can begin checking courses.
				if (regions != null) {
					// Update the tracked regions table
					String country;
					String state;
					
					for (HashMap<String, String> region : regions) {
						country = region.get("Country");
						state = region.get("State");
						// For all US and Canada courses, we retrieve information at the state/province level
						// For all other countries, we use country level.
						if (country.equalsIgnoreCase("US") || country.equalsIgnoreCase("CA")) {
							// A US or CA region is stored only when it has a non-empty state.
							if (country.length() > 0 && state.length() > 0) {
								Cursor cursor = getContentResolver().query(
										TrackedRegions.CONTENT_URI, 
										new String[] { "country", "state" }, 
										"country=? AND state=?", 
										new String[] { country, state }, 
										null);

								// If we don't have this region, we'll save it
								if (cursor.getCount() == 0) {
									Date now = new Date();
									ContentValues values = new ContentValues();
									values.put("country", country);
									values.put("state", state);
									values.put("modified_time", now.getTime());
									getContentResolver().insert(TrackedRegions.CONTENT_URI, values);
								}
								cursor.close();								
							}
						} else {
							if (country.length() > 0) {
								Cursor cursor = getContentResolver().query(
										TrackedRegions.CONTENT_URI, 
										new String[] { "country" }, 
										"country=?", 
										new String[] { country }, 
										null);

								// If we don't have this region, we'll save it
								if (cursor.getCount() == 0) {
									Date now = new Date();
									ContentValues values = new ContentValues();
									values.put("country", country);
									values.put("modified_time", now.getTime());
									getContentResolver().insert(TrackedRegions.CONTENT_URI, values);
								}
								cursor.close();
							}
						}
					}
					
					// Now check if we need to start syncing
					getSupportLoaderManager().initLoader(FIND_MODIFIED_COURSES_TASK, null, this);
				} else {
					// No region list in the result counts as a network failure.
					mHandler.sendEmptyMessage(0);
				}
			} else {
				// A null result also shows the network error dialog.
				mHandler.sendEmptyMessage(0);
			}
		} else if (loader.getId() == FIND_MODIFIED_COURSES_TASK) {
			@SuppressWarnings("unchecked")
			ArrayList<String> courseIds = result != null ? (ArrayList<String>)result.get("courseIds") : null;
			// The course ids found are passed to the download service.
			if (courseIds != null) {
				startSyncingCourses(courseIds);
			} else {
				// A null result or missing course id list shows the network error dialog.
				mHandler.sendEmptyMessage(0);
			}
		}

	}

	@Override
	public void onLoaderReset(Loader<Bundle> loader) {
		// Nothing to do here
	}

	@Override
	public void updateProgress(float progress) {
		mProgressBar.setIndeterminate(false);
		// Progress is a fraction from 0 to 1 scaled to the bar's default maximum of 100; for
		// example, 0.42 becomes 42.
		mProgressBar.setProgress((int)(progress * 100));
	}

	@Override
	public void sendMessage(String message) {
		final String updateMessage = message;
		
		// The service may call this from another thread, so the text is set on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				mStatusTextView.setText(updateMessage);
			}
		});
	}

	@Override
	public void sendFailureMessage(String message) {
		// Doesn't really do anything at the moment
	}

	@Override
	public void completed() {
		// Finishing leads to onDestroy, which unbinds the service.
		finish();
	}

	/**
	 * Convenience method to manage the click to an alert message dialog such as when course data
	 * failed to download.  Finish this activity with a result of cancelled.
	 */
	@Override
	public void onMessageDialogClick(MessageDialog messageDialog, int which) {
		setResult(RESULT_CANCELED);
		finish();
	}

}
