package com.dalnotia.golfshot.news;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * Binds cached news rows to list items, taking images only from the in-memory cache.
 */
public class NewsAdapter extends CursorAdapter {
	
	/**
	 * The cache we use to lookup images.
	 */
	private ImageCache mCache;

	/**
	 * Instantiates a new news adapter.
	 *
	 * @param context the context
	 * @param c the cursor
	 * @param cache the cache
	 */
	public NewsAdapter(Context context, Cursor c, ImageCache cache) {
		// False turns off auto-requery, so the owner must swap in a new cursor after NewsService
		// refills the table.
		super(context, c, false);
		mCache = cache;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.widget.CursorAdapter#bindView(android.view.View, android.content.Context, android.database.Cursor)
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TextView titleTextView = (TextView) view.findViewById(R.id.titleTextView);
		TextView subTextView = (TextView) view.findViewById(R.id.subTextView);
		ImageView sourceImageView = (ImageView) view.findViewById(R.id.sourceImageView);
		ImageView newsImageView = (ImageView) view.findViewById(R.id.newsImageView);
		
		RelativeLayout contentView = (RelativeLayout) view.findViewById(R.id.contentView);
		View gradientOverlay = (View) view.findViewById(R.id.gradientOverlay);
		
		String title = cursor.getString(cursor.getColumnIndex(News.TITLE));
		// The date line is shown only for rows with a title. A row without one has both lines
		// cleared, since the view may be recycled.
		if (StringUtils.isNotEmpty(title)) {
			titleTextView.setText(title);
			
			long dateTs = cursor.getLong(cursor.getColumnIndex(News.DATE));
			Date date = new Date(dateTs);
			SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
			subTextView.setText(formatter.format(date));
		} else {
			titleTextView.setText("");
			subTextView.setText("");
		}
		
		String iconURL = cursor.getString(cursor.getColumnIndex(News.LOGO_URL));
		String imageURL = cursor.getString(cursor.getColumnIndex(News.IMAGE_URL));
		
		// Only images already in the memory cache are set. On a miss the ImageView is cleared, as
		// a recycled view may still show another row's image.
		if (mCache != null) {
			BitmapDrawable icon = mCache.getBitmapFromMemCache(iconURL);
			BitmapDrawable image = mCache.getBitmapFromMemCache(imageURL);
			
			if (icon != null) {
				sourceImageView.setImageDrawable(icon);
			} else {
				sourceImageView.setImageDrawable(null);
			}
			
			if (image != null) {
				newsImageView.setImageDrawable(image);
			} else {
				newsImageView.setImageDrawable(null);
			}
			
			// The layout depends on the pixel width of the cached banner. A banner exactly 640
			// wide with no logo hides the logo and gradient, and the content takes weight 3
			// instead of 2. Every branch resets visibility and weight because views are reused.
			if (icon == null && image != null) {
				int bannerWidth = image.getIntrinsicWidth();
				if (bannerWidth == 640) {
					sourceImageView.setVisibility(View.GONE);
		            gradientOverlay.setVisibility(View.GONE);
		            // This cast requires contentView's parent in home_news_list_item to be a
		            // LinearLayout.
		            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		            params.weight = 3.0f;
		            contentView.setLayoutParams(params);
				} else {
					sourceImageView.setVisibility(View.VISIBLE);
		            gradientOverlay.setVisibility(View.VISIBLE);
		            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
		            params.weight = 2.0f;
		            contentView.setLayoutParams(params);
				}
			} else {
				sourceImageView.setVisibility(View.VISIBLE);
	            gradientOverlay.setVisibility(View.VISIBLE);
	            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
	            params.weight = 2.0f;
	            contentView.setLayoutParams(params);
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.widget.CursorAdapter#newView(android.content.Context, android.database.Cursor, android.view.ViewGroup)
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a null parent, the root's layout_* attributes in the XML are not applied.
		return inflater.inflate(R.layout.home_news_list_item, null);
	}
	
	
	/**
	 * Determine whether the item at the specified list position is enabled.
	 * 
	 * For our purposes, a item is considered enabled if it has a 
	 * target link. Without a link, there really isn't much we can
	 * do.
	 */
	@Override
	public boolean isEnabled(int position) {
		// getItem moves the shared cursor to this position.
		Cursor cursor = (Cursor) getItem(position);
		
		String url = cursor.getString(cursor.getColumnIndex(News.URL));
		
		return !StringUtils.isEmpty(url);
	}
	
}
