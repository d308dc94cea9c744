/*
 * Shows one recorded shot and lets the user change its distance and target, or delete it.
 * newInstance puts the shot ID in the arguments. onActivityCreated reads that ID, the metric
 * setting and the target labels; onStart, which runs after it, starts the loader that queries the
 * shot, and onLoadFinished fills the text views. Each edit sets the visible text at once and
 * writes the new value straight to the Shot provider by _id. Delete removes the row, then either
 * finishes the host activity or, on tablets, tells the host SwingListActivity to drop the selected
 * item.
 */
package com.dalnotia.golfshot.equipment;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.provider.Shot;
import com.dalnotia.golfshot.round.tracking.YardageEntryDialog;
import com.dalnotia.golfshot.widget.SelectionDialog;
import com.dalnotia.golfshot2.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SwingDetailFragment extends SherlockFragment implements LoaderManager.LoaderCallbacks<Cursor>, YardageEntryDialog.YardageEntryDialogListener {

	/**
	 * The same key is written by newInstance and read in onActivityCreated.
	 */
	private static final String SWING_ID_EXTRA = "swing_id";
	public static final String TAG = SwingDetailFragment.class.getSimpleName();
	
	/**
	 * This only chooses the unit label shown after a distance; the stored number is never
	 * converted.
	 */
	private boolean mUseMetric;
	private TextView mDateTextView, mFacilityTextView, mHoleNumberTextView, mDistanceTextView, mTargetTextView;
	private LinearLayout mDistanceLayout, mTargetLayout;
	private Button mDeleteButton;
	private long mSwingId;
	private boolean mIsTablet;
	
	private SelectionDialog mDialog;
	/**
	 * The order is significant: onTargetItemClicked maps list positions to direction values (0
	 * Hit, 1 Left, 2 Right, 3 Long, 4 Short).
	 */
	private String[] mTargetList;
	
	public static SwingDetailFragment newInstance(long swingId) {
		SwingDetailFragment fragment = new SwingDetailFragment();
		Bundle args = new Bundle();
		args.putLong(SWING_ID_EXTRA, swingId);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Listeners are attached here, but the fields they read (mSwingId, mTargetList, mIsTablet)
		// are only filled in onActivityCreated.
		View view = inflater.inflate(R.layout.fragment_swing_details, container, false);
		
		mDateTextView = (TextView) view.findViewById(R.id.dateTextView);
		mFacilityTextView = (TextView) view.findViewById(R.id.facilityTextView);
		mHoleNumberTextView = (TextView) view.findViewById(R.id.holeNumberTextView);
		mDistanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
		mTargetTextView = (TextView) view.findViewById(R.id.targetTextView);
		mDistanceLayout = (LinearLayout) view.findViewById(R.id.distanceLayout);
		mTargetLayout = (LinearLayout) view.findViewById(R.id.targetLayout);
		mDeleteButton = (Button) view.findViewById(R.id.deleteButton);
		
		mDistanceLayout.setOnClickListener(onDistanceClicked);
		mTargetLayout.setOnClickListener(onTargetClicked);
		mDeleteButton.setOnClickListener(onDeleteClicked);
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
		
		// Get distance unit settings
		String distanceType = AppSettings.getValue(getActivity(), "distanceUnit");
		mUseMetric = AppSettings.isMetric(distanceType);
		
		Resources res = getResources();
		mTargetList = new String[] { res.getString(R.string.hit),
									 res.getString(R.string.missed_left),
									 res.getString(R.string.missed_right),
									 res.getString(R.string.missed_long),
									 res.getString(R.string.missed_short)
		};
		
		// A fragment created without newInstance gets -1, and every query, update and delete then
		// uses that ID.
		mSwingId = getArguments().getLong(SWING_ID_EXTRA, -1);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.swing_detail);
		}
		
		// initLoader reuses an existing loader with ID 0, so a later onStart does not start a
		// second query.
		getLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The filter writes shot._id rather than _id because this query also returns round columns
		// such as start_time and facility_name.
		return new CursorLoader(getActivity(), Shot.getShotWithRoundDataUri(),
				null, 
				"shot._id=?",
				new String[] { mSwingId + "" }, 
				null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// An empty cursor leaves the views with their inflated contents.
		if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
			long date = cursor.getLong(cursor.getColumnIndex("start_time"));
			String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
			int holeNumber = cursor.getInt(cursor.getColumnIndex("hole_number"));
			int distance = cursor.getInt(cursor.getColumnIndex("yardage"));
			String target = cursor.getString(cursor.getColumnIndex("direction"));
			String units = mUseMetric ? getResources().getString(R.string.meters) : getResources().getString(R.string.yards);
			
			// Stored directions are matched ignoring case, and "Rgt" is also shown as missed
			// right. Any other value falls through to missed short; for example "Short" and
			// "Center" both show missed_short.
			int targetText;
			if (target.equalsIgnoreCase("Hit")) {
				targetText = R.string.hit;
			}
			else if (target.equalsIgnoreCase("Left")) {
				targetText = R.string.missed_left;
			}
			else if (target.equalsIgnoreCase("Right") || target.equalsIgnoreCase("Rgt")) {
				targetText = R.string.missed_right;
			}
			else if (target.equalsIgnoreCase("Long")) {
				targetText = R.string.missed_long;
			}
			else {
				targetText = R.string.missed_short;
			}
			
			// Locale.US keeps English month names whatever the device language.
			SimpleDateFormat formatter = new SimpleDateFormat("MMMM d, yyyy", Locale.US);
			
			mDateTextView.setText(formatter.format(new Date(date)));
			mFacilityTextView.setText(facilityName);
			// The format receives one more than the stored hole_number; a stored 0 is passed as 1.
			mHoleNumberTextView.setText(getResources().getString(R.string.hole, holeNumber + 1));
			// The stored value is shown unchanged, with a meters or yards label that depends on
			// the setting.
			mDistanceTextView.setText(distance + " " + units);
			mTargetTextView.setText(targetText);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) { }
	
	View.OnClickListener onDistanceClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			YardageEntryDialog dialog = new YardageEntryDialog(getResources().getString(R.string.set_distance));
			dialog.setYardageEntryListener(SwingDetailFragment.this);
			// The chosen value comes back through didSelectYardage or didCancelYardageSelection,
			// because this fragment is the listener.
			dialog.show(getFragmentManager(), "");
		}
	};
	
	View.OnClickListener onTargetClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is kept in a field so that onTargetItemClicked can dismiss it after a
			// choice.
			mDialog = new SelectionDialog();
			mDialog.setPromptResId(R.string.target);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, R.id.text1, mTargetList);
			mDialog.setAdapter(adapter);
			mDialog.setOnItemClickListener(onTargetItemClicked);
			mDialog.show(getFragmentManager(), "");
		}
	};
	
	View.OnClickListener onDeleteClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().getContentResolver().delete(Shot.CONTENT_URI, "_id=?", new String[] { mSwingId + "" } );

			// On tablets the host activity is cast to SwingListActivity, so on a tablet this
			// fragment must be hosted by that activity.
			if (mIsTablet == false) {
				getActivity().finish();
			}
			else {
				SwingListActivity activityThatCalledMe = (SwingListActivity)getActivity();
				activityThatCalledMe.removedSelectedItem();
			}
		}
	};
	
	AdapterView.OnItemClickListener onTargetItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        	// The label is shown as picked, while the stored value is the direction string for
        	// that position. That is the reverse of the mapping in onLoadFinished, and position 0,
        	// like any unmatched position, gives "Hit".
        	String newTarget = mTargetList[position];
        	mTargetTextView.setText(newTarget);
        	
        	String result;
        	
        	switch (position) {
				case 1:
					result = "Left";
					break;
				case 2:
					result = "Right";
					break;
				case 3:
					result = "Long";
				    break;
				case 4:
					result = "Short";
				    break;
				default:
					result = "Hit";
					break;
        	}
        	
        	// Update database
        	ContentValues values = new ContentValues();
        	values.put("direction", result);
        	getActivity().getContentResolver().update(Shot.CONTENT_URI, values, "_id=?", new String[] { mSwingId + "" } );
        	
        	if (mDialog != null) {
        		mDialog.dismiss();
        	}
        	
        }
	};

	@Override
	public void didSelectYardage(int yardage) {
		// The same unit choice is used as in onLoadFinished. The entered number is saved to
		// "yardage" as is, whatever the unit.
		String units = mUseMetric ? getResources().getString(R.string.meters) : getResources().getString(R.string.yards);
		mDistanceTextView.setText(yardage + " " + units);
		// Save to database
		ContentValues values = new ContentValues();
		values.put("yardage", yardage);
		getActivity().getContentResolver().update(Shot.CONTENT_URI, values, "_id=?", new String[] { mSwingId + "" } );
	}
	

	@Override
	public void didCancelYardageSelection() { }
	
}
