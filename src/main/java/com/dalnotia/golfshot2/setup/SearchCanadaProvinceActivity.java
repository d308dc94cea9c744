package com.dalnotia.golfshot2.setup;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.regions.BaseRegionSelectFragment;
import com.dalnotia.golfshot2.regions.CourseSelectActivity;
import com.dalnotia.golfshot2.regions.StateOrProvinceSelectFragment;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * ACTION_SEARCH shows the province list. ACTION_VIEW opens the courses of the province chosen from a
 * search suggestion.
 */
public class SearchCanadaProvinceActivity extends GolfshotActivity {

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
        // The new intent is stored so later getIntent calls see the latest search.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            BaseRegionSelectFragment fragment = StateOrProvinceSelectFragment.newInstance(true, "CA");
            fragment.setOnListItemSelectedListener(onStateSelectedListener);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            transaction.commit();
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            String data = intent.getStringExtra(SearchManager.EXTRA_DATA_KEY);
            // Suggestion data is five fields joined by "<'-'>": row id, name, code, parent code
            // and whether it has sub regions. Any other field count is ignored.
            String[] details = data.split("<'-'>");
            if (details.length == 5) {
                String name = details[1];
                String code = details[2];
                String parentCode = details[3];

                CourseSelectActivity.start(this, parentCode, code, name, true, true);
                // Finishes after handing off, so back navigation skips this activity.
                finish();
            }
        }
    }

    /**
     * A tapped province opens its course list.
     */
    AdapterView.OnItemSelectedListener onStateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
            String countryCode = cursor.getString(cursor.getColumnIndexOrThrow("parent_code"));
            String stateCode = cursor.getString(cursor.getColumnIndexOrThrow("code"));
            String stateName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            CourseSelectActivity.start(SearchCanadaProvinceActivity.this, countryCode, stateCode, stateName, true, true);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    };
}
