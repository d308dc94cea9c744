/*
 * Represents one golfer in a round group: personal details, handicap, team, ordering and front and
 * back tee choices. The static initialize method builds the list from a provider query filtered by
 * the round group's unique id, creating one Golfer per row in cursor order. A display name is
 * derived once in each constructor through getName and stored in mName. Equality and hashing use
 * only the unique id.
 */
package com.dalnotia.golfshot.round.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot.provider.RoundGroups;

import java.util.ArrayList;
import java.util.List;

public class Golfer {
	
	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	
	String mUniqueId;
	String mRoundId;
	String mFirstName;
	String mLastName;
	String mNickname;
	/**
	 * Derived from nickname, first and last name at construction; it is not a constructor argument
	 * and is not recomputed later.
	 */
	String mName;
	String mEmail;
	String mGender;
	float mHandicap;
	int mTeamNumber;
	
	/**
	 * Set only by the longer constructor; the shorter constructor leaves these at the Java
	 * defaults of 0, 0.0 and null.
	 */
	int mSortOrder;
	double mCourseHandicap;
    int mFrontTeeId;
    String mFrontTeeName;
    int mBackTeeId;
    String mBackTeeName;
	
	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	
	public Golfer(String uniqueId, String roundId, String firstName, String lastName,
			String nickname, String email, String gender,
			float handicap, int teamNumber) {
		mUniqueId = uniqueId;
		mRoundId = roundId;
		mFirstName = firstName;
		mLastName = lastName;
		mNickname = nickname;
		// Computed from the raw arguments, so a nickname that is non-null but empty falls through
		// to the first and last names.
		mName = getName(nickname, firstName, lastName);
		mEmail = email;
		mGender = gender;
		mHandicap = handicap;
		mTeamNumber = teamNumber;
	}
	
	/**
	 * The form used by initialize, which fills every column the round group query provides.
	 */
	public Golfer(String uniqueId, String roundId, String firstName, String lastName,
			String nickname, String email, String gender,
			float handicap, int teamNumber, int sortOrder,
			double courseHandicap, int frontTeeId, String frontTeeName, int backTeeId, String backTeeName) {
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
	}
	
	// ----------------------------------------------------------------------------
	// Getters
	// ----------------------------------------------------------------------------
	
	public String getUniqueId() {
		return mUniqueId;
	}
	
	public String getRoundId() {
		return mRoundId;
	}
	
	public String getFirstName() {
		return mFirstName;
	}
	
	public String getLastName() {
		return mLastName;
	}
	
	public String getNickname() {
		return mNickname;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getEmail() {
		return mEmail;
	}
	
	public String getGender() {
		return mGender;
	}
	
	public float getHandicap() {
		return mHandicap;
	}
	
	public int getTeamNumber() {
		return mTeamNumber;
	}
	
	public int getSortOrder() {
		return mSortOrder;
	}
	
	public double getCourseHandicap() {
		return mCourseHandicap;
	}
	
	public int getFrontTeeId() {
		return mFrontTeeId;
	}
	
	public String getFrontTeeName() {
		return mFrontTeeName;
	}
	
	public int getBackTeeId() {
		return mBackTeeId;
	}
	
	public String getBackTeeName() {
		return mBackTeeName;
	}
		
	// ----------------------------------------------------------------------------
	// Private methods
	// ----------------------------------------------------------------------------
	
	private static String getName(String nickname, String firstName, String lastName) {
		// A non-empty nickname wins. Otherwise the first name is used, with " " plus the last name
		// when the last name is non-empty. A null first name with a last name gives the last name,
		// e.g. (null, null, "Lee") -> "Lee". ("", "", "Lee") gives " Lee", and all null gives "".
		String name = "";
		// An empty nickname is treated the same as a null one.
		if (nickname != null && !nickname.isEmpty()) {
			name = nickname;
		} else if (firstName != null) {
			name += firstName;
			if (lastName != null && !lastName.isEmpty()) {
				name += " " + lastName;
			}			
		} else if (lastName != null && !lastName.isEmpty()) {
			name += lastName;
		}
		return name;
	}
	
	// ----------------------------------------------------------------------------
	// Object overrides
	// ----------------------------------------------------------------------------
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof Golfer) {
			Golfer golfer = (Golfer) object;
			// A Golfer with the same id from another round still counts as equal, since mRoundId
			// is not compared. A null id read from the cursor makes this throw
			// NullPointerException.
			return mUniqueId.equals(golfer.mUniqueId);
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return mUniqueId.hashCode();
	}
	
