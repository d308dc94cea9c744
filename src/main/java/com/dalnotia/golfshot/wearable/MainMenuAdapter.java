package com.dalnotia.golfshot.wearable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;

/**
 * The main menu adapter used to populate a recycler view with menu items.
 */
class MainMenuAdapter extends RecyclerView.Adapter {

    public interface AdapterCallback{
        void onItemClicked(Integer id);
    }

    private int[] textIds;
    private final int[] iconIds;
    private String scoreText;
    private Context context;
    private AdapterCallback callback;
    private String drawableIcon;

    public MainMenuAdapter(Context context, int[] textIds, AdapterCallback callback) {
        this.context = context;
        this.textIds = textIds;
        // Five slots, one per theme attribute requested below; a row's icon is read at the same
        // position as its text id, so textIds should hold at most five entries.
        this.iconIds = new int[5];
        this.callback = callback;

        if (context != null) {
            // Load the attributes from the theme.
            TypedArray a = context.obtainStyledAttributes(new int[]{
                    R.attr.scoreIcon,
                    R.attr.trackIcon,
                    R.attr.holeIcon,
                    R.attr.hazardsIcon,
                    R.attr.endRoundIcon});

            try {
                // Load the menu icon resource ids.
                int numAttrs = a.getIndexCount();
                for (int i = 0; i < numAttrs; i++) {
                    int index = a.getIndex(i);
                    // Slots are filled in the order the theme reports them; if context is null all
                    // slots stay 0.
                    iconIds[i] = a.getResourceId(index, 0);
                }
            } finally {
                // In finally so the TypedArray is recycled even if reading a resource id throws.
                a.recycle();
            }
        }
    }

    public void setScoreText(String scoreText) {
        this.scoreText = scoreText;
        // Rebinds every row, as the changed value is not tied to a single position.
        notifyDataSetChanged();
    }

    public void setTextIds(int[] textIds) {
        this.textIds = textIds;
        notifyDataSetChanged();
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent,
                                                 int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_menu, parent, false);

        RecyclerViewHolder vh = new RecyclerViewHolder(v);
        return vh;
    }

    // Delegates to the typed binding method below.
    @Override
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, so this cast always holds.
        onBindViewHolder((RecyclerViewHolder) holder, position);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @SuppressLint("RecyclerView")
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        final Integer itemId = textIds[position];

        // Retrieve the should show dialog alert value from shared preferences. Show alert icon in holes menu if true
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Missing preference reads as false, so the attention mark stays hidden until the flag is
        // set.
        boolean shouldShowAlert = pref.getBoolean("should_show_change_holes_alert", false);

        String title = context.getString(itemId);
        // Matched by resolved title text, so any text id whose string equals the holes string gets
        // the same treatment.
        if(title.equals(context.getString(R.string.holes))){
            if(shouldShowAlert) {
                holder.attentionMark.setVisibility(View.VISIBLE);
            } else {
                holder.attentionMark.setVisibility(View.GONE);
            }
        } else {
            holder.attentionMark.setVisibility(View.GONE);
        }

        holder.menuItem.setText(itemId);
        holder.menuIcon.setImageResource(iconIds[position]);
        holder.menuContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // itemId is captured per bind, so a recycled row reports the id it was last
                    // bound with.
                    callback.onItemClicked(itemId);
                }
            }
        });
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return textIds.length;
    }

    // Provide a reference to the views for each data item
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout menuContainer;
        TextView menuItem;
        ImageView menuIcon;
        ImageView attentionMark;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            menuContainer = (RelativeLayout) itemView.findViewById(R.id.menu_container);
            menuItem = (TextView) itemView.findViewById(R.id.text);
            menuIcon = (ImageView) itemView.findViewById(R.id.image);
            attentionMark = (ImageView) itemView.findViewById(R.id.alert_icon);
        }
    }

}
