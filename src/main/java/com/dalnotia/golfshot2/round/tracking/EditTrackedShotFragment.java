/*
 * A hole-by-hole editor for the shots, pin position and putts recorded in a golf round, drawn over
 * an aerial image of the hole. Hole data, clubs and scorecard summaries arrive through loaders,
 * aerial bitmaps through MapImageLoader, and polygon features through PolygonUtils. All of it is
 * pushed into a ZoomableImageView, which does the shot editing and reports back through the
 * ShotInfoUpdateListener callbacks. Server uploads, polygon and image downloads, pin moves and
 * auto-saves come back as EventBus events, so the fragment registers in onCreate and unregisters
 * in onDestroy. mHoleNumber is a zero-based hole index across the round, and each course lookup
 * maps it the same way: with a back course id, indices above 8 map to back-course hole index minus
 * 9. When the user picks another hole with unsaved changes, the upload is started first and the
 * switch is finished by the event handlers.
 */
package com.dalnotia.golfshot2.round.tracking;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.ChangeBounds;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.RoundGroupEntity;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.aerialimagery.events.PinLocationMovedEvent;
import com.dalnotia.golfshot2.aerialimagery.events.ShotEditorAutoSaveEvent;
import com.dalnotia.golfshot2.aerialimagery.imageview.ZoomableImageView;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.caddie.CaddieResult;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.common.utility.RoundUtils;
import com.dalnotia.golfshot2.common.utility.polygon.json.Feature;
import com.dalnotia.golfshot2.common.utility.polygon.utils.PolygonUtils;
import com.dalnotia.golfshot2.courses.CourseBinaryCache;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.summary.ScoreSummary;
import com.dalnotia.golfshot2.games.summary.ScorecardSummary;
import com.dalnotia.golfshot2.games.summary.StrokePlayScoreSummary;
import com.dalnotia.golfshot2.games.summary.scorecard.MatchPlayScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.NassauScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.SkinsScorecardListLoader;
import com.dalnotia.golfshot2.games.summary.scorecard.StrokePlayScorecardListLoader;
import com.dalnotia.golfshot2.holepreview.HolePreviewDataSource;
import com.dalnotia.golfshot2.holepreview.HolePreviewDataSourceLoader;
import com.dalnotia.golfshot2.holepreview.TrackedShotHoleFlyoverActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.MapImageLoader;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.setup.CreateRoundGroupTask;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.polygon.PolygonDownloadingCompletedEvent;
import com.dalnotia.golfshot2.web.polygon.service.CoursePolygonService;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that acts as the MapImageLoader listener, the click and spinner-selection handler, the
 * hole-strip click target, the image view's shot-info listener and the putts adapter's change
 * listener, so most UI and loader traffic is routed through this one object.
 */
public class EditTrackedShotFragment extends DalnotiaFragment implements MapImageLoader.MapImageLoaderListener, View.OnClickListener, TrackingShotHoleAdapter.HoleItemClickListener, AdapterView.OnItemSelectedListener, ZoomableImageView.ShotInfoUpdateListener, PuttsAdapter.OnPuttsListChangedListener {

    /**
     * Upper bound on image download retries in onDownloadFailed: retries happen while
     * mDownloadRetryCount is 0 through 4, so the sixth failure in a row shows the error dialog.
     * The counter is reset on hole click, onStop and onDestroy.
     */
    private static final int LOADING_RETRY_LIMIT = 5;
    private static final String TAG = EditTrackedShotFragment.class.getSimpleName();
    LinearLayoutManager layoutManager;
    private RecyclerView mHoleRecyclerView;
    private TrackingShotHoleAdapter mTrackingShotHoleAdapter;
    /**
     * Labels "1" to mHolesCount for the horizontal hole strip, filled once in onCreate.
     */
    ArrayList<String> holeNumbers = new ArrayList<>();
    /**
     * Argument keys written by newInstance and read back in onCreate; the same key must be used on
     * both sides or the value reads as null, 0 or false.
     */
    private static final String PRE_SELECTED_SHOT = "pre_selected_shot";
    private static final String SENDER = "sender";
    private static final String ROUND_GROUP_ID = "round_group_id";
    private static final String ROUND_ID = "round_id";
    private static final String FRONT_COURSE_ID = "front_course_id";
    private static final String BACK_COURSE_ID = "back_course_id";
    private static final String HOLE_NUMBER = "hole_number";
    private static final String HOLES_COUNT = "hole_count";
    private static final String IN_ROUND_EDITING = "in_round_editing";
    private static final String CLUBS_LIST = "clubs_list";
    private static final String FRONT_COURSE_HAS_POLYGON_DATA = "front_course_has_polygon_data";
    private static final String BACK_COURSE_HAS_POLYGON_DATA = "back_course_has_polygon_data";
    private String mRoundId, mFrontCourseId, mBackCourseId;
    /**
     * Zero-based hole index; changeHoles and the HoleChangedEvent handler set all three fields to
     * the same value, and the scorecard loader passes mRoundHole and mCourseHole to the loaders it
     * creates.
     */
    private int mHoleNumber, mHolesCount, mCourseHole, mRoundHole;
    /**
     * mLoadedImages guards startImageLoader so only one MapImageLoader is started per hole; it is
     * cleared on hole change and on download failure so a new load can begin.
     */
    private boolean mImagesDownloaded, mLoadedImages, mInRoundEditing;
    private boolean mUseMetric = false;
    private HoleRequestParams mHoleRequest;
    private int mDownloadRetryCount;
    /**
     * mSender equal to 1 hides the hole strip in onCreateView, the same as in-round editing.
     */
    private int mPreSelectedShot, mSender;
    /**
     * mAllowAddShot is true while the add button shows "add" and false while it shows "cancel";
     * mHasMadeChanges is set by onShotsHasChangesForSaving and by saving changed putts, and
     * decides whether a hole switch must upload first.
     */
    private boolean mAllowAddShot = true, mHasMadeChanges;
    /**
     * Each spinner's first onItemSelected callback is taken as its initial value rather than a
     * user edit; after that the flag stays true for the life of the fragment.
     */
    private boolean isClubSpinnerInitiated = false, isDirectionSpinnerInitiated = false, isLieSpinnerInitiated = false;
    /**
     * Re-applied after the club loader installs a fresh adapter, which would otherwise start at
     * position 0.
     */
    private int mPar, mLastSelectedClubIndex = 0;
    private String mRoundGroupId;
    /**
     * Loader ids used with restartLoader; each callback object is tied to its own id.
     */
    private final static int LOADER_CLUBS = 5;
    private final static int LOADER_HOLE_DATA = 7;
    private List<StatisticsClub> mClubList;
    private Round mRound;
    /**
     * Pending hole switch: set when a hole click must first upload changes, and used by the
     * server-update and auto-save event handlers to move to mTargetChangedHoleNumber.
     */
    private boolean mHasChangedHoles;
    private int mTargetChangedHoleNumber;
    private boolean mFrontCourseHasPolygonData;
    private boolean mBackCourseHasPolygonData;
    private View mImageLoadingView;
    private View mPolygonsLoadingView;
    /**
     * True while the putts drawer is expanded; the expand toggle, the drag handler and
     * setDrawerDragAnimation all write it, so it reflects the last of these to run.
     */
    private boolean isFullPuttsView = false;
    private RelativeLayout mPuttsContainerFooterView;
    private TextView zeroPuttsText;
    private RecyclerView puttsRecyclerView;
    private ImageView mExpandCollapseIcon;
    private TextView puttsNumber;
    private PuttsAdapter puttsAdapter;
    /**
     * Same list instance handed to PuttsAdapter in onCreateView; adding, removing and clearing
     * mutate it in place, then notify the adapter.
     */
    private ArrayList<PuttsModel> puttsList;
    /**
     * Holds the zoom state the next editPutts call applies, not the current one: it starts true,
     * so the first press zooms to the green, and editPutts flips it at the end.
     */
    private boolean mIsZoomed = true;
    /**
     * Club ids in spinner order, matching the clubIdsAdapter items by index; filled from the clubs
     * argument for in-round editing, or by the club loader otherwise.
     */
    private String[] clubIds;
    private Animation mFadeInAnimation;
    private MapImageLoader mImageLoader;
    private ZoomableImageView mImageView;
    private HolePreviewDataSource mHolePreviewDataSource;
    ImageButton mUndoButton;
    EditShotsSpinner clubIdsSpinner;
    Spinner accuracySpinner, lieSpinner;
    EditingTrackShotAdapter accuracyAdapter, lieAdapter, clubIdsAdapter;
    LinearLayout mSpinnersContainer;
    RelativeLayout mScoreGroup;
    ImageButton mDeleteButton;
    ImageView mAddShotButton;
    TextView mStackSizeTextView, mStrokeTextView, mPuttsTextView, mRoundScoreTextView, mAdjustedScoreTextView;
    ImageView mEditPuttsButton;
    private boolean mValidPinExists = false;
    /**
     * Drawer heights in raw pixels, used directly in layout params by the drag handler and
     * setDrawerDragAnimation.
     */
    private static final int MIN_PUTTS_CONTAINER_SIZE = 525;
    private static final int MAX_PUTTS_CONTAINER_SIZE = 1100;
    /**
     * Drawer heights in dp for the ValueAnimator in setPuttsDrawerInfoVisibility, which converts
     * them to pixels with the screen density.
     */
    private static final int MIN_PUTTS_CONTAINER_ANIMATION_Y = 200;
    private static final int MAX_PUTTS_CONTAINER_ANIMATION_Y = 400;
    /**
     * Direction of the next height animation; setDrawerDragAnimation, setPuttsDrawerInfoVisibility
     * and the drag handler swap the two values so the next animation runs the other way.
     */
    private float startAnimationY = MIN_PUTTS_CONTAINER_ANIMATION_Y;
    private float endAnimationY = MAX_PUTTS_CONTAINER_ANIMATION_Y;
    private static final float MIN_HEIGHT_FACTOR = 0.2f;
    private static final float MIN_HEIGHT_FACTOR_EXPANDING = 0.1f;
    private LinearLayout mToolboxLayout;
    private static final int LOADER_SCORECARD = 12;
    /**
     * Keys of the JSON parameters sent with the shot-editor analytics event in
     * sendShotEditorEvent.
     */
    private static final String EDITED_LIE_TYPE = "Edited Lie Type";
    private static final String EDITED_CLUB_TYPE = "Edited Club Type";
    private static final String EDITED_DISTANCE = "Edited Distance";
    private static final String EDITED_ACCURACY = "Edited Accuracy";
    private static final String ADDED_SHOT = "Added Shot";
    private static final String DELETED_SHOT = "Deleted Shot";

    /**
     * Edit flags reported by sendShotEditorEvent and cleared again by resetEventFlags right after
     * sending.
     */
    private boolean mEditedLieType, mEditedClubType, mEditedAccuracy, mDeletedShot;
    /**
     * Values of the currently selected shot as shown in the spinners; an edit flag is raised only
     * when one of these is non-empty and the new selection differs from it, ignoring case.
     */
    private String mInitialSelectedClub = "";
    private String mInitialSelectedShotDirection = "";
    private String mInitialSelectedShotLieType = "";

