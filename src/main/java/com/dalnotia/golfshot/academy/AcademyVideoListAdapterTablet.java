package com.dalnotia.golfshot.academy;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat list adapter for the tablet layout. Each row shows a video's title, cached thumbnail, its
 * tips, and a watch button. The button's tag carries the video URL and title to the shared click
 * listener.
 */
public class AcademyVideoListAdapterTablet extends BaseAdapter {

	private Context         			mContext;
	private LayoutInflater				mLayoutInflater;
	private ImageCache					mCache;
	private JSONArray					mVideoList;
	private View.OnClickListener		mListener;

	public AcademyVideoListAdapterTablet(Context context, ImageCache cache, View.OnClickListener listener) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mCache = cache;
		mListener = listener;
		// Starts empty so getCount returns 0 before setVideoList is called.
		mVideoList = new JSONArray();
	}

	public void setVideoList(JSONArray videoList) {
		// Keeps the caller's array itself. The argument must not be null, since getCount reads its
		// length.
		mVideoList = videoList;
		// Because we are changing the list that the adapter is using to
		// draw views from, we need to notify it's observers when the data has changed!
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mVideoList.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns null when the position is out of range.
		Object video = null;
		try {
			video = mVideoList.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return video;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id
		return position;
	}

	/**
	 *
	 * This method is called to return the actual view that is presented in the ListView for each
	 * item. This method is called for each item when the ListView is constructed and for each item
	 * as it is scrolled onto the screen.
	 *
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a fresh row is inflated; recycled rows already carry their ViewHolder as tag.
		if(convertView == null) {
			convertView = createViewHolder(convertView, parent);
		}

		final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		bindViewHolder(viewHolder, position);

		return convertView;
	}

	/** Inflate the convertView and create the viewHolder, binding the convertView to the viewHolder. */
	private View createViewHolder(View convertView, ViewGroup parent) {
		final View view;

		// Inflate the view
		final LayoutInflater inflater = LayoutInflater.from(mContext);
		view = inflater.inflate(R.layout.list_item_academy_video, parent, false);

		// Store the view holder
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.imageView = (ImageView) view.findViewById(R.id.image_view);
		viewHolder.titleTextView = (TextView) view.findViewById(R.id.title);
		viewHolder.tipsLayout = (TableLayout) view.findViewById(R.id.table);
		viewHolder.watchVideoButton = (Button) view.findViewById(R.id.watch_video);
		view.setTag(viewHolder);

		return view;
	}

	/** Bind the values to the ViewHolder. */
	private void bindViewHolder(ViewHolder viewHolder, int position) {

		try {
			final JSONObject videoObject = mVideoList.getJSONObject(position);
			final String title = videoObject.getString("title");
			final String imageURL = "http://videos.example/" + videoObject.getString("image");

			viewHolder.titleTextView.setText(title);

			// Set the image from cache
			if (mCache != null) {
				// Only the memory cache is read. On a miss the image view is cleared, and
				// the refresh after the download completes fills it in.
				final BitmapDrawable image = mCache.getBitmapFromMemCache(imageURL);

				if (image != null) {
					viewHolder.imageView.setImageDrawable(image);
				} else {
					viewHolder.imageView.setImageDrawable(null);
				}
			}

			// Remove all the existings views from the tips layout
			viewHolder.tipsLayout.removeAllViews();

			// Get the tips for this video
			final JSONArray tips = videoObject.getJSONArray("tips");
			final int tipsCount = tips.length();
			for (int k = 0; k < tipsCount; k++) {

				final View tipsView;

				// The last tip uses its own layout. Three tips give tip, tip, tip_last; one tip
				// gives only tip_last; no tips add nothing.
				if (k == tipsCount - 1) {
					tipsView = mLayoutInflater.inflate(R.layout.list_item_academy_tip_last, null);
				} else {
					tipsView = mLayoutInflater.inflate(R.layout.list_item_academy_tip, null);
				}

				final TextView textView = (TextView) tipsView.findViewById(R.id.text);
				textView.setText(tips.getString(k));
				viewHolder.tipsLayout.addView(tipsView);
			}

			// Set the onClick listener
			Bundle args = new Bundle();
			String videoURL = "http://videos.example/" + videoObject.getString("movie");
			// AcademyVideoListFragment reads the URL back under this same key, so both must change
			// together.
			args.putString("http://videos.example/", videoURL);
			args.putString("title", title);
			viewHolder.watchVideoButton.setTag(args);
			viewHolder.watchVideoButton.setOnClickListener(mListener);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** ViewHolder class. */
	private class ViewHolder {
		/**
		 * Child views looked up once per inflated row and reused on every bind.
		 */
		ImageView imageView;
		TextView titleTextView;
		TableLayout tipsLayout;
		Button watchVideoButton;
	}
}
