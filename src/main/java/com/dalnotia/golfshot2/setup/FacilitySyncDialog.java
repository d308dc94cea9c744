/*
 * Shows a progress dialog while course data downloads, in one of three modes chosen by the type
 * argument: find regions near a location through a web loader, download one country and state
 * region, or download a list of regions. onStart registers with the EventBus and starts the chosen
 * mode. Progress, status text and completion then arrive as events until onStop unregisters.
 * Nearby regions not yet tracked are stored as tracked regions before a download of modified
 * courses begins. The listener hears onComplete(true) when the download completes, and
 * onComplete(false) on cancel or after the error dialog is clicked.
 */
package com.dalnotia.golfshot2.setup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.TrackedRegionEntity;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.courses.events.CourseDownloadCompletedEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadMessageEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadProgressEvent;
import com.dalnotia.golfshot2.regions.TrackedRegions;
import com.dalnotia.golfshot2.web.core.json.NearbyRegion;
import com.dalnotia.golfshot2.web.core.requests.FindNearbyRegionsRequest;
import com.dalnotia.golfshot2.web.core.responses.FindNearbyRegionsResponse;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class FacilitySyncDialog extends DalnotiaDialogFragment implements BaseDialog.OnDialogClickListener, LoaderManager.LoaderCallbacks<FindNearbyRegionsResponse>, Handler.Callback {
	
	public static final String TAG = FacilitySyncDialog.class.getSimpleName();
	
	private static final String COUNTRY = "country";
	/**
	 * The TYPE argument takes FIND_NEARBY_AND_SYNC, SYNC_SPECIFIC_REGIONS or
	 * SYNC_MULTIPLE_REGIONS, and FIND_NEARBY_AND_SYNC is also used as the loader id.
	 */
	public static final int FIND_NEARBY_AND_SYNC = 0;
	
	private static final String LOCATION = "location";
	
	private static final String REGIONS = "regions";
	private static final String STATE = "state";
	public static final int SYNC_MULTIPLE_REGIONS = 2;
	
	public static final int SYNC_SPECIFIC_REGIONS = 1;
	
	private static final String TYPE = "type";
	private FacilitySyncListener mListener;
	/**
	 * Bound to this fragment, so any message posted to it, such as the one from the failure path
	 * of onLoadFinished, runs handleMessage.
	 */
	private Handler mHandler = new Handler(this);
	private ProgressBar mProgressBar;
	private TextView mStatusTextView;
	
	/**
	 * Only the FIND_NEARBY_AND_SYNC branch of onStart reads the stored location.
	 */
	public static FacilitySyncDialog newInstance(int type, Location loc) {
		FacilitySyncDialog dialog = new FacilitySyncDialog();
		Bundle args = new Bundle();
		args.putInt(TYPE, type);
		args.putParcelable(LOCATION, loc);
		dialog.setArguments(args);
		return dialog;
	}
	
	/**
	 * Sync courses for a specific region.
	 * @param country
	 * @param state
	 */
	public static FacilitySyncDialog newInstance(int type, String country, String state) {
		FacilitySyncDialog dialog = new FacilitySyncDialog();
		Bundle args = new Bundle();
		args.putInt(TYPE, type);
		args.putString(COUNTRY, country);
		args.putString(STATE, state);
		dialog.setArguments(args);
		return dialog;
	}
	
	/**
	 * Sync courses for multiple regions.
	 * @param regions
	 */
	public static FacilitySyncDialog newInstance(int type, ArrayList<HashMap<String, String>> regions) {
		FacilitySyncDialog dialog = new FacilitySyncDialog();
		Bundle args = new Bundle();
		args.putInt(TYPE, type);
		args.putSerializable(REGIONS, regions);
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * Asks CourseDownloadService for modified courses; nothing happens while the fragment is
	 * detached and getActivity returns null.
	 */
	private void startSyncingCourses() {
		if (getActivity() != null) {
			CourseDownloadService.downloadModifiedCourses(getActivity());
		}
	}

	private void startSyncingCoursesWithMultipleRegions(ArrayList<HashMap<String, String>> regions) {
		if (getActivity() != null) {
			CourseDownloadService.downloadRegions(getActivity(), regions);
		}
	}

	@Override
	public boolean handleMessage(Message message) {
		// Show an unstructured generic error message.
		BaseDialog dialog = new MessageDialog.Builder(R.string.network_error_general, R.string.network_facility_error).build();
		dialog.setOnMessageDialogClickListener(this);
		show(dialog, MessageDialog.TAG);
		return true;
	}
	
	@Override
	public void onCancel(DialogInterface dialogInterface) {
		super.onCancel(dialogInterface);
		if (mListener != null) {
			mListener.onComplete(false);
		}
	}
	
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A plain Dialog with the title feature removed and the title set on the layout's toolbar;
		// requestFeature has to come before setContentView.
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_facility_sync, null);
		dialog.setContentView(dialogView);
		
		// Update title
		Toolbar toolbar = (Toolbar) dialogView.findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.downloading_courses);
		
		// Update status
		mStatusTextView = (TextView) dialogView.findViewById(R.id.statusTextView);
		mStatusTextView.setText(R.string.downloading_course_list);
		
		// Setup the progress bar
		mProgressBar = (ProgressBar) dialogView.findViewById(R.id.progressBar);
		// Kept determinate so that progress events can set a percentage on it.
		mProgressBar.setIndeterminate(false);
	    
	    return dialog;
	}
	
	@Override
	public Loader<FindNearbyRegionsResponse> onCreateLoader(int id, Bundle args) {
		// args here is the loader bundle built in onStart, not the fragment arguments, and it must
		// carry LOCATION. The request sends that location's latitude and longitude along with the
		// token, user agent and device id.
		final String authToken = AuthToken.get(getActivity());
		final String userAgent = UserAgent.get(getActivity());
		final String deviceId = DeviceId.get(getActivity());
		Location loc = args.getParcelable(LOCATION);
		FindNearbyRegionsRequest request = new FindNearbyRegionsRequest(authToken,
                userAgent, deviceId, loc.getLatitude(), loc.getLongitude());
		
		return new FindNearbyRegionsWebRequestLoader(getActivity(), request);
	}
	
	@Override
	public void onDialogClick(BaseDialog dialog, int which) {
		// We call onComplete right away on dismiss
		if (mListener != null) {
			mListener.onComplete(false);
		}
		dismiss();
	}
	
	/**
	 * Scales the event's fraction to the bar's default 0 to 100 range by truncation, so 0.427
	 * becomes 42.
	 */
	public void onEventMainThread(CourseDownloadProgressEvent event) {
		// Update our progress bar
		mProgressBar.setIndeterminate(false);
		mProgressBar.setProgress((int) (event.progress * 100));
	}
	
	@Override
	public void onLoaderReset(Loader<FindNearbyRegionsResponse> loader) {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means events are received only while the
		// fragment is started; the onEventMainThread methods get them on the main thread.
		EventBus.getDefault().register(this);
		Bundle args = getArguments();
		// Runs on every start, not only the first. A missing or unknown type matches no case and
		// starts nothing, so the dialog stays open.
		int type = args.getInt(TYPE, -1);
		switch (type) {
			case FIND_NEARBY_AND_SYNC: {
				Location loc = args.getParcelable(LOCATION);
				Bundle loaderArgs = new Bundle();
				loaderArgs.putParcelable(LOCATION, loc);
				initLoader(FIND_NEARBY_AND_SYNC, loaderArgs, this);
				break;
			}
			case SYNC_SPECIFIC_REGIONS: {
				String country = args.getString(COUNTRY);
				String state = args.getString(STATE);
				startSyncingCourses(country, state);
				break;
			}
			case SYNC_MULTIPLE_REGIONS: {
				// REGIONS is stored only by the newInstance overload that takes an ArrayList of
				// HashMaps.
				@SuppressWarnings("unchecked")
				ArrayList<HashMap<String, String>> regions = (ArrayList<HashMap<String, String>>) args.getSerializable(REGIONS);
				startSyncingCoursesWithMultipleRegions(regions);
				break;
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onLoadFinished(Loader<FindNearbyRegionsResponse> loader, FindNearbyRegionsResponse data) {
		// A null response, an unsuccessful response or a null region list all take the error path.
		Golfshot golfshot = Golfshot.getInstance();
		if (data != null && data.getSuccess() && data.getNearbyRegions() != null) {
			for(NearbyRegion region : data.getNearbyRegions()) {
				// The country match ignores case, so us and US both take the path that needs
				// country and state.
				if (StringUtils.equalsIgnoreCase(region.country, "US") || StringUtils.equalsIgnoreCase(region.country, "CA")) {
					// We require country + state when syncing US & Canada regions
					if (StringUtils.isNotEmpty(region.country) && StringUtils.isNotEmpty(region.state)) {
						// A null cursor skips the region. A cursor with no first row means the
						// region is not tracked yet, so it is inserted with the current time and
						// the tracked list is synced; a JSONException from that sync is printed
						// and the loop goes on.
						Cursor cursor = golfshot.roundDao.getTrackedRegionByCountryAndState(region.country, region.state);
						if (cursor != null) {
							if (!cursor.moveToFirst()) {
								// add the region
								Date currentDate = new Date();
								TrackedRegionEntity regionEntity = new TrackedRegionEntity();
								regionEntity.country = region.country;
								regionEntity.state = region.state;
								regionEntity.modified_time = currentDate.getTime();
								golfshot.roundDao.insertTrackedRegionEntity(regionEntity);
								try {
									TrackedRegions.syncTrackedRegions(getActivity());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							// Closed whether or not a row was found.
							cursor.close();
						}
					}
				} else {
					// Anything that's not US & Canada requires at least country
					if (StringUtils.isNotEmpty(region.country)) {
						Cursor cursor = golfshot.roundDao.getTrackedRegionByCountry(region.country);
						if (cursor != null) {
							if (!cursor.moveToFirst()) {
								Date currentDate = new Date();
								TrackedRegionEntity regionEntity = new TrackedRegionEntity();
								regionEntity.country = region.country;
								regionEntity.modified_time = currentDate.getTime();
								golfshot.roundDao.insertTrackedRegionEntity(regionEntity);
								try {
									TrackedRegions.syncTrackedRegions(getActivity());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							cursor.close();
						}
					}
				}
			}
			// Start syncing all the regions
			startSyncingCourses();
		} else {
			// Posting through mHandler shows the error dialog only after this callback has
			// returned.
			mHandler.sendEmptyMessage(0);
		}
	}

	/**
	 * Synchronize just a specific region.
	 * @param country The country code.
	 * @param state The state code.
	 */
	private void startSyncingCourses(String country, String state) {
		if (getActivity() != null) {
			CourseDownloadService.downloadRegion(getActivity(), country, state);
		}
	}

	/**
	 * Replaces the initial downloading_course_list text with each status message from the
	 * download.
	 */
	public void onEventMainThread(CourseDownloadMessageEvent event) {
		// Update our progress text
		mStatusTextView.setText(event.message);
	}

	public void onEventMainThread(CourseDownloadCompletedEvent event) {
		// On success the listener, if set, hears true and the dialog closes.
		if (mListener != null) {
			mListener.onComplete(true);
		}
		dismiss();
	}
	
	// Sets the listener notified when syncing finishes
	public void setFacilitySyncListener(FacilitySyncListener listener) {
		mListener = listener;
	}
	
	/**
	 * Told true when a download completes, and false on cancel or after the error dialog is
	 * clicked.
	 */
	public interface FacilitySyncListener {
		void onComplete(boolean success);
	}

}
