/*
 * Exposes a decoded course tree of Node objects as Android Cursors and ContentValues, so callers
 * can query holes, tee boxes, hazards, segment markers, layups and ratings by column name. Public
 * getters work out a row count and a first index, then call a range builder. The builder gathers
 * one value array per requested column from the tree and passes them to getMatrixCursor, which
 * lays them out row by row. The scorecard and GPS flags are read once in the constructor and gate
 * every branch that reads scorecard_data or gps_data. When a section is off, its columns read 0,
 * or the public getter returns an empty cursor. Null or empty projections fall back to each
 * table's default projection inside the builders.
 */
package com.dalnotia.golfshot.courses;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.dalnotia.golfshot.aerialimagery.CoordD;
import com.dalnotia.golfshot.binarydecoder.Node;
import com.dalnotia.golfshot.provider.CourseLayups;
import com.dalnotia.golfshot.provider.CourseRatings;
import com.dalnotia.golfshot.provider.Hazards;
import com.dalnotia.golfshot.provider.Holes;
import com.dalnotia.golfshot.provider.SegmentMarkers;
import com.dalnotia.golfshot.provider.TeeBoxHoles;
import com.dalnotia.golfshot.provider.TeeBoxes;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Allows simplified access to course data using Android Cursors.
 */
public class CourseBinaryAccessor {

	/** The TAG for logging purposes. */
	final static String TAG = CourseBinaryAccessor.class.getSimpleName();
	/**
	 * Root of the decoded course tree; every lookup in this class starts from it by child name.
	 */
	Node mRootNode;
	/**
	 * Read once at construction from scorecard_on; while it is false, no method here reads
	 * scorecard_data.
	 */
	boolean mScorecardDataOn;
	/**
	 * Read once at construction from gps_on; while it is false, no method here reads gps_data, and
	 * GPS-derived columns default to 0.
	 */
	boolean mGpsDataOn;

	/**
	 * The root must have scorecard_on and gps_on children, since both are read right away; this
	 * class never updates the two flags afterwards.
	 */
	public CourseBinaryAccessor(Node rootNode) {
		mRootNode = rootNode;
		mScorecardDataOn = mRootNode.getChildByName("scorecard_on").getBoolean();
		mGpsDataOn = mRootNode.getChildByName("gps_on").getBoolean();
	}

	/**
	 * Returns null when the root has no driveway_posn child; otherwise latitude comes from
	 * getFloat(0) and longitude from getFloat(4) of the same node, the layout
	 * getContentValuesForDatabase also uses.
	 */
	public CoordD getDrivewayPosition() {
		CoordD driveway = null;
		Node drivewayNode = mRootNode.getChildByName("driveway_posn");
		if (drivewayNode != null) {
			float lat = drivewayNode.getFloat(0);
			float lon = drivewayNode.getFloat(4);
			driveway = new CoordD(lat, lon);
		}
		return driveway;
	}

	/**
	 * Covers the whole course: with num_holes 18 this yields rows whose _id runs from 0 to 17.
	 */
	public Cursor getHoles(String[] projection) {
		int nHoles = mRootNode.getChildByName("num_holes").getInt();
		return getHoleRange(0, nHoles, projection);
	}

	/**
	 * One-row variant: holeIndex 4 gives a single row with _id 4, read from entry 4 of each
	 * per-hole array.
	 */
	public Cursor getHole(int holeIndex, String[] projection) {
		return getHoleRange(holeIndex, 1, projection);
	}

