/*
 * Fetches the academy category list as JSON from the web service on a loader thread, then
 * annotates each category with the user's own statistic and how it compares with golfers of a
 * similar handicap. loadInBackground gets the JSON through the application's shared web client and
 * passes it to addDataToCategories. That method runs the statistics and club loaders synchronously
 * on the same thread and reads one peer row for the rounded handicap from a content provider. It
 * then writes display fields into each category object by its array position. statAverageForValue
 * places the user's value between the peer extremes as a signed fraction, and normalizePercentage
 * maps that fraction onto 0..1 for a bar.
 */
package com.dalnotia.golfshot.academy;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.support.v4.content.AsyncTaskLoader;

import com.dalnotia.common.web.DalnotiaWeb;
import com.dalnotia.golfshot.Golfshot;
import com.dalnotia.golfshot.equipment.Club;
import com.dalnotia.golfshot.equipment.ClubSetJsonSource;
import com.dalnotia.golfshot.equipment.ClubSetJsonSourceAdapter;
import com.dalnotia.golfshot.equipment.ClubUtility;
import com.dalnotia.golfshot.equipment.GetActiveClubsTask;
import com.dalnotia.golfshot.provider.HandicapStats;
import com.dalnotia.golfshot.statistics.data.FairwaysLoader;
import com.dalnotia.golfshot.statistics.data.GreensLoader;
import com.dalnotia.golfshot.statistics.data.PuttingLoader;
import com.dalnotia.golfshot.statistics.data.RecoveryLoader;
import com.dalnotia.golfshot2.R;

