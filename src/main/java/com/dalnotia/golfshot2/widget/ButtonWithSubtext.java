/*
 * Compound button that inflates a two-line layout into itself and fills the primary and secondary
 * text from styleable attributes. The secondary line is hidden whenever its text is null or empty.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

public class ButtonWithSubtext extends LinearLayout {
    public TextView primaryTextView;
    public TextView secondaryTextView;

    public ButtonWithSubtext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ButtonWithSubtext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs) {
       init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // With attachToRoot set to true, the inflated children become children of this
        // LinearLayout, which lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.button_with_subtext, this, true);

        primaryTextView = (TextView)findViewById(R.id.primary_text);
        secondaryTextView = (TextView)findViewById(R.id.secondary_text);

        Resources.Theme theme = context.getTheme();
        final TypedArray attributes = theme.obtainStyledAttributes(attrs, R.styleable.ButtonWithSubtext,
                defStyle, 0);

        // Indices 0 and 1 are positions in the styleable array, so they depend on the order of its
        // attributes. A missing attribute gives null, which leaves the primary text blank and
        // hides the secondary line.
        setPrimaryText(attributes.getString(0));
        setSecondaryText(attributes.getString(1));

        attributes.recycle();


    }

    public void setPrimaryText(CharSequence primaryText) {
        primaryTextView.setText(primaryText);
    }

    public void setPrimaryTextColor(int color) {
        primaryTextView.setTextColor(color);
    }

    public void setSecondaryText(String secondaryText) {
        if (secondaryText != null && !secondaryText.isEmpty()) {
            secondaryTextView.setVisibility(View.VISIBLE);
            secondaryTextView.setText(secondaryText);
        } else {
            secondaryTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hiding does not clear the old text: after setSecondaryText("a") and then
     * setSecondaryText(""), this still returns "a".
     */
    public String getSecondaryText() {
        return secondaryTextView.getText().toString();
    }
}
