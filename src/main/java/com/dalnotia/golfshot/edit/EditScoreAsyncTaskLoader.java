/*
 * Checks that the round's course exists, copies the round group, and starts StatisticsService to
 * generate hole stats for the copy. The result Bundle holds a "success" flag, plus a "message"
 * taken from mMessage on failure.
 */
package com.dalnotia.golfshot.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalnotia.golfshot.statistics.data.StatisticsService;

public class EditScoreAsyncTaskLoader extends EditRoundAsyncTaskLoader {

	public EditScoreAsyncTaskLoader(Context context, String roundGroupId, String roundId) {
		super(context, roundGroupId, roundId);
	}
	
	@Override
	protected Bundle doWork() {
		Bundle result = new Bundle();

		boolean success = courseExists();

		if (success == false) {
			result.putBoolean("success", false);
			result.putString("message", mMessage);
		} else {
			copyRoundGroup();
			// The copy counts as a success only when copyRoundGroup has set both new ids, and the
			// stats run is given those new ids.
			if (mNewRoundGroupId != null && mNewRoundId != null) {
				// Need to kick off a stats calculation here
				Intent intent = new Intent(mContext, StatisticsService.class);
				intent.setAction("action_generate_hole_stats_for_round");
				intent.putExtra("round_group_id", mNewRoundGroupId);
				intent.putExtra("round_id", mNewRoundId);
				mContext.startService(intent);

				result.putBoolean("success", true);
			} else {
				result.putBoolean("success", false);
				result.putString("message", mMessage);
			}
		}

		return result;
	}
	
}
