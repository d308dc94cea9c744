/*
 * Backs a list of golfers for editing, where each entry is either a golfer or an add-golfer row.
 * getView builds a fresh row for each call without reusing convertView: add-golfer entries get a
 * button layout with its summary hidden, and golfers show their display name and, when present,
 * their profile photo. setGolfers swaps the whole array, while setProfilePhoto changes one golfer
 * in place; both redraw the list through notifyDataSetChanged.
 */
package com.dalnotia.golfshot.round.golfers;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot.setup.golfers.GolferItem;
import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Every row is built from mGolfers, so each getView, getCount and getItem call reads whatever
 * array was last passed in.
 */
public class EditGolfersListViewAdapter extends BaseAdapter {

	Context mContext;
	GolferItem[] mGolfers;
	LayoutInflater mInflater;

	public EditGolfersListViewAdapter(Context context, GolferItem[] golfers) {
		
		mContext = context;
		mGolfers = golfers;
		mInflater = LayoutInflater.from(mContext);
	}

	public void setGolfers(GolferItem[] golfers) {
		
		mGolfers = golfers;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		GolferItem item = (GolferItem) getItem(position);

		// Only the add-golfer type takes this branch; every other item type uses the golfer row
		// layout.
		if (item.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {

			view = mInflater.inflate(R.layout.widget_button_setting, parent, false);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(mContext.getString(R.string.add_golfer));
			TextView summary = (TextView) view.findViewById(R.id.summary);
			summary.setVisibility(View.GONE);

		} else {

			view = mInflater.inflate(R.layout.golfer_item_edit, parent, false);
			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(item.getDisplayName());
			
			ImageView image = (ImageView) view.findViewById(R.id.image);
			// With no photo, the image view keeps whatever the golfer_item_edit layout gives it.
			if (item.getProfilePhoto() != null) {
				image.setImageBitmap(item.getProfilePhoto());
			}
		}

		return view;
	}

	@Override
	public int getCount() {
		
		// A null array counts as an empty list, so the adapter shows zero rows.
		int count = 0;
		
		if (mGolfers != null) {
			count = mGolfers.length;
		}
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		return mGolfers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

	/**
	 * Matches ids with StringUtils.equals, so two null ids match each other. Only the first match
	 * is updated, and the list redraws only when a match is found.
	 */
	public void setProfilePhoto(String golferId, Bitmap photo) {
		
		// Find the correct golfer and set their photo
		for (GolferItem golferItem : mGolfers) {
			if (StringUtils.equals(golferId, golferItem.getUniqueId())) {
				golferItem.setProfilePhoto(photo);
				notifyDataSetChanged();
				break;
			}
		}
	}
}
