package com.dalnotia.golfshot2.web.round.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.round.scorecard.entry.FairwayResultUtils;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scorecard data for one hole. It is read from JSON by inflate, built locally through Builder,
 * written out by toJson and stored through toEntity. The private flags below decide which groups
 * of fields toJson writes. Only the Builder sets them, so a hole filled by inflate writes just its
 * hole facts and the shots array.
 */
public class RoundHole extends WebJsonObject {

    private static final String FAIRWAY_HIT = "fairwayHit";
    private static final String GIR = "gir";
    private static final String HANDICAP = "handicap";
    private static final String HANDICAP_STROKES = "handicapStrokes";
    private static final String HOLE_NUMBER = "holeNumber";
    private static final String LOGGED_ON_DATE_TIME = "loggedOnDateTime";
    private static final String NET_SCORE = "netScore";
    private static final String PAR = "par";
    private static final String PENALTIES = "penalties";
    private static final String PICKED_UP_BALL = "pickedUpBall";
    private static final String PIN_LOCATION_UID = "pinLocationUID";
    private static final String PUTTS = "putts";
    private static final String ROUGH_SHOTS = "roughShots";
    private static final String ROUND_SCORE = "roundScore";
    private static final String SAND_SAVE = "sandSave";
    private static final String SAND_SHOTS = "sandShots";
    private static final String SCORE = "score";
    private static final String SCRAMBLE = "scramble";
    private static final String SHOTS = "shots";
    private static final String TEE_CLUB = "teeClub";
    private static final String YARDAGE = "yardage";

    /**
     * Each flag mirrors a Builder call. inputScore follows score(), inputPutt follows putts(),
     * inputStatistics follows statistics() and inputPinLocationUID follows pinLocation(). The
     * valid* flags come from the caller and only matter inside the group that holds them.
     */
    private boolean inputScore = false;
    private boolean inputPutt = false;
    private boolean validGir = false;
    private boolean inputStatistics = false;
    private boolean validPenalties = false;
    private boolean validSandShots = false;
    private boolean validSandSave = false;
    private boolean inputPinLocationUID = false;

    // Statistic
    @FairwayResultUtils.FairwayResult
    public String fairwayHit;
    public boolean gir;
    public int penalties;
    public int sandShots;
    public boolean sandSave;

    public String loggedOnDateTime;
    public boolean pickedUpBall;
    public int putts;
    public int score;
    public int netScore;
    public int roundScore;
    public int handicapStrokes;

    public int yardage;
    public int par;
    public int handicap;
    public String teeClub;

    public int holeNumber;
    public boolean scramble;
    public List<Shot> shots;
    public String pinLocationUID;

    public int roughShots;

    /**
     * Constructor that is invoked from the builder.
     * @param builder The builder containing all fields.
     */
    public RoundHole(Builder builder) {
        // Copies every builder value and flag, so the hole reflects the builder at build time. The
        // shots list is assigned by reference, so builder and hole share one list.
        fairwayHit = builder.fairwayHit;
        gir = builder.gir;
        handicap = builder.handicap;
        handicapStrokes = builder.handicapStrokes;
        holeNumber = builder.holeNumber;
        loggedOnDateTime = builder.loggedOnDateTime;
        netScore = builder.netScore;
        par = builder.par;
        penalties = builder.penalties;
        putts = builder.putts;
        roughShots = builder.roughShots;
        roundScore = builder.roundScore;
        sandShots = builder.sandShots;
        sandSave = builder.sandSave;
        score = builder.score;
        scramble = builder.scramble;
        teeClub = builder.teeClub;
        yardage = builder.yardage;
        pickedUpBall = builder.pickedUpBall;
        shots = builder.shots;
        pinLocationUID = builder.pinLocationUID;

        inputScore = builder.inputScore;
        inputPutt = builder.inputPutt;
        validGir = builder.validGir;
        inputStatistics = builder.inputStatistics;
        validPenalties = builder.validPenalties;
        validSandShots = builder.validSandShots;
        validSandSave = builder.validSandSave;
        inputPinLocationUID = builder.inputPinLocationUID;
    }

    /**
     * Default constructor.
     */
    public RoundHole() {
    }

