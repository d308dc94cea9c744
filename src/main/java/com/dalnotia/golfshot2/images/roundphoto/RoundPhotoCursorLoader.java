package com.dalnotia.golfshot2.images.roundphoto;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import androidx.loader.content.CursorLoader;

import java.io.File;

/**
 * A simple cursor loader that can return a cursor for a specific hole or a
 * cursor for the entire round.
 * 
 * If a photo file does not exist, we remove it from the data store.
 * 
 */
public class RoundPhotoCursorLoader extends CursorLoader {

	private String roundGroupId;
	private int hole;
	private ContentResolver contentResolver;

	public RoundPhotoCursorLoader(Context context, String roundGroupId) {
		// A hole of -1 means photos for the whole round are loaded rather than one hole.
		this(context, roundGroupId, -1);
	}

	public RoundPhotoCursorLoader(Context context, String roundGroupId, int hole) {
		super(context);
		this.roundGroupId = roundGroupId;
		this.hole = hole;
		this.contentResolver = context.getContentResolver();
	}

	@Override
	public Cursor loadInBackground() {
		Uri uri;
		if (hole == -1) {
			uri = RoundPhotos.getContentUri(roundGroupId);
		} else {
			uri = RoundPhotos.getContentUri(roundGroupId, hole);
		}
		// Rows whose image file no longer exists on disk are deleted by id before the result is
		// returned.
		Cursor c = contentResolver.query(uri, null, null, null, null);
		if (c != null) {
			if (c.moveToFirst()) {
				do {
					long id = c.getLong(c.getColumnIndex(android.provider.BaseColumns._ID));
					final String path = c.getString(c.getColumnIndex("path"));
					File f = new File(path);
					if (!f.exists()) {
						contentResolver.delete(uri, BaseColumns._ID + "=?", new String[] { id + "" });
					}
				} while (c.moveToNext());
			}
			c.close();
		}
		// This is queried again so the returned cursor no longer has the rows deleted above.
		return contentResolver.query(uri, null, null, null, null);
	}

}
