/*
 * Builds the upgrade screen from its launch intent. onCreate reads the layout mode, inflates the
 * matching layout and, on the first create only, adds one fragment per requested pane in a single
 * transaction. newFragment turns each upgrade type into a fragment and
 * getFragmentTagFromUpgradeType gives it a tag. getSkuFromFragmentTag maps that tag on to a store
 * product, so the two static mappings chain from upgrade type through tag to SKU. The screen
 * closes itself when a FinishActivityEvent carrying TAG arrives.
 */
package com.dalnotia.golfshot2.subscriptions;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.StringDef;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.utils.FinishActivityEvent;
import com.dalnotia.golfshot2.videos.VideosCategoryFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the upgrade offers named in the launch intent, one UpgradeFragment each: a single offer
 * under "upgrade_type" (layout mode 0), or up to three side by side under "upgrade_type_left",
 * "upgrade_type_center" and "upgrade_type_right" (layout mode 2). Each fragment runs its own
 * purchase through Play Billing and has the receipt verified by the server.
 */
public class UpgradeActivity extends BaseActivity {

    /**
     * Taken from UpgradeActivity.class, so every subclass shares this value and one
     * FinishActivityEvent with it closes whichever upgrade screen is open.
     */
    public static final String TAG = UpgradeActivity.class.getSimpleName();

    /**
     * Upgrade types travel as int extras. In triple-pane mode an UNKNOWN slot is left empty; in
     * single-pane mode an unknown type still reaches newFragment and gets a null tag.
     */
    public static final int UPGRADE_TYPE_UNKNOWN = 0; // This is the default value if the upgradeType is not supplied in the intent extra.
    public static final int UPGRADE_TYPE_NONE = 1;
    public static final int UPGRADE_TYPE_PRO_TRIAL = 2;
    public static final int UPGRADE_TYPE_PRO_MONTH = 3;
    public static final int UPGRADE_TYPE_PRO_YEAR = 4;
    public static final int UPGRADE_TYPE_GOLFPLAN_MONTH = 5;
    public static final int UPGRADE_TYPE_GOLFPLAN_YEAR = 6;
    public static final int UPGRADE_TYPE_ACADEMY = 7;
    public static final int UPGRADE_TYPE_CLASSIC = 8;
    public static final int UPGRADE_TYPE_CLASSIC_PRO_MONTH = 9;
    public static final int UPGRADE_TYPE_CLASSIC_PRO_YEAR = 10;
    public static final int UPGRADE_TYPE_GHIN = 12;
    public static final int UPGRADE_TYPE_CLASSIC_GHIN = 13;

    /**
     * Intent extra keys; each holds one of the UPGRADE_TYPE_ ints above.
     */
    public static final String UPGRADE_TYPE = "upgrade_type";
    public static final String UPGRADE_TYPE_LEFT = "upgrade_type_left"; // This can be used if the LAYOUT_MODE is TRIPLE_PANE.
    public static final String UPGRADE_TYPE_CENTER = "upgrade_type_center"; // This can be used if the LAYOUT_MODE is TRIPLE_PANE.
    public static final String UPGRADE_TYPE_RIGHT = "upgrade_type_right"; // This can be used if the LAYOUT_MODE is TRIPLE_PANE.

    /**
     * A mode other than 0 or 2 inflates the single-pane layout but adds no fragment, since
     * onCreate handles only these two.
     */
    public static final String LAYOUT_MODE = "layout_mode";
    public static final int LAYOUT_MODE_SINGLE_PANE = 0;
    public static final int LAYOUT_MODE_TRIPLE_PANE = 2;

