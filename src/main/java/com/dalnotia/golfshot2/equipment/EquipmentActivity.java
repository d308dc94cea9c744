/*
 * Opens the equipment screen on either the bag or the retired equipment. The choice travels as a
 * boolean intent extra, which onCreate turns into a page number for EquipmentFragment. The
 * fragment is added only on a first creation, so a restored activity keeps the fragment it already
 * had.
 */
package com.dalnotia.golfshot2.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.view.ui.BaseActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

/**
 * Hosts {@link EquipmentFragment}: the bag (active clubs and other equipment) and the retired
 * equipment.
 */
public class EquipmentActivity extends BaseActivity {

    private static final String EXTRA_SHOW_RETIRED = "show_retired";

    /**
     * Opens on the bag, as start(context, false).
     */
    public static void start(Context context) {
        start(context, false);
    }

    /**
     * @param showRetired true to open on the retired equipment, false on the bag
     */
    public static void start(Context context, boolean showRetired) {
        Intent intent = new Intent(context, EquipmentActivity.class);
        intent.putExtra(EXTRA_SHOW_RETIRED, showRetired);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tracker.trackScreenView(this, "Equipment");
        setContentView(R.layout.activity_single_pane);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.equipment);
        }

        // On recreation the fragment manager restores the fragment already added, so adding
        // another here would stack a second copy in the container.
        if (savedInstanceState == null) {
            EquipmentFragment fragment = new EquipmentFragment();
            Bundle args = new Bundle();
            // A true extra selects page 1 (retired) and a false or missing one page 0 (the bag).
            args.putInt(EquipmentFragment.EXTRA_PAGE, getIntent().getBooleanExtra(EXTRA_SHOW_RETIRED, false) ? 1 : 0);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }
}
