/*
 * Shows a prompt, as a page or as a dialog, offering to link an existing handicap account or to
 * buy one on the web. Link swaps in the link-account step, which targets this fragment with
 * request code 100, and onActivityResult finishes with RESULT_OK when that step succeeds. Purchase
 * opens a web page in WebviewActivity and sets mShouldShowLinkAccountStep, also telling a
 * HandicapsActivity host, so onResume starts the link step when the user comes back. onCreateView
 * decides between dialog and page mode, and that choice sets how the link step is shown.
 */
package com.dalnotia.golfshot2.handicaps.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.handicaps.HandicapsActivity;
import com.dalnotia.golfshot2.round.roundend.RoundFinishFragment;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.web.webview.WebviewActivity;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;

/**
 * The fragment that prompts the user to link their account to use Digital Handicap or purchase a
 * handicap subscription.
 */
public class HandicapsUnlinkedFragment extends GolfshotDialogFragment implements View.OnClickListener {

    //---------------------------------------------
    // Constants
    //---------------------------------------------

    public final static String TAG = HandicapsUnlinkedFragment.class.getSimpleName();

    //---------------------------------------------
    // Private Constants
    //---------------------------------------------


    /**
     * Request code for the CreateAccount request.
     */
    private static final int CREATE_ACCOUNT_REQUEST = 100;
    /**
     * Request code for the subscription upgrade request.
     */
    private static final int UPGRADE_ACCOUNT_REQUEST = 101;

    /**
     * Opened by the purchase button in WebviewActivity rather than as a fragment in this flow.
     */
    private static final String USGA_HANDICAP_PURCHASE_LINK_STRING = "https://www.usga.org/content/usga/home-page/get-handicap.html?utm_source=golfshot&utm_medium=inappbrowser&utm_campaign=gahappreferred";

    //---------------------------------------------
    // Private Variables
    //---------------------------------------------

    /**
     * The view to replace with the fragment.
     */
    private int mContainerViewId;

    /**
     * Whether this fragment was launched inside a dialog.
     */
    private boolean mIsDialog;

    /**
     * Set by newInstance when the target is a RoundFinishFragment. When true, onActivityCreated
     * shows the up button with a close icon.
     */
    private boolean mIsFromRoundEnd;

    private boolean mIsTablet;

    /**
     * Set when the purchase page is opened. onResume clears it and starts the link step, so each
     * purchase tap opens the link step at most once.
     */
    private boolean mShouldShowLinkAccountStep;

    //---------------------------------------------
    // Static Methods
    //---------------------------------------------

    /**
     * Creates a new instance of a HandicapsUnlinkedFragment.
     * @param targetFragment The target fragment.
     * @param requestCode The request code for launching this fragment for result.
     * @return a new HandicapsUnlinkedFragment
     */
    public static HandicapsUnlinkedFragment newInstance(Fragment targetFragment, int requestCode) {
        // Unlike the status fragment this sets no arguments. The only extra state is
        // mIsFromRoundEnd, which comes from the target's type.
        HandicapsUnlinkedFragment fragment = new HandicapsUnlinkedFragment();
        fragment.setTargetFragment(targetFragment, requestCode);
        if (targetFragment instanceof RoundFinishFragment)
            fragment.mIsFromRoundEnd = true;
        return fragment;
    }

    //---------------------------------------------
    // Private Methods
    //---------------------------------------------

