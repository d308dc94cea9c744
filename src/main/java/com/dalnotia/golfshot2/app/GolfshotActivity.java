/*
 * Hosts the app's fragments and dialog fragments, and sends the home/up action first to the
 * selected dialog fragment, then to the selected fragment, and finishes the activity if neither
 * handles it. Its runtime permission helpers show a rationale dialog when the platform asks for
 * one and return true only if the permission is already granted. Every permission result is posted
 * again as a PermissionEvent on the default EventBus. A shared static text-to-speech engine is set
 * up through an activity-result round trip that onCreate starts, and SpeechRunner speaks hole info
 * while marking holes in the pager adapter's passed-holes map. Hole auto-advance reads app
 * settings, an admin preference and that map to decide whether to speak, move the view pager, or
 * both.
 */
package com.dalnotia.golfshot2.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.SignInActivity;
import com.dalnotia.golfshot2.aa.view.ui.UiUtils;
import com.dalnotia.golfshot2.account.AdminPrefs;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.MapFragment;
import com.dalnotia.golfshot2.round.PlayPagerAdapter;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.utils.TokenInvalidEvent;
import com.dalnotia.golfshot2.widget.GolfshotViewPager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * An activity for containing a set of fragments.
 *
 */
@SuppressWarnings("deprecation")
public class GolfshotActivity extends AppCompatActivity implements MapFragment.OnClubListLoadedListener, GolfshotFragment.GolfshotFragmentInterface, GolfshotDialogFragment.GolfshotDialogFragmentInterface {

	public static final String TAG = GolfshotActivity.class.getSimpleName();

	private static final String TTS_TAG = "TTS";

	/**
	 * Request codes shared by permission requests and activity results; each PermissionEvent
	 * carries the code, so listeners can tell which request a result answers, and onActivityResult
	 * matches against the two TTS codes.
	 */
	public static final int TEE_TIMES_LOCATION_REQUEST = 100;
	public static final int PLAY_GOLF_LOCATION_REQUEST = 101;
	public static final int READ_CONTACTS_REQUEST = 102;
	public static final int WRITE_EXTERNAL_STORAGE_REQUEST = 103;
	public static final int READ_EXTERNAL_STORAGE_REQUEST = 104;
	public static final int TTS_CHECK_REQUEST = 105;
	public static final int TTS_INSTALL_REQUEST = 106;
	public static final int CHECK_READ_MEDIA_PERMISSIONS_REQUEST = 107;
	public static final int BLUETOOTH_CONNECT_REQUEST = 108;

	/**
	 * Fragment that gets the up action after the dialog fragment; setSelectedFragment replaces it
	 * and clears the dialog link.
	 */
	protected GolfshotFragment mGolfshotFragment;
	protected GolfshotDialogFragment mGolfshotDialogFragment;
	/**
	 * Club list kept for any MapFragment attached later; onClubListLoaded fills it only from the
	 * first non-empty list it receives.
	 */
	protected List<StatisticsClub> mClubList;
	public ActiveRound mActiveRound;
	/**
	 * Public and assigned outside this class; moveToNextHole uses it directly, so it must be set
	 * before readyToMoveHole can advance a hole.
	 */
	public GolfshotViewPager mViewPager;

