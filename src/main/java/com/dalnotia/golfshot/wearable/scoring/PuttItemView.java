/*
 * Inflates the putt row layout into the base list item, hooks its text and click callback into it,
 * and carries an int value for the code that reads the selection.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnotia.golfshot.wearable.BaseWearableListViewItem;
import com.dalnotia.golfshot2.R;

/**
 * A row of the putts list; its value is the number of putts it stands for.
 */
public class PuttItemView extends BaseWearableListViewItem {
    private int mValue;

    public PuttItemView(Context context, OnClickInterface oci) {
        super(context, false);
        View.inflate(context, R.layout.list_item_putt, this);
        textView = (TextView) findViewById(R.id.value_name);
        setOnClickInterface(oci);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On finger lift the base class's selected-state handling runs first; the event still goes
        // on to super, so normal click handling is kept.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            doForSelectedState();
        }
        return super.onTouchEvent(event);
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Only stores the number; the text shown is not changed.
     */
    public void setValue(int value) {
        mValue = value;
    }
}
