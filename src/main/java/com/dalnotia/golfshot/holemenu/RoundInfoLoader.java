/*
 * Gathers, off the UI thread, the summary a round's hole menu needs and returns it as a Bundle
 * keyed by the constants below. It first reads the round's facility, golfer, course ids and tees,
 * resolves any tee id stored as -1, then looks up each course's name and hole count and sums par
 * and yardage over the chosen tee's holes. A back course is only read when the front course has
 * nine holes or fewer. onStartLoading forces a fresh load every time, since no result is kept.
 */
package com.dalnotia.golfshot.holemenu;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.TeeBoxHoles;

import org.apache.commons.lang3.StringUtils;

public class RoundInfoLoader extends AsyncTaskLoader<Bundle> {

	// String constants
	public static final String GOLFER_ID = "golfer_id";
	/**
	 * Callers read the result through these keys; their string values are exactly what is stored
	 * in the Bundle.
	 */
	public static final String FACILITY_NAME = "facility_name";
	public static final String FRONT_COURSE_UNIQUE_ID = "front_unique_id";
	public static final String FRONT_COURSE_NAME = "front_name";
	public static final String FRONT_HOLE_COUNT = "front_hole_count";
	public static final String BACK_COURSE_UNIQUE_ID = "back_unique_id";
	public static final String BACK_COURSE_NAME = "back_course_name";
	public static final String BACK_HOLE_COUNT = "back_hole_count";
	public static final String TOTAL_YARDAGE = "total_yardaage";
	public static final String TOTAL_PAR = "total_par";
	public static final String SUCCESS = "success";

	/**
	 * Both ids must match for the first query to return a row.
	 */
	private String mRoundGroupId;
	private String mRoundId;

	public RoundInfoLoader(Context context, String roundGroupId, String roundId) {
		super(context);
		mRoundGroupId = roundGroupId;
		mRoundId = roundId;
	}

	@Override
	protected void onStartLoading() {
		// No result is cached, so every start reruns all the queries.
		forceLoad();
	}

