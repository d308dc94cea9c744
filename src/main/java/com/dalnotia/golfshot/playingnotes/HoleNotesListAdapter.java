/*
 * Binds each note row of the fragment's cursor to a list item that shows the note text and an
 * overflow button. The button's popup menu sends Edit or Delete, together with the row's cursor
 * position, back to HoleNotesFragment.
 */
package com.dalnotia.golfshot.playingnotes;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.PopupMenu;
import com.dalnotia.golfshot2.R;

public class HoleNotesListAdapter extends CursorAdapter {

	private LayoutInflater inflater;
	private HoleNotesFragment fragment;
	private Context context;

	public HoleNotesListAdapter(Context context, HoleNotesFragment fragment, Cursor c) {
		// The false flag turns off automatic requery; the fragment supplies fresh cursors through
		// its loader instead.
		super(context, c, false);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.fragment = fragment;
	}

	@Override
	public void bindView(View convertView, Context context, Cursor cursor) {

		TextView text = (TextView)convertView.findViewById(R.id.text);
		String note = cursor.getString(
			cursor.getColumnIndex("note")
		);
		text.setText(note);

		ImageButton imageButton = (ImageButton)convertView.findViewById(R.id.overflow);
		// Row views are recycled, so a new listener is set on every bind. It captures the position
		// the cursor is on now, not the position of the view.
		imageButton.setOnClickListener(new PopupClickListener(cursor.getPosition()));
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.list_item_hole_playing_note, parent, false);
	}

	/**
	 * Holds the cursor position at bind time; the fragment later uses it to move the adapter's
	 * cursor back to that row.
	 */
	private class PopupClickListener implements View.OnClickListener {

		private int position;

		public PopupClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			PopupMenu popupMenu = new PopupMenu(context, v);
			MenuInflater menuInflater = popupMenu.getMenuInflater();
			menuInflater.inflate(R.menu.note, popupMenu.getMenu());

			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					// Returning false for any other id leaves that item unhandled by this
					// listener.
					switch (item.getItemId()) {
						case R.id.edit:
							fragment.onEditClicked(position);
							return true;

						case R.id.delete:
							fragment.onDeleteClicked(position);
							return true;

						default:
							return false;
					}
				}
			});

			popupMenu.show();
		}
	}
}
