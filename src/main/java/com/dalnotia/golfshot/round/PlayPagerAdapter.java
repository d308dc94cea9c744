package com.dalnotia.golfshot.round;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.MyFragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.roundend.RoundScoreFragment;

/**
 * A FragmentStatePagerAdapter that returns a fragment corresponding to position of the View.
 */
public class PlayPagerAdapter extends MyFragmentStatePagerAdapter {
    /**
     * Tag for logging.
     */
    @SuppressWarnings("unused")
    static final String TAG = PlayPagerAdapter.class.getSimpleName();

    /**
     * The number of holes in the round.
     */
    int mHoleCount;

    /**
     * Object to use as a thread-safe lock.
     */
    private Object mFragmentsLock;

    /**
     * List of the active fragments created.
     */
    private SparseArray<Fragment> mFragments;

    /**
     * Fragment to be shown when the round is complete.
     */
    RoundScoreFragment mRoundCompleteFragment;
    /**
     * Creates a new instance of the class.
     * @param fragmentManager
     * @param holeCount
     */
    public PlayPagerAdapter(FragmentManager fragmentManager, int holeCount) {
        super(fragmentManager);

        mHoleCount = holeCount;

        mFragmentsLock = new Object();
        // Pages are keyed by pager position, and the hole count is only a capacity hint. The array
        // still grows if a higher position is stored.
        mFragments = new SparseArray<Fragment>(mHoleCount);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Positions 0 to mHoleCount-1 are hole maps, and position mHoleCount is the round score page.
     * The cache returns the same instance for a position until destroyItem removes it.
     */
    @Override
    public Fragment getItem(int index) {
        Fragment f;
        synchronized (mFragmentsLock) {
            f = mFragments.get(index);
            if (f != null) {
                return f;
            }
        }

        if (index < mHoleCount) {
            f = MapFragment.newInstance(index);
        } else {
            // The score fragment is created once and kept in this field. It is reused even after
            // its cache entry is removed.
            if (mRoundCompleteFragment == null) {
                mRoundCompleteFragment = createRoundCompleteFragment();
            }
            f = mRoundCompleteFragment;
        }

        // Save the fragment to the list so we don't create multiple instances of the same screen
        synchronized (mFragmentsLock) {
            mFragments.put(index, f);    
        }

        return f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        synchronized (mFragmentsLock) {
            final Fragment f = mFragments.get(position);
            if (f != null) {
                // Clearing drawable callbacks first means a drawable that outlives the page no
                // longer refers back to its view tree.
                if (f.getView() != null) {
                    unbindDrawables(f.getView());
                }
                mFragments.remove(position);
            }
        }
        super.destroyItem(container, position, object);
    } 

    /**
     * Unbinds the background from a View as well as its child views.
     * @param view The View to unbind.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup)view).getChildAt(i));
            }
            // AdapterView throws UnsupportedOperationException from removeAllViews, so only its
            // children are unbound.
            if (!(view instanceof AdapterView<?>)) {
                ((ViewGroup)view).removeAllViews();
            }
        }
    } 

    /**
     * @return The number of views available.
     */
    @Override
    public int getCount() {
        // One extra page follows the last hole for the round score. For example, 18 holes gives 19
        // pages, and index 18 is the score page.
        return mHoleCount + 1;
    }

    /**
     * Creates the round score fragment.
     * @return The RoundScoreFragment instance for the round.
     */
    RoundScoreFragment createRoundCompleteFragment() {
        // Round details come from ActiveRound when the fragment is created, not from mHoleCount.
        String uniqueId = ActiveRound.getUniqueId();
        int holeCount = ActiveRound.getHoleCount();
        GameType gameType = ActiveRound.getGameType();
        ScoringType scoringType = ActiveRound.getScoringType();
        Stableford stableford = ActiveRound.getStableford();
        return RoundScoreFragment.newInstance(uniqueId, holeCount, gameType, scoringType, stableford, false);
    }
}
