package com.dalnotia.golfshot.games.summary.roundend;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.games.summary.ScorecardSummary;
import com.dalnotia.golfshot.provider.ProfilePhotos;
import com.dalnotia.golfshot.round.objects.Golfer;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads round-end summaries off the main thread. Subclasses build the list in loadInBackground and
 * keep it in mScorecardSummaryList, so a restart delivers it again without reloading.
 */
public abstract class RoundEndListLoader extends AsyncTaskLoader<List<ScorecardSummary>> {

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
	
	/**
	 * Returns null for an empty id, a golfer with no stored photo, or bytes that BitmapFactory
	 * can't decode. This runs a query and a decode, so call it from the background load.
	 */
	protected Bitmap getProfilePhoto(String golferId) {
		Bitmap photo = null;
		byte[] imageBytes = null;
		if (StringUtils.isNotEmpty(golferId)) {
			ContentResolver cr = mContext.getContentResolver();
			Cursor c = cr.query(ProfilePhotos.CONTENT_URI, 
					new String[] {"image_data"}, 
					"unique_id=?", new String[] {golferId}, null);
			if (c != null) {
				if (c.moveToFirst()) {
					int photoIndex = c.getColumnIndex("image_data");
					imageBytes = c.getBlob(photoIndex);
				}
				c.close();
			}
			if (imageBytes != null) {
				photo = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
			}
		}
		return photo;
	}
}
