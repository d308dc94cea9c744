/*
 * Copies a round group and everything recorded under it (one round per player, each round's holes
 * and shots, plus the group's notes and photos) into new rows with fresh UUIDs, and checks that
 * the group's courses exist locally. copyRoundGroup drives the copy: it inserts the group row,
 * then copyRounds, which calls copyRoundHoles and copyShots for each player row; notes and photos
 * are copied only after every round succeeds. All reads use mRoundGroupId as the source, and the
 * outcome is left in mNewRoundGroupId and mNewRoundId for the getters to read after the load. Each
 * copy step treats an insert that returns 0 as a failure and deletes whatever it had already
 * written under the new identifier. Subclasses supply doWork, which loadInBackground runs, and the
 * finished Bundle is cached so a restarted loader gets it again without redoing the work.
 */
package com.dalnotia.golfshot2.edit;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPhotosEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundPlayingNotesEntity;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.TeeBoxes;

import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * A loader for editing round data.
 */
public abstract class EditRoundAsyncTaskLoader extends AsyncTaskLoader<Bundle> {

	public static final String SUCCESS = "success";

	public static final String MESSAGE = "message";

	/**
	 * The ContentResolver used to access the provider.
	 */
	protected ContentResolver mContentResolver;

	/**
	 * The round group identifier.
	 */
	protected String mRoundGroupId;

	/**
	 * The new round group identifier.
	 */
	protected String mNewRoundGroupId;

	/**
	 * The round identifier.
	 */
	protected String mRoundId;

	/**
	 * The new round identifier.
	 */
	protected String mNewRoundId;

	/**
	 * A message used to communicate a UI message.
	 */
	protected String mMessage;

	/**
	 * The context.
	 */
	protected Context mContext;

	/**
	 * The course missing message.
	 */
	protected final String mCourseMissingMessage;

	/**
	 * The result of the last completed load.
	 */
	private Bundle mResult;

	/**
	 * Creates a new loader for loading round data in the background.
	 * @param context The context.
	 * @param roundGroupId The round group identifier.
	 * @param roundId The round identifier.
	 */
	public EditRoundAsyncTaskLoader(Context context, String roundGroupId, String roundId) {
		// The course-missing string is looked up once here. courseExists copies it into mMessage
		// when a course check fails.
		super(context);
		mRoundGroupId = roundGroupId;
		mRoundId = roundId;
		mContext = context;
		mContentResolver = context.getContentResolver();
		mCourseMissingMessage = context.getString(R.string.course_missing_message);
	}

	/**
	 * Copies the notes from the old round group to the new one.
	 * @param roundGroupId The round group identifier.
	 * @return True if successful. False otherwise.
	 */
	protected boolean copyNotes(String roundGroupId) {
		// Starts true, so a missing cursor or a group with no notes still counts as success.
		boolean success = true;

		// Copy notes
		Golfshot golfshot = Golfshot.getInstance();
		// The source notes are read from mRoundGroupId, the group being copied, while the
		// roundGroupId parameter is only where the copies are written.
		Cursor cursor = golfshot.roundPlayingNoteDao.getRoundPlayingNoteByRoundGroupIdCursor(mRoundGroupId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				int roundHoleIndex = cursor.getColumnIndex("round_hole");
				int noteIndex = cursor.getColumnIndex("note");
				int latitudeIndex = cursor.getColumnIndex("latitude");
				int longitudeIndex = cursor.getColumnIndex("longitude");
				int dateIndex = cursor.getColumnIndex("date");

				long date;

				do {

					// A date of 0 or less counts as missing.
					date = cursor.getLong(dateIndex);

					// Fall back to the round group start time when the note has no date
					if (date <= 0) {
						// This lookup runs again for every undated note. If the group row is not
						// found, date keeps its original value, for example 0.
						Cursor query = golfshot.roundDao.getRoundGroupStartTime(mRoundGroupId);
						if (query != null) {
							if (query.moveToFirst()) {
								date = query.getLong(query.getColumnIndexOrThrow("start_time"));
							}
							query.close();
						}
					}

					RoundPlayingNotesEntity roundPlayingNotesEntity = new RoundPlayingNotesEntity();
					// Each copied note gets a new UUID, so the copy never reuses the source note's
					// key.
					roundPlayingNotesEntity.uniqueId = UUID.randomUUID().toString();
					roundPlayingNotesEntity.roundGroupId = roundGroupId;
					roundPlayingNotesEntity.roundHole = cursor.getInt(roundHoleIndex);
					roundPlayingNotesEntity.note = cursor.getString(noteIndex);
					roundPlayingNotesEntity.latitude = cursor.getDouble(latitudeIndex);
					roundPlayingNotesEntity.longitude = cursor.getDouble(longitudeIndex);
					roundPlayingNotesEntity.date = date;
					long insert = golfshot.roundPlayingNoteDao.insertRoundPlayingNote(roundPlayingNotesEntity);

					// The first failed insert stops the loop, and the cleanup below removes the
					// notes already inserted under the new group.
					if (insert == 0) {
						success = false;
						break;
					}

				} while (cursor.moveToNext());

			}

			cursor.close();
		}

