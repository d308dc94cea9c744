package com.dalnotia.golfshot2.sg;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.CursorLoader;

import com.dalnotia.golfshot2.app.Golfshot;

public class StrokesGainedFlagCursorLoader extends CursorLoader {
    private String roundId;
	private ContentResolver contentResolver;
	private Context ctx;
	
	public StrokesGainedFlagCursorLoader(Context context, String roundId) {
		super(context);
		this.roundId = roundId;
		this.ctx = context;
	}

	/**
	 * Runs on the loader's background thread; the returned cursor is delivered to the loader
	 * callbacks, and the loader closes it once a newer one replaces it or the loader is reset.
	 */
	@Override
	public Cursor loadInBackground() {
        return Golfshot.getInstance().roundDao.getStrokesGainedFlagByRoundId(roundId);
	}

}
