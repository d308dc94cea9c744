package com.dalnotia.golfshot.wearable;

import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot.wearable.app.GolfshotWear;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataSyncService;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.provider.DatabaseHelper;
import com.dalnotia.golfshot.wearable.scoring.ScoreActivity;
import com.dalnotia.golfshot.wearable.scoring.ScoreItemView;
import com.dalnotia.golfshot.wearable.tracking.TrackActivity;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.wearable.dataitems.Course;
import com.dalnotia.golfshot2.common.wearable.dataitems.CurrentHole;
import com.dalnotia.golfshot2.common.wearable.dataitems.DataItemFactory;
import com.dalnotia.golfshot2.common.wearable.dataitems.GolfshotDataItem;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hazard;
import com.dalnotia.golfshot2.common.wearable.dataitems.Hole;
import com.dalnotia.golfshot2.common.wearable.dataitems.Round;
import com.dalnotia.golfshot2.common.wearable.dataitems.Score;
import com.dalnotia.golfshot2.common.wearable.dataitems.Scores;
import com.dalnotia.golfshot2.common.wearable.dataitems.Segment;
import com.dalnotia.golfshot2.common.wearable.dataitems.Shot;
import com.dalnotia.golfshot2.common.wearable.dataitems.TrackedShots;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.round.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.rounds.StartedRounds;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.PutDataRequest;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The watch's part of a round: what the phone sends reaches the watch's screens, and what the
 * golfer enters on the watch reaches the phone's round. The tests that follow an item into the
 * phone run under the phone's Application, with the watch's screens and services beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GolfshotWear.class)
public class WatchRoundTest {

    private static final String ROUND_ID = "round-1";
    private static final String COURSE_ID = "course-1";
    private static final CoordD TEE = new CoordD(37.0000, -122.0000);
    private static final CoordD GREEN_CENTER = new CoordD(37.0036, -122.0000);
    /** On the hole's center line, about 300 m short of the green center. */
    private static final CoordD GOLFER = new CoordD(37.0009, -122.0000);

