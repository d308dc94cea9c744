/*
 * Shows the academy categories as a list, loading them through a GetAcademyDataTask loader and
 * handing the "categories" array to the adapter. While loading, the list is hidden; a null result
 * empties it so the no-network text appears. On tablets the list is single choice, and once data
 * arrives the first category is auto-selected through a Handler message so that the host activity
 * fills its detail pane. A tap checks the Tips and Drills subscription: subscribers get the
 * category's videos, either in a new activity on phones or in the host's detail pane on tablets,
 * and others get the product or upgrade screens. The loaded array is kept in a field that the
 * click listener indexes by row position.
 */
package com.dalnotia.golfshot.academy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.images.ImageCache;
import com.dalnotia.golfshot.subscriptions.Subscription;
import com.dalnotia.golfshot.subscriptions.TipsAndDrillsProductActivity;
import com.dalnotia.golfshot.subscriptions.UpgradeActivity;
import com.dalnotia.golfshot2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcademyCategoryFragment extends SherlockListFragment implements LoaderManager.LoaderCallbacks<JSONObject> {
	/**
	 * AcademyActivity uses this tag when it adds the list to the master pane on tablets.
	 */
	public static final String TAG = AcademyCategoryFragment.class.getSimpleName();
	
	private static final int MSG_UPDATE_CATEGORY = 1;
	
	private AcademyCategoryAdapter mAdapter;
	private JSONArray mCategories;
	
	private boolean mIsTablet;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	
        Golfshot app = Golfshot.getInstance();
		mIsTablet = app.isTablet();
		
		// Loader id 0; initLoader reuses an existing loader across configuration changes instead
		// of starting a new load.
		getLoaderManager().initLoader(0, null, this);
		
	    ImageCache cache = ImageCache.getInstance(getFragmentManager(), 0.25f);
	    
	    mAdapter = new AcademyCategoryAdapter(getActivity(), cache);
	    setListAdapter(mAdapter);
        // The list stays hidden behind a progress indicator until onLoadFinished calls
        // setListShown(true).
        setListShown(false);
        setEmptyText(getString(R.string.no_network_connection));
        
        // Single choice on tablets keeps the highlighted row in step with the category shown in
        // the detail pane.
        if (mIsTablet) {
        	getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else {
        	getListView().setChoiceMode(ListView.CHOICE_MODE_NONE);
        }
        
        getListView().setOnItemClickListener(onCategoryClickListener);
	}
	
	@Override
	public Loader<JSONObject> onCreateLoader(int id, Bundle args) {
		return new GetAcademyDataTask(getActivity());
	}
	
	@Override
	public void onLoadFinished(Loader<JSONObject> loader, JSONObject result) {
		// A null result is treated as a failed load, and a JSON error after setListShown leaves
		// the list visible with whatever was set.
		if (result != null) {
			try {
				mCategories = result.getJSONArray(AcademyUtil.CATEGORIES);
				mAdapter.setCategories(mCategories);
				setListShown(true);
				
				// The first category is sent as a JSON string through the handler because fragment
				// transactions may not be committed from inside onLoadFinished; an empty array
				// makes getJSONObject(0) throw, which the catch only prints.
				if (mIsTablet) {
					Message msg = new Message();
	            	msg.what = MSG_UPDATE_CATEGORY;
	            	msg.obj = mCategories.getJSONObject(0).toString();
				
	            	mHandler.sendMessage(msg);	
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		} else {
			mAdapter.setCategories(null);
			setListShown(true);
		}
	}
	
	@Override
	public void onLoaderReset(Loader<JSONObject> loader) {
		// Do nothing
	}
	
	AdapterView.OnItemClickListener onCategoryClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				// Positions line up with mCategories because the adapter displays that same array
				// in order.
				JSONObject selectedCategory = mCategories.getJSONObject(position);
				if (!mIsTablet) {
					// The subscription is checked on every tap, so a purchase made meanwhile takes
					// effect without reloading the list.
					boolean subscribedToPro = Subscription.hasTipsAndDrillsSubscription(getActivity());
					if (subscribedToPro) {
						Intent intent = new Intent(getActivity(), AcademyVideoListActivity.class);
						// The whole category travels as a JSON string extra under "category_json".
						intent.putExtra("category_json", selectedCategory.toString());
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(), TipsAndDrillsProductActivity.class);
						startActivity(intent);
					}
				} else {
					boolean subscribedToPro = Subscription.hasTipsAndDrillsSubscription(getActivity());
					if (subscribedToPro) {
						// Checking the row moves the single-choice highlight to the category now
						// shown in the detail pane.
						getListView().setItemChecked(position, true);
						
						AcademyActivity activity = (AcademyActivity) getActivity();
						activity.setSelectedCategory(selectedCategory.toString());
					} else {
						UpgradeActivity activity = (UpgradeActivity) getActivity();
						activity.setAcademyFragments();
					}
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * The handler runs on the main thread; only subscribers get the first category selected, so
	 * non-subscribers see the list with the detail pane left as it was.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_CATEGORY:
				boolean subscribedToPro = Subscription.hasTipsAndDrillsSubscription(getActivity());
				if (subscribedToPro) {
					getListView().setItemChecked(0, true);
					
					AcademyActivity activity = (AcademyActivity) getActivity();
					activity.setSelectedCategory((String) msg.obj);
				}
				break;
			}
		}
	};
}
