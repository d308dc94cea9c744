/*
 * Hosts a pager with one map page per hole of the active round plus a trailing final-scores page.
 * Page index, ActiveRound's current hole, the intent's HOLE extra and the action bar title and
 * subtitle are kept in step by the page change listener. A HOLE value of -1 marks the final page.
 * While the activity is started, an orientation listener opens the scorecard on landscape when
 * that setting is on. The action bar's preview and zoom buttons act on the MapFragment of the
 * current page.
 */
package com.dalnotia.golfshot.round;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.scorecard.ScorecardActivity;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot2.R;

public class PlayActivity extends GolfshotActivity implements OrientationChangedListener.OrientationChangedCallbacks, View.OnClickListener {

	static final String TAG = PlayActivity.class.getSimpleName();

	/**
	 * Zero-based hole index; -1 selects the final scores page.
	 */
	public static final String HOLE = "hole";
	
	OrientationChangedListener mOrientationListener;

	boolean mUseMetric;

	PlayPagerAdapter mPagerAdapter;
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setLocationMode(1);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);

		ActionBar ab = getSupportActionBar();
		if(ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowCustomEnabled(true);

			View customActionbar;
			// Lite version does not have zoom
			if(Subscription.hasProOrTrialSubscription(this)) {
				// The full layout has both preview and zoom buttons.
				customActionbar = getLayoutInflater().inflate(R.layout.custom_actionbar_view, null);
				View previewButton = customActionbar.findViewById(R.id.preview);
				previewButton.setOnClickListener(this);

				View zoomButton = customActionbar.findViewById(R.id.zoom);
				zoomButton.setOnClickListener(this);
			} else {
				// The lite layout has no zoom button, so the zoom case in onClick only fires with
				// the full layout.
				customActionbar = getLayoutInflater().inflate(R.layout.custom_actionbar_view_lite, null);
				View previewButton = customActionbar.findViewById(R.id.preview);
				previewButton.setOnClickListener(this);
			}

			// Wraps the custom view and pins it to the right of the bar, centred vertically.
			ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL|Gravity.RIGHT);
			ab.setCustomView(customActionbar, lp);
		}

		// Pages 0 to holeCount-1 are holes. The index equal to holeCount is used for the final
		// scores page.
		mPagerAdapter = new PlayPagerAdapter(getSupportFragmentManager(), ActiveRound.getHoleCount());
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);

	}

	@Override
	protected void onStart() {
		super.onStart();

		// Google analytics
		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "GPS").build());

		// Measurements
		mUseMetric = AppSettings.isMetric(AppSettings.getValue(this, "distanceUnit"));

		int nextHole;
		Bundle opts = getIntent().getExtras();
		// An intent HOLE extra takes priority over ActiveRound's hole. Here only the value 0 is
		// written back to ActiveRound.
		if(opts != null && opts.containsKey(HOLE)) {
			nextHole = getIntent().getExtras().getInt(HOLE);
			if(nextHole == 0) {
				// We're playing hole 1.
				ActiveRound.setHole(0);
			}
		} else {
			// Use current active hole value.
			nextHole = ActiveRound.getHole();
		}

		// A value of -1 shows the final page. For example, with 18 holes that is page 18.
		if(nextHole != -1) {
			mViewPager.setCurrentItem(nextHole, false);
			updateTitle(nextHole);
		} else {
			mViewPager.setCurrentItem(ActiveRound.getHoleCount(), false);
			updateTitleFinal();
		}

		// A new listener is created on each start and disabled in onStop, so it only reacts while
		// the activity is started.
		mOrientationListener = new OrientationChangedListener(this);
		mOrientationListener.setOrientationCallbackListener(this);
		mOrientationListener.enable();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		mOrientationListener.disable();
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed unless the MapFragment for ActiveRound's current hole allows it.
		MapFragment fragment = (MapFragment) mPagerAdapter.getItem(ActiveRound.getHole());
		if(fragment.allowBackPress()) {
			super.onBackPressed();
		}
	}
	
	ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Hole pages update ActiveRound, the HOLE extra and the title, and show the custom
			// action bar buttons. The final page stores -1 in the extra and hides those buttons,
			// so preview and zoom are never offered there.
			if(position < ActiveRound.getHoleCount()) {

				// Keep the intent's hole extra in sync with the selected page
				getIntent().putExtra(HOLE, position);
				// onBackPressed and later onStart calls rely on this value for the hole in play.
				ActiveRound.setHole(position);

				// We're at an active hole, not the non-existent final score hole
				updateTitle(position);

				// Show options in action bar (preview, zoom)
				ActionBar ab = getSupportActionBar();
				if(ab != null) {
					ab.setDisplayShowCustomEnabled(true);
				}

			} else {

				// On final score position
				getIntent().putExtra(HOLE, -1);
				updateTitleFinal();

				// Hide options in action bar (preview, zoom)
				ActionBar ab = getSupportActionBar();
				if(ab != null) {
					ab.setDisplayShowCustomEnabled(false);
				}
			}

		}

	};

	/**
	 * hole is zero-based, so index 0 is shown as hole 1. Index holeCount or above falls through to
	 * the final title.
	 */
	void updateTitle(int hole) {

		if(hole < ActiveRound.getHoleCount()) {

			ActionBar ab = getSupportActionBar();
			if(ab != null) {

				String str = String.format(getString(R.string.hole), hole+1);
				ab.setTitle(str);

				// Yardage and par
				if(mUseMetric) {
					// Yardage is stored in yards. For metric display it is converted and rounded
					// to the nearest whole meter.
					str = getString(R.string.x_meters_par_y, (int) Math.round(Utility.yardsToMeters(ActiveRound.getYardage(hole))), ActiveRound.getPar(hole));
				} else {
					str = getString(R.string.x_yards_par_y, ActiveRound.getYardage(hole), ActiveRound.getPar(hole));
				}
				ab.setSubtitle(str);

			}

		} else {
			// We're past the active holes, set final score title
			updateTitleFinal();
		}

	}

	void updateTitleFinal() {

		ActionBar ab = getSupportActionBar();
		if(ab != null) {
			// Final page title shows the facility name over the final scores subtitle.
			ab.setTitle(ActiveRound.getFacilityName());
			ab.setSubtitle(R.string.final_scores);
		}

	}

	/**
	 * Disables landscape orientation detection.
	 */
	public void disableOrientationListener() {
		mOrientationListener.disable();
	}

	/**
	 * Enables landscape orientation detection.
	 */
	public void enableOrientationListener() {
		mOrientationListener.enable();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Replaces the stored intent so later getIntent calls, such as the HOLE lookup in onStart,
		// see the newest extras rather than the launch intent's.
		setIntent(newIntent);
	}

	/*
	 * (non-Javadoc)
	 * @see com.dalnotia.golfshot.round.OrientationChangedListener.OrientationChangedCallbacks#onLandscapeOrientationDetected()
	 */
	@Override
	public void onLandscapeOrientationDetected() {

		boolean openScorecard = AppSettings.yesNoStringToBoolean(AppSettings.getValue(this, "scorecardWhenRotated"));

		// hasWindowFocus is false while another window, such as a dialog, has focus, so the
		// scorecard only opens over this screen.
		if(hasWindowFocus() && openScorecard) {
			Intent intent = new Intent(this, ScorecardActivity.class);
			intent.putExtra("RoundGroupUID", ActiveRound.getUniqueId());
			intent.putExtra("RotateToClose", true);
			startActivity(intent);
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.dalnotia.golfshot.round.OrientationChangedListener.OrientationChangedCallbacks#onPortraitOrientationDetected()
	 */
	@Override
	public void onPortraitOrientationDetected() {
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch(id) {
		case R.id.preview:
			// The custom buttons are shown only on hole pages, so the current item here is
			// expected to be a MapFragment.
			MapFragment fragment = (MapFragment) mPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			fragment.preview();
			break;
		case R.id.zoom:
			fragment = (MapFragment) mPagerAdapter.instantiateItem(mViewPager, mViewPager.getCurrentItem());
			fragment.zoom();
			break;
		default:
			break;
		}

	}

}