    /**
     * Fills fields from the current JSON object until END_OBJECT is seen. Keys match the constants
     * case-insensitively, so "HoleNumber" and "holenumber" both set holeNumber. A key with no
     * branch here, pinLocationUID included, leaves its field unchanged. No private flag is ever
     * set, so toJson on an inflated hole omits the score, putt and statistics groups.
     */
    @Override
    public void inflate(JsonParser jp) throws IOException {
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

            // A token that is neither a field name nor an object or array start does nothing here.
            // That includes a scalar value following an unmapped key.
            if (jsonToken == JsonToken.FIELD_NAME) {
                // Determine which field we will be setting
                fieldname = jp.getCurrentName();
                // Reset on every field name, so a skip only ever applies to the value directly
                // after an unmapped key.
                keepFields = true;

                if (StringUtils.equalsIgnoreCase(fieldname, FAIRWAY_HIT)) {
                    fairwayHit = FairwayResultUtils.fromString(jp.nextTextValue());
                } else if (StringUtils.equalsIgnoreCase(fieldname, GIR)) {
                    gir = Boolean.TRUE.equals(jp.nextBooleanValue());
                } else if (StringUtils.equalsIgnoreCase(fieldname, HANDICAP)) {
                    handicap = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, HANDICAP_STROKES)) {
                    handicapStrokes = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, HOLE_NUMBER)) {
                    holeNumber = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, LOGGED_ON_DATE_TIME)) {
                    loggedOnDateTime = jp.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldname, NET_SCORE)) {
                    netScore = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, PAR)) {
                    par = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, PENALTIES)) {
                    penalties = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, PUTTS)) {
                    putts = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, ROUGH_SHOTS)) {
                    roughShots = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, ROUND_SCORE)) {
                    roundScore = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, SAND_SHOTS)) {
                    sandShots = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, SAND_SAVE)) {
                    sandSave = Boolean.TRUE.equals(jp.nextBooleanValue());
                } else if (StringUtils.equalsIgnoreCase(fieldname, SCORE)) {
                    score = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, SCRAMBLE)) {
                    scramble = Boolean.TRUE.equals(jp.nextBooleanValue());
                } else if (StringUtils.equalsIgnoreCase(fieldname, TEE_CLUB)) {
                    teeClub = jp.nextTextValue();
                } else if (StringUtils.equalsIgnoreCase(fieldname, YARDAGE)) {
                    yardage = jp.nextIntValue(0);
                } else if (StringUtils.equalsIgnoreCase(fieldname, PICKED_UP_BALL)) {
                    pickedUpBall = Boolean.TRUE.equals(jp.nextBooleanValue());
                } else if (StringUtils.equalsIgnoreCase(fieldname, SHOTS)) {
                    // Replaces any list already held rather than adding to it.
                    shots = JsonParserUtils.parseObjectArray(jp, Shot.class);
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
     * Converts the current round hole object to a database
     * entity of {@link com.dalnotia.golfshot2.aa.db.entity.RoundHoleEntity}.
     *
     * @return An entity representing this round hole object.
     */
    public RoundHoleEntity toEntity(String roundId, String golferAccountId) {
        // Builds a new entity tagged with the given round and golfer ids, both stored as passed.
        // gir is stored as greenInRegulation, score as strokes and fairwayHit as teeShotResult.
        RoundHoleEntity newHole = new RoundHoleEntity();
        newHole.greenInRegulation = gir;
        newHole.handicap = handicap;
        newHole.handicapStrokes = handicapStrokes;
        newHole.holeNumber = holeNumber;

        // loggedOn is -1 when loggedOnDateTime is null, is empty, or fails DateUtils.parseDate.
        // Otherwise it holds getTime() of the parsed date. A parse failure is printed and never
        // thrown to the caller.
        if (loggedOnDateTime != null) {
            if (loggedOnDateTime.length() > 0) {
                try {
                    newHole.loggedOn = DateUtils.parseDate(loggedOnDateTime).getTime();
                } catch (ParseException e) {
                    newHole.loggedOn = -1L;
                    e.printStackTrace();
                }
            } else {
                newHole.loggedOn = -1L;
            }
        } else {
            newHole.loggedOn = -1L;
        }

        newHole.par = par;
        newHole.penalties = penalties;
        newHole.pickedUpBall = pickedUpBall;
        newHole.putts = putts;
        newHole.sandShots = sandShots;
        newHole.sender = "";
        newHole.strokes = score;
        newHole.teeClub = teeClub;
        newHole.teeShotResult = fairwayHit;
        newHole.yardage = yardage;
        newHole.roundId = roundId;
        newHole.golferAccountId = golferAccountId;

        return newHole;
    }

    /**
     * Converts the current round hole object to it's JsonObject representation for
     * use in JSON operations.
     *
     * @return The round hole represented as a JsonObject.
     * @throws JSONException
     *         If a JSON exception occurs during the conversion.
     */
    @Override
    public JSONObject toJson() throws JSONException {
        // Hole number, par, yardage and handicap are always written. Every other group is written
        // only when its flag is set, so an unset group leaves its keys out rather than sending
        // zeros.
        JSONObject json = new JSONObject();

        json.put(HOLE_NUMBER, holeNumber);
        json.put(PAR, par);
        json.put(YARDAGE, yardage);
        json.put(HANDICAP, handicap);

        if (inputScore) {
            json.put(SCORE, score);
            json.put(NET_SCORE, netScore);
            json.put(ROUND_SCORE, roundScore);

            // Zero handicap strokes are left out. A value of 1 is written, while 0 produces no
            // handicapStrokes key at all.
            if (handicapStrokes != 0) {
                json.put(HANDICAP_STROKES, handicapStrokes);
            }

            json.put(PICKED_UP_BALL, pickedUpBall);
        }

        if (inputPutt) {
            json.put(PUTTS, putts);

            // gir is written only when putts() was called with validGir true. A false gir with
            // validGir true is still written as false.
            if(validGir)
                json.put(GIR, gir);
        }

        if (inputStatistics) {
            // org.json removes a key when put is given null. A null loggedOnDateTime, fairwayHit
            // or teeClub therefore leaves that key out.
            json.put(LOGGED_ON_DATE_TIME, loggedOnDateTime);
            json.put(FAIRWAY_HIT, fairwayHit);

            if(validPenalties)
                json.put(PENALTIES, penalties);

            if(validSandSave)
                json.put(SAND_SAVE, sandSave);

            if(validSandShots)
                json.put(SAND_SHOTS, sandShots);

            // Scramble is written only for a missed green on a hole with nonzero par and score.
            // For example, par 4, score 5 and gir false writes it, while gir true or score 0 does
            // not. gir is tested here even when validGir is false.
            if (par != 0 && score != 0 && !gir) {
                json.put(SCRAMBLE, scramble);
            }

            json.put(TEE_CLUB, teeClub);
        }

        // shots is always written. A null list becomes an empty array.
        JSONArray jArray = new JSONArray();
        if (shots != null) {
            for (Shot shot : shots) {
                jArray.put(shot.toJson());
            }
        }

        json.put(SHOTS, jArray);

        // pinLocation(null) still sets the flag. The null value then removes the key, so nothing
        // is written.
        if(inputPinLocationUID) {
            json.put(PIN_LOCATION_UID, pinLocationUID);
        }

        return json;
    }

    /**
     * Builder class for building round hole objects.
     */
    public static class Builder {
        // Required
        private final int holeNumber;
        private final int par;
        private final int yardage;
        private final int handicap;

        private boolean inputScore = false;
        private boolean inputPutt = false;
        private boolean validGir = false;
        private boolean inputStatistics = false;
        private boolean validPenalties = false;
        private boolean validSandShots = false;
        private boolean validSandSave = false;
        private boolean inputPinLocationUID = false;

        // Performance related
        private int score;
        private int netScore;
        private int roundScore;
        private int handicapStrokes;
        private boolean pickedUpBall;

        // Input for putts
        private int putts;
        private boolean gir;

        // Statistics
        private String loggedOnDateTime;
        @FairwayResultUtils.FairwayResult
        private String fairwayHit;
        private int penalties;
        private int sandShots;
        private boolean sandSave;

        private boolean scramble;

        private String teeClub;
        private List<Shot> shots;

        private String pinLocationUID;

        private int roughShots;

        /**
         * Builds a {@link RoundHole} based on the provided required
         * fields. Other fields are set using the other builder
         * methods.
         *
         * @param handicap The handicap for this hole.
         * @param holeNumber The hole number being recorded.
         * @param par The hole par being recorded.
         * @param yardage The hole yardage being recorded.
         */
        public Builder(int handicap, int holeNumber, int par, int yardage) {
            // Argument order is handicap, holeNumber, par, yardage. All four are ints, so a
            // swapped call still compiles and stores the values in the wrong fields.
            this.handicap = handicap;
            this.holeNumber = holeNumber;
            this.par = par;
            this.yardage = yardage;
        }

        /**
         * Sets up a RoundHole with the score, net score, round score,
         * handicap strokes, and pickup ball indicator
         * for a given hole.
         *
         * @param score The score for this hole.
         * @param netScore The net score for this hole.
         * @param roundScore The total round score at this hole.
         * @param handicapStrokes The number of handicap strokes.
         * @param pickedUpBall A flag indicating if the ball was picked up.
         */
        public Builder score(int score, int netScore,
                             int roundScore, int handicapStrokes,
                             boolean pickedUpBall) {
            // The flag is set even when every value is zero, so toJson then writes the score group
            // with zeros. A second call overwrites the first.
            inputScore = true;

            this.score = score;
            this.netScore = netScore;
            this.roundScore = roundScore;
            this.handicapStrokes = handicapStrokes;
            this.pickedUpBall = pickedUpBall;
            return this;
        }

        /**
         * Sets up the number of putts and the green in
         * regulation status for a given hole.
         *
         * @param putts The number of putts.
         * @param gir A flag indicating if the green was hit in regulation.
         * @param validGir A flag indicating GIR is valid.
         */
        public Builder putts(int putts, boolean gir, boolean validGir) {
            // validGir is set only here, so GIR can only reach toJson through this call.
            inputPutt = true;

            this.putts = putts;
            this.gir = gir;
            this.validGir = validGir;
            return this;
        }

        /**
         * Sets up all the shot based statistics for this
         * hole.
         *
         * @param loggedOnDateTime The date the hole stats were logged on.
         * @param fairwayHit The tee shot result.
         * @param penalties The number of penalties incurred for this hole.
         * @param sandShots The number of sand shots for this hole.
         * @param sandSave A flag indicating if a sand save was recorded.
         * @param scramble A flag indicating if a scramble was recorded.
         * @param teeClub The club used to tee off.
         */
        public Builder statistics(String loggedOnDateTime,
                @FairwayResultUtils.FairwayResult String fairwayHit,
                int penalties,
                boolean validPenalties,
                int sandShots,
                boolean validSandShots,
                boolean sandSave,
                boolean validSandSave,
                boolean scramble,
                String teeClub
        ) {
            // Only penalties, sand shots and sand save carry validity flags. loggedOnDateTime,
            // fairwayHit, teeClub and scramble are written whenever this was called, subject to
            // the scramble rule in toJson.
            inputStatistics = true;

            this.loggedOnDateTime = loggedOnDateTime;
            this.fairwayHit = fairwayHit;
            this.penalties = penalties;
            this.validPenalties = validPenalties;
            this.sandShots = sandShots;
            this.validSandShots = validSandShots;
            this.sandSave = sandSave;
            this.validSandSave = validSandSave;
            this.scramble = scramble;
            this.teeClub = teeClub;
            return this;
        }

        /**
         * Sets up a list of golf shots taken for this hole.
         *
         * @param shots The golf shots for this hole.
         */
        public Builder shots(List<Shot> shots) {
            // Stored by reference, so later changes to the caller's list show up in every
            // RoundHole built from this builder.
            this.shots = shots;
            return this;
        }

        public Builder pinLocation(String pinLocationUID) {
            // The flag is set even for a null id.
            inputPinLocationUID = true;

            this.pinLocationUID = pinLocationUID;
            return this;
        }

        /**
         * Builds a {@link RoundHole} with the fields
         * supplied to the builder.
         *
         * @return A round hole.
         */
        public RoundHole build() {
            // Each call creates a new RoundHole from the current builder state. All of them share
            // the same shots list.
            return new RoundHole(this);
        }
    }
}
