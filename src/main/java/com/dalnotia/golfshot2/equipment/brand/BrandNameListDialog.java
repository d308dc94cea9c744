/*
 * Shows a dialog with two modes, chosen by the brand argument. With no brand (null or empty) it
 * lists brands for a category. Tapping a brand dismisses this dialog and opens a new one for that
 * brand and the same category. With a brand it lists that brand's equipment by name. Tapping an
 * item sends that row's columns to the hosting activity, then dismisses. Rows come from a
 * GetBrandListTask loader started in onCreateDialog, whose cursor is fed to the adapter through
 * the LoaderCallbacks methods.
 */
package com.dalnotia.golfshot2.equipment.brand;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.app.Golfshot;

public class BrandNameListDialog extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Argument bundle keys; the category is stored under the key "name".
	 */
	private static final String BRAND = "brand";
	private static final String CATEGORY = "name";

	/**
	 * Created with no cursor and shows no rows until onLoadFinished gives it one.
	 */
	private SimpleCursorAdapter mAdapter;
	/**
	 * Null or empty selects brand-list mode, both for the displayed column and for click handling.
	 */
	private String mBrand;
	private String mCategory;
	
	/**
     * Required interface for a brand name list dialog listener
     *
     */
    public interface BrandNameListDialogListener {
		/**
		 * Arguments are read in this order from the cursor columns unique_id, image_url, brand,
		 * name, category, subcategory, description, standard_loft, standard_lie, standard_length,
		 * standard_flex and modified_time.
		 */
		void onEquipmentSelected(String equipmentId, String imageUrl, String brand, String name, String category,
								 String subcategory, String description, String standardLoft, String standardLie,
								 String standardLength, String standardFlex, long modified);
	}
	
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> av, View view, int position, long id) {
			
			// Same test as in onCreateDialog, so the click mode matches what the list is showing.
			if (mBrand != null && mBrand.length() != 0) {
				
				// A cursor adapter's getItem moves the shared cursor to this position, so the
				// reads below come from the tapped row.
				Cursor equipment = (Cursor) mAdapter.getItem(position);
				
				Activity activity = getActivity();
				// If the host activity doesn't implement the listener, nothing is reported, but
				// the dialog is still dismissed.
				if (activity instanceof BrandNameListDialogListener) {
					((BrandNameListDialogListener) activity).onEquipmentSelected(
							equipment.getString(equipment.getColumnIndexOrThrow("unique_id")),
							equipment.getString(equipment.getColumnIndexOrThrow("image_url")),
							equipment.getString(equipment.getColumnIndexOrThrow("brand")),
							equipment.getString(equipment.getColumnIndexOrThrow("name")),
							equipment.getString(equipment.getColumnIndexOrThrow("category")),
							equipment.getString(equipment.getColumnIndexOrThrow("subcategory")),
							equipment.getString(equipment.getColumnIndexOrThrow("description")),
							equipment.getString(equipment.getColumnIndexOrThrow("standard_loft")),
							equipment.getString(equipment.getColumnIndexOrThrow("standard_lie")),
							equipment.getString(equipment.getColumnIndexOrThrow("standard_length")),
							equipment.getString(equipment.getColumnIndexOrThrow("standard_flex")),
							equipment.getLong(equipment.getColumnIndexOrThrow("modified_time")));
				}
				dismiss();
			}
			
			// Show the brand dialog
			else {
				Cursor brand = (Cursor) mAdapter.getItem(position);
				// Read before dismissing, while the adapter still holds the cursor.
				String selectedBrand = brand.getString(brand.getColumnIndexOrThrow("brand"));
				dismiss();
				// For example, tapping the brand "Acme" in category "Drivers" opens an equipment
				// list titled "Acme Drivers". A row whose brand is null or empty would open
				// brand-list mode again.
				DialogFragment fragment = newInstance(selectedBrand, mCategory);
				fragment.show(getActivity().getSupportFragmentManager(), "");
			}
		}
	};
    
    /**
     * Returns a new instance of a brand name list dialog for the specified brand and category
     * @param brand The brand whose equipment is listed, or empty to list the brands
     * @param category The equipment category used in the dialog
     * @return New instance of brand name list dialog
     */
	public static BrandNameListDialog newInstance(String brand, String category) {
		BrandNameListDialog f = new BrandNameListDialog();
        Bundle args = new Bundle();
        // Values go in the arguments bundle rather than fields, so they are restored when the
        // system re-creates the fragment.
        args.putString(BRAND, brand);
        args.putString(CATEGORY, category);
        f.setArguments(args);
        return f;
    }
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		Bundle args = getArguments();
		mBrand = args.getString(BRAND);
		mCategory = args.getString(CATEGORY);
		
		// Brands show their brand name, equipment its name.
		String column = (mBrand != null && mBrand.length() != 0) ? "name" : "brand";
		// Flags 0 means no content observer is registered; the list changes only when the loader
		// delivers a cursor.
		mAdapter = new SimpleCursorAdapter(getActivity(), android.R.layout.simple_list_item_1, null,
				new String[] { column }, new int[] { android.R.id.text1 }, 0);
		
		// Initialize the loader
		Bundle extras = new Bundle();
		// These are the args onCreateLoader passes to GetBrandListTask.
		extras.putString("brand", mBrand);
		extras.putString("category", mCategory);
		LoaderManager manager = getLoaderManager();
        // If a loader with id 0 already exists for this fragment, it is reused and these extras
        // are ignored.
        manager.initLoader(0, extras, this);

		final Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_brand, null);
		dialog.setContentView(dialogView);
		
		TextView titleTextView = (TextView) dialogView.findViewById(R.id.titleTextView);
		
		ListView list = (ListView) dialogView.findViewById(R.id.list);

		if (mBrand != null && mBrand.length() != 0) {
			titleTextView.setText(mBrand + " " + mCategory);
		}
		else {
			titleTextView.setText(R.string.select_brand);
		}

		// Set up the list
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(onItemClickListener);
		
		// If this is a phone, set the dialog to full width
	    Golfshot app = Golfshot.getInstance();
	    if (!app.isTablet()) {
	        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
	        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
	        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
	        dialog.getWindow().setAttributes(layoutParams);
	    }

	    return dialog;
		
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Each dialog instance has its own LoaderManager, so a new dialog opened from a brand tap
		// gets a fresh load for its own brand.
		return new GetBrandListTask(getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Rows stay empty until the load finishes; the adapter's cursor is replaced with each
		// delivered one.
		mAdapter.changeCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// swapCursor detaches the cursor without closing it, so the list shows no rows and stops
		// reading the cursor being released.
		mAdapter.swapCursor(null);
	}

}
