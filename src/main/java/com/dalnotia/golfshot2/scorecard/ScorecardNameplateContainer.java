/*
 * Stacks golfer nameplate views in rows two cells tall, where a cell is one eighth of this
 * container's height. It animates them between that stacked list and a collapsed state that shows
 * one chosen nameplate at the top. onFinishInflate collects the inflated children into a fixed
 * list and wires their clicks; onMeasure then stores each row's position in the child's
 * LayoutParams, and onLayout places the child at that position plus offsetY. animateView slides
 * the nameplates with TranslateAnimation, and when each slide ends its listener writes the final
 * offsetY so the next layout keeps the view where the animation left it. The container must be
 * inflated from XML before it is measured, animated or given names, since the list is built only
 * then.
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
import java.util.List;

public class ScorecardNameplateContainer extends FrameLayout {

    /**
     * Animation length in milliseconds for both expanding and collapsing.
     */
    private static final int ANIMATION_TIME = 300;
    /**
     * Cells the height is split into; each nameplate row takes two, so four rows fill the
     * container.
     */
    private static final int CELL_COUNT = 8;

    static final String TAG = "ScorecardNameplateContainer";
    
    /**
     * Set in onMeasure to height / CELL_COUNT; 0 until the first measure.
     */
    private int mCellSize;
    /**
     * Children in inflation order. bringToFront reorders the child views, so layout and animation
     * index this list to keep each nameplate tied to its row.
     */
    private List<ScorecardNameplateView> mGolferNameplates;
    private OnGolferClicked mOnGolferClicked;
    
    public interface OnGolferClicked {
        public void onGolferClicked(int index, ScorecardNameplateView nameplateView);
    }

    public ScorecardNameplateContainer(Context context) {
        super(context);
    }

    /**
     * With maximize true, slides every nameplate back to its own row, i * 2 cells from the top.
     * Otherwise it slides all of them up to the top, leaving the nameplate at viewIndex in front
     * there and parking the rest one row above the top edge.
     */
    public void animateView(boolean maximize, int viewIndex) {
        if (maximize) {
            int startHeight, endHeight;
            View view;
            Animation anim;
            
            for (int i = 0; i < mGolferNameplates.size(); i++) {
                view = mGolferNameplates.get(i);
                // mCellSize * CELL_COUNT / CELL_COUNT * 2 works out to two cells, one row. When
                // collapsed, the chosen nameplate sits at the top and the others one row above it,
                // so starting the others one row lower makes every nameplate begin at the top edge
                // on screen.
                startHeight = i == viewIndex ? 0 : (mCellSize * CELL_COUNT / CELL_COUNT * 2);
                // Example with mCellSize 100 and i = 2 not chosen: it is laid out at -200 and
                // translates from 200 to 600, so on screen it moves from 0 to 400, which is row 2
                // at 2 * 200.
                endHeight = (i * mCellSize * CELL_COUNT / CELL_COUNT * 2) + startHeight;
                
                if (i == viewIndex) {
                    // Brought to front so the chosen nameplate is drawn over the others, which
                    // start stacked on it.
                    view.bringToFront();
                }
                
                anim = new TranslateAnimation(0, 0, startHeight, endHeight);
                anim.setDuration(ANIMATION_TIME);
                // With no fill after, the view snaps back to its layout position at the end, so
                // the listener must set offsetY to the final place or the view would jump.
                anim.setFillAfter(false);
                // A final offset of 0 returns each nameplate to lp.y, its stacked row.
                anim.setAnimationListener(new _ScorecardAnimationListener(view, i == viewIndex, 0));
                view.startAnimation(anim);
            }
            
        } else {
            int startHeight, endHeight;
            View view;
            Animation anim;
            
            for (int i = 0; i < mGolferNameplates.size(); i++) {
                view = mGolferNameplates.get(i);
                // Each view translates from its row up to the top edge, a distance of i rows.
                startHeight = i * mCellSize * CELL_COUNT / CELL_COUNT * 2;
                
                if (i == viewIndex) {
                    view.bringToFront();
                    // Offset that keeps the chosen nameplate at y 0 after the slide, since its
                    // lp.y is i rows.
                    endHeight = -i * mCellSize * CELL_COUNT / CELL_COUNT * 2;
                } else {
                    // Others park one row above the top edge, out of view; with mCellSize 100 and
                    // i = 1 the top becomes 200 - 400 = -200.
                    endHeight = -(i+1) * mCellSize * CELL_COUNT / CELL_COUNT * 2;
                }
                
                anim = new TranslateAnimation(0, 0, 0, -startHeight);
                anim.setDuration(ANIMATION_TIME);
                anim.setFillAfter(false);
                anim.setAnimationListener(new _ScorecardAnimationListener(view, i == viewIndex, endHeight));
                view.startAnimation(anim);
            }
        }
    }
    
    /**
     * Runs when a slide ends. It clears the animation, stores endY as the child's offsetY and
     * applies it with setLayoutParams so the next layout places the child there, then raises the
     * chosen view again.
     */
    private class _ScorecardAnimationListener implements Animation.AnimationListener {

        private View view;
        private boolean bringToFront;
        private int endY;
        
        public _ScorecardAnimationListener(View view, boolean extraProcessing, int endY) {
            this.view = view;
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
        // Children must carry this LayoutParams, because measure, layout and the listener cast to
        // it to read x, y and offsetY. Other params are converted through
        // generateLayoutParams(ViewGroup.LayoutParams), which keeps only width and height.
        return p instanceof ScorecardNameplateContainer.LayoutParams;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final int count = getChildCount();
        mGolferNameplates = new ArrayList<ScorecardNameplateView>(count);
        
        for (int i = 0; i < count; i++) {
            // Every child in the XML must be a ScorecardNameplateView or this cast throws.
            final ScorecardNameplateView child = (ScorecardNameplateView) getChildAt(i);
            // The index set here is the one handed back on click, and it matches the nameplate's
            // place in the list.
            child.setIndex(i);
            child.setOnClickListener(onClickListener);
            mGolferNameplates.add(child);
        }
    }
    
    private OnClickListener onClickListener = new OnClickListener() {
        public void onClick(View v) {
            ScorecardNameplateView scorecardNameplateView = (ScorecardNameplateView) v;
            // Clicks on nameplates with no name set are ignored, as are all clicks before a
            // listener is set.
            if (scorecardNameplateView.getName() != null) {
                if (mOnGolferClicked != null) {
                    mOnGolferClicked.onGolferClicked(scorecardNameplateView.getIndex(), scorecardNameplateView);
                }
            }
        }
    };

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            // Iterates the list rather than getChildAt so row i stays with nameplate i after
            // bringToFront.
            final ScorecardNameplateView child = mGolferNameplates.get(i);
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            
            int left = lp.x;
            // offsetY is the slide's end offset; measuring rewrites only x and y, so the offset
            // lasts across later layouts.
            int top = lp.y + lp.offsetY;
            
            child.layout(left, top,
                    left + child.getMeasuredWidth(),
                    top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a height of 800 gives a cell of 100 and rows at 0, 200, 400 and 600; integer
        // division drops any remainder.
        mCellSize = heightSize / CELL_COUNT;

        int childLeft;
        int childTop;
        int cumulativeHeight = 0;

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final ScorecardNameplateView child = mGolferNameplates.get(i);

            // Set before measuring so the nameplate's text height, two cells less 1dp, counts in
            // its measured height.
            child.setCellSize(mCellSize);
            
            measureChild(child, widthMeasureSpec, heightMeasureSpec);

            // Calculate child position
            childLeft = 0;
            childTop = cumulativeHeight;
            
            // Store calculated position
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.x = childLeft;
            lp.y = childTop;

            cumulativeHeight += mCellSize * 2;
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


    /**
     * x and y hold the row position from onMeasure; offsetY holds the shift left by the last
     * animation and starts at 0.
     */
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
        
    public void setGolferName(int index, String golferName) {
        // Indexes at or past the number of nameplates are ignored.
        if (index < mGolferNameplates.size()) {
            ScorecardNameplateView nameplateView = mGolferNameplates.get(index);
            if (nameplateView != null) {
                nameplateView.setName(golferName);
            }
            
        }
    }
    
    public void setTotalGolfers(int golferCount) {
        // Only a count of one changes anything: nameplates after the first are hidden, and other
        // counts leave visibility as it is.
        if (golferCount == 1) {
            // Make sure to hide other golfer nameplate views
            for (int i = 1; i < mGolferNameplates.size(); i++) {
                mGolferNameplates.get(i).setVisibility(View.GONE);
            }
        }
    }

    public ScorecardNameplateContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScorecardNameplateContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected ScorecardNameplateContainer.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height);
    }

    public void setOnGolferClickedListener(OnGolferClicked mOnGolferClicked) {
        this.mOnGolferClicked = mOnGolferClicked;
    }
    
}
