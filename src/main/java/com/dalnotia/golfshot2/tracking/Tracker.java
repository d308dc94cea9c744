/*
 * Sends analytics events and user data to the Mixpanel, Firebase and Braze tracker objects from
 * one static facade, and builds Zendesk custom fields for support tickets. initialize must run
 * before any other call: the three static tracker fields start as null, and only
 * setDataTrackingEnabled checks them before use. Callers pass event names, screen names or domain
 * objects such as rounds, clubs, tee times and SKUs. Private builders turn these into JSONObject
 * properties, and trackEvent sends them on to Mixpanel and Braze. Firebase receives only the calls
 * that name it: trial starts, category/action events, user properties and screen views.
 * JSONException failures go to Crashlytics instead of reaching the caller.
 */
package com.dalnotia.golfshot2.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.preference.PreferenceManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.equipment.models.EquipmentClub;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.provider.AppSettings;
import com.dalnotia.golfshot2.round.objects.Course;
import com.dalnotia.golfshot2.round.objects.Round;
import com.dalnotia.golfshot2.subscriptions.Subscription;
import com.dalnotia.golfshot2.subscriptions.UpgradeActivity;
import com.dalnotia.golfshot2.teetimes.search.TeeTimeModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import zendesk.support.CustomField;

/**
 * A static helper class used for tracking events, interfaces with various tracking points.
 */
public final class Tracker {

  /**
   * Log tag used by trackPurchase and by getCustomFields when a birthday fails to parse.
   */
  private static final String TAG = "Tracker";

  /**
   * These three fields are shared by every static method and are null until initialize assigns
   * them; each call after that reaches the same instances.
   */
  private static MixpanelTracker mMixpanel;
  private static FirebaseTracker mFirebase;
  private static BrazeTracker mBraze;

  /**
   * The string values, not the constant names, are what gets reported, so editing a value changes
   * the event name as analytics sees it.
   */
  public static class Events {
    public static final String WEAR_OS_DEVICE_MODEL = "Wear OS Device Model";
    public static final String AST_SUPPORT_MODAL_SHOWN = "ast_support_modal_shown";
    public static final String LEARN_MORE_AUTO_SHOT_LINK_CLICKED = "learn_more_auto_shot_link_clicked";
    public static final String LEARN_MORE_AUTO_HAPTIC_LINK_CLICKED = "learn_more_auto_haptic_link_clicked";
    public static final String LEARN_MORE_AUTO_FEATURES_BUTTON_CLICKED = "learn_more_auto_features_button_clicked";
    public static final String AUTO_SHOT_TRACKING_SETTING_CHANGED = "Auto_Shot_Tracking_Setting_Changed";
    public static final String AUTO_TRACK_MODEL_READY = "auto_track_model_ready";
    public static final String TRACK_SHOT_EDIT_EDITOR = "track_shot_edit_editor";
    public static final String LEARN_MORE_AUTO_FEATURES_MODAL_VIEWED = "learn_more_auto_features_modal_viewed";
  }

  /**
   * Of these constants, only PURCHASE_TYPE_START_TRIAL is read here, by trackPurchase, to decide
   * whether Firebase also gets a trial-start call.
   */
  public static final String PRO_PURCHASE_ANNUAL_CONVERT = "pro_purchase_annual_convert";
  public static final String PRO_PURCHASE_ANNUAL_RENEWAL = "pro_purchase_annual_renewal";
  public static final String PRO_PURCHASE_MONTHLY_NEW = "pro_purchase_monthly_new";
  public static final String PRO_PURCHASE_MONTHLY_RENEWAL = "pro_purchase_monthly_renewal";
  public static final String PRO_PURCHASE_ANNUAL_NEW = "pro_purchase_annual_new";
  public static final String PURCHASE_TYPE_PURCHASE = "purchase";
  public static final String PURCHASE_TYPE_START_TRIAL = "start_trial";

  /**
   * Identifies and tracks the user with the given <code>id</code>.
   *
   * @param id The ID of the user we are associating this instance to.
   */
  public static void identify(@NonNull String id) {
    // The ID goes to Mixpanel and Braze only; Firebase user identity is not set here.
    mMixpanel.identify(id);
    mBraze.identify(id);
  }

  /**
   * A simple class containing the constants for the possible sources of a sign in. This information
   * is tracked in Mixpanel.
   */
  @StringDef({SignInSource.DALNOTIA, SignInSource.FACEBOOK, SignInSource.UNDER_ARMOUR})
  public @interface SignInSource {

