/*
 * Horizontal scroller whose width follows its height. After the normal measure it replaces the
 * width with 11.5 score cells. A cell is the height left after a 20dp hole-number strip and a
 * 2-pixel separator, divided by eight.
 */
package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ScorecardScoreScrollView extends HorizontalScrollView {
    
    private static final int HOLE_NUMBERS_HEIGHT = 20;
    private static final int SEPERATOR_HEIGHT = 2;
    private static final int CELL_COUNT = 8;
    private static final int NUMBER_OF_CELLS_WIDE = 9;
    private static final double END_CELL_X_TIMES_BIGGER = 2.5d;
    
    public ScorecardScoreScrollView(Context context) {
        super(context);
    }

    public ScorecardScoreScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScorecardScoreScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightDpi = (int) (HOLE_NUMBERS_HEIGHT * getResources().getDisplayMetrics().density);
        // Example: a height of 500 at density 2 gives (500 - 40 - 2) / 8 = 57, and the width is 57
        // * 9 + 57 * 2.5 = 655.5, cut to 655.
        int cellHeight = (heightSize - heightDpi - SEPERATOR_HEIGHT) / CELL_COUNT;
        
        int width = (int) (cellHeight * NUMBER_OF_CELLS_WIDE + cellHeight * END_CELL_X_TIMES_BIGGER);
        // A zero or negative width, as from a very small height, keeps the width that
        // super.onMeasure set.
        if (width > 0) {
            setMeasuredDimension(width, heightSize);
        }
    }

}
