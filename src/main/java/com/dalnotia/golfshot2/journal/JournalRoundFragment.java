/*
 * Shows the details screen for one finished round. It displays a summary from the round's stats
 * row, photo and note counts, a strokes-gained breakdown and a strokes-gained review toggle, with
 * buttons to view, edit, share or delete the round. onCreate reads the ids from the arguments and
 * adds up the course hole counts. onResume restarts five cursor loaders whose results fill the
 * buttons, and the stats result starts a second loader that builds the share text for the menu's
 * share provider. Each edit button refuses while an active round exists; otherwise it shows a
 * progress dialog and restarts a Bundle loader, whose result processEditAsyncTaskResult turns into
 * navigation.
 */
package com.dalnotia.golfshot2.journal;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.edit.EditDateAsyncTaskLoader;
import com.dalnotia.golfshot2.edit.EditPhotosAsyncTaskLoader;
import com.dalnotia.golfshot2.edit.EditScoreActivity;
import com.dalnotia.golfshot2.edit.EditScoreAsyncTaskLoader;
import com.dalnotia.golfshot2.edit.notes.EditNotesActivity;
import com.dalnotia.golfshot2.edit.notes.EditNotesAsyncTaskLoader;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoCursorLoader;
import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotesCursorLoader;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.round.MapFragment;
import com.dalnotia.golfshot2.round.holedetails.RoundImagesActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.round.tracking.EditTrackedShotActivity;
import com.dalnotia.golfshot2.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.sg.StrokesGainedFlagCursorLoader;
import com.dalnotia.golfshot2.share.GetRoundShareMessageTask;
import com.dalnotia.golfshot2.share.ShareRoundActionProvider;
import com.dalnotia.golfshot2.statistics.FilterStatisticsDialog;
import com.dalnotia.golfshot2.statistics.data.RoundStatistics;
import com.dalnotia.golfshot2.statistics.data.StatisticsService;
import com.dalnotia.golfshot2.subscriptions.StrokesGainedUpgradeActivity;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.upload.RoundGroupUploadWorker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.round.service.PinLocationService;
import com.dalnotia.golfshot2.web.sg.service.SGObject;
import com.dalnotia.golfshot2.web.sg.service.StrokesGainedForRoundDataReadyEvent;
import com.dalnotia.golfshot2.web.sg.service.UserStrokesGainedService;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.ToggleSettingWithDescriptionAndSticker;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.DatePickerDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Fragment that displays actions to view, edit, share, or delete a round.
 */
