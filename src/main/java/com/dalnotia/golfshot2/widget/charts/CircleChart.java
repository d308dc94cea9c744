/*
 * Provides a base for circular chart views that keeps the circle's radius and centre for
 * subclasses. Constructors call the subclass's init, and onMeasure chooses a size from the measure
 * specs. onSizeChanged derives the radius and centre from a non-zero size, then asks the subclass
 * to rebuild its paths from those fields.
 */
package com.dalnotia.golfshot2.widget.charts;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public abstract class CircleChart extends View {

    /**
     * Half the smaller side of the current size. It stays zero until onSizeChanged sees a non-zero
     * size.
     */
    protected float mRadius;
    /**
     * Stays null until a non-zero size arrives. Subclasses treat null as the sign that their
     * geometry cannot be built yet.
     */
    protected Point mCenterPoint;

    public CircleChart(Context context) {
        super(context);
        init(context);
    }

    public CircleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected abstract void init(Context context);

    /**
     * Reads mRadius and mCenterPoint, so this class calls it only after both are set.
     */
    protected abstract void setupPaths();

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
            width = Math.min(width, height);
            height = width;
        } else {
            width = Math.min(widthSize, heightSize);
            height = Math.min(widthSize, heightSize);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // A zero size leaves the previous radius, centre and paths in place.
        if (width != 0 && height != 0) {
            // The radius follows the smaller side. For example, 200x300 gives radius 100 centred
            // at (100,150).
            mRadius = Math.min(width, height) / 2f;
            mCenterPoint = new Point();
            mCenterPoint.x = width / 2;
            mCenterPoint.y = height / 2;
            setupPaths();
        }

        super.onSizeChanged(width, height, oldWidth, oldHeight);
    }

}
