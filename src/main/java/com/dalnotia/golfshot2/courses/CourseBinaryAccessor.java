package com.dalnotia.golfshot2.courses;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalnotia.golfshot2.binarydecoder.Node;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.provider.CourseLayups;
import com.dalnotia.golfshot2.provider.CourseRatings;
import com.dalnotia.golfshot2.provider.Hazards;
import com.dalnotia.golfshot2.provider.Holes;
import com.dalnotia.golfshot2.provider.SegmentMarkers;
import com.dalnotia.golfshot2.provider.TeeBoxHoles;
import com.dalnotia.golfshot2.provider.TeeBoxes;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Reads course data from a decoded binary node tree and serves it as cursors shaped by a
 * projection. Columns that are not requested are never read from the tree, and rows always come
 * out even when a data section is switched off.
 */
public class CourseBinaryAccessor {
	
	static final String TAG = "CourseBinaryAccessor";
	
	Node mRootNode;
	boolean mScorecardDataOn;
	boolean mGpsDataOn;
	
	/**
	 * With a null root both flags stay false. The GPS and scorecard getters then return empty
	 * cursors, or null when no projection is given.
	 */
	public CourseBinaryAccessor(Node rootNode) {
		mRootNode = rootNode;
		if (mRootNode != null) {
			// The two flags are read once here and gate every later read of the gps_data and
			// scorecard_data sections.
			mScorecardDataOn = mRootNode.getChildByName("scorecard_on").getBoolean();
			mGpsDataOn = mRootNode.getChildByName("gps_on").getBoolean();
		} else {
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Root node was null."));
		}
	}
	
