/*
 * Lays out its children as a RelativeLayout whose height is always measured from the width spec,
 * so the view is as tall as it is wide.
 */
package com.dalnotia.golfshot2.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClubRibbon extends RelativeLayout {

    public ClubRibbon(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure the height with the width spec so the ribbon stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public ClubRibbon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClubRibbon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
