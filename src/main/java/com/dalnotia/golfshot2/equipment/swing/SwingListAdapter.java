/*
 * Binds shot rows to list items that show the round date, the facility and hole, and the distance
 * in the user's units, each row with a delete button. The delete button opens a confirmation
 * dialog. Confirming deletes the shot through the content resolver, clears the host activity's
 * detail pane, and sends the round's remaining shots to UpdateTrackedShotsService. The dialog and
 * the pane callback both use the hosting SwingListActivity, so the adapter must be built with that
 * activity as its context.
 */
package com.dalnotia.golfshot2.equipment.swing;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.utility.ConversionUtils;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.round.tracking.RoundHoleShot;
import com.dalnotia.golfshot2.upload.UpdateTrackedShotsService;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.round.json.Shot;
import com.dalnotia.golfshot2.widget.dialog.BaseDialog;
import com.dalnotia.golfshot2.widget.dialog.MessageDialog;

import java.util.ArrayList;

public class SwingListAdapter extends CursorAdapter {

    /**
     * Read once at construction; a later change to the setting shows only in a new adapter.
     */
    private final boolean mIsMetricSystem;
    /**
     * Set only when the context is a SwingListActivity; showDeleteDialog shows its dialog through
     * this field.
     */
    private SwingListActivity mSwingListActivity;

    public SwingListAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        if (context instanceof SwingListActivity) {
            mSwingListActivity = (SwingListActivity)context;
        }
        mIsMetricSystem = AppSettings.isMetric(AppSettings.getValue(context,
                "distanceUnit"));
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The row's _id is the shot id that a delete removes.
        final long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        TextView dateTextView = (TextView) view.findViewById(R.id.dateTextView);
        TextView facilityTextView = (TextView) view.findViewById(R.id.facilityTextView);
        TextView distanceTextView = (TextView) view.findViewById(R.id.distanceTextView);
        TextView unitsTextView = (TextView) view.findViewById(R.id.unitsTextView);
        final ImageView deleteButton = (ImageView) view.findViewById(R.id.delete_button);

        long roundStartTime = cursor.getLong(cursor.getColumnIndexOrThrow("round_start_time"));
        String facilityName = cursor.getString(cursor.getColumnIndexOrThrow("facility_name"));
        final int holeNumber = cursor.getInt(cursor.getColumnIndexOrThrow("hole_number"));
        final double yardage = cursor.getDouble(cursor.getColumnIndexOrThrow("yardage"));
        final String roundId = cursor.getString(cursor.getColumnIndexOrThrow("round_id"));

        // Yardage default is always yards, so if the user is in metric mode we need to convert
        // it.
        double yards = 0;
        String units;
        if (mIsMetricSystem) {
            units = context.getResources().getString(R.string.meters_abbr);
            yards = ConversionUtils.yardsToMeters(yardage);
        } else {
            units = context.getResources().getString(R.string.yards_abbr);
            yards = yardage;
        }

        final String finalUnits = units;
        // A new listener on each bind captures this row's values, since the adapter may rebind the
        // same view to another row.
        deleteButton.setOnClickListener(new DeleteClickListener(this, context, facilityName,
                holeNumber, yards, finalUnits, id, roundId));