    // trackSignIn records one of these values under the "Source" property; the StringDef lets lint
    // flag callers that pass any other string.
    String DALNOTIA = "Dalnotia";
    String FACEBOOK = "Facebook";
    String UNDER_ARMOUR = "Under Armour";
  }

  /**
   * Creates the Mixpanel, Firebase and Braze tracker instances.
   *
   * @param context The context to pass to create the factory methods.
   */
  public static void initialize(Context context) {
    // Calling this again replaces all three instances, and later calls go to the new ones.
    mMixpanel = new MixpanelTracker(context);
    mFirebase = new FirebaseTracker(context);
    mBraze = new BrazeTracker(context);
  }

//===================================================================================
// Mixpanel tracking methods
//===================================================================================

  public static void clearSuperProperties() {
    mMixpanel.clearSuperProperties();
  }

  public static void flush() {
    // Only the Mixpanel tracker is flushed; Firebase and Braze are not touched.
    mMixpanel.flush();
  }

  public static void setDataTrackingEnabled(Context context, boolean enabled) {
    // This is the only method that checks each tracker for null, so it can run before initialize;
    // any tracker not yet created is simply skipped.
    if (mMixpanel != null) {
      mMixpanel.setMixpanelTrackingEnabled(enabled);
    }
    if (mFirebase != null) {
      mFirebase.setFirebaseAnalyticsCollectionEnabled(enabled);
    }
    if (mBraze != null) {
      mBraze.setBrazeEnabled(context, enabled);
    }
  }

  public static void trackBooleanAttribute(@NonNull String id, boolean value) {
    // Attributes go to Braze only; Mixpanel properties use trackProperty or trackProperties
    // instead.
    mBraze.trackBooleanAttribute(id, value);
  }

  public static void trackArrayAttribute(@NonNull String id, ArrayList<String> value) {
    mBraze.trackArrayAttribute(id, value);
  }

  public static void trackDefaultBrazeAttributes(Context context, String firstName, String lastName, String email, String phone) {
    mBraze.setDefaultAttributes(context, firstName, lastName, email, phone);
  }

  public static void trackEvent(@NonNull String name, @Nullable JSONObject properties) {
    // Each event goes first to Mixpanel and then to Braze with the same properties object, which
    // may be null (trackVoiceAndAutoAdvanceSettingsViewed passes null); Firebase gets no copy.
    mMixpanel.trackEvent(name, properties);
    mBraze.trackEvent(name, properties);
  }

  public static void trackProperties(@NonNull JSONObject properties) {
    // Mixpanel only; Braze gets no copy of these properties.
    mMixpanel.trackProperties(properties);
  }

  public static void trackProperty(@NonNull String property, @NonNull Object value) {
    mMixpanel.trackProperty(property, value);
  }

  public static void trackSuperProperties(@NonNull JSONObject properties) {
    mMixpanel.trackSuperProperties(properties);
  }

  public static void syncUserData(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // If no account ID is stored, the default "" is used, so Crashlytics gets an empty user ID
    // rather than a null.
    FirebaseCrashlytics.getInstance().setUserId(Objects.requireNonNull(preferences.getString("account_id", "")));
  }

//===================================================================================
// Mixpanel+Custom Usage Methods
//===================================================================================

