package com.dalnotia.golfshot.wearable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the auto shot tracking club list. A tap selects the row's club through the
 * OnClickInterface; a long press asks the OnBlockCaddieInterface to keep the caddie from changing
 * the selection.
 */
public class BaseASTWearableListViewItem extends LinearLayout {

    /**
     * Receives the row that the user selected.
     */
    public interface OnClickInterface {
        void onClick(View v);
    }

    /**
     * Receives the row that the user held.
     */
    public interface OnBlockCaddieInterface {
        void onBlockCaddie(View v);
    }

    public TextView textView;

    private OnClickInterface mOnClickInterface;
    private OnBlockCaddieInterface mOnBlockCaddieInterface;
    private boolean mLongPressed;

    public BaseASTWearableListViewItem(Context context) {
        super(context);
        // Clickable, so the row receives the whole touch up to its release.
        setClickable(true);
        setOnLongClickListener(v -> {
            mLongPressed = true;
            if (mOnBlockCaddieInterface != null) {
                mOnBlockCaddieInterface.onBlockCaddie(this);
            }
            return true;
        });
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        mOnClickInterface = onClickInterface;
    }

    public void setOnBlockCaddieInterface(OnBlockCaddieInterface onBlockCaddieInterface) {
        mOnBlockCaddieInterface = onBlockCaddieInterface;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLongPressed = false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && !mLongPressed && mOnClickInterface != null) {
            mOnClickInterface.onClick(this);
        }
        return super.onTouchEvent(event);
    }
}
