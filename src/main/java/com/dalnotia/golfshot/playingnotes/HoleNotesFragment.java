/*
 * Lists the playing notes for one hole of one round group and lets the user add, edit and delete
 * them. The round group and hole come from the fragment arguments. A cursor loader keyed on them
 * fills the adapter, and it is restarted on every resume, after each successful add or edit
 * dialog, and after each delete. Row menus in the adapter call back into onEditClicked and
 * onDeleteClicked with the row position. The hosting activity is finished whenever a load returns
 * a null or empty cursor.
 */
package com.dalnotia.golfshot.playingnotes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot2.R;

public class HoleNotesFragment extends SherlockListFragment implements
	LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Argument keys: the round group id is a string, and the hole is a zero-based int that is
	 * shown to the user as hole + 1.
	 */
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	public static final String EXTRA_HOLE = "hole";

	/**
	 * Request codes passed to the dialogs through setTargetFragment, so that onActivityResult can
	 * tell an edit from an add.
	 */
	private static final int REQUEST_EDIT_NOTE = 1;
	private static final int REQUEST_ADD_NOTE = 2;

	private String mRoundGroupId;
	private int mHole;

	private HoleNotesListAdapter mAdapter;
	private Button mAddNoteButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_hole_details_notes, container, false);

		mAddNoteButton = (Button)view.findViewById(R.id.add_note);
		mAddNoteButton.setOnClickListener(mOnAddNoteClicked);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Extract arguments
		Bundle args = getArguments();
		if (args != null) {
			mRoundGroupId = args.getString(EXTRA_ROUND_GROUP_ID);
			mHole = args.getInt(EXTRA_HOLE);
		}

		// Bundle.getInt returns 0 for a missing key, so only an explicit -1 hole fails here; a
		// missing round group id also throws.
		if (mRoundGroupId == null || mHole == -1) {
			throw new IllegalArgumentException("Must supply a round group and hole");
		}

		// The adapter starts with no cursor, and rows appear once onLoadFinished swaps one in.
		mAdapter = new HoleNotesListAdapter(getActivity(), this, null);
		setListAdapter(mAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(getString(R.string.hole_n_playing_notes, mHole + 1));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarting rather than initialising drops any earlier result, so the notes are queried
		// again on every resume.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches reload the list; any result other than RESULT_OK, such as a cancelled
		// dialog, leaves the list as it is.
		if (requestCode == REQUEST_ADD_NOTE && resultCode == Activity.RESULT_OK) {
			getLoaderManager().restartLoader(0, null, this);
		} else if (requestCode == REQUEST_EDIT_NOTE && resultCode == Activity.RESULT_OK) {
			getLoaderManager().restartLoader(0, null, this);
		}
	}

	public void onEditClicked(int position) {
		Cursor c = mAdapter.getCursor();
		// The position comes from an adapter row, so the shared cursor is moved there before
		// reading; the position must lie within the cursor's current row count.
		c.moveToPosition(position);

		final long id = c.getLong(c.getColumnIndex("_id"));
		final String note = c.getString(c.getColumnIndex("note"));

		final EditNoteDialog dialog = EditNoteDialog.newInstance(id, note);
		dialog.setTargetFragment(this, REQUEST_EDIT_NOTE);
		dialog.show(getFragmentManager(), EditNoteDialog.TAG);
	}

	public void onDeleteClicked(int position) {
		Cursor c = mAdapter.getCursor();
		c.moveToPosition(position);

		final long id = c.getLong(c.getColumnIndex("_id"));

		ContentValues values = new ContentValues();
		values.put("_id", id);

		// Deletes the single row whose _id matches, then reloads. If that was the last note,
		// onLoadFinished sees an empty cursor and finishes the activity.
		getActivity().getContentResolver().delete(
			RoundPlayingNotes.CONTENT_URI,
			"_id=?",
			new String[]{id + ""}
		);

		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle args) {
		// Only loader id 0 is used, so loaderType is ignored and every load uses the current round
		// group and hole.
		return new RoundPlayingNotesCursorLoader(getActivity(), mRoundGroupId, mHole);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mAdapter.swapCursor(cursor);

		if (cursor == null || cursor.getCount() < 1) {
			// User has removed all the notes, close out...
			getActivity().finish();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	private View.OnClickListener mOnAddNoteClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AddNoteDialog dialog = AddNoteDialog.newInstance(mRoundGroupId, mHole);
			dialog.setTargetFragment(HoleNotesFragment.this, REQUEST_ADD_NOTE);
			dialog.show(getFragmentManager(), AddNoteDialog.TAG);
		}
	};
}
