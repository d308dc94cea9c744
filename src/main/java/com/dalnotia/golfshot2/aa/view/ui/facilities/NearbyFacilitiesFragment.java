/*
 * Shows nearby facilities and fetches region data from the server when the local list is empty.
 * onStart reads the location, if fine-location permission is granted, and asks FacilityViewModel
 * to sort facilities by distance. The repository then calls onSortingCoursesByDistanceCompleted,
 * whose observer either fills the adapter or posts message 0 to mHandler. handleMessage restarts
 * loader 0 with the location, and onCreateLoader turns that into a FindNearbyRegionsRequest.
 * onLoadFinished stores any untracked regions through a single-thread executor and starts
 * CourseDownloadService; the download events then drive the progress bar and a requery.
 * mHasTriedToDownloadNearbyRegions allows only one server fetch until refresh() clears it.
 */
package com.dalnotia.golfshot2.aa.view.ui.facilities;

import android.Manifest;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LocationListFragment;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.safedk.android.utils.Logger;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.aa.db.dao.RoundDaoDefaults;
import com.dalnotia.golfshot2.aa.db.entity.TrackedRegionEntity;
import com.dalnotia.golfshot2.aa.di.Injectable;
import com.dalnotia.golfshot2.aa.service.repository.FacilitiesRepository;
import com.dalnotia.golfshot2.aa.view.ui.course.SingleFacilityActivity;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupActivityNew;
import com.dalnotia.golfshot2.aa.view.ui.rounds.RoundSetupFragmentNew;
import com.dalnotia.golfshot2.aa.viewmodel.FacilityViewModel;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.courses.CourseDownloadService;
import com.dalnotia.golfshot2.courses.events.CourseDownloadCompletedEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadMessageEvent;
import com.dalnotia.golfshot2.courses.events.CourseDownloadProgressEvent;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUtils;
import com.dalnotia.golfshot2.regions.TrackedRegions;
import com.dalnotia.golfshot2.setup.Facility;
import com.dalnotia.golfshot2.setup.FacilitySyncDialog;
import com.dalnotia.golfshot2.setup.FindNearbyRegionsWebRequestLoader;
import com.dalnotia.golfshot2.setup.NearbyFacilitiesAdapter;
import com.dalnotia.golfshot2.setup.SearchFacilitiesActivity;
import com.dalnotia.golfshot2.utils.PermissionEvent;
import com.dalnotia.golfshot2.web.core.json.NearbyRegion;
import com.dalnotia.golfshot2.web.core.requests.FindNearbyRegionsRequest;
import com.dalnotia.golfshot2.web.core.responses.FindNearbyRegionsResponse;

import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import de.greenrobot.event.EventBus;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

/**
 * Shows facilities sorted by distance from the current location. When nothing is stored locally,
 * it asks the server for nearby regions, records them as tracked regions and starts a course sync.
 * It listens for download events while registered on EventBus, from onCreate to onDestroy.
 */
