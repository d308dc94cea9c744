/*
 * Handles facility search intents: a typed query shows SearchFacilitiesFragment with the intent's
 * extras, and a chosen suggestion opens round setup for that facility. On tablets round setup is
 * shown as a fragment from this activity; on phones RoundSetupActivityNew is started and this
 * activity finishes. onNewIntent stores the new intent and reruns the same handling.
 */
package com.dalnotia.golfshot2.setup;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * SearchFacilitiesActivity
 * Activity that handles search intents and displays results
 *
 */
public class SearchFacilitiesActivity extends GolfshotActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        Tracker.trackScreenView(this, "SearchFacilities");

        // Handle the launching intent.
        Intent intent = getIntent();
        handleIntent(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }
    /**
     * Handles a new intent.
     *
     * @param intent New intent to process.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Fragment isFrag;
            isFrag = new SearchFacilitiesFragment();
            // The flag is added before the extras are copied, so the fragment's arguments carry it
            // along with the search query.
            intent.putExtra("start_new_round", true);
            isFrag.setArguments(intent.getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, isFrag);
            transaction.commit();
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String data = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
            // Field order differs from the country search: name, city, state, country name,
            // country code; data that does not split into exactly five parts is ignored.
            String[] details = data.split("<'-'>");
            if(details.length == 5) {
                String facilityName = details[0];
                String city = details[1];
                String state = details[2];
                String countryName = details[3];
                String countryCode = details[4];
                Golfshot golfshot = Golfshot.getInstance();

                // isTablet decides between a fragment shown from this activity and a separate
                // activity.
                if (golfshot.isTablet()) {
                    RoundSetupFragmentNew fragment = RoundSetupFragmentNew.newInstance(
                            facilityName,
                            city,
                            state,
                            countryName);

                    // Shown under RoundSetupFragmentNew.TAG, with this activity left open
                    // underneath.
                    show(fragment, RoundSetupFragmentNew.TAG);
                } else {
                    // Only this phone path passes the country code; the tablet fragment receives
                    // the other four fields.
                    RoundSetupActivityNew.start(
                            this,
                            countryCode,
                            facilityName,
                            city,
                            state,
                            countryName);
                    // Finishes once round setup has been handed off to its own activity; the
                    // tablet's dialog needs this activity to stay.
                    finish();
                }
            }
        }
    }
}
