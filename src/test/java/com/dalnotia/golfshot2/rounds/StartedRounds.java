package com.dalnotia.golfshot2.rounds;

import static com.dalnotia.golfshot2.signin.AccountTries.clickShownButton;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.setup.golfers.AddGolferListActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsActivity;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.SimpleListView;
import com.dalnotia.golfshot2.widget.ToggleSetting;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts a round as the user does, through the round setup screens: the signed-in golfer and a
 * golfer typed in by hand ("Pat Putter"), on Willow Creek Links of the Oregon courses kept on the
 * device (KeptRegions.keep(app, "US", "OR") first, after an account is made).
 */
public final class StartedRounds {

    public static final String COURSE_ID = "0f1e2d3c-4b5a-6978-8a9b-acbdcedf0021";
    public static final String FACILITY = "Willow Creek Links";
    public static final String TYPED_IN_GOLFER = "Pat Putter";
    /** The game list of round setup: its null item is no game, Match 0, Nassau 1, Skins 2. */
    public static final int NO_GAME = SelectionSetting.NULL_POSITION;
    public static final int MATCH = 0;
    public static final int SKINS = 2;

    /** A started round group; index 0 of the arrays is the signed-in golfer, 1 the typed-in one. */
    public static final class Started {
        public final String groupId;
        public final String[] roundIds = new String[2];
        public final String[] golferIds = new String[2];
        /** The screen the setup opened when the round was created (the hole menu). */
        public final Intent play;

        Started(String groupId, Intent play) {
            this.groupId = groupId;
            this.play = play;
        }
    }

    private StartedRounds() {
    }

    /** Sets up a round of the two golfers with the given game on the course's first tee box, and starts it. */
    public static Started start(Application app, int game) {
        return start(app, game, 1);
    }

    /** The same on the tee box of that row of the setup's list: 1 the course's first, 2 its second. */
    public static Started start(Application app, int game, int tee) {
        return start(app, game, tee, null);
    }

    /**
     * The same with handicap scoring on and the typed-in golfer's handicap, or, with a null handicap,
     * handicap scoring as a new account has it (off) and a golfer without one.
     */
    public static Started start(Application app, int game, int tee, String handicap) {
        return start(app, game, tee, handicap, controller -> { });
    }

    /** The same, and the user's doings with the setup screen right after tapping Start. */
    public static Started start(Application app, int game, int tee, String handicap,
            Consumer<ActivityController<RoundSetupActivityNew>> afterStart) {
        RoundSetupActivityNew.start(app, COURSE_ID, FACILITY, "Bend", "OR", "US", true);
        ActivityController<RoundSetupActivityNew> controller = Robolectric.buildActivity(RoundSetupActivityNew.class,
                shadowOf(app).getNextStartedActivity()).setup();
        FragmentActivity setup = controller.get();
        Fragment screen = setup.getSupportFragmentManager().findFragmentById(R.id.container);
        // The facility's only course is chosen by itself; the tee box is picked.
        RecyclerView tees = screen.requireView().findViewById(R.id.frontTeeBoxesRecyclerview);
        runUntil(() -> tees.getAdapter() != null && tees.getAdapter().getItemCount() > tee);
        tees.scrollToPosition(tee);
        shadowOf(Looper.getMainLooper()).idle();
        tees.findViewHolderForAdapterPosition(tee).itemView.performClick();
        if (handicap != null) {
            ((ToggleSetting) screen.requireView().findViewById(R.id.handicap_scoring)).setChecked(true);
        }

        // "Add golfer", then a new golfer typed in by hand; without a handicap, the app asks about
        // it before it saves the golfer: "Continue".
        SimpleListView golfers = screen.requireView().findViewById(R.id.golfers);
        tap(golfers, golfers.getChildAt(1));
        Intent listIntent = shadowOf(setup).getNextStartedActivity();
        FragmentActivity list = Robolectric.buildActivity(AddGolferListActivity.class, listIntent).setup().get();
        shadowOf(list).clickMenuItem(R.id.newGolfer);
        Intent detailsIntent = shadowOf(list).getNextStartedActivity();
        FragmentActivity details = Robolectric.buildActivity(GolferDetailsActivity.class, detailsIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) details.findViewById(R.id.nameEditText)).setText(TYPED_IN_GOLFER);
        if (handicap != null) {
            ((EditText) details.findViewById(R.id.handicap)).setText(handicap);
        }
        details.findViewById(R.id.saveButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (handicap == null) {
            clickShownButton(shownDialog(details));
        }
        assertTrue(details.isFinishing());
        shadowOf(list).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(setup).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        if (game != NO_GAME) {
            // Games are for Pro members, and the game list is hidden from this unpaid account:
            // the game is picked on it directly, behind that check, as tests start behind it.
            ((SelectionSetting) screen.requireView().findViewById(R.id.game_type)).setSelectedItem(game);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Handicap scoring is off, or both golfers have a handicap (the account's own is always
        // stored), so nothing is asked before the start.
        screen.requireView().findViewById(R.id.start).performClick();
        afterStart.accept(controller);
        shadowOf(Looper.getMainLooper()).idle();
        runUntil(() -> shadowOf(setup).peekNextStartedActivity() != null);

        SQLiteDatabase db = DatabaseHelper.getInstance(app).getReadableDatabase();
        // The round just started is the newest group (earlier rounds may be kept).
        Cursor group = db.rawQuery("SELECT unique_id FROM rounds_group ORDER BY _id DESC", null);
        assertTrue(group.moveToFirst());
        Started started = new Started(group.getString(0), shadowOf(setup).peekNextStartedActivity());
        group.close();
        String accountId = PreferenceManager.getDefaultSharedPreferences(app).getString("account_id", "");
        Cursor rounds = db.rawQuery("SELECT unique_id, golfer_account_id FROM rounds WHERE round_group_id = ?",
                new String[] {started.groupId});
        assertEquals(2, rounds.getCount());
        while (rounds.moveToNext()) {
            int i = accountId.equals(rounds.getString(1)) ? 0 : 1;
            started.roundIds[i] = rounds.getString(0);
            started.golferIds[i] = rounds.getString(1);
        }
        rounds.close();
        return started;
    }

    /** Lifts a finger over a row of a list, which is where the golfer list takes its taps. */
    public static void tap(View list, View row) {
        shadowOf(Looper.getMainLooper()).idle();
        float y = (row.getTop() + row.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
