package com.dalnotia.golfshot.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.diagnostics.ClubDiagnostics;
import com.dalnotia.golfshot2.R;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Shows the equipment pages in a swipeable pager with a title indicator, and adds the add-club and
 * diagnostics menu items.
 */
public class EquipmentFragment extends SherlockFragment {

	private ActionBar			mActionBar;
	private EquipmentPagerAdapter	mPagerAdapter;
	private ViewPager			mViewPager;
	private TitlePageIndicator		mPageIndicator;

	/**
	 * Keeps the action bar's navigation selection in step with the swiped page. Page positions
	 * must match the navigation items one for one.
	 */
	private ViewPager.SimpleOnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			if (mActionBar != null) {
				mActionBar.setSelectedNavigationItem(position);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View root = inflater.inflate(R.layout.fragment_equipment_settings, container, false);

		mViewPager = (ViewPager) root.findViewById(R.id.pager);
		mPageIndicator = (TitlePageIndicator) root.findViewById(R.id.titles);

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here rather than in onCreateView because it needs the activity's fragment manager.
		FragmentManager fragmentManager = getSherlockActivity().getSupportFragmentManager();

		mPagerAdapter = new EquipmentPagerAdapter(fragmentManager);
		// Set up the ViewPager, attaching the adapter.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);

		mPageIndicator.setViewPager(mViewPager);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.equipment, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the items handled here, and false so that other handlers can process
		// anything else.
		switch (item.getItemId()) {
			case R.id.addClub:
				Intent intent = new Intent(getActivity(), AddEquipmentActivity.class);
				startActivity(intent);
				break;

			case R.id.sendDiagnosticsReport:
				ClubDiagnostics.sendDiagnosticsEmail(getActivity());
				break;
				
			default:
				return false;
		}
		return true;
	}
	
}