    /**
     * The store products. These must be the SKUs that UpgradeFragment buys for each upgrade type.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ SKU.PRO_MONTHLY, SKU.PRO_YEARLY, SKU.GOLFPLAN_MONTHLY, SKU.GOLFPLAN_YEARLY,
            SKU.CLASSIC_PRO_MONTHLY, SKU.CLASSIC_PRO_YEARLY })
    public @interface SKU {
        String PRO_MONTHLY = "pro_features_monthly_2021";
        String PRO_YEARLY = "pro_features_yearly_2021";
        String GOLFPLAN_MONTHLY = "golfplan_monthly_golfshot";
        String GOLFPLAN_YEARLY = "golfplan_yearly_golfshot";
        String CLASSIC_PRO_MONTHLY = "pro_features_monthly_classic_2021";
        String CLASSIC_PRO_YEARLY = "pro_features_yearly_classic_2021";
    }

    /**
     * Fragment tags, one per upgrade type except UNKNOWN and ACADEMY; getSkuFromFragmentTag reads
     * them back to choose the product.
     */
    public static final String FRAGMENT_UPGRADE_NONE = "none";
    public static final String FRAGMENT_UPGRADE_PRO_TRIAL = "pro_trial";
    public static final String FRAGMENT_UPGRADE_PRO_MONTH = "pro_month";
    public static final String FRAGMENT_UPGRADE_PRO_YEAR = "pro_year";
    public static final String FRAGMENT_UPGRADE_GOLFPLAN_MONTH = "golfplan_month";
    public static final String FRAGMENT_UPGRADE_GOLFPLAN_YEAR = "golfplan_year";
    public static final String FRAGMENT_UPGRADE_CLASSIC = "classic";
    public static final String FRAGMENT_UPGRADE_CLASSIC_PRO_MONTH = "classic_pro_month";
    public static final String FRAGMENT_UPGRADE_CLASSIC_PRO_YEAR = "classic_pro_year";
    public static final String FRAGMENT_UPGRADE_GHIN = "ghin";
    public static final String FRAGMENT_UPGRADE_CLASSIC_GHIN = "classic_ghin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // A missing extra means single pane, so an intent carrying only UPGRADE_TYPE is enough.
        int layoutMode = intent.getIntExtra(LAYOUT_MODE, LAYOUT_MODE_SINGLE_PANE);

