package com.dalnotia.golfshot.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;

/**
 * General settings screen. It hosts GeneralSettingsFragment and sends Up to the main settings
 * screen.
 */
public class GeneralSettingsActivity extends GolfshotActivity {
	
	DistanceUnitAdapter mDistanceUnitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Track against the general settings screen
		Tracker tracker = Golfshot.getGaTracker();
		tracker.send(MapBuilder
			.createAppView()
			.set(Fields.SCREEN_NAME, "GeneralSettings")
			.build()
		);
	    
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// The fragment fills the window content directly, so the activity has no layout of its
		// own.
		ft.add(android.R.id.content, new GeneralSettingsFragment());
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				// CLEAR_TOP returns to the existing main settings activity and finishes the
				// screens above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		return result;
	}
}
