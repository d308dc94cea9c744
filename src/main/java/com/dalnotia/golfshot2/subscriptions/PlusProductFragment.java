/*
 * Shows a screen offering Plus membership options, either inline as a regular fragment or inside
 * its own dialog, and routes taps to facility selection or to an upgrade flow. onCreateDialog
 * builds the dialog content first, so onCreateView can tell the two modes apart by whether a
 * dialog exists, then wire buttons from either the inflated layout or the dialog's content.
 * onStart requests a cursor loader over the subscriptions provider filtered to the trial type.
 * onLoadFinished then shows the trial button with the days left when an unexpired trial row
 * exists, and the monthly button otherwise. A successful upgrade result comes back through
 * onActivityResult and moves on to facility selection.
 */
package com.dalnotia.golfshot2.subscriptions;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.facilities.FacilitySelectActivity;
import com.dalnotia.golfshot2.app.GolfshotDialogFragment;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.Subscriptions;
import com.dalnotia.golfshot2.widget.ButtonWithSubtext;
import com.dalnotia.golfshot2.widget.ToggleSetting;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.StringUtils;

/** The Plus product selection fragment. */
public class PlusProductFragment extends GolfshotDialogFragment
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
    LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Used as the back-stack entry name when an upgrade fragment is pushed from dialog mode.
     */
    public static final String TAG = PlusProductFragment.class.getSimpleName();

    /**
     * Request code given to the upgrade activity and upgrade fragment; onActivityResult reacts
     * only to results carrying this code.
     */
    private static final int UPGRADE_REQUEST = 900;

    /**
     * Id of the container the view was inflated into; it stays 0 when onCreateView receives a null
     * container.
     */
    private int mContainerViewId;
    /**
     * Set in onCreateView from whether a dialog exists; it picks between showing an
     * UpgradeFragment and starting UpgradeActivity on purchase taps, and decides which promo views
     * are visible.
     */
    private boolean mIsDialog;
    /**
     * The trial and monthly views are kept so that onLoadFinished can switch between them after
     * the view is built; they are null until onCreateView runs.
     */
    private View mTrialSeparator;
    private ButtonWithSubtext mTrialMembershipButton;
    private View mMonthlySeparator;
    private ButtonWithSubtext mMonthlyMembershipButton;

    /**
     * Returns a new instance of this fragment.
     */
    public static PlusProductFragment newInstance() {
        return new PlusProductFragment();
    }

    /**
     * Separator and button are toggled together so a hidden option leaves no stray divider; GONE
     * rather than INVISIBLE also removes the space they take in the layout.
     */
    private void showMonthly(boolean visible) {
        mMonthlySeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
        mMonthlyMembershipButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showTrial(boolean visible) {
        mTrialSeparator.setVisibility(visible ? View.VISIBLE : View.GONE);
        mTrialMembershipButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UPGRADE_REQUEST) {
            // Only RESULT_OK is handled; a canceled or any other result leaves the screen as it
            // is.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    Toast.makeText(getActivity(), getString(R.string.thank_you_for_subscribing), Toast.LENGTH_LONG).show();
                    // After thanking the user, goes on to facility selection, the same destination
                    // as the start and trial buttons.
                    startFragmentActivity(this, new Intent(getActivity(), FacilitySelectActivity.class));
                    break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The toggle means "display this screen", so its checked state is inverted before storing:
        // unchecking stores the yes string for plusDisableProductSelectScreen, stamped with the
        // current ISO 8601 time.
        AppSettings.setValue(getActivity(), "plusDisableProductSelectScreen",
            AppSettings.booleanToYesNoString(!isChecked), DateUtils.iso8601InvariantStringFromCurrentTime(), true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                startFragmentActivity(this, new Intent(getActivity(), FacilitySelectActivity.class));
                break;

            // In dialog mode an UpgradeFragment is shown on top, with this fragment's entry on the
            // back stack so Back returns here; otherwise UpgradeActivity is started for a result,
            // with upgrade_type 10 and layout_mode 0.
            case R.id.yearly_button: {
                if (mIsDialog) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.addToBackStack(TAG);
                    UpgradeFragment fragment = UpgradeFragment.newInstance(9, null, UPGRADE_REQUEST);
                    show(fragment, transaction, UpgradeFragment.TAG);
                } else {
                    Intent upgradeIntent = new Intent(getActivity(), UpgradeActivity.class);
                    upgradeIntent.putExtra("upgrade_type", 10);
                    upgradeIntent.putExtra("layout_mode", 0);
                    startFragmentActivityForResult(this, upgradeIntent, UPGRADE_REQUEST);
                }
                break;
            }

            // Same two paths as the yearly button; here both paths use upgrade type 9.
            case R.id.monthly_button: {
                if (mIsDialog) {
                    FragmentTransaction transaction = getFragmentManager().beginTransaction();
                    transaction.addToBackStack(TAG);
                    UpgradeFragment fragment = UpgradeFragment.newInstance(9, null, UPGRADE_REQUEST);
                    show(fragment, transaction, UpgradeFragment.TAG);
                } else {
                    Intent upgradeIntent = new Intent(getActivity(), UpgradeActivity.class);
                    upgradeIntent.putExtra("upgrade_type", 9);
                    upgradeIntent.putExtra("layout_mode", 0);
                    startFragmentActivityForResult(this, upgradeIntent, UPGRADE_REQUEST);
                }
                break;
            }

            // The trial button starts no purchase; it goes straight to facility selection.
            case R.id.trial_button:
                startFragmentActivity(this, new Intent(getActivity(), FacilitySelectActivity.class));
                break;

            default:
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog without a title bar; requestFeature has to run before
        // setContentView, or the window throws.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Inflated with no parent because setContentView attaches it to the dialog; onCreateView
        // later looks up R.id.content inside this dialog to wire the buttons.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_plus_product_selection, null);
        dialog.setContentView(v);

        Toolbar toolbar = v.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.get_handicap);
        return dialog;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries all columns of subscription rows whose type equals CaddieTrial, unsorted;
        // onLoadFinished still checks each row's type case-insensitively.
        return new CursorLoader(getActivity(), Subscriptions.getContentUri(), null,
                                "type=?", new String[] { "CaddieTrial" }, null);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Ensure we have our container view id.
        if (container != null) {
            mContainerViewId = container.getId();
        }

        // Determine if this fragment is being launched in dialog mode.
        mIsDialog = getDialog() != null;

        View view = null;
        // In dialog mode nothing is inflated: the views already exist in the dialog built by
        // onCreateDialog, and the lookups below run on its content.
        if (!mIsDialog) {
            // Inflate our view.
            view = inflater.inflate(R.layout.fragment_plus_product_selection, container, false);

        } else {
            view = getDialog().findViewById(R.id.content);
        }

        // Set our buttons.
        Button button = view.findViewById(R.id.start);
        button.setOnClickListener(this);

        // The promo image shows only inline; in the dialog a separator takes its place.
        view.findViewById(R.id.promo_image).setVisibility(mIsDialog ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.promo_separator).setVisibility(mIsDialog ? View.VISIBLE : View.GONE);

        mTrialSeparator = view.findViewById(R.id.trial_separator);

        mTrialMembershipButton = view.findViewById(R.id.trial_button);
        mTrialMembershipButton.setOnClickListener(this);

        ButtonWithSubtext membershipButton = view.findViewById(R.id.yearly_button);
        membershipButton.setOnClickListener(this);

        mMonthlySeparator = view.findViewById(R.id.monthly_separator);

        mMonthlyMembershipButton = view.findViewById(R.id.monthly_button);
        mMonthlyMembershipButton.setOnClickListener(this);

        ToggleSetting setting = view.findViewById(R.id.display_this_screen_toggle);
        // The checked state is set before the listener is attached, so this default does not write
        // the setting; the toggle starts checked every time the view is built, whatever was
        // stored.
        setting.setChecked(true);
        setting.setOnCheckedChangeListener(this);

        // Both options start hidden until onLoadFinished decides which one to show, so neither
        // appears before the trial query returns.
        showTrial(false);
        showMonthly(false);

        // In dialog mode null is returned because the views already belong to the dialog set up in
        // onCreateDialog.
        return mIsDialog ? null : view;
    }

    @Override
    public void onStart() {
        // Requests loader 0 with this fragment as the callbacks each time the fragment starts.
        super.onStart();
        // Start our loader.
        restartLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // Stays false unless some row is a CaddieTrial with time left, so a null, empty or fully
        // expired result shows the monthly option instead.
        boolean trialFound = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int typeColumn = cursor.getColumnIndex("type");
                int expirationColumn = cursor.getColumnIndex("expiration");
                do {
                    String subscriptionType = cursor.getString(typeColumn);
                    if (StringUtils.equalsIgnoreCase(subscriptionType, "CaddieTrial")) {
                        // Found the trial.
                        long expirationTime = cursor.getLong(expirationColumn);
                        // Calculate the expiration time remaining
                        long timeRemaining = expirationTime - System.currentTimeMillis();
                        // A trial whose expiration is at or before the current time counts as not
                        // found.
                        if (timeRemaining > 0) { // Display the trial to the user.
                            // Holds the whole hours left, since toHours truncates; they are then
                            // rounded to days, e.g. 60 hours gives round(2.5) = 3 days and 35
                            // hours gives round(1.46) = 1.
                            long millis = TimeUnit.MILLISECONDS.toHours(timeRemaining);
                            long daysRemaining = Math.round(millis / 24.0);
                            // x_days is filled with the day count, and that text is then placed
                            // into x_left_in_free_trial.
                            String days = String.format(getString(R.string.x_days), daysRemaining);
                            SpannableString spannable = new SpannableString(getString(R.string.x_left_in_free_trial, days));

                            String pattern = spannable.toString();
                            int color = getResources().getColor(R.color.caddie_blue);

                            // Finds where the day text sits in the full message and colors only
                            // that range; if the text occurs more than once, the first occurrence
                            // is used.
                            int begin = pattern.indexOf(days);
                            int end = begin + days.length();
                            spannable.setSpan(new ForegroundColorSpan(color), begin, end, 0);

                            // If several rows qualify, the last one processed sets the button
                            // text.
                            mTrialMembershipButton.setPrimaryText(spannable);
                            trialFound = true;
                        }
                    }
                } while (cursor.moveToNext());
            }
            // Close our cursor.
            cursor.close();
        }

        // After loading, exactly one of the two options is visible: the trial when found, monthly
        // otherwise.
        showTrial(trialFound);
        showMonthly(!trialFound);
    }

    /** Logs the call through SafeDK and starts the activity for a result, ignoring a null intent. */
    public static void startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Logs the call through SafeDK and starts the activity, ignoring a null intent. */
    public static void startFragmentActivity(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
    }

    /**
     * The cursor is not held outside onLoadFinished, so there is nothing to release on reset.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) { }
}
