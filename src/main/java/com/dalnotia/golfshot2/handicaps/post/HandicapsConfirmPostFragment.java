/*
 * Shows a read-only summary of a handicap score (facility, tee boxes, date, adjusted and gross
 * score) and posts it to the server when the user confirms. Arguments packed by getArgs are copied
 * into fields in onCreate, and onCreateView binds them to views, either inside the dialog built by
 * onCreateDialog or in a standalone layout. Tapping confirm shows a non-cancelable progress dialog
 * and restarts loader 0, whose request carries the ESC score, date, round group id and tee ids.
 * onLoadFinished maps the response to one of four message codes sent through mHandler, and
 * handleMessage dismisses the progress dialog and shows the matching result dialog. Only the
 * success dialog listens for clicks, and its click finishes the fragment with RESULT_OK.
 */
package com.dalnotia.golfshot2.handicaps.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.WebResponse;
import com.dalnotia.golfshot2.web.WebResponseCodeUtils;
import com.dalnotia.golfshot2.web.handicaps.loaders.HandicapsScoresWebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsScoresRequest;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;
import com.dalnotia.golfshot2.widget.dialog.ProgressDialog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class HandicapsConfirmPostFragment extends GolfshotDialogFragment implements LoaderManager.LoaderCallbacks<WebResponse>, Handler.Callback, View.OnClickListener, BaseDialog.OnDialogClickListener {
    public static final String TAG = "HandicapsConfirmPostFragment";
    public static final String EXTRA_ROUND_GROUP_UID = "round_group_uid";
    public static final String EXTRA_FACILITY_NAME = "facility_name";
    public static final String EXTRA_FACILITY_CITY = "facility_city";
    public static final String EXTRA_FACILITY_STATE = "facility_state";
    public static final String EXTRA_ESC_SCORE = "esc_score";
    public static final String EXTRA_SCORE = "score";
    public static final String EXTRA_FRONT_COURSE_TEE_NAME = "front_course_tee_name";
    public static final String EXTRA_BACK_COURSE_TEE_NAME = "back_course_tee_name";
    public static final String EXTRA_FRONT_COURSE_TEE_ID = "front_course_tee_id";
    public static final String EXTRA_BACK_COURSE_TEE_ID = "back_course_tee_id";
    public static final String EXTRA_DATE = "date";
    public static final String EXTRA_FROM_NON_EXISTING_SCORE = "from_non_existing_score";
    /**
     * Message "what" codes passed from onLoadFinished to handleMessage; RESOURCE_FAILURE carries a
     * string resource id in arg1 and DETAILED_FAILURE carries the server's text in obj.
     */
    private static final int SUCCESS = 1;
    private static final int FAILURE = 2;
    private static final int DETAILED_FAILURE = 3;
    private static final int RESOURCE_FAILURE = 4;

    private String mRoundGroupId;
    private String mFacilityName;
    private String mFacilityCity;
    private String mFacilityState;
    private int mEscScore;
    private int mScore;
    private String mFrontTeeBoxName;
    private String mBackTeeBoxName;
    private String mFrontTeeBoxId;
    private String mBackTeeBoxId;
    private long mDate;

    private TextView mFacilityTextView;
    private TextView mFrontTeeBoxTextView;
    private TextView mBackTeeBoxTextView;
    private TextView mBackTeeBoxLabelTextView;
    private TextView mDateTextView;
    private TextView mEscScoreTextView;
    private TextView mScoreTextView;
    private TextView mScoreLabelTextView;

    private boolean mFromNonExistingScore;

    /**
     * Loader results reach handleMessage through this handler, which is bound to the looper of the
     * thread that constructs the fragment, so the result dialogs are shown from handleMessage
     * rather than directly inside onLoadFinished.
     */
    private final Handler mHandler = new Handler(this);
    /**
     * Replaced on every confirm tap and dismissed at the start of handleMessage, whatever the
     * outcome.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Keys written here are the ones onCreate reads back; backTeeName and backCourseTeeId may be
     * null, and a null back tee id hides the back tee rows in updateTextsAndViews.
     */
    public static Bundle getArgs(String roundGroupId,
                                 String facilityName,
                                 String facilityCity,
                                 String facilityState,
                                 int escScore,
                                 int score,
                                 long date,
                                 String frontTeeName,
                                 @Nullable String backTeeName,
                                 String frontCourseTeeId,
                                 @Nullable String backCourseTeeId,
                                 boolean fromNonExistingScore) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_ROUND_GROUP_UID, roundGroupId);
        arguments.putString(EXTRA_FACILITY_NAME, facilityName);
        arguments.putString(EXTRA_FACILITY_CITY, facilityCity);
        arguments.putString(EXTRA_FACILITY_STATE, facilityState);
        arguments.putInt(EXTRA_SCORE, score);
        arguments.putInt(EXTRA_ESC_SCORE, escScore);
        arguments.putString(EXTRA_FRONT_COURSE_TEE_NAME, frontTeeName);
        arguments.putString(EXTRA_BACK_COURSE_TEE_NAME, backTeeName);
        arguments.putString(EXTRA_FRONT_COURSE_TEE_ID, frontCourseTeeId);
        arguments.putString(EXTRA_BACK_COURSE_TEE_ID, backCourseTeeId);
        arguments.putLong(EXTRA_DATE, date);
        arguments.putBoolean(EXTRA_FROM_NON_EXISTING_SCORE, fromNonExistingScore);
        return arguments;
    }

    /**
     * The target fragment and request code are stored with setTargetFragment so the caller can be
     * identified when the fragment finishes.
     */
    public static HandicapsConfirmPostFragment newInstance(Bundle arguments, Fragment target, int requestCode) {
        HandicapsConfirmPostFragment fragment = new HandicapsConfirmPostFragment();
        fragment.setArguments(arguments);
        fragment.setTargetFragment(target, requestCode);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required: a fragment created without them fails here with a
        // NullPointerException, while a missing key reads as null, 0 or false.
        Bundle arguments = getArguments();
        mRoundGroupId = arguments.getString(EXTRA_ROUND_GROUP_UID);
        mFacilityName = arguments.getString(EXTRA_FACILITY_NAME);
        mFacilityCity = arguments.getString(EXTRA_FACILITY_CITY);
        mFacilityState = arguments.getString(EXTRA_FACILITY_STATE);
        mEscScore = arguments.getInt(EXTRA_ESC_SCORE);
        mScore = arguments.getInt(EXTRA_SCORE);
        mFrontTeeBoxName = arguments.getString(EXTRA_FRONT_COURSE_TEE_NAME);
        mBackTeeBoxName = arguments.getString(EXTRA_BACK_COURSE_TEE_NAME);
        mFrontTeeBoxId = arguments.getString(EXTRA_FRONT_COURSE_TEE_ID);
        mBackTeeBoxId = arguments.getString(EXTRA_BACK_COURSE_TEE_ID);
        mDate = arguments.getLong(EXTRA_DATE);
        mFromNonExistingScore = arguments.getBoolean(EXTRA_FROM_NON_EXISTING_SCORE);
    }

    @Override
    public @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout inflated here holds the R.id.content view that onCreateView looks up when
        // this fragment runs as a dialog.
        final Dialog dialog = new Dialog(getActivity());
        // Remove the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Inflate the container to present the content in.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_handicaps_confirm_post, null);
        // Set the content view.
        dialog.setContentView(view);
        // Set the toolbar title.
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.confirm_and_post);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null only when the fragment is shown as a dialog, which decides where
        // the views are found and whether a view is returned.
        final boolean wasDialogProvided = getDialog() != null;
        View view = wasDialogProvided ? getDialog().findViewById(R.id.content)
                : inflater.inflate(R.layout.fragment_handicaps_confirm_post, parent, false);
        mFacilityTextView = (TextView) view.findViewById(R.id.facilityName);
        mFrontTeeBoxTextView = (TextView) view.findViewById(R.id.frontTeeBoxName);
        mBackTeeBoxTextView = (TextView) view.findViewById(R.id.backTeeBoxName);
        mBackTeeBoxLabelTextView = (TextView) view.findViewById(R.id.backTeeBoxLabel);
        mDateTextView = (TextView) view.findViewById(R.id.date);
        mScoreTextView = (TextView) view.findViewById(R.id.score);
        mScoreLabelTextView = (TextView) view.findViewById(R.id.scoreLabel);
        mEscScoreTextView = (TextView) view.findViewById(R.id.escScore);
        Button button = (Button) view.findViewById(R.id.confirmAndPost);
        button.setOnClickListener(this);
        ButtonWithSubtext textView = (ButtonWithSubtext) view.findViewById(R.id.learnMoreAboutScores);
        textView.setOnClickListener(this);
        // Must run after every TextView field above is assigned, because it writes to all of them.
        updateTextsAndViews();
        // Only return the inflated view when not shown as a dialog.
        // Otherwise, let the dialog show its own view.
        return wasDialogProvided ? null : view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Tracker.trackScreenView(getActivity(), "HandicapsPostReview");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only set the title if this is not a dialog fragment.
        if (getDialog() == null) {
            // The cast assumes the host is an AppCompatActivity; any other host throws
            // ClassCastException here.
            ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.score_posting);
            }
        }
    }

    private void updateTextsAndViews() {
        // Visibility depends on the back tee id, not its name, so an id with a null name shows an
        // empty back tee row.
        if (null == mBackTeeBoxId) {
            mBackTeeBoxLabelTextView.setVisibility(View.GONE);
            mBackTeeBoxTextView.setVisibility(View.GONE);
        } else {
            mBackTeeBoxLabelTextView.setVisibility(View.VISIBLE);
            mBackTeeBoxTextView.setVisibility(View.VISIBLE);
            mBackTeeBoxTextView.setText(mBackTeeBoxName);
        }
        // A gross score of 0 hides the score row, while the ESC score is always shown, e.g. 0
        // leaves only the ESC value.
        if (0 == mScore) {
            mScoreTextView.setVisibility(View.GONE);
            mScoreLabelTextView.setVisibility(View.GONE);
        }
        mFacilityTextView.setText(mFacilityName);
        mFrontTeeBoxTextView.setText(mFrontTeeBoxName);
        // The date text is the "EEE" pattern output and the DateFormat.SHORT output joined by a space.
        String dayOfWeek = FormatterUtils.formatDate(mDate, "EEE");
        String shortDate = FormatterUtils.formatDate(mDate, DateFormat.SHORT);
        String formattedDate = dayOfWeek + " " + shortDate;
        mDateTextView.setText(formattedDate);
        // The ESC score is shown as a plain integer, e.g. 87 becomes "87".
        mEscScoreTextView.setText(String.valueOf(mEscScore));
        mScoreTextView.setText(String.valueOf(mScore));
    }

    @Override
    public void onDialogClick(BaseDialog dialog, int which) {
        finishFragment(Activity.RESULT_OK);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmAndPost:
                // Non-cancelable so the user cannot dismiss it while the post is running;
                // handleMessage is the only place it is dismissed.
                mProgressDialog = new ProgressDialog();
                mProgressDialog.setProgressText(getString(R.string.saving));
                mProgressDialog.setCancelable(false);
                show(mProgressDialog, ProgressDialog.TAG);
                // restartLoader discards any existing loader 0 and builds a new one from
                // onCreateLoader, so each tap sends a fresh request with the current fields.
                restartLoader(0, null, this);
                break;
            case R.id.learnMoreAboutScores:
                if (getActivity() == null)
                    return;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/hc/en-us/articles/score-adjustments"));
                PackageManager packageManager = getActivity().getPackageManager();
                if (packageManager != null) {
                    // If no installed app can handle the intent, a toast is shown instead of
                    // starting it, which avoids the ActivityNotFoundException startActivity would
                    // throw.
                    List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
                    if (activities.size() > 0) {
                        startActivityLogged(this, intent);
                    } else {
                        Toast.makeText(getActivity(), R.string.intent_app_not_installed, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public Loader<WebResponse> onCreateLoader(int id, Bundle args) {
        // The back tee id may be null for a score that has only a front tee.
        HandicapsScoresRequest request = new HandicapsScoresRequest(2, AuthToken.get(getActivity()), UserAgent.get(getActivity()),
                mEscScore, mDate, mRoundGroupId, mBackTeeBoxId, mFrontTeeBoxId);
        return new HandicapsScoresWebRequestLoader(getActivity(), request);
    }

    @Override
    public void onLoadFinished(Loader<WebResponse> loader, WebResponse response) {
        // Destroy the loader.
        destroyLoader(0);
        // Check for a valid response.
        if (response != null) {
            // Status 200 through 299 inclusive counts as success; for example 201 passes, while
            // 300 falls to the code-based handling below.
            int responseCode = response.getResponseCode();
            if (responseCode >= HttpsURLConnection.HTTP_OK && responseCode <= HttpsURLConnection.HTTP_MULT_CHOICE - 1) {
                mHandler.sendEmptyMessage(SUCCESS);
            } else {
                // Default for a non-2xx response: a RESOURCE_FAILURE carrying the message resource
                // mapped from the response's code string, sent for any code not handled below.
                Message message = new Message();
                message.what = RESOURCE_FAILURE;
                message.arg1 = WebResponseCodeUtils.getMsgRes(response.getCode());
                switch (response.getCode()) {
                    // These two codes are treated as a successful post even without a 2xx status;
                    // the tracking event name depends on whether the score came from an existing
                    // candidate, and a JSON error is only recorded to Crashlytics before success
                    // is still sent.
                    case "ScoreAlreadyPosted":
                    case "None":
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("ESC Score", mEscScore);
                            properties.put("Score", mScore);
                            properties.put("Facility Name", mFacilityName);
                            properties.put("Facility City", mFacilityCity);
                            properties.put("Facility State", mFacilityState);
                            if (mFromNonExistingScore)
                                Tracker.trackEvent("Handicap Score Candidate Posted", properties);
                            else
                                Tracker.trackEvent("Handicap Score Adhoc Posted", properties);
                        } catch (JSONException exception) {
                            FirebaseCrashlytics.getInstance().recordException(exception);
                        }
                        mHandler.sendEmptyMessage(SUCCESS);
                        return;
                    // Non-empty server text becomes a DETAILED_FAILURE showing that text; empty
                    // text drops the prepared message and sends a generic FAILURE instead.
                    case "ValidationFailed":
                        String validationFailureMessage = response.getValidationFailureMessage();
                        if (StringUtils.isNotEmpty(validationFailureMessage)) {
                            message.what = DETAILED_FAILURE;
                            message.obj = validationFailureMessage;
                        } else {
                            mHandler.sendEmptyMessage(FAILURE);
                            return;
                        }
                        break;
                }
                // Sent for ValidationFailed with details and for every code that no case above
                // handles.
                mHandler.sendMessage(message);
            }
        } else {
            // A null response, such as when no response was produced, is reported as the generic
            // failure.
            mHandler.sendEmptyMessage(FAILURE);
        }
    }

    @Override
    public void onLoaderReset(Loader<WebResponse> loader) {
        // Destroys loader 0 when it is reset, as onLoadFinished does after delivering a result.
        destroyLoader(0);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Always hide the progress dialog.
        dismiss(mProgressDialog);
        // A message will be returned describing the result.
        switch (message.what) {
            case SUCCESS:
                Tracker.trackScreenView(getActivity(), "HandicapsPostConfirmation");
                // The success dialog is the only one given a click listener, so its return button
                // leads to onDialogClick and a RESULT_OK finish.
                BaseDialog dialog = new MessageDialog.Builder(R.string.thank_you, R.string.handicaps_posted_score_prompt)
                        .showPositiveButton(R.string.return_to_menu)
                        .messageLineSpacing(getResources().getDimension(R.dimen.handicaps_confirmation_line_spacing))
                        .build();
                dialog.setOnMessageDialogClickListener(this);
                show(dialog, MessageDialog.TAG);
                return true;
            case DETAILED_FAILURE:
                String details = (String) message.obj;
                // Failure dialogs have no listener, so the fragment stays open and the user can
                // tap confirm again.
                BaseDialog failureDialog = new MessageDialog.Builder(R.string.unable_to_post_score, details).build();
                show(failureDialog, MessageDialog.TAG);
                return true;
            case FAILURE:
                BaseDialog alertDialog = new MessageDialog.Builder(R.string.unable_to_post_score, R.string.handicaps_submit_error).build();
                show(alertDialog, MessageDialog.TAG);
                return true;
            case RESOURCE_FAILURE:
                // arg1 holds the string resource id chosen by WebResponseCodeUtils.getMsgRes in
                // onLoadFinished.
                BaseDialog dialogError = new MessageDialog.Builder(R.string.unable_to_post_score, message.arg1).build();
                show(dialogError, MessageDialog.TAG);
                return true;
        }
        // Unknown codes return false, so the handler does no further work for them.
        return false;
    }

    // Logs the call, then starts the activity if an intent was given.
    public static void startActivityLogged(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }
}
