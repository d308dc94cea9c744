package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ScorecardScoreContainer extends FrameLayout {

    public ScorecardScoreContainer(Context context) {
        super(context);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Replaces FrameLayout's placement so every child spans 0,0 to this view's own size.
            // r - l and b - t give that size wherever this view sits in its parent.
            child.layout(0, 0, r - l, b - t);
        }
    }

    public ScorecardScoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScorecardScoreContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

}
