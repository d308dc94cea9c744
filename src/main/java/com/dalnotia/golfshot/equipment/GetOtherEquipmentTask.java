/*
 * Loads the user's other-equipment rows on the loader's background thread and returns each one as
 * a Club. The finished list is kept in mClubs so that later starts can hand it back without
 * querying again. onStartLoading chooses between a fresh load and the stored list.
 * loadInBackground walks the user rows and runs a second query per row against the equipment
 * catalog to copy in display and standard-spec details.
 */
package com.dalnotia.golfshot.equipment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the rows behind UserEquipmentTable.getOtherEquipmentUri() and fills each one with catalog
 * details from the Equipment row that has the same equipment_uid.
 */
public class GetOtherEquipmentTask extends AsyncTaskLoader<List<Club>> {
	
	/**
	 * Stored result; stays null until the first loadInBackground finishes, and is what
	 * onStartLoading hands back after that. It is written on the loader thread and read on the
	 * main thread.
	 */
	List<Club> mClubs = null;
	
	public GetOtherEquipmentTask(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		// With no finished load yet, this runs loadInBackground; later starts, such as after a
		// configuration change, get the stored list at once with no query. mClubs is not cleared
		// in this class, so newer rows appear only through a restarted loader or a new instance.
		if (mClubs == null) {
		    forceLoad();
		} else {
		    deliverResult(mClubs);
		}
	}

	@Override
	public List<Club> loadInBackground() {
		
		ContentResolver cr = this.getContext().getContentResolver();
		
		ArrayList<Club> clubs = new ArrayList<Club>();
		
        Cursor c = cr.query(UserEquipmentTable.getOtherEquipmentUri(), null, null, null, null);
        
        // A null cursor or an empty result skips the loop, so the result is an empty list rather
        // than null. moveToFirst has already put the cursor on row 0, which the loop relies on.
        if (c != null && c.moveToFirst() && c.getCount() > 0) {
        	// One Club per user row; the cursor moves on at the end of each pass, not in the loop
        	// header, so the counter only bounds the number of rows read.
        	for (int i = 0; i < c.getCount(); i++) {
        		Club club = new Club();
                
                String uid = c.getString(c.getColumnIndex("unique_id"));
                String equipmentUID = c.getString(c.getColumnIndex("equipment_uid"));
                String fittedLoft = c.getString(c.getColumnIndex("fitted_loft"));
                String fittedLie = c.getString(c.getColumnIndex("fitted_lie"));
                String fittedLength = c.getString(c.getColumnIndex("fitted_length"));
                String fittedFlex = c.getString(c.getColumnIndex("fitted_flex"));
                long addedTS = c.getLong(c.getColumnIndex("activated_time"));
                
                club.userEquipmentUID = uid;
                club.equipmentUID = equipmentUID;
                club.fittedLoft = fittedLoft;
                club.fittedLength = fittedLength;
                club.fittedLie = fittedLie;
                club.fittedFlex = fittedFlex;
                club.addedTS = addedTS;
	                
                // Finds the catalog entry whose unique_id equals this row's equipment_uid; with N
                // user rows this means N extra queries.
                Cursor e = cr.query(EquipmentTable.getContentUri(), null, "unique_id=?", new String[] { equipmentUID }, null);
                
                // When no catalog row matches, the club keeps only its ids, fitted values and
                // time, and its catalog fields keep Club's defaults. If several rows match, only
                // the first is used.
                if (e.getCount() > 0) {
                	e.moveToFirst();
                	
                	String imageURL = e.getString(e.getColumnIndex("image_url"));
                	String brand = e.getString(e.getColumnIndex("brand"));
                	String name = e.getString(e.getColumnIndex("name"));
                	String category = e.getString(e.getColumnIndex("category"));
                	String subcategory = e.getString(e.getColumnIndex("subcategory"));
                	String description = e.getString(e.getColumnIndex("description"));
                	String standardLoft = e.getString(e.getColumnIndex("standard_loft"));
                	String standardLie = e.getString(e.getColumnIndex("standard_lie"));
                	String standardLength = e.getString(e.getColumnIndex("standard_length"));
                	String standardFlex = e.getString(e.getColumnIndex("standard_flex"));
                	
                    club.imageURL = imageURL;
                    club.brand = brand;
                    club.name = name;
                    club.category = category;
                    club.subcategory = subcategory;
                    club.description = description;
                    club.standardLoft = standardLoft;
                    club.standardLie = standardLie;
                    club.standardLength = standardLength;
                    club.standardFlex = standardFlex;
                }
                
                // Closed inside the loop so that each lookup cursor is released before the next
                // one opens.
                e.close();
                
                clubs.add(club);
                
                c.moveToNext();
        	}
        }
        
		// The outer cursor is closed whether or not any rows were read.
		if (c != null) {
			c.close();
		}

		mClubs = clubs;
        
        return mClubs;
	}
	
}