    /**
     * Launches the Link Account flow.
     */
    private void linkAccount() {
        // In dialog mode one transaction removes this dialog and shows the link step through
        // show(...), on the back stack. In page mode the link step replaces the contents of
        // mContainerViewId. The step targets this fragment with CREATE_ACCOUNT_REQUEST so its
        // result reaches onActivityResult.
        Tracker.trackEvent("Handicap Link Started", null);
        if (mIsDialog) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.addToBackStack(HandicapsLinkAccountFragment.TAG);
            show(HandicapsLinkAccountFragment.newInstance(HandicapsUnlinkedFragment.this, CREATE_ACCOUNT_REQUEST), transaction, HandicapsLinkAccountFragment.TAG);
        } else {
            // requireActivity throws if the fragment is not attached, where getActivity would
            // return null.
            FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(mContainerViewId, HandicapsLinkAccountFragment.newInstance(HandicapsUnlinkedFragment.this, CREATE_ACCOUNT_REQUEST), HandicapsLinkAccountFragment.TAG);
            transaction.addToBackStack(HandicapsLinkAccountFragment.TAG);
            transaction.commit();
        }
    }

    //---------------------------------------------
    // GolfshotDialogFragment
    //---------------------------------------------

    /** {@inheritDoc} */
    @Override
    public boolean onBackPressed() {
        // Back reports RESULT_FIRST_USER so the target can tell leaving apart from a successful
        // setup.
        return finishFragment(Activity.RESULT_FIRST_USER);
    }

    //---------------------------------------------
    // Fragment
    //---------------------------------------------

    /** {@inheritDoc} */
    @Override
    public void onResume() {
        super.onResume();

        // This runs when the user returns from the web view after a purchase tap. The flag is
        // cleared before linkAccount so a later resume does not push another link step.
        if (mShouldShowLinkAccountStep) {
            mShouldShowLinkAccountStep = false;
            linkAccount();
        }
    }

    //---------------------------------------------
    // Interface Listeners
    //---------------------------------------------

    /** {@inheritDoc} */
    @Override
    public void onCancel(DialogInterface dialog) {
        dismiss();
    }

    /** {@inheritDoc} */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link:
                linkAccount();
                break;
            case R.id.purchase:
                // A HandicapsActivity host is also asked to show the link step, alongside this
                // fragment's own flag.
                FragmentActivity activity = getActivity();
                if (activity instanceof HandicapsActivity) {
                    ((HandicapsActivity)activity).setShouldShowLinkAccountStep(true);
                }
                mShouldShowLinkAccountStep = true;
                WebviewActivity.start(getContext(), USGA_HANDICAP_PURCHASE_LINK_STRING);
                break;
        }
    }

    //---------------------------------------------
    // Fragment
    //---------------------------------------------

    /** {@inheritDoc} */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host activity to be an AppCompatActivity.
        AppCompatActivity activity = ((AppCompatActivity)requireActivity());
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The up button and close icon appear only when the fragment was launched from the
            // round-finish screen.
            if (mIsFromRoundEnd) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setHomeAsUpIndicator(R.drawable.x_icon);
            }
            actionBar.setTitle(R.string.handicap_index);
        }
        Tracker.trackScreenView(getActivity(), "HandicapsUnlinked");
    }

    /** {@inheritDoc} */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful link step ends this fragment with RESULT_OK. A successful upgrade result
        // shows a thank-you toast and opens the link step.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CREATE_ACCOUNT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    // The overall Handicaps Setup flow was successful so finish this fragment and
                    // proceed normally
                    finishFragment(Activity.RESULT_OK);
                }
                break;
            case UPGRADE_ACCOUNT_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(getActivity(), getString(R.string.thank_you_for_subscribing), Toast.LENGTH_LONG).show();
                    linkAccount();
                }
                break;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsTablet = Golfshot.getInstance().isTablet();
    }

    /** {@inheritDoc} */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Supplies a dialog without a title bar whose R.id.content view onCreateView wires up
        // instead of inflating the page layout.
        Dialog dialog = new Dialog(requireContext());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_handicaps_unlinked, null);
        dialog.setContentView(contentView);
        Toolbar toolbar = (Toolbar)contentView.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.handicap_index);
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (container != null) {
            mContainerViewId = container.getId();
        }
        // mIsDialog selects the navigation style used in linkAccount.
        mIsDialog = getDialog() != null;
        View root;
        if (!mIsDialog) {
            root = inflater.inflate(R.layout.fragment_handicaps_unlinked, container, false);
        } else {
            root = getDialog().findViewById(R.id.content);
        }
        ButtonWithSubtext linkButton = (ButtonWithSubtext)root.findViewById(R.id.link);
        linkButton.setOnClickListener(this);
        ButtonWithSubtext purchaseButton = (ButtonWithSubtext)root.findViewById(R.id.purchase);
        purchaseButton.setOnClickListener(this);
        // Returns null in dialog mode because the dialog already holds the content view.
        if (!mIsDialog) {
            return root;
        }
        return null;
    }

}
