/*
 * Names the club set columns, the flag strings stored in them and the club set content URI under
 * EquipmentProvider, and writes a list of clubs into that table through the ContentResolver,
 * trying an update for each club and inserting only when the update matched no row.
 */
package com.dalnotia.golfshot2.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.dalnotia.golfshot2.equipment.models.Club;
import com.dalnotia.golfshot2.provider.equipment.EquipmentProvider;

import java.util.List;

public class ClubSet {
	public static final String CLUB_ID = "clubid";
	public static final String IS_ON = "ison";
	public static final String IS_MANUAL = "ismanual";
	public static final String MODIFIED_TIME = "modified";
	public static final String OLD_MODIFIED_TIME = "modified_time";
	public static final String DISTANCE = "distance";
	/** The distance measured from the club's swings. */
	public static final String AUTO_DISTANCE = "club_auto_distance";
	public static final String FAVORITE = "favorite";
	
	// 0 = is off
	public static final String ZERO = "0";
	/**
	 * Flags are stored as text, "1" for true and "0" for false; ZERO is the same string as FALSE.
	 */
	public static final String TRUE = "1";
	public static final String FALSE = "0";
	
	public static final String[] ALL_COLUMNS = { CLUB_ID, IS_ON, IS_MANUAL, DISTANCE, AUTO_DISTANCE, FAVORITE, MODIFIED_TIME };

	public static Uri getContentUri() {
		return Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.CLUB_SET_PATH);
	}

	/**
	 * Writes each club's state into its club set row, matched by club id. A club without a row
	 * gets one inserted.
	 */
	public static void updateClubsInClubSet(Context context, List<Club> clubs) {
		ContentResolver resolver = context.getContentResolver();
		// One timestamp, in epoch milliseconds as text, is shared by every club written in this
		// call; an empty list writes nothing.
		String modified = String.valueOf(System.currentTimeMillis());
		for (Club club : clubs) {
			ContentValues values = new ContentValues();
			// AUTO_DISTANCE is not among the written values, so an update leaves that column as it
			// was.
			values.put(IS_ON, club.isOn() ? TRUE : FALSE);
			values.put(IS_MANUAL, club.useManualDistance() ? TRUE : FALSE);
			values.put(DISTANCE, club.getManualDistance());
			values.put(FAVORITE, club.isFavorite() ? TRUE : FALSE);
			values.put(MODIFIED_TIME, modified);

			int updated = resolver.update(getContentUri(), values, CLUB_ID + "=?", new String[] { club.getClubId() });
			if (updated == 0) {
				// The club id goes into the values only for the insert, since the update matches
				// the row through the selection instead.
				values.put(CLUB_ID, club.getClubId());
				resolver.insert(getContentUri(), values);
			}
		}
	}
}
