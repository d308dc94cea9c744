/*
 * Holds the tee times home. Its two buttons start the tee time search or the deals search, and a
 * favourites list opens the search for the tapped course. Each onStart restarts a loader that
 * reads the favourites near the current location. The loader then hands its list to the adapter,
 * which supplies both the rows and the facility for a tap.
 */
package com.dalnotia.golfshot2.teetimes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.GolfshotFragment;
import com.dalnotia.golfshot2.location.LocationService;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesFacility;
import com.dalnotia.golfshot2.teetimes.courses.TeeTimesNearbyFacilitiesAdapter;
import com.dalnotia.golfshot2.teetimes.favorites.TeeTimesFavoritesLoader;
import com.dalnotia.golfshot2.teetimes.search.TeeTimesSearchActivity;
import com.dalnotia.golfshot2.tracking.Tracker;

import java.util.List;

/**
 * The tee times home: starts a search for tee times or for deals, and lists the favourite
 * courses; a favourite opens the search for its tee times.
 */
public class TeeTimesBrowseFragment extends GolfshotFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<List<TeeTimesFacility>> {

    /**
     * This request code tags every search screen started from here, whether from a button or from
     * a favourite.
     */
    private static final int SEARCH_REQUEST_CODE = 1;
    /**
     * The loader id for the favourites. It is restarted rather than initialised so that a cached
     * result is not reused.
     */
    private static final int LOADER_ID_FAVORITES = 0;

    /**
     * Created in onCreateView. It is shared by the list rows, by onItemClick, which reads the
     * tapped facility from it, and by onLoadFinished, which fills it.
     */
    private TeeTimesNearbyFacilitiesAdapter mFavoritesAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tee_times_browse, container, false);
        view.findViewById(R.id.search_tee_times_button).setOnClickListener(this);
        view.findViewById(R.id.search_deals_button).setOnClickListener(this);

        mFavoritesAdapter = new TeeTimesNearbyFacilitiesAdapter(getActivity());
        ListView favorites = view.findViewById(R.id.favorites_list);
        // While the adapter is empty, the list hides itself and shows the favourites_empty view,
        // so a user with no favourites sees that view instead of a blank list.
        favorites.setEmptyView(view.findViewById(R.id.favorites_empty));
        favorites.setAdapter(mFavoritesAdapter);
        favorites.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker.trackScreenView(getActivity(), "TeeTimeHome");
        // Favourites change on other screens, so they are read again each time.
        restartLoader(LOADER_ID_FAVORITES, null, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_tee_times_button) {
            TeeTimesSearchActivity.start(this, SEARCH_REQUEST_CODE);
        } else if (v.getId() == R.id.search_deals_button) {
            TeeTimesSearchActivity.startDeals(this, SEARCH_REQUEST_CODE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes straight into the adapter, so the list must hold exactly the
        // adapter's rows, with no headers or footers.
        TeeTimesSearchActivity.start(this, mFavoritesAdapter.getItem(position), SEARCH_REQUEST_CODE, false);
    }

    @Override
    public Loader<List<TeeTimesFacility>> onCreateLoader(int id, Bundle args) {
        // Reads the current location when the loader is created; because onStart restarts the
        // loader, the location is read afresh each time the screen starts.
        return new TeeTimesFavoritesLoader(getActivity(), LocationService.getCurrentLocation(getActivity()), 0);
    }

    @Override
    public void onLoadFinished(Loader<List<TeeTimesFacility>> loader, List<TeeTimesFacility> facilities) {
        // Each load replaces the adapter's facilities with the new list.
        mFavoritesAdapter.setFacilities(facilities);
    }

    /**
     * Nothing is cleared here, so the adapter keeps the last list it was given.
     */
    @Override
    public void onLoaderReset(Loader<List<TeeTimesFacility>> loader) {
    }
}
