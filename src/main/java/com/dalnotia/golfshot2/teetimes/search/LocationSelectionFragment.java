/*
 * Shows a list of search areas: one row for each entry of DISTANCES around the given location,
 * then a favourites row, then a facilities row. Tapping a distance or the favourites row ends the
 * fragment at once with a result bundle. Tapping the facilities row instead opens
 * TeeTimesFacilitySelectActivity, and the fragment ends only when that activity returns RESULT_OK.
 * The arguments set in newInstance are read once in onCreate, and they decide both the row labels
 * and what the result carries.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacilitySelectActivity;

/**
 * Picks where a tee times search looks: within a distance of the chosen location (or of the
 * user), at the favourite courses, or at courses picked from the facility lists. The choice goes
 * back to the target fragment as extras: favorites_only_extra; distance_extra (miles or
 * kilometres, as the distance unit setting says) with location_extra; or facility_only_extra with
 * facility_extra.
 */
public class LocationSelectionFragment extends GolfshotDialogFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = LocationSelectionFragment.class.getSimpleName();

    private static final String LOCATION = "location";
    private static final String COURSE_IDS = "course_ids";
    /**
     * Request code for the facility picker, checked again in onActivityResult.
     */
    private static final int FACILITIES_REQUEST_CODE = 1;

    /**
     * The distances offered, in the user's unit.
     */
    private static final int[] DISTANCES = new int[] { 5, 10, 20, 50 };

    /**
     * May be null; the labels then show the user ("me"), and the null is passed back unchanged in
     * location_extra.
     */
    private GolfshotLocation mLocation;
    /**
     * Courses already chosen; their count labels the last row, and they seed the picker.
     */
    private String[] mCourseIds;

    public static LocationSelectionFragment newInstance(Fragment targetFragment, int requestCode,
                                                        GolfshotLocation location, String[] courseIds) {
        LocationSelectionFragment fragment = new LocationSelectionFragment();
        Bundle args = new Bundle();
        args.putParcelable(LOCATION, location);
        args.putStringArray(COURSE_IDS, courseIds);
        fragment.setArguments(args);
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocation = getArguments().getParcelable(LOCATION);
        mCourseIds = getArguments().getStringArray(COURSE_IDS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_selection, container, false);

        // The unit setting changes only the label, not the number put in distance_extra, so 20
        // means 20 kilometres when the setting is metric and 20 miles otherwise.
        boolean metric = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));
        String name = mLocation != null ? mLocation.getName() : getString(R.string.me);
        // Two rows follow the distances: index DISTANCES.length is favourites and DISTANCES.length
        // + 1 is facilities, and onItemClick relies on this order.
        String[] options = new String[DISTANCES.length + 2];
        for (int i = 0; i < DISTANCES.length; i++) {
            options[i] = getString(metric ? R.string.within_x_kilometers_of_x : R.string.within_x_miles_of_x,
                    String.valueOf(DISTANCES[i]), name);
        }
        options[DISTANCES.length] = getString(R.string.favorite_courses);
        // With three ids chosen, the row shows the plural facilities text for 3; with none, or a
        // null array, it shows the select-facilities text instead.
        options[DISTANCES.length + 1] = mCourseIds != null && mCourseIds.length > 0
                ? getResources().getQuantityString(R.plurals.facilities, mCourseIds.length, mCourseIds.length)
                : getString(R.string.select_facilities);

        ListView list = view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.simple_spinner_dropdown_item, R.id.text1, options));
        list.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a dialog the fragment sits inside an activity's layout, so the host's action bar
        // gets the Up arrow and title instead.
        if (getDialog() == null) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.location);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle result = new Bundle();
        // With four distances, positions 0 to 3 map to 5, 10, 20 and 50; for example, position 2
        // sends distance_extra 20 with the location. Position 4 is favourites and position 5 is
        // the facility picker.
        if (position < DISTANCES.length) {
            result.putInt("distance_extra", DISTANCES[position]);
            result.putParcelable("location_extra", mLocation);
        } else if (position == DISTANCES.length) {
            result.putBoolean("favorites_only_extra", true);
        } else {
            // Returns without finishing, so the list stays open if the picker is left without a
            // result.
            TeeTimesFacilitySelectActivity.start(this, mCourseIds, FACILITIES_REQUEST_CODE);
            return;
        }
        finishFragment(Activity.RESULT_OK, result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, another request code or missing data leaves the list open with
        // nothing sent back.
        if (requestCode == FACILITIES_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            Bundle result = new Bundle();
            result.putBoolean("facility_only_extra", true);
            // The ids are passed on exactly as the picker returned them, so an emptied selection
            // is still sent as a facility-only choice with an empty array.
            result.putStringArray("facility_extra",
                    data.getStringArrayExtra(TeeTimesFacilitySelectActivity.FACILITY_EXTRA));
            finishFragment(Activity.RESULT_OK, result);
        }
    }
}
