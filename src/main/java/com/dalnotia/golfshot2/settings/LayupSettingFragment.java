/*
 * Edits four custom layup distances and the switch that turns them on. onCreateView binds the
 * toggle and four rows and enables the rows from the stored switch, and onStart fills each row's
 * summary from UserLayups, seeding defaults where none is stored. Tapping a row records its key in
 * layupSelected and opens a DistanceEntryDialog with this fragment as listener. didSelectDistance
 * then saves the distance under that key, refreshes the rows and pushes the layups to the
 * wearable, so layupSelected is the state linking a tap to the dialog's result.
 */
package com.dalnotia.golfshot2.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.UserLayups;
import com.dalnotia.golfshot2.round.tracking.DistanceEntryDialog;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.ToggleSetting;

/**
 * Fragment for displaying layup settings.
 */
public class LayupSettingFragment extends DalnotiaFragment implements CompoundButton.OnCheckedChangeListener,
        DistanceEntryDialog.DistanceEntryDialogListener, View.OnClickListener {

    public static final String TAG = "LayupSettingFragment";

    ButtonSetting layup1;
    ButtonSetting layup2;
    ButtonSetting layup3;
    ButtonSetting layup4;

    ToggleSetting layupToggle;

    /**
     * Key of the row tapped last; read when the dialog returns a distance.
     */
    String layupSelected = "";

    /**
     * Called when a compound button has changed state.
     *
     * @param compoundButton the {@code ToggleSetting} whose state has changed.
     * @param b              The new state of that compound button.
     */
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Only the layup switch is handled. Its new state is stored, sent to the wearable and
        // mirrored as the enabled state of all four rows.
        int viewId = (Integer) compoundButton.getTag();
        if (viewId == R.id.primary_layups_toggle) {
            String timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
            AppSettings.setValue(getActivity(), "useCustomLayups",
                    AppSettings.booleanToYesNoString(b), timeStamp, true);
            WearableDataService.updateSettings(getActivity());
            layup1.setEnabled(b);
            layup2.setEnabled(b);
            layup3.setEnabled(b);
            layup4.setEnabled(b);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        refreshLayups();
    }

    @Override
    public void didSelectDistance(int distance) {
        String timestamp = DateUtils.iso8601InvariantStringFromCurrentTime();
        // Saves under whichever row was tapped last, then re-reads all four so each summary shows
        // the stored value.
        UserLayups.setLayup(getActivity(), distance, layupSelected, timestamp);
        refreshLayups();
        WearableDataService.updateCustomLayups(getActivity());
    }

    /**
     * Cancelling leaves the stored layups and summaries unchanged.
     */
    @Override
    public void didCancelDistanceSelection() {

    }

    /**
     * A getLayup result of -1 is treated as nothing stored: the default 100, 125, 150 or 200 is
     * written with one shared timestamp and read back, so the summary shows what storage now
     * holds. For example, with only layup3 missing, it is stored as 150 and the other three keep
     * their values. It touches the row fields, so it needs onCreateView to have run.
     */
    private void refreshLayups() {
        int layup1Val = UserLayups.getLayup(getActivity(), "layup1");
        int layup2Val = UserLayups.getLayup(getActivity(), "layup2");
        int layup3Val = UserLayups.getLayup(getActivity(), "layup3");
        int layup4Val = UserLayups.getLayup(getActivity(), "layup4");

        String timestapm = DateUtils.iso8601InvariantStringFromCurrentTime();

        if (layup1Val == -1) {
            UserLayups.setLayup(getActivity(), 100, "layup1", timestapm);
            layup1Val = UserLayups.getLayup(getActivity(), "layup1");
        }

        if (layup2Val == -1) {
            UserLayups.setLayup(getActivity(), 125, "layup2", timestapm);
            layup2Val = UserLayups.getLayup(getActivity(), "layup2");
        }

        if (layup3Val == -1) {
            UserLayups.setLayup(getActivity(), 150, "layup3", timestapm);
            layup3Val = UserLayups.getLayup(getActivity(), "layup3");
        }

        if (layup4Val == -1) {
            UserLayups.setLayup(getActivity(), 200, "layup4", timestapm);
            layup4Val = UserLayups.getLayup(getActivity(), "layup4");
        }

        layup1.setSummary(Integer.toString(layup1Val));
        layup2.setSummary(Integer.toString(layup2Val));
        layup3.setSummary(Integer.toString(layup3Val));
        layup4.setSummary(Integer.toString(layup4Val));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_layups, container, false);

        layupToggle = (ToggleSetting) view.findViewById(R.id.primary_layups_toggle);
        layupToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useCustomLayups")));
        layupToggle.setOnCheckedChangeListener(this);

        layup1 = (ButtonSetting) view.findViewById(R.id.layup1);
        layup1.setOnClickListener(this);
        layup2 = (ButtonSetting) view.findViewById(R.id.layup2);
        layup2.setOnClickListener(this);
        layup3 = (ButtonSetting) view.findViewById(R.id.layup3);
        layup3.setOnClickListener(this);
        layup4 = (ButtonSetting) view.findViewById(R.id.layup4);
        layup4.setOnClickListener(this);

        // Rows start enabled only when custom layups are on; later flips of the switch update them
        // in onCheckedChanged.
        layup1.setEnabled(layupToggle.isChecked());
        layup2.setEnabled(layupToggle.isChecked());
        layup3.setEnabled(layupToggle.isChecked());
        layup4.setEnabled(layupToggle.isChecked());

        return view;
    }

    @Override
    public void onClick(View v) {
        // Any other id keeps the previously selected key.
        int id = v.getId();
        if (id == R.id.layup1) {
            layupSelected = "layup1";
        } else if (id == R.id.layup2) {
            layupSelected = "layup2";
        } else if (id == R.id.layup3) {
            layupSelected = "layup3";
        } else if (id == R.id.layup4) {
            layupSelected = "layup4";
        }

        // The dialog is titled with the layup string. Its result comes back through
        // didSelectDistance or didCancelDistanceSelection.
        DistanceEntryDialog dialog = DistanceEntryDialog.getInstance(getActivity().getResources().getString(R.string.layup));
        dialog.setYardageEntryListener(this);
        show(dialog, "");
    }
}
