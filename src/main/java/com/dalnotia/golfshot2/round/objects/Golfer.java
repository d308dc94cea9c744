/*
 * Represents a golfer taking part in a round and loads all golfers of one round group from the
 * app's round DAO cursor. initialize reads each row into the full constructor and then orders the
 * list by sort order. The display name is derived once, in either constructor, by getName, which
 * prefers the nickname over first and last name. Identity for equals and hashCode is the golfer's
 * unique id alone, and toPrimaryGolferItem copies the personal fields into a GolferItem for the
 * golfer setup screens.
 */
package com.dalnotia.golfshot2.round.objects;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.setup.golfers.GolferItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Apart from the two profile photo setters, every field is set only by the constructors.
 */
public class Golfer implements Serializable {

    String mUniqueId;
    String mRoundId;
    String mFirstName;
    String mLastName;
    String mNickname;
    /**
     * Derived display name; it is computed from nickname, first and last name in the constructor
     * and is not a stored column.
     */
    String mName;
    String mEmail;
    String mGender;
    /**
     * The golfer's own handicap, kept apart from mCourseHandicap, which is a double loaded from
     * the course_golfer_handicap column.
     */
    float mHandicap;
    int mTeamNumber;
    int mSortOrder;
    double mCourseHandicap;
    int mFrontTeeId;
    String mFrontTeeName;
    int mBackTeeId;
    String mBackTeeName;

    String mProfilePhotoUrl;
    /**
     * Local photo location parsed from the stored string; it is null when that column is null.
     */
    Uri mProfilePhotoUri;

    /**
     * Shorter constructor: sort order, course handicap and both tee ids stay 0, and the tee names
     * and photo fields stay null.
     */
    public Golfer(String uniqueId,
                  String roundId,
                  String firstName,
                  String lastName,
                  String nickname,
                  String email,
                  String gender,
                  float handicap,
                  int teamNumber) {

        mUniqueId = uniqueId;
        mRoundId = roundId;
        mFirstName = firstName;
        mLastName = lastName;
        mNickname = nickname;
        mName = getName(nickname, firstName, lastName);
        mEmail = email;
        mGender = gender;
        mHandicap = handicap;
        mTeamNumber = teamNumber;
    }

    public Golfer(String uniqueId,
                  String roundId,
                  String firstName,
                  String lastName,
                  String nickname,
                  String email,
                  String gender,
                  float handicap,
                  int teamNumber,
                  int sortOrder,
                  double courseHandicap,
                  int frontTeeId,
                  String frontTeeName,
                  int backTeeId,
                  String backTeeName,
                  String profilePhotoUrl,
                  Uri profilePhotoUri) {
        mUniqueId = uniqueId;
        mRoundId = roundId;
        mFirstName = firstName;
        mLastName = lastName;
        mNickname = nickname;
        mName = getName(nickname, firstName, lastName);
        mEmail = email;
        mGender = gender;
        mHandicap = handicap;
        mTeamNumber = teamNumber;
        mSortOrder = sortOrder;
        mCourseHandicap = courseHandicap;
        mFrontTeeId = frontTeeId;
        mFrontTeeName = frontTeeName;
        mBackTeeId = backTeeId;
        mBackTeeName = backTeeName;
        mProfilePhotoUrl = profilePhotoUrl;
        mProfilePhotoUri = profilePhotoUri;
    }

