package com.dalnotia.golfshot.regions;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Display a list of available states/provinces from which regions can be selected.
 */
public class StateOrProvinceSelectFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks<Cursor> {
	
	// This is the Adapter being used to display the list's data
	SimpleCursorAdapter mAdapter;
	
	/**
	 * Argument key for the parent country code. A missing or empty value falls back to
	 * DEFAULT_COUNTRY_CODE.
	 */
	public static final String COUNTRY_CODE = "country_code";
	
	static final String DEFAULT_COUNTRY_CODE = "US";
	
	String mCountryCode;
	
	AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	
	public StateOrProvinceSelectFragment() { }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final ListView listView = getListView();
		listView.setBackgroundColor(Color.WHITE);
		
		// mCountryCode must be set before initLoader runs, because onCreateLoader reads it to
		// build the query.
		Bundle arguments = getArguments();
		if (arguments != null) {
			mCountryCode = arguments.getString(COUNTRY_CODE);
		}
		
		// isEmpty covers both null and "", so an empty argument also gets the default.
		if (StringUtils.isEmpty(mCountryCode)) {
			mCountryCode = DEFAULT_COUNTRY_CODE;
		}
		
		// Create a new Adapter and bind it to the List View
		mAdapter = new SimpleCursorAdapter(getActivity(),
				R.layout.list_item_one_line, null, new String[] { Regions.NAME },
				new int[] { R.id.text1 }, 0);
		setListAdapter(mAdapter);
		// The list stays hidden until onLoadFinished supplies the first cursor.
		setListShown(false);
		
		setHasOptionsMenu(false);
		
		// Prepare the loader. Either re-connect with an existing one,
		// or start a new one.
		getLoaderManager().initLoader(0, null, this);
	}
	
	public void setOnListItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
	}
	
	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		
		// The listener is optional, and clicks are dropped when none is set.
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(listView, view, position, id);
		}
	}
	
	// Called when a new Loader needs to be created
	@Override
	public Loader<Cursor> onCreateLoader(int loaderTypeCode, Bundle args) {
		// Create and return a CursorLoader that will take care of creating a Cursor for the data
		// being displayed.
		return new CursorLoader(getActivity(),
				Regions.CONTENT_URI, new String[] { Regions._ID, Regions.NAME, Regions.CODE,
						Regions.PARENT_CODE }, Regions.PARENT_CODE + "=?",
				new String[] { mCountryCode }, Regions.NAME + " ASC ");
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor newData) {
		// Swap the new cursor in. (The framework will take care of closing the
		// old cursor once we return.)
		mAdapter.swapCursor(newData);
		
		// The list should now be shown.
		if (isResumed()) {
			// The list is animated in only when resumed. Otherwise it is shown immediately.
			setListShown(true);
		}
		else {
			setListShownNoAnimation(true);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// This is called when the last Cursor provided to onLoadFinished()
		// is about to be closed. We need to make sure we are no
		// longer using it.
		mAdapter.swapCursor(null);
	}
	
}
