/*
 * Loads one page of tee-time search results. It reuses a cached search row in the content provider
 * when that row is fresh and already holds the requested page. Otherwise it downloads from the
 * server and stores the response under that row. Construction copies every search criterion, and
 * onStartLoading forces loadInBackground to run. That method looks up the cached search, decides
 * whether to fetch, then reads back every tee time attached to the search ID, joined with its
 * course columns. totalCount is filled during the load, from the cache or the response, and is
 * read through getTotalCount afterwards; a failed request or parse removes the cached search and
 * yields null.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.common.gis.GIS;
import com.dalnotia.golfshot2.common.utility.DateUtils;
import com.dalnotia.golfshot2.common.utility.LogUtility;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimes;
import com.dalnotia.golfshot2.provider.teetimes.TeeTimesSearch;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.teetimes.processors.TeeTimesTeeTimesProcessor;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesTeeTimesRequest;
import com.dalnotia.golfshot2.web.teetimes.responses.TeeTimesTeeTimesResponse;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Helper class to handle searching for tee times on the server or reading cached results from the
 * content provider (or both) depending on the search criteria, and allowing for paging of data.
 */
public class TeeTimesSearchResultsLoader extends AsyncTaskLoader<List<TeeTimeModel>> {

	private static final String TAG = "TeeTimesSearchResultsLoader";

	/**
	 * Aliases for the two unique_id columns in the joined query. Both tables have a column of that
	 * name, so the aliases give the cursor distinct names to look up.
	 */
	private static final String TEMP_COLUMN_1 = "temp1";
	private static final String TEMP_COLUMN_2 = "temp2";

	private String authToken;
	private String userAgent;
	private double latitude;
	private double longitude;
	private long startDate;
	private long endDate;
	private int startTime;
	private int endTime;
	private int golferCount;
	private int minPrice;
	private int maxPrice;
	private int radius;
	private boolean favorites;
	private boolean deals;
	private List<String> courseIds;
	private String currency;

	/**
	 * Total number of matches reported for the search. It holds zero until loadInBackground sets
	 * it from the cached row or the server response.
	 */
	private int totalCount;
	/**
	 * Start and size of the requested page. The offset also decides whether the rows already
	 * cached cover the page.
	 */
	private int offset;
	private int limit;

	private String sort;

	public TeeTimesSearchResultsLoader(Context context, String authToken, String userAgent, double latitude, double longitude,
									   long startDate, long endDate, int startTime, int endTime, int golferCount, int minPrice, int maxPrice,
									   int radius, boolean favorites, boolean deals, String[] courseIds, String currency, int offset, int limit, String sort) {
		super(context);

		// Add parameters
		this.authToken = authToken;
		this.userAgent = userAgent;
		this.latitude = latitude;
		this.longitude = longitude;
		this.startDate = startDate;
		this.endDate = endDate;
		this.startTime = startTime;
		this.endTime = endTime;
		this.golferCount = golferCount;
		this.minPrice = minPrice;
		this.maxPrice = maxPrice;
		this.radius = radius;
		this.favorites = favorites;
		this.deals = deals;
		// The array is copied into a new list, so a null array becomes an empty list rather than
		// null.
		this.courseIds = new ArrayList<>();
		if(courseIds != null) {
			Collections.addAll(this.courseIds, courseIds);
		}
		this.currency = currency;

		// Paging settings
		this.offset = offset;
		this.limit = limit;

		this.sort = sort;
	}

	@Override
	protected void onStartLoading() {
		super.onStartLoading();

		// Forced on every start, so each start reruns the whole lookup, and a network request when
		// needed, instead of delivering an earlier result.
		forceLoad();
	}