public class JournalRoundFragment extends DalnotiaFragment implements BaseDialog.OnDialogClickListener,
    CompoundButton.OnCheckedChangeListener, DatePickerDialog.DatePickerDialogListener, Handler.Callback,
        ShareActionProvider.OnShareTargetSelectedListener {

  /**
   * Bundle key that carries the picked timestamp from onDateSet into the EDIT_DATE loader's args.
   */
  private static final String NEW_DATE = "new_date";

  /**
   * Argument keys written by newInstance and read back in onCreate.
   */
  private static final String FRONT_COURSE_ID = "front_course_id";
  private static final String BACK_COURSE_ID = "back_course_id";

  private static final String ROUND_ID = "round_id";

  private static final String ROUND_GROUP_UID = "round_group_id";

  /**
   * The cursor, Bundle and Boolean loaders all share this fragment's single LoaderManager, so
   * every loader id in this group must differ from all the others.
   */
  private static final int PHOTO_LOADER = 1;
  private static final int NOTE_LOADER = 2;

  private static final int STATS_LOADER = 5;

  private static final int EDIT_ROUND = 6;
  private static final int EDIT_DATE = 9;
  private static final int EDIT_NOTES = 7;
  private static final int EDIT_PHOTOS = 8;

  private static final int GET_BITLY_URL_TASK = 100;

  /**
   * Handler message codes are a separate number space from the loader ids, so the value 1 here
   * does not clash with PHOTO_LOADER.
   */
  private static final int SHOW_EDIT_ERROR_MESSAGE = 1;
  private static final int SUCCESS = 2;

  private static final int TRACKED_SHOT_LOADER = 10;

  private static final int STROKES_GAINED_FLAG_LOADER = 12;

  private static final int STROKES_GAINED_LOADER = 777;

  public static final String TAG = "JournalRoundFragment";

  /**
   * Set in onViewCreated. The edit click listeners check it to refuse edits while a round is being
   * played.
   */
  private ActiveRound mActiveRound;

  private String mFrontCourseId;
  private String mBackCourseId;
  /**
   * Sum of the front and back course hole counts computed in onCreate, for example 9 + 9 = 18. It
   * stays 0 if the front course row is not found.
   */
  private int mHolesCount = 0;

  /**
   * Pattern "0.00" with HALF_UP rounding, built in onCreate and used for every strokes-gained
   * number.
   */
  private DecimalFormat mDecimalFormat;

  private String mRoundGroupId;
  private String mRoundId;

  private boolean mIsTablet;

  /**
   * Round start time in millis. It is -1 until the stats loader supplies start_time, and the date
   * picker falls back to the current time while it is -1.
   */
  private long mStartDate;
  /**
   * Holds the most recently shown progress dialog. Each edit action replaces it, and handleMessage
   * dismisses whichever one is current.
   */
  private ProgressDialog mProgressDialog;

  /**
   * Both flags are computed once in onCreate. Plus status is only queried when mHasProFeatures is
   * false, so the two flags are never both true.
   */
  private boolean mHasProFeatures;
  private boolean mHasPlusFeatures;

  private ShareRoundActionProvider mShareActionProvider;

  /**
   * ACTION_SEND plain-text intent built in onCreate. Its subject and text are added only when the
   * share-message loader finishes.
   */
  private Intent mShareIntent;

  private ButtonWithSubtext mEditDateButton;

  private ButtonWithSubtext mEditPhotosButton;

  private ButtonWithSubtext mEditPlayingNotesButton;

  private ButtonWithSubtext mEditScoreButton;

  private ButtonWithSubtext mViewScorecardButton;

  private ButtonWithSubtext mViewTrackedShotsButton;

  private RelativeLayout mViewTrackedShotsFlyoverButton;

  private ToggleSettingWithDescriptionAndSticker mReviewForSG;


  private RoundDetailsSummaryView mRoundSummaryView;

  /**
   * The callback runs on the looper of the thread that created the fragment, so dialog work posted
   * here happens after the current loader callback has returned.
   */
  private final Handler mHandler = new Handler(this);

  private final View.OnClickListener onViewTrackedShotsFlyoverClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Opens the tracked-shot screen with both course ids and the hole count worked out in
      // onCreate.
      EditTrackedShotActivity.start(getActivity(), mRoundGroupId, mRoundId, mFrontCourseId, mBackCourseId, 0, mHolesCount, false, -1, null);
    }
  };
  private final View.OnClickListener onEditDateClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Edits are refused while a round is in progress; the score, photo and notes buttons use the
      // same check.
      if (mActiveRound.exists()) {
        MessageDialog dialog = new MessageDialog.Builder(R.string.round_in_progress, R.string.edit_round_complete_round)
                .build();
        show(dialog, MessageDialog.TAG);
      } else {
        // Before the stats loader has delivered, the picker starts on the current time. maxDate
        // keeps future dates from being chosen.
        if (mStartDate == -1) {
          mStartDate = System.currentTimeMillis();
        }
        DatePickerDialog dialog = new DatePickerDialog.Builder()
                .startDate(mStartDate)
                .maxDate(System.currentTimeMillis())
                .build();
        dialog.setDatePickerDialogListener(JournalRoundFragment.this);
        show(dialog, FilterStatisticsDialog.TAG);
      }
    }
  };
  private final View.OnClickListener onEditScoreClicked = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      if (mActiveRound.exists()) {
        MessageDialog dialog = new MessageDialog.Builder(R.string.round_in_progress, R.string.edit_round_complete_round)
                .build();
        show(dialog, MessageDialog.TAG);
      } else {
        // The new progress dialog stays up until the EDIT_ROUND result posts a Handler message.
        // restartLoader discards any earlier EDIT_ROUND run, so each tap starts a fresh
        // preparation.
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.loading);
        show(mProgressDialog, ProgressDialog.TAG);
        restartLoader(EDIT_ROUND, null, mBundleCallbacks);
      }
    }
  };
  private final View.OnClickListener onViewScorecardClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      ScorecardActivity.start(getActivity(), mRoundGroupId, false, false);
    }
  };
  private final View.OnClickListener onEditPhotosClicked = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (mActiveRound.exists()) {
        MessageDialog dialog = new MessageDialog.Builder(R.string.round_in_progress, R.string.edit_round_complete_round)
                .build();
        show(dialog, MessageDialog.TAG);
      } else {
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.loading);
        show(mProgressDialog, ProgressDialog.TAG);
        // Same flow as score editing, routed to the photo-editing loader.
        restartLoader(EDIT_PHOTOS, null, mBundleCallbacks);
      }
    }
  };
  private final View.OnClickListener onEditNotesClicked = new View.OnClickListener() {

    @Override
    public void onClick(View view) {
      if (mActiveRound.exists()) {
        MessageDialog dialog = new MessageDialog.Builder(R.string.round_in_progress, R.string.edit_round_complete_round)
                .build();
        show(dialog, MessageDialog.TAG);
      } else {
        mProgressDialog = new ProgressDialog();
        mProgressDialog.setProgressText(R.string.loading);
        show(mProgressDialog, ProgressDialog.TAG);
        // Same flow again, routed to the notes-editing loader.
        restartLoader(EDIT_NOTES, null, mBundleCallbacks);
      }
    }

  };

  /**
   * Cursor loaders that feed the screen's read-only displays. Ids are matched against the
   * constants above, and any other id yields null.
   */
  private final LoaderManager.LoaderCallbacks<Cursor> mCursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
      switch (loaderId) {
        case PHOTO_LOADER:
          return new RoundPhotoCursorLoader(getActivity(), mRoundGroupId);
        case NOTE_LOADER:
          return new RoundPlayingNotesCursorLoader(getActivity(), mRoundGroupId, null);
        case STATS_LOADER:
          // Reads the summary-stats row for this round group. Its result fills the summary view,
          // the date and score subtitles, and the share text.
          return new CursorLoader(requireContext(), RoundGroups.getSummaryStatsUri(), RoundStatistics.SUMMARY_PROJECTION, "round_group_id=?", new String[]{mRoundGroupId}, null);
        case TRACKED_SHOT_LOADER:
          // Loads the shot rows whose round_id matches mRoundId, with all columns.
          return new CursorLoader(requireContext(), ShotTable.getContentUri(), null, "round_id=?", new String[]{mRoundId}, null);
        case (STROKES_GAINED_FLAG_LOADER):
          return new StrokesGainedFlagCursorLoader(getActivity(), mRoundId);
      }

      return null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
      // On reset the photo and note buttons are disabled and blanked and the summary is hidden, so
      // no view keeps showing data from a cursor the loader is about to close.
      final int loaderId = loader.getId();

      switch (loaderId) {
        case PHOTO_LOADER:
          mEditPhotosButton.setEnabled(false);
          mEditPhotosButton.setSecondaryText(null);
          break;
        case NOTE_LOADER:
          mEditPlayingNotesButton.setEnabled(false);
          mEditPlayingNotesButton.setSecondaryText(null);
          break;
        case STATS_LOADER:
          mRoundSummaryView.hide();
          break;
      }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
      final int id = loader.getId();

      switch (id) {
        case PHOTO_LOADER:
          // Counts rows, so three photo rows give total_number formatted with 3. A null or empty
          // cursor shows 0 instead of leaving the old text.
          if (cursor != null && cursor.getCount() > 0) {
            mEditPhotosButton.setSecondaryText(getString(R.string.total_number, cursor.getCount()));
          } else {
            mEditPhotosButton.setSecondaryText(getString(R.string.total_number, 0));
          }
          break;
        case NOTE_LOADER:
          if (cursor != null && cursor.getCount() > 0) {
            mEditPlayingNotesButton.setSecondaryText(getString(R.string.total_number, cursor.getCount()));
          } else {
            mEditPlayingNotesButton.setSecondaryText(getString(R.string.total_number, 0));
          }
          break;
        case STATS_LOADER:
          // moveToFirst must succeed before any column is read, and only the first row is used.
          if (cursor != null && cursor.moveToFirst() && !cursor.isClosed()) {

            mRoundSummaryView.setValues(cursor, !mIsTablet);
            mRoundSummaryView.setLabelVisibility(false);

            // Set new start date
            mStartDate = cursor.getLong(cursor.getColumnIndexOrThrow("start_time"));
            // The date is shown with FormatterUtils style 1. mStartDate is kept for the date
            // picker and for the comparison in onDateSet.
            mEditDateButton.setSecondaryText(FormatterUtils.formatDate(mStartDate, 1));

            int strokes = cursor.getInt(cursor.getColumnIndexOrThrow("strokes"));
            // The stroke count becomes the score button's subtitle and is also put into the share
            // message below.
            mEditScoreButton.setSecondaryText(String.valueOf(strokes));

            String courseName = cursor.getString(cursor.getColumnIndexOrThrow("facility_name"));

            final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            String displayName;

            // A stored nickname wins if it is non-null, even when empty. Otherwise the name is
            // "first last", or first or last name alone, or else the account email, or else an
            // empty string. For example, no nickname, a first name and an empty last name give
            // just the first name.
            displayName = prefs.getString("account_nickname", null);
            if (displayName == null) {
              final String firstName = prefs.getString("account_first_name", null);
              final String lastName = prefs.getString("account_last_name", null);
              if (StringUtils.isNotEmpty(firstName)) {
                displayName = firstName;
                if (StringUtils.isNotEmpty(lastName)) {
                  displayName += (" " + lastName);
                }
              } else if (StringUtils.isNotEmpty(lastName)) {
                displayName = lastName;
              } else {
                displayName = prefs.getString("account_email", "");
              }
            }

            final Bundle bundle = new Bundle();
            bundle.putString("RoundUID", mRoundId);
            bundle.putString("FacilityName", courseName);
            bundle.putInt("Score", strokes);
            bundle.putString("name", displayName);
            // initLoader reuses an existing loader with this id. Later stats deliveries, such as
            // after onResume restarts, therefore do not rebuild the share text with new args; the
            // existing result is delivered again.
            initLoader(GET_BITLY_URL_TASK, bundle, mBooleanCallbacks);
          }
          break;
        case STROKES_GAINED_FLAG_LOADER:
          if (cursor != null) {
            if (cursor.moveToFirst() && !cursor.isClosed()) {
              final int column = cursor.getColumnIndexOrThrow("use_in_strokes_gained");
              final int roundFlag = cursor.getInt(column);

              // The listener is detached while checking, so restoring the stored state does not
              // call onCheckedChanged and write the flag back. A null cursor, a missing row or any
              // value other than 1 leaves the toggle unchecked.
              if (roundFlag == 1) {
                mReviewForSG.setOnCheckedChangeListener(null);
                mReviewForSG.setChecked(true);
                mReviewForSG.setOnCheckedChangeListener(JournalRoundFragment.this);
              } else {
                mReviewForSG.setChecked(false);
              }
            } else {
              mReviewForSG.setChecked(false);
            }
          } else {
            mReviewForSG.setChecked(false);
          }
          break;
      }

      // The delivered cursor is left open: its loader closes it when a newer one arrives or the
      // loader is reset, and delivers it again when this screen starts again.
    }

  };

  /**
   * Packs the four ids into the arguments so they survive fragment recreation; onCreate reads them
   * back. The back course id may be null, which onCreate treats as having no back course.
   */
  public static JournalRoundFragment newInstance(String roundGroupId, String roundId, String frontCourseId, String backCourseId) {
    final JournalRoundFragment fragment = new JournalRoundFragment();
    Bundle args = new Bundle();
    args.putString(ROUND_GROUP_UID, roundGroupId);
    args.putString(ROUND_ID, roundId);
    args.putString(FRONT_COURSE_ID, frontCourseId);
    args.putString(BACK_COURSE_ID, backCourseId);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Bundle loaders that prepare the four kinds of edit. Each result carries a "success" boolean
   * and, on failure, a "message" string, both read by processEditAsyncTaskResult.
   */
  LoaderManager.LoaderCallbacks<Bundle> mBundleCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
    @Override
    public Loader<Bundle> onCreateLoader(int id, Bundle args) {
      Loader<Bundle> loader = null;
      switch (id) {
        case EDIT_ROUND:
          loader = new EditScoreAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId);
          break;
        case EDIT_NOTES:
          loader = new EditNotesAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId);
          break;
        case EDIT_PHOTOS:
          loader = new EditPhotosAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId);
          break;
        case EDIT_DATE:
          // args must be non-null here. Only onDateSet starts EDIT_DATE, and it always supplies
          // NEW_DATE.
          loader = new EditDateAsyncTaskLoader(getActivity(), mRoundGroupId, mRoundId, args.getLong(NEW_DATE));
          break;
      }

      return loader;
    }

    @Override
    public void onLoadFinished(Loader<Bundle> loader, Bundle bundle) {
      switch (loader.getId()) {
        case EDIT_ROUND:
        case EDIT_NOTES:
        case EDIT_PHOTOS:
        case EDIT_DATE:
          processEditAsyncTaskResult(loader, bundle);
          break;
      }
    }

    @Override
    public void onLoaderReset(Loader<Bundle> loader) {
      // A reset also posts SUCCESS, so the progress dialog is dismissed if the loader goes away.
      mHandler.sendEmptyMessage(SUCCESS);
    }

  };
  /**
   * Boolean loader that builds the share subject and text from the bundle assembled in the stats
   * branch above.
   */
  LoaderManager.LoaderCallbacks<Boolean> mBooleanCallbacks = new LoaderManager.LoaderCallbacks<Boolean>() {
    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
      Loader<Boolean> loader = null;
      switch (id) {
        case GET_BITLY_URL_TASK:
          loader = new GetRoundShareMessageTask(getActivity(), args);
          break;
      }

      return loader;
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean flag) {
      if (loader.getId() == GET_BITLY_URL_TASK) {
        // The subject and text are copied into the shared intent, which is then handed to the
        // provider again, because the provider first received it before any text existed. If the
        // menu does not exist yet, onCreateOptionsMenu passes the filled intent over later.
        if (mShareIntent != null) {
          GetRoundShareMessageTask task = (GetRoundShareMessageTask) loader;
          mShareIntent.putExtra(Intent.EXTRA_SUBJECT, task.getSubject());
          mShareIntent.putExtra(Intent.EXTRA_TEXT, task.getText());

          if (mShareActionProvider != null) {
            mShareActionProvider.setShareIntent(mShareIntent);
          }
        }
      }
    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader) {
      mHandler.sendEmptyMessage(SUCCESS);
    }

  };

  /**
   * Turns an edit loader's result into navigation. On failure the loader is destroyed and its
   * reason is posted as an error message. On success SUCCESS is posted first to dismiss the
   * progress dialog, then a branch is chosen by loader id. Every branch destroys its loader, so a
   * finished result is not delivered again when the fragment restarts.
   */
  private void processEditAsyncTaskResult(Loader<Bundle> loader, Bundle bundle) {
    boolean success = bundle.getBoolean("success");

    if (!success) {
      destroyLoader(loader.getId());

      Message message = new Message();
      message.what = SHOW_EDIT_ERROR_MESSAGE;
      String reason = bundle.getString("message");
      message.obj = reason;
      mHandler.sendMessage(message);

    } else {
      mHandler.sendEmptyMessage(SUCCESS);

      Intent intent;
      switch (loader.getId()) {
        case (EDIT_ROUND):
          destroyLoader(loader.getId());
          EditScoreAsyncTaskLoader scoreLoader = (EditScoreAsyncTaskLoader) loader;
          // The edit works on a new round group. The new group id and the old group and round ids
          // are stored in the default preferences under fixed keys before the editor opens.
          final String newRoundGroup = scoreLoader.getNewRoundGroupId();
          String newRoundId = scoreLoader.getNewRoundId();
          final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
          SharedPreferences.Editor editor = prefs.edit();
          editor.putString("edit_round_group_new", newRoundGroup);
          editor.putString("edit_round_group_old", mRoundGroupId);
          editor.putString("edit_round_id_old", mRoundId);
          editor.apply();

          // Tablets open EditScoreActivity. Phones open HoleMenuActivity in a new task with the
          // new ids and fixed flag values.
          if (Golfshot.getInstance().isTablet()) {
            intent = new Intent(getActivity(), EditScoreActivity.class);
            intent.putExtras(EditScoreActivity.getArgs(newRoundGroup, newRoundId));
          } else {
            intent = new Intent(getActivity(), HoleMenuActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(HoleMenuActivity.getArgs(newRoundGroup, newRoundId, true, -1, 0));
          }
          startActivityLogged(this, intent);
          break;

        case (EDIT_NOTES):
          destroyLoader(loader.getId());
          EditNotesAsyncTaskLoader notesLoader = (EditNotesAsyncTaskLoader) loader;
          final String newRoundGroupId = notesLoader.getNewRoundGroupId();
          // The notes editor receives the new group id and the hole count reported by the loader.
          final int holeCount = notesLoader.getRoundHoleCount();

          SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
          SharedPreferences.Editor edit = pref.edit();
          edit.putString("edit_round_group_new", newRoundGroupId);
          edit.putString("edit_round_group_old", mRoundGroupId);
          edit.apply();

          intent = new Intent(getActivity(), EditNotesActivity.class);
          intent.putExtras(EditNotesActivity.getArgs(newRoundGroupId, holeCount));
          startActivityLogged(this, intent);
          break;

        case (EDIT_PHOTOS):
          destroyLoader(loader.getId());
          EditPhotosAsyncTaskLoader photoLoader = (EditPhotosAsyncTaskLoader) loader;
          // Only the new group id is needed here; it is stored alongside the old one before the
          // round-images screen opens in edit mode.
          final String roundGroupId = photoLoader.getNewRoundGroupId();

          SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(getActivity());
          SharedPreferences.Editor ed = p.edit();
          ed.putString("edit_round_group_new", roundGroupId);
          ed.putString("edit_round_group_old", mRoundGroupId);
          ed.apply();

          RoundImagesActivity.start(getActivity(), roundGroupId, true);
          break;

        // Date change: the old group row is marked deleted=1 by unique_id, and upload work gets
        // both the new and old ids under the EDIT action. Stats are regenerated for the new group,
        // and then the journal screen is brought forward with CLEAR_TOP, which removes the
        // activities above it.
        case (EDIT_DATE):
          destroyLoader(loader.getId());
          EditDateAsyncTaskLoader dateLoader = (EditDateAsyncTaskLoader) loader;
          String groupId = dateLoader.getNewRoundGroupId();

          ContentValues values = new ContentValues();
          values.put("deleted", 1);
          // The ContentResolver update runs synchronously on the calling thread, before the upload
          // work is queued.
          requireContext().getContentResolver().update(RoundGroups.getContentUri(), values,
              "unique_id=?", new String[]{mRoundGroupId});

          RoundGroupUploadWorker.doRoundGroupUploadWork(getActivity(), "com.dalnotia.tourcaddie.RoundGroupUpload.EDIT", groupId, mRoundGroupId);
          StatisticsService.generateRoundStats(getActivity(), groupId);

          intent = new Intent(getActivity(), JournalActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivityLogged(this, intent);
          break;
      }
    }
  }

  /**
   * SUCCESS dismisses the current progress dialog. SHOW_EDIT_ERROR_MESSAGE dismisses it and shows
   * the reason in a message dialog. Other codes return false so the Handler does not treat them as
   * handled.
   */
  @Override
  public boolean handleMessage(Message message) {
    switch (message.what) {

      case (SUCCESS):
        dismiss(mProgressDialog);
        return true;

      case (SHOW_EDIT_ERROR_MESSAGE):
        // Skipped once the fragment is detached, because showing a dialog needs an activity.
        if (getActivity() != null) {

          if (mProgressDialog != null) {
            mProgressDialog.setCancelable(true);
            dismiss(mProgressDialog);
          }

          String reason = (String) message.obj;
          MessageDialog dialog = new MessageDialog.Builder(R.string.cannot_edit, reason).build();
          show(dialog, MessageDialog.TAG);
        }
        return true;
    }
    return false;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    // Pro users write the flag straight through the service. Others have the toggle reset and see
    // the upgrade screen. The reset calls this method again with false, which does nothing for
    // them.
    if (mHasProFeatures) {
      UserStrokesGainedService.setStrokesGainedFlag(getContext(), mRoundId, isChecked);
      LogUtility.d(TAG, "onCheckedChanged isChecked: " + isChecked);
    } else {
      if (isChecked) {
        mReviewForSG.setChecked(false);
        Subscription.hasPlusSubscription(getContext());
        StrokesGainedUpgradeActivity.start(getContext());
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Examples: 1.234 formats as "1.23", and 0.125, an exact tie, rounds up to "0.13".
    mDecimalFormat = new DecimalFormat("0.00");
    mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

    Tracker.trackScreenView(getActivity(), "ScorecardOptions");
    Bundle args = getArguments();
    // getArguments is assumed non-null, which holds when the fragment is created through
    // newInstance.
    mRoundGroupId = args.getString(ROUND_GROUP_UID);
    mRoundId = args.getString(ROUND_ID);
    mFrontCourseId = args.getString(FRONT_COURSE_ID);
    mBackCourseId = args.getString(BACK_COURSE_ID);
    // -1 marks that no start date is known yet; onEditDateClicked replaces it with the current
    // time.
    mStartDate = -1;

    // Create share intent
    mShareIntent = new Intent();
    mShareIntent.setAction(Intent.ACTION_SEND);
    mShareIntent.setType("text/plain");

    Golfshot golfshot = Golfshot.getInstance();
    mIsTablet = golfshot.isTablet();
    setHasOptionsMenu(true);

    // Reads hole_count from the first course row, and the cursor is closed straight after.
    final Cursor frontCourseCursor = golfshot.coursesDao.getCourseByCourseId(mFrontCourseId);
    if (frontCourseCursor != null) {
      if (frontCourseCursor.moveToFirst()) {
        // Number of holes in the round
        mHolesCount = frontCourseCursor.getInt(frontCourseCursor
            .getColumnIndexOrThrow("hole_count"));
      }
      frontCourseCursor.close();
    }

    if (mBackCourseId != null) {
      // Sets a static flag on MapFragment whenever a back course id exists; this fragment never
      // clears it.
      MapFragment.hasBackCourse = true;
      final Cursor backCourseCursor = golfshot.coursesDao.getCourseByCourseId(mBackCourseId);
      if (backCourseCursor != null) {
        if (backCourseCursor.moveToFirst()) {
          mHolesCount += backCourseCursor.getInt(backCourseCursor
              .getColumnIndexOrThrow("hole_count"));
        }
        backCourseCursor.close();
      }
    }

    // The pro or trial check comes first; plus status is looked up only for users without pro.
    mHasProFeatures = Subscription.hasProOrTrialSubscription(Golfshot.getInstance(), true);

    mHasPlusFeatures = false;

    if (!mHasProFeatures) {
      mHasPlusFeatures = Subscription.hasPlusSubscription(Golfshot.getInstance());
    }

    // Starts the pin-location and strokes-gained downloads. Strokes-gained data arrives later as
    // an event handled by onEventMainThread.
    PinLocationService.downloadRoundPinLocation(getContext(), mRoundId, true);
    UserStrokesGainedService.downloadStrokesDataForRound(getContext(), mRoundId);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // The menu is cleared before inflating so its items appear only once.
    menu.clear();
    inflater.inflate(R.menu.journal_round_overview, menu);

    MenuItem shareItem = menu.findItem(R.id.share);
    // The cast requires the menu resource to declare ShareRoundActionProvider for the share item.
    mShareActionProvider = (ShareRoundActionProvider) MenuItemCompat
        .getActionProvider(shareItem);
    if (mShareIntent != null) {
      mShareActionProvider.setShareIntent(mShareIntent);
      mShareActionProvider.setOnShareTargetSelectedListener(this);
    }
  }

  /**
   * Strokes-gained views filled by processStrokesBundle. The four containers reuse the same child
   * ids, so title and value are looked up inside each container.
   */
  private View strokesGainedContainer;
  private TextView totalStrokesGainedInfo;

  private View containerOne;
  private TextView containerOneValue;
  private TextView containerOneTitle;

  private View containerTwo;
  private TextView containerTwoValue;
  private TextView containerTwoTitle;

  private View containerThree;
  private TextView containerThreeValue;
  private TextView containerThreeTitle;


  private View containerFour;
  private TextView containerFourValue;
  private TextView containerFourTitle;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.fragment_journal_round, container, false);

    mRoundSummaryView = v.findViewById(R.id.round_summary);

    mViewScorecardButton = v.findViewById(R.id.view_scorecard);
    mViewScorecardButton.setOnClickListener(onViewScorecardClicked);

    mEditDateButton = v.findViewById(R.id.edit_date);
    mEditDateButton.setOnClickListener(onEditDateClicked);

    mEditScoreButton = v.findViewById(R.id.edit_score);
    mEditScoreButton.setOnClickListener(onEditScoreClicked);

    mEditPlayingNotesButton = v.findViewById(R.id.view_playing_notes);
    mEditPlayingNotesButton.setOnClickListener(onEditNotesClicked);

    mViewTrackedShotsButton = v.findViewById(R.id.view_tracked_shots);
    // The tracked-shots button stays hidden; the flyover row is the entry point to tracked shots.
    mViewTrackedShotsButton.setVisibility(View.GONE);

    mViewTrackedShotsFlyoverButton = v.findViewById(R.id.view_tracked_shots_flyover);
    mViewTrackedShotsFlyoverButton.setOnClickListener(onViewTrackedShotsFlyoverClicked);

    mRoundSummaryView.setLabelVisibility(false);

    mReviewForSG = v.findViewById(R.id.review_for_sg);

    mEditPhotosButton = v.findViewById(R.id.view_photo);
    mEditPhotosButton.setOnClickListener(onEditPhotosClicked);

    totalStrokesGainedInfo = v.findViewById(R.id.total_stroke_gained_title);
    strokesGainedContainer = v.findViewById(R.id.strokes_gained_container);

    // mHasPlusFeatures is false whenever mHasProFeatures is true, so in effect the panel is shown
    // exactly for pro users.
    if (mHasProFeatures && !mHasPlusFeatures) {
      strokesGainedContainer.setVisibility(View.VISIBLE);
    } else {
      strokesGainedContainer.setVisibility(View.GONE);
    }

    containerOne = v.findViewById(R.id.statistics_item_one);
    containerOneTitle = containerOne.findViewById(R.id.title);
    containerOneValue = containerOne.findViewById(R.id.value);

    containerTwo = v.findViewById(R.id.statistics_item_two);
    containerTwoTitle = containerTwo.findViewById(R.id.title);
    containerTwoValue = containerTwo.findViewById(R.id.value);

    containerThree = v.findViewById(R.id.statistics_item_three);
    containerThreeTitle = containerThree.findViewById(R.id.title);
    containerThreeValue = containerThree.findViewById(R.id.value);

    containerFour = v.findViewById(R.id.statistics_item_four);
    containerFourTitle = containerFour.findViewById(R.id.title);
    containerFourValue = containerFour.findViewById(R.id.value);

    return v;
  }

  @Override
  public void onDateSet(long timestamp) {
    // Only save when the chosen day differs from the round's current day
    final Calendar oldDate = Calendar.getInstance();
    // Both calendars use the default time zone. Moving a round to another time on the same day
    // starts no save. The same day-of-year in a different year still counts as a change.
    oldDate.setTimeInMillis(mStartDate);

    final Calendar newDate = Calendar.getInstance();
    newDate.setTimeInMillis(timestamp);

    if (oldDate.get(Calendar.YEAR) != newDate.get(Calendar.YEAR)
        || oldDate.get(Calendar.DAY_OF_YEAR) != newDate.get(Calendar.DAY_OF_YEAR)) {
      mProgressDialog = new ProgressDialog();
      mProgressDialog.setProgressText(R.string.saving);
      show(mProgressDialog, ProgressDialog.TAG);

      Bundle args = new Bundle();
      args.putLong(NEW_DATE, timestamp);
      // restartLoader makes each accepted date start a new save, even if an earlier EDIT_DATE run
      // exists.
      restartLoader(EDIT_DATE, args, mBundleCallbacks);
    }
  }

  @Override
  public void onDialogClick(BaseDialog dialog, int button) {
    // Only the delete confirmation registers this listener, and only the positive button acts;
    // cancel does nothing.
    switch (button) {
      case BaseDialog.POSITIVE_BUTTON:
        // Delete the round
        RoundGroupUploadWorker.doRoundGroupUploadWork(getActivity(), "com.dalnotia.tourcaddie.RoundGroupUpload.DELETE", mRoundGroupId, null);
        final Golfshot golfshot = Golfshot.getInstance();
        // The deleted flag is written on one background thread. shutdown lets the queued task run
        // and then ends the thread, while finish() runs without waiting for it.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
          golfshot.roundDao.updateRoundGroupDeletedFlag(mRoundGroupId, 1);
        });
        executor.shutdown();
        requireActivity().finish();
    }
  }

  /**
   * EventBus calls this on the main thread because of the method name, and only between register
   * in onStart and unregister in onStop. A null sgObject is ignored.
   */
  public void onEventMainThread(StrokesGainedForRoundDataReadyEvent event) {
    final SGObject bundle = event.sgObject;
    if (bundle != null) {
      processStrokesBundle(bundle);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == R.id.delete) {
      MessageDialog dialog = new MessageDialog.Builder(R.string.delete_round, R.string.are_you_sure)
              .showPositiveButton(R.string.delete)
              .showNeutralButton(R.string.cancel)
              .build();
      dialog.setOnMessageDialogClickListener(this);
      show(dialog, MessageDialog.TAG);
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();

    // All five loaders are restarted rather than initialised, so counts and stats refresh after
    // returning from an editor.
    restartLoader(PHOTO_LOADER, null, mCursorLoaderCallbacks);
    restartLoader(NOTE_LOADER, null, mCursorLoaderCallbacks);
    restartLoader(STATS_LOADER, null, mCursorLoaderCallbacks);
    restartLoader(TRACKED_SHOT_LOADER, null, mCursorLoaderCallbacks);
    restartLoader(STROKES_GAINED_FLAG_LOADER, null, mCursorLoaderCallbacks);

    final TextView roundLabel = mViewTrackedShotsFlyoverButton.findViewById(R.id.new_label);

    final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

    // The "new" label on the flyover row follows a preference that defaults to hidden.
    if (defaultSharedPreferences.getBoolean("should_show_new_shots_round_labels", false)) {
      roundLabel.setVisibility(View.VISIBLE);
    } else {
      roundLabel.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
    // Only a chosen intent that names a component is tracked. The round is rebuilt from the group
    // id and sent with the target app's package name.
    if (intent != null && intent.getComponent() != null) {
      Round round = new Round(getActivity(), mRoundGroupId);
      String packageName = intent.getComponent().getPackageName();
      Tracker.trackRoundShare(round, packageName);
    }
    return false;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Registration is paired with unregister in onStop, so events only reach a started fragment.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();

    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);

    // Fetched here, before any button can be clicked, because every edit listener reads it.
    mActiveRound = ActiveRound.getInstance(getActivity());

    final ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.round_details);
    }

    // Attached once the view exists. The strokes-gained loader callback may briefly detach it and
    // attach it again.
    mReviewForSG.setOnCheckedChangeListener(this);
  }

  /**
   * Shows the four strokes-gained category values and their total; teeToGreen is only logged. For
   * example, 0.5, -1.25, 0.25 and 0.125 sum to -0.375, which HALF_UP formats as "-0.38" by
   * rounding away from zero. A category of 0.0, 25.0 or NaN shows not_available but is still added
   * into the total.
   */
  private void processStrokesBundle(@NonNull SGObject bundle) {

    final double offTheTee = bundle.getOffTheTee();
    final double approachTheGreen = bundle.getApproachTheGreen();
    final double aroundTheGreen = bundle.getAroundTheGreen();
    final double onTheGreen = bundle.getOnTheGreen();
    final double teeToGreen = bundle.getTeeToGreen();

    LogUtility.d(TAG, "offTheTee: " + offTheTee + " approachTheGreen: " + approachTheGreen + " aroundTheGreen: " + aroundTheGreen + " onTheGreen: " + onTheGreen + " teeToGreen: " + teeToGreen);

    final double totalStrokesGained = offTheTee + approachTheGreen + aroundTheGreen + onTheGreen;
    totalStrokesGainedInfo.setText(getContext().getString(R.string.strokes_gained_total, mDecimalFormat.format(totalStrokesGained)));

    // Positive values are wrapped with plus_string, and negative values are formatted directly
    // with their minus sign.
    if (offTheTee != 0.0 && offTheTee != 25.0 && !Double.isNaN(offTheTee)) {
      if (offTheTee > 0.0) {
        containerOneValue.setText(getContext().getString(R.string.plus_string, mDecimalFormat.format(offTheTee)));
      } else {
        containerOneValue.setText(mDecimalFormat.format(offTheTee));
      }
    } else {
      containerOneValue.setText(getContext().getString(R.string.not_available));
    }
    // Colours and titles are set on every call, whatever the value.
    containerOneValue.setTextColor(getContext().getColor(R.color.gs_purple));
    containerOneTitle.setTextColor(getContext().getColor(R.color.gs_dark_gray));
    containerOneTitle.setText(R.string.tee_type);

    if (approachTheGreen != 0.0 && approachTheGreen != 25.0 && !Double.isNaN(approachTheGreen)) {
      if (approachTheGreen > 0.0) {
        containerTwoValue.setText(getContext().getString(R.string.plus_string, mDecimalFormat.format(approachTheGreen)));
      } else {
        containerTwoValue.setText(mDecimalFormat.format(approachTheGreen));
      }
    } else {
      containerTwoValue.setText(getContext().getString(R.string.not_available));
    }
    containerTwoValue.setTextColor(getContext().getColor(R.color.gs_blue));
    containerTwoTitle.setTextColor(getContext().getColor(R.color.gs_dark_gray));
    containerTwoTitle.setText(R.string.approach_type);

    if (aroundTheGreen != 0.0 && aroundTheGreen != 25.0 && !Double.isNaN(aroundTheGreen)) {
      if (aroundTheGreen > 0.0) {
        containerThreeValue.setText(getContext().getString(R.string.plus_string, mDecimalFormat.format(aroundTheGreen)));
      } else {
        containerThreeValue.setText(mDecimalFormat.format(aroundTheGreen));
      }
    } else {
      containerThreeValue.setText(getContext().getString(R.string.not_available));
    }
    containerThreeValue.setTextColor(getContext().getColor(R.color.gs_orange));
    containerThreeTitle.setTextColor(getContext().getColor(R.color.gs_dark_gray));
    containerThreeTitle.setText(R.string.short_type);

    if (onTheGreen != 0.0 && onTheGreen != 25.0 && !Double.isNaN(onTheGreen)) {
      if (onTheGreen > 0.0) {
        containerFourValue.setText(getContext().getString(R.string.plus_string, mDecimalFormat.format(onTheGreen)));
      } else {
        containerFourValue.setText(mDecimalFormat.format(onTheGreen));
      }
    } else {
      containerFourValue.setText(getContext().getString(R.string.not_available));
    }
    containerFourValue.setTextColor(getContext().getColor(R.color.gs_green));
    containerFourTitle.setTextColor(getContext().getColor(R.color.gs_dark_gray));
    containerFourTitle.setText(R.string.putting_type);
  }

  private void processStrokesEmptyPage(Bundle bundle) {

  }

  /**
   * Writes a fixed log line and then starts the activity from the given fragment. A null intent is
   * ignored after the log line.
   */
  public static void startActivityLogged(Fragment fragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    fragment.startActivity(intent);
  }
}
