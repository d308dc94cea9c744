package com.dalnotia.golfshot.equipment;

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
 * Shows retired clubs and retired other equipment in one list, each fed by its own loader. It asks
 * the image service for each item's picture and redraws the list when a picture arrives.
 */
public class RetiredEquipmentFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<List<Club>>, EquipmentImageDownloadService.EquipmentImageDownloadServiceListener {
	
	ActiveEquipmentAdapter mAdapter;
	ImageCache mImageCache;

    /**
     * Loader ids that onCreateLoader and onLoadFinished branch on, so they must stay distinct.
     */
    static final int GET_RETIRED_CLUBS = 1;
    static final int GET_RETIRED_OTHER = 2;
    
    EquipmentImageDownloadService mService;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		getView().setBackgroundColor(Color.WHITE);
		
        // Find and hold a reference to the {@link ImageCache}.
        mImageCache = ImageCache.getInstance(getFragmentManager(), 0.35f);
        
		mAdapter = new ActiveEquipmentAdapter(mImageCache, getActivity());
		setListAdapter(mAdapter);
		
		setEmptyText(getActivity().getResources().getString(R.string.no_retired_clubs));
		// The list stays hidden until either loader delivers.
		setListShown(false);
		
        // Binding completes asynchronously. Results that arrive before it connects send no image
        // requests.
        getActivity().bindService(new Intent(getActivity(), EquipmentImageDownloadService.class), mEquipmentServiceConnection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Club club = mAdapter.getItem(position);
		Intent intent = new Intent(getActivity(), ClubDetailActivity.class);
		intent.putExtra("club", club);
		startActivity(intent);
	}
	
	@Override
    public Loader<List<Club>> onCreateLoader(int id, Bundle args) {
		AsyncTaskLoader<List<Club>> loader = null;
		switch (id) {
		case GET_RETIRED_CLUBS:
			loader = new GetRetiredClubsTask(getActivity());
			break;
		case GET_RETIRED_OTHER:
			loader = new GetRetiredOtherEquipmentTask(getActivity());
			break;
		}
		// Any other id returns null.
		return loader;
	}
	
	@Override
    public void onLoaderReset(Loader<List<Club>> loader) {}

	@Override
    public void onLoadFinished(Loader<List<Club>> loader, List<Club> clubs) {
		if (loader.getId() == GET_RETIRED_CLUBS) {
			mAdapter.setClubs(clubs);
			setListShown(true);
	
	        // Image requests are skipped while the service is not connected.
	        if (mService != null) {
		    	for (Club club : clubs) {
		    		mService.getEquipmentImage(club);
		    	}
	        }
		} else if (loader.getId() == GET_RETIRED_OTHER) {
			mAdapter.setOtherEquipment(clubs);
			setListShown(true);
			
	        if (mService != null) {
		    	for (Club club : clubs) {
		    		mService.getEquipmentImage(club);
		    	}
	        }
		}
    }
	
	// EquipmentImageDownloadServiceListener
	
	@Override
	public void onEquipmentImageDownloadComplete(Club club, Bitmap bitmap) {
		// This callback can arrive after the fragment has detached; the result is then dropped.
		if (getActivity() != null) {
			if (bitmap != null) {
				BitmapDrawable icon;
				// Pre-Honeycomb devices get a RecyclingBitmapDrawable in place of a plain
				// BitmapDrawable.
				if (Utils.hasHoneycomb()) {
					icon= new BitmapDrawable(getResources(), bitmap);
				} else {
					icon= new RecyclingBitmapDrawable(getResources(), bitmap);
				}
				
				if (mImageCache != null) {
					// Keyed by equipmentUID, so items that share catalog equipment share one
					// cached image.
					mImageCache.addBitmapToCache(club.equipmentUID, icon);
				}
			}
			
			// The adapter must be notified on the UI thread. This runs even when bitmap is null.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onEquipmentImageDownloadError(Club club, String message) {}
	
	private ServiceConnection mEquipmentServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        	mService = ((EquipmentImageDownloadService.EquipmentImageDownloadServiceBinder)service).getService();
            mService.addListener(RetiredEquipmentFragment.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
        	mService.removeListener(RetiredEquipmentFragment.this);
            mService = null;
        }
    };
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (mService != null) {
            getActivity().unbindService(mEquipmentServiceConnection);
			mService = null;
		}
		
		if (mImageCache != null) {
			// Empties the cache obtained in onActivityCreated.
			mImageCache.clearCache();
		}
	}

	@Override
	public void onResume() {
		// restartLoader drops the previous loaders and their cached lists, so every resume queries
		// again and picks up newly retired items.
		getLoaderManager().restartLoader(GET_RETIRED_CLUBS, null, this);
		getLoaderManager().restartLoader(GET_RETIRED_OTHER, null, this);
		
		super.onResume();
	}

}
