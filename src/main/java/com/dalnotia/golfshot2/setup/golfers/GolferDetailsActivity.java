/*
 * Packs what the golfer details screen needs into intent extras and unpacks them in onCreate.
 * getExtras writes the golfer, the adding flag, the handicap flag and both course ids; its longer
 * overload adds the preselected tees and hole count. onCreate uses the adding flag to pick the
 * title between add and edit. It then picks the fragment factory by whether the hole count key is
 * present, so the caller must use the getExtras overload matching the data it has.
 */
package com.dalnotia.golfshot2.setup.golfers;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotActivity;

/**
 * Hosts GolferDetailsFragment on phones, for adding or editing one golfer of a round. The edited
 * golfer comes back as the activity result under GolferDetailsFragment.GOLFER_ITEM_EXTRA; RESULT_OK
 * saves it and RESULT_FIRST_USER removes it from the round.
 */
public class GolferDetailsActivity extends GolfshotActivity {

	/**
	 * Reuses the fragment's own key instead of a local string, so the golfer parcel here and the
	 * fragment's result use the same key.
	 */
	private static final String GOLFER_ITEM_EXTRA = GolferDetailsFragment.GOLFER_ITEM_EXTRA;
	/**
	 * These keys are private, so bundles that onCreate can read can only come from getExtras;
	 * renaming one changes the writer and the reader together.
	 */
	private static final String ADDING_GOLFER_EXTRA = "adding_golfer";
	private static final String USING_HANDICAP_SCORING_EXTRA = "using_handicap_scoring";
	private static final String FRONT_COURSE_ID_EXTRA = "front_course_id";
	private static final String BACK_COURSE_ID_EXTRA = "back_course_id";
	private static final String FRONT_TEE_NAME_EXTRA = "golfer_front_tee_name";
	private static final String FRONT_TEE_COLOR_EXTRA = "golfer_front_tee_color";
	private static final String BACK_TEE_NAME_EXTRA = "golfer_back_tee_name";
	private static final String BACK_TEE_COLOR_EXTRA = "golfer_back_tee_color";
	private static final String HOLE_COUNT_EXTRA = "golfer_hole_count_extra";

	/**
	 * Builds the extras that onCreate reads back.
	 */
	public static Bundle getExtras(GolferItem golferItem, boolean addingGolfer, boolean usingHandicapScoring,
	                               String frontCourseId, String backCourseId) {
		Bundle extras = new Bundle();
		extras.putParcelable(GOLFER_ITEM_EXTRA, golferItem);
		extras.putBoolean(ADDING_GOLFER_EXTRA, addingGolfer);
		extras.putBoolean(USING_HANDICAP_SCORING_EXTRA, usingHandicapScoring);
		extras.putString(FRONT_COURSE_ID_EXTRA, frontCourseId);
		extras.putString(BACK_COURSE_ID_EXTRA, backCourseId);
		return extras;
	}

	/**
	 * As above, with the tee boxes preselected in round setup and the hole count.
	 */
	public static Bundle getExtras(GolferItem golferItem, boolean addingGolfer, boolean usingHandicapScoring,
	                               String frontCourseId, String backCourseId, String frontTeeName, String frontTeeColor,
	                               String backTeeName, String backTeeColor, String holeCount) {
		// Builds on the base bundle, so both overloads share the five common keys and differ only
		// in the tee and hole count entries.
		Bundle extras = getExtras(golferItem, addingGolfer, usingHandicapScoring, frontCourseId, backCourseId);
		extras.putString(FRONT_TEE_NAME_EXTRA, frontTeeName);
		extras.putString(FRONT_TEE_COLOR_EXTRA, frontTeeColor);
		extras.putString(BACK_TEE_NAME_EXTRA, backTeeName);
		extras.putString(BACK_TEE_COLOR_EXTRA, backTeeColor);
		extras.putString(HOLE_COUNT_EXTRA, holeCount);
		return extras;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single_pane);

		// Missing extras become an empty Bundle: the booleans read false and the strings null, so
		// the screen opens with the edit title.
		Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
		boolean addingGolfer = extras.getBoolean(ADDING_GOLFER_EXTRA);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(addingGolfer ? R.string.add_golfer : R.string.edit_golfer);
		}

		// A recreated activity gets its details fragment back from the fragment manager.
		if (savedInstanceState == null) {
			GolferDetailsFragment fragment;
			// Only the longer getExtras puts the hole count, so its key marks that the tee extras
			// were set too. A null holeCount still counts, because containsKey checks the key and
			// not the value.
			if (extras.containsKey(HOLE_COUNT_EXTRA)) {
				// The request code is fixed at 0 here, while the tablet path in
				// AddGolferListActivity.setSelectedItem passes the caller's code.
				fragment = GolferDetailsFragment.newInstance(0, (GolferItem) extras.getParcelable(GOLFER_ITEM_EXTRA),
						addingGolfer, extras.getBoolean(USING_HANDICAP_SCORING_EXTRA),
						extras.getString(FRONT_COURSE_ID_EXTRA), extras.getString(BACK_COURSE_ID_EXTRA),
						extras.getString(FRONT_TEE_NAME_EXTRA), extras.getString(FRONT_TEE_COLOR_EXTRA),
						extras.getString(BACK_TEE_NAME_EXTRA), extras.getString(BACK_TEE_COLOR_EXTRA),
						extras.getString(HOLE_COUNT_EXTRA));
			} else {
				fragment = GolferDetailsFragment.newInstance(0, (GolferItem) extras.getParcelable(GOLFER_ITEM_EXTRA),
						addingGolfer, extras.getBoolean(USING_HANDICAP_SCORING_EXTRA),
						extras.getString(FRONT_COURSE_ID_EXTRA), extras.getString(BACK_COURSE_ID_EXTRA));
			}
			final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.container, fragment);
			fragmentTransaction.commit();
		}
	}
}
