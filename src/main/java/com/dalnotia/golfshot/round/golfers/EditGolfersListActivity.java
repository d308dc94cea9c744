package com.dalnotia.golfshot.round.golfers;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dalnotia.golfshot.GolfshotActivity;

/**
 * An activity that hosts {@link EditGolfersListFragment} for editing the golfers of a round.
 */
public class EditGolfersListActivity extends GolfshotActivity {

	/**
	 * These keys must be identical in getArgs and onCreate. The fragment has its own copies of the
	 * strings, but the values reach it through newInstance, not by key.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String LOCAL_GOLFER_ID = "local_golfer_id";
	private static final String ROUND_HOLE = "round_hole";
	private static final String FRONT_COURSE_ID = "front_course_id";
	private static final String FRONT_TEE_ID = "front_tee_id";
	private static final String BACK_COURSE_ID = "back_course_id";
	private static final String BACK_TEE_ID = "back_tee_id";

	private static final String GAME_TYPE = "game_type";
	private static final String SCORING_TYPE = "scoring_type";
	private static final String STABLEFORD = "stableford";
	private static final String USE_HANDICAP = "use_handicap";

	/**
	 * Returns an arguments Bundle for {@link EditGolfersListActivity}.
	 * 
	 * @param roundGroupId
	 *            The unique ID of the round group.
	 * @param localGolferId
	 *            The unique ID of the primary golfer.
	 * @param roundHole
	 *            The current hole.
	 * @param frontCourseId
	 *            The front course ID.
	 * @param frontTeeId
	 *            The front course tee ID.
	 * @param backCourseId
	 *            The back course ID.
	 * @param backTeeId
	 *            The back course tee ID.
	 * @return The arguments Bundle.
	 */
	public static Bundle getArgs(String roundGroupId, String localGolferId, int roundHole, long frontCourseId,
			long frontTeeId, long backCourseId, long backTeeId, String gameType, String scoringType,
			String stableford, boolean useHandicap) {
		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(LOCAL_GOLFER_ID, localGolferId);
		args.putInt(ROUND_HOLE, roundHole);
		args.putLong(FRONT_COURSE_ID, frontCourseId);
		args.putLong(FRONT_TEE_ID, frontTeeId);
		args.putLong(BACK_COURSE_ID, backCourseId);
		args.putLong(BACK_TEE_ID, backTeeId);
		args.putString(GAME_TYPE, gameType);
		args.putString(SCORING_TYPE, scoringType);
		args.putString(STABLEFORD, stableford);
		args.putBoolean(USE_HANDICAP, useHandicap);
		return args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects the extras built by getArgs. A missing key reads back as null, 0 or false rather
		// than failing.
		Bundle args = getIntent().getExtras();
		String roundGroupId = args.getString(ROUND_GROUP_ID);
		String localGolferId = args.getString(LOCAL_GOLFER_ID);
		int roundHole = args.getInt(ROUND_HOLE);
		long frontCourseId = args.getLong(FRONT_COURSE_ID);
		long frontTeeId = args.getLong(FRONT_TEE_ID);
		long backCourseId = args.getLong(BACK_COURSE_ID);
		long backTeeId = args.getLong(BACK_TEE_ID);
		String gameType = args.getString(GAME_TYPE);
		String scoringType = args.getString(SCORING_TYPE);
		String stableford = args.getString(STABLEFORD);
		boolean useHandicap = args.getBoolean(USE_HANDICAP);

		// The fragment is placed directly in the content view, with no layout of its own. All
		// editing and saving happens in the fragment.
		if (savedInstanceState == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(android.R.id.content, EditGolfersListFragment.newInstance(roundGroupId, localGolferId, roundHole,
					frontCourseId, frontTeeId, backCourseId, backTeeId, gameType, scoringType, stableford, useHandicap));
			ft.commit();
		}
	}

}
