/*
 * Shows the general settings screen and stores each change the user makes. Each control is filled
 * from AppSettings when the view is built. Its listener then writes the new string value back to
 * AppSettings with a fresh ISO 8601 timestamp, inserts the same key, value and time as a row at
 * AppSettingUpload.CONTENT_URI, and starts SettingUploadService. All the toggles share one handler
 * that picks the setting by the button's tag, while the distance unit and the modified Stableford
 * points each have their own listener field.
 */
package com.dalnotia.golfshot.settings;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.games.EditStablefordPointsDialog;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.upload.AppSettingUpload;
import com.dalnotia.golfshot.upload.SettingUploadService;
import com.dalnotia.golfshot.widget.ButtonSetting;
import com.dalnotia.golfshot.widget.SelectionSetting;
import com.dalnotia.golfshot.widget.ToggleSetting;
import com.dalnotia.golfshot2.R;

public class GeneralSettingsFragment extends SherlockFragment implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Kept as a field so the selection listener can map a selected position back to its
	 * Distance.Unit. It is only set once onCreateView has run.
	 */
	private DistanceUnitAdapter mDistanceUnitAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings_general, container, false);
		
		// Setup the distance unit setting.
		SelectionSetting distanceUnitSetting = (SelectionSetting) view.findViewById(R.id.distance_unit);
		// The array order fixes the positions: 0 is imperial and 1 is metric. Both the initial
		// selection below and getItem in the listener depend on this order.
		mDistanceUnitAdapter = new DistanceUnitAdapter(getActivity(), new Distance.Unit[] { Distance.Unit.IMPERIAL, Distance.Unit.METRIC });
		distanceUnitSetting.setAdapter(mDistanceUnitAdapter);
		Distance.Unit unit = AppSettings.yardsMetersStringToUnit(AppSettings.getValue(getActivity(), "distanceUnit"));
		// Any unit other than IMPERIAL, null included, selects metric at position 1.
		if (unit == Distance.Unit.IMPERIAL) {
			distanceUnitSetting.setSelectedItem(0);
		} else {
			distanceUnitSetting.setSelectedItem(1);
		}
		// The listener is attached only after the initial selection has been set.
		distanceUnitSetting.setOnItemSelectedListener(mOnDistanceUnitSelected);
		
		// Setup the aggressive caddie setting.
		ToggleSetting aggressiveCaddie = (ToggleSetting) view.findViewById(R.id.aggressive_caddie);
		// Each toggle is checked from its stored yes/no string before this fragment is set as its
		// listener.
		aggressiveCaddie.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "aggressiveCaddy")));
		aggressiveCaddie.setOnCheckedChangeListener(this);
		
		// Setup the scorecard when rotated setting.
		ToggleSetting scorecardWhenRotated = (ToggleSetting) view.findViewById(R.id.scorecard_when_rotated);
		scorecardWhenRotated.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "scorecardWhenRotated")));
		scorecardWhenRotated.setOnCheckedChangeListener(this);
		
		// Setup the picked up ball stableford setting.
		ToggleSetting pickedUpStableford = (ToggleSetting) view.findViewById(R.id.picked_up_stableford);
		pickedUpStableford.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "pickedUpBallActive")));
		pickedUpStableford.setOnCheckedChangeListener(this);
		
		// Setup the modified stableford points setting.
		ButtonSetting modifiedStablefordPoints = (ButtonSetting) view.findViewById(R.id.modified_stableford_points);
		// This button shows no stored state here, and the current points string is read only when
		// it is clicked.
		modifiedStablefordPoints.setOnClickListener(mOnModifiedStablefordClicked);
		
		// Setup the always use english setting.
		ToggleSetting alwaysUseEnglish = (ToggleSetting) view.findViewById(R.id.always_use_english);
		alwaysUseEnglish.setChecked(AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useEnglish")));
		alwaysUseEnglish.setOnCheckedChangeListener(this);
		
		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The action bar can be null, so the title is set only when one exists.
		ActionBar ab = getSherlockActivity().getSupportActionBar();
		if (ab != null) {
			ab.setDisplayShowTitleEnabled(true);
			ab.setTitle(R.string.general);
		}
	}
	
	private AdapterView.OnItemSelectedListener mOnDistanceUnitSelected = new AdapterView.OnItemSelectedListener() {
		
		// Saves the chosen unit, queues it for upload and starts the service. For example, picking
		// position 1 stores the string for METRIC under distanceUnit.
		@Override
		public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
			// Save the unit.
			Distance.Unit unit = (Distance.Unit) mDistanceUnitAdapter.getItem(position);

			String value = AppSettings.unitToYardsMetersString(unit);
			// One timestamp is used for both the local setting and the upload row, so the two
			// carry the same modification time.
			String modifiedTime = DateUtility.iso8601InvariantStringFromCurrentTime();
			AppSettings.setValue(getActivity(), "distanceUnit", value, modifiedTime);
			
			// Post the setting to the upload service.
			ContentValues values = new ContentValues();
			values.put("key", "distanceUnit");
			values.put("value", value);
			values.put("modified_time", modifiedTime);
			// The insert runs before startService, so the row already exists when the service is
			// started.
			getActivity().getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);

			// Start the setting upload service.
			Intent intent = new Intent(getActivity(), SettingUploadService.class);
			getActivity().startService(intent);
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parentView) {
			// Do nothing.
		}
	};

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The tag must be an Integer equal to one of the toggle view ids, and a null tag throws on
		// unboxing. A tag that matches no case saves nothing, but the service is still started
		// after the switch.
		int id = (Integer) buttonView.getTag();
		switch (id) {
			case R.id.aggressive_caddie:
				// Each case converts the checked state with booleanToYesNoString and repeats the
				// save-then-queue steps under its own key. value, modifiedTime and values are
				// declared here and reused by the later cases, because all cases share one switch
				// scope.
				String value = AppSettings.booleanToYesNoString(isChecked);
				String modifiedTime = DateUtility.iso8601InvariantStringFromCurrentTime();
				AppSettings.setValue(getActivity(), "aggressiveCaddy", value, modifiedTime);
				
				// Post the setting to the upload service.
				ContentValues values = new ContentValues();
				values.put("key", "aggressiveCaddy");
				values.put("value", value);
				values.put("modified_time", modifiedTime);
				getActivity().getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);
				break;
			case R.id.scorecard_when_rotated:
				value = AppSettings.booleanToYesNoString(isChecked);
				modifiedTime = DateUtility.iso8601InvariantStringFromCurrentTime();
				AppSettings.setValue(getActivity(), "scorecardWhenRotated", value, modifiedTime);
				
				// Post the setting to the upload service.
				values = new ContentValues();
				values.put("key", "scorecardWhenRotated");
				values.put("value", value);
				values.put("modified_time", modifiedTime);
				getActivity().getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);
				break;
			case R.id.picked_up_stableford:
				value = AppSettings.booleanToYesNoString(isChecked);
				modifiedTime = DateUtility.iso8601InvariantStringFromCurrentTime();
				AppSettings.setValue(getActivity(), "pickedUpBallActive", value, modifiedTime);
				
				// Post the setting to the upload service.
				values = new ContentValues();
				values.put("key", "pickedUpBallActive");
				values.put("value", value);
				values.put("modified_time", modifiedTime);
				getActivity().getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);
				break;
			case R.id.always_use_english:
				value = AppSettings.booleanToYesNoString(isChecked);
				modifiedTime = DateUtility.iso8601InvariantStringFromCurrentTime();
				AppSettings.setValue(getActivity(), "useEnglish", value, modifiedTime);
				
				// Post the setting to the upload service.
				values = new ContentValues();
				values.put("key", "useEnglish");
				values.put("value", value);
				values.put("modified_time", modifiedTime);
				getActivity().getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);
				break;
		}

		// Start the setting upload service.
		Intent intent = new Intent(getActivity(), SettingUploadService.class);
		getActivity().startService(intent);
	}
	
	private View.OnClickListener mOnModifiedStablefordClicked = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Passes the stored string unchanged to the dialog, which reports its result to the
			// listener below.
			String stableford = AppSettings.getValue(getActivity(), "modifiedStablefordPoints");
			EditStablefordPointsDialog dialog = EditStablefordPointsDialog.newInstance(stableford);
			dialog.setListener(mModifiedStablefordPointsListener);
			dialog.show(getFragmentManager(), EditStablefordPointsDialog.TAG);
		}
	};
	
	private EditStablefordPointsDialog.EditStablefordPointsListener mModifiedStablefordPointsListener = new EditStablefordPointsDialog.EditStablefordPointsListener() {
		
		@Override
		public void onValueSet(String value) {

			// Save the setting.
			String modifiedTime = DateUtility.iso8601InvariantStringFromCurrentTime();
			AppSettings.setValue(getActivity(), "modifiedStablefordPoints", value, modifiedTime);
			
			// Post the setting to the upload service.
			ContentValues values = new ContentValues();
			values.put("key", "modifiedStablefordPoints");
			values.put("value", value);
			values.put("modified_time", modifiedTime);
			getActivity().getContentResolver().insert(AppSettingUpload.CONTENT_URI, values);
			
			// Start the setting upload service.
			Intent intent = new Intent(getActivity(), SettingUploadService.class);
			getActivity().startService(intent);
		}
	};

}
