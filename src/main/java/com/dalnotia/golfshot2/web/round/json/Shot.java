package com.dalnotia.golfshot2.web.round.json;

import android.content.Context;
import android.database.Cursor;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.aa.db.entity.ShotEntity;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shot on a hole. It is built from a shot table row, from JSON, or by hand through Builder,
 * and is written out as a ShotEntity or a JSONObject.
 */
public class Shot extends WebJsonObject implements Serializable {
    
    private static final String     CLUB                    = "club";
    private static final String     DIRECTION               = "direction";
    private static final String     LIE_TYPE                = "lieType";
    private static final String     SHOT_TYPE               = "shotType";
    private static final String     START_LAT               = "startLat";
    private static final String     START_LON               = "startLon";
    private static final String     END_LAT                 = "endLat";
    private static final String     END_LON                 = "endLon";
    private static final String     YARDAGE                 = "yardage";
    private static final String     NOTES                   = "notes";
    private static final String     AUTO_ACCURACY           = "autoAccuracy";
    private static final String     AUTO_TRACKED            = "autoTracked";
    private static final String     SHOT_ORDER              = "shotOrder";
    private static final String     YARDAGE_TO_PIN          = "yardageToPin";
    
    public String       club;
    public String       direction;
    public String       lieType;
    public String       shotType;
    public double       startLat;
    public double       startLon;
    public double       endLat;
    public double       endLon;
    public double       yardage;
    public String       notes;
    public boolean      autoAccuracy;
    public boolean      autoTracked;
    public int          shotOrder;
    public double       yardageToPin;
    
    public Shot() {
    }
    
    /**
     * Copies every Builder field. Notes is the only one that can be set after the Builder is
     * constructed, and it stays null unless notes() was called.
     */
    public Shot(Builder builder) {
        club = builder.club;
        direction = builder.direction;
        lieType = builder.lieType;
        shotType = builder.shotType;
        startLat = builder.startLat;
        startLon = builder.startLon;
        endLat = builder.endLat;
        endLon = builder.endLon;
        yardage = builder.yardage;
        notes = builder.notes;
        autoAccuracy = builder.autoAccuracy;
        autoTracked = builder.autoTracked;
        shotOrder = builder.shotOrder;
        yardageToPin = builder.yardageToPin;
    }
    
    /**
     * Returns the shots stored for this round and hole, and the list is never null. It is empty
     * when the query returns null or no rows. A row is dropped if any latitude falls outside -90
     * to 90 or any longitude outside -180 to 180, so a row with startLat 91.0 is skipped. Shots
     * from this method always have autoAccuracy and autoTracked false and notes null.
     */
    public static List<Shot> createShotList(Context context, String roundId, int holeNumber) {
        List<Shot> shots = new ArrayList<Shot>();
        Cursor cursor = context.getContentResolver().query(ShotTable.getContentUri(), null,
            "round_id=? AND hole_number=?",
            new String[] { roundId, String.valueOf(holeNumber) }, null);
        
        // Verify we have data
        if (cursor != null) {
            // Fetch the indexes
            int clubIndex = cursor.getColumnIndex("club");
            int directionIndex = cursor.getColumnIndex("direction");
            int lieTypeIndex = cursor.getColumnIndex("lie_type");
            int shotTypeIndex = cursor.getColumnIndex("shot_type");
            int startLatIndex = cursor.getColumnIndex("start_lat");
            int startLonIndex = cursor.getColumnIndex("start_lon");
            int endLatIndex = cursor.getColumnIndex("end_lat");
            int endLonIndex = cursor.getColumnIndex("end_lon");
            int yardageIndex = cursor.getColumnIndex("yardage");
            int shotOrderIndex = cursor.getColumnIndex("shot_order");
            int yardageToPinIndex = cursor.getColumnIndex("yardage_to_pin");
            
            // When moveToFirst fails there are no rows, and the list stays empty.
            if (cursor.moveToFirst()) {
                try {
                    do {
                        // Fetch the data
                        String club = cursor.getString(clubIndex);
                        String direction = cursor.getString(directionIndex);
                        String lieType = cursor.getString(lieTypeIndex);
                        String shotType = cursor.getString(shotTypeIndex);
                        double startLat = cursor.getDouble(startLatIndex);
                        double startLon = cursor.getDouble(startLonIndex);
                        double endLat = cursor.getDouble(endLatIndex);
                        double endLon = cursor.getDouble(endLonIndex);
                        double yardage = cursor.getDouble(yardageIndex);
                        int shotOrder = cursor.getInt(shotOrderIndex);
                        double yardageToPin = cursor.getDouble(yardageToPinIndex);
                        // Make sure the shot is valid
                        if (startLat > 90.0 || startLat < -90.0 || startLon > 180.0
                            || startLon < -180.0 || endLat > 90 || endLat < -90 || endLon > 180.0
                            || endLon < -180.0) {
                            // Invalid shot lat/lon.
                            continue;
                        }
                        // Set the data in the builder
                        Builder builder = new Builder(club, direction, lieType, shotType, startLat,
                            startLon, endLat, endLon, yardage, false, false, shotOrder,
                            yardageToPin);
                        // Only rows that passed the range check get here. The continue above still
                        // falls through to moveToNext, so the remaining rows are still read.
                        shots.add(builder.build());
                    } while (cursor.moveToNext());
                } finally {
                    // The finally closes the cursor even when reading a row throws.
                    cursor.close();
                }
            }
            // This is the only close when moveToFirst found no rows, because the finally block was
            // never entered.
            cursor.close();
        }
        return shots;
    }
    
