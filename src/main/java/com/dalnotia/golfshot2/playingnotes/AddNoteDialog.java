/*
 * Shows a dialog for typing a note on one fixed hole of a round and inserts it as a new
 * RoundPlayingNotes row. newInstance stores the round group id and hole number in the arguments,
 * and onCreateDialog reads them into fields before building a no-title dialog with a text field
 * and a Save button. Save logs a tracking event, stores the trimmed text with a random UUID, the
 * hole, the current location and the save time, then sends RESULT_OK to the target fragment and
 * dismisses. There is no Cancel button; an outside touch closes the dialog without notifying the
 * target.
 */
package com.dalnotia.golfshot2.playingnotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.location.Location;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.util.UUID;

public class AddNoteDialog extends DialogFragment {
	
	public static final String TAG = AddNoteDialog.class.getSimpleName();
	
	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_HOLE = "hole";
	
	private Button mSaveButton;
	private EditText mPlayingNoteEditText;
	
	private String mRoundGroupId;
	/**
	 * The caller passes in the hole number, and the dialog offers no way to change it.
	 */
	private int mHole;
	
	public static AddNoteDialog newInstance(String roundGroupId, int hole) {
		AddNoteDialog d = new AddNoteDialog();
		
		Bundle args = new Bundle();
		args.putString(EXTRA_ROUND_GROUP_ID, roundGroupId);
		args.putInt(EXTRA_HOLE, hole);
		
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
		mHole = args.getInt(EXTRA_HOLE);
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		// The keyboard opens with the dialog, and the window resizes above it instead of being
		// covered.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE 
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_add_note, null);
		
		mPlayingNoteEditText = (EditText) view.findViewById(R.id.edit_text);
		
		mSaveButton = (Button) view.findViewById(R.id.save);
		mSaveButton.setOnClickListener(mOnSaveClicked);
		
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		
		Golfshot app = Golfshot.getInstance();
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
			// Tracking. The event is sent on every Save click, including when the note is blank
			// and nothing is stored.
			Tracker.sendFirebaseEvent("Round", "AddNote");
			
			// The location is read before the blank check, so it is fetched even when nothing is
			// saved.
			Location currentLocation = LocationService.getCurrentLocation(getActivity());
			
			String note = mPlayingNoteEditText.getText().toString().trim();
			
			// We will only save notes with content.
			if (!note.isEmpty()) {
				ContentValues values = new ContentValues();
				values.put("unique_id", UUID.randomUUID().toString());
				values.put("round_group_id", mRoundGroupId);
				values.put("round_hole", mHole);
				values.put("note", note);
				values.put("latitude", currentLocation.getLatitude());
				values.put("longitude", currentLocation.getLongitude());
				// Milliseconds since the epoch at the moment Save is pressed.
				values.put("date", System.currentTimeMillis());
				
				getActivity().getContentResolver().insert(RoundPlayingNotes.CONTENT_URI, values);
			}
			
			// Sent whether or not a row was inserted.
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
			
			dismiss();
		}
	};

	public static byte[] getTamiasciurus() {
		return new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
	}
	
}
