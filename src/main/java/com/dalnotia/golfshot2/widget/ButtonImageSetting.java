/*
 * A Setting row whose body is an image with an optional summary line. The constructor inflates
 * widget_button_image_setting, keeps its image and summary views, and hands the layout to Setting
 * through setLayout. Callers then fill the row with setImage and setSummary. The summary stays
 * hidden until it is given text.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Button setting showing an image, such as a product logo, with an optional summary below it.
 */
public class ButtonImageSetting extends Setting {

    private final ImageView mImageView;
    private final TextView mSummaryTextView;

    public ButtonImageSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ButtonImageSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflated with no parent, so the XML root's layout_ attributes are not applied; the
        // layout is attached only through setLayout below.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_button_image_setting, null);
        mImageView = (ImageView) layout.findViewById(R.id.image);
        mSummaryTextView = (TextView) layout.findViewById(R.id.summary);
        mSummaryTextView.setVisibility(View.GONE);

        setLayout(layout);
    }

    public void setImage(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    /**
     * An empty summary hides its line.
     */
    public void setSummary(CharSequence summary) {
        // Null or zero-length text hides the line but leaves any earlier text in the view.
        if (StringUtils.isEmpty(summary)) {
            mSummaryTextView.setVisibility(View.GONE);
        } else {
            mSummaryTextView.setVisibility(View.VISIBLE);
            mSummaryTextView.setText(summary);
        }
    }
}
