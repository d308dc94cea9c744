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
 * Display a list of available countries from which regions can be selected.
 */
public class CountrySelectFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	// This is the Adapter being used to display the list's data
	private SimpleCursorAdapter mAdapter;
	
	/**
	 * Argument key. When it is true, only rows coded US or CA are listed. Missing arguments or a
	 * missing key read as false, which lists every top-level region.
	 */
	public static final String SHOW_ONLY_US_AND_CANADA = "show_only_us_and_canada";
	
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
	
	public CountrySelectFragment() { }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		final ListView listView = getListView();
		listView.setBackgroundColor(Color.WHITE);
		
		// Create a new Adapter and bind it to the List View
		mAdapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_one_line, null,
				new String[] { Regions.NAME }, new int[] { R.id.text1 }, 0);
		setListAdapter(mAdapter);
		// The list stays hidden behind the progress indicator until onLoadFinished delivers the
		// first cursor.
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
		
		// The listener is optional, and clicks are ignored when none is set. A click is reported
		// as an item selection.
		if (mOnItemSelectedListener != null) {
			mOnItemSelectedListener.onItemSelected(listView, view, position, id);
		}
	}
	
	// Called when a new Loader needs to be created
	@Override
	public Loader<Cursor> onCreateLoader(int loaderTypeCode, Bundle args) {
		// Create and return a CursorLoader that will take care of creating a Cursor for the data
		// being displayed.
		
		// Load only US and Canada or all regions based on the supplied flag.
		boolean onlyUsAndCa = false;
		Bundle arguments = getArguments();
		if (arguments != null) {
			onlyUsAndCa = arguments.getBoolean(SHOW_ONLY_US_AND_CANADA);
		}
		
		if (onlyUsAndCa) {
			// A top-level row has a parent code that is either null or the empty string. The code
			// filter then keeps only US and CA. No sort order is given, so rows arrive in provider
			// order.
			return new CursorLoader(getActivity(),
					Regions.CONTENT_URI, new String[] { Regions._ID, Regions.NAME, Regions.CODE,
							Regions.HAS_SUB_REGIONS }, "(" + Regions.PARENT_CODE + " IS NULL OR "
							+ Regions.PARENT_CODE + "=?) AND (" + Regions.CODE + "=? OR "
							+ Regions.CODE + "=?)", new String[] { StringUtils.EMPTY,
							Regions.CODE_US, Regions.CODE_CA }, null);
		}
		else {
			// These are all top-level rows, with the rows that have sub-regions sorted first.
			return new CursorLoader(getActivity(),
					Regions.CONTENT_URI, new String[] { Regions._ID, Regions.NAME, Regions.CODE,
							Regions.HAS_SUB_REGIONS }, Regions.PARENT_CODE + " IS NULL OR "
							+ Regions.PARENT_CODE + "=?", new String[] { StringUtils.EMPTY },
							Regions.HAS_SUB_REGIONS + " DESC ");
		}
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor newData) {
		// Swap the new cursor in. (The framework will take care of closing the
		// old cursor once we return.)
		mAdapter.swapCursor(newData);
		
		// The list should now be shown.
		if(isResumed()) {
			// The list fades in only while the fragment is resumed. Before that it is shown
			// without animation.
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
