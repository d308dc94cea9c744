package com.dalnotia.golfshot2.edit;

import android.content.Context;
import android.os.Bundle;

import com.dalnotia.golfshot2.statistics.data.StatisticsService;

/**
 * Loader that copies a round group prior to updating it.
 */
public class EditScoreAsyncTaskLoader extends EditRoundAsyncTaskLoader {

	public EditScoreAsyncTaskLoader(Context context, String roundGroupId, String roundId) {
		super(context, roundGroupId, roundId);
	}

	/**
	 * Performs the actual work.
	 */
	@Override
	protected Bundle doWork() {

		Bundle data = new Bundle();

		// The round group is copied only when its course exists. Otherwise the loader reports
		// failure with mMessage.
		if (courseExists()) {
			// Now copy the RoundGroup
			copyRoundGroup();
		} else {
			data.putBoolean("success", false);
			data.putString("message", mMessage);
			return data;
		}

		// If copying the round fails, return now.
		if (mNewRoundGroupId == null || mNewRoundId == null) {
			data.putBoolean("success", false);
			data.putString("message", mMessage);
			return data;
		}

		// Regenerate the hole stats for the new round.
		StatisticsService.generateHoleStatsForRound(mContext, mNewRoundGroupId, mNewRoundId);

		data.putBoolean("success", true);
		return data;
	}

}
