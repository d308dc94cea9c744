/*
 * Loads, on a loader worker thread, a summary of one round and packs it into a Bundle under the
 * public key constants. It reads the round row for the group and round ids and resolves any tee id
 * stored as -1. It then looks up each course's name and hole count, and sums par and yardage over
 * the tee box holes of the front course. The back course is added only when the front has 9 holes
 * or fewer, and a front course of more than 9 holes gives a result with no back course. SUCCESS is
 * always true, even when no round row was found and the other values stay null or 0.
 */
package com.dalnotia.golfshot2.holemenu;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.TeeBoxHoles;
import com.dalnotia.golfshot2.round.objects.Round;

import org.apache.commons.lang3.StringUtils;

public class RoundInfoLoader extends AsyncTaskLoader<Bundle> {

	/**
	 * Both ids must be non-empty for the round row to be read; otherwise every round field keeps
	 * its null or 0 default.
	 */
	private String mRoundId;
	private String mRoundGroupId;

	/**
	 * Keys under which loadInBackground stores its results; whoever reads the Bundle must use
	 * these same constants.
	 */
	public final static String GOLFER_ID = "golfer_id";
	public final static String FACILITY_NAME = "facility_name";
	public final static String FRONT_COURSE_UNIQUE_ID = "front_unique_id";
	public final static String FRONT_HOLE_COUNT = "front_hole_count";
	public final static String FRONT_COURSE_NAME = "front_name";
	public final static String BACK_COURSE_UNIQUE_ID = "back_unique_id";
	public final static String BACK_HOLE_COUNT = "back_hole_count";
	public final static String BACK_COURSE_NAME = "back_course_name";
	public final static String TOTAL_YARDAGE = "total_yardaage";
	public final static String TOTAL_PAR = "total_par";
	public final static String SUCCESS = "success";

	public RoundInfoLoader(Context context, String roundGroupId, String roundId) {
		super(context);
		mRoundGroupId = roundGroupId;
		mRoundId = roundId;
	}

