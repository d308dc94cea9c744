/*
 * Lets the user change the text of an existing playing note, identified by its row id. newInstance
 * puts the id and the current text into the arguments. onCreateDialog checks them, prefills the
 * field and wires Save, which updates the note column of the matching RoundPlayingNotes row and
 * reports RESULT_OK to the target fragment.
 */
package com.dalnotia.golfshot.playingnotes;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot2.R;

public class EditNoteDialog extends DialogFragment {
	
	public static final String TAG = EditNoteDialog.class.getSimpleName();
	
	private static final String EXTRA_ID = "_id";
	private static final String EXTRA_NOTE = "note";
	
	private Button mSaveButton;
	private EditText mPlayingNoteEditText;
	
	/**
	 * Both fields are set only from the arguments in onCreateDialog.
	 */
	private long mId;
	private String mNote;
	
	public static EditNoteDialog newInstance(long id, String note) {
		EditNoteDialog d = new EditNoteDialog();
		
		Bundle args = new Bundle();
		args.putLong(EXTRA_ID, id);
		args.putString(EXTRA_NOTE, note);
		
		d.setArguments(args);
		
		return d;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			mId = args.getLong(EXTRA_ID);
			mNote = args.getString(EXTRA_NOTE);
		}
		
		// Missing arguments leave mId at 0 and mNote null, so this throws; a real row id of 0 is
		// rejected the same way.
		if (mNote == null || mId == 0) {
			throw new IllegalArgumentException("Must supply an id and note");
		}
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE 
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_edit_note, null);
		
		mPlayingNoteEditText = (EditText) view.findViewById(R.id.edit_text);
		mPlayingNoteEditText.setText(mNote);
		// Places the cursor after the existing text, so typing appends to it.
		mPlayingNoteEditText.setSelection(mNote.length());
		
		mSaveButton = (Button) view.findViewById(R.id.save);
		mSaveButton.setOnClickListener(mOnSaveClicked);
		
		dialog.setContentView(view);
		// Unlike Save, an outside touch closes the dialog without calling the target fragment.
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
			
			String note = mPlayingNoteEditText.getText().toString().trim();
			
			// We will only save notes with content.
			if (!note.isEmpty()) {
				ContentValues values = new ContentValues();
				values.put("note", note);
				// The id is bound as a selection argument; a blank entry skips the update, and the
				// old text stays.
				getActivity().getContentResolver().update(RoundPlayingNotes.CONTENT_URI, values, "_id" + "=?", new String[] { "" + mId });
			}
			
			// This is sent after a blank entry as well, even though nothing changed.
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, null);
			
			dismiss();
		}
	};
	
}
