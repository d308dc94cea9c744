/*
 * Builds the paywall layout: on construction it finds the views, sets the background, and fills
 * the buttons with hard-coded prices chosen by Plus status. The "canUseGooglePlayTrial" setting
 * switches the yearly section between free-trial text and a plain yearly upgrade style. The
 * fragment uses the package-private fields to attach click listeners and toggle sections, then
 * calls setPrices with Play's prices.
 */
package com.dalnotia.golfshot2.subscriptions;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.provider.AppSettings;

import net.cachapa.expandablelayout.ExpandableLayout;

public class StrokesGainedUpgradeView {
    private final View baseView;
    private final Context context;

    /**
     * Package-private so the fragment can attach listeners and toggle sections; all are assigned
     * in setUpButtons during construction.
     */
    ExpandableLayout yearlyTrialExpandableLayout;
    TextView yearlyTrialTitle;
    ExpandableLayout monthlyUpgradeExpandableLayout;
    TextView monthlyUpgradeTitle;
    Button monthlyButton;
    Button yearlyButton;
    TextView trialDescription;

    StrokesGainedUpgradeView(View view, Context context) {
        baseView = view;
        this.context = context;
        init();
    }

    private void init() {
        baseView.setBackgroundColor(context.getResources().getColor(R.color.gs_light_gray, null));
        setUpButtons();
    }

    private void setUpButtons() {
        boolean hasPlusSubscription = Subscription.hasPlusSubscription(context);
        // The setting is read again in setPrices, so both passes choose the same branch only if it
        // has not changed in between.
        boolean canUseGooglePlay = AppSettings.yesNoStringToBoolean(AppSettings.getValue(context, "canUseGooglePlayTrial"));

        TextView yearlyFinePrint = baseView.findViewById(R.id.yearly_fine_print);
        LinearLayout yearlyTrialLayout = baseView.findViewById(R.id.trial_layout);
        yearlyTrialExpandableLayout = baseView.findViewById(R.id.trial_yearly_expandable_layout);
        yearlyTrialTitle = baseView.findViewById(R.id.yearly_trial_title);
        monthlyUpgradeExpandableLayout = baseView.findViewById(R.id.monthly_expandable_layout);
        monthlyUpgradeTitle = baseView.findViewById(R.id.monthly_title);
        monthlyButton = baseView.findViewById(R.id.monthly_upgrade_button);
        yearlyButton = baseView.findViewById(R.id.start_trial_yearly_button);
        trialDescription = baseView.findViewById(R.id.yearly_trial_description);


        // Placeholder price until setPrices runs: $8.99 with Plus, $12.99 without.
        monthlyButton.setText(context.getString(R.string.paywall_upgrade_button_title_monthly, (hasPlusSubscription ? "$8.99" : "$12.99")));

        if (canUseGooglePlay) {
            yearlyTrialTitle.setText(R.string.start_free_trial_title);
            yearlyButton.setText(R.string.upgrade_trial_dialog_start_trial);
            trialDescription.setText(context.getString(R.string.paywall_trial_description, (hasPlusSubscription ? "$39.99" : "$59.99")));
        } else {
            // Without a Play trial the yearly section is styled as a plain yearly upgrade
            yearlyTrialLayout.setBackground(context.getDrawable(R.drawable.yearly_paywall_border));
            yearlyTrialTitle.setText(R.string.upgrade_to_pro_yearly);
            yearlyTrialTitle.setTextColor(context.getResources().getColor(R.color.gs_green, null));
            // Adds a down chevron that the fragment's rotateChevron flips on each title click.
            yearlyTrialTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.yearly_pro_chevron_down), null);
            yearlyButton.setText(context.getString(R.string.paywall_upgrade_button_title_yearly, (hasPlusSubscription ? "$39.99" : "$59.99")));
            yearlyButton.setBackgroundColor(context.getResources().getColor(R.color.gs_green, null));
            trialDescription.setText(R.string.paywall_upgrade_yearly_description);

        }

        // Makes links inside the fine print clickable.
        yearlyFinePrint.setMovementMethod(LinkMovementMethod.getInstance());
        TextView showFinePrint = baseView.findViewById(R.id.monthly_fine_print);
        showFinePrint.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces the placeholder prices with Play's formatted strings. Both must be non-empty; if
     * the monthly price is "" and the yearly is "$59.99", nothing changes. Styling set in
     * setUpButtons is left as it is.
     */
    void setPrices(String monthlyPriceString, String yearlyPriceString) {
        boolean canUseGooglePlayTrial = AppSettings.yesNoStringToBoolean(AppSettings.getValue(context, "canUseGooglePlayTrial"));

        if (!monthlyPriceString.isEmpty() && !yearlyPriceString.isEmpty()) {
            monthlyButton.setText(context.getString(R.string.paywall_upgrade_button_title_monthly, monthlyPriceString));

            if (canUseGooglePlayTrial) {
                yearlyTrialTitle.setText(R.string.start_free_trial_title);
                yearlyButton.setText(R.string.upgrade_trial_dialog_start_trial);
                trialDescription.setText(context.getString(R.string.paywall_trial_description, yearlyPriceString));
            } else {
                yearlyTrialTitle.setText(R.string.upgrade_to_pro_yearly);
                yearlyButton.setText(context.getString(R.string.paywall_upgrade_button_title_yearly, yearlyPriceString));
                trialDescription.setText(R.string.paywall_upgrade_yearly_description);
            }
        }
    }
}
