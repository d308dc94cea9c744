/*
 * Lists a round's holes in a scrollable list, with tee box header rows, and sends a tap on a hole
 * to play mode, score entry or round editing, depending on edit mode, device type and aerial
 * imagery. onStart restarts BASIC_LOADER, whose Bundle result fills the course fields; outside
 * edit mode that result starts INFO_LOADER directly, while in edit mode it first loads the front
 * and then the back tee boxes. The INFO_LOADER cursor is rebuilt by updateCursorWithTeeboxEntries
 * before it reaches the adapter, and a RoundThumbnailLoaderAsyncTask reports missing aerial
 * thumbnails, which are queued for download around the middle of the visible list. EventBus events
 * delivered between onStart and onStop move the selected hole, reload scores or swap in downloaded
 * thumbnails. INFO_LOADER reads fields that the basic loader sets, so it is only restarted after
 * that loader has finished.
 */
package com.dalnotia.golfshot2.holemenu;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.BaseColumns;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.db.entity.ThumbnailEntity;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.wearable.events.CurrentHoleChanged;
import com.dalnotia.golfshot2.common.wearable.events.ScoresChanged;
import com.dalnotia.golfshot2.edit.EditRoundActivity;
import com.dalnotia.golfshot2.edit.EditScoreActivity;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.handicaps.HandicapsLookupService;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.CourseRatings;
import com.dalnotia.golfshot2.provider.TeeBoxes;
import com.dalnotia.golfshot2.round.CleanUpRoundTask;
import com.dalnotia.golfshot2.round.PlayActivity;
import com.dalnotia.golfshot2.round.RoundActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.round.roundend.RoundExperienceActivity;
import com.dalnotia.golfshot2.round.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.round.scorecard.entry.ScorecardEntryActivity;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxItem;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.RoundGroupUploadWorker;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.OptionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the course details in a scrollable list format. Clicking a hole
 * displays "play mode" for the selected hole.
 */
