/*
 * Loads every club in the club set, on or off, together with its active equipment, catalog details
 * and shot statistics, then sorts the list and keeps it for later starts. loadInBackground reads
 * each club-set row and sets isOn from its "ison" value. For clubs with a key, it queries live
 * user equipment. A match leads to that equipment's shots and catalog row, and no match leads to
 * the default club shots. populateSwingInfoForClub reduces either shot cursor to the Club's swing
 * fields, and onStartLoading consults mClubs to choose between a load and redelivering the earlier
 * result.
 */
package com.dalnotia.golfshot.equipment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A loader for getting all clubs.
 */
public class GetClubsTask extends AsyncTaskLoader<List<Club>> {

	/**
	 * List from the first completed load; nothing here resets it.
	 */
	List<Club> mClubs = null;

	public GetClubsTask(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		// The first start forces a background load; later starts deliver the cached list
		// unchanged.
		if (mClubs == null) {
			forceLoad();
		} else {
			deliverResult(mClubs);
		}
	}
	
	@Override
	public List<Club> loadInBackground() {
		ContentResolver contentResolver = getContext().getContentResolver();
		List<Club> clubs = new ArrayList<Club>();
		
		ClubSetJsonSource jsonSource = new ClubSetJsonSource(getContext());
		ClubSetJsonSourceAdapter jsonSourceAdapter = new ClubSetJsonSourceAdapter();
		Cursor jsonCursor = jsonSourceAdapter.adapt(jsonSource);
		if (jsonCursor != null) {
			if (jsonCursor.moveToFirst()) {
				do {
					// Rows that are off are kept here; "ison" only sets isOn, which is true just
					// for the string "1".
					String clubOn = jsonCursor.getString(jsonCursor.getColumnIndex("ison"));
					String clubKey = jsonCursor.getString(jsonCursor.getColumnIndex("clubid"));
					clubKey = ClubUtility.getClubKeyForId(clubKey);
					boolean isManual = (jsonCursor.getInt(jsonCursor.getColumnIndex("ismanual")) == 1);
					float distance = jsonCursor.getFloat(jsonCursor.getColumnIndex("distance"));
					boolean favorite = (jsonCursor.getInt(jsonCursor.getColumnIndex("favorite")) == 1);
					
					Club club = new Club();
					club.club = clubKey;
					club.isManual = isManual;
					club.distance = distance;
					club.favorite = favorite;
			        club.isOn = StringUtils.equals(clubOn, "1");

			        // A null or empty key runs no query and leaves the club out of the list, since
			        // the add is inside this block.
			        if (StringUtils.isNotEmpty(clubKey)) {
						// Live equipment only: not retired, and not deleted, where a deleted_time
						// of 0 counts as not deleted.
						String userEquipmentWhere = "clubkey=? AND (retired_time IS NULL) AND (deleted_time IS NULL OR deleted_time=0)";
						String userEquipmentWhereArg[] = {clubKey};
						Cursor userEquipmentCursor = contentResolver.query(
						        UserEquipmentTable.getContentUri(),
						        null,
						        userEquipmentWhere,
						        userEquipmentWhereArg,
						        null);
						// Found user equipment for this club.
						if (userEquipmentCursor.getCount() > 0) {
							// When several rows match, only the first is read.
							userEquipmentCursor.moveToFirst();
							
							String userEquipmentUniqueId = userEquipmentCursor.getString(userEquipmentCursor.getColumnIndex("unique_id"));
							String equipmentUniqueId = userEquipmentCursor.getString(userEquipmentCursor.getColumnIndex("equipment_uid"));
							String fittedLoft = userEquipmentCursor.getString(userEquipmentCursor.getColumnIndex("fitted_loft"));
							String fittedLie = userEquipmentCursor.getString(userEquipmentCursor.getColumnIndex("fitted_lie"));
							String fittedLength = userEquipmentCursor.getString(userEquipmentCursor.getColumnIndex("fitted_length"));
							String fittedFlex = userEquipmentCursor.getString(userEquipmentCursor.getColumnIndex("fitted_flex"));
							long addedTS = userEquipmentCursor.getLong(userEquipmentCursor.getColumnIndex("activated_time"));

							club.userEquipmentUID = userEquipmentUniqueId;
							club.equipmentUID = equipmentUniqueId;
							club.fittedLoft = fittedLoft;
							club.fittedLength = fittedLength;
							club.fittedLie = fittedLie;
							club.fittedFlex = fittedFlex;
							club.addedTS = addedTS;
	
							// Both key and equipment uid must match, so only shots taken with this
							// equipment count toward the stats.
							String shotWhere = "clubkey=? AND equipment_uid=?";
							String shotWhereArgs[] = {clubKey, equipmentUniqueId};
							Cursor shotCursor = contentResolver.query(
							        ShotTable.getShotsForClubUri(),
							        null,
							        shotWhere,
							        shotWhereArgs,
							        null);
							populateSwingInfoForClub(club, shotCursor);
							shotCursor.close();
							
							String equipmentWhere = "unique_id=?";
							String equipmentWhereArgs[] = {equipmentUniqueId};
							Cursor equipmentCursor = contentResolver.query(
							        EquipmentTable.getContentUri(),
							        null,
							        equipmentWhere,
							        equipmentWhereArgs,
							        null);
							// If the catalog has no row for the uid, the descriptive and
							// standard-spec fields stay unset.
							if (equipmentCursor.getCount() > 0) {
								equipmentCursor.moveToFirst();
								
								String imageURL = equipmentCursor.getString(equipmentCursor.getColumnIndex("image_url"));
								String brand = equipmentCursor.getString(equipmentCursor.getColumnIndex("brand"));
								String equipmentName = equipmentCursor.getString(equipmentCursor.getColumnIndex("name"));
								String category = equipmentCursor.getString(equipmentCursor.getColumnIndex("category"));
								String subcategory = equipmentCursor.getString(equipmentCursor.getColumnIndex("subcategory"));
								String description = equipmentCursor.getString(equipmentCursor.getColumnIndex("description"));
								String standardLoft = equipmentCursor.getString(equipmentCursor.getColumnIndex("standard_loft"));
								String standardLie = equipmentCursor.getString(equipmentCursor.getColumnIndex("standard_lie"));
								String standardLength = equipmentCursor.getString(equipmentCursor.getColumnIndex("standard_length"));
								String standardFlex = equipmentCursor.getString(equipmentCursor.getColumnIndex("standard_flex"));
						
								club.imageURL = imageURL;
								club.brand = brand;
								club.name = equipmentName;
								club.category = category;
								club.subcategory = subcategory;
								club.description = description;
								club.standardLoft = standardLoft;
								club.standardLie = standardLie;
								club.standardLength = standardLength;
								club.standardFlex = standardFlex;
							}
							
							equipmentCursor.close();
						 } else {
							// Default-club shots are filtered on a "club" column, not "clubkey".
							String defaultShotWhere = "club=?";
							String defaultShotWhereArgs[] = {clubKey};
							Cursor defaultShotCursor = contentResolver.query(
									        ShotTable.getShotsForDefaultClubUri(),
									        null,
									        defaultShotWhere,
									        defaultShotWhereArgs,
									        null);
							populateSwingInfoForClub(club, defaultShotCursor);
							defaultShotCursor.close();
						 }
						
						userEquipmentCursor.close();
	
						clubs.add(club);
					}
				} while (jsonCursor.moveToNext());
			}
			
			jsonCursor.close();
		}

		// Sorted by Club's natural ordering.
		Collections.sort(clubs);
		mClubs = clubs;
		
		return mClubs;
	}
	