	/**
	 * Element i of each column array describes hole firstHoleIndex + i, and each array is nHoles
	 * long. Every per-hole child list read here needs at least firstHoleIndex + nHoles entries, or
	 * indexing throws ArrayIndexOutOfBoundsException.
	 */
	Cursor getHoleRange(int firstHoleIndex, int nHoles, String[] projection) {
		if (projection == null || projection.length == 0) {
			projection = Holes.DEFAULT_PROJECTION;
		}

		// Keys are projection column names, and only columns that were actually computed get an
		// entry; getMatrixCursor fills the rest with 0.
		Map<String, Object[]> valueMap = new HashMap<String, Object[]>();

		// Base variables
		boolean bId = ArrayUtils.contains(projection, "_id");
		// _id is the absolute hole index, so ids stay the same when only a sub-range is requested.
		if (bId) {
			Integer[] value = new Integer[nHoles];
			for (int i = 0; i < nHoles; i++) {
				value[i] = (Integer) (i + firstHoleIndex);
			}
			valueMap.put("_id", value);
		}

		// Handicap and par columns need scorecard_data; with it off they have no entry in valueMap
		// and read 0.
		if (mScorecardDataOn) {
			Node scorecard = mRootNode.getChildByName("scorecard_data");
			boolean bBackHandicap = ArrayUtils.contains(projection, "back_tee_handicap");
			boolean bForwardHandicap = ArrayUtils.contains(projection, "forward_tee_handicap");
			// Back handicaps are read even when only the forward column is asked for, because the
			// forward column falls back to them.
			if (bBackHandicap || bForwardHandicap) {
				Integer[] backHandicaps = new Integer[nHoles];
				if (scorecard.getChildByName("back_handicaps_on").getBoolean()) {
					Node[] bh = scorecard.getChildByName("back_handicaps")
							.getChildren();
					for (int i = 0; i < nHoles; i++) {
						backHandicaps[i] = bh[firstHoleIndex + i].getInt();
					}
					// The back column is published only when back_handicaps_on is set; otherwise
					// it is left out and reads 0.
					if (bBackHandicap) {
						valueMap.put("back_tee_handicap", backHandicaps);
					}
				}
				if (bForwardHandicap) {
					Integer[] forwardHandicaps = new Integer[nHoles];
					if (scorecard.getChildByName("forward_handicaps_on").getBoolean()) {
						Node[] fh = scorecard.getChildByName("forward_handicaps")
								.getChildren();
						for (int i = 0; i < nHoles; i++) {
							forwardHandicaps[i] = fh[firstHoleIndex + i].getInt();
						}
					} else {
						// The fallback shares the back array. If back handicaps are also off, that
						// array holds only nulls, so every row of the forward column carries null
						// rather than 0.
						forwardHandicaps = backHandicaps;
					}
					valueMap.put("forward_tee_handicap", forwardHandicaps);
				}
			}

			boolean bBackPar = ArrayUtils.contains(projection, "back_tee_par");
			boolean bForwardPar = ArrayUtils.contains(projection, "forward_tee_par");
			// Pars follow the same rules as handicaps: forward par falls back to back par when
			// forward_pars_on is false.
			if (bBackPar || bForwardPar) {
				Integer[] backPar = new Integer[nHoles];
				if (scorecard.getChildByName("back_pars_on").getBoolean()) {
					Node[] bp = scorecard.getChildByName("back_pars").getChildren();
					for (int i = 0; i < nHoles; i++) {
						backPar[i] = bp[firstHoleIndex + i].getInt();
					}
					if (bBackPar) {
						valueMap.put("back_tee_par", backPar);
					}
				}
				if (bForwardPar) {
					Integer[] forwardPar = new Integer[nHoles];
					if (scorecard.getChildByName("forward_pars_on").getBoolean()) {
						Node[] fp = scorecard.getChildByName("forward_pars")
								.getChildren();
						for (int i = 0; i < nHoles; i++) {
							forwardPar[i] = fp[firstHoleIndex + i].getInt();
						}
					} else {
						forwardPar = backPar;
					}
					valueMap.put("forward_tee_par", forwardPar);
				}
			}
		}

		boolean bBearing = ArrayUtils.contains(projection, "bearing");
		boolean bDepth = ArrayUtils.contains(projection, "depth");
		// Bearing and depth come from per-hole entries under gps_data/holes, so they are filled
		// only when GPS data is on.
		if ((bBearing || bDepth) && mGpsDataOn) {
			Node holes = mRootNode
					.getChildByName("gps_data")
					.getChildByName("holes");
			Node[] children = holes.getChildren();

			if (bBearing) {
				Float[] bearing = new Float[nHoles];
				for (int i = 0; i < nHoles; i++) {
					bearing[i] = children[firstHoleIndex + i]
							.getChildByName("back_green_bearing").getFloat();
				}
				valueMap.put("bearing", bearing);
			}
			if (bDepth) {
				Integer[] depth = new Integer[nHoles];
				for (int i = 0; i < nHoles; i++) {
					depth[i] = children[firstHoleIndex + i]
							.getChildByName("depth").getInt();
				}
				valueMap.put("depth", depth);
			}
		}

		// The row count is nHoles, whichever columns were filled.
		MatrixCursor cursor = getMatrixCursor(projection, valueMap, nHoles);
		return cursor;
	}

	/**
	 * Gets segment marker cursor by indices.
	 *
	 * @param holeIndex   Zero-based index for the hole this segment marker is on.
	 * @param index       Zero-based Segment marker index.
	 * @param projection  The column projection.
	 * @return A {@link Cursor} containing all columns requested for the
	 * segment marker queried.
	 */
	public Cursor getSegmentMarker(int holeIndex, int index, String[] projection) {

		// With GPS off this returns an empty cursor over the caller's projection, or null if none
		// was given; no default projection is substituted on this path.
		Cursor cursor = null;
		if (mGpsDataOn) {
			cursor = getSegmentMarkerRange(holeIndex, index, 1, projection);
		} else {
			cursor = projection != null ? new MatrixCursor(projection) : null;
		}

		return cursor;
	}

	/**
	 * Gets all segment markers of a hole.
	 *
	 * @param holeIndex   Zero-based index for the hole these segment markers are on.
	 * @param projection  The column projection.
	 * @return A {@link Cursor} containing all columns requested for the
	 * segment markers queried.
	 */
	public Cursor getSegmentMarkers(int holeIndex, String[] projection) {

		Cursor cursor = null;
		if (mGpsDataOn) {
			Node holes = mRootNode.getChildByName("gps_data").getChildByName("holes");
			// holeIndex must be a valid entry of gps_data/holes, and the marker count comes from
			// that hole's num_segments.
			Node hole = holes.getChildren()[holeIndex];
			int nSegmentMarkers = hole.getChildByName("num_segments").getInt();
			cursor = getSegmentMarkerRange(holeIndex, 0, nSegmentMarkers, projection);
		} else {
			cursor = projection != null ? new MatrixCursor(projection) : null;
		}

		return cursor;
	}

