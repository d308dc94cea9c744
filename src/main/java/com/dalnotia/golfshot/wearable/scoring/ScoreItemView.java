/*
 * A score list row that holds the integer value it stands for, which ScoreFragment reads on click,
 * and dims its value text according to touch state and list position.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnotia.golfshot.wearable.BaseWearableListViewItem;
import com.dalnotia.golfshot2.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ScoreItemView extends BaseWearableListViewItem {
    final TextView mValueTextView;
    /**
     * The score this row represents; -1 marks the picked-up entry.
     */
    private int mValue;

    public ScoreItemView(Context context, OnClickInterface oci) {
        super(context, false);
        View.inflate(context, R.layout.list_item_score, this);
        imageView = (CircleImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.value_name);
        mValueTextView = (TextView) findViewById(R.id.value);
        setOnClickInterface(oci);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mValueTextView.setAlpha(0.7f);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            doForSelectedState();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

        } else {
            mValueTextView.setAlpha(1.0f);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onCenterPosition(boolean animate) {
        super.onCenterPosition(animate);
        mValueTextView.setAlpha(1.0f);
    }

    @Override
    public void onNonCenterPosition(boolean animate) {
        super.onNonCenterPosition(animate);
        mValueTextView.setAlpha(0.5f);
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        mValue = value;
    }
}
