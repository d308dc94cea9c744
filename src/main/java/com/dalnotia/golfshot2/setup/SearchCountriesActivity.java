/*
 * Routes country search intents: a typed search shows a country-select fragment in this activity,
 * while a picked suggestion opens the next screen directly and closes this one. onNewIntent stores
 * the new intent and runs the same handling, so a repeated search reuses this activity when it
 * receives the intent that way.
 */
package com.dalnotia.golfshot2.setup;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.regions.CountrySelectFragment;
import com.dalnotia.golfshot2.regions.CourseSelectActivity;
import com.dalnotia.golfshot2.regions.StateOrProvinceContentActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

import org.apache.commons.lang3.StringUtils;

public class SearchCountriesActivity extends GolfshotActivity {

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
            Fragment fragment = CountrySelectFragment.newInstance(true);
            // The start_new_round flag is added to the intent before its extras are copied into
            // the fragment arguments, so the fragment gets both the query and the flag.
            intent.putExtra("start_new_round", true);
            fragment.setArguments(intent.getExtras());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String data = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
            // Suggestion data packs five fields joined by the "<'-'>" separator; data that does
            // not split into exactly five parts is ignored and the activity stays open.
            String[] details = data.split("<'-'>");
            if(details.length == 5) {
                String suggestionText1 = details[0];
                String suggestionText2 = details[1];
                String countryCode = details[2];
                String administrativeAreaCode = details[3];
                String countryName = details[4];

                // If the selection is a country with states, jump directly to the state list for that country.
                if(StringUtils.equalsIgnoreCase(countryCode, "US") ||
                        StringUtils.equalsIgnoreCase(countryCode, "CA")) {
                    StateOrProvinceContentActivity.start(this, countryCode, true, true);
                } else {
                    // Every code other than US or CA goes to course selection with the area code
                    // and the second suggestion field.
                    CourseSelectActivity.start(this, countryCode, administrativeAreaCode, suggestionText2, true, true);
                }
                // Finishing takes the search screen off the back stack once the next screen has
                // been started.
                finish();
            }
        }
    }
}
