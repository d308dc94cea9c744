package com.dalnotia.golfshot.round.roundend;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;

/**
 * Activity that wraps the RoundFinishFragment so that it can be started from another
 * activity context.
 */
public class RoundFinishActivity extends GolfshotActivity {

	static final String TAG = RoundFinishActivity.class.getSimpleName();

	/**
	 * Extra keys read back in onCreate; a Bundle not built by getArgs must use the same names, or
	 * the values come back as null and 0.
	 */
	private static final String ROUND_GROUP_ID = "round_group_id";
	private static final String FACILITY_NAME = "facility_name";
	private static final String FRONT_COURSE_NAME = "front_course_name";
	private static final String BACK_COURSE_NAME = "back_course_name";
	private static final String HOLE_COUNT = "hole_count";

	/**
	 * Returns a Bundle of arguments to be passed to this activity.
	 * 
	 * @param roundGroupId The UUID associated with the round.
	 * @param facilityName Name of the facility.
	 * @param frontNineName Name of the front nine course.
	 * @param backNineName Name of the back nine course.
	 * @param holeCount Count of the holes.
	 * @return Bundle of arguments to pass to this activity.
	 */
	public static Bundle getArgs(String roundGroupId, String facilityName,
	                             String frontNineName, String backNineName, int holeCount) {
		Bundle args = new Bundle();
		args.putString(ROUND_GROUP_ID, roundGroupId);
		args.putString(FACILITY_NAME, facilityName);
		args.putString(FRONT_COURSE_NAME, frontNineName);
		args.putString(BACK_COURSE_NAME, backNineName);
		args.putInt(HOLE_COUNT, holeCount);
		return args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Expects the extras from getArgs. getInt yields 0 when hole_count is absent.
		Bundle args = getIntent().getExtras();
		String roundGroupId = args.getString(ROUND_GROUP_ID);
		String facilityName = args.getString(FACILITY_NAME);
		String frontNineName = args.getString(FRONT_COURSE_NAME);
		String backNineName = args.getString(BACK_COURSE_NAME);
		int holeCount = args.getInt(HOLE_COUNT);

		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "End").build());

		// No layout is set: the fragment fills the activity's root content view.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(android.R.id.content, RoundFinishFragment.newInstance(roundGroupId, facilityName,
			frontNineName, backNineName, holeCount));
		ft.commit();
	}

}
