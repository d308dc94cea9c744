/*
 * Hosts the about screen in the single-pane layout, with an up button and the help title, and adds
 * the about fragment on first creation only.
 */
package com.dalnotia.golfshot2.about;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

/**
 * Shows {@link AboutFragment} full screen; tablets show the fragment in the settings' detail pane.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_pane);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.help);
		}

		// On recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new AboutFragment(), AboutFragment.TAG)
					.commit();
		}
	}
}