        // The triple layout supplies the left, center and right containers used below; the single
        // layout supplies container.
        if (layoutMode == LAYOUT_MODE_TRIPLE_PANE) {
            setContentView(R.layout.activity_tri_split_with_divider);
        } else {
            setContentView(R.layout.activity_single_pane);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.upgrade);
        }

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState != null) {
            return;
        }

        // All panes go into one transaction, so they are added together on the single commit at
        // the end.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (layoutMode == LAYOUT_MODE_SINGLE_PANE) {
            // Example: UPGRADE_TYPE 3 adds UpgradeFragment.newInstance(3) tagged "pro_month",
            // which getSkuFromFragmentTag maps to SKU.PRO_MONTHLY.
            int upgradeType = intent.getIntExtra(UPGRADE_TYPE, UPGRADE_TYPE_UNKNOWN);
            ft.add(R.id.container, newFragment(upgradeType), getFragmentTagFromUpgradeType(upgradeType));
        } else if (layoutMode == LAYOUT_MODE_TRIPLE_PANE) {
            int upgradeTypeLeft = intent.getIntExtra(UPGRADE_TYPE_LEFT, UPGRADE_TYPE_UNKNOWN);
            int upgradeTypeCenter = intent.getIntExtra(UPGRADE_TYPE_CENTER, UPGRADE_TYPE_UNKNOWN);
            int upgradeTypeRight = intent.getIntExtra(UPGRADE_TYPE_RIGHT, UPGRADE_TYPE_UNKNOWN);
            // Each slot is filled only when its extra is set; _UpgradeActivityAST puts no right
            // type, so R.id.right stays empty there.
            if (upgradeTypeLeft != UPGRADE_TYPE_UNKNOWN) {
                ft.add(R.id.left, newFragment(upgradeTypeLeft), getFragmentTagFromUpgradeType(upgradeTypeLeft));
            }
            if (upgradeTypeCenter != UPGRADE_TYPE_UNKNOWN) {
                ft.add(R.id.center, newFragment(upgradeTypeCenter), getFragmentTagFromUpgradeType(upgradeTypeCenter));
            }
            if (upgradeTypeRight != UPGRADE_TYPE_UNKNOWN) {
                ft.add(R.id.right, newFragment(upgradeTypeRight), getFragmentTagFromUpgradeType(upgradeTypeRight));
            }
        }
        ft.commit();
    }

    @Override
    public void onEventMainThread(FinishActivityEvent event) {
        // The base handler runs for every event; only the tag check below decides whether this
        // screen finishes.
        super.onEventMainThread(event);
        // Starting a round closes the upgrade screens along with the facility selection.
        if (StringUtils.equals(event.getTag(), TAG)) {
            finish();
        }
    }

    /**
     * No case sets a tag for UNKNOWN, ACADEMY or an unlisted number, so they return null; the
     * academy pane that GolfplanUpgradeActivity puts on the left is therefore added without a tag.
     */
    public static String getFragmentTagFromUpgradeType(int upgradeType) {

        String fragmentTag = null;

        switch (upgradeType) {
            case UPGRADE_TYPE_NONE:
                fragmentTag = FRAGMENT_UPGRADE_NONE;
                break;
            case UPGRADE_TYPE_PRO_TRIAL:
                fragmentTag = FRAGMENT_UPGRADE_PRO_TRIAL;
                break;
            case UPGRADE_TYPE_PRO_MONTH:
                fragmentTag = FRAGMENT_UPGRADE_PRO_MONTH;
                break;
            case UPGRADE_TYPE_PRO_YEAR:
                fragmentTag = FRAGMENT_UPGRADE_PRO_YEAR;
                break;
            case UPGRADE_TYPE_GOLFPLAN_MONTH:
                fragmentTag = FRAGMENT_UPGRADE_GOLFPLAN_MONTH;
                break;
            case UPGRADE_TYPE_GOLFPLAN_YEAR:
                fragmentTag = FRAGMENT_UPGRADE_GOLFPLAN_YEAR;
                break;
            case UPGRADE_TYPE_CLASSIC:
                fragmentTag = FRAGMENT_UPGRADE_CLASSIC;
                break;
            case UPGRADE_TYPE_CLASSIC_PRO_MONTH:
                fragmentTag = FRAGMENT_UPGRADE_CLASSIC_PRO_MONTH;
                break;
            case UPGRADE_TYPE_CLASSIC_PRO_YEAR:
                fragmentTag = FRAGMENT_UPGRADE_CLASSIC_PRO_YEAR;
                break;
            case UPGRADE_TYPE_GHIN:
                fragmentTag = FRAGMENT_UPGRADE_GHIN;
                break;
            case UPGRADE_TYPE_CLASSIC_GHIN:
                fragmentTag = FRAGMENT_UPGRADE_CLASSIC_GHIN;
                break;
        }

        return fragmentTag;
    }

    /**
     * Returns null for the free, trial and classic tags and for null. The GHIN offers are sold as
     * the yearly subscriptions.
     */
    @SKU
    public static String getSkuFromFragmentTag(String fragmentTag) {

        String sku = null;

        // StringUtils.equals treats null as unequal to every tag, so a null tag falls through each
        // branch and returns null.
        if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_PRO_MONTH)) {
            sku = SKU.PRO_MONTHLY;
        } else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_PRO_YEAR)
                || StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_GHIN)) {
            sku = SKU.PRO_YEARLY;
        } else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_GOLFPLAN_MONTH)) {
            sku = SKU.GOLFPLAN_MONTHLY;
        } else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_GOLFPLAN_YEAR)) {
            sku = SKU.GOLFPLAN_YEARLY;
        } else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_CLASSIC_PRO_MONTH)) {
            sku = SKU.CLASSIC_PRO_MONTHLY;
        } else if (StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_CLASSIC_PRO_YEAR)
                || StringUtils.equals(fragmentTag, FRAGMENT_UPGRADE_CLASSIC_GHIN)) {
            sku = SKU.CLASSIC_PRO_YEARLY;
        }

        return sku;
    }

    /**
     * Create a new fragment for the given upgrade type. The academy pane previews the video
     * catalogue that the Golfplan offers beside it unlock.
     */
    private Fragment newFragment(final int upgradeType) {
        // Only ACADEMY gets a non-upgrade fragment; every other value, UNKNOWN included, goes to
        // UpgradeFragment.newInstance.
        if (upgradeType == UPGRADE_TYPE_ACADEMY) {
            return new VideosCategoryFragment();
        }
        return UpgradeFragment.newInstance(upgradeType);
    }
}
