package com.dalnotia.golfshot2.equipment.swing;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * Activity for showing the details of a user swing.
 * 
 */
public class SwingDetailActivity extends BaseActivity {
	
	/**
	 * The fragment reads this same key text from its own arguments.
	 */
	private static final String SWING_ID_EXTRA = "swing_id";
	
	/**
	 * Gets an arguments bundle that can be used to start this activity.
	 * @param swingId The swing ID extra to pass into the activity.
	 * @return An arguments bundle to start this activity.
	 */
	public static Bundle getArgs(long swingId) {
		Bundle args = new Bundle();
		args.putLong(SWING_ID_EXTRA, swingId);
		return args;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Tracker.trackScreenView(this, "SwingDetail");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Holds -1 when the extra is missing. That value is passed on to the fragment unchanged.
		long swingId = getIntent().getLongExtra(SWING_ID_EXTRA, -1);
		if (savedInstanceState == null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// The fragment fills the activity's content view, so no layout is inflated here.
			fragmentTransaction.add(android.R.id.content, SwingDetailFragment.newInstance(swingId));
			fragmentTransaction.commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // Up finishes this activity, which returns to whatever started it.
	        case android.R.id.home:
	        	finish();
	            return true;
	        default:
	            return false;
	    }
	}
	
}
