/*
 * Shows the user's active equipment in a ListFragment fed by two loaders, one for active clubs and
 * one for other equipment. Both loaders are restarted on every resume. The adapter is created
 * empty with the progress indicator shown, and each finished load fills its own adapter section
 * and reveals the list. Clicking a row opens the detail screen, by club id when the row has one
 * and otherwise by user equipment id.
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
 * Displays the active equipment list selections
 *
 */
public class ActiveEquipmentFragment extends ListFragment implements LoaderManager.LoaderCallbacks<List<StatisticsClub>> {
    /**
     * Interface constants
     */
    static final int GET_ACTIVE_CLUBS = 1;
    /**
     * These ids tell the two loaders apart in onCreateLoader and onLoadFinished, so each result
     * goes to the right adapter section.
     */
    static final int GET_OTHER_EQUIPMENT = 2;
    
    // This is the Adapter being used to display the list's data.
    ActiveEquipmentAdapter mAdapter;
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // getView() is non-null here because the view is created before onActivityCreated runs.
        this.getView().setBackgroundColor(Color.WHITE);
        
        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new ActiveEquipmentAdapter(getActivity());
        setListAdapter(mAdapter);
        
        setEmptyText(getActivity().getResources().getString(R.string.no_active_equipment));

        // Start out with a progress indicator.
        setListShown(false);
        
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Header rows are disabled in the adapter, so the item here is a real row and never null.
        StatisticsClub selectedClub = mAdapter.getItem(position);
        
        // Start the new activity for modifying the equipment
        if (selectedClub.getClubId() != null && selectedClub.getClubId().length() > 0) {
            ClubDetailActivity.start(getActivity(), selectedClub.getClubId(), false, false);
        } else {
            ClubDetailActivity.start(getActivity(), selectedClub.getUserEquipmentId());
        }
    }

    @Override
    public Loader<List<StatisticsClub>> onCreateLoader(int id, Bundle args) {
        // An unknown id falls through and returns null.
        AsyncTaskLoader<List<StatisticsClub>> loader = null;
        switch (id) {
        case GET_ACTIVE_CLUBS:
            loader = new StatisticsClubsLoader.StatisticsClubsLoaderImpl(getActivity(), ClubsLoader.TYPE_ACTIVE_CLUB_LOADER_WITH_PUTTER);
            break;
        case GET_OTHER_EQUIPMENT:
            loader = new StatisticsClubsLoader.StatisticsClubsLoaderImpl(getActivity(), ClubsLoader.TYPE_ACTIVE_OTHER_EQUIPMENT_LOADER);
            break;
        default:
            break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<StatisticsClub>> loader, List<StatisticsClub> data) {
        // Whichever load finishes first shows the list; the other section appears once its own
        // result arrives.
        if (loader.getId() == GET_ACTIVE_CLUBS) {
            mAdapter.setClubs(data);
            
            // The list should now be shown.
            setListShown(true);
        } else if (loader.getId() == GET_OTHER_EQUIPMENT) {
            mAdapter.setOtherEquipment(data);
            
            // The list should now be shown.
            setListShown(true);
        }
    }

    /**
     * The adapter keeps its last lists when a loader is reset.
     */
    @Override
    public void onLoaderReset(Loader<List<StatisticsClub>> loader) {
        // Not used
    }

    @Override
    public void onResume() {
        // Force load to get updated results
        getLoaderManager().restartLoader(GET_ACTIVE_CLUBS, null, this);
        // restartLoader runs a fresh load each time instead of reusing cached results, so edits
        // made in the detail screen show on return.
        getLoaderManager().restartLoader(GET_OTHER_EQUIPMENT, null, this);
        
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    
}