public class NearbyFacilitiesFragment extends LocationListFragment implements FacilitySyncDialog.FacilitySyncListener,
        Handler.Callback, Injectable, FacilitiesRepository.OnSortingFacilitiesListener,
        LoaderManager.LoaderCallbacks<FindNearbyRegionsResponse>,
        SearchView.OnQueryTextListener, SearchView.OnSuggestionListener {

  /**
   * Bundle key for the location: handleMessage writes it and onCreateLoader reads it.
   */
  private static final String LOCATION = "location";
  private NearbyFacilitiesAdapter mAdapter;
  private ProgressBar mProgressBar;
  private TextView mStatusTextView;
  private LinearLayout mProgressBarContainer;
  private LinearLayout mPermissionsInstructionsLayout;
  private TextView mGoogleHelpLink;
  private FrameLayout mListContainer;

  /**
   * Set by onStart, onLocationReceived and requeryFacilities. It is passed to the distance sort,
   * to the loader through handleMessage, and to the detail screen.
   */
  private Location mLastKnownLocation;

  /**
   * Once the observer sets this flag, an empty sorted list no longer triggers a server request.
   * onActivityCreated and refresh() clear it.
   */
  private boolean mHasTriedToDownloadNearbyRegions;
  /**
   * Built with this fragment as its callback, so every message, whatever its what value, is
   * handled by handleMessage on the looper of the thread that created the fragment.
   */
  private Handler mHandler = new Handler(this);

  /**
   * Replaced in onCreate by the "selected_from_home" argument, which reads as false when absent.
   */
  private Boolean startedFromHome = true;

  private SearchView mSearchView;
  private MenuItem mSearchMenuItem;


  /**
   * Injected, since the class is marked Injectable; onActivityCreated needs it set to build the
   * view model.
   */
  @Inject
  ViewModelProvider.Factory viewModelFactory;
  private FacilityViewModel facilityViewModel;


  private void startSyncingCourses() {
    // Can be reached from the loader callback; with no activity, no download is started.
    if (getActivity() != null) {
      CourseDownloadService.downloadModifiedCourses(getActivity());
    }
  }

  /**
   * Always returns true, so the message counts as handled even when the fragment is detached and
   * nothing is done.
   */
  @Override
  public boolean handleMessage(Message msg) {
    if (isAdded() && !isRemoving()) {
      Bundle param = new Bundle();
      param.putParcelable(LOCATION, mLastKnownLocation);
      mProgressBarContainer.setVisibility(View.VISIBLE);
      // Shows the progress area and reloads loader 0; onCreateLoader reads the location from this
      // Bundle.
      restartLoader(0, param, this);
    }

    return true;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // ViewModel Binding
    facilityViewModel = ViewModelProviders.of(this, viewModelFactory).get(FacilityViewModel.class);
    // Registered before init() so that a finished sort reaches
    // onSortingCoursesByDistanceCompleted; onDestroy clears it again.
    facilityViewModel.facilitiesRepository.setOnSortingFacilitiesListener(this);
    facilityViewModel.init();

      setEmptyText(getString(R.string.no_facilities));

      getListView().setBackgroundColor(Color.WHITE);

      mHasTriedToDownloadNearbyRegions = false;

      mAdapter = new NearbyFacilitiesAdapter(getActivity());
      this.setListAdapter(mAdapter);

      // The spinner stays until the observer fills the list or refreshWithNewLocation shows it.
      setListShownNoAnimation(false);  // show a spinner

      setHasOptionsMenu(true);
  }

  @Override
  public void onComplete(boolean downloadedCourses) {
    // False means nothing new was downloaded, so the current list is kept.
    if (downloadedCourses) {
      requeryFacilities();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // EventBus delivers the three onEventMainThread handlers on the main thread from here until
    // onDestroy unregisters them.
    EventBus.getDefault().register(this);

    startedFromHome = getArguments().getBoolean("selected_from_home");
  }

  @Override
  public Loader<FindNearbyRegionsResponse> onCreateLoader(int id, Bundle args) {
    String authToken = AuthToken.get(getActivity());
    String userAgent = UserAgent.get(getActivity());
    String deviceId = DeviceId.get(getActivity());
    // The Bundle must come from handleMessage; the loader id is not used.
    Location location = args.getParcelable(LOCATION);

    FindNearbyRegionsRequest request = new FindNearbyRegionsRequest(authToken, userAgent, deviceId,
            location.getLatitude(), location.getLongitude());

    return new FindNearbyRegionsWebRequestLoader(getActivity(), request);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.facilities, menu);

    mSearchMenuItem = menu.findItem(R.id.search);
    // The SearchView takes its searchable configuration from SearchFacilitiesActivity, so
    // submitted queries are handled there.
    SearchManager searchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
    mSearchView = (SearchView) MenuItemCompat.getActionView(mSearchMenuItem);
    ComponentName componentName = new ComponentName(getContext(), SearchFacilitiesActivity.class);
    mSearchView.setOnQueryTextListener(this);
    mSearchView.setOnSuggestionListener(this);
    mSearchView.setSearchableInfo(searchManager.getSearchableInfo(componentName));
    // Keeps the search field expanded rather than collapsed to an icon.
    mSearchView.setIconifiedByDefault(false);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View layout = inflater.inflate(R.layout.fragment_nearby_facilities, container, false);

    mStatusTextView = (TextView) layout.findViewById(R.id.statusTextView);
    mProgressBar = (ProgressBar) layout.findViewById(R.id.progressBar);
    mProgressBarContainer = (LinearLayout) layout.findViewById(R.id.progressBarContainer);
    // Hidden until handleMessage or restartProgressBar shows it for a download.
    mProgressBarContainer.setVisibility(View.GONE);
    mPermissionsInstructionsLayout = (LinearLayout) layout.findViewById(R.id.location_permission_instructions);
    // Shown only by refreshWithNewLocation when fine-location permission is missing.
    mPermissionsInstructionsLayout.setVisibility(View.GONE);
    mGoogleHelpLink =(TextView) layout.findViewById(R.id.google_permissions_link);
    mListContainer = (FrameLayout) layout.findViewById(R.id.listContainer);
    mStatusTextView.setText(R.string.sync_courses);
    // Determinate, so CourseDownloadProgressEvent can set a real fraction.
    mProgressBar.setIndeterminate(false);

    return layout;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    // Both checks are needed because onDestroy can run without the view model or its repository
    // having been set.
    if (this.facilityViewModel != null){
      if (this.facilityViewModel.facilitiesRepository != null){
        this.facilityViewModel.facilitiesRepository.setOnSortingFacilitiesListener(null);
      }
    }
  }

  public void onEventMainThread(CourseDownloadProgressEvent event) {
    // The progress is scaled by the bar's max and truncated: with a max of 100, a progress of
    // 0.257 gives 25.
    mProgressBar.setProgress((int) (event.progress * mProgressBar.getMax()));
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    Facility facility = mAdapter.getItem(position);
    String uniqueID = facility.getUniqueId();
    String facilityName = facility.getFacilityName();
    String city = facility.getCity();
    String state = facility.getState();
    String country = facility.getCountry();
    float distance = facility.getDistance();

    if (startedFromHome) {
      // A facility whose distance is exactly 1000000f asks for fine and coarse location, with
      // request code 101, instead of starting setup.
      if (distance  == 1000000f){
        requireActivity().requestPermissions(
                new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
      } else if (Golfshot.getInstance().isTablet()) {
        RoundSetupFragmentNew fragment  = RoundSetupFragmentNew.newInstance(facilityName, city, state, country);
        this.show(fragment, RoundSetupFragmentNew.TAG);
      } else {
        RoundSetupActivityNew.start(getActivity(), uniqueID, facilityName, city, state, country);
      }
    } else {
      Intent intentFacility = new Intent(getContext(), SingleFacilityActivity.class);
      intentFacility.putExtra("facility_name", facilityName);
      intentFacility.putExtra("unique_id", uniqueID);
      // Unlike the favorites list, this path also passes the last known location to the detail
      // screen.
      intentFacility.putExtra("location_key", mLastKnownLocation);
      intentFacility.putExtra("course_city", city);
      startActivityWithLogging(this, intentFacility);
    }
  }

  @Override
  protected void onLocationReceived(Location location) {
    // An invalid fix is ignored and the earlier location is kept.
    if (LocationUtils.isValid(location)) {
      mLastKnownLocation = location;

      getActivity();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.refresh:
        refreshWithNewLocation();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }

  }

  @Override
  public boolean onQueryTextChange(String query) {
    return false;
  }

  @Override
  public boolean onQueryTextSubmit(String query) {
    // Clears the query and collapses the item so the field is empty on return. Returning false
    // lets SearchView run its default submit.
    mSearchView.setQuery(null, false);
    MenuItemCompat.collapseActionView(mSearchMenuItem);
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {

    // There shouldn't be more permissions results than what was requested.
    if (permissions.length != grantResults.length) { return; }

    // Inform subscribers of the results.
    // There may be none, but that's okay.
    for (int i=0; i<permissions.length; i++) {
      // One PermissionEvent is posted per permission, carrying the request code so subscribers can
      // tell requests apart.
      if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
        EventBus.getDefault().post(new PermissionEvent(requestCode, permissions[i], true));
      } else {
        EventBus.getDefault().post(new PermissionEvent(requestCode, permissions[i], false));
      }
    }

  }

  @Override
  public void onResume() {
    super.onResume();

    // The refresh happens only when the host is FacilitySelectActivity and it has already checked
    // location permissions.
    if (getActivity() instanceof FacilitySelectActivity) {
      FacilitySelectActivity activity = (FacilitySelectActivity) getActivity();
      if (activity.hasCheckedLocationPermissions) {
        refreshWithNewLocation();
      }
    }

  }

  @Override
  public void onSortingCoursesByDistanceCompleted() {
    final Golfshot app = Golfshot.getInstance();
    // Observes with this fragment as lifecycle owner, so updates stop once the fragment is
    // destroyed.
    facilityViewModel.getSortedCoursesObservable().observe(this, new Observer<List<Facility>>() {
      @Override
      public void onChanged(List<Facility> facilities) {
        // The server is asked only if all four conditions hold. On a first launch with a valid
        // location and no downloads, an empty list posts message 0. A later empty list falls to
        // the else branch, because the flag is now set.
        if (facilities.size() == 0
                && app.anyCoursesDownloaded() == false
                && LocationUtils.isValid(mLastKnownLocation)
                && mHasTriedToDownloadNearbyRegions == false) {
          mHasTriedToDownloadNearbyRegions = true;
          mHandler.sendEmptyMessage(0); // Get course data
        } else {
          // Any other result, including an empty list, goes to the adapter and replaces the
          // spinner.
          mAdapter.setFacilities(facilities);
          setListShown(true);
        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();

    FragmentActivity activity = getActivity();
    // Use the current location only if location permission is granted
    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
            == PackageManager.PERMISSION_GRANTED) {
      mLastKnownLocation = LocationService.getCurrentLocation(activity);
    }

    // Only get facilities if we have a location
    if (mLastKnownLocation != null) {
      // Get a sorted list of facilities near the last known location
      facilityViewModel.getSortedByDistanceFacilities(mLastKnownLocation);
    }
  }

  @Override
  public boolean onSuggestionClick(int position) {
    mSearchView.setQuery(null, false);
    MenuItemCompat.collapseActionView(mSearchMenuItem);
    return false;
  }

  @Override
  public boolean onSuggestionSelect(int position) {
    return false;
  }

  public void refresh() {
    // Only clears the flag; nothing is requeried until the next sort finishes.
    mHasTriedToDownloadNearbyRegions = false;
  }

  public void refreshWithNewLocation() {
    // With the permission, it starts GPS updates, re-sorts and shows the spinner. Without it, it
    // hides the progress and list areas and shows the permission instructions.
    if (ContextCompat.checkSelfPermission(getActivity(),
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

      // Get a new location
      startGpsUpdates();
      requeryFacilities();
      setListShown(false);  // show the loading spinner

    } else {
      mProgressBarContainer.setVisibility(View.GONE);
      mPermissionsInstructionsLayout.setVisibility(View.VISIBLE);
      // Makes links in the help text clickable.
      mGoogleHelpLink.setMovementMethod(LinkMovementMethod.getInstance());
      // Clears the empty text so only the instructions are visible.
      this.setEmptyText("");
      this.setListShown(true);
      mListContainer.setVisibility(View.GONE);
    }

  }

  public void requeryFacilities() {
    FragmentActivity activity = getActivity();
    // Reads the location from LocationService rather than from onLocationReceived, then sorts by
    // it.
    mLastKnownLocation = LocationService.getCurrentLocation(activity);
    facilityViewModel.getSortedByDistanceFacilities(mLastKnownLocation);
  }

  public void restartProgressBar() {
    // Shows the download progress and hides the list behind the spinner.
    mProgressBarContainer.setVisibility(View.VISIBLE);
    setListShown(false);
  }

  public void onEventMainThread(CourseDownloadMessageEvent event) {
    mStatusTextView.setText(event.message);
  }

  @Override
  public void onLoadFinished(Loader<FindNearbyRegionsResponse> loader,
                             FindNearbyRegionsResponse response) {
    final Golfshot app = Golfshot.getInstance();
    Future<Cursor> trackedCallable;
    ExecutorService es  = Executors.newSingleThreadExecutor();
    // Regions are processed only for a non-null, successful response that has a region list.
    if (response != null && response.getSuccess() && response.getNearbyRegions() != null) {
      for(NearbyRegion region : response.getNearbyRegions() ) {
        // US and Canada regions are tracked by country and state and only
        // when both are present; other regions are tracked by country.
        if (StringUtils.equalsIgnoreCase(region.country, "US") || StringUtils.equalsIgnoreCase(region.country, "CA")) {
          // A US or CA region also needs a non-empty state; otherwise it is skipped.
          if (StringUtils.isNotEmpty(region.country) && StringUtils.isNotEmpty(region.state)) {
            // We have a country and state in the response.
            // Try to get the entity in the tracked regions.
            trackedCallable = es.submit(new Callable<Cursor>() {
              @Override
              public Cursor call() throws Exception {
                // Runs the DAO query on the executor thread while this thread waits for it.
                return app.roundDao.getTrackedRegionByCountryAndState(region.country, region.state);
              }
            });

            Cursor existingEntities = null;
            try {
              // Waits at most one second. After any exception existingEntities stays null and this
              // region is skipped.
              existingEntities = trackedCallable.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
              e.printStackTrace();
            } catch (InterruptedException e) {
              e.printStackTrace();
            } catch (TimeoutException e) {
              e.printStackTrace();
              final Future<Cursor> late = trackedCallable;
              // On a timeout the caller never gets the cursor. Closing it is queued on the same
              // single thread, so this runs after the query task ends.
              es.execute(() -> RoundDaoDefaults.closeCursorWhenDone(late));
            }

            if (existingEntities != null) {

              // moveToFirst returning false means the query found no rows.
              if (!existingEntities.moveToFirst()) {
                // We didn't find any results, so it isn't already tracked.
                // Insert a new one.
                Date now = new Date();

                final TrackedRegionEntity newRegion = new TrackedRegionEntity();
                newRegion.country = region.country;
                newRegion.state = region.state;
                // The modification time is stored as epoch milliseconds.
                newRegion.modified_time = now.getTime();

                // The insert is queued, not awaited; syncTrackedRegions below runs straight away
                // on this thread.
                es.execute(new Runnable() {
                  @Override
                  public void run() {
                    app.roundDao.insertTrackedRegionEntity(newRegion);
                  }
                });
                try {
                  TrackedRegions.syncTrackedRegions(getActivity());
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              // The cursor is closed whether or not a new region was inserted.
              existingEntities.close();
            }
          }
        } else {
          // A region outside US and CA with an empty country is skipped.
          if (StringUtils.isNotEmpty(region.country) ){
            // A region outside the US and Canada is tracked by country only.
            // We need to look to see if an entry exists.
            // If it not, then we'll insert a new one.

            trackedCallable = es.submit(new Callable<Cursor>() {
              @Override
              public Cursor call() throws Exception {
                return app.roundDao.getTrackedRegionByCountry(region.country);
              }
            });

            Cursor existingEntities = null;
            try {
              existingEntities = trackedCallable.get(1, TimeUnit.SECONDS);
            } catch (ExecutionException e) {
              e.printStackTrace();
            } catch (InterruptedException e) {
              e.printStackTrace();
            } catch (TimeoutException e) {
              e.printStackTrace();
              final Future<Cursor> late = trackedCallable;
              es.execute(() -> RoundDaoDefaults.closeCursorWhenDone(late));
            }

            if (existingEntities != null) {

              if (!existingEntities.moveToFirst()) {
                // We didn't find any results, so it isn't already tracked.
                // Insert a new one.
                Date now = new Date();

                final TrackedRegionEntity newRegion = new TrackedRegionEntity();
                newRegion.country = region.country;
                // Only the country is set here; state is left unset.
                newRegion.modified_time = now.getTime();

                es.execute(new Runnable() {
                  @Override
                  public void run() {
                    app.roundDao.insertTrackedRegionEntity(newRegion);
                  }
                });
                try {
                  TrackedRegions.syncTrackedRegions(getActivity());
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
              existingEntities.close();
            }
          }
        }
      }


      // The course download starts once, after all regions are processed, whether or not any were
      // inserted.
      startSyncingCourses();
    } else {
      // A missing or failed response posts message 0 again, which goes back through handleMessage
      // and restartLoader.
      mHandler.sendEmptyMessage(0);
    }
    // shutdown lets the queued inserts and cursor closers finish but accepts no new tasks.
    es.shutdown();

  }

  @Override
  public void onLoaderReset(Loader<FindNearbyRegionsResponse> loader) {
  }

  public void onEventMainThread(CourseDownloadCompletedEvent event) {
    // When a download completes, the progress area is hidden and the local facilities are sorted
    // again.
    mProgressBarContainer.setVisibility(View.GONE);
    requeryFacilities();
  }

  // Logs the call and starts the activity unless the intent is null.
  public static void startActivityWithLogging(Fragment fragment, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    fragment.startActivity(intent);
  }

}
