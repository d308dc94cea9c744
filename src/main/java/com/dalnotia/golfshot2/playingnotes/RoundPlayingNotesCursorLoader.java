package com.dalnotia.golfshot2.playingnotes;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import androidx.loader.content.CursorLoader;

/**
 * Used to load {@link Cursor} for a particular round's {@link RoundPlayingNotes} from
 * a {@link PlayingNotesProvider} by using {@link ContentResolver} in a background thread.
 * 
 *
 */
public class RoundPlayingNotesCursorLoader extends CursorLoader {

	private ContentResolver contentResolver;
	private String roundGroupId;
	private Integer hole;
	
	/**
	 * Constructor to load {@link RoundPlayingNotes} from {@link PlayingNotesProvider}
	 * by using {@link ContentResolver} in a background thread.
	 * @param context of the calling component.
	 * @param groupId round to load notes for
	 */
	public RoundPlayingNotesCursorLoader(final Context context, final String groupId) {
		// -1 is the marker for "all holes of the round".
		this(context, groupId, -1);
	  }
	
	/**
	 * Constructor to load {@link RoundPlayingNotes} from {@link PlayingNotesProvider}
	 * by using {@link ContentResolver} in a background thread.
	 * @param context of the calling component.
	 * @param groupId round to load notes for
	 * @param hole hole to load notes for, or -1 or null for all holes
	 */
	public RoundPlayingNotesCursorLoader(final Context context, final String groupId, Integer hole) {
		super(context);
		this.roundGroupId = groupId;
		this.hole = hole;
		// The resolver is taken once from the given context and reused for every load.
		this.contentResolver = context.getContentResolver();
	}

	@Override
	public Cursor loadInBackground() {
		final Uri uri;
		// Only -1 or null selects the whole round; any other value, including 0 or other negatives, is put
		// into the hole URI.
		if (hole == null || hole == -1) {
			uri = RoundPlayingNotes.getContentUri(roundGroupId);
		} else {
			uri = RoundPlayingNotes.getContentUri(roundGroupId, hole);
		}
		// The round and hole are carried by the URI, so no selection is passed. A null projection
		// returns every column, and rows are ordered by round_hole.
		final Cursor data = contentResolver.query(uri, null, null, null, RoundPlayingNotes.ROUND_HOLE);
		return data;
	}

}
