/*
 * Builds the list of retired clubs, each with shot statistics and catalog details, and then sorts
 * it. For every retired row it runs two more queries: the shots logged for that clubkey and
 * equipment_uid pair, and the catalog row for the equipment_uid. The shot rows are folded into a
 * count, a mean, shortest and longest yardage, and hit, left and right fractions. The finished
 * list is kept in mClubs, and onStartLoading hands it back instead of loading again.
 */
package com.dalnotia.golfshot.equipment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.golfshot2.provider.equipment.EquipmentTable;
import com.dalnotia.golfshot2.provider.ShotTable;
import com.dalnotia.golfshot2.provider.equipment.UserEquipmentTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GetRetiredClubsTask extends AsyncTaskLoader<List<Club>> {
	
	/**
	 * Holds the sorted result after the first load and is null until then; onStartLoading uses
	 * that to tell a first start from a repeat.
	 */
	List<Club> mClubs;
	
	public GetRetiredClubsTask(Context context) {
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
		
        Cursor c = cr.query(UserEquipmentTable.getRetiredClubsUri(), null, null, null, null);
        // Puts the cursor on row 0 before the loop; with zero rows the loop body never runs.
        c.moveToFirst();
        
        // Each pass reads the current row and calls moveToNext near its end, so the counter only
        // bounds how many rows are read.
        for (int i = 0; i < c.getCount(); i++) {
        	
            String club = c.getString(c.getColumnIndex("clubkey"));
            String equipmentUID = c.getString(c.getColumnIndex("equipment_uid"));
            String fittedLoft = c.getString(c.getColumnIndex("fitted_loft"));
            String fittedLie = c.getString(c.getColumnIndex("fitted_lie"));
            String fittedLength = c.getString(c.getColumnIndex("fitted_length"));
            String fittedFlex = c.getString(c.getColumnIndex("fitted_flex"));
            long addedTS = c.getLong(c.getColumnIndex("activated_time"));
            long retiredTS = c.getLong(c.getColumnIndex("retired_time"));
            
            Club userClub = new Club();
            userClub.club = club;
            userClub.equipmentUID = equipmentUID;
            userClub.fittedLoft = fittedLoft;
            userClub.fittedLength = fittedLength;
            userClub.fittedLie = fittedLie;
            userClub.fittedFlex = fittedFlex;
            userClub.addedTS = addedTS;
            userClub.retiredTS = retiredTS;
	
            	// yardageHigh tracks the shortest shot, yardageLow the longest
            	int yardageTotal = 0;
            	int yardageHigh = Integer.MAX_VALUE;
            	int yardageLow = 0;
            	int totalShots = 0;
            	int hits = 0;
            	int lefts = 0;
            	int rights = 0;
            	
            	// Shots are matched on both clubkey and equipment_uid, so a club slot that held
            	// different equipment gets separate statistics for each piece.
            	Cursor s = cr.query(ShotTable.getShotsForClubUri(), null, "clubkey=? AND equipment_uid=?", new String[] { club, equipmentUID }, null);
            	
            	if (s != null) {
                	if (s.moveToFirst() && s.getCount() > 0) {
                		// Every shot adds to yardageTotal and totalShots, but only the directions
                		// Hit, Left, Right or Rgt, in any case, are tallied. A shot with any other
                		// direction lowers the hit share without counting as left or right.
                		for (int ii = 0; ii < s.getCount(); ii++) {
                        	int shotYardage = s.getInt(s.getColumnIndex("yardage"));
                        	if (shotYardage < yardageHigh) {
                        		yardageHigh = shotYardage;
                        	}
                        	if (shotYardage > yardageLow) {
                        		yardageLow = shotYardage;
                        	}
                        	
                        	String shotDirection = s.getString(s.getColumnIndex("direction"));
                        	if (shotDirection.equalsIgnoreCase("Hit")) {
                        		hits++;
                        	} else if (shotDirection.equalsIgnoreCase("Left")) {
                        		lefts++;
                        	} else if (shotDirection.equalsIgnoreCase("Right") || shotDirection.equalsIgnoreCase("Rgt")) {
                        		rights++;
                        	}
                        	
                        	yardageTotal += shotYardage;
                        	totalShots++;
                        	
                        	s.moveToNext();
                		}
                	}
                	s.close();
            	}
            	
            	// These fallbacks cover a bound that never moved. A minimum still at MAX_VALUE
            	// copies the maximum, and a maximum of 0 (every shot at 0 yards) copies the
            	// minimum. Shots of 150 and 170 give a minimum of 150 and a maximum of 170.
            	if (yardageHigh == Integer.MAX_VALUE) {
            		yardageHigh = yardageLow;
            	}
            	
            	if (yardageLow == 0) {
            		yardageLow = yardageHigh;
            	}
            	
            	// Makes sure both bounds are 0 when the club has no shots at all.
            	if (totalShots == 0) {
            		yardageHigh = 0;
            		yardageLow = 0;
            	}
            	
            	userClub.numSwings = totalShots;
            	// Mean yardage as a float: three shots totalling 450 yards give 150.0. Zero shots
            	// give 0 instead of dividing by zero.
            	userClub.computedDistance = totalShots == 0 ? 0 : ((float)yardageTotal /  (float)totalShots);

            	userClub.min = yardageHigh;
            	userClub.max = yardageLow;
            	
            	// hit is the share of all shots marked Hit. left and right split only the
            	// directional misses, so each is scaled by (1 - hit). For example, 5 shots with 2
            	// hits, 2 lefts and 1 right give hit 0.4, left 2/3 × 0.6 = 0.4 and right 1/3 × 0.6
            	// = 0.2.
            	userClub.hit = totalShots == 0 ? 0 : ((float)hits / (float)totalShots);
            	float left = (lefts + rights) == 0 ? 0 : ((float)lefts / ((float)lefts + (float)rights));
            	float right = (lefts + rights) == 0 ? 0 : ((float)rights / ((float)lefts + (float)rights));
            	userClub.left = left * (1 - userClub.hit);
            	userClub.right = right * (1 - userClub.hit);
	
            // Catalog lookup by equipment_uid; when nothing matches, the club keeps its statistics
            // and fitted values without catalog details.
            Cursor e = cr.query(EquipmentTable.getContentUri(), null, "unique_id=?", new String[] { equipmentUID }, null);
            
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
            	
            	userClub.imageURL = imageURL;
            	userClub.brand = brand;
            	userClub.name = name;
            	userClub.category = category;
            	userClub.subcategory = subcategory;
            	userClub.description = description;
            	userClub.standardLoft = standardLoft;
            	userClub.standardLie = standardLie;
            	userClub.standardLength = standardLength;
            	userClub.standardFlex = standardFlex;
            }
            
            e.close();

            // The cursor moves on before the club is added; that order has no effect because
            // userClub is already filled.
            c.moveToNext();
            
            clubs.add(userClub);
        }
        
        c.close();
		
		// Sorts by Club's natural ordering through its compareTo, so the final order does not
		// depend on the order of the query rows.
		Collections.sort(clubs);
		
		mClubs = clubs;
		return mClubs;
	}
	
}
