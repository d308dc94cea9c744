package com.dalnotia.golfshot.equipment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.images.RecyclingBitmapDrawable;
import com.dalnotia.golfshot.images.Utils;
import com.dalnotia.golfshot2.R;

import java.util.List;

/**
 * Displays the active equipment list selections
 *
 */
public class ActiveEquipmentFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<Club>>,
        EquipmentImageDownloadService.EquipmentImageDownloadServiceListener {
    /**
     * Interface constants
     */
    static final int GET_ACTIVE_CLUBS = 1;
    /**
     * These loader ids let onLoadFinished route each result to its own section.
     */
    static final int GET_OTHER_EQUIPMENT = 2;
    
    // This is the Adapter being used to display the list's data.
    ActiveEquipmentAdapter mAdapter;
    
    /**
     * This is null until the service connects and again after unbinding. Image requests are
     * skipped while it is null.
     */
    EquipmentImageDownloadService mService;
    ImageCache mImageCache;
    
    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection mEquipmentServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to EquipmentImageDownloadService, cast the IBinder and get EquipmentImageDownloadService instance
            EquipmentImageDownloadService.EquipmentImageDownloadServiceBinder binder =
                    (EquipmentImageDownloadService.EquipmentImageDownloadServiceBinder) service;
            // Requests images for everything already loaded, because loads that finished before
            // binding skipped their requests. Header rows return null and are skipped.
            mService = binder.getService();
            mService.addListener(ActiveEquipmentFragment.this);
            
            // Start downloading all the images requested
            if (mAdapter.getCount() > 0) {
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    Club club = mAdapter.getItem(i);
                    
                    if (club != null) {
                        mService.getEquipmentImage(club);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mService.removeListener(ActiveEquipmentFragment.this);
            mService = null;
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        this.getView().setBackgroundColor(Color.WHITE);
        
        // Create an empty adapter we will use to display the loaded data.
        mImageCache = ImageCache.getInstance(getFragmentManager(), 0.35f);
        mAdapter = new ActiveEquipmentAdapter(mImageCache, getActivity());
        setListAdapter(mAdapter);
        
        setEmptyText(getActivity().getResources().getString(R.string.no_active_equipment));

        // Start out with a progress indicator.
        setListShown(false);
        
        // Now bind to the service to start downloading any images we might need
        Intent equipmentService = new Intent(getActivity(), EquipmentImageDownloadService.class);
        // Binding completes asynchronously, so either the loaders or the connection may come
        // first. Both paths request images so that nothing is missed.
        getActivity().bindService(equipmentService, mEquipmentServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Club selectedClub = mAdapter.getItem(position);
        
        // Start the new activity for modifying the equipment
        Intent clubDetailsIntent = new Intent(getActivity(), ClubDetailActivity.class);
        clubDetailsIntent.putExtra("club", selectedClub);
        startActivity(clubDetailsIntent);
    }

    @Override
    public Loader<List<Club>> onCreateLoader(int id, Bundle args) {
        AsyncTaskLoader<List<Club>> loader = null;
        switch (id) {
        case GET_ACTIVE_CLUBS:
            loader = new GetActiveClubsTask(getActivity());
            break;
        case GET_OTHER_EQUIPMENT:
            loader = new GetOtherEquipmentTask(getActivity());
            break;
        default:
            break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<Club>> loader, List<Club> data) {
        // Each loader fills one section and shows the list, so whichever finishes first reveals
        // it. The other section appears when its own load arrives.
        if (loader.getId() == GET_ACTIVE_CLUBS) {
            mAdapter.setClubs(data);
            
            // The list should now be shown.
            setListShown(true);
            
            // Start downloading the images, if no service just return
            if (mService != null) {
                for (Club club : data) {
                    mService.getEquipmentImage(club);
                }
            }
        } else if (loader.getId() == GET_OTHER_EQUIPMENT) {
            mAdapter.setOtherEquipment(data);
            
            // The list should now be shown.
            setListShown(true);
            
            if (mService != null) {
                for (Club club : data) {
                    mService.getEquipmentImage(club);
                }
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<List<Club>> loader) {
        // Not used
    }

    @Override
    public void onEquipmentImageDownloadComplete(final Club club, Bitmap image) {
        if (getActivity() != null) {
            if (image != null) {
                BitmapDrawable drawable = null;
                // Below Honeycomb the cache is given a RecyclingBitmapDrawable instead of a plain
                // BitmapDrawable.
                if (Utils.hasHoneycomb()) {
                    drawable = new BitmapDrawable(getResources(), image);
                } else {
                    drawable = new RecyclingBitmapDrawable(getResources(), image);
                }
                
                // Add the new image to the cache
                if (mImageCache != null) {
                    // The drawable is stored under equipmentUID, the same key the adapter looks up
                    // in getView.
                    mImageCache.addBitmapToCache(club.equipmentUID, drawable);
                }
            }
            
            // The activity is read again because the fragment may have detached since the first
            // check.
            Activity activity = getActivity();
            if (activity != null) {
                // Adapter notifications must run on the UI thread, so the refresh is posted there.
                // Redrawing the rows lets the cached image replace the default one.
                activity.runOnUiThread(new Runnable() {
                    // Allow thread to perform UI work
                    @Override
                    public void run() {
                        // Notify the fragment to refresh the data so the new image gets picked up
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    @Override
    public void onEquipmentImageDownloadError(Club club, String message) {
        // Not used
    }
    
    @Override
    public void onResume() {
        // Force load to get updated results
        getLoaderManager().restartLoader(GET_ACTIVE_CLUBS, null, this);
        getLoaderManager().restartLoader(GET_OTHER_EQUIPMENT, null, this);
        
        super.onResume();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        
        // Unbind from the service
        if (mService != null) {
            // Unbinds only when a connection was made.
            getActivity().unbindService(mEquipmentServiceConnection);
            mService = null;
        }
        
        if (mImageCache != null) {
            mImageCache.clearCache();
        }
    }
    
    
}
