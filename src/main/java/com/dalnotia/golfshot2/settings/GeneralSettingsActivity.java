/*
 * Shows the general settings fragment as the window content, tracks the screen view on every
 * creation, and enables the up arrow. An up press returns to the main settings screen, clearing
 * the activities above it in the task.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

public class GeneralSettingsActivity extends GolfshotActivity {
	
	DistanceUnitAdapter mDistanceUnitAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Track against the general settings screen
		Tracker.trackScreenView(this, "GeneralSettings");
	    
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		if (savedInstanceState != null) {
			// The restored fragment is already attached to the window content.
			return;
		}
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// Runs only on first creation, because of the early return above.
		ft.add(android.R.id.content, new GeneralSettingsFragment());
		ft.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				// CLEAR_TOP finishes this activity and any others above an existing
				// MainSettingsActivity instead of stacking a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		// Returns false for any item except home.
		return result;
	}
}
