/*
 * Builds, off the UI thread, the per-hole list shown in the hole menu for one round: each
 * front-course hole and then each back-course hole gets a HoleInfo filled from the round's own
 * hole row when it has strokes, or else from the golfer's accumulated statistics for that hole,
 * and a RoundEndHoleInfo closes the list. The loader framework calls onStartLoading, which either
 * reuses the list kept from the last loadInBackground or forces a new load. All query inputs come
 * through the constructor and stay fixed for the loader's life.
 */
package com.dalnotia.golfshot.holemenu;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.statistics.data.HoleStatistics;

import java.util.ArrayList;
import java.util.List;

/**
 * This class queries the database to retrieve round score data for all holes in the round
 */
public class HoleMenuScoreLoader extends AsyncTaskLoader<List<HoleInfo>> {
	
	/**
	 * Used only to reach the content resolver for the round-hole and hole-statistics queries.
	 */
	private Context mContext;

	private String mGolferId;
	private String mFacilityName;
	private String mRoundId;
	
	private String mFrontCourseUniqueId;
	private String mFrontCourseName;
	private int mFrontHoleCount;
	
	private String mBackCourseUniqueId;
	private String mBackCourseName;
	private int mBackHoleCount;

	/**
	 * Last list produced by loadInBackground; null until the first load finishes, after which
	 * onStartLoading hands it back instead of querying again.
	 */
	private List<HoleInfo> mHoleInfoList;

	/**
	 * The front and back hole counts set how many HoleInfo entries each course contributes; a zero
	 * count adds none, so a single-course round passes 0 for the back.
	 */
	public HoleMenuScoreLoader(Context context,
							   String roundId, String golferId,
							   String facilityName, 
							   int frontHoleCount, String frontCourseUniqueId, String frontCourseName, 
							   int backHoleCount, String backCourseUniqueId, String backCourseName) {
		super(context);
		
		mContext = context;

		mGolferId = golferId;
		mRoundId = roundId;
		mFacilityName = facilityName;
		
		mFrontHoleCount = frontHoleCount;
		mFrontCourseUniqueId = frontCourseUniqueId;
		mFrontCourseName = frontCourseName;

		mBackHoleCount = backHoleCount;
		mBackCourseUniqueId = backCourseUniqueId;
		mBackCourseName = backCourseName;		
	}

	@Override
	protected void onStartLoading() {
		// Without this check every restart of the loader would rerun the per-hole queries, up to
		// two per hole.
		if (mHoleInfoList == null) {
			forceLoad();
		} else {
			// Redelivering the kept list lets a restarted screen show the holes without waiting
			// for the database.
			deliverResult(mHoleInfoList);
		}
	}

	@Override
	public List<HoleInfo> loadInBackground() {
		// This local shadows the field; the field is only set at the end, so a load that throws
		// leaves the earlier cached list in place.
		List<HoleInfo> mHoleInfoList = new ArrayList<HoleInfo>();
		
		int i;
		Cursor cursor;
		HoleInfo holeInfo;
		// Hole statistics are matched by facility name, course name, golfer and a zero-based hole
		// number rather than by the course unique id.
		final String STATS_WHERE_CLAUSE = "facility_name=? AND course_name=? AND golfer_id=? AND hole_number=?";
		
		for (i=0; i<mFrontHoleCount; i++) {
			holeInfo = new HoleInfo();
			holeInfo.thumbnailShown = false;
			holeInfo.uniqueId = mFrontCourseUniqueId;
			// hole is the zero-based index within its own course, so holes on both courses start
			// at 0 and uniqueId tells them apart.
			holeInfo.hole = i;
			
			// See what we have in the current round
			cursor = mContext.getContentResolver().query(
					RoundHole.CONTENT_URI,
					null,
					"round_id=? AND number=?",
					new String[] { mRoundId, String.valueOf(i+1) },
					null);
			// Round holes are numbered from 1, so front index 0 is looked up as number 1.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int strokes = cursor.getInt(cursor.getColumnIndex("strokes"));
					holeInfo.par = cursor.getInt(cursor.getColumnIndex("par"));
					holeInfo.distance = cursor.getInt(cursor.getColumnIndex("yardage"));
					
					// A row with zero strokes counts as not yet played; par and distance are kept,
					// but the statistics fallback below still runs.
					if (strokes > 0) {
						holeInfo.scored = true;
						holeInfo.history = false;
						holeInfo.strokes = strokes;
						holeInfo.putts = cursor.getInt(cursor.getColumnIndex("putts"));
						holeInfo.fairwayResult = cursor.getString(cursor.getColumnIndex("tee_shot_result"));
						// Green in regulation is judged from the strokes taken before putting: par
						// 4 with 5 strokes and 2 putts gives 4 - 3 = 1, not above 1, so false; 4
						// strokes and 2 putts gives 2, so true.
						holeInfo.gir = (holeInfo.par - (holeInfo.strokes - holeInfo.putts)) > 1;
					} else {
						holeInfo.scored = false;
					}
				} else {
					holeInfo.scored = false;
				}
				
				// You must close a Cursor when you are done with it.
				cursor.close();
			} else {
				holeInfo.scored = false;
			}
			
