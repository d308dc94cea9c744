package com.dalnotia.golfshot2.journal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalnotia.golfshot2.R;

/**
 * The summary card of the round details screen. Its date and facility labels can be hidden where
 * the screen shows them already.
 */
public class RoundDetailsSummaryView extends RoundSummaryView {

    public RoundDetailsSummaryView(Context context) {
        super(context);
    }

    public RoundDetailsSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundDetailsSummaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows or hides the date and facility labels above the figures.
     */
    public void setLabelVisibility(boolean visible) {
        final int visibility = visible ? View.VISIBLE : View.GONE;
        findViewById(R.id.dateTextView).setVisibility(visibility);
        findViewById(R.id.facilityTextView).setVisibility(visibility);
    }
}
