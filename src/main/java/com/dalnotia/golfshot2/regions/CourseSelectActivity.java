/*
 * Hands a country code and a province code to CourseSelectFragment in a single-pane layout, then
 * reacts to taps on its list. The codes, the title and two flags arrive as intent extras set by
 * start. onCreate reads the flags into fields, adds the fragment on first creation and attaches
 * the tap listener. The listener then uses the flags to ignore a tap, start round setup, or open
 * the facility page.
 */
package com.dalnotia.golfshot2.regions;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.setup.CourseSelectFragment;

/**
 * Lists the facilities of one country or state, with the toggle that keeps that region's courses
 * on the device. A tapped facility starts a round or opens the facility's page.
 */
public class CourseSelectActivity extends GolfshotActivity {

    /**
     * Intent extra keys shared by start and onCreate, which must use the same strings.
     */
    private static final String COUNTRY_CODE = "country_code";
    private static final String PROVINCE_CODE = "province_code";
    private static final String REGION_NAME = "region_name";
    private static final String ALLOW_FACILITY_SELECTION = "allow_facility_select";
    private static final String START_NEW_ROUND = "start_new_round";

    private boolean allowFacilitySelection;
    private boolean startNewRound;

    /**
     * regionName becomes the action bar title, and the two codes are passed to the list fragment
     * unchanged.
     */
    public static void start(Context context, String countryCode, String provinceCode, String regionName,
                             boolean allowFacilitySelection, boolean startNewRound) {
        Intent intent = new Intent(context, CourseSelectActivity.class);
        intent.putExtra(COUNTRY_CODE, countryCode);
        intent.putExtra(PROVINCE_CODE, provinceCode);
        intent.putExtra(REGION_NAME, regionName);
        intent.putExtra(ALLOW_FACILITY_SELECTION, allowFacilitySelection);
        intent.putExtra(START_NEW_ROUND, startNewRound);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);

        Intent intent = getIntent();
        // When an extra is missing, selection is allowed and a tap opens the facility page instead
        // of starting a round.
        allowFacilitySelection = intent.getBooleanExtra(ALLOW_FACILITY_SELECTION, true);
        startNewRound = intent.getBooleanExtra(START_NEW_ROUND, false);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(intent.getStringExtra(REGION_NAME));
        }

        CourseSelectFragment fragment;
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it into R.id.container, so it is looked up instead of being rebuilt.
        if (savedInstanceState == null) {
            fragment = CourseSelectFragment.newInstance(intent.getStringExtra(COUNTRY_CODE),
                    intent.getStringExtra(PROVINCE_CODE));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } else {
            fragment = (CourseSelectFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        // Set on both paths because a restored fragment is a new instance.
        fragment.setOnListItemSelectedListener(onCourseSelectedListener);
    }

    /**
     * Taps are ignored unless facility selection is allowed. A new round opens a setup dialog on
     * tablets and a setup activity on phones. Otherwise the facility's page opens.
     */
    AdapterView.OnItemSelectedListener onCourseSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (allowFacilitySelection) {
                // The adapter's items are cursors moved to the tapped row, so that cursor must
                // include the unique_id, facility_name, city, state and country columns.
                Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
                String facilityId = cursor.getString(cursor.getColumnIndex("unique_id"));
                String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
                String facilityCity = cursor.getString(cursor.getColumnIndex("city"));
                String facilityState = cursor.getString(cursor.getColumnIndex("state"));
                String facilityCountry = cursor.getString(cursor.getColumnIndex("country"));
                if (startNewRound) {
                    // The tablet dialog gets the name, city, state and country but not the
                    // facility id; the phone activity also gets the id.
                    if (Golfshot.getInstance().isTablet()) {
                        RoundSetupFragmentNew dialog = RoundSetupFragmentNew.newInstance(facilityName, facilityCity, facilityState, facilityCountry);
                        show(dialog, RoundSetupFragmentNew.TAG);
                    } else {
                        RoundSetupActivityNew.start(CourseSelectActivity.this, facilityId, facilityName, facilityCity, facilityState, facilityCountry);
                    }
                } else {
                    // The facility page is given only the id, name and city.
                    Intent intent = new Intent(CourseSelectActivity.this, SingleFacilityActivity.class);
                    intent.putExtra(SingleFacilityActivity.UNIQUE_ID, facilityId);
                    intent.putExtra(SingleFacilityActivity.FACILITY_NAME, facilityName);
                    intent.putExtra(SingleFacilityActivity.COURSE_CITY, facilityCity);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };
}
