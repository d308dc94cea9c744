/*
 * Hosts a TeamSetupFragment for a local golfer and a set of golfer ids passed in the launching
 * intent's extras, which callers build with getArgs. On first creation it adds the fragment to the
 * content view. After recreation it picks up the fragment the framework restored instead of adding
 * a second one. Back presses go to the fragment first, and the fragment can keep the activity
 * open.
 */
package com.dalnotia.golfshot.setup.teams;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;

public class TeamSetupActivity extends GolfshotActivity {
    
    private static final String LOCAL_GOLFER_ID = "local_golfer_id";
    private static final String GOLFER_IDS = "golfer_ids";

    private TeamSetupFragment fragment;

    /**
     * Packs the two values under the keys that onCreate reads back, for use as the intent's
     * extras.
     */
    public static Bundle getArgs(String localGolferId, String[] golferIds) {
        Bundle args = new Bundle();
        args.putString(LOCAL_GOLFER_ID, localGolferId);
        args.putStringArray(GOLFER_IDS, golferIds);

        return args;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports a screen view named TeamSetup to Google Analytics.
        Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "TeamSetup").build());

        Bundle args = getIntent().getExtras();
        String localId = args.getString(LOCAL_GOLFER_ID);
        String[] golferIds = args.getStringArray(GOLFER_IDS);

        if (savedInstanceState != null) {
            // Keeps a reference to the restored fragment so that onBackPressed can still consult
            // it.
            fragment = (TeamSetupFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
            return;
        }

        fragment = TeamSetupFragment.newInstance(localId, golferIds);

        // Add the fragment to the activity.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(android.R.id.content, fragment);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            // The fragment can veto the press; when it does, nothing happens.
            if (fragment.allowBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
