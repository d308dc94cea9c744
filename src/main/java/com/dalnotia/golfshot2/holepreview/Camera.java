/*
 * Holds a camera pose: eye position, look-at point and up vector.
 */
package com.dalnotia.golfshot2.holepreview;

import com.dalnotia.golfshot2.common.math3D.CC3Vector;

public class Camera {
	
	public CC3Vector eye;
	public CC3Vector lookAt;
	public CC3Vector up;
	
}
