/*
 * Builds the JSON record for one shot under the keys in ShotFields: club, direction, start and end
 * coordinates, yardage and notes.
 */
package com.dalnotia.golfshot.json;

import org.json.JSONException;
import org.json.JSONObject;

public class ShotFactory {
	
	public static class ShotFields {
		
		public static final String CLUB = "Club";
		public static final String DIRECTION = "Direction";
		public static final String END_LAT = "EndLat";
		public static final String END_LON = "EndLon";
		public static final String NOTES = "Notes";
		public static final String START_LAT = "StartLat";
		public static final String START_LON = "StartLon";
		public static final String YARDAGE = "Yardage";
		
	}
	
	/**
	 * Coordinates and yardage go in as JSON numbers; a null club, direction or notes is passed to
	 * put unchanged, and org.json then leaves that key out.
	 */
	public static JSONObject createShotObject(String club, String direction, double startLat, double startLon,
			double endLat, double endLon, double yardage, String notes) throws JSONException {
		JSONObject shot = new JSONObject();
        shot.put(ShotFields.CLUB, club);
        shot.put(ShotFields.DIRECTION, direction);
        shot.put(ShotFields.START_LAT, startLat);
        shot.put(ShotFields.START_LON, startLon);
        shot.put(ShotFields.END_LAT, endLat);
        shot.put(ShotFields.END_LON, endLon);
        shot.put(ShotFields.YARDAGE, yardage);
        shot.put(ShotFields.NOTES, notes);
		return shot;
	}

}