        dateTextView.setText(FormatterUtils.formatDate(roundStartTime, 1));
        facilityTextView.setText(facilityName + " - "
                + context.getResources().getString(R.string.hole, holeNumber));
        // Shown as a rounded whole number; the unit text sits in its own view.
        distanceTextView.setText(String.valueOf((int)Math.round(yards)));
        unitsTextView.setText(units);
    }

    /**
     * The message joins facility, hole text and rounded distance with the units appended with no
     * space; for example, 149.6 with "yd" reads "...- 150yd".
     */
    public static void showDeleteDialog(final SwingListAdapter adapter, final Context context,
            final String facilityName, final int holeNumber, final double yardage,
            final String finalUnits, final long id, final String roundId, final View deleteButton) {
        BaseDialog dialog = new MessageDialog.Builder(context.getString(
                R.string.delete_swing), facilityName + " - " + context.getResources().getString(R.string.hole, holeNumber)
                + " - " + (int) Math.round(yardage) + finalUnits)
                .showPositiveButton(R.string.delete).showNeutralButton(R.string.cancel).build();
        // Only a confirmed delete touches storage, then the detail pane, then the server copy, in
        // that order.
        dialog.setOnMessageDialogClickListener((messageDialog, which) -> {
            // Only the positive button deletes. Any other button leaves the shot untouched.
            if (which == BaseDialog.POSITIVE_BUTTON) {
                // Delete record.
                context.getContentResolver().delete(ShotTable.getContentUri(),
                    "_id=?",
                    new String[]{String.valueOf(id)});
                
                // Tell activity to remove the detail.
                ((SwingListActivity) context).removedSelectedItem();
                
                // Update shots to reflect any changed to order or deletion of this shot.
                adapter.updateShotsOnServer(context, roundId, id);
            }
        });
        // Shown through the activity captured in the constructor.
        adapter.mSwingListActivity.show(dialog, MessageDialog.TAG);
    }
    
    /**
     * Rebuilds the whole shot list for the round, leaving out the deleted id, so the payload holds
     * only the remaining shots.
     */
    private void updateShotsOnServer(Context context, String roundId, long id) {
        // Generate payload with current list of shots.
        ArrayList<RoundHoleShot> shots = new ArrayList<RoundHoleShot>();
        // If the query returns null, an empty list is still sent to the service.
        Cursor cursor = Golfshot.getInstance().roundDao.getRoundShots(roundId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnId = cursor.getColumnIndex("_id");
                int columnHoleNumber = cursor.getColumnIndex("hole_number");
                int columnClub = cursor.getColumnIndex("club");
                int columnDirection = cursor.getColumnIndex("direction");
                int columnYardage = cursor.getColumnIndex("yardage");
                int columnStartLat = cursor.getColumnIndex("start_lat");
                int columnStartLon = cursor.getColumnIndex("start_lon");
                int columnEndLat = cursor.getColumnIndex("end_lat");
                int columnEndLon = cursor.getColumnIndex("end_lon");
                int columnShotOrder = cursor.getColumnIndex("shot_order");
                int columnLieType = cursor.getColumnIndex("lie_type");
                do {
                    long shotId = cursor.getLong(columnId);
                    // If it is not the shot about to be deleted.
                    if (shotId != id) {
                        Shot shot = new Shot();
                        // Every shot sent is marked not auto tracked and without auto accuracy,
                        // with blank notes.
                        shot.autoTracked = false;
                        shot.autoAccuracy = false;
                        shot.club = cursor.getString(columnClub);
                        shot.direction = cursor.getString(columnDirection);
                        shot.lieType = cursor.getString(columnLieType);
                        shot.shotOrder = cursor.getInt(columnShotOrder);
                        shot.startLat = cursor.getDouble(columnStartLat);
                        shot.startLon = cursor.getDouble(columnStartLon);
                        shot.endLat = cursor.getDouble(columnEndLat);
                        shot.endLon = cursor.getDouble(columnEndLon);
                        shot.notes = "";
                        // Raw yards from the column, not converted to the user's units.
                        shot.yardage = cursor.getDouble(columnYardage);

                        RoundHoleShot shotPayload = new RoundHoleShot();
                        shotPayload.setShot(shot);
                        shotPayload.setHoleNumber(cursor.getInt(columnHoleNumber));
                        shots.add(shotPayload);
                    }
                } while (cursor.moveToNext());
            }
            // Closed once the rows are read, before the service call.
            cursor.close();
        }

        // Dispatch service to update shots.
        UpdateTrackedShotsService.updateEditedTrackedShots(context,
                shots, roundId);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.swing_list_item, null);
        return root;
    }

    /**
     * Keeps one row's values so a click acts on the row that was bound, not on whatever the cursor
     * points at later.
     */
    private static class DeleteClickListener implements View.OnClickListener {

        private final SwingListAdapter adapter;
        private final Context context;
        private final String facilityName;
        private final int holeNumber;
        private final double yardage;
        private final String finalUnits;
        private final long id;
        private final String roundId;

        private DeleteClickListener(SwingListAdapter adapter, Context context, String facilityName,
                int holeNumber, double yardage, String finalUnits, long id, String roundId) {
            this.adapter = adapter;
            this.context = context;
            this.facilityName = facilityName;
            this.holeNumber = holeNumber;
            this.yardage = yardage;
            this.finalUnits = finalUnits;
            this.id = id;
            this.roundId = roundId;
        }

        @Override
        public void onClick(View v) {
            // Passes the clicked view on as the deleteButton argument.
            showDeleteDialog(adapter, context, facilityName, holeNumber, yardage,
                    finalUnits, id, roundId, v);
        }
    }
}
