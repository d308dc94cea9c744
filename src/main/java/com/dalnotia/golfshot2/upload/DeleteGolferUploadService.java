package com.dalnotia.golfshot2.upload;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.DeleteGolferUpload;

/**
 * Queues the removal of a golfer from the user's list for the server, as a row of
 * delete_golfer_upload naming the golfer's last round. The web service has no call that removes a
 * golfer, so the rows wait in the queue; the golfer is already marked removed on this device.
 */
public class DeleteGolferUploadService {

    private DeleteGolferUploadService() {
    }

    /**
     * @param roundId The unique id of the golfer's last round.
     */
    public static void queueGolferDelete(Context context, String roundId) {
        ContentValues values = new ContentValues();
        values.put(DeleteGolferUpload.ROUND_ID, roundId);
        values.put(DeleteGolferUpload.MODIFIED_TIME, DateUtils.iso8601InvariantStringFromCurrentTime());
        context.getContentResolver().insert(
                Uri.withAppendedPath(UploadProvider.CONTENT_URI, UploadProvider.DELETE_GOLFER_PATH), values);
    }
}
