/*
 * Deletes everything stored for one round group on a background loader thread. It can then end the
 * active round and clear saved edit state. loadInBackground first reads the group row. It then
 * walks every round in the group to delete that round's holes and shots. Only afterwards does it
 * delete the rounds, statistics, playing notes and the group itself, because the round ids come
 * from rows it later removes. Starting the loader always forces a fresh run, and the result is
 * always null.
 */
package com.dalnotia.golfshot2.round;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.aa.db.entity.CaddieResultEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.provider.RoundHole;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.round.objects.ActiveRound;
import com.dalnotia.golfshot2.statistics.data.RoundStatistics;

public class CleanUpRoundTask extends AsyncTaskLoader<Void> {

    ContentResolver contentResolver;

    String roundGroupId;

    /**
     * When true, the active round singleton is finished after the database rows are deleted.
     */
    boolean cleanupRound;

    /**
     * When true, the three edit-round preference keys are removed after the deletion.
     */
    boolean cleanupEdit;

    public CleanUpRoundTask(Context context, String roundGroupId, boolean cleanupRound,
            boolean cleanupEdit) {
        super(context);
        contentResolver = context.getContentResolver();
        this.roundGroupId = roundGroupId;
        this.cleanupRound = cleanupRound;
        this.cleanupEdit = cleanupEdit;
    }

    @Override
    protected void onStartLoading() {
        // No earlier result is kept to deliver, so each start runs the deletion again.
        forceLoad();
    }

    @Override
    public Void loadInBackground() {
        String roundGroupId = null;
        String frontUniqueCourseId = null;
        String backUniqueCourseId = null;
        if (this.roundGroupId != null) {
            roundGroupId = this.roundGroupId;
            // Get info from round group
            Cursor cursor = contentResolver.query(RoundGroups.getContentUri(), null, "unique_id=?", new String[] {
                this.roundGroupId
            }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int frontCourseIDColumn = cursor.getColumnIndex("front_course_id");
                    frontUniqueCourseId = cursor.getString(frontCourseIDColumn);
                    int backCourseIDColumn = cursor.getColumnIndex("back_course_id");
                    backUniqueCourseId = cursor.getString(backCourseIDColumn);
                }
                cursor.close();
            }
        }
        // Get info from each round
        Cursor cursor = contentResolver.query(Rounds.getContentUri(), null, "round_group_id=?", new String[] {
            this.roundGroupId
        }, null);
        if (cursor != null) {
            // The column index is looked up once outside the loop, since it is the same for every
            // row of the cursor.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("unique_id");
                do {
                    final String roundId = cursor.getString(columnIndex);
                    contentResolver.delete(RoundHole.getContentUri(), "round_id=?", new String[] {
                        roundId
                    });
                    contentResolver.delete(ShotTable.getContentUri(), "round_id=?", new String[] {
                        roundId
                    });
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // No selection is passed here, so this request is not limited to the current round group.
        contentResolver.delete(
                CaddieResultEntity.getContentUri(),
                null,
                null);
        contentResolver.delete(RoundStatistics.getRoundUri(), "round_group_id=?", new String[] {
            this.roundGroupId
        });
        // Rounds are deleted only after the loop above has finished using their ids to remove hole
        // and shot rows.
        contentResolver.delete(Rounds.getContentUri(), "round_group_id=?", new String[] {
            this.roundGroupId
        });
        contentResolver.delete(RoundPlayingNotes.getContentUri(roundGroupId), null, null);
        contentResolver.delete(RoundGroups.getContentUri(), "unique_id=?", new String[] {
            this.roundGroupId
        });

        // Photos, pin locations and playing-note rows are cleared through DAOs held by the app
        // singleton, not through the content resolver.
        Golfshot golfshot = Golfshot.getInstance();
        golfshot.roundDao.deleteRoundPhotoByRoundGroupId(roundGroupId);
        golfshot.coursesDao.deletePinLocationsSyncWithServer();
        golfshot.roundPlayingNoteDao.deleteRoundPlayingNotesByRoundGroupId(roundGroupId);

        if (cleanupRound) {
            // The active round is finished only once all of its stored rows have been deleted.
            ActiveRound.getInstance(getContext()).finish(getContext());
        }

        if (cleanupEdit) {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("edit_round_group_new");
            editor.remove("edit_round_group_old");
            editor.remove("edit_round_id_old");
            // apply writes asynchronously, so the loader can return without waiting for the disk
            // write.
            editor.apply();
        }

        return null;
    }
}