	/**
	 * Rows are markers firstSegmentIndex through firstSegmentIndex + nSegments - 1 of one hole.
	 * Each marker node stores latitude at getFloat(0) and longitude at getFloat(4).
	 */
	public Cursor getSegmentMarkerRange(int holeIndex, int firstSegmentIndex, int nSegments,
			String[] projection) {
		if (projection == null || projection.length == 0) {
			projection = SegmentMarkers.DEFAULT_PROJECTION;
		}

		Map<String, Object[]> valueMap = new HashMap<String, Object[]>();

		// Base variables
		boolean bId = ArrayUtils.contains(projection, "_id");
		if (bId) {
			Integer[] value = new Integer[nSegments];
			for (int i = 0; i < nSegments; i++) {
				value[i] = (Integer) (i + firstSegmentIndex);
			}
			valueMap.put("_id", value);
		}

		boolean bLatitude = ArrayUtils.contains(projection, "latitude");
		boolean bLongitude = ArrayUtils.contains(projection, "longitude");
		// The GPS check is repeated here, so a direct call with GPS off reads nothing from
		// gps_data and fills only _id.
		if ((bLatitude || bLongitude) && mGpsDataOn) {
			Node holes = mRootNode.getChildByName("gps_data").getChildByName("holes");
			Node hole = holes.getChildren()[holeIndex];
			Node segmentMarkers = hole.getChildByName("segments");
			Node[] children = segmentMarkers.getChildren();

			if (bLatitude) {
				Float[] latitude = new Float[nSegments];
				for (int i = 0; i < nSegments; i++) {
					latitude[i]	= children[firstSegmentIndex + i]
							.getFloat(0);
				}
				valueMap.put("latitude", latitude);
			}
			if (bLongitude) {
				Float[] longitude = new Float[nSegments];
				for (int i = 0; i < nSegments; i++) {
					longitude[i] = children[firstSegmentIndex + i]
							.getFloat(4);
				}
				valueMap.put("longitude", longitude);
			}
		}

		MatrixCursor cursor = getMatrixCursor(projection, valueMap, nSegments);
		return cursor;
	}

	/**
	 * Gets hazard cursor by indices.
	 *
	 * @param holeIndex   Zero-based index for the hole this hazard is on.
	 * @param index       Zero-based Hazard index.
	 * @param projection  The column projection.
	 * @return A {@link Cursor} containing all columns requested for the
	 * hazard queried.
	 */
	public Cursor getHazard(int holeIndex, int index, String[] projection) {

		Cursor cursor = null;
		if (mGpsDataOn) {
			cursor = getHazardRange(holeIndex, index, 1, projection);
		} else {
			cursor = projection != null ? new MatrixCursor(projection) : null;
		}

		return cursor;
	}

	/**
	 * Gets the set of hazards for the specified hole.
	 *
	 * @param holeIndex   Zero-based hole index.
	 * @param projection  The column projection.
	 * @return A {@link Cursor} containing all columns requested for each
	 * hazard queried.
	 */
	public Cursor getHazards(int holeIndex, String[] projection) {

		Cursor cursor = null;
		if (mGpsDataOn) {
			Node holes = mRootNode.getChildByName("gps_data").getChildByName("holes");
			Node hole = holes.getChildren()[holeIndex];
			// The hazard count comes from the hole's num_hazards, and getHazardRange then reads
			// that many hazard children starting at 0.
			int nHazards = hole.getChildByName("num_hazards").getInt();
			cursor = getHazardRange(holeIndex, 0, nHazards, projection);
		} else {
			cursor = projection != null ? new MatrixCursor(projection) : null;
		}

		return cursor;
	}

