package com.dalnotia.golfshot.round;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot2.R;

/**
 * Dialog showing a grid of holes. Selecting a hole other than the current one
 * reports it to the target fragment.
 */
public class GoToHoleDialog extends DialogFragment implements AdapterView.OnItemClickListener {

	public static final String TAG = GoToHoleDialog.class.getSimpleName();

	private static final String EXTRA_HOLE_COUNT = "extra_hole_count";
	private static final String EXTRA_CURRENT_HOLE = "extra_current_hole";

	private int holeCount;
	private int currentHole;

	/**
	 * holeCount is the number of grid cells. currentHole is the zero-based index of the hole being
	 * played.
	 */
	public static GoToHoleDialog newInstance(int holeCount, int currentHole) {
		GoToHoleDialog d = new GoToHoleDialog();
		Bundle args = new Bundle();
		args.putInt(EXTRA_HOLE_COUNT, holeCount);
		args.putInt(EXTRA_CURRENT_HOLE, currentHole);
		d.setArguments(args);
		return d;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		// Values are read from the arguments rather than kept only in fields, so they survive
		// recreation. The dialog must be built through newInstance, or getArguments() has nothing
		// to read.
		holeCount = getArguments().getInt(EXTRA_HOLE_COUNT);
		currentHole = getArguments().getInt(EXTRA_CURRENT_HOLE);

		// Adapter containing the Grid view data
		GridAdapter adapter = new GridAdapter(getActivity(), holeCount);

		// The custom dialog we are going to show
		Dialog dialog = new Dialog(getActivity());

		// Will not display a title if we post this
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		// Convert the dialog xml to a view
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_go_to_hole, null);

		// The grid from the dialog layout
		GridView gridView = (GridView) view.findViewById(R.id.grid);

		// Set the adapter on the grid and add an item click listener to it
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		// This comes after requestFeature(FEATURE_NO_TITLE), because requesting a window feature
		// once content has been set throws.
		dialog.setContentView(view);

		Golfshot golfshot = Golfshot.getInstance();
		// Tablets keep the default dialog width.
		if(!golfshot.isTablet()) {
			// Assume device is phone and make the dialog fill up the screen horizontally.
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(layoutParams);
		}

		return dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Picking the hole already being played only closes the dialog and sends no result.
		if(position != currentHole) {
			Intent intent = new Intent();
			intent.putExtra("hole", position);
			// The caller must set a target fragment. The result goes straight to it with RESULT_OK
			// and the zero-based index under "hole".
			getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
		}
		dismiss();
	}

	// Adapter for our grid view, returns the current holes available
	private class GridAdapter extends BaseAdapter {

		private int holeCount;
		private LayoutInflater inflater;

		public GridAdapter(Context context, int holeCount) {
			this.inflater = LayoutInflater.from(context);
			this.holeCount = holeCount;
		}

		@Override
		public int getCount() {
			return holeCount;
		}

		@Override
		public Object getItem(int position) {
			// Both item and id are the zero-based position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled cell is reused, and only its label is rewritten.
			if (convertView == null) {
				// Grab the layout for
				// a single item
				convertView = inflater.inflate(R.layout.dialog_item_hole, parent, false);
			}

			TextView holeTextView = (TextView) convertView.findViewById(R.id.hole);
			// Labels are one-based: position 0 shows "1" and position 17 shows "18".
			holeTextView.setText("" + (position + 1));

			return convertView;

		}

	}

}
