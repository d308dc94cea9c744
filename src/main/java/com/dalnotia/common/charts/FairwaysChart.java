package com.dalnotia.common.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dalnotia.common.R;

/**
 * Provides a custom view representing a fairways circular chart.
 */
public class FairwaysChart extends CircleChart {
    
    /**
     * Fill colors for the left and right miss wedges, drawn over the rings.
     */
    private static final int COLOR_LEFT_FILL = 0xFFAAAAAA;
    private static final int COLOR_RIGHT_FILL = 0xFF818181;
    private static final int COLOR_LEFT_STROKE = Color.WHITE;
    private static final int COLOR_RIGHT_STROKE = Color.WHITE;
    
    private static final int[] CHART_COLORS = {
        0xFFDE3513,
        0xFFBA2C0F,
        0xFFE26249,
        0xFFBA2C0F
    };
    
    private static final int[] GRAY_COLORS = {
        0xFFCCCCCC,
        0xFFC0C0C0,
        0xFFD5D5D5,
        0xFFC0C0C0
    };
    
    private static final float STROKE_ADJUSTMENT = 0.02f;
    
    private double mHitPercentage;
    private double mLeftPercentage;
    private double mRightPercentage;  
        
    private Path mLeftPath;
    private Path mRightPath;

    private Paint mPaint;
    
    private Bitmap mLeftIcon;
    private Bitmap mRightIcon;
    private Bitmap mLeftIconSource;
    private Bitmap mRightIconSource;
    private Point mLeftIconPoint;
    private Point mRightIconPoint;
    
    /**
     * Creates a new instance.
     * @param context The context.
     * @param attrs Attributes.
     * @param defStyle The default style.
     */
    public FairwaysChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Creates a new instance.
     * @param context The context.
     * @param attrs Attributes.
     */
    public FairwaysChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Creates a new instance.
     * @param context The context.
     */
    public FairwaysChart(Context context) {
        super(context);
    }
    
