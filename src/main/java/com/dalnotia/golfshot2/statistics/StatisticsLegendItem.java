package com.dalnotia.golfshot2.statistics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

/**
 * Legend item for display in the statistics section of layout.
 */
public class StatisticsLegendItem extends RelativeLayout {

	private ImageView mIconImageView;
	private TextView mValueTextView;
	private TextView mDescriptionTextView;
	private TextView mPercentTextView;
	
	public StatisticsLegendItem(Context context) {
		super(context);
		initialize(context, null, 0);
	}
	
	public StatisticsLegendItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs, 0);
	}
	
	public StatisticsLegendItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs, defStyle);
	}
	
	private void initialize(Context context, AttributeSet attrs, int defStyle) {
		// Without attributes the small layout is used. Size values 0, 1 and 2 choose the small,
		// large and xlarge layouts. Any other value inflates nothing, and the lookups below then
		// find no children.
		int itemSize = 0;
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StatisticsLegendItem, defStyle, 0);
			// Styled attributes are read by index: 0 value text, 1 description, 2 icon, 3 percent
			// flag, 4 size.
			itemSize = a.getInt(4, 0);

			// Inflate the view based on the size
			switch (itemSize) {
				case 0:
					inflate(context, R.layout.statistics_legend_item_small, this);
					break;
				case 1:
					inflate(context, R.layout.statistics_legend_item_large, this);
					break;
				case 2:
					inflate(context, R.layout.statistics_legend_item_xlarge, this);
					break;
			}

			// These lookups must follow the inflate, since the children exist only once the layout
			// is added to this view.
			mIconImageView = (ImageView)findViewById(R.id.iconImageView);
			mValueTextView = (TextView)findViewById(R.id.valueTextView);
			mDescriptionTextView = (TextView)findViewById(R.id.descriptionTextView);
			mPercentTextView = (TextView)findViewById(R.id.percentTextView);
			
			if (a.hasValue(0)) {
				setValueText(a.getString(0));
			}

			if (a.hasValue(1)) {
				setDescriptionText(a.getString(1));
			}
			
			// The percent sign is only shown when the attribute requests it.
			if (a.hasValue(3)) {
				// A false flag leaves the percent view as the layout declares it.
				if (a.getBoolean(3, true)) {
					// Set the percentage text
					setPercentText("%");
				}
			}

			if (a.hasValue(2)) {
				setImageDrawable(a.getDrawable(2));
			}

			a.recycle();
		} else {
			inflate(context, R.layout.statistics_legend_item_small, this);
			mIconImageView = (ImageView)findViewById(R.id.iconImageView);
			mValueTextView = (TextView)findViewById(R.id.valueTextView);
			mDescriptionTextView = (TextView)findViewById(R.id.descriptionTextView);
			mPercentTextView = (TextView)findViewById(R.id.percentTextView);
		}
	}
	
	/**
	 * Sets the text for the value displayed for the item.
	 * 
	 * @param text
	 * The text representing the value displayed for this item.
	 */
	public void setValueText(String text) {
		mValueTextView.setText(text);
	}
	
	/**
	 * Sets the text for the description displayed for the item.
	 * <p>
	 * Forces the given text to all uppercase.
	 * 
	 * @param text
	 * The text representing the description displayed for this item.
	 */
	public void setDescriptionText(String text) {
		// A null text stays null, and upper-casing uses the default locale.
		mDescriptionTextView.setText(StringUtils.upperCase(text));
	}
	
	/**
	 * Shows the percent display and sets its text.
	 * @param text
	 * The text to set; typically a percent symbol.
	 */
	public void setPercentText(String text) {
		// Visibility is set on every call, and this class never hides the view again.
		mPercentTextView.setVisibility(View.VISIBLE);
		mPercentTextView.setText(text);
	}
	
	/**
	 * Sets the drawable icon for the item.
	 */
	public void setImageDrawable(Drawable drawable) {
		mIconImageView.setImageDrawable(drawable);
	}

	/**
	 * Sets the icon for the item from an image url. The default drawable shows while the image
	 * loads, and stays when there is no url or the image cannot be had.
	 */
	public void setImageDrawable(Context context, String imageUrl, Drawable defaultDrawable) {
		mIconImageView.setImageDrawable(defaultDrawable);
		if (StringUtils.isNotEmpty(imageUrl)) {
			Picasso.get().load(imageUrl).placeholder(defaultDrawable).error(defaultDrawable).into(mIconImageView);
		}
	}
}
