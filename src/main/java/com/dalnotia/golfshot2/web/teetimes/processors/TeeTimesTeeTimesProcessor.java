/*
 * Stores the golf courses and tee times of a tee times response in the content provider, tagging
 * each row with the search id given at construction. processResponse checks the response and both
 * lists before writing anything. It then updates or collects each course, bulk-inserts the
 * collected courses, and finally bulk-inserts every tee time. The course and tee time loops each
 * finish with a single bulk insert rather than one insert per row.
 */
package com.dalnotia.golfshot2.web.teetimes.processors;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.dalnotia.golfshot2.provider.teetimes.TeeTimes;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesCourses;
import com.dalnotia.golfshot2.web.WebResponseProcessor;
import com.dalnotia.golfshot2.web.teetimes.json.GolfCourse;
import com.dalnotia.golfshot2.web.teetimes.json.TeeTime;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesTeeTimesResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 
 * A {@link WebResponseProcessor} which stores the golf courses
 * and tee times of a tee times response for the given search.
 * 
 */
public class TeeTimesTeeTimesProcessor extends WebResponseProcessor<TeeTimesTeeTimesResponse> {

	private Context context;
	/**
	 * Stamped on each course and tee time row as search_id and used to limit course updates to
	 * rows of this search.
	 */
	private long searchId;

	public TeeTimesTeeTimesProcessor(Context context, long searchId) {
		this.context = context;
		this.searchId = searchId;
	}
	
	@Override
	public boolean processResponse(final TeeTimesTeeTimesResponse response) {
		if (!isResponseValid(response)) {
			return false;
		}

		final List<GolfCourse> golfCourses = response.getGolfCourses();
		if (golfCourses == null) {
			setFailedMessage("Invalid golf courses provided");
			return false;
		}
		
		final List<TeeTime> teeTimes = response.getTeeTimes();
		// Both lists are validated up front, so a response with courses but a null tee time list
		// writes nothing.
		if (teeTimes == null) {
			setFailedMessage("Invalid tee times provided");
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
			// The banner URL array is joined with commas, for example "a,b"; a null array yields a
			// null column value.
			contentValues.put("banner_urls", StringUtils.join(course.bannerImageUrls, ","));
			contentValues.put("city", course.city);
			contentValues.put("course_name", course.courseName);
			contentValues.put("display_name", course.displayName);
			contentValues.put("facility_name", course.facilityName);
			contentValues.put("is_favorite", course.isFavorite ? 1 : 0);
			// A null location stores 0.0 as both latitude and longitude.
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
				// An update count of 0 means no row for this course and search id was changed, so
				// the values go to the bulk insert instead; for example, four courses with one
				// already stored give three new rows.
				courseValues.add(contentValues);
			}
		}


		// Bulk insert the courses
		contentResolver.bulkInsert(
				TeeTimesCourses.getContentUri(),
				courseValues.toArray(new ContentValues[courseValues.size()])
		);

		
		// Tee times are written after the courses and are never matched against stored rows, so
		// each call adds one row per tee time.
		final int numOfTeeTimes = teeTimes.size();
		final List<ContentValues> teeTimeValues = new ArrayList<ContentValues>(numOfTeeTimes);

		TeeTime teeTime;
		for (int i = 0; i< numOfTeeTimes; i++) {
			teeTime = teeTimes.get(i);

			// Build the content values
			final ContentValues contentValues = new ContentValues();
			// ArrayUtils.toString renders an array in braces, such as "{2,4}", and a null array as
			// "{}"; features and lines use the same format.
			contentValues.put("available_golfers", ArrayUtils.toString(teeTime.availableGolfers));
			contentValues.put("currency_code", teeTime.currencyCode);
			contentValues.put("day", teeTime.day);
			contentValues.put("date", teeTime.date);
			contentValues.put("discounted_price", teeTime.discountedPrice);
			contentValues.put("features", ArrayUtils.toString(teeTime.features));
			contentValues.put("golf_course_id", teeTime.golfCourseId);
			contentValues.put("golf_count", teeTime.golferCount);
			contentValues.put("unique_id", teeTime.id);
			contentValues.put("is_deal", teeTime.isDeal ? 1 : 0);
			// Both flags are stored as 1 for true and 0 for false.
			contentValues.put("is_deleted", teeTime.isDeleted ? 1 : 0);
			contentValues.put("lines", ArrayUtils.toString(teeTime.lines));
			contentValues.put("original_price", teeTime.originalPrice);
			contentValues.put("provider", teeTime.provider);
			contentValues.put("reservationId", teeTime.reservationId);
			contentValues.put("status", teeTime.status);
			contentValues.put("time", teeTime.time);
			contentValues.put("search_id", searchId);
						
			// Add the tee time to the list
			teeTimeValues.add(contentValues);
		}


		// Bulk insert the tee times
		contentResolver.bulkInsert(
				TeeTimes.getContentUri(),
				teeTimeValues.toArray(new ContentValues[teeTimeValues.size()])
		);

		// Reached after both bulk inserts, including for empty lists; the inserted counts are not
		// checked.
		return true;
	}	

}
