/*
 * Shows tee-time search results in an endless list that a loader fills one page at a time. The
 * query comes from the fragment arguments plus either a chosen location or the device's current
 * location. onCreate copies the arguments into fields and onActivityCreated builds the list and
 * adapter. onStart then either starts the loader or arms a timeout that shows an error, and
 * onLocationReceived restarts the loader once a usable fix arrives. Scrolling asks for further
 * offsets through loadData, the sort dialog reloads from the start, and tapping a row opens its
 * details, beside the list on tablets or in place of it on phones.
 */
package com.dalnotia.golfshot2.teetimes.search;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LocationListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.preference.PreferenceManager;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.location.LocationUtils;
import com.dalnotia.golfshot2.teetimes.TeeTimesSortUtils;
import com.dalnotia.golfshot2.teetimes.booking.TeeTimeDetailFragment;
import com.dalnotia.golfshot2.tracking.Tracker;
import com.dalnotia.golfshot2.utils.FormatterUtils;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.WebRequestException;
import com.dalnotia.golfshot2.web.teetimes.requests.TeeTimesTeeTimesRequest;
import com.dalnotia.golfshot2.widget.EndlessListView;
import com.dalnotia.golfshot2.widget.dialog.SelectionDialog;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * The loader callbacks, the endless-list listener, the item-click listener for the sort dialog and
 * the Handler callback all run on this one instance, so they share the query fields and the
 * current sort.
 */
