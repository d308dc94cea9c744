/*
 * Collects the facility, course, tee box, date and ESC score for a golf round, then hands them to
 * HandicapsConfirmPostFragment to post. It runs either as a dialog or embedded in an activity's
 * container; onCreateView records which, and the post click picks the matching transaction.
 * Arguments from getArgs prefill an existing round; with no arguments the form starts empty in
 * "new score" mode. Each update*Button method stores a value in the fields and redraws its button.
 * Clearing a facility or course cascades down to the dependent course and tee fields, and
 * updateButtonStates then derives which buttons are enabled from those fields.
 */
package com.dalnotia.golfshot2.handicaps.post;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.handicaps.HandicapsTeeBoxButton;
import com.dalnotia.golfshot2.handicaps.facility.HandicapsFacilitySelectActivity;
import com.dalnotia.golfshot2.scorecard.ScorecardActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.dialog.DatePickerDialog;
import com.dalnotia.golfshot2.widget.dialog.GolfshotListDialog;
import com.dalnotia.golfshot2.widget.dialog.NumberPickerDialog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user enter and post a score for handicap purposes.
 */
public class HandicapsPostNewScoreFragment extends GolfshotDialogFragment
		implements View.OnClickListener {
	
	/**
	 * The tag used to identify this fragment.
	 */
	public static final String TAG = "HandicapsPostNewScoreFragment";

	/**
	 * Request code for the facility picker activity; onActivityResult reads the facility extras
	 * back using the EXTRA_FACILITY_* keys.
	 */
	private static final int COURSE_REQUEST_CODE = 101;
	/**
	 * Request code under which this fragment is the target of the confirm fragment; a RESULT_OK
	 * reply closes this form with RESULT_OK too.
	 */
	private static final int CONFIRM_POST_REQUEST = 102;

    /**
     * Bundle keys written by getArgs and read back in onCreate; the facility keys are also read
     * from the facility picker's result intent.
     */
    private static final String EXTRA_SCORE = "score";
	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_ESC_SCORE = "esc_score";
	private static final String EXTRA_DATE = "date";
	private static final String EXTRA_HOLE_COUNT = "extra_hole_count";
    private static final String EXTRA_TEE_BOX_ID_FRONT_NINE = "tee_box_id_front_nine";
    private static final String EXTRA_TEE_BOX_ID_BACK_NINE = "tee_box_id_back_nine";
    private static final String EXTRA_TEE_NAME_FRONT_NINE = "tee_name_front_nine";
    private static final String EXTRA_TEE_NAME_BACK_NINE = "tee_name_back_nine";
    private static final String EXTRA_TEE_COLOR_FRONT_NINE = "tee_color_front_nine";
    private static final String EXTRA_TEE_COLOR_BACK_NINE = "tee_color_back_nine";
    private static final String EXTRA_TEE_RATING_FRONT_NINE = "tee_rating_front_nine";
    private static final String EXTRA_TEE_RATING_BACK_NINE = "tee_rating_back_nine";
    private static final String EXTRA_TEE_SLOPE_FRONT_NINE = "tee_slope_front_nine";
    private static final String EXTRA_TEE_SLOPE_BACK_NINE = "tee_slope_back_nine";
    private static final String EXTRA_FACILITY_NAME = "facility_name";
    private static final String EXTRA_FACILITY_CITY = "facility_city";
    private static final String EXTRA_FACILITY_STATE = "facility_state";
    private static final String EXTRA_FACILITY_ID = "facility_id";
    private static final String EXTRA_COURSE_NAME_FRONT_NINE = "course_name_front_nine";
    private static final String EXTRA_COURSE_NAME_BACK_NINE = "course_name_back_nine";
    private static final String EXTRA_COURSE_ID_FRONT_NINE = "course_id_front_nine";
    private static final String EXTRA_COURSE_ID_BACK_NINE = "course_id_back_nine";

    /**
     * Hole count above which one course covers the whole round. For example, 18 holes gives
     * single-course mode with the back group hidden, while 9 asks for a separate back course and
     * tee.
     */
    private static final int DUAL_COURSE_SELECTION_THRESHOLD = 9;
	
	/**
	 * Taken from the arguments and sent on to the confirm step and the tracking event; the score
	 * picker writes to mEscScore, not here.
	 */
	private int mScore;
	private String mRoundGroupId;
	/**
	 * ESC score shown on the score button; it must be above zero before posting is enabled.
	 */
	private int mEscScore;
	private long mDate;
    private String mTeeBoxNameFront;
    private String mTeeBoxNameBack;
    private String mTeeBoxIdFront;
    private String mTeeBoxIdBack;
    private String mTeeBoxColorFront;
    private String mTeeBoxColorBack;
    private double mTeeBoxRatingFront;
    private double mTeeBoxRatingBack;
    private int mTeeBoxSlopeFront;
    private int mTeeBoxSlopeBack;
    private String mFacilityName;
    private String mFacilityCity;
    private String mFacilityState;
    private String mFacilityId;
    private String mCourseNameFront;
    private String mCourseNameBack;
    private String mCourseIdFront;
    private String mCourseIdBack;
	/**
	 * Id of the parent container from onCreateView, used by the embedded post path to replace this
	 * fragment; it stays 0 when there is no container.
	 */
	private int mContainerViewId;
	/**
	 * True when the fragment is shown as a dialog; decides the view source, the title target and
	 * how the confirm step is shown.
	 */
	private boolean mIsDialog;
	/**
	 * Set only in onCreate when there are no arguments; it switches titles, tracking event names,
	 * scorecard visibility and whether enable rules apply.
	 */
	private boolean mFromNonExistingScore;
    private int mHoleCount;
    /**
     * True when the front course alone covers the round; in that mode the back group is hidden and
     * a front tee choice is copied to the back tee.
     */
    private boolean mIsSingleCourseSelection;
    private ButtonWithSubtext mHandicapView;
    private ButtonWithSubtext mViewScorecardButton;
    private ButtonWithSubtext mFacilityButton;
    private Button mPostButton;
    private ButtonWithSubtext mDateButton;
    private ButtonWithSubtext mScoreButton;
    private ButtonWithSubtext mFrontCourseButton;
    private HandicapsTeeBoxButton mFrontTeeBoxButton;
    private View mBackCourseView;
    private ButtonWithSubtext mBackCourseButton;
    private HandicapsTeeBoxButton mBackTeeBoxButton;

    /**
     * Packs a prefilled round into a Bundle under the EXTRA_* keys, which onCreate unpacks.
     * Passing this Bundle to newInstance puts the fragment into existing-score mode.
     */
    public static Bundle getArgs(String roundGroupId, String facilityName, String facilityCity, String facilityState, String facilityId,
                                 String frontCourseId, String frontCourseName, String backCourseId, String backCourseName,
                                 String frontTeeBoxName, String frontTeeBoxId, String frontTeeBoxColor, double frontTeeBoxRating, int frontTeeBoxSlope,
                                 String backTeeBoxName, String backTeeBoxId, String backTeeBoxColor, double backTeeBoxRating, int backTeeBoxSlope,
                                 long date, int holeCount, int escScore, int score) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_ROUND_GROUP_ID, roundGroupId);
        extras.putString(EXTRA_FACILITY_NAME, facilityName);
        extras.putString(EXTRA_FACILITY_CITY, facilityCity);
        extras.putString(EXTRA_FACILITY_STATE, facilityState);
        extras.putString(EXTRA_FACILITY_ID, facilityId);
        extras.putString(EXTRA_COURSE_NAME_FRONT_NINE, frontCourseName);
        extras.putString(EXTRA_COURSE_NAME_BACK_NINE, backCourseName);
        extras.putString(EXTRA_COURSE_ID_FRONT_NINE, frontCourseId);
        extras.putString(EXTRA_COURSE_ID_BACK_NINE, backCourseId);
        extras.putString(EXTRA_TEE_NAME_FRONT_NINE, frontTeeBoxName);
        extras.putString(EXTRA_TEE_BOX_ID_FRONT_NINE, frontTeeBoxId);
        extras.putString(EXTRA_TEE_COLOR_FRONT_NINE, frontTeeBoxColor);
        extras.putDouble(EXTRA_TEE_RATING_FRONT_NINE, frontTeeBoxRating);
        extras.putInt(EXTRA_TEE_SLOPE_FRONT_NINE, frontTeeBoxSlope);
        extras.putString(EXTRA_TEE_BOX_ID_BACK_NINE, backTeeBoxId);
        extras.putString(EXTRA_TEE_NAME_BACK_NINE, backTeeBoxName);
        extras.putString(EXTRA_TEE_COLOR_BACK_NINE, backTeeBoxColor);
        extras.putDouble(EXTRA_TEE_RATING_BACK_NINE, backTeeBoxRating);
        extras.putInt(EXTRA_TEE_SLOPE_BACK_NINE, backTeeBoxSlope);
        extras.putLong(EXTRA_DATE, date);
        extras.putInt(EXTRA_HOLE_COUNT, holeCount);
        extras.putInt(EXTRA_ESC_SCORE, escScore);
        extras.putInt(EXTRA_SCORE, score);
        return extras;
    }

    /**
     * Creates an empty form; the null extras leave mFromNonExistingScore true in onCreate.
     */
    public static HandicapsPostNewScoreFragment newInstance(Fragment target, int requestCode) {
		return newInstance(null, target, requestCode);
	}
	
	/**
	 * Arguments are set only when extras exist, because a missing arguments Bundle is what
	 * onCreate treats as a new score.
	 */
	public static HandicapsPostNewScoreFragment newInstance(Bundle extras, Fragment target, int requestCode) {
		HandicapsPostNewScoreFragment instance = new HandicapsPostNewScoreFragment();
		if (extras != null) {
			instance.setArguments(extras);
		}
		instance.setTargetFragment(target, requestCode);
		return instance;
	}

    /**
     * Logs the call and starts the activity for a result, skipping a null intent.
     */
    public static void safeStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The action bar title is set here only in embedded mode; in dialog mode onCreateDialog
		// sets the toolbar title instead.
		super.onActivityCreated(savedInstanceState);
		Tracker.trackScreenView(getActivity(), "HandicapsPost");
		if (!mIsDialog) {
	        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
	        if (actionBar != null) {
		        actionBar.setDisplayHomeAsUpEnabled(true);
		        if (mFromNonExistingScore) {
		        	actionBar.setTitle(R.string.post_new_score);
		        } else {
		        	actionBar.setTitle(R.string.post_to_ghin);
		        }
	    	}
        }
	}

    @Override
    public void onActivityResult(int requestCode, int result, Intent data) {
        // The facility result carries its values under the same EXTRA_FACILITY_* keys this class
        // uses for arguments.
        super.onActivityResult(requestCode, result, data);

        if (requestCode == COURSE_REQUEST_CODE) {
            if (result == Activity.RESULT_OK) {
                String facilityName = data.getStringExtra(EXTRA_FACILITY_NAME);
                String facilityCity = data.getStringExtra(EXTRA_FACILITY_CITY);
                String facilityState = data.getStringExtra(EXTRA_FACILITY_STATE);
                String facilityId = data.getStringExtra(EXTRA_FACILITY_ID);
                // Changing to a different facility id also clears both courses and tees inside
                // updateFacilityButton, so enable states are recomputed afterwards.
                updateFacilityButton(facilityId, facilityName, facilityCity, facilityState);
                updateButtonStates();
            }
        } else if (requestCode == CONFIRM_POST_REQUEST) {
            if (result == Activity.RESULT_OK) {
                finishFragment(Activity.RESULT_OK);
            }
        }
    }

    /**
	 * Called when a view has been clicked.
	 *
	 * @param v The view that was clicked.
	 */
	@Override
	public void onClick(View v) {
        switch (v.getId()) {

            // Opens the scorecard for the round; this button is visible only in existing-score
            // mode.
            case R.id.viewScorecard: {
                ScorecardActivity.start(getActivity(), mRoundGroupId, false, false);
                break;
            }

            case R.id.facility:
                safeStartActivityForResult(this, new Intent(getActivity(), HandicapsFacilitySelectActivity.class), COURSE_REQUEST_CODE);
                break;

            case R.id.course_1:
                // The front course list is loaded for the currently selected facility id; the
                // boolean passed here differs from the back course dialog.
                HandicapsCourseDialog frontCourseDialog = HandicapsCourseDialog.newInstance(mFacilityId, false);
                frontCourseDialog.setPromptResId(R.string.course);
                frontCourseDialog.setListener(new HandicapsCourseDialog.HandicapsCourseDialogListener() {
                    @Override
                    public void onCourseSelected(String courseId, String courseName, int holeCount) {
                        // The hole count returned with the course decides single or dual mode
                        // inside updateFrontCourseButton.
                        updateFrontCourseButton(courseId, courseName, holeCount);
                        updateButtonStates();
                    }
                });
                show(frontCourseDialog, GolfshotListDialog.TAG);
                break;

            case R.id.tee_box_1:
                // Lists the tee boxes for the selected front course; the enable rules keep this
                // button disabled until a front course id exists.
                HandicapsTeeBoxDialog frontDialog = HandicapsTeeBoxDialog.newInstance(mCourseIdFront);
                frontDialog.setPromptResId(R.string.tee_box);
                frontDialog.setListener(new HandicapsTeeBoxDialog.HandicapsTeeBoxDialogListener() {

                    @Override
                    public void onTeeBoxSelected(String teeBoxId, String teeBoxName, String teeBoxColor, double teeBoxRating, int teeBoxSlope) {
                        updateFrontTeeBoxButton(teeBoxId, teeBoxName, teeBoxColor, teeBoxRating, teeBoxSlope);

                        // In single-course mode the back nine uses the same tee, so the back
                        // fields are filled as well. That satisfies the post check and keeps the
                        // back values sent to confirm in step with the front.
                        if (mIsSingleCourseSelection) {
                            updateBackTeeBoxButton(teeBoxId, teeBoxName, teeBoxColor, teeBoxRating, teeBoxSlope);
                        }
                        updateButtonStates();
                    }

                });
                show(frontDialog, GolfshotListDialog.TAG);
                break;

            case R.id.course_2:
                // Back course list for the same facility; this button is reachable only in dual
                // mode, since the back group is hidden otherwise.
                HandicapsCourseDialog backCourseDialog = HandicapsCourseDialog.newInstance(mFacilityId, true);
                backCourseDialog.setPromptResId(R.string.course);
                backCourseDialog.setListener(new HandicapsCourseDialog.HandicapsCourseDialogListener() {
                    @Override
                    public void onCourseSelected(String courseId, String courseName, int holeCount) {
                        // The holeCount returned here is ignored, so picking a back course never
                        // changes single or dual mode.
                        updateBackCourseButton(courseId, courseName);
                        updateButtonStates();
                    }
                });
                show(backCourseDialog, GolfshotListDialog.TAG);
                break;

            case R.id.tee_box_2:
                HandicapsTeeBoxDialog backDialog = HandicapsTeeBoxDialog.newInstance(mCourseIdBack);
                backDialog.setPromptResId(R.string.tee_box);
                backDialog.setListener(new HandicapsTeeBoxDialog.HandicapsTeeBoxDialogListener() {

                    @Override
                    public void onTeeBoxSelected(String teeBoxId, String teeBoxName, String teeBoxColor, double teeBoxRating, int teeBoxSlope) {
                        updateBackTeeBoxButton(teeBoxId, teeBoxName, teeBoxColor, teeBoxRating, teeBoxSlope);
                        updateButtonStates();
                    }

                });
                show(backDialog, GolfshotListDialog.TAG);
                break;

            case R.id.date:
                // The same timestamp is passed as both start and maximum date, so the picker opens
                // on today.
                final long now = System.currentTimeMillis();
                DatePickerDialog dialog = new DatePickerDialog.Builder()
                        .startDate(now)
                        .maxDate(now)
                        .build();
                dialog.setDatePickerDialogListener(new DatePickerDialog.DatePickerDialogListener() {
                    @Override
                    public void onDateSet(long date) {
                        updateDateButton(date);
                        updateButtonStates();
                    }
                });
                show(dialog, DatePickerDialog.TAG);
                break;

            case R.id.score:
                int escScore = mEscScore;

                NumberPickerDialog numberPickerDialog = new NumberPickerDialog.Builder(
                        String.format("%s - %d", getString(R.string.esc_score), mEscScore),
                        (escScore == 0) ? 72 : escScore, 180, 18)
                        .build();
                numberPickerDialog.setNumberPickerDialogListener(new NumberPickerDialog.NumberPickerDialogListener() {
                    @Override
                    public void onNumberSet(int number) {
                        // The picked value becomes mEscScore, which the post check and confirm
                        // arguments read.
                        updateScoreButton(number);
                        updateButtonStates();
                    }
                });
                show(numberPickerDialog, NumberPickerDialog.TAG);
                break;

			case R.id.post:
				// Tracking is best-effort: a JSONException is reported to Crashlytics and the post
				// flow still continues below.
				try {
					JSONObject eventProperties = new JSONObject();
					eventProperties.put("ESC Score", mEscScore);
					eventProperties.put("Score", mScore);
                    eventProperties.put("Facility Name", mFacilityName);
                    eventProperties.put("Facility City", mFacilityCity);
                    eventProperties.put("Facility State", mFacilityState);
					// The event name separates posts of a new score from posts of a prefilled
					// round.
					if (mFromNonExistingScore) {
						Tracker.trackEvent("Handicap Score Candidate Inputted", eventProperties);
					} else {
						Tracker.trackEvent("Handicap Score Adhoc Inputted", eventProperties);
					}
				} catch (JSONException e) {
					FirebaseCrashlytics.getInstance().recordException(e);
				}

                // A dialog has no container to replace, so this fragment is removed and the
                // confirm fragment shown in the same back-stacked transaction. Going back restores
                // this form.
                if (mIsDialog) {
					FragmentTransaction transaction = getFragmentManager().beginTransaction();
					transaction.remove(this);
					transaction.addToBackStack(HandicapsConfirmPostFragment.TAG);
					// Only the tee names and ids go to the confirm step; tee color, rating, slope
					// and course ids are not passed.
					HandicapsConfirmPostFragment fragment = HandicapsConfirmPostFragment.newInstance(
							HandicapsConfirmPostFragment.getArgs(
									mRoundGroupId,
                                    mFacilityName,
                                    mFacilityCity,
                                    mFacilityState,
                                    mEscScore,
									mScore,
									mDate,
                                    mTeeBoxNameFront,
                                    mTeeBoxNameBack,
                                    mTeeBoxIdFront,
                                    mTeeBoxIdBack,
									mFromNonExistingScore),
							this, CONFIRM_POST_REQUEST);
					show(fragment, transaction, HandicapsConfirmPostFragment.TAG);
                } else {
                    // Embedded mode swaps the confirm fragment into the saved container id and
                    // adds it to the back stack, so back returns to this form.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    HandicapsConfirmPostFragment fragment = HandicapsConfirmPostFragment.newInstance(
                            HandicapsConfirmPostFragment.getArgs(
                                    mRoundGroupId,
                                    mFacilityName,
                                    mFacilityCity,
                                    mFacilityState,
                                    mEscScore,
                                    mScore,
                                    mDate,
                                    mTeeBoxNameFront,
                                    mTeeBoxNameBack,
                                    mTeeBoxIdFront,
                                    mTeeBoxIdBack,
                                    mFromNonExistingScore),
                            this, CONFIRM_POST_REQUEST);
                    transaction.replace(mContainerViewId, fragment, HandicapsConfirmPostFragment.TAG);
                    transaction.addToBackStack(HandicapsConfirmPostFragment.TAG);
                    transaction.commit();
                }
                break;

		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads every field from the arguments; absent keys give null, 0 or 0.0. A null Bundle
		// means a new score, and all fields keep their defaults.
		Bundle extras = getArguments();
		if (extras != null) {
            mRoundGroupId = extras.getString(EXTRA_ROUND_GROUP_ID);
            mDate = extras.getLong(EXTRA_DATE);
            mFacilityName = extras.getString(EXTRA_FACILITY_NAME);
            mFacilityCity = extras.getString(EXTRA_FACILITY_CITY);
            mFacilityState = extras.getString(EXTRA_FACILITY_STATE);
            mFacilityId = extras.getString(EXTRA_FACILITY_ID);
            mTeeBoxIdFront = extras.getString(EXTRA_TEE_BOX_ID_FRONT_NINE);
            mTeeBoxColorFront = extras.getString(EXTRA_TEE_COLOR_FRONT_NINE);
            mTeeBoxNameFront = extras.getString(EXTRA_TEE_NAME_FRONT_NINE);
            mTeeBoxRatingFront = extras.getDouble(EXTRA_TEE_RATING_FRONT_NINE);
            mTeeBoxSlopeFront = extras.getInt(EXTRA_TEE_SLOPE_FRONT_NINE);
            mTeeBoxIdBack = extras.getString(EXTRA_TEE_BOX_ID_BACK_NINE);
            mTeeBoxColorBack = extras.getString(EXTRA_TEE_COLOR_BACK_NINE);
            mTeeBoxNameBack = extras.getString(EXTRA_TEE_NAME_BACK_NINE);
            mTeeBoxRatingBack = extras.getDouble(EXTRA_TEE_RATING_BACK_NINE);
            mTeeBoxSlopeBack = extras.getInt(EXTRA_TEE_SLOPE_BACK_NINE);
            mCourseIdFront = extras.getString(EXTRA_COURSE_ID_FRONT_NINE);
            mCourseNameFront = extras.getString(EXTRA_COURSE_NAME_FRONT_NINE);
            mCourseIdBack = extras.getString(EXTRA_COURSE_ID_BACK_NINE);
            mCourseNameBack = extras.getString(EXTRA_COURSE_NAME_BACK_NINE);
            mEscScore = extras.getInt(EXTRA_ESC_SCORE);
            mScore = extras.getInt(EXTRA_SCORE);
            mHoleCount = extras.getInt(EXTRA_HOLE_COUNT);
		} else {
			mFromNonExistingScore = true;
		}
	}
	
	@NonNull
    @Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title feature must be requested before setContentView, which is called at the end of
        // this method.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_handicaps_post_score, null);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        if (mFromNonExistingScore) {
        	toolbar.setTitle(R.string.post_new_score);
        } else {
        	toolbar.setTitle(R.string.post_to_ghin);
        }
        dialog.setContentView(view);
		return dialog;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
		// Saved before the mode check because the embedded post path needs the container id to
		// replace this fragment.
		if (container != null) {
			mContainerViewId = container.getId();
		}
        // getDialog() is non-null here only when the fragment is shown as a dialog. In that case
        // the views come from the dialog content built in onCreateDialog.
        mIsDialog = (getDialog() != null);
        View view;
        if (!mIsDialog) {
            view = inflater.inflate(R.layout.fragment_handicaps_post_score, container, false);
        } else {
            view = getDialog().findViewById(R.id.content);
        }

        mHandicapView = (ButtonWithSubtext) view.findViewById(R.id.handicapView);
        mViewScorecardButton = (ButtonWithSubtext) view.findViewById(R.id.viewScorecard);
        mViewScorecardButton.setOnClickListener(this);
		mFacilityButton = (ButtonWithSubtext) view.findViewById(R.id.facility);
		mFacilityButton.setOnClickListener(this);
        mFrontCourseButton = (ButtonWithSubtext) view.findViewById(R.id.course_1);
        mFrontCourseButton.setOnClickListener(this);
        mFrontTeeBoxButton = (HandicapsTeeBoxButton) view.findViewById(R.id.tee_box_1);
        mFrontTeeBoxButton.setOnClickListener(this);
        mBackCourseView = view.findViewById(R.id.tee_box_2_group);
        mBackCourseButton = (ButtonWithSubtext) view.findViewById(R.id.course_2);
        mBackCourseButton.setOnClickListener(this);
        mBackTeeBoxButton = (HandicapsTeeBoxButton) view.findViewById(R.id.tee_box_2);
        mBackTeeBoxButton.setOnClickListener(this);
        mDateButton = (ButtonWithSubtext) view.findViewById(R.id.date);
        mDateButton.setOnClickListener(this);
		mScoreButton = (ButtonWithSubtext) view.findViewById(R.id.score);
		mScoreButton.setOnClickListener(this);
        mPostButton = (Button) view.findViewById(R.id.post);
        mPostButton.setOnClickListener(this);

        // Single-course mode holds when no back course id exists or the round has exactly 18
        // holes. For example, 9 holes with a back course id gives dual mode.
        mIsSingleCourseSelection = (StringUtils.isEmpty(mCourseIdBack) || mHoleCount == 18);
		updateHandicapsView();
        updateViewScorecardView();
        // Each update call gets the field's current value, so the "value changed" reset branches
        // are skipped and the prefilled selections survive. This also means
        // updateCourseConfiguration is not triggered from them, hence the explicit call at the
        // end.
        updateFacilityButton(mFacilityId, mFacilityName, mFacilityCity, mFacilityState);
        updateFrontCourseButton(mCourseIdFront, mCourseNameFront, mHoleCount);
        updateFrontTeeBoxButton(mTeeBoxIdFront, mTeeBoxNameFront, mTeeBoxColorFront, mTeeBoxRatingFront, mTeeBoxSlopeFront);
        updateBackCourseButton(mCourseIdBack, mCourseNameBack);
        updateBackTeeBoxButton(mTeeBoxIdBack, mTeeBoxNameBack, mTeeBoxColorBack, mTeeBoxRatingBack, mTeeBoxSlopeBack);
        updateDateButton(mDate);
        updateScoreButton(mEscScore);
        updateButtonStates();
        updateCourseConfiguration();

        // In dialog mode null is returned because the views already live in the dialog's own
        // content view.
        return mIsDialog ? null : view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The argument order here (name, id, city, state) differs from updateFacilityButton (id, name,
	 * city, state); the values are reordered on the way through.
	 */
	public void updateFacilityConfiguration(String facilityName, String facilityId, String facilityCity, String facilityState) {
		updateFacilityButton(facilityId, facilityName, facilityCity, facilityState);
        updateButtonStates();
	}

    private void updateButtonStates() {
        // For a prefilled round only the facility is locked; no enable states are changed, so
        // buttons keep their layout defaults.
        if (!mFromNonExistingScore) {
            mFacilityButton.setClickable(false);
        } else {
            if (StringUtils.isNotEmpty(mFacilityId)) {
                mFrontCourseButton.setEnabled(true);
            } else {
                mFrontCourseButton.setEnabled(false);
                mFrontTeeBoxButton.setEnabled(false);
            }
            if (StringUtils.isNotEmpty(mCourseIdFront)) {
                mFrontTeeBoxButton.setEnabled(true);
                // The back course button is enabled only in dual mode; in single mode this method
                // never enables it.
                if (!mIsSingleCourseSelection) {
                    mBackCourseButton.setEnabled(true);
                }
            } else {
                mFrontTeeBoxButton.setEnabled(false);
            }
            if (StringUtils.isNotEmpty(mCourseIdBack)) {
                mBackTeeBoxButton.setEnabled(true);
            } else {
                // In single mode the back tee is left alone because it mirrors the front tee
                // selection.
                if (!mIsSingleCourseSelection) {
                    mBackTeeBoxButton.setEnabled(false);
                }
            }
            // Posting needs a facility, a front course and tee, a back course and tee unless in
            // single mode, a date above 0 and an ESC score above 0.
            if (StringUtils.isNotEmpty(mFacilityId) && StringUtils.isNotEmpty(mCourseIdFront) && StringUtils.isNotEmpty(mTeeBoxIdFront) && (StringUtils.isNotEmpty(mCourseIdBack) || mIsSingleCourseSelection)
                && (StringUtils.isNotEmpty(mTeeBoxIdBack) || mIsSingleCourseSelection) && mDate > 0 && mEscScore > 0) {
                mPostButton.setEnabled(true);
            } else {
                mPostButton.setEnabled(false);
            }
        }
    }

    private void updateBackCourseButton(String courseId, String courseName) {
        // A different back course clears the back tee, since the old tee belongs to another
        // course.
        if (!StringUtils.equals(courseId, mCourseIdBack)) {
            mCourseIdBack = courseId;
            mCourseNameBack = courseName;
            updateBackTeeBoxButton(null, null, null, 0, 0);
        }
        mCourseIdBack = courseId;
        // The text test reads the field, but the secondary text uses the argument; both hold the
        // same id and name after this point.
        if (StringUtils.isNotEmpty(mCourseIdBack)) {
            mBackCourseButton.setPrimaryText(getString(R.string.back_course));
            mBackCourseButton.setSecondaryText(courseName);
        } else {
			mBackCourseButton.setPrimaryText(getString(R.string.select_back_course));
            mBackCourseButton.setSecondaryText(null);
        }
    }

    /**
     * Calling with a null id and zeros clears the back tee to its placeholder state with black
     * color and zero slope and rating.
     */
    private void updateBackTeeBoxButton(String teeBoxId, String teeBoxName, String teeBoxColor, double teeBoxRating, int teeBoxSlope) {
        mTeeBoxIdBack = teeBoxId;
        mTeeBoxNameBack = teeBoxName;
        mTeeBoxColorBack = teeBoxColor;
        mTeeBoxRatingBack = teeBoxRating;
        mTeeBoxSlopeBack = teeBoxSlope;
        if (StringUtils.isNotEmpty(mTeeBoxIdBack)) {
			mBackTeeBoxButton.setPrimaryText(getString(R.string.back_teebox));
            mBackTeeBoxButton.setTeeBoxName(teeBoxName);
            mBackTeeBoxButton.setTeeBoxColor(getActivity(), teeBoxColor);
            mBackTeeBoxButton.setTeeBoxSlope(teeBoxSlope);
            mBackTeeBoxButton.setTeeBoxRating(teeBoxRating);
        } else {
			mBackTeeBoxButton.setPrimaryText(getString(R.string.select_back_tee_box));
            mBackTeeBoxButton.setTeeBoxName(null);
            mBackTeeBoxButton.setTeeBoxColor(Color.BLACK);
            mBackTeeBoxButton.setTeeBoxSlope(0);
            mBackTeeBoxButton.setTeeBoxRating(0);
        }
    }

    /**
     * Label wording depends on mIsSingleCourseSelection, so that flag must be set before this is
     * called to get the right text.
     */
    private void updateFrontTeeBoxButton(String teeBoxId, String teeBoxName, String teeBoxColor, double teeBoxRating, int teeBoxSlope) {
        mTeeBoxIdFront = teeBoxId;
        mTeeBoxNameFront = teeBoxName;
        mTeeBoxColorFront = teeBoxColor;
        mTeeBoxRatingFront = teeBoxRating;
        mTeeBoxSlopeFront = teeBoxSlope;
        if (StringUtils.isNotEmpty(mTeeBoxIdFront)) {
            if (mIsSingleCourseSelection) {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.tee_box));
            } else {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.front_teebox));
            }
            mFrontTeeBoxButton.setTeeBoxName(teeBoxName);
            mFrontTeeBoxButton.setTeeBoxColor(getActivity(), teeBoxColor);
            mFrontTeeBoxButton.setTeeBoxSlope(teeBoxSlope);
            mFrontTeeBoxButton.setTeeBoxRating(teeBoxRating);
        } else {
            if (mIsSingleCourseSelection) {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.select_tee_box));
            } else {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.select_front_tee_box));
            }
            mFrontTeeBoxButton.setTeeBoxName(null);
            mFrontTeeBoxButton.setTeeBoxColor(Color.BLACK);
            mFrontTeeBoxButton.setTeeBoxSlope(0);
            mFrontTeeBoxButton.setTeeBoxRating(0);
        }
    }

    private void updateFrontCourseButton(String courseId, String courseName, int holeCount) {
        // Work happens only when the course id changes. The front tee is cleared, and the hole
        // count picks the mode: for example 18 > 9 clears the back selections and gives single
        // mode, while 9 gives dual mode.
        if (!StringUtils.equals(courseId, mCourseIdFront)) {
            mCourseIdFront = courseId;
            mCourseNameFront = courseName;
            updateFrontTeeBoxButton(null, null, null, 0, 0);
            if (holeCount > DUAL_COURSE_SELECTION_THRESHOLD) {
                updateBackCourseButton(null, null);
                updateBackTeeBoxButton(null, null, null, 0, 0);
                mIsSingleCourseSelection = true;
                // Redraws the labels and the back group visibility for the new mode, since the tee
                // reset above used the old mode's wording.
                updateCourseConfiguration();
            } else {
                mIsSingleCourseSelection = false;
                updateCourseConfiguration();
            }
        }
        // When the id is unchanged only the label and the course name text are refreshed.
        if (StringUtils.isNotEmpty(mCourseIdFront)) {
            if (!mIsSingleCourseSelection) {
                mFrontCourseButton.setPrimaryText(getString(R.string.front_course));
            } else {
                mFrontCourseButton.setPrimaryText(getString(R.string.course));
            }
            mFrontCourseButton.setSecondaryText(courseName);
        } else {
            mFrontCourseButton.setPrimaryText(getString(R.string.select_course));
            mFrontCourseButton.setSecondaryText(null);
        }
    }

    private void updateFacilityButton(String facilityId, String facilityName, String facilityCity, String facilityState) {
        // A new facility clears both course selections and, through them, the tees, before the new
        // id is stored. The 18 passed as hole count means a previously chosen front course
        // switches the form to single mode.
        if (!StringUtils.equals(mFacilityId, facilityId)) {
            updateFrontCourseButton(null, null, 18);
            updateBackCourseButton(null, null);
            mFacilityId = facilityId;
       }
        // With an empty id the stored name, city and state keep their earlier values; only the
        // button text is reset.
        if (StringUtils.isNotEmpty(mFacilityId)) {
            mFacilityName = facilityName;
            mFacilityCity = facilityCity;
            mFacilityState = facilityState;
            mFacilityButton.setPrimaryText(getString(R.string.facility));
            mFacilityButton.setSecondaryText(facilityName);
        } else {
            mFacilityButton.setPrimaryText(getString(R.string.select_facility));
            mFacilityButton.setSecondaryText(null);
        }
    }

    /**
     * Redraws the front labels and shows or hides the back course group for the current mode. It
     * is run after any mode change and once at view creation.
     */
    private void updateCourseConfiguration() {
        if (mIsSingleCourseSelection) {
            if (StringUtils.isNotEmpty(mCourseIdFront)) {
                mFrontCourseButton.setPrimaryText(getString(R.string.course));
            } else {
                mFrontCourseButton.setPrimaryText(getString(R.string.select_course));
            }
            if (StringUtils.isNotEmpty(mTeeBoxIdFront)) {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.tee_box));
            } else {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.select_tee_box));
            }
            mBackCourseView.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(mCourseIdFront)) {
                mFrontCourseButton.setPrimaryText(getString(R.string.front_course));
            } else {
                mFrontCourseButton.setPrimaryText(getString(R.string.select_course));
            }
            if (StringUtils.isNotEmpty(mTeeBoxIdFront)) {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.front_teebox));
            } else {
                mFrontTeeBoxButton.setPrimaryText(getString(R.string.select_front_tee_box));
            }
            mBackCourseView.setVisibility(View.VISIBLE);
        }
    }

    private void updateDateButton(long date) {
        mDate = date;
        // A date of 0 or less counts as unset. A set date shows the "EEE" weekday pattern followed
        // by the date in formatter style 3.
        if (mDate > 0) {
            mDateButton.setPrimaryText(getString(R.string.date));
            mDateButton.setSecondaryText(FormatterUtils.formatDate(mDate, "EEE") + " " + FormatterUtils.formatDate(mDate, 3));
        } else {
            mDateButton.setPrimaryText(getString(R.string.select_date));
            mDateButton.setSecondaryText(null);
        }
    }

    private void updateScoreButton(int score) {
        // A score of 0 or less counts as unset, shows the select prompt and keeps Post disabled.
        mEscScore = score;
        if (mEscScore > 0) {
            mScoreButton.setPrimaryText(getString(R.string.esc_score));
            mScoreButton.setSecondaryText(String.valueOf(score));
        } else {
            mScoreButton.setPrimaryText(getString(R.string.select_esc_score));
            mScoreButton.setSecondaryText(null);
        }
    }

    /**
     * The scorecard button is shown only for a prefilled round, since a new score has no round
     * group id from the arguments.
     */
    private void updateViewScorecardView() {
		if (mFromNonExistingScore) {
			mViewScorecardButton.setVisibility(View.GONE);
		} else {
			mViewScorecardButton.setVisibility(View.VISIBLE);
		}
    }

    private void updateHandicapsView() {
		// Reads the GHIN number, the handicap and the posted-round count from default shared
		// preferences, with defaults "", 0 and 0.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String ghinNumber = preferences.getString("handicaps_ghin_number", "");
		double handicap = preferences.getFloat("handicaps_handicap", 0f);
		int numberPosted = preferences.getInt("handicaps_posted_round_count", 0);

        // A NaN handicap shows "pending" when more than 5 rounds are posted and "no handicap"
        // otherwise. For example, 6 posted gives pending and 5 gives none.
        if (Double.isNaN(handicap)) {
			if (numberPosted > 5) {
				mHandicapView.setPrimaryText(getString(R.string.handicap_pending_asterisk));
			} else {
				mHandicapView.setPrimaryText(getString(R.string.no_handicap_asterisk));
			}
		} else {
			// The stored value is negated before display with one decimal place. For example, a
			// stored -12.4 shows as "12.4", and a stored 2.0 shows as "-2.0".
			mHandicapView.setPrimaryText(String.format("%.1f %s", handicap * -1.0, getString(R.string.handicap)));
		}
		mHandicapView.setSecondaryText(getString(R.string.ghin_number) + " " + ghinNumber);
    }
	
}
