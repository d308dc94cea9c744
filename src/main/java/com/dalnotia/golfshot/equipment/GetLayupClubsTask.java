/*
 * Loads, off the main thread, only the club-set rows that are switched on and that ClubUtility
 * classes as layup clubs. Each becomes a bare Club holding the key, manual flag, set distance and
 * favorite flag, and the sorted list is cached in mClubs for later starts. No equipment or shot
 * data is read, and isOn is left at the Club default.
 */
package com.dalnotia.golfshot.equipment;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GetLayupClubsTask extends AsyncTaskLoader<List<Club>> {

	List<Club> mClubs = null;

	public GetLayupClubsTask(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		if (mClubs == null) {
			forceLoad();
		} else {
			deliverResult(mClubs);
		}
	}
	
	@Override
	public List<Club> loadInBackground() {
		List<Club> clubs = new ArrayList<Club>();
		
		ClubSetJsonSource jsonSource = new ClubSetJsonSource(getContext());
		ClubSetJsonSourceAdapter jsonSourceAdapter = new ClubSetJsonSourceAdapter();
		Cursor jsonCursor = jsonSourceAdapter.adapt(jsonSource);
		// Starts with moveToNext, so this relies on the cursor being positioned before its first
		// row; a null cursor skips the loop.
		while (jsonCursor != null && jsonCursor.moveToNext()) {
			String clubOn = jsonCursor.getString(jsonCursor.getColumnIndex("ison"));
			String clubId = jsonCursor.getString(jsonCursor.getColumnIndex("clubid"));
			// Layup status is checked on the raw club id, before it is mapped to a key.
			boolean isLayup = ClubUtility.isClubIdALayupClub(clubId);
			if (StringUtils.equals(clubOn, "1") && isLayup) {
				String clubKey = ClubUtility.getClubKeyForId(clubId);
				boolean isManual = (jsonCursor.getInt(jsonCursor.getColumnIndex("ismanual")) == 1);
				float distance = jsonCursor.getFloat(jsonCursor.getColumnIndex("distance"));
				boolean favorite = (jsonCursor.getInt(jsonCursor.getColumnIndex("favorite")) == 1);
				
				Club club = new Club();
				club.club = clubKey;
				club.isManual = isManual;
				club.distance = distance;
				club.favorite = favorite;
		        
				clubs.add(club);
			}
		}
		
		if (jsonCursor != null) {
			jsonCursor.close();
		}

		Collections.sort(clubs);
		mClubs = clubs;
		
		return mClubs;
	}
	
}
