/*
 * Creates a new round group and its rounds in the local database on a loader thread, then starts
 * that group as the active round. loadInBackground first finds the current user among the golfers
 * and reads tee data for the front course. When the front course has fewer than 18 holes and a
 * back course id is given, it also reads tee data for the back course and merges the two nines. It
 * copies older per-round playing notes into per-course notes when a course has none, then inserts
 * the round group with UUID retries. For each golfer except add-new entries, it computes a course
 * handicap and per-hole strokes and inserts a round with its hole rows. Last, it starts handicap
 * lookup, course stats and notes sync, and loads the active round; the public flags tell callers
 * why a false result came back.
 */
package com.dalnotia.golfshot2.setup;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.entity.CoursePlayingNotesEntity;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.handicaps.HandicapsLookupService;
import com.dalnotia.golfshot2.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot2.provider.CourseRatings;
import com.dalnotia.golfshot2.provider.TeeBoxHoles;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.web.polygon.service.CoursePolygonService;

import java.io.File;
import java.util.UUID;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * The loader yields false when the current user is missing or an insert keeps failing; otherwise
 * it yields whether the active round exists after loading the new group.
 */
public class CreateRoundGroupTask extends AsyncTaskLoader<Boolean> {
	
	public static final String TAG = CreateRoundGroupTask.class.getSimpleName();
	/**
	 * Caps the insert attempts for the round group and for each round; each failed attempt draws a
	 * fresh UUID before the next one.
	 */
	private static final int MAX_COLLISION_RETRY_COUNT = 5;
	
	/**
	 * Set during the first golfer loop of loadInBackground from golfers that have a handicap;
	 * stays 0.0, and the gender and id stay null, when no golfer has one.
	 */
	private double lowestHandicap;
	/**
	 * Computed once, on the first golfer that reaches the Match branch, using that golfer's tee
	 * rating and slope with the lowest player's handicap and gender; later golfers reuse it.
	 */
	private double lowestCourseHandicap;
	private boolean hasSetLowestCourseHandicap;
	String lowestHandicapPlayerGender;
	/**
	 * Matched against each golfer's unique id in Match games; the matching golfer plays off a
	 * course handicap of 0.
	 */
	private String lowestHandicapPlayerUniqueId;
	
	// Error tracking variables that you can inspect after loadInBackground to check for errors.
	public boolean badGolferSupplied = false;
	/**
	 * badGolferSupplied is set when no golfer id matches the stored account id; badDbCreation is
	 * set when the round group or any round still fails to insert after the retries.
	 */
	public boolean badDbCreation = false;
	
	/**
	 * Consulted only when no cached polygon file exists for the course; a true value then starts a
	 * download.
	 */
	private boolean mFrontCourseHasPolygonData;
	private boolean mBackCourseHasPolygonData;
	
	/**
	 * Passed to the polygon download so it knows which of the two courses the data belongs to.
	 */
	public enum PolygonTarget {FRONT, BACK}

	// Input arguments
	String mFrontCourseUniqueId;
	/**
	 * Tee box ids are cast to int when they build the provider URIs below.
	 */
	long mFrontCourseTeeBoxId;
	String mBackCourseUniqueId;
	long mBackCourseTeeBoxId;
	String mGameType;
	boolean mUseHandicap;
	String mHandicapType;
	String mScoringType;
	Stableford mStableford;
	String mUserUID;
	/**
	 * Indexed in parallel with mTeamIds by position; entries of the add-new type stay in the array
	 * and keep their index.
	 */
	GolferItem[] mGolfers;
	/**
	 * May be null or shorter than mGolfers; golfers without an entry get team number 0.
	 */
	int[] mTeamIds;

	/**
	 * Only stores the arguments; the arrays are kept as given, not copied, and no work happens
	 * until the loader is started.
	 */
	public CreateRoundGroupTask(Context context,
			String frontCourseUniqueId, long frontCourseTeeBoxId,
			String backCourseUniqueId, long backCourseTeeBoxId,
			String userUID, GolferItem[] golfers, int[] teamIds,
			String gameType, boolean useHandicap, String handicapType,
			String scoringType, Stableford stableford, boolean frontHasPolygon, boolean backHasPolygon) {
		super(context);
		
		mFrontCourseUniqueId = frontCourseUniqueId;
		mFrontCourseTeeBoxId = frontCourseTeeBoxId;
		mBackCourseUniqueId = backCourseUniqueId;
		mBackCourseTeeBoxId = backCourseTeeBoxId;
		mFrontCourseHasPolygonData = frontHasPolygon;
		mBackCourseHasPolygonData = backHasPolygon;
		mGameType = gameType;
		mUseHandicap = useHandicap;
		mHandicapType = handicapType;
		mScoringType = scoringType;
		mStableford = stableford;
		mUserUID = userUID;
		mGolfers = golfers;
		mTeamIds = teamIds;
	}
	
	/**
	 * Returns the hole_count of the first matching course row, or 0 for a null or empty id, a null
	 * cursor or no row; the notes migration uses it to split round hole indexes between the front
	 * and back course.
	 */
	private int getHoleCount(String courseUniqueId) {
		int holeCount = 0;
		Golfshot golfshot = Golfshot.getInstance();
		
		if (StringUtils.isNotEmpty(courseUniqueId)) {
			Cursor c = golfshot.coursesDao.getCourseHoleCount(courseUniqueId);
			if (c != null) {
				if (c.moveToFirst()) {
					int columnNumber = c.getColumnIndexOrThrow("hole_count");
					holeCount = c.getInt(columnNumber);
				}
				c.close();
			}
		}
		
		return holeCount;
	}

	/**
	 * Returns the group's start_time, or 0 when the cursor is null or has no row; it serves as the
	 * fallback date for migrated notes that lack a positive date.
	 */
	private long getNoteDate(String note_round_group_id) {
		long date = 0;
		Golfshot golfshot = Golfshot.getInstance();
		Cursor c = golfshot.roundDao.getRoundGroupStartTime(note_round_group_id);
		if (c != null) {
			if (c.moveToFirst()) {
				date = c.getLong(c.getColumnIndexOrThrow("start_time"));
			}
			c.close();
		}
		return date;
	}
	
