package com.dalnotia.golfshot2.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ToggleSetting;

/**
 * Diagnostics page of the settings, listed only while the caddie debug setting is on. Its toggle
 * turns caddie debugging off again (or back on), which also hides the page from the list the next
 * time the settings open.
 */
public class DiagnosticsSettingsFragment extends DalnotiaFragment implements CompoundButton.OnCheckedChangeListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_diagnostics, container, false);

        ToggleSetting caddieDebugToggle = (ToggleSetting) view.findViewById(R.id.caddie_debug);
        caddieDebugToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "caddyDebug")));
        // Attached after the saved state is shown, so loading it writes nothing back.
        caddieDebugToggle.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        AppSettings.setValue(getActivity(), "caddyDebug", AppSettings.booleanToYesNoString(isChecked),
                DateUtils.iso8601InvariantStringFromCurrentTime(), true);
        WearableDataService.updateSettings(getActivity());
    }
}
