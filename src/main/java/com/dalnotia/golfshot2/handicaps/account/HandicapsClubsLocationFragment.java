/*
 * Asks the handicap service for clubs near the golfer and shows one of them. The request uses the
 * stored account gender and zip code plus the current location. Next stays disabled until a club
 * arrives; pressing it swaps this fragment for the purchase form, filled from the account
 * preferences, and puts the swap on the back stack. This fragment is the form's target, so a
 * RESULT_OK from the form under CREATE_ACCOUNT_REQUEST finishes this fragment with RESULT_OK as
 * well, while the back key finishes it with RESULT_FIRST_USER.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.json.Club;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsClubsRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsClubsResponse;

/**
 * The first step of buying a handicap account: the handicap service recommends a club near the
 * golfer (by the account's postal code and the current location); continuing opens the purchase
 * form for that club.
 */
public class HandicapsClubsLocationFragment extends GolfshotDialogFragment implements
        LoaderManager.LoaderCallbacks<HandicapsClubsResponse>, View.OnClickListener {

    public final static String TAG = HandicapsClubsLocationFragment.class.getSimpleName();

    /**
     * Request code for the purchase request.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 100;

    /**
     * Id of the container this fragment was inflated into, so Next can put the purchase form in
     * the same place; stays 0 when onCreateView gets no container.
     */
    private int mContainerViewId;
    /**
     * The club on screen and the one handed to the purchase form; null until a response names one.
     */
    private Club mClub;
    private TextView mClubTextView;
    private Button mNextButton;

    /**
     * Records the target and request code for the result this fragment finishes with; no arguments
     * are set.
     */
    public static HandicapsClubsLocationFragment newInstance(Fragment targetFragment, int requestCode) {
        HandicapsClubsLocationFragment fragment = new HandicapsClubsLocationFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before inflating, because onClick needs the container id later for its replace
        // transaction.
        if (container != null) {
            mContainerViewId = container.getId();
        }
        View root = inflater.inflate(R.layout.fragment_handicaps_clubs_location, container, false);
        mClubTextView = (TextView) root.findViewById(R.id.club);
        mNextButton = (Button) root.findViewById(R.id.next);
        mNextButton.setOnClickListener(this);
        // Disabled until onLoadFinished finds a club, so Next cannot be pressed before one is
        // known.
        mNextButton.setEnabled(false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host is an AppCompatActivity; any other host fails here with a
        // ClassCastException.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.handicap_index);
        }
        Tracker.trackScreenView(getActivity(), "HandicapsClubsLocation");
        // Loader 0 starts the club request each time the activity is created for this fragment.
        restartLoader(0, null, this);
    }

    @Override
    public boolean onBackPressed() {
        // Finishes with RESULT_FIRST_USER rather than RESULT_OK, so the target can tell backing
        // out from a completed purchase.
        return finishFragment(Activity.RESULT_FIRST_USER);
    }

    @Override
    public void onClick(View v) {
        // The mClub check makes a tap that somehow reaches a disabled Next do nothing.
        if (v.getId() == R.id.next && mClub != null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
            // A missing birth date is passed to the parser as the string "0".
            long birthDate = DateUtils.parseTimeInMilliseconds(preferences.getString("account_birthdate", "0"));
            Bundle arguments = HandicapsPurchaseAccountFragment.getArgs(birthDate, mClub,
                    preferences.getString("account_email", null),
                    preferences.getString("account_first_name", null),
                    preferences.getString("account_gender", null),
                    preferences.getString("account_last_name", null),
                    preferences.getString("account_zip", null), null, null);
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            // The form gets this fragment as its target with CREATE_ACCOUNT_REQUEST, which is how
            // its result reaches onActivityResult below.
            transaction.replace(mContainerViewId, HandicapsPurchaseAccountFragment.newInstance(arguments,
                    this, CREATE_ACCOUNT_REQUEST), HandicapsPurchaseAccountFragment.TAG);
            // Kept on the back stack so backing out of the form brings this club screen back.
            transaction.addToBackStack(HandicapsPurchaseAccountFragment.TAG);
            transaction.commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled purchase, leaves this screen open so the golfer
        // can try again.
        if (requestCode == CREATE_ACCOUNT_REQUEST && resultCode == Activity.RESULT_OK) {
            finishFragment(Activity.RESULT_OK);
        }
    }

    @Override
    public Loader<HandicapsClubsResponse> onCreateLoader(int id, Bundle args) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireActivity());
        // Gender and zip come from the saved account, and the location from LocationService, read
        // at the moment the loader is created.
        HandicapsClubsRequest request = new HandicapsClubsRequest(AuthToken.get(getActivity()),
                UserAgent.get(getActivity()), preferences.getString("account_gender", null),
                preferences.getString("account_zip", null), LocationService.getCurrentLocation(getActivity()));
        // All of the per-method response hooks are left empty, so this loader adds no processing
        // of its own; the club is read from the response in onLoadFinished.
        return new WebRequestLoader<HandicapsClubsResponse>(getActivity(), request) {
            @Override
            protected void processDeleteResponse(HandicapsClubsResponse response) {
            }

            @Override
            protected void processGetResponse(HandicapsClubsResponse response) {
            }

            @Override
            protected void processHeadResponse(HandicapsClubsResponse response) {
            }

            @Override
            protected void processPostResponse(HandicapsClubsResponse response) {
            }

            @Override
            protected void processPutResponse(HandicapsClubsResponse response) {
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<HandicapsClubsResponse> loader, HandicapsClubsResponse response) {
        // The loader is dropped as soon as its single result is in.
        destroyLoader(0);
        // The recommended club wins; otherwise the first listed club is used. For example, no
        // recommendation and clubs [A, B] shows A.
        if (response != null && response.getRecommended() != null) {
            mClub = response.getRecommended();
        } else if (response != null && response.getClubs() != null && !response.getClubs().isEmpty()) {
            mClub = response.getClubs().get(0);
        }
        // If the response gave neither, mClub keeps whatever it held before, and with none the
        // generic web error text is shown and Next stays off.
        if (mClub != null) {
            mClubTextView.setText(mClub.getName());
            mNextButton.setEnabled(true);
        } else {
            mClubTextView.setText(R.string.web_error_generic);
        }
    }

    @Override
    public void onLoaderReset(Loader<HandicapsClubsResponse> loader) {
    }
}
