/*
 * Room entity for the "golfer" table, plus static helpers that save a golfer. A GolferItem is
 * flattened into ContentValues, which toEntity turns into an entity.
 * addOrUpdateGolferBasedOnTimeStamp then looks up the unique id through Golfshot's roundDao: a
 * match gets a field update, otherwise the entity is inserted. The write runs on a short-lived
 * background executor, so it may still be pending when the call returns. The class also builds the
 * content URIs under GolferProvider and a projection for a "recent golfers" query that joins
 * rounds and rounds_group.
 */
package com.dalnotia.golfshot2.aa.db.entity;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.provider.GolferProvider;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Entity(indices = {
	@Index(GolferEntity.ID),
	@Index(GolferEntity.UNIQUE_ID)
}, tableName = GolferEntity.TABLE_NAME)
public class GolferEntity {

	public static final String TAG = "GolferEntity";

	public static void addOrUpdateGolferBasedOnTimeStamp(Context context, ContentValues golferContentValues, final long lastModifiedOn,
			final String golferUniqueId) {

		final Golfshot golfshot = Golfshot.getInstance();

		// Any key missing from the values becomes null in the entity.
		final GolferEntity entity = GolferEntity.toEntity(golferContentValues);

		// This overrides whatever MODIFIED_TIME the values carried, so the stored time is always
		// lastModifiedOn.
		entity.modifiedTime = lastModifiedOn;
		// Each call creates its own single-thread executor. The shutdown below stops it taking
		// more work but lets the task already submitted finish.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		// The lookup runs on the caller's thread before anything is submitted, so this method must
		// be called from a thread where roundDao allows queries.
		GolferEntity find = golfshot.roundDao.getGolferEntityByUniqueId(golferUniqueId);
		if (find != null) {

			// Keep the stored photo references when the new values do not provide them
			String profilePhotoUri = (entity.profilePhotoUri == null) ? find.profilePhotoUri : entity.profilePhotoUri;
			String profilePhotoUrl = (entity.profilePhotoUrl == null) ? find.profilePhotoUrl
					: entity.profilePhotoUrl;
			// The row is addressed by golferUniqueId, not by entity.uniqueId. The email hash from
			// the values is not part of the update.
			executor.execute(() -> golfshot.roundDao.updateGolfer(
					entity.golferFirstName,
					entity.golferLastName,
					entity.golferNickname,
					entity.golferEmailAddress,
					entity.golferGender,
					entity.hasHandicap,
					entity.handicap,
					entity.handicapType,
					entity.modifiedTime,
					profilePhotoUrl,
					profilePhotoUri,
					entity.golferRemovedOn,
					golferUniqueId,
					lastModifiedOn));
		} else {
			executor.execute(() -> {
				golfshot.roundDao.insertGolfer(entity);
			});
		}
		executor.shutdown();

	}

	// Copies each known column from the values. getAs* returns null for a missing key, so a golfer
	// saved with only a full name gets a null last name. The id is never set here.
	private static GolferEntity toEntity(ContentValues golferContentValues) {
		GolferEntity entity = new GolferEntity();

		entity.uniqueId = golferContentValues.getAsString(UNIQUE_ID);
		entity.golferFirstName = golferContentValues.getAsString(FIRST_NAME);
		entity.golferLastName = golferContentValues.getAsString(LAST_NAME);
		entity.golferNickname = golferContentValues.getAsString(NICKNAME);
		entity.golferEmailAddress = golferContentValues.getAsString(EMAIL);
		entity.golferEmailHash = golferContentValues.getAsString(EMAIL_HASH);
		entity.golferGender = golferContentValues.getAsString(GENDER);
		entity.hasHandicap = golferContentValues.getAsBoolean(HAS_HANDICAP);
		entity.handicap = golferContentValues.getAsDouble(HANDICAP);
		entity.handicapType = golferContentValues.getAsString(HANDICAP_TYPE);
		entity.modifiedTime = golferContentValues.getAsLong(MODIFIED_TIME);
		entity.profilePhotoUrl = golferContentValues.getAsString(PROFILE_PHOTO_URL);
		entity.profilePhotoUri = golferContentValues.getAsString(PROFILE_PHOTO_URI);
		entity.golferRemovedOn = golferContentValues.getAsLong(GOLFER_REMOVED_ON);

		return entity;
	}

