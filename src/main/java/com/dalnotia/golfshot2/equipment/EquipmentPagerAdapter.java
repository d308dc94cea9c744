/*
 * Supplies a two-page pager: position 0 holds the active equipment list and position 1 the retired
 * list, each with an upper-cased title from string resources. Each fragment is created on first
 * request, and the same instance is returned afterwards.
 */
package com.dalnotia.golfshot2.equipment;

import android.content.res.Resources;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.support.v4.app.MyFragmentStatePagerAdapter;

import androidx.fragment.app.ListFragment;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.R;

/**
 * Provides the active and retired equipment pages.
 */
public class EquipmentPagerAdapter extends MyFragmentStatePagerAdapter {
	static final int PAGE_COUNT = 2;
	
	/**
	 * Kept so that repeated getItem calls for a position return the same fragment.
	 */
	ActiveEquipmentFragment mActiveFragment;
	RetiredEquipmentFragment mRetiredFragment;

	public EquipmentPagerAdapter(FragmentManager fragmentManager) {
		super(fragmentManager);
	}
	
	@Override
	public Fragment getItem(int position) {
		ListFragment fragment = null;
		
		switch(position) {
	        case 0:
		        if (mActiveFragment == null)
		        	mActiveFragment = new ActiveEquipmentFragment();
		        
		        fragment = mActiveFragment;
		        break;
		        
	        case 1:
		        if (mRetiredFragment == null)
		        	mRetiredFragment = new RetiredEquipmentFragment();
		        
		        fragment = mRetiredFragment;
		        break;
        }

        // Any position other than 0 or 1 returns null.
        return fragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		CharSequence title = null;
		
		// Strings come from the app singleton's resources, and toUpperCase uses the default
		// locale; other positions get a null title.
		Resources res = Golfshot.getInstance().getResources();
		
	    switch(position) {
	        case 0:
	        	title = res.getString(R.string.active).toUpperCase();
	        	break;
	        case 1:
	      	  	title = res.getString(R.string.retired).toUpperCase();
	      	  	break;
	    }
	    
	    return title;
	}
}