    /**
     * Static arrays rebuilt in onCreate; position i must match position i of accuracyImages and
     * lieImages, since both spinners index these arrays by the selected position.
     */
    public static String[] mAccuracyList;
    public static String[] mLieTypes;

    /**
     * Icons for the accuracy spinner, in the same order as mAccuracyList: Hit, Left, Right, Long,
     * Short.
     */
    Integer[] accuracyImages = {R.drawable.stat_ontarget_black,
        R.drawable.stat_left_black,
        R.drawable.stat_right_black,
        R.drawable.stat_long_black,
        R.drawable.stat_short_black
    };

    /**
     * Icons for the lie spinner in mLieTypes order; the first, transparent icon pairs with the
     * unknown lie type.
     */
    Integer[] lieImages = {R.drawable.transparent_pix,
        R.drawable.lie_fairway,
        R.drawable.lie_rough,
        R.drawable.lie_sand,
        R.drawable.lie_tee,
        R.drawable.lie_green,
        R.drawable.lie_recovery
    };

    private boolean mHasProFeatures = false;
    /**
     * Baseline of the putts list as last saved or loaded, kept as separate PuttsModel copies so
     * edits to puttsList don't alter it; hasPuttsChanges and resetPutts compare against it.
     */
    private ArrayList<PuttsModel> initialPuttsModelList = new ArrayList<PuttsModel>();
    ImageView mSaveGreenModeButton;
    private ProgressDialog mProgressDialog;
    private Animation mSlideDownAnimation;
    private Animation mSlideOutAnimation;
    private Animation mSlideUpAnimation;
    private Button mDrawerHandle;
    /**
     * Drag state for the putts drawer: the drawer height and raw touch Y captured on ACTION_DOWN,
     * used as the fixed reference for each ACTION_MOVE.
     */
    private float puttsDrawerSize = 0;
    private float initialTouchPointY = 0;

    public EditTrackedShotFragment() {
    }

