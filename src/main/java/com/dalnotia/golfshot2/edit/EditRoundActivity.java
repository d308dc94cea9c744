package com.dalnotia.golfshot2.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.round.scorecard.ScorecardFragment;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.HashMap;

/**
 * Activity that allows a user to edit an existing round.
 */
public class EditRoundActivity extends BaseActivity implements BaseDialog.OnDialogClickListener {

    /** Key for a string "extra". */
	public static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	/** Key for an int "extra". */
		public static final String EXTRA_HOLE = "hole";
	/** Key for the serializable map of edited round holes. */
	public static final String EXTRA_EDITED_HOLE_HASH_MAP = "edited_hole_hash_map";
	
    
    /** The pager widget, which handles animation and allows swiping horizontally between holes. */
    private ViewPager          mViewPager;
    /** The pager adapter, which provides the pages to the view pager widget. */
    private ScorePagerAdapter  mScorePagerAdapter;
    /** The round. */
    private Round              mRound;
    /** The starting round group ID. */
        private String             mRoundGroupId;
    /** The round holes edited so far, shared with the scorecard and score entry screens. */
    private HashMap<Integer, Boolean> mEditedHoleHashMap;
    /** Whether the pager has already been moved to the launch hole. */
    private boolean            mStartPageShown;

	public static void start(Context context, String roundGroupId, int hole, HashMap<Integer, Boolean> editedHoleHashMap) {
		start(context, 0, roundGroupId, hole, editedHoleHashMap);
	}

	public static void start(Context context, int flags, String roundGroupId, int hole, HashMap<Integer, Boolean> editedHoleHashMap) {
		Intent intent = new Intent(context, EditRoundActivity.class);
		intent.setFlags(flags);
		intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		intent.putExtra(EXTRA_HOLE, hole);
		intent.putExtra(EXTRA_EDITED_HOLE_HASH_MAP, editedHoleHashMap);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // The launching intent must carry extras, or this line throws.
                mRoundGroupId = getIntent().getExtras().getString(EXTRA_ROUND_GROUP_ID);
        mEditedHoleHashMap = (HashMap<Integer, Boolean>) getIntent().getSerializableExtra(EXTRA_EDITED_HOLE_HASH_MAP);
        if (mEditedHoleHashMap == null) {
            mEditedHoleHashMap = new HashMap<>();
        }
        mRound = new Round(this, mRoundGroupId);
		
		setContentView(R.layout.activity_edit_round);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// When the round does not exist, the adapter and pager stay unset, and onStart shows the
		// error dialog instead.
		if (mRound.exists()) {
	        // Instantiate a ViewPager and a PagerAdapter.
	        mScorePagerAdapter = new ScorePagerAdapter(getSupportFragmentManager(), this, mRound, mEditedHoleHashMap);
	        
	        mViewPager = (ViewPager) findViewById(R.id.pager);
	        mViewPager.setAdapter(mScorePagerAdapter);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		if (mRound != null && mRound.exists()) {
			Bundle extras = getIntent().getExtras();
			// Only -1 selects the default page. A missing key reads as 0 and opens the first page.
			if (mStartPageShown) {
				// Returning to the screen keeps the page the user is on.
			} else if (extras.getInt(EXTRA_HOLE) != -1) {
				mViewPager.setCurrentItem(extras.getInt(EXTRA_HOLE), false);
			} else {
				// Opens the page whose index equals the hole count, for example 18 for an 18-hole
				// round.
				mViewPager.setCurrentItem(mRound.getHoleCount());
			}
			mStartPageShown = true;
		} else {
			BaseDialog dlg = new MessageDialog.Builder(R.string.cannot_edit, R.string.error_starting_round)
					.showPositiveButton(R.string.ok)
					.build();
			
			dlg.setOnMessageDialogClickListener(this);
			dlg.show(getSupportFragmentManager(), MessageDialog.TAG);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (mScorePagerAdapter == null || mViewPager == null) {
			super.onBackPressed();
			return;
		}
		// When pages exist, the back press is ignored unless the scorecard on the current page allows it.
		ScorecardFragment fragment = (ScorecardFragment) mScorePagerAdapter.getItem(mViewPager.getCurrentItem());
		
		if (fragment.allowBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onDialogClick(BaseDialog dialog, int which) {
		// The only dialog using this listener is the missing-round error, so any button closes the
		// screen.
		finish();
	}
	
}
