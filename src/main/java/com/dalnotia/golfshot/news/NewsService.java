/*
 * Downloads the first page of news items from the web service, replaces the locally stored news
 * with them, and then tells listeners it has finished. The IntentService base runs onHandleIntent
 * on a worker thread, one intent at a time, after onCreate has read the auth token, user agent,
 * device id and web client into fields. An ACTION_DOWNLOAD intent leads to downloadNews, which
 * requests up to 10 items from offset 0, turns each one into ContentValues, swaps them into
 * News.CONTENT_URI and then sends a local ACTION_DOWNLOAD_COMPLETE broadcast. The broadcast also
 * goes out after a caught IOException or JSONException, so receivers must not assume the table
 * changed.
 */
package com.dalnotia.golfshot.news;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.UserAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsService extends IntentService {
	
	private static final String TAG = NewsService.class.getSimpleName();
	
	/**
	 * Requests that the news items be downloaded.
	 */
	public static final String ACTION_DOWNLOAD = "action_download";
	
	/**
	 * Broadcast when a news download has finished.
	 */
	public static final String ACTION_DOWNLOAD_COMPLETE = "action_complete";
	
	private DalnotiaWeb mDalnotiaWeb;
	private String mAuthToken;
	private String mUserAgent;
	private String mDeviceId;
	
	public NewsService() {
		super(TAG);
	}
	
	/* (non-Javadoc)
	 * @see android.app.IntentService#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		
		// This must be set before any intent is handled, because broadcastDownloadComplete uses
		// it; the field itself is declared further down.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		
		Golfshot app = Golfshot.getInstance();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// Null when no token has been stored; the value is passed on to findNews unchanged.
		mAuthToken = prefs.getString("auth_token", null);
		mUserAgent = UserAgent.get(getBaseContext());
		mDeviceId = DeviceId.get(getBaseContext());
		
		mDalnotiaWeb = app.getDalnotiaWeb();
	}
	
	private LocalBroadcastManager broadcastManager;

	/**
	 * Helper method for broadcasting that the download is complete.
	 */
	private void broadcastDownloadComplete() {
		Intent intent = new Intent(ACTION_DOWNLOAD_COMPLETE);
		broadcastManager.sendBroadcast(intent);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// StringUtils.equals is null-safe, so an intent without an action is ignored rather than
		// failing.
		if (StringUtils.equals(intent.getAction(), ACTION_DOWNLOAD)) {
			downloadNews();
		}
	}

	private void downloadNews() {
		try {
			// Make the request and read the results.
			JSONObject json = mDalnotiaWeb.findNews(mUserAgent, mDeviceId, mAuthToken, 0, 10);
			
			JSONArray newsItems = json.getJSONArray("NewsItems");
			List<ContentValues> rows = new ArrayList<ContentValues>();
			for (int i = 0; i < newsItems.length(); i++) {
				JSONObject newsItem = newsItems.getJSONObject(i);
				
				// optString yields "" for a missing key, which fails the isNotEmpty check below
				// and leaves the stored date at 0.
				String dateStr = newsItem.optString("PublishDate");
				long date = 0;
				// Only values shaped like "/Date(1234567890000)/" are parsed. substring(6,
				// length-2) gives "1234567890000"; a trailing zone offset is dropped. Anything else stores 0.
				if (StringUtils.isNotEmpty(dateStr) 
						&& dateStr.startsWith("/Date(") 
						&& dateStr.endsWith(")/")) {
					dateStr = dateStr.substring(6, dateStr.length()-2);
					// The search starts at index 1 so that a leading minus sign is not taken for
					// an offset, which is why the cut uses offset + 1; Math.min guards an empty
					// string. For "1234567890000+0100" the '+' is found at 12 in the shortened
					// text, and substring(0, 13) keeps "1234567890000".
					int offset = StringUtils.indexOfAny(dateStr.substring(Math.min(1, dateStr.length())), '+', '-');
					if (offset >= 0) {
						dateStr = dateStr.substring(0, offset + 1);
					}
					date = new Date(Long.parseLong(dateStr)).getTime();
				}
				
				ContentValues values = new ContentValues();
				values.put(News.UNIQUE_ID, newsItem.optString("UniqueID"));
				values.put(News.TITLE, newsItem.optString("Title"));
				values.put(News.URL, newsItem.optString("Url"));
				values.put(News.LOGO_URL, newsItem.optString("LogoImageUrl"));
				values.put(News.DATE, date);
				values.put(News.IMAGE_URL, newsItem.optString("BannerImageUrl"));
				rows.add(values);
			}
			
			// Old rows are deleted only after every item has been parsed, so a JSONException
			// leaves the cached news in place.
			getContentResolver().delete(News.CONTENT_URI, null, null);
			for (ContentValues values : rows) {
				getContentResolver().insert(News.CONTENT_URI, values);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		broadcastDownloadComplete();
	}
	
}
