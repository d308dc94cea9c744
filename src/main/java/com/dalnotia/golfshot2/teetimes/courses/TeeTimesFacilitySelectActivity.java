/*
 * Keeps the set of course ids that a tee times search is limited to, while three tabbed lists
 * (nearby, recent and browse) are shown over it. The set is seeded from saved state or from the
 * launching intent. It changes only through SelectedCoursesUpdatedEvent deliveries on the main
 * thread, is written back when state is saved, and is returned as a string array when Done is
 * chosen. Clear does not touch the set directly: it posts a deselect-all event that reaches this
 * activity through the same subscription as the lists' events, so the activity must be registered
 * for Clear to have any effect.
 */
package com.dalnotia.golfshot2.teetimes.courses;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

/**
 * Picks the courses a tee times search is limited to, from the nearby, recent and browse lists.
 * The lists post a SelectedCoursesUpdatedEvent when a course is ticked or unticked; this screen
 * keeps the selection and hands it back under FACILITY_EXTRA when done.
 */
public class TeeTimesFacilitySelectActivity extends BaseActivity {

    /**
     * Key for the course id array in every direction it travels: the launching intent, the
     * returned result and the saved instance state.
     */
    public static final String FACILITY_EXTRA = "facility_extra";

    /**
     * A course was ticked (isAdded) or unticked, or every course was unticked (deselectAll).
     */
    public static class SelectedCoursesUpdatedEvent {
        /**
         * When this is true, isAdded is false and courseId is null, and onEventMainThread looks at
         * neither.
         */
        public final boolean deselectAll;
        public final boolean isAdded;
        public final String courseId;

        public SelectedCoursesUpdatedEvent(boolean isAdded, String courseId) {
            this.deselectAll = false;
            this.isAdded = isAdded;
            this.courseId = courseId;
        }

        /**
         * Private, so only the enclosing activity can build the deselect-all event, while outside
         * code can only tick or untick one course at a time.
         */
        private SelectedCoursesUpdatedEvent() {
            this.deselectAll = true;
            this.isAdded = false;
            this.courseId = null;
        }
    }

    /**
     * Never null after onCreate, and empty when neither saved state nor the intent carries an
     * array.
     */
    private HashSet<String> mSelectedCourseIds;

    /**
     * The caller gets the result in its onActivityResult under the given request code, and a null
     * array starts the screen with nothing selected.
     */
    public static void start(Fragment fragment, String[] selectedCourseIds, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TeeTimesFacilitySelectActivity.class);
        intent.putExtra(FACILITY_EXTRA, selectedCourseIds);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tee_times_facility_select);

        // Saved state wins over the intent, so ticks made before the activity was recreated are
        // not lost by going back to the original selection.
        String[] selected = savedInstanceState != null ? savedInstanceState.getStringArray(FACILITY_EXTRA)
                : getIntent().getStringArrayExtra(FACILITY_EXTRA);
        mSelectedCourseIds = new HashSet<>();
        if (selected != null) {
            mSelectedCourseIds.addAll(Arrays.asList(selected));
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.select_facilities);
        }

        ViewPager viewPager = findViewById(R.id.view_pager);
        // With this behaviour only the visible tab's fragment is resumed. After recreation the
        // fragment manager restores the pages it already holds, so getItem runs only for pages it
        // does not have.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // These positions must match getPageTitle and getCount: 0 is nearby, 1 is recent,
                // and anything else is browse.
                switch (position) {
                    case 0:
                        return TeeTimesNearbyFacilitiesFragment.newInstance(mSelectedCourseIds);
                    case 1:
                        return TeeTimesRecentFacilitiesFragment.newInstance(mSelectedCourseIds);
                    default:
                        return TeeTimesBrowseFacilitiesFragment.newInstance(mSelectedCourseIds);
                }
            }

            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                switch (position) {
                    case 0:
                        return getString(R.string.nearby);
                    case 1:
                        return getString(R.string.recent);
                    default:
                        return getString(R.string.browse);
                }
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        Tracker.trackScreenView(this, "TeeTimeSearchSetupFacilitySelect");
        // Stays registered until onDestroy rather than onPause, so the set keeps up with every
        // event for the whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers these on the main thread, so the set is only ever touched there. Adding an
     * id that is already present, or removing one that is absent, leaves the set unchanged.
     */
    public void onEventMainThread(SelectedCoursesUpdatedEvent event) {
        if (event.deselectAll) {
            mSelectedCourseIds.clear();
        } else if (event.isAdded) {
            mSelectedCourseIds.add(event.courseId);
        } else {
            mSelectedCourseIds.remove(event.courseId);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tee_times_facility_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.done) {
            Intent data = new Intent();
            // The order of the returned ids follows HashSet iteration and carries no meaning.
            data.putExtra(FACILITY_EXTRA, new ArrayList<>(mSelectedCourseIds).toArray(new String[0]));
            setResult(Activity.RESULT_OK, data);
            finish();
            return true;
        } else if (itemId == R.id.clear) {
            // The event goes to every subscriber, this activity included, so the set is cleared in
            // onEventMainThread like any other change.
            EventBus.getDefault().post(new SelectedCoursesUpdatedEvent());
            return true;
        } else if (itemId == android.R.id.home) {
            // Leaving by Up sets no result, so the caller sees RESULT_CANCELED, which
            // LocationSelectionFragment ignores.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onCreate reads back.
        outState.putStringArray(FACILITY_EXTRA, mSelectedCourseIds.toArray(new String[0]));
        super.onSaveInstanceState(outState);
    }
}
