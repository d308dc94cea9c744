/*
 * Shows the edited round's notes grouped by hole and lets the user add notes, then either keep or
 * discard the edit. EditNotesCursorLoader supplies the list, which is reloaded on every resume and
 * whenever the add-note dialog returns RESULT_OK. A note is added for one hole, picked by tapping
 * a hole row or by choosing from the menu's hole list. Back and Up both open a save / don't save /
 * cancel prompt. Saving marks the old round group deleted, queues an upload, clears the
 * "edit_round_group_old" and "edit_round_group_new" preference keys, generates round stats and
 * returns to ToolbarActivity; not saving runs CleanUpRoundTask on this group, clears the same keys
 * and finishes the activity.
 */
package com.dalnotia.golfshot2.edit.notes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.playingnotes.AddNoteDialog;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.round.CleanUpRoundTask;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.upload.RoundGroupUploadWorker;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.util.List;

public class EditNotesFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<EditNotesCursorLoader.HoleNotes>> {

	/**
	 * Fragment-argument keys filled by newInstance; they happen to match EditNotesActivity's extra
	 * names but are a separate Bundle.
	 */
	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_ROUND_HOLE_COUNT = "round_hole_count";
	
	/**
	 * Target request code that lets onActivityResult recognise results from AddNoteDialog.
	 */
	private static final int REQUEST_ADD_NOTE = 1;
	
	private EditNotesAdapter mAdapter;

	private String mRoundGroupId;
	/**
	 * Sizes the hole chooser opened from the add_note menu item.
	 */
	private int mRoundHoleCount;

	private Button mFinishButton;

	public static EditNotesFragment newInstance(String roundGroupId, int roundHoleCount) {
		
		EditNotesFragment fragment = new EditNotesFragment();
		
		// Supply parameters as an argument.
		Bundle args = new Bundle();
		args.putString(EXTRA_ROUND_GROUP_ID, roundGroupId);
		args.putInt(EXTRA_ROUND_HOLE_COUNT, roundHoleCount);
		fragment.setArguments(args);
		
		return fragment;
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called and the add_note and Up items do
		// nothing.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the view for this fragment.
		View view = inflater.inflate(R.layout.fragment_journal_notes, container, false);
		mFinishButton = (Button) view.findViewById(R.id.finish);
		mFinishButton.setOnClickListener(onFinishClicked);
		return view;

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The arguments are set by newInstance and survive recreation, so the IDs are re-read on
		// every activity creation.
		Bundle args = getArguments();
		mRoundGroupId = args.getString(EXTRA_ROUND_GROUP_ID);
		mRoundHoleCount = args.getInt(EXTRA_ROUND_HOLE_COUNT);
		
		// Create the adapter.
		mAdapter = new EditNotesAdapter(getActivity());
		setListAdapter(mAdapter);
		getListView().setOnItemClickListener(mOnItemClicked);
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Assumes the host activity is an AppCompatActivity.
		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(getString(R.string.playing_notes));
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarted on every resume, so notes changed elsewhere appear on return.
		// Otherwise the loader would redeliver its cached list.
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.edit_notes, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			// Up goes through the same save prompt as back instead of leaving the screen.
			case android.R.id.home:
				revertChanges();
				return true;
				
			case R.id.add_note:
				// The add-note dialog is for one hole, so the hole is picked first.
				String[] holes = new String[mRoundHoleCount];
				// With 18 holes, positions 0 to 17 get the labels for holes 1 to 18, and
				// mOnHoleChosen passes the position unchanged as the hole index; a count of 0
				// gives an empty chooser.
				for (int i = 0; i < mRoundHoleCount; i++)
					holes[i] = getString(R.string.hole, i + 1);
				OptionDialog holeDialog = new OptionDialog.Builder(R.string.add_note, holes,
						R.layout.simple_option_item_1, R.id.text).build();
				holeDialog.setOnItemClickListener(mOnHoleChosen);
				holeDialog.show(getChildFragmentManager(), OptionDialog.TAG);
				return true;
		}
		