	/**
	 * Element i of each column is hazard firstHazardIndex + i of hole holeIndex, and the hazards
	 * list must hold that many entries.
	 */
	Cursor getHazardRange(int holeIndex, int firstHazardIndex, int nHazards,
			String[] projection) {
		if (projection == null || projection.length == 0) {
			projection = Hazards.DEFAULT_PROJECTION;
		}

		Map<String, Object[]> valueMap = new HashMap<String, Object[]>();

		// Base variables
		boolean bId = ArrayUtils.contains(projection, "_id");
		if (bId) {
			Integer[] value = new Integer[nHazards];
			for (int i = 0; i < nHazards; i++) {
				value[i] = (Integer) (i + firstHazardIndex);
			}
			valueMap.put("_id", value);
		}

		boolean bNameIndex	= ArrayUtils.contains(projection, "name_index");
		boolean bName = ArrayUtils.contains(projection, "name");
		boolean bLatitude = ArrayUtils.contains(projection, "latitude");
		boolean bLongitude = ArrayUtils.contains(projection, "longitude");
		// All four hazard columns read from the same hazards child list, which is fetched once
		// here.
		if ((bNameIndex || bName || bLatitude || bLongitude) && mGpsDataOn) {
			Node holes = mRootNode.getChildByName("gps_data").getChildByName("holes");
			Node hole = holes.getChildren()[holeIndex];
			Node hazards = hole.getChildByName("hazards");
			Node[] children = hazards.getChildren();
			Node hazard, child;

			// name_index carries the raw stored value, 255 included, unchanged.
			if (bNameIndex) {
				Integer[] nameIndex = new Integer[nHazards];
				for (int i = 0; i < nHazards; i++) {
					hazard = children[firstHazardIndex + i];
					child = hazard.getChildByName("hazard_name_index");
					nameIndex[i] = child.getInt();
				}
				valueMap.put("name_index", nameIndex);
			}
			if (bName) {
				// Entries whose index is not 255 stay null, so those rows carry a null name
				// instead of 0.
				String[] names = new String[nHazards];
				for (int i = 0; i < nHazards; i++) {
					hazard = children[firstHazardIndex + i];
					int index = hazard.getChildByName("hazard_name_index").getInt();
					// Index 255 means the hazard carries its own name
					if (index == 255) {
						names[i] = hazard.getChildByName("hazard_name").getString();
					}
				}
				valueMap.put("name", names);
			}
			// Hazard positions use the same float offsets as other coordinates: latitude at 0,
			// longitude at 4.
			if (bLatitude) {
				Float[] latitude = new Float[nHazards];
				for (int i = 0; i < nHazards; i++) {
					hazard = children[firstHazardIndex + i];
					child = hazard.getChildByName("hazard_position");
					latitude[i]	= child.getFloat(0);
				}
				valueMap.put("latitude", latitude);
			}
			if (bLongitude) {
				Float[] longitude = new Float[nHazards];
				for (int i = 0; i < nHazards; i++) {
					hazard = children[firstHazardIndex + i];
					child = hazard.getChildByName("hazard_position");
					longitude[i] = child.getFloat(4);
				}
				valueMap.put("longitude", longitude);
			}
		}

		MatrixCursor cursor = getMatrixCursor(projection, valueMap, nHazards);
		return cursor;
	}

	public Cursor getLayups(int holeIndex, String[] projection) {
		// Every hole is queried for exactly 8 layups, so its layups node must have at least 8
		// children whenever a GPS column is requested.
		return getLayupRange(holeIndex, 0, 8, projection);
	}

	Cursor getLayupRange(int holeIndex, int firstLayupIndex, int nLayups,
			String[] projection) {
		if (projection == null || projection.length == 0) {
			projection = CourseLayups.DEFAULT_PROJECTION;
		}

		Map<String, Object[]> valueMap = new HashMap<String, Object[]>();

		// Base variables
		boolean bId = ArrayUtils.contains(projection, "_id");
		if (bId) {
			Integer[] value = new Integer[nLayups];
			for (int i = 0; i < nLayups; i++) {
				value[i] = (Integer) (i + firstLayupIndex);
			}
			valueMap.put("_id", value);
		}

		boolean bEnabled = ArrayUtils.contains(projection, "enabled");
		boolean bDistance = ArrayUtils.contains(projection, "distance");
		if ((bDistance || bEnabled) && mGpsDataOn) {
			Node holes = mRootNode
					.getChildByName("gps_data")
					.getChildByName("holes");
			Node hole = holes.getChildren()[holeIndex];
			Node layups = hole.getChildByName("layups");
			Node[] children = layups.getChildren();
			Integer layup;
			if (bEnabled) {
				Integer[] enabled = new Integer[nLayups];
				for (int i = 0; i < nLayups; i++) {
					// The enabled column holds the raw stored integer, the same value that
					// distance scales.
					layup = children[firstLayupIndex + i].getInt();
					enabled[i] = layup;
				}
				valueMap.put("enabled", enabled);
			}
			if (bDistance) {
				Integer[] distance = new Integer[nLayups];
				for (int i = 0; i < nLayups; i++) {
					layup = children[firstLayupIndex + i].getInt();
					// Decoding uses the absolute layup index, so each entry of a sub-range is
					// still scaled by its own position.
					distance[i] = decodeLayupValue(i + firstLayupIndex, layup);
				}
				valueMap.put("distance", distance);
			}
		}

		MatrixCursor cursor = getMatrixCursor(projection, valueMap, nLayups);
		return cursor;
	}

	/**
	 * Multiplies the stored value by a step that starts at 75 and grows 25 per index: index 0
	 * gives 75 * encoded, index 3 gives 150 * encoded, index 7 gives 250 * encoded. A stored 0
	 * decodes to 0.
	 */
	int decodeLayupValue(int layup_index, int encoded_layup) {
		return (layup_index * 25 + 75) * encoded_layup;
	}