	public static void addOrUpdateGolferInDatabase(Context context, GolferItem golfItem) {
		// Assigns a random UUID to the item itself, so the caller's GolferItem keeps the new id
		// after the save.
		if (golfItem.getUniqueId() == null) {
			golfItem.setUniqueId(UUID.randomUUID().toString());
		}
		ContentValues values = new ContentValues();

		// Without separate first and last names, the whole name goes into first_name and last_name
		// stays null.
		if (golfItem.hasFirstAndLastName()) {
			values.put(FIRST_NAME, golfItem.getFirstName());
			values.put(LAST_NAME, golfItem.getLastName());
		} else {
			values.put(FIRST_NAME, golfItem.getName());
		}
		values.put(NICKNAME, golfItem.getNickname());
		values.put(EMAIL, golfItem.getEmail());
		values.put(UNIQUE_ID, golfItem.getUniqueId());
		values.put(HAS_HANDICAP, golfItem.hasHandicap());
		// HANDICAP_TYPE and EMAIL_HASH are never put here, so an update from this path writes a
		// null handicap type.
		values.put(HANDICAP, golfItem.getHandicap());
		values.put(GENDER, golfItem.getGender());
		// This may store a null URL under the key, which toEntity reads as null, so the update
		// keeps the stored URL.
		values.put(PROFILE_PHOTO_URL, golfItem.getProfilePhotoURL());
		// Always 0 on this path, so saving an existing golfer here overwrites any stored
		// removed-on value with 0.
		values.put(GOLFER_REMOVED_ON, 0);
		// One timestamp serves as both the MODIFIED_TIME value and the lastModifiedOn argument.
		final long modifiedTime = System.currentTimeMillis();
		values.put(MODIFIED_TIME, modifiedTime);

		// Put only when present; if it is left out, the update keeps the stored photo URI.
		if (golfItem.getProfilePhotoUri() != null) {
			values.put(PROFILE_PHOTO_URI, golfItem.getProfilePhotoUri().toString());
		}
		if (golfItem.getProfilePhotoURL() != null) {
			values.put(PROFILE_PHOTO_URL, golfItem.getProfilePhotoURL());
		}

		addOrUpdateGolferBasedOnTimeStamp(context, values, modifiedTime, golfItem.getUniqueId());
	}

	public final static Uri getContentUri() {
		// Yields GolferProvider.CONTENT_URI with "/golfers" appended; getRecentUri below adds
		// "/recent" after that.
		return Uri.withAppendedPath(GolferProvider.CONTENT_URI, "golfers");
	}

	public final static Uri getRecentUri() {
		return Uri.withAppendedPath(getContentUri(), "recent");
	}

	@NonNull
	@PrimaryKey
	@ColumnInfo(name = ID)
	public Integer id;

	@ColumnInfo(name = UNIQUE_ID)
	public String uniqueId;

	@ColumnInfo(name = FIRST_NAME)
	public String golferFirstName;

	@ColumnInfo(name = LAST_NAME)
	public String golferLastName;

	@ColumnInfo(name = NICKNAME)
	public String golferNickname;

	@ColumnInfo(name = EMAIL)
	public String golferEmailAddress;

	@ColumnInfo(name = EMAIL_HASH)
	public String golferEmailHash;

	@ColumnInfo(name = GENDER)
	public String golferGender;

	@ColumnInfo(name = HAS_HANDICAP)
	public Boolean hasHandicap;

	@ColumnInfo(name = HANDICAP)
	public Double handicap;

	@ColumnInfo(name = HANDICAP_TYPE)
	public String handicapType;

	@ColumnInfo(name = MODIFIED_TIME)
	public Long modifiedTime;

	@ColumnInfo(name = PROFILE_PHOTO_URL)
	public String profilePhotoUrl;

	@ColumnInfo(name = PROFILE_PHOTO_URI)
	public String profilePhotoUri;

	@ColumnInfo(name = GOLFER_REMOVED_ON)
	public Long golferRemovedOn;

	public static final String TABLE_NAME = "golfer";
	public static final String ID = "_id";
	public static final String UNIQUE_ID = "unique_id";
	public static final String EMAIL_HASH = "email_hash";

	public static final String FIRST_NAME = "first_name";

	public static final String LAST_NAME = "last_name";

	public static final String NICKNAME = "nickname";

	public static final String EMAIL = "email";

	public static final String UNIQUE_ID_ALT = "guid";

	public static final String HAS_HANDICAP = "has_handicap";

	public static final String HANDICAP = "handicap";
	public static final String HANDICAP_TYPE = "handicap_type";

	public static final String GENDER = "gender";

	public static final String PROFILE_PHOTO_URL = "profile_photo_url";

	public static final String PROFILE_PHOTO_URI = "profile_photo_uri";

	// A selection string with one placeholder, to be paired with a single selection argument
	// holding the unique id.
	public static final String UNIQUE_ID_EQUALS = UNIQUE_ID + "=?";

	public static final String GOLFER_REMOVED_ON = "golfer_removed_on";

	public static final String MODIFIED_TIME = "modified_time";

	// _id and unique_id are qualified with the table name because the query also reads rounds,
	// which has its own unique_id. The query must join rounds and rounds_group, whose round id
	// comes back under the alias LAST_ROUND_ID.
	public static final String[] RECENT_PROJECTION = { TABLE_NAME + "." + ID, TABLE_NAME + "." + UNIQUE_ID, FIRST_NAME, LAST_NAME,
			NICKNAME, EMAIL, EMAIL_HASH, GENDER,
			HAS_HANDICAP, HANDICAP, HANDICAP_TYPE, MODIFIED_TIME,
			PROFILE_PHOTO_URL, PROFILE_PHOTO_URI, GOLFER_REMOVED_ON, "rounds.unique_id AS last_round_id",
			"max(rounds_group.start_time)" };

	public static final String LAST_ROUND_ID = "last_round_id";

}
