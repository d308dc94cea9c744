/*
 * Stores the golf courses of a tee times course response in the content provider, tagging each row
 * with the search id given at construction. processResponse first checks the response and its
 * course list. It then tries to update each course's row under that search id, collects the
 * courses no row matched, and writes those with one bulk insert at the end. It returns false only
 * when one of its checks fails.
 */
package com.dalnotia.golfshot2.web.teetimes.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.teetimes.json.GolfCourse;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesCourseResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * A {@link WebResponseProcessor} which stores the golf courses
 * of a tee times course response for the given search.
 * 
 */
public class TeeTimesCourseProcessor extends WebResponseProcessor<TeeTimesCourseResponse> {

	/**
	 * Only used to reach the ContentResolver while a response is processed.
	 */
	private Context context;
	/**
	 * Written into every course row as search_id and passed as the update's selection argument, so
	 * rows are matched per search.
	 */
	private long searchId;

	public TeeTimesCourseProcessor(Context context, long searchId) {
		this.context = context;
		this.searchId = searchId;
	}
	
	@Override
	public boolean processResponse(final TeeTimesCourseResponse response) {
		if (!isResponseValid(response)) {
			return false;
		}

		final List<GolfCourse> golfCourses = response.getGolfCourses();
		if (golfCourses == null) {
			setFailedMessage("Invalid golf courses provided");
			return false;
		}

		final ContentResolver contentResolver = context.getContentResolver();
		
		final int numOfCourses = golfCourses.size();
		final List<ContentValues> courseValues = new ArrayList<ContentValues>(numOfCourses);

		GolfCourse course;
		for (int i = 0; i < numOfCourses; i++) {
			course = golfCourses.get(i);

			// If the course already exists, it will have been updated
			final ContentValues contentValues = new ContentValues();
			contentValues.put("address", course.address);
			// Banner URLs are stored as one comma-joined string, so a and b become "a,b", while a
			// null array gives null.
			contentValues.put("banner_urls", StringUtils.join(course.bannerImageUrls, ","));
			contentValues.put("city", course.city);
			contentValues.put("course_name", course.courseName);
			contentValues.put("display_name", course.displayName);
			contentValues.put("facility_name", course.facilityName);
			contentValues.put("is_favorite", course.isFavorite ? 1 : 0);
			// A course without a location is stored at 0.0, 0.0 for both coordinates.
			contentValues.put("latitude", (course.location != null) ? course.location.lat : 0d);
			contentValues.put("longitude", (course.location != null) ? course.location.lon : 0d);
			contentValues.put("logo_image_url", course.logoImageUrl);
			contentValues.put("phone", course.phone);
			contentValues.put("region", course.region);
			contentValues.put("unique_id", course.id);
			contentValues.put("website_url", course.webSiteUrl);
			contentValues.put("search_id", searchId);
			
			// The update works if the course already exists, no need to query
			final int updated = contentResolver.update(
					TeeTimesCourses.getCourseUri(course.id), 
					contentValues,
					"search_id=?", // Selection
					new String[] {
							String.valueOf(searchId)
					}
			);

			// Add the course to the list
			if (updated == 0) {
				// Only a course whose update matched no row under this search id is queued; for
				// example, three courses of which one is already stored for this search give two
				// inserted rows.
				courseValues.add(contentValues);
			}
		}


		// Bulk insert the courses
		contentResolver.bulkInsert(
				TeeTimesCourses.getContentUri(),
				courseValues.toArray(new ContentValues[courseValues.size()])
		);

		// Also reached for an empty course list, which bulk-inserts an empty array; the count
		// returned by bulkInsert is not checked.
		return true;
	}	

}
