/*
 * Builds Club objects from rows of the user equipment table. buildClubs merges rows that share
 * clubkey and equipment_uid into one club, keeping the fitted values of the first row and adding
 * every row's activation and retirement times to one ClubSchedule. buildClubs2 instead makes one
 * club per row, storing the times as string properties. repairActivatedAndRetiredTimes fills gaps
 * in those times among clubs that share a clubkey. getTime maps a null time column to 0, which the
 * repair treats as unset.
 */
package com.dalnotia.golfshot.equipment2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class UserEquipmentFactory {
	
	public static Equipment[] buildEquipment(Cursor cursor) {
		return null;
	}
	
	public static Club[] buildClubs2(Cursor cursor) {
		final ArrayList<Club> clubs = new ArrayList<Club>();
		if (cursor != null) {
			final int colClubKey = cursor.getColumnIndex("clubkey");
			final int colEquipmentUid = cursor.getColumnIndex("equipment_uid");
			final int colFittedLoft = cursor.getColumnIndex("fitted_loft");
			final int colFittedLie = cursor.getColumnIndex("fitted_lie");
			final int colFittedLength = cursor.getColumnIndex("fitted_length");
			final int colFittedFlex = cursor.getColumnIndex("fitted_flex");
			final int colActivateDate = cursor.getColumnIndex("activated_time");
			final int colRetireDate = cursor.getColumnIndex("retired_time");
			while(cursor.moveToNext()) {
				String key = cursor.getString(colClubKey);
				// Rows with a null or empty clubkey produce no club.
				if(StringUtils.isNotEmpty(key)) {
					Club club = new Club();
					club.setProperty("clubkey", key);
					String equipmentUid = cursor.getString(colEquipmentUid);
					// Empty fitted values are not stored, so the property stays absent rather than
					// empty.
					if(StringUtils.isNotEmpty(equipmentUid)) {
						club.setProperty("equipment_uid", equipmentUid);
					}
					String fittedLoft = cursor.getString(colFittedLoft);
					if(StringUtils.isNotEmpty(fittedLoft)) {
						club.setProperty("fitted_loft", fittedLoft);
					}
					String fittedLie = cursor.getString(colFittedLie);
					if(StringUtils.isNotEmpty(fittedLie)) {
						club.setProperty("fitted_lie", fittedLie);
					}
					String fittedLength = cursor.getString(colFittedLength);
					if(StringUtils.isNotEmpty(fittedLength)) {
						club.setProperty("fitted_length", fittedLength);
					}
					String fittedFlex = cursor.getString(colFittedFlex);
					if(StringUtils.isNotEmpty(fittedFlex)) {
						club.setProperty("fitted_flex", fittedFlex);
					}
					// A null time becomes the string "0", which the repair reads as unset.
					long activateDate = getTime(cursor, colActivateDate);
					club.setProperty("activated_time", String.valueOf(activateDate));
					long retireDate = getTime(cursor, colRetireDate);
					club.setProperty("retired_time", String.valueOf(retireDate));
					
					// Tags the club as if UserEquipmentDecorator had run, so EquipmentDecorator
					// will accept it.
					club.decorate(UserEquipmentDecorator.TAG);
					clubs.add(club);
				}
			}
		}
		return clubs.toArray(new Club[clubs.size()]);
	}
	
	/**
	 * Changes the given clubs in place and returns the same array.
	 */
	public static Club[] repairActivatedAndRetiredTimes(Club[] clubs) {
		Map<String, ArrayList<Club>> map = new HashMap<String, ArrayList<Club>>();
		for(Club c : clubs) {
			String key = c.getPropertyAsString("clubkey");
			// Clubs with an empty clubkey join no group and are left unchanged.
			if(StringUtils.isNotEmpty(key)) {
				ArrayList<Club> collision = map.get(key);
				if(collision==null) {
					collision = new ArrayList<Club>();
					map.put(key, collision);
				}
				collision.add(c);
			}
		}
		ArrayList<Club> removals = new ArrayList<Club>();
		Collection<ArrayList<Club>> collistions = map.values();
		for(ArrayList<Club> clubList : collistions) {
			// A group with a single club needs no repair.
			if(clubList.size() > 1) {
				TreeMap<Long, Club> sortedOnActivated = new TreeMap<Long, Club>();
				TreeMap<Long, Club> sortedOnRetired = new TreeMap<Long, Club>();
				ArrayList<Club> ignore = new ArrayList<Club>();
				for(Club c : clubList) {
					long activatedTime = c.getPropertyAsLong("activated_time", 0L);
					long retiredTime = c.getPropertyAsLong("retired_time", 0L);
					// A club with both times at 0 takes part in neither ordering and is not
					// repaired.
					if(activatedTime == 0L && retiredTime == 0L) {
						ignore.add(c);
					} else {
						if(activatedTime != 0L) {
							// The TreeMap is keyed on time, so a second club with the same time
							// replaces the first, and put returns the replaced club.
							Club strag = sortedOnActivated.put(Long.valueOf(activatedTime), c);
							if(strag!=null) removals.add(strag);
						}
						if(retiredTime != 0L) {
							Club strag = sortedOnRetired.put(Long.valueOf(retiredTime), c);
							if(strag!=null) removals.add(strag);
						}
					}
				}
				// Example: A activated at 100 with retired 0, followed by B activated at 200,
				// gives A a retired_time of "200"; the last club has no successor and keeps its
				// value.
				if(sortedOnActivated.size() > 1) {
					Long iterator = sortedOnActivated.firstKey();
					while(iterator != null) {
						Club c = sortedOnActivated.get(iterator);
						Long nextKey = sortedOnActivated.higherKey(iterator);
						long retiredTime = c.getPropertyAsLong("retired_time", 0L);
						if(nextKey!=null && retiredTime == 0L) {
							Club nextClub = sortedOnActivated.get(nextKey);
							String activatedTime = nextClub.getPropertyAsString("activated_time");
							c.setProperty("retired_time", activatedTime);
						}
						iterator = nextKey;
					}
				}
				// sortedOnRetired was filled before the pass above, so retired times set there
				// take no part here. Example: A retired at 150 and B retired at 300 with activated
				// 0 gives B an activated_time of "150".
				if(sortedOnRetired.size() > 1) {
					Long iterator = sortedOnRetired.firstKey();
					while(iterator != null) {
						Long nextKey = sortedOnRetired.higherKey(iterator);
						if(nextKey!=null) {
							Club nextClub = sortedOnRetired.get(nextKey);
							long activatedTime = nextClub.getPropertyAsLong("activated_time", 0L);
							if(activatedTime==0) {
								Club c = sortedOnRetired.get(iterator);
								String retiredTime = c.getPropertyAsString("retired_time");
								nextClub.setProperty("activated_time", retiredTime);
							}
						}
						iterator = nextKey;
					}
				}
			}
		}
		return clubs;
	}
	
	public static Club[] buildClubs(Cursor cursor) {
		HashMap<String, Club> clubDictionary = new HashMap<String, Club>();
		if(cursor!=null) {
			final int colEquipmentUid = cursor.getColumnIndex("equipment_uid");
			final int colKey = cursor.getColumnIndex("clubkey");
			final int colFittedLoft = cursor.getColumnIndex("fitted_loft");
			final int colFittedLie = cursor.getColumnIndex("fitted_lie");
			final int colFittedLength = cursor.getColumnIndex("fitted_length");
			final int colFittedFlex = cursor.getColumnIndex("fitted_flex");
			final int colActivateDate = cursor.getColumnIndex("activated_time");
			final int colRetireDate = cursor.getColumnIndex("retired_time");
			while(cursor.moveToNext()) {
				String key = cursor.getString(colKey);
				if(StringUtils.isNotEmpty(key)) {
					String equipmentUid = cursor.getString(colEquipmentUid);
					long activatedTime = getTime(cursor, colActivateDate);
					long retiredTime = getTime(cursor, colRetireDate);
					String clubHash = key + equipmentUid;
					// Later rows for the same key and uid only add schedule items; their fitted
					// values are ignored.
					Club club = clubDictionary.get(clubHash);
					if(club==null) {
						// The new club gets no clubkey or equipment_uid property; that identity
						// lives only in the map key.
						club = new Club();
						ClubSchedule schedule = new ClubSchedule();
						schedule.addItem(new ClubScheduleItem(activatedTime, retiredTime));
						club.setSchedule(schedule);
						String fittedLoft = cursor.getString(colFittedLoft);
						if(StringUtils.isNotEmpty(fittedLoft)) {
							club.setProperty("fitted_loft", fittedLoft);
						}
						String fittedLie = cursor.getString(colFittedLie);
						if(StringUtils.isNotEmpty(fittedLie)) {
							club.setProperty("fitted_lie", fittedLie);
						}
						String fittedLength = cursor.getString(colFittedLength);
						if(StringUtils.isNotEmpty(fittedLength)) {
							club.setProperty("fitted_length", fittedLength);
						}
						String fittedFlex = cursor.getString(colFittedFlex);
						if(StringUtils.isNotEmpty(fittedFlex)) {
							club.setProperty("fitted_flex", fittedFlex);
						}
						clubDictionary.put(clubHash, club);
					} else {
						ClubSchedule schedule = club.getSchedule();
						if(schedule!=null) {
							schedule.addItem(new ClubScheduleItem(activatedTime, retiredTime));
						} else {
							throw new IllegalStateException(String.format("Error building clubs from UserEquipment table. Key %s, Equipment UID %s didn't have a ClubSchedule object as expected.", key, equipmentUid));
						}
					}
				}
			}
		} 
		// Array order follows HashMap iteration, not cursor order.
		return clubDictionary.values().toArray(new Club[clubDictionary.size()]);
	}
	
	/**
	 * Returns null when the query yields no cursor; otherwise returns an array that may be empty.
	 */
	public static Club[] buildClubs(Context context) {
		Club[] clubs = null;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = contentResolver.query(UserEquipmentTable.getContentUri(), null, null, null, null);
		if(cursor!=null) {
			clubs = buildClubs(cursor);
			cursor.close();
		}
		return clubs;
	}
	
	private static long getTime(Cursor cursor, int colTime) {
		long time = 0L;
		// A null column gives 0 rather than whatever getLong would return for it.
		if(!cursor.isNull(colTime)) time = cursor.getLong(colTime);
		return time;
	}
}
