package com.dalnotia.golfshot2.round.scorecard.entry;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Lists the golfer's active clubs (the club set cursor, in club order) for the tee club choice.
 * Each row's item is the club id, such as "1W" or "7i".
 */
public class ScorecardEntryClubSetAdapter extends BaseAdapter {

	private Context context;
	private Cursor cursor;

	public ScorecardEntryClubSetAdapter(Context context, Cursor cursor) {
		super();

		this.context = context;
		this.cursor = cursor;
	}

	/**
	 * The loader owns the cursor, so the old one is not closed here.
	 */
	public void swapCursor(Cursor cursor) {
		this.cursor = cursor;
		notifyDataSetChanged();
	}

	/**
	 * Returns the row of the given club id, or 0 (the first club) when the set does not hold it.
	 */
	public int getTeeClubPosition(String clubId) {
		for (int i = 0; i < getCount(); i++) {
			if (StringUtils.equals((String) getItem(i), clubId)) {
				return i;
			}
		}
		return 0;
	}

	@Override
	public int getCount() {
		return cursor != null ? cursor.getCount() : 0;
	}

	@Override
	public Object getItem(int position) {
		cursor.moveToPosition(position);
		return cursor.getString(cursor.getColumnIndex("clubid"));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view;

		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.scorecard_entry_single_mid, parent, false);
			holder.value = (TextView) view.findViewById(R.id.scorecard_entry_value);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		holder.value.setText((String) getItem(position));

		return view;
	}

	private class ViewHolder {
		protected TextView value;
	}

}
