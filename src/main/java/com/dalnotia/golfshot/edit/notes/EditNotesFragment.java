package com.dalnotia.golfshot.edit.notes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.playingnotes.AddRoundNoteDialog;
import com.dalnotia.golfshot.playingnotes.HoleNotesActivity;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.CleanUpRoundTask;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * Lists the notes of the round group copy being edited. Leaving through Back or Up asks whether to
 * save, discard or cancel.
 */
public class EditNotesFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<EditNotesCursorLoader.HoleNotes>> {

	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_ROUND_HOLE_COUNT = "round_hole_count";
	
	/**
	 * The add-note dialog targets this fragment with this code, so its result arrives in
	 * onActivityResult.
	 */
	private static final int REQUEST_ADD_NOTE = 1;
	
	private EditNotesAdapter mAdapter;

	private String mRoundGroupId;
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
		// Without this, onCreateOptionsMenu is not called and the add-note item never appears.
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
		
		Bundle args = getArguments();
		// onCreateLoader needs mRoundGroupId. It is set here, before onResume starts the loader.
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
		
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setTitle(getString(R.string.playing_notes));
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restarted on every resume, so notes changed in HoleNotesActivity appear on return.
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
			case android.R.id.home:
				// Up is handled like Back: it prompts instead of navigating away.
				revertChanges();
				return true;
				
			case R.id.add_note:
				DialogFragment d = AddRoundNoteDialog.newInstance(mRoundGroupId, mRoundHoleCount);
				d.setTargetFragment(this, REQUEST_ADD_NOTE);
				d.show(getFragmentManager(), AddRoundNoteDialog.TAG);
				return true;
		}
		
		return super.onOptionsItemSelected(item);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a confirmed add reloads the list. A cancelled dialog leaves it as is.
		if ((requestCode == REQUEST_ADD_NOTE) && (resultCode == Activity.RESULT_OK)) {
			getLoaderManager().restartLoader(0, null, this);
		}
	}
	
	/**
	 * Always returns false, so the activity never handles Back itself. The screen closes only
	 * through a choice in the prompt.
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
		return new EditNotesCursorLoader(getActivity(), mRoundGroupId);
	}

	@Override
	public void onLoadFinished(Loader<List<EditNotesCursorLoader.HoleNotes>> loader,
			List<EditNotesCursorLoader.HoleNotes> list) {
		mAdapter.swapList(list);
	}

	@Override
	public void onLoaderReset(Loader<List<EditNotesCursorLoader.HoleNotes>> loader) {
		mAdapter.swapList(null);
	}
	
	// *********************************************************************************************
	// LISTENERS
	// *********************************************************************************************

	private AdapterView.OnItemClickListener mOnItemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			// Open the HoleNotesActivity for the item clicked.
			Intent intent = new Intent(getActivity(), HoleNotesActivity.class);
			intent.putExtra("round_group_id", mRoundGroupId);
			// The ID is the adapter's item ID, which is the hole number, so the cast back to int
			// loses nothing.
			intent.putExtra("hole", (int) id);
			startActivity(intent);
		}
	};

	private View.OnClickListener onFinishClicked = new View.OnClickListener() {
		public void onClick(View v) {
			saveRound();
		}
	};

	/**
	 * Positions follow the option order set in revertChanges: 0 save, 1 don't save, 2 cancel.
	 * Cancel has no case, so nothing is done here for it.
	 */
	private AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// What did they choose?
			switch (position) {
				case 0: // Save changes.
					saveRound();
					break;
					
				case 1: // Don't save changes.

					// Remove the new round.
					CleanUpRoundTask cleanUpRound = new CleanUpRoundTask(getActivity(), mRoundGroupId);
					// mRoundGroupId is the copy being edited, so cleaning it up discards the
					// edits. The old group is not changed on this path.
					cleanUpRound.forceLoad();
					
					// Remove the SharedPreferences keys.
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
					// Both edit-session keys are removed only when the new-group key is present.
					String newRoundGroupId = prefs.getString("edit_round_group_new", null);
					if (newRoundGroupId != null) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.remove("edit_round_group_new");
						editor.remove("edit_round_group_old");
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
	
	private void revertChanges() {
		// Display the prompt to save, revert or cancel the change.
		OptionDialog dialog = new OptionDialog();
		dialog.setPromptResId(R.string.save_changes);
		dialog.setOptions(new String[] { getString(R.string.save), getString(R.string.dont_save), getString(R.string.cancel) },
				R.layout.simple_option_item_1, R.id.text);
		dialog.setOnItemClickListener(mOnConfirmEndRound);
		// The child fragment manager ties the prompt to this fragment.
		dialog.show(getChildFragmentManager(), OptionDialog.TAG);
	}
	
	private void saveRound() {
		
		// Read preferences to get the old round group ID.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String oldRoundGroupId = prefs.getString("edit_round_group_old", "");
		
		// Mark the previous round group as deleted.
		ContentValues values = new ContentValues();
		values.put("deleted", 1);
		// The old group is flagged as deleted rather than removed. The upload below is queued with
		// both the new and the old IDs.
		getActivity().getContentResolver().update(RoundGroups.CONTENT_URI, values,
				"unique_id=?", new String[] { oldRoundGroupId });

		// Queue upload service to let it sync round group.
		RoundGroupUploadService.queueRoundGroupEdit(getActivity(), mRoundGroupId, oldRoundGroupId);
		
		// Remove the SharedPreferences keys.
		SharedPreferences.Editor editor = prefs.edit();
		// Both keys are cleared on save as well as on discard, which ends the edit session.
		editor.remove("edit_round_group_new");
		editor.remove("edit_round_group_old");
		editor.commit();
		
		// Generate the round stats.
		Intent intent = new Intent(getActivity(), StatisticsService.class);
		intent.setAction("action_generate_round_stats");
		intent.putExtra("round_group_id", mRoundGroupId);
		getActivity().startService(intent);
				
		// Return to the main screen.
		Intent i = new Intent(getActivity(), MainActivity.class);
		// If MainActivity is already in the task, CLEAR_TOP finishes the activities above it,
		// including this screen.
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		
	}

}
