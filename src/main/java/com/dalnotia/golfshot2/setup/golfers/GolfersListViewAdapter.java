/*
 * Feeds a ListView from a replaceable GolferItem array, inflating a fresh row on each getView call
 * since convertView is ignored. Rows of the add and setup types share the button layout and differ
 * only in their title string, with the summary hidden. Every other row shows the display name and
 * loads an avatar with Picasso. It shows the row's progress bar first and hides it from the load
 * callback on success or error. The static avatarUpdated flag, read at bind time, decides how far
 * caching is bypassed for photo URLs.
 */
package com.dalnotia.golfshot2.setup.golfers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;

import com.squareup.picasso.Callback;

import org.apache.commons.lang3.StringUtils;

/**
 * GolfersListViewAdapter
 * <p/>
 * Adapter for the golfer list view.
 *
 */
public class GolfersListViewAdapter extends BaseAdapter {
	/**
	 * Static, so the flag affects every adapter instance. When true, URL loads also pass
	 * NetworkPolicy.NO_CACHE. Nothing in this class resets it.
	 */
	public static boolean avatarUpdated;
	Context mContext;
	LayoutInflater mInflater;
	GolferItem[] mGolfers;
	private ProgressBar mProgressBar;
	private final Callback picassoCallback = new Callback() {
		@Override
		public void onError(Exception e) {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
		}

		@Override
		public void onSuccess() {
			if (mProgressBar != null) {
				mProgressBar.setVisibility(View.GONE);
			}
		}
	};

	public GolfersListViewAdapter(Context context, GolferItem[] golfers) {
		this.mContext = context;
		this.mGolfers = golfers;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Find a golfer by their unique id.
	 */
	public GolferItem findGolfer(String uniqueId) {
		// Linear scan in array order, so with duplicate ids the first match wins, and null comes
		// back when nothing matches. StringUtils.equals counts two nulls as equal, so a null id
		// finds a golfer whose id is null. A null array throws here, unlike getCount.
		for (GolferItem golfer : mGolfers) {
			if (StringUtils.equals(golfer.getUniqueId(), uniqueId)) {
				return golfer;
			}
		}
		return null;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		// A null array yields zero rows, so the list renders empty rather than failing.
		return mGolfers != null ? mGolfers.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// No bounds or null check; the list only asks for positions below getCount.
		return mGolfers[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow a golfer when setGolfers reorders the
		// array.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GolferItem golfer = (GolferItem) getItem(position);
		View view;

		// type 2: "add golfer" button, type 3: "setup golfer" button
		if (golfer.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
			view = mInflater.inflate(R.layout.add_golfer_button, parent, false);
			view.setClickable(true);
			TextView title = view.findViewById(R.id.title);
			title.setText(mContext.getString(R.string.add_golfer));
			TextView summary = view.findViewById(R.id.summary);
			summary.setVisibility(View.GONE);
		} else if (golfer.getType() == GolferItem.GolferItemType.SETUP_GOLFER_ITEM) {
			view = mInflater.inflate(R.layout.add_golfer_button, parent, false);
			view.setClickable(true);
			TextView title = view.findViewById(R.id.title);
			title.setText(mContext.getString(R.string.setup_golfer));
			TextView summary = view.findViewById(R.id.summary);
			summary.setVisibility(View.GONE);
		} else {
			view = mInflater.inflate(R.layout.golfer_item, parent, false);
			// findViewById can return null, hence the null checks before each visibility change.
			final ProgressBar progressBar = view.findViewById(R.id.progress_bar);

			view.setClickable(true);
			TextView name = view.findViewById(R.id.name);
			name.setText(golfer.getDisplayName());

			ImageView image = view.findViewById(R.id.image);
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			// Photo source order: a non-empty URL string, else a local Uri, else the bundled
			// default drawable.
			if (StringUtils.isNotEmpty(golfer.getProfilePhotoURL())) {
				if (avatarUpdated) {
					// Skipping both the memory cache and the HTTP cache forces a fresh download,
					// so a new picture behind an unchanged URL is shown.
					Picasso.get().load(golfer.getProfilePhotoURL())
					       .memoryPolicy(MemoryPolicy.NO_CACHE)
					       .networkPolicy(NetworkPolicy.NO_CACHE)
					       .placeholder(R.drawable.ic_grey_circle)
					       .error(R.drawable.golfer_default_blue)
					       .fit()
					       .centerCrop()
					       .into(image, new Callback() {
						@Override
						public void onError(Exception e) {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess() {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						}
					});
				} else {
					// Only the memory cache is skipped here, so a cached HTTP response can still
					// be used.
					Picasso.get().load(golfer.getProfilePhotoURL())
					       .memoryPolicy(MemoryPolicy.NO_CACHE)
					       .placeholder(R.drawable.ic_grey_circle)
					       .error(R.drawable.golfer_default_blue)
					       .fit()
					       .centerCrop()
					       .into(image, new Callback() {
						@Override
						public void onError(Exception e) {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						}

						@Override
						public void onSuccess() {
							if (progressBar != null) {
								progressBar.setVisibility(View.GONE);
							}
						}
					});
				}
			} else if (golfer.getProfilePhotoUri() != null) {
				// Local Uri loads keep Picasso's default caching.
				Picasso.get().load(golfer.getProfilePhotoUri())
				       .placeholder(R.drawable.ic_grey_circle)
				       .error(R.drawable.golfer_default_blue)
				       .fit()
				       .centerCrop()
				       .into(image, new Callback() {
					@Override
					public void onError(Exception e) {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}

					@Override
					public void onSuccess() {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}
				});
			} else {
				// The default drawable still goes through Picasso, so the same callback hides the
				// progress bar; no placeholder or error image is set here.
				Picasso.get().load(R.drawable.golfer_default_blue).into(image, new Callback() {
					@Override
					public void onError(Exception e) {
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
						}
					}

					@Override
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

	public void setGolfers(GolferItem[] golfers) {
		// The array is stored by reference, and notifyDataSetChanged makes the list ask for
		// getCount and getView again.
		mGolfers = golfers;
		notifyDataSetChanged();
	}

}
