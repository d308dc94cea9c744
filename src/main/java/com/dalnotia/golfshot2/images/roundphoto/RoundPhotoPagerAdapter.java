/*
 * Pager adapter that builds one RoundPhotoFragment per cursor row from its _ID, unique_id and path
 * columns. The page count follows the current cursor, and swapCursor replaces it, notifies the
 * pager, then closes the previous cursor, so the adapter owns each cursor it holds.
 */
package com.dalnotia.golfshot2.images.roundphoto;

import android.database.Cursor;
import android.support.v4.app.MyFragmentStatePagerAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class RoundPhotoPagerAdapter extends MyFragmentStatePagerAdapter {

	private Cursor cursor;

	public RoundPhotoPagerAdapter(FragmentManager fm, Cursor cursor) {
		super(fm);
		this.cursor = cursor;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f = null;
		if (cursor == null) {
			f = null;
		} else {
			// Positions come from getCount on this same cursor, so the move is expected to land on
			// a row.
			cursor.moveToPosition(position);
			final long id = cursor.getLong(cursor.getColumnIndex(android.provider.BaseColumns._ID));
			final String uniqueId = cursor.getString(cursor.getColumnIndex("unique_id"));
			final String path = cursor.getString(cursor.getColumnIndex("path"));
			f = RoundPhotoFragment.newInstance(id, uniqueId, path);
		}
		return f;
	}

	@Override
	public int getCount() {
		return (cursor == null) ? 0 : cursor.getCount();
	}

	/**
	 * Swaps in a new cursor and closes the old one.
	 */
	public void swapCursor(Cursor c) {
		// Passing the current cursor again does nothing, so a cursor still in use is never closed.
		if (c != cursor) {
			Cursor oldCursor = cursor;
			cursor = c;
			// The pager is notified before the old cursor is closed.
			notifyDataSetChanged();
			
			if (oldCursor != null) {
				oldCursor.close();
			}
		}
	}

	/**
	 * Returns the {@link Cursor} backing this adapter.
	 */
	public Cursor getCursor() {
		return cursor;
	}
}
