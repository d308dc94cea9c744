/*
 * Binds a list of hole labels to a RecyclerView, one text item per label. At most one item is
 * marked, through the view's selected state. The selection is held as a position in mSelectedItem,
 * starting at -1 so that nothing is marked. Clicks are caught per view holder and forwarded with
 * the holder's current adapter position, and are dropped while no listener is set.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * The strip of holes above the tracked shots: one item a hole, the selected one marked. A click on
 * a hole goes to the click listener with the hole's position.
 */
public class TrackingShotHoleAdapter extends RecyclerView.Adapter<TrackingShotHoleAdapter.ViewHolder> {

    public interface HoleItemClickListener {
        void onHoleItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<String> mHoleNumbers;
    private HoleItemClickListener mClickListener;
    private int mSelectedItem = -1;

    public TrackingShotHoleAdapter(Context context, List<String> holeNumbers) {
        mContext = context;
        mHoleNumbers = holeNumbers;
    }

    public void setClickListener(HoleItemClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setSelectedItem(int selectedItem) {
        mSelectedItem = selectedItem;
        // Every item is rebound because the previously selected position is not kept, so the old
        // item cannot be refreshed on its own.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without being attached, because RecyclerView adds it to the parent
        // itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_tracking_shot_hole, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.holeTextView.setText(mHoleNumbers.get(position));
        // The state is set on every bind, not only when true, because a recycled view may still
        // carry the selected state of an earlier position.
        holder.itemView.setSelected(position == mSelectedItem);
    }

    @Override
    public int getItemCount() {
        return mHoleNumbers.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView holeTextView;

        ViewHolder(View itemView) {
            super(itemView);
            holeTextView = itemView.findViewById(R.id.hole_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (mClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is being
                // removed or before a data change is laid out, and the listener receives that
                // value unchanged.
                mClickListener.onHoleItemClick(view, getAdapterPosition());
            }
        }
    }
}
