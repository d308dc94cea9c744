package com.dalnotia.golfshot2.round;

import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.aerialimagery.imageview.ZoomableImageView;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.caddie.CaddieService;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.holepreview.HolePreviewActivity;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.playingnotes.AddNoteDialog;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.round.clubs.SetupClubsActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.tracking.SwingTrackActivity;
import com.dalnotia.golfshot2.rounds.StartedRounds;
import com.dalnotia.golfshot2.settings.VoiceAndAutoAdvanceSettingsActivity;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.google.android.material.navigation.NavigationView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import de.greenrobot.event.EventBus;
import us.feras.ecogallery.EcoGallery;

/**
 * Playing a round as a new user does, on Willow Creek Links (Oregon courses kept on the device),
 * with the position coming from Android's location manager.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {

    /** Hole 1 of the course data: the back of the green, its bearing and its depth in yards. */
    private static final CoordD HOLE_1_GREEN_BACK = new CoordD(44.058049, -121.308605);
    private static final double HOLE_1_GREEN_BEARING = 269.1;
    private static final double HOLE_1_GREEN_DEPTH = 31;
    /** The markers of hole 1's tee box and fairway, and of hole 2's tee box. */
    private static final CoordD HOLE_1_TEE = new CoordD(44.057999, -121.313187);
    private static final CoordD HOLE_1_FAIRWAY = new CoordD(44.057702, -121.310552);
    private static final CoordD HOLE_2_TEE = new CoordD(44.057688, -121.308712);
    /** Hole 1's yardage from the White tee, the course's second. */
    private static final int HOLE_1_WHITE_YARDS = 353;
    /** The top left corner of the shot editor's view zoomed to hole 1's green: 50 m north and 50 m west of its back. */
    private static final CoordD ZOOMED_GREEN_ORIGIN = GIS.getDestination(GIS.getDestination(HOLE_1_GREEN_BACK, 0, 50), 270, 50);

    /** The services the system runs for the app: the play jobs' own, one instance a class. */
    private static final List<String> SERVICES = List.of("com.dalnotia.golfshot2.location.LocationService",
            CaddieService.class.getName(), "com.dalnotia.golfshot2.caddie.AutoAdvanceService",
            "com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService");

    private Application app;
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private HoleMenuActivity holeMenu;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        createAccount(app, "player@example.com", "fairway9");
        KeptRegions.keep(app, "US", "OR");
    }

    @After
    public void tearDown() {
        for (ServiceController<? extends Service> service : running.values()) {
            service.destroy();
        }
        HostDevice.tearDown();
    }

    @Test
    public void holeOneShowsItsParAndGreenDistancesThatFollowThePosition() {
        // A round on the White tee, the course's second.
        startRound(2);
        PlayActivity play = playHole(1);
        RecyclerView list = page(play).requireView().findViewById(R.id.list);
        runUntil(() -> list.getChildCount() >= 5 && !row(list, 2, R.id.distance).isEmpty());
        assertEquals("1", row(list, 0, R.id.distance));
        assertEquals(app.getString(R.string.par), row(list, 4, R.id.name));
        assertEquals("4", row(list, 4, R.id.distance));
        assertEquals(app.getString(R.string.green_center), row(list, 2, R.id.name));
        String fromTee = row(list, 2, R.id.distance);
        // Without a position the distance is the White tee's, which lies 353 yards from the centre
        // along the hole's line, on its leg from the fairway marker to the tee marker.
        double alongLastLeg = ConversionUtils.yardsToMeters(HOLE_1_WHITE_YARDS)
                + GIS.getDistance(HOLE_1_GREEN_BACK, greenPoint(0.5)) - GIS.getDistance(HOLE_1_GREEN_BACK, HOLE_1_FAIRWAY);
        CoordD whiteTee = GIS.getDestination(HOLE_1_FAIRWAY, GIS.getDirection(HOLE_1_FAIRWAY, HOLE_1_TEE), alongLastLeg);
        assertNear(meters(whiteTee, greenPoint(0.5)), Integer.parseInt(fromTee), 1);

        moveTo(HOLE_1_FAIRWAY);
        runUntil(() -> !row(list, 2, R.id.distance).equals(fromTee));
        // A new user's distances are in meters.
        assertNear(meters(HOLE_1_FAIRWAY, greenPoint(0.5)), Integer.parseInt(row(list, 2, R.id.distance)), 1);
        assertNear(meters(HOLE_1_FAIRWAY, greenPoint(0)), Integer.parseInt(row(list, 1, R.id.distance)), 1);
        assertNear(meters(HOLE_1_FAIRWAY, greenPoint(1)), Integer.parseInt(row(list, 3, R.id.distance)), 1);
    }

    @Test
    public void aCoarseNetworkFixJustAfterAGpsFixLeavesThePositionOnTheGpsFix() {
        // The Play screen starts the location service.
        PlayActivity play = playHole(1);
        moveTo(HOLE_1_FAIRWAY);

        // A cell fix a second later, 40 m rough and placing the golfer on the tee.
        fix(HOLE_1_TEE, LocationManager.NETWORK_PROVIDER, 40, Duration.ofSeconds(1));
        assertEquals(HOLE_1_FAIRWAY.latitude, LocationService.getCurrentLocation(play).getLatitude(), 0);

        // With no GPS fix for a minute, the network's fix is the position.
        fix(HOLE_1_TEE, LocationManager.NETWORK_PROVIDER, 40, Duration.ofMinutes(1));
        assertEquals(HOLE_1_TEE.latitude, LocationService.getCurrentLocation(play).getLatitude(), 0);
    }

    @Test
    public void holeOneShowsItsHandicapBelowItsPar() {
        PlayActivity play = playHole(1);
        RecyclerView list = page(play).requireView().findViewById(R.id.list);
        runUntil(() -> list.getChildCount() >= 5);
        // Hole 1 of the course data is the seventh hardest.
        assertEquals(app.getString(R.string.handicap), row(list, 5, R.id.name));
        assertEquals("7", row(list, 5, R.id.distance));
    }

    @Test
    public void theHoleMenuMovesToHoleTwo() {
        PlayActivity play = playHole(1);
        shadowOf(play).clickMenuItem(android.R.id.home);
        assertTrue(play.isFinishing());

        PlayActivity second = playHole(2);
        assertEquals(1, second.getViewPager().getCurrentItem());
        RecyclerView list = page(second).requireView().findViewById(R.id.list);
        runUntil(() -> list.getChildCount() >= 5);
        assertEquals("2", row(list, 0, R.id.distance));
        assertEquals("4", row(list, 4, R.id.distance));
    }

    @Test
    public void aRoundRestoredInANewProcessIsOnTheHoleLastPlayed() {
        PlayActivity play = playHole(1);
        play.getViewPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The app's process ends; the next one restores the round from what the first stored.
        ShadowJobIntentService.reset();
        assertEquals(2, ActiveRound.getInstance(app).getHole());
    }

    @Test
    public void theCaddieSuggestsAClubOfTheBagForTheDistance() {
        PlayActivity play = playHole(1);
        // Without clubs the play screen asks to set them up: a 250 m driver and a 150 m 7 iron.
        View setupClubs = play.findViewById(R.id.setupClubsLayout);
        runUntil(() -> setupClubs.getVisibility() == View.VISIBLE);
        setupClubs.performClick();
        Intent setupIntent = shadowOf(play).getNextStartedActivity();
        SetupClubsActivity setup = Robolectric.buildActivity(SetupClubsActivity.class, setupIntent).setup().get();
        setup.findViewById(R.id.drivingClubDistanceLayout).performClick();
        setup.didSelectDistance(250);
        ((EcoGallery) setup.findViewById(R.id.approachClubGallery)).setSelection(6);
        setup.findViewById(R.id.approachClubDistanceLayout).performClick();
        setup.didSelectDistance(150);
        runUntil(() -> setup.findViewById(R.id.saveButton).isEnabled());
        setup.findViewById(R.id.saveButton).performClick();
        runUntil(setup::isFinishing);

        // 140 m out, the caddie that a Pro member's play screen asks (the service behind the Pro
        // check) picks the 7 iron; the driver would carry the green by 110 m.
        CoordD green = greenPoint(0.5);
        CoordD ball = GIS.getDestination(green, GIS.getDirection(green, HOLE_1_FAIRWAY), 140);
        CaddieAnswers listener = new CaddieAnswers();
        EventBus.getDefault().register(listener);
        Intent request = new Intent(app, CaddieService.class)
                .putExtra(CaddieService.COURSE_UNIQUE_ID, StartedRounds.COURSE_ID)
                .putExtra(CaddieService.HOLE, 0).putExtra(CaddieService.TEE_BOX_ID, 0)
                .putExtra(CaddieService.LATITUDE, ball.latitude).putExtra(CaddieService.LONGITUDE, ball.longitude)
                .putExtra(CaddieService.IS_PREVIEW, false).putExtra(CaddieService.IS_LITEUSER, false)
                .putExtra(CaddieService.REQUEST_TYPE, CaddieService.REQUEST_TYPE_CLUBTARGET);
        CaddieService.start(app, request);
        runUntil(() -> {
            runServices();
            return listener.club != null;
        });
        EventBus.getDefault().unregister(listener);
        assertEquals("7i", listener.club);
    }

    /** Hears the caddie's answers, as the play screen does. */
    public static class CaddieAnswers {
        /** The first club suggested; the play screen's own requests (a new user's) suggest none. */
        String club;

        public void onEventMainThread(CaddieResult result) {
            if (club == null && !result.getClubId().isEmpty()) {
                club = result.getClubId();
            }
        }
    }

    @Test
    public void notesAddedFromTheDrawerAreCountedThere() {
        PlayActivity play = playHole(1);
        NavigationView drawer = play.findViewById(R.id.nav_view);
        MenuItem notes = drawer.getMenu().findItem(R.id.dm_add_note);
        assertEquals(app.getString(R.string.add_playing_note), notes.getTitle().toString());
        for (String note : new String[] {"Bunker short right", "Green slopes left"}) {
            drawer.getMenu().performIdentifierAction(R.id.dm_add_note, 0);
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment add = null;
            for (Fragment fragment : play.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof AddNoteDialog) {
                    add = (DialogFragment) fragment;
                }
            }
            ((EditText) add.getDialog().findViewById(R.id.edit_text)).setText(note);
            add.getDialog().findViewById(R.id.save).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(String.format(app.getString(R.string.playing_notes_x), 2), notes.getTitle().toString());
    }

    @Test
    public void autoAdvanceMovesToTheNextHoleWhenThePositionReachesItsTee() {
        PlayActivity play = playHole(1);
        NavigationView drawer = play.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.dm_voice_and_auto_advance, 0);
        FragmentActivity settings = Robolectric.buildActivity(VoiceAndAutoAdvanceSettingsActivity.class,
                shadowOf(play).getNextStartedActivity()).setup().get();
        ((ToggleSetting) settings.findViewById(R.id.auto_advance_to_next_hole)).setChecked(true);
        settings.finish();

        moveTo(HOLE_1_FAIRWAY);
        moveTo(HOLE_1_FAIRWAY);
        moveTo(HOLE_1_FAIRWAY);
        assertEquals(0, play.getViewPager().getCurrentItem());
        // The service weighs every third position.
        moveTo(HOLE_2_TEE);
        moveTo(HOLE_2_TEE);
        moveTo(HOLE_2_TEE);
        runUntil(() -> {
            runServices();
            return play.getViewPager().getCurrentItem() == 1;
        });
    }

    @Test
    public void aShotTrackedFromTwoPositionsShowsItsLength() {
        PlayActivity play = playHole(1);
        moveTo(HOLE_1_TEE);
        page(play).requireView().findViewById(R.id.track_swing).performClick();
        SwingTrackActivity track = Robolectric.buildActivity(SwingTrackActivity.class,
                shadowOf(play).getNextStartedActivity()).setup().get();

        moveTo(HOLE_1_FAIRWAY);
        float[] meters = new float[1];
        Location.distanceBetween(HOLE_1_TEE.latitude, HOLE_1_TEE.longitude, HOLE_1_FAIRWAY.latitude, HOLE_1_FAIRWAY.longitude, meters);
        TextView length = track.findViewById(R.id.distanceTextView);
        assertEquals(String.valueOf(Math.round(meters[0])), length.getText().toString());
    }

    @Test
    public void theAerialViewShowsTheHoleWithThePin() {
        View image = aerialImageOfHole1();
        shadowOf(Looper.getMainLooper()).idle();
        // The hole's rings are drawn around the pin, inside the view, once the position, the target
        // and the caddie's answer (each from another thread) are in.
        Canvas canvas = drawUntilCirclesShow(image);
        float x = shadowOf(canvas).getDrawnCircle(0).centerX;
        float y = shadowOf(canvas).getDrawnCircle(0).centerY;
        assertTrue(x > 0 && x < image.getWidth() && y > 0 && y < image.getHeight());
    }

    @Test
    public void theAerialViewShowsTheUserAgainWhenItIsAttachedAgain() {
        View image = aerialImageOfHole1();
        // The view leaves its window and comes back, which drops its drawing cache.
        ViewGroup parent = (ViewGroup) image.getParent();
        int index = parent.indexOfChild(image);
        parent.removeView(image);
        parent.addView(image, index);
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = drawUntilCirclesShow(image);
        assertTrue(shadowOf(canvas).getDescription().contains("ic_user_location"));
    }

    @Test
    public void reloadingTheAerialsOfAFrontAndBackCourseFetchesTheHoleAgain() {
        AerialImageDownloadService.queueReload(app, StartedRounds.COURSE_ID, StartedRounds.COURSE_ID,
                new String[] { StartedRounds.COURSE_ID }, new int[] { 1 }, new int[] { 1 }, 1);
        runAerialDownloadsUntilDone();
        assertTrue(holeImageStored(1));
    }

    @Test
    public void reloadingTheAerialsOfTwoHolesKeepsBothHolesFetchedAgain() {
        AerialImageDownloadService.queueReload(app, StartedRounds.COURSE_ID, StartedRounds.COURSE_ID,
                new String[] { StartedRounds.COURSE_ID, StartedRounds.COURSE_ID }, new int[] { 1, 2 }, new int[] { 1, 2 }, 1);
        runAerialDownloadsUntilDone();
        assertTrue(holeImageStored(1) && holeImageStored(2));
    }

    @Test
    public void aHoleWhoseTilesFailTwiceIsFetchedOnTheThirdTry() throws IOException {
        // The tile server is down for the first two calls.
        HttpServer first = HostDevice.serviceDownForOneCall(app);
        HttpServer second = HostDevice.serviceDownForOneCall(app);
        AerialImageDownloadService.queueHoleDownload(app, StartedRounds.COURSE_ID, 1, 1);
        runAerialDownloadsUntilDone();
        first.stop(0);
        second.stop(0);
        assertTrue(holeImageStored(1));
    }

    @Test
    public void thePreviewButtonShowsTheHoleInThePreview() {
        PlayActivity play = playHole(1);
        play.getSupportActionBar().getCustomView().findViewById(R.id.preview).performClick();
        Intent intent = shadowOf(play).getNextStartedActivity();
        HolePreviewActivity preview = Robolectric.buildActivity(HolePreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.hole, 1), preview.getSupportActionBar().getTitle().toString());
        // A round's preview shows its own hole: the course preview's list of holes is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.hole_recycler_view).getVisibility());
    }

    @Test
    public void aShortTapOnThePinOfTheZoomedGreenLeavesThePinWhereItIs() {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The editor hears the view's changes; none matter here.
        ZoomableImageView view = zoomedGreenOfHole1(bitmap, (proxy, method, args) -> null);
        PointI pin = new CoordinateTranslator(ZOOMED_GREEN_ORIGIN, 0.5f, 0).getPointForCoord(greenPoint(0.5), view.getImageMatrix());
        assertTrue(view.isPinClicked(pin.x, pin.y));

        // The finger is lifted before the 200 ms hold that picks the pin up. The main looper runs
        // nothing in between, so a worker thread sleeping on the tests' shared clock can't make the hold due.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, pin.x, pin.y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, pin.x, pin.y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        view.draw(new Canvas(bitmap));
        assertTrue(view.isPinClicked(pin.x, pin.y));
    }

    @Test
    public void aLiePickedAfterAnUndoIsAStepOfItsOwn() {
        int[] steps = new int[1];
        ZoomableImageView view = zoomedGreenOfHole1(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888), (proxy, method, args) -> {
            if (method.getName().equals("onShotStackChanged")) {
                steps[0] = (int) args[0];
            }
            return null;
        });
        view.setHoleRequest(HoleRequestParams.getHoleRequestParams(app, StartedRounds.COURSE_ID, 0));
        // A shot added with a tap, two lies picked for it, the second undone.
        view.setAddMode(true);
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 350, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 200, 350, 0));
        view.setAddMode(false);
        view.setBillyLieType(app.getString(R.string.lie_fairway));
        view.setBillyLieType(app.getString(R.string.lie_rough));
        view.popShotInfoFromStack();
        assertEquals(2, steps[0]);

        view.setBillyLieType(app.getString(R.string.lie_sand));
        assertEquals(3, steps[0]);
    }

    /**
     * The shot editor's aerial view of hole 1 on the bitmap, zoomed to the green at 0.5 m a pixel, drawn once; the
     * listener hears the view's changes.
     */
    private ZoomableImageView zoomedGreenOfHole1(Bitmap bitmap, InvocationHandler listener) {
        ZoomableImageView view = new ZoomableImageView(app, null);
        view.setImageBitmap(bitmap);
        view.setImageParameters(ZOOMED_GREEN_ORIGIN, 0.5, 0, 0, "round", StartedRounds.COURSE_ID, true, -1, false);
        view.setHolePosition(greenPoint(0.5));
        view.setGreenCenterPosition(greenPoint(0.5));
        view.setGreenBackPosition(greenPoint(0));
        view.setGreenFrontPosition(greenPoint(1));
        view.setZoomedToGreen(true);
        view.setShotInfoUpdateListener((ZoomableImageView.ShotInfoUpdateListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { ZoomableImageView.ShotInfoUpdateListener.class }, listener));
        view.draw(new Canvas(bitmap));
        return view;
    }

    /** Hole 1's aerial view on the play screen, once its image is in. */
    private View aerialImageOfHole1() {
        PlayActivity play = playHole(1);
        View image = page(play).requireView().findViewById(R.id.image);
        runUntil(() -> {
            runServices();
            return ((ImageView) image).getDrawable() != null;
        });
        return image;
    }

    /** Runs the aerial download service until it stops itself, once it has handled every request queued. */
    private void runAerialDownloadsUntilDone() {
        runUntil(() -> {
            runServices();
            return shadowOf(running.get(AerialImageDownloadService.class.getName()).get()).isStoppedBySelf();
        });
    }

    /** Whether the course's hole (counted from 1) has its aerial image stored. */
    private static boolean holeImageStored(int hole) {
        Cursor cursor = Golfshot.getInstance().roundDao.getHoleByCourseIdAndHoleNumber(StartedRounds.COURSE_ID, hole);
        boolean stored = cursor.moveToFirst();
        cursor.close();
        return stored;
    }

    /** Draws the view until it draws circles (what other threads feed it is in by then). */
    private Canvas drawUntilCirclesShow(View image) {
        Canvas[] canvas = new Canvas[1];
        runUntil(() -> {
            runServices();
            canvas[0] = new Canvas(Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888));
            image.draw(canvas[0]);
            return shadowOf(canvas[0]).getCirclePaintHistoryCount() > 0;
        });
        return canvas[0];
    }

    /** Sets up the round on the tee box of that row of the setup's list (1 the course's first) and opens its hole menu. */
    private void startRound(int tee) {
        StartedRounds.Started started = StartedRounds.start(app, StartedRounds.NO_GAME, tee);
        holeMenu = Robolectric.buildActivity(HoleMenuActivity.class, started.play).setup().get();
    }

    /** Opens the hole (counted from 1) from the hole menu that the round setup opened, as a user taps it. */
    private PlayActivity playHole(int hole) {
        if (holeMenu == null) {
            startRound(1);
        }
        ListView holes = holeMenu.findViewById(android.R.id.list);
        runUntil(() -> holes.getAdapter() != null && holes.getAdapter().getCount() > hole);
        shadowOf(Looper.getMainLooper()).idle();
        holes.performItemClick(holes.getChildAt(hole), hole, holes.getAdapter().getItemId(hole));
        Intent intent = shadowOf(holeMenu).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), intent.getComponent().getClassName());
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
        return play;
    }

    private static MapFragment page(PlayActivity play) {
        MapFragment page = (MapFragment) play.mWeakAdapter.get().getItem(play.getViewPager().getCurrentItem());
        assertNotNull(page.getView());
        return page;
    }

    private static String row(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? "" : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /** The device's position moves there: a GPS fix from the location manager, a minute after the last one. */
    private void moveTo(CoordD position) {
        fix(position, LocationManager.GPS_PROVIDER, 5, Duration.ofMinutes(1));
    }

    /** A fix of the provider, accurate to the given meters, from the location manager that long after the last one. */
    private void fix(CoordD position, String provider, float accuracy, Duration after) {
        shadowOf(Looper.getMainLooper()).idleFor(after);
        Location fix = new Location(provider);
        fix.setLatitude(position.latitude);
        fix.setLongitude(position.longitude);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        runServices();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the services the app started, as the system does: created once, then each start handed on. */
    private void runServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!SERVICES.contains(name)) {
                continue;
            }
            ServiceController<? extends Service> service = running.get(name);
            if (service == null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                    service = Robolectric.buildService(cls, intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                running.put(name, service);
            }
            service.withIntent(intent).startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A point of hole 1's green from the course data: 0 its back, 0.5 its centre, 1 its front. */
    private static CoordD greenPoint(double part) {
        return GIS.getDestination(HOLE_1_GREEN_BACK, HOLE_1_GREEN_BEARING,
                ConversionUtils.yardsToMeters(HOLE_1_GREEN_DEPTH) * part);
    }

    private static int meters(CoordD from, CoordD to) {
        return (int) Math.round(GIS.getDistance(from, to));
    }

    private static void assertNear(int expected, int actual, int slack) {
        assertTrue("expected " + expected + " but was " + actual, Math.abs(expected - actual) <= slack);
    }
}
