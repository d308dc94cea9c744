/*
 * Supplies the rows of a list for editing a round's golfers, built from an array of GolferItem. A
 * golfer item gets a name-and-photo row, and an add-golfer item gets a plain button row. getView
 * fills in the name, then starts an asynchronous Picasso image load whose callback hides that
 * row's progress bar. If the signed-in account's own golfer has no display name, drawing the row
 * fills one in and writes it back to the database. setGolfers replaces the array and triggers a
 * redraw.
 */
package com.dalnotia.golfshot2.round.golfers;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import com.squareup.picasso.Callback;

import org.apache.commons.lang3.StringUtils;

public class EditGolfersListViewAdapter extends BaseAdapter {
	GolferItem[] mGolfers;
	Context mContext;
	LayoutInflater mInflater;
	public static boolean avatarUpdated = false;
	private ProgressBar mProgressBar;

	public EditGolfersListViewAdapter(Context context, GolferItem[] golfers) {
		mContext = context;
		mGolfers = golfers;
        mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null array gives zero rows, so the adapter can be built before data arrives and filled
		// later through setGolfers.
		return mGolfers != null ? mGolfers.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check, so position must lie within the current array.
		return mGolfers[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay fixed to a golfer after setGolfers swaps
		// the array.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        GolferItem item = (GolferItem) getItem(position);
        // Type 2 is the "add golfer" row.
        if (item.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
			// The add row borrows the generic button-setting layout and hides its summary, so only
			// the title text shows.
			view = mInflater.inflate(R.layout.widget_button_setting, parent, false);
			TextView titleTextView = (TextView) view.findViewById(R.id.title);
			titleTextView.setText(mContext.getString(R.string.add_golfer));
			TextView summaryTextView = (TextView) view.findViewById(R.id.summary);
			summaryTextView.setVisibility(View.GONE);
		} else {
			// Each call inflates a fresh row instead of recycling convertView, so nothing from a
			// previously shown golfer carries over.
			view = mInflater.inflate(R.layout.golfer_item_edit, parent, false);

			final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
			// When the key is absent this is null, and the name fill-in below is skipped.
			String accountId = preferences.getString("account_id", null);

			final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
			TextView textView = (TextView) view.findViewById(R.id.name);
			String name = item.getDisplayName();
			// Only the account's own golfer (ids compared ignoring case) with an empty name gets a
			// fallback: the stored first name, or else the part of the email before the @.
			if (accountId != null && accountId.equalsIgnoreCase(item.getUniqueId()) && (name == null || StringUtils.isEmpty(name))) {
				name = preferences.getString("account_first_name", item.getEmail().substring(0, item.getEmail().indexOf("@")));
				item.setName(name);
				// Writes the filled-in name back so later loads of the golfer list read it from
				// the database.
				GolferEntity.addOrUpdateGolferInDatabase(mContext, item);
			}
			textView.setText(name);

			ImageView imageView = (ImageView) view.findViewById(R.id.image);

			// The spinner stays visible until one of the Picasso callbacks below hides it, on
			// success or on error.
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}

			// The photo comes from the remote URL first, then the local Uri, then the bundled
			// default. Memory and network caches are both skipped so a changed photo shows at
			// once, with the grey circle shown meanwhile.
			if (StringUtils.isNotEmpty(item.getProfilePhotoURL())) {
				Picasso.get()
						.load(item.getProfilePhotoURL())
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.ic_grey_circle)
						.fit()
						.centerCrop()
						.into(imageView, new Callback(){
							public void onError(Exception exception) {
								if (progressBar != null) {
									progressBar.setVisibility(View.GONE);
								}
							}

							public void onSuccess() {
								if (progressBar != null) {
									progressBar.setVisibility(View.GONE);
								}
							}
						});
			} else if (item.getProfilePhotoUri() != null) {
				Picasso.get()
						.load(item.getProfilePhotoUri())
						.memoryPolicy(MemoryPolicy.NO_CACHE)
						.networkPolicy(NetworkPolicy.NO_CACHE)
						.placeholder(R.drawable.ic_grey_circle)
						.fit()
						.centerCrop()
						.into(imageView, new Callback(){
							public void onError(Exception exception) {
								if (progressBar != null) {
									progressBar.setVisibility(View.GONE);
								}
							}

							public void onSuccess() {
								if (progressBar != null) {
									progressBar.setVisibility(View.GONE);
								}
							}
						});
			} else {
				// The default image also goes through Picasso so that the same callback hides the
				// spinner.
				Picasso.get()
						.load(R.drawable.golfer_default_blue)
						.into(imageView, new Callback(){
							public void onError(Exception exception) {
								if (progressBar != null) {
									progressBar.setVisibility(View.GONE);
								}
							}

							public void onSuccess() {
								if (progressBar != null) {
									progressBar.setVisibility(View.GONE);
								}
							}
						});
			}
		}

		return view;
	}

	/**
	 * Replaces the whole list, for example with the array a GolferItemLoader returns.
	 */
	public void setGolfers(GolferItem[] golfers){
		mGolfers = golfers;
		notifyDataSetChanged();
	}
}