	/**
	 * With scorecard data off, returns an empty cursor over the given projection, or null when
	 * projection is null.
	 */
	public Cursor getTeeBoxes(String[] projection) {
		Cursor cursor = null;
		if (mScorecardDataOn) {
			int nTeeBoxes = mRootNode.getChildByName("scorecard_data")
					.getChildByName("num_teeboxes").getInt();
			cursor = getTeeBoxRange(0, nTeeBoxes, projection);
		} else {
			cursor = projection != null ? new MatrixCursor(projection) : null;
		}
		return cursor;
	}

	/**
	 * Returns one row, for the tee box at teeBoxIndex, with the same scorecard-off fallback as the
	 * overload above.
	 */
	public Cursor getTeeBoxes(int teeBoxIndex, String[] projection) {
		Cursor cursor = null;
		if (mScorecardDataOn) {
			cursor = getTeeBoxRange(teeBoxIndex, 1, projection);
		} else {
			cursor = projection != null ? new MatrixCursor(projection) : null;
		}
		return cursor;
	}

	/**
	 * Element i of each column is tee box firstTeeBoxIndex + i under scorecard_data/tee_boxes.
	 * Name, color and forward are copied per box, while yardage is summed.
	 */
	Cursor getTeeBoxRange(int firstTeeBoxIndex, int nTeeBoxes,
			String[] projection) {
		if (projection == null || projection.length == 0) {
			projection = TeeBoxes.DEFAULT_PROJECTION;
		}
		Map<String, Object[]> valueMap = new HashMap<String, Object[]>();

		// Base variables
		boolean bId = ArrayUtils.contains(projection, "_id");
		if (bId) {
			Integer[] value = new Integer[nTeeBoxes];
			for (int i = 0; i < nTeeBoxes; i++) {
				value[i] = (Integer) (i + firstTeeBoxIndex);
			}
			valueMap.put("_id", value);
		}

		boolean bName = ArrayUtils.contains(projection, "name");
		boolean bColor = ArrayUtils.contains(projection, "color");
		boolean bForward = ArrayUtils.contains(projection, "forward");
		boolean bYardage = ArrayUtils.contains(projection, "yardage");
		if ((bName || bColor || bForward || bYardage) && mScorecardDataOn) {
			Node scorecard = mRootNode.getChildByName("scorecard_data");
			Node teeBoxes = scorecard.getChildByName("tee_boxes");
			Node[] children = teeBoxes.getChildren();
			if (bName) {
				String[] names = new String[nTeeBoxes];
				for (int i = 0; i < nTeeBoxes; i++) {
					names[i] = children[firstTeeBoxIndex + i]
							.getChildByName("name").getString();
				}
				valueMap.put("name", names);
			}
			if (bColor) {
				String[] colors = new String[nTeeBoxes];
				for (int i = 0; i < nTeeBoxes; i++) {
					colors[i] = children[firstTeeBoxIndex + i]
							.getChildByName("color").getString();
				}
				valueMap.put("color", colors);
			}
			if (bForward) {
				Boolean[] forward = new Boolean[nTeeBoxes];
				for (int i = 0; i < nTeeBoxes; i++) {
					forward[i] = children[firstTeeBoxIndex + i]
							.getChildByName("forward").getBoolean();
				}
				valueMap.put("forward", forward);
			}
			if (bYardage) {
				// Yardage is a course total per tee box: the first num_holes entries of its
				// yardages are summed, whatever range of boxes was asked for. For example, 18
				// holes of 400 each give 7200.
				int nHoles = mRootNode.getChildByName("num_holes").getInt();
				Integer[] yardage = new Integer[nTeeBoxes];
				for (int i = 0; i < nTeeBoxes; i++) {
					Node yardages = children[firstTeeBoxIndex + i]
							.getChildByName("yardages");
					Node[] yardageChildren = yardages.getChildren();
					int y = 0;
					for (int h = 0; h < nHoles; h++) {
						y += yardageChildren[h].getInt();
					}
					yardage[i] = y;
				}
				valueMap.put("yardage", yardage);
			}
		}

		MatrixCursor cursor = getMatrixCursor(projection, valueMap, nTeeBoxes);
		return cursor;
	}

	public Cursor getTeeBoxHoles(int teeBoxIndex, String[] projection) {
		int nHoles = mRootNode.getChildByName("num_holes").getInt();
		return getTeeBoxHoleRange(0, nHoles, teeBoxIndex, projection);
	}

	public Cursor getTeeBoxHole(int holeIndex, int teeBoxIndex,
			String[] projection) {
		return getTeeBoxHoleRange(holeIndex, 1, teeBoxIndex, projection);
	}

