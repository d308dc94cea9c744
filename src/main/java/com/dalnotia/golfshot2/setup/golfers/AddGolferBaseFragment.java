/*
 * Lets the user pick golfers to add to a round: two loaders fill AddGolferListAdapter with recent
 * golfers from the app's data and with device contacts, and the search view offers suggestions
 * from a direct content-resolver query over both sources. Choosing a row or suggestion either
 * opens GolferDetailsActivity (phone) or hands the golfer to the host activity (tablet), always
 * carrying the round's tee and course ids read from the arguments. Results come back through
 * onActivityResult, which first feeds the Facebook callback manager and then finishes the host
 * with the result or reloads the recent list. onCreate must read the arguments before
 * onActivityCreated builds the adapters and loaders, and the options menu needs the search adapter
 * those steps create.
 */
package com.dalnotia.golfshot2.setup.golfers;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.GolfshotListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.aa.db.entity.GolferEntity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.account.GenderUtils;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.handicap.HandicapUtility;
import com.dalnotia.golfshot2.setup.golfers.search.SearchGolfersActivity;
import com.dalnotia.golfshot2.setup.golfers.search.SearchGolfersAdapter;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.PermissionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;

public abstract class AddGolferBaseFragment extends GolfshotListFragment implements LoaderManager.LoaderCallbacks<List<GolferItem>>,
		SearchView.OnQueryTextListener, SearchView.OnSuggestionListener, AdapterView.OnItemClickListener, FacebookCallback<LoginResult> {

    /**
     * Filled once at class load by the static block below with two Facebook permission names.
     */
    private static final List<String> FACEBOOK_PERMISSIONS = new ArrayList<>(3);

    static {
    	FACEBOOK_PERMISSIONS.add("public_profile");
    	FACEBOOK_PERMISSIONS.add("email");
	}
    
	/**
	 * Key under which a GolferItem parcelable comes back in a search result's extras;
	 * processActivityResult reads it on the phone path.
	 */
	public static final String GOLFER_EXTRA = "golfer_extra";

	/**
	 * Argument keys: onCreate reads the request code, tee ids, course ids and scoring flag, while
	 * createNewGolfer and golferSelected re-read the tee names, colours and hole count each time.
	 */
	public static final String GOLFERS_IN_ROUND_EXTRA = "golfers_in_round";
	public static final String FRONT_COURSE_TEE_ID_EXTRA = "front_course_tee_id_extra";
	public static final String BACK_COURSE_TEE_ID_EXTRA = "back_course_tee_id_extra";
	public static final String PRESELECTED_FRONT_TEE_COLOR_EXTRA = "pre_selected_front_tee_color_extra";
	public static final String PRESELECTED_FRONT_TEE_NAME_EXTRA = "pre_selected_front_tee_name_extra";
	public static final String PRESELECTED_BACK_TEE_COLOR_EXTRA = "pre_selected_back_tee_color_extra";
	public static final String PRESELECTED_BACK_TEE_NAME_EXTRA = "pre_selected_back_tee_name_extra";
	public static final String FRONT_COURSE_ID_EXTRA = "front_course_id";
	public static final String BACK_COURSE_ID_EXTRA = "back_course_id";
	public static final String GOLFER_HOLE_COUNT_EXTRA = "golfer_hole_count_extra";
	public static final String REQUEST_CODE = "request_code";
	public static final String USING_HANDICAP_SCORING_EXTRA = "using_handicap_scoring_extra";

	/**
	 * Loader ids; onCreateLoader and onLoadFinished both branch on these same values, so they must
	 * stay distinct.
	 */
	public static final int RECENT_GOLFERS_TASK = 0;
	public static final int ALL_CONTACTS_TASK = 1;

	/**
	 * Request code for SearchGolfersActivity, which lets processActivityResult tell a search
	 * result from one sent back by the details screen.
	 */
	public static final int SEARCH_REQUEST_CODE = 54;

	/**
	 * -1 when the argument is missing; copied onto every golfer that is selected or created here.
	 */
	private long mFrontTeeId;
	private long mBackTeeId;

	/**
	 * Request code used when the details screen is started; getInt gives 0 if the argument is
	 * absent.
	 */
	private int mRequestCode;

	/**
	 * Cached in onCreate, although createNewGolfer and listItemSelected ask Golfshot.getInstance()
	 * again.
	 */
	public boolean isTablet;

	protected boolean mUsingHandicapScoring;

	private String mFrontCourseId;

	private String mBackCourseId;

	/**
	 * Unique ids of golfers already in the round; the adapter marks them and onQueryTextChange
	 * excludes them, and it calls size() on this list.
	 */
	public ArrayList<String> golfersInRound;

	public AddGolferListAdapter mAdapter;
	public SearchGolfersAdapter mSearchAdapter;
	public SearchView mSearchView;
	public MenuItem mSearchMenuItem;
	/**
	 * Last filter text of at least three characters; both loaders are built with it, and a tablet
	 * suggestion click forwards it to the search screen.
	 */
	public String query;

	/**
	 * Created in onCreate; every activity result passes through it before this fragment's own
	 * handling.
	 */
	private CallbackManager callbackManager;

	/**
	 * Does nothing without arguments. The tablet path shows GolferDetailsFragment in place with
	 * only the course ids, while the phone path also passes tee names, colours and hole count, and
	 * its result comes back under mRequestCode.
	 */
	private void createNewGolfer() {
		GolferItem golfer = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);
		// A new golfer starts on the round's tee boxes, as a golfer picked from the list does.
		golfer.setFrontTeeboxId(mFrontTeeId);
		golfer.setBackTeeboxId(mBackTeeId);

		Bundle args = getArguments();
		if (args != null) {
			String frontCourseId = args.getString(FRONT_COURSE_ID_EXTRA);
			String backCourseId = args.getString(BACK_COURSE_ID_EXTRA);
			String frontTeeName = args.getString(PRESELECTED_FRONT_TEE_NAME_EXTRA);
			String frontTeeColor = args.getString(PRESELECTED_FRONT_TEE_COLOR_EXTRA);
			String backTeeName = args.getString(PRESELECTED_BACK_TEE_NAME_EXTRA);
			String backTeeColor = args.getString(PRESELECTED_BACK_TEE_COLOR_EXTRA);
			String existingHoleCount = args.getString(GOLFER_HOLE_COUNT_EXTRA);


			if (Golfshot.getInstance().isTablet()) {
				GolferDetailsFragment editFragment = GolferDetailsFragment.newInstance(mRequestCode, golfer, true, mUsingHandicapScoring, frontCourseId, backCourseId);
				show(editFragment, GolferDetailsFragment.TAG);
			} else {
				Intent intent = new Intent(getActivity(), GolferDetailsActivity.class);
				intent.putExtras(GolferDetailsActivity.getExtras(golfer, true, mUsingHandicapScoring, frontCourseId, backCourseId, frontTeeName, frontTeeColor, backTeeName, backTeeColor, existingHoleCount));
				loggedStartActivityForResult(this, intent, mRequestCode);
			}
		}
	}

	/**
	 * Phone path for an existing golfer; the course ids come from the fields set in onCreate,
	 * while the tee names, colours and hole count are re-read from the arguments.
	 */
	private void golferSelected(GolferItem golfer){
		Bundle args = getArguments();
		if (args != null) {
			String frontTeeName = args.getString(PRESELECTED_FRONT_TEE_NAME_EXTRA);
			String frontTeeColor = args.getString(PRESELECTED_FRONT_TEE_COLOR_EXTRA);
			String backTeeName = args.getString(PRESELECTED_BACK_TEE_NAME_EXTRA);
			String backTeeColor = args.getString(PRESELECTED_BACK_TEE_COLOR_EXTRA);
			String existingHoleCount = args.getString(GOLFER_HOLE_COUNT_EXTRA);

			Intent intent = new Intent(getActivity(), GolferDetailsActivity.class);

			intent.putExtras(GolferDetailsActivity.getExtras(golfer, true, mUsingHandicapScoring, mFrontCourseId, mBackCourseId, frontTeeName, frontTeeColor, backTeeName, backTeeColor, existingHoleCount));
			loggedStartActivityForResult(this, intent, mRequestCode);
		}
	}

	/**
	 * A search result on a phone is re-routed to the details screen for the chosen golfer; on a
	 * tablet, or when the details screen returns OK, the intent is passed straight to the host,
	 * which then finishes. A search result with RESULT_OK is expected to carry a non-null intent.
	 */
	private void processActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SEARCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			if (data.getExtras() != null) {
				if (!isTablet) {
					GolferItem golfer = data.getExtras().getParcelable(GOLFER_EXTRA);
					golferSelected(golfer);
				} else {
					requireActivity().setResult(resultCode, data);
					requireActivity().finish();
				}
			}
		} else if (requestCode == RoundSetupFragmentNew.ADD_GOLFER_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				requireActivity().setResult(resultCode, data);
				requireActivity().finish();
			} else if (resultCode == Activity.RESULT_FIRST_USER) {
				// RESULT_FIRST_USER from the details screen reloads the recent-golfers loader with
				// the current query; any other code leaves the list as it is.
				restartLoader(RECENT_GOLFERS_TASK, null, this);
			}
		}
	}

	/**
	 * Collapses the search view first, then hands the whole round context plus an optional
	 * preselected golfer to the search screen; the answer returns under SEARCH_REQUEST_CODE.
	 */
	private void searchQueryEntered(GolferItem golfer, String query) {
		MenuItemCompat.collapseActionView(mSearchMenuItem);

		Intent intent = new Intent(getActivity(), SearchGolfersActivity.class);
		intent.setAction(Intent.ACTION_SEARCH);
		intent.putExtras(SearchGolfersActivity.getArgs(mRequestCode, golfersInRound, mFrontCourseId, mFrontTeeId, mBackCourseId, mBackTeeId, query, golfer, mUsingHandicapScoring));
		loggedStartActivityForResult(this, intent, SEARCH_REQUEST_CODE);
	}

	/**
	 * A null item is ignored. On a tablet the row is checked and the golfer is given to whichever
	 * of the two host activity types is attached; any other host gets nothing.
	 */
	public void listItemSelected(GolferItem selectedGolfer, int position) {
		if (selectedGolfer != null) {
			selectedGolfer.setFrontTeeboxId(mFrontTeeId);
			selectedGolfer.setBackTeeboxId(mBackTeeId);

			if (Golfshot.getInstance().isTablet()) {
				getListView().setItemChecked(position, true);
				if (getActivity() instanceof AddGolferListActivity) {
					((AddGolferListActivity)getActivity()).setSelectedItem(mRequestCode, selectedGolfer, true, mUsingHandicapScoring, mFrontCourseId, mBackCourseId);
				} else if (getActivity() instanceof SearchGolfersActivity) {
					((SearchGolfersActivity)getActivity()).setSelectedItem(mRequestCode, selectedGolfer, true, mUsingHandicapScoring, mFrontCourseId, mBackCourseId);
				}
			} else {
				golferSelected(selectedGolfer);
			}
		}
	}

	/**
	 * Reads golfersInRound from the arguments without a null check, so arguments must be set. The
	 * search adapter starts with no cursor.
	 */
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle args = getArguments();
		golfersInRound = args.getStringArrayList(GOLFERS_IN_ROUND_EXTRA);

		ListView listView = getListView();
		mSearchAdapter = new SearchGolfersAdapter(getActivity(), null, false);
		mAdapter = new AddGolferListAdapter();
		mAdapter.setGolfersAlreadyInRound(golfersInRound);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		initLoader(RECENT_GOLFERS_TASK, null, this);
		// Contacts load only if permission is already granted; otherwise onEventMainThread starts
		// that loader once a grant is reported.
		if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			initLoader(ALL_CONTACTS_TASK, null, this);
		}
		setHasOptionsMenu(true);
	}

	/**
	 * The Facebook callback manager sees every result first, then processActivityResult sees the
	 * same values.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		callbackManager.onActivityResult(requestCode, resultCode, data);

		processActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The registration is paired with this fragment's FacebookCallback methods, all of which
		// are empty.
		callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager, this);

		Bundle args = getArguments();
		if (args != null) {
			mRequestCode = args.getInt(REQUEST_CODE);
			mFrontTeeId = args.getLong(FRONT_COURSE_TEE_ID_EXTRA, -1);
			mBackTeeId = args.getLong(BACK_COURSE_TEE_ID_EXTRA, -1);
			mFrontCourseId = args.getString(FRONT_COURSE_ID_EXTRA);
			mBackCourseId = args.getString(BACK_COURSE_ID_EXTRA);
			mUsingHandicapScoring = args.getBoolean(USING_HANDICAP_SCORING_EXTRA);
		}

		isTablet = Golfshot.getInstance().isTablet();
		// Paired with the unregister in onDestroy; the event arrives in onEventMainThread.
		EventBus.getDefault().register(this);
	}

	/**
	 * Both loaders are built with the current query; an unknown id returns null.
	 */
	@Override
	public Loader<List<GolferItem>> onCreateLoader(int id, Bundle args) {
		if (id == RECENT_GOLFERS_TASK) {
			return new GetRecentGolfersTask(getActivity(), query);
		} else if (id == ALL_CONTACTS_TASK) {
			return new GetContactsTask(getActivity(), query);
		}
		return null;
	}

	/**
	 * Wires the search view to this fragment and to mSearchAdapter, which onActivityCreated must
	 * already have created.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.add_golfer_list, menu);
		mSearchMenuItem = menu.findItem(R.id.search);
		mSearchView = (SearchView)MenuItemCompat.getActionView(mSearchMenuItem);
		mSearchView.setOnQueryTextListener(this);
		mSearchView.setOnSuggestionListener(this);
		mSearchView.setSuggestionsAdapter(mSearchAdapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_add_golfer_list, container, false);
		Tracker.trackScreenView(getActivity(), "PlayerList");
		return view;
	}


	@Override
	public void onDestroy() {
		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * On a granted permission the query is cleared so contacts load unfiltered, the menu is
	 * rebuilt, and the contacts loader is restarted rather than initialised, because it may never
	 * have started.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(PermissionEvent permissionEvent) {
		if (permissionEvent.isGranted()) {
			query = "";
			mSearchView.setQuery("", false);
			requireActivity().invalidateOptionsMenu();
			getLoaderManager().restartLoader(ALL_CONTACTS_TASK, null, this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes mAdapter directly; no header views are added to this list.
		GolferItem selectedGolfer = (GolferItem) mAdapter.getItem(position);
		listItemSelected(selectedGolfer, position);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch(id) {
			case R.id.newGolfer:
				createNewGolfer();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Example: "smi" with golfersInRound ["a1", ""] gives six args
	 * ["0","0","%smi%","%smi%","a1","temp"] and a selection ending "AND (golfer.unique_id !=? AND
	 * golfer.unique_id !=?)". A blank id becomes "temp" so every placeholder gets a non-blank
	 * value. Text shorter than three characters, or blank, clears the suggestions and returns
	 * false.
	 */
	@Override
	public boolean onQueryTextChange(String query) {
		boolean isFilterSearch = false;
		if (StringUtils.isNotBlank(query) && query.length() >= 3) {
			// The field keeps the raw text; from here on the parameter holds the LIKE pattern.
			this.query = query;
			query = "%"+query+"%";
			String[] selectionArgs = new String[4 + golfersInRound.size()];
			String selection = "rounds_group.deleted=? AND (golfer_removed_on=? OR golfer_removed_on IS NULL) AND (first_name LIKE ? OR last_name LIKE ?)";

			selectionArgs[0] = String.valueOf(0);
			selectionArgs[1] = String.valueOf(0);
			selectionArgs[2] = query;
			selectionArgs[3] = query;

			// Index 4 is the first exclusion slot, so the check against 4 skips the joining AND
			// for the first id.
			int i = 4;
			if (golfersInRound.size() > 0) {
				selection += " AND (";
			}
			for (String golferId : golfersInRound) {
				if (i != 4) {
					selection += " AND ";
				}
				selection += "golfer.unique_id !=?";
				if (StringUtils.isNotBlank(golferId)) {
					selectionArgs[i] = golferId;
				} else {
					selectionArgs[i] =  "temp";
				}
				i++;
			}

			if (golfersInRound.size() > 0) {
				selection += ")";
			}

			final String mySelection = selection;
			final String[] mySelectionArgs = selectionArgs;
			// Contact search args: the same LIKE pattern, plus "1" so only contacts in visible
			// groups match.
			final String[] searchFields = new String[]{query, "1"};

            // Both queries run on one background thread while this UI-thread method waits at most
            // one second for each. On error or timeout a task queued on the same executor closes
            // the cursor whenever the query finishes, so late results are not left open.
            ExecutorService executor = Executors.newSingleThreadExecutor();

            final Future<Cursor> golferFuture = executor.submit(() -> requireActivity().getContentResolver().query(
                    GolferEntity.getRecentUri(),
                    SearchGolfersAdapter.GOLFSHOT_PROJECTION,
                    mySelection,
                    mySelectionArgs,
                    null));

            Cursor golfshotCursor = null;
            try {
                golfshotCursor = golferFuture.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException e) {
                e.printStackTrace();
                executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(golferFuture));
            }

            Cursor contactsCursor = null;
            // Uses the activity if attached, otherwise the application's base context.
            ContextWrapper golfshot = Golfshot.getInstance();
            if (ContextCompat.checkSelfPermission((getActivity() != null) ? getActivity() : golfshot.getBaseContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                final Future<Cursor> contactsFuture = executor.submit(() -> requireActivity().getContentResolver().query(
                        ContactsContract.Contacts.CONTENT_URI,
                        SearchGolfersAdapter.CONTACT_PROJECTION,
                        "display_name LIKE ? AND in_visible_group =?",
                        searchFields,
                        null));
                try {
                    contactsCursor = contactsFuture.get(1, TimeUnit.SECONDS);
                } catch (ExecutionException | InterruptedException | TimeoutException e) {
                    e.printStackTrace();
                    executor.execute(() -> RoundDaoDefaults.closeCursorWhenDone(contactsFuture));
                }
            }
            // Queued close tasks still run after shutdown; it only stops new tasks being accepted.
            executor.shutdown();

			// With both cursors, contact rows come first and golfer rows follow. If neither is
			// usable the adapter keeps its previous cursor.
			if ((golfshotCursor != null && !golfshotCursor.isClosed()) && (contactsCursor != null && !contactsCursor.isClosed())) {
				MergeCursor mergeCursor = new MergeCursor(new Cursor[]{contactsCursor, golfshotCursor});
				mSearchAdapter.changeCursor(mergeCursor);
			} else if (golfshotCursor != null && !golfshotCursor.isClosed()) {
				mSearchAdapter.changeCursor(golfshotCursor);
			} else if (contactsCursor != null && !contactsCursor.isClosed()) {
				mSearchAdapter.changeCursor(contactsCursor);
			}

			// True whenever a filter query ran, even if both queries failed.
			isFilterSearch = true;
		} else {
			mSearchAdapter.changeCursor(null);
		}
		return isFilterSearch;
	}

	/**
	 * Any non-empty text opens the search screen with no preselected golfer; empty text returns
	 * false.
	 */
	@Override
	public boolean onQueryTextSubmit(String query) {
		boolean isQuerySubmitted = false;
		if (query.length() > 0) {
			isQuerySubmitted = true;
			searchQueryEntered(null, query);
		}
		return isQuerySubmitted;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSuccess(LoginResult loginResult) {

	}

	/**
	 * Tells the two row kinds apart by columns: golfer rows have last_name, contact rows only
	 * display_name. Golfer rows fill the full profile, with has_handicap 1 giving true; contact
	 * rows get only a name and a photo Uri built from the contact id, e.g. id 42 becomes the
	 * Contacts CONTENT_URI plus "/42". The search view is collapsed and false is returned whatever
	 * the row held.
	 */
	@Override
	public boolean onSuggestionClick(int position) {
		Cursor cursor = (Cursor) mSearchAdapter.getItem(position);
		if (cursor != null && !cursor.isClosed()) {

			GolferItem golferItem = new GolferItem(GolferItem.GolferItemType.SECONDARY_GOLFER_ITEM);

			if (cursor.getColumnIndex("last_name") != -1) {
				int displayNameIndex = cursor.getColumnIndex("display_name");
				int lastNameIndex = cursor.getColumnIndex("last_name");
				int nickNameIndex = cursor.getColumnIndex("nickname");
				int uniqueIdIndex = cursor.getColumnIndex("unique_id");
				int profilePhotoUrlIndex = cursor.getColumnIndex("profile_photo_url");
				int profilePhotoUriIndex = cursor.getColumnIndex("profile_photo_uri");
				int emailIndex = cursor.getColumnIndex("email");
				int genderIndex = cursor.getColumnIndex("gender");
				int hasHandicapIndex = cursor.getColumnIndex("has_handicap");
				int handicapIdIndex = cursor.getColumnIndex("handicap");
				int handicapTypeIdIndex = cursor.getColumnIndex("handicap_type");
				int lastRoundIndex = cursor.getColumnIndex("last_round_id");


				String displayName = cursor.getString(displayNameIndex);
				String lastName = cursor.getString(lastNameIndex);

				final String uniqueId = cursor.getString(uniqueIdIndex);
				String photoURL = cursor.getString(profilePhotoUrlIndex);
				String p = cursor.getString(profilePhotoUriIndex);
				Uri photoUri = null;

				if (p != null) {
					photoUri = Uri.parse(p);
				}

				// With a last name, display_name is stored as the first name; otherwise it is
				// stored as the whole name.
				if (StringUtils.isNotEmpty(lastName)) {
					golferItem.setFirstName(displayName);
					golferItem.setLastName(lastName);
				} else {
					golferItem.setName(displayName);
				}

				golferItem.setUniqueId(uniqueId);
				golferItem.setEmail(cursor.getString(emailIndex));
				golferItem.setNickname(cursor.getString(nickNameIndex));
				golferItem.setGender(GenderUtils.fromValue(cursor.getString(genderIndex)));

				golferItem.setHasHandicap((cursor.getInt(hasHandicapIndex) == 1));
				golferItem.setHandicap(cursor.getFloat(handicapIdIndex));
				golferItem.setHandicapType(HandicapUtility.fromValue(cursor.getString(handicapTypeIdIndex)));

				golferItem.setProfilePhotoURL(photoURL);
				golferItem.setProfilePhotoUri(photoUri);
				golferItem.setLastRoundId(cursor.getString(lastRoundIndex));
			} else if (cursor.getColumnIndex("display_name") != -1) {
				String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				Long id = cursor.getLong(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
				Uri profileUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);

				golferItem.setName(name);
				golferItem.setProfilePhotoUri(profileUri);
			}

			// A tablet sends the built golfer and current query to the search screen; a phone goes
			// straight to the details screen.
			if (isTablet) {
				searchQueryEntered(golferItem, query);
			} else {
				golferSelected(golferItem);
			}
		}
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		return false;
	}

	/**
	 * Clears the text and collapses the view; returning false leaves the search view's default
	 * handling in place.
	 */
	@Override
	public boolean onSuggestionSelect(int position) {
		mSearchView.setQuery(null, false);
		MenuItemCompat.collapseActionView(mSearchMenuItem);
		return false;
	}

	/**
	 * Each loader fills its own list in the adapter, so the recent and contact results never
	 * overwrite each other.
	 */
	@Override
	public void onLoadFinished(Loader<List<GolferItem>> loader, List<GolferItem> golfers) {
		if (loader.getId() == RECENT_GOLFERS_TASK) {
			mAdapter.setRecentGolfers(golfers);
		} else if (loader.getId() == ALL_CONTACTS_TASK) {
			mAdapter.setAllGolfers(golfers);
		}
	}

	// Logs the call, then starts the activity; a null intent is ignored.
	public static void loggedStartActivityForResult(Fragment fragment, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * No action; the adapter keeps the last lists it was given.
	 */
	@Override
	public void onLoaderReset(Loader<List<GolferItem>> loader) {

	}

	@Override
	public void onCancel() {
		// not used
	}

	@Override
	public void onError(FacebookException error) {
		// not used
	}
}
