package com.dalnotia.golfshot2.setup.golfers;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;

import java.util.ArrayList;

/**
 * Hosts the list of golfers that can be added to a round: recent golfers and device contacts, with
 * a search field and a "new golfer" action. The extras from getExtras are the list fragment's
 * arguments. On tablets it uses a master-detail layout, and setSelectedItem fills the detail pane.
 * The chosen golfer comes back as the activity result under GolferDetailsFragment.GOLFER_ITEM_EXTRA.
 */
public class AddGolferListActivity extends GolfshotActivity {

	/**
	 * Builds the extras that AddGolferBaseFragment reads from its arguments. Keys and types must
	 * stay matched with the getters there.
	 */
	public static Bundle getExtras(int requestCode, ArrayList<String> golfersInRound,
	                               String frontCourseId, long frontTeeId, String backCourseId, long backTeeId,
	                               boolean usingHandicapScoring, String holeCount) {
		Bundle extras = new Bundle();
		extras.putInt(AddGolferBaseFragment.REQUEST_CODE, requestCode);
		extras.putStringArrayList(AddGolferBaseFragment.GOLFERS_IN_ROUND_EXTRA, golfersInRound);
		extras.putString(AddGolferBaseFragment.FRONT_COURSE_ID_EXTRA, frontCourseId);
		extras.putLong(AddGolferBaseFragment.FRONT_COURSE_TEE_ID_EXTRA, frontTeeId);
		extras.putString(AddGolferBaseFragment.BACK_COURSE_ID_EXTRA, backCourseId);
		extras.putLong(AddGolferBaseFragment.BACK_COURSE_TEE_ID_EXTRA, backTeeId);
		extras.putBoolean(AddGolferBaseFragment.USING_HANDICAP_SCORING_EXTRA, usingHandicapScoring);
		extras.putString(AddGolferBaseFragment.GOLFER_HOLE_COUNT_EXTRA, holeCount);
		return extras;
	}

	/**
	 * As above, with the tee boxes preselected in round setup, which new golfers start with.
	 */
	public static Bundle getExtras(int requestCode, ArrayList<String> golfersInRound,
	                               String frontCourseId, long frontTeeId, String backCourseId, long backTeeId,
	                               boolean usingHandicapScoring, String frontTeeName, String frontTeeColor,
	                               String backTeeName, String backTeeColor, String holeCount) {
		Bundle extras = getExtras(requestCode, golfersInRound, frontCourseId, frontTeeId, backCourseId, backTeeId,
				usingHandicapScoring, holeCount);
		extras.putString(AddGolferBaseFragment.PRESELECTED_FRONT_TEE_NAME_EXTRA, frontTeeName);
		extras.putString(AddGolferBaseFragment.PRESELECTED_FRONT_TEE_COLOR_EXTRA, frontTeeColor);
		extras.putString(AddGolferBaseFragment.PRESELECTED_BACK_TEE_NAME_EXTRA, backTeeName);
		extras.putString(AddGolferBaseFragment.PRESELECTED_BACK_TEE_COLOR_EXTRA, backTeeColor);
		return extras;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setTitle(R.string.add_golfer);
		}

		final boolean isTablet = Golfshot.getInstance().isTablet();
		setContentView(isTablet ? R.layout.activity_master_detail : R.layout.activity_single_pane);

		// A recreated activity gets its list fragment back from the fragment manager.
		if (savedInstanceState == null) {
			AddGolferListFragment fragment = new AddGolferListFragment();
			fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());

			final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.replace(isTablet ? R.id.master : R.id.container, fragment);
			fragmentTransaction.commit();
		}
	}

	/**
	 * Shows details for the chosen golfer in R.id.detail. Each call replaces the previous details
	 * fragment.
	 */
	public void setSelectedItem(int requestCode, GolferItem selectedContact, boolean isFrontNine, boolean usingHandicapScoring, String frontCourseId, String backCourseId) {
		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		final GolferDetailsFragment detailsFragment = GolferDetailsFragment.newInstance(requestCode, selectedContact, isFrontNine, usingHandicapScoring, frontCourseId, backCourseId);
		fragmentTransaction.replace(R.id.detail, detailsFragment);
		fragmentTransaction.commit();
	}

	/**
	 * The golfer list of this screen. AddGolferBaseFragment holds all of it.
	 */
	public static class AddGolferListFragment extends AddGolferBaseFragment {
	}
}
