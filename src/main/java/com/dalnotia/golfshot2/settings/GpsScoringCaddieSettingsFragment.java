/*
 * Builds the GPS, scoring and caddie settings screen and writes each change back to stored
 * settings. onCreateView inflates the layout, finds the widgets and loads the toggles that only
 * need loading once. onStart reloads the voice, auto-advance and auto-lock toggles, and refreshes
 * the GPS update frequency, sleep delay and log statistics summaries from stored values. Toggle
 * changes reach onCheckedChanged, which stores a yes/no string with a timestamp and then starts
 * SettingUploadService. Taps on option buttons open an OptionDialog whose item listener maps the
 * picked position to a stored value and a summary, then calls WearableDataService.updateSettings.
 * Most values go through AppSettings, but the GPS update frequency is kept in the default
 * SharedPreferences.
 */
package com.dalnotia.golfshot2.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.rounds.ModifiedStablefordActivity;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.upload.AppSettingUpload;
import com.dalnotia.golfshot2.upload.SettingUploadService;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.ToggleSettingWithDescription;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * The fragment itself handles clicks on the three option buttons and every toggle change. The log
 * statistics, layup and modified Stableford buttons use separate lambda listeners instead.
 */
public class GpsScoringCaddieSettingsFragment extends DalnotiaFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    
    /**
     * Tag used when logging a stored sleep delay that is not a number.
     */
    public static final String TAG = GpsScoringCaddieSettingsFragment.class
            .getSimpleName();
    
    /**
     * Only these three toggles are kept in fields, because onStart reloads them on each start. The
     * other toggles are loaded once in onCreateView.
     */
    private ToggleSetting mAutoLockToggle;
    private ToggleSettingWithDescription mVoiceHoleInfoToggle;
    private ToggleSettingWithDescription mAutoAdvanceToggle;
    /**
     * These button summaries are set on load and again by the matching dialog item listener, so
     * the fields must be assigned in onCreateView before either runs.
     */
    private ButtonSetting gpsUpdateFrequencySetting;
    private ButtonSetting distanceUnitSetting;
    private ButtonSetting gpsSleepDelaySetting;
    private LinearLayout mDebugContainer;
    
    /**
     * Used when backgroundGPS is empty or not a number. It equals OFF_AT_5_MINUTES, so the screen
     * then shows the five-minute summary.
     */
    private static final int DEFAULT_SLEEP_DELAY = 5;
    
    /**
     * Each sleep-delay option has a stored value in minutes and an _INDEX giving its position in
     * the dialog list built in onClick. Value and index are equal only for 1 to 5 minutes.
     * Always-on stores 480 at index 0, 10, 20 and 30 minutes sit at indices 6 to 8, and never-on
     * stores 0 at index 9. Reordering the dialog strings without changing these indices stores the
     * wrong value.
     */
    private static final int ALWAYS_ON = 480;

    private static final int ALWAYS_ON_INDEX = 0;
    private static final int OFF_AT_1_MINUTE = 1;

    private static final int OFF_AT_1_MINUTE_INDEX = 1;
    private static final int OFF_AT_2_MINUTES = 2;
    private static final int OFF_AT_2_MINUTES_INDEX = 2;
    private static final int OFF_AT_3_MINUTES = 3;
    private static final int OFF_AT_3_MINUTES_INDEX = 3;
    private static final int OFF_AT_4_MINUTES = 4;
    private static final int OFF_AT_4_MINUTES_INDEX = 4;
    private static final int OFF_AT_5_MINUTES = 5;
    private static final int OFF_AT_5_MINUTES_INDEX = 5;
    private static final int OFF_AT_10_MINUTES = 10;
    private static final int OFF_AT_10_MINUTES_INDEX = 6;
    private static final int OFF_AT_20_MINUTES = 20;
    private static final int OFF_AT_20_MINUTES_INDEX = 7;
    private static final int OFF_AT_30_MINUTES = 30;
    private static final int OFF_AT_30_MINUTES_INDEX = 8;
    private static final int NEVER_ON = 0;
    private static final int NEVER_ON_INDEX = 9;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View v = inflater.inflate(
                R.layout.fragment_settings_gps_scoring_caddie, container,
                false);

        mVoiceHoleInfoToggle = (ToggleSettingWithDescription) v.findViewById(R.id.voice_hole_information);
        mAutoAdvanceToggle = (ToggleSettingWithDescription) v.findViewById(R.id.auto_advance_to_next_hole);
        mAutoLockToggle = (ToggleSetting) v.findViewById(R.id.auto_lock_toggle);
        gpsUpdateFrequencySetting = (ButtonSetting) v.findViewById(R.id.gps_update_frequency);
        // Clicks on these three buttons go to onClick, which tells them apart by view id.
        gpsUpdateFrequencySetting.setOnClickListener(this);
        gpsSleepDelaySetting = (ButtonSetting) v.findViewById(R.id.gps_sleep_delay);
        gpsSleepDelaySetting.setOnClickListener(this);
        distanceUnitSetting = (ButtonSetting) v.findViewById(R.id.distance_unit);
        distanceUnitSetting.setOnClickListener(this);
        
        // Only UNIT_IMPERIAL gives the yards/miles summary; any other unit value returned for the
        // stored string shows meters/kilometers.
        final String valueString = AppSettings.getValue(getActivity(), "distanceUnit");
        final int value = AppSettings.yardsMetersStringToUnit(valueString);
        if (value == AppSettings.UNIT_IMPERIAL) {
            distanceUnitSetting.setSummaryResource(R.string.yards_miles);
        } else {
            distanceUnitSetting.setSummaryResource(R.string.meters_kilometers);
        }
        
        ((ButtonSetting) v.findViewById(R.id.log_statistics)).setOnClickListener(mOnLogStatisticsClicked);

        // For each toggle here, the checked state is set before the listener is attached. Loading
        // the stored yes/no value therefore does not reach onCheckedChanged, so it is not written
        // back or uploaded.
        ToggleSetting picked_up = (ToggleSetting) v.findViewById(R.id.picked_up_stableford);
        picked_up.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "pickedUpBallActive")));
        picked_up.setOnCheckedChangeListener(this);
        
        ToggleSetting scorecard_when_rotated = (ToggleSetting) v.findViewById(R.id.scorecard_when_rotated);
        scorecard_when_rotated.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "scorecardWhenRotated")));
        scorecard_when_rotated.setOnCheckedChangeListener(this);

        ToggleSettingWithDescription aggressive_caddie = (ToggleSettingWithDescription) v.findViewById(R.id.aggressive_caddie);
        aggressive_caddie.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "aggressiveCaddy")));
        aggressive_caddie.setOnCheckedChangeListener(this);

        ((ButtonSetting) v.findViewById(R.id.modified_stableford_points)).setOnClickListener(mOnModifiedStablefordClicked);

        ((ButtonSetting) v.findViewById(R.id.layups)).setOnClickListener(mOnLayupsClicked);

        // The debug container is hidden unconditionally at the end of this method. The hole editor
        // debug toggle is still read and wired below.
        mDebugContainer = v.findViewById(R.id.debug_container);

        ToggleSetting hole_debug = (ToggleSetting) v.findViewById(R.id.hole_editor_debug_enable);
        hole_debug.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "holeEditorDebugEnable")));
        hole_debug.setOnCheckedChangeListener(this);

        mDebugContainer.setVisibility(View.GONE);

        return v;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // These three toggles are reloaded on every start, so a value changed elsewhere while this
        // fragment was stopped is shown when it returns. On the first start, setChecked runs
        // before the listener is attached, so the load is not handled as a user change.
        mVoiceHoleInfoToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings
                .getValue(getActivity(), "voiceHoleInfo")));
        mVoiceHoleInfoToggle.setSeparatorInvisible();
        mVoiceHoleInfoToggle.setOnCheckedChangeListener(this);
        
        mAutoAdvanceToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings
                .getValue(getActivity(), "autoAdvanceHoles")));
        mAutoAdvanceToggle.setSeparatorInvisible();
        mAutoAdvanceToggle.setOnCheckedChangeListener(this);
        
        mAutoLockToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings
                .getValue(getActivity(), "autoLock")));
        mAutoLockToggle.setSeparatorInvisible();
        mAutoLockToggle.setOnCheckedChangeListener(this);

        // User Gps update frequency preference
        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // The update frequency lives in the default SharedPreferences, not AppSettings. With no
        // stored value it falls back to "most", the same name the first dialog option writes.
        String gpsFrequencyName = sharedPreferences.getString("gps_update_frequency", "most");
        gpsUpdateFrequencySetting.setSummaryResource(GpsUpdateFrequencyUtils.getStringResource(gpsFrequencyName));

        // User GPS sleep delay preference
        String gpsFrequencyString = AppSettings.getValue(getActivity(), "backgroundGPS");
        int minutes = DEFAULT_SLEEP_DELAY;

        // The flag is true when the stored string is non-empty, so parsing runs only then; an
        // empty or missing value keeps the five-minute default. For example, "20" parses to 20 and
        // shows the n-minutes summary with 20, while "abc" fails to parse, is logged and leaves 5.
        boolean empty = StringUtils.isNotEmpty(gpsFrequencyString);
        if (empty) {
            try {
                minutes = Integer.parseInt(gpsFrequencyString);
            } catch (NumberFormatException nex) {
                LogUtility.e(TAG, "Couldn't convert sleep delay (" + gpsFrequencyString
                        + ") to a number. Using default.");
            }
        }
        String summary = getSummaryFromGpsSleepDelay(minutes);
        gpsSleepDelaySetting.setSummary(summary);

        // Runs here rather than in onCreateView because it finds the button through getView(),
        // which returns null until onCreateView has returned. Running on each start also picks up
        // changes made in the log statistics screen.
        refreshLogStatisticsSummary();
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        
        // One yes/no string serves whichever branch below matches.
        final String yesNo = AppSettings.booleanToYesNoString(isChecked);

        // Toggles are told apart by their tag, not getId(). The tag must hold the view id as an
        // Integer, or the cast and unboxing throw.
        int viewId = (Integer) buttonView.getTag();
        
        // The voice, auto-advance and auto-lock branches store the value locally and also insert a
        // key/value/modified_time row at the AppSettingUpload content URI. The same timestamp
        // string goes to both.
        if (viewId == R.id.voice_hole_information) {
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "voiceHoleInfo", yesNo, nowString);
            ContentValues values = new ContentValues();
            values.put("key", "voiceHoleInfo");
            values.put("value", yesNo);
            values.put("modified_time", nowString);
            requireActivity().getContentResolver().insert(AppSettingUpload.getContentUri(), values);
        } else if (viewId == R.id.auto_advance_to_next_hole) {
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "autoAdvanceHoles", yesNo, nowString);
            ContentValues values = new ContentValues();
            values.put("key", "autoAdvanceHoles");
            values.put("value", yesNo);
            values.put("modified_time", nowString);
            requireActivity().getContentResolver().insert(AppSettingUpload.getContentUri(), values);
        } else if (viewId == R.id.auto_lock_toggle) {
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "autoLock", yesNo, nowString);
            ContentValues values = new ContentValues();
            values.put("key", "autoLock");
            values.put("value", yesNo);
            values.put("modified_time", nowString);
            requireActivity().getContentResolver().insert(AppSettingUpload.getContentUri(), values);
        } else if (viewId == R.id.aggressive_caddie) {
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "aggressiveCaddy", yesNo, nowString, true);
            WearableDataService.updateSettings(getActivity());
        } else if (viewId == R.id.scorecard_when_rotated) {
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "scorecardWhenRotated", yesNo, nowString, true);
        } else if (viewId == R.id.picked_up_stableford) {
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "pickedUpBallActive", yesNo, nowString, true);
        } else if (viewId == R.id.hole_editor_debug_enable) {
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "holeEditorDebugEnable", yesNo, nowString, true);
        }

        // Runs after every toggle change, including a tag that matches no branch.
        SettingUploadService.start(getActivity());
    }
    
    @Override
    public void onClick(View v) {
        final int viewId = v.getId();
        
        // Each branch builds a single-choice OptionDialog from a title, the option strings, an
        // item layout and the text view id inside it. It then sets the item listener that handles
        // the pick and shows the dialog under OptionDialog.TAG.
        OptionDialog dialog;
        if (viewId == R.id.gps_update_frequency) {
            // The order must match the switch in onGpsUpdateFrequencySelected: position 0 writes
            // "most", 1 writes "less" and 2 writes "least".
            final String[] gpsUpdateFrequencies =
                new String[] {
                    getString(R.string.gps_speed_1),
                    getString(R.string.gps_speed_2),
                    getString(R.string.gps_speed_3)
                };
            dialog = new OptionDialog.Builder(R.string.gps_update_speed,
                    gpsUpdateFrequencies,
                    R.layout.simple_option_item_1,
                    R.id.text)
                    .build();
            dialog.setOnItemClickListener(onGpsUpdateFrequencySelected);
            show(dialog, OptionDialog.TAG);

        } else if (viewId == R.id.gps_sleep_delay) {
            // The position in this list is the _INDEX constant that onGpsSleepDelaySelected
            // switches on. For example, entry 6 ("10") stores 10 minutes and entry 9 stores
            // NEVER_ON. The number strings are formatted straight into off_at_n_minutes.
            final String[] gpsSleepDelays =
                    new String[] {
                    getString(R.string.always_on),
                    getString(R.string.off_at_1_minute),
                    String.format(getString(R.string.off_at_n_minutes),"2"),
                    String.format(getString(R.string.off_at_n_minutes),"3"),
                    String.format(getString(R.string.off_at_n_minutes),"4"),
                    String.format(getString(R.string.off_at_n_minutes),"5"),
                    String.format(getString(R.string.off_at_n_minutes),"10"),
                    String.format(getString(R.string.off_at_n_minutes),"20"),
                    String.format(getString(R.string.off_at_n_minutes),"30"),
                    getString(R.string.never_on)
                    };

            dialog = new OptionDialog.Builder(R.string.gps_sleep_delay,
                    gpsSleepDelays,
                    R.layout.simple_option_item_1,
                    R.id.text)
                    .build();
            dialog.setOnItemClickListener(onGpsSleepDelaySelected);
            show(dialog, OptionDialog.TAG);
            
        } else if (viewId == R.id.distance_unit) {
            // In onDistanceUnitsSelected, position 0 stores imperial and position 1 stores metric.
            final String[] distanceUnits =
                    new String[] {
                    getString(R.string.yards_miles),
                    getString(R.string.meters_kilometers)
                    };
            dialog = new OptionDialog.Builder(R.string.unit_of_distance,
                    distanceUnits,
                    R.layout.simple_option_item_1,
                    R.id.text)
                    .build();

            dialog.setOnItemClickListener(onDistanceUnitsSelected);
            show(dialog, OptionDialog.TAG);
        }
    }

    /**
     * Opens the log statistics screen. When this fragment starts again, onStart refreshes the
     * summary from whatever was saved there.
     */
    private final View.OnClickListener mOnLogStatisticsClicked = view -> {
        Intent intent = new Intent(getActivity(), LogStatisticsSettingsActivity.class);
        startFragmentActivity(this, intent);
    };

    /**
     * Opens the layup settings screen through the same null-checked helper.
     */
    private final View.OnClickListener mOnLayupsClicked = view -> {
        Intent intent = new Intent(getActivity(), LayupSettingsActivity.class);
        startFragmentActivity(this, intent);
    };

    private final View.OnClickListener mOnModifiedStablefordClicked = view -> ModifiedStablefordActivity.start(getContext());

    /**
     * Handles picks from the GPS update frequency dialog and writes the chosen name under the key
     * that onStart reads.
     */
    private final AdapterView.OnItemClickListener onGpsUpdateFrequencySelected =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String gpsFrequency;

                    final SharedPreferences.Editor prefsEditor = PreferenceManager
                            .getDefaultSharedPreferences(getActivity())
                            .edit();

                    // Each case updates the summary and queues the matching name. A position
                    // outside 0 to 2 queues nothing, but apply and the wearable update still run.
                    switch (position) {
                        case 0:
                            gpsUpdateFrequencySetting.setSummaryResource(R.string.gps_speed_1);
                            gpsFrequency = "most";
                            prefsEditor.putString("gps_update_frequency", gpsFrequency);
                            break;

                        case 1:
                            gpsUpdateFrequencySetting.setSummaryResource(R.string.gps_speed_2);
                            gpsFrequency = "less";
                            prefsEditor.putString("gps_update_frequency", gpsFrequency);
                            break;

                        case 2:
                            gpsUpdateFrequencySetting.setSummaryResource(R.string.gps_speed_3);
                            gpsFrequency = "least";
                            prefsEditor.putString("gps_update_frequency", gpsFrequency);
                            break;
                    }
                    // apply writes to disk in the background, but the in-memory preferences change
                    // at once, so the next read sees the new value.
                    prefsEditor.apply();

                    // Pushes the changed settings to the wearable after the save.
                    WearableDataService.updateSettings(getActivity());
                }
            };

    private final AdapterView.OnItemClickListener onDistanceUnitsSelected = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The stored strings come from unitToYardsMetersString, so onCreateView can decode
            // them with yardsMetersStringToUnit on the next load.
            switch (position) {
                case 0:
                    distanceUnitSetting.setSummaryResource(R.string.yards_miles);
                    String yardMile = AppSettings.unitToYardsMetersString(AppSettings.UNIT_IMPERIAL);
                    String yardMileNow = DateUtils.iso8601InvariantStringFromCurrentTime();
                    AppSettings.setValue(getActivity(), "distanceUnit", yardMile, yardMileNow, true);
                    break;

                case 1:
                    distanceUnitSetting.setSummaryResource(R.string.meters_kilometers);
                    String meterKM = AppSettings.unitToYardsMetersString(AppSettings.UNIT_METRIC);
                    String meterKMNow = DateUtils.iso8601InvariantStringFromCurrentTime();
                    AppSettings.setValue(getActivity(), "distanceUnit", meterKM, meterKMNow, true);
                    break;
            }

            // Sent for every pick, even a position with no matching case.
            WearableDataService.updateSettings(getActivity());
        }
    };

    private final AdapterView.OnItemClickListener onGpsSleepDelaySelected = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // One timestamp, taken before the switch, serves whichever case runs.
            final String nowString = DateUtils.iso8601InvariantStringFromCurrentTime();

            // Cases compare against the _INDEX constants and store the paired minutes value as a
            // decimal string. For example, position 8 stores "30" and shows the n-minutes summary
            // with 30, and position 0 stores "480" with the always-on summary. A position with no
            // case stores nothing but still notifies the wearable.
            switch (position) {
                case ALWAYS_ON_INDEX:
                    gpsSleepDelaySetting.setSummaryResource(R.string.always_on);
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(ALWAYS_ON), nowString, true);
                    break;
                case OFF_AT_1_MINUTE_INDEX:
                    gpsSleepDelaySetting.setSummaryResource(R.string.off_at_1_minute);
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_1_MINUTE), nowString, true);
                    break;
                case OFF_AT_2_MINUTES_INDEX:
                    gpsSleepDelaySetting.setSummary(String.format(getString(R.string.off_at_n_minutes), String.valueOf(OFF_AT_2_MINUTES)));
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_2_MINUTES), nowString, true);
                    break;
                case OFF_AT_3_MINUTES_INDEX:
                    gpsSleepDelaySetting.setSummary(String.format(getString(R.string.off_at_n_minutes), String.valueOf(OFF_AT_3_MINUTES)));
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_3_MINUTES), nowString, true);
                    break;
                case OFF_AT_4_MINUTES_INDEX:
                    gpsSleepDelaySetting.setSummary(String.format(getString(R.string.off_at_n_minutes), String.valueOf(OFF_AT_4_MINUTES)));
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_4_MINUTES), nowString, true);
                    break;
                case OFF_AT_5_MINUTES_INDEX:
                    gpsSleepDelaySetting.setSummary(String.format(getString(R.string.off_at_n_minutes), String.valueOf(OFF_AT_5_MINUTES)));
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_5_MINUTES), nowString, true);
                    break;
                case OFF_AT_10_MINUTES_INDEX:
                    gpsSleepDelaySetting.setSummary(String.format(getString(R.string.off_at_n_minutes), String.valueOf(OFF_AT_10_MINUTES)));
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_10_MINUTES), nowString, true);
                    break;
                case OFF_AT_20_MINUTES_INDEX:
                    gpsSleepDelaySetting.setSummary(String.format(getString(R.string.off_at_n_minutes), String.valueOf(OFF_AT_20_MINUTES)));
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_20_MINUTES), nowString, true);
                    break;
                case OFF_AT_30_MINUTES_INDEX:
                    gpsSleepDelaySetting.setSummary(String.format(getString(R.string.off_at_n_minutes), String.valueOf(OFF_AT_30_MINUTES)));
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(OFF_AT_30_MINUTES), nowString, true);
                    break;
                case NEVER_ON_INDEX:
                    gpsSleepDelaySetting.setSummaryResource(R.string.never_on);
                    AppSettings.setValue(getActivity(), "backgroundGPS", String.valueOf(NEVER_ON), nowString, true);
                    break;
            }

            WearableDataService.updateSettings(getActivity());
        }
    };

    /**
     * Turns a stored delay in minutes back into the summary the dialog shows for it, the reverse
     * of onGpsSleepDelaySelected. 1, 480 and 0 get their own strings. 2 to 5, 10, 20 and 30 fill
     * off_at_n_minutes with the number. Any other value, such as 15, shows R.string.other.
     */
    private String getSummaryFromGpsSleepDelay(final int minutes) {
        String summary;

        switch (minutes) {
            case OFF_AT_5_MINUTES:
                summary = getString(R.string.off_at_n_minutes, String.valueOf(minutes));
                break;

            case OFF_AT_1_MINUTE:
                summary = getString(R.string.off_at_1_minute);
                break;

            case ALWAYS_ON:
                summary = getString(R.string.always_on);
                break;

            case NEVER_ON:
                summary = getString(R.string.never_on);
                break;

            case OFF_AT_2_MINUTES:
            case OFF_AT_3_MINUTES:
            case OFF_AT_4_MINUTES:
            case OFF_AT_10_MINUTES:
            case OFF_AT_20_MINUTES:
            case OFF_AT_30_MINUTES:
                summary = getString(R.string.off_at_n_minutes, String.valueOf(minutes));
                break;

            default:
                summary = getString(R.string.other);
                break;
        }

        return summary;
    }

    /**
     * Starts the activity from the given fragment; a null intent returns without starting
     * anything.
     */
    public static void startFragmentActivity(Fragment fragmentInstance, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;

        fragmentInstance.startActivity(intent);
    }

    /**
     * Sets the log statistics summary from four stored yes/no settings. The primary golfer counts
     * as enabled if logPutts or logStatistics is yes, and the secondary golfer likewise for the
     * two secondary keys. Example: logPutts yes and both secondary keys no gives primary_golfer,
     * and all four no gives off.
     */
    private void refreshLogStatisticsSummary() {
        boolean enabledPrimary =
                AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logPutts")) ||
                        AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logStatistics"));

        boolean enabledSecondary =
                AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogPutts")) ||
                        AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogStatistics"));

        // With no view, as before onCreateView returns or after the view is destroyed, the
        // settings are read but no summary is changed.
        View v = getView();
        if (v != null) {
            ButtonSetting buttonSetting = (ButtonSetting) v.findViewById(R.id.log_statistics);
            if (enabledPrimary && enabledSecondary) {
                buttonSetting.setSummaryResource(R.string.all_golfers);
            } else if (enabledPrimary) {
                buttonSetting.setSummaryResource(R.string.primary_golfer);
            } else if (enabledSecondary) {
                buttonSetting.setSummaryResource(R.string.secondary_golfer);
            } else {
                buttonSetting.setSummaryResource(R.string.off);
            }
        }
    }
}
