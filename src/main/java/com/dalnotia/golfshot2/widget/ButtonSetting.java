/*
 * Builds a setting row from an inflated layout holding a title and a summary text view. The title
 * and summary are read from XML attributes in the constructor and can be replaced later through
 * the text or resource setters, each of which rebinds its view at once. The summary view is shown
 * only when the summary is non-empty. Enabling or disabling the setting pushes the same state down
 * to every view in the inflated layout.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Button setting showing a title and an optional summary.
 */
public class ButtonSetting extends Setting {

	private ViewGroup mLayout;
	
	/**
	 * The title of the {@link ButtonSetting}
	 */
	private CharSequence mTitle;
	private int mTitleResId;
	
	/**
	 * The summary of the {@link ButtonSetting}. 
	 */
	private CharSequence mSummary;
	private int mSummaryResId;
	
	/**
	 * The {@link TextView} that displays the title.
	 */
	TextView mTitleTextView;
	
	/**
	 * The {@link TextView} that displays the summary.
	 */
	TextView mSummaryTextView;

	public ButtonSetting(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ButtonSetting(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		TypedArray attributes = 
				context.obtainStyledAttributes(attrs, R.styleable.ButtonSetting, defStyle, 0);

		try {
			int indexCount = attributes.getIndexCount();
			// Only attributes actually set in XML are visited, and each case writes only its own
			// pair of fields, so walking the indices backwards gives the same result as walking
			// forwards.
			for (int i = indexCount - 1; i >= 0; i--) {
				int attr = attributes.getIndex(i);
				switch (attr) {
					case R.styleable.ButtonSetting_settingTitle:
						// A literal string in XML has no resource reference, so the id falls back
						// to 0 while mTitle still gets the text.
						mTitleResId = attributes.getResourceId(attr, 0);
						mTitle = attributes.getString(attr);
						break;
					case R.styleable.ButtonSetting_settingSummary:
						mSummaryResId = attributes.getResourceId(attr, 0);
						mSummary = attributes.getString(attr);
						break;
				}
			}
		}
		finally {
			// Recycling in finally returns the TypedArray to its pool even if reading an attribute
			// throws.
			attributes.recycle();
		}
		
		// With a null parent, the layout_ attributes on the root of the XML are not applied here;
		// the inflated group is handed to setLayout instead.
		mLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.widget_button_setting, null);
		mTitleTextView = (TextView) mLayout.findViewById(R.id.title);
		mSummaryTextView = (TextView) mLayout.findViewById(R.id.summary);
		bindTitleTextView();
		bindSummaryTextView();
		
		setLayout(mLayout);
	}
	
	/**
	 * Binds title to the TextView.
	 */
	private void bindTitleTextView() {
		mTitleTextView.setText(mTitle);
	}
	
	/**
	 * Binds summary to the TextView. If the summary isn't specified, hide the TextView to account for vertical
	 * space.
	 */
	private void bindSummaryTextView() {
		// isEmpty is true for both null and zero-length text, so an unset summary hides the view
		// and frees its vertical space.
		if (StringUtils.isEmpty(mSummary)) {
			mSummaryTextView.setVisibility(View.GONE);
		}
		else {
			mSummaryTextView.setVisibility(View.VISIBLE);
			mSummaryTextView.setText(mSummary);
		}
	}
	
	@Override
	protected void onClick() {
		// By default, do nothing.
		super.onClick();
		if (isEnabled()) {
			
		}
	}
	
	
	public void setTitleTextColor(int color) {
		mTitleTextView.setTextColor(color);
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		bindTitleTextView();
	}
    
    public CharSequence getTitle() {
        return mTitle;
    }
    
    public void setTitleResource(int resId) {
		mTitleResId = resId;
		// getString throws if the id is not a string resource, for example 0.
		mTitle = this.getResources().getString(mTitleResId);
		bindTitleTextView();
    }
    
    public int getTitleResource() {
    	return mTitleResId;
    }
    
    public void setSummary(CharSequence summary) {
		mSummary = summary;
		bindSummaryTextView();
    }
    
    public CharSequence getSummary() {
        return mSummary;
    }
    
    public void setSummaryResource(int resId) {
    	mSummaryResId = resId;
		mSummary = this.getResources().getString(mSummaryResId);
		bindSummaryTextView();
    }
    
    public int getSummaryResource() {
    	return mSummaryResId;
    }
    
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		enableDisableView(mLayout, enabled);
	}
	
	public void setEnabled2(boolean enabled) {
		super.setEnabled(enabled);
		enableDisableView(mLayout, enabled);
	}
	
	/**
	 * Depth-first walk: the view itself is set first, then each child in turn, so nested groups
	 * and their leaves all end in the same state.
	 */
	private void enableDisableView(View view, boolean enabled) {
	    view.setEnabled(enabled);
	    if (view instanceof ViewGroup) {
	        ViewGroup group = (ViewGroup)view;

	        for (int idx = 0; idx < group.getChildCount(); idx++) {
	            enableDisableView(group.getChildAt(idx), enabled);
	        }
	    }
	}
}
