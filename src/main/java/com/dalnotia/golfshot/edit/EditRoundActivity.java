package com.dalnotia.golfshot.edit;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.dalnotia.golfshot.round.objects.Round;
import com.dalnotia.golfshot.round.scorecard.ScorecardFragment;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnMessageDialogClickListener;
import com.dalnotia.golfshot2.R;
import com.viewpagerindicator.TitlePageIndicator;

/**
 * Activity that allows a user to edit an existing round.
 */
public class EditRoundActivity extends SherlockFragmentActivity implements OnMessageDialogClickListener {

    /** Key for a string "extra". */
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	/** Key for an int "extra". */
	public static final String EXTRA_HOLE = "hole";
	
    /** A reference to the page indicator. */
    private TitlePageIndicator mPageIndicator;
    /** The pager widget, which handles animation and allows swiping horizontally between holes. */
    private ViewPager          mViewPager;
    /** The pager adapter, which provides the pages to the view pager widget. */
    private ScorePagerAdapter  mScorePagerAdapter;
    /** The round. */
    private Round              mRound;
    /** The starting round group ID. */
    private String             mRoundGroupId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // The launching intent must carry extras, or this line throws.
        mRoundGroupId = getIntent().getExtras().getString(EXTRA_ROUND_GROUP_ID);
        mRound = new Round(this, mRoundGroupId);
		
		setContentView(R.layout.activity_edit_round);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// When the round does not exist, the adapter and pager stay unset, and onStart shows the
		// error dialog instead.
		if (mRound.exists()) {
	        // Instantiate a ViewPager and a PagerAdapter.
	        mScorePagerAdapter = new ScorePagerAdapter(getSupportFragmentManager(), this, mRound);
	        
	        mViewPager = (ViewPager) findViewById(R.id.pager);
	        mViewPager.setAdapter(mScorePagerAdapter);
	
	        mPageIndicator = (TitlePageIndicator) findViewById(R.id.titles);
	        mPageIndicator.setViewPager(mViewPager);		
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (mRound != null && mRound.exists()) {
			Bundle extras = getIntent().getExtras();
			// Only -1 selects the default page. A missing key reads as 0 and opens the first page.
			if (extras.getInt(EXTRA_HOLE) != -1) {
				mViewPager.setCurrentItem(extras.getInt(EXTRA_HOLE), false);
			} else {
				// Opens the page whose index equals the hole count, for example 18 for an 18-hole
				// round.
				mViewPager.setCurrentItem(mRound.getHoleCount());
			}
		} else {
			MessageDialog dlg = new MessageDialog();
			
			dlg.setPrompt(getString(R.string.cannot_edit));
			dlg.setMessage(getString(R.string.error_starting_round));
			dlg.setPositiveText(getString(R.string.ok));
			
			dlg.setOnMessageDialogClickListener(this);
			dlg.show(getSupportFragmentManager(), MessageDialog.TAG);
		}
	}
	
	@Override
	public void onBackPressed() {
		// The back press is ignored unless the scorecard on the current page allows it.
		ScorecardFragment fragment = (ScorecardFragment) mScorePagerAdapter.getItem(mViewPager.getCurrentItem());
		
		if (fragment.allowBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onMessageDialogClick(MessageDialog messageDialog, int which) {
		// The only dialog using this listener is the missing-round error, so any button closes the
		// screen.
		finish();
	}
	
}
