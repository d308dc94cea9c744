/*
 * Deletes everything stored for one round group and then asks the playing notes service to rebuild
 * notes for the group's courses. The group row is read first for its front and back course ids.
 * The group's rounds are then scanned so their hole and shot rows can be deleted by round id.
 * After that, statistics, rounds, the group row, photos and playing notes are removed. The order
 * matters: the course ids and round ids must be read before the rows that hold them are deleted.
 */
package com.dalnotia.golfshot.round;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.provider.Shot;
import com.dalnotia.golfshot.statistics.data.RoundStatistics;

import org.apache.commons.lang3.StringUtils;

public class CleanUpRoundTask extends AsyncTaskLoader<Void> {
	
	String roundGroupId;

	ContentResolver contentResolver;

	public CleanUpRoundTask(Context context, String roundGroupId) {
		super(context);
		contentResolver = context.getContentResolver();
		this.roundGroupId = roundGroupId;
	}

	@Override
	protected void onStartLoading() {
		// The loader keeps no cached result, so every start runs the whole deletion again in the
		// background.
		forceLoad();
	}

	@Override
	public Void loadInBackground() {

		Cursor groupCursor = null;
		Cursor roundsCursor = null;
		String frontCourseId = null;
		String backCourseId = null;
		
		String[] selectionArgs = new String[]{ roundGroupId };

		// Read the course ids now, because the group row itself is deleted further down and they
		// would be lost afterwards.
		groupCursor = contentResolver.query(RoundGroups.CONTENT_URI, null, "unique_id=?", selectionArgs, null);
		if(groupCursor != null) {
			if(groupCursor.moveToFirst()) {
				frontCourseId = groupCursor.getString(groupCursor.getColumnIndex("front_course_id"));
				backCourseId = groupCursor.getString(groupCursor.getColumnIndex("back_course_id"));
			}
			groupCursor.close();
		}

		// Hole and shot rows are keyed by round_id, not by group id, so round ids must be
		// collected here while the Rounds rows still exist.
		roundsCursor = contentResolver.query(Rounds.CONTENT_URI, null, "round_group_id=?", selectionArgs, null);
		if(roundsCursor != null) {
			if(roundsCursor.moveToFirst()) {
				int index = roundsCursor.getColumnIndex("unique_id");
				do {
					String roundId = roundsCursor.getString(index);
					contentResolver.delete(RoundHole.CONTENT_URI, "round_id=?", new String[] { roundId });
					contentResolver.delete(Shot.CONTENT_URI, "round_id=?", new String[] { roundId });
				} while(roundsCursor.moveToNext());
			}
			roundsCursor.close();
		}

		// Group-keyed rows go last, after the per-round children, and the group row itself is
		// removed only once nothing else needs its id.
		contentResolver.delete(RoundStatistics.ROUND_URI, "round_group_id=?", selectionArgs);
		contentResolver.delete(Rounds.CONTENT_URI, "round_group_id=?", selectionArgs);
		contentResolver.delete(RoundGroups.CONTENT_URI, "unique_id=?", selectionArgs);

		// Remove photos
		contentResolver.delete(RoundPhotos.getUri(roundGroupId), null, null);

		// Remove playing notes
		contentResolver.delete(RoundPlayingNotes.getUri(roundGroupId), null, null);

		// Refresh playing notes for the round's courses
		Intent intent = new Intent(getContext(), PlayingNotesService.class);
		intent.setAction("action.UPDATE_FROM_COURSE");
		
		// isNotEmpty skips a null id (no group row was found) as well as an empty one. The same
		// intent is reused, so the back course's putExtra replaces course_id before the second
		// start.
		if(StringUtils.isNotEmpty(frontCourseId)) {
			intent.putExtra("course_id", frontCourseId);
			getContext().startService(intent);
		}

		if(StringUtils.isNotEmpty(backCourseId)) {
			intent.putExtra("course_id", backCourseId);
			getContext().startService(intent);
		}
		
		// The loader exists only for its side effects, so Void has no value to deliver.
		return null;
	}

}
