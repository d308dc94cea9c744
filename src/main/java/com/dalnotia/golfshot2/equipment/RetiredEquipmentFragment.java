/*
 * Lists retired equipment by running two loaders, one for retired clubs and one for retired other
 * equipment. Each loader's result goes into its own section of a shared adapter. Both loaders are
 * restarted on every resume, so the list is refreshed whenever the fragment comes back into view.
 * The list appears as soon as either result arrives.
 */
package com.dalnotia.golfshot2.equipment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.equipment.clubloaders.ClubsLoader;
import com.dalnotia.golfshot2.equipment.clubloaders.StatisticsClubsLoader;
import com.dalnotia.golfshot2.equipment.models.StatisticsClub;

import java.util.List;

/**
 * Shows retired clubs and retired other equipment in one list, each fed by its own loader.
 */
public class RetiredEquipmentFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<StatisticsClub>> {
	
	/**
	 * Holds both sections; onLoadFinished fills them, and item clicks read from it by position.
	 */
	ActiveEquipmentAdapter mAdapter;

    /**
     * Loader ids; onCreateLoader and onLoadFinished branch on these to tell the two results apart.
     */
    static final int GET_RETIRED_CLUBS = 1;
    static final int GET_RETIRED_OTHER = 2;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getView().setBackgroundColor(Color.WHITE);
		
		mAdapter = new ActiveEquipmentAdapter(getActivity());
		setListAdapter(mAdapter);
		
		setEmptyText(getActivity().getResources().getString(R.string.no_retired_clubs));
		// Keeps the list hidden until the first loader result arrives in onLoadFinished.
		setListShown(false);

	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		StatisticsClub club = mAdapter.getItem(position);
		// Opens the detail screen with the club id of the item at the clicked position.
		ClubDetailActivity.start(getActivity(), club.getClubId(), true, false);
	}
	
	@Override
    public Loader<List<StatisticsClub>> onCreateLoader(int id, Bundle args) {
		AsyncTaskLoader<List<StatisticsClub>> loader = null;
		// Any id other than the two constants leaves the loader null.
		switch (id) {
		case GET_RETIRED_CLUBS:
			loader = new StatisticsClubsLoader.StatisticsClubsLoaderImpl(getActivity(), ClubsLoader.TYPE_RETIRED_CLUB_LOADER);
			break;
		case GET_RETIRED_OTHER:
			loader = new StatisticsClubsLoader.StatisticsClubsLoaderImpl(getActivity(), ClubsLoader.TYPE_RETIRED_OTHER_EQUIPMENT_LOADER);
			break;
		}
		return loader;
	}
	
	@Override
    public void onLoaderReset(Loader<List<StatisticsClub>> loader) {}

	@Override
    public void onLoadFinished(Loader<List<StatisticsClub>> loader, List<StatisticsClub> clubs) {
		// Each result replaces only its own section and leaves the other section as it was.
		if (loader.getId() == GET_RETIRED_CLUBS) {
			mAdapter.setClubs(clubs);
			setListShown(true);
		} else if (loader.getId() == GET_RETIRED_OTHER) {
			mAdapter.setOtherEquipment(clubs);
			setListShown(true);
		}
    }
	
	@Override
	public void onResume() {
		// restartLoader discards any earlier loader with the same id, so both sections are queried
		// again on every resume instead of reusing earlier data.
		getLoaderManager().restartLoader(GET_RETIRED_CLUBS, null, this);
		getLoaderManager().restartLoader(GET_RETIRED_OTHER, null, this);
		
		super.onResume();
	}

}