	/**
	 * forceLoad runs on every start, so the queries run again each time the loader starts and no
	 * earlier result is kept in this class.
	 */
	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	public Bundle loadInBackground() {
		ContentResolver contentResolver = getContext().getContentResolver();
		Golfshot app = Golfshot.getInstance();

		Cursor roundInfo = null;
		if (StringUtils.isNotEmpty(mRoundGroupId) && StringUtils.isNotEmpty(mRoundId)) {
			roundInfo = app.roundDao.getRoundInfoByRoundGroupIdAndRoundId(mRoundGroupId, mRoundId);
		}

		String facilityName = null;
		String golferId = null;
		String frontUniqueId = null;
		String frontTeeName = null;
		int frontTeeId = 0;
		String backUniqueId = null;
		String backTeeName = null;
		int backTeeId = 0;
		// Only the first row is read. With no row, the course ids stay null and the tee ids stay
		// 0, so both resolve steps below are skipped.
		if (roundInfo != null) {
			if (roundInfo.moveToFirst()) {
				golferId = roundInfo.getString(roundInfo.getColumnIndex("golfer_account_id"));
				facilityName = roundInfo.getString(roundInfo.getColumnIndex("facility_name"));
				frontUniqueId = roundInfo.getString(roundInfo.getColumnIndex("front_course_id"));
				frontTeeId = roundInfo.getInt(roundInfo.getColumnIndex("front_tee_id"));
				frontTeeName = roundInfo.getString(roundInfo.getColumnIndex("front_tee_name"));
				backUniqueId = roundInfo.getString(roundInfo.getColumnIndex("back_course_id"));
				backTeeId = roundInfo.getInt(roundInfo.getColumnIndex("back_tee_id"));
				backTeeName = roundInfo.getString(roundInfo.getColumnIndex("back_tee_name"));
			}
			roundInfo.close();
		}

		// See if we need to try and resolve the tee id
		if (frontTeeId == -1 && StringUtils.isNotEmpty(frontUniqueId)) {
			// A stored tee id of -1 is looked up from the course id and tee name, with true
			// marking the front course and false the back. The long result is narrowed to int.
			frontTeeId = (int) Round.findAndResolveTeeboxId(frontUniqueId, frontTeeName, mRoundId, true);
		}
		if (backTeeId == -1 && StringUtils.isNotEmpty(backUniqueId)) {
			backTeeId = (int) Round.findAndResolveTeeboxId(backUniqueId, backTeeName, mRoundId, false);
		}
		// Grab the front nine name and hole count
		String frontName = null;
		// The totals stay 0 when there is no front course id, because the back block below only
		// adds to them.
		int frontHoleCount = 0;
		int totalPar = 0;
		int totalYardage = 0;
		if (StringUtils.isNotEmpty(frontUniqueId)) {
			Cursor course = app.coursesDao.getCourseByCourseId(frontUniqueId);
			if (course != null) {
				if (course.moveToFirst()) {
					frontName = course.getString(course.getColumnIndex("name"));
					frontHoleCount = course.getInt(course.getColumnIndex("hole_count"));
				}
				course.close();
			}

			// Query the hole information so we can total par and yardage
			Cursor holes = contentResolver.query(
					TeeBoxHoles.getUri(frontUniqueId, frontTeeId), 
					new String[] { "par", "yardage" }, null, null, null);
			int coursePar = 0;
			int courseYardage = 0;
			// Each returned hole row adds its par and yardage, and a null or empty cursor adds 0.
			// For example, nine holes of par 4 at 400 yards each give coursePar 36 and
			// courseYardage 3600.
			if (holes != null) {
				if (holes.moveToFirst()) {
					int parIndex = holes.getColumnIndex("par");
					int yardIndex = holes.getColumnIndex("yardage");
					do {
						coursePar += holes.getInt(parIndex);
						courseYardage += holes.getInt(yardIndex);
					} while (holes.moveToNext());
				}
				holes.close();
			}

			totalPar += coursePar;
			totalYardage += courseYardage;
		}

		// Grab the back nine name and hole count
		String backName = null;
		int backHoleCount = 0;
		// The back course is read only when the front has 9 holes or fewer, so an 18-hole front
		// never adds back totals. Example: a front of 9 holes at par 36 plus a back of 9 holes at
		// par 36 gives totalPar 72.
		if (StringUtils.isNotEmpty(backUniqueId) && frontHoleCount <= 9) {
			Cursor course = app.coursesDao.getCourseByCourseId(backUniqueId);
			if (course != null) {
				if (course.moveToFirst()) {
					backName = course.getString(course.getColumnIndex("name"));
					backHoleCount = course.getInt(course.getColumnIndex("hole_count"));
				}
				course.close();
			}

			// backTeeId here is either the stored id or the id resolved above from -1, because
			// this block needs a non-empty backUniqueId.
			Cursor holes = contentResolver.query(
					TeeBoxHoles.getUri(backUniqueId, backTeeId), 
					new String[] { "par", "yardage" }, null, null, null);
			int coursePar = 0;
			int courseYardage = 0;
			if (holes != null) {
				if (holes.moveToFirst()) {
					int parIndex = holes.getColumnIndex("par");
					int yardIndex = holes.getColumnIndex("yardage");
					do {
						coursePar += holes.getInt(parIndex);
						courseYardage += holes.getInt(yardIndex);
					} while (holes.moveToNext());
				}
				holes.close();
			}

			totalPar += coursePar;
			totalYardage += courseYardage;
		}

		// If the front course has more than 9 holes, the back course is dropped.
		if (frontHoleCount > 9) {
			// A front course over 9 holes stands for the whole round, so the back name, count and
			// id are cleared, and the totals above leave the back course out.
			backName = null;
			backHoleCount = 0;
			backUniqueId = null;
		}

		// Construct the bundle to hold our round information
		Bundle result = new Bundle();
		result.putString(GOLFER_ID, golferId);
		result.putString(FACILITY_NAME, facilityName);
		result.putString(FRONT_COURSE_UNIQUE_ID, frontUniqueId);
		result.putInt(FRONT_HOLE_COUNT, frontHoleCount);
		result.putString(FRONT_COURSE_NAME, frontName);
		result.putString(BACK_COURSE_UNIQUE_ID, backUniqueId);
		result.putInt(BACK_HOLE_COUNT, backHoleCount);
		result.putString(BACK_COURSE_NAME, backName);
		result.putInt(TOTAL_YARDAGE, totalYardage);
		result.putInt(TOTAL_PAR, totalPar);
		// SUCCESS is set unconditionally, so it does not tell callers whether a round row was
		// found.
		result.putBoolean(SUCCESS, true);
		
		return result;
	}
}
