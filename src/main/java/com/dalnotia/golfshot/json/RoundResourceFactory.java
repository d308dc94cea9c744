/*
 * Builds the JSON records for photos and notes tied to a hole of a round, and starts the services
 * that handle photo upload and course note updates. Both create methods use the key names in
 * RoundResourceFields; they differ only in the ResourceType value and in the extra Notes key. The
 * two start methods send an Intent carrying an action string and one id extra to a service class,
 * then return.
 */
package com.dalnotia.golfshot.json;

import android.content.Context;
import android.content.Intent;

import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoService;
import com.dalnotia.golfshot2.playingnotes.PlayingNotesService;

import org.json.JSONException;
import org.json.JSONObject;

public class RoundResourceFactory {
	
	/**
	 * Holds key names plus the MIME type strings written under the ResourceType key; the three
	 * *_RESOURCE_TYPE constants are values, not keys.
	 */
	public static class RoundResourceFields extends BaseFields {
		
		public static final String HOLE_NUMBER = "HoleNumber";
		public static final String LAT = "Lat";
		public static final String LON = "Lon";
        public static final String NOTES = "Notes";
        public static final String IMAGE_RESOURCE_TYPE = "image/jpeg";
        public static final String NOTE_RESOURCE_TYPE = "text/plain";
        public static final String VIDEO_RESOURCE_TYPE = "video/quicktime";
        public static final String RESOURCE_TYPE = "ResourceType";
		
	}
    
    /**
     * Photo records carry no Notes key; UniqueID is written with a literal key string rather than
     * a constant of this class.
     */
    public static JSONObject createPhotoRoundResource(String uniqueId, int holeNumber, double lat, double lon) throws JSONException {
    	JSONObject resource = new JSONObject();
    	resource.put("UniqueID", uniqueId);
    	resource.put(RoundResourceFields.HOLE_NUMBER, holeNumber);
    	resource.put(RoundResourceFields.RESOURCE_TYPE, RoundResourceFields.IMAGE_RESOURCE_TYPE);
    	resource.put(RoundResourceFields.LAT, lat);
    	resource.put(RoundResourceFields.LON, lon);
    	return resource;
    }
    
    /**
     * Same layout as a photo record, but typed text/plain, with the note text under Notes.
     */
    public static JSONObject createNoteRoundResource(String uniqueId, int holeNumber, String note, double lat, double lon) throws JSONException {
    	JSONObject resource = new JSONObject();
    	resource.put("UniqueID", uniqueId);
    	resource.put(RoundResourceFields.HOLE_NUMBER, holeNumber);
    	resource.put(RoundResourceFields.RESOURCE_TYPE, RoundResourceFields.NOTE_RESOURCE_TYPE);
    	resource.put(RoundResourceFields.NOTES, note);
    	resource.put(RoundResourceFields.LAT, lat);
    	resource.put(RoundResourceFields.LON, lon);
    	return resource;
    }
    
    /**
     * Sends action.UPLOAD with the id under unique_id; startService returns at once, and the
     * request is handled by RoundPhotoService, which must read the same action and extra key.
     */
    public static void uploadImage(Context context, String uniqueId) {
    	Intent intent = new Intent(context, RoundPhotoService.class);
        intent.setAction("action.UPLOAD");
        intent.putExtra("unique_id", uniqueId);
        context.startService(intent);
    }
    
    /**
     * Sends action.UPDATE_FROM_GROUP with the group id under round_group_id to
     * PlayingNotesService; the action string and extra key have to match what that service reads.
     */
    public static void updateCourseNotes(Context context, String roundGroupId) {
    	Intent intent = new Intent(context, PlayingNotesService.class);
    	intent.setAction("action.UPDATE_FROM_GROUP");
    	intent.putExtra("round_group_id", roundGroupId);
    	context.startService(intent);
    }

}
