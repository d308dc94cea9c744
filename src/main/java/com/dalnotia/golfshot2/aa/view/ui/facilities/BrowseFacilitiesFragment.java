/*
 * Reads three flags from the arguments bundle in onCreate and uses them throughout. showHeader
 * picks the layout, allowFacilitySelection is passed to each list screen and gates course taps,
 * and startNewRound chooses what a course tap does. Each list fragment gets its selection listener
 * before its transaction commits, and each listener creates and wires the next screen. Every
 * listener reads values from the Cursor row at the selected position, so the lists must supply the
 * column names used here.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.regions.BaseRegionSelectFragment;
import com.dalnotia.golfshot2.regions.CountrySelectFragment;
import com.dalnotia.golfshot2.regions.StateOrProvinceSelectFragment;
import com.dalnotia.golfshot2.setup.CourseSelectFragment;

/**
 * Drives a drill-down inside R.id.contentContainer: country list, then a state or province list
 * for US and CA only, then the course list. Picking a course starts round setup when a new round
 * is being started, and opens the facility's page otherwise.
 */
public class BrowseFacilitiesFragment extends DalnotiaFragment {
    /**
     * Also serves as the back-stack name for the step after the country list, which onCreateView
     * pops.
     */
    private static final String TAG = BrowseFacilitiesFragment.class.getSimpleName();

    private static final String SHOW_HEADER = "show_header";
    private static final String ALLOW_FACILITY_SELECTION = "allow_facility_select";
    private static final String START_NEW_ROUND = "start_new_round";

    /**
     * All three flags stay false when the fragment is created without arguments.
     */
    private boolean showHeader;
    private boolean allowFacilitySelection;
    private boolean startNewRound;

    private BaseRegionSelectFragment countrySelectFragment;

    public static BrowseFacilitiesFragment newInstance(boolean showHeader, boolean allowFacilitySelection, boolean startNewRound) {
        BrowseFacilitiesFragment fragment = new BrowseFacilitiesFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOW_HEADER, showHeader);
        args.putBoolean(ALLOW_FACILITY_SELECTION, allowFacilitySelection);
        args.putBoolean(START_NEW_ROUND, startNewRound);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            showHeader = args.getBoolean(SHOW_HEADER);
            allowFacilitySelection = args.getBoolean(ALLOW_FACILITY_SELECTION);
            startNewRound = args.getBoolean(START_NEW_ROUND);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every transaction here targets R.id.contentContainer, so both layouts must contain it.
        View view = inflater.inflate(showHeader ? R.layout.fragment_browse_facilities_header
                : R.layout.fragment_browse_facilities_no_header, container, false);
        
        countrySelectFragment = CountrySelectFragment.newInstance(allowFacilitySelection);
        countrySelectFragment.setOnListItemSelectedListener(onCountrySelectedListener);
        
        FragmentManager fm = getChildFragmentManager();
        // Pops the entry named TAG and everything above it, including the unnamed state-to-course
        // entry, so a recreated view starts at the country list; on an empty stack nothing
        // happens.
        fm.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        // Uses replace, so only one list screen sits in the container; this first step is not
        // added to the back stack.
        ft.replace(R.id.contentContainer, countrySelectFragment);
        ft.commit();
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Keeps this fragment from adding items to the options menu.
        setHasOptionsMenu(false);
    }
    
    AdapterView.OnItemSelectedListener onCountrySelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                int position, long id) {
            Cursor cursor = (Cursor)adapterView.getAdapter().getItem(position);
            // The comparison below ignores case, so "us" or "ca" also open the state or province
            // list.
            String code = cursor.getString(cursor.getColumnIndex("code"));
            
            if (code.equalsIgnoreCase("US") || code.equalsIgnoreCase("CA")) {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                // The first pair animates going forward, entering from the right and leaving to
                // the left; the second pair runs when Back pops the entry.
                ft.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
                BaseRegionSelectFragment stateSelectFragment = StateOrProvinceSelectFragment.newInstance(allowFacilitySelection, code);
                stateSelectFragment.setOnListItemSelectedListener(onStateSelectedListener);
                ft.replace(R.id.contentContainer, stateSelectFragment);
                // Named TAG so the inclusive pop in onCreateView can find it.
                ft.addToBackStack(TAG);
                ft.commit();
            } else {
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
                // Countries without a state step list their courses with a null state.
                CourseSelectFragment courseSelectFragment = CourseSelectFragment.newInstance(code, null);
                courseSelectFragment.setOnListItemSelectedListener(onCourseSelectedListener);
                ft.replace(R.id.contentContainer, courseSelectFragment);
                ft.addToBackStack(TAG);
                ft.commit();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
        
    };
    
    AdapterView.OnItemSelectedListener onStateSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                int position, long id) {
            Cursor cursor = (Cursor)adapterView.getAdapter().getItem(position);
            // The state row carries its country in parent_code, so both codes come from the same
            // row.
            String countryCode = cursor.getString(cursor.getColumnIndex("parent_code"));
            String provinceCode = cursor.getString(cursor.getColumnIndex("code"));
            
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
            CourseSelectFragment courseSelectFragment = CourseSelectFragment.newInstance(countryCode, provinceCode);
            courseSelectFragment.setOnListItemSelectedListener(onCourseSelectedListener);
            ft.replace(R.id.contentContainer, courseSelectFragment);
            // This entry has no name; Back returns to the state list, and the pop in onCreateView
            // removes it together with the named entry beneath it.
            ft.addToBackStack(null);
            ft.commit();
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
        
    };
    

    AdapterView.OnItemSelectedListener onCourseSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                int position, long id) {
            // Taps are ignored unless facility selection is allowed.
            if (!allowFacilitySelection) {
                return;
            }
            Cursor cursor = (Cursor)adapterView.getAdapter().getItem(position);
            String facilityId = cursor.getString(cursor.getColumnIndex("unique_id"));
            String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
            String city = cursor.getString(cursor.getColumnIndex("city"));
            String state = cursor.getString(cursor.getColumnIndex("state"));
            String country = cursor.getString(cursor.getColumnIndex("country"));
            
            // Tablets show round setup as a dialog that receives the name and location only;
            // phones start an activity that also receives facilityId.
            if (startNewRound) {
                if (Golfshot.getInstance().isTablet()) {
                    RoundSetupFragmentNew dialog = RoundSetupFragmentNew.newInstance(facilityName, city, state, country);
                    show(dialog, RoundSetupFragmentNew.TAG);
                } else {
                    RoundSetupActivityNew.start(getActivity(), facilityId, facilityName, city, state, country);
                }
            } else {
                // Outside round setup, a tap opens the facility page with the facility's ID, name
                // and city.
                Intent intent = new Intent(getActivity(), SingleFacilityActivity.class);
                intent.putExtra(SingleFacilityActivity.UNIQUE_ID, facilityId);
                intent.putExtra(SingleFacilityActivity.FACILITY_NAME, facilityName);
                intent.putExtra(SingleFacilityActivity.COURSE_CITY, city);
                startActivity(intent);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
        
    };
}
