package com.dalnotia.common.charts;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base for circular charts. Subclasses rebuild their paths in setupPaths once the size is known.
 */
public abstract class CircleChart extends View {
	
	protected float mRadius;
    protected Point mCenterPoint;
    
	/**
	 * Creates a new instance.
	 * @param context The context.
	 * @param attrs Attributes.
	 * @param defStyle The default style.
	 */
	public CircleChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	/**
	 * Creates a new instance.
	 * @param context The context.
	 * @param attrs Attributes.
	 */
	public CircleChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * Creates a new instance.
	 * @param context The context.
	 */
	public CircleChart(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * Runs inside the base constructor, before subclass field initializers, so any value set here
	 * must not be overwritten by an initializer.
	 */
	protected abstract void init(Context context);
	
	protected abstract void setupPaths();
	
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		// The radius comes from the smaller side. A 200x300 view gets radius 100 and center (100, 150).
		mRadius = Math.min(w, h) / 2f;
		
		mCenterPoint = new Point();
        mCenterPoint.x = w / 2;
        mCenterPoint.y = h / 2;
        
        // Paths depend on the radius and center just set, so this call must follow them.
        setupPaths();
		
		super.onSizeChanged(w, h, oldw, oldh);
	}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = 100;
        int desiredHeight = 100;
        
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;
        
     // If we are given width and height, we won't resize.
        if (widthMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.AT_MOST) {
        	if (widthMode == MeasureSpec.EXACTLY) {
        		width = widthSize;
        	} else {
        		width = desiredWidth;
        	}
        	if (heightMode == MeasureSpec.EXACTLY) {
        		height = heightSize;
        	} else {
        		height = desiredHeight;
        	}
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode != MeasureSpec.AT_MOST) {
            //Can't be bigger than...
        	if (heightMode == MeasureSpec.EXACTLY) {
        		height = heightSize;
        	} else {
        		height = desiredHeight; 
        	}
            // Width is capped by height. AT_MOST 300 wide with EXACTLY 200 high gives 200x200.
            width = Math.min(widthSize, height);
        } else if (heightMode == MeasureSpec.AT_MOST && widthMode != MeasureSpec.AT_MOST) {
            //Can't be bigger than...
        	if (widthMode == MeasureSpec.EXACTLY) {
        		width = widthSize;
        	} else {
        		width = desiredWidth; 
        	}
            
            height = Math.min(heightSize, width);
            
            // Height never exceeds width here. An exact width of 200 with AT_MOST 150 high gives
            // 150x150.
            if (height < width) {
                width = height;
            }
        } else {
        	// Both dimensions bounded; we will make square chart area 
        	width = Math.min(widthSize, heightSize);
        	height = Math.min(widthSize, heightSize);
        }

        //MUST CALL THIS
        setMeasuredDimension(width, height);
    }
}
