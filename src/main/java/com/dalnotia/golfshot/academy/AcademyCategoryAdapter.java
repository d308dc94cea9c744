/*
 * Renders a JSON array of academy categories as list rows, one row per array element. Each element
 * supplies a title, a drawable resource id, a bar colour, a string resource id for the stat label,
 * comparison and value texts, and a fraction that sets the width of the value bar. Row images are
 * kept in the supplied ImageCache under a key built from the title and resource id. getItem and
 * getItemId carry no data, so callers look categories up in their own array by position.
 */
package com.dalnotia.golfshot.academy;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcademyCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private JSONArray mCategories;
	
	private ImageCache mCache;

	/**
	 * Starting from an empty array keeps getCount at zero until setCategories is called.
	 */
	public AcademyCategoryAdapter(Context context, ImageCache cache) {
		mCategories = new JSONArray();
		mContext = context;
		mCache = cache;
	}
	
	/**
	 * A null array is accepted; getCount then reports zero, so the list shows its empty view.
	 */
	public void setCategories(JSONArray categories) {
		mCategories = categories;
		
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mCategories != null ? mCategories.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		// Recycled rows are reused as they are; every field below is overwritten, except when the
		// JSON read fails part way.
		if (convertView != null) {
			view = convertView;			
		} else {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.academy_category_list_item, parent, false);
		}
		
		TextView titleTextView = (TextView) view.findViewById(R.id.categoryTitleTextView);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
		View valueBar = view.findViewById(R.id.valueBar);
		TextView statTypeTextView = (TextView) view.findViewById(R.id.statTypeTextView);
		TextView betterThanTextView = (TextView) view.findViewById(R.id.betterThanTextView);
		TextView averageValueTextView = (TextView) view.findViewById(R.id.averageValueTextView);
		TextView valueTextView = (TextView) view.findViewById(R.id.valueTextView);

		// A missing or mistyped key throws JSONException, which is only printed, so the row keeps
		// whatever the recycled or freshly inflated view already showed.
		try {
			JSONObject category = mCategories.getJSONObject(position);
			
			String title = category.getString(AcademyUtil.TITLE);
			
			int imageResource = category.getInt(AcademyUtil.IMAGE_RESOURCE);
			int barColor = category.getInt(AcademyUtil.BAR_COLOR);
			// This int is passed to setText(int), so it must be a string resource id rather than a
			// number to display.
			int statDescription = category.getInt(AcademyUtil.STAT_DESCRIPTION);
			String comparison1 = category.getString(AcademyUtil.COMPARISON1);
			String comparisonValue = category.getString(AcademyUtil.COMPARISON_VALUE);
			String statValue = category.getString(AcademyUtil.STAT_VALUE);
			double percentage = category.getDouble(AcademyUtil.PERCENTAGE);
			
			// Without a cache the image view is not touched, so a recycled row keeps its previous
			// picture.
			if (mCache != null) {
				// The key concatenates title and resource id, for example "Putting" with 42 gives
				// "Putting42", so two categories sharing a title but not an image get separate
				// entries.
				Drawable drawable = mCache.getBitmapFromMemCache(title + imageResource);
				if (drawable == null) {
					drawable = mContext.getResources().getDrawable(imageResource);
					// The unguarded cast requires the resource to be a bitmap drawable.
					mCache.addBitmapToCache(title + imageResource, (BitmapDrawable) drawable);
				}
				
				imageView.setImageDrawable(drawable);
			}
			
			titleTextView.setText(title);
			
			valueBar.setBackgroundColor(barColor);
			statTypeTextView.setText(statDescription);
			betterThanTextView.setText(comparison1);
			averageValueTextView.setText(comparisonValue);
			valueTextView.setText(statValue);
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) valueBar.getLayoutParams();
			// The fraction is scaled to a whole weight by truncation: 0.37 gives 37 and 0.999
			// gives 99; the bar's share of the row then depends on the weights of its siblings in
			// the layout.
			params.weight = (int)(100 * percentage);
			valueBar.setLayoutParams(params);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		return view;
	}

}
