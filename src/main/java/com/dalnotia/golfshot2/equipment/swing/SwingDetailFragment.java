/*
 * Shows one shot's date, facility, hole, distance and target, and lets the user change the
 * distance or target or delete the shot. The shot id arrives in the arguments, is read in
 * onActivityCreated together with the unit setting and the target labels, and drives the loader
 * query that onLoadFinished turns into view text. Edits are written straight back to the shot row
 * through the content resolver, matched by _id. Distance is always stored in yards, so it is
 * converted on display and on save when the user is in metric mode. Deleting finishes the activity
 * on phones, or asks the hosting SwingListActivity to drop its detail pane on tablets.
 */
package com.dalnotia.golfshot2.equipment.swing;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.app.DalnotiaFragment;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.round.tracking.DistanceEntryDialog;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.widget.dialog.SelectionDialog;

import org.apache.commons.lang3.StringUtils;

/**
 * A fragment containing details for an individual swing.
 */
public class SwingDetailFragment extends DalnotiaFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        DistanceEntryDialog.DistanceEntryDialogListener {

    public static final String TAG = SwingDetailFragment.class.getSimpleName();
    /**
     * Key under which newInstance stores the swing id; onActivityCreated reads it back with -1 as
     * the default.
     */
    private static final String SWING_ID_EXTRA = "swing_id";

    private TextView mDateTextView;
    private TextView mFacilityTextView;
    private TextView mHoleNumberTextView;
    
    private TextView mDistanceTextView;
    private TextView mTargetTextView;

    private SelectionDialog mDialog;

    /**
     * Shot id used in every query, update and delete selection here; it is -1 if the arguments
     * lacked the key.
     */
    private long mSwingId;
    /**
     * Labels in the same order as the switch in onTargetItemClicked, so one dialog position
     * selects both the shown label and the stored token. Built in onActivityCreated, which must
     * run before any click handler uses it.
     */
    private String[] mTargetList;
    private boolean mIsTablet;
    /**
     * Read once in onActivityCreated; decides both the unit label and whether distances are
     * converted to and from yards.
     */
    private boolean mUseMetric;

    /**
     * Returns a new instance of this fragment for the given swing.
     */
    public static SwingDetailFragment newInstance(long swingId) {
        SwingDetailFragment fragment = new SwingDetailFragment();
        Bundle args = new Bundle();
        args.putLong(SWING_ID_EXTRA, swingId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the distance entry dialog with this fragment as its listener, so the result comes back
     * through didSelectDistance.
     */
    View.OnClickListener onDistanceClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DistanceEntryDialog distanceEntryDialog = DistanceEntryDialog.getInstance(getResources()
                    .getString(R.string.set_distance));
            distanceEntryDialog.setYardageEntryListener(SwingDetailFragment.this);
            SwingDetailFragment.this.show(distanceEntryDialog, "");
        }
    };

