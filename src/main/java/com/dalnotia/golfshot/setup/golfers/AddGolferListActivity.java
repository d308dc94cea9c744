/*
 * Shows the golfers a user can add to a round and returns the chosen one to the caller. Two
 * loaders fill the adapter with recent golfers and device contacts. A Facebook login fetches
 * friends, adds them to the adapter and starts a photo download for each. Downloaded photos come
 * back as local broadcasts and are attached to the matching list item. Tapping a row, or the
 * new-golfer menu item, opens GolferDetailsActivity with the tee and course ids from this
 * activity's intent. An OK result from that screen is passed back to the caller and this activity
 * finishes.
 */
package com.dalnotia.golfshot.setup.golfers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.images.ProfilePhotoService;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.List;

public class AddGolferListActivity extends GolfshotActivity 
	implements LoaderManager.LoaderCallbacks<List<GolferItem>> {
	
	public static final String FRONT_COURSE_TEE_ID_EXTRA = "front_course_tee_id_extra";
	public static final String BACK_COURSE_TEE_ID_EXTRA = "back_course_tee_id_extra";
	public static final String GOLFERS_IN_ROUND_EXTRA = "golfers_in_round";
	private final int RECENT_GOLFERS_TASK = 0;
	private final int ALL_CONTACTS_TASK = 1;
	
	private ListView mListView;
	private AddGolferListAdapter mAdapter;
	
	// Facebook Integration
	private Session.StatusCallback facebookCallback;
	private UiLifecycleHelper mFacebookUIHelper;
	
	/**
	 * Header rows return null from getItem, so the null check skips them. The photo is set on the
	 * first matching row only, and the loop then stops, so a second row with the same id or URL
	 * keeps its old image.
	 */
	BroadcastReceiver mProfileImageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ( intent.getAction().equals("com.dalnotia.tourcaddie.ProfilePhotoReady")) {
				String dbUniqueId = intent.getStringExtra("unique_id");
				String downloadedProfilePhotoURL = intent.getStringExtra("profile_photo_url");
				byte[] imageData = intent.getByteArrayExtra("image_data");
				Bitmap image = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
				for ( int i = 0; i < mAdapter.getCount(); i++ ) {
					GolferItem item = (GolferItem) mAdapter.getItem(i);
					if ( item != null && image != null ) {
						// Recent golfers match on unique id and Facebook friends match on profile
						// photo URL, because the friend items built below get a URL but no unique
						// id. Both comparisons ignore case.
						if ( (item.getUniqueId() != null && dbUniqueId != null && item.getUniqueId().equalsIgnoreCase(dbUniqueId))
							|| (item.getProfilePhotoURL() != null && downloadedProfilePhotoURL != null && item.getProfilePhotoURL().equalsIgnoreCase(downloadedProfilePhotoURL)) ) {
							item.setProfilePhoto(image);
							mAdapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Golfshot.getGaTracker().send(MapBuilder.createAppView().set("&cd", "PlayerList").build());
		
		setContentView(R.layout.activity_add_golfer_list);
		
		// facebookCallback is already set by the instance initializer block, which runs when the
		// object is built and so before onCreate.
		mFacebookUIHelper = new UiLifecycleHelper(this, facebookCallback);
		mFacebookUIHelper.onCreate(savedInstanceState);
		
		mListView = (ListView) findViewById(R.id.list);
				
		// These unique ids let the adapter hide recent golfers who are already in the round.
		List<String> golfersInRound = getIntent().getStringArrayListExtra(GOLFERS_IN_ROUND_EXTRA);
		
		mAdapter = new AddGolferListAdapter();
		mAdapter.setGolfersAlreadyInRound(golfersInRound);
		
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(onListItemClicked);
		
		// The receiver is registered here and only removed in onDestroy, so photos that arrive
		// while the activity is paused still update the list.
		IntentFilter filter = new IntentFilter("com.dalnotia.tourcaddie.ProfilePhotoReady");
		LocalBroadcastManager.getInstance(this).registerReceiver(mProfileImageReceiver, filter);
		
		// The two loaders finish independently and in any order. Each result goes to its own
		// adapter setter, and every setter re-runs the adapter's merge.
		getSupportLoaderManager().initLoader(RECENT_GOLFERS_TASK, null, this);
		getSupportLoaderManager().initLoader(ALL_CONTACTS_TASK, null, this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
        ActionBar ab = getSupportActionBar();
        if (ab != null){
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowTitleEnabled(true);
            ab.setTitle(R.string.add_golfers);
        }
	}
	
	@Override
	public Loader<List<GolferItem>> onCreateLoader(int id, Bundle bundle) {
		if ( id == RECENT_GOLFERS_TASK ) {
			return new GetRecentGolfersTask(this);
		}
		else if ( id == ALL_CONTACTS_TASK ) {
			return new GetContactsTask(this);
		}
		else {
			// An unknown loader id gets no loader.
			return null;
		}
	}

	@Override
	public void onLoadFinished(Loader<List<GolferItem>> loader, List<GolferItem> result) {
		if ( loader.getId() == RECENT_GOLFERS_TASK ) {
			// Each delivery replaces the adapter's list of that kind.
			mAdapter.setRecentGolfers(result);
		}
		else if ( loader.getId() == ALL_CONTACTS_TASK ) {
			mAdapter.setAllGolfers(result);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<GolferItem>> loader) { }

	AdapterView.OnItemClickListener onListItemClicked = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Header positions give null here, so taps on headers do nothing.
			GolferItem golferItem = (GolferItem) mAdapter.getItem(position);
			if ( golferItem != null ) {
				
				// A missing tee extra becomes -1.
				golferItem.setFrontTeeboxId(getIntent().getLongExtra(FRONT_COURSE_TEE_ID_EXTRA, -1));
				golferItem.setBackTeeboxId(getIntent().getLongExtra(BACK_COURSE_TEE_ID_EXTRA, -1));
				
				Intent intent = new Intent(AddGolferListActivity.this, GolferDetailsActivity.class);
				intent.putExtra("golfer_item", golferItem);
				intent.putExtra("adding_golfer", true);
				
				intent.putExtra("front_course_id", getIntent().getLongExtra("front_course_id", -1));
				intent.putExtra("back_course_id", getIntent().getLongExtra("back_course_id", -1));
				
				// Request code 10 is the one onActivityResult checks for.
				AddGolferListActivity.this.startActivityForResult(intent, 10);
			}
		}
	};
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared before inflating so that repeated calls don't add a second Facebook
		// login entry.
		menu.clear();
		getSupportMenuInflater().inflate(R.menu.add_golfer_list, menu);
		
    	Session session = Session.getActiveSession();
        if (session == null || !session.isOpened()) {
        	// This item has no id, so onOptionsItemSelected finds it by its title in the default
        	// branch.
        	menu.add(R.string.login_to_facebook);
        }
		
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		
		switch ( item.getItemId() ) {
		case R.id.newGolfer:
			Intent intent = new Intent(this, GolferDetailsActivity.class);
			GolferItem golfer = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
			intent.putExtra("golfer_item", golfer);
			intent.putExtra("adding_golfer", true);
			
			intent.putExtra("front_course_id", getIntent().getLongExtra("front_course_id", -1));
			intent.putExtra("back_course_id", getIntent().getLongExtra("back_course_id", -1));
			
			startActivityForResult(intent, 10);
			
			handled = true;
			break;
			
		case android.R.id.home:
			finish();
			handled = true;
			break;
			
		default:
			// The match is on the localized title text, the same string resource used to add the
			// item.
			if ( item.getTitle().equals(getResources().getString(R.string.login_to_facebook)) ) {
				signInToFacebook();
				handled = true;
			}
			else {
				handled = false;
			}
			break;
		}
		
		return handled;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The Facebook helper sees every result first so that a login started by signInToFacebook
		// can complete.
		mFacebookUIHelper.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 10) {
			// Only an OK result closes this screen; a cancelled details screen leaves the user on
			// the list.
			if (resultCode == Activity.RESULT_OK) {
				setResult(resultCode, data);
				finish();
			}
		}
	}
	
	// Facebook Implementation
    private void signInToFacebook() {
        Session session = Session.getActiveSession();
        
        // When no session exists, a new one is created and made active so that later
        // getActiveSession calls find it.
        if (session == null) {
          session = new Session(this);
          Session.setActiveSession(session);
        }
        
        if (!session.isOpened()) {
          // Once the session opens, facebookCallback calls onSessionStateChange, which requests
          // the friend list.
          Session.OpenRequest openRequest = new Session.OpenRequest(this).setPermissions("basic_info", "email", "user_friends").setCallback(facebookCallback);
          session.openForRead(openRequest);
        }
        else {
          // A session that is already open skips login and goes straight to the friend request.
          facebookCallback.call(session, session.getState(), null);
        }
    }
    
    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
    	// Only opened states fetch friends; any other state, such as closed, does nothing.
    	if (state.isOpened()) { 
    		Request request = Request.newMyFriendsRequest(session, facebookFriendsCallback);
    		Bundle params = new Bundle(); 
    		// These are the fields that facebookFriendsCallback reads from each user.
    		params.putString("fields", "first_name, last_name, gender, id");
    		request.setParameters(params); 
    		request.executeAsync();
    	}
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        Session session = Session.getActiveSession();
        // With an open session, each resume sends the friend request again, and the reply replaces
        // the adapter's friend list.
        if (session != null && (session.isOpened() || session.isClosed()) ) {
            onSessionStateChange(session, session.getState(), null);
        }
        
        mFacebookUIHelper.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        mFacebookUIHelper.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mProfileImageReceiver);
        mFacebookUIHelper.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mFacebookUIHelper.onSaveInstanceState(outState);
    }
    
	{ // initialize the anonymous Facebook class members
		// This instance initializer runs at construction and gives facebookCallback its value
		// before onCreate hands it to UiLifecycleHelper.
		facebookCallback = new Session.StatusCallback() { 
			@Override
			public void call(Session session, SessionState state, Exception exception) { 
				onSessionStateChange(session, state, exception);
			} 
        };
    }
	
	Request.GraphUserListCallback facebookFriendsCallback = new Request.GraphUserListCallback() { 
		
		@Override
		public void onCompleted(List<GraphUser> users, Response response) { 
			if (response.getError() == null) {
				ArrayList<GolferItem> temp = new ArrayList<GolferItem>(users.size());
				for (GraphUser user : users) { 
					String id = user.getId();
					String firstName = user.getFirstName();
					String lastName = user.getLastName();
					String gender = (String)user.getProperty("gender");
					String profilePhotoURL = "http://graph.facebook.com/" + id + "/picture?type=normal";
					
					Intent serviceIntent = new Intent(AddGolferListActivity.this, ProfilePhotoService.class);
					serviceIntent.putExtra("profile_photo_url", profilePhotoURL);
					startService(serviceIntent);
					
					GolferItem golferItem = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
					golferItem.setFirstName(firstName);
					golferItem.setLastName(lastName);
					golferItem.setGender(gender);
					golferItem.setProfilePhotoURL(profilePhotoURL);
					// With no handicap, the adapter hides the handicap line for friends.
					golferItem.setHasHandicap(false);
					
					temp.add(golferItem);
				}				
				// This replaces any friend list set by an earlier request.
				mAdapter.setFacebookFriends(temp);
			}
		}
	};
}
