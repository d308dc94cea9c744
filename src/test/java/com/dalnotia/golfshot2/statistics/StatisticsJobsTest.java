/*
 * Stores finished rounds through FinishedRounds for a freshly signed-up golfer. It opens the
 * journal, round and statistics screens the way the app starts them and checks the rows, figures
 * and screens they show. Each screen loads its data after it opens, so every check first polls
 * with runUntil until a list is filled, a progress view is gone or a text matches. The helpers
 * work in turn: start opens a screen through its static start method, page turns the statistics
 * pager and waits for that page's load, and assertLegend reads a legend value once it settles.
 */
package com.dalnotia.golfshot2.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.assertOpened;
import static com.dalnotia.golfshot2.signin.AccountTries.clickShownButton;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static com.dalnotia.golfshot2.signin.AccountTries.tap;
import static com.dalnotia.golfshot2.statistics.FinishedRounds.hole;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.journal.JournalActivity;
import com.dalnotia.golfshot2.journal.JournalRoundActivity;
import com.dalnotia.golfshot2.journal.JournalRoundFragment;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.rounds.StartedRounds;
import com.dalnotia.golfshot2.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.subscriptions.StrokesGainedUpgradeActivity;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.ToggleSettingWithDescriptionAndSticker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The journal, the statistics and strokes gained, as a new user sees them after two finished
 * rounds (or none): one round at Pine Valley Links (North), then one at Oak Hills (East).
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobsTest {

    /**
     * GregorianCalendar counts months from 0, so the second argument is one below the calendar
     * month. OAK_DAY falls later than PINE_DAY, which puts oakRound() first in the newest-first
     * journal.
     */
    private static final long PINE_DAY = new GregorianCalendar(2024, 4, 4, 9, 0).getTimeInMillis();
    private static final long OAK_DAY = new GregorianCalendar(2024, 5, 1, 9, 0).getTimeInMillis();

    private Application app;
    /**
     * The signed-up account's id; every stored round and hole is written under it, so the screens
     * showing the signed-in golfer's rounds find them.
     */
    private String golferId;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // newProcess runs before the account is made, so the sign up writes through a new database
        // helper rather than one left over from an earlier test.
        FinishedRounds.newProcess();
        HostDevice.setUp(app);
        createAccount(app, "stats@example.com", "eagle77");
        golferId = PreferenceManager.getDefaultSharedPreferences(app).getString("account_id", "");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    /** 12 strokes on par 11: fairways 1 of 2, greens 2 of 3, 6 putts. */
    private String pineRound() {
        // Strokes 4+5+3 make 12 on pars 4+4+3 = 11, giving +1. The par 3's tee-shot result is
        // null, which leaves two fairway tries with one "Hit".
        return FinishedRounds.store(app, golferId, "Pine Valley Links", "pine-north", "North", PINE_DAY,
                hole(4, 4, 2, true, "Hit"), hole(4, 5, 2, false, "Left"), hole(3, 3, 2, true, null));
    }

    /** 15 strokes on par 13: fairways 2 of 3, greens 1 of 3, 7 putts. */
    private String oakRound() {
        // Strokes 6+5+4 make 15 on pars 4+5+4 = 13, giving +2. All three holes have a tee-shot
        // result and two are "Hit", so 2 of 3 fairways.
        return FinishedRounds.store(app, golferId, "Oak Hills", "oak-east", "East", OAK_DAY,
                hole(4, 6, 3, false, "Right"), hole(5, 5, 2, true, "Hit"), hole(4, 4, 2, false, "Hit"));
    }

    @Test
    public void theJournalListsBothRoundsAndOpensOneWithItsScorecard() {
        String pine = pineRound();
        oakRound();

        FragmentActivity journal = start(JournalActivity.class, JournalActivity::start);
        ListView list = journal.findViewById(android.R.id.list);
        // Both the adapter count and the laid-out row count must reach 2, because getChildAt below
        // reads rows that exist only once the visible list has laid them out.
        runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && list.getChildCount() == 2);

        // Newest first: Oak Hills, then Pine Valley Links, each with its date and score.
        SimpleDateFormat date = new SimpleDateFormat("MMMM d, yyyy");
        assertEquals("Oak Hills", text(list.getChildAt(0), R.id.facilityTextView));
        assertEquals(date.format(new Date(OAK_DAY)), text(list.getChildAt(0), R.id.dateTextView));
        assertEquals("15", text(list.getChildAt(0), R.id.scoreTextView));
        assertEquals("+2", text(list.getChildAt(0), R.id.overunderTextView));
        assertEquals("Pine Valley Links", text(list.getChildAt(1), R.id.facilityTextView));
        assertEquals("12", text(list.getChildAt(1), R.id.scoreTextView));
        assertEquals("+1", text(list.getChildAt(1), R.id.overunderTextView));

        // Row 1 is the older round from pineRound(), so its intent must carry the group id that
        // store returned for it.
        list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
        Intent opened = shadowOf(journal).getNextStartedActivity();
        assertEquals(JournalRoundActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(pine, opened.getStringExtra("round_group_id"));

        FragmentActivity round = Robolectric.buildActivity(JournalRoundActivity.class, opened).setup().get();
        // The round screen loads its figures after it opens, so the test waits for pineRound()'s
        // 12 before pressing the scorecard button.
        runUntil(() -> "12".equals(text(round.getWindow().getDecorView(), R.id.scoreTextView)));
        round.findViewById(R.id.view_scorecard).performClick();
        Intent scorecard = shadowOf(round).getNextStartedActivity();
        assertEquals(ScorecardActivity.class.getName(), scorecard.getComponent().getClassName());
        assertEquals(pine, scorecard.getStringExtra("round_group_id"));
    }

    @Test
    public void aRoundWhoseDateIsChangedStaysInTheJournalUnderItsNewDate() {
        // A round at Willow Creek Links, a course kept on the device, which an edit needs.
        KeptRegions.keep(app, "US", "OR");
        // StartedRounds' facility and course id name the course kept through KeptRegions. The
        // single hole takes 5 strokes, which the round screen is awaited on below.
        FinishedRounds.store(app, golferId, StartedRounds.FACILITY, StartedRounds.COURSE_ID, "Willow Creek",
                PINE_DAY, hole(4, 5, 2, true, "Hit"));
        FragmentActivity journal = start(JournalActivity.class, JournalActivity::start);
        ListView list = journal.findViewById(android.R.id.list);
        runUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        FragmentActivity round = Robolectric.buildActivity(JournalRoundActivity.class,
                shadowOf(journal).getNextStartedActivity()).setup().get();
        runUntil(() -> "5".equals(text(round.getWindow().getDecorView(), R.id.scoreTextView)));

        // Nine days before, then OK: the journal opens again with the re-dated copy in its place.
        round.findViewById(R.id.edit_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date dialog is looked up under FilterStatisticsDialog.TAG in the round screen's
        // fragment manager.
        DialogFragment picker = (DialogFragment) round.getSupportFragmentManager().findFragmentByTag(FilterStatisticsDialog.TAG);
        ((DatePicker) picker.getDialog().findViewById(R.id.date_picker)).updateDate(2024, 3, 25);
        // clickShownButton presses the first visible labelled button, which here confirms the
        // picked date.
        clickShownButton(picker);
        // Re-dating ends with the round screen starting JournalActivity. peekNextStartedActivity
        // leaves the intent queued so assertOpened can take it.
        runUntil(() -> shadowOf(round).peekNextStartedActivity() != null);
        assertOpened(round, JournalActivity.class);
        // The re-dating jobs are run to their end before the journal is opened again, so the new
        // journal reads the changed round.
        ShadowJobIntentService.awaitJobs();
        FragmentActivity after = start(JournalActivity.class, JournalActivity::start);
        ListView redated = after.findViewById(android.R.id.list);
        // Exactly one row is expected: the re-dated copy takes the old round's place rather than
        // sitting beside it.
        runUntil(() -> redated.getAdapter() != null && redated.getAdapter().getCount() == 1 && redated.getChildCount() == 1);
        // DatePicker.updateDate takes a zero-based month like GregorianCalendar, so the same three
        // numbers give the date the row must show.
        assertEquals(new SimpleDateFormat("MMMM d, yyyy").format(new GregorianCalendar(2024, 3, 25).getTime()),
                text(redated.getChildAt(0), R.id.dateTextView));
    }

    @Test
    public void statisticsShowFiguresOfTheRoundsAndTheCourseFilterNarrowsThem() {
        pineRound();
        oakRound();

        FragmentActivity statistics = start(StatisticsActivity.class, StatisticsActivity::start);
        ViewPager pager = statistics.findViewById(R.id.pager);

        // Both rounds: fairways 3 of 5, greens 3 of 6, 13 putts on 6 holes, par 4s in 19 strokes.
        assertLegend("60", page(pager, StatisticsActivity.FAIRWAY_POSITION, FairwaysStatisticsFragment.class), R.id.fairways_hit_legend);
        // Greens hit are 2 + 1 = 3 on 6 holes, which is 50. The fairways above are 1 + 2 = 3 hits
        // on 5 tries, which is 60.
        assertLegend("50", page(pager, StatisticsActivity.GIR_POSITION, GreensStatisticsFragment.class), R.id.greens_hit_legend);
        // 6 + 7 = 13 putts over 6 holes is 2.1667, shown with two decimals as 2.17.
        assertLegend("2.17", page(pager, StatisticsActivity.PUTTING_POSITION, PuttingStatisticsFragment.class), R.id.putting_legend);
        // The par 4 holes take 4 and 5 strokes in pineRound() and 6 and 4 in oakRound(). That is
        // 19 over 4 holes, or 4.75, shown with one decimal as 4.8.
        assertLegend("4.8", page(pager, StatisticsActivity.PARS_POSITION, ParsStatisticsFragment.class), R.id.pars_4_legend);

        // The filter picks Pine Valley Links - North from its course list.
        shadowOf(statistics).clickMenuItem(R.id.filter);
        // Idling lets the filter dialog show before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment filter = (DialogFragment) statistics.getSupportFragmentManager()
                .findFragmentByTag(FilterStatisticsDialog.TAG);
        // The course row takes its taps as touch events, so tap sends a finger down and up instead
        // of performClick.
        tap(filter.getDialog().findViewById(R.id.course_filter));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment courseList = (DialogFragment) statistics.getSupportFragmentManager()
                .findFragmentByTag(SelectionSetting.TAG);
        ListView courses = courseList.getDialog().findViewById(R.id.list);
        // All courses, then one row a course played.
        runUntil(() -> courses.getChildCount() == 3);
        // The course label joins facility and course name with " - ". The loop clicks each row
        // whose text matches, skipping the all-courses row and the other course.
        for (int i = 0; i < courses.getChildCount(); i++) {
            if (showsText(courses.getChildAt(i), "Pine Valley Links - North")) {
                courses.performItemClick(courses.getChildAt(i), i, courses.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The filter takes effect when Apply is pressed, and each page then reloads with
        // pineRound() alone.
        filter.getDialog().findViewById(R.id.apply).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pine only: fairways 1 of 2, greens 2 of 3, 6 putts on 3 holes, par 4s in 9 strokes.
        assertLegend("50", page(pager, StatisticsActivity.FAIRWAY_POSITION, FairwaysStatisticsFragment.class), R.id.fairways_hit_legend);
        // Greens 2 of 3 is 66.7, shown rounded as 67. The fairways above are 1 of 2, which is 50.
        assertLegend("67", page(pager, StatisticsActivity.GIR_POSITION, GreensStatisticsFragment.class), R.id.greens_hit_legend);
        // 6 putts over 3 holes is exactly 2, still shown with two decimals.
        assertLegend("2.00", page(pager, StatisticsActivity.PUTTING_POSITION, PuttingStatisticsFragment.class), R.id.putting_legend);
        // The two par 4 holes take 4 and 5 strokes: 9 over 2 holes is 4.5.
        assertLegend("4.5", page(pager, StatisticsActivity.PARS_POSITION, ParsStatisticsFragment.class), R.id.pars_4_legend);
    }

    @Test
    public void aFilterThatMatchesNoRoundStillLetsTheLineChartOpen() {
        pineRound();
        oakRound();
        // The cast lets the test call onFilterSet directly with the values the filter dialog
        // reports.
        StatisticsActivity statistics = (StatisticsActivity) start(StatisticsActivity.class, StatisticsActivity::start);
        Fragment fairways = page(statistics.findViewById(R.id.pager), StatisticsActivity.FAIRWAY_POSITION,
                FairwaysStatisticsFragment.class);

        // Dates from 2023 alone, as the filter dialog reports them: no round was played then.
        statistics.onFilterSet("", "", null, "", null, -1,
                new GregorianCalendar(2023, 0, 1).getTimeInMillis(), new GregorianCalendar(2023, 11, 31).getTimeInMillis());
        // The date bounds leave out both stored rounds, so the fairways page must switch to its
        // empty view once it reloads.
        View empty = fairways.requireView().findViewById(R.id.empty);
        runUntil(() -> empty.getVisibility() == View.VISIBLE);

        // Even with an empty filtered result, the line chart menu item must still show the chart
        // container.
        shadowOf(statistics).clickMenuItem(R.id.lineChart);
        assertEquals(View.VISIBLE, fairways.requireView().findViewById(R.id.lineChartContainer).getVisibility());
    }

    @Test
    public void theFairwaysCardOfTheOverviewOpensTheFairwaysPage() {
        // A bare FragmentActivity hosts StatisticsFragment on its own. commitNow adds it at once,
        // and idling lets its view settle before the card is clicked.
        FragmentActivity overview = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        overview.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new StatisticsFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        overview.findViewById(R.id.fairway_group).performClick();
        // The started intent is replayed into a real StatisticsActivity, whose pager must open on
        // the page the fairways card asked for.
        FragmentActivity statistics = Robolectric.buildActivity(StatisticsActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        assertEquals(StatisticsActivity.FAIRWAY_POSITION,
                ((ViewPager) statistics.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void withoutRoundsTheJournalAndTheStatisticsShowTheirEmptyState() {
        // No rounds are stored in this test, only the account from setUp.
        FragmentActivity journal = start(JournalActivity.class, JournalActivity::start);
        ListView list = journal.findViewById(android.R.id.list);
        // Waiting for the empty view to be shown, not just for an adapter, makes sure the load
        // finished with no rows.
        runUntil(() -> list.getAdapter() != null && list.getEmptyView() != null && list.getEmptyView().isShown());
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.round_empty), ((TextView) list.getEmptyView()).getText().toString());

        FragmentActivity statistics = start(StatisticsActivity.class, StatisticsActivity::start);
        Fragment fairways = page(statistics.findViewById(R.id.pager), StatisticsActivity.FAIRWAY_POSITION,
                FairwaysStatisticsFragment.class);
        View empty = fairways.requireView().findViewById(R.id.empty);
        runUntil(() -> empty.getVisibility() == View.VISIBLE);
        // With nothing to show, the fairways legend is hidden as well.
        assertEquals(View.GONE, fairways.requireView().findViewById(R.id.legend).getVisibility());
    }

    @Test
    public void strokesGainedWithoutASubscriptionShowsItsUpgradeView() {
        // One finished round is stored, and the account has no subscription, so the strokes gained
        // page shows its upgrade view instead of its cards.
        pineRound();

        FragmentActivity statistics = start(StatisticsActivity.class, StatisticsActivity::start);
        Fragment sg = page(statistics.findViewById(R.id.pager), StatisticsActivity.SG_POSITION, SGFragment.class);
        View upgradeView = sg.requireView().findViewById(R.id.sg_empty_state_layout);
        runUntil(() -> upgradeView.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.golfshot_pro_required), text(upgradeView, R.id.sg_empty_state_title));
        assertEquals(View.GONE, sg.requireView().findViewById(R.id.card_view_one).getVisibility());

        // The upgrade screen's start is checked on the application's shadow, not on the statistics
        // activity's.
        upgradeView.findViewById(R.id.sg_upgrade_button).performClick();
        assertEquals(StrokesGainedUpgradeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRoundKeptForStrokesGainedOpensWithoutASubscriptionAndNoUpgradeScreen() {
        Intent opened = pineRoundOpenedFromTheJournal();
        // The strokes-gained flag is written through the RoundDao off the main thread, under the
        // round id the journal's intent carries, before the round screen is built.
        FinishedRounds.offMainThread(() -> Golfshot.getInstance().roundDao
                .updateRoundUseInStrokesGainedByRoundId(true, opened.getStringExtra("round_id")));

        FragmentActivity round = Robolectric.buildActivity(JournalRoundActivity.class, opened).setup().get();
        ToggleSettingWithDescriptionAndSticker reviewForSG = round.findViewById(R.id.review_for_sg);
        // The wait ends on whichever comes first, the ticked toggle or a started screen. The
        // assertion then fails if a screen was started, and runUntil fails after its time-out if
        // neither happens.
        runUntil(() -> reviewForSG.isChecked() || shadowOf(round).peekNextStartedActivity() != null);
        assertNull(shadowOf(round).getNextStartedActivity());
    }

    @Test
    public void aTurnedRoundScreenKeepsItsRoundPage() {
        Intent opened = pineRoundOpenedFromTheJournal();
        ActivityController<JournalRoundActivity> round = Robolectric.buildActivity(JournalRoundActivity.class, opened).setup();
        runUntil(() -> "12".equals(text(round.get().getWindow().getDecorView(), R.id.scoreTextView)));

        // As a rotation does: the screen saves its state and a new one is made from it.
        Bundle saved = new Bundle();
        // After its state is saved the old screen is destroyed; a new controller for the same
        // intent stands for the recreated screen.
        round.pause().stop().saveInstanceState(saved).destroy();
        ActivityController<JournalRoundActivity> turned = Robolectric.buildActivity(JournalRoundActivity.class, opened);
        List<Fragment> pages = new ArrayList<>();
        // The callback is registered before setup(saved), so each JournalRoundFragment created
        // while the saved state is restored is counted. false limits it to the activity's own
        // fragment manager, not child managers.
        turned.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment fragment, Bundle state) {
                if (fragment instanceof JournalRoundFragment) {
                    pages.add(fragment);
                }
            }
        }, false);
        // setup(saved) hands the bundle to creation and state restore, as the system does after a
        // rotation.
        turned.setup(saved);
        runUntil(() -> "12".equals(text(turned.get().getWindow().getDecorView(), R.id.scoreTextView)));
        // The restored page is the one shown: no second page is made, with its own downloads.
        assertEquals(1, pages.size());
    }

    @Test
    public void aRoundKeptForStrokesGainedStaysTickedWhenItsScreenComesBack() {
        Intent opened = pineRoundOpenedFromTheJournal();
        FinishedRounds.offMainThread(() -> Golfshot.getInstance().roundDao
                .updateRoundUseInStrokesGainedByRoundId(true, opened.getStringExtra("round_id")));
        ActivityController<JournalRoundActivity> round = Robolectric.buildActivity(JournalRoundActivity.class, opened).setup();
        ToggleSettingWithDescriptionAndSticker reviewForSG = round.get().findViewById(R.id.review_for_sg);
        runUntil(reviewForSG::isChecked);

        // As the scorecard opens over the screen and is closed again.
        round.pause().stop();
        // The same controller is restarted, so the toggle is the view waited on above. The check
        // follows at once with no runUntil, so it passes only if the tick is already there before
        // any fresh load.
        round.restart().start().resume();
        // The loader hands its kept cursor over again before the fresh load lands.
        assertTrue(reviewForSG.isChecked());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void aRoundPickedInTheTabletsListOpensWithItsOwnCourse() {
        // The xlarge qualifier selects the tablet layouts, in which the round screen carries its
        // own list of rounds.
        pineRound();
        oakRound();
        FragmentActivity journal = start(JournalActivity.class, JournalActivity::start);
        ListView rounds = journal.findViewById(android.R.id.list);
        runUntil(() -> rounds.getAdapter() != null && rounds.getChildCount() == 2);
        rounds.performItemClick(rounds.getChildAt(1), 1, rounds.getAdapter().getItemId(1));
        FragmentActivity round = Robolectric.buildActivity(JournalRoundActivity.class,
                shadowOf(journal).getNextStartedActivity()).setup().get();
        ListView list = round.findViewById(android.R.id.list);
        // The round screen's list holds the same two rounds newest first, so row 0 is the round
        // from oakRound().
        runUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);

        // Pine Valley Links is open; Oak Hills, the first row, opens its tracked shots on its own course.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // Idling lets the picked round take the screen before its tracked-shots button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        round.findViewById(R.id.view_tracked_shots_flyover).performClick();
        // "oak-east" is the course id oakRound() stored, so the flyover follows the picked row
        // rather than the round the screen opened with.
        assertEquals("oak-east", shadowOf(round).getNextStartedActivity().getStringExtra("front_course_id"));
    }

    /** Pine Valley Links' finished round, tapped in the journal's list: the intent that opens its screen. */
    private Intent pineRoundOpenedFromTheJournal() {
        pineRound();
        FragmentActivity journal = start(JournalActivity.class, JournalActivity::start);
        ListView list = journal.findViewById(android.R.id.list);
        // Only pineRound() is stored, so one row is awaited and clicked.
        runUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // The intent carries round_group_id and round_id, which the tests above pass on or read.
        Intent opened = shadowOf(journal).getNextStartedActivity();
        return opened;
    }

    /** Starts a screen from another screen, the way the app does, and returns it shown and idle. */
    private FragmentActivity start(Class<? extends FragmentActivity> screen, Consumer<Context> starter) {
        // A bare FragmentActivity serves as the caller, because each screen's static start method
        // takes a Context and starts the screen from it.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        starter.accept(from);
        // The target is built from the intent the start method issued, so it gets the app's own
        // extras. visible attaches the window so lists lay out their rows.
        FragmentActivity activity = Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity())
                .setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Turns the pager to a page and returns its fragment once its loader has delivered. */
    private static <T extends Fragment> T page(ViewPager pager, int position, Class<T> type) {
        // false turns the pager at once without a scroll animation, and idling lets the pager
        // create that page's fragment.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        FragmentActivity activity = (FragmentActivity) pager.getContext();
        // The first fragment of the wanted type in the activity's fragment manager is taken as the
        // page.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                View progress = fragment.requireView().findViewById(R.id.progress);
                // A page without a progress view counts as loaded right away.
                runUntil(() -> progress == null || progress.getVisibility() == View.GONE);
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** The legend's value once the page's loader has delivered it (or the value shown at the time-out). */
    private static void assertLegend(String expected, Fragment page, int legendId) {
        // On time-out runUntil fails with an AssertionError. Catching it and asserting again
        // reports the value actually shown instead of a bare time-out.
        try {
            runUntil(() -> expected.equals(legendValue(page, legendId)));
        } catch (AssertionError timedOut) {
            assertEquals(expected, legendValue(page, legendId));
        }
    }

    private static String legendValue(Fragment page, int legendId) {
        // Each legend is a compound row, and its figure sits in valueTextView.
        return text(page.requireView().findViewById(legendId), R.id.valueTextView);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
