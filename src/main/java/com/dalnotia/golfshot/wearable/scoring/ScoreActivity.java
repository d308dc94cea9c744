/*
 * Hosts the scoring flow for one hole in a ViewPager2 whose pages are switched by code: putts at
 * page 1 and putt distances from page 2. PuttsFragment passes the round id to setRoundId, which
 * loads stored putt distances into puttDistancesHashMap. Distance pages read those values through
 * getDistanceForPutt and write them through addNewPutts. savePuttsAndFinish replaces the hole's
 * putt shots, saves the putt count, syncs the round and returns through finishWithAnimation.
 * EventBus registration between onStart and onStop lets a RoundInfoDeleted event cancel the flow,
 * and the ambient callback forwards mode changes as events.
 */
package com.dalnotia.golfshot.wearable.scoring;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;
import androidx.wear.ambient.AmbientModeSupport;

import com.google.android.material.tabs.TabLayout;
import com.dalnotia.golfshot.wearable.app.GolfshotWearableActivity;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.events.AmbientModeChanged;
import com.dalnotia.golfshot.wearable.events.BackToHoleView;
import com.dalnotia.golfshot.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot.wearable.events.RoundInfoDeleted;
import com.dalnotia.golfshot.wearable.provider.ScoreTable;
import com.dalnotia.golfshot.wearable.provider.ShotTable;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class ScoreActivity extends GolfshotWearableActivity {

    public static final String TAG = ScoreActivity.class.getSimpleName();
    private static final int PAGER_TIMER = 400;
    /**
     * Milliseconds that finishWithAnimation waits before finishing.
     */
    private static final int SLIDE_UP_DELAY = 350;
    private static final String INITIAL_SCORE = "initial_score";
    private static final String HOLE_NUMBER = "hole_number";
    private DialogFragment mCurrentlyVisibleFragment;
    private String mRoundId;
    /**
     * Zero-based hole index from the intent. Shot rows use it plus one, while the score row uses
     * it unchanged.
     */
    private int mHoleNumber;
    /**
     * Putt count chosen before distance entry, saved as the hole's putts by savePuttsAndFinish.
     */
    private int mPuttCount;
    private int mInitialScore;
    private int mTotalStrokes;
    private int mTotalHandicap;
    private int mTotalPar;
    private int mTotalStablefordScore;
    /**
     * Putt distances keyed by putt index. Negative values may be held here but are never written
     * as shots.
     */
    private final HashMap<Integer, Double> puttDistancesHashMap = new HashMap<>();
    ViewPager2 viewPager2;
    private ViewScorePagerFragmentAdapter mAdapter;
    TabLayout tabLayout;
    Handler handler = new Handler();

    /**
     * The context must be a GolfshotWearableActivity because of the casts below; the result comes
     * back under requestCode.
     */
    public static void start(Context context, int requestCode, int holeNumber, int initialScore) {
        Intent intent = new Intent(context, ScoreActivity.class);
        intent.putExtra(HOLE_NUMBER, holeNumber);
        intent.putExtra(INITIAL_SCORE, initialScore);
        ((GolfshotWearableActivity) context).startActivityForResult(intent, requestCode);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right,
                R.anim.slide_out_through_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Theme_AppCompat);
        setContentView(R.layout.score_activity_view_pager);
        // Without extras, the hole index and the initial score stay 0. With extras but no hole
        // number, the index becomes -1.
        if (getIntent().getExtras() != null) {
            mHoleNumber = getIntent().getIntExtra(HOLE_NUMBER, -1);
            mInitialScore = getIntent().getIntExtra(INITIAL_SCORE, 0);
        }

        mAdapter = new ViewScorePagerFragmentAdapter(this, mHoleNumber, mInitialScore);
        viewPager2 = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager2.setAdapter(mAdapter);
        // With swiping off, pages change only through the show methods below; the distance methods
        // turn it back on.
        viewPager2.setUserInputEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void showPuttsFragment(int strokes) {
        mAdapter.setSelectedScorePutts(strokes);
        // Hands the chosen strokes to the adapter before animating to page 1.
        viewPager2.setCurrentItem(1, true);
    }

    /**
     * Records the count in the adapter and in mPuttCount, jumps to page 2 without animation, and
     * allows swiping between distance pages.
     */
    public void showFirstPuttDistanceFragment(int numPutts) {
        mAdapter.setPuttCount(numPutts);
        viewPager2.setCurrentItem(2);
        mPuttCount = numPutts;

        viewPager2.setUserInputEnabled(true);
    }

    /**
     * The putt number is used directly as the page index.
     */
    public void showPuttDistanceFragment(int puttNumber) {
        viewPager2.setUserInputEnabled(true);
        mAdapter.setPuttDistanceCurrentColumn(puttNumber);
        viewPager2.setCurrentItem(puttNumber, true);
    }

    /**
     * Moves one page past the current one and marks it as the current distance column, then
     * redraws all pages.
     */
    public void showNextItem() {
        viewPager2.setUserInputEnabled(true);
        int nextItem = viewPager2.getCurrentItem()+1;
        mAdapter.setPuttDistanceCurrentColumn(nextItem);
        viewPager2.setCurrentItem(nextItem, true);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * Called by EventBus on the main thread. It removes the sticky event so the event is handled
     * once, then finishes with RESULT_CANCELED.
     */
    public void onEventMainThread(RoundInfoDeleted event) {
        LogUtility.d(TAG, "Event: " + event.toString());

        // Consume the sticky event.
        EventBus.getDefault().removeStickyEvent(RoundInfoDeleted.class);

        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * After SLIDE_UP_DELAY ms, returns RESULT_OK, posts a sticky BackToHoleView and plays the
     * slide-up transition.
     */
    public void finishWithAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
                EventBus.getDefault().postSticky(new BackToHoleView());
                overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_through_top);
            }
        }, SLIDE_UP_DELAY);
    }

    public void addNewPutts(int puttNumber, double distance) {
        // A repeated putt number replaces its earlier distance.
        puttDistancesHashMap.put(puttNumber, distance);
    }

    public void savePuttsAndFinish() {
        // Count the shots on this hole that are not on the green
        Cursor cursor = getContentResolver().query(ShotTable.getContentUri(), null, "round_id=? AND hole_number=? AND (shot_lie_type !=? OR shot_type !=?)", new String[]{
                mRoundId, String.valueOf(mHoleNumber + 1), "Green", "OnTheGreen"}, "_id ASC");

        // Number of non-putt shots, or 0 if no cursor comes back; it is the base for the putt shot
        // order.
        int count = 0;
        if (cursor != null) {
            // We need the count before we clear, to make sure our shot order is accurate
            count = cursor.getCount();

            cursor.close();
        }

        // Delete existing putt shots for this hole
        getContentResolver().delete(ShotTable.getContentUri(), "round_id=? AND hole_number=? AND (club_id=? OR shot_lie_type=? OR shot_type=?)", new String[]{
                mRoundId, String.valueOf(mHoleNumber + 1), "P", "Green", "OnTheGreen"});

        // i counts inserted putts from 1, so shot_order continues after the other shots; with 3
        // other shots and two distances, the putts get orders 4 and 5.
        int i = 1;
        for (Map.Entry<Integer, Double> entry : puttDistancesHashMap.entrySet()) {

            // Negative distances, such as the -1 from getDistanceForPutt, are skipped and do not
            // advance i, so the orders stay consecutive.
            if (entry.getValue() >= 0) {
                ContentValues values = new ContentValues();
                values.put("direction", "Hit");
                values.put("yardage_to_pin", entry.getValue());
                values.put("club_id", "P"); //Putt
                // Putts carry no coordinates, so all four positions are stored as 0.
                values.put("start_lat", 0);
                values.put("start_lon", 0);
                values.put("end_lat", 0);
                values.put("end_lon", 0);
                values.put("round_id", mRoundId);
                values.put("hole_number", mHoleNumber + 1);
                values.put("auto_tracked", false);
                values.put("auto_accuracy", false);
                values.put("shot_order", count + i);
                values.put("shot_lie_type", "Green");
                values.put("shot_type", "OnTheGreen");
                // The log converts the stored distance from meters to yards.
                LogUtility.d(TAG, "Tracking shot - Distance: " + ConversionUtils.metersToYards(entry.getValue()) + " | Hole: " + mHoleNumber + " | Club: P");
                getContentResolver().insert(ShotTable.getContentUri(), values);
                i++;
            }
        }

        // Without a round id, nothing is synced or scored, but the flow still finishes.
        if(mRoundId != null && !mRoundId.isEmpty()) {
            // Syncs the rewritten shots for the round.
            WearableDataService.updateTrackedShots(ScoreActivity.this, mRoundId);
            EventBus.getDefault().postSticky(new CurrentHoleChanged(mHoleNumber + 1));

            // Writes mPuttCount to the score row keyed by the unchanged hole index, as
            // PuttsFragment does on its direct path.
            final ContentValues values = new ContentValues();
            values.put("putts", mPuttCount);
            values.put("sender", "WEARABLE");

            // Update the score.
            getContentResolver().update(ScoreTable.getContentUri(), values,
                    "round_id=? AND hole_number=?",
                    new String[] {mRoundId, String.valueOf(mHoleNumber)});

            // Update all tables for the current round in the Wear ContentProvider.
            WearableDataService.updateScores(ScoreActivity.this, mRoundId);

            // Send an analytics event.
            WearableDataService.sendEvent(ScoreActivity.this, "Round", "ScorePutts", "Watch", mPuttCount);

            // Stores the next hole index as current_hole_number, matching the CurrentHoleChanged
            // event above.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            preferences.edit().putInt("current_hole_number", mHoleNumber + 1).apply();
            // Sync the current hole so the phone is alerted immediately.
            WearableDataService.sendCurrentHole(ScoreActivity.this, mHoleNumber + 1);
            finishWithAnimation();
        } else {
            LogUtility.d(TAG, "mRoundId was null or empty while saving shots.");
            finishWithAnimation();
        }
    }

    /**
     * Each new round id reloads the stored distances and replaces any held so far.
     */
    public void setRoundId(String roundId) {
        mRoundId = roundId;
        setPuttDistancesHashMap();
    }

    /**
     * Returns -1 when the putt index has no stored distance.
     */
    protected double getDistanceForPutt(int putt){
        if(puttDistancesHashMap != null && !puttDistancesHashMap.isEmpty() && puttDistancesHashMap.containsKey(putt)){
            return puttDistancesHashMap.get(putt);
        }

        return -1;
    }

    /**
     * Rebuilds the map from this hole's putt shots in shot_order, keyed from 0; for example, three
     * stored putts fill keys 0, 1 and 2. With a null round id the map stays empty.
     */
    private void setPuttDistancesHashMap() {
        puttDistancesHashMap.clear();

        if(mRoundId != null) {
            Cursor cursor = getContentResolver().query(ShotTable.getContentUri(), null, "round_id=? AND hole_number=? AND shot_lie_type=? AND shot_type=?", new String[]{mRoundId, String.valueOf(mHoleNumber + 1), "Green", "OnTheGreen"}, "shot_order ASC");

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = 0;

                    do {
                        final int yardageToPinColumn = cursor.getColumnIndex("yardage_to_pin");
                        puttDistancesHashMap.put(index, cursor.getDouble(yardageToPinColumn));

                        index++;

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
        }
    }

    /**
     * Forwards ambient entry and exit as AmbientModeChanged events; onUpdateAmbient posts nothing.
     */
    private class ScoreActivityAmbientCallback extends AmbientModeSupport.AmbientCallback {
        @Override
        public void onEnterAmbient(Bundle ambientDetails) {
            // Send ambient mode start event to the visible fragments
            EventBus.getDefault().post(new AmbientModeChanged(true));
        }

        @Override
        public void onExitAmbient() {
            // Everything is back to "normal"
            EventBus.getDefault().post(new AmbientModeChanged(false));
        }

        @Override
        public void onUpdateAmbient() {
        }
    }

    @Override
    public AmbientModeSupport.AmbientCallback getAmbientCallback() {
        // Returns a new callback object on each call.
        return new ScoreActivityAmbientCallback();
    }

    /**
     * Rounds the index up to half: index 1 or 2 maps to distance fragment 0, and index 3 or 4 maps
     * to fragment 1.
     */
    public void requestListViewFocus(boolean focus, int index) {
        int tempIndex;
        if(index % 2 == 0) {
            tempIndex = index/2;
        } else {
            tempIndex = (index+1)/2;
        }

        Fragment fragment = mAdapter.getSelectedDistanceFragment(tempIndex-1);
        // Only a PuttsDistanceFragment gets the focus request; any other result is ignored.
        if(fragment instanceof PuttsDistanceFragment) {
            ((PuttsDistanceFragment) fragment).requestListViewFocusDelayed(focus);
        }
    }

    /**
     * Stays 0 until showFirstPuttDistanceFragment sets it.
     */
    public int getPuttCount() {
        return mPuttCount;
    }

    protected int getTotalHandicap() {
        return mTotalHandicap;
    }

    protected int getTotalPar() {
        return mTotalPar;
    }

    protected int getTotalStablefordScore() {
        return mTotalStablefordScore;
    }

    protected int getTotalStrokes() {
        return mTotalStrokes;
    }

    /**
     * The totals are only stored here; this class does not compute them.
     */
    protected void setTotals(int totalStrokes, int totalHandicap, int totalPar, int totalStablefordScore) {
        mTotalStrokes = totalStrokes;
        mTotalHandicap = totalHandicap;
        mTotalPar = totalPar;
        mTotalStablefordScore = totalStablefordScore;
    }
}
