/*
 * Shows the diagnostics settings fragment as the window content and tracks the screen view on
 * every creation, including recreation. A home item press returns to the main settings screen.
 * Unlike the battery and general screens, it does not enable the up arrow itself.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

public class DiagnosticsSettingsActivity extends GolfshotActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Track against the diagnostics settings screen
		// The screen name is what analytics reports for this view.
		Tracker.trackScreenView(this, "DiagnosticSettings");
		
		// The fragment is added only on first creation; after recreation the fragment manager
		// restores it.
		if (savedInstanceState == null) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		ft.add(android.R.id.content, new DiagnosticsSettingsFragment());
		ft.commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				// CLEAR_TOP finishes the activities above an existing MainSettingsActivity rather
				// than stacking a new one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		return result;
	}
}
