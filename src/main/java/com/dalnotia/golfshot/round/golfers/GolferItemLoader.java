/*
 * Loads, off the main thread, the golfers of one round group from the content provider and turns
 * each row into a GolferItem. The golfer whose id equals the local golfer id becomes the primary
 * item at the front, and every other golfer is appended as a secondary item in cursor order. While
 * fewer than four golfers are loaded, an add-golfer item is appended so the list offers a way to
 * add one.
 */
package com.dalnotia.golfshot.round.golfers;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.provider.RoundGroups;
import com.dalnotia.golfshot.setup.golfers.GolferItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Each start runs a new query, because onStartLoading always forces a load and no earlier result
 * is cached.
 */
public class GolferItemLoader extends AsyncTaskLoader<GolferItem[]> {

	private Context mContext;
	private String mRoundGroupId;
	private String mLocalGolferId;
	
	public GolferItemLoader(Context context, String roundGroupId, String localGolferId) {
		
		super(context);
		mContext = context;
		mRoundGroupId = roundGroupId;
		mLocalGolferId = localGolferId;
	}

	@Override
	protected void onStartLoading() {
		
		forceLoad();
	}
	
	@Override
	public GolferItem[] loadInBackground() {
		
		GolferItem golfer = null;
		List<GolferItem> golfers = new ArrayList<GolferItem>();

		Cursor cursor = mContext.getContentResolver().query(RoundGroups.getGolfersInRoundUri(), null,
				"round_group.unique_id=?", new String[]{mRoundGroupId}, null);

		// A null cursor skips straight to the size check, so the result is just the single
		// add-golfer item.
		if (cursor != null) {

			if (cursor.moveToNext()) {
				
				// Column indexes are looked up once, on the first row, and reused for every later
				// row.
				int columnUniqueId = cursor.getColumnIndex("guid");
				int columnRoundUniqueId = cursor.getColumnIndex("ruid");
				int columnFirstName = cursor.getColumnIndex("first_name");
				int columnLastName = cursor.getColumnIndex("last_name");
				int columnNickname = cursor.getColumnIndex("nickname");
				int columnEmail = cursor.getColumnIndex("email");
				int columnGender = cursor.getColumnIndex("gender");
				int columnHasHandicap = cursor.getColumnIndex("has_handicap");
				int columnHandicap = cursor.getColumnIndex("handicap");
				int columnHandicapType = cursor.getColumnIndex("handicap_type");
				int columnTeamNumber = cursor.getColumnIndex("team_number");
				int columnSortOrder = cursor.getColumnIndex("sort_order");
				int columnCourseHandicap = cursor.getColumnIndex("course_handicap");
				int columnFrontTeeId = cursor.getColumnIndex("front_tee_id");
				int columnFrontTeeName = cursor.getColumnIndex("front_tee_name");
				int columnBackTeeId = cursor.getColumnIndex("back_tee_id");
				int columnBackTeeName = cursor.getColumnIndex("back_tee_name");
				int columnPhotoURL = cursor.getColumnIndex("profile_photo_url");
				
				do {

					String uniqueId = cursor.getString(columnUniqueId);
					String roundUniqueId = cursor.getString(columnRoundUniqueId);
					String firstName = cursor.getString(columnFirstName);
					String lastName = cursor.getString(columnLastName);
					String nickName = cursor.getString(columnNickname);
					String email = cursor.getString(columnEmail);
					String gender = cursor.getString(columnGender);
					// Only a stored value of exactly 1 counts as having a handicap; 0 and any
					// other number give false.
					boolean hasHandicap = cursor.getInt(columnHasHandicap) == 1;
					float handicap = cursor.getFloat(columnHandicap);
					String handicapType = cursor.getString(columnHandicapType);
					int teamNumber = cursor.getInt(columnTeamNumber);
					int sortOrder = cursor.getInt(columnSortOrder);
					double courseHandicap = cursor.getDouble(columnCourseHandicap);
					int frontId = cursor.getInt(columnFrontTeeId);
					String frontName = cursor.getString(columnFrontTeeName);
					int backId = cursor.getInt(columnBackTeeId);
					String backName = cursor.getString(columnBackTeeName);
					String profilePhotoURL = cursor.getString(columnPhotoURL);

					// Example: rows A, L, B with L as the local golfer give the list [L, A, B]. If
					// more than one row matched, each match is inserted at index 0, so the last
					// one read ends up first.
					if (StringUtils.equals(uniqueId, mLocalGolferId)) {
						golfer = new GolferItem(GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM);
						golfers.add(0, golfer);
					} else {
						golfer = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
						golfers.add(golfer);
					}

					// Set Properties
					golfer.setFirstName(firstName);
					golfer.setLastName(lastName);
					golfer.setNickname(nickName);
					golfer.setUniqueId(uniqueId);
					golfer.setEmail(email);
					golfer.setGender(gender);
					golfer.setHasHandicap(hasHandicap);
					golfer.setHandicap(handicap);
					golfer.setHandicapType(handicapType);
					golfer.setFrontTeeboxId(frontId);
					golfer.setBackTeeboxId(backId);
					golfer.setTeamNumber(teamNumber);
					golfer.setProfilePhotoURL(profilePhotoURL);

				} while (cursor.moveToNext());
			}
			
			cursor.close();
		}

		// Three golfers give four items, the last being add-golfer; four or more golfers get no
		// add-golfer item.
		if (golfers.size() < 4) {
			golfers.add(new GolferItem(GolferItem.GolferItemType.ADD_NEW_GOLFER_ITEM));
		}
		
		GolferItem[] array = new GolferItem[golfers.size()];
		golfers.toArray(array);
		
		return array;
	}
}
