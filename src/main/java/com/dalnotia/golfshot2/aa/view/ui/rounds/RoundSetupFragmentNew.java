/*
 * Runs the round setup screen for one facility: the golfer picks a course and tee boxes, adds
 * playing partners, sets round options, then the round is created and started. Front courses come
 * from a DAO query on a single-thread executor and are shown as an expandable list. Picking one
 * starts a cursor loader for its tee boxes, and collapsing the front tee group queries back-nine
 * courses for dual-nine play. Selection state lives in fields (course unique ids, tee row indexes,
 * the golfer array, teams), and the update*Enabled methods recompute from it which sections and
 * the start button are shown. Starting may pass through team setup, then runs a
 * CreateRoundGroupTask loader whose result saves settings and opens the round screens; failures
 * reach handleMessage as an error dialog.
 */
package com.dalnotia.golfshot2.aa.view.ui.rounds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.CoursesEntity;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.di.Injectable;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.account.Account;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotActivity;
import com.dalnotia.golfshot2.app.DalnotiaDialogFragment;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.CourseRatings;
import com.dalnotia.golfshot2.provider.Courses;
import com.dalnotia.golfshot2.provider.Facilities;
import com.dalnotia.golfshot2.provider.TeeBoxes;
import com.dalnotia.golfshot2.round.RoundActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.setup.CreateRoundGroupTask;
import com.dalnotia.golfshot2.setup.GameTypeSelectionAdapter;
import com.dalnotia.golfshot2.setup.ScoringSystemSelectionAdapter;
import com.dalnotia.golfshot2.setup.StablefordSelectionAdapter;
import com.dalnotia.golfshot2.setup.golfers.AddGolferListActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsActivity;
import com.dalnotia.golfshot2.setup.golfers.GolferDetailsFragment;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;
import com.dalnotia.golfshot2.setup.golfers.GolfersListViewAdapter;
import com.dalnotia.golfshot2.setup.golfers.expandable.course.CourseCategory;
import com.dalnotia.golfshot2.setup.golfers.expandable.course.CourseItem;
import com.dalnotia.golfshot2.setup.golfers.expandable.course.CourseItemRecyclerviewAdapter;
import com.dalnotia.golfshot2.setup.golfers.expandable.course.CourseItemViewHolder;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxCategory;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxItem;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxItemRecyclerviewAdapter;
import com.dalnotia.golfshot2.setup.golfers.expandable.teebox.TeeboxItemViewHolder;
import com.dalnotia.golfshot2.setup.teams.TeamSetupActivity;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions.UpgradeActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.wearable.WearableDataService;
import com.dalnotia.golfshot2.web.round.service.PinLocationService;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.SelectionSetting;
import com.dalnotia.golfshot2.widget.SimpleListView;
import com.dalnotia.golfshot2.widget.ToggleSetting;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;
import com.squareup.picasso.Picasso;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works either as a dialog, whose content is built in onCreateDialog, or as an embedded view
 * returned from onCreateView. It is also the click listener for course and tee box rows and the
 * Handler.Callback behind mHandler, so round creation results and course loading failures end up
 * in handleMessage.
 */
public class RoundSetupFragmentNew extends DalnotiaDialogFragment implements Handler.Callback, Injectable, TeeboxItemViewHolder.OnTeeboxItemClickListener, CourseItemViewHolder.OnCourseItemClickListener {

    public static final String TAG = "RoundSetupFragmentNew";
    private static final String CONNECTED_BLUETOOTH_DEVICES = "Connected Bluetooth Devices";
    /**
     * Loader ids. Together with CREATE_ROUND_GROUP, COURSE_INFORMATION and LOAD_SETTINGS below,
     * the values 1 to 7 are all distinct, so each callback object can switch on loader.getId()
     * without picking up another loader's result.
     */
    private static final int GET_FRONT_COURSES = 1;
    private static final int GET_BACK_COURSES = 2;
    private static final int GET_FRONT_TEE_BOXES = 3;
    private static final int GET_BACK_TEE_BOXES = 4;
    /**
     * Request codes for screens started for a result; processActivityResult routes each result
     * back to the matching golfer or team handling by these values.
     */
    public static final int ADD_GOLFER_REQUEST_CODE = 10;
    public static final int EDIT_GOLFER_REQUEST_CODE = 11;
    public static final int SETUP_TEAM_REQUEST_CODE = 12;
    private static final int CREATE_ROUND_GROUP = 5;
    /**
     * Message codes for mHandler, not loader ids. handleMessage shows a dialog only for
     * CREATE_FAILURE, whose arg1 carries the string resource of the error text.
     */
    private static final int CREATE_SUCCESS = 0;
    private static final int CREATE_FAILURE = 1;
    private static final int LOAD_SETTINGS = 7;
    /**
     * Courses with this many holes or fewer are treated as a front nine paired with a back course.
     * The value is also passed to the back course DAO query and to getTeeBoxesList, where 9
     * selects the front-nine rating columns.
     */
    private static final int DUAL_COURSE_SELECTION_THRESHOLD = 9;
    private static final String FACILITY = "facility";
    private static final String CITY = "city";
    private static final String STATE = "state";
    private static final String COUNTRY = "country";
    /**
     * Bundle key under which the tee box loaders receive the unique id of the course to query.
     */
    private static final String COURSE_ID = "course_id";
    private static final int COURSE_INFORMATION = 6;
    ViewModelProvider.Factory viewModelFactory;
    String mFacility;
    String mCity;
    String mState;
    String mCountry;
    View mView;
    SimpleListView mGolfersListView;
    GolfersListViewAdapter mGolfersAdapter;
    TextView mGolfersTitle;
    TextView mRoundOptionsTitle;
    ToggleSetting mUseCaddieRecommendationsToggleSetting;
    ToggleSetting mHandicapScoringToggleSetting;

    SelectionSetting mGameTypeSelection;
    SelectionSetting mScoringSystemSelection;
    SelectionSetting mModifiedStablefordSetting;
    Button mStartRoundButton;
    Stableford mStableford;
    /**
     * True once the user toggled caddie recommendations or a stored value was loaded. Only then
     * does onLoadFinished of the create loader write the choice back to AppSettings.
     */
    boolean mHasSetUseClubRecommendations;
    boolean mUseClubRecommendations;
    /**
     * Guards the one-time application of loaded settings, so later deliveries of the settings
     * loader leave the user's current choices untouched.
     */
    boolean mLoadedSettings = false;
    /**
     * True when onCreateDialog already inflated mView, meaning this fragment is shown as a dialog
     * and must not finish its host activity after starting a round.
     */
    boolean mIsDialog;
    boolean mIsPro;
    /**
     * Unique id of the chosen front (or only) course. It stays null until a course is picked, and
     * every enablement check treats null or empty as nothing chosen.
     */
    String mSelectedCourse1UniqueId;
    /**
     * Unique id of the chosen back course. configureForSingleCourseSelection resets it to null,
     * and the enablement checks then stop waiting for a back tee.
     */
    String mSelectedCourse2UniqueId;
    int mSelectedCourse1HoleCount;
    int mSelectedCourse2HoleCount;
    /**
     * Index of the chosen row in the front tee list, or -1 when none is chosen. It is the clicked
     * position minus one, not a database id.
     */
    long mSelectedTeeBox1Id;
    long mSelectedTeeBox2Id;
    /**
     * Golfer rows in list order: the account golfer first, then added golfers, with an add-new
     * entry at the end while fewer than four golfers are present.
     */
    GolferItem[] mGolfers;
    /**
     * Team number per golfer. setupDefaultTeams sizes it to mGolfers.length - 1, and team setup
     * may replace it before the round is created.
     */
    int[] mTeams;
    /**
     * Game type string from the game type adapter. "None", "Match" and "Nassau" trigger the
     * special cases in the team, start button and enablement methods.
     */
    String mGameType;
    GameTypeSelectionAdapter mGameTypeSelectionAdapter;
    boolean mUseHandicap = false;
    String mScoringType;
    ScoringSystemSelectionAdapter mScoringSystemsAdapter;
    StablefordSelectionAdapter mStablefordSelectionAdapter;
    ProgressDialog mProgressDialog;
    int mPreviousStablefordPointsPosition;
    String mCourseImageUrl;
    /**
     * Facility coordinates. The value stays null until the facility lookup returns a nonzero
     * latitude and longitude, and the directions menu item depends on it.
     */
    CoordD mCourseLocation;
    private String mCurrentEmail;
    private Context ctx;
    private String mTempEmail;
    private boolean finishActivity = true;
    /**
     * Name, hole-count text, colour and rating/yardage strings of the current selections. They
     * drive the expandable group headers, are passed to the golfer screens and are written to
     * preferences when the round is created.
     */
    private String preSelectedFrontCourseName = null;
    private String preSelectedFrontCourseHoleNumber = null;
    private String preSelectedFrontTeeName = null;
    private String preSelectedFrontTeeColor =  null;
    private String preSelectedFrontTeeYardage =  null;

    private String preSelectedBackCourseName = null;
    private String preSelectedBackCourseHoleNumber = null;
    private String preSelectedBackTeeName = null;
    private String preSelectedBackTeeColor =  null;
    private String preSelectedBackTeeYardage =  null;

    /**
     * Last course id handed to each tee box loader. Keeping it means a loader created again
     * without arguments still queries the same course.
     */
    private String frontCourseId = null;
    private String backCourseId = null;

    /**
     * Set when a different front course is picked, so the rebuilt front tee group opens expanded
     * once. It is cleared as soon as that expansion happens.
     */
    private boolean resetCourse = false;

    private RecyclerView frontCoursesRecyclerview;
    private RecyclerView frontTeeBoxesRecyclerview;
    private RecyclerView backCoursesRecyclerview;
    private RecyclerView backTeeBoxesRecyclerview;

    private CourseItemRecyclerviewAdapter frontCoursesAdapter;
    private TeeboxItemRecyclerviewAdapter frontTeeBoxesAdapter;
    private CourseItemRecyclerviewAdapter backCoursesAdapter;
    private TeeboxItemRecyclerviewAdapter backTeeBoxesAdapter;


    /**
     * The category list holds exactly one group that wraps frontCoursesList. frontCoursesItems is
     * the DAO result in the same order, so one row index selects both the display item and its
     * entity.
     */
    private ArrayList<CourseCategory> frontCoursesCategory = new ArrayList<>();
    private ArrayList<CourseItem> frontCoursesList = new ArrayList<>();
    private List<CoursesEntity> frontCoursesItems;
    private ArrayList<TeeboxCategory> frontTeeBoxesCategory = new ArrayList<>();
    private ArrayList<TeeboxItem> frontTeeBoxesList = new ArrayList<>();

    /**
     * Back-nine equivalents of the front lists. backCoursesItems also gains a playing-nine-only
     * entry at index 0, so its indexes stay aligned with backCoursesList.
     */
    private ArrayList<CourseCategory> backCoursesCategory = new ArrayList<>();
    private ArrayList<CourseItem> backCoursesList = new ArrayList<>();
    private List<CoursesEntity> backCoursesItems;
    private ArrayList<TeeboxCategory> backTeeBoxesCategory = new ArrayList<>();
    private ArrayList<TeeboxItem> backTeeBoxesList = new ArrayList<>();

    /**
     * Single-thread executor for DAO course queries. Results are posted to the main looper before
     * any view is touched, and the executor is shut down in onDestroyView.
     */
    private ExecutorService service;
    private ScrollView scroll;

    /**
     * Whether each chosen course has polygon data; both flags are passed straight to
     * CreateRoundGroupTask.
     */
    private boolean frontCourseHasPolygonData;
    private boolean backCourseHasPolygonData;

    /**
     * Read once in onCreateView from the distance unit setting; it decides whether tee lengths are
     * shown in metres or yards.
     */
    private boolean useMetric;


    /**
     * Receives round creation results and course loading failures; this fragment's handleMessage
     * processes them.
     */
    private Handler mHandler = new Handler(this);

