package com.dalnotia.golfshot.main;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.dalnotia.common.json.JsonConsumer;
import com.dalnotia.common.json.JsonSource;
import com.dalnotia.common.json.JsonTask;
import com.dalnotia.common.web.WebRequestFactory;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.academy.AcademyActivity;
import com.dalnotia.golfshot.account.AccountSyncTask;
import com.dalnotia.golfshot.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.ImageURLDownloadService;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.Utils;
import com.dalnotia.golfshot.news.News;
import com.dalnotia.golfshot.news.NewsAdapter;
import com.dalnotia.golfshot.news.NewsService;
import com.dalnotia.golfshot.regions.TrackedRegions;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot.setup.FacilitySelectActivity;
import com.dalnotia.golfshot.setup.FacilitySyncActivity;
import com.dalnotia.golfshot.signin.DeviceId;
import com.dalnotia.golfshot.signin.SigninActivity;
import com.dalnotia.golfshot.signin.UserAgent;
import com.dalnotia.golfshot.subscriptions.ActionUrlToIntentAdapter;
import com.dalnotia.golfshot.subscriptions.ProProductActivity;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot.tasks.CreateAnonymousAccountTask;
import com.dalnotia.golfshot.tasks.RoundDataWriter;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Home screen list of news items. On phones a header holds play, academy and sign-in controls;
 * tablets have no header. It also runs the account loaders and receives image download results.
 */
public class HomeFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<Object>, ImageURLDownloadService.ImageURLDownloadServiceListener {

	public static final String TAG = HomeFragment.class.getSimpleName();
	
	private boolean mIsTablet;

	// Play golf button
	private Button mPlayGolfButton;
	// Academy button
	private Button mAcademyButton;
	// Sign-in text
	private LinearLayout mSignInButton;
	// News text
	private TextView mNewsTextView;
	// News adapter
	private NewsAdapter mAdapter;

	// Cached bitmaps
	private ImageCache mImageCache;

	// Loader types
	private static final int ACCOUNT_SYNC_TASK = 1;
	private static final int CREATE_ANONYMOUS_ACCOUNT_TASK = 2;
	private static final int GET_NEWS_TASK = 3;
	private static final int LOAD_ROUNDS_TASK = 4;

