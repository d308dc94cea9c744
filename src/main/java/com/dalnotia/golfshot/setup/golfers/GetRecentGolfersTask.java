package com.dalnotia.golfshot.setup.golfers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot.provider.Golfers;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads saved golfers from the Golfers provider, leaving out the signed-in account. The result is
 * cached like GetContactsTask's.
 */
public class GetRecentGolfersTask extends AsyncTaskLoader<List<GolferItem>> {

	List<GolferItem> mGolfers = null;
	
	public GetRecentGolfersTask(Context context) {
		super(context);
	}
	
	@Override
	protected void onStartLoading() {
		if ( mGolfers == null ) {
			forceLoad();
		}
		else {
			deliverResult(mGolfers);
		}
	}
	
	@Override
	public List<GolferItem> loadInBackground() {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		String primaryAccountUID = prefs.getString("account_id", null);
		
		ArrayList<GolferItem> recentGolfers = new ArrayList<GolferItem>();
		
		Cursor golferCursor = getContext().getContentResolver().query(Golfers.CONTENT_URI, null, null, null, null);
		if ( golferCursor != null && golferCursor.moveToFirst() ) {
			if ( golferCursor.getCount() > 0 ) {
				// The loop is bounded by the row count. Both branches below must call moveToNext,
				// or the same row would be read again.
				for ( int i = 0; i < golferCursor.getCount(); i++ ) {
					String firstName = golferCursor.getString(golferCursor.getColumnIndex("first_name"));
					String lastName = golferCursor.getString(golferCursor.getColumnIndex("last_name"));
					String nickname = golferCursor.getString(golferCursor.getColumnIndex("nickname"));
					String uniqueId = golferCursor.getString(golferCursor.getColumnIndex("unique_id"));
					golferCursor.getString(golferCursor.getColumnIndex("profile_photo_url"));
					String email = golferCursor.getString(golferCursor.getColumnIndex("email"));
					String gender = golferCursor.getString(golferCursor.getColumnIndex("gender"));
					
					boolean hasHandicap = false;
					// Only the value 1 means the golfer has a handicap; any other value means
					// none.
					if ( golferCursor.getInt(golferCursor.getColumnIndex("has_handicap")) == 1 ) hasHandicap = true;
					
					float handicap = golferCursor.getFloat(golferCursor.getColumnIndex("handicap"));
					String handicapType = golferCursor.getString(golferCursor.getColumnIndex("handicap_type"));
					
					// Skips the account owner. If no account_id is stored, equalsIgnoreCase(null)
					// is false, so no row is skipped.
					if ( uniqueId.equalsIgnoreCase(primaryAccountUID) ) {
						golferCursor.moveToNext();
					}
					else {
						GolferItem golferItem = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
						// With no last name, the first name alone is stored as the whole name.
						if ( StringUtils.isNotEmpty(lastName) ) {
							golferItem.setFirstName(firstName);
							golferItem.setLastName(lastName);
						}
						else {
							golferItem.setName(firstName);
						}
						golferItem.setUniqueId(uniqueId);
						golferItem.setEmail(email);
						golferItem.setNickname(nickname);
						golferItem.setGender(gender);
						golferItem.setHasHandicap(hasHandicap);
						golferItem.setHandicap(handicap);
						golferItem.setHandicapType(handicapType);
						
						recentGolfers.add(golferItem);
						
						golferCursor.moveToNext();
					}	
				}
			}
		}
		
		if ( golferCursor != null ) {
			golferCursor.close();
		}
		
		mGolfers = recentGolfers;
		return mGolfers;
	}

}