    /**
     * Runs from the CircleChart constructor. The icons decoded here are rescaled each time a wedge
     * path is built.
     */
    @Override
    protected void init(Context context) {
        // Create the paint used for drawing
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        
        mLeftIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fairways_left_icon);
        mLeftIconSource = mLeftIcon;
        mRightIcon = BitmapFactory.decodeResource(getResources(), R.drawable.fairways_right_icon);      
        mRightIconSource = mRightIcon;
	}
    
    /**
     * Sets the hit, left, and right percentages of the chart, expressed
     * between 0 and 1.
     * 
     * @param hitPercentage The percentage of hit fairways.
     * @param leftPercentage The percentage of left fairways.
     * @param rightPercentage The percentage of right fairways.
     */
    public void setPercentages(double hitPercentage, double leftPercentage, double rightPercentage)
    {
        mHitPercentage = hitPercentage;
        mLeftPercentage = leftPercentage;
        mRightPercentage = rightPercentage;
        
        // Does nothing until the view has a size. After that, onSizeChanged builds the paths.
        setupPaths();
        
        invalidate();
    }
    
    /**
     * Sets the hit percentage of the chart, expressed between 0 and 1.
     * 
     * @param value The percentage of hit fairways.
     */
    public void setHitPercentage(double value) {
        mHitPercentage = value;
        invalidate();
    }
    
    /**
     * Sets the left percentage of the chart, expressed between 0 and 1.
     * 
     * @param value The percentage of left fairways.
     */
    public void setLeftPercentage(double value) {
        mLeftPercentage = value;
        
        setupPaths();
        
        invalidate();
    }

	private void setupLeftPath(RectF rect, double start, double mid) {
		// At 0% the old path is kept but never drawn, because onDraw applies the same test.
		if (mLeftPercentage > 0.0) {
			
			if (mLeftPath == null) {
				mLeftPath = new Path();
			}
            
			mLeftPath.reset();
            mLeftPath.moveTo(mCenterPoint.x, mCenterPoint.y);
            mLeftPath.arcTo(rect, (float)start, (float)(mid - start));
            mLeftPath.lineTo(mCenterPoint.x, mCenterPoint.y);
            mLeftPath.close();
            
            // Icons appear only for wedges above 10%. onDraw repeats this test before reading
            // mLeftIconPoint.
            if (mLeftPercentage * 100 > 10.0) {
            	double iconRadius = 0.70 * mRadius;
                // The icon is scaled to a quarter of the radius; radius 100 gives 25x25.
                mLeftIcon = Bitmap.createScaledBitmap(mLeftIconSource, (int)(0.25 * mRadius), (int)(0.25 * mRadius), false);
                // Icon center sits at 70% of the radius along the wedge's middle angle. For 144°
                // to 72°, that angle is 108°.
                double iconX = iconRadius * Math.cos(Math.toRadians((start + mid)) / 2);
                double iconY = iconRadius * Math.sin(Math.toRadians((start + mid)) / 2);
                iconX = mCenterPoint.x + iconX - (mLeftIcon.getWidth() / 2);
                iconY = mCenterPoint.y + iconY - (mLeftIcon.getHeight() / 2);
                mLeftIconPoint = new Point();
                mLeftIconPoint.x = (int)iconX;
                mLeftIconPoint.y = (int)iconY;
            }
		}
	}
	
	/**
     * Sets the right percentage of the chart, expressed between 0 and 1.
     * 
     * @param value The percentage of the right fairways.
     */
    public void setRightpercentage(double value) {
        mRightPercentage = value;
        
        setupPaths();
        
        invalidate();
    }
    
    private void setupRightPath(RectF rect, double mid, double end) {
    	if (mRightPercentage > 0.0) {
    		
			if (mRightPath == null) {
				mRightPath = new Path();
			}
    		
    		mRightPath.reset();
    		mRightPath.moveTo(mCenterPoint.x, mCenterPoint.y);
    		mRightPath.arcTo(rect, (float)mid, (float)(end - mid));
    		mRightPath.lineTo(mCenterPoint.x, mCenterPoint.y);
    		mRightPath.close();
    		
    		if (mRightPercentage * 100 > 10.0) {
            	double iconRadius = 0.70 * mRadius;
                mRightIcon = Bitmap.createScaledBitmap(mRightIconSource, (int)(0.25 * mRadius), (int)(0.25 * mRadius), false);
                double iconX = iconRadius * Math.cos(Math.toRadians((mid + end)) / 2);
                double iconY = iconRadius * Math.sin(Math.toRadians((mid + end)) / 2);
                iconX = mCenterPoint.x + iconX - (mRightIcon.getWidth() / 2);
                iconY = mCenterPoint.y + iconY - (mRightIcon.getHeight() / 2);
                mRightIconPoint = new Point();
                mRightIconPoint.x = (int)iconX;
                mRightIconPoint.y = (int)iconY;
            }
    	}
    }
    
    protected void setupPaths() {
        
        // Skipped before layout (no center), when both sides are 0, and when either side reaches
        // 100%. onDraw uses the same condition.
        if (mCenterPoint != null && 
                (mLeftPercentage > 0.0 || mRightPercentage > 0.0) &&
                mLeftPercentage < 1.0 &&
                mRightPercentage < 1.0) {
   
            /*
             * Calculate left/right fairway chart area paths.
             */
            double start = 0;
            double mid = 0;
            double end = 0;
            
            double amount = (double)(mLeftPercentage + mRightPercentage);
            
            // Wedges are centred on 90°, which points straight down on the canvas, and sweep
            // counterclockwise. Left 0.2 and right 0.1 give start 144, mid 72 and end 36.
            start = 90 + (amount * 360 / 2);
            mid = start - (mLeftPercentage * 360);
            end = mid - (mRightPercentage * 360);

            RectF rect = new RectF(mCenterPoint.x - mRadius, mCenterPoint.y - mRadius, 
                    mCenterPoint.x + mRadius, mCenterPoint.y + mRadius);
            
            setupLeftPath(rect, start, mid);
            setupRightPath(rect, mid, end);
        }
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
        float rad = mRadius;
        mPaint.setStyle(Paint.Style.FILL);

        // A hit value of exactly 0 counts as no data, so the rings are drawn gray.
        if (mHitPercentage == 0) {
            // No data?  Draw the chart in gray.
            for (int i : GRAY_COLORS) {

                mPaint.setColor(i);

                canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, rad, mPaint);

                // Four rings, each a quarter radius smaller and painted over the last. Radius 100
                // gives 100, 75, 50 and 25.
                rad -= mRadius / 4.0;
            }
        } else {
            for (int i : CHART_COLORS) {

                mPaint.setColor(i);

                canvas.drawCircle(mCenterPoint.x, mCenterPoint.y, rad, mPaint);

                rad -= mRadius / 4.0;
            }
        }

        if ((mLeftPercentage > 0.0 || mRightPercentage > 0.0) && mLeftPercentage < 1.0 && mRightPercentage < 1.0) {

        	//Left Fairways
        	if (mLeftPercentage > 0.0) {
        		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	            mPaint.setColor(COLOR_LEFT_FILL);

	            //Fill left fairway path
	            canvas.drawPath(mLeftPath, mPaint);        
	            
	            //Stroke left fairway path
	            mPaint.setColor(COLOR_LEFT_STROKE);
	            mPaint.setStyle(Paint.Style.STROKE);
	            // Outline width scales with size; radius 100 gives a 2 px stroke.
	            mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
	            canvas.drawPath(mLeftPath, mPaint);
	            
	            //Draw left fairway graphic
	            if (mLeftPercentage * 100 > 10.0) {
	                canvas.drawBitmap(mLeftIcon, mLeftIconPoint.x, mLeftIconPoint.y, mPaint);
	            }
        	}
            
            //Right Fairways
        	if (mRightPercentage > 0.0) {
	            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);	            
	            mPaint.setColor(COLOR_RIGHT_FILL);
	            
	            //Fill right fairway path
	            canvas.drawPath(mRightPath, mPaint);
	            
	            //Stroke right fairway path
	            mPaint.setColor(COLOR_RIGHT_STROKE);
	            mPaint.setStyle(Paint.Style.STROKE);
	            mPaint.setStrokeWidth(mRadius * STROKE_ADJUSTMENT);
	            canvas.drawPath(mRightPath, mPaint);
	            
	            //Draw right fairway graphic
	            if (mRightPercentage * 100 > 10.0) {
	                canvas.drawBitmap(mRightIcon, mRightIconPoint.x, mRightIconPoint.y, mPaint);
	            }
        	}
        }
	}
}
