package com.dalnotia.golfshot2.scorecard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.round.OrientationChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The whole scorecard of a round group: a nameplate and a row of hole scores per golfer (up to
 * four), the hole numbers above them and the par, putts and statistics rows below. Tapping a
 * golfer's nameplate collapses the rows so that golfer's statistics show; tapping again expands
 * them. The data comes from {@link GetScorecardDataTask}, or from the caller when it already has
 * it.
 */
public class ScorecardActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<HashMap<String, Object>>,
		OrientationChangedListener.OrientationChangedCallbacks, ScorecardNameplateContainer.OnGolferClicked {

	private static final String EXTRA_ROUND_GROUP_ID = "round_group_id";
	private static final String EXTRA_SHOW_FAIRWAY_RESULT = "show_fairway_result";
	private static final String EXTRA_DATA = "data";
	private static final String EXTRA_ROTATE_TO_CLOSE = "rotate_to_close";

	private static final int SCORECARD_LOADER = 0;

	private String mRoundGroupId;
	private boolean mShowFairwayResult;
	private boolean mRotateToClose;
	private HashMap<String, Object> mData;
	private boolean mIsCollapsed;

	private TextView mFacilityNameTextView;
	private TextView mCourseAndDateTextView;
	private View mLoadingView;
	private ScorecardNameplateContainer mNameplateContainer;
	private ScorecardScoreViewContainer mScoreViewContainer;
	private ScorecardDetailsView mDetailsView;
	private HoleNumbersView mHoleNumbersView;
	private OrientationChangedListener mOrientationListener;

	/**
	 * @param showFairwayResult Whether the statistics rows include the fairway row.
	 * @param rotateToClose Whether turning the device back to portrait closes the scorecard.
	 */
	public static void start(Context context, String roundGroupId, boolean showFairwayResult, boolean rotateToClose) {
		start(context, roundGroupId, showFairwayResult, null, rotateToClose);
	}

	/**
	 * @param data The scorecard data already loaded by {@link GetScorecardDataTask}, or null to
	 *             load it here.
	 */
	public static void start(Context context, String roundGroupId, boolean showFairwayResult,
			HashMap<String, Object> data, boolean rotateToClose) {
		Intent intent = new Intent(context, ScorecardActivity.class);
		intent.putExtra(EXTRA_ROUND_GROUP_ID, roundGroupId);
		intent.putExtra(EXTRA_SHOW_FAIRWAY_RESULT, showFairwayResult);
		intent.putExtra(EXTRA_DATA, data);
		intent.putExtra(EXTRA_ROTATE_TO_CLOSE, rotateToClose);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scorecard);

		Intent intent = getIntent();
		mRoundGroupId = intent.getStringExtra(EXTRA_ROUND_GROUP_ID);
		mShowFairwayResult = intent.getBooleanExtra(EXTRA_SHOW_FAIRWAY_RESULT, false);
		mRotateToClose = intent.getBooleanExtra(EXTRA_ROTATE_TO_CLOSE, false);
		HashMap<String, Object> data = (HashMap<String, Object>) intent.getSerializableExtra(EXTRA_DATA);

		mFacilityNameTextView = (TextView) findViewById(R.id.facility_name);
		mCourseAndDateTextView = (TextView) findViewById(R.id.course_and_date);
		mLoadingView = findViewById(R.id.loading);
		mNameplateContainer = (ScorecardNameplateContainer) findViewById(R.id.scorecard_nameplates);
		mScoreViewContainer = (ScorecardScoreViewContainer) findViewById(R.id.scorecard_scores);
		mDetailsView = (ScorecardDetailsView) findViewById(R.id.scorecard_details);
		mHoleNumbersView = (HoleNumbersView) findViewById(R.id.hole_numbers);
		mNameplateContainer.setOnGolferClickedListener(this);

		if (mRotateToClose) {
			mOrientationListener = new OrientationChangedListener(this);
			mOrientationListener.setOrientationCallbackListener(this);
			mOrientationListener.enable();
		}

		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DATA, data);
		LoaderManager.getInstance(this).initLoader(SCORECARD_LOADER, args, this);
	}

	@Override
	protected void onDestroy() {
		// Null unless the scorecard closes on rotation.
		if (mOrientationListener != null) {
			mOrientationListener.disable();
		}
		super.onDestroy();
	}

	@NonNull
	@Override
	public Loader<HashMap<String, Object>> onCreateLoader(int id, @Nullable Bundle args) {
		return new GetScorecardDataTask(this, mRoundGroupId, (HashMap<String, Object>) args.getSerializable(EXTRA_DATA));
	}

	@Override
	public void onLoadFinished(@NonNull Loader<HashMap<String, Object>> loader, HashMap<String, Object> data) {
		mData = data;
		HashMap<String, Object> courseInfo = (HashMap<String, Object>) data.get("CourseInfo");

		// The back course is appended only when it differs from the front: "Pine/Oak".
		String facilityName = (String) courseInfo.get("FacilityName");
		String courseName = (String) courseInfo.get("FrontCourseName");
		String backCourseName = (String) courseInfo.get("BackCourseName");
		if (backCourseName != null && backCourseName.length() > 0 && !backCourseName.equals(courseName)) {
			courseName += "/" + backCourseName;
		}
		mFacilityNameTextView.setText(facilityName);
		Long startTime = (Long) courseInfo.get("StartTime");
		if (startTime != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yyyy");
			mCourseAndDateTextView.setText(courseName + "  |  " + sdf.format(new Date(startTime)));
		} else {
			mCourseAndDateTextView.setText(courseName);
		}

		// The score rows are as wide as their cells, so they are filled once the container has
		// been measured and knows its cell size.
		if (mScoreViewContainer.getCellSize() > 0) {
			showScores();
		} else {
			mScoreViewContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (mScoreViewContainer.getCellSize() > 0) {
						mScoreViewContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						showScores();
					}
				}
			});
		}
	}

	@Override
	public void onLoaderReset(@NonNull Loader<HashMap<String, Object>> loader) {
	}

	/**
	 * Fills the nameplates, score rows, statistics and hole numbers from the loaded data.
	 */
	private void showScores() {
		HashMap<String, Object> courseInfo = (HashMap<String, Object>) mData.get("CourseInfo");
		int numberOfHoles = (Integer) courseInfo.get("NumberOfHoles");
		List<HashMap<String, Object>> golfers = (List<HashMap<String, Object>>) mData.get("Golfers");
		HashMap<String, Object> scoringInfo = (HashMap<String, Object>) mData.get("ScoringInfo");
		List<Object> scoreSummaries = (List<Object>) mData.get("ScoreSummary");
		if (scoringInfo == null) {
			scoringInfo = new HashMap<>();
		}
		if (scoreSummaries == null) {
			scoreSummaries = new ArrayList<>();
		}

		mDetailsView.setData(mShowFairwayResult, mData);
		for (int i = 0; i < golfers.size(); i++) {
			HashMap<String, Object> golfer = golfers.get(i);
			mNameplateContainer.setGolferName(i, (String) golfer.get("Name"));
			mScoreViewContainer.setGolferData(i, numberOfHoles, golfer, scoringInfo, scoreSummaries);
		}
		mNameplateContainer.setTotalGolfers(golfers.size());
		mScoreViewContainer.setTotalGolfers(golfers.size());
		// A lone golfer's statistics show at once.
		if (golfers.size() == 1) {
			mDetailsView.setSelectedGolfer(0);
		}

		mHoleNumbersView.setNumHoles(numberOfHoles);
		mHoleNumbersView.setCellSize(mScoreViewContainer.getCellSize());
		mHoleNumbersView.update();

		mLoadingView.setVisibility(View.GONE);
	}

	/**
	 * Collapses the rows onto the tapped golfer, showing that golfer's statistics below, or
	 * expands them again.
	 */
	@Override
	public void onGolferClicked(int index, ScorecardNameplateView nameplateView) {
		mIsCollapsed = !mIsCollapsed;
		if (mIsCollapsed) {
			mDetailsView.setSelectedGolfer(index);
		}
		mNameplateContainer.animateView(!mIsCollapsed, index);
		mScoreViewContainer.animateView(!mIsCollapsed, index);
	}

	@Override
	public void onPortraitOrientationDetected() {
		// Opened by turning the device, so turning it back closes it.
		finish();
	}

	@Override
	public void onLandscapeOrientationDetected() {
	}
}