	// Play golf button
	private View.OnClickListener mPlayGolfClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			/*
			 * If the user has a pro subscription, leave free mode...
			 */
			if (Subscription.hasProSubscription(getActivity(), false)) {
				// Free mode is cleared before the one-argument check below, so that check runs
				// with free mode already off.
				Subscription.setFreeMode(getActivity(), false);
			}
			// Check if we have a subscription
			boolean subscribedToPro = Subscription.hasProSubscription(getActivity());
			if (subscribedToPro) {
				Intent intent = new Intent(getActivity(), FacilitySelectActivity.class);
				startActivity(intent);
			}
			else {
				Intent intent = new Intent(getActivity(), ProProductActivity.class);
				startActivity(intent);
			}
		}
	};
	
	// Resume round button
	private View.OnClickListener mResumeRoundClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			/*
			 * If the user has a pro subscription, leave free mode...
			 */
			if (Subscription.hasProSubscription(getActivity(), false)) {
				Subscription.setFreeMode(getActivity(), false);
			}
			
			// Get the user's account ID
			String accountId = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("account_id", "");
			// Get a reference to the current round
			Golfer golfer = ActiveRound.getGolfer(accountId);
			String roundGroupId = ActiveRound.getUniqueId();
			String activeRoundId = golfer.getRoundId();
			
			Intent scoreEntryIntent = new Intent(getActivity(), HoleMenuActivity.class);
			scoreEntryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			scoreEntryIntent.putExtras(HoleMenuActivity.getArgs(roundGroupId, activeRoundId, false, R.menu.hole_menu, 0));
			startActivity(scoreEntryIntent);
		}
	};

	// Sign-in button
	private View.OnClickListener mOnSigninClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), SigninActivity.class);
			startActivity(intent);
		}
	};

	// Academy button
	private View.OnClickListener mAcademyClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), AcademyActivity.class);
			startActivity(intent);
		}
	};

	// News loader
	private LoaderManager.LoaderCallbacks<Cursor> mNewsLoader = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public Loader<Cursor> onCreateLoader(int loaderType, Bundle bundle) {
			// Newest news first.
			return new CursorLoader(getActivity(), News.CONTENT_URI, null, null, null, "date DESC");
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			mAdapter.swapCursor(cursor);

			// Image requests are issued both here and in onServiceConnected because either the
			// cursor or the service may arrive first; whichever finishes second triggers the
			// downloads. Each row requests two images, its logo and its main image.
			if (mService != null && mAdapter.getCount() > 0) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					// The item is the adapter's cursor moved to row i, so columns are read
					// straight from it.
					Cursor tmpCursor = (Cursor) mAdapter.getItem(i);
					String logoURL = tmpCursor.getString(tmpCursor.getColumnIndex("logo_url"));
					String imageURL = tmpCursor.getString(tmpCursor.getColumnIndex("image_url"));
					mService.getImageFromURL(logoURL);
					mService.getImageFromURL(imageURL);
				}
			}
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {}
	};

	// Image URL download service connection
	private ServiceConnection mImageDownloadServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((ImageURLDownloadService.ImageURLDownloadServiceBinder) service).getService();
			mService.addListener(HomeFragment.this);

			if (mAdapter.getCount() > 0) {
				for (int i = 0; i < mAdapter.getCount(); i++) {
					Cursor tmpCursor = (Cursor) mAdapter.getItem(i);
					String logoURL = tmpCursor.getString(tmpCursor.getColumnIndex("logo_url"));
					String imageURL = tmpCursor.getString(tmpCursor.getColumnIndex("image_url"));
					mService.getImageFromURL(logoURL);
					mService.getImageFromURL(imageURL);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Android calls this only when the connection is lost unexpectedly, not after
			// unbindService.
			mService.removeListener(HomeFragment.this);
			mService = null;
		}
	};
	
	// Image download service
	private ImageURLDownloadService mService;
	// Whether a binding to the image download service is held
	private boolean mServiceBound;

	AdapterView.OnItemClickListener onNewsItemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			// Due to the header, let's decrement the position unless we're in a tablet
			if (!mIsTablet) {
				// Only phones add the header view, so list positions there are one ahead of
				// adapter rows; tablets have no header and use the position as is.
				position--;
			}
			
			Cursor cursor = (Cursor) mAdapter.getItem(position);
			String actionUrl = cursor.getString(cursor.getColumnIndex("url"));
			
			Intent intent = ActionUrlToIntentAdapter.getIntent(actionUrl);
			if (intent != null) {
				startActivity(intent);
			}
		}
	};
	
	
	private LocalBroadcastManager mLocalBroadcastManager;
	private BroadcastReceiver mNewsBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// initLoader reuses an existing news loader with this id rather than creating a second
			// one. isAdded guards getLoaderManager, which needs an attached fragment.
			if (action.equals("action_complete")) {
				if (isAdded()) {
					getLoaderManager().initLoader(GET_NEWS_TASK, null, mNewsLoader);
				}
			}
		}
		
	};

	/*
	 * Lifecycle Methods
	 */

	/**
	 * Called to do initial creation of a fragment.
	 * 
	 * @param savedInstanceState  If the fragment is being re-created from
	 *                            a previous saved state, this is the state.
	 * 
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Golfshot golfshot = Golfshot.getInstance();
		// The tablet flag is read once here; onCreateView and later steps rely on it.
		mIsTablet = golfshot.isTablet();
	}

	/**
	 * Called to have the fragment instantiate its user interface view. This is
	 * optional, and non-graphical fragments can return null.
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		
		if (mIsTablet) {
			mNewsTextView = (TextView) view.findViewById(R.id.newsTextView);
		}
		
		return view;
	}

	/**
	 * Called when an activity's onCreate() method has returned.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Style the fragment
		getView().setBackgroundColor(0xFFFFFFFF);
		
		if (!mIsTablet) {
			// Inflate header view
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View headerView = inflater.inflate(R.layout.fragment_home_header, null);
	
			mPlayGolfButton = (Button) headerView.findViewById(R.id.playGolfButton);
			mAcademyButton = (Button) headerView.findViewById(R.id.academyButton);
			mAcademyButton.setOnClickListener(mAcademyClickListener);
			mSignInButton = (LinearLayout) headerView.findViewById(R.id.signinButtonContainer);
			mSignInButton.setOnClickListener(mOnSigninClickListener);
			mNewsTextView = (TextView) headerView.findViewById(R.id.newsTextView);
	
			// The header must be added before setAdapter below, which older ListView versions
			// require. Passing false keeps the header from being selectable or delivering item
			// clicks.
			getListView().addHeaderView(headerView, null, false);
		}
		
		// Get image cache
		mImageCache = ImageCache.getInstance(getFragmentManager(), 0.35f);
		// Style the list divider
		getListView().setDivider(new ColorDrawable(0xFFE5E5E5));
		// The 2dp divider is converted to whole pixels: a density of 1.5 gives 3 px, and 1.33
		// gives 2.66, truncated to 2.
		getListView().setDividerHeight((int) (2 * getResources().getDisplayMetrics().density));
		// Create adapter
		mAdapter = new NewsAdapter(getActivity(), null, mImageCache);
		// Set adapter
		getListView().setAdapter(mAdapter);
		// Set on item click listener
		getListView().setOnItemClickListener(onNewsItemClicked);
	}

	/**
	 * Called when the Fragment is visible to the user. This is generally tied to Activity.onResume of the containing
	 * Activity's lifecycle.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// Registered here and unregistered in onPause, so broadcasts reach the fragment only while
		// it is resumed.
		mLocalBroadcastManager.registerReceiver(mNewsBroadcastReceiver, new IntentFilter("action_complete"));
		if (!mIsTablet) {
			// Get the active round group ID
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// Any non-null "active_round_group" value counts as a round in progress, and the
			// button then resumes it instead of starting play.
			boolean hasRoundInProgress = preferences.getString("active_round_group", null) != null;
			if (hasRoundInProgress) {
				mPlayGolfButton.setText(R.string.resume_round);
				mPlayGolfButton.setOnClickListener(mResumeRoundClickListener);
			}
			else {
				mPlayGolfButton.setText(R.string.play_golf);
				mPlayGolfButton.setOnClickListener(mPlayGolfClickListener);
			}
		}
		setupSignInStatus();
	}

	/**
	 * Called when the Fragment is no longer resumed. This is generally tied to Activity.onPause of the containing
	 * Activity's lifecycle.
	 */
	@Override
	public void onPause() {
		if (mService != null) {
			mService.removeListener(this);
			mService = null;
		}
		if (mServiceBound) {
			getActivity().unbindService(mImageDownloadServiceConnection);
			mServiceBound = false;
		}
		mLocalBroadcastManager.unregisterReceiver(mNewsBroadcastReceiver);
		mLocalBroadcastManager = null;
		super.onPause();
	}

	/*
	 * Custom Helper Methods
	 */

	private void setupSignInStatus() {
		Golfshot golfshot = Golfshot.getInstance();

		/*
		 * We need to determine if the user has a personal account first and if so, ignore
		 * the fact they may have previously played as an anonymous user and do not create
		 * a new anonymous account. However, if the user had previously signed in but has
		 * not yet synced the last personal account on that device, let's call the sync.
		 */
		if (golfshot.networkIsAvailable() && golfshot.needsAccountSync()) {
			// Check if the user has a personal account
			boolean userHasPersonalAccount = golfshot.userHasPersonalAccount();
			// An anonymous account is created only when the device has neither account type;
			// otherwise the existing account is synced.
			boolean userHasAnonymousAccount = golfshot.userHasAnonymousAccount();
			// If they have no account, let's create an anonymous one
			if (!userHasPersonalAccount && !userHasAnonymousAccount) {
				// Create anonymous account on device
				getLoaderManager().initLoader(CREATE_ANONYMOUS_ACCOUNT_TASK, null, this);
			}
			else {
				// If we get here, let's flag the account as synced and sync it!
				golfshot.setAccountSynced();
				getLoaderManager().initLoader(ACCOUNT_SYNC_TASK, null, this);
			}
		}

		// The news list, image downloads and the news download service run only for personal
		// accounts; everyone else sees the sign-in prompt.
		if (golfshot.userHasPersonalAccount()) {
			if (mSignInButton != null) {
				mSignInButton.setVisibility(View.GONE);
			}
			// mNewsTextView comes from the tablet layout in onCreateView or from the phone header,
			// so it is set in both layouts; mSignInButton exists only in the phone header, hence
			// its null checks.
			mNewsTextView.setVisibility(View.VISIBLE);
			// Bind image download service
			mServiceBound = getActivity().bindService(new Intent(getActivity(), ImageURLDownloadService.class), mImageDownloadServiceConnection, Context.BIND_AUTO_CREATE);
			getLoaderManager().initLoader(GET_NEWS_TASK, null, mNewsLoader);
			Intent intent = new Intent(getActivity(), NewsService.class);
			intent.setAction("action_download");
			getActivity().startService(intent);
		}
		else {
			if (mSignInButton != null) {
				mSignInButton.setVisibility(View.VISIBLE);
			}
			mNewsTextView.setVisibility(View.GONE);
		}
	}

	/*
	 * LoaderManager.LoaderCallbacks
	 */

	@Override
	public Loader<Object> onCreateLoader(int loaderTypeCode, Bundle bundle) {
		if (loaderTypeCode == ACCOUNT_SYNC_TASK) {
			return new AccountSyncTask(getActivity());
		}
		else if (loaderTypeCode == CREATE_ANONYMOUS_ACCOUNT_TASK) {
			return new CreateAnonymousAccountTask(getActivity());
		}
		// Only the two account loaders use these callbacks; GET_NEWS_TASK and LOAD_ROUNDS_TASK
		// have their own callback objects, so any other id gets null.
		return null;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object result) {
		if (loader.getId() == CREATE_ANONYMOUS_ACCOUNT_TASK) {
			// A null result means no auth token was produced, and no account sync follows.
			if (result != null) {
				// Get shared instance
				Golfshot golfshot = Golfshot.getInstance();
				String authToken = (String) result;
				golfshot.setAuthToken(authToken);
				getLoaderManager().initLoader(ACCOUNT_SYNC_TASK, null, this);
			}
		}
		else if (loader.getId() == ACCOUNT_SYNC_TASK) {
			boolean didSync = (Boolean) result;
			if (didSync) {
				// This loader is registered with the activity's loader manager, not this
				// fragment's, so it is keyed to the activity.
				getActivity().getSupportLoaderManager().initLoader(LOAD_ROUNDS_TASK, null, loadRounds);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {}

	@Override
	public void onImageURLDownloadComplete(String url, Bitmap bitmap) {
		// The download callback can arrive after the fragment is detached; with no activity, the
		// result is dropped.
		if (getActivity() != null) {
			if (bitmap != null) {
				BitmapDrawable drawable;
				if (Utils.hasHoneycomb()) {
					drawable = new BitmapDrawable(getResources(), bitmap);
				}
				else {
					drawable = new RecyclingBitmapDrawable(getResources(), bitmap);
				}

				if (mImageCache != null) {
					mImageCache.addBitmapToCache(url, drawable);
				}
			}

			// The list is refreshed even when the bitmap is null. Posting to the UI thread keeps
			// notifyDataSetChanged on the main thread, whatever thread delivers the callback.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onImageURLDownloadError(String url, String errorMessage) {}

	LoaderManager.LoaderCallbacks<Void> loadRounds = new LoaderManager.LoaderCallbacks<Void>() {

		@Override
		public Loader<Void> onCreateLoader(int loaderTypeCode, Bundle bundle) {
			// Get the request credentials
			String authToken = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("auth_token", null);
			String userAgent = UserAgent.get(getActivity());
			String deviceId = DeviceId.get(getActivity());
			// Build info
			JsonSource getRoundsInfo = WebRequestFactory.findRoundGroupList(authToken, userAgent, deviceId);
			JsonConsumer writeRounds = new RoundDataWriter(getActivity());
			return new JsonTask<Void>(getActivity(), new JsonSource[] { getRoundsInfo }, new JsonConsumer[] { writeRounds });
		}

		@Override
		public void onLoadFinished(Loader<Void> loader, Void data) {
			Golfshot golfshot = Golfshot.getInstance();
			// If non-anonymous account, sync regions
			if (! golfshot.userHasAnonymousAccount()) {
				syncRegions();
			}
			// Mark the app as synced
			golfshot.setAccountSynced();
		}

		@Override
		public void onLoaderReset(Loader<Void> loader) {}
	
	};

	/**
	 * Starts the facility sync for the tracked regions that are not yet downloaded.
	 */
	private void syncRegions() {
		ArrayList<HashMap<String, String>> regions = new ArrayList<HashMap<String, String>>();
		// The rounds loader can finish after the fragment is detached, in which case nothing is
		// queried or started.
		if (getActivity() != null) {
			// Get a reference to the user's regions
			Cursor cursor = getActivity().getContentResolver().query(TrackedRegions.CONTENT_URI, null, "downloaded=0", null, null);
			// moveToFirst returns false on an empty cursor, so no rows are read; the loop then
			// advances one row per iteration.
			if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
				// Collect the regions
				for (int i = 0; i < cursor.getCount(); i++) {
					String country = cursor.getString(cursor.getColumnIndex("country"));
					String state = cursor.getString(cursor.getColumnIndex("state"));
					HashMap<String, String> region = new HashMap<String, String>();
					region.put("country", country);
					region.put("state", state);
					regions.add(region);
					cursor.moveToNext();
				}
			}
			if (cursor != null) {
				cursor.close();
			}
			// The sync activity starts only when at least one region needs downloading.
			if (regions.size() > 0) {
				Intent intent = new Intent(getActivity(), FacilitySyncActivity.class);
				intent.putExtra("type", 2);
				// An ArrayList of HashMaps is Serializable, which lets it travel as an intent
				// extra.
				intent.putExtra("regions", regions);
				startActivity(intent);
			}
		}
	}

}
