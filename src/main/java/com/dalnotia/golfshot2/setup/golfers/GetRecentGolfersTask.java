/*
 * Builds golfer items from the rows of the golfer provider's recent-golfers query. The first start
 * queries in the background, and later starts hand back the cached list. Each row's columns are
 * copied into an item, with gender and handicap type converted from their stored values.
 */
package com.dalnotia.golfshot2.setup.golfers;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.setup.golfers.search.SearchGolfersAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Loads the golfers of earlier rounds from the golfer provider, most recently played first, leaving
 * out the signed-in account and removed golfers. A query of the search field filters them by first
 * or last name. The result is cached like GetContactsTask's.
 */
public class GetRecentGolfersTask extends AsyncTaskLoader<List<GolferItem>> {

	/**
	 * This stays null until the first load finishes; after that, onStartLoading delivers it again
	 * without querying.
	 */
	List<GolferItem> mGolfers = null;
	String mQuery;
	
	public GetRecentGolfersTask(Context context, String query) {
		super(context);
		mQuery = query;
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
		// With no stored account id this is null, and equalsIgnoreCase then returns false for
		// every row, so no row is skipped.
		String primaryAccountUID = prefs.getString("account_id", null);
		
		ArrayList<GolferItem> recentGolfers = new ArrayList<GolferItem>();
		
		String selection = "rounds_group.deleted=? AND (golfer_removed_on=? OR golfer_removed_on IS NULL)";
		// Both placeholders are bound to "0": the round group must not be deleted, and the removal
		// field must be 0 or null.
		String[] selectionArgs = new String[] { "0", "0" };
		if ( StringUtils.isNotBlank(mQuery) ) {
			selection += " AND (first_name LIKE ? OR last_name LIKE ?)";
			// The arguments follow the order of the placeholders. The query is wrapped in % so it
			// matches anywhere in a name; "ann" becomes "%ann%", which matches "Joanne".
			selectionArgs = new String[] { "0", "0", "%" + mQuery + "%", "%" + mQuery + "%" };
		}
		Cursor golferCursor = getContext().getContentResolver().query(GolferEntity.getRecentUri(),
				SearchGolfersAdapter.GOLFSHOT_PROJECTION, selection, selectionArgs, null);
		if ( golferCursor != null && golferCursor.moveToFirst() ) {
			if ( golferCursor.getCount() > 0 ) {
				// Each branch below moves the cursor once, so iteration i reads row i.
				for ( int i = 0; i < golferCursor.getCount(); i++ ) {
					// The first name comes from the display_name column.
					String firstName = golferCursor.getString(golferCursor.getColumnIndex("display_name"));
					String lastName = golferCursor.getString(golferCursor.getColumnIndex("last_name"));
					String nickname = golferCursor.getString(golferCursor.getColumnIndex("nickname"));
					String uniqueId = golferCursor.getString(golferCursor.getColumnIndex("unique_id"));
					String profilePhotoUrl = golferCursor.getString(golferCursor.getColumnIndex("profile_photo_url"));
					String profilePhotoUri = golferCursor.getString(golferCursor.getColumnIndex("profile_photo_uri"));
					String lastRoundId = golferCursor.getString(golferCursor.getColumnIndex("last_round_id"));
					String email = golferCursor.getString(golferCursor.getColumnIndex("email"));
					String gender = golferCursor.getString(golferCursor.getColumnIndex("gender"));
					
					boolean hasHandicap = false;
					// Only the stored value 1 counts as having a handicap.
					if ( golferCursor.getInt(golferCursor.getColumnIndex("has_handicap")) == 1 ) hasHandicap = true;
					
					float handicap = golferCursor.getFloat(golferCursor.getColumnIndex("handicap"));
					String handicapType = golferCursor.getString(golferCursor.getColumnIndex("handicap_type"));
					
					// The signed-in account's own row is left out of the list.
					if ( uniqueId.equalsIgnoreCase(primaryAccountUID) ) {
						golferCursor.moveToNext();
					}
					else {
						GolferItem golferItem = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
						// With a last name both parts are set; without one, the display name goes
						// in whole through setName.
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
						golferItem.setGender(GenderUtils.fromValue(gender));
						golferItem.setHasHandicap(hasHandicap);
						golferItem.setHandicap(handicap);
						golferItem.setHandicapType(HandicapUtility.fromValue(handicapType));
						golferItem.setProfilePhotoURL(profilePhotoUrl);
						// A Uri is parsed only when the column holds a value.
						if ( profilePhotoUri != null ) golferItem.setProfilePhotoUri(Uri.parse(profilePhotoUri));
						golferItem.setLastRoundId(lastRoundId);
						
						recentGolfers.add(golferItem);
						
						golferCursor.moveToNext();
					}	
				}
			}
		}
		
		if ( golferCursor != null ) {
			golferCursor.close();
		}
		
		// The list is kept for later starts of this loader.
		mGolfers = recentGolfers;
		return mGolfers;
	}

}
