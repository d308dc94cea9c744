package com.dalnotia.golfshot2.setup.golfers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.app.Golfshot;
import com.squareup.picasso.Picasso;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Row layout: recent header, recent golfers, all-golfers header, all golfers. A header is left out
 * when its section is empty. For example, 3 recent and 5 others gives 10 rows, with headers at
 * rows 0 and 4 and the others at rows 5 to 9.
 */
public class AddGolferListAdapter extends BaseAdapter {
	private final int HEADER_TYPE = 0;
	private final int ITEM_TYPE = 1;
	
	private List<GolferItem> mRecentGolfers, mAllGolfers;
	private List<GolferItem> mOriginalRecentGolfers, mOriginalAllGolfers;
	private List<String> mGolfersAlreadyInRound;
	private List<GolferItem> mFacebookFriends;
	
	public AddGolferListAdapter() {
		mRecentGolfers = new ArrayList<GolferItem>();
		mOriginalRecentGolfers = new ArrayList<GolferItem>();
		mAllGolfers = new ArrayList<GolferItem>();
		mGolfersAlreadyInRound = new ArrayList<String>();
		mFacebookFriends = new ArrayList<GolferItem>();
		mOriginalAllGolfers = new ArrayList<GolferItem>();
	}
	
	/**
	 * Set the recently played golfers list.
	 * @param recentGolfers
	 */
	public void setRecentGolfers(List<GolferItem> recentGolfers) {
		// The unfiltered list is kept here; processGolferLists derives the lists that are
		// displayed.
		mOriginalRecentGolfers = recentGolfers;
		processGolferLists();
		notifyDataSetChanged();
	}

	/**
	 * Set all golfers contact list.
	 * @param allGolfers
	 */
	public void setAllGolfers(List<GolferItem> allGolfers) {
		mOriginalAllGolfers = allGolfers;
		processGolferLists();
		notifyDataSetChanged();
	}
	
	public void setGolfersAlreadyInRound(List<String> golfers) {
		mGolfersAlreadyInRound = golfers;
		processGolferLists();
		notifyDataSetChanged();
	}
	
	public void setFacebookFriends(List<GolferItem> facebookFriends) {
		mFacebookFriends = facebookFriends;
		processGolferLists();
		notifyDataSetChanged();
	}
	
	/**
	 * Process the golfer lists when the lists change. 
	 * - Remove contacts that are already recent golfers (matched by e-mail)
	 * - Remove recent golfers that are already in the round
	 */
	private void processGolferLists() {
		// Remove any contact from the all golfers list whose e-mail matches a recent golfer.
		List<GolferItem> tempAllGolfers = new ArrayList<GolferItem>(mAllGolfers.size());
		// Emails are compared case-insensitively. A contact with an empty email is never dropped.
		for ( GolferItem golfer : mOriginalAllGolfers ) {
			boolean alreadyExists = false;
			for ( GolferItem temp : mOriginalRecentGolfers ) {
				if ( StringUtils.isNotEmpty(golfer.getEmail()) && StringUtils.isNotEmpty(temp.getEmail()) ) {
					if ( golfer.getEmail().equalsIgnoreCase(temp.getEmail()) ) {
						alreadyExists = true;
						break;
					}
				}
			}
			if ( !alreadyExists ) tempAllGolfers.add(golfer);
		}
		
		// Facebook friends are added after the email check, so they are never removed as
		// duplicates. The whole list is then sorted by GolferItem's natural ordering.
		mAllGolfers = tempAllGolfers;
		
		// Now concat all golfers with facebook friends
		mAllGolfers.addAll(mFacebookFriends);
		
		// Sort all golfers in alpha order
		Collections.sort(mAllGolfers);
		
		List<GolferItem> tempRecentGolfers = new ArrayList<GolferItem>(mOriginalRecentGolfers.size());
		for ( GolferItem golfer : mOriginalRecentGolfers ) {
			// Recent golfers without a unique id are dropped as well, because round membership is
			// checked by unique id.
			if ( StringUtils.isNotEmpty(golfer.getUniqueId()) && !(mGolfersAlreadyInRound.contains(golfer.getUniqueId())) ) {
				tempRecentGolfers.add(golfer);
			}  
		}
		
		mRecentGolfers = tempRecentGolfers;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		// Each non-empty section adds one header row to the count.
		if ( (mRecentGolfers != null) && (mRecentGolfers.size() > 0) ) {
			count += mRecentGolfers.size() + 1;
		}
		if ( (mAllGolfers != null) && (mAllGolfers.size() > 0) ) {
			count += mAllGolfers.size() + 1;
		}
		
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		// The position base zero is the recent golfers header
		// If greater than the size of the recent golfer list + 1 then it is the all golfers header
		Object object = null;
		// Header rows return null, so callers must check for it.
		if ( (position == 0) || (mRecentGolfers.size() > 0 && position == mRecentGolfers.size() + 1) ) {
			// headers have no item
		}
		else {
			if ( position <= mRecentGolfers.size()) {
				object = mRecentGolfers.get(position - 1);
			}
			else {
				// If the recently played golfers was empty then this is the position of the all golfer header
				int index = 1;
				if ( mRecentGolfers.size() > 0 ) {
					index = mRecentGolfers.size() + 2;
				}
				// Continuing the example: row 7 minus index 5 (3 + 2) gives all-golfers entry 2.
				// With no recent golfers, index is 1, because only the header at row 0 comes
				// first.
				object = mAllGolfers.get(position - index);
			}
		}
		
		return object;
	}
	
