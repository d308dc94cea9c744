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
 * Battery life settings screen. It hosts BatterySettingsFragment and sends Up to the main settings
 * screen.
 */
public class BatterySettingsActivity extends GolfshotActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Track against the battery settings screen
		Tracker tracker = Golfshot.getGaTracker();
		tracker.send(MapBuilder
			.createAppView()
			.set(Fields.SCREEN_NAME, "BatterySettings")
			.build()
		);
	    
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// The fragment is added straight into the window content; there is no layout file.
		ft.add(android.R.id.content, new BatterySettingsFragment());
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				// CLEAR_TOP reuses the main settings activity already in the task rather than
				// stacking another.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		return result;
	}
}
