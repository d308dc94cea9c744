/*
 * Holds one course's name and location together with per-hole par, handicap and yardage arrays for
 * a single tee box, loaded by the static initialize method through two content provider queries.
 * initialize reads the course row for the unique id first, then the tee box hole rows for that
 * course and tee, and builds a Course only when the course row exists and the tee box cursor is
 * non-null; otherwise it returns null. No method of the class changes a field after construction.
 * Equality and hashing use only the unique id.
 */
package com.dalnotia.golfshot.round.objects;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.TeeBoxHoles;

import org.apache.commons.lang3.StringUtils;

/**
 * Provides an easy to use interface for accessing course data.
 */
public class Course {
	
	// ----------------------------------------------------------------------------
	// Fields
	// ----------------------------------------------------------------------------
	
	// Unique identifier
	String mUniqueId;
	
	// Data from cursor
	String mFacilityName;
	String mCity;
	String mState;
	String mCountry;
	String mName;
	String mTeeBoxName;
	/**
	 * The tee id passed to initialize; it is not read from either cursor.
	 */
	int mTeeBoxId;
	int mHoleCount;
	long mRowId;
	
	// Extra data from a secondary cursor
	int[] mPars;
	int[] mHandicaps;
	int[] mYardages;
	
	// ----------------------------------------------------------------------------
	// Constructors
	// ----------------------------------------------------------------------------
	
	public Course(String uniqueId, String facilityName, String city, String state,
			String country, String name, int teeBoxId, String teeBoxName, int holeCount,
			int[] pars, int[] handicaps, int[] yardages, long rowId) {
		mUniqueId = uniqueId;
		mFacilityName = facilityName;
		mName = name;
		mCity = city;
		mState = state;
		mCountry = country;
		mTeeBoxId = teeBoxId;
		mTeeBoxName = teeBoxName;
		mHoleCount = holeCount;
		mPars = pars;
		mHandicaps = handicaps;
		mYardages = yardages;
		mRowId = rowId;
	}
	
	// ----------------------------------------------------------------------------
	// Public accessors
	// ----------------------------------------------------------------------------
	
	/**
	 * Returns the par of each hole, in hole order.
	 * 
	 * @return An array of integers.
	 */
	public int[] getPars() {
		// Returns the stored array itself, not a copy, so writes by a caller change this course.
		return mPars;
	}
	
	/**
	 * hole is a zero-based index into mPars, so hole 0 reads the first tee box row; an index
	 * outside the array throws ArrayIndexOutOfBoundsException. Round.getCourseHole converts a
	 * round-wide hole into this index.
	 */
	public int getPar(int hole) {
		return mPars[hole];
	}
	
	/**
	 * Returns the handicap of each hole, in hole order.
	 * 
	 * @return An array of integers.
	 */
	public int[] getHandicaps() {
		return mHandicaps;
	}
	
	public int getHandicap(int hole) {
		return mHandicaps[hole];
	}
	
	/**
	 * Returns the yardage of each hole, in hole order.
	 * 
	 * @return An array of integers.
	 */
	public int[] getYardages() {
		return mYardages;
	}
	
	public int getYardage(int hole) {
		return mYardages[hole];
	}
	
	// ----------------------------------------------------------------------------
	// Getters
	// ----------------------------------------------------------------------------
	
	public String getUniqueId() {
		return mUniqueId;
	}
	
	public String getFacilityName() {
		return mFacilityName;
	}
	
	public String getCity() {
		return mCity;
	}
	
	public String getState() {
		return mState;
	}
	
	public String getCountry() {
		return mCountry;
	}
	
	public String getName() {
		return mName;
	}
	
	public int getTeeBox() {
		return mTeeBoxId;
	}
	
	public String getTeeBoxName() {
		return mTeeBoxName;
	}
	
	public int getHoleCount() {
		return mHoleCount;
	}
	
	public long getRowId() {
		return mRowId;
	}
	
	// ----------------------------------------------------------------------------
	// Object overrides
	// ----------------------------------------------------------------------------
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof Course) {
			Course course = (Course) object;
			// Only the unique id is compared, so the same course loaded with two different tee
			// boxes counts as equal. A null mUniqueId throws NullPointerException here; initialize
			// never builds a Course with an empty id.
			return mUniqueId.equals(course.mUniqueId);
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
	
	public static Course initialize(Context context, String courseUId, int teeId) {		
		Course course = null;
		// An empty course id yields null.
		if (StringUtils.isNotEmpty(courseUId)) {
			ContentResolver contentResolver = context.getContentResolver();
			// Obtain the course data first.
			Cursor cursor = contentResolver.query(Courses.CONTENT_URI, new String[] { "_id", "facility_name", "city", "state", "country", "name", "hole_count" },
					"unique_id=?", new String[] { courseUId }, null);
			if (cursor != null) {
				// Pull out data.
				if (cursor.moveToFirst()) {
					int columnRowId = cursor.getColumnIndex("_id");
					int columnFacilityName = cursor.getColumnIndex("facility_name");
					int columnCity = cursor.getColumnIndex("city");
					int columnState = cursor.getColumnIndex("state");
					int columnCountry = cursor.getColumnIndex("country");
					int columnName = cursor.getColumnIndex("name");
					int columnHoleCount = cursor.getColumnIndex("hole_count");
					long rowId = cursor.getLong(columnRowId);
					String facilityName = cursor.getString(columnFacilityName);
					String city = cursor.getString(columnCity);
					String state = cursor.getString(columnState);
					String country = cursor.getString(columnCountry);
					String name = cursor.getString(columnName);
					int holeCount = cursor.getInt(columnHoleCount);
					// Pull out tee box data.
					Cursor teeBoxCursor = contentResolver.query(TeeBoxHoles.getUri(courseUId, teeId), new String[] { "par", "handicap", "yardage", "name" }, null, null, null);
					// A null tee box cursor also leaves the result null, even though the course
					// row was found.
					if (teeBoxCursor != null) {
						int columnPar = teeBoxCursor.getColumnIndex("par");
						int columnHandicap = teeBoxCursor.getColumnIndex("handicap");
						int columnYardage = teeBoxCursor.getColumnIndex("yardage");
						int columnTeeBoxName = teeBoxCursor.getColumnIndex("name");
						
						// The arrays are sized from the row count, so zero tee box rows give empty
						// arrays and a null tee box name rather than null.
						int [] pars = new int[teeBoxCursor.getCount()];
						int [] handicaps = new int[teeBoxCursor.getCount()];
						int [] yardages = new int[teeBoxCursor.getCount()];
						String teeBoxName = null;
						
						for (int index = 0; index < pars.length; index++) {
							teeBoxCursor.moveToPosition(index);
							// The tee box name is taken from the first row only; later rows are
							// read just for hole values.
							if ( index == 0 ) {
								teeBoxName = teeBoxCursor.getString(columnTeeBoxName);
							}
							pars[index] = teeBoxCursor.getInt(columnPar);
							handicaps[index] = teeBoxCursor.getInt(columnHandicap);
							yardages[index] = teeBoxCursor.getInt(columnYardage);
						}
						// Create the Course.
						course = new Course(courseUId, facilityName, city, state, country, name, teeId, teeBoxName, holeCount, pars, handicaps, yardages, rowId);
						// The tee box cursor is closed only after its values have been copied into
						// the arrays; the course cursor is closed below on every path once it is
						// non-null.
						teeBoxCursor.close();
					}
				}
				cursor.close();
			}
		}
		return course;
	}
	
}
