/*
 * Stacks one score view per golfer in rows two cells tall, a cell being one eighth of the height.
 * It animates them between that stacked list and a collapsed state that shows only one golfer's
 * scores at the top. Row positions from onMeasure and slide end offsets kept in LayoutParams
 * together decide where onLayout places each child, and every child is made exactly one row tall.
 * Collapsing leaves the other score views gone and expanding shows them all again, while
 * setGolferData routes data to one row. The container must be inflated from XML first, since the
 * list of score views is built only then.
 */
package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScorecardScoreViewContainer extends FrameLayout {

    private static final int ANIMATION_TIME = 300;
    private static final int CELL_COUNT = 8;

    static final String TAG = "ScorecardScoreViewContainer";
    
    /**
     * height / CELL_COUNT from the last onMeasure; 0 before it, which getCellSize also returns.
     */
    private int mCellSize;
    /**
     * Score views in inflation order; layout and animation index this list because bringToFront
     * reorders the children.
     */
    private List<ScorecardScoreView> mScorecardScores;
    
    
    public ScorecardScoreViewContainer(Context context) {
        super(context);
    }
    
    /**
     * Expanding moves each row back to i * 2 cells, and collapsing moves them all to the top with
     * viewIndex in front.
     */
    public void animateView(boolean maximize, int viewIndex) {
        if (maximize) {
            int startHeight, endHeight;
            View view;
            Animation anim;
            
            for (int i = 0; i < mScorecardScores.size(); i++) {
                view = mScorecardScores.get(i);
                // Made visible first so rows left gone by an earlier collapse take part in the
                // slide.
                view.setVisibility(View.VISIBLE);
                // Two cells make one row. The others start one row below their parked place above
                // the top edge, so all begin on screen at y 0.
                startHeight = i == viewIndex ? 0 : (mCellSize * CELL_COUNT / CELL_COUNT * 2);
                endHeight = (i * mCellSize * CELL_COUNT / CELL_COUNT * 2) + startHeight;
                
                if (i == viewIndex) {
                    view.bringToFront();
                }
                
                anim = new TranslateAnimation(0, 0, startHeight, endHeight);
                anim.setDuration(ANIMATION_TIME);
                anim.setFillAfter(false);
                // Every row ends visible, with offset 0 so it returns to its stacked row.
                anim.setAnimationListener(new _ScorecardAnimationListener(view, true, i == viewIndex, 0));
                view.startAnimation(anim);
            }
        } else {
            int startHeight, endHeight;
            View view;
            Animation anim;
            
            for (int i = 0; i < mScorecardScores.size(); i++) {
                view = mScorecardScores.get(i);
                view.setVisibility(View.VISIBLE);
                // Each row moves from its place up to y 0.
                startHeight = i * mCellSize * CELL_COUNT / CELL_COUNT * 2;
                
                if (i == viewIndex) {
                    view.bringToFront();
                    // Keeps the chosen row at the top, since its lp.y of i rows plus this offset
                    // is 0.
                    endHeight = -i * mCellSize * CELL_COUNT / CELL_COUNT * 2;
                } else {
                    // Others park one row above the top; with mCellSize 50 and i = 3, 300 - 400
                    // gives -100.
                    endHeight = -(i+1) * mCellSize * CELL_COUNT / CELL_COUNT * 2;
                }
                
                anim = new TranslateAnimation(0, 0, 0, -startHeight);
                anim.setDuration(ANIMATION_TIME);
                anim.setFillAfter(false);
                // Only the chosen row stays visible; the rest become gone once they reach the top.
                anim.setAnimationListener(new _ScorecardAnimationListener(view, i == viewIndex, i == viewIndex, endHeight));
                view.startAnimation(anim);
            }
        }
    }
    
    /**
     * End-of-slide handler. Since fill-after is off, it stores endY as offsetY and applies it so
     * layout keeps the view where the animation stopped, then raises the chosen row and sets its
     * visibility.
     */
    private class _ScorecardAnimationListener implements Animation.AnimationListener {

        private View view;
        private boolean bringToFront;
        private int endY;
        private boolean visible;
        
        public _ScorecardAnimationListener(View view, boolean visible, boolean extraProcessing, int endY) {
            this.view = view;
            this.visible = visible;
            this.bringToFront = extraProcessing;
            this.endY = endY;
        }
        
        @Override
        public void onAnimationEnd(Animation animation) {
            if (view != null) {
                view.clearAnimation();
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                lp.offsetY = endY;
                view.setLayoutParams(lp);
                
                if (bringToFront) {
                    view.bringToFront();
                }
                if (visible) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) { 
        }

        @Override
        public void onAnimationStart(Animation animation) { 
        }
        
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // The casts to this LayoutParams in measure, layout and the listener rely on this check;
        // other params are rebuilt with only width and height.
        return p instanceof ScorecardScoreViewContainer.LayoutParams;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final int count = getChildCount();
        mScorecardScores = new ArrayList<ScorecardScoreView>(count);
        
        for (int i = 0; i < count; i++) {
            // Every child in the XML must be a ScorecardScoreView or this cast throws.
            final ScorecardScoreView child = (ScorecardScoreView) getChildAt(i);
            mScorecardScores.add(child);
            child.setIndex(i);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final ScorecardScoreView child = mScorecardScores.get(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            
            int left = lp.x;
            int top = lp.y + lp.offsetY;
            
            child.layout(left, top,
                    left + child.getMeasuredWidth(),
                    top + CELL_COUNT * mCellSize/CELL_COUNT * 2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a height of 400 gives a cell of 50 and rows at 0, 100, 200 and 300.
        mCellSize = heightSize / CELL_COUNT;

        int childLeft;
        int childTop;
        int cumulativeHeight = 0;

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final ScorecardScoreView child = mScorecardScores.get(i);
            
            child.setCellSize(mCellSize);
            
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Calculate child position
            childLeft = 0;
            childTop = cumulativeHeight;
            
            // Store calculated position
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.x = childLeft;
            lp.y = childTop;

            // Equal to mCellSize * 2, one row.
            cumulativeHeight += CELL_COUNT * mCellSize/CELL_COUNT * 2;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }


    public static class LayoutParams extends FrameLayout.LayoutParams {
        int x;
        int y;
        int offsetY;
  
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
        
        public LayoutParams(int width, int height) {
          super(width, height);
        }
    
    }
    
    public void setGolferData(int golferIndex, int maxScoresHoleCount, HashMap<String, Object> golferData, HashMap<String, Object> scoringData, List<Object> subTotalData) {
    	// An index at or past the number of score views is ignored. Otherwise the data goes to
    	// that view in order: golfer data with the hole count, then scoring data, then subtotals.
    	if (golferIndex < mScorecardScores.size()) {
            ScorecardScoreView scorecardScoreView = mScorecardScores.get(golferIndex);
            scorecardScoreView.setData(golferData, maxScoresHoleCount);
            scorecardScoreView.setScoringData(scoringData);
            scorecardScoreView.setScoreSummaries(subTotalData);
        }
    }
    
    public void setTotalGolfers(int golferCount) {
        // Only a count of one changes anything, hiding all rows after the first; animateView makes
        // them visible again.
        if (golferCount == 1) {
            // Make sure to hide other golfer score views
            for (int i = 1; i < mScorecardScores.size(); i++) {
                mScorecardScores.get(i).setVisibility(View.GONE);
            }
        }
    }

    public ScorecardScoreViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScorecardScoreViewContainer(Context context, AttributeSet attrs,
		int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected ScorecardScoreViewContainer.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

	public int getCellSize() {
		return mCellSize;
	}
}
