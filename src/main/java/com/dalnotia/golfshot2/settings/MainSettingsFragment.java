/*
 * Shows the list of settings sections and routes taps on them. On tablets the tapped section is
 * highlighted, and the hosting MainSettingsActivity is told to show it in its detail pane; on
 * phones each section starts its own activity. The initially selected id arrives through the
 * arguments set by newInstance. Each start resets the action bar title, shows the diagnostics
 * entry only when the caddyDebug app setting is on, and updates the account entry's title from the
 * signed-in state.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.about.AboutActivity;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.equipment.EquipmentActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.widget.ButtonSetting;

import org.apache.commons.lang3.StringUtils;

public class MainSettingsFragment extends DalnotiaFragment implements View.OnClickListener {
	public static final String TAG = MainSettingsFragment.class.getSimpleName();
	private static final String SELECTED_ID = "selected_id";

	private ButtonSetting mAccountButton;
	private ButtonSetting mGeneralButton;
	private ButtonSetting mBatteryButton;
	private ButtonSetting mEquipmentButton;
	private ButtonSetting mCoursesButton;
	private ButtonSetting mDiagnosticsButton;
	private ButtonSetting mHelpButton;
	private int mSelectedId;
	private boolean mIsTablet;

	/**
	 * Create the fragment through this factory, because onCreate reads the selected id from the
	 * arguments and fails when none are set.
	 */
	public static MainSettingsFragment newInstance(int selectedId) {
		MainSettingsFragment fragment = new MainSettingsFragment();
		Bundle args = new Bundle();
		args.putInt(SELECTED_ID, selectedId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Determine if we are running on a tablet.
		Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();

		// Pull up the identifier of the selected button.
		mSelectedId = getArguments().getInt(SELECTED_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings_main, container, false);

		mAccountButton    = (ButtonSetting) view.findViewById(R.id.account);
		mAccountButton.setOnClickListener(this);

		mGeneralButton    = (ButtonSetting) view.findViewById(R.id.general);
		mGeneralButton.setOnClickListener(this);

		mBatteryButton    = (ButtonSetting) view.findViewById(R.id.battery);
		mBatteryButton.setOnClickListener(this);

		mEquipmentButton  = (ButtonSetting) view.findViewById(R.id.equipment);
		mEquipmentButton.setOnClickListener(this);

		mCoursesButton    = (ButtonSetting) view.findViewById(R.id.courses);
		mCoursesButton.setOnClickListener(this);

		mDiagnosticsButton = (ButtonSetting) view.findViewById(R.id.diagnostics);
		mDiagnosticsButton.setOnClickListener(this);

		mHelpButton       = (ButtonSetting) view.findViewById(R.id.help);
		mHelpButton.setOnClickListener(this);

		// Selection highlighting applies only to the tablet master/detail view; on phones no
		// button is marked as selected.
		if (mIsTablet) {
			updateSelection(mSelectedId);
		}

		return view;
	}

    @Override
    public void onStart() {
        super.onStart();

		ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
	    if (ab != null) {
		    ab.setDisplayShowTitleEnabled(true);
		    ab.setTitle(R.string.settings);
	    }

		// Only show diagnostics if caddy debug is on.
		boolean caddieDebugOn = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "caddyDebug"));
		if (!caddieDebugOn) {
			mDiagnosticsButton.setVisibility(View.GONE);
		} else {
			mDiagnosticsButton.setVisibility(View.VISIBLE);
		}

	    // Make sure our account name is current.
	    updateAccountName();
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (mIsTablet) {
			mSelectedId = id;
			updateSelection(id);

			// The host must be a MainSettingsActivity; any other host throws ClassCastException
			// here.
			MainSettingsActivity activity = (MainSettingsActivity) getActivity();
			activity.setDetailFragment(id);
		} else {
			Intent intent;
			// Ids other than these seven buttons start nothing.
			switch (id) {
				case R.id.account:
					intent = new Intent(getActivity(), AccountSettingsActivity.class);
					startActivity(intent);
					break;
				case R.id.general:
					intent = new Intent(getActivity(), GeneralSettingsActivity.class);
					startActivity(intent);
					break;
				case R.id.battery:
					intent = new Intent(getActivity(), BatterySettingsActivity.class);
					startActivity(intent);
					break;
				case R.id.equipment:
					intent = new Intent(getActivity(), EquipmentActivity.class);
					startActivity(intent);
					break;
				case R.id.courses:
					intent = new Intent(getActivity(), CourseActivity.class);
					startActivity(intent);
					break;
				case R.id.help:
					intent = new Intent(getActivity(), AboutActivity.class);
					startActivity(intent);
					break;
				case R.id.diagnostics:
					intent = new Intent(getActivity(), DiagnosticsSettingsActivity.class);
					startActivity(intent);
					break;
			}
		}
	}

	/**
	 * Updates the selection state of the specified button.
	 *
	 * @param id Identifier representing the desired button to be made active.
	 */
	private void updateSelection(int id) {
		// Exactly one button ends up selected when id matches one of them; an unknown id clears
		// all seven.
		mAccountButton.setSelected(id == R.id.account);
		mGeneralButton.setSelected(id == R.id.general);
		mBatteryButton.setSelected(id == R.id.battery);
		mEquipmentButton.setSelected(id == R.id.equipment);
		mCoursesButton.setSelected(id == R.id.courses);
		mDiagnosticsButton.setSelected(id == R.id.diagnostics);
		mHelpButton.setSelected(id == R.id.help);
	}

	/**
	 * Updates the account section to reflect the current account name. If the
	 * user is not signed in, this will be made note of.
	 */
	public void updateAccountName() {
		// Show if the user is signed in or not.
		Golfshot app = Golfshot.getInstance();
		// When the user is signed in but the stored first name is missing or empty, the title is
		// left as it was.
		if (app.userHasPersonalAccount()) {
			String name = PreferenceManager.getDefaultSharedPreferences(getActivity())
					.getString("account_first_name", null);
			if (StringUtils.isNotEmpty(name)) {
				// The title is the account label followed by the first name in parentheses.
				mAccountButton.setTitle(String.format("%s (%s)", getString(R.string.account), name));
			}
		} else {
			mAccountButton.setTitle(String.format("%s (%s)", getString(R.string.account), getString(R.string.not_signed_in)));
		}
	}
}
