/*
 * Shows a round's scorecard in landscape, full screen. A loader builds one data map, and the
 * activity turns it into a header, a hole-number strip and one row per golfer. Every horizontal
 * scroll view is registered with the activity, so a scroll in any of them moves them all to the
 * same x offset. Cell size is set on the first layout pass, as one eighth of the scroll view
 * height, and it drives row margins, container height and header width. Tapping a row stacks all
 * rows at the top; tapping again spreads them back out.
 */
package com.dalnotia.golfshot.scorecard;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.common.DalnotiaActivity;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.round.OrientationChangedListener;
import com.dalnotia.golfshot2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScorecardActivity extends DalnotiaActivity implements LoaderManager.LoaderCallbacks<HashMap<String, Object>> , ScorecardScrollView.ScorecardScrollViewDelegate, OrientationChangedListener.OrientationChangedCallbacks {

	/**
	 * Keys shared by the intent extras and the nested maps that the loader returns.
	 */
	public static final String ROUND_GROUP_UID = "RoundGroupUID";
	public static final String ROUND_UID = "RoundUID";
	public static final String GOLFER_UID = "GolferUID";
	public static final String START_TIME = "StartTime";
	public static final String GAME_TYPE = "GameType";
	public static final String SCORING_TYPE = "ScoringType";
	
	public static final String FRONT_COURSE_NAME = "FrontCourseName";
	public static final String BACK_COURSE_NAME = "BackCourseName";
	public static final String FACILITY_NAME = "FacilityName";
	public static final String NUMBER_OF_HOLES = "NumberOfHoles";
	
	public static final String GOLFER_NAME = "Name";
	public static final String GOLFERS_ARRAY = "Golfers";
	public static final String COURSE_INFO = "CourseInfo";
	public static final String SCORING_INFO = "ScoringInfo";
	public static final String SCORE_SUMMARY = "ScoreSummary";
	
	public static final String HOLE_NUMBER = "HoleNumber";
	public static final String HANDICAP = "Handicap";
	public static final String HANDICAP_STROKES = "HandicapStrokes";
	public static final String PAR = "Par";
	public static final String SCORES = "Scores";
	
	public static final String TEAM_INDEX = "TeamIndex";
	public static final String SCORE = "Score";
	public static final String PUTTS = "Putts";
	public static final String GIR = "GIR";
	public static final String PENALTIES = "Penalties";
	public static final String PICKED_UP_BALL = "PickedUpBall";
	public static final String TEE_SHOT_RESULT = "TeeShotResult";
	public static final String SAND_SHOTS = "SandShots";
	public static final String STABLEFORD = "Stableford";
	
	/**
	 * Intent flag that, when true, closes the scorecard once the device turns to portrait.
	 */
	public static final String ROTATE_TO_CLOSE = "RotateToClose";
	
	private String mRoundGroupUID;
	private TextView mFacilityNameTextView;
	private TextView mCourseAndDateTextView;
	private ScrollView mScrollView;
	private RelativeLayout mGolferRowContainer;
	private RelativeLayout mLoadingLayout;
	private ScorecardBackgroundLayout mBackgroundLayout;
	private _ScorecardHoleNumbersView mHoleNumbersView;
	/**
	 * Static, so the static nested hole-numbers view can reach this scroll view to set its left
	 * margin.
	 */
	private static ScorecardScrollView mHoleNumbersScrollView;
	/**
	 * Holds the hole-number strip, the background layout and each golfer row's scroll view, all
	 * kept at the same horizontal offset.
	 */
	private ArrayList<ScorecardScrollView> mHorizontalScrollViews;
	private OrientationChangedListener mOrientationListener;
	
	/**
	 * Pixel height of one cell, zero until the first global layout. Each golfer row is two cells
	 * tall.
	 */
	private int mCellSize;
	/**
	 * True while rows are stacked at the top; vertical touch scrolling is blocked meanwhile.
	 */
	private boolean mIsCollapsed;
	/**
	 * Filled in display order, so a row's Integer tag equals its index here.
	 */
	private ArrayList<ScorecardGolferRow> golferRows;

	/*
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Full-screen, no title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature is requested before any content is set, as the platform requires for
		// requestWindowFeature.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.onCreate(savedInstanceState);
		
		// GA Tracking.
        Golfshot.getGaTracker().send(MapBuilder
            .createAppView()
            .set("&cd", "Scorecard")
            .build()
        );

		setContentView(R.layout.activity_scorecard);
		
		Bundle extras = getIntent().getExtras();
		// The round group id is passed to the loader in onCreateLoader.
		mRoundGroupUID = extras.getString(ScorecardActivity.ROUND_GROUP_UID);
		golferRows = new ArrayList<ScorecardGolferRow>();
		
		getSupportLoaderManager().initLoader(0, null, this);
		
		// Grab references to some objects.
		mScrollView = (ScrollView) findViewById(R.id.contentScrollView);
		mBackgroundLayout = (ScorecardBackgroundLayout) findViewById(R.id.scorecardBackgroundLayout);
		mGolferRowContainer = (RelativeLayout) findViewById(R.id.golferRowContainer);
		mFacilityNameTextView = (TextView) findViewById(R.id.facilityTextView);
		mCourseAndDateTextView = (TextView) findViewById(R.id.courseAndDateTextView);
		mHoleNumbersScrollView = (ScorecardScrollView) findViewById(R.id.holeNumbersScrollView);
		mHoleNumbersView = (_ScorecardHoleNumbersView) findViewById(R.id.holeNumbersView);
		mLoadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
		mHorizontalScrollViews = new ArrayList<ScorecardScrollView>();
		
		// Assign delegates to the horizontal scroll views so that we can synchronize
		// their scrolling.
		mHoleNumbersScrollView.delegate = this;
		mBackgroundLayout.horizontalScrollView.delegate = this;
		mHorizontalScrollViews.add(mHoleNumbersScrollView);
		mHorizontalScrollViews.add(mBackgroundLayout.horizontalScrollView);
		
		// When set, the orientation listener calls onPortraitOrientationDetected, which finishes
		// the activity.
		boolean rotateToClose = getIntent().getBooleanExtra(ScorecardActivity.ROTATE_TO_CLOSE, false);
		if (rotateToClose) {
			mOrientationListener = new OrientationChangedListener(this);
			mOrientationListener.setOrientationCallbackListener(this);
			mOrientationListener.enable();
		}
		
		// Block touch scrolling while the rows are collapsed.
		mScrollView.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the touch, so the vertical scroll view cannot be dragged
				// while collapsed.
				return mIsCollapsed;
			}
		});
		
		// Calculate the cell size once the scroll view is laid out.
		ViewTreeObserver vto = mScrollView.getViewTreeObserver();
	    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
	    	@Override 
	    	public void onGlobalLayout() {
	            // Derive the cell size from the scroll view height and pass it to the layouts.
	    		mCellSize = mScrollView.getHeight() / 8; // 4 rows (8 cell heights) fit on the screen
	    		mBackgroundLayout.setCellSize(mCellSize);
	    		for (ScorecardGolferRow golferRow : golferRows) {
	    			golferRow.setCellSize(mCellSize);
	    			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) golferRow.getLayoutParams();
	    			lp.topMargin = mCellSize * (Integer) golferRow.getTag() * 2;
	    			golferRow.setLayoutParams(lp);
	    		}
	    		// If rows exist already, the container is resized here; otherwise onLoadFinished
	    		// sizes it when the rows arrive.
	    		if (!golferRows.isEmpty()) {
	    			RelativeLayout.LayoutParams rt = (RelativeLayout.LayoutParams) mGolferRowContainer.getLayoutParams();
	    			rt.height = mCellSize * golferRows.size() * 2;
	    			mGolferRowContainer.setLayoutParams(rt);
	    		}
	    		mHoleNumbersView.setCellSize(mCellSize);
	    		mHoleNumbersView.update();
	    		mGolferRowContainer.requestLayout();
	    		
                // Remove listener after the first layout (supporting old vs new API)
 	    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
 	    			removeLayoutListener_JellyBean(mScrollView, this);
 	    		}
 	    		else {
 	    			removeLayoutListener(mScrollView, this);
 	    		}
	    	} 
	    });
	}
	
	@TargetApi(android.os.Build.VERSION_CODES.JELLY_BEAN)
	void removeLayoutListener_JellyBean(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
	    view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);		
	}

	@SuppressWarnings("deprecation")
	void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
	    view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);		
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The listener is turned off in onStop and back on here.
		if (mOrientationListener != null) {
			mOrientationListener.enable();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The reference is cleared only if it belongs to this instance, so a newer instance's view
		// is not dropped.
		if (mHoleNumbersScrollView != null && mHoleNumbersScrollView.getContext() == this) {
			mHoleNumbersScrollView = null;
		}
		super.onDestroy();
	}
	
	/*
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}

		super.onStop();
	}
	
	@Override
	public Loader<HashMap<String, Object>> onCreateLoader(int id, Bundle args) {
		// Loads the scorecard map for the round group id taken from the intent.
		return new GetScorecardDataTask(this, mRoundGroupUID);
	}
	
	@Override
	public void onLoadFinished(Loader<HashMap<String, Object>> loader, HashMap<String, Object> data) {
		// Pull out useful objects.
		List<HashMap<String, Object>> golfers = (List<HashMap<String, Object>>) data.get(GOLFERS_ARRAY);
		HashMap<String, Object> courseInfo = (HashMap<String, Object>) data.get(COURSE_INFO);
		int numHoles = (Integer) courseInfo.get(NUMBER_OF_HOLES);
		
		// Show the facility and course names.
		String facilityName = (String) courseInfo.get(FACILITY_NAME);
		String frontCourseName = (String) courseInfo.get(FRONT_COURSE_NAME);
		String backCourseName = (String) courseInfo.get(BACK_COURSE_NAME);
		// A distinct, non-empty back course name is added as "Front/Back". If it is empty or
		// matches the front name, only the front name shows.
		if (backCourseName != null && backCourseName.length() > 0 && !backCourseName.equals(frontCourseName)) {
			frontCourseName += "/" + backCourseName;
		}
		
		// Build the date-course string.
		SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
		// The start time is read as a Long in epoch milliseconds and shown as abbreviated month,
		// day and four-digit year.
		Date startDate = new Date((Long) courseInfo.get(START_TIME));
		
		mFacilityNameTextView.setText(facilityName);
		mCourseAndDateTextView.setText(frontCourseName + "  |  " + sdf.format(startDate));
		
		// Pass data to the background layout.
		mBackgroundLayout.setData(data);
		
		// Grab the additional data that the golfer rows require.
		HashMap<String, Object> scoringInfo = (HashMap<String, Object>) data.get(SCORING_INFO);
		ArrayList<Object> scoreSummaries = (ArrayList<Object>) data.get(SCORE_SUMMARY);
		
		// With a single golfer, that golfer is selected at once and the row gets no click
		// listener.
		if (golfers.size() == 1) {
			mBackgroundLayout.setSelectedGolfer(0);
		}
		
		// Build the rows that represent each golfer's scores.
		int i;
		for (i = 0; i < golfers.size(); i++) {
			HashMap<String, Object> golfer = golfers.get(i);
			final ScorecardGolferRow row = new ScorecardGolferRow(this);
			
			// The tag is the row index. It sets the top margin, lets the click handler look the
			// row up in golferRows, and lets the layout pass find each row's slot.
			row.setTag(Integer.valueOf(i));
			// The cell size may still be zero if the first layout has not run yet; the layout
			// listener then sets it and the margins on every row.
			if (mCellSize > 0) {
				row.setCellSize(mCellSize);
			}
			row.setData(golfer, numHoles);
			row.setScoringData(scoringInfo);
			row.setScoreSummaries(scoreSummaries);
			row.horizontalScrollView.delegate = this;
			RelativeLayout.LayoutParams rowLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
                                                                     RelativeLayout.LayoutParams.WRAP_CONTENT);
			rowLayout.topMargin = mCellSize * i * 2;
			
			// Rows are only clickable when there is more than one golfer.
			if (golfers.size() > 1) {
				row.setOnClickListener(onGolferRowClicked);
			}
			// Registers the row's scroll view so it follows horizontal scrolls from the other
			// views.
			mHorizontalScrollViews.add(row.horizontalScrollView);
			golferRows.add(row);
            mGolferRowContainer.addView(row, rowLayout);
		} 
		
		// With more than one golfer, pad with "empty" rows up to 4 rows.
		if (golfers.size() > 1) {
			// i carries on from the golfer count. Two golfers add empty rows with tags 2 and 3,
			// leaving i at 4; four or more golfers add none.
			for ( ; i < 4; i++) {
				ScorecardGolferRow row = new ScorecardGolferRow(this);
				row.setTag(Integer.valueOf(i));
				row.horizontalScrollView.delegate = this;
				if (mCellSize > 0) {
					row.setCellSize(mCellSize);
				}
				row.setData(null, numHoles);
				
				RelativeLayout.LayoutParams rowLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
	                                                                     RelativeLayout.LayoutParams.WRAP_CONTENT);
				rowLayout.topMargin = mCellSize * i * 2;
				mHorizontalScrollViews.add(row.horizontalScrollView);
				golferRows.add(row);
				mGolferRowContainer.addView(row, rowLayout);
			}
		}

		// Adjust the height of the golfer row container to fit the rows.
		RelativeLayout.LayoutParams rt = (RelativeLayout.LayoutParams) mGolferRowContainer.getLayoutParams();
		// i is now the total row count, so the container is two cells per row, for example 4 rows
		// at 100 px gives 800.
		rt.height = (mCellSize * (i) * 2);
		mGolferRowContainer.setLayoutParams(rt);

		// Build the hole number heading.
		mHoleNumbersView.setNumHoles(numHoles);
		if (mCellSize > 0) {
			mHoleNumbersView.setCellSize(mCellSize);
		}
		mHoleNumbersView.update();
		mGolferRowContainer.requestLayout();
		
		// Finally, take down the loading screen.
		mLoadingLayout.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoaderReset(Loader<HashMap<String, Object>> loader) {
	}

	@Override
	public void onScroll(int l, int t) {
		// Scroll all of the horizontal scroll views along with the one that triggered the event.
		for (ScorecardScrollView horizontalScrollView : mHorizontalScrollViews) {
			// Only x is shared; each view keeps its own vertical offset.
			horizontalScrollView.scrollTo(l, horizontalScrollView.getScrollY());
		}
	}
	
	/**
	 * A TranslateAnimation moves only the drawing, so when it ends this listener clears it and
	 * writes the end position into the row's margins.
	 */
	private class _ScorecardAnimationListener implements Animation.AnimationListener {
		
		private int mEndX;
		private int mEndY;
		private View mView;
		
		public void setEndPosition(int x, int y) {
			mEndX = x;
			mEndY = y;
		}
		
		public void setView(View v) {
			mView = v;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			if (mView != null) {
				mView.clearAnimation();
			    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mView.getLayoutParams();
			    lp.topMargin = mEndY;
			    lp.leftMargin = mEndX;
			    mView.setLayoutParams(lp);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) { }

		@Override
		public void onAnimationStart(Animation animation) { }
		
	}
	
	/**
	 * Toggles between stacked and spread rows. When collapsing, each row slides up by its own
	 * offset (tag * 2 cells) to top 0; the clicked row is brought to front and marked selected.
	 * When expanding, each row slides down the same distance back to its slot.
	 */
	View.OnClickListener onGolferRowClicked = new View.OnClickListener() {		
		@Override
		public void onClick(View v) {
			int tag = (Integer) v.getTag();
			ScorecardGolferRow clickedRow = golferRows.get(tag);
			if (mIsCollapsed) {
				mIsCollapsed = false;
				for (ScorecardGolferRow golferRow : golferRows) {
					int row = (Integer) golferRow.getTag();
					int rbounds = mCellSize * row * 2;
					TranslateAnimation anim = new TranslateAnimation(0, 0, 0, rbounds);
					anim.setDuration(300);
					// fillAfter is off because the end listener sets the margins, which become the
					// lasting position.
					anim.setFillAfter(false);
					_ScorecardAnimationListener aListener = new _ScorecardAnimationListener();
					aListener.setView(golferRow);
					aListener.setEndPosition(golferRow.getLeft(), rbounds);
					anim.setAnimationListener(aListener);
					golferRow.startAnimation(anim);
				}
			}
			else {
				mIsCollapsed = true;
				mBackgroundLayout.setSelectedGolfer(tag);
				// Raising the tapped row keeps it drawn above the others once they all sit at top
				// 0.
				clickedRow.bringToFront();
				// The vertical scroll view returns to the top, where the stacked rows end up.
				mScrollView.smoothScrollTo(0, 0);
				for (ScorecardGolferRow golferRow : golferRows) {
					int row = (Integer) golferRow.getTag();
					int rbounds = mCellSize * row * 2;
					TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -rbounds);
					anim.setDuration(300);
					anim.setFillAfter(false);
					_ScorecardAnimationListener aListener = new _ScorecardAnimationListener();
					aListener.setView(golferRow);
					aListener.setEndPosition(golferRow.getLeft(), 0);
					anim.setAnimationListener(aListener);
					golferRow.startAnimation(anim);
				}
			}
		}
	};
	
	/**
	 * Draws the hole-number heading: one centred number per hole, a 2.5-cell-wide OUT, IN and
	 * TOTAL column after the nines, or a single TOTAL column after the holes on a round of nine or
	 * fewer.
	 */
	private static class _ScorecardHoleNumbersView extends View {
		
		private Paint mPaint;
		private float mDensity;
		private float mTextSize;
		private int mCellSize;
		private int mNumHoles;
				
		public _ScorecardHoleNumbersView(Context context) {
			super(context);
			initialize(context);
		}
		
		public _ScorecardHoleNumbersView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initialize(context);
		}
		
		public _ScorecardHoleNumbersView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initialize(context);
		}
		
		private void initialize(Context context) {
			mDensity = getResources().getDisplayMetrics().density;
			// Text is 16 density-independent units converted to pixels.
			mTextSize = 16f * mDensity;
			mPaint = new Paint();
			mPaint.setTextSize(mTextSize);
			mPaint.setColor(getResources().getColor(R.color.caddie_grey));
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/TabletGothicNarrow-Regular.otf"));
			mPaint.setAntiAlias(true);
		}
		
		public void setNumHoles(int numHoles) {
			mNumHoles = numHoles;
		}
		
		public void setCellSize(int sc) {
			mCellSize = sc;
		}
		
		public void update() {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) getLayoutParams();
			// Does nothing until layout params exist and both the cell size and hole count are
			// positive, so it can be called again once the missing value arrives.
			if (p == null || mCellSize <= 0 || mNumHoles <= 0) {
				return;
			}
			
			// With a 40 px cell and 18 holes this is 40 * 18 + 100 = 820, plus 200 for IN and
			// TOTAL, giving 1020. Nine holes give 360 + 100 = 460.
			int nbWidth = (int) ((mCellSize * mNumHoles) + (2.5 * mCellSize));
			if (mNumHoles > 9) {
				nbWidth += (int) (2.0 * (2.5 * mCellSize));
			}
			
			p.width = nbWidth;
			
			setLayoutParams(p);
			
			// Also offset the hole numbers scroll view from the left edge of the screen.
			LinearLayout.LayoutParams hp = (LinearLayout.LayoutParams) mHoleNumbersScrollView.getLayoutParams();
			// Places the strip so nine holes plus one 2.5-cell column end at the screen's right
			// edge. For example, a 1280 px screen with 40 px cells gives a margin of 1280 - 460 =
			// 820.
			hp.leftMargin = getResources().getDisplayMetrics().widthPixels - (int) ((9 * mCellSize) + (2.5f * mCellSize));
			
			mHoleNumbersScrollView.setLayoutParams(hp);
			
			// Redraws with the new cell size and hole count.
			postInvalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Baseline is the vertical centre plus half the text size, less two density pixels, so
			// the digits sit centred in the cell.
			int hmid = (int) ((getHeight() / 2) + (mTextSize / 2.0f) - (2.0f * mDensity));
			
			for (int i = 0; i < mNumHoles; i++) {
				int left = i * mCellSize;
				// Holes ten onward are shifted right by the 2.5-cell OUT column. With 40 px cells,
				// hole 10 starts at 9 * 40 + 100 = 460.
				if (i >= 9) {
					left += (int) (2.5 * mCellSize);
				}
				canvas.drawText(i + 1 + "", left + (mCellSize / 2), hmid, mPaint);
			}
			
			if (mNumHoles > 9) {
				int out_left = 9 * mCellSize;
				int out_width = (int) (2.5 * mCellSize);
				canvas.drawText(getResources().getString(R.string.out).toUpperCase(), (out_left + (out_width / 2)), hmid, mPaint);
				
				// IN follows hole 18: 18 cells plus the OUT column.
				int in_left = ((18 * mCellSize) + ((int) (2.5 * mCellSize)));
				int in_width = (int) (2.5 * mCellSize);
				canvas.drawText(getResources().getString(R.string.in).toUpperCase(), (in_left + (in_width / 2)), hmid, mPaint);
				
				// TOTAL follows IN: 18 cells plus two 2.5-cell columns.
				int tot_left = (int) ((18 * mCellSize) + (2 * mCellSize * 2.5));
				int tot_width = (int) (2.5 * mCellSize);
				canvas.drawText(getResources().getString(R.string.total).toUpperCase(), (tot_left + (tot_width / 2)), hmid, mPaint);
			}
			else {
				// With nine holes or fewer, TOTAL takes the slot right after the ninth cell.
				int out_left = 9 * mCellSize;
				int out_width = (int) (2.5 * mCellSize);
				canvas.drawText(getResources().getString(R.string.total).toUpperCase(), (out_left + (out_width / 2)), hmid, mPaint);
			}
			
			super.onDraw(canvas);
		}
		
	}

	@Override
	public void onLandscapeOrientationDetected() {
	}

	/**
	 * Used only when the rotate-to-close extra started the orientation listener; turning to
	 * portrait closes the scorecard.
	 */
	@Override
	public void onPortraitOrientationDetected() {
		// Scorecard is no longer landscape, force close.
		finish();
	}
	
}
