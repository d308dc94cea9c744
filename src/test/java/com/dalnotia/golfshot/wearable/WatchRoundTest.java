package com.dalnotia.golfshot.wearable;

import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.wear.ambient.AmbientModeSupport;

import com.dalnotia.golfshot.wearable.app.GolfshotWearableListView;
import com.dalnotia.golfshot.wearable.autoshottracking.AutoShotTrackingService;
import com.dalnotia.golfshot.wearable.app.LocationService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataService;
import com.dalnotia.golfshot.wearable.datasync.WearableDataSyncService;
import com.dalnotia.golfshot.wearable.events.LocationUpdatedEvent;
import com.dalnotia.golfshot.wearable.hazardlist.HazardFragment;
import com.dalnotia.golfshot.wearable.provider.DatabaseHelper;
import com.dalnotia.golfshot.wearable.provider.ShotTable;
import com.dalnotia.golfshot.wearable.provider.UserLayupTable;
import com.dalnotia.golfshot.wearable.scoring.ScoreActivity;
import com.dalnotia.golfshot.wearable.scoring.ScoreItemView;
import com.dalnotia.golfshot.wearable.tracking.TrackActivity;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.round.PlayActivity;
import com.dalnotia.golfshot2.round.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.rounds.StartedRounds;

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
 * The watch's part of a round: a round started on the phone reaches the watch's screens, and
 * what the golfer enters on the watch reaches the phone's round. The phone's Application runs,
 * with the watch's screens and services beside it, on a watch with its own GPS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Golfshot.class)
public class WatchRoundTest {

    /** Hole 1 of the course data: the back of the green, its bearing and its depth in yards. */
    private static final CoordD HOLE_1_GREEN_BACK = new CoordD(44.058049, -121.308605);
    private static final double HOLE_1_GREEN_BEARING = 269.1;
    private static final double HOLE_1_GREEN_DEPTH = 31;
    /** The markers of hole 1's tee box and fairway. */
    private static final CoordD HOLE_1_TEE = new CoordD(44.057999, -121.313187);
    private static final CoordD HOLE_1_FAIRWAY = new CoordD(44.057702, -121.310552);

    private Application app;
    private StartedRounds.Started started;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private ServiceController<LocationService> watchGps;

