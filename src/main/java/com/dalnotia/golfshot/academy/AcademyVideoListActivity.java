package com.dalnotia.golfshot.academy;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ExpandableListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.ImageURLDownloadService;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.Utils;
import com.dalnotia.golfshot2.R;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one academy category's videos as a single list and fills in thumbnails as the image
 * download service finishes them. The menu can narrow the list to one subcategory, and the search
 * box filters it by title.
 */
public class AcademyVideoListActivity extends GolfshotActivity implements
		ImageURLDownloadService.ImageURLDownloadServiceListener {

	/**
	 * Intent extra holding the category as a JSON string with a "title" and a "subcategories"
	 * array. Each subcategory has its own "title" and a "videos" array.
	 */
	public final static String CATEGORY_JSON = "category_json";

	private ExpandableListView		mListView;
	private AcademyVideoListAdapter mAdapter;
	private JSONObject				mCategory;

	private ImageCache    			mImageCache;
	ImageURLDownloadService 		mService;
	private JSONArray				mVideoList;
	private JSONArray				mShownList;
	private boolean					mBound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.academy_video_list);
		mListView = (ExpandableListView) findViewById(R.id.listView);
		mListView.setDivider(new ColorDrawable(0xFFCBCBCB));
		// Two density-independent pixels, truncated to whole pixels; at density 1.5 this gives 3
		// px.
		mListView.setDividerHeight((int) (2 * getResources().getDisplayMetrics().density));
		

		// Get ActionBar object
		ActionBar actionBar = getSupportActionBar();

		// Get the ImageCache
		mImageCache = ImageCache.getInstance(getSupportFragmentManager(), 0.35f);

		// Retrieve the JSON category from our intent.
		final Intent intent = getIntent();
		// A missing key stops the block at that point, so the title, adapter and click listener
		// set after it are skipped.
		try {
			mCategory = new JSONObject(intent.getStringExtra(CATEGORY_JSON));

			// Set title
			String title = mCategory.getString("title");
			actionBar.setTitle(title);

			actionBar.setDisplayHomeAsUpEnabled(true);

			// Must run before the adapter is built, since the adapter is handed mVideoList.
			addAllVideosToList();

			mAdapter = new AcademyVideoListAdapter(this, mImageCache);
			mAdapter.setVideoList(mShownList = mVideoList);

			// Attach the adapter to this ListView
			mListView.setAdapter(mAdapter);

			mListView.setOnChildClickListener(onChildClickListener);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		mListView.setGroupIndicator(null);

	}
	
	/**
	 * Replaces mVideoList with a new array holding every subcategory's videos in order. The
	 * adapter keeps showing the old array until setVideoList is called. No subcategories or no
	 * videos gives an empty list.
	 */
	private void addAllVideosToList() throws JSONException {
		// Add all the videos to one list
		mVideoList = new JSONArray();
		
		JSONArray subcategories = mCategory.getJSONArray("subcategories");
		
		for (int i = 0; i < subcategories.length(); i++) {
			JSONArray videos = subcategories.getJSONObject(i).getJSONArray("videos");
			for (int j = 0; j < videos.length(); ++j) {						
				final JSONObject videoObject = videos.getJSONObject(j);
				mVideoList.put(videoObject);
			}
		}
	}
	
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		
		@Override
		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			
			try {
				// Each video is shown as a group, so the group position indexes the shown list.
				final JSONObject videoObject = mShownList.getJSONObject(groupPosition);
				String videoURL = "http://videos.example/" + videoObject.getString("movie");
				String title = FilenameUtils.getBaseName(videoObject.getString("movie"));
				// Swaps the stream extension for a file one, e.g. ".../drive.m3u8" becomes
				// ".../drive.mp4"; every occurrence in the URL is replaced. The title above is the
				// file name without folders or extension, here "drive".
				videoURL = videoURL.replace(".m3u8", ".mp4");

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(videoURL), "video/*");
				startActivity(intent);

				// Send stats to GA
				Golfshot.getGaTracker().send(MapBuilder.createAppView()
						.set("&cd",
								String.format("AcademyVideo:%s", title)).build());
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return false;
		}
	};
	
	@Override
 	protected void onResume() {
 	super.onResume();
		
		// Binding happens on every resume, and each new connection queues every thumbnail in the
		// current list again.
		Intent intent = new Intent(this, ImageURLDownloadService.class);
		
		bindService(intent, mImageDownloadServiceConnection, Context.BIND_AUTO_CREATE);
		mBound = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mService is only set once the connection is made; the unbind depends on the bind alone.
		if (mService != null) {
			mService.removeListener(this);
		}
		if (mBound) {
			unbindService(mImageDownloadServiceConnection);
			mBound = false;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.academy_list, menu);

		// Add Search to the Action Bar
		MenuItem searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(onSearchQueryTextListener);

		// Menu items carry no ids, so "all" and each subcategory are matched back by title in
		// onOptionsItemSelected. A subcategory titled the same as this string is therefore treated
		// as "all".
		menu.add(R.string.all_cap);

		// Build a menu item for each subcategory
		try {
			JSONArray subcategories = mCategory.getJSONArray("subcategories");
			for (int i = 0; i < subcategories.length(); i++) {
				String title = subcategories.getJSONObject(i).getString(
						"title");
				menu.add(title);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// go home activity
			finish();
			break;
		default:

			// Check to see if this menu item is all of the items
			boolean isAll = item.getTitle().equals(
					getResources().getString(R.string.all_cap));

			// If this was all, add all of the videos to the list
			if (isAll) {
				try {
					addAllVideosToList();
					mAdapter.setVideoList(mShownList = mVideoList);
					// Leaves the switch only on success; on a parse error it falls through to the
					// subcategory search below.
					break;
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			// Find the subcategory that was selected
			try {
				JSONArray subcategories = mCategory
						.getJSONArray("subcategories");
				boolean found = false;
				// With duplicate subcategory titles, only the first match is shown.
				for (int i = 0; i < subcategories.length(); i++) {
					final JSONObject subcategory = subcategories
							.getJSONObject(i);
					final String title = subcategory.getString("title");

					// If this is what we are looking for...
					if (title.equals(item.getTitle())) {						
						found = true;

						final JSONArray videos = subcategory
								.getJSONArray("videos");

						// mVideoList now holds only this subcategory, which is also what clearing
						// the search restores.
						mVideoList = new JSONArray();

						for (int j = 0; j < videos.length(); ++j) {
							final JSONObject videoObject = videos
									.getJSONObject(j);
							mVideoList.put(videoObject);
						}

						mAdapter.setVideoList(mShownList = mVideoList);

						// We have found our match, kill the loop!
						break;
					}
				}

				// If we couldn't find a subcategory, this is an unknown menu
				// item. Pass it over.
				if (!found) {
					// false passes the item on to other handlers.
					handled = false;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				handled = false;
			}
			break;
		}
		return handled;
	}
	
	///////////////////////////////////
	// Begin ImageURLDownloadService //
	///////////////////////////////////

	private ServiceConnection mImageDownloadServiceConnection = new ServiceConnection() {

		// Queues the thumbnail of each video in mVideoList as it stands at connection time. A
		// video without "image" is skipped on its own.
		public void onServiceConnected(ComponentName name, IBinder binder) {

			mService = ((ImageURLDownloadService.ImageURLDownloadServiceBinder) binder).getService();
			mService.addListener(AcademyVideoListActivity.this);

			// Once the service is connected, queue up the image of every
			// video to be downloaded
			if (mVideoList.length() > 0) {
				for (int i = 0; i < mVideoList.length(); i++) {
					try {
						final JSONObject videoObject = mVideoList.getJSONObject(i);
						final String imageURL = "http://videos.example/" + videoObject.getString("image");
						mService.getImageFromURL(imageURL);
					} catch (JSONException e) {
						// Skip videos without an image
					}
				}
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mService.removeListener(AcademyVideoListActivity.this);
			mService = null;
		}
	};

	/**
	 * Called for each finished download. The refresh is posted to the UI thread and runs even when
	 * image is null, so rows redraw from whatever the cache holds.
	 */
	@Override
	public void onImageURLDownloadComplete(String url, Bitmap image) {
		// Convert the bitmap to the appropriate drawable
		if (image != null) {
			final BitmapDrawable drawable;
			if (Utils.hasHoneycomb()) {
				drawable = new BitmapDrawable(getResources(), image);
			} else {
				drawable = new RecyclingBitmapDrawable(getResources(), image);
			}
			// Add the drawable to the cache
			if (mImageCache != null) {
				mImageCache.addBitmapToCache(url, drawable);
			}
		}

		// Update our adapter
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onImageURLDownloadError(String url, String errorMessage) {
		// No implementation required
	}

	/////////////////////////////////
	// End ImageURLDownloadService //
	/////////////////////////////////
	
	/////////////////////////////////////////
	// Begin SearchView.QueryTextListener //
	/////////////////////////////////////////

	SearchView.OnQueryTextListener onSearchQueryTextListener = new SearchView.OnQueryTextListener() {

		@Override
		public boolean onQueryTextSubmit(String query) {
			return false;
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// An empty query restores mVideoList, which is the last menu choice rather than
			// necessarily every video.
			if (newText == null || newText.length() == 0) {
				// User hit cancel, display full data list
				mAdapter.setVideoList(mShownList = mVideoList);
				return false;
			}

			// Search for 'newText' in title of video

			JSONArray searchList = new JSONArray();

			// Search always scans every subcategory, whatever the current menu choice, using a
			// case-insensitive substring match: "put" matches "Putting Drills". A video without
			// "title" stops the search, and the previous list stays shown.
			try {
				// Add all the videos to one list
				final JSONArray subcategories = mCategory.getJSONArray("subcategories");

				for (int i = 0; i < subcategories.length(); i++) {
					final JSONArray videos = subcategories.getJSONObject(i).getJSONArray("videos");
					for (int j = 0; j < videos.length(); ++j) {
						final JSONObject videoObject = videos.getJSONObject(j);
						// Does this match our search?
						final String title = videoObject.getString("title");
						if (title.toLowerCase().contains(newText.toLowerCase())) {
							searchList.put(videoObject);
						}
					}
				}
				// Set List
				mAdapter.setVideoList(mShownList = searchList);
			} catch (JSONException e) {
				e.printStackTrace();
			}


			return false;
		}
	};

	///////////////////////////////////////////
	// End SearchView.QueryTextListener //
	///////////////////////////////////////////
}
