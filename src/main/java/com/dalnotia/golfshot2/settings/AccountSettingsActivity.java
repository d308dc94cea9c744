/*
 * Hosts the account settings fragment as the whole window content and labels the action bar with
 * the account's first name when the user has a personal account. The screen view is tracked on
 * every creation, including after recreation. The title is rebuilt on every onStart, so it picks
 * up a first name saved while the screen was stopped. The up button returns to the main settings
 * screen.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

import org.apache.commons.lang3.StringUtils;

public class AccountSettingsActivity extends GolfshotActivity {
	public static final String TAG = AccountSettingsActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
		// Track against the player settings screen
		Tracker.trackScreenView(this, "PlayerSettings");
	    
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}
		
		// A recreated activity already has its restored fragment.
		if (savedInstanceState != null) {
			return;
		}

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		// The fragment is added with no tag, so it cannot be looked up by tag later.
		ft.add(android.R.id.content, new AccountSettingsFragment());
		ft.commit();
	}

	/**
	 * Updates the title text in the actionbar to show the user's account name.
	 */
	public void updateTitleText() {
		final ActionBar ab = getSupportActionBar();
		
		if (ab != null) {
			Golfshot golfshot = Golfshot.getInstance();
			
			// The title becomes the account label with the first name in parentheses only when
			// both checks pass. Without a personal account, or with a missing or empty stored
			// name, it falls back to the plain account label.
			if (golfshot.userHasPersonalAccount()) {
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
				// The null default covers a key that was never written; isNotEmpty then rejects
				// both null and "".
				String firstName = preferences.getString("account_first_name", null);

				if (StringUtils.isNotEmpty(firstName)) {
					ab.setTitle(String.format("%s (%s)", getString(R.string.account), firstName));
				} else {
					ab.setTitle(R.string.account);
				}
			} else {
				ab.setTitle(R.string.account);
			}
		}
		
	}

	@Override
	public void onStart() {
	    super.onStart();
		// Runs after the base start on each return to the screen, not only on first creation.
		updateTitleText();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				Intent intent = new Intent(this, MainSettingsActivity.class);
				// CLEAR_TOP finishes this activity and any others above an existing
				// MainSettingsActivity in the task, instead of stacking a new copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				result = true;
				break;
		}
		
		// Items other than home return false, leaving them unhandled.
		return result;
	}
}
