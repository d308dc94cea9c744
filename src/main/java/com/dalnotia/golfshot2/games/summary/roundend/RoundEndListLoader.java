/*
 * Base background loader that keeps the built scorecard list for an end-of-round screen;
 * subclasses fill mScorecardSummaryList in loadInBackground from the golfers and hole count given
 * here.
 */
package com.dalnotia.golfshot2.games.summary.roundend;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.round.objects.Golfer;

import java.util.List;

public abstract class RoundEndListLoader extends AsyncTaskLoader<List<ScorecardSummary>> {

	/**
	 * Null until a subclass load assigns it; onStartLoading uses that to choose between loading
	 * and redelivering.
	 */
	protected List<ScorecardSummary> mScorecardSummaryList;
	protected Context mContext;
	protected int mHoleCount;
	protected List<Golfer> mGolfers;

	public RoundEndListLoader(Context context, int holeCount, List<Golfer> golfers) {
		super(context);
		mContext = context;
		mHoleCount = holeCount;
		mGolfers = golfers;
	}

	@Override
	protected void onStartLoading() {
		// load if there is no list yet, otherwise deliver the existing one
		if (mScorecardSummaryList == null) {
			forceLoad();
		} else {
			deliverResult(mScorecardSummaryList);
		}
	}

}
