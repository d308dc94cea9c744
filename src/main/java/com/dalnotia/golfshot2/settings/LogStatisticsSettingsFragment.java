/*
 * Shows and saves the statistics-logging switches, for primary and secondary logging of statistics
 * and putts and for putt distances. onCreateView reads each stored yes/no value, sets its toggle
 * and then registers this fragment as the shared listener. onCheckedChanged tells the toggles
 * apart by the view tag, stores the new value with a timestamp and keeps the pairs consistent:
 * statistics logging is never left on while putt logging is off. A missing putt-distance value is
 * treated as enabled and is written out as such.
 */
package com.dalnotia.golfshot2.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ToggleSetting;

/**
 * Each boolean field mirrors the state of its matching ToggleSetting so the coupling checks below
 * can compare both settings of a pair without reading storage again.
 */
public class LogStatisticsSettingsFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {
  public static final String TAG = LogStatisticsSettingsFragment.class.getSimpleName();

  private boolean mHasProFeatures;
  private boolean mLogStats;
  private boolean mLogPutts;
  private boolean mSecondaryLogStats;
  private boolean mSecondaryLogPutts;
  private boolean mPuttDistances;
  private ToggleSetting mLogStatsToggleSetting;
  private ToggleSetting mLogPuttsToggleSetting;
  private ToggleSetting mSecondaryLogStatsToggleSetting;
  private ToggleSetting mSecondaryLogPuttsToggleSetting;
  private ToggleSetting mPuttDistancesToggleSetting;

  @Override
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    // The switch expects the tag of every toggle to hold its resource id as an Integer; a toggle
    // whose tag is some other id falls through every case and nothing is saved.
    int id = (Integer) view.getTag();
    switch (id) {
      case R.id.secondary_log_statistics:
        mSecondaryLogStats = isChecked;
        String secondaryLogStatisticsSetting = AppSettings.booleanToYesNoString(isChecked);
        String secondaryLogStatisticsTimestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        AppSettings.setValue(getActivity(), "secondaryLogStatistics", secondaryLogStatisticsSetting, secondaryLogStatisticsTimestamp, true);

        // Statistics logging needs putt logging, so turning statistics on while putts are off also
        // checks the putts toggle.
        if (mSecondaryLogStats && !mSecondaryLogPutts) {
          mSecondaryLogPuttsToggleSetting.setChecked(true);
        }

        break;

      case R.id.secondary_log_putts:
        mSecondaryLogPutts = isChecked;
        String secondaryPuttStatisticsSetting = AppSettings.booleanToYesNoString(isChecked);
        String secondaryPuttStatisticsTimestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        AppSettings.setValue(getActivity(), "secondaryLogPutts", secondaryPuttStatisticsSetting, secondaryPuttStatisticsTimestamp, true);

        // This is the reverse of the rule in the statistics case: turning putts off while
        // statistics are on unchecks statistics, so the pair never ends up as statistics on with
        // putts off.
        if (!mSecondaryLogPutts && mSecondaryLogStats) {
          mSecondaryLogStatsToggleSetting.setChecked(false);
        }

        break;

      case R.id.primary_log_statistics:
        mLogStats = isChecked;
        String logStatisticsSetting = AppSettings.booleanToYesNoString(isChecked);
        String logStatisticsTimestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        AppSettings.setValue(getActivity(), "logStatistics", logStatisticsSetting, logStatisticsTimestamp, true);

        if (mLogStats && !mLogPutts) {
          mLogPuttsToggleSetting.setChecked(true);
        }

        // Only the primary settings are pushed to the wearable; the two secondary cases above only
        // store their values.
        WearableDataService.updateSettings(getActivity());

        break;

      case R.id.primary_log_putts:
        mLogPutts = isChecked;
        String logPuttsSetting = AppSettings.booleanToYesNoString(isChecked);
        String logPuttsTimestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        AppSettings.setValue(getActivity(), "logPutts", logPuttsSetting, logPuttsTimestamp, true);

        if (!mLogPutts && mLogStats) {
          mLogStatsToggleSetting.setChecked(false);
        }

        WearableDataService.updateSettings(getActivity());
        break;

      case R.id.primary_putt_distances:
        // This is a bit of a hack.
        // null = Enabled
        // 1/true = Enabled
        // 0/false = Disabled
        if (AppSettings.getValue(getContext(), "puttDistancesEnabled") == null) {
          // While no value is stored, the switch is forced on whatever isChecked says. For
          // example, with nothing stored, unchecking the toggle still writes the enabled value.
          mPuttDistances = true;
        } else {
          mPuttDistances = isChecked;
        }

        String puttDistancesString = AppSettings.booleanToYesNoString(mPuttDistances);
        String puttDistancesTimestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        AppSettings.setValue(getActivity(), "puttDistancesEnabled", puttDistancesString, puttDistancesTimestamp, true);

        WearableDataService.updateSettings(getActivity());
        break;
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_settings_log_statistics, container, false);

