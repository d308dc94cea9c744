package com.dalnotia.golfshot.images.roundphoto;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot2.R;

public class RoundPhotoGalleryActivity extends GolfshotActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Convenience key.
	 */
	public static final String SELECTED_ROUND_PHOTO_ID = "select_round_photo_id";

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
	private long mSelectedImageId;
	private String mRoundGroupId;
	private ViewPager mViewPager;
	private RoundPhotoPagerAdapter mPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_hole_round_photos);
		
		mViewPager = (ViewPager) findViewById(R.id.pager);
	}
	
	/**
	 * The extras are read here rather than in onCreate, so every start re-reads them and reloads
	 * the cursor.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mSelectedImageId = extras.getLong(SELECTED_ROUND_PHOTO_ID);
			mRoundGroupId = extras.getString(ROUND_GROUP_ID);
			// -1 matches the loader's value for the whole round.
			mHole = extras.getInt(ROUND_HOLE, -1);
			mIsActiveRound = extras.getBoolean(ACTIVE_ROUND, true);
		} else {
			mSelectedImageId = 0;
			mRoundGroupId = null;
			mHole = -1;
			mIsActiveRound = true;
		}
		
		// Without a round group id there is nothing to query, so start fails.
		if (mRoundGroupId == null) {
			throw new IllegalArgumentException("Must supply a round group id");
		}
		
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			String title;
			if (mHole != -1) {
				// mHole is zero-based, so hole 0 is titled as hole 1.
				title = getString(R.string.hole_n_photos, mHole + 1);
			} else {
				title = getString(R.string.round_photos);
			}
			ab.setTitle(title);
		}
		
		// The adapter starts with no cursor and shows no pages until the loader delivers one.
		mPagerAdapter = new RoundPhotoPagerAdapter(getSupportFragmentManager(), null);
		mViewPager.setAdapter(mPagerAdapter);
		
		// restartLoader builds a new loader from the current extras, so the cleanup of missing
		// files runs again on each start.
		getSupportLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {
		return new RoundPhotoCursorLoader(this, mRoundGroupId, mHole);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		mPagerAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mPagerAdapter.swapCursor(null);
	}

}
