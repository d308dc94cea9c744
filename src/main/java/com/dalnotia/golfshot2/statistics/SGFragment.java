/*
 * Shows strokes-gained statistics: a chart of four category values, a signed total, and a
 * cursor-backed list of rounds, with an empty state that differs for users with and without the
 * Pro tier. onCreate works out the subscription flags and starts the loader, and onCreateView
 * picks the empty-state text and upgrade button from those flags. onStart creates the list
 * adapter, copies the current filter from the hosting StatisticsActivity and registers for filter
 * callbacks and bus events; onStop undoes both registrations. A filter change or clear asks the
 * download service for fresh data for Pro or Plus users, and a data-ready event restarts the
 * loader. The loader's result is routed by onLoadFinished to either the populated layout or a
 * greyed placeholder layout.
 */
package com.dalnotia.golfshot2.statistics;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.UiUtils;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaListFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.round.tracking.CustomTextView;
import com.dalnotia.golfshot2.settings.WearableSettingsActivity;
import com.dalnotia.golfshot2.statistics.data.StrokesGainedLoader;
import com.dalnotia.golfshot2.statistics.data.StrokesGainedStatisticsLoader;
import com.dalnotia.golfshot2.subscriptions.StrokesGainedUpgradeActivity;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.web.sg.service.StrokesGainedDataReadyEvent;
import com.dalnotia.golfshot2.web.sg.service.UserStrokesGainedService;
import com.dalnotia.golfshot2.widget.charts.SGChart;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class SGFragment extends DalnotiaListFragment
    implements LoaderManager.LoaderCallbacks<Cursor>, StatisticsActivity.StatisticsFilterListener,
      StatisticsActivity.RemoveLineChartListener, View.OnClickListener {

    public static final String TAG = SGFragment.class.getSimpleName();

    /**
     * Loader id. onLoadFinished matches against the literal 0 rather than this constant, so the
     * two must change together.
     */
    private static final int STROKES_GAINED_LOADER = 0;

    /**
     * Two-decimal, US-symbol, half-up format built in onCreate. It is used both to display values
     * and to round them before summing, so getRoundedSgSum depends on its output parsing back as a
     * double.
     */
    private DecimalFormat mDecimalFormat;
    private View mFilterLayout;
    private View mProgressView;
    private ListView mList;
    private TextView mFilterLabel;
    private Button mFilterClearButton;
    private TextView mIndividualRounds;

    private StrokesStatisticsAdapter mAdapter;

    private TextView mVsProLabel;
    private LinearLayout mEmptyStateLayout;

    private boolean mIsFilterVisible;
    /**
     * Current filter. onStart copies it from the activity and onFilterChanged updates it;
     * onCreateLoader and the info dialogs read it. A round limit or date of -1 means that part of
     * the filter is unset, as onFilterChanged checks.
     */
    private String mFrontCourseId;
    private String mBackCourseId;
    private int mRoundLimit;
    private long mStartDate;
    private long mEndDate;
    private ImageView mSGInformation;
    private ImageView mSgCoreInformation;
    private TextView mEmptyStateTitle;
    private TextView mEmptyStateDescription;
    private CardView mCardViewOne;
    private CardView mCardViewTwo;
    /**
     * Set once in onCreate. The two flags are never both true, because Plus is only checked when
     * Pro is false.
     */
    private boolean mHasProFeatures;
    private boolean mHasPlusFeatures;
    private SGChart mSGChart;
    private TextView mTotalStrokesGained;
    private TextView mAverageStrokesPerHole;
    private int mSelectedColor;
    private Button mFeedbackButton;
    private CustomTextView totalStrokeGainedValue;
    /**
     * Original text colours of the four header labels, captured in onCreateView in this order:
     * total value, vs-pro label, total header, average header. processStrokesBundle restores them
     * by index after processStrokesEmptyPage has turned them gray.
     */
    private ColorStateList[] mDefaultLabelColors;

    /**
     * Resets the activity's filter, then requests an unfiltered download (all filter arguments
     * null), but only for Pro or Plus users.
     */
    private final View.OnClickListener onFilterClearClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((StatisticsActivity) requireActivity()).clearFilter();

            // Only download data if the user has a Pro or Plus subscription
            if (mHasProFeatures || mHasPlusFeatures) {
                UserStrokesGainedService.downloadStrokesData(getContext(), null, null, null, null);
            }
        }
    };

    /**
     * The header icon and the empty-state info button both open this dialog for the current course
     * pair; the last argument is true only for the how-to button.
     */
    private final View.OnClickListener onSGInformationClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StrokesGainedInfoDialog dialog =
                    StrokesGainedInfoDialog.newInstance(mFrontCourseId, mBackCourseId, false);
            show(dialog, StrokesGainedInfoDialog.TAG);
        }

    };

    private final View.OnClickListener onHowToButtonClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StrokesGainedInfoDialog dialog =
                    StrokesGainedInfoDialog.newInstance(mFrontCourseId, mBackCourseId, true);
            show(dialog, StrokesGainedInfoDialog.TAG);
        }

    };

    /**
     * Shown under the same fragment tag as the other info dialog.
     */
    private final View.OnClickListener onSgCoreInformationClicked = view ->
                                        show(StrokesGainedCoreInfoDialog.newInstance(),
                                              StrokesGainedInfoDialog.TAG
    );

    /**
     * Hands the feedback form URL to whichever app handles ACTION_VIEW.
     */
    private final View.OnClickListener onFeedbackButtonClicked = view -> {
            LogUtility.d(TAG, "Feedback button clicked.");
            String url = "https://forms.example/strokes-gained-feedback";
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
    };

    private final View.OnClickListener onSgUpgradeButtonClicked = view -> StrokesGainedUpgradeActivity.start(getContext());

    /**
     * Rounds each component to two decimals with mDecimalFormat before adding, so the total agrees
     * with the sum of the displayed values. Example: four values of 0.126 each format to "0.13"
     * and sum to 0.52, whereas the raw sum 0.504 would display as 0.50.
     */
    private double getRoundedSgSum(double offTheTee, double approachTheGreen, double aroundTheGreen, double onTheGreen) {
        double totalSg = Double.parseDouble(mDecimalFormat.format(offTheTee)) +
                Double.parseDouble(mDecimalFormat.format(approachTheGreen)) +
                Double.parseDouble(mDecimalFormat.format(aroundTheGreen)) +
                Double.parseDouble(mDecimalFormat.format(onTheGreen));

        return totalSg;
    }

    /**
     * Makes the first occurrence of sgSettings inside the description tappable, opening
     * WearableSettingsActivity. If sgSettings is not found, indexOf gives -1 and setSpan throws
     * IndexOutOfBoundsException. That exception is logged and the text is returned without a link.
     */
    @NonNull
    private SpannableString getSpannableString(String strokesGainedEmptyStateDescription, String sgSettings) {
        // Create a SpannableString of the original text
        SpannableString spannableString = new SpannableString(strokesGainedEmptyStateDescription);

        // Define a ClickableSpan for the link
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), WearableSettingsActivity.class);
                // SINGLE_TOP reuses the settings activity if it is already on top instead of
                // stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the default link drawing, including its colour, but removes the underline.
                ds.setUnderlineText(false);
            }
        };

        // Set the ClickableSpan on the "sg settings" part of the text
        int startIndex = strokesGainedEmptyStateDescription.indexOf(sgSettings);
        int endIndex = startIndex + sgSettings.length();
        try {
            spannableString.setSpan(
                    clickableSpan,
                    startIndex,
                    endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException e) {
            LogUtility.e(TAG, "IndexOutOfBoundsException while setting spannable string for Wearable Settings link");
        }

        return spannableString;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize format for statistics values
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        // Locale.US guarantees '.' as the decimal separator, so Double.parseDouble in
        // getRoundedSgSum can read the formatted strings back.
        mDecimalFormat = new DecimalFormat("0.00", symbols);
        mDecimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        setHasOptionsMenu(true);

        // The filter fields have not been filled in yet at this point; onStart copies them from
        // the activity later.
        restartLoader(STROKES_GAINED_LOADER, null, this);

        // Determine if the user has Pro features or Plus features
        Golfshot golfshot = Golfshot.getInstance();
        // Pro includes trials. Plus is only queried when Pro is absent, so a user counts as one
        // tier at most.
        this.mHasProFeatures = Subscription.hasProOrTrialSubscription(golfshot, true);
        this.mHasPlusFeatures = !mHasProFeatures && Subscription.hasPlusSubscription(golfshot);
        
        UiUtils.adjustFontScale(requireContext());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        // Only STROKES_GAINED_LOADER is known; any other id yields null. The loader takes the
        // filter fields as they are at the moment it is created.
        switch (id) {

            case STROKES_GAINED_LOADER:
                return new StrokesGainedLoader(getActivity(), mRoundLimit, mFrontCourseId, mBackCourseId, mStartDate, mEndDate);

        }

        return null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root =  inflater.inflate(R.layout.fragment_strokes_gained, container, false);

        LinearLayout contentContainer = root.findViewById(R.id.graph_content_container);

        mIndividualRounds = root.findViewById(R.id.individual_rounds);

        // With attachToRoot true, inflate returns contentContainer itself, which now holds the
        // statistics layout, so later lookups through strokesGainedView search that container.
        View strokesGainedView = inflater.inflate(R.layout.fragment_statistics_sg, contentContainer, true);

        mProgressView = strokesGainedView.findViewById(R.id.progress);
        mSGChart = strokesGainedView.findViewById(R.id.sg_chart);

        mList = root.findViewById(android.R.id.list);
        mFilterLayout = root.findViewById(R.id.filter_layout);
        mFilterLabel = mFilterLayout.findViewById(R.id.filter_label);
        mFilterClearButton = mFilterLayout.findViewById(R.id.filter_clear);
        mFilterClearButton.setOnClickListener(onFilterClearClicked);
        mFeedbackButton = root.findViewById(R.id.feedback_button);
        mFeedbackButton.setOnClickListener(onFeedbackButtonClicked);

        mSGInformation = strokesGainedView.findViewById(R.id.strokes_gained_information);
        mSGInformation.setOnClickListener(onSGInformationClicked);
        mSgCoreInformation = strokesGainedView.findViewById(R.id.strokes_gained_core_information);
        mSgCoreInformation.setOnClickListener(onSgCoreInformationClicked);

        totalStrokeGainedValue = strokesGainedView.findViewById(R.id.total_stroke_gained_value);
        mVsProLabel = strokesGainedView.findViewById(R.id.vs_pro_label);
        mTotalStrokesGained = strokesGainedView.findViewById(R.id.total_strokes_gained_header);
        mAverageStrokesPerHole = strokesGainedView.findViewById(R.id.average_strokes_per_hole_header);
        mEmptyStateLayout = strokesGainedView.findViewById(R.id.sg_empty_state_layout);
        mDefaultLabelColors = new ColorStateList[] {totalStrokeGainedValue.getTextColors(), mVsProLabel.getTextColors(),
                mTotalStrokesGained.getTextColors(), mAverageStrokesPerHole.getTextColors()};

        Button sgUpgradeButton = strokesGainedView.findViewById(R.id.sg_upgrade_button);
        sgUpgradeButton.setOnClickListener(onSgUpgradeButtonClicked);

        Button sgInfoButton = strokesGainedView.findViewById(R.id.sg_info_button);
        // The empty-state info button shares the header icon's listener.
        sgInfoButton.setOnClickListener(onSGInformationClicked);

        Button sgHowToButton = strokesGainedView.findViewById(R.id.sg_how_to_button);
        sgHowToButton.setOnClickListener(onHowToButtonClicked);

        mEmptyStateTitle = strokesGainedView.findViewById(R.id.sg_empty_state_title);
        mEmptyStateDescription = strokesGainedView.findViewById(R.id.sg_empty_state_description);

        mCardViewOne = strokesGainedView.findViewById(R.id.card_view_one);
        mCardViewTwo = strokesGainedView.findViewById(R.id.card_view_two);

        mSelectedColor = ContextCompat.getColor(requireContext(), R.color.basic_button_selected);

        // Anyone without Pro, including Plus users, sees the upgrade prompt and no feedback
        // button. Pro users instead see the no-data text with a tappable settings link.
        if (!mHasProFeatures) {
            mEmptyStateTitle.setText(getString(R.string.golfshot_pro_required));
            mEmptyStateDescription.setText(getString(R.string.strokes_gained_upgrade));
            mFeedbackButton.setVisibility(View.GONE);
            sgUpgradeButton.setVisibility(View.VISIBLE);
        } else {
            mEmptyStateTitle.setText(getString(R.string.no_strokes_gained_data));
            String sgSettings = getString(R.string.sg_settings);
            String sgEmptyStateDescription = getString(R.string.strokes_gained_empty_state_description);
            SpannableString spannableString = getSpannableString(sgEmptyStateDescription, sgSettings);
            mEmptyStateDescription.setText(spannableString);
            // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
            // highlight hides the press highlight.
            mEmptyStateDescription.setMovementMethod(LinkMovementMethod.getInstance());
            mEmptyStateDescription.setHighlightColor(Color.TRANSPARENT);
            sgUpgradeButton.setVisibility(View.GONE);
        }

        return root;
    }

    /**
     * EventBus delivers this on the main thread while the fragment is registered (onStart to
     * onStop). Only an event with data ready restarts the loader, so the list and chart pick up
     * the downloaded data.
     */
    public void onEventMainThread(StrokesGainedDataReadyEvent event) {
        boolean dataReady = event.isStrokesGainedDataReady;

        if (dataReady) {
            restartLoader(STROKES_GAINED_LOADER, null, this);
        }

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Detaches the cursor from the adapter so it no longer refers to the reset loader's data.
        mAdapter.changeCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // While the activity is scrolling or reloading a chart, the selection goes straight to
        // default handling. No item is handled here in either case.
        StatisticsActivity activity = (StatisticsActivity) requireActivity();

        if (activity.isScrolling || activity.mIsChartReloading) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onFilterChanged(String label, String frontCourseId, String backCourseId, int roundLimit, long startDate, long endDate) {
        mFrontCourseId = frontCourseId;
        mBackCourseId = backCourseId;
        mRoundLimit = roundLimit;
        mStartDate = startDate;
        mEndDate = endDate;

        mFilterLabel.setText(label);

        LogUtility.d(TAG,
                "Label: " + label +
                        "\nfrontCourseId: " + frontCourseId +
                        "\nbackCourseId: " + backCourseId +
                        "\nroundLimit: " + roundLimit +
                        "\nstartDate: " + startDate +
                        "\nendDate: " + endDate);

        String strStartDate = null;
        String strEndDate = null;

        // Dates are sent only when both ends are set (neither is -1); otherwise both strings stay
        // null.
        if (startDate != -1 && endDate != -1) {
            strStartDate = DateUtils.iso8601InvariantStringFromMillisLocalTimeZone(startDate);
            strEndDate = DateUtils.iso8601InvariantStringFromMillisLocalTimeZone(endDate);
        }

        // Only download filtered data if the user has a Pro or Plus subscription
        if ((roundLimit != -1 || (startDate != -1 && endDate != -1) || frontCourseId != "") && (mHasProFeatures || mHasPlusFeatures)) {
            UserStrokesGainedService.downloadStrokesData(getContext(), frontCourseId, roundLimit, strStartDate, strEndDate);
        }
    }

    @Override
    public void onShowFilter(boolean isShown) {

        mIsFilterVisible = isShown;

        if (isShown) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else {
            mFilterLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with the unregister in onStop, so data-ready events arrive only while the fragment
        // is started.
        EventBus.getDefault().register(this);
        // A new adapter with no cursor is created on every start; onLoadFinished and onLoaderReset
        // swap cursors into it.
        setListAdapter(mAdapter = new StrokesStatisticsAdapter(getActivity(), null));

        StatisticsActivity activity = (StatisticsActivity) requireActivity();

        mFrontCourseId = activity.getFrontCourseFilter();
        mBackCourseId = activity.getBackCourseFilter();
        mRoundLimit = activity.getRoundLimitFilter();
        mStartDate = activity.getStartDateFilter();
        mEndDate = activity.getEndDateFilter();

        onShowFilter(activity.isFilterVisible());

        // Reuses the filter-change path to set the label and possibly request a download for the
        // activity's current filter.
        onFilterChanged(activity.getFilterLabel(), mFrontCourseId, mBackCourseId, mRoundLimit, mStartDate, mEndDate);

        activity.addStatisticsFilterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        ((StatisticsActivity) requireActivity()).removeStatisticsFilterListener(this);
    }

    /*************************************************************************
     * Implements StatisticsActivity.RemoveLineChartListener interface
     *************************************************************************/

    @Override
    public void onLineChartRemoved() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {

        // Only a StrokesGainedStatisticsLoader's result is handled, since its auxiliary bundle
        // carries the category values.
        if (loader instanceof StrokesGainedStatisticsLoader) {

            StrokesGainedStatisticsLoader sg = (StrokesGainedStatisticsLoader)loader;

            switch (loader.getId()) {
                case 0:
                    // Both branches hide the progress view and give the cursor to the adapter. The
                    // row count only decides between the populated layout and the greyed
                    // placeholder layout.
                    int cnt = cursor.getCount();
                    if(cnt > 0) {
                        mSGChart.setChartDataStatus(true);
                        mProgressView.setVisibility(View.GONE);
                        mAdapter.changeCursor(cursor);
                        processStrokesBundle(sg.getAuxiliaryData());
                    } else {
                        mSGChart.setChartDataStatus(true);
                        mProgressView.setVisibility(View.GONE);
                        mAdapter.changeCursor(cursor);
                        processStrokesEmptyPage(sg.getAuxiliaryData());
                    }
                    break;

            }

        }

    }

    /**
     * Reads five values from the loader's bundle; tee-to-green is only logged. Shows the cards,
     * list and rounds header, restores the label colours, and shows the feedback button only for
     * Pro users.
     */
    private void processStrokesBundle(Bundle auxiliaryData) {
        double offTheTee = auxiliaryData.getDouble("extra_off_the_tee");
        double approachTheGreen = auxiliaryData.getDouble("extra_approach_the_green");
        double aroundTheGreen = auxiliaryData.getDouble("extra_around_the_green");
        double onTheGreen = auxiliaryData.getDouble("extra_on_the_green");
        double teeToGreen = auxiliaryData.getDouble("extra_tee_to_green");

        LogUtility.d(TAG,
                "offTheTee: " + offTheTee +
                        " approachTheGreen: " + approachTheGreen +
                        " aroundTheGreen: " + aroundTheGreen +
                        " onTheGreen: " + onTheGreen +
                        " teeToGreen: " + teeToGreen);

        mCardViewOne.setVisibility(View.VISIBLE);
        mCardViewTwo.setVisibility(View.VISIBLE);
        mEmptyStateLayout.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        mIndividualRounds.setVisibility(View.VISIBLE);
        totalStrokeGainedValue.setTextColor(mDefaultLabelColors[0]);
        mVsProLabel.setTextColor(mDefaultLabelColors[1]);
        mTotalStrokesGained.setTextColor(mDefaultLabelColors[2]);
        mAverageStrokesPerHole.setTextColor(mDefaultLabelColors[3]);
        if (mHasProFeatures)
            mFeedbackButton.setVisibility(View.VISIBLE);
        // if sg value is real set status to true
        mSGChart.setValueRealStatus(true);
        mSGChart.setValues(offTheTee, approachTheGreen, aroundTheGreen, onTheGreen);

        // Signed display of the rounded sum. Example: 0.5, 0.25, 0.1 and 0.3 round and sum to 1.15
        // and show "+1.15", and negatives keep their own minus sign. A rounded sum of exactly 0
        // shows the not-available string instead of 0.00.
        double total = getRoundedSgSum(offTheTee, approachTheGreen, aroundTheGreen, onTheGreen);

        String naSg = getString(R.string.not_available);
        String nonEmptyTotal = total != 0
                ? total > 0
                    ? "+" + mDecimalFormat.format(total)
                    : mDecimalFormat.format(total)
                : naSg;

        totalStrokeGainedValue.setText(nonEmptyTotal);

        mVsProLabel.setText(R.string.vs_pro);

    }

    /**
     * Shows a greyed sample. The chart gets fixed values marked as not real, the total reads 0.00,
     * the labels turn gray, and the empty-state layout replaces the cards, the rounds header and
     * the feedback button.
     */
    private void processStrokesEmptyPage(Bundle auxiliaryData) {
        // The list is hidden here and made visible again in processStrokesBundle.
        mList.setVisibility(View.GONE);
        mSGChart.setValueRealStatus(false);
        mSGChart.setValues((float) (-1.5), (float) (-2.3), (float) (-1.2), (float) (-3.1));

        double total = (float)-1.5 + (float)-2.3 + (float)-1.2 + (float)-3.1;

        String nonEmptyTotal = mDecimalFormat.format(total);
        totalStrokeGainedValue.setText("0.00");
        totalStrokeGainedValue.setTextColor(requireActivity().getColor(R.color.gs_gray));
        mVsProLabel.setText(R.string.vs_pro);
        mVsProLabel.setTextColor(requireActivity().getColor(R.color.gs_gray));
        mIndividualRounds.setVisibility(View.GONE);
        mTotalStrokesGained.setTextColor(requireActivity().getColor(R.color.gs_gray));
        mAverageStrokesPerHole.setTextColor(requireActivity().getColor(R.color.gs_gray));
        mEmptyStateLayout.setVisibility(View.VISIBLE);
        mCardViewOne.setVisibility(View.GONE);
        mCardViewTwo.setVisibility(View.GONE);
        mFeedbackButton.setVisibility(View.GONE);
    }

}
