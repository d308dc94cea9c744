/*
 * Shows one finished round's details: summary stats, date, score, and photo and note counts. From
 * here the user can open the scorecard, edit the round, share it or delete it. onResume restarts
 * three cursor loaders keyed by mRoundGroupId; the stats result fills mStartDate and the buttons,
 * then starts the share-message loader whose bundle result fills mShareIntent. Each edit button is
 * refused while ActiveRound.exists(); otherwise it shows mProgressDialog and restarts a bundle
 * loader that copies the round. processEditAsyncTaskResult then records the new and old round
 * group ids in the default SharedPreferences and launches the matching editor. mHandler dismisses
 * the shared mProgressDialog or shows the edit error.
 */
package com.dalnotia.golfshot.journal;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.edit.EditDateAsyncTaskLoader;
import com.dalnotia.golfshot.edit.EditPhotosAsyncTaskLoader;
import com.dalnotia.golfshot.edit.EditScoreActivity;
import com.dalnotia.golfshot.edit.EditScoreAsyncTaskLoader;
import com.dalnotia.golfshot.edit.notes.EditNotesActivity;
import com.dalnotia.golfshot.edit.notes.EditNotesAsyncTaskLoader;
import com.dalnotia.golfshot.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotoCursorLoader;
import com.dalnotia.golfshot.images.roundphoto.RoundPhotosActivity;
import com.dalnotia.golfshot.main.MainActivity;
import com.dalnotia.golfshot.playingnotes.RoundPlayingNotesCursorLoader;
import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.scorecard.ScorecardActivity;
import com.dalnotia.golfshot.share.GetRoundShareMessageTask;
import com.dalnotia.golfshot.share.ShareRoundActionProvider;
import com.dalnotia.golfshot.statistics.FilterStatisticsDialog;
import com.dalnotia.golfshot.statistics.data.RoundStatistics;
import com.dalnotia.golfshot.statistics.data.StatisticsService;
import com.dalnotia.golfshot.upload.RoundGroupUploadService;
import com.dalnotia.golfshot.widget.ButtonWithSubtext;
import com.dalnotia.golfshot.widget.ConfirmationDialog;
import com.dalnotia.golfshot.widget.DatePickerDialog;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.OnMessageDialogClickListener;
import com.dalnotia.golfshot.widget.ProgressDialog;
import com.dalnotia.golfshot2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the Options for the round.
 */
public class JournalRoundFragment extends SherlockFragment implements OnMessageDialogClickListener, DatePickerDialog.DatePickerDialogListener {

  /**
   * Argument and bundle keys; ROUND_GROUP_UID and ROUND_ID are written by newInstance and read
   * back in onCreate.
   */
  private static final String ROUND_GROUP_UID = "round_group_id";
  private static final String ROUND_ID = "round_id";
  private static final String NEW_DATE = "new_date";
  /**
   * Loader ids share one LoaderManager, so they must differ; PHOTO_LOADER, NOTE_LOADER and
   * STATS_LOADER go through mCursorLoaderCallbacks, and every other id goes through
   * mBundleCallbacks.
   */
  private static final int PHOTO_LOADER = 1;
  private static final int NOTE_LOADER = 2;
  private static final int GET_BITLY_URL_TASK = 100;
  private static final int STATS_LOADER = 5;
  private static final int EDIT_ROUND = 6;
  private static final int EDIT_NOTES = 7;
  private static final int EDIT_PHOTOS = 8;
  private static final int EDIT_DATE = 9;
  /**
   * Message.what codes understood by mHandler; they only need to differ from each other, not from
   * the loader ids.
   */
  private static final int SUCCESS = 2;
  private static final int SHOW_EDIT_ERROR_MESSAGE = 1;
  /**
   * Full month name, unpadded day and four-digit year, used for the date button's subtext.
   */
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MMMM d, yyyy");
  