	/**
	 * Never cleared, so this instance inserts at most one round group, even when the loader is
	 * started again.
	 */
	private boolean mLoadStarted;

	@Override
	protected void onStartLoading() {
		// Each load inserts a new round group, so the load runs only on the first start.
		if (!mLoadStarted) {
			mLoadStarted = true;
			forceLoad();
		}
	}

	/**
	 * Copies each course column from the ContentValues by key into a new entity; a key the values
	 * don't hold yields null for that column.
	 */
	public CoursesEntity toEntity(ContentValues values) {
		CoursesEntity courses = new CoursesEntity();
		courses.uniqueId = values.getAsString("unique_id");
		courses.name = values.getAsString("name");
		courses.facilityName = values.getAsString("facility_name");
		courses.city = values.getAsString("city");
		courses.state = values.getAsString("state");
		courses.country = values.getAsString("country");
		courses.holeCount = values.getAsInteger("hole_count");
		courses.latitude = values.getAsDouble("latitude");
		courses.longitude = values.getAsDouble("longitude");
		courses.modifiedTime = values.getAsLong("modified_time");
		courses.binaryObject = values.getAsByteArray("binary_object");
		courses.courseImageUrl = values.getAsString("course_image_url");
		courses.ratingCount = values.getAsInteger("rating_count");
		courses.rating = values.getAsInteger("rating");
		courses.hardestHole = values.getAsInteger("hardest_hole");
		return courses;
	}
	
