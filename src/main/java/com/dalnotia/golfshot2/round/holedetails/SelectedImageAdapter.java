/*
 * Shows a list of image paths in a RecyclerView. Each path is loaded from local storage when the
 * file exists, and otherwise from a URL built from its file name. Tapping an image opens
 * FullImageActivity with a shared-element transition, passing the path and its file name.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {

    private static final String TAG = SelectedImageAdapter.class.getSimpleName();

    Context context;
    ArrayList<String> stringArrayList;

    public SelectedImageAdapter(Context context,ArrayList<String> stringArrayList) {
        this.context = context;
        this.stringArrayList = stringArrayList;
    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LogUtility.d(TAG, "onBindViewHolder: position: " + position);

        // The path is captured here and reused by the click listener below, so the listener uses
        // the path bound at this moment.
        final String path = stringArrayList.get(position);
        File file = new File(path);
        if (file.exists()) {
            Picasso.get().load(file)
                .placeholder(R.color.gs_light_gray)
                .error(R.drawable.ic_image_error)
                .into(holder.image);
        } else {
            // Strips the directory and the extension, so "/x/abc123.jpg" gives "abc123", which
            // ImageUtils turns into the remote URL.
            String uniqueIdWithExtension = path.substring(path.lastIndexOf("/") + 1,
                path.lastIndexOf("."));
            String imageUrl = ImageUtils.createUrl(uniqueIdWithExtension);
            Picasso.get().load(imageUrl)
                .error(R.drawable.ic_image_error)
                .into(holder.image);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, FullImageActivity.class);
                intent.putExtra("image_extra", stringArrayList.get(position));
                // Unlike the remote lookup above, this keeps the extension, so "/x/abc123.jpg"
                // gives "abc123.jpg".
                intent.putExtra("unique_id_extra",
                    path.substring(path.lastIndexOf("/") + 1));
                String transitionName = context.getString(
                    R.string.transition);
                // The cast needs the adapter's context to be an Activity, and the tapped view
                // becomes the shared element under the transition name.
                ActivityOptionsCompat
                    options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) context,
                    view,
                    transitionName);
                ContextCompat.startActivity(context, intent, options.toBundle());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated row to the RecyclerView, which adds item
        // views itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.selected_image_list, parent,
            false);
        return new ViewHolder(itemView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout must contain a view with id image, since every bind loads into this
            // field.
            image = itemView.findViewById(R.id.image);
        }
    }
}