		return super.onOptionsItemSelected(item);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled dialog leaves the list as it is.
		if ((requestCode == REQUEST_ADD_NOTE) && (resultCode == Activity.RESULT_OK)) {
			getLoaderManager().restartLoader(0, null, this);
		}
	}
	
	/**
	 * Always returns false, so the activity never handles back itself; the screen closes only
	 * through the prompt's choices.
	 */
	public boolean allowBackPress() {
		revertChanges();
		return false;
	}

	// *********************************************************************************************
	// LOADERCALLBACKS
	// *********************************************************************************************

	@Override
	public Loader<List<EditNotesCursorLoader.HoleNotes>> onCreateLoader(int loaderType, Bundle bundle) {
		// Ignores the loader ID and bundle; because restartLoader discards the old loader, each
		// restart builds a new one that queries again.
		return new EditNotesCursorLoader(getActivity(), mRoundGroupId);
	}

	@Override
	public void onLoadFinished(Loader<List<EditNotesCursorLoader.HoleNotes>> loader,
			List<EditNotesCursorLoader.HoleNotes> list) {
		mAdapter.swapList(list);
	}

	@Override
	public void onLoaderReset(Loader<List<EditNotesCursorLoader.HoleNotes>> loader) {
		// Drops the adapter's reference to the old list so it shows no rows.
		mAdapter.swapList(null);
	}
	
	// *********************************************************************************************
	// LISTENERS
	// *********************************************************************************************

	private AdapterView.OnItemClickListener mOnItemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// Add a note to the hole of the item clicked.
			// The ID is the adapter's item ID, which is the hole number, so the cast back to int
			// loses nothing.
			addNote((int) id);
		}
	};

	/**
	 * Positions are the round's holes, from 0.
	 */
	private AdapterView.OnItemClickListener mOnHoleChosen = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Chooser positions are hole indexes counted from 0, the same numbering as the
			// adapter's item IDs.
			addNote(position);
		}
	};

	private View.OnClickListener onFinishClicked = new View.OnClickListener() {
		public void onClick(View v) {
			saveRound();
		}
	};

	private AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// What did they choose?
			switch (position) {
				// The order matches the options built in revertChanges; position 2 (Cancel)
				// matches no case, so the dialog just closes and the user stays on this screen.
				case 0: // Save changes.
					saveRound();
					break;
					
				case 1: // Don't save changes.

					// Remove the new round.
					CleanUpRoundTask cleanUpRound = new CleanUpRoundTask(getActivity(), mRoundGroupId, true, true);
					// The task is started here and not waited for before the activity finishes.
					cleanUpRound.forceLoad();
					
					// Remove the SharedPreferences keys.
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					String newRoundGroupId = prefs.getString("edit_round_group_new", null);
					// Both keys are removed only when the new-group key is present.
					if (newRoundGroupId != null) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.remove("edit_round_group_new");
						editor.remove("edit_round_group_old");
						// commit writes synchronously, so the keys are gone before the activity
						// finishes.
						editor.commit();
					}

					// Close this screen.
					getActivity().finish();
					
					break;
			}

		}
	};

	// *********************************************************************************************
	// PRIVATE METHODS
	// *********************************************************************************************
	
	private void addNote(int hole) {
		DialogFragment d = AddNoteDialog.newInstance(mRoundGroupId, hole);
		// Lets the dialog report its result to this fragment's onActivityResult under
		// REQUEST_ADD_NOTE.
		d.setTargetFragment(this, REQUEST_ADD_NOTE);
		d.show(getFragmentManager(), AddNoteDialog.TAG);
	}

	private void revertChanges() {
		// Display the prompt to save, revert or cancel the change.
		OptionDialog dialog = new OptionDialog.Builder(R.string.save_changes,
				new String[] { getString(R.string.save), getString(R.string.dont_save), getString(R.string.cancel) },
				R.layout.simple_option_item_1, R.id.text).build();
		// mOnConfirmEndRound handles the choices by position: 0 save, 1 don't save, 2 cancel.
		dialog.setOnItemClickListener(mOnConfirmEndRound);
		dialog.show(getChildFragmentManager(), OptionDialog.TAG);
	}
	
	private void saveRound() {
		
		// Read preferences to get the old round group ID.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String oldRoundGroupId = prefs.getString("edit_round_group_old", "");
		
		// Mark the previous round group as deleted.
		ContentValues values = new ContentValues();
		// The old round group is flagged as deleted, not removed, and its ID is also passed to the
		// upload worker as the group being replaced.
		values.put("deleted", 1);
		getActivity().getContentResolver().update(RoundGroups.getContentUri(), values,
				"unique_id=?", new String[] { oldRoundGroupId });

		// Queue upload service to let it sync round group.
		RoundGroupUploadWorker.doRoundGroupUploadWork(getActivity(), RoundGroupUploadWorker.ACTION_ROUND_GROUP_EDIT,
				mRoundGroupId, oldRoundGroupId);
		
		// Remove the SharedPreferences keys.
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("edit_round_group_new");
		editor.remove("edit_round_group_old");
		// The edit keys are cleared before stats generation and navigation, so a later read of
		// them finds no edit in progress.
		editor.commit();
		
		// Generate the round stats.
		StatisticsService.generateRoundStats(getActivity(), mRoundGroupId);
				
		// Return to the main screen.
		Intent i = new Intent(getActivity(), ToolbarActivity.class);
		// If ToolbarActivity is already in the task, CLEAR_TOP finishes the activities above it,
		// including this screen.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
	}

}
