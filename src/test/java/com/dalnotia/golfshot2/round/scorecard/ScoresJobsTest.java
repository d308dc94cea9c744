/*
 * Drives the score-keeping screens of a two-golfer round from end to end under Robolectric. Most
 * tests start a screen through its static start method on the host activity, build the activity
 * from the intent the host records, idle the main looper and then check the views or the app's
 * database. setUp signs in an account and keeps a region's courses before every test. startRound
 * then fills the shared group, round and golfer ids that enterScore, par, strokesOn and
 * scorecardRows read, so it must run first in any test that uses them. Work done off the main
 * thread is awaited by polling a view or a query with runUntil, not by a fixed wait.
 */
package com.dalnotia.golfshot2.round.scorecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnotia.golfshot2.signin.AccountTries.assertOpened;
import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.shownDialog;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static com.dalnotia.golfshot2.statistics.FinishedRounds.hole;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.regions.KeptRegions;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.edit.EditRoundActivity;
import com.dalnotia.golfshot2.edit.EditScoreAsyncTaskLoader;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.host.ShadowJobIntentService;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.DatabaseHelper;
import com.dalnotia.golfshot2.round.holedetails.FullImageActivity;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.roundend.RoundExperienceActivity;
import com.dalnotia.golfshot2.round.roundend.RoundFinishActivity;
import com.dalnotia.golfshot2.round.roundend.ShareRoundActivity;
import com.dalnotia.golfshot2.rounds.StartedRounds;
import com.dalnotia.golfshot2.round.scorecard.entry.ScorecardEntryActivity;
import com.dalnotia.golfshot2.scorecard.SendUpdatedScorecardActivity;
import com.dalnotia.golfshot2.share.GetRoundShareImageTask;
import com.dalnotia.golfshot2.statistics.FinishedRounds;
import com.dalnotia.golfshot2.utils.ImageUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.round.requests.FindRoundGroupListRequest;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupListResponse;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import us.feras.ecogallery.EcoGallery;

/**
 * Keeping score in a round of two golfers, as a new user does: the signed-in golfer and a golfer
 * typed in at round setup, at Willow Creek Links (Oregon courses kept on the device, the web
 * service's replacement on this machine).
 */
@RunWith(RobolectricTestRunner.class)
public class ScoresJobsTest {

    /**
     * Course and facility come from StartedRounds, so the ids the tests pass to screens match
     * those of the round it starts.
     */
    private static final String COURSE_ID = StartedRounds.COURSE_ID;
    private static final String FACILITY = StartedRounds.FACILITY;
    /**
     * Game codes handed to startRound: NO_GAME for plain stroke play, SKINS for the skins
     * scorecard tests.
     */
    private static final int NO_GAME = StartedRounds.NO_GAME;
    private static final int SKINS = StartedRounds.SKINS;

    private Application app;
    /** The screens open one another, so each is started from an activity. */
    private Activity host;
    /**
     * Set by startRound and null before it. Index 0 of roundIds and golferIds is the signed-in
     * golfer and index 1 the typed-in one, as enterScore names them that way.
     */
    private String groupId;
    private String[] roundIds;
    private String[] golferIds;

    @Before
    public void setUp() {
        // The application is fetched anew per test, so each test's account, settings and database
        // start from this setup.
        app = RuntimeEnvironment.getApplication();
        // HostDevice is set up before the account is created and torn down in tearDown, so both
        // calls stay paired around every test.
        HostDevice.setUp(app);
        // The skins test expects the signed-in golfer's row to be named "scores", the part of this
        // address before the at sign.
        createAccount(app, "scores@example.com", "birdie42");
        KeptRegions.keep(app, "US", "OR");
        // A plain activity taken through its full lifecycle by setup(). Its shadow keeps each
        // intent it starts, which the tests read back with getNextStartedActivity.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Runs after every test, also after a failed one, so HostDevice is not left set up for the
        // next test.
        HostDevice.tearDown();
    }