    /**
     * Switches the editor to another hole with no upload step. It resets the shot and putt UI,
     * points every hole field at the new index and restarts the loaders. The hole request is
     * rebuilt before the pin lookup reads mHoleRequest.greenCenter, and then polygons and aerial
     * images are reloaded.
     */
    private void changeHoles(int clickedHoleNumber) {
        mImageLoadingView.setVisibility(View.VISIBLE);
        LogUtility.d(TAG, "Clicked: " + (clickedHoleNumber + 1));
        mTrackingShotHoleAdapter.setSelectedItem(clickedHoleNumber);
        resetPuttEditor();
        mUndoButton.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
        mSpinnersContainer.setVisibility(View.INVISIBLE);
        mImageView.clearShotsInfo();

        mHoleNumber = clickedHoleNumber;
        mCourseHole = clickedHoleNumber;
        mRoundHole = clickedHoleNumber;
        // Restarting loaders drops any result still pending for the previous hole; the new loaders
        // read the hole fields set just above.
        restartLoader(LOADER_HOLE_DATA, null, mHoleDataLoaderCallback);
        restartLoader(LOADER_SCORECARD, null, mScorecardLoaderCallbacks);

        setActionBarTitle();
        // Must run before the pin lookup below, which falls back to mHoleRequest.greenCenter and
        // copies the green positions from it.
        getHoleRequest();
        // Only load the club list when not editing within the round.
        if(!mInRoundEditing) {
            restartLoader(LOADER_CLUBS, null, mClubLoaderCallback);
            // Reads the pin saved for this round and hole; with no row the pin goes to the green
            // center, and with a null cursor the hole position is not set here at all.
            Cursor roundFrontCourseCursor = Golfshot.getInstance().coursesDao.getPinLocationByRoundIdAndHoleNumber(mRoundId, mRoundHole);
            if (roundFrontCourseCursor != null) {
                if (roundFrontCourseCursor.moveToFirst()) {
                    String timeStamp_utc;
                    timeStamp_utc = roundFrontCourseCursor.getString(roundFrontCourseCursor.getColumnIndexOrThrow("set_ts_utc"));
                    double latitude = roundFrontCourseCursor.getDouble(roundFrontCourseCursor.getColumnIndexOrThrow("latitude"));
                    double longitude = roundFrontCourseCursor.getDouble(roundFrontCourseCursor.getColumnIndexOrThrow("longitude"));
                    mImageView.setHolePosition(new CoordD(latitude, longitude));
                } else {
                    mImageView.setHolePosition(mHoleRequest.greenCenter);
                }
                roundFrontCourseCursor.close();
            }
            mImageView.setGreenCenterPosition(mHoleRequest.greenCenter);
            mImageView.setGreenBackPosition(mHoleRequest.greenBack);
            mImageView.setGreenFrontPosition(mHoleRequest.greenFront);
            // Leave any green zoom from the previous hole so the new hole starts in the full view.
            mImageView.setZoomedToGreen(false);
        }

        // The last argument tells PolygonUtils whether the lookup is for in-round editing; the
        // course ids and hole index are the same in both cases.
        List<Feature> features = mInRoundEditing ? PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber, true)
            : PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber, false);
        mImageView.setPolygonFeatureData(features);

        // Clearing both flags lets startImageLoader pass its guard and begin a fresh load for the
        // new hole.
        mLoadedImages = false;
        mImagesDownloaded = false;
        startImageLoader();

        // This fragment also receives the event, but its handler ignores it because mHoleNumber
        // already equals the posted number.
        EventBus.getDefault().post(new HoleChangedEvent(mHoleNumber));
    }

    /**
     * Requests polygon data for each course that has an id and is marked as having polygons,
     * showing the polygon spinner for each request. The spinner is hidden again by the
     * PolygonDownloadingCompletedEvent handler or by showAerial. If the view is not yet built, the
     * download is still requested but no spinner is shown.
     */
    private void checkForPolygonDataAndDownload() {
        if (mFrontCourseId != null) {
            if (mFrontCourseHasPolygonData) {
                // Ensure we've retrieved the polygon data.
                CoursePolygonService.downloadPolygonData(getContext(), mFrontCourseId, true, CreateRoundGroupTask.PolygonTarget.FRONT);

                if (mPolygonsLoadingView != null) {
                    mPolygonsLoadingView.setVisibility(View.VISIBLE);
                    LogUtility.d(TAG, "Front course has polygon data.");
                }
            } else {
                LogUtility.d(TAG, "Front course has no polygon data.");
            }
        }
        if (mBackCourseId != null) {
            if (mBackCourseHasPolygonData) {
                // Ensure we've retrieved the polygon data.
                CoursePolygonService.downloadPolygonData(getContext(), mBackCourseId, true, CreateRoundGroupTask.PolygonTarget.BACK);

                if (mPolygonsLoadingView != null) {
                    mPolygonsLoadingView.setVisibility(View.VISIBLE);
                    LogUtility.d(TAG, "Back course has polygon data.");
                }
            } else {
                LogUtility.d(TAG, "Back course has no polygon data.");
            }
        }
    }

    private void expandPuttsView() {
        // The assignment inside the condition flips isFullPuttsView and then branches on the new
        // value: true means expand and show the list, false means collapse and hide both list and
        // empty-state text.
        if(isFullPuttsView = !isFullPuttsView) {
            showHidePuttsList(puttsList.size(), true);
            mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.arrow_down_white));
        }else {
            puttsRecyclerView.setVisibility(View.GONE);
            zeroPuttsText.setVisibility(View.GONE);
            mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.arrow_up_white));
        }
        // Runs the height animation for the state just chosen; the list visibility above is set
        // first so the content matches the drawer.
        setPuttsDrawerInfoVisibility(isFullPuttsView);
    }

    /**
     * Builds the hole request for the current hole from the cached course binary data and hands it
     * to the image view. Example: with a back course, mHoleNumber 11 becomes back-course hole 2.
     * Without a back course id, index 11 stays on the front course, so a single 18-hole course is
     * addressed by index alone.
     */
    private void getHoleRequest() {
        if (StringUtils.isNotEmpty(mBackCourseId) && mHoleNumber > 8) {
            Node holeNode = CourseBinaryCache.getInstance().getNode(getContext(), mBackCourseId);
            mHoleRequest = new HoleRequestParams(holeNode, mBackCourseId, mHoleNumber - 9, 0, false, true);
        } else {
            Node holeNode = CourseBinaryCache.getInstance().getNode(getContext(), mFrontCourseId);
            mHoleRequest = new HoleRequestParams(holeNode, mFrontCourseId, mHoleNumber, 0, false, true);
        }

        // Update image view with hole request.
        mImageView.setHoleRequest(mHoleRequest);
    }

    /**
     * Current drawer height taken from its layout params, captured on ACTION_DOWN as the start
     * height of a drag.
     */
    private int getPuttsDrawerSize() {
        int puttsDrawerSize = mPuttsContainerFooterView.getLayoutParams().height;
        LogUtility.d(TAG, "getPuttsDrawerSize mPuttsContainerFooterView: " + puttsDrawerSize);
        return puttsDrawerSize;
    }

    /**
     * Removes the newest putt, expanding the drawer first so the change is visible. An empty list
     * is left as it is, but the count, list visibility, save button and image view are still
     * refreshed.
     */
    private void removeLastPutt() {
        if(!isFullPuttsView) {
            expandPuttsView();
        }
        if(puttsList.size()>0){
            puttsList.remove(puttsList.size()-1);
        }
        puttsAdapter.notifyDataSetChanged();
        puttsNumber.setText(String.valueOf(puttsList.size()));
        showHidePuttsList(puttsList.size(), false);
        // The save button shows only while the list differs from the saved baseline, so removing a
        // just-added putt hides it again.
        if (hasPuttsChanges()) {
            mSaveGreenModeButton.setVisibility(View.VISIBLE);
        } else {
            mSaveGreenModeButton.setVisibility(View.GONE);
        }
        updateShotsInfoWithPuttsList();
    }

    /**
     * Packs every setup value into the arguments Bundle so the fragment can be recreated by the
     * framework and re-read in onCreate. clubList must be Serializable, for example an ArrayList,
     * or the cast throws; it may be null, which onCreate handles.
     */
    public static EditTrackedShotFragment newInstance(String roundGroupId, String roundId, String frontCourseId, String backCourseId, int holeNumber,
        int holeCount, boolean inRoundEditing, int preSelectedShot, List<StatisticsClub> clubList, int sender, boolean frontCourseHasPolygonData, boolean backCourseHasPolygonData) {
        final EditTrackedShotFragment fragment = new EditTrackedShotFragment();

        Bundle arguments = new Bundle();
        arguments.putString(ROUND_GROUP_ID, roundGroupId);
        arguments.putString(ROUND_ID, roundId);
        arguments.putString(FRONT_COURSE_ID, frontCourseId);
        arguments.putString(BACK_COURSE_ID, backCourseId);
        arguments.putInt(HOLE_NUMBER, holeNumber);
        arguments.putInt(HOLES_COUNT, holeCount);
        arguments.putBoolean(IN_ROUND_EDITING, inRoundEditing);
        arguments.putInt(PRE_SELECTED_SHOT, preSelectedShot);
        arguments.putSerializable(CLUBS_LIST, (Serializable) clubList);
        arguments.putInt(SENDER, sender);
        arguments.putBoolean(FRONT_COURSE_HAS_POLYGON_DATA, frontCourseHasPolygonData);
        arguments.putBoolean(BACK_COURSE_HAS_POLYGON_DATA, backCourseHasPolygonData);
        fragment.setArguments(arguments);

        return fragment;
    }

    /**
     * Queues an aerial download for the current hole through AerialImageDownloadService, with the
     * same back-course mapping as the loaders. When the fragment is not attached, getActivity() is
     * null and nothing is queued.
     */
    private void requestImage() {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (StringUtils.isNotEmpty(mBackCourseId) && mHoleNumber > 8) {
                AerialImageDownloadService.queueHoleDownload(activity, mBackCourseId, mHoleNumber - 9, mHoleNumber);
            } else {
                AerialImageDownloadService.queueHoleDownload(activity, mFrontCourseId, mHoleNumber, mHoleNumber);
            }
        }
    }

    /**
     * Clears every edit flag, both the local ones and the image view's added-shot and
     * edited-distance flags, so the next analytics event counts only edits made after this point.
     */
    private void resetEventFlags() {
        mEditedLieType = false;
        mEditedClubType = false;
        mEditedAccuracy = false;
        mDeletedShot = false;

        mImageView.setHasAddedShots(false);
        mImageView.setHasEditedDistance(false);
    }

    /**
     * Returns the putt editor to its starting state for a new hole: not zoomed to the green (next
     * press zooms in), no putts, drawer hidden, pin button icon and empty-state text shown.
     */
    private void resetPuttEditor() {
        mIsZoomed = true;
        puttsList.clear();
        puttsAdapter.notifyDataSetChanged();
        mPuttsContainerFooterView.setVisibility(View.GONE);
        mEditPuttsButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.pin_green_button));
        puttsNumber.setText(String.valueOf(puttsList.size()));
        puttsRecyclerView.setVisibility(View.GONE);
        zeroPuttsText.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the pin back to the position the image view stored before editing and hides the save
     * button, discarding an unsaved pin move.
     */
    private void restoreIfNeededOriginalPinLocation() {
        mImageView.setOriginalHolePosition();
        mSaveGreenModeButton.setVisibility(View.GONE);
    }

    /**
     * In-round edits save the pin by hole alone; saved-round edits also pass mRoundId so the pin
     * is stored for that round.
     */
    private void savePinLocation(boolean isInRoundEditing) {
        if(isInRoundEditing) {
            mImageView.saveHolePosition(mRoundHole);
        } else {
            mImageView.saveHolePositionForSavedRound(mRoundHole, mRoundId);
        }
        mSaveGreenModeButton.setVisibility(View.GONE);
    }

    /**
     * Shows the up arrow and a title such as "Hole 5, Par 4, 380Y, 7Hcp", then passes the par to
     * the image view. In-round editing reads the values straight from ActiveRound. Otherwise the
     * round-hole row is queried off the main thread, with the hole number made one-based, and the
     * UI is updated from a main-thread Handler. With metric units the yardage is converted and
     * truncated to whole meters with an "M" suffix.
     */
    private void setActionBarTitle() {
        ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        if (mInRoundEditing) {
            ActiveRound round = ActiveRound.getInstance(getContext());
            int handicap = round.getHandicap(mHoleNumber);
            mPar = round.getPar(mHoleNumber);
            String yards = mUseMetric ? (int) ConversionUtils.yardsToMeters(round.getYardage(mHoleNumber)) + "M" : round.getYardage(mHoleNumber) + "Y";
            if (ab != null) {
                // mHoleNumber is zero-based, so index 4 is shown as "Hole 5".
                ab.setTitle("Hole " + (mHoleNumber + 1) + ", Par " + mPar + ", " + yards + ", " + handicap + "Hcp");
            }
            mImageView.setPar(mPar);
        } else {
            final Golfshot app = Golfshot.getInstance();
            Executor executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The round-hole table is queried with a one-based hole number, hence
                    // mHoleNumber + 1.
                    final Cursor roundHoleCursor = app.roundDao.getRoundHoleInfoByRoundGroupIdAndHoleNumber(mRoundGroupId, mHoleNumber + 1);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int handicap = 0;
                            int yardage = 0;

                            // Reset before reading so a missing row or null cursor gives "Par 0"
                            // rather than the previous hole's par.
                            mPar = 0;
                            if (roundHoleCursor != null) {
                                final int handicapColumn = roundHoleCursor.getColumnIndex("handicap");
                                final int parColumn = roundHoleCursor.getColumnIndex("par");
                                final int yardageColumn = roundHoleCursor.getColumnIndex("yardage");

                                if (roundHoleCursor.moveToFirst()) {
                                    handicap = roundHoleCursor.getInt(handicapColumn);
                                    mPar = roundHoleCursor.getInt(parColumn);
                                    yardage = roundHoleCursor.getInt(yardageColumn);
                                }
                                roundHoleCursor.close();
                            }

                            String yards = mUseMetric ? (int) ConversionUtils.yardsToMeters(yardage) + "M" : yardage + "Y";
                            if (ab != null) {
                                ab.setTitle("Hole " + (mHoleNumber + 1) + ", Par " + mPar + ", " + yards + ", " + handicap + "Hcp");
                            }
                            mImageView.setPar(mPar);
                        }
                    });
                }
            });
        }
    }

    /**
     * Snaps the drawer to its full (1100 px) or minimum (525 px) height with a ChangeBounds
     * transition at the end of a drag. It updates isFullPuttsView and sets the next animation to
     * run the other way. Only the expand path attaches transitionListener, which refreshes the
     * list visibility once the drawer has grown.
     */
    private void setDrawerDragAnimation(boolean expand) {
        if(expand) {
            isFullPuttsView = true;
            startAnimationY = MAX_PUTTS_CONTAINER_ANIMATION_Y;
            endAnimationY = MIN_PUTTS_CONTAINER_ANIMATION_Y;
            Transition transition = new ChangeBounds();
            transition.addListener(transitionListener);
            TransitionManager.beginDelayedTransition(mPuttsContainerFooterView, transition);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MAX_PUTTS_CONTAINER_SIZE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mPuttsContainerFooterView.setLayoutParams(layoutParams);
        }else {
            isFullPuttsView = false;
            startAnimationY = MIN_PUTTS_CONTAINER_ANIMATION_Y;
            endAnimationY = MAX_PUTTS_CONTAINER_ANIMATION_Y;
            Transition transition = new ChangeBounds();
            TransitionManager.beginDelayedTransition(mPuttsContainerFooterView, transition);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, MIN_PUTTS_CONTAINER_SIZE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mPuttsContainerFooterView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Animates the drawer height over 500 ms from startAnimationY to endAnimationY in dp, then
     * swaps the pair for the next call. The swap runs after start() because the animator has
     * already captured its range. Example: the first expand runs 200 to 400 dp, and the next call
     * runs 400 back to 200.
     */
    private void setPuttsDrawerInfoVisibility(boolean isFullPuttsView) {
        ValueAnimator animator;
        animator = ValueAnimator.ofFloat(startAnimationY,endAnimationY);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float)animator.getAnimatedValue();
                float scale = requireActivity().getResources().getDisplayMetrics().density;
                // dp to pixels with rounding: 200 dp at density 2.75 gives 550 + 0.5, truncated to
                // 550 px.
                int valueInPixels = (int) (value * scale + 0.5f);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, valueInPixels);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mPuttsContainerFooterView.setLayoutParams(layoutParams);
                LogUtility.d(TAG,"value: "+value);
            }
        });

        animator.start();
        if(isFullPuttsView) {
            showHidePuttsList(puttsList.size(),true);
            startAnimationY = MAX_PUTTS_CONTAINER_ANIMATION_Y;
            endAnimationY = MIN_PUTTS_CONTAINER_ANIMATION_Y;
            mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.arrow_down_white));
        }else {
            puttsRecyclerView.setVisibility(View.GONE);
            zeroPuttsText.setVisibility(View.GONE);
            startAnimationY = MIN_PUTTS_CONTAINER_ANIMATION_Y;
            endAnimationY = MAX_PUTTS_CONTAINER_ANIMATION_Y;
            mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.arrow_up_white));
        }
    }

    /**
     * Shows the downloaded cloud and hole bitmaps, fading in when the animation is loaded, and
     * hides the polygon spinner. It does nothing when the image view is gone.
     */
    private void showAerial(Bitmap cloud, Bitmap hole) {
        if (mImageView != null) {
            mImagesDownloaded = true;
            if (mFadeInAnimation != null) {
                mImageView.startAnimation(mFadeInAnimation);
            }
            mImageView.setCloud(cloud);
            mImageView.setImageBitmap(hole);

            if (mPolygonsLoadingView != null) {
                mPolygonsLoadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the putts list when it has items and the "no putts" text when it is empty. autoScroll
     * moves to the first row; callers that have just added or removed a putt pass false.
     */
    private void showHidePuttsList(int listSize, boolean autoScroll) {
        if(listSize > 0) {
            puttsRecyclerView.setVisibility(View.VISIBLE);
            zeroPuttsText.setVisibility(View.GONE);
            if(autoScroll) {
                puttsRecyclerView.smoothScrollToPosition(0);
            }
        }else {
            puttsRecyclerView.setVisibility(View.GONE);
            zeroPuttsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds the adapter to the current list, updates the count and slides the drawer in or out.
     * On entering green mode the drawer is brought to the front and slides up. On leaving, it is
     * made visible so the slide-down can be seen, and mSlideDownAnimationListener sets it GONE
     * when the animation ends.
     */
    private void showTrackingView(boolean isZoomed, boolean sizeChanged, boolean isFullPuttsSuits) {
        puttsAdapter.setPuttsList(puttsList);
        puttsNumber.setText(String.valueOf(puttsList.size()));
        if (isZoomed) {
            mPuttsContainerFooterView.bringToFront();
            if (sizeChanged) {
                mPuttsContainerFooterView.setVisibility(View.VISIBLE);
                mSlideUpAnimation.setDuration(300);
                mPuttsContainerFooterView.startAnimation(mSlideUpAnimation);
            } else {
                mPuttsContainerFooterView.setVisibility(View.VISIBLE);
            }
        } else {
            if (sizeChanged) {
                mSlideDownAnimation.setDuration(300);
                mPuttsContainerFooterView.startAnimation(mSlideDownAnimation);
            }
            mPuttsContainerFooterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts one MapImageLoader for the current hole unless one already ran, no front course is
     * set, or the hole index is negative. Results return to onDownloadComplete or
     * onDownloadFailed. RGB_565 stores two bytes per pixel instead of four.
     */
    private void startImageLoader() {
        if (!mLoadedImages && mFrontCourseId != null && mHoleNumber > -1) {
            mLoadedImages = true;
            // Determine if we're back course.
            if (StringUtils.isNotEmpty(mBackCourseId) && mHoleNumber > 8) {
                mImageLoader = new MapImageLoader(requireContext(), this, mBackCourseId, mHoleNumber - 9, Bitmap.Config.RGB_565);
            } else {
                mImageLoader = new MapImageLoader(requireContext(), this, mFrontCourseId, mHoleNumber, Bitmap.Config.RGB_565);
            }
            // executeConcurrently is called on the new loader, and completion arrives through the
            // MapImageLoaderListener callbacks above.
            mImageLoader.executeConcurrently();
        }
    }

    /**
     * Turns the add button into its cancel state: the background fades from blue to red while the
     * button rotates 45 degrees, both over 400 ms so they finish together.
     * transitionFromCancelToAdd runs the same animations in reverse.
     */
    private void transitionFromAddToCancel() {
        int init = ContextCompat.getColor(getContext(), R.color.gs_blue);
        int end = ContextCompat.getColor(getContext(), R.color.gs_red);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), init, end);
        colorAnimation.setDuration(400);
        colorAnimation.addUpdateListener(animator -> mAddShotButton.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.start();

        mAddShotButton.animate()
            .rotation(45f)
            .setDuration(400)
            .start();
    }

    private void transitionFromCancelToAdd() {
        int init = ContextCompat.getColor(requireContext(), R.color.gs_red);
        int end = ContextCompat.getColor(requireContext(), R.color.gs_blue);
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), init, end);
        colorAnimation.setDuration(400);
        colorAnimation.addUpdateListener(animator -> mAddShotButton.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.start();

        mAddShotButton.animate()
            .rotation(0f)
            .setDuration(400)
            .start();
    }

    /**
     * Pushes the current putts to the image view so the drawn shots match the list.
     */
    private void updateShotsInfoWithPuttsList() {
        mImageView.updateShotsInfoWithPuttsList(puttsList);
    }

    /**
     * Appends a putt with a fixed default distance and refreshes the drawer. The cast to double
     * comes before the division, so the value is 0.1666… rather than the integer result 0.
     */
    private void addPutt() {
        if(!isFullPuttsView) {
            expandPuttsView();
        }
        PuttsModel newPutt = new PuttsModel("Putt", (double) 1 / 6);
        puttsList.add(newPutt);
        puttsAdapter.notifyDataSetChanged();
        puttsNumber.setText(String.valueOf(puttsList.size()));
        // Don't auto-scroll the putts list when adding a putt.
        showHidePuttsList(puttsList.size(),false);
        updateShotsInfoWithPuttsList();
        if (hasPuttsChanges()) {
            mSaveGreenModeButton.setVisibility(View.VISIBLE);
        } else {
            mSaveGreenModeButton.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles green mode. With mIsZoomed true it zooms to the green and shows the cancel icon.
     * With it false it zooms out, restores the unsaved pin and, when zoomed is true (the cancel
     * button), throws away unsaved putt edits. The save path passes false so the saved putts stay.
     * The drawer animates only for pro subscribers, and mIsZoomed flips last so the next call does
     * the opposite.
     */
    private void editPutts(boolean zoomed) {
        mImageView.zoomToGreen(mIsZoomed);
        if (mIsZoomed) {
            mEditPuttsButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.cancel_pin));
        } else {
            mEditPuttsButton.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.pin_green_button));
            restoreIfNeededOriginalPinLocation();
            if(zoomed) {
                resetPutts();
            }
        }
        if (mHasProFeatures) {
            showTrackingView(mIsZoomed, true, false);
            showHidePuttsList(puttsList.size(),true);
        }
        mIsZoomed = !mIsZoomed;
    }

    /**
     * Club list for saved-round editing: turns each StatisticsClub into its club id, in loader
     * order, and installs a new spinner adapter. A new adapter starts at position 0, so a
     * previously chosen index above 0 is selected again.
     */
    private final LoaderManager.LoaderCallbacks<List<StatisticsClub>> mClubLoaderCallback = new LoaderManager.LoaderCallbacks<List<StatisticsClub>>() {
        @NonNull
        @Override
        public Loader<List<StatisticsClub>> onCreateLoader(int id, @Nullable Bundle args) {
            return new StatisticsClubsLoader.StatisticsClubsLoaderImpl(getActivity(), 1);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<List<StatisticsClub>> loader, List<StatisticsClub> data) {
            int size = data.size();
            clubIds = new String[size];
            for(int i = 0; i < data.size(); i++) {
                String clubId = data.get(i).getClubId();
                clubIds[i] = clubId;
            }
            clubIdsAdapter = new EditingTrackShotAdapter(getContext(), null, clubIds);
            clubIdsSpinner.setAdapter(clubIdsAdapter);

            // Restore the last selected club.
            if (mLastSelectedClubIndex > 0) {
                clubIdsSpinner.setSelection(mLastSelectedClubIndex);
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader<List<StatisticsClub>> loader) {
        }
    };

    /**
     * Loads the hole preview data for the current hole with the back-course mapping. A non-null
     * result is stored and starts the aerial load if none has run. A null result queues a
     * download, and HoleDownloadCompleteEvent restarts this loader once the hole is stored.
     */
    private final LoaderManager.LoaderCallbacks<HolePreviewDataSource> mHoleDataLoaderCallback = new LoaderManager.LoaderCallbacks<HolePreviewDataSource>() {

        @NonNull
        @Override
        public Loader onCreateLoader(int id, @Nullable Bundle args) {
            if (StringUtils.isNotEmpty(mBackCourseId) && mHoleNumber > 8) {
                return new HolePreviewDataSourceLoader(getActivity(), mBackCourseId, mHoleNumber - 9);
            }

            return new HolePreviewDataSourceLoader(getActivity(), mFrontCourseId, mHoleNumber);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<HolePreviewDataSource> loader, HolePreviewDataSource dataSource) {
            LogUtility.i("TrackedShotFragment", "onHolePreviewDataSourceCompleted");
            if (dataSource != null) {
                mHolePreviewDataSource = dataSource;
                LogUtility.i("TrackedShotFragment", "mHolePreviewDataSource not null");
                if(!mLoadedImages) {
                    startImageLoader();
                }
            } else {
                // We need to get the course to download it.
                if (StringUtils.isNotEmpty(mBackCourseId) && mHoleNumber > 8) {
                    AerialImageDownloadService.queueHoleDownload(getActivity(), mBackCourseId, mHoleNumber - 9, mRoundHole);
                } else {
                    AerialImageDownloadService.queueHoleDownload(getActivity(), mFrontCourseId, mHoleNumber, mHoleNumber);
                }
            }
        }

        @Override
        public void onLoaderReset(@NonNull Loader loader) {

        }
    };

    /**
     * Chooses the scorecard loader from the round's game type: "None", "Match", "Nassau" or
     * "Skins", with any other value falling back to stroke play. With no round or no front course
     * it records a non-fatal report to Crashlytics and returns null.
     */
    private final LoaderManager.LoaderCallbacks<List<ScorecardSummary>> mScorecardLoaderCallbacks = new LoaderManager.LoaderCallbacks<List<ScorecardSummary>>() {
        @Override
        public Loader<List<ScorecardSummary>> onCreateLoader(int id, Bundle args) {
            if (mRound != null) {
                if (mRound.getFrontCourse() != null) {
                    if (StringUtils.equals(mRound.getGameType(), "None")) {
                        return new StrokePlayScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mRound.getFacilityName(), mRound.getFrontCourse().getName(), mRound.getGolfers(), mRound.getScoringType(), mRound.getStableford());
                    } else if (StringUtils.equals(mRound.getGameType(), "Match")) {
                        return new MatchPlayScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mRound.getFacilityName(), mRound.getFrontCourse().getName(), mRound.getGolfers());
                    } else if (StringUtils.equals(mRound.getGameType(), "Nassau")) {
                        return new NassauScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mRound.getFacilityName(), mRound.getFrontCourse().getName(), mRound.getGolfers());
                    } else if (StringUtils.equals(mRound.getGameType(), "Skins")) {
                        return new SkinsScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mRound.getFacilityName(), mRound.getFrontCourse().getName(), mRound.getGolfers());
                    }
                    return new StrokePlayScorecardListLoader(getActivity(), mRoundHole, mCourseHole, mRound.getFacilityName(), mRound.getFrontCourse().getName(), mRound.getGolfers(), mRound.getScoringType(), mRound.getStableford());
                } else {
                    if (mRound.getFacilityName() != null) {
                        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Front course was null. Facility name: " + mRound.getFacilityName()));
                    } else {
                        FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Front course and facility name were null."));
                    }
                }
            } else {
                FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("mRound field was null while loading scorecard."));
                return null;
            }
            return null;
        }

        // Fills the score group from the first summary in the list. Stroke play ("None") casts to
        // StrokePlayScoreSummary to show "-" putts for a picked-up ball and to read the round
        // score. Other game types hide the round and adjusted score views, and roundScore stays 0.
        // The score is formatted as Stableford when that is the round's scoring type, otherwise as
        // stroke play.
        @Override
        public void onLoadFinished(Loader<List<ScorecardSummary>> loader, List<ScorecardSummary> data) {
            // Check whether the round is scored with Stableford.
            boolean hasStableford = StringUtils.equals(mRound.getScoringType(), "Stableford");

            String gameType = mRound.getGameType();

            ScoreSummary summary = data.get(0).getScoreSummary();
            if (summary != null) {
                // We're showing the score group.
                mScoreGroup.setVisibility(View.VISIBLE);
                mStrokeTextView.setText(String.valueOf(summary.getStrokes()));
                int roundScore = 0;

                if ("None".equals(gameType)) {
                    StrokePlayScoreSummary strokePlayScoreSummary = (StrokePlayScoreSummary) summary;
                    if (strokePlayScoreSummary.pickedUpBall()) {
                        mPuttsTextView.setText("-");
                    } else {
                        mPuttsTextView.setText(String.valueOf(summary.getPutts()));
                    }
                    roundScore = strokePlayScoreSummary.getRoundScore();
                } else {
                    // Hide round score and adjusted score for other game types.
                    mRoundScoreTextView.setVisibility(View.INVISIBLE);
                    mAdjustedScoreTextView.setVisibility(View.INVISIBLE);
                    mPuttsTextView.setText(String.valueOf(summary.getPutts()));
                }

                mRoundScoreTextView.setText(ScoringTypeUtils.getFormattedScore(requireActivity().getResources(), hasStableford ? "Stableford" : "StrokePlay", roundScore));
                mAdjustedScoreTextView.setText(String.valueOf(summary.getAdjustedScore()));
            }
        }

        @Override
        public void onLoaderReset(Loader<List<ScorecardSummary>> loader) {

        }
    };

    /**
     * Registers for EventBus events and reads every argument written by newInstance. For in-round
     * editing with a club list it builds clubIds here, since the club loader runs only for saved
     * rounds. It also builds the accuracy and lie arrays, the hole labels (mHolesCount 18 gives
     * "1" to "18"), the unit setting and the pro flag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        mRoundGroupId = args.getString(ROUND_GROUP_ID);
        mRoundId = args.getString(ROUND_ID);
        mFrontCourseId = args.getString(FRONT_COURSE_ID);
        mBackCourseId = args.getString(BACK_COURSE_ID);

        mFrontCourseHasPolygonData = args.getBoolean(FRONT_COURSE_HAS_POLYGON_DATA);
        mBackCourseHasPolygonData = args.getBoolean(BACK_COURSE_HAS_POLYGON_DATA);

        mHoleNumber = args.getInt(HOLE_NUMBER);
        mHolesCount = args.getInt(HOLES_COUNT);
        mInRoundEditing = args.getBoolean(IN_ROUND_EDITING);
        mPreSelectedShot = args.getInt(PRE_SELECTED_SHOT);
        mClubList = (List<StatisticsClub>) args.getSerializable(CLUBS_LIST);
        mSender = args.getInt(SENDER);

        if (mInRoundEditing && mClubList != null) {
            // Pre-load club IDs.
            clubIds = new String[mClubList.size()];
            for (int i = 0; i < mClubList.size(); i++) {
                String clubId = mClubList.get(i).getClubId();
                clubIds[i] = clubId;
            }
        }

        // Order must stay aligned with accuracyImages; index 0, "Hit", is the default for shots
        // with no accuracy and for caddie-suggested added shots.
        mAccuracyList = new String[]{"Hit", "Left", "Right", "Long", "Short"};
        // Order must stay aligned with lieImages; index 0, the unknown lie, is the default for
        // shots with no lie type.
        mLieTypes = new String[]{getString(R.string.lie_unknown),
            getString(R.string.lie_fairway),
            getString(R.string.lie_rough),
            getString(R.string.lie_sand),
            getString(R.string.lie_tee),
            getString(R.string.lie_green),
            getString(R.string.lie_recovery)
        };
        for (int i = 1; i < mHolesCount + 1; i++) {
            holeNumbers.add(String.valueOf(i));
        }

        mUseMetric = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));

        // Created before onCreateView so the putts adapter and count text can be bound to it.
        puttsList = new ArrayList<>();

        mHasProFeatures = Subscription.hasProSubscription(getContext());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.track_shot_edit, menu);
    }

    /**
     * Inflates the editor and binds every control, sets up the three spinners, the hole strip and
     * the putts drawer. The club spinner's popup height is set through reflection on Spinner's
     * private mPopup field. If the field can't be read or has another type, the error is logged
     * and the default height stays. The hole strip is hidden for in-round editing or when mSender
     * is 1.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_tracked_shots_new, container, false);
        mImageView = view.findViewById(R.id.shots_image);
        mImageView.setShotInfoUpdateListener(this);

        mSpinnersContainer = (LinearLayout) view.findViewById(R.id.spinners_container);
        mSpinnersContainer.setVisibility(View.INVISIBLE);

        mUndoButton = (ImageButton) view.findViewById(R.id.undo_button);
        mUndoButton.setOnClickListener(this);
        mUndoButton.setVisibility(View.GONE);

        mStackSizeTextView = (TextView) view.findViewById(R.id.stack_size_tv);

        mDeleteButton = (ImageButton) view.findViewById(R.id.delete_button);
        mDeleteButton.setOnClickListener(this);
        mDeleteButton.setVisibility(View.INVISIBLE);

        mEditPuttsButton = (ImageView) view.findViewById(R.id.edit_putts_button);
        mEditPuttsButton.setOnClickListener(this);

        mToolboxLayout = (LinearLayout) view.findViewById(R.id.bottom_toolbox);

        mSaveGreenModeButton = (ImageView) view.findViewById(R.id.save_green_mode_button);
        mSaveGreenModeButton.setOnClickListener(this);

        mAddShotButton = (ImageView) view.findViewById(R.id.add_shot_button);
        mAddShotButton.setOnClickListener(this);

        clubIdsSpinner = (EditShotsSpinner) view.findViewById(R.id.clubIdsSpinner);
        clubIdsSpinner.setOnItemSelectedListener(this);

        // Loading view for hole images.
        mImageLoadingView = view.findViewById(R.id.loading_image);
        mImageLoadingView.setVisibility(View.VISIBLE);

        // Loading view for polygons.
        mPolygonsLoadingView = view.findViewById(R.id.loading_polygons);
        mPolygonsLoadingView.setVisibility(View.GONE);

        try {
            @SuppressLint("SoonBlockedPrivateApi") Field popUpField = Spinner.class.getDeclaredField("mPopup");
            popUpField.setAccessible(true);
            // ListPopupWindow.setHeight takes pixels, so the popup height is fixed at 550 px
            // whatever the screen density.
            ListPopupWindow window = (ListPopupWindow) popUpField.get(clubIdsSpinner);
            window.setHeight(550);
        } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
            LogUtility.e(TAG, "Exception: " + e);
        }

        accuracySpinner = (Spinner) view.findViewById(R.id.shotDirectionsSpinner);
        accuracySpinner.setOnItemSelectedListener(this);
        accuracyAdapter = new EditingTrackShotAdapter(getContext(), accuracyImages, null);
        accuracySpinner.setAdapter(accuracyAdapter);

        lieSpinner = (Spinner) view.findViewById(R.id.shotDifficultySpinner);
        lieSpinner.setOnItemSelectedListener(this);
        lieAdapter = new EditingTrackShotAdapter(getContext(), lieImages, null);
        lieSpinner.setAdapter(lieAdapter);

        // clubIds can still be null here for saved rounds; the club loader installs a filled
        // adapter once it finishes.
        clubIdsAdapter = new EditingTrackShotAdapter(getContext(), null, clubIds);
        clubIdsSpinner.setAdapter(clubIdsAdapter);

        setHasOptionsMenu(true);

        // Set up tracked shot holes.
        mHoleRecyclerView = (RecyclerView) view.findViewById(R.id.tracked_shot_hole_recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mHoleRecyclerView.setLayoutManager(layoutManager);
        mTrackingShotHoleAdapter = new TrackingShotHoleAdapter(getContext(), holeNumbers);
        mTrackingShotHoleAdapter.setClickListener(this);
        mTrackingShotHoleAdapter.setSelectedItem(mHoleNumber);
        mHoleRecyclerView.setAdapter(mTrackingShotHoleAdapter);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Scrolls the strip so the selected hole's left edge starts half a screen width from the
        // left, which places it near the middle.
        layoutManager.scrollToPositionWithOffset(mHoleNumber, width / 2);

        if (mInRoundEditing || mSender == 1) {
            mHoleRecyclerView.setVisibility(View.GONE);
        } else {
            mHoleRecyclerView.setVisibility(View.VISIBLE);
        }
        mCourseHole = mHoleNumber;
        mRoundHole = mHoleNumber;

        // Score group.
        mScoreGroup = (RelativeLayout) view.findViewById(R.id.golfer_score_group);
        mStrokeTextView = (TextView) view.findViewById(R.id.golfer_strokes);
        mPuttsTextView = (TextView) view.findViewById(R.id.golfer_putts);
        mRoundScoreTextView = (TextView) view.findViewById(R.id.golfer_round_score);
        mAdjustedScoreTextView = (TextView) view.findViewById(R.id.golfer_adjusted_score);

        mPuttsContainerFooterView = (RelativeLayout) view.findViewById(R.id.putts_footer_container);
        mDrawerHandle = (Button) mPuttsContainerFooterView.findViewById(R.id.drawer_handle);

        // When on drawer move
        mPuttsContainerFooterView.setOnTouchListener(onDrawerTouchListener);

        LinearLayout puttsContainer = (LinearLayout) mPuttsContainerFooterView.findViewById(R.id.ll_container);
        zeroPuttsText = (TextView) mPuttsContainerFooterView.findViewById(R.id.putts_drawer_description);
        LinearLayout expandCollapsePuttsView = (LinearLayout) mPuttsContainerFooterView.findViewById(R.id.expand_collapse_putts_view);
        mExpandCollapseIcon = (ImageView)mPuttsContainerFooterView.findViewById(R.id.expand_collapse_putts_icon);
        puttsNumber = (TextView) mPuttsContainerFooterView.findViewById(R.id.putts_number);
        puttsNumber.setText(String.valueOf(puttsList.size()));
        LinearLayout addPutts = (LinearLayout) mPuttsContainerFooterView.findViewById(R.id.plus_view);
        // The plus and minus areas of the drawer add or remove one putt at the end of the list.
        addPutts.setOnClickListener(view1 -> addPutt());

        LinearLayout removeLastPutts = (LinearLayout) mPuttsContainerFooterView.findViewById(R.id.minus_view);
        removeLastPutts.setOnClickListener(v -> removeLastPutt());

        puttsRecyclerView = (RecyclerView) mPuttsContainerFooterView.findViewById(R.id.putts_recycler_view);
        puttsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        puttsAdapter = new PuttsAdapter(getContext(), puttsList);
        puttsAdapter.setOnPuttsListChangedListener(this);
        puttsRecyclerView.setAdapter(puttsAdapter);

        // This click listener replaces any other handling of the expand/collapse area and toggles
        // the drawer through expandPuttsView.
        expandCollapsePuttsView.setOnClickListener(v -> expandPuttsView());

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus here to match the register call in onCreate, so event handlers
        // stop when the fragment is destroyed.
        super.onDestroy();
        mFadeInAnimation = null;
        mDownloadRetryCount = 0;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by MapImageLoader with both bitmaps and the image's geographic center and bounds. If
     * either bitmap is null it returns early and the loading view stays up. Otherwise it gives the
     * image view the georeference, hole, course and pre-selected shot, with the flag that marks a
     * back-course hole, then shows the images.
     */
    @Override
    public void onDownloadComplete(Bitmap cloud, Bitmap hole, double centerLat, double centerLng,
        double boundsLat, double boundsLng) {
        CoordD center = new CoordD(centerLat, centerLng);

        if (cloud == null || hole == null) {
            LogUtility.d(TAG, "Cloud and hole null while downloading images.");
            return;
        }

        // Tell image view our hole size and position.
        if (StringUtils.isNotEmpty(mBackCourseId) && mHoleNumber > 8) {
            mImageView.setImageParameters(center, boundsLat, boundsLng, mHoleNumber, mRoundId, mBackCourseId, mUseMetric, mPreSelectedShot, true);
        } else {
            mImageView.setImageParameters(center, boundsLat, boundsLng, mHoleNumber, mRoundId, mFrontCourseId, mUseMetric, mPreSelectedShot, false);
        }

        // Hide image loading view.
        mImageLoadingView.setVisibility(View.GONE);

        showAerial(cloud, hole);
    }

    /**
     * Clears mLoadedImages so a later startImageLoader can run again. While retries remain, it
     * queues a service download; completion comes back through HoleDownloadCompleteEvent, the
     * hole-data loader and startImageLoader. After the limit, or when retry is not requested, it
     * hides the spinner and shows a dialog whose title depends on whether a network connection
     * exists.
     */
    @Override
    public void onDownloadFailed(boolean shouldRetry) {
        // If we should retry, we'll try to download again.
        mLoadedImages = false;
        if (shouldRetry && mDownloadRetryCount < LOADING_RETRY_LIMIT) {
            requestImage();
            ++mDownloadRetryCount;
        } else {
            // Hide hole image loading view.
            mImageLoadingView.setVisibility(View.GONE);

            show(isNetworkAvailable()
                    ? new MessageDialog.Builder(R.string.error, R.string.network_facility_error).build()
                    : new MessageDialog.Builder(R.string.network_error_general, R.string.network_facility_error).build(),
                    MessageDialog.TAG);
        }
    }

    /**
     * Reloads the polygon features for the current hole after any polygon download finishes, front
     * or back, and redraws the image view.
     */
    public void onEventMainThread(PolygonDownloadingCompletedEvent event) {
        // Download complete.
        List<Feature> features = mInRoundEditing ? PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber, true) :
            PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber, false);

        if(mImageView != null) {
            mImageView.setPolygonFeatureData(features);
            mImageView.invalidate();
        }

        if (mPolygonsLoadingView != null) {
            mPolygonsLoadingView.setVisibility(View.GONE);
            LogUtility.d(TAG, "Ready for UI updates");
        }
    }

    /**
     * On a click on a different hole, the retry count resets and the queued aerial download for
     * the clicked hole starts at once. With unsaved changes on a saved round, it shows the saving
     * dialog, starts the upload and sends the analytics event. It then records the target; the
     * switch happens later in the TrackedShotsUpdateOnServerEvent or ShotEditorAutoSaveEvent
     * handler. Otherwise it switches immediately.
     */
    @Override
    public void onHoleItemClick(View view, int position) {
        // ignore clicks on selected hole
        if (position != mHoleNumber) {

            mDownloadRetryCount = 0;

            if(mHasMadeChanges && !mInRoundEditing) {
                setProgressDialogVisibility(true);
                updateShotsOnServer();
                sendShotEditorEvent();
                mHasChangedHoles = true;
                mTargetChangedHoleNumber = position;
            } else {
                changeHoles(position);
            }
            mSaveGreenModeButton.setVisibility(View.GONE);
            // The putt baseline belongs to the old hole; clearing it lets onPuttShotsUpdated
            // rebuild it for the new one.
            initialPuttsModelList.clear();
            // Prepare the image for download.
            if (StringUtils.isNotEmpty(mBackCourseId) && position > 8) {
                AerialImageDownloadService.queueHoleDownload(getContext(), mBackCourseId, position - 9, position);
            } else {
                AerialImageDownloadService.queueHoleDownload(getContext(), mFrontCourseId, position, position);
            }
        }
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has been selected. This
     * callback is invoked only when the newly selected position is different from the previously
     * selected position or if there was no selected item.
     * <p>
     * Implementers can call getItemAtPosition(position) if they need to access the data associated
     * with the selected item.
     *
     * @param parent The AdapterView where the selection happened
     * @param view The view within the AdapterView that was clicked
     * @param position The position of the view in the adapter
     * @param id The row id of the item that is selected
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // All three spinners share this handler, told apart by view id. setSelection calls from
        // onShotInfoSpinnerUpdated also arrive here; they match the stored initial value, so they
        // update the image view without raising an edit flag.
        int parentId = parent.getId();
        if (parentId == R.id.shotDirectionsSpinner) {
            // Skip first item on select.
            if (isDirectionSpinnerInitiated) {
                String accuracy = mAccuracyList[position];
                // Passes the chosen accuracy string to the image view for the shot selected there.
                mImageView.setBillyAccuracy(accuracy);
                LogUtility.d(TAG, "Direction selected: " + accuracy + " / " + position);
                if (StringUtils.isNotEmpty(mInitialSelectedShotDirection) &&
                    !StringUtils.equalsIgnoreCase(mInitialSelectedShotDirection, accuracy)) {
                    mEditedAccuracy = true;
                }
            } else {
                // Set initial selected shot direction to prevent sending initial value.
                isDirectionSpinnerInitiated = true;
                mInitialSelectedShotDirection = mAccuracyList[position];
            }
        } else if (parentId == R.id.clubIdsSpinner) {
            // Skip first item on select.
            if (isClubSpinnerInitiated) {
                // Club text comes from the adapter at the selected position, which matches clubIds
                // by index.
                String clubId = clubIdsAdapter.getText(position);
                // Keep track of the last selected club.
                mLastSelectedClubIndex = position;
                mImageView.setBillyClubId(clubId);
                LogUtility.d(TAG, "Club selected: " + clubId + " / " + position);

                if (StringUtils.isNotEmpty(mInitialSelectedClub) &&
                    !StringUtils.equalsIgnoreCase(mInitialSelectedClub, clubId)) {
                    mEditedClubType = true;
                }
            } else {
                // Set initial selected club to prevent sending initial value.
                mInitialSelectedClub = clubIdsAdapter.getText(position);
                isClubSpinnerInitiated = true;
            }
        } else if (parentId == R.id.shotDifficultySpinner) {
            // Skip first item on select.
            if (isLieSpinnerInitiated) {
                String lieType = mLieTypes[position];
                mImageView.setBillyLieType(lieType);
                LogUtility.d(TAG, "Lie type selected: " + lieType + " / " + position);

                if (StringUtils.isNotEmpty(mInitialSelectedShotLieType) &&
                    !StringUtils.equalsIgnoreCase(mInitialSelectedShotLieType, lieType)) {
                    mEditedLieType = true;
                }
            } else {
                // Set initial selected lie type to prevent sending initial value.
                isLieSpinnerInitiated = true;
                mInitialSelectedShotLieType = mLieTypes[position];
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Flyover opens the hole flyover activity for the current round and hole; the save item is
     * consumed here with no further action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.flyover) {
            TrackedShotHoleFlyoverActivity.start(getActivity(), mRoundGroupId, mRoundId, mFrontCourseId, mBackCourseId, mHoleNumber, false);
            return true;
        } else if (item.getItemId() == R.id.save) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches the editor's buttons by view id. Undo pops the image view's history, and delete
     * removes the selected shot and sets the flag for analytics. Add toggles between add mode and
     * cancel with the matching button animation, and edit-putts enters or cancels green mode.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.undo_button) {
            mImageView.popShotInfoFromStack();
        } else if (viewId == R.id.delete_button) {
            mImageView.deleteSelectedShot();
            mDeletedShot = true;
        } else if (viewId == R.id.add_shot_button) {
            if (mAllowAddShot) {
                mAllowAddShot = false;
                transitionFromAddToCancel();
                mImageView.setAddMode(true);
            } else {
                // We want to cancel.
                mAllowAddShot = true;
                transitionFromCancelToAdd();
                mImageView.setAddMode(false);
            }
        } else if (viewId == R.id.edit_putts_button) {
            editPutts(true);
        } else if (viewId == R.id.save_green_mode_button) {
            // Saves the pin first. If putts changed, it leaves green mode keeping the new putts
            // and copies them as the new baseline, then marks changes for upload. The analytics
            // event is sent whether or not putts changed.
            savePinLocation(mInRoundEditing);
            if (hasPuttsChanges()) {
                editPutts(false);
                initialPuttsModelList.clear();
                // Copies are stored so later edits to puttsList items don't change the baseline.
                for(int i=0;i<puttsList.size();i++) {
                    PuttsModel savedPutt = new PuttsModel(puttsList.get(i).getPuttLabel(),puttsList.get(i).getPuttDistanceYards());
                    initialPuttsModelList.add(i, savedPutt);
                }
                mHasMadeChanges = true;
                puttsAdapter.notifyDataSetChanged();
            }
            sendShotEditorEvent();
        } else if (viewId == R.id.expand_collapse_putts_view) {
            isFullPuttsView = !isFullPuttsView;
            showTrackingView(true, true, isFullPuttsView);
        }
    }

    /**
     * Adopts the putts list reported by the image view and inserts copies of its items into the
     * baseline by position. When the baseline is empty, as after a hole change, it becomes an
     * exact copy, so hasPuttsChanges starts out false.
     */
    @Override
    public void onPuttShotsUpdated(ArrayList<PuttsModel> newPuttsList) {
        puttsList = newPuttsList;
        for(int i=0;i<newPuttsList.size();i++) {
            PuttsModel initialPutt = new PuttsModel(newPuttsList.get(i).getPuttLabel(),newPuttsList.get(i).getPuttDistanceYards());
            initialPuttsModelList.add(i, initialPutt);
        }
        puttsAdapter.notifyDataSetChanged();
    }

    /**
     * Called by PuttsAdapter after a putt is edited: syncs the image view, count and list
     * visibility, and shows the save button only while the list differs from the baseline.
     */
    @Override
    public void onPuttsListChanged(int puttsListSize) {
        updateShotsInfoWithPuttsList();
        puttsNumber.setText(String.valueOf(puttsListSize));
        showHidePuttsList(puttsListSize, false);
        if (hasPuttsChanges()) {
            mSaveGreenModeButton.setVisibility(View.VISIBLE);
        } else {
            mSaveGreenModeButton.setVisibility(View.GONE);
        }
    }

    /**
     * The image view has placed the new shot, so the add button returns to its "add" state and add
     * mode ends.
     */
    @Override
    public void onShotAdded() {
        transitionFromCancelToAdd();
        mAllowAddShot = true;
        mImageView.setAddMode(false);
    }

    /**
     * Spinners and delete button are shown only while a shot is selected in the image view.
     */
    @Override
    public void onShotForEditingSelected(boolean selected) {
        if (selected) {
            mSpinnersContainer.setVisibility(View.VISIBLE);
            mDeleteButton.setVisibility(View.VISIBLE);
        } else {
            mSpinnersContainer.setVisibility(View.INVISIBLE);
            mDeleteButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the selected shot's values into the spinners. Missing accuracy, lie or club values are
     * first set on the shot itself to the first entry of each list. Matching ignores case. Each
     * match also records the initial value, so the onItemSelected callback it triggers does not
     * count as an edit. A value with no match leaves that spinner and its initial value unchanged.
     */
    @Override
    public void onShotInfoSpinnerUpdated(ZoomableImageView.ShotInfo shotInfo) {
        if(shotInfo.getAccuracy() == null) {
            shotInfo.setAccuracy(mAccuracyList[0]);
        }

        if(shotInfo.getLieType() == null) {
            shotInfo.setLieType(mLieTypes[0]);
        }

        // Club defaults and matching are skipped while clubIds is null, before clubs have loaded.
        if (clubIds != null) {
            if(shotInfo.getClubId() == null) {
                shotInfo.setClubId(clubIds[0]);
            }

            for (int i = 0; i < clubIds.length; ++i) {
                if (clubIds[i].equalsIgnoreCase(shotInfo.getClubId())) {
                    clubIdsSpinner.setSelection(i);
                    mInitialSelectedClub = clubIdsAdapter.getText(i);
                }
            }
        }

        for (int i = 0; i < mAccuracyList.length; ++i) {
            if (mAccuracyList[i].equalsIgnoreCase(shotInfo.getAccuracy())) {
                accuracySpinner.setSelection(i);
                mInitialSelectedShotDirection = mAccuracyList[i];
            }
        }

        for (int i = 0; i < mLieTypes.length; ++i){
            if (mLieTypes[i].equalsIgnoreCase(shotInfo.getLieType())) {
                lieSpinner.setSelection(i);
                mInitialSelectedShotLieType = mLieTypes[i];
            }
        }
    }

    /**
     * After a shot is saved, the undo, delete and spinner controls are hidden until another shot
     * is selected.
     */
    @Override
    public void onShotSaved() {
        mUndoButton.setVisibility(View.GONE);
        mDeleteButton.setVisibility(View.GONE);
        mSpinnersContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onShotsHasChangesForSaving(boolean hasChanges) {
        mHasMadeChanges = hasChanges;
    }

    /**
     * Shows the history size; size 1 hides undo, and 2 or more shows it.
     */
    @Override
    public void onShotStackChanged(int size) {
        mStackSizeTextView.setText(""+size);
        if (size > 1) {
            mUndoButton.setVisibility(View.VISIBLE);
        } else {
            mUndoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the current hole each time the fragment becomes visible. It loads polygon features
     * and passes the pro and in-round flags to the image view. For saved rounds it loads clubs,
     * and downloads polygons when none are cached. It builds the Round off the main thread if
     * needed, starts the scorecard and image loads, and rebuilds the hole request before the title
     * and pin lookups. It also clears the spinners' initial values and places the pin.
     */
    @Override
    public void onStart() {
        super.onStart();

        List<Feature> features = !mInRoundEditing ? PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber, false) :
            PolygonUtils.getInstance().getFeaturesForHole(getContext(), mFrontCourseId, mBackCourseId, mHoleNumber, true);

        LogUtility.d(TAG, "ETSF onStart - features: " + features + " mInRoundEditing: " + mInRoundEditing);

        mImageView.setPolygonFeatureData(features);

        mImageView.setHasProFeatures(mHasProFeatures);
        mImageView.setIsInRoundEditing(mInRoundEditing);
        // Keep track of if we're editing within the round or not, mInRoundEditing is
        // TRUE when we're editing within the round itself, we're not just tracking
        // shots.
        if (!mInRoundEditing) {
            restartLoader(LOADER_CLUBS, null, mClubLoaderCallback);

            // We're not editing within the round itself, so if we don't have polygon data, let's
            // download it.
            if (features == null) {
                // A null feature list means no polygon data is stored for this hole yet.
                checkForPolygonDataAndDownload();
            }
        }

        if (mRound == null) {
            if (StringUtils.isNotEmpty(mRoundGroupId)) {
                Executor executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The Round is built first because the scorecard loader's onCreateLoader
                        // reads it and returns null without it.
                        mRound = new Round(getContext(), mRoundGroupId);
                        restartLoader(LOADER_SCORECARD, null, mScorecardLoaderCallbacks);
                    }
                });
            }
        } else {
            restartLoader(LOADER_SCORECARD, null, mScorecardLoaderCallbacks);
        }

        if (!mLoadedImages) {
            startImageLoader();
        }


        // Must come before the pin code below, which reads greenCenter, greenBack and greenFront
        // from mHoleRequest.
        getHoleRequest();
        setActionBarTitle();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        layoutManager.scrollToPositionWithOffset(mHoleNumber, width / 2);
        // Cleared so no edit flag can be raised until onShotInfoSpinnerUpdated records the values
        // of a selected shot.
        mInitialSelectedShotLieType = "";
        mInitialSelectedClub = "";
        mInitialSelectedShotDirection = "";

        final Golfshot app = Golfshot.getInstance();
        Executor executor = Executors.newSingleThreadExecutor();

        if (mInRoundEditing) {
            // In-round editing reads the pin stored for the course hole and uses it only if its
            // UTC timestamp falls on today; an older pin, or no row, puts the pin at the green
            // center.
            final Cursor frontCourseCursor = app.coursesDao.getPinLocationByCourseIdAndHoleNumber(mFrontCourseId, mRoundHole);
            if (frontCourseCursor != null) {
                if (frontCourseCursor.moveToFirst()) {
                    String timeStamp_utc;
                    final int timestampColumn = frontCourseCursor.getColumnIndexOrThrow("set_ts_utc");
                    timeStamp_utc = frontCourseCursor.getString(timestampColumn);
                    double latitude = frontCourseCursor.getDouble(frontCourseCursor.getColumnIndexOrThrow("latitude"));
                    double longitude = frontCourseCursor.getDouble(frontCourseCursor.getColumnIndexOrThrow("longitude"));

                    mValidPinExists = RoundUtils.isDateStringToday(timeStamp_utc);
                    if(mValidPinExists){
                        mImageView.setHolePosition(new CoordD(latitude, longitude));
                    }else{
                        mImageView.setHolePosition(mHoleRequest.greenCenter);
                    }
                } else {
                    mImageView.setHolePosition(mHoleRequest.greenCenter);
                }
                frontCourseCursor.close();
            }
        }else{
            // Saved rounds use the pin stored for this round and hole at any age, falling back to
            // the green center.
            final Cursor roundFrontCourseCursor = app.coursesDao.getPinLocationByRoundIdAndHoleNumber(mRoundId, mRoundHole);
            if (roundFrontCourseCursor != null) {
                if (roundFrontCourseCursor.moveToFirst()) {
                    String timeStamp_utc;
                    timeStamp_utc = roundFrontCourseCursor.getString(roundFrontCourseCursor.getColumnIndexOrThrow("set_ts_utc"));
                    double latitude = roundFrontCourseCursor.getDouble(roundFrontCourseCursor.getColumnIndexOrThrow("latitude"));
                    double longitude = roundFrontCourseCursor.getDouble(roundFrontCourseCursor.getColumnIndexOrThrow("longitude"));

                    mImageView.setHolePosition(new CoordD(latitude, longitude));
                } else {
                    mImageView.setHolePosition(mHoleRequest.greenCenter);
                }
                roundFrontCourseCursor.close();
            }
        }

        mImageView.setGreenCenterPosition(mHoleRequest.greenCenter);
        mImageView.setGreenBackPosition(mHoleRequest.greenBack);
        mImageView.setGreenFrontPosition(mHoleRequest.greenFront);
    }

    @Override
    public void onStop() {
        // Retry count starts from zero the next time the fragment is shown.
        super.onStop();
        // We're stopping, no matter what reset retry count.
        mDownloadRetryCount = 0;
    }

    /**
     * Loads the fade-in and slide animations once the view exists; the slide-down listener hides
     * the drawer when its animation ends.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        mFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

        mSlideOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_left);
        mSlideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.in_up);
        mSlideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.out_down);

        mSlideDownAnimation.setAnimationListener(mSlideDownAnimationListener);
        mSlideOutAnimation.setAnimationListener(mSlideOutAnimationListener);

        mFadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
    }

    private final Animation.AnimationListener mSlideDownAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the drawer only after the slide-down finishes; showTrackingView keeps it
            // visible while it animates.
            mPuttsContainerFooterView.setVisibility(View.GONE);
        }

    };

    private final Animation.AnimationListener mSlideOutAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }
    };

    /**
     * Resizes the putts drawer by drag. ACTION_DOWN records the touch Y and height. ACTION_MOVE
     * sets the height to the start height plus the upward distance, clamped to 525–1100 px. For
     * example, 525 px dragged up 300 px gives 825 px. ACTION_UP snaps to expanded or minimized.
     * Returning true consumes every event so this view keeps getting MOVE and UP.
     */
    @SuppressLint("ClickableViewAccessibility")
    View.OnTouchListener onDrawerTouchListener = (v, event) -> { // Minimize and maximize putts view handler
        switch (event.getActionMasked()) {// get masked (not specific to a pointer) action
            case MotionEvent.ACTION_UP: {
                // Positive deltaY means the finger moved up; raw coordinates are used so the value
                // isn't affected by the drawer moving under the finger.
                float deltaY = initialTouchPointY - event.getRawY();
                String TAG = EditTrackedShotFragment.TAG;
                float minDeltaBeforeHiding = -220f;
                float minDeltaBeforeExpanding = 110f;
                LogUtility.d(TAG, "Detected drawer motion event UP. deltaY: " + deltaY + ", min delta before hiding: " + minDeltaBeforeHiding + ", min delta before expanding: " + minDeltaBeforeExpanding + ", isFullPuttsView: " + isFullPuttsView );
                // isFullPuttsView may already have been changed by a MOVE that hit a clamp, so a
                // drag past the top is judged with the expanded thresholds.
                if(isFullPuttsView) {
                    // An expanded drawer stays open unless dragged down more than 220 px: a deltaY
                    // of -300 minimizes, -100 snaps back open.
                    if(deltaY > minDeltaBeforeHiding ){ // STAY EXPANDED
                        LogUtility.d(TAG, "isFullPuttsView | deltaY > minDeltaBeforeHiding | Return to expanded.");
                        setDrawerDragAnimation(true);
                    }else { // MINIMIZE
                        LogUtility.d(TAG, "isFullPuttsView | deltaY < minDeltaBeforeHiding | Minimize.");
                        puttsRecyclerView.setVisibility(View.GONE);
                        zeroPuttsText.setVisibility(View.GONE);
                        mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.arrow_up_white));
                        setDrawerDragAnimation(false);
                    }
                }else {
                    // A minimized drawer opens only when dragged up more than 110 px; a drag of 80
                    // px snaps back to the minimum height.
                    if(deltaY > minDeltaBeforeExpanding){ // EXPAND
                        LogUtility.d(TAG, "!isFullPuttsView | deltaY > minDeltaBeforeExpanding | Expand.");
                        showHidePuttsList(puttsList.size(),true);
                        mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.arrow_down_white));
                        setDrawerDragAnimation(true);
                    }else { // MINIMIZE
                        LogUtility.d(TAG, "!isFullPuttsView | deltaY < minDeltaBeforeExpanding | Return to minimized.");
                        setDrawerDragAnimation(false);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_DOWN: {
                initialTouchPointY = event.getRawY();
                puttsDrawerSize = getPuttsDrawerSize();
                showHidePuttsList(puttsList.size(),true);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Use total delta from initialTouchPointY to update viewSize for smoother swipes
                float deltaY = initialTouchPointY - event.getRawY(); // reference to pos before we started
                // Uses the total distance from the ACTION_DOWN point rather than the last step, so
                // the height follows the finger without adding up rounding.
                float viewSize = puttsDrawerSize + deltaY;
                // Below the minimum, the drawer is marked collapsed and the next animation set to
                // expand; above the maximum, the opposite. The height is clamped in both cases.
                if (viewSize < MIN_PUTTS_CONTAINER_SIZE) {
                    mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.arrow_up_white));
                    isFullPuttsView = false;
                    startAnimationY = MIN_PUTTS_CONTAINER_ANIMATION_Y;
                    endAnimationY = MAX_PUTTS_CONTAINER_ANIMATION_Y;
                    viewSize = MIN_PUTTS_CONTAINER_SIZE;
                }
                if (viewSize > MAX_PUTTS_CONTAINER_SIZE) {
                    mExpandCollapseIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.arrow_down_white));
                    isFullPuttsView = true;
                    startAnimationY = MAX_PUTTS_CONTAINER_ANIMATION_Y;
                    endAnimationY = MIN_PUTTS_CONTAINER_ANIMATION_Y;
                    viewSize = MAX_PUTTS_CONTAINER_SIZE;
                }
                // Update view size and keep initialTouchPointY as reference point
                LogUtility.d(TAG,"initialTouchPointY: "+initialTouchPointY + " deltaY: "+ deltaY + " puttsDrawerSize: " + puttsDrawerSize + " newViewSize: " + viewSize);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (viewSize));
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mPuttsContainerFooterView.setLayoutParams(layoutParams);
            }
            break;
        }

        return true;
    };

    /**
     * Attached only by the expand path of setDrawerDragAnimation; once the drawer reaches full
     * size it shows the list or the empty text and scrolls to the top.
     */
    private final Transition.TransitionListener transitionListener = new Transition.TransitionListener() {
        @Override
        public void onTransitionStart(Transition transition) { }

        @Override
        public void onTransitionEnd(Transition transition) {
            showHidePuttsList(puttsList.size(), true);
        }

        @Override
        public void onTransitionCancel(Transition transition) { }

        @Override
        public void onTransitionPause(Transition transition) { }

        @Override
        public void onTransitionResume(Transition transition) { }
    };

    /**
     * Discards unsaved putt edits by refilling puttsList in place with copies of the baseline;
     * nothing is touched when the lists already match.
     */
    public void resetPutts() {
        if (hasPuttsChanges()) {
            puttsList.clear();
            for(int i=0;i<initialPuttsModelList.size();i++){
                PuttsModel newPuttsModel = new PuttsModel(initialPuttsModelList.get(i).getPuttLabel(),initialPuttsModelList.get(i).getPuttDistanceYards());
                puttsList.add(i, newPuttsModel);
            }
            puttsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the round group row, the first golfer's id and the facility name off the main thread,
     * then calls the image view's save on the main thread. mRound must already be loaded and the
     * round group row must exist, or the background task fails.
     */
    public void saveShots() {
        Golfshot app = Golfshot.getInstance();
        Executor executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            RoundGroupEntity roundGroup = app.roundDao.getRoundsGroupEntityByUniqueId(mRoundGroupId);
            String golferId = mRound.getGolfer(0).getUniqueId();
            String facilityName = mRound.getFacilityName();
            long startTime = roundGroup.startTime;
            handler.post(() -> mImageView.saveTrackedShot(facilityName, golferId, startTime));
        });
    }

    /**
     * Reports which kinds of edit happened since the last report as a single analytics event. A
     * JSONException while building the parameters is recorded to Crashlytics and the event is
     * still sent with what was added. The flags are reset before sending, so each report covers
     * only the edits since the previous one.
     */
    public void sendShotEditorEvent() {
        JSONObject params = new JSONObject();
        try {
            params.put(EDITED_LIE_TYPE, mEditedLieType);
            params.put(EDITED_CLUB_TYPE, mEditedClubType);
            params.put(EDITED_DISTANCE, mImageView.hasEditedDistance());
            params.put(EDITED_ACCURACY, mEditedAccuracy);
            params.put(ADDED_SHOT, mImageView.hasAddedShots());
            params.put(DELETED_SHOT, mDeletedShot);
        } catch (JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        resetEventFlags();

        Tracker.trackEvent("track_shot_edit_editor", params);
    }

    /**
     * Lets the host update the polygon flags after creation and request polygon downloads again.
     */
    public void setCoursesHavePolygons(boolean frontCourseHasPolygons, boolean backCourseHasPolygons) {
        mFrontCourseHasPolygonData = frontCourseHasPolygons;
        mBackCourseHasPolygonData = backCourseHasPolygons;
        checkForPolygonDataAndDownload();
    }

    /**
     * Shows a cancelable "saving" dialog, reusing the existing instance; hiding dismisses it and
     * drops the reference so the next show creates a new one.
     */
    public void setProgressDialogVisibility(boolean visible) {
        if (visible) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog();
                mProgressDialog.setProgressText(R.string.saving);
                mProgressDialog.setCancelable(true);
            }
            show(mProgressDialog, ProgressDialog.TAG);
        } else {
            if (mProgressDialog != null) {
                dismiss(mProgressDialog);
            }
            mProgressDialog = null;
        }
    }

    public void updatePinLocationForSavedRoundOnServer() {
        mImageView.updatePinLocationForSavedRoundOnServer();
    }

    /**
     * Starts the upload in the image view; the result arrives as TrackedShotsUpdateOnServerEvent.
     */
    public void updateShotsOnServer() {
        mImageView.updateTrackedShotsOnServer();
    }

    /**
     * True when the putt count differs from the baseline, or when any putt's distance differs by
     * exact double comparison at the same position; labels are not compared. Example: baseline
     * [0.5] against [0.5, 0.1666…] differs by size.
     */
    public boolean hasPuttsChanges() {
        boolean hasPuttsChanges = false;
        if ( puttsList.size() != initialPuttsModelList.size() ) {
            hasPuttsChanges = true;
        } else {
            for ( int i = 0; i < puttsList.size(); i++ ) {
                if ( puttsList.get( i ).getPuttDistanceYards() != initialPuttsModelList.get( i ).getPuttDistanceYards() ) {
                    hasPuttsChanges = true;
                    break;
                }
            }
        }
        return hasPuttsChanges;
    }

    /**
     * Restarts the hole-data loader only when the download matches the current course and
     * course-hole index after the back-course mapping; downloads queued for other holes are
     * ignored.
     */
    public void onEventMainThread(AerialImageDownloadService.HoleDownloadCompleteEvent event) {
        if (StringUtils.isNotEmpty(mBackCourseId) && mHoleNumber > 8) {
            // Restart loader if we've downloaded the same course and hole number.
            if (StringUtils.equalsIgnoreCase(mBackCourseId, event.uniqueCourseId) && (mHoleNumber - 9) == event.courseHoleNumber) {
                restartLoader(0, null, mHoleDataLoaderCallback);
            }
        } else {
            // Restart loader if we've downloaded the same course and hole number.
            if (StringUtils.equalsIgnoreCase(mFrontCourseId, event.uniqueCourseId) && mHoleNumber == event.courseHoleNumber) {
                restartLoader(0, null, mHoleDataLoaderCallback);
            }
        }
    }

    /**
     * A pin moved in the image view is an unsaved change, so the save button appears.
     */
    public void onEventMainThread(PinLocationMovedEvent event) {
        mSaveGreenModeButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only caddie results with request type 2 are applied: the suggested club is set on the added
     * shot with the first accuracy value, "Hit".
     */
    public void onEventMainThread(CaddieResult result) {
        // Use the suggested club for the added shot.
        if (result.getRequestType() == 2) {
            String clubId = result.getClubId();
            mImageView.setClubIdForAddedShot(clubId, mAccuracyList[0]);
        }
    }

    /**
     * After an upload, a success for the current hole goes on to saveShots and does not switch
     * holes here. A failure, or a result for another hole, hides the dialog and switches to the
     * hole the user picked.
     */
    public void onEventMainThread(TrackedShotsUpdateOnServerEvent event) {
        // Check if the hole that we're sending shots for is the hole that the fragment is
        // currently on.
        int sendingHoleNumber = event.getHoleNumber();
        if (event.isSuccess() && mHoleNumber == sendingHoleNumber) {
            saveShots();
        } else {
            // Upload failed or was for another hole, so let's just change the holes.
            setProgressDialogVisibility(false);
            changeHoles(mTargetChangedHoleNumber);
        }
    }

    /**
     * With no unsaved changes and no pending hole switch, the editor closes. Otherwise it hides
     * the dialog and closes for in-round editing; for saved rounds it moves to the picked hole and
     * clears both pending flags.
     */
    public void onEventMainThread(ShotEditorAutoSaveEvent event) {
        LogUtility.d(TAG, event.getClass().getSimpleName());

        // Nothing left to save, so close the editor.
        if (!hasMadeChanges() && !mHasChangedHoles) {
            requireActivity().finish();
        } else {
            setProgressDialogVisibility(false);

            if (mInRoundEditing) {
                requireActivity().finish();
            } else {
                changeHoles(mTargetChangedHoleNumber);
                mHasChangedHoles = false;
                mHasMadeChanges = false;
            }
        }
    }

    /**
     * Applies a hole change made elsewhere by resetting the shot UI, updating the hole fields,
     * restarting loaders and reloading images. Unlike changeHoles it leaves putts, pin and
     * polygons as they are. Events for the hole already shown are ignored, including those posted
     * by changeHoles itself.
     */
    public void onEventMainThread(HoleChangedEvent event) {
        int changedHoleNumber = event.changedHoleNumber;

        // Ignore clicks on selected hole.
        if (changedHoleNumber != mHoleNumber) {
            LogUtility.d(TAG, "Clicked: " + (changedHoleNumber + 1));
            mTrackingShotHoleAdapter.setSelectedItem(changedHoleNumber);
            mUndoButton.setVisibility(View.GONE);
            mDeleteButton.setVisibility(View.GONE);
            mSpinnersContainer.setVisibility(View.INVISIBLE);
            mImageView.clearShotsInfo();

            mHoleNumber = changedHoleNumber;
            mCourseHole = changedHoleNumber;
            mRoundHole = changedHoleNumber;
            restartLoader(LOADER_HOLE_DATA, null, mHoleDataLoaderCallback);
            if (!mInRoundEditing) {
                restartLoader(LOADER_CLUBS, null, mClubLoaderCallback);
            }
            restartLoader(LOADER_SCORECARD, null, mScorecardLoaderCallbacks);

            setActionBarTitle();
            getHoleRequest();

            mLoadedImages = false;
            mImagesDownloaded = false;
            startImageLoader();
        }
    }

    protected int getPar() {
        return mPar;
    }

    public boolean hasMadeChanges() {
        return mHasMadeChanges;
    }

    /**
     * True only when an active network exists and reports connected; with no active network
     * getActiveNetworkInfo returns null and this returns false.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) requireActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
