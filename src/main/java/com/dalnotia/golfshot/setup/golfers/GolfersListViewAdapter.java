/*
 * Feeds a ListView with golfer rows from an array of GolferItem, where two item types stand for
 * action rows rather than golfers. getView picks a layout by item type: the add-golfer and
 * setup-golfer items become a titled button row with its summary hidden, and every other item
 * becomes a golfer row with display name and photo. setGolfers swaps the whole array. findGolfer
 * and setProfilePhoto search it by unique id, so a photo loaded later can be attached to its row
 * and redrawn.
 */
package com.dalnotia.golfshot.setup.golfers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

public class GolfersListViewAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Backing array; it may be null, which getCount reports as an empty list.
     */
    GolferItem[] mGolfers;

    public GolfersListViewAdapter(Context context, GolferItem[] golfers) {
        super();

        mContext = context;
        mGolfers = golfers;

        mInflater = LayoutInflater.from(mContext);
    }

    public void setGolfers(GolferItem[] golfers) {
        mGolfers = golfers;
        // Tells the attached list to re-query the count and rows for the new array.
        notifyDataSetChanged();
    }

    /**
     * Returns the first item whose unique id equals id, or null if none does; StringUtils.equals
     * is null-safe, so a null id matches an item whose id is also null.
     */
    public GolferItem findGolfer(String id) {
        for (GolferItem golfer : mGolfers) {
            if (StringUtils.equals(golfer.getUniqueId(), id)) {
                return golfer;
            }
        }

        return null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Reports every row as enabled, so the two action rows respond to taps just like golfer
        // rows.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final GolferItem item = (GolferItem) getItem(position);
        View view;

        if (item.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
            // Inflate a button settings widget
            view = mInflater.inflate(R.layout.widget_button_setting, parent, false);
            view.setClickable(true);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(mContext.getString(R.string.add_golfer));
            TextView summary = (TextView) view.findViewById(R.id.summary);
            summary.setVisibility(View.GONE);
        } else if (item.getType() == GolferItem.GolferItemType.SETUP_GOLFER_ITEM) {
            // Inflate a button settings widget
            view = mInflater.inflate(R.layout.widget_button_setting, parent, false);
            view.setClickable(true);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(mContext.getString(R.string.setup_golfer));
            TextView summary = (TextView) view.findViewById(R.id.summary);
            summary.setVisibility(View.GONE);
        } else {
            view = mInflater.inflate(R.layout.golfer_item, parent, false);
            view.setClickable(true);

            TextView name = (TextView) view.findViewById(R.id.name);
            name.setText(item.getDisplayName());

            ImageView image = (ImageView) view.findViewById(R.id.image);
            Bitmap photo = item.getProfilePhoto();

            // Without a photo, the image view keeps whatever the golfer_item layout gives it.
            if (photo != null) {
                image.setImageBitmap(photo);
            }
        }

        return view;
    }

    @Override
    public int getCount() {
        return mGolfers != null ? mGolfers.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return mGolfers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setProfilePhoto(String golferId, Bitmap profilePhoto) {
        for (GolferItem golfer : mGolfers) {
            if (StringUtils.equals(golferId, golfer.getUniqueId())) {
                golfer.setProfilePhoto(profilePhoto);
                // Redraws only when a match is found; the loop stops at the first match, so a
                // later item with the same id keeps its old photo.
                notifyDataSetChanged();
                break;
            }
        }
    }
}
