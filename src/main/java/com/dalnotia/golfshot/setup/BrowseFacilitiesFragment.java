package com.dalnotia.golfshot.setup;

import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.golfshot.regions.CountrySelectFragment;
import com.dalnotia.golfshot.regions.StateOrProvinceSelectFragment;
import com.dalnotia.golfshot2.R;

/**
 * Drives a drill-down inside R.id.contentContainer: country list, then a state or province list
 * for US and CA only, then the course list. Picking a course starts RoundSetupActivity.
 */
public class BrowseFacilitiesFragment extends SherlockFragment {
    private static final String TAG = BrowseFacilitiesFragment.class.getSimpleName();
    
    private CountrySelectFragment countrySelectFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_browse_facilities, container, false);
        
        countrySelectFragment = new CountrySelectFragment();
        countrySelectFragment.setOnListItemSelectedListener(onCountrySelectedListener);
        
        // Popping TAG inclusively removes every back-stack entry added under TAG and everything
        // above it. A recreated view therefore starts again at the country list instead of
        // stacking on an older drill-down.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fm.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.contentContainer, countrySelectFragment);
        ft.commit();
        
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setHasOptionsMenu(false);
    }
    
    AdapterView.OnItemSelectedListener onCountrySelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                int position, long id) {
            // The adapter item must be a Cursor already positioned at the tapped row with a "code"
            // column. A null code throws at the comparison below.
            Cursor cursor = (Cursor)((Adapter)adapterView.getAdapter()).getItem(position);
            String code = cursor.getString(cursor.getColumnIndex("code"));
            
            // Only US and CA get a state or province step. Every other country goes straight to
            // courses filtered by country code alone.
            if (code.equalsIgnoreCase("US") || code.equalsIgnoreCase("CA")) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
                Bundle args = new Bundle();
                args.putString("country_code", code);
                StateOrProvinceSelectFragment stateSelectFragment = new StateOrProvinceSelectFragment();
                stateSelectFragment.setArguments(args);
                stateSelectFragment.setOnListItemSelectedListener(onStateSelectedListener);
                ft.replace(R.id.contentContainer, stateSelectFragment);
                // The TAG name is what lets the pop in onCreateView find and clear this entry.
                ft.addToBackStack(TAG);
                ft.commit();
            } else {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
                Bundle args = new Bundle();
                args.putString("country_code", code);
                CourseSelectFragment courseSelectFragment = new CourseSelectFragment();
                courseSelectFragment.setArguments(args);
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
            Cursor cursor = (Cursor)((Adapter)adapterView.getAdapter()).getItem(position);
            // A state row carries its country in "parent_code", so the course list receives both
            // codes.
            String countryCode = cursor.getString(cursor.getColumnIndex("parent_code"));
            String provinceCode = cursor.getString(cursor.getColumnIndex("code"));
            
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.in_right, R.anim.out_left, R.anim.in_left, R.anim.out_right);
            Bundle args = new Bundle();
            args.putString("country_code", countryCode);
            args.putString("province_code", provinceCode);
            CourseSelectFragment courseSelectFragment = new CourseSelectFragment();
            courseSelectFragment.setArguments(args);
            courseSelectFragment.setOnListItemSelectedListener(onCourseSelectedListener);
            ft.replace(R.id.contentContainer, courseSelectFragment);
            // This entry has no name, but it sits above the TAG entry, so the inclusive pop of TAG
            // still removes it.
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
            // The course list's adapter yields a CursorWrapper rather than a plain Cursor. The
            // cast depends on that.
            CursorWrapper cursorWrapper = (CursorWrapper)((Adapter)adapterView.getAdapter()).getItem(position);
            String facilityName = cursorWrapper.getString(cursorWrapper.getColumnIndex("facility_name"));
            String city = cursorWrapper.getString(cursorWrapper.getColumnIndex("city"));
            
            Intent intent = new Intent(getActivity(), RoundSetupActivity.class);
            // Only facility name and city are handed on; RoundSetupActivity has to resolve the
            // course from these two strings.
            intent.putExtra("facility", facilityName);
            intent.putExtra("city", city);
            startActivity(intent);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
        
    };
}
