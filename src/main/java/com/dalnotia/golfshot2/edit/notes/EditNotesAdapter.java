/*
 * Backs the notes list with one row per hole, each row stacking that hole's notes as table rows.
 * The fragment supplies loaded HoleNotes through swapList, passing null when the loader resets,
 * and a null list is treated as empty. Row views are recycled through a ViewHolder kept in the
 * row's tag. The note rows inside each hole row are rebuilt on every bind.
 */
package com.dalnotia.golfshot2.edit.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.widget.HoleLabel;
import com.dalnotia.golfshot2.R;

import java.util.List;

public class EditNotesAdapter extends BaseAdapter {

	private List<EditNotesCursorLoader.HoleNotes> list;
	private LayoutInflater layoutInflater;
	
	public EditNotesAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
	}
	
	// *********************************************************************************************
	// PUBLIC METHODS
	// *********************************************************************************************

	public void swapList(List<EditNotesCursorLoader.HoleNotes> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	// *********************************************************************************************
	// IMPLEMENTED METHODS
	// *********************************************************************************************
	
	@Override
	public int getCount() {
		// A null list, before the first load or after a reset, counts as zero rows.
		return list != null ? list.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}
	
	/**
	 * EditNotesFragment's row click handler passes this ID straight to addNote as the hole to add
	 * a note to.
	 */
	@Override
	public long getItemId(int position) {
		// The item ID is the hole number.
		return ((EditNotesCursorLoader.HoleNotes) getItem(position)).holeNumber;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only fresh rows are inflated; a recycled convertView already carries its ViewHolder tag.
		if (convertView == null)
			convertView = createViewHolder(convertView, parent);
		
		// Bind view.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		bindViewHolder(holder, position);
		
		return convertView;
	}

	// *********************************************************************************************
	// PRIVATE METHODS
	// *********************************************************************************************
	
	private void bindViewHolder(ViewHolder viewHolder, int position) {
		// holeNumber counts from 0, matching the fragment's hole chooser positions, so the label
		// adds 1: hole 0 shows as hole 1.
		EditNotesCursorLoader.HoleNotes holeNotes = (EditNotesCursorLoader.HoleNotes) getItem(position);

		// Set the hole number.
		viewHolder.holeTextView.setHoleNumber(holeNotes.holeNumber + 1);

		// A recycled row still holds the note rows of the hole it showed before, so they must be
		// cleared or notes would pile up across holes.
		viewHolder.notesLayout.removeAllViews();
		
		// Add a row for each note; the last one uses its own layout.
		View view;
		int notesLength = holeNotes.notes.length;
		for (int i = 0; i < notesLength; i++) {
			// For a hole with three notes, notes 0 and 1 use list_item_journal_note and note 2
			// uses list_item_journal_note_last; a hole with one note gets only the last layout.
			if (i == notesLength - 1) {
				view = layoutInflater.inflate(R.layout.list_item_journal_note_last, null);
			} else {
				view = layoutInflater.inflate(R.layout.list_item_journal_note, null);
			}
			TextView note = (TextView) view.findViewById(R.id.text);
			note.setText(holeNotes.notes[i]);
			viewHolder.notesLayout.addView(view);
		}
	}
	
	private View createViewHolder(View convertView, ViewGroup parent) {
		// Inflating against the parent without attaching gives the row the parent's layout params;
		// the adapter view attaches it itself.
		View view = layoutInflater.inflate(R.layout.list_item_journal_hole_notes, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.holeTextView = (HoleLabel) view.findViewById(R.id.hole);
		viewHolder.notesLayout = (TableLayout) view.findViewById(R.id.table);
		view.setTag(viewHolder);
		return view;
	}
	
	// *********************************************************************************************
	// INNER CLASSES
	// *********************************************************************************************
	
	// The ViewHolder pattern used for reusable views in this adapter.
	private static class ViewHolder {
		/**
		 * Shows the hole number; set in bindViewHolder.
		 */
		HoleLabel holeTextView;
		/**
		 * Receives one inflated row per note.
		 */
		TableLayout notesLayout;
	}
	
}