	@Override
	public List<TeeTimeModel> loadInBackground() {

		ContentResolver resolver = getContext().getContentResolver();
		// Captured once, so the staleness check and the created value stored for a new row use the
		// same instant.
		long timestamp = System.currentTimeMillis();
		// Locale.US keeps the date digits ASCII whatever the device locale; the formatter uses the
		// default time zone.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		String searchDate = dateFormat.format(new Date(startDate));
		int duration = DateUtils.getNumberOfDays(startDate, endDate);
		long searchId = -1;
		boolean shouldRefresh = false;
		int totalPrevious = 0;
		int totalCurrent;

		// Step 1: Build the query string and query uri to check the database with
		String query = TeeTimesTeeTimesRequest.getQueryString(0, 0, searchDate, duration, startTime, endTime, golferCount,
				minPrice, maxPrice, radius, favorites, deals, courseIds, currency, sort);

		// The query string is given no offset or limit, and zeros for its first two arguments, so
		// every page of the same search maps to one cached row. Type 4 matches the value written
		// when the row is inserted below.
		String selection = "type=? AND query=?";
		String[] selectionArgs = new String[] {
				String.valueOf(4),
				query
		};

		// Only for location-based searches (not favorites, a positive radius, no course list) must
		// the cached row also lie inside a box around the current location, so a search saved from
		// elsewhere is not reused.
		if(!favorites && radius > 0 && (courseIds == null || courseIds.size() == 0)) {
			// Points due south (180), north (0), west (270) and east (90) of the start give the
			// latitude and longitude bounds.
			CoordD startLocation = new CoordD(latitude, longitude);

			// Distance passed to GIS.getDestination for each edge of the box.
			double distance = 500.0;

			// Calculate the bounding coordinates around the search location
			double minLatitude = GIS.getDestination(startLocation, 180.0, distance).latitude;
			double maxLatitude = GIS.getDestination(startLocation, 0.0, distance).latitude;
			double minLongitude = (float) GIS.getDestination(startLocation, 270.0, distance).longitude;
			double maxLongitude = (float) GIS.getDestination(startLocation, 90.0, distance).longitude;

			selection = "type=? AND query=?" +
					" AND latitude BETWEEN ? AND ?" + " AND longitude BETWEEN ? AND ?";
			selectionArgs = new String[] {
					String.valueOf(4),
					query,
					String.valueOf(minLatitude),
					String.valueOf(maxLatitude),
					String.valueOf(minLongitude),
					String.valueOf(maxLongitude)
			};
		}

		Cursor cursor = resolver.query(TeeTimesSearch.getContentUri(), null, selection, selectionArgs, null);
		if(cursor != null) {
			// Only the first matching row is read; its current_count is how many tee times are
			// already cached for the search.
			if(cursor.moveToFirst()) {
				searchId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				totalCount = cursor.getInt(cursor.getColumnIndexOrThrow("total_count"));
				totalPrevious = cursor.getInt(cursor.getColumnIndexOrThrow("current_count"));

				// Example: a row created 7,200,000 ms before timestamp exceeds 3,600,000 and is
				// refreshed even when is_dirty is 0.
				long searchTime = cursor.getLong(cursor.getColumnIndexOrThrow("created"));
				boolean isDirty = cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) == 1;
				// Cached searches older than one hour are refreshed
				shouldRefresh = ((timestamp - searchTime) > 3600000L || isDirty);
			}
			cursor.close();
		}
		// A fetch happens when the cache is stale or missing, or holds no more rows than the
		// requested offset. Example: with current_count 20, offset 20 and limit 20, the request
		// asks for offset 20, limit 20. With offset 0 and a fresh cache, the request is skipped
		// and the cache is read.
		if(shouldRefresh || searchId == -1 || (offset > 0 && offset >= totalPrevious)) {
			// Step 2: Check that the tee times are up to date, and download more if not
			// A stale cache is cleared below, so every page up to the requested one is fetched again.
			int requestOffset = shouldRefresh ? 0 : offset;
			// Example: a stale cache with offset 20 and limit 20 requests offset 0 and limit 40.
			// totalPrevious drops to 0 because the old rows are deleted.
			int requestLimit = shouldRefresh ? offset + limit : limit;
			if(shouldRefresh) {
				totalPrevious = 0;
			}
			TeeTimesTeeTimesRequest request = new TeeTimesTeeTimesRequest(
					authToken, userAgent, latitude, longitude, requestOffset, requestLimit, searchDate, duration,
					startTime, endTime, golferCount, minPrice, maxPrice, radius, favorites, deals,
					courseIds, currency, sort);
			TeeTimesTeeTimesResponse response;
			try {
				response = (TeeTimesTeeTimesResponse) DalnotiaServer.startRequestSynchronous(request);
			} catch (IOException | WebRequestException | JSONException e) {
				e.printStackTrace();
				// Error loading data, just delete the search ID
				LogUtility.e(TAG, "Error processing search results request, deleting search id and returning empty data");
				if(searchId != -1) {
					resolver.delete(TeeTimesSearch.getSearchUri(searchId), null, null);
				}
				// Null rather than an empty list tells the caller that the load failed.
				return null;
			}

			// With a null response, the total read from the cached row is kept.
			if(response != null) {
				this.totalCount = response.getTotalCount();
			}
			// Example: 20 rows already cached plus 20 in the response stores current_count 40,
			// which is where the next page must start.
			totalCurrent = (response != null && response.getTeeTimes() != null) ? (totalPrevious + response.getTeeTimes().size()) : totalPrevious;

			ContentValues values = new ContentValues();
			values.put("type", 4);
			values.put("latitude", latitude);
			values.put("longitude", longitude);
			values.put("query", query);
			values.put("created", timestamp);
			values.put("current_count", totalCurrent);
			values.put("total_count", totalCount);

			// We are handling multi-page responses by the fact that the record already exists in the content provider
			// so just by recording and returning the data we get, it will append to any records already there
			// as long as it's for the same search query.
			if(shouldRefresh && searchId != -1) {
				// If the cached search is stale, clear everything because we'll be re-downloading
				// the data
				resolver.delete(TeeTimesSearch.getSearchUri(searchId), null, null);
				// Reset so the else branch inserts a fresh row with a new ID instead of updating
				// the deleted one.
				searchId = -1;
			}
			if(searchId != -1) {
				resolver.update(TeeTimesSearch.getSearchUri(searchId), values, null, null);
			} else {
				// The provider returns the new row's URI, and its last path segment is parsed as
				// the search ID.
				searchId = Long.parseLong(resolver.insert(TeeTimesSearch.getContentUri(), values).getLastPathSegment());
			}
			// The processor is bound to this search ID; step 3 reads the tee times back by
			// tee_times.search_id.
			TeeTimesTeeTimesProcessor processor = new TeeTimesTeeTimesProcessor(getContext(), searchId);

			if(!processor.processResponse(response)) {
				// Clean up the search data if we fail to parse the tee times
				resolver.delete(TeeTimesSearch.getSearchUri(searchId), null, null);
				return null;
			}
		}