    // The subscription is checked once, when the view is built, and decides below whether the
    // putt-distance toggle is shown at all.
    mHasProFeatures = Subscription.hasProSubscription(getContext());

    mLogStats = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logStatistics"));
    mLogStatsToggleSetting = (ToggleSetting) root.findViewById(R.id.primary_log_statistics);
    mLogStatsToggleSetting.setChecked(mLogStats);
    // The listener is registered only after setChecked, so this fragment shows the stored value
    // before it starts reacting to changes; the same order is used for each toggle below.
    mLogStatsToggleSetting.setOnCheckedChangeListener(this);

    mLogPutts = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "logPutts"));
    mLogPuttsToggleSetting = (ToggleSetting) root.findViewById(R.id.primary_log_putts);
    mLogPuttsToggleSetting.setChecked(mLogPutts);
    mLogPuttsToggleSetting.setOnCheckedChangeListener(this);

    mPuttDistances = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "puttDistancesEnabled"));
    mPuttDistancesToggleSetting = (ToggleSetting) root.findViewById(R.id.primary_putt_distances);
    mPuttDistancesToggleSetting.setChecked(mPuttDistances);
    mPuttDistancesToggleSetting.setOnCheckedChangeListener(this);

    if (mHasProFeatures) {
      // Without a pro subscription the putt-distance toggle is GONE, so it takes no space in the
      // layout, but its stored value is still read and may be defaulted below.
      mPuttDistancesToggleSetting.setVisibility(View.VISIBLE);
    } else {
      mPuttDistancesToggleSetting.setVisibility(View.GONE);
    }

    mSecondaryLogStats = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogStatistics"));
    mSecondaryLogStatsToggleSetting = (ToggleSetting) root.findViewById(R.id.secondary_log_statistics);
    mSecondaryLogStatsToggleSetting.setChecked(mSecondaryLogStats);
    mSecondaryLogStatsToggleSetting.setOnCheckedChangeListener(this);

    mSecondaryLogPutts = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "secondaryLogPutts"));
    mSecondaryLogPuttsToggleSetting = (ToggleSetting) root.findViewById(R.id.secondary_log_putts);
    mSecondaryLogPuttsToggleSetting.setChecked(mSecondaryLogPutts);
    mSecondaryLogPuttsToggleSetting.setOnCheckedChangeListener(this);


    // If Putt Distances is null, turn it on by default and write to AppSettings
    if (AppSettings.getValue(getContext(), "puttDistancesEnabled") == null) {
      mPuttDistances = true;
      mPuttDistancesToggleSetting.setChecked(true);

      String puttDistancesString = AppSettings.booleanToYesNoString(mPuttDistances);
      String puttDistancesTimestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
      AppSettings.setValue(getActivity(), "puttDistancesEnabled", puttDistancesString, puttDistancesTimestamp, true);
    }

    return root;
  }
}
