/*
 * Binds a list of ImageModel cells into a RecyclerView, and every cell type uses the one
 * round_images_item layout. Each bind shows or hides parts of the view by item type: type 1 shows
 * only the hole text, type 0 shows the photo and, when selected, the mark, and type 2 shows
 * neither. Taps and long presses go to the listener with the holder's current adapter position.
 * The list belongs to the caller, which changes it and must notify the adapter.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of the round's photos: a hole header, then that hole's photos, then spacers. A tap or a
 * long press goes to the click listener, which selects or opens the photo. Selected photos are
 * shown marked.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    /**
     * Receives the adapter position and the tapped view. The listener decides whether to select or
     * open.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);
    }

    /**
     * True while the user selects photos instead of opening them.
     */
    public boolean selectMode;

    private final Context context;
    /**
     * Kept as the same list object the caller passed in, not a copy, so the caller's changes show
     * up on the next bind.
     */
    private final ArrayList<ImageModel> imageList;
    private OnItemClickListener onItemClickListener;

    public ImageAdapter(Context context, ArrayList<ImageModel> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The item type is used as the view type, so RecyclerView pools holders by cell type even
     * though all of them share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return imageList.get(position).getItemType();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.round_images_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        ImageModel model = imageList.get(position);
        // All three visibilities are set on each bind, because a recycled holder may last have
        // shown a different type.
        holder.holeTextView.setVisibility(model.getItemType() == 1 ? View.VISIBLE : View.GONE);
        holder.image.setVisibility(model.getItemType() == 0 ? View.VISIBLE : View.GONE);
        holder.selectedMark.setVisibility(model.getItemType() == 0 && model.isSelected ? View.VISIBLE : View.GONE);
        if (model.getItemType() == 1) {
            // holeNumber is zero-based, so hole 0 is formatted with 1.
            holder.holeTextView.setText(context.getString(R.string.hole, model.getHoleNumber() + 1));
        } else if (model.getItemType() == 0) {
            // A path with no local file is a photo on the service, loaded by its unique id.
            File file = new File(model.getImage());
            // A local file is preferred. Otherwise the image is loaded from the url that
            // ImageUtils builds from uniqueId.
            if (file.exists()) {
                Picasso.get().load(file).placeholder(R.color.gs_light_gray).into(holder.image);
            } else {
                Picasso.get().load(ImageUtils.createUrl(model.uniqueId)).placeholder(R.color.gs_light_gray).into(holder.image);
            }
        }
        // The listener is read when the click happens, so one set after binding still gets clicks.
        // getAdapterPosition gives the row's current place rather than the position it was bound
        // at.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(holder.getAdapterPosition(), view);
            }
        });
        holder.itemView.setOnLongClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(holder.getAdapterPosition(), view);
            }
            // Returning true consumes the long press, so a click does not fire as well.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    /**
     * Looks up the three views once per holder, so binds do not search the layout again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView holeTextView;
        final ImageView image;
        final View selectedMark;

        ViewHolder(View itemView) {
            super(itemView);
            holeTextView = itemView.findViewById(R.id.hole_number);
            image = itemView.findViewById(R.id.image);
            selectedMark = itemView.findViewById(R.id.selected_mark);
        }
    }
}
