/*
 * Runs a drill-down course picker. A country dropdown is shown first; picking the US or Canada
 * opens a state or province list, and picking any other country, or a state, opens a course list
 * for that region. The fragment keeps its own set of selected course ids, seeded from its
 * arguments and kept current by SelectedCoursesUpdatedEvent messages on the EventBus, so each
 * course list it opens starts from the current selection. Screens after the dropdown are committed
 * to the activity's fragment manager and named so they can be cleared when this fragment's view is
 * rebuilt.
 */
package com.dalnotia.golfshot2.teetimes.courses;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.regions.BaseRegionSelectFragment;
import com.dalnotia.golfshot2.regions.CountrySelectFragment;
import com.dalnotia.golfshot2.regions.StateOrProvinceSelectFragment;

import java.util.ArrayList;
import java.util.HashSet;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows an interface for navigating by Country > State or Province > Course and selecting multiple courses.
 */
public class TeeTimesBrowseFacilitiesFragment extends Fragment {

    public static final String TAG = TeeTimesBrowseFacilitiesFragment.class.getSimpleName();

    /**
     * Argument key. The set travels as an ArrayList and becomes a HashSet again in onCreate, so
     * duplicates collapse and order is not kept.
     */
    private static final String SELECTED_COURSE_IDS = "selected_course_ids";

    /**
     * Replaced by a new empty set on deselect-all, otherwise edited one id at a time by
     * onEventMainThread.
     */
    private HashSet<String> mSelectedCourseIds;

    AdapterView.OnItemSelectedListener mOnCountrySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
            // Each item is a Cursor row from the country adapter; if the row lacks a "code"
            // column, getColumnIndexOrThrow throws IllegalArgumentException.
            Cursor cursor = (Cursor) adapter.getAdapter().getItem(position);
            String code = cursor.getString(cursor.getColumnIndexOrThrow("code"));

            // Navigate down.
            if (StringUtils.equalsIgnoreCase(code, "US") || StringUtils.equalsIgnoreCase(code, "CA")) {
                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                transaction.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);

                BaseRegionSelectFragment f = StateOrProvinceSelectFragment.newInstance(true, code);
                // The state list reports back through mOnStateSelectedListener, which opens the
                // course list for the chosen region.
                f.setOnListItemSelectedListener(mOnStateSelectedListener);
                transaction.replace(R.id.contentContainer, f);
                // Named TAG so the inclusive popBackStack in onCreateView removes this step and
                // everything above it.
                transaction.addToBackStack(TAG);
                transaction.commit();
            }
            // All countries except for the US and Canada just get a list of all courses.
            else {
                FragmentTransaction transaction = getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction();
                transaction.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
                // A null province asks the course list for the whole country; newInstance keeps it
                // null.
                transaction.replace(R.id.contentContainer, TeeTimesCourseSelectFragment.newInstance(code, null, mSelectedCourseIds));
                    transaction.addToBackStack(TAG);
                    transaction.commit();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Do nothing.
        }
    };
    AdapterView.OnItemSelectedListener mOnStateSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(final AdapterView<?> adapterView, View view, int i, long l) {
            Cursor cursor = (Cursor) adapterView.getAdapter().getItem(i);
            // The country comes from the row's parent_code column, so the state cursor has to
            // carry each row's country.
            String countryCode = cursor.getString(cursor.getColumnIndex("parent_code"));
            String provinceCode = cursor.getString(cursor.getColumnIndex("code"));

            // Navigate down to the courses for this state or province.
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction();
            transaction.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
            transaction.replace(R.id.contentContainer, TeeTimesCourseSelectFragment.newInstance(countryCode, provinceCode, mSelectedCourseIds));
            // Added with no name, but it sits above the TAG-named entry, so the inclusive pop in
            // onCreateView removes it too.
            transaction.addToBackStack(null);
            transaction.commit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
            // Do nothing.
        }
    };

    public TeeTimesBrowseFacilitiesFragment() {
        // Required empty public constructor
    }

    public static TeeTimesBrowseFacilitiesFragment newInstance(HashSet<String> selectedCourseIds) {
        TeeTimesBrowseFacilitiesFragment fragment = new TeeTimesBrowseFacilitiesFragment();
        Bundle args = new Bundle();
        // The set is copied into a new ArrayList; a null set throws NullPointerException here.
        args.putStringArrayList(SELECTED_COURSE_IDS, new ArrayList<String>(selectedCourseIds));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration lasts until onDestroy, while onActivityCreated can run more than once for
        // one instance, so the check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Set up the action bar.
        setHasOptionsMenu(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get the extras passed in.
        Bundle bundle = getArguments();
        // Needs the arguments set by newInstance; without them getArguments returns null and this
        // line throws.
        mSelectedCourseIds = new HashSet<String>(bundle.getStringArrayList(SELECTED_COURSE_IDS));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tee_times_browse_facilities, container, false);

        // Create a new country dropdown fragment.
        BaseRegionSelectFragment f = CountrySelectFragment.newInstance(true);
        f.setOnListItemSelectedListener(mOnCountrySelectedListener);

        // Clear any back stack entries at and above this fragment when we enter or resume this section.
        FragmentManager manager = getChildFragmentManager();
        // The dropdown goes into the child fragment manager, while the drill-down screens live in
        // the activity's manager; popping TAG inclusively clears them so the flow restarts at the
        // country step.
        getActivity().getSupportFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.contentContainer, f);
        transaction.commit();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every SelectedCoursesUpdatedEvent, including ones
     * posted by course lists; only the id set changes here and no view is touched.
     */
    public void onEventMainThread(TeeTimesFacilitySelectActivity.SelectedCoursesUpdatedEvent event) {
        if (event.deselectAll) {
            // The new set replaces the old one; course lists already open keep their own copies
            // and handle the same event themselves.
            mSelectedCourseIds = new HashSet<String>();
        } else {
            if (event.isAdded) {
                mSelectedCourseIds.add(event.courseId);
            } else {
                mSelectedCourseIds.remove(event.courseId);
            }
        }
    }

}
