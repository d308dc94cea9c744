package com.dalnotia.golfshot.round.scorecard;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.dalnotia.common.json.JsonCollection;
import com.dalnotia.common.json.JsonTaskAdapter;
import com.dalnotia.golfshot2.equipment.ClubUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts a set of club/pull records into a sorted cursor of values representing a user's
 * clubroom.
 */
public class ClubSetJsonTaskAdapter implements JsonTaskAdapter<Cursor>
{
	private String[] columnNames = {"_id","clubid"};
	private String uriString;
	
	/**
	 * Construct the adapter.
	 * @param clubroomObjectSet the uri whose array holds the club records
	 */
	public ClubSetJsonTaskAdapter(Uri clubroomObjectSet)
	{
		uriString = clubroomObjectSet.toString();
	}

	@Override
	public Cursor adapt(JsonCollection collection)
	{
		//Copy the clubset into an array with the original index
		ArrayList<Object[]> clubset = new ArrayList<Object[]>();
		// A null collection yields an empty cursor that still has both columns.
		if(collection != null)
		{
			JSONArray clubroomArray = collection.getAsArray(uriString);
			for (int i = 0; i < clubroomArray.length(); i++)
			{
				try
				{
			        // A record without "clubid" throws and is skipped alone; the rest still load.
			        JSONObject c = clubroomArray.getJSONObject(i);
			        String clubName = c.getString("clubid");
			        // optInt gives 0 when "ison" is missing or not a number. Only an explicit 1
			        // keeps the club.
			        int isOn = c.optInt("ison");
			        if(isOn == 1)
			        {
						// The original array index becomes the cursor's _id, so each row stays
						// tied to its source position after sorting.
						Object[] obj = {i, clubName};
						clubset.add(obj);
			        }
				}
			 	catch (JSONException e) { /* Ignore these, they are non-important */ }
			}
			
			//Compare in clubset order
			Collections.sort(clubset, new Comparator<Object[]>() {
				@Override
				public int compare(Object[] object1, Object[] object2) 
				{
					int clubSet1 = ClubUtility.clubIndex((String)object1[1]);
					int clubSet2 = ClubUtility.clubIndex((String)object2[1]);
					// Rows are sorted by club index ascending. Collections.sort is stable, so ties
					// keep array order.
					return clubSet1 - clubSet2;
				}
			});
		}
		
        MatrixCursor mc = new MatrixCursor(columnNames);
		for(Object[] cells : clubset)
		{
	        mc.addRow(cells);
		}
		
		return mc;
	}
}
