/*
 * Supplies one PuttItemView per position for the putts list. The row count equals the stroke count
 * given by PuttsFragment, so the rows read 0 to strokes minus one.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.content.Context;
import android.support.wearable.view.WearableListView;
import android.view.ViewGroup;

import com.dalnotia.golfshot.wearable.BaseWearableListViewItem;

public class PuttsListAdapter extends WearableListView.Adapter {

    private Context mContext;
    private int mScore;
    private BaseWearableListViewItem.OnClickInterface mOnClickListener;

    public PuttsListAdapter(Context context, int strokes, BaseWearableListViewItem.OnClickInterface onClickListener) {
        mContext = context;
        mScore = strokes;
        mOnClickListener = onClickListener;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WearableListView.ViewHolder(new PuttItemView(mContext, mOnClickListener));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        PuttItemView view = (PuttItemView) holder.itemView;
        // The position serves as both the putt count returned on click and the label text.
        view.setValue(position);
        view.textView.setText(String.valueOf(position));
    }

    @Override
    public int getItemCount() {
        return mScore;
    }

    /**
     * Changes the row count and redraws every row.
     */
    public void setScore(int score) {
        mScore = score;
        notifyDataSetChanged();
    }

}
