package com.dalnotia.golfshot2.edit;

import android.content.Context;
import android.os.Bundle;

import com.dalnotia.golfshot2.statistics.data.StatisticsService;

/**
 * Async loader to update the photos of this round.
 */
public class EditPhotosAsyncTaskLoader extends EditRoundAsyncTaskLoader {
	
	/**
	 * Default constructor.  This will instantiate a loader that will update the photos of a round.
	 * 
	 * @param context We need a context for the content resolver.
	 * @param roundGroupId The starting round group ID.
	 * @param roundId The starting round ID.
	 */
	public EditPhotosAsyncTaskLoader(Context context, String roundGroupId, String roundId) {
		super(context, roundGroupId, roundId);
	}

	@Override
	protected Bundle doWork() {
		Bundle result = new Bundle();
		
		// Checked first so that nothing is copied when it fails.
		boolean success = courseExists();
		if (!success) {
			result.putBoolean("success", false);
			result.putString("message", mMessage);
			return result;
		}
		
		// Uses the inherited copy of the whole group and its rounds.
		copyRoundGroup();
		
		// Success needs both new IDs. Otherwise mMessage is returned.
		if (mNewRoundGroupId != null && mNewRoundId != null) {
			// Generate stats for the round
			StatisticsService.generateHoleStatsForRound(mContext, mNewRoundGroupId, mNewRoundId);
			
			result.putBoolean("success", true);
		} else {
			result.putBoolean("success", false);
			result.putString("message", mMessage);
		}

		return result;
	}

}
