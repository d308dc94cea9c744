/*
 * Shows one tee box choice in an expandable list row and reports taps on it. bind fills the name,
 * yardage and color from a TeeboxItem. The whole row is the click target, and onClick passes the
 * adapter's front/back flag, the row's adapter position and the group title to the listener
 * supplied by TeeboxItemRecyclerviewAdapter.
 */
package com.dalnotia.golfshot2.setup.golfers.expandable.teebox;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ColorsUtil;
import com.dalnotia.golfshot2.widget.CircleView;

import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

public class TeeboxItemViewHolder extends ChildViewHolder implements View.OnClickListener {

    public static final String TAG = TeeboxItemViewHolder.class.getSimpleName();
    private Context context;

    private OnTeeboxItemClickListener onElementClickListener;
    private FrameLayout mItemContainer;
    private TextView mItemName;
    private TextView mItemSlopYardage;
    private CircleView mItemColor;
    private RelativeLayout mTeeContainer;

    private String groupTitle;
    private boolean isFrontTeebox;

    public interface OnTeeboxItemClickListener {
        /**
         * isForwardTeebox receives the holder's isFrontTeebox value, and tag receives the group
         * title.
         */
        void onTeeboxItemClick(boolean isForwardTeebox, int position, String tag);
    }

    public TeeboxItemViewHolder(View itemView, Context context,
                                TeeboxItemViewHolder.OnTeeboxItemClickListener onElementClickListener, String groupTitle,
                                boolean isFrontTeebox) {
        super(itemView);
        mItemContainer = (FrameLayout) itemView.findViewById(R.id.item_container);
        mItemName = (TextView) itemView.findViewById(R.id.item_name);
        mItemSlopYardage = (TextView) itemView.findViewById(R.id.item_slop_yardage);
        mItemColor = (CircleView) itemView.findViewById(R.id.tee_color);
        mTeeContainer = (RelativeLayout) itemView.findViewById(R.id.tee_container);

        this.context = context;
        this.onElementClickListener = onElementClickListener;
        this.groupTitle = groupTitle;
        this.isFrontTeebox = isFrontTeebox;

        itemView.setOnClickListener(this);
    }

    public void bind(TeeboxItem item) {
        mItemName.setText(item.name);
        String yards = item.yardage;
        mItemSlopYardage.setText(yards);
        String color = item.color;
        // ColorsUtil turns the color string into a color int before it is drawn on the circle.
        mItemColor.setColor(ColorsUtil.getColor(context,color));
    }

    @Override
    public void onClick(View v) {
        // This is the flat adapter position, which counts group header rows too, not the index
        // within the group. RecyclerView returns NO_POSITION (-1) if the row is not bound at the
        // moment of the click.
        int adapterPosition = getAdapterPosition();
        onElementClickListener.onTeeboxItemClick(isFrontTeebox, adapterPosition, groupTitle);
        Log.i(TAG, "onClick: " + adapterPosition);
    }
}