	@Override
	public Boolean loadInBackground() {
		
		// Get the golfer currently using the app
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Compared case-insensitively with each golfer's unique id to locate the current user; if
        // nothing matches, the load fails right after the first golfer loop.
        String accountId =  preferences.getString( "account_id", "" );

		double rating = 0.0;
		int slope = 0;
		int par = 0;
		int frontHoleCount = 0;
		int[] pars = null;
		int[] yardages = null;
		int[] handicaps = null;
		String courseTeeName = "";
		String courseName= null;
		String facilityName = null;
		// True only when the front course has under 18 holes, a back course id is given, and no
		// front hole handicap exceeds 9. Front handicaps then map to odd ranks and back ones to
		// even ranks, so two nines rank 1 to 18. For example, front 1 becomes 1 and 9 becomes 17,
		// while back 1 becomes 2 and 9 becomes 18.
		boolean NINE_HOLE_COMBO = false;
		// Set when a hole has no handicap, so the hole handicaps get estimated
		boolean estimateHandicaps = false;

		int backPar = 0;
		int backHoleCount = 0;
		int[] backPars = null;
		int[] backYardages = null;
		int[] backHandicaps = null;
		String backTeeName = "";
		String backCourseName = null;

        FirebaseCrashlytics firebase = FirebaseCrashlytics.getInstance();
		
		// Remove any loaded round's polygon data.
		if (PolygonUtils.getInstance().polygonFeaturesForAllHolesActiveRound != null) {
			PolygonUtils.getInstance().polygonFeaturesForAllHolesActiveRound.clear();
			PolygonUtils.getInstance().polygonFeaturesForAllHolesActiveRound = null;
		}
		
		// Check if we have any polygon data
        if (mFrontCourseUniqueId != null) {
        	// The cache file is named "polygon_" plus the course id in the app cache directory;
        	// its presence alone counts as already downloaded.
        	File cachedPolygonData = new File(getContext().getCacheDir(), "polygon_" + mFrontCourseUniqueId);
        	boolean frontCachedFileexists = (new File(cachedPolygonData + "").exists());
        	if (!frontCachedFileexists) {
        		if (mFrontCourseHasPolygonData) {
        			CoursePolygonService.downloadPolygonData(getContext(), mFrontCourseUniqueId, true, PolygonTarget.FRONT);
        		}
        		else {
        			LogUtility.d(TAG, "Front course does not have polygon data.");
        		}
        	}
        	else {
        		LogUtility.d(TAG, "Front course polygon data already downloaded");
        	}
        }
        
        if (mBackCourseUniqueId != null) {
        	File cachedPolygonData = new File(getContext().getCacheDir(), "polygon_" + mBackCourseUniqueId);
        	boolean backCachedFileexists = (new File(cachedPolygonData + "").exists());
        	if (!backCachedFileexists) {
        		if (mBackCourseHasPolygonData) {
        			CoursePolygonService.downloadPolygonData(getContext(), mBackCourseUniqueId, true, PolygonTarget.BACK);
        		}
        		else {
        			LogUtility.d(TAG, "Back course does not have polygon data.");
        		}
        	}
        	else {
        		LogUtility.d(TAG, "Back course polygon data already downloaded");
        	}
        }
        
		// Find the player with the lowest handicap
		int currentPlayerIndex = -1;
		boolean hasSetLowestHandicap = false;
		// One pass serves two jobs: tracking the lowest-handicap golfer and finding the current
		// user's index. On a tie, the earlier golfer is kept because the comparison is strict;
		// with duplicate ids, the last match becomes the current user.
		for (int i=0, len=mGolfers.length; i<len; i++) {
			GolferItem item = mGolfers[i];
			
			// Keep track of the player with the current lowest handicap. Handicaps are stored
			// negated (20 as -20), so the lowest handicap is the greatest value.
			if (item.hasHandicap()) {
				// The first golfer with a handicap sets the starting value. Golfers skipped
				// later for type 2 still take part here.
				if (!hasSetLowestHandicap) {
					hasSetLowestHandicap = true;
					lowestHandicap = item.getHandicap();
					lowestHandicapPlayerGender = item.getGender();
					lowestHandicapPlayerUniqueId = item.getUniqueId();
				}
				else if (item.getHandicap() > lowestHandicap) {
					lowestHandicap = item.getHandicap();
					lowestHandicapPlayerGender = item.getGender();
					lowestHandicapPlayerUniqueId = item.getUniqueId();
				}
			}

			// Determine which player is the current user
			if (StringUtils.equalsIgnoreCase(accountId, item.getUniqueId())) {
				currentPlayerIndex = i;
			}
		}
		
		// Fail immediately if the current user is not among the golfers
		if (currentPlayerIndex == -1) {
            // Logged as a non-fatal to Crashlytics so the bad input is visible without crashing.
            firebase.recordException(new IllegalArgumentException("Error providing golfer to CreateRoundGroupTask"));
			badGolferSupplied = true;
            return false;
		}
		
		// Grab the current user
		GolferItem currentUser = mGolfers[currentPlayerIndex];
		
		Golfshot golfshot = Golfshot.getInstance();
				
		
		/* *******************************/
		/* RETRIEVE FRONT COURSE DATA    */
		/* *******************************/
		Cursor c = golfshot.coursesDao.getFrontCourse(mFrontCourseUniqueId);
		if (c != null) {
			if (c.moveToFirst()) {
				int columnNumber;
				
				// Grab the facility and course names
				columnNumber = c.getColumnIndexOrThrow("facility_name");
				facilityName = c.getString(columnNumber);
				columnNumber = c.getColumnIndexOrThrow("name");
				courseName = c.getString(columnNumber);
				 
				// Grab the hole count from the cursor
				columnNumber = c.getColumnIndexOrThrow("hole_count");
				frontHoleCount = c.getInt(columnNumber);
				
				// The combo mapping is only possible when this course is short of 18 holes and a
				// second course will be read.
				if (frontHoleCount < 18 && StringUtils.isNotEmpty(mBackCourseUniqueId)) {
					NINE_HOLE_COMBO = true;
				}
				
				// Update the cache of hole stats
				for (int i=0; i<frontHoleCount; i++) {
					StatisticsService.generateHoleStats(
							getContext(),
							facilityName,
							courseName,
							mUserUID,
							i,
							frontHoleCount);
				}
					
			    // One row per hole for the chosen tee; the arrays are filled by cursor position,
			    // so the row order sets the hole order.
			    Cursor holes = getContext().getContentResolver().query(TeeBoxHoles.getUri(mFrontCourseUniqueId, (int)mFrontCourseTeeBoxId), null, null, null, null);
			    int frontYardage = 0;
			    if (holes != null) {
                    // With zero rows the arrays have length 0 and the tee name is "", which leaves
                    // par and yardage at 0.
                    int count = holes.getCount();
                    if (count > 0) holes.moveToFirst();
	
                    // Initialize the arrays
                    yardages = new int[count];
                    pars = new int[count];
                    handicaps = new int[count];
                    
                    // Grab the tee name, yardage, par and handicap for each hole
                    courseTeeName = count>0 ? holes.getString(holes.getColumnIndexOrThrow("name")) : "";
                    columnNumber = holes.getColumnIndex("yardage");
                    int parColumnNumber = holes.getColumnIndex("par");
                    int handicapColumnNumber = holes.getColumnIndex("handicap");
                    // This first pass only decides the combo flag, because it must be known for
                    // every hole before any handicap is written in the second pass.
                    for (int i=0; i<count; i++) {
                    	holes.moveToPosition(i);
                    	int hole_handicap = holes.getInt(handicapColumnNumber);
            			if (frontHoleCount < 18 && hole_handicap > 9) {
            				NINE_HOLE_COMBO = false;
            			}
                    }
                    for (int i=0; i<count; i++) {
                        holes.moveToPosition(i);
                        
                        // Track the course yardage
                        int yardage = holes.getInt(columnNumber);
                        yardages[i] = yardage;
                        frontYardage += yardage;
                        
                        // Track the course par
                        int hole_par = holes.getInt(parColumnNumber);
                        pars[i] = hole_par;
                        par += hole_par;
                        
                        // Track the course's hole handicap
                        int hole_handicap = holes.getInt(handicapColumnNumber);
                        // A zero handicap on any hole marks the whole set for estimation;
                        // estimation later replaces the ranks for golfers who use this baseline.
                        if (hole_handicap == 0) {
                        	estimateHandicaps = true;
                        }
                        // For example, a front hole with handicap 4 is stored as 7 in combo mode.
                        if (NINE_HOLE_COMBO) {
                        	handicaps[i] = (2 * hole_handicap) - 1;
                        }
                        else {
                        	handicaps[i] = hole_handicap;
                        }
                    }
                    holes.close();
			    }
                // Determine rating / slope
                Cursor ratings = getContext().getContentResolver().query(CourseRatings.getUri(mFrontCourseUniqueId, (int) mFrontCourseTeeBoxId), CourseRatings.DEFAULT_PROJECTION, null, null, null);
                // Rating and slope for the shared baseline follow the current user's gender, so
                // golfers of another gender take the per-golfer branch later.
                boolean male = StringUtils.equalsIgnoreCase(currentUser.getGender(), "Male");
                rating = HandicapUtility.estimateRating(ratings, frontHoleCount, frontYardage, par, male);
                slope = HandicapUtility.estimateSlope(ratings, frontHoleCount, frontYardage, par, male);
                if (ratings != null) {
                    ratings.close();
                }
			}
			c.close();
		}
	
		
		/* *******************************/
		/* RETRIEVE BACK COURSE DATA     */
		/* *******************************/
		if (StringUtils.isNotEmpty(mBackCourseUniqueId) && frontHoleCount < 18) {
			double rating2 = 0.0;
			int slope2 = 0;
			// The back course row comes from the same query as the front course, keyed by the back
			// id.
			c = golfshot.coursesDao.getFrontCourse(mBackCourseUniqueId);
			if (c != null) {
				if (c.moveToFirst()) {
					int columnNumber;
					
					// Grab the course name
					columnNumber = c.getColumnIndexOrThrow("name");
					backCourseName = c.getString(columnNumber);
					
					// Grab the hole count from the cursor
					columnNumber = c.getColumnIndexOrThrow("hole_count");
					backHoleCount = c.getInt(columnNumber);
					
					// Update the cache of hole stats
					for (int i=0; i<backHoleCount; i++) {
						StatisticsService.generateHoleStats(
								getContext(),
								facilityName,
								backCourseName,
								mUserUID,
								i,
								backHoleCount);
					}
					
				    Cursor holes = getContext().getContentResolver().query(TeeBoxHoles.getUri(mBackCourseUniqueId, (int)mBackCourseTeeBoxId), null, null, null, null);
				    int backYardage = 0;
				    if (holes != null) {
                        int count = holes.getCount();
                        if (count > 0) holes.moveToFirst();

                        // Initialize the arrays
                        backYardages = new int[count];
                        backPars = new int[count];
                        backHandicaps = new int[count];

                        // Grab the tee name, yardage, par and handicap for each hole
                        backTeeName = count>0 ? holes.getString(holes.getColumnIndexOrThrow("name")) : "";
                        // The back's combo flag starts true and is decided only from the back
                        // tee's handicaps, separately from the front's flag. Back handicaps of 9
                        // or less become even ranks: 3 becomes 6.
                        boolean combo = true;
                        columnNumber = holes.getColumnIndex("yardage");
                        int parColumnNumber = holes.getColumnIndex("par");
                        int handicapColumnNumber = holes.getColumnIndex("handicap");
                        for (int i=0; i<count; i++) {
                        	holes.moveToPosition(i);
                        	int hole_handicap = holes.getInt(handicapColumnNumber);
                			if (frontHoleCount < 18 && hole_handicap > 9) {
                				combo = false;
                			}
                        }
                        for (int i=0; i<count; i++) {
                            holes.moveToPosition(i);
                            
                            // Track the course yardage
                            int yardage = holes.getInt(columnNumber);
                            backYardages[i] = yardage;
                            backYardage += yardage;
                            
                            // Track the course par
                            int hole_par = holes.getInt(parColumnNumber);
                            backPars[i] = hole_par;
                            backPar += hole_par;
                            
                            // Track the course's hole handicap
                            int hole_handicap = holes.getInt(handicapColumnNumber);
                            if (hole_handicap == 0) {
                            	estimateHandicaps = true;
                            }
                            if (combo) {
                            	backHandicaps[i] = 2 * hole_handicap;
                            }
                            else {
                            	backHandicaps[i] = hole_handicap;
                            }
                        }
                        holes.close();
				    }

                    // Determine rating / slope
                    Cursor ratings = getContext().getContentResolver().query(CourseRatings.getUri(mBackCourseUniqueId, (int) mBackCourseTeeBoxId), CourseRatings.DEFAULT_PROJECTION, null, null, null);
                    boolean male = StringUtils.equalsIgnoreCase(currentUser.getGender(), "Male");
                    rating2 = HandicapUtility.estimateRating(ratings, backHoleCount, backYardage, backPar, male);
                    slope2 = HandicapUtility.estimateSlope(ratings, backHoleCount, backYardage, backPar, male);

                    if (ratings != null) {
                        ratings.close();
                    }
				}
				c.close();
			}

			// Sum the ratings and average the slopes of the two nines
			rating = rating + rating2;

			// Integer division truncates. For example, front 35.2/121 and back 36.1/124 give a
			// rating of 71.3 and a slope of 122.
			slope = ((slope + slope2) / 2);  // linear average of slope.
		}
		/* COURSE SETUP DONE                          */
		/* ******************************************/

		/* ***************************************/
		/* IF THERE ARE NO PLAYING NOTES FOR THE */
		/* ALREADY UPDATED PLAYING NOTES BY COURSE ID,    I.E. FIRST ROUND - */
		/* LOOK UP LATEST ROUND PLAYED ON THE SAME COURSE */
		/* AND USE THOSE PLAYING NOTES FOR NEW ROUND    */
		/* ***************************************/
		Cursor front_playing_notes = golfshot.roundPlayingNoteDao.getCoursePlayingNoteByCourseId(mFrontCourseUniqueId);
		Cursor back_playing_notes = golfshot.roundPlayingNoteDao.getCoursePlayingNoteByCourseId(mBackCourseUniqueId);

		// A count of 0 means no per-course notes exist yet for this course, so notes from the most
		// recent round group on it are copied instead.
		if (front_playing_notes.getCount()==0) {

			// Look up courses_table's last played notes for this course id
			Cursor front_round_notes_cursor = golfshot.coursesDao.getRoundPlayingNotesByFrontCourseId(mFrontCourseUniqueId);
			if (front_round_notes_cursor != null) {
				String round_group_id = null;
				if (front_round_notes_cursor.moveToFirst()) {
					round_group_id = front_round_notes_cursor.getString(front_round_notes_cursor.getColumnIndexOrThrow("round_group_id"));
				}
				front_round_notes_cursor.close();

				// Use round_group_id to look up round_playing_notes_table entries with that round_group_id
				Cursor notes_cursor = golfshot.roundPlayingNoteDao.getRoundPlayingNoteByRoundGroupIdCursor(round_group_id);
				// Notes in the older table are keyed by hole index across the whole round, so the
				// front course keeps only the indexes below its own hole count.
				int number_front_holes = getHoleCount(mFrontCourseUniqueId);
				if (notes_cursor != null) {
					int round_hole;
					String notes_text;
					double date_long;
					if (notes_cursor.moveToFirst()) {
						int round_hole_column = notes_cursor.getColumnIndex("round_hole");
						int note_column = notes_cursor.getColumnIndex("note");
						int date_column = notes_cursor.getColumnIndex("date");
						do {
							// For each round_playing_notes_table entry found, save it as a
							// new modern coursePlayingNote entry in playint notes index
							round_hole = notes_cursor.getInt(round_hole_column);
							notes_text = notes_cursor.getString(note_column);
							// A date of 0 or less is replaced by the source group's start time.
							if (notes_cursor.getLong(date_column) > 0) {
								date_long = notes_cursor.getLong(date_column);
							} else {
								date_long = getNoteDate(round_group_id);
							}
							if (round_hole < number_front_holes) {
								CoursePlayingNotesEntity cpn = new CoursePlayingNotesEntity();
										cpn.courseId = mFrontCourseUniqueId;
										cpn.courseHole = round_hole;
										cpn.note = notes_text;
										cpn.date = date_long;
                                golfshot.roundPlayingNoteDao.insertCoursePlayingNote(cpn);
                                LogUtility.d(TAG, "insertCoursePlayingNote: 4");
							}
						}
						while (notes_cursor.moveToNext());
					}
					notes_cursor.close();
				}
			}
		}

		// The back course's notes come from the last round group that used it as the back nine.
		if (back_playing_notes.getCount()==0) {

			// Look up courses_table's last played notes for this course id
			Cursor back_round_notes_cursor = golfshot.coursesDao.getRoundPlayingNotesByBackCourseId(mBackCourseUniqueId);
			if (back_round_notes_cursor != null) {
				String round_group_id = null;
				if (back_round_notes_cursor.moveToFirst()) {
					round_group_id = back_round_notes_cursor.getString(back_round_notes_cursor.getColumnIndexOrThrow("round_group_id"));
				}
				back_round_notes_cursor.close();

				// Use round_group_id to look up round_playing_notes_table entries with that round_group_id
				Cursor notes_cursor = golfshot.roundPlayingNoteDao.getRoundPlayingNoteByRoundGroupIdCursor(round_group_id);
				// The front course's hole count is the offset for back holes, because round hole
				// indexes run across both nines. With 9 front holes, index 11 becomes back hole 2
				// below; indexes below 9 are skipped here.
				int number_front_holes = getHoleCount(mFrontCourseUniqueId);
				if (notes_cursor != null) {
					int round_hole;
					String notes_text;
					double date_long;
					if (notes_cursor.moveToFirst()) {
						int round_hole_column = notes_cursor.getColumnIndex("round_hole");
						int note_column = notes_cursor.getColumnIndex("note");
						int date_column = notes_cursor.getColumnIndex("date");
						do {
							// For each round_playing_notes_table entry found, save it as a
							// new modern coursePlayingNote entry in playint notes index
							round_hole = notes_cursor.getInt(round_hole_column);
							notes_text = notes_cursor.getString(note_column);
							if (notes_cursor.getLong(date_column) > 0) {
								date_long = notes_cursor.getLong(date_column);
							} else {
								date_long = getNoteDate(round_group_id);
							}
							if (round_hole >= number_front_holes) {
								CoursePlayingNotesEntity cpn = new CoursePlayingNotesEntity();
										cpn.courseId = mBackCourseUniqueId;
										cpn.courseHole = round_hole - number_front_holes;
										cpn.note = notes_text;
										cpn.date = date_long;
                                golfshot.roundPlayingNoteDao.insertCoursePlayingNote(cpn);
                                LogUtility.d(TAG, "insertCoursePlayingNote: 5");
							}
						}
						while (notes_cursor.moveToNext());
					}
					notes_cursor.close();
				}
			}
		}
		// Closed only after both migrations, since each migration checks its own cursor's count.
		front_playing_notes.close();
		back_playing_notes.close();
		
		/* CREATE ROUND GROUP */
		// Generate a unique ID for the round group and assign the start time to now
		int collisionRetryCount = 0;
		// The start time is taken once and kept across insert retries, while the id is replaced on
		// each retry.
		String roundGroupUniqueId = UUID.randomUUID().toString();
		long currentTime = System.currentTimeMillis();
		
		// Populate the value set
		RoundGroupEntity roundGroup = new RoundGroupEntity();
			roundGroup.uniqueId = roundGroupUniqueId;
			roundGroup.startTime = currentTime;
			roundGroup.frontCourseId = mFrontCourseUniqueId;
			roundGroup.frontCourseName = courseName;
			roundGroup.backCourseId = mBackCourseUniqueId;
			roundGroup.backCourseName = backCourseName;
			roundGroup.facilityName = facilityName;
			roundGroup.gameType = mGameType;
			roundGroup.scoringType = mScoringType;
			// mStableford must be non-null here, because its string form is stored as the scoring
			// info.
			roundGroup.scoringInfo = mStableford.toString();
			roundGroup.rating = rating;
			roundGroup.slope = slope;
		
		// Insert the new round group into the database
		long roundGroupId = 0;
		// An insert result of 0 is treated as a key collision. The entity gets a new UUID and the
		// failure is reported, for up to 5 attempts.
		while (roundGroupId == 0 && collisionRetryCount < MAX_COLLISION_RETRY_COUNT) {
			roundGroupId = golfshot.roundDao.insertRoundGroup(roundGroup);
			if (roundGroupId == 0) {
				// Note for logging, that we were unable to insert a round group due to primary key collision. */
				collisionRetryCount++;
				roundGroupUniqueId = UUID.randomUUID().toString();
				roundGroup.uniqueId = roundGroupUniqueId;
				firebase.recordException(new IllegalArgumentException("Collision detected creating round group"));
			}
		}
		
		// If the round group could not be inserted into the database after MAX_COLLISION_RETRY_COUNT attempts, fail out.
		if (roundGroupId == 0) {
			// Work done before this point stays in place: polygon downloads, hole stats and
			// migrated notes.
			badDbCreation = true;
			return false;
		}

		
		/* *****************************/
		/* MERGE ALL TEE INFORMATION   */
		/* *****************************/
		int holeCount = frontHoleCount + backHoleCount;
		int par18 = par + backPar;
		// ArrayUtils.addAll returns a copy of the other array when one side is null, and null when
		// both are.
		int[] pars18 = ArrayUtils.addAll(pars, backPars);
		int[] yardages18 = ArrayUtils.addAll(yardages, backYardages);
		int[] handicaps18 = ArrayUtils.addAll(handicaps, backHandicaps);
		
		
		/* ********************************/
		/* GOLFER ITERATION               */
		/* ********************************/
		int nextValidTeamNumber = 2;
		for (int i=0, len=mGolfers.length; i<len; i++) {		

			// Golfers of type 2 get no round
			if (mGolfers[i].getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
				// Skipping leaves the index advancing, so team ids stay aligned with mGolfers by
				// position.
				continue;
			}
			
			int team_number = 0;
			int sort_order = 0;
			
			// The team number is taken straight from the parallel array, defaulting to 0.
			if (mTeamIds!=null && i<mTeamIds.length) {
				team_number = mTeamIds[i];
			}
			
			// With more than 3 team ids, golfer 0 gets 0, team 1 golfers get 1, and the rest get
			// 2, 3 and so on. For example, ids {1,2,1,2} give sort orders 0, 2, 1, 3. With 3 or
			// fewer ids, the sort order is the index, including any skipped entries.
			if (mTeamIds!=null && mTeamIds.length >3 && i>0) {
				if (mTeamIds[i]==1) {
					sort_order = 1;
				} else {
					sort_order = nextValidTeamNumber;
					nextValidTeamNumber++;
				}
			} else {
				// CHECK TO MAKE SURE THIS SORTING IS ACCURATE!!!
				sort_order = i;
			}
			
			// Check if the tee selection is the same as above.
			String golferTeeName;
			String backCourseTeeName;
			int backTeeBoxId = (int)mGolfers[i].getBackTeeboxId();
			int columnNumber, parColumnNumber, handicapColumnNumber;
			double golferRating;
			int golferSlope;
			boolean golferEstimate;
			int[] golferPars;
			int[] golferYardages;
			int[] golferHandicaps;
		
			// Tee data is re-read when the golfer's front or back tee differs from the task's, or
			// when the gender differs from the current user's by case-sensitive comparison.
			if (mFrontCourseTeeBoxId!=mGolfers[i].getFrontTeeboxId() || mBackCourseTeeBoxId!=mGolfers[i].getBackTeeboxId() || !StringUtils.equals(currentUser.getGender(), mGolfers[i].getGender())) {
				int[] frontYardages;
				int[] frontHandicaps;
				int[] frontPars;
				
				// Grab yardages for the front nine
				if (StringUtils.isNotEmpty(mFrontCourseUniqueId)) {
				    Cursor holes = getContext().getContentResolver().query(TeeBoxHoles.getUri(mFrontCourseUniqueId, (int)mGolfers[i].getFrontTeeboxId()), null, null, null, null);
				    int frontYardage = 0;
				    int frontPar = 0;
				    // Reset for each golfer, so a zero handicap on one golfer's tee doesn't
				    // trigger estimation for others.
				    golferEstimate = false;
				    if (holes != null) {
                        int count = holes.getCount();
                        if (count > 0) holes.moveToFirst();

                        // Init yardage arrays
                        frontYardages = new int[count];
                        frontPars = new int[count];
                        frontHandicaps = new int[count];

                        // Grab the yardages for each hole
                        golferTeeName = count>0 ? holes.getString(holes.getColumnIndexOrThrow("name")) : "";
                        columnNumber = holes.getColumnIndex("yardage");
                        parColumnNumber = holes.getColumnIndex("par");
                        handicapColumnNumber = holes.getColumnIndex("handicap");
                        int hole_handicap = 0;
                        // Writes to the method-wide NINE_HOLE_COMBO, which is only ever cleared.
                        // Once any tee read so far has a front handicap above 9, the odd-rank
                        // mapping stays off for all later golfers in the per-golfer branch.
                        for (int j=0; j<count; j++) {
                        	holes.moveToPosition(j);
                        	hole_handicap = holes.getInt(handicapColumnNumber);
                			if (frontHoleCount < 18 && hole_handicap > 9) {
                				NINE_HOLE_COMBO = false;
                			}
                        }
                        for (int j=0; j<count; j++) {
                            holes.moveToPosition(j);
                            frontYardages[j] = holes.getInt(columnNumber);
                            frontYardage += frontYardages[j];
                            frontPars[j] = holes.getInt(parColumnNumber);
                            frontPar += frontPars[j];
                            frontHandicaps[j] = holes.getInt(handicapColumnNumber);
                            hole_handicap = holes.getInt(handicapColumnNumber);
                            if (hole_handicap==0) {
                            	golferEstimate = true;
                            }
                            if (NINE_HOLE_COMBO) {
                            	frontHandicaps[j] = (2 * hole_handicap) - 1;
                            }
                            else {
                            	frontHandicaps[j] = hole_handicap;
                            }
                        }
                        holes.close();
				    } else {
				    	golferTeeName = "";
				    	frontYardages = null;
				    	frontPars = null;
				    	frontHandicaps = null;
				    }
					
					// Grab the course's rating based on the golfer's tee selections.
					Cursor ratings = getContext().getContentResolver().query(CourseRatings.getUri(mFrontCourseUniqueId, (int)mGolfers[i].getFrontTeeboxId()), CourseRatings.DEFAULT_PROJECTION, null, null, null);
					boolean male = StringUtils.equalsIgnoreCase(mGolfers[i].getGender(), "Male");
					// The hole count passed in is the front course's hole_count, not the tee's row
					// count; the yardage and par come from this golfer's tee.
					golferRating = HandicapUtility.estimateRating(ratings, frontHoleCount, frontYardage, frontPar, male);
					golferSlope = HandicapUtility.estimateSlope(ratings, frontHoleCount, frontYardage, frontPar, male);
					if (ratings != null) {
						ratings.close();
					}
				} else {
					golferTeeName = "";
					golferSlope = 0;
					frontYardages = null;
					frontPars = null;
					frontHandicaps = null;
					golferEstimate = false;
					golferRating = 0.0;
				}
				
				// Grab yardages for the back nine
				int[] golferBackYardages;
				int[] golferBackPars;
				int[] golferBackHandicaps;
				if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {
					// A negative back tee id is clamped to 0 before the back-course URIs are
					// built.
					if (backTeeBoxId<0)
						backTeeBoxId = 0;
				    Cursor holes = getContext().getContentResolver().query(TeeBoxHoles.getUri(mBackCourseUniqueId, backTeeBoxId), null, null, null, null);
				    int golferBackYardage = 0;
				    int golferBackPar = 0;
				    if (holes != null) {
                        int count = holes.getCount();
                        if (count > 0) holes.moveToFirst();

                        // Init yardage arrays
                        golferBackYardages = new int[count];
                        golferBackPars = new int[count];
                        golferBackHandicaps = new int[count];

                        // Grab the yardages for each hole
                        backCourseTeeName = count>0 ? holes.getString(holes.getColumnIndexOrThrow("name")) : "";
                        columnNumber = holes.getColumnIndex("yardage");
                        parColumnNumber = holes.getColumnIndex("par");
                        handicapColumnNumber = holes.getColumnIndex("handicap");
                        int hole_handicap = 0;
                        // As in the baseline, the back's combo decision is local to this golfer's
                        // back tee.
                        boolean backCombo = true;
                        for (int j=0; j<count; j++) {
                        	holes.moveToPosition(j);
                        	hole_handicap = holes.getInt(handicapColumnNumber);
                			if (frontHoleCount < 18 && hole_handicap > 9) {
                				backCombo = false;
                			}
                        }
                        for (int j=0; j<count; j++) {
                            holes.moveToPosition(j);
                            golferBackYardages[j] = holes.getInt(columnNumber);
                            golferBackYardage += golferBackYardages[j];
                            golferBackPars[j] = holes.getInt(parColumnNumber);
                            golferBackPar += golferBackPars[j];
                            hole_handicap = holes.getInt(handicapColumnNumber);
                            if (hole_handicap==0) {
                            	golferEstimate = true;
                            }
                            if (backCombo) {
                            	golferBackHandicaps[j] = 2 * hole_handicap;
                            }
                            else {
                            	golferBackHandicaps[j] = hole_handicap;
                            }
                        }
                        holes.close();
				    } else {
				    	backCourseTeeName = "";
				    	golferBackYardages = null;
				    	golferBackPars = null;
				    	golferBackHandicaps = null;
				    }
					
					// Grab the back nine rating
					Cursor ratings = getContext().getContentResolver().query(CourseRatings.getUri(mBackCourseUniqueId, backTeeBoxId), CourseRatings.DEFAULT_PROJECTION, null, null, null);
					boolean male = StringUtils.equalsIgnoreCase(mGolfers[i].getGender(), "Male");
					// backHoleCount comes from the back course read earlier and is 0 when that
					// read was skipped.
					double backRating = HandicapUtility.estimateRating(ratings, backHoleCount, golferBackYardage, golferBackPar, male);
					int backSlope = HandicapUtility.estimateSlope(ratings, backHoleCount, golferBackYardage, golferBackPar, male);
					
					if (ratings != null) {
						ratings.close();
					}
					
					// For nine hole combo
					golferRating += backRating;
					// Combined the same way as the baseline: the ratings are added and the slopes
					// averaged with integer division.
					golferSlope = ((golferSlope + backSlope) / 2);  // linear average of slope.
				} else {
					backCourseTeeName = "";
					golferBackYardages = null;
					golferBackPars = null;
					golferBackHandicaps = null;
				}
				
				// Merge yardages and the par
				golferPars = ArrayUtils.addAll(frontPars, golferBackPars);
				golferYardages = ArrayUtils.addAll(frontYardages, golferBackYardages);
				golferHandicaps = ArrayUtils.addAll(frontHandicaps, golferBackHandicaps);
				
			} else {
				// Reuses the baseline arrays themselves, so each matching golfer's round holes are
				// built from the same instances.
				golferPars = pars18;
				golferYardages = yardages18;
				golferHandicaps = handicaps18;
				golferEstimate = estimateHandicaps;
				golferTeeName = courseTeeName;
				backCourseTeeName = backTeeName;
				golferRating = rating;
				golferSlope = slope;
			}
			
			double handicap = mGolfers[i].getHandicap();
			String gender = GenderUtils.fromValue(mGolfers[i].getGender());
	
			// Without hole handicap data, default every hole to 0.
			if (golferHandicaps==null) {
				// Reached only when neither nine produced handicaps; every hole then gets rank 0
				// unless estimation replaces them.
				golferHandicaps = new int[holeCount];
			}
			
			// Should we proceed with an estimation
			if (golferEstimate) {
				// Assign an estimate for handicap per hole
				golferHandicaps = HandicapUtility.estimateHandicaps(golferHandicaps, golferPars, golferYardages);
			}
			
			// Determine the strokes per hole
			int[] strokes = new int[holeCount];
			// The golfer's own handicap is kept for the round's before and after values, while
			// handicap becomes the course handicap.
			double handicap_orig = handicap;
			// The female flag comes from the gender normalized by GenderUtils, while the rating
			// and slope lookups compare the raw gender to "Male".
			handicap = HandicapUtility.getCourseHandicap(mHandicapType, golferRating, golferSlope, holeCount, par18, handicap, StringUtils.equals(gender, "Female"));
			// In Match games, strokes are relative to the lowest-handicap golfer. That golfer
			// plays off 0 and each other golfer plays off their course handicap minus
			// lowestCourseHandicap. The game type must be non-null here.
			if(mGameType.equals("Match")) {
				if(!hasSetLowestCourseHandicap) {
					hasSetLowestCourseHandicap = true;
					lowestCourseHandicap = HandicapUtility.getCourseHandicap(mHandicapType, golferRating, golferSlope, holeCount, par18, lowestHandicap, StringUtils.equals(lowestHandicapPlayerGender, "Female"));
				}

				if(mGolfers[i].getUniqueId().equals(lowestHandicapPlayerUniqueId)) {
					handicap = 0;
				}
				else {
					handicap = handicap - lowestCourseHandicap;
				}
			}
			// Each hole's strokes come from the course handicap, that hole's rank and the total
			// hole count; without handicaps, every hole gets 0.
			if (mUseHandicap) {
				for (int j=0; j<frontHoleCount; j++) {
					strokes[j] = HandicapUtility.computeHandicapStrokes(handicap, golferHandicaps[j], holeCount);
				}
			}
			else {
				for (int j=0; j<frontHoleCount; j++) {
					strokes[j] = 0;
				}
			}
			// Back-hole strokes run from frontHoleCount to holeCount; when the back course wasn't
			// read, this range is empty.
			if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {
				if (mUseHandicap) {
					for (int j=frontHoleCount; j<holeCount; j++) {
						strokes[j] = HandicapUtility.computeHandicapStrokes(handicap, golferHandicaps[j], holeCount);
					}
				}
				else {
					for (int j=frontHoleCount; j<holeCount; j++) {
						strokes[j] = 0;
					}
				}
			}
	
			// Re-read because the earlier clamp happens only in the per-golfer branch; the round
			// stores the clamped value only when a back course id is given.
			backTeeBoxId = (int)mGolfers[i].getBackTeeboxId();
			if (StringUtils.isNotEmpty(mBackCourseUniqueId)) {
				if (backTeeBoxId < 0) {
					backTeeBoxId = 0;
				}
			}
			
			/* CREATE ROUND */
			// Generate a unique ID for the round and assign it
			collisionRetryCount = 0;
			String uniqueId = UUID.randomUUID().toString();
			
			// Populate the value set
			RoundEntity round = new RoundEntity();
				// Links the round to the group's final unique id, after any collision retries.
				round.roundGroupdId = roundGroupUniqueId;
				round.golferAccountId = mGolfers[i].getUniqueId();
				round.uniqueId = uniqueId;
				round.handicapBefore = handicap_orig;
				round.handicapAfter = handicap_orig;
				round.teamNumber = team_number;  // fill in team_table number based on team selection
				round.sortOrder = sort_order;
				round.frontTeeId = (int) mGolfers[i].getFrontTeeboxId();
				round.frontTeeName = golferTeeName;
				round.backTeeId = backTeeBoxId;
				round.backTeeName = backCourseTeeName;
				// Stores the course handicap after any Match adjustment, so it can differ from the
				// value used for the group's lowest player.
				round.courseGolferHandicap = handicap;
				round.courseSlope = (double) golferSlope;
				round.courseRating = golferRating;
				round.courseGolferPar = par18;
			
			// Insert the new round into the database
			long roundId = 0;
			// Uses the same collision rule and limit as the round group insert, with a retry
			// counter reset for each golfer.
			while (roundId == 0 && collisionRetryCount < MAX_COLLISION_RETRY_COUNT) {
				roundId = golfshot.roundDao.insertRound(round);
				if (roundId == 0) {
					// Note for logging, that we were unable to insert a round due to primary key collision. */
					collisionRetryCount++;
                    uniqueId = UUID.randomUUID().toString();
					round.uniqueId = uniqueId;
                    firebase.recordException(new IllegalArgumentException("Collision detected creating round"));
				}
			}
			
			// Check for failure.
			if (roundId == 0) {
				// Rounds already inserted for earlier golfers, and the round group, remain in the
				// database.
				badDbCreation = true;
				return false;
			}
			
			// Insert all the holes for the current round
			RoundHoleEntity roundHole;
			// Each per-hole array must hold at least holeCount entries. Their lengths come from
			// the tee rows, while holeCount comes from the courses' hole_count columns.
			for (int j=0; j<holeCount; j++) {
				
				// Initialize the data we're going to add to the round hole entry
				roundHole = new RoundHoleEntity();
					// Hole rows reference the round's UUID string rather than the row id the
					// insert returned, and hole numbers start at 1.
					roundHole.roundId = uniqueId;
					roundHole.holeNumber = j + 1;
					roundHole.par = golferPars[j];
					roundHole.yardage = golferYardages[j];
					roundHole.handicap = golferHandicaps[j];
					roundHole.handicapStrokes = strokes[j];
					roundHole.sender = "HANDHELD";

				// Add it to the database
                golfshot.roundDao.insertRoundHole(roundHole);
			}
		}
		
		// Look up the handicaps in the background
		HandicapsLookupService.startLookup(
				getContext(),
				mFrontCourseUniqueId,
				mBackCourseUniqueId);
			
		/* ***********************************/
		/* CACHE ROUND GROUP INFORMATION    */
		/* ***********************************/
		
		// Update the cache of course stats
		StatisticsService.generateCourseStats(
				getContext(),
				mFrontCourseUniqueId,
				mBackCourseUniqueId,
				currentUser.getHandicap());

		// Trigger the syncing of playing notes information
		Intent intent = new Intent(getContext(), PlayingNotesService.class);
		// The notes service picks up the new group by its unique id string.
		intent.setAction("action.ADD_TO_GROUP");
		intent.putExtra("round_group_id", roundGroupUniqueId);
		PlayingNotesService.start(getContext(), intent);

		/* ***********************************/
		/* LOAD NEW ACTIVE ROUND INFORMATION */
		/* ***********************************/
		
		// Load the active round with the new round group ID
		ActiveRound activeRound = ActiveRound.getInstance(getContext());
		// Loads the group just inserted into the shared ActiveRound.
		activeRound.start(getContext(), roundGroupUniqueId, 0);
		
		// A false result here leaves every inserted row in place and sets no error flag.
		return activeRound.exists();
	}

}
