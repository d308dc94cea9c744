/*
 * Copies playing notes between rounds and courses on the IntentService worker thread, handling one
 * intent at a time. A round group has a front course and a back course, and round holes are
 * numbered across both. Round hole h is front hole h while h is below the front course's hole
 * count, and back hole h minus that count after that. Two actions rebuild course notes from a
 * round: they delete the course notes first, then insert one row per round note. The third action
 * copies course notes into a round group. Unknown or missing actions are ignored.
 */
package com.dalnotia.golfshot2.playingnotes;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;

import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.provider.Courses;
import com.dalnotia.golfshot2.provider.RoundGroups;

import java.util.UUID;

public class PlayingNotesService extends IntentService {

	private static final String TAG = PlayingNotesService.class.getSimpleName();

	public static final String ACTION_UPDATE_FROM_COURSE_ID = "action.UPDATE_FROM_COURSE";
	public static final String ACTION_UPDATE_FROM_GROUP_ID = "action.UPDATE_FROM_GROUP";
	public static final String ACTION_ADD_NOTES_TO_ROUND_GROUP = "action.ADD_TO_GROUP";

	public static final String EXTRA_COURSE_ID = "course_id";
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";

	public PlayingNotesService() {
		super(TAG);
	}

	/**
	 * Queues the intent's action on the service.
	 */
	public static void start(Context context, Intent intent) {
		// startService queues the intent, and onHandleIntent later runs it off the main thread.
		context.startService(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		if (intent != null) {

			final String action = intent.getAction();

			if (action != null) {
				if (action.equals(ACTION_UPDATE_FROM_COURSE_ID)) {
					updateCourseNotesFromCourseId(intent);

				} else if (action.equals(ACTION_UPDATE_FROM_GROUP_ID)) {
					updateCourseNotesFromRoundGroupId(intent);

				} else if (action.equals(ACTION_ADD_NOTES_TO_ROUND_GROUP)) {
					addCourseNotesToRoundGroup(intent);
				}
			}
		}
	}

	/**
	 * Rebuilds one course's notes from the newest round that played it, choosing the front or back
	 * mapping by which slot the course held. The course's notes are cleared first, so rerunning
	 * replaces them rather than adding copies.
	 */
	private void updateCourseNotesFromCourseId(Intent intent) {

		final String courseId = intent.getStringExtra(EXTRA_COURSE_ID);

		ContentResolver contentResolver = getContentResolver();

		// Get the round group id and course ids
		String roundGroupId = "";
		String frontCourseId = "";
		String backCourseId = "";

		// Of all round groups that used this course as front or back, the newest by start_time is
		// taken, as the first row under DESC order.
		Cursor c = contentResolver.query(
			RoundGroups.getContentUri(),
			new String[]{"unique_id", "front_course_id", "back_course_id"},
			"front_course_id=? OR back_course_id=?",
			new String[] { courseId, courseId },
			"start_time DESC"
		);
		if (c != null) {
			if (c.moveToFirst()) {
				roundGroupId = c.getString(c.getColumnIndex("unique_id"));
				frontCourseId = c.getString(c.getColumnIndex("front_course_id"));
				backCourseId = c.getString(c.getColumnIndex("back_course_id"));
			}
			c.close();
		}

		// With no matching round group the id stays empty, and nothing is deleted or written.
		if (!roundGroupId.isEmpty()) {

			// Now we can see if the round used the front or back of the course
			boolean usesFrontCourse = courseId.equals(frontCourseId);
			// Both flags are true when a round played the same course front and back; the hole
			// test below still sends each note to at most one branch.
			boolean usesBackCourse = courseId.equals(backCourseId);

			// Get the number of holes in the front course
			int frontCourseHoleCount = getHoleCount(frontCourseId);

			// Delete all playing notes for the course
			contentResolver.delete(
				CoursePlayingNotes.getUri(courseId),
				null,
				null);

			// Pull out all the notes for the round
			c = contentResolver.query(
				RoundPlayingNotes.getContentUri(roundGroupId),
				new String[]{ "round_hole", "note"},
				null,
				null,
				null);

			// The front course's hole count is the split even when only the back was used, because
			// back-half round holes start after it. getHoleCount gives 0 when the course row is
			// missing, which sends every hole to the back branch.
			if (c != null) {
				if (c.moveToFirst()) {

					final int holeIndex = c.getColumnIndex("round_hole");
					final int noteIndex = c.getColumnIndex("note");

					do {
						final int hole = c.getInt(holeIndex);
						final String note = c.getString(noteIndex);

						// Add note to the front course if it was used
						if (usesFrontCourse && hole < frontCourseHoleCount) {
							ContentValues values = new ContentValues();
							values.put("course_id", courseId);
							values.put("course_hole", hole);
							values.put("note", note);
							contentResolver.insert(CoursePlayingNotes.CONTENT_URI, values);
						}

						// Add to back course if it was used
						if (usesBackCourse && hole >= frontCourseHoleCount) {
							// With a 9-hole front course, round hole 12 becomes back course hole
							// 12 - 9 = 3.
							final int courseHole = hole - frontCourseHoleCount;

							ContentValues values = new ContentValues();
							values.put("course_id", courseId);
							values.put("course_hole", courseHole);
							values.put("note", note);
							contentResolver.insert(CoursePlayingNotes.CONTENT_URI, values);
						}

					} while (c.moveToNext());
				}
				c.close();
			}
		}
	}

	/**
	 * Rebuilds the notes of both courses of one round group from that round's notes.
	 */
	private void updateCourseNotesFromRoundGroupId(Intent intent) {

		final String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);

		ContentResolver contentResolver = getContentResolver();

		// Get the round group courses
		String frontCourseId = "";
		String backCourseId = "";

		Cursor c = contentResolver.query(
			RoundGroups.getContentUri(),
			new String[]{"front_course_id", "back_course_id"},
			"unique_id=?",
			new String[] { roundGroupId },
			null
		);
		if (c != null) {
			if (c.moveToFirst()) {
				frontCourseId = c.getString(c.getColumnIndex("front_course_id"));
				backCourseId = c.getString(c.getColumnIndex("back_course_id"));
			}
			c.close();
		}

		// Get the number of holes in the front course
		int frontCourseHoleCount = getHoleCount(frontCourseId);

		// Delete all the notes for the courses...
		contentResolver.delete(
			CoursePlayingNotes.getUri(frontCourseId),
			null,
			null);

		// The back course is cleared separately. If it is the same course as the front, this
		// second delete finds nothing left.
		contentResolver.delete(
			CoursePlayingNotes.getUri(backCourseId),
			null,
			null);

		// Pull out all the notes for the round
		c = contentResolver.query(
			RoundPlayingNotes.getContentUri(roundGroupId),
			new String[]{ "round_hole", "note"},
			null,
			null,
			null);

		if (c != null) {
			if (c.moveToFirst()) {

				final int holeIndex = c.getColumnIndex("round_hole");
				final int noteIndex = c.getColumnIndex("note");

				do {
					final int hole = c.getInt(holeIndex);
					final String note = c.getString(noteIndex);
					// Routes by the same split: with a 9-hole front, round hole 4 goes to the
					// front as hole 4, and round hole 10 goes to the back as hole 1.
					final String courseId = hole < frontCourseHoleCount ? frontCourseId : backCourseId;
					final int courseHole = hole < frontCourseHoleCount ? hole : hole - frontCourseHoleCount;

					// Now add the course notes
					ContentValues values = new ContentValues();
					values.put("course_id", courseId);
					values.put("course_hole", courseHole);
					values.put("note", note);
					contentResolver.insert(CoursePlayingNotes.CONTENT_URI, values);

				} while (c.moveToNext());
			}
			c.close();
		}
	}