    @Test
    public void scoresOnTwoHolesShowInTheScorecardWithTotalsAndToPar() {
        // An earlier round here of the signed-in golfer, whose putts are not logged (a new user's
        // setting): 5 strokes on each of the first two holes.
        RoundHoleEntity[] earlier = {hole(4, 5, 0, false, null), hole(4, 5, 0, false, null)};
        // Clearing both fields leaves them null in the stored holes, whatever hole() put there.
        // The expected putts figure below is then "0" rather than a count.
        for (RoundHoleEntity hole : earlier) {
            hole.putts = null;
            hole.greenInRegulation = null;
        }
        // Reads the signed-in account's id from the default preferences, or "" if it is absent.
        // The earlier round is stored under this id, so its figures belong to the golfer in row 0.
        String accountId = PreferenceManager.getDefaultSharedPreferences(app).getString("account_id", "");
        // The time argument is a fixed value, so the stored round does not depend on when the test
        // runs.
        FinishedRounds.store(app, accountId, FACILITY, COURSE_ID, "Willow Creek", 1_700_000_000_000L, earlier);
        startRound(NO_GAME);
        // The round's start sums up the golfer's earlier scores on each hole in the background.
        ShadowJobIntentService.awaitJobs();
        // Pars are read from the stored round rather than written into the test, so the expected
        // scores hold for any course data. par takes 1-based hole numbers, while enterScore takes
        // 0-based holes.
        int[] pars = {par(roundIds[0], 1), par(roundIds[0], 2)};
        // Worked example with pars 4 and 3: the signed-in golfer scores 5 then 3, for 8 strokes
        // and +1; the typed-in golfer scores 4 then 2, for 6 strokes and -1.
        enterScore(0, 0, pars[0] + 1);
        enterScore(1, 0, pars[0]);
        enterScore(0, 1, pars[1]);
        enterScore(1, 1, pars[1] - 1);

        ListView rows = scorecardRows(1);
        // The signed-in golfer's row comes first: one over after two holes, then the typed-in
        // golfer one under.
        assertEquals(String.valueOf(pars[1]), text(rows.getChildAt(0), R.id.golfer_strokes));
        assertEquals("+1", text(rows.getChildAt(0), R.id.golfer_round_score));
        assertEquals(String.valueOf(pars[1] - 1), text(rows.getChildAt(1), R.id.golfer_strokes));
        assertEquals("-1", text(rows.getChildAt(1), R.id.golfer_round_score));
        // totalStrokes sums every hole with strokes above zero, so it is pars[0] + 1 + pars[1],
        // e.g. 5 + 3 = 8.
        assertEquals(pars[0] + 1 + pars[1], totalStrokes(roundIds[0]));
        // The golfer's figures on the hole from the earlier round; no greens to count.
        assertEquals("5", text(rows.getChildAt(0), R.id.score_value));
        assertEquals("0%", text(rows.getChildAt(0), R.id.green_value));
        assertEquals("0", text(rows.getChildAt(0), R.id.putts_value));
    }

    @Test
    public void theSkinsScorecardShowsWhoWonEachHoleAndTheCarryOver() {
        // The game code given at the start is expected to be stored on the round group as the text
        // "Skins".
        startRound(SKINS);
        assertEquals("Skins", storedGameType());
        int[] pars = {par(roundIds[0], 1), par(roundIds[0], 2)};
        // The first hole is halved, so its skin rides on the second, which the typed-in golfer wins.
        enterScore(0, 0, pars[0]);
        enterScore(1, 0, pars[0]);
        enterScore(0, 1, pars[1] + 1);
        enterScore(1, 1, pars[1]);

        ListView first = scorecardRows(0);
        // Three rows on the halved hole: one per golfer plus, at index 2, the carry-over row that
        // shows one skin riding on.
        assertEquals(3, first.getAdapter().getCount());
        assertEquals("1", text(first.getChildAt(2), R.id.carry_over_amount));

        ListView second = scorecardRows(1);
        // Only the two golfer rows on hole 2: the carried skin is won there, so no carry-over row
        // is expected.
        assertEquals(2, second.getAdapter().getCount());
        View winner = second.getChildAt(1);
        // Row 1 is the typed-in golfer, expected to hold 2 skins: the one for hole 2 plus the one
        // carried from hole 1.
        assertEquals("2", text(winner, R.id.golfer_round_score));
        assertEquals(app.getString(R.string.won_skin_carry_over), text(winner, R.id.golfer_extra));
        // The signed-in golfer in row 0 has won no skin.
        assertEquals("0", text(second.getChildAt(0), R.id.golfer_round_score));
        // The signed-in golfer's row bears the account's name.
        assertEquals("scores", text(second.getChildAt(0), R.id.golfer_name));
    }

