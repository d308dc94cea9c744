/*
 * Pager adapter that shows one page per image URL. Each page is inflated from a layout, and
 * Picasso loads its URL into the page's image view, scaled to fit and center-cropped. When loading
 * ends, the page's progress bar is hidden, and an error text is shown if the load failed. Each
 * page is the inflated view itself, added to the container on creation and removed on destruction.
 */
package com.dalnotia.golfshot2.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import com.squareup.picasso.Callback;

public class ImagePagerAdapter extends PagerAdapter {
    /**
     * The list is stored as passed, not copied, so getCount follows its current size.
     */
    List<String> imageUrls;
    Context context;

    public ImagePagerAdapter(Context context, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison
        // matches a page to its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.viewpager_imageview, container, false);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.image_display);
        final ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
        final TextView errorText = (TextView) itemView.findViewById(R.id.error_text);

        // The callback captures this page's own views, so each load result updates only its own
        // page.
        Picasso.get()
                .load(imageUrls.get(position))
                .fit()
                .centerCrop()
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        progressBar.setVisibility(View.GONE);
                        errorText.setVisibility(View.VISIBLE);
                    }
                });

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the view returned by instantiateItem, so the cast holds.
        container.removeView((View)object);
    }
}
