/*
 * Hosts HandednessSettingsFragment and owns the saving of the dominant-hand setting. The fragment
 * reports each selection through setHandednessSettingChanged. The activity writes "R" or "L" and
 * pushes settings to the wearable only when the screen is left by back or up and a change has been
 * reported.
 */
package com.dalnotia.golfshot2.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.wearable.WearableDataService;

public class HandednessSettingsActivity extends BaseActivity {

    private static final String TAG = "HandednessSettingsActivity";

    private boolean mUserIsRightHanded;

    private boolean mHandednessSettingChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_pane);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.handedness));
        }

        mUserIsRightHanded = AppSettings.isUserRightHanded(AppSettings.getValue(this, "dominantHand"));

        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, and adding another would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container, new HandednessSettingsFragment());
            fragmentTransaction.commit();
        }
    }

    private void updateHandednessSetting() {
        AppSettings.setValue(this,
                "dominantHand",
                mUserIsRightHanded ? "R" : "L",
                DateUtils.iso8601InvariantStringFromMillis(System.currentTimeMillis()),
                true);
        WearableDataService.updateSettings(this);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so back always ends with finish() here after the optional save.
        if (mHandednessSettingChanged) {
            updateHandednessSetting();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up follows the same save-then-finish path as back; other menu items go to the
        // superclass.
        switch (id) {
            case android.R.id.home:
                if (mHandednessSettingChanged) {
                    updateHandednessSetting();
                }
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setHandednessSettingChanged(boolean handSettingChanged, boolean dominantHandRight) {
        // The changed flag is sticky: once a real change is reported it stays true, even if the
        // user later picks the original hand again. In that case the saved value simply equals the
        // original. For example, starting right-handed, tap the right wrist (changed,
        // left-handed), then the left wrist (no new change, right-handed); leaving writes "R".
        mHandednessSettingChanged = mHandednessSettingChanged || handSettingChanged;
        mUserIsRightHanded = dominantHandRight;
    }
}