    AdapterView.OnItemClickListener onTargetItemClicked = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
            // Position 0 to 4 maps to Hit, Left, Right, Long and Short; any other position keeps
            // the Hit default.
            String target = mTargetList[which];
            mTargetTextView.setText(target);
            String direction = "Hit";
            switch (which) {
                case 0:
                    direction = "Hit";
                    break;
                case 1:
                    direction = "Left";
                    break;
                case 2:
                    direction = "Right";
                    break;
                case 3:
                    direction = "Long";
                    break;
                case 4:
                    direction = "Short";
                    break;
            }
            // Save this direction to the shot.
            ContentValues values = new ContentValues();
            // The stored value is a fixed English token, not the localized label, so
            // onLoadFinished can match it back. For example, picking position 2 stores "Right",
            // which later displays as missed_right.
            values.put("direction", direction);
            getActivity().getContentResolver().update(ShotTable.getContentUri(), values, "_id=?", new String[]{String.valueOf(mSwingId)});
            // Closes the dialog that onTargetClicked built and kept in mDialog.
            dismiss(mDialog);
        }
    };

    View.OnClickListener onTargetClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A new dialog is built on each tap and kept in mDialog so the item handler can
            // dismiss it.
            mDialog = new SelectionDialog.Builder(R.string.target)
                .build();
            ArrayAdapter<String> quickFillAdapter = new ArrayAdapter<String>(getActivity(),
                    R.layout.simple_spinner_item, R.id.text1, mTargetList);
            mDialog.setAdapter(quickFillAdapter);
            mDialog.setOnItemClickListener(onTargetItemClicked);
            SwingDetailFragment.this.show(mDialog, "");
        }
    };

    View.OnClickListener onDeleteClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On tablets the host is cast to SwingListActivity, so this fragment must be hosted
            // there in that mode.
            getActivity().getContentResolver().delete(ShotTable.getContentUri(),
                    "_id=?",
                    new String[]{String.valueOf(mSwingId)});
            if (!mIsTablet) {
                getActivity().finish();
            } else {
                // Tell activity to remove the detail.
                ((SwingListActivity) getActivity()).removedSelectedItem();
            }
        }
    };

    /**
     * The entered number is in the user's units: it is shown as is, then converted to yards for
     * storage because the column holds yards. For example, a metric user entering 150 sees "150
     * meters" while metersToYards(150) is saved.
     */
    @Override
    public void didSelectDistance(int yardage) {
        // If in metric mode, we may need to convert the number first.
        String units = mUseMetric ? getResources().getString(R.string.meters)
                : getResources().getString(R.string.yards);
        mDistanceTextView.setText(yardage + " " + units);
        double yardsValue = mUseMetric ? ConversionUtils.metersToYards(yardage) : yardage;

        // Save this amount of distance to the shot.
        ContentValues values = new ContentValues();
        values.put("yardage", yardsValue);
        getActivity().getContentResolver().update(ShotTable.getContentUri(), values, "_id=?", new String[]{""+mSwingId});
    }

    /**
     * Cancelling leaves both the shown text and the stored yardage unchanged.
     */
    @Override
    public void didCancelDistanceSelection() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tablet mode chooses how a delete removes this screen.
        mIsTablet = Golfshot.getInstance().isTablet();
        mUseMetric = AppSettings.isMetric(AppSettings.getValue(getActivity(),
                "distanceUnit"));
        Resources resources = getResources();
        mTargetList = new String[] {
                resources.getString(R.string.hit),
                resources.getString(R.string.missed_left),
                resources.getString(R.string.missed_right),
                resources.getString(R.string.missed_long),
                resources.getString(R.string.missed_short)
        };
        Bundle arguments = getArguments();
        mSwingId = arguments.getLong(SWING_ID_EXTRA, -1);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id is qualified as shots._id because the result also carries round columns such as
        // start_time and facility_name. mSwingId is set in onActivityCreated, which runs before
        // onStart starts this loader.
        CursorLoader loader = new CursorLoader(getActivity(), ShotEntity.getShotWithRoundDataUri(),
                null, "shots._id=?",
                new String[]{""+mSwingId}, null);
        return loader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment framework adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_swing_details, container,
                false /*attach to root*/);

        mDateTextView = (TextView) view.findViewById(R.id.dateTextView);
        mFacilityTextView = (TextView) view.findViewById(R.id.facilityTextView);
        mHoleNumberTextView = (TextView) view.findViewById(R.id.holeNumberTextView);
        mDistanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
        mTargetTextView = (TextView) view.findViewById(R.id.targetTextView);

        LinearLayout distanceLayout = (LinearLayout) view.findViewById(R.id.distanceLayout);
        distanceLayout.setOnClickListener(onDistanceClicked);

        LinearLayout targetLayout = (LinearLayout) view.findViewById(R.id.targetLayout);
        targetLayout.setOnClickListener(onTargetClicked);

        Button deleteButton = (Button) view.findViewById(R.id.deleteButton);
        deleteButton.setOnClickListener(onDeleteClicked);

        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so the text views exist when onLoadFinished fills them; this
        // fragment is passed as the callbacks.
        initLoader(0, null, this);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first row is used; a null or empty cursor leaves the views as the layout
        // defines them.
        if (data != null && data.moveToFirst() && data.getCount() > 0) {
            long startTime = data.getLong(data.getColumnIndex("start_time"));
            String facilityName = data.getString(data.getColumnIndexOrThrow("facility_name"));
            // A null facility hides its view; nothing here makes it visible again.
            if (facilityName == null) {
                mFacilityTextView.setVisibility(View.GONE);
            }
            int holeNumber = data.getInt(data.getColumnIndexOrThrow("hole_number"));
            String direction = data.getString(data.getColumnIndexOrThrow("direction"));

            // Yardage default is always yards, so if the user is in metric mode we need to convert
            // it.
            String units = mUseMetric ? getResources().getString(R.string.meters)
                    : getResources().getString(R.string.yards);
            double yardage = data.getDouble(data.getColumnIndexOrThrow("yardage"));
            // Despite its name, yards holds meters in metric mode; for example, a stored 100 is
            // shown as yardsToMeters(100) rounded.
            double yards = mUseMetric ? ConversionUtils.yardsToMeters(yardage) : yardage;

            // Matching ignores case and also accepts "Rgt" for right; any other value, null
            // included, falls through to missed_short.
            int target;
            if (StringUtils.equalsIgnoreCase(direction, "Hit")) {
                target = R.string.hit;
            } else if (StringUtils.equalsIgnoreCase(direction, "Left")) {
                target = R.string.missed_left;
            } else if (StringUtils.equalsIgnoreCase(direction, "Right") ||
                    StringUtils.equalsIgnoreCase(direction, "Rgt")) {
                target = R.string.missed_right;
            } else if (StringUtils.equalsIgnoreCase(direction, "Long")) {
                target = R.string.missed_long;
            } else {
                target = R.string.missed_short;
            }

            mDateTextView.setText(FormatterUtils.formatDate(startTime, 1));
            mFacilityTextView.setText(facilityName);
            mHoleNumberTextView.setText(getResources().getString(R.string.hole, holeNumber));
            // Rounded to a whole number before the unit label is appended.
            mDistanceTextView.setText((int)Math.round(yards) + " "+units);
            mTargetTextView.setText(target);
        }
    }

    /**
     * No cursor reference is kept, so there is nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
