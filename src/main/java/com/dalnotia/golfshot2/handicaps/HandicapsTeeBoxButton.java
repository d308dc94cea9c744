/*
 * Inflates its layout into itself and passes each setter to a child view. Rating and slope are
 * kept in fields, so either setter rewrites the combined rating line.
 */
package com.dalnotia.golfshot2.handicaps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ColorsUtil;
import com.dalnotia.golfshot2.widget.CircleView;

/**
 * A button for choosing a tee box: a prompt line, and the chosen tee box's color, name and
 * rating/slope.
 */
public class HandicapsTeeBoxButton extends LinearLayout {

    private TextView mPrimaryTextView;
    private CircleView mTeeColorView;
    private TextView mTeeBoxNameTextView;
    private TextView mTeeBoxRatingTextView;
    /**
     * Both values are kept because the line joins them; until the slope is set it shows 0, so
     * rating 71.8 alone shows "71.8/0".
     */
    private double mTeeBoxRating;
    private int mTeeBoxSlope;

    public HandicapsTeeBoxButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.button_handicaps_tee_box, this, true);
        mPrimaryTextView = (TextView) findViewById(R.id.primary_text);
        mTeeColorView = (CircleView) findViewById(R.id.tee_color);
        mTeeBoxNameTextView = (TextView) findViewById(R.id.tee_box_name);
        mTeeBoxRatingTextView = (TextView) findViewById(R.id.tee_box_rating);
    }

    public void setPrimaryText(String primaryText) {
        mPrimaryTextView.setText(primaryText);
    }

    /**
     * A null name hides the tee box line.
     */
    public void setTeeBoxName(String teeBoxName) {
        mTeeBoxNameTextView.setText(teeBoxName);
        // The name, color circle and rating line are hidden or shown together; the primary text
        // always stays.
        int visibility = teeBoxName != null ? View.VISIBLE : View.GONE;
        mTeeBoxNameTextView.setVisibility(visibility);
        mTeeColorView.setVisibility(visibility);
        mTeeBoxRatingTextView.setVisibility(visibility);
    }

    public void setTeeBoxColor(Context context, String teeBoxColor) {
        // The color name is resolved to a color int by ColorsUtil before the circle is drawn.
        setTeeBoxColor(ColorsUtil.getColor(context, teeBoxColor));
    }

    public void setTeeBoxColor(int color) {
        mTeeColorView.setColor(color);
    }

    public void setTeeBoxRating(double teeBoxRating) {
        mTeeBoxRating = teeBoxRating;
        updateRating();
    }

    public void setTeeBoxSlope(int teeBoxSlope) {
        mTeeBoxSlope = teeBoxSlope;
        updateRating();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Only the two text lines follow the enabled state; the color circle and the rating line
        // do not change.
        mPrimaryTextView.setEnabled(enabled);
        mTeeBoxNameTextView.setEnabled(enabled);
    }

    private void updateRating() {
        // For example rating 71.8 and slope 125 show as "71.8/125".
        mTeeBoxRatingTextView.setText(String.format("%.1f/%d", mTeeBoxRating, mTeeBoxSlope));
    }
}
