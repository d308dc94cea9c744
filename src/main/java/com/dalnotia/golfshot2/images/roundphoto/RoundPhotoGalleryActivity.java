/*
 * Shows a round's photos, or one hole's, one photo per page in a ViewPager. onStart reads the
 * round group id, hole and starting position from the intent extras, sets the action bar title,
 * installs an empty pager adapter and restarts loader 0. The loader callbacks then build a
 * RoundPhotoCursorLoader from those fields, hand its cursor to the adapter and jump to the
 * requested page. Because onStart runs each time the activity becomes visible, the adapter and
 * query are rebuilt each time.
 */
package com.dalnotia.golfshot2.images.roundphoto;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;

public class RoundPhotoGalleryActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Convenience key.
	 */
	public static final String SELECTED_ROUND_PHOTO_ID = "select_round_photo_id";
	/**
	 * Convenience key.
	 */
	public static final String SELECTED_POSITION = "selected_position";

	/**
	 * Convenience key.
	 */
	public static final String ROUND_GROUP_ID = "round_group_id";
	
	/**
	 * Convenience key.
	 */
	public static final String ROUND_HOLE = "round_hole";
	
	/**
	 * Convenience key.
	 */
	public static final String ACTIVE_ROUND = "active_round";
	
	private int mHole;
	private boolean mIsActiveRound;
	private int mSelectedPosition;
	private String mRoundGroupId;
	private ViewPager mViewPager;
	private RoundPhotoPagerAdapter mPagerAdapter;

	/**
	 * Opens the photos of a round, or of one of its holes, at the given photo.
	 *
	 * @param hole The zero-based hole, or -1 for the whole round.
	 * @param position The photo to show first, by its place in the list.
	 */
	public static void start(Context context, String roundGroupId, int hole, int position) {
		Intent intent = new Intent(context, RoundPhotoGalleryActivity.class);
		intent.putExtra(ROUND_GROUP_ID, roundGroupId);
		intent.putExtra(ROUND_HOLE, hole);
		intent.putExtra(SELECTED_POSITION, position);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hole_round_photos);
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mSelectedPosition = extras.getInt(SELECTED_POSITION);
			mRoundGroupId = extras.getString(ROUND_GROUP_ID);
			// A missing hole falls back to -1, which the loader treats as the whole round; a
			// missing position reads as 0.
			mHole = extras.getInt(ROUND_HOLE, -1);
			mIsActiveRound = extras.getBoolean(ACTIVE_ROUND, true);
		} else {
			mSelectedPosition = 0;
			mRoundGroupId = null;
			mHole = -1;
			mIsActiveRound = true;
		}
		
		// Without a round group id there is nothing to query, so the activity fails at once rather
		// than showing an empty pager.
		if (mRoundGroupId == null) {
			throw new IllegalArgumentException("Must supply a round group id");
		}
		
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			String title;
			// Holes are zero-based, so hole 0 gets the title formatted with 1.
			if (mHole != -1) {
				title = getString(R.string.hole_n_photos, mHole + 1);
			} else {
				title = getString(R.string.round_photos);
			}
			ab.setTitle(title);
		}
		
		// The adapter starts with no cursor, so its count is 0 until the load finishes.
		mPagerAdapter = new RoundPhotoPagerAdapter(getSupportFragmentManager(), null);
		mViewPager.setAdapter(mPagerAdapter);
		
		// Restarting rather than reusing loader 0 makes each onStart run a fresh query with the
		// fields just read.
		LoaderManager.getInstance(this).restartLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {
		// The id and bundle are ignored; the query comes from the fields set in onStart before the
		// restart.
		return new RoundPhotoCursorLoader(this, mRoundGroupId, mHole);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mPagerAdapter.swapCursor(cursor);
		// The jump comes after the swap so the requested page exists in the adapter's new count.
		mViewPager.setCurrentItem(mSelectedPosition, false);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter closes its current cursor on this swap and the pager empties.
		mPagerAdapter.swapCursor(null);
	}

}
