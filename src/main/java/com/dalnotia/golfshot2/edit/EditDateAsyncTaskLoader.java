package com.dalnotia.golfshot2.edit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;

import java.util.UUID;

/**
 * Async loader to update the date of this round.
 */
public class EditDateAsyncTaskLoader extends EditRoundAsyncTaskLoader {
	
	/** The new start time. */
	private long mNewStartTime;

	/**
	 * Default constructor.  This will instantiate a loader that will update the date of a round.
	 * 
	 * @param context We need a context for the content resolver.
	 * @param roundGroupId The starting round group ID.
	 * @param roundId The starting round ID.
	 * @param newStartTime The start time of the new round group.
	 */
	public EditDateAsyncTaskLoader(Context context, String roundGroupId, String roundId, long newStartTime) {
		// Times are plain longs; the end time is derived from this start in copyRoundGroup.
		super(context, roundGroupId, roundId);
		mNewStartTime = newStartTime;
	}

	@Override
	protected Bundle doWork() {
		Bundle result = new Bundle();
		
		// Checked before copying so that a failed check writes nothing and reports mMessage.
		boolean success = courseExists();
		if (!success) {
			result.putBoolean("success", false);
			result.putString("message", mMessage);
			return result;
		}
		
		copyRoundGroup();
		
		// A null new group ID means copyRoundGroup failed or rolled back; both IDs are needed to
		// report success.
		if (mNewRoundGroupId != null && mNewRoundId != null) {
			// Generate stats for the round
			// Statistics are generated for the new copy, identified by its new group and round
			// IDs.
			StatisticsService.generateHoleStatsForRound(mContext, mNewRoundGroupId, mNewRoundId);
			
			result.putBoolean("success", true);
		} else {
			result.putBoolean("success", false);
			result.putString("message", mMessage);
		}
		
		return result;
	}

	/**
	 * Makes a copy of the group under a fresh UUID with shifted times, instead of updating the
	 * existing row. The old group is not removed here.
	 */
	@Override
	protected void copyRoundGroup() {
		// Generate a new round group ID.
		mNewRoundGroupId = UUID.randomUUID().toString();
		
		// Retrieve the round group based on round group ID.
		Cursor cursor = mContentResolver.query(RoundGroups.getContentUri(), null, "unique_id=?", new String[] { mRoundGroupId }, null);
		// With a null cursor or no matching row, nothing is inserted and the fresh UUID stays in
		// mNewRoundGroupId.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Retrieve the course IDs so that we can copy the rounds
				String oldFrontCourseId = cursor.getString(cursor.getColumnIndex("front_course_id"));
				String oldBackCourseId = cursor.getString(cursor.getColumnIndex("back_course_id"));
				
				long oldStart = cursor.getLong(cursor.getColumnIndex("start_time"));
				long oldEnd = cursor.getLong(cursor.getColumnIndex("end_time"));
				long diff = oldEnd - oldStart;
				// Keeps the original duration. For example, an old start of 1000 and end of 4600
				// give a diff of 3600, so a new start of 50000 ends at 53600.
				long endTime = mNewStartTime + diff;
				
				// Create the values to contain the round group data
				ContentValues values = new ContentValues();
				values.put("unique_id", mNewRoundGroupId);
				values.put("start_time", mNewStartTime);
				values.put("end_time", endTime);
				values.put("front_course_id", oldFrontCourseId);
				values.put("front_course_name", cursor.getString(cursor.getColumnIndex("front_course_name")));
				values.put("back_course_id", oldBackCourseId);
				values.put("back_course_name", cursor.getString(cursor.getColumnIndex("back_course_name")));
				values.put("facility_name", cursor.getString(cursor.getColumnIndex("facility_name")));
				values.put("game_type", cursor.getString(cursor.getColumnIndex("game_type")));
				values.put("scoring_info", cursor.getString(cursor.getColumnIndex("scoring_info")));
				values.put("scoring_type", cursor.getString(cursor.getColumnIndex("scoring_type")));
				values.put("rating", cursor.getDouble(cursor.getColumnIndex("rating")));
				values.put("slope", cursor.getInt(cursor.getColumnIndex("slope")));
				values.put("rate_value", cursor.getInt(cursor.getColumnIndex("rate_value")));
				values.put("rate_service", cursor.getInt(cursor.getColumnIndex("rate_service")));
				values.put("rate_conditions", cursor.getInt(cursor.getColumnIndex("rate_conditions")));
				values.put("rate_pace", cursor.getInt(cursor.getColumnIndex("rate_pace")));
				values.put("rate_overall", cursor.getInt(cursor.getColumnIndex("rate_overall")));
				values.put("deleted", 0);
				
				// Insert the new round group
				Uri result = mContentResolver.insert(RoundGroups.getContentUri(), values);
				// The row ID is read from the last path segment of the returned URI. A value of 0
				// counts as a failed insert.
				long id = Long.valueOf(result.getLastPathSegment());
				if (id == 0) {
					mNewRoundGroupId = null;
					cursor.close();
					return;
				}

				// If inserting the round group succeeded, next insert the rounds
				boolean success = copyRounds(mNewRoundGroupId, oldFrontCourseId, oldBackCourseId);
				// Removes the just-inserted group so that no group is left without rounds. The
				// null ID tells doWork the edit failed.
				if (!success) {
					// Delete the round group we added.
					mContentResolver.delete(RoundGroups.getContentUri(), "unique_id=?", new String[] { mNewRoundGroupId });
					mNewRoundGroupId = null;
					cursor.close();
					return;
				}

				// Copy notes and pictures.
				copyNotes(mNewRoundGroupId);
				copyPhotos(mNewRoundGroupId);
				
			}
			cursor.close();
		}
	}
	
}
