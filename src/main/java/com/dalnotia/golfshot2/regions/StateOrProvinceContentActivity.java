/*
 * Screen that hosts BrowseStateProvinceFragment in the single-pane container. Callers open it
 * through start, which packs the country code and two flags into the intent. onCreate reads them
 * back with defaults and builds the fragment only when there is no saved state.
 */
package com.dalnotia.golfshot2.regions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.facilities.BrowseStateProvinceFragment;
import com.dalnotia.golfshot2.app.GolfshotActivity;

/**
 * Shows the states or provinces of a country (the US or Canada); a tapped one lists its courses.
 */
public class StateOrProvinceContentActivity extends GolfshotActivity {

    private static final String COUNTRY_CODE = "country_code";
    private static final String ALLOW_FACILITY_SELECTION = "allow_facility_select";
    private static final String START_NEW_ROUND = "start_new_round";

    /**
     * The extras written here are the ones onCreate reads. countryCode is passed as given,
     * including null.
     */
    public static void start(Context context, String countryCode, boolean allowFacilitySelection, boolean startNewRound) {
        Intent intent = new Intent(context, StateOrProvinceContentActivity.class);
        intent.putExtra(COUNTRY_CODE, countryCode);
        intent.putExtra(ALLOW_FACILITY_SELECTION, allowFacilitySelection);
        intent.putExtra(START_NEW_ROUND, startNewRound);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the Up arrow in the action bar, with the facilities string as the title.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.facilities);
        }

        // After recreation the fragment manager restores the existing fragment. Replacing it again
        // would discard its restored state.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // Without the extras, facility selection defaults to allowed and a new round to off.
            // The first argument is always false here.
            BrowseStateProvinceFragment fragment = BrowseStateProvinceFragment.newInstance(false,
                    intent.getBooleanExtra(ALLOW_FACILITY_SELECTION, true),
                    intent.getBooleanExtra(START_NEW_ROUND, false),
                    intent.getStringExtra(COUNTRY_CODE));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        }
    }
}
