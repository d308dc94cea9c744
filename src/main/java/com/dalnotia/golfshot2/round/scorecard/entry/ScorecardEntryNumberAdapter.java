/*
 * Backs a picker of scorecard counts. getCount and getItem derive every row from max alone,
 * getView shows each position as text, and setMax refreshes the list only when the limit changes.
 */
package com.dalnotia.golfshot2.round.scorecard.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

/**
 * Supplies the counts 0 to max, one row each (putts, sand shots, penalties).
 */
public class ScorecardEntryNumberAdapter extends BaseAdapter {

	private Context context;
	private int max;

	public ScorecardEntryNumberAdapter(Context context, int max) {
		super();

		this.context = context;
		this.max = max;
	}

	@Override
	public Object getItem(int position) {
		// The item is the position itself, as an Integer, because row n stands for the count n.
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

		holder.value.setText(String.valueOf(position));

		return view;
	}

	public void setMax(int max) {
		// Setting the same value again does nothing, which avoids a needless redraw of the list.
		if (this.max != max) {
			this.max = max;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A negative max (a picked-up ball, or fewer strokes than putts) gives an empty list.
		if (max + 1 < 0) {
			return 0;
		}
		// For a max of 4 this gives 5 rows, the counts 0 through 4.
		return max + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		protected TextView value;
	}

}