			// Check for statistics information if we don't have anything for this round
			if (!holeInfo.scored) {
				// See what we have in the hole statistics table
				cursor = mContext.getContentResolver().query(
						HoleStatistics.CONTENT_URI,
						null,
						STATS_WHERE_CLAUSE,
						new String[] { mFacilityName, mFrontCourseName, mGolferId, String.valueOf(i) },
						null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						// Values are read as ints but held as floats so the averages below divide
						// as floats, e.g. 45 strokes over 10 attempts gives 4.5.
						float strokes = cursor.getInt(cursor.getColumnIndex("strokes"));
						float strokeAttempts = cursor.getInt(cursor.getColumnIndex("stroke_attempts"));
						float putts = cursor.getInt(cursor.getColumnIndex("putts"));
						float puttAttempts = cursor.getInt(cursor.getColumnIndex("putt_attempts"));
						float fairwayHits = cursor.getInt(cursor.getColumnIndex("fairway_hits"));
						float fairwayAttempts = cursor.getInt(cursor.getColumnIndex("fairway_attempts"));
						float greenHits = cursor.getInt(cursor.getColumnIndex("greens_hit"));
						float greenAttempts = cursor.getInt(cursor.getColumnIndex("greens_attempts"));

						// A zero stroke total counts as no history; a nonzero total with a zero
						// attempt count gives Infinity or NaN from the float division.
						if (strokes != 0) {
							holeInfo.history = true;
							holeInfo.strokeAverage = strokes / strokeAttempts;
							holeInfo.puttAverage = putts / puttAttempts;
							holeInfo.firAverage = fairwayHits / fairwayAttempts;
							holeInfo.girAverage = greenHits / greenAttempts;
						} else {
							holeInfo.history = false;
						}
					} else {
						holeInfo.history = false;
					}
					cursor.close();
				} else {
					holeInfo.history = false;
				}
			}
			// Every hole is added whether or not any data was found, so the list keeps one entry
			// per hole in course order.
			mHoleInfoList.add(holeInfo);
		}
		
		// Back holes follow the front ones in the same list.
		for (i=0; i<mBackHoleCount; i++) {
			holeInfo = new HoleInfo();
			holeInfo.uniqueId = mBackCourseUniqueId;
			// Unlike the front loop, thumbnailShown is not set here, so it keeps whatever value
			// HoleInfo gives it.
			holeInfo.hole = i;
			
			// See what we have in the current round
			cursor = mContext.getContentResolver().query(
					RoundHole.CONTENT_URI,
					null,
					"round_id=? AND number=?",
					new String[] { mRoundId, String.valueOf(i+10) },
					null);
			// Back index 0 is looked up as round hole number 10, so this numbering lines up with a
			// round whose front course has nine holes.
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int strokes = cursor.getInt(cursor.getColumnIndex("strokes"));
					holeInfo.par = cursor.getInt(cursor.getColumnIndex("par"));
					holeInfo.distance = cursor.getInt(cursor.getColumnIndex("yardage"));
					
					if (strokes > 0) {
						holeInfo.scored = true;
						holeInfo.history = false;
						holeInfo.strokes = strokes;
						holeInfo.putts = cursor.getInt(cursor.getColumnIndex("putts"));
						holeInfo.fairwayResult = cursor.getString(cursor.getColumnIndex("tee_shot_result"));
						holeInfo.gir = (holeInfo.par - (holeInfo.strokes - holeInfo.putts)) > 1;
					} else {
						holeInfo.scored = false;
					}
				} else {
					holeInfo.scored = false;
				}
				cursor.close();
			} else {
				holeInfo.scored = false;
			}

			// If we didn't find anything from the current round, check the Statistics table
			if (!holeInfo.scored) {
				// See what we have in the hole statistics table
				cursor = mContext.getContentResolver().query(
						HoleStatistics.CONTENT_URI,
						null,
						STATS_WHERE_CLAUSE,
						new String[] { mFacilityName, mBackCourseName, mGolferId, String.valueOf(i+9) },
						null);
				// The statistics hole number here is i+9, the zero-based counterpart of round hole
				// i+10.
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						float strokes = cursor.getInt(cursor.getColumnIndex("strokes"));
						float strokeAttempts = cursor.getInt(cursor.getColumnIndex("stroke_attempts"));
						float putts = cursor.getInt(cursor.getColumnIndex("putts"));
						float puttAttempts = cursor.getInt(cursor.getColumnIndex("putt_attempts"));
						float fairwayHits = cursor.getInt(cursor.getColumnIndex("fairway_hits"));
						float fairwayAttempts = cursor.getInt(cursor.getColumnIndex("fairway_attempts"));
						float greenHits = cursor.getInt(cursor.getColumnIndex("greens_hit"));
						float greenAttempts = cursor.getInt(cursor.getColumnIndex("greens_attempts"));
						
						if (strokes != 0) {
							holeInfo.history = true;
							holeInfo.strokeAverage = strokes / strokeAttempts;
							holeInfo.puttAverage = putts / puttAttempts;
							holeInfo.firAverage = fairwayHits / fairwayAttempts;
							holeInfo.girAverage = greenHits / greenAttempts;
						} else {
							holeInfo.history = false;
						}
					} else {
						holeInfo.history = false;
					}
					cursor.close();
				} else {
					holeInfo.history = false;
				}
			}
			mHoleInfoList.add(holeInfo);
		}
		
		// Add an empty HoleInfo object so that all the data on the last 
		// hole doesn't get hidden by the 'end' bar.
		mHoleInfoList.add(new RoundEndHoleInfo());
		
		// Stored so onStartLoading can redeliver it without another load.
		this.mHoleInfoList = mHoleInfoList;
		return mHoleInfoList;
	}


}
