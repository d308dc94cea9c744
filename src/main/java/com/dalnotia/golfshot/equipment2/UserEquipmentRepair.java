/*
 * getClubs filters an Equipment array down to the entries that are Club instances, keeping their
 * order.
 */
package com.dalnotia.golfshot.equipment2;

import android.content.Context;

import java.util.ArrayList;

public class UserEquipmentRepair {
	
	public static void repair(Context context, Equipment[] equipments) {
		
	}
	
	public static void repairClubs(Context context, Club[] clubs) {
		
	}
	
	private static Club[] getClubs(Equipment[] equipment) {
		ArrayList<Club> clubs = new ArrayList<Club>();
		for(Equipment e : equipment) {
			if(e instanceof Club) clubs.add((Club) e);
		}
		return clubs.toArray(new Club[clubs.size()]);
	}
}
