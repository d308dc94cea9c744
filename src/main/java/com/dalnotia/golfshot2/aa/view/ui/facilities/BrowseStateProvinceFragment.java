/*
 * Shows the states or provinces of one country in a child list and offers a search box for that
 * country in the options menu. newInstance stores the display flags and the country code as
 * arguments. onCreate copies them into fields before onCreateView and onActivityCreated read them.
 * onActivityCreated installs a StateOrProvinceSelectFragment in the content container, and picking
 * a row opens CourseSelectActivity for that region. Two further listeners chain the steps: picking
 * a state shows a course list, and picking a course opens round setup or the facility screen.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.course.SearchCanadaProvincePreviewActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SearchUSStatePreviewActivity;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.regions.BaseRegionSelectFragment;
import com.dalnotia.golfshot2.regions.CourseSelectActivity;
import com.dalnotia.golfshot2.regions.StateOrProvinceSelectFragment;
import com.dalnotia.golfshot2.setup.CourseSelectFragment;
import com.dalnotia.golfshot2.setup.SearchCanadaProvinceActivity;
import com.dalnotia.golfshot2.setup.SearchUSStateActivity;

import org.apache.commons.lang3.StringUtils;

public class BrowseStateProvinceFragment extends DalnotiaFragment implements SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

	private static final String TAG = BrowseStateProvinceFragment.class.getSimpleName();

	/**
	 * Argument keys written by newInstance and read back in onCreate; the start-new-round key is a
	 * bare literal in both places, so the two must stay identical.
	 */
	private static final String SHOW_HEADER = "show_header";
	private static final String ALLOW_FACILITY_SELECTION = "allow_facility_select";
	public static final String COUNTRY_CODE = "country_code";

	/**
	 * Filled from the arguments in onCreate; until then each is false or null, so the lifecycle
	 * methods that use them must run after onCreate.
	 */
	private boolean showHeader;
	private boolean startNewRound;
	private boolean allowFacilitySelection;
	private String mCountryCode;

	/**
	 * Set in onCreateOptionsMenu and used by the query and suggestion callbacks to clear and
	 * collapse the search box.
	 */
	private SearchView mSearchView;
	private MenuItem mSearchMenuItem;

	public BrowseStateProvinceFragment() { }

	public static BrowseStateProvinceFragment newInstance(boolean showHeader, boolean allowFacilitySelection, boolean startNewRound, String countryCode) {
		BrowseStateProvinceFragment fragment = new BrowseStateProvinceFragment();
		Bundle args = new Bundle();

		args.putBoolean(SHOW_HEADER, showHeader);
		args.putBoolean("start_new_round", startNewRound);
		args.putBoolean(ALLOW_FACILITY_SELECTION, allowFacilitySelection);
		args.putString(COUNTRY_CODE, countryCode);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this the fragment would not take part in the options menu, and
		// onCreateOptionsMenu, which builds the search box, would not run.
		setHasOptionsMenu(true);

		FragmentManager fragmentManager;
		FragmentTransaction fragmentTransaction;

		// The child list is built from the allowFacilitySelection flag and the country code read
		// in onCreate.
		BaseRegionSelectFragment fragment = StateOrProvinceSelectFragment.newInstance(allowFacilitySelection, mCountryCode);
		fragment.setOnListItemSelectedListener(onCountrySelectedListener);

		// The child fragment manager is used, so the list lives inside this fragment's own
		// container rather than the activity's.
		fragmentManager = this.getChildFragmentManager();

		// Pop everything up to and including the entry tagged with TAG.
		fragmentManager.popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);

		fragmentTransaction = fragmentManager.beginTransaction();
		// replace rather than add, so a repeated onActivityCreated leaves a single list in the
		// container.
		fragmentTransaction.replace(R.id.contentContainer, fragment);
		fragmentTransaction.commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();

		if (args != null) {
			showHeader = args.getBoolean(SHOW_HEADER);
			allowFacilitySelection = args.getBoolean(ALLOW_FACILITY_SELECTION);
			startNewRound = args.getBoolean("start_new_round");
			mCountryCode = args.getString(COUNTRY_CODE);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.facilities, menu);
		mSearchMenuItem = menu.findItem(R.id.search);
		SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
		mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);

		// Chooses the searchable activity by country and mode: "US" or "us" with startNewRound
		// gives SearchUSStateActivity, and "CA" without it gives
		// SearchCanadaProvincePreviewActivity; any other code, including null, leaves this null.
		ComponentName componentName = null;
		if (StringUtils.equalsIgnoreCase(mCountryCode, "US")) {
			if (startNewRound) {
				componentName = new ComponentName(getContext(), SearchUSStateActivity.class);
			} else {
				componentName = new ComponentName(getContext(), SearchUSStatePreviewActivity.class);
			}
		} else if (StringUtils.equalsIgnoreCase(mCountryCode, "CA")) {
			if (startNewRound) {
				componentName = new ComponentName(getContext(), SearchCanadaProvinceActivity.class);
			} else {
				componentName = new ComponentName(getContext(), SearchCanadaProvincePreviewActivity.class);
			}
		}

		// When no searchable activity matched, the search view gets no listeners and no searchable
		// info.
		if (componentName != null) {
			mSearchView.setOnQueryTextListener(this);
			mSearchView.setOnSuggestionListener(this);
			mSearchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
			// Shows the search field expanded instead of as an icon.
			mSearchView.setIconifiedByDefault(false);
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int layout;

		// showHeader, read from the arguments, picks between the two layouts.
		if (showHeader) {
			layout = R.layout.fragment_browse_facilities_header;
		} else {
			layout = R.layout.fragment_browse_facilities_no_header;
		}

		return inflater.inflate(layout, container, false);
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets the SearchView go on with its default handling and send the query
		// to the searchable activity; the box is cleared and collapsed first so it is empty on
		// return.
		mSearchView.setQuery(null, false);	// Clear the query.
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// false keeps the SearchView's default behaviour for typing.
		return false;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// false keeps the default handling of a suggestion that gains focus.
		return false;
	}

	@Override
	public boolean onSuggestionClick(int position) {
		// As on submit: clear and collapse, then return false so the SearchView still launches the
		// suggestion's intent.
		mSearchView.setQuery(null, false);	// Clear the query.
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		return false;
	}

	/**
	 * Reads the parent code, code and name columns of the picked row; getColumnIndexOrThrow throws
	 * if the list's cursor lacks any of them. It then starts CourseSelectActivity for that region
	 * with a fixed true flag and the startNewRound mode.
	 */
	AdapterView.OnItemSelectedListener onCountrySelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
			String countryCode = cursor.getString(cursor.getColumnIndexOrThrow("parent_code"));
			String stateCode = cursor.getString(cursor.getColumnIndexOrThrow("code"));
			String stateName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			CourseSelectActivity.start(getContext(), countryCode, stateCode, stateName, true, startNewRound);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	/**
	 * Swaps a CourseSelectFragment for the picked state into the activity's fragment manager, not
	 * the child one. It adds the change to the back stack so Back returns to the state list, and
	 * courses picked there go to onCourseSelectedListener.
	 */
	AdapterView.OnItemSelectedListener onStateSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
			String countryCode = cursor.getString(cursor.getColumnIndexOrThrow("parent_code"));
			String stateCode = cursor.getString(cursor.getColumnIndexOrThrow("code"));
			FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
			CourseSelectFragment fragment = CourseSelectFragment.newInstance(countryCode, stateCode);
			fragment.setOnListItemSelectedListener(onCourseSelectedListener);
			fragmentTransaction.replace(R.id.contentContainer, fragment);
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commit();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	/**
	 * Acts only when allowFacilitySelection is set. With startNewRound, a tablet shows
	 * RoundSetupFragmentNew as a dialog and a phone starts RoundSetupActivityNew. Without it,
	 * SingleFacilityActivity opens with the facility's id, name and city.
	 */
	AdapterView.OnItemSelectedListener onCourseSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (allowFacilitySelection) {
				// The list item must be a CursorWrapper here, unlike the plain Cursor the other
				// listeners use.
				CursorWrapper cursor = (CursorWrapper) parent.getAdapter().getItem(position);
				String facilityId = cursor.getString(cursor.getColumnIndex("unique_id"));
				String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
				String facilityCity = cursor.getString(cursor.getColumnIndex("city"));
				String facilityState = cursor.getString(cursor.getColumnIndex("state"));
				String facilityCountry = cursor.getString(cursor.getColumnIndex("country"));
				Golfshot instance = Golfshot.getInstance();
				if (startNewRound) {
					if (instance.isTablet()) {
						RoundSetupFragmentNew dialog = RoundSetupFragmentNew.newInstance(facilityName, facilityCity, facilityState, facilityCountry);
						show(dialog, RoundSetupFragmentNew.TAG);
					} else {
						RoundSetupActivityNew.start(getActivity(), facilityId, facilityName, facilityCity, facilityState, facilityCountry);
					}
				} else {
					Intent intent = new Intent(getActivity(), SingleFacilityActivity.class);
					intent.putExtra("unique_id", facilityId);
					intent.putExtra("facility_name", facilityName);
					intent.putExtra("course_city", facilityCity);
					startActivity(intent);
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};
}
