/*
 * Holds one group of golf rounds in the form the web layer exchanges, with course, round, rating
 * and per-golfer round data. createRoundGroup reads the group row and its round rows from the
 * app's content providers, feeds four groups of values (round info, course, rating, rounds) into a
 * Builder, and build returns a RoundGroup only when all four were supplied, otherwise it records
 * an exception to Crashlytics and returns null. inflate fills an instance from a streaming Jackson
 * parser, and toJson writes it out as an org.json object using the same keys. The five rate fields
 * use -1 to mean "not rated" and are left out of the output then.
 */
package com.dalnotia.golfshot2.web.round.json;

import static org.apache.commons.lang3.StringUtils.equalsIgnoreCase;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.games.GameTypeUtils;
import com.dalnotia.golfshot2.games.ScoringTypeUtils;
import com.dalnotia.golfshot2.games.Stableford;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.provider.RoundGroups;
import com.dalnotia.golfshot2.provider.Rounds;
import com.dalnotia.golfshot2.utils.JsonParserUtils;
import com.dalnotia.golfshot2.web.WebJsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoundGroup extends WebJsonObject {

  /**
   * JSON keys shared by inflate and toJson; inflate matches them case-insensitively, while toJson
   * writes them exactly as spelled here.
   */
  private static final String ROUNDS = "rounds";
  private static final String CITY = "city";
  private static final String COUNTRY = "country";
  private static final String FACILITY_NAME = "facilityName";
  private static final String GAME_TYPE = "gameType";
  private static final String HANDICAP_TYPE = "handicapType";
  private static final String HOLE_COUNT = "holeCount";
  private static final String RATING = "rating";
  private static final String RATE_CONDITIONS = "rateConditions";
  private static final String RATE_OVERALL = "rateOverall";
  private static final String RATE_PACE = "ratePace";
  private static final String RATE_SERVICE = "rateService";
  private static final String RATE_VALUE = "rateValue";
  private static final String ROUND_END_DATE_TIME = "roundEndDateTime";
  private static final String ROUND_START_DATE_TIME = "roundStartDateTime";
  private static final String SCORING_INFO = "scoringInfo";
  private static final String SCORING_TYPE = "scoringType";
  private static final String SHOW_DISTANCE_IN_METERS = "showDistanceInMeters";
  private static final String SLOPE = "slope";
  private static final String STATE = "state";
  private static final String UNIQUE_ID = "uniqueId";

  /**
   * The unique id.
   */
  public String uniqueId;
  /**
   * The city.
   */
  public String city;
  /**
   * The country.
   */
  public String country;
  /**
   * The facility name.
   */
  public String facilityName;
  /**
   * The game type.
   */
  public String gameType;
  /**
   * The handicap type.
   */
  public String handicapType;
  /**
   * The hole count.
   */
  public int holeCount;
  /**
   * The rate conditions.
   */
  public int rateConditions = -1;
  /**
   * The rate overall.
   */
  public int rateOverall = -1;
  /**
   * The rate pace.
   */
  public int ratePace = -1;
  /**
   * The rate service.
   */
  public int rateService = -1;
  /**
   * The rate value.
   */
  public int rateValue = -1;
  /**
   * The rating.
   */
  public double rating;
  /**
   * The round end date time.
   */
  public String roundEndDateTime;
  /**
   * The rounds.
   */
  public List<Round> rounds;
  /**
   * The round start date time.
   */
  public String roundStartDateTime;
  /**
   * The scoring info.
   */
  public String scoringInfo;
  /**
   * The scoring type.
   */
  public String scoringType;
  /**
   * The show distance in meters.
   */
  public boolean showDistanceInMeters;
  /**
   * The slope.
   */
  public int slope;
  /**
   * The state.
   */
  public String state;

  /**
   * Empty instance for inflate to fill; the rate fields keep their -1 defaults, so a group parsed
   * without them is also written without them.
   */
  public RoundGroup() {
  }

  /**
   * Helper method to create a {@link RoundGroup} based on the uniqueId passed in.
   *
   * @param context      the context used to lookup data.
   * @param uniqueId     the uniqueId to lookup.
   * @return a {@link RoundGroup}.
   */
  @Nullable
  public static RoundGroup createRoundGroup(@NonNull Context context, @NonNull String uniqueId) {
    // The builder is keyed by the group's unique id, and the domain Round loaded for the same id
    // supplies the course values and the golfer lookups used by getRounds.
    Builder builder = new Builder(uniqueId);
    com.dalnotia.golfshot2.round.objects.Round round = new com.dalnotia.golfshot2.round.objects.Round(context, uniqueId);
    // Lookup the round group associated with the uniqueId
    Cursor cursor = context.getContentResolver().query(RoundGroups.getContentUri(), null, "unique_id=?", new String[] { uniqueId }, null);
    // When the query yields no cursor or no matching row, none of the builder setters run, so
    // build records the failure and returns null.
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        // Each helper fills one builder group and sets its flag; all four must run for build to
        // succeed.
        getRoundInfo(builder, context, cursor);
        getCourse(builder, round);
        getRating(builder, cursor);
        getRounds(builder, uniqueId, context, round);
      }
      // Only this group cursor is closed here; getRounds opens and closes its own cursor on the
      // rounds table.
      cursor.close();
    }
    return builder.build();
  }

  /**
   * Course values come from the domain Round object, not from the round group row.
   */
  private static void getCourse(Builder builder, com.dalnotia.golfshot2.round.objects.Round round) {
    builder.course(round.getCity(), round.getCountry(), round.getFacilityName(), round.getHoleCount(), round.getState());
  }

  /**
   * The five ratings are passed on exactly as stored, so they are omitted from toJson only when
   * the stored column itself holds -1.
   */
  private static void getRating(Builder builder, @NonNull Cursor cursor) {
    int rateValue = cursor.getInt(cursor.getColumnIndex("rate_value"));
    int rateService = cursor.getInt(cursor.getColumnIndex("rate_service"));
    int rateConditions = cursor.getInt(cursor.getColumnIndex("rate_conditions"));
    int ratePace = cursor.getInt(cursor.getColumnIndex("rate_pace"));
    int rateOverall = cursor.getInt(cursor.getColumnIndex("rate_overall"));
    builder.rating(rateConditions, rateOverall, ratePace, rateService, rateValue);
  }

  private static void getRoundInfo(Builder builder, Context context, @NonNull Cursor cursor) {
    // Handicap type is "GHIN" when the useGhinHandicap setting reads as yes; otherwise it is
    // mapped from the account_handicap_type preference, read with a null default when unset.
    String handicapType = AppSettings.yesNoStringToBoolean(AppSettings.getValue(context, "useGhinHandicap")) ? "GHIN"
        : HandicapUtility.fromValue(PreferenceManager.getDefaultSharedPreferences(context).getString("account_handicap_type", null));
    double rating = cursor.getDouble(cursor.getColumnIndex("rating"));
    int slope = cursor.getInt(cursor.getColumnIndex("slope"));
    Date startDateMillis = new Date(cursor.getLong(cursor.getColumnIndex("start_time")));
    Date endDateMillis = new Date(cursor.getLong(cursor.getColumnIndex("end_time")));
    // Make sure we have a valid start/end date.
    if (startDateMillis.getTime() == 0L) {
      startDateMillis = new Date();
      endDateMillis = startDateMillis;
    } else if (endDateMillis.before(startDateMillis)) {
      endDateMillis = startDateMillis;
    }
    // Both times are sent as ISO 8601 strings built from epoch milliseconds.
    String startDateTime = DateUtils.iso8601InvariantStringFromMillis(startDateMillis.getTime());
    String endDateTime = DateUtils.iso8601InvariantStringFromMillis(endDateMillis.getTime());
    boolean showDistanceInMeters = AppSettings.isMetric(AppSettings.getValue(context, "distanceUnit"));
    String gameType = GameTypeUtils.fromName(cursor.getString(cursor.getColumnIndex("game_type")));
    String scoringType = ScoringTypeUtils.fromName(cursor.getString(cursor.getColumnIndex("scoring_type")));
    // The stored scoring info is parsed into a Stableford value and turned back into a string, so
    // the output takes that class's string form.
    String scoringInfo = Stableford.fromString(cursor.getString(cursor.getColumnIndex("scoring_info"))).toString();
    builder.roundInfo(gameType, handicapType, rating, endDateTime, startDateTime, scoringInfo, scoringType, showDistanceInMeters, slope);
  }

  private static void getRounds(Builder builder, String uniqueId, Context context, com.dalnotia.golfshot2.round.objects.Round round) {
    // Four is only the starting capacity; the list grows for any number of rows.
    List<Round> rounds = new ArrayList<>(4);
    // Lookup the rounds associated with the round group
    Cursor cursor = context.getContentResolver().query(Rounds.getContentUri(), null, "round_group_id=?", new String[] { uniqueId }, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        do {
          // Each row becomes a web Round built from its own unique_id and the golfer found for its
          // golfer_account_id; rows for which createRound returns null are dropped, so the list
          // can be shorter than the row count.
          Round parsedRound = Round.createRound(context, uniqueId, cursor.getString(cursor.getColumnIndex("unique_id")),
              round.getGolfer(cursor.getString(cursor.getColumnIndex("golfer_account_id"))), round);
          if (parsedRound != null) {
            rounds.add(parsedRound);
          }
        } while (cursor.moveToNext());
      }
      cursor.close();
    }
    // Called even when the query returned no cursor, so an empty list still marks the rounds group
    // as supplied.
    builder.rounds(rounds);
  }

  @Override
  public void inflate(@NonNull JsonParser jp) throws IOException {
    JsonToken token;
    // Set after an unknown field so that its object or array value is skipped.
    boolean skipChildren = false;
    // Unknown scalar values are read as ordinary tokens and ignored; only an object or array after
    // an unknown key needs skipping, so its inner END_OBJECT does not end the loop early.
    while ((token = jp.nextToken()) != JsonToken.END_OBJECT) {
      if (token == JsonToken.FIELD_NAME) {
        // Cleared on every field name so that only the value directly after an unknown key is
        // skipped.
        skipChildren = false;
        String key = jp.getCurrentName();
        if (equalsIgnoreCase(key, UNIQUE_ID)) {
          this.uniqueId = jp.nextTextValue();
        } else if (equalsIgnoreCase(key, CITY)) {
          this.city = jp.nextTextValue();
        } else if (equalsIgnoreCase(key, COUNTRY)) {
          this.country = jp.nextTextValue();
        } else if (equalsIgnoreCase(key, FACILITY_NAME)) {
          this.facilityName = jp.nextTextValue();
        } else if (equalsIgnoreCase(key, GAME_TYPE)) {
          this.gameType = GameTypeUtils.fromName(jp.nextTextValue());
        } else if (equalsIgnoreCase(key, HANDICAP_TYPE)) {
          this.handicapType = HandicapUtility.fromValue(jp.nextTextValue());
        } else if (equalsIgnoreCase(key, HOLE_COUNT)) {
          // nextIntValue(0) yields 0 when the value is not an integer token, so a present but
          // non-integer count or rate becomes 0, while an absent rate stays -1.
          this.holeCount = jp.nextIntValue(0);
        } else if (equalsIgnoreCase(key, RATE_CONDITIONS)) {
          this.rateConditions = jp.nextIntValue(0);
        } else if (equalsIgnoreCase(key, RATE_OVERALL)) {
          this.rateOverall = jp.nextIntValue(0);
        } else if (equalsIgnoreCase(key, RATE_PACE)) {
          this.ratePace = jp.nextIntValue(0);
        } else if (equalsIgnoreCase(key, RATE_SERVICE)) {
          this.rateService = jp.nextIntValue(0);
        } else if (equalsIgnoreCase(key, RATE_VALUE)) {
          this.rateValue = jp.nextIntValue(0);
        } else if (equalsIgnoreCase(key, RATING)) {
          // Move to the value token first.
          jp.nextToken();
          this.rating = jp.getDoubleValue();
        } else if (equalsIgnoreCase(key, ROUND_END_DATE_TIME)) {
          this.roundEndDateTime = jp.nextTextValue();
        } else if (equalsIgnoreCase(key, ROUNDS)) {
          // The whole rounds array is consumed by the utility, leaving the parser after it so the
          // loop resumes at the next field.
          this.rounds = JsonParserUtils.parseObjectArray(jp, Round.class);
        } else if (equalsIgnoreCase(key, ROUND_START_DATE_TIME)) {
          this.roundStartDateTime = jp.nextTextValue();
        } else if (equalsIgnoreCase(key, SCORING_INFO)) {
          this.scoringInfo = jp.nextTextValue();
        } else if (equalsIgnoreCase(key, SCORING_TYPE)) {
          // Game and scoring types pass through the same fromName mappings used when reading from
          // the database, so both sources yield the same values.
          this.scoringType = ScoringTypeUtils.fromName(jp.nextTextValue());
        } else if (equalsIgnoreCase(key, SHOW_DISTANCE_IN_METERS)) {
          this.showDistanceInMeters = jp.nextBooleanValue();
        } else if (equalsIgnoreCase(key, SLOPE)) {
          this.slope = jp.nextIntValue(0);
        } else if (equalsIgnoreCase(key, STATE)) {
          this.state = jp.nextTextValue();
        } else {
          skipChildren = true;
        }
      } else if (token == JsonToken.START_OBJECT || token == JsonToken.START_ARRAY) {
        if (skipChildren) {
          jp.skipChildren();
        }
      }
    }
  }

  @Override
  public JSONObject toJson() throws JSONException {
    // Every field is written; org.json drops a key whose value is null, so unset strings do not
    // appear in the output.
    JSONObject object = new JSONObject();
    object.put(UNIQUE_ID, this.uniqueId);
    object.put(CITY, this.city);
    object.put(COUNTRY, this.country);
    object.put(FACILITY_NAME, this.facilityName);
    object.put(GAME_TYPE, this.gameType);
    object.put(HANDICAP_TYPE, this.handicapType);
    object.put(HOLE_COUNT, this.holeCount);
    // -1 marks a rating that was never given, so only real values are sent, e.g. rateOverall 4 is
    // written and rateOverall -1 is omitted.
    if (this.rateConditions != -1) {
      object.put(RATE_CONDITIONS, this.rateConditions);
    }
    if (this.rateOverall != -1) {
      object.put(RATE_OVERALL, this.rateOverall);
    }
    if (this.ratePace != -1) {
      object.put(RATE_PACE, this.ratePace);
    }
    if (this.rateService != -1) {
      object.put(RATE_SERVICE, this.rateService);
    }
    if (this.rateValue != -1) {
      object.put(RATE_VALUE, this.rateValue);
    }
    // org.json rejects NaN and infinite doubles with a JSONException, which toJson passes to its
    // caller.
    object.put(RATING, this.rating);
    object.put(ROUND_END_DATE_TIME, this.roundEndDateTime);
    object.put(ROUND_START_DATE_TIME, this.roundStartDateTime);
    object.put(SCORING_INFO, this.scoringInfo);
    object.put(SCORING_TYPE, this.scoringType);
    object.put(SHOW_DISTANCE_IN_METERS, this.showDistanceInMeters);
    object.put(SLOPE, this.slope);
    object.put(STATE, this.state);
    // A null list leaves the rounds key out, while an empty list produces an empty array; each
    // round serializes itself through its own toJson.
    if (this.rounds != null) {
      JSONArray array = new JSONArray();
      for (Round round : this.rounds) {
        array.put(round.toJson());
      }
      object.put(ROUNDS, array);
    }
    return object;
  }

  /**
   * Collects the group's values in four independent groups; each group setter stores its values
   * and sets a flag, and the setters may be called in any order.
   */
  public static class Builder {

    private final String uniqueId;
    @Nullable
    private String city;
    @Nullable
    private String country;
    @Nullable
    private String facilityName;
    @Nullable
    private String gameType;
    @Nullable
    private String handicapType;
    private int holeCount;
    private int rateConditions = -1;
    private int rateOverall = -1;
    private int ratePace = -1;
    private int rateService = -1;
    private int rateValue = -1;
    private double rating;
    @Nullable
    private String roundEndDateTime;
    @Nullable
    private List<Round> rounds;
    @Nullable
    private String roundStartDateTime;
    @Nullable
    private String scoringInfo;
    @Nullable
    private String scoringType;
    private boolean showDistanceInMeters;
    private int slope;
    @Nullable
    private String state;

    /**
     * One flag per group; build checks that all four are set before it creates a RoundGroup.
     */
    private boolean setCourse;
    private boolean setRating;
    private boolean setRoundInfo;
    private boolean setRounds;

    /**
     * A round group builder.
     *
     * @param uniqueId to build round group with.
     */
    public Builder(@NonNull String uniqueId) {
      this.uniqueId = uniqueId;
    }

    /**
     * Creates a {@link RoundGroup} object.
     *
     * @return the new round group, or null if not all parts were supplied.
     */
    public RoundGroup build() {
      // Missing groups are not filled with defaults: without every group the result is null.
      if (this.setCourse && this.setRoundInfo && this.setRating && this.setRounds) {
        return new RoundGroup(this);
      }
      // The exception is recorded, not thrown, so callers must handle a null return; the message
      // lists each flag to show which groups were missing.
      FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Didn't supply all the necessary aspects of the round. setCourse - " + this.setCourse + ", setRoundInfo - " + setRoundInfo + ", setRating - " + this.setRating + ", setRounds - " + this.setRounds));
      return null;
    }

    /**
     * Sets the course group; a repeated call overwrites the earlier values.
     */
    public Builder course(String city, String country, String facilityName, int holeCount, String state) {
      this.setCourse = true;
      this.city = city;
      this.country = country;
      this.facilityName = facilityName;
      this.holeCount = holeCount;
      this.state = state;
      return this;
    }

    /**
     * Sets all five ratings at once; pass -1 for any rating that should be left out of toJson.
     */
    public Builder rating(int rateConditions, int rateOverall, int ratePace, int rateService, int rateValue) {
      this.setRating = true;
      this.rateConditions = rateConditions;
      this.rateOverall = rateOverall;
      this.ratePace = ratePace;
      this.rateService = rateService;
      this.rateValue = rateValue;
      return this;
    }

    /**
     * Sets the round info group; the two date strings are expected in the ISO 8601 form that
     * getRoundInfo produces.
     */
    public Builder roundInfo(@Nullable String gameType, @Nullable String handicapType, double rating, String roundEndDateTime, String roundStartDateTime, @Nullable String scoringInfo, @Nullable String scoringType, boolean showDistanceInMeters, int slope) {
      this.setRoundInfo = true;
      this.gameType = gameType;
      this.handicapType = handicapType;
      this.rating = rating;
      this.roundEndDateTime = roundEndDateTime;
      this.roundStartDateTime = roundStartDateTime;
      this.scoringInfo = scoringInfo;
      this.scoringType = scoringType;
      this.showDistanceInMeters = showDistanceInMeters;
      this.slope = slope;
      return this;
    }

    /**
     * A null list still counts as supplied, and toJson then leaves out the rounds key.
     */
    public Builder rounds(@Nullable List<Round> rounds) {
      this.setRounds = true;
      this.rounds = rounds;
      return this;
    }

  }

  /**
   * Copies every builder field; the rounds list reference is assigned rather than copied, so the
   * group and the builder share one list.
   */
  public RoundGroup(@NonNull Builder builder) {
    this.uniqueId = builder.uniqueId;
    this.city = builder.city;
    this.country = builder.country;
    this.facilityName = builder.facilityName;
    this.gameType = builder.gameType;
    this.handicapType = builder.handicapType;
    this.holeCount = builder.holeCount;
    this.rateConditions = builder.rateConditions;
    this.rateOverall = builder.rateOverall;
    this.ratePace = builder.ratePace;
    this.rateService = builder.rateService;
    this.rateValue = builder.rateValue;
    this.rating = builder.rating;
    this.roundEndDateTime = builder.roundEndDateTime;
    this.rounds = builder.rounds;
    this.roundStartDateTime = builder.roundStartDateTime;
    this.scoringInfo = builder.scoringInfo;
    this.scoringType = builder.scoringType;
    this.showDistanceInMeters = builder.showDistanceInMeters;
    this.slope = builder.slope;
    this.state = builder.state;
  }

}