    private Application app;
    private boolean onPhone;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("log_putts", false).commit();
    }

    /** What the phone's WearableDataService sends when a round starts. */
    private void watchHasRound() {
        phoneSends("round", round(), DataEvent.TYPE_CHANGED);
        phoneSends("current_hole", new CurrentHole(0, "HANDHELD"), DataEvent.TYPE_CHANGED);
        phoneSends("scores", scores(), DataEvent.TYPE_CHANGED);
        phoneSends("tracked_shots", trackedShots(), DataEvent.TYPE_CHANGED);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (onPhone) {
            HostDevice.tearDown();
        }
    }

    @Test
    public void roundFromPhoneShowsCurrentHoleWithDistanceToGreen() {
        watchHasRound();
        HoleActivity holeActivity = openHoleScreen();
        View hole = holeFragment(holeActivity).getView();
        assertEquals("P4", text(hole, R.id.parTextView));

        EventBus.getDefault().post(new LocationUpdatedEvent(GOLFER.latitude, GOLFER.longitude, "WEARABLE"));
        idle();

        int yards = (int) ConversionUtils.metersToYards(GIS.getDistance(GREEN_CENTER, GOLFER));
        assertEquals(String.valueOf(yards), text(hole, R.id.centerDistance));
    }

    @Test
    public void nextHoleOnPhoneMovesTheWatch() {
        watchHasRound();
        HoleActivity holeActivity = openHoleScreen();

        phoneSends("current_hole", new CurrentHole(1, "HANDHELD"), DataEvent.TYPE_CHANGED);
        idleUntil(() -> holeFragment(holeActivity) != null && holeFragment(holeActivity).getView() != null
                && "P3".equals(text(holeFragment(holeActivity).getView(), R.id.parTextView)));

        assertEquals(1, holeActivity.getActiveHole());
    }

    @Test
    @Config(application = Golfshot.class)
    public void scoreEnteredOnWatchShowsInPhoneScorecard() {
        startRoundOnPhone();
        Intent intent = new Intent(app, ScoreActivity.class).putExtra("hole_number", 0).putExtra("initial_score", 0);
        ScoreActivity scoreActivity = start(ScoreActivity.class, intent);
        idleUntil(() -> row(scoreActivity.getWindow().getDecorView(), 5) != null);

        tap(row(scoreActivity.getWindow().getDecorView(), 5));
        runWatchDataService("ACTION_UPDATE_SCORES");
        deliver(com.dalnotia.golfshot2.wearable.WearableDataSyncService.class);

        shadowOf(app).clearNextStartedActivities();
        ScorecardActivity.start(app, Intent.FLAG_ACTIVITY_NEW_TASK, 0, false);
        ListView rows = start(ScorecardActivity.class, shadowOf(app).getNextStartedActivity()).findViewById(android.R.id.list);
        idleUntil(() -> rows.getChildCount() >= 2);
        assertEquals("5", text(rows.getChildAt(0), R.id.golfer_strokes));
    }

    @Test
    @Config(application = Golfshot.class)
    public void shotTrackedOnWatchReachesPhoneTrackedShots() {
        String roundId = startRoundOnPhone().roundIds[0];
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putFloat(TrackActivity.START_LAT, (float) TEE.latitude)
                .putFloat(TrackActivity.START_LON, (float) TEE.longitude)
                .putString("club_id", "3W")
                .commit();
        Intent intent = new Intent(app, TrackActivity.class)
                .putExtra("hole_number", 0)
                .putExtra("club_id", "3W")
                .putExtra(TrackActivity.CURRENT_LAT, GOLFER.latitude)
                .putExtra(TrackActivity.CURRENT_LON, GOLFER.longitude)
                .putExtra("continue_tracking", true);
        TrackActivity trackActivity = start(TrackActivity.class, intent);
        idleUntil(() -> trackActivity.findViewById(R.id.confirmation) != null);

        // A tap starts the short countdown; when it runs out the shot is saved.
        tap(trackActivity.findViewById(R.id.confirmation));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        runWatchDataService("ACTION_UPDATE_TRACKED_SHOTS");
        deliver(com.dalnotia.golfshot2.wearable.WearableDataSyncService.class);

        // Where the phone's tracked shots view reads them.
        List<ShotEntity> shots = new ArrayList<>();
        idleUntil(() -> shots.addAll(Golfshot.getInstance().roundDao.getShotsByRoundIdAndHoleNumber(roundId, 1)));
        assertEquals(1, shots.size());
        assertEquals("3W", shots.get(0).club);
        assertEquals(GOLFER.latitude, shots.get(0).endLat, 1e-6);
    }

    /** A round started through the phone's setup screens, which the phone sends to the watch. */
    private StartedRounds.Started startRoundOnPhone() {
        onPhone = true;
        HostDevice.setUp(app);
        createAccount(app, "watch@example.com", "birdie42");
        KeptRegions.keep(app, "US", "OR");
        StartedRounds.Started started = StartedRounds.start(app, StartedRounds.NO_GAME);
        ShadowJobIntentService.awaitJobs();
        deliver(WearableDataSyncService.class);
        return started;
    }

    // The round the phone sends: a front nine of two holes, par 4 and par 3.
    private static Round round() {
        Course course = new Course();
        course.setCourseId(COURSE_ID);
        course.setCourseName("North");
        course.setTeeName("White");
        course.setTeeColor("White");
        course.setHoleCount(2);
        course.setHoles(Arrays.asList(hole(0, 4, 0), hole(1, 3, 0.01)));

        Round round = new Round();
        round.setRequestId("request-1");
        round.setRoundGroupId("group-1");
        round.setRoundId(ROUND_ID);
        round.setFacilityName("Pine Valley");
        round.setFrontCourse(course);
        round.setPro(true);
        round.setStrokePlay(true);
        round.setStableford("0,1,2,3,4,5,6");
        return round;
    }

    private static Hole hole(int number, int par, double eastOffset) {
        Hole hole = new Hole();
        hole.setHoleNumber(number);
        hole.setPar(par);
        hole.setYardage(par == 3 ? 180 : 430);
        hole.setHandicap(number + 1);
        hole.setTeeBoxLat(TEE.latitude);
        hole.setTeeBoxLon(TEE.longitude + eastOffset);
        hole.setGreenCenterLatitude(GREEN_CENTER.latitude);
        hole.setGreenCenterLongitude(GREEN_CENTER.longitude + eastOffset);
        hole.setGreenFrontLat(GREEN_CENTER.latitude - 0.0002);
        hole.setGreenFrontLon(GREEN_CENTER.longitude + eastOffset);
        hole.setGreenBackLat(GREEN_CENTER.latitude + 0.0002);
        hole.setGreenBackLon(GREEN_CENTER.longitude + eastOffset);
        hole.setHoleDirection(0);
        hole.setSegments(Arrays.asList(
                new Segment(0, TEE.latitude, TEE.longitude + eastOffset),
                new Segment(1, 37.0018, TEE.longitude + eastOffset),
                new Segment(2, GREEN_CENTER.latitude, GREEN_CENTER.longitude + eastOffset)));
        hole.setHazards(new ArrayList<Hazard>());
        hole.setLayups(new int[0]);
        return hole;
    }

    private static Scores scores() {
        List<Score> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Score score = new Score();
            score.setHoleNumber(i);
            score.setPar(i == 0 ? 4 : 3);
            score.setSender("HANDHELD");
            score.setPutts(-1);
            list.add(score);
        }
        Scores scores = new Scores();
        scores.setRoundId(ROUND_ID);
        scores.setRequestId("request-1");
        scores.setScores(list);
        return scores;
    }

    private static TrackedShots trackedShots() {
        TrackedShots shots = new TrackedShots();
        shots.setRoundId(ROUND_ID);
        shots.setSender("HANDHELD");
        shots.setShots(new ArrayList<Shot>());
        return shots;
    }

    /** Hands an item to the watch's listener as the data layer does when the phone puts it. */
    private void phoneSends(String type, GolfshotDataItem item, int eventType) {
        PutDataRequest request = DataItemFactory.createPutDataRequest(type, item.serialize());
        switch (type) {
            case "round":
                WearableDataSyncService.processDataItemRound(app, eventType, request);
                break;
            case "current_hole":
                WearableDataSyncService.processDataItemCurrentHole(app, eventType, false, request);
                break;
            case "scores":
                WearableDataSyncService.processDataItemScores(app, eventType, request);
                break;
            default:
                WearableDataSyncService.processDataItemTrackedShots(app, false, eventType, request);
                break;
        }
        idle();
    }

    /** The watch's launcher goes on to the hole screen of the stored round. */
    private HoleActivity openHoleScreen() {
        start(LoadingActivity.class, new Intent(app, LoadingActivity.class));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("LoadingActivity opens the hole screen", next);
        assertEquals(HoleActivity.class.getName(), next.getComponent().getClassName());
        HoleActivity holeActivity = start(HoleActivity.class, next);
        idleUntil(() -> holeFragment(holeActivity) != null && holeFragment(holeActivity).getView() != null
                && text(holeFragment(holeActivity).getView(), R.id.parTextView).length() > 0);
        return holeActivity;
    }

    private static HoleFragment holeFragment(HoleActivity activity) {
        return (HoleFragment) activity.viewPagerFragmentAdapter.fragments.get(ViewPagerFragmentAdapter.HOLE_PAGE);
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(0, controller);
        idle();
        return controller.get();
    }

    /** Runs the watch's WearableDataService for the last work of the given action. */
    private void runWatchDataService(String action) {
        idle();
        Intent intent;
        Intent found = null;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (WearableDataService.class.getName().equals(intent.getComponent().getClassName())
                    && action.equals(intent.getAction())) {
                found = intent;
            }
        }
        assertNotNull("no " + action + " work", found);
        ServiceController<WearableDataService> service =
                Robolectric.buildService(WearableDataService.class, found).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
    }

    /** Runs a data layer listener service on each event the data layer has started it with. */
    private void deliver(Class<? extends Service> listener) {
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (listener.getName().equals(intent.getComponent().getClassName())) {
                ServiceController<? extends Service> service = Robolectric.buildService(listener, intent).create().startCommand(0, 1);
                idleUntil(() -> shadowOf(service.get()).isStoppedBySelf());
                service.destroy();
            }
        }
    }

    /** The score row with the given value, among the rows laid out. */
    private static ScoreItemView row(View view, int value) {
        if (view instanceof ScoreItemView && ((ScoreItemView) view).getValue() == value) {
            return (ScoreItemView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ScoreItemView found = row(((ViewGroup) view).getChildAt(i), value);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds: loaders and services work on other threads. */
    private static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
