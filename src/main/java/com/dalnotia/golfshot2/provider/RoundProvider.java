/*
 * Serves golf round data through a content provider: round groups, rounds, holes, shots, golfers
 * and per-hole statistics, each picked by a URI path that the static block maps to an integer
 * code. query switches on that code and takes one of two routes: most cases build a raw SQL
 * string, run it through the app's roundDao on a new single-thread executor and wait at most one
 * second for the cursor, while the V1 and a few joined cases run SQLiteQueryBuilder against the
 * inherited DATABASE on the calling thread. insert writes through DATABASE, while update and
 * delete send SQL through roundDao the same way query does. Each write calls notifyChange on its
 * URI, and cursors from query register on that URI, so readers see the change. onCreate hands the
 * context to the base class's init before any request arrives.
 */
package com.dalnotia.golfshot2.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.aa.db.RoomDbUtility;
import com.dalnotia.golfshot2.app.Golfshot;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.ArrayUtils;

public class RoundProvider extends GolfshotProvider {

	// Fields
	public static final String AUTHORITY = "com.dalnotia.golfshot2." + RoundProvider.class.getSimpleName();
	/**
	 * Both this and AUTHORITY come from the simple class name, so renaming the class changes every
	 * URI the matcher accepts.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

	/**
	 * Starting from NO_MATCH means a URI that was never registered matches as -1 and falls to each
	 * switch's default branch.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	// Invalid message
	private static final String INVALID_URI_MESSAGE = "Invalid URI";

	// Paths
	public static final String ROUNDS_PATH = "rounds";
	
	/**
	 * V1 paths are read with SQLiteQueryBuilder from the singular tables ("round", "round_group",
	 * "round_hole"). The unprefixed paths go through roundDao to the plural tables ("rounds",
	 * "rounds_group", "round_holes").
	 */
	public static final String V1_ROUNDS_PATH = "v1_rounds";

	public static final String FACILITY_PATH = "facilities";
	
	public static final String ROUND_GROUPS_PATH = "round_groups";
	
	public static final String V1_ROUND_GROUPS_PATH = "v1_round_groups";

	public static final String ROUND_HOLE_PATH = "round_hole";
	
	public static final String V1_ROUND_HOLE_PATH = "v1_round_hole";

	public static final String SHOT_PATH = "shot";

	public static final String JOINED_ROUNDS_PATH = "joined_rounds";
	
	public static final String SHOT_FOR_CLUB_PATH = "shots_for_club";
	
	public static final String SHOT_FOR_DEFAULT_CLUB_PATH = "shots_for_default_club";
	
	public static final String SHOT_WITH_ROUND_DATA_PATH = "shot_with_round_data";
	
	public static final String ROUND_HOLE_WITH_STATS_PATH = "round_hole_with_stats_path";
	
	public static final String ROUND_HOLE_WITH_STATS_BACK_PATH = "round_hole_with_stats_back_path";
	
	public static final String SUMMARY_STATS_PATH = "summary_stats_path";
	
	public static final String JOINED_DATA_PATH = "joined_data";
	
	public static final String GOLFER_PATH = "golfers_in_round_group";
	
	public static final String SCORING_DATA_PATH = "joined_score_data";
	
	public static final String STATS_DATA_PATH = "stats_data";

	// Path Constants
	private static final int ALL_ROUND_GROUPS = 100;
	
	private static final int SUMMARY_STATS_ROUND_GROUPS = 101;
	
	private static final int JOINED_ROUND_GROUPS = 110;
	
	private static final int SCORING_ROUND_GROUPS = 120;
	
	private static final int GOLFERS_IN_ROUND_GROUP = 130;
	
	private static final int STATS_ROUND_GROUPS = 140;
	
	private static final int FACILITY_GROUP = 150;

	private static final int ALL_ROUNDS = 200;
	
	/**
	 * 111 sits among the round-group codes, not in the 200 block. The matcher and the switches
	 * only need the codes to be distinct, so a new code must avoid every value used here.
	 */
	private static final int JOINED_ROUND = 111;
	
