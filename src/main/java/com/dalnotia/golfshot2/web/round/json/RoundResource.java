package com.dalnotia.golfshot2.web.round.json;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.aa.db.entity.RoundResourceEntity;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.images.roundphoto.RoundPhotoService;
import com.dalnotia.golfshot2.playingnotes.PlayingNotesService;
import com.dalnotia.golfshot2.playingnotes.RoundPlayingNotes;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A resource (photo or note) attached to a round.
 */
public class RoundResource extends WebJsonObject {

    /**
     * These MIME strings are sent as resourceType. getRoundResources produces only the image and
     * note types.
     */
    public static final String VIDEO_RESOURCE_TYPE = "video/quicktime";
    public static final String IMAGE_RESOURCE_TYPE = "image/jpeg";
    public static final String NOTE_RESOURCE_TYPE = "text/plain";

    private static final String HOLE_NUMBER = "holeNumber";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String NOTES = "notes";
    private static final String RESOURCE_TYPE = "resourceType";
    private static final String UNIQUE_ID = "uniqueId";

    public int holeNumber;
    public double lat;
    public double lon;
    public String notes;
    public String resourceType;
    public String uniqueId;

    /**
     * Constructor that is invoked from the builder.
     * @param builder The builder containing all fields.
     */
    public RoundResource(Builder builder) {
        // Copies the builder's values. lat and lon stay at -1000 unless the builder set them.
        uniqueId = builder.uniqueId;
        holeNumber = builder.holeNumber;
        resourceType = builder.resourceType;
        notes = builder.notes;
        lat = builder.lat;
        lon = builder.lon;
    }

    /**
     * Default constructor.
     */
    public RoundResource() {
    }

    /**
     * Scans the database to determine all the round resources
     * associated with a round group.
     * <p/>
     * Each photo found is queued for upload, and if playing notes
     * are found the {@link PlayingNotesService} is started to update
     * the notes from the round group.
     *
     * @param context A context, used to access the {@link android.content.ContentResolver}.
     * @param roundGroupId The round group ID to look up resources for.
     * @return A list of round resources.
     */
    public static List<RoundResource> getRoundResources(Context context, String roundGroupId) {
        // Collects photos first, then notes. This has side effects: every photo row starts
        // RoundPhotoService on every call, and the notes service starts when at least one note row
        // exists. A null cursor from either source just adds nothing from that source.
        List<RoundResource> resources = new ArrayList<RoundResource>();

        Cursor c = Golfshot.getInstance().roundDao.getRoundPhotosByRoundGroupId(roundGroupId);
        if (c != null) {
            // An empty cursor adds nothing but is still closed below. Column indexes are looked up
            // once per cursor, not per row.
            if (c.moveToFirst()) {
                int idIndex         = c.getColumnIndex("unique_id");
                int holeIndex       = c.getColumnIndex("hole");
                int latitudeIndex   = c.getColumnIndex("latitude");
                int longitudeIndex  = c.getColumnIndex("longitude");

                do {
                    String uniqueId     = c.getString(idIndex);
                    // The stored hole is zero-based and the resource's is one-based, so a stored 0
                    // becomes hole 1 and 17 becomes 18.
                    int holeNumber      = c.getInt(holeIndex) + 1;
                    double lat          = c.getDouble(latitudeIndex);
                    double lon          = c.getDouble(longitudeIndex);

                    // Photos get no notes, so their notes stay null and toJson omits the key.
                    resources.add(new Builder(uniqueId,
                            holeNumber,
                            IMAGE_RESOURCE_TYPE)
                            .lat(lat)
                            .lon(lon)
                            .build());

                    // Queue the image for upload
                    uploadImage(context, uniqueId);
                } while (c.moveToNext());
            }
            c.close();
        }

        Uri uri = RoundPlayingNotes.getContentUri(roundGroupId);
        // A null projection returns every column of the playing-notes uri. The photo rows come
        // from the DAO instead.
        c = context.getContentResolver().query(uri, null, null, null, null);

        // Playing notes of the round group
        if (c != null) {
            if (c.moveToFirst()) {
                int idIndex         = c.getColumnIndex("unique_id");
                int holeIndex       = c.getColumnIndex("round_hole");
                int notesIndex      = c.getColumnIndex("note");
                int latitudeIndex   = c.getColumnIndex("latitude");
                int longitudeIndex  = c.getColumnIndex("longitude");

                do {
                    String uniqueId     = c.getString(idIndex);
                    // Same zero-based to one-based shift as the photo rows.
                    int holeNumber      = c.getInt(holeIndex) + 1;
                    String notes        = c.getString(notesIndex);
                    double lat          = c.getDouble(latitudeIndex);
                    double lon          = c.getDouble(longitudeIndex);

                    resources.add(new Builder(uniqueId,
                            holeNumber,
                            NOTE_RESOURCE_TYPE)
                            .notes(notes)
                            .lat(lat)
                            .lon(lon)
                            .build());
                } while (c.moveToNext());

                // Update the course playing notes from this round group
                updateCourseNotes(context, roundGroupId);
            }
            c.close();
        }

        return resources;
    }

    /**
     * Starts the {@link PlayingNotesService} to update the playing
     * notes from the given round group.
     *
     * @param context A context.
     * @param roundGroupId A round group ID to update the notes associated with.
     */
    public static void updateCourseNotes(Context context, String roundGroupId) {
        Intent service = new Intent(context, PlayingNotesService.class);
        service.setAction("action.UPDATE_FROM_GROUP");
        service.putExtra("round_group_id", roundGroupId);
        PlayingNotesService.start(context, service);
    }

