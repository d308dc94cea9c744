/*
 * Loads retired other-equipment rows and turns each one into a Club with its ids, its activation
 * and retirement times, and the catalog's descriptive fields. The finished list is stored in
 * mClubs, and onStartLoading hands it back on later starts. Unlike the retired-club loader, it
 * reads no fitted or standard specs and computes no shot statistics.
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

public class GetRetiredOtherEquipmentTask extends AsyncTaskLoader<List<Club>> {
	
	/**
	 * Null until the first load completes; after that, onStartLoading delivers it directly without
	 * a new query.
	 */
	List<Club> mClubs = null;
	
	public GetRetiredOtherEquipmentTask(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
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
		
        Cursor c = cr.query(UserEquipmentTable.getRetiredOtherEquipmentUri(), null, null, null, null);
        
        // A null or empty cursor skips the loop and yields an empty list.
        if (c != null && c.moveToFirst() && c.getCount() > 0) {
        	for (int i = 0; i < c.getCount(); i++) {
        		Club club = new Club();
                
                String uid = c.getString(c.getColumnIndex("unique_id"));
                String equipmentUID = c.getString(c.getColumnIndex("equipment_uid"));
                long addedTS = c.getLong(c.getColumnIndex("activated_time"));
                long retiredTS = c.getLong(c.getColumnIndex("retired_time"));
                
                club.userEquipmentUID = uid;
                club.equipmentUID = equipmentUID;
                club.addedTS = addedTS;
                club.retiredTS = retiredTS;
	                
                // Looks up this piece's catalog entry; only the descriptive fields are copied, not
                // the standard specs.
                Cursor e = cr.query(EquipmentTable.getContentUri(), null, "unique_id=?", new String[] { equipmentUID }, null);
                
                if (e.getCount() > 0) {
                	e.moveToFirst();
                	
                	String imageURL = e.getString(e.getColumnIndex("image_url"));
                	String brand = e.getString(e.getColumnIndex("brand"));
                	String name = e.getString(e.getColumnIndex("name"));
                	String category = e.getString(e.getColumnIndex("category"));
                	String subcategory = e.getString(e.getColumnIndex("subcategory"));
                	String description = e.getString(e.getColumnIndex("description"));
                	
                    club.imageURL = imageURL;
                    club.brand = brand;
                    club.name = name;
                    club.category = category;
                    club.subcategory = subcategory;
                    club.description = description;
                }
                
                // Released on each row before the next lookup opens a new cursor.
                e.close();
                
                clubs.add(club);
                
                c.moveToNext();
        	}
        }
        
		// The outer cursor is closed even when no rows were read.
		if (c != null) {
			c.close();
		}

		mClubs = clubs;
        
        return mClubs;
	}
	
}