	/**
	 * Rows are holes firstHoleIndex onward as seen from one tee box. Unique id, name and
	 * is_forward are the same on every row, while par, handicap and yardage vary by hole.
	 */
	Cursor getTeeBoxHoleRange(int firstHoleIndex, int nHoles, int teeBoxindex,
			String[] projection) {
		if (projection == null || projection.length == 0) {
			projection = TeeBoxHoles.DEFAULT_PROJECTION;
		}

		Map<String, Object[]> valueMap = new HashMap<String, Object[]>();

		// Base variables
		boolean bId = ArrayUtils.contains(projection, "_id");
		if (bId) {
			Integer[] value = new Integer[nHoles];
			for (int i = 0; i < nHoles; i++) {
				value[i] = (Integer) (i + firstHoleIndex);
			}
			valueMap.put("_id", value);
		}

		boolean bUniqueId = ArrayUtils
				.contains(projection, "unique_id");
		boolean bName = ArrayUtils.contains(projection, "name");
		boolean bForward = ArrayUtils.contains(projection, "is_forward");
		boolean bPar = ArrayUtils.contains(projection, "par");
		boolean bHandicap = ArrayUtils.contains(projection, "handicap");
		boolean bYardage = ArrayUtils.contains(projection, "yardage");
		// Nothing beyond _id is read unless at least one of these columns is requested.
		if (bUniqueId || bName || bPar || bHandicap || bYardage || bForward) {
			// The unique id comes from the root, outside the scorecard check, so it is filled even
			// when scorecard data is off.
			if (bUniqueId) {
				byte[] data = mRootNode.getChildByName("golfcourse_uid").getData();
				String uid = CourseBinaryStreamReader.getUIdFromBytes(data);
				String[] uids = new String[nHoles];
				for (int i = 0; i < nHoles; i++) {
					uids[i] = uid;
				}
				valueMap.put("unique_id", uids);
			}
			if (mScorecardDataOn) {
				Node scorecard = mRootNode.getChildByName("scorecard_data");
				Node teeBoxes = scorecard.getChildByName("tee_boxes");
				Node[] children = teeBoxes.getChildren();
				if (bName) {
					String name = children[teeBoxindex].getChildByName("name").getString();
					String[] names = new String[nHoles];
					for (int i = 0; i < nHoles; i++) {
						names[i] = name;
					}
					valueMap.put("name", names);
				}
				// Read whenever scorecard data is on, even if is_forward itself is not requested,
				// because par and handicap choose their source from it; teeBoxindex must therefore
				// be a valid tee box here.
				boolean bIsForward = children[teeBoxindex].getChildByName("forward").getBoolean();
				if (bForward) {
					Boolean[] values = new Boolean[nHoles];
					for (int i = 0; i < nHoles; i++) {
						values[i] = bIsForward;
					}
					valueMap.put("is_forward", values);
				}
				if (bYardage) {
					Node yardages = children[teeBoxindex].getChildByName("yardages");
					Node[] yardageChildren = yardages.getChildren();
					Integer[] yardage = new Integer[nHoles];
					for (int i = 0; i < nHoles; i++) {
						yardage[i] = yardageChildren[firstHoleIndex + i].getInt();
					}
					valueMap.put("yardage", yardage);
				}
				if (bPar) {
					Integer[] par = new Integer[nHoles];
					boolean bFrontOn = scorecard.getChildByName("forward_pars_on").getBoolean();
					boolean bBackOn = scorecard.getChildByName("back_pars_on").getBoolean();
					// A forward tee uses forward pars only when forward_pars_on is set; otherwise
					// back pars are used if present, and if neither applies the par array stays
					// all null. For example, a forward tee with forward_pars_on false and
					// back_pars_on true gets back pars.
					if (bIsForward && bFrontOn) {
						Node f = scorecard.getChildByName("forward_pars");
						Node[] fp = f.getChildren();
						for (int i = 0; i < nHoles; i++) {
							par[i] = fp[firstHoleIndex + i].getInt();
						}
					} else if (bBackOn) {
						Node f = scorecard.getChildByName("back_pars");
						Node[] fp = f.getChildren();
						for (int i = 0; i < nHoles; i++) {
							par[i] = fp[firstHoleIndex + i].getInt();
						}
					}
					valueMap.put("par", par);
				}
				if (bHandicap) {
					Integer[] handicaps = new Integer[nHoles];
					boolean bFrontOn = scorecard.getChildByName("forward_handicaps_on")
							.getBoolean();
					boolean bBackOn = scorecard.getChildByName("back_handicaps_on")
							.getBoolean();
					// Handicaps pick their source the same way pars do, with the same all-null
					// result when neither list is enabled.
					if (bIsForward && bFrontOn) {
						Node h = scorecard.getChildByName("forward_handicaps");
						Node[] fh = h.getChildren();
						for (int i = 0; i < nHoles; i++) {
							handicaps[i] = fh[firstHoleIndex + i].getInt();
						}
					} else if (bBackOn) {
						Node fh = scorecard.getChildByName("back_handicaps");
						Node[] bh = fh.getChildren();
						for (int i = 0; i < nHoles; i++) {
							handicaps[i] = bh[firstHoleIndex + i].getInt();
						}
					}
					valueMap.put("handicap", handicaps);
				}
			}
		}

		MatrixCursor cursor = getMatrixCursor(projection, valueMap, nHoles);
		return cursor;
	}

