/*
 * Hosts the course-download progress screen while keeping the device screen on. It reads an auth
 * token and an upgrade flag from the saved state or the launching intent, then adds a
 * DownloadCoursesProgressFragment to the container unless one already exists under its tag. The
 * fragment reports back through onComplete, which sets the activity result and finishes.
 * onSaveInstanceState stores both values so a recreated activity reads back what it had.
 */
package com.dalnotia.golfshot2.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

public class DownloadCoursesProgressActivity extends BaseActivity implements DownloadCoursesProgressFragment.DownloadCoursesProgressFragmentListener {
	
	private static final String AUTH_TOKEN = "auth_token";
	private static final String IS_CLASSIC_UPGRADE = "classic_upgrade";
	
	private String mAuthToken;
	private boolean mIsClassicUpgrade;
	
	/**
	 * Builds the launch intent; the upgrade flag is always put as true here, so callers only
	 * choose the token.
	 */
	public static Intent getIntent(Context context, String authToken) {
		final Intent intent = new Intent(context, DownloadCoursesProgressActivity.class);
		intent.putExtra(DownloadCoursesProgressActivity.AUTH_TOKEN, authToken);
		intent.putExtra(DownloadCoursesProgressActivity.IS_CLASSIC_UPGRADE, true);
		return intent;
	}
	
	@Override
	public void onComplete(boolean success, boolean doContinue) {
		// Success gives RESULT_OK and any failure gives RESULT_CANCELED; either way the activity
		// finishes, so the caller learns the outcome from the result code only.
		if (success) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
			setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keep the screen on while downloading.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Configure the layout.
		setContentView(R.layout.activity_single_pane);
		ActionBar supportActionBar = getSupportActionBar();
		if (null != supportActionBar) {
			supportActionBar.setDisplayShowTitleEnabled(true);
			supportActionBar.setTitle(R.string.sync_courses);
		}
		// Retrieve the arguments.
		if (savedInstanceState != null) {
			// Saved state is checked first so a recreated activity keeps the values it saved
			// rather than rereading the original extras.
			mAuthToken = savedInstanceState.getString(DownloadCoursesProgressActivity.AUTH_TOKEN);
			mIsClassicUpgrade = savedInstanceState.getBoolean(DownloadCoursesProgressActivity.IS_CLASSIC_UPGRADE, false);
		} else if (getIntent() != null) {
			mAuthToken = getIntent().getStringExtra(DownloadCoursesProgressActivity.AUTH_TOKEN);
			mIsClassicUpgrade = getIntent().getBooleanExtra(DownloadCoursesProgressActivity.IS_CLASSIC_UPGRADE, false);
		}
		// Get an instance of the progress fragment.
		DownloadCoursesProgressFragment dialog = (DownloadCoursesProgressFragment) getSupportFragmentManager().findFragmentByTag(DownloadCoursesProgressFragment.TAG);
		// After recreation the fragment manager restores the existing fragment, but its listener
		// field is cleared in onDestroy, so only the listener is re-attached; returning here
		// avoids adding a second copy.
		if (dialog != null) {
			dialog.setDownloadCoursesProgressFragmentListener(this);
			return;
		}
		dialog = DownloadCoursesProgressFragment.newInstance(mAuthToken);
		dialog.setDownloadCoursesProgressFragmentListener(this);
		// Add the fragment to the container.
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.add(R.id.container, dialog, DownloadCoursesProgressFragment.TAG);
		fragmentTransaction.commit();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Written under the same keys that onCreate reads back.
		outState.putString(DownloadCoursesProgressActivity.AUTH_TOKEN, mAuthToken);
		outState.putBoolean(DownloadCoursesProgressActivity.IS_CLASSIC_UPGRADE, mIsClassicUpgrade);
		super.onSaveInstanceState(outState);
	}
	
}
