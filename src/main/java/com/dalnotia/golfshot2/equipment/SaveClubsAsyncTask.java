/*
 * Saves clubs to the local provider tables and the equipment service, then reports one result. For
 * each club, equipment is handled first and then the club set row; the overall result is false if
 * any equipment save failed. Club set writes do not affect that result.
 */
package com.dalnotia.golfshot2.equipment;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.CustomAsyncTask;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.equipment.models.EquipmentClub;
import com.dalnotia.golfshot2.provider.ClubSet;
import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.equipment.json.UserEquipment;
import com.dalnotia.golfshot2.web.equipment.requests.UpdateUserEquipmentRequest;
import com.dalnotia.golfshot2.web.equipment.responses.UpdateUserEquipmentResponse;

import java.util.UUID;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

/**
 * Saves clubs and equipment. A club with catalog equipment gets its user equipment row (a new one
 * gets a new unique id), the catalog row if it is missing, and is sent to the service with
 * UpdateUserEquipment. A club with a club id gets its club set row. When all are saved a
 * {@link SaveClubsResult} is posted on the event bus.
 */
public class SaveClubsAsyncTask extends CustomAsyncTask<Club, Void, Boolean> {

    private static final String TAG = SaveClubsAsyncTask.class.getSimpleName();

    /**
     * The application context, so the task does not keep a reference to the passed context, such
     * as an activity, while it runs.
     */
    private final Context mContext;
    /**
     * Passed through unchanged to the result; the task itself does nothing with it.
     */
    private final boolean mFinishOnSuccess;

    /**
     * The result posted when the save is done.
     */
    public static class SaveClubsResult {
        public final boolean success;
        public final boolean finishOnSuccess;

        public SaveClubsResult(boolean success, boolean finishOnSuccess) {
            this.success = success;
            this.finishOnSuccess = finishOnSuccess;
        }
    }

    /**
     * Defaults finishOnSuccess to true.
     */
    public SaveClubsAsyncTask(Context context) {
        this(context, true);
    }

    public SaveClubsAsyncTask(Context context, boolean finishOnSuccess) {
        mContext = context.getApplicationContext();
        mFinishOnSuccess = finishOnSuccess;
    }

