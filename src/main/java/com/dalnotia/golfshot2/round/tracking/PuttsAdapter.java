/*
 * Binds a list of PuttsModel to rows and lets each row delete its putt. The adapter holds the
 * caller's list itself, so a removal changes that list in place and the caller sees the change.
 * setPuttsList swaps the list and redraws every row. After each removal, the listener receives the
 * new size.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The putts of a hole in the shot editor, one row a putt with its length in yards. The remove
 * button of a row takes that putt out, and the listener is told the new number of putts.
 */
public class PuttsAdapter extends RecyclerView.Adapter<PuttsAdapter.ViewHolder> {

    public interface OnPuttsListChangedListener {
        void onPuttsListChanged(int puttsListSize);
    }

    private final Context mContext;
    private ArrayList<PuttsModel> mPuttsList;
    private OnPuttsListChangedListener mListener;

    public PuttsAdapter(Context context, ArrayList<PuttsModel> puttsList) {
        mContext = context;
        mPuttsList = puttsList;
    }

    public void setPuttsList(ArrayList<PuttsModel> puttsList) {
        // No copy is made; the given list is the one that later removals change.
        mPuttsList = puttsList;
        notifyDataSetChanged();
    }

    public void setOnPuttsListChangedListener(OnPuttsListChangedListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_putt, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PuttsModel putt = mPuttsList.get(position);
        // The shown number is position + 1, so a label L on the first row reads "L 1".
        holder.labelTextView.setText(String.format(Locale.getDefault(), "%s %d", putt.getPuttLabel(), position + 1));
        // The length is shown in yards whatever the distance setting, with one decimal in the
        // default locale; 3.14 shows as 3.1, or 3,1 where a comma is the decimal mark.
        holder.distanceTextView.setText(String.format(Locale.getDefault(), "%.1f %s", putt.getPuttDistanceYards(),
                mContext.getString(R.string.yards_abbr)));
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows rather than an exception.
        return mPuttsList != null ? mPuttsList.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        final TextView labelTextView;
        final TextView distanceTextView;

        ViewHolder(View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.putt_label);
            distanceTextView = itemView.findViewById(R.id.putt_distance);
            ImageView removeButton = itemView.findViewById(R.id.putt_remove);
            removeButton.setOnClickListener(view -> {
                // The position is read when the click happens because earlier removals shift the
                // rows; NO_POSITION means the row is not bound to a current item, and the click is
                // ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // The list shrinks before notifyItemRemoved, so the RecyclerView's new count
                    // matches the list when it animates the removal.
                    mPuttsList.remove(position);
                    notifyItemRemoved(position);
                    if (mListener != null) {
                        mListener.onPuttsListChanged(mPuttsList.size());
                    }
                }
            });
        }
    }
}