	/**
	 * Gets the aerial source of the course.
	 * @return name of the aerial source the course was collected with.
	 */
	public String getAerialSource() {
		String value = null;
		if (mGpsDataOn) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			if (gpsDataNode != null) {
				Node aerialSourceNode = gpsDataNode.getChildByName("aerial_source");
				if (aerialSourceNode != null) {
					value = aerialSourceNode.getString();
				}
			}
		}
		return value;
	}
	
	/**
	 * Builds a ContentValues object for the golf course.
	 * @return a ContentValues object for the golf course.
	 */
	public ContentValues getContentValuesForDatabase() {
		ContentValues values = new ContentValues();
		
		String facility = mRootNode.getChildByName("facility_name").getString();
		values.put("facility_name", facility);
		
		String name = mRootNode.getChildByName("course_name").getString();
		values.put("name", name);
		
		int holeCount = mRootNode.getChildByName("num_holes").getInt();
		values.put("hole_count", holeCount);
		
		String city = mRootNode.getChildByName("city").getString();
		values.put("city", city);
		
		String state = mRootNode.getChildByName("state").getString();
		values.put("state", state);
		
		String country = mRootNode.getChildByName("country").getString();
		values.put("country", country);
		
		Node drivewayPositionNode = mRootNode.getChildByName("driveway_posn");
		// The position node holds latitude at offset 0 and longitude at offset 4. The same layout
		// is read for hazard and segment positions.
		float latitude = drivewayPositionNode.getFloat(0);
		values.put("latitude", latitude);
		
		float longitude = drivewayPositionNode.getFloat(4);
		values.put("longitude", longitude);
		
		// The stored value is multiplied by 1000 in long arithmetic before it is written to
		// modified_time.
		long modifiedTime = mRootNode.getChildByName("modified").getLong()*1000L;
		values.put("modified_time", modifiedTime);
		
		return values;
	}
	
	/**
	 * Retrieves the driveway position for the golf course.
	 * @return the driveway position for the golf course.
	 */
	public CoordD getDrivewayPosition() {
		CoordD drivewayPosition = null;
		if (mRootNode != null) {
			Node drivewayPositionNode = mRootNode.getChildByName("driveway_posn");
			if (drivewayPositionNode != null) {
				float lat = drivewayPositionNode.getFloat(0);
				float lon = drivewayPositionNode.getFloat(4);
				drivewayPosition = new CoordD(lat, lon);
			}
		} else {
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Root node was null."));
		}
		return drivewayPosition;
	}
	
	/**
	 * Gets a hazard object for the specified hole and index.
	 * @param hole the hole for which you want to retrieve the hazard.
	 * @param index the index of the hazard to retrieve.
	 * @return the hazard.
	 */
	public Cursor getHazard(int hole, int index, String[] projection) {
		// With GPS data off, a null projection yields null rather than a cursor, so callers must
		// handle both.
		if (mGpsDataOn) {
			return getHazardRange(hole, index, 1, projection);
		} else if (projection != null) {
			return new MatrixCursor(projection);
		}
		return null;
	}
	
	/**
	 * Gets a range of hazards for the specified hole.
	 * @param hole the hole for which you want to retrieve the hazards.
	 * @param start the index to start with.
	 * @param num the number of hazards to retrieve.
	 * @param projection the specific fields you want to retrieve.
	 * @return a cursor with the number of hazards specified.
	 */
	Cursor getHazardRange(int hole, int start, int num, String[] projection) {
		// Store the retrieved values in a map where they can be indexed by the column name
		Map<String, Object[]> values = new HashMap<>();
		
		// A null or empty projection is replaced by the provider's default columns, and the
		// replacement also sets the cursor's columns.
		if (projection == null || projection.length == 0) {
			projection = Hazards.DEFAULT_PROJECTION;
		}
		
		if (ArrayUtils.contains(projection, "_id")) {
			Integer[] ids = new Integer[num];
			for (int i = 0; i < num; i++) {
				// Ids are the source indices, not row positions. For example, start 3 with num 2
				// gives ids 3 and 4.
				ids[i] = i + start;
			}
			values.put("_id", ids);
		}
		
		boolean wantsNameIndex
			= ArrayUtils.contains(projection, "name_index");
		boolean wantsCustomName
			= ArrayUtils.contains(projection, "name");
		boolean wantsLatitude
			= ArrayUtils.contains(projection, "latitude");
		boolean wantsLongitude
			= ArrayUtils.contains(projection, "longitude");
		
		// With GPS data off or no GPS column requested, the cursor still has num rows carrying
		// only ids and zeros.
		if (mGpsDataOn && (wantsNameIndex || wantsCustomName
				|| wantsLatitude || wantsLongitude)) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			Node holesNode = gpsDataNode.getChildByName("holes");
			// The hole number is a zero-based index into the GPS hole list.
			Node holeNode = holesNode.getChildren()[hole];
			Node hazardsNode = holeNode.getChildByName("hazards");
			// The hazards node must hold at least start + num children, since every requested row
			// is indexed directly.
			Node[] hazardChildNodes = hazardsNode.getChildren();
			
			if (wantsNameIndex) {
				Integer[] hazardNameIndices = new Integer[num];
				for (int i = 0; i < num; i++) {
					hazardNameIndices[i] = hazardChildNodes[i + start]
							.getChildByName("hazard_name_index").getInt();
				}
				values.put("name_index", hazardNameIndices);
			}
			if (wantsCustomName) {
				String[] customNames = new String[num];
				for (int i = 0; i < num; i++) {
					int hazardNameIndex = hazardChildNodes[i + start]
							.getChildByName("hazard_name_index").getInt();
					// A name index of 255 marks a hazard with a custom name
					if (hazardNameIndex == 255) {
						customNames[i] = hazardChildNodes[i + start]
								.getChildByName("hazard_name").getString();
					}
				}
				values.put("name", customNames);
			}
			if (wantsLatitude) {
				Float[] latitudes = new Float[num];
				for (int i = 0; i < num; i++) {
					latitudes[i] = hazardChildNodes[i + start].getChildByName("hazard_position")
							.getFloat(0);
				}
				values.put("latitude", latitudes);
			}
			if (wantsLongitude) {
				Float[] longitudes = new Float[num];
				for (int i = 0; i < num; i++) {
					longitudes[i] = hazardChildNodes[i + start].getChildByName("hazard_position")
							.getFloat(4);
				}
				values.put("longitude", longitudes);
			}
		}
		
		// Now iterate over the values and build the cursor from them
		return getMatrixCursor(projection, values, num);
	}
	
	/**
	 * Gets all the hazards for a given hole.
	 * @param hole the hole for which you want to retrieve the hazard.
	 * @return a list of hazards.
	 */
	public Cursor getHazards(int hole, String[] projection) {
		if (mGpsDataOn) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			Node holesNode = gpsDataNode.getChildByName("holes");
			Node[] holeNodes = holesNode.getChildren();
			Node holeNode = holeNodes[hole];
			Node numHazardsNode = holeNode.getChildByName("num_hazards");
			int numHazards = numHazardsNode.getInt();
			
			// The row count comes from num_hazards, which must not exceed the hazards node's child
			// count.
			return getHazardRange(hole, 0, numHazards, projection);
		} else if (projection != null) {
			return new MatrixCursor(projection);
		}
		return null;
	}
	
	/**
	 * Gets detailed information about a specific hole.
	 * @return detailed information about a specific hole.
	 */
	public Cursor getHole(int hole, String[] projection) {
		return getHoleRange(hole, 1, projection);
	}
	
	/**
	 * Gets a range of detailed information about a specific hole.
	 * @param start the index to start with.
	 * @param num the number of holes to retrieve.
	 * @param projection the specific fields you want to retrieve.
	 * @return a cursor with the number of holes specified.
	 */
	Cursor getHoleRange(int start, int num, String[] projection) {
		// Store the retrieved values in a map where they can be indexed by the column name
		Map<String, Object[]> values = new HashMap<>();
		
		if (projection == null || projection.length == 0) {
			projection = Holes.DEFAULT_PROJECTION;
		}
		
		if (ArrayUtils.contains(projection, "_id")) {
			Integer[] ids = new Integer[num];
			for (int i = 0; i < num; i++) {
				ids[i] = i + start;
			}
			values.put("_id", ids);
		}
		// With scorecard data off, every scorecard column is filled with 0 by getMatrixCursor.
		if (mScorecardDataOn) {
			Node scorecardData = mRootNode.getChildByName("scorecard_data");
			boolean wantsBackHandicap
					= ArrayUtils.contains(projection, "back_tee_handicap");
			boolean wantsForwardHandicap
					= ArrayUtils.contains(projection, "forward_tee_handicap");
			if (wantsBackHandicap || wantsForwardHandicap) {
				Integer[] handicaps = new Integer[num];
				// The back flag is read even when only the forward column is wanted, because the
				// forward column can fall back to the back values.
				boolean backHandicapsOn = scorecardData.getChildByName("back_handicaps_on").getBoolean();
				if (backHandicapsOn) {
					Node[] backHandicapsNodes = scorecardData.getChildByName("back_handicaps").getChildren();
					for (int i = 0; i < num; i++) {
						handicaps[i] = backHandicapsNodes[i + start].getInt();
					}
					if (wantsBackHandicap) {
						values.put("back_tee_handicap", handicaps);
					}
				}
				if (wantsForwardHandicap) {
					Integer[] forwardHandicaps = new Integer[num];
					boolean forwardHandicapsOn = scorecardData.getChildByName("forward_handicaps_on").getBoolean();
					if (forwardHandicapsOn) {
						Node[] forwardHandicapsNodes = scorecardData.getChildByName("forward_handicaps").getChildren();
						for (int i = 0; i < num; i++) {
							forwardHandicaps[i] = forwardHandicapsNodes[i + start].getInt();
						}
						// When forward handicaps are off, the forward column reuses the back
						// array. That array holds the back handicaps if they are on, and only
						// nulls if they are off.
						handicaps = forwardHandicaps;
					}
					values.put("forward_tee_handicap", handicaps);
				}
			}
			boolean wantsBackPar
					= ArrayUtils.contains(projection, "back_tee_par");
			boolean wantsForwardPar
					= ArrayUtils.contains(projection, "forward_tee_par");
			if (wantsBackPar || wantsForwardPar) {
				Integer[] pars = new Integer[num];
				boolean backParsOn = scorecardData.getChildByName("back_pars_on").getBoolean();
				if (backParsOn) {
					Node[] backParsNodes = scorecardData.getChildByName("back_pars").getChildren();
					for (int i = 0; i < num; i++) {
						pars[i] = backParsNodes[i + start].getInt();
					}
					if (wantsBackPar) {
						values.put("back_tee_par", pars);
					}
				}
				if (wantsForwardPar) {
					Integer[] forwardPars = new Integer[num];
					boolean forwardParsOn = scorecardData.getChildByName("forward_pars_on").getBoolean();
					if (forwardParsOn) {
						Node[] forwardParsNodes = scorecardData.getChildByName("forward_pars").getChildren();
						for (int i = 0; i < num; i++) {
							forwardPars[i] = forwardParsNodes[i + start].getInt();
						}
						// The forward par column falls back the same way as the handicaps: back
						// pars when forward pars are off, and nulls if both are off.
						pars = forwardPars;
					}
					values.put("forward_tee_par", pars);
				}
			}
		}
		
		boolean wantsBearing = ArrayUtils.contains(projection, "bearing");
		boolean wantsDepth = ArrayUtils.contains(projection, "depth");
		
		if (mGpsDataOn && (wantsBearing || wantsDepth)) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			Node[] holeNodes = gpsDataNode.getChildByName("holes").getChildren();
			
			if (wantsBearing) {
				Float[] bearings = new Float[num];
				for (int i = 0; i < num; i++) {
					// Rows whose hole index lies past the GPS hole list are skipped and left null.
					// This keeps a num_holes larger than that list from indexing out of bounds.
					if ((i + start) < holeNodes.length) {
						bearings[i] = holeNodes[i + start]
								.getChildByName("back_green_bearing").getFloat();
					}
				}
				values.put("bearing", bearings);
			}
			
			if (wantsDepth) {
				Integer[] depths = new Integer[num];
				
				for (int i = 0; i < num; i++) {
					if ((i + start) < holeNodes.length) {
						depths[i] = holeNodes[i + start]
								.getChildByName("depth").getInt();
					}
				}
				values.put("depth", depths);
			
			}
		}
		
		// Now iterate over the values and build the cursor from them
		return getMatrixCursor(projection, values, num);
	}
	
	/**
	 * Gets a list of holes in the golf course.
	 * @return a list of holes.
	 */
	public Cursor getHoles(String[] projection) {
		// The count falls back to 9 when the root is null, giving nine rows of ids and zeros.
		int holeCount = 9;
		if (mRootNode != null) {
			holeCount = mRootNode.getChildByName("num_holes").getInt();
		} else {
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Root node was null."));
		}
		return getHoleRange(0, holeCount, projection);
	}
	
	/**
	 * Gets a range of layups for the specified hole.
	 * @param hole the hole for which you want to retrieve the layups.
	 * @param start the index to start with.
	 * @param num the number of layups to retrieve.
	 * @param projection the specific fields you want to retrieve.
	 * @return a cursor with the number of layups specified.
	 */
	Cursor getLayupRange(int hole, int start, int num, String[] projection) {
		// Store the retrieved values in a map where they can be indexed by the column name
		Map<String, Object[]> values = new HashMap<>();
		
		if (projection == null || projection.length == 0) {
			projection = CourseLayups.DEFAULT_PROJECTION;
		}
		
		if (ArrayUtils.contains(projection, "_id")) {
			Integer[] ids = new Integer[num];
			for (int i = 0; i < num; i++) {
				ids[i] = i + start;
			}
			values.put("_id", ids);
		}
		if (mGpsDataOn) {
			boolean wantsEnabled
					= ArrayUtils.contains(projection, "enabled");
			boolean wantsDistance
					= ArrayUtils.contains(projection, "distance");
			
			if (wantsDistance || wantsEnabled) {
				Node gpsDataNode = mRootNode.getChildByName("gps_data");
				Node holesNode = gpsDataNode.getChildByName("holes");
				Node holeNode = holesNode.getChildren()[hole];
				Node layupsNode = holeNode.getChildByName("layups");
				Node[] layupNodes = layupsNode.getChildren();
				
				if (wantsEnabled) {
					Integer[] enabled = new Integer[num];
					for (int i = 0; i < num; i++) {
						// The enabled column holds the raw stored value; only the distance column
						// is decoded.
						enabled[i] = layupNodes[i + start].getInt();
					}
					values.put("enabled", enabled);
				}
				if (wantsDistance) {
					Integer[] distances = new Integer[num];
					for (int i = 0; i < num; i++) {
						distances[i] = decodeLayupValue(
								i+start, layupNodes[i + start].getInt());
					}
					values.put("distance", distances);
				}
			}
		}
		
		// Now iterate over the values and build the cursor from them
		return getMatrixCursor(projection, values, num);
	}
	
	/**
	 * Gets a list of the layups for a specified hole.
	 * @return a list of layups.
	 */
	public Cursor getLayups(int hole, String[] projection) {
		// Layups are always read as a fixed block of eight, indices 0 to 7. The hole's layups node
		// must therefore hold at least eight children.
		return getLayupRange(hole, 0, 8, projection);
	}
	
	/**
	 * Creates a cursor from a map of values.
	 * @param projection contains the desired fields for retrieval.
	 * @param values contains the value of the desired fields.
	 * @param num the number of rows to create.
	 * @return a cursor from a map of values.
	 */
	MatrixCursor getMatrixCursor(String[] projection, Map<String, Object[]> values, int num) {
		// Columns appear in projection order and exactly num rows are added. When num is 0 the
		// cursor has its columns and no rows.
		MatrixCursor matrixCursor = new MatrixCursor(projection);
		for (int i = 0; i < num; i++) {
			Object[] row = new Object[projection.length];
			for (int j = 0; j < projection.length; j++) {
				String key = projection[j];
				// A cell becomes 0 only when its column has no array or the row index runs past
				// that array's end. A null element inside a supplied array is copied through as
				// null. A column listed twice in the projection gets the same value in both
				// places.
				row[j] = (values.get(key) != null && i < values.get(key).length)
						? values.get(key)[i] : 0;
			}
			matrixCursor.addRow(row);
		}
		return matrixCursor;
	}
	
	/**
	 * Gets the course ratings for a given tee box.
	 * @param teeBox the tee box for which you want ratings.
	 * @param projection the columns to retrieve.
	 * @return the course ratings.
	 */
	public Cursor getRatings(int teeBox, String[] projection) {
		// Store the retrieved values in a map where they can be indexed by the column name
		Map<String, Object[]> values = new HashMap<>();
		
		if (projection == null || projection.length == 0) {
			projection = CourseRatings.DEFAULT_PROJECTION;
		}
		
		boolean wantsMensRatingFront
			= ArrayUtils.contains(projection, "mens_rating_front");
		boolean wantsMensRatingBack
			= ArrayUtils.contains(projection, "mens_rating_back");
		boolean wantsMensRatingOverall
			= ArrayUtils.contains(projection, "mens_rating_overall");
		boolean wantsWomensRatingFront
			= ArrayUtils.contains(projection, "womens_rating_front");
		boolean wantsWomensRatingBack
			= ArrayUtils.contains(projection, "womens_rating_back");
		boolean wantsWomensRatingOverall
			= ArrayUtils.contains(projection, "womens_rating_overall");
		
		boolean wantsMensSlopeFront
				= ArrayUtils.contains(projection, "mens_slope_front");
		boolean wantsMensSlopeBack
				= ArrayUtils.contains(projection, "mens_slope_back");
		boolean wantsMensSlopeOverall
				= ArrayUtils.contains(projection, "mens_slope_overall");
		boolean wantsWomensSlopeFront
				= ArrayUtils.contains(projection, "womens_slope_front");
		boolean wantsWomensSlopeBack
				= ArrayUtils.contains(projection, "womens_slope_back");
		boolean wantsWomensSlopeOverall
				= ArrayUtils.contains(projection, "womens_slope_overall");
		
		if (mScorecardDataOn && (wantsMensRatingFront || wantsMensRatingBack || wantsMensRatingOverall
				|| wantsWomensRatingFront || wantsWomensRatingBack || wantsWomensRatingOverall
				|| wantsMensSlopeFront || wantsMensSlopeBack || wantsMensSlopeOverall
				|| wantsWomensSlopeFront || wantsWomensSlopeBack || wantsWomensSlopeOverall)) {
			Node scorecardDataNode = mRootNode.getChildByName("scorecard_data");
			Node teeBoxesNode = scorecardDataNode.getChildByName("tee_boxes");
			Node[] teeBoxNodes = teeBoxesNode.getChildren();
			// The tee box index must fall within the tee_boxes children.
			Node teeBoxNode = teeBoxNodes[teeBox];
			
			if (wantsMensRatingFront) {
				// Ratings always give a single row, and a rating or slope whose flag is off is set
				// to 0.
				Double[] mensRatingFront = new Double[1];
				boolean mRatingFrontOn = teeBoxNode.getChildByName("m_rating_front_on").getBoolean();
				if (mRatingFrontOn) {
					// Ratings are stored as whole tenths and divided by 10 as a double. For
					// example, a stored 725 yields 72.5.
					mensRatingFront[0] = teeBoxNode.getChildByName("m_rating_front").getInt()/10d;
				} else {
					mensRatingFront[0] = 0d;
				}
				values.put("mens_rating_front", mensRatingFront);
			}
			if (wantsMensRatingBack) {
				Double[] mensRatingBack = new Double[1];
				boolean mRatingBackOn = teeBoxNode.getChildByName("m_rating_back_on").getBoolean();
				if (mRatingBackOn) {
					mensRatingBack[0] = teeBoxNode.getChildByName("m_rating_back").getInt()/10d;
				} else {
					mensRatingBack[0] = 0d;
				}
				values.put("mens_rating_back", mensRatingBack);
			}
			if (wantsMensRatingOverall) {
				Double[] mensRatingOverall = new Double[1];
				boolean mRatingOverallOn = teeBoxNode.getChildByName("m_rating_overall_on").getBoolean();
				if (mRatingOverallOn) {
					mensRatingOverall[0] = teeBoxNode.getChildByName("m_rating_overall").getInt()/10d;
				} else {
					mensRatingOverall[0] = 0d;
				}
				values.put("mens_rating_overall", mensRatingOverall);
			}
			if (wantsWomensRatingFront) {
				Double[] womensRatingFront = new Double[1];
				boolean wRatingFrontOn = teeBoxNode.getChildByName("w_rating_front_on").getBoolean();
				if (wRatingFrontOn) {
					womensRatingFront[0] = teeBoxNode.getChildByName("w_rating_front").getInt()/10d;
				} else {
					womensRatingFront[0] = 0d;
				}
				values.put("womens_rating_front", womensRatingFront);
			}
			if (wantsWomensRatingBack) {
				Double[] womensRatingBack = new Double[1];
				boolean wRatingBackOn = teeBoxNode.getChildByName("w_rating_back_on").getBoolean();
				if (wRatingBackOn) {
					womensRatingBack[0] = teeBoxNode.getChildByName("w_rating_back").getInt()/10d;
				} else {
					womensRatingBack[0] = 0d;
				}
				values.put("womens_rating_back", womensRatingBack);
			}
			if (wantsWomensRatingOverall) {
				Double[] womensRatingOverall = new Double[1];
				boolean wRatingOverallOn = teeBoxNode.getChildByName("w_rating_overall_on").getBoolean();
				if (wRatingOverallOn) {
					womensRatingOverall[0] = teeBoxNode.getChildByName("w_rating_overall").getInt()/10d;
				} else {
					womensRatingOverall[0] = 0d;
				}
				values.put("womens_rating_overall", womensRatingOverall);
			}
			if (wantsMensSlopeFront) {
				Integer[] mensSlopeFront = new Integer[1];
				boolean mSlopeFrontOn
						= teeBoxNode.getChildByName("m_slope_front_on").getBoolean();
				if (mSlopeFrontOn) {
					// Slopes are stored with 55 subtracted, so the stored value is shifted back
					// up. For example, a stored 58 yields a slope of 113.
					mensSlopeFront[0] = teeBoxNode.getChildByName("m_slope_front").getInt()+55;
				} else {
					mensSlopeFront[0] = 0;
				}
				values.put("mens_slope_front", mensSlopeFront);
			}
			if (wantsMensSlopeBack) {
				Integer[] mensSlopeBack = new Integer[1];
				boolean mSlopeBackOn
						= teeBoxNode.getChildByName("m_slope_back_on").getBoolean();
				if (mSlopeBackOn) {
					mensSlopeBack[0] = teeBoxNode.getChildByName("m_slope_back").getInt()+55;
				} else {
					mensSlopeBack[0] = 0;
				}
				values.put("mens_slope_back", mensSlopeBack);
			}
			if (wantsMensSlopeOverall) {
				Integer[] mensSlopeOverall = new Integer[1];
				boolean mSlopeOverallOn
						= teeBoxNode.getChildByName("m_slope_overall_on").getBoolean();
				if (mSlopeOverallOn) {
					mensSlopeOverall[0] = teeBoxNode.getChildByName("m_slope_overall").getInt()+55;
				} else {
					mensSlopeOverall[0] = 0;
				}
				values.put("mens_slope_overall", mensSlopeOverall);
			}
			if (wantsWomensSlopeFront) {
				Integer[] womensSlopeFront = new Integer[1];
				boolean wSlopeFrontOn
						= teeBoxNode.getChildByName("w_slope_front_on").getBoolean();
				if (wSlopeFrontOn) {
					womensSlopeFront[0] = teeBoxNode.getChildByName("w_slope_front").getInt()+55;
				} else {
					womensSlopeFront[0] = 0;
				}
				values.put("womens_slope_front", womensSlopeFront);
			}
			if (wantsWomensSlopeBack) {
				Integer[] womensSlopeBack = new Integer[1];
				boolean wSlopeBackOn
						= teeBoxNode.getChildByName("w_slope_back_on").getBoolean();
				if (wSlopeBackOn) {
					womensSlopeBack[0] = teeBoxNode.getChildByName("w_slope_back").getInt()+55;
				} else {
					womensSlopeBack[0] = 0;
				}
				values.put("womens_slope_back", womensSlopeBack);
			}
			if (wantsWomensSlopeOverall) {
				Integer[] womensSlopeOverall = new Integer[1];
				boolean wSlopeOverallOn
						= teeBoxNode.getChildByName("w_slope_overall_on").getBoolean();
				if (wSlopeOverallOn) {
					womensSlopeOverall[0] = teeBoxNode.getChildByName("w_slope_overall").getInt()+55;
				} else {
					womensSlopeOverall[0] = 0;
				}
				values.put("womens_slope_overall", womensSlopeOverall);
			}
		}
		
		// Now iterate over the values and build the cursor from them
		return getMatrixCursor(projection, values, 1);
	}
	
	/**
	 * Gets a segment marker for the specified hole and index.
	 * @param hole the hole for which you want to retrieve the segment marker.
	 * @param index the index of the segment marker to retrieve.
	 * @return the segment marker.
	 */
	public Cursor getSegmentMarker(int hole, int index, String[] projection) {
		if (mGpsDataOn) {
			return getSegmentMarkerRange(hole, index, 1, projection);
		} else if (projection != null) {
			return new MatrixCursor(projection);
		}
		return null;
	}
	
	/**
	 * Gets a range of segment markers for the specified hole.
	 * @param hole the hole for which you want to retrieve the segment markers.
	 * @param start the index to start with.
	 * @param num the number of segment markers to retrieve.
	 * @param projection the specific fields you want to retrieve.
	 * @return a cursor with the number of segment markers specified.
	 */
	public Cursor getSegmentMarkerRange(int hole, int start, int num, String[] projection) {
		// Store the retrieved values in a map where they can be indexed by the column name
		Map<String, Object[]> values = new HashMap<>();
		
		if (projection == null || projection.length == 0) {
			projection = SegmentMarkers.DEFAULT_PROJECTION;
		}
		
		if (ArrayUtils.contains(projection, "_id")) {
			Integer[] ids = new Integer[num];
			for (int i = 0; i < num; i++) {
				ids[i] = i + start;
			}
			values.put("_id", ids);
		}
		
		boolean wantsLatitude
				= ArrayUtils.contains(projection, "latitude");
		boolean wantsLongitude
				= ArrayUtils.contains(projection, "longitude");
		
		if (mGpsDataOn && (wantsLatitude || wantsLongitude)) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			Node holesNode = gpsDataNode.getChildByName("holes");
			Node holeNode = holesNode.getChildren()[hole];
			Node segmentsNode = holeNode.getChildByName("segments");
			Node[] segmentsChildNodes = segmentsNode.getChildren();
			
			if (wantsLatitude) {
				Float[] latitudes = new Float[num];
				for (int i = 0; i < num; i++) {
					latitudes[i] = segmentsChildNodes[i + start].getFloat(0);
				}
				values.put("latitude", latitudes);
			}
			if (wantsLongitude) {
				Float[] longitudes = new Float[num];
				for (int i = 0; i < num; i++) {
					longitudes[i] = segmentsChildNodes[i + start].getFloat(4);
				}
				values.put("longitude", longitudes);
			}
		}
		
		// Now iterate over the values and build the cursor from them
		return getMatrixCursor(projection, values, num);
	}
	
	/**
	 * Gets a list of segment markers for the specified hole.
	 * @param hole the hole for which you want to retrieve the segment markers;
	 * a negative value yields an empty cursor.
	 * @return a list of segment markers.
	 */
	public Cursor getSegmentMarkers(int hole, String[] projection) {
		if (mGpsDataOn) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			// A negative hole returns an empty cursor before the hole list is indexed.
			if (hole >= 0) {
				Node holesNode = gpsDataNode.getChildByName("holes");
				Node[] holeNodes = holesNode.getChildren();
				Node holeNode = holeNodes[hole];
				Node numSegmentsNode = holeNode.getChildByName("num_segments");
				int numSegments = numSegmentsNode.getInt();
				// The row count comes from num_segments, which must not exceed the segments node's
				// child count.
				return getSegmentMarkerRange(hole, 0, numSegments, projection);
			} else if (projection != null) {
				return new MatrixCursor(projection);
			}
		} else if (projection != null) {
			return new MatrixCursor(projection);
		}
		return null;
	}
	
	/**
	 * Gets detailed information about a specific tee box hole.
	 * @param hole the hole for which you want information.
	 * @param teeBox the tee box for which you want information.
	 * @param columns the columns to retrieve.
	 * @param wrapFrontNine true to map holes past the ninth back onto the first nine.
	 * @return detailed information about a specific tee box hole.
	 */
	public Cursor getTeeBoxHole(int hole, int teeBox, String[] columns, boolean wrapFrontNine) {
		// Folding subtracts nine, so hole 9 becomes 0 and hole 12 becomes 3. Holes 0 to 8 are left
		// unchanged.
		if (wrapFrontNine && hole > 8) {
			hole = hole - 9;
		}
		return getTeeBoxHoleRange(hole, 1, teeBox, columns);
	}
	
	/**
	 * Gets a range of detailed information about a specific tee box hole.
	 * @param start the index to start with.
	 * @param num the number of holes to retrieve.
	 * @param teeBox the tee box for which you want information.
	 * @param projection the specific fields you want to retrieve.
	 * @return a cursor with the number of tee box holes specified.
	 */
	Cursor getTeeBoxHoleRange(int start, int num, int teeBox, String[] projection) {
		// Store the retrieved values in a map where they can be indexed by the column name
		Map<String, Object[]> values = new HashMap<>();
		
		if (projection == null || projection.length == 0) {
			projection = TeeBoxHoles.DEFAULT_PROJECTION;
		}
		
		if (ArrayUtils.contains(projection, "_id")) {
			Integer[] ids = new Integer[num];
			for (int i = 0; i < num; i++) {
				ids[i] = i + start;
			}
			values.put("_id", ids);
		}
		
		boolean wantsUniqueId
				= ArrayUtils.contains(projection, "unique_id");

		boolean wantsName
				= ArrayUtils.contains(projection, "name");
		boolean wantsColor
				= ArrayUtils.contains(projection, "color");
		boolean wantsIsForward
				= ArrayUtils.contains(projection, "is_forward");
		boolean wantsPar
				= ArrayUtils.contains(projection, "par");
		boolean wantsHandicap
				= ArrayUtils.contains(projection, "handicap");
		boolean wantsYardage
				= ArrayUtils.contains(projection, "yardage");

		if (wantsUniqueId || wantsName || wantsColor || wantsPar || wantsHandicap
				|| wantsYardage || wantsIsForward) {
			if (wantsUniqueId) {
				// The unique id is read whether or not scorecard data is on, and the same value is
				// repeated on every row.
				String courseUniqueId = CourseBinaryStreamReader.getUIdFromBytes(mRootNode.getChildByName("golfcourse_uid").getData());
				String[] courseUniqueIds = new String[num];
				for (int i = 0; i < num; i++) {
					courseUniqueIds[i] = courseUniqueId;
				}
				values.put("unique_id", courseUniqueIds);
			}

			if (mScorecardDataOn) {
				Node scorecardData = mRootNode.getChildByName("scorecard_data");
				Node[] teeBoxNodes = scorecardData.getChildByName("tee_boxes").getChildren();

				if (wantsName) {
					// Name, color and forward come from the one tee box and repeat on every row of
					// the range.
					String name = teeBoxNodes[teeBox].getChildByName("name").getString();
					String[] names = new String[num];
					for (int i = 0; i < num; i++) {
						names[i] = name;
					}
					values.put("name", names);
				}
				if (wantsColor) {
					String color = teeBoxNodes[teeBox].getChildByName("color").getString();
					String[] colors = new String[num];
					for (int i = 0; i < num; i++) {
						colors[i] = color;
					}
					values.put("color", colors);
				}
				// Forward is read whenever scorecard data is on, not only for is_forward, because
				// the par and handicap choice below depends on it.
				boolean forward = teeBoxNodes[teeBox].getChildByName("forward").getBoolean();
				if (wantsIsForward) {
					Boolean[] isForward = new Boolean[num];
					for (int i = 0; i < num; i++) {
						isForward[i] = forward;
					}
					values.put("is_forward", isForward);
				}
				if (wantsYardage) {
					Node[] yardageNodes = teeBoxNodes[teeBox].getChildByName("yardages").getChildren();
					Integer[] yardages = new Integer[num];
					for (int i = 0; i < num; i++) {
						// Yardages are indexed by hole, so the tee box's list must cover start +
						// num entries.
						yardages[i] = yardageNodes[i + start].getInt();
					}
					values.put("yardage", yardages);
				}
				if (wantsPar) {
					Integer[] pars = new Integer[num];
					boolean forwardParsOn = scorecardData.getChildByName("forward_pars_on").getBoolean();
					boolean backParsOn = scorecardData.getChildByName("back_pars_on").getBoolean();
					// A forward tee box uses forward pars only if they are on; otherwise it falls
					// back to back pars. If neither applies, the column keeps nulls.
					if (forward && forwardParsOn) {
						Node[] parNodes = scorecardData.getChildByName("forward_pars").getChildren();
						for (int i = 0; i < num; i++) {
							pars[i] = parNodes[i + start].getInt();
						}
					} else if (backParsOn) {
						Node[] parNodes = scorecardData.getChildByName("back_pars").getChildren();
						for (int i = 0; i < num; i++) {
							pars[i] = parNodes[i + start].getInt();
						}
					}
					values.put("par", pars);
				}
				if (wantsHandicap) {
					Integer[] handicaps = new Integer[num];
					boolean forwardHandicapsOn = scorecardData.getChildByName("forward_handicaps_on").getBoolean();
					boolean backHandicapsOn = scorecardData.getChildByName("back_handicaps_on").getBoolean();
					// Handicaps follow the same choice as pars: forward values for a forward tee
					// box when present, otherwise back values.
					if (forward && forwardHandicapsOn) {
						Node[] handicapNodes = scorecardData.getChildByName("forward_handicaps").getChildren();
						for (int i = 0; i < num; i++) {
							handicaps[i] = handicapNodes[i + start].getInt();
						}
					} else if (backHandicapsOn) {
						Node[] handicapNodes = scorecardData.getChildByName("back_handicaps").getChildren();
						for (int i = 0; i < num; i++) {
							handicaps[i] = handicapNodes[i + start].getInt();
						}
					}
					values.put("handicap", handicaps);
				}
			}
		}
		
		// Now iterate over the values and build the cursor from them
		return getMatrixCursor(projection, values, num);
	}
	
	/**
	 * Gets detailed information about the specified tee box for each hole.
	 * @param teeBox the tee box for which you want information.
	 * @return detailed information about the specified tee box for each hole.
	 */
	public Cursor getTeeBoxHoles(int teeBox, String[] projection) {
		// A null root leaves the count at 0, so the cursor has its columns and no rows.
		int num = 0;
		if (mRootNode != null) {
			num = mRootNode.getChildByName("num_holes").getInt();
		} else {
			FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Root node was null."));
		}
		return getTeeBoxHoleRange(0, num, teeBox, projection);
	}
	
	/**
	 * Gets a range of tee boxes for this course.
	 * @param start the index to start with.
	 * @param num the number of tee boxes to retrieve.
	 * @param projection the specific fields you want to retrieve.
	 * @return a cursor with the number of tee boxes specified.
	 */
	Cursor getTeeBoxRange(int start, int num, String[] projection) {
		// Store the retrieved values in a map where they can be indexed by the column name
		Map<String, Object[]> values = new HashMap<>();
		
		if (projection == null || projection.length == 0) {
			projection = TeeBoxes.DEFAULT_PROJECTION;
		}
		
		if (ArrayUtils.contains(projection, "_id")) {
			Integer[] ids = new Integer[num];
			for (int i = 0; i < num; i++) {
				ids[i] = i + start;
			}
			values.put("_id", ids);
		}
		
		boolean wantsName
			= ArrayUtils.contains(projection, "name");
		boolean wantsColor
			= ArrayUtils.contains(projection, "color");
		boolean wantsForward
			= ArrayUtils.contains(projection, "forward");
		boolean wantsYardage
			= ArrayUtils.contains(projection, "yardage");
		boolean wantsMensRatingFront
			= ArrayUtils.contains(projection, "mens_rating_front");
		boolean wantsMensRatingBack
			= ArrayUtils.contains(projection, "mens_rating_back");
		boolean wantsMensRatingOverall
			= ArrayUtils.contains(projection, "mens_rating_overall");
		boolean wantsWomensRatingFront
			= ArrayUtils.contains(projection, "womens_rating_front");
		boolean wantsWomensRatingBack
			= ArrayUtils.contains(projection, "womens_rating_back");
		boolean wantsWomensRatingOverall
			= ArrayUtils.contains(projection, "womens_rating_overall");
		
		boolean wantsMensSlopeFront
				= ArrayUtils.contains(projection, "mens_slope_front");
		boolean wantsMensSlopeBack
				= ArrayUtils.contains(projection, "mens_slope_back");
		boolean wantsMensSlopeOverall
				= ArrayUtils.contains(projection, "mens_slope_overall");
		boolean wantsWomensSlopeFront
				= ArrayUtils.contains(projection, "womens_slope_front");
		boolean wantsWomensSlopeBack
				= ArrayUtils.contains(projection, "womens_slope_back");
		boolean wantsWomensSlopeOverall
				= ArrayUtils.contains(projection, "womens_slope_overall");
		
		if (mScorecardDataOn && (wantsName || wantsColor || wantsForward || wantsYardage
				|| wantsMensRatingFront || wantsMensRatingBack || wantsMensRatingOverall
				|| wantsWomensRatingFront || wantsWomensRatingBack || wantsWomensRatingOverall
				|| wantsMensSlopeFront || wantsMensSlopeBack || wantsMensSlopeOverall
				|| wantsWomensSlopeFront || wantsWomensSlopeBack || wantsWomensSlopeOverall)) {
			Node scorecardData = mRootNode.getChildByName("scorecard_data");
			Node teeBoxesNode = scorecardData.getChildByName("tee_boxes");
			Node[] teeBoxNodes = teeBoxesNode.getChildren();
			// The "_on" flags are read from the first tee box only
			Node teeBoxNode = teeBoxNodes[0];
			
			if (wantsName) {
				String[] names = new String[num];
				for (int i = 0; i < num; i++) {
					names[i] = teeBoxNodes[i + start].getChildByName("name").getString();
				}
				values.put("name", names);
			}
			if (wantsColor) {
				String[] colors = new String[num];
				for (int i = 0; i < num; i++) {
					colors[i] = teeBoxNodes[i + start].getChildByName("color").getString();
				}
				values.put("color", colors);
			}
			if (wantsForward) {
				Boolean[] forward = new Boolean[num];
				for (int i = 0; i < num; i++) {
					forward[i] = teeBoxNodes[i + start].getChildByName("forward").getBoolean();
				}
				values.put("forward", forward);
			}
			if (wantsYardage) {
				int numHoles = mRootNode.getChildByName("num_holes").getInt();
				Integer[] yardages = new Integer[num];
				for (int i = 0; i < num; i++) {
					int yardage = 0;
					Node[] yardagesNode = teeBoxNodes[i + start].getChildByName("yardages").getChildren();
					// The total sums the first num_holes yardages of each tee box. For example,
					// 350, 400 and 150 over three holes give 900. Each yardages list needs at
					// least num_holes children.
					for (int j = 0; j < numHoles; j++) {
						yardage += yardagesNode[j].getInt();
					}
					yardages[i] = yardage;
				}
				values.put("yardage", yardages);
			}
			if (wantsMensRatingFront) {
				Double[] mensRatingFront = new Double[num];
				boolean mRatingFrontOn = teeBoxNode.getChildByName("m_rating_front_on").getBoolean();
				if (mRatingFrontOn) {
					for (int i = 0; i < num; i++) {
						// A tee box without this child gets 0 even though the shared flag is on.
						// When the flag is off, the whole array keeps nulls.
						if (teeBoxNodes[i + start].getChildByName("m_rating_front") != null) {
							mensRatingFront[i] = teeBoxNodes[i + start].getChildByName("m_rating_front")
									.getInt()/10d;
						} else {
							mensRatingFront[i] = 0d;
						}
					}
				}
				values.put("mens_rating_front", mensRatingFront);
			}
			if (wantsMensRatingBack) {
				Double[] mensRatingBack = new Double[num];
				boolean mRatingBackOn = teeBoxNode.getChildByName("m_rating_back_on").getBoolean();
				if (mRatingBackOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("m_rating_back") != null) {
							mensRatingBack[i] = teeBoxNodes[i + start].getChildByName("m_rating_back")
									.getInt()/10d;
						} else {
							mensRatingBack[i] = 0d;
						}
					}
				}
				values.put("mens_rating_back", mensRatingBack);
			}
			if (wantsMensRatingOverall) {
				Double[] mensRatingOverall = new Double[num];
				boolean mRatingOverallOn = teeBoxNode.getChildByName("m_rating_overall_on").getBoolean();
				if (mRatingOverallOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("m_rating_overall") != null) {
							mensRatingOverall[i]
									= teeBoxNodes[i + start].getChildByName("m_rating_overall").getInt()/10d;
						} else {
							mensRatingOverall[i] = 0d;
						}
					}
				}
				values.put("mens_rating_overall", mensRatingOverall);
			}
			if (wantsWomensRatingFront) {
				Double[] womensRatingFront = new Double[num];
				boolean wRatingFrontOn = teeBoxNode.getChildByName("w_rating_front_on").getBoolean();
				if (wRatingFrontOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("w_rating_front") != null) {
							womensRatingFront[i] = teeBoxNodes[i + start].getChildByName("w_rating_front")
									.getInt()/10d;
						} else {
							womensRatingFront[i] = 0d;
						}
					}
				}
				values.put("womens_rating_front", womensRatingFront);
			}
			if (wantsWomensRatingBack) {
				Double[] womensRatingBack = new Double[num];
				boolean wRatingBackOn = teeBoxNode.getChildByName("w_rating_back_on").getBoolean();
				if (wRatingBackOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("w_rating_back") != null) {
							womensRatingBack[i] = teeBoxNodes[i + start].getChildByName("w_rating_back")
									.getInt()/10d;
						} else {
							womensRatingBack[i] = 0d;
						}
					}
				}
				values.put("womens_rating_back", womensRatingBack);
			}
			if (wantsWomensRatingOverall) {
				Double[] womensRatingOverall = new Double[num];
				boolean wRatingOverallOn = teeBoxNode.getChildByName("w_rating_overall_on").getBoolean();
				if (wRatingOverallOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("w_rating_overall") != null) {
							womensRatingOverall[i]
									= teeBoxNodes[i + start].getChildByName("w_rating_overall").getInt()/10d;
						} else {
							womensRatingOverall[i] = 0d;
						}
					}
				}
				values.put("womens_rating_overall", womensRatingOverall);
			}
			if (wantsMensSlopeFront) {
				Integer[] mensSlopeFront = new Integer[num];
				boolean mSlopeFrontOn
						= teeBoxNode.getChildByName("m_slope_front_on").getBoolean();
				if (mSlopeFrontOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("m_slope_front") != null) {
							mensSlopeFront[i] = teeBoxNodes[i + start].getChildByName("m_slope_front")
									.getInt()+55;
						} else {
							mensSlopeFront[i] = 0;
						}
					}
				}
				values.put("mens_slope_front", mensSlopeFront);
			}
			if (wantsMensSlopeBack) {
				Integer[] mensSlopeBack = new Integer[num];
				boolean mSlopeBackOn
						= teeBoxNode.getChildByName("m_slope_back_on").getBoolean();
				if (mSlopeBackOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("m_slope_back") != null) {
							mensSlopeBack[i] = teeBoxNodes[i + start].getChildByName("m_slope_back")
									.getInt()+55;
						} else {
							mensSlopeBack[i] = 0;
						}
					}
				}
				values.put("mens_slope_back", mensSlopeBack);
			}
			if (wantsMensSlopeOverall) {
				Integer[] mensSlopeOverall = new Integer[num];
				boolean mSlopeOverallOn
						= teeBoxNode.getChildByName("m_slope_overall_on").getBoolean();
				if (mSlopeOverallOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("m_slope_overall") != null) {
							mensSlopeOverall[i] = teeBoxNodes[i + start].getChildByName("m_slope_overall")
									.getInt()+55;
						} else {
							mensSlopeOverall[i] = 0;
						}
					}
				}
				values.put("mens_slope_overall", mensSlopeOverall);
			}
			if (wantsWomensSlopeFront) {
				Integer[] womensSlopeFront = new Integer[num];
				boolean wSlopeFrontOn
						= teeBoxNode.getChildByName("w_slope_front_on").getBoolean();
				if (wSlopeFrontOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("w_slope_front") != null) {
							womensSlopeFront[i] = teeBoxNodes[i + start].getChildByName("w_slope_front")
									.getInt()+55;
						} else {
							womensSlopeFront[i] = 0;
						}
					}
				}
				values.put("womens_slope_front", womensSlopeFront);
			}
			if (wantsWomensSlopeBack) {
				Integer[] womensSlopeBack = new Integer[num];
				boolean wSlopeBackOn
						= teeBoxNode.getChildByName("w_slope_back_on").getBoolean();
				if (wSlopeBackOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("w_slope_back") != null) {
							womensSlopeBack[i] = teeBoxNodes[i + start].getChildByName("w_slope_back")
									.getInt()+55;
						} else {
							womensSlopeBack[i] = 0;
						}
					}
				}
				values.put("womens_slope_back", womensSlopeBack);
			}
			if (wantsWomensSlopeOverall) {
				Integer[] womensSlopeOverall = new Integer[num];
				boolean wSlopeOverallOn
						= teeBoxNode.getChildByName("w_slope_overall_on").getBoolean();
				if (wSlopeOverallOn) {
					for (int i = 0; i < num; i++) {
						if (teeBoxNodes[i + start].getChildByName("w_slope_overall") != null) {
							womensSlopeOverall[i] = teeBoxNodes[i + start].getChildByName("w_slope_overall")
									.getInt()+55;
						} else {
							womensSlopeOverall[i] = 0;
						}
					}
				}
				values.put("womens_slope_overall", womensSlopeOverall);
			}
		}
		
		// Now iterate over the values and build the cursor from them
		return getMatrixCursor(projection, values, num);
	}
	
	/**
	 * Gets a list of tee boxes for this course.
	 * @return a list of tee boxes.
	 */
	public Cursor getTeeBoxes(String[] projection) {
		if (mScorecardDataOn) {
			Node scorecardDataNode = mRootNode.getChildByName("scorecard_data");
			Node numTeeBoxesNode = scorecardDataNode.getChildByName("num_teeboxes");
			int numTeeBoxes = numTeeBoxesNode.getInt();
			
			// The row count comes from num_teeboxes, which must not exceed the tee_boxes child
			// count.
			return getTeeBoxRange(0, numTeeBoxes, projection);
		} else if (projection != null) {
			return new MatrixCursor(projection);
		}
		return null;
	}
	
	/**
	 * Returns the truepoint bearing stored for the course.
	 * @return the truepoint bearing if available. Otherwise, returns -1.
	 */
	public double getTruePointBearing() {
		// -1 is returned when GPS data is off or either node is missing.
		double bearing = -1;
		if (mGpsDataOn) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			if (gpsDataNode != null) {
				Node bearingNode = gpsDataNode.getChildByName("truepoint_bearing");
				if (bearingNode != null) {
					bearing = bearingNode.getDouble();
				}
			}
		}
		return bearing;
	}
	
	/**
	 * Returns the truepoint distance stored for the course.
	 * @return the truepoint distance if available. Otherwise, returns -1.
	 */
	public double getTruePointDistance() {
		double distance = -1;
		if (mGpsDataOn) {
			Node gpsDataNode = mRootNode.getChildByName("gps_data");
			if (gpsDataNode != null) {
				Node distanceNode = gpsDataNode.getChildByName("truepoint_distance");
				if (distanceNode != null) {
					distance = distanceNode.getDouble();
				}
			}
		}
		return distance;
	}
	
	/**
	 * Gets detailed information about a specific tee box.
	 * @param teeBox the tee box for which you want information.
	 * @param projection the specific fields you want to retrieve.
	 * @return detailed information about a specific tee box.
	 */
	public Cursor getTeeBoxes(int teeBox, String[] projection) {
		if (mScorecardDataOn) {
			// A single tee box is read as a range of one starting at its index, so its _id equals
			// teeBox.
			return getTeeBoxRange(teeBox, 1, projection);
		} else if (projection != null) {
			return new MatrixCursor(projection);
		}
		return null;
	}
	
	/**
	 * Decode layup value.
	 * @param i the layup index, just the same as the array index.
	 * @param value the value encoded for the layup.
	 * @return the distance for the layup.
	 */
	int decodeLayupValue(int i, int value) {
		// The multiplier grows by 25 per layup index, starting at 75: index 0 gives 75, index 3
		// gives 150, index 7 gives 250. So a stored value of 2 at index 2 decodes to 2 * 125 =
		// 250.
		return value*(75+i*25);
	}
}