    @Test
    public void aTurnedScorecardStillShowsOneScorecard() {
        startRound(NO_GAME);
        // start only records the intent on host. The activity is then built from that intent, so
        // recreate can be applied to it.
        ScorecardActivity.start(host, 0, 0, false);
        ActivityController<ScorecardActivity> scorecard = Robolectric.buildActivity(ScorecardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup();
        // recreate runs the activity through a configuration change. The idle lets any fragment
        // transactions it queued run before the count.
        scorecard.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one fragment may sit in the container after the restore. A second would mean the
        // screen added its fragment again on top of the restored one.
        assertEquals(1, scorecard.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.container).count());
    }

    @Test
    public void aFinishedRoundIsStoredAndReachesTheService() throws Exception {
        startRound(NO_GAME);
        enterScore(0, 0, par(roundIds[0], 1));
        enterScore(1, 0, par(roundIds[0], 1));

        // Opens the round end screen for the started group, with 18 holes and no value for the
        // fourth argument.
        RoundExperienceActivity.start(host, groupId, FACILITY, "Willow Creek Links", null, 18);
        FragmentActivity finish = Robolectric.buildActivity(RoundExperienceActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the screen's pending main-thread work finish before its views are used.
        shadowOf(Looper.getMainLooper()).idle();

        // A group photo picked from the gallery: the picker hands back a document of the media store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ButtonWithSubtext photos = finish.findViewById(R.id.group_photo);
        photos.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap opens a dialog. Its neutral button is expected to lead to the document picker,
        // which the assertion on the next started intent checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent picker = shadowOf(finish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // A media documents address. The shadow content resolver is primed below to answer both a
        // query and a read for exactly this address.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        // An 8 by 8 JPEG written to app storage serves as the picked image's bytes.
        File image = new File(app.getFilesDir(), "group.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A document gives its image but no file path.
        RoboCursor media = new RoboCursor();
        // One row whose DATA column is null, so looking up a file path for the document finds none
        // and the image must be read through the stream.
        media.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        media.setResults(new Object[][] {{null}});
        shadowOf(app.getContentResolver()).setCursor(picked, media);
        // Reading the address returns the JPEG written above.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(image));
        // Hands the picker's result back to the screen as if the user had picked the document.
        shadowOf(finish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        // The button's main text changes to view_photos once the photo is stored, which is used as
        // the sign that the background save is done.
        runUntil(() -> app.getString(R.string.view_photos).contentEquals(photos.primaryTextView.getText()));
        // The query expects the group photo in round_photos under the round group, with hole -1
        // setting it apart from photos of a hole.
        assertEquals(1, DatabaseUtils.longForQuery(db(), "SELECT COUNT(*) FROM round_photos WHERE round_group_id = ? AND hole = -1",
                new String[] {groupId}));
        assertOpened(finish, RoundImagesActivity.class);

        // Continuing ends the round. The upload and the end time are written in the background,
        // hence the two polls that follow.
        finish.findViewById(R.id.round_end_continue).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Polls the service's group list until the group is among the active ones.
        runUntil(() -> {
            try {
                FindRoundGroupListResponse list = (FindRoundGroupListResponse) DalnotiaServer.startRequestSynchronous(
                        new FindRoundGroupListRequest(AuthToken.get(app), UserAgent.get(app), DeviceId.get(app)));
                return list.getActive().contains(groupId);
            } catch (Exception e) {
                // A failed request is rethrown, wrapped, rather than read as "not yet there".
                throw new IllegalStateException(e);
            }
        });
        // The round end writes end_time off the main thread, beside the upload.
        runUntil(() -> {
            // end_time above zero marks the group as ended. The cursor is closed on every poll,
            // whether or not the row is found.
            Cursor group = db().rawQuery("SELECT end_time FROM rounds_group WHERE unique_id = ?", new String[] {groupId});
            boolean ended = group.moveToFirst() && group.getLong(0) > 0;
            group.close();
            return ended;
        });

        // Sharing the round: the text is the service's template filled with the score and the facility.
        FragmentActivity roundFinish = Robolectric.buildActivity(RoundFinishActivity.class,
                shadowOf(finish).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        roundFinish.findViewById(R.id.shareRoundButton).performClick();
        FragmentActivity share = Robolectric.buildActivity(ShareRoundActivity.class,
                shadowOf(roundFinish).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The share screen's fragment in the container owns loader 0, the share image task.
        Fragment shareRound = share.getSupportFragmentManager().findFragmentById(R.id.container);
        GetRoundShareImageTask task = (GetRoundShareImageTask) LoaderManager.getInstance(shareRound).<Boolean>getLoader(0);
        // getText stays null until the task has loaded the service's template.
        runUntil(() -> task.getText() != null);
        // Only hole 1 was scored, at par, by the signed-in golfer, so the expected score in the
        // text is that par. The message argument shows the whole text if the check fails.
        assertTrue(task.getText(), task.getText().startsWith("I shot " + par(roundIds[0], 1) + " at " + FACILITY + ". "));
    }

    @Test
    public void aShareImageLoaderStartedAgainWhileDrawingDeliversTheImage() throws Exception {
        startRound(NO_GAME);
        // The drawing waits at its first look-up of the app's resources until the loader has been
        // started again.
        CountDownLatch drawing = new CountDownLatch(1);
        CountDownLatch goOn = new CountDownLatch(1);
        // Returning itself as the application context keeps the task on this wrapper, so its later
        // resource look-ups still pass through the override below.
        Context held = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                // Only calls off the main thread block, so main-thread look-ups go through. Once
                // goOn is released, await returns at once, and later off-thread calls pass
                // straight through.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    drawing.countDown();
                    try {
                        goOn.await();
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return super.getResources();
            }
        };
        Bundle args = new Bundle();
        // The arguments the task reads: the started group and the signed-in golfer's round,
        // facility, course name, the current date and 18 holes.
        args.putString(GetRoundShareImageTask.ROUND_GROUP_UID, groupId);
        args.putString(GetRoundShareImageTask.ROUND_ID, roundIds[0]);
        args.putString(GetRoundShareImageTask.FACILITY_NAME, FACILITY);
        args.putString(GetRoundShareImageTask.COURSE_NAME, "Willow Creek Links");
        args.putSerializable(GetRoundShareImageTask.DATE, new Date());
        args.putInt(GetRoundShareImageTask.HOLE_COUNT, 18);
        GetRoundShareImageTask task = new GetRoundShareImageTask(held, args);
        List<Bitmap> delivered = new ArrayList<>();
        // Records the bitmap on success or null on failure, so the test can tell a failed load
        // from a successful one.
        task.registerListener(0, (loader, success) -> delivered.add(success ? task.getBitmap() : null));

        // Order matters: start, wait up to 20 seconds until drawing blocks, then stop and start
        // again while it is still blocked, and only then let it go on.
        task.startLoading();
        assertTrue(drawing.await(20, TimeUnit.SECONDS));
        task.stopLoading();
        task.startLoading();
        goOn.countDown();

        // At least one delivery must arrive after the restart, and the first one must carry a
        // bitmap.
        runUntil(() -> !delivered.isEmpty());
        assertNotNull(delivered.get(0));
    }

    @Test
    public void aRoundPhotoIsSharedSoTheChosenAppCanReadIt() throws Exception {
        // As the system has it for an app that targets Android 7 or later: a file address in an
        // intent that leaves the app is refused.
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            // A photo of the round where the camera writes it.
            File photo = ImageUtils.createImageFile("5f0c1e2d3a4b");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent open = new Intent(app, FullImageActivity.class)
                    .putExtra(FullImageActivity.IMAGE_EXTRA, photo.getAbsolutePath())
                    .putExtra(FullImageActivity.UNIQUE_ID_EXTRA, "5f0c1e2d3a4b");
            FullImageActivity full = Robolectric.buildActivity(FullImageActivity.class, open).setup().get();

            // Sharing must not throw under the rule set above, so reaching the next line already
            // shows no file address left the app.
            shadowOf(full).clickMenuItem(R.id.share);

            // The chosen app is let read the photo; it asks first for the photo's size.
            Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // The stream must be a content address a provider answers. Its SIZE column is expected
            // to equal the photo file's length in bytes.
            Cursor shared = app.getContentResolver().query(share.getParcelableExtra(Intent.EXTRA_STREAM),
                    new String[] {OpenableColumns.SIZE}, null, null, null);
            assertTrue(shared.moveToFirst());
            assertEquals(photo.length(), shared.getLong(0));
            shared.close();
        } finally {
            // In the finally block, so the rule does not stay on for later tests in the same
            // process when an assertion fails.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    @Test
    public void editingAScoreOfAFinishedRoundChangesItsTotal() {
        startRound(NO_GAME);
        int par = par(roundIds[0], 1);
        enterScore(0, 0, par + 2);
        enterScore(1, 0, par);

        // The journal hands the round to the editor as a copy of the round group.
        EditScoreAsyncTaskLoader copy = new EditScoreAsyncTaskLoader(app, groupId, roundIds[0]);
        assertTrue(copy.loadInBackground().getBoolean(EditScoreAsyncTaskLoader.SUCCESS));
        String editedGroup = copy.getNewRoundGroupId();
        String editedRound = copy.getNewRoundId();
        // The copy has its own group and round ids, and it keeps the signed-in golfer's par + 2 on
        // hole 1.
        assertEquals(par + 2, totalStrokes(editedRound));

        EditRoundActivity.start(host, editedGroup, 0, new HashMap<>());
        FragmentActivity editor = Robolectric.buildActivity(EditRoundActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView rows = listOf(editor);
        // One row per golfer of the copied group.
        runUntil(() -> rows.getChildCount() == 2);
        // Tapping the signed-in golfer's row opens score entry, which saveStrokes drives to store
        // par.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        saveStrokes(shadowOf(editor).getNextStartedActivity(), par);

        // The entry writes the score off the main thread.
        runUntil(() -> totalStrokes(editedRound) == par);
    }

    @Test
    public void backLeavesTheEditorOfARoundThatIsNoLongerStored() {
        // No group with this id is stored, so the editor shows an error message.
        EditRoundActivity.start(host, "a-deleted-round-group", 0, new HashMap<>());
        FragmentActivity editor = Robolectric.buildActivity(EditRoundActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The user cancels the error message, then presses back.
        shownDialog(editor).getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aPickedUpHoleIsNotStoredAsAGreenInRegulation() {
        // With putts logged, the entry stores whether the green was hit in regulation.
        AppSettings.setValue(app, "logPutts", AppSettings.YES, DateUtils.iso8601InvariantStringFromCurrentTime());
        startRound(NO_GAME);
        // The entry as a Stableford scorecard that allows picking up opens it.
        ScorecardEntryActivity.start(host, groupId, roundIds[0], golferIds[0], "Me", 0, 0, false, true, FACILITY,
                "Willow Creek Links", 18, false, R.menu.scorecard, true, false, false, new HashMap<>());
        FragmentActivity entry = Robolectric.buildActivity(ScorecardEntryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        EcoGallery strokesGallery = entry.findViewById(R.id.scorecard_entry_score_spinner);
        // The stroke choices are filled in after the screen starts, so the selection waits for the
        // adapter.
        runUntil(() -> strokesGallery.getAdapter() != null);
        // The last entry is the picked-up ball.
        strokesGallery.setSelection(strokesGallery.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        entry.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // One argument array shared by both queries below.
        String[] round = {roundIds[0]};
        // Waits until hole 1 is stored as a picked-up ball. After that, its gir column is expected
        // to read 0.
        runUntil(() -> DatabaseUtils.longForQuery(db(),
                "SELECT COUNT(*) FROM round_holes WHERE round_id = ? AND hole_number = 1 AND picked_up_ball = 1", round) == 1);
        assertEquals(0, DatabaseUtils.longForQuery(db(), "SELECT gir FROM round_holes WHERE round_id = ? AND hole_number = 1", round));
    }

    @Test
    public void aScorecardSentWithoutPhotoOrNoteIsRefusedWithTheAppsMessage() {
        // Opens the report screen for the course with no values given for the second and seventh
        // arguments, then a city, state and country.
        SendUpdatedScorecardActivity.start(host, COURSE_ID, null, 18, FACILITY, "Willow Creek Links", null,
                "Bend", "OR", "US");
        FragmentActivity send = Robolectric.buildActivity(SendUpdatedScorecardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Sending with nothing attached or typed.
        send.findViewById(R.id.send_scorecard).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal is shown as a dialog fragment whose view holds the app's
        // send_scorecard_incomplete text, and the screen stays open.
        DialogFragment message = shownDialog(send);
        assertNotNull(message);
        assertTrue(showsText(message.getDialog().getWindow().getDecorView(), app.getString(R.string.send_scorecard_incomplete)));
        assertFalse(send.isFinishing());
    }

    @Test
    public void aReportTypedBeforeThePhoneIsTurnedIsStillThere() {
        SendUpdatedScorecardActivity.start(host, COURSE_ID, null, 18, FACILITY, "Willow Creek Links", null,
                "Bend", "OR", "US");
        ActivityController<SendUpdatedScorecardActivity> send = Robolectric.buildActivity(
                SendUpdatedScorecardActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) send.get().findViewById(R.id.problem_text)).setText("Hole 7 is now a par 4");

        send.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Hole 7 is now a par 4",
                ((EditText) send.get().findViewById(R.id.problem_text)).getText().toString());
    }

    private void startRound(int game) {
        // Stores a new round of the given game and keeps its ids for the helpers. Any test using
        // those ids must call this first.
        StartedRounds.Started started = StartedRounds.start(app, game);
        groupId = started.groupId;
        roundIds = started.roundIds;
        golferIds = started.golferIds;
    }

    /** Enters a golfer's strokes on a hole (0-based) through the score entry screen and saves. */
    private void enterScore(int golfer, int hole, int strokes) {
        // The hole is passed for both hole arguments. golfer == 0 is also passed as a flag, so
        // only the signed-in golfer's entry sets it.
        ScorecardEntryActivity.start(host, groupId, roundIds[golfer], golferIds[golfer], golfer == 0 ? "Me" : "Pat Putter",
                hole, hole, true, false, FACILITY, "Willow Creek Links", 18, false, R.menu.scorecard, golfer == 0, false,
                false, new HashMap<>());
        saveStrokes(shadowOf(host).getNextStartedActivity(), strokes);
        // strokesOn takes 1-based hole numbers, so hole + 1 is used. It returns -1 while no row
        // exists, so the wait also covers a hole not yet stored.
        runUntil(() -> strokesOn(roundIds[golfer], hole + 1) == strokes);
    }

    /** Opens a score entry screen, picks the strokes and taps Save. */
    private void saveStrokes(Intent entryIntent, int strokes) {
        FragmentActivity entry = Robolectric.buildActivity(ScorecardEntryActivity.class, entryIntent).setup().get();
        EcoGallery strokesGallery = entry.findViewById(R.id.scorecard_entry_score_spinner);
        runUntil(() -> strokesGallery.getAdapter() != null);
        // The gallery position is taken as the stroke count, so position 5 means 5 strokes.
        // enterScore's wait on the stored value relies on this.
        strokesGallery.setSelection(strokes);
        shadowOf(Looper.getMainLooper()).idle();
        // Saving writes in the background. Callers wait on the database, not on this idle.
        entry.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hole's scorecard (0-based hole) of the active round, its rows loaded. */
    private ListView scorecardRows(int hole) {
        // Opens the active round's scorecard at the given 0-based hole.
        ScorecardActivity.start(host, 0, hole, false);
        FragmentActivity scorecard = Robolectric.buildActivity(ScorecardActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ListView rows = listOf(scorecard);
        // getChildAt needs the rows laid out, so the wait lasts until every adapter item is a
        // child view and there are at least the two golfer rows.
        runUntil(() -> rows.getAdapter() != null && rows.getChildCount() == rows.getAdapter().getCount()
                && rows.getChildCount() >= 2);
        return rows;
    }

    private static ListView listOf(FragmentActivity activity) {
        // Idling first runs pending main-thread work, such as adding fragments, so the list exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(android.R.id.list);
    }

    private int par(String roundId, int holeNumber) {
        Cursor c = db().rawQuery("SELECT par FROM round_holes WHERE round_id = ? AND hole_number = ?",
                new String[] {roundId, String.valueOf(holeNumber)});
        // Fails the test if the round has no such hole instead of returning a made-up par.
        assertTrue(c.moveToFirst());
        int par = c.getInt(0);
        c.close();
        return par;
    }

    private int strokesOn(String roundId, int holeNumber) {
        Cursor c = db().rawQuery("SELECT strokes FROM round_holes WHERE round_id = ? AND hole_number = ?",
                new String[] {roundId, String.valueOf(holeNumber)});
        // -1 when the hole has no row yet, a value no stored score equals.
        int strokes = c.moveToFirst() ? c.getInt(0) : -1;
        c.close();
        return strokes;
    }

    private int totalStrokes(String roundId) {
        // SQLite's TOTAL gives 0.0 when no row matches, so a round with no scores yields 0. Zero
        // or negative strokes are excluded from the sum, e.g. 5, 3 and 0 give 8.
        return (int) DatabaseUtils.longForQuery(db(), "SELECT TOTAL(strokes) FROM round_holes WHERE round_id = ? AND strokes > 0",
                new String[] {roundId});
    }

    private String storedGameType() {
        return DatabaseUtils.stringForQuery(db(), "SELECT game_type FROM rounds_group WHERE unique_id = ?", new String[] {groupId});
    }

    private SQLiteDatabase db() {
        // Every query goes through the app's DatabaseHelper instance. Callers close their cursors
        // but never the database.
        return DatabaseHelper.getInstance(app).getReadableDatabase();
    }

    private static String text(View row, int id) {
        // Fails with a cast or null pointer exception if the row has no TextView with that id.
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
