/*
 * Uploads photos of a scorecard's front and back together with a composed note. The constructor
 * keeps the course details and builds a request without images. getPostResponse then loads each
 * image, compresses it under a byte cap and encodes it as Base64. It also composes the note from
 * stored account details and course details, and replaces the request before calling the base
 * POST. Only POST does work here.
 */
package com.dalnotia.golfshot2.web.core.loaders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.web.WebRequestLoader;
import com.dalnotia.golfshot2.web.core.requests.CreateScorecardPhotoRequest;
import com.dalnotia.golfshot2.web.core.responses.CreateScorecardPhotoResponse;

import java.io.ByteArrayOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * Handles webservice request.
 * 
 */
public class CreateScorecardPhotoLoader extends WebRequestLoader<CreateScorecardPhotoResponse> {
	
	/**
	 * Caps the JPEG bytes before Base64 encoding, which makes the text about a third larger. When
	 * both images are given, each gets half.
	 */
	private static final int MAX_BYTES = 5357687;
	
	private final String mCourseId;
	private final String mNote;
	private final String mFrontImagePath;
	private final String mBackImagePath;
	private final int mNumHoles;
	private final String mFacilityName;
	private final String mFrontCourseName;
	private final String mBackCourseName;
	private final String mCity;
	private final String mState;
	private final String mCountry;
	
	/**
	 * Initializes a new instance of this class.
	 * @param context The current application context
	 */
	public CreateScorecardPhotoLoader(Context context, String courseId, String note,
			String frontImagePath, String backImagePath, int numHoles, String facilityName,
			String frontCourseName, String backCourseName, String city, String state,
			String country) {
		// The request built here has null image data and the raw note. getPostResponse replaces
		// it, so image files are read only there.
		super(context);
		mCourseId = courseId;
		mNote = note;
		mFrontImagePath = frontImagePath;
		mBackImagePath = backImagePath;
		mNumHoles = numHoles;
		mFacilityName = facilityName;
		mFrontCourseName = frontCourseName;
		mBackCourseName = backCourseName;
		mCity = city;
		mState = state;
		mCountry = country;
		// Build the initial request object
		mRequest = new CreateScorecardPhotoRequest(AuthToken.get(getContext()),
				UserAgent.get(getContext()),
				DeviceId.get(getContext()),
				null, null,
				courseId, note);
	}
	
	@Override
	protected void processGetResponse(CreateScorecardPhotoResponse response) {
		
	}
	
	@Override
	protected void processPostResponse(CreateScorecardPhotoResponse response) {
		
	}
	
	@Override
	protected void processPutResponse(CreateScorecardPhotoResponse response) {
		
	}
	
	@Override
	protected void processDeleteResponse(CreateScorecardPhotoResponse response) {
		
	}
	
	@Override
	protected void processHeadResponse(CreateScorecardPhotoResponse response) {
		
	}
	
	@Override
	protected CreateScorecardPhotoResponse getPostResponse() {
		// Convert files to base64 and add note; each image gets half the limit when the other one is present
		String frontImageData = getImageData(mFrontImagePath, StringUtils.isEmpty(mBackImagePath) ? MAX_BYTES : MAX_BYTES / 2);
		// With both paths set, each image gets 5357687 / 2 = 2678843 bytes. With one path empty,
		// the other image gets the full 5357687. An empty path makes getImageData return null.
		String backImageData = getImageData(mBackImagePath, StringUtils.isEmpty(mFrontImagePath) ? MAX_BYTES : MAX_BYTES / 2);
		String note = getNote();
		// Set the request parameters
		mRequest = new CreateScorecardPhotoRequest(AuthToken.get(getContext()),
				UserAgent.get(getContext()),
				DeviceId.get(getContext()),
				frontImageData, backImageData, 
				mCourseId, note);
		return super.getPostResponse();
	}
	
	/**
	 * Returns the image at the given path, compressed as JPEG with decreasing quality
	 * until it is smaller than the given number of bytes, and encoded using Base-64.
	 * 
	 * @return The base 64 encoded data.
	 */
	private String getImageData(String imagePath, int maxBytes) {
		// Decode the image
		byte[] data = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		boolean retry = true;
		while (retry) {
			retry = false;
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
				if (bitmap != null) {
					int quality = 90;
					// Starting size at maxBytes forces at least one pass. For example, output too
					// large at quality 90 and 85 but fitting at 80 keeps the quality-80 bytes.
					int size = maxBytes;
					while (size >= maxBytes) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
						data = out.toByteArray();
						size = data.length;
						quality -= 5;
					}
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				// Discard any partial result and decode again at half the resolution.
				data = null;
				// inSampleSize starts at 0, so the first retry uses 2, then 4 and 8. Each step
				// halves the width and height, which quarters the pixel count.
				options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
				retry = true;
			}
		}
		if (data != null) {
			return Base64.encodeToString(data, Base64.DEFAULT);
		}
		// Reached when decodeFile returns null, as it does for a null, empty or undecodable path.
		return null;
	}
	
	/**
	 * Account preferences that are missing are passed as null, and
	 * CreateScorecardPhotoRequest.getNote combines them with the course details and the user's
	 * note.
	 */
	private String getNote() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		String firstName = sharedPrefs.getString("account_first_name", null);
		String lastName = sharedPrefs.getString("account_last_name", null);
		String email = sharedPrefs.getString("account_email", null);
		String accountId = sharedPrefs.getString("account_id", null);
		return CreateScorecardPhotoRequest.getNote(firstName, lastName, email, accountId, 
				mCourseId, mNumHoles, mFacilityName, mFrontCourseName, mBackCourseName, 
				mCity, mState, mCountry, mNote);
	}
	
}
