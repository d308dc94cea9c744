/*
 * Hosts the swing list, filtered by club, user equipment and equipment ids passed through start.
 * The filters come from the intent on first creation and from saved state after recreation, and
 * are handed to SwingListFragment. On tablets a master/detail layout is used and setSelectedItem
 * swaps a SwingDetailFragment into the detail pane. removedSelectedItem is called by the detail
 * fragment and the list adapter after a shot is deleted.
 */
package com.dalnotia.golfshot2.equipment.swing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * This activity hosts {@link SwingListFragment}. On tablets it also shows the selected
 * swing's {@link SwingDetailFragment} in a detail pane beside the list.
 */
public class SwingListActivity extends BaseActivity {

    /**
     * These keys name both the intent extras and the saved state entries.
     */
    private static final String EXTRA_CLUB_ID = "club_id";
    private static final String EXTRA_EQUIPMENT_ID = "equipment_id";
    private static final String EXTRA_USER_EQUIPMENT_ID = "user_equipment_id";

    /**
     * Id shown in the detail pane; together with mSwingDetailFragment it decides whether
     * setSelectedItem must rebuild the pane.
     */
    private long mSelectedId;
    private SwingDetailFragment mSwingDetailFragment;
    // Filters for the swing list.
    private String mClubId;
    private String mUserEquipmentId;
    private String mEquipmentId;

    /**
     * Any id may be null; each is passed on to the list fragment unchanged.
     */
    public static void start(Context context, String clubId, String userEquipmentId,
            String equipmentId) {
        Intent intent = new Intent(context, SwingListActivity.class);
        intent.putExtra(EXTRA_CLUB_ID, clubId);
        intent.putExtra(EXTRA_USER_EQUIPMENT_ID, userEquipmentId);
        intent.putExtra(EXTRA_EQUIPMENT_ID, equipmentId);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.trackScreenView(this, "Swings");

        // Saved state takes precedence over the intent, so the filters survive recreation.
        if (savedInstanceState != null) {
            mClubId = savedInstanceState.getString(EXTRA_CLUB_ID);
            mUserEquipmentId = savedInstanceState.getString(EXTRA_USER_EQUIPMENT_ID);
            mEquipmentId = savedInstanceState.getString(EXTRA_EQUIPMENT_ID);
        } else {
            // See if we were started with any "extra" values.
            if (getIntent() != null) {
                mClubId = getIntent().getStringExtra(EXTRA_CLUB_ID);
                mUserEquipmentId = getIntent().getStringExtra(EXTRA_USER_EQUIPMENT_ID);
                mEquipmentId = getIntent().getStringExtra(EXTRA_EQUIPMENT_ID);
            }
        }

        // Display home as 'up'.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Phones use a single container; tablets put the list in master and leave the detail pane
        // for setSelectedItem.
        boolean isTablet = Golfshot.getInstance().isTablet();
        FragmentTransaction transaction;
        if (!isTablet) {
            setContentView(R.layout.activity_single_pane);

            transaction = this.getSupportFragmentManager().beginTransaction();
            SwingListFragment fragment = SwingListFragment.newInstance(mClubId, mUserEquipmentId,
                    mEquipmentId);
            transaction.add(R.id.container, fragment);
        } else {
            setContentView(R.layout.activity_master_detail_with_divider);

            transaction = this.getSupportFragmentManager().beginTransaction();
            SwingListFragment fragment = SwingListFragment.newInstance(mClubId, mUserEquipmentId,
                    mEquipmentId);
            transaction.add(R.id.master, fragment);
        }
        // A recreated activity gets its list fragment back from the fragment manager.
        if (savedInstanceState == null) {
            transaction.commit();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_CLUB_ID, mClubId);
        outState.putString(EXTRA_USER_EQUIPMENT_ID, mUserEquipmentId);
        outState.putString(EXTRA_EQUIPMENT_ID, mEquipmentId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Does nothing when no detail is shown; clearing the reference lets a later selection of the
     * same id rebuild the pane.
     */
    public void removedSelectedItem() {
        if (mSwingDetailFragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.remove(mSwingDetailFragment);
            transaction.commit();
            mSwingDetailFragment = null;
        }
    }

    public void setSelectedItem(long id) {
        // Skips only when the same id is already shown. For example, selecting 5 twice builds
        // once; after removedSelectedItem, selecting 5 builds again because the fragment is null.
        if (mSelectedId != id || mSwingDetailFragment == null) {
            this.mSelectedId = id;

            mSwingDetailFragment = SwingDetailFragment.newInstance(id);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.detail, mSwingDetailFragment);
            transaction.commit();
        }
    }
}