	private static final int V1_ALL_ROUNDS = 205;

	private static final int ALL_ROUND_HOLES = 300;

	private static final int ALL_SHOTS = 400;
	
	private static final int SHOTS_FOR_CLUB = 410;
	
	private static final int SHOTS_FOR_DEFAULT_CLUB = 420;
	
	private static final int SHOTS_WITH_ROUND_DATA = 430;
	
	private static final int ROUND_HOLE_WITH_STATS = 440;
	
	private static final int ROUND_HOLE_WITH_BACK_STATS = 450;
	
	private static final int V1_ALL_ROUND_GROUPS = 460;
	
	private static final int V1_ALL_ROUND_HOLES = 470;
	
	static {
		// Round Group
		URI_MATCHER.addURI(AUTHORITY, V1_ROUND_GROUPS_PATH, V1_ALL_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH, ALL_ROUND_GROUPS);
		// Round
		URI_MATCHER.addURI(AUTHORITY, ROUNDS_PATH, ALL_ROUNDS);
		URI_MATCHER.addURI(AUTHORITY, V1_ROUNDS_PATH, V1_ALL_ROUNDS);
		// Round Hole
		URI_MATCHER.addURI(AUTHORITY, ROUND_HOLE_PATH, ALL_ROUND_HOLES);
		URI_MATCHER.addURI(AUTHORITY, V1_ROUND_HOLE_PATH, V1_ALL_ROUND_HOLES);
		// Shot
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH, ALL_SHOTS);
		// Each sub-path is registered whole and has no wildcard segment. "shot" and
		// "shot/shots_for_club" therefore get separate codes, and a URI with an id appended
		// matches neither.
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH + "/" + SHOT_FOR_CLUB_PATH, SHOTS_FOR_CLUB);
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH + "/" + SHOT_FOR_DEFAULT_CLUB_PATH, SHOTS_FOR_DEFAULT_CLUB);
		URI_MATCHER.addURI(AUTHORITY, SHOT_PATH + "/" + SHOT_WITH_ROUND_DATA_PATH, SHOTS_WITH_ROUND_DATA);
		// Round Groups
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + SUMMARY_STATS_PATH, SUMMARY_STATS_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + JOINED_DATA_PATH, JOINED_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + SCORING_DATA_PATH, SCORING_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + STATS_DATA_PATH, STATS_ROUND_GROUPS);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + GOLFER_PATH, GOLFERS_IN_ROUND_GROUP);
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + FACILITY_PATH, FACILITY_GROUP);
		// Joined Data
		URI_MATCHER.addURI(AUTHORITY, ROUND_GROUPS_PATH + "/" + JOINED_ROUNDS_PATH, JOINED_ROUND);
		// Round Hole with stats on front and back nine
		URI_MATCHER.addURI(AUTHORITY, ROUND_HOLE_PATH + "/" + ROUND_HOLE_WITH_STATS_PATH, ROUND_HOLE_WITH_STATS);
		// The front and back variants differ only in the offset used to pair round holes with
		// statistics rows, which query applies.
		URI_MATCHER.addURI(AUTHORITY, ROUND_HOLE_PATH + "/" + ROUND_HOLE_WITH_STATS_BACK_PATH, ROUND_HOLE_WITH_BACK_STATS);
	}
	
	/**
	 * Builds the SET clause of an UPDATE statement from the ContentValues, one ? a value; the
	 * values are bound by updateArgs in the same order.
	 */
	public String printContentValuesForUpdate(ContentValues values){
		StringBuilder valuesAsStrings = new StringBuilder();
		
		Set<Map.Entry<String, Object>> valueSet = values.valueSet();
		Iterator<Map.Entry<String, Object>> valuesIterator = valueSet.iterator();
		
		// Logs the count and then every key and value under the "DatabaseSync" tag. A null value
		// is logged as "null".
		Log.d("DatabaseSync", "ContentValue Length :: " + values.size());
		
		while (valuesIterator.hasNext()) {
			Map.Entry<String, Object> entry = valuesIterator.next();
			
			String key = entry.getKey().toString();
			Object value = entry.getValue();
			valuesAsStrings.append(key);
			valuesAsStrings.append("=?");
			valuesAsStrings.append(", ");
			Log.d("DatabaseSync", "Key:" + key + ", values: " + (value == null ? null : value.toString()));
		}

		String text = valuesAsStrings.toString();
		// Drops the trailing ", ". With keys par and strokes the builder holds "par=?, strokes=?,
		// " and this returns "par=?, strokes=?". With no values the text is empty, and
		// substring(0, -2) throws StringIndexOutOfBoundsException.
		return text.substring(0, text.length() - 2);
	}

	/**
	 * Closes the cursor of a query that outran its wait, once the query ends.
	 */
	private static void closeLateCursor(ExecutorService executor, Future<Cursor> future) {
		// The task goes onto the same single-thread executor, so it runs only after the query task
		// has finished. query calls shutdown after this; shutdown still runs tasks already
		// submitted, so the close task is not dropped.
		executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(future));
	}

	@Override
	public boolean onCreate() {
		// The provider always reports success; setup is left to init in the base class.
		init(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// Stays null when a roundDao future fails, is interrupted or times out, and query then
		// returns null to the caller.
		Cursor c = null;

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// The lambdas below capture this instance and call its roundDao.
		Golfshot app = Golfshot.getInstance();

		String orderBy;
		String query;
		// Set only by the roundDao cases. The cleanup after the switch uses it to tell those cases
		// from the SQLiteQueryBuilder ones.
		ExecutorService executorService = null;
		Future<Cursor> cursorFuture = null;
		
		switch (URI_MATCHER.match(uri)) {
			case ALL_ROUND_GROUPS: {
				orderBy = "";
				if (sortOrder != null)
					orderBy = " ORDER BY " + sortOrder;
				// The caller's selection is wrapped in parentheses so that any OR inside it cannot
				// spill past the WHERE. Its ? placeholders are bound from selectionArgs by
				// SimpleSQLiteQuery in order.
				query = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM rounds_group WHERE (" + selection + ")" + orderBy;
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				// A fresh executor is made for each request. The calling thread blocks on the
				// future instead of running the DAO call itself.
				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor roundGroupsCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return roundGroupsCursor;
				});

				// Wait up to one second for the query to complete
				try {
					// Each of the three exceptions is printed and swallowed, so a slow or failing
					// query shows up only as a null cursor.
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case V1_ALL_ROUND_GROUPS:
				// Runs synchronously on the calling thread with no timeout. A null projection
				// makes SQLiteQueryBuilder return all columns.
				qb.setTables("round_group");
				c = qb.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case ALL_ROUND_HOLES: {
				// Projection and sortOrder are ignored here: every column is returned in the order
				// the database yields.
				query = "SELECT * FROM round_holes WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor roundHolesCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return roundHolesCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}

			case V1_ALL_ROUND_HOLES:
				qb.setTables("round_hole");
				c = qb.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case ALL_ROUNDS: {
				orderBy = "";
				if (sortOrder != null)
					orderBy = " ORDER BY " + sortOrder;
				query = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM rounds WHERE (" + selection + ")" + orderBy;
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor roundCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return roundCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case V1_ALL_ROUNDS:
				qb.setTables("round");
				c = qb.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case ALL_SHOTS: {
				// Like the round-hole case, this ignores projection and sortOrder.
				query = "SELECT * FROM shots WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor shotCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return shotCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}

				break;
			}
			case SHOTS_FOR_CLUB: {
				String currentRoundSelection;
				// Keeps shots whose round started inside the club's active window. A NULL or 0
				// activated_time counts as always active, and a NULL or 0 retired_time as never
				// retired. For example, with activated 100 and retired 500, a round starting at
				// 300 passes, while one starting at 600 fails the second clause.
				if (selection == null || selection.length() <= 0){
					currentRoundSelection = "(round_start_time>activated_time OR activated_time IS NULL OR activated_time=0) AND (round_start_time<retired_time OR retired_time IS NULL OR retired_time=0)";
				}
				else{
					// The caller's selection is appended in parentheses, so an OR in it stays inside
					// the window condition.
					currentRoundSelection = "(round_start_time>activated_time OR activated_time IS NULL OR activated_time=0) AND (round_start_time<retired_time OR retired_time IS NULL OR retired_time=0) AND (" + selection + ")";
				}

				orderBy = "";
				if (sortOrder != null)
					orderBy = " ORDER BY " + sortOrder;
				// The inner join pairs each shot with the user_equipment rows for its club. A shot
				// whose club has no such row is left out.
				query = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM user_equipment INNER JOIN shots ON club=club_key WHERE " + currentRoundSelection + orderBy;
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor shotClubCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return shotClubCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case SHOTS_FOR_DEFAULT_CLUB: {
				String currentRoundSelection;
				if (selection == null || selection.length() <= 0){
					// Takes the complement of the club query: shots whose _id is not among those
					// that have an equipment row active at round start. For example, a shot with
					// club retired at 500 in a round starting at 600 lands here.
					currentRoundSelection = "(shots._id NOT IN (SELECT shots._id FROM user_equipment INNER JOIN shots ON club=club_key WHERE (round_start_time>activated_time OR activated_time IS NULL OR activated_time=0) AND (round_start_time<retired_time OR retired_time IS NULL OR retired_time=0)))";
				}
				else{
					currentRoundSelection = "(shots._id NOT IN (SELECT shots._id FROM user_equipment INNER JOIN shots ON club=club_key WHERE (round_start_time>activated_time OR activated_time IS NULL OR activated_time=0) AND (round_start_time<retired_time OR retired_time IS NULL OR retired_time=0))) AND (" + selection + ")";
				}

				orderBy = "";
				if (sortOrder != null)
					orderBy = " ORDER BY " + sortOrder;
				// The whole condition is parenthesised again, so the NOT IN test and the caller's
				// selection stay grouped ahead of ORDER BY.
				query = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM shots WHERE (" + currentRoundSelection + ")" + orderBy;
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor shotDefaultClubCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return shotDefaultClubCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case SHOTS_WITH_ROUND_DATA: {
				orderBy = "";
				if (sortOrder != null)
					orderBy = " ORDER BY " + sortOrder;
				// The subquery joins each round to its group and renames rounds.unique_id to
				// rounduid. The outer join can then name the round's id without clashing with
				// rounds_group.unique_id. Being LEFT OUTER, it keeps shots with no matching round,
				// with their round columns NULL.
				query = "SELECT" + RoomDbUtility.getProjectionString(projection) + "FROM shots LEFT OUTER JOIN (SELECT *, rounds.unique_id AS rounduid FROM rounds LEFT OUTER JOIN rounds_group ON rounds.round_group_id=rounds_group.unique_id) ON shots.round_id=rounduid WHERE (" + selection + ")" + orderBy;
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor shotsWithRoundDataCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return shotsWithRoundDataCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case ROUND_HOLE_WITH_STATS:
				// Round hole N is joined to hole_statistics and thumbnail rows numbered N - 1, so
				// hole 1 pairs with 0 and hole 9 with 8. Grouping by round_hole.hole_number yields
				// one row per hole even when several rows match.
				qb.setTables("round_hole" + 
					" LEFT OUTER JOIN " + "hole_statistics" + 
					" ON (" + "round_hole" + ".hole_number - 1) = " + "hole_statistics" + ".hole_number" +
					" LEFT OUTER JOIN " + "thumbnail" +
					"  ON (" + "round_hole" + ".hole_number - 1) = " + "thumbnail" + ".hole_number");

				c = qb.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, "round_hole" + ".hole_number", null, sortOrder);
				break;
			case ROUND_HOLE_WITH_BACK_STATS:
				// Same as the front-nine join with an offset of 10, so round hole 10 pairs with 0
				// and hole 18 with 8.
				qb.setTables("round_hole" + 
					" LEFT OUTER JOIN " + "hole_statistics" + 
					" ON (" + "round_hole" + ".hole_number - 10) = " + "hole_statistics" + ".hole_number" +
					" LEFT OUTER JOIN " + "thumbnail" +
					"  ON (" + "round_hole" + ".hole_number - 10) = " + "thumbnail" + ".hole_number");

				c = qb.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, "round_hole" + ".hole_number", null, sortOrder);
				break;
			case SUMMARY_STATS_ROUND_GROUPS: {
				// sortOrder is ignored: rows always come newest start_time first. The left join
				// keeps groups that have no round_statistics row.
				query = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM rounds_group LEFT OUTER JOIN round_statistics ON (round_statistics.round_group_id=rounds_group.unique_id) WHERE (" + selection + ")" + " ORDER BY start_time DESC";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor roundGroupsCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return roundGroupsCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case JOINED_ROUND_GROUPS:
				// Joins groups to their rounds and, left outer, to each round's holes, on the
				// singular tables of DATABASE.
				qb.setTables("(" + "rounds_group JOIN round ON (round.round_group_id=rounds_group.unique_id)" + ")" + " LEFT OUTER JOIN " + "round_hole" + " ON (" + "round_hole" + "." + "round_id" + "=" + "round" + "." + "unique_id" + ")");
				
				String[] totalScoreColumns = {"SUM(strokes)" + " AS " + "total_score"};
				// Adds the stroke total to the caller's columns. With a null projection,
				// ArrayUtils.add returns a one-element array, so only total_score comes back.
				String[] projectionWithTotalScore = ArrayUtils.add(projection, totalScoreColumns[0]);
				
				// Grouping by round_hole.round_id collapses each round's holes into one row whose
				// total_score is the sum of their strokes.
				c = qb.query(DATABASE.getReadableDatabase(), projectionWithTotalScore, selection, selectionArgs, "round_hole" + "." + "round_id", null, sortOrder);
				break;
			case JOINED_ROUND: {
				orderBy = "";
				if (sortOrder != null)
					orderBy = " ORDER BY " + sortOrder;
				// The inner join leaves out groups that have no rounds; the golfer and stats cases
				// use left joins instead.
				query = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM rounds_group JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id)" + " WHERE (" + selection + ")" + orderBy;
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor roundsCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return roundsCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}

				break;
			}
			case SCORING_ROUND_GROUPS:
				// Reads the singular tables through DATABASE. Left joins keep a group with no
				// rounds, or a round with no golfer row, with NULL columns.
				qb.setTables("rounds_group LEFT OUTER JOIN round ON (round.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN golfer ON (golfer.unique_id=round.golfer_account_id)");
				
				c = qb.query(DATABASE.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case GOLFERS_IN_ROUND_GROUP: {
				// This fixed list replaces the caller's projection. The aliases guid, ruid and
				// rguid keep the three unique_id columns apart in the cursor.
				String[] columnsToReturn = {
					"golfer.unique_id AS guid",
					"first_name",
					"last_name",
					"email",
					"gender",
					"nickname",
					"has_handicap",
					"handicap",
					"handicap_type",
					"profile_photo_url",
					"profile_photo_uri",
					"rounds.unique_id AS ruid",
					"handicap_before",
					"handicap_after",
					"team_number",
					"sort_order",
					"course_golfer_handicap",
					"front_tee_id",
					"front_tee_name",
					"back_tee_id",
					"back_tee_name",
					"rounds_group.unique_id AS rguid"
				};
				
				query = "";
	            // Unlike most cases, a null selection here drops the WHERE clause, so every group
	            // is returned.
	            if (selection != null) query = " WHERE (" + selection + ")";
	            orderBy = "";
				if (sortOrder != null) orderBy = " ORDER BY " + sortOrder;
				String sql = "SELECT " + RoomDbUtility.getProjectionString(columnsToReturn) + "FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id) LEFT OUTER JOIN golfer ON (golfer.unique_id=rounds.golfer_account_id)" + query + orderBy;
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(sql, selectionArgs);
				
				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor golferCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return golferCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case STATS_ROUND_GROUPS: {
				query = "SELECT " + RoomDbUtility.getProjectionString(projection) + "FROM rounds_group LEFT OUTER JOIN rounds ON (rounds.round_group_id=rounds_group.unique_id)" +
					" LEFT OUTER JOIN round_holes ON (round_holes.round_id=rounds.unique_id)" +
					" WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor statsRoundGroupCursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return statsRoundGroupCursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case FACILITY_GROUP: {
				query = "SELECT ";
	            // A null projection selects every column of rounds_group.
	            if (projection != null) {
	            	query += RoomDbUtility.getProjectionString(projection) + " FROM rounds_group";
	            }
	            else {
	            	query += "*" + " FROM rounds_group";
	            }
	            
				String whereClause = "";
	            if (selection != null) whereClause = " WHERE (" + selection + ")";
	            query += whereClause;
	            
	            // Gives one row per distinct facility and front/back course pairing. Other
	            // selected columns take their values from one row of each group.
	            String groupByClause = " GROUP BY facility_name, front_course_id, back_course_id";
	            query += groupByClause;
	            
	            String orderByClause = "";
				if (sortOrder != null) orderByClause = " ORDER BY " + sortOrder;
				query += orderByClause;
				
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				executorService = Executors.newSingleThreadExecutor();
				cursorFuture = executorService.submit(() -> {
					Cursor cursor = app.roundDao.getRawQuery(simpleSQLiteQuery);
					return cursor;
				});

				// Wait up to one second for the query to complete
				try {
					c = cursorFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
						            
				break;
			}
			default:
				// An unknown URI throws before any executor exists, so the cleanup below has
				// nothing to release.
				throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}

		if (executorService != null) {
			// Only when no cursor came back is the late close queued. A cursor the caller received
			// is never closed here.
			if (c == null) {
				closeLateCursor(executorService, cursorFuture);
			}
			executorService.shutdown();
		}

		// The notification URI lets this cursor observe the notifyChange calls that insert, update
		// and delete make on the same URI.
		if (c != null) {
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserts go to the singular tables of DATABASE on the calling thread with no timeout.
		long id = 0;
		SQLiteDatabase db = DATABASE.getWritableDatabase();
		try {
			switch (URI_MATCHER.match(uri)) {
			case ALL_ROUND_GROUPS:
				id = db.insertOrThrow("rounds_group", null, values);
				break;
			case ALL_ROUNDS:
				id = db.insertOrThrow("round", null, values);
				break;
			case ALL_ROUND_HOLES:
				id = db.insertOrThrow("round_hole", null, values);
				break;
			case ALL_SHOTS:
				id = db.insertOrThrow("shot", null, values);
				break;
			default:
				throw new IllegalArgumentException(INVALID_URI_MESSAGE);
			}
		}
		catch (SQLException exception) {
			// Only SQLException is caught and reported to Crashlytics. The
			// IllegalArgumentException for an unknown URI is not an SQLException, so it escapes to
			// the caller.
			FirebaseCrashlytics.getInstance().recordException(exception);
			id = -1L;
		}


		// Observers are notified even when the insert failed and id is -1.
		getContext().getContentResolver().notifyChange(uri, null);
		// Builds a relative URI from the last path segment and the row id. For example,
		// ".../rounds" with id 42 gives "rounds/42", and a failed insert gives "rounds/-1".
		return Uri.parse(uri.getLastPathSegment() + "/" + id);
	}

	@Override
	public int bulkInsert(Uri uri, @NonNull ContentValues[] values) {
		int insertCount = 0;
		return insertCount;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int delCount = 0;
		// Created before the match, so the default branch also reaches the shutdown below.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		Golfshot app = Golfshot.getInstance();
		String query;
		Future<Integer> countFuture;

		switch (URI_MATCHER.match(uri)) {
			case ALL_ROUND_GROUPS: {
				// The caller's selection is parenthesised and its arguments are bound by
				// SimpleSQLiteQuery. The count comes from roundDao's delete call.
				query = "DELETE FROM rounds_group WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				countFuture = executorService.submit(() -> {
					int deletedCount = app.roundDao.getRawDeleteQuery(simpleSQLiteQuery);
					return deletedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					// On timeout the count stays 0. shutdown does not interrupt a running task, so
					// the delete may still finish after this method returns.
					delCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case ALL_ROUNDS: {
				query = "DELETE FROM rounds WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				countFuture = executorService.submit(() -> {
					int deletedCount = app.roundDao.getRawDeleteQuery(simpleSQLiteQuery);
					return deletedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					delCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case ALL_ROUND_HOLES: {
				query = "DELETE FROM round_holes WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				countFuture = executorService.submit(() -> {
					int deletedCount = app.roundDao.getRawDeleteQuery(simpleSQLiteQuery);
					return deletedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					delCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case ALL_SHOTS: {
				query = "DELETE FROM shots WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, selectionArgs);

				countFuture = executorService.submit(() -> {
					int deletedCount = app.roundDao.getRawDeleteQuery(simpleSQLiteQuery);
					return deletedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					delCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				// An unmatched URI deletes nothing and returns 0, yet still reaches the
				// notifyChange below.
				break;
		}
		
		executorService.shutdown();
		getContext().getContentResolver().notifyChange(uri, null);
		return delCount;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		int updateCount = 0;
		DATABASE.getWritableDatabase();
		Golfshot app = Golfshot.getInstance();
		
		// Built before the URI is matched, so empty values throw here even for an unknown URI.
		// The values are bound as parameters after the SET clause, ahead of the selection's.
		String setClause = printContentValuesForUpdate(values);
		// Example: values {strokes=5}, selection "unique_id=?" and args ["abc"] give the SQL
		// "UPDATE rounds SET strokes=? WHERE (unique_id=?)" with bindArgs [5, "abc"].
		Object[] bindArgs = updateArgs(values, selectionArgs);
		String query;
		// One executor serves whichever branch matches. Every exit path shuts it down, including
		// the throwing default.
		ExecutorService executorService = Executors.newSingleThreadExecutor();
		Future<Integer> countFuture;
		
		switch (URI_MATCHER.match(uri)) {
			case ALL_ROUND_GROUPS: {
				query = "UPDATE rounds_group SET " + setClause + " WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, bindArgs);
				countFuture = executorService.submit(() -> {
					int updatedCount = app.roundDao.getRawUpdateQuery(simpleSQLiteQuery);
					return updatedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					// As with delete, a timeout leaves the count at 0 while the statement may keep
					// running on the executor.
					updateCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case ALL_ROUNDS: {
				query = "UPDATE rounds SET " + setClause + " WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, bindArgs);
				countFuture = executorService.submit(() -> {
					int updatedCount = app.roundDao.getRawUpdateQuery(simpleSQLiteQuery);
					return updatedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					updateCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case ALL_ROUND_HOLES: {
				query = "UPDATE round_holes SET " + setClause + " WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, bindArgs);
				countFuture = executorService.submit(() -> {
					int updatedCount = app.roundDao.getRawUpdateQuery(simpleSQLiteQuery);
					return updatedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					updateCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			case ALL_SHOTS: {
				query = "UPDATE shots SET " + setClause + " WHERE (" + selection + ")";
				SimpleSQLiteQuery simpleSQLiteQuery = new SimpleSQLiteQuery(query, bindArgs);
				countFuture = executorService.submit(() -> {
					int updatedCount = app.roundDao.getRawUpdateQuery(simpleSQLiteQuery);
					return updatedCount;
				});

				// Wait up to one second for the statement to complete
				try {
					updateCount = countFuture.get(1, TimeUnit.SECONDS);
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				executorService.shutdown();
				// Shut down before throwing, matching the normal path below.
				throw new IllegalArgumentException(INVALID_URI_MESSAGE);
		}
		executorService.shutdown();
		// Observers are notified whatever count came back, including 0 after a timeout.
		getContext().getContentResolver().notifyChange(uri, null);
		
		return updateCount;
	}
}
