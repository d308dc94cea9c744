package com.viewpagerindicator;

import android.content.Context;

/**
 * A CirclePageIndicator made in code to lie over a whole pager: its circles sit 12 dp above the
 * bottom of the view. For a looping pager (see
 * {@link LoopingPagerAdapter}) it shows one circle for each distinct page.
 */
public class LoopingCirclePageIndicator extends CirclePageIndicator {
    private static final float BOTTOM_MARGIN_DP = 12f;

    public LoopingCirclePageIndicator(Context context, boolean snap) {
        super(context);
        setSnap(snap);
    }

    @Override
    protected float getCirclesCenterY() {
        return getHeight() - getPaddingBottom() - BOTTOM_MARGIN_DP * getResources().getDisplayMetrics().density;
    }
}
