/*
 * Holds what the hole preview renderer draws: the hole texture, the image's geographic placement,
 * tee, green and segment coordinates, the dogleg direction and caddie recommendations.
 * setImageData records the image's top-left coordinate, meters per pixel and direction;
 * vectorForCoordRestrictToImage then turns coordinates into 3D vectors centered on the texture,
 * building a CoordinateTranslator from those values on first use, so setImageData has to come
 * before the first conversion. updateDoglegType needs teebox, green and segments set and
 * classifies the hole by where the middle segment points lie relative to the tee-to-green line.
 */
package com.dalnotia.golfshot2.holepreview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalnotia.Size;
import com.dalnotia.golfshot2.app.Golfshot;
import com.dalnotia.golfshot2.common.gis.CoordD;
import com.dalnotia.golfshot2.aerialimagery.CoordinateTranslator;
import com.dalnotia.golfshot2.aerialimagery.HoleRequestParams;
import com.dalnotia.golfshot2.common.gis.PointI;
import com.dalnotia.golfshot2.common.caddie.CaddieRecommendation;
import com.dalnotia.golfshot2.R;
import com.dalnotia.golfshot2.common.math3D.CC3Plane;
import com.dalnotia.golfshot2.common.math3D.CC3Vector;

import java.util.ArrayList;
import java.util.List;

public class HolePreviewDataSource {
	
	public Bitmap holeTexture;
	
	public CoordinateTranslator translator;
	
	public double latitude;
	public double longitude;
	/**
	 * Meters per pixel; 0.3 until setImageData replaces it.
	 */
	public double mpp;
	public double direction;
	public CoordD topLeft;
	
	public HoleRequestParams params;

	public List<CoordD> segments;
	public CoordD green;
	public CoordD teebox;
	@HolePreviewRenderer.HolePreviewDoglegType
	public int doglegType;
	
	public ArrayList<CaddieRecommendation> caddieRecommendations;
	
	public HolePreviewDataSource() {
		// Default texture decoded from a drawable; holeTexture may be reassigned afterwards.
		holeTexture = BitmapFactory.decodeResource(Golfshot.getInstance().getResources(), R.drawable.test_hole_texture);
		// NONE stays unless updateDoglegType finds a nonzero cross product.
		doglegType = HolePreviewRenderer.HolePreviewDoglegType.NONE;
		mpp = 0.3f;
		caddieRecommendations = new ArrayList<CaddieRecommendation>();
	}
	
	public void setImageData(double latitude, double longitude, double mpp, double direction) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.mpp = mpp;
		this.direction = direction;
		// The given latitude and longitude are used as the image's top-left corner.
		this.topLeft = new CoordD(latitude, longitude);
	}
	
	/**
	 * Sums, over the segment points except the first and last, each point's offset from the tee
	 * flattened onto the z plane with its part along tee-to-green removed, leaving the sideways
	 * part. The z of teeToGreen × sum is positive for LEFT, negative for RIGHT, and zero leaves
	 * the type unchanged, as with fewer than three segments. E.g. tee (0,0), green (0,10), middle
	 * point (-3,5): the sideways part is (-3,0), and z = 0·0 − 10·(−3) = 30, so LEFT.
	 */
	public void updateDoglegType() {
		
		// this determines whether right or left dogleg... can't tell exactly though
		// if so desired, simply generate angles between greens, breakpoints, and tee
		
	    CC3Vector sum = new CC3Vector();
	    // crossProd.z will be positive > left, negative > right
	    
	    // vector from tee to green
	    // iterate through breakpoints and take their sum
	    
	    CC3Vector vteebox = vectorForCoordRestrictToImage(teebox, false);
	    CC3Vector vgreen = vectorForCoordRestrictToImage(green, false);
	    CC3Vector teeToGreen = CC3Vector.difference(vgreen, vteebox);
	    
	    for (int i = 1; i < segments.size() - 1; i++) {
	        CoordD coord = segments.get(i);
	        CC3Vector v = CC3Vector.difference(vectorForCoordRestrictToImage(coord, false), vteebox);
	        
	        // vector perpendicular to teeToGreen
	        sum.translateBy(CC3Vector.projectOntoPlane(v, CC3Plane.kPlanePositiveZAxis).reject(teeToGreen));
	    }
	    
	    CC3Vector crossProduct = CC3Vector.cross(teeToGreen, sum);
	    if (crossProduct.z > 0) this.doglegType = HolePreviewRenderer.HolePreviewDoglegType.LEFT;
	    if (crossProduct.z < 0) this.doglegType = HolePreviewRenderer.HolePreviewDoglegType.RIGHT;
	}
	
	/**
	 * Tee and green as vectors centered on the texture.
	 */
	public CC3Vector teebox() {
		return vectorForCoordRestrictToImage(teebox, true);
	}
	
	public CC3Vector green() {
		return vectorForCoordRestrictToImage(green, true);
	}
	
	/**
	 * Converts a coordinate to the translator's pixel point, then recenters on the texture's
	 * middle and flips y so up is positive, with z fixed at 2. E.g. on a 1000×800 texture, pixel
	 * (600, 300) gives (100, 100, 2). Without a texture only y is negated.
	 */
	public CC3Vector vectorForCoordRestrictToImage(CoordD coord, Boolean restrict) {
		
		// Built once from topLeft, mpp and direction; later setImageData calls don't rebuild it.
		if (this.translator == null)
			this.translator = new CoordinateTranslator(this.topLeft, (float)this.mpp, (float)this.direction);
		
		PointI point = this.translator.getPointForCoord(coord);
		Size pivotPoint = holeTexture != null ? new Size(holeTexture.getWidth() / 2.0f, holeTexture.getHeight() / 2.0f) : new Size(0,0);
		
		return new CC3Vector(point.x - pivotPoint.width, -point.y + pivotPoint.height, 2);
	}
}
