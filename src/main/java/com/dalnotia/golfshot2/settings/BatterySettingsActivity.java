/*
 * Shows the battery settings fragment as the window content and tracks the screen view on every
 * creation. It enables the up arrow, and an up press returns to the main settings screen, clearing
 * the activities above it.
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

public class BatterySettingsActivity extends GolfshotActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Track against the battery settings screen
		Tracker.trackScreenView(this, "BatterySettings");
	    
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the existing one, and adding again would stack a second copy.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			ft.add(android.R.id.content, new BatterySettingsFragment());
			ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		// Returns true only for the home item.
		return result;
	}
}
