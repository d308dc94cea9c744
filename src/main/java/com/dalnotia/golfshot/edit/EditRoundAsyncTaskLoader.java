package com.dalnotia.golfshot.edit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.images.roundphoto.RoundPhotos;
import com.dalnotia.golfshot.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.provider.RoundHole;
import com.dalnotia.golfshot.provider.Rounds;
import com.dalnotia.golfshot.provider.Shot;
import com.dalnotia.golfshot.provider.TeeBoxes;
import com.dalnotia.golfshot2.R;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Base loader containing shared logic for copying a round group and checking
 * that its courses exist.
 */
public abstract class EditRoundAsyncTaskLoader extends AsyncTaskLoader<Bundle> {
	
	protected Context mContext;
	
	protected ContentResolver mContentResolver;
	
	protected String mRoundGroupId;
	
	protected String mRoundId;
	
	protected String mMessage;
	
	protected String mNewRoundGroupId;
	
	protected String mNewRoundId;

	protected final String mCourseMissingMessage;

	private Bundle mResult;
	
	public static final String SUCCESS = "success";

	public static final String MESSAGE = "message";

	public EditRoundAsyncTaskLoader(Context context, String roundGroupId, String roundId) {
		super(context);
		mRoundGroupId = roundGroupId;
		mRoundId = roundId;
		mContext = context;
		mContentResolver = context.getContentResolver();
		// The message is resolved once here, so courseExists can assign it from the worker thread
		// without a resource lookup.
		mCourseMissingMessage = context.getString(R.string.course_missing_message);
	}