    /**
     * Only the directions item is consumed. Every other toolbar item returns false, so normal menu
     * handling continues.
     */
    private final Toolbar.OnMenuItemClickListener mOnDialogMenuItemClicked = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.directionsButton) {
                // Lookup this facility on a map if we have valid coordinates.
                if (mCourseLocation != null) {
                    Tracker.trackScreenView(getActivity(), "Directions");

                    // We'll send the geo location Uri with the facility name as a query
                    // to a map app installed on the device if we have a valid location.
                    String facilityName = Uri.encode(mFacility);
                    // Locale.US keeps a dot as the decimal separator. For latitude 40.5, longitude
                    // -105.25 and facility "Sample Club", the URI becomes
                    // geo:40.500000,-105.250000?q=Sample%20Club.
                    String location = String.format(Locale.US, "geo:%f,%f?q=%s", mCourseLocation.latitude, mCourseLocation.longitude, facilityName);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
                    // When no installed app can handle geo URIs, nothing is started and a message
                    // dialog explains that no map app is available.
                    if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
                        startActivitySafely(RoundSetupFragmentNew.this, intent);
                    } else {
                        MessageDialog dialog = new MessageDialog.Builder(R.string.no_valid_apps, R.string.no_valid_map_app)
                                .build();
                        show(dialog, MessageDialog.TAG);
                    }
                } else {
                    MessageDialog dialog = new MessageDialog.Builder(R.string.no_location_found, R.string.no_location_found)
                            .build();
                    show(dialog, MessageDialog.TAG);
                }
                return true;
            }

            return false;
        }
    };
    private final CompoundButton.OnCheckedChangeListener mOnUseCaddieRecommendationsCheckedChanged = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Any user toggle marks the preference as explicitly set, so it is saved when the
            // round is created.
            mHasSetUseClubRecommendations = true;
            mUseClubRecommendations = isChecked;
        }
    };
    /**
     * Only updates the flag. The start click reads it to check handicaps, and it is passed to
     * round creation and golfer screens.
     */
    private final CompoundButton.OnCheckedChangeListener mOnHandicapScoringCheckedChanged = (compoundButton, isChecked) -> mUseHandicap = isChecked;
    private final AdapterView.OnItemClickListener mGolferItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The golfers adapter is built from this same array, so the list position indexes
            // mGolfers directly.
            GolferItem item = mGolfers[position];
            // Type 2 is the "add golfer" entry.
            if (item.getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
                // Unique ids of golfers already in the round, with the add-new entry excluded, are
                // sent together with the current course, tee and handicap choices.
                ArrayList<String> golfers = new ArrayList<>();
                for (GolferItem golferItem : mGolfers) {
                    if (golferItem.getType() != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
                        golfers.add(golferItem.getUniqueId());
                    }
                }
                Intent intent = new Intent(getActivity(), AddGolferListActivity.class);
                intent.putExtras(AddGolferListActivity.getExtras(ADD_GOLFER_REQUEST_CODE, golfers, mSelectedCourse1UniqueId, mSelectedTeeBox1Id, mSelectedCourse2UniqueId, mSelectedTeeBox2Id, mUseHandicap, preSelectedFrontTeeName, preSelectedFrontTeeColor, preSelectedBackTeeName, preSelectedBackTeeColor, preSelectedFrontCourseHoleNumber));
                // The chosen golfer returns through onActivityResult with ADD_GOLFER_REQUEST_CODE
                // and is inserted by processActivityResult.
                startActivityForResultSafely(RoundSetupFragmentNew.this, intent, ADD_GOLFER_REQUEST_CODE);


            } else if (item.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                // Tablets show the details as a fragment targeting this one, while phones open an
                // activity; both are given EDIT_GOLFER_REQUEST_CODE.
                if (Golfshot.getInstance().isTablet()) {
                    GolferDetailsFragment fragment = GolferDetailsFragment.newInstance(RoundSetupFragmentNew.this, EDIT_GOLFER_REQUEST_CODE, item, false, mUseHandicap, mSelectedCourse1UniqueId, mSelectedCourse2UniqueId);
                    show(fragment, GolferDetailsFragment.TAG);
                } else {
                    Intent intent = new Intent(getActivity(), GolferDetailsActivity.class);
                    intent.putExtras(GolferDetailsActivity.getExtras(item, false, mUseHandicap, mSelectedCourse1UniqueId, mSelectedCourse2UniqueId, preSelectedFrontTeeName, preSelectedFrontTeeColor, preSelectedBackTeeName, preSelectedBackTeeColor, preSelectedFrontCourseHoleNumber));
                    startActivityForResultSafely(RoundSetupFragmentNew.this, intent, EDIT_GOLFER_REQUEST_CODE);

                }
            } else {
                // Any other golfer row opens the same details screen, with the same arguments, as
                // the primary golfer row.
                if (Golfshot.getInstance().isTablet()) {
                    GolferDetailsFragment fragment = GolferDetailsFragment.newInstance(RoundSetupFragmentNew.this, EDIT_GOLFER_REQUEST_CODE, item, false, mUseHandicap, mSelectedCourse1UniqueId, mSelectedCourse2UniqueId);
                    show(fragment, GolferDetailsFragment.TAG);
                } else {
                    Intent intent = new Intent(getActivity(), GolferDetailsActivity.class);
                    intent.putExtras(GolferDetailsActivity.getExtras(item, false, mUseHandicap, mSelectedCourse1UniqueId, mSelectedCourse2UniqueId, preSelectedFrontTeeName, preSelectedFrontTeeColor, preSelectedBackTeeName, preSelectedBackTeeColor, preSelectedFrontCourseHoleNumber));
                    startActivityForResultSafely(RoundSetupFragmentNew.this, intent, EDIT_GOLFER_REQUEST_CODE);

                }
            }
        }
    };


    /**
     * Reads the four round setup settings off the main thread and returns them in a Bundle keyed
     * by setting name. mBundleCallbacks applies them once.
     */
    private static class RoundSetupSettingLoader extends AsyncTaskLoader<Bundle> {

        private Context context;

        public RoundSetupSettingLoader(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onStartLoading() {
            // No result is cached, so every start forces a fresh read of the settings.
            forceLoad();
        }

        @Override
        public Bundle loadInBackground() {
            Bundle bundle = new Bundle();
            bundle.putString("handicapScoring", AppSettings.getValue(context, "handicapScoring"));
            bundle.putString("scoringSystem", AppSettings.getValue(context, "scoringSystem"));
            bundle.putString("stablefordPoints", AppSettings.getValue(context, "stablefordPoints"));
            bundle.putString("clubRecommendations", AppSettings.getValue(context, "clubRecommendations"));
            return bundle;
        }

    }

    private final AdapterView.OnItemSelectedListener mOnGameTypeSelected = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Each change of game type rebuilds the default teams and relabels the start button,
            // because Match with four rows needs team setup first.
            mGameType = (String) mGameTypeSelectionAdapter.getItem(position);
            setupDefaultTeams();
            setupStartButton();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // With nothing selected, the game type falls back to "None" so the team and button
            // logic still have a value to compare.
            mGameType = "None";
            setupDefaultTeams();
            setupStartButton();
        }

    };

    AdapterView.OnItemSelectedListener mOnScoringSystemSelected = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 is the first scoring system, and choosing it also resets the Stableford points
            // to the defaults.
            mScoringType = mScoringSystemsAdapter.getScoringType(position);
            // The first scoring system resets to the default Stableford points.
            if (position == 0) {
                mStableford = Stableford.getDefault();
            }
            // Keeps the Stableford points row and mStableford in step with the new scoring system.
            setupModifiedStablefordButton();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Without a selection, stroke play is assumed and the points are restored from the
            // stored stablefordPoints setting.
            mScoringType = "StrokePlay";
            String stableford = AppSettings.getValue(getActivity(), "stablefordPoints");
            mStableford = Stableford.fromString(stableford);
        }

    };

    private final View.OnClickListener onSelectDifferentFacilityClicked = v ->  {
        // Opens facility selection and finishes the host activity, which discards this setup.
        FacilitySelectActivity.start(getAvailableContext(), true,true);
        requireActivity().finish();
    };

    private final View.OnClickListener mOnStartClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // With handicap scoring on, the first golfer of type 0 or 1 that has no handicap and
            // is not marked to ignore it stops the start and shows a dialog. Golfers after that
            // one are not checked until the user answers the dialog.
            if (mUseHandicap) {
                for (GolferItem item : mGolfers) {
                    int type = item.getType();
                    if (type == 0 || type == 1) {
                        if (!item.hasHandicap() && !item.ignoreHandicap()) {
                            BaseDialog dialog = new MessageDialog.Builder(R.string.missing_handicaps, R.string.missing_handicaps_golfer)
                                    .showNeutralButton(R.string.go_back)
                                    .showPositiveButton(R.string.continue_)
                                    .build();
                            dialog.setOnMessageDialogClickListener(mOnMissingHandicapsClicked);
                            show(dialog, MessageDialog.TAG);
                            return;
                        }
                    }
                }
            }

            setupTeamsOrStartRound();
        }

    };

    /**
     * Continue marks every golfer who lacks a handicap to ignore it, then starts. The go-back
     * button does nothing here, leaving the user on this screen to fix handicaps.
     */
    private final BaseDialog.OnDialogClickListener mOnMissingHandicapsClicked = new BaseDialog.OnDialogClickListener() {
        @Override
        public void onDialogClick(BaseDialog dialog, int which) {
            if (which == BaseDialog.POSITIVE_BUTTON) {
                for (GolferItem item : mGolfers) {
                    if (!item.hasHandicap()) {
                        item.setIgnoreHandicap(true);
                    }
                }

                setupTeamsOrStartRound();
            }
        }
    };

    private final AdapterView.OnItemSelectedListener mOnStablefordPointsSelected = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Row 0 restores the default points and records the position. Row 1 opens the modified
            // Stableford editor; setupModifiedStablefordButton later reads modified points from
            // the stored setting.
            if (position == 0) {
                mStableford = Stableford.getDefault();
                mPreviousStablefordPointsPosition = mModifiedStablefordSetting.getSelectedItemPosition();
            } else if (position == 1) {
                ModifiedStablefordActivity.start(getAvailableContext());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

    };

    /**
     * Runs round creation in a Boolean loader. The result saves the current choices, then either
     * starts the round or reports the error through mHandler.
     */
    LoaderManager.LoaderCallbacks<Boolean> mCreateRoundCallbacks = new LoaderManager.LoaderCallbacks<Boolean>() {

        @Override
        public Loader<Boolean> onCreateLoader(int id, Bundle args) {
            switch (id) {

                case CREATE_ROUND_GROUP:
                    // This progress dialog is dismissed by handleMessage, which receives
                    // CREATE_SUCCESS or CREATE_FAILURE from onLoadFinished.
                    mProgressDialog = new ProgressDialog();
                    mProgressDialog.setProgressText(R.string.starting);
                    show(mProgressDialog, ProgressDialog.TAG);

                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    String golferId = settings.getString("account_id", null);
                    // The back course is passed only when the front course has fewer than 18
                    // holes. A 9-hole front sends course 2 and tee 2, while an 18-hole front sends
                    // null and -1.
                    String unitId2 = mSelectedCourse1HoleCount < 18 ? mSelectedCourse2UniqueId : null;
                    long teeBoxId2 = mSelectedCourse1HoleCount < 18 ? mSelectedTeeBox2Id : -1;

                    // The first row, which getInitialGolferItems fills with the account golfer,
                    // supplies the handicap type for the whole round.
                    return new CreateRoundGroupTask(
                            getActivity(),
                            mSelectedCourse1UniqueId, mSelectedTeeBox1Id,
                            unitId2, teeBoxId2,
                            golferId,
                            mGolfers, mTeams,
                            mGameType,
                            mUseHandicap, mGolfers[0].getHandicapType(),
                            mScoringType, mStableford,
                            frontCourseHasPolygonData,
                            backCourseHasPolygonData);
                default:
                    return null;

            }
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean success) {
            if (loader.getId() == CREATE_ROUND_GROUP) {
                String now = DateUtils.iso8601InvariantStringFromCurrentTime();
                // Settings are saved whether or not creation succeeded, so the next setup starts
                // from the same choices.
                AppSettings.setValue(getActivity(), "handicapScoring", AppSettings.booleanToYesNoString(mUseHandicap), now, true);
                AppSettings.setValue(getActivity(), "scoringSystem", mScoringType, now, true);
                AppSettings.setValue(getActivity(), "stablefordPoints", mStableford.toString(), now, true);
                if (mHasSetUseClubRecommendations) {
                    AppSettings.setValue(getActivity(), "clubRecommendations", AppSettings.booleanToYesNoString(mUseClubRecommendations), now, true);
                }
                SharedPreferences.Editor prefsEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // Pro users keep their chosen value. All other users always get club
                // recommendations stored as on.
                if (mIsPro) {
                    prefsEditor.putBoolean("use_club_recommendations", mUseClubRecommendations);
                } else {
                    prefsEditor.putBoolean("use_club_recommendations", true);
                }

                // The chosen tee names, colours and rating/yardage text are stored for the active
                // round under fixed keys.
                prefsEditor.putString("active_round_front_teebox_name",preSelectedFrontTeeName);
                prefsEditor.putString("active_round_front_teebox_color",preSelectedFrontTeeColor);
                prefsEditor.putString("active_round_front_teebox_slope_rating",preSelectedFrontTeeYardage);

                prefsEditor.putString("active_round_back_teebox_name",preSelectedBackTeeName);
                prefsEditor.putString("active_round_back_teebox_color",preSelectedBackTeeColor);
                prefsEditor.putString("active_round_back_teebox_slope_rating",preSelectedBackTeeYardage);
                // commit writes synchronously, so these values are stored before startNewRound
                // opens the next screen.
                prefsEditor.commit();

                if (success) {
                    // The auto shot tracking flags are forwarded to the wearable before it is told
                    // to load the new round.
                    boolean astEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstEnabled"));
                    boolean astHapticEnabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "hasAstHapticEnabled"));
                    AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "wearOSWatchGPSEnabled"));

                    WearableDataService.sendAstEnabled(getActivity(), astEnabled);
                    WearableDataService.sendAstHapticEnabled(getActivity(), astHapticEnabled);
                    WearableDataService.loadRound(getActivity());
                    // For CREATE_SUCCESS, handleMessage only dismisses the progress dialog;
                    // startNewRound then opens the round screens.
                    mHandler.sendEmptyMessage(CREATE_SUCCESS);
                    startNewRound();
                } else {
                    // A bad golfer or a failed database creation both map to the golfer error
                    // text; any other failure maps to the course error text.
                    Message message = new Message();
                    message.what = CREATE_FAILURE;
                    if (((CreateRoundGroupTask) loader).badGolferSupplied) {
                        message.arg1 = R.string.error_starting_round_golfer;
                    } else if (((CreateRoundGroupTask) loader).badDbCreation) {
                        message.arg1 = R.string.error_starting_round_golfer;
                    } else {
                        message.arg1 = R.string.error_starting_round_course;
                    }
                    mHandler.sendMessage(message);
                }
                // Unless pin placement is disabled, pin locations for the active round's course
                // are downloaded. The method returns early when there is no active round or no
                // course.
                boolean pinPlacementDisabled = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getAvailableContext(), "pinPlacementDisabled"));
                if (!pinPlacementDisabled) {
                    ActiveRound activeRound = ActiveRound.getInstance(Golfshot.getInstance());
                    if (activeRound == null) {
                        return;
                    }
                    Course course = activeRound.getCourse();
                    if (course == null) {
                        return;
                    }
                    String courseUniqueId = course.getUniqueId();

                    PinLocationService.downloadAllPinLocations(getContext(),courseUniqueId, false);
                }

            }
        }

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {
        }

    };

    String [] courseRatingsProjection = CourseRatings.DEFAULT_PROJECTION;
    String [] teeBoxesProjection = TeeBoxes.DEFAULT_PROJECTION;

    LoaderManager.LoaderCallbacks<Cursor> mCursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Tee box queries use the course rating columns followed by the tee box columns in one
            // projection; the same combined array serves the front and back tee loaders.
            String[] frontTeeBoxProjection = new String[courseRatingsProjection.length + teeBoxesProjection.length];
            System.arraycopy(courseRatingsProjection, 0, frontTeeBoxProjection, 0, courseRatingsProjection.length);
            System.arraycopy(teeBoxesProjection, 0, frontTeeBoxProjection, courseRatingsProjection.length, teeBoxesProjection.length);

            switch (id) {
                case GET_FRONT_COURSES:
                    if (StringUtils.isNotEmpty(mFacility)) {
                            // Only non-empty location parts enter the WHERE clause. Facility
                            // "Sample Club", empty city, state "CO" and country "US" yield
                            // facility_name=? AND state=? AND country=? with arguments in that
                            // same order.
                            StringBuilder selection = new StringBuilder();
                            List<String> selectionArgs = new ArrayList<>();

                            selection.append("facility_name=?");
                            selectionArgs.add(mFacility);

                            if (StringUtils.isNotEmpty(mCity)) {
                                selection.append(" AND city=?");
                                selectionArgs.add(mCity);
                            }
                            if (StringUtils.isNotEmpty(mState)) {
                                selection.append(" AND state=?");
                                selectionArgs.add(mState);
                            }
                            if (StringUtils.isNotEmpty(mCountry)) {
                                selection.append(" AND country=?");
                                selectionArgs.add(mCountry);
                            }
                            return new CursorLoader(requireContext(), Courses.getContentUri(), new String[]{"_id", "unique_id", "name", "hole_count"}, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null);
                    }
                    break;
                case GET_FRONT_TEE_BOXES:
                    if (args != null) {
                        // The course id from the arguments is remembered, so a call without
                        // arguments reuses the last queried course.
                        frontCourseId = args.getString(COURSE_ID);
                    }

                    if (!StringUtils.isEmpty(frontCourseId)) {
                        return new CursorLoader(requireContext(), TeeBoxes.getUri(frontCourseId), frontTeeBoxProjection, null, null, null);
                    }
                    break;
                case GET_BACK_COURSES:
                    if (StringUtils.isNotEmpty(mFacility) ) {
                            StringBuilder selection = new StringBuilder();
                            List<String> selectionArgs = new ArrayList<>();
                            selection.append("facility_name=?");
                            selectionArgs.add(mFacility);
                            if (StringUtils.isNotEmpty(mCity)) {
                                selection.append(" AND city=?");
                                selectionArgs.add(mCity);
                            }
                            if (StringUtils.isNotEmpty(mState)) {
                                selection.append(" AND state=?");
                                selectionArgs.add(mState);
                            }
                            if (StringUtils.isNotEmpty(mCountry)) {
                                selection.append(" AND country=?");
                                selectionArgs.add(mCountry);
                            }
                            // Only courses with fewer than 18 holes are offered as back nines.
                            selection.append(" AND hole_count<?");
                            selectionArgs.add(String.valueOf(18));
                            return new CursorLoader(getActivity(), Courses.getContentUri(), new String[]{"_id", "unique_id", "name", "hole_count"}, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null);
                    }
                    break;
                case GET_BACK_TEE_BOXES:
                    if (args != null) {
                        backCourseId = args.getString(COURSE_ID);
                    }
                    if (!StringUtils.isEmpty(backCourseId)) {
                        return new CursorLoader(getActivity(), TeeBoxes.getUri(backCourseId), frontTeeBoxProjection, null, null, null);
                    }
                    break;
                case COURSE_INFORMATION:
                    // The facility lookup needs both facility name and city. Without them no
                    // loader is created and the location stays null.
                    if (StringUtils.isNotEmpty(mFacility) && StringUtils.isNotEmpty(mCity)) {
                        StringBuilder selection = new StringBuilder();
                        List<String> selectionArgs = new ArrayList<>();
                        selection.append("facility_name=? AND city=?");
                        selectionArgs.add(mFacility);
                        selectionArgs.add(mCity);
                        return new CursorLoader(getActivity(), Facilities.getContentUri(), new String[]{"facility_name", "latitude", "longitude"}, selection.toString(), selectionArgs.toArray(new String[selectionArgs.size()]), null);
                    }
                    break;
            }
            // Unknown ids, or ids whose inputs are missing, produce no loader.
            return null;
        }

        public void scrollToBottom() {
            int scrollX = scroll.getMeasuredWidth();
            int scrollY = scroll.getMeasuredHeight() + 100;
            ObjectAnimator xAnimator = ObjectAnimator.ofInt(scroll, "scrollX", scrollX);
            ObjectAnimator yAnimator = ObjectAnimator.ofInt(scroll, "scrollY", scrollY);
            AnimatorSet animators = new AnimatorSet();
            animators.setDuration(1000L);
            animators.playTogether(xAnimator, yAnimator);
            animators.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
            animators.start();
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            switch (loader.getId()) {
                case GET_FRONT_TEE_BOXES: {

                    // Both lists are cleared before the rebuild, so a reload never appends to
                    // stale tee rows.
                    frontTeeBoxesCategory.clear();
                    frontTeeBoxesList.clear();
                    if (data != null) {
                        // Picks 9 when the selected course's hole text contains a 9 (for example
                        // "9 Holes"), otherwise 18 ("18 Holes"). This chooses front-nine or
                        // overall ratings in getTeeBoxesList.
                        int yardagePar = preSelectedFrontCourseHoleNumber.contains("9") ? 9 : 18;
                        frontTeeBoxesList = getTeeBoxesList(data, useMetric, yardagePar);
                        // A selection without a colour uses its name as colour key, matching the
                        // same fallback getTeeBoxesList applies to rows.
                        if (StringUtils.isEmpty(preSelectedFrontTeeColor)) {
                            preSelectedFrontTeeColor = preSelectedFrontTeeName;
                        }

                    }
                    String teeBoxTitle = getString(R.string.select_tee_box);
                    TeeboxCategory frontTeeBoxCategory = new TeeboxCategory(teeBoxTitle, "", "", frontTeeBoxesList);
                    frontTeeBoxCategory.selectedItemName = preSelectedFrontTeeName;
                    frontTeeBoxCategory.selectedItemColor = preSelectedFrontTeeColor;

                    if (StringUtils.isEmpty(preSelectedFrontTeeName)) {
                        frontTeeBoxCategory.setTitle(getAvailableContext().getString(R.string.select_tee_box));
                    } else {
                        frontTeeBoxCategory.setTitle(getAvailableContext().getString(R.string.teebox));
                    }

                    frontTeeBoxesCategory.add(frontTeeBoxCategory);

                    // A new adapter is built on every load, so the expand/collapse listener below
                    // is attached again each time.
                    frontTeeBoxesAdapter = new TeeboxItemRecyclerviewAdapter(frontTeeBoxesCategory,RoundSetupFragmentNew.this, true);
                    frontTeeBoxesRecyclerview.setAdapter(frontTeeBoxesAdapter);

                    // The group opens for a newly picked course or when no tee is chosen yet;
                    // otherwise it stays closed showing the kept selection.
                    if (resetCourse || StringUtils.isEmpty(preSelectedFrontTeeName)) {
                        expandTeeboxGroup(frontTeeBoxesAdapter, 0);
                        resetCourse = false;
                    } else {
                        collapseTeeboxGroup(frontTeeBoxesAdapter, 0);
                    }


                    // Titles switch between "select tee box" while open and "tee box" while
                    // closed, and collapsing also loads the back courses.
                    frontTeeBoxesAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                        @Override
                        public void onGroupCollapsed(ExpandableGroup group) {
                            String teeBoxTitle = getAvailableContext().getString(R.string.teebox);
                            TeeboxCategory frontTeeBoxCategory = frontTeeBoxesCategory.get(0);
                            frontTeeBoxCategory.setTitle(teeBoxTitle);
                            frontTeeBoxesAdapter.setGroups(frontTeeBoxesCategory);
                            frontTeeBoxesAdapter.notifyDataSetChanged();

                            final Handler handler = new Handler(Looper.getMainLooper());
                            // Each collapse of the front tee group queries the back courses again
                            // on the executor and rebuilds the back list on the main thread. This
                            // is how back options appear after a front tee is chosen.
                            service.execute(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtility.d(TAG, "app.coursesDao.getBackCoursesEntities");
                                    Golfshot app = Golfshot.getInstance();

                                    backCoursesItems = app.coursesDao.getBackCoursesEntities(mFacility, mCity, mState, mCountry, DUAL_COURSE_SELECTION_THRESHOLD);
                                    // Once we have the courses back, we'll process them
                                    // and perform updates to the UI on the main thread.
                                    // We execute this as a runnable on the handler.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LogUtility.d(TAG, "buildBackCoursesView");
                                            buildBackCoursesView();

                                        }
                                    });
                                }
                            });

                        }

                        @Override
                        public void onGroupExpanded(ExpandableGroup group) {
                            String selectTeeBox = getAvailableContext().getString(R.string.select_tee_box);
                            TeeboxCategory frontTeeBoxCategory = frontTeeBoxesCategory.get(0);
                            frontTeeBoxCategory.setTitle(selectTeeBox);
                            frontTeeBoxesAdapter.setGroups(frontTeeBoxesCategory);
                            frontTeeBoxesAdapter.notifyDataSetChanged();

                        }
                    });
                    break;
                }

                case GET_BACK_TEE_BOXES:
                    // When the back selection is the no-back-course entry, no back tee group is
                    // built.
                    if (!preSelectedBackCourseName.equalsIgnoreCase(getAvailableContext().getString(R.string.no_back_course))) {
                        backTeeBoxesCategory.clear();
                        backTeeBoxesList.clear();
                        if (data != null) {
                            // Back tees pass DUAL_COURSE_SELECTION_THRESHOLD, which is 9, so
                            // getTeeBoxesList reads the front-nine rating columns.
                            backTeeBoxesList = getTeeBoxesList(data, useMetric, DUAL_COURSE_SELECTION_THRESHOLD);
                            if (StringUtils.isEmpty(preSelectedBackTeeColor)) {
                                preSelectedBackTeeColor = preSelectedBackTeeName;
                            }

                        }

                        String teeBoxTitle = getString(R.string.select_back_tee_box);
                        TeeboxCategory backTeeBoxCategory = new TeeboxCategory(teeBoxTitle, "", "", backTeeBoxesList);
                        backTeeBoxCategory.selectedItemColor = preSelectedBackTeeColor;
                        backTeeBoxCategory.selectedItemName = preSelectedBackTeeName;
                        backTeeBoxesCategory.add(backTeeBoxCategory);

                        backTeeBoxesAdapter = new TeeboxItemRecyclerviewAdapter(backTeeBoxesCategory,RoundSetupFragmentNew.this, false);

                        backTeeBoxesRecyclerview.setAdapter(backTeeBoxesAdapter);

                        // The back tee group opens when nothing is chosen yet. Otherwise it
                        // closes, and the title is switched to "tee box" by hand, since no
                        // collapse event fires.
                        if (StringUtils.isEmpty(backTeeBoxCategory.selectedItemName)) {
                            expandTeeboxGroup(backTeeBoxesAdapter, 0);
                        } else {
                            collapseTeeboxGroup(backTeeBoxesAdapter, 0);
                            TeeboxCategory backTeeBoxCategory1 = backTeeBoxesCategory.get(0);
                            backTeeBoxCategory1.setTitle(getAvailableContext().getString(R.string.teebox));
                            backTeeBoxesAdapter.setGroups(backTeeBoxesCategory);
                            backTeeBoxesAdapter.notifyDataSetChanged();
                        }

                        backTeeBoxesAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
                            @Override
                            public void onGroupCollapsed(ExpandableGroup group) {
                                String teeBoxTitle = getAvailableContext().getString(R.string.teebox);
                                TeeboxCategory backTeeBoxCategory = backTeeBoxesCategory.get(0);
                                backTeeBoxCategory.setTitle(teeBoxTitle);
                                backTeeBoxesAdapter.setGroups(backTeeBoxesCategory);
                                backTeeBoxesAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onGroupExpanded(ExpandableGroup group) {
                                String selectTeeBox = getAvailableContext().getString(R.string.select_back_tee_box);
                                TeeboxCategory backTeeBoxCategory = backTeeBoxesCategory.get(0);
                                backTeeBoxCategory.setTitle(selectTeeBox);
                                backTeeBoxesAdapter.setGroups(backTeeBoxesCategory);
                                backTeeBoxesAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    break;

                case COURSE_INFORMATION:
                    // Handle the lookup for the course here.
                    if (data != null) {
                        if (data.moveToFirst()) {
                            // Only add location when valid Lat/Lng.
                            float latitude = data.getFloat(data.getColumnIndexOrThrow("latitude"));
                            float longitude = data.getFloat(data.getColumnIndexOrThrow("longitude"));
                            if (latitude != 0f && longitude != 0f) {
                                mCourseLocation = new CoordD(latitude, longitude);
                            }
                        }
                        // The cursor is closed and the loader destroyed, so the facility lookup
                        // runs once per start of this loader.
                        data.close();
                    }
                    destroyLoader(COURSE_INFORMATION);
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Losing the facility loader also clears the location, so directions fall back to the
            // no-location dialog.
            if (loader.getId() == COURSE_INFORMATION) {
                mCourseLocation = null;

            }
        }
    };



    /**
     * Receives the settings Bundle from RoundSetupSettingLoader and applies it to the toggles and
     * scoring selection once.
     */
    private LoaderManager.LoaderCallbacks<Bundle> mBundleCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {

        @Override
        public Loader<Bundle> onCreateLoader(int id, Bundle args) {
            switch (id) {

                case LOAD_SETTINGS:
                    return new RoundSetupSettingLoader(getActivity());
                default:
                    return null;

            }
        }

        @Override
        public void onLoadFinished(Loader<Bundle> loader, Bundle data) {
            if (loader.getId() == LOAD_SETTINGS) {
                if (!mLoadedSettings) {

                    mLoadedSettings = true;
                    boolean handicapExists = false;
                    boolean handicapActive = false;
                    boolean useGHINHandicap = false;
                    if (getActivity() != null) {
                        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                        handicapExists = defaultSharedPreferences.getBoolean("handicaps_account_exists", false);
                        handicapActive = defaultSharedPreferences.getBoolean("handicaps_is_active", false);
                        useGHINHandicap = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useGhinHandicap"));
                    }
                    String values = data.getString("clubRecommendations");

                    // A stored value wins. Otherwise Pro or trial users default to on unless they
                    // have a handicap account that is also active, and everyone else defaults to
                    // off. For example, no stored value, Pro, account existing and active gives
                    // off.
                    mHasSetUseClubRecommendations = !StringUtils.isEmpty(values);
                    if (mHasSetUseClubRecommendations) {
                        mUseClubRecommendations = AppSettings.yesNoStringToBoolean(values);
                    } else if (Subscription.hasProOrTrialSubscription(getActivity(), true)) {
                        mUseClubRecommendations = !handicapExists || !handicapActive;
                    } else {
                        mUseClubRecommendations = false;
                    }
                    // The listener is detached while the value is set programmatically, so loading
                    // does not count as a user choice in mHasSetUseClubRecommendations.
                    mUseCaddieRecommendationsToggleSetting.setOnCheckedChangeListener(null);
                    mUseCaddieRecommendationsToggleSetting.setChecked(mUseClubRecommendations);
                    mUseCaddieRecommendationsToggleSetting.setOnCheckedChangeListener(mOnUseCaddieRecommendationsCheckedChanged);

                    // The toggle label says handicap index scoring only when a handicap account
                    // exists, is active and is enabled in settings; otherwise it offers net score
                    // calculation.
                    if (handicapExists && handicapActive && useGHINHandicap) {
                        mHandicapScoringToggleSetting.setText(getString(R.string.handicap_index_scoring));
                    } else {
                        mHandicapScoringToggleSetting.setText(getString(R.string.calculate_net_scores));
                    }

                    values = data.getString("handicapScoring");
                    // Only the exact string "YES" turns handicap scoring on; null, empty or any
                    // other value leaves it off.
                    mUseHandicap = StringUtils.equals("YES", values);

                    if (mUseHandicap) {
                        mHandicapScoringToggleSetting.setChecked(true);
                    } else {
                        mHandicapScoringToggleSetting.setChecked(false);
                    }

                    values = data.getString("scoringSystem");

                    String stableford = data.getString("stablefordPoints");
                    // Stableford with the default points selects row 1, Stableford with other
                    // points selects row 2, and any other system selects row 0. Selecting fires
                    // mOnScoringSystemSelected.
                    if (StringUtils.equals("Stableford", values)) {
                        if (StringUtils.isEmpty(values) || StringUtils.equals(Stableford.getDefault().toString(), stableford)) {
                            mScoringSystemSelection.setSelectedItem(1);
                        } else {
                            mScoringSystemSelection.setSelectedItem(2);
                        }
                    } else {
                        mScoringSystemSelection.setSelectedItem(0);
                    }

                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Bundle> loader) {
        }

    };

    /**
     * Creates a new instance of a {@link RoundSetupFragmentNew} fragment
     * for the specified {@code facility}.
     *
     * @param facility the facility name.
     * @return the new instance.
     */
    public static RoundSetupFragmentNew newInstance(String facility, String city, String state, String country) {
        // City, state and country are stored alongside the facility. The course queries leave out
        // any that are empty, and the facility lookup needs the city.
        RoundSetupFragmentNew fragment = new RoundSetupFragmentNew();
        Bundle args = new Bundle();
        args.putString(FACILITY, facility);
        args.putString(CITY, city);
        args.putString(STATE, state);
        args.putString(COUNTRY, country);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All request codes are handled in processActivityResult.
        processActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for getAvailableContext, which prefers this context over getActivity().
        ctx = context;
    }

    @Override
    public void onCourseItemClick(int position, String parentName) {
        // The title of the tapped group tells which list the row came from. Any of the three front
        // titles means the front list, and the back-nine title means the back list.
        if (parentName.equalsIgnoreCase(getAvailableContext().getString(R.string.select_course)) || parentName.equalsIgnoreCase(getAvailableContext().getString(R.string.course)) || parentName.equalsIgnoreCase(getAvailableContext().getString(R.string.front_nine))) {
            if (position >= 0) {
                // The list index is the reported position minus one.
                CourseItem item = frontCoursesList.get(position - 1);
                CourseCategory frontCourseCategory = frontCoursesCategory.get(0);
                frontCourseCategory.selectedItemName = item.name;
                // The closed header shows "front nine" for a course whose hole text contains a 9,
                // and "course" otherwise.
                frontCourseCategory.setTitle(item.holeNumber.contains("9") ? getAvailableContext().getString(R.string.front_nine) : getAvailableContext().getString(R.string.course));

                preSelectedFrontCourseName = item.name;
                preSelectedFrontCourseHoleNumber = item.holeNumber;

                frontCoursesAdapter.setGroups(frontCoursesCategory);
                frontCoursesAdapter.notifyDataSetChanged();
                // Toggling closes the group, so the chosen name shows in its header.
                frontCoursesAdapter.toggleGroup(0);

                CoursesEntity courseEntity = frontCoursesItems.get(position - 1);
                String uniqueId = courseEntity.uniqueId;
                // Only a different course resets and reloads the tees. Tapping the current course
                // again just closes the group.
                if (!StringUtils.equalsIgnoreCase(uniqueId, mSelectedCourse1UniqueId)) {
                    resetCourse = true;

                    frontCourseHasPolygonData = courseEntity.hasPolygonData != null ? courseEntity.hasPolygonData : false;

                    mSelectedCourse1UniqueId = uniqueId;
                    mSelectedCourse1HoleCount = courseEntity.holeCount;
                    // The tee index returns to -1 and the kept tee name and colour are cleared,
                    // because the new course has its own tee rows.
                    mSelectedTeeBox1Id = -1;

                    Bundle args = new Bundle();
                    args.putString(COURSE_ID, mSelectedCourse1UniqueId);
                    preSelectedFrontTeeName = null;
                    preSelectedFrontTeeColor = null;
                    restartLoader(GET_FRONT_TEE_BOXES, args, mCursorLoaderCallbacks);

                    // More than 9 holes means a single course, which hides the back lists and
                    // clears course 2; 9 or fewer opens the back nine selection.
                    if (mSelectedCourse1HoleCount > DUAL_COURSE_SELECTION_THRESHOLD) {
                        configureForSingleCourseSelection();
                    } else {
                        configureForDualCourseSelection();
                    }


                    // All four visibility and enablement checks are rerun from the new selection
                    // state.
                    updateStartButtonEnabled();
                    updateGolferSelectionEnabled();
                    updateSecondarySelectionsEnabled();
                    updateGameEnabledParameters();
                }
            }
        }
        // Back list tap: the list index is again the reported position minus one, and an
        // out-of-range position is caught and logged below.
        if (parentName.equalsIgnoreCase(getAvailableContext().getString(R.string.back_nine))) {
            try {

                CourseItem item = backCoursesList.get(position - 1);
                CourseCategory backCourseCategory = backCoursesCategory.get(0);
                // The chosen back name is stored both as the header's selection and in
                // preSelectedBackCourseName, which the back group listener uses.
                preSelectedBackCourseName = backCourseCategory.selectedItemName = item.name;
                backCoursesAdapter.setGroups(backCoursesCategory);
                backCoursesAdapter.notifyDataSetChanged();
                backCoursesAdapter.toggleGroup(0);

                CoursesEntity backCoursesItem = backCoursesItems.get(position - 1);
                String uniqueId = backCoursesItem.uniqueId;
                if (!StringUtils.equalsIgnoreCase(uniqueId, mSelectedCourse2UniqueId)) {
                    mSelectedCourse2UniqueId = uniqueId;
                    mSelectedCourse2HoleCount = backCoursesItem.holeCount;
                    mSelectedTeeBox2Id = -1;
                    backCourseHasPolygonData = backCoursesItem.hasPolygonData != null ? backCoursesItem.hasPolygonData : false;
                    preSelectedBackTeeName = null;
                    preSelectedBackTeeColor = null;
                    // An entry without a unique id, such as the inserted playing-nine-only row,
                    // which sets none, clears the back tee list instead of loading one.
                    if (mSelectedCourse2UniqueId != null) {
                        Bundle args = new Bundle();
                        args.putString(COURSE_ID, mSelectedCourse2UniqueId);
                        restartLoader(GET_BACK_TEE_BOXES, args, mCursorLoaderCallbacks);
                        configureForDualCourseSelection();
                    } else {
                        backTeeBoxesCategory.clear();
                        backTeeBoxesAdapter.setGroups(backTeeBoxesCategory);
                        backTeeBoxesAdapter.notifyDataSetChanged();
                        configureForDualCourseSelection();
                    }

                    updateStartButtonEnabled();
                    updateGolferSelectionEnabled();
                    updateSecondarySelectionsEnabled();
                    updateGameEnabledParameters();
                } else if (backCoursesItem.name.equalsIgnoreCase(getAvailableContext().getString(R.string.playing_nine_only))){
                    updateStartButtonEnabled();
                    updateGolferSelectionEnabled();
                    updateSecondarySelectionsEnabled();
                    updateGameEnabledParameters();
                }
            } catch (IndexOutOfBoundsException e) {
                LogUtility.e(TAG, "Back Course List index out of bounds.");
            }
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // mView is inflated here, so onCreateView can detect dialog mode from mView already being
        // non-null.
        mView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_round_setup, null);
        dialog.setContentView(mView);

        Toolbar toolbar = mView.findViewById(R.id.toolbar);
        toolbar.inflateMenu(R.menu.dialog_round_setup_menu);
        toolbar.setOnMenuItemClickListener(mOnDialogMenuItemClicked);

        // The facility name becomes the toolbar title; missing arguments are only recorded to
        // Crashlytics.
        if (getArguments() != null) {
            mFacility = getArguments().getString(FACILITY);
            if (StringUtils.isNotEmpty(mFacility)) {
                toolbar.setTitle(mFacility);
            }
        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Arguments bundle was null."));
        }

        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtility.d(TAG, "onCreateView");
        // Dialog mode reuses the view from onCreateDialog; otherwise the fragment layout is
        // inflated as its own content.
        mIsDialog = mView != null;

        if (!mIsDialog) {
            // We'll set the layout as the content view if this isn't hosted
            // in a dialog.
            mView = inflater.inflate(R.layout.fragment_round_setup, container, false);
        }

        Tracker.trackScreenView(getActivity(), "RoundSetup");

        Bundle arguments = getArguments();
        if (arguments != null) {
            mFacility = arguments.getString(FACILITY);
            mCity = arguments.getString(CITY);
            mState = arguments.getString(STATE);
            mCountry = arguments.getString(COUNTRY);
        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Arguments bundle was null."));
        }

        // The executor is created here and shut down in onDestroyView, so each view lifetime has
        // its own query thread.
        service = Executors.newSingleThreadExecutor();
        // Create a handler attached to the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        // The front course query runs off the main thread, and buildFrontCoursesView is posted
        // back to the main looper.
        service.execute(new Runnable() {
            @Override
            public void run() {
                Golfshot app = Golfshot.getInstance();
                LogUtility.d(TAG, "app.coursesDao.getFrontCoursesEntities");

                frontCoursesItems = app.coursesDao.getFrontCoursesEntities(mFacility, mCity, mState, mCountry);
                // Once we have the courses back, we'll process them
                // and perform updates to the UI on the main thread.
                // We execute this as a runnable on the handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtility.d(TAG, "buildFrontCoursesView");
                        buildFrontCoursesView();

                    }
                });
            }
        });

        useMetric = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));
        mIsPro = Subscription.hasProOrTrialSubscription(getActivity(), true);

        TextView facilityName = mView.findViewById(R.id.facility_name);
        facilityName.setText(mFacility);

        ImageView image = mView.findViewById(R.id.header_image);

        ButtonSetting selectDifferentFacilityButton = mView.findViewById(R.id.select_different_facility);
        selectDifferentFacilityButton.setOnClickListener(onSelectDifferentFacilityClicked);
        selectDifferentFacilityButton.setTitleTextColor(getResources().getColor(R.color.gs_dark_gray,null));

        frontCoursesRecyclerview = (RecyclerView) mView.findViewById(R.id.frontCoursesRecyclerview);
        frontCoursesRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        frontTeeBoxesRecyclerview = (RecyclerView) mView.findViewById(R.id.frontTeeBoxesRecyclerview);
        frontTeeBoxesRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        backCoursesRecyclerview = (RecyclerView) mView.findViewById(R.id.backCoursesRecyclerview);
        backCoursesRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        backTeeBoxesRecyclerview = (RecyclerView) mView.findViewById(R.id.backTeeBoxesRecyclerview);
        backTeeBoxesRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));


        Golfshot app = Golfshot.getInstance();
        // The header image URL is fetched on a separate executor, but the main thread waits up to
        // one second for it. A timeout or failure leaves mCourseImageUrl unchanged, and Picasso
        // then falls back to the splash drawable.
        Callable<CoursesEntity> callable = () -> app.coursesDao.getCourseEntityByFacilityNameAndCity(mFacility, mCity);
        ExecutorService imageExecutor = Executors.newSingleThreadExecutor();
        Future<CoursesEntity> future = imageExecutor.submit(callable);
        // shutdown stops the executor from accepting new work but lets the submitted query finish.
        imageExecutor.shutdown();
        CoursesEntity coursesEntity = null;
        try {
            coursesEntity = future.get(1, TimeUnit.SECONDS);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            e.printStackTrace();
        }

        if (coursesEntity != null) {
            mCourseImageUrl = coursesEntity.courseImageUrl;
        }

        Picasso.get().load(mCourseImageUrl).placeholder(ContextCompat.getDrawable(getAvailableContext(), R.drawable.bg_splash)).error(ContextCompat.getDrawable(getAvailableContext(), R.drawable.bg_splash)).into(image);

        mGolfersTitle = (TextView) mView.findViewById(R.id.golfers_title);
        mGolfersListView = (SimpleListView) mView.findViewById(R.id.golfers);
        mGolfersListView.setOnItemClickListener(mGolferItemClickListener);
        // Get the initial golfer items and initialize the list adapter.
        mGolfers = getInitialGolferItems();
        // The adapter wraps mGolfers. After the array is replaced, setGolfers has to be called
        // again.
        mGolfersAdapter = new GolfersListViewAdapter(getActivity(), mGolfers);
        mGolfersListView.setAdapter(mGolfersAdapter);

        mRoundOptionsTitle = (TextView) mView.findViewById(R.id.round_options_title);

        mUseCaddieRecommendationsToggleSetting = (ToggleSetting) mView.findViewById(R.id.caddie_recommendations);
        mUseCaddieRecommendationsToggleSetting.setOnCheckedChangeListener(mOnUseCaddieRecommendationsCheckedChanged);
        // Caddie recommendations and game type are offered only to Pro or trial users.
        mUseCaddieRecommendationsToggleSetting.setVisibility(this.mIsPro ? View.VISIBLE : View.GONE);

        mHandicapScoringToggleSetting = (ToggleSetting) mView.findViewById(R.id.handicap_scoring);
        mHandicapScoringToggleSetting.setOnCheckedChangeListener(mOnHandicapScoringCheckedChanged);

        mGameTypeSelection = (SelectionSetting) mView.findViewById(R.id.game_type);
        mGameTypeSelectionAdapter = new GameTypeSelectionAdapter(requireContext(), 1, 0, mIsPro);
        mGameTypeSelection.setAdapter(mGameTypeSelectionAdapter);
        mGameTypeSelection.setOnItemSelectedListener(mOnGameTypeSelected);
        mGameTypeSelection.setVisibility(this.mIsPro ? View.VISIBLE : View.GONE);

        mScoringSystemSelection = (SelectionSetting) mView.findViewById(R.id.scoring_system);
        mScoringSystemsAdapter = new ScoringSystemSelectionAdapter(getActivity());
        mScoringSystemSelection.setAdapter(mScoringSystemsAdapter);
        mScoringSystemSelection.setOnItemSelectedListener(mOnScoringSystemSelected);

        mModifiedStablefordSetting = (SelectionSetting) mView.findViewById(R.id.modified_stableford_points);
        mStablefordSelectionAdapter = new StablefordSelectionAdapter(getActivity());
        mModifiedStablefordSetting.setAdapter(mStablefordSelectionAdapter);
        mModifiedStablefordSetting.setOnItemSelectedListener(mOnStablefordPointsSelected);

        // Stroke play (row 0) is selected first and the Stableford points row is hidden; the
        // loaded settings may change both later.
        mScoringSystemSelection.setSelectedItem(0);
        mModifiedStablefordSetting.setVisibility(View.GONE);
        setupModifiedStablefordButton();

        mStartRoundButton = (Button) mView.findViewById(R.id.start);
        mStartRoundButton.setOnClickListener(mOnStartClicked);

        mStartRoundButton.setEnabled(true);

        // Selection state is reset, then the update methods hide golfers, round options and the
        // start button until a course and tee are chosen. That result replaces the
        // setEnabled(true) above.
        mSelectedCourse1UniqueId = null;

        mSelectedCourse2UniqueId = null;
        mSelectedTeeBox1Id = -1;
        mSelectedTeeBox2Id = -1;
        mGameType = "None";
        mSelectedCourse1HoleCount = 0;
        configureForSingleCourseSelection();
        updateStartButtonEnabled();
        updateGolferSelectionEnabled();
        updateSecondarySelectionsEnabled();

        // Load the user's account settings if
        // we haven't loaded them yet.
        if (!mLoadedSettings) {
            // Settings are loaded only while they have not yet been applied.
            initLoader(LOAD_SETTINGS, null, mBundleCallbacks);
        }

        // In dialog mode null is returned, so the dialog keeps the content set in onCreateDialog.
        return mIsDialog ? null : mView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the course query executor; a query already queued still runs to completion.
        if (service != null) {
            service.shutdown();
        }
    }

    @Override
    public void onTeeboxItemClick(boolean isFrontTeeboxItem, int position, String parentName) {
        if (isFrontTeeboxItem) {
            try {
                int i = position;
                // The list index is the reported position minus one, the same offset as for course
                // rows.
                TeeboxItem item = frontTeeBoxesList.get(i - 1);
                TeeboxCategory frontTeeBoxCategory = frontTeeBoxesCategory.get(0);
                frontTeeBoxCategory.selectedItemName = preSelectedFrontTeeName = item.name;
                frontTeeBoxCategory.selectedItemColor = preSelectedFrontTeeColor = item.color;
                preSelectedFrontTeeYardage = item.yardage;
                frontTeeBoxesAdapter.setGroups(frontTeeBoxesCategory);
                frontTeeBoxesAdapter.notifyDataSetChanged();
                // Toggling closes the front group. Its collapse listener then loads the back
                // courses.
                frontTeeBoxesAdapter.toggleGroup(0);
                // The row position is passed as given; setSelectedTeeBoxId subtracts one, so
                // tapping position 3 records index 2.
                setSelectedTeeBoxId(1, i);
            } catch (IndexOutOfBoundsException e) {
                LogUtility.e(TAG, "Front Tee Box List index out of bounds.");
            }
        } else {
            try {
                int i = position;
                TeeboxItem item = backTeeBoxesList.get(i - 1);
                TeeboxCategory backTeeBoxCategory = backTeeBoxesCategory.get(0);
                backTeeBoxCategory.selectedItemName = preSelectedBackTeeName = item.name;
                backTeeBoxCategory.selectedItemColor = preSelectedBackTeeColor = item.color;
                preSelectedBackTeeYardage = item.yardage;
                backTeeBoxesAdapter.setGroups(backTeeBoxesCategory);
                backTeeBoxesAdapter.notifyDataSetChanged();
                backTeeBoxesAdapter.toggleGroup(0);
                setSelectedTeeBoxId(2, i);
            } catch (IndexOutOfBoundsException e) {
                LogUtility.e(TAG, "Back Tee Box List index out of bounds.");
            }
        }
        LogUtility.i(TAG, "onElementClick: " + position);
    }

    public void collapseCourseGroup(CourseItemRecyclerviewAdapter adapter, int groupPos) {
        // toggleGroup flips the state, so checking first makes this call do nothing when the group
        // is already collapsed.
        boolean expanded = adapter.isGroupExpanded(groupPos);

        if (!expanded) return;

        adapter.toggleGroup(groupPos);
    }

    public void expandCourseGroup(CourseItemRecyclerviewAdapter adapter, int groupPos) {
        // Opens the group only if it is closed, so repeated calls never close it.
        boolean expanded = adapter.isGroupExpanded(groupPos);

        if (expanded) return;
        adapter.toggleGroup(groupPos);
    }

    public void collapseTeeboxGroup(TeeboxItemRecyclerviewAdapter adapter, int groupPos) {
        // Collapses the tee group only if it is open; toggleGroup alone would reopen a closed
        // group.
        boolean expanded = adapter.isGroupExpanded(groupPos);

        if (!expanded) return;
        adapter.toggleGroup(groupPos);
    }

    public void expandTeeboxGroup(TeeboxItemRecyclerviewAdapter adapter, int groupPos) {
        // Expands the tee group only if it is closed, so calling it twice leaves it open.
        boolean expanded = adapter.isGroupExpanded(groupPos);

        if (expanded) return;
        adapter.toggleGroup(groupPos);
    }

    void configureForDualCourseSelection() {
        backCoursesRecyclerview.setVisibility(View.VISIBLE);
        backTeeBoxesRecyclerview.setVisibility(View.VISIBLE);
    }

    /**
     * Besides hiding the back lists, course 2 state is cleared, so the enablement checks and round
     * creation ignore any earlier back selection.
     */
    void configureForSingleCourseSelection() {
        backCoursesRecyclerview.setVisibility(View.GONE);
        backTeeBoxesRecyclerview.setVisibility(View.GONE);

        mSelectedCourse2UniqueId = null;
        mSelectedCourse2HoleCount = 0;
        backCourseHasPolygonData = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The progress dialog is dismissed for every message. Only CREATE_FAILURE then shows the
        // error dialog, using the string id in arg1.
        dismiss(mProgressDialog);
        if (msg.what != CREATE_FAILURE) {
            return false;
        }
        show(new MessageDialog.Builder(R.string.cannot_start_round, msg.arg1).build(), MessageDialog.TAG);
        return true;
    }

    /**
     * The context saved in onAttach comes first, then the activity, then the application context
     * as a last resort.
     */
    private Context getAvailableContext() {
        Context context = getActivity();
        if (ctx == null) {
            if (context == null) {
                context = Golfshot.getInstance().getApplicationContext();
            }
        } else {
            context = ctx;
        }
        return context;
    }

    /**
     * Turns the tee box cursor into display rows of rating/slope and length. The ratings are
     * estimated for the account golfer's gender, or for the first golfer's gender when the account
     * golfer is missing.
     */
    private ArrayList<TeeboxItem> getTeeBoxesList(Cursor data, boolean useMetric, int yardage) {
        ArrayList<TeeboxItem> list = new ArrayList<>();
        String loggedInGolferId = PreferenceManager.getDefaultSharedPreferences(getAvailableContext()).getString("account_id", "");
        LogUtility.d(TAG, "getTeeBoxesList: ");
        int counter = -1;
        // Finds the position of the logged-in golfer in mGolfers; counter stays -1 when no row has
        // that id.
        for (int index = 0; index < mGolfers.length; index++) {
            if (StringUtils.equalsIgnoreCase(loggedInGolferId, mGolfers[index].getUniqueId())) {
                counter = index;
                break;
            }
        }

        if (data.moveToFirst()) {
            do {
                String tbName = data.getString(data.getColumnIndexOrThrow("name"));
                String tbColor = data.getString(data.getColumnIndexOrThrow("color"));
                // A tee without a colour uses its name as the colour.
                if (StringUtils.isEmpty(tbColor)) {
                    tbColor = tbName;
                }


                int tbYardage = data.getInt(data.getColumnIndexOrThrow("yardage"));
                String singleYardage;
                String units;
                if (useMetric) {
                    // In metric mode the stored yards are converted to metres and rounded to a
                    // whole number before display.
                    singleYardage = String.valueOf((int) Math.round(ConversionUtils.yardsToMeters(tbYardage)));
                    units = requireActivity().getString(R.string.meters).toUpperCase();
                } else {
                    singleYardage = String.valueOf(tbYardage);
                    units = requireActivity().getString(R.string.yards).toUpperCase();
                }

                double womensRating;
                double mensRating;
                int womensSlope;
                int mensSlope;

                // A 9 reads only the front-nine rating and slope columns.
                if (yardage == 9) {
                    womensRating = data.getDouble(
                            data.getColumnIndexOrThrow("womens_rating_front"));
                    mensRating = data.getDouble(
                            data.getColumnIndexOrThrow("mens_rating_front"));
                    womensSlope = data.getInt(
                            data.getColumnIndexOrThrow("womens_slope_front"));
                    mensSlope = data.getInt(
                            data.getColumnIndexOrThrow("mens_slope_front"));
                } else {
                    // Otherwise the overall values are used, and front plus back stands in when an
                    // overall value is zero. Men's overall 0, front 35.2 and back 36.1 gives 71.3.
                    womensRating = data.getDouble(
                            data.getColumnIndexOrThrow("womens_rating_overall"));
                    if (womensRating == 0) {
                        womensRating = data.getDouble(
                                data.getColumnIndexOrThrow("womens_rating_front")) +
                                data.getDouble(
                                        data.getColumnIndexOrThrow("womens_rating_back"));
                    }
                    mensRating = data.getDouble(
                            data.getColumnIndexOrThrow("mens_rating_overall"));
                    if (mensRating == 0) {
                        mensRating = data.getDouble(
                                data.getColumnIndexOrThrow("mens_rating_front")) +
                                data.getDouble(
                                        data.getColumnIndexOrThrow("mens_rating_back"));
                    }
                    womensSlope = data.getInt(
                            data.getColumnIndexOrThrow("womens_slope_overall"));
                    if (womensSlope == 0) {
                        womensSlope = data.getInt(
                                data.getColumnIndexOrThrow("womens_slope_front")) +
                                data.getInt(
                                        data.getColumnIndexOrThrow("womens_slope_back"));
                    }
                    mensSlope = data.getInt(
                            data.getColumnIndexOrThrow("mens_slope_overall"));
                    if (mensSlope == 0) {
                        mensSlope = data.getInt(
                                data.getColumnIndexOrThrow("mens_slope_front")) +
                                data.getInt(
                                        data.getColumnIndexOrThrow("mens_slope_back"));
                    }
                }

                // Fall back to the first golfer when the account golfer is not in the list.
                if (counter == -1) {
                    counter = 0;
                }

                // Only the exact gender "Male", ignoring case, picks the men's values; any other
                // value picks the women's.
                boolean useMens = StringUtils.equalsIgnoreCase(mGolfers[counter].getGender(), "Male");

                // The rating and slope are estimated from both genders' values, the hole count and
                // this tee's length, for the chosen gender.
                double rating = HandicapUtility.estimateRating2(womensRating, mensRating, womensSlope, mensSlope, yardage, tbYardage, 4, useMens);
                int slope = HandicapUtility.estimateSlope2(womensRating, mensRating, womensSlope, mensSlope, yardage, tbYardage, 4, useMens);

                // Rating 71.3, slope 128 and 6500 yards give "71.3/128, 6500 " followed by the
                // first letter of the upper-cased unit string.
                String yardageString =
                        String.valueOf(rating) + "/" + String.valueOf(slope) + ", " +
                                singleYardage + " " + units.substring(0, 1);
                TeeboxItem teeboxItem = new TeeboxItem(tbName, tbColor, yardageString);
                list.add(teeboxItem);
            } while (data.moveToNext());
        }
        return list;
    }

    private ArrayList<CourseItem> getCoursesListFromEntities(List<CoursesEntity> courseItems) {
        // Keeps the entity order, so list index i matches courseItems index i. The hole text is
        // the count, a space, then the holes string.
        ArrayList<CourseItem> list = new ArrayList<>();
        for (CoursesEntity item : courseItems) {
            String name = item.name;
            String holeNumber = String.format("%s %s", String.valueOf(item.holeCount),
                    getAvailableContext().getString(R.string.holes));
            list.add(new CourseItem(name, holeNumber));

        }
        return list;
    }

    private ArrayList<CourseItem> getCoursesList(Cursor data) {
        ArrayList<CourseItem> list = new ArrayList<>();
        if (data.moveToFirst()) {
            do {
                String name = data.getString(data.getColumnIndexOrThrow("name"));
                String holeNumber = String.format("%s %s", data.getString(
                        data.getColumnIndexOrThrow("hole_count")),
                        getAvailableContext().getString(R.string.holes));
                CourseItem item = new CourseItem(name, holeNumber);
                list.add(item);
            } while (data.moveToNext());
        }
        return list;
    }

    /**
     * Rebuilds the single back-nine group from backCoursesItems, puts a playing-nine-only choice
     * first, and opens the group so the user picks.
     */
    private void buildBackCoursesView() {
        backCoursesCategory.clear();
        backCoursesList.clear();
        LogUtility.d(TAG, "Start buildBackCoursesView");
        // Checks for an existing playing-nine-only entry, so repeated rebuilds of the same list do
        // not insert it twice.
        boolean hasPlayingNineOnly = false;
        for (CoursesEntity courseItem : backCoursesItems) {
            if (courseItem.name.equalsIgnoreCase(getAvailableContext().getString(R.string.playing_nine_only))) {
                hasPlayingNineOnly = true;
                break;
            }
        }
        if (backCoursesItems != null) {
            if (!hasPlayingNineOnly) {
                // Create a playing nine only CoursesEntity and add it to the list
                CoursesEntity playingNineOnly = new CoursesEntity();
                // The inserted entry has 0 holes, so its row reads 0 followed by the holes string.
                playingNineOnly.name = getAvailableContext().getString(R.string.playing_nine_only);
                playingNineOnly.holeCount = 0;
                backCoursesItems.add(0, playingNineOnly);
            }

            backCoursesList = getCoursesListFromEntities(backCoursesItems);
        }

        String backCourseTitle = getAvailableContext().getString(R.string.back_nine);
        CourseCategory backCourseCategory = new CourseCategory(backCourseTitle, "", backCoursesList);

        backCourseCategory.selectedItemName = preSelectedBackCourseName;

        backCoursesCategory.add(backCourseCategory);

        backCoursesAdapter = new CourseItemRecyclerviewAdapter(backCoursesCategory, this);
        backCoursesRecyclerview.setAdapter(backCoursesAdapter);

        // The back group always opens expanded after a rebuild.
        expandCourseGroup(backCoursesAdapter, 0);

        backCoursesAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
                // Closed, the header shows "back nine" with the kept choice; open, it asks for a
                // back course and blanks the shown selection.
                CourseCategory courseCategory = backCoursesCategory.get(0);
                courseCategory.setTitle(getAvailableContext().getString(R.string.back_nine));
                courseCategory.setSelectedItemName(preSelectedBackCourseName);
                backCoursesAdapter.setGroups(backCoursesCategory);
                backCoursesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupExpanded(ExpandableGroup group) {
                CourseCategory courseCategory = backCoursesCategory.get(0);
                courseCategory.setTitle(getAvailableContext().getString(R.string.select_back_course));
                courseCategory.setSelectedItemName("");
                backCoursesAdapter.setGroups(backCoursesCategory);
                backCoursesAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Builds the front course group. With one course it also selects that course and starts its
     * tee loader; with none it reports an error through mHandler.
     */
    private void buildFrontCoursesView() {

        frontCoursesCategory.clear();
        frontCoursesList.clear();
        LogUtility.d(TAG, "Start buildFrontCoursesView");
        if (frontCoursesItems != null && frontCoursesItems.size() > 0) {
            frontCoursesList = getCoursesListFromEntities(frontCoursesItems);
        }
        String courseTitle;

        if (frontCoursesItems != null) {
            // Several courses start unselected under a "select course" title and open expanded
            // below.
            if (frontCoursesItems.size() > 1) {
                courseTitle = getAvailableContext().getString(R.string.select_course);
            } else if (frontCoursesItems.size() == 1) {

                // A single course is chosen automatically. Nine holes or fewer shows the front
                // nine title and opens the back selection.
                CoursesEntity courseEntity = frontCoursesItems.get(0);
                int holeCount = courseEntity.holeCount;
                if (holeCount <= DUAL_COURSE_SELECTION_THRESHOLD) {
                    courseTitle = getAvailableContext().getString(R.string.front_nine);
                    // we know this will be a dual course selection
                    configureForDualCourseSelection();
                } else {
                    courseTitle = getAvailableContext().getString(R.string.course);
                }
                frontCourseHasPolygonData = courseEntity.hasPolygonData != null ? courseEntity.hasPolygonData : false;

                // We have only one item so we will manually set the name and holes
                preSelectedFrontCourseName = courseEntity.name;
                // Here the hole text is the bare count, such as "9", which still satisfies the
                // contains("9") checks elsewhere.
                preSelectedFrontCourseHoleNumber = String.valueOf(holeCount);
                Bundle args = new Bundle();
                // The unique id is both recorded as the front selection and passed to the tee box
                // loader.
                args.putString(COURSE_ID, mSelectedCourse1UniqueId = courseEntity.uniqueId);
                restartLoader(GET_FRONT_TEE_BOXES, args, mCursorLoaderCallbacks);
                mSelectedCourse1HoleCount = holeCount;
                updateGameEnabledParameters();

            } else {
                // An empty result is recorded to Crashlytics, and a CREATE_FAILURE message makes
                // handleMessage show the course error dialog.
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Front course items < 1. frontCoursesItems size: " + String.valueOf(frontCoursesItems.size()) +
                        ", Facility: " + mFacility + ", Course 1 Unique ID: " + mSelectedCourse1UniqueId));
                LogUtility.d(TAG, "buildFrontCoursesView: This should never be case. Course(s) size = " + frontCoursesItems.size());
                Message message = new Message();
                message.what = CREATE_FAILURE;
                message.arg1 = R.string.error_starting_round_course;
                mHandler.sendMessage(message);
                courseTitle = null;
            }

        } else {
            FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("frontCoursesItems was null. Facility: " + mFacility + ", Course 1 Unique ID: " + mSelectedCourse1UniqueId));
            Message message = new Message();
            message.what = CREATE_FAILURE;
            message.arg1 = R.string.error_starting_round_course;
            mHandler.sendMessage(message);
            courseTitle = null;
        }

        CourseCategory frontCourseCategory = new CourseCategory(courseTitle, "", frontCoursesList);

        frontCourseCategory.selectedItemName = preSelectedFrontCourseName;

        frontCoursesCategory.add(frontCourseCategory);

        frontCoursesAdapter = new CourseItemRecyclerviewAdapter(frontCoursesCategory, this);
        frontCoursesRecyclerview.setAdapter(frontCoursesAdapter);

        // Only a list with several courses opens expanded; one or none stays collapsed.
        if (frontCoursesItems.size() > 1) {

            expandCourseGroup(frontCoursesAdapter, 0);

        } else if (frontCoursesItems.size() == 1) {

            collapseCourseGroup(frontCoursesAdapter, 0);
        } else {
            collapseCourseGroup(frontCoursesAdapter, 0);
        }
        frontCoursesAdapter.setOnGroupExpandCollapseListener(new GroupExpandCollapseListener() {
            @Override
            public void onGroupCollapsed(ExpandableGroup group) {
                // When closed, the header shows "front nine" or "course" for the chosen course;
                // until a course is chosen, collapsing changes nothing.
                CourseCategory courseCategory = frontCoursesCategory.get(0);
                if (preSelectedFrontCourseHoleNumber != null) {
                    if (preSelectedFrontCourseHoleNumber.contains("9")) {
                        courseCategory.setTitle(getAvailableContext().getString(R.string.front_nine));
                    } else {
                        courseCategory.setTitle(getAvailableContext().getString(R.string.course));
                    }

                    courseCategory.setSelectedItemName(preSelectedFrontCourseName);
                    frontCoursesAdapter.setGroups(frontCoursesCategory);
                    frontCoursesAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGroupExpanded(ExpandableGroup group) {
                // Open, the header asks for a course and blanks the shown selection.
                CourseCategory courseCategory = frontCoursesCategory.get(0);
                courseCategory.setTitle(getAvailableContext().getString(R.string.select_course));
                courseCategory.setSelectedItemName("");
                frontCoursesAdapter.setGroups(frontCoursesCategory);
                frontCoursesAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * Builds the starting golfer rows from the account stored in preferences: the account golfer
     * followed by the add-new entry.
     */
    private GolferItem[] getInitialGolferItems() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String golferId = settings.getString("account_id", null);
        GolferItem loggedInGolfer = new GolferItem(GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM);
        loggedInGolfer.setUniqueId(golferId);
        loggedInGolfer.setFirstName(settings.getString("account_first_name", ""));
        loggedInGolfer.setLastName(settings.getString("account_last_name", ""));
        loggedInGolfer.setNickname(settings.getString("account_nickname", ""));
        // The display name is first plus last name, trimmed, so a missing last name leaves no
        // trailing space.
        loggedInGolfer.setName((loggedInGolfer.getFirstName() + " " + loggedInGolfer.getLastName()).trim());

        boolean handicapExists = settings.getBoolean("handicaps_account_exists", false);
        boolean handicapActive = settings.getBoolean("handicaps_is_active", false);
        boolean useGhinHandicap = AppSettings.yesNoStringToBoolean(AppSettings.getValue(getActivity(), "useGhinHandicap"));

        // When a handicap account exists, is active and is enabled in settings, the GHIN handicap
        // type and the stored handicap and gender are used.
        if (handicapExists && handicapActive && useGhinHandicap) {
            loggedInGolfer.setHandicapType("GHIN");
            // A NaN stored handicap is replaced by the stored default handicap.
            if (Double.isNaN(settings.getFloat("handicaps_handicap", 0))) {
                loggedInGolfer.setHandicap(settings.getFloat("handicaps_default_handicap", 0f));
            } else {
                loggedInGolfer.setHandicap(settings.getFloat("handicaps_handicap", 0f));
            }
            loggedInGolfer.setHasHandicap(true);
            loggedInGolfer.setGender(settings.getString("handicaps_gender", "Unknown"));
        } else {
            try {
                // Otherwise the account handicap string is parsed: "12.4" gives 12.4, while an
                // empty or unparsable value marks the golfer as having no handicap.
                String handicap = settings.getString("account_handicap", null);
                if (StringUtils.isNotEmpty(handicap)) {
                    loggedInGolfer.setHandicap(Double.parseDouble(handicap));
                    loggedInGolfer.setHasHandicap(true);
                } else {
                    loggedInGolfer.setHasHandicap(false);
                }
            } catch (NumberFormatException e) {
                loggedInGolfer.setHasHandicap(false);
            }
            loggedInGolfer.setHandicapType(settings.getString("account_handicap_type", "AverageToPar2021"));
            loggedInGolfer.setGender(settings.getString("account_gender", "Unknown"));
        }
        loggedInGolfer.setEmail(settings.getString("account_email", null));
        loggedInGolfer.setProfilePhotoURL(settings.getString("account_profile_photo_url", null));
        return new GolferItem[]{
                loggedInGolfer,
                new GolferItem(GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM)
        };
    }

    /**
     * Applies results from the golfer and team screens to mGolfers and mTeams, then refreshes the
     * list and dependent options.
     */
    private void processActivityResult(int requestCode, int resultCode, Intent data) {
        // Get the current logged-in golfer's id.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String accountId = settings.getString("account_id", null);

        if (requestCode == ADD_GOLFER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Object o = data.getExtras().get("golfer_item");
                if (o instanceof GolferItem) {
                    GolferItem golferItem = (GolferItem) o;

                    GolferEntity.addOrUpdateGolferInDatabase(getActivity(), golferItem);
                    ArrayList<GolferItem> golfers = new ArrayList<>(Arrays.asList(mGolfers));
                    // The new golfer goes in before the last row, the add-new entry. With [me, A,
                    // B, add], C is inserted at index 3 giving five rows, and the last row is
                    // removed, leaving [me, A, B, C] capped at four golfers.
                    golfers.add(mGolfers.length - 1, golferItem);
                    if (mGolfers.length == 4) {
                        golfers.remove(mGolfers.length);
                    }
                    mGolfers = golfers.toArray(new GolferItem[golfers.size()]);
                    updateNumberOfGolfers();
                    setupDefaultTeams();
                    setupStartButton();
                    mGolfersAdapter.setGolfers(mGolfers);
                }
            }
        } else if (requestCode == EDIT_GOLFER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                Object o = data.getExtras().get("golfer_item");
                if (o instanceof GolferItem) {
                    GolferItem golferItem = (GolferItem) o;

                    GolferEntity.addOrUpdateGolferInDatabase(getActivity(), golferItem);
                    // Editing one's own golfer also updates the account settings.
                    if (accountId != null && accountId.equals(golferItem.getUniqueId())) {
                        updateAccountSettings(golferItem);
                    }
                    // The edited golfer replaces the row with the same unique id, compared
                    // ignoring case.
                    for (int index = 0; index < mGolfers.length; index++) {
                        if (mGolfers[index].getUniqueId().equalsIgnoreCase(golferItem.getUniqueId())) {
                            mGolfers[index] = golferItem;
                            break;
                        }
                    }
                    mGolfersAdapter.setGolfers(mGolfers);
                }
            }
        } else if (requestCode == EDIT_GOLFER_REQUEST_CODE && resultCode == Activity.RESULT_FIRST_USER) {
            if (data != null && data.getExtras() != null) {
                Object o = data.getExtras().get("golfer_item");
                if (o instanceof GolferItem) {
                    GolferItem golferItem = (GolferItem) o;

                    removeGolferFromRound(golferItem);
                }
            }
        } else if (requestCode == SETUP_TEAM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getExtras() != null) {
                // Teams from team setup are stored and round creation starts straight away.
                mTeams = data.getIntArrayExtra("teams");
                restartLoader(CREATE_ROUND_GROUP, null, mCreateRoundCallbacks);
            }
        }
    }

    /**
     * Removes the first row whose unique id matches, ignoring case, and restores the add-new entry
     * when room frees up.
     */
    private void removeGolferFromRound(GolferItem golferItem) {
        ArrayList<GolferItem> golfers = new ArrayList<>(Arrays.asList(mGolfers));
        for (GolferItem golfer : golfers) {
            if (golfer.getUniqueId().equalsIgnoreCase(golferItem.getUniqueId())) {
                golfers.remove(golfer);
                break;
            }
        }
        // [me, A, B, C] minus A becomes [me, B, C]; with fewer than four rows and no add-new entry
        // last, one is appended: [me, B, C, add].
        GolferItem lastGolferItem = golfers.get(golfers.size() - 1);
        if (golfers.size() < 4 && lastGolferItem.getType() != GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
            golfers.add(new GolferItem(GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM));
        }
        mGolfers = golfers.toArray(new GolferItem[golfers.size()]);
        updateNumberOfGolfers();
        setupDefaultTeams();
        setupStartButton();
        mGolfersAdapter.setGolfers(mGolfers);
    }

    // id 1 selects the front tee box, id 2 the back tee box.
    private void setSelectedCourseId(int id, int officialFileId) {
        switch (id) {
            case 1: {
                long teeBoxId = officialFileId - 1;
                if (teeBoxId != mSelectedTeeBox1Id) {
                    GolferItem[] golfers = mGolfers;
                    int count = golfers.length;

                    for (int index = 0; index < count; ++index) {
                        GolferItem golfer = golfers[index];
                        if (golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                            golfer.setFrontTeeboxId(teeBoxId);
                        }
                    }

                    mSelectedTeeBox1Id = teeBoxId;
                    updateStartButtonEnabled();
                    updateGolferSelectionEnabled();
                    updateSecondarySelectionsEnabled();
                }

                break;
            }
            case 2: {
                long teeBoxId = officialFileId - 1;
                if (teeBoxId != mSelectedTeeBox2Id) {
                    GolferItem[] golfers = mGolfers;
                    int count = golfers.length;

                    for (int index = 0; index < count; ++index) {
                        GolferItem golfer = golfers[index];
                        if (golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                            golfer.setBackTeeboxId(teeBoxId);
                        }
                    }

                    mSelectedTeeBox2Id = teeBoxId;
                    updateStartButtonEnabled();
                    updateGolferSelectionEnabled();
                    updateSecondarySelectionsEnabled();
                }
                break;
            }
        }



    }

    // id 1 selects the front tee box, id 2 the back tee box.
    private void setSelectedTeeBoxId(int id, int selectedTeeBoxId) {
        switch (id) {
            case 1:

                // Only the primary golfer's front tee is updated; other golfers keep their own tee
                // choices.
                if (selectedTeeBoxId - 1 != mSelectedTeeBox1Id) {
                    GolferItem[] golfers = mGolfers;
                    int count = golfers.length;

                    for (int index = 0; index < count; ++index) {
                        GolferItem golfer = golfers[index];
                        if (golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                            golfer.setFrontTeeboxId(selectedTeeBoxId - 1);
                        }
                    }

                    mSelectedTeeBox1Id = selectedTeeBoxId - 1;
                    // With a 9-hole front course the checks are not refreshed here. "18 Holes"
                    // refreshes, "9 Holes" waits for the back tee choice.
                    if (this.preSelectedFrontCourseHoleNumber.contains("18") || !this.preSelectedFrontCourseHoleNumber.contains("9")) {
                        updateStartButtonEnabled();
                        updateGolferSelectionEnabled();
                        updateSecondarySelectionsEnabled();
                    }
                }
                break;


            case 2:

                // The back tee choice is likewise stored on the primary golfer only, and it always
                // refreshes the checks.
                if (selectedTeeBoxId - 1 != mSelectedTeeBox2Id) {
                    GolferItem[] golfers = mGolfers;
                    int count = golfers.length;

                    for (int index = 0; index < count; ++index) {
                        GolferItem golfer = golfers[index];
                        if (golfer.getType() == GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM) {
                            golfer.setBackTeeboxId(selectedTeeBoxId - 1);
                        }
                    }

                    mSelectedTeeBox2Id = selectedTeeBoxId - 1;
                    updateStartButtonEnabled();
                    updateGolferSelectionEnabled();
                    updateSecondarySelectionsEnabled();
                }
                break;


        }
    }

    private void setupDefaultTeams() {
        if (StringUtils.equals(mGameType, "Match")) {
            // One team slot per row except one. For Match with three rows the two slots become
            // teams 1 and 2; other counts stay all zero until team setup.
            int teamCount = mGolfers.length - 1;
            switch (teamCount) {
                case 1:
                case 3:
                    mTeams = new int[teamCount];
                    break;
                case 2:
                    mTeams = new int[teamCount];
                    mTeams[0] = 1;
                    mTeams[1] = 2;
                    break;
                case 4:
                    mTeams = new int[teamCount];
                    mTeams[0] = 1;
                    mTeams[1] = 1;
                    mTeams[2] = 2;
                    mTeams[2] = 2;
                    break;

                default:
                    mTeams = new int[teamCount];
                    break;
            }
        } else {
            // Games other than Match get an all-zero team array of the same size.
            mTeams = new int[mGolfers.length - 1];
        }
    }

    private void updateSecondarySelectionsEnabled() {
        // Options are shown when a front course and tee are chosen, there is more than one row,
        // and either no back course is set or its tee is chosen.
        boolean enabled = StringUtils.isNotEmpty(mSelectedCourse1UniqueId) && mSelectedTeeBox1Id != -1;
        if (enabled && mGolfers.length > 1) {
            if (StringUtils.isEmpty(mSelectedCourse2UniqueId) || mSelectedTeeBox2Id != -1) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        mUseCaddieRecommendationsToggleSetting.setEnabled(enabled);
        mHandicapScoringToggleSetting.setEnabled(enabled);
        // Game type is enabled only for Pro users, even when the other options are enabled.
        mGameTypeSelection.setEnabled(enabled && this.mIsPro);
        mScoringSystemSelection.setEnabled(enabled);
        mModifiedStablefordSetting.setEnabled(enabled);
        if (enabled) {
            mRoundOptionsTitle.setVisibility(View.VISIBLE);
            if (this.mIsPro) {
                mUseCaddieRecommendationsToggleSetting.setVisibility(View.VISIBLE);
            } else {
                mUseCaddieRecommendationsToggleSetting.setVisibility(View.GONE);
            }
            mHandicapScoringToggleSetting.setVisibility(View.VISIBLE);
            if (this.mIsPro) {
                mGameTypeSelection.setVisibility(View.VISIBLE);
            }
            mScoringSystemSelection.setVisibility(View.VISIBLE);
            mModifiedStablefordSetting.setVisibility(View.VISIBLE);
        } else {
            mRoundOptionsTitle.setVisibility(View.GONE );
            mUseCaddieRecommendationsToggleSetting.setVisibility(View.GONE);
            mHandicapScoringToggleSetting.setVisibility(View.GONE);
            mGameTypeSelection.setVisibility(View.GONE);
            mScoringSystemSelection.setVisibility(View.GONE);
            mModifiedStablefordSetting.setVisibility(View.GONE);
        }

    }

    private void updateGolferSelectionEnabled() {
        // Same rule as the options, but without the row count, since the golfer list must be shown
        // before any partner can be added.
        boolean enabled = StringUtils.isNotEmpty(mSelectedCourse1UniqueId) && mSelectedTeeBox1Id != -1;
        if (enabled) {
            if (StringUtils.isEmpty(mSelectedCourse2UniqueId) || mSelectedTeeBox2Id != -1) {
                enabled = true;
            } else {
                enabled = false;
            }
        }

        mGolfersListView.setEnabled(enabled);
        if (enabled) {
            mGolfersListView.setVisibility(View.VISIBLE);
            mGolfersTitle.setVisibility(View.VISIBLE);
        } else {
            mGolfersListView.setVisibility(View.GONE);
            mGolfersTitle.setVisibility(View.GONE);
        }
    }

    private void updateStartButtonEnabled() {
        // Same rule as updateSecondarySelectionsEnabled; the button is hidden, not only disabled,
        // while a choice is missing.
        boolean enabled = StringUtils.isNotEmpty(mSelectedCourse1UniqueId) && mSelectedTeeBox1Id != -1;
        if (enabled && mGolfers.length > 1) {
            if (StringUtils.isEmpty(mSelectedCourse2UniqueId) || mSelectedTeeBox2Id != -1) {
                enabled = true;
            } else {
                enabled = false;
            }
        } else {
            enabled = false;
        }
        mStartRoundButton.setEnabled(enabled);
        if (enabled) {
            mStartRoundButton.setVisibility(View.VISIBLE);
        } else {
            mStartRoundButton.setVisibility(View.GONE);
        }
    }

    private void setupStartButton() {
        // Match with four rows relabels the button to team selection, matching the branch in
        // setupTeamsOrStartRound that opens team setup.
        if (StringUtils.equals(mGameType, "Match") && mGolfers.length == 4) {
            mStartRoundButton.setText(R.string.select_teams);
        } else {
            mStartRoundButton.setText(R.string.start_round);
        }
    }

    private void setupTeamsOrStartRound() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String accountId = preferences.getString("account_id", null);
        for(GolferItem mGolfer : mGolfers) {
            if (mGolfer.getUniqueId() != null && mGolfer.getUniqueId().equals(accountId)) {
                // An account golfer with a null or empty name gets the first name and is saved
                // before the round is built.
                if (mGolfer.getName() == null || mGolfer.getName() != null && mGolfer.getName().isEmpty()) {
                    mGolfer.setName(mGolfer.getFirstName());
                    // Persist golfer here
                    GolferEntity.addOrUpdateGolferInDatabase(getActivity(), mGolfer);
                }
            }
        }

        int index;
        // Match with four rows goes through team setup, whose result restarts round creation from
        // processActivityResult; every other case creates the round now.
        if (StringUtils.equals(mGameType, "Match") && mGolfers.length == 4) {
            String[] golfersIds = new String[mGolfers.length];

            for(index = 0; index < mGolfers.length; ++index) {
                golfersIds[index] = mGolfers[index].getUniqueId();
            }

            Intent intent = TeamSetupActivity.getIntent(getActivity(), accountId, golfersIds);
            startActivityForResultSafely(this, intent, SETUP_TEAM_REQUEST_CODE);
        } else {
            restartLoader(CREATE_ROUND_GROUP, null, mCreateRoundCallbacks);
        }
    }

    private void updateNumberOfGolfers() {
        int count = mGolfers.length;
        // Counts real golfers by dropping a trailing add-new entry: [me, A, add] counts 2.
        if (mGolfers[count - 1].getType() == GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM) {
            count--;
        }
        mGameTypeSelectionAdapter.setNumberOfGolfers(count);
        // The game type selection is cleared when "None" is set with one golfer, or Match is set
        // with a golfer count other than 2 or 4.
        if (StringUtils.equals(mGameType, "None") && count == 1) {
            mGameTypeSelection.setSelectedItem(-1);
        } else if (StringUtils.equals(mGameType, "Match") && (count != 2 && count != 4)) {
            mGameTypeSelection.setSelectedItem(-1);
        }
    }

    private void updateGameEnabledParameters() {
        // Total holes across both courses. 9 plus 9 keeps Nassau, 9 plus 0 clears it.
        int holeCount = mSelectedCourse1HoleCount + mSelectedCourse2HoleCount;
        mGameTypeSelectionAdapter.setNumberOfHoles(holeCount);
        if (holeCount < 18 && StringUtils.equals(mGameType, "Nassau")) {
            mGameTypeSelection.setSelectedItem(-1);
        }
    }

    private void updateAccountSettings(GolferItem golfer) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String profilePhotoUrl = preferences.getString("account_profile_photo_url", null);
        String firstName = preferences.getString("account_first_name", "");
        String lastName = preferences.getString("account_last_name", "");
        String profilePhotoType = "Custom";
        // This fallback photo type is used only when no photo type is already stored.
        if (profilePhotoUrl != null && profilePhotoUrl.contains("facebook")) {
            profilePhotoType = "Facebook";
        }
        // The name splits at the first space: "First Middle Last" gives first "First" and last
        // "Middle Last". A name without a space changes only the first name, and the stored last
        // name is kept.
        if (golfer.getName() != null) {
            if (golfer.getName().contains(" ")) {
                firstName = StringUtils.substringBefore(golfer.getName(), " ");
                lastName = StringUtils.substringAfter(golfer.getName(), " ");
            } else {
                firstName = golfer.getName();
            }
        }

        HashMap<String, String> values = new HashMap<>();
        values.put("account_first_name", firstName);
        values.put("account_last_name", lastName);
        values.put("account_nickname", golfer.getNickname());
        values.put("account_gender", golfer.getGender());
        values.put("account_email", golfer.getEmail());
        // Edited golfer fields replace the account values, while location, handicap type,
        // birthdate and the remaining fields are copied from preferences.
        values.put("account_handicap", String.valueOf(golfer.getHandicap()));
        values.put("account_city", preferences.getString("account_city", ""));
        values.put("account_state", preferences.getString("account_state", ""));
        values.put("account_country", preferences.getString("account_country", ""));
        values.put("account_handicap_type", preferences.getString("account_handicap_type", "AverageToPar2021"));
        values.put("account_birthdate", preferences.getString("account_birthdate", null));
        values.put("account_use_auto_handicap", preferences.getString("account_use_auto_handicap", "true"));
        values.put("account_profile_photo_type", preferences.getString("account_profile_photo_type", profilePhotoType));
        Account.updateAccountSettings(getActivity(), values);

    }

    private void setupModifiedStablefordButton() {
        // Row 0 hides the points row. Row 1 shows default or stored modified points; other rows
        // leave both the setting and mStableford as they are.
        int selectedItem = mScoringSystemSelection.getSelectedItemPosition();
        switch (selectedItem) {

            case 0:
                mModifiedStablefordSetting.setVisibility(View.GONE);
                break;

            case 1:
                String defaultPoints = Stableford.getDefault().toString();
                String modified = AppSettings.getValue(getActivity(), "modifiedStablefordPoints");
                if (StringUtils.isEmpty(modified) || StringUtils.equals(modified, defaultPoints)) {
                    // The listener is bypassed, so restoring row 1 does not open the modified
                    // Stableford editor again.
                    mModifiedStablefordSetting.setSelectedItemWithoutCallingListener(0);
                    mStableford = Stableford.getDefault();


                } else {
                    mModifiedStablefordSetting.setSelectedItemWithoutCallingListener(1);
                    mStableford = Stableford.fromString(modified);

                }
                break;

        }
        // Remembers the points row now shown, after any change above.
        mPreviousStablefordPointsPosition = mModifiedStablefordSetting.getSelectedItemPosition();
    }

    /**
     * Records analytics, closes the earlier setup activities, then opens the hole menu on phones
     * or the round screen on tablets.
     */
    private void startNewRound() {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

        int playerCount = mGolfers.length;

        Tracker.trackScreenView(getActivity(), "StartRound", "Players", String.format(Locale.getDefault(), "%d", playerCount));
        Tracker.sendFirebaseEvent("Round", "Start");
        // Finish events are posted for facility selection, the main activity and upgrade.
        FinishActivityEvent.post(new FinishActivityEvent(FacilitySelectActivity.TAG));
        FinishActivityEvent.post(new FinishActivityEvent(GolfshotActivity.TAG));
        FinishActivityEvent.post(new FinishActivityEvent(UpgradeActivity.TAG));

        ActiveRound round = ActiveRound.getInstance(getActivity());
        boolean isTablet = Golfshot.getInstance().isTablet();

        // On phones the hole menu needs the round id and the account golfer's round id from the
        // active round.
        if (!isTablet) {
            // Get the golfer's round id.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String accountId = settings.getString("account_id", "");
            Golfer golfer = round.getGolfer(accountId);
            String roundId = round.getUniqueId();
            // Without an account golfer in the active round, the error is recorded, a toast is
            // shown and the host activity finishes.
            if (golfer == null) {
                crashlytics.recordException(new IllegalStateException("Active Golfer is null SOMEHOW\nGolferCount = " + playerCount + "\nGolferId = " + accountId + "GolferId @ 1 =" + (playerCount > 0 ? mGolfers[0].getUniqueId() : "None")));
                Toast.makeText(getActivity(), R.string.error_loading_round, Toast.LENGTH_SHORT).show();
                getActivity().finish();
                return;
            }
            String golferId = golfer.getRoundId();

            Intent intent = new Intent(getActivity(), HoleMenuActivity.class);
            intent.putExtras(HoleMenuActivity.getArgs(roundId, golferId, false, R.menu.hole_menu, 0));
            startActivitySafely(this, intent);
        } else {
            startActivitySafely(this, new Intent(getActivity(), RoundActivity.class));
        }

        try {
            // Round details are sent as one tracking event; a JSON error is recorded to
            // Crashlytics.
            JSONObject properties = new JSONObject();
            properties.put("Facility Name", round.getFacilityName());
            properties.put("Facility Country", round.getCountry());
            properties.put("Facility State", round.getState());
            properties.put("Facility City", round.getCity());
            Course course = round.getCourse();
            properties.put("Course Name", course.getName());
            properties.put("Course Hole Count", course.getHoleCount());
            Course backCourse = round.getBackCourse();
            if (backCourse != null) {
                properties.put("Back Course Name", backCourse.getName());
                properties.put("Back Course Hole Count", backCourse.getHoleCount());
            }
            properties.put("Game Type", mGameType);
            properties.put("Golfer Count", round.getGolferCount());
            properties.put("Handicap Scoring", mUseHandicap);
            properties.put("Scoring System", mScoringType);

            Tracker.trackEvent("Round Started", properties);
        } catch (JSONException e) {
            crashlytics.recordException(e);
        }

        // Only an embedded fragment finishes its host activity here.
        if (!mIsDialog) {
            getActivity().finish();
        }
    }

    /**
     * Logs a fixed marker line and ignores a null intent instead of starting it.
     */
    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as above for startActivity: a null intent is skipped after logging.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
