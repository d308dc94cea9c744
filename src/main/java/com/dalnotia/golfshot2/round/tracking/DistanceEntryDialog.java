/*
 * Shows a keypad for entering a distance of up to three digits. onCreateDialog builds the view and
 * picks the unit label from the distanceUnit setting, and the inner adapter supplies the digit,
 * cancel and done keys. The click listener appends digits, then reports either the number or a
 * cancel to the listener before dismissing. mListener is a plain field rather than an argument, so
 * only the title survives recreation.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.R;

/**
 * Dialog for selecting a number.
 */
public class DistanceEntryDialog extends DialogFragment {

	private static final String ARG_TITLE = "title";
	
	private TextView mValueTextView;
	private TextView mUnitsTextView;
	
	private String mTitle;
	private DistanceEntryDialogListener mListener;
	
	public static DistanceEntryDialog getInstance(String title) {
		DistanceEntryDialog dialog = new DistanceEntryDialog();
		Bundle args = new Bundle();
		args.putString(ARG_TITLE, title);
		dialog.setArguments(args);
		return dialog;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Without arguments the title is null, and the title view shows nothing.
		mTitle = getArguments() != null ? getArguments().getString(ARG_TITLE) : null;
		// Grab settings
		String distanceUnit = AppSettings.getValue(getActivity(), "distanceUnit");
		boolean useMetric = AppSettings.isMetric(distanceUnit);
		Resources resources = getResources();
		
		Dialog dialog = new Dialog(getActivity());
		// The title feature has to be requested before setContentView, because requestFeature
		// throws once content has been added.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_yardage_entry, null);
		TextView titleTextView = (TextView)view.findViewById(R.id.titleTextView);
		mValueTextView = (TextView)view.findViewById(R.id.valueTextView);
		mUnitsTextView = (TextView)view.findViewById(R.id.unitsTextView);
		
		GridView gridView = (GridView)view.findViewById(R.id.gridView);
		_YardageEntryGridAdapter gridAdapter = new _YardageEntryGridAdapter();
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(onItemClickListener);
		
		titleTextView.setText(mTitle);
		mUnitsTextView.setText(useMetric ? resources.getString(R.string.meters_abbr) : resources.getString(R.string.yards_abbr));
		// The unit label stays hidden until the first digit is entered, so an empty entry shows no
		// unit.
		mUnitsTextView.setVisibility(View.INVISIBLE);
		
		dialog.setContentView(view);
		
		Golfshot app = Golfshot.getInstance();
		// On phones the dialog is stretched to the full screen width, while tablets keep the
		// default dialog width.
		if (!app.isTablet()) {
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(p);
		}
		return dialog;
	}
	
	/**
	 * With no listener set, the keys still dismiss the dialog but nothing is reported.
	 */
	public void setYardageEntryListener(DistanceEntryDialogListener listener) {
		mListener = listener;
	}
	
	public interface DistanceEntryDialogListener {
		public void didSelectDistance(int distance);
		public void didCancelDistanceSelection();
	}
	
	/**
	 * Items fill the grid in order: 7 8 9, 4 5 6, 1 2 3, then cancel, 0 and done. The negative
	 * values mark the two action keys.
	 */
	private class _YardageEntryGridAdapter extends BaseAdapter {
		// -2 is cancel, -1 is done
		private int[] items = new int[] {
				7,8,9,4,5,6,1,2,3,-2,0,-1
		};

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflate the view if required
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_grid_item, null);
			}
			// Update the text or icon
			TextView textView = (TextView)view.findViewById(R.id.text);
			ImageView imageView = (ImageView)view.findViewById(R.id.image);
			int value = items[position];
			// Digits show as text with the icon hidden, and the action keys show an icon instead,
			// a check for done and an X for cancel.
			if (value >= 0) {
				textView.setText(value + "");
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				if (value == -1) {
					imageView.setImageResource(R.drawable.ic_check);
				} else if (value == -2) {
					imageView.setImageResource(R.drawable.ic_x);
				}
			}
			return view;
		}
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Adapter adapter = (Adapter)parent.getAdapter();
			// getItem returns a boxed int from the items array, so this unboxing cast holds for
			// this adapter.
			int value = (Integer)adapter.getItem(position);
			
			// Check for a done/cancel
			if (value == -1) {
				if (mListener != null) {
					// Pressing done with no digits typed counts as a cancel, so Integer.valueOf is
					// never given an empty string.
					if (mValueTextView.length() > 0) {
						mListener.didSelectDistance(Integer.valueOf(mValueTextView.getText().toString()));
					} else {
						mListener.didCancelDistanceSelection();
					}
				}
				dismiss();
				return;
			} else if (value == -2) {
				if (mListener != null) {
					mListener.didCancelDistanceSelection();
				}
				dismiss();
				return;
			}
			
			// Update the text
			String text = mValueTextView.getText().toString();
			text += value;
			mValueTextView.setText(text);
			
			mUnitsTextView.setVisibility(View.VISIBLE);
			
			// The third digit ends entry at once: typing 1, 5, 0 reports 150 and closes, so the
			// largest value is 999. Leading zeros are dropped by parsing, so 0, 4, 2 reports 42.
			if (text.length() == 3) {
				if (mListener != null) {
					mListener.didSelectDistance(Integer.valueOf(text));
				}
				dismiss();
			}
		}
	};
}