	@Override
	public Bundle loadInBackground() {
		// Local members
		ContentResolver r = getContext().getContentResolver();
		Cursor cursor;
		int parColumn;

		// Round info
		String golferId = null;
		// Each value keeps its null or zero default when its query returns no row, and that
		// default goes into the Bundle unchanged.
		String facilityName = null;
		String frontUniqueId = null;
		int frontTeeId = 0;
		String frontTeeName = null;
		String backUniqueId = null;
		int backTeeId = 0;
		String backTeeName = null;

		// Info used to help draw the main round scorecard
		int frontHoleCount = 0;
		String frontCourseName = null;
		int backHoleCount = 0;
		String backCourseName = null;
		int yardage = 0;
		int par = 0;

		// Check the round information first
		cursor = r.query(RoundGroups.getStatsDataUri(),
						new String[] {
								"facility_name",
								"front_course_id",
								"front_tee_id",
								"back_course_id",
								"golfer_id",
								"back_tee_id",
								"front_tee_name",
								"back_tee_name" },
						"round_group.unique_id=? AND round.unique_id=?",
						new String[] { mRoundGroupId, mRoundId },
						null);
		// Only the first matching row is read.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				golferId = cursor.getString(cursor.getColumnIndex("golfer_id"));
				facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
				frontUniqueId = cursor.getString(cursor.getColumnIndex("front_course_id"));
				frontTeeId = cursor.getInt(cursor.getColumnIndex("front_tee_id"));
				frontTeeName = cursor.getString(cursor.getColumnIndex("front_tee_name"));
				backUniqueId = cursor.getString(cursor.getColumnIndex("back_course_id"));
				backTeeId = cursor.getInt(cursor.getColumnIndex("back_tee_id"));
				backTeeName = cursor.getString(cursor.getColumnIndex("back_tee_name"));
			}
			cursor.close();
		}

		// If you don't know the teebox ID, you need to resolve it
		// from the course and tee name.
		if (frontTeeId == -1 && StringUtils.isNotEmpty(frontUniqueId)) {
			// The round id is passed along, with true for the front side and false for the back,
			// and the result is narrowed to int; if no round row was found frontTeeId is 0, not
			// -1, so no resolution happens.
			frontTeeId = (int) Utility.findAndResolveTeeboxId(frontUniqueId, frontTeeName, mRoundId, true);
		}

		if (backTeeId == -1 && StringUtils.isNotEmpty(backUniqueId)) {
			backTeeId = (int) Utility.findAndResolveTeeboxId(backUniqueId, backTeeName, mRoundId, false);
		}

		// With no front course id, frontHoleCount stays 0, which still lets the back course be
		// loaded below.
		if (StringUtils.isNotEmpty(frontUniqueId)) {
			// For the front course
			cursor = getContext().getContentResolver().query(
										Courses.CONTENT_URI,
										new String[]{ "_id", "name", "hole_count" },
										"unique_id=?",
										new String[] {frontUniqueId},
										null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					frontCourseName = cursor.getString(cursor.getColumnIndex("name"));
					frontHoleCount = cursor.getInt(cursor.getColumnIndex("hole_count"));
				}
				cursor.close();
			}

			// For the front course
			cursor = getContext().getContentResolver().query(
										TeeBoxHoles.getUri(frontUniqueId, frontTeeId),
										new String[]{ "par", "yardage" },
										null,
										null,
										null);
			if (cursor != null) {
				// You should always check return values from
				// ContentProviders!
				if (cursor.moveToFirst()) {
					// Par and yardage are summed over every tee-box hole row, e.g. nine par-4
					// holes give 36, and the back course adds onto the same totals.
					parColumn = cursor.getColumnIndex("par");
					int yardageColumn = cursor.getColumnIndex("yardage");
					do {
						par += cursor.getInt(parColumn);
						yardage += cursor.getInt(yardageColumn);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}

		// A front course of ten or more holes is taken as the whole round, so the back course's
		// name, hole count, par and yardage are not read.
		if (StringUtils.isNotEmpty(backUniqueId) && frontHoleCount <= 9) {
			// For the back course
			cursor = getContext().getContentResolver().query(
										Courses.CONTENT_URI,
										new String[]{ "_id", "name", "hole_count" },
										"unique_id=?",
										new String[] { backUniqueId },
										null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					backCourseName = cursor.getString(cursor.getColumnIndex("name"));
					backHoleCount = cursor.getInt(cursor.getColumnIndex("hole_count"));
				}
				cursor.close();
			}

			cursor = getContext().getContentResolver().query(
										TeeBoxHoles.getUri(backUniqueId, backTeeId),
										new String[]{ "par", "yardage" },
										null,
										null,
										null);
			if (cursor != null) {
				// You should always check return values from
				// ContentProviders!
				if (cursor.moveToFirst()) {
					parColumn = cursor.getColumnIndex("par");
					int yardageColumn = cursor.getColumnIndex("yardage");
					do {
						par += cursor.getInt(parColumn);
						yardage += cursor.getInt(yardageColumn);
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
		}

		// If the front course has more than nine holes
		if (frontHoleCount > 9) {
			// Clear the details about the back course
			backUniqueId = null;
			// Because the check above already skipped the back queries, the count and name are
			// still empty here; this block also drops backUniqueId so callers see no back course
			// at all.
			backHoleCount = 0;
			backCourseName = null;
		}

		// Save to bundle to send back
		Bundle data = new Bundle();
		data.putString(GOLFER_ID, golferId);
		data.putString(FACILITY_NAME, facilityName);
		data.putString(FRONT_COURSE_UNIQUE_ID, frontUniqueId);
		data.putInt(FRONT_HOLE_COUNT, frontHoleCount);
		data.putString(FRONT_COURSE_NAME, frontCourseName);
		data.putString(BACK_COURSE_UNIQUE_ID, backUniqueId);
		data.putInt(BACK_HOLE_COUNT, backHoleCount);
		data.putString(BACK_COURSE_NAME, backCourseName);
		data.putInt(TOTAL_YARDAGE, yardage);
		data.putInt(TOTAL_PAR, par);
		// Set to true even when no round row was found, so callers must judge the result by the
		// ids and counts.
		data.putBoolean(SUCCESS, true);
		
		return data;
	}
}
