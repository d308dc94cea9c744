/*
 * Serves as a developer menu screen: the action bar home button closes it, and each on...Clicked
 * handler opens one diagnostics screen (account settings, app settings or golfers list) or sends
 * the equipment report by e-mail.
 */
package com.dalnotia.golfshot.diagnostics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot2.R;

public class DeveloperActivity extends SherlockFragmentActivity {
	
    static final String TAG = DeveloperActivity.class.getSimpleName();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
	    	case android.R.id.home: {
	    		finish();
	    		break;
	    	}
	    	
	    	default: {
	    		// Returning false lets unhandled items fall through to default handling.
	    		result = false;
	    	}
		}
		
		return result;
	}
    
    /**
     * The View parameter is not used; each handler just starts its screen.
     */
    public void onAccountSettingsClicked (View v) {
    	Intent intent = new Intent(this, AccountSettingsActivity.class);
    	startActivity(intent);
    }
    
    public void onAppSettingsClicked (View v) {
    	Intent intent = new Intent(this, AppSettingsActivity.class);
    	startActivity(intent);
    }
    
    public void onGolfersClicked (View v) {
    	Intent intent = new Intent(this, GolfersActivity.class);
    	startActivity(intent);
    }
    
    public void onEquipmentClicked (View v) {
    	// Builds the report, including two provider queries, on the calling thread before the
    	// chooser appears.
    	ClubDiagnostics.sendDiagnosticsEmail(this);
    }
}
