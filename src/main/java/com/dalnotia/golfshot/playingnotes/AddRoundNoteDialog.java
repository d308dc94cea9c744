/*
 * Shows a dialog in which the user types a note for a chosen hole of a round and saves it as a new
 * row in RoundPlayingNotes. newInstance stores the round group id and hole count in the fragment
 * arguments, and onCreateDialog reads them back, fills the hole spinner and wires the Save and
 * Cancel listeners. Save stores the trimmed text together with a random UUID, the spinner's
 * selected item id as the hole, and the current location. Both buttons report to the target
 * fragment through onActivityResult and then dismiss, so the caller must set a target fragment
 * before showing the dialog.
 */
package com.dalnotia.golfshot.playingnotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.dalnotia.common.location.LocationService;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot2.R;

import java.util.UUID;

/**
 * The Class AddRoundNoteDialog.
 */
public class AddRoundNoteDialog extends DialogFragment {
	
	public static final String TAG = AddRoundNoteDialog.class.getSimpleName();
	
	/** The tag for round group id */
	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	
	/** The tag for round hole count */
	private static final String EXTRA_ROUND_HOLE_COUNT = "round_hole_count";
	
	private Button mSaveButton;
	private Button mCancelButton;
	private EditText mPlayingNoteEditText;
	private Spinner mHolePicker;
	
	private String mRoundGroupId;
	private int mHoleCount;
	
	/**
	 * Instantiates a new add round note dialog, initializing it with 
	 * the provided round group id and hole count.
	 *
	 * @param roundGroupId the round group id
	 * @param holeCount the hole count
	 * @return the instance
	 */
	public static AddRoundNoteDialog newInstance(String roundGroupId, int holeCount) {
		AddRoundNoteDialog d = new AddRoundNoteDialog();
		
		Bundle args = new Bundle();
		args.putString(EXTRA_ROUND_GROUP_ID, roundGroupId);
		args.putInt(EXTRA_ROUND_HOLE_COUNT, holeCount);
		
		// The framework keeps arguments when the fragment is recreated, so onCreateDialog can read
		// these values again.
		d.setArguments(args);
		
		return d;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		mRoundGroupId = args.getString(EXTRA_ROUND_GROUP_ID);
		mHoleCount = args.getInt(EXTRA_ROUND_HOLE_COUNT);
		
		final Dialog dialog = new Dialog(getActivity());
		// Window features must be requested before content is added, so this has to run before
		// setContentView below.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE 
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_round_note, null);
		
		mHolePicker = (Spinner) view.findViewById(R.id.hole_picker);
		mHolePicker.setAdapter(new HoleSelectorSpinner(getActivity(), mHoleCount));
		
		mPlayingNoteEditText = (EditText) view.findViewById(R.id.edit_text);
		
		mSaveButton = (Button) view.findViewById(R.id.save);
		mSaveButton.setOnClickListener(mOnSaveClicked);
		
		mCancelButton = (Button) view.findViewById(R.id.cancel);
		mCancelButton.setOnClickListener(mOnCancelClicked);
		
		dialog.setContentView(view);
		// Back presses and outside touches do not close the dialog, so it only ends through Save
		// or Cancel, and the target always receives a result.
		setCancelable(false);
		
		Golfshot app = Golfshot.getInstance();
		// On phones the window is widened to the full screen width; tablets keep the default
		// dialog size.
		if (!app.isTablet()) {
			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(params);
		}
		
		return dialog;
	}
	
	private View.OnClickListener mOnSaveClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Location currentLocation = LocationService.getLocation(getActivity());
			
			String note = mPlayingNoteEditText.getText().toString().trim();
			
			// We will only save notes with content.
			if (!note.isEmpty()) {
				ContentValues values = new ContentValues();
				values.put("unique_id", UUID.randomUUID().toString());
				values.put("round_group_id", mRoundGroupId);
				// The saved hole is the adapter's item id for the selected row, so its numbering
				// depends on how HoleSelectorSpinner assigns ids.
				values.put("round_hole", mHolePicker.getSelectedItemId());
				values.put("note", note);
				values.put("latitude", currentLocation.getLatitude());
				values.put("longitude", currentLocation.getLongitude());
				getActivity().getContentResolver().insert(RoundPlayingNotes.CONTENT_URI, values);
			}
			
			// RESULT_OK is sent even when the note was blank and nothing was inserted.
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
			
			dismiss();
		}
	};
	
	/**
	 * Handles when the cancel button is clicked. Nothing
	 * is saved in this case.
	 */
	private View.OnClickListener mOnCancelClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
			dismiss();
		}
	};
	
}