	/**
	 * Returns one row for the tee box at teeBoxIndex. No _id array is built, so an _id column in
	 * the projection reads 0.
	 */
	public Cursor getRatings(int teeBoxIndex, String[] projection) {
		if (projection == null || projection.length == 0) {
			projection = CourseRatings.DEFAULT_PROJECTION;
		}
		Map<String, Object[]> valueMap = new HashMap<String, Object[]>();

		boolean bMensRatingFront = ArrayUtils.contains(projection,
				"mens_rating_front");
		boolean bMensRatingBack = ArrayUtils.contains(projection,
				"mens_rating_back");
		boolean bMensRatingOverall = ArrayUtils.contains(projection,
				"mens_rating_overall");
		boolean bWomenRatingFront = ArrayUtils.contains(projection,
				"womens_rating_front");
		boolean bWomenRatingBack = ArrayUtils.contains(projection,
				"womens_rating_back");
		boolean bWomenRatingOverall = ArrayUtils.contains(projection,
				"womens_rating_overall");

		boolean bMensSlopeFront = ArrayUtils.contains(projection,
				"mens_slope_front");
		boolean bMensSlopeBack = ArrayUtils.contains(projection,
				"mens_slope_back");
		boolean bMensSlopeOverall = ArrayUtils.contains(projection,
				"mens_slope_overall");
		boolean bWomenSlopeFront = ArrayUtils.contains(projection,
				"womens_slope_front");
		boolean bWomenSlopeBack = ArrayUtils.contains(projection,
				"womens_slope_back");
		boolean bWomenSlopeOverall = ArrayUtils.contains(projection,
				"womens_slope_overall");

		if (bMensRatingFront || bMensRatingBack || bMensRatingOverall
				|| bWomenRatingFront || bWomenRatingBack || bWomenRatingOverall
				|| bMensSlopeFront || bMensSlopeBack || bMensSlopeOverall
				|| bWomenSlopeFront || bWomenSlopeBack || bWomenSlopeOverall) {
			if (mScorecardDataOn) {
				Node scorecard = mRootNode.getChildByName("scorecard_data");
				Node teeBoxes = scorecard.getChildByName("tee_boxes");
				Node[] children = teeBoxes.getChildren();
				Node teeBox = children[teeBoxIndex];
				if (bMensRatingFront) {
					Double[] rating = new Double[1];
					// Ratings are stored as integers in tenths, so a stored 725 becomes 72.5; a
					// rating whose _on flag is false reports 0.0.
					if (teeBox.getChildByName("m_rating_front_on").getBoolean()) {
						rating[0] = (double) teeBox.getChildByName("m_rating_front")
								.getInt() / 10.0;
					} else {
						rating[0] = 0.0;
					}
					valueMap.put("mens_rating_front", rating);
				}
				if (bMensRatingBack) {
					Double[] rating = new Double[1];
					if (teeBox.getChildByName("m_rating_back_on").getBoolean()) {
						rating[0] = (double) teeBox.getChildByName("m_rating_back")
								.getInt() / 10.0;
					} else {
						rating[0] = 0.0;
					}
					valueMap.put("mens_rating_back", rating);
				}
				if (bMensRatingOverall) {
					Double[] rating = new Double[1];
					if (teeBox.getChildByName("m_rating_overall_on").getBoolean()) {
						rating[0] = (double) teeBox.getChildByName("m_rating_overall")
								.getInt() / 10.0;
					} else {
						rating[0] = 0.0;
					}
					valueMap.put("mens_rating_overall", rating);
				}
				if (bWomenRatingFront) {
					Double[] rating = new Double[1];
					if (teeBox.getChildByName("w_rating_front_on").getBoolean()) {
						rating[0] = (double) teeBox.getChildByName("w_rating_front")
								.getInt() / 10.0;
					} else {
						rating[0] = 0.0;
					}
					valueMap.put("womens_rating_front", rating);
				}
				if (bWomenRatingBack) {
					Double[] rating = new Double[1];
					if (teeBox.getChildByName("w_rating_back_on").getBoolean()) {
						rating[0] = (double) teeBox.getChildByName("w_rating_back")
								.getInt() / 10.0;
					} else {
						rating[0] = 0.0;
					}
					valueMap.put("womens_rating_back", rating);
				}
				if (bWomenRatingOverall) {
					Double[] rating = new Double[1];
					if (teeBox.getChildByName("w_rating_overall_on").getBoolean()) {
						rating[0] = (double) teeBox.getChildByName("w_rating_overall")
								.getInt() / 10.0;
					} else {
						rating[0] = 0.0;
					}
					valueMap.put("womens_rating_overall", rating);
				}

				if (bMensSlopeFront) {
					Integer[] rating = new Integer[1];
					// Slopes are stored offset by 55, so a stored 58 becomes 113; a slope whose
					// _on flag is false reports 0, not 55.
					if (teeBox.getChildByName("m_slope_front_on").getBoolean()) {
						rating[0] = teeBox.getChildByName("m_slope_front")
								.getInt() + 55;
					} else {
						rating[0] = 0;
					}
					valueMap.put("mens_slope_front", rating);
				}
				if (bMensSlopeBack) {
					Integer[] rating = new Integer[1];
					if (teeBox.getChildByName("m_slope_back_on").getBoolean()) {
						rating[0] = teeBox.getChildByName("m_slope_back")
								.getInt() + 55;
					} else {
						rating[0] = 0;
					}
					valueMap.put("mens_slope_back", rating);
				}
				if (bMensSlopeOverall) {
					Integer[] rating = new Integer[1];
					if (teeBox.getChildByName("m_slope_overall_on").getBoolean()) {
						rating[0] = teeBox.getChildByName("m_slope_overall")
								.getInt() + 55;
					} else {
						rating[0] = 0;
					}
					valueMap.put("mens_slope_overall", rating);
				}
				if (bWomenSlopeFront) {
					Integer[] rating = new Integer[1];
					if (teeBox.getChildByName("w_slope_front_on").getBoolean()) {
						rating[0] = teeBox.getChildByName("w_slope_front")
								.getInt() + 55;
					} else {
						rating[0] = 0;
					}
					valueMap.put("womens_slope_front", rating);
				}
				if (bWomenSlopeBack) {
					Integer[] rating = new Integer[1];
					if (teeBox.getChildByName("w_slope_back_on").getBoolean()) {
						rating[0] = teeBox.getChildByName("w_slope_back")
								.getInt() + 55;
					} else {
						rating[0] = 0;
					}
					valueMap.put("womens_slope_back", rating);
				}
				if (bWomenSlopeOverall) {
					Integer[] rating = new Integer[1];
					if (teeBox.getChildByName("w_slope_overall_on").getBoolean()) {
						rating[0] = teeBox.getChildByName("w_slope_overall")
								.getInt() + 55;
					} else {
						rating[0] = 0;
					}
					valueMap.put("womens_slope_overall", rating);
				}
			}
		}

		// Always one row, since the ratings describe a single tee box.
		MatrixCursor cursor = getMatrixCursor(projection, valueMap, 1);
		return cursor;
	}

