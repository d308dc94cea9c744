/*
 * Hosts the round photos list, and on tablets a detail pane for one photo. The list fragment
 * receives the activity's intent extras. Phones place it in a single container, tablets in the
 * master pane of a master-detail layout. setRoundPhotoDetail and removeRoundPhotoDetail then swap
 * the detail fragment, and the list is refreshed after a removal.
 */
package com.dalnotia.golfshot2.round.holedetails;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoFragment;
import com.dalnotia.golfshot2.tracking.Tracker;

public class HoleDetailsPhotosActivity extends BaseActivity {

    private HoleDetailsPhotosFragment mMasterFragment;
    private RoundPhotoFragment mDetailFragment;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.trackScreenView(this, "HolePhotos");

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // we need this to support the home button
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        FragmentTransaction transaction;

        mMasterFragment = new HoleDetailsPhotosFragment();
        // The fragment is made before the saved-state check and is replaced by the restored one in
        // that case.
        mMasterFragment.setArguments(getIntent().getExtras());

        if (!Golfshot.getInstance().isTablet()) {
            setContentView(R.layout.activity_single_pane);
            if (savedInstanceState != null) {
                // A recreated screen keeps the list the fragment manager restored.
                mMasterFragment = (HoleDetailsPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                // Returning here keeps a second list from being added over the restored one.
                return;
            }
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, mMasterFragment);
            transaction.commit();
        } else {
            setContentView(R.layout.activity_master_detail_with_divider);
            if (savedInstanceState != null) {
                // A recreated screen keeps the list and the photo the fragment manager restored.
                mMasterFragment = (HoleDetailsPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.master);
                mDetailFragment = (RoundPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.detail);
                return;
            }
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.master, mMasterFragment);
            transaction.commit();
        }
    }

    /**
     * Needs a detail fragment on screen, since mDetailFragment is what gets removed; the list is
     * refreshed afterwards.
     */
    public void removeRoundPhotoDetail() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(mDetailFragment);
        transaction.commit();
        mDetailFragment = null;
        mMasterFragment.refresh();
    }

    public void setRoundPhotoDetail(long roundId, String path, String uniqueId) {
        mDetailFragment = RoundPhotoFragment.newInstance(roundId, path, uniqueId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace drops any photo already in the detail pane, so only one is shown at a time.
        transaction.replace(R.id.detail, mDetailFragment);
        transaction.commit();
    }

}
