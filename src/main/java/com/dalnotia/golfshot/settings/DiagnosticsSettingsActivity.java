package com.dalnotia.golfshot.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;

/**
 * Diagnostics settings screen that hosts DiagnosticsSettingsFragment. This class does not enable
 * home-as-up itself, so the home branch below only runs if Up is shown elsewhere.
 */
public class DiagnosticsSettingsActivity extends GolfshotActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Track against the diagnostics settings screen
		Tracker tracker = Golfshot.getGaTracker();
		// The screen name is what analytics reports for this view.
		tracker.send(MapBuilder
			.createAppView()
			.set(Fields.SCREEN_NAME, "DiagnosticSettings")
			.build()
		);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		ft.add(android.R.id.content, new DiagnosticsSettingsFragment());
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				// CLEAR_TOP reuses the main settings activity already in the task.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		return result;
	}
}
