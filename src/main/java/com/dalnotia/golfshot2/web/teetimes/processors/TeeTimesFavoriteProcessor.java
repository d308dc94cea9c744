/*
 * Handles a favorites response according to its request type. Types 2 and 3 only check that the
 * HTTP response code is the expected one. Type 1 writes every returned golf course to the content
 * provider in a single bulk insert tagged with the search id. Any other type, an invalid response,
 * an unexpected code or a null course list makes processResponse return false with a failure
 * message set.
 */
package com.dalnotia.golfshot2.web.teetimes.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.teetimes.json.GolfCourse;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesFavoriteResponse;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A {@link WebResponseProcessor} which processes
 * the response from TeeTimesFavoriteRequests
 * 
 */
public class TeeTimesFavoriteProcessor extends WebResponseProcessor<TeeTimesFavoriteResponse> {

	private Context context;
	/**
	 * Stored as search_id on every course row written for request type 1.
	 */
	private long searchId;

	public TeeTimesFavoriteProcessor(Context context, long searchId) {
		this.context = context;
		this.searchId = searchId;
	}
	
	@Override
	public boolean processResponse(final TeeTimesFavoriteResponse response) {
		if (!isResponseValid(response)) {
			return false;
		}

		final int requestType = response.getRequestType();

		// Handle based on the type of request made
		switch (requestType) {
			case 2:
				// A successful response is a response code of 201 (Created)
				if (response.getResponseCode() != 201) {
					// The server's own response message becomes the failure message, so the caller
					// sees whatever text came back with the unexpected code.
					setFailedMessage(response.getResponseMessage());
					return false;
				}
				break;
			
			case 3:
				// A successful response is a response code of 200 (OK)
				if (response.getResponseCode() != 200) {
					setFailedMessage(response.getResponseMessage());
					return false;
				}
				break;
				
			case 1:
				// Unlike the course and history processors, no update is tried first, and every
				// course of a type 1 response is inserted as a new row.
				final List<GolfCourse> golfCourses = response.getGolfCourses();
				if (golfCourses == null) {
					setFailedMessage("Invalid golf courses provided");
					return false;
				}

				final ContentResolver contentResolver = context.getContentResolver();

				final int numOfCourses = golfCourses.size();
				// Sized to the course count, so the loop fills each index exactly once; an empty
				// list leads to an empty bulk insert.
				final ContentValues[] contentValuesArray = new ContentValues[numOfCourses];
				
				GolfCourse course;
				for (int i = 0; i < numOfCourses; i++) {
					course = golfCourses.get(i);

					final ContentValues contentValues = new ContentValues();
					contentValues.put("address", course.address);
					contentValues.put("banner_urls", StringUtils.join(course.bannerImageUrls, ","));
					contentValues.put("city", course.city);
					contentValues.put("course_name", course.courseName);
					contentValues.put("display_name", course.displayName);
					contentValues.put("facility_name", course.facilityName);
					contentValues.put("is_favorite", course.isFavorite ? 1 : 0);
					// A missing location is stored as 0.0 for both latitude and longitude.
					contentValues.put("latitude", (course.location != null) ? course.location.lat : 0d);
					contentValues.put("longitude", (course.location != null) ? course.location.lon : 0d);
					contentValues.put("logo_image_url", course.logoImageUrl);
					contentValues.put("phone", course.phone);
					contentValues.put("region", course.region);
					contentValues.put("unique_id", course.id);
					contentValues.put("website_url", course.webSiteUrl);
					contentValues.put("search_id", searchId);

					contentValuesArray[i] = contentValues;
				}


				// Bulk insert the courses
				contentResolver.bulkInsert(
						TeeTimesCourses.getContentUri(),
						contentValuesArray
				);
				break;
				
			default:
				// Any request type other than 1, 2 or 3 counts as a failure, and nothing is
				// written.
				setFailedMessage("Invalid request type received");
				return false;
		}

		return true;
	}	

}
