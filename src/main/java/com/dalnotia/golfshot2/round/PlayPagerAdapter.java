/*
 * Supplies the pages of a round: one map page per hole followed by a final round score page, so 18
 * holes give 19 pages with position 18 showing the score. Fragments are cached in a sparse array
 * guarded by a lock. getItem fills the cache, and destroyItem empties it and detaches drawables
 * from the destroyed page's views. instantiateItem retries once, with the cached entry dropped,
 * when the base adapter rejects a fragment that is already added.
 */
package com.dalnotia.golfshot2.round;

import android.content.Context;
import android.support.v4.app.MyFragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.roundend.RoundScoreFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class PlayPagerAdapter extends MyFragmentStatePagerAdapter {

    final static String TAG = PlayPagerAdapter.class.getSimpleName();

    /**
     * Held weakly so the adapter does not keep the score page alive after the pager releases it.
     */
    protected WeakReference<RoundScoreFragment> mWeakRoundCompleteFragment;

    private final Object mFragmentsLock;

    private SparseArray<Fragment> mFragments;

    private ActiveRound mActiveRound;
    /**
     * Keyed by zero-based hole index up to the active round's hole count, with every entry
     * starting false. The map itself is returned, so callers update it in place.
     */
    private HashMap<Integer, Boolean> mPassedHoles;

    int mHoleCount;

    public PlayPagerAdapter(Context context, FragmentManager fm, int holeCount) {
        super(fm);
        mHoleCount = holeCount;
        mFragmentsLock = new Object();
        mFragments = new SparseArray<>(mHoleCount);
        mActiveRound = ActiveRound.getInstance(context);
        mPassedHoles = new HashMap<>();
        for (int i = 0; i < mActiveRound.getHoleCount(); i++) {
            mPassedHoles.put(i, false);
        }
    }

    /**
     * Clears each background's callback and walks the children depth first. AdapterView children
     * are left attached because AdapterView rejects removeAllViews.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    RoundScoreFragment createRoundCompleteFragment() {
        // Reads the active round singleton through the application context at the moment the score
        // page is first built.
        ActiveRound activeRound = ActiveRound.getInstance(Golfshot.getInstance());
        return RoundScoreFragment.newInstance(
                activeRound.getUniqueId(),
                activeRound.getHoleCount(),
                activeRound.getGameType(),
                activeRound.getScoringType(),
                activeRound.getStableford(),
                false);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the fragment from the fragment list and unbind its drawables
        LogUtility.d(TAG, "destroyItem: " + position);
        synchronized (mFragmentsLock) {
            Fragment fragment = mFragments.get(position);
            if (fragment != null) {
                if (fragment.getView() != null) {
                    unbindDrawables(fragment.getView());
                }
                mFragments.remove(position);
            }
        }

        super.destroyItem(container, position, object);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment mapFragment;
        synchronized (mFragmentsLock) {
            // A cached fragment is returned without creating a new one. The lock is released while
            // a new fragment is built and taken again to store it.
            mapFragment = mFragments.get(position);
            if (mapFragment != null) return mapFragment;
        }

        // Positions below the hole count are map pages; only the extra last position builds the
        // score fragment.
        if (position < mHoleCount) {
            mapFragment = MapFragment.newInstance(position);
        } else {
            mapFragment = createRoundCompleteFragment();
            mWeakRoundCompleteFragment = new WeakReference<>((RoundScoreFragment) mapFragment);
        }

        synchronized (mFragmentsLock) {
            mFragments.put(position, mapFragment);
        }

        return mapFragment;
    }

    // If the fragment was already added, drop the cached one and try again
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        try {
            return super.instantiateItem(container, position);
        } catch (IllegalStateException e) {
            LogUtility.d(TAG, "Fragment already added. Removing and adding fragment again");
            mFragments.remove(position);
            return super.instantiateItem(container, position);
        }
    }

    @Override
    public int getCount() {
        return mHoleCount + 1;
    }

    public HashMap<Integer, Boolean> getPassedHoles() {
        return mPassedHoles;
    }
}
