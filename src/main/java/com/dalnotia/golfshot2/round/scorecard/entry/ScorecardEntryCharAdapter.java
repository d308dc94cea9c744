package com.dalnotia.golfshot2.round.scorecard.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

/**
 * Supplies distance choices in feet, with max + 2 rows.
 */
public class ScorecardEntryCharAdapter extends BaseAdapter {

	private Context context;
	private int max;
	/**
	 * Compared exactly with 0 to choose the label layout.
	 */
	private double min;
	
	public ScorecardEntryCharAdapter(Context context, int max) {
		super();
		
		this.min = 0;
		this.context = context;
		this.max 	 = max;
	}
	
	@Override
	public Object getItem(int position) {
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

		// With min 0, position 0 is "0", position 1 is "<1'" and position n is n - 1 feet, so
		// position 5 shows "4'". Otherwise position 0 is "<1'" and position n is n feet.
		if (min == 0) {
			if (position == 0)
				holder.value.setText("0");
			else if (position == 1)
				holder.value.setText("<1'");
			else
				holder.value.setText((position - 1) + "'");
		} else {
			if (position == 0)
				holder.value.setText("<1'");
			else
				holder.value.setText(position + "'");
		}
		
		return view;
	}
	
	public void setMax(int max) {
		// Notifies only on a real change, so setting the same value does not rebind the list.
		if (this.max != max) {
			this.max = max;	
			this.notifyDataSetChanged();
		}
	}
	
	public void setMin(double min) {
		if (this.min != min) {
			this.min = min;	
			this.notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// A max below -2 gives an empty list instead of a negative count. A max of -1 gives one
		// row.
		if (max + 2< 0) {
			return 0;
		}
		return max + 2;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public double getMin() {
		return min;
	}

	private class ViewHolder {
		protected TextView value;
	}

}