    /**
     * Starts the {@link RoundPhotoService} to upload the given photo.
     *
     * @param context A context.
     * @param uniqueId The unique ID of the photo to upload.
     */
    public static void uploadImage(Context context, String uniqueId) {
        Intent uploadService = new Intent(context, RoundPhotoService.class);
        uploadService.setAction("action.UPLOAD");
        uploadService.putExtra("unique_id", uniqueId);
        RoundPhotoService.start(context, uploadService);
    }

    @Override
    public void inflate(JsonParser jp) throws IOException {
        // Same token loop as RoundHole.inflate. Keys match case-insensitively, and unmapped object
        // or array values are skipped.
        JsonToken jsonToken;
        // False while the last field name had no matching key
        boolean keepFields = true;

        while (true) {
            jsonToken = jp.nextToken();
            // End of object, exit
            if (jsonToken == JsonToken.END_OBJECT) {
                break;
            }

            jsonToken = jp.getCurrentToken();

            String fieldname = "";

            if (jsonToken == JsonToken.FIELD_NAME) {
                // Determine which field we will be setting
                fieldname = jp.getCurrentName();
                keepFields = true;

                if (StringUtils.equalsIgnoreCase(fieldname, UNIQUE_ID)) {
                    uniqueId = jp.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldname, HOLE_NUMBER)) {
                    holeNumber = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, RESOURCE_TYPE)) {
                    resourceType = jp.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldname, NOTES)) {
                    notes = jp.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldname, LAT)) {
                    // The token stored here is not tested. The next pass of the loop replaces it
                    // before any use.
                    jsonToken = jp.nextToken();
                    lat = jp.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(fieldname, LON)) {
                    jsonToken = jp.nextToken();
                    lon = jp.getDoubleValue();
                } else {
                    // No matching key, so an object or array value that follows is skipped
                    keepFields = false;
                }
            } else if (jsonToken == JsonToken.START_OBJECT || jsonToken == JsonToken.START_ARRAY) {
                // Skip past the contents of the object we couldn't map
                if (!keepFields) {
                    jp.skipChildren();
                }
            }
        }
    }

    /**
     * Converts the current round resource object to a database
     * entity of {@link com.dalnotia.golfshot2.aa.db.entity.RoundResourceEntity}.
     *
     * @return An entity representing this round resource object.
     */
    public RoundResourceEntity toEntity(String roundId, String golferAccountId) {
        // Copies every field as is into a new entity. A null notes value, or the -1000 coordinate
        // default, is stored unchanged.
        RoundResourceEntity newResource = new RoundResourceEntity();
        newResource.holeNumber = holeNumber;
        newResource.resourceType = resourceType;
        newResource.note = notes;
        newResource.latitude = lat;
        newResource.longitude = lon;
        newResource.uniqueId = uniqueId;
        newResource.roundId = roundId;
        newResource.golferAccountId = golferAccountId;

        return newResource;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // uniqueId, holeNumber and resourceType are always put. A null uniqueId or resourceType
        // removes its key.
        JSONObject json = new JSONObject();
        json.put(UNIQUE_ID, uniqueId);
        json.put(HOLE_NUMBER, holeNumber);
        json.put(RESOURCE_TYPE, resourceType);

        // Notes are written only when non-null and non-empty. An empty string is left out.
        if(org.apache.commons.lang3.StringUtils.isNotEmpty(notes))
            json.put(NOTES, notes);

        // Only add the lat/lon values if they are valid.
        if(lat <= 90 && lat >= -90 && lon <= 180 && lon >= -180) {
            json.put(LAT, lat);
            json.put(LON, lon);
        }
        return json;
    }

    /**
     * Builder class for building round resource objects.
     */
    public static class Builder {
        // Required
        private final String uniqueId;
        private final int holeNumber;
        private final String resourceType;

        // Optional
        private String notes = null;
        /**
         * -1000 lies outside both ranges. A resource built without lat() and lon() therefore has
         * no coordinates in toJson, and if only one of them was set, neither is written.
         */
        private double lat = -1000.00;
        private double lon = -1000.00;

        /**
         * Builds a {@link RoundResource} based on the provided
         * unique ID, hole number, and resource type.
         *
         * @param uniqueId The unique ID for this resource.
         * @param holeNumber The hole number being recorded.
         * @param resourceType The resource type being recorded.
         */
        public Builder(String uniqueId, int holeNumber, String resourceType) {
            // The three required values are stored with no null or range check.
            this.uniqueId = uniqueId;
            this.holeNumber = holeNumber;
            this.resourceType = resourceType;
        }

        /**
         * Adds notes to this resource.
         *
         * @param notes Notes for this resource.
         * @return A round resource builder with notes.
         */
        public Builder notes(String notes) {
            this.notes = notes;
            return this;
        }

        /**
         * Adds latitude coordinates to this resource.
         *
         * @param lat Latitude for this resource.
         * @return A round resource builder with latitude.
         */
        public Builder lat(double lat) {
            this.lat = lat;
            return this;
        }

        /**
         * Adds longitude coordinates to this resource.
         *
         * @param lon Longitude for this resource.
         * @return A round resource builder with longitude.
         */
        public Builder lon(double lon) {
            this.lon = lon;
            return this;
        }

        /**
         * Builds a {@link RoundResource} with the fields
         * supplied to the builder.
         *
         * @return A round resource.
         */
        public RoundResource build() {
            return new RoundResource(this);
        }
    }
}
