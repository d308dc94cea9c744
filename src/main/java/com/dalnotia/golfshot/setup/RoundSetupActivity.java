/*
 * Lets the user pick a front course and tee box, plus an optional back course and tee box when the
 * front course has nine or fewer holes, then the golfers, handicap scoring, game type and scoring
 * system, and finally creates and opens a round. Course, tee box and facility rows come from
 * content-provider cursor loaders filtered by the facility and city in the launching intent. The
 * last handicap and scoring choices are restored from app settings by a background loader and are
 * saved again after each creation attempt. Selection listeners store the chosen ids in shared
 * fields, where -1 means nothing is chosen, and then recompute which controls are enabled.
 * Sub-activities for adding, editing or signing in a golfer and for team setup report back through
 * onActivityResult, and the start button runs a creation loader whose result leads to the round
 * screen or an error dialog.
 */
package com.dalnotia.golfshot.setup;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.dalnotia.golfshot.DateUtility;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.GolfshotActivity;
import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.games.GameType;
import com.dalnotia.golfshot.games.ScoringType;
import com.dalnotia.golfshot.games.Stableford;
import com.dalnotia.golfshot.handicap.HandicapType;
import com.dalnotia.golfshot.holemenu.HoleMenuActivity;
import com.dalnotia.golfshot.images.ProfilePhotoService;
import com.dalnotia.golfshot.provider.AppSettings;
import com.dalnotia.golfshot.provider.Courses;
import com.dalnotia.golfshot.provider.Facilities;
import com.dalnotia.golfshot.provider.Golfers;
import com.dalnotia.golfshot.provider.TeeBoxes;
import com.dalnotia.golfshot.round.RoundActivity;
import com.dalnotia.golfshot.round.objects.ActiveRound;
import com.dalnotia.golfshot.round.objects.Golfer;
import com.dalnotia.golfshot.setup.golfers.AddGolferListActivity;
import com.dalnotia.golfshot.setup.golfers.GolferDetailsActivity;
import com.dalnotia.golfshot.setup.golfers.GolferItem;
import com.dalnotia.golfshot.setup.golfers.GolferItem.GolferItemType;
import com.dalnotia.golfshot.setup.golfers.GolfersListViewAdapter;
import com.dalnotia.golfshot.setup.teams.TeamSetupActivity;
import com.dalnotia.golfshot.signin.SigninActivity;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot.widget.MessageDialog;
import com.dalnotia.golfshot.widget.ProgressDialog;
import com.dalnotia.golfshot.widget.SelectionSetting;
import com.dalnotia.golfshot.widget.SimpleListView;
import com.dalnotia.golfshot.widget.ToggleSetting;
import com.dalnotia.golfshot2.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * The main activity that allows a user to configure a round.
 */
public class RoundSetupActivity extends GolfshotActivity {
	
	static final String TAG = RoundSetupActivity.class.getSimpleName();
	
    /**
     * Hole count at or below which a back course can be selected as well.
     */
    static final int DUAL_COURSE_SELECTION_THRESHOLD = 9;

    /**
     * Loader ids for the LoaderManager; each callback object switches on these to decide what to
     * build and where the result goes. They live apart from the activity request codes below, so
     * the shared value 10 (LOAD_SETTINGS and ADD_GOLFER_REQUEST_CODE) does not clash.
     */
    static final int GET_FRONT_COURSES = 1;
    static final int GET_BACK_COURSES = 2;
    static final int GET_FRONT_TEE_BOXES = 3;
    static final int GET_BACK_TEE_BOXES = 4;
    static final int GET_SCORING_SYSTEMS = 5;
    static final int GET_GAME_TYPES = 6;
    static final int CREATE_ROUND_GROUP = 7;
    static final int GET_GOLFERS = 8;
    static final int COURSE_INFORMATION = 9;
    static final int LOAD_SETTINGS = 10;
    
    /**
     * Message codes for mHandler; both dismiss the progress dialog, and only CREATE_FAILURE also
     * shows an error dialog.
     */
    private static final int CREATE_SUCCESS = 0;
    private static final int CREATE_FAILURE = 1;
    
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
     * sub-activity returned.
     */
    public static final int ADD_GOLFER_REQUEST_CODE = 10;
    public static final int EDIT_GOLFER_REQUEST_CODE = 11;
    public static final int SETUP_TEAM_REQUEST_CODE = 12;
    public static final int SETUP_GOLFER_REQUEST_CODE = 13;
    
    // The broadcast specifying to close this activity and all Facility Select activities
    public static final String ACTION_FINISH_FACILITY_SELECT_ACTIVITY = "com.dalnotia.tourcaddie.ACTION_FINISH_FACILITY_SELECT_ACTIVITY";

    /**
     * Bundle key for the course id passed to the tee box loaders; FACILITY and CITY are the intent
     * extras read in onCreate.
     */
    public static final String COURSE_ID = "course_id";
    public static final String FACILITY = "facility";
    public static final String CITY = "city";

    /**
     * Facility name and city from the launching intent; if either is empty, the course and
     * facility loaders build no query and the course lists stay empty.
     */
    String mFacility;
    String mCity;
    /**
     * Facility coordinates from the COURSE_INFORMATION loader; stays null when no row is found or
     * a coordinate is zero, and the directions menu then shows a "no location" dialog.
     */
    CoordD mCourseLocation;
    
    ProgressDialog mProgressDialog;
    
    /**
     * Set once the saved settings have been applied, so a repeated delivery from the LOAD_SETTINGS
     * loader does not override choices the user has already made.
     */
    boolean mLoadedSettings = false;

    /**
     * Pro or trial status; the game type selection is only enabled when this is true.
     */
    boolean mIsPro;

    TextView mCourse1Header;
    TextView mCourse2Header;
    
    View mCourse2HorizontalRule;

    SelectionSetting mCourse1Selection;
    CourseSpinnerAdapter mCourse1Adapter;
    
    /**
     * Hole count of the chosen front course; at or below DUAL_COURSE_SELECTION_THRESHOLD the back
     * course is offered and passed on to round creation, otherwise the back selections are
     * ignored.
     */
    int mSelectedCourse1HoleCount;
    /**
     * Row id of the chosen front course, or -1 when none; the start, golfer and secondary enable
     * checks all require this and mSelectedTeeBox1Id to be set.
     */
    long mSelectedCourse1Id;
    
    SelectionSetting mTeeBox1Selection;
    TeeBoxSpinnerAdapter mTeeBox1Adapter;
    long mSelectedTeeBox1Id;
    
    SelectionSetting mCourse2Selection;
    CourseSpinnerAdapter mCourse2Adapter;
    /**
     * Row id of the chosen back course, or -1 for none; when set, mSelectedTeeBox2Id must also be
     * set before the start button and golfer list are enabled.
     */
    long mSelectedCourse2Id;
    
    SelectionSetting mTeeBox2Selection;
    TeeBoxSpinnerAdapter mTeeBox2Adapter;
    long mSelectedTeeBox2Id;
    
    /**
     * Mirrors the handicap toggle; read when start is pressed to require handicaps and passed to
     * the creation task.
     */
    boolean mUseHandicap = false;
    ToggleSetting mHandicapScoringToggleSetting;    
    