	/**
	 * Example: shots of 200 Hit, 210 Hit, 190 Right and 220 Hit give count 4, computedDistance
	 * 820/4 = 205, min 190, max 220, and hit 0.75; only right misses exist, so left is 0 and right
	 * gets the whole 0.25.
	 */
	private void populateSwingInfoForClub(Club club, Cursor shotCursor) {
		int min = Integer.MAX_VALUE;
		int max = 0;
		int hits = 0;
		int left = 0;
		int right = 0;
		int total = 0;
		int count = 0;
		
		// A null or empty cursor leaves every counter at its start value and count at zero.
		if (shotCursor != null &&
			shotCursor.moveToFirst() &&
			shotCursor.getCount() > 0) {

			// Iterates getCount times from the first row, moving forward once per pass.
			for (int i = 0; i < shotCursor.getCount(); i++) {
				int yardage = shotCursor.getInt(shotCursor.getColumnIndex("yardage"));
				if (yardage < min) {
					min = yardage;
				}
				
				if (yardage > max) {
					max = yardage;
				}
				
				String direction = shotCursor.getString(shotCursor.getColumnIndex("direction"));
				// Directions other than hit, left, right or "Rgt" still add to count and total.
				if (direction.equalsIgnoreCase("Hit")) {
					hits++;
				} else if (direction.equalsIgnoreCase("Left")) {
					left++;
				} else if (direction.equalsIgnoreCase("Right") || direction.equalsIgnoreCase("Rgt")) {
					right++;
				}
				
				total += yardage;
				
				count++;
				
				shotCursor.moveToNext();
			}
		}
		
		// What is the minimum distance recorded for this club?
		if (min == Integer.MAX_VALUE) {
			// min is still the sentinel only if no shot was read, or if every yardage was
			// Integer.MAX_VALUE.
			min = max;
		}
		
		// What is the maximum distance recorded for this club?
		if (max == 0) {
			// If all yardages are 0, max stays 0 and takes min, which is also 0.
			max = min;
		}
		
		// Without shots, the club's set distance is used for the range.
		if (count == 0) {
			// Truncated from the float setting, so 147.9 becomes 147.
			min = (int) club.distance;
			max = (int) club.distance;
		}

		club.numSwings = count;
		// A zero count makes these divisions NaN, not an exception; the next block overwrites
		// them.
		club.computedDistance = (float) total / (float) count;
		club.min = min;
		club.max = max;
		club.hit = (float) hits / count;
		
		if (count == 0) {
			// With no shots, hit 1.0 forces left and right to 0 below, and the distance comes from
			// ClubUtility's default for the key.
			club.hit = 1.0;
			club.computedDistance = ClubUtility.defaultDistanceForClub(club.club);
		}
		
		// left plus right equals 1 - hit whenever either side was counted.
		float remain = left + right;
		float leftProportion = remain > 0 ? (float) left / remain : 0f;
		float rightProportion = remain > 0 ? (float) right / remain : 0f;
		
		float remainAccuracy = (float) (1.0 - club.hit);
		club.left = leftProportion * remainAccuracy;
		club.right = rightProportion * remainAccuracy;
	}

}
