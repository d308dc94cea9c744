/*
 * Shows the photos of one round group. On phones the list fragment is shown alone; on tablets the
 * list sits beside a detail pane. The group id and editing flag come from the launch intent and
 * are carried through saved state. setRoundPhotoDetail and removeRoundPhotoDetail swap the detail
 * pane, and the list fragment can block the back press.
 */
package com.dalnotia.golfshot2.images.roundphoto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.app.Golfshot;

public class RoundPhotosActivity extends BaseActivity {

    /**
     * The launch intent and the saved state use the same keys, so onCreate reads either source the
     * same way.
     */
    private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
    private static final String EXTRA_IS_EDITING = "is_edit_mode";

    private String mRoundGroupId;
    private boolean mIsEditing;

    private RoundPhotosFragment mMasterFragment;
    /**
     * Only the tablet path sets this, through setRoundPhotoDetail or restoration; it is null while
     * no detail is shown.
     */
    private RoundPhotoFragment mDetailFragment;

    public static void start(Context context, String roundGroupId, boolean isEditRound) {
        Intent intent = new Intent(context, RoundPhotosActivity.class);
        intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
        intent.putExtra(EXTRA_IS_EDITING, isEditRound);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The list fragment decides whether back leaves the screen; when it refuses, the press is
        // consumed.
        if (mMasterFragment != null) {
            if (mMasterFragment.allowBackPress()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mRoundGroupId = savedInstanceState.getString(EXTRA_ROUND_GROUP_ID);
            mIsEditing = savedInstanceState.getBoolean(EXTRA_IS_EDITING);
        } else {
            if (getIntent() != null) {
                mRoundGroupId = getIntent().getStringExtra(EXTRA_ROUND_GROUP_ID);
                // With no extra present, editing defaults to true.
                mIsEditing = getIntent().getBooleanExtra(EXTRA_IS_EDITING, true);
            }
        }

        // A new list fragment is built every time, but on recreation it is replaced below by the
        // one the fragment manager restored, which keeps its state.
        mMasterFragment = RoundPhotosFragment.newInstance(mRoundGroupId, mIsEditing);

        FragmentTransaction transaction;
        // Phones put the list in R.id.container. Tablets put it in R.id.master, and
        // setRoundPhotoDetail fills R.id.detail.
        // A recreated activity gets its fragments back from the fragment manager.
        if (!Golfshot.getInstance().isTablet()) {
            setContentView(R.layout.activity_single_pane);
            if (savedInstanceState != null) {
                mMasterFragment = (RoundPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            }
            setSelectedFragment(mMasterFragment);

            // Adding the fragment only on first creation avoids stacking a second list over the
            // restored one.
            if (savedInstanceState == null) {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.container, mMasterFragment);
                transaction.commit();
            }
        } else {
            setContentView(R.layout.activity_master_detail_with_divider);
            if (savedInstanceState != null) {
                mMasterFragment = (RoundPhotosFragment) getSupportFragmentManager().findFragmentById(R.id.master);
                mDetailFragment = (RoundPhotoFragment) getSupportFragmentManager().findFragmentById(R.id.detail);
            } else {
                transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.master, mMasterFragment);
                transaction.commit();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRA_ROUND_GROUP_ID, mRoundGroupId);
        outState.putBoolean(EXTRA_IS_EDITING, mIsEditing);
        super.onSaveInstanceState(outState);
    }

    /**
     * Call this only while a detail fragment is shown, since it removes mDetailFragment; the list
     * is refreshed afterwards.
     */
    public void removeRoundPhotoDetail() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(mDetailFragment);
        transaction.commit();

        mDetailFragment = null;
        mMasterFragment.refresh();
    }

    /**
     * replace swaps out any earlier detail, so repeated calls leave a single detail fragment in
     * R.id.detail.
     */
    public void setRoundPhotoDetail(long loadIndex, String roundGroupId, String uniqueId) {
        mDetailFragment = RoundPhotoFragment.newInstance(loadIndex, roundGroupId, uniqueId);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.detail, mDetailFragment);
        transaction.commit();
    }

}
