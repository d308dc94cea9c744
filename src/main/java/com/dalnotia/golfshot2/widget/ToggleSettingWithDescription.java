/*
 * Provides a settings row with a title, a description line and a SwitchCompat, set up from XML
 * attributes. The constructor reads the attributes, inflates
 * widget_toggle_setting_with_description, fills the title, description and initial switch state in
 * bindLayout, and passes the tree to Setting through setLayout. The checked state then lives only
 * in the switch: isChecked reads it, while setChecked and onClick change it and so notify any
 * listener given to setOnCheckedChangeListener. The text setters update both the field and the
 * shown view.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalnotia.golfshot2.R;

public class ToggleSettingWithDescription extends Setting {

    private SwitchCompat mToggleButton;

    /** The toggle button initial state. */
    private boolean mInitialCheckValue;
    
    private View mSeparator;

    /** The toggle button text. */
    private CharSequence mText;
    
    /** The toggle button description text. */
    private CharSequence mDescriptionText;
    
    public ToggleSettingWithDescription(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleSettingWithDescription(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ToggleSettingWithDescription, defStyle, 0);
        try {
            // Only attributes present in the XML are visited, so a missing one leaves its field at
            // the default: null text or an unchecked switch.
            for (int index = a.getIndexCount() - 1; index >= 0; index--) {
                int attr = a.getIndex(index);
                switch (attr) {
                case R.styleable.ToggleSettingWithDescription_toggleDescription:
                    mDescriptionText = a.getString(attr);
                    break;
                case R.styleable.ToggleSettingWithDescription_toggleChecked:
                    mInitialCheckValue = a.getBoolean(attr, false);
                    break;
                case R.styleable.ToggleSettingWithDescription_toggleText:
                    mText = a.getString(attr);
                    break;
                }
            }
        } finally {
            // Runs in finally so the TypedArray is returned even when reading fails.
            a.recycle();
        }
        
        
        ViewGroup view = (ViewGroup)LayoutInflater.from(context)
                .inflate(R.layout.widget_toggle_setting_with_description, null);
        
        mSeparator = view.findViewById(R.id.separator);
        
        bindLayout(view);
        setLayout(view);
    }
    
    /**
     * Bind common elements in view to activity.
     */
    private void bindLayout(ViewGroup view) {
        // Configure title.
        TextView text = (TextView)view.findViewById(R.id.text);
        text.setText(mText);
        
        TextView description = (TextView)view.findViewById(R.id.description);
        // A null description, for example when the attribute is absent, leaves the description
        // view with empty text.
        description.setText(mDescriptionText);

        // Configure toggle button.
        mToggleButton = (SwitchCompat)view.findViewById(R.id.switchToggle);
        // Tags the switch with this setting's id so code holding only the CompoundButton can tell
        // which setting it belongs to.
        mToggleButton.setTag(getId());
        // Set before any listener exists, so this starting value is never reported as a change.
        mToggleButton.setChecked(mInitialCheckValue);
    }

    public CharSequence getDescriptionText() {
        return mDescriptionText;
    }
    
    public CharSequence getText() {
        return mText;
    }

    /**
     * Returns the toggle button state.
     * @return toggled state
     */
    public boolean isChecked() {
        // mInitialCheckValue is only the starting value; later changes are held only by the
        // switch.
        return mToggleButton.isChecked();
    }
    
    @Override
    protected void onClick() {
        super.onClick();
        if (isEnabled()) {
            // Flipping through setChecked reaches the switch's listener in the same way as a
            // direct tap. A disabled setting ignores the click.
            setChecked(!isChecked());
        }
    }

    public void setChecked(boolean checked) {
        mToggleButton.setChecked(checked);
    }

    public void setDescriptionText(CharSequence descriptionText) {
        mDescriptionText = descriptionText;
        // The view is looked up again through this setting's hierarchy on each call instead of
        // being kept from bindLayout.
        TextView text = (TextView)findViewById(R.id.description);
        text.setText(mDescriptionText);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mToggleButton.setOnCheckedChangeListener(listener);
    }
    
    public void setSeparatorInvisible()
    {
    }

    public void setText(CharSequence text) {
        mText = text;
        TextView textView = (TextView)findViewById(R.id.text);
        textView.setText(mText);
    }
    
    public SwitchCompat getToggleButton() {
        return mToggleButton;
    }
    
}