	// ----------------------------------------------------------------------------
	// Static initialization
	// ----------------------------------------------------------------------------
	
	/**
	 * Initializes the list of golfers in the specified round group.
	 * 
	 * @param context The application context.
	 * @param roundGroupUId The round group to query on.
	 * @return A non-null list of golfers.
	 */
	public static List<Golfer> initialize(Context context, String roundGroupUId) {
		// The list is returned even when the query fails or finds no rows, so callers get an empty
		// list instead of null.
		List<Golfer> golfers = new ArrayList<Golfer>();
		ContentResolver contentResolver = context.getContentResolver();
		// A null projection asks the provider for all of its columns. The selection qualifies
		// unique_id with round_group, and the loop below reads columns by the names listed there.
		Cursor c = contentResolver.query(RoundGroups.getGolfersInRoundUri(), null, "round_group.unique_id=?", new String[] { roundGroupUId }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				// Column indexes are resolved once, before the loop, because they are the same for
				// every row.
				int columnUID = c.getColumnIndex("guid");
				int columnRUID = c.getColumnIndex("ruid");
				int columnFirstName = c.getColumnIndex("first_name");
				int columnLastName = c.getColumnIndex("last_name");
				int columnNickname = c.getColumnIndex("nickname");
				int columnEmail = c.getColumnIndex("email");
				int columnGender = c.getColumnIndex("gender");	
				int columnHandicap = c.getColumnIndex("handicap");
				int columnTeamNumber = c.getColumnIndex("team_number");
				int columnSortOrder = c.getColumnIndex("sort_order");
				int columnCourseHandicap = c.getColumnIndex("course_handicap");
				int columnFrontTeeId = c.getColumnIndex("front_tee_id");
	            int columnFrontTeeName = c.getColumnIndex("front_tee_name");
	            int columnBackTeeId = c.getColumnIndex("back_tee_id");
	            int columnBackTeeName = c.getColumnIndex("back_tee_name");
				// do-while is used because moveToFirst has already placed the cursor on the first
				// row; each pass adds one Golfer in cursor order, and no sort order is requested.
				do {
					String uniqueId = c.getString(columnUID);
					String roundId = c.getString(columnRUID);
					String firstName = c.getString(columnFirstName);
					String lastName = c.getString(columnLastName);
					String nickname = c.getString(columnNickname);
					String email = c.getString(columnEmail);
					String gender = c.getString(columnGender);
					float handicap = c.getFloat(columnHandicap);
					int teamNumber = c.getInt(columnTeamNumber);
					int sortOrder = c.getInt(columnSortOrder);
					double courseHandicap = c.getDouble(columnCourseHandicap);
					int frontTeeId = c.getInt(columnFrontTeeId);
					String frontTeeName = c.getString(columnFrontTeeName);
					int backTeeId = c.getInt(columnBackTeeId);
					String backTeeName = c.getString(columnBackTeeName);
					golfers.add(new Golfer(uniqueId, roundId, firstName, lastName, nickname, email, gender, handicap, teamNumber, sortOrder, courseHandicap, frontTeeId, frontTeeName, backTeeId, backTeeName));
				} while (c.moveToNext());
			}
			c.close();
		}
		return golfers;
	}
	
}