    /** A round started through the phone's setup screens, which the phone sends to the watch. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().removeAllStickyEvents();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("log_putts", false).commit();
        HostDevice.setUp(app);
        createAccount(app, "watch@example.com", "birdie42");
        KeptRegions.keep(app, "US", "OR");
        // "Use watch GPS", as the phone's watch settings store it.
        AppSettings.setValue(app, "wearOSWatchGPSEnabled", AppSettings.YES, DateUtils.iso8601InvariantStringFromCurrentTime());
        started = StartedRounds.start(app, StartedRounds.NO_GAME);
        ShadowJobIntentService.awaitJobs();
        deliver(WearableDataSyncService.class);
    }

    @After
    public void tearDown() throws Exception {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        if (watchGps != null) {
            watchGps.destroy();
        }
        EventBus.getDefault().removeAllStickyEvents();
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        HostDevice.tearDown();
    }

    @Test
    public void roundFromPhoneShowsCurrentHoleWithDistanceToGreen() {
        playHoleOneOnPhone();
        HoleActivity holeActivity = openHoleScreen();
        View hole = holeFragment(holeActivity).getView();
        assertEquals("1", holeLabel(hole));
        assertEquals("P4", text(hole, R.id.parTextView));

        moveTo(HOLE_1_FAIRWAY);
        // A new user's distances are in meters.
        CoordD greenCenter = GIS.getDestination(HOLE_1_GREEN_BACK, HOLE_1_GREEN_BEARING,
                ConversionUtils.yardsToMeters(HOLE_1_GREEN_DEPTH) / 2);
        int meters = (int) Math.round(GIS.getDistance(greenCenter, HOLE_1_FAIRWAY));
        int shown = Integer.parseInt(text(hole, R.id.centerDistance));
        assertTrue("expected " + meters + " but was " + shown, Math.abs(meters - shown) <= 1);
    }

    @Test
    public void hazardListNamesTheHolesHazards() {
        playHoleOneOnPhone();
        HoleActivity holeActivity = openHoleScreen();
        // As the menu's "Hazards & targets" opens it.
        HazardFragment.newInstance(StartedRounds.COURSE_ID, 0)
                .show(holeActivity.getSupportFragmentManager(), HazardFragment.TAG);
        idle();
        ViewGroup list = ((DialogFragment) holeActivity.getSupportFragmentManager().findFragmentByTag(HazardFragment.TAG))
                .requireView().findViewById(android.R.id.list);
        idleUntil(() -> list.getChildCount() == 5);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), android.R.id.text1));
        }
        // Hole 1's bunker and water are built-in hazards: the watch names them from its own table.
        assertEquals(Arrays.asList("To water", "Front Edge", "Green Center", "To bunker", "Back Edge"), names);
    }

    @Test
    public void holeScreensGpsSlowsInAmbientAndComesBackAfter() {
        playHoleOneOnPhone();
        HoleActivity holeActivity = openHoleScreen();
        moveTo(HOLE_1_TEE);
        long golfersRate = lastGpsInterval();

        // The system's calls as the watch's screen dims and wakes again.
        AmbientModeSupport.AmbientCallback ambient = holeActivity.getAmbientCallback();
        ambient.onEnterAmbient(new Bundle());
        assertEquals(10_000, lastGpsInterval());
        ambient.onExitAmbient();
        assertEquals(golfersRate, lastGpsInterval());
    }

    @Test
    public void nextHoleOnPhoneMovesTheWatch() {
        PlayActivity play = playHoleOneOnPhone();
        HoleActivity holeActivity = openHoleScreen();
        ActivityController<?> watchScreen = controllers.get(0);

        // The watch's screen is in the background while the golfer turns to the next hole on the phone.
        watchScreen.pause().stop();
        play.getViewPager().setCurrentItem(1);
        ShadowJobIntentService.awaitJobs();
        deliver(WearableDataSyncService.class);
        watchScreen.start().resume();
        idleUntil(() -> holeFragment(holeActivity) != null && holeFragment(holeActivity).getView() != null
                && "2".equals(holeLabel(holeFragment(holeActivity).getView())));
        assertEquals(1, holeActivity.getActiveHole());
    }

    @Test
    public void scoreEnteredOnWatchShowsInPhoneScorecard() {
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
    public void shotTrackedOnWatchReachesPhoneTrackedShots() {
        String roundId = started.roundIds[0];
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putFloat(TrackActivity.START_LAT, (float) HOLE_1_TEE.latitude)
                .putFloat(TrackActivity.START_LON, (float) HOLE_1_TEE.longitude)
                .putString("club_id", "3W")
                .commit();
        Intent intent = new Intent(app, TrackActivity.class)
                .putExtra("hole_number", 0)
                .putExtra("club_id", "3W")
                .putExtra(TrackActivity.CURRENT_LAT, HOLE_1_FAIRWAY.latitude)
                .putExtra(TrackActivity.CURRENT_LON, HOLE_1_FAIRWAY.longitude)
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
        assertEquals(HOLE_1_FAIRWAY.latitude, shots.get(0).endLat, 1e-6);
    }

    @Test
    public void aShortSwingAfterTheHoleChangedKeepsTheShotsOfTheNewHole() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putString("round_id", started.roundIds[0]).putInt("current_hole_number", 0).commit();
        ServiceController<AutoShotTrackingService> ast = Robolectric.buildService(AutoShotTrackingService.class).create();
        // The first swing starts tracking on hole 1.
        Intent swing = new Intent(app, AutoShotTrackingService.class).setAction("action_create_auto_shot");
        ast.withIntent(swing).startCommand(0, 1);

        // The golfer turns to hole 2, which holds a shot already, and swings again within 10 m.
        ContentValues shot = new ContentValues();
        shot.put("round_id", started.roundIds[0]);
        shot.put("hole_number", 2);
        shot.put("shot_order", 1);
        app.getContentResolver().insert(ShotTable.getContentUri(), shot);
        int shots = count(ShotTable.getContentUri());
        prefs.edit().putInt("current_hole_number", 1).commit();
        ast.withIntent(swing).startCommand(0, 2);

        assertEquals(shots, count(ShotTable.getContentUri()));
        ast.destroy();
    }

    @Test
    public void aShortSwingLeavesTheShotOfAnEarlierRoundOnTheHole() {
        ContentValues shot = new ContentValues();
        shot.put("round_id", "earlier-round");
        shot.put("hole_number", 1);
        shot.put("shot_order", 1);
        app.getContentResolver().insert(ShotTable.getContentUri(), shot);
        // The first swing on hole 1 starts tracking, the second comes within 10 m.
        ServiceController<AutoShotTrackingService> ast = autoShotTracking();
        swing(ast);
        swing(ast);

        assertEquals(1, yardages("earlier-round").size());
        ast.destroy();
    }

    @Test
    public void aSecondSwingBeforeTheNextFixAddsNoShot() {
        ServiceController<AutoShotTrackingService> ast = autoShotTracking();
        EventBus.getDefault().post(new LocationUpdatedEvent(HOLE_1_TEE.latitude, HOLE_1_TEE.longitude, "WEARABLE"));
        swing(ast);
        EventBus.getDefault().post(new LocationUpdatedEvent(HOLE_1_FAIRWAY.latitude, HOLE_1_FAIRWAY.longitude, "WEARABLE"));
        swing(ast);
        // The golfer swings again where the ball lies, before the watch has a new fix.
        swing(ast);

        List<Double> yardages = yardages(started.roundIds[0]);
        assertEquals(1, yardages.size());
        // In yards, as the phone reads it, for a golfer in meters too.
        assertEquals(ConversionUtils.metersToYards(GIS.getDistance(HOLE_1_TEE, HOLE_1_FAIRWAY)), yardages.get(0), 0.5);
        ast.destroy();
    }

    @Test
    public void roundEndedOnPhoneClearsTheWatchsLayups() {
        // The golfer picks a layup distance in the phone's layup settings, which stores and sends it.
        com.dalnotia.golfshot2.provider.UserLayups.setLayup(app, 175, "layup1", DateUtils.iso8601InvariantStringFromCurrentTime());
        com.dalnotia.golfshot2.wearable.WearableDataService.updateCustomLayups(app);
        ShadowJobIntentService.awaitJobs();
        deliver(WearableDataSyncService.class);
        assertEquals(1, count(UserLayupTable.getContentUri()));

        // As the phone's hole menu does when the golfer discards the round.
        com.dalnotia.golfshot2.wearable.WearableDataService.endRound(app);
        ShadowJobIntentService.awaitJobs();
        deliver(WearableDataSyncService.class);

        assertEquals(0, count(UserLayupTable.getContentUri()));
    }

    @Test
    public void tapBelowTheCenterScrollsTheListToTheNextItem() {
        GolfshotWearableListView list = threeItemList(TextView::new);
        View second = list.getChildAt(1);

        // A tap in the bottom quarter of the screen centers the item below.
        tap(list, list.getHeight() - 10);

        assertEquals("item 1", ((TextView) second).getText().toString());
        assertEquals(list.getHeight() / 4, second.getTop());
    }

    @Test
    public void aTapOnTheCenteredItemLeavesItUnpressed() {
        GolfshotWearableListView list = threeItemList(Row::new);

        // A tap in the middle of the screen, without moving, selects the centered item.
        tap(list, list.getHeight() / 2);

        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(list.getChildAt(i).isPressed());
        }
    }

    @Test
    public void scrollingToAnItemCentersIt() {
        GolfshotWearableListView list = threeItemList(TextView::new);

        list.scrollToPosition(2);
        idle();

        View target = list.getChildAt(1);
        assertEquals("item 2", ((TextView) target).getText().toString());
        assertEquals(list.getHeight() / 4, target.getTop());
    }

    @Test
    public void aScrollOfTwoItemsAndBackMovesTheListByThatMuch() {
        GolfshotWearableListView list = threeItemList(TextView::new);
        int height = list.getHeight();

        // Each item is half the height tall, so a scroll of the height moves the list by two items.
        list.scrollBy(0, height);
        View last = list.getChildAt(list.getChildCount() - 1);
        assertEquals("item 2", ((TextView) last).getText().toString());
        assertEquals(height / 4, last.getTop());

        list.scrollBy(0, -height);
        View first = list.getChildAt(0);
        assertEquals("item 0", ((TextView) first).getText().toString());
        assertEquals(height / 4, first.getTop());
    }

    /** A watch list of three rows made by row, "item 0" to "item 2", laid out on a screen of its own. */
    private GolfshotWearableListView threeItemList(java.util.function.Function<Context, TextView> row) {
        android.app.Activity activity = start(android.app.Activity.class, new Intent(app, android.app.Activity.class));
        GolfshotWearableListView list = new GolfshotWearableListView(activity);
        list.setAdapter(new RecyclerView.Adapter<GolfshotWearableListView.ViewHolder>() {
            @Override
            public GolfshotWearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new GolfshotWearableListView.ViewHolder(row.apply(parent.getContext()));
            }

            @Override
            public void onBindViewHolder(GolfshotWearableListView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        activity.setContentView(list);
        idle();
        return list;
    }

    /** A finger taps the list at that height without moving, and the list settles. */
    private void tap(GolfshotWearableListView list, int y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A row of the list that scales as it nears the center, as the watch's item rows do. */
    public static class Row extends TextView implements GolfshotWearableListView.Item {
        public Row(Context context) {
            super(context);
        }

        public float getProximityMinValue() { return 1; }
        public float getProximityMaxValue() { return 1; }
        public float getCurrentProximityValue() { return 1; }
        public void setScalingAnimatorValue(float value) { }
        public void onScaleUpStart() { }
        public void onScaleDownStart() { }
    }

    /** Opens hole 1 from the hole menu that the round setup opened, as a user taps it. */
    private PlayActivity playHoleOneOnPhone() {
        HoleMenuActivity holeMenu = start(HoleMenuActivity.class, started.play);
        ListView holes = holeMenu.findViewById(android.R.id.list);
        idleUntil(() -> holes.getAdapter() != null && holes.getAdapter().getCount() > 1);
        holes.performItemClick(holes.getChildAt(1), 1, holes.getAdapter().getItemId(1));
        PlayActivity play = start(PlayActivity.class, shadowOf(holeMenu).getNextStartedActivity());
        ShadowJobIntentService.awaitJobs();
        deliver(WearableDataSyncService.class);
        return play;
    }

    /** The device's position moves there: a fix from the location manager, which the watch's GPS service hears. */
    private void moveTo(CoordD position) {
        Intent intent;
        while (watchGps == null && (intent = shadowOf(app).getNextStartedService()) != null) {
            if (LocationService.class.getName().equals(intent.getComponent().getClassName())) {
                watchGps = Robolectric.buildService(LocationService.class, intent).create().startCommand(0, 1);
            }
        }
        assertNotNull("the hole screen starts the watch's GPS", watchGps);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(position.latitude);
        fix.setLongitude(position.longitude);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    /** The interval of the watch GPS's current request to the location manager. */
    private long lastGpsInterval() {
        List<LocationRequest> requests = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .getLocationRequests(LocationManager.GPS_PROVIDER);
        return requests.get(requests.size() - 1).getIntervalMillis();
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

    /** The watch's shot tracking on hole 1 of the round, for a golfer whose distances are in meters. */
    private ServiceController<AutoShotTrackingService> autoShotTracking() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("round_id", started.roundIds[0])
                .putInt("current_hole_number", 0).putBoolean("use_metric", true).commit();
        return Robolectric.buildService(AutoShotTrackingService.class).create();
    }

    /** A swing, as the watch's swing detection reports it. */
    private void swing(ServiceController<AutoShotTrackingService> ast) {
        ast.withIntent(new Intent(app, AutoShotTrackingService.class).setAction("action_create_auto_shot")).startCommand(0, 1);
    }

    /** The stored yardage of each of the round's shots on the watch. */
    private List<Double> yardages(String roundId) {
        List<Double> yardages = new ArrayList<>();
        Cursor cursor = app.getContentResolver().query(ShotTable.getContentUri(), new String[]{"yardage"}, "round_id=?", new String[]{roundId}, null);
        while (cursor.moveToNext()) {
            yardages.add(cursor.getDouble(0));
        }
        cursor.close();
        return yardages;
    }

    private int count(Uri uri) {
        Cursor cursor = app.getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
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

    /** The hole number the hole screen's label draws. */
    private static String holeLabel(View hole) {
        Canvas canvas = new Canvas();
        hole.findViewById(R.id.holeNumber).draw(canvas);
        return shadowOf(canvas).getDrawnTextEvent(0).text;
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
