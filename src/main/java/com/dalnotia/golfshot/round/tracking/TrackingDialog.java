/*
 * Shows the live distance from a swing track's start point and lets the user cancel or confirm
 * being at the ball. While the fragment is started it listens on the LocationBus. Each fix is
 * measured against the model's start coordinate, shown in metres or yards, and stored as the
 * model's current coordinate. setSwingTrackModel must be called before the first fix arrives, and
 * At Ball hands the model, with its latest coordinate, to SwingTrackActivity.
 */
package com.dalnotia.golfshot.round.tracking;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dalnotia.common.location.LocationBus;
import com.dalnotia.common.location.LocationBusListener;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.holepreview.SwingTrackModel;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot2.R;

/**
 * Shows the distance traveled from the start of a swing track and lets the user confirm being at the ball.
 */
public class TrackingDialog extends DialogFragment implements LocationBusListener {
	public static final String TAG = TrackingDialog.class.getSimpleName();
	
	/**
	 * This listener is invoked from onDetach with a null dialog argument, not from a dismiss
	 * callback.
	 */
	private DialogInterface.OnDismissListener mOnDismissListener;
	
	private TextView mDistanceTextView;
	private Button mAtBallButton;
	private Button mCancelButton;
	private SwingTrackModel mSwingTrackModel;
	
	private boolean mUseMetric;
	
	/**
	 * Starts SwingTrackActivity with the model under the extra key "SwingTrackModel", then closes
	 * the dialog.
	 */
	View.OnClickListener onAtBallClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent i = new Intent(getActivity(), SwingTrackActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("SwingTrackModel", mSwingTrackModel);
			startActivity(i);
			dismiss();
		}
	};
	
	View.OnClickListener onCancelClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Grab settings
		String distanceUnit = AppSettings.getValue(getActivity(), "distanceUnit");
		// The unit is read once here, so a setting change while the dialog is open is not
		// reflected.
		mUseMetric = AppSettings.isMetric(distanceUnit);
		
		Dialog dialog = new Dialog(getActivity());
		// requestFeature has to run before setContentView, as Android requires.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tracking, null);
		mAtBallButton = (Button)view.findViewById(R.id.atBallButton);
		mCancelButton = (Button)view.findViewById(R.id.cancelButton);
		mDistanceTextView = (TextView)view.findViewById(R.id.distanceTextView);
		mAtBallButton.setOnClickListener(onAtBallClicked);
		mCancelButton.setOnClickListener(onCancelClicked);
		
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		
		Golfshot app = Golfshot.getInstance();
		// On phones the dialog is widened to the screen width with its height fitting the content;
		// tablets keep the default size.
		if (!app.isTablet()) {
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			p.width = WindowManager.LayoutParams.MATCH_PARENT;
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.getWindow().setAttributes(p);
		}
		return dialog;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Location updates arrive only between onStart and onStop.
		LocationBus.getInstance().addListener(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		LocationBus.getInstance().removeListener(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(null);
		}
	}
	
	public void setSwingTrackModel(SwingTrackModel swingTrackModel) {
		mSwingTrackModel = swingTrackModel;
	}
	
	public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
		mOnDismissListener = listener;
	}
	
	@Override
	public void onLocationReceived(Location location) {
		// Update the distance traveled since tracking started
		Location from = new Location("");
		from.setLatitude(mSwingTrackModel.startCoord.latitude);
		from.setLongitude(mSwingTrackModel.startCoord.longitude);
		double distance = from.distanceTo(location);
		if (!mUseMetric) {
			distance = Utility.metersToYards(distance);
		}
		// The distance is rounded to whole units, so 137.6 yards shows as 138.
		mDistanceTextView.setText(String.valueOf(Math.round(distance)));
		
		// Update the current coordinate in the swing track model
		mSwingTrackModel.currentCoord = new CoordD(location.getLatitude(), location.getLongitude());
	}	
}
