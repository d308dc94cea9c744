/*
 * Hosts the settings screens: a MainSettingsFragment list of sections and, on tablets, a detail
 * pane showing the chosen section. The selected section id comes from the SELECTED_ID intent extra
 * and defaults to the account section, and a value from saved instance state takes precedence over
 * both. On phones the list replaces the activity's content; on tablets the master/detail layout is
 * used, and MainSettingsFragment calls setDetailFragment when a section is tapped.
 */
package com.dalnotia.golfshot.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.about.AboutFragment;
import com.dalnotia.golfshot.equipment.EquipmentFragment;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot2.R;

public class MainSettingsActivity extends GolfshotActivity {
	public static final String TAG = MainSettingsActivity.class.getSimpleName();
	public static final String SELECTED_ID = "selected_id";
	private boolean mIsTablet;

	private MainSettingsFragment mMainSettingsFragment;
	private Fragment mDetailFragment;
	private int mSelectedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Show the Up button in the action bar.
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
		}

		// Get the initially selected setting.
		Bundle args = getIntent().getExtras();
		if (args != null) {
			mSelectedId = args.getInt(SELECTED_ID, R.id.account);
		} else {
			mSelectedId = R.id.account;
		}
		if (savedInstanceState != null) {
			mSelectedId = savedInstanceState.getInt(SELECTED_ID, mSelectedId);
		}

		// Determine if we are running on a tablet.
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();

		// Phones set no layout here; onStart places the list in android.R.id.content instead.
		if (mIsTablet) {
			// Tablets need to use the master/detail layout simulator.
			setContentView(R.layout.activity_master_detail_with_divider);
		}
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SELECTED_ID, mSelectedId);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Always display the master fragment within the activity.
		// On tablets, it will be combined with detail pane.
		mMainSettingsFragment = MainSettingsFragment.newInstance(mSelectedId);
		if (!mIsTablet) {
			// Replace main content with the main settings fragment.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(android.R.id.content, mMainSettingsFragment);
			ft.commit();
		} else {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.master, mMainSettingsFragment);
			ft.commit();

			// On the first start mDetailFragment is null, so the detail pane is filled; later
			// starts with the same selection keep the existing detail fragment.
			setDetailFragment(mSelectedId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The Up button returns to the main activity.
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP reuses a MainActivity already in the task and finishes the activities
				// above it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				handled = true;
		        break;

			default:
				handled = false;
				break;
	    }
		return handled;
	}

	public void setDetailFragment(int id) {
		// Swaps the detail only when the selection changes or no detail exists yet. An id not in
		// the list below still becomes mSelectedId but leaves the detail pane as it was.
		if (mSelectedId != id || mDetailFragment == null) {
			mSelectedId = id;

			if (id == R.id.account) {
				setDetailFragment(new AccountSettingsFragment());
			} else if (id == R.id.general) {
				setDetailFragment(new GeneralSettingsFragment());
			} else if (id == R.id.battery) {
				setDetailFragment(new BatterySettingsFragment());
			} else if (id == R.id.equipment) {
				setDetailFragment(new EquipmentFragment());
			} else if (id == R.id.courses) {
				setDetailFragment(new SubscribedRegionsFragment());
			} else if (id == R.id.diagnostics) {
				setDetailFragment(new DiagnosticsSettingsFragment());
			} else if (id == R.id.help) {
				setDetailFragment(new AboutFragment());
			}
		}
	}

	private void setDetailFragment(Fragment fragment) {
		mDetailFragment = fragment;

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Expects an R.id.detail container in the current layout, as set up for tablets in
		// onCreate.
		ft.replace(R.id.detail, fragment);
		ft.commit();
	}

	/**
	 * Tells the main settings fragment that the account name has changed.
	 */
	public void updateAccountName() {
		// The list fragment exists only after the first onStart, so calls made before then do
		// nothing.
		if (mMainSettingsFragment != null) {
			mMainSettingsFragment.updateAccountName();
		}
	}
}