  public static void trackSignIn(@SignInSource String signInSource, boolean isSignUp) {
    try {
      // If put throws, no event is sent and the exception is only recorded in Crashlytics.
      JSONObject params = new JSONObject();
      params.put("Source", signInSource);
      // The same Source property goes with both event names; only isSignUp picks between "Created
      // Account" and "Signed In".
      if (isSignUp) {
        trackEvent("Created Account", params);
      } else {
        trackEvent("Signed In", params);
      }
    } catch (JSONException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  public static void trackRoundCancel(Round round) {
    // A null round sends nothing, and so does a null result from getRoundProperties, which means
    // the properties could not be built.
    if (round != null) {
      JSONObject properties = getRoundProperties(round, null);
      if (properties != null) {
        Tracker.trackEvent("Round Cancelled", properties);
      }
    }
  }

  public static void trackRoundShare(Round round, String shareMethod) {
    if (round != null) {
      JSONObject properties = getRoundProperties(round, shareMethod);
      if (properties != null) {
        Tracker.trackEvent("Round Shared", properties);
      }
    }
  }

  public static void trackRoundSubmit(Round round) {
    if (round != null) {
      JSONObject properties = getRoundProperties(round, null);
      if (properties != null) {
        Tracker.trackEvent("Round Saved", properties);
      }
    }
  }

  /**
   * Builds the shared property set for round cancel, share and save events; returns null if any
   * put throws, so a half-filled object is never sent.
   */
  private static JSONObject getRoundProperties(Round round, @Nullable String shareMethod) {
    JSONObject properties;
    try {
      properties = new JSONObject();
      // With Android's org.json, put with a null value removes the key, so a round with no city,
      // for example, sends no "Facility City" key at all.
      properties.put("Facility Name", round.getFacilityName());
      properties.put("Facility Country", round.getCountry());
      properties.put("Facility State", round.getState());
      properties.put("Facility City", round.getCity());

      // The front and back courses are optional. A round with only a front course sends "Course
      // Name" and "Course Hole Count" but no "Back Course" keys.
      Course course = round.getFrontCourse();
      if (course != null) {
        properties.put("Course Name", course.getName());
        properties.put("Course Hole Count", course.getHoleCount());
      }

      // The course variable is reused for the back course; the front course's values are already
      // in the JSON, so this does not change them.
      course = round.getBackCourse();
      if (course != null) {
        properties.put("Back Course Name", course.getName());
        properties.put("Back Course Hole Count", course.getHoleCount());
      }

      properties.put("Game Type", round.getGameType());
      properties.put("Golfer Count", round.getGolferCount());
      properties.put("Scoring System", round.getScoringType());
      // Both null and "" skip "Destination". trackRoundCancel and trackRoundSubmit pass null, so
      // only shared rounds carry it.
      if (StringUtils.isNotEmpty(shareMethod)) {
        properties.put("Destination", shareMethod);
      }
    } catch (JSONException e) {
      // The partial object is discarded so the callers' null check stops the event.
      properties = null;
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return properties;
  }

  /**
   * Builds a bundle holding the content ID for the given SKU, or null if the SKU is unknown.
   */
  private static Bundle getBundle(@UpgradeActivity.SKU String sku) {
    // The bundle is created first but returned only when a content ID was matched.
    Bundle bundle = new Bundle();
    String contentId;
    // equalsIgnoreCase is null-safe and ignores case, so "PRO_FEATURES_MONTHLY_2021" matches the
    // monthly group, while a null SKU matches nothing and yields null.
    if (StringUtils.equalsIgnoreCase(sku, "pro_features_monthly") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic_v2") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_2021") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic_2021")) {
      contentId = "com.dalnotia.TOURCaddie.PRO.Monthly";
    } else if (StringUtils.equalsIgnoreCase(sku, "pro_features_yearly") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic_v2") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_2021") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic_2021")) {
      contentId = "com.dalnotia.TOURCaddie.PRO";
    } else if (StringUtils.equalsIgnoreCase(sku, "golfplan_monthly_golfshot")) {
      contentId = "com.dalnotia.TOURCaddie.Academy.Monthly";
    } else if (StringUtils.equalsIgnoreCase(sku, "golfplan_yearly_golfshot")) {
      contentId = "com.dalnotia.TOURCaddie.Academy";
    } else {
      contentId = null;
    }

    // contentId is null only when no branch matched, and then the method returns null, not an
    // empty bundle.
    if (StringUtils.isNotEmpty(contentId)) {
      bundle.putString("ContentID", contentId);
      return bundle;
    }
    return null;
  }

  /**
   * Maps a SKU to product and duration labels using the same SKU groups as getBundle, so a new SKU
   * has to be added to both lists to be classified the same way in each.
   */
  private static JSONObject getPropertiesFromSku(String sku) {
    JSONObject properties = new JSONObject();
    String product = null;
    String duration = null;
    // Matching ignores case, as in getBundle; an unmatched SKU leaves product and duration null.
    if (StringUtils.equalsIgnoreCase(sku, "pro_features_monthly") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic_v2") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_2021") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_monthly_classic_2021")) {
      product = "Golfshot Pro";
      duration = "Monthly";
    } else if (StringUtils.equalsIgnoreCase(sku, "pro_features_yearly") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic_v2") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_2021") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic_2019") ||
            StringUtils.equalsIgnoreCase(sku, "pro_features_yearly_classic_2021")) {
      product = "Golfshot Pro";
      duration = "Yearly";
    } else if (StringUtils.equalsIgnoreCase(sku, "golfplan_monthly_golfshot")) {
      product = "Golfplan";
      duration = "Monthly";
    } else if (StringUtils.equalsIgnoreCase(sku, "golfplan_yearly_golfshot")) {
      product = "Golfplan";
      duration = "Yearly";
    }

