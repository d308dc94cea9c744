/*
 * Hosts the settings screen as a master list with a detail pane on tablets, or as a single pane on
 * other devices. The selected entry id comes from saved state, then from the launching intent, and
 * otherwise defaults to the account entry. onStart rebuilds the list fragment, and on tablets it
 * also loads the detail fragment for the selected id. setDetailFragment(int) maps entry ids to
 * detail fragments and skips repeated requests for the entry that is already shown.
 */
package com.dalnotia.golfshot2.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.facilities.BrowseFacilitiesFragment;
import com.dalnotia.golfshot2.about.AboutFragment;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.equipment.EquipmentFragment;

public class MainSettingsActivity extends BaseActivity {
  public static final String TAG = MainSettingsActivity.class.getSimpleName();

  private static final String EXTRA_SELECTED_ID = "selected_id";

  /**
   * Public and static, so this flag belongs to the class rather than to any one activity instance.
   */
  public static boolean mAvatarUpdated = false;

  private MainSettingsFragment mMainSettingsFragment;
  private Fragment mDetailFragment;
  private boolean mIsTablet;
  private int mSelectedId;

  public static void start(Context context, int selectedId) {
    Intent intent = new Intent(context, MainSettingsActivity.class);
    // Passing -1 leaves the extra out, so onCreate falls back to the account entry.
    if (selectedId != -1) {
      intent.putExtra(EXTRA_SELECTED_ID, selectedId);
    }
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.x_icon);
      actionBar.setTitle(getString(R.string.settings));
    }

    if (savedInstanceState != null) {
      // Saved state takes precedence over the intent, so the entry chosen before a recreation is
      // restored instead of the one the activity was launched with.
      mSelectedId = savedInstanceState.getInt(EXTRA_SELECTED_ID, R.id.account);
    } else {
      if (getIntent() != null) {
        mSelectedId = getIntent().getIntExtra(EXTRA_SELECTED_ID, R.id.account);
      } else {
        mSelectedId = R.id.account;
      }
    }

    // The layout chosen here must provide R.id.master and R.id.detail on tablets, or
    // R.id.container otherwise, because onStart replaces fragments into those ids.
    mIsTablet = Golfshot.getInstance().isTablet();
    if (mIsTablet) {
      setContentView(R.layout.activity_master_detail_with_divider);
    } else {
      setContentView(R.layout.activity_single_pane);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    outState.putInt(EXTRA_SELECTED_ID, mSelectedId);
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A new list fragment is made on every start and replaces the previous one, and it is built
    // with the current selection so the highlighted entry carries over.
    mMainSettingsFragment = MainSettingsFragment.newInstance(mSelectedId);

    if (!mIsTablet) {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.container, mMainSettingsFragment);
      transaction.commit();
    } else {
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.replace(R.id.master, mMainSettingsFragment);
      transaction.commit();
      // On the first start mDetailFragment is still null, so the duplicate check passes and the
      // detail pane is filled. On later starts with the same selection the existing detail
      // fragment is kept.
      setDetailFragment(mSelectedId);
    }
  }

  public void setDetailFragment(int id) {
    // Prevent duplicate events
    if (mSelectedId == id && mDetailFragment != null) {
      return;
    }

    mSelectedId = id;

    if (mSelectedId == R.id.account) {
      // The account entry has no detail fragment here. The selection is recorded, but whatever
      // fragment the detail pane already holds is left in place.
      return;
    }

    if (mSelectedId == R.id.general) {
      setDetailFragment(new GeneralSettingsFragment());
    } else if (mSelectedId == R.id.battery) {
      setDetailFragment(new BatterySettingsFragment());
    } else if (mSelectedId == R.id.equipment) {
      setDetailFragment(new EquipmentFragment());
    } else if (mSelectedId == R.id.courses) {
      setDetailFragment(BrowseFacilitiesFragment.newInstance(false, false, true));
    } else if (mSelectedId == R.id.diagnostics) {
      setDetailFragment(new DiagnosticsSettingsFragment());
    } else if (mSelectedId == R.id.help) {
      setDetailFragment(new AboutFragment());
    }
  }

  public void updateAccountName() {
    // The list fragment exists only after onStart, so calls made before then are ignored.
    if (mMainSettingsFragment != null) {
      mMainSettingsFragment.updateAccountName();
    }
  }

  private void setDetailFragment(Fragment fragment) {
    // Keeping the reference lets the duplicate check in setDetailFragment(int) know that a detail
    // fragment has already been loaded.
    mDetailFragment = fragment;
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.replace(R.id.detail, fragment);
    transaction.commit();
  }

}