public class HoleMenuFragment extends GolfshotListFragment implements LoaderManager.LoaderCallbacks<Cursor>,
                                                                      RoundThumbnailLoaderAsyncTask.HoleMenuImageLoaderListener,
                                                                      BaseDialog.OnDialogClickListener {

    /**
     * Used as the fragment tag for the discard confirmation dialog shown from mOnConfirmEndRound.
     */
    static final String TAG = HoleMenuFragment.class.getSimpleName();
    private static final String ROUND_GROUP_ID = "round_group_id";
    private static final String ROUND_ID = "round_id";
    private static final String IS_EDIT_MODE = "edit_mode";
    private static final String ACTIVE_HOLE = "active_hole";
    private static final String MENU_RES = "menu_res";
    /**
     * Default SharedPreferences key that records whether the no-imagery message has been shown, so
     * it appears at most once across launches; read in onCreate and written in
     * onNoAerialImageFound.
     */
    public static final String AERIAL_MESSAGE_SHOWN = "aerial_message_shown";
    /**
     * Argument key for the serialized map of edited holes passed in by newInstance.
     */
    private static final String HAS_EDITED_HOLE_HASH_MAP = "has_edited_hole_hash_map";

    /**
     * Assigned in onStart, so it is null before the first onStart; the click handlers and the
     * discard path rely on it.
     */
    private ActiveRound mActiveRound;
    /**
     * Created in onCreate with no cursor; a cursor is swapped in by onLoadFinished and cleared in
     * onStop and onLoaderReset.
     */
    private HoleMenuCursorAdapter mAdapter;

    // Edit mode variables
    private boolean mIsEditMode;

    // Loader IDs
    private static final int BASIC_LOADER = 0;
    /**
     * INFO_LOADER is handled by this fragment's own Cursor callbacks, while BASIC_LOADER goes
     * through mBasicInfoCallbacks, which receive a Bundle.
     */
    private static final int INFO_LOADER = 1;

    /**
     * Read from the MENU_RES argument in onCreate.
     */
    private int mMenuRes;

    /**
     * Inflated without a parent in onCreateView and added as the list footer only when not in edit
     * mode; tapping it yields item id -1.
     */
    private View footerView;
    /**
     * The course name, unique id and hole count fields for both courses are filled from the
     * BASIC_LOADER result and then passed to HoleMenuScoreLoader and to the thumbnail task.
     */
    private String mFrontCourseName;
    private String mFrontCourseUniqueId;
    private String mBackCourseName;
    /**
     * Null when the round has no back course; this decides whether a second header row is inserted
     * after the ninth hole and whether position 10 is ignored on click.
     */
    private String mBackCourseUniqueId;
    /**
     * The six front and back tee box strings come from preferences in onCreateView and fill the
     * header rows outside edit mode; the yardage ones are read from keys ending in slope_rating.
     */
    private String frontTeeboxName;
    private String frontTeeboxColor;
    private String frontTeeboxYardage;
    private String backTeeboxName;
    private String backTeeboxColor;
    private String backTeeboxYardage;
    /**
     * The two hole counts are summed to give the total hole count passed to
     * RoundExperienceActivity.
     */
    private int mFrontHoleCount;
    private int mBackHoleCount;
    /**
     * Used to look up the golfer's gender for tee ratings and to pick the golfer for score entry
     * in skipGPSScreen.
     */
    private String mGolferId;
    private String mFacilityName;
    private String mRoundGroupId;
    private String mRoundId;
    /**
     * List position to check and centre; taken from the ACTIVE_HOLE argument in edit mode,
     * otherwise from the active round.
     */
    private int mActiveHole;

    /**
     * Set once the thumbnail task has handed over its download list and cleared in onStop; scroll
     * reordering of the download queue only happens while it is true.
     */
    private boolean mRequestedDownload;
    /**
     * Mirrors the AERIAL_MESSAGE_SHOWN preference so the message is not shown twice within a
     * session either.
     */
    private boolean mShownNoAerialDialog;

    /**
     * Tablets keep a single checked row and tell the host activity about the selection; phones
     * start new activities instead.
     */
    private boolean mIsTablet;

    // Used for hole menu scroll listener
    private int mFirst;
    /**
     * Together with mFirst and mMiddleFocus, tracks the visible window so that downloads can be
     * queued and reordered from its middle.
     */
    private int mLast;
    private int mMiddleFocus;

    /**
     * Updated by the thumbnail download event and by the lookup on each phone hole tap; when it is
     * true, a phone tap opens score entry instead of play mode.
     */
    private boolean courseHasNoAerialImagery;

    // Whether or not distance labels should show in yards or meters
    private boolean mUseMetricSystem;

    /**
     * These ids use mCursorLoaderCallbacks and are only started in edit mode.
     */
    private static final int GET_FRONT_TEE_BOXES_LOADER = 3;
    private static final int GET_BACK_TEE_BOXES_LOADER = 4;
    /**
     * Filled only in edit mode; updateCursorWithTeeboxEntries looks up a header row's yardage text
     * in it by tee name.
     */
    private ArrayList<TeeboxItem> mFrontTeeBoxesList = new ArrayList<>();
    private ArrayList<TeeboxItem> mBackTeeBoxesList = new ArrayList<>();

    /**
     * Passed on to score entry and round editing; it can be replaced through
     * updateEditedHoleHashMap.
     */
    private HashMap<Integer, Boolean> mEditedHoleHashMap;
    /**
     * Must be assigned in onCreate before onCreateView reads the tee box values from it.
     */
    private SharedPreferences mPrefs;

    /**
     * Listener for the image loader which will queue images to download after the user finishes
     * scrolling on the list of holes at the hole menu.
     */
    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Reordering waits until scrolling settles, so a fling does not reorder the queue on
            // every frame.
            if (scrollState == SCROLL_STATE_IDLE) {
                mFirst = view.getFirstVisiblePosition();
                mLast = view.getLastVisiblePosition();
                // Here mLast is the last visible position, so first 3 and last 9 give a middle of
                // 6.
                mMiddleFocus = (mLast + mFirst) / 2;

                FragmentActivity activity = getActivity();
                // Before any downloads have been queued there is nothing to reorder, and a
                // detached fragment has no context to pass.
                if (activity != null && mRequestedDownload) {
                    AerialImageDownloadService.queueReorder(activity, mMiddleFocus);
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            mFirst = firstVisibleItem;
            // Here mLast is one past the last visible row, so first 2 with 5 visible gives 7 and a
            // middle of 4.
            mLast = firstVisibleItem + visibleItemCount;
            mMiddleFocus = (mLast + mFirst) / 2;
        }
    };

    /**
     * The positions match the options order in stopRoundDialog: 0 is save, 1 is don't save, and
     * position 2 (cancel) falls through the switch and does nothing.
     */
    private final AdapterView.OnItemClickListener mOnConfirmEndRound = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            switch (position) {
                // Save round
                case 0:
                    // Passes the total hole count, for example 9 + 9 = 18.
                    RoundExperienceActivity.start(getActivity(), mRoundGroupId, mFacilityName,
                            mFrontCourseName, mBackCourseName, mFrontHoleCount + mBackHoleCount);
                    break;

                // Don't save round
                case 1:
                    // Discarding asks a second time, and the answer is handled by
                    // endRoundClickListener.
                    BaseDialog dialog = (new MessageDialog.Builder(R.string.dont_save_round, R.string.are_you_sure)
                            .showPositiveButton(R.string.yes)
                            .showNeutralButton(R.string.cancel))
                            .build();

                    dialog.setOnMessageDialogClickListener(endRoundClickListener);
                    show(dialog, TAG);
                    break;
            }
        }
    };

    private final BaseDialog.OnDialogClickListener endRoundClickListener = new BaseDialog.OnDialogClickListener() {

        @Override
        public void onDialogClick(@NonNull BaseDialog baseDialog, int i) {
            // The neutral button only closes the dialog; the positive button discards the round
            // and returns to the first page.
            switch (i) {
                case BaseDialog.NEUTRAL_BUTTON: // Close dialog.
                    dismiss(baseDialog);
                    break;

                case BaseDialog.POSITIVE_BUTTON: // Discard round
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
                    // The two auto-tracking flags are cleared only when the first one is set.
                    if (prefs.getBoolean("last_round_has_auto_tracked_shots", false)) {
                        prefs.edit().putBoolean("last_round_has_auto_tracked_shots", false).putBoolean("should_show_new_shots_round_labels", false).apply();
                    }

                    // Downloads, handicap lookups and the wearable round are stopped before the
                    // round data is cleaned up.
                    AerialImageDownloadService.queueCancel(getActivity());
                    HandicapsLookupService.cancelLookup(getActivity());
                    WearableDataService.endRound(getActivity());

                    // Tracks the cancel from a snapshot of the active round, taken before the
                    // cleanup task and finish run.
                    Tracker.trackRoundCancel(new Round(mActiveRound));
                    // forceLoad starts the cleanup task for the active round's unique id right
                    // away.
                    new CleanUpRoundTask(getActivity(), mActiveRound.getUniqueId(), true, true).forceLoad();
                    mActiveRound.finish(getActivity());

                    // Return to the first page.
                    Intent intent = new Intent(getActivity(), ToolbarActivity.class);
                    // Clearing the task removes the round screens, so back does not return to a
                    // discarded round.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * The finish button is only visible in edit mode, so this saves edits directly without asking.
     */
    private final View.OnClickListener onFinishClicked = v -> saveRound();

    /**
     * Handles the save-changes dialog from revertChanges: 0 saves the edits, 1 removes the edited
     * round group and closes the host activity, and 2 (cancel) does nothing.
     */
    private final AdapterView.OnItemClickListener mSaveRoundConfirmEndRound = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            switch (position) {
                case 0:
                    saveRound();
                    break;
                case 1:
                    // Unlike the discard path, this cleans up by round group id rather than the
                    // active round's unique id.
                    new CleanUpRoundTask(getActivity(), mRoundGroupId, true, true).forceLoad();
                    requireActivity().finish();
                    break;
            }
        }
    };

    /**
     * Makes hole count + 1 passes, z from 0 to the hole count, so hole numbers 1 to 19 are used
     * for 18 holes. Each pass looks up the round hole's _id, then queues an update that writes the
     * same fixed values to that hole. With one single-thread executor, each lookup and its update
     * run in submission order. RoundExperienceActivity starts as soon as the loop ends, while the
     * queued updates may still be running.
     */
    private void autoScore() {
        Golfshot golfshot = Golfshot.getInstance();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        for (int z = 0; z < ActiveRound.getInstance(getContext()).getHoleCount() + 1; z++) {
            int finalZ = z;
            Future<Cursor> future = executor.submit(() -> golfshot.roundDao.getRoundHolesByRoundIdAndHoleNumber(mRoundId, finalZ + 1));
            Cursor cursor;
            try {
                // Blocks the calling thread for up to one second per hole; on timeout or failure
                // the cursor stays null.
                cursor = future.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
                cursor = null;
            }

            // Stays 0 when no row is found for that hole number.
            long holeId = 0;
            if(cursor != null) {
                if(cursor.moveToFirst()) {
                    holeId = cursor.getLong(cursor.getColumnIndexOrThrow(BaseColumns._ID));
                }
                cursor.close();
            }

            long finalHoleId = holeId;
            executor.execute(() -> golfshot.roundDao.updateRoundHoleById(mRoundId,
                    finalZ + 1,
                    5,
                    2,
                    false,
                    0,
                    0,
                    "1W",
                    "Hit",
                    false,
                    System.currentTimeMillis(),
                    "HANDHELD",
                    finalHoleId));
        }

        RoundExperienceActivity.start(
                this.getActivity(),
                mRoundGroupId,
                mFacilityName,
                mFrontCourseName,
                mBackCourseName,
                mFrontHoleCount + mBackHoleCount
        );
    }

    /**
     * Builds one entry per tee box row with its name, color, and "rating/slope, distance
     * unit-letter" text. golferEntity must not be null. The cursor is left past its last row.
     */
    private ArrayList<TeeboxItem> getTeeBoxesList(Cursor data, boolean useMetricSystem, int holeNumberOffset, GolferEntity golferEntity) {
        String yardageType;
        String yardageUnit;
        String teeColor;
        int yardage;
        ArrayList<TeeboxItem> teeBoxesList = new ArrayList<>();

        // An empty cursor gives an empty list.
        if (data.moveToFirst()) {

            do {

                String teeName = data.getString(data.getColumnIndexOrThrow("name"));
                teeColor = data.getString(data.getColumnIndexOrThrow("color"));

                // With no color stored, the tee name stands in as the color.
                if (StringUtils.isEmpty(teeColor)) {
                    teeColor = teeName;
                }

                yardage = data.getInt(data.getColumnIndexOrThrow("yardage"));

                if (useMetricSystem) {
                    // Yards are converted and rounded to whole meters, for example 100 yards
                    // becomes 91.
                    int meters = (int) Math.round(ConversionUtils.yardsToMeters(yardage));
                    yardageType = String.valueOf(meters);
                    yardageUnit = requireActivity().getString(R.string.meters).toUpperCase();
                } else {
                    yardageType = String.valueOf(yardage);
                    yardageUnit = requireActivity().getString(R.string.yards).toUpperCase();
                }

                double womensTeeRating;
                double mensTeeRating;
                int womensTeeSlope;
                int mensTeeSlope;
                // The back course list is built with offset 9 and reads the front columns; the
                // front list (offset 0) reads the overall columns.
                if (holeNumberOffset == 9) {
                    womensTeeRating = data.getDouble(data.getColumnIndexOrThrow("womens_rating_front"));
                    mensTeeRating = data.getDouble(data.getColumnIndexOrThrow("mens_rating_front"));
                    womensTeeSlope = data.getInt(data.getColumnIndexOrThrow("womens_slope_front"));
                    mensTeeSlope = data.getInt(data.getColumnIndexOrThrow("mens_slope_front"));
                } else {
                    // If an overall value is zero, add back and front
                    womensTeeRating = data.getDouble(data.getColumnIndexOrThrow("womens_rating_overall"));
                    // A zero overall value is replaced by front plus back, for example 0 with 35.2
                    // and 36.1 gives 71.3; slopes are summed the same way.
                    if (womensTeeRating == 0) {
                        womensTeeRating = data.getDouble(data.getColumnIndexOrThrow("womens_rating_front"))
                                + data.getDouble(data.getColumnIndexOrThrow("womens_rating_back"));
                    }
                    mensTeeRating = data.getDouble(data.getColumnIndexOrThrow("mens_rating_overall"));
                    if (mensTeeRating == 0) {
                        mensTeeRating = data.getDouble(data.getColumnIndexOrThrow("mens_rating_front"))
                                + data.getDouble(data.getColumnIndexOrThrow("mens_rating_back"));
                    }
                    womensTeeSlope = data.getInt(data.getColumnIndexOrThrow("womens_slope_overall"));
                    if (womensTeeSlope == 0) {
                        womensTeeSlope = data.getInt(data.getColumnIndexOrThrow("womens_slope_front"))
                                + data.getInt(data.getColumnIndexOrThrow("womens_slope_back"));
                    }
                    mensTeeSlope = data.getInt(data.getColumnIndexOrThrow("mens_slope_overall"));
                    if (mensTeeSlope == 0) {
                        mensTeeSlope = data.getInt(data.getColumnIndexOrThrow("mens_slope_front"))
                                + data.getInt(data.getColumnIndexOrThrow("mens_slope_back"));
                    }
                }

                boolean isMale = false;
                // The match ignores case; any other gender, including null, uses the non-male
                // values.
                if(StringUtils.equalsIgnoreCase(golferEntity.golferGender,"Male")){
                    isMale = true;
                }

                double teeRating = HandicapUtility.estimateRating2(womensTeeRating, mensTeeRating, womensTeeSlope, mensTeeSlope, holeNumberOffset, yardage, 4, isMale);
                int teeSlope = HandicapUtility.estimateSlope2(womensTeeRating, mensTeeRating, womensTeeSlope, mensTeeSlope, holeNumberOffset, yardage, 4, isMale);

                // Rating 71.3, slope 128 and 6500 in yards give "71.3/128, 6500 " followed by the
                // first letter of the upper-cased unit string.
                String ratingSlopeYardage = teeRating + "/" + teeSlope + ", " + yardageType + " " + yardageUnit.substring(0, 1);

                teeBoxesList.add(new TeeboxItem(teeName, teeColor, ratingSlopeYardage));

            } while (data.moveToNext());

        }
        return teeBoxesList;
    }

    /**
     * Every value goes into the argument bundle, so onCreate can read it back after the fragment
     * is recreated; the map is stored as a Serializable.
     */
    public static HoleMenuFragment newInstance(String roundGroupId, String roundId, boolean isEditMode, int menu, int activeHole, HashMap<Integer, Boolean> editedHolesHashMap) {
        final HoleMenuFragment holeMenu = new HoleMenuFragment();
        final Bundle args = new Bundle();
        args.putString(ROUND_GROUP_ID, roundGroupId);
        args.putString(ROUND_ID, roundId);
        args.putBoolean(IS_EDIT_MODE, isEditMode);
        args.putInt(MENU_RES, menu);
        args.putInt(ACTIVE_HOLE, activeHole);
        args.putSerializable(HAS_EDITED_HOLE_HASH_MAP, editedHolesHashMap);
        holeMenu.setArguments(args);
        return holeMenu;
    }

    /**
     * Empty constructor required by Android.
     */
    public HoleMenuFragment() {
    }

    /**
     * Called from allowBackPress in edit mode. The options order must match the positions handled
     * by mSaveRoundConfirmEndRound.
     */
    private void revertChanges() {
        OptionDialog dialog = (new OptionDialog.Builder(R.string.save_changes, new String[]{
                getString(R.string.save),
                getString(R.string.dont_save),
                getString(R.string.cancel)
        }, R.layout.simple_option_item_1, R.id.text))
                .build();

        dialog.setOnItemClickListener(mSaveRoundConfirmEndRound);
        show(dialog, OptionDialog.TAG);
    }

    /**
     * Reads the old round group id ("" if it is missing) before the edit keys are removed, because
     * both the deleted flag and the upload need it. The deleted flag is then written on a
     * background thread without waiting. Statistics are generated for the edited group, pending
     * aerial downloads are cancelled, and the task is cleared back to the first page.
     */
    private void saveRound() {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String roundIDToDelete = sharedPreferences.getString("edit_round_group_old", "");


        // Mark the old round group as deleted
        Golfshot golfshot = Golfshot.getInstance();
        Executors.newSingleThreadExecutor().execute(() -> golfshot.roundDao.updateRoundGroupDeletedFlag(roundIDToDelete, 1));

        // Upload the edits to the server
        RoundGroupUploadWorker.doRoundGroupUploadWork(getActivity(), "com.dalnotia.tourcaddie.RoundGroupUpload.EDIT", mRoundGroupId, roundIDToDelete);

        // Make sure that all of the preferences are now cleared
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("edit_round_group_new");
        editor.remove("edit_round_group_old");
        editor.remove("edit_round_id_old");
        editor.apply();

        StatisticsService.generateRoundStats(getActivity(),mRoundGroupId);
        AerialImageDownloadService.queueCancel(getActivity());

        // Return to the first page.
        Intent intent = new Intent(getActivity(), ToolbarActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

    }

    /**
     * Opens score entry for the hole instead of the GPS screen.
     */
    private void skipGPSScreen(int holeNumber) {
        Golfer golfer = mActiveRound.getGolfer(mGolferId);
        Course course = mActiveRound.getCourse();
        String pickedUpBallActive = AppSettings.getValue(getActivity(), "pickedUpBallActive");
        // The setting's yes/no string becomes the picked-up-ball flag for score entry.
        boolean mShouldCountPickedUpBall = AppSettings.yesNoStringToBoolean(pickedUpBallActive);

        // Only a single golfer on a phone gets the per-golfer entry screen, starting and ending at
        // the tapped hole; tablets and rounds with several golfers open the scorecard at that
        // hole.
        if (mActiveRound.getGolferCount() == 1) {
            if (!mIsTablet) {
                ScorecardEntryActivity.start(getActivity(),
                        mRoundGroupId,
                        golfer.getRoundId(),
                        golfer.getUniqueId(),
                        golfer.getName(),
                        holeNumber,
                        holeNumber,
                        StringUtils.equals(mActiveRound.getScoringType(), "StrokePlay"),
                        mShouldCountPickedUpBall,
                        course.getFacilityName(),
                        mFrontCourseName,
                        course.getHoleCount(),
                        false,
                        R.menu.scorecard,
                        true,
                        true,
                        courseHasNoAerialImagery,
                        mEditedHoleHashMap);
            } else {
                ScorecardActivity.start(getActivity(), 0, holeNumber, true, true);
            }
        } else {
            ScorecardActivity.start(getActivity(), 0, holeNumber, false, true);
        }
    }

    private void stopRoundDialog() {
        String[] options;

        // Ask the user if play mode should be ended, then proceed
        options = new String[]{getString(R.string.save), getString(R.string.dont_save), getString(R.string.cancel)};

        OptionDialog dialog = (new OptionDialog.Builder(R.string.please_confirm, options, R.layout.simple_option_item_1, R.id.text))
                .build();

        dialog.setOnItemClickListener(mOnConfirmEndRound);
        show(dialog, OptionDialog.TAG);
    }


    /**
     * Copies each hole row of the score cursor into a 22-column MatrixCursor and adds a tee box
     * header row before the first hole and, when there is a back course, after the ninth. Column
     * indices are taken from the input cursor and used as positions in the new rows, so the input
     * must have these 19 columns at positions 0 to 18 in this order; a missing column gives -1 and
     * the array store throws. The header columns 19 to 21 are fixed positions.
     */
    private Cursor updateCursorWithTeeboxEntries(Cursor data) {

        // Counts copied hole rows, so the back header follows exactly the ninth hole.
        int holeCount = 0;


        String columns[] = {
                "_id",
                "round_hole_number",
                "round_hole_strokes",
                "round_hole_putts",
                "par",
                "yardage",
                "handicap",
                "tee_shot_result",
                "strokes",
                "putts",
                "stroke_attempts",
                "putt_attempts",
                "fairway_hits",
                "fairway_attempts",
                "greens_hit",
                "greens_attempts",
                "file_name",
                "course_id",
                "image",
                "teebox_name",
                "teebox_color",
                "teebox_yardage"
        };


        MatrixCursor newCursor = new MatrixCursor(columns);

        // A null cursor gives an empty cursor with no header row.
        if (data != null) {
            int idColumn = data.getColumnIndex("_id");
            int roundHoleNumberColumnIndex = data.getColumnIndex("round_hole_number");
            int holeColumnIndex = data.getColumnIndex("round_hole_strokes");
            int holePuttsColumnIndex = data.getColumnIndex("round_hole_putts");
            int parColumnIndex = data.getColumnIndex("par");
            int yardColumnIndex = data.getColumnIndex("yardage");
            int handicapColumnIndex = data.getColumnIndex("handicap");
            int teeShotColumnIndex = data.getColumnIndex("tee_shot_result");
            int courseStrokesColumnIndex = data.getColumnIndex("strokes");
            int coursePuttsColumnIndex = data.getColumnIndex("putts");
            int courseStrokeAttemptsColumnIndex = data.getColumnIndex("stroke_attempts");
            int coursePuttAttemptsColumnIndex = data.getColumnIndex("putt_attempts");
            int courseFairwayHitsColumnIndex = data.getColumnIndex("fairway_hits");
            int courseFairwayAttemptsColumnIndex = data.getColumnIndex("fairway_attempts");
            int courseGreensHitFairwayColumnIndex = data.getColumnIndex("greens_hit");
            int courseGreensAttemptsColumnIndex = data.getColumnIndex("greens_attempts");
            int courseFileColumnIndex = data.getColumnIndex("file_name");
            int uniqueIdColumnIndex = data.getColumnIndex("course_id");
            int imageColumnIndex = data.getColumnIndex("image");

            // Tee box header row for the front course
            Object[] headerRow = new Object[22];
            // Header rows are filled with zeros, an empty file name and null ids so that they can
            // pass through the same row layout as holes.
            headerRow[idColumn] = 0;
            headerRow[roundHoleNumberColumnIndex] = 0;
            headerRow[holeColumnIndex] = 0;
            headerRow[holePuttsColumnIndex] = 0;
            headerRow[parColumnIndex] = 0;
            headerRow[yardColumnIndex] = 0;
            headerRow[handicapColumnIndex] = 0;
            headerRow[teeShotColumnIndex] = 0;
            headerRow[courseStrokesColumnIndex] = 0;
            headerRow[coursePuttsColumnIndex] = 0;
            headerRow[courseStrokeAttemptsColumnIndex] = 0;
            headerRow[coursePuttAttemptsColumnIndex] = 0;
            headerRow[courseFairwayHitsColumnIndex] = 0;
            headerRow[courseFairwayAttemptsColumnIndex] = 0;
            headerRow[courseGreensHitFairwayColumnIndex] = 0;
            headerRow[courseGreensAttemptsColumnIndex] = 0;
            headerRow[courseFileColumnIndex] = "";
            headerRow[uniqueIdColumnIndex] = null;
            headerRow[imageColumnIndex] = null;


            // The front tee name comes from the first hole row; with no rows, the name from
            // preferences is used.
            if (data.moveToFirst()) {
                headerRow[19] = data.getString(data.getColumnIndexOrThrow("front_tee_name"));
            } else {
                headerRow[19] = frontTeeboxName;
            }
            headerRow[20] = frontTeeboxColor;

            // In edit mode the yardage text comes from the loaded tee box whose name matches,
            // ignoring case; the last match wins, and with no match the cell stays null.
            if (mIsEditMode) {
                for (TeeboxItem teeBox : mFrontTeeBoxesList) {
                    if (teeBox.name.equalsIgnoreCase((String) headerRow[19])) {
                        headerRow[21] = teeBox.yardage;
                    }
                }
            } else {
                headerRow[21] = frontTeeboxYardage;
            }
            newCursor.addRow(headerRow);

            // Moves back to the first row before copying the holes.
            if (data.moveToFirst()) {

                do {
                    Object[] row = new Object[22];
                    // Hole rows get _id 1, while header rows get 0.
                    row[idColumn] = 1;
                    row[roundHoleNumberColumnIndex] = data.getInt(data.getColumnIndexOrThrow("round_hole_number"));
                    row[holeColumnIndex] = data.getInt(data.getColumnIndexOrThrow("round_hole_strokes"));
                    row[holePuttsColumnIndex] = data.getInt(data.getColumnIndexOrThrow("round_hole_putts"));
                    row[parColumnIndex] = data.getInt(data.getColumnIndexOrThrow("par"));
                    row[yardColumnIndex] = data.getInt(data.getColumnIndexOrThrow("yardage"));
                    row[handicapColumnIndex] = data.getInt(data.getColumnIndexOrThrow("handicap"));
                    row[teeShotColumnIndex] = data.getString(data.getColumnIndexOrThrow("tee_shot_result"));
                    row[courseStrokesColumnIndex] = data.getInt(data.getColumnIndexOrThrow("strokes"));
                    row[coursePuttsColumnIndex] = data.getInt(data.getColumnIndexOrThrow("putts"));
                    row[courseStrokeAttemptsColumnIndex] = data.getInt(data.getColumnIndexOrThrow("stroke_attempts"));
                    row[coursePuttAttemptsColumnIndex] = data.getInt(data.getColumnIndexOrThrow("putt_attempts"));
                    row[courseFairwayHitsColumnIndex] = data.getInt(data.getColumnIndexOrThrow("fairway_hits"));
                    row[courseFairwayAttemptsColumnIndex] = data.getInt(data.getColumnIndexOrThrow("fairway_attempts"));
                    row[courseGreensHitFairwayColumnIndex] = data.getInt(data.getColumnIndexOrThrow("greens_hit"));
                    row[courseGreensAttemptsColumnIndex] = data.getInt(data.getColumnIndexOrThrow("greens_attempts"));
                    row[courseFileColumnIndex] = data.getString(data.getColumnIndexOrThrow("file_name"));
                    row[uniqueIdColumnIndex] = data.getString(data.getColumnIndexOrThrow("course_id"));
                    row[imageColumnIndex] = null;
                    // The tee box columns stay null for hole rows.
                    row[19] = null;
                    row[20] = null;
                    row[21] = null;
                    newCursor.addRow(row);
                    holeCount++;

                    // Tee box header row for the back course after the ninth hole
                    if (holeCount == 9) {
                        if (mBackCourseUniqueId != null) {
                            headerRow = new Object[22];
                            headerRow[idColumn] = 0;
                            headerRow[roundHoleNumberColumnIndex] = 0;
                            headerRow[holeColumnIndex] = 0;
                            headerRow[holePuttsColumnIndex] = 0;
                            headerRow[parColumnIndex] = 0;
                            headerRow[yardColumnIndex] = 0;
                            headerRow[handicapColumnIndex] = 0;
                            headerRow[teeShotColumnIndex] = 0;
                            headerRow[courseStrokesColumnIndex] = 0;
                            headerRow[coursePuttsColumnIndex] = 0;
                            headerRow[courseStrokeAttemptsColumnIndex] = 0;
                            headerRow[coursePuttAttemptsColumnIndex] = 0;
                            headerRow[courseFairwayHitsColumnIndex] = 0;
                            headerRow[courseFairwayAttemptsColumnIndex] = 0;
                            headerRow[courseGreensHitFairwayColumnIndex] = 0;
                            headerRow[courseGreensAttemptsColumnIndex] = 0;
                            headerRow[courseFileColumnIndex] = "";
                            headerRow[uniqueIdColumnIndex] = null;
                            headerRow[imageColumnIndex] = null;
                            // The back tee name is read from the ninth hole's row.
                            headerRow[19] = data.getString(data.getColumnIndexOrThrow("back_tee_name"));
                            headerRow[20] = backTeeboxColor;

                            if (mIsEditMode) {
                                for (TeeboxItem teeBox : mBackTeeBoxesList) {
                                    if (teeBox.name.equalsIgnoreCase((String) headerRow[19])) {
                                        headerRow[21] = teeBox.yardage;
                                    }
                                }
                            } else {
                                headerRow[21] = backTeeboxYardage;
                            }
                            newCursor.addRow(headerRow);
                        }
                    }
                } while (data.moveToNext());
            }
        }

        return newCursor;

    }


    /**
     * Returns true to let a back press go ahead outside edit mode; in edit mode it shows the
     * save-changes dialog and returns false.
     */
    public boolean allowBackPress() {
        if (!mIsEditMode) {
            return true;
        } else {
            revertChanges();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restore the arguments
        Bundle arguments = getArguments();

        // Arguments must have been set, as newInstance does; without them, getArguments returns
        // null and these reads throw.
        mRoundGroupId = arguments.getString(ROUND_GROUP_ID);
        mRoundId = arguments.getString(ROUND_ID);
        mIsEditMode = arguments.getBoolean(IS_EDIT_MODE);
        mMenuRes = arguments.getInt(MENU_RES);
        // An unchecked cast of the serialized map; it may be null if none was passed.
        mEditedHoleHashMap = (HashMap<Integer, Boolean>) arguments.getSerializable(HAS_EDITED_HOLE_HASH_MAP);

        Golfshot golfshot = Golfshot.getInstance();
        // Fixed for the fragment's lifetime and used by both the click and the selection logic.
        mIsTablet = golfshot.isTablet();

        mPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Whether the no aerial imagery message was already shown
        mShownNoAerialDialog = mPrefs.getBoolean(AERIAL_MESSAGE_SHOWN, false);

        setHasOptionsMenu(true);

        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new HoleMenuCursorAdapter(getActivity(), null, true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only INFO_LOADER is built here. It uses the course fields set by the basic loader, which
        // may still hold defaults if that loader failed.
        switch (id){
            case INFO_LOADER:
                return new HoleMenuScoreLoader(getActivity(), mRoundId, mGolferId, mFacilityName, mFrontHoleCount, mFrontCourseUniqueId, mFrontCourseName, mBackHoleCount, mBackCourseUniqueId, mBackCourseName);
        }

        return null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hole_menu, container, false);

        // Inflated here so that onViewCreated can add it as a footer.
        footerView = inflater.inflate(R.layout.list_item_hole_menu_round_end, null, false);

        final Button finish = rootView.findViewById(R.id.finish);
        finish.setOnClickListener(onFinishClicked);
        // The finish button is shown only in edit mode.
        finish.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);

        // The tee box header values come from preferences; the yardage ones use the slope_rating
        // keys.
        frontTeeboxName = mPrefs.getString("active_round_front_teebox_name", null);
        frontTeeboxColor = mPrefs.getString("active_round_front_teebox_color", null);
        frontTeeboxYardage = mPrefs.getString("active_round_front_teebox_slope_rating", null);

        backTeeboxName = mPrefs.getString("active_round_back_teebox_name", null);
        backTeeboxColor = mPrefs.getString("active_round_back_teebox_color", null);
        backTeeboxYardage = mPrefs.getString("active_round_back_teebox_slope_rating", null);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * When the current hole changes, update the default position on the
     * list.
     *
     * @param event Posted when the current hole changes.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(CurrentHoleChanged event) {
        // Tablets check and centre the hole from the event; phones centre on the active round's
        // current hole.
        if (mIsTablet) {
            setSelectedHole(event.currentHole.getHoleNumber());
        } else {
            // Update the active hole to only highlight the current hole at the hole menu.
            mActiveHole = mActiveRound.getHole();
            int imageSize = (int) this.getResources().getDimension(R.dimen.image_thumbnail_size);

            // Ensure the active hole remains centrally visible in the list.
            ListView listView = getListView();
            // With a 1000 px list and a 200 px thumbnail, the row top goes 400 px down, which
            // centres it.
            int centerHeight = (listView.getHeight() / 2) - (imageSize / 2);
            listView.setSelectionFromTop(mActiveHole, centerHeight);
        }

        // Removes the stored sticky copy once it is handled, so the same change is not delivered
        // again.
        EventBus.getDefault().removeStickyEvent(CurrentHoleChanged.class);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed.  We need to make sure we are no
        // longer using it.
        mAdapter.changeCursor(null);
    }

    @Override
    public void onNoAerialImageFound() {
        // The message is shown at most once, and only while the fragment is attached.
        if (!mShownNoAerialDialog && getActivity() != null) {
            mShownNoAerialDialog = true;

            // Be sure to remember we showed the dialog so it only happens once
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The flag is saved before the dialog is shown, so it is set even if the dialog is
            // dismissed.
            prefs.edit().putBoolean(AERIAL_MESSAGE_SHOWN, mShownNoAerialDialog).apply();

            // Show the message about no aerial imagery found
            MessageDialog dialog = (new MessageDialog.Builder(R.string.imagery_not_available, R.string.imagery_not_available_detailed))
                    .build();
            show(dialog, MessageDialog.TAG);
        }
    }

    /**
     * Called after the {@link RoundThumbnailLoaderAsyncTask} has determined which
     * thumbnail images still need to be downloaded, and queues them up for download.
     *
     * @param images The thumbnails that still need to be downloaded.
     *
     */
    @Override
    public void onRoundThumbnailDownloadComplete(List<DownloadRequest> images) {
        Activity activity = getActivity();
        // A detached fragment or a null list does nothing, and mRequestedDownload is left
        // unchanged.
        if (activity == null || images == null) {
            return;
        }

        final int size = images.size();
        if (size > 0) {
            // Parallel arrays: index i of each holds the course id, course hole number and round
            // hole number of the same request.
            String[] uniqueCourseIds = new String[size];
            int courseHoleNumbers[] = new int[size];
            int roundHoleNumbers[] = new int[size];
            for (int i = 0; i < size; i++) {
                DownloadRequest image = images.get(i);
                uniqueCourseIds[i] = image.uniqueCourseId;
                courseHoleNumbers[i] = image.courseHoleNumber;
                roundHoleNumbers[i] = image.roundHoleNumber;
            }

            // Queue the missing images, starting around the middle of the visible list.
            AerialImageDownloadService.queueRoundDownload(activity, uniqueCourseIds,
                    courseHoleNumbers, roundHoleNumbers, mMiddleFocus);
        }

        // Set even when nothing was missing, which enables scroll reordering from this point on.
        mRequestedDownload = true;

        // The adapter update runs on the UI thread; its count is the number of images still to
        // download, 0 when none are missing.
        activity.runOnUiThread(() -> mAdapter.setRemainingAerialImages(size));
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list stays hidden until onLoadFinished supplies a cursor.
        setListShown(false);
        mActiveRound = ActiveRound.getInstance(getActivity());
        mAdapter.notifyDataSetChanged();
        String unit = AppSettings.getValue(getActivity(), "distanceUnit");
        mUseMetricSystem = AppSettings.isMetric(unit);
        mAdapter.setUseMetricSystem(mUseMetricSystem);
        // Registered after mActiveRound is set, because the event handlers use it; onStop
        // unregisters.
        EventBus.getDefault().register(this);

        Bundle args = getArguments();
        // Edit mode keeps the hole passed in, while play mode follows the active round.
        if (mIsEditMode) {
            mActiveHole = args.getInt(ACTIVE_HOLE);
        } else {
            mActiveHole = mActiveRound.getHole();
        }
        if (mIsTablet) {
            getListView().setItemChecked(mActiveHole, true);
        }

        // Starts the loading chain: round info, then tee boxes in edit mode, then scores.
        restartLoader(BASIC_LOADER, null, mBasicInfoCallbacks);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Drops the adapter cursor and the reordering flag, so reordering waits for the next
        // thumbnail report.
        mAdapter.changeCursor(null);
        mRequestedDownload = false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(mOnItemClickListener);
        listView.setOnScrollListener(mScrollListener);
        setEmptyText(getString(R.string.error_loading_round));

        // The round-end footer appears only outside edit mode; it reports item id -1 when tapped.
        if (!mIsEditMode) {
            getListView().addFooterView(footerView);
        }

        // Single-choice mode lets setItemChecked highlight the selected hole on tablets.
        if (mIsTablet) {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        } else {
            listView.setChoiceMode(AbsListView.CHOICE_MODE_NONE);
        }
    }


    /**
     * Reloads the round information, which in turn refreshes the
     * {@link HoleMenuScoreLoader} with updated scores and course details.
     */
    public void refresh() {
        // Only highlight the active hole on the list when hosted in tablets.
        if (mIsTablet) {
            getListView().setItemChecked(mActiveHole, true);
        }

        restartLoader(BASIC_LOADER, null, mBasicInfoCallbacks);
    }

    /**
     * Checks the given hole and scrolls the list so that it is centered.
     *
     * @param activeHole The active hole to display to the user.
     */
    public void setSelectedHole(int activeHole) {
        // If we're at "more options", set to last item
        if (activeHole == -1) {
            // For example, an adapter with 20 rows selects position 19.
            activeHole = (mAdapter.getCount() - 1);
        }

        mActiveHole = activeHole;

        // Ensure the active hole is checked and remains centrally visible in
        // the list.
        ListView listView = getListView();
        listView.setItemChecked(mActiveHole, true);

        int imageSize = (int) this.getResources().getDimension(R.dimen.image_thumbnail_size);
        int centerHeight = (listView.getHeight() / 2) - (imageSize / 2);
        // Centres the row the same way as onEventMainThread; for example a 1000 px list and a 200
        // px thumbnail give an offset of 400.
        listView.setSelectionFromTop(mActiveHole, centerHeight);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Swap the new cursor in, with the tee box header rows added.
        data = updateCursorWithTeeboxEntries(data);

        setListShown(true);
        mAdapter.changeCursor(data);

        // This is used to set up the default selection.
        getListView().post(() -> {
            Activity activity = getActivity();
            if (activity != null) {
                int imageSize = (int) getResources().getDimension(R.dimen.image_thumbnail_size);

                // Ensure the active hole remains centrally visible in the list.
                ListView listView = getListView();
                int centerHeight = (listView.getHeight() / 2) - (imageSize / 2);
                listView.setSelectionFromTop(mActiveHole, centerHeight);
            }
        });
    }

    /**
     * Refresh loaders to display updated scorecard information.
     *
     * @param event Posted when a score changes at the scorecard.
     */
    public void onEventMainThread(ScoresChanged event) {
        // Restarts the whole chain from round info, so scores and tee boxes are reloaded.
        restartLoader(BASIC_LOADER, null, mBasicInfoCallbacks);
    }

    /**
     *  When the service finishes downloading, notifies the adapter that the thumbnail
     *  is available locally and then notifies the adapter to notify its observers.
     */
    public void onEventMainThread(AerialImageDownloadService.ThumbnailDownloadCompleteEvent event) {
        Golfshot golfshot = Golfshot.getInstance();
        // The outer task waits up to one second for an inner lookup task, and this main-thread
        // handler waits up to one second for the outer task; a timeout at either level gives null.
        Future<ThumbnailEntity> future = Executors.newSingleThreadExecutor().submit(new Callable<ThumbnailEntity>() {
            @Override
            public ThumbnailEntity call() {
                Future<ThumbnailEntity> future = Executors.newSingleThreadExecutor().submit(() -> golfshot.roundDao.getThumbnailEntityByCourseIdAndHoleNumber(event.uniqueCourseId, event.courseHoleNumber));

                ThumbnailEntity thumbnailEntity;
                try {
                    thumbnailEntity = future.get(1, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                    thumbnailEntity = null;
                }

                return thumbnailEntity;
            }
        });

        ThumbnailEntity thumbnailEntity;
        try {
            thumbnailEntity = future.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
            thumbnailEntity = null;
        }

        // Without a thumbnail row the event is ignored, and the adapter and imagery flag stay
        // unchanged.
        if (thumbnailEntity == null) {
            return;
        }

        // Overwrite the old file name available for the event file name that was downloaded
        // to keep them in sync with one another.
        mAdapter.setThumbnailFile(thumbnailEntity.fileName, event.courseHoleNumber);
        // A null name or "no_aerial" marks the course as having no imagery, which makes phone taps
        // open score entry.
        courseHasNoAerialImagery = thumbnailEntity.fileName == null || thumbnailEntity.fileName.equals("no_aerial");
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDialogClick(@NonNull BaseDialog baseDialog, int i) {

    }

    private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {

            if (!mIsEditMode) {

                // Ignore the tee box header rows.
                if (position == 0 || (position == 10 && mBackCourseUniqueId != null)) {
                    return;
                }

                // On phones open the hole, on tablets only select it.
                if (!mIsTablet) {

                    // The item id is used as the hole number; the footer reports -1, which leads
                    // to the end-round dialog.
                    int holeNumber = (int)itemId;

                    if (holeNumber != -1) {
                        mActiveRound.setHole(holeNumber);

                        // Look up whether the hole has aerial imagery.
                        Golfshot golfshot = Golfshot.getInstance();
                        String courseID = mFrontCourseUniqueId;
                        // Item id 12 with a back course queries the back course for hole 3, while
                        // item id 5 queries the front course for hole 5.
                        if (mBackCourseUniqueId != null && holeNumber > 8) {
                            courseID = mBackCourseUniqueId;
                        }

                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        String finalCourseID = courseID;
                        Future<ThumbnailEntity> future = executor.submit(() -> golfshot.roundDao.getThumbnailEntityByCourseIdAndHoleNumber(finalCourseID, (finalCourseID.equals(mFrontCourseUniqueId) ? holeNumber : holeNumber - 9)));

                        ThumbnailEntity thumbnailEntity;
                        try {
                            // The UI thread waits up to one second for the lookup; on failure the
                            // imagery flag keeps its previous value.
                            thumbnailEntity = future.get(1, TimeUnit.SECONDS);
                        } catch (ExecutionException | InterruptedException | TimeoutException e) {
                            e.printStackTrace();
                            thumbnailEntity = null;
                        }

                        if(thumbnailEntity != null) {
                            String fileName = thumbnailEntity.fileName;
                            // A missing row or a null file name leaves the flag as it was set by
                            // an earlier tap or event.
                            if(fileName != null) {
                                courseHasNoAerialImagery = fileName.equals("no_aerial");
                            }
                        }
                    }

                    // Without aerial imagery skip the GPS screen, otherwise open play mode.
                    if (courseHasNoAerialImagery && holeNumber != -1) {
                        skipGPSScreen(holeNumber);
                    } else if (itemId != -1) {
                        Intent intent = new Intent(getActivity(), PlayActivity.class);
                        // Reorder-to-front brings an existing play screen forward instead of
                        // stacking another one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("hole", ((int)itemId));
                        intent.putExtra("called_from", "hole_menu_fragment");
                        startActivity(intent);
                    } else {
                        stopRoundDialog();
                    }

                } else {
                    // On tablets only these two host types are told about the selection; any other
                    // host only gets the checked row.
                    getListView().setItemChecked(position, true);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof RoundActivity) {
                        RoundActivity roundActivity = (RoundActivity) activity;
                        roundActivity.setSelectedHole((int) itemId, true);
                    } else if (activity instanceof EditScoreActivity) {
                        EditScoreActivity editScoreActivity = (EditScoreActivity) activity;
                        editScoreActivity.setSelectedHole((int) itemId);
                    }
                }

            } else {
                if (!mIsTablet) {
                    // In edit mode, phones open round editing for the tapped item id along with
                    // the edited-holes map.
                    EditRoundActivity.start(getActivity(),
                            mRoundGroupId,
                            (int)itemId,
                            mEditedHoleHashMap);
                } else {
                    getListView().setItemChecked(position, true);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof RoundActivity) {
                        RoundActivity roundActivity = (RoundActivity) activity;
                        roundActivity.setSelectedHole((int) itemId, true);
                    } else if (activity instanceof EditScoreActivity) {
                        EditScoreActivity editScoreActivity = (EditScoreActivity) activity;
                        editScoreActivity.setSelectedHole((int) itemId);
                    }
                }
            }
        }
    };

    private final LoaderManager.LoaderCallbacks<Bundle> mBasicInfoCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
        public Loader<Bundle> onCreateLoader(int id, Bundle args) {
            if (id == BASIC_LOADER) {
                return new RoundInfoLoader(getActivity(), mRoundGroupId, mRoundId);
            }
            return null;
        }

        /**
         * Loader finished populating data. Note that this is invoked on the
         * main thread.
         */
        public void onLoadFinished(Loader<Bundle> loader, Bundle result) {

            // Failure or a null result skips the course fields and goes straight to the score
            // loader.
            if (loader.getId() == BASIC_LOADER) {
                // If we did not get data, load the scores directly
                if (result == null || !result.getBoolean("success")) {
                    restartLoader(INFO_LOADER, null, HoleMenuFragment.this);
                    return;
                }

                mGolferId = result.getString("golfer_id");
                mFacilityName = result.getString("facility_name");
                mFrontCourseUniqueId = result.getString("front_unique_id");
                mFrontHoleCount = result.getInt("front_hole_count");
                mFrontCourseName = result.getString("front_name");

                mBackCourseUniqueId = result.getString("back_unique_id");
                mBackHoleCount = result.getInt("back_hole_count");
                mBackCourseName = result.getString("back_course_name");

                // These totals are read but not used below.
                int totalYardage = result.getInt("total_yardaage");
                int totalPar = result.getInt("total_par");

                // The adapter gets whether the front course has fewer than 18 holes, for example 9
                // gives true and 18 gives false.
                mAdapter.setCourseParameters(mFrontHoleCount < 18, mFrontHoleCount);

                // Update the action bar title and subtitle.
                if (!mIsTablet) {
                    // The host must be an AppCompatActivity on phones; the title becomes the
                    // facility name.
                    AppCompatActivity appCompatActivity = (AppCompatActivity) requireActivity();
                    ActionBar actionBar = appCompatActivity.getSupportActionBar();

                    if (actionBar != null) {
                        actionBar.setTitle(mFacilityName);
                        actionBar.setSubtitle(null);
                    }

                }
                // Edit mode goes through the tee box loaders first, which then start the score
                // loader and the thumbnail task; play mode starts both right away.
                if (mIsEditMode) {
                    Bundle args = new Bundle();
                    args.putString("course_id", mFrontCourseUniqueId);
                    restartLoader(GET_FRONT_TEE_BOXES_LOADER, args, mCursorLoaderCallbacks);
                } else {
                    restartLoader(INFO_LOADER, null, HoleMenuFragment.this);

                    // Queue up any images that have not been loaded to the user's device.
                    new RoundThumbnailLoaderAsyncTask(requireContext(), HoleMenuFragment.this,
                            mFrontHoleCount, mFrontCourseUniqueId, mBackHoleCount, mBackCourseUniqueId).executeConcurrently();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Bundle> loader) {
        }
    };

    LoaderManager.LoaderCallbacks<Cursor> mCursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            Loader<Cursor> loader = null;
            // Course rating columns come first and tee box columns follow, for example 5 + 4 gives
            // 9 columns with the ratings at 0 to 4.
            String[] projection = TeeBoxes.DEFAULT_PROJECTION;
            String[] courseRatingsProjection = CourseRatings.DEFAULT_PROJECTION;
            int courseRatingsProjLength = courseRatingsProjection.length;
            int projectionLength = projection.length;
            String[] returnValue = new String[courseRatingsProjLength + projectionLength];

            System.arraycopy(courseRatingsProjection, 0, returnValue, 0, courseRatingsProjLength);
            System.arraycopy(projection, 0, returnValue, courseRatingsProjLength, projectionLength);
            switch (id) {
                case GET_FRONT_TEE_BOXES_LOADER:
                    if (!StringUtils.isEmpty(mFrontCourseUniqueId)) {
                        loader = new CursorLoader(requireContext(), TeeBoxes.getUri(mFrontCourseUniqueId), returnValue, null, null, null);
                    }
                    break;
                case GET_BACK_TEE_BOXES_LOADER:
                    if (!StringUtils.isEmpty(mBackCourseUniqueId)) {
                        loader = new CursorLoader(requireContext(), TeeBoxes.getUri(mBackCourseUniqueId), returnValue, null, null, null);
                    }
                    break;
            }
            // An empty course id leaves no loader, which throws with the requested id.
            if (loader == null) {
                throw new IllegalStateException("Loader was null. Loader Type Code: " + id);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
            final Cursor courseRatings = cursor;
            Executor executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The golfer row is read on a background thread, and the work that follows is
                    // posted back to the main looper, where the lists are built and the loaders
                    // restarted.
                    GolferEntity golferEntity = Golfshot.getInstance().roundDao.getGolferEntityById(mGolferId);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int loaderId = loader.getId();
                            switch (loaderId) {
                                case GET_FRONT_TEE_BOXES_LOADER:
                                    // The front list uses offset 0. With a back course the back
                                    // loader comes next; otherwise the score loader and the
                                    // thumbnail task start here. With a null cursor nothing
                                    // further is started.
                                    if (courseRatings != null) {
                                        mFrontTeeBoxesList = getTeeBoxesList(courseRatings, mUseMetricSystem, 0, golferEntity);
                                        if (mBackCourseUniqueId != null) {
                                            Bundle args = new Bundle();
                                            args.putString("back_course_id", mBackCourseUniqueId);
                                            restartLoader(GET_BACK_TEE_BOXES_LOADER, args, mCursorLoaderCallbacks);
                                        } else {
                                            restartLoader(INFO_LOADER, null, HoleMenuFragment.this);
                                            // Queue up any images that have not been loaded to the user's device.
                                            new RoundThumbnailLoaderAsyncTask(requireContext(), HoleMenuFragment.this,
                                                    mFrontHoleCount, mFrontCourseUniqueId, mBackHoleCount, mBackCourseUniqueId).executeConcurrently();
                                        }
                                    }
                                    break;
                                case GET_BACK_TEE_BOXES_LOADER:
                                    if (cursor != null) {
                                        // The back list uses offset 9, then the score loader and
                                        // the thumbnail task start.
                                        mBackTeeBoxesList = getTeeBoxesList(courseRatings, mUseMetricSystem, 9, golferEntity);
                                        restartLoader(INFO_LOADER, null, HoleMenuFragment.this);

                                        // Queue up any images that have not been loaded to the user's device.
                                        new RoundThumbnailLoaderAsyncTask(requireContext(), HoleMenuFragment.this,
                                                mFrontHoleCount, mFrontCourseUniqueId, mBackHoleCount, mBackCourseUniqueId).executeConcurrently();
                                    }
                                    break;
                            }
                        }
                    });
                }
            });

        }

        @Override
        public void onLoaderReset(@NonNull Loader<Cursor> loader) {

        }
    };



    /**
     * Replaces the map reference, so later score entry and round editing get the new map.
     */
    protected void updateEditedHoleHashMap(HashMap<Integer, Boolean> mEditedHoleHashMap) {
        this.mEditedHoleHashMap = mEditedHoleHashMap;
    }
}
