/*
 * Builds GameTypeSelectionAdapter for a golfer count and a hole count. It then reads which list
 * rows the adapter enables and what reason text its drop-down row shows. isEnabled counts the
 * no-game row as position 0, while getItem and getDropDownView start at Match. So each game sits
 * one position lower there: the Nassau is isEnabled(2) but getItem(1) and reason(games, 1).
 */
package com.dalnotia.golfshot2.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Which games round setup offers: a game needs two golfers or more, match play two or four, and a
 * Nassau 18 holes. In the game list 0 is "no game", then Match, Nassau and Skins.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTypeSelectionTest {

    /**
     * Robolectric's application supplies the resource strings that the shown reasons are compared
     * with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aGolferAloneGetsNoGame() {
        GameTypeSelectionAdapter games = new GameTypeSelectionAdapter(context, 1, 18, true);
        assertTrue(games.isEnabled(0));
        assertFalse(games.isEnabled(1));
        assertFalse(games.isEnabled(2));
        assertFalse(games.isEnabled(3));
        // Drop-down position 2 is Skins. With one golfer it shows the shared games_disabled text
        // rather than a reason of its own.
        assertEquals(context.getString(R.string.games_disabled), reason(games, 2));
    }

    @Test
    public void twoGolfersOnEighteenHolesGetEveryGameAndTheirNamesAsStored() {
        GameTypeSelectionAdapter games = new GameTypeSelectionAdapter(context, 2, 18, true);
        assertTrue(games.isEnabled(1));
        assertTrue(games.isEnabled(2));
        assertTrue(games.isEnabled(3));
        assertEquals("Match", games.getItem(0));
        assertEquals("Nassau", games.getItem(1));
        assertEquals("Skins", games.getItem(2));
    }

    @Test
    public void threeGolfersLoseMatchPlayAndNineHolesLoseTheNassau() {
        GameTypeSelectionAdapter games = new GameTypeSelectionAdapter(context, 2, 18, true);
        // The setters change the counts of an existing adapter, so every check below runs on the
        // new counts, not on the constructor's 2 and 18.
        games.setNumberOfGolfers(3);
        games.setNumberOfHoles(9);
        assertFalse(games.isEnabled(1));
        assertFalse(games.isEnabled(2));
        // Skins is the one game that stays open for three golfers on nine holes.
        assertTrue(games.isEnabled(3));
        assertEquals(context.getString(R.string.match_disabled), reason(games, 0));
        assertEquals(context.getString(R.string.nassau_disabled), reason(games, 1));

        // Holes are still 9 here, so only match play comes back with four golfers; the Nassau
        // stays disabled.
        games.setNumberOfGolfers(4);
        assertTrue(games.isEnabled(1));
    }

    /** The reason a disabled game shows under its name in the list. */
    private String reason(GameTypeSelectionAdapter games, int position) {
        // With no view to reuse, getDropDownView inflates a fresh row, and the reason is read from
        // its text2 view.
        View row = games.getDropDownView(position, null, new FrameLayout(context));
        return ((TextView) row.findViewById(R.id.text2)).getText().toString();
    }
}
