/*
 * Both a fresh launch and an intent delivered to the running activity go through handleIntent,
 * which branches on the intent's action. A query search replaces the container's content with
 * SearchFacilitiesFragment, built from the intent's extras plus a start_new_round flag. A chosen
 * suggestion's packed fields open round setup, as a fragment here on tablets or as its own
 * activity on phones. Intents with any other action leave the screen unchanged.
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
 * The search of the recent facilities: ACTION_SEARCH shows the facilities matching the query,
 * ACTION_VIEW starts round setup at the recent facility chosen from a search suggestion.
 */
public class SearchRecentFacilitiesActivity extends GolfshotActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        Tracker.trackScreenView(this, "SearchRecentFacilities");

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so later getIntent calls see the latest search.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            Fragment fragment = new SearchFacilitiesFragment();
            // The flag is put into the intent before its extras are copied, so the fragment's
            // arguments carry it along with the search query.
            intent.putExtra("start_new_round", true);
            fragment.setArguments(intent.getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String data = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
            // Suggestion data is five fields joined by "<'-'>": facility name, city, state,
            // country and the course's unique id. Any other field count is ignored.
            String[] details = data.split("<'-'>");
            if (details.length == 5) {
                String facilityName = details[0];
                String city = details[1];
                String state = details[2];
                String country = details[3];
                String uniqueId = details[4];

                // On tablets round setup opens inside this activity and gets no unique id; on
                // phones the setup activity starts and this one finishes, leaving the search
                // screen off the back stack.
                if (Golfshot.getInstance().isTablet()) {
                    RoundSetupFragmentNew fragment = RoundSetupFragmentNew.newInstance(facilityName, city, state, country);
                    show(fragment, RoundSetupFragmentNew.TAG);
                } else {
                    RoundSetupActivityNew.start(this, uniqueId, facilityName, city, state, country);
                    finish();
                }
            }
        }
    }
}
