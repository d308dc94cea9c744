/*
 * Shows the inactive-membership screen and drives renewal. A tap on renew starts loader 0 with a
 * purchase status request. onLoadFinished destroys that loader and passes the outcome to a
 * Handler, which either replaces this fragment's container with HandicapsPurchaseStatusFragment,
 * added to the back stack with this fragment as its target, or shows an error dialog. A RESULT_OK
 * from that fragment finishes this one with RESULT_OK, and back finishes it with
 * RESULT_FIRST_USER.
 */
package com.dalnotia.golfshot2.handicaps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.handicaps.account.HandicapsPurchaseStatusFragment;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.handicaps.requests.HandicapsPurchaseStatusRequest;
import com.dalnotia.golfshot2.web.handicaps.responses.HandicapsPurchaseStatusResponse;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

/**
 * Tells the golfer that the linked handicap membership is not active. Renewing asks the handicap
 * service for the purchase status and goes on to {@link HandicapsPurchaseStatusFragment}.
 */
public class HandicapsInactiveFragment extends GolfshotDialogFragment implements View.OnClickListener,
        LoaderManager.LoaderCallbacks<HandicapsPurchaseStatusResponse>, Handler.Callback {

    /**
     * HandicapsActivity uses this tag when it shows the fragment.
     */
    public final static String TAG = HandicapsInactiveFragment.class.getSimpleName();

    /**
     * Request code for the renewal.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 100;

    /**
     * The what values of the messages that onLoadFinished sends and handleMessage reads.
     */
    private static final int SHOW_PURCHASE_STATUS = 1;
    private static final int SHOW_ERROR_DIALOG = 2;

    /**
     * Set in onCreateView. It stays 0 when the view is inflated without a container, and
     * handleMessage replaces the fragment in that view id.
     */
    private int mContainerViewId;
    /**
     * Holds the response from onLoadFinished until handleMessage hands it to the next fragment.
     */
    private HandicapsPurchaseStatusResponse mPurchaseStatus;
    /**
     * The Handler is created with the fragment, on that thread's looper, so messages run after
     * onLoadFinished has returned.
     */
    private final Handler mHandler = new Handler(this);

    public static HandicapsInactiveFragment newInstance(Fragment targetFragment, int requestCode) {
        HandicapsInactiveFragment fragment = new HandicapsInactiveFragment();
        // HandicapsActivity passes a null target together with its CREATE_ACCOUNT_REQUEST.
        fragment.setTargetFragment(targetFragment, requestCode);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation with a null container leaves mContainerViewId at 0.
        if (container != null) {
            mContainerViewId = container.getId();
        }
        View root = inflater.inflate(R.layout.fragment_handicaps_inactive, container, false);
        root.findViewById(R.id.renew).setOnClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.handicap_index);
        }
        Tracker.trackScreenView(getActivity(), "HandicapsInactive");
    }

    @Override
    public boolean onBackPressed() {
        // A code other than RESULT_OK marks the renewal as not done.
        return finishFragment(Activity.RESULT_FIRST_USER);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.renew) {
            // restartLoader sends a new request on every tap. Id 0 matches the destroyLoader(0)
            // call in onLoadFinished.
            restartLoader(0, null, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the purchase status fragment uses this request code, and only its RESULT_OK closes
        // this screen; other results leave it shown.
        if (requestCode == CREATE_ACCOUNT_REQUEST && resultCode == Activity.RESULT_OK) {
            finishFragment(Activity.RESULT_OK);
        }
    }

    @Override
    public Loader<HandicapsPurchaseStatusResponse> onCreateLoader(int id, Bundle args) {
        HandicapsPurchaseStatusRequest request = new HandicapsPurchaseStatusRequest(AuthToken.get(getActivity()),
                UserAgent.get(getActivity()));
        // Each process hook is empty, so only onLoadFinished acts on the response.
        return new WebRequestLoader<HandicapsPurchaseStatusResponse>(getActivity(), request) {
            @Override
            protected void processGetResponse(HandicapsPurchaseStatusResponse response) {
            }

            @Override
            protected void processPostResponse(HandicapsPurchaseStatusResponse response) {
            }

            @Override
            protected void processPutResponse(HandicapsPurchaseStatusResponse response) {
            }

            @Override
            protected void processDeleteResponse(HandicapsPurchaseStatusResponse response) {
            }

            @Override
            protected void processHeadResponse(HandicapsPurchaseStatusResponse response) {
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<HandicapsPurchaseStatusResponse> loader, HandicapsPurchaseStatusResponse response) {
        // Destroying the loader stops a recreated fragment from being handed the old result again,
        // and lets the next tap start clean.
        destroyLoader(0);
        // Fragment transactions are not allowed inside onLoadFinished, so the result goes through
        // the handler.
        if (response != null && response.getResponseCode() >= 200 && response.getResponseCode() <= 299
                && response.getClub() != null) {
            // Only a 2xx code with a club reaches here; for example, a 404, or a 200 without a
            // club, shows the error dialog instead.
            mPurchaseStatus = response;
            mHandler.sendEmptyMessage(SHOW_PURCHASE_STATUS);
        } else {
            mHandler.sendEmptyMessage(SHOW_ERROR_DIALOG);
        }
    }

    @Override
    public void onLoaderReset(Loader<HandicapsPurchaseStatusResponse> loader) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SHOW_PURCHASE_STATUS: {
                FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(mContainerViewId, HandicapsPurchaseStatusFragment.newInstance(this,
                        CREATE_ACCOUNT_REQUEST, mPurchaseStatus), HandicapsPurchaseStatusFragment.TAG);
                // With the back stack entry, back from the purchase status returns to this screen.
                transaction.addToBackStack(HandicapsPurchaseStatusFragment.TAG);
                transaction.commit();
                return true;
            }
            case SHOW_ERROR_DIALOG: {
                show(new MessageDialog.Builder(R.string.error, R.string.web_error_generic).build(), MessageDialog.TAG);
                return true;
            }
        }
        // Any other what value is left unhandled.
        return false;
    }
}
