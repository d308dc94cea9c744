/*
 * Shows the facility nearest to the user in a header card and routes taps on it. onCreate takes
 * the facility from the hosting ToolbarActivity. onCreateView fills a SingleCourseView with it and
 * wires the header and the more-facilities button to onClick, and onStart checks whether battery
 * usage is restricted. That flag, kept in a field, gates both taps: while it is set they reopen
 * the restricted-battery dialog instead of navigating. A header tap either resumes the active
 * round in the hole menu or opens the facility details screen.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseFragment;
import com.dalnotia.golfshot2.aa.view.ui.ToolbarActivity;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.handicaps.HandicapsLookupService;
import com.dalnotia.golfshot2.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.round.objects.Golfer;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.utils.AccountUtils;

public class NearestFacilityFragment extends BaseFragment implements View.OnClickListener {

    /************************************************
     * Tag used when showing dialogs.
     ************************************************/
    public static final String TAG = "NearestFacilityFragment";

    /************************************************
     * Booleans.
     ************************************************/
    private boolean mIsTablet;
    /**
     * Set on every onStart from the battery setting and read by onClick to block navigation.
     */
    private boolean mShouldShowRestrictedBatteryDialog;

    /************************************************
     *
     *
     *      / / / / / /          V I E W S           \ \ \ \ \ \
     *
     *
     ************************************************/
    private Button mMoreFacilitiesButton;

    /************************************************
     *
     *
     *      / / / / / /           D A T A            \ \ \ \ \ \
     *
     *
     ************************************************/
    private Facility facility;
    /**
     * Created in onCreateView and used again in onStart, so onStart relies on the view having been
     * created first.
     */
    private SingleCourseView singleCourseView;

    private String mUniqueId;
    private String mCourseName;
    private String mFacilityName;
    private String mCity;
    private String mState;
    private String mCountry;
    private String mCourseImageUrl;
    private int mRating;
    private int mRatingCount;
    private int mHardestHole;
    private int mHoleCount;

    /************************************************
     *
     *
     *      / / / / / / UTILITY METHODS  \ \ \ \ \ \
     *
     *
     ************************************************/
    public static NearestFacilityFragment newInstance() {
        return new NearestFacilityFragment();
    }

    /**
     * Restores the active round from storage if it is not yet in memory. It picks the golfer
     * matching the stored account id, or else the first golfer. It then starts a handicap lookup
     * for the front course and back course name and opens the hole menu for that round.
     */
    private void resumeRound() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String accountId = preferences.getString("account_id", "");
        ActiveRound activeRound = ActiveRound.getInstance(getActivity());

        // Check if the round info hasn't been loaded yet.
        if(activeRound.doesNotExist())
            activeRound.restore(getActivity());

        // Grab the Golfer object (and the roundId in order to start HoleMenuActivity).
        Golfer primaryGolfer = activeRound.getGolfer(accountId);
        // Falls back to the first golfer only when none matches the stored account id and the
        // round has at least one golfer.
        if (primaryGolfer == null && activeRound.getGolferCount() > 0)
            primaryGolfer = activeRound.getGolfers().get(0);
        String uniqueId = activeRound.getUniqueId();
        String roundId = primaryGolfer.getRoundId();

        String backCourseName = activeRound.getBackCourseName();
        // A round with no back course yields null here; the lookup gets an empty string instead.
        if (backCourseName == null) {
            backCourseName = "";
        }

        String frontId = activeRound.getFrontCourse().getUniqueId();

        HandicapsLookupService.startLookup(getActivity(), frontId, backCourseName);

        // Send the user to HoleMenuActivity.
        Intent intent = new Intent(getActivity(), HoleMenuActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(HoleMenuActivity.getArgs(uniqueId, roundId, false, R.menu.hole_menu, 0));
        safedkContextStartActivity(requireActivity(), intent);
    }

    /************************************************
     *
     *
     *      / / / / / /    OVERRIDE METHODS     \ \ \ \ \ \
     *
     *
     ************************************************/

    @Override
    public void onClick(View view) {
        // Both targets check the battery flag first, so while battery use is restricted neither
        // navigation runs and the dialog is shown again.
        int id = view.getId();

        if (id == R.id.more_facilities) {
            if (!mShouldShowRestrictedBatteryDialog) {
                FacilitySelectActivity.start(getContext(), false);
            } else {
                showRestrictedBatteryDialog(getContext(), TAG);
            }
        } else if (id == R.id.home_header) {
            if (!mShouldShowRestrictedBatteryDialog) {
                // An existing active round takes priority over showing the facility details.
                if (ActiveRound.getInstance(getContext()).exists()) {
                    resumeRound();
                } else {
                    Intent intent = new Intent(getContext(), SingleFacilityActivity.class);

                    // With no nearest facility the details screen opens with no extras, and
                    // SingleFacilityActivity then reads null for unique_id, facility_name and
                    // course_city.
                    if (facility != null) {
                        intent.putExtra("unique_id", facility.getUniqueId());
                        intent.putExtra("facility_name", facility.getFacilityName());
                        intent.putExtra("course_city", facility.getCity());
                    }
                    safedkFragmentStartActivity(this, intent);
                }
            } else {
                showRestrictedBatteryDialog(getContext(), TAG);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIsTablet = Golfshot.getInstance().isTablet();
        // The cast means this fragment must be hosted by a ToolbarActivity; nearestFacility may be
        // null, which setItem and onClick both allow.
        facility = ((ToolbarActivity) requireActivity()).nearestFacility;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout._fragment_nearest_facility, container, false);

        singleCourseView = new SingleCourseView(rootView, getContext());
        // Null is allowed here; SingleCourseView then shows the active round's course if there is
        // one, otherwise it leaves the header as laid out.
        singleCourseView.setItem(facility);

        if (rootView != null) {
            Button moreFacilitiesButton = rootView.findViewById(R.id.more_facilities);
            moreFacilitiesButton.setOnClickListener(this);

            // Click on the header you get some info about that facility
            RelativeLayout homeHeader = rootView.findViewById(R.id.home_header);
            homeHeader.setOnClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Read on each start, so a change to the setting made while the screen was away takes
        // effect when it returns.
        mShouldShowRestrictedBatteryDialog = AccountUtils.batteryUsageSettingIsRestricted(requireContext());
        if (mShouldShowRestrictedBatteryDialog) {
            showRestrictedBatteryDialog(getContext(), TAG);
            // Replaces the facility name in the header with the no-location text.
            singleCourseView.setRestrictedState();
        }
    }

    /**
     * Logs a debug line, then starts the activity from the given context; a null intent is
     * ignored.
     */
    public static void safedkContextStartActivity(Context context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
            return;

        context.startActivity(intent);
    }

    /**
     * Same as the context version but starts through the fragment, so the fragment must be
     * attached to an activity.
     */
    public static void safedkFragmentStartActivity(Fragment fragment, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
            return;

        fragment.startActivity(intent);
    }
}
