/*
 * Dialog fragment that lists the clubs marked as on in the club set, in a four-column grid, and
 * reports the tapped club to a listener. onCreateDialog starts a cursor loader and builds the
 * dialog from the yardage-entry layout with its value and unit fields hidden. onLoadFinished
 * copies the club-id column into the grid adapter, and a tap passes that string to the listener
 * before dismissing. The listener has to be set through setClubSelectListener before the dialog is
 * shown for a choice to reach anyone.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.ClubSet;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.List;

public class ClubSelectDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	public interface ClubSelectDialogListener {
		void onClubSelected(String club);
	}

	private ClubSelectDialogListener mListener;
	private _ClubSelectGridAdapter mAdapter;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LoaderManager.getInstance(this).initLoader(0, null, this);

		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// The yardage-entry layout is reused for its title and grid, which is why the value and
		// unit views are hidden below.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_yardage_entry, null);
		TextView titleTextView = (TextView)view.findViewById(R.id.titleTextView);
		TextView valueTextView = (TextView)view.findViewById(R.id.valueTextView);
		TextView unitsTextView = (TextView)view.findViewById(R.id.unitsTextView);
		GridView gridView = (GridView)view.findViewById(R.id.gridView);

		valueTextView.setVisibility(View.GONE);
		unitsTextView.setVisibility(View.GONE);

		titleTextView.setText(R.string.select_club);

		mAdapter = new _ClubSelectGridAdapter();
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(onItemClickListener);
		gridView.setNumColumns(4);

		dialog.setContentView(view);

		Golfshot app = Golfshot.getInstance();
		// On non-tablet devices the window is widened to the full screen width, keeping its height
		// to the content.
		if (!app.isTablet()) {
			// Make the dialog full width
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(lp);
		}

		return dialog;
	}

    @Override
    public Loader<Cursor> onCreateLoader(int code, Bundle bundle) {
        // The active clubs of the bag, in bag order.
        return new CursorLoader(requireContext(), ClubSet.getContentUri(), new String[] { ClubSet.CLUB_ID },
                ClubSet.IS_ON + "=?", new String[] { ClubSet.TRUE }, "club_index");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		List<String> result = new ArrayList<String>();
		// An empty or null cursor yields an empty list and therefore an empty grid.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				result.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		// Replacing the adapter's list and notifying it redraws the grid with the loaded clubs.
		mAdapter.setData(result);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

	public void setClubSelectListener(ClubSelectDialogListener listener) {
		mListener = listener;
	}
	
	/**
	 * Grid adapter listing the active clubs
	 */
	private class _ClubSelectGridAdapter extends BaseAdapter {
		private List<String> mData = new ArrayList<String>();

		public _ClubSelectGridAdapter() {
		}

		/**
		 * Sets the data for the grid
		 */
		public void setData(List<String> data) {
			// The list reference is kept as passed, not copied.
			mData = data;
			notifyDataSetChanged();
		}

		/** {@inheritDoc} */
		@Override
		public int getCount() {
			return mData.size();
		}

		/** {@inheritDoc} */
		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		/** {@inheritDoc} */
		@Override
		public long getItemId(int position) {
			// Every item reports id 0; clicks are resolved by position instead.
			return 0;
		}

		/** {@inheritDoc} */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;

			// A recycled convertView is reused, and only its text is reset for the new position.
			if (view == null) {
				LayoutInflater inflater = LayoutInflater.from(parent.getContext());
				view = inflater.inflate(R.layout.dialog_grid_item, null);
			}

			TextView text = (TextView) view.findViewById(R.id.text);
			String item = this.mData.get(position);

			text.setText(item);

			return view;
		}
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// The club is read back from the grid's adapter by position; with no listener set the
			// tap only dismisses the dialog.
			Adapter adapter = parent.getAdapter();
			String club = (String) adapter.getItem(position);

			if (mListener != null) {
				mListener.onClubSelected(club);
			}

			// Dismiss the dialog
			dismiss();
		}

	};

}
