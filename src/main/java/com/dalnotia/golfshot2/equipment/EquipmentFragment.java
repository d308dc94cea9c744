package com.dalnotia.golfshot2.equipment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;

/**
 * Shows the equipment pages in a swipeable pager with a title strip, and adds the add-club menu
 * item.
 */
public class EquipmentFragment extends Fragment {

	/**
	 * Optional argument: the page to open on (0 the bag, 1 the retired equipment).
	 */
	public static final String EXTRA_PAGE = "page";

	private ActionBar			mActionBar;
	private EquipmentPagerAdapter	mPagerAdapter;
	private ViewPager			mViewPager;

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

		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The pages are children of this fragment, so they live in its child fragment manager.
		FragmentManager fragmentManager = getChildFragmentManager();

		mPagerAdapter = new EquipmentPagerAdapter(fragmentManager);
		// Set up the ViewPager, attaching the adapter.
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.addOnPageChangeListener(mPageChangeListener);
		if (getArguments() != null) {
			mViewPager.setCurrentItem(getArguments().getInt(EXTRA_PAGE));
		}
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
				
			default:
				return false;
		}
		return true;
	}
	
}