	/**
	 * Seeds a round group's notes from the course notes of its front and back courses, the reverse
	 * direction of the two update actions.
	 */
	private void addCourseNotesToRoundGroup(Intent intent) {

		// Extract the round group id
		final String roundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);

		ContentResolver contentResolver = getContentResolver();

		// Get the round group courses
		String frontCourseId = "";
		String backCourseId = "";

		Cursor c = contentResolver.query(
				RoundGroups.getContentUri(),
				new String[]{"front_course_id", "back_course_id"},
				"unique_id=?",
				new String[] { roundGroupId },
				null
		);
		if (c != null) {
			if (c.moveToFirst()) {
				frontCourseId = c.getString(c.getColumnIndex("front_course_id"));
				backCourseId = c.getString(c.getColumnIndex("back_course_id"));
			}
			c.close();
		}

		// Get the Location to store as approx note location
		final Location currentLocation = LocationService.getCurrentLocation(this);

		// Every copied note is stamped with the one location read above. holeCount is the offset
		// for back course holes; it stays 0 when the front course id is null, so back holes are
		// then copied unshifted.
		int holeCount = 0;

		// Pull out all the notes for the front course
		if (frontCourseId != null) {

			holeCount = getHoleCount(frontCourseId);

			c = contentResolver.query(
				CoursePlayingNotes.getUri(frontCourseId),
				null,
				null,
				null,
				null);

			if (c != null) {
				if (c.moveToFirst()) {

					final int holeIndex = c.getColumnIndex("course_hole");
					final int noteIndex = c.getColumnIndex("note");

					do {
						final int hole = c.getInt(holeIndex);
						final String note = c.getString(noteIndex);

						// Save the note to the round + hole
						ContentValues values = new ContentValues();
						values.put("round_group_id", roundGroupId);
						// Each copied row gets a fresh random unique_id. No earlier round notes
						// are deleted here, so each run inserts one row per course note.
						values.put("unique_id", UUID.randomUUID().toString());
						values.put("round_hole", hole);
						values.put("note", note);
						values.put("latitude", currentLocation.getLatitude());
						values.put("longitude", currentLocation.getLongitude());
						contentResolver.insert(RoundPlayingNotes.CONTENT_URI, values);

					} while (c.moveToNext());
				}
				c.close();
			}
		}