	@Override
	protected void onStartLoading() {
		// A completed result is kept and delivered again, so doWork runs only once.
		if (mResult != null) {
			deliverResult(mResult);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(Bundle data) {
		mResult = data;
		super.deliverResult(data);
	}

	@Override
	public Bundle loadInBackground() {
		// This runs on the loader's worker thread, so doWork must not touch views.
		return doWork();
	}
	
	/**
	 * The returned Bundle is the load result passed back to the loader's callbacks.
	 */
	protected abstract Bundle doWork();

	public String getNewRoundGroupId() {
		return mNewRoundGroupId;
	}

	public String getNewRoundId() {
		return mNewRoundId;
	}
	
	/**
	 * Creates a copy of the round group in play. This also copies any child objects
	 * attached to it, so that they may be edited without affecting the original round group.
	 * The original round group id ({@link #mRoundGroupId}) and round id ({@link #mRoundId})
	 * should be set before calling this method.
	 */
	protected void copyRoundGroup() {
		// Set the id for this round group
		mNewRoundGroupId = UUID.randomUUID().toString();
		String frontCourseId, backCourseId;
		// Only the first row matching the source unique id is used. If none is found, nothing is
		// inserted.
		Cursor cursor = mContentResolver.query(RoundGroups.CONTENT_URI, null, "unique_id=?", new String[] { mRoundGroupId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// The course ids are kept so copyRounds can resolve missing tee ids against the
				// same courses.
				frontCourseId = cursor.getString(cursor.getColumnIndex("front_course_id"));
				backCourseId = cursor.getString(cursor.getColumnIndex("back_course_id"));
				// Copy our round group
				ContentValues values = new ContentValues();
				values.put("unique_id", mNewRoundGroupId);
				values.put("start_time", cursor.getLong(cursor.getColumnIndex("start_time")));
				values.put("end_time", cursor.getLong(cursor.getColumnIndex("end_time")));
				values.put("front_course_id", frontCourseId);
				values.put("front_course_name", cursor.getString(cursor.getColumnIndex("front_course_name")));
				values.put("back_course_id", backCourseId);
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
				Uri uri = mContentResolver.insert(RoundGroups.CONTENT_URI, values);
				// The new row id is parsed from the last path segment of the returned URI, and an
				// id of 0 is taken as a failed insert. Clearing mNewRoundGroupId lets callers see
				// that no copy exists.
				if (Long.valueOf(uri.getLastPathSegment()) == 0) {
					// We failed to save the round group.
					mNewRoundGroupId = null;
				} else {
					// Now let's copy any child rounds and their associations
					boolean success = copyRounds(mNewRoundGroupId, frontCourseId, backCourseId);
					if (!success) {
						// We failed to save the rounds, delete the new round group.
						mContentResolver.delete(RoundGroups.CONTENT_URI, "unique_id=?", new String[] { mNewRoundGroupId	});
						mNewRoundGroupId = null;
					} else {
						// Copy any notes and photos as well
						copyNotes(mNewRoundGroupId);
						copyPhotos(mNewRoundGroupId);
					}
				}
			} else {
				mNewRoundGroupId = null;
			}
			cursor.close();
		} else {
			mNewRoundGroupId = null;
		}
	}

	/**
	 * Copies all of the rounds, round holes and shots that are connected to
	 * the source round group to a new round group id. Creates new unique ids as
	 * necessary so any new changes made do not mutate the original round information.
	 * @param roundGroupId The new round group id.
	 * @param newFrontCourseId The front course id of the round group.
	 * @param newBackCourseId The back course id of the round group.
	 * @return True if all rounds were properly created, and false otherwise.
	 */
	protected boolean copyRounds(String roundGroupId, String newFrontCourseId, String newBackCourseId) {
		// Starting true means a group with no rounds, or a null cursor, counts as a successful
		// copy.
		boolean success = true;
		String uniqueId, oldRoundId;
		// Rounds are read from the source group (mRoundGroupId), while the copies are written
		// under the roundGroupId parameter.
		Cursor cursor = mContentResolver.query(Rounds.CONTENT_URI, null, "round_group_id=?", new String[] { mRoundGroupId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Gather our column indices
				int colUniqueId = cursor.getColumnIndex("unique_id");
				int colGolferId = cursor.getColumnIndex("golfer_id");
				int colHandicapBefore = cursor.getColumnIndex("handicap_before");
				int colHandicapAfter = cursor.getColumnIndex("handicap_after");
				int colTeamNumber = cursor.getColumnIndex("team_number");
				int colSortOrder = cursor.getColumnIndex("sort_order");
				int colFrontTeeId = cursor.getColumnIndex("front_tee_id");
				int colFrontTeeName = cursor.getColumnIndex("front_tee_name");
				int colBackTeeId = cursor.getColumnIndex("back_tee_id");
				int colBackTeeName = cursor.getColumnIndex("back_tee_name");
				ContentValues values;
				do {
					// Generate a new unique id for the round
					uniqueId = UUID.randomUUID().toString();
					// Get the old round id
					oldRoundId = cursor.getString(colUniqueId);
					// mNewRoundId is set only for the source round whose id equals mRoundId. If no
					// round matches, it keeps whatever value it had before.
					if (StringUtils.equals(mRoundId, oldRoundId)) {
						// We found it, reset the new round id
						mNewRoundId = uniqueId;
					}
					// Get the front tee id and name
					int frontTeeId = cursor.getInt(colFrontTeeId);
					String frontTeeName = cursor.getString(colFrontTeeName);
					String teeName;
					// A tee id of -1 means it is missing; look it up by name on the front course
					if (frontTeeId == -1 && StringUtils.isNotEmpty(frontTeeName)) {
						// The front tee is looked up by name among the tee boxes of the front
						// course. The first box with an equal name wins; with no match, -1 is
						// written unchanged.
						Cursor teeBoxCursor = mContentResolver.query(TeeBoxes.getUri(newFrontCourseId), null, null, null, null);
						if (teeBoxCursor != null) {
							if (teeBoxCursor.moveToFirst()) {
								int colName = teeBoxCursor.getColumnIndex("name");
								int colId = teeBoxCursor.getColumnIndex("_id");
								do {
									teeName = teeBoxCursor.getString(colName);
									if (StringUtils.equals(teeName, frontTeeName)) {
										// We found a match, let's update our front tee id to this id
										frontTeeId = teeBoxCursor.getInt(colId);
										break;
									}
								} while (teeBoxCursor.moveToNext());
							}
							teeBoxCursor.close();
						}
					}

					// Repeat for back tee box
					int backTeeId = cursor.getInt(colBackTeeId);
					String backTeeName = cursor.getString(colBackTeeName);
					// See if we need to look for a new back tee id
					if (StringUtils.isNotEmpty(newBackCourseId) && backTeeId == -1 && StringUtils.isNotEmpty(backTeeName)) {
						Cursor teeBoxCursor = mContentResolver.query(TeeBoxes.getUri(newBackCourseId), null, null, null, null);
						if (teeBoxCursor != null) {
							if (teeBoxCursor.moveToFirst()) {
								int colName = teeBoxCursor.getColumnIndex("name");
								int colId = teeBoxCursor.getColumnIndex("_id");
								do {
									teeName = teeBoxCursor.getString(colName);
									if (StringUtils.equals(teeName, backTeeName)) {
										// We found a match, let's update our back tee id to this id
										backTeeId = teeBoxCursor.getInt(colId);
										break;
									}
								} while (teeBoxCursor.moveToNext());
							}
							teeBoxCursor.close();
						}
					}

					// Save the rounds
					values = new ContentValues();
					values.put("unique_id", uniqueId);
					values.put("round_group_id", roundGroupId);
					values.put("golfer_id", cursor.getString(colGolferId));
					values.put("handicap_before", cursor.getDouble(colHandicapBefore));
					values.put("handicap_after", cursor.getDouble(colHandicapAfter));
					values.put("team_number", cursor.getInt(colTeamNumber));
					values.put("sort_order", cursor.getInt(colSortOrder));
					values.put("front_tee_id", frontTeeId);
					values.put("front_tee_name", frontTeeName);
					values.put("back_tee_id", backTeeId);
					values.put("back_tee_name", backTeeName);
					Uri uri = mContentResolver.insert(Rounds.CONTENT_URI, values);
					if (Long.valueOf(uri.getLastPathSegment()) == 0) {
						// We failed to save the round
						success = false;
						break;
					} else {
						// Save the hole statistics
						success = copyRoundHoles(oldRoundId, uniqueId);
						if (!success) {
							// Didn't work, abort
							break;
						} else {
							// Save all of the shots for the given round
							success = copyShots(oldRoundId, uniqueId);
							if (!success) {
								// Didn't work, remove the copied round holes and abort
								mContentResolver.delete(RoundHole.CONTENT_URI, "round_id=?", new String[] { uniqueId });
								break;
							}
						}
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (!success) {
			// We have failed to insert rounds, and we need to remove the rounds of the new round group.
			mContentResolver.delete(Rounds.CONTENT_URI, "round_group_id=?", new String[] { roundGroupId });
			mNewRoundId = null;
		}
		return success;
	}

	/**
	 * Takes the old round id and copies any hole information it finds
	 * to the new round.
	 * @param oldRoundId The old round id.
	 * @param newRoundId The new round id.
	 * @return True if all round holes were saved properly, and false otherwise.
	 */
	protected boolean copyRoundHoles(String oldRoundId, String newRoundId) {
		// An old round with no hole rows, or a null cursor, is a success with nothing inserted.
		boolean success = true;
		Cursor cursor = mContentResolver.query(RoundHole.CONTENT_URI, null, "round_id=?", new String[] { oldRoundId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Gather our column indices
				int colNumber = cursor.getColumnIndex("number");
				int colStrokes = cursor.getColumnIndex("strokes");
				int colPutts = cursor.getColumnIndex("putts");
				int colSandShots = cursor.getColumnIndex("sand_shots");
				int colPenalties = cursor.getColumnIndex("penalties");
				int colPickedUpBall = cursor.getColumnIndex("picked_up_ball");
				int colGreenInRegulation = cursor.getColumnIndex("gir");
				int colTeeClub = cursor.getColumnIndex("tee_club");
				int colTeeShotResult = cursor.getColumnIndex("tee_shot_result");
				int colPar = cursor.getColumnIndex("par");
				int colYardage = cursor.getColumnIndex("yardage");
				int colHandicap = cursor.getColumnIndex("handicap");
				int colHandicapStrokes = cursor.getColumnIndex("handicap_strokes");
				int colLoggedOn = cursor.getColumnIndex("logged_on");
				ContentValues values;
				do {
					values = new ContentValues();
					// Hole rows get no unique id of their own; they are tied to the new round only
					// through round_id.
					values.put("round_id", newRoundId);
					values.put("number", cursor.getInt(colNumber));
					values.put("strokes", cursor.getInt(colStrokes));
					values.put("putts", cursor.getInt(colPutts));
					values.put("par", cursor.getInt(colPar));
					values.put("yardage", cursor.getInt(colYardage));
					values.put("handicap", cursor.getInt(colHandicap));
					values.put("handicap_strokes", cursor.getInt(colHandicapStrokes));
					values.put("sand_shots", cursor.getInt(colSandShots));
					values.put("penalties", cursor.getInt(colPenalties));
					values.put("picked_up_ball", cursor.getInt(colPickedUpBall));
					values.put("gir", cursor.getInt(colGreenInRegulation));
					values.put("tee_club", cursor.getString(colTeeClub));
					values.put("tee_shot_result", cursor.getString(colTeeShotResult));
					values.put("logged_on", cursor.getLong(colLoggedOn));
					Uri uri = mContentResolver.insert(RoundHole.CONTENT_URI, values);
					if (Long.valueOf(uri.getLastPathSegment()) == 0) {
						// We failed to save the round hole, abort
						success = false;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (!success) {
			// Failed, remove any entries
			mContentResolver.delete(RoundHole.CONTENT_URI, "round_id=?", new String[] { newRoundId });
		}
		return success;
	}
	
	/**
	 * Takes the old round id and copies any shot data associated with it, and
	 * links it to the new round id.
	 * @param oldRoundId The old round id.
	 * @param newRoundId The new round id.
	 * @return True if all shots saved properly, false otherwise.
	 */
	protected boolean copyShots(String oldRoundId, String newRoundId) {
		// A round with no shots, or a null cursor, is a success with nothing inserted.
		boolean success = true;
		Cursor cursor = mContentResolver.query(Shot.CONTENT_URI, null, "round_id=?", new String[] { oldRoundId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Gather our column indices
				int colHoleNumber = cursor.getColumnIndex("hole_number");
				int colClub = cursor.getColumnIndex("club");
				int colDirection = cursor.getColumnIndex("direction");
				int colYardage = cursor.getColumnIndex("yardage");
				int colStartLatitude = cursor.getColumnIndex("start_lat");
				int colStartLongitude = cursor.getColumnIndex("start_lon");
				int colEndLatitude = cursor.getColumnIndex("end_lat");
				int colEndLongitude = cursor.getColumnIndex("end_lon");
				ContentValues values;
				do {
					values = new ContentValues();
					values.put("round_id", newRoundId);
					values.put("hole_number", cursor.getInt(colHoleNumber));
					values.put("club", cursor.getString(colClub));
					values.put("direction", cursor.getString(colDirection));
					values.put("yardage", cursor.getInt(colYardage));
					// Coordinates are copied as floats, so shot positions keep only float
					// precision.
					values.put("start_lat", cursor.getFloat(colStartLatitude));
					values.put("start_lon", cursor.getFloat(colStartLongitude));
					values.put("end_lat", cursor.getFloat(colEndLatitude));
					values.put("end_lon", cursor.getFloat(colEndLongitude));
					Uri uri = mContentResolver.insert(Shot.CONTENT_URI, values);
					if (Long.valueOf(uri.getLastPathSegment()) == 0) {
						// We failed to save the shot, abort
						success = false;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (!success) {
			// Failed, remove any entries
			mContentResolver.delete(Shot.CONTENT_URI, "round_id=?", new String[] { newRoundId });
		}
		return success;
	}
	
	/**
	 * Takes the old round group id and copies any notes associated with
	 * it, and links it to the new round group id.
	 * @param newRoundGroupId The new round group id.
	 * @return True if all notes were saved properly, and false otherwise.
	 */
	protected boolean copyNotes(String newRoundGroupId) {
		boolean success = true;
		// Notes are read from the source group and written under newRoundGroupId. On failure every
		// note under the new group is deleted.
		Cursor cursor = mContentResolver.query(RoundPlayingNotes.CONTENT_URI, null, "round_group_id=?", new String[] { mRoundGroupId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Gather our column indices
				int colRoundHole = cursor.getColumnIndex("round_hole");
				int colNote = cursor.getColumnIndex("note");
				int colLatitude = cursor.getColumnIndex("latitude");
				int colLongitude = cursor.getColumnIndex("longitude");
				ContentValues values;
				do {
					values = new ContentValues();
					// Each copied note gets a fresh unique id, so the original and the copy stay
					// separate rows.
					values.put("unique_id", UUID.randomUUID().toString());
					values.put("round_group_id", newRoundGroupId);
					values.put("round_hole", cursor.getInt(colRoundHole));
					values.put("note", cursor.getString(colNote));
					values.put("latitude", cursor.getDouble(colLatitude));
					values.put("longitude", cursor.getDouble(colLongitude));
					Uri uri = mContentResolver.insert(RoundPlayingNotes.CONTENT_URI, values);
					if (Long.valueOf(uri.getLastPathSegment()) == 0) {
						// We failed to save the note, abort
						success = false;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (!success) {
			// Failed, remove any entries
			mContentResolver.delete(RoundPlayingNotes.CONTENT_URI, "round_group_id=?", new String[] { newRoundGroupId });
		}
		return success;
	}
	
	/**
	 * Takes the old round group id and copies any photos associated with
	 * it, and links it to the new round group id.
	 * @param newRoundGroupId The new round group id.
	 * @return True if all photos were saved properly, and false otherwise.
	 */
	protected boolean copyPhotos(String newRoundGroupId) {
		boolean success = true;
		Cursor cursor = mContentResolver.query(RoundPhotos.CONTENT_URI, null, "round_group_id=?", new String[] { mRoundGroupId }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Gather our column indices
				int colUniqueId = cursor.getColumnIndex("unique_id");
				int colHole = cursor.getColumnIndex("hole");
				int colPath = cursor.getColumnIndex("path");
				int colLatitude = cursor.getColumnIndex("latitude");
				int colLongitude = cursor.getColumnIndex("longitude");
				ContentValues values;
				do {
					values = new ContentValues();
					// The photo's unique_id and path are carried over unchanged, so the copy and
					// the original share both values.
					values.put("unique_id", cursor.getString(colUniqueId));
					values.put("round_group_id", newRoundGroupId);
					values.put("hole", cursor.getInt(colHole));
					values.put("path", cursor.getString(colPath));
					values.put("latitude", cursor.getDouble(colLatitude));
					values.put("longitude", cursor.getDouble(colLongitude));
					Uri uri = mContentResolver.insert(RoundPhotos.CONTENT_URI, values);
					if (Long.valueOf(uri.getLastPathSegment()) == 0) {
						// We failed to save the photo, abort
						success = false;
						break;
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		if (!success) {
			// Failed, remove any entries
			mContentResolver.delete(RoundPhotos.CONTENT_URI, "round_group_id=?", new String[] { newRoundGroupId });
		}
		return success;
	}
	
	/**
	 * Queries the round group in play, and determines if both its front and back
	 * courses exist.
	 * @return True if the course(s) exist, and false
	 * 			otherwise.
	 */
	protected boolean courseExists() {
		boolean courseExists = true;
		// Only the two course id columns are needed here.
		Cursor cursor = mContentResolver.query(RoundGroups.CONTENT_URI, new String[] { "front_course_id", "back_course_id" }, "unique_id=?", new String[] { mRoundGroupId }, null);
		String frontCourseId = null;
		String backCourseId = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				frontCourseId = cursor.getString(cursor.getColumnIndex("front_course_id"));
				backCourseId = cursor.getString(cursor.getColumnIndex("back_course_id"));
			}
			cursor.close();
		}
		// With no round group row, both ids stay null and this branch reports the course as
		// missing.
		if (StringUtils.isEmpty(frontCourseId) && StringUtils.isEmpty(backCourseId)) {
			// We need at least one course to exist in order to make changes to the round
			mMessage = mCourseMissingMessage;
			courseExists = false;
		} else {
			// Each non-empty course id must match a Courses row by unique_id. A null cursor is
			// treated the same as no match.
			if (StringUtils.isNotEmpty(frontCourseId)) {
				cursor = mContentResolver.query(Courses.CONTENT_URI, new String[] { "_id" }, "unique_id=?", new String[] { frontCourseId }, null);
				if (cursor != null) {
					if (!cursor.moveToFirst()) {
						courseExists = false;
					}
					cursor.close();
				} else {
					courseExists = false;
				}
			}
			if (StringUtils.isNotEmpty(backCourseId)) {
				cursor = mContentResolver.query(Courses.CONTENT_URI, new String[] { "_id" }, "unique_id=?", new String[] { backCourseId }, null);
				if (cursor != null) {
					if (!cursor.moveToFirst()) {
						courseExists = false;
					}
					cursor.close();
				} else {
					courseExists = false;
				}
			}
			// The message is set once, whichever course failed, so callers get the same text for
			// front, back or both.
			if (!courseExists) {
				mMessage = mCourseMissingMessage;
			}
		}
		return courseExists;
	}
	
}
