/*
 * Shows the details of one course at a facility and starts the actions a golfer can take from it.
 * onCreate rebuilds a Facility from the fragment arguments, and onCreateView binds it to the
 * header through SingleCourseView. It then fills in the stats, chooses whether ads and the
 * start-round button show, and routes every tappable widget to onClick. onClick sends each tap to
 * navigation on the host activity, to another screen, to the directions lookup, or to the
 * subscription check that picks which round-setup screen opens. The host must be a
 * SingleFacilityActivity, because onClick casts getActivity() to it.
 */
package com.dalnotia.golfshot2.aa.view.ui.course;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.applovin.mediation.ads.MaxAdView;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.viewmodel.HomeHeaderViewModel;
import com.dalnotia.golfshot2.aerialimagery.AerialImageDownloadService;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.holepreview.HolePreviewActivity;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.scorecard.SendUpdatedScorecardActivity;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions._UpgradeSetupActivity;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.widget.ButtonSetting;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.Locale;

public class SingleFacilityCourseFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "SingleFacilityCourseFragment";
    private Location mLastKnownLocation;
    private String mFacilityName;
    private String mCourseName;
    private String mUniqueId;
    private String mCity;
    private String mState;
    private String mCountry;
    private int mHoleCount;
    private String mCourseImageUrl;
    private long mPaceOfPlay;
    private int mRating;
    private int mRatingCount;
    private int mHardestHole;
    private HomeHeaderViewModel headerViewModel;
    private SingleCourseView singleCourseView;
    private ButtonSetting mCourseButton;
    private Facility facility;

    public static SingleFacilityCourseFragment newInstance() {
        SingleFacilityCourseFragment fragment = new SingleFacilityCourseFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments every field stays null or zero, and the Facility below is built from
        // those empty values.
        Bundle args = getArguments();
        if (args != null){
            mUniqueId = args.getString("unique_id");
            mCourseName = args.getString("course_name");
            mFacilityName = args.getString("facility_name");
            mLastKnownLocation = args.getParcelable("location_key");
            mHoleCount = args.getInt("course_hole_count");
            mCity = args.getString("course_city");
            mState = args.getString("course_state");
            mCountry = args.getString("course_country");
            mCourseImageUrl = args.getString("course_image_url");
            mPaceOfPlay = args.getLong("course_pace_of_play");
            mRating = args.getInt("course_rating");
            mRatingCount = args.getInt("course_rating_count");
            mHardestHole = args.getInt("course_hardest_hole");

        }
        // The -1f takes the place of the distance, because none is computed here; the remaining
        // values are copied from the arguments in the order the constructor expects.
        facility = new Facility(mUniqueId, mCourseName, mFacilityName, mHoleCount, mCity, mState, mCountry, mCourseImageUrl, -1f, mRating, mRatingCount, mHardestHole, mPaceOfPlay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._fragment_single_facility_course, container, false);

        // The header is filled from the Facility built in onCreate, so onCreate must run first.
        singleCourseView = new SingleCourseView(view, getContext());
        singleCourseView.setItem(facility);

        if (view != null) {
            // The course button's summary shows the course name; tapping it goes back to the
            // facility's course list.
            mCourseButton = view.findViewById(R.id.course_button);
            mCourseButton.setSummary(mCourseName);

            setClickListeners(view);
            // The active round is read once here to decide whether the start-round button shows;
            // onClick checks it again.
            final ActiveRound activeRound = ActiveRound.getInstance(getContext());
            Button startRoundButton = view.findViewById(R.id.start_round_button);
            MaxAdView adView = view.findViewById(R.id.ad_view);

            // If they are a paying customer, hide the ad.
            if (Subscription.isAdFree(getContext())) {
                adView.setVisibility(View.GONE);
            } else {
                adView.setVisibility(View.VISIBLE);
                adView.loadAd();
            }

            // The button is hidden while a round is already in progress, so a second round cannot
            // be started from here.
            if (activeRound.exists()) {
                startRoundButton.setVisibility(View.GONE);
            }

            TextView hardestHole = view.findViewById(R.id.hardest_hole);
            hardestHole.setText(String.valueOf(mHardestHole));
            TextView paceOfPlay = view.findViewById(R.id.course_pace_of_play);
            LinearLayout paceOfPlayLayout = view.findViewById(R.id.pace_of_play_layout);
            LinearLayout hardestHoleLayout = view.findViewById(R.id.hardest_hole_layout);

            // Zero pace of play means no value is known, so its block is removed. The hardest-hole
            // block, which follows it, then gets a 16dp start margin so it keeps its inset. For
            // example, on a screen with density 2.0, 16dp becomes 32 pixels.
            if (mPaceOfPlay == 0L){
                paceOfPlayLayout.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) hardestHoleLayout.getLayoutParams();
                int pixels = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        16,
                        requireActivity().getResources().getDisplayMetrics());
                layoutParams.setMarginStart(pixels);
                hardestHoleLayout.setLayoutParams(layoutParams);
            } else {
                paceOfPlayLayout.setVisibility(View.VISIBLE);
                // Pace of play is held in seconds and formatted as hours and minutes by DateUtils.
                paceOfPlay.setText(DateUtils.secondstoHrMin(mPaceOfPlay));
            }
            // The course-directory and playing-notes buttons still get click listeners, but they
            // are hidden, so the user never reaches their branches in onClick.
            View courseDirectoryButton = view.findViewById(R.id.course_directory_button);
            courseDirectoryButton.setVisibility(View.GONE);
            View playingNotesButton = view.findViewById(R.id.playing_notes_button);
            playingNotesButton.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Sets up listeners for the various widgets in our layout.
     */
    private void setClickListeners(View view) {
        // Every widget shares this fragment as its listener, so onClick must tell them apart by
        // view id.
        mCourseButton.setOnClickListener(this);
        view.findViewById(R.id.back_button).setOnClickListener(this);
        view.findViewById(R.id.course_directory_button).setOnClickListener(this);
        view.findViewById(R.id.report_course_changes_button).setOnClickListener(this);
        view.findViewById(R.id.playing_notes_button).setOnClickListener(this);
        view.findViewById(R.id.get_directions_button).setOnClickListener(this);
        view.findViewById(R.id.start_round_button).setOnClickListener(this);

        ButtonSetting flyoverButton = view.findViewById(R.id.flyover_button);
        flyoverButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity can be null when the fragment is detached, so each branch that uses it
        // checks first.
        SingleFacilityActivity activity = (SingleFacilityActivity) getActivity();
        int id = v.getId();
        if (id == R.id.course_button) {
            if (activity != null) {
                // The one-course flag is cleared before going back, so the host returns to the
                // course list instead of treating the facility as having a single course.
                activity.setFacilityHasOneCourse(false);
                activity.onBackPressed();
            }
        } else if (id == R.id.back_button) {
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id == R.id.flyover_button) {
            // Start queuing the imagery.
            AerialImageDownloadService.queueHoleDownload(getContext(), mUniqueId, 0, 0);
            HolePreviewActivity.start(getContext(), mUniqueId, true);
        } else if (id == R.id.course_directory_button) {
            Toast.makeText(getContext(), "View Course Directory clicked", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.report_course_changes_button) {
            // The report screen gets the course identity and location; the two nulls fill
            // parameters this fragment has no value for.
            SendUpdatedScorecardActivity.start(getActivity(), mUniqueId, null, mHoleCount, mFacilityName, mCourseName, null, mCity, mState, mCountry);
        } else if (id == R.id.playing_notes_button) {
            Toast.makeText(getContext(), "Playing Notes clicked", Toast.LENGTH_SHORT).show();
        } else if (id == R.id.get_directions_button) {
            getDirections();
        } else if (id == R.id.start_round_button){
            ActiveRound activeRound = ActiveRound.getInstance(getContext());
            // The round is checked again at tap time, because one may have started after the view
            // was built and the button was left showing.
            if (activeRound.doesNotExist()) {
                checkSubscriptionAndStartRound();
            }
        } else {
            // Any id not handled above sends the user back and shows a contact-support message.
            if (activity != null) {
                activity.onBackPressed();
            }

            Toast.makeText(getContext(), getString(R.string.message_contact_support), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Chooses the round-setup path from the subscription level. Pro or trial opens round setup
     * directly. Plus opens round setup only when the plusDisableProductSelectScreen setting maps
     * to true, and otherwise opens the upgrade screen. Every other user gets the upgrade screen.
     */
    private void checkSubscriptionAndStartRound() {

        // If we have a Pro subscription, turn off free mode.
        if (Subscription.hasProSubscription(getActivity(), false)) {
            Subscription.setFreeMode(getActivity(), false);
        }

        boolean hasSubscription = Subscription.hasProOrTrialSubscription(getActivity());
        boolean hasPlusSubscription = Subscription.hasPlusSubscription(requireActivity());
        if (hasSubscription) {
            // Pro or trial subscription
            RoundSetupActivityNew.start(getActivity(), mUniqueId, mFacilityName, mCity, mState, mCountry);
        } else if (hasPlusSubscription) {
            // Plus Subscription
            String hasValue = AppSettings.getValue(getActivity(), "plusDisableProductSelectScreen");
            boolean yesNoStringToBoolean = AppSettings.yesNoStringToBoolean(hasValue);

            if (!yesNoStringToBoolean) {
                _UpgradeSetupActivity.start(getContext(), mUniqueId, mFacilityName, mCity, mState, mCountry);
            } else {
                RoundSetupActivityNew.start(getActivity(), mUniqueId, mFacilityName, mCity, mState, mCountry);
            }
        } else {
            _UpgradeSetupActivity.start(getContext(), mUniqueId, mFacilityName, mCity, mState, mCountry);
        }
    }

    /**
     * Looks up the facility's coordinates by name, city and state and opens them in the maps app.
     * A null cursor does nothing, and a cursor with no rows shows a no-location dialog. Only the
     * first row is used.
     */
    private void getDirections() {
        Golfshot gs2 = Golfshot.getInstance();
        Tracker.trackScreenView(getActivity(), "Directions");
        Cursor c = gs2.coursesDao.getAllDistinctFacilitiesByFacilityNameCityState(mFacilityName, mCity, mState);

        if (c != null) {
            if (c.moveToFirst()) {
                float lat = c.getFloat(c.getColumnIndexOrThrow("latitude"));
                float lng = c.getFloat(c.getColumnIndexOrThrow("longitude"));
                String label = Uri.encode(mFacilityName);
                // Locale.US keeps a dot as the decimal separator. For example, latitude 33.5 and
                // longitude -112.1 give "geo:33.500000,-112.100000?q=" followed by the encoded
                // name, since %f prints six decimals.
                String uriString = String.format(Locale.US, "geo:%f,%f?q=%s", lat, lng, label);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                // The intent is tied to the Google Maps package, so resolveActivity returns null
                // when that app is not installed, and a dialog is shown in its place.
                mapIntent.setPackage("com.google.android.apps.maps");
                if (mapIntent.resolveActivity(requireActivity().getPackageManager()) != null) {
                    startActivity(mapIntent);
                } else {
                    MessageDialog alertDialog = new MessageDialog.Builder(R.string.no_valid_apps, R.string.no_valid_map_app).build();
                    // The cast assumes the host extends BaseActivity, which provides show() for
                    // the dialog.
                    BaseActivity activity = (BaseActivity) requireActivity();
                    activity.show(alertDialog, MessageDialog.TAG);
                }
            } else {
                MessageDialog alertDialog = new MessageDialog.Builder(R.string.no_location_found, R.string.no_location_found).build();
                BaseActivity activity = (BaseActivity) requireActivity();
                activity.show(alertDialog, MessageDialog.TAG);
            }
            // The cursor is closed on both the found and the not-found paths.
            c.close();
        }
    }

}
