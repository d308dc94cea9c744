/*
 * Compound view that pairs a dot image with a text label, inflated from a layout into this
 * RelativeLayout. Every constructor funnels into initialize. It applies the optional text,
 * drawable and line color from XML attributes through the same public setters that callers use
 * later. The line color is only stored and returned; nothing shown here draws with it.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public class StatisticsDotTextItem extends RelativeLayout {

    private int mLineColor;

    private ImageView mImageView;
    private TextView mTextView;

    public StatisticsDotTextItem(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public StatisticsDotTextItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public StatisticsDotTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs, defStyle);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StatisticsDotTextItem,
            defStyle, 0);

        // Inflation and the findViewById lookups must come before the attribute setters below,
        // since setText and setDrawable dereference these views.
        View.inflate(context, R.layout.statistic_text_dot_item, this);
        mImageView = (ImageView) findViewById(R.id.imageDot);
        mTextView = (TextView) findViewById(R.id.text);

        // Styleable indices: 2 = text, 1 = drawable, 0 = line color
        if (array.hasValue(2)) {
            setText(array.getString(2));
        }

        if (array.hasValue(1)) {
            setDrawable(array.getDrawable(1));
        }

        if (array.hasValue(0)) {
            setLineColor(array.getColor(0, R.color.scoring_double_bogie));
        }

        // The TypedArray is recycled once all attributes are read and must not be used after this.
        array.recycle();
    }

    public Drawable getDrawable() {
        // The getters guard against missing views, returning null here and 0 for the text color.
        // The setters do not, and throw if the layout lacks the view.
        if (mImageView != null) {
            return mImageView.getDrawable();
        }

        return null;
    }

    public void setDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    public int getTextColor() {
        if (mTextView != null) {
            return mTextView.getCurrentTextColor();
        }

        return 0;
    }

    public void setTextColor(int color) {
        mTextView.setTextColor(color);
    }

    /**
     * StringUtils.capitalize upper-cases the first character, so "par" shows as "Par"; null and
     * empty strings pass through unchanged.
     */
    public void setText(String text) {
        mTextView.setText(StringUtils.capitalize(text));
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void setLineColor(int lineColor) {
        this.mLineColor = lineColor;
    }
    
}