    @Override
    protected Boolean doInBackground(Club... clubs) {
        // With no clubs passed, nothing is written and true is posted.
        boolean success = true;
        for (Club club : clubs) {
            if (club instanceof EquipmentClub && StringUtils.isNotEmpty(((EquipmentClub) club).getEquipmentId())) {
                // The compound assignment always evaluates its right side, so the remaining clubs
                // are still saved after one fails. A club with neither an equipment id nor a club
                // id is skipped entirely.
                success &= saveUserEquipment((EquipmentClub) club);
            }
            if (StringUtils.isNotEmpty(club.getClubId())) {
                // Its outcome is not checked, so a club set write never turns the result false.
                saveClubSet(club);
            }
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Posted on the default EventBus. The success flag only reflects the equipment saves.
        EventBus.getDefault().post(new SaveClubsResult(success, mFinishOnSuccess));
    }

    /**
     * Writes the user equipment row (and the catalog row when it is missing), then sends it to the
     * service.
     */
    private boolean saveUserEquipment(EquipmentClub club) {
        ContentResolver resolver = mContext.getContentResolver();

        // The catalog row comes first: user equipment refers to it.
        Cursor cursor = resolver.query(EquipmentTable.getContentUri(), null, "unique_id=?",
                new String[] { club.getEquipmentId() }, null);
        // A null cursor counts as missing, so the catalog row is then inserted.
        boolean hasEquipment = cursor != null && cursor.getCount() > 0;
        if (cursor != null) {
            cursor.close();
        }
        if (!hasEquipment) {
            ContentValues values = new ContentValues();
            values.put("unique_id", club.getEquipmentId());
            values.put("image_url", club.getImageUrl());
            values.put("brand", club.getBrand());
            values.put("name", club.getName());
            values.put("category", club.getCategory());
            values.put("subcategory", club.getSubcategory());
            values.put("description", club.getDescription());
            values.put("standard_loft", club.getStandardLoft());
            values.put("standard_lie", club.getStandardLie());
            values.put("standard_length", club.getStandardLength());
            values.put("standard_flex", club.getStandardFlex());
            values.put("modified_time", club.getEquipmentModifiedTime());
            resolver.insert(EquipmentTable.getContentUri(), values);
        }

        // The new id is set on the passed club itself, so the caller's object keeps it and a later
        // save of the same club writes the same row.
        if (StringUtils.isEmpty(club.getUserEquipmentId())) {
            club.setUserEquipmentId(UUID.randomUUID().toString());
        }
        ContentValues values = new ContentValues();
        values.put("unique_id", club.getUserEquipmentId());
        values.put("equipment_id", club.getEquipmentId());
        // A null club key or fitted value is stored as an empty string, not as null.
        values.put("club_key", club.getClubId() != null ? club.getClubId() : "");
        values.put("fitted_loft", club.getFittedLoft() != null ? club.getFittedLoft() : "");
        values.put("fitted_lie", club.getFittedLie() != null ? club.getFittedLie() : "");
        values.put("fitted_length", club.getFittedLength() != null ? club.getFittedLength() : "");
        values.put("fitted_flex", club.getFittedFlex() != null ? club.getFittedFlex() : "");
        values.put("modified_time", club.getUserEquipmentModifiedTime());
        // Times of zero are unset and stored as null.
        values.put("activated_time", club.getActivatedTime() > 0 ? club.getActivatedTime() : null);
        values.put("retired_time", club.getRetiredTime() > 0 ? club.getRetiredTime() : null);
        values.put("deleted_time", club.getDeletedTime() > 0 ? club.getDeletedTime() : null);
        // The insert replaces a stored row with the same unique id.
        resolver.insert(UserEquipmentTable.getContentUri(), values);

        // The row is read back by its id to build the request; if that gives null, nothing is sent
        // and the club counts as failed.
        UserEquipment equipment = UserEquipment.getUserEquipment(mContext, club.getUserEquipmentId());
        if (equipment == null) {
            return false;
        }
        UpdateUserEquipmentRequest request = new UpdateUserEquipmentRequest(AuthToken.get(mContext),
                UserAgent.get(mContext), DeviceId.get(mContext), equipment);
        try {
            // The call blocks until the service answers.
            UpdateUserEquipmentResponse response = (UpdateUserEquipmentResponse) DalnotiaServer.startRequestSynchronous(request);
            // A null response, an unsuccessful response or any exception all return false; only a
            // success returns true.
            if (response == null || !response.getSuccess()) {
                LogUtility.i(TAG, "UpdateUserEquipment error");
                return false;
            }
        } catch (Exception e) {
            LogUtility.e(TAG, "Error when calling Dalnotia.UpdateUserEquipment: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Writes the club's club set row, inserting it when the club set has none.
     */
    private void saveClubSet(Club club) {
        // Type, sub type and club index are derived from the club id, not taken from the club's
        // own type fields.
        ContentValues values = new ContentValues();
        values.put(ClubSet.DISTANCE, club.getManualDistance());
        values.put(ClubSet.IS_ON, club.isOn() ? 1 : 0);
        values.put(ClubSet.FAVORITE, club.isFavorite() ? 1 : 0);
        values.put(ClubSet.IS_MANUAL, club.useManualDistance() ? 1 : 0);
        values.put("type", ClubUtility.clubType(club.getClubId()));
        values.put("sub_type", ClubUtility.clubStatCategory(club.getClubId()));
        values.put("club_index", ClubUtility.clubIndex(club.getClubId()));
        // A modified time of zero or less is replaced by the current time, and either value is
        // stored as text.
        values.put(ClubSet.MODIFIED_TIME, String.valueOf(club.getModifiedTime() > 0 ? club.getModifiedTime() : System.currentTimeMillis()));

        ContentResolver resolver = mContext.getContentResolver();
        // The update goes first, and an insert adds the club id only when no row matched. For
        // example, a club whose row already exists gets 1 from the update, and no insert is made.
        int updated = resolver.update(ClubSet.getContentUri(), values, ClubSet.CLUB_ID + "=?",
                new String[] { club.getClubId() });
        if (updated == 0) {
            values.put(ClubSet.CLUB_ID, club.getClubId());
            resolver.insert(ClubSet.getContentUri(), values);
        }
    }
}
