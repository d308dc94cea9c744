/*
 * Shows the holes of a round as a list with scores and aerial thumbnails, either while the round
 * is played or while a saved round is edited. On each resume the round-info loader runs first. Its
 * result fills the course fields and then starts the per-hole score loader and a round thumbnail
 * task. That task reports back to onRoundThumbnailDownloadComplete, which asks
 * AerialImageDownloadService for any missing images. A local broadcast per finished image triggers
 * a single-hole thumbnail load into the ImageCache shared with the adapter. In edit mode, back, up
 * and the finish button lead to saving or discarding the edited round group.
 */
package com.dalnotia.golfshot.holemenu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.Utility;
import com.dalnotia.golfshot.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot.aerialimagery.DownloadRequest;
import com.dalnotia.golfshot.edit.EditRoundActivity;
import com.dalnotia.golfshot.edit.EditScoreActivity;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.CleanUpRoundTask;
import com.dalnotia.golfshot.round.PlayActivity;
import com.dalnotia.golfshot.round.RoundActivity;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.roundend.RoundFinishActivity;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot.widget.OptionDialog;
import com.dalnotia.golfshot2.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class HoleMenuFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<HoleInfo>>,
    RoundThumbnailLoaderAsyncTask.HoleMenuImageLoaderListener, HoleThumbnailLoaderAsyncTask.HoleThumbnailLoaderListener {

  /**
   * Argument keys written by newInstance and read back in onCreate, with ACTIVE_HOLE read later in
   * onResume.
   */
  private static final String ROUND_GROUP_ID = "round_group_id";
  private static final String ROUND_ID       = "round_id";
  private static final String IS_EDIT_MODE   = "edit_mode";
  private static final String MENU_RES       = "menu_res";
  private static final String ACTIVE_HOLE    = "active_hole";

  /**
   * Loader ids: BASIC_LOADER is served by mBasicInfoCallbacks and INFO_LOADER by the fragment
   * itself; each onCreateLoader switches on the id and returns null for any other id.
   */
  private static final int BASIC_LOADER = 0;
  private static final int INFO_LOADER  = 1;

  private Button   mFinishButton;
  /**
   * Round and course fields filled in mBasicInfoCallbacks.onLoadFinished; the score loader and the
   * round thumbnail task both read them, so they are only started after that callback has run.
   */
  private String   mRoundGroupId;
  private String   mRoundId;
  private String   mGolferId;
  private String   mFacilityName;
  private String   mFrontCourseUniqueId;
  private String   mFrontCourseName;
  private int      mFrontHoleCount;
  private String   mBackCourseUniqueId;
  private String   mBackCourseName;
  private int      mBackHoleCount;
  private boolean  mIsTablet;
  private boolean  mUseMetricSystem;
  private boolean  mIsEditMode;
  /**
   * Set once the round thumbnail task has reported and cleared in onPause; the scroll listener
   * only sends reorder requests while it is true.
   */
  private boolean  mRequestedDownload;
  private int      mMenuRes;
  /**
   * List position of the hole to check and scroll to; it comes from the arguments in edit mode and
   * from ActiveRound in play mode.
   */
  private int      mActiveHole;
  /**
   * Midpoint of the visible range, updated on every scroll and sent with the round download
   * request; for example, first 4 and 6 visible rows give last 10 and middle 7.
   */
  private int      mMiddle;
  /**
   * Both stay at -1 until the first onScroll call; they are only used to derive mMiddle.
   */
  private int      mFirstVisible = -1;
  private int      mLastVisible  = -1;
  private ImageCache           mImageCache;
  /**
   * One receiver instance for the fragment's life, so the object registered in onResume is the
   * same one unregistered in onPause.
   */
  private ThumbnailDownloadReceiver mReceiver;
  private HoleMenuAdapter     mAdapter;

  /**
   * Fragments need a public no-argument constructor to be re-created; the real inputs travel in
   * the arguments set by newInstance.
   */
  public HoleMenuFragment() {
    mReceiver = new ThumbnailDownloadReceiver();
  }

  /**
   * Packs the inputs into the arguments bundle so they survive re-creation; a menuRes of -1 means
   * no options menu, and activeHole is only used in edit mode.
   */
  public static HoleMenuFragment newInstance(String roundGroupId, String roundId, boolean isEditMode, int menuRes, int activeHole) {
    HoleMenuFragment f = new HoleMenuFragment();

    Bundle args = new Bundle();
    args.putString(ROUND_GROUP_ID, roundGroupId);
    args.putString(ROUND_ID, roundId);
    args.putBoolean(IS_EDIT_MODE, isEditMode);
    args.putInt(MENU_RES, menuRes);
    args.putInt(ACTIVE_HOLE, activeHole);

    f.setArguments(args);

    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Up navigation is handled in onOptionsItemSelected.
    ActionBar ab = getSherlockActivity().getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
    }

    // The arguments are expected to come from newInstance; every key read here is written there.
    Bundle args = getArguments();

    mRoundGroupId = args.getString(ROUND_GROUP_ID);
    mRoundId = args.getString(ROUND_ID);
    mIsEditMode = args.getBoolean(IS_EDIT_MODE);
    mMenuRes = args.getInt(MENU_RES);

    Golfshot app = Golfshot.getInstance();
    // The tablet flag decides throughout whether a tapped hole is selected in place through the
    // host activity or opened in a separate activity.
    mIsTablet = app.isTablet();

    setHasOptionsMenu(true);

    // The cache is shared with the adapter and both thumbnail tasks, and is cleared in onDestroy.
    mImageCache = ImageCache.getInstance(getFragmentManager(), 0.35f);
    // The adapter outlives view re-creation; its list is swapped in when the score loader finishes
    // and emptied in onPause.
    mAdapter = new HoleMenuAdapter(mImageCache, getActivity(), true, null);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_hole_menu, container, false);
    mFinishButton = (Button) view.findViewById(R.id.finish);
    mFinishButton.setOnClickListener(onFinishClicked);
    // The finish button exists only in edit mode and saves right away, without the prompt that
    // back and up show.
    mFinishButton.setVisibility(mIsEditMode ? View.VISIBLE : View.GONE);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // The list view is only available once onCreateView has returned a view, which is why the list
    // is wired here.
    ListView lv = getListView();
    lv.setAdapter(mAdapter);
    lv.setOnItemClickListener(mOnItemClickListener);
    lv.setOnScrollListener(mScrollListener);
    // On tablets the checked row marks the hole shown beside the list; on phones a tap leaves for
    // another activity, so nothing stays checked.
    if (mIsTablet) {
      lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    }
    else {
      lv.setChoiceMode(ListView.CHOICE_MODE_NONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    mAdapter.notifyDataSetChanged();
    // The unit setting is read on each resume so a change made elsewhere takes effect; the
    // subtitle in the basic loader callback uses this flag and runs afterwards.
    mUseMetricSystem = AppSettings.isMetric(AppSettings.getValue(getActivity(), "distanceUnit"));
    mAdapter.setUseMetricSystem(mUseMetricSystem);
    // Registered here and unregistered in onPause, so thumbnail broadcasts are only handled while
    // the fragment is resumed.
    LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, new IntentFilter("action_thumbnail_download_complete"));
    Bundle args = getArguments();
    // Edit mode keeps the hole passed in; play mode follows the round's current hole held by
    // ActiveRound.
    if (mIsEditMode) {
      mActiveHole = args.getInt(ACTIVE_HOLE);
    }
    else {
      mActiveHole = ActiveRound.getHole();
    }
    if (mIsTablet) {
      getListView().setItemChecked(mActiveHole, true);
    }
    // restartLoader drops any earlier loader with this id, so round info, scores and thumbnails
    // are reloaded on every resume rather than reused.
    getLoaderManager().restartLoader(BASIC_LOADER, null, mBasicInfoCallbacks);
  }
  
  /**
   * Lets the host re-check the active hole and reload the whole loader chain without a pause and
   * resume; settings and the receiver are left as they are.
   */
  public void refresh() {
    if (mIsTablet) {
      getListView().setItemChecked(mActiveHole, true);
    }
    getLoaderManager().restartLoader(BASIC_LOADER, null, mBasicInfoCallbacks);
  }

  @Override
  public void onPause() {
    super.onPause();
    LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    // The list is emptied and the download flag reset, so the next resume rebuilds both from the
    // loaders and the thumbnail task.
    mAdapter.swapList(null);
    mRequestedDownload = false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mImageCache != null) {
      mImageCache.clearCache();
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // -1 from newInstance means no options menu.
    if (mMenuRes != -1) {
      inflater.inflate(mMenuRes, menu);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean consumed = true;
    switch (item.getItemId()) {
      // Up in play mode returns to MainActivity and clears the activities above it; in edit mode
      // it shows the save prompt instead.
      case android.R.id.home: {
        if (!mIsEditMode) {
          Intent intent = new Intent(getActivity(), MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
        }
        else {
          revertChanges();
        }
        break;
      }
      // The three options map to positions 0 save, 1 discard and 2 cancel in OnConfirmEndRound;
      // position 2 has no case there, so nothing further is done for it.
      case R.id.end_round: {
        OptionDialog dialog = new OptionDialog();
        dialog.setPromptResId(R.string.please_confirm);
        dialog.setOptions(new String[] { getString(R.string.end_and_save_round), getString(R.string.end_and_discard_round), getString(R.string.cancel) },
                          R.layout.simple_option_item_1, R.id.text);
        dialog.setOnItemClickListener(mOnConfirmEndRound);
        dialog.show(getChildFragmentManager(), OptionDialog.TAG);
        break;
      }
      default: {
        consumed = false;
        break;
      }
    }
    return consumed;
  }

  /**
   * Checks a hole and scrolls it to the middle of the list.
   */
  public void setSelectedHole(int hole) {
    // -1 selects the last item in the list
    if (hole == -1) {
      // For example, with 18 rows a request for -1 checks position 17.
      hole = mAdapter.getCount() - 1;
    }
    mActiveHole = hole;
    ListView listView = getListView();
    listView.setItemChecked(hole, true);
    int height = (int) getResources().getDimension(R.dimen.image_thumbnail_size);
    // The offset is half the list height minus half the thumbnail size; a list 800 px high with
    // 120 px thumbnails puts the row top at 340 px, centring a row as tall as one thumbnail.
    listView.setSelectionFromTop(hole, listView.getHeight() / 2 - height / 2);
  }

  /**
   * Called by the host on back: play mode lets back proceed, while edit mode shows the save prompt
   * and returns false so the host stays open until an option is picked.
   */
  public boolean allowBackPress() {
    boolean allow = true;
    if (!mIsEditMode) {
      allow = true;
    }
    else {
      revertChanges();
      allow = false;
    }
    return allow;
  }

  /**
   * No change is reverted here; it only shows the prompt whose options map to positions 0 save, 1
   * don't save and 2 cancel in OnSaveConfirmation.
   */
  private void revertChanges() {
    OptionDialog dialog = new OptionDialog();
    dialog.setPromptResId(R.string.save_changes);
    dialog.setOptions(new String[] { getString(R.string.save), getString(R.string.dont_save), getString(R.string.cancel) }, R.layout.simple_option_item_1,
                      R.id.text);
    dialog.setOnItemClickListener(mSaveRoundConfirmEndRound);
    dialog.show(getChildFragmentManager(), OptionDialog.TAG);
  }

  /**
   * Listeners are field initialisers, so they exist before onCreateView and onActivityCreated
   * attach them.
   */
  private OnConfirmEndRound   mOnConfirmEndRound         = new OnConfirmEndRound();
  private View.OnClickListener onFinishClicked           = new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                             saveRound();
                                                           }
                                                         };
  private OnSaveConfirmation  mSaveRoundConfirmEndRound  = new OnSaveConfirmation();
  /**
   * The row id is used as the hole number and the position is used for checking the row.
   */
  private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                             /*
                                                              * Hole menu was in play mode.
                                                              */
                                                             if (!mIsEditMode) {
                                                               if (!mIsTablet) {
                                                                 // A hole of -1 leaves ActiveRound unchanged, but the
                                                                 // raw id is still passed to PlayActivity, which is
                                                                 // brought to the front instead of stacked again.
                                                                 int hole = (int) id;
                                                                 if (hole != -1) {
                                                                   ActiveRound.setHole(hole);
                                                                 }
                                                                 Intent intent = new Intent(getActivity(), PlayActivity.class);
                                                                 intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                                 intent.putExtra("hole", (int) id);
                                                                 startActivity(intent);
                                                               }
                                                               else {
                                                                 // On tablets the row is checked and the host is told
                                                                 // about the hole; hosts other than RoundActivity and
                                                                 // EditScoreActivity are not notified.
                                                                 getListView().setItemChecked(position, true);
                                                                 FragmentActivity activity = getActivity();
                                                                 if (activity instanceof RoundActivity) {
                                                                   ((RoundActivity) activity).setSelectedHole((int) id);
                                                                 }
                                                                 else if (activity instanceof EditScoreActivity) {
                                                                   ((EditScoreActivity) activity).setSelectedHole((int) id);
                                                                 }
                                                               }
                                                             }
                                                             /*
                                                              * Hole menu was in edit mode.
                                                              */
                                                             else {
                                                               if (!mIsTablet) {
                                                                 // On phones in edit mode, the edit screen gets the
                                                                 // round group and the hole to open.
                                                                 Intent intent = new Intent(getActivity(), EditRoundActivity.class);
                                                                 intent.putExtra("round_group_id", mRoundGroupId);
                                                                 intent.putExtra("hole", (int) id);
                                                                 startActivity(intent);
                                                               }
                                                               else {
                                                                 getListView().setItemChecked(position, true);
                                                                 FragmentActivity activity = getActivity();
                                                                 if (activity instanceof RoundActivity) {
                                                                   ((RoundActivity) activity).setSelectedHole((int) id);
                                                                 }
                                                                 else if (activity instanceof EditScoreActivity) {
                                                                   ((EditScoreActivity) activity).setSelectedHole((int) id);
                                                                 }
                                                               }
                                                             }
                                                           }
                                                         };
  private AbsListView.OnScrollListener mScrollListener   = new AbsListView.OnScrollListener() {
                                                           @Override
                                                           public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                             // Only when scrolling stops does the service get the
                                                             // middle of the visible rows, so it can reorder
                                                             // pending downloads; for example, first 3 and last 9
                                                             // give 6.
                                                             if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                                               int firstVisible = view.getFirstVisiblePosition();
                                                               int lastVisible = view.getLastVisiblePosition();
                                                               int middle = (lastVisible + firstVisible) / 2;
                                                               Activity activity = getActivity();
                                                               if (activity != null) {
                                                                 // Before the round download has been requested there
                                                                 // is nothing to reorder, so the request is skipped.
                                                                 if (mRequestedDownload) {
                                                                   Intent intent = new Intent(activity, AerialImageDownloadService.class);
                                                                   intent.setAction("action_reorder");
                                                                   intent.putExtra("middle", middle);
                                                                   activity.startService(intent);
                                                                 }
                                                               }
                                                             }
                                                           }

                                                           @Override
                                                           public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                                             // Here the last position is exclusive (first plus
                                                             // count), unlike getLastVisiblePosition in
                                                             // onScrollStateChanged.
                                                             mFirstVisible = firstVisibleItem;
                                                             mLastVisible = firstVisibleItem + visibleItemCount;
                                                             mMiddle = (mFirstVisible + mLastVisible) / 2;
                                                           }
                                                         };
  /**
   * A separate callbacks object is needed because the fragment itself already implements
   * LoaderCallbacks for List<HoleInfo>, and a class cannot implement the same generic interface
   * twice.
   */
  private LoaderManager.LoaderCallbacks<Bundle> mBasicInfoCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
                                                           @Override
                                                           public Loader<Bundle> onCreateLoader(int loaderTypeCode, Bundle args) {
                                                             Loader<Bundle> loader = null;
                                                             switch (loaderTypeCode) {
                                                               case BASIC_LOADER: {
                                                                 loader = new RoundInfoLoader(getActivity(), mRoundGroupId, mRoundId);
                                                                 break;
                                                               }
                                                             }
                                                             return loader;
                                                           }

                                                           @Override
                                                           public void onLoadFinished(Loader<Bundle> loader, Bundle data) {
                                                             int id = loader.getId();
                                                             switch (id) {
                                                               case BASIC_LOADER: {
                                                                 // Bundle getters return null or 0 for keys the
                                                                 // loader did not set, so absent counts read as 0
                                                                 // holes.
                                                                 mGolferId = data.getString("golfer_id");
                                                                 mFacilityName = data.getString("facility_name");
                                                                 mFrontCourseUniqueId = data.getString("front_unique_id");
                                                                 mFrontHoleCount = data.getInt("front_hole_count");
                                                                 mFrontCourseName = data.getString("front_name");
                                                                 mBackCourseUniqueId = data.getString("back_unique_id");
                                                                 mBackHoleCount = data.getInt("back_hole_count");
                                                                 mBackCourseName = data.getString("back_course_name");
                                                                 int totalYardage = data.getInt("total_yardaage");
                                                                 int totalPar = data.getInt("total_par");
                                                                 // Only phones set the facility as the title and the
                                                                 // total length and par as the subtitle.
                                                                 if (!mIsTablet) {
                                                                   ActionBar ab = getSherlockActivity().getSupportActionBar();
                                                                   ab.setTitle(mFacilityName);
                                                                   String subtitle;
                                                                   if (mUseMetricSystem) {
                                                                     // Meters are rounded to the nearest whole number by
                                                                     // Math.round before formatting.
                                                                     subtitle = getString(R.string.x_meters_par_y,
                                                                                          (int) Math.round(Utility.yardsToMeters(totalYardage)), totalPar);
                                                                   }
                                                                   else {
                                                                     subtitle = getString(R.string.x_yards_par_y, totalYardage, totalPar);
                                                                   }
                                                                   ab.setSubtitle(subtitle);
                                                                 }
                                                                 // The score loader starts here because
                                                                 // HoleMenuScoreLoader needs the golfer id, counts,
                                                                 // course ids and names just read; restarting makes
                                                                 // it pick up the new values.
                                                                 getLoaderManager().restartLoader(INFO_LOADER, null, HoleMenuFragment.this);
                                                                 // The round thumbnail task gets the same counts and
                                                                 // course ids and reports to
                                                                 // onRoundThumbnailDownloadComplete.
                                                                 new RoundThumbnailLoaderAsyncTask(getActivity(), mImageCache, HoleMenuFragment.this, mFrontHoleCount,
                                                                                                   mFrontCourseUniqueId, mBackHoleCount, mBackCourseUniqueId)
                                                                     .executeConcurrently();
                                                                 break;
                                                               }
                                                             }
                                                           }

                                                           @Override
                                                           public void onLoaderReset(Loader<Bundle> loader) {}
                                                         };
  /**
   * Handles the end-of-round prompt by option position.
   */
  private class OnConfirmEndRound implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      switch (position) {
        // Discarding cancels image downloads, returns to MainActivity, cleans up and finishes
        // ActiveRound. The cleanup task reads ActiveRound's unique id before ActiveRound.finish
        // runs.
        case 1: {
          // Stop our end of round services
          Intent intent = new Intent(getActivity(), AerialImageDownloadService.class);
          intent.setAction("action_cancel");
          getActivity().startService(intent);
          intent = new Intent(getActivity(), MainActivity.class);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(intent);
          new CleanUpRoundTask(getActivity(), ActiveRound.getUniqueId()).forceLoad();
          ActiveRound.finish(getActivity());
          break;
        }
        case 0: {
          // Saving does not end the round here; RoundFinishActivity gets the names and the total
          // hole count of front plus back.
          Intent intent = new Intent(getActivity(), RoundFinishActivity.class);
          intent.putExtras(RoundFinishActivity.getArgs(mRoundGroupId, mFacilityName, mFrontCourseName, mBackCourseName, mFrontHoleCount + mBackHoleCount));
          startActivity(intent);
          break;

        }
      }
    }
  }

  /**
   * Handles the edit-mode save prompt by option position.
   */
  private class OnSaveConfirmation implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
      switch (position) {
        case 1: {
          // Not saving cleans up the edited round group, removes both edit keys only when the new
          // key is present, then closes the host activity.
          new CleanUpRoundTask(getActivity(), mRoundGroupId).forceLoad();
          SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
          String newRoundGroupId = prefs.getString("edit_round_group_new", null);
          if (newRoundGroupId != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("edit_round_group_new");
            editor.remove("edit_round_group_old");
            editor.commit();
          }
          getActivity().finish();
          break;
        }
        case 0: {
          // Saving follows the same path as the finish button.
          saveRound();
          break;

        }
      }
    }
  }

  @Override
  public Loader<List<HoleInfo>> onCreateLoader(int loaderType, Bundle bundle) {
    Loader<List<HoleInfo>> loader = null;
    switch (loaderType) {
      case INFO_LOADER: {
        loader = new HoleMenuScoreLoader(getActivity(), mRoundId, mGolferId, mFacilityName, mFrontHoleCount, mFrontCourseUniqueId, mFrontCourseName,
                                         mBackHoleCount, mBackCourseUniqueId, mBackCourseName);
        break;
      }
    }
    return loader;
  }

  @Override
  public void onLoadFinished(Loader<List<HoleInfo>> loader, List<HoleInfo> data) {
    // After swapping in the list, the active hole is centred with the same offset rule as
    // setSelectedHole.
    mAdapter.swapList(data);
    int height = (int) getResources().getDimension(R.dimen.image_thumbnail_size);
    ListView listView = getListView();
    listView.setSelectionFromTop(mActiveHole, listView.getHeight() / 2 - height / 2);
  }

  @Override
  public void onLoaderReset(Loader<List<HoleInfo>> loader) {
    // Empties the adapter so it stops using the reset loader's list.
    mAdapter.swapList(null);
  }

  @Override
  public void onRoundThumbnailDownloadComplete(List<DownloadRequest> downloads) {
    Activity activity = getActivity();
    if (activity != null) {
      if (downloads != null && downloads.size() > 0) {
        // The requests become three parallel arrays in which index i always describes the same
        // request.
        String[] courseIds = new String[downloads.size()];
        int[] courseHoles = new int[downloads.size()];
        int[] roundHoles = new int[downloads.size()];
        for (int i = 0; i < downloads.size(); i++) {
          DownloadRequest request = downloads.get(i);
          courseIds[i] = request.uniqueCourseId;
          courseHoles[i] = request.courseHoleNumber;
          roundHoles[i] = request.roundHoleNumber;
        }
        Intent intent = new Intent(activity, AerialImageDownloadService.class);
        intent.setAction("action_round_download");
        intent.putExtra("extra_round_group_id", mRoundGroupId); // String
        intent.putExtra("round_hole_count", mFrontHoleCount + mBackHoleCount); // int
        intent.putExtra("extra_course_id_array", courseIds); // String[]
        intent.putExtra("extra_hole_number_array", courseHoles); // int[]
        intent.putExtra("extra_round_hole_number_array", roundHoles); // int[]
        intent.putExtra("middle", mMiddle); // int
        activity.startService(intent);
      }
      // Set even when no download was needed, so reorder requests from scrolling are allowed after
      // any report.
      mRequestedDownload = true;
      // Adapter changes must run on the UI thread; the refresh shows thumbnails the task placed in
      // the cache.
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  @Override
  public void onThumbnailDownloadComplete(boolean success) {
    Activity activity = getActivity();
    if (activity != null) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          mAdapter.notifyDataSetChanged();
        }
      });
    }
  }

  /**
   * For each finished image, loads that hole's thumbnail into the shared cache; nothing is done
   * once the fragment is detached.
   */
  private class ThumbnailDownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("action_thumbnail_download_complete")) {
        Bundle bundle = intent.getExtras();
        String uniqueCourseId = bundle.getString("extra_coures_id");
        int holeNumber = bundle.getInt("extra_hole_number");
        Activity activity = getActivity();
        if (activity != null) {
          new HoleThumbnailLoaderAsyncTask(activity, mImageCache, uniqueCourseId, holeNumber, HoleMenuFragment.this).executeConcurrently();
        }
      }
    }
  }

  /**
   * Builds a cache key from course id and hole number; for course "abc" and hole 5,
   * "abcholeNumber:5" is hashed. MD5 gives 32 lower-case hex characters; if MD5 is unavailable,
   * the decimal String.hashCode is used. Equal inputs always give equal keys.
   */
  public static String hashKey(String uniqueCourseId, int holeNumber) {
    String cacheKey = uniqueCourseId + "holeNumber:" + holeNumber;
    try {
      final MessageDigest mDigest = MessageDigest.getInstance("MD5");
      mDigest.update(cacheKey.getBytes());
      cacheKey = bytesToHexString(mDigest.digest());
    }
    catch (NoSuchAlgorithmException e) {
      cacheKey = String.valueOf(cacheKey.hashCode());
    }
    return cacheKey;
  }

  private static String bytesToHexString(byte[] bytes) {
    StringBuilder builder = new StringBuilder();
    for (int i = 0; i < bytes.length; i++) {
      // Masking with 0xFF treats the byte as unsigned; for example, byte -1 gives "ff" and byte 10
      // gives "a", which is padded to "0a", so every byte adds two characters.
      String hex = Integer.toHexString(0xFF & bytes[i]);
      if (hex.length() == 1) {
        builder.append('0');
      }
      builder.append(hex);
    }
    return builder.toString();
  }

  /**
   * Saving marks the pre-edit round group deleted through the content provider and queues an edit
   * upload with the new and old ids. It then clears both edit keys, regenerates statistics,
   * cancels image downloads and returns to MainActivity.
   */
  private void saveRound() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
    // The pre-edit round group id is read from preferences with "" as the default.
    String oldRoundGroupId = prefs.getString("edit_round_group_old", "");
    ContentValues values = new ContentValues();
    values.put("deleted", 1);
    getActivity().getContentResolver().update(RoundGroups.CONTENT_URI, values, "unique_id=?", new String[] { oldRoundGroupId });
    RoundGroupUploadService.queueRoundGroupEdit(getActivity(), mRoundGroupId, oldRoundGroupId);

    SharedPreferences.Editor editor = prefs.edit();
    editor.remove("edit_round_group_new");
    editor.remove("edit_round_group_old");
    // commit writes synchronously, so the keys are gone before the services start.
    editor.commit();

    // Regenerate the statistics for the edited round.
    Intent statsIntent = new Intent(getActivity(), StatisticsService.class);
    statsIntent.setAction("action_generate_round_stats");
    statsIntent.putExtra("round_group_id", mRoundGroupId);
    getActivity().startService(statsIntent);

    // Cancel any pending aerial image downloads.
    Intent imageIntent = new Intent(getActivity(), AerialImageDownloadService.class);
    imageIntent.setAction("action_cancel");
    getActivity().startService(imageIntent);

    Intent mainIntent = new Intent(getActivity(), MainActivity.class);
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(mainIntent);
  }
}