    /**
     * Keeps mUseHandicap in step with the toggle, including when the saved setting is applied by
     * calling setChecked.
     */
    private OnCheckedChangeListener mOnHandicapScoringCheckedChanged = new OnCheckedChangeListener() {        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            mUseHandicap = isChecked;
        }
    };
    
    SelectionSetting mGameTypeSelection;
    GameTypeSelectionAdapter mGameTypeSelectionAdapter;
    /**
     * Current game type, NONE until the user or the adapter selects one; it drives
     * setupDefaultTeams, the start button label and the match team detour.
     */
    GameType mGameType;
    
    SelectionSetting mScoringSystemSelection;
    ScoringSystemSelectionAdapter mScoringSystemsAdapter;
    /**
     * Scoring type and Stableford points chosen by mOnScoringSystemSelected; both go to the
     * creation task and are saved as settings after it finishes.
     */
    ScoringType mScoringType;
    Stableford mStableford;

    /**
     * Team number per golfer, rebuilt by setupDefaultTeams or replaced by the array returned from
     * team setup, then passed to the creation task.
     */
    int[] mTeams;

    SimpleListView mGolfersListView;
    /**
     * Items shown in the golfer list: with an account, the primary golfer, any added golfers and,
     * while fewer than four golfers are present, a trailing add-golfer item; without an account, a
     * single sign-in item. The array is replaced rather than resized, so the adapter must be given
     * the new array after each change.
     */
    GolferItem[] mGolfers;
    GolfersListViewAdapter mGolfersAdapter;
    
    /**
     * Routes a tap by item type: the add item opens the add-golfer list, the sign-in item opens
     * sign-in, and any golfer item opens its details for editing.
     */
    private OnItemClickListener mGolferItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mGolfers directly, so the adapter must always hold the same
            // array as this field.
            GolferItem golferItem = mGolfers[position];
            if (golferItem.getType() == GolferItemType.ADD_NEW_GOLFER_ITEM ) {
                // Create a list of the golfer uids already added so you can exclude them in the AddGolferListActivity
                ArrayList<String> golfersInRound = new ArrayList<String>(mGolfers.length);
                // The ids of every item are collected, placeholder items included, so the add
                // screen can hide golfers already in the round.
                for (GolferItem golfer : mGolfers) {
                    golfersInRound.add(golfer.getUniqueId());
                }

                // Go to a new screen to add a secondary golfer
                Intent intent = new Intent(RoundSetupActivity.this, AddGolferListActivity.class);
                // Course and tee ids are sent even when -1, so the add screen receives the current
                // selections as they stand.
                intent.putExtra("front_course_id", mSelectedCourse1Id);
                intent.putExtra("front_course_tee_id_extra", mSelectedTeeBox1Id);
                intent.putExtra("back_course_id", mSelectedCourse2Id);
                intent.putExtra("back_course_tee_id_extra", mSelectedTeeBox2Id);
                intent.putStringArrayListExtra("golfers_in_round", golfersInRound);
                startActivityForResult(intent, ADD_GOLFER_REQUEST_CODE);

            } else if (golferItem.getType() == GolferItemType.SETUP_GOLFER_ITEM ) {
                // Go to the sign in activity so they can sign in
                Intent intent = new Intent(RoundSetupActivity.this, SigninActivity.class);
                startActivityForResult(intent, SETUP_GOLFER_REQUEST_CODE);
            } else {
                // Go to the golfer details activity to allow the user to edit the details of this golfer
                Intent intent = new Intent(RoundSetupActivity.this, GolferDetailsActivity.class);
                // The golfer item travels in the extras; a RESULT_OK reply brings an edited copy
                // back and RESULT_FIRST_USER asks to remove it.
                intent.putExtra("golfer_item", golferItem);
                intent.putExtra("front_course_id", mSelectedCourse1Id);
                intent.putExtra("back_course_id", mSelectedCourse2Id);
                intent.putExtra("adding_golfer", false);
                startActivityForResult(intent, EDIT_GOLFER_REQUEST_CODE);
            }
        }
    };

    LoaderManager.LoaderCallbacks<String[]> mGolfersLoaderCallbacks = new LoaderManager.LoaderCallbacks<String[]>() {
        @Override
        public Loader<String[]> onCreateLoader(int loaderId, Bundle args) {
            return null;
        }

        @Override
        public void onLoadFinished(Loader<String[]> loader, String[] golferUids) {
        }

        @Override
        public void onLoaderReset(Loader<String[]> loader) {
        }
    };

    Button mStartRoundButton;
    
    /**
     * Builds the controls, attaches listeners and adapters, resets every selection to none and
     * applies the matching enable states before any data arrives. The course and facility loaders
     * are started in onStart, and the saved settings are loaded here once per activity instance.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Reports a screen view to the analytics tracker under the name set in the "&cd" field.
		Golfshot.getGaTracker().send(MapBuilder.createAppView()
			    .set("&cd", "RoundSetup")
			    .build()
			);
        
        setContentView(R.layout.activity_round_setup);
                
        mFacility = getIntent().getStringExtra(FACILITY);
        mCity = getIntent().getStringExtra(CITY);
        
        // Read once here; it decides which game types the adapter offers and whether the game type
        // control can ever be enabled.
        mIsPro = Subscription.hasProOrTrialSubscription(this, true);

        mCourse1Header = (TextView)findViewById(R.id.course_1_header);
        
        mCourse2Header = (TextView)findViewById(R.id.course_2_header);
        mCourse2HorizontalRule = (View)findViewById(R.id.course_2_horizontal_rule);

        // Adapters start with a null cursor and receive rows in the cursor loader callbacks; the
        // string resource is the placeholder entry text.
        mCourse1Adapter = new CourseSpinnerAdapter(this, null, R.string.select_course);
        
        mCourse1Selection = (SelectionSetting)findViewById(R.id.course_1);
        mCourse1Selection.setAdapter(mCourse1Adapter);
        mCourse1Selection.setOnItemSelectedListener(mOnFrontCourseSelected);
        
        mTeeBox1Adapter = new TeeBoxSpinnerAdapter(this, null);
                                        
        mTeeBox1Selection = (SelectionSetting)findViewById(R.id.tee_box_1);
        mTeeBox1Selection.setAdapter(mTeeBox1Adapter);
        mTeeBox1Selection.setOnItemSelectedListener(mOnFrontTeeBoxSelected);
        // The tee box stays disabled until a front course is chosen, because the tee box list is
        // loaded for that course.
        mTeeBox1Selection.setEnabled(false);

        mCourse2Adapter = new CourseSpinnerAdapter(this, null, R.string.no_back_course);
                                        
        mCourse2Selection = (SelectionSetting)findViewById(R.id.course_2);
        mCourse2Selection.setAdapter(mCourse2Adapter);
        mCourse2Selection.setOnItemSelectedListener(mOnBackCourseSelected);
        // The back course controls start hidden; configureForDualCourseSelection shows them once a
        // front course with nine or fewer holes is chosen.
        mCourse2Selection.setVisibility(View.GONE);
        
        mTeeBox2Adapter = new TeeBoxSpinnerAdapter(this, null);
                                        
        mTeeBox2Selection = (SelectionSetting)findViewById(R.id.tee_box_2);
        mTeeBox2Selection.setAdapter(mTeeBox2Adapter);
        mTeeBox2Selection.setOnItemSelectedListener(mOnBackTeeBoxSelected);
        mTeeBox2Selection.setVisibility(View.GONE);
        mTeeBox2Selection.setEnabled(false);

        // Create and set the adapter for the golfers' list view
        mGolfersListView = (SimpleListView)findViewById(R.id.golfers);
        mGolfersListView.setOnItemClickListener(mGolferItemClickListener);
        
        // The first list depends on whether the user has a personal account; it is rebuilt the
        // same way after sign-in returns.
        mGolfers = getInitialGolferItems();
        mGolfersAdapter = new GolfersListViewAdapter(this, mGolfers);
        mGolfersListView.setAdapter(mGolfersAdapter);
        
        mHandicapScoringToggleSetting = (ToggleSetting)findViewById(R.id.handicap_scoring);
        mHandicapScoringToggleSetting.setOnCheckedChangeListener(mOnHandicapScoringCheckedChanged);
        
        mGameTypeSelection = (SelectionSetting)findViewById(R.id.game_type);
        // The number of golfers starts at 1 and is updated by updateNumberOfGolfers as golfers are
        // added or removed.
        mGameTypeSelectionAdapter = new GameTypeSelectionAdapter(this, 1, mIsPro);
        mGameTypeSelection.setAdapter(mGameTypeSelectionAdapter);
        mGameTypeSelection.setOnItemSelectedListener(mOnGameTypeSelected);
        
        mScoringSystemSelection = (SelectionSetting)findViewById(R.id.scoring_system);
        mScoringSystemsAdapter = new ScoringSystemSelectionAdapter(this);
        mScoringSystemSelection.setAdapter(mScoringSystemsAdapter);
        mScoringSystemSelection.setOnItemSelectedListener(mOnScoringSystemSelected);
        // Selects the first scoring entry so mScoringType and mStableford have values before saved
        // settings, if any, pick another entry.
        mScoringSystemSelection.setSelectedItem(0);
                
        mStartRoundButton = (Button)findViewById(R.id.start);
        mStartRoundButton.setOnClickListener(mOnStartClicked);
        // Enabled only briefly; updateStartButtonEnabled below recomputes the state from the empty
        // selections and disables it.
        mStartRoundButton.setEnabled(true);
                
        // The -1 sentinel means nothing is chosen; the enable checks and the creation task both
        // rely on it.
        mSelectedCourse1Id = -1;
        mSelectedCourse2Id = -1;
        mSelectedTeeBox1Id = -1;
        mSelectedTeeBox2Id = -1;
        mGameType = GameType.NONE;
        mSelectedCourse1HoleCount = 0;
        // Hides the back course row until a front course with few enough holes is picked.
        configureForSingleCourseSelection();

        updateStartButtonEnabled();
        updateGolferSelectionEnabled();
        updateSecondarySelectionsEnabled();
        
        // mLoadedSettings is still false for a new instance, so this always starts or reconnects
        // the settings loader; its callback applies the values once.
        if (!mLoadedSettings) {
            getSupportLoaderManager().initLoader(LOAD_SETTINGS, null, mBundleCallbacks);
        }
        
    }
    
	/**
	 * Sets up the action bar, listens for profile photos while the activity is visible, requests
	 * the signed-in user's photo and starts the course and facility loaders. initLoader reuses a
	 * loader that already exists for an id, so repeated starts do not repeat queries.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
		ActionBar ab = getSupportActionBar();
		if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            if (!StringUtils.isEmpty(mFacility)) {
                // The facility name replaces the default title only when one was passed in.
                ab.setTitle(mFacility);
            }

    	}

        // Register for any future responses about a profile photo
        IntentFilter intentFilter = new IntentFilter("com.dalnotia.tourcaddie.ProfilePhotoReady");
        // Registered here and unregistered in onStop, so photo broadcasts are handled only while
        // the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mProfileImageReceiver, intentFilter);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        String accountId = preferences.getString("account_id", null);
        
        // accountId may be null when no account is stored; the id is passed on to the photo
        // service unchanged.
        requestProfileImage(accountId);
        
        // The back course loader returns only courses under 18 holes, so its list differs from the
        // front one.
        getSupportLoaderManager().initLoader(GET_FRONT_COURSES, null, mCursorLoaderCallbacks);
        getSupportLoaderManager().initLoader(GET_BACK_COURSES, null, mCursorLoaderCallbacks);
        getSupportLoaderManager().initLoader(COURSE_INFORMATION, null, mCursorLoaderCallbacks);
	}
	
    /**
     * Pairs with the registration in onStart so the receiver is not left registered while stopped.
     */
    @Override 
    public void onStop() {
        super.onStop();
        
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mProfileImageReceiver);
    }
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getSupportMenuInflater().inflate(R.menu.round_setup, menu);
        return true;
    }
    
    /**
     * Handles Up by finishing, and directions by opening a map app at the facility. Any other item
     * returns false so the base class can handle it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.directions:
            	if (mCourseLocation != null) {
    				Golfshot.getGaTracker().send(MapBuilder.createAppView()
    						.set("&cd", "Directions")
    						.build()
    					);
    				
                	// Create a geo intent using the latitude, longitude and the facility name
                	String encodedFacility = Uri.encode(mFacility);
    				// Locale.US keeps a decimal point in the coordinates whatever the device
    				// locale; for example latitude 33.5 and longitude -112.0 give
    				// "geo:33.500000,-112.000000?q=" followed by the encoded facility name, with
    				// spaces in the name encoded as %20.
    				String geoUri = String.format(Locale.US, "geo:%f,%f?q=%s", mCourseLocation.latitude, mCourseLocation.longitude, encodedFacility);
    				Intent geoIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(geoUri));
    				// resolveActivity returns null when no installed app can handle the geo URI,
    				// and starting the intent then would throw, so a dialog is shown instead.
    				if (geoIntent.resolveActivity(getPackageManager()) != null) {
    					startActivity(geoIntent);
    				} else {
        				MessageDialog d = new MessageDialog();
        				d.setPrompt(getString(R.string.no_valid_apps));
        				d.setMessage(getString(R.string.no_valid_map_app));
        				d.setPositiveText(getString(R.string.ok));
        				d.show(getSupportFragmentManager(), MessageDialog.TAG);
    				}
            	} else {
    				MessageDialog d = new MessageDialog();
    				d.setPrompt(getString(R.string.no_location_found));
    				d.setMessage(getString(R.string.no_location_found));
    				d.setPositiveText(getString(R.string.ok));
    				d.show(getSupportFragmentManager(), MessageDialog.TAG);
            	}
                break;
            default:
                handled = false;
        }
        return handled;
    }

    /**
     * Applies the result of each sub-activity: adds, updates or removes a golfer, starts round
     * creation after team setup, or rebuilds the list after sign-in. The sign-in branch runs
     * whatever the result code, since the account state is read again either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        
        if (requestCode == ADD_GOLFER_REQUEST_CODE && resultCode == RESULT_OK) {
            // Add the newly created golfer to the round and database
            GolferItem golfer = (GolferItem)intent.getExtras().get("golfer_item");
            addGolferToRoundAndDatabase(golfer);
        } else if (requestCode == EDIT_GOLFER_REQUEST_CODE && resultCode == RESULT_OK) { 
            // Update this golferItem in the database
            GolferItem golfer = (GolferItem)intent.getExtras().get("golfer_item");
            
            ContentValues values = new ContentValues();
            // A golfer with only a single name has it stored as the first name, matching the
            // mapping used when a golfer is added.
            if (golfer.hasFirstAndLastName()) {
                values.put("first_name", golfer.getFirstName());
                values.put("last_name", golfer.getLastName());
            } else {
                values.put("first_name", golfer.getName());
            }
            values.put("nickname", golfer.getNickname());
            values.put("email", golfer.getEmail());
            values.put("has_handicap", golfer.hasHandicap());
            values.put("handicap", golfer.getHandicap());
            values.put("gender", golfer.getGender());
            
            // Update the database with the new details
		    getContentResolver().update(Golfers.CONTENT_URI, values, "unique_id=?", new String[] { golfer.getUniqueId() });
            
            // Replace the value in the adapter
            int golferIndex = 0;
            // Finds the edited golfer by unique id and replaces it in place, keeping the order of
            // the list; if none matches, the array is unchanged.
            for (GolferItem g : mGolfers) {
            	if (StringUtils.equals(g.getUniqueId(), golfer.getUniqueId())) {
            		
            		// Check to see if the photo url has changed
            		if (!StringUtils.equals(g.getProfilePhotoURL(), golfer.getProfilePhotoURL())) {
            			// Get a new photo
            			requestProfileImage(golfer.getUniqueId());
            		}
            		
                    mGolfers[golferIndex] = golfer;
            		break;
            	}
            	
            	golferIndex++;
				
            }
            
            // The adapter is given the array again so the list redraws with the edited values.
            mGolfersAdapter.setGolfers(mGolfers);
            return;
        } else if (requestCode == EDIT_GOLFER_REQUEST_CODE && resultCode == RESULT_FIRST_USER) {
            // Remove this golfer from the round
            GolferItem golfer = (GolferItem)intent.getExtras().get("golfer_item");
            removeGolferFromRound(golfer);
        } else if (requestCode == SETUP_TEAM_REQUEST_CODE && resultCode == RESULT_OK) { 
            // Get the teams selected and then start the round
            mTeams = intent.getIntArrayExtra("teams");
            // restartLoader discards any earlier creation loader, so each start runs a fresh task
            // instead of receiving a cached result.
            getSupportLoaderManager().restartLoader(CREATE_ROUND_GROUP, null, mCreateRoundCallbacks);
        } else if (requestCode == SETUP_GOLFER_REQUEST_CODE) {
            // The user has registered so reload the primary golfer item
            mGolfers = getInitialGolferItems();
            mGolfersAdapter = new GolfersListViewAdapter(this, mGolfers);
            mGolfersListView.setAdapter(mGolfersAdapter);
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }
	}

	/**
     * Enables or disables the handicap scoring, game type and scoring system selections.
     * The game type selection is only enabled for pro users.
     */
    private void setSecondarySelectionsEnabled(boolean enabled) {
        // The handicap toggle and scoring system follow the flag alone, while the game type also
        // needs a pro subscription.
        mHandicapScoringToggleSetting.setEnabled(enabled);
        mGameTypeSelection.setEnabled(enabled && mIsPro);
        mScoringSystemSelection.setEnabled(enabled);
    }
    
    /**
     * Sends a request to get the users image using the {uniqueId}.
     */
    private void requestProfileImage(String uniqueId) {
        // Send the request to be notified when the photo is ready
        Intent intent = new Intent(this, ProfilePhotoService.class);
        intent.putExtra("unique_id", uniqueId);
        startService(intent);
    }
    
    /**
     * Creates an array of golfer items that represent the primary (signed-in) golfer
     * and a way to create a new item. Without a personal account, the array only holds
     * an item that lets the user set one up.
     */
    private GolferItem[] getInitialGolferItems() {
    	
        // The result has two items with an account and one without; updateStartButtonEnabled uses
        // length greater than 1 to tell these apart.
        GolferItem[] array;
        
    	Golfshot app = Golfshot.getInstance();
    	if (app.userHasPersonalAccount()) {
	        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
	        
	        String accountId = preferences.getString("account_id", null);
	        
	        // Create the primary golfer item
	        GolferItem primaryGolfer = new GolferItem(GolferItemType.PRIMARY_GOLFER_ITEM);
	        primaryGolfer.setUniqueId(accountId);
	        primaryGolfer.setFirstName(preferences.getString("account_first_name", ""));
	        primaryGolfer.setLastName(preferences.getString("account_last_name", ""));
	        primaryGolfer.setNickname(preferences.getString("account_nickname", ""));
	        // A saved handicap is used only if it parses as a number: "12.4" gives handicap 12.4
	        // with hasHandicap true, while an empty or missing value, or text such as "n/a",
	        // leaves hasHandicap false.
	        try {
	            String accountHandicap = preferences.getString("account_handicap", null);
	            if (StringUtils.isNotEmpty(accountHandicap)) {
	                primaryGolfer.setHandicap(Double.valueOf(accountHandicap));
	                primaryGolfer.setHasHandicap(true);
	            } else {
	                primaryGolfer.setHasHandicap(false);
	            }
	        } catch (NumberFormatException ex) {
	            primaryGolfer.setHasHandicap(false);
	        }
	        
	        // With no stored type the primary golfer gets the USGA display name; the creation task
	        // later reads the type from this first item.
	        primaryGolfer.setHandicapType(preferences.getString("account_handicap_type", HandicapType.USGA.getDisplayName()));
	        primaryGolfer.setEmail(preferences.getString("account_email", null));
	        primaryGolfer.setGender(preferences.getString("account_gender", "Unknown"));
	                
	        // Create the add new golfer item
	        GolferItem addNewGolfer = new GolferItem(GolferItemType.ADD_NEW_GOLFER_ITEM);
	        
	        // The primary golfer is always at index 0 and the add item last; code elsewhere relies
	        // on both positions.
	        array = new GolferItem[] { primaryGolfer, addNewGolfer };
        
        } else {
        	
        	GolferItem signInGolfer = new GolferItem(GolferItemType.SETUP_GOLFER_ITEM);
        	array = new GolferItem[] { signInGolfer };
        	
        }
        return array;
    }
    
    /**
     * Updates the start button enabled based on whether or not the selected courses have
     * their tee boxes selected and the golfer list holds more than one item.
     */
    private void updateStartButtonEnabled() {
    	// Requires a front course and tee box, a back tee box whenever a back course is chosen,
    	// and more than one list item; for example the signed-in list [primary, add] passes, while
    	// the lone sign-in item does not.
    	boolean enabled = false;
        
        if (mSelectedCourse1Id != -1 &&
            mSelectedTeeBox1Id != -1 &&
            // Do not let the user start the round without a signed-in golfer.
            (mGolfers.length > 1)) {
        
	        if (mSelectedCourse2Id == -1) {
	            // Enable start button if 1st course is selected and no 2nd course is chosen
	            enabled = true;
	        } else if (mSelectedTeeBox2Id != -1) {
	            // Enable start button if 1st and 2nd course are chosen as well as both their teeboxes
	            enabled = true;
	        }
        }
        
        mStartRoundButton.setEnabled(enabled);
    }
    
    /**
     * Update whether or not the golfers list is enabled or disabled.
     */
    private void updateGolferSelectionEnabled() {
        // Same course and tee box rule as the start button but without the golfer count, so a user
        // who has not signed in can still tap the sign-in item.
        boolean enabled = false;
        
        if (mSelectedCourse1Id != -1 && mSelectedTeeBox1Id != -1) {
            
            if (mSelectedCourse2Id == -1) {
                // Enable secondary selections if 1st course is selected and no 2nd course is chosen
                enabled = true;
            } else if (mSelectedTeeBox2Id != -1) {
                // Enable secondary selections if 1st and 2nd course are chosen as well as both their teeboxes
                enabled = true;
            }
        } 
        
        mGolfersListView.setEnabled(enabled);
    }
    
    /**
     * Enables handicap, game type and scoring controls under the same rule as the start button, so
     * they stay locked until courses, tees and a signed-in golfer are in place.
     */
    private void updateSecondarySelectionsEnabled() {
    	boolean enabled = false;
        
        if (mSelectedCourse1Id != -1 &&
            mSelectedTeeBox1Id != -1 &&
            // Keep the selections disabled without a signed-in golfer.
            (mGolfers.length > 1)) {
        
	        if (mSelectedCourse2Id == -1) {
	            // Enable secondary selections if 1st course is selected and no 2nd course is chosen
	            enabled = true;
	        } else if (mSelectedTeeBox2Id != -1) {
	            // Enable secondary selections if 1st and 2nd course are chosen as well as both their teeboxes
	            enabled = true;
	        }
        }
        
        setSecondarySelectionsEnabled(enabled);
    }
    
    /**
     * Configures the view for single course selection, enabling a primary 
     * course/teebox combination and hiding the secondary course/teebox
     * combination.
     * <p>
     * This is used initially and on the event that the user chooses a 
     * course with a hole count greater than {DUAL_COURSE_SELECTION_THRESHOLD}.
     */
    void configureForSingleCourseSelection() {
        // Only the header text and visibility change; the back course and tee ids are kept, and
        // round creation drops them when the front course has more than nine holes.
        mCourse1Header.setText(getString(R.string.course));
        
        mCourse2Header.setVisibility(View.GONE);
        mCourse2HorizontalRule.setVisibility(View.GONE);
        mCourse2Selection.setVisibility(View.GONE);
        mTeeBox2Selection.setVisibility(View.GONE);
    }
    
    /**
     * Configures the view for dual course selection, showing both a primary 
     * course/teebox combination and a secondary course/teebox combination.
     * <p>
     * This is used on the event that the user chooses a course with a 
     * hole count less than or equal to {DUAL_COURSE_SELECTION_THRESHOLD}.
     */
    void configureForDualCourseSelection() {
        mCourse1Header.setText(getString(R.string.front_course));

        mCourse2Header.setText(getString(R.string.back_course));
        mCourse2Header.setVisibility(View.VISIBLE);

        mCourse2HorizontalRule.setVisibility(View.VISIBLE);
        mCourse2Selection.setVisibility(View.VISIBLE);
        mTeeBox2Selection.setVisibility(View.VISIBLE);
    }
    
    /**
     * Records the golfer count and a round-start event, tells the facility and town selection
     * screens to close, opens the round screen for the device type and finishes this activity. It
     * must run after the creation task succeeds, because the phone path reads the active round's
     * ids.
     */
    private void startNewRound() {
        
        int golferCount = mGolfers.length;
        
        // Send GA tracking info
        Golfshot app = Golfshot.getInstance();
		
        // Set dimension to tell how many golfers there are
		Golfshot.getGaTracker().set(
				Fields.customDimension(4), 
				String.format("%d", golferCount)
				);
		
		Golfshot.getGaTracker().send(MapBuilder.createAppView()
				.set("&cd", "StartRound")
				.build()
		);
		
		// Send Event
		Golfshot.getGaTracker().send(MapBuilder.createEvent("Round", "Start", "", null).build());
        
        // Send a broadcast, so we can close out the facility and town selection activities
        Intent closeIntent = new Intent();
        // A global broadcast with this action lets the earlier selection screens close themselves,
        // so Back from the round does not return to them.
        closeIntent.setAction(ACTION_FINISH_FACILITY_SELECT_ACTIVITY);
        sendBroadcast(closeIntent);

        // Next, go to the round            
        if (!app.isTablet()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            String accountId = preferences.getString("account_id", "");
            
            // Looks up the signed-in golfer in the newly created active round; its round id goes
            // to the hole menu along with the round group id.
            Golfer primaryGolfer = ActiveRound.getGolfer(accountId);

            String activeRoundGroupId = ActiveRound.getUniqueId();
            String activeRoundHandicapGolferId = primaryGolfer.getRoundId();
            
            Intent intent = new Intent(this, HoleMenuActivity.class);
            intent.putExtras(HoleMenuActivity.getArgs(activeRoundGroupId, activeRoundHandicapGolferId, false, R.menu.hole_menu, 0));
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, RoundActivity.class);
            startActivity(intent);
        }
        
        // Finally, kill this activity
        finish();
    }
    
    /**
     * Adds this golfer to the array, and update any UI components with the new golfer's data.
     * If the golfer has no unique id yet, one is generated and the golfer is inserted into the
     * database, else, the golfer is updated.
     * 
     * @param golfer The new golfer to add to the round.
     */
    private void addGolferToRoundAndDatabase(GolferItem golfer) {
        // Saves the golfer, requests its photo and inserts it into the list just before the
        // trailing add item, dropping that item when the round reaches four golfers. Default teams
        // and the start label are then recomputed for the new count.
        boolean addingNewGolfer = false;
        
        // Store the golfer in the database so all its properties are saved except for the selected teebox
        if (golfer.getUniqueId() == null) {
            golfer.setUniqueId(UUID.randomUUID().toString());
            addingNewGolfer = true;
        }
        
        ContentValues values = new ContentValues();
        if (golfer.hasFirstAndLastName()) {
            values.put("first_name", golfer.getFirstName());
            values.put("last_name", golfer.getLastName());
        } else {
            values.put("first_name", golfer.getName());
        }
        values.put("nickname", golfer.getNickname());
        values.put("email", golfer.getEmail());
        values.put("unique_id", golfer.getUniqueId());
        values.put("has_handicap", golfer.hasHandicap());
        values.put("handicap", golfer.getHandicap());
        values.put("gender", golfer.getGender());
        
        if (addingNewGolfer) {
            getContentResolver().insert(Golfers.CONTENT_URI, values);
        } else {
            getContentResolver().update(Golfers.CONTENT_URI, values, "unique_id=?", new String[] { golfer.getUniqueId() });
        }
        
        // Request the profile photo for this golfer
        requestProfileImage(golfer.getUniqueId());
        
        ArrayList<GolferItem> newGolferArray = new ArrayList<GolferItem>(Arrays.asList(mGolfers));
        // Inserting at length - 1 places the golfer before the last item, which is the add item:
        // [primary, add] becomes [primary, new, add].
        newGolferArray.add((mGolfers.length - 1), golfer);
        

        // Check to make sure that there isn't a max amount of golfers. If there is, remove the
        // add new golfer item from the list.
        if (mGolfers.length == 4) {
            newGolferArray.remove(mGolfers.length);
        }
        
        // The list is converted back to a new array, so the adapter must be given it at the end of
        // the method.
        mGolfers = newGolferArray.toArray(new GolferItem[newGolferArray.size()]);
        
        // Perform other UI changes
        updateNumberOfGolfers();
        // Teams and the start label depend on the new count and the current game type, so they are
        // recomputed after updateNumberOfGolfers.
        setupDefaultTeams();
        setupStartButton();
        
        mGolfersAdapter.setGolfers(mGolfers);
    }
    
    /**
     * Removes the golfer from the round.
     * 
     * @param golfer The golfer to remove from the round.
     */
    private void removeGolferFromRound(GolferItem golfer) {
        // Remove the golfer
        ArrayList<GolferItem> newGolferArray = new ArrayList<GolferItem>(Arrays.asList(mGolfers));
        // Removes the first item whose id matches, ignoring case; the loop stops right after the
        // removal so it does not keep iterating the changed list.
        for (GolferItem item : newGolferArray) {
            if (item.getUniqueId().equalsIgnoreCase(golfer.getUniqueId())) {
                newGolferArray.remove(item);
                break;
            }
        }

        // If there isn't an add new golfer item at the end, add it
        GolferItemType lastItemType = newGolferArray.get(newGolferArray.size() - 1).getType();
        if (newGolferArray.size() < 4 && lastItemType != GolferItemType.ADD_NEW_GOLFER_ITEM) {
            newGolferArray.add(new GolferItem(GolferItemType.ADD_NEW_GOLFER_ITEM));
        }
        
        mGolfers = newGolferArray.toArray(new GolferItem[newGolferArray.size()]);
        
        // Perform other UI changes
        updateNumberOfGolfers();
        setupDefaultTeams();
        setupStartButton();
        
        mGolfersAdapter.setGolfers(mGolfers);
    }

    /**
     * Resets mTeams to one entry fewer than mGolfers has items. Non-team games get all zeros; a
     * match with two entries puts them on teams 1 and 2. Game types not listed leave mTeams as it
     * was.
     */
    private void setupDefaultTeams() {
        switch (mGameType) {
            case NONE:
            case NASSAU:
            case SKINS:
                mTeams = new int[mGolfers.length - 1];
                break;
            case MATCH:
                int golfers = mGolfers.length - 1;
                switch (golfers) {
                    case 1:
                        mTeams = new int[golfers];
                        break;
                    case 2:
                        mTeams = new int[golfers];
                        mTeams[0] = 1;
                        mTeams[1] = 2;
                        break;
                    case 3:
                        mTeams = new int[golfers];
                        break;
                    case 4:
                        mTeams = new int[golfers];
                        mTeams[0] = 1;
                        mTeams[1] = 1;
                        mTeams[2] = 2;
                        mTeams[2] = 2;
                        break;
                    default:
                        mTeams = new int[golfers];
                        break;
                }
                break;
        }
    }

    /**
     * Shows "select teams" only when pressing start will open team setup; the condition must stay
     * identical to the one in mOnStartClicked.
     */
    private void setupStartButton() {
        if (mGameType == GameType.MATCH && mGolfers.length == 4) {
            mStartRoundButton.setText(getString(R.string.select_teams));
        } else {
            mStartRoundButton.setText(getString(R.string.start_round));
        }
    }

    /**
     * Counts golfers without the trailing add item, for example [primary, g2, add] gives 2, and
     * gives the count to the game type adapter. A match needs exactly 2 or 4 golfers, so any other
     * count clears the game type selection.
     */
    private void updateNumberOfGolfers() {
        int count = mGolfers.length;

        // Do not let the add new golfer item count toward the total golfers
        GolferItemType lastItemType = mGolfers[count - 1].getType();
        if (lastItemType == GolferItemType.ADD_NEW_GOLFER_ITEM) {
            count--;
        }

        // Set the number of golfers on the game type adapter
        mGameTypeSelectionAdapter.setNumberOfGolfers(count);

        // Do a check to make sure we've got the right golfers for certain game types
        if (mGameType == GameType.MATCH) {
            if (count != 2 && count != 4) {
                // If there are not the proper number of golfers for a match game, set the game type
                // back to none
                mGameTypeSelection.setSelectedItem(-1);
            }
        }
    }
    
    /**
     * Receives profile photos from the profile photo service as they become ready.
     */
    BroadcastReceiver mProfileImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Check to see if this response is for us
                if (intent.getAction().equals("com.dalnotia.tourcaddie.ProfilePhotoReady")) {
                    String uniqueId = intent.getStringExtra("unique_id");
                    byte[] jpeg = intent.getByteArrayExtra("image_data");
                    
                    // Decode the jpeg into a bitmap
                    Bitmap profilePhoto = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                    
                    // Find this golfer that is assigned to this uniqueId
                    GolferItem golfer = mGolfersAdapter.findGolfer(uniqueId);
                    // A photo whose golfer is no longer in the list is recycled at once to free
                    // its pixel memory, since nothing else holds a reference to it.
                    if (golfer != null && StringUtils.equals(golfer.getUniqueId(), uniqueId)) {
                        golfer.setProfilePhoto(profilePhoto);
                        mGolfersAdapter.notifyDataSetChanged();
                    } else {
                        if (profilePhoto != null) {
                            // We were unable to find a place to put this photo, so we instead must recycle it
                            profilePhoto.recycle();
                        } 
                    }
                }
            }
        };
    
    /**
     * Stores the front course, reloads its tee boxes and shows or hides the back course row by
     * hole count. Choosing the course that is already selected returns early so the tee box list
     * is not reloaded.
     */
    OnItemSelectedListener mOnFrontCourseSelected = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            if (id == mSelectedCourse1Id) {
                return;
            }
            
            mSelectedCourse1Id = id;
            Cursor cursor = (Cursor)mCourse1Adapter.getItem(position);
            // The adapter's item at this position is a cursor row; its hole_count decides whether
            // a back course can be picked.
            mSelectedCourse1HoleCount = cursor.getInt(cursor.getColumnIndex("hole_count"));
            
            Bundle args = new Bundle();
            args.putLong(COURSE_ID, id);
            // The course id travels in the loader args; restartLoader replaces the tee boxes of
            // the previous course.
            getSupportLoaderManager().restartLoader(GET_FRONT_TEE_BOXES, args, mCursorLoaderCallbacks);

            // An 18-hole course gives single course layout, while a 9-hole course shows the back
            // course row so two nines can be combined.
            if (mSelectedCourse1HoleCount > DUAL_COURSE_SELECTION_THRESHOLD) {
                configureForSingleCourseSelection();
            } else {
                configureForDualCourseSelection();
            }
            
            mTeeBox1Selection.setEnabled(true);
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }

        // Clears the front course and locks its tee box; the three update calls then disable
        // start, golfers and secondary controls.
        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            // Disable tee box 1 from being selected
            mSelectedCourse1Id = -1;
            mTeeBox1Selection.setEnabled(false);
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }
    };
    
    /**
     * Stores the front tee box and copies it onto every primary golfer item so the signed-in
     * golfer plays from it. Added golfers keep the tee they were given on their own screens.
     */
    OnItemSelectedListener mOnFrontTeeBoxSelected = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            if (id == mSelectedTeeBox1Id) {
                return;
            }
            
            for (GolferItem golfer : mGolfers) {
                if (golfer.getType() != GolferItemType.PRIMARY_GOLFER_ITEM) {
                    continue;
                }
                
                golfer.setFrontTeeboxId(id);
            }

            mSelectedTeeBox1Id = id;
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            mSelectedTeeBox1Id = -1;
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }
    };
    
    /**
     * Stores the back course and reloads its tee boxes; unlike the front course, it does not
     * change the layout.
     */
    OnItemSelectedListener mOnBackCourseSelected = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            if (id == mSelectedCourse2Id) {
                return;
            }
            
            mSelectedCourse2Id = id;
            
            Bundle args = new Bundle();
            args.putLong(COURSE_ID, id);
            getSupportLoaderManager().restartLoader(GET_BACK_TEE_BOXES, args, mCursorLoaderCallbacks);
            
            mTeeBox2Selection.setEnabled(true);
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            mSelectedCourse2Id = -1;
            // Clearing the back tee box as well avoids a stale tee from a back course that is no
            // longer chosen.
            mTeeBox2Selection.setSelectedItem(-1);
            mTeeBox2Selection.setEnabled(false);
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }
    };
    
    /**
     * Copies the back tee box onto the primary golfer items, just as the front tee box listener
     * does.
     */
    OnItemSelectedListener mOnBackTeeBoxSelected = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parentView, View view, int position, long id) {
            if (id == mSelectedTeeBox2Id) {
                return;
            }
            
            for (GolferItem golfer : mGolfers) {
                if (golfer.getType() != GolferItemType.PRIMARY_GOLFER_ITEM) {
                    continue;
                }
                
                golfer.setBackTeeboxId(id);
            }

            mSelectedTeeBox2Id = id;
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            mSelectedTeeBox2Id = -1;
            
            updateStartButtonEnabled();
            updateGolferSelectionEnabled();
            updateSecondarySelectionsEnabled();
        }
    };
    
    /**
     * Takes the game type from the adapter at the selected position; losing the selection falls
     * back to NONE. Either way, default teams and the start label are recomputed.
     */
    OnItemSelectedListener mOnGameTypeSelected = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parnetView, View view, int position, long id) {
            mGameType = (GameType) mGameTypeSelectionAdapter.getItem(position);
            // Setup the teams
            setupDefaultTeams();
            // Setup start button
            setupStartButton();
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            mGameType = GameType.NONE;
            // Setup the teams
            setupDefaultTeams();
            // Setup start button
            setupStartButton();
        }
    };
    
    /**
     * Picks the scoring type and Stableford points. Positions follow the settings loader's
     * choices: 0 is the non-Stableford entry, 1 uses the default points and 2 or higher uses
     * modified points.
     */
    OnItemSelectedListener mOnScoringSystemSelected = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parnetView, View view, int position, long id) {
            mScoringType = mScoringSystemsAdapter.getScoringType(position);
            // Positions 0 and 1 both reset the points to the default, so stroke play still passes
            // a valid points table to the creation task.
            if (position < 2) {
                mStableford = Stableford.getDefault();
            } else {
                // Look up the points that are being used
                String defaultStableford = Stableford.getDefault().toString();
                
                String modifiedStableford = AppSettings.getValue(RoundSetupActivity.this, "modifiedStablefordPoints");
                // If the saved modified points equal the default, the selection moves to entry 1,
                // so the same points never appear under the modified entry.
                if (StringUtils.equals(modifiedStableford, defaultStableford)) {
                    // These are the default points, so use them
                    mStableford = Stableford.getDefault();
                    mScoringSystemSelection.setSelectedItem(1);
                } else {
                    mStableford = Stableford.fromString(modifiedStableford);
                }
            }
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parentView) {
            // With nothing selected, scoring falls back to stroke play, with the points last saved
            // under "stablefordPoints".
            mScoringType = ScoringType.STROKE_PLAY;
            
            String stablefordPoints = AppSettings.getValue(RoundSetupActivity.this, "stablefordPoints");
            mStableford = Stableford.fromString(stablefordPoints);
        }
    };
    
    /**
     * Checks handicaps first when handicap scoring is on; a four-item match then goes to team
     * setup, and anything else starts round creation at once.
     */
    OnClickListener mOnStartClicked = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	
        	// If the handicap is enabled, check to make sure all golfers have a handicap
        	if (mUseHandicap) {
        		boolean missingHandicap = false;
        		String missingHandicaps = getString(R.string.missing_handicaps_explained);
        		missingHandicaps += "\n\n";
        		
        		// Only real golfer items are checked, so the add and sign-in placeholders are
        		// never reported.
        		for (GolferItem golfer : mGolfers) {
        			GolferItemType type = golfer.getType();
        			if (type == GolferItemType.PRIMARY_GOLFER_ITEM || 
        					type == GolferItemType.SECONDARY_GOLFER_ITEM) {
        				if (!golfer.hasHandicap()) {
        					missingHandicap = true;
        					missingHandicaps += "- " + golfer.getDisplayName() + "\n";
        				}
        			}
        		}
        		
        		if (missingHandicap) {
        			MessageDialog d = new MessageDialog();
    				d.setPrompt(getString(R.string.missing_handicaps));
    				d.setMessage(missingHandicaps);
    				d.setPositiveText(getString(R.string.ok));
    				d.show(getSupportFragmentManager(), MessageDialog.TAG);
    				// The round is not created while any golfer lacks a handicap; the dialog lists
    				// each such golfer by display name.
    				return;
        		}
        		
        	}
        	
            // The same condition as setupStartButton, so the button labelled "select teams" is the
            // one that opens team setup; creation then continues from onActivityResult.
            if (mGameType == GameType.MATCH && mGolfers.length == 4) {
              // Show teams setup activity
            	
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RoundSetupActivity.this);
                String accountId = preferences.getString("account_id", null);
                String[] golferIds = new String[mGolfers.length];
                for (int i = 0; i < mGolfers.length; i++) {
                	// Passes the unique id of every item in the list, in list order, to the team
                	// screen.
                	golferIds[i] = mGolfers[i].getUniqueId();
                }
                
              // Go to the team setup activity
              Intent intent = new Intent(RoundSetupActivity.this, TeamSetupActivity.class);
              intent.putExtras(TeamSetupActivity.getArgs(accountId, golferIds));
              startActivityForResult(intent, SETUP_TEAM_REQUEST_CODE);
            } else {
                // restartLoader makes each press run a new creation task rather than reusing a
                // finished loader's result.
                getSupportLoaderManager().restartLoader(CREATE_ROUND_GROUP, null, mCreateRoundCallbacks);
            }
        }        
    };
    
    /**
     * A non user configurable callback(s) that handle(s) bundle requests.
     */
    private LoaderManager.LoaderCallbacks<Bundle> mBundleCallbacks = new LoaderManager.LoaderCallbacks<Bundle>() {
        // Only LOAD_SETTINGS builds a loader here; any other id returns null.
        @Override
        public Loader<Bundle> onCreateLoader(int loaderType, Bundle args) {
            switch (loaderType) {
            case LOAD_SETTINGS:
                // Begin loading the saved round settings
                return new RoundSetupSettingLoader(RoundSetupActivity.this);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Bundle> loader, Bundle settings) {
            // Applies the saved handicap and scoring choices once per activity instance;
            // mLoadedSettings blocks later deliveries from undoing changes the user has made.
            switch (loader.getId()) {
            case LOAD_SETTINGS:
                if (!mLoadedSettings) {
                    mLoadedSettings = true;
                    
                    String useHandicaps = settings.getString("handicapScoring");
                    // Only the exact string "YES" turns the toggle on; a missing value or any
                    // other text turns it off.
                    if (StringUtils.equals("YES", useHandicaps)) {
                        mHandicapScoringToggleSetting.setChecked(true);
                    } else {
                        mHandicapScoringToggleSetting.setChecked(false);
                    }
                    
                    String scoringSystem = settings.getString("scoringSystem");
                    String stablefordPoints = settings.getString("stablefordPoints");
                    // Maps the saved pair back to a list position: Stableford with default points
                    // gives 1, Stableford with other points gives 2, and anything else gives 0.
                    if (StringUtils.equals(ScoringType.STABLEFORD.toString(), scoringSystem)) {
                        if (StringUtils.equals(Stableford.getDefault().toString(), stablefordPoints)) {
                            mScoringSystemSelection.setSelectedItem(1);
                        } else {
                            mScoringSystemSelection.setSelectedItem(2);
                        }
                    } else {
                        mScoringSystemSelection.setSelectedItem(0);
                    }
                }
                break;
            }
        }

        @Override
        public void onLoaderReset(Loader<Bundle> loader) {
        }        
    };
    
    /**
     * A non user configurable callback(s) that handle(s) data requests.
     */
    LoaderManager.LoaderCallbacks<Cursor> mCursorLoaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Builds the query for each cursor loader id; when facility or city is empty, or tee box
        // args are missing, it returns null and nothing is loaded.
        @Override
        public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
            CursorLoader loader = null;
            switch (loaderId) {
                case GET_FRONT_COURSES:
                    if (!StringUtils.isEmpty(mFacility) && !StringUtils.isEmpty(mCity)) {
                        loader = new CursorLoader(RoundSetupActivity.this, Courses.CONTENT_URI,
                                new String[] { "_id", "name", "hole_count" },
                                "facility_name=? AND city=?",
                                new String[] { mFacility, mCity }, null);
                    }
                    break;
                case GET_BACK_COURSES:
                    if (!StringUtils.isEmpty(mFacility) && !StringUtils.isEmpty(mCity)) {
                        // The back list holds only courses under 18 holes; the limit is bound as
                        // the string "18".
                        loader = new CursorLoader(RoundSetupActivity.this, Courses.CONTENT_URI,
                                new String[] { "_id", "name", "hole_count" },
                                "facility_name=? AND city=? AND hole_count<?",
                                new String[] { mFacility, mCity, "18" }, null);
                    }
                    break;
                case GET_FRONT_TEE_BOXES:
                    if (args != null) {
                        long courseId = args.getLong(COURSE_ID);
                        // Tee boxes come from a per-course URI built from the course id in the
                        // args.
                        loader = new CursorLoader(RoundSetupActivity.this, TeeBoxes.getUri(courseId),
                                new String[] { "_id", "name", "color" }, null, null, null);
                    }
                    break;
                case GET_BACK_TEE_BOXES:
                    if (args != null) {
                        long courseId = args.getLong(COURSE_ID);
                        loader = new CursorLoader(RoundSetupActivity.this, TeeBoxes.getUri(courseId),
                                new String[] { "_id", "name", "color" }, null, null, null);
                    }
                    break;
                case COURSE_INFORMATION:
                	if (StringUtils.isNotEmpty(mFacility) && StringUtils.isNotEmpty(mCity)) {
                		loader = new CursorLoader(RoundSetupActivity.this, Facilities.CONTENT_URI, new String[] {
                				"facility_name",
                				"latitude",
                				"longitude"},
                				"facility_name=? AND city=?",
                				new String[] { mFacility, mCity }, null);
                	}
                	break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Course and tee cursors go to their adapters through swapCursor, while facility info
            // is read once for the directions menu.
            switch (loader.getId()) {
                case GET_FRONT_COURSES:
                    mCourse1Adapter.swapCursor(cursor);
                    break;
                case GET_BACK_COURSES:
                    mCourse2Adapter.swapCursor(cursor);
                    break;
                case GET_FRONT_TEE_BOXES:
                    mTeeBox1Adapter.swapCursor(cursor);
                    break;
                case GET_BACK_TEE_BOXES:
                    mTeeBox2Adapter.swapCursor(cursor);
                    break;
                case COURSE_INFORMATION:
                	if (cursor != null) {
                        if (cursor.moveToFirst()) {
	                        float latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
	                        float longitude = cursor.getFloat(cursor.getColumnIndex("longitude"));
	                        // A zero latitude or longitude is treated as no location, so
	                        // mCourseLocation stays null and directions shows the "no location"
	                        // dialog.
	                        if (latitude != 0 && longitude != 0) {
	                        	mCourseLocation = new CoordD(latitude, longitude);
	                        }
                        }
                        
                        cursor.close();
                    }
                	
                	// The facility row is only needed once, so the loader is destroyed after its
                	// result is read, and the location stays as set.
                	getSupportLoaderManager().destroyLoader(COURSE_INFORMATION);
                	break;
            }
        }
        
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Each adapter gets a null cursor so it lets go of the old one when the loader resets;
            // the location is cleared as well.
            switch (loader.getId()) {
                case GET_FRONT_COURSES:
                    mCourse1Adapter.swapCursor(null);
                    break;
                case GET_BACK_COURSES:
                    mCourse2Adapter.swapCursor(null);
                    break;
                case GET_FRONT_TEE_BOXES:
                    mTeeBox1Adapter.swapCursor(null);
                    break;
                case GET_BACK_TEE_BOXES:
                    mTeeBox2Adapter.swapCursor(null);
                    break;
                case COURSE_INFORMATION:
                	mCourseLocation = null;
                	break;
            }
        }
    };

    /**
     * Shows a progress dialog, runs the round creation task with the current selections and, when
     * it finishes, saves the scoring choices and starts the round or reports failure.
     */
    LoaderManager.LoaderCallbacks<Boolean> mCreateRoundCallbacks = new LoaderManager.LoaderCallbacks<Boolean>() {
        @Override
        public Loader<Boolean> onCreateLoader(int loaderId, Bundle args) {
            // The dialog stays up while the task runs; mHandler dismisses it for both success and
            // failure.
            mProgressDialog = new ProgressDialog();
            mProgressDialog.setProgressText(R.string.starting);
            mProgressDialog.show(getSupportFragmentManager(), ProgressDialog.TAG);
            
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RoundSetupActivity.this);
            String accountId = preferences.getString("account_id", null);
  
            CreateRoundGroupTask loader = new CreateRoundGroupTask(
                RoundSetupActivity.this,
                mSelectedCourse1Id,
                mSelectedTeeBox1Id,
                (mSelectedCourse1HoleCount <= DUAL_COURSE_SELECTION_THRESHOLD ? mSelectedCourse2Id : -1),
                (mSelectedCourse1HoleCount <= DUAL_COURSE_SELECTION_THRESHOLD ? mSelectedTeeBox2Id : -1),
                accountId,
                mGolfers,
                mTeams,
                mGameType,
                mUseHandicap,
                mGolfers[0].getHandicapType(),
                mScoringType,
                mStableford);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Boolean> loader, Boolean success) {
        	String timestamp = DateUtility.iso8601InvariantStringFromCurrentTime();
            // The choices are saved with a shared timestamp whether or not creation succeeded;
            // RoundSetupSettingLoader reads the same three keys the next time the screen opens.
            AppSettings.setValue(RoundSetupActivity.this, "handicapScoring", AppSettings.booleanToYesNoString(mUseHandicap), timestamp, true);
            AppSettings.setValue(RoundSetupActivity.this, "scoringSystem", mScoringType.toString(), timestamp, true);
            AppSettings.setValue(RoundSetupActivity.this, "stablefordPoints", mStableford.toString(), timestamp, true);

            if (success) {
                // The handler message only dismisses the progress dialog; startNewRound then opens
                // the round and finishes this activity.
                mHandler.sendEmptyMessage(CREATE_SUCCESS);
                
                // Finish activities, and start round
                startNewRound();
                
                return;
            }
            
            mHandler.sendEmptyMessage(CREATE_FAILURE);
        }

        @Override
        public void onLoaderReset(Loader<Boolean> loader) {
        }
    };
    
    /**
     * Runs on the main thread and dismisses the progress dialog for every message; only
     * CREATE_FAILURE also shows the "cannot start round" dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            mProgressDialog.dismiss();

            switch (msg.what) {
                case CREATE_FAILURE:
                {
                    MessageDialog dialog = new MessageDialog();
                    dialog.setPrompt(getString(R.string.cannot_start_round));
                    dialog.setMessage(getString(R.string.error_starting_round));
                    dialog.setPositiveText(getString(R.string.ok));
                    dialog.show(getSupportFragmentManager(), MessageDialog.TAG);                    
                    break;
                }
            }
        }
    };
    
    /**
     * Reads the three saved round settings in the background and returns them in a Bundle under
     * their setting names.
     */
    private static class RoundSetupSettingLoader extends AsyncTaskLoader<Bundle> {
        private Context context;
        
        public RoundSetupSettingLoader(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        protected void onStartLoading() {
            // forceLoad is required because AsyncTaskLoader does not start loading by itself, and
            // nothing is cached, so every start reads the settings again.
            forceLoad();
        }
        
        @Override
        public Bundle loadInBackground() {
            Bundle settings = new Bundle();
            settings.putString("handicapScoring", AppSettings.getValue(context, "handicapScoring"));
            settings.putString("scoringSystem", AppSettings.getValue(context, "scoringSystem"));
            settings.putString("stablefordPoints", AppSettings.getValue(context, "stablefordPoints"));
            
            return settings;
        }
    }

}
