/*
 * Handles facility search intents, both at creation and when a new intent reaches the running
 * activity. A search query opens a country list fragment in the single-pane container and passes
 * the query extras on to it. A chosen suggestion carries a packed string that is split into course
 * fields. It routes to either the state or province list or the course list for that country, and
 * then this activity closes.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.regions.CountrySelectFragment;
import com.dalnotia.golfshot2.regions.CourseSelectActivity;
import com.dalnotia.golfshot2.regions.StateOrProvinceContentActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

import org.apache.commons.lang3.StringUtils;

public class SearchCountriesPreviewActivity extends GolfshotActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_single_pane);

        Tracker.trackScreenView(this, "SearchFacilities");

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest search, so later reads see this query
        // rather than the first one.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String action = intent.getAction();

        if (Intent.ACTION_SEARCH.equals(action)) {
            Fragment countrySelectFragment = CountrySelectFragment.newInstance(true);
            // The extra is written into the intent before its extras are copied as fragment
            // arguments, so the fragment sees start_new_round as false.
            intent.putExtra("start_new_round", false);
            countrySelectFragment.setArguments(intent.getExtras());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, countrySelectFragment);
            fragmentTransaction.commit();
        } else if (Intent.ACTION_VIEW.equals(action)) {
            String intentExtraData = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
            // The suggestion data must hold exactly five separated fields: course id, course name,
            // country code, state or province code and city name; any other count does nothing and
            // leaves the activity open.
            String[] parts = intentExtraData.split("<'-'>");

            if (parts.length == 5) {
                String courseId = parts[0];
                String courseName = parts[1];
                String countryCode = parts[2];
                String stateOrProvinceCode = parts[3];
                String cityName = parts[4];

                // US and CA, matched without regard to case, are browsed by state or province
                // first; every other country goes straight to the course list with its state code
                // and the course name.
                if (StringUtils.equalsIgnoreCase(countryCode, "US")
                        || StringUtils.equalsIgnoreCase(countryCode, "CA")) {
                    StateOrProvinceContentActivity.start(this, countryCode, true, false);
                } else {
                    CourseSelectActivity.start(this, countryCode, stateOrProvinceCode, courseName, true, false);
                }

                finish();
            }
        }
    }
}
