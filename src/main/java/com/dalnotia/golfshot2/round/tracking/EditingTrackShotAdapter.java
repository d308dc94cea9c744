/*
 * Backs a shot editor spinner with one of two arrays. getCount, getItem and getView each check
 * mImages first, so when both arrays are given the images win and the texts are reachable only
 * through getText. getItem returns an Integer drawable id for image items and a String for text
 * items, so callers must cast according to the array they passed in.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

/**
 * The items of a shot editor spinner: either images (accuracy, lie) or texts (clubs). The one of
 * the two that is not null is shown.
 */
public class EditingTrackShotAdapter extends BaseAdapter {

    private final Context mContext;
    private final Integer[] mImages;
    private final String[] mTexts;

    public EditingTrackShotAdapter(Context context, Integer[] images, String[] texts) {
        mContext = context;
        mImages = images;
        mTexts = texts;
    }

    @Override
    public int getCount() {
        if (mImages != null) {
            return mImages.length;
        }
        // With both arrays null, the spinner has no items.
        return mTexts != null ? mTexts.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return mImages != null ? mImages[position] : mTexts[position];
    }

    /**
     * The text of a text item.
     */
    public String getText(int position) {
        // Only for adapters built with texts: it reads mTexts whatever mImages holds, and it
        // throws when mTexts is null.
        return mTexts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_editing_track_shot, parent, false);
        }
        ImageView imageView = view.findViewById(R.id.image);
        TextView textView = view.findViewById(R.id.text);
        // The unused view is set to GONE, so it takes no space in the row.
        if (mImages != null) {
            imageView.setImageResource(mImages[position]);
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(mTexts[position]);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
        return view;
    }
}