    // Because put with a null value removes the key, an unknown SKU produces only "Product
    // Identifier". For example, "golfplan_yearly_golfshot" yields Type "Golfplan", Duration
    // "Yearly" and the SKU itself.
    try {
      properties.put("Type", product);
      properties.put("Duration", duration);
      properties.put("Product Identifier", sku);
    } catch (JSONException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    // Unlike getRoundProperties, this returns the object even after a JSONException, so callers
    // never receive null.
    return properties;
  }

  public static void trackPurchase(@UpgradeActivity.SKU String sku, double priceInMicros, String purchaseType) {
    // Example: sku "pro_features_monthly_2019" with purchaseType "start_trial" sends "Subscription
    // Purchased" with Type "Golfshot Pro" and Duration "Monthly" to Mixpanel and Braze, then a
    // trial start to Firebase; with "purchase", only the first event is sent.
    JSONObject params = getPropertiesFromSku(sku);

    Tracker.trackEvent("Subscription Purchased", params);
    // priceInMicros appears only in this debug log and is not added to any tracked properties.
    LogUtility.d(TAG, "Tracking Purchase - sku: " + sku + ", price: " + priceInMicros
            + ", purchaseType: " + purchaseType);

    // equals is called on purchaseType itself, so it must not be null; any value other than
    // "start_trial" skips Firebase.
    if (purchaseType.equals(PURCHASE_TYPE_START_TRIAL)) {
      mFirebase.trackTrialStart(sku, purchaseType);
    }
  }

  /**
   * All four values go to Mixpanel and Braze as properties of one "Handicap Purchased" event; a
   * null argument removes its key, and a JSONException drops the event.
   */
  public static void trackHandicapPurchase(String ghinNumber, String gender, String postalCode, String association) {
    try {
      JSONObject properties = new JSONObject();
      properties.put("GHIN Number", ghinNumber);
      properties.put("Gender", gender);
      properties.put("Postal Code", postalCode);
      properties.put("Association", association);
      trackEvent("Handicap Purchased", properties);
    } catch (JSONException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }
  }

  public static void trackEquipmentAdded(EquipmentClub club) {
    // Added and edited clubs share one property builder and differ only in event name.
    trackEvent("Equipment Added", getEquipmentProperties(club));
  }

  public static void trackEquipmentEdited(EquipmentClub club) {
    trackEvent("Equipment Edited", getEquipmentProperties(club));
  }