  /**
   * Identifies the round group every loader, edit and delete works on; mRoundId is passed only to
   * the edit loaders and the share message.
   */
  private String mRoundGroupId;
  private String mRoundId;
  private ButtonWithSubtext mViewScorecardButton;
  private ButtonWithSubtext mEditPhotosButton;
  private ButtonWithSubtext mEditPlayingNotesButton;
  private ButtonWithSubtext mEditDateButton;
  private ButtonWithSubtext mEditScoreButton;
  /**
   * Shared by every edit click and by onDateSet, and dismissed by mHandler; a newer click replaces
   * the reference, so only the latest dialog can be dismissed.
   */
  private ProgressDialog mProgressDialog;
  private ShareRoundActionProvider mShareActionProvider;
  private Intent mShareIntent;
  /**
   * -1 means no start time is known yet; the stats loader sets it, and onEditDateClicked falls
   * back to the current time.
   */
  private long mStartDate;
  /**
   * Passed negated to RoundSummaryView.setValues.
   */
  private boolean mIsTablet;
  private RoundSummaryView mRoundSummaryView;
  
  /**
   * Ids travel as fragment arguments rather than fields so they survive the fragment being
   * recreated; onCreate reads them back.
   */
  public static JournalRoundFragment newInstance(String roundGroupId, String roundId) {
    JournalRoundFragment fragment = new JournalRoundFragment();
    final Bundle args = new Bundle();
    args.putString(ROUND_GROUP_UID, roundGroupId);
    args.putString(ROUND_ID, roundId);
    fragment.setArguments(args);
    return fragment;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "ScorecardOptions").build());
    
    final Bundle args = getArguments();
    mRoundGroupId = args.getString(ROUND_GROUP_UID);
    mRoundId = args.getString(ROUND_ID);
    // Sentinel checked in onEditDateClicked before the date picker opens.
    mStartDate = -1;
    // Starts as a bare send intent with a wildcard type; the share-message loader later adds the
    // subject and text extras.
    mShareIntent = new Intent();
    mShareIntent.setAction(Intent.ACTION_SEND);
    mShareIntent.setType("*/*");
    
    Golfshot app = Golfshot.getInstance();
    mIsTablet = app.isTablet();
    
    // Without this, onCreateOptionsMenu is never called and the share and delete items never
    // appear.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fragment_journal_round, container, false);
    mRoundSummaryView = (RoundSummaryView) view.findViewById(R.id.round_summary);
    mViewScorecardButton = (ButtonWithSubtext) view.findViewById(R.id.view_scorecard);
    mViewScorecardButton.setOnClickListener(onViewScorecardClicked);
    mEditDateButton = (ButtonWithSubtext) view.findViewById(R.id.edit_date);
    mEditDateButton.setOnClickListener(onEditDateClicked);
    mEditScoreButton = (ButtonWithSubtext) view.findViewById(R.id.edit_score);
    mEditScoreButton.setOnClickListener(onEditScoreClicked);
    mEditPlayingNotesButton = (ButtonWithSubtext) view.findViewById(R.id.view_playing_notes);
    mEditPlayingNotesButton.setOnClickListener(onEditNotesClicked);
    mEditPhotosButton = (ButtonWithSubtext) view.findViewById(R.id.view_photo);
    mEditPhotosButton.setOnClickListener(onEditPhotosClicked);

    return view;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.journal_round_overview, menu);
    final MenuItem item = menu.findItem(R.id.share);
    // The provider is kept so a share message that arrives later can be pushed to it; the menu and
    // the loader may finish in either order, so both places set the intent.
    mShareActionProvider = (ShareRoundActionProvider) item.getActionProvider();
    
    if (mShareIntent != null) {
      mShareActionProvider.setShareIntent(mShareIntent);
    }
  }
  
  @Override
  public void onStart() {
    super.onStart();
    
    ActionBar ab = getSherlockActivity().getSupportActionBar();
    if (ab != null) {
      ab.setDisplayHomeAsUpEnabled(true);
      ab.setDisplayShowTitleEnabled(true);
      ab.setTitle(R.string.round_details);
    }
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // restartLoader rather than initLoader, so counts, date and score are queried again each time
    // the fragment resumes, for example after returning from an editor.
    getLoaderManager().restartLoader(PHOTO_LOADER, null, mCursorLoaderCallbacks);
    getLoaderManager().restartLoader(NOTE_LOADER, null, mCursorLoaderCallbacks);
    getLoaderManager().restartLoader(STATS_LOADER, null, mCursorLoaderCallbacks);
  }
  
  /**
   * Handles the action bar items.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Items other than home and delete return false so other handlers get the selection.
    boolean handled = false;
    switch(item.getItemId()) {
      case android.R.id.home: {
        handled = true;
        getActivity().finish();
        break;
      }
      case R.id.delete: {
        handled = true;
        // Delete round
        MessageDialog m = new MessageDialog();
        m.setPrompt(R.string.delete_round);
        m.setMessage(R.string.are_you_sure);
        m.setPositiveText(R.string.delete);
        m.setNeutralText(R.string.cancel);
        m.setOnMessageDialogClickListener(this);
        m.show(getFragmentManager(), MessageDialog.TAG);
        break;
      }
    }
    return handled;
  }
  
  /**
   * Called when confirmation dialog is clicked.
   */
  @Override
  public void onMessageDialogClick(MessageDialog messageDialog, int which) {
    // Only a which value of 3 deletes; any other value closes the dialog with no change.
    switch(which) {
      case 3: {
        // Delete the round
        // Delete the round locally and on the server
        RoundGroupUploadService.queueRoundGroupDelete(getActivity(), mRoundGroupId);
        ContentValues values = new ContentValues();
        values.put("deleted", 1);
        getActivity().getContentResolver().update(RoundGroups.CONTENT_URI, values, "unique_id=?", new String[] {mRoundGroupId});
        getActivity().finish();
        break;
      }
    }
  }
  
  /**
   * Listener for selecting a new date
   */
  @Override
  public void onDateSet(long timeInMillis) {
    // Dates are compared by calendar year and day-of-year in the default time zone, so a pick on
    // the same day as mStartDate saves nothing. For example, 9 am and 5 pm on one day both give
    // the same year and DAY_OF_YEAR, so no loader starts.
    Calendar start = Calendar.getInstance();
    start.setTimeInMillis(mStartDate);
    Calendar end = Calendar.getInstance();
    end.setTimeInMillis(timeInMillis);
    if ((start.get(Calendar.YEAR) != end.get(Calendar.YEAR)) ||
        (start.get(Calendar.DAY_OF_YEAR) != end.get(Calendar.DAY_OF_YEAR))) {
      // Date has changed, schedule a new version to be saved.
      mProgressDialog = new ProgressDialog();
      mProgressDialog.setProgressText(R.string.saving);
      mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
      // The chosen time reaches EditDateAsyncTaskLoader through the loader args under NEW_DATE;
      // restartLoader replaces any earlier EDIT_DATE loader that holds an older date.
      Bundle b = new Bundle();
      b.putLong(NEW_DATE, timeInMillis);
      getLoaderManager().restartLoader(EDIT_DATE, b, mBundleCallbacks);
    }
  }
  
  /**
   * If no round is active, show the date picker for the round.
   */
  private View.OnClickListener onEditDateClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // A round in progress blocks this edit; the same check guards the score, notes and photos
      // buttons.
      if (ActiveRound.exists()) {
        // There is a current round, don't allow edits.
        ConfirmationDialog dialog = ConfirmationDialog.newInstance(getString(R.string.round_in_progress), getString(R.string.edit_round_complete_round));
        dialog.show(getFragmentManager(), ConfirmationDialog.TAG);
      }
      else {
        // If we don't have a start time for some reason, use the current time.
        if (mStartDate == -1) {
          mStartDate = System.currentTimeMillis();
        }
        
        // Show the date picker.
        DatePickerDialog dialog = DatePickerDialog.newInstance(mStartDate, System.currentTimeMillis());
        dialog.setDatePickerDialogListener(JournalRoundFragment.this);
        dialog.show(getFragmentManager(), FilterStatisticsDialog.TAG);
      }
    }
  };
  
  /**
   * Edit the round.
   */
  private View.OnClickListener onEditScoreClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (ActiveRound.exists()) {
        // There is a current round, don't allow edits.
        ConfirmationDialog dialog = ConfirmationDialog.newInstance(getString(R.string.round_in_progress), getString(R.string.edit_round_complete_round));
        dialog.show(getFragmentManager(), ConfirmationDialog.TAG);
      }
      else {
        // Start the loader for editing this round.
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.loading);
        mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
        // Restarting rather than initializing gives a fresh copy of the round on each click
        // instead of redelivering an earlier result.
        getLoaderManager().restartLoader(EDIT_ROUND, null, mBundleCallbacks);
      }
    }
  };

  /**
   * Show the round.
   */
  private View.OnClickListener onViewScorecardClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent = new Intent(getActivity(), ScorecardActivity.class);
      // Only the round group id is passed; the scorecard reads it under the key "RoundGroupUID".
      intent.putExtra("RoundGroupUID", mRoundGroupId);
      startActivity(intent);
    }
  };
    
  /**
   * Create a copy of the current round and allow the user to view notes.
   */
  private View.OnClickListener onEditNotesClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (ActiveRound.exists()) {
        // There is a current round, don't allow edits.
        ConfirmationDialog dialog = ConfirmationDialog.newInstance(getString(R.string.round_in_progress), getString(R.string.edit_round_complete_round));
        dialog.show(getFragmentManager(), ConfirmationDialog.TAG);
      }
      else {
        // Start the loader for editing this round.
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.loading);
        mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
        getLoaderManager().restartLoader(EDIT_NOTES, null, mBundleCallbacks);
      }
    }
  };
  
  /**
   * Edit the photos.
   */
  private View.OnClickListener onEditPhotosClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (ActiveRound.exists()) {
        // There is a current round, don't allow edits.
        ConfirmationDialog dialog = ConfirmationDialog.newInstance(getString(R.string.round_in_progress), getString(R.string.edit_round_complete_round));
        dialog.show(getFragmentManager(), ConfirmationDialog.TAG);
      }
      else {
        // Start the loader for editing this round.
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.loading);
        mProgressDialog.show(getFragmentManager(), ProgressDialog.TAG);
        getLoaderManager().restartLoader(EDIT_PHOTOS, null, mBundleCallbacks);
      }
    }
  };
  
  /**
   * Loader Callbacks
   */
  private LoaderManager.LoaderCallbacks<Cursor> mCursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
    
    /**
     * Creates a requested loader.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {
      // Any id other than the three cursor ids gets a null loader.
      Loader<Cursor> loader = null;
      switch(loaderType) {
        case PHOTO_LOADER: {
          loader = new RoundPhotoCursorLoader(getActivity(), mRoundGroupId);
          break;
        }
        case NOTE_LOADER: {
          loader = new RoundPlayingNotesCursorLoader(getActivity(), mRoundGroupId);
          break;
        }
        case STATS_LOADER: {
          // Summary stats are queried from the round-group stats URI, filtered to this round group
          // with a bound argument.
          loader = new CursorLoader(getActivity(), RoundGroups.getSummaryStatsUri(), RoundStatistics.SUMMARY_PROJECTION, "round_group_id=?", new String[] {mRoundGroupId}, null);
          break;
        }
        default: {
          break;
        }
      }
      return loader;
    }

    /**
     * Cleanup the UI based on the information found.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      switch (loader.getId()) {
        case PHOTO_LOADER: {
          // A null cursor and an empty cursor both show a count of 0; otherwise the row count is
          // shown.
          if (cursor != null && cursor.getCount() > 0) {
            mEditPhotosButton.setSecondaryText(getString(R.string.total_number, Integer.valueOf(cursor.getCount())));
          }
          else {
            mEditPhotosButton.setSecondaryText(getString(R.string.total_number, Integer.valueOf(0)));
          }
          break;
        }
        case NOTE_LOADER: {
          if (cursor != null && cursor.getCount() > 0) {
            mEditPlayingNotesButton.setSecondaryText(getString(R.string.total_number, Integer.valueOf(cursor.getCount())));
          }
          else {
            mEditPlayingNotesButton.setSecondaryText(getString(R.string.total_number, Integer.valueOf(0)));
          }
          break;
        }
        case STATS_LOADER: {
          if (cursor != null) {
            if (cursor.moveToFirst()) {
              // Set the summary stats.
              mRoundSummaryView.setValues(cursor, !mIsTablet);
              // Update the date and score.
              mStartDate = cursor.getLong(cursor.getColumnIndex("start_time"));
              mEditDateButton.setSecondaryText(DATE_FORMAT.format(new Date(mStartDate)));
              int score = cursor.getInt(cursor.getColumnIndex("strokes"));
              mEditScoreButton.setSecondaryText(String.valueOf(score));
              String facilityName = cursor.getString(cursor.getColumnIndex("facility_name"));
              SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
              // The display name is resolved in order: nickname; else first plus last name; else
              // whichever of the two is non-empty; else the email, or "" if none. For example,
              // first "Ann" with no last name gives "Ann". A nickname stored as an empty string is
              // used as is, since only null falls through.
              String name =  prefs.getString("account_nickname", null);
              if (name == null) {
                String first = prefs.getString("account_first_name", null);
                String last = prefs.getString("account_last_name", null);
                if (StringUtils.isNotEmpty(first)) {
                  name = first;
                  if (StringUtils.isNotEmpty(last)) {
                    name += " " + last;
                  }
                }
                else if (StringUtils.isNotEmpty(last)) {
                  name = last;
                }
                else {
                  name = prefs.getString("account_email", "");
                }
              }
              // Create the data to get the bitly url.
              Bundle bundle = new Bundle();
              bundle.putString("RoundUID", mRoundId);
              bundle.putString("FacilityName", facilityName);
              bundle.putInt("Score", score);
              bundle.putString("name", name);
              // initLoader, not restartLoader: once the share loader exists, later stats loads
              // reuse it and its earlier result, and the bundle built here is ignored.
              getLoaderManager().initLoader(GET_BITLY_URL_TASK, bundle, mBundleCallbacks);
            }
          }
          break;
        }
      }
      // The delivered cursor is left open: its loader closes it when a newer one arrives or the
      // loader is reset, and delivers it again when the fragment is retained or restarted.
    }

    /**
     * Clean up the UI when a loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
      switch (loader.getId()) {
        case PHOTO_LOADER: {
          // On reset the photo and note buttons are disabled and their counts cleared; nothing in
          // this class enables them again.
          mEditPhotosButton.setEnabled(false);
          mEditPhotosButton.setSecondaryText(null);
          break;
        }
        case NOTE_LOADER: {
          mEditPlayingNotesButton.setEnabled(false);
          mEditPlayingNotesButton.setSecondaryText(null);
          break;
        }
        case STATS_LOADER: {
          mRoundSummaryView.hide();
          break;
        }
      }
    }
  };
  
  /**
   * Loader callbacks for bundles.
   */
  LoaderManager.LoaderCallbacks<Bundle> mBundleCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
    @Override
    public Loader<Bundle> onCreateLoader(int loaderTypeCode, Bundle args) {
      // args is read only by EDIT_DATE and GET_BITLY_URL_TASK; the other edit loaders are started
      // with null args.
      AsyncTaskLoader<Bundle> loader = null;
      switch(loaderTypeCode) {
        case EDIT_ROUND: {
          loader = new EditScoreAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId);
          break;
        }
        case EDIT_NOTES: {
          loader = new EditNotesAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId);
          break;
        }
        case EDIT_PHOTOS: {
          loader = new EditPhotosAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId);
          break;
        }
        case EDIT_DATE: {
          loader = new EditDateAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId, args.getLong(NEW_DATE));
          break;
        }
        case GET_BITLY_URL_TASK: {
          loader = new GetRoundShareMessageTask(getActivity(), args);
          break;
        }
      }
      return loader;
    }

    @Override
    public void onLoadFinished(Loader<Bundle> loader, Bundle result) {
      switch(loader.getId()) {
        // The four edit loaders share one result path, which branches again on the loader id.
        case EDIT_ROUND: 
        case EDIT_NOTES:
        case EDIT_PHOTOS: 
        case EDIT_DATE: {
          processEditAsyncTaskResult(loader, result);
          break;
        }
        case GET_BITLY_URL_TASK: {
          // The share result carries "subject" and "text", which become the share intent's subject
          // and body.
          if (mShareIntent != null) {
            mShareIntent.putExtra(Intent.EXTRA_SUBJECT, result.getString("subject"));
            mShareIntent.putExtra(Intent.EXTRA_TEXT, result.getString("text"));
            
            if (mShareActionProvider != null) {
              mShareActionProvider.setShareIntent(mShareIntent);
            }
          }
          break;
        }
      }
    }

    @Override
    public void onLoaderReset(Loader<Bundle> loader) {
      // Every reset of a bundle loader, including one caused by destroyLoader in
      // processEditAsyncTaskResult, sends SUCCESS, which dismisses any progress dialog.
      mHandler.sendEmptyMessage(SUCCESS);
    }
  };
  
  /**
   * A handler used to update the UI on success or failure.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch(msg.what) {
        case SHOW_EDIT_ERROR_MESSAGE: {
          if (mProgressDialog != null) {
            mProgressDialog.dismiss();
          }
          // obj holds the text taken from the loader result's "message" entry.
          String message = (String) msg.obj;
          MessageDialog dialog = new MessageDialog();
          dialog.setPrompt(getString(R.string.cannot_edit));
          dialog.setMessage(message);
          dialog.setPositiveText(getString(R.string.ok));
          dialog.show(getFragmentManager(), MessageDialog.TAG);
          break;
        }
        case SUCCESS: {
          if (mProgressDialog != null) {
            mProgressDialog.dismiss();
          }
          break;
        }
      }
    }
  };
  
  /**
   * Reads "success" from an edit loader's result. On failure it destroys the loader and shows the
   * error through mHandler. On success it dismisses progress, destroys the loader and opens the
   * editor for the copied round. Destroying the loader stops a retained result from being
   * delivered again when the fragment restarts, which would launch the editor a second time.
   */
  private void processEditAsyncTaskResult(Loader<Bundle> loader, Bundle result) {
    String roundGroupId;
    SharedPreferences prefs;
    boolean success = result.getBoolean("success");
    if (!success) {
      getLoaderManager().destroyLoader(loader.getId());
      // Show an error.
      Message msg = new Message();
      msg.what = SHOW_EDIT_ERROR_MESSAGE;
      msg.obj = result.getString("message");
      mHandler.sendMessage(msg);
    }
    else {
      mHandler.sendEmptyMessage(SUCCESS);
      // Start editing with the copied round.
      switch (loader.getId()) {
        case EDIT_ROUND: {
          getLoaderManager().destroyLoader(EDIT_ROUND);
          EditScoreAsyncTaskLoader editLoader = (EditScoreAsyncTaskLoader) loader;
          roundGroupId = editLoader.getNewRoundGroupId();
          String roundId = editLoader.getNewRoundId();
          
          // Set up the editing preferences.
          prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
          SharedPreferences.Editor editor = prefs.edit();
          // Editors find the copy and the original through these two preference keys; apply writes
          // asynchronously, but the values are visible in memory at once.
          editor.putString("edit_round_group_new", roundGroupId);
          editor.putString("edit_round_group_old", mRoundGroupId);
          editor.apply();
          
          Golfshot app = Golfshot.getInstance();
          Intent intent;
          // Tablets edit the score in EditScoreActivity; phones open HoleMenuActivity in a new
          // task with extra arguments.
          if (app.isTablet()) {
            intent = new Intent(getActivity(), EditScoreActivity.class);
            intent.putExtras(EditScoreActivity.getArgs(roundGroupId, roundId));
            startActivity(intent);
          }
          else {
            intent = new Intent(getActivity(), HoleMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(HoleMenuActivity.getArgs(roundGroupId, roundId, true, -1, 0));
            startActivity(intent);
          }
          break;
        }
        case EDIT_NOTES: {
          getLoaderManager().destroyLoader(EDIT_NOTES);
          EditNotesAsyncTaskLoader editLoader = (EditNotesAsyncTaskLoader) loader;
          roundGroupId = editLoader.getNewRoundGroupId();
          // Holds the loader's hole count, which EditNotesActivity receives.
          int round = editLoader.getRoundHoleCount();
          
          // Set up the editing preferences.
          prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString("edit_round_group_new", roundGroupId);
          editor.putString("edit_round_group_old", mRoundGroupId);
          editor.apply();
          
          Intent intent = new Intent(getActivity(), EditNotesActivity.class);
          intent.putExtras(EditNotesActivity.getArgs(roundGroupId, round));
          startActivity(intent);
          break;
        }
        case EDIT_PHOTOS: {
          getLoaderManager().destroyLoader(EDIT_PHOTOS);
          EditPhotosAsyncTaskLoader editLoader = (EditPhotosAsyncTaskLoader) loader;
          roundGroupId = editLoader.getNewRoundGroupId();
          
          // Set up the editing preferences.
          prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString("edit_round_group_new", roundGroupId);
          editor.putString("edit_round_group_old", mRoundGroupId);
          editor.apply();
          
          Intent intent = new Intent(getActivity(), RoundPhotosActivity.class);
          // The copied round group opens in RoundPhotosActivity with its flag argument set to
          // true.
          intent.putExtras(RoundPhotosActivity.getArgs(roundGroupId, true));
          startActivity(intent);
          break;
        }
        case EDIT_DATE: {
          getLoaderManager().destroyLoader(EDIT_DATE);
          EditDateAsyncTaskLoader editLoader = (EditDateAsyncTaskLoader) loader;
          roundGroupId = editLoader.getNewRoundGroupId();
          
          // Mark the original round deleted locally; on the server it is queued as an edit, not a delete.
          ContentValues values = new ContentValues();
          values.put("deleted", 1);
          getActivity().getContentResolver().update(RoundGroups.CONTENT_URI, values, "unique_id=?", new String[] {mRoundGroupId});
          RoundGroupUploadService.queueRoundGroupEdit(getActivity(), roundGroupId, mRoundGroupId);
          
          // Update the stats.
          Intent statsIntent = new Intent(getActivity(), StatisticsService.class);
          statsIntent.setAction("action_generate_round_stats");
          statsIntent.putExtra("round_group_id", roundGroupId);
          getActivity().startService(statsIntent);
          
          // Get to the home screen.
          Intent mainIntent = new Intent(getActivity(), MainActivity.class);
          // CLEAR_TOP returns to an existing MainActivity in the task and removes the activities
          // above it, including this one.
          mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(mainIntent);
          break;
        }
      }
    }
  }
  
}
