/*
 * Builds the general settings screen. onCreateView inflates the layout, loads each stored value
 * from AppSettings into its widget and then attaches the listeners, so every widget opens showing
 * the saved state. All toggle changes go through onCheckedChanged, which picks the setting key by
 * the toggle's tag, stores a yes/no string with a current ISO 8601 timestamp and then starts
 * SettingUploadService. The distance unit and the caddie toggle also push settings to
 * WearableDataService. Button rows open further settings screens, and onStart re-reads the log
 * statistics summary each time the fragment comes into view.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.rounds.ModifiedStablefordActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.upload.SettingUploadService;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.ToggleSetting;

import java.util.Locale;

public class GeneralSettingsFragment extends DalnotiaFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Distance unit adapter. Used to manage the list of distance units to select.
     */
    private DistanceUnitAdapter mDistanceUnitAdapter;

    /**
     * Distance unit selection listener.  Called when the user selects a new {@code Integer} from
     * the {@link com.dalnotia.golfshot2.widget.SelectionSetting}.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final AdapterView.OnItemSelectedListener mOnDistanceUnitSelected = new AdapterView.OnItemSelectedListener() {

        // Maps the chosen position back to its unit through the adapter: position 0 gives
        // UNIT_IMPERIAL and position 1 gives UNIT_METRIC, as built in onCreateView. It converts
        // the unit to its stored string form and saves it with a timestamp. Unlike the toggles,
        // this path pushes the change to the wearable but does not start SettingUploadService.
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Save the new selection.
            String value = AppSettings.unitToYardsMetersString((Integer) mDistanceUnitAdapter.getItem(position));
            String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "distanceUnit", value, timestamp, true);
            WearableDataService.updateSettings(getActivity());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Do nothing.
        }
    };

    /**
     * Layup click listener.
     */
    private final View.OnClickListener mOnLayupsClicked = view -> {
        startActivityLogged(GeneralSettingsFragment.this, new Intent(getActivity(), LayupSettingsActivity.class));
    };

    /**
     * Modified Stableford click listener.
     */
    private final View.OnClickListener mOnModifiedStablefordClicked = view -> {
        // Unlike the other rows, this one launches through the target activity's own static start
        // method with the context rather than through startActivityLogged.
        ModifiedStablefordActivity.start(getContext());
    };

    /**
     * Log statistics click listener.
     */
    private final View.OnClickListener mOnLogStatisticsClicked = view -> {
        startActivityLogged(GeneralSettingsFragment.this, new Intent(getActivity(), LogStatisticsSettingsActivity.class));
    };

    /**
     * Wearable settings click listener.
     */
    private final View.OnClickListener mOnWearableSettingsClicked = view -> {
        startActivityLogged(GeneralSettingsFragment.this, new Intent(getActivity(), WearableSettingsActivity.class));
    };

    /**
     * Flag for whether the user wants to always use English.
     */
    private boolean mAlwaysUseEnglish;

    /**
     * Collapses four stored yes/no flags into one of four summary labels; a golfer counts as
     * logging when either putts or statistics is on for them. For example, logPutts yes and the
     * other three no gives the primary golfer only, so the row reads the primary_golfer string. It
     * reads getView(), so it must run only after onCreateView has returned a view, which calling
     * it from onStart ensures.
     */
    private void refreshLogStatisticsSummary() {
        boolean primaryGolferLogPutts = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logPutts"));
        boolean primaryGolferLogHighLevelStats = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logStatistics"));
        boolean primaryGolferLogStatistics = primaryGolferLogPutts || primaryGolferLogHighLevelStats;
        boolean secondaryGolferLogPutts = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogPutts"));
        boolean secondaryGolferLogHighLevelStats = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogStatistics"));
        boolean secondaryGolferLogStatistics = secondaryGolferLogPutts || secondaryGolferLogHighLevelStats;

        ButtonSetting button = (ButtonSetting) getView().findViewById(R.id.log_statistics);

        if (primaryGolferLogStatistics && secondaryGolferLogStatistics) {
            button.setSummaryResource(R.string.all_golfers);
        } else if (primaryGolferLogStatistics) {
            button.setSummaryResource(R.string.primary_golfer);
        } else if (secondaryGolferLogStatistics) {
            button.setSummaryResource(R.string.secondary_golfer);
        } else {
            button.setSummaryResource(R.string.off);
        }
    }

    /**
     * Called when a compound button has changed state.
     *
     * @param compoundButton the {@code ToggleSetting} whose state has changed.
     * @param b The new state of that compound button.
     */
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // The compound button's tag is read as the toggle's view id and compared to choose the
        // setting key; a missing tag would fail when unboxed. Whichever branch runs, and even when
        // no id matches, the upload service is started afterwards.
        int viewId = (Integer) compoundButton.getTag();
        if (viewId == R.id.aggressive_caddie) {
            String value = AppSettings.booleanToYesNoString(b);
            String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "aggressiveCaddy", value, timestamp, true);
            WearableDataService.updateSettings(getActivity());
        } else if (viewId == R.id.scorecard_when_rotated) {
            String value = AppSettings.booleanToYesNoString(b);
            String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "scorecardWhenRotated", value, timestamp, true);
        } else if (viewId == R.id.picked_up_stableford) {
            String value = AppSettings.booleanToYesNoString(b);
            String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "pickedUpBallActive", value, timestamp, true);
        } else if (viewId == R.id.always_use_english) {
            // The stored value comes from flipping the cached flag, not from b, so each change
            // event inverts it. The flag therefore has to start equal to the toggle's checked
            // state, which onCreateView arranges by seeding both from the same stored value.
            mAlwaysUseEnglish = !mAlwaysUseEnglish;
            String value = AppSettings.booleanToYesNoString(mAlwaysUseEnglish);
            String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "useEnglish", value, timestamp, true);

            // Besides saving, this applies the locale to the application object at once: English
            // when forced, or null to drop the forced locale.
            Golfshot instance = Golfshot.getInstance();
            if (mAlwaysUseEnglish) {
                instance.setLocale(Locale.ENGLISH);
            } else {
                // Clear the forced locale.
                instance.setLocale(null);
            }
        }

        // Upload the settings changes
        SettingUploadService.start(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_general, container, false);

        SelectionSetting distanceUnitSetting = (SelectionSetting) view.findViewById(R.id.distance_unit);
        // Adapter position i holds units[i], which is why the stored unit is restored below by
        // index rather than by value.
        int[] units = {AppSettings.UNIT_IMPERIAL, AppSettings.UNIT_METRIC};
        mDistanceUnitAdapter = new DistanceUnitAdapter(getActivity(), units);
        distanceUnitSetting.setAdapter(mDistanceUnitAdapter);
        int unit = AppSettings.yardsMetersStringToUnit(AppSettings.getValue(getActivity(), "distanceUnit"));
        // Imperial selects index 0; any other stored unit, metric included, falls to index 1.
        if (unit == AppSettings.UNIT_IMPERIAL) {
            distanceUnitSetting.setSelectedItem(0);
        } else {
            distanceUnitSetting.setSelectedItem(1);
        }
        distanceUnitSetting.setOnItemSelectedListener(mOnDistanceUnitSelected);

        // Each toggle gets its stored state before its listener is attached. All toggles share
        // this fragment as listener, which tells them apart by tag.
        ToggleSetting aggressiveCaddieToggle = (ToggleSetting) view.findViewById(R.id.aggressive_caddie);
        aggressiveCaddieToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "aggressiveCaddy")));
        aggressiveCaddieToggle.setOnCheckedChangeListener(this);

        ToggleSetting scorecardWhenRotatedToggle = (ToggleSetting) view.findViewById(R.id.scorecard_when_rotated);
        scorecardWhenRotatedToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "scorecardWhenRotated")));
        scorecardWhenRotatedToggle.setOnCheckedChangeListener(this);

        // Deal with the Log statistics setting.
        ButtonSetting logStatisticsButtonSetting = (ButtonSetting) view.findViewById(R.id.log_statistics);
        logStatisticsButtonSetting.setOnClickListener(mOnLogStatisticsClicked);

        ToggleSetting pickedUpBallToggle = (ToggleSetting) view.findViewById(R.id.picked_up_stableford);
        pickedUpBallToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "pickedUpBallActive")));
        pickedUpBallToggle.setOnCheckedChangeListener(this);

        // Modified Stableford settings click
        ButtonSetting modifiedStablefordPointsButton = (ButtonSetting) view.findViewById(R.id.modified_stableford_points);
        modifiedStablefordPointsButton.setOnClickListener(mOnModifiedStablefordClicked);

        ButtonSetting layupSettings = (ButtonSetting) view.findViewById(R.id.layups);
        layupSettings.setOnClickListener(mOnLayupsClicked);

        ButtonSetting buttonSetting = (ButtonSetting) view.findViewById(R.id.wearable_settings);
        buttonSetting.setOnClickListener(mOnWearableSettingsClicked);

        // Seeded from storage and handed to the toggle, so the flag and the toggle start equal.
        mAlwaysUseEnglish = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useEnglish"));
        ToggleSetting alwaysUseEnglishSetting = (ToggleSetting) view.findViewById(R.id.always_use_english);
        alwaysUseEnglishSetting.setChecked(mAlwaysUseEnglish);
        alwaysUseEnglishSetting.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Re-reading here rather than only in onCreateView means the summary is taken from
        // AppSettings again each time the fragment starts.
        refreshLogStatisticsSummary();
    }

    /**
     * Writes a fixed debug log line through the imported logger before anything else, then starts
     * the activity from the given fragment. A null intent is logged but not launched.
     */
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