  /**
   * club must not be null because every getter is called on it; if a put throws, the keys already
   * added are still returned and sent.
   */
  private static JSONObject getEquipmentProperties(EquipmentClub club) {
    JSONObject properties = new JSONObject();
    try {
      properties.put("Club", club.getClubId());
      properties.put("Name", club.getName());
      properties.put("Brand", club.getBrand());
      properties.put("Category", club.getCategory());
      properties.put("Is Favorite", club.isFavorite());
    } catch (JSONException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return properties;
  }

  public static void trackTeeTimeBooked(
          String facilityName,
          String facilityCity,
          String facilityRegion,
          int golferCount,
          int price,
          boolean isDeal,
          String confirmationID) {
    // The event is built from the six facility, count, price and deal values.
    trackEvent("Tee Time Booked", getTeeTimeProperties(facilityName, facilityCity, facilityRegion, golferCount, price, isDeal));
  }

  public static void trackTeeTimeViewed(TeeTimeModel teeTime, int golferCount) {
    // The tee time's discountPrice is the value sent as "Price", matching the int price parameter
    // of trackTeeTimeBooked.
    trackEvent("Tee Time Viewed", getTeeTimeProperties(teeTime.facilityName, teeTime.city, teeTime.region, golferCount, teeTime.discountPrice, teeTime.isDeal));
  }

  public static void trackVoiceAndAutoAdvanceSettingsViewed() {
    trackEvent("Voice and Auto Advance Settings Viewed", null);
  }

  /**
   * Shared by the booked and viewed events, so both report the same six keys; null strings remove
   * their keys.
   */
  private static JSONObject getTeeTimeProperties(String facilityName, String facilityCity, String facilityRegion, int golferCount, int price, boolean isDeal) {
    JSONObject properties = new JSONObject();
    try {
      properties.put("Facility Name", facilityName);
      properties.put("City", facilityCity);
      properties.put("Region", facilityRegion);
      properties.put("Golfer Count", golferCount);
      properties.put("Price", price);
      properties.put("Is Deal", isDeal);
    } catch (JSONException e) {
      FirebaseCrashlytics.getInstance().recordException(e);
    }

    return properties;
  }

  public static boolean getTrackingEnabledSetting(Context context) {
    // Reads the stored yes/no string; a missing setting is treated as "YES" before it is converted
    // to a boolean.
    String value = AppSettings.getValue(context, "can_track_idfa_data");
    // Default value is yes
    if (value == null) {
      value = "YES";
    }
    return AppSettings.yesNoStringToBoolean(value);
  }

  /**
   * Screen names for analytics between views.
   */
  public static class ScreenNames {
    /**
     * These values are passed as the screenName argument of trackScreenView; the value is what
     * gets reported, so TRACK, for example, appears as "Tracker".
     */
    public static final String
        START = "Start",
        START_ROUND = "StartRound",
        CLUB_DETAIL = "ClubDetail",
        USER_GUIDE = "UserGuide",
        REPORT_PROBLEM = "ReportProblem",
        DRIVING_ACCURACY_STATS = "DrivingAccuracyStats",
        GIR_STATS = "GIRStats",
        PUTTING_STATS = "PuttingStats",
        RECOVERY_STATS = "RecoveryStats",
        SCORES_BY_PAR_STATS = "ScoresByParStats",
        SCORING_STATS = "ScoringStats",
        SWING_TRACKING_STATS = "SwingTrackingStats",
        ACADEMY_VIDEO = "AcademyVideo",
        ACADEMY_CATEGORIES = "AcademyCategories",
        TRACK = "Tracker",
        TEE_TIME_HOME = "TeeTimeHome",
        TEE_TIME_SEARCH_SETUP = "TeeTimeSearchSetup",
        TEE_TIME_COURSE_DETAILS = "TeeTimeCourseDetails",
        TEE_TIME_SEARCH_SETUP_LOCATION_OR_FACILITY = "TeeTimeSearchSetupLocationOrFacility",
        TEE_TIME_SEARCH_SETUP_START_END_DATE = "TeeTimeSearchSetupStartEndDate",
        TEE_TIME_SEARCH_SETUP_TIME_FRAME = "TeeTimeSearchSetupTimeFrame",
        TEE_TIME_SUBMIT_BOOKING = "TeeTimeSubmitBooking",
        TEE_TIME_CONFIRMATION = "TeeTimeConfirmation",
        TEE_TIME_SHARE = "TeeTimeShare",
        TEE_TIME_FAVORITES = "TeeTimeFavorites",
        TEE_TIME_HISTORY = "TeeTimeHistory",
        TEE_TIME_SEARCH_SETUP_FROM_DEALS = "TeeTimeSearchSetupFromDeals",
        TEE_TIME_SEARCH_SETUP_FROM_FAVORITES = "TeeTimeSearchSetupFromFavorites",
        TEE_TIME_SEARCH_SETUP_FROM_SHARE = "TeeTimeSearchSetupFromShare",
        TEE_TIME_SEARCH_SETUP_FACILITY_SELECT = "TeeTimeSearchSetupFacilitySelect",
        TEE_TIME_SEARCH_RESULTS = "TeeTimeSearchResults",
        TEE_TIME_SEARCH_SETUP_PRICE_RANGE = "TeeTimeSearchSetupPriceRange",
        HANDICAPS_LINK_GHIN = "HanidcapsLinkGHIN",
        HANDICAPS_NEARBY_FACILITIES = "HandicapsNearbyFacilities",
        HANDICAPS_POST_CANDIDATES = "HandicapsPostCandidates",
        HANDICAPS_POST_CONFIRMATION = "HandicapsPostConfirmation",
        HANDICAPS_POST_REVIEW = "HandicapsPostReview",
        HANDICAPS_BROWSE_FACILITIES = "HandicapsBrowseFacilities",
        HANDICAPS_SEARCH_FACILITIES = "HandicapsSearchFacilities",
        HANDICAPS_SEARCH_HANDICAPS = "HandicapsSearchHandicaps",
        HANDICAPS_RECENT_FACILITIES = "HandicapsRecentFacilities",
        HANDICAPS_CLUBS_LIST = "HandicapsClubList",
        HANDICAPS_CLUBS_LOCATION = "HandicapsClubLocation",
        HANDICAPS_UNLINKED = "HandicapsUnlinked",
        HANDICAPS_POSTED = "HandicapsPosted",
        HANDICAPS_POST = "HandicapsPost",
        HANDICAPS_PURCHASE_STATUS = "HandicapsPurchaseStatus",
        HANDICAPS_PURCHASE_ACCOUNT = "HandicapsPurchaseAccount",
        HANDICAPS_PURCHASE_CONFIRMATION = "HandicapsPurchaseConfirmation",
        HANDICAPS_INACTIVE = "HandicapsInactive",
        HANDICAPS_CREATE_ACCOUNT = "HandicapsCreateAccount";

    /**
     * More screen names grouped in one declaration; they work the same way as the constants above.
     */
    public static final String
        FAVORITE_FACILITIES = "FavoriteFacilities",
        RECENT_FACILITIES = "RecentFacilities",
        SEARCH_FACILITIES = "SearchFacilities",
        BROWSE_FACILITIES = "BrowseFacilities",
        NEARBY_FACILITIES = "NearbyFacilities",
        PREVIEW = "Preview",
        DIRECTIONS = "Directions",
        NEWS = "News",
        STATS = "Stats",
        SETUP_CLUBS = "SetupClubs",
        JOURNAL_LIST = "JournalList";
    public static final String ADD_CLUB = "AddClub";
    public static final String EDIT_CLUB_SET = "EditClubSet";
    public static final String SCORE = "Score";
    public static final String GPS = "GPS";
    public static final String HOLES = "Holes";
    public static final String TEAM_SETUP = "TeamSetup";
    public static final String SWINGS = "Swings";
    public static final String HOLE_DETAILS = "HoleDetails";
    public static final String SWING_DETAIL = "SwingDetail";
    public static final String NOTES = "Notes";
    public static final String PLAYER_LIST = "PlayerList";
    public static final String GOLFER_DETAILS = "GolferDetails";
    public static final String ROUND_PHOTOS = "RoundPhotos";
    public static final String TAKE_PHOTO = "TakePhoto";
    public static final String HOLE_PHOTOS = "HolePhotos";
    public static final String ROUND_SETUP = "RoundSetup";
    public static final String ROUND_END = "RoundEnd";
    public static final String ROUND_SHARE = "RoundShare";
    public static final String SCORECARD = "Scorecard";
    public static final String SCORECARD_OPTIONS = "ScorecardOptions";
    public static final String TAKE_GROUP_PHOTO = "TakeGroupPhoto";
    public static final String PLAYER_SETTINGS = "PlayerSettings";
    public static final String GPS_SCORING_CADDIE_SETTINGS = "GpsScoringCaddieSettings";
    public static final String GENERAL_SETTINGS = "GeneralSettings";
    public static final String DIAGNOSTIC_SETTINGS = "DiagnosticSettings";
    public static final String BATTERY_SETTINGS = "BatterySettings";
    public static final String VOICE_AND_AUTO_ADVANCE_SETTINGS = "VoiceAndAutoAdvanceSettings";
  }

  public static void sendFirebaseEvent(@NonNull String category, @NonNull String action) {
    // Overloads fill in null for a missing label and Long.MIN_VALUE for a missing value, and all
    // of them end in the four-argument form.
    sendFirebaseEvent(category, action, null, Long.MIN_VALUE);
  }

  public static void sendFirebaseEvent(@NonNull String category, @NonNull String action, long value) {
    sendFirebaseEvent(category, action, null, value);
  }

  public static void sendFirebaseEvent(@NonNull String category, @NonNull String action, String label) {
    sendFirebaseEvent(category, action, label, Long.MIN_VALUE);
  }

  public static void sendFirebaseEvent(@NonNull String category, @NonNull String action, String label, long value) {
    // Every sendFirebaseEvent overload reaches Firebase only through this call; it throws
    // NullPointerException if initialize has not run.
    mFirebase.sendEvent(category, action, label, value);
  }

//===================================================================================
// Other analytics tracking methods
//===================================================================================

  public static void setUserProperty(String name, String value) {
    // Firebase only; Mixpanel and Braze user properties use trackProperty and
    // trackBooleanAttribute instead.
    mFirebase.setProperty(name, value);
  }

  public static void trackScreenView(@Nullable Activity activity, @NonNull String screenName) {
    // Screen views go to Firebase only; activity may be null according to its annotation, and the
    // tracker receives it as it is.
    mFirebase.trackScreenView(activity, screenName);
  }

  public static void trackScreenView(@Nullable Activity activity, @NonNull String screenName, String tag, String className) {
    mFirebase.trackScreenView(activity, screenName, tag, className);
  }

  /**
   * Builds thirteen Zendesk custom fields in a fixed order. Each one pairs a numeric field ID,
   * passed as it is, with a string value taken from device build info, subscription state or saved
   * account preferences.
   */
  public static List<CustomField> getCustomFields(Context context) {
    CustomField platformCustomField = new CustomField(360001899514L, "Android");
    String osVersion = android.os.Build.VERSION.RELEASE;
    CustomField osVersionCustomField = new CustomField(360002110993L, osVersion);
    CustomField manufacturerCustomField = new CustomField(360002112913L, Build.BRAND);
    CustomField deviceCustomField = new CustomField(360002112933L, Build.MODEL);
    CustomField appVersionCustomField = new CustomField(360002112953L, "2.8.37");
    // The pro flag is sent as the text "True" or "False", not as a boolean.
    String hasProSubscriptionText = Subscription.hasProSubscription(context) ? "True" : "False";
    CustomField hasProSubscriptionCustomField = new CustomField(360002165453L, hasProSubscriptionText);
    long proExpiration = Subscription.getExpirationDate(context, "CaddiePro");
    // An expiration of zero or less becomes "", so an empty field means no positive expiration was
    // stored; any positive millisecond value is formatted as a date.
    String proExpirationText = proExpiration > 0 ? DateUtils.prettyPrintStringFromMillis(proExpiration) : "";
    CustomField proExpirationCustomField = new CustomField(360002165473L, proExpirationText);
    long proTrialExpiration = Subscription.getExpirationDate(context, "CaddieTrial");
    String proTrialExpirationText = proTrialExpiration > 0 ? DateUtils.prettyPrintStringFromMillis(proTrialExpiration) : "";
    CustomField proTrialExpirationCustomField = new CustomField(360002165493L, proTrialExpirationText);
    long academyExpiration = Subscription.getExpirationDate(context, "Academy");
    String academyExpirationText = academyExpiration > 0 ? DateUtils.prettyPrintStringFromMillis(academyExpiration) : "";
    CustomField academyExpirationCustomField = new CustomField(360002165513L, academyExpirationText);

    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    // Missing country, state or GHIN preferences fall back to "", so these fields are always sent,
    // even if empty.
    String country = preferences.getString("account_country", "");
    CustomField countryCustomField = new CustomField(360002142574L, country);

    String state = preferences.getString("account_state", "");
    CustomField stateCustomField = new CustomField(360002142594L, state);

    // A null default is used here, and isNotEmpty treats null and "" the same, so either one skips
    // age calculation.
    String birthday = preferences.getString("account_birthdate", null);
    // Age stays 0 when no birthday is stored or when parsing throws ParseException, so a reported
    // age of "0" covers both cases.
    int age = 0;
    if (StringUtils.isNotEmpty(birthday)) {
      try {
        age = HandicapUtility.getAge(DateUtils.iso8601ToCalendarNoTimeZone(birthday));
      } catch (ParseException e) {
        e.printStackTrace();
        LogUtility.e(TAG, e.getMessage());
      }
    }
    String ageText = String.valueOf(age);
    CustomField ageCustomField = new CustomField(360002184694L, ageText);

    String ghinNumber = preferences.getString("handicaps_ghin_number", "");
    CustomField ghinNumberCustomField = new CustomField(360002159673L, ghinNumber);

    // Arrays.asList returns a fixed-size list, so callers can replace entries but cannot add or
    // remove fields.
    return Arrays.asList(platformCustomField,
            osVersionCustomField,
            manufacturerCustomField,
            deviceCustomField,
            appVersionCustomField,
            hasProSubscriptionCustomField,
            proExpirationCustomField,
            proTrialExpirationCustomField,
            academyExpirationCustomField,
            countryCustomField,
            stateCustomField,
            ageCustomField,
            ghinNumberCustomField);
  }
}
