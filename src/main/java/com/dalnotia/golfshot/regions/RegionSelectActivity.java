/*
 * Records an analytics screen view named "RegionList", then on first creation places a country
 * list fragment over the activity's whole content area.
 */
package com.dalnotia.golfshot.regions;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;

/**
 * Display a list of regions from which to choose.
 */
public class RegionSelectActivity extends GolfshotActivity {
	
	static final String TAG = RegionSelectActivity.class.getSimpleName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// "&cd" is the analytics screen name field
		Tracker t = Golfshot.getGaTracker();
		t.send(MapBuilder.createAppView()
				.set("&cd", "RegionList")
				.build());
		
		// After recreation the fragment manager restores the earlier fragment itself, so adding
		// again here would stack a second list.
		if (savedInstanceState == null) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// No arguments are set, so the fragment lists every top-level region rather than only
			// US and Canada.
			ft.add(android.R.id.content, new CountrySelectFragment());
			ft.commit();
		}
	}
}
