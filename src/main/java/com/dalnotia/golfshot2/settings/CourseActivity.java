/*
 * Opens the facility browser fragment as the window content under the tag "subscribed_regions",
 * and sets the action bar title to the courses label each time the screen starts. An up press
 * returns to the main settings screen. Unlike the other settings screens here, it tracks no screen
 * view.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.facilities.BrowseFacilitiesFragment;
import com.dalnotia.golfshot2.app.GolfshotActivity;

public class CourseActivity extends GolfshotActivity {
	private static final String FRAGMENT_SUBSCRIBED_REGIONS = "subscribed_regions";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // After recreation the restored fragment is already present under its tag, so adding it
	    // again would duplicate it.
	    if (savedInstanceState != null) {
	        return;
	    }
	    
		Fragment fragment = BrowseFacilitiesFragment.newInstance(false, false, true);
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The tag lets the fragment be found later by name through the fragment manager.
		ft.add(android.R.id.content, fragment, FRAGMENT_SUBSCRIBED_REGIONS);
		
		ft.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Set in onStart rather than onCreate, so the up arrow and title are applied again each
		// time the activity becomes visible.
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.courses);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				// CLEAR_TOP finishes the activities above an existing MainSettingsActivity instead
				// of starting a new copy.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		return result;
	}
}