    /**
     * Always returns a list, which is empty when the cursor is null or has no rows; context is not
     * read.
     */
    public static List<Golfer> initialize(Context context, String roundGroupId) {
        List<Golfer> golfers = new ArrayList<>();

        // Load all golfers of the round group
        Cursor cursor = Golfshot.getInstance().roundDao.getGolferByRoundGroupId(roundGroupId);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int uniqueIdColumnIndex = cursor.getColumnIndex("guid");
                int roundIdColumnIndex = cursor.getColumnIndex("ruid");
                int firstNameColumnIndex = cursor.getColumnIndex("first_name");
                int lastNameColumnIndex = cursor.getColumnIndex("last_name");
                int nicknameColumnIndex = cursor.getColumnIndex("nickname");
                int emailColumnIndex = cursor.getColumnIndex("email");
                int genderColumnIndex = cursor.getColumnIndex("gender");
                int handicapColumnIndex = cursor.getColumnIndex("handicap");
                int teamNumberColumnIndex = cursor.getColumnIndex("team_number");
                int sortOrderColumnIndex = cursor.getColumnIndex("sort_order");
                int courseHandicapIndex = cursor.getColumnIndex("course_golfer_handicap");
                int frontTeeIdIndex = cursor.getColumnIndex("front_tee_id");
                int frontTeeNameIndex = cursor.getColumnIndex("front_tee_name");
                int backTeeIdIndex = cursor.getColumnIndex("back_tee_id");
                int backTeeNameIndex = cursor.getColumnIndex("back_tee_name");
                int profilePhotoUrlIndex = cursor.getColumnIndex("profile_photo_url");
                // Column indexes are resolved once, before the loop, and reused for every row.
                int profilePhotoUriIndex = cursor.getColumnIndex("profile_photo_uri");

                do {
                    String uniqueId = cursor.getString(uniqueIdColumnIndex);
                    String roundId = cursor.getString(roundIdColumnIndex);
                    String firstName = cursor.getString(firstNameColumnIndex);
                    String lastName = cursor.getString(lastNameColumnIndex);
                    String nickname = cursor.getString(nicknameColumnIndex);
                    String email = cursor.getString(emailColumnIndex);
                    String gender = cursor.getString(genderColumnIndex);
                    float handicap = cursor.getFloat(handicapColumnIndex);
                    int teamNumber = cursor.getInt(teamNumberColumnIndex);
                    int sortOrder = cursor.getInt(sortOrderColumnIndex);
                    double courseHandicap = cursor.getDouble(courseHandicapIndex);
                    int frontTee = cursor.getInt(frontTeeIdIndex);
                    String frontTeeName = cursor.getString(frontTeeNameIndex);
                    int backTee = cursor.getInt(backTeeIdIndex);
                    String backTeeName = cursor.getString(backTeeNameIndex);
                    String profilePhotoUrl = cursor.getString(profilePhotoUrlIndex);
                    String profilePhoto = cursor.getString(profilePhotoUriIndex);
                    // A null stored value stays null instead of being passed to Uri.parse.
                    Uri profilePhotoUri = profilePhoto != null ? Uri.parse(profilePhoto) : null;

                    golfers.add(new Golfer(
                            uniqueId,
                            roundId,
                            firstName,
                            lastName,
                            nickname,
                            email,
                            gender,
                            handicap,
                            teamNumber,
                            sortOrder,
                            courseHandicap,
                            frontTee,
                            frontTeeName,
                            backTee,
                            backTeeName,
                            profilePhotoUrl,
                            profilePhotoUri)
                    );
                } while(cursor.moveToNext());
            }
            // The cursor is closed only when it is non-null, after every row has been read.
            cursor.close();
        }

        // Sorts ascending by sort order; for sort orders 2 and 1 the comparator returns 2 - 1 = 1,
        // which puts the golfer with 1 first.
        Collections.sort(golfers, (Golfer g1, Golfer g2) -> g1.getSortOrder() - g2.getSortOrder());

        return golfers;
    }

    /**
     * Equal when the other object is a Golfer with the same unique id, whatever its round, name or
     * team.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Golfer) {
            Golfer r = (Golfer)o;
            if (mUniqueId.equals(r.mUniqueId))
                return true;
        }

        return false;
    }

    public String getName() {
        return mName;
    }

    @Override
    public int hashCode() {
        return mUniqueId.hashCode();
    }

    /**
     * Builds a primary golfer item from this golfer, and also reads the handicap type from the
     * default shared preferences.
     */
    public GolferItem toPrimaryGolferItem(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        GolferItem golferItem = new GolferItem(GolferItem.GolferItemType.PRIMARY_GOLFER_ITEM);

        golferItem.setUniqueId(mUniqueId);
        golferItem.setFirstName(mFirstName);
        golferItem.setLastName(mLastName);
        // This name joins first and last name, ignoring the nickname; first "Ann" and last "Lee"
        // give "Ann Lee", and trim removes the space when one side is empty.
        golferItem.setName((golferItem.getFirstName() + " " + golferItem.getLastName()).trim());
        golferItem.setEmail(mEmail);
        golferItem.setNickname(mNickname);
        golferItem.setGender(mGender);
        golferItem.setHandicap(mHandicap);
        golferItem.setTeamNumber(mTeamNumber);
        golferItem.setGender(mGender);
        // Falls back to "AverageToPar2021" when the account_handicap_type preference has not been
        // saved.
        golferItem.setHandicapType(prefs.getString("account_handicap_type", "AverageToPar2021"));
        // Sort order, course handicap and tee fields are not copied into the item.
        golferItem.setProfilePhotoURL(mProfilePhotoUrl);
        golferItem.setProfilePhotoUri(mProfilePhotoUri);

        return golferItem;
    }

    /**
     * A non-empty nickname wins outright, so nickname "Ace" gives "Ace"; with no nickname, first
     * "Ann" and last "Lee" give "Ann Lee", a null first name with last "Lee" gives "Lee", and all
     * null gives "".
     */
    private static String getName(String nickname, String firstName, String lastName) {
        String name = "";
        if (nickname == null || nickname.isEmpty()) {
            if (firstName == null) {
                if (lastName != null && !lastName.isEmpty()) {
                    name += lastName;
                }
            } else {
                name += firstName;
                if (lastName != null && !lastName.isEmpty()) {
                    name += " " + lastName;
                }
            }
        } else {
            name = nickname;
        }

        return name;
    }

    public int getBackTeeId() {
        return mBackTeeId;
    }

    public String getBackTeeName() {
        return mBackTeeName;
    }

    public double getCourseHandicap() {
        return mCourseHandicap;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public int getFrontTeeId() {
        return mFrontTeeId;
    }

    public String getFrontTeeName() {
        return mFrontTeeName;
    }

    public String getGender() {
        return mGender;
    }

    public float getHandicap() {
        return mHandicap;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getNickname() {
        return mNickname;
    }

    public Uri getProfilePhotoUri() {
        return mProfilePhotoUri;
    }

    public String getProfilePhotoUrl() {
        return mProfilePhotoUrl;
    }

    public String getRoundId() {
        return mRoundId;
    }

    public int getSortOrder() {
        return mSortOrder;
    }

    public int getTeamNumber() {
        return mTeamNumber;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    /**
     * Along with setProfilePhotoUrl, one of the only two setters; it replaces the parsed local
     * photo location after construction.
     */
    public void setProfilePhotoUri(Uri profilePhotoUri) {
        mProfilePhotoUri = profilePhotoUri;
    }

    public void setProfilePhotoUrl(String profilePhotoUrl) {
        mProfilePhotoUrl = profilePhotoUrl;
    }
}