		// Step 3: Get the tee times from the content provider and return the data
		long id = searchId;
		String[] projection = new String[] {
				"tee_times.unique_id AS " + TEMP_COLUMN_1,
				"tee_times_courses.unique_id AS " + TEMP_COLUMN_2,
				"display_name",
				"currency_code",
				"date",
				"original_price",
				"discounted_price",
				"latitude",
				"longitude",
				"city",
				"region",
				"is_favorite",
				"is_deal",
				"features",
				"facility_name"
		};

		// Filtering only by search ID returns every cached tee time for the search, not just the
		// requested page. After pages at offsets 0 and 20 with limit 20, up to 40 models come
		// back, in whatever order the provider gives, since no sort order is passed.
		selection = "tee_times.search_id=?";
		selectionArgs = new String[] { String.valueOf(id) };

		cursor = resolver.query(TeeTimes.getCombinedUri(), projection, selection, selectionArgs, null);
		// The list is sized to the cursor count; a null cursor gives an empty list.
		int cursorCount = ((cursor != null) ? cursor.getCount() : 0);
		List<TeeTimeModel> results = new ArrayList<>(cursorCount);
		if(cursor != null) {
			if(cursor.moveToFirst()) {
				// Column indexes are looked up once, before the loop, and reused for each row.
				int teeTimeId = cursor.getColumnIndex(TEMP_COLUMN_1);
				int courseId = cursor.getColumnIndex(TEMP_COLUMN_2);
				int courseName = cursor.getColumnIndex("display_name");
				int currencyCode = cursor.getColumnIndex("currency_code");
				int date = cursor.getColumnIndex("date");
				int originalPrice = cursor.getColumnIndex("original_price");
				int discountedPrice = cursor.getColumnIndex("discounted_price");
				// These locals are column indexes that shadow the latitude and longitude fields.
				// calculateDistance below uses this. to pass the search location instead.
				int latitude = cursor.getColumnIndex("latitude");
				int longitude = cursor.getColumnIndex("longitude");
				int city = cursor.getColumnIndex("city");
				int state = cursor.getColumnIndex("region");
				int isFavorite = cursor.getColumnIndex("is_favorite");
				int isDeal = cursor.getColumnIndex("is_deal");
				int features = cursor.getColumnIndex("features");
				int facilityName = cursor.getColumnIndex("facility_name");

				do {
					TeeTimeModel result = new TeeTimeModel();
					result.teeTimeId = cursor.getString(teeTimeId);
					result.courseId = cursor.getString(courseId);
					result.displayName = cursor.getString(courseName);
					result.currencyCode = cursor.getString(currencyCode);
					result.date = cursor.getLong(date);
					result.originalPrice = cursor.getInt(originalPrice);
					result.discountPrice = cursor.getInt(discountedPrice);
					result.latitude = cursor.getDouble(latitude);
					result.longitude = cursor.getDouble(longitude);
					result.city = cursor.getString(city);
					result.region = cursor.getString(state);
					// A flag stored as 1 is true; any other value is false.
					result.isFavorite = cursor.getInt(isFavorite) == 1;
					result.isDeal = cursor.getInt(isDeal) == 1;
					result.features = TeeTimeModel.getFeaturesListFromString(cursor.getString(features));
					result.facilityName = cursor.getString(facilityName);
					result.calculateDistance(this.latitude, this.longitude);
					results.add(result);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return results;
	}

	/**
	 * Reflects the total from the most recent load; zero before any load has run.
	 */
	public int getTotalCount() {
		return totalCount;
	}
}
