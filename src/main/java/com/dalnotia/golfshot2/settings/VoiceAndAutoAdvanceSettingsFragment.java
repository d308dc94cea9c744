/*
 * Shows toggles for voice hole information, auto-advance to the next hole, the aggressive caddie
 * and two local auto-advance switches, and saves each change as it happens. onCreateView finds the
 * toggles and resets the local switches. onStart loads the stored values into the toggles and then
 * registers this fragment as their listener. onCheckedChanged routes each change by the button's
 * tag: the three shared settings go through AppSettings with a timestamp of the current time, and
 * the two local switches go only to the default SharedPreferences. Every change ends by starting
 * SettingUploadService.
 */
package com.dalnotia.golfshot2.settings;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.account.AdminPrefs;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.upload.AppSettingUpload;
import com.dalnotia.golfshot2.upload.SettingUploadService;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.ToggleSetting;

import org.apache.commons.lang3.StringUtils;

public class VoiceAndAutoAdvanceSettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the last instance whose view was created. It is set in onCreateView and cleared in
     * onDestroyView.
     */
    public static Fragment voiceAndAutoAdvanceSettingsFragment;

    /**
     * Dispatches on the button's tag, not its id, so each toggle's tag must be a non-null Integer
     * equal to one of the case ids. A null tag throws when it is unboxed, and a tag matching no
     * case writes nothing but still starts the upload service.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView,
                                 final boolean isChecked) {
        String key;
        String value;
        String timeStamp;
        // The editor is created for every change, but only the two local switch cases write to it.
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        final SharedPreferences.Editor editor = sharedPreferences.edit();

        switch ((int) buttonView.getTag()) {
            case R.id.aggressive_caddie:
                key = "aggressiveCaddy";
                value = AppSettings.booleanToYesNoString(isChecked);
                timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                // Aggressive caddie passes an extra true flag to setValue and adds no upload row;
                // the updated settings are sent to the watch instead.
                AppSettings.setValue(getActivity(), key, value, timeStamp, true);

                // Send settings to the watch.
                WearableDataService.updateSettings(getActivity());
                break;
            case R.id.voice_hole_information:
                key = "voiceHoleInfo";
                value = AppSettings.booleanToYesNoString(isChecked);
                timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                AppSettings.setValue(getActivity(), key, value, timeStamp);

                // The upload row reuses the key, value and timestamp passed to setValue, so the
                // stored setting and the queued row carry the same timestamp.
                ContentValues contentValues = new ContentValues();
                contentValues.put("key", key);
                contentValues.put("value", value);
                contentValues.put("modified_time", timeStamp);
                getActivity().getContentResolver().insert(AppSettingUpload.getContentUri(),
                        contentValues);
                break;

            case R.id.auto_advance_to_next_hole:
                key = "autoAdvanceHoles";
                value = AppSettings.booleanToYesNoString(isChecked);
                timeStamp = DateUtils.iso8601InvariantStringFromCurrentTime();
                AppSettings.setValue(getActivity(), key, value, timeStamp);

                // Needs its own variable name because all cases share one switch-block scope,
                // where contentValues is already declared.
                ContentValues contentValues1 = new ContentValues();
                contentValues1.put("key", key);
                contentValues1.put("value", value);
                contentValues1.put("modified_time", timeStamp);
                getActivity().getContentResolver().insert(AppSettingUpload.getContentUri(),
                        contentValues1);
                break;
            case R.id.auto_advance_draw_teebox:
                // Local-only switches are written with apply, which saves asynchronously, and
                // never pass through AppSettings.
                editor.putBoolean("auto_advance_debug_switch", isChecked);
                editor.apply();
                break;
            case R.id.auto_advance_every_time:
                editor.putBoolean("auto_advance_every_time_switch", isChecked);
                editor.apply();
                break;
        }

        // Runs after every case, including the local-only switches.
        SettingUploadService.start(getActivity());
    }

    private ToggleSetting mVoiceHoleInfoToggle;
    private ToggleSetting mAutoAdvanceToggle;
    private ToggleSetting aggressiveCaddie;
    private ToggleSetting mAutoAdvanceEveryTimeToggle;
    private ToggleSetting mAutoAdvanceDrawTeeboxToggle;

    private LinearLayout mAutoAdvanceDrawTeeboxContainer;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_voice_auto_advance_settings, container, false);
        voiceAndAutoAdvanceSettingsFragment = this;
        this.aggressiveCaddie = view.findViewById(R.id.aggressive_caddie);
        this.mVoiceHoleInfoToggle = view.findViewById(R.id.voice_hole_information);
        this.mAutoAdvanceToggle = view.findViewById(R.id.auto_advance_to_next_hole);
        this.mAutoAdvanceDrawTeeboxToggle = view.findViewById(R.id.auto_advance_draw_teebox);
        this.mAutoAdvanceEveryTimeToggle = view.findViewById(R.id.auto_advance_every_time);
        mAutoAdvanceDrawTeeboxContainer = view.findViewById(R.id.auto_advance_draw_teebox_ll);

        // Both arguments are the same literal, so this branch runs on every view creation. It
        // hides the draw-teebox row and resets both local switches to false, and onStart then
        // loads those keys through AdminPrefs.
        if (StringUtils.equals("Release", "Release")) {
            mAutoAdvanceDrawTeeboxContainer.setVisibility(View.GONE);

            final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            final SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("auto_advance_debug_switch", false);
            editor.putBoolean("auto_advance_every_time_switch", false);
            editor.apply();
        } else {
            mAutoAdvanceDrawTeeboxContainer.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start each toggle gets its stored value before this fragment is registered
        // as its listener, so these setChecked calls happen with no listener from this fragment in
        // place.
        this.mVoiceHoleInfoToggle.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "voiceHoleInfo")));
        this.mVoiceHoleInfoToggle.setSeparatorInvisible();
        this.mVoiceHoleInfoToggle.setOnCheckedChangeListener(this);

        this.mAutoAdvanceToggle.setChecked(
                AppSettings.yesNoStringToBoolean(
                        AppSettings.getValue(getActivity(), "autoAdvanceHoles")
                )
        );
        this.mAutoAdvanceToggle.setSeparatorInvisible();
        this.mAutoAdvanceToggle.setOnCheckedChangeListener(this);

        // The local switches are read through AdminPrefs with their preference keys and false as
        // the default.
        this.mAutoAdvanceDrawTeeboxToggle.setChecked(
                AdminPrefs.getAutoAdvanceDebugSwitchValue(getActivity(),
                        "auto_advance_debug_switch",
                        false)
        );
        this.mAutoAdvanceDrawTeeboxToggle.setSeparatorInvisible();
        this.mAutoAdvanceDrawTeeboxToggle.setOnCheckedChangeListener(this);

        this.mAutoAdvanceEveryTimeToggle.setChecked(
                AdminPrefs.getAutoAdvanceEveryTimeSwitchValue(getActivity(),
                        "auto_advance_every_time_switch",
                        false));
        this.mAutoAdvanceEveryTimeToggle.setSeparatorInvisible();
        this.mAutoAdvanceEveryTimeToggle.setOnCheckedChangeListener(this);

        this.aggressiveCaddie.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "aggressiveCaddy")));
        this.aggressiveCaddie.setSeparatorInvisible();
        this.aggressiveCaddie.setOnCheckedChangeListener(this);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
                              @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points to this instance, so destroying an
        // older instance does not wipe a newer one that has already set it.
        if (voiceAndAutoAdvanceSettingsFragment == this) {
            voiceAndAutoAdvanceSettingsFragment = null;
        }
        super.onDestroyView();
    }
}