import java.io.IOException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAcademyDataTask extends AsyncTaskLoader<JSONObject>{
	
	/**
	 * Web client taken from the application singleton when the loader is constructed.
	 */
	DalnotiaWeb mDalnotiaWeb;
	/**
	 * Set only after a fully successful load, so a load that returned null is attempted again the
	 * next time loading starts.
	 */
	private boolean completed = false;
	
	public GetAcademyDataTask(Context context) {
		super(context);
		
		Golfshot app = Golfshot.getInstance();
		mDalnotiaWeb = app.getDalnotiaWeb(); 
		
	}
    
    @Override
    protected void onStartLoading() {
    	if (!completed) {
    		// AsyncTaskLoader does not run on its own; forceLoad triggers loadInBackground unless
    		// a result was already produced.
    		forceLoad();
    	}
    }	
    
	@Override
	public JSONObject loadInBackground() {
		// Either checked exception is printed and turns into a null result, leaving completed
		// false.
		try {
			JSONObject jsonObj = mDalnotiaWeb.findAcademyJSON();
			JSONObject _jsonObj = addDataToCategories(jsonObj);
			completed = true;
			return _jsonObj;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private JSONObject addDataToCategories(JSONObject jsonObj) throws JSONException {
		Resources res = getContext().getResources();

		// A missing "categories" key throws JSONException, which makes loadInBackground return
		// null.
		JSONArray jsonArray = jsonObj.getJSONArray("categories");
		
		float user_fairway_val;
		float user_greens_val;
		float user_scramble_val;
		float user_sandsave_val;
		float user_putting_val;
		float user_driver_distance_val;		
		
        // User data stats
        FairwaysLoader fairwayLoader = new FairwaysLoader(getContext(), 20, null, null, -1, -1);
        // Each loader's loadInBackground is called directly on this worker thread, and its
        // auxiliary data is read only afterwards, so the call must come before the getFloat.
        fairwayLoader.loadInBackground();
        user_fairway_val = fairwayLoader.getAuxiliaryData().getFloat("fairway_hit_percentage");
        
        GreensLoader greensLoader = new GreensLoader(getContext(), 20, null, null, -1, -1);
        greensLoader.loadInBackground();
        user_greens_val = greensLoader.getAuxiliaryData().getFloat("greens_hit_percentage");
        
        RecoveryLoader recoveryLoader = new RecoveryLoader(getContext(), 20, null, null, -1, -1);
        recoveryLoader.loadInBackground();
        user_scramble_val = recoveryLoader.getAuxiliaryData().getFloat("scramble_percentage");
        user_sandsave_val = recoveryLoader.getAuxiliaryData().getFloat("recover_sand_save_percentage");
        
        PuttingLoader puttingLoader = new PuttingLoader(getContext(), 20, null, null, -1, -1);
        puttingLoader.loadInBackground();
        user_putting_val = puttingLoader.getAuxiliaryData().getFloat("putting_per_hole_average");
        
        // A NaN statistic becomes 0, so NaN never reaches the comparison maths or the formatted
        // text.
        user_fairway_val = !Float.isNaN(user_fairway_val) ? user_fairway_val : 0;
        user_greens_val = !Float.isNaN(user_greens_val) ? user_greens_val : 0;
        user_scramble_val = !Float.isNaN(user_scramble_val) ? user_scramble_val : 0;
        user_sandsave_val = !Float.isNaN(user_sandsave_val) ? user_sandsave_val : 0;
        user_putting_val = !Float.isNaN(user_putting_val) ? user_putting_val : 0;
        
        // Driving distance stats
        user_driver_distance_val = -1;
        
        // Query active clubs for driver distance
        GetActiveClubsTask _loader = new GetActiveClubsTask(getContext());
        // user_driver_distance_val stays at -1 until a club keyed "1W" is found; the fallback
        // below runs only while it is still negative.
        List<Club> clubs = _loader.loadInBackground();
        
        for (Club c : clubs) {
        	if (c.club.equals("1W")) {
        		// A manually entered distance takes precedence; otherwise the computed distance is
        		// used.
        		user_driver_distance_val = (float) (c.isManual ? c.distance : c.computedDistance);
        		break;
        	}
        }
        
        // No active driver found, fall back to the club set for driver distance
        if (user_driver_distance_val < 0) {
            ClubSetJsonSource clubSetJsonSource = new ClubSetJsonSource(getContext());
            ClubSetJsonSourceAdapter cursorAdapter = new ClubSetJsonSourceAdapter();
            Cursor c = cursorAdapter.adapt(clubSetJsonSource);
            while (c != null && c.moveToNext()) {
            	String clubId = c.getString(c.getColumnIndex("clubid"));
            	// The stored clubid is mapped to the same club key form as the active-club list
            	// before comparing with "1W".
            	clubId = ClubUtility.getClubKeyForId(clubId);
            	if (clubId.equals("1W")) {
            		user_driver_distance_val = c.getFloat(c.getColumnIndex("distance"));
            		break;
            	}
            }
            if (c != null) {
            	c.close();
            }
        }
        
        // Comparison stats
        SharedPreferences mSettings = PreferenceManager.getDefaultSharedPreferences(getContext());
        String handicap = mSettings.getString("account_handicap", null);
        // -32 is used when no handicap is stored or it is empty.
        int hdcpRound = -32;
        if (StringUtils.isNotEmpty(handicap)) {
        	hdcpRound = Math.round(Float.parseFloat(handicap)); 
        }
        // The rounded handicap is clamped to -40..4; for example "12.6" rounds to 13 and becomes
        // 4, and "-41.2" rounds to -41 and becomes -40.
        if (hdcpRound > 4) { hdcpRound = 4; }
        else if (hdcpRound < -40) { hdcpRound = -40; }
        
        // Peer rows are selected by exact match on the clamped integer handicap, and only the row
        // the cursor is moved to is read below.
        Cursor c = getContext().getContentResolver().query(HandicapStats.CONTENT_URI, null, "handicap=?", new String[] {Integer.toString(hdcpRound)}, null);
        if (c != null) {
        	c.moveToFirst();
        }
		
		// Add user data to JSON Objects
		for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            int imageResource = -1;
            int barColor = 0;
            int statDescription = -1;
            float percentage = 0.0f;
            // Lower bound for the stored bar percentage, so even a zero result shows a sliver of
            // bar.
            float normalPercentage = 0.02f;
            float average = 0.0f;
            String comparison_value = null;
            String stat_value = null;
            String comparison1;
            switch (i) {
            case 0: // Driving Distance
            	imageResource = R.drawable.academy_category_distance;
        		barColor = res.getColor(R.color.caddie_blue);
        		statDescription = R.string.driver_distance;
        		if (c != null) {
	        		float dc_avg = c.getFloat(c.getColumnIndex("distanceavg"));
	        		float dc_min = c.getFloat(c.getColumnIndex("distancemin"));
	        		float dc_max = c.getFloat(c.getColumnIndex("distancemax"));	        		
	        		// Every stat except putting passes false, so a value above the peer figure maps
	        		// above 0.5.
	        		percentage = statAverageForValue(user_driver_distance_val, dc_avg, dc_min, dc_max, false);
	        		percentage = normalizePercentage(percentage);
	        		average = user_driver_distance_val;
	        		// Both distances are rounded to whole units with no suffix.
	        		comparison_value = String.format("%.0f", dc_avg);
	        		stat_value = String.format("%.0f", average);
        		}
        		break;
            case 1: // Driving Accuracy
            	imageResource = R.drawable.academy_category_accuracy;
        		barColor = res.getColor(R.color.caddie_red);
        		statDescription = R.string.fairways_hit;
        		if (c != null) {
	        		float da_cul_avg = c.getFloat(c.getColumnIndex("drivingstabilized"));
	        		float da_cul_min = c.getFloat(c.getColumnIndex("drivinglow"));
	        		float da_cul_max = c.getFloat(c.getColumnIndex("drivinghigh"));
	        		percentage = statAverageForValue(user_fairway_val, da_cul_avg, da_cul_min, da_cul_max, false);
	        		percentage = normalizePercentage(percentage);
	        		average = user_fairway_val;
	        		// The peer accuracy is floored before printing, while the user's value is
	        		// rounded by the format; a peer 0.556 shows as 55% but a user 0.556 shows as
	        		// 56%.
	        		comparison_value = String.format("%.0f%%", Math.floor(da_cul_avg * 100));
	        		// Percent statistics are held as fractions, so 0.42 displays as 42%.
	        		stat_value = String.format("%.0f%%", average * 100);	        		
        		}
        		break;
            case 2: // Approaches
            	imageResource = R.drawable.academy_category_approach;
        		barColor = res.getColor(R.color.caddie_green);
        		statDescription = R.string.gir_hit;
        		if (c != null) {
	        		float ca_gir_avg = c.getFloat(c.getColumnIndex("girstabilized"));
	        		float ca_gir_min = c.getFloat(c.getColumnIndex("girlow"));
	        		float ca_gir_max = c.getFloat(c.getColumnIndex("girhigh"));
	        		percentage = statAverageForValue(user_greens_val, ca_gir_avg, ca_gir_min, ca_gir_max, false);
	        		percentage = normalizePercentage(percentage);
	        		average = user_greens_val;
	        		comparison_value = String.format("%.0f%%", ca_gir_avg * 100);
	        		stat_value = String.format("%.0f%%", average * 100);	        		
        		}
        		break;        		
            case 3: // Short Game
            	imageResource = R.drawable.academy_category_60yardsin;
        		// This category and bunker play use literal ARGB colours instead of colour
        		// resources.
        		barColor = 0xff7c4fa2;
        		statDescription = R.string.scrambling;
        		if (c != null) {
	        		float sg_sc_avg = c.getFloat(c.getColumnIndex("recoverystabilized"));
	        		float sg_sc_min = c.getFloat(c.getColumnIndex("recoverylow"));
	        		float sg_sc_max = c.getFloat(c.getColumnIndex("recoveryhigh"));
	        		percentage = statAverageForValue(user_scramble_val, sg_sc_avg, sg_sc_min, sg_sc_max, false);
	        		percentage = normalizePercentage(percentage);
	        		average = user_scramble_val;
	        		comparison_value = String.format("%.0f%%", sg_sc_avg * 100);
	        		stat_value = String.format("%.0f%%", average * 100);	        		
        		}
        		break;
            case 4: // Putting
            	imageResource = R.drawable.academy_category_putting;
        		barColor = res.getColor(R.color.caddie_orange);
        		statDescription = R.string.putts_per_hole;
        		if (c != null) {
	   
	        		float pt_gir_avg = c.getFloat(c.getColumnIndex("puttingstabilized"));
	        		float pt_gir_min = c.getFloat(c.getColumnIndex("puttinglow"));
	        		float pt_gir_max = c.getFloat(c.getColumnIndex("puttinghigh"));      		
	        		// Passing true reverses the scale, so fewer putts than the peer figure ranks
	        		// above 0.5.
	        		percentage = statAverageForValue(user_putting_val, pt_gir_avg, pt_gir_min, pt_gir_max, true);
	        		percentage = normalizePercentage(percentage);
	        		average = user_putting_val;
	        		// Putts per hole are shown to two decimals, for example 1.84.
	        		comparison_value = String.format("%.2f", pt_gir_avg);
	        		stat_value = String.format("%.2f", average);	        		
        		}
        		break;
            case 5: // Bunker play
            	imageResource = R.drawable.academy_category_bunkers;
        		barColor = 0xffe4d103;
        		statDescription = R.string.sandsaves; 
        		if (c != null) {
	        		float bp_sand_avg = c.getFloat(c.getColumnIndex("sandstabilized"));
	        		float bp_sand_min = c.getFloat(c.getColumnIndex("sandlow"));
	        		float bp_sand_max = c.getFloat(c.getColumnIndex("sandhigh"));
	        		percentage = statAverageForValue(user_sandsave_val, bp_sand_avg, bp_sand_min, bp_sand_max, false);
	        		percentage = normalizePercentage(percentage);
	        		average = user_sandsave_val;
	        		comparison_value = String.format("%.0f%%", bp_sand_avg * 100);
	        		stat_value = String.format("%.0f%%", average * 100);	        		
        		}
        		break;
            default:
            	break;
            }
            
            // Only the -1 driver sentinel in the distance category can reach here, selecting the
            // neutral similar_golfers text instead of better or worse.
            if (average < 0) {
            	comparison1 = res.getString(R.string.similar_golfers);
            }
            else {
            	// After normalization, 0.5 is the peer figure itself, so a user exactly equal to
            	// it counts as better_than.
            	if (percentage >= 0.5) {
                	comparison1 = res.getString(R.string.better_than);
            	} else {
            		comparison1 = res.getString(R.string.worse_than);
            	}
            }
            
            jsonObject.put("image_resource", imageResource);
            jsonObject.put("bar_color", barColor);
            jsonObject.put("stat_description", statDescription);
            // The stored bar value is at least 0.02, while the better/worse choice above used the
            // unfloored percentage.
            jsonObject.put("percentage", Math.max(percentage, normalPercentage));
            jsonObject.put("average", average);
            jsonObject.put("comparison_value", comparison_value);
            jsonObject.put("comparison1", comparison1);
            jsonObject.put("stat_value", stat_value);
            
        }
        
        // The peer cursor stays open through the whole loop because every category reads from the
        // same row.
        if (c != null) {
        	c.close();
        }
        
		return jsonObj;
	}
	
	/**
	 * Returns 0 when uval equals sval. Above sval it divides the gap by the span from sval to
	 * compareMax; below sval it divides the gap by the span from compareMin to sval and negates.
	 * The result is clamped to -1..1. Example: uval 250, sval 230, max 280 gives 20/50 = 0.4. A
	 * zero span gives a float infinity, which the clamp turns into 1 or -1.
	 */
	private float statAverageForValue(float uval, float sval, float minVal, float maxVal, boolean less_is_better) {
		float compareMin = sval;
		float compareMax = 0;
		float compareAvg = 0;
		
		// With less_is_better the extremes swap, flipping the sign: putts uval 1.7, sval 1.9, max
		// 2.2 gives 0.2/(1.9-2.2) = -0.667, negated to +0.667.
		if (less_is_better) {
			compareMax = minVal; compareMin = maxVal;
		} else {
			compareMax = maxVal; compareMin = minVal;
		}
		if (uval > sval) {
			float val = (uval - sval);
			float div = (compareMax - sval);
			compareAvg = val/div;
		}
		else if (uval < sval) {
			float val = (sval - uval);
			float div = (sval - compareMin);
			compareAvg = (val/div) * -1;
		}
		if (compareAvg > 1) { compareAvg = 1; }
		if (compareAvg < -1) { compareAvg = -1; }
		return compareAvg;
	}
	
	/**
	 * Maps -1..1 onto 0..1 with 0 at 0.5: 0.4 becomes 0.7 and -0.667 becomes about 0.167. The
	 * final clamp keeps the result within 0..1 even for inputs outside -1..1.
	 */
	private float normalizePercentage(float percentage) {
		float normalizedPercentage;
		if (percentage > 0.0f) {
			normalizedPercentage = (percentage * 0.5f) + 0.5f;
		} else {
			normalizedPercentage = 0.5f * (1 - Math.abs(percentage));
		}
		
		if (normalizedPercentage < 0.0f) {
			normalizedPercentage = 0.0f;
		} else if (normalizedPercentage > 1.0f) {
			normalizedPercentage = 1.0f;
		}
		return normalizedPercentage;
	}

}
