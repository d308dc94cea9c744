/*
 * Runs the watch settings screen, where three toggles (shot tracking, haptic/audio feedback and
 * watch GPS) each save a yes/no setting with a timestamp and send the change to the watch through
 * WearableDataService. Turning shot tracking on either starts the model download service or, if
 * the unpacked model file is already present, checks the watch connection. Progress then comes
 * back as EventBus events and a size broadcast, which drive one bar: the first 20 points cover the
 * download and the rest cover the transfer. The static isChannelOpened flag is shared with the
 * static sender that streams the zipped model to each connected node. A one-thread scheduler shows
 * a troubleshooting dialog after 30 seconds unless a progress or completion callback cancels it
 * first.
 */
package com.dalnotia.golfshot2.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.braze.support.StringUtils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.aa.view.ui.DownloadAstModelService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.WearableConnectionStatusEvent;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeActivityAST;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.AccountUtils;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.ToggleSettingWithDescription;
import com.dalnotia.golfshot2.widget.ToggleSettingWithDescriptionAndSticker;
import com.dalnotia.golfshot2.widget.dialog.AstPopupDialog;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the checked-change, dialog-click, handler and click listener for its own views; it
 * registers with EventBus and two broadcast receivers in onCreate and releases them in onDestroy.
 */
public class WearableSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener,
	BaseDialog.OnDialogClickListener, Handler.Callback, View.OnClickListener {

	private static final String TAG = "WearableSettingsFragment";
	private LinearLayout astProgressBarContainer;
	private TextView astTransferProgressType;
	private TextView astStatusText;
	private ProgressBar astDownloadProgressBar;
	/**
	 * Static, so it is shared by every instance and by sendModelFileToWearableInBackground. It is
	 * set when this screen starts a download and cleared when the channel or its output closes, or
	 * when the troubleshooting dialog appears. While it is true, enabling tracking won't restart
	 * the download and disabling it keeps the model files.
	 */
	public static boolean isChannelOpened = false;

	public static final String MODEL_CURRENT_SIZE_ACTION = "model_current_size_action";
	public static final String MODEL_CURRENT_SIZE_EXTRA = "model_current_size_extra";
	public static final String MODEL_IS_CORRUPTED_ACTION = "model_is_corrupted_action";
	public static final String MODEL_IS_CORRUPTED_EXTRA = "model_is_corrupted_extra";
	/**
	 * Message codes for handleMessage; only SHOW_PROGRESS_DIALOG changes the UI, while the other
	 * two are reported as handled.
	 */
	private static final int SHOW_PROGRESS_DIALOG = 157;
	private static final int DISMISS_PROGRESS_DIALOG_DOWNLOAD_MODEL_INTERNAL = 175;
	private static final int DISMISS_PROGRESS_DIALOG_DOWNLOAD_MODEL_EXTERNAL = 176;

	private ToggleSettingWithDescription mUseWatchGpsSetting;
	private ButtonSetting mYouPlaySetting;
	private ToggleSettingWithDescriptionAndSticker mAstToggleSetting;
	private ToggleSettingWithDescriptionAndSticker mHapticAudioFeedbackToggleSetting;
	private boolean mAstEnabled;
	private TextView mLearnHowItWorksTextView;
	private TextView mProvideBetaFeedbackTextView;
	private boolean mShouldShowRestrictedBatteryDialog;
	private SharedPreferences mPrefs;
	/**
	 * Loaded from preferences in onViewCreated and written back when set, so the model-ready event
	 * is tracked once, not once per screen visit.
	 */
	private boolean mHasTrackedModelReady;
	/**
	 * Null when no dialog timer is pending; showTroubleshootDialogWithDelay only creates one while
	 * it is null, so repeated calls don't stack timers.
	 */
	private ScheduledExecutorService waitingScheduledExecutorService = null;

	public static final String DOWNLOAD_SERVICE_STATUS_REQUEST_ACTION = "download_service_status_request_action";

	@Override
	public boolean handleMessage(@NonNull Message msg) {
		// Returning true marks the message as consumed; false lets the Handler fall back to its
		// own handling.
		if (msg.what == SHOW_PROGRESS_DIALOG) {
			astProgressBarContainer.setVisibility(View.VISIBLE);
			return true;
		} else if (msg.what == DISMISS_PROGRESS_DIALOG_DOWNLOAD_MODEL_INTERNAL ||
			msg.what == DISMISS_PROGRESS_DIALOG_DOWNLOAD_MODEL_EXTERNAL) {
			return true;
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// Every toggle routed here must carry its view id as an Integer tag; a missing tag would
		// fail on unboxing.
		int viewTag = (int) view.getTag();
		File modelFile = new File(requireContext().getFilesDir(), "/w-golfshot-plus-ast-model-01.tflite/");
		File modelFileCompressed = new File(requireContext().getFilesDir(), "/model.zip/");
		if (viewTag == R.id.auto_shot_tracking_toggle_setting) {
			// Only pro or trial subscribers can change shot tracking; anyone else is sent to the
			// upgrade screen and the toggle is turned back off.
			if (Subscription.hasProOrTrialSubscription(getActivity(), true)) {
				// With restricted battery usage, the dialog is shown and the toggle reverted
				// instead of sending anything to the watch.
				if (mShouldShowRestrictedBatteryDialog) {
					showRestrictedBatteryDialog(getContext(), TAG);
					mAstToggleSetting.setChecked(false);
				} else {
					String astStatus = isChecked ? "On" : "Off";
					LogUtility.d(TAG, "onCheckedChanged: WearableDataService.sendAstEnabled: " + isChecked);
					WearableDataService.sendAstEnabled(getActivity(), isChecked);
					String hasAstEnabled = AppSettings.booleanToYesNoString(isChecked);
					String currentTime = DateUtils.iso8601InvariantStringFromCurrentTime();
					AppSettings.setValue(getActivity(), "hasAstEnabled", hasAstEnabled, currentTime, true);
					// True only when the toggle differs from the value loaded in onStart, so
					// setting the same state again won't restart a download.
					boolean hasOptionDifference = mAstEnabled != isChecked;
					if (isChecked) {
						mHapticAudioFeedbackToggleSetting.setVisibility(View.VISIBLE);
						astProgressBarContainer.setVisibility(View.VISIBLE);
						LogUtility.d(TAG, "WearableSettingsFragment.isChannelOpened: " + isChannelOpened);
						// The timer starts before knowing whether a download begins; progress,
						// size and completion callbacks cancel it.
						showTroubleshootDialogWithDelay("reason_exchange_data");
						// A present model only needs a connection check, whose status event then
						// either starts the timer or asks the watch for the model; without one,
						// the download starts and the flag blocks a second start.
						if (!isChannelOpened && hasOptionDifference) {
							if (modelFile.exists()) {
								PolygonUtils.getInstance().isWearableConnected(getContext(), "reason_exchange_data");
							} else {
								DownloadAstModelService.start(getContext());
								isChannelOpened = true;
							}
						}
					} else {
						mHapticAudioFeedbackToggleSetting.setVisibility(View.GONE);
						astProgressBarContainer.setVisibility(View.GONE);
						dismissTroubleshootDialog();
						// Files are deleted only when no transfer is marked in progress, so a zip
						// that is still being sent is not removed.
						if (!isChannelOpened) {
							if (modelFileCompressed.exists()) {
								modelFileCompressed.delete();
							}
							if (modelFile.exists()) {
								modelFile.delete();
							}
						}
					}

					// Same test as hasOptionDifference; for example, mAstEnabled false and
					// isChecked true updates the cache and tracks the value "On".
					if (mAstEnabled && !isChecked || (!mAstEnabled && isChecked)) {
						mAstEnabled = isChecked;
						JSONObject props = new JSONObject();
						try {
							props.put("value", astStatus);
						} catch (JSONException e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
						Tracker.trackEvent("Auto_Shot_Tracking_Setting_Changed", props);
					}
				}
			} else {
				Subscription.hasPlusSubscription(getContext());
				_UpgradeActivityAST.start(getContext());
				mAstToggleSetting.setChecked(false);
			}
		} else if (viewTag == R.id.haptic_audio_feedback) {
			LogUtility.d(TAG, "Haptic/Audio feedback setting toggled");
			String hapticEnabled = AppSettings.booleanToYesNoString(isChecked);
			String currentTime = DateUtils.iso8601InvariantStringFromCurrentTime();
			AppSettings.setValue(getActivity(), "hasAstHapticEnabled", hapticEnabled, currentTime, true);
			WearableDataService.sendAstHapticEnabled(getActivity(), isChecked);
		} else if (viewTag == R.id.use_watch_gps) {
			LogUtility.d(TAG, "Use watch GPS setting toggled");
			String useWatchGps = AppSettings.booleanToYesNoString(isChecked);
			String currentTime = DateUtils.iso8601InvariantStringFromCurrentTime();
			AppSettings.setValue(getActivity(), "wearOSWatchGPSEnabled", useWatchGps, currentTime, true);
			WearableDataService.sendUseWatchGpsSetting(getActivity(), isChecked);
		}
	}

	private BroadcastReceiver modelFileCurrentSizeBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (MODEL_CURRENT_SIZE_ACTION.equals(intent.getAction())) {
				dismissTroubleshootDialog();
				// The watch-side value is divided by 1.25 and truncated. For example, 50 gives 40,
				// so the bar shows 60; 100 gives 80, which is above 78, so it counts as ready. A
				// missing extra gives 0, which leaves the bar at 20.
				int currentModelSizeOnWatch = (int) (intent.getIntExtra(MODEL_CURRENT_SIZE_EXTRA, 0) / 1.25f);
				if (currentModelSizeOnWatch > 78) {
					astDownloadProgressBar.setProgress(100);
					astTransferProgressType.setText(R.string.swing_ml_ready);
					astStatusText.setText(R.string.swing_detection_ready);
					astStatusText.setVisibility(View.GONE);

					// Tracked once and saved to preferences, in step with the completion handler
					// below.
					if (!mHasTrackedModelReady) {
						mHasTrackedModelReady = true;
						Tracker.trackEvent("auto_track_model_ready", null);
						SharedPreferences.Editor editor = mPrefs.edit();
						editor.putBoolean("ast_mixpanel_has_tracked_model_ready", true);
						editor.apply();
					}
				} else {
					// Transfer progress fills the bar above its first 20 percent
					astDownloadProgressBar.setProgress(currentModelSizeOnWatch + 20);
					astTransferProgressType.setText(R.string.transferring_swing_ml);
					astStatusText.setText(R.string.keep_golfshot_open);
				}
			}
		}
	};

	private BroadcastReceiver modelFileIsCorruptedBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
		}
	};

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Link handling is switched on only when the text is tapped, and the tap is tracked.
		if (id == R.id.learn_how_it_works) {
			mLearnHowItWorksTextView.setMovementMethod(LinkMovementMethod.getInstance());
			Tracker.trackEvent("learn_more_auto_shot_link_clicked", null);
		} else if (id == R.id.you_play) {
			Intent intent = new Intent(getActivity(), HandednessSettingsActivity.class);
			// SINGLE_TOP reuses the handedness screen if it is already on top instead of stacking
			// a copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivityFromFragment(this, intent);
		}
	}

	/**
	 * Logs the call, ignores a null intent and otherwise starts the activity from the given
	 * fragment.
	 */
	public static void startActivityFromFragment(Fragment fragment, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		fragment.startActivity(intent);
	}

	/**
	 * Runs on the scheduler thread once the delay ends, picks the dialog layout by reason
	 * (ignoring case) and routes the OK click back to onDialogClick.
	 */
	private class TroubleshootDialogTask implements Runnable {
		WearableNotConnectedDialog wearableNotConnectedDialog;
		String reason;

		public TroubleshootDialogTask(String reason) {
			this.reason = reason;
		}

		@Override
		public void run() {
			if (reason.equalsIgnoreCase("reason_transfer_model")) {
				wearableNotConnectedDialog = new WearableNotConnectedDialog.Builder(R.layout.dialog_watch_not_connected_transfer)
					.build();
			} else if (reason.equalsIgnoreCase("reason_exchange_data")) {
				wearableNotConnectedDialog = new WearableNotConnectedDialog.Builder(R.layout.dialog_watch_not_connected_data)
					.build();
			}
			wearableNotConnectedDialog.setPositiveRedButton(true);
			wearableNotConnectedDialog.setOnOkDialogClickListener(WearableSettingsFragment.this);
			WearableSettingsFragment.this.show(wearableNotConnectedDialog, WearableNotConnectedDialog.TAG);
			// Clearing the flag lets the next enable start the download again.
			isChannelOpened = false;
			Tracker.trackEvent("ast_support_modal_shown", null);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);
		// Registered for the fragment's whole life rather than its view's, and unregistered in
		// onDestroy; the onEventMainThread handlers are delivered on the main thread.
		EventBus.getDefault().register(this);

		IntentFilter modelFileCurrentSizeBroadcastReceiverFilter = new IntentFilter(MODEL_CURRENT_SIZE_ACTION);
		// Context.RECEIVER_EXPORTED only exists from API 33, so older versions use the
		// two-argument overload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requireContext().registerReceiver(modelFileCurrentSizeBroadcastReceiver, modelFileCurrentSizeBroadcastReceiverFilter, Context.RECEIVER_EXPORTED);
		} else {
			requireContext().registerReceiver(modelFileCurrentSizeBroadcastReceiver, modelFileCurrentSizeBroadcastReceiverFilter);
		}

		IntentFilter modelIsCorruptedBroadcastReceiverFilter = new IntentFilter(MODEL_IS_CORRUPTED_ACTION);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			requireContext().registerReceiver(modelFileIsCorruptedBroadcastReceiver, modelIsCorruptedBroadcastReceiverFilter, Context.RECEIVER_EXPORTED);
		} else {
			requireContext().registerReceiver(modelFileIsCorruptedBroadcastReceiver, modelIsCorruptedBroadcastReceiverFilter);
		}
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		final View view = inflater.inflate(R.layout.fragment_wearable_settings, container, false);
		astProgressBarContainer = (LinearLayout) view.findViewById(R.id.progress_bar_container);
		astTransferProgressType = (TextView) view.findViewById(R.id.progress_type);
		astStatusText = (TextView) view.findViewById(R.id.status_txt);
		astDownloadProgressBar = (ProgressBar) view.findViewById(R.id.download_progress_bar);
		mUseWatchGpsSetting = (ToggleSettingWithDescription) view.findViewById(R.id.use_watch_gps);
		mYouPlaySetting = (ButtonSetting) view.findViewById(R.id.you_play);
		mYouPlaySetting.setOnClickListener(this);
		mAstToggleSetting = (ToggleSettingWithDescriptionAndSticker) view.findViewById(R.id.auto_shot_tracking_toggle_setting);
		mHapticAudioFeedbackToggleSetting = (ToggleSettingWithDescriptionAndSticker) view.findViewById(R.id.haptic_audio_feedback);
		mLearnHowItWorksTextView = (TextView) view.findViewById(R.id.learn_how_it_works);
		mProvideBetaFeedbackTextView = (TextView) view.findViewById(R.id.provide_beta_feedback);
		mLearnHowItWorksTextView.setOnClickListener(this);
		mProvideBetaFeedbackTextView.setOnClickListener(this);
		// The feedback text handles links at once, while the learn-more text only gets link
		// handling on its first tap.
		mProvideBetaFeedbackTextView.setMovementMethod(LinkMovementMethod.getInstance());
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any pending dialog timer and unregisters both receivers that onCreate
		// registered.
		EventBus.getDefault().unregister(this);
		dismissTroubleshootDialog();

		requireContext().unregisterReceiver(modelFileCurrentSizeBroadcastReceiver);
		requireContext().unregisterReceiver(modelFileIsCorruptedBroadcastReceiver);
	}

	@Override
	public void onDialogClick(BaseDialog dialog, int which) {
		// Any button on the troubleshooting dialog clears the global corrupted flag, so the next
		// onStart can query the watch's model size again.
		Golfshot.isModelCorrupted = false;
	}

	/**
	 * When tracking is enabled, a model missing on the watch resets the bar to 20, the end of the
	 * download portion, and shows the corrupted-model text.
	 */
	public void onEventMainThread(ModelNotAvailableOnWatchEvent event) {
		if (AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"))) {
			astStatusText.setVisibility(View.VISIBLE);
			astDownloadProgressBar.setProgress(20);
			astTransferProgressType.setText(R.string.swing_ml_not_ready);
			astStatusText.setText(R.string.model_on_watch_is_corrupted);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (Subscription.hasProOrTrialSubscription(getActivity(), true)) {
			mShouldShowRestrictedBatteryDialog = AccountUtils.batteryUsageSettingIsRestricted(requireContext());

			// This cached value is the baseline that onCheckedChanged compares against to detect a
			// real change.
			mAstEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"));
			mAstToggleSetting.setChecked(mAstEnabled);
			mAstToggleSetting.setSeparatorInvisible();
			mAstToggleSetting.setOnCheckedChangeListener(this);

			mHapticAudioFeedbackToggleSetting.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstHapticEnabled")));
			mHapticAudioFeedbackToggleSetting.setSeparatorInvisible();
			mHapticAudioFeedbackToggleSetting.setOnCheckedChangeListener(this);
		}

		// Defaults to on when the stored value is null or empty, so watch GPS stays enabled until
		// the user turns it off.
		boolean watchEnabled = true;
		String watchGpsPref = AppSettings.getValue(getActivity(), "wearOSWatchGPSEnabled");
		if (!StringUtils.isNullOrEmpty(watchGpsPref)) {
			watchEnabled = AppSettings.yesNoStringToBoolean(watchGpsPref);
		}
		mUseWatchGpsSetting.setChecked(watchEnabled);

		// Asks the watch whether it has the model. If the unpacked model exists locally and isn't
		// flagged corrupted, it also asks for the size on the watch, whose reply arrives through
		// the size broadcast, and shows the download portion as done.
		WearableDataService.checkIfModelPresentOnWatch(getActivity(), false);
		File modelFile = new File(requireContext().getFilesDir(), "/w-golfshot-plus-ast-model-01.tflite/");
		if (!Golfshot.isModelCorrupted && modelFile.exists()) {
			WearableDataService.getCurrentModelFileSizeOnWatch(getActivity());
			astDownloadProgressBar.setProgress(20);
		}

		// Any value not recognised as right-handed shows the left-handed summary.
		if (AppSettings.isUserRightHanded(AppSettings.getValue(getActivity(), "dominantHand"))) {
			mYouPlaySetting.setSummary(getString(R.string.right_handed));
		} else {
			mYouPlaySetting.setSummary(getString(R.string.left_handed));
		}
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Preferences are loaded here; the size receiver and the completion handler use mPrefs, so
		// both rely on this having run.
		mPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
		mHasTrackedModelReady = mPrefs.getBoolean("ast_mixpanel_has_tracked_model_ready", false);

		// Listeners are attached here for every user; onStart attaches the first two again for
		// subscribers after setting their saved state.
		mAstToggleSetting.setOnCheckedChangeListener(this);
		mHapticAudioFeedbackToggleSetting.setOnCheckedChangeListener(this);
		mUseWatchGpsSetting.setOnCheckedChangeListener(this);

		boolean astEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"));
		boolean hasPopupShown = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "ast_popup_shown"));

		// The haptic toggle is shown only while tracking is on, matching what onCheckedChanged
		// does.
		if (astEnabled) {
			mHapticAudioFeedbackToggleSetting.setVisibility(View.VISIBLE);
		} else {
			mHapticAudioFeedbackToggleSetting.setVisibility(View.GONE);
		}

		// The intro popup appears only until showAstPopupDialog saves its shown flag.
		if (!hasPopupShown) {
			showAstPopupDialog();
		}
	}

	private void dismissTroubleshootDialog() {
		// shutdownNow drops the scheduled task if it hasn't run yet; nulling the field lets the
		// next call schedule a fresh timer.
		if (waitingScheduledExecutorService != null) {
			waitingScheduledExecutorService.shutdownNow();
			waitingScheduledExecutorService = null;
		}
	}

	/**
	 * Updates the bar only while tracking is enabled in the saved settings.
	 */
	public void onEventMainThread(ModelDownloadProgressEvent event) {
		if (AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"))) {
			astStatusText.setVisibility(View.VISIBLE);
			String eventStatus = event.type;
			if ("TYPE_DOWNLOAD".equalsIgnoreCase(eventStatus)) {
				// Download fills 0 to 20; for example, 50 percent gives 10 and 100 percent gives
				// 20.
				int downloadProgress = (int) (event.percentage / 5.0f);
				astDownloadProgressBar.setProgress(downloadProgress);
				astStatusText.setText(R.string.keep_golfshot_open);
				astTransferProgressType.setText(R.string.downloading_swing_ml);
			} else if ("TYPE_TRANSFER".equals(eventStatus)) {
				astProgressBarContainer.setVisibility(View.VISIBLE);
				// Transfer fills 20 to 100; for example, 50 percent gives 40 + 20 = 60.
				int downloadProgress = (int) (event.percentage / 1.25f);
				dismissTroubleshootDialog();
				if (event.percentage < 100) {
					astTransferProgressType.setText(R.string.transferring_swing_ml);
					astStatusText.setText(R.string.keep_golfshot_open);
				} else if (event.percentage == 100 && !WearableSettingsFragment.isChannelOpened) {
					astTransferProgressType.setText(R.string.swing_ml_ready);
					astStatusText.setVisibility(View.GONE);
				}
				astDownloadProgressBar.setProgress(downloadProgress + 20);
			}
		}
	}

	public void onEventMainThread(WearableConnectionStatusEvent event) {
		LogUtility.d(TAG, "WearableSettingsFragment - WearableConnectionStatusEvent");
		// When disconnected, shows the waiting text if nothing else is shown and starts the
		// troubleshooting timer for the given reason.
		if (!event.isConnected) {
			astTransferProgressType.setText(R.string.model_downloaded);
			if (astStatusText.getText().toString().isEmpty()) {
				astStatusText.setText(getString(R.string.waiting_for_watch));
			}
			showTroubleshootDialogWithDelay(event.reasonForConnection);
		} else {
			if (astStatusText.getText().toString().isEmpty()) {
				astStatusText.setText(getString(R.string.waiting_for_watch));
			}
			// When connected and no transfer is marked open, asks the watch for its model on a
			// single-use background thread; shutdown still lets that one queued task run.
			if (!WearableSettingsFragment.isChannelOpened) {
				ExecutorService executorService = Executors.newSingleThreadExecutor();
				executorService.execute(() -> {
					LogUtility.d(TAG, "WearableSettingsFragment - WearableConnectionStatusEvent - checkIfModelPresentOnWatch");
					WearableDataService.checkIfModelPresentOnWatch(getActivity(), true);
				});
				executorService.shutdown();
			}
		}
	}

	/**
	 * Blocks on Tasks.await, which throws IllegalStateException on the main thread, so callers
	 * must run it in the background. Each connected node gets its own channel and copy of the
	 * zipped model.
	 */
	public static void sendModelFileToWearableInBackground (Context context) {

		List<Node> nodes = null;

		Task<List<Node>> nodeListTask =
			Wearable.getNodeClient(context).getConnectedNodes();
		try {
			// Block on a task and get the result synchronously.
			nodes = Tasks.await(nodeListTask);
		} catch (ExecutionException exception) {
			exception.printStackTrace();
		} catch (InterruptedException interruptedException) {
			interruptedException.printStackTrace();
		}

		if (nodes != null && nodes.size() > 0) {
			for (final Node node : nodes) {
				final ChannelClient cc = Wearable.getChannelClient(context);

				// Whichever close callback fires first clears the shared flag and unregisters this
				// callback.
				ChannelClient.ChannelCallback mCallback = new ChannelClient.ChannelCallback() {
					@Override
					public void onChannelClosed(@NonNull ChannelClient.Channel channel, int i, int i1) {
						super.onChannelClosed(channel, i, i1);
						LogUtility.d(TAG, "sendModelFileToWearableInBackground " + node.getId() + " onChannelClosed ");
						WearableSettingsFragment.isChannelOpened = false;
						cc.unregisterChannelCallback(this);
					}

					@Override
					public void onOutputClosed(@NonNull ChannelClient.Channel channel, int i, int i1) {
						super.onOutputClosed(channel, i, i1);
						LogUtility.d(TAG, "sendModelFileToWearableInBackground " + node.getId() + " onOutputClosed ");
						WearableSettingsFragment.isChannelOpened = false;
						cc.unregisterChannelCallback(this);
					}
				};

				try {
					// The receiving side sees this path when the channel opens, so it identifies
					// the model transfer.
					ChannelClient.Channel channel = Tasks.await(cc.openChannel(node.getId(), "com.dalnotia.golfshot2.common.utility.model"));
					LogUtility.d(TAG, "sendModelFileToWearableInBackground channel opened to " + node.getId());

					LogUtility.d(TAG, "sendModelFileToWearableInBackground register callback");
					// The callback is registered before sending so a fast close still reaches it.
					Tasks.await(cc.registerChannelCallback(channel, mCallback));

					Uri file = Uri.fromFile(new File(context.getFilesDir(), "/model.zip/"));
					LogUtility.d(TAG, "sendModelFileToWearableInBackground sending file " + file);
					// The send task is not awaited: the loop moves to the next node as soon as the
					// send starts, and completion is seen only through the close callbacks.
					Wearable.getChannelClient(context).sendFile(channel, file);

				} catch (Exception e) {
					// A failure on one node is logged and its callback removed; the loop continues
					// with the remaining nodes.
					LogUtility.w(TAG, "sendModelFileToWearableInBackground exception " + e.getMessage());
					cc.unregisterChannelCallback(mCallback);
				}

			}
		}
	}

	private void showAstPopupDialog() {
		AstPopupDialog astPopupDialog = new AstPopupDialog();
		astPopupDialog.show(requireActivity().getSupportFragmentManager(), AstPopupDialog.TAG);
		String currentTime = DateUtils.iso8601InvariantStringFromCurrentTime();
		// The shown flag is saved right after showing, so the popup won't reopen even if it is
		// dismissed at once.
		AppSettings.setValue(getContext(), "ast_popup_shown", AppSettings.booleanToYesNoString(true), currentTime, true);
	}

	public void onEventMainThread(ModelDownloadingCompletedEvent event) {
		LogUtility.d(TAG, "WearableSettingsFragment - ModelDownloadingCompletedEvent");
		// Re-reads the setting because the toggle may have changed during the download; if
		// tracking is now off, the downloaded files are deleted instead of being shown as ready.
		mAstEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"));
		if (mAstEnabled) {
			astTransferProgressType.setText(R.string.swing_ml_ready);
			astStatusText.setText(R.string.swing_detection_ready);
			astStatusText.setVisibility(View.GONE);
			astDownloadProgressBar.setProgress(100);
		} else {
			File modelFile = new File(requireContext().getFilesDir(), "/w-golfshot-plus-ast-model-01.tflite/");
			File modelFileCompressed = new File(requireContext().getFilesDir(), "/model.zip/");
			if (modelFileCompressed.exists()) {
				modelFileCompressed.delete();
			}
			if (modelFile.exists()) {
				modelFile.delete();
			}
		}
		dismissTroubleshootDialog();

		// Once-only tracking that shares its saved flag with the size receiver, so whichever
		// reports readiness first tracks the event.
		if (!mHasTrackedModelReady) {
			mHasTrackedModelReady = true;
			Tracker.trackEvent("auto_track_model_ready", null);
			SharedPreferences.Editor editor = mPrefs.edit();
			editor.putBoolean("ast_mixpanel_has_tracked_model_ready", true);
			editor.apply();
		}
	}

	private void showTroubleshootDialogWithDelay(String reason) {
		// Only the first call while no timer is pending schedules anything; later calls are
		// ignored until dismissTroubleshootDialog clears the field.
		if (waitingScheduledExecutorService == null) {
			waitingScheduledExecutorService = Executors.newScheduledThreadPool(1);

			if (reason.equalsIgnoreCase("reason_exchange_data")) {
				// 30000 / 1000 is 30, so the dialog appears 30 seconds after scheduling.
				waitingScheduledExecutorService.schedule(new TroubleshootDialogTask("reason_exchange_data"), 30000 / 1000, TimeUnit.SECONDS);
			} else if (reason.equalsIgnoreCase("reason_transfer_model")) {
				waitingScheduledExecutorService.schedule(new TroubleshootDialogTask("reason_transfer_model"), 30000 / 1000, TimeUnit.SECONDS);
			}
		}
	}
}