	/**
	 * Returns -1 when GPS data is off or when gps_data or truepoint_bearing is missing; otherwise
	 * it returns the stored double.
	 */
	public double getTruePointBearing() {
		double bearing = -1;

		if (mGpsDataOn) {
			Node gps = mRootNode.getChildByName("gps_data");
			if (gps != null) {
				Node truepointBearing = gps.getChildByName("truepoint_bearing");
				if (truepointBearing != null) {
					bearing = truepointBearing.getDouble();
				}
			}
		}

		return bearing;
	}

	/**
	 * Uses the same -1 result as the bearing getter when GPS data is off or a node is missing.
	 */
	public double getTruePointDistance() {
		double distance = -1;

		if (mGpsDataOn) {
			Node gps = mRootNode.getChildByName("gps_data");
			if (gps != null) {
				Node truepointDistance = gps.getChildByName("truepoint_distance");
				if (truepointDistance != null) {
					distance = truepointDistance.getDouble();
				}
			}
		}

		return distance;
	}

	/**
	 * Null when GPS data is off or when either gps_data or aerial_source is missing.
	 */
	public String getAerialSource() {
		String aerialSource = null;

		if (mGpsDataOn) {
			Node node			= mRootNode.getChildByName("gps_data");
			if (node != null) {
				Node source = node.getChildByName("aerial_source");
				if (source != null) {
					aerialSource = source.getString();
				}
			}
		}

		return aerialSource;
	}

	/**
	 * Maps root fields to database column names: course_name goes under name and num_holes under
	 * hole_count. Every child read here, driveway_posn included, must exist, since none of them is
	 * checked for null as getDrivewayPosition does.
	 */
	public ContentValues getContentValuesForDatabase() {
		ContentValues values = new ContentValues();

		String name = mRootNode.getChildByName("facility_name").getString();
		values.put("facility_name", name);

		name = mRootNode.getChildByName("course_name").getString();
		values.put("name", name);

		values.put("hole_count", mRootNode.getChildByName("num_holes").getInt());

		String city = mRootNode.getChildByName("city").getString();
		values.put("city", city);

		String state = mRootNode.getChildByName("state").getString();
		values.put("state", state);

		String country = mRootNode.getChildByName("country").getString();
		values.put("country", country);

		Node driveway = mRootNode.getChildByName("driveway_posn");
		// Uses the same float offsets as getDrivewayPosition.
		values.put("latitude", driveway.getFloat(0));
		values.put("longitude", driveway.getFloat(4));

		return values;
	}

	/**
	 * Row r, column c takes valueMap.get(projection[c])[r]. A column with no array, or one shorter
	 * than nRows, yields Integer 0 whatever its type, while a null array element stays null. For
	 * example, projection {_id, bearing} with GPS off gives rows such as [3, 0]. projection must
	 * be non-null, and an nRows of 0 gives an empty cursor that still has all its columns.
	 */
	MatrixCursor getMatrixCursor(String[] projection, Map<String, Object[]> valueMap, int nRows) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int r = 0; r < nRows; r++) {
			Object[] row = new Object[projection.length];
			for (int c = 0; c < projection.length; c++) {
				String column = projection[c];
				Object[] columnValues = valueMap.get(column);
				if (columnValues == null || r >= columnValues.length) {
					row[c] = 0;
				} else {
					row[c] = valueMap.get(column)[r];
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}
}