	@Override
	public long getItemId(int position) {
		// Every row reports id 0; rows are found by position only.
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view always matches this row's type, because the list keeps separate pools
		// for each value of getItemViewType.
		if ( convertView == null ) {
			if ( getItemViewType(position) == HEADER_TYPE ) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header_basic, null);
			}
			else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.golfer_item, null);
			}
		}
		
		// Row 0 is always a header. Its text depends on whether the recent section exists.
		if ( position == 0 ) {
			TextView headingTextView = (TextView) convertView.findViewById(R.id.text);
			if ( mRecentGolfers.size() > 0 ) {
				headingTextView.setText(R.string.golfers_recently_played_with);
			}
			else {
				headingTextView.setText(R.string.all_golfers);
			}
		}
		else {
			if ( (mRecentGolfers.size() > 0) && (position == mRecentGolfers.size() + 1) ) {
				TextView headingTextView = (TextView) convertView.findViewById(R.id.text);
				headingTextView.setText(R.string.all_golfers);
			}
			else {
				TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
				TextView handicapTextView = (TextView) convertView.findViewById(R.id.handicap);
				
				GolferItem golfer;
				String name;
				boolean hasHandicap;
				
				if ( position <= mRecentGolfers.size() ) {
					golfer = mRecentGolfers.get(position - 1);
				}
				else {
					// If the recently played golfers was empty then this is the position of the all golfer header
					int index = 1;
					if ( mRecentGolfers.size() > 0 ) {
						index = mRecentGolfers.size() + 2;
					}
					golfer = mAllGolfers.get(position - index);
				}
				
				name = golfer.getDisplayName();
				hasHandicap = golfer.hasHandicap();	

				nameTextView.setText(name);
				if ( hasHandicap ) {
					handicapTextView.setVisibility(View.VISIBLE);
					handicapTextView.setText(golfer.getHandicapString() + " " + Golfshot.getInstance().getResources().getString(R.string.handicap));
				} 
				else {
					handicapTextView.setVisibility(View.GONE);
				}
				
				ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
				Picasso.get().cancelRequest(imageView);
				if ( golfer.getProfilePhoto() != null ) {
					imageView.setImageBitmap(golfer.getProfilePhoto());
				}
				else if ( StringUtils.isNotEmpty(golfer.getProfilePhotoURL()) ) {
					Picasso.get().load(golfer.getProfilePhotoURL()).error(R.drawable.default_profile_image).into(imageView);
				}
				else if ( golfer.getProfilePhotoUri() != null ) {
					Picasso.get().load(golfer.getProfilePhotoUri()).error(R.drawable.default_profile_image).into(imageView);
				}
				else {
					imageView.setImageResource(R.drawable.default_profile_image);
				}
			}
		}
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		if ( (position == 0) || (mRecentGolfers.size() > 0 && position == mRecentGolfers.size() + 1) ) {
			return HEADER_TYPE;
		}
		else {
			return ITEM_TYPE;
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns (HEADER_TYPE and
		// ITEM_TYPE).
		return 2;
	}

}
