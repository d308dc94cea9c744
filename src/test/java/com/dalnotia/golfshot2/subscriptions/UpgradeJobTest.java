package com.dalnotia.golfshot2.subscriptions;

import static com.dalnotia.golfshot2.signin.AccountTries.createAccount;
import static com.dalnotia.golfshot2.signin.AccountTries.runUntil;
import static com.dalnotia.golfshot2.signin.AccountTries.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.PaidStore;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.host.HostDevice;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Pro upgrade that a gated feature opens, for an account made as a new user makes it. The
 * store here sells nothing, and the web service's replacement verifies no receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        HostDevice.setUp(app);
        createAccount(app, "robin@example.com", "approach8");
    }

    @After
    public void tearDown() {
        HostDevice.tearDown();
    }

    @Test
    public void theUpgradeListsTheOffersAndAPurchaseEndsUnpaidWithProStillClosed() throws Exception {
        // Opened from a screen, as the app's gates open it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        _UpgradeActivity.start(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        FragmentActivity upgrade = Robolectric.buildActivity(_UpgradeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Yearly and monthly Pro beside the free plan.
        View offers = upgrade.findViewById(android.R.id.content);
        assertTrue(showsText(offers, app.getString(R.string.play_free)));
        assertTrue(showsText(offers, app.getString(R.string.track_stats_and_join_community)));
        View yearly = fragment(upgrade, UpgradeActivity.FRAGMENT_UPGRADE_PRO_YEAR).requireView();
        View monthly = fragment(upgrade, UpgradeActivity.FRAGMENT_UPGRADE_PRO_MONTH).requireView();
        assertTrue(showsText(yearly, app.getString(R.string.pro_description)));
        assertTrue(showsText(monthly, app.getString(R.string.pro_description)));
        // The store has no price for them, so they cannot be bought from here.
        runUntil(() -> showing(upgrade, R.string.error_loading_purchase_details));
        assertFalse(yearly.findViewById(R.id.upgrade).isEnabled());

        // A purchase that the store reports still needs the service to verify its receipt.
        UpgradeFragment offer = (UpgradeFragment) fragment(upgrade, UpgradeActivity.FRAGMENT_UPGRADE_PRO_YEAR);
        offer.onPurchasesUpdated(PaidStore.ok(),
                Collections.singletonList(PaidStore.purchase(UpgradeActivity.SKU.PRO_YEARLY, "token-1")));
        runUntil(() -> showing(upgrade, R.string.verify_receipt_error));

        assertFalse(Subscription.hasProSubscription(app));
        assertFalse(Subscription.hasProOrTrialSubscription(app));
        assertEquals(0, Subscription.getExpirationDate(app, "CaddiePro"));
    }

    private static Fragment fragment(FragmentActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Whether a message dialog that the offers showed shows the message. */
    private boolean showing(FragmentActivity activity, int message) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MessageDialog && ((DialogFragment) fragment).getDialog() != null
                    && showsText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(),
                    app.getString(message))) {
                return true;
            }
        }
        return false;
    }
}