		// Pull out all the notes for the back course
		if (backCourseId != null) {
			c = contentResolver.query(
				CoursePlayingNotes.getUri(backCourseId),
				null,
				null,
				null,
				null);

			if (c != null) {
				if (c.moveToFirst()) {

					final int holeIndex = c.getColumnIndex("course_hole");
					final int noteIndex = c.getColumnIndex("note");

					do {
						// Shifts back course holes past the front: back hole 2 after a 9-hole
						// front is stored as round hole 11.
						final int hole = c.getInt(holeIndex) + holeCount;
						final String note = c.getString(noteIndex);

						// Save the note to the round + hole
						ContentValues values = new ContentValues();
						values.put("round_group_id", roundGroupId);
						values.put("unique_id", UUID.randomUUID().toString());
						values.put("round_hole", hole);
						values.put("note", note);
						values.put("latitude", currentLocation.getLatitude());
						values.put("longitude", currentLocation.getLongitude());
						contentResolver.insert(RoundPlayingNotes.CONTENT_URI, values);

					} while (c.moveToNext());
				}
				c.close();
			}
		}
	}

	/**
	 * Looks up a course's hole_count by unique_id, returning 0 when the cursor is null or has no
	 * row.
	 */
	private int getHoleCount(String courseId) {

		int count = 0;
		Cursor c = getContentResolver().query(
				Courses.CONTENT_URI,
				new String[]{"hole_count"},
				"unique_id=?",
				new String[]{courseId},
				null);

		if (c != null) {
			if (c.moveToFirst()) {
				count = c.getInt(c.getColumnIndex("hole_count"));
			}
			c.close();
		}

		return count;
	}
}
