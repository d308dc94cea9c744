package com.dalnotia.golfshot2.edit.notes;

import android.content.Context;
import android.database.Cursor;
import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotes;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups a round group's notes by hole. Each distinct round_hole value gives one HoleNotes entry,
 * in ascending hole order.
 */
public class EditNotesCursorLoader extends AsyncTaskLoader<List<EditNotesCursorLoader.HoleNotes>> {

	private List<HoleNotes> list;
	private String roundGroupId;
	
	public EditNotesCursorLoader(Context context, String roundGroupId) {
		super(context);
		this.roundGroupId = roundGroupId;
	}

	@Override
	protected void onStartLoading() {
		// A cached result is redelivered without a new query. EditNotesFragment calls
		// restartLoader to get fresh data.
		if (list == null) {
			// Loading for the first time.
			forceLoad();
		} else {
			// We already have the result.
			deliverResult(list);
		}
	}
	
	@Override
	public List<HoleNotes> loadInBackground() {
		// The result is kept in the field so onStartLoading can reuse it. A null cursor or no rows
		// gives an empty list.
		list = new ArrayList<HoleNotes>();
		
		Cursor c = getContext().getContentResolver().query(RoundPlayingNotes.getContentUri(roundGroupId), null, null,
				null, "round_hole ASC");
		if (c != null) {
			if (c.moveToFirst()) {
				// Get the column indices.
				int holeIndex = c.getColumnIndex("round_hole");
				int noteIndex = c.getColumnIndex("note");
				
				// Use a temporary variable to track the different hole numbers.
				int lastHoleIndex = -1;
				// Stays null until the first row. That row opens a group without flushing
				// anything.
				List<String> tempList = null;
				
				// Loop through cursor and create the data structure for list view.
				do {
					int hole = c.getInt(holeIndex);
					String note = c.getString(noteIndex);
					
					// A new hole value flushes the previous group. For example, rows (0,a), (0,b),
					// (2,c) give hole 0 with {a, b}, then hole 2 with {c}.
					if (hole != lastHoleIndex) {
						if (tempList != null) {
							// Convert the notes list to an array.
							HoleNotes holeNote = new HoleNotes();
							holeNote.holeNumber = lastHoleIndex;
							String[] notesArray = new String[tempList.size()];
							holeNote.notes = tempList.toArray(notesArray);
							
							// Add the note to the result.
							list.add(holeNote);
							
							// Reset the helper variables.
							lastHoleIndex = hole;
							tempList = new ArrayList<String>();
						} else {
							lastHoleIndex = hole;
							tempList = new ArrayList<String>();
						}
					}
					
					// Always add the note to the temp list.
					tempList.add(note);
					
				} while (c.moveToNext());
				
				// Make sure to add remaining notes to the result.
				HoleNotes holeNote = new HoleNotes();
				// The last group is never flushed inside the loop. tempList is non-null here
				// because at least one row was read.
				holeNote.holeNumber = lastHoleIndex;
				String[] notesArray = new String[tempList.size()];
				holeNote.notes = tempList.toArray(notesArray);
				list.add(holeNote);
			}
			
			c.close();
		}
		
		return list;
	}
	
	public class HoleNotes {
		public int holeNumber;
		public String[] notes;
	}
	
}