    /**
     * Method called when a "Shot" object is to be inflated. This
     * method will go through the entire set of fields expected to be populated and fetch the
     * expected value, ignoring any unknown fields.
     */
    @Override
    public void inflate(JsonParser parser) throws IOException {
        // Set only by an unknown field name and cleared at every field name. So only an object or
        // array that directly follows an unknown field reaches the skipChildren() call. Containers
        // after known fields are not passed to it.
        boolean descendedUnknown = false;
        // It's a good idea to always loop while the current token is still an object, since you
        // will descend into
        // sub objects without realizing it.
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            // Fetch the next token into the var so we can make inflection decisions based on the
            // type
            JsonToken token = parser.getCurrentToken();
            // If the token is a "Field Name" then fetch its value
            if (token == JsonToken.FIELD_NAME) {
                // Fetch the field name
                String fieldName = parser.getCurrentName();
                // Only an unknown field leaves children to skip
                descendedUnknown = false;
                // Field names match case-insensitively, so "CLUB" and "club" both fill club. If a
                // field repeats, the last value wins.
                if (StringUtils.equalsIgnoreCase(fieldName, CLUB)) {
                    // Fetch the value
                    club = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, DIRECTION)) {
                    // Fetch the value
                    direction = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, LIE_TYPE)) {
                    // Fetch the value
                    lieType = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, SHOT_TYPE)) {
                    // Fetch the value
                    shotType = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, START_LAT)) {
                    // Fetch the value
                    parser.nextToken();
                    // Numeric fields call nextToken() before getDoubleValue(), while string
                    // fields use nextTextValue() alone. Keep each nextToken()/getDoubleValue()
                    // pair together and in this order.
                    startLat = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, START_LON)) {
                    // Fetch the value
                    parser.nextToken();
                    startLon = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, END_LAT)) {
                    // Fetch the value
                    parser.nextToken();
                    endLat = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, END_LON)) {
                    // Fetch the value
                    parser.nextToken();
                    endLon = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, YARDAGE)) {
                    // Fetch the value
                    parser.nextToken();
                    yardage = parser.getDoubleValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, NOTES)) {
                    // Fetch the value
                    notes = parser.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, AUTO_ACCURACY)) {
                    // Fetch the value
                    autoAccuracy = parser.nextBooleanValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, AUTO_TRACKED)) {
                    // Fetch the value
                    autoTracked = parser.nextBooleanValue();
                } else if (StringUtils.equalsIgnoreCase(fieldName, SHOT_ORDER)) {
                    // Unlike the other numeric fields, shotOrder has no nextToken() call before its
                    // read.
                    shotOrder = parser.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldName, YARDAGE_TO_PIN)) {
                    // Fetch the value
                    parser.nextToken();
                    yardageToPin = parser.getDoubleValue();
                } else {
                    // There was an unknown field present. We should consider skipping any child
                    // fields inherent to the type
                    descendedUnknown = true;
                }
            } else if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
                if (descendedUnknown) {
                    // Jump over any unhandled object or array type
                    parser.skipChildren();
                }
            }
        }
    }
    
    /**
     * Notes, autoAccuracy and autoTracked are not copied to the entity. Hole, round and user
     * values come from the arguments.
     */
    public ShotEntity toEntity(int holeNumber, String roundStartDate, String roundEndDate,
        String roundId, String userAccountId) {
        ShotEntity shot = new ShotEntity();
        shot.club = club;
        shot.direction = direction;
        shot.lieType = lieType;
        shot.shotType = shotType;
        shot.endLat = endLat;
        shot.endLon = endLon;
        shot.holeNumber = holeNumber;
        try {
            // A date that DateUtils cannot parse is stored as -1. Each date is parsed separately,
            // so a bad end date does not affect the start time.
            shot.roundEndTime = DateUtils.parseDate(roundEndDate).getTime();
        } catch (ParseException e) {
            shot.roundEndTime = -1;
            e.printStackTrace();
        }
        try {
            shot.roundStartTime = DateUtils.parseDate(roundStartDate).getTime();
        } catch (ParseException e) {
            shot.roundStartTime = -1;
            e.printStackTrace();
        }
        shot.startLat = startLat;
        shot.startLon = startLon;
        shot.yardage = yardage;
        shot.roundId = roundId;
        shot.golferAccountId = userAccountId;
        shot.shotOrder = shotOrder;
        shot.yardageToPin = yardageToPin;
        return shot;
    }
    
    /**
     * Uses the same keys that inflate matches, so the output can be read back. Notes is left out
     * when null, but every other field is always written, including zero coordinates.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(CLUB, club);
        json.put(DIRECTION, direction);
        json.put(LIE_TYPE, lieType);
        json.put(SHOT_TYPE, shotType);
        json.put(START_LAT, startLat);
        json.put(START_LON, startLon);
        json.put(END_LAT, endLat);
        json.put(END_LON, endLon);
        json.put(YARDAGE, yardage);
        json.put(AUTO_ACCURACY, autoAccuracy);
        json.put(AUTO_TRACKED, autoTracked);
        json.put(SHOT_ORDER, shotOrder);
        json.put(YARDAGE_TO_PIN, yardageToPin);
        if (notes != null) {
            json.put(NOTES, notes);
        }
        return json;
    }
    
    /**
     * All fields except notes are fixed in the constructor. Notes is optional and defaults to
     * null.
     */
    public static class Builder {
        
        private String          notes                   = null;
        
        private final String    club;
        private final String    direction;
        private final String    lieType;
        private final String    shotType;
        private final double    startLat;
        private final double    startLon;
        private final double    endLat;
        private final double    endLon;
        private final double    yardage;
        private final boolean   autoAccuracy;
        private final boolean   autoTracked;
        private final int       shotOrder;
        private final double    yardageToPin;
        
        public Builder(String club, String direction, String lieType, String shotType,
            double startLat, double startLon, double endLat, double endLon, double yardage,
            boolean autoAccuracy, boolean autoTracked, int shotOrder, double yardageToPin) {
            super();
            this.club = club;
            this.direction = direction;
            this.lieType = lieType;
            this.shotType = shotType;
            this.startLat = startLat;
            this.startLon = startLon;
            this.endLat = endLat;
            this.endLon = endLon;
            this.yardage = yardage;
            this.autoAccuracy = autoAccuracy;
            this.autoTracked = autoTracked;
            this.shotOrder = shotOrder;
            this.yardageToPin = yardageToPin;
        }
        
        public Builder notes(String value) {
            notes = value;
            return this;
        }
        
        public Shot build() {
            return new Shot(this);
        }
    }
    
}
