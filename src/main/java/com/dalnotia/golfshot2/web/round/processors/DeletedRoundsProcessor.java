package com.dalnotia.golfshot2.web.round.processors;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot2.web.DalnotiaWebResponseProcessor;
import com.dalnotia.golfshot2.web.round.responses.FindRoundGroupListResponse;

import org.apache.commons.lang3.StringUtils;

/**
 * For each deleted round group, removes its rounds and their child data locally, then refreshes
 * playing notes for the group's courses.
 */
public class DeletedRoundsProcessor extends
		DalnotiaWebResponseProcessor<FindRoundGroupListResponse> {

	private Context context;

	public DeletedRoundsProcessor(Context context) {
		super();
		this.context = context;
	}

	@Override
	public boolean processResponse(FindRoundGroupListResponse response) {
        Golfshot app = Golfshot.getInstance();
		// First validate the response.
		if (!isResponseValid(response)) {
			return false;
		}

		// Now process the content.
		if (response.getDeleted() == null) {
			setFailedMessage("Invalid deleted array received");
			// A null deleted array is a failure, and nothing is removed.
			return false;
		}

		// Process each item
		for (String deletedRoundGroupUid : response.getDeleted()) {
			// get rounds groups with id
            String frontCourseId = null;
            String backCourseId = null;
			context.getContentResolver();
			Cursor cursor = app.roundDao.getRoundsGroupByUniqueId(deletedRoundGroupUid);
			// Verify we have data
			if (cursor != null) {
				// Make sure the cursor is pointing to the first result.
				if (cursor.moveToFirst()) {
					// The course ids are read here because the group row is deleted further down,
					// and the ids are still needed afterwards.
					frontCourseId = cursor.getString(cursor
							.getColumnIndex("front_course_id"));
                    backCourseId = cursor.getString(cursor
                            .getColumnIndex("back_course_id"));
				}
				cursor.close();
			}
			
			Cursor roundsCursor = app.roundDao.getRoundByRoundGroupId(deletedRoundGroupUid);

			if (roundsCursor != null) {
		
				// Make sure the cursor is pointing to the first result.
				if (roundsCursor.moveToFirst()) {
					// Get the index of the round id
					int indexColumn = roundsCursor
							.getColumnIndex("unique_id");
					// Fetch the value of the row
					do {
						// The unique_id value of each round row is the round id passed to the hole
						// and shot deletes.
						String roundId = roundsCursor.getString(indexColumn);
						// Delete round holes and shots with round id
						app.roundDao.deleteRoundHolesByRoundId(roundId);
						app.roundDao.deleteShotsByRoundId(roundId);
					} while (roundsCursor.moveToNext());
				}
				roundsCursor.close();
			}

			// Delete statistics
			app.roundDao.deleteRoundStatisticsByRoundGroupId(deletedRoundGroupUid);
			app.roundDao.deleteRoundPhotoByRoundGroupId(deletedRoundGroupUid);
			app.roundPlayingNoteDao.deleteRoundPlayingNotesByRoundGroupId(deletedRoundGroupUid);
			// Rounds are deleted only after the query above has listed them, so their holes and
			// shots can still be found by round id.
			app.roundDao.deleteRoundsByRoundGroupId(deletedRoundGroupUid);

			app.roundDao.deleteRoundsGroupByUniqueId(deletedRoundGroupUid);

			// One intent is reused for both courses. The second putExtra replaces course_id, so
			// each start carries its own course id. No service starts when no group row was found.
			Intent intent = new Intent(context, PlayingNotesService.class)
                    .setAction("action.UPDATE_FROM_COURSE");
			if (StringUtils.isNotEmpty(frontCourseId)) {
                intent.putExtra("course_id", frontCourseId);
                PlayingNotesService.start(context, intent);
			}
            if (StringUtils.isNotEmpty(backCourseId)) {
                intent.putExtra("course_id", backCourseId);
                PlayingNotesService.start(context,intent);
            }
		}
		return true;
	}

}