public class TeeTimesSearchResultsFragment extends LocationListFragment implements
        LoaderManager.LoaderCallbacks<List<TeeTimeModel>>,
        EndlessListView.EndlessListViewListener, AdapterView.OnItemClickListener, Handler.Callback {

    public static final String TAG = TeeTimesSearchResultsFragment.class.getSimpleName();
    /**
     * Passed with this fragment as the target when the phone layout opens the detail fragment.
     */
    public static final int TEE_TIME_DETAIL_REQUEST_CODE = 201;
    /**
     * Delay in milliseconds for the Handler, so the fragment waits 7 seconds for a location before
     * showing the loading error.
     */
    private static final int LOCATION_SEARCH_TIMEOUT = 7000;

    /**
     * These keys are shared by newInstance and onCreate; a bundle given to the other factory must
     * use the same keys, because onCreate reads only these.
     */
    private static final String START_DATE = "start_date";
    private static final String END_DATE = "end_date";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";
    private static final String GOLFER_COUNT = "golfer_count";
    private static final String MIN_PRICE = "min_price";
    private static final String MAX_PRICE = "max_price";
    private static final String RADIUS = "radius";
    private static final String FAVORITES = "favorites";
    private static final String DEALS = "deals";
    private static final String COURSE_IDS = "course_ids";
    private static final String LOCATION = "location";

    /**
     * The loader id and the message code are both 1, but they are used in separate namespaces
     * (LoaderManager and Handler) and so do not clash.
     */
    private static final int LOADER_ID_QUERY = 1;
    private static final int MESSAGE_LOCATION_SEARCH_TIMEOUT = 1;

    /**
     * Carries the page offset from loadData to onCreateLoader; when it is absent the offset is 0.
     */
    private static final String CURRENT_OFFSET = "current_offset";

    private boolean isTablet;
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
    private String[] courseIds;
    private String currency;

    private String authToken;
    private String userAgent;
    /**
     * Set in onStart from LocationService and in onLocationReceived; onCreateLoader uses it only
     * when no selected location with coordinates exists.
     */
    private Location lastKnownLocation;
    private GolfshotLocation mSelectedLocation;
    /**
     * Sort key sent to the loader; the default "time" matches position 0 in onItemClick.
     */
    private String sort = "time";
    /**
     * Built with this fragment as its callback, so delayed messages reach handleMessage on the
     * thread that created the fragment.
     */
    private Handler handler = new Handler(this);
    private TeeTimeModelAdapter adapter;
    /**
     * Stays 0 when onCreateView gets no container, and onListItemClick then skips opening the
     * phone detail view.
     */
    private int mContainerId;

    /**
     * Use this factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment TeeTimesSearchResultsFragment.
     */
    public static TeeTimesSearchResultsFragment newInstance(long startDate, long endDate,
                                                            int startTime, int endTime,
                                                            int golferCount, int minPrice, int maxPrice, int radius,
                                                            boolean favorites, boolean deals,
                                                            String[] courseIds,
                                                            GolfshotLocation location,
                                                            Fragment targetFragment, int targetRequestCode) {
        TeeTimesSearchResultsFragment fragment = new TeeTimesSearchResultsFragment();
        Bundle args = new Bundle();
        args.putLong(START_DATE, startDate);
        args.putLong(END_DATE, endDate);
        args.putInt(START_TIME, startTime);
        args.putInt(END_TIME, endTime);
        args.putInt(GOLFER_COUNT, golferCount);
        args.putInt(MIN_PRICE, minPrice);
        args.putInt(MAX_PRICE, maxPrice);
        args.putInt(RADIUS, radius);
        args.putBoolean(FAVORITES, favorites);
        args.putBoolean(DEALS, deals);
        args.putStringArray(COURSE_IDS, courseIds);
        args.putParcelable(LOCATION, location);
        fragment.setArguments(args);
        // The target lets the fragment created here send results back to the caller's fragment
        // under the given request code.
        fragment.setTargetFragment(targetFragment, targetRequestCode);
        return fragment;
    }

    public TeeTimesSearchResultsFragment() {
        // Required empty public constructor
    }

    @Override
    public void loadData(int offset, int total) {
        // Called by the endless list when it needs more rows; offset becomes the loader's start
        // index, and total is not used.
        Bundle b = new Bundle();
        b.putInt(CURRENT_OFFSET, offset);
        // Restarting rather than initialising makes the loader take the new offset bundle instead
        // of reusing the previous query.
        restartLoader(LOADER_ID_QUERY, b, this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_LOCATION_SEARCH_TIMEOUT: {
                // Removes any further queued timeout so the error is shown only once.
                handler.removeMessages(MESSAGE_LOCATION_SEARCH_TIMEOUT);

                // Nothing found before expiration, show the current location error.
                if (getActivity() != null) {
                    // Only runs while the fragment is attached, since the timeout can fire after
                    // the activity is gone and getString needs a context.
                    setEmptyText(getString(R.string.error_loading_tee_times));
                    setListShown(true);
                }

                // Returns true so the message is not given to the callback.
                return true;
            }
        }

        // Any other message code returns false, so the Handler's own handleMessage is still
        // called.
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Tracker.trackScreenView(getActivity(), "TeeTimeSearchResults");

        // The cast needs fragment_list_view_endless, inflated in onCreateView, to supply an
        // EndlessListView as the list.
        EndlessListView listView = (EndlessListView) getListView();
        listView.setLoadingView(R.layout.list_item_progress_bar);
        listView.setEndlessListViewListener(this);
        // The token is read once here, so a later change in preferences is not seen until the view
        // is built again.
        authToken = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("auth_token", null);
        userAgent = UserAgent.get(getActivity());

        // After the adapter is set, the list stays hidden behind a progress indicator until
        // onLoadFinished or the location timeout shows it.
        adapter = new TeeTimeModelAdapter(getActivity());
        setListAdapter(adapter);

        // Update empty state with no search query.
        setEmptyText(getString(R.string.no_results_found));

        // Show an indeterminate progress indicator.
        setListShown(false);

        // Tablets use single choice so the tapped row stays checked next to the detail pane (see
        // setItemChecked in onListItemClick).
        if (isTablet) {
            getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
            getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so it is known before onActivityCreated chooses the list's choice mode.
        isTablet = Golfshot.getInstance().isTablet();

        // Both factories set arguments, so this bundle is never null when the fragment comes from
        // them.
        Bundle arguments = getArguments();
        this.startDate = arguments.getLong(START_DATE);
        this.endDate = arguments.getLong(END_DATE);
        this.startTime = arguments.getInt(START_TIME);
        this.endTime = arguments.getInt(END_TIME);
        this.golferCount = arguments.getInt(GOLFER_COUNT);
        this.minPrice = arguments.getInt(MIN_PRICE);
        this.maxPrice = arguments.getInt(MAX_PRICE);
        this.radius = arguments.getInt(RADIUS);
        this.favorites = arguments.getBoolean(FAVORITES);
        this.deals = arguments.getBoolean(DEALS);
        this.courseIds = arguments.getStringArray(COURSE_IDS);
        // The currency comes from the device default, not from the arguments.
        this.currency = FormatterUtils.getDefaultCurrencyCode();
        this.mSelectedLocation = arguments.getParcelable(LOCATION);

        setHasOptionsMenu(true);
    }

    @Override
    public Loader<List<TeeTimeModel>> onCreateLoader(int id, Bundle args) {
        // Calls with null args (first load, sort change, location update, restartQueryLoader)
        // start from offset 0.
        int offset = 0;
        if (args != null) {
            offset = args.getInt(CURRENT_OFFSET);
        }
        // Without a selected location that has coordinates, the query uses lastKnownLocation.
        // onStart only starts the loader once that is valid, and onLocationReceived sets it before
        // restarting. Each request asks for 100 results from the offset, so loadData(100, …) gets
        // the second page.
        if (mSelectedLocation == null || mSelectedLocation.getLatLon() == null) {
            return new TeeTimesSearchResultsLoader(getActivity(), authToken, userAgent,
                    lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude(),
                    this.startDate, this.endDate, this.startTime, this.endTime,
                    this.golferCount, this.minPrice, this.maxPrice, this.radius,
                    this.favorites, this.deals, this.courseIds,
                    this.currency, offset, 100, sort);
        } else {
            return new TeeTimesSearchResultsLoader(getActivity(), authToken, userAgent,
                    mSelectedLocation.getLatLon().latitude, mSelectedLocation.getLatLon().longitude,
                    this.startDate, this.endDate, this.startTime, this.endTime,
                    this.golferCount, this.minPrice, this.maxPrice, this.radius,
                    this.favorites, this.deals, this.courseIds,
                    this.currency, offset, 100, sort);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.tee_times_results, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container id is kept so the phone detail view can replace this fragment in the same
        // container.
        if (container != null) {
            mContainerId = container.getId();
        }

        return inflater.inflate(R.layout.fragment_list_view_endless, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the row tapped in the sort dialog to a sort key; the dialog lists
        // TeeTimesSortUtils.getDisplayArray, whose order must match these positions. A position
        // above 5 keeps the current sort, so nothing reloads.
        String newSort = sort;
        switch (position) {
            case 0:
                newSort = "time";
                break;
            case 1:
                newSort = "distance";
                break;
            case 2:
                newSort = "price";
                break;
            case 3:
                newSort = "deals";
                break;
            case 4:
                newSort = "Holes18";
                break;
            case 5:
                newSort = "Holes9";
                break;
        }

        // Reloads only on an actual change: old rows are cleared and the list is hidden so results
        // in the old order never show, and the null args restart from offset 0.
        if (!StringUtils.equals(newSort, sort)) {
            sort = newSort;
            setListShown(false);
            adapter.setModels(null);
            restartLoader(LOADER_ID_QUERY, null, this);
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        if (adapter != null) {
            TeeTimeModel teeTimeModel = (TeeTimeModel) adapter.getItem(position);

            if (teeTimeModel != null && getActivity() != null) {
                // The tee-time request goes out before any navigation; if it fails, the stack
                // trace is printed and the detail view still opens.
                try {
                    DalnotiaServer.initialize(getActivity());
                    DalnotiaServer.startRequest(new TeeTimesTeeTimesRequest(AuthToken.get(getActivity()),
                            UserAgent.get(getActivity()),
                            teeTimeModel.teeTimeId,
                            this.golferCount));
                } catch (WebRequestException ex) {
                    ex.printStackTrace();
                }
            }

            // Tablets hand the chosen model to the hosting TeeTimesSearchResultsActivity, which
            // the cast requires; phones push a detail fragment instead.
            if (isTablet) {
                if (teeTimeModel != null && getActivity() != null) {
                    Tracker.trackTeeTimeViewed(teeTimeModel, this.golferCount);
                    getListView().setItemChecked(position, true);
                    ((TeeTimesSearchResultsActivity) getActivity()).setDetailActivity(teeTimeModel,
                            this.golferCount);
                }
            } else {
                // A zero container id means there is nowhere to place the detail fragment, so the
                // tap only sends the request.
                if (teeTimeModel != null && mContainerId != 0) {
                    Tracker.trackTeeTimeViewed(teeTimeModel, this.golferCount);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    TeeTimeDetailFragment detailFragment =
                            TeeTimeDetailFragment.newInstance(teeTimeModel.teeTimeId,
                                    teeTimeModel.courseId,
                                    teeTimeModel.displayName, teeTimeModel.city, teeTimeModel.region,
                                    golferCount,
                                    teeTimeModel.isFavorite,
                                    teeTimeModel.facilityName,
                                    teeTimeModel.isDeal,
                                    TeeTimesSearchResultsFragment.this,
                                    TEE_TIME_DETAIL_REQUEST_CODE);
                    // Adding to the back stack lets Back return from the details to this results
                    // list.
                    ft.addToBackStack(TeeTimeDetailFragment.TAG);
                    ft.replace(mContainerId, detailFragment, TeeTimeDetailFragment.TAG);
                    ft.commit();
                }
            }
        }
    }

    /**
     * Acts when no location is known yet or when the new fix is more than 50 meters (distanceTo
     * returns meters) from the last one; a 30-meter drift is ignored so the query is not rerun for
     * small moves.
     */
    @Override
    protected void onLocationReceived(Location location) {
        // Was there an existing location already?
        if ((lastKnownLocation == null) ||
                (location != null && location.distanceTo(lastKnownLocation) > 50)) {

            // A location chosen by the user always takes priority, so device fixes neither replace
            // it nor cancel anything while it is set.
            if (this.mSelectedLocation == null) {
                lastKnownLocation = location;

                // Got a location, cancel the timer.
                handler.removeMessages(MESSAGE_LOCATION_SEARCH_TIMEOUT);

                // Since we now have a location, show the query results.
                if (getActivity() != null) {
                    restartLoader(LOADER_ID_QUERY, null, this);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The sort option opens a selection dialog with this fragment as its item listener, so
            // a pick arrives in onItemClick.
            case R.id.sort:

                // Show our dialog.
                ArrayAdapter adapter = new ArrayAdapter<>(
                        getActivity(),
                        R.layout.simple_spinner_dropdown_item,
                        R.id.text1,
                        TeeTimesSortUtils.getDisplayArray(requireContext()));
                // closeOnClick dismisses the dialog as soon as an option is picked.
                SelectionDialog dialog = new SelectionDialog.Builder(R.string.sort_results).closeOnClick(true).build();
                dialog.setAdapter(adapter);
                dialog.setOnItemClickListener(this);
                show(dialog, SelectionDialog.TAG);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The cast needs the host to be an AppCompatActivity; the title is set on every start
        // because other screens may have changed it.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(
                    ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.search_results);
            actionBar.setSubtitle(null);
        }

        // Start a query on the loader if a location was selected.
        if (this.mSelectedLocation != null && this.mSelectedLocation.getLatLon() != null) {
            // Start a query.
            initLoader(LOADER_ID_QUERY, null, this);
        } else {
            // No selected coordinates, so the device location is tried; if it is not valid, a
            // timeout message is queued. onLocationReceived removes that message once a fix
            // arrives; otherwise handleMessage shows the error after 7 seconds.
            lastKnownLocation = LocationService.getCurrentLocation(getActivity());
            if (LocationUtils.isValid(lastKnownLocation)) {
                // Start a query on the loader if the current location is already known.
                initLoader(LOADER_ID_QUERY, null, this);
            } else {
                // Handle timeout if nothing is found before expiration.
                handler.sendEmptyMessageDelayed(MESSAGE_LOCATION_SEARCH_TIMEOUT,
                        LOCATION_SEARCH_TIMEOUT);
            }
        }
    }

    @Override
    public void onStop() {
        // Destroying the loader on stop means the next onStart creates a fresh loader and fetches
        // results again from offset 0.
        super.onStop();

        // Cleanup the loader.
        destroyLoader(LOADER_ID_QUERY);
    }

    /**
     * Reloads from offset 0 with the current sort and query fields.
     */
    public void restartQueryLoader() {
        restartLoader(LOADER_ID_QUERY, null, this);
    }

    @Override
    public void onLoadFinished(Loader<List<TeeTimeModel>> loader, List<TeeTimeModel> data) {
        // Null data means the load failed, so the error text replaces the no-results text. On
        // success, the total tells the endless list how many rows exist so it can stop asking
        // beyond them, and finishLoading ends its loading state.
        if (data != null) {
            // Let the list know that there are more items.
            int total = ((TeeTimesSearchResultsLoader) loader).getTotalCount();
            ((EndlessListView)getListView()).setMaxItemCount(total);
            ((EndlessListView) getListView()).finishLoading();

            setEmptyText(getString(R.string.no_results_found));
        } else {
            setEmptyText(getString(R.string.error_loading_tee_times));
        }

        // Passed even when null, so after a failed load the adapter receives null and the error
        // text is shown.
        adapter.setModels(data);
        setListShown(true);
    }

    @Override
    public void onLoaderReset(Loader<List<TeeTimeModel>> loader) {
    }

    /**
     * Uses a bundle built by the caller, keyed like the constants above, and sets only a request
     * code with no target fragment.
     */
    public static TeeTimesSearchResultsFragment newInstance(final Bundle bundle,
                                                            final int startTimesRequestCode) {

        TeeTimesSearchResultsFragment fragment = new TeeTimesSearchResultsFragment();
        fragment.setArguments(bundle);
        fragment.setTargetFragment(null, startTimesRequestCode);

        return fragment;
    }
}