	/** Text-to-speech engine for voice hole info. */
	protected static TextToSpeech textToSpeech;
	/**
	 * Only weakly held, so onStart rebuilds it if it has been collected; the speech and advance
	 * code read its passed-holes map, keyed by hole index from 0 to holeCount - 1.
	 */
	public WeakReference<PlayPagerAdapter> mWeakAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setWeakAdapter, which sizes the adapter from this round's hole count.
		mActiveRound = ActiveRound.getInstance(this);
		setWeakAdapter();
		ActionBar bar = getSupportActionBar();
		if (bar != null) {
			bar.setElevation(0);
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE);
			bar.setSubtitle(" ");
		}
		// The orientation lock comes from a boolean resource, so it can differ by device
		// configuration.
		boolean useLandscapeMode = getResources().getBoolean(R.bool.use_landscape_mode);
		if (useLandscapeMode) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// Registered here and unregistered in onDestroy, so the two onEventMainThread handlers
		// below only run while the activity exists.
		FinishActivityEvent.register(this);
		TokenInvalidEvent.register(this);
		// May start a voice-data check whose result comes back through onActivityResult, where the
		// speech engine is created.
		checkTTS();
		UiUtils.adjustFontScale(this);
	}

	/**
	 * Creates a fresh adapter with one page per hole; this field holds it only weakly, so it lives
	 * on only while something else references it.
	 */
	private void setWeakAdapter() {
			mWeakAdapter = new WeakReference<>(new PlayPagerAdapter(this, getSupportFragmentManager(),
					mActiveRound.getHoleCount()));
	}

	/**
	 * Attempts to set the selected GolfshotFragment for use with child fragments.
	 * @param fragment The fragment currently selected.
	 */
	@Override
	public void setSelectedFragment(GolfshotFragment fragment) {
		mGolfshotFragment = fragment;
		// Clear out any dialog fragments to unlink
		mGolfshotDialogFragment = null;
	}

	@Override
	public void setSelectedDialogFragment(GolfshotDialogFragment fragment) {
		mGolfshotDialogFragment = fragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		FinishActivityEvent.unregister(this);
		TokenInvalidEvent.unregister(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// If the adapter was collected while the activity was stopped, a new one replaces it
		// before the page and speech code uses it again.
		if (mWeakAdapter.get() == null) {
			setWeakAdapter();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Shows the weak-GPS dialog from a custom layout; the link movement method makes links in the
	 * description tappable. It always returns true.
	 */
	public boolean promptForWeakLocationAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.weak_location_alert, null);
		Button okButton = v.findViewById(R.id.ok_button);
		TextView weakGpsTV = v.findViewById(R.id.weak_gps_prompt_description);
		weakGpsTV.setMovementMethod(LinkMovementMethod.getInstance());
		builder.setView(v);
		AlertDialog alertDialog = builder.create();
		okButton.setOnClickListener(view -> alertDialog.dismiss());
		alertDialog.show();
		return true;
	}

	/**
	 * Returns true only when already granted. Otherwise it requests the permission, directly or
	 * after the rationale dialog's OK, and returns false. The dialog is not cancelable, so OK is
	 * the only way out, and the outcome arrives later as a PermissionEvent.
	 */
	@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
	public boolean checkAndPromptForReadMediaImagesPermissions(int requestCode) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.permission_requested);
				builder.setMessage(R.string.photo_excuse);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.ok,
						(dialogInterface, i) ->
								requestPermissions(new String[] { Manifest.permission.READ_MEDIA_IMAGES }, requestCode));
				builder.create().show();
			} else {
				requestPermissions(new String[] { Manifest.permission.READ_MEDIA_IMAGES }, requestCode);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Picks the permission by API level: 33 and up asks for READ_MEDIA_IMAGES with code 107, 29 to
	 * 32 asks for READ_EXTERNAL_STORAGE with code 104, and below 29 asks for
	 * WRITE_EXTERNAL_STORAGE with code 103.
	 */
	public boolean checkAndPromptForPhotoExternalStoragePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			return checkAndPromptForReadMediaImagesPermissions(CHECK_READ_MEDIA_PERMISSIONS_REQUEST);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return checkAndPromptForPhotoExternalStoragePermission(READ_EXTERNAL_STORAGE_REQUEST, false);
		} else {
			return checkAndPromptForPhotoExternalStoragePermission(WRITE_EXTERNAL_STORAGE_REQUEST, true);
		}
	}

	/**
	 * Same grant check, rationale and request pattern as above, for whichever storage permission
	 * the flag selects.
	 */
	public boolean checkAndPromptForPhotoExternalStoragePermission(int requestCode, boolean useWriteStorage) {
		String permission = useWriteStorage ?
				Manifest.permission.WRITE_EXTERNAL_STORAGE :
				Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (shouldShowRequestPermissionRationale(permission)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.permission_requested);
				builder.setMessage(R.string.photo_excuse);
				builder.setCancelable(false);
				String finalPermission = permission;
				builder.setPositiveButton(R.string.ok,
						(dialogInterface, i) ->
								requestPermissions(new String[] { finalPermission }, requestCode));
				builder.create().show();
			} else {
				// No explanation needed, we can request the permission.
				requestPermissions(new String[] { permission }, requestCode);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Checks only the fine permission but requests fine and coarse together. A device that has
	 * granted only coarse still goes through the request path and gets false.
	 */
	public boolean checkAndPromptForLocationPermission(int requestCode) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.permission_requested);
				builder.setMessage(R.string.location_excuse);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.ok,
						(dialogInterface, i) ->
								requestPermissions(
										new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
												Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode));
				builder.create().show();
			} else {
				// No explanation needed, we can request the permission.
				requestPermissions(
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same as checkAndPromptForLocationPermission, but the rationale is a custom layout with a
	 * bold OK. This dialog stays cancelable, so dismissing it without OK sends no request.
	 */
	public boolean checkAndPromptForLocationPermissionAlert(int requestCode) {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater = getLayoutInflater();
				builder.setView(inflater.inflate(R.layout.location_alert, null));
				builder.setPositiveButton(Html.fromHtml("<b>" + getString(R.string.ok) + "</b>"),
						(dialogInterface, i) ->
								requestPermissions(
										new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
												Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode));
				builder.create().show();
			} else {
				// No explanation needed, we can request the permission.
				requestPermissions(
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION }, requestCode);
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Asks for the permission that connecting to a watch over Bluetooth needs on API 33 and above.
	 */
	public boolean checkAndPromptForBluetoothPermission() {
		// Unlike the other helpers, there is no rationale dialog; it requests at once with
		// BLUETOOTH_CONNECT_REQUEST.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.BLUETOOTH_CONNECT }, BLUETOOTH_CONNECT_REQUEST);
			return false;
		}
		return true;
	}

	/**
	 * Always uses READ_CONTACTS_REQUEST, so there is no requestCode parameter.
	 */
	public boolean checkAndPromptForContactsPermission() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// Permission is not granted
			// Should we show an explanation?
			if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
				// Show an explanation to the user *asynchronously* -- don't block
				// this thread waiting for the user's response! After the user
				// sees the explanation, try again to request the permission.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.permission_requested);
				builder.setMessage(R.string.contacts_excuse);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.ok,
						(dialog, which) ->
								requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, GolfshotActivity.READ_CONTACTS_REQUEST));
				builder.create().show();
			} else {
				// No explanation needed, we can request the permission.
				requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, GolfshotActivity.READ_CONTACTS_REQUEST);
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If the two arrays differ in length, no event is posted for any permission in this
		// result.
		if (permissions.length != grantResults.length) {
			return;
		}
		// Posts one event per permission. A location request asks for fine and coarse, so it
		// yields two events with the same request code.
		for (int i = 0; i < permissions.length; i++) {
			PermissionEvent event;
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				event = new PermissionEvent(requestCode, permissions[i], true);
			} else {
				event = new PermissionEvent(requestCode, permissions[i], false);
			}
			EventBus.getDefault().post(event);
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		// Each attached MapFragment reports its clubs back here and gets any list already held, so
		// a map attached later does not start without clubs.
		if (fragment instanceof MapFragment) {
			MapFragment mapFragment = (MapFragment) fragment;
			mapFragment.setOnClubListLoadedListener(this);
			if (mClubList != null) {
				mapFragment.setClubList(mClubList);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up goes first to a dialog fragment, then to the selected fragment; each one's
		// onBackPressed returns true if it consumed the action.
		switch (item.getItemId()) {
			case android.R.id.home:
				// Check if there is a dialog currently present
				if (mGolfshotDialogFragment != null && mGolfshotDialogFragment.onBackPressed()) {
					return true;
				}
				// Check if there is a fragment currently present
				if (mGolfshotFragment != null && mGolfshotFragment.onBackPressed()) {
					return true;
				}
				// No fragments are taking care of the back press call
				// Set the result and exit the activity
				setResult(Activity.RESULT_CANCELED);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onClubListLoaded(List<StatisticsClub> clubs) {
		// If the mClubList is null, its obviously empty, so check if what's been returned actually has elements
		if ((mClubList == null || mClubList.size() == 0) && (clubs != null && clubs.size() > 0)) {
			mClubList = clubs;
		}
	}

	@Override
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onDialogFragmentResult(int requestCode, int resultcode, Intent resultIntent) {
		// Do nothing
	}

	/**
	 * Returns whether a dismiss happened; a dialog that is not added, or an activity that is
	 * finishing, gives false and nothing is done.
	 */
	public boolean dismiss(DialogFragment dialog) {
		// Make sure the dialog is added and that we're not currently finishing
		if (dialog != null && dialog.isAdded() && !isFinishing()) {
			dialog.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Both show overloads refuse a null dialog or a finishing activity and return false; otherwise
	 * they show the dialog and return true.
	 */
	public boolean show(DialogFragment dialog, FragmentTransaction transaction, String tag) {
		// Make sure we're not currently finishing
		if (dialog != null && !isFinishing()) {
			dialog.show(transaction, tag);
			return true;
		}
		return false;
	}

	public boolean show(DialogFragment dialog, String tag) {
		// Make sure we're not currently finishing
		if (dialog != null && !isFinishing()) {
			dialog.show(getSupportFragmentManager(), tag);
			return true;
		}
		return false;
	}

	public void checkTTS() {
		// A missing setting means nothing was saved, and no TTS check is started.
		String appSettingsVoiceHoleInfo = AppSettings.getValue(this, "voiceHoleInfo");
		if (appSettingsVoiceHoleInfo != null) {
			boolean settingsVoiceHoleInfo = AppSettings.yesNoStringToBoolean(appSettingsVoiceHoleInfo);
			if (settingsVoiceHoleInfo) {
				Intent checkTTSIntent = new Intent();
				checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				safeStartActivityForResult(this, checkTTSIntent, TTS_CHECK_REQUEST);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the check and the install results land here. Passing data creates the engine, and
		// only a failed check, not a failed install, starts an install, so installs do not loop.
		if (requestCode == TTS_CHECK_REQUEST || requestCode == TTS_INSTALL_REQUEST) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				// TTS data is available
				if (textToSpeech != null) {
					// The engine is static and shared across instances, so the old one is shut
					// down before it is replaced.
					textToSpeech.shutdown();
				}
				textToSpeech = new TextToSpeech(this, status -> {
					if (status == TextToSpeech.SUCCESS) {
						// Uses the device's default locale. An unsupported or missing language is
						// only logged, and the engine is still kept.
						int result = textToSpeech.setLanguage(Locale.getDefault());
						if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
							Log.e(TTS_TAG, "Language is not supported");
						} else {
							Log.i(TTS_TAG, "Language supported.");
						}
						Log.i(TTS_TAG, "Initialization success.");
					} else {
						Log.e(TTS_TAG, "TTS Initialization failed!");
					}
				});
			} else if (requestCode == TTS_CHECK_REQUEST) {
				Intent installTTSIntent = new Intent();
				installTTSIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				safeStartActivityForResult(this, installTTSIntent, TTS_INSTALL_REQUEST);
				Log.i(TTS_TAG, "Installing TTS...");
			}
		}
	}

	public void speakFirstHole(Integer hole, String mainInfo, String clubRec) {
		String appSettingsVoiceHoleInfo = AppSettings.getValue(this, "voiceHoleInfo");
		boolean settingsVoiceHoleInfo = AppSettings.yesNoStringToBoolean(appSettingsVoiceHoleInfo);
		// True while no entry in the passed-holes map is set, so the first hole is spoken only
		// before any hole has been marked.
		boolean holesNotPlayed = !mWeakAdapter.get().getPassedHoles().containsValue(true);
		if (settingsVoiceHoleInfo && holesNotPlayed) {
			mActiveRound.setFirstHoleSpoken(true);
			// run() is called directly, so the speech calls happen on the caller's thread rather
			// than a new one.
			new SpeechRunner(hole, mainInfo, clubRec, null).run();
		}
	}

	public void speakHoleInfo(String mainInfo, String clubRec) {
		// Unlike speakFirstHole, this ignores the voice setting and speaks for the current hole;
		// SpeechRunner still does nothing audible without an engine.
		new SpeechRunner(mActiveRound.getHole(), mainInfo, clubRec, null).run();
	}

	public void readyToMoveHole(Integer hole, boolean smooth, String mainInfo, String clubRec) {
		Log.d("Auto Advance", "readyToMoveHole: 0 " + hole);
		int selectedHole = mActiveRound.getHole();
		// The current hole is marked passed before the next hole is chosen.
		mWeakAdapter.get().getPassedHoles().put(mActiveRound.getHole(), true);
		// Wraps to the first hole after the last. With 18 holes, hole 17 gives 0 and hole 4 gives
		// 5.
		int nextHole = selectedHole == mActiveRound.getHoleCount() - 1 ?
				0 : selectedHole + 1;
		Log.d("Auto Advance", "readyToMoveHole: 1 " + nextHole);
		boolean autoAdvance = AppSettings.yesNoStringToBoolean(
				AppSettings.getValue(this, "autoAdvanceHoles"));
		boolean voiceHoleInfo = AppSettings.yesNoStringToBoolean(
				AppSettings.getValue(this, "voiceHoleInfo"));
		boolean adminAutoAdvance = AdminPrefs.getAutoAdvanceEveryTimeSwitchValue(this,
				"auto_advance_every_time_switch", false);
		boolean holePlayed = mWeakAdapter.get().getPassedHoles().get(nextHole);
		// The admin switch alone forces speak-and-move. Otherwise, with auto-advance and voice
		// both on and the next hole unpassed, it also speaks and moves. Voice without auto-advance
		// speaks the next hole with the manual-advance prompt added and stays. Auto-advance
		// without voice moves silently. If the next hole is already passed and the admin switch is
		// off, nothing happens.
		if (((autoAdvance && voiceHoleInfo && !holePlayed) || adminAutoAdvance)) {
			new SpeechRunner(nextHole, mainInfo, clubRec, null).run();
			Log.d("Auto Advance", "readyToMoveHole: 2 " + nextHole);
			moveToNextHole(nextHole, smooth);
		} else  if (!autoAdvance && voiceHoleInfo && !holePlayed) {
			String manualAdvanceNag = getString(R.string.manual_advance);
			new SpeechRunner(nextHole, mainInfo, clubRec, manualAdvanceNag).run();
		} else if (autoAdvance && !holePlayed) {
			Log.d("Auto Advance", "readyToMoveHole: 3 " + nextHole);
			moveToNextHole(nextHole, smooth);
		}
	}

	private void moveToNextHole(Integer hole, boolean smooth) {
		// Moves the pager to the hole's page, animated when smooth is true, and then marks that
		// hole passed.
		mViewPager.setCurrentItem(hole, smooth);
		mWeakAdapter.get().getPassedHoles().put(hole, true);
	}

	public void stopSpeak() {
		// Speaking an empty string with QUEUE_FLUSH clears any queued speech. As with every
		// SpeechRunner, it also marks the current hole passed.
		new SpeechRunner(mActiveRound.getHole(), "", "", null).run();
	}

	/** Starts an activity for a result after logging the call; does nothing for a null intent. */
	public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Inner class, so it reads this activity's adapter and the shared engine. Each run flushes the
	 * queue with the main info, then queues a 500 ms pause and the club recommendation if the
	 * preference (default true) allows and a recommendation is given, then the manual-advance
	 * prompt if one is set.
	 */
	public class SpeechRunner implements Runnable {

		int targetHole;
		String mainInfoStr;
		String clubRecommendationStr;
		String manualAdvance;

		public SpeechRunner(int hole, String mainInfo, String clubRec, String manualAdvanceNag) {
			targetHole = hole;
			mainInfoStr = mainInfo;
			clubRecommendationStr = clubRec;
			manualAdvance = manualAdvanceNag;
		}

		@Override
		public void run() {
			boolean clubRecommendations = PreferenceManager.getDefaultSharedPreferences(GolfshotActivity.this).getBoolean("use_club_recommendations", true);
			// Set this hole as played
			mWeakAdapter.get().getPassedHoles().put(targetHole, true);
			if (textToSpeech == null) {
				return;
			}
			textToSpeech.speak(mainInfoStr,
					TextToSpeech.QUEUE_FLUSH, null, null);
			if (clubRecommendations && clubRecommendationStr != null) {
				// Add a slight pause between hole info and club recommendation
				textToSpeech.playSilentUtterance(500,
						TextToSpeech.QUEUE_ADD, null);
				textToSpeech.speak(clubRecommendationStr,
						TextToSpeech.QUEUE_ADD, null, null);
			}
			if (manualAdvance != null) {
				textToSpeech.speak(manualAdvance,
						TextToSpeech.QUEUE_ADD, null, null);
			}
		}
	}

	public void onEventMainThread(FinishActivityEvent event) {
		// Only the "0" tag finishes this activity; any other tag is ignored.
		if (StringUtils.equals(event.getTag(), "0")) {
			finish();
		}
	}

	public void onEventMainThread(TokenInvalidEvent event) {
		// The sync flag makes repeated invalid-token events act only once until the flag is
		// cleared elsewhere.
		if (!Golfshot.getInstance().needsAccountSync()) {
			Golfshot.getInstance().setAccountNeedsSync(true);
			Golfshot.getInstance().isTablet();
			Context context = this;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			// An empty string is passed on to sign-in when no account email has been stored.
			String mActiveAccountName = prefs.getString("account_email", "");
			// This activity answers the posted event through the FinishActivityEvent handler
			// above, which finishes it because the tag is "0". Sign-in is then started from this
			// activity's context.
			FinishActivityEvent.post(new FinishActivityEvent("0"));
			SignInActivity.start(context, mActiveAccountName);
		}
	}
}
