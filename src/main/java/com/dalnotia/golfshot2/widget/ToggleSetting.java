/*
 * Provides a settings row with a label and a SwitchCompat, configured from XML attributes and
 * handed to the Setting base through setLayout. The constructor reads the attributes and inflates
 * widget_toggle_setting, and bindLayout then puts the label and the initial checked state into
 * those views. From then on the switch alone holds the state: isChecked, setChecked and onClick
 * all go through it, and a listener set with setOnCheckedChangeListener hears each change.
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

public class ToggleSetting extends Setting {

    private SwitchCompat mToggleButton;

    /** The toggle button initial state. */
    private boolean mInitialCheckValue;
    
    private View mSeparator;

    /** The toggle button text. */
    private CharSequence mText;
    
    public ToggleSetting(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ToggleSetting, defStyle, 0);
        try {
            // Only attributes actually present are visited, so a missing toggleChecked leaves the
            // state false and a missing toggleText leaves the label null.
            for (int index = a.getIndexCount() - 1; index >= 0; index--) {
                int attr = a.getIndex(index);
                switch (attr) {
                case R.styleable.ToggleSetting_toggleChecked:
                    mInitialCheckValue = a.getBoolean(attr, false);
                    break;
                case R.styleable.ToggleSetting_toggleText:
                    mText = a.getString(attr);
                    break;
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }

        // bindLayout looks the views up directly in this detached tree, not through this setting.
        ViewGroup view = (ViewGroup)LayoutInflater.from(context)
                .inflate(R.layout.widget_toggle_setting, null);
        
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

        // Configure toggle button.
        mToggleButton = (SwitchCompat)view.findViewById(R.id.switchToggle);
        // The switch carries this setting's view id as its tag, which a listener can read from the
        // CompoundButton it receives.
        mToggleButton.setTag(getId());
        // Applied before any listener can be registered, so the initial state never reaches an
        // OnCheckedChangeListener.
        mToggleButton.setChecked(mInitialCheckValue);
    }

    public CharSequence getText() {
        return mText;
    }

    /**
     * Returns the toggle button state.
     * @return toggled state
     */
    public boolean isChecked() {
        return mToggleButton.isChecked();
    }
    
    @Override
    protected void onClick() {
        super.onClick();
        if (isEnabled()) {
            // Toggles through setChecked, so the registered OnCheckedChangeListener fires as it
            // would for a tap on the switch. Does nothing while the setting is disabled.
            setChecked(!isChecked());
        }
    }

    public void setChecked(boolean checked) {
        mToggleButton.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        mToggleButton.setOnCheckedChangeListener(listener);
    }
    
    public void setSeparatorInvisible()
    {
    }

    public void setText(CharSequence text) {
        mText = text;
        // Found through this view rather than a stored reference, so the inflated layout must
        // already be inside this view's hierarchy.
        TextView textView = (TextView)findViewById(R.id.text);
        textView.setText(mText);
    }
    
    public SwitchCompat getToggleButton() {
        return mToggleButton;
    }
    
}
