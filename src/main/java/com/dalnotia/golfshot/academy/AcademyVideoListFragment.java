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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.ImageURLDownloadService;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.Utils;
import com.dalnotia.golfshot2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tablet version of the video list: a plain ListView with AcademyVideoListAdapterTablet. Videos
 * are played from each row's watch button instead of a list click.
 */
public class AcademyVideoListFragment extends SherlockFragment implements ImageURLDownloadService.ImageURLDownloadServiceListener {

    public static final String TAG = AcademyVideoListFragment.class.getSimpleName();

    /**
     * Private key, so the category only arrives through newInstance.
     */
    private static final String CATEGORY_JSON = "category_json";

    private ListView				mListView;
    private AcademyVideoListAdapterTablet mAdapter;
    private JSONObject				mCategory;

    private ImageCache    			mImageCache;
    private ImageURLDownloadService	mService;
    private JSONArray				mVideoList;
    private boolean					mBound;

    /**
	 * Initialize the AcademyVideoListFragment. This method creates the AcademyVideoListFragment and
	 * populates the category value as an argument.
	 *
	 * @return an instance of the fragment as an AcademyVideoListFragment.
	 */
	public static AcademyVideoListFragment newInstance(String category) {
		// category is the category JSON string. Storing it as an argument lets it survive the
		// fragment being recreated.
		AcademyVideoListFragment fragment = new AcademyVideoListFragment();

		Bundle args = new Bundle();

		// Store the category
		args.putString(CATEGORY_JSON, category);

		// Set the arguments
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Default constructor.
	 */
	public AcademyVideoListFragment() {
		// No implementation required
	}

	/**
	 * Create the content view for this fragment.
	 * @param inflater           The inflater used to inflate the layout.
	 * @param container          The parent view the fragment's view is attached to.
	 * @param savedInstanceState If an activity is re-initialized after being shutdown, this supplies the
	 *                           most recent saved instance data state. Otherwise it's null.
	 * @return Return the formulated container view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// Create our view.
		view = inflater.inflate(R.layout.fragment_academy_video_list, container, false);
		mListView = (ListView) view.findViewById(android.R.id.list);
		mListView.setDivider(new ColorDrawable(0xFFCBCBCB));
		// Two density-independent pixels, truncated; density 2.0 gives 4 px.
		mListView.setDividerHeight((int) (2 * getResources().getDisplayMetrics().density));
		return view;
	}

	/**
	 * This is where we tie our view to our model.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Obtain a reference to the action bar
		ActionBar actionBar = getSherlockActivity().getSupportActionBar();
		// Get the ImageCache
		mImageCache = ImageCache.getInstance(getFragmentManager(), 0.35f);
		// Retrieve the JSON category from our arguments.
		final Bundle args = getArguments();
		try {
			// A missing key skips the rest of the block, leaving no adapter attached.
			mCategory = new JSONObject(args.getString(CATEGORY_JSON));
			// Set title
			String title = mCategory.getString("title");
			actionBar.setTitle(title);

			actionBar.setDisplayHomeAsUpEnabled(true);

			// Must run before the adapter is built, since the adapter is handed mVideoList.
			addAllVideosToList();

			// The adapter tags each watch button with a Bundle that mVideoClickListener reads.
			mAdapter = new AcademyVideoListAdapterTablet(getActivity(), mImageCache, mVideoClickListener);
			mAdapter.setVideoList(mVideoList);
			// Attach the adapter to this ListView
			mListView.setAdapter(mAdapter);
			// The menu reads mCategory and mAdapter, so it is asked for once both are set.
			setHasOptionsMenu(true);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces mVideoList with every subcategory's videos in order. The adapter keeps the old
	 * array until setVideoList is called.
	 */
	private void addAllVideosToList() throws JSONException {
		// Add all the videos to one list
		mVideoList = new JSONArray();
		final JSONArray subcategories = mCategory.getJSONArray("subcategories");
		for (int i = 0; i < subcategories.length(); i++) {
			final JSONArray videos = subcategories.getJSONObject(i).getJSONArray("videos");
			for (int j = 0; j < videos.length(); ++j) {
				final JSONObject videoObject = videos.getJSONObject(j);
				mVideoList.put(videoObject);
			}
		}
	}

	@Override
	public void onResume() {

		Intent intent = new Intent(getActivity(), ImageURLDownloadService.class);
		// Binding happens on every resume, and each new connection queues every thumbnail in the
		// current list again.
		getActivity().bindService(intent, mImageDownloadServiceConnection, Context.BIND_AUTO_CREATE);
		mBound = true;

		super.onResume();
	}

	@Override
	public void onDestroy() {
		// mService is only set once connected; the unbind depends on the bind alone.
		if (mService != null) {
			mService.removeListener(this);
		}
		if (mBound) {
			getActivity().unbindService(mImageDownloadServiceConnection);
			mBound = false;
		}
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.academy_list, menu);

		// Add Search to the Action Bar
		MenuItem searchItem = menu.findItem(R.id.search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(onSearchQueryTextListener);
		// Menu items have no ids, so this and the subcategory items are matched back by title. A
		// subcategory titled the same as this string counts as "all".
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
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				// go home activity
				getActivity().finish();
				break;
			default:

				// Check to see if this menu item is all of the items
				boolean isAll = item.getTitle().equals(
						getResources().getString(R.string.all_cap));

				// If this was all, add all of the videos to the list
				if (isAll) {
					try {
						addAllVideosToList();
						mAdapter.setVideoList(mVideoList);
						// Leaves the switch only on success; a parse error falls through to the
						// subcategory search.
						break;
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				// Find the subcategory that was selected
				try {
				JSONArray subcategories = mCategory.getJSONArray("subcategories");
				boolean found = false;
				// With duplicate subcategory titles, only the first match is shown.
				for (int i = 0; i < subcategories.length(); i++) {
					final JSONObject subcategory = subcategories
							.getJSONObject(i);
					final String title = subcategory.getString("title");
					// If this is what we are looking for...
					if (title.equals(item.getTitle())) {						
						found = true;
						final JSONArray videos = subcategory.getJSONArray("videos");
						// mVideoList now holds only this subcategory, which is also what clearing
						// the search restores.
						mVideoList = new JSONArray();
						for (int j = 0; j < videos.length(); ++j) {
							final JSONObject videoObject = videos.getJSONObject(j);
							mVideoList.put(videoObject);
						}
						mAdapter.setVideoList(mVideoList);
						// We have found our match, kill the loop!
						break;
					}
				}

				// If we couldn't find a subcategory, this is an unknown menu
				// item. Pass it over.
				if ( ! found) {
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

		// Queues the thumbnail of each video in mVideoList at connection time. A video missing
		// "image" is skipped on its own.
		public void onServiceConnected(ComponentName name, IBinder binder) {

			mService = ((ImageURLDownloadService.ImageURLDownloadServiceBinder) binder).getService();
			mService.addListener(AcademyVideoListFragment.this);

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
			mService.removeListener(AcademyVideoListFragment.this);
			mService = null;
		}
	};

	/**
	 * The refresh is posted to the UI thread and runs even when image is null.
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
		getActivity().runOnUiThread(new Runnable() {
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
			// An empty query restores mVideoList, the last menu choice, not necessarily all
			// videos.
			if (newText == null || newText.length() == 0) {
				// User hit cancel, display full data list
				mAdapter.setVideoList(mVideoList);
				return false;
			}

			// Search for 'newText' in title of video

			JSONArray searchList = new JSONArray();

			try {
				// Add all the videos to one list
				final JSONArray subcategories = mCategory.getJSONArray("subcategories");

				// Scans every subcategory regardless of the menu choice, matching
				// case-insensitively as a substring: "chip" matches "Chipping Basics". A video
				// missing "title" stops the search and leaves the previous list shown.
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
				mAdapter.setVideoList(searchList);
			} catch (JSONException e) {
				e.printStackTrace();
			}


			return false;
		}
	};

	///////////////////////////////////////////
	// End SearchView.QueryTextListener //
	///////////////////////////////////////////
	
	/////////////////////////////////////////////////
	// Begin View.OnClickListener (mVideoClickListener) //
	/////////////////////////////////////////////////

	private View.OnClickListener mVideoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// The tag is the Bundle set in AcademyVideoListAdapterTablet, and the URL key must
			// match the one used there.
			final Bundle args = (Bundle) view.getTag();
			String videoURL = args.getString("http://videos.example/");
			final String title = args.getString("title");

			// Swaps the stream extension for a file one: ".../drive.m3u8" becomes ".../drive.mp4".
			// The analytics title here is the raw "title" field, not the file name used in
			// AcademyVideoListActivity.
			videoURL = videoURL.replace(".m3u8", ".mp4");

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(videoURL), "video/*");
			startActivity(intent);

			// Send stats to GA
			Golfshot.getGaTracker().send(MapBuilder.createAppView()
					.set("&cd",
							String.format("AcademyVideo:%s", title)).build());
		}
	};

	/////////////////////////////////////////////
	// End View.OnClickListener (mVideoClickListener) //
	/////////////////////////////////////////////
}
