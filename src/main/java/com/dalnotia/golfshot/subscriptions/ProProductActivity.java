package com.dalnotia.golfshot.subscriptions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.provider.Subscriptions;
import com.dalnotia.golfshot.setup.FacilitySelectActivity;
import com.dalnotia.golfshot2.R;

import java.util.concurrent.TimeUnit;

/**
 * Shows the pro product activity screen to the user. The user can either select a real product
 * or try the free version.
 */
public class ProProductActivity extends GolfshotActivity implements View.OnClickListener {
	
	// The GPS pro membership product tiles.
	private View gpsProYear, gpsProMonth, gpsProTrial, gpsFree;
	
	/**
	 * Receives a broadcast to finish this activity.
	 */
	BroadcastReceiver mFinishBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	/**
	 * The Activity methods that are called during the creation / teardown process.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pro_product);
		
		// Fetch the views.
		gpsProYear = findViewById(R.id.gps_pro_year);
		gpsProMonth = findViewById(R.id.gps_pro_month);
		gpsProTrial = findViewById(R.id.gps_pro_trial);
		gpsFree = findViewById(R.id.gps_free);
		
		// Add on click listeners.
		gpsProYear.setOnClickListener(this);
		gpsProMonth.setOnClickListener(this);
		gpsProTrial.setOnClickListener(this);
		gpsFree.setOnClickListener(this);
		
		// Hide the trial product until a running trial is found.
		showTrialProduct(false);
		
		// Register for a broadcast to finish the products screen if needed.
		IntentFilter intentFilter = new IntentFilter();
		// Another screen sends this action to close this one. The receiver stays registered until
		// onDestroy, which unregisters it, so the two calls must stay paired.
		intentFilter.addAction("com.dalnotia.tourcaddie.ACTION_FINISH_FACILITY_SELECT_ACTIVITY");
		registerReceiver(mFinishBroadcastReceiver, intentFilter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Set up the action bar for this activity.
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.select_product);
		}
		
		// See if the user has a trial subscription that hasn't expired; if they do, show the trial
		// product with the days remaining in place of the monthly product.
		Cursor cursor = getContentResolver().query(Subscriptions.CONTENT_URI, null, "type=?", new String[]{"CaddieTrial"}, null);
		// This runs on every start, so the days-left text is refreshed when the user comes back to
		// this screen.
		if (cursor != null) {
			// Take the first (should only be one) trial row, and calculate how much time is left.
			if (cursor.moveToFirst()) {
				// Calculate how much time is left.
				int expirationColumn = cursor.getColumnIndex("expiration");
				long expiration = cursor.getLong(expirationColumn);
				long currentTime = System.currentTimeMillis();
				long timeDifference = expiration - currentTime;
				// With an expired trial the monthly tile stays showing, as set in onCreate.
				if (timeDifference > 0) {
					// toDays truncates: 36 hours left shows 1 day, and less than 24 hours shows 0.
					long daysRemaining = TimeUnit.MILLISECONDS.toDays(timeDifference);
					// Update the days remaining.
					TextView daysRemainingTextView = (TextView) findViewById(R.id.days_left_in_trial);
					daysRemainingTextView.setText(String.format(getString(R.string.x_days), daysRemaining));
					// Show the trial view to the user.
					showTrialProduct(true);
				}
			}
			cursor.close();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mFinishBroadcastReceiver);
	}

	/**
	 * Shows the trial product view.
	 * @param show Show the trial product view?
	 */
	private void showTrialProduct(boolean show) {
		// The trial and monthly tiles share one slot, so exactly one of them is visible.
		if (show) {
			gpsProTrial.setVisibility(View.VISIBLE);
			gpsProMonth.setVisibility(View.GONE);
		} else {
			gpsProTrial.setVisibility(View.GONE);
			gpsProMonth.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Callback for when the user selects an item in the action bar.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
	    switch (item.getItemId()) {
	    	case android.R.id.home:
	    		Intent intent = new Intent(this, MainActivity.class);
	    		// CLEAR_TOP reuses an existing MainActivity in the task and closes everything
	    		// above it, this screen included.
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    		break;
	        default:
	            // Returning false lets other handlers process items this screen does not own.
	            result = false;
	            break;
	    }

	    return result;
	}

	/**
	 * Callback for when the user selects one of the pro products.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
			// The paid tiles switch free mode off before leaving, and only the free tile switches
			// it on. Year sends upgrade type 4 and month sends 3, both with phone layout mode 0.
			case R.id.gps_pro_year:
				Subscription.setFreeMode(this, false);
				intent = new Intent(this, UpgradeActivity.class);
				intent.putExtra("upgrade_type", 4);
				intent.putExtra("layout_mode", 0);
				startActivity(intent);
				break;
			case R.id.gps_pro_month:
				Subscription.setFreeMode(this, false);
				intent = new Intent(this, UpgradeActivity.class);
				intent.putExtra("upgrade_type", 3);
				intent.putExtra("layout_mode", 0);
				startActivity(intent);
				break;
			// The trial skips the upgrade screen and goes straight to facility selection.
			case R.id.gps_pro_trial:
				Subscription.setFreeMode(this, false);
				intent = new Intent(this, FacilitySelectActivity.class);
				startActivity(intent);
				break;
			case R.id.gps_free:
				Subscription.setFreeMode(this, true);
				intent = new Intent(this, FacilitySelectActivity.class);
				startActivity(intent);
				break;
		}
	}

}
