package com.dalnotia.golfshot2.equipment.brand;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.account.AuthToken;
import com.dalnotia.golfshot2.account.DeviceId;
import com.dalnotia.golfshot2.account.UserAgent;
import com.dalnotia.golfshot2.provider.equipment.EquipmentProvider;
import com.dalnotia.golfshot2.web.DalnotiaServer;
import com.dalnotia.golfshot2.web.equipment.processors.FindEquipmentProcessor;
import com.dalnotia.golfshot2.web.equipment.requests.FindEquipmentRequest;
import com.dalnotia.golfshot2.web.equipment.responses.FindEquipmentResponse;

/**
 * A loader for getting brand list from specific category, or a brand's equipment in the category.
 * The catalog is kept in the equipment tables; what is not there yet (or a brand search older than
 * a day) is asked of the service with FindEquipment.
 */
public class GetBrandListTask extends AsyncTaskLoader<Cursor> {

	/**
	 * Bundle keys the constructor reads; args must not be null.
	 */
	public final static String CATEGORY = "category";
	public final static String BRAND = "brand";
	
	private static final String TAG = GetBrandListTask.class.getSimpleName();
	
	private String mBrand = null;
	private String mCategory = null;
	/**
	 * A brand search is used for a day, then asked again.
	 */
	private static final long SEARCH_LIFETIME = 86400000L;
	
	public GetBrandListTask(Context context, Bundle args) {
		super(context);
		
		mBrand = args.getString(BRAND);
		mCategory = args.getString(CATEGORY);
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}
	
	@Override
	public Cursor loadInBackground() {
		ContentResolver resolver = getContext().getContentResolver();
		// A null or empty brand lists the brands; otherwise the brand's equipment is listed.
		if (mBrand == null || mBrand.length() == 0) {
			Uri brandUri = Uri.withAppendedPath(EquipmentProvider.CONTENT_URI,
					EquipmentProvider.BRAND_CATEGORY_PATH + "/" + EquipmentProvider.BRAND_PATH);
			Cursor cursor = resolver.query(brandUri, null, "category=?", new String[] { mCategory }, null);
			if (cursor != null && cursor.getCount() == 0) {
				cursor.close();
				findEquipment(null);
				cursor = resolver.query(brandUri, null, "category=?", new String[] { mCategory }, null);
			}
			return cursor;
		}

		long searchId = -1;
		Uri searchUri = Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.SEARCH_PATH);
		Cursor search = resolver.query(searchUri, null, "brand=? AND created>?",
				new String[] { mBrand, String.valueOf(System.currentTimeMillis() - SEARCH_LIFETIME) }, "created DESC");
		if (search != null) {
			if (search.moveToFirst()) {
				searchId = search.getLong(search.getColumnIndexOrThrow("_id"));
			}
			search.close();
		}
		if (searchId == -1) {
			searchId = findEquipment(mBrand);
		}
		return resolver.query(Uri.withAppendedPath(EquipmentProvider.CONTENT_URI, EquipmentProvider.BRAND_EQUIPMENT_PATH),
				null, "search_id=? AND category=?", new String[] { String.valueOf(searchId), mCategory }, "name");
	}

	/**
	 * Asks the service for the catalog and stores it.
	 * @return the id of the stored brand search, or -1
	 */
	private long findEquipment(String brand) {
		Context context = getContext();
		FindEquipmentRequest request = new FindEquipmentRequest(AuthToken.get(context), UserAgent.get(context),
				DeviceId.get(context), brand);
		FindEquipmentProcessor processor = new FindEquipmentProcessor(context, brand);
		try {
			if (!processor.processResponse((FindEquipmentResponse) DalnotiaServer.startRequestSynchronous(request))) {
				Log.e(TAG, "Error retreiving brands: " + processor.getFailedMessage());
			}
		} catch (Exception e) {
			Log.e(TAG, "Connection error retreiving brands");
		}
		return processor.getSearchId();
	}
}
