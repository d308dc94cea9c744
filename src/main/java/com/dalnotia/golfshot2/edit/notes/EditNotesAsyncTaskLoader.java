/*
 * Prepares a round for editing in the background: it checks that the course exists, copies the
 * round group, counts the copy's holes and generates hole stats for the copy. doWork reports the
 * outcome in a Bundle with a "success" flag and, on failure, a "message" taken from mMessage.
 * mRoundHoleCount is set only when doWork gets past the copy step; failed runs leave it unchanged.
 */
package com.dalnotia.golfshot2.edit.notes;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import com.dalnotia.golfshot2.edit.EditRoundAsyncTaskLoader;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;

public class EditNotesAsyncTaskLoader extends EditRoundAsyncTaskLoader {

	private int mRoundHoleCount;
	
	public EditNotesAsyncTaskLoader(Context context, String roundGroupId, String roundId) {
		super(context, roundGroupId, roundId);
	}
	
	public int getRoundHoleCount() {
		return mRoundHoleCount;
	}
	
	@Override
	protected Bundle doWork() {
		Bundle result = new Bundle();
		
		boolean success = courseExists();
		if (!success) {
			result.putBoolean("success", false);
			result.putString("message", mMessage);
			return result;
		}
		
		copyRoundGroup();
		
		// A missing new group ID or round ID counts as a failed copy.
		if ((mNewRoundGroupId == null) || (mNewRoundId == null)) {
			result.putBoolean("success", false);
			result.putString("message", mMessage);
			return result;
		}
		
		// Get the round hole count.
		Cursor c = mContentResolver.query(RoundHole.getContentUri(), null, "round_id=?", new String[] { mNewRoundId }, null);
		// Each RoundHole row of the new round is one hole; a null cursor leaves the count at 0.
		int roundHoleCount = 0;
		if (c != null) {
			roundHoleCount = c.getCount();
			c.close();
		}
		mRoundHoleCount = roundHoleCount;
		
		// Calculate the hole stats for the new round.
		StatisticsService.generateHoleStatsForRound(mContext, mNewRoundGroupId, mNewRoundId);
		
		result.putBoolean("success", true);
		
		return result;
	}
	
}
