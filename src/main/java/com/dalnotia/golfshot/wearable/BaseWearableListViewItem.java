package com.dalnotia.golfshot.wearable;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * A row of the watch's selection lists: a circle image and a text. The row in the center of the
 * list is shown fully opaque and the others faded; releasing a row hands it to the
 * OnClickInterface.
 */
public class BaseWearableListViewItem extends LinearLayout {

    /**
     * Receives the row that the user selected.
     */
    public interface OnClickInterface {
        void onClick(View v);
    }

    private static final float CENTER_ALPHA = 1.0f;
    private static final float NON_CENTER_ALPHA = 0.5f;
    private static final float CENTER_SCALE = 1.0f;
    private static final float NON_CENTER_SCALE = 0.8f;

    public CircleImageView imageView;
    public TextView textView;

    /**
     * Whether the image shrinks when the row leaves the center.
     */
    private final boolean mScaleImage;
    private OnClickInterface mOnClickInterface;

    public BaseWearableListViewItem(Context context, boolean scaleImage) {
        super(context);
        mScaleImage = scaleImage;
        // Clickable, so the row receives the whole touch up to its release.
        setClickable(true);
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        mOnClickInterface = onClickInterface;
    }

    /**
     * Hands this row to the OnClickInterface.
     */
    protected void doForSelectedState() {
        if (mOnClickInterface != null) {
            mOnClickInterface.onClick(this);
        }
    }

    public void onCenterPosition(boolean animate) {
        setCenterState(CENTER_ALPHA, CENTER_SCALE);
    }

    public void onNonCenterPosition(boolean animate) {
        setCenterState(NON_CENTER_ALPHA, NON_CENTER_SCALE);
    }

    private void setCenterState(float alpha, float scale) {
        if (textView != null) {
            textView.setAlpha(alpha);
        }
        if (imageView != null) {
            imageView.setAlpha(alpha);
            if (mScaleImage) {
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);
            }
        }
    }
}
