/*
 * Provides a base for bar chart views. Each constructor calls the subclass's init, onMeasure picks
 * a size from the measure specs with a 100-pixel fallback, and onSizeChanged passes the new width
 * and height to the subclass's setupPaths before the View's own handling runs. Subclasses build
 * their paints in init and rebuild their geometry in setupPaths.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BarChart extends View {

    public BarChart(Context context) {
        super(context);
        init(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from the View constructor, so it runs before any subclass field initializers and
     * before the view has a size.
     */
    protected abstract void init(Context context);

    protected abstract void setupPaths(int width, int height);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minDimension = 100;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        // Measure width and height
        if (widthMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.AT_MOST) {
            width = widthMode == MeasureSpec.EXACTLY ? widthSize : minDimension;
            height = heightMode == MeasureSpec.EXACTLY ? heightSize : minDimension;
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode != MeasureSpec.AT_MOST) {
            width = Math.min(widthSize, heightMode == MeasureSpec.EXACTLY ? heightSize : minDimension);
            height = heightMode == MeasureSpec.EXACTLY ? heightSize : minDimension;
        } else if (heightMode == MeasureSpec.AT_MOST && widthMode != MeasureSpec.AT_MOST) {
            height = Math.min(heightSize, widthMode == MeasureSpec.EXACTLY ? widthSize : minDimension);
            width = widthMode == MeasureSpec.EXACTLY ? widthSize : minDimension;
        } else {
            width = Math.min(widthSize, heightSize);
            height = Math.min(widthSize, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        setupPaths(width, height);

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

}