		// The rollback is keyed by the new group id, so the source group's notes are never
		// touched.
		if (!success) {
			golfshot.roundPlayingNoteDao.deleteRoundPlayingNotesByRoundGroupId(roundGroupId);
		}

		// Return result
		return success;
	}

	/**
	 * Copies the photos from the old round group to the new one.
	 * @param roundGroupId The round group identifier.
	 * @return True if successful. False otherwise.
	 */
	protected boolean copyPhotos(String roundGroupId) {
		// As with notes, an empty or missing photo cursor returns true.
		boolean success = true;

		// Copy photos
		Golfshot golfshot = Golfshot.getInstance();
		// Photos are read from mRoundGroupId and re-inserted under roundGroupId.
		Cursor cursor = golfshot.roundDao.getRoundPhotosByRoundGroupId(mRoundGroupId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				int uniqueIdIndex = cursor.getColumnIndex("unique_id");
				int holeIndex = cursor.getColumnIndex("hole");
				int pathIndex = cursor.getColumnIndex("path");
				int latitudeIndex = cursor.getColumnIndex("latitude");
				int longitudeIndex = cursor.getColumnIndex("longitude");

				do {

					RoundPhotosEntity roundPhotosEntity = new RoundPhotosEntity();
					// Unlike notes, photo rows keep the source row's unique_id instead of a new
					// UUID, and they are written with insertOrUpdateRoundPhoto.
					roundPhotosEntity.uniqueId = cursor.getString(uniqueIdIndex);
					roundPhotosEntity.roundGroupId = roundGroupId;
					roundPhotosEntity.hole = cursor.getInt(holeIndex);
					roundPhotosEntity.path = cursor.getString(pathIndex);
					roundPhotosEntity.latitude = cursor.getDouble(latitudeIndex);
					roundPhotosEntity.longitude = cursor.getDouble(longitudeIndex);
					long insert = golfshot.roundDao.insertOrUpdateRoundPhoto(roundPhotosEntity);

					if (insert == 0) {
						success = false;
						break;
					}

				} while (cursor.moveToNext());

			}

			cursor.close();
		}

		// This deletes every photo under the new group id, including any written before the
		// failing row.
		if (!success) {
			golfshot.roundDao.deleteRoundPhotoByRoundGroupId(roundGroupId);
		}

		// Return result
		return success;
	}

	/**
	 * Copies the round group from the existing one.
	 */
	protected void copyRoundGroup() {
		// The new id is assigned before any reads. Every failure path below sets it back to null,
		// so a non-null value after the call means the group and all its rounds were copied.
		mNewRoundGroupId = UUID.randomUUID().toString();

		Golfshot golfshot = Golfshot.getInstance();
		// If the source group row is missing, the else branch below leaves mNewRoundGroupId null.
		Cursor cursor = golfshot.roundDao.getRoundsGroupByUniqueId(mRoundGroupId);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				// Both course ids are read before the group insert because copyRounds needs them
				// to resolve missing tee ids.
				String frontCourseId = cursor.getString(cursor.getColumnIndexOrThrow("front_course_id"));
				String backCourseId = cursor.getString(cursor.getColumnIndexOrThrow("back_course_id"));

				// Copy the round group record
                RoundGroupEntity roundGroupEntity = new RoundGroupEntity();
				roundGroupEntity.uniqueId = mNewRoundGroupId;
                roundGroupEntity.startTime = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
                roundGroupEntity.endTime = cursor.getLong(cursor.getColumnIndexOrThrow("end_time"));
                roundGroupEntity.frontCourseId = frontCourseId;
                roundGroupEntity.frontCourseName = cursor.getString(cursor.getColumnIndexOrThrow("front_course_name"));
                roundGroupEntity.backCourseId = backCourseId;
                roundGroupEntity.backCourseName = cursor.getString(cursor.getColumnIndexOrThrow("back_course_name"));
                roundGroupEntity.facilityName = cursor.getString(cursor.getColumnIndexOrThrow("facility_name"));
                roundGroupEntity.gameType = cursor.getString(cursor.getColumnIndexOrThrow("game_type"));
                roundGroupEntity.scoringInfo = cursor.getString(cursor.getColumnIndexOrThrow("scoring_info"));
                roundGroupEntity.scoringType = cursor.getString(cursor.getColumnIndexOrThrow("scoring_type"));
                roundGroupEntity.rating = cursor.getDouble(cursor.getColumnIndexOrThrow("rating"));
                roundGroupEntity.slope = cursor.getInt(cursor.getColumnIndexOrThrow("slope"));
                roundGroupEntity.rateValue = cursor.getInt(cursor.getColumnIndexOrThrow("rate_value"));
                roundGroupEntity.rateService = cursor.getInt(cursor.getColumnIndexOrThrow("rate_service"));
                roundGroupEntity.rateConditions = cursor.getInt(cursor.getColumnIndexOrThrow("rate_conditions"));
                roundGroupEntity.ratePace = cursor.getInt(cursor.getColumnIndexOrThrow("rate_pace"));
                roundGroupEntity.rateOverall = cursor.getInt(cursor.getColumnIndexOrThrow("rate_overall"));
                // Every column except unique_id is copied unchanged, so the new group keeps the
                // source's times, courses and ratings.
                long insert = golfshot.roundDao.insertRoundGroup(roundGroupEntity);

				// An insert result of 0 counts as failure. Nothing was written, so only the id
				// needs clearing.
				if (insert == 0) {
					mNewRoundGroupId = null;
				} else {

					// If the rounds fail, copyRounds has already deleted its own rows. Only the
					// group row is removed here.
					if (!copyRounds(mNewRoundGroupId, frontCourseId, backCourseId)) {
						golfshot.roundDao.deleteRoundsGroupByUniqueId(mNewRoundGroupId);
						mNewRoundGroupId = null;
					} else {
						// Copy the player notes
						copyNotes(mNewRoundGroupId);
						// The results of copyNotes and copyPhotos are not checked. A failure in
						// either leaves mNewRoundGroupId set, and the round copy stays in place.
						copyPhotos(mNewRoundGroupId);
					}

				}

			} else {
				// An empty cursor means there is no source group, so the copy is reported as not
				// done.
				mNewRoundGroupId = null;
			}

			cursor.close();
		} else {
			mNewRoundGroupId = null;
		}
	}

	/**
	 * Copies the round holes from the previous round.
	 * @param oldRoundId The old round identifier.
	 * @param newRoundId The new round identifier.
	 * @return True if successful. False otherwise.
	 */
	protected boolean copyRoundHoles(String oldRoundId, String newRoundId) {
		// Returns true when the old round has no holes.
		boolean success = true;

		// Get round holes
		Golfshot golfshot = Golfshot.getInstance();
		// Holes are read by the old round id and re-parented to newRoundId; every other column is
		// copied as stored.
		Cursor cursor = golfshot.roundDao.getRoundHoles(oldRoundId);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				int holeNumberIndex = cursor.getColumnIndex("hole_number");
				int strokesIndex = cursor.getColumnIndex("strokes");
				int puttsIndex = cursor.getColumnIndex("putts");
				int sandShotsIndex = cursor.getColumnIndex("sand_shots");
				int penaltiesIndex = cursor.getColumnIndex("penalties");
				int pickedUpBallIndex = cursor.getColumnIndex("picked_up_ball");
				int girIndex = cursor.getColumnIndex("gir");
				int teeClubIndex = cursor.getColumnIndex("tee_club");
				int teeShotResultIndex = cursor.getColumnIndex("tee_shot_result");
				int parIndex = cursor.getColumnIndex("par");
				int yardageIndex = cursor.getColumnIndex("yardage");
				int handicapIndex = cursor.getColumnIndex("handicap");
				int handicapStrokesIndex = cursor.getColumnIndex("handicap_strokes");
				int loggedOnIndex = cursor.getColumnIndex("logged_on");

				do {

					RoundHoleEntity roundHoleEntity = new RoundHoleEntity();
					// No hole id is set here. Only roundId changes between the source row and the
					// copy.
					roundHoleEntity.roundId = newRoundId;
					roundHoleEntity.holeNumber = cursor.getInt(holeNumberIndex);
					roundHoleEntity.strokes = cursor.getInt(strokesIndex);
					roundHoleEntity.putts = cursor.getInt(puttsIndex);
					roundHoleEntity.par = cursor.getInt(parIndex);
					roundHoleEntity.yardage = cursor.getInt(yardageIndex);
					roundHoleEntity.handicap = cursor.getInt(handicapIndex);
					roundHoleEntity.handicapStrokes = cursor.getInt(handicapStrokesIndex);
					roundHoleEntity.sandShots = cursor.getInt(sandShotsIndex);
					roundHoleEntity.penalties = cursor.getInt(penaltiesIndex);
					// Only a stored value of exactly 1 becomes true. For example, 0 gives false,
					// and so would 2.
					roundHoleEntity.pickedUpBall = cursor.getInt(pickedUpBallIndex) == 1;
					roundHoleEntity.greenInRegulation = cursor.getInt(girIndex) == 1;
					roundHoleEntity.teeClub = cursor.getString(teeClubIndex);
					roundHoleEntity.teeShotResult = cursor.getString(teeShotResultIndex);
					roundHoleEntity.loggedOn = cursor.getLong(loggedOnIndex);
					long insert = golfshot.roundDao.insertRoundHole(roundHoleEntity);

					// Stops on the first failed insert so the cleanup below can remove the partial
					// set.
					if (insert == 0) {
						success = false;
						break;
					}

				} while (cursor.moveToNext());

			}

			cursor.close();
		}

		// The cleanup deletes every hole under newRoundId, so the caller does not need to delete
		// holes again when this returns false.
		if (!success) {
			golfshot.roundDao.deleteRoundHolesByRoundId(newRoundId);
		}

		// Return success
		return success;
	}

	/**
	 * Copies the rounds from the previous round group.
	 * @return True if successful. False otherwise.
	 */
	protected boolean copyRounds(String roundGroupId, String frontCourseId, String backCourseId) {
		// The parameters name the destination group and its courses. Source rounds still come from
		// mRoundGroupId.
		boolean success = true;

		Golfshot golfshot = Golfshot.getInstance();

		// Get player records
		Cursor cursor = golfshot.roundDao.getRoundByRoundGroupId(mRoundGroupId);
		if (cursor != null) {
			if (cursor.moveToFirst()) {

				// The column indexes are looked up once before the loop, because every row of the
				// cursor has the same layout.
				int uniqueIdIndex = cursor.getColumnIndex("unique_id");
                int golferAccountIdIndex = cursor.getColumnIndex("golfer_account_id");
                int handicapBeforeIndex = cursor.getColumnIndex("handicap_before");
                int handicapAfterIndex = cursor.getColumnIndex("handicap_after");
                int teamNumberIndex = cursor.getColumnIndex("team_number");
                int sortOrderIndex = cursor.getColumnIndex("sort_order");
                int frontTeeIdIndex = cursor.getColumnIndex("front_tee_id");
                int frontTeeNameIndex = cursor.getColumnIndex("front_tee_name");
                int backTeeIdIndex = cursor.getColumnIndex("back_tee_id");
                int backTeeNameIndex = cursor.getColumnIndex("back_tee_name");

                String uniqueId;
                String golferAccountId;
                double handicapBefore;
                double handicapAfter;
                int teamNumber;
                int sortOrder;
                int frontTeeId;
                String frontTeeName;
                int backTeeId;
                String backTeeName;

                do {

                    // Each player's round gets a fresh UUID. This UUID is also the newRoundId
                    // passed to copyRoundHoles and copyShots below.
                    uniqueId = UUID.randomUUID().toString();
                    // If this is the row for the selected player to edit, save the unique identifier
                    String oldRoundId = cursor.getString(uniqueIdIndex);
                    // When the old id matches mRoundId, the selected player's new round id is
                    // recorded. If no row matches, mNewRoundId is left unchanged.
                    if (StringUtils.equals(mRoundId, oldRoundId)) {
                        mNewRoundId = uniqueId;
                    }
                    golferAccountId = cursor.getString(golferAccountIdIndex);
                    handicapBefore = cursor.getDouble(handicapBeforeIndex);
                    handicapAfter = cursor.getDouble(handicapAfterIndex);
                    teamNumber = cursor.getInt(teamNumberIndex);
                    sortOrder = cursor.getInt(sortOrderIndex);
                    frontTeeId = cursor.getInt(frontTeeIdIndex);
                    frontTeeName = cursor.getString(frontTeeNameIndex);
                    backTeeId = cursor.getInt(backTeeIdIndex);
                    backTeeName = cursor.getString(backTeeNameIndex);

                    // Try finding the tee id by name if it's missing
                    if (frontTeeId == -1 && StringUtils.isNotEmpty(frontTeeName)) {
                        // A front tee id of -1 with a stored name means the id is missing. The
                        // course's tee boxes are scanned, and the first row whose name equals the
                        // stored name supplies the id. If nothing matches, -1 is kept.
                        Cursor teeBoxCursor = mContentResolver.query(TeeBoxes.getUri(frontCourseId), null, null, null, null);
                        if (teeBoxCursor != null) {
                            if (teeBoxCursor.moveToFirst()) {
                                int teeBoxNameIndex = teeBoxCursor.getColumnIndex("name");
                                int teeBoxIdIndex = teeBoxCursor.getColumnIndex("_id");
                                do {
                                    // StringUtils.equals is null-safe, so tee boxes without a name
                                    // never match.
                                    if (StringUtils.equals(teeBoxCursor.getString(teeBoxNameIndex), frontTeeName)) {
                                        frontTeeId = teeBoxCursor.getInt(teeBoxIdIndex);
                                        break;
                                    }
                                } while (teeBoxCursor.moveToNext());
                            }
                            teeBoxCursor.close();
                        }
                    }
                    // The back tee is resolved only when the group has a back course id, because
                    // TeeBoxes.getUri needs one. Otherwise backTeeId stays as read.
                    if (StringUtils.isNotEmpty(backCourseId) && backTeeId == -1 && StringUtils.isNotEmpty(backTeeName)) {
                        Cursor teeBoxCursor = mContentResolver.query(TeeBoxes.getUri(backCourseId), null, null, null, null);
                        if (teeBoxCursor != null) {
                            if (teeBoxCursor.moveToFirst()) {
                                int teeBoxNameIndex = teeBoxCursor.getColumnIndex("name");
                                int teeBoxIdIndex = teeBoxCursor.getColumnIndex("_id");
                                do {
                                    if (StringUtils.equals(teeBoxCursor.getString(teeBoxNameIndex), backTeeName)) {
                                        backTeeId = teeBoxCursor.getInt(teeBoxIdIndex);
                                        break;
                                    }
                                } while (teeBoxCursor.moveToNext());
                            }
                            teeBoxCursor.close();
                        }
                    }

                    RoundEntity roundEntity = new RoundEntity();
                    roundEntity.uniqueId = uniqueId;
                    // The new round is attached to the destination group. All player fields except
                    // the tee ids are copied as read.
                    roundEntity.roundGroupdId = roundGroupId;
                    roundEntity.golferAccountId = golferAccountId;
                    roundEntity.handicapBefore = handicapBefore;
                    roundEntity.handicapAfter = handicapAfter;
                    roundEntity.teamNumber = teamNumber;
                    roundEntity.sortOrder = sortOrder;
                    roundEntity.frontTeeId = frontTeeId;
                    roundEntity.frontTeeName = frontTeeName;
                    roundEntity.backTeeId = backTeeId;
                    roundEntity.backTeeName = backTeeName;
                    long insert = golfshot.roundDao.insertRound(roundEntity);

                    // A failed round insert stops the loop, and the group-wide cleanup below
                    // removes the rounds inserted so far.
                    if (insert == 0) {
                        success = false;
                        break;
                    }

                    // Copy the round holes
                    success = copyRoundHoles(oldRoundId, uniqueId);
                    // copyRoundHoles has already removed its partial holes, so only the rounds are
                    // cleaned up below.
                    if (!success) {
                        break;
                    }

                    // Copy shots
                    success = copyShots(oldRoundId, uniqueId);
                    // copyShots removed its own shots; this round's holes are deleted here because
                    // they were written before the shots.
                    if (!success) {
                        // Delete the round holes
                        golfshot.roundDao.deleteRoundHolesByRoundId(uniqueId);
                        break;
                    }

				} while (cursor.moveToNext());

			}

			cursor.close();
		}

		// On any failure all rounds under the new group are deleted and mNewRoundId is cleared, so
		// a caller never sees an id for a round that was rolled back.
		if (!success) {
			golfshot.roundDao.deleteRoundsByRoundGroupId(roundGroupId);
			mNewRoundId = null;
		}

		// Return success
		return success;
	}

	/**
	 * Copies the shots from the previous player to the new player.
	 * @param oldRoundId The old round identifier.
	 * @param newRoundId The new round identifier.
	 * @return True if successful. False otherwise.
	 */
	protected boolean copyShots(String oldRoundId, String newRoundId) {
		// Returns true when the old round has no shots.
		boolean success = true;

		// Get shots
		Golfshot golfshot = Golfshot.getInstance();
		// Shots are read by the old round id, and every column except roundId is copied as stored.
		Cursor cursor = golfshot.roundDao.getRoundShots(oldRoundId);
		if (cursor != null) {

			if (cursor.moveToFirst()) {

				int holeNumberIndex = cursor.getColumnIndex("hole_number");
				int clubIndex = cursor.getColumnIndex("club");
				int directionIndex = cursor.getColumnIndex("direction");
				int yardageIndex = cursor.getColumnIndex("yardage");
				int startLatIndex = cursor.getColumnIndex("start_lat");
				int startLonIndex = cursor.getColumnIndex("start_lon");
				int endLatIndex = cursor.getColumnIndex("end_lat");
				int endLonIndex = cursor.getColumnIndex("end_lon");
				int roundStartTimeIndex = cursor.getColumnIndex("round_start_time");
				int roundEndTimeIndex = cursor.getColumnIndex("round_end_time");
				int autoAccuracyIndex = cursor.getColumnIndex("auto_accuracy");
				int shotTypeIndex = cursor.getColumnIndex("shot_type");
				int shotOrderIndex = cursor.getColumnIndex("shot_order");
				int lieTypeIndex = cursor.getColumnIndex("lie_type");
				int yardageToPinIndex = cursor.getColumnIndex("yardage_to_pin");

				do {

					ShotEntity shotEntity = new ShotEntity();
					// This re-parenting is the only change; shot_order is kept, so the order of
					// shots within each hole is preserved.
					shotEntity.roundId = newRoundId;
					shotEntity.holeNumber = cursor.getInt(holeNumberIndex);
					shotEntity.club = cursor.getString(clubIndex);
					shotEntity.direction = cursor.getString(directionIndex);
					shotEntity.yardage = cursor.getDouble(yardageIndex);
					shotEntity.startLat = cursor.getDouble(startLatIndex);
					shotEntity.startLon = cursor.getDouble(startLonIndex);
					shotEntity.endLat = cursor.getDouble(endLatIndex);
					shotEntity.endLon = cursor.getDouble(endLonIndex);
					shotEntity.roundStartTime = cursor.getLong(roundStartTimeIndex);
					shotEntity.roundEndTime = cursor.getLong(roundEndTimeIndex);
					shotEntity.autoAccuracy = cursor.getString(autoAccuracyIndex);
					shotEntity.lieType = cursor.getString(lieTypeIndex);
					shotEntity.shotOrder = cursor.getInt(shotOrderIndex);
					shotEntity.shotType = cursor.getString(shotTypeIndex);
					shotEntity.yardageToPin = cursor.getDouble(yardageToPinIndex);
					long insert = golfshot.roundDao.insertShot(shotEntity);

					// Stops at the first failed insert. The block below then deletes every shot
					// written under newRoundId.
					if (insert == 0) {
						success = false;
						break;
					}

				} while (cursor.moveToNext());

			}

			cursor.close();
		}

		if (!success) {
			golfshot.roundDao.deleteShotsByRoundId(newRoundId);
		}

		// Return success
		return success;
	}

	/**
	 * Determines whether the course IDs exist.
	 * @return True if every set course exists locally. False otherwise.
	 */
	protected boolean courseExists() {
		// Starts false, so the result becomes true only after at least one course id is found and
		// checked.
		boolean success = false;

		// Get course records
		String frontCourseId = null;
		String backCourseId = null;
		Golfshot golfshot = Golfshot.getInstance();
		// The course ids come from the source group. If the group row is missing, both stay null
		// and the check fails.
		Cursor cursor = golfshot.roundDao.getRoundsGroupByUniqueId(mRoundGroupId);
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				frontCourseId = cursor.getString(cursor.getColumnIndexOrThrow("front_course_id"));
				backCourseId = cursor.getString(cursor.getColumnIndexOrThrow("back_course_id"));
			}

			cursor.close();
		}

		// Find out whether the course exist locally
		if (StringUtils.isEmpty(frontCourseId) && StringUtils.isEmpty(backCourseId)) {
			// A group with neither course id counts as a missing course.
			mMessage = mCourseMissingMessage;
		} else {
			// Each course that is set must have a local row. For example, if the front course is
			// found but the back course is not, the result is false. A course left empty is
			// skipped.
			success = true;
			if (StringUtils.isNotEmpty(frontCourseId)) {
				Cursor courseCursor = golfshot.coursesDao.getCourseByCourseId(frontCourseId);
				if (courseCursor != null) {
					// moveToFirst reports whether the course query returned at least one row.
					success = courseCursor.moveToFirst();
					courseCursor.close();
				} else {
					success = false;
				}
			}
			if (StringUtils.isNotEmpty(backCourseId)) {
				Cursor courseCursor = golfshot.coursesDao.getCourseByCourseId(backCourseId);
				if (courseCursor != null) {
					// The AND keeps a front-course failure from being overwritten by a back course
					// that is found.
					success = success && courseCursor.moveToFirst();
					courseCursor.close();
				} else {
					success = false;
				}
			}
			// The message is set on every failure path, so the UI text is present whenever false
			// is returned.
			if (!success) {
				mMessage = mCourseMissingMessage;
			}
		}

		// Return success
		return success;
	}

	/*
	 *	Inherited methods
	 */

	/**
	 * Forces a load when the loader is started.
	 */
	@Override
	protected void onStartLoading() {
		// AsyncTaskLoader does not start a load on its own when started. Without forceLoad,
		// loadInBackground would never run. A completed result is cached and delivered again
		// instead of running doWork again.
		if (mResult != null) {
			// The cached Bundle is handed back as is, and doWork is not run again.
			deliverResult(mResult);
		} else {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(Bundle data) {
		// Each delivered result is stored first, so onStartLoading can deliver it again after a
		// restart.
		mResult = data;
		super.deliverResult(data);
	}

	/**
	 * Performs the background work.
	 * @return A bundle containing the results.
	 */
	@Override
	public Bundle loadInBackground() {
		// Runs on the loader's worker thread, so doWork and the copy helpers it calls stay off the
		// main thread.
		return doWork();
	}

	/*
	 *	Class methods
	 */

	/**
	 * Does the actual work in the background.
	 * @return A bundle containing the results.
	 */
	protected abstract Bundle doWork();

	/**
	 * This is null until copyRoundGroup succeeds, and it is set back to null by any failure in the
	 * group or round copy.
	 */
	public String getNewRoundGroupId() {
		return mNewRoundGroupId;
	}

	/**
	 * This is set only when mRoundId matched one of the copied rounds, and it is cleared if
	 * copyRounds rolls back.
	 */
	public String getNewRoundId() {
		return mNewRoundId;
	}

}
